/*
 * Decodes a raw analytics byte block read from a watch, with one subclass per layout version that
 * fixes the byte offset and length of each field and the total block size. Each getter slices a
 * copy of its range with getData. It then hands the slice to a shared parser in
 * WatchGoogleAnalyticsInfoAfterVer2Base, which turns battery, charge, sleep and time-log bytes
 * into ints, seven-day arrays, or lists of AutoHandSetInfo and GetTimeLogInfo. A getter that a
 * version does not override throws UnsupportedOperationException. getJSONData writes selected
 * fields as hex strings into a caller's JSONObject. isEnableDataSize reports whether the block has
 * the exact length its subclass's layout ends at.
 */
package com.dradania.casiolib.analytics;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.dradania.casiolib.ble.common.BleUtil;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Base of every layout version; it holds the byte block and gives each getter a default that
 * throws, so a subclass only overrides the fields its layout contains.
 */
public abstract class WatchGoogleAnalyticsInfo {
	/**
	 * Private copy of the block; all offsets in the subclasses index into this array, and it is
	 * never handed out directly.
	 */
	protected final byte[] mData;

	WatchGoogleAnalyticsInfo(byte[] data) {
		// Copying here means later changes to the caller's array cannot alter what the getters
		// decode; a null data argument throws here, because data.length is read.
		mData = Arrays.copyOf(data, data.length);
	}

	/**
	 * @return copy of the whole data
	 */
	public byte[] getData() {
		// Returning a copy keeps mData unchanged even if the caller writes into the result.
		return Arrays.copyOf(mData, mData.length);
	}

	/**
	 * @param index
	 *            start position in the data
	 * @param length
	 *            number of bytes
	 * @return copy of the range, or null if it exceeds the data
	 */
	protected byte[] getData(int index, int length) {
		// Only the end of the range is checked: for example, index 240 with length 1 passes on a
		// 241-byte block (241 <= 241) but returns null on a 171-byte one. Callers that pass the
		// result straight to a parser rely on the block being long enough.
		if (index + length > mData.length) {
			return null;
		}

		// copyOfRange excludes its end index, so index + length yields exactly length bytes.
		return Arrays.copyOfRange(mData, index, index + length);
	}

	/**
	 * This and the other throwing getters below are the defaults for layouts that lack the field;
	 * a caller must know its version supports a getter before calling it.
	 */
	public int getSleepTime() {
		throw new UnsupportedOperationException();
	}

	public byte[] getBatteryLogLatest() {
		throw new UnsupportedOperationException();
	}

	public byte[] getBatteryLogHistory() {
		throw new UnsupportedOperationException();
	}

	public int[] getBatteryPeakOnWeekLog(CasioLibUtil.DeviceType deviceType) {
		throw new UnsupportedOperationException();
	}

	public int[] getChargePowerTotalOneWeekLog(long currentTimeMillis) {
		throw new UnsupportedOperationException();
	}

	public int[] getChargePowerOneWeekLog() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @param array
	 * @throws JSONException
	 */
	public void getJSONData(JSONObject array) throws JSONException {
		 throw new UnsupportedOperationException();
	}

	public List getAutoHandsetLog() {
		throw new UnsupportedOperationException();
	}

	public List getGetTimeLogHistory() {
		throw new UnsupportedOperationException();
	}

	public int getAutoTimeCountOtherBLE() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return true if the data has the size expected for this version
	 */
	abstract public boolean isEnableDataSize();

	/**
	 * Only subclasses of WatchGoogleAnalyticsInfoAfterVer2Base return true, except Ver6, which
	 * overrides this back to false.
	 */
	public boolean hasWatchStatusData() {
		return false;
	}

