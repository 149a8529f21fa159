/*
 * Reads and writes altitude measurements in the default Realm database, each tied to a device ID
 * and a measurement time. Public entry points find the device ID through
 * MDWDeviceDataSource.getActiveDeviceId, which is the demo ID in demo mode or the stored
 * preference otherwise. Every method opens its own Realm instance and closes it in finally. Reads
 * return new MDWAltitudeEntity objects built from the query rows. Writes first look up an existing
 * row with the same device and measurement time, so that a save replaces that row instead of
 * adding a second one.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWAltitudeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.util.MDWRealmUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MDWAltitudeDataSource {

    /**
     * Field names used in the Realm queries below; each must match a field of MDWAltitudeEntity,
     * or Realm rejects the query.
     */
    private static final String DB_KEY_ALTITUDE_ID = "altitudeId";
    private static final String DB_KEY_DEVICE_ID = "deviceId";
    private static final String DB_KEY_MEASURE_DATE = "measureDate";
    private static final String DB_KEY_UPDATED = "updated";

    /**
     * デフォルトの高度データ生成.
     *
     * @return デフォルトの高度データ
     */
    public static MDWAltitudeEntity createDefaultData() {
        // データ取得先の端末IDを取得する.
        Integer id = MDWDeviceDataSource.getActiveDeviceId();
        // With no active device there is no ID to stamp on the entity, so this fails loudly
        // instead of returning null.
        if (id == null) {
            throw new IllegalStateException("Active device none.");
        }

        return createDefaultData(id);
    }

    /**
     * デフォルトの高度データ生成.
     *
     * @param deviceId 端末ID
     * @return デフォルトの高度データ
     */
    private static MDWAltitudeEntity createDefaultData(int deviceId) {
        // The altitudeId comes from MDWRealmUtils.getPrimaryNextId for the altitudeId field.
        // Created and updated share one timestamp, which is the current time minus the stored diff
        // time (see MDWHomeSettingSource.getDiffTime). For example, a diff of 60000 ms stamps a
        // time one minute behind the system clock.
        MDWAltitudeEntity newData = new MDWAltitudeEntity();
        // デフォルト値.
        newData.setAltitudeId(MDWRealmUtils.getPrimaryNextId(MDWAltitudeEntity.class, DB_KEY_ALTITUDE_ID));     // 高度ID
        newData.setDeviceId(deviceId);                                                  // 端末ID
        Date nowDate = new Date(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime());
        newData.setUpdated(nowDate);                                                 // 更新日時
        newData.setCreated(nowDate);                                                 // 作成日時

        return newData;
    }

    /**
     * 高度データ取得.
     *
     * @param deviceId   端末ID
     * @param mesureDate 計測日時
     * @return 高度データ 取得エラー最悪の場合はnull
     */
    public static MDWAltitudeEntity getAltitudeData(int deviceId, Date mesureDate) {
        // Returns null both when no row matches and when the query throws. The match on
        // measureDate is exact equality of the Date value.
        MDWAltitudeEntity entity = null;

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // Select, from where
            MDWAltitudeEntity result = realm.where(MDWAltitudeEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, deviceId)
                    .equalTo(DB_KEY_MEASURE_DATE, mesureDate)
                    .findFirst();

            // findFirst returns null when nothing matches. A new entity is built from the row
            // before the finally block closes the Realm.
            if (result != null) {
                entity = new MDWAltitudeEntity(result);
            }

        } catch(final Exception e) {
            // Errors are printed and not rethrown, so a caller cannot tell a failure from an
            // absent row.
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return entity;
    }

    /**
     * 高度データ取得.
     *
     * @param deviceId 端末ID
     * @param startDate 取得開始時間
     * @param endDate 取得終了時間
     * @return 高度データ
     */
    public static List getAltitudeListStartToEnd(int deviceId, Date startDate, Date endDate) {
        // Realm's between includes both bounds, so rows at exactly startDate or endDate are
        // returned, in ascending measureDate order. On an exception the list holds whatever was
        // copied before it, possibly nothing.
        List<MDWAltitudeEntity> altitudeList = new ArrayList<>();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // Select, from where(), orderby, findall
            RealmResults<MDWAltitudeEntity> result = realm.where(MDWAltitudeEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, (deviceId))
                    .between(DB_KEY_MEASURE_DATE, startDate, endDate)
                    .findAllSorted(DB_KEY_MEASURE_DATE, Sort.ASCENDING);

            // Each row is copied into a new entity while the Realm is still open, because the list
            // is used after realm.close().
            for (MDWAltitudeEntity e : result) {
                altitudeList.add(new MDWAltitudeEntity(e));
            }

        } catch(final Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return altitudeList;
    }

    /**
     * 高度データ取得.
     *
     * @param deviceId 端末ID
     * @return 高度データ
     */
    public static List getAlutitudeList(int deviceId) {
        // Returns every row for the device, sorted by findAllSorted's default ascending order on
        // measureDate. getLastAltitude relies on that order.
        List<MDWAltitudeEntity> altitudeList = new ArrayList<>();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // Select, from where
            RealmResults<MDWAltitudeEntity> result = realm.where(MDWAltitudeEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, (deviceId))
                    .findAllSorted(DB_KEY_MEASURE_DATE);

            for (MDWAltitudeEntity e : result) {
                altitudeList.add(new MDWAltitudeEntity(e));
            }

        } catch(final Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return altitudeList;
    }

    /**
     * 指定日付の高度データリストを取得.
     *
     * @param deviceId 端末ID
     * @param today    指定日付
     * @return 高度データリスト
     */
    private static List getDayMDWAltitude(int deviceId, Calendar today) {
        // 開始時刻の作成(指定日付の0:00:00:00 UTC形式のtimezone, UTC diff)
        Calendar startCalendar = (Calendar) today.clone();
        // Clears the time fields of the clone to get midnight of the given day; the caller's
        // Calendar is left unchanged.
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);

        // Uses a "UTC" zone whose raw offset is the stored time zone in milliseconds. The time
        // fields were set before the zone change, so getTime reads that day's midnight in this
        // offset zone. For example, with an offset of 32400000 ms (+9:00), midnight is 15:00 UTC
        // of the day before.
        TimeZone utc = TimeZone.getTimeZone("UTC");
        utc.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds() );
        startCalendar.setTimeZone(utc);

        Date startDate = startCalendar.getTime();

        // 終了時刻の作成(最終) 指定日付のtimezone, UTC diff 23:59:59:999
        // 終了時刻(次の日付の0:00:00:00 UTC形式のtimezone, UTC diff -1ミリ秒)
        startCalendar.add(Calendar.DATE, 1);
        // Adding one day and then subtracting one millisecond gives 23:59:59.999 of the same day.
        // Because between is inclusive, the next day's midnight is kept out of the result.
        startCalendar.add(Calendar.MILLISECOND, -1);

        Date endDate = startCalendar.getTime();

        List<MDWAltitudeEntity> altitudeList = new ArrayList<>();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // Select, from where(), findall(), orderby()
            RealmResults<MDWAltitudeEntity> result = realm.where(MDWAltitudeEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, (deviceId))
                    .between(DB_KEY_MEASURE_DATE, startDate, endDate)
                    .findAllSorted(DB_KEY_MEASURE_DATE);

            // Same copy-before-close step as the other list queries; the rows are sorted ascending
            // by measureDate.
            for (MDWAltitudeEntity e : result) {
                altitudeList.add(new MDWAltitudeEntity(e));
            }

        } catch(final Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return altitudeList;
    }

    /**
     * 指定日付の高度データリストを取得.
     *
     * @param today 指定日付
     * @return 高度データリスト
     */
    public static List getDayMDWAltitude(Calendar today) {
        // アクティブデバイスをセット.
        Integer activeDevice = MDWDeviceDataSource.getActiveDeviceId();
        // The public overload needs an active device, like createDefaultData. getLastAltitude
        // instead returns null in this case.
        if (activeDevice == null) {
            throw new IllegalStateException("Active device none.");
        }

        return getDayMDWAltitude(activeDevice, today);
    }

    /**
     * 最新の高度データを取得
     * @return 高度データ 取得できない場合はnull
     */
    public static MDWAltitudeEntity getLastAltitude() {
        Integer deviceId = MDWDeviceDataSource.getActiveDeviceId();
        if (deviceId == null) {
            return null;
        }

        // The list is in ascending measureDate order, so its last element is the latest
        // measurement. If there are no rows, or the query fails and leaves the list empty, the
        // method returns null.
        List<MDWAltitudeEntity> altitudeList = getAlutitudeList(deviceId);
        MDWAltitudeEntity lastData = null;
        if (altitudeList != null && altitudeList.size() > 0) {
            lastData = altitudeList.get(altitudeList.size() - 1);
        }
        return lastData;
    }


    /**
     * 高度データ保存.
     *
     * @param newData 保存する高度データ
     * @return true：保存成功 false：保存失敗
     */
    public static boolean setAltitudeData(MDWAltitudeEntity newData) {
        MDWAltitudeEntity oldData = null;
        // This lookup opens and closes its own Realm before the write below starts.
        oldData = getAltitudeData(newData.getDeviceId(), newData.getMeasureDate());
        if (oldData != null) {
            // Copying the existing altitudeId and created time makes copyToRealmOrUpdate write
            // over the stored row for this device and time, keeping its original creation time.
            // The caller's entity is modified in place.
            newData.setAltitudeId(oldData.getAltitudeId());
            newData.setAltitude(newData.getAltitude());
            newData.setCreated(oldData.getCreated());
        }

        boolean result = false;

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // 更新時間を設定.
            newData.setUpdated(new Date(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime()));

            // The updated timestamp is set on newData before the transaction. It is written to the
            // caller's object even if the save later fails.
            realm.beginTransaction();

            // copyToRealmOrUpdate
            realm.copyToRealmOrUpdate(newData);

            // The result becomes true only after the commit succeeds.
            realm.commitTransaction();
            result = true;

        } catch(final Exception e) {
            // On any exception the open transaction is cancelled and false is returned. Nothing is
            // logged on this path.
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return result;
    }

    /**
     * 高度データ保存.
     *
     * @param newDataList 保存するデータリスト
     * @return true：保存成功 false：保存失敗
     */
    public static boolean setAltitudeDataList(List newDataList) {
        boolean result = false;

        // Pass one fixes up each entity before anything is written; every lookup opens its own
        // Realm. The caller's list and its entities are changed in place.
        for (int index = 0; index < newDataList.size(); index++) {
            // Each element must be an MDWAltitudeEntity. Otherwise the cast throws here, before
            // any write, and the exception propagates to the caller.
            MDWAltitudeEntity newData = (MDWAltitudeEntity) newDataList.get(index);

            MDWAltitudeEntity oldData = null;
            oldData = getAltitudeData(newData.getDeviceId(), newData.getMeasureDate());
            if (oldData != null) {
                // 既存データの高度IDと作成日時を引き継ぐ
                newData.setAltitudeId(oldData.getAltitudeId());
                newData.setCreated(oldData.getCreated());
            }
            // 更新日時は必ず変える
            newData.setUpdated(new Date(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime()));

            // Puts the same, now-modified object back at its index, so the list keeps its order
            // and size.
            newDataList.set(index, newData);
        }

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // All entities are written in one transaction, so they are either all committed or, on
            // an exception, all cancelled. An empty list commits nothing and still returns true.
            realm.beginTransaction();
            // copyToRealmOrUpdate
            realm.copyToRealmOrUpdate(newDataList);
            realm.commitTransaction();

            result = true;
        } catch(final Exception e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return result;
    }
}
