/*
 * Wraps one CameraPitchOffsetChangedListener as an EventDispatcher so generic dispatch reaches its
 * typed callback.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.mapping.view.CameraPitchOffsetChangedEvent;
import com.esri.arcgisruntime.mapping.view.CameraPitchOffsetChangedListener;

import java.util.EventObject;

class PitchOffsetChangedRunner extends EventDispatcher {

  final CameraChangeNotifier owner;
  final CameraPitchOffsetChangedListener listener;

  /**
   * Callers pass the same listener twice: the first goes to EventDispatcher, the second is the one
   * called.
   */
  PitchOffsetChangedRunner(CameraChangeNotifier owner,
      CameraPitchOffsetChangedListener listener,
      CameraPitchOffsetChangedListener listener1) {
    super(listener);
    this.owner = owner;
    this.listener = listener1;
  }

  protected void onPitchOffsetChanged(CameraPitchOffsetChangedEvent event) {
    listener.cameraPitchOffsetChanged(event);
  }

  /**
   * Only pitch-offset events may arrive here, or the cast throws.
   */
  @Override
  protected void handleEvent(EventObject event) {
    onPitchOffsetChanged((CameraPitchOffsetChangedEvent) event);
  }
}
