/*
 * Waits for the result of the handset-setting CCC write on the watch features service, then
 * detaches, clears any queued MSG_FAILED and posts either MSG_FINISH_WRITE_CWFS_SHS_CCC or
 * MSG_FAILED to the configuration handler.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$11 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$wfsService;

    BleConfiguration$11(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$wfsService = remoteCasioWatchFeaturesService;
    }

    @Override
    public void onWriteWfsSettingForHandSetCcc(int status, boolean enableNotification) {
        this.val$wfsService.removeListener(this);
        // Cleared before posting, so a failure message already queued cannot be handled after this
        // result.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // Status 0, or any status when notification was being disabled, counts as success.
        if (status == 0 || !enableNotification) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_SHS_CCC);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsSHSCcc()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
