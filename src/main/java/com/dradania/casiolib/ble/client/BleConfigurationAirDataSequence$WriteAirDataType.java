package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.AirData$Type;

/**
 * 書き込みAirDataタイプ
 */
enum BleConfigurationAirDataSequence$WriteAirDataType {
    /**
     * Columns are global type, Data Request SP category byte, watch condition bit and timeout in
     * minutes; every timeout here is 0.
     */
    DST_INFO         (AirData$Type.DST_INFO,         (byte) 11, 0, 0),
    WATCH_SOFT       (AirData$Type.WATCH_SOFT,       (byte) 1,  1, 0),
    MAP              (AirData$Type.MAP,              (byte) 7,  2, 0),
    SONY_FIRM        (AirData$Type.SONY_FIRM,        (byte) 9,  3, 0),
    CASIO_FIRM       (AirData$Type.CASIO_FIRM,       (byte) 10, 4, 0),
    BLE_FIRM         (AirData$Type.BLE_FIRM,         (byte) 26, 5, 0);

    private final AirData$Type mType;
    private final int mWatchConditionBit;
    private final int mTimeoutMinute;
    /**
     * Package-visible, and also readable through getDrspCategories.
     */
    final byte mDrspCategories;

    private BleConfigurationAirDataSequence$WriteAirDataType(AirData$Type type, byte categories, int wcBit, int timeout) {
        mType = type;
        mDrspCategories = categories;
        mWatchConditionBit = wcBit;
        mTimeoutMinute = timeout;
    }

    public byte getDrspCategories() {
        return mDrspCategories;
    }
    public AirData$Type getGlobalType() {
        return mType;
    }
    public int getTimeoutMinute() {
        return mTimeoutMinute;
    }
    public int getWatchConditionBit() {
        return mWatchConditionBit;
    }
}
