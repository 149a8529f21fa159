package com.esri.arcgisruntime.internal.convert;
import com.esri.arcgisruntime.internal.jni.CoreGeoPackageRaster;
import com.esri.arcgisruntime.internal.jni.CoreGraphicType;
import com.esri.arcgisruntime.internal.jni.CoreImageServiceRaster;
import com.esri.arcgisruntime.internal.jni.CoreMosaicDatasetRaster;
import com.esri.arcgisruntime.internal.jni.CoreNormalizationType;
import com.esri.arcgisruntime.internal.jni.CoreAxisOrder;
import com.esri.arcgisruntime.internal.jni.CorePansharpenType;
import com.esri.arcgisruntime.internal.jni.CorePortalItemAccess;
import com.esri.arcgisruntime.internal.jni.CorePortalItemType;
import com.esri.arcgisruntime.internal.jni.CoreRaster;
import com.esri.arcgisruntime.internal.jni.CoreSlopeType;
import com.esri.arcgisruntime.internal.jni.CoreTourStatus;
import com.esri.arcgisruntime.internal.jni.CoreViewpointType;
import com.esri.arcgisruntime.internal.jni.CoreWmsVersion;
import com.esri.arcgisruntime.ogc.kml.KmlPlacemark;
import com.esri.arcgisruntime.ogc.kml.KmlTourStatus;
import com.esri.arcgisruntime.ogc.kml.KmlViewpoint;
import com.esri.arcgisruntime.ogc.wfs.OgcAxisOrder;
import com.esri.arcgisruntime.ogc.wms.WmsVersion;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.raster.GeoPackageRaster;
import com.esri.arcgisruntime.raster.ImageServiceRaster;
import com.esri.arcgisruntime.raster.MosaicDatasetRaster;
import com.esri.arcgisruntime.raster.RGBRenderer;
import com.esri.arcgisruntime.raster.Raster;
import com.esri.arcgisruntime.raster.SlopeType;
import com.esri.arcgisruntime.symbology.ClassBreaksRenderer;

/**
 * Class that handles generic type conversions from core enums and objects to their public counterparts.
 */
public final class TypeConverter {


  /**
   * Converts the core "KMLGraphicType" to a public "KmlPlacemark.GraphicType".
   *
   * @param graphicType the "KMLGraphicType" to convert to "KmlPlacemark.GraphicType"
   * @return a "KmlPlacemark.GraphicType" translated from "KMLGraphicType"
   */
  public static KmlPlacemark.GraphicType convertGraphicType(CoreGraphicType graphicType) {
    // Switching on a null enum throws NullPointerException, so this converter never accepts null.
    // The same holds for every converter here that has no explicit null check.
    switch (graphicType) {
    case NONE:
      return KmlPlacemark.GraphicType.NONE;
    case POINT:
      return KmlPlacemark.GraphicType.POINT;
    case POLYLINE:
      return KmlPlacemark.GraphicType.POLYLINE;
    case POLYGON:
      return KmlPlacemark.GraphicType.POLYGON;
    // The extruded variants are kept distinct from their flat counterparts rather than merged, and
    // each gains an underscore in its public name.
    case EXTRUDEDPOINT:
      return KmlPlacemark.GraphicType.EXTRUDED_POINT;
    case EXTRUDEDPOLYLINE:
      return KmlPlacemark.GraphicType.EXTRUDED_POLYLINE;
    case EXTRUDEDPOLYGON:
      return KmlPlacemark.GraphicType.EXTRUDED_POLYGON;
    // MULTIGEOMETRY becomes MULTI_GEOMETRY.
    case MULTIGEOMETRY:
      return KmlPlacemark.GraphicType.MULTI_GEOMETRY;
    case MODEL:
      return KmlPlacemark.GraphicType.MODEL;
    default:
      // The compiler cannot tell that a method call never returns, so the trailing throw is what
      // lets this branch compile without a return value.
      ConversionErrors.throwUnsupportedConversion("CoreKMLGraphicType", graphicType, "KmlPlacemark.GraphicType");
      // the call above always throws
      throw null;
    }
  }

