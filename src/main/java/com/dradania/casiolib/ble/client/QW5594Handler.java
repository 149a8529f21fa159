/*
 * Connection handler for a third model on the same base, supplying
 * QW5594SecondHalfConnectHandlerTask for the later steps. After the connection kind is read, it
 * writes the watch-setting air data for that kind and continues with nextReadKindsOfConnection
 * once that sequence finishes.
 */
package com.dradania.casiolib.ble.client;

import android.os.Looper;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;

final class QW5594Handler extends BleConfigurationHandlers.UseAllFeaturesModelHandlerBase {

    /**
     * Stored by the second-half task under 102 and uploaded by it under 35; null until stored.
     */
    WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo = null;

    public QW5594Handler(Looper looper, BleConfiguration configuration) {
        super(looper, configuration);
    }

    @Override
    protected BleConfigurationHandlers.IHandlerTask getSecondHalfConnectHandlerTask() {
        return new QW5594SecondHalfConnectHandlerTask(this);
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
