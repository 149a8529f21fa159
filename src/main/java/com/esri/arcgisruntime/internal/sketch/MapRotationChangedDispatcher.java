/*
 * Passes map-rotation-changed events to the wrapped listener, marshalling them onto the main
 * thread when the dispatcher was created there. Otherwise the listener runs synchronously on the
 * caller's thread.
 */
package com.esri.arcgisruntime.internal.sketch;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;

public final class MapRotationChangedDispatcher extends MapRotationChangedRunner {
    private Handler mHandler;

    public MapRotationChangedDispatcher(MapRotationChangedListener listener) {
        super(listener);
        if (ThreadUtils.isMainThread()) {
            mHandler = new Handler();
        }
    }

    @Override
    public void handleEvent(final MapRotationChangedEvent event) {
        if (mHandler == null || ThreadUtils.isMainThread()) {
            listener.mapRotationChanged(event);
        } else {
            // The Runnable captures the final event, so the listener receives that same object
            // later on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.mapRotationChanged(event);
                }
            });
        }
    }
}
