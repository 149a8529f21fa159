package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.CoordinateFormatter;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryOffsetType;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.internal.jni.CoreAnimationCurve;
import com.esri.arcgisruntime.internal.jni.CoreExtrusionMode;
import com.esri.arcgisruntime.internal.jni.CoreFeatureRenderingMode;
import com.esri.arcgisruntime.internal.jni.CoreFeatureRequestMode;
import com.esri.arcgisruntime.internal.jni.CoreFontDecoration;
import com.esri.arcgisruntime.internal.jni.CoreFontStyle;
import com.esri.arcgisruntime.internal.jni.CoreFontWeight;
import com.esri.arcgisruntime.internal.jni.CoreGarsConversionMode;
import com.esri.arcgisruntime.internal.jni.CoreGenerateLayerQueryOption;
import com.esri.arcgisruntime.internal.jni.CoreGeodeticCurveType;
import com.esri.arcgisruntime.internal.jni.CoreGeometryOffsetType;
import com.esri.arcgisruntime.internal.jni.CoreGeometryType;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingExecutionType;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingLinearUnit2;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameterType;
import com.esri.arcgisruntime.internal.jni.CoreGraphicsRenderingMode;
import com.esri.arcgisruntime.internal.jni.CoreGridLabelPosition;
import com.esri.arcgisruntime.internal.jni.CoreHorizontalAlignment;
import com.esri.arcgisruntime.internal.jni.CoreJoinType;
import com.esri.arcgisruntime.internal.jni.CoreLatitudeLongitudeFormat;
import com.esri.arcgisruntime.internal.jni.CoreLatitudeLongitudeGridLabelFormat;
import com.esri.arcgisruntime.internal.jni.CoreLightingMode;
import com.esri.arcgisruntime.internal.jni.CoreLinearUnitId;
import com.esri.arcgisruntime.internal.jni.CoreMgrsConversionMode;
import com.esri.arcgisruntime.internal.jni.CoreMgrsGridLabelUnit;
import com.esri.arcgisruntime.internal.jni.CoreMapServiceImageFormat;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.TableJoinSublayerSource;
import com.esri.arcgisruntime.mapping.view.AnimationCurve;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.Grid;
import com.esri.arcgisruntime.mapping.view.LatitudeLongitudeGrid;
import com.esri.arcgisruntime.mapping.view.LightingMode;
import com.esri.arcgisruntime.mapping.view.MgrsGrid;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingLinearUnit;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameter;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameters;

// Conversion methods that map public enum values to their core equivalents.
public final class TypeConverter {

  /**
   * Converts from a public {@link AnimationCurve} to {@link CoreAnimationCurve}.
   * 
   * @param curve {@code AnimationCurve}
   * @return {@link CoreAnimationCurve} equivalent
   */
  public static CoreAnimationCurve toCoreAnimationCurve(AnimationCurve curve) {
    // There is no null check. Switching on a null enum throws NullPointerException before any case
    // is tested, so callers must pass a non-null curve. Each constant is mapped by name, so
    // reordering either enum does not change the result.
    switch (curve) {
      case LINEAR:
        return CoreAnimationCurve.LINEAR;
      case EASE_IN_QUAD:
        return CoreAnimationCurve.EASEINQUAD;
      case EASE_OUT_QUAD:
        return CoreAnimationCurve.EASEOUTQUAD;
      case EASE_IN_OUT_QUAD:
        return CoreAnimationCurve.EASEINOUTQUAD;
      case EASE_IN_CUBIC:
        return CoreAnimationCurve.EASEINCUBIC;
      case EASE_OUT_CUBIC:
        return CoreAnimationCurve.EASEOUTCUBIC;
      case EASE_IN_OUT_CUBIC:
        return CoreAnimationCurve.EASEINOUTCUBIC;
      case EASE_IN_QUART:
        return CoreAnimationCurve.EASEINQUART;
      case EASE_OUT_QUART:
        return CoreAnimationCurve.EASEOUTQUART;
      case EASE_IN_OUT_QUART:
        return CoreAnimationCurve.EASEINOUTQUART;
      case EASE_IN_QUINT:
        return CoreAnimationCurve.EASEINQUINT;
      case EASE_OUT_QUINT:
        return CoreAnimationCurve.EASEOUTQUINT;
      case EASE_IN_OUT_QUINT:
        return CoreAnimationCurve.EASEINOUTQUINT;
      case EASE_IN_SINE:
        return CoreAnimationCurve.EASEINSINE;
      case EASE_OUT_SINE:
        return CoreAnimationCurve.EASEOUTSINE;
      case EASE_IN_OUT_SINE:
        return CoreAnimationCurve.EASEINOUTSINE;
      case EASE_IN_EXPO:
        return CoreAnimationCurve.EASEINEXPO;
      case EASE_OUT_EXPO:
        return CoreAnimationCurve.EASEOUTEXPO;
      case EASE_IN_OUT_EXPO:
        return CoreAnimationCurve.EASEINOUTEXPO;
      case EASE_IN_CIRC:
        return CoreAnimationCurve.EASEINCIRC;
      case EASE_OUT_CIRC:
        return CoreAnimationCurve.EASEOUTCIRC;
      case EASE_IN_OUT_CIRC:
        return CoreAnimationCurve.EASEINOUTCIRC;
    }
    // Reached only for an AnimationCurve constant that has no case above, for example one added to
    // the public enum without a matching mapping here.
    ConversionErrors.throwPublicToCore(AnimationCurve.class, curve);
    // The compiler treats the helper call above as one that can return normally, so a return
    // statement is still required. If the helper ever returned, the caller would get null for a
    // non-null input.
    return null;
  }

