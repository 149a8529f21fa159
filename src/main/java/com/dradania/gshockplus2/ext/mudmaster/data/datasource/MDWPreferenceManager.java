/*
 * Keeps the extension's settings in the default SharedPreferences through one lazily created
 * instance. Each setting has a nullable field that stays null until its first read loads it from
 * storage, and each setter updates the field and writes the new value with apply(). The static
 * methods are synchronized on the class and are the only callers of getInstance, so access to the
 * instance and its caches is serialized. Changing demo mode also reinitializes demo data, and
 * setDiffTime stores the offset between the device clock and a supplied time.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.util.MDWDateFormatManager;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

import java.util.Date;

class MDWPreferenceManager {

    /**
     * Defaults returned when a key has never been written.
     */
    private static final boolean DEBUG_MODE_PLACE_CHINA_INIT = false;
    private static final boolean DEMO_MODE_INIT = false;
    private static final boolean ENABLE_LOCATION_INIT = true;
    private static final boolean THROUGH_DIALOG_INIT_FIRST_GUIDE = false;
    private static final boolean THROUGH_DIALOG_INIT_SHARE_GUIDE = false;

    /**
     * Key strings under which each setting is stored; only the enable-location key is visible
     * outside this class.
     */
    public static final String PREFS_KEY_ENABLE_LOCATION = "mtwenable_location";
    private static final long TIME_ZONE_MILLISECONDS_INIT = 0L;
    private static final String PREFS_KEY_DEMO_MODE = "mtwdemo_mode";
    private static final String PREFS_KEY_THROUGH_DIALOG_FIRST_GUIDE = "mtwthrough_dialog_first_guide";
    private static final String PREFS_KEY_THROUGH_DIALOG_SHARE_GUIDE_STEP_TRACKER = "mtwthrough_dialog_share_guide_step_tracker";
    private static final String PREFS_KEY_THROUGH_DIALOG_SHARE_GUIDE_INTERVAL = "mtwthrough_dialog_share_guide_step_interval";
    private static final String PREFS_KEY_DEVICE_ID = "mtwdevice_id";
    private static final String PREFS_KEY_WATCH_NAME = "mtwwatch_name";
    private static final long UTC_TIME_DIFFERENCE_INIT = 0L;
    private static final String PREFS_KEY_UTC_TIME_DIFFERENCE = "mtwutc_time_difference";
    private static final String PREFS_KEY_TIME_ZONE_MILLISECONDS = "mtwtime_zone_milliseconds";

    /**
     * The single instance, created on first use by getInstance.
     */
    private static MDWPreferenceManager self;

    private final SharedPreferences mPreferences;
    /**
     * 差分時間
     */
    private Long mDiffTime = null;
    /**
     * タイムゾーン時間
     */
    private Long mTimeZoneMilliseconds = null;
    /**
     * Cached values, where null means not yet loaded, so the next getter call reads
     * SharedPreferences.
     */
    private Integer mActiveDeviceId = null;
    private String mActiveWatchName = null;
    private Boolean mFirstGuideDialogThrough = null;
    private Boolean mShareGuideDialogThroughStepTracker = null;
    private Boolean mShareGuideDialogThroughInterval = null;
    private Boolean mDemoMode = null;
    private Boolean mDebugModePlaceChina = null;
    private Boolean mEnableLocation = null;

    /**
     * Takes the application context from MudMasterApplication and falls back to
     * CommonApplication's context when that call throws IllegalStateException.
     */
    private MDWPreferenceManager() {

        Context context = null;

        try {
            context = MudMasterApplication.getApplicationContext();
        } catch (IllegalStateException e) {
            context = CommonApplication.getInstance().getApplicationContext();
        }

        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Demo mode is the only setting loaded eagerly; the others wait for their first getter
        // call.
        mDemoMode = mPreferences.getBoolean(PREFS_KEY_DEMO_MODE, DEMO_MODE_INIT);
    }

    static synchronized Integer getActiveDeviceId() {
        MDWPreferenceManager manager = getInstance();
        return manager.getActiveDeviceIdInternal();
    }

    static synchronized String getActiveWatchName() {
        MDWPreferenceManager manager = getInstance();
        return manager.getActiveWatchNameInternal();
    }

    static synchronized long getDiffTime() {
        MDWPreferenceManager manager = getInstance();
        return manager.getDiffTimeInternal();
    }

    /**
     * Not synchronized itself, but it is called only from the synchronized static methods, so two
     * threads cannot both create an instance.
     */
    private static MDWPreferenceManager getInstance() {
        if (self == null) {
            self = new MDWPreferenceManager();
        }

        return self;
    }

    static synchronized long getTimeZoneMilliseconds() {
        MDWPreferenceManager manager = getInstance();
        return manager.getTimeZoneMillisecondsInternal();
    }

    static synchronized boolean isDemoMode() {
        MDWPreferenceManager manager = getInstance();
        return manager.isDemoModeInternal();
    }

    static synchronized boolean isEnableLocation() {
        MDWPreferenceManager preferenceManager = getInstance();
        return preferenceManager.isEnableLocationInternal();
    }

    static synchronized boolean isFirstGuideDialogThrough() {
        MDWPreferenceManager manager = getInstance();
        return manager.isFirstGuideDialogThroughInternal();
    }

    static synchronized void setActiveDeviceId(int deviceId) {
        MDWPreferenceManager manager = getInstance();
        manager.setActiveDeviceIdInternal(deviceId);
    }

    static synchronized void setActiveWatchName(String watchName) {
        MDWPreferenceManager manager = getInstance();
        manager.setActiveWatchNameInternal(watchName);
    }

    static synchronized void setDemoMode(Boolean isUsedDemoMode) {
        MDWPreferenceManager manager = getInstance();
        manager.setDemoModeInternal(isUsedDemoMode);
    }

    static synchronized void setDiffTime(Date testUtcTimeData) {
        MDWPreferenceManager manager = getInstance();
        manager.setDiffTimeInternal(testUtcTimeData);
    }

    static synchronized void setEnableLocation(boolean enableLocation) {
        MDWPreferenceManager manager = getInstance();
        manager.setEnableLocationInternal(enableLocation);
    }

    static synchronized void setFirstGuideDialogThrough(boolean FirstGuideDialogThrough) {
        MDWPreferenceManager manager = getInstance();
        manager.setFirstGuideDialogThroughInternal(FirstGuideDialogThrough);
    }

    static synchronized void setTimeZoneMilliseconds(long TimeZoneSettingTime) {
        MDWPreferenceManager manager = getInstance();
        manager.setTimeZoneMillisecondsInternal(TimeZoneSettingTime);
    }

    private Integer getActiveDeviceIdInternal() {
        if (mActiveDeviceId == null) {
            // -1 means no device is stored and becomes null. Because a null cache triggers another
            // read, an unset id is read again on every call until setActiveDeviceId stores one.
            int deviceId = mPreferences.getInt(PREFS_KEY_DEVICE_ID, -1);
            mActiveDeviceId = (deviceId == -1) ? null : deviceId;
        }

        return mActiveDeviceId;
    }

    private String getActiveWatchNameInternal() {
        if (mActiveWatchName == null) {
            // An absent name yields "", which is cached, so storage is read only once.
            String watchName = mPreferences.getString(PREFS_KEY_WATCH_NAME, "");
            if (watchName == "") {
                mActiveWatchName = "";
            } else {
                mActiveWatchName = watchName;
            }
        }

        return mActiveWatchName;
    }

    private long getDiffTimeInternal() {
        if (mDiffTime == null) {
            // An absent value yields 0, meaning no offset; every call, cached or not, writes the
            // value to the saved log.
            mDiffTime = mPreferences.getLong(PREFS_KEY_UTC_TIME_DIFFERENCE, UTC_TIME_DIFFERENCE_INIT);
        }

        _Log.saveLog("getDiffTimeInternal:" + mDiffTime);
        return mDiffTime;
    }

    private long getTimeZoneMillisecondsInternal() {
        if (mTimeZoneMilliseconds == null) {
            mTimeZoneMilliseconds = mPreferences.getLong(PREFS_KEY_TIME_ZONE_MILLISECONDS, TIME_ZONE_MILLISECONDS_INIT);
        }

        return mTimeZoneMilliseconds;
    }

    private boolean isDebugChinaInternal() {
        if (mDebugModePlaceChina == null) {
            // Stored under the literal key "PLACE_CHINA", without the prefix the other keys share.
            mDebugModePlaceChina = mPreferences.getBoolean("PLACE_CHINA", DEBUG_MODE_PLACE_CHINA_INIT);
        }

        return mDebugModePlaceChina;
    }

    private boolean isDemoModeInternal() {
        if (mDemoMode == null) {
            mDemoMode = mPreferences.getBoolean(PREFS_KEY_DEMO_MODE, DEMO_MODE_INIT);
        }

        return mDemoMode;
    }

    private boolean isEnableLocationInternal() {
        if (mEnableLocation == null) {
            mEnableLocation = mPreferences.getBoolean(PREFS_KEY_ENABLE_LOCATION, ENABLE_LOCATION_INIT);
        }

        return mEnableLocation;
    }

    private boolean isFirstGuideDialogThroughInternal() {
        if (mFirstGuideDialogThrough == null) {
            mFirstGuideDialogThrough = mPreferences.getBoolean(PREFS_KEY_THROUGH_DIALOG_FIRST_GUIDE, THROUGH_DIALOG_INIT_FIRST_GUIDE);
        }

        return mFirstGuideDialogThrough;
    }

    private void setActiveDeviceIdInternal(int deviceId) {
        mActiveDeviceId = deviceId;
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so later reads see the new value right away.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(PREFS_KEY_DEVICE_ID, deviceId);
        editor.apply();
    }

    private void setActiveWatchNameInternal(String watchName) {
        mActiveWatchName = watchName;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(PREFS_KEY_WATCH_NAME, watchName);
        editor.apply();
    }

    private void setDebugChinaInternal(boolean debugChina) {
        mDebugModePlaceChina = debugChina;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("PLACE_CHINA", debugChina);
        editor.apply();
    }

    private void setDemoModeInternal(Boolean isUsedDemoMode) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // null removes the stored key, so a later read falls back to the default false.
        if (isUsedDemoMode == null) {
            editor.remove(PREFS_KEY_DEMO_MODE);
        } else {
            editor.putBoolean(PREFS_KEY_DEMO_MODE, isUsedDemoMode);
        }

        editor.apply();

        // When the argument differs from the cached value, the cache is replaced and demo data is
        // reinitialized. Passing null sets the cache to null, so the next isDemoMode call reloads
        // from storage.
        if (mDemoMode != isUsedDemoMode) {
            mDemoMode = isUsedDemoMode;
            MDWDemoDataSource.initializeDemoData();
        }
    }

    private void setDiffTimeInternal(Date testUtcTimeData) {
        // Formats the current time as a UTC0 string and parses it back, so the local time used
        // below keeps only what that format keeps.
        Date localTime = MDWDateFormatManager.utc0StringToDate(MDWDateFormatManager.dateToStringUTC0(new Date(System.currentTimeMillis())));

        // The result is positive when the device clock is ahead of the given time: if the round
        // trip yields 12:00:05 and the argument is 12:00:00, the stored difference is 5000 ms. A
        // null argument throws NullPointerException before anything is stored.
        mDiffTime = localTime.getTime() - testUtcTimeData.getTime();

        _Log.saveLog("setDiffTimeInternal:" + mDiffTime);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(PREFS_KEY_UTC_TIME_DIFFERENCE, mDiffTime);
        editor.apply();
    }

    private void setEnableLocationInternal(boolean enableLocation) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // The cache is set before the editor writes, and the write reads its value back from the
        // cache.
        mEnableLocation = enableLocation;
        editor.putBoolean(PREFS_KEY_ENABLE_LOCATION, mEnableLocation);
        editor.apply();
    }

    private void setFirstGuideDialogThroughInternal(boolean FirstGuideDialogThrough) {
        mFirstGuideDialogThrough = FirstGuideDialogThrough;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(PREFS_KEY_THROUGH_DIALOG_FIRST_GUIDE, FirstGuideDialogThrough);
        editor.apply();
    }

    private void setTimeZoneMillisecondsInternal(long TimeZoneMilliseconds) {
        _Log.saveLog("setTimeZoneMillisecondsInternal:" + TimeZoneMilliseconds);
        // The value is logged first and then stored as given, with no range check.
        mTimeZoneMilliseconds = TimeZoneMilliseconds;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(PREFS_KEY_TIME_ZONE_MILLISECONDS, TimeZoneMilliseconds);
        editor.apply();
    }
}
