/*
 * Native pitch-offset callback that fans a single CameraPitchOffsetChangedEvent for the stored
 * controller out to every runner in the owning notifier's pitch list.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.jni.CoreCameraPitchOffsetChangedCallback;
import com.esri.arcgisruntime.mapping.view.CameraController;
import com.esri.arcgisruntime.mapping.view.CameraPitchOffsetChangedEvent;

import java.util.Iterator;

class PitchOffsetChangedCallbackImpl implements CoreCameraPitchOffsetChangedCallback {

  final CameraChangeNotifier owner;
  final CameraController controller;

  PitchOffsetChangedCallbackImpl(CameraChangeNotifier owner, CameraController controller) {
    this.owner = owner;
    this.controller = controller;
  }

  @Override
  public void notifyPitchOffsetChanged() {
    // An empty list means no event is allocated; otherwise all runners receive the same event
    // object, in list order.
    if (!owner.mPitchOffsetChangedRunners.isEmpty()) {
      CameraPitchOffsetChangedEvent event = new CameraPitchOffsetChangedEvent(controller);
      Iterator iter = owner.mPitchOffsetChangedRunners.iterator();

      while (iter.hasNext()) {
        EventDispatcher runner = (EventDispatcher) iter.next();
        runner.dispatch(event);
      }

    }
  }
}