  /**
   * Converts from a public {@link Renderer.SceneProperties.ExtrusionMode} to {@link CoreExtrusionMode}
   * 
   * @param extrusionMode {@code Renderer.SceneProperties.ExtrusionMode}
   * @return {@link CoreExtrusionMode} equivalent
   */
  public static CoreExtrusionMode toCoreExtrusionMode(Renderer.SceneProperties.ExtrusionMode extrusionMode) {
    // Null passes through as null rather than being rejected, unlike the font and alignment
    // converters, which throw IllegalArgumentException.
    if (extrusionMode == null) {
      return null;
    }
    switch (extrusionMode) {
      case ABSOLUTE_HEIGHT:
        return CoreExtrusionMode.ABSOLUTEHEIGHT;
      case BASE_HEIGHT:
        return CoreExtrusionMode.BASEHEIGHT;
      case MAXIMUM:
        return CoreExtrusionMode.MAXIMUM;
      case MINIMUM:
        return CoreExtrusionMode.MINIMUM;
      case NONE:
        return CoreExtrusionMode.NONE;
    }
    ConversionErrors.throwPublicToCore(Renderer.SceneProperties.ExtrusionMode.class, extrusionMode);
    return null;
  }

  /**
   * Converts from {@link FeatureLayer.RenderingMode} to {@link CoreFeatureRenderingMode}.
   * 
   * @param mode the {@link FeatureLayer.RenderingMode} to convert
   * @return a {@link CoreFeatureRenderingMode}
   */
  public static CoreFeatureRenderingMode toCoreFeatureRenderingMode(FeatureLayer.RenderingMode mode) {
    // A null mode throws NullPointerException from the switch itself, because there is no null
    // check.
    switch (mode) {
      case AUTOMATIC:
        return CoreFeatureRenderingMode.AUTOMATIC;
      case STATIC:
        return CoreFeatureRenderingMode.STATIC;
      case DYNAMIC:
        return CoreFeatureRenderingMode.DYNAMIC;
    }
    // Reached only for a constant without a case. Since this throws directly, no trailing return
    // is needed.
    throw new UnsupportedOperationException(
        "Conversion from FeatureLayer.RenderingMode " + mode + " to CoreFeatureRenderingMode not supported.");
  }

  /**
   * Converts from a public {@link ServiceFeatureTable.FeatureRequestMode} to a {@link CoreFeatureRequestMode}.
   * 
   * @param mode {@code ServiceFeatureTable.FeatureRequestMode}
   * @return {@link CoreFeatureRequestMode} equivalent
   */
  public static CoreFeatureRequestMode toCoreFeatureRequestMode(ServiceFeatureTable.FeatureRequestMode mode) {
    // A null mode throws NullPointerException from the switch, because there is no null check.
    switch (mode) {
      case UNDEFINED:
        return CoreFeatureRequestMode.UNDEFINED;
      case MANUAL_CACHE:
        return CoreFeatureRequestMode.MANUALCACHE;
      case ON_INTERACTION_CACHE:
        return CoreFeatureRequestMode.ONINTERACTIONCACHE;
      case ON_INTERACTION_NO_CACHE:
        return CoreFeatureRequestMode.ONINTERACTIONNOCACHE;
    }
    throw new UnsupportedOperationException(
        "Conversion from FeatureRequestMode " + mode + " to CoreFeatureRequestMode not supported.");
  }

