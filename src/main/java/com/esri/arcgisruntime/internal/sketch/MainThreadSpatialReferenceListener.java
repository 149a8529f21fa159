/*
 * Wraps a SpatialReferenceChangedListener so that events raised off the main thread can be handed
 * to the main thread's message queue.
 */
package com.esri.arcgisruntime.internal.sketch;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedEvent;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedListener;

public final class MainThreadSpatialReferenceListener extends SpatialReferenceChangedRunner {
	private Handler mHandler;

	public MainThreadSpatialReferenceListener(SpatialReferenceChangedListener listener) {
		super(listener);
		// A Handler is only created when this object is built on the main thread. The no-argument
		// constructor binds it to that thread's Looper. If the object is built on any other
		// thread, mHandler stays null and every event goes directly to the listener on the calling
		// thread.
		if (ThreadUtils.isMainThread()) {
			this.mHandler = new Handler();
		}

	}

	@Override
	public void onSpatialReferenceChanged(SpatialReferenceChangedEvent event) {
		// deliver on the thread that created this listener when called from elsewhere
		if (this.mHandler != null && !ThreadUtils.isMainThread()) {
			this.mHandler.post(new SpatialReferenceEventTask(this, event));
		} else {
			this.listener.spatialReferenceChanged(event);
		}

	}
}
