/*
 * Process-wide singleton over the default SharedPreferences that reads and writes a China debug
 * flag, a time zone offset in milliseconds, and the difference between the device clock and a
 * server UTC time. The clock difference is also cached in memory, with Long.MIN_VALUE meaning not
 * yet loaded; the other values are read from preferences on each call. Writes use apply(), so they
 * reach storage asynchronously.
 */
package com.dradania.gshockplus2.ext.common.data.datasource;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;

import java.util.Date;

/**
 * 設定を保存しておくDataSourceクラスです.
 */
public class HomeSettingSource {
    private static final String TIME_ZONE_MILLISECONDS = "timeZoneMilliseconds";
    public static final String DEBUG_MODE_PLACE_CHINA = "PLACE_CHINA";
    private static final String UTC_TIME_DIFFERENCE = "utctimeDifference";

    private SharedPreferences sharedPreferences;
    private long diffTime = Long.MIN_VALUE;
    private static HomeSettingSource sInstance;

    /**
     * Creates the instance lazily; synchronized so that concurrent first calls still create only
     * one.
     */
    public static synchronized HomeSettingSource getInstance() {
        if (sInstance == null) {
            sInstance = new HomeSettingSource();
        }
        return sInstance;
    }

    private HomeSettingSource() {
        // CommonApplication.getInstance() must already return the application when getInstance()
        // is first called.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                CommonApplication.getInstance().getApplicationContext());
    }

    /**
     * debug値を取得します.
     *
     * @return 中国環境をデバッグする設定をするには、trueに返送する
     */
    public boolean getDebugChina() {
        return sharedPreferences.getBoolean(DEBUG_MODE_PLACE_CHINA, false);
    }

    public long getDiffTime() {
        // Checks the memory cache first, then the stored value, and finally falls back to a
        // default of 0 that is also saved, so later calls skip both lookups. A stored
        // Long.MIN_VALUE is treated as absent.
        if (diffTime != Long.MIN_VALUE) {
            return diffTime;
        }
        diffTime = sharedPreferences.getLong(UTC_TIME_DIFFERENCE, Long.MIN_VALUE);

        if (diffTime != Long.MIN_VALUE) {
            return diffTime;
        }
        diffTime = 0L;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(UTC_TIME_DIFFERENCE, diffTime);
        editor.apply();

        return diffTime;
    }

    public long getTimeZoneMilliseconds() {
        // Returns 0 when never set; unlike the clock difference, this value is not cached.
        return sharedPreferences.getLong(TIME_ZONE_MILLISECONDS, 0L);
    }

    /**
     * debug値を設定します.
     *
     * @param flag debug値
     */
    public void setDebugChina(boolean flag) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(DEBUG_MODE_PLACE_CHINA, flag);
        editor.apply();
    }

    public void setDiffTime(Date serverUTCTime) {
        // Device clock minus server time, in milliseconds. Example: device 1,000,500 and server
        // 1,000,000 give 500, meaning the device is ahead. A null date throws NullPointerException
        // here.
        diffTime = System.currentTimeMillis() - serverUTCTime.getTime();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(UTC_TIME_DIFFERENCE, diffTime);
        editor.apply();
    }

    public void setTimeZoneMilliseconds(long gmtTimeZone) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(TIME_ZONE_MILLISECONDS, gmtTimeZone);
        editor.apply();

    }
}
