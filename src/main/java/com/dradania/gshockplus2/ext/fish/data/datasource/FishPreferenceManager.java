/*
 * Stores the fish module's settings in the application's default SharedPreferences under keys
 * prefixed with "fish". Location use is the exception: its key belongs to FishLocationDataSource,
 * so both classes read the same value. Every accessor is static and synchronized on the class and
 * fetches the preferences afresh. Writes go through apply(), which updates memory at once and
 * saves to disk in the background. Readers give fixed defaults when a key was never written.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormatManager;

import java.util.Date;

/**
 * Fish settings kept in the default shared preferences: active watch, demo mode, the watch's
 * time zone offset and clock difference, location use and the first guide dialog.
 */
public class FishPreferenceManager {
    private static final String PREFS_KEY_DEVICE_ID = "fishdevice_id";
    private static final String PREFS_KEY_WATCH_NAME = "fishwatch_name";
    private static final String PREFS_KEY_DEMO_MODE = "fishdemo_mode";
    private static final String PREFS_KEY_UTC_TIME_DIFFERENCE = "fishutc_time_difference";
    private static final String PREFS_KEY_TIME_ZONE_MILLISECONDS = "fishtime_zone_milliseconds";
    private static final String PREFS_KEY_THROUGH_DIALOG_FIRST_GUIDE = "fishthrough_dialog_first_guide";

    /**
     * Looked up on each call rather than held, so the context is read from CommonApplication only
     * when a setting is used.
     */
    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(CommonApplication.getInstance().getApplicationContext());
    }

    static synchronized Integer getActiveDeviceId() {
        SharedPreferences preferences = preferences();
        // contains() is checked first so that a missing id gives null while a stored 0 stays 0.
        return preferences.contains(PREFS_KEY_DEVICE_ID) ? preferences.getInt(PREFS_KEY_DEVICE_ID, 0) : null;
    }

    static synchronized void setActiveDeviceId(int deviceId) {
        preferences().edit().putInt(PREFS_KEY_DEVICE_ID, deviceId).apply();
    }

    static synchronized String getActiveWatchName() {
        return preferences().getString(PREFS_KEY_WATCH_NAME, null);
    }

    public static synchronized void setActiveWatchName(String watchName) {
        preferences().edit().putString(PREFS_KEY_WATCH_NAME, watchName).apply();
    }

    /**
     * Demo mode is off unless it has been written.
     */
    static synchronized boolean isDemoMode() {
        return preferences().getBoolean(PREFS_KEY_DEMO_MODE, false);
    }

    static synchronized void setDemoMode(boolean isDemoMode) {
        preferences().edit().putBoolean(PREFS_KEY_DEMO_MODE, isDemoMode).apply();
    }

    /**
     * The phone's UTC clock minus the watch's, in milliseconds.
     */
    static synchronized long getDiffTime() {
        // 0 until setDiffTime has run, so the two clocks are taken as equal.
        return preferences().getLong(PREFS_KEY_UTC_TIME_DIFFERENCE, 0L);
    }

    static synchronized void setDiffTime(Date watchUtcDate) {
        // The current moment goes through FishDateFormatManager's UTC-0 string and is parsed back
        // before the subtraction. A watch 3 s behind the phone stores about 3000; one ahead stores
        // a negative value.
        Date localTime = FishDateFormatManager.utc0StringToDate(FishDateFormatManager.dateToStringUTC0(new Date()));
        preferences().edit().putLong(PREFS_KEY_UTC_TIME_DIFFERENCE, localTime.getTime() - watchUtcDate.getTime()).apply();
    }

    static synchronized long getTimeZoneMilliseconds() {
        return preferences().getLong(PREFS_KEY_TIME_ZONE_MILLISECONDS, 0L);
    }

    static synchronized void setTimeZoneMilliseconds(long timeZoneMilliseconds) {
        preferences().edit().putLong(PREFS_KEY_TIME_ZONE_MILLISECONDS, timeZoneMilliseconds).apply();
    }

    static synchronized boolean isEnableLocation() {
        // Defaults to true: location is used until it is switched off.
        return preferences().getBoolean(FishLocationDataSource.PREFS_KEY_ENABLE_LOCATION, true);
    }

    static synchronized void setEnableLocation(boolean enableLocation) {
        preferences().edit().putBoolean(FishLocationDataSource.PREFS_KEY_ENABLE_LOCATION, enableLocation).apply();
    }

    static synchronized boolean isFirstGuideDialogThrough() {
        // Defaults to false until it is written.
        return preferences().getBoolean(PREFS_KEY_THROUGH_DIALOG_FIRST_GUIDE, false);
    }

    static synchronized void setFirstGuideDialogThrough(boolean firstGuideDialogThrough) {
        preferences().edit().putBoolean(PREFS_KEY_THROUGH_DIALOG_FIRST_GUIDE, firstGuideDialogThrough).apply();
    }
}
