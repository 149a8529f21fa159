package com.dradania.casiolib.application;

import android.content.Intent;
import android.text.TextUtils;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.ble.client.DstWatchStateValuesCreator;
import com.dradania.casiolib.util.CasioLibUtil;

/**
 * DST with city info.
 */
public class DSTCityInfo {

	public static enum DSTSetting {
		AUTO, DST_ON, DST_OFF
	}

	private final CityInfo mCityInfo;
	private boolean mAuto = false;
	private boolean mDstOn = false;

	private static final String EXTRA_CITY_INFO = "extra_city_info";
	private static final String EXTRA_AUTO = "extra_auto";
	private static final String EXTRA_DST_ON = "extra_dst_on";

	/**
	 * By default the city follows its automatic DST rule, and the manual flag is off.
	 */
	public DSTCityInfo(CityInfo cityInfo) {
		this(cityInfo, true, false);
	}

	public DSTCityInfo(CityInfo cityInfo, boolean auto, boolean dstOn) {
		mCityInfo = cityInfo;
		mAuto = auto;
		mDstOn = dstOn;
	}

	/**
	 * The copy shares the same CityInfo instance, not a duplicate.
	 */
	public DSTCityInfo(DSTCityInfo src) {
		mCityInfo = src.mCityInfo;
		mAuto = src.mAuto;
		mDstOn = src.mDstOn;
	}

	/**
	 * Create DSTCityInfo from intent.
	 * 
	 * @param intent
	 *            intent that stored DSTCityInfo.
	 * @param keyPrefix
	 *            key prefix string for extra value.
	 * @return DSTCityInfo.
	 * @see #saveDataTo(Intent, String)
	 */
	public static DSTCityInfo createFrom(Intent intent, String keyPrefix) {
		// The defaults match the one-argument constructor. Returns null when no city was stored
		// under this prefix.
		CityInfo cityInfo = intent.getParcelableExtra(keyPrefix + EXTRA_CITY_INFO);
		boolean auto = intent.getBooleanExtra(keyPrefix + EXTRA_AUTO, true);
		boolean dstOn = intent.getBooleanExtra(keyPrefix + EXTRA_DST_ON, false);
		return cityInfo == null ? null : new DSTCityInfo(cityInfo, auto, dstOn);
	}

	public CityInfo getCityInfo() {
		return mCityInfo;
	}

	/**
	 * AUTO takes precedence, so mDstOn is ignored while mAuto is true.
	 */
	public DSTSetting getDSTSetting() {
		return mAuto ? DSTSetting.AUTO : (mDstOn ? DSTSetting.DST_ON : DSTSetting.DST_OFF);
	}

	/**
	 * return whether the time is summer time or not.
	 * 
	 * @param timeMillis
	 *            time value in unix time.
	 * @param deviceType
	 *            device type that receives time signal.
	 * @return true if the time is summer time.
	 */
	public boolean isSummerTime(long timeMillis, CasioLibUtil.DeviceType deviceType) {
		// In automatic mode the city's own rule is tried first, then Android's time zone by ID.
		// With neither available, the result is false. In manual mode mDstOn is returned as is.
		if (mAuto && DstWatchStateValuesCreator.isEnableDstRule(mCityInfo.getCityNo())) {
			return mCityInfo.isSummerTime(timeMillis, deviceType);
		} else if (mAuto) {
			if (mCityInfo.getDstRule(deviceType) != 0) {
				return mCityInfo.isSummerTime(timeMillis, deviceType);
			} else if (!TextUtils.isEmpty(mCityInfo.getTimeZoneId())) {
				return mCityInfo.isSummerTimeOnAndroidTimeZone(timeMillis);
			} else {
				return false;
			}
		} else {
			return mDstOn;
		}
	}

	/**
	 * return whether the time is summer time or not.
	 * 
	 * @param deviceType
	 *            device type that receives time signal.
	 * @return true if the time is summer time.
	 */
	public boolean isSummerTime(CasioLibUtil.DeviceType deviceType) {
		// The same resolution order applies as in isSummerTime(long, DeviceType), but for the
		// current time.
		if (mAuto && DstWatchStateValuesCreator.isEnableDstRule(mCityInfo.getCityNo())) {
			return mCityInfo.isSummerTime(deviceType);
		} else if (mAuto) {
			if (mCityInfo.getDstRule(deviceType) != 0) {
				return mCityInfo.isSummerTime(deviceType);
			} else if (!TextUtils.isEmpty(mCityInfo.getTimeZoneId())) {
				return mCityInfo.isSummerTimeOnAndroidTimeZone();
			} else {
				return false;
			}
		} else {
			return mDstOn;
		}
	}

	/**
	 * Save DSTCityInfo data to intent.
	 * 
	 * @param intent
	 *            intent.
	 * @param keyPrefix
	 *            key prefix string that is added to extra value.
	 */
	public void saveDataTo(Intent intent, String keyPrefix) {
		intent.putExtra(keyPrefix + EXTRA_CITY_INFO, mCityInfo);
		intent.putExtra(keyPrefix + EXTRA_AUTO, mAuto);
		intent.putExtra(keyPrefix + EXTRA_DST_ON, mDstOn);
	}

	/**
	 * AUTO leaves mDstOn unchanged. It is unused until DST_ON or DST_OFF overwrite it.
	 */
	public void setDSTSetting(DSTSetting dstSetting) {
		switch (dstSetting) {
		case AUTO:
			mAuto = true;
			break;
		case DST_ON:
			mAuto = false;
			mDstOn = true;
			break;
		case DST_OFF:
			mAuto = false;
			mDstOn = false;
			break;
		default:
			break;
		}
	}
}
