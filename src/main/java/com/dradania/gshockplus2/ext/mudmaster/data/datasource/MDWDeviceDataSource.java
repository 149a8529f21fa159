/*
 * Keeps track of which device is active and stores device records, each an ID and a name, in the
 * default Realm database. The active device ID and watch name are kept through
 * MDWPreferenceManager. Demo mode, read from MDWDemoDataSource, makes most methods return fixed
 * demo values (ID 0, name "DEMO_DEVICE_ID") without touching Realm. Looking a device up by name
 * also makes it the active device. The save methods turn demo mode on or off from the device name
 * before they look anything up.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.util.MDWRealmUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MDWDeviceDataSource {

    /**
     * Demo mode reports this ID as the active device; the demo device is never stored in Realm.
     */
    public static final int DEMO_DEVICE_ID = 0;
    private static final String DB_KEY_DEVICE_ID = "deviceId";
    private static final String DB_KEY_DEVICE_NAME = "name";

    /**
     * 有効になっているデバイスデータの取得.
     *
     * @return 有効になっているデバイスデータ 取得できない場合はnull
     */
    public static MDWDeviceEntity getActiveDeviceEntity() {
        // In demo mode a new, unsaved entity with the demo ID and name is returned.
        if (MDWDemoDataSource.isDemoMode()) {
            MDWDeviceEntity demo = new MDWDeviceEntity();
            demo.setDeviceId(DEMO_DEVICE_ID);
            demo.setName("DEMO_DEVICE_ID");
            return demo;
        }

        // If no device is active or no row matches, findFirst gives null and the field copy below
        // throws. The catch turns that into a null result.
        Integer id = getActiveDeviceId();
        MDWDeviceEntity deviceEntity = new MDWDeviceEntity();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // Select, from where
            MDWDeviceEntity result = realm.where(MDWDeviceEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, (id))
                    .findFirst();

            deviceEntity.setDeviceId(result.getDeviceId());
            deviceEntity.setName(result.getName());
            deviceEntity.setCreated(result.getCreated());
            deviceEntity.setUpdated(result.getUpdated());

        } catch(final Exception e) {
            return null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return deviceEntity;
    }

    /**
     * アクティブなデバイスID取得.
     *
     * @return アクティブなデバイスID null：アクティブなデバイスなし
     */
    public static Integer getActiveDeviceId() {
        // Demo mode takes priority over the stored preference.
        if (MDWDemoDataSource.isDemoMode()) {
            return DEMO_DEVICE_ID;
        }
        return MDWPreferenceManager.getActiveDeviceId();
    }

    /**
     * アクティブなデバイス名取得.
     *
     * @return アクティブなデバイス名 null：アクティブなデバイスなし
     */
    public static String getActiveDeviceName() {
        if (MDWDemoDataSource.isDemoMode()) {
            return "DEMO_DEVICE_ID";
        }

        // A missing row makes result null; the exception this causes is swallowed, so the method
        // returns null.
        Integer id = getActiveDeviceId();
        String deviceName = null;

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // Select, from where
            MDWDeviceEntity result = realm.where(MDWDeviceEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, (id))
                    .findFirst();

            deviceName = result.getName();

        } catch(final Exception e) {
            // No Process
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return deviceName;
    }

    /**
     * アクティブなウォッチ名取得.
     *
     * @return アクティブなウォッチ名 null：アクティブなデバイスなし or ウォッチなし
     */
    public static String getActiveWatchName() {
        return MDWPreferenceManager.getActiveWatchName();
    }

    /**
     * 端末IDの取得.
     *
     * @param name 端末名
     * @return 端末ID 見つからない場合はnull
     */
    public static Integer getDeviceId(String name) {
        // Lookup by name takes the first matching row. If none is found, the exception is
        // swallowed and null is returned.
        if (MDWDemoDataSource.isDemoMode()) {
            return DEMO_DEVICE_ID;
        }

        Integer id = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // Select, from where
            MDWDeviceEntity result = realm.where(MDWDeviceEntity.class)
                    .equalTo(DB_KEY_DEVICE_NAME, name)
                    .findFirst();

            id = result.getDeviceId();
        } catch(final Exception e) {
            // No Process
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        // A successful lookup also makes the found device the active one in preferences, as a side
        // effect.
        if (id != null) {
            MDWPreferenceManager.setActiveDeviceId(id);
        }

        return id;
    }

    /**
     * 端末IDの取得.
     *
     * @param deviceName 端末名
     * @param watchName  選択済みのウォッチ名
     * @return 端末ID 見つからない場合はnull
     */
    public static Integer getDeviceId(String deviceName, String watchName) {
        if (MDWDemoDataSource.isDemoMode()) {
            return DEMO_DEVICE_ID;
        }

        Integer id = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // Select, from where
            MDWDeviceEntity result = realm.where(MDWDeviceEntity.class)
                    .equalTo(DB_KEY_DEVICE_NAME, deviceName)
                    .findFirst();

            id = result.getDeviceId();

        } catch(final Exception e) {
            // No Process
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        // The watch name is only stored when a device was found and watchName is not null. A null
        // watchName leaves the previous watch name in place.
        if (id != null) {
            MDWPreferenceManager.setActiveDeviceId(id);
            if (watchName != null) {
                MDWPreferenceManager.setActiveWatchName(watchName);
            }
        }

        return id;
    }

    /**
     * 端末ID一覧の取得.
     *
     * @return 端末ID一覧
     */
    public static List getDeviceIdList() {
        // Demo mode is not checked here; the list holds the deviceId of every stored row as
        // Integer values. On an error the list may be partial or empty.
        List deviceList = new ArrayList<Integer>();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // Select
            RealmResults<MDWDeviceEntity> results = realm.where(MDWDeviceEntity.class).findAll();

            for (MDWDeviceEntity device : results) {
                deviceList.add(device.getDeviceId());
            }
        } catch(final Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return deviceList;
    }

    /**
     * 同期日時の取得.
     *
     * @return 同期日時 null：アクティブなデバイスなし
     */
    public static Date getLastUpdate() {
        // In demo mode the current system time is returned.
        if (MDWDemoDataSource.isDemoMode()) {
            return new Date();
        }

        Date date = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // Looks up the row of the active device and returns its updated time, or null if there
            // is no such row.
            MDWDeviceEntity result = realm.where(MDWDeviceEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, (getActiveDeviceId()))
                    .findFirst();

            if (result != null) {
                date = result.getUpdated();
            }
        } catch(Exception e) {
            // No Process
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return date;
    }

    /**
     * 端末情報の新規登録(端末 + ウォッチ名).
     *
     * @param deviceName 端末名
     * @param watchName  選択済みのウォッチ名
     * @return 端末ID
     */
    public static int save(String deviceName, String watchName) {
        // The literal name "DEMO_DEVICE_ID" switches demo mode on, and demo ID 0 is returned
        // without storing anything.
        if ("DEMO_DEVICE_ID".equals(deviceName)) {
            MDWDemoDataSource.setDemoMode(true);
            return DEMO_DEVICE_ID;
        }

        // Demo mode must be turned off before the lookup below, because getDeviceId returns the
        // demo ID while demo mode is on.
        MDWDemoDataSource.setDemoMode(false);

        // 同じ名前の端末IDが保存されているかチェック
        Integer deviceId = MDWDeviceDataSource.getDeviceId(deviceName, watchName);
        // An existing device with this name keeps its ID. The lookup has already made it active
        // and stored watchName.
        if (deviceId != null) {
            // 保存されていたらそのまま
            return deviceId;
        }

        // A new ID is created only for names not yet stored. createObject creates the row with
        // this ID as its key inside the transaction.
        deviceId = MDWRealmUtils.getPrimaryNextId(MDWDeviceEntity.class, DB_KEY_DEVICE_ID);

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            MDWDeviceEntity obj = realm.createObject(MDWDeviceEntity.class, deviceId);

            // デバイス登録
            obj.setName(deviceName);
            // created and updated share one timestamp, shifted by the stored diff time, as in the
            // altitude records.
            Date nowDate = new Date(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime());
            obj.setUpdated(nowDate);
            obj.setCreated(nowDate);
            // copyToRealmOrUpdate
            realm.copyToRealmOrUpdate(obj);
            realm.commitTransaction();

            // The new device becomes active only after the commit succeeds.
            MDWPreferenceManager.setActiveDeviceId(deviceId);
            MDWPreferenceManager.setActiveWatchName(watchName);

        } catch(final Exception e) {
            // On failure the transaction is cancelled and the preferences are left unchanged. The
            // ID from getPrimaryNextId is still returned.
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

    /**
     * 端末名の新規登録.
     *
     * @param deviceName 端末名
     * @return 端末ID
     */
    public static int save(String deviceName) {
        // Same steps as the two-argument save, but the active watch name is never touched.
        if ("DEMO_DEVICE_ID".equals(deviceName)) {
            MDWDemoDataSource.setDemoMode(true);
            return DEMO_DEVICE_ID;
        }

        MDWDemoDataSource.setDemoMode(false);

        // 同じ名前の端末IDが保存されているかチェック
        Integer deviceId = MDWDeviceDataSource.getDeviceId(deviceName);
        if (deviceId != null) {
            // 保存されていたらそのまま
            return deviceId;
        }

        deviceId = MDWRealmUtils.getPrimaryNextId(MDWDeviceEntity.class, DB_KEY_DEVICE_ID);

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            MDWDeviceEntity obj = realm.createObject(MDWDeviceEntity.class, deviceId);
            // デバイス登録
            obj.setName(deviceName);
            Date nowDate = new Date(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime());
            obj.setUpdated(nowDate);
            obj.setCreated(nowDate);
            // copyToRealmOrUpdate
            realm.copyToRealmOrUpdate(obj);
            realm.commitTransaction();

            // Only the active device ID is updated after the commit.
            MDWPreferenceManager.setActiveDeviceId(deviceId);

        } catch(final Exception e) {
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

    /**
     * 同期日時の更新.
     * @param date 更新する日付
     */
    public static void setLastUpdate(Date date) {

        // In demo mode there is no stored row to update, so nothing is done.
        if (MDWDemoDataSource.isDemoMode()) {
            return;
        }

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // Select, from where
            MDWDeviceEntity query = realm.where(MDWDeviceEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, (getActiveDeviceId()))
                    .findFirst();

            // エンティティが見つかれば、更新日時を設定して保存する
            if (query != null) {
                // The managed row is changed inside the open transaction. If there is no active
                // device row, the else branch cancels the transaction and nothing is written.
                query.setUpdated(date);

                realm.copyToRealmOrUpdate(query);
                realm.commitTransaction();
            } else {
                realm.cancelTransaction();
            }

        } catch  (Exception e) {
            // Any exception cancels the open transaction and is otherwise ignored.
            if (realm != null) {
                realm.cancelTransaction();
            }
            // No Process
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

    }

}