  /**
   * Converts the core "KMLTourStatus" to a public "KmlTourStatus".
   *
   * @param tourStatus the "KMLTourStatus" to convert to "KmlTourStatus"
   * @return a "KmlTourStatus" translated from "KMLTourStatus"
   */
  public static KmlTourStatus convertTourStatus(CoreTourStatus tourStatus) {
    // A null tour status throws NullPointerException at this switch. There is no null-to-null
    // mapping here.
    switch (tourStatus) {
    case NOTINITIALIZED:
      return KmlTourStatus.NOT_INITIALIZED;
    case INITIALIZING:
      return KmlTourStatus.INITIALIZING;
    case INITIALIZED:
      return KmlTourStatus.INITIALIZED;
    case PAUSED:
      return KmlTourStatus.PAUSED;
    case PLAYING:
      return KmlTourStatus.PLAYING;
    case COMPLETED:
      return KmlTourStatus.COMPLETED;
    default:
      // The return only gives the compiler a value on every path. Unmapped values are reported
      // through throwCoreToPublic.
      ConversionErrors.throwCoreToPublic(KmlTourStatus.class, tourStatus);
      return null;
    }
  }

  /**
   * Converts the core "KMLViewpointType" to a public "KmlViewpoint.Type".
   *
   * @param viewpointType the "KMLViewpointType" to convert to "KmlViewpoint.Type"
   * @return a "KmlViewpoint.Type" translated from "KMLViewpointType"
   */
  public static KmlViewpoint.Type convertViewpointType(CoreViewpointType viewpointType) {
    // Only CAMERA and LOOKAT are mapped. Any other core viewpoint type goes to the default branch.
    switch (viewpointType) {
    case CAMERA:
      return KmlViewpoint.Type.CAMERA;
    case LOOKAT:
      return KmlViewpoint.Type.LOOK_AT;
    default:
      // The type names in this message are plain strings. They will not follow a rename of the
      // enum classes.
      ConversionErrors.throwUnsupportedConversion("CoreKMLViewpointType", viewpointType, "KmlViewpoint.Type");
      // the call above always throws
      throw null;
    }
  }

  /**
   * Converts the core "CoreAxisOrder" to a public "OgcAxisOrder".
   *
   * @param axisOrder the "CoreAxisOrder" to convert to "OgcAxisOrder"
   * @return a "OgcAxisOrder" translated from "CoreAxisOrder"
   */
  public static OgcAxisOrder convertAxisOrder(CoreAxisOrder axisOrder) {
    // The mapping is one to one; only the spelling differs, as in NOSWAP becoming NO_SWAP.
    switch (axisOrder) {
    case AUTO:
      return OgcAxisOrder.AUTO;
    case SWAP:
      return OgcAxisOrder.SWAP;
    case NOSWAP:
      return OgcAxisOrder.NO_SWAP;
    default:
      ConversionErrors.throwCoreToPublic(OgcAxisOrder.class, axisOrder);
      return null;
    }
  }

  /**
   * Converts the core "CoreWmsVersion" to a public "WmsVersion".
   *
   * @param wmsVersion the "CoreWmsVersion" to convert to "WmsVersion"
   * @return a "WmsVersion" translated from "CoreWmsVersion"
   */
  public static WmsVersion convertWmsVersion(CoreWmsVersion wmsVersion) {
    // Core names drop the dots of the version number and public names mark them with underscores:
    // V110 becomes V1_1_0, meaning version 1.1.0.
    switch (wmsVersion) {
    case V110:
      return WmsVersion.V1_1_0;
    case V111:
      return WmsVersion.V1_1_1;
    case V130:
      return WmsVersion.V1_3_0;
    default:
      ConversionErrors.throwCoreToPublic(WmsVersion.class, wmsVersion);
      return null;
    }
  }

