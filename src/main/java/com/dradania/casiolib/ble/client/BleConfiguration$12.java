/*
 * Waits for the result of the BLE-setting CCC write on the watch features service, then detaches,
 * clears any queued MSG_FAILED and posts either MSG_FINISH_WRITE_CWFS_SBLE_CCC or MSG_FAILED to
 * the configuration handler.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$12 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$wfsService;

    BleConfiguration$12(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$wfsService = remoteCasioWatchFeaturesService;
    }

    @Override
    public void onWriteWfsSettingForBLECcc(int status, boolean enableNotification) {
        // Removed first, so this one-shot listener gets no later callbacks from the shared
        // service.
        this.val$wfsService.removeListener(this);
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // Disabling always finishes; enabling finishes only on status 0.
        if (status == 0 || !enableNotification) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_SBLE_CCC);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsSBleCcc()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
