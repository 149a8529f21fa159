/*
 * Runs on mHandler's thread after the serial request ends. It clears mIsRequestingGetSerial and
 * then calls notifyOnFinishIfNeeded.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$61$1 implements Runnable {
    final BleConfiguration$61 this$1;

    BleConfiguration$61$1(BleConfiguration$61 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        Log.d(Log.Tag.BLUETOOTH, "configuration - requestGetSerialAsync() finish");
        // Cleared before notifyOnFinishIfNeeded runs, so that call no longer sees the serial
        // request as pending.
        this.this$1.this$0.mIsRequestingGetSerial = false;
        this.this$1.this$0.notifyOnFinishIfNeeded();
    }
}
