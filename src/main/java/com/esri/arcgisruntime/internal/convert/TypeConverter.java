package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.LicenseLevel;
import com.esri.arcgisruntime.LicenseStatus;
import com.esri.arcgisruntime.LicenseType;
import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.arcgisservices.AntiAliasingMode;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceSublayerInfo;
import com.esri.arcgisruntime.arcgisservices.IdInfo;
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement;
import com.esri.arcgisruntime.arcgisservices.MapServiceLayerIdInfo;
import com.esri.arcgisruntime.arcgisservices.PixelType;
import com.esri.arcgisruntime.arcgisservices.RelationshipCardinality;
import com.esri.arcgisruntime.arcgisservices.RelationshipRole;
import com.esri.arcgisruntime.arcgisservices.ServiceSourceType;
import com.esri.arcgisruntime.arcgisservices.ServiceTimeInfo;
import com.esri.arcgisruntime.arcgisservices.TextAntiAliasingMode;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.arcgisservices.TimeUnit;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.geometry.ExtendOptions;
import com.esri.arcgisruntime.internal.jni.CoreAntialiasingMode;
import com.esri.arcgisruntime.internal.jni.CoreColor;
import com.esri.arcgisruntime.internal.jni.CoreErrorDomain;
import com.esri.arcgisruntime.internal.jni.CoreFeatureLayerServiceType;
import com.esri.arcgisruntime.internal.jni.CoreIdInfo;
import com.esri.arcgisruntime.internal.jni.CoreJobStatus;
import com.esri.arcgisruntime.internal.jni.CoreLabelingPlacement;
import com.esri.arcgisruntime.internal.jni.CoreLicenseLevel;
import com.esri.arcgisruntime.internal.jni.CoreLicenseStatus;
import com.esri.arcgisruntime.internal.jni.CoreLicenseType;
import com.esri.arcgisruntime.internal.jni.CoreMapServiceLayerIdInfo;
import com.esri.arcgisruntime.internal.jni.CoreMapServiceSublayerType;
import com.esri.arcgisruntime.internal.jni.CorePixelType;
import com.esri.arcgisruntime.internal.jni.CoreRGBColor;
import com.esri.arcgisruntime.internal.jni.CoreRelationshipCardinality;
import com.esri.arcgisruntime.internal.jni.CoreRelationshipRole;
import com.esri.arcgisruntime.internal.jni.CoreServiceType;
import com.esri.arcgisruntime.internal.jni.CoreTextAntialiasingMode;
import com.esri.arcgisruntime.internal.jni.CoreTileImageFormat;
import com.esri.arcgisruntime.internal.jni.CoreTimeRelation;
import com.esri.arcgisruntime.internal.jni.CoreTimeUnit;
import com.esri.arcgisruntime.internal.jni.CoreUnitSystem;
import java.util.EnumSet;

/**
 * Static converters between core enums and the public API types. Each switch matches constants by
 * name, so ordinals on either side do not matter. A core constant with no case lands in default
 * and either throws or goes through ConversionErrors. Converters differ on null: some return null,
 * some return a fixed value, some throw.
 */
public final class TypeConverter {

  /**
   * Each option maps to its own bit and DEFAULT maps to 0, which lets toExtendOptionsFlags OR
   * several options into one mask. A new constant needs an unused bit, or it will merge with an
   * existing one. A null argument throws NullPointerException at the switch.
   */
  public static int toCoreExtendOptions(ExtendOptions extendOptions){
    switch (extendOptions){
      case DEFAULT:
        return 0;
      case RELOCATE_ENDS:
        return 1;
      case KEEP_END_ATTRIBUTES:
        return 2;
      case NO_END_ATTRIBUTES:
        return 4;
      case DO_NOT_EXTEND_FROM_START_POINT:
        return 8;
      case DO_NOT_EXTEND_FROM_END_POINT:
        return 16;
      default:
        throw new UnsupportedOperationException("Conversion from ExtendOptions "+extendOptions+" to CoreGeometryExtendOptions not supported.");
    }
  }

