/*
 * Wraps one CameraHeadingOffsetChangedListener as an EventDispatcher so generic dispatch reaches
 * its typed callback.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.mapping.view.CameraHeadingOffsetChangedEvent;
import com.esri.arcgisruntime.mapping.view.CameraHeadingOffsetChangedListener;

import java.util.EventObject;

class HeadingOffsetChangedRunner extends EventDispatcher {

  final CameraChangeNotifier owner;
  final CameraHeadingOffsetChangedListener listener;

  /**
   * Callers pass the same listener twice: the first is handed to EventDispatcher, the second is
   * the one invoked.
   */
  HeadingOffsetChangedRunner(CameraChangeNotifier owner,
      CameraHeadingOffsetChangedListener listener,
      CameraHeadingOffsetChangedListener listener1) {
    super(listener);
    this.owner = owner;
    this.listener = listener1;
  }

  protected void onHeadingOffsetChanged(CameraHeadingOffsetChangedEvent event) {
    listener.cameraHeadingOffsetChanged(event);
  }

  /**
   * Only heading-offset events may arrive here, or the cast throws.
   */
  @Override
  protected void handleEvent(EventObject event) {
    onHeadingOffsetChanged((CameraHeadingOffsetChangedEvent) event);
  }
}
