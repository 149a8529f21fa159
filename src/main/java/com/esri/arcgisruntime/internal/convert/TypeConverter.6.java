package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.arcgisservices.TileInfo.ImageFormat;
import com.esri.arcgisruntime.arcgisservices.TimeUnit;
import com.esri.arcgisruntime.data.QueryParameters.SortOrder;
import com.esri.arcgisruntime.data.QueryParameters.SpatialRelationship;
import com.esri.arcgisruntime.data.StatisticType;
import com.esri.arcgisruntime.data.SyncModel;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.CoordinateFormatter.UtmConversionMode;
import com.esri.arcgisruntime.internal.jni.CoreAngleAlignment;
import com.esri.arcgisruntime.internal.jni.CoreAnchorPlacementMode;
import com.esri.arcgisruntime.internal.jni.CoreAreaUnitId;
import com.esri.arcgisruntime.internal.jni.CoreAtmosphereEffect;
import com.esri.arcgisruntime.internal.jni.CoreAttachmentSyncDirection;
import com.esri.arcgisruntime.internal.jni.CoreCapStyle;
import com.esri.arcgisruntime.internal.jni.CoreLineStyle3D;
import com.esri.arcgisruntime.internal.jni.CoreSceneViewTilingScheme;
import com.esri.arcgisruntime.internal.jni.CoreSelectionMode;
import com.esri.arcgisruntime.internal.jni.CoreSimpleFillSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbolMarkerPlacement;
import com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbolMarkerStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSceneSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreSlopeType;
import com.esri.arcgisruntime.internal.jni.CoreSortOrder;
import com.esri.arcgisruntime.internal.jni.CoreSpatialRelationship;
import com.esri.arcgisruntime.internal.jni.CoreStatisticType;
import com.esri.arcgisruntime.internal.jni.CoreSurfacePlacement;
import com.esri.arcgisruntime.internal.jni.CoreSymbolSizeUnits;
import com.esri.arcgisruntime.internal.jni.CoreSyncDirection;
import com.esri.arcgisruntime.internal.jni.CoreSyncModel;
import com.esri.arcgisruntime.internal.jni.CoreTileImageFormat;
import com.esri.arcgisruntime.internal.jni.CoreTimeUnit;
import com.esri.arcgisruntime.internal.jni.CoreUsngGridLabelUnit;
import com.esri.arcgisruntime.internal.jni.CoreUnitSystem;
import com.esri.arcgisruntime.internal.jni.CoreUtmConversionMode;
import com.esri.arcgisruntime.internal.jni.CoreVerticalAlignment;
import com.esri.arcgisruntime.internal.jni.CoreViewpointType;
import com.esri.arcgisruntime.internal.jni.CoreWrapAroundMode;
import com.esri.arcgisruntime.layers.FeatureLayer.SelectionMode;
import com.esri.arcgisruntime.mapping.ArcGISScene.SceneViewTilingScheme;
import com.esri.arcgisruntime.mapping.Viewpoint.Type;
import com.esri.arcgisruntime.mapping.view.AtmosphereEffect;
import com.esri.arcgisruntime.mapping.view.LayerSceneProperties.SurfacePlacement;
import com.esri.arcgisruntime.mapping.view.UsngGrid.LabelUnit;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;
import com.esri.arcgisruntime.raster.SlopeType;
import com.esri.arcgisruntime.symbology.MarkerSymbol.AngleAlignment;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerPlacement;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerStyle;
import com.esri.arcgisruntime.symbology.SimpleMarkerSceneSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.StrokeSymbolLayer.CapStyle;
import com.esri.arcgisruntime.symbology.StrokeSymbolLayer.LineStyle3D;
import com.esri.arcgisruntime.symbology.SymbolAnchor.PlacementMode;
import com.esri.arcgisruntime.symbology.SymbolSizeUnits;
import com.esri.arcgisruntime.symbology.TextSymbol.VerticalAlignment;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters.SyncDirection;

/**
 * Converts enums and objects between the public API layer and the internal
 * native layer.
 */
public final class TypeConverter {

