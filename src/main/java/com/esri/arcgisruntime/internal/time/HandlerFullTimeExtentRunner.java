/*
 * Delivers full time extent changes to one listener, moving calls made off the main thread onto
 * the main thread when the runner was built there. If built on another thread, it has no handler
 * and calls the listener directly on the dispatching thread.
 */
package com.esri.arcgisruntime.internal.time;

import android.os.Handler;

import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedEvent;
import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedListener;
import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;

final class HandlerFullTimeExtentRunner extends FullTimeExtentRunner {
    private Handler mHandler;

    HandlerFullTimeExtentRunner(FullTimeExtentChangedListener fullTimeExtentChangedListener) {
        super(fullTimeExtentChangedListener);
        if (ThreadUtils.isMainThread()) {
            // The no-argument Handler binds to the current thread's Looper, here the main one.
            this.mHandler = new Handler();
        }
    }

    @Override
    void dispatchExtentChanged(final FullTimeExtentChangedEvent fullTimeExtentChangedEvent) {
        // Events raised off the main thread are posted to the handler created there.
        if (this.mHandler == null || ThreadUtils.isMainThread()) {
            this.mListener.fullTimeExtentChanged(fullTimeExtentChangedEvent);
        } else {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    HandlerFullTimeExtentRunner.this.mListener.fullTimeExtentChanged(fullTimeExtentChangedEvent);
                }
            });
        }
    }
}
