/*
 * Wraps one CameraDistanceChangedListener as an EventDispatcher so the generic dispatch path can
 * reach its typed callback.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.mapping.view.CameraDistanceChangedEvent;
import com.esri.arcgisruntime.mapping.view.CameraDistanceChangedListener;

import java.util.EventObject;

class DistanceChangedRunner extends EventDispatcher {

  final CameraChangeNotifier owner;
  final CameraDistanceChangedListener listener;

  /**
   * Callers pass the same listener twice: the first goes to EventDispatcher, the second is the one
   * actually called.
   */
  DistanceChangedRunner(CameraChangeNotifier owner,
      CameraDistanceChangedListener listener,
      CameraDistanceChangedListener listener1) {
    super(listener);
    this.owner = owner;
    this.listener = listener1;
  }

  protected void onDistanceChanged(CameraDistanceChangedEvent event) {
    listener.cameraDistanceChanged(event);
  }

  /**
   * Only distance events may arrive here, or the cast throws.
   */
  @Override
  protected void handleEvent(EventObject event) {
    onDistanceChanged((CameraDistanceChangedEvent) event);
  }
}
