/*
 * Future for a service area task's default-parameter request: the core task from
 * ServiceAreaTaskImpl.getDefaultParameters goes to the base class, and the element it yields is
 * converted into public ServiceAreaParameters.
 */
package com.esri.arcgisruntime.internal.closestfacility;

import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaParameters;

class DefaultServiceAreaParametersFuture
  extends CoreTaskFuture
{
  /**
   * The service area task that created this future, assigned once and never changed.
   */
  final ServiceAreaTaskImpl owner;
  
  DefaultServiceAreaParametersFuture(ServiceAreaTaskImpl paramServiceAreaTaskImpl, CoreTask paramCoreTask)
  {
    super(paramCoreTask);
    this.owner = paramServiceAreaTaskImpl;
  }
  
  @Override
  protected Object convertElement(CoreElement paramCoreElement)
  {
    return toServiceAreaParameters(paramCoreElement);
  }
  
  protected ServiceAreaParameters toServiceAreaParameters(CoreElement paramCoreElement)
  {
    return ServiceAreaParameters.createFromInternal(paramCoreElement.getServiceAreaParameters());
  }
}
