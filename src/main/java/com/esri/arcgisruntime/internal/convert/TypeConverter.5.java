package com.esri.arcgisruntime.internal.convert;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreNavigationConstraint;
import com.esri.arcgisruntime.internal.jni.CoreNoDataTileBehavior;
import com.esri.arcgisruntime.internal.jni.CoreAxisOrder;
import com.esri.arcgisruntime.internal.jni.CorePansharpenType;
import com.esri.arcgisruntime.internal.jni.CoreDateFormat;
import com.esri.arcgisruntime.internal.jni.CoreExpressionReturnType;
import com.esri.arcgisruntime.internal.jni.CoreMediaType;
import com.esri.arcgisruntime.internal.jni.CorePopupStringFieldOption;
import com.esri.arcgisruntime.internal.jni.CorePortalItemAccess;
import com.esri.arcgisruntime.internal.jni.CorePortalItemType;
import com.esri.arcgisruntime.internal.jni.CoreColorRampPreset;
import com.esri.arcgisruntime.internal.jni.CoreQueryFeatureFields;
import com.esri.arcgisruntime.internal.jni.CoreNormalizationType;
import com.esri.arcgisruntime.internal.jni.CoreReturnLayerAttachmentOption;
import com.esri.arcgisruntime.internal.jni.CoreRotationType;
import com.esri.arcgisruntime.internal.jni.CoreAnchorPosition;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.mapping.NavigationConstraint;
import com.esri.arcgisruntime.mapping.popup.PopupExpression;
import com.esri.arcgisruntime.mapping.popup.PopupField;
import com.esri.arcgisruntime.mapping.popup.PopupFieldFormat;
import com.esri.arcgisruntime.mapping.popup.PopupMedia;
import com.esri.arcgisruntime.ogc.wfs.OgcAxisOrder;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.raster.ColorRamp;
import com.esri.arcgisruntime.raster.RGBRenderer;
import com.esri.arcgisruntime.symbology.ClassBreaksRenderer;
import com.esri.arcgisruntime.symbology.RotationType;
import com.esri.arcgisruntime.symbology.SceneSymbol;
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters;

/**
 * Converts public API enums to their "Core" counterparts.
 */
public final class TypeConverter {

  /**
   * Maps each constant by name rather than by ordinal, so the public and Core enums may list their
   * constants in different orders. A null argument throws NullPointerException from the switch
   * itself, because there is no null check here.
   */
  public static CoreNavigationConstraint toCoreNavigationConstraint(NavigationConstraint navigationConstraint) {
    switch (navigationConstraint) {
      case NONE:
        return CoreNavigationConstraint.NONE;
      case STAY_ABOVE:
        return CoreNavigationConstraint.STAYABOVE;
      // Reached only when NavigationConstraint gains a constant with no case above. Adding a
      // public constant therefore needs a matching case here.
      default:
        ConversionErrors.throwPublicToCore(NavigationConstraint.class, navigationConstraint);
    }
    // Java requires this return because the compiler cannot tell that the helper call ends the
    // method. If the helper ever returns normally, the caller receives null.
    return null;
  }

