/*
 * Runnable that gives the location listener's stored Result to its stored listener, and does
 * nothing when that listener is null.
 */
package com.dradania.casiolib.gts;

class TimeCorrectInfoUpdaterLocationResultDelivery implements Runnable {
    final TimeCorrectInfoUpdaterLocationLoadListener this$0;

    TimeCorrectInfoUpdaterLocationResultDelivery(TimeCorrectInfoUpdaterLocationLoadListener this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        if (this.this$0.val$listener != null) {
            this.this$0.val$listener.onLoad(this.this$0.val$result);
        }
    }
}
