/*
 * Records USER_STOP when a cancel request set mUserCanceled and ABORT otherwise. It then reports
 * failure to val$aCallback with mReceiveData.getAllData() or null, ignoring the success flag it
 * receives.
 */
package com.dradania.casiolib.ble.client;

class WatchDataForLogReceiver$8$2 implements WatchDataForLogReceiver.IOnFinishListener {
    final WatchDataForLogReceiver$8 this$1;

    WatchDataForLogReceiver$8$2(WatchDataForLogReceiver$8 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onFinish(boolean success) {
        this.this$1.this$0.mResultInfo.setSequenceResult(this.this$1.this$0.mUserCanceled ? WatchDataSequenceResultInfo.SequenceResult.USER_STOP : WatchDataSequenceResultInfo.SequenceResult.ABORT);
        this.this$1.val$aCallback.onFinish(false, this.this$1.mReceiveData == null ? null : this.this$1.mReceiveData.getAllData());
    }
}
