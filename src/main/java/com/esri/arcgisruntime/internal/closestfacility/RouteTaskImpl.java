/*
 * Java-side route task that wraps one CoreRouteTask built from a service URL, a transportation
 * network dataset, or a database path and network name. Each operation asks the core task for a
 * CoreTask and wraps it in a future that converts the element it yields into route parameters or a
 * route result. Load state is delegated to a CoreLoadableAdapter, and requests the core raises
 * come back through a RouteRequestListener into handleRequest, which dispatches them; the listener
 * hands mPendingRequests to each disposer it starts. Credential and request configuration are
 * plain fields kept for the RemoteResource contract.
 */
package com.esri.arcgisruntime.internal.closestfacility;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureCollection;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreHttpRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreResourceProvider;
import com.esri.arcgisruntime.internal.jni.CoreRouteTask;
import com.esri.arcgisruntime.internal.jni.CoreServiceRequest;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.loadable.CoreLoadableAdapter;
import com.esri.arcgisruntime.internal.request.RequestDispatcher;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteParameters;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteTaskInfo;

import java.util.ArrayList;
import java.util.List;

public final class RouteTaskImpl implements RemoteResource, Loadable {

  /**
   * Shared with RouteRequestListener, which passes it to each RequestDisposer it starts; this
   * class itself only creates the list.
   */
  final List mPendingRequests = new ArrayList();
  private Credential mCredentials;
  /**
   * Set once by the private constructor; every operation, the loadable adapter and the lazy
   * getters use this same core task.
   */
  private final CoreRouteTask mCoreRouteTask;
  private LocalizedResources mLocalizedResources;
  /**
   * Built from this object, the core task and a RouteRequestListener; each Loadable method
   * forwards to it.
   */
  private final CoreLoadableAdapter mLoadableInner;
  private RequestConfiguration mRequestConfiguration;
  private TransportationNetworkDataset mTransportationNetworkDataset;
  /**
   * Only the URL constructor sets this, so getUri returns null for dataset and database tasks.
   */
  private String mUrl;
  private RouteTaskInfo mRouteTaskInfo;

  /**
   * Argument checks and core-task creation live in the static factory because the call to
   * this(...) must come first; the URL is recorded only after the core task exists.
   */
  public RouteTaskImpl(String paramString, LocalizedResources paramLocalizedResources) {
    this(createTaskFromUrl(paramString, paramLocalizedResources));
    this.mUrl = paramString;
  }

  /**
   * The dataset itself is not stored, so getTransportationNetworkDataset later builds a wrapper
   * from the core task's dataset.
   */
  public RouteTaskImpl(TransportationNetworkDataset paramTransportationNetworkDataset, LocalizedResources paramLocalizedResources) {
    this(createTaskFromDataset(paramTransportationNetworkDataset, paramLocalizedResources));
    this.mLocalizedResources = paramLocalizedResources;
  }

  /**
   * paramString1 is the database path and paramString2 the network name, as the Preconditions
   * labels in createTaskFromDatabase name them.
   */
  public RouteTaskImpl(String paramString1, String paramString2, LocalizedResources paramLocalizedResources) {
    this(createTaskFromDatabase(paramString1, paramString2, paramLocalizedResources));
    this.mLocalizedResources = paramLocalizedResources;
  }

  /**
   * The core task must be assigned before createLoadableInner runs, since that method reads
   * mCoreRouteTask to build the adapter.
   */
  private RouteTaskImpl(CoreRouteTask paramCoreRouteTask) {
    this.mCoreRouteTask = paramCoreRouteTask;
    this.mLoadableInner = createLoadableInner();
  }

  private static CoreRouteTask createTaskFromDataset(TransportationNetworkDataset paramTransportationNetworkDataset, LocalizedResources paramLocalizedResources) {
    // Each argument is checked with Preconditions before the core task is constructed from the
    // dataset's internal handle and the core resources.
    Preconditions.checkNotNull(paramTransportationNetworkDataset, "dataset");
    Preconditions.checkNotNull(paramLocalizedResources, "resources");
    return new CoreRouteTask(paramTransportationNetworkDataset.getInternal(), paramLocalizedResources.getCoreResources());
  }