  /**
   * Converts a public {@link TextSymbol.FontDecoration} to its core equivalent.
   * 
   * @param fontDecoration text symbol font decoration
   * @return font decoration as a {@link CoreFontDecoration}
   */
  public static CoreFontDecoration toCoreFontDecoration(TextSymbol.FontDecoration fontDecoration) {
    // Null is rejected with an IllegalArgumentException that names the parameter. Without this
    // check, the switch would throw NullPointerException instead.
    if (fontDecoration == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fontDecoration"));
    }
    // This starts as null because the default branch calls a helper instead of throwing directly.
    // The compiler cannot tell that the helper ends the method, so retval must already hold a
    // value at the return.
    CoreFontDecoration retval = null;
    switch (fontDecoration) {
      case LINE_THROUGH:
        retval = CoreFontDecoration.LINETHROUGH;
        break;
      case NONE:
        retval = CoreFontDecoration.NONE;
        break;
      case UNDERLINE:
        retval = CoreFontDecoration.UNDERLINE;
        break;
      default:
        ConversionErrors.throwPublicToCore(TextSymbol.FontDecoration.class, fontDecoration);
        break;
    }
    return retval;
  }

  /**
   * Converts a public {@link TextSymbol.FontStyle} to its core equivalent.
   * 
   * @param fontStyle text symbol font style
   * @return font style as a {@link CoreFontStyle}
   */
  public static CoreFontStyle toCoreFontStyle(TextSymbol.FontStyle fontStyle) {
    // As with the other font converters, null is rejected with IllegalArgumentException rather
    // than mapped to null.
    if (fontStyle == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fontStyle"));
    }
    // This starts as null for the same reason as in the other font converters: the default
    // branch's helper call does not count as a throw for definite assignment.
    CoreFontStyle retval = null;
    switch (fontStyle) {
      case ITALIC:
        retval = CoreFontStyle.ITALIC;
        break;
      case NORMAL:
        retval = CoreFontStyle.NORMAL;
        break;
      case OBLIQUE:
        retval = CoreFontStyle.OBLIQUE;
        break;
      default:
        ConversionErrors.throwPublicToCore(TextSymbol.FontStyle.class, fontStyle);
        break;
    }
    return retval;
  }

  /**
   * Converts a public {@link TextSymbol.FontWeight} to its core equivalent.
   * 
   * @param fontWeight text symbol font weight
   * @return font weight as a {@link CoreFontWeight}
   */
  public static CoreFontWeight toCoreFontWeight(TextSymbol.FontWeight fontWeight) {
    // Null is rejected with IllegalArgumentException. Only BOLD and NORMAL are mapped; any other
    // constant goes to the default branch.
    if (fontWeight == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fontWeight"));
    }
    CoreFontWeight retval = null;
    switch (fontWeight) {
      case BOLD:
        retval = CoreFontWeight.BOLD;
        break;
      case NORMAL:
        retval = CoreFontWeight.NORMAL;
        break;
      default:
        ConversionErrors.throwPublicToCore(TextSymbol.FontWeight.class, fontWeight);
        break;
    }
    return retval;
  }

  /**
   * Converts a public {@link CoordinateFormatter.GarsConversionMode} to a {@link CoreGarsConversionMode}.
   * 
   * @param conversionMode {@code CoordinateFormatter.GarsConversionMode}
   * @return {@link CoreGarsConversionMode} equivalent
   */
  public static CoreGarsConversionMode toCoreGarsConversionMode(CoordinateFormatter.GarsConversionMode conversionMode) {
    // Only CENTER and LOWER_LEFT are mapped. A null mode throws NullPointerException from the
    // switch.
    switch (conversionMode) {
      case CENTER:
        return CoreGarsConversionMode.CENTER;
      case LOWER_LEFT:
        return CoreGarsConversionMode.LOWERLEFT;
    }
    ConversionErrors.throwPublicToCore(CoordinateFormatter.GarsConversionMode.class, conversionMode);
    return null;
  }

