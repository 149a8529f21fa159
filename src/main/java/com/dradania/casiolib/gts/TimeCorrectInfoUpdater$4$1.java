package com.dradania.casiolib.gts;

class TimeCorrectInfoUpdater$4$1 implements Runnable {
    final TimeCorrectInfoUpdater$4 this$0;

    TimeCorrectInfoUpdater$4$1(TimeCorrectInfoUpdater$4 this$0) {
        this.this$0 = this$0;
    }

    /**
     * Runs on callbackHandler and delivers the result of the location stage.
     */
    public void run() {
        if (this.this$0.val$listener != null) {
            this.this$0.val$listener.onLoad(this.this$0.val$result);
        }
    }
}
