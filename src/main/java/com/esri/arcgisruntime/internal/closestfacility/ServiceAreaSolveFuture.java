/*
 * Future returned by ServiceAreaTaskImpl.solveServiceArea: the core solve task goes to the base
 * class, the element it yields is converted into a ServiceAreaResult, and the creating task is
 * kept in owner.
 */
package com.esri.arcgisruntime.internal.closestfacility;

import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaResult;

class ServiceAreaSolveFuture
  extends CoreTaskFuture
{
  final ServiceAreaTaskImpl owner;
  
  ServiceAreaSolveFuture(ServiceAreaTaskImpl paramServiceAreaTaskImpl, CoreTask paramCoreTask)
  {
    super(paramCoreTask);
    this.owner = paramServiceAreaTaskImpl;
  }
  
  @Override
  protected Object convertElement(CoreElement paramCoreElement)
  {
    return toServiceAreaResult(paramCoreElement);
  }
  
  protected ServiceAreaResult toServiceAreaResult(CoreElement paramCoreElement)
  {
    return ServiceAreaResult.createFromInternal(paramCoreElement.getServiceAreaResult());
  }
}