  /**
   * Performs type conversion from public type ArcGISScene.SceneViewTilingScheme
   * to native CoreSceneViewTilingScheme.
   */
  public static CoreSceneViewTilingScheme toCoreTilingScheme(SceneViewTilingScheme sceneViewTilingScheme) {

    // Switching on a null enum reference throws NullPointerException. No case handles null, so a
    // null tiling scheme fails here rather than reaching the error call below.
    switch (sceneViewTilingScheme) {
      case GEOGRAPHIC:
        return CoreSceneViewTilingScheme.GEOGRAPHIC;
      case WEB_MERCATOR:
        return CoreSceneViewTilingScheme.WEBMERCATOR;
    }

    // Only a SceneViewTilingScheme constant with no case above gets here, such as one added to the
    // public enum without a matching mapping.
    ConversionErrors.throwUnsupportedConversion("ArcGISScene.SceneViewTilingScheme", sceneViewTilingScheme,
        "CoreSceneViewTilingScheme");
    // The compiler cannot tell that the call above never returns, so this statement is needed for
    // the method to compile. If the call ever did return, callers would get null.
    return null;
  }

  /**
   * Performs type conversion from public type FeatureLayer.SelectionMode to
   * native CoreSelectionMode.
   */
  public static CoreSelectionMode toCoreSelectionMode(final SelectionMode selectionMode) {

    switch (selectionMode) {

      case ADD:
        return CoreSelectionMode.ADD;

      case NEW:
        return CoreSelectionMode.NEW;

      case SUBTRACT:
        return CoreSelectionMode.SUBTRACT;
    }

    // There is no default branch, so a constant without a case leaves the switch and reaches this
    // throw.
    throw new UnsupportedOperationException(
        "Conversion from selectionMode " + selectionMode + " to CoreSelectionMode not supported.");
  }

  /**
   * Rejects null with IllegalArgumentException before the switch. Callers then see "Parameter
   * style must not be null" instead of a NullPointerException from the switch.
   */
  public static CoreSimpleFillSymbolStyle toCoreSimpleFillSymbolStyle(SimpleFillSymbol.Style pubStyle) {
    if (pubStyle == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }

    switch (pubStyle) {

      case BACKWARD_DIAGONAL:
        return CoreSimpleFillSymbolStyle.BACKWARDDIAGONAL;

      case CROSS:
        return CoreSimpleFillSymbolStyle.CROSS;

      case DIAGONAL_CROSS:
        return CoreSimpleFillSymbolStyle.DIAGONALCROSS;

      case FORWARD_DIAGONAL:
        return CoreSimpleFillSymbolStyle.FORWARDDIAGONAL;

      case HORIZONTAL:
        return CoreSimpleFillSymbolStyle.HORIZONTAL;

      case NULL:
        return CoreSimpleFillSymbolStyle.NULL;

      case SOLID:
        return CoreSimpleFillSymbolStyle.SOLID;

      case VERTICAL:
        return CoreSimpleFillSymbolStyle.VERTICAL;

      // The default branch throws, so the method has no path that returns without a value.
      default:
        throw new UnsupportedOperationException(
            "Conversion from SimpleFillSymbol.Style " + pubStyle + " to CoreSimpleFillSymbolStyle not supported.");
    }

  }

  /**
   * Performs type conversion from public type SimpleLineSymbol.MarkerPlacement
   * to native CoreSimpleLineSymbolMarkerPlacement.
   *
   * @param pubPlacement
   *          the MarkerPlacement to convert from
   * @return the value of the CoreSimpleLineSymbolMarkerPlacement
   */
  public static CoreSimpleLineSymbolMarkerPlacement toCoreLineMarkerPlacement(
      MarkerPlacement pubPlacement) {

    // There is no null check, so a null pubPlacement throws NullPointerException here.
    // BEGIN_AND_END maps to the native name without underscores, BEGINANDEND.
    switch (pubPlacement) {

      case BEGIN:
        return CoreSimpleLineSymbolMarkerPlacement.BEGIN;

      case END:
        return CoreSimpleLineSymbolMarkerPlacement.END;

      case BEGIN_AND_END:
        return CoreSimpleLineSymbolMarkerPlacement.BEGINANDEND;
    }

    throw new UnsupportedOperationException("Conversion from SimpleLineSymbol.MarkerPlacement " + pubPlacement
        + " to CoreSimpleLineSymbolMarkerPlacement not supported.");

  }

  /**
   * Performs type conversion from public type SimpleLineSymbol.MarkerStyle to
   * native CoreSimpleLineSymbolMarkerStyle.
   *
   * @param pubStyle
   *          the MarkerStyle to convert from
   * @return the value of the CoreSimpleLineSymbolMarkerStyle
   */
  public static CoreSimpleLineSymbolMarkerStyle toCoreLineMarkerStyle(MarkerStyle pubStyle) {

    // A null pubStyle throws NullPointerException here. Only NONE and ARROW are mapped.
    switch (pubStyle) {

      case NONE:
        return CoreSimpleLineSymbolMarkerStyle.NONE;

      case ARROW:
        return CoreSimpleLineSymbolMarkerStyle.ARROW;
    }

    throw new UnsupportedOperationException(
        "Conversion from SimpleLineSymbol.MarkerStyle " + pubStyle + " to CoreSimpleLineSymbolMarkerStyle not supported.");

  }