  /**
   * Only CoreRGBColor is converted, and any other CoreColor subclass throws
   * UnsupportedOperationException. The null check runs first, so the error message's getClass call
   * is never reached with null.
   */
  public static int toArgb(CoreColor color) {
    Preconditions.checkNotNull(color, "color");
    if (color instanceof CoreRGBColor) {
      // getColor is narrowed to int, so only its low 32 bits count, laid out as 0xAABBGGRR. The
      // masks are applied before the shifts, so the sign bit of the >> operand is already cleared
      // and cannot smear into the result. Example: 0xFF332211 becomes 0xFF112233, with alpha 0xFF
      // and green 0x22 left in place.
      int rgb = (int)((CoreRGBColor) color).getColor();
      // swap the red and blue channels, keep alpha and green
      return ((rgb & 0xff0000) >> 16) | (rgb & 0xff00ff00) | ((rgb & 0xff) << 16);
    } else {
      throw new UnsupportedOperationException("Cannot convert " + color.getClass().getSimpleName() + " to argb");
    }
  }
  
  /**
   * ORs together the bit of every option in the set. Example: {RELOCATE_ENDS, NO_END_ATTRIBUTES}
   * gives 1 | 4 = 5. An empty set and a set holding only DEFAULT both give 0. A null set throws
   * NullPointerException in the loop.
   */
  public static int toExtendOptionsFlags(EnumSet<ExtendOptions> extendOptionsEnumSet){
   int result = 0;
    for (ExtendOptions extendOptions : extendOptionsEnumSet){
      result |= toCoreExtendOptions(extendOptions);
    }
    return result;
  }


  /**
   * This method never throws. Null and every domain other than the two listed map to UNKNOWN.
   */
  public static ArcGISRuntimeException.ErrorDomain toErrorDomain(CoreErrorDomain coreErrorDomain) {

    ArcGISRuntimeException.ErrorDomain domain = ArcGISRuntimeException.ErrorDomain.UNKNOWN;
    if (coreErrorDomain != null) {
      switch (coreErrorDomain) {
        case ARCGISRUNTIME:
          domain = ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME;
          break;
        case ARCGISSERVER:
          domain = ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER;
          break;
        default:
          domain = ArcGISRuntimeException.ErrorDomain.UNKNOWN;
          break;
      }
    }

    return domain;
  }

  /**
   * There is no null guard, and switching on a null enum throws NullPointerException. This differs
   * from toAntiAliasingMode or toTimeUnit, which return null. The same holds for toLicenseStatus,
   * toLicenseType, toFeatureLayerServiceType, toSublayerServiceType, toPixelType, both
   * relationship converters and toTileImageFormat.
   */
  public static LicenseLevel toLicenseLevel(CoreLicenseLevel coreLicenseLevel) {
    switch (coreLicenseLevel) {
      case LITE:
        return LicenseLevel.LITE;
      case BASIC:
        return LicenseLevel.BASIC;
      case DEVELOPER:
        return LicenseLevel.DEVELOPER;
      case STANDARD:
        return LicenseLevel.STANDARD;
      case ADVANCED:
        return LicenseLevel.ADVANCED;
      default:
        throw new UnsupportedOperationException("Conversion from CoreLicenseLevel " + coreLicenseLevel + " to LicenseLevel is not supported.");
    }
  }

  public static LicenseStatus toLicenseStatus(CoreLicenseStatus coreLicenseStatus) {
    switch (coreLicenseStatus) {
      case EXPIRED:
        return LicenseStatus.EXPIRED;
      case INVALID:
        return LicenseStatus.INVALID;
      case LOGINREQUIRED:
        return LicenseStatus.LOGIN_REQUIRED;
      case VALID:
        return LicenseStatus.VALID;
      default:
        throw new UnsupportedOperationException("Conversion from CoreLicenseStatus " + coreLicenseStatus + " to LicenseStatus is not supported.");
    }
  }

  public static LicenseType toLicenseType(CoreLicenseType coreLicenseType) {
    switch (coreLicenseType) {
      case DEVELOPER:
        return LicenseType.DEVELOPER;
      case NAMEDUSER:
        return LicenseType.NAMED_USER;
      case LICENSEKEY:
        return LicenseType.LICENSE_KEY;
      default:
        // A return is still required after this call because the compiler does not treat the call
        // as ending the method. Null comes back only if the call returns normally. The same
        // applies to the other converters that use ConversionErrors.
        ConversionErrors.throwCoreToPublic(LicenseType.class, coreLicenseType);
        return null;
    }
  }

