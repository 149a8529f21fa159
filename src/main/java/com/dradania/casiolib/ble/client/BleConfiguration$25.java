/*
 * Reads the DST flag bytes from the watch features service and hands a copy of them to the
 * configuration handler in MSG_FINISH_READ_CWFS_DF. On a nonzero status it posts MSG_FAILED with
 * no data.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

class BleConfiguration$25 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$wfsService;

    BleConfiguration$25(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$wfsService = remoteCasioWatchFeaturesService;
    }

    @Override
    public void onReadDstFlag(int status, byte[] value) {
        // The bytes are logged whether or not the read succeeded.
        Log.d(Log.Tag.BLUETOOTH, "onReadDstFlag value=" + Arrays.toString(value));
        this.val$wfsService.removeListener(this);
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            // The handler gets its own copy of the bytes, so any later change to the array passed
            // in here does not reach the message.
            this.this$0.mHandler.sendMessage(this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_DF, Arrays.copyOf(value, value.length)));
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsDf()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
