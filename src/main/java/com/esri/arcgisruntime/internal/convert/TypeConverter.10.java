package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.internal.jni.CoreAnchorPosition;
import com.esri.arcgisruntime.internal.jni.CoreAngleAlignment;
import com.esri.arcgisruntime.internal.jni.CoreClassBreaksRenderer;
import com.esri.arcgisruntime.internal.jni.CoreClassificationMethod;
import com.esri.arcgisruntime.internal.jni.CoreCompositeSymbol;
import com.esri.arcgisruntime.internal.jni.CoreDashGeometricEffect;
import com.esri.arcgisruntime.internal.jni.CoreDistanceCompositeSceneSymbol;
import com.esri.arcgisruntime.internal.jni.CoreExtrusionMode;
import com.esri.arcgisruntime.internal.jni.CoreGeometricEffect;
import com.esri.arcgisruntime.internal.jni.CoreHatchFillSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreHeatmapRenderer;
import com.esri.arcgisruntime.internal.jni.CoreLineStyle3D;
import com.esri.arcgisruntime.internal.jni.CoreModelSceneSymbol;
import com.esri.arcgisruntime.internal.jni.CoreMultilayerPointSymbol;
import com.esri.arcgisruntime.internal.jni.CoreMultilayerPolygonSymbol;
import com.esri.arcgisruntime.internal.jni.CoreMultilayerPolylineSymbol;
import com.esri.arcgisruntime.internal.jni.CorePictureFillSymbol;
import com.esri.arcgisruntime.internal.jni.CorePictureFillSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbol;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreRenderer;
import com.esri.arcgisruntime.internal.jni.CoreRotationType;
import com.esri.arcgisruntime.internal.jni.CoreSimpleFillSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSimpleFillSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbolMarkerPlacement;
import com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbolMarkerStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSceneSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSceneSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleRenderer;
import com.esri.arcgisruntime.internal.jni.CoreSolidFillSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreSolidStrokeSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreStrokeCapStyle;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSymbolAnchorPlacementMode;
import com.esri.arcgisruntime.internal.jni.CoreSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreSymbolSizeUnits;
import com.esri.arcgisruntime.internal.jni.CoreTextSymbol;
import com.esri.arcgisruntime.internal.jni.CoreUniqueValueRenderer;
import com.esri.arcgisruntime.internal.jni.CoreUnsupportedRenderer;
import com.esri.arcgisruntime.internal.jni.CoreVectorMarkerSymbolLayer;
import com.esri.arcgisruntime.symbology.ClassBreaksRenderer;
import com.esri.arcgisruntime.symbology.ClassBreaksRenderer.RendererClassificationMethod;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.DashGeometricEffect;
import com.esri.arcgisruntime.symbology.DistanceCompositeSceneSymbol;
import com.esri.arcgisruntime.symbology.HatchFillSymbolLayer;
import com.esri.arcgisruntime.symbology.HeatmapRenderer;
import com.esri.arcgisruntime.symbology.MarkerSymbol.AngleAlignment;
import com.esri.arcgisruntime.symbology.ModelSceneSymbol;
import com.esri.arcgisruntime.symbology.MultilayerPointSymbol;
import com.esri.arcgisruntime.symbology.MultilayerPolygonSymbol;
import com.esri.arcgisruntime.symbology.MultilayerPolylineSymbol;
import com.esri.arcgisruntime.symbology.PictureFillSymbol;
import com.esri.arcgisruntime.symbology.PictureFillSymbolLayer;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbolLayer;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.Renderer.SceneProperties.ExtrusionMode;
import com.esri.arcgisruntime.symbology.RotationType;
import com.esri.arcgisruntime.symbology.SceneSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerPlacement;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerStyle;
import com.esri.arcgisruntime.symbology.SimpleMarkerSceneSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.SolidFillSymbolLayer;
import com.esri.arcgisruntime.symbology.SolidStrokeSymbolLayer;
import com.esri.arcgisruntime.symbology.StrokeSymbolLayer.CapStyle;
import com.esri.arcgisruntime.symbology.StrokeSymbolLayer.LineStyle3D;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.SymbolAnchor;
import com.esri.arcgisruntime.symbology.SymbolAnchor.PlacementMode;
import com.esri.arcgisruntime.symbology.SymbolSizeUnits;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.esri.arcgisruntime.symbology.UnsupportedRenderer;
import com.esri.arcgisruntime.symbology.VectorMarkerSymbolLayer;

