/*
 * Wraps a native closest-facility task so callers can load it, solve routes and read defaults as
 * public API types. The native task is built from a URL, a transportation network dataset, or a
 * geodatabase path plus network name, and each input is null-checked before the native object
 * exists. Loading is handed to a LoadableInner, and every request the native side raises while
 * loading is routed through handleRequest. Only URL and service requests are dispatched; other
 * kinds fail at once. Task info and the network dataset are built lazily and cached on first read,
 * while credential and request configuration are plain settable fields.
 */
package com.esri.arcgisruntime.internal.closestfacility;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreClosestFacilityTask;
import com.esri.arcgisruntime.internal.jni.CoreClosestFacilityTaskInfo;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreResourceProvider;
import com.esri.arcgisruntime.internal.jni.CoreServiceRequest;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.CoreUrlRequest;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.RequestDispatcher;
import com.esri.arcgisruntime.internal.request.RequestDisposer;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.tasks.networkanalysis.ClosestFacilityParameters;
import com.esri.arcgisruntime.tasks.networkanalysis.ClosestFacilityResult;
import com.esri.arcgisruntime.tasks.networkanalysis.ClosestFacilityTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An internal class Loadable wrapper for CoreClosestFacilityTask.
 */
public final class ClosestFacilityTask implements RemoteResource, Loadable {

  /**
   * The native task that every operation forwards to; it is fixed for the life of this object.
   */
  private final CoreClosestFacilityTask mCoreClosestFacilityTask;
  /**
   * All Loadable methods forward to this object, which drives the load state for the native task.
   */
  private final LoadableInner mLoadableInner;

  /**
   * Set by the dataset constructor; otherwise it stays null until getNetworkDataset wraps the
   * native dataset.
   */
  private TransportationNetworkDataset mTransportationNetworkDataset;

  private LocalizedResources mLocalizedResources;

  // RemoteResource implementation.
  private String mUrl;
  /**
   * Returned by getCredential and set only through setCredential; it starts as null.
   */
  private Credential mCredentials;
  private RequestConfiguration mRequestConfiguration;
  /**
   * Cache for getTaskInfo, filled on its first call.
   */
  private ClosestFacilityTaskInfo mClosestFacilityTaskInfo;

  // Associates pending asynchronous requests with this loadable.
  final List mPendingRequests = new ArrayList();

  /**
   * The delegated constructor runs first, so a null url or resources fails in
   * createCoreTaskFromUrl before any field is set. Only this constructor stores mUrl, so getUri
   * returns null for the other two.
   */
  public ClosestFacilityTask(String url, LocalizedResources resources) {
    this(createCoreTaskFromUrl(url, resources));
    mUrl = url;
    mLocalizedResources = resources;
  }

  /**
   * Keeping the caller's dataset means getNetworkDataset returns this same instance rather than
   * wrapping the native one.
   */
  public ClosestFacilityTask(TransportationNetworkDataset dataset, LocalizedResources resources) {
    this(createCoreTaskFromDataset(dataset, resources));
    mTransportationNetworkDataset = dataset;
    mLocalizedResources = resources;
  }

  /**
   * Neither a URL nor a dataset is stored here, so getUri starts as null and getNetworkDataset
   * builds its wrapper from the native task.
   */
  public ClosestFacilityTask(String geodatabasePath, String networkName, LocalizedResources resources) {
    this(createCoreTaskFromGeodatabase(geodatabasePath, networkName, resources));
    mLocalizedResources = resources;
  }

  /**
   * mCoreClosestFacilityTask must be assigned before createLoadableInner runs, because that method
   * passes the field to LoadableInner. Swapping the two lines would hand it null.
   */
  private ClosestFacilityTask(CoreClosestFacilityTask coreClosestFacilityTask) {
    mCoreClosestFacilityTask = coreClosestFacilityTask;
    mLoadableInner = createLoadableInner();
  }

