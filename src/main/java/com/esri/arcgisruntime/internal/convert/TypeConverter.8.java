package com.esri.arcgisruntime.internal.convert;
import com.esri.arcgisruntime.internal.jni.CoreCamera;
import com.esri.arcgisruntime.internal.jni.CoreCameraController;
import com.esri.arcgisruntime.internal.jni.CoreGlobeCameraController;
import com.esri.arcgisruntime.internal.jni.CoreKMLGroundOverlay;
import com.esri.arcgisruntime.internal.jni.CoreKMLNetworkLink;
import com.esri.arcgisruntime.internal.jni.CoreKMLNode;
import com.esri.arcgisruntime.internal.jni.CoreKMLPlacemark;
import com.esri.arcgisruntime.internal.jni.CoreKMLScreenOverlay;
import com.esri.arcgisruntime.internal.jni.CoreKMLTour;
import com.esri.arcgisruntime.internal.jni.CoreOrbitGeoElementCameraController;
import com.esri.arcgisruntime.internal.jni.CoreOrbitLocationCameraController;
import com.esri.arcgisruntime.internal.jni.CoreViewpoint;
import com.esri.arcgisruntime.internal.jni.CoreDrawStatus;
import com.esri.arcgisruntime.internal.jni.CoreGraphicsRenderingMode;
import com.esri.arcgisruntime.internal.jni.CoreGridLabelPosition;
import com.esri.arcgisruntime.internal.jni.CoreKMLAltitudeMode;
import com.esri.arcgisruntime.internal.jni.CoreKMLDocument;
import com.esri.arcgisruntime.internal.jni.CoreKMLFolder;
import com.esri.arcgisruntime.internal.jni.CoreKMLGeometryType;
import com.esri.arcgisruntime.internal.jni.CoreKMLListItemType;
import com.esri.arcgisruntime.internal.jni.CoreKMLPhotoOverlay;
import com.esri.arcgisruntime.internal.jni.CoreKMLRefreshStatus;
import com.esri.arcgisruntime.internal.jni.CoreLatitudeLongitudeGridLabelFormat;
import com.esri.arcgisruntime.internal.jni.CoreLightingMode;
import com.esri.arcgisruntime.internal.jni.CoreLocalItemType;
import com.esri.arcgisruntime.internal.jni.CoreMgrsGridLabelUnit;
import com.esri.arcgisruntime.internal.jni.CoreNavigationConstraint;
import com.esri.arcgisruntime.internal.jni.CoreDateFormat;
import com.esri.arcgisruntime.internal.jni.CoreExpressionReturnType;
import com.esri.arcgisruntime.internal.jni.CoreMediaType;
import com.esri.arcgisruntime.internal.jni.CorePopupStringFieldOption;
import com.esri.arcgisruntime.internal.jni.CoreSceneLocationVisibility;
import com.esri.arcgisruntime.internal.jni.CoreSurfacePlacement;
import com.esri.arcgisruntime.internal.jni.CoreUsngGridLabelUnit;
import com.esri.arcgisruntime.internal.jni.CoreViewpointType;
import com.esri.arcgisruntime.internal.jni.CoreWrapAroundMode;
import com.esri.arcgisruntime.internal.jni.CoreAtmosphereEffect;
import com.esri.arcgisruntime.mapping.LocalItem;
import com.esri.arcgisruntime.mapping.NavigationConstraint;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.popup.PopupExpression;
import com.esri.arcgisruntime.mapping.popup.PopupField;
import com.esri.arcgisruntime.mapping.popup.PopupFieldFormat;
import com.esri.arcgisruntime.mapping.popup.PopupMedia;
import com.esri.arcgisruntime.mapping.view.AtmosphereEffect;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.CameraController;
import com.esri.arcgisruntime.mapping.view.DrawStatus;
import com.esri.arcgisruntime.mapping.view.GlobeCameraController;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.Grid;
import com.esri.arcgisruntime.mapping.view.LatitudeLongitudeGrid;
import com.esri.arcgisruntime.mapping.view.LayerSceneProperties.SurfacePlacement;
import com.esri.arcgisruntime.mapping.view.LightingMode;
import com.esri.arcgisruntime.mapping.view.LocationToScreenResult;
import com.esri.arcgisruntime.mapping.view.MgrsGrid;
import com.esri.arcgisruntime.mapping.view.OrbitGeoElementCameraController;
import com.esri.arcgisruntime.mapping.view.OrbitLocationCameraController;
import com.esri.arcgisruntime.mapping.view.UsngGrid;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;
import com.esri.arcgisruntime.ogc.kml.KmlAltitudeMode;
import com.esri.arcgisruntime.ogc.kml.KmlContainer;
import com.esri.arcgisruntime.ogc.kml.KmlDocument;
import com.esri.arcgisruntime.ogc.kml.KmlFolder;
import com.esri.arcgisruntime.ogc.kml.KmlGeometry;
import com.esri.arcgisruntime.ogc.kml.KmlGroundOverlay;
import com.esri.arcgisruntime.ogc.kml.KmlNetworkLink;
import com.esri.arcgisruntime.ogc.kml.KmlNode;
import com.esri.arcgisruntime.ogc.kml.KmlPhotoOverlay;
import com.esri.arcgisruntime.ogc.kml.KmlPlacemark;
import com.esri.arcgisruntime.ogc.kml.KmlScreenOverlay;
import com.esri.arcgisruntime.ogc.kml.KmlTour;

