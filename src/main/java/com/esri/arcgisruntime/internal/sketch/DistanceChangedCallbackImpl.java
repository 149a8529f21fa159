/*
 * Native distance-changed callback that fans a single CameraDistanceChangedEvent for the stored
 * controller out to every runner in the owning notifier's distance list.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.jni.CoreCameraDistanceChangedCallback;
import com.esri.arcgisruntime.mapping.view.CameraController;
import com.esri.arcgisruntime.mapping.view.CameraDistanceChangedEvent;

import java.util.Iterator;

class DistanceChangedCallbackImpl implements CoreCameraDistanceChangedCallback {

  final CameraChangeNotifier owner;
  final CameraController controller;

  DistanceChangedCallbackImpl(CameraChangeNotifier owner, CameraController controller) {
    this.owner = owner;
    this.controller = controller;
  }

  @Override
  public void notifyDistanceChanged() {
    // Skips building an event when no listener is registered; otherwise one event object is shared
    // by all runners.
    if (!owner.mDistanceChangedRunners.isEmpty()) {
      CameraDistanceChangedEvent event = new CameraDistanceChangedEvent(controller);
      Iterator iter = owner.mDistanceChangedRunners.iterator();

      while (iter.hasNext()) {
        EventDispatcher runner = (EventDispatcher) iter.next();
        runner.dispatch(event);
      }

    }
  }
}
