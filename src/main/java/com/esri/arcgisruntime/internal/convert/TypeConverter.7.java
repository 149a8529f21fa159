package com.esri.arcgisruntime.internal.convert;
import com.esri.arcgisruntime.internal.jni.CoreAnnotationLayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISMapImageLayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISMapImageSublayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISSceneLayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISSublayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISTiledElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreArcGISTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISTiledSublayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISVectorTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreBasemapType;
import com.esri.arcgisruntime.internal.jni.CoreBingMapsLayer;
import com.esri.arcgisruntime.internal.jni.CoreBingMapsLayerStyle;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreENCLayer;
import com.esri.arcgisruntime.internal.jni.CoreElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreFeatureCollectionLayer;
import com.esri.arcgisruntime.internal.jni.CoreFeatureLayer;
import com.esri.arcgisruntime.internal.jni.CoreGroupLayer;
import com.esri.arcgisruntime.internal.jni.CoreImageTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreIntegratedMeshLayer;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.internal.jni.CoreKMLLayer;
import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.internal.jni.CoreLocalItem;
import com.esri.arcgisruntime.internal.jni.CoreMapSublayerSource;
import com.esri.arcgisruntime.internal.jni.CoreMobileBasemapLayer;
import com.esri.arcgisruntime.internal.jni.CoreOpenStreetMapLayer;
import com.esri.arcgisruntime.internal.jni.CorePointCloudLayer;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CoreRasterElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreRasterLayer;
import com.esri.arcgisruntime.internal.jni.CoreRasterSublayerSource;
import com.esri.arcgisruntime.internal.jni.CoreServiceImageTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreSublayerSource;
import com.esri.arcgisruntime.internal.jni.CoreTableJoinSublayerSource;
import com.esri.arcgisruntime.internal.jni.CoreTableQuerySublayerSource;
import com.esri.arcgisruntime.internal.jni.CoreTableSublayerSource;
import com.esri.arcgisruntime.internal.jni.CoreWMSLayer;
import com.esri.arcgisruntime.internal.jni.CoreWMTSLayer;
import com.esri.arcgisruntime.internal.jni.CoreWebTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreDataType;
import com.esri.arcgisruntime.internal.jni.CoreExpirationType;
import com.esri.arcgisruntime.internal.jni.CoreFeatureRenderingMode;
import com.esri.arcgisruntime.internal.jni.CoreJoinType;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatus;
import com.esri.arcgisruntime.internal.jni.CoreMapServiceImageFormat;
import com.esri.arcgisruntime.internal.jni.CoreNoDataTileBehavior;
import com.esri.arcgisruntime.internal.jni.CoreSceneViewTilingScheme;
import com.esri.arcgisruntime.internal.jni.CoreUnknownLayer;
import com.esri.arcgisruntime.layers.AnnotationLayer;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISMapImageSublayer;
import com.esri.arcgisruntime.layers.ArcGISSceneLayer;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ArcGISTiledSublayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.BingMapsLayer;
import com.esri.arcgisruntime.layers.EncLayer;
import com.esri.arcgisruntime.layers.FeatureCollectionLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.GroupLayer;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.layers.ImageTiledLayer.NoDataTileBehavior;
import com.esri.arcgisruntime.layers.IntegratedMeshLayer;
import com.esri.arcgisruntime.layers.KmlLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.MapSublayerSource;
import com.esri.arcgisruntime.layers.MobileBasemapLayer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import com.esri.arcgisruntime.layers.PointCloudLayer;
import com.esri.arcgisruntime.layers.RasterLayer;
import com.esri.arcgisruntime.layers.RasterSublayerSource;
import com.esri.arcgisruntime.layers.SublayerSource;
import com.esri.arcgisruntime.layers.TableJoinSublayerSource;
import com.esri.arcgisruntime.layers.TableJoinSublayerSource.JoinType;
import com.esri.arcgisruntime.layers.TableQuerySublayerSource;
import com.esri.arcgisruntime.layers.TableSublayerSource;
import com.esri.arcgisruntime.layers.UnknownLayer;
import com.esri.arcgisruntime.layers.UnsupportedLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.layers.WmsLayer;
import com.esri.arcgisruntime.layers.WmtsLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.ArcGISTiledElevationSource;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.ElevationSource;
import com.esri.arcgisruntime.mapping.ExpirationType;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.mapping.LocalItem;
import com.esri.arcgisruntime.mapping.RasterElevationSource;
import com.esri.arcgisruntime.portal.PortalItem;

