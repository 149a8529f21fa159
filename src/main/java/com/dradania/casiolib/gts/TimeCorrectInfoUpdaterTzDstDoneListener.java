/*
 * Wraps the caller's listener during the time zone stage. It reports the caller's update reason,
 * and when that stage finishes it starts the offset stage with the original listener, so the
 * caller's onLoad comes after both stages.
 */
package com.dradania.casiolib.gts;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.dradania.casiolib.BuildConfig;

class TimeCorrectInfoUpdaterTzDstDoneListener implements TimeCorrectInfoUpdater.IOnLoadListener {
    final TimeCorrectInfoUpdater this$0;
    final TimeCorrectInfoUpdater.IOnLoadListener val$listener;
    final Handler val$callbackHandler;

    TimeCorrectInfoUpdaterTzDstDoneListener(TimeCorrectInfoUpdater this$0, TimeCorrectInfoUpdater.IOnLoadListener listener, Handler callbackHandler) {
        this.this$0 = this$0;
        this.val$listener = listener;
        this.val$callbackHandler = callbackHandler;
    }

    @NonNull
    public GTSClock.UpdateReason getUpdateReason() {
        return this.val$listener.getUpdateReason();
    }

    public void onLoad(@NonNull Result result) {
        this.this$0.updateRequestForOSTimeOffset(this.val$listener, this.val$callbackHandler, result);
    }

    /**
     * Throws in debug builds; does nothing in release builds.
     */
    public void onSkipped() {
        if (BuildConfig.DEBUG) {
            throw new IllegalStateException();
        }
    }
}