  /**
   * Converts the core "CorePortalItemAccess" to a public "PortalItem.Access". Returns {@code null} if the argument is
   * null.
   *
   * @param access the "CorePortalItemAccess" to convert to "PortalItem.Access"
   * @return a "PortalItem.Access" translated from "CorePortalItemAccess"
   */
  public static PortalItem.Access convertPortalItemAccess(CorePortalItemAccess access) {
    // Unlike the KML, axis order and WMS converters, this one accepts a null argument and maps it
    // to null instead of failing in the switch.
    if (access != null)
      switch (access) {
      case ORGANIZATION:
        return PortalItem.Access.ORGANIZATION;
      case PRIVATE:
        return PortalItem.Access.PRIVATE;
      case PUBLIC:
        return PortalItem.Access.PUBLIC;
      case SHARED:
        return PortalItem.Access.SHARED;
      // UNKNOWN is an ordinary value here and maps to PortalItem.Access.UNKNOWN; it does not raise
      // an error.
      case UNKNOWN:
        return PortalItem.Access.UNKNOWN;
      default:
        ConversionErrors.throwCoreToPublic(PortalItem.Access.class, access);
        break;
      }
    // Reached for null input. Otherwise it is reached only if the ConversionErrors call in the
    // default branch returns.
    return null;
  }