  /**
   * All four constants, UNKNOWN included, map one-to-one, so UNKNOWN passes through as a value
   * rather than reaching the error branch. A null argument throws NullPointerException from the
   * switch.
   */
  public static CoreNoDataTileBehavior toCoreNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior noDataTileBehavior) {
    switch (noDataTileBehavior) {
      case UPSAMPLE:
        return CoreNoDataTileBehavior.UPSAMPLE;
      case BLANK:
        return CoreNoDataTileBehavior.BLANK;
      case SHOW:
        return CoreNoDataTileBehavior.SHOW;
      case UNKNOWN:
        return CoreNoDataTileBehavior.UNKNOWN;
      default:
        ConversionErrors.throwPublicToCore(ImageTiledLayer.NoDataTileBehavior.class, noDataTileBehavior);
    }
    // Reached only if the error helper in the default branch returns normally.
    return null;
  }

  /**
   * A null argument throws NullPointerException from the switch, since nothing guards it.
   */
  public static CoreAxisOrder toCoreAxisOrder(OgcAxisOrder ogcAxisOrder) {
    CoreAxisOrder coreAxisOrder;
    switch (ogcAxisOrder) {
      case AUTO:
        coreAxisOrder = CoreAxisOrder.AUTO;
        break;
      case SWAP:
        coreAxisOrder = CoreAxisOrder.SWAP;
        break;
      case NO_SWAP:
        coreAxisOrder = CoreAxisOrder.NOSWAP;
        break;
      default:
        // This assignment keeps the local definitely assigned on the default path. Without it the
        // final return would not compile, because the helper call is not known to throw.
        coreAxisOrder = null;
        ConversionErrors.throwPublicToCore(OgcAxisOrder.class, ogcAxisOrder);
    }
    return coreAxisOrder;
  }

  /**
   * Unlike most converters here, this one returns null for null input instead of failing. Callers
   * may therefore pass an unset pansharpen type.
   */
  public static CorePansharpenType toCorePansharpenType(RGBRenderer.PansharpenType pansharpenType) {
    if (pansharpenType == null) {
      return null;
    }
    // Starts as null so the variable is definitely assigned if the default branch's helper returns
    // normally.
    CorePansharpenType corePansharpenType = null;
    switch (pansharpenType) {
      case NONE:
        corePansharpenType = CorePansharpenType.NONE;
        break;
      case IHS:
        corePansharpenType = CorePansharpenType.IHS;
        break;
      case BROVEY:
        corePansharpenType = CorePansharpenType.BROVEY;
        break;
      case MEAN:
        corePansharpenType = CorePansharpenType.MEAN;
        break;
      case ESRI:
        corePansharpenType = CorePansharpenType.ESRI;
        break;
      case GRAM_SCHMIDT:
        corePansharpenType = CorePansharpenType.GRAMSCHMIDT;
        break;
      default:
        ConversionErrors.throwPublicToCore(RGBRenderer.PansharpenType.class, pansharpenType);
    }
    return corePansharpenType;
  }

  /**
   * Unlisted constants throw UnsupportedOperationException directly rather than through
   * ConversionErrors. A null argument throws NullPointerException from the switch.
   */
  public static CoreDateFormat toCoreDateFormat(PopupFieldFormat.DateFormat dateFormat) {
    CoreDateFormat coreDateFormat;
    switch (dateFormat) {
      case DAY_SHORT_MONTH_YEAR:
        coreDateFormat = CoreDateFormat.DAYSHORTMONTHYEAR;
        break;
      case LONG_DATE:
        coreDateFormat = CoreDateFormat.LONGDATE;
        break;
      case LONG_MONTH_DAY_YEAR:
        coreDateFormat = CoreDateFormat.LONGMONTHDAYYEAR;
        break;
      case LONG_MONTH_YEAR:
        coreDateFormat = CoreDateFormat.LONGMONTHYEAR;
        break;
      case SHORT_DATE:
        coreDateFormat = CoreDateFormat.SHORTDATE;
        break;
      case SHORT_DATE_LE:
        coreDateFormat = CoreDateFormat.SHORTDATELE;
        break;
      case SHORT_DATE_LE_LONG_TIME:
        coreDateFormat = CoreDateFormat.SHORTDATELELONGTIME;
        break;
      case SHORT_DATE_LE_LONG_TIME_24:
        coreDateFormat = CoreDateFormat.SHORTDATELELONGTIME24;
        break;
      case SHORT_DATE_LE_SHORT_TIME:
        coreDateFormat = CoreDateFormat.SHORTDATELESHORTTIME;
        break;
      case SHORT_DATE_LE_SHORT_TIME_24:
        coreDateFormat = CoreDateFormat.SHORTDATELESHORTTIME24;
        break;
      case SHORT_DATE_LONG_TIME:
        coreDateFormat = CoreDateFormat.SHORTDATELONGTIME;
        break;
      case SHORT_DATE_LONG_TIME_24:
        coreDateFormat = CoreDateFormat.SHORTDATELONGTIME24;
        break;
      case SHORT_DATE_SHORT_TIME:
        coreDateFormat = CoreDateFormat.SHORTDATESHORTTIME;
        break;
      case SHORT_DATE_SHORT_TIME_24:
        coreDateFormat = CoreDateFormat.SHORTDATESHORTTIME24;
        break;
      case SHORT_MONTH_YEAR:
        coreDateFormat = CoreDateFormat.SHORTMONTHYEAR;
        break;
      case YEAR:
        coreDateFormat = CoreDateFormat.YEAR;
        break;
      // UNKNOWN is an ordinary constant mapped one-to-one; it is not the error path.
      case UNKNOWN:
        coreDateFormat = CoreDateFormat.UNKNOWN;
        break;
      // Reached only by a DateFormat constant that has no case above.
      default:
        throw new UnsupportedOperationException(
            "Conversion from dateFormat " + dateFormat + " to CorePopupDateFormat not supported.");
    }
    return coreDateFormat;
  }

  /**
   * Only STRING and NUMBER convert; any other ReturnType constant goes to the error helper. A null
   * argument throws NullPointerException.
   */
  public static CoreExpressionReturnType toCoreExpressionReturnType(PopupExpression.ReturnType returnType) {
    switch (returnType) {
      case STRING:
        return CoreExpressionReturnType.STRING;
      case NUMBER:
        return CoreExpressionReturnType.NUMBER;
      default:
        ConversionErrors.throwUnsupportedConversion("PopupExpression.ReturnType", returnType,
                "CorePopupExpressionReturnType");
        // The compiler requires this return after the helper call. Null comes back only if the
        // helper completes normally.
        return null;
    }
  }

  /**
   * A null argument throws NullPointerException. Unlisted constants throw
   * UnsupportedOperationException, with the offending value in the message.
   */
  public static CoreMediaType toCoreMediaType(PopupMedia.Type mediaType) {
    CoreMediaType coreMediaType;
    switch (mediaType) {
      case IMAGE:
        coreMediaType = CoreMediaType.IMAGE;
        break;
      case BAR_CHART:
        coreMediaType = CoreMediaType.BARCHART;
        break;
      case COLUMN_CHART:
        coreMediaType = CoreMediaType.COLUMNCHART;
        break;
      case LINE_CHART:
        coreMediaType = CoreMediaType.LINECHART;
        break;
      case PIE_CHART:
        coreMediaType = CoreMediaType.PIECHART;
        break;
      // UNKNOWN maps one-to-one and does not fall to the default branch.
      case UNKNOWN:
        coreMediaType = CoreMediaType.UNKNOWN;
        break;
      default:
        throw new UnsupportedOperationException(
            "Conversion from popupMediaType " + mediaType + " to CorePopupMediaType not supported.");
    }
    return coreMediaType;
  }

  /**
   * A null argument throws NullPointerException. Unlisted constants throw
   * UnsupportedOperationException, with the value in the message.
   */
  public static CorePopupStringFieldOption toCoreStringFieldOption(PopupField.StringFieldOption stringFieldOption) {
    CorePopupStringFieldOption coreStringFieldOption;
    switch (stringFieldOption) {
      case SINGLE_LINE:
        coreStringFieldOption = CorePopupStringFieldOption.SINGLELINE;
        break;
      case MULTI_LINE:
        coreStringFieldOption = CorePopupStringFieldOption.MULTILINE;
        break;
      case RICH_TEXT:
        coreStringFieldOption = CorePopupStringFieldOption.RICHTEXT;
        break;
      case UNKNOWN:
        coreStringFieldOption = CorePopupStringFieldOption.UNKNOWN;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from stringFieldOption " + stringFieldOption
            + " to CorePopupStringFieldOption not supported.");
    }
    return coreStringFieldOption;
  }

  /**
   * Returns null for null input; in that case the switch is skipped entirely.
   */
  public static CorePortalItemAccess toCorePortalItemAccess(PortalItem.Access portalItemAccess) {
    // Stays null if the default branch's helper returns normally, so a non-null input can also
    // yield null on that path.
    CorePortalItemAccess corePortalItemAccess = null;
    if (portalItemAccess != null) {
      switch (portalItemAccess) {
        case ORGANIZATION:
          corePortalItemAccess = CorePortalItemAccess.ORGANIZATION;
          break;
        case PRIVATE:
          corePortalItemAccess = CorePortalItemAccess.PRIVATE;
          break;
        case PUBLIC:
          corePortalItemAccess = CorePortalItemAccess.PUBLIC;
          break;
        case SHARED:
          corePortalItemAccess = CorePortalItemAccess.SHARED;
          break;
        case UNKNOWN:
          corePortalItemAccess = CorePortalItemAccess.UNKNOWN;
          break;
        default:
          ConversionErrors.throwPublicToCore(PortalItem.Access.class, portalItemAccess);
      }
    }
    return corePortalItemAccess;
  }

  /**
   * Convert from public PortalItem.Type enum to core PortalItemType enum.
   */
  public static CorePortalItemType toCorePortalItemType(PortalItem.Type portalItemType) {
    // Switching on null would throw NullPointerException, so this guard makes null map to null
    // instead.
    if (portalItemType != null) {
      switch (portalItemType) {
        // Each case maps by name with the underscores dropped; for example, ARCGIS_PRO_ADD_IN
        // becomes ARCGISPROADDIN and VR_360_EXPERIENCE becomes VR360EXPERIENCE. The order of the
        // cases does not matter. A new PortalItem.Type constant without a case here reaches the
        // default branch.
        case ARCGIS_PRO_ADD_IN:
          return CorePortalItemType.ARCGISPROADDIN;
        case ARCPAD_PACKAGE:
          return CorePortalItemType.ARCPADPACKAGE;
        case CAD_DRAWING:
          return CorePortalItemType.CADDRAWING;
        case CSV:
          return CorePortalItemType.CSV;
        case CITY_ENGINE_WEB_SCENE:
          return CorePortalItemType.CITYENGINEWEBSCENE;
        case CODE_ATTACHMENT:
          return CorePortalItemType.CODEATTACHMENT;
        case CODE_SAMPLE:
          return CorePortalItemType.CODESAMPLE;
        case COLOR_SET:
          return CorePortalItemType.COLORSET;
        case DESKTOP_ADD_IN:
          return CorePortalItemType.DESKTOPADDIN;
        case DESKTOP_APPLICATION:
          return CorePortalItemType.DESKTOPAPPLICATION;
        case DESKTOP_APPLICATION_TEMPLATE:
          return CorePortalItemType.DESKTOPAPPLICATIONTEMPLATE;
        case DESKTOP_STYLE:
          return CorePortalItemType.DESKTOPSTYLE;
        case DOCUMENT_LINK:
          return CorePortalItemType.DOCUMENTLINK;
        case EXPLORER_ADD_IN:
          return CorePortalItemType.EXPLORERADDIN;
        case EXPLORER_LAYER:
          return CorePortalItemType.EXPLORERLAYER;
        case EXPLORER_MAP:
          return CorePortalItemType.EXPLORERMAP;
        case FEATURE_COLLECTION:
          return CorePortalItemType.FEATURECOLLECTION;
        case FEATURE_COLLECTION_TEMPLATE:
          return CorePortalItemType.FEATURECOLLECTIONTEMPLATE;
        case FEATURE_SERVICE:
          return CorePortalItemType.FEATURESERVICE;
        case FILE_GEODATABASE:
          return CorePortalItemType.FILEGEODATABASE;
        case FORM:
          return CorePortalItemType.FORM;
        case GEOCODING_SERVICE:
          return CorePortalItemType.GEOCODINGSERVICE;
        case GEODATA_SERVICE:
          return CorePortalItemType.GEODATASERVICE;
        case GEOMETRY_SERVICE:
          return CorePortalItemType.GEOMETRYSERVICE;
        case GEOPROCESSING_PACKAGE:
          return CorePortalItemType.GEOPROCESSINGPACKAGE;
        case GEOPROCESSING_PACKAGE_PRO_VERSION:
          return CorePortalItemType.GEOPROCESSINGPACKAGEPROVERSION;
        case GEOPROCESSING_SAMPLE:
          return CorePortalItemType.GEOPROCESSINGSAMPLE;
        case GEOPROCESSING_SERVICE:
          return CorePortalItemType.GEOPROCESSINGSERVICE;
        case GLOBE_DOCUMENT:
          return CorePortalItemType.GLOBEDOCUMENT;
        case GLOBE_SERVICE:
          return CorePortalItemType.GLOBESERVICE;
        case IMAGE:
          return CorePortalItemType.IMAGE;
        case IMAGE_COLLECTION:
          return CorePortalItemType.IMAGECOLLECTION;
        case IMAGE_SERVICE:
          return CorePortalItemType.IMAGESERVICE;
        case INSIGHTS_MODEL:
          return CorePortalItemType.INSIGHTSMODEL;
        case INSIGHTS_PAGE:
          return CorePortalItemType.INSIGHTSPAGE;
        case INSIGHTS_WORKBOOK:
          return CorePortalItemType.INSIGHTSWORKBOOK;
        case IWORK_KEYNOTE:
          return CorePortalItemType.IWORKKEYNOTE;
        case IWORK_NUMBERS:
          return CorePortalItemType.IWORKNUMBERS;
        case IWORK_PAGES:
          return CorePortalItemType.IWORKPAGES;
        case KML:
          return CorePortalItemType.KML;
        case KML_COLLECTION:
          return CorePortalItemType.KMLCOLLECTION;
        case LAYER:
          return CorePortalItemType.LAYER;
        case LAYER_PACKAGE:
          return CorePortalItemType.LAYERPACKAGE;
        case LAYOUT:
          return CorePortalItemType.LAYOUT;
        case LOCATOR_PACKAGE:
          return CorePortalItemType.LOCATORPACKAGE;
        case MAP_DOCUMENT:
          return CorePortalItemType.MAPDOCUMENT;
        case MAP_PACKAGE:
          return CorePortalItemType.MAPPACKAGE;
        case MAP_SERVICE:
          return CorePortalItemType.MAPSERVICE;
        case MAP_TEMPLATE:
          return CorePortalItemType.MAPTEMPLATE;
        case MICROSOFT_EXCEL:
          return CorePortalItemType.MICROSOFTEXCEL;
        case MICROSOFT_POWERPOINT:
          return CorePortalItemType.MICROSOFTPOWERPOINT;
        case MICROSOFT_WORD:
          return CorePortalItemType.MICROSOFTWORD;
        case MOBILE_APPLICATION:
          return CorePortalItemType.MOBILEAPPLICATION;
        case MOBILE_BASEMAP_PACKAGE:
          return CorePortalItemType.MOBILEBASEMAPPACKAGE;
        case MOBILE_MAP_PACKAGE:
          return CorePortalItemType.MOBILEMAPPACKAGE;
        case NATIVE_APPLICATION:
          return CorePortalItemType.NATIVEAPPLICATION;
        case NATIVE_APPLICATION_INSTALLER:
          return CorePortalItemType.NATIVEAPPLICATIONINSTALLER;
        case NATIVE_APPLICATION_TEMPLATE:
          return CorePortalItemType.NATIVEAPPLICATIONTEMPLATE;
        case NET_CDF:
          return CorePortalItemType.NETCDF;
        case NETWORK_ANALYSIS_SERVICE:
          return CorePortalItemType.NETWORKANALYSISSERVICE;
        case OPERATION_VIEW:
          return CorePortalItemType.OPERATIONVIEW;
        case OPERATIONS_DASHBOARD_ADDIN:
          return CorePortalItemType.OPERATIONSDASHBOARDADDIN;
        case OPERATIONS_DASHBOARD_EXTENSION:
          return CorePortalItemType.OPERATIONSDASHBOARDEXTENSION;
        case PDF:
          return CorePortalItemType.PDF;
        case PROJECT_PACKAGE:
          return CorePortalItemType.PROJECTPACKAGE;
        case PROJECT_TEMPLATE:
          return CorePortalItemType.PROJECTTEMPLATE;
        case PRO_MAP:
          return CorePortalItemType.PROMAP;
        case PUBLISHED_MAP:
          return CorePortalItemType.PUBLISHEDMAP;
        case RASTER_FUNCTION_TEMPLATE:
          return CorePortalItemType.RASTERFUNCTIONTEMPLATE;
        case RELATIONAL_DATABASE_CONNECTION:
          return CorePortalItemType.RELATIONALDATABASECONNECTION;
        case REPORT_TEMPLATE:
          return CorePortalItemType.REPORTTEMPLATE;
        case RULE_PACKAGE:
          return CorePortalItemType.RULEPACKAGE;
        case SCENE_DOCUMENT:
          return CorePortalItemType.SCENEDOCUMENT;
        case SCENE_PACKAGE:
          return CorePortalItemType.SCENEPACKAGE;
        case SCENE_SERVICE:
          return CorePortalItemType.SCENESERVICE;
        case SERVICE_DEFINITION:
          return CorePortalItemType.SERVICEDEFINITION;
        case SHAPEFILE:
          return CorePortalItemType.SHAPEFILE;
        case STATISTICAL_DATA_COLLECTION:
          return CorePortalItemType.STATISTICALDATACOLLECTION;
        case SYMBOL_SET:
          return CorePortalItemType.SYMBOLSET;
        case TASK_FILE:
          return CorePortalItemType.TASKFILE;
        case TILE_PACKAGE:
          return CorePortalItemType.TILEPACKAGE;
        case VECTOR_TILE_PACKAGE:
          return CorePortalItemType.VECTORTILEPACKAGE;
        case VECTOR_TILE_SERVICE:
          return CorePortalItemType.VECTORTILESERVICE;
        case VISIO_DOCUMENT:
          return CorePortalItemType.VISIODOCUMENT;
        case VR_360_EXPERIENCE:
          return CorePortalItemType.VR360EXPERIENCE;
        case WFS:
          return CorePortalItemType.WFS;
        case WMS:
          return CorePortalItemType.WMS;
        case WMTS:
          return CorePortalItemType.WMTS;
        case WEBMAP:
          return CorePortalItemType.WEBMAP;
        case WEB_MAPPING_APPLICATION:
          return CorePortalItemType.WEBMAPPINGAPPLICATION;
        case WEB_SCENE:
          return CorePortalItemType.WEBSCENE;
        case WINDOWS_MOBILE_PACKAGE:
          return CorePortalItemType.WINDOWSMOBILEPACKAGE;
        case WORKFLOW_MANAGER_PACKAGE:
          return CorePortalItemType.WORKFLOWMANAGERPACKAGE;
        case WORKFLOW_MANAGER_SERVICE:
          return CorePortalItemType.WORKFLOWMANAGERSERVICE;
        case WORKFORCE_PROJECT:
          return CorePortalItemType.WORKFORCEPROJECT;
        case SQLITE_GEODATABASE:
          return CorePortalItemType.SQLITEGEODATABASE;
        case MAP_AREA:
          return CorePortalItemType.MAPAREA;
        case HUB_INITIATIVE:
          return CorePortalItemType.HUBINITIATIVE;
        case HUB_SITE_APPLICATION:
          return CorePortalItemType.HUBSITEAPPLICATION;
        case HUB_PAGE:
          return CorePortalItemType.HUBPAGE;
        case APP_BUILDER_EXTENSION:
          return CorePortalItemType.APPBUILDEREXTENSION;
        case APP_BUILDER_WIDGET_PACKAGE:
          return CorePortalItemType.APPBUILDERWIDGETPACKAGE;
        case DASHBOARD:
          return CorePortalItemType.DASHBOARD;
        case ARCGIS_PRO_CONFIGURATION:
          return CorePortalItemType.ARCGISPROCONFIGURATION;
        case CONTENT_CATEGORY_SET:
          return CorePortalItemType.CONTENTCATEGORYSET;
        case INSIGHTS_THEME:
          return CorePortalItemType.INSIGHTSTHEME;
        case MOBILE_SCENE_PACKAGE:
          return CorePortalItemType.MOBILESCENEPACKAGE;
        case ORIENTED_IMAGERY_CATALOG:
          return CorePortalItemType.ORIENTEDIMAGERYCATALOG;
        case ORTHO_MAPPING_PROJECT:
          return CorePortalItemType.ORTHOMAPPINGPROJECT;
        case ORTHO_MAPPING_TEMPLATE:
          return CorePortalItemType.ORTHOMAPPINGTEMPLATE;
        case SOLUTION:
          return CorePortalItemType.SOLUTION;
        case BUILDING_SCENE_LAYER:
          return CorePortalItemType.BUILDINGSCENELAYER;
        case COMPACT_TILE_PACKAGE:
          return CorePortalItemType.COMPACTTILEPACKAGE;
        case DATA_STORE:
          return CorePortalItemType.DATASTORE;
        case DEEP_LEARNING_PACKAGE:
          return CorePortalItemType.DEEPLEARNINGPACKAGE;
        case EXCALIBUR_IMAGERY_PROJECT:
          return CorePortalItemType.EXCALIBURIMAGERYPROJECT;
        case GEOPACKAGE:
          return CorePortalItemType.GEOPACKAGE;
        case MISSION:
          return CorePortalItemType.MISSION;
        case SITE_APPLICATION:
          return CorePortalItemType.SITEAPPLICATION;
        case SITE_PAGE:
          return CorePortalItemType.SITEPAGE;
        // UNKNOWN is mapped like any other constant; only constants with no case reach the default
        // branch.
        case UNKNOWN:
          return CorePortalItemType.UNKNOWN;
        default:
          ConversionErrors.throwUnsupportedConversion("PortalItem.Type", portalItemType, "CorePortalItemType");
          // The compiler requires this return after the helper call. Null comes back only if the
          // helper completes normally.
          return null;
      }
    }
    // Reached only when the argument is null.
    return null;
  }

  /**
   * Returns null for null input instead of throwing.
   */
  public static CoreColorRampPreset toCoreColorRampPreset(ColorRamp.PresetType presetType) {
    if (presetType == null) {
      return null;
    }

    // Stays null if the default branch's helper returns normally.
    CoreColorRampPreset coreColorRampPreset = null;

    switch (presetType) {
      case NONE:
        coreColorRampPreset = CoreColorRampPreset.NONE;
        break;
      case ELEVATION:
        coreColorRampPreset = CoreColorRampPreset.ELEVATION;
        break;
      case DEM_LIGHT:
        coreColorRampPreset = CoreColorRampPreset.DEMLIGHT;
        break;
      case DEM_SCREEN:
        coreColorRampPreset = CoreColorRampPreset.DEMSCREEN;
        break;
      default:
        ConversionErrors.throwPublicToCore(ColorRamp.PresetType.class, presetType);
    }

    return coreColorRampPreset;
  }

  /**
   * A null argument throws NullPointerException from the switch. Unlisted constants throw
   * UnsupportedOperationException.
   */
  public static CoreQueryFeatureFields toCoreQueryFeatureFields(ServiceFeatureTable.QueryFeatureFields queryFeaturesFields) {
    CoreQueryFeatureFields coreFields;
    switch (queryFeaturesFields) {
      case IDS_ONLY:
        coreFields = CoreQueryFeatureFields.IDSONLY;
        break;
      case MINIMUM:
        coreFields =  CoreQueryFeatureFields.MINIMUM;
        break;
      case LOAD_ALL:
        coreFields =  CoreQueryFeatureFields.LOADALL;
        break;
      default:
        throw new UnsupportedOperationException(
            "Conversion from QueryFeatureFields " + queryFeaturesFields + " to CoreQueryFeatureFields not supported.");
    }
    return coreFields;
  }

  /**
   * Null is rejected here with an IllegalArgumentException that names the parameter. This check
   * runs before the switch, which would otherwise throw NullPointerException. Converters such as
   * toCorePansharpenType return null for null input instead.
   */
  public static CoreNormalizationType toCoreNormalizationType(ClassBreaksRenderer.NormalizationType normalizationType) {
    if (normalizationType == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "normalizationType"));
    }
    // Initialized so the final return compiles. Null is returned only if the default branch's
    // helper returns normally.
    CoreNormalizationType coreNormalizationType = null;
    switch (normalizationType) {
      case BY_FIELD:
        coreNormalizationType = CoreNormalizationType.BYFIELD;
        break;
      case BY_LOG:
        coreNormalizationType = CoreNormalizationType.BYLOG;
        break;
      case BY_PERCENT_OF_TOTAL:
        coreNormalizationType = CoreNormalizationType.BYPERCENTOFTOTAL;
        break;
      case NONE:
        coreNormalizationType = CoreNormalizationType.NONE;
        break;
      default:
        ConversionErrors.throwPublicToCore(ClassBreaksRenderer.NormalizationType.class, normalizationType);
    }
    return coreNormalizationType;
  }

  /**
   * Every listed case returns directly and the default throws, so no trailing return is needed. A
   * null argument throws NullPointerException from the switch.
   */
  public static CoreReturnLayerAttachmentOption toCoreReturnLayerAttachmentOption(
      GenerateOfflineMapParameters.ReturnLayerAttachmentOption returnLayerAttachmentOption) {
    switch (returnLayerAttachmentOption) {
      case ALL_LAYERS:
        return CoreReturnLayerAttachmentOption.ALLLAYERS;
      case READ_ONLY_LAYERS:
        return CoreReturnLayerAttachmentOption.READONLYLAYERS;
      case EDITABLE_LAYERS:
        return CoreReturnLayerAttachmentOption.EDITABLELAYERS;
      case NONE:
        return CoreReturnLayerAttachmentOption.NONE;
      default:
        throw new UnsupportedOperationException(
            "Conversion from GenerateOfflineMapParameters.ReturnLayerAttachmentOption " + returnLayerAttachmentOption
                + " to CoreReturnLayerAttachmentOption not supported.");
    }
  }

  /**
   * Returns null for null input. A non-null constant with no case also ends at the final return
   * null if its helper returns normally.
   */
  public static CoreRotationType toCoreRotationType(RotationType rotationType) {
    if (rotationType != null) {
      switch (rotationType) {
        case ARITHMETIC:
          return CoreRotationType.ARITHMETIC;
        case GEOGRAPHIC:
          return CoreRotationType.GEOGRAPHIC;
        default:
          ConversionErrors.throwPublicToCore(RotationType.class, rotationType);
      }
    }
    // Shared by the null path and by the default branch when its helper returns normally.
    return null;
  }

  /**
   * A null argument throws NullPointerException from the switch, since nothing guards it.
   */
  public static CoreAnchorPosition toCoreAnchorPosition(SceneSymbol.AnchorPosition anchorPosition) {
    switch (anchorPosition) {
      case BOTTOM:
        return CoreAnchorPosition.BOTTOM;
      case CENTER:
        return CoreAnchorPosition.CENTER;
      case TOP:
        return CoreAnchorPosition.TOP;
      case ORIGIN:
        return CoreAnchorPosition.ORIGIN;
      default:
        ConversionErrors.throwPublicToCore(SceneSymbol.AnchorPosition.class, anchorPosition);
    }
    // Reached only if the error helper in the default branch returns normally.
    return null;
  }
}
