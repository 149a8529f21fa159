/*
 * Runs when the SUCCESS close started by WatchDataForLogReceiver$5 ends, and hands that close's
 * success flag straight to the receiver's finish.
 */
package com.dradania.casiolib.ble.client;

class WatchDataForLogReceiver$5$1 implements WatchDataForLogReceiver.IOnFinishListener {
    final WatchDataForLogReceiver$5 this$1;

    WatchDataForLogReceiver$5$1(WatchDataForLogReceiver$5 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onFinish(boolean success) {
        this.this$1.this$0.finish(success);
    }
}