  private static CoreRouteTask createTaskFromUrl(String paramString, LocalizedResources paramLocalizedResources) {
    Preconditions.checkNotNull(paramString, "url");
    Preconditions.checkNotNull(paramLocalizedResources, "resources");
    return new CoreRouteTask(paramString, paramLocalizedResources.getCoreResources());
  }

  private static CoreRouteTask createTaskFromDatabase(String paramString1, String paramString2, LocalizedResources paramLocalizedResources) {
    Preconditions.checkNotNull(paramString1, "databasePath");
    Preconditions.checkNotNull(paramString2, "networkName");
    Preconditions.checkNotNull(paramLocalizedResources, "resources");
    return new CoreRouteTask(paramString1, paramString2, paramLocalizedResources.getCoreResources());
  }

  /**
   * Static, so it needs no RouteTaskImpl: the core solves the route saved in the collection and
   * the returned future has no owner.
   */
  public static ListenableFuture routeFromFeatureCollection(FeatureCollection paramFeatureCollection) {
    Preconditions.checkNotNull(paramFeatureCollection, "featureCollection");
    CoreTask localCoreTask = CoreRouteTask.solveRouteFromFeatureCollection(paramFeatureCollection.getInternal());
    return new FeatureCollectionRouteFuture(localCoreTask);
  }

  /**
   * Same pattern for a portal item: check the argument, ask the core for a solve task, and wrap it
   * in a PortalItemRouteFuture.
   */
  public static ListenableFuture routeFromPortalItem(PortalItem paramPortalItem) {
    Preconditions.checkNotNull(paramPortalItem, "portalItem");
    CoreTask localCoreTask = CoreRouteTask.solveRouteFromPortalItem(paramPortalItem.getInternal());
    return new PortalItemRouteFuture(localCoreTask);
  }

  /**
   * Binds the adapter to this task and a new RouteRequestListener, which is the path by which
   * requests raised by the core task reach handleRequest.
   */
  private CoreLoadableAdapter createLoadableInner() {
    return new CoreLoadableAdapter(this, this.mCoreRouteTask, new RouteRequestListener(this));
  }

  /**
   * This and the other load methods all forward to mLoadableInner; this class keeps no load state
   * of its own.
   */
  @Override
  public void addDoneLoadingListener(Runnable paramRunnable) {
    this.mLoadableInner.addDoneLoadingListener(paramRunnable);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener paramLoadStatusChangedListener) {
    this.mLoadableInner.addLoadStatusChangedListener(paramLoadStatusChangedListener);
  }

  @Override
  public void cancelLoad() {
    this.mLoadableInner.cancelLoad();
  }

  /**
   * Returns a future without waiting; the RouteParameters appear when DefaultParametersFuture
   * converts the core task's element.
   */
  public ListenableFuture createDefaultParameters() {
    CoreTask localCoreTask = this.mCoreRouteTask.createDefaultParameters();
    return new DefaultParametersFuture(this, localCoreTask);
  }

  /**
   * Rejects a null collection, then has the core derive parameters from its internal form; the
   * result arrives through FeatureParametersFuture.
   */
  public ListenableFuture createParametersFromFeatures(FeatureCollection paramFeatureCollection) {
    Preconditions.checkNotNull(paramFeatureCollection, "featureCollection");
    CoreTask localCoreTask = this.mCoreRouteTask.createParametersFromFeatureCollection(paramFeatureCollection.getInternal());
    return new FeatureParametersFuture(this, localCoreTask);
  }

  public ListenableFuture createParametersFromPortalItem(PortalItem paramPortalItem) {
    Preconditions.checkNotNull(paramPortalItem, "portalItem");
    CoreTask localCoreTask = this.mCoreRouteTask.createParametersFromPortalItem(paramPortalItem.getInternal());
    return new PortalParametersFuture(this, localCoreTask);
  }

