/*
 * Marks the air-data write finished, then on success goes on to receive the log header, or else
 * ends the receiver with failure.
 */
package com.dradania.casiolib.ble.client;

class WatchDataForLogReceiver$2 implements WatchDataForLogReceiver.IOnFinishListener {
    final WatchDataForLogReceiver this$0;

    WatchDataForLogReceiver$2(WatchDataForLogReceiver this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFinish(boolean success) {
        this.this$0.mResultInfo.finishWriteAirData();
        if (success) {
            this.this$0.startReceiveLogHeaderData();
        } else {
            this.this$0.finish(false);
        }
    }
}
