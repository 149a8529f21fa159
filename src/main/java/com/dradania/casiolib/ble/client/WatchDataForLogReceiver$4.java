/*
 * Passes the close sequence's outcome straight to finish, so its success flag becomes the result
 * of the whole receive.
 */
package com.dradania.casiolib.ble.client;

class WatchDataForLogReceiver$4 implements WatchDataForLogReceiver.IOnFinishListener {
    final WatchDataForLogReceiver this$0;

    WatchDataForLogReceiver$4(WatchDataForLogReceiver this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFinish(boolean success) {
        this.this$0.finish(success);
    }
}