    /* package */static abstract class WatchGoogleAnalyticsInfoAfterVer2Base extends WatchGoogleAnalyticsInfo {

    	/**
    	 * Compared byte-to-byte against array elements, so the signed value of 0xFF (-1) matches
    	 * on both sides without masking.
    	 */
    	protected static final byte INVALID_VALUE = (byte) 0xFF;

    	public WatchGoogleAnalyticsInfoAfterVer2Base(
    			byte[] data) {
    		super(data);
    	}

    	@Override
    	public boolean hasWatchStatusData() {
    		// Every version built on this base reports status data unless it overrides this, as
    		// Ver6 does.
    		return true;
    	}

    	/**
    	 * @return 16-bit little-endian sleep count, scaled by 10
    	 */
    	protected int getSleepTime(byte[] data) {
    		Log.d(Log.Tag.BLUETOOTH, "getSleepTime() data=" + CasioLibUtil.toHaxString(data));

    		// Low byte first, then the high byte times 256, then times 10: bytes {0x34, 0x12} give
    		// 0x1234 = 4660, returned as 46600. The slice must hold at least two bytes.
    		return ((data[0] & 0xFF) + (data[1] & 0xFF) * 256) * 10;
    	}

    	/**
    	 * @return peak battery value per day, index 0 is today, -1 if none
    	 */
    	protected int[] getBatteryPeakOnWeekLog(CasioLibUtil.DeviceType deviceType,
    			byte[] log2hours, byte[] log8hours, byte[] status2hours, byte[] status8hours) {

    		// Seven slots: index 0 is today and 1..6 are the previous days; -1 stays in any slot
    		// that never receives a usable value.
    		int[] retArray = new int[7];
    		Arrays.fill(retArray, -1);

    		// Today starts from the single latest battery byte, so it ends as the larger of that
    		// byte and any usable two-hourly value; if every two-hourly entry is skipped, today
    		// still reports the latest byte.
    		retArray[0] = getBatteryLogLatest()[0];

    		// today, recorded every 2 hours
    		Log.d(Log.Tag.BLUETOOTH, "getBatteryPeakOnWeekLog() today data=" + CasioLibUtil.toHaxString(log2hours));
    		for (int i = 0; i < log2hours.length; i++) {

    			int batteryValue = log2hours[i] & 0xFF;
    			// The status arrays, when given, line up index for index with the logs (12 and 18
    			// bytes in every caller), and the device type decides per status byte whether that
    			// reading counts; null status arrays mean no filtering.
    			if (status2hours != null && !deviceType.isEnabledBatteryDataOnGoogleAnalytics(status2hours[i])) {
    				continue;
    			}
    			// A 0xFF byte is skipped, so it never raises the peak.
    			if (batteryValue != 0xFF) {
    				if (retArray[0] < batteryValue) {
    					retArray[0] = batteryValue;
    				}
    			}

    		}

    		// previous days, three 8-hour records each
    		Log.d(Log.Tag.BLUETOOTH, "getBatteryPeakOnWeekLog() before data=" + CasioLibUtil.toHaxString(log8hours));
    		for (int day = 1; day < retArray.length; day++) {
    			// Each earlier day takes three consecutive 8-hour bytes: day 1 reads 0..2, day 2
    			// reads 3..5, up to day 6 reading 15..17. log8hours therefore needs at least 18
    			// bytes.
    			int startIndex = (day - 1) * 3;
    			for (int i = startIndex; i < startIndex + 3; i++) {
    				int batteryValue = log8hours[i] & 0xFF;
    				if (status8hours != null && !deviceType.isEnabledBatteryDataOnGoogleAnalytics(status8hours[i])) {
    					continue;
    				}
    				if (batteryValue != 0xFF) {
    					if (retArray[day] < batteryValue) {
    						retArray[day] = batteryValue;
    					}
    				}
    			}
    		}

    		Log.d(Log.Tag.BLUETOOTH, "getBatteryPeakOnWeekLog() ret=" + Arrays.toString(retArray));
    		return retArray;
    	}

    	/**
    	 * @return total charge power per day, index 0 is today, -1 if none
    	 */
    	protected int[] getChargePowerTotalOneWeekLog(byte[] data, long currentTimeMillis) {
    		// Two-byte records equal to this or to 0xFFFE are skipped in all three charge parsers.
    		final int INVALID = 0xFFFF;

    		int[] retArray = new int[7];
    		Arrays.fill(retArray, -1);

    		// The 8-hour charge log is read here as 16-bit little-endian records, two bytes each.
    		byte[] array = data;

    		Log.d(Log.Tag.BLUETOOTH, "getChargePowerTotalOneWeekLog() data=" + CasioLibUtil.toHaxString(array));

    		// number of 8-hour records already written today
    		int hour = TimeCorrectInfo.getCommonCalendarUTC(currentTimeMillis).get(Calendar.HOUR_OF_DAY);
    		// The UTC hour decides how many of the newest records belong to today: hours 0-7 give
    		// 0, 8-15 give 1 and 16-23 give 2.
    		int offset = hour / 8;

    		// Sums the first offset records into today; with offset 0, today stays -1.
    		for (int i = 0; i < offset * 2; i += 2) {
    			int charge = (array[i] & 0xFF) + (array[i + 1] & 0xFF) * 256;

    			if (charge == 0xFFFE || charge == INVALID) {
    				continue;
    			}

    			// The first usable record turns the -1 sentinel into 0 before adding, so -1 means
    			// no usable record and 0 means records that summed to zero.
    			if (retArray[0] < 0) {
    				retArray[0] = 0;
    			}

    			retArray[0] += charge;
    		}

    		for (int day = 1; day < retArray.length; day++) {
    			// Earlier days follow today's records, three records (six bytes) each. At 13:00
    			// UTC the offset is 1, so day 1 reads bytes 2..7 and day 5 reads 26..31, while day
    			// 6 would need bytes 32..37.
    			int startIndex = offset * 2 + (day - 1) * 6;
    			// Stops once a day would run past the array; on a 36-byte log this happens for day
    			// 6 when the offset is 1 or 2, leaving that day at -1.
    			if (array.length < startIndex + 6) {
    				break;
    			}

    			for (int i = startIndex; i < startIndex + 6; i += 2) {
    				int charge = (array[i] & 0xFF) + (array[i + 1] & 0xFF) * 256;

    				if (charge == 0xFFFE || charge == INVALID) {
    					continue;
    				}

    				if (retArray[day] < 0) {
    					retArray[day] = 0;
    				}

    				retArray[day] += charge;
    			}
    		}

    		Log.d(Log.Tag.BLUETOOTH, "getChargePowerTotalOneWeekLog() ret=" + Arrays.toString(retArray));
    		return retArray;
    	}

    	/**
    	 * @return average charge power per day, index 0 is today, -1 if none
    	 */
    	protected int[] getChargePowerOneWeekLog(byte[] log2hours, byte[] log8hours) {
    		final int INVALID = 0xFFFF;

    		int[] retArray = new int[7];
    		Arrays.fill(retArray, -1);

    		// today, recorded every 2 hours
    		Log.d(Log.Tag.BLUETOOTH, "getChargePowerOneWeekLog() today data=" + CasioLibUtil.toHaxString(log2hours));
    		// Counts only usable records, so the average divides by the number actually added
    		// rather than by the number of slots.
    		int count = 0;
    		// Twelve two-byte records in the 24-byte two-hour log all count towards today,
    		// regardless of the current hour.
    		for (int i = 0; i < log2hours.length; i += 2) {
    			int charge = (log2hours[i] & 0xFF) + (log2hours[i + 1] & 0xFF) * 256;

    			if (charge == 0xFFFE || charge == INVALID) {
    				continue;
    			}
    			if (retArray[0] < 0) {
    				retArray[0] = 0;
    			}

    			count++;
    			retArray[0] += charge;
    		}
    		if (count > 0) {
    			// Integer division truncates: usable records 100 and 51 with one 0xFFFF between
    			// them sum to 151 over a count of 2, giving 75.
    			retArray[0] /= count;
    		}

    		// previous days, three 8-hour records each
    		Log.d(Log.Tag.BLUETOOTH, "getChargePowerOneWeekLog() before data=" + CasioLibUtil.toHaxString(log8hours));
    		for (int day = 1; day < retArray.length; day++) {
    			// Unlike the total parser, each day here starts at (day - 1) * 6 with no offset
    			// for today, so day 1 reads bytes 0..5 and day 6 reads 30..35 of the 36-byte log.
    			int startIndex = (day - 1) * 6;

    			int count2 = 0;
    			for (int i = startIndex; i < startIndex + 6; i += 2) {
    				int charge = (log8hours[i] & 0xFF) + (log8hours[i + 1] & 0xFF) * 256;

    				if (charge == 0xFFFE || charge == INVALID) {
    					continue;
    				}
    				if (retArray[day] < 0) {
    					retArray[day] = 0;
    				}

    				count2++;
    				retArray[day] += charge;
    			}
    			if (count2 > 0) {
    				// A day with no usable records keeps -1 and is not divided.
    				retArray[day] /= count2;
    			}
    		}

    		Log.d(Log.Tag.BLUETOOTH, "getChargePowerOneWeekLog() ret=" + Arrays.toString(retArray));
    		return retArray;
    	}

    	/**
    	 * @return number of set flag bits (bits 0-5 of the first byte, bits 4-5 of the second)
    	 */
    	protected int getAutoTimeCountOtherBLE(byte[] data) {
    		Log.d(Log.Tag.BLUETOOTH, "getAutoTimeCountOtherBLE() data=" + CasioLibUtil.toHaxString(data));

    		int retCount = 0;

    		byte byteFirst = data[0];
    		byte target = 0x1;
    		// Only shifts 0..5 are tested, so the sign extension of a negative byte under >> never
    		// reaches a tested bit. The result is 0 to 8; for example, 0x05 then 0x30 gives 2 + 2
    		// = 4.
    		for (int i = 0; i < 6; i++) {
    			if (((byteFirst >> i) & target) != 0x00) {
    				retCount++;
    			}
    		}

    		// The second byte counts bits 4 and 5 only; the slice's last two bytes are not read.
    		byteFirst = data[1];
    		if ((byteFirst & 0x10) != 0x00) {
    			retCount++;
    		}
    		if ((byteFirst & 0x20) != 0x00) {
    			retCount++;
    		}

    		return retCount;
    	}

    	/**
    	 * @return list of AutoHandSetInfo, one per 6-byte record
    	 */
    	protected List getAutoHandsetLog(byte[] data) {
    		List retList = new ArrayList();

    		byte[] array = data;

    		Log.d(Log.Tag.BLUETOOTH, "getAutoHandsetLog() data=" + CasioLibUtil.toHaxString(array));

    		// The current time from TimeCorrectInfo, in the common UTC calendar, supplies the year
    		// for records that store none.
    		Calendar basis = TimeCorrectInfo.getCommonCalendarUTC(TimeCorrectInfo.getInstance().currentTimeMillis());

    		int offset = 0;
    		// Needs a full six-byte record (offset + 5 inside the array) and stops at the first
    		// record whose first byte is INVALID_VALUE. A 30-byte slice yields at most five
    		// entries.
    		while (offset + 5 < array.length && array[offset] != INVALID_VALUE) {
    			// A record with an INVALID_VALUE day, hour or hands byte ends the whole scan
    			// instead of being skipped, so later records are not read.
    			if (array[offset + 0 + 1] == INVALID_VALUE || array[offset + 1 + 1] == INVALID_VALUE
    					|| array[offset + 4 + 1] == INVALID_VALUE) {
    				break;
    			}
    			WatchGoogleAnalyticsInfo.AutoHandSetInfo info = new WatchGoogleAnalyticsInfo.AutoHandSetInfo();
    			// Record layout read here: byte 0 month, byte 1 day, byte 2 hour (each decoded by
    			// BleUtil.toIntFromBCD), byte 5 hands code; bytes 3 and 4 are not read.
    			int month = BleUtil.toIntFromBCD(array[offset + 0]);
    			int day = BleUtil.toIntFromBCD(array[offset + 0 + 1]);
    			int hour = BleUtil.toIntFromBCD(array[offset + 1 + 1]);
    			int autoHandSetHands = array[offset + 4 + 1] & 0xFF;

    			Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC();
    			// Resetting to the epoch first clears the milliseconds and other leftover fields
    			// that set(...) does not touch, so minutes, seconds and milliseconds end up zero.
    			calendar.setTimeInMillis(0L);
    			calendar.set(basis.get(Calendar.YEAR), month - 1, day, hour, 0, 0);

    			// the record has no year; a date in the future belongs to last year
    			if (calendar.after(basis)) {
    				// For example, with basis 10 March and a record of 25 December at hour 8, this
    				// year's 25 December lies after the basis and moves back to last year.
    				calendar.add(Calendar.YEAR, -1);
    			}
    			info.mCalendar = calendar;

    			// Hands codes 0, 1 and 2 become bits 0, 1 and 2; any other code leaves the flags
    			// at 0, and the record is still added.
    			info.mAutoHandSetHands = 0;
    			if (autoHandSetHands == 0) {
    				info.mAutoHandSetHands |= (1 << 0);
    			} else if (autoHandSetHands == 1) {
    				info.mAutoHandSetHands |= (1 << 1);
    			} else if (autoHandSetHands == 2) {
    				info.mAutoHandSetHands |= (1 << 2);
    			}

    			retList.add(info);

    			// Records are contiguous with no header, so the next one starts six bytes on.
    			offset += 6;
    		}

    		return retList;
    	}

    	/**
    	 * Counts GPS and radio time acquisitions from the flag byte of each record.
    	 * 
    	 * @return list of GetTimeLogInfo, one per 6-byte record
    	 */
    	protected List getGetTimeLogHistory(byte[] data) {
    		List retList = new ArrayList();

    		byte[] array = data;

    		Log.d(Log.Tag.BLUETOOTH, "getGetTimeLogHistory() data=" + CasioLibUtil.toHaxString(array));

    		int offset = 0;
    		// Same walk as the hand-set log: full six-byte records, stopping at the first
    		// INVALID_VALUE lead byte.
    		while (offset + 5 < array.length && array[offset] != INVALID_VALUE) {
    			// Any INVALID_VALUE in bytes 1 to 4 ends the scan; the flag byte is not checked,
    			// so 0xFF flags still decode.
    			if (array[offset + 0 + 1] == INVALID_VALUE || array[offset + 1 + 1] == INVALID_VALUE
    					|| array[offset + 2 + 1] == INVALID_VALUE || array[offset + 3 + 1] == INVALID_VALUE) {
    				break;
    			}
    			WatchGoogleAnalyticsInfo.GetTimeLogInfo info = new WatchGoogleAnalyticsInfo.GetTimeLogInfo();

    			// Byte 0 is a two-digit year, so 0x24 decodes to 24 and becomes 2024; the date and
    			// time follow in bytes 1 to 4 and the flags in byte 5.
    			int year = 2000 + BleUtil.toIntFromBCD(array[offset + 0]);
    			int month = BleUtil.toIntFromBCD(array[offset + 0 + 1]);
    			int day = BleUtil.toIntFromBCD(array[offset + 1 + 1]);
    			int hour = BleUtil.toIntFromBCD(array[offset + 2 + 1]);
    			int minute = BleUtil.toIntFromBCD(array[offset + 3 + 1]);
    			int flg = array[offset + 4 + 1] & 0xFF;

    			Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC();
    			// Clears milliseconds before set(...), which leaves seconds at 0 and the result in
    			// UTC.
    			calendar.setTimeInMillis(0L);
    			calendar.set(year, month - 1, day, hour, minute, 0);

    			info.mCalendar = calendar;

    			// bit 0 marks success; bits 4 and 5 are GPS, bit 6 is radio
    			info.mGpsTimePlaceCount = 0;
    			// Each source bit counts only together with bit 0: flags 0x31 give two GPS counts
    			// and no radio count, while 0x30 gives none because bit 0 is clear.
    			if ((flg & (1 << 4)) != 0x00 && (flg & (1 << 0)) != 0x00) {
    				info.mGpsTimePlaceCount++;
    			}
    			if ((flg & (1 << 5)) != 0x00 && (flg & (1 << 0)) != 0x00) {
    				info.mGpsTimePlaceCount++;
    			}

    			info.mRadioSignalCount = 0;
    			// Radio adds at most 1, so mRadioSignalCount is 0 or 1 and mGpsTimePlaceCount is 0
    			// to 2.
    			if ((flg & (1 << 6)) != 0x00 && (flg & (1 << 0)) != 0x00) {
    				info.mRadioSignalCount++;
    			}

    			retList.add(info);
    			offset += 6;
    		}

    		return retList;
    	}

    	/**
    	 * @param startIndex
    	 * @param length
    	 * @return hex string of the range without spaces
    	 */
    	protected String toHaxStringForJSON(int startIndex, int length) {
    		// Hex form of a raw slice for getJSONData, built from the same getData copy the
    		// parsers use.
    		return CasioLibUtil.toHaxStringNoSpace(getData(startIndex, length));
    	}
    }

