/*
 * Handles the end of the log-header transfer. The raw bytes are saved as a binary file whether or
 * not the transfer succeeded. On success a header parser is built from them and the progress
 * counters are reset before the receiver is told the header arrived; on failure the receiver
 * finishes with false.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class WatchDataForLogReceiver$3 implements WatchDataForLogReceiver.IOnFinishReceiveDataListener {
    final WatchDataForLogReceiver this$0;

    WatchDataForLogReceiver$3(WatchDataForLogReceiver this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFinish(boolean success, byte[] receivedData) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveLogHeaderData() finished success=" + success);
        // Saving happens before the success check, so the bytes of a failed transfer are stored
        // too, with the success flag folded into the "header" suffix.
        WatchDataManager.saveNewBinaryData(this.this$0.mGattClientService, receivedData, this.this$0.mDeviceType, WatchDataForLogReceiver.WATCH_DATA_TYPE, this.this$0.getFileNamePrefix(), this.this$0.getFileNameSuffix("header", success));
        this.this$0.mResultInfo.finishWriteAirData();
        if (success) {
            this.this$0.mHeaderParser = new WatchDataForLogReceiver.LogAndPointMemoryHeaderParser(receivedData);
            // The target is the summed length of all enabled blocks in the header;
            // WatchDataForLogReceiver$6 adds to mTransDataLength as each block arrives.
            this.this$0.mTotalDataLength = this.this$0.mHeaderParser.getAllEnabledDataTotalLength();
            this.this$0.mTransDataLength = 0;
            this.this$0.mLastNotifyProgress = 0;
            this.this$0.notifyLogHeaderDataReceived();
            return;
        }
        this.this$0.finish(false);
    }
}
