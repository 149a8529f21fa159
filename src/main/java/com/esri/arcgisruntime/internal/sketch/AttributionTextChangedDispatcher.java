/*
 * Forwards attribution-text-changed events to the wrapped listener and keeps the calls on the main
 * thread when the dispatcher is built there. A dispatcher built on another thread holds no
 * Handler, so it calls the listener on whichever thread raises the event.
 */
package com.esri.arcgisruntime.internal.sketch;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.AttributionTextChangedEvent;
import com.esri.arcgisruntime.mapping.view.AttributionTextChangedListener;

public final class AttributionTextChangedDispatcher extends AttributionTextChangedRunner {
    private Handler mHandler;

    public AttributionTextChangedDispatcher(AttributionTextChangedListener listener) {
        super(listener);
        if (ThreadUtils.isMainThread()) {
            mHandler = new Handler();
        }
    }

    @Override
    public void handleEvent(final AttributionTextChangedEvent event) {
        if (mHandler == null || ThreadUtils.isMainThread()) {
            listener.attributionTextChanged(event);
        } else {
            // Queues the call on the main thread's message loop, so the listener runs after the
            // current main-thread work.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.attributionTextChanged(event);
                }
            });
        }
    }
}
