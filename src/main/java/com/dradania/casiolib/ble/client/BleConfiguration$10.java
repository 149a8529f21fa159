/*
 * One-shot listener that turns the result of writing the ringer control point CCC into a handler
 * message: it detaches itself, clears any queued MSG_FAILED, then posts
 * MSG_FINISH_WRITE_CPASS_RCP_CCC or MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$10 implements RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener {
    final BleConfiguration this$0;
    final RemoteCasioPhoneAlertStatusService val$pasService;

    BleConfiguration$10(BleConfiguration this$0, RemoteCasioPhoneAlertStatusService remoteCasioPhoneAlertStatusService) {
        this.this$0 = this$0;
        this.val$pasService = remoteCasioPhoneAlertStatusService;
    }

    /**
     * Ringer control point changes are ignored; only the CCC write result matters here.
     */
    @Override
    public void onChangedRingerControlPoint(byte cpasNCP) {
    }

    @Override
    public void onWriteRingerControlPointCcc(int status, boolean enableNotification) {
        this.val$pasService.removeListener(this);
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // A write that disables notification finishes whatever its status, while an enabling write
        // needs status 0; for example, status 5 with enableNotification true posts MSG_FAILED.
        if (status == 0 || !enableNotification) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CPASS_RCP_CCC);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestWriteCpassRcpCcc()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
