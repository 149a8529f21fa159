package com.esri.arcgisruntime.internal.convert;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureCollectionTable;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureSet;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.RelatedFeatureQueryResult;
import com.esri.arcgisruntime.data.StatisticDefinition;
import com.esri.arcgisruntime.data.StatisticRecord;
import com.esri.arcgisruntime.data.StatisticsQueryResult;
import com.esri.arcgisruntime.geometry.AngularUnit;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.DatumTransformation;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.GeographicTransformationStep;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryBuilder;
import com.esri.arcgisruntime.geometry.GeometryBuilderType;
import com.esri.arcgisruntime.geometry.GeometryDimension;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.LineSegment;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.MultipointBuilder;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointBuilder;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.geometry.Segment;
import com.esri.arcgisruntime.geometry.Unit;
import com.esri.arcgisruntime.geometry.UnitType;
import com.esri.arcgisruntime.hydrography.EncEnvironmentSettings;
import com.esri.arcgisruntime.hydrography.EncEnvironmentSettings.DisplaySettings.MarinerSettings.AreaSymbolizationType;
import com.esri.arcgisruntime.hydrography.EncEnvironmentSettings.DisplaySettings.MarinerSettings.ColorScheme;
import com.esri.arcgisruntime.hydrography.EncEnvironmentSettings.DisplaySettings.MarinerSettings.DisplayDepthUnits;
import com.esri.arcgisruntime.hydrography.EncEnvironmentSettings.DisplaySettings.MarinerSettings.PointSymbolizationType;
import com.esri.arcgisruntime.internal.jni.CoreAngularUnit;
import com.esri.arcgisruntime.internal.jni.CoreAngularUnitId;
import com.esri.arcgisruntime.internal.jni.CoreAreaUnit;
import com.esri.arcgisruntime.internal.jni.CoreDataType;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreDestinationTableRowFilter;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreEncAreaSymbolizationType;
import com.esri.arcgisruntime.internal.jni.CoreEncColorScheme;
import com.esri.arcgisruntime.internal.jni.CoreEncDisplayDepthUnits;
import com.esri.arcgisruntime.internal.jni.CoreEncPointSymbolizationType;
import com.esri.arcgisruntime.internal.jni.CoreEnvelopeBuilder;
import com.esri.arcgisruntime.internal.jni.CoreGeometryBuilder;
import com.esri.arcgisruntime.internal.jni.CoreGeometryBuilderType;
import com.esri.arcgisruntime.internal.jni.CoreGeometryDimension;
import com.esri.arcgisruntime.internal.jni.CoreGeometryType;
import com.esri.arcgisruntime.internal.jni.CoreLineSegment;
import com.esri.arcgisruntime.internal.jni.CoreLinearUnit;
import com.esri.arcgisruntime.internal.jni.CoreLinearUnitId;
import com.esri.arcgisruntime.internal.jni.CoreMultipointBuilder;
import com.esri.arcgisruntime.internal.jni.CorePointBuilder;
import com.esri.arcgisruntime.internal.jni.CorePolygonBuilder;
import com.esri.arcgisruntime.internal.jni.CorePolylineBuilder;
import com.esri.arcgisruntime.internal.jni.CoreSegment;
import com.esri.arcgisruntime.internal.jni.CoreUnit;
import com.esri.arcgisruntime.internal.jni.CoreUnitType;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.popup.PopupField;
import com.esri.arcgisruntime.mapping.popup.PopupMedia;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.ogc.wms.WmsLayerInfo;
import com.esri.arcgisruntime.symbology.ClassBreaksRenderer.ClassBreak;
import com.esri.arcgisruntime.symbology.GeometricEffect;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.SymbolLayer;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer.UniqueValue;
import com.esri.arcgisruntime.symbology.VectorMarkerSymbolElement;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingFeatureSet;
import com.esri.arcgisruntime.tasks.networkanalysis.Facility;
import com.esri.arcgisruntime.tasks.networkanalysis.Incident;
import com.esri.arcgisruntime.tasks.networkanalysis.PointBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.PolygonBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.PolylineBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaFacility;
import com.esri.arcgisruntime.tasks.networkanalysis.Stop;
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.DestinationTableRowFilter;
import java.util.Calendar;

