/*
 * Java-side service area task wrapping one CoreServiceAreaTask created from a transportation
 * network dataset, a service URL, or a geodatabase path and network name. getDefaultParameters and
 * solveServiceArea each get a CoreTask from the core and return a future that converts its element
 * into ServiceAreaParameters or a ServiceAreaResult. Loading is delegated to a CoreLoadableAdapter
 * whose ServiceAreaRequestListener routes requests raised by the core into handleRequest and hands
 * mPendingRequests to the disposers it starts. Credential and request configuration are kept here
 * as plain fields.
 */
package com.esri.arcgisruntime.internal.closestfacility;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreHttpRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreResourceProvider;
import com.esri.arcgisruntime.internal.jni.CoreServiceAreaTask;
import com.esri.arcgisruntime.internal.jni.CoreServiceRequest;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.loadable.CoreLoadableAdapter;
import com.esri.arcgisruntime.internal.request.RequestDispatcher;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaParameters;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaTaskInfo;

import java.util.ArrayList;
import java.util.List;

public final class ServiceAreaTaskImpl
  implements RemoteResource, Loadable
{
  /**
   * Package-visible so ServiceAreaRequestListener can pass it to each RequestDisposer; this class
   * only creates it.
   */
  final List mPendingRequests = new ArrayList();
  private Credential mCredential;
  /**
   * Assigned once in the private constructor, before the loadable adapter is built from it.
   */
  private final CoreServiceAreaTask mCoreServiceAreaTask;
  private LocalizedResources mLocalizedResources;
  private final CoreLoadableAdapter mLoadableInner;
  private RequestConfiguration mRequestConfiguration;
  private ServiceAreaTaskInfo mServiceAreaTaskInfo;
  /**
   * Set directly by the dataset constructor, otherwise filled lazily from the core task on the
   * first getter call.
   */
  private TransportationNetworkDataset mTransportationNetworkDataset;
  /**
   * Only the URL constructor sets this, so getUri returns null for dataset and geodatabase tasks.
   */
  private String mUrl;
  
  public ServiceAreaTaskImpl(TransportationNetworkDataset paramTransportationNetworkDataset, LocalizedResources paramLocalizedResources)
  {
    // Keeping the caller's dataset means getTransportationNetworkDataset returns that same object
    // instead of building a new wrapper from the core task.
    this(createTaskFromDataset(paramTransportationNetworkDataset, paramLocalizedResources));
    this.mTransportationNetworkDataset = paramTransportationNetworkDataset;
    this.mLocalizedResources = paramLocalizedResources;
  }
  
  public ServiceAreaTaskImpl(String paramString, LocalizedResources paramLocalizedResources)
  {
    // The call to this(...) must be the first statement, so the argument checks and core creation
    // live in the static createTaskFromUrl.
    this(createTaskFromUrl(paramString, paramLocalizedResources));
    this.mUrl = paramString;
    this.mLocalizedResources = paramLocalizedResources;
  }
  
  /**
   * paramString1 is the geodatabase path and paramString2 the network name, per the labels passed
   * to Preconditions.
   */
  public ServiceAreaTaskImpl(String paramString1, String paramString2, LocalizedResources paramLocalizedResources)
  {
    this(createTaskFromDatabase(paramString1, paramString2, paramLocalizedResources));
    this.mLocalizedResources = paramLocalizedResources;
  }
  
  private ServiceAreaTaskImpl(CoreServiceAreaTask paramCoreServiceAreaTask)
  {
    // Order matters: createLoadableInner reads mCoreServiceAreaTask, so the field must be set
    // first.
    this.mCoreServiceAreaTask = paramCoreServiceAreaTask;
    this.mLoadableInner = createLoadableInner();
  }
  
  /**
   * All arguments are checked before the core task is built from the dataset's internal handle and
   * the core resources.
   */
  private static CoreServiceAreaTask createTaskFromDataset(TransportationNetworkDataset paramTransportationNetworkDataset, LocalizedResources paramLocalizedResources)
  {
    Preconditions.checkNotNull(paramTransportationNetworkDataset, "dataset");
    Preconditions.checkNotNull(paramLocalizedResources, "resources");
    return new CoreServiceAreaTask(paramTransportationNetworkDataset.getInternal(), paramLocalizedResources.getCoreResources());
  }
  
  private static CoreServiceAreaTask createTaskFromUrl(String paramString, LocalizedResources paramLocalizedResources)
  {
    Preconditions.checkNotNull(paramString, "url");
    Preconditions.checkNotNull(paramLocalizedResources, "resources");
    return new CoreServiceAreaTask(paramString, paramLocalizedResources.getCoreResources());
  }
  
  private static CoreServiceAreaTask createTaskFromDatabase(String paramString1, String paramString2, LocalizedResources paramLocalizedResources)
  {
    Preconditions.checkNotNull(paramString1, "geodatabasePath");
    Preconditions.checkNotNull(paramString2, "networkName");
    Preconditions.checkNotNull(paramLocalizedResources, "resources");
    return new CoreServiceAreaTask(paramString1, paramString2, paramLocalizedResources.getCoreResources());
  }
  
  private CoreLoadableAdapter createLoadableInner()
  {
    // The listener holds this task, so core requests raised through the adapter come back to
    // handleRequest here.
    return new CoreLoadableAdapter(this, this.mCoreServiceAreaTask, new ServiceAreaRequestListener(this));
  }
  
  /**
   * This and the other Loadable methods forward to mLoadableInner, which holds the load status,
   * error and listener state.
   */
  @Override
  public void addDoneLoadingListener(Runnable paramRunnable)
  {
    this.mLoadableInner.addDoneLoadingListener(paramRunnable);
  }
  
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener paramLoadStatusChangedListener)
  {
    this.mLoadableInner.addLoadStatusChangedListener(paramLoadStatusChangedListener);
  }
  
  @Override
  public void cancelLoad()
  {
    this.mLoadableInner.cancelLoad();
  }
  
  @Override
  public Credential getCredential()
  {
    return this.mCredential;
  }
  
  /**
   * Asks the core for a parameters task and returns a future without waiting; the
   * ServiceAreaParameters come from DefaultServiceAreaParametersFuture's conversion.
   */
  public ListenableFuture getDefaultParameters()
  {
    CoreTask localCoreTask = this.mCoreServiceAreaTask.createDefaultParameters();
    return new DefaultServiceAreaParametersFuture(this, localCoreTask);
  }
  
  @Override
  public ArcGISRuntimeException getLoadError()
  {
    return this.mLoadableInner.getLoadError();
  }
  
  @Override
  public LoadStatus getLoadStatus()
  {
    return this.mLoadableInner.getLoadStatus();
  }
  
  @Override
  public RequestConfiguration getRequestConfiguration()
  {
    return this.mRequestConfiguration;
  }
  
  public ServiceAreaTaskInfo getServiceAreaTaskInfo()
  {
    // Created from the core's info on the first call, then the cached wrapper is returned each
    // time after.
    if (this.mServiceAreaTaskInfo == null) {
      this.mServiceAreaTaskInfo = ServiceAreaTaskInfo.createFromInternal(this.mCoreServiceAreaTask.getServiceAreaTaskInfo());
    }
    return this.mServiceAreaTaskInfo;
  }
  
  public TransportationNetworkDataset getTransportationNetworkDataset()
  {
    // Null for URL and geodatabase tasks until the first call, when the core task's dataset is
    // wrapped and cached.
    if (this.mTransportationNetworkDataset == null) {
      this.mTransportationNetworkDataset = TransportationNetworkDataset.createFromInternal(this.mCoreServiceAreaTask.getTransportationNetworkDataset());
    }
    return this.mTransportationNetworkDataset;
  }
  
  @Override
  public String getUri()
  {
    return this.mUrl;
  }
  
  // Only the two supported request kinds are dispatched; any failure is reported back on the request.
  ListenableFuture<?> handleRequest(CoreRequest paramCoreRequest)
  {
    // The explicit throw and any failure from dispatch share the catch, so in either case the
    // error is stored as the request's response.
    try
    {
      if (((paramCoreRequest instanceof CoreHttpRequest)) || ((paramCoreRequest instanceof CoreServiceRequest))) {
        // The dispatcher is given this task alongside the request, and its future is returned to
        // the listener.
        return RequestDispatcher.sendRequest(paramCoreRequest, this);
      }
      UnsupportedOperationException localUnsupportedOperationException = new UnsupportedOperationException("Not implemented");
      throw localUnsupportedOperationException;
    }
    catch (Exception localException)
    {
      // The request receives no value and the exception; the null returned below tells the
      // listener to complete the request without a disposer.
      paramCoreRequest.setResponse(null, localException);
    }
    return null;
  }
  
  @Override
  public void loadAsync()
  {
    this.mLoadableInner.loadAsync();
  }
  
  @Override
  public boolean removeDoneLoadingListener(Runnable paramRunnable)
  {
    return this.mLoadableInner.removeDoneLoadingListener(paramRunnable);
  }
  
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener paramLoadStatusChangedListener)
  {
    return this.mLoadableInner.removeLoadStatusChangedListener(paramLoadStatusChangedListener);
  }
  
  @Override
  public void retryLoadAsync()
  {
    this.mLoadableInner.retryLoadAsync();
  }
  
  @Override
  public void setCredential(Credential paramCredential)
  {
    // Only stored here; the core task is not told of the new credential by this method.
    this.mCredential = paramCredential;
  }
  
  @Override
  public void setRequestConfiguration(RequestConfiguration paramRequestConfiguration)
  {
    this.mRequestConfiguration = paramRequestConfiguration;
  }
  
  public void setResourceProvider(CoreResourceProvider paramCoreResourceProvider)
  {
    // Passed straight to the core task; no reference is kept in this object.
    this.mCoreServiceAreaTask.setResourceProvider(paramCoreResourceProvider);
  }
  
  public ListenableFuture solveServiceArea(ServiceAreaParameters paramServiceAreaParameters)
  {
    // A null parameters object is rejected before getInternal is called or any core work starts.
    Preconditions.checkNotNull(paramServiceAreaParameters, "serviceAreaParameters");
    CoreTask localCoreTask = this.mCoreServiceAreaTask.solveServiceArea(paramServiceAreaParameters.getInternal());
    return new ServiceAreaSolveFuture(this, localCoreTask);
  }
}
