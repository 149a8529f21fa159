package com.esri.arcgisruntime.internal.loadable;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;

/**
 * Optional handler for handling LoadStatusChangedListener listeners. If the thread creating this
 * wrapper has a Looper, events raised on threads without one are posted to it. Otherwise, the
 * event is invoked directly on the calling thread.
 */
public class HandlerLoadStatusListener extends LoadStatusListenerWrapper {

    private Handler mHandler;

    public HandlerLoadStatusListener(LoadStatusChangedListener listener) {
        super(listener);

        // The Handler binds to the constructing thread's Looper. If that thread has no Looper, no
        // handler exists and every event runs inline.
        if (ThreadUtils.hasLooper()) {
            mHandler = new Handler();
        }
    }

    @Override
    void dispatchEvent(LoadStatusChangedEvent event) {

        // The event runs inline when there is no handler or when the calling thread has a Looper
        // of its own. Only events from threads without a Looper are posted.
        if (mHandler == null || ThreadUtils.hasLooper()) {
            mListener.loadStatusChanged(event);
        }
        else {
            mHandler.post(new EventPostRunnable(this, event));
        }
    }
}
