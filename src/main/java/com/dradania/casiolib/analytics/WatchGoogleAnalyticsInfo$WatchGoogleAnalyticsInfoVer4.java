package com.dradania.casiolib.analytics;

/**
 * Layout of the 28-byte record. Only the battery log getters work, and the rest throw.
 */
public class WatchGoogleAnalyticsInfo$WatchGoogleAnalyticsInfoVer4 extends WatchGoogleAnalyticsInfo {

	private static final int SAVE_TIME_INDEX = 0;
	private static final int SAVE_TIME_LENGTH = 5;

	private static final int KEY_TIME_CONNECTION_INDEX = 7;
	private static final int KEY_TIME_CONNECTION_LENGTH = 2;

	private static final int NORMAL_CONNECTION_INDEX = 9;
	private static final int NORMAL_CONNECTION_LENGTH = 2;

	private static final int FIND_ME_INDEX = 11;
	private static final int FIND_ME_LENGTH = 2;

	private static final int SWAP_CITY_INDEX = 13;
	private static final int SWAP_CITY_LENGTH = 1;

	/** １週間の電池ログ 8時間毎の記録 */
	private static final int BATTERY_LOG_EVERY_8H_HISTORY_INDEX = 14;
	/** １週間の電池ログ 8時間毎の記録 */
	private static final int BATTERY_LOG_EVERY_8H_HISTORY_LENGTH = 12;

	/** 電池ログ最新のログ */
	private static final int BATTERY_LOG_LATEST_INDEX = 26;
	/** 電池ログ最新のログ */
	private static final int BATTERY_LOG_LATEST_LENGTH = 1;

	/** 負荷監視の検出回数 */
	private static final int HEAVY_LOAD_MONITORING_INDEX = 27;
	/** 負荷監視の検出回数 */
	private static final int HEAVY_LOAD_MONITORING_LENGTH = 1;

	/** 自動受信 */
	private static final int AUTO_RECEIVE_INDEX = 5;
	/** 自動受信 */
	private static final int AUTO_RECEIVE_LENGTH = 2;
	

	public WatchGoogleAnalyticsInfo$WatchGoogleAnalyticsInfoVer4(byte[] data) {
		super(data);
	}

	@Override
	public boolean isEnableDataSize() {
		// Ends with the heavy-load byte at offset 27.
		return mData.length == 28;
	}

	@Override
	public byte[] getBatteryLogHistory() {
		// This history is 12 bytes at offsets 14-25, shorter than the 18 bytes of the later
		// layouts.
		return getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX, BATTERY_LOG_EVERY_8H_HISTORY_LENGTH);
	}

	@Override
	public byte[] getBatteryLogLatest() {
		return getData(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH);

	}
}
