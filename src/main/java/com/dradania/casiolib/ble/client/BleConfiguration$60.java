/*
 * Handles the reply to writing the correct sensor value. Status 0 stores the GATT client's remote
 * value cache in the watch info and then sends MSG_FINISH_CORRECT_ALTIMETER; any other status logs
 * a warning and sends MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$60 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final BleConfiguration this$0;
    final RemoteCasioWatchFeaturesService val$service;

    BleConfiguration$60(BleConfiguration this$0, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService) {
        this.this$0 = this$0;
        this.val$service = remoteCasioWatchFeaturesService;
    }

    public void onWriteCorrectSensor(int status, byte[] correctSensor) {
        this.val$service.removeListener(this);
        // Removes a pending failure so it cannot fire after this reply.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            this.this$0.getWatchInfo().setRemoteValueCache(this.this$0.mGattClientService.getRemoteValueCache());
            // This is the same message sent when a LocationAndHeightServer correction finishes, so
            // the handler treats both paths as one finish.
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_CORRECT_ALTIMETER);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestStartCorrectAltimeter()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
