/*
 * Holds app settings in the default SharedPreferences behind a lazily created, synchronized
 * singleton. The settings are the selected device id, a clock offset, a time zone offset, the
 * distance unit and a debug location flag. The device id and clock offset are also cached in
 * fields, while the other values are read from preferences on each call. Every setter writes with
 * apply, which updates memory at once and persists in the background.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.util.Date;

public class HomeSettingSource {

    private static final String DEVEICE_ID_NAME = "deviceId";
    private static final String UTC_TIME_DIFFERENCE = "utctimeDifference";
    private static final String TIME_ZONE_MILLISECONDS = "timeZoneMilliseconds";
    private static final String UNIT_SETTING_TYPE = "UnitSettingType";
    private static final String DEBUG_MODE_PLACE_CHINA = "PLACE_CHINA";
    private static HomeSettingSource sInstance;
    /**
     * 0 means no id is cached yet.
     */
    private int deviceId = 0;
    /**
     * Long.MIN_VALUE marks the offset as not yet loaded.
     */
    private long diffTime = Long.MIN_VALUE;
    private SharedPreferences sharedPreferences;

    public static final int UNIT_SETTING_TYPE_KM = 0;
    public static final int UNIT_SETTING_TYPE_MI = 1;

    // コンストラクタ
    private HomeSettingSource() {
        // WatchIFReceptor.gravitymasterApplication must be set before the first getInstance call.
        Context context = WatchIFReceptor.gravitymasterApplication.getApplicationContext();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized HomeSettingSource getInstance() {
        if (sInstance == null) {
            sInstance = new HomeSettingSource();
        }
        return sInstance;
    }

    public int getDeviceIdFromEntity() {
        if (this.deviceId != 0) {
            return this.deviceId;
        }

        // The stored value is not cached here, so later calls read preferences again until
        // setDeviceIdToEntity runs. Returns 0 when no id was ever stored.
        return sharedPreferences.getInt(DEVEICE_ID_NAME, 0);
    }

    public void setDeviceName(String name) {
        DeviceSource deviceSource = new DeviceSource();
        int id = deviceSource.getDeviceId(name);

        // A result of 0 means the name is not registered yet, so it is saved and the new id is
        // used.
        if(id == 0) {
            id = deviceSource.saveAndGetDeviceid(name);
        }
        setDeviceIdToEntity(id);
    }

    public void setDeviceIdToEntity(int id) {
        deviceId = id;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(DEVEICE_ID_NAME, id);
        editor.apply();
    }

    public long getDiffTime() {
        if (diffTime != Long.MIN_VALUE) {
            return diffTime;
        }

        // On the first read with nothing stored, 0 is written so that later reads find a value.
        long diff = sharedPreferences.getLong(UTC_TIME_DIFFERENCE, Long.MIN_VALUE);
        if (diff != Long.MIN_VALUE) {
            diffTime = diff;
        } else {
            diffTime = 0;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(UTC_TIME_DIFFERENCE, diffTime);
            editor.apply();
        }
        return diffTime;
    }

    public void setDiffTime(Date date) {
        // Positive when the phone clock is ahead of the given time: now at 10000 ms and a date at
        // 4000 ms give 6000.
        diffTime = System.currentTimeMillis() - date.getTime();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(UTC_TIME_DIFFERENCE, diffTime);
        editor.apply();
    }

    public long getTimeZoneMilliseconds() {
        return sharedPreferences.getLong(TIME_ZONE_MILLISECONDS, 0);
    }

    public void setTimeZoneMilliseconds(long milliseconds) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(TIME_ZONE_MILLISECONDS, milliseconds);
        editor.apply();
    }

    public int getUnitSettingType() {
        // Defaults to UNIT_SETTING_TYPE_KM when unset.
        return sharedPreferences.getInt(UNIT_SETTING_TYPE, UNIT_SETTING_TYPE_KM);
    }

    public void setUnitSettingType(int type) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UNIT_SETTING_TYPE, type);
        editor.apply();
    }

    public boolean getDebugChina() {
        return sharedPreferences.getBoolean(DEBUG_MODE_PLACE_CHINA, false);
    }

    public void setDebugChina(boolean debugChina) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(DEBUG_MODE_PLACE_CHINA, debugChina);
        editor.apply();
    }
}