/**
 * Converts internal Core* values from the native layer into the public API types. Each method maps
 * one constant or object to its public counterpart. Any Core constant without a case here falls
 * into the default branch and fails instead of returning a value, so a constant added to a Core
 * enum needs a matching case in its converter. Only some methods check for null; the others switch
 * on the argument directly, and a switch on a null enum throws NullPointerException.
 */
public final class TypeConverter {

  /**
   * Null input throws NullPointerException at the switch. HORIZONONLY maps to the underscored
   * HORIZON_ONLY.
   */
  public static AtmosphereEffect toAtmosphereEffect(CoreAtmosphereEffect atmosphereEffect) {
    switch (atmosphereEffect) {
      case NONE:
        return AtmosphereEffect.NONE;
      case HORIZONONLY:
        return AtmosphereEffect.HORIZON_ONLY;
      case REALISTIC:
        return AtmosphereEffect.REALISTIC;
      default:
        ConversionErrors.throwCoreToPublic(AtmosphereEffect.class, atmosphereEffect);
        // The compiler needs this return; it is reached only if the call above returns instead of
        // throwing.
        return null;
    }
  }

  public static Camera toCamera(CoreCamera camera) {
    return Camera.createFromInternal(camera);
  }

  /**
   * Picks the public wrapper from the controller's reported type tag, not from its Java class.
   */
  public static CameraController toCameraController(CoreCameraController controller) {
    // Null input throws NullPointerException here. Each cast below relies on the type tag matching
    // the object's runtime class; a mismatch throws ClassCastException.
    switch (controller.getCameraControllerType()) {
      case ORBITGEOELEMENTCAMERACONTROLLER:
        return OrbitGeoElementCameraController.createFromInternal((CoreOrbitGeoElementCameraController) controller);
      case ORBITLOCATIONCAMERACONTROLLER:
        return OrbitLocationCameraController.createFromInternal((CoreOrbitLocationCameraController) controller);
      case GLOBECAMERACONTROLLER:
        return GlobeCameraController.createFromInternal((CoreGlobeCameraController) controller);
      default:
        ConversionErrors.throwCoreToPublic(CoreCameraController.class, controller);
        return null;
    }
  }

  /**
   * Null input throws NullPointerException at the switch. An unmapped value throws
   * UnsupportedOperationException directly, with no helper call.
   */
  public static DrawStatus toDrawStatus(CoreDrawStatus drawStatus) {
    switch (drawStatus) {
      case INPROGRESS:
        return DrawStatus.IN_PROGRESS;
      case COMPLETED:
        return DrawStatus.COMPLETED;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreDrawStatus " + drawStatus + " to DrawStatus not supported.");
    }
  }

  public static GraphicsOverlay.RenderingMode toGraphicsRenderingMode(CoreGraphicsRenderingMode renderingMode) {
    switch (renderingMode) {
      case DYNAMIC:
        return GraphicsOverlay.RenderingMode.DYNAMIC;
      case STATIC:
        return GraphicsOverlay.RenderingMode.STATIC;
      default:
        throw new UnsupportedOperationException("Conversion from CoreGraphicsRenderingMode " + renderingMode
            + " to GraphicsOverlay.RenderingMode not supported.");
    }
  }

