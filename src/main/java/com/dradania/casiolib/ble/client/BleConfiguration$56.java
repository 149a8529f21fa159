/*
 * Handles the reply to writing the setting for the STW connection parameter. A status of 0
 * refreshes the watch info's remote value cache from mGattClientService and then sends
 * MSG_FINISH_WRITE_CWFS_SSTWCP; any other status logs and sends MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$56 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$service;

    BleConfiguration$56(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$service = remoteCasioWatchFeaturesService;
    }

    public void onWriteSettingForSTWConnectionParameter(int status) {
        this.val$service.removeListener(this);
        // Clears any queued failure for this step before either outcome is reported.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            // This is done before the finish message so the handler reads the cache that includes
            // this write.
            this.this$0.getWatchInfo().setRemoteValueCache(this.this$0.mGattClientService.getRemoteValueCache());
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_SSTWCP);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsSSTWConnectionParameter()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
