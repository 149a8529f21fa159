/*
 * Static helpers that read and write point records (MDWPointEntity) in the default Realm, each
 * tied to a device id and a creation date and given an integer id. Deletion is soft: a record gets
 * deleteFlg set, and most queries skip flagged rows, though the id counter, the duplicate check
 * before saving and the "WithDeleted" range query still see them. Every write opens the default
 * Realm, runs in one transaction, cancels it on any exception and closes the instance, reporting
 * success as a boolean. A country code of "99" marks a point whose country is not yet resolved.
 * When the network is up, updatePrcCountryData resolves such points from location records logged
 * within two minutes of each point's date.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.NetworkStatus;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class MDWPointSource {

    /**
     * DBキー【id】
     **/
    private static final String DB_KEY_POINTMEMORY_ID = "id";
    /**
     * Field name for the creation date; the duplicate check and the date-based delete match
     * records on exact equality of this date, and listings sort by it.
     */
    private static final String DB_KEY_CREATE_DATE = "date";
    /**
     * 1機体全てのPOINT検索用　DB
     **/
    private static final String DB_KEY_DEVICE_ID = "deviceId";


    /*---------------- public static Methods ----------------*/

    public static int count(MDWDeviceEntity device) {
        // Counts only this device's records whose deleteFlg is false; the finally block closes the
        // instance even if the query throws.
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(MDWPointEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, device.getDeviceId())
                    .equalTo("deleteFlg", false)
                    .findAll().size();
        } finally {
            realm.close();
        }
    }

    /**
     * Builds an unmanaged entity with the next free id; nothing is stored until it is passed to
     * setPointMemoryData.
     */
    public static MDWPointEntity create() {
        MDWPointEntity point = new MDWPointEntity();
        point.setId(getNextId());
        return point;
    }

    /**
     * POINT削除（リスト選択）
     *
     * @param idlist 削除したいPOINTのidリスト
     * @return 成否
     */
    public static boolean delete(List idlist) {
        //削除あるの？
        if (idlist.size() == 0) {
            // An empty list returns false before any analytics event or database access.
            return false;
        }
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWPointDelete");

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // Each element must be an Integer, or toArray throws ArrayStoreException, which the
            // catch below turns into a cancelled transaction and a false result.
            Integer[] id_list = (Integer[]) idlist.toArray(new Integer[idlist.size()]);
            RealmResults<MDWPointEntity> pointlist = realm.where(MDWPointEntity.class)
                    .in(DB_KEY_POINTMEMORY_ID, id_list)
                    .findAll();
            // Flags every matched record, including ones already deleted; ids with no record are
            // ignored, so the method still returns true when nothing matched.
            Iterator iterator = pointlist.iterator();
            while (iterator.hasNext()) {
                MDWPointEntity pointmemory = (MDWPointEntity) iterator.next();
                pointmemory.setDeleteFlg(true);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return true;
    }

    /**
     * Soft-deletes every live record of the device whose creation date equals the given date
     * exactly; a null date returns false, and finding no match still returns true.
     */
    public static boolean deletePointMemory(int deviceId, Date date) {

        if (date == null) {
            return false;
        }

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            RealmResults<MDWPointEntity> dataList =
                    realm.where(MDWPointEntity.class)
                            .equalTo(DB_KEY_DEVICE_ID, deviceId)
                            .equalTo(DB_KEY_CREATE_DATE, date)
                            .equalTo("deleteFlg", false)
                            .findAllSorted(DB_KEY_CREATE_DATE);
            for (MDWPointEntity pointmemory : dataList) {
                pointmemory.setDeleteFlg(true);
            }

            realm.commitTransaction();
        } catch (Exception e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return true;
    }

    /**
     * The Realm opened here stays open after returning, which keeps the managed entity readable;
     * returns null when the id is absent or flagged deleted.
     */
    public static MDWPointEntity find(int id) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(MDWPointEntity.class)
                .equalTo(DB_KEY_POINTMEMORY_ID, id)
                .equalTo("deleteFlg", false)
                .findFirst();
    }

    /**
     * [PRC_COUNTRY]国コードをポイント日付から取得
     */
    public static String getCountryCode(MDWPointEntity point) {
        // "99" is kept when no location record falls in the window, and it is the same value that
        // getUnknownCount and updatePrcCountryData search for.
        String countryCode = "99";
        MDWNodeEntity node = point.getPoint();

        TimeZone timezone = TimeZone.getTimeZone("UTC");
        timezone.setRawOffset(0);
        Calendar calendar = Calendar.getInstance(timezone);

        // ポイントの時間の2分前から2分後を取得する。
        calendar.setTimeInMillis(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime());
        calendar.setTime(point.getDate());

        // The window is two minutes either side of the point date: for a point at 10:00:00 UTC,
        // begin is 09:58:00, and end, four minutes after begin, is 10:02:00.
        calendar.add(Calendar.MINUTE, -2);
        long begin = calendar.getTimeInMillis();

        calendar.add(Calendar.MINUTE, 4);
        long end = calendar.getTimeInMillis();

        List<MDWLocationTimeEntity> timeList = MDWLocationDataSource.getLocationList(new Date(begin), new Date(end), false);

        // DBから位置情報を取得し、ポイントからCountryCodeを取得する。
        if (timeList.size() > 0) {
            // Uses the first record returned. Latitude and longitude are stored as strings and
            // parsed here, so a non-numeric value throws NumberFormatException to the caller, and
            // the point's own node is overwritten with these coordinates before the country
            // lookup.
            MDWLocationTimeEntity timeEntity = timeList.get(0);
            node.setLat(Double.parseDouble(timeEntity.getLatitude()));
            node.setLng(Double.parseDouble(timeEntity.getLongitude()));
            countryCode = CountryCodeDataSource.getCountryCodeSync(node.getLat(), node.getLng());
        }
        return countryCode;
    }

    /**
     * The next id is the largest stored id plus one, counting soft-deleted rows too, so a flagged
     * record's id is never handed out again; with ids 3 and 7 stored the result is 8, and an empty
     * table gives 1.
     */
    private static Integer getNextId() {
        Realm realm = Realm.getDefaultInstance();
        try {
            Number maxResult = realm.where(MDWPointEntity.class)
                    .max(DB_KEY_POINTMEMORY_ID);

            return (maxResult != null) ?
                    maxResult.intValue() + 1
                    :
                    1;
        } finally {
            realm.close();
        }
    }

    /*---------- PointMemory ---------*/

    public static MDWPointEntity getPointMemoryData(int deviceId, Date date, boolean isContainingDeleted) {

        // Returns a detached copy built from the managed record, so the result stays usable after
        // the Realm is closed; returns null when nothing matches or when the query throws.
        // isContainingDeleted adds flagged records to the search.
        Realm realm = null;
        MDWPointEntity storedEntity = null;

        try {
            realm = Realm.getDefaultInstance();

            MDWPointEntity entity;
            if (isContainingDeleted) {
                entity = realm.where(MDWPointEntity.class)
                        .equalTo(DB_KEY_DEVICE_ID, deviceId)
                        .equalTo(DB_KEY_CREATE_DATE, date)
                        .findFirst();
            } else {
                entity = realm.where(MDWPointEntity.class)
                        .equalTo(DB_KEY_DEVICE_ID, deviceId)
                        .equalTo(DB_KEY_CREATE_DATE, date)
                        .equalTo("deleteFlg", false)
                        .findFirst();
            }

            if (entity != null) {
                storedEntity = new MDWPointEntity(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return storedEntity;
    }

    /**
     * Counts the device's live records that still carry the unresolved country code "99".
     */
    public static int getUnknownCount(MDWDeviceEntity device) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(MDWPointEntity.class)
                    .equalTo("countryCode", "99")
                    .equalTo(DB_KEY_DEVICE_ID, device.getDeviceId())
                    .equalTo("deleteFlg", false)
                    .findAll().size();
        } finally {
            realm.close();
        }
    }

    /*---------- list ---------*/

    public static List list(MDWDeviceEntity device) {
        // Sorts newest first by creation date; the Realm stays open so the returned live results
        // remain readable.
        Realm realm = Realm.getDefaultInstance();
        return realm.where(MDWPointEntity.class)
                .equalTo(DB_KEY_DEVICE_ID, device.getDeviceId())
                .equalTo("deleteFlg", false)
                .findAllSorted(DB_KEY_CREATE_DATE, Sort.DESCENDING);
    }

    /**
     * 指定時間で取得
     */
    public static List listBetweenTime(MDWDeviceEntity device, long begin, long end) {
        // Selects on the nested node's time over a half-open range: with begin 1000 and end 2000,
        // a point at 1000 is included and one at 2000 is not. Only live records are returned.
        Realm realm = Realm.getDefaultInstance();
        return realm.where(MDWPointEntity.class)
                .equalTo(DB_KEY_DEVICE_ID, device.getDeviceId())
                .equalTo("deleteFlg", false)
                .greaterThanOrEqualTo("point.time", begin)
                .lessThan("point.time", end)
                .findAll();
    }

    /**
     * 指定時間で取得
     */
    public static List listBetweenTimeWithDeleted(MDWDeviceEntity device, long begin, long end) {
        // Uses the same half-open range as listBetweenTime but drops the deleteFlg filter, so
        // flagged records are included.
        Realm realm = Realm.getDefaultInstance();
        return realm.where(MDWPointEntity.class)
                .equalTo(DB_KEY_DEVICE_ID, device.getDeviceId())
                .greaterThanOrEqualTo("point.time", begin)
                .lessThan("point.time", end)
                .findAll();
    }

    public static boolean setPointMemoryData(MDWPointEntity entity) {

        Realm realm = null;
        // The entity's date and point must be non-null, because this log line dereferences both
        // before any check.
        _Log.d("MDWPointEntity:date" + entity.getDate().toString() + "getLat:" + entity.getPoint().getLat() + "getLng:" + entity.getPoint().getLng() + "getAlt:" + entity.getPoint().getAlt());

        // The duplicate check includes soft-deleted records, so a flagged record with the same
        // device and date blocks the save and returns false.
        MDWPointEntity savedData = getPointMemoryData(entity.getDeviceId(), entity.getDate(), true);
        if (savedData != null) {
            _Log.d("not save PointMemory:date" + entity.getDate().toString());
            return false;
        }

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // Inserts the entity, or overwrites the stored record that has the same primary key.
            realm.copyToRealmOrUpdate(entity);
            realm.commitTransaction();
        } catch (Exception e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
            return false;

        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return true;
    }

    /**
     * Sets the flag on the passed object itself and then writes every field of it, so any other
     * unsaved changes on the object are stored too.
     */
    public static boolean setPointMemoryDeleted(MDWPointEntity entity) {

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            entity.setDeleteFlg(true);
            realm.copyToRealmOrUpdate(entity);

            realm.commitTransaction();
        } catch (Exception e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return true;
    }

    public static boolean update(int pointId, String newTitle, String newMemo, double newAlt) {

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // The lookup runs after beginTransaction so the setters below happen inside the write
            // transaction; a missing or flagged id cancels it and returns false.
            MDWPointEntity pointmemory = find(pointId);
            if (pointmemory == null) {
                realm.cancelTransaction();
                return false;
            }

            pointmemory.setTitle(newTitle);
            pointmemory.setMemo(newMemo);

            MDWNodeEntity point = pointmemory.getPoint();
            // Only the altitude of the nested node changes, while title and memo are replaced with
            // the values given.
            point.setAlt(newAlt);
            pointmemory.setPoint(point);

            realm.commitTransaction();
        } catch (Exception e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return true;
    }

    /**
     * The caller supplies the Realm and must already have a write transaction open, because
     * clearing the flag changes managed objects directly. With a null end date, every live record
     * dated strictly after from is cleared; otherwise records from from through to, both ends
     * included, are cleared.
     */
    public static void updateMissionLogFlagToFalse(Realm realm, int deviceId, Date from, Date to) {
        RealmResults<MDWPointEntity> existPoints;
        if (to == null) {
            existPoints = realm.where(MDWPointEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, deviceId)
                    .equalTo("deleteFlg", false)
                    .greaterThan(DB_KEY_CREATE_DATE, from)
                    .findAllSorted(DB_KEY_CREATE_DATE);
        } else {
            existPoints = realm.where(MDWPointEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, deviceId)
                    .equalTo("deleteFlg", false)
                    .between(DB_KEY_CREATE_DATE, from, to)
                    .findAllSorted(DB_KEY_CREATE_DATE);
        }

        for (MDWPointEntity pointEntity : existPoints) {
            pointEntity.setMissionLog(false);
        }
    }

    /**
     * [PRC_COUNTRY]ネットワーク接続時に国判定を行い、既存のPointMemoryデータを書き換える
     * 国判定コードが99(Unknown)のポイントのみを変更するものとする。
     */
    public static void updatePrcCountryData(MDWDeviceEntity device) {
        // Does nothing while offline; the check is made once, before any record is touched.
        if (!NetworkStatus.getInstance().isConnected()) {
            return;
        }

        int deviceId = device.getDeviceId();
        Realm realm = Realm.getDefaultInstance();
        try {
            // All matching records are updated in one transaction, so an exception from any single
            // lookup, such as an unparsable coordinate, cancels every change made in this run.
            realm.beginTransaction();
            RealmResults<MDWPointEntity> pointList =
                    realm.where(MDWPointEntity.class)
                            .equalTo("countryCode", "99")
                            .equalTo(DB_KEY_DEVICE_ID, deviceId)
                            .equalTo("deleteFlg", false)
                            .findAll();
            Iterator iterator = pointList.iterator();
            while (iterator.hasNext()) {
                MDWPointEntity pointmemory = (MDWPointEntity) iterator.next();
                // getCountryCode also writes the matched coordinates into the record's node, so
                // those change along with the country code; a point with no location in its window
                // is set to "99" again.
                pointmemory.setCountryCode(getCountryCode(pointmemory));
                realm.copyToRealmOrUpdate(pointmemory);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            _Log.d("error:updatePrcCountryData:");
            _Log.d(e.getMessage());
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

}
