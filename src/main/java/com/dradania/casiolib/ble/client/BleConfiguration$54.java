/*
 * Turns the result of reading the STW control value into one message for mHandler. Status 0 sends
 * MSG_FINISH_READ_CWFS_STWC carrying a copy of the bytes; any other status sends MSG_FAILED. The
 * listener first removes itself from the service and clears any queued MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

class BleConfiguration$54 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$service;

    BleConfiguration$54(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$service = remoteCasioWatchFeaturesService;
    }

    public void onReadSTWControl(int status, byte[] value) {
        Log.d(Log.Tag.BLUETOOTH, "requestReadCwfsSTWControl value=" + Arrays.toString(value));
        // Removal comes first, so a second reply, whatever its status, no longer reaches this
        // object.
        this.val$service.removeListener(this);
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            // Arrays.copyOf gives the message its own array of the same length. An empty value
            // yields an empty copy, and it is still reported as a finish.
            Message msg = this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_STWC, Arrays.copyOf(value, value.length));
            this.this$0.mHandler.sendMessage(msg);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsSTWControl()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