  /**
   * Null in gives null out. The other grid label converters below follow the same pattern.
   */
  public static Grid.LabelPosition toGridLabelPosition(CoreGridLabelPosition labelPosition) {
    if (labelPosition == null) {
      return null;
    }
    // Starts as null and stays null if the default branch's call returns, so null is also returned
    // for an unmapped value in that case.
    Grid.LabelPosition retVal = null;
    switch (labelPosition) {
      case GEOGRAPHIC:
        retVal = Grid.LabelPosition.GEOGRAPHIC;
        break;
      case BOTTOMLEFT:
        retVal = Grid.LabelPosition.BOTTOM_LEFT;
        break;
      case TOPLEFT:
        retVal = Grid.LabelPosition.TOP_LEFT;
        break;
      case BOTTOMRIGHT:
        retVal = Grid.LabelPosition.BOTTOM_RIGHT;
        break;
      case TOPRIGHT:
        retVal = Grid.LabelPosition.TOP_RIGHT;
        break;
      case CENTER:
        retVal = Grid.LabelPosition.CENTER;
        break;
      case ALLSIDES:
        retVal = Grid.LabelPosition.ALL_SIDES;
        break;
      default:
        // No break is needed in the last branch; control falls to the return either way.
        ConversionErrors.throwCoreToPublic(Grid.LabelPosition.class, labelPosition);
    }
    return retVal;
  }

  /**
   * Null in gives null out. Only the two degree formats are mapped.
   */
  public static LatitudeLongitudeGrid.LabelFormat toLatitudeLongitudeGridLabelFormat(
      CoreLatitudeLongitudeGridLabelFormat labelFormat) {
    if (labelFormat == null) {
      return null;
    }
    LatitudeLongitudeGrid.LabelFormat retVal = null;
    switch (labelFormat) {
      case DECIMALDEGREES:
        retVal = LatitudeLongitudeGrid.LabelFormat.DECIMAL_DEGREES;
        break;
      case DEGREESMINUTESSECONDS:
        retVal = LatitudeLongitudeGrid.LabelFormat.DEGREES_MINUTES_SECONDS;
        break;
      default:
        ConversionErrors.throwCoreToPublic(LatitudeLongitudeGrid.LabelFormat.class, labelFormat);
    }
    return retVal;
  }

  /**
   * Null in gives null out. An unmapped non-null value throws UnsupportedOperationException.
   */
  public static SurfacePlacement toSurfacePlacement(CoreSurfacePlacement placement) {
    if (placement != null) {
      switch (placement) {
        case ABSOLUTE:
          return SurfacePlacement.ABSOLUTE;
        case DRAPED:
          return SurfacePlacement.DRAPED;
        case RELATIVE:
          return SurfacePlacement.RELATIVE;
        default:
          throw new UnsupportedOperationException(
              "Conversion from CoreSurfacePlacement " + placement + " to SurfacePlacement not supported.");
      }
    } else {
      return null;
    }
  }

  /**
   * Null input throws NullPointerException at the switch.
   */
  public static LightingMode toLightingMode(CoreLightingMode lightingMode) {
    switch (lightingMode) {
      case NOLIGHT:
        return LightingMode.NO_LIGHT;
      case LIGHT:
        return LightingMode.LIGHT;
      case LIGHTANDSHADOWS:
        return LightingMode.LIGHT_AND_SHADOWS;
      default:
        ConversionErrors.throwCoreToPublic(LightingMode.class, lightingMode);
    }
    // Reached only when the default branch's call returns; every mapped case returns before this.
    return null;
  }

  /**
   * Null input throws NullPointerException at the switch. All five visibility states, including
   * NOTONSCREEN, map one to one.
   */
  public static LocationToScreenResult.SceneLocationVisibility toSceneLocationVisibility(
      CoreSceneLocationVisibility visibility) {
    switch (visibility) {
      case VISIBLE:
        return LocationToScreenResult.SceneLocationVisibility.VISIBLE;
      case HIDDENBYBASESURFACE:
        return LocationToScreenResult.SceneLocationVisibility.HIDDEN_BY_BASE_SURFACE;
      case HIDDENBYEARTH:
        return LocationToScreenResult.SceneLocationVisibility.HIDDEN_BY_EARTH;
      case HIDDENBYELEVATION:
        return LocationToScreenResult.SceneLocationVisibility.HIDDEN_BY_ELEVATION;
      case NOTONSCREEN:
        return LocationToScreenResult.SceneLocationVisibility.NOT_ON_SCREEN;
      default:
        throw new UnsupportedOperationException("Conversion from CoreSceneLocationVisibility " + visibility
            + " to LocationToScreenResult.SceneLocationVisibility not supported.");
    }
  }

