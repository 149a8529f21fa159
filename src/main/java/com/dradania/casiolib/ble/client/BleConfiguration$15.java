/*
 * Turns the result of reading the alarm setting from the watch features service into a handler
 * message, passing the read bytes as the message object on success.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

class BleConfiguration$15 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$wfsService;

    BleConfiguration$15(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$wfsService = remoteCasioWatchFeaturesService;
    }

    @Override
    public void onReadSettingForALM(int status, byte[] value) {
        // Logged before the status check, so failed reads are logged too.
        Log.d(Log.Tag.BLUETOOTH, "onReadSettingForALM value=" + Arrays.toString(value));
        // Detached before handling, so only this one read is reported through it.
        this.val$wfsService.removeListener(this);
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // On status 0 the handler receives MSG_FINISH_READ_CWFS_SALM with the value array as its
        // object; any nonzero status gives MSG_FAILED with no data.
        if (status == 0) {
            this.this$0.mHandler.sendMessage(this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_SALM, value));
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsSALM()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
