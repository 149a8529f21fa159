/*
 * Finishes the receipt of one block, either a numbered log or the point memory. The bytes are
 * saved first. On success they are passed on together with their header entry from the parser, the
 * transferred count grows, and the captured runnable starts the next step. On failure the receiver
 * finishes with false and the runnable is not run.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.application.WatchDataManager;

class WatchDataForLogReceiver$6 implements WatchDataForLogReceiver.IOnFinishReceiveDataListener {
    final WatchDataForLogReceiver this$0;
    final boolean val$isLogData;
    final int val$logNum;
    final WatchDataForLogReceiver.LogAndPointMemoryHeaderParser val$parser;
    final Runnable val$runnable;
    final int val$transLength;

    WatchDataForLogReceiver$6(WatchDataForLogReceiver this$0, boolean isLogData, int logNum, WatchDataForLogReceiver.LogAndPointMemoryHeaderParser logAndPointMemoryHeaderParser, int transLength, Runnable runnable) {
        this.this$0 = this$0;
        this.val$isLogData = isLogData;
        this.val$logNum = logNum;
        this.val$parser = logAndPointMemoryHeaderParser;
        this.val$transLength = transLength;
        this.val$runnable = runnable;
    }

    @Override
    public void onFinish(boolean success, byte[] receivedData) {
        // Log blocks get a suffix from their log number and the point memory a "point" suffix;
        // both carry the success flag, and saving happens even for a failed transfer.
        WatchDataManager.saveNewBinaryData(this.this$0.mGattClientService, receivedData, this.this$0.mDeviceType, WatchDataForLogReceiver.WATCH_DATA_TYPE, this.this$0.getFileNamePrefix(), this.val$isLogData ? this.this$0.getFileNameSuffixForLogData(this.val$logNum, success) : this.this$0.getFileNameSuffix("point", success));
        this.this$0.mResultInfo.finishWriteAirData();
        if (success) {
            if (this.val$isLogData) {
                this.this$0.notifyLogDataReceived(this.val$parser.getLogHeaderDataInfo(this.val$logNum), receivedData);
            } else {
                this.this$0.notifyPointMemoryDataReceived(this.val$parser.getPointMemoryDataCount(), receivedData);
            }
            // The count grows by the captured val$transLength rather than by receivedData's
            // length, and it grows before the runnable runs, so the next step sees the updated
            // sum.
            this.this$0.mTransDataLength += this.val$transLength;
            this.val$runnable.run();
            return;
        }
        this.this$0.finish(false);
    }
}
