/*
 * Wraps a caller's IOnLoadListener so that onLoad first ends the request on the result and then
 * forwards it, while the update reason is read straight from the wrapped listener. onSkipped is
 * never forwarded.
 */
package com.dradania.casiolib.gts;

import android.support.annotation.NonNull;

import com.dradania.casiolib.BuildConfig;

/**
 * Used on the location path. Ends the request before forwarding, as the OS time zone path does.
 */
class TimeCorrectInfoUpdaterRequestEndListener implements TimeCorrectInfoUpdater.IOnLoadListener {
    final TimeCorrectInfoUpdater this$0;
    final TimeCorrectInfoUpdater.IOnLoadListener val$listener;

    TimeCorrectInfoUpdaterRequestEndListener(TimeCorrectInfoUpdater this$0, TimeCorrectInfoUpdater.IOnLoadListener listener) {
        this.this$0 = this$0;
        this.val$listener = listener;
    }

    @NonNull
    public GTSClock.UpdateReason getUpdateReason() {
        return this.val$listener.getUpdateReason();
    }

    public void onLoad(@NonNull Result result) {
        // The request is ended before the wrapped listener runs, so that listener always receives
        // a result whose request has already ended.
        result.onRequestEnd();
        this.val$listener.onLoad(result);
    }

    public void onSkipped() {
        // A debug build throws here; a release build ignores the call.
        if (BuildConfig.DEBUG) {
            throw new IllegalStateException();
        }
    }
}
