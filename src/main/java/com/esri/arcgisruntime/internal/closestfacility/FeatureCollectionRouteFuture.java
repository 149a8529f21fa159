/*
 * Future for solving a route directly from a feature collection, created by the static
 * RouteTaskImpl.routeFromFeatureCollection; it has no owning task and turns the element the core
 * task yields into a RouteResult.
 */
package com.esri.arcgisruntime.internal.closestfacility;

import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult;

final class FeatureCollectionRouteFuture
  extends CoreTaskFuture
{
  FeatureCollectionRouteFuture(CoreTask paramCoreTask)
  {
    super(paramCoreTask);
  }
  
  @Override
  protected Object convertElement(CoreElement paramCoreElement)
  {
    return toRouteResult(paramCoreElement);
  }
  
  protected RouteResult toRouteResult(CoreElement paramCoreElement)
  {
    return RouteResult.createFromInternal(paramCoreElement.getRouteResult());
  }
}
