package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.convert.TypeConverter;
import com.esri.arcgisruntime.internal.jni.CoreAttributionTextChangedListener;
import com.esri.arcgisruntime.internal.jni.CoreDevice;
import com.esri.arcgisruntime.internal.jni.CoreDeviceAction;
import com.esri.arcgisruntime.internal.jni.CoreDrawStatusChangedListener;
import com.esri.arcgisruntime.internal.jni.CoreGeoView;
import com.esri.arcgisruntime.internal.jni.CoreHandler;
import com.esri.arcgisruntime.internal.jni.CoreLayerViewState;
import com.esri.arcgisruntime.internal.jni.CoreLayerViewStateChangedListener;
import com.esri.arcgisruntime.internal.jni.CoreNavigationChangedListener;
import com.esri.arcgisruntime.internal.jni.CoreSpatialReferenceChangedListener;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.CoreViewpointChangedListener;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.Bookmark;
import com.esri.arcgisruntime.mapping.SelectionProperties;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.AttributionTextChangedListener;
import com.esri.arcgisruntime.mapping.view.DrawStatus;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedListener;
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedListener;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class sits between a GeoView in the API and its underlying CoreGeoView. It contains functionality that is
 * common to all GeoViews so that it is implemented only once.
 */
public abstract class GeoViewAdapter {

  // GeoView this GeoViewAdapter belongs to
  final GeoView mGeoView;

  // Core GeoView in this adapter
  private final CoreGeoView mCoreGeoView;

  // a flag to indicate if this adapter has been disposed
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  // a collection of DrawStatusChangedListener
  final List mDrawStatusChangedRunners = new CopyOnWriteArrayList();

  // a collection of SpatialReferenceChangedListeners
  final List mSpatialReferenceChangedRunners = new CopyOnWriteArrayList();

  // a collection of NavigationChangedListeners
  final List mNavigationChangedRunners = new CopyOnWriteArrayList();

  // a collection of LayerViewStateChangedListeners
  final List mLayerViewStateChangedRunners = new CopyOnWriteArrayList();

  // a collection of ViewpointChangedListeners
  final List mViewpointChangedRunners = new CopyOnWriteArrayList();

  // a collection of AttributionTextChangedListener
  final List mAttributionTextChangedRunners = new CopyOnWriteArrayList();

  // time extent object
  private TimeExtent mTimeExtent;

  // a listener for drawstatus
  private final CoreDrawStatusChangedListener mDrawStatusChangedListener;

  // a listener for spatial reference change
  private final CoreSpatialReferenceChangedListener mSpatialReferenceChangedListener;

  // a listener for navigation change
  private final CoreNavigationChangedListener mNavigationChangedListener;

  // a listener for layer view status change
  private final CoreLayerViewStateChangedListener mLayerViewStateChangedListener;

  // a listener for view point change
  private final CoreViewpointChangedListener mViewpointChangedListener;

  // a listener for text attribution changes
  private final CoreAttributionTextChangedListener mAttributionChangedListener;

  // the zoom factor the GeoView will zoom in or out when requested
  private final double mZoomFactor;

  // the collection of graphic overlays
  private final GraphicOverlayList mGraphicOverlays;

  private SelectionProperties mSelectionProperties;

  /**
   * This is the constructor for GeoViewAdapter.
   *
   * @param geoView the geoView this GeoViewAdapter belongs to
   * @param coreGeoView the CoreGeoView represented by the GeoView in this adapter.
   * @param zoomFactor the factor used by zoomIn and zoomOut
   */