/** Converts internal Core types to their public counterparts. */
public final class TypeConverter {
  /**
   * Maps each Core classification method to the public constant of the same meaning. There is no
   * null check, so a null argument throws NullPointerException from the switch.
   */
  public static com.esri.arcgisruntime.symbology.ClassBreaksRenderer.RendererClassificationMethod toClassificationMethod(
      CoreClassificationMethod classificationMethod) {
    switch (classificationMethod) {
      case DEFINEDINTERVAL:
        return RendererClassificationMethod.DEFINED_INTERVAL;
      case EQUALINTERVAL:
        return RendererClassificationMethod.EQUAL_INTERVAL;
      case GEOMETRICALINTERVAL:
        return RendererClassificationMethod.GEOMETRICAL_INTERVAL;
      case NATURALBREAKS:
        return RendererClassificationMethod.NATURAL_BREAKS;
      case QUANTILE:
        return RendererClassificationMethod.QUANTILE;
      case STANDARDDEVIATION:
        return RendererClassificationMethod.STANDARD_DEVIATION;
      case MANUAL:
        return RendererClassificationMethod.MANUAL;
    }
    // Reached for any Core constant without a case above, because this switch has no default. The
    // null return below only happens if this call returns normally.
    ConversionErrors.throwCoreToPublic(RendererClassificationMethod.class, classificationMethod);
    return null;
  }

  /**
   * Null maps to null, so an absent effect stays absent. Dash is the only effect type converted;
   * the cast relies on the type tag matching the object's class.
   */
  public static com.esri.arcgisruntime.symbology.GeometricEffect toGeometricEffect(CoreGeometricEffect geometricEffect) {
    if (geometricEffect == null) {
      return null;
    }
    switch (geometricEffect.getGeometricEffectType()) {
      case DASHGEOMETRICEFFECT:
        return DashGeometricEffect.createFromInternal((CoreDashGeometricEffect) geometricEffect);
    }
    // Every effect type other than a dash effect ends up here.
    ConversionErrors.throwUnsupportedConversion("CoreGeometricEffect", geometricEffect, "GeometricEffect");
    // Appeases the compiler. Unreachable code.
    throw null;
  }

