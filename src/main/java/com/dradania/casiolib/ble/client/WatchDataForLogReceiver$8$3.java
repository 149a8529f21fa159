/*
 * Reports failure to val$aCallback of WatchDataForLogReceiver$8, passing mReceiveData.getAllData()
 * or null when mReceiveData is null; the success flag it receives is ignored.
 */
package com.dradania.casiolib.ble.client;

class WatchDataForLogReceiver$8$3 implements WatchDataForLogReceiver.IOnFinishListener {
    final WatchDataForLogReceiver$8 this$1;

    WatchDataForLogReceiver$8$3(WatchDataForLogReceiver$8 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onFinish(boolean success) {
        this.this$1.val$aCallback.onFinish(false, this.this$1.mReceiveData == null ? null : this.this$1.mReceiveData.getAllData());
    }
}