  /**
   * Converts from {@link GenerateLayerOption.QueryOption} to {@link CoreGenerateLayerQueryOption}.
   * 
   * @param option the {@link GenerateLayerOption.QueryOption} to convert
   * @return a {@link CoreGenerateLayerQueryOption}
   */
  public static CoreGenerateLayerQueryOption toCoreGenerateLayerOption(GenerateLayerOption.QueryOption option) {
    // A null option throws NullPointerException from the switch, because there is no null check.
    switch (option) {
      case ALL:
        return CoreGenerateLayerQueryOption.ALL;
      case NONE:
        return CoreGenerateLayerQueryOption.NONE;
      case USE_FILTER:
        return CoreGenerateLayerQueryOption.USEFILTER;
    }
    throw new UnsupportedOperationException(
        "Conversion from GenerateLayerOption.Query " + option + " to CoreGenerateLayerOption not supported.");
  }

  /**
   * Converts a public {@link GeodeticCurveType} to {@link CoreGeodeticCurveType}.
   * 
   * @param curveType {@code GeodeticCurveType}
   * @return {@link CoreGeodeticCurveType} equivalent
   */
  public static CoreGeodeticCurveType toCoreGeodeticCurveType(GeodeticCurveType curveType) {
    // A null curve type skips the switch and returns null. A non-null constant with no case
    // reaches the helper call and, if that returns, also ends at the null return below.
    if (curveType != null) {
      switch (curveType) {
        case GEODESIC:
          return CoreGeodeticCurveType.GEODESIC;
        case GREAT_ELLIPTIC:
          return CoreGeodeticCurveType.GREATELLIPTIC;
        case LOXODROME:
          return CoreGeodeticCurveType.LOXODROME;
        case NORMAL_SECTION:
          return CoreGeodeticCurveType.NORMALSECTION;
        case SHAPE_PRESERVING:
          return CoreGeodeticCurveType.SHAPEPRESERVING;
      }
      ConversionErrors.throwPublicToCore(GeodeticCurveType.class, curveType);
    }
    return null;
  }

  /**
   * Converts a public {@link GeometryOffsetType} to a {@link CoreGeometryOffsetType}.
   * 
   * @param geometryOffsetType {@link GeometryOffsetType}
   * @return {@link CoreGeometryOffsetType} equivalent
   */
  public static CoreGeometryOffsetType toCoreGeometryOffsetType(GeometryOffsetType geometryOffsetType) {
    // Null passes through as null, so callers can forward an unset offset type unchanged.
    if (geometryOffsetType == null) {
      return null;
    }
    switch (geometryOffsetType) {
      case MITERED:
        return CoreGeometryOffsetType.MITERED;
      case BEVELLED:
        return CoreGeometryOffsetType.BEVELLED;
      case ROUNDED:
        return CoreGeometryOffsetType.ROUNDED;
      case SQUARED:
        return CoreGeometryOffsetType.SQUARED;
    }
    ConversionErrors.throwPublicToCore(GeometryOffsetType.class, geometryOffsetType);
    return null;
  }

  /**
   * Converts from a {@link GeometryType} to a {@link CoreGeometryType}.
   * 
   * @param geometryType the {@link GeometryType} to convert
   * @return a {@link CoreGeometryType}
   */
  public static CoreGeometryType toCoreGeometryType(GeometryType geometryType) {
    // UNKNOWN has its own mapping rather than falling to the exception. A null geometry type
    // throws NullPointerException from the switch.
    switch (geometryType) {
      case MULTIPOINT:
        return CoreGeometryType.MULTIPOINT;
      case ENVELOPE:
        return CoreGeometryType.ENVELOPE;
      case POINT:
        return CoreGeometryType.POINT;
      case POLYGON:
        return CoreGeometryType.POLYGON;
      case POLYLINE:
        return CoreGeometryType.POLYLINE;
      case UNKNOWN:
        return CoreGeometryType.UNKNOWN;
    }
    throw new UnsupportedOperationException(
        "Conversion from GeometryType " + geometryType + " to CoreGeometryType not supported.");
  }

