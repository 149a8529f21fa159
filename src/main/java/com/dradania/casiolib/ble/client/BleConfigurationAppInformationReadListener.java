/*
 * One-shot callback for an app information read. It unregisters itself, clears any queued
 * MSG_FAILED on the parent's handler, then posts either MSG_FINISH_READ_CWFS_AI carrying the match
 * flag or MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationAppInformationReadListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$wfsService;

    BleConfigurationAppInformationReadListener(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$wfsService = remoteCasioWatchFeaturesService;
    }

    @Override
    public void onReadAppInformation(int status, boolean isAppInfo) {
        // The match flag is logged even when the read failed, but only status 0 forwards it.
        Log.d(Log.Tag.BLUETOOTH, "onReadAppInformation match=" + isAppInfo);
        // Removing the listener first keeps a repeated callback from posting a second result.
        this.val$wfsService.removeListener(this);
        // Drops any queued MSG_FAILED so it cannot arrive after this outcome.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // Only status 0 counts as success; any other value, positive or negative, takes the
        // failure path.
        if (status == 0) {
            // Boxed so the flag can travel as the message object.
            this.this$0.mHandler.sendMessage(this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_AI, Boolean.valueOf(isAppInfo)));
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsAi()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
