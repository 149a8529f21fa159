/*
 * Passes calls from the watch interface layer to static data sources and adds threading where a
 * call needs it. Flags, demo mode and stamp queries go straight to WatchIFReceptorSource.
 * Home-menu data and geocoding fixes run on new background threads and report back through
 * callbacks. The last-point country code is fetched on a thread that the caller waits on, and both
 * home-menu methods first refresh the country code without forcing it. Time and device-name
 * settings go to the HomeSettingSource singleton, the name inside a Realm transaction.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import android.util.Log;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.DemoDataSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GeoDataSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GeoDataSourceOutput;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.HomeSettingSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.WatchIFReceptorSource;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import io.realm.Realm;

import java.util.Date;

public class WatchIFReceptorUseCase {

    WatchIFReceptorUseCaseOutput mOutput;
    String mDeviceIdentifier;

    public static void setDemoMode(boolean demoMode) {WatchIFReceptorSource.setDemoMode(demoMode);}

    public boolean existsGroup() { return WatchIFReceptorSource.existsGroup(); }

    public boolean getDemoMode() {
        return WatchIFReceptorSource.getDemoMode();
    }

    public int getLastStampId() { return WatchIFReceptorSource.getLastStampId(); }

    public void initializeDemoData() {
        DemoDataSource source = new DemoDataSource();
        source.initializeDemoData();
    }

    /**
     * Decides visibility from the geo lookup: a result of exactly "CN" hides it, any other result
     * shows it, and a failed lookup also shows it. The answer reaches output from the callback
     * rather than as a return value.
     */
    public void isDisplayed(final WatchIFReceptor.WatchIFReceptorOutput output) {
        GeoDataSource.getGeoData(new GeoDataSourceOutput() {
            @Override
            public void onSuccessGetGeoData(String result) {
                _Log.d("isDisplayed: " + result);
                boolean isDisplayed = (result.equals("CN")) ? false : true;
                output.setDisplayed(isDisplayed);
            }
            @Override
            public void onErrorGetGeoData(String result) {
                _Log.d("isDisplayed error!: " + result);
                output.setDisplayed(true);
            }
        });
    }

    public boolean isFirstTime() {
        return WatchIFReceptorSource.isFirstTime();
    }

    public boolean receptacleMissionStamp (WatchIFReceptor.MissionStampDateList list) {
        return WatchIFReceptorSource.receptacleMissionStamp(list);
    }

    /**
     * The app time goes to setDiffTime, and zone is read as minutes; the cast truncates zone
     * before the multiply, so 9.0 gives 540000 ms and 5.5 gives 300000 ms.
     */
    public void sendAppDate (Date appTime,double zone) {
        HomeSettingSource.getInstance().setDiffTime(appTime);
        HomeSettingSource.getInstance().setTimeZoneMilliseconds((long)zone* 60000);
    }

    public void sendHomeMenuData(final String identifier , final WatchIFReceptorUseCaseOutput output) {
        // Both are fields, but the worker uses the identifier and output passed to this call, so a
        // second call before then does not change them.
        this.mOutput = output;
        mDeviceIdentifier = identifier;
        CountryCodeDataSource.getAndRefreshCountryCode(false);
        // The worker calls output.setMissionStamp on its own thread; if the lookup throws, the
        // message is logged and output is never called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WatchIFReceptor.MissionStamp missionStamp = WatchIFReceptorSource.sendHomeMenuData(identifier);
                    output.setMissionStamp(missionStamp);
                } catch (Exception e) {
                    Log.e("Error", String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    public String sendLastPointCountryCode(final String identifier) {
        mDeviceIdentifier = identifier;
        CountryCodeDataSource.getAndRefreshCountryCode(false);
        // A one-element array lets the anonymous Runnable store its result, since it can capture
        // only final locals.
        final MissionStampModel[] missionStampModel = {null};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    missionStampModel[0] = WatchIFReceptorSource.getMissionStampFindFirst();
                } catch (Exception e) {
                    Log.e("Error", String.valueOf(e.getMessage()));
                }
            }
        });
        thread.start();
        // Wait for the lookup so its result can be returned
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restoring the interrupt flag keeps the interruption visible to the caller; the
            // holder is then read without waiting, so null may be returned.
            Thread.currentThread().interrupt();
        }

        // Stays null when no stamp was found or the lookup threw.
        String code = null;
        if (missionStampModel[0] != null) {
            Log.d("___", "getCountryCode:" + missionStampModel[0].getCountryCode());
            code = missionStampModel[0].getCountryCode();
        } else {
            Log.d("___", "getCountryCode: null " + code);
        }
        return code;
    }

    /**
     * The HomeSettingSource write runs inside a transaction on the default Realm instance; any
     * exception cancels the transaction, and the instance is closed in every case.
     */
    public void setDeviceName(String name) {
        Realm realm = null;
        try {
            realm  = Realm.getDefaultInstance();
            realm.beginTransaction();
            HomeSettingSource.getInstance().setDeviceName(name);
            realm.commitTransaction();
        } catch (Exception e) {
            if (realm != null) realm.cancelTransaction();
            Log.e("Error", e.getMessage());
        } finally {
            if (realm != null) realm.close();
        }
    }

    public void setFirstTime(boolean isFirstTime) { WatchIFReceptorSource.setFirstTime(isFirstTime); }

    /**
     * Starts the fix on a new thread and returns at once; results reach the caller only through
     * observer, and exceptions are just logged.
     */
    public void unknownDatafix(final WatchIFReceptor.EXTGravityMasterGeocodingObserver observer, final String identifier) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WatchIFReceptorSource.unknownDatafix(observer, identifier);
                } catch (Exception e) {
                    Log.e("Error", String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

}
