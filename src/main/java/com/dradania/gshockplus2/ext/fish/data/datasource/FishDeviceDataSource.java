/*
 * Keeps Fish device rows in Realm, keyed by deviceId, and mirrors the active device's id and watch
 * name into FishPreferenceManager. save resolves a name to an id, writing a row only for the demo
 * name or a name not yet stored; getDeviceId also makes a found id the active one. The other
 * lookups read the active id from preferences, open a Realm instance per call and close it before
 * returning, except getDevice, which returns a live managed row. In demo mode setLastUpdate writes
 * nothing and getActiveDeviceName answers without a query.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

import com.dradania.gshockplus2.ext.fish.data.entity.FishDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.util.MDWRealmUtils;

import io.realm.Realm;

import java.util.Date;

/**
 * デバイス毎の情報を管理するDataSource
 */
public class FishDeviceDataSource {

    /**
     * Opened whenever an instance is constructed; the static methods do not use it, each opening
     * and closing its own instance.
     */
    Realm realm = Realm.getDefaultInstance();
    public static final int DEMO_DEVICE_ID = 0;
    private static final String DB_KEY_DEVICE_NAME = "name";
    private static final String DB_KEY_DEVICE_ID = "deviceId";

    public static int save(String deviceName) {
        int deviceId;
        // The demo name always maps to id 0 and skips the lookup, so the write below runs on every
        // demo save.
        if ("DEMO_DEVICE_ID".equals(deviceName)) {
            deviceId = DEMO_DEVICE_ID;
            FishPreferenceManager.setActiveDeviceId(deviceId);
            FishPreferenceManager.setActiveWatchName(deviceName);
        } else {
            Integer deviceInDB = getDeviceId(deviceName);
            if (deviceInDB == null) {
                // A new name gets the next id from MDWRealmUtils for the deviceId field, and that
                // id becomes active before its row is written.
                deviceId = MDWRealmUtils.getPrimaryNextId(FishDeviceEntity.class, DB_KEY_DEVICE_ID);
                FishPreferenceManager.setActiveDeviceId(deviceId);
                FishPreferenceManager.setActiveWatchName(deviceName);
            } else {
                deviceId = deviceInDB;
                FishPreferenceManager.setActiveDeviceId(deviceId);
                FishPreferenceManager.setActiveWatchName(deviceName);
                // A known name returns at once, leaving its stored row, including created and
                // updated, unchanged.
                return deviceInDB;
            }
        }

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // createObject inserts a row with this primary key; if one already exists, as on a
            // repeated demo save, Realm throws, the catch cancels the transaction and the id is
            // still returned.
            FishDeviceEntity deviceEntity = realm.createObject(FishDeviceEntity.class, deviceId);
            deviceEntity.setName(deviceName);
            // Both timestamps are shifted back by the home setting's diff in milliseconds: a diff
            // of 60000 stores a time one minute before the current clock.
            Date now = new Date(System.currentTimeMillis() - FishHomeSettingSource.getDiffTime());
            deviceEntity.setUpdated(now);
            deviceEntity.setCreated(now);
            realm.copyToRealmOrUpdate(deviceEntity);
            realm.commitTransaction();
        } catch (Exception e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return deviceId;
    }

    public static Integer getDeviceId(String deviceName) {
        Realm realm = null;
        Integer deviceId = null;
        try {
            realm = Realm.getDefaultInstance();

            // 渡す機種名を条件に登録されている機種情報を取り出す
            FishDeviceEntity fishDeviceEntity = realm.where(FishDeviceEntity.class).equalTo(DB_KEY_DEVICE_NAME, deviceName).findFirst();
            // When no row has the name, findFirst yields null and this call throws; the empty
            // catch turns that into a null return with the active id left as it was.
            deviceId = fishDeviceEntity.getDeviceId();
        } catch (Exception e) {
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        if (deviceId != null) {
            FishPreferenceManager.setActiveDeviceId(deviceId);
        }
        return deviceId;
    }

    public static Integer getActiveDeviceId() {
        return FishPreferenceManager.getActiveDeviceId();
    }

    public static FishDeviceEntity getFishDeviceEntity() {
        Integer deviceId = getActiveDeviceId();

        Realm realm = null;
        // An unmanaged copy is filled so the result stays readable after the Realm instance closes
        // in finally.
        FishDeviceEntity fishDeviceEntity = new FishDeviceEntity();
        try {
            realm = Realm.getDefaultInstance();
            FishDeviceEntity fishDeviceEntityFromDB = realm.where(FishDeviceEntity.class).equalTo(DB_KEY_DEVICE_ID, deviceId).findFirst();
            fishDeviceEntity.setDeviceId(fishDeviceEntityFromDB.getDeviceId());
            fishDeviceEntity.setName(fishDeviceEntityFromDB.getName());
            fishDeviceEntity.setCreated(fishDeviceEntityFromDB.getCreated());
            fishDeviceEntity.setUpdated(fishDeviceEntityFromDB.getUpdated());
        } catch (Exception e) {
            // Any failure, including no row for the active id, returns null; finally still closes
            // the instance.
            return null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return fishDeviceEntity;
    }

    public static void setLastUpdate(Date now) {
        if (FishDemoDataSource.isDemoMode()) return;

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            Integer deviceId = getActiveDeviceId();
            FishDeviceEntity quickCategoryEntity = realm.where(FishDeviceEntity.class).equalTo(DB_KEY_DEVICE_ID, deviceId).findFirst();
            // With no row for the active id the transaction is cancelled instead of committed, so
            // no transaction stays open on a normal return.
            if (quickCategoryEntity != null) {
                quickCategoryEntity.setUpdated(now);
                realm.copyToRealmOrUpdate(quickCategoryEntity);
                realm.commitTransaction();
            } else {
                realm.cancelTransaction();
            }
        } catch (Exception e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    public static String getActiveWatchName() {
        return FishPreferenceManager.getActiveWatchName();
    }

    public static String getActiveDeviceName() {
        if (FishDemoDataSource.isDemoMode()) {
            // Returns the fixed demo name without a Realm query.
            return "DEMO_DEVICE_ID";
        }

        Integer deviceId = getActiveDeviceId();
        String deviceName = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            FishDeviceEntity quickCategoryEntity = realm.where(FishDeviceEntity.class).equalTo(DB_KEY_DEVICE_ID, deviceId).findFirst();
            // A missing row throws here, and the method then returns null.
            deviceName = quickCategoryEntity.getName();
        } catch (Exception e) {
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return deviceName;
    }

    /**
     * Returns the managed row itself, whose Realm instance stays open for the callers that read it
     * or link it to new ports, or null when no device has this name (the instance is then closed).
     */
    public static FishDeviceEntity getDevice(String deviceName) {
        Realm realm = Realm.getDefaultInstance();
        FishDeviceEntity fishDeviceEntity = realm.where(FishDeviceEntity.class).equalTo(DB_KEY_DEVICE_NAME, deviceName).findFirst();
        if (fishDeviceEntity != null) {
            return fishDeviceEntity;
        }
        realm.close();
        return null;
    }
}
