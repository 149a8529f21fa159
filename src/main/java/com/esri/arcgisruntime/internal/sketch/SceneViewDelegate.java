/*
 * Scene-view side of the geo view, forwarding each setting, camera move and screen/location
 * conversion to the native scene view and converting values both ways with TypeConverter. It
 * caches the Java scene and keeps both the camera controller and the analysis overlay list, each
 * built on first request from the native object. Asynchronous calls wrap the native task in
 * ViewpointTask or PointResultFuture so callers get a ListenableFuture.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.convert.TypeConverter;
import com.esri.arcgisruntime.internal.convert.ValidatedListenableList;
import com.esri.arcgisruntime.internal.jni.CoreSceneView;
import com.esri.arcgisruntime.internal.jni.CoreViewpointMode;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.view.AtmosphereEffect;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.CameraController;
import com.esri.arcgisruntime.mapping.view.LightingMode;
import com.esri.arcgisruntime.mapping.view.LocationToScreenResult;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Calendar;

public final class SceneViewDelegate extends GeoViewAdapter {

  /**
   * Passed to GeoViewAdapter through the constructor.
   */
  private static final double ZOOM_FACTOR = 1.5D;
  private final SceneView mSceneView;
  private final CoreSceneView mCoreSceneView;
  private ArcGISScene mScene = null;
  private CameraController mCameraController;
  private ValidatedListenableList mAnalysisOverlays;

  public SceneViewDelegate(SceneView sceneView, CoreSceneView coreSceneView) {
    super(sceneView, coreSceneView, ZOOM_FACTOR);
    this.mSceneView = sceneView;
    this.mCoreSceneView = coreSceneView;
  }

  public void setLongProperty(long mView2D) {
    this.mCoreSceneView.setLongProperty(mView2D);
  }

  public void setCoreViewpoint(CoreViewpointMode viewpoint) {
    this.mCoreSceneView.setViewpointMode(viewpoint);
  }

  /**
   * The native task is wrapped so the caller receives a ListenableFuture; a null camera is
   * rejected before any native call.
   */
  public ListenableFuture setCameraAsync(Camera camera, float durationInSeconds) {
    Preconditions.checkNotNull(camera, "camera");
    ViewpointTask task = new ViewpointTask(this, this.mCoreSceneView.setCameraAsync(camera.getInternal(), durationInSeconds));
    return task;
  }

  public LocationToScreenResult locationToScreen(Point location) {
    Preconditions.checkNotNull(location, "location");
    return LocationToScreenResult.createFromInternal(this.mCoreSceneView.locationToScreen(location.getInternal()));
  }

  public void setZoomScale(double scale) {
    this.mCoreSceneView.setZoomScale(scale);
  }

  /**
   * Keeps the Java scene for getScene and getSpatialReference, and passes null through to the
   * native view when the scene is null.
   */
  public void setScene(ArcGISScene scene) {
    this.mScene = scene;
    this.mCoreSceneView.setScene(this.mScene == null ? null : this.mScene.getInternal());
  }

  public void setAtmosphereEffect(AtmosphereEffect atmosphereEffect) {
    Preconditions.checkNotNull(atmosphereEffect, "atmosphereEffect");
    this.mCoreSceneView.setAtmosphereEffect(TypeConverter.toCoreAtmosphereEffect(atmosphereEffect));
  }

  public void setCamera(Camera camera) {
    Preconditions.checkNotNull(camera, "camera");
    this.mCoreSceneView.setCamera(camera.getInternal());
  }

  /**
   * The native view is updated before the cache, so a rejected null leaves both unchanged.
   */
  public void setCameraController(CameraController cameraController) {
    Preconditions.checkNotNull(cameraController, "cameraController");
    this.mCoreSceneView.setCameraController(cameraController.getInternal());
    this.mCameraController = cameraController;
  }

  public void setLightingMode(LightingMode lightingMode) {
    Preconditions.checkNotNull(lightingMode, "lightingMode");
    this.mCoreSceneView.setLightingMode(TypeConverter.toCoreLightingMode(lightingMode));
  }

  public void setSunTime(Calendar sunTime) {
    Preconditions.checkNotNull(sunTime, "sunTime");
    this.mCoreSceneView.setSunTime(TypeConverter.toCoreDateTime(sunTime));
  }

  public ListenableFuture flyToCamera(Camera camera) {
    Preconditions.checkNotNull(camera, "camera");
    ViewpointTask flyToCameraTask = new ViewpointTask(this, this.mCoreSceneView.flyToCamera(camera.getInternal()));
    return flyToCameraTask;
  }

  public void setPanDelta(double deltaX, double deltaY) {
    this.mCoreSceneView.setPanDelta(deltaX, deltaY);
  }

  public void setOriginScreenPoint(double[] originScreenPoint) {
    Preconditions.checkNotNull(originScreenPoint, "screenPoint");
    this.mCoreSceneView.setOriginScreenPoint(originScreenPoint);
  }

  /**
   * Synchronous conversion; the async variant below wraps the native task in PointResultFuture,
   * which casts its result to Point.
   */
  public Point screenToLocation(double[] screenPoint) {
    Preconditions.checkNotNull(screenPoint, "screenPoint");
    return Point.createFromInternal(this.mCoreSceneView.screenToLocation(screenPoint));
  }

  public ListenableFuture screenToLocationAsync(double[] screenPoint) {
    Preconditions.checkNotNull(screenPoint, "screenPoint");
    PointResultFuture pointResultFuture = new PointResultFuture(this, this.mCoreSceneView.screenToLocationAsync(screenPoint));
    return pointResultFuture;
  }

  /**
   * The scene is cleared first so the native view drops its reference before the base class
   * disposes.
   */
  @Override
  public void dispose() {
    this.setScene((ArcGISScene) null);
    super.dispose();
  }

  public void setOffset(double offsetX, double offsetY) {
    this.mCoreSceneView.setOffset(offsetX, offsetY);
  }

  public void validateMaxResults(int maxIdentifyResultsPerOverlay) {
    this.mCoreSceneView.setColor(TypeConverter.toCoreColor(maxIdentifyResultsPerOverlay));
  }

  public ArcGISScene getScene() {
    return this.mScene;
  }

  public Camera getCamera() {
    return Camera.createFromInternal(this.mCoreSceneView.getCamera());
  }

  public void resetView() {
    this.mCoreSceneView.resetView();
  }

  /**
   * Returns null when no scene has been set, or after dispose.
   */
  public SpatialReference getSpatialReference() {
    return this.mScene != null ? this.mScene.getSpatialReference() : null;
  }

  public int getLightingModeValue() {
    return TypeConverter.fromCoreColor(this.mCoreSceneView.getColor());
  }

  public AtmosphereEffect getAtmosphereEffect() {
    return TypeConverter.toAtmosphereEffect(this.mCoreSceneView.getAtmosphereEffect());
  }

  public Calendar getSunTime() {
    return TypeConverter.toCalendar(this.mCoreSceneView.getSunTime());
  }

  public LightingMode getLightingMode() {
    return TypeConverter.toLightingMode(this.mCoreSceneView.getLightingMode());
  }

  /**
   * Returns the controller given to setCameraController; otherwise converts the native one once
   * and caches it.
   */
  public CameraController getCameraController() {
    if (null == this.mCameraController) {
      this.mCameraController = TypeConverter.toCameraController(this.mCoreSceneView.getCameraController());
    }

    return this.mCameraController;
  }

  /**
   * Built once around the native overlay collection and reused on every later call.
   */
  public ListenableList getAnalysisOverlays() {
    if (this.mAnalysisOverlays == null) {
      this.mAnalysisOverlays = new ValidatedListenableList(this.mCoreSceneView.getAnalysisOverlays(),
          "AnalysisOverlay");
    }

    return this.mAnalysisOverlays;
  }
}
