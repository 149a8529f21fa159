/*
 * Reads the BLE features bytes from the watch features service and forwards them as the object of
 * MSG_FINISH_READ_CWFS_BLEF to the configuration handler. It detaches after the first callback and
 * posts MSG_FAILED on a nonzero status.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

class BleConfigurationBleFeaturesReadListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$wfsService;

    BleConfigurationBleFeaturesReadListener(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$wfsService = remoteCasioWatchFeaturesService;
    }

    @Override
    public void onReadBLEFeatures(int status, byte[] value) {
        // Logged before the status check, so failed reads are logged too.
        Log.d(Log.Tag.BLUETOOTH, "onReadBLEFeatures value=" + Arrays.toString(value));
        // Detached before handling, so only this one read is reported through it.
        this.val$wfsService.removeListener(this);
        // Cleared before posting, so a failure already queued cannot be handled after this result.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            // The value array is put into the message object directly, unlike the DST flag and
            // basic setting reads, which post a copy.
            this.this$0.mHandler.sendMessage(this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_BLEF, value));
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsBLEF()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
