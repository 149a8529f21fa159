/*
 * Tracks started activities to detect when the app as a whole enters the foreground or background,
 * and remembers the resumed activity. On foreground, auto-update prefs may turn auto connect off
 * and set low-latency scanning; on background they turn auto connect on and set low-power
 * scanning. Each change reloads the scan connector of the registered GattClientService, if any.
 * The counter relies on balanced start and stop callbacks; CasioLib.init registers this object
 * with the Application once.
 */
package com.dradania.casiolib.application;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Bundle;

import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.Log;

public class CasioLibActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final Context mContext;
    private GattClientService mGattClientService = null;
    private int mStartedActivityCount = 0;
    private Activity mCurrentActivity = null;

    public CasioLibActivityLifecycleCallbacks(Context context) {
        mContext = context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the 0 to 1 transition counts as entering the foreground.
        mStartedActivityCount++;
        if (mStartedActivityCount == 1) {
            onApplicationForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clearing only when the same activity pauses keeps a pause of another activity from
        // erasing a newer current one.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    /**
     * @return 前面にあるActivity。無い場合はnull
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivityCount--;
        // Only the 1 to 0 transition counts as background; switching from A to B starts B (count
        // 2) before A stops (count 1), so no background event fires.
        if (mStartedActivityCount == 0) {
            onApplicationBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public boolean isApplicationInForeground() {
        return mStartedActivityCount > 0;
    }

    private void onApplicationForeground() {
        Log.d(Log.Tag.USER, "onApplicationForeground()");
        if (CasioLibPrefs.isEnableAutoUpdateConnectMode(mContext)) {
            CasioLibPrefs.setUseAutoConnect(mContext, false);
            // With both auto-update prefs on, the scan connector is reloaded twice in one
            // transition.
            if (mGattClientService != null) {
                mGattClientService.reloadScanConnector();
            }
        }
        if (CasioLibPrefs.isEnableAutoUpdateScanMode(mContext)) {
            CasioLibPrefs.setScanMode(mContext, ScanSettings.SCAN_MODE_LOW_LATENCY);
            if (mGattClientService != null) {
                mGattClientService.reloadScanConnector();
            }
        }
        // Always-on updating is started here only; the background path does not stop it.
        if (mGattClientService != null) { // サービスがある場合は、必要に応じて常時更新を開始する。
            mGattClientService.getCountryJudgmentServer().startAlwaysUpdateIfNeeded();
        }
    }

    private void onApplicationBackground() {
        Log.d(Log.Tag.USER, "onApplicationBackground()");
        if (CasioLibPrefs.isEnableAutoUpdateConnectMode(mContext)) {
            CasioLibPrefs.setUseAutoConnect(mContext, true);
            if (mGattClientService != null) {
                mGattClientService.reloadScanConnector();
            }
        }
        if (CasioLibPrefs.isEnableAutoUpdateScanMode(mContext)) {
            CasioLibPrefs.setScanMode(mContext, ScanSettings.SCAN_MODE_LOW_POWER);
            if (mGattClientService != null) {
                mGattClientService.reloadScanConnector();
            }
        }
    }

    /**
     * Until a service is set, transitions only update prefs.
     */
    public void setGattClientService(GattClientService gattClientService) {
        mGattClientService = gattClientService;
    }
}