/** Helper class to easily convert between internal and external types. */
public final class TypeConverter {

  /**
   * Converts the given Basemap.Type to CoreBasemapType.
   * 
   * @param basemapType Basemap.Type to convert.
   * @return Corresponding core basemap type, or null if basemapType is null.
   */
  public static CoreBasemapType toCoreBasemapType(Basemap.Type basemapType) {

    // A null basemapType is returned as null without reaching the switch. A Java switch on a null
    // enum would throw NullPointerException.
    CoreBasemapType internalBasemapType = null;

    if (basemapType != null) {
      switch (basemapType) {
      case DARK_GRAY_CANVAS_VECTOR:
        internalBasemapType = CoreBasemapType.DARKGRAYCANVASVECTOR;
        break;
      case IMAGERY:
        internalBasemapType = CoreBasemapType.IMAGERY;
        break;
      case IMAGERY_WITH_LABELS:
        internalBasemapType = CoreBasemapType.IMAGERYWITHLABELS;
        break;
      case IMAGERY_WITH_LABELS_VECTOR:
        internalBasemapType = CoreBasemapType.IMAGERYWITHLABELSVECTOR;
        break;
      case LIGHT_GRAY_CANVAS:
        internalBasemapType = CoreBasemapType.LIGHTGRAYCANVAS;
        break;
      case LIGHT_GRAY_CANVAS_VECTOR:
        internalBasemapType = CoreBasemapType.LIGHTGRAYCANVASVECTOR;
        break;
      case NATIONAL_GEOGRAPHIC:
        internalBasemapType = CoreBasemapType.NATIONALGEOGRAPHIC;
        break;
      case NAVIGATION_VECTOR:
        internalBasemapType = CoreBasemapType.NAVIGATIONVECTOR;
        break;
      case OCEANS:
        internalBasemapType = CoreBasemapType.OCEANS;
        break;
      case OPEN_STREET_MAP:
        internalBasemapType = CoreBasemapType.OPENSTREETMAP;
        break;
      case STREETS:
        internalBasemapType = CoreBasemapType.STREETS;
        break;
      case STREETS_VECTOR:
        internalBasemapType = CoreBasemapType.STREETSVECTOR;
        break;
      case STREETS_NIGHT_VECTOR:
        internalBasemapType = CoreBasemapType.STREETSNIGHTVECTOR;
        break;
      case STREETS_WITH_RELIEF_VECTOR:
        internalBasemapType = CoreBasemapType.STREETSWITHRELIEFVECTOR;
        break;
      case TERRAIN_WITH_LABELS:
        internalBasemapType = CoreBasemapType.TERRAINWITHLABELS;
        break;
      case TERRAIN_WITH_LABELS_VECTOR:
        internalBasemapType = CoreBasemapType.TERRAINWITHLABELSVECTOR;
        break;
      case TOPOGRAPHIC:
        internalBasemapType = CoreBasemapType.TOPOGRAPHIC;
        break;
      case TOPOGRAPHIC_VECTOR:
        internalBasemapType = CoreBasemapType.TOPOGRAPHICVECTOR;
        break;
      default:
        // If this ConversionErrors call returns instead of throwing, the method returns null,
        // which looks the same as a null input.
        ConversionErrors.throwPublicToCore(Basemap.Type.class, basemapType);
        break;
      }
    }
    return internalBasemapType;
  }

