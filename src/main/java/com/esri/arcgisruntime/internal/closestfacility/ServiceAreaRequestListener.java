/*
 * Callback that receives each request the core service area task raises, passes it to
 * ServiceAreaTaskImpl.handleRequest, and then either completes it at once or starts a
 * RequestDisposer with the returned future and the task's pending-request list.
 */
package com.esri.arcgisruntime.internal.closestfacility;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallback;
import com.esri.arcgisruntime.internal.request.RequestDisposer;

class ServiceAreaRequestListener
  implements CoreRequestRequiredCallback
{
  final ServiceAreaTaskImpl owner;
  
  ServiceAreaRequestListener(ServiceAreaTaskImpl paramServiceAreaTaskImpl)
  {
    this.owner = paramServiceAreaTaskImpl;
  }
  
  @Override
  public void requestRequired(CoreRequest paramCoreRequest)
  {
    ListenableFuture localListenableFuture = this.owner.handleRequest(paramCoreRequest);
    // A null future means handleRequest already stored an error response or the dispatcher
    // returned none, so no disposer is needed and the request is completed here.
    if (localListenableFuture == null) {
      paramCoreRequest.complete();
    } else {
      new RequestDisposer(paramCoreRequest, localListenableFuture, this.owner.mPendingRequests).start();
    }
  }
}