  /**
   * Performs type conversion from public type AreaUnitId to native
   * CoreAreaUnitId.
   */
  public static CoreAreaUnitId toCoreAreaUnitId(AreaUnitId unitId) {
    // Public names use underscores and native ones do not. For example, SQUARE_METERS maps to
    // SQUAREMETERS. A null unitId throws NullPointerException at this switch.
    switch (unitId) {
      case HECTARES:
        return CoreAreaUnitId.HECTARES;
      case ACRES:
        return CoreAreaUnitId.ACRES;
      case SQUARE_METERS:
        return CoreAreaUnitId.SQUAREMETERS;
      case SQUARE_FEET:
        return CoreAreaUnitId.SQUAREFEET;
      case SQUARE_KILOMETERS:
        return CoreAreaUnitId.SQUAREKILOMETERS;
      case SQUARE_MILES:
        return CoreAreaUnitId.SQUAREMILES;
      case SQUARE_YARDS:
        return CoreAreaUnitId.SQUAREYARDS;
      case SQUARE_DECIMETERS:
        return CoreAreaUnitId.SQUAREDECIMETERS;
      case SQUARE_CENTIMETERS:
        return CoreAreaUnitId.SQUARECENTIMETERS;
      case SQUARE_MILLIMETERS:
        return CoreAreaUnitId.SQUAREMILLIMETERS;
    }
    throw new UnsupportedOperationException("Conversion from AreaUnitId " + unitId + " to CoreAreaUnitId not supported.");
  }

  /**
   * Performs type conversion from public type Style to native
   * CoreSimpleLineSymbolStyle.
   *
   * @param pubStyle
   *          the Style to convert from
   * @return the value of the CoreSimpleLineSymbolStyle
   */
  public static CoreSimpleLineSymbolStyle toCoreSimpleLineSymbolStyle(SimpleLineSymbol.Style pubStyle) {

    // The message always names "style", the same text used by the fill and marker style
    // converters.
    if (pubStyle == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }

    switch (pubStyle) {

      case DASH:
        return CoreSimpleLineSymbolStyle.DASH;

      case DASH_DOT:
        return CoreSimpleLineSymbolStyle.DASHDOT;

      case DASH_DOT_DOT:
        return CoreSimpleLineSymbolStyle.DASHDOTDOT;

      case DOT:
        return CoreSimpleLineSymbolStyle.DOT;

      case NULL:
        return CoreSimpleLineSymbolStyle.NULL;

      case SOLID:
        return CoreSimpleLineSymbolStyle.SOLID;

    }

    throw new UnsupportedOperationException(
        "Conversion from SimpleLineSymbol.Style " + pubStyle + " to CoreSimpleLineSymbolStyle not supported.");

  }

  /**
   * Converts the public simple marker scene symbol style to native type.
   *
   * @param pubStyle the style to convert.
   * @return native simple marker scene symbol style.
   */
  public static CoreSimpleMarkerSceneSymbolStyle toCoreSimpleMarkerSceneSymbolStyle(
      SimpleMarkerSceneSymbol.Style pubStyle) {

    // Null handling is left to ArgumentChecks.checkNotNull, which runs before the switch
    // dereferences pubStyle.
    ArgumentChecks.checkNotNull(pubStyle, "style");

    switch (pubStyle) {
      case CUBE:
        return CoreSimpleMarkerSceneSymbolStyle.CUBE;
      case CONE:
        return CoreSimpleMarkerSceneSymbolStyle.CONE;
      case CYLINDER:
        return CoreSimpleMarkerSceneSymbolStyle.CYLINDER;
      case DIAMOND:
        return CoreSimpleMarkerSceneSymbolStyle.DIAMOND;
      case SPHERE:
        return CoreSimpleMarkerSceneSymbolStyle.SPHERE;
      case TETRAHEDRON:
        return CoreSimpleMarkerSceneSymbolStyle.TETRAHEDRON;
    }

    ConversionErrors.throwPublicToCore(SimpleMarkerSceneSymbol.Style.class, pubStyle);
    return null;
  }

