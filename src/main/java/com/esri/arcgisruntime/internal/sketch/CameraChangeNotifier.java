/*
 * Turns the three native camera callbacks (distance, heading offset, pitch offset) into calls on
 * registered Java listeners. The constructor builds one callback object per kind, each holding
 * this notifier and the camera controller, and the getters hand those objects out. Each added
 * listener is wrapped in a runner and stored in the list for its kind. When a callback fires, it
 * reads that list directly, builds a single event for the controller and passes it to every runner
 * in turn.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreCameraDistanceChangedCallback;
import com.esri.arcgisruntime.internal.jni.CoreCameraHeadingOffsetChangedCallback;
import com.esri.arcgisruntime.internal.jni.CoreCameraPitchOffsetChangedCallback;
import com.esri.arcgisruntime.mapping.view.CameraController;
import com.esri.arcgisruntime.mapping.view.CameraDistanceChangedListener;
import com.esri.arcgisruntime.mapping.view.CameraHeadingOffsetChangedListener;
import com.esri.arcgisruntime.mapping.view.CameraPitchOffsetChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CameraChangeNotifier {

  /**
   * Package-private so the callback objects can iterate them. Copy-on-write means a dispatch loop
   * walks a snapshot, so listeners added or removed during delivery take effect from the next
   * notification without disturbing the current one.
   */
  final List mDistanceChangedRunners = new CopyOnWriteArrayList();
  final List mHeadingOffsetChangedRunners = new CopyOnWriteArrayList();
  final List mPitchOffsetChangedRunners = new CopyOnWriteArrayList();
  private final CoreCameraDistanceChangedCallback mCoreDistanceChangedCallback;
  private final CoreCameraPitchOffsetChangedCallback mCorePitchOffsetChangedCallback;
  private final CoreCameraHeadingOffsetChangedCallback mCoreHeadingOffsetChangedCallback;

  /**
   * All three callbacks share this notifier and the same controller, so every event they create
   * names that controller as its source.
   */
  public CameraChangeNotifier(CameraController cameraController) {
    this.mCoreDistanceChangedCallback = new DistanceChangedCallbackImpl(this, cameraController);
    this.mCoreHeadingOffsetChangedCallback = new HeadingOffsetChangedCallbackImpl(this, cameraController);
    this.mCorePitchOffsetChangedCallback = new PitchOffsetChangedCallbackImpl(this, cameraController);
  }

  public CoreCameraDistanceChangedCallback getDistanceCallback() {
    return this.mCoreDistanceChangedCallback;
  }

  /**
   * A null listener is rejected by the precondition. There is no duplicate check, so adding the
   * same listener twice creates two runners and it is then called twice per change.
   */
  public void addDistanceChangedListener(CameraDistanceChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    DistanceChangedRunner runner = new DistanceChangedRunner(this, listener, listener);
    mDistanceChangedRunners.add(runner);
  }

  public void addHeadingOffsetChangedListener(CameraHeadingOffsetChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    HeadingOffsetChangedRunner runner = new HeadingOffsetChangedRunner(this, listener, listener);
    mHeadingOffsetChangedRunners.add(runner);
  }

  public void addPitchOffsetChangedListener(CameraPitchOffsetChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    PitchOffsetChangedRunner runner = new PitchOffsetChangedRunner(this, listener, listener);
    mPitchOffsetChangedRunners.add(runner);
  }

  public CoreCameraHeadingOffsetChangedCallback getHeadingCallback() {
    return this.mCoreHeadingOffsetChangedCallback;
  }

  /**
   * Removal is delegated to EventDispatcher against the distance list only; the returned flag is
   * whatever that helper reports.
   */
  public boolean removeDistanceChangedListener(CameraDistanceChangedListener listener) {
    return EventDispatcher.removeListener(mDistanceChangedRunners, listener);
  }

  public boolean removeHeadingOffsetChangedListener(CameraHeadingOffsetChangedListener listener) {
    return EventDispatcher.removeListener(mHeadingOffsetChangedRunners, listener);
  }

  public boolean removePitchOffsetChangedListener(CameraPitchOffsetChangedListener listener) {
    return EventDispatcher.removeListener(mPitchOffsetChangedRunners, listener);
  }

  public CoreCameraPitchOffsetChangedCallback getPitchCallback() {
    return this.mCorePitchOffsetChangedCallback;
  }
}