  /**
   * Converts from {@link GeoprocessingParameters.ExecutionType} to {@link CoreGeoprocessingExecutionType}.
   * 
   * @param type the {@link GeoprocessingParameters.ExecutionType} to convert
   * @return a {@link CoreGeoprocessingExecutionType}
   */
  public static CoreGeoprocessingExecutionType toCoreExecutionType(GeoprocessingParameters.ExecutionType type) {
    // Null returns null. A non-null constant with no case throws UnsupportedOperationException
    // below.
    if (type == null) {
      return null;
    }
    switch (type) {
      case SYNCHRONOUS_EXECUTE:
        return CoreGeoprocessingExecutionType.SYNCHRONOUSEXECUTE;
      case ASYNCHRONOUS_SUBMIT:
        return CoreGeoprocessingExecutionType.ASYNCHRONOUSSUBMIT;
    }
    throw new UnsupportedOperationException(
        "Conversion from GeoprocessingParameters.ExecutionType " + type + " to CoreGeoprocessingExecutionType not supported.");
  }

  /**
   * Converts from {@link GeoprocessingLinearUnit.Unit} to {@link CoreGeoprocessingLinearUnit2}.
   * 
   * @param unit {@link GeoprocessingLinearUnit.Unit} as input
   * @return a {@link CoreGeoprocessingLinearUnit2}
   */
  public static CoreGeoprocessingLinearUnit2 toCoreLinearUnit(GeoprocessingLinearUnit.Unit unit) {
    // Null returns null. A non-null unit with no case throws in the default branch.
    if (unit == null) {
      return null;
    }
    // No initial value is needed. Every path either assigns retval or throws in the default
    // branch, so the compiler sees it as definitely assigned at the return.
    CoreGeoprocessingLinearUnit2 retval;
    switch (unit) {
      case CENTIMETER:
        retval = CoreGeoprocessingLinearUnit2.CENTIMETER;
        break;
      case DECIMETER:
        retval = CoreGeoprocessingLinearUnit2.DECIMETER;
        break;
      case KILOMETER:
        retval = CoreGeoprocessingLinearUnit2.KILOMETER;
        break;
      case METER:
        retval = CoreGeoprocessingLinearUnit2.METER;
        break;
      case MILLIMETER:
        retval = CoreGeoprocessingLinearUnit2.MILLIMETER;
        break;
      case POINT:
        retval = CoreGeoprocessingLinearUnit2.POINT;
        break;
      case US_NAUTICAL_MILE:
        retval = CoreGeoprocessingLinearUnit2.USNAUTICALMILE;
        break;
      case US_SURVEY_FOOT:
        retval = CoreGeoprocessingLinearUnit2.USSURVEYFOOT;
        break;
      case US_SURVEY_INCH:
        retval = CoreGeoprocessingLinearUnit2.USSURVEYINCH;
        break;
      case US_SURVEY_MILE:
        retval = CoreGeoprocessingLinearUnit2.USSURVEYMILE;
        break;
      case US_SURVEY_YARD:
        retval = CoreGeoprocessingLinearUnit2.USSURVEYYARD;
        break;
      default:
        // Throwing here, rather than through the helper, is what lets retval above be declared
        // without an initial value.
        throw new UnsupportedOperationException(
            "Conversion from GeoprocessingLinearUnit.Units " + unit + " to CoreGeoprocessingLinearUnits not supported.");
    }
    return retval;
  }

  /**
   * Convert from {@link GeoprocessingParameter.Type} to {@link CoreGeoprocessingParameterType}.
   * 
   * @param type {@link GeoprocessingParameter.Type} to convert.
   * @return equivalent to {@link CoreGeoprocessingParameterType}
   */
  public static CoreGeoprocessingParameterType toCoreGeoprocessingParameterType(GeoprocessingParameter.Type type) {
    // GEOPROCESSING_UNKNOWN_PARAMETER has its own mapping rather than falling to the exception. A
    // null type throws NullPointerException from the switch.
    switch (type) {
      case GEOPROCESSING_BOOLEAN:
        return CoreGeoprocessingParameterType.GEOPROCESSINGBOOLEAN;
      case GEOPROCESSING_DOUBLE:
        return CoreGeoprocessingParameterType.GEOPROCESSINGDOUBLE;
      case GEOPROCESSING_LINEAR_UNIT:
        return CoreGeoprocessingParameterType.GEOPROCESSINGLINEARUNIT;
      case GEOPROCESSING_LONG:
        return CoreGeoprocessingParameterType.GEOPROCESSINGLONG;
      case GEOPROCESSING_MULTI_VALUE:
        return CoreGeoprocessingParameterType.GEOPROCESSINGMULTIVALUE;
      case GEOPROCESSING_DATA_FILE:
        return CoreGeoprocessingParameterType.GEOPROCESSINGDATAFILE;
      case GEOPROCESSING_STRING:
        return CoreGeoprocessingParameterType.GEOPROCESSINGSTRING;
      case GEOPROCESSING_DATE:
        return CoreGeoprocessingParameterType.GEOPROCESSINGDATE;
      case GEOPROCESSING_FEATURES:
        return CoreGeoprocessingParameterType.GEOPROCESSINGFEATURES;
      case GEOPROCESSING_RASTER:
        return CoreGeoprocessingParameterType.GEOPROCESSINGRASTER;
      case GEOPROCESSING_UNKNOWN_PARAMETER:
        return CoreGeoprocessingParameterType.GEOPROCESSINGUNKNOWNPARAMETER;
    }
    throw new UnsupportedOperationException(
        "Conversion from GeoprocesingParameter.Type " + type + " to CoreGeoprocessingParameterType not supported.");
  }