/**
 * These are static mappings between the internal jni types and the public API types, in both
 * directions. Enum mappings go by constant name rather than ordinal, so the two enums may be
 * declared in different orders. A constant added on one side only reaches the default branch and
 * throws.
 */
public final class TypeConverter {

  /**
   * A null builder returns null. Each cast below relies on getGeometryBuilderType() matching the
   * concrete core class. A mismatch would surface as ClassCastException rather than a conversion
   * error.
   */
  public static GeometryBuilder toGeometryBuilder(CoreGeometryBuilder internal) {
    if (internal == null)
      return null;

    switch (internal.getGeometryBuilderType()) {
    case ENVELOPEBUILDER:
      return EnvelopeBuilder.createFromInternal((CoreEnvelopeBuilder) internal);
    case MULTIPOINTBUILDER:
      return MultipointBuilder.createFromInternal((CoreMultipointBuilder) internal);
    case POINTBUILDER:
      return PointBuilder.createFromInternal((CorePointBuilder) internal);
    case POLYGONBUILDER:
      return PolygonBuilder.createFromInternal((CorePolygonBuilder) internal);
    case POLYLINEBUILDER:
      return PolylineBuilder.createFromInternal((CorePolylineBuilder) internal);
    default:
      ConversionErrors.throwCoreToPublic(GeometryBuilder.class, internal);
      // Java needs a statement here because it cannot see that the call above ends the method.
      // This return satisfies the compiler only.
      return null;
    }
  }

  public static GeometryBuilderType toGeometryBuilderType(CoreGeometryBuilderType type) {
    // Switching on a null enum throws NullPointerException before any case is tested. This holds
    // for every enum conversion in this class, since none of them guards against null.
    switch (type) {
    case ENVELOPEBUILDER:
      return GeometryBuilderType.ENVELOPE_BUILDER;
    case MULTIPOINTBUILDER:
      return GeometryBuilderType.MULTIPOINT_BUILDER;
    case POINTBUILDER:
      return GeometryBuilderType.POINT_BUILDER;
    case POLYGONBUILDER:
      return GeometryBuilderType.POLYGON_BUILDER;
    case POLYLINEBUILDER:
      return GeometryBuilderType.POLYLINE_BUILDER;
    default:
      throw new UnsupportedOperationException(
        "Conversion from CoreGeometryBuilderType " + type + " to GeometryBuilderType not supported.");
    }
  }

  public static GeometryDimension toGeometryDimension(CoreGeometryDimension dim) {
    switch (dim) {
    case AREA:
      return GeometryDimension.AREA;
    case CURVE:
      return GeometryDimension.CURVE;
    case POINT:
      return GeometryDimension.POINT;
    case VOLUME:
      return GeometryDimension.VOLUME;
    default:
      throw new UnsupportedOperationException(
        "Conversion from CoreGeometryDimension " + dim + " to GeometryDimension not supported.");
    }
  }

  public static GeometryType toGeometryType(CoreGeometryType type) {
    switch (type) {
    case ENVELOPE:
      return GeometryType.ENVELOPE;
    case MULTIPOINT:
      return GeometryType.MULTIPOINT;
    case POINT:
      return GeometryType.POINT;
    case POLYGON:
      return GeometryType.POLYGON;
    case POLYLINE:
      return GeometryType.POLYLINE;
    // UNKNOWN is a valid result passed through to the public enum rather than rejected. Only
    // constants missing from this list throw.
    case UNKNOWN:
      return GeometryType.UNKNOWN;
    default:
      throw new UnsupportedOperationException(
        "Conversion from CoreGeometryType " + type + " to GeometryType not supported.");
    }
  }

