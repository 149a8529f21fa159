/*
 * Handles the reply to reading the setting for mode customize. On status 0 it wraps a copy of the
 * bytes in MSG_FINISH_READ_CWFS_SMC for mHandler; any other status logs a warning and sends
 * MSG_FAILED. Before either path, it stops listening to the service and clears any queued
 * MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

class BleConfiguration$58 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$service;

    BleConfiguration$58(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$service = remoteCasioWatchFeaturesService;
    }

    public void onReadSettingForModeCustomize(int status, byte[] value) {
        Log.d(Log.Tag.BLUETOOTH, "requestReadCwfsSModeCustomize value=" + Arrays.toString(value));
        this.val$service.removeListener(this);
        // This keeps a queued failure for this step from firing after a reply has been received.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            // A null value with status 0 throws here when value.length is read.
            Message msg = this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_SMC, Arrays.copyOf(value, value.length));
            this.this$0.mHandler.sendMessage(msg);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsSModeCustomize()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
