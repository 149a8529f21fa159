/*
 * Receives the end of a watch serial lookup and posts a BleConfiguration$61$1 to mHandler. The
 * flag change and finish check therefore run on the handler's thread rather than the callback's.
 * The response is not looked at, so every outcome is handled the same way.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.WatchSerialGetter;
import com.dradania.casiolib.util.WatchSerialGetter.GetSerialResponse;
import com.dradania.casiolib.util.WatchSerialGetter.OnGetSerialCallback;

class BleConfiguration$61 implements WatchSerialGetter.OnGetSerialCallback {
    final BleConfiguration this$0;

    BleConfiguration$61(BleConfiguration this$0) {
        this.this$0 = this$0;
    }

    public void onFinish(WatchSerialGetter.GetSerialResponse response) {
        this.this$0.mHandler.post(new BleConfiguration$61$1(this));
    }
}
