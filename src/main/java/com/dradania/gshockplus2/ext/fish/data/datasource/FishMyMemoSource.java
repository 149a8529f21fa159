/*
 * Remembers whether the reminder screen is being shown for the first time, stored as a boolean in
 * the default SharedPreferences. The single instance also keeps the last value passed to
 * setFirstTime in memory, and isFirstTime prefers that value over the stored one.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;

/**
 * Data リマインダー初期起動設定リポジトリクラス
 */
public class FishMyMemoSource {

    /**
     * リマインダー初期表示系
     */
    private final static String PREFS_KEY_REMINDER_FIRST_TIME = "FISH_REMINDER_FIRST_TIME";
    private final static boolean REMINDER_FIRST_TIME_INIT = true;

    private static FishMyMemoSource sInstance;
    /**
     * Null until setFirstTime is called in this process. After that it answers isFirstTime without
     * reading preferences.
     */
    private Boolean mIsFirstTime = null;
    private SharedPreferences mSharedPreferences;

    public static synchronized FishMyMemoSource getInstance() {
        if (sInstance == null) {
            sInstance = new FishMyMemoSource();
        }
        return sInstance;
    }

    private FishMyMemoSource() {
        Context ctx = CommonApplication.getInstance().getApplicationContext();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Preference 設定
     * リマインダー初期起動設定
     */
    public void setFirstTime(boolean isFirstTime) {
        _Log.d("setEndFirstTime:" + isFirstTime);

        mIsFirstTime = isFirstTime;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFS_KEY_REMINDER_FIRST_TIME, isFirstTime);
        editor.apply();
    }

    /*
     * Preference 取得
     * リマインダー初期起動設定
     */
    public boolean isFirstTime() {
        // 未設定時は保存値（なければ初期値）
        if (mIsFirstTime == null) {
            // Before any set in this process, the saved preference is read. True is assumed when
            // none has ever been saved.
            return mSharedPreferences.getBoolean(PREFS_KEY_REMINDER_FIRST_TIME, REMINDER_FIRST_TIME_INIT);
        }
        return mIsFirstTime;
    }


}
