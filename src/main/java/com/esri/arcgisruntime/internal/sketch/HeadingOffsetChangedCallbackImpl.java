/*
 * Native heading-offset callback that fans a single CameraHeadingOffsetChangedEvent for the stored
 * controller out to every runner in the owning notifier's heading list.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.jni.CoreCameraHeadingOffsetChangedCallback;
import com.esri.arcgisruntime.mapping.view.CameraController;
import com.esri.arcgisruntime.mapping.view.CameraHeadingOffsetChangedEvent;

import java.util.Iterator;

class HeadingOffsetChangedCallbackImpl implements CoreCameraHeadingOffsetChangedCallback {

  final CameraChangeNotifier owner;
  final CameraController controller;

  HeadingOffsetChangedCallbackImpl(CameraChangeNotifier owner, CameraController controller) {
    this.owner = owner;
    this.controller = controller;
  }

  @Override
  public void notifyHeadingOffsetChanged() {
    // No event is created when the list is empty; otherwise one event object is shared by all
    // runners, in list order.
    if (!owner.mHeadingOffsetChangedRunners.isEmpty()) {
      CameraHeadingOffsetChangedEvent event = new CameraHeadingOffsetChangedEvent(controller);
      Iterator iter = owner.mHeadingOffsetChangedRunners.iterator();

      while (iter.hasNext()) {
        EventDispatcher runner = (EventDispatcher) iter.next();
        runner.dispatch(event);
      }

    }
  }
}
