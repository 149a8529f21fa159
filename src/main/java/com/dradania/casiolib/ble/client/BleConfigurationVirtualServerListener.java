/*
 * Stays registered on the virtual server service and never removes itself. It reports the virtual
 * server feature write by status. It treats one specific write-request notification as completion
 * of the notified-setting step: it cancels any queued failure, resets the failure cause and posts
 * the finish message.
 */
package com.dradania.casiolib.ble.client;

class BleConfigurationVirtualServerListener implements RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener {
    final BleConfiguration this$0;

    BleConfigurationVirtualServerListener(BleConfiguration this$0) {
        this.this$0 = this$0;
    }

    /**
     * Both CCC write results are ignored; separate one-shot listeners handle them.
     */
    @Override
    public void onWriteCasioANotComSetNotCcc(int status, boolean enableNotification) {
    }

    @Override
    public void onWriteCasioANotWReqNotCcc(int status, boolean enableNotification) {
    }

    @Override
    public void onWriteCasioVirtualServerFeature(int status) {
        // Unlike the one-shot listeners, this does not remove a queued MSG_FAILED, so one posted
        // earlier can still be handled.
        if (status == 0) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_VSF);
        } else {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        }
    }

    @Override
    public void onChangedCasioANotWReqNot(int connStateValue, byte writeReq) {
        // Only connection state 2 with a write request of 1 cancels the pending failure and
        // posts 201; other notifications leave the timeout armed.
        if (connStateValue == 2 && writeReq == (byte) 1) {
            this.this$0.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
            // The cause is reset to UNKNWON before the finish message is posted, so a cause
            // recorded earlier does not remain after this success.
            this.this$0.mFailureCause = BleConfiguration.FailureCause.UNKNWON;
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_NOTIFIED_SETTING_UN_CCTS_CT);
        }
    }
}