  /**
   * Performs type conversion from public type SimpleMarkerSymbol.Style to native
   * CoreSimpleMarkerSymbolStyle.
   *
   * @param pubStyle
   *          the SimpleMarkerSymbol.Style to convert from
   * @return the value of the CoreSimpleMarkerSymbolStyle
   */
  public static CoreSimpleMarkerSymbolStyle toCoreSimpleMarkerSymbolStyle(SimpleMarkerSymbol.Style pubStyle) {

    // Null is rejected here with the same "style" message as the other style converters.
    if (pubStyle == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }

    switch (pubStyle) {

      case CIRCLE:
        return CoreSimpleMarkerSymbolStyle.CIRCLE;

      case CROSS:
        return CoreSimpleMarkerSymbolStyle.CROSS;

      case DIAMOND:
        return CoreSimpleMarkerSymbolStyle.DIAMOND;

      case SQUARE:
        return CoreSimpleMarkerSymbolStyle.SQUARE;

      case TRIANGLE:
        return CoreSimpleMarkerSymbolStyle.TRIANGLE;

      case X:
        return CoreSimpleMarkerSymbolStyle.X;
    }

    throw new UnsupportedOperationException(
        "Conversion from SimpleMarkerSymbol.Style " + pubStyle + " to CoreSimpleMarkerSymbolStyle not supported.");

  }

  /**
   * Converts the slope type to a corresponding native type equivalent.
   *
   * @param slopeType the SlopeType value to convert
   * @return the native layer SlopeType equivalent
   */
  public static CoreSlopeType toCoreSlopeType(SlopeType slopeType) {

    // Unlike most converters here, null is returned as null instead of throwing, so callers must
    // accept a null result.
    if (slopeType == null) {
      return null;
    }

    // Initialised to null so the variable is definitely assigned after the default branch, whose
    // helper call the compiler does not treat as throwing.
    CoreSlopeType coreSlopeType = null;
    switch (slopeType) {
      case NONE:
        coreSlopeType = CoreSlopeType.NONE;
        break;
      case DEGREE:
        coreSlopeType = CoreSlopeType.DEGREE;
        break;
      case PERCENT_RISE:
        coreSlopeType = CoreSlopeType.PERCENTRISE;
        break;
      case SCALED:
        coreSlopeType = CoreSlopeType.SCALED;
        break;
      default:
        ConversionErrors.throwPublicToCore(SlopeType.class, slopeType);
        break;
    }

    // Every listed constant assigns a non-null value before this return.
    return coreSlopeType;
  }

  /**
   * Performs type conversion from public type SortOrder to native CoreSortOrder.
   *
   * @param order the SortOrder to convert from
   * @return the value of the CoreSortOrder
   */
  public static CoreSortOrder toCoreSortOrder(final SortOrder order) {

    // A null order throws NullPointerException here. Only ASCENDING and DESCENDING are mapped.
    switch (order) {
      case ASCENDING:
        return CoreSortOrder.ASCENDING;

      case DESCENDING:
        return CoreSortOrder.DESCENDING;
    }

    throw new UnsupportedOperationException(
        "Conversion from SortOrder " + order + " to CoreSortOrder not supported.");

  }

  /**
   * Performs type conversion from public type SpatialRelationship to native
   * CoreSpatialRelationship.
   *
   * @param r the SpatialRelationship to convert from, may be null
   * @return the value of the CoreSpatialRelationship, or null if r is null
   */
  public static CoreSpatialRelationship toCoreSpatialRelationship(final SpatialRelationship r) {

    // Null input yields null output, as the Javadoc states. Other unmapped constants still throw
    // below.
    if (r == null) {
      return null;
    }

    // UNKNOWN and RELATE are mapped like any other relationship. Only a constant with no case here
    // falls through to the throw.
    switch (r) {
      case UNKNOWN:
        return CoreSpatialRelationship.UNKNOWN;

      case RELATE:
        return CoreSpatialRelationship.RELATE;

      case EQUALS:
        return CoreSpatialRelationship.EQUALS;

      case DISJOINT:
        return CoreSpatialRelationship.DISJOINT;

      case INTERSECTS:
        return CoreSpatialRelationship.INTERSECTS;

      case TOUCHES:
        return CoreSpatialRelationship.TOUCHES;

      case CROSSES:
        return CoreSpatialRelationship.CROSSES;

      case WITHIN:
        return CoreSpatialRelationship.WITHIN;

      case CONTAINS:
        return CoreSpatialRelationship.CONTAINS;

      case OVERLAPS:
        return CoreSpatialRelationship.OVERLAPS;

      case ENVELOPE_INTERSECTS:
        return CoreSpatialRelationship.ENVELOPEINTERSECTS;

      case INDEX_INTERSECTS:
        return CoreSpatialRelationship.INDEXINTERSECTS;
    }

    throw new UnsupportedOperationException(
        "Conversion from CoreSpatialRelationship " + r + " to CoreSpatialRelationship not supported.");

  }

