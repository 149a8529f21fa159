/*
 * Connection handler for one watch model built on the shared all-features base. It supplies
 * QW5554SecondHalfConnectHandlerTask for the later connection steps. After the connection kind is
 * read, it writes the watch-setting air data for that kind, and only when that sequence finishes
 * does it call nextReadKindsOfConnection.
 */
package com.dradania.casiolib.ble.client;

import android.os.Looper;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;

final class QW5554Handler extends BleConfigurationHandlers.UseAllFeaturesModelHandlerBase {

    /**
     * Set by the second-half task under code 102 and read there under code 35; null until then.
     */
    WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo = null;

    public QW5554Handler(Looper looper, BleConfiguration configuration) {
        super(looper, configuration);
    }

    @Override
    protected BleConfigurationHandlers.IHandlerTask getSecondHalfConnectHandlerTask() {
        return new QW5554SecondHalfConnectHandlerTask(this);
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