  public GeoViewAdapter(GeoView geoView, final CoreGeoView coreGeoView, double zoomFactor) {
    // The six core listener objects only keep a reference to this adapter, so they can be created
    // before any other field is set. They read the listener lists and mGeoView only when the core
    // view fires a callback.
    this.mDrawStatusChangedListener = new DrawStatusListener(this);
    this.mSpatialReferenceChangedListener = new SpatialReferenceListener(this);
    this.mLayerViewStateChangedListener = new LayerViewStateListener(this);
    this.mNavigationChangedListener = new NavigationListener(this);
    this.mViewpointChangedListener = new ViewpointListener(this);
    this.mAttributionChangedListener = new AttributionTextListener(this);

    // mGeoView must be set before the core listeners are registered below, because every event
    // those listeners build carries it as its source.
    this.mGeoView= geoView;
    this.mCoreGeoView = coreGeoView;
    // The overlay list is built over the vector returned by the core view, so it must be created
    // after mCoreGeoView is assigned.
    this.mGraphicOverlays = new GraphicOverlayList(this, mCoreGeoView.getGraphicsOverlays());
    // This is the last field assignment. The core listeners are registered only after it, so a
    // callback that fires during registration sees a fully built adapter.
    this.mZoomFactor = zoomFactor;

    // add listeners
    this.mCoreGeoView.setDrawStatusChangedListener(this.mDrawStatusChangedListener);
    this.mCoreGeoView.setSpatialReferenceChangedListener(this.mSpatialReferenceChangedListener);
    this.mCoreGeoView.setNavigationChangedListener(this.mNavigationChangedListener);
    this.mCoreGeoView.setLayerViewStateChangedListener(this.mLayerViewStateChangedListener);
    this.mCoreGeoView.setViewpointChangedListener(this.mViewpointChangedListener);
    this.mCoreGeoView.setAttributionTextChangedListener(this.mAttributionChangedListener);
  }

  /**
   * Returns a task of the elements contained in a core collection.
   * @param coreTask the collection to get the elements of
   * @return a task of values of the item type
   */

  private ListenableFuture createListTask(CoreTask coreTask) {
    // Wraps an identify task whose element holds an array and resolves the future to a List of its
    // items.
    return new ElementListTask(this, coreTask);
  }

  // throws IllegalArgumentException when a value for a parameter to a method call is not valid
  private void validateMaxResults(int maxResults) {
    // Only -1 and positive counts pass. For example, 5 and -1 are accepted while 0 and -2 throw.
    // The message names maximumResults whichever identify method called this.
    if (maxResults == 0 || maxResults < -1) {
      throw new IllegalArgumentException(String.format("Parameter %s is out of range", "maximumResults"));
    }
  }

  /**
   * Creates a future for a CoreTask, which resolves to a single layer result.
   * @param coreTask a CoreTask that resolves to a CoreElement
   * @return a ListenableFuture for a layer result
   */
  private ListenableFuture createLayerResultTask(CoreTask coreTask) {
    // Resolves to one IdentifyLayerResult, for identifyLayer on a single layer.
    return new LayerResultTask(this, coreTask);
  }

  /**
   * Creates a future for a CoreTask, which resolves to a list of layer results.
   * @param coreTask a CoreTask that resolves to a CoreElement
   * @return a ListenableFuture for a List of layer results
   */
  private ListenableFuture createLayerResultsTask(CoreTask coreTask) {
    // Resolves to an unmodifiable List of IdentifyLayerResult, for identifyLayers across all
    // layers.
    return new LayerResultsTask(this, coreTask);
  }

  /**
   * Return an EnumSet of statuses of a layer in this view. This represents the state of the view of the layer, its
   * loading, errors, etc.
   *
   * @param layer whose status in this view to return
   * @return an EnumSet of statuses of a layer
   */
  public EnumSet getLayerViewState(Layer layer) {
    Preconditions.checkNotNull(layer, "layer");

    // Starts as null so the finally block can tell whether the core view returned a view state
    // that needs releasing.
    CoreLayerViewState coreLayerViewState = null;
    try {
      coreLayerViewState = this.mCoreGeoView.getLayerViewState(layer.getInternal());
      return TypeConverter.toLayerViewStatuses(coreLayerViewState.getStatus());
    } finally {
      if (coreLayerViewState != null) {
        // The native view state is released even when the status conversion throws. The returned
        // EnumSet is built before this runs.
        coreLayerViewState.dispose();
      }
    }
  }

  /**
   * The size of the view in pixels.
   *
   * @param width the width
   * @param height the height
   */
  public void setViewSize(int width, int height) {
    this.mCoreGeoView.setViewSize(width, height);
  }