  public static LinearUnitId toLinearUnitId(CoreLinearUnitId coreLinearUnitId) {

    switch (coreLinearUnitId) {
    case FEET:
      return LinearUnitId.FEET;
    case INCHES:
      return LinearUnitId.INCHES;
    case KILOMETERS:
      return LinearUnitId.KILOMETERS;
    case METERS:
      return LinearUnitId.METERS;
    case MILLIMETERS:
      return LinearUnitId.MILLIMETERS;
    case MILES:
      return LinearUnitId.MILES;
    // The core constant has no underscore while the public one does. When adding units, match each
    // pair by meaning, not by identical spelling.
    case NAUTICALMILES:
      return LinearUnitId.NAUTICAL_MILES;
    case YARDS:
      return LinearUnitId.YARDS;
    case CENTIMETERS:
      return LinearUnitId.CENTIMETERS;
    // OTHER converts like any other value, so units without a named constant still produce a
    // result.
    case OTHER:
      return LinearUnitId.OTHER;
    default:
      throw new UnsupportedOperationException(
        "Conversion from CoreLinearUnitId " + coreLinearUnitId + " to LinearUnitId not supported.");
    }
  }

  /**
   * A null segment returns null. Only line segments convert, and every other core segment type
   * throws UnsupportedOperationException.
   */
  public static Segment toSegment(CoreSegment core) {
    if (core != null) {
      switch (core.getSegmentType()) {
      case LINESEGMENT:
        return LineSegment.createFromInternal((CoreLineSegment) core);
      default:
        throw new UnsupportedOperationException("Not implemented");
      }
    }
    return null;
  }

  /**
   * A null unit returns null. The cast in each case relies on getUnitType() agreeing with the
   * concrete core unit class.
   */
  public static Unit toUnit(CoreUnit unit) {
    if (unit != null) {
      switch (unit.getUnitType()) {
      case LINEARUNIT:
        return LinearUnit.createFromInternal((CoreLinearUnit) unit);
      case ANGULARUNIT:
        return AngularUnit.createFromInternal((CoreAngularUnit) unit);
      case AREAUNIT:
        return AreaUnit.createFromInternal((CoreAreaUnit) unit);
      default:
        throw new UnsupportedOperationException("Not implemented");
      }
    }
    return null;
  }

  public static UnitType toUnitType(CoreUnitType unitType) {

    switch (unitType) {
    case LINEARUNIT:
      return UnitType.LINEAR_UNIT;
    case ANGULARUNIT:
      return UnitType.ANGULAR_UNIT;
    case AREAUNIT:
      return UnitType.AREA_UNIT;
    default:
      throw new UnsupportedOperationException("Conversion from CoreUnitType " + unitType + " to UnitType not supported.");
    }
  }

  public static EncEnvironmentSettings.DisplaySettings.MarinerSettings.AreaSymbolizationType toEncAreaSymbolizationType(
    CoreEncAreaSymbolizationType coreSymbolizationType) {
    switch (coreSymbolizationType) {
    case PLAIN:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.AreaSymbolizationType.PLAIN;
    case SYMBOLIZED:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.AreaSymbolizationType.SYMBOLIZED;
    // Values outside the listed constants are reported through ConversionErrors with the source
    // and target type names, not through an UnsupportedOperationException built here.
    default:
      ConversionErrors
        .throwUnsupportedConversion("CoreENCAreaSymbolizationType", coreSymbolizationType,
          "ENCDisplayProperties.AreaSymbolizationType");
      // the call above always throws
      throw null;
    }
  }

  public static EncEnvironmentSettings.DisplaySettings.MarinerSettings.ColorScheme toEncColorScheme(CoreEncColorScheme coreColorScheme) {
    switch (coreColorScheme) {
    case DAY:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.ColorScheme.DAY;
    case DUSK:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.ColorScheme.DUSK;
    case NIGHT:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.ColorScheme.NIGHT;
    default:
      ConversionErrors
        .throwUnsupportedConversion("CoreENCColorScheme", coreColorScheme, "ENCDisplayProperties.ColorScheme");
      // the call above always throws
      throw null;
    }
  }

