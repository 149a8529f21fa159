/*
 * Keeps one app-wide flag in the default shared preferences saying whether the reminder is still
 * in its first-time state. The flag reads true until setFirstTime is called. After that call the
 * value is also cached in memory, so later reads on the singleton skip the preferences lookup.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;

public class MDWMyActivitySource {
    private static final String PREFS_KEY_REMINDER_FIRST_TIME = "REMINDER_FIRST_TIME";
    private static final boolean REMINDER_FIRST_TIME_INIT = true;

    private static MDWMyActivitySource sInstance;
    private SharedPreferences mSharedPreferences;
    /**
     * Stays null until setFirstTime runs; while null, isFirstTime falls back to the stored
     * preference or its default of true.
     */
    private Boolean mIsFirstTime;

    private MDWMyActivitySource() {
        this.mIsFirstTime = null;
        this.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CommonApplication.getInstance().getApplicationContext());
    }

    /**
     * Synchronized so concurrent first calls build only one instance; construction needs
     * CommonApplication to be initialised already.
     */
    public static synchronized MDWMyActivitySource getInstance() {
        if (sInstance == null) {
            sInstance = new MDWMyActivitySource();
        }
        return sInstance;
    }

    /**
     * First time checker
     */
    public boolean isFirstTime() {
        Log.d("___","MDWMyActivitySource:" );
        return this.mIsFirstTime != null ? this.mIsFirstTime.booleanValue() :
                this.mSharedPreferences.getBoolean(PREFS_KEY_REMINDER_FIRST_TIME, REMINDER_FIRST_TIME_INIT);
    }

    /**
     * First time setter
     */
    public void setFirstTime(boolean isFirstTime) {
        _Log.d( "setEndFirstTime:"+isFirstTime);
        this.mIsFirstTime = Boolean.valueOf(isFirstTime);
        SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putBoolean(PREFS_KEY_REMINDER_FIRST_TIME, isFirstTime);
        // apply writes in the background, but the cached field already holds the new value, so
        // isFirstTime returns it at once.
        editor.apply();
    }



}