  /**
   * Null is rejected with IllegalArgumentException rather than passed through as null, unlike the
   * converters that wrap whole objects.
   */
  public static com.esri.arcgisruntime.symbology.MarkerSymbol.AngleAlignment toAngleAlignment(
      CoreAngleAlignment angleAlignment) {
    if (angleAlignment == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "angleAlignment"));
    }
    switch (angleAlignment) {
      case MAP:
        return AngleAlignment.MAP;
      case SCREEN:
        return AngleAlignment.SCREEN;
    }
    ConversionErrors.throwCoreToPublic(AngleAlignment.class, angleAlignment);
    return null;
  }

  /**
   * Null passes through as null, unlike the angle alignment and style converters, which reject it.
   */
  public static ExtrusionMode toExtrusionMode(CoreExtrusionMode extrusionMode) {
    if (extrusionMode == null) {
      return null;
    }
    switch (extrusionMode) {
      case ABSOLUTEHEIGHT:
        return ExtrusionMode.ABSOLUTE_HEIGHT;
      case BASEHEIGHT:
        return ExtrusionMode.BASE_HEIGHT;
      case MAXIMUM:
        return ExtrusionMode.MAXIMUM;
      case MINIMUM:
        return ExtrusionMode.MINIMUM;
      case NONE:
        return ExtrusionMode.NONE;
    }
    ConversionErrors.throwCoreToPublic(ExtrusionMode.class, extrusionMode);
    return null;
  }

  /**
   * Null maps to null. The renderer type tag picks the public wrapper, and each cast assumes the
   * object's class agrees with its tag.
   */
  public static Renderer toRenderer(CoreRenderer renderer) {
    if (renderer == null) {
      return null;
    }
    switch (renderer.getRendererType()) {
      case SIMPLERENDERER:
        return SimpleRenderer.createFromInternal((CoreSimpleRenderer) renderer);
      case CLASSBREAKSRENDERER:
        return ClassBreaksRenderer.createFromInternal((CoreClassBreaksRenderer) renderer);
      case UNIQUEVALUERENDERER:
        return UniqueValueRenderer.createFromInternal((CoreUniqueValueRenderer) renderer);
      case UNSUPPORTEDRENDERER:
        return UnsupportedRenderer.createFromInternal((CoreUnsupportedRenderer) renderer);
      case HEATMAPRENDERER:
        return HeatmapRenderer.createFromInternal((CoreHeatmapRenderer) renderer);
    }
    // Renderer type tags without a case fail here directly with UnsupportedOperationException, not
    // through ConversionErrors as the enum converters do.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * No null check: a null argument throws NullPointerException from the switch itself.
   */
  public static RotationType toRotationType(CoreRotationType rotationType) {
    switch (rotationType) {
      case ARITHMETIC:
        return RotationType.ARITHMETIC;
      case GEOGRAPHIC:
        return RotationType.GEOGRAPHIC;
    }
    ConversionErrors.throwCoreToPublic(RotationType.class, rotationType);
    return null;
  }

  /**
   * No null check: a null argument throws NullPointerException before the default case is
   * considered.
   */
  public static SceneSymbol.AnchorPosition toAnchorPosition(CoreAnchorPosition coreAnchorPosition) {
    switch (coreAnchorPosition) {
      case BOTTOM:
        return SceneSymbol.AnchorPosition.BOTTOM;
      case CENTER:
        return SceneSymbol.AnchorPosition.CENTER;
      case TOP:
        return SceneSymbol.AnchorPosition.TOP;
      case ORIGIN:
        return SceneSymbol.AnchorPosition.ORIGIN;
      // Only constants without a case reach the default. A null argument fails earlier in the
      // switch with NullPointerException.
      default:
        throw new UnsupportedOperationException("Conversion from " + CoreAnchorPosition.class.getSimpleName() + " to " + SceneSymbol.AnchorPosition.class.getSimpleName() + " is not supported.");
    }
  }

  /**
   * A null style is rejected up front with IllegalArgumentException. Any unmapped constant throws
   * UnsupportedOperationException from the default.
   */
  public static com.esri.arcgisruntime.symbology.SimpleFillSymbol.Style toSimpleFillSymbolStyle(CoreSimpleFillSymbolStyle style) {
    if (style == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }
    switch (style) {
      case BACKWARDDIAGONAL:
        return SimpleFillSymbol.Style.BACKWARD_DIAGONAL;
      case CROSS:
        return SimpleFillSymbol.Style.CROSS;
      case DIAGONALCROSS:
        return SimpleFillSymbol.Style.DIAGONAL_CROSS;
      case FORWARDDIAGONAL:
        return SimpleFillSymbol.Style.FORWARD_DIAGONAL;
      case HORIZONTAL:
        return SimpleFillSymbol.Style.HORIZONTAL;
      // NULL here is a style constant, not a Java null. It maps to the public NULL style, while a
      // Java null argument is rejected above.
      case NULL:
        return SimpleFillSymbol.Style.NULL;
      case SOLID:
        return SimpleFillSymbol.Style.SOLID;
      case VERTICAL:
        return SimpleFillSymbol.Style.VERTICAL;
      default:
        throw new UnsupportedOperationException("Conversion from CoreSimpleFillSymbolStyle " + style + " to SimpleFillSymbol.Style not supported.");
    }
  }

  /**
   * Only three placements are mapped. Any other constant throws UnsupportedOperationException, and
   * null throws NullPointerException from the switch.
   */
  public static com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerPlacement toSimpleLineSymbolMarkerPlacement(CoreSimpleLineSymbolMarkerPlacement markerPlacement) {
    switch (markerPlacement) {
      case BEGIN:
        return MarkerPlacement.BEGIN;
      case END:
        return MarkerPlacement.END;
      case BEGINANDEND:
        return MarkerPlacement.BEGIN_AND_END;
      default:
        throw new UnsupportedOperationException("Conversion from CoreSimpleLineSymbolMarkerPlacement " + markerPlacement + " to SimpleLineSymbol.MarkerPlacement not supported.");
    }
  }

  /**
   * Only NONE and ARROW are mapped. Other constants throw UnsupportedOperationException, and null
   * throws NullPointerException.
   */
  public static com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerStyle toSimpleLineSymbolMarkerStyle(CoreSimpleLineSymbolMarkerStyle markerStyle) {
    switch (markerStyle) {
      case NONE:
        return MarkerStyle.NONE;
      case ARROW:
        return MarkerStyle.ARROW;
      default:
        throw new UnsupportedOperationException("Conversion from CoreSimpleLineSymbolMarkerStyle " + markerStyle + " to SimpleLineSymbol.MarkerStyle not supported.");
    }
  }

  /**
   * A null style is rejected with IllegalArgumentException. Unmapped constants throw
   * UnsupportedOperationException from the default.
   */
  public static com.esri.arcgisruntime.symbology.SimpleLineSymbol.Style toSimpleLineSymbolStyle(CoreSimpleLineSymbolStyle style) {
    if (style == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }
    switch (style) {
      case DASH:
        return SimpleLineSymbol.Style.DASH;
      case DASHDOT:
        return SimpleLineSymbol.Style.DASH_DOT;
      case DASHDOTDOT:
        return SimpleLineSymbol.Style.DASH_DOT_DOT;
      case DOT:
        return SimpleLineSymbol.Style.DOT;
      // NULL is a line style constant, not a Java null. It maps to the public NULL style, while a
      // Java null argument is rejected above.
      case NULL:
        return SimpleLineSymbol.Style.NULL;
      case SOLID:
        return SimpleLineSymbol.Style.SOLID;
      default:
        throw new UnsupportedOperationException("Conversion from CoreSimpleLineSymbolStyle " + style + " to SimpleLineSymbol.Style not supported.");
    }
  }

  /**
   * No null check: a null style throws NullPointerException from the switch. Unlisted constants
   * fall through to ConversionErrors.
   */
  public static com.esri.arcgisruntime.symbology.SimpleMarkerSceneSymbol.Style toSimpleMarkerSceneSymbolStyle(CoreSimpleMarkerSceneSymbolStyle style) {
    switch (style) {
      case CUBE:
        return SimpleMarkerSceneSymbol.Style.CUBE;
      case CONE:
        return SimpleMarkerSceneSymbol.Style.CONE;
      case CYLINDER:
        return SimpleMarkerSceneSymbol.Style.CYLINDER;
      case DIAMOND:
        return SimpleMarkerSceneSymbol.Style.DIAMOND;
      case SPHERE:
        return SimpleMarkerSceneSymbol.Style.SPHERE;
      case TETRAHEDRON:
        return SimpleMarkerSceneSymbol.Style.TETRAHEDRON;
    }
    ConversionErrors.throwCoreToPublic(SimpleMarkerSceneSymbol.Style.class, style);
    return null;
  }

  /**
   * A null style is rejected with IllegalArgumentException. Unmapped constants throw
   * UnsupportedOperationException from the default.
   */
  public static com.esri.arcgisruntime.symbology.SimpleMarkerSymbol.Style toSimpleMarkerSymbolStyle(CoreSimpleMarkerSymbolStyle style) {
    if (style == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }
    switch (style) {
      case CIRCLE:
        return SimpleMarkerSymbol.Style.CIRCLE;
      case CROSS:
        return SimpleMarkerSymbol.Style.CROSS;
      case DIAMOND:
        return SimpleMarkerSymbol.Style.DIAMOND;
      case SQUARE:
        return SimpleMarkerSymbol.Style.SQUARE;
      case TRIANGLE:
        return SimpleMarkerSymbol.Style.TRIANGLE;
      case X:
        return SimpleMarkerSymbol.Style.X;
      default:
        throw new UnsupportedOperationException("Conversion from CoreSimpleMarkerSymbolStyle " + style + " to SimpleMarkerSymbol.Style not supported.");
    }
  }

  /**
   * No null check: a null cap style throws NullPointerException from the switch. Unlisted
   * constants fall through to ConversionErrors.
   */
  public static CapStyle toStrokeCapStyle(CoreStrokeCapStyle capStyle) {
    switch (capStyle) {
      case BUTT:
        return CapStyle.BUTT;
      case ROUND:
        return CapStyle.ROUND;
      case SQUARE:
        return CapStyle.SQUARE;
    }
    ConversionErrors.throwCoreToPublic(CoreStrokeCapStyle.class, capStyle);
    return null;
  }

  /**
   * No null check: a null line style throws NullPointerException. Unlisted constants fall through
   * to ConversionErrors.
   */
  public static LineStyle3D toLineStyle3D(CoreLineStyle3D lineStyle3D) {
    switch (lineStyle3D) {
      case TUBE:
        return LineStyle3D.TUBE;
      case STRIP:
        return LineStyle3D.STRIP;
    }
    ConversionErrors.throwCoreToPublic(CoreLineStyle3D.class, lineStyle3D);
    return null;
  }

  /**
   * Null maps to null. The symbol type tag selects the public wrapper, and each cast relies on the
   * tag matching the object's class. A mismatch throws ClassCastException.
   */
  public static Symbol toSymbol(CoreSymbol symbol) {
    if (symbol == null) {
      return null;
    }
    switch (symbol.getSymbolType()) {
      case SIMPLEMARKERSYMBOL:
        return SimpleMarkerSymbol.createFromInternal((CoreSimpleMarkerSymbol) symbol);
      case PICTUREMARKERSYMBOL:
        return PictureMarkerSymbol.createFromInternal((CorePictureMarkerSymbol) symbol);
      case PICTUREFILLSYMBOL:
        return PictureFillSymbol.createFromInternal((CorePictureFillSymbol) symbol);
      case SIMPLELINESYMBOL:
        return SimpleLineSymbol.createFromInternal((CoreSimpleLineSymbol) symbol);
      case SIMPLEFILLSYMBOL:
        return SimpleFillSymbol.createFromInternal((CoreSimpleFillSymbol) symbol);
      case TEXTSYMBOL:
        return TextSymbol.createFromInternal((CoreTextSymbol) symbol);
      case COMPOSITESYMBOL:
        return CompositeSymbol.createFromInternal((CoreCompositeSymbol) symbol);
      case DISTANCECOMPOSITESCENESYMBOL:
        return DistanceCompositeSceneSymbol.createFromInternal((CoreDistanceCompositeSceneSymbol) symbol);
      case MODELSCENESYMBOL:
        return ModelSceneSymbol.createFromInternal((CoreModelSceneSymbol) symbol);
      case SIMPLEMARKERSCENESYMBOL:
        return SimpleMarkerSceneSymbol.createFromInternal((CoreSimpleMarkerSceneSymbol) symbol);
      case MULTILAYERPOINTSYMBOL:
        return MultilayerPointSymbol.createFromInternal((CoreMultilayerPointSymbol) symbol);
      case MULTILAYERPOLYGONSYMBOL:
        return MultilayerPolygonSymbol.createFromInternal((CoreMultilayerPolygonSymbol) symbol);
      case MULTILAYERPOLYLINESYMBOL:
        return MultilayerPolylineSymbol.createFromInternal((CoreMultilayerPolylineSymbol) symbol);
      // Unsupported and unknown symbols still get a base Symbol wrapper instead of an exception,
      // so these two type tags always yield an object.
      case UNSUPPORTEDSYMBOL:
      case UNKNOWN:
        return com.esri.arcgisruntime.symbology.Symbol.createFromInternal(symbol);
    }
    // Only a symbol type tag with no case above reaches this.
    throw new UnsupportedOperationException("Symbol type not yet implemented: " + symbol.getSymbolType());
  }

  /**
   * No null check: a null mode throws NullPointerException. Unlisted constants fall through to
   * ConversionErrors.
   */
  public static PlacementMode toSymbolAnchorPlacementMode(CoreSymbolAnchorPlacementMode mode) {
    switch (mode) {
      case RELATIVE:
        return SymbolAnchor.PlacementMode.RELATIVE;
      case ABSOLUTE:
        return SymbolAnchor.PlacementMode.ABSOLUTE;
    }
    ConversionErrors.throwCoreToPublic(CoreSymbolAnchorPlacementMode.class, mode);
    return null;
  }

  /**
   * Null maps to null. Each layer type tag picks the matching public wrapper, and the cast must
   * agree with the tag.
   */
  public static com.esri.arcgisruntime.symbology.SymbolLayer toSymbolLayer(CoreSymbolLayer symbolLayer) {
    if (symbolLayer == null) {
      return null;
    }
    switch (symbolLayer.getSymbolLayerType()) {
      case SOLIDFILLSYMBOLLAYER:
        return SolidFillSymbolLayer.createFromInternal((CoreSolidFillSymbolLayer) symbolLayer);
      case SOLIDSTROKESYMBOLLAYER:
        return SolidStrokeSymbolLayer.createFromInternal((CoreSolidStrokeSymbolLayer) symbolLayer);
      case HATCHFILLSYMBOLLAYER:
        return HatchFillSymbolLayer.createFromInternal((CoreHatchFillSymbolLayer) symbolLayer);
      case VECTORMARKERSYMBOLLAYER:
        return VectorMarkerSymbolLayer.createFromInternal((CoreVectorMarkerSymbolLayer) symbolLayer);
      case PICTUREMARKERSYMBOLLAYER:
        return PictureMarkerSymbolLayer.createFromInternal((CorePictureMarkerSymbolLayer) symbolLayer);
      case PICTUREFILLSYMBOLLAYER:
        return PictureFillSymbolLayer.createFromInternal((CorePictureFillSymbolLayer) symbolLayer);
      // The generic layer type gets the base SymbolLayer wrapper rather than a subclass.
      case SYMBOLLAYER:
        return com.esri.arcgisruntime.symbology.SymbolLayer.createFromInternal(symbolLayer);
    }
    ConversionErrors.throwUnsupportedConversion("CoreSymbolLayer", symbolLayer, "SymbolLayer");
    // Appeases the compiler. Unreachable code.
    throw null;
  }

  /**
   * No null check: a null unit throws NullPointerException. Only DIPS and METERS are mapped;
   * others fall through to ConversionErrors.
   */
  public static SymbolSizeUnits toSymbolSizeUnits(CoreSymbolSizeUnits coreSymbolSizeUnit) {
    switch (coreSymbolSizeUnit) {
      case DIPS:
        return SymbolSizeUnits.DIPS;
      case METERS:
        return SymbolSizeUnits.METERS;
    }
    ConversionErrors.throwCoreToPublic(CoreSymbolSizeUnits.class, coreSymbolSizeUnit);
    return null;
  }
}
