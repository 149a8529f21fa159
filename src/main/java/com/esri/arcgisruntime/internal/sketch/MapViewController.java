/*
 * Wraps a CoreMapView for a MapView. Many methods check their arguments, convert public types such
 * as Geometry, Viewpoint and ArcGISMap to internal form, and forward the call to the core view.
 * View changes that finish later come back as ViewpointTask futures. The constructor registers two
 * core callbacks, and their handlers pass each rotation or scale change to the listener wrappers
 * held in copy-on-write lists. Label properties, background grid and view insets are read lazily
 * from the core on the first get and replaced by the matching setter. The map and the grid are
 * stored only by their setters.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.convert.TypeConverter;
import com.esri.arcgisruntime.internal.jni.CoreDevice;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreLocationDisplay;
import com.esri.arcgisruntime.internal.jni.CoreMapView;
import com.esri.arcgisruntime.internal.jni.CoreRotationChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreScaleChangedCallbackListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.AnimationCurve;
import com.esri.arcgisruntime.mapping.view.BackgroundGrid;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.Grid;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewLabelProperties;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Class which will expose methods specifically for the MapView
 */
public final class MapViewController extends GeoViewAdapter {

  /**
   * Passed unchanged to the GeoViewAdapter constructor; nothing else in this class reads it.
   */
  private static final double ZOOM_FACTOR = 2.0d;

  /**
   * Package-visible reference to the owning view, also used as the source of every rotation and
   * scale event built below.
   */
  final MapView mMapView;

  private final CoreMapView mCoreMapView;
  private BackgroundGrid mBackgroundGrid;
  private ViewLabelProperties mViewLabelProperties;
  /**
   * Keeps the Java map given to setMap so getMap and getSpatialReference can answer without the
   * core; it is null until a map is set and goes back to null in dispose.
   */
  private ArcGISMap mMap = null;
  /**
   * Filled either by setViewInsets or, on the first getViewInsets call, by reading the core
   * insets.
   */
  private ViewInsets mViewInsets;
  /**
   * Only setGrid writes this, and getGrid never reads the core grid, so getGrid returns null until
   * a grid is set here.
   */
  private Grid mGrid;
  /**
   * Registered with the core view in the constructor; each core rotation notification builds one
   * MapRotationChangedEvent and hands that same instance to every registered runner in list order.
   */
  private final CoreRotationChangedCallbackListener mCoreRotationChangedCallbackListener = new CoreRotationChangedCallbackListener() {
    @Override
    public void onMapRotationChanged() {
      // Skips building an event when no listener is registered.
      if (!mMapRotationChangedRunners.isEmpty()) {
        MapRotationChangedEvent event = new MapRotationChangedEvent(mMapView);
        // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener that adds or removes
        // listeners during dispatch does not disturb this loop; the change only affects later
        // notifications.
        for (MapRotationChangedRunner dispatcher : (List<MapRotationChangedRunner>) mMapRotationChangedRunners) {
          dispatcher.onMapRotationChanged(event);
        }
      }
    }
  };
  /**
   * Holds MapRotationChangedDispatcher wrappers, not the listeners themselves; duplicates are
   * allowed, so adding the same listener twice makes it fire twice per change.
   */
  final List mMapRotationChangedRunners = new CopyOnWriteArrayList<>();
  /**
   * Same pattern as the rotation callback, applied to scale changes and the scale runner list.
   */
  private final CoreScaleChangedCallbackListener mCoreScaleChangedCallbackListener = new CoreScaleChangedCallbackListener() {
    @Override
    public void onMapScaleChanged() {
      if (!mMapScaleChangedRunners.isEmpty()) {
        MapScaleChangedEvent event = new MapScaleChangedEvent(mMapView);
        for (MapScaleChangedRunner dispatcher : (List<MapScaleChangedRunner>) mMapScaleChangedRunners) {
          dispatcher.onMapScaleChanged(event);
        }
      }
    }
  };
  final List mMapScaleChangedRunners = new CopyOnWriteArrayList<>();

