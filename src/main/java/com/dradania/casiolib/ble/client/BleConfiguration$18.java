/*
 * Reports the key commander destination write: it detaches, clears any queued MSG_FAILED, and
 * posts MSG_FINISH_WRITE_CWFS_CDKC or MSG_FAILED to the configuration handler.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$18 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$wfsService;

    BleConfiguration$18(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$wfsService = remoteCasioWatchFeaturesService;
    }

    @Override
    public void onWriteDestinationOfKeyCommander(int status, boolean isReadModel) {
        this.val$wfsService.removeListener(this);
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // Unlike the read, isReadModel matters here: when it is false the write counts as finished
        // even with a nonzero status. For example, status 1 with isReadModel false still posts the
        // finish message.
        if (status == 0 || !isReadModel) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_CDKC);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsCdkc()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
