package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

/**
 * Handles the reply to writing the link loss alert level. Status 0 sends MSG_FINISH_WRITE_LLS_AL;
 * any other status logs a warning and sends MSG_FAILED. The isLinkLoss flag does not affect the
 * outcome.
 */
class BleConfiguration$7 implements RemoteLinkLossService.IRemoteLinkLossServiceListener {
    final BleConfiguration this$0;
    final RemoteLinkLossService val$service;

    BleConfiguration$7(BleConfiguration this$0, RemoteLinkLossService remoteLinkLossService) {
        this.this$0 = this$0;
        this.val$service = remoteLinkLossService;
    }

    public void onWriteAlertLevel(int status, boolean isLinkLoss) {
        // Unregisters first so only this one write result is handled.
        this.val$service.removeListener(this);
        // Stops any queued MSG_FAILED from failing this step after the reply.
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        if (status == 0) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_LLS_AL);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in onWriteAlertLevel()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
