package com.dradania.casiolib.ble.client;

import android.os.Looper;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;

/**
 * Handler whose second connect step also forwards analytics and picks the time write by connection
 * kind.
 */
final class BleConfigurationHandlers$QW5603Handler extends BleConfigurationHandlers$UseAllFeaturesModelHandlerBase {

    /**
     * グーグルアナリティクス用の情報
     */
    WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo =
            null;

    /**
     * コンストラクタ
     * @param looper ルーパー
     * @param config コンフィグレーションクラス
     */
    public BleConfigurationHandlers$QW5603Handler(Looper looper, BleConfiguration config) {
        super(looper, config);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BleConfigurationHandlers$IHandlerTask getSecondHalfConnectHandlerTask() {
        return new BleConfigurationHandlers$QW5603Handler$SecondHalfConnectHandlerTask(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onReadKindsOfConnection() {
        // Writes the watch setting air data for the connection kind just read. The callback runs
        // when that sequence finishes.
        getConfiguration().requestWriteWatchSettingOnAirData(mKindsOfConnection,
                new BleConfigurationHandlers$QW5603Handler$1(this));
    }

}