  /**
   * Sets the CoreDevice at which the GeoView is displayed on.
   *
   * @param cd the CoreDevice
   */
  public void setDevice(CoreDevice cd) {
    this.mCoreGeoView.setDevice(cd);
  }

  /**
   * Sets the core handler of the GeoView.
   *
   * @param coreHandler the handler
   */
  public void setCoreHandler(CoreHandler coreHandler) {
    this.mCoreGeoView.setHandler(coreHandler);
  }

  /**
   * Sets the time extent for this GeoView.
   *
   * @param timeExtent a representation of the time extent being displayed.
   */
  public void setTimeExtent(TimeExtent timeExtent) {
    // Null clears the time extent on the core view. The Java object is kept as the value later
    // returned by getTimeExtent.
    this.mCoreGeoView.setTimeExtent(timeExtent != null ? timeExtent.getInternal() : null);
    this.mTimeExtent = timeExtent;
  }

  /**
   * Sets the current view on the GeoView to be the given viewpoint. Use setViewpointAnimated if you want
   * the view to update with an animation.
   *
   * @param viewpoint the new viewpoint to set
   */
  public void setViewpoint(Viewpoint viewpoint) {
    Preconditions.checkNotNull(viewpoint, "viewpoint");
    // Jumps straight to the viewpoint with no future. The animated overloads return a
    // ViewpointTask instead.
    this.mCoreGeoView.setViewpoint(viewpoint.getInternal());
  }

  /**
   * Add new attribution text change listener to listen for when attribution text changes.
   *
   * @param attributionTextChangedListener the AttributionTextChangedListener to add.
   */
  public void addAttributionTextChangedListener(
      AttributionTextChangedListener attributionTextChangedListener) {

    // A null listener is rejected before wrapping, so the lists never hold a wrapper around null.
    // Each call adds a new wrapper, so adding the same listener twice gives two entries and two
    // calls per event.
    if (attributionTextChangedListener == null) {
      throw new NullPointerException("listener must not be null");
    }
    mAttributionTextChangedRunners
        .add(new AttributionTextChangedDispatcher(attributionTextChangedListener));
  }

  /**
   * Add new drawstatus change listener to listen for when drawstatus changes.
   *
   * @param drawStatusChangedListener the DrawStatusChangedListener to add.
   */
  public void addDrawStatusChangedListener(DrawStatusChangedListener drawStatusChangedListener) {

    if (drawStatusChangedListener == null) {
      throw new NullPointerException("listener must not be null");
    }
    mDrawStatusChangedRunners.add(new DrawStatusChangedDispatcher(drawStatusChangedListener));
  }

  /**
   * Adds a new layer view status change listener for listening when statuses of layers in this view changes.
   *
   * @param listener the LayerViewStateChangedListener to add.
   */
  public void addLayerViewStateChangedListener(
      LayerViewStateChangedListener listener) {

    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    mLayerViewStateChangedRunners.add(new LayerViewStateChangedDispatcher(listener));
  }

  /**
   * Add a new listener to listen for when navigation changes (starts and finishes).
   *
   * @param listener the NavigationChangedListener to add.
   */
  public void addNavigationChangedListener(NavigationChangedListener listener) {

    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    mNavigationChangedRunners.add(new NavigationChangedHandler(listener));
  }

  /**
   * Add a new listener to listen for when spatial reference changes.
   *
   * @param listener the SpatialReferenceChangedListener to add.
   */
  public void addSpatialReferenceChangedListener(
      SpatialReferenceChangedListener listener) {

    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    mSpatialReferenceChangedRunners.add(
        new MainThreadSpatialReferenceListener(listener));
  }

  /**
   * Add a new listener to listen for when viewpoint changes.
   *
   * @param listener the ViewpointChangedListener to add.
   */
  public void addViewpointChangedListener(ViewpointChangedListener listener) {
    // Unlike the other add methods, the null check here goes through Preconditions rather than a
    // hand-written NullPointerException.
    Preconditions.checkNotNull(listener, "listener");
    mViewpointChangedRunners.add(new ViewpointChangedWrapper(listener));
  }

