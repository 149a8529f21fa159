package com.dradania.casiolib.gts;

class TimeCorrectInfoUpdater$3$2 implements Runnable {
    final TimeCorrectInfoUpdater$3 this$1;

    TimeCorrectInfoUpdater$3$2(TimeCorrectInfoUpdater$3 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Runs on callbackHandler and delivers the result of the NTP stage.
     */
    public void run() {
        if (this.this$1.val$listener != null) {
            this.this$1.val$listener.onLoad(this.this$1.val$result);
        }
    }
}
