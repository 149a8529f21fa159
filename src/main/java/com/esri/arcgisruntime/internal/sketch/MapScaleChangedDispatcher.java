/*
 * Sends map-scale-changed events to the wrapped listener. A Handler is created only when
 * constructing on the main thread. Events from other threads are then posted to it, while
 * main-thread events and Handler-less dispatchers call the listener inline.
 */
package com.esri.arcgisruntime.internal.sketch;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;

public final class MapScaleChangedDispatcher extends MapScaleChangedRunner {
    private Handler mHandler;

    public MapScaleChangedDispatcher(MapScaleChangedListener listener) {
        super(listener);
        // Off the main thread mHandler stays null, so handleEvent never posts.
        if (ThreadUtils.isMainThread()) {
            mHandler = new Handler();
        }
    }

    @Override
    public void handleEvent(final MapScaleChangedEvent event) {
        if (mHandler == null || ThreadUtils.isMainThread()) {
            listener.mapScaleChanged(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.mapScaleChanged(event);
                }
            });
        }
    }
}