  /**
   * Performs type conversion from public type StatisticType to native CoreStatisticType.
   *
   * @param type the StatisticType to convert from
   * @return the value of the CoreStatisticType
   */
  public static CoreStatisticType toCoreStatisticType(final StatisticType type) {

    // STANDARD_DEVIATION maps to STANDARDDEVIATION. A null type throws NullPointerException at
    // this switch.
    switch (type) {
      case AVERAGE:
        return CoreStatisticType.AVERAGE;

      case COUNT:
        return CoreStatisticType.COUNT;

      case MAXIMUM:
        return CoreStatisticType.MAXIMUM;

      case MINIMUM:
        return CoreStatisticType.MINIMUM;

      case STANDARD_DEVIATION:
        return CoreStatisticType.STANDARDDEVIATION;

      case SUM:
        return CoreStatisticType.SUM;

      case VARIANCE:
        return CoreStatisticType.VARIANCE;
    }

    throw new UnsupportedOperationException(
        "Conversion from StatisticType " + type + " to CoreStatisticType not supported.");

  }

  /**
   * Converts the public StrokeSymbolLayer.CapStyle to the native code equivalent.
   *
   * @param capStyle the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreCapStyle toCoreCapStyle(CapStyle capStyle) {

    // A null capStyle throws NullPointerException here before the error helper is reached.
    switch (capStyle) {
      case BUTT:
        return CoreCapStyle.BUTT;
      case ROUND:
        return CoreCapStyle.ROUND;
      case SQUARE:
        return CoreCapStyle.SQUARE;
    }

    // Needed so the compiler sees a return after the call. The same pattern follows every
    // ConversionErrors call in this class.
    ConversionErrors.throwPublicToCore(CapStyle.class, capStyle);
    return null;
  }

  /**
   * Converts the public line style 3D to the native code equivalent.
   *
   * @param lineStyle3D the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreLineStyle3D toCoreLineStyle3D(LineStyle3D lineStyle3D) {

    // A null lineStyle3D throws NullPointerException here. Only TUBE and STRIP are mapped.
    switch (lineStyle3D) {
      case TUBE:
        return CoreLineStyle3D.TUBE;
      case STRIP:
        return CoreLineStyle3D.STRIP;
    }

    ConversionErrors.throwPublicToCore(LineStyle3D.class, lineStyle3D);
    return null;
  }

  /**
   * Converts the public LayerSceneProperties surface placement to native type.
   *
   * @param pubSurfacePlacement public type to convert to native type.
   * @return native type equivalent of public enum type.
   */
  public static CoreSurfacePlacement toCoreSurfacePlacement(SurfacePlacement pubSurfacePlacement) {

    // There is no initialiser here. Every path below either assigns the variable or throws, and
    // the compiler's definite-assignment check relies on that, so a new case must assign or throw
    // too.
    CoreSurfacePlacement coreSurfacePlacement;
    // Null passes through as null. Any other constant with no case throws
    // UnsupportedOperationException from the default branch.
    if (pubSurfacePlacement != null) {
      switch (pubSurfacePlacement) {
        case ABSOLUTE:
          coreSurfacePlacement = CoreSurfacePlacement.ABSOLUTE;
          break;
        case DRAPED:
          coreSurfacePlacement = CoreSurfacePlacement.DRAPED;
          break;
        case RELATIVE:
          coreSurfacePlacement = CoreSurfacePlacement.RELATIVE;
          break;
        default:
          throw new UnsupportedOperationException(
              "Conversion from SurfacePlacement " + pubSurfacePlacement + " to CoreSurfacePlacement not supported.");
      }
    } else {
      coreSurfacePlacement = null;
    }

    return coreSurfacePlacement;
  }

