/*
 * Forwards viewpoint-changed events to the wrapped listener. When the wrapper is built on the main
 * thread, events raised elsewhere are posted to that thread. When it is built on another thread,
 * no Handler exists and the listener is called inline.
 */
package com.esri.arcgisruntime.internal.sketch;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;

public final class ViewpointChangedWrapper extends ViewpointChangedRunner {
    private Handler mHandler;

    public ViewpointChangedWrapper(ViewpointChangedListener listener) {
        super(listener);
        // Without braces only the Handler assignment is conditional, and off the main thread the
        // field stays null.
        if (ThreadUtils.isMainThread())
            mHandler = new Handler();
    }

    @Override
    public void handleEvent(final ViewpointChangedEvent event) {
        // A call already on the main thread runs immediately and is not re-queued.
        if (mHandler == null || ThreadUtils.isMainThread()) {
            listener.viewpointChanged(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.viewpointChanged(event);
                }
            });
        }
    }
}
