/*
 * Handles the single reply to a mission log read. With status 0 a copy of the bytes goes to
 * mHandler as MSG_FINISH_READ_CWFS_ML; otherwise a warning is logged and MSG_FAILED is sent. The
 * listener unregisters itself first and removes any queued MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

class BleConfiguration$57 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$service;

    BleConfiguration$57(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$service = remoteCasioWatchFeaturesService;
    }

    public void onReadMissionLog(int status, byte[] value) {
        Log.d(Log.Tag.BLUETOOTH, "requestReadCwfsMissionLog value=" + Arrays.toString(value));
        this.val$service.removeListener(this);
        // Without this removal, a MSG_FAILED already in the queue could end the configuration even
        // though the read succeeded.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            // The mission log bytes are copied, so the message owns its own array of the same
            // length.
            Message msg = this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_ML, Arrays.copyOf(value, value.length));
            this.this$0.mHandler.sendMessage(msg);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsMissionLog()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