  /**
   * Sets the ability for user to interact with this GeoView.
   *
   * @param enabled true to allow user to interact, false otherwise.
   */
  public void setInteractionEnabled(boolean enabled) {
    this.mCoreGeoView.setInteractionEnabled(enabled);
  }

  /**
   * Zooms in by the zoom factor at the coreScreenPoint.
   *
   * @param coreScreenPoint the screen point to zoom at
   */
  public void zoomIn(double[] coreScreenPoint) {
    Preconditions.checkNotNull(coreScreenPoint, "screenPoint");
    // The same factor, fixed at construction, is used by both zoomIn and zoomOut.
    this.mCoreGeoView.zoomIn(coreScreenPoint, this.mZoomFactor);
  }

  /**
   * Zooms out by the zoom factor at the coreScreenPoint.
   *
   * @param coreScreenPoint the screen point given
   */
  public void zoomOut(double[] coreScreenPoint) {
    Preconditions.checkNotNull(coreScreenPoint, "screenPoint");
    this.mCoreGeoView.zoomOut(coreScreenPoint, this.mZoomFactor);
  }

  /**
   * Sets the current view on the GeoView to be displaying the viewpoint given, with a smooth animation between current
   * view and the provided viewpoint.
   *
   * @param viewpoint the new viewpoint to use.
   * @return a future to signal when this operation is complete
   */
  public ListenableFuture setViewpointAnimated(Viewpoint viewpoint) {
    Preconditions.checkNotNull(viewpoint, "viewpoint");
    // The future resolves to the Boolean the core task reports when the viewpoint change finishes.
    return new ViewpointTask(this, this.mCoreGeoView.setViewpointAsync(viewpoint.getInternal()));
  }

  /**
   * Sets the current view on the GeoView to be displaying the viewpoint given.
   *
   * @param viewpoint the new viewpoint to use.
   * @param duration the duration of this animation
   * @return a future to signal when this operation is complete
   */
  public ListenableFuture setViewpointAnimated(Viewpoint viewpoint, float duration) {
    Preconditions.checkNotNull(viewpoint, "viewpoint");
    // The duration is passed to the core view unchanged, with no range check here.
    return new ViewpointTask(this, this.mCoreGeoView.setViewpointAnimatedAsync(viewpoint.getInternal(), duration));
  }

  /**
   * Returns a future for a list of IdentifyLayerResults from all layers at the given coordinate.
   *
   * @param coreScreenPoint the screen point
   * @param tolerance a float representing the tolerance from the given screen point
   * @param returnPopups true to return Popups, false otherwise.
   * @return ListenableFuture% for list of IdentifyLayerResult.
   */
  public ListenableFuture identifyLayers(double[] coreScreenPoint,
      double tolerance, boolean returnPopups) {
    Preconditions.checkNotNull(coreScreenPoint, "screenPoint");
    // Tolerance is checked against 0.0 to 100.0 before any core call, so a bad value throws
    // without creating a core task.
    Preconditions.checkInRange(tolerance, "tolerance", 0.0, 100.0);
    return createLayerResultsTask(this.mCoreGeoView.identifyLayers(coreScreenPoint, tolerance, returnPopups));
  }

  /**
   * Returns a future for a list of IdentifyLayerResults from all layers at the given coordinate.
   *
   * @param coreScreenPoint the screen point
   * @param tolerance a float representing the tolerance from the given screen point
   * @param returnPopups true to return Popups, false otherwise.
   * @param maximumResultsPerLayer the maximum number of results for each layer
   * @return a ListenableFuture for a list of IdentifyLayerResult.
   */
  public ListenableFuture identifyLayers(double[] coreScreenPoint,
      double tolerance, boolean returnPopups, int maximumResultsPerLayer) {
    Preconditions.checkNotNull(coreScreenPoint, "screenPoint");
    Preconditions.checkInRange(tolerance, "tolerance", 0.0, 100.0);
    // The per-layer maximum follows the same rule as the other maximum-results parameters: -1 or a
    // positive count.
    validateMaxResults(maximumResultsPerLayer);
    return createLayerResultsTask(
        this.mCoreGeoView.identifyLayers(coreScreenPoint, tolerance, returnPopups, maximumResultsPerLayer));
  }