  /**
   * Converts from {@link GraphicsOverlay.RenderingMode} to {@link CoreGraphicsRenderingMode}.
   * 
   * @param mode the GraphicsOverlay.RenderingMode to convert
   * @return a {@link CoreGraphicsRenderingMode}
   */
  public static CoreGraphicsRenderingMode toCoreGraphicsRenderingMode(GraphicsOverlay.RenderingMode mode) {
    // Only DYNAMIC and STATIC are mapped. A null mode throws NullPointerException from the switch.
    switch (mode) {
      case DYNAMIC:
        return CoreGraphicsRenderingMode.DYNAMIC;
      case STATIC:
        return CoreGraphicsRenderingMode.STATIC;
    }
    throw new UnsupportedOperationException(
        "Conversion from RenderingMode " + mode + " to CoreGraphicsRenderingMode not supported.");
  }

  /**
   * Converts a public {@link Grid.LabelPosition} to its core equivalent.
   * 
   * @param labelPosition Grid label position
   * @return {@link CoreGridLabelPosition}
   */
  public static CoreGridLabelPosition toCoreGridLabelPosition(Grid.LabelPosition labelPosition) {
    // retval is still null here, so a null position returns null.
    CoreGridLabelPosition retval = null;
    if (labelPosition == null) {
      return retval;
    }
    switch (labelPosition) {
      case GEOGRAPHIC:
        retval = CoreGridLabelPosition.GEOGRAPHIC;
        break;
      case BOTTOM_LEFT:
        retval = CoreGridLabelPosition.BOTTOMLEFT;
        break;
      case TOP_LEFT:
        retval = CoreGridLabelPosition.TOPLEFT;
        break;
      case BOTTOM_RIGHT:
        retval = CoreGridLabelPosition.BOTTOMRIGHT;
        break;
      case TOP_RIGHT:
        retval = CoreGridLabelPosition.TOPRIGHT;
        break;
      case CENTER:
        retval = CoreGridLabelPosition.CENTER;
        break;
      case ALL_SIDES:
        retval = CoreGridLabelPosition.ALLSIDES;
        break;
      default:
        ConversionErrors.throwPublicToCore(Grid.LabelPosition.class, labelPosition);
        break;
    }
    return retval;
  }

