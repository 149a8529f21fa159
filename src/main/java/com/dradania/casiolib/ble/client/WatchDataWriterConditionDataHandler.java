/*
 * Runs on the given looper and parses the watch condition bytes into a ConditionDataInfo. It
 * records battery level, temperature and flash status in the writer's result info, then passes the
 * result to the callback. After the first success or failure, the handler ignores all further
 * messages.
 */
package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradania.casiolib.ble.client.WatchDataWriter.ConditionDataInfo;
import com.dradania.casiolib.ble.client.WatchDataWriter.IOnLoadConditionDataCallback;

/**
 * Receives the watch condition data (message 2) and hands it to the callback once;
 * message 99 reports a failed load with a null result.
 */
class WatchDataWriterConditionDataHandler extends Handler {
    private boolean mClose;
    private final WatchDataWriter writer;
    private final IOnLoadConditionDataCallback aCallback;
    private WatchDataWriter.ConditionDataInfo mCallbackData;

    WatchDataWriterConditionDataHandler(WatchDataWriter writer, Looper looper, IOnLoadConditionDataCallback aCallback) {
        super(looper);
        this.mClose = false;
        this.mCallbackData = new ConditionDataInfo();
        this.writer = writer;
        this.aCallback = aCallback;
    }

    @Override
    public void handleMessage(Message message) {
        // Once closed, late or duplicate messages are dropped, so the callback fires at most once.
        if (mClose) {
            return;
        }
        Object obj = message.obj;
        int what = message.what;
        if (what != 2) {
            if (what == 99) {
                mClose = true;
                aCallback.onLoad(null);
            }
        } else {
            // A missing or non-byte-array payload is turned into message 99, handled on a later
            // pass, which calls the callback with null.
            byte[] conditionBytes = (obj instanceof byte[]) ? (byte[]) obj : null;
            if (conditionBytes == null) {
                sendEmptyMessage(99);
            } else {
                mCallbackData.setWatchCondition(conditionBytes);
                // Closed before the callback runs, so messages queued meanwhile are ignored.
                mClose = true;
                writer.mResultInfo.updateConditionData(mCallbackData.getBatteryLevel(), mCallbackData.getTemperature(), mCallbackData.getFlashStatus(), null);
                aCallback.onLoad(mCallbackData);
            }
        }
    }
}