  /**
   * Null in gives null out, the same as toUsngGridLabelUnit.
   */
  public static MgrsGrid.LabelUnit toMgrsGridLabelUnit(CoreMgrsGridLabelUnit labelUnit) {
    if (labelUnit == null) {
      return null;
    }
    MgrsGrid.LabelUnit retVal = null;
    switch (labelUnit) {
      case METERS:
        retVal = MgrsGrid.LabelUnit.METERS;
        break;
      case KILOMETERSMETERS:
        retVal = MgrsGrid.LabelUnit.KILOMETERS_METERS;
        break;
      default:
        ConversionErrors.throwCoreToPublic(MgrsGrid.LabelUnit.class, labelUnit);
    }
    return retVal;
  }

  public static UsngGrid.LabelUnit toUsngGridLabelUnit(CoreUsngGridLabelUnit labelUnit) {
    if (labelUnit == null) {
      return null;
    }
    UsngGrid.LabelUnit retVal = null;
    switch (labelUnit) {
      case METERS:
        retVal = UsngGrid.LabelUnit.METERS;
        break;
      case KILOMETERSMETERS:
        retVal = UsngGrid.LabelUnit.KILOMETERS_METERS;
        break;
      default:
        ConversionErrors.throwCoreToPublic(UsngGrid.LabelUnit.class, labelUnit);
    }
    return retVal;
  }

  /**
   * Null input throws NullPointerException. ENABLEDWHENSUPPORTED maps to ENABLE_WHEN_SUPPORTED;
   * the two names differ by more than underscores.
   */
  public static WrapAroundMode toWrapAroundMode(CoreWrapAroundMode wrapAroundMode) {
    switch (wrapAroundMode) {
      case DISABLED:
        return WrapAroundMode.DISABLED;
      case ENABLEDWHENSUPPORTED:
        return WrapAroundMode.ENABLE_WHEN_SUPPORTED;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreWrapAroundMode " + wrapAroundMode + " to WrapAroundMode not supported.");
    }
  }

  /**
   * Null input throws NullPointerException at the switch. The same holds for the other KML enum
   * converters below.
   */
  public static KmlAltitudeMode toKmlAltitudeMode(CoreKMLAltitudeMode altitudeMode) {
    switch (altitudeMode) {
      case ABSOLUTE:
        return KmlAltitudeMode.ABSOLUTE;
      case CLAMPTOGROUND:
        return KmlAltitudeMode.CLAMP_TO_GROUND;
      case RELATIVETOGROUND:
        return KmlAltitudeMode.RELATIVE_TO_GROUND;
      default:
        ConversionErrors.unsupportedConversion("CoreKMLAltitudeMode", altitudeMode, "KmlAltitudeMode");
        // Ends the path for the compiler. If the call above ever returns, this line throws
        // NullPointerException, so the default branch never returns a value.
        throw null;
    }
  }

  public static KmlContainer.ListItemType toKmlListItemType(CoreKMLListItemType itemType) {
    switch (itemType) {
      case CHECK:
        return KmlContainer.ListItemType.CHECK;
      case RADIOFOLDER:
        return KmlContainer.ListItemType.RADIO_FOLDER;
      case CHECKHIDECHILDREN:
        return KmlContainer.ListItemType.CHECK_HIDE_CHILDREN;
      default:
        ConversionErrors.unsupportedConversion("CoreKMLListItemType", itemType, "KmlContainer.ListItemType");
        throw null;
    }
  }

  public static KmlGeometry.Type toKmlGeometryType(CoreKMLGeometryType geometryType) {
    switch (geometryType) {
      case MODEL:
        return KmlGeometry.Type.MODEL;
      case POINT:
        return KmlGeometry.Type.POINT;
      case POLYGON:
        return KmlGeometry.Type.POLYGON;
      case POLYLINE:
        return KmlGeometry.Type.POLYLINE;
      default:
        ConversionErrors.unsupportedConversion("CoreKMLGeometryType", geometryType, "KmlGeometry.Type");
        throw null;
    }
  }