    /**
     * One decoded record from the hand-set log, filled in by getAutoHandsetLog.
     */
    public static class AutoHandSetInfo {

    	/**
    	 * Year comes from the current year, moved back one year if the date would lie in the
    	 * future; the hour is set, with minute, second and millisecond at 0.
    	 */
    	public Calendar mCalendar;

    	/** Bit flags of the hands that were set */
    	public int mAutoHandSetHands;
    }

    /**
     * Layout matches Ver3 byte for byte up to offset 240 but ends there, without the reserve byte
     * or the hand position log; it reports no watch status data.
     */
    public static class WatchGoogleAnalyticsInfoVer6
    		extends WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoAfterVer2Base {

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
    		// 241 is the end of the last field, the time adjustment result at offset 240 with
    		// length 1.
    		return mData.length == 241;
    	}

    	public WatchGoogleAnalyticsInfoVer6(byte[] data) {
    		super(data);
    	}

    	@Override
    	public boolean hasWatchStatusData() {
    		// Overrides the base's true; this is the one version built on
    		// WatchGoogleAnalyticsInfoAfterVer2Base that reports no status data.
    		return false;
    	}
	
    	@Override
    	public void getJSONData(JSONObject array) throws JSONException {

    		// accumulate sets a key on its first use, but turns it into a JSON array if the key
    		// already exists, so calling this twice on one object doubles every value. The two-
    		// and eight-hour temperature logs are not written in this version, though the battery
    		// peak still reads them.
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
    		// The 30-byte get-time log holds up to five six-byte records.
    		return getGetTimeLogHistory(getData(GET_TIME_LOG_INDEX, GET_TIME_LOG_LENGTH));
    	}

