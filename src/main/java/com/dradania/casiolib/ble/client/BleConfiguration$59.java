/*
 * Reports the end of an altimeter correction from LocationAndHeightServer to mHandler as
 * MSG_FINISH_CORRECT_ALTIMETER.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.location.LocationAndHeightServer;
import com.dradania.casiolib.location.LocationAndHeightServer.IOnCorrectAltimeterListener;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfiguration$59 implements LocationAndHeightServer.IOnCorrectAltimeterListener {
    final BleConfiguration this$0;

    BleConfiguration$59(BleConfiguration this$0) {
        this.this$0 = this$0;
    }

    public void onFinishCorrectAltimeter(boolean result) {
        Log.d(Log.Tag.BLUETOOTH, "requestStartCorrectAltimeter success=" + result);
        // The result is only logged, so true and false send the same finish message. No MSG_FAILED
        // is removed or sent here.
        this.this$0.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_CORRECT_ALTIMETER);
    }
}
