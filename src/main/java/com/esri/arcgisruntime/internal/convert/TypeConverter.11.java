package com.esri.arcgisruntime.internal.convert;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreAttachmentSyncDirection;
import com.esri.arcgisruntime.internal.jni.CoreColor;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreDestinationTableRowFilter;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreFontDecoration;
import com.esri.arcgisruntime.internal.jni.CoreFontStyle;
import com.esri.arcgisruntime.internal.jni.CoreFontWeight;
import com.esri.arcgisruntime.internal.jni.CoreGenerateLayerQueryOption;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingBoolean;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingDataFile;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingDate;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingDouble;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingExecutionType;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingFeatures;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingLinearUnit;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingLinearUnits;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingLong;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingMultiValue;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameter;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameterDirection;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameterType;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingRaster;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingString;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingUnknownParameter;
import com.esri.arcgisruntime.internal.jni.CoreHorizontalAlignment;
import com.esri.arcgisruntime.internal.jni.CoreLocatorInfo;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapParametersKeyType;
import com.esri.arcgisruntime.internal.jni.CoreRGBColor;
import com.esri.arcgisruntime.internal.jni.CoreReturnLayerAttachmentOption;
import com.esri.arcgisruntime.internal.jni.CoreSyncDirection;
import com.esri.arcgisruntime.internal.jni.CoreVerticalAlignment;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.LayerViewStatus;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.esri.arcgisruntime.tasks.geocode.LocatorInfo;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingBoolean;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingDataFile;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingDate;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingDouble;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingFeatures;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingLinearUnit;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingLong;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingMultiValue;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameter;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameterInfo;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameters;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingRaster;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingString;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingUnknownParameter;
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters;
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapParametersKey;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static conversions from the internal core types to the public API types. The enum mappers fail
 * on core constants they don't list, so a new core constant needs a case here before it can be
 * converted.
 */
public final class TypeConverter {

	public static TextSymbol.FontDecoration toFontDecoration(CoreFontDecoration fontDecoration) {
    // A null input fails fast with IllegalArgumentException. The mappers below that switch
    // directly on their argument throw NullPointerException on null instead.
    if (fontDecoration == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fontDecoration"));
    }
    TextSymbol.FontDecoration textSymbolFontDecoration;
    switch (fontDecoration) {
    case LINETHROUGH:
      textSymbolFontDecoration = TextSymbol.FontDecoration.LINE_THROUGH;
      break;
    case NONE:
      textSymbolFontDecoration = TextSymbol.FontDecoration.NONE;
      break;
    case UNDERLINE:
      textSymbolFontDecoration = TextSymbol.FontDecoration.UNDERLINE;
      break;
    default:
      // If this call returns normally, the method returns null.
      ConversionErrors.throwCoreToPublic(TextSymbol.FontDecoration.class, fontDecoration);
      // The assignment keeps the variable definitely assigned for the compiler, which cannot see
      // that the call above ends the method.
      textSymbolFontDecoration = null;
    }
    return textSymbolFontDecoration;
  }

  public static TextSymbol.FontStyle toFontStyle(CoreFontStyle fontStyle) {
    if (fontStyle == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fontStyle"));
    }
    TextSymbol.FontStyle textSymbolFontStyle;
    switch (fontStyle) {
    case ITALIC:
      textSymbolFontStyle = TextSymbol.FontStyle.ITALIC;
      break;
    case NORMAL:
      textSymbolFontStyle = TextSymbol.FontStyle.NORMAL;
      break;
    case OBLIQUE:
      textSymbolFontStyle = TextSymbol.FontStyle.OBLIQUE;
      break;
    default:
      ConversionErrors.throwCoreToPublic(TextSymbol.FontStyle.class, fontStyle);
      textSymbolFontStyle = null;
    }
    return textSymbolFontStyle;
  }

  public static TextSymbol.FontWeight toFontWeight(CoreFontWeight fontWeight) {
    if (fontWeight == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fontWeight"));
    }
    TextSymbol.FontWeight textSymbolFontWeight;
    switch (fontWeight) {
    case BOLD:
      textSymbolFontWeight = TextSymbol.FontWeight.BOLD;
      break;
    case NORMAL:
      textSymbolFontWeight = TextSymbol.FontWeight.NORMAL;
      break;
    default:
      ConversionErrors.throwCoreToPublic(TextSymbol.FontWeight.class, fontWeight);
      textSymbolFontWeight = null;
    }
    return textSymbolFontWeight;
  }