  public static UnitSystem toUnitSystem(CoreUnitSystem coreUnitSystem) {
    // The null check runs before the switch, which would otherwise throw NullPointerException on a
    // null enum.
    Preconditions.checkNotNull(coreUnitSystem, "coreUnitSystem");
    UnitSystem unitSystem = null;
    switch (coreUnitSystem) {
      case IMPERIAL:
        unitSystem = UnitSystem.IMPERIAL;
        break;
      case METRIC:
        unitSystem = UnitSystem.METRIC;
        break;
      default:
        // If this call returns, unitSystem stays null and null is returned.
        ConversionErrors.throwCoreToPublic(UnitSystem.class, coreUnitSystem);
        break;
    }
    return unitSystem;
  }

  /**
   * Null in gives null out, while an unmapped constant throws UnsupportedOperationException.
   */
  public static AntiAliasingMode toAntiAliasingMode(CoreAntialiasingMode coreAntialiasingMode) {
    AntiAliasingMode antiAliasingMode = null;
    if (coreAntialiasingMode != null) {
      switch (coreAntialiasingMode) {
        case BEST:
          antiAliasingMode = AntiAliasingMode.BEST;
          break;
        case FAST:
          antiAliasingMode = AntiAliasingMode.FAST;
          break;
        case FASTEST:
          antiAliasingMode = AntiAliasingMode.FASTEST;
          break;
        case NONE:
          antiAliasingMode = AntiAliasingMode.NONE;
          break;
        case NORMAL:
          antiAliasingMode = AntiAliasingMode.NORMAL;
          break;
        default:
          throw new UnsupportedOperationException("Conversion from CoreAntialiasingMode " + coreAntialiasingMode + " to AntialiasingMode is not supported.");
      }
    }
    return antiAliasingMode;
  }

  public static ArcGISFeatureLayerInfo.ServiceType toFeatureLayerServiceType(CoreFeatureLayerServiceType coreFeatureLayerServiceType){
   ArcGISFeatureLayerInfo.ServiceType serviceType = null;
    switch (coreFeatureLayerServiceType) {
      case LAYER:
        serviceType = ArcGISFeatureLayerInfo.ServiceType.LAYER;
        break;
      case TABLE:
        serviceType = ArcGISFeatureLayerInfo.ServiceType.TABLE;
        break;
      case GROUPLAYER:
        serviceType = ArcGISFeatureLayerInfo.ServiceType.GROUP_LAYER;
        break;
      case UNKNOWN:
        serviceType = ArcGISFeatureLayerInfo.ServiceType.UNKNOWN;
        break;
      default:
        // No break is needed because default is the last label. If the call returns, serviceType
        // stays null.
        ConversionErrors.throwCoreToPublic(ArcGISFeatureLayerInfo.ServiceType.class, coreFeatureLayerServiceType);
    }
    return serviceType;
  }

  public static ArcGISMapServiceSublayerInfo.ServiceType toSublayerServiceType(CoreMapServiceSublayerType coreMapServiceSubLayerType) {
    switch (coreMapServiceSubLayerType) {
      case FEATURELAYER:
        return ArcGISMapServiceSublayerInfo.ServiceType.FEATURE_LAYER;
      case TABLE:
        return ArcGISMapServiceSublayerInfo.ServiceType.TABLE;
      case GROUPLAYER:
        return ArcGISMapServiceSublayerInfo.ServiceType.GROUP_LAYER;
      case RASTERLAYER:
        return ArcGISMapServiceSublayerInfo.ServiceType.RASTER_LAYER;
      case NETWORKANALYSISLAYER:
        return ArcGISMapServiceSublayerInfo.ServiceType.NETWORK_ANALYSIS_LAYER;
      case UNKNOWN:
        return ArcGISMapServiceSublayerInfo.ServiceType.UNKNOWN;
      default:
        ConversionErrors.throwCoreToPublic(ArcGISMapServiceSublayerInfo.ServiceType.class, coreMapServiceSubLayerType);
        return null;
    }
  }

