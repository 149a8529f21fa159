/*
 * Handles the core done-loading notification for a CoreLoadableAdapter. It runs the adapter's
 * internal runnable first, then fires the registered done-loading runners. The core error is
 * disposed in the finally block even if a listener throws.
 */
package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.internal.jni.CoreDoneLoadingCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreError;

class CoreDoneLoadingCallback implements CoreDoneLoadingCallbackListener {

    final CoreLoadableAdapter owner;

    CoreDoneLoadingCallback(CoreLoadableAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onDoneLoading(CoreError coreError) {

        try {

            if (owner.mDoneLoadingListenerInternal != null) {
                owner.mDoneLoadingListenerInternal.run();
            }

            owner.mDoneLoadingRunners.fireAll();
        }
        finally {

            if (coreError != null) {
                coreError.dispose();
            }
        }
    }
}
