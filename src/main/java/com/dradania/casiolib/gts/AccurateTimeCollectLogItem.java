/*
 * Immutable snapshot of an AccurateTimeCollectLogInfo, built in a single constructor call. Each
 * public final field is assigned once from the matching m-prefixed field of the info, with the
 * same type, so later changes to the info object don't reach an item already built. String fields
 * share the same String instances, which are immutable.
 */
package com.dradania.casiolib.gts;

/**
 * リモートデータベースへ送る時刻補正ログの1件.
 */
public class AccurateTimeCollectLogItem {
    public final long gtsCurrentTimeMillis;
    public final String gtsCurrentTime;
    public final String deviceBrand;
    public final String deviceManufacturer;
    public final String deviceModel;
    public final String osVersion;
    public final String appName;
    public final String appVersion;
    public final int gtsUpdateReason;
    public final String simOperator;
    public final int networkType;
    public final int connectionType;
    public final int wiFiLinkSpeed;
    public final boolean isAutoTime;
    public final boolean isAutoTimeZone;
    public final String timeZoneID;
    public final int cityNo;
    public final String osDiff;
    public final int locationProvider;
    public final long locPastMinutes;
    public final String locDiff;
    public final int gtsUpdateResult;
    public final long offsetPastMinutes;
    public final int ntpDataListNum;
    /**
     * Four fixed round-trip and stratum slots, copied as plain numbers alongside ntpDataListNum.
     */
    public final long ntp1Rtt;
    public final int ntp1Stratum;
    public final long ntp2Rtt;
    public final int ntp2Stratum;
    public final long ntp3Rtt;
    public final int ntp3Stratum;
    public final long ntp4Rtt;
    public final int ntp4Stratum;
    public final boolean hasGpsTime;
    public final long osTimeOffset;
    public final String cacheLocDiff;
    /**
     * The summer-time and battery-charging flags stay int here, as in the info, not boolean.
     */
    public final int isGtsCurrentSummerTime;
    public final int batteryLevel;
    public final int isBatteryCharging;

    /**
     * Copies field by field in declaration order and leaves out mId, so an item carries no id. A
     * null info throws NullPointerException on the first read, before any field is assigned.
     */
    public AccurateTimeCollectLogItem(AccurateTimeCollectLogInfo info) {
        gtsCurrentTimeMillis = info.mGtsCurrentTimeMillis;
        gtsCurrentTime = info.mGtsCurrentTime;
        deviceBrand = info.mDeviceBrand;
        deviceManufacturer = info.mDeviceManufacturer;
        deviceModel = info.mDeviceModel;
        osVersion = info.mOSVersion;
        appName = info.mAppName;
        appVersion = info.mAppVersion;
        gtsUpdateReason = info.mGtsUpdateReason;
        simOperator = info.mSimOperator;
        networkType = info.mNetworkType;
        connectionType = info.mConnectionType;
        wiFiLinkSpeed = info.mWiFiLinkSpeed;
        isAutoTime = info.mIsAutoTime;
        isAutoTimeZone = info.mIsAutoTimeZone;
        timeZoneID = info.mTimeZoneID;
        cityNo = info.mCityNo;
        osDiff = info.mOSDiff;
        locationProvider = info.mLocationProvider;
        locPastMinutes = info.mLocPastMinutes;
        locDiff = info.mLocDiff;
        gtsUpdateResult = info.mGtsUpdateResult;
        offsetPastMinutes = info.mOffsetPastMinutes;
        ntpDataListNum = info.mNtpDataListNum;
        ntp1Rtt = info.mNtp1Rtt;
        ntp1Stratum = info.mNtp1Stratum;
        ntp2Rtt = info.mNtp2Rtt;
        ntp2Stratum = info.mNtp2Stratum;
        ntp3Rtt = info.mNtp3Rtt;
        ntp3Stratum = info.mNtp3Stratum;
        ntp4Rtt = info.mNtp4Rtt;
        ntp4Stratum = info.mNtp4Stratum;
        hasGpsTime = info.mHasGpsTime;
        osTimeOffset = info.mOSTimeOffset;
        cacheLocDiff = info.mCacheLocDiff;
        isGtsCurrentSummerTime = info.mIsGtsCurrentSummerTime;
        batteryLevel = info.mBatteryLevel;
        isBatteryCharging = info.mIsBatteryCharging;
    }
}
