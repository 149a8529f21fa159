/*
 * Loads the watch's condition data in two reads on a given looper. Message 1 carries version
 * information and triggers the watch-condition read. Message 2 carries the condition, updates the
 * result info and hands the collected data to the callback. Message 99 reports failure with null.
 */
package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BleConfigurationAirDataSequence$16 extends Handler {
    final BleConfigurationAirDataSequence.IOnLoadConditionDataCallback val$callback;
    final BleConfigurationAirDataSequence this$0;
    private boolean mClose = false;
    /**
     * Collects both reads; this same instance is passed to onLoad on success.
     */
    private BleConfigurationAirDataSequence.ConditionDataInfo mCallbackData = new BleConfigurationAirDataSequence.ConditionDataInfo();

    BleConfigurationAirDataSequence$16(BleConfigurationAirDataSequence this$0, Looper looper, BleConfigurationAirDataSequence.IOnLoadConditionDataCallback callback) {
        super(looper);
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        byte[] byteData;
        // Once closed, every later message is ignored, including a queued 99, so onLoad fires at
        // most once.
        if (!this.mClose) {
            Object obj = msg.obj;
            switch (msg.what) {
                case 1:
                    // Version information read; continue with the watch condition
                    if (obj instanceof byte[]) {
                        byteData = (byte[]) obj;
                    } else {
                        byteData = null;
                    }
                    if (byteData != null) {
                        this.mCallbackData.setVersionInformation(byteData);
                        this.this$0.requestReadWatchCondition();
                        return;
                    }
                    // A missing or non-byte[] payload is turned into failure by queueing message
                    // 99 instead of calling onLoad directly.
                    sendEmptyMessage(99);
                    return;
                case 2:
                    if (obj instanceof byte[]) {
                        byteData = (byte[]) obj;
                    } else {
                        byteData = null;
                    }
                    if (byteData != null) {
                        this.mCallbackData.setWatchCondition(byteData);
                        // The handler closes before the callback, so a message sent during or
                        // after onLoad is dropped.
                        this.mClose = true;
                        // Battery level, temperature, flash status and version reach the result
                        // info before the caller sees the data.
                        this.this$0.mResultInfo.updateConditionData(this.mCallbackData.getBatteryLevel(), this.mCallbackData.getTemperature(), this.mCallbackData.getFlashStatus(), this.mCallbackData.getVersionInformation());
                        this.val$callback.onLoad(this.mCallbackData);
                        return;
                    }
                    sendEmptyMessage(99);
                    return;
                case 99:
                    this.mClose = true;
                    this.val$callback.onLoad(null);
                    return;
                default:
                    return;
            }
        }
    }
}