  /**
   * Converts a public Bing Maps style to the core style. A null style makes the switch throw
   * NullPointerException, unlike toCoreBasemapType. Unmapped values throw
   * UnsupportedOperationException.
   */
  public static CoreBingMapsLayerStyle toCoreBingMapsLayerStyle(BingMapsLayer.Style style) {
    final CoreBingMapsLayerStyle internalStyle;
    switch (style) {
    case AERIAL:
      internalStyle = CoreBingMapsLayerStyle.AERIAL;
      break;
    case HYBRID:
      internalStyle = CoreBingMapsLayerStyle.HYBRID;
      break;
    case ROAD:
      internalStyle = CoreBingMapsLayerStyle.ROAD;
      break;
    default:
      throw new UnsupportedOperationException(
          "Conversion from BingMapsLayer.Style " + style + " to CoreBingMapsLayerStyle is not supported.");
    }
    return internalStyle;
  }

  /**
   * Converts the given CoreFeatureRenderingMode to FeatureLayer.RenderingMode
   * @param coreMode CoreFeatureRenderingMode to convert
   * @return corresponding FeatureLayer.RenderingMode
   */
  public static FeatureLayer.RenderingMode toFeatureRenderingMode(CoreFeatureRenderingMode coreMode) {
    // A null coreMode makes the switch throw NullPointerException. Unmapped values throw
    // UnsupportedOperationException.
    final FeatureLayer.RenderingMode mode;

    switch (coreMode) {
    case AUTOMATIC:
      mode = FeatureLayer.RenderingMode.AUTOMATIC;
      break;
    case DYNAMIC:
      mode = FeatureLayer.RenderingMode.DYNAMIC;
      break;
    case STATIC:
      mode = FeatureLayer.RenderingMode.STATIC;
      break;
    default:
      throw new UnsupportedOperationException("Conversion from CoreFeatureRenderingMode " + coreMode + " to FeatureLayer.RendereringMode not supported.");
    }

    return mode;
  }

  /**
   * Converts the given CoreMapServiceImageFormat to ArcGISMapImageLayer.ImageFormat.
   * 
   * @param imageFormat to convert.
   * @return Corresponding image format.
   */
  public static ArcGISMapImageLayer.ImageFormat toImageFormat(CoreMapServiceImageFormat imageFormat) {
    // The null initializer is never returned, because every case assigns a value and the default
    // throws.
    ArcGISMapImageLayer.ImageFormat internalImageFormat = null;
    switch (imageFormat) {
    case BMP:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.BMP;
      break;
    case DEFAULT:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.DEFAULT;
      break;
    case GIF:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.GIF;
      break;
    case JPG:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.JPG;
      break;
    case JPGPNG:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.JPG_PNG;
      break;
    case PNG:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.PNG;
      break;
    case PNG24:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.PNG24;
      break;
    case PNG32:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.PNG32;
      break;
    case PNG8:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.PNG8;
      break;
    case TIFF:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.TIFF;
      break;
    case UNKNOWN:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.UNKNOWN;
      break;
    default:
      throw new UnsupportedOperationException("Conversion from CoreMapServiceImageFormat " + imageFormat + " to ArcGISMapImageLayer.ImageFormat not supported.");
    }
    return internalImageFormat;
  }

  /**
   * Converts the given CoreArcGISSublayer to ArcGISSublayer.
   * 
   * @param internalArcGISSublayer CoreArcGISSublayer to convert.
   * @return ArcGISSublayer the public ArcGISSublayer.
   */
  public static ArcGISSublayer toArcGISSublayer(CoreArcGISSublayer internalArcGISSublayer) {

    // A null input returns null. A non-null input either converts or throws.
    ArcGISSublayer publicArcGISSublayer = null;
    if (null != internalArcGISSublayer) {
      // The casts rely on getSublayerType() matching the runtime class. An unmapped type throws
      // instead of being wrapped, unlike toLayer.
      switch (internalArcGISSublayer.getSublayerType()) {
      case ARCGISMAPIMAGESUBLAYER:
        publicArcGISSublayer = ArcGISMapImageSublayer.createFromInternal((CoreArcGISMapImageSublayer) internalArcGISSublayer);
        break;
      case ARCGISTILEDSUBLAYER:
        publicArcGISSublayer = ArcGISTiledSublayer
            .createFromInternal((CoreArcGISTiledSublayer) internalArcGISSublayer);
        break;
      default:
        throw new UnsupportedOperationException(
            "Sublayer type not yet implemented: " + internalArcGISSublayer.getSublayerType());
      }
    }

    return publicArcGISSublayer;
  }

