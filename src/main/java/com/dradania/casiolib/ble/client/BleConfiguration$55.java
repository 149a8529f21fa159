/*
 * Handles the reply to reading the setting for the STW connection parameter. On status 0 the bytes
 * are copied into a MSG_FINISH_READ_CWFS_SSTWCP message; any other status logs a warning and sends
 * MSG_FAILED. Both paths first unregister from the service and cancel any pending MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

class BleConfiguration$55 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$service;

    BleConfiguration$55(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$service = remoteCasioWatchFeaturesService;
    }

    public void onReadSettingForSTWConnectionParameter(int status, byte[] value) {
        Log.d(Log.Tag.BLUETOOTH, "requestReadCwfsSSTWConnectionParameter value=" + Arrays.toString(value));
        this.val$service.removeListener(this);
        // Cancelling here means a failure already queued for this step cannot fire after the
        // reply.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            // The handler receives a fresh array, so later changes to value do not reach the
            // message.
            Message msg = this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_SSTWCP, Arrays.copyOf(value, value.length));
            this.this$0.mHandler.sendMessage(msg);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsSSTWConnectionParameter()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