    	@Override
    	public byte[] getBatteryLogLatest() {
    		return getData(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH);
    	}

    	@Override
    	public byte[] getBatteryLogHistory() {
    		// The 8-hour battery log, 18 bytes here: six earlier days of three readings each.
    		return getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX, BATTERY_LOG_EVERY_8H_HISTORY_LENGTH);
    	}

    	@Override
    	public int getSleepTime() {
    		return getSleepTime(getData(SLEEP_INDEX, SLEEP_LENGTH));
    	}

    	@Override
    	public int[] getBatteryPeakOnWeekLog(CasioLibUtil.DeviceType deviceType) {
    		// The two temperature ranges go in as the status arrays; each is the same length as
    		// the battery log beside it, so status[i] filters log[i].
    		return getBatteryPeakOnWeekLog(deviceType, getData(BATTERY_LOG_EVERY_2H_HISTORY_INDEX,
    				BATTERY_LOG_EVERY_2H_HISTORY_LENGTH), getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX,
    				BATTERY_LOG_EVERY_8H_HISTORY_LENGTH), getData(TEMPERATURE_LOG_EVERY_2H_HISTORY_INDEX,
    				TEMPERATURE_LOG_EVERY_2H_HISTORY_LENGTH), getData(TEMPERATURE_LOG_EVERY_8H_HISTORY_INDEX,
    				TEMPERATURE_LOG_EVERY_8H_HISTORY_LENGTH));
    	}

    	@Override
    	public int[] getChargePowerTotalOneWeekLog(long currentTimeMillis) {
    		// Only the 8-hour charge log is needed; the caller's time decides how many of its
    		// records count as today.
    		return getChargePowerTotalOneWeekLog(getData(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
    				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH), currentTimeMillis);
    	}

    	@Override
    	public int[] getChargePowerOneWeekLog() {

    		// Averages use the 24-byte two-hour log for today and the 36-byte 8-hour log for
    		// earlier days.
    		return getChargePowerOneWeekLog(getData(CHARGE_POWER_LOG_EVERY_2H_HISTORY_INDEX,
    				CHARGE_POWER_LOG_EVERY_2H_HISTORY_LENGTH), getData(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
    				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH));
    	}

    	@Override
    	public int getAutoTimeCountOtherBLE() {
    		// Four bytes are sliced, but the parser reads only the first two.
    		return getAutoTimeCountOtherBLE(getData(AUTO_TIME_LOG_INDEX, AUTO_TIME_LOG_LENGTH));
    	}
    }

    /**
     * One decoded record from the get-time log, filled in by getGetTimeLogHistory.
     */
    public static class GetTimeLogInfo {

    	/**
    	 * Full UTC date and time from the record, with seconds and milliseconds at 0.
    	 */
    	public Calendar mCalendar;

    	/** GPS */
    	public int mGpsTimePlaceCount;

    	/**
    	 * 1 when flag bits 6 and 0 are both set, otherwise 0.
    	 */
    	public int mRadioSignalCount;

    }

    /**
     * Compact layout with no crown, pulse or posture fields; it is built on the shared parser but
     * has no hand position log, so getAutoHandsetLog still throws.
     */
    public static class WatchGoogleAnalyticsInfoVer5
    		extends WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoAfterVer2Base {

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
    		// 171 is the end of the last field, the time adjustment result at offset 170.
    		return mData.length == 171;
    	}

    	public WatchGoogleAnalyticsInfoVer5(byte[] data) {
    		super(data);
    	}

    	@Override
    	public void getJSONData(JSONObject array) throws JSONException {

    		// Unlike Ver6, both the two-hour and the eight-hour temperature logs are written; the
    		// reserve bytes at offsets 9 and 133 are not.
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
    		return getGetTimeLogHistory(getData(GET_TIME_LOG_INDEX, GET_TIME_LOG_LENGTH));
    	}

    	@Override
    	public byte[] getBatteryLogLatest() {
    		return getData(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH);
    	}

    	@Override
    	public byte[] getBatteryLogHistory() {
    		return getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX, BATTERY_LOG_EVERY_8H_HISTORY_LENGTH);
    	}

    	@Override
    	public int getSleepTime() {
    		return getSleepTime(getData(SLEEP_INDEX, SLEEP_LENGTH));
    	}

    	@Override
    	public int[] getBatteryPeakOnWeekLog(CasioLibUtil.DeviceType deviceType) {
    		// Temperature ranges of 12 and 18 bytes serve as status filters for the battery logs
    		// of matching length.
    		return getBatteryPeakOnWeekLog(deviceType, getData(BATTERY_LOG_EVERY_2H_HISTORY_INDEX,
    				BATTERY_LOG_EVERY_2H_HISTORY_LENGTH), getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX,
    				BATTERY_LOG_EVERY_8H_HISTORY_LENGTH), getData(TEMPERATURE_LOG_EVERY_2H_HISTORY_INDEX,
    				TEMPERATURE_LOG_EVERY_2H_HISTORY_LENGTH), getData(TEMPERATURE_LOG_EVERY_8H_HISTORY_INDEX,
    				TEMPERATURE_LOG_EVERY_8H_HISTORY_LENGTH));
    	}

    	@Override
    	public int[] getChargePowerTotalOneWeekLog(long currentTimeMillis) {
    		return getChargePowerTotalOneWeekLog(getData(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
    				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH), currentTimeMillis);
    	}

    	@Override
    	public int[] getChargePowerOneWeekLog() {

    		return getChargePowerOneWeekLog(getData(CHARGE_POWER_LOG_EVERY_2H_HISTORY_INDEX,
    				CHARGE_POWER_LOG_EVERY_2H_HISTORY_LENGTH), getData(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
    				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH));
    	}

    	@Override
    	public int getAutoTimeCountOtherBLE() {
    		// The sleep field at offset 134 sits between the heavy-load bytes and this four-byte
    		// range at 136.
    		return getAutoTimeCountOtherBLE(getData(AUTO_TIME_LOG_INDEX, AUTO_TIME_LOG_LENGTH));
    	}


    }

    /**
     * Older layout built directly on the base, so hasWatchStatusData stays false and only the two
     * battery getters work; every other getter and getJSONData throw.
     */
    public static class WatchGoogleAnalyticsInfoVer4 extends WatchGoogleAnalyticsInfo {

    	/**
    	 * Byte map of the 28-byte block: save time 0-4, auto receive 5-6, key time 7-8, normal
    	 * connection 9-10, find me 11-12, swap city 13, 8-hour battery log 14-25, latest battery
    	 * 26, heavy load 27.
    	 */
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
	

    	public WatchGoogleAnalyticsInfoVer4(byte[] data) {
    		super(data);
    	}

    	@Override
    	public boolean isEnableDataSize() {
    		// 28 is the end of the heavy-load byte at offset 27.
    		return mData.length == 28;
    	}

    	@Override
    	public byte[] getBatteryLogHistory() {
    		// Twelve bytes here, unlike the 18-byte 8-hour logs of the later layouts.
    		return getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX, BATTERY_LOG_EVERY_8H_HISTORY_LENGTH);
    	}

    	@Override
    	public byte[] getBatteryLogLatest() {
    		return getData(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH);

    	}
    }

    /**
     * Layout built on the shared parser with no temperature logs; it carries a hand position log
     * at offset 212.
     */
    public static class WatchGoogleAnalyticsInfoVer2
    		extends WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoAfterVer2Base {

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
    	/** Reserve */
    	private static final int BATTERY_LOG_LATEST_RESERVE_INDEX = 79;
    	/** Reserve */
    	private static final int BATTERY_LOG_LATEST_RESERVE_LENGTH = 1;

    	/** ChargePower Latest */
    	private static final int CHARGE_POWER_LOG_LATEST_INDEX = 80;
    	/** ChargePower Latest */
    	private static final int CHARGE_POWER_LOG_LATEST_LENGTH = 2;

    	/** Weeklog2H */
    	private static final int BATTERY_LOG_EVERY_2H_HISTORY_INDEX = 82;
    	/** Weeklog2H */
    	private static final int BATTERY_LOG_EVERY_2H_HISTORY_LENGTH = 12;

    	/** ChargePowerWeek2H */
    	private static final int CHARGE_POWER_LOG_EVERY_2H_HISTORY_INDEX = 94;
    	/** ChargePowerWeek2H */
    	private static final int CHARGE_POWER_LOG_EVERY_2H_HISTORY_LENGTH = 24;

    	/** Weeklog8H */
    	private static final int BATTERY_LOG_EVERY_8H_HISTORY_INDEX = 118;
    	/** Weeklog8H */
    	private static final int BATTERY_LOG_EVERY_8H_HISTORY_LENGTH = 18;

    	/** ChargePowerWeek8H */
    	private static final int CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX = 136;
    	/** ChargePowerWeek8H */
    	private static final int CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH = 36;

    	/** Get time log */
    	private static final int GET_TIME_LOG_INDEX = 180;
    	/** Get time log */
    	private static final int GET_TIME_LOG_LENGTH = 30;

    	/** sleeppingtimer */
    	private static final int SLEEP_INDEX = 174;
    	/** sleeppingtimer */
    	private static final int SLEEP_LENGTH = 2;

    	/** Hevy Load Monitor */
    	private static final int HEAVY_LOAD_MONITORING_INDEX = 172;
    	/** Hevy Load Monitor */
    	private static final int HEAVY_LOAD_MONITORING_LENGTH = 1;
    	/** Hand Recover */
    	private static final int HAND_RECOVERY_INDEX = 173;
    	/** Hand Recover */
    	private static final int HAND_RECOVERY_LENGTH = 1;
	
    	/** OtherBLE */
    	private static final int AUTO_TIME_LOG_INDEX = 176;
    	/** OtherBLE */
    	private static final int AUTO_TIME_LOG_LENGTH = 4;
	


    	/** Time adjustment result */
    	private static final int TIME_ADJUSTMENT_LOG_INDEX = 210;
    	/** Time adjustment result */
    	private static final int TIME_ADJUSTMENT_LOG_LENGTH = 1;
    	/** Reserve */
    	private static final int TIME_ADJUSTMENT_LOG_RESERVE_INDEX = 211;
    	/** Reserve */
    	private static final int TIME_ADJUSTMENT_LOG_RESERVE_LENGTH = 1;
	
    	/** Hand position detection */
    	private static final int AUTO_HANDSET_LOG_INDEX = 212;

    	/** Hand position detection */
    	private static final int AUTO_HANDSET_LOG_LENGTH = 30;

    	public WatchGoogleAnalyticsInfoVer2(byte[] data) {
    		super(data);
    	}

    	@Override
    	public void getJSONData(JSONObject array) throws JSONException {
    		// Latest temperature is not written because this layout has no temperature field; the
    		// hand position log comes last.
    		array.accumulate("last_connection_date", toHaxStringForJSON(SAVE_TIME_INDEX, SAVE_TIME_LENGTH));
    		array.accumulate("key_connection_count", toHaxStringForJSON(NORMAL_CONNECTION_INDEX, NORMAL_CONNECTION_LENGTH));
    		array.accumulate("crown_rotation_count", toHaxStringForJSON(CROWN_TURN_INDEX, CROWN_TURN_LENGTH));
    		array.accumulate("adjust_plus_output_count", toHaxStringForJSON(CORRECT_PULSE_OUTPUT_INDEX, CORRECT_PULSE_OUTPUT_LENGTH));
    		array.accumulate("pulse_controller_level_history", toHaxStringForJSON(PARUKON_LEVEL_INDEX, PARUKON_LEVEL_LENGTH));
    		array.accumulate("adjust_mode_count", toHaxStringForJSON(CORRECT_MODE_INDEX, CORRECT_MODE_LENGTH));
    		array.accumulate("latest_battery_log", toHaxStringForJSON(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH));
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
    		array.accumulate("hand_position_detection_log", toHaxStringForJSON(AUTO_HANDSET_LOG_INDEX, AUTO_HANDSET_LOG_LENGTH));
    	}

    	@Override
    	public List getGetTimeLogHistory() {
    		return getGetTimeLogHistory(getData(GET_TIME_LOG_INDEX, GET_TIME_LOG_LENGTH));
    	}

    	@Override
    	public byte[] getBatteryLogLatest() {
    		return getData(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH);
    	}

    	@Override
    	public byte[] getBatteryLogHistory() {
    		return getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX, BATTERY_LOG_EVERY_8H_HISTORY_LENGTH);
    	}

    	@Override
    	public int getSleepTime() {
    		return getSleepTime(getData(SLEEP_INDEX, SLEEP_LENGTH));
    	}

    	@Override
    	public int[] getBatteryPeakOnWeekLog(CasioLibUtil.DeviceType deviceType) {
    		// No temperature ranges exist here, so null status arrays make the peak parser accept
    		// every reading except 0xFF.
    		return getBatteryPeakOnWeekLog(deviceType, getData(BATTERY_LOG_EVERY_2H_HISTORY_INDEX,
    				BATTERY_LOG_EVERY_2H_HISTORY_LENGTH), getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX,
    				BATTERY_LOG_EVERY_8H_HISTORY_LENGTH), null, null);
    	}

    	@Override
    	public List getAutoHandsetLog() {
    		// A 30-byte range, so at most five hand-set records.
    		return getAutoHandsetLog(getData(AUTO_HANDSET_LOG_INDEX, AUTO_HANDSET_LOG_LENGTH));
    	}

    	@Override
    	public int[] getChargePowerTotalOneWeekLog(long currentTimeMillis) {
    		return getChargePowerTotalOneWeekLog(getData(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
    				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH), currentTimeMillis);
    	}

    	@Override
    	public int[] getChargePowerOneWeekLog() {

    		return getChargePowerOneWeekLog(getData(CHARGE_POWER_LOG_EVERY_2H_HISTORY_INDEX,
    				CHARGE_POWER_LOG_EVERY_2H_HISTORY_LENGTH), getData(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
    				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH));
    	}

    	@Override
    	public int getAutoTimeCountOtherBLE() {
    		return getAutoTimeCountOtherBLE(getData(AUTO_TIME_LOG_INDEX, AUTO_TIME_LOG_LENGTH));
    	}

    	@Override
    	public boolean isEnableDataSize() {
    		// 242 is the end of the hand position log, 212 plus 30.
    		return mData.length == 242;
    	}

	
    }

    /**
     * Oldest layout, built directly on the base; only the battery history and latest battery
     * getters are overridden.
     */
    public static class WatchGoogleAnalyticsInfoVer1 extends WatchGoogleAnalyticsInfo {

    	/**
    	 * Byte map of the 102-byte block: save time 0-4, auto receive 5-6, key time 7-8, normal
    	 * connection 9-10, find me 11-12, sleep 13-14, swap city 15, pulse output 16-19, level
    	 * array 20-83, posture 84-85, crown 86, battery log 87-98, latest battery 99, heavy load
    	 * 100, hand recovery 101.
    	 */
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

    	public WatchGoogleAnalyticsInfoVer1(byte[] data) {
    		super(data);
    	}

    	@Override
    	public byte[] getBatteryLogHistory() {
    		// A single 12-byte battery log with no split into two-hour and eight-hour records.
    		return getData(BATTERY_LOG_HISTORY_INDEX, BATTERY_LOG_HISTORY_LENGTH);
    	}

    	@Override
    	public byte[] getBatteryLogLatest() {
    		return getData(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH);

    	}

    	@Override
    	public boolean isEnableDataSize() {
    		// 102 is the end of the hand recovery byte at offset 101.
    		return mData.length == 102;
    	}
    }

    /**
     * Largest layout, built on the shared parser: Ver6's fields plus a reserve byte at 241 and a
     * 30-byte hand position log at 242.
     */
    public static class WatchGoogleAnalyticsInfoVer3
    		extends WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoAfterVer2Base {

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
    	/** Reserve */
    	private static final int TIME_ADJUSTMENT_LOG_RESERVE_INDEX = 241;
    	/** Reserve */
    	private static final int TIME_ADJUSTMENT_LOG_RESERVE_LENGTH = 1;
	
    	/** Hand position detection */
    	private static final int AUTO_HANDSET_LOG_INDEX = 242;

    	/** Hand position detection */
    	private static final int AUTO_HANDSET_LOG_LENGTH = 30;

    	@Override
    	public boolean isEnableDataSize() {
    		// 272 is the end of the hand position log, 242 plus 30.
    		return mData.length == 272;
    	}

    	public WatchGoogleAnalyticsInfoVer3(byte[] data) {
    		super(data);
    	}

    	@Override
    	public void getJSONData(JSONObject array) throws JSONException {

    		// Writes the Ver6 keys plus both temperature logs and the hand position log; each
    		// value is the hex of its raw range.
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
    		array.accumulate("hand_recovery_count", toHaxStringForJSON(HAND_RECOVERY_INDEX,HAND_RECOVERY_LENGTH));
    		array.accumulate("sleep_count", toHaxStringForJSON(SLEEP_INDEX, SLEEP_LENGTH));
    		array.accumulate("auto_time_adjustment_log", toHaxStringForJSON(AUTO_TIME_LOG_INDEX, AUTO_TIME_LOG_LENGTH));
    		array.accumulate("manual_time_adjustment_log", toHaxStringForJSON(GET_TIME_LOG_INDEX, GET_TIME_LOG_LENGTH));
    		array.accumulate("time_adjustment_result_log", toHaxStringForJSON(TIME_ADJUSTMENT_LOG_INDEX, TIME_ADJUSTMENT_LOG_LENGTH));
		
    		array.accumulate("hand_position_detection_log", toHaxStringForJSON(AUTO_HANDSET_LOG_INDEX, AUTO_HANDSET_LOG_LENGTH));
    	}

    	@Override
    	public List getGetTimeLogHistory() {
    		return getGetTimeLogHistory(getData(GET_TIME_LOG_INDEX, GET_TIME_LOG_LENGTH));
    	}

    	@Override
    	public byte[] getBatteryLogLatest() {
    		return getData(BATTERY_LOG_LATEST_INDEX, BATTERY_LOG_LATEST_LENGTH);
    	}

    	@Override
    	public byte[] getBatteryLogHistory() {
    		return getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX, BATTERY_LOG_EVERY_8H_HISTORY_LENGTH);
    	}

    	@Override
    	public int getSleepTime() {
    		return getSleepTime(getData(SLEEP_INDEX, SLEEP_LENGTH));
    	}

    	@Override
    	public int[] getBatteryPeakOnWeekLog(CasioLibUtil.DeviceType deviceType) {
    		// The temperature ranges act as status filters, index for index, for the battery logs
    		// of the same length.
    		return getBatteryPeakOnWeekLog(deviceType, getData(BATTERY_LOG_EVERY_2H_HISTORY_INDEX,
    				BATTERY_LOG_EVERY_2H_HISTORY_LENGTH), getData(BATTERY_LOG_EVERY_8H_HISTORY_INDEX,
    				BATTERY_LOG_EVERY_8H_HISTORY_LENGTH), getData(TEMPERATURE_LOG_EVERY_2H_HISTORY_INDEX,
    				TEMPERATURE_LOG_EVERY_2H_HISTORY_LENGTH), getData(TEMPERATURE_LOG_EVERY_8H_HISTORY_INDEX,
    				TEMPERATURE_LOG_EVERY_8H_HISTORY_LENGTH));
    	}

    	@Override
    	public int[] getChargePowerTotalOneWeekLog(long currentTimeMillis) {
    		return getChargePowerTotalOneWeekLog(getData(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
    				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH), currentTimeMillis);
    	}

    	@Override
    	public int[] getChargePowerOneWeekLog() {

    		return getChargePowerOneWeekLog(getData(CHARGE_POWER_LOG_EVERY_2H_HISTORY_INDEX,
    				CHARGE_POWER_LOG_EVERY_2H_HISTORY_LENGTH), getData(CHARGE_POWER_LOG_EVERY_8H_HISTORY_INDEX,
    				CHARGE_POWER_LOG_EVERY_8H_HISTORY_LENGTH));
    	}

    	@Override
    	public int getAutoTimeCountOtherBLE() {
    		return getAutoTimeCountOtherBLE(getData(AUTO_TIME_LOG_INDEX, AUTO_TIME_LOG_LENGTH));
    	}

    	@Override
    	public List getAutoHandsetLog() {
    		// Up to five hand-set records from the 30 bytes at offset 242; a record whose month
    		// byte is INVALID_VALUE ends the list early.
    		return getAutoHandsetLog(getData(AUTO_HANDSET_LOG_INDEX, AUTO_HANDSET_LOG_LENGTH));
    	}
    }
}
