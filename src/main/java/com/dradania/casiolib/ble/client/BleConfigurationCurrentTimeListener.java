/*
 * Turns the result of a current-time write into a handler message: status 0 posts
 * MSG_FINISH_NOTIFIED_SETTING, anything else MSG_FAILED. The watch-clock flag is ignored.
 */
package com.dradania.casiolib.ble.client;

/**
 * Never removed and never clears queued 999 messages; each current-time write posts 200 or 999.
 */
class BleConfigurationCurrentTimeListener implements RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener {
    final BleConfiguration this$0;

    BleConfigurationCurrentTimeListener(BleConfiguration this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onWriteCurrentTime(int status, boolean isWatchClock) {
        if (status == 0) {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_NOTIFIED_SETTING);
        } else {
            this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED);
        }
    }

    /**
     * Left empty, so local time information writes post nothing.
     */
    @Override
    public void onWriteLocalTimeInformation(int status) {
    }
}
