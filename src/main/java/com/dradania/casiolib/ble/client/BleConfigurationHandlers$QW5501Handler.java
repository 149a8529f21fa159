package com.dradania.casiolib.ble.client;

import android.os.Looper;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;

/**
 * QW-5501 用の Handler
 */
final class BleConfigurationHandlers$QW5501Handler extends BleConfigurationHandlers$UseAllFeaturesModelHandlerBase {

	/**
	 * Set by message 102 in the second-half task and read by message 35. It stays null if no
	 * analytics info arrived.
	 */
	WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo = null;

	/**
	 * コンストラクタ
	 *
	 * @param looper 呼び出し先の Looper
	 * @param configuration BLE の設定処理を担当しているクラス
	 */
	public BleConfigurationHandlers$QW5501Handler(final Looper looper, final BleConfiguration configuration) {
		super(looper, configuration);
	}

	@Override
	protected BleConfigurationHandlers$IHandlerTask getSecondHalfConnectHandlerTask() {
		return new BleConfigurationHandlers$QW5501Handler$SecondHalfConnectHandlerTask(this);
	}

	@Override
	protected void onReadKindsOfConnection() {
		// The callback resumes with nextReadKindsOfConnection once the write finishes.
		getConfiguration().requestWriteWatchSettingOnAirData(mKindsOfConnection, new BleConfigurationHandlers$QW5501Handler$1(this));
	}
}