  /**
   * Converts the core "CorePortalItemType" to a public "PortalItem.Type". Returns {@code null} if the argument is
   * null.
   *
   * @param type the "CorePortalItemType" to convert to "PortalItem.Type"
   * @return a "PortalItem.Type" translated from "CorePortalItemType"
   */
  public static PortalItem.Type convertPortalItemType(CorePortalItemType type) {
    if (type != null)
      switch (type) {
      // Public constants split the run-together core names at word boundaries, for example
      // ARCGISPROADDIN becomes ARCGIS_PRO_ADD_IN. A core constant without its own case falls to
      // the default and throws.
      case ARCGISPROADDIN:
        return PortalItem.Type.ARCGIS_PRO_ADD_IN;
      case ARCPADPACKAGE:
        return PortalItem.Type.ARCPAD_PACKAGE;
      case CADDRAWING:
        return PortalItem.Type.CAD_DRAWING;
      case CSV:
        return PortalItem.Type.CSV;
      case CITYENGINEWEBSCENE:
        return PortalItem.Type.CITY_ENGINE_WEB_SCENE;
      case CODEATTACHMENT:
        return PortalItem.Type.CODE_ATTACHMENT;
      case CODESAMPLE:
        return PortalItem.Type.CODE_SAMPLE;
      case COLORSET:
        return PortalItem.Type.COLOR_SET;
      case DESKTOPADDIN:
        return PortalItem.Type.DESKTOP_ADD_IN;
      case DESKTOPAPPLICATION:
        return PortalItem.Type.DESKTOP_APPLICATION;
      case DESKTOPAPPLICATIONTEMPLATE:
        return PortalItem.Type.DESKTOP_APPLICATION_TEMPLATE;
      case DESKTOPSTYLE:
        return PortalItem.Type.DESKTOP_STYLE;
      case DOCUMENTLINK:
        return PortalItem.Type.DOCUMENT_LINK;
      case EXPLORERADDIN:
        return PortalItem.Type.EXPLORER_ADD_IN;
      case EXPLORERLAYER:
        return PortalItem.Type.EXPLORER_LAYER;
      case EXPLORERMAP:
        return PortalItem.Type.EXPLORER_MAP;
      case FEATURECOLLECTION:
        return PortalItem.Type.FEATURE_COLLECTION;
      case FEATURECOLLECTIONTEMPLATE:
        return PortalItem.Type.FEATURE_COLLECTION_TEMPLATE;
      case FEATURESERVICE:
        return PortalItem.Type.FEATURE_SERVICE;
      case FILEGEODATABASE:
        return PortalItem.Type.FILE_GEODATABASE;
      case FORM:
        return PortalItem.Type.FORM;
      case GEOCODINGSERVICE:
        return PortalItem.Type.GEOCODING_SERVICE;
      case GEODATASERVICE:
        return PortalItem.Type.GEODATA_SERVICE;
      case GEOMETRYSERVICE:
        return PortalItem.Type.GEOMETRY_SERVICE;
      case GEOPROCESSINGPACKAGE:
        return PortalItem.Type.GEOPROCESSING_PACKAGE;
      case GEOPROCESSINGPACKAGEPROVERSION:
        return PortalItem.Type.GEOPROCESSING_PACKAGE_PRO_VERSION;
      case GEOPROCESSINGSAMPLE:
        return PortalItem.Type.GEOPROCESSING_SAMPLE;
      case GEOPROCESSINGSERVICE:
        return PortalItem.Type.GEOPROCESSING_SERVICE;
      case GLOBEDOCUMENT:
        return PortalItem.Type.GLOBE_DOCUMENT;
      case GLOBESERVICE:
        return PortalItem.Type.GLOBE_SERVICE;
      case IMAGE:
        return PortalItem.Type.IMAGE;
      case IMAGECOLLECTION:
        return PortalItem.Type.IMAGE_COLLECTION;
      case IMAGESERVICE:
        return PortalItem.Type.IMAGE_SERVICE;
      case INSIGHTSMODEL:
        return PortalItem.Type.INSIGHTS_MODEL;
      case INSIGHTSPAGE:
        return PortalItem.Type.INSIGHTS_PAGE;
      case INSIGHTSWORKBOOK:
        return PortalItem.Type.INSIGHTS_WORKBOOK;
      case IWORKKEYNOTE:
        return PortalItem.Type.IWORK_KEYNOTE;
      case IWORKNUMBERS:
        return PortalItem.Type.IWORK_NUMBERS;
      case IWORKPAGES:
        return PortalItem.Type.IWORK_PAGES;
      case KML:
        return PortalItem.Type.KML;
      case KMLCOLLECTION:
        return PortalItem.Type.KML_COLLECTION;
      case LAYER:
        return PortalItem.Type.LAYER;
      case LAYERPACKAGE:
        return PortalItem.Type.LAYER_PACKAGE;
      case LAYOUT:
        return PortalItem.Type.LAYOUT;
      case LOCATORPACKAGE:
        return PortalItem.Type.LOCATOR_PACKAGE;
      case MAPDOCUMENT:
        return PortalItem.Type.MAP_DOCUMENT;
      case MAPPACKAGE:
        return PortalItem.Type.MAP_PACKAGE;
      case MAPSERVICE:
        return PortalItem.Type.MAP_SERVICE;
      case MAPTEMPLATE:
        return PortalItem.Type.MAP_TEMPLATE;
      case MICROSOFTEXCEL:
        return PortalItem.Type.MICROSOFT_EXCEL;
      case MICROSOFTPOWERPOINT:
        return PortalItem.Type.MICROSOFT_POWERPOINT;
      case MICROSOFTWORD:
        return PortalItem.Type.MICROSOFT_WORD;
      case MOBILEAPPLICATION:
        return PortalItem.Type.MOBILE_APPLICATION;
      case MOBILEBASEMAPPACKAGE:
        return PortalItem.Type.MOBILE_BASEMAP_PACKAGE;
      case MOBILEMAPPACKAGE:
        return PortalItem.Type.MOBILE_MAP_PACKAGE;
      case NATIVEAPPLICATION:
        return PortalItem.Type.NATIVE_APPLICATION;
      case NATIVEAPPLICATIONINSTALLER:
        return PortalItem.Type.NATIVE_APPLICATION_INSTALLER;
      case NATIVEAPPLICATIONTEMPLATE:
        return PortalItem.Type.NATIVE_APPLICATION_TEMPLATE;
      // The split is not always at obvious words: NETCDF becomes NET_CDF.
      case NETCDF:
        return PortalItem.Type.NET_CDF;
      case NETWORKANALYSISSERVICE:
        return PortalItem.Type.NETWORK_ANALYSIS_SERVICE;
      case OPERATIONVIEW:
        return PortalItem.Type.OPERATION_VIEW;
      case OPERATIONSDASHBOARDADDIN:
        return PortalItem.Type.OPERATIONS_DASHBOARD_ADDIN;
      case OPERATIONSDASHBOARDEXTENSION:
        return PortalItem.Type.OPERATIONS_DASHBOARD_EXTENSION;
      case PDF:
        return PortalItem.Type.PDF;
      case PROJECTPACKAGE:
        return PortalItem.Type.PROJECT_PACKAGE;
      case PROJECTTEMPLATE:
        return PortalItem.Type.PROJECT_TEMPLATE;
      case PROMAP:
        return PortalItem.Type.PRO_MAP;
      case PUBLISHEDMAP:
        return PortalItem.Type.PUBLISHED_MAP;
      case RASTERFUNCTIONTEMPLATE:
        return PortalItem.Type.RASTER_FUNCTION_TEMPLATE;
      case RELATIONALDATABASECONNECTION:
        return PortalItem.Type.RELATIONAL_DATABASE_CONNECTION;
      case REPORTTEMPLATE:
        return PortalItem.Type.REPORT_TEMPLATE;
      case RULEPACKAGE:
        return PortalItem.Type.RULE_PACKAGE;
      case SCENEDOCUMENT:
        return PortalItem.Type.SCENE_DOCUMENT;
      case SCENEPACKAGE:
        return PortalItem.Type.SCENE_PACKAGE;
      case SCENESERVICE:
        return PortalItem.Type.SCENE_SERVICE;
      case SERVICEDEFINITION:
        return PortalItem.Type.SERVICE_DEFINITION;
      case SHAPEFILE:
        return PortalItem.Type.SHAPEFILE;
      case STATISTICALDATACOLLECTION:
        return PortalItem.Type.STATISTICAL_DATA_COLLECTION;
      case SYMBOLSET:
        return PortalItem.Type.SYMBOL_SET;
      case TASKFILE:
        return PortalItem.Type.TASK_FILE;
      case TILEPACKAGE:
        return PortalItem.Type.TILE_PACKAGE;
      case VECTORTILEPACKAGE:
        return PortalItem.Type.VECTOR_TILE_PACKAGE;
      case VECTORTILESERVICE:
        return PortalItem.Type.VECTOR_TILE_SERVICE;
      case VISIODOCUMENT:
        return PortalItem.Type.VISIO_DOCUMENT;
      // Digits form their own segment here: VR360EXPERIENCE becomes VR_360_EXPERIENCE.
      case VR360EXPERIENCE:
        return PortalItem.Type.VR_360_EXPERIENCE;
      case WFS:
        return PortalItem.Type.WFS;
      case WMS:
        return PortalItem.Type.WMS;
      case WMTS:
        return PortalItem.Type.WMTS;
      case WEBMAP:
        return PortalItem.Type.WEBMAP;
      case WEBMAPPINGAPPLICATION:
        return PortalItem.Type.WEB_MAPPING_APPLICATION;
      case WEBSCENE:
        return PortalItem.Type.WEB_SCENE;
      case WINDOWSMOBILEPACKAGE:
        return PortalItem.Type.WINDOWS_MOBILE_PACKAGE;
      case WORKFLOWMANAGERPACKAGE:
        return PortalItem.Type.WORKFLOW_MANAGER_PACKAGE;
      case WORKFLOWMANAGERSERVICE:
        return PortalItem.Type.WORKFLOW_MANAGER_SERVICE;
      case WORKFORCEPROJECT:
        return PortalItem.Type.WORKFORCE_PROJECT;
      case SQLITEGEODATABASE:
        return PortalItem.Type.SQLITE_GEODATABASE;
      case MAPAREA:
        return PortalItem.Type.MAP_AREA;
      case HUBINITIATIVE:
        return PortalItem.Type.HUB_INITIATIVE;
      case HUBSITEAPPLICATION:
        return PortalItem.Type.HUB_SITE_APPLICATION;
      case HUBPAGE:
        return PortalItem.Type.HUB_PAGE;
      case APPBUILDEREXTENSION:
        return PortalItem.Type.APP_BUILDER_EXTENSION;
      case APPBUILDERWIDGETPACKAGE:
        return PortalItem.Type.APP_BUILDER_WIDGET_PACKAGE;
      case DASHBOARD:
        return PortalItem.Type.DASHBOARD;
      case ARCGISPROCONFIGURATION:
        return PortalItem.Type.ARCGIS_PRO_CONFIGURATION;
      case CONTENTCATEGORYSET:
        return PortalItem.Type.CONTENT_CATEGORY_SET;
      case INSIGHTSTHEME:
        return PortalItem.Type.INSIGHTS_THEME;
      case MOBILESCENEPACKAGE:
        return PortalItem.Type.MOBILE_SCENE_PACKAGE;
      case ORIENTEDIMAGERYCATALOG:
        return PortalItem.Type.ORIENTED_IMAGERY_CATALOG;
      case ORTHOMAPPINGPROJECT:
        return PortalItem.Type.ORTHO_MAPPING_PROJECT;
      case ORTHOMAPPINGTEMPLATE:
        return PortalItem.Type.ORTHO_MAPPING_TEMPLATE;
      case SOLUTION:
        return PortalItem.Type.SOLUTION;
      case BUILDINGSCENELAYER:
        return PortalItem.Type.BUILDING_SCENE_LAYER;
      case COMPACTTILEPACKAGE:
        return PortalItem.Type.COMPACT_TILE_PACKAGE;
      case DATASTORE:
        return PortalItem.Type.DATA_STORE;
      case DEEPLEARNINGPACKAGE:
        return PortalItem.Type.DEEP_LEARNING_PACKAGE;
      case EXCALIBURIMAGERYPROJECT:
        return PortalItem.Type.EXCALIBUR_IMAGERY_PROJECT;
      case GEOPACKAGE:
        return PortalItem.Type.GEOPACKAGE;
      case MISSION:
        return PortalItem.Type.MISSION;
      case SITEAPPLICATION:
        return PortalItem.Type.SITE_APPLICATION;
      case SITEPAGE:
        return PortalItem.Type.SITE_PAGE;
      // UNKNOWN is mapped like any other type, so only core constants with no case at all reach
      // the default.
      case UNKNOWN:
        return PortalItem.Type.UNKNOWN;
      default:
        ConversionErrors.throwUnsupportedConversion("CorePortalItemType", type, "PortalItem.Type");
        // the call above always throws
        throw null;
      }
    // Reached only when type is null, because every case returns and the default branch ends in a
    // throw.
    return null;
  }