  public static TextSymbol.HorizontalAlignment toHorizontalAlignment(CoreHorizontalAlignment horizontalAlignment) {
    if (horizontalAlignment == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "hAlign"));
    }
    TextSymbol.HorizontalAlignment hAlignment;
    switch (horizontalAlignment) {
    case CENTER:
      hAlignment = TextSymbol.HorizontalAlignment.CENTER;
      break;
    case LEFT:
      hAlignment = TextSymbol.HorizontalAlignment.LEFT;
      break;
    case RIGHT:
      hAlignment = TextSymbol.HorizontalAlignment.RIGHT;
      break;
    default:
      ConversionErrors.throwCoreToPublic(TextSymbol.HorizontalAlignment.class, horizontalAlignment);
      hAlignment = null;
    }
    return hAlignment;
  }

  public static TextSymbol.VerticalAlignment toVerticalAlignment(CoreVerticalAlignment verticalAlignment) {
    if (verticalAlignment == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "vAlign"));
    }
    TextSymbol.VerticalAlignment vAlignment;
    switch (verticalAlignment) {
    case BOTTOM:
      vAlignment = TextSymbol.VerticalAlignment.BOTTOM;
      break;
    case MIDDLE:
      vAlignment = TextSymbol.VerticalAlignment.MIDDLE;
      break;
    case TOP:
      vAlignment = TextSymbol.VerticalAlignment.TOP;
      break;
    default:
      ConversionErrors.throwCoreToPublic(TextSymbol.VerticalAlignment.class, verticalAlignment);
      vAlignment = null;
    }
    return vAlignment;
  }

  public static LocatorInfo toLocatorInfo(CoreLocatorInfo coreLocatorInfo) {
    return LocatorInfo.createFromInternal(coreLocatorInfo);
  }

  public static GenerateGeodatabaseParameters.AttachmentSyncDirection toAttachmentSyncDirection(CoreAttachmentSyncDirection attachmentSyncDirection) {
    // Switching on a null enum throws NullPointerException, so a null direction never reaches the
    // default branch.
    switch (attachmentSyncDirection) {
    case BIDIRECTIONAL:
      return GenerateGeodatabaseParameters.AttachmentSyncDirection.BIDIRECTIONAL;
    case UPLOAD:
      return GenerateGeodatabaseParameters.AttachmentSyncDirection.UPLOAD;
    case NONE:
      return GenerateGeodatabaseParameters.AttachmentSyncDirection.NONE;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreAttachmentSyncDirection " + attachmentSyncDirection + " to GenerateGeodatabaseParameters.AttachmentSyncDirection not supported.");
    }
  }

  public static GenerateLayerOption.QueryOption toGenerateLayerQueryOption(CoreGenerateLayerQueryOption coreQueryOption) {

    switch (coreQueryOption) {
    case ALL:
      return GenerateLayerOption.QueryOption.ALL;
    case NONE:
      return GenerateLayerOption.QueryOption.NONE;
    case USEFILTER:
      return GenerateLayerOption.QueryOption.USE_FILTER;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreGenerateLayerQueryOption " + coreQueryOption + " to GenerateLayerOption.Query not supported.");
    }
   }

  public static SyncGeodatabaseParameters.SyncDirection toSyncDirection(CoreSyncDirection syncDirection) {

    switch (syncDirection) {
    case BIDIRECTIONAL:
      return SyncGeodatabaseParameters.SyncDirection.BIDIRECTIONAL;
    case UPLOAD:
      return SyncGeodatabaseParameters.SyncDirection.UPLOAD;
    case DOWNLOAD:
      return SyncGeodatabaseParameters.SyncDirection.DOWNLOAD;
    case NONE:
      return SyncGeodatabaseParameters.SyncDirection.NONE;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreSyncDirection " + syncDirection + " to SyncGeodatabaseParameters.SyncDirection not supported.");
    }
  }

  /**
   * A null unit maps to null, and an unlisted unit throws UnsupportedOperationException.
   */
  public static GeoprocessingLinearUnit.Unit toLinearUnit(CoreGeoprocessingLinearUnits linearUnit) {
    if (linearUnit == null) {
      return null;
    }
    GeoprocessingLinearUnit.Unit linearUnitsL;
    switch (linearUnit) {
    case CENTIMETER:
      linearUnitsL = GeoprocessingLinearUnit.Unit.CENTIMETER;
      break;
    case DECIMETER:
      linearUnitsL = GeoprocessingLinearUnit.Unit.DECIMETER;
      break;
    case KILOMETER:
      linearUnitsL = GeoprocessingLinearUnit.Unit.KILOMETER;
      break;
    case METER:
      linearUnitsL = GeoprocessingLinearUnit.Unit.METER;
      break;
    case MILLIMETER:
      linearUnitsL = GeoprocessingLinearUnit.Unit.MILLIMETER;
      break;
    case POINT:
      linearUnitsL = GeoprocessingLinearUnit.Unit.POINT;
      break;
    case USNAUTICALMILE:
      linearUnitsL = GeoprocessingLinearUnit.Unit.US_NAUTICAL_MILE;
      break;
    case USSURVEYFOOT:
      linearUnitsL = GeoprocessingLinearUnit.Unit.US_SURVEY_FOOT;
      break;
    case USSURVEYINCH:
      linearUnitsL = GeoprocessingLinearUnit.Unit.US_SURVEY_INCH;
      break;
    case USSURVEYMILE:
      linearUnitsL = GeoprocessingLinearUnit.Unit.US_SURVEY_MILE;
      break;
    case USSURVEYYARD:
      linearUnitsL = GeoprocessingLinearUnit.Unit.US_SURVEY_YARD;
      break;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreGeoprocessingLinearUnits " + linearUnit + " to GeoprocessingLinearUnit.Unit not supported.");
    }
    return linearUnitsL;
  }

  /**
   * A null paramType throws NullPointerException from the switch. Any type not listed throws
   * UnsupportedOperationException.
   */
  public static GeoprocessingParameter.Type toParameterType(CoreGeoprocessingParameterType paramType) {

    GeoprocessingParameter.Type type;
    switch (paramType) {
    case GEOPROCESSINGBOOLEAN:
      type = GeoprocessingParameter.Type.GEOPROCESSING_BOOLEAN;
      break;
    case GEOPROCESSINGDATAFILE:
      type = GeoprocessingParameter.Type.GEOPROCESSING_DATA_FILE;
      break;
    case GEOPROCESSINGDATE:
      type = GeoprocessingParameter.Type.GEOPROCESSING_DATE;
      break;
    case GEOPROCESSINGDOUBLE:
      type = GeoprocessingParameter.Type.GEOPROCESSING_DOUBLE;
      break;
    case GEOPROCESSINGLINEARUNIT:
      type = GeoprocessingParameter.Type.GEOPROCESSING_LINEAR_UNIT;
      break;
    case GEOPROCESSINGLONG:
      type = GeoprocessingParameter.Type.GEOPROCESSING_LONG;
      break;
    case GEOPROCESSINGMULTIVALUE:
      type = GeoprocessingParameter.Type.GEOPROCESSING_MULTI_VALUE;
      break;
    case GEOPROCESSINGUNKNOWNPARAMETER:
      type = GeoprocessingParameter.Type.GEOPROCESSING_UNKNOWN_PARAMETER;
      break;
    case GEOPROCESSINGRASTER:
      type = GeoprocessingParameter.Type.GEOPROCESSING_RASTER;
      break;
    case GEOPROCESSINGSTRING:
      type = GeoprocessingParameter.Type.GEOPROCESSING_STRING;
      break;
    case GEOPROCESSINGFEATURES:
      type = GeoprocessingParameter.Type.GEOPROCESSING_FEATURES;
      break;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreGeoprocessingParameterType " + paramType + " to GeoprocessingParameter.Type not supported.");
    }
    return type;
  }

  /**
   * Picks the public wrapper from the type the parameter reports. Each cast assumes the reported
   * type matches the object's runtime class; a mismatch throws ClassCastException.
   */
  public static GeoprocessingParameter toGeoprocessingParameter(CoreGeoprocessingParameter param) {

    if (param != null) {

      switch (param.getParameterType()) {
      case GEOPROCESSINGBOOLEAN:
        return GeoprocessingBoolean.createFromInternal((CoreGeoprocessingBoolean) param);
      case GEOPROCESSINGDATE:
        return GeoprocessingDate.createFromInternal((CoreGeoprocessingDate) param);
      case GEOPROCESSINGLONG:
        return GeoprocessingLong.createFromInternal((CoreGeoprocessingLong) param);
      case GEOPROCESSINGDOUBLE:
        return GeoprocessingDouble.createFromInternal((CoreGeoprocessingDouble) param);
      case GEOPROCESSINGLINEARUNIT:
        return GeoprocessingLinearUnit.createFromInternal((CoreGeoprocessingLinearUnit) param);
      case GEOPROCESSINGSTRING:
        return GeoprocessingString.createFromInternal((CoreGeoprocessingString) param);
      case GEOPROCESSINGMULTIVALUE:
        return GeoprocessingMultiValue.createFromInternal((CoreGeoprocessingMultiValue) param);
      case GEOPROCESSINGDATAFILE:
        return GeoprocessingDataFile.createFromInternal((CoreGeoprocessingDataFile) param);
      case GEOPROCESSINGFEATURES:
        return GeoprocessingFeatures.createFromInternal((CoreGeoprocessingFeatures) param);
      case GEOPROCESSINGRASTER:
        return GeoprocessingRaster.createFromInternal((CoreGeoprocessingRaster) param);
      case GEOPROCESSINGUNKNOWNPARAMETER:
        return GeoprocessingUnknownParameter.createFromInternal((CoreGeoprocessingUnknownParameter) param);
      // Unlike toParameterType, an unlisted type yields null here rather than an exception.
      default:
        return null;
      }
    }
    // A null param also yields null.
    return null;
  }

  /**
   * A null direction maps to null, and only INPUT and OUTPUT are accepted.
   */
  public static GeoprocessingParameterInfo.Direction toParameterDirection(CoreGeoprocessingParameterDirection direction) {
    if (direction != null) {
      GeoprocessingParameterInfo.Direction paramDirection;
      switch (direction) {
      case INPUT:
        paramDirection = GeoprocessingParameterInfo.Direction.INPUT;
        break;
      case OUTPUT:
        paramDirection = GeoprocessingParameterInfo.Direction.OUTPUT;
        break;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreGeoprocessingParameterDirection " + direction + " to GeoprocessingParameterInfo.Direction not supported.");
      }
      return paramDirection;
    }
    return null;
  }

  /**
   * A null execution type maps to null.
   */
  public static GeoprocessingParameters.ExecutionType toExecutionType(CoreGeoprocessingExecutionType executionType) {
    if (executionType == null) {
      return null;
    }
    GeoprocessingParameters.ExecutionType jobType;
    switch (executionType) {
    case ASYNCHRONOUSSUBMIT:
      jobType = GeoprocessingParameters.ExecutionType.ASYNCHRONOUS_SUBMIT;
      break;
    case SYNCHRONOUSEXECUTE:
      jobType = GeoprocessingParameters.ExecutionType.SYNCHRONOUS_EXECUTE;
      break;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreGeoprocessingExecutionType " + executionType + " to GeoprocessingParameters.ExecutionType not supported.");
    }
    return jobType;
  }

  /**
   * A null filter throws NullPointerException from the switch.
   */
  public static GenerateOfflineMapParameters.DestinationTableRowFilter toDestinationTableRowFilter(CoreDestinationTableRowFilter destinationTableRowFilter) {
    switch (destinationTableRowFilter) {
    case ALL:
      return GenerateOfflineMapParameters.DestinationTableRowFilter.ALL;
    case RELATEDONLY:
      return GenerateOfflineMapParameters.DestinationTableRowFilter.RELATED_ONLY;
    default:
      // If this call returns normally, the method returns null.
      ConversionErrors.throwCoreToPublic(GenerateOfflineMapParameters.DestinationTableRowFilter.class, destinationTableRowFilter);
      return null;
    }
  }

  public static GenerateOfflineMapParameters.ReturnLayerAttachmentOption toReturnLayerAttachmentOption(
      CoreReturnLayerAttachmentOption returnLayerAttachmentOption) {
    switch (returnLayerAttachmentOption) {
    case ALLLAYERS:
      return GenerateOfflineMapParameters.ReturnLayerAttachmentOption.ALL_LAYERS;
    case READONLYLAYERS:
      return GenerateOfflineMapParameters.ReturnLayerAttachmentOption.READ_ONLY_LAYERS;
    case EDITABLELAYERS:
      return GenerateOfflineMapParameters.ReturnLayerAttachmentOption.EDITABLE_LAYERS;
    case NONE:
      return GenerateOfflineMapParameters.ReturnLayerAttachmentOption.NONE;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreReturnLayerAttachmentOption " + returnLayerAttachmentOption + " to GenerateOfflineMapParameters.ReturnLayerAttachmentOption not supported.");
    }
  }

  public static OfflineMapParametersKey.Type toOfflineMapParametersKeyType(CoreOfflineMapParametersKeyType keyType) {
    // A null key type throws NullPointerException from the switch.
    switch (keyType) {
    case GENERATEGEODATABASE:
      return OfflineMapParametersKey.Type.GENERATE_GEODATABASE;
    case EXPORTVECTORTILES:
      return OfflineMapParametersKey.Type.EXPORT_VECTOR_TILES;
    case EXPORTTILECACHE:
      return OfflineMapParametersKey.Type.EXPORT_TILE_CACHE;
    default:
      // If this call returns normally, the method returns null.
      ConversionErrors.throwCoreToPublic(OfflineMapParametersKey.Type.class, keyType);
      return null;
    }
  }

  /**
   * A null dateTime maps to null. Otherwise the conversion is left to CalendarConverter.
   */
  public static Calendar toCalendar(CoreDateTime dateTime) {

    return dateTime != null ? CalendarConverter.toCalendar(dateTime.getDateTime()) : null;
  }

  /**
   * Decodes a bit mask into statuses: bit 0x01 is ACTIVE, 0x02 NOT_VISIBLE, 0x04 OUT_OF_SCALE,
   * 0x08 LOADING and 0x10 ERROR. Other bits are ignored. For example, 0x0009 gives {ACTIVE,
   * LOADING} and 0x0012 gives {NOT_VISIBLE, ERROR}.
   */
  public static EnumSet<LayerViewStatus> toLayerViewStatuses(int layerViewStatuses) {

    final List<LayerViewStatus> statuses = new ArrayList<>();

    // Each test compares against the mask's own value, so it is true exactly when that single bit
    // is set.
    if ((layerViewStatuses & 0x0001) == 1) {
      statuses.add(LayerViewStatus.ACTIVE);
    }

    if ((layerViewStatuses & 0x0010) == 16) {
      statuses.add(LayerViewStatus.ERROR);
    }

    if ((layerViewStatuses & 0x0008) == 8) {
      statuses.add(LayerViewStatus.LOADING);
    }

    if ((layerViewStatuses & 0x0002) == 2) {
      statuses.add(LayerViewStatus.NOT_VISIBLE);
    }

    if ((layerViewStatuses & 0x0004) == 4) {
      statuses.add(LayerViewStatus.OUT_OF_SCALE);
    }

    // EnumSet.copyOf on a plain List throws IllegalArgumentException when the list is empty. A
    // mask with none of the five bits set, such as 0, therefore ends in that exception rather than
    // an empty set.
    return EnumSet.copyOf(statuses);
  }

  /**
   * Reads the int as packed ARGB: alpha in bits 24-31, red in 16-23, green in 8-15 and blue in
   * 0-7. The channels are passed as red, green, blue, then alpha. For example, 0x80FF0000 gives
   * (255, 0, 0, 128).
   */
  public static CoreColor toCoreColor(int color) {
    // The shift is arithmetic and copies the sign bit, but masking each channel with 0xFF keeps
    // every value in 0-255. Without the mask, an alpha of 0x80 or more would come out negative.
    return new CoreRGBColor((short) ((color >> 16) & 0xFF), (short) ((color >> 8) & 0xFF), (short) (color & 0xFF), (short) ((color >> 24) & 0xFF));
  }

  /**
   * Takes ownership of coreDictionary and disposes it before returning, so the caller must not use
   * it afterwards. A null dictionary throws NullPointerException. Every key must convert to a
   * Layer or the cast throws ClassCastException. The result is unmodifiable.
   */
  public static Map<Layer, Object> toMap(CoreDictionary coreDictionary) {

    HashMap<Layer, Object> dictionary = new HashMap<>();
    CoreArray keys = coreDictionary.getKeys();

    if (keys != null) {
      for (long i = 0; i < keys.size(); i++) {
        CoreElement key = keys.getElement(i);
        Layer publicKey = (Layer) CoreElementConverter.toObject(key);
        // The value is looked up with the core key element, so the key may only be released after
        // this lookup.
        Object value = CoreElementConverter.toObject(coreDictionary.getValue(key));
        // If two keys convert to equal Layer objects, the later entry replaces the earlier one.
        dictionary.put(publicKey, value);
        key.release();
      }
      // The key array is disposed only when one was returned. The dictionary itself is disposed on
      // both paths.
      keys.dispose();
    }
    coreDictionary.dispose();

    return Collections.unmodifiableMap(dictionary);
  }

}
