/*
 * Connection handler for another model on the same base, which adds a stored watch-condition
 * reading that gates later steps. Its second-half task stores the read bytes with
 * setWatchConditionResult. It then asks isEnableWatchCondition whether to transfer analytics and
 * whether to write air data or read the DST state.
 */
package com.dradania.casiolib.ble.client;

import android.os.Looper;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;

import java.util.Arrays;

final class QW5588Handler extends BleConfigurationHandlers.UseAllFeaturesModelHandlerBase {

    /**
     * Copy of the last watch-condition bytes, which stays null until a read succeeds.
     */
    private byte[] mWatchConditionValue = null;

    WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo = null;

    public QW5588Handler(Looper looper, BleConfiguration configuration) {
        super(looper, configuration);
    }

    final boolean isEnableWatchCondition() {
        // もし, Watchconditionの取得及びvalueの設定に失敗しているなら, AirDataのWatchConditionの項目を更新しない.
        if (mWatchConditionValue == null) {
            // A null reading makes the condition unusable, so the air data watch-condition item is
            // not updated.
            return false;
        }

        final int battery = RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel(mWatchConditionValue);
        final int temperature = RemoteCasioWatchFeaturesService.getWatchConditionTemperature(mWatchConditionValue);
        // Usable when the battery level is at least 18 or the temperature is non-negative. For
        // example, battery 10 with temperature 5 passes, and battery 10 with temperature -3 fails.
        return (18 <= battery || temperature >= 0);
    }

    final void setWatchConditionResult(byte[] values) {
        // Stores a copy so later changes to the caller's array don't alter the reading; the
        // argument must not be null.
        mWatchConditionValue = Arrays.copyOf(values, values.length);
    }

    @Override
    protected BleConfigurationHandlers.IHandlerTask getSecondHalfConnectHandlerTask() {
        return new QW5588SecondHalfConnectHandlerTask(this);
    }

    @Override
    protected void onReadKindsOfConnection() {
        getConfiguration().requestWriteWatchSettingOnAirData(mKindsOfConnection, new BleConfigurationAirDataSequence.ISequenceCallback() {
            @Override
            public void onFinish() {
                nextReadKindsOfConnection();
            }
        });
    }
}
