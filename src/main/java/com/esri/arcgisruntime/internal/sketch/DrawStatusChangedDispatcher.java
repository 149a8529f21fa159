/*
 * Relays draw-status-changed events to the wrapped listener. A dispatcher built on the main thread
 * hands calls raised elsewhere to the main thread. A dispatcher built off the main thread has no
 * Handler and calls the listener directly on the raising thread.
 */
package com.esri.arcgisruntime.internal.sketch;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedListener;

public final class DrawStatusChangedDispatcher extends DrawStatusChangedRunner {
    private Handler mHandler;

    public DrawStatusChangedDispatcher(DrawStatusChangedListener listener) {
        super(listener);
        if (ThreadUtils.isMainThread()) {
            // The no-argument Handler binds to the current thread's Looper, which here is the main
            // one.
            mHandler = new Handler();
        }
    }

    @Override
    public void handleEvent(final DrawStatusChangedEvent event) {
        if (mHandler == null || ThreadUtils.isMainThread()) {
            listener.drawStatusChanged(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.drawStatusChanged(event);
                }
            });
        }
    }
}