  /**
   * Converts the given CoreNoDataTileBehavior to ImageTiledLayer.NoDataTileBehavior.
   * 
   * @param noDataTileBehaviour to convert.
   * @return Corresponding no-data tile behavior.
   */
  public static NoDataTileBehavior toNoDataTileBehavior(CoreNoDataTileBehavior noDataTileBehaviour) {
    // A null noDataTileBehaviour makes the switch throw NullPointerException.
    final NoDataTileBehavior publicNoDataTileBehaviour;
    switch (noDataTileBehaviour) {
    case BLANK:
      publicNoDataTileBehaviour = ImageTiledLayer.NoDataTileBehavior.BLANK;
      break;
    case SHOW:
      publicNoDataTileBehaviour = ImageTiledLayer.NoDataTileBehavior.SHOW;
      break;
    case UPSAMPLE:
      publicNoDataTileBehaviour = ImageTiledLayer.NoDataTileBehavior.UPSAMPLE;
      break;
    case UNKNOWN:
      publicNoDataTileBehaviour = ImageTiledLayer.NoDataTileBehavior.UNKNOWN;
      break;
    default:
      publicNoDataTileBehaviour = null;
      // The null assignment is required because the local is final and Java needs it definitely
      // assigned before the return, and the compiler cannot see that the ConversionErrors call
      // ends the method. If that call returns, the method returns null.
      ConversionErrors.throwCoreToPublic(ImageTiledLayer.NoDataTileBehavior.class, noDataTileBehaviour);
      break;
    }
    return publicNoDataTileBehaviour;
  }

