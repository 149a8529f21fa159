package com.dradania.casiolib.ble.client;

import android.os.Looper;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;

/**
 * QW3459_5536 用の Handler
 */
final class BleConfigurationHandlers$QW3459_5536Handler extends BleConfigurationHandlers$UseAllFeaturesModelHandlerBase {

	WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo = null;

	/**
	 * コンストラクタ
	 *
	 * @param looper 呼び出し先の Looper
	 * @param configuration BLE の設定処理を担当しているクラス
	 */
	public BleConfigurationHandlers$QW3459_5536Handler(final Looper looper, final BleConfiguration configuration) {
		super(looper, configuration);
	}

	@Override
	protected BleConfigurationHandlers$IHandlerTask getSecondHalfConnectHandlerTask() {
		return new BleConfigurationHandlers$QW3459_5536Handler$SecondHalfConnectHandlerTask(this);
	}

	@Override
	protected void onReadKindsOfConnection() {
		// Writes the on-air watch settings for the kind of connection just read. The callback
		// receives this handler as its owner.
		getConfiguration().requestWriteWatchSettingOnAirData(mKindsOfConnection, new BleConfigurationHandlers$QW3459_5536Handler$1(this));
	}
}
