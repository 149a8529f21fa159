/*
 * Runnable the NTP collector posts to its callback handler, so the listener's onLoad runs on that
 * handler's thread; a null listener gets nothing.
 */
package com.dradania.casiolib.gts;

class TimeCorrectInfoUpdaterNtpResultDelivery implements Runnable {
    final TimeCorrectInfoUpdaterNtpResultCollector this$1;

    TimeCorrectInfoUpdaterNtpResultDelivery(TimeCorrectInfoUpdaterNtpResultCollector this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        if (this.this$1.val$listener != null) {
            this.this$1.val$listener.onLoad(this.this$1.val$result);
        }
    }
}