  /**
   * Converts a core layer to the public Layer subclass that matches its reported layer type. A
   * null input returns null.
   */
  public static Layer toLayer(CoreLayer internalLayer) {
    Layer layer = null;
    if (internalLayer != null) {
      // Each cast relies on getLayerType() agreeing with the runtime class of internalLayer. If
      // they disagree, the cast throws ClassCastException rather than falling to the default.
      switch (internalLayer.getLayerType()) {
        case ANNOTATIONLAYER:
          layer = AnnotationLayer.createFromInternal((CoreAnnotationLayer) internalLayer);
          break;
        case ARCGISMAPIMAGELAYER:
          layer = ArcGISMapImageLayer.createFromInternal((CoreArcGISMapImageLayer) internalLayer);
          break;
        case ARCGISSCENELAYER:
          layer = ArcGISSceneLayer.createFromInternal((CoreArcGISSceneLayer) internalLayer);
          break;
        case ARCGISTILEDLAYER:
          layer = ArcGISTiledLayer.createFromInternal((CoreArcGISTiledLayer) internalLayer);
          break;
        case ARCGISVECTORTILEDLAYER:
          layer = ArcGISVectorTiledLayer.createFromInternal((CoreArcGISVectorTiledLayer) internalLayer);
          break;
        case BINGMAPSLAYER:
          layer = BingMapsLayer.createFromInternal((CoreBingMapsLayer) internalLayer);
          break;
        case ENCLAYER:
          layer = EncLayer.createFromInternal((CoreENCLayer) internalLayer);
          break;
        case FEATURECOLLECTIONLAYER:
          layer = FeatureCollectionLayer.createFromInternal((CoreFeatureCollectionLayer) internalLayer);
          break;
        case FEATURELAYER:
          layer = FeatureLayer.createFromInternal((CoreFeatureLayer) internalLayer);
          break;
        case GROUPLAYER:
          layer = GroupLayer.createFromInternal((CoreGroupLayer) internalLayer);
          break;
        case IMAGETILEDLAYER:
          layer = ImageTiledLayer.createFromInternal((CoreImageTiledLayer) internalLayer);
          break;
        case INTEGRATEDMESHLAYER:
          layer = IntegratedMeshLayer.createFromInternal((CoreIntegratedMeshLayer) internalLayer);
          break;
        case KMLLAYER:
          layer = KmlLayer.createFromInternal((CoreKMLLayer) internalLayer);
          break;
        case MOBILEBASEMAPLAYER:
          layer = MobileBasemapLayer.createFromInternal((CoreMobileBasemapLayer) internalLayer);
          break;
        case OPENSTREETMAPLAYER:
          layer = OpenStreetMapLayer.createFromInternal((CoreOpenStreetMapLayer) internalLayer);
          break;
        case POINTCLOUDLAYER:
          layer = PointCloudLayer.createFromInternal((CorePointCloudLayer) internalLayer);
          break;
        case RASTERLAYER:
          layer = RasterLayer.createFromInternal((CoreRasterLayer) internalLayer);
          break;
        case SERVICEIMAGETILEDLAYER:
          // Both the image tiled and service image tiled core types go through ImageTiledLayer's
          // factory. The cast decides which createFromInternal argument type is matched.
          layer = ImageTiledLayer.createFromInternal((CoreServiceImageTiledLayer) internalLayer);
          break;
        case UNKNOWNLAYER:
          layer = UnknownLayer.createFromInternal((CoreUnknownLayer) internalLayer);
          break;
        case WEBTILEDLAYER:
          layer = WebTiledLayer.createFromInternal((CoreWebTiledLayer) internalLayer);
          break;
        case WMSLAYER:
          layer = WmsLayer.createFromInternal((CoreWMSLayer) internalLayer);
          break;
        case WMTSLAYER:
          layer = WmtsLayer.createFromInternal((CoreWMTSLayer) internalLayer);
          break;
        default:
          // Unlike the sublayer, sublayer source and item converters, an unmapped layer type never
          // throws here. It is wrapped as UnsupportedLayer, so callers always get a non-null Layer
          // for a non-null input.
          layer = UnsupportedLayer.createFromInternal(internalLayer);
          break;
      }
    }
    return layer;
  }

  /**
   * Converts the given CoreDictionary to DictionaryImpl.
   *
   * @param internalDictionary CoreDictionary to convert.
   * @return the DictionaryImpl wrapping the given CoreDictionary.
   */
  public static CoreDictionaryMap toDictionaryImpl(CoreDictionary internalDictionary) {
    // if this dictionary is null, return a null DictionaryImpl
    if (internalDictionary == null) {
      // A null dictionary is passed through as null rather than wrapped.
      return null;
    }

    // The key type is checked before the value type. A dictionary with unsupported key and value
    // types therefore reports only the key type.
    final CoreDataType keyType = internalDictionary.getKeyType();
    if (keyType != CoreDataType.STRING) {
      throw new UnsupportedOperationException("Not implemented, in DictionaryImpl, key of type " + keyType);
    }

    final CoreDataType valueType = internalDictionary.getValueType();
    // STRING and VARIANT values produce the same wrapper. Every other value type throws, so a
    // non-null input never yields null.
    if (valueType == CoreDataType.STRING) {
      return new CoreDictionaryMap(internalDictionary);
    } else if (valueType == CoreDataType.VARIANT) {
      return new CoreDictionaryMap(internalDictionary);
    } else {
      throw new UnsupportedOperationException("Not implemented, in DictionaryImpl, value of type " + valueType);
    }
  }

