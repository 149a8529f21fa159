package com.dradania.casiolib.analytics;

import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one raw analytics record read from the watch. Each subclass maps fixed byte offsets for
 * one layout version. Getters a subclass does not override throw UnsupportedOperationException.
 */
public abstract class WatchGoogleAnalyticsInfo {
	protected final byte[] mData;

	WatchGoogleAnalyticsInfo(byte[] data) {
		// Copies the input, so later writes to the caller's array do not change this record.
		mData = Arrays.copyOf(data, data.length);
	}

	/**
	 * @return copy of the whole data
	 */
	public byte[] getData() {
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
		// Example: with 102 bytes, index 99 and length 1 returns one byte, while index 101 and
		// length 2 returns null.
		if (index + length > mData.length) {
			return null;
		}

		return Arrays.copyOfRange(mData, index, index + length);
	}

	public int getSleepTime() {
		throw new UnsupportedOperationException();
	}

	public byte[] getBatteryLogLatest() {
		throw new UnsupportedOperationException();
	}

	public byte[] getBatteryLogHistory() {
		throw new UnsupportedOperationException();
	}

	public int[] getBatteryPeakOnWeekLog(CasioLibUtil$DeviceType deviceType) {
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
	 * Only the base for version 2 and later layouts overrides this to return true.
	 */
	public boolean hasWatchStatusData() {
		return false;
	}
}