  public MapViewController(MapView mapView, CoreMapView coreMapView) {
    super(mapView, coreMapView, ZOOM_FACTOR);
    mMapView = mapView;
    mCoreMapView = coreMapView;
    // The core view starts with interaction disabled until setInteractionEnabled(true) is called.
    mCoreMapView.setInteractionEnabled(false);
    // Both callbacks are attached once here, so listeners added later are reached through the
    // runner lists rather than by registering with the core again.
    mCoreMapView.setRotationChangedCallbackListener(mCoreRotationChangedCallbackListener);
    mCoreMapView.setScaleChangedCallbackListener(mCoreScaleChangedCallbackListener);
  }

  public Grid getGrid() {
    return mGrid;
  }

  public ViewLabelProperties getViewLabelProperties() {
    // Lazily wraps the core label properties on first access; later calls return the cached
    // wrapper until setViewLabelProperties replaces it.
    if (mViewLabelProperties == null) {
      mViewLabelProperties = ViewLabelProperties.createFromInternal(mCoreMapView.getViewLabelProperties());
    }
    return mViewLabelProperties;
  }

  public CoreMapView getCoreMapView() {
    return mCoreMapView;
  }

  public ListenableFuture zoomToScale(double targetScale) {
    // The core returns its pending viewpoint operation, and ViewpointTask wraps it so callers get
    // a ListenableFuture; the other animated and async viewpoint methods below wrap their results
    // the same way.
    return new ViewpointTask(this, mCoreMapView.zoomToScale(targetScale));
  }
  
  public ListenableFuture zoomToGeometry(Geometry boundingGeometry) {
    Preconditions.checkNotNull(boundingGeometry, "boundingGeometry");
    // Only the geometry's extent is sent to the core, so a line from (0,0) to (10,5) zooms exactly
    // like the rectangle with those corners.
    return new ViewpointTask(this, mCoreMapView.zoomToGeometry(boundingGeometry.getExtent().getInternal()));
  }
  
  public ListenableFuture zoomToGeometryPadded(Geometry boundingGeometry, double padding) {
    Preconditions.checkNotNull(boundingGeometry, "boundingGeometry");
    // Uses the extent as zoomToGeometry does; the padding value is passed to the core unchanged.
    return new ViewpointTask(this, mCoreMapView.zoomToGeometryPadded(boundingGeometry.getExtent().getInternal(), padding));
  }

  public ListenableFuture centerAt(Point center) {
    Preconditions.checkNotNull(center, "point");
    return new ViewpointTask(this, mCoreMapView.centerAt(center.getInternal()));
  }

  public ListenableFuture centerAtWithScale(Point center, double scale) {
    Preconditions.checkNotNull(center, "center");
    return new ViewpointTask(this, mCoreMapView.centerAtWithScale(center.getInternal(), scale));
  }

  public ListenableFuture setViewpointAnimated(Viewpoint viewpoint, float duration, AnimationCurve animationCurve) {
    Preconditions.checkNotNull(viewpoint, "viewpoint");
    Preconditions.checkNotNull(animationCurve, "animationCurve");
    // TypeConverter maps the public animation curve to the core enum; the duration is forwarded
    // unchanged.
    return new ViewpointTask(this, mCoreMapView.setViewpointAnimated(viewpoint.getInternal(), duration, TypeConverter.toCoreAnimationCurve(animationCurve)));
  }

  public void panScreen(double screenX, double screenY) {
    mCoreMapView.panScreen(screenX, screenY);
  }

  /**
   * Sets the user defined view insets such that the view properties such as the viewpoint can be adjusted to take account of the visible
   * area of the MapView.
   *
   * @param left height from the left which is not part of the visible area
   * @param top height from the top which is not part of the visible area
   * @param right height from the right which is not part of the visible area
   * @param bottom height from the bottom which is not part of the visible area
   */
  public void setViewInsets(double left, double top, double right, double bottom) {
    // Kept so that getViewInsets returns this object instead of reading the core again.
    mViewInsets = new ViewInsets(left, right, top, bottom);
    mCoreMapView.setViewInsets(mViewInsets.getInternal());
  }

  public void setRotationAtScreenPoint(double rotation, double[] location) {
    Preconditions.checkNotNull(location, "screenPoint");
    // Only the array's non-null state is checked here, not its length.
    mCoreMapView.setRotationAtScreenPoint(rotation, location);
  }

