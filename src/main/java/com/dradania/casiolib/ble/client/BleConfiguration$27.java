/*
 * Reads the basic setting bytes from the watch features service and passes a copy to the
 * configuration handler on success. The forceSuccess flag, fixed at construction, decides whether
 * a failed read ends configuration with MSG_FAILED or still advances with an empty finish message.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

class BleConfiguration$27 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    /**
     * Set once in the constructor and read only on a failed read.
     */
    final boolean val$forceSuccess;
    final RemoteCasioWatchFeaturesService val$wfsService;

    BleConfiguration$27(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService, boolean forceSuccess) {
        this.this$0 = this$0;
        this.val$wfsService = remoteCasioWatchFeaturesService;
        this.val$forceSuccess = forceSuccess;
    }

    @Override
    public void onReadSettingForBasic(int status, byte[] value) {
        // Logged before the status check, so failed reads are logged too.
        Log.d(Log.Tag.BLUETOOTH, "onReadSettingForBasic value=" + Arrays.toString(value));
        this.val$wfsService.removeListener(this);
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            // The copy gives the handler its own array, independent of the one passed in.
            this.this$0.mHandler.sendMessage(this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_SBASIC, Arrays.copyOf(value, value.length)));
            return;
        }
        // With forceSuccess true and, say, status 3, the warning is still logged, but
        // MSG_FINISH_READ_CWFS_SBASIC is posted with no object, so its handler sees no array in
        // that case.
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsSBasic()");
        // When success is forced, a failed read still advances without a value
        this.this$0.mHandler.sendEmptyMessage(this.val$forceSuccess ? BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_SBASIC : BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
