/*
 * Holds one record as a fixed snapshot: the constructor copies each field of a
 * WatchConnectionCollectLogInfo, and every field is public final, so an item never changes after
 * it is built. Because Strings are immutable and the one long is copied by value, later changes to
 * the info object do not reach an item made earlier. Field names drop the info object's m prefix
 * and use lower camel case, for example mOSVersion becomes osVersion and mBLERssi0 becomes
 * bleRssi0.
 */
package com.dradania.casiolib.analytics;

/**
 * リモートデータベースへ送る時計接続ログの1件.
 */
public class WatchConnectionCollectLogItem {
    /**
     * This is the only numeric field. It sits beside the string collectTime, but the two are
     * copied from separate info fields, so nothing here keeps them in step.
     */
    public final long collectTimeMillis;
    public final String watchId;
    public final String collectTime;
    public final String cityNo;
    public final String deviceBrand;
    public final String deviceManufacturer;
    public final String deviceModel;
    public final String osVersion;
    public final String appName;
    public final String appVersion;
    public final String simOperator;
    public final String networkType;
    public final String connectionType;
    public final String wiFiLinkSpeed;
    public final String airplaneMode;
    public final String wiFiState;
    public final String logType;
    public final String batteryLevel;
    public final String isBatteryCharging;
    public final String clearOSPairingFlag;
    public final String appState;
    public final String clearAppPairingFlag;
    public final String bleConnectType;
    public final String bleWatchModel;
    public final String bleDisconnectedState;
    public final String bleDisconnectedReason;
    public final String bleConnectionTime;
    /**
     * The four RSSI slots are each copied from their own info field, with no count or ordering
     * check between them.
     */
    public final String bleRssi0;
    public final String bleRssi1;
    public final String bleRssi2;
    public final String bleRssi3;
    /**
     * The airData fields are copied as strings like the rest, so any numeric meaning is left to
     * whoever reads them.
     */
    public final String airDataResult;
    public final String airDataWatchVersion;
    public final String airDataAppVersion;
    public final String airDataCategories;
    public final String airDataBatteryLevel;
    public final String airDataTemperature;
    public final String airDataFlashStatus;
    public final String airDataStartStateReason;
    public final String airDataMtuSize;
    public final String airDataRestartSectorCount;

    /**
     * The fields of info are read directly, so a null info throws NullPointerException on the
     * first read. No field is checked, and a null in info becomes a null here.
     */
    public WatchConnectionCollectLogItem(WatchConnectionCollectLogInfo info) {
        collectTimeMillis = info.mCollectTimeMillis;
        watchId = info.mWatchId;
        collectTime = info.mCollectTime;
        cityNo = info.mCityNo;
        deviceBrand = info.mDeviceBrand;
        deviceManufacturer = info.mDeviceManufacturer;
        deviceModel = info.mDeviceModel;
        osVersion = info.mOSVersion;
        appName = info.mAppName;
        appVersion = info.mAppVersion;
        simOperator = info.mSimOperator;
        networkType = info.mNetworkType;
        connectionType = info.mConnectionType;
        wiFiLinkSpeed = info.mWiFiLinkSpeed;
        airplaneMode = info.mAirplaneMode;
        wiFiState = info.mWiFiState;
        logType = info.mLogType;
        batteryLevel = info.mBatteryLevel;
        isBatteryCharging = info.mIsBatteryCharging;
        clearOSPairingFlag = info.mClearOSPairingFlag;
        appState = info.mAppState;
        clearAppPairingFlag = info.mClearAppPairingFlag;
        bleConnectType = info.mBLEConnectType;
        bleWatchModel = info.mBLEWatchModel;
        bleDisconnectedState = info.mBLEDisconnectedState;
        bleDisconnectedReason = info.mBLEDisconnectedReason;
        bleConnectionTime = info.mBLEConnectionTime;
        bleRssi0 = info.mBLERssi0;
        bleRssi1 = info.mBLERssi1;
        bleRssi2 = info.mBLERssi2;
        bleRssi3 = info.mBLERssi3;
        airDataResult = info.mAirDataResult;
        airDataWatchVersion = info.mAirDataWatchVersion;
        airDataAppVersion = info.mAirDataAppVersion;
        airDataCategories = info.mAirDataCategories;
        airDataBatteryLevel = info.mAirDataBatteryLevel;
        airDataTemperature = info.mAirDataTemperature;
        airDataFlashStatus = info.mAirDataFlashStatus;
        airDataStartStateReason = info.mAirDataStartStateReason;
        airDataMtuSize = info.mAirDataMtuSize;
        airDataRestartSectorCount = info.mAirDataRestartSectorCount;
    }
}
