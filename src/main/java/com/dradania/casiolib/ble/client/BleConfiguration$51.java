/*
 * Handles the single reply to a read of the Kisyu data information. On status 0 it hands a copy of
 * the bytes to mHandler as MSG_FINISH_READ_CWFS_KDI; any other status logs a warning and sends
 * MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

class BleConfiguration$51 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$service;

    BleConfiguration$51(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$service = remoteCasioWatchFeaturesService;
    }

    public void onReadKisyuDataInformation(int status, byte[] value) {
        Log.d(Log.Tag.BLUETOOTH, "onReadKisyuDataInformation value=" + Arrays.toString(value));
        // Unregisters before branching, so this listener reacts to only one reply from the
        // service.
        this.val$service.removeListener(this);
        // Drops any MSG_FAILED still queued on mHandler, so it cannot fail the configuration after
        // this reply has arrived.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            // The copy keeps the message apart from the caller's array. With status 0 and a null
            // value, reading value.length throws a NullPointerException.
            Message msg = this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_KDI, Arrays.copyOf(value, value.length));
            this.this$0.mHandler.sendMessage(msg);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsKisyuDataInformation()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
