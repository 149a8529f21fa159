/*
 * Delivers layer-view-state-changed events to the wrapped listener. A main-thread Handler is
 * captured only when the dispatcher is constructed on the main thread, and later events raised on
 * other threads are posted through it.
 */
package com.esri.arcgisruntime.internal.sketch;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedEvent;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedListener;

public final class LayerViewStateChangedDispatcher extends LayerViewStateChangedRunner {
    private Handler mHandler;

    public LayerViewStateChangedDispatcher(LayerViewStateChangedListener listener) {
        super(listener);
        if (ThreadUtils.isMainThread()) {
            mHandler = new Handler();
        }
    }

    @Override
    public void handleEvent(final LayerViewStateChangedEvent event) {
        // The null check covers dispatchers built off the main thread, which deliver on the thread
        // that raised the event.
        if (mHandler == null || ThreadUtils.isMainThread()) {
            listener.layerViewStateChanged(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.layerViewStateChanged(event);
                }
            });
        }
    }
}