  /**
   * Converts the given CoreSceneViewTilingScheme to ArcGISScene.SceneViewTilingScheme.
   * 
   * @param tilingScheme to convert.
   * @return Corresponding tiling scheme.
   */
  public static ArcGISScene.SceneViewTilingScheme toSceneViewTilingScheme(CoreSceneViewTilingScheme tilingScheme) {
    // A null tilingScheme makes the switch throw NullPointerException before any conversion is
    // attempted.
    switch (tilingScheme) {
      case GEOGRAPHIC:
        return ArcGISScene.SceneViewTilingScheme.GEOGRAPHIC;
      case WEBMERCATOR:
        return ArcGISScene.SceneViewTilingScheme.WEB_MERCATOR;
      default:
        ConversionErrors.throwUnsupportedConversion("CoreSceneViewTilingScheme", tilingScheme,
            "ArcGISScene.SceneViewTilingScheme");
        // This return is only there so the method compiles. The compiler treats the
        // ConversionErrors call as one that may return, so a value is needed on this path.
        return null;
    }
  }

  /**
   * Converts the given CoreBingMapsLayerStyle to BingMapsLayer.Style.
   * 
   * @param style to convert.
   * @return Corresponding Bing Maps layer style.
   */
  public static BingMapsLayer.Style toBingMapsLayerStyle(CoreBingMapsLayerStyle style) {
    final BingMapsLayer.Style publicStyle;
    // A null style makes the switch throw NullPointerException. Unmapped values throw
    // UnsupportedOperationException.
    switch (style) {
    case AERIAL:
      publicStyle = BingMapsLayer.Style.AERIAL;
      break;
    case HYBRID:
      publicStyle = BingMapsLayer.Style.HYBRID;
      break;
    case ROAD:
      publicStyle = BingMapsLayer.Style.ROAD;
      break;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreBingMapsLayerStyle " + style + " to BingMapsLayer.Style is not supported.");
    }
    return publicStyle;
  }

  /**
   * Converts a core sublayer source to its public type according to getSublayerSourceType(). A
   * null input returns null.
   */
  public static SublayerSource toSublayerSource(CoreSublayerSource internalSubLayerSource) {
    SublayerSource publicSublayerSource = null;

    if (null != internalSubLayerSource) {
      switch (internalSubLayerSource.getSublayerSourceType()) {
        case MAPSUBLAYERSOURCE:
          publicSublayerSource = MapSublayerSource.createFromInternal((CoreMapSublayerSource) internalSubLayerSource);
          break;
        case RASTERSUBLAYERSOURCE:
          publicSublayerSource = RasterSublayerSource.createFromInternal((CoreRasterSublayerSource) internalSubLayerSource);
          break;
        case TABLEJOINSUBLAYERSOURCE:
          publicSublayerSource = TableJoinSublayerSource.createFromInternal((CoreTableJoinSublayerSource) internalSubLayerSource);
          break;
        case TABLEQUERYSUBLAYERSOURCE:
          publicSublayerSource = TableQuerySublayerSource.createFromInternal((CoreTableQuerySublayerSource) internalSubLayerSource);
          break;
        case TABLESUBLAYERSOURCE:
          publicSublayerSource = TableSublayerSource.createFromInternal((CoreTableSublayerSource) internalSubLayerSource);
          break;
        // UNKNOWN is rejected with its own message, separate from the default. The default covers
        // types added to the core enum later.
        case UNKNOWN:
          throw new UnsupportedOperationException("Not implemented");
        default:
          throw new UnsupportedOperationException(
              "Sublayer source type not yet implemented: " + internalSubLayerSource.getSublayerSourceType());
      }
    }

    return publicSublayerSource;
  }

  /**
   * Maps the core join type to the public one. A null internalJoinType makes the switch throw
   * NullPointerException.
   */
  public static JoinType toJoinType(CoreJoinType internalJoinType) {
    switch (internalJoinType) {
      case INNERJOIN:
        return JoinType.INNER_JOIN;
      case LEFTOUTERJOIN:
        return JoinType.LEFT_OUTER_JOIN;
      default:
        ConversionErrors.throwCoreToPublic(JoinType.class, internalJoinType);
        // This return is only there so the method compiles, as the ConversionErrors call is not
        // known to the compiler to always throw. If it returns, the caller gets null.
        return null;
    }
  }