  public static KmlNode.RefreshStatus toKmlRefreshStatus(CoreKMLRefreshStatus refreshStatus) {
    switch (refreshStatus) {
      case NONE:
        return KmlNode.RefreshStatus.NONE;
      case INPROGRESS:
        return KmlNode.RefreshStatus.IN_PROGRESS;
      case COMPLETED:
        return KmlNode.RefreshStatus.COMPLETED;
      case FAILED:
        return KmlNode.RefreshStatus.FAILED;
      default:
        ConversionErrors.unsupportedConversion("CoreKMLRefreshStatus", refreshStatus, "KmlNode.RefreshStatus");
        throw null;
    }
  }

  /**
   * Null in gives null out. A non-null node is wrapped in the public class picked by its node type
   * tag.
   */
  public static KmlNode toKmlNode(CoreKMLNode node) {
    if (node != null) {
      // Each cast below relies on the node type tag matching the node's runtime class; a mismatch
      // throws ClassCastException.
      switch (node.getKmlNodeType()) {
        case KMLDOCUMENT:
          return KmlDocument.createFromInternal((CoreKMLDocument) node);
        case KMLPLACEMARK:
          return KmlPlacemark.createFromInternal((CoreKMLPlacemark) node);
        case KMLFOLDER:
          return KmlFolder.createFromInternal((CoreKMLFolder) node);
        case KMLPHOTOOVERLAY:
          return KmlPhotoOverlay.createFromInternal((CoreKMLPhotoOverlay) node);
        case KMLNETWORKLINK:
          return KmlNetworkLink.createFromInternal((CoreKMLNetworkLink) node);
        case KMLGROUNDOVERLAY:
          return KmlGroundOverlay.createFromInternal((CoreKMLGroundOverlay) node);
        case KMLSCREENOVERLAY:
          return KmlScreenOverlay.createFromInternal((CoreKMLScreenOverlay) node);
        case KMLTOUR:
          return KmlTour.createFromInternal((CoreKMLTour) node);
        default:
          // Reached for a node type with no case above, such as one added to the Core enum later.
          ConversionErrors.unsupportedConversion("CoreKMLNode", node, "KmlNode");
          throw null;
      }
    } else {
      return null;
    }
  }

  /**
   * Null input throws NullPointerException. UNKNOWN has its own case, so it converts normally
   * instead of reaching the default branch.
   */
  public static LocalItem.Type toLocalItemType(CoreLocalItemType itemType) {
    switch (itemType) {
      case MOBILEMAP:
        return LocalItem.Type.MOBILE_MAP;
      case MOBILESCENE:
        return LocalItem.Type.MOBILE_SCENE;
      case MOBILEMAPPACKAGE:
        return LocalItem.Type.MOBILE_MAP_PACKAGE;
      case MOBILESCENEPACKAGE:
        return LocalItem.Type.MOBILE_SCENE_PACKAGE;
      case UNKNOWN:
        return LocalItem.Type.UNKNOWN;
      default:
        ConversionErrors.throwCoreToPublic(LocalItem.Type.class, itemType);
    }
    // Reached only if the default branch's call returns.
    return null;
  }

  /**
   * Null input throws NullPointerException. Only NONE and STAYABOVE are mapped.
   */
  public static NavigationConstraint toNavigationConstraint(CoreNavigationConstraint navigationConstraint) {
    switch (navigationConstraint) {
      case NONE:
        return NavigationConstraint.NONE;
      case STAYABOVE:
        return NavigationConstraint.STAY_ABOVE;
      default:
        ConversionErrors.throwCoreToPublic(NavigationConstraint.class, navigationConstraint);
        return null;
    }
  }


  /**
   * Null input throws NullPointerException. An unmapped value throws
   * UnsupportedOperationException.
   */
  public static Viewpoint.Type toViewpointType(CoreViewpointType viewpointType) {
    switch (viewpointType) {
      case CENTERANDSCALE:
        return Viewpoint.Type.CENTER_AND_SCALE;
      case BOUNDINGGEOMETRY:
        return Viewpoint.Type.BOUNDING_GEOMETRY;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreViewpointType " + viewpointType + " to Viewpoint.Type not supported.");
    }
  }

  /**
   * Delegates to Viewpoint.createFromInternal; any null handling is left to that factory, with no
   * check here.
   */
  public static Viewpoint toViewpoint(CoreViewpoint coreViewpoint) {
    return Viewpoint.createFromInternal(coreViewpoint);
  }

