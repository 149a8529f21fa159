/*
 * Mutable record of one time-correction update, with one public field per logged value: the update
 * reason and result, device and app identity, network state, OS time settings, location details,
 * four NTP round-trip and stratum pairs, GPS and OS offsets, and battery state.
 * AccurateTimeCollectLogItem copies every field except mId into an immutable snapshot.
 */
package com.dradania.casiolib.gts;

/**
 * 時刻補正(GTS)の更新1回分の記録. 端末のデータベースに貯めてから送ります.
 */
public class AccurateTimeCollectLogInfo {
    public long mId;
    public long mGtsCurrentTimeMillis;
    public String mGtsCurrentTime;
    public String mDeviceBrand;
    public String mDeviceManufacturer;
    public String mDeviceModel;
    public String mOSVersion;
    public String mAppName;
    public String mAppVersion;
    public int mGtsUpdateReason;
    public String mSimOperator;
    public int mNetworkType;
    public int mConnectionType;
    public int mWiFiLinkSpeed;
    public boolean mIsAutoTime;
    public boolean mIsAutoTimeZone;
    public String mTimeZoneID;
    public int mCityNo;
    public String mOSDiff;
    public int mLocationProvider;
    public long mLocPastMinutes;
    public String mLocDiff;
    public int mGtsUpdateResult;
    public long mOffsetPastMinutes;
    public int mNtpDataListNum;
    public long mNtp1Rtt;
    public int mNtp1Stratum;
    public long mNtp2Rtt;
    public int mNtp2Stratum;
    public long mNtp3Rtt;
    public int mNtp3Stratum;
    public long mNtp4Rtt;
    public int mNtp4Stratum;
    public boolean mHasGpsTime;
    public long mOSTimeOffset;
    public String mCacheLocDiff;
    public int mIsGtsCurrentSummerTime;
    public int mBatteryLevel;
    public int mIsBatteryCharging;
}