  /**
   * Returns the future from RequestDispatcher, with this object passed as the remote resource. If
   * the request kind is unsupported or dispatch throws, the error goes to the request through
   * setResponse(null, e) and null is returned, which tells the caller to cancel and dispose the
   * request.
   */
  private ListenableFuture handleRequest(CoreRequest request) {

    ListenableFuture result = null;
    try {
      if (request instanceof CoreUrlRequest || request instanceof CoreServiceRequest) {
        result = RequestDispatcher.sendRequest(request, this);
      } else {
        // Thrown only to reach the catch below, so an unsupported request fails through the same
        // setResponse path as a dispatch error.
        throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      request.setResponse(null, e);
    }

    return result;
  }

  /**
   * Static so it can run inside the this(...) call. The null checks therefore happen before the
   * native task is constructed.
   */
  private static CoreClosestFacilityTask createCoreTaskFromDataset(TransportationNetworkDataset transportationNetworkDataset, LocalizedResources localizedResources) {
    Preconditions.checkNotNull(transportationNetworkDataset, "dataset");
    Preconditions.checkNotNull(localizedResources, "resources");
    return new CoreClosestFacilityTask(transportationNetworkDataset.getInternal(), localizedResources.getCoreResources());
  }

  private static CoreClosestFacilityTask createCoreTaskFromUrl(String url, LocalizedResources resources) {
    Preconditions.checkNotNull(url, "url");
    Preconditions.checkNotNull(resources, "resources");
    return new CoreClosestFacilityTask(url, resources.getCoreResources());
  }

  private static CoreClosestFacilityTask createCoreTaskFromGeodatabase(String geodatabasePath, String networkName, LocalizedResources resources) {
    Preconditions.checkNotNull(geodatabasePath, "geodatabasePath");
    Preconditions.checkNotNull(networkName, "networkName");
    Preconditions.checkNotNull(resources, "resources");
    return new CoreClosestFacilityTask(geodatabasePath, networkName, resources.getCoreResources());
  }

  private LoadableInner createLoadableInner() {
    // A null future means no request was started, so the core request is cancelled and disposed.
    // Otherwise the request, its future and mPendingRequests go to a RequestDisposer.
    return new LoadableInner(this, mCoreClosestFacilityTask, new CoreRequestRequiredCallbackListener() {
      @Override
      public void requestRequired(CoreRequest request) {
        ListenableFuture future = handleRequest(request);
        if (future == null) {
          request.cancel();
          request.dispose();
        } else {
          new RequestDisposer(request, future, mPendingRequests).start();
        }
      }
    });
  }

  /**
   * Null-checks the parameters, starts the native solve, and returns a future whose convertElement
   * turns the native result element into a ClosestFacilityResult.
   */
  public ListenableFuture solveClosestFacility(ClosestFacilityParameters closestFacilityParameters) {
    Preconditions.checkNotNull(closestFacilityParameters, "closestFacilityParameters");
    CoreTask coreTask = mCoreClosestFacilityTask.solveClosestFacility(closestFacilityParameters.getInternal());
    return new CoreTaskFuture(coreTask) {
      protected ClosestFacilityResult toResult(CoreElement element) {
        return ClosestFacilityResult.createFromInternal(element.getClosestFacilityResult());
      }

      @Override
      protected Object convertElement(CoreElement coreElement) {
        return toResult(coreElement);
      }
    };
  }

  /**
   * Converts the native task info only on the first call and returns the cached object after that.
   * The check is not synchronized, so concurrent first calls may each convert.
   */
  public ClosestFacilityTaskInfo getTaskInfo() {
    if (mClosestFacilityTaskInfo == null) {
      CoreClosestFacilityTaskInfo coreClosestFacilityTaskInfo = mCoreClosestFacilityTask.getClosestFacilityTaskInfo();
      mClosestFacilityTaskInfo = ClosestFacilityTaskInfo.createFromInternal(coreClosestFacilityTaskInfo);
    }
    return mClosestFacilityTaskInfo;
  }

  public void setResourceProvider(final CoreResourceProvider provider) {
    mCoreClosestFacilityTask.setResourceProvider(provider);
  }

  @Override
  public void addDoneLoadingListener(Runnable fn) {
    mLoadableInner.addDoneLoadingListener(fn);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * Each call starts a new native task for default parameters. The returned future converts the
   * element to ClosestFacilityParameters; nothing is cached.
   */
  public ListenableFuture getParameters() {
    CoreTask defaultParameters = mCoreClosestFacilityTask.createDefaultParameters();
    return new CoreTaskFuture(defaultParameters) {
      protected ClosestFacilityParameters toParameters(CoreElement element) {
        return ClosestFacilityParameters.createFromInternal(element.getClosestFacilityParameters());
      }

      @Override
      protected Object convertElement(CoreElement coreElement) {
        return toParameters(coreElement);
      }
    };
  }

  /**
   * Wraps the native dataset on first use unless the dataset constructor already supplied it.
   */
  public TransportationNetworkDataset getNetworkDataset() {
    if (mTransportationNetworkDataset == null) {
      mTransportationNetworkDataset = TransportationNetworkDataset.createFromInternal(mCoreClosestFacilityTask.getTransportationNetworkDataset());
    }
    return mTransportationNetworkDataset;
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  @Override
  public Credential getCredential() {
    return mCredentials;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * This is the URL given to the URL constructor, and null for the dataset and geodatabase
   * constructors.
   */
  @Override
  public String getUri() {
    return mUrl;
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable fn) {
    return mLoadableInner.removeDoneLoadingListener(fn);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void setCredential(Credential credentials) {
    mCredentials = credentials;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfig) {
    mRequestConfiguration = requestConfig;
  }
}