  /**
   * Converts a core pansharpen type to the public RGBRenderer.PansharpenType. Null maps to null.
   */
  public static RGBRenderer.PansharpenType convertPansharpenType(CorePansharpenType pansharpenType){
    // Exactly one case assigns this. It stays null only for null input, or if the default branch's
    // ConversionErrors call returns.
    RGBRenderer.PansharpenType result = null;
    if(pansharpenType == null)
      return null;
    switch (pansharpenType) {
      case NONE:
        result = RGBRenderer.PansharpenType.NONE;
        break;
      case IHS:
        result = RGBRenderer.PansharpenType.IHS;
        break;
      case BROVEY:
        result = RGBRenderer.PansharpenType.BROVEY;
        break;
      case MEAN:
        result = RGBRenderer.PansharpenType.MEAN;
        break;
      case ESRI:
        result = RGBRenderer.PansharpenType.ESRI;
        break;
      case GRAMSCHMIDT:
        result = RGBRenderer.PansharpenType.GRAM_SCHMIDT;
        break;
      default:
        ConversionErrors.throwCoreToPublic(RGBRenderer.PansharpenType.class, pansharpenType);
        break;
    }

    return result;
  }

  /**
   * Wraps a core raster in the public class that matches its reported type, so an image service
   * raster comes back as an ImageServiceRaster rather than a plain Raster.
   */
  public static Raster convertRaster(CoreRaster raster) {
    // Dispatches on the type tag that the core raster reports, not on instanceof. Each cast below
    // assumes the tag matches the object's core subclass; a mismatch throws ClassCastException. A
    // null raster fails here with NullPointerException.
    switch (raster.getRasterType()) {
    case IMAGESERVICERASTER:
      return ImageServiceRaster.createFromInternal((CoreImageServiceRaster)raster);
    case MOSAICDATASETRASTER:
      return MosaicDatasetRaster.createFromInternal((CoreMosaicDatasetRaster)raster);
    case RASTER:
      // A plain raster is already a CoreRaster, so it needs no cast.
      return Raster.createFromInternal(raster);
    case GEOPACKAGERASTER:
      return GeoPackageRaster.createFromInternal((CoreGeoPackageRaster)raster);
    // UNKNOWN is rejected with UnsupportedOperationException rather than through ConversionErrors
    // like other unmapped values.
    case UNKNOWN:
      throw new UnsupportedOperationException("Not implemented");
    default:
      ConversionErrors.throwCoreToPublic(Raster.class, raster);
      return null;
    }
  }

