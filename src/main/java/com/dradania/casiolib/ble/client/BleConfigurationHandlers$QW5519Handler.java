package com.dradania.casiolib.ble.client;

import android.os.Looper;

/**
 * QW-5519 用の Handler
 */
final class BleConfigurationHandlers$QW5519Handler extends BleConfigurationHandlers$UseAllFeaturesModelHandlerBase {

	/**
	 * モジュールＩＤを読み取るか
	 */
	final boolean mReadModuleId;
	/**
	 * DST 更新したか
	 */
	boolean mIsUpdatedDstVersion = false;
	/**
	 * アプリ側の DST バージョン
	 */
	final int mAppWatchVersion = BleConfigurationHandlers.getDstVersion();

	/**
	 * コンストラクタ
	 *
	 * @param looper 呼び出し先の Looper
	 * @param configuration BLE の設定処理を担当しているクラス
	 * @param readModuleId モジュールＩＤを読み取るか？
	 */
	public BleConfigurationHandlers$QW5519Handler(final Looper looper, final BleConfiguration configuration, final boolean readModuleId) {
		// Field initializers, including mAppWatchVersion, run after this super call. Code reached
		// from the base constructor sees them unset.
		super(looper, configuration);
		// Fixed for the handler's life. It decides at message 6 whether the module ID is read.
		mReadModuleId = readModuleId;
	}

	@Override
	protected BleConfigurationHandlers$IHandlerTask getSecondHalfConnectHandlerTask() {
		return new BleConfigurationHandlers$QW5519Handler$SecondHalfConnectHandlerTask(this);
	}
}
