package com.dradania.casiolib.ble.client;

import android.os.Looper;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;

/**
 * QW3452向けのつなぎ処理
 */
final class BleConfigurationHandlers$QW3452Handler extends BleConfigurationHandlers$UseAllFeaturesModelHandlerBase {

    /**
     * Stays null until a payload sets it. Case 35 of the second-half task checks for null before
     * sending analytics.
     */
    WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo = null;

    public BleConfigurationHandlers$QW3452Handler(Looper looper, BleConfiguration configuration) {
        super(looper, configuration);
    }

    @Override
    protected BleConfigurationHandlers$IHandlerTask getSecondHalfConnectHandlerTask() {
        return new BleConfigurationHandlers$QW3452Handler$SecondHalfConnectHandlerTask(this);
    }

    @Override
    protected void onReadKindsOfConnection() {
        BleConfiguration configuration = getConfiguration();

        // 時計設定を書き込んだ後、次の処理へ進む
        configuration.requestWriteWatchSettingOnAirData(mKindsOfConnection,
                new BleConfigurationHandlers$QW3452Handler$1(this));
    }
}