  /** Replaces the device used for drawing the MapView.
   */
  @Override
  public void setDevice(CoreDevice device) {
    mCoreMapView.setDevice(device);
  }

  /** Sets the two images used by the core map view.
   */
  public void setCoreImages(CoreImage idleIndicatorImage, CoreImage taskIndicatorImage) {
    mCoreMapView.setCoreImages(idleIndicatorImage, taskIndicatorImage);
  }

  public void setMap(ArcGISMap map) {
    this.mMap = map;
    // The Java reference is stored first so getMap reflects the call even for null; the core
    // receives the internal map, or null to detach the current one.
    CoreMapView coreMapView = mCoreMapView;
    ArcGISMap internalMap = this.mMap;
    coreMapView.setMap(internalMap != null ? internalMap.getInternal() : null);
  }

  public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
    Preconditions.checkNotNull(backgroundGrid, "backgroundGrid");
    mBackgroundGrid = backgroundGrid;
    // Stored before forwarding so getBackgroundGrid returns this instance and skips its lazy core
    // read.
    mCoreMapView.setBackgroundGrid(mBackgroundGrid.getInternal());
  }

  public void setSketchGraphicsOverlay(GraphicsOverlay sketchGraphicsOverlay) {
    Preconditions.checkNotNull(sketchGraphicsOverlay, "sketchGraphicsOverlay");
    mCoreMapView.setSketchGraphicsOverlay(sketchGraphicsOverlay.getInternal());
  }

  public void setGrid(Grid grid) {
    // A null grid is allowed and clears the grid on the core view; the field is updated after the
    // core call.
    mCoreMapView.setGrid(grid == null? null : grid.getInternal());
    mGrid = grid;
  }

  public void addMapRotationChangedListener(MapRotationChangedListener mapRotationChangedListener) {
    Preconditions.checkNotNull(mapRotationChangedListener, "listener");
    // Each call appends a new dispatcher to the copy-on-write list, so adding during a dispatch in
    // progress is allowed.
    mMapRotationChangedRunners.add(new MapRotationChangedDispatcher(mapRotationChangedListener));
  }

  public void addMapScaleChangedListener(MapScaleChangedListener mapScaleChangedListener) {
    Preconditions.checkNotNull(mapScaleChangedListener, "listener");
    mMapScaleChangedRunners.add(new MapScaleChangedDispatcher(mapScaleChangedListener));
  }

  public void setViewLabelProperties(ViewLabelProperties viewLabelProperties) {
    Preconditions.checkNotNull(viewLabelProperties, "viewLabelProperties");
    mViewLabelProperties = viewLabelProperties;
    // Replaces any lazily read label properties so getViewLabelProperties returns this instance.
    mCoreMapView.setViewLabelProperties(mViewLabelProperties.getInternal());
  }

  public void setWrapAroundMode(WrapAroundMode wrapAroundMode) {
    mCoreMapView.setWrapAroundMode(TypeConverter.toCoreWrapAroundMode(wrapAroundMode));
  }

  public ListenableFuture setRotationAsync(double rotation) {
    return new ViewpointTask(this, mCoreMapView.setRotationAsync(rotation));
  }

  /** Sets the viewpoint of the MapView; the returned future is a ViewpointTask.
   */
  @Override
  public ListenableFuture setViewpointAsync(Viewpoint viewpoint) {
    Preconditions.checkNotNull(viewpoint, "viewpoint");
    // Wrapped in a ViewpointTask like the other viewpoint changes.
    return new ViewpointTask(this, mCoreMapView.setViewpointAsync(viewpoint.getInternal()));
  }

  public void rotateScreen(double startScreenX, double startScreenY) {
    mCoreMapView.rotateScreen(startScreenX, startScreenY);
  }

  public void rotateAtScreenPoint(double v, double[] doubles) {
    Preconditions.checkNotNull(doubles, "screenPoint");
    mCoreMapView.rotateAtScreenPoint(v, doubles);
  }

  public boolean removeMapRotationChangedListener(MapRotationChangedListener mapRotationChangedListener) {
    // Null returns false instead of throwing, unlike the add methods, which reject null.
    if (mapRotationChangedListener == null) {
      return false;
    }
    // Matches the wrapped listener by reference and removes only the first matching wrapper, so a
    // listener added twice needs two removals; the result is the list's own removal result.
    for (MapRotationChangedRunner dispatcher : (List<MapRotationChangedRunner>) mMapRotationChangedRunners) {
      if (dispatcher.getListener() == mapRotationChangedListener) {
        return mMapRotationChangedRunners.remove(dispatcher);
      }
    }
    return false;
  }

  public boolean removeMapScaleChangedListener(MapScaleChangedListener mapScaleChangedListener) {
    if (mapScaleChangedListener == null) {
      return false;
    }
    // Same identity match and single-wrapper removal as for rotation listeners.
    for (MapScaleChangedRunner dispatcher : (List<MapScaleChangedRunner>) mMapScaleChangedRunners) {
      if (dispatcher.getListener() == mapScaleChangedListener) {
        return mMapScaleChangedRunners.remove(dispatcher);
      }
    }
    return false;
  }

  public double[] toScreenPoint(Point mapPoint) {
    Preconditions.checkNotNull(mapPoint, "mapPoint");
    // Returns the screen position the core computes for the map point.
    return mCoreMapView.toScreenPoint(mapPoint.getInternal());
  }

  public void setInteractionEnabled(boolean enabled) {
    mCoreMapView.setInteractionEnabled(enabled);
  }

  public void setScreenOrigin(double[] origin) {
    mCoreMapView.setScreenOrigin(origin);
  }

  public void setAnimationsEnabled(boolean enabled) {
    mCoreMapView.setAnimationsEnabled(enabled);
  }

  public void setViewAnchor(double[] anchor) {
    mCoreMapView.setViewAnchor(anchor);
  }

  public Point screenToLocation(double[] screenPoint) {
    Preconditions.checkNotNull(screenPoint, "screenPoint");
    // Wraps the core's map location for the screen position as a public Point.
    return Point.createFromInternal(mCoreMapView.screenToLocation(screenPoint));
  }

  @Override
  public void dispose() {
    // Detaches the map from the core and clears the stored map before the adapter releases its own
    // resources.
    setMap((ArcGISMap)null);
    super.dispose();
  }

  public SpatialReference getSpatialReference() {
    // Null while no map is set; otherwise the spatial reference comes from the map, not from the
    // core view.
    return this.mMap != null ? this.mMap.getSpatialReference() : null;
  }

  public WrapAroundMode getWrapAroundMode() {
    return TypeConverter.toWrapAroundMode(mCoreMapView.getWrapAroundMode());
  }

  public double getScale() {
    return mCoreMapView.getScale();
  }

  public double getRotation() {
    return mCoreMapView.getRotation();
  }

  public double getResolution() {
    return mCoreMapView.getResolution();
  }

  public Polygon getVisibleArea() {
    // Wraps the core's current visible area as a public Polygon on every call, without caching.
    return Polygon.createFromInternal(mCoreMapView.getVisibleArea());
  }

  public BackgroundGrid getBackgroundGrid() {
    // Lazily wraps the core grid on first access; setBackgroundGrid replaces the cached value.
    if (mBackgroundGrid == null) {
      mBackgroundGrid = BackgroundGrid.createFromInternal(mCoreMapView.getBackgroundGrid());
    }
    return mBackgroundGrid;
  }

  public boolean isInitialized() {
    return mCoreMapView.isInitialized();
  }

  public ArcGISMap getMap() {
    return mMap;
  }

  public void resetView() {
    mCoreMapView.resetView();
  }

  public CoreLocationDisplay getLocationDisplay() {
    return mCoreMapView.getLocationDisplay();
  }

  public boolean isMapLoaded() {
    return mCoreMapView.isMapLoaded();
  }

  public GraphicsOverlay getSketchOverlay() {
    return GraphicsOverlay.createFromInternal(mCoreMapView.getSketchOverlay());
  }

  public ViewInsets getViewInsets() {
    // Lazily wraps the core insets on first access if setViewInsets has not already stored them.
    if (mViewInsets == null) {
      mViewInsets = ViewInsets.createFromInternal(mCoreMapView.getViewInsets());
    }
    return mViewInsets;
  }

  public boolean isRotationLocked() {
    return mCoreMapView.isRotationLocked();
  }
}