  /**
   * The type tag, not instanceof, picks the factory. The cast on the MAPSERVICELAYERIDINFO branch
   * relies on the tag matching the object's class and throws ClassCastException if it does not.
   * Null in gives null out.
   */
  public static IdInfo toIdInfo(CoreIdInfo coreIdInfo) {
    IdInfo idInfo = null;
    if (coreIdInfo != null) {
      switch (coreIdInfo.getIdInfoType()) {
        case IDINFO:
          idInfo = IdInfo.createFromInternal(coreIdInfo);
          break;
        case MAPSERVICELAYERIDINFO:
          idInfo = MapServiceLayerIdInfo.createFromInternal((CoreMapServiceLayerIdInfo) coreIdInfo);
          break;
        default:
          ConversionErrors.throwCoreToPublic(IdInfo.class, coreIdInfo);
      }
    }
    return idInfo;
  }


  /**
   * Null in gives null out, as in toAntiAliasingMode. Every listed constant maps to the public
   * constant of the same words split by underscores.
   */
  public static LabelingPlacement toLabelingPlacement(CoreLabelingPlacement placement) {

    LabelingPlacement labelingPlacement = null;
    if (placement != null) {
      switch (placement) {
        case LINEABOVEAFTER:
          labelingPlacement = LabelingPlacement.LINE_ABOVE_AFTER;
          break;
        case LINEABOVEALONG:
          labelingPlacement = LabelingPlacement.LINE_ABOVE_ALONG;
          break;
        case LINEABOVEBEFORE:
          labelingPlacement = LabelingPlacement.LINE_ABOVE_BEFORE;
          break;
        case LINEABOVEEND:
          labelingPlacement = LabelingPlacement.LINE_ABOVE_END;
          break;
        case LINEABOVESTART:
          labelingPlacement = LabelingPlacement.LINE_ABOVE_START;
          break;
        case LINEBELOWAFTER:
          labelingPlacement = LabelingPlacement.LINE_BELOW_AFTER;
          break;
        case LINEBELOWALONG:
          labelingPlacement = LabelingPlacement.LINE_BELOW_ALONG;
          break;
        case LINEBELOWBEFORE:
          labelingPlacement = LabelingPlacement.LINE_BELOW_BEFORE;
          break;
        case LINEBELOWEND:
          labelingPlacement = LabelingPlacement.LINE_BELOW_END;
          break;
        case LINEBELOWSTART:
          labelingPlacement = LabelingPlacement.LINE_BELOW_START;
          break;
        case LINECENTERAFTER:
          labelingPlacement = LabelingPlacement.LINE_CENTER_AFTER;
          break;
        case LINECENTERALONG:
          labelingPlacement = LabelingPlacement.LINE_CENTER_ALONG;
          break;
        case LINECENTERBEFORE:
          labelingPlacement = LabelingPlacement.LINE_CENTER_BEFORE;
          break;
        case LINECENTEREND:
          labelingPlacement = LabelingPlacement.LINE_CENTER_END;
          break;
        case LINECENTERSTART:
          labelingPlacement = LabelingPlacement.LINE_CENTER_START;
          break;
        case POINTABOVECENTER:
          labelingPlacement = LabelingPlacement.POINT_ABOVE_CENTER;
          break;
        case POINTABOVELEFT:
          labelingPlacement = LabelingPlacement.POINT_ABOVE_LEFT;
          break;
        case POINTABOVERIGHT:
          labelingPlacement = LabelingPlacement.POINT_ABOVE_RIGHT;
          break;
        case POINTBELOWCENTER:
          labelingPlacement = LabelingPlacement.POINT_BELOW_CENTER;
          break;
        case POINTBELOWLEFT:
          labelingPlacement = LabelingPlacement.POINT_BELOW_LEFT;
          break;
        case POINTBELOWRIGHT:
          labelingPlacement = LabelingPlacement.POINT_BELOW_RIGHT;
          break;
        case POINTCENTERCENTER:
          labelingPlacement = LabelingPlacement.POINT_CENTER_CENTER;
          break;
        case POINTCENTERLEFT:
          labelingPlacement = LabelingPlacement.POINT_CENTER_LEFT;
          break;
        case POINTCENTERRIGHT:
          labelingPlacement = LabelingPlacement.POINT_CENTER_RIGHT;
          break;
        case POLYGONALWAYSHORIZONTAL:
          labelingPlacement = LabelingPlacement.POLYGON_ALWAYS_HORIZONTAL;
          break;
        default:
          throw new UnsupportedOperationException(
              "Conversion from CoreLabelingPlacement " + placement + " to LabelingPlacement is not supported.");
      }
    }
    return labelingPlacement;
  }