  /**
   * Converts the public SymbolAnchor.PlacementMode to the native code equivalent.
   *
   * @param mode the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreAnchorPlacementMode toCoreAnchorPlacementMode(PlacementMode mode) {

    // A null mode throws NullPointerException here. RELATIVE and ABSOLUTE keep the same names on
    // both sides.
    switch (mode) {
      case RELATIVE:
        return CoreAnchorPlacementMode.RELATIVE;
      case ABSOLUTE:
        return CoreAnchorPlacementMode.ABSOLUTE;
    }

    ConversionErrors.throwPublicToCore(PlacementMode.class, mode);
    return null;
  }

  /**
   * Converts the public MarkerSymbol.AngleAlignment to the native code equivalent.
   *
   * @param pubAngleAlignment the public enum to convert, must not be null.
   * @return the native code equivalent.
   */
  public static CoreAngleAlignment toCoreAngleAlignment(AngleAlignment pubAngleAlignment) {

    // Checked before the switch so that null gets an IllegalArgumentException naming
    // "angleAlignment" rather than a NullPointerException.
    if (pubAngleAlignment == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "angleAlignment"));
    }

    // Initialised to null for the same definite-assignment reason as in the slope type converter:
    // the default branch only calls a helper.
    CoreAngleAlignment coreAngleAlignment = null;
    switch (pubAngleAlignment) {
      case MAP:
        coreAngleAlignment = CoreAngleAlignment.MAP;
        break;
      case SCREEN:
        coreAngleAlignment = CoreAngleAlignment.SCREEN;
        break;
      default:
        ConversionErrors.throwPublicToCore(AngleAlignment.class, pubAngleAlignment);
        break;
    }

    return coreAngleAlignment;
  }

  /**
   * Converts the public SymbolSizeUnits to the native code equivalent.
   *
   * @param pubSymbolSizeUnits the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreSymbolSizeUnits toCoreSymbolSizeUnits(SymbolSizeUnits pubSymbolSizeUnits) {

    // A null pubSymbolSizeUnits throws NullPointerException here. Only DIPS and METERS are mapped.
    switch (pubSymbolSizeUnits) {
      case DIPS:
        return CoreSymbolSizeUnits.DIPS;
      case METERS:
        return CoreSymbolSizeUnits.METERS;
    }

    ConversionErrors.throwPublicToCore(SymbolSizeUnits.class, pubSymbolSizeUnits);
    return null;
  }

  /**
   * Converts the public SyncGeodatabaseParameters.SyncDirection to native CoreSyncDirection.
   *
   * @param pubDirection the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreSyncDirection toCoreSyncDirection(SyncDirection pubDirection) {

    // There is no initialiser. Each case assigns and default throws, so the variable is always set
    // at the return. A null pubDirection throws NullPointerException at this switch.
    CoreSyncDirection coreDirection;
    switch (pubDirection) {
      case BIDIRECTIONAL:
        coreDirection = CoreSyncDirection.BIDIRECTIONAL;
        break;
      case UPLOAD:
        coreDirection = CoreSyncDirection.UPLOAD;
        break;
      case DOWNLOAD:
        coreDirection = CoreSyncDirection.DOWNLOAD;
        break;
      case NONE:
        coreDirection = CoreSyncDirection.NONE;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from SyncGeodatabaseParameters.SyncDirection " + pubDirection + " to CoreSyncDirection not supported.");
    }

    return coreDirection;

  }

  /**
   * Converts the public SyncModel to native CoreSyncModel.
   *
   * @param pubModel the public enum to convert, may be null.
   * @return the native code equivalent, or null if pubModel is null.
   */
  public static CoreSyncModel toCoreSyncModel(SyncModel pubModel) {

    // Null input returns null, as the Javadoc states. The switch is guarded so it never sees null.
    CoreSyncModel coreModel;
    if (pubModel != null) {
      // PER_GEODATABASE and PER_LAYER map to native names without the PER_ prefix, GEODATABASE and
      // LAYER. NONE maps to NONE.
      switch (pubModel) {
        case PER_GEODATABASE:
          coreModel = CoreSyncModel.GEODATABASE;
          break;
        case PER_LAYER:
          coreModel = CoreSyncModel.LAYER;
          break;
        case NONE:
          coreModel = CoreSyncModel.NONE;
          break;
        default:
          throw new UnsupportedOperationException("Conversion from SyncModel " + pubModel + " to CoreSyncModel not supported.");
      }
    } else {
      coreModel = null;
    }

    return coreModel;

  }

  /**
   * Converts the public TileInfo.ImageFormat to CoreTileImageFormat.
   *
   * @param pubImageFormat the ImageFormat to convert.
   * @return the CoreTileImageFormat.
   */
  public static CoreTileImageFormat toCoreImageFormat(ImageFormat pubImageFormat) {

    // UNKNOWN is an ordinary mapping here, not an error. Only constants missing from this list
    // reach the throw, and a null format throws NullPointerException at the switch.
    switch (pubImageFormat) {
      case JPG:
        return CoreTileImageFormat.JPG;
      case LERC:
        return CoreTileImageFormat.LERC;
      case MIXED:
        return CoreTileImageFormat.MIXED;
      case PNG:
        return CoreTileImageFormat.PNG;
      case PNG8:
        return CoreTileImageFormat.PNG8;
      case PNG24:
        return CoreTileImageFormat.PNG24;
      case PNG32:
        return CoreTileImageFormat.PNG32;
      case UNKNOWN:
        return CoreTileImageFormat.UNKNOWN;
    }

    throw new UnsupportedOperationException(
        "Conversion from TileInfo.ImageFormat " + pubImageFormat + " to CoreTileImageFormat not supported.");
  }

  /**
   * Converts the public unit enum to the native type equivalent.
   *
   * @param pubTimeUnit the public time unit to convert.
   * @return the native time unit equivalent.
   */
  public static CoreTimeUnit toCoreTimeUnit(TimeUnit pubTimeUnit) {

    // UNKNOWN maps to the native UNKNOWN rather than being rejected. A null pubTimeUnit throws
    // NullPointerException at this switch.
    switch (pubTimeUnit) {
      case UNKNOWN:
        return CoreTimeUnit.UNKNOWN;
      case CENTURIES:
        return CoreTimeUnit.CENTURIES;
      case DAYS:
        return CoreTimeUnit.DAYS;
      case DECADES:
        return CoreTimeUnit.DECADES;
      case HOURS:
        return CoreTimeUnit.HOURS;
      case MILLISECONDS:
        return CoreTimeUnit.MILLISECONDS;
      case MINUTES:
        return CoreTimeUnit.MINUTES;
      case MONTHS:
        return CoreTimeUnit.MONTHS;
      case SECONDS:
        return CoreTimeUnit.SECONDS;
      case WEEKS:
        return CoreTimeUnit.WEEKS;
      case YEARS:
        return CoreTimeUnit.YEARS;
    }

    // Reached only for a TimeUnit constant with no case above. The return below exists only to
    // satisfy the compiler.
    ConversionErrors.throwUnsupportedConversion("TimeUnit", pubTimeUnit, "CoreTimeUnit");
    return null;
  }

  /**
   * Null input returns null. KILOMETERS_METERS maps to KILOMETERSMETERS and METERS to METERS. Any
   * other constant goes to the error helper.
   */
  public static CoreUsngGridLabelUnit toCoreUsngGridLabelUnit(LabelUnit pubValue) {

    // Declared before the null check, but the early return below never reads it.
    CoreUsngGridLabelUnit coreValue = null;

    if (pubValue == null) {
      return null;
    }

    switch (pubValue) {

      case KILOMETERS_METERS:
        coreValue = CoreUsngGridLabelUnit.KILOMETERSMETERS;
        break;
      case METERS:
        coreValue = CoreUsngGridLabelUnit.METERS;
        break;
      default:
        ConversionErrors.throwPublicToCore(LabelUnit.class, pubValue);
        break;
    }

    return coreValue;
  }

  /**
   * Converts the public CoordinateFormatter.UtmConversionMode to the native code equivalent.
   *
   * @param pubMode the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreUtmConversionMode toCoreUtmConversionMode(final UtmConversionMode pubMode) {

    // LATITUDE_BAND_INDICATORS and NORTH_SOUTH_INDICATORS drop their underscores on the native
    // side. A null pubMode throws NullPointerException here.
    switch (pubMode) {
      case LATITUDE_BAND_INDICATORS:
        return CoreUtmConversionMode.LATITUDEBANDINDICATORS;
      case NORTH_SOUTH_INDICATORS:
        return CoreUtmConversionMode.NORTHSOUTHINDICATORS;
    }

    ConversionErrors.throwPublicToCore(UtmConversionMode.class, pubMode);
    return null;
  }

  /**
   * ArgumentChecks.checkNotNull runs before the switch. IMPERIAL and METRIC are the only mapped
   * unit systems.
   */
  public static CoreUnitSystem toCoreUnitSystem(UnitSystem value) {

    ArgumentChecks.checkNotNull(value, "unitSystem");
    switch (value) {
      case IMPERIAL:
        return CoreUnitSystem.IMPERIAL;
      case METRIC:
        return CoreUnitSystem.METRIC;
    }
    ConversionErrors.throwPublicToCore(UnitSystem.class, value);
    return null;
  }

  /**
   * Performs type conversion from public type VerticalAlignment to native CoreVerticalAlignment.
   *
   * @param pubVAlign
   *          the VerticalAlignment to convert from
   * @return the value of the CoreVerticalAlignment
   */
  public static CoreVerticalAlignment toCoreVerticalAlignment(VerticalAlignment pubVAlign) {

    // Null gets an IllegalArgumentException naming "vAlign" before the switch would dereference
    // it.
    if (pubVAlign == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "vAlign"));
    }

    CoreVerticalAlignment coreVAlign = null;
    switch (pubVAlign) {
      case BOTTOM:
        coreVAlign = CoreVerticalAlignment.BOTTOM;
        break;
      case MIDDLE:
        coreVAlign = CoreVerticalAlignment.MIDDLE;
        break;
      case TOP:
        coreVAlign = CoreVerticalAlignment.TOP;
        break;
      default:
        ConversionErrors.throwPublicToCore(VerticalAlignment.class, pubVAlign);
        break;
    }

    return coreVAlign;

  }

  /**
   * Performs type conversion from public type Viewpoint.Type to native
   * CoreViewpointType.
   *
   * @param t
   *          the Viewpoint.Type to convert from
   * @return the value of the CoreViewpointType
   */
  public static CoreViewpointType toCoreViewpointType(final Type t) {

    // A null t throws NullPointerException here. CENTER_AND_SCALE maps to CENTERANDSCALE and
    // BOUNDING_GEOMETRY maps to BOUNDINGGEOMETRY.
    switch (t) {
      case CENTER_AND_SCALE:
        return CoreViewpointType.CENTERANDSCALE;

      case BOUNDING_GEOMETRY:
        return CoreViewpointType.BOUNDINGGEOMETRY;
    }

    throw new UnsupportedOperationException(
        "Conversion from Viewpoint.Type " + t + " to CoreViewpointType not supported.");

  }

  /**
   * Converts the AtmosphereEffect to a corresponding core type.
   * @param atmosphereEffect to convert to core type.
   * @return the native code equivalent.
   */
  public static CoreAtmosphereEffect toCoreAtmosphereEffect(AtmosphereEffect atmosphereEffect) {
    // A null atmosphereEffect throws NullPointerException here. HORIZON_ONLY maps to HORIZONONLY.
    switch (atmosphereEffect) {
      case NONE:
        return CoreAtmosphereEffect.NONE;
      case HORIZON_ONLY:
        return CoreAtmosphereEffect.HORIZONONLY;
      case REALISTIC:
        return CoreAtmosphereEffect.REALISTIC;
    }
    ConversionErrors.throwPublicToCore(AtmosphereEffect.class, atmosphereEffect);
    return null;
  }

  /**
   * Performs type conversion from public type WrapAroundMode to native
   * CoreWrapAroundMode.
   *
   * @param m
   *          the WrapAroundMode to convert from
   * @return the value of the CoreWrapAroundMode
   */
  public static CoreWrapAroundMode toCoreWrapAroundMode(final WrapAroundMode m) {

    // The native constant is spelled ENABLEDWHENSUPPORTED, with a D that the public
    // ENABLE_WHEN_SUPPORTED lacks. Keep that spelling when editing this mapping. A null m throws
    // NullPointerException at this switch.
    switch (m) {
      case ENABLE_WHEN_SUPPORTED:
        return CoreWrapAroundMode.ENABLEDWHENSUPPORTED;

      case DISABLED:
        return CoreWrapAroundMode.DISABLED;
    }

    throw new UnsupportedOperationException(
        "Conversion from WrapAroundMode " + m + " to CoreWrapAroundMode not supported.");

  }

  /**
   * Converts the public GenerateGeodatabaseParameters.AttachmentSyncDirection to
   * native CoreAttachmentSyncDirection.
   *
   * @param pubDirection the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreAttachmentSyncDirection toCoreAttachmentSyncDirection(AttachmentSyncDirection pubDirection) {

    CoreAttachmentSyncDirection coreDirection;
    // Only BIDIRECTIONAL, UPLOAD and NONE are mapped. Any other AttachmentSyncDirection reaches
    // default and throws UnsupportedOperationException, and null throws NullPointerException at
    // the switch.
    switch (pubDirection) {
      case BIDIRECTIONAL:
        coreDirection = CoreAttachmentSyncDirection.BIDIRECTIONAL;
        break;
      case UPLOAD:
        coreDirection = CoreAttachmentSyncDirection.UPLOAD;
        break;
      case NONE:
        coreDirection = CoreAttachmentSyncDirection.NONE;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from GenerateGeodatabaseParameters.AttachmentSyncDirection " + pubDirection + " to CoreAttachmentSyncDirection not supported.");
    }

    return coreDirection;

  }

}
