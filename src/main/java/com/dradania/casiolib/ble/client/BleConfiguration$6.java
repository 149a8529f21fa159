/*
 * Handles the reply to reading the setting for BLE. There are three outcomes: status 0 sends a
 * copy of the bytes as MSG_FINISH_READ_CWFS_SBLE, a failure with returnOnRead true sends
 * MSG_FAILED, and a failure with returnOnRead false still sends MSG_FINISH_READ_CWFS_SBLE, with no
 * payload.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

class BleConfiguration$6 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$service;

    BleConfiguration$6(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$service = remoteCasioWatchFeaturesService;
    }

    public void onReadSettingForBLE(int status, byte[] value, boolean returnOnRead) {
        Log.d(Log.Tag.BLUETOOTH, "onReadSettingForBLE value=" + Arrays.toString(value));
        this.val$service.removeListener(this);
        // Cleared before branching, so whichever outcome is chosen, no queued failure for this
        // step is left behind.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            Message msg = this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_SBLE, Arrays.copyOf(value, value.length));
            this.this$0.mHandler.sendMessage(msg);
        } else if (returnOnRead) {
            Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsSBLE()");
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        } else {
            this.val$service.removeListener(this);
            // sendEmptyMessage leaves obj null, so the handler gets this finish message without
            // bytes and must cope with that.
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_SBLE);
        }
    }
}
