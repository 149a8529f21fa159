/*
 * Future returned by RouteTaskImpl.solveRoute, turning the element produced by the core solve task
 * into a RouteResult and keeping the creating route task in owner.
 */
package com.esri.arcgisruntime.internal.closestfacility;

import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult;

class SolveRouteFuture
  extends CoreTaskFuture
{
  final RouteTaskImpl owner;
  
  SolveRouteFuture(RouteTaskImpl paramRouteTaskImpl, CoreTask paramCoreTask)
  {
    super(paramCoreTask);
    this.owner = paramRouteTaskImpl;
  }
  
  @Override
  protected Object convertElement(CoreElement paramCoreElement)
  {
    return toRouteResult(paramCoreElement);
  }
  
  protected RouteResult toRouteResult(CoreElement paramCoreElement)
  {
    // A null element yields a null result instead of a call on a missing element.
    if (paramCoreElement == null) {
      return null;
    }
    return RouteResult.createFromInternal(paramCoreElement.getRouteResult());
  }
}
