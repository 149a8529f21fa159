/*
 * Handles the result of a write started from the outer handler. Any state other than COMPLETED
 * restores the listener's target DRSP categories for the current data type, reinstalls the
 * captured handler as the sequence's current handler and sends failure message 99 to the outer
 * handler. COMPLETED does nothing here.
 */
package com.dradania.casiolib.ble.client;

import android.os.Handler;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class BleConfigurationAirDataSequence$17$11 implements BleConfigurationAirDataSequence.IOnWriteCallback {
    final Handler val$currentHandler;
    final BleConfigurationAirDataSequence$17 this$1;

    BleConfigurationAirDataSequence$17$11(BleConfigurationAirDataSequence$17 this$1, Handler handler) {
        this.this$1 = this$1;
        this.val$currentHandler = handler;
    }

    @Override
    public void onWrite(BleConfigurationAirDataSequence.WriteState state) {
        if (state != BleConfigurationAirDataSequence.WriteState.COMPLETED) {
            this.this$1.this$0.mWatchFeatureServiceListener.setTargetDataRequestSPCategories(this.this$1.val$aWriteDataInfo.mDataType.getDrspCategories());
            // The captured handler becomes mCurrentHandler again before the failure message is
            // queued.
            this.this$1.this$0.mCurrentHandler = this.val$currentHandler;
            Log.w(Log.Tag.BLUETOOTH, "AirDataSequence - handleMessage() readWatchSetting is failed.");
            this.this$1.sendEmptyMessage(99);
        }
    }
}
