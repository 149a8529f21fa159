package com.dradania.casiolib.ble.client;

import android.os.Looper;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;

/**
 * The analytics info stays null until message 102 stores it. Until then the send at message 35 is
 * skipped.
 */
final class BleConfigurationHandlers$QW5604Handler extends BleConfigurationHandlers$UseAllFeaturesModelHandlerBase {
    WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo;

    public BleConfigurationHandlers$QW5604Handler(Looper looper, BleConfiguration config) {
        super(looper, config);
        mWatchGoogleAnalyticsInfo = null;
    }

    @Override
    protected BleConfigurationHandlers$IHandlerTask getSecondHalfConnectHandlerTask() {
        return new BleConfigurationHandlers$QW5604Handler$SecondHalfConnectHandlerTask(this);
    }

    @Override
    protected void onReadKindsOfConnection() {
        // On reconnect, the watch setting air data is written before the flow continues through
        // the callback.
        getConfiguration().requestWriteWatchSettingOnAirData(mKindsOfConnection,
                new BleConfigurationHandlers$QW5604Handler$1(this));
    }
}
