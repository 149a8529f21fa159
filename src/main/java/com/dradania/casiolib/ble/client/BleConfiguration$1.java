package com.dradania.casiolib.ble.client;

/**
 * Long-lived listener: it never removes itself, so every callback it receives keeps posting
 * messages to the handler.
 */
class BleConfiguration$1 implements RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener {
    final BleConfiguration this$0;

    BleConfiguration$1(BleConfiguration this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onWriteCasioANotComSetNotCcc(int status, boolean enableNotification) {
    }

    @Override
    public void onWriteCasioANotWReqNotCcc(int status, boolean enableNotification) {
    }

    @Override
    public void onWriteCasioVirtualServerFeature(int status) {
        if (status == 0) {
            this.this$0.mHandler.sendEmptyMessage(202);
        } else {
            this.this$0.mHandler.sendEmptyMessage(999);
        }
    }

    @Override
    public void onChangedCasioANotWReqNot(int connStateValue, byte writeReq) {
        // Runs on every notification, matching or not; only connection state 2 with a write
        // request of 1 posts 201.
        this.this$0.mHandler.removeMessages(999);
        this.this$0.mFailureCause = BleConfiguration.FailureCause.UNKNWON;
        if (connStateValue == 2 && writeReq == (byte) 1) {
            this.this$0.mHandler.sendEmptyMessage(201);
        }
    }
}
