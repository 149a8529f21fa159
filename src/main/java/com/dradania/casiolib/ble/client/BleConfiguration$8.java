/*
 * Handles the reply to writing the alert level CCC. It finishes with MSG_FINISH_WRITE_CIAS_AL_CCC
 * unless the write failed while isRequestingSync was true, in which case it logs a warning and
 * sends MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.AlertLevel;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$8 implements RemoteCasioImmediateAlertService.IRemoteCasioImmediateAlertServiceListener {
    final BleConfiguration this$0;
    final RemoteCasioImmediateAlertService val$service;

    BleConfiguration$8(BleConfiguration this$0, RemoteCasioImmediateAlertService remoteCasioImmediateAlertService) {
        this.this$0 = this$0;
        this.val$service = remoteCasioImmediateAlertService;
    }

    public void onWriteAlertLevelCcc(int status, boolean isRequestingSync) {
        this.val$service.removeListener(this);
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // Example: status 3 with isRequestingSync false still finishes; status 3 with it true
        // falls through to MSG_FAILED; status 0 finishes either way.
        if (status == 0 || !isRequestingSync) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CIAS_AL_CCC);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsCdkc()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }

    /**
     * Left empty, so alert level changes reported to this listener trigger nothing.
     */
    public void onChangedAlertLevel(BleConstants.AlertLevel alertLevel) {
    }
}
