/*
 * Reports the app information write on the watch features service: it detaches, clears any queued
 * MSG_FAILED, and posts MSG_FINISH_WRITE_CWFS_AI on status 0 or MSG_FAILED otherwise.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$23 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$wfsService;

    BleConfiguration$23(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$wfsService = remoteCasioWatchFeaturesService;
    }

    @Override
    public void onWriteAppInformation(int status) {
        this.val$wfsService.removeListener(this);
        // Cleared before posting, so an earlier queued failure cannot follow this result.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // Status alone decides the outcome; any nonzero value fails.
        if (status == 0) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_AI);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsAi()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