  /**
   * Gets results of the given layer using the given parameters.
   *
   * @param layer the layer.
   * @param coreScreenPoint the screen point
   * @param tolerance a float representing the tolerance from the given screen point
   * @param returnPopups true to return Popups.
   * @return ListenableFuture% for the IdentifyLayerResult of the given layer
   */
  public ListenableFuture identifyLayer(Layer layer, double[] coreScreenPoint,
      double tolerance, boolean returnPopups) {
    Preconditions.checkNotNull(layer, "layer");
    Preconditions.checkInRange(tolerance, "tolerance", 0.0, 100.0);
    // The result task converts the single element the core task yields into an
    // IdentifyLayerResult.
    return createLayerResultTask(this.mCoreGeoView.identifyLayer(layer.getInternal(), coreScreenPoint, tolerance, returnPopups));
  }

  /**
   * Gets results of the given layer using the given parameters.
   *
   * @param layer the layer to identify.
   * @param coreScreenPoint the screen point
   * @param tolerance a float representing the tolerance from the given screen point
   * @param returnPopups true to return Popups.
   * @param maximumResults the maximum number of results
   * @return ListenableFuture% for the IdentifyLayerResult of the given layer
   */
  public ListenableFuture identifyLayer(Layer layer, double[] coreScreenPoint,
      double tolerance, boolean returnPopups, int maximumResults) {
    Preconditions.checkNotNull(layer, "layer");
    Preconditions.checkInRange(tolerance, "tolerance", 0.0, 100.0);
    Preconditions.checkNotNull(coreScreenPoint, "screenPoint");
    validateMaxResults(maximumResults);
    return createLayerResultTask(
        this.mCoreGeoView.identifyLayer(layer.getInternal(), coreScreenPoint, tolerance, returnPopups, maximumResults));
  }

  /**
   * Goes to the given bookmark on the GeoView.
   *
   * @param bookmark the bookmark to go to.
   * @return ListenableFuture% for a Boolean result.
   */
  public ListenableFuture goToBookmark(Bookmark bookmark) {
    Preconditions.checkNotNull(bookmark, "bookmark");
    // Resolves to the Boolean carried by the core task's result element.
    return new BooleanTask(this, this.mCoreGeoView.setBookmarkAsync(bookmark.getInternal()));
  }

  /**
   * Identifies graphics in the given graphics overlay.
   *
   * @param graphicsOverlay the graphics overlay.
   * @param coreScreenPoint the screen point
   * @param tolerance a float representing the tolerance from the given screen point
   * @param returnPopups true to return Popups.
   * @return ListenableFuture% for an IdentifyGraphicsOverlayResult.
   */
  public ListenableFuture identifyGraphicsOverlay(GraphicsOverlay graphicsOverlay,
      double[] coreScreenPoint, double tolerance, boolean returnPopups) {
    Preconditions.checkNotNull(graphicsOverlay, "graphicsOverlay");
    Preconditions.checkNotNull(coreScreenPoint, "screenPoint");
    Preconditions.checkInRange(tolerance, "tolerance", 0.0, 100.0);
    return new GraphicsOverlayResultTask(this,
        this.mCoreGeoView.identifyGraphicsOverlay(graphicsOverlay.getInternal(), coreScreenPoint, tolerance, returnPopups));
  }