  public static PixelType toPixelType(CorePixelType corePixelType) {
    switch (corePixelType) {
      case FLOAT32:
        return PixelType.FLOAT_32_BIT;
      case FLOAT64:
        return PixelType.FLOAT_64_BIT;
      case INT8:
        return PixelType.INTEGER_8_BIT;
      case INT16:
        return PixelType.INTEGER_16_BIT;
      case INT32:
        return PixelType.INTEGER_32_BIT;
      case UINT1:
        return PixelType.UNSIGNED_1_BIT;
      case UINT2:
        return PixelType.UNSIGNED_2_BIT;
      case UINT4:
        return PixelType.UNSIGNED_4_BIT;
      case UINT8:
        return PixelType.UNSIGNED_8_BIT;
      case UINT16:
        return PixelType.UNSIGNED_16_BIT;
      case UINT32:
        return PixelType.UNSIGNED_32_BIT;
      case UNKNOWN:
        return PixelType.UNKNOWN;
      default:
        ConversionErrors.throwCoreToPublic(PixelType.class, corePixelType);
        return null;
    }
  }

  public static RelationshipCardinality toRelationshipCardinality(CoreRelationshipCardinality cardinality) {
    switch (cardinality) {
      case ONETOONE:
        return RelationshipCardinality.ONE_TO_ONE;
      case ONETOMANY:
        return RelationshipCardinality.ONE_TO_MANY;
      case MANYTOMANY:
        return RelationshipCardinality.MANY_TO_MANY;
      default:
        ConversionErrors.throwCoreToPublic(RelationshipCardinality.class, cardinality);
        return null;
    }
  }

  public static RelationshipRole toRelationshipRole(CoreRelationshipRole role) {
    switch (role) {
      case ORIGIN:
        return RelationshipRole.ORIGIN;
      case DESTINATION:
        return RelationshipRole.DESTINATION;
      default:
        ConversionErrors.throwCoreToPublic(RelationshipRole.class, role);
        return null;
    }
  }

  /**
   * Null in gives null out. An unrecognised core type throws instead of falling back to UNKNOWN.
   */
  public static ServiceSourceType toServiceSourceType(CoreServiceType coreServiceSourceType) {
    ServiceSourceType serviceSourceType = null;
    if (coreServiceSourceType != null) {
      switch (coreServiceSourceType) {
        case FEATURESERVICE:
          serviceSourceType = ServiceSourceType.FEATURE_SERVICE;
          break;
        case IMAGESERVICE:
          serviceSourceType = ServiceSourceType.IMAGE_SERVICE;
          break;
        case MAPSERVICE:
          serviceSourceType = ServiceSourceType.MAP_SERVICE;
          break;
        case UNKNOWN:
          serviceSourceType = ServiceSourceType.UNKNOWN;
          break;
        default:
          throw new UnsupportedOperationException("Conversion from CoreServiceType " + coreServiceSourceType + " to ServiceSourceType is not supported.");
      }
    }
    return serviceSourceType;
  }

  /**
   * Null in gives null out. An unrecognised relation throws instead of falling back to UNKNOWN.
   */
  public static ServiceTimeInfo.TimeRelation toTimeRelation(CoreTimeRelation timeRelation) {
    ServiceTimeInfo.TimeRelation relation = null;
    if (timeRelation != null) {
      switch (timeRelation) {
        case OVERLAPS:
          relation = ServiceTimeInfo.TimeRelation.OVERLAPS;
          break;
        case AFTERSTARTOVERLAPSEND:
          relation = ServiceTimeInfo.TimeRelation.AFTER_START_OVERLAPS_END;
          break;
        case OVERLAPSSTARTWITHINEND:
          relation = ServiceTimeInfo.TimeRelation.OVERLAPS_START_WITHIN_END;
          break;
        case UNKNOWN:
          relation = ServiceTimeInfo.TimeRelation.UNKNOWN;
          break;
        default:
          throw new UnsupportedOperationException("Conversion from CoreTimeRelation " + timeRelation + " to TimeRelation is not supported.");
      }
    }
    return relation;
  }