  /**
   * Converts a core slope type to the public SlopeType. Null maps to null, checked before the
   * switch so that it cannot throw NullPointerException.
   */
  public static SlopeType convertSlopeType(CoreSlopeType coreSlopeType) {
    SlopeType result = null;
    if (coreSlopeType == null)
      return null;
    switch (coreSlopeType) {
      case NONE:
        result = SlopeType.NONE;
        break;
      case DEGREE:
        result=SlopeType.DEGREE;
        break;
      // The core name runs words together and the public name splits them: PERCENTRISE becomes
      // PERCENT_RISE.
      case PERCENTRISE:
        result=SlopeType.PERCENT_RISE;
        break;
      case SCALED:
        result = SlopeType.SCALED;
        break;
      default:
        ConversionErrors.throwCoreToPublic(CoreSlopeType.class, coreSlopeType);
        break;
    }
    return result;
  }

  /**
   * Converts a core normalization type to the public ClassBreaksRenderer.NormalizationType. Null
   * input is an error.
   */
  public static ClassBreaksRenderer.NormalizationType convertNormalizationType(CoreNormalizationType coreNormalizationType) {
    // Null is rejected with IllegalArgumentException, unlike the pansharpen and slope converters,
    // which map null to null. The message names "normalizationType", not the Java parameter name.
    if (coreNormalizationType == null)
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "normalizationType"));
    // Exactly one case assigns this. It stays null only if the default branch's ConversionErrors
    // call returns.
    ClassBreaksRenderer.NormalizationType result = null;
    switch(coreNormalizationType) {
      case BYFIELD:
        result = ClassBreaksRenderer.NormalizationType.BY_FIELD;
        break;
      case BYLOG:
        result = ClassBreaksRenderer.NormalizationType.BY_LOG;
        break;
      case BYPERCENTOFTOTAL:
        result = ClassBreaksRenderer.NormalizationType.BY_PERCENT_OF_TOTAL;
        break;
      case NONE:
        result = ClassBreaksRenderer.NormalizationType.NONE;
        break;
      default:
        ConversionErrors.throwCoreToPublic(ClassBreaksRenderer.NormalizationType.class, coreNormalizationType);
        break;
    }
    return result;
  }

}
