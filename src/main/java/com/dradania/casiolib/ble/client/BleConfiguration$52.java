/*
 * Handles the reply to a write of the leap second information. On status 0 it stores the GATT
 * client's remote value cache in the watch info and then sends MSG_FINISH_WRITE_CWFS_LSI; any
 * other status logs a warning and sends MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$52 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$service;

    BleConfiguration$52(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$service = remoteCasioWatchFeaturesService;
    }

    public void onWriteLeapSecondInformation(int status) {
        this.val$service.removeListener(this);
        // Removing a queued MSG_FAILED keeps it from failing the configuration once this reply is
        // in.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            // The cache is stored before the finish message is queued, so the handler already sees
            // the updated watch info.
            this.this$0.getWatchInfo().setRemoteValueCache(this.this$0.mGattClientService.getRemoteValueCache());
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_LSI);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsLeapSecondInformation()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