  /**
   * Identifies graphics in the given graphics overlay.
   *
   * @param graphicsOverlay the graphics overlay.
   * @param coreScreenPoint the screen point
   * @param tolerance a float representing the tolerance from the given screen point
   * @param returnPopups true to return Popups.
   * @param maximumResults the maximum number of results
   * @return ListenableFuture% for an IdentifyGraphicsOverlayResult.
   */
  public ListenableFuture identifyGraphicsOverlay(GraphicsOverlay graphicsOverlay,
      double[] coreScreenPoint, double tolerance, boolean returnPopups, int maximumResults) {
    Preconditions.checkNotNull(graphicsOverlay, "graphicsOverlay");
    Preconditions.checkNotNull(coreScreenPoint, "screenPoint");
    Preconditions.checkInRange(tolerance, "tolerance", 0.0, 100.0);
    validateMaxResults(maximumResults);
    // This overload uses MaxGraphicsOverlayResultTask, which converts the result element the same
    // way as GraphicsOverlayResultTask.
    return new MaxGraphicsOverlayResultTask(this, this.mCoreGeoView
        .identifyGraphicsOverlay(graphicsOverlay.getInternal(), coreScreenPoint, tolerance, returnPopups, maximumResults));
  }

  /**
   * Returns results for the given screen point.
   *
   * @param coreScreenPoint the screen point
   * @param tolerance a float representing the tolerance from the given screen point
   * @param returnPopups true to return Popups.
   * @return ListenableFuture for a list of results.
   */

  public ListenableFuture identifyScreenPoint(double[] coreScreenPoint, double tolerance, boolean returnPopups) {
    Preconditions.checkNotNull(coreScreenPoint, "screenPoint");
    Preconditions.checkInRange(tolerance, "tolerance", 0.0, 100.0);
    // Identifies across the whole view. The future resolves to a List wrapping the core array of
    // results.
    return createListTask(this.mCoreGeoView.identify(coreScreenPoint, tolerance, returnPopups));
  }

  /**
   * Returns results for the given screen point.
   *
   * @param coreScreenPoint the screen point
   * @param tolerance a float representing the tolerance from the given screen point
   * @param returnPopups true to return Popups.
   * @param maximumResults the maximum number of results
   * @return ListenableFuture for a list of results.
   */

  public ListenableFuture identifyScreenPoint(double[] coreScreenPoint, double tolerance, boolean returnPopups,
      int maximumResults) {
    Preconditions.checkNotNull(coreScreenPoint, "screenPoint");
    Preconditions.checkInRange(tolerance, "tolerance", 0.0, 100.0);
    validateMaxResults(maximumResults);
    return createListTask(
        this.mCoreGeoView.identify(coreScreenPoint, tolerance, returnPopups, maximumResults));
  }

  /**
   * Returns the current GeoView viewpoint that is specified by the coreViewpointType parameter.
   *
   * @param coreViewpointType the type of viewpoint which can be specified.
   * @return a viewpoint.
   */
  public Viewpoint getViewpoint(Viewpoint.Type coreViewpointType) {
    Preconditions.checkNotNull(coreViewpointType, "viewpointType");

    // The API viewpoint type is converted to the core type before asking for the current
    // viewpoint.
    return Viewpoint.createFromInternal(
        this.mCoreGeoView
            .getCurrentViewpoint(TypeConverter.toCoreViewpointType(coreViewpointType)));
  }

  /**
   * Returns the draw status for this GeoView.
   *
   * @return A value indicating the current draw status.
   */
  public DrawStatus getDrawStatus() {
    return TypeConverter.toDrawStatus(this.mCoreGeoView.getDrawStatus());
  }

  /**
   * Returns a list of GraphicsOverlays.
   *
   * @return a list of GraphicsOverlays
   */
  public ListenableList getGraphicsOverlays() {
    // Returns the same list instance on every call. Changes made through it go to the overlay
    // vector of the core view.
    return mGraphicOverlays;
  }

  /**
   * Gets the well known text representation of the spatial reference.
   *
   * @return a string that represents the spatial reference in well known text, or an empty string if the core
   * handle is 0
   */
  public String getWkt() {
    // With a zero handle the core view is not queried, and an empty string is returned instead.
    if (this.mCoreGeoView.getHandle() == 0) {
      return "";
    }

    return this.mCoreGeoView.getSpatialReferenceWkt();
  }

  /**
   * If the GeoView has loaded.
   *
   * @return true if the GeoView has loaded, false otherwise.
   */
  public boolean isLoaded() {
    return this.mCoreGeoView.isLoaded();
  }

