package com.dradania.casiolib.analytics;

import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same offsets as version 3 up to the time adjustment byte at 240, but with no hand-position log
 * and no watch status data.
 */
public class WatchGoogleAnalyticsInfo$WatchGoogleAnalyticsInfoVer6
		extends WatchGoogleAnalyticsInfo$WatchGoogleAnalyticsInfoAfterVer2Base {

	/** SaveDate */
	private static final int SAVE_TIME_INDEX = 0;
	/** SaveDate */
	private static final int SAVE_TIME_LENGTH = 5;

	/** AutoReceive */
	private static final int NORMAL_CONNECTION_INDEX = 5;
	/** AutoReceive */
	private static final int NORMAL_CONNECTION_LENGTH = 2;

	/** CrownTurn */
	private static final int CROWN_TURN_INDEX = 7;
	/** CrownTurn */
	private static final int CROWN_TURN_LENGTH = 1;

	/** FullignCorrect */
	private static final int CORRECT_PULSE_OUTPUT_INDEX = 8;
	/** FullignCorrect */
	private static final int CORRECT_PULSE_OUTPUT_LENGTH = 4;

	/** ParukonLevleArray */
	private static final int PARUKON_LEVEL_INDEX = 12;
	/** ParukonLevleArray */
	private static final int PARUKON_LEVEL_LENGTH = 64;

	/** PostureControle */
	private static final int CORRECT_MODE_INDEX = 76;
	/** PostureControle */
	private static final int CORRECT_MODE_LENGTH = 2;

	/** Weeklog Latest */
	private static final int BATTERY_LOG_LATEST_INDEX = 78;
	/** Weeklog Latest */
	private static final int BATTERY_LOG_LATEST_LENGTH = 1;

	/** Week TemperLog Latest */
	private static final int TEMPERATURE_LOG_LATEST_INDEX = 79;
	/** Week TemperLog Latest */
	private static final int TEMPERATURE_LOG_LATEST_LENGTH = 1;

	/** ChargePower Latest */
	private static final int CHARGE_POWER_LOG_LATEST_INDEX = 80;
	/** ChargePower Latest */
	private static final int CHARGE_POWER_LOG_LATEST_LENGTH = 2;

	/** Weeklog2H */
	private static final int BATTERY_LOG_EVERY_2H_HISTORY_INDEX = 82;
	/** Weeklog2H */
	private static final int BATTERY_LOG_EVERY_2H_HISTORY_LENGTH = 12;
	/** 2Weektemperlog */
	private static final int TEMPERATURE_LOG_EVERY_2H_HISTORY_INDEX = 94;
	/** 2Weektemperlog */
	private static final int TEMPERATURE_LOG_EVERY_2H_HISTORY_LENGTH = 12;
	/** ChargePowerWeek2H */
	private static final int CHARGE_POWER_LOG_EVERY_2H_HISTORY_INDEX = 106;
	/** ChargePowerWeek2H */
	private static final int CHARGE_POWER_LOG_EVERY_2H_HISTORY_LENGTH = 24;

	/** Weeklog8H */
	private static final int BATTERY_LOG_EVERY_8H_HISTORY_INDEX = 130;
	/** Weeklog8H */
	private static final int BATTERY_LOG_EVERY_8H_HISTORY_LENGTH = 18;
	
	/** 8Weektemperlog */
	private static final int TEMPERATURE_LOG_EVERY_8H_HISTORY_INDEX = 148;
	/** 8Weektemperlog */
	private static final int TEMPERATURE_LOG_EVERY_8H_HISTORY_LENGTH = 18;
	/** ChargePowerWeek8H */
	private static final int CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX = 166;
	/** ChargePowerWeek8H */
	private static final int CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH = 36;


	/** sleeppingtimer */
	private static final int SLEEP_INDEX = 204;
	/** sleeppingtimer */
	private static final int SLEEP_LENGTH = 2;

	/** Hevy Load Monitor */
	private static final int HEAVY_LOAD_MONITORING_INDEX = 202;
	/** Hevy Load Monitor */
	private static final int HEAVY_LOAD_MONITORING_LENGTH = 1;
	/** Hand Recover */
	private static final int HAND_RECOVERY_INDEX = 203;
	/** Hand Recover */
	private static final int HAND_RECOVERY_LENGTH = 1;
	
	/** OtherBLE */
	private static final int AUTO_TIME_LOG_INDEX = 206;
	/** OtherBLE */
	private static final int AUTO_TIME_LOG_LENGTH = 4;
	
	/** Get time log */
	private static final int GET_TIME_LOG_INDEX = 210;
	/** Get time log */
	private static final int GET_TIME_LOG_LENGTH = 30;

	/** Time adjustment result */
	private static final int TIME_ADJUSTMENT_LOG_INDEX = 240;
	/** Time adjustment result */
	private static final int TIME_ADJUSTMENT_LOG_LENGTH = 1;
	
	@Override
	public boolean isEnableDataSize() {
		// Ends at the time adjustment byte at offset 240.
		return mData.length == 241;
	}

	public WatchGoogleAnalyticsInfo$WatchGoogleAnalyticsInfoVer6(byte[] data) {
		super(data);
	}

	/**
	 * Replaces the base answer of true, even though the battery and charge getters still work.
	 */
	@Override
	public boolean hasWatchStatusData() {
		return false;
	}
	
	@Override
	public void getJSONData(JSONObject array) throws JSONException {

		// Only the latest temperature byte is sent. The 2-hour and 8-hour temperature logs are
		// used only as status data for the battery peak.
		array.accumulate("last_connection_date", toHaxStringForJSON(SAVE_TIME_INDEX, SAVE_TIME_LENGTH));
		array.accumulate("key_connection_count", toHaxStringForJSON(NORMAL_CONNECTION_INDEX, NORMAL_CONNECTION_LENGTH));
		array.accumulate("crown_rotation_count", toHaxStringForJSON(CROWN_TURN_INDEX, CROWN_TURN_LENGTH));
		array.accumulate("adjust_plus_output_count", toHaxStringForJSON(CORRECT_PULSE_OUTPUT_INDEX, CORRECT_PULSE_OUTPUT_LENGTH));
		array.accumulate("pulse_controller_level_history", toHaxStringForJSON(PARUKON_LEVEL_INDEX, PARUKON_LEVEL_LENGTH));
		array.accumulate("adjust_mode_count", toHaxStringForJSON(CORRECT_MODE_INDEX, CORRECT_MODE_LENGTH));
		array.accumulate("latest_battery_log", toHaxStringForJSON(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH));
		array.accumulate("latest_temperature_log", toHaxStringForJSON(TEMPERATURE_LOG_LATEST_INDEX, TEMPERATURE_LOG_LATEST_LENGTH));
		array.accumulate("latest_power_generation_log", toHaxStringForJSON(CHARGE_POWER_LOG_LATEST_INDEX,
				CHARGE_POWER_LOG_LATEST_LENGTH));
		array.accumulate("every_two_hours_battery_log", toHaxStringForJSON(BATTERY_LOG_EVERY_2H_HISTORY_INDEX,
				BATTERY_LOG_EVERY_2H_HISTORY_LENGTH));
		array.accumulate("every_two_hours_power_generation_log", toHaxStringForJSON(CHARGE_POWER_LOG_EVERY_2H_HISTORY_INDEX,
				CHARGE_POWER_LOG_EVERY_2H_HISTORY_LENGTH));
		array.accumulate("every_eight_hours_battery_log", toHaxStringForJSON(BATTERY_LOG_EVERY_8H_HISTORY_INDEX,
				BATTERY_LOG_EVERY_8H_HISTORY_LENGTH));
		array.accumulate("every_eight_hours_power_generation_log", toHaxStringForJSON(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH));
		array.accumulate("heavy_load_monitoring_detection_count", toHaxStringForJSON(HEAVY_LOAD_MONITORING_INDEX, HEAVY_LOAD_MONITORING_LENGTH));
		array.accumulate("hand_recovery_count", toHaxStringForJSON(HAND_RECOVERY_INDEX,HAND_RECOVERY_LENGTH));
		array.accumulate("sleep_count", toHaxStringForJSON(SLEEP_INDEX, SLEEP_LENGTH));
		array.accumulate("auto_time_adjustment_log", toHaxStringForJSON(AUTO_TIME_LOG_INDEX, AUTO_TIME_LOG_LENGTH));
		array.accumulate("manual_time_adjustment_log", toHaxStringForJSON(GET_TIME_LOG_INDEX, GET_TIME_LOG_LENGTH));
		array.accumulate("time_adjustment_result_log", toHaxStringForJSON(TIME_ADJUSTMENT_LOG_INDEX, TIME_ADJUSTMENT_LOG_LENGTH));
	}

	@Override
	public List getGetTimeLogHistory() {
		// The get-time log occupies bytes 210-239, which is up to five records.
		return getGetTimeLogHistory(getData(GET_TIME_LOG_INDEX, GET_TIME_LOG_LENGTH));
	}

	@Override
	public byte[] getBatteryLogLatest() {
		return getData(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH);
	}

	@Override
	public byte[] getBatteryLogHistory() {
		// The 8-hour battery history is 18 bytes at offset 130.
		return getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX, BATTERY_LOG_EVERY_8H_HISTORY_LENGTH);
	}

	@Override
	public int getSleepTime() {
		// Two little-endian bytes at offset 204, multiplied by 10.
		return getSleepTime(getData(SLEEP_INDEX, SLEEP_LENGTH));
	}

	@Override
	public int[] getBatteryPeakOnWeekLog(CasioLibUtil$DeviceType deviceType) {
		// The temperature logs act as the status arrays, with matching 12-byte and 18-byte
		// lengths.
		return getBatteryPeakOnWeekLog(deviceType, getData(BATTERY_LOG_EVERY_2H_HISTORY_INDEX,
				BATTERY_LOG_EVERY_2H_HISTORY_LENGTH), getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX,
				BATTERY_LOG_EVERY_8H_HISTORY_LENGTH), getData(TEMPERATURE_LOG_EVERY_2H_HISTORY_INDEX,
				TEMPERATURE_LOG_EVERY_2H_HISTORY_LENGTH), getData(TEMPERATURE_LOG_EVERY_8H_HISTORY_INDEX,
				TEMPERATURE_LOG_EVERY_8H_HISTORY_LENGTH));
	}

	@Override
	public int[] getChargePowerTotalOneWeekLog(long currentTimeMillis) {
		// The 8-hour charge log is 36 bytes at offset 166. Today's share depends on the hour
		// passed in.
		return getChargePowerTotalOneWeekLog(getData(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH), currentTimeMillis);
	}

	@Override
	public int[] getChargePowerOneWeekLog() {

		// The 2-hour charge log is 24 bytes at offset 106, and the 8-hour log is 36 bytes at 166.
		return getChargePowerOneWeekLog(getData(CHARGE_POWER_LOG_EVERY_2H_HISTORY_INDEX,
				CHARGE_POWER_LOG_EVERY_2H_HISTORY_LENGTH), getData(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH));
	}

	@Override
	public int getAutoTimeCountOtherBLE() {
		// Only the first two of the four bytes at offset 206 are counted.
		return getAutoTimeCountOtherBLE(getData(AUTO_TIME_LOG_INDEX, AUTO_TIME_LOG_LENGTH));
	}
}
