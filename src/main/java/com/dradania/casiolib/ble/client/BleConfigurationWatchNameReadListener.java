/*
 * One-shot listener for a watch name read: it logs the name, unregisters, clears queued
 * MSG_FAILED, and posts MSG_FINISH_READ_CWFS_WN with the name on status 0, otherwise MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationWatchNameReadListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$wfsService;

    BleConfigurationWatchNameReadListener(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$wfsService = remoteCasioWatchFeaturesService;
    }

    @Override
    public void onReadWatchName(int status, String name) {
        Log.d(Log.Tag.BLUETOOTH, "onReadWatchName value=" + name);
        this.val$wfsService.removeListener(this);
        // Clearing MSG_FAILED before posting keeps a queued failure from following this reply.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            // The name goes to the handler as Message.obj with no null check, so a null name
            // reaches it unchanged.
            this.this$0.mHandler.sendMessage(this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_WN, name));
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsWn()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
