package com.dradania.casiolib.analytics;

/**
 * Layout of the 102-byte record. It does not extend the version 2 base, so only the battery log
 * getters work and hasWatchStatusData stays false.
 */
public class WatchGoogleAnalyticsInfo$WatchGoogleAnalyticsInfoVer1 extends WatchGoogleAnalyticsInfo {

	private static final int SAVE_TIME_INDEX = 0;
	private static final int SAVE_TIME_LENGTH = 5;

	private static final int KEY_TIME_CONNECTION_INDEX = 7;
	private static final int KEY_TIME_CONNECTION_LENGTH = 2;

	private static final int NORMAL_CONNECTION_INDEX = 9;
	private static final int NORMAL_CONNECTION_LENGTH = 2;

	private static final int FIND_ME_INDEX = 11;
	private static final int FIND_ME_LENGTH = 2;

	private static final int SWAP_CITY_INDEX = 15;
	private static final int SWAP_CITY_LENGTH = 1;

	/** AutoReceive */
	private static final int AUTO_RECEIVE_INDEX = 5;
	/** AutoReceive */
	private static final int AUTO_RECEIVE_LENGTH = 2;

	/** PostureControle */
	private static final int CORRECT_MODE_INDEX = 84;
	/** PostureControle */
	private static final int CORRECT_MODE_LENGTH = 2;

	/** AutoFullignCorrect */
	private static final int CORRECT_PULSE_OUTPUT_INDEX = 16;
	/** AutoFullignCorrect */
	private static final int CORRECT_PULSE_OUTPUT_LENGTH = 4;

	/** ParukonLevle Array */
	private static final int PARUKON_LEVEL_INDEX = 20;
	/** ParukonLevle Array */
	private static final int PARUKON_LEVEL_LENGTH = 64;

	/** Battery Log */
	private static final int BATTERY_LOG_HISTORY_INDEX = 87;
	/** Battery Log */
	private static final int BATTERY_LOG_HISTORY_LENGTH = 12;
	/** CrownTurn */
	private static final int CROWN_TURN_INDEX = 86;
	/** CrownTurn */
	private static final int CROWN_TURN_LENGTH = 1;
	/** Sleep */
	private static final int SLEEP_INDEX = 13;
	/** Sleep */
	private static final int SLEEP_LENGTH = 2;
	/** Battery Log Latest */
	private static final int BATTERY_LOG_LATEST_INDEX = 99;
	/** Battery Log Latest */
	private static final int BATTERY_LOG_LATEST_LENGTH = 1;
	/** Hevy Load Monitor */
	private static final int HEAVY_LOAD_MONITORING_INDEX = 100;
	/** Hevy Load Monitor */
	private static final int HEAVY_LOAD_MONITORING_LENGTH = 1;
	/** Hand Recover */
	private static final int HAND_RECOVERY_INDEX = 101;
	/** Hand Recover */
	private static final int HAND_RECOVERY_LENGTH = 1;

	public WatchGoogleAnalyticsInfo$WatchGoogleAnalyticsInfoVer1(byte[] data) {
		super(data);
	}

	@Override
	public byte[] getBatteryLogHistory() {
		// Reads 12 bytes from offset 87, ending at byte 98 just before the latest byte at 99.
		return getData(BATTERY_LOG_HISTORY_INDEX, BATTERY_LOG_HISTORY_LENGTH);
	}

	@Override
	public byte[] getBatteryLogLatest() {
		return getData(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH);

	}

	@Override
	public boolean isEnableDataSize() {
		// The last field, the hand recovery byte at 101, ends at 102 bytes.
		return mData.length == 102;
	}
}
