/*
 * One-shot listener for a watch condition read that hands the result to the parent configuration's
 * handler. On a reply it logs the bytes, unregisters from the service, clears queued MSG_FAILED,
 * and posts either MSG_FINISH_READ_CWFS_WC with a copy of the bytes or MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

class BleConfigurationWatchConditionReadListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$service;

    BleConfigurationWatchConditionReadListener(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$service = remoteCasioWatchFeaturesService;
    }

    /**
     * Any pending 999 message is dropped first, so only this reply decides between 113 and 999.
     */
    public void onReadWatchCondition(int status, byte[] value) {
        // Arrays.toString prints "null" for a null array, so this log line does not throw before
        // the status check.
        Log.d(Log.Tag.BLUETOOTH, "onReadWatchCondition value=" + Arrays.toString(value));
        // Unregistering before posting means a second callback from the service no longer reaches
        // this listener.
        this.val$service.removeListener(this);
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            // The handler gets its own copy of the bytes. value must not be null.
            Message msg = this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_WC, Arrays.copyOf(value, value.length));
            this.this$0.mHandler.sendMessage(msg);
            return;
        }
        // Any non-zero status, positive or negative, lands here.
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in onReadWatchCondition()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
