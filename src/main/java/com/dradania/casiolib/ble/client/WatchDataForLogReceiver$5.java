/*
 * Runs the step that follows a stored block. For log data it continues with the captured iterator
 * through access$1800. Otherwise it starts a SUCCESS close whose outcome becomes the receiver's
 * final result.
 */
package com.dradania.casiolib.ble.client;

import java.util.Iterator;

class WatchDataForLogReceiver$5 implements Runnable {
    final WatchDataForLogReceiver this$0;
    final boolean val$isLogData;
    final Iterator val$iterator;

    WatchDataForLogReceiver$5(WatchDataForLogReceiver this$0, boolean isLogData, Iterator iterator) {
        this.this$0 = this$0;
        this.val$isLogData = isLogData;
        this.val$iterator = iterator;
    }

    @Override
    public void run() {
        if (this.val$isLogData) {
            WatchDataForLogReceiver.access$1800(this.this$0, this.val$iterator);
        } else {
            this.this$0.startCloseSequence(new WatchDataForLogReceiver$5$1(this), WatchDataForLogReceiver.CloseType.SUCCESS, false);
        }
    }
}
