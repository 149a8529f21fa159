package com.dradania.casiolib.ble.client;

import java.util.Arrays;

/**
 * Holds its own copy of the raw watch condition. Each getter decodes that copy through
 * RemoteCasioWatchFeaturesService.
 */
class WatchDataWriter$ConditionDataInfo {
    public int getBatteryLevel() {
        return RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel( this.mWatchConditionValue );
    }

    public int getFlashStatus() {
        return RemoteCasioWatchFeaturesService.getWatchConditionFlashStatus(this.mWatchConditionValue);
    }

    public int getTemperature() {
        return RemoteCasioWatchFeaturesService.getWatchConditionTemperature(this.mWatchConditionValue);
    }

    public boolean isWatchConditionNeedEphemerisData() {
        return RemoteCasioWatchFeaturesService.isWatchConditionNeedEphemerisData(
                this.mWatchConditionValue);
    }

    public void setWatchCondition( byte[] rawWatchCondition ) {
        // The copy keeps later changes to the caller's array out of this info. A null argument
        // throws NullPointerException.
        this.mWatchConditionValue = Arrays.copyOf( rawWatchCondition, rawWatchCondition.length );
    }

    /** 読み込みなどで得た生のWatchCondition。未読込の場合null。 */
    private byte[] mWatchConditionValue;
}