  public static EncEnvironmentSettings.DisplaySettings.MarinerSettings.DisplayDepthUnits toEncDisplayDepthUnits(CoreEncDisplayDepthUnits coreDepthUnits) {
    switch (coreDepthUnits) {
    case METERS:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.DisplayDepthUnits.METERS;
    case FEET:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.DisplayDepthUnits.FEET;
    case FATHOMS:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.DisplayDepthUnits.FATHOMS;
    default:
      ConversionErrors
        .throwUnsupportedConversion("CoreENCDisplayDepthUnits", coreDepthUnits, "ENCDisplayProperties.DisplayDepthUnits");
      // the call above always throws
      throw null;
    }
  }

  /**
   * The public constants are reached through the imported nested type. PAPERCHART and PAPER_CHART
   * differ only in the underscore.
   */
  public static EncEnvironmentSettings.DisplaySettings.MarinerSettings.PointSymbolizationType toEncPointSymbolizationType(CoreEncPointSymbolizationType coreSymbolizationType) {
    switch (coreSymbolizationType) {
    case SIMPLIFIED:
      return PointSymbolizationType.SIMPLIFIED;

    case PAPERCHART:
      return PointSymbolizationType.PAPER_CHART;

    default:
      ConversionErrors
        .throwUnsupportedConversion("CoreENCPointSymbolizationType", coreSymbolizationType, "ENCDisplayProperties.PointSymbolizationType");
      // the call above always throws
      throw null;
    }
  }

  /**
   * Only the instant in epoch milliseconds is passed on, so the Calendar's time zone and locale
   * are dropped. For example, the same moment held in two different zones yields the same
   * CoreDateTime.
   */
  public static CoreDateTime toCoreDateTime(Calendar cal) {
    return cal != null ? CoreDateTime.fromMilliseconds(cal.getTimeInMillis()) : null;
  }

  /**
   * A null set returns null. Only these four FeatureSet implementations are unwrapped to their
   * internal feature set. Any other implementation, including a new one, throws
   * UnsupportedOperationException instead of being passed to the core.
   */
  public static CoreElement toCoreElement(FeatureSet featSet) {
    if (featSet == null)
      return null;
    CoreElement coreElem = null;
    if (featSet instanceof FeatureQueryResult)
      coreElem = CoreElement.fromFeatureSet(((FeatureQueryResult) featSet).getInternal());
    else if (featSet instanceof FeatureCollectionTable)
      coreElem = CoreElement.fromFeatureSet(((FeatureCollectionTable) featSet).getInternal());
    else if (featSet instanceof GeoprocessingFeatureSet)
      coreElem = CoreElement.fromFeatureSet(((GeoprocessingFeatureSet) featSet).getInternal());
    else if (featSet instanceof RelatedFeatureQueryResult)
      coreElem = CoreElement.fromFeatureSet(((RelatedFeatureQueryResult) featSet).getInternal());
    else
      throw new UnsupportedOperationException("Conversion from FeatureSet to CoreElement not supported.");
    return coreElem;
  }

  /**
   * This is the reverse of the unit-id mapping and covers only these five angular units. Any other
   * AngularUnitId throws.
   */
  public static CoreAngularUnitId toCoreAngularUnitId(AngularUnitId id) {
    switch (id) {
    case DEGREES:
      return CoreAngularUnitId.DEGREES;
    case MINUTES:
      return CoreAngularUnitId.MINUTES;
    case SECONDS:
      return CoreAngularUnitId.SECONDS;
    case GRADS:
      return CoreAngularUnitId.GRADS;
    case RADIANS:
      return CoreAngularUnitId.RADIANS;
    default:
      throw new UnsupportedOperationException(
        "Conversion from AngularUnitId " + id + " to CoreAngularUnitId not supported.");
    }
  }

  /**
   * RELATED_ONLY and RELATEDONLY are the same filter. Only the spelling differs between the public
   * and core enums.
   */
  public static CoreDestinationTableRowFilter toCoreDestinationTableRowFilter(DestinationTableRowFilter enumValue) {
    switch (enumValue) {
    case ALL:
      return CoreDestinationTableRowFilter.ALL;
    case RELATED_ONLY:
      return CoreDestinationTableRowFilter.RELATEDONLY;
    default:
      ConversionErrors.throwUnsupportedConversion(
        "GenerateOfflineMapParameters.DestinationTableRowFilter", enumValue, "CoreDestinationTableRowFilter");
      // the call above always throws
      throw null;
    }
  }

