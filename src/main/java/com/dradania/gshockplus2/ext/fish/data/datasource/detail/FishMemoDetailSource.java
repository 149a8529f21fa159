/*
 * Reads and writes a device's point records (FishDetailPointEntity) in the default Realm, updates
 * memo titles, and loads one memo for a FishMemoDetailSourceOutput callback. Queries select by
 * deviceId, by a half-open range [start, end) on "time", and optionally by the isDelete
 * soft-delete flag. setDeleteFlagTrue only sets that flag, while delete removes the rows. The
 * writing methods each open their own Realm instance, work inside one transaction, cancel it on
 * any exception and close the instance in finally.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource.detail;

import com.dradania.gshockplus2.ext.common.util.NetworkStatus;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishDeviceDataSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishHomeSettingSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishPhotoSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.list.FishMemoSource;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDetailPointEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDeviceEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPhotoEntity;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailPointModel;
import com.dradania.gshockplus2.ext.fish.presentation.view.detail.FishMemoDetailActivity;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormat;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FishMemoDetailSource {

    /**
     * Field names used in queries; "time", "isDelete" and "countryCode" are written as literals in
     * the queries below.
     */
    private static final String DB_KEY_POINTMEMORY_ID = "id";
    private static final String DB_KEY_DEVICE_ID = "deviceId";
    private static final String DB_KEY_CREATE_DATE = "date";

    /**
     * May be null, in which case loadData still looks the memo up but reports it to no one.
     */
    FishMemoDetailSourceOutput callback;

    public FishMemoDetailSource(FishMemoDetailSourceOutput callback) {
        this.callback = callback;
    }

    // データの読み込み
    public void loadData(int id) {
        _Log.d("loadData:page:"+id);

        // The memo comes from FishMemoSource and may be null, as the check in updateFishMemoTitle
        // shows; it is passed to the callback unchanged.
        FishMemoEntity entity = FishMemoSource.find(id);

        if (callback != null) {
            callback.setFishMemoEntityDetail(entity);
        }
    }

    /**
     * FishMemoレコード更新処理
     *
     * @return true 更新成功, false 更新失敗
     */
    public static boolean updateFishMemoTitle(int id, String title) {

        boolean ret = false;

        // Looked up before any transaction; a missing id returns false without opening Realm.
        FishMemoEntity item = FishMemoSource.find(id);

        if (item == null) {
            return ret;
        }

        Realm realm = null;

        try {
            // データ更新
            realm = Realm.getDefaultInstance();
            // The title setter has to run between beginTransaction and commitTransaction, because
            // Realm rejects changes to a stored object outside a write transaction.
            realm.beginTransaction();
            // タイトルを更新
            item.setTitle(title);
            realm.commitTransaction();
            ret = true;

        } catch (Exception e) {
            _Log.d("e:"+e.getMessage());
            if (realm != null) {
                // Rolls back the open transaction so the stored title stays as it was before the
                // call.
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return ret;

    }

    /**
     * 変更されたポイントのメモと位置を保存する
     *
     * @param activity 変更前後のモデルを持つ画面
     */
    public static void updateFishPointMemo(FishMemoDetailActivity activity) {
        // Each point of the edited model is compared with the point of the same id in the model
        // shown before editing; a point with no such match is never written.
        for (FishMemoDetailPointModel newPointModel : activity.getLogModelForChange().getDetailPointModels()) {
            boolean isChanged = false;
            int newId = newPointModel.getId();

            for (FishMemoDetailPointModel pointModel : activity.getFishMemoDetailModel().getDetailPointModels()) {

                if (pointModel.getId() != newId) {
                    continue;
                }

                // A difference in memo text, latitude or longitude counts as a change, e.g. memo
                // "a" versus "a" but latitude 35.0 versus 35.1 marks the point changed.
                if (!newPointModel.getPointMemo().equals(pointModel.getPointMemo())
                        || newPointModel.getLocation().getLatitude() != pointModel.getLocation().getLatitude()
                        || newPointModel.getLocation().getLongitude() != pointModel.getLocation().getLongitude()) {
                    isChanged = true;
                    break;
                }
            }
            if (isChanged) {
                // Re-read by id from Realm, so a point that no longer exists is skipped.
                FishDetailPointEntity entity = FishMemoDetailSource.find(newId);

                if (entity == null) {
                    continue;
                }

                Realm realm = null;

                // Each changed point gets its own transaction, so a failure cancels only that
                // point's update and points saved earlier in the loop stay saved.
                try {
                    // データ更新
                    realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    // メモを更新
                    entity.setMemo(newPointModel.getPointMemo());
                    entity.setLat(newPointModel.getLocation().getLatitude());
                    entity.setLng(newPointModel.getLocation().getLongitude());
                    realm.commitTransaction();

                } catch (Exception e) {
                    _Log.d("e:" + e.getMessage());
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

    }

    /**
     * 履歴のGPS記録フラグ更新
     *
     * @param isLoggingGPS
     */
    public static boolean saveLoggingGPS(int id, boolean isLoggingGPS) {
        // Delegates to FishMemoSource, which holds the GPS flag on the memo record.
        return FishMemoSource.saveLoggingGPS(id, isLoggingGPS);
    }

    /**
     * get All Data(for loading)
     *
     * @return 削除されていないポイント(日付の新しい順)
     */
    public static List<FishDetailPointEntity> list(FishDeviceEntity fishDeviceEntity) {
        // Excludes soft-deleted points and sorts by "date", newest first; the results stay bound
        // to the Realm instance opened here.
        return Realm.getDefaultInstance().where(FishDetailPointEntity.class)
                .equalTo(DB_KEY_DEVICE_ID, fishDeviceEntity.getDeviceId())
                .equalTo("isDelete", false)
                .findAllSorted(DB_KEY_CREATE_DATE, Sort.DESCENDING);
    }

    /**
     *
     * @param date 開始時刻
     * @param endTime 終了時刻(含まない)
     */
    public static List<FishDetailPointEntity> listBetweenTime(FishDeviceEntity fishDeviceEntity, long date, long endTime) {

        // Includes soft-deleted points; the start is inclusive and the end exclusive, e.g. 1000 to
        // 2000 matches time 1000 and 1999 but not 2000.
        return Realm.getDefaultInstance().where(FishDetailPointEntity.class)
                .equalTo(DB_KEY_DEVICE_ID, fishDeviceEntity.getDeviceId())
                .greaterThanOrEqualTo("time", date)
                .lessThan("time", endTime)
                .findAll();
    }


    /**
     *
     * @param date 開始時刻
     * @param endTime 終了時刻(含まない)
     */
    public static List<FishDetailPointEntity> listBetweenTimeAndNotDelete(FishDeviceEntity fishDeviceEntity, long date, long endTime) {

        // Same range as listBetweenTime, minus the points whose isDelete flag is set.
        return Realm.getDefaultInstance().where(FishDetailPointEntity.class)
                .equalTo(DB_KEY_DEVICE_ID, fishDeviceEntity.getDeviceId())
                .greaterThanOrEqualTo("time", date)
                .lessThan("time", endTime)
                .equalTo("isDelete",false)
                .findAll();
    }

    /**
     *
     * @param date 開始時刻
     * @param endTime 終了時刻(含まない)
     */
    public static long listBetweenTimeAndNotDeleteCount(FishDeviceEntity fishDeviceEntity, long date, long endTime) {

        // Only a number is returned, so the instance can be closed in finally before the caller
        // sees the result.
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(FishDetailPointEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, fishDeviceEntity.getDeviceId())
                    .greaterThanOrEqualTo("time", date)
                    .lessThan("time", endTime)
                    .equalTo("isDelete",false)
                    .count();
        } finally {
            realm.close();
        }
    }

    /**
     *
     * @param date 開始時刻
     * @param endTime 終了時刻(含まない)
     */
    public static List<FishDetailPointEntity> listBetweenTimeWithDeleted(FishDeviceEntity fishDeviceEntity, long date, long endTime) {

        // Same query as listBetweenTime; the name makes plain that soft-deleted points are kept.
        return Realm.getDefaultInstance().where(FishDetailPointEntity.class)
                .equalTo(DB_KEY_DEVICE_ID, fishDeviceEntity.getDeviceId())
                .greaterThanOrEqualTo("time", date)
                .lessThan("time", endTime)
                .findAll();
    }

    /**
     * get Count
     *
     * @return デバイスのポイント数
     */
    public static int count(FishDeviceEntity fishDeviceEntity) {

        // Counts every point of the device, soft-deleted ones included, by loading the results and
        // taking their size.
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(FishDetailPointEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, fishDeviceEntity.getDeviceId())
                    .findAll().size();
        } finally {
            realm.close();
        }
    }

    /**
     * get Single Data
     *
     * @return 該当するポイント、無ければnull
     */
    public static FishDetailPointEntity find(int id) {
        // Returns the first point matching "id", or null if there is none.
        return Realm.getDefaultInstance().where(FishDetailPointEntity.class)
                .equalTo(DB_KEY_POINTMEMORY_ID, id).findFirst();
    }

    public static boolean update(int id, String title, String memo) {
        boolean ret = false;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // The lookup runs inside the transaction, so the returned object can be changed
            // directly.
            realm.beginTransaction();
            FishDetailPointEntity entity = find(id);
            if (entity == null) {
                // An unknown id cancels the still-empty transaction; the return still passes
                // through finally, which closes the instance.
                realm.cancelTransaction();
                return false;
            }
            entity.setTitle(title);
            entity.setMemo(memo);
            realm.commitTransaction();
            ret = true;
        } catch (Exception e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return ret;

    }

    public static void updateMissionLogFlagToFalse(Realm realm, int deviceId, Date startDate, Date finishDate){

        if (finishDate == null) {
            realm.where(FishDetailPointEntity.class).equalTo("deviceId", deviceId).greaterThan("date", startDate)
                    .findAllSorted("date");
        } else {
            realm.where(FishDetailPointEntity.class).equalTo("deviceId", deviceId)
                    .between("date", startDate, finishDate).findAllSorted("date");
        }
    }

    public static List<FishPhotoEntity> getDetailPhotoEntityList(FishMemoEntity entity) {
        // Photos from the memo's date up to FishDateFormat.getEndTime of that same date.
        List<FishPhotoEntity> fishPhotoList
                = FishPhotoSource.listBetweenTime(entity.getDate().getTime(), FishDateFormat.getEndTime(entity.getDate()));
        // A null list from FishPhotoSource becomes an empty list, so callers can always iterate
        // over the result.
        if ( fishPhotoList == null)
        {
            fishPhotoList = new ArrayList<>();
        }
        return fishPhotoList;
    }

    // 国コード不明のピン数
    public static int getUnknownCount(FishDeviceEntity fishDeviceEntity) {

        // "99" is the code that getCountryCode returns for an unknown country; soft-deleted points
        // are counted too.
        List<FishDetailPointEntity> results = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            results = realm.where(FishDetailPointEntity.class).equalTo("countryCode", "99")
                    .equalTo(DB_KEY_DEVICE_ID, fishDeviceEntity.getDeviceId())
                    .findAll();
            return results.size();
        } finally {
            realm.close();
        }
    }

    // 中国の国コード更新
    public static void updatePrcCountryData(FishDeviceEntity fishDeviceEntity ) {

        // Without a network connection nothing is queried or written.
        if (!NetworkStatus.getInstance().isConnected()) {
            return;
        }
        int deviceId = fishDeviceEntity.getDeviceId();
        Realm realm = Realm.getDefaultInstance();
        //アドレスを取得してきたものが99の場合
        try {
            // All re-coded points share one transaction, so an exception on any point cancels the
            // whole batch.
            realm.beginTransaction();
            //日時データより国の判定
            List<FishDetailPointEntity> results = null;
            results = realm.where(FishDetailPointEntity.class)
                    .equalTo("countryCode", "99")
                    .equalTo(DB_KEY_DEVICE_ID, deviceId)
                    .findAll();

            for (FishDetailPointEntity detailPointEntity : results) {
                //国番号をもう一度取得
                String countryCode = getCountryCode(detailPointEntity);
                detailPointEntity.setCountryCode(countryCode);
                // Writes the point back by primary key inside the open transaction.
                realm.copyToRealmOrUpdate(detailPointEntity);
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
    public static String getCountryCode(FishDetailPointEntity detailPointEntity) {

        TimeZone timezone = TimeZone.getTimeZone("UTC");
        timezone.setRawOffset(0);
        Calendar calendar = Calendar.getInstance(timezone);
        long diffTime = FishHomeSettingSource.getDiffTime();
        calendar.setTimeInMillis(System.currentTimeMillis() - diffTime);
        calendar.setTime(detailPointEntity.getDate());
        // Builds a window two minutes either side of the point's date: 12:00 minus 2 minutes gives
        // from 11:58, then adding 4 minutes gives to 12:02.
        calendar.add(Calendar.MINUTE, -2);
        Date from = new Date(calendar.getTimeInMillis());
        calendar.add(Calendar.MINUTE, 4);
        Date to = new Date(calendar.getTimeInMillis());

        // 常に不明扱い
        return "99";

    }
    /**
     * create Data
     *
     * @return 次のIDを設定した新規ポイント
     */
    public static FishDetailPointEntity create() {
        // The entity is not saved here; it only receives the next free id.
        FishDetailPointEntity entity = new FishDetailPointEntity();
        entity.setId(getNextId());
        return entity;
    }

    /**
     *
     * @return 最大ID + 1、レコードが無ければ1
     */
    private static Integer getNextId() {

        // Starts at 1 because max returns null when there are no rows; otherwise stored ids 3, 7
        // and 41 give 42.
        Integer ret = 1;

        Realm realm = Realm.getDefaultInstance();
        Number maxId = realm.where(FishDetailPointEntity.class).max(DB_KEY_POINTMEMORY_ID);
        if (maxId != null) {
            ret = maxId.intValue() + 1;
        }
        realm.close();

        return ret;

    }

    /**
     * 同じ時間帯のポイントが無ければ保存する
     *
     * @return true:保存成功, false:保存しなかった、または失敗
     */

    public static boolean setFishMemoDetailData(FishDeviceEntity fishDeviceEntity, FishDetailPointEntity fishDetailPointEntity) {

        _Log.d("setPointMemoryData:date" + fishDetailPointEntity.getDate().toString());
        boolean ret = false;
        Realm realm = null;

        // Any point in the window from getStartTime2 to getEndTime2 of the new point's date blocks
        // the save, soft-deleted ones included, since listBetweenTime does not filter on isDelete.
        List<FishDetailPointEntity> list = listBetweenTime(fishDeviceEntity
                , FishDateFormat.getStartTime2(fishDetailPointEntity.getDate())
                , FishDateFormat.getEndTime2(fishDetailPointEntity.getDate()));
        if (list != null && list.size() > 0) {
            _Log.d("not save PointMemory:date" + fishDetailPointEntity.getDate().toString());
            return ret;
        }

        try {

            // realm取得
            realm = Realm.getDefaultInstance();
            // copyToRealmOrUpdate inside this transaction inserts the entity or replaces the
            // stored record with the same primary key.
            realm.beginTransaction();

            // 保存
            realm.copyToRealmOrUpdate(fishDetailPointEntity);
            realm.commitTransaction();
            ret = true;

        } catch (Exception e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return ret;
    }

    /**
     * Set delete Flag to true
     *
     * @param dates
     * @return true:成功,false:失敗
     */
    public static boolean setDeleteFlagTrue(List<Date> dates) {

        // An empty list returns false without touching Realm.
        if (dates.size() == 0) {
            return false;
        }

        boolean ret = false;
        Realm realm = null;
        // Read before the transaction; if it is null, getDeviceId throws inside the try, the
        // transaction is cancelled and false is returned.
        FishDeviceEntity fishDeviceEntity = FishDeviceDataSource.getFishDeviceEntity();

        try {

            // realm取得
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // 削除準備処理
            for (Date item : dates) {

                // Each date selects the device's points in [getStartTime(date), getEndTime(date));
                // they are only flagged, so listBetweenTime still returns them while list and the
                // NotDelete queries hide them.
                RealmResults<FishDetailPointEntity> results = realm.where(FishDetailPointEntity.class)
                        .equalTo(DB_KEY_DEVICE_ID, fishDeviceEntity.getDeviceId())
                        .greaterThanOrEqualTo("time", FishDateFormat.getStartTime(item))
                        .lessThan("time", FishDateFormat.getEndTime(item))
                        .findAll();

                for (FishDetailPointEntity point:results) {
                    //計測データを削除する
                    point.setDelete(true);

                }
            }
            // One commit covers all dates, so either every selected point is flagged or none is.
            realm.commitTransaction();
            ret = true;
        } catch (Exception e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return ret;

    }

    /**
     * バッチ削除(日付指定)
     *
     * @param list
     * @return true:成功,false:失敗
     */
    public static boolean delete(List<Date> list) {

        // Same empty-list rule as setDeleteFlagTrue.
        if (list.size() == 0) {
            return false;
        }

        boolean ret = false;
        Realm realm = null;
        FishDeviceEntity fishDeviceEntity = FishDeviceDataSource.getFishDeviceEntity();

        try {

            // realm取得
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // 削除処理
            for (Date date : list) {
                // Same ranges as setDeleteFlagTrue, but the rows are removed from Realm rather
                // than flagged.
                RealmResults<FishDetailPointEntity> targetEntities =
                        realm.where(FishDetailPointEntity.class)
                                .equalTo(DB_KEY_DEVICE_ID, fishDeviceEntity.getDeviceId())
                                .greaterThanOrEqualTo("time", FishDateFormat.getStartTime(date))
                                .lessThan("time", FishDateFormat.getEndTime(date))
                                .findAll();

                targetEntities.deleteAllFromRealm();
            }

            // A failure on any date cancels the transaction, so no date's points are removed.
            realm.commitTransaction();
            ret = true;

        } catch (Exception e) {

            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return ret;
    }
}
