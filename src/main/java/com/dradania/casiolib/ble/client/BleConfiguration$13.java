/*
 * Handles only the write-request notification CCC result from the virtual server service. The
 * other three callbacks are empty, so unrelated events that arrive while it is registered are
 * dropped. On that result it detaches, clears any queued MSG_FAILED and posts the finish or
 * failure message.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$13 implements RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener {
    final BleConfiguration this$0;
    final RemoteCasioVirtualServerService val$vssService;

    BleConfiguration$13(BleConfiguration this$0, RemoteCasioVirtualServerService remoteCasioVirtualServerService) {
        this.this$0 = this$0;
        this.val$vssService = remoteCasioVirtualServerService;
    }

    @Override
    public void onWriteCasioANotWReqNotCcc(int status, boolean enableNotification) {
        // Detaching happens only in this callback, so the listener stays on the service until this
        // write result arrives.
        this.val$vssService.removeListener(this);
        this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        // A disable write always finishes; an enable write finishes only on status 0.
        if (status == 0 || !enableNotification) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CVSS_A_NOT_W_REQ_NOT_CCC);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "config is failed. in requestWriteCvssANotWReqNotCcc()");
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
    }

    /**
     * Ignored; the command-setting CCC result is handled by a separate listener.
     */
    @Override
    public void onWriteCasioANotComSetNotCcc(int status, boolean enableNotification) {
    }

    @Override
    public void onChangedCasioANotWReqNot(int connStateValue, byte writeReq) {
    }

    @Override
    public void onWriteCasioVirtualServerFeature(int status) {
    }
}