  /**
   * Returns the wrapped core task itself, so callers act on the same object this class uses.
   */
  public CoreRouteTask getCoreRouteTask() {
    return this.mCoreRouteTask;
  }

  @Override
  public Credential getCredential() {
    return mCredentials;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return this.mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return this.mLoadableInner.getLoadStatus();
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return this.mRequestConfiguration;
  }

  public RouteTaskInfo getRouteTaskInfo() {
    // Built from the core task's info on the first call and cached in mRouteTaskInfo, so later
    // calls return that same wrapper without asking the core again.
    if (this.mRouteTaskInfo == null) {
      this.mRouteTaskInfo = RouteTaskInfo.createFromInternal(this.mCoreRouteTask.getRouteTaskInfo());
    }
    return this.mRouteTaskInfo;
  }

  public TransportationNetworkDataset getTransportationNetworkDataset() {
    // For tasks not built from a dataset wrapper this starts null, so the first call wraps the
    // core task's dataset and caches it.
    if (this.mTransportationNetworkDataset == null) {
      this.mTransportationNetworkDataset = TransportationNetworkDataset.createFromInternal(this.mCoreRouteTask.getTransportationNetworkDataset());
    }
    return this.mTransportationNetworkDataset;
  }

  @Override
  public String getUri() {
    return this.mUrl;
  }

  // Only the two supported request kinds are dispatched; any failure is reported back on the request.
  ListenableFuture<?> handleRequest(CoreRequest paramCoreRequest) {
    // The explicit throw and any failure during dispatch share one catch, so both an unsupported
    // request kind and a failed send end with the exception stored as the response.
    try {
      // CoreHttpRequest and CoreServiceRequest instances are sent through RequestDispatcher with
      // this task passed alongside, and the dispatcher's future goes back to the listener.
      if (((paramCoreRequest instanceof CoreHttpRequest)) || ((paramCoreRequest instanceof CoreServiceRequest))) {
        return RequestDispatcher.sendRequest(paramCoreRequest, this);
      }
      // Any other request type reaches this point and is turned into an error response by the
      // catch below.
      UnsupportedOperationException localUnsupportedOperationException = new UnsupportedOperationException("Not implemented");
      throw localUnsupportedOperationException;
    } catch (Exception localException) {
      // The request receives no value and the exception; the null returned below then makes
      // RouteRequestListener complete it directly.
      paramCoreRequest.setResponse(null, localException);
    }
    return null;
  }

  @Override
  public void loadAsync() {
    this.mLoadableInner.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable paramRunnable) {
    return this.mLoadableInner.removeDoneLoadingListener(paramRunnable);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener paramLoadStatusChangedListener) {
    return this.mLoadableInner.removeLoadStatusChangedListener(paramLoadStatusChangedListener);
  }

  @Override
  public void retryLoadAsync() {
    this.mLoadableInner.retryLoadAsync();
  }

  @Override
  public void setCredential(Credential paramCredential) {
    // Only stored; nothing else in this class reads the credential, though handleRequest passes
    // this object to RequestDispatcher.
    this.mCredentials = paramCredential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration paramRequestConfiguration) {
    this.mRequestConfiguration = paramRequestConfiguration;
  }

  public void setResourceProvider(CoreResourceProvider paramCoreResourceProvider) {
    // Forwarded straight to the core task and not kept here.
    this.mCoreRouteTask.setResourceProvider(paramCoreResourceProvider);
  }

  public ListenableFuture solveRoute(RouteParameters paramRouteParameters) {
    // A null argument throws NullPointerException at getInternal before any core call; otherwise
    // the core solve task is wrapped in SolveRouteFuture with this task as owner.
    CoreTask localCoreTask = this.mCoreRouteTask.solveRoute(paramRouteParameters.getInternal());
    return new SolveRouteFuture(this, localCoreTask);
  }
}