  /**
   * Null maps to NONE rather than null, so callers always receive a value. The explicit NONE case
   * yields that same value.
   */
  public static TextAntiAliasingMode toTextAntiAliasingMode(CoreTextAntialiasingMode coreTextAntialiasingMode) {
    TextAntiAliasingMode textAntiAliasingMode = TextAntiAliasingMode.NONE;
    if (coreTextAntialiasingMode != null) {
      switch (coreTextAntialiasingMode) {
        case FORCE:
          textAntiAliasingMode = TextAntiAliasingMode.FORCE;
          break;
        case NONE:
          textAntiAliasingMode = TextAntiAliasingMode.NONE;
          break;
        case NORMAL:
          textAntiAliasingMode = TextAntiAliasingMode.NORMAL;
          break;
        default:
          throw new UnsupportedOperationException("Conversion from CoreTextAntialiasingMode " + coreTextAntialiasingMode + " to TextAntialiasingMode is not supported.");
      }
    }
    return textAntiAliasingMode;
  }

  public static TileInfo.ImageFormat toTileImageFormat(CoreTileImageFormat coreTileImageFormat) {
    switch (coreTileImageFormat) {
      case JPG:
        return TileInfo.ImageFormat.JPG;
      case LERC:
        return TileInfo.ImageFormat.LERC;
      case MIXED:
        return TileInfo.ImageFormat.MIXED;
      case PNG:
        return TileInfo.ImageFormat.PNG;
      case PNG8:
        return TileInfo.ImageFormat.PNG8;
      case PNG24:
        return TileInfo.ImageFormat.PNG24;
      case PNG32:
        return TileInfo.ImageFormat.PNG32;
      case UNKNOWN:
        return TileInfo.ImageFormat.UNKNOWN;
      default:
        throw new UnsupportedOperationException("Conversion from CoreTileImageFormat " + coreTileImageFormat + " to TileInfo.ImageFormat not supported.");
    }
  }

  /**
   * Null in gives null out. An unrecognised unit throws instead of falling back to UNKNOWN.
   */
  public static TimeUnit toTimeUnit(CoreTimeUnit timeUnit) {
    TimeUnit time = null;
    if (timeUnit != null) {
      switch (timeUnit) {
        case CENTURIES:
          time = TimeUnit.CENTURIES;
          break;
        case DAYS:
          time = TimeUnit.DAYS;
          break;
        case DECADES:
          time = TimeUnit.DECADES;
          break;
        case HOURS:
          time = TimeUnit.HOURS;
          break;
        case MILLISECONDS:
          time = TimeUnit.MILLISECONDS;
          break;
        case MINUTES:
          time = TimeUnit.MINUTES;
          break;
        case MONTHS:
          time = TimeUnit.MONTHS;
          break;
        case SECONDS:
          time = TimeUnit.SECONDS;
          break;
        case WEEKS:
          time = TimeUnit.WEEKS;
          break;
        case YEARS:
          time = TimeUnit.YEARS;
          break;
        case UNKNOWN:
          time = TimeUnit.UNKNOWN;
          break;
        default:
          throw new UnsupportedOperationException("Conversion from CoreTimeUnit " + timeUnit + " to TimeUnit is not supported.");
      }
    }
    return time;
  }

  /**
   * Null is checked before the switch. An unmapped status such as one added on the core side
   * throws UnsupportedOperationException.
   */
  public static Job.Status toJobStatus(CoreJobStatus coreJobStatus) {
    Preconditions.checkNotNull(coreJobStatus, "coreJobStatus");
    switch (coreJobStatus) {
      case NOTSTARTED:
        return Job.Status.NOT_STARTED;
      case STARTED:
        return Job.Status.STARTED;
      case PAUSED:
        return Job.Status.PAUSED;
      case SUCCEEDED:
        return Job.Status.SUCCEEDED;
      case FAILED:
        return Job.Status.FAILED;
      default:
        throw new UnsupportedOperationException("Conversion from CoreJobStatus " + coreJobStatus + " to Job.Status not supported.");
    }
  }
}
