/*
 * Future returned by RouteTaskImpl.createParametersFromPortalItem, holding the core task that
 * derives route parameters from a portal item and converting its element into public
 * RouteParameters.
 */
package com.esri.arcgisruntime.internal.closestfacility;

import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteParameters;

class PortalParametersFuture
  extends CoreTaskFuture
{
  /**
   * The route task that created this future, assigned once in the constructor.
   */
  final RouteTaskImpl owner;
  
  PortalParametersFuture(RouteTaskImpl paramRouteTaskImpl, CoreTask paramCoreTask)
  {
    super(paramCoreTask);
    this.owner = paramRouteTaskImpl;
  }
  
  @Override
  protected Object convertElement(CoreElement paramCoreElement)
  {
    return toRouteParameters(paramCoreElement);
  }
  
  protected RouteParameters toRouteParameters(CoreElement paramCoreElement)
  {
    return RouteParameters.createFromInternal(paramCoreElement.getRouteParameters());
  }
}