  /**
   * Converts a public {@link TextSymbol.HorizontalAlignment} to its core equivalent.
   * 
   * @param hAlign text symbol horizontal style
   * @return horizontal alignment as a {@link CoreHorizontalAlignment}
   */
  public static CoreHorizontalAlignment toCoreHorizontalAlignment(TextSymbol.HorizontalAlignment hAlign) {
    // Null is rejected with IllegalArgumentException, matching the font converters.
    if (hAlign == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "hAlign"));
    }
    // This starts as null because the default branch's helper call does not satisfy definite
    // assignment.
    CoreHorizontalAlignment retval = null;
    switch (hAlign) {
      case CENTER:
        retval = CoreHorizontalAlignment.CENTER;
        break;
      case LEFT:
        retval = CoreHorizontalAlignment.LEFT;
        break;
      case RIGHT:
        retval = CoreHorizontalAlignment.RIGHT;
        break;
      default:
        ConversionErrors.throwPublicToCore(TextSymbol.HorizontalAlignment.class, hAlign);
        break;
    }
    return retval;
  }

  /**
   * Converts from public {@link TableJoinSublayerSource.JoinType} to a {@link CoreJoinType}.
   * 
   * @param type the {@code TableJoinSublayerSource.JoinType} to convert
   * @return a {@link CoreJoinType}
   */
  public static CoreJoinType toCoreJoinType(TableJoinSublayerSource.JoinType type) {
    // Only the two join types are mapped. A null type throws NullPointerException from the switch.
    switch (type) {
      case INNER_JOIN:
        return CoreJoinType.INNERJOIN;
      case LEFT_OUTER_JOIN:
        return CoreJoinType.LEFTOUTERJOIN;
    }
    ConversionErrors.throwPublicToCore(TableJoinSublayerSource.JoinType.class, type);
    return null;
  }

  /**
   * Converts a public {@link CoordinateFormatter.LatitudeLongitudeFormat} to its core equivalent.
   *
   * @param format format for latitude and longitude coordinates
   * @return {@link CoreLatitudeLongitudeFormat}
   */
  public static CoreLatitudeLongitudeFormat toCoreLatitudeLongitudeFormat(CoordinateFormatter.LatitudeLongitudeFormat format) {
    // A null format throws NullPointerException from the switch, because there is no null check.
    switch (format) {
      case DEGREES_DECIMAL_MINUTES:
        return CoreLatitudeLongitudeFormat.DEGREESDECIMALMINUTES;
      case DEGREES_MINUTES_SECONDS:
        return CoreLatitudeLongitudeFormat.DEGREESMINUTESSECONDS;
      case DECIMAL_DEGREES:
        return CoreLatitudeLongitudeFormat.DECIMALDEGREES;
    }
    ConversionErrors.throwPublicToCore(CoordinateFormatter.LatitudeLongitudeFormat.class, format);
    return null;
  }

  /**
   * Converts a public {@link LatitudeLongitudeGrid.LabelFormat} to its core equivalent.
   * 
   * @param labelFormat latitude / longitude grid coordinate format
   * @return {@link CoreLatitudeLongitudeGridLabelFormat} equivalent
   */
  public static CoreLatitudeLongitudeGridLabelFormat toCoreLatitudeLongitudeLabelFormat(LatitudeLongitudeGrid.LabelFormat labelFormat) {
    // Only two label formats are mapped; any other non-null constant goes to the default branch. A
    // null format returns null before the switch.
    CoreLatitudeLongitudeGridLabelFormat coreLabelFormat = null;
    if (labelFormat == null) {
      return null;
    }
    switch (labelFormat) {
      case DECIMAL_DEGREES:
        coreLabelFormat = CoreLatitudeLongitudeGridLabelFormat.DECIMALDEGREES;
        break;
      case DEGREES_MINUTES_SECONDS:
        coreLabelFormat = CoreLatitudeLongitudeGridLabelFormat.DEGREESMINUTESSECONDS;
        break;
      default:
        ConversionErrors.throwPublicToCore(LatitudeLongitudeGrid.LabelFormat.class, labelFormat);
        break;
    }
    return coreLabelFormat;
  }

  /**
   * Converts from a public {@link LightingMode} to a {@link CoreLightingMode}.
   *
   * @param lightingMode public {@link LightingMode} to use
   * @return {@link CoreLightingMode}
   */
  public static CoreLightingMode toCoreLightingMode(LightingMode lightingMode) {
    // A null lighting mode throws NullPointerException from the switch, because there is no null
    // check.
    switch (lightingMode) {
      case LIGHT:
        return CoreLightingMode.LIGHT;
      case NO_LIGHT:
        return CoreLightingMode.NOLIGHT;
      case LIGHT_AND_SHADOWS:
        return CoreLightingMode.LIGHTANDSHADOWS;
    }
    ConversionErrors.throwPublicToCore(LightingMode.class, lightingMode);
    return null;
  }

  /**
   * Converts from a public {@link LinearUnitId} to {@link CoreLinearUnitId}.
   * 
   * @param linearUnitId {@code LinearUnitId}
   * @return {@link CoreLinearUnitId} equivalent
   */
  public static CoreLinearUnitId toCoreLinearUnitId(LinearUnitId linearUnitId) {
    // Null returns null. A non-null constant with no case throws UnsupportedOperationException
    // below.
    if (linearUnitId == null) {
      return null;
    }
    switch (linearUnitId) {
      case CENTIMETERS:
        return CoreLinearUnitId.CENTIMETERS;
      case FEET:
        return CoreLinearUnitId.FEET;
      case INCHES:
        return CoreLinearUnitId.INCHES;
      case KILOMETERS:
        return CoreLinearUnitId.KILOMETERS;
      case METERS:
        return CoreLinearUnitId.METERS;
      case MILES:
        return CoreLinearUnitId.MILES;
      case MILLIMETERS:
        return CoreLinearUnitId.MILLIMETERS;
      case NAUTICAL_MILES:
        return CoreLinearUnitId.NAUTICALMILES;
      case YARDS:
        return CoreLinearUnitId.YARDS;
    }
    throw new UnsupportedOperationException(
        "Conversion from LinearUnitId " + linearUnitId + " to CoreLinearUnitId not supported.");
  }

  /**
   * Converts a public {@link CoordinateFormatter.MgrsConversionMode} to an {@link CoreMgrsConversionMode}.
   * 
   * @param conversionMode {@code CoordinateFormatter.MgrsConversionMode}
   * @return {@link CoreMgrsConversionMode} equivalent
   */
  public static CoreMgrsConversionMode toCoreMgrsConversionMode(CoordinateFormatter.MgrsConversionMode conversionMode) {
    // Each public constant is mapped by name to the core constant of the same name without
    // underscores. A null mode throws NullPointerException from the switch.
    switch (conversionMode) {
      case AUTOMATIC:
        return CoreMgrsConversionMode.AUTOMATIC;
      case NEW_180_IN_ZONE_01:
        return CoreMgrsConversionMode.NEW180INZONE01;
      case NEW_180_IN_ZONE_60:
        return CoreMgrsConversionMode.NEW180INZONE60;
      case OLD_180_IN_ZONE_01:
        return CoreMgrsConversionMode.OLD180INZONE01;
      case OLD_180_IN_ZONE_60:
        return CoreMgrsConversionMode.OLD180INZONE60;
    }
    ConversionErrors.throwPublicToCore(CoordinateFormatter.MgrsConversionMode.class, conversionMode);
    return null;
  }

  /**
   * Converts a public {@link MgrsGrid.LabelUnit} to its core equivalent.
   * 
   * @param labelUnit MGRS grid label units
   * @return {@link CoreMgrsGridLabelUnit} equivalent
   */
  public static CoreMgrsGridLabelUnit toCoreMgrsLabelUnit(MgrsGrid.LabelUnit labelUnit) {
    // coreLabelUnit is still null here, so a null unit returns null.
    CoreMgrsGridLabelUnit coreLabelUnit = null;
    if (labelUnit == null) {
      return coreLabelUnit;
    }
    switch (labelUnit) {
      case KILOMETERS_METERS:
        coreLabelUnit = CoreMgrsGridLabelUnit.KILOMETERSMETERS;
        break;
      case METERS:
        coreLabelUnit = CoreMgrsGridLabelUnit.METERS;
        break;
      default:
        ConversionErrors.throwPublicToCore(MgrsGrid.LabelUnit.class, labelUnit);
        break;
    }
    return coreLabelUnit;
  }

  /**
   * Converts from public {@link ArcGISMapImageLayer.ImageFormat} to a {@link CoreMapServiceImageFormat}.
   * @param format {@code ArcGISMapImageLayer.ImageFormat} to convert
   * @return a {@link CoreMapServiceImageFormat}
   */
  public static CoreMapServiceImageFormat toCoreImageFormat(ArcGISMapImageLayer.ImageFormat format) {
    // DEFAULT and UNKNOWN have their own mappings rather than falling to the exception. A null
    // format throws NullPointerException from the switch.
    switch (format) {
      case BMP:
        return CoreMapServiceImageFormat.BMP;
      case DEFAULT:
        return CoreMapServiceImageFormat.DEFAULT;
      case GIF:
        return CoreMapServiceImageFormat.GIF;
      case JPG:
        return CoreMapServiceImageFormat.JPG;
      case JPG_PNG:
        return CoreMapServiceImageFormat.JPGPNG;
      case PNG:
        return CoreMapServiceImageFormat.PNG;
      case PNG24:
        return CoreMapServiceImageFormat.PNG24;
      case PNG32:
        return CoreMapServiceImageFormat.PNG32;
      case PNG8:
        return CoreMapServiceImageFormat.PNG8;
      case TIFF:
        return CoreMapServiceImageFormat.TIFF;
      case UNKNOWN:
        return CoreMapServiceImageFormat.UNKNOWN;
    }
    throw new UnsupportedOperationException(
        "Conversion from ArcGISMapImageLayer.ImageFormat " + format + " to CoreMapServiceImageFormat not supported.");
  }

}
