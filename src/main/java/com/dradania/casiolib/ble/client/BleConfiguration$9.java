/*
 * Handles the reply to writing the alert notification control point CCC. A failure counts only
 * when isRequestingSync is true; every other case sends MSG_FINISH_WRITE_CANS_ANCP_CCC.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$9 implements RemoteCasioAlertNotificationService.IRemoteCasioAlertNotificationServiceListener {
    final BleConfiguration this$0;
    final RemoteCasioAlertNotificationService val$service;

    BleConfiguration$9(BleConfiguration this$0, RemoteCasioAlertNotificationService remoteCasioAlertNotificationService) {
        this.this$0 = this$0;
        this.val$service = remoteCasioAlertNotificationService;
    }

    public void onWriteAlertNotificationControlPointCcc(int status, boolean isRequestingSync) {
        this.val$service.removeListener(this);
        // Clears any queued MSG_FAILED before the result is judged.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // Example: a non-zero status with isRequestingSync false still sends the finish message; a
        // non-zero status with isRequestingSync true goes on to MSG_FAILED.
        if (status == 0 || !isRequestingSync) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CANS_ANCP_CCC);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestWriteCansAncpCcc()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
