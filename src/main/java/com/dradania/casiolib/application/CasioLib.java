/*
 * Keeps one process-wide instance whose init fills in the application context, config, and helpers
 * for find-me sound, analytics, optional Firebase remote config, the database, air data, activity
 * lifecycle tracking and DST auto settings. Getters return plain fields, so they give null until
 * init has run, and getFirebase stays null when the config turns Firebase off. Only the database
 * helper is guarded by a lock, which lets deleteDBData replace it while getDBHelper callers wait.
 */
package com.dradania.casiolib.application;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.ServerCheckService;
import com.dradania.casiolib.airdata.cep.CEPServerCheckService;
import com.dradania.casiolib.analytics.Analytics;
import com.dradania.casiolib.firebase.Firebase;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.CasioLibPrefs;

import java.util.HashMap;
import java.util.Map;

public final class CasioLib {
    /** フォルダ名 */
    public static final String FOLDER_NAME = "casiolib";

    private static final CasioLib INSTANCE = new CasioLib();
    
    private Context mApplicationContext;
    private CasioLibConfig mConfig;
    private CasioLibDBHelper mCasioLibDBHelper = null;
    private final Object mCasioLibDBHelperLock = new Object();
    private FindMeHandler mFindMeHandler = null;
    private AirData mAirData;
    private DstAutoRepEnable mDstAutoRepEnable;
    private CasioLibActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    private Analytics mAnalytics;
    @NonNull
    private Firebase mFirebase;

    private CasioLib() {
    }

    public static CasioLib getInstance() {
        return INSTANCE;
    }

    /**
     *
     * @param context コンテキスト
     * @param config 機能制御設定
     */
    public void init(Context context, CasioLibConfig config) {
        
        // The cast needs getApplicationContext to return an Application, which
        // registerActivityLifecycleCallbacks below relies on; otherwise it throws
        // ClassCastException.
        Application applicationContext = (Application) context.getApplicationContext();
        mApplicationContext = applicationContext;
        mConfig = config;

        //初回起動日を設定
        CasioLibPrefs.setFirstTimeBootDate(context);
        // Uses the first preset sound name, so the config must supply at least one.
        mFindMeHandler = new FindMeHandler(applicationContext, mConfig.mPresetSoundFileNames[0]);

        // 【解析】初期化
        mAnalytics = new Analytics(applicationContext);
        mAnalytics.init(config.mGoogleAnalyticsTrackingId);

        // 【Firebase】初期化
        if (config.mUseFirebase) {
            // The watch connection values are read as minutes by
            // WatchConnectionCollectLogSenderService: send 1440 is one day and hold 2880 is two
            // days.
            Map<String, Object> defaults = new HashMap<>();
            defaults.put("accurate_time_collect_enabled", true);
            defaults.put("accurate_time_collect_delay", 180L);
            defaults.put("accurate_time_collect_hold", 20160L);
            defaults.put("accurate_time_collect_period", 180L);
            defaults.put("accurate_time_collect_send", 10080L);
            defaults.put("watch_connection_collect_enabled", true);
            defaults.put("watch_connection_collect_hold", 2880L);
            defaults.put("watch_connection_collect_send", 1440L);

            mFirebase = new Firebase(context);
            mFirebase.init(defaults);
        }

        ServerCheckService.checkAccessTime(applicationContext);
        CEPServerCheckService.checkAccessTime(applicationContext);

        // The helper is created only once, so calling init again keeps the existing database
        // helper.
        synchronized (mCasioLibDBHelperLock) {
            if (mCasioLibDBHelper == null) {
                mCasioLibDBHelper = new CasioLibDBHelper(context);
            }
        }
        mAirData = new AirData();
        mAirData.init(context);

        // Registering the callbacks only once keeps repeated init from double-counting started
        // activities.
        if (mActivityLifecycleCallbacks == null) {
            mActivityLifecycleCallbacks = new CasioLibActivityLifecycleCallbacks(applicationContext);
            applicationContext.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
        
        mDstAutoRepEnable = DstAutoRepEnable.load(applicationContext);
    }

    public CasioLibConfig getConfig() {
        return mConfig;
    }

    public void showOverlay() {

    }

    public void closeOverlay() {

    }

    public void updateOverlayCloseTime() {

    }

    /**
     * Deleting and recreating inside the same lock means no getDBHelper caller receives the helper
     * between the delete and its replacement.
     */
    void deleteDBData() {
        synchronized (mCasioLibDBHelperLock) {
            getDBHelper().deleteAllData();
            mCasioLibDBHelper = new CasioLibDBHelper(mApplicationContext);
        }
    }

    public CasioLibDBHelper getDBHelper() {
        synchronized (mCasioLibDBHelperLock) {
            return mCasioLibDBHelper;
        }
    }

    public Analytics getAnalytics() {
        return mAnalytics;
    }

    public Firebase getFirebase() {
        return mFirebase;
    }

    public AirData getAirData() {
        return mAirData;
    }

    public void showFindMe(boolean start_sound) {
        mFindMeHandler.showFindMe(start_sound);
    }

    public void hideFindMe() {
        mFindMeHandler.hideFindMe();
    }

    public FindMeHandler getFindMeHandler() {
        return mFindMeHandler;
    }

    public DstAutoRepEnable getDstAutoRepEnable() {
        return mDstAutoRepEnable;
    }

    public CasioLibActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return mActivityLifecycleCallbacks;
    }
}