  /**
   * Converts the given CoreLoadStatus to LoadStatus.
   * 
   * @param internalMapLoadStatus to convert.
   * @return Corresponding LoadStatus.
   */
  public static LoadStatus toLoadStatus(CoreLoadStatus internalMapLoadStatus) {
    // A null status makes the switch throw NullPointerException. Unmapped statuses throw
    // UnsupportedOperationException instead of returning null.
    switch (internalMapLoadStatus) {
      case FAILEDTOLOAD:
        return LoadStatus.FAILED_TO_LOAD;
      case LOADED:
        return LoadStatus.LOADED;
      case LOADING:
        return LoadStatus.LOADING;
      case NOTLOADED:
        return LoadStatus.NOT_LOADED;
      default:
        throw new UnsupportedOperationException("Conversion from CoreLoadStatus " + internalMapLoadStatus
            + " to LoadStatus not supported.");
    }
  }

  /**
   * Converts the given CoreExpirationType to ExpirationType.
   *
   * @param coreExpirationType to convert.
   * @return Corresponding expiration type.
   */
  public static ExpirationType toExpirationType(CoreExpirationType coreExpirationType) {
    final ExpirationType expirationType;
    // A null coreExpirationType makes the switch throw NullPointerException.
    switch (coreExpirationType) {
      case PREVENTEXPIREDACCESS:
        expirationType = ExpirationType.PREVENT_EXPIRED_ACCESS;
        break;
      case ALLOWEXPIREDACCESS:
        expirationType = ExpirationType.ALLOW_EXPIRED_ACCESS;
        break;
      default:
        // As in toNoDataTileBehavior, this null keeps the final local definitely assigned. If the
        // ConversionErrors call returns, null reaches the caller.
        expirationType = null;
        ConversionErrors.throwCoreToPublic(ExpirationType.class, coreExpirationType);
        break;
    }
    return expirationType;
  }

  /**
   * Converts a core elevation source to its public type according to getElevationSourceType(). A
   * null input returns null.
   */
  public static ElevationSource toElevationSource(CoreElevationSource internalElevationSource) {
    ElevationSource publicElevationSource = null;

    if (null != internalElevationSource) {
      switch (internalElevationSource.getElevationSourceType()) {
        case RASTERELEVATIONSOURCE:
          publicElevationSource = RasterElevationSource.createFromInternal((CoreRasterElevationSource) internalElevationSource);
          break;
        case ARCGISTILEDELEVATIONSOURCE:
          publicElevationSource = ArcGISTiledElevationSource.createFromInternal((CoreArcGISTiledElevationSource) internalElevationSource);
          break;
        default:
          // This is the last case, so the missing break does not fall through. If the
          // ConversionErrors call returns, the method returns null.
          ConversionErrors.throwUnsupportedConversion("CoreElevationSource", internalElevationSource, "ElevationSource");
      }
    }

    return publicElevationSource;
  }

  /**
   * Converts the given CoreItem to Item.
   *
   * @param internalItem CoreItem to convert.
   * @return Item the public Item.
   */
  public static Item toItem(CoreItem internalItem) {
    // convert CoreItem/Item
    Item publicItem = null;
    if (internalItem != null) {
      // The casts rely on getItemType() matching the runtime class. Item types other than local
      // and portal throw.
      switch (internalItem.getItemType()) {
        case LOCALITEM:
          publicItem = LocalItem.createFromInternal((CoreLocalItem) internalItem);
          break;

        case PORTALITEM:
          publicItem = PortalItem.createFromInternal((CorePortalItem) internalItem);
          break;

        default:
          throw new UnsupportedOperationException("Item type not yet implemented: " + internalItem.getItemType());
      }
    }
    return publicItem;
  }

}