  public static CoreEncAreaSymbolizationType toCoreEncAreaSymbolizationType(AreaSymbolizationType pointSymbolizationType) {
    switch (pointSymbolizationType) {
    case PLAIN:
      return CoreEncAreaSymbolizationType.PLAIN;
    case SYMBOLIZED:
      return CoreEncAreaSymbolizationType.SYMBOLIZED;
    default:
      ConversionErrors
        .throwUnsupportedConversion("ENCDisplayProperties.AreaSymbolizationType", pointSymbolizationType,
          "CoreENCPointSymbolizationType");
      // the call above always throws
      throw null;
    }
  }

  public static CoreEncColorScheme toCoreEncColorScheme(ColorScheme colorScheme) {
    switch (colorScheme) {
    case DAY:
      return CoreEncColorScheme.DAY;
    case DUSK:
      return CoreEncColorScheme.DUSK;
    case NIGHT:
      return CoreEncColorScheme.NIGHT;
    default:
      ConversionErrors
        .throwUnsupportedConversion("ENCDisplayProperties.ColorScheme", colorScheme, "CoreENCColorScheme");
      // the call above always throws
      throw null;
    }
  }

  public static CoreEncDisplayDepthUnits toCoreEncDisplayDepthUnits(DisplayDepthUnits depthUnits) {
    switch (depthUnits) {
    case METERS:
      return CoreEncDisplayDepthUnits.METERS;
    case FEET:
      return CoreEncDisplayDepthUnits.FEET;
    case FATHOMS:
      return CoreEncDisplayDepthUnits.FATHOMS;
    default:
      ConversionErrors
        .throwUnsupportedConversion("ENCDisplayProperties.DepthUnits", depthUnits, "CoreENCDisplayDepthUnits");
      // the call above always throws
      throw null;
    }
  }

  public static CoreEncPointSymbolizationType toCoreEncPointSymbolizationType(PointSymbolizationType pointSymbolizationType) {
    switch (pointSymbolizationType) {
    case SIMPLIFIED:
      return CoreEncPointSymbolizationType.SIMPLIFIED;
    case PAPER_CHART:
      return CoreEncPointSymbolizationType.PAPERCHART;
    default:
      ConversionErrors
        .throwUnsupportedConversion("ENCDisplayProperties.PointSymbolizationType", pointSymbolizationType,
          "CoreENCPointSymbolizationType");
      // the call above always throws
      throw null;
    }
  }

