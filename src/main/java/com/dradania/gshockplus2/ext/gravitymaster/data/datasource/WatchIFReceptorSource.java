/*
 * Static helpers that serve WatchIFReceptor calls by reading and updating Realm data for the
 * current device and two boolean flags in the default SharedPreferences. The device id comes from
 * HomeSettingSource, and every stamp query filters on it and sorts by time descending, so the
 * first result is the newest stamp. sendHomeMenuData and unknownDatafix wrap a device-name update
 * and StampListSource.updatePrcCountryData in one Realm transaction: they commit on success and
 * cancel on any exception. Each method opens its own default Realm and closes it in finally. The
 * preference methods need WatchIFReceptor.gravitymasterApplication to be set before they are
 * called.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class WatchIFReceptorSource {

    /**
     * Key names in the default SharedPreferences; the getters and setters below must use the same
     * key.
     */
    private static final String IS_DEMO_MODE = "IS_DEMO_MODE";
    private static final String IS_FIRST_TIME = "IS_FIRST_TIME";

    /**
     * The "stamps.deviceid" link query matches a group if any stamp in its list belongs to the
     * current device.
     */
    public static boolean existsGroup() {
        Realm realm = Realm.getDefaultInstance();
        try {
            int deviceid = HomeSettingSource.getInstance().getDeviceIdFromEntity();
            RealmResults<GmGroupStampEntity> groups = realm.where(GmGroupStampEntity.class).equalTo("stamps.deviceid", deviceid).findAll();
            return groups.size() > 0;
        } finally {
            realm.close();
        }
    }



    /**
     * Returns false until setDemoMode has stored a value.
     */
    public static boolean getDemoMode() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(WatchIFReceptor.gravitymasterApplication.getApplicationContext());
        return preferences.getBoolean(IS_DEMO_MODE, false);
    }



    /**
     * Returns the stamp id of the newest stamp by time, or 0 when the device has no stamps, so a
     * result of 0 can also mean an empty store.
     */
    public static int getLastStampId() {
        Realm realm = Realm.getDefaultInstance();
        int deviceid = HomeSettingSource.getInstance().getDeviceIdFromEntity();
        try {
            RealmResults<GmMissionStampEntity> stamps = realm.where(GmMissionStampEntity.class).equalTo("deviceid", deviceid).findAllSorted("time", Sort.DESCENDING);
            if(stamps.size() == 0) {
                return 0;
            }


            // The id is read into an int before finally closes the Realm, because managed objects
            // cannot be read once the Realm is closed.
            return stamps.first().getStampId();
        } finally {
            realm.close();
        }
    }

    /**
     * Returns null when the current device has no stamps; otherwise returns the newest stamp
     * wrapped in a model.
     */
    public static MissionStampModel getMissionStampFindFirst() {
        Realm realm = Realm.getDefaultInstance();
        int deviceid = HomeSettingSource.getInstance().getDeviceIdFromEntity();
        try {
            RealmResults<GmMissionStampEntity> stampList = realm.where(GmMissionStampEntity.class).equalTo("deviceid", deviceid).findAllSorted("time", Sort.DESCENDING);
            if (stampList.size() == 0) {
                return null;
            }


            // The model is built from the managed entity while the Realm is still open.
            return new MissionStampModel(stampList.first());
        } finally {
            realm.close();
        }
    }

    /**
     * Defaults to true, so a first launch reads as first time until setFirstTime(false) is stored.
     */
    public static boolean isFirstTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(WatchIFReceptor.gravitymasterApplication.getApplicationContext());
        return preferences.getBoolean(IS_FIRST_TIME, true);
    }

    public static boolean receptacleMissionStamp(WatchIFReceptor.MissionStampDateList list) {
        int connectionType = list.connectionType;
        // Only connection types above 1 are rejected, except 4: for example 0, 1 and 4 pass and 2
        // or 3 fail. A rejected list is not stored.
        if (connectionType > 1 && connectionType != 4) {
            Log.e("Error", "ConnectionType Error!");
            return false;
        }

        LocationTimeSource timeData = new LocationTimeSource();
        timeData.registLocationTime(list);

        return true;
    }

    public static WatchIFReceptor.MissionStamp sendHomeMenuData(String deviceName) {
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            // The transaction covers the device-name update and the country refresh, and a failure
            // in either cancels it.
            realm.beginTransaction();

            HomeSettingSource settingSource = HomeSettingSource.getInstance();
            settingSource.setDeviceName(deviceName);

            StampListSource.updatePrcCountryData();

            MissionStampModel stamp = getMissionStampFindFirst();
            WatchIFReceptor.MissionStamp result = new WatchIFReceptor.MissionStamp();
            // When there are no stamps, latitude, longitude and date keep the defaults of a new
            // MissionStamp.
            if (stamp != null) {
                result.latitude = stamp.getLat();
                result.longitude = stamp.getLon();
                result.date = stamp.getTime();
            }
            // The unknown count is read after updatePrcCountryData, so it reflects the refreshed
            // data.
            result.unknownCount = StampListSource.getUnknownCount();
            realm.commitTransaction();
            return result;
        }
        catch (Exception e) {
            Log.e("Error", "__" + e.getMessage());
            if (realm != null)
                realm.cancelTransaction();
        }
        finally {
            if (realm != null)
                realm.close();
        }

        // Reached only after an exception, so callers get an empty MissionStamp rather than null.
        return new WatchIFReceptor.MissionStamp();
    }

    /**
     * demo is unboxed for putBoolean, so null throws. apply() writes in the background, and reads
     * in this process see the new value at once.
     */
    public static void setDemoMode(Boolean demo) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(WatchIFReceptor.gravitymasterApplication.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_DEMO_MODE, demo);
        editor.apply();
    }

    public static void setFirstTime(Boolean first) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(WatchIFReceptor.gravitymasterApplication.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRST_TIME, first);
        editor.apply();
    }


    /**
     * Reports how many unknown entries the country refresh resolved: for example, 5 unknown before
     * and 2 after gives onGeocodingSuccess(3). Any exception cancels the transaction and reports
     * onGeocodingError(0).
     */
    public static void unknownDatafix(WatchIFReceptor.EXTGravityMasterGeocodingObserver observer, String name) {
        Realm realm = null;

        try
        {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            HomeSettingSource settingSource = HomeSettingSource.getInstance();
            settingSource.setDeviceName(name);

            int unknownCount = StampListSource.getUnknownCount();
            StampListSource.updatePrcCountryData();
            realm.commitTransaction();
            observer.onGeocodingSuccess(unknownCount - StampListSource.getUnknownCount());
        }
        catch (Exception e) {
            Log.e("Error", "__" + e.getMessage());
            if (realm != null)
                realm.cancelTransaction();
            observer.onGeocodingError(0);
        }
        finally {
            if (realm != null)
                realm.close();
        }
    }
}
