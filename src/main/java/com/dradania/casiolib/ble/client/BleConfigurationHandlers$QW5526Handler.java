package com.dradania.casiolib.ble.client;

import android.os.Looper;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;

import java.util.Arrays;

/**
 * QW-5526 用の Handler
 */
final class BleConfigurationHandlers$QW5526Handler extends BleConfigurationHandlers$UseAllFeaturesModelHandlerBase {

	/**
	 * ウォッチのコンディション情報
	 */
	private byte[] mWatchConditionValue = null;
	/**
	 * Set by message 102 and read by message 35. It stays null if no analytics info arrived.
	 */
	WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo = null;

	/**
	 * コンストラクタ
	 *
	 * @param looper 呼び出し先の Looper
	 * @param configuration BLE の設定処理を担当しているクラス
	 */
	public BleConfigurationHandlers$QW5526Handler(final Looper looper, final BleConfiguration configuration) {
		super(looper, configuration);
	}

	/**
	 * 電池残量、温度から時計の機能を使用できる状態かどうか
	 *
	 * @return コンディション情報があり、電池残量が18以上または温度が0以上ならtrue
	 */
	final boolean isEnableWatchCondition() {
		// The value stays null until message 113 stores a condition, so both checks return false
		// before then.
		if (mWatchConditionValue == null) {
			return false;
		}
		final int batteryLevel = RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel(mWatchConditionValue);
		final int temperature = RemoteCasioWatchFeaturesService.getWatchConditionTemperature(mWatchConditionValue);
		// Either bound suffices. Battery 10 with temperature 0 is true, and battery 10 with
		// temperature -1 is false.
		return 18 <= batteryLevel || 0 <= temperature;
	}

	/**
	 * ウォッチにRAMのデータを書き込む状態かどうか
	 *
	 * @return コンディション情報があり、温度が5未満、または電池残量が18未満かつ温度が15未満ならtrue
	 */
	final boolean isEnableWatchConditionForWriteRamData() {
		if (mWatchConditionValue == null) {
			return false;
		}
		final int batteryLevel = RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel(mWatchConditionValue);
		final int temperature = RemoteCasioWatchFeaturesService.getWatchConditionTemperature(mWatchConditionValue);
		// The && binds tighter than ||. Temperature 3 is always true. Battery 10 at 14 is true.
		// Battery 20 at 14 is false.
		return temperature < 5 || batteryLevel < 18 && temperature < 15;
	}

	final void setWatchConditionResult(final byte[] value) {
		// Copied so later changes to the caller's array do not alter the stored condition. A null
		// value throws here.
		mWatchConditionValue = Arrays.copyOf(value, value.length);
	}

	@Override
	protected BleConfigurationHandlers$IHandlerTask getSecondHalfConnectHandlerTask() {
		return new BleConfigurationHandlers$QW5526Handler$SecondHalfConnectHandlerTask(this);
	}

	@Override
	protected void onReadKindsOfConnection() {
		getConfiguration().requestWriteWatchSettingOnAirData(mKindsOfConnection, new BleConfigurationHandlers$QW5526Handler$1(this));
	}
}
