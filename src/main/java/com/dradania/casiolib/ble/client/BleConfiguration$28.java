/*
 * Reports the basic setting write on the watch features service: it detaches, clears any queued
 * MSG_FAILED, and posts MSG_FINISH_WRITE_CWFS_SBASIC on status 0 or MSG_FAILED otherwise.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$28 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$wfsService;

    BleConfiguration$28(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$wfsService = remoteCasioWatchFeaturesService;
    }

    @Override
    public void onWriteSettingForBasic(int status) {
        this.val$wfsService.removeListener(this);
        // Cleared before posting, so an earlier queued failure cannot follow this result.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // Status alone decides the outcome; no force-success option exists for the write.
        if (status == 0) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_SBASIC);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsSBasic()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
