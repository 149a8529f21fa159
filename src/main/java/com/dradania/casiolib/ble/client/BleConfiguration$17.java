/*
 * Waits for the read of the key commander destination. It forwards the returned address string to
 * the configuration handler in MSG_FINISH_READ_CWFS_CDKC, or posts MSG_FAILED on a nonzero status.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$17 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$wfsService;

    BleConfiguration$17(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$wfsService = remoteCasioWatchFeaturesService;
    }

    @Override
    public void onReadDestinationOfKeyCommander(int status, String address, boolean isReadModel) {
        // The address is logged even when the read failed.
        Log.d(Log.Tag.BLUETOOTH, "onReadDestinationOfKeyCommander value=" + address);
        // Detached before handling, so a later read does not fire this listener again.
        this.val$wfsService.removeListener(this);
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // Only status decides the outcome; isReadModel is ignored on this read path.
        if (status == 0) {
            this.this$0.mHandler.sendMessage(this.this$0.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_CDKC, address));
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsCdkc()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
