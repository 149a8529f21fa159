/*
 * Turns the tx power level read into a handler message. Only the status reaches this listener, so
 * MSG_FINISH_READ_TPS_TPL is posted without any level value.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$24 implements RemoteTxPowerService.IRemoteTxPowerServiceListener {
    final BleConfiguration this$0;
    final RemoteTxPowerService val$tpsService;

    BleConfiguration$24(BleConfiguration this$0, RemoteTxPowerService remoteTxPowerService) {
        this.this$0 = this$0;
        this.val$tpsService = remoteTxPowerService;
    }

    @Override
    public void onReadTxPowerLevel(int status) {
        // Status is logged before detaching, so failures appear in the log as well.
        Log.d(Log.Tag.BLUETOOTH, "onReadTxPowerLevel status=" + status);
        // Detached first, so this listener handles a single read only.
        this.val$tpsService.removeListener(this);
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // Status 0 finishes; any other value, negative ones included, posts MSG_FAILED.
        if (status == 0) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_TPS_TPL);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestReadTpsTpl()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }
}