  /**
   * Matching uses Class.equals, so only the exact classes listed are recognized. A subclass of any
   * listed type, such as a concrete Symbol or Layer subclass, falls through to the exception at
   * the end. A null clazz throws NullPointerException on the first comparison.
   */
  public static CoreDataType toCoreValueKind(Class<?> clazz) {

    CoreDataType coreKind = CoreDataType.NONE;
    if (clazz.equals(Attachment.class)) {
      coreKind = CoreDataType.ATTACHMENT;
    } else if (clazz.equals(Double.class)) {
      coreKind = CoreDataType.FLOAT64;
    } else if (clazz.equals(Field.class)) {
      coreKind = CoreDataType.FIELD;
    } else if (clazz.equals(Integer.class)) {
      coreKind = CoreDataType.INT32;
    } else if (clazz.equals(String.class)) {
      coreKind = CoreDataType.STRING;
    } else if (clazz.equals(ClassBreak.class)) {
      coreKind = CoreDataType.CLASSBREAK;
    } else if (clazz.equals(LevelOfDetail.class)) {
      coreKind = CoreDataType.LEVELOFDETAIL;
    } else if (clazz.equals(UniqueValue.class)) {
      coreKind = CoreDataType.UNIQUEVALUE;
    } else if (clazz.equals(Object.class)) {
      // Object.class maps to VARIANT, so a caller that asks with Object gets an untyped core kind
      // rather than an error.
      coreKind = CoreDataType.VARIANT;
    } else if (clazz.equals(Feature.class)) {
      coreKind = CoreDataType.FEATURE;
    } else if (clazz.equals(Stop.class)) {
      coreKind = CoreDataType.STOP;
    } else if (clazz.equals(Facility.class)) {
      coreKind = CoreDataType.FACILITY;
    } else if (clazz.equals(Incident.class)) {
      coreKind = CoreDataType.INCIDENT;
    } else if (clazz.equals(ServiceAreaFacility.class)) {
      coreKind = CoreDataType.SERVICEAREAFACILITY;
    } else if (clazz.equals(PointBarrier.class)) {
      coreKind = CoreDataType.POINTBARRIER;
    } else if (clazz.equals(PolylineBarrier.class)) {
      coreKind = CoreDataType.POLYLINEBARRIER;
    } else if (clazz.equals(PolygonBarrier.class)) {
      coreKind = CoreDataType.POLYGONBARRIER;
    } else if (clazz.equals(PopupField.class)) {
      coreKind = CoreDataType.POPUPFIELD;
    } else if (clazz.equals(PopupMedia.class)) {
      coreKind = CoreDataType.POPUPMEDIA;
    } else if (clazz.equals(Point.class)) {
      coreKind = CoreDataType.GEOMETRY;
    } else if (clazz.equals(Symbol.class)) {
      // Only Symbol.class itself maps to SYMBOL. Passing the class of a specific symbol subtype
      // does not match here and throws.
      coreKind = CoreDataType.SYMBOL;
    } else if (clazz.equals(Polyline.class) ||
      clazz.equals(Polygon.class) ||
      clazz.equals(Envelope.class) ||
      clazz.equals(Multipoint.class) ||
      clazz.equals(Geometry.class)) {
      // Every geometry class maps to the same GEOMETRY kind, so the concrete geometry type is not
      // carried by the data type. Point is matched in its own branch above with the same result.
      coreKind = CoreDataType.GEOMETRY;
    } else if (clazz.equals(FeatureCollectionTable.class)) {
      coreKind = CoreDataType.FEATURECOLLECTIONTABLE;
    } else if (clazz.equals(LevelOfDetail.class)) {
      coreKind = CoreDataType.LEVELOFDETAIL;
    } else if (clazz.equals(LabelDefinition.class)) {
      coreKind = CoreDataType.LABELDEFINITION;
    } else if (clazz.equals(GeographicTransformationStep.class)) {
      coreKind = CoreDataType.GEOGRAPHICTRANSFORMATIONSTEP;
    } else if (clazz.equals(DatumTransformation.class)) {
      coreKind = CoreDataType.DATUMTRANSFORMATION;
    } else if (clazz.equals(WmsLayerInfo.class)) {
      coreKind = CoreDataType.WMSLAYERINFO;
    } else if (clazz.equals(StatisticDefinition.class)) {
      coreKind = CoreDataType.STATISTICDEFINITION;
    } else if (clazz.equals(StatisticRecord.class)) {
      coreKind = CoreDataType.STATISTICRECORD;
    } else if (clazz.equals(StatisticsQueryResult.class)) {
      coreKind = CoreDataType.STATISTICSQUERYRESULT;
    } else if (clazz.equals(VectorMarkerSymbolElement.class)) {
      coreKind = CoreDataType.VECTORMARKERSYMBOLELEMENT;
    } else if (clazz.equals(GeometricEffect.class)) {
      coreKind = CoreDataType.GEOMETRICEFFECT;
    } else if (clazz.equals(SymbolLayer.class)) {
      coreKind = CoreDataType.SYMBOLLAYER;
    } else if (clazz.equals(Graphic.class)) {
      coreKind = CoreDataType.GRAPHIC;
    } else if (clazz.equals(Layer.class)) {
      coreKind = CoreDataType.LAYER;
    } else {
      // Every branch either assigns a kind or reaches this throw, so an unlisted class never
      // returns silently.
      throw new UnsupportedOperationException("Not implemented " + clazz.getName());
    }

    return coreKind;
  }

}