  /**
   * Null input throws NullPointerException. UNKNOWN is an explicit case and never reaches the
   * default branch.
   */
  public static PopupField.StringFieldOption toPopupStringFieldOption(CorePopupStringFieldOption stringFieldOption) {
    switch (stringFieldOption) {
      case SINGLELINE:
        return PopupField.StringFieldOption.SINGLE_LINE;
      case MULTILINE:
        return PopupField.StringFieldOption.MULTI_LINE;
      case RICHTEXT:
        return PopupField.StringFieldOption.RICH_TEXT;
      case UNKNOWN:
        return PopupField.StringFieldOption.UNKNOWN;
      default:
        throw new UnsupportedOperationException("Conversion from CorePopupStringFieldOption " + stringFieldOption
            + " to PopupField.StringFieldOption is not supported.");
    }
  }

  /**
   * Null input throws NullPointerException. Each of the seventeen Core date formats, including
   * UNKNOWN, has its own case; the LE variants and the 24-hour variants map to separate public
   * constants.
   */
  public static PopupFieldFormat.DateFormat toPopupDateFormat(CoreDateFormat dateFormat) {
    switch (dateFormat) {
      case DAYSHORTMONTHYEAR:
        return PopupFieldFormat.DateFormat.DAY_SHORT_MONTH_YEAR;
      case LONGDATE:
        return PopupFieldFormat.DateFormat.LONG_DATE;
      case LONGMONTHDAYYEAR:
        return PopupFieldFormat.DateFormat.LONG_MONTH_DAY_YEAR;
      case LONGMONTHYEAR:
        return PopupFieldFormat.DateFormat.LONG_MONTH_YEAR;
      case SHORTDATE:
        return PopupFieldFormat.DateFormat.SHORT_DATE;
      case SHORTDATELE:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LE;
      case SHORTDATELELONGTIME:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LE_LONG_TIME;
      case SHORTDATELELONGTIME24:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LE_LONG_TIME_24;
      case SHORTDATELESHORTTIME:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LE_SHORT_TIME;
      case SHORTDATELESHORTTIME24:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LE_SHORT_TIME_24;
      case SHORTDATELONGTIME:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LONG_TIME;
      case SHORTDATELONGTIME24:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LONG_TIME_24;
      case SHORTDATESHORTTIME:
        return PopupFieldFormat.DateFormat.SHORT_DATE_SHORT_TIME;
      case SHORTDATESHORTTIME24:
        return PopupFieldFormat.DateFormat.SHORT_DATE_SHORT_TIME_24;
      case SHORTMONTHYEAR:
        return PopupFieldFormat.DateFormat.SHORT_MONTH_YEAR;
      case YEAR:
        return PopupFieldFormat.DateFormat.YEAR;
      case UNKNOWN:
        return PopupFieldFormat.DateFormat.UNKNOWN;
      default:
        throw new UnsupportedOperationException("Conversion from CorePopupDateFormat " + dateFormat
            + " to PopupFieldFormat.DateFormat is not supported.");
    }
  }

  /**
   * Null input throws NullPointerException. UNKNOWN maps explicitly, and the four chart types map
   * one to one.
   */
  public static PopupMedia.Type toPopupMediaType(CoreMediaType mediaType) {
    switch (mediaType) {
      case IMAGE:
        return PopupMedia.Type.IMAGE;
      case BARCHART:
        return PopupMedia.Type.BAR_CHART;
      case COLUMNCHART:
        return PopupMedia.Type.COLUMN_CHART;
      case LINECHART:
        return PopupMedia.Type.LINE_CHART;
      case PIECHART:
        return PopupMedia.Type.PIE_CHART;
      case UNKNOWN:
        return PopupMedia.Type.UNKNOWN;
      default:
        throw new UnsupportedOperationException("Conversion from CorePopupMediaType " + mediaType
            + " to PopupMedia.Type is not supported.");
    }
  }

  /**
   * Null input throws NullPointerException. Only STRING and NUMBER are mapped; any other return
   * type reaches the default branch.
   */
  public static PopupExpression.ReturnType toPopupExpressionReturnType(
      CoreExpressionReturnType returnType) {
    switch (returnType) {
      case STRING:
        return PopupExpression.ReturnType.STRING;
      case NUMBER:
        return PopupExpression.ReturnType.NUMBER;
      default:
        ConversionErrors.unsupportedConversion("CorePopupExpressionReturnType", returnType,
            "PopupExpression.ReturnType");
        // Same as in toKmlAltitudeMode: throws NullPointerException if the call above returns.
        throw null;
    }
  }
}