  /**
   * If the GeoView has wrap around enabled.
   *
   * @return true if wrap around enabled, false if wrap around is disabled .
   */
  public boolean isWrapAroundEnabled() {
    return this.mCoreGeoView.isWrapAroundEnabled();
  }

  /**
   * Tells whether the GeoView is being animated.
   *
   * @return a boolean indicating if the GeoView is being animated
   */
  public boolean isAnimating() {
    return this.mCoreGeoView.isAnimating();
  }

  /**
   * To find out if the GeoView is currently touch enabled.
   *
   * @return whether user is allowed to touch the GeoView
   */
  public boolean isTouchEnabled() {
    return this.mCoreGeoView.isTouchEnabled();
  }

  /**
   * Remove previously added listener that listens for when attribution text changes.
   *
   * @param attributionTextChangedListener the AttributionTextChangedListener to remove
   * @return true if the AttributionTextChangedListener was removed, false otherwise
   */
  public boolean removeAttributionTextChangedListener(
      AttributionTextChangedListener attributionTextChangedListener) {

    if (attributionTextChangedListener == null) {
      throw new NullPointerException("listener must not be null");
    }
    // Matching is by identity, not equals. Only the first matching wrapper is removed, so a
    // listener added twice needs two removals. The loop walks a snapshot of the copy-on-write
    // list, so removing inside it cannot throw ConcurrentModificationException.
    for (AttributionTextChangedRunner dispatcher : (List<AttributionTextChangedRunner>) mAttributionTextChangedRunners) {
      if (dispatcher.getListener() == attributionTextChangedListener) {
        return mAttributionTextChangedRunners.remove(dispatcher);
      }
    }
    return false;
  }

