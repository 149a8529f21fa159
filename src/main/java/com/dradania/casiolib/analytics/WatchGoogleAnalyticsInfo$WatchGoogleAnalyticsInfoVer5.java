package com.dradania.casiolib.analytics;

import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout of the 171-byte record, with no crown, pulse, hand-recovery or hand-position fields.
 * getAutoHandsetLog is not overridden here, so it throws.
 */
public class WatchGoogleAnalyticsInfo$WatchGoogleAnalyticsInfoVer5
		extends WatchGoogleAnalyticsInfo$WatchGoogleAnalyticsInfoAfterVer2Base {

	/** SaveDate*/
	private static final int SAVE_TIME_INDEX = 0;
	/** SaveDate */
	private static final int SAVE_TIME_LENGTH = 5;

	/** AutoReceive */
	private static final int NORMAL_CONNECTION_INDEX = 5;
	/** AutoReceive */
	private static final int NORMAL_CONNECTION_LENGTH = 2;
	
	
	/** Weeklog Latest */
	private static final int BATTERY_LOG_LATEST_INDEX = 7;
	/** Weeklog Latest */
	private static final int BATTERY_LOG_LATEST_LENGTH = 1;

	/** 1WeekTemperature Latest */
	private static final int TEMPERATURE_LOG_LATEST_INDEX = 8;
	/** 1WeekTemperature Latest */
	private static final int TEMPERATURE_LOG_LATEST_LENGTH = 1;

	/** TEMPERATURELOG Latest Reserved */
	private static final int TEMPERATURE_LOG_LATEST_RESERVE_INDEX = 9;
	/** TEMPERATURELOG Latest Reserved */
	private static final int TEMPERATURE_LOG_LATEST_RESERVE_LENGTH = 1;

	/** ChargePower Latest */
	private static final int CHARGE_POWER_LOG_LATEST_INDEX = 10;
	/** ChargePower Latest */
	private static final int CHARGE_POWER_LOG_LATEST_LENGTH = 2;

	/** Weeklog2H */
	private static final int BATTERY_LOG_EVERY_2H_HISTORY_INDEX = 12;
	/** Weeklog2H */
	private static final int BATTERY_LOG_EVERY_2H_HISTORY_LENGTH = 12;
	
	/** 2Weektemperlog */
	private static final int TEMPERATURE_LOG_EVERY_2H_HISTORY_INDEX = 24;
	/** 2Weektemperlog */
	private static final int TEMPERATURE_LOG_EVERY_2H_HISTORY_LENGTH = 12;
	
	/** ChargePowerWeek2H */
	private static final int CHARGE_POWER_LOG_EVERY_2H_HISTORY_INDEX = 36;
	/** ChargePowerWeek2H */
	private static final int CHARGE_POWER_LOG_EVERY_2H_HISTORY_LENGTH = 24;

	/** Weeklog8H */
	private static final int BATTERY_LOG_EVERY_8H_HISTORY_INDEX = 60;
	/** Weeklog8H */
	private static final int BATTERY_LOG_EVERY_8H_HISTORY_LENGTH = 18;
	
	/** 8Weektemperlog */
	private static final int TEMPERATURE_LOG_EVERY_8H_HISTORY_INDEX = 78;
	/** 8Weektemperlog */
	private static final int TEMPERATURE_LOG_EVERY_8H_HISTORY_LENGTH = 18;
	
	/** ChargePowerWeek8H */
	private static final int CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX = 96;
	/** ChargePowerWeek8H */
	private static final int CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH = 36;

	
	/** OtherBLE */
	private static final int AUTO_TIME_LOG_INDEX = 136;
	/** OtherBLE */
	private static final int AUTO_TIME_LOG_LENGTH = 4;

	
	/** Get time log */
	private static final int GET_TIME_LOG_INDEX = 140;
	/** Get time log */
	private static final int GET_TIME_LOG_LENGTH = 30;
	

	/** sleeppingtimer */
	private static final int SLEEP_INDEX = 134;
	/** sleeppingtimer */
	private static final int SLEEP_LENGTH = 2;

	/** Hevy Load Monitor */
	private static final int HEAVY_LOAD_MONITORING_INDEX = 132;
	/** Hevy Load Monitor */
	private static final int HEAVY_LOAD_MONITORING_LENGTH = 1;

	/** Hevy Load Monitor Reserve */
	private static final int HEAVY_LOAD_MONITORING_RESERVE_INDEX = 133;
	/** Hevy Load Monitor Reserve */
	private static final int HEAVY_LOAD_MONITORING_RESERVE_LENGTH = 1;

	/** Time adjustment result */
	private static final int TIME_ADJUSTMENT_LOG_INDEX = 170;
	/** Time adjustment result */
	private static final int TIME_ADJUSTMENT_LOG_LENGTH = 1;

	@Override
	public boolean isEnableDataSize() {
		// Ends with the 1-byte time adjustment result at offset 170.
		return mData.length == 171;
	}

	public WatchGoogleAnalyticsInfo$WatchGoogleAnalyticsInfoVer5(byte[] data) {
		super(data);
	}

	@Override
	public void getJSONData(JSONObject array) throws JSONException {

		// Keys for fields this layout lacks (crown, pulse, hand recovery, hand position) are never
		// written.
		array.accumulate("last_connection_date", toHaxStringForJSON(SAVE_TIME_INDEX, SAVE_TIME_LENGTH));
		array.accumulate("key_connection_count", toHaxStringForJSON(NORMAL_CONNECTION_INDEX, NORMAL_CONNECTION_LENGTH));
		array.accumulate("latest_battery_log", toHaxStringForJSON(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH));
		array.accumulate("latest_temperature_log", toHaxStringForJSON(TEMPERATURE_LOG_LATEST_INDEX, TEMPERATURE_LOG_LATEST_LENGTH));
		array.accumulate("latest_power_generation_log", toHaxStringForJSON(CHARGE_POWER_LOG_LATEST_INDEX,
				CHARGE_POWER_LOG_LATEST_LENGTH));
		array.accumulate("every_two_hours_battery_log", toHaxStringForJSON(BATTERY_LOG_EVERY_2H_HISTORY_INDEX,
				BATTERY_LOG_EVERY_2H_HISTORY_LENGTH));
		array.accumulate("every_two_hours_temperature_log", toHaxStringForJSON(TEMPERATURE_LOG_EVERY_2H_HISTORY_INDEX,
				TEMPERATURE_LOG_EVERY_2H_HISTORY_LENGTH));
		array.accumulate("every_two_hours_power_generation_log", toHaxStringForJSON(CHARGE_POWER_LOG_EVERY_2H_HISTORY_INDEX,
				CHARGE_POWER_LOG_EVERY_2H_HISTORY_LENGTH));
		array.accumulate("every_eight_hours_battery_log", toHaxStringForJSON(BATTERY_LOG_EVERY_8H_HISTORY_INDEX,
				BATTERY_LOG_EVERY_8H_HISTORY_LENGTH));
		array.accumulate("every_eight_hours_temperature_log", toHaxStringForJSON(TEMPERATURE_LOG_EVERY_8H_HISTORY_INDEX,
				TEMPERATURE_LOG_EVERY_8H_HISTORY_LENGTH));
		array.accumulate("every_eight_hours_power_generation_log", toHaxStringForJSON(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH));
		array.accumulate("heavy_load_monitoring_detection_count", toHaxStringForJSON(HEAVY_LOAD_MONITORING_INDEX, HEAVY_LOAD_MONITORING_LENGTH));
		array.accumulate("sleep_count", toHaxStringForJSON(SLEEP_INDEX, SLEEP_LENGTH));
		array.accumulate("auto_time_adjustment_log", toHaxStringForJSON(AUTO_TIME_LOG_INDEX, AUTO_TIME_LOG_LENGTH));
		array.accumulate("manual_time_adjustment_log", toHaxStringForJSON(GET_TIME_LOG_INDEX, GET_TIME_LOG_LENGTH));
		array.accumulate("time_adjustment_result_log", toHaxStringForJSON(TIME_ADJUSTMENT_LOG_INDEX, TIME_ADJUSTMENT_LOG_LENGTH));
		
	}

	@Override
	public List getGetTimeLogHistory() {
		// The get-time log occupies bytes 140-169, which is up to five records.
		return getGetTimeLogHistory(getData(GET_TIME_LOG_INDEX, GET_TIME_LOG_LENGTH));
	}

	@Override
	public byte[] getBatteryLogLatest() {
		return getData(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH);
	}

	@Override
	public byte[] getBatteryLogHistory() {
		// The 8-hour battery history is 18 bytes at offset 60.
		return getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX, BATTERY_LOG_EVERY_8H_HISTORY_LENGTH);
	}

	@Override
	public int getSleepTime() {
		// The sleep count sits at offset 134, after the heavy-load byte and its reserve byte.
		return getSleepTime(getData(SLEEP_INDEX, SLEEP_LENGTH));
	}

	@Override
	public int[] getBatteryPeakOnWeekLog(CasioLibUtil$DeviceType deviceType) {
		// The temperature logs act as the status arrays, index for index with the 12-byte and
		// 18-byte battery logs.
		return getBatteryPeakOnWeekLog(deviceType, getData(BATTERY_LOG_EVERY_2H_HISTORY_INDEX,
				BATTERY_LOG_EVERY_2H_HISTORY_LENGTH), getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX,
				BATTERY_LOG_EVERY_8H_HISTORY_LENGTH), getData(TEMPERATURE_LOG_EVERY_2H_HISTORY_INDEX,
				TEMPERATURE_LOG_EVERY_2H_HISTORY_LENGTH), getData(TEMPERATURE_LOG_EVERY_8H_HISTORY_INDEX,
				TEMPERATURE_LOG_EVERY_8H_HISTORY_LENGTH));
	}

	@Override
	public int[] getChargePowerTotalOneWeekLog(long currentTimeMillis) {
		// The 8-hour charge log is 36 bytes at offset 96, ending at byte 131.
		return getChargePowerTotalOneWeekLog(getData(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH), currentTimeMillis);
	}

	@Override
	public int[] getChargePowerOneWeekLog() {

		// The 2-hour charge log is 24 bytes at offset 36 (12 records), and the 8-hour log is 36
		// bytes at 96.
		return getChargePowerOneWeekLog(getData(CHARGE_POWER_LOG_EVERY_2H_HISTORY_INDEX,
				CHARGE_POWER_LOG_EVERY_2H_HISTORY_LENGTH), getData(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH));
	}

	@Override
	public int getAutoTimeCountOtherBLE() {
		// Only the first two of the four bytes at offset 136 are counted.
		return getAutoTimeCountOtherBLE(getData(AUTO_TIME_LOG_INDEX, AUTO_TIME_LOG_LENGTH));
	}


}
