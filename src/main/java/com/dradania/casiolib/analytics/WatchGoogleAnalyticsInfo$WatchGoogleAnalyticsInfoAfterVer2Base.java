package com.dradania.casiolib.analytics;

import com.dradania.casiolib.ble.common.BleUtil;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/* package */abstract class WatchGoogleAnalyticsInfo$WatchGoogleAnalyticsInfoAfterVer2Base extends WatchGoogleAnalyticsInfo {

	/**
	 * Marks an unwritten byte. The record parsers stop at the first record whose checked bytes
	 * hold this value.
	 */
	protected static final byte INVALID_VALUE = (byte) 0xFF;

	public WatchGoogleAnalyticsInfo$WatchGoogleAnalyticsInfoAfterVer2Base(
			byte[] data) {
		super(data);
	}

	@Override
	public boolean hasWatchStatusData() {
		return true;
	}

	/**
	 * @return 16-bit little-endian sleep count, scaled by 10
	 */
	protected int getSleepTime(byte[] data) {
		Log.d(Log$Tag.BLUETOOTH, "getSleepTime() data=" + CasioLibUtil.toHaxString(data));

		// Example: bytes 0x2C, 0x01 give (44 + 1 * 256) * 10 = 3000. The data must hold at least
		// two bytes.
		return ((data[0] & 0xFF) + (data[1] & 0xFF) * 256) * 10;
	}

	/**
	 * @return peak battery value per day, index 0 is today, -1 if none
	 */
	protected int[] getBatteryPeakOnWeekLog(CasioLibUtil$DeviceType deviceType,
			byte[] log2hours, byte[] log8hours, byte[] status2hours, byte[] status8hours) {

		int[] retArray = new int[7];
		// A day stays -1 when it has no valid reading.
		Arrays.fill(retArray, -1);

		// Today starts from the latest reading, and the 2-hour loop only raises it. The byte is
		// read signed, so 0xFF starts today at -1.
		retArray[0] = getBatteryLogLatest()[0];

		// today, recorded every 2 hours
		Log.d(Log$Tag.BLUETOOTH, "getBatteryPeakOnWeekLog() today data=" + CasioLibUtil.toHaxString(log2hours));
		for (int i = 0; i < log2hours.length; i++) {

			int batteryValue = log2hours[i] & 0xFF;
			// When status arrays are given, they are indexed in step with the logs and must be at
			// least as long. A reading whose status byte the device type rejects is skipped.
			if (status2hours != null && !deviceType.isEnabledBatteryDataOnGoogleAnalytics(status2hours[i])) {
				continue;
			}
			// A 0xFF byte is an empty slot and never counts as a peak.
			if (batteryValue != 0xFF) {
				if (retArray[0] < batteryValue) {
					retArray[0] = batteryValue;
				}
			}

		}

		// previous days, three 8-hour records each
		Log.d(Log$Tag.BLUETOOTH, "getBatteryPeakOnWeekLog() before data=" + CasioLibUtil.toHaxString(log8hours));
		for (int day = 1; day < retArray.length; day++) {
			// Day 1 uses bytes 0-2 and day 6 uses bytes 15-17, so log8hours needs at least 18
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

		Log.d(Log$Tag.BLUETOOTH, "getBatteryPeakOnWeekLog() ret=" + Arrays.toString(retArray));
		return retArray;
	}

	/**
	 * @return total charge power per day, index 0 is today, -1 if none
	 */
	protected int[] getChargePowerTotalOneWeekLog(byte[] data, long currentTimeMillis) {
		final int INVALID = 0xFFFF;

		int[] retArray = new int[7];
		Arrays.fill(retArray, -1);

		byte[] array = data;

		Log.d(Log$Tag.BLUETOOTH, "getChargePowerTotalOneWeekLog() data=" + CasioLibUtil.toHaxString(array));

		// number of 8-hour records already written today
		int hour = TimeCorrectInfo.getCommonCalendarUTC(currentTimeMillis).get(Calendar.HOUR_OF_DAY);
		// Example: at 17:00 the offset is 2, so the first two 2-byte records (bytes 0-3) are
		// today's and day 1 starts at byte 4. The offset is never above 2.
		int offset = hour / 8;

		for (int i = 0; i < offset * 2; i += 2) {
			// Each record is a 16-bit little-endian value.
			int charge = (array[i] & 0xFF) + (array[i + 1] & 0xFF) * 256;

			// Both 0xFFFE and 0xFFFF count as no data.
			if (charge == 0xFFFE || charge == INVALID) {
				continue;
			}

			// A day stays -1 until its first valid record, so a real total of 0 can be told apart
			// from no data.
			if (retArray[0] < 0) {
				retArray[0] = 0;
			}

			retArray[0] += charge;
		}

		for (int day = 1; day < retArray.length; day++) {
			int startIndex = offset * 2 + (day - 1) * 6;
			// Stops once three records no longer fit. With 36 bytes and offset 2, days 1-5 end at
			// byte 33 and day 6 stays -1.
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

		Log.d(Log$Tag.BLUETOOTH, "getChargePowerTotalOneWeekLog() ret=" + Arrays.toString(retArray));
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
		Log.d(Log$Tag.BLUETOOTH, "getChargePowerOneWeekLog() today data=" + CasioLibUtil.toHaxString(log2hours));
		int count = 0;
		// Today's value is the average of the valid 2-hour records. The log is read in pairs, so
		// its length must be even.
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
			// The integer division truncates. Example: records of 100 and 101 average to 100.
			retArray[0] /= count;
		}

		// previous days, three 8-hour records each
		Log.d(Log$Tag.BLUETOOTH, "getChargePowerOneWeekLog() before data=" + CasioLibUtil.toHaxString(log8hours));
		for (int day = 1; day < retArray.length; day++) {
			// Day n uses bytes (n-1)*6 to (n-1)*6+5. Unlike the total, this layout does not shift
			// with the time of day, so log8hours needs 36 bytes.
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
				retArray[day] /= count2;
			}
		}

		Log.d(Log$Tag.BLUETOOTH, "getChargePowerOneWeekLog() ret=" + Arrays.toString(retArray));
		return retArray;
	}

	/**
	 * @return number of set flag bits (bits 0-5 of the first byte, bits 4-5 of the second)
	 */
	protected int getAutoTimeCountOtherBLE(byte[] data) {
		Log.d(Log$Tag.BLUETOOTH, "getAutoTimeCountOtherBLE() data=" + CasioLibUtil.toHaxString(data));

		int retCount = 0;

		byte byteFirst = data[0];
		byte target = 0x1;
		// The result is 0 to 8. Only the first two bytes are read.
		for (int i = 0; i < 6; i++) {
			if (((byteFirst >> i) & target) != 0x00) {
				retCount++;
			}
		}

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

		Log.d(Log$Tag.BLUETOOTH, "getAutoHandsetLog() data=" + CasioLibUtil.toHaxString(array));

		// Records carry no year, so the current time decides which year they fall in.
		Calendar basis = TimeCorrectInfo.getCommonCalendarUTC(TimeCorrectInfo.getInstance().currentTimeMillis());

		int offset = 0;
		// Records are 6 bytes. The loop needs a full record and ends at a month byte of 0xFF, so
		// 30 bytes give at most five records.
		while (offset + 5 < array.length && array[offset] != INVALID_VALUE) {
			// An empty day, hour or hands byte ends the whole list, not just this record.
			if (array[offset + 0 + 1] == INVALID_VALUE || array[offset + 1 + 1] == INVALID_VALUE
					|| array[offset + 4 + 1] == INVALID_VALUE) {
				break;
			}
			WatchGoogleAnalyticsInfo$AutoHandSetInfo info = new WatchGoogleAnalyticsInfo$AutoHandSetInfo();
			// Byte 0 holds the month, byte 1 the day and byte 2 the hour, all in BCD. Byte 5 holds
			// the hands value. Bytes 3 and 4 are not read.
			int month = BleUtil.toIntFromBCD(array[offset + 0]);
			int day = BleUtil.toIntFromBCD(array[offset + 0 + 1]);
			int hour = BleUtil.toIntFromBCD(array[offset + 1 + 1]);
			int autoHandSetHands = array[offset + 4 + 1] & 0xFF;

			Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC();
			// Resetting to zero clears the milliseconds, which set() leaves untouched.
			calendar.setTimeInMillis(0L);
			calendar.set(basis.get(Calendar.YEAR), month - 1, day, hour, 0, 0);

			// the record has no year; a date in the future belongs to last year
			if (calendar.after(basis)) {
				// Example: a 12-31 record read on 01-05 is moved back into the previous year.
				calendar.add(Calendar.YEAR, -1);
			}
			info.mCalendar = calendar;

			info.mAutoHandSetHands = 0;
			// Values 0, 1 and 2 set bit 0, 1 and 2. Any other value leaves the field 0.
			if (autoHandSetHands == 0) {
				info.mAutoHandSetHands |= (1 << 0);
			} else if (autoHandSetHands == 1) {
				info.mAutoHandSetHands |= (1 << 1);
			} else if (autoHandSetHands == 2) {
				info.mAutoHandSetHands |= (1 << 2);
			}

			retList.add(info);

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

		Log.d(Log$Tag.BLUETOOTH, "getGetTimeLogHistory() data=" + CasioLibUtil.toHaxString(array));

		int offset = 0;
		while (offset + 5 < array.length && array[offset] != INVALID_VALUE) {
			// An empty byte in any date or time field ends the whole list.
			if (array[offset + 0 + 1] == INVALID_VALUE || array[offset + 1 + 1] == INVALID_VALUE
					|| array[offset + 2 + 1] == INVALID_VALUE || array[offset + 3 + 1] == INVALID_VALUE) {
				break;
			}
			WatchGoogleAnalyticsInfo$GetTimeLogInfo info = new WatchGoogleAnalyticsInfo$GetTimeLogInfo();

			// Byte 0 is a two-digit BCD year counted from 2000. Month, day, hour and minute
			// follow, and byte 5 holds the flags.
			int year = 2000 + BleUtil.toIntFromBCD(array[offset + 0]);
			int month = BleUtil.toIntFromBCD(array[offset + 0 + 1]);
			int day = BleUtil.toIntFromBCD(array[offset + 1 + 1]);
			int hour = BleUtil.toIntFromBCD(array[offset + 2 + 1]);
			int minute = BleUtil.toIntFromBCD(array[offset + 3 + 1]);
			int flg = array[offset + 4 + 1] & 0xFF;

			Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC();
			calendar.setTimeInMillis(0L);
			calendar.set(year, month - 1, day, hour, minute, 0);

			info.mCalendar = calendar;

			// bit 0 marks success; bits 4 and 5 are GPS, bit 6 is radio
			info.mGpsTimePlaceCount = 0;
			// Example: flags 0x31 give two GPS counts, 0x41 gives one radio count, and 0x70 gives
			// nothing because bit 0 is clear.
			if ((flg & (1 << 4)) != 0x00 && (flg & (1 << 0)) != 0x00) {
				info.mGpsTimePlaceCount++;
			}
			if ((flg & (1 << 5)) != 0x00 && (flg & (1 << 0)) != 0x00) {
				info.mGpsTimePlaceCount++;
			}

			info.mRadioSignalCount = 0;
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
		// A range past the end of the data passes null on to the hex conversion.
		return CasioLibUtil.toHaxStringNoSpace(getData(startIndex, length));
	}
}