  /**
   * Remove previously added listener that listens for when drawstatus changes.
   *
   * @param drawStatusChangedListener the DrawStatusChangedListener to remove, will return false if the listener was
   * never added originally.
   * @return true if the DrawStatusChangedListener was removed, false if the listener was never added originally or the
   * listener has already been removed.
   */
  public boolean removeDrawStatusChangedListener(DrawStatusChangedListener drawStatusChangedListener) {

    if (drawStatusChangedListener == null) {
      throw new NullPointerException("listener must not be null");
    }
    // Identity match. Only the first wrapper for this listener is removed.
    for (DrawStatusChangedRunner runner : (List<DrawStatusChangedRunner>) mDrawStatusChangedRunners) {
      if ((runner.getListener() == drawStatusChangedListener)) {
        return mDrawStatusChangedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Removes a previously added LayerViewStateChangedListener for listening changes to the status of layers view state.
   *
   * @param listener the LayerViewStateChangedListener to remove.
   * @return true if the LayerViewStateChangedListener was removed, false if the listener was never added originally or
   * the listener has already been removed.
   */
  public boolean removeLayerViewStateChangedListener(
      LayerViewStateChangedListener listener) {

    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    // Identity match. Only the first wrapper for this listener is removed.
    for (LayerViewStateChangedRunner runner : (List<LayerViewStateChangedRunner>) mLayerViewStateChangedRunners) {
      if ((runner.getListener() == listener)) {
        return mLayerViewStateChangedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Remove previously added listener that listens for when navigation changes (starts and finishes).
   *
   * @param listener the NavigationChangedListener to remove, will return false if the listener was never added
   * originally.
   * @return true if the NavigationChangedListener was removed, false if the listener was never added originally or the
   * listener has already been removed.
   */
  public boolean removeNavigationChangedListener(
      NavigationChangedListener listener) {

    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    // Identity match. Only the first wrapper for this listener is removed.
    for (NavigationChangedDispatcher runner : (List<NavigationChangedDispatcher>) mNavigationChangedRunners) {
      if ((runner.getListener() == listener)) {
        return mNavigationChangedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Remove previously added listener that listens for when the spatial reference property is changed.
   *
   * @param listener the SpatialReferenceChangedListener to remove, will return false if the listener was never added
   * originally.
   * @return true if the SpatialReferenceChangedListener was removed, false if the listener was never added originally
   * or the listener has already been removed.
   */
  public boolean removeSpatialReferenceChangedListener(
      SpatialReferenceChangedListener listener) {

    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    // Identity match. Only the first wrapper for this listener is removed.
    for (SpatialReferenceChangedRunner runner : (List<SpatialReferenceChangedRunner>) mSpatialReferenceChangedRunners) {
      if ((runner.getListener() == listener)) {
        return mSpatialReferenceChangedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Removes a previously added listener that listens for when viewpoint changes.
   *
   * @param listener the ViewpointChangedListener to remove, this will return false if the listener was never added
   * originally.
   * @return boolean value to indicate if the operation was successful. True if operation was successfully removing the
   * listener.
   */
  public boolean removeViewpointChangedListener(ViewpointChangedListener listener) {

    // A null listener returns false here, whereas the other remove methods throw
    // NullPointerException.
    if (listener == null) {
      return false;
    }
    for (ViewpointChangedRunner runner : (List<ViewpointChangedRunner>) mViewpointChangedRunners) {
      if ((runner.getListener() == listener)) {
        return mViewpointChangedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Sets if wrap around is enabled.
   *
   * @param enabled true to enable wrap around, false to disable.
   */
  public void setWrapAroundEnabled(boolean enabled) {
    this.mCoreGeoView.setWrapAroundEnabled(enabled);
  }

  /**
   * Recycles the device belonging to this GeoView.
   *
   * @param cd the CoreDevice
   */
  public void recycleDevice(CoreDevice cd) {
    // Recycle and save are both sent through applyDeviceAction, differing only in the action
    // value.
    this.mCoreGeoView.applyDeviceAction(cd, CoreDeviceAction.RECYCLE);
  }

  /**
   * Removes the given device from the GeoView.
   *
   * @param cd the CoreDevice
   */
  public void removeDevice(CoreDevice cd) {
    this.mCoreGeoView.removeDevice(cd);
  }

  /**
   * Saves the device belonging to this GeoView.
   *
   * @param cd the CoreDevice
   */
  public void saveDevice(CoreDevice cd) {
    this.mCoreGeoView.applyDeviceAction(cd, CoreDeviceAction.SAVE);
  }

  /**
   * Returns the CoreTask of this GeoView.
   *
   * @return the CoreTask
   */
  public CoreTask getCoreTask() {
    return this.mCoreGeoView.getTask();
  }

  /**
   * Returns the TimeExtent currently set on the GeoView. If none has been set, the TimeExtent of the core GeoView is
   * fetched and cached.
   *
   * @return the timeExtent currently set.
   */
  public TimeExtent getTimeExtent() {
    // The value is fetched from the core view lazily. After setTimeExtent(null), the next call
    // reads the core view again.
    if (mTimeExtent == null) {
      mTimeExtent = TimeExtent.createFromInternal(this.mCoreGeoView.getTimeExtent());
    }
    return mTimeExtent;
  }

  /**
   * Gets the selection properties of this GeoView.
   */
  public SelectionProperties getSelectionProperties() {
    // The value is read from the core view on first use, and later calls return that same object.
    if (mSelectionProperties == null) {
      mSelectionProperties = SelectionProperties.createFromInternal(mCoreGeoView.getSelectionProperties());
    }
    return mSelectionProperties;
  }

  /**
   * To dispose the GeoViewAdapter.
   */
  public void dispose() {
    // compareAndSet makes the body run only once, even if dispose is called repeatedly or from
    // several threads.
    if (this.mDisposed.compareAndSet(false, true)) {
      // clear listeners to disassociate them as early as possible
      mDrawStatusChangedRunners.clear();
      mSpatialReferenceChangedRunners.clear();
      mNavigationChangedRunners.clear();
      mLayerViewStateChangedRunners.clear();
      mViewpointChangedRunners.clear();
      mAttributionTextChangedRunners.clear();

      // The core view is disposed only after the lists are cleared, so a callback it delivers
      // meanwhile finds empty lists and dispatches nothing.
      this.mCoreGeoView.dispose();
    }
  }
}
