/*
 * Mirrors photos from the Android MediaStore into Realm as FishPhotoEntity records and serves them
 * by time. update copies images added within a time window and skips ones already present with the
 * same id, path and time. The read methods return only records whose deleted flag is false, and
 * both delete methods only set that flag. As a result, a deleted record still blocks update from
 * re-adding the photo, but does not block save.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPhotoEntity;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormat;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

/**
 * フォトクラァス
 * Android MediaStore API と連携するためのクラス
 */
public class FishPhotoSource {

    /**
     * 写真更新 MediaStore API写真情報とローカルDBと写真情報の同期
     * @param startTime 開始時間
     * @param endTime 終了時間
     */
    public static void update(long startTime, long endTime) {
        _Log.d("start : " + startTime + ",end : " + endTime);
        Context context = CommonApplication.getInstance().getApplicationContext();

        // DATE_ADDED is in seconds while the arguments are milliseconds, so both are divided by
        // 1000 with truncation. A window of 1,700,000,000,999 to 1,700,000,060,000 ms becomes
        // seconds 1700000000 to 1700000060, with both ends included. Rows come newest-taken first.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Images.Media.DATE_ADDED + ">=? and " + MediaStore.Images.Media.DATE_ADDED + "<=?",
                new String[]{(startTime/1000) + "", (endTime/1000) + ""},
                MediaStore.Images.Media.DATE_TAKEN + " DESC"
        );

        // The resolver can return null, and then nothing is synced.
        if (cursor == null) {
            return;
        }

        int idC = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
        int dateC = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
        int pathC = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        while (cursor.moveToNext()) {

            long id = cursor.getLong(idC);
            String path = cursor.getString(pathC);
            long date = cursor.getLong(dateC);
            // This lookup does not filter on the deleted flag. A photo marked deleted still counts
            // as present and is not added again.
            FishPhotoEntity photoEntity = realm.where(FishPhotoEntity.class)
                    .equalTo("id", id)
                    .equalTo("path", path)
                    .equalTo("time", date)
                    .findFirst();

            if (photoEntity == null) {
                // New records are created inside the open transaction, and all inserts become
                // visible together at the commit below.
                photoEntity = realm.createObject(FishPhotoEntity.class);
                photoEntity.setId(id);
                photoEntity.setPath(path);
                photoEntity.setTime(date);
                realm.copyToRealm(photoEntity);
            }
        }
        realm.commitTransaction();
        realm.close();
        cursor.close();
    }

    /**
     * フォト 削除処理
     *
     * @param ids 削除フォトIDリスト
     * @return Delete result
     */
    public static boolean delete(List<Long> ids) {
        // An empty id list is reported as failure without opening Realm.
        if (ids.size() == 0 ) {
            return false;
        }

        Realm realm = null;
        try {
            // 削除は単純なフラグ更新のみ
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // 削除IDのレコード状態をdeletedにする
            Long[] idsArray = ids.toArray(new Long[ids.size()]);
            // Ids with no matching record are simply skipped, and the call still returns true.
            RealmResults<FishPhotoEntity> rslPhotoList = realm.where(FishPhotoEntity.class)
                    .in("id", idsArray)
                    .findAll();
            for (FishPhotoEntity photo : rslPhotoList) {
                _Log.d("entity id:" + photo.getId() + ",size:" + rslPhotoList.size());
                photo.setDeleted(true);
            }

            realm.commitTransaction();
        } catch (Exception e) {
            // Any exception rolls back every flag set so far in this call, so either all found
            // photos are flagged or none are.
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
     * 取得
     * 指定時間でフィルタ
     *
     * @param startTime 開始時間
     * @param endTime      end
     * @return テーブルリスト
     */
    public static List<FishPhotoEntity> listBetweenTime(long startTime, long endTime) {
        // The time range is half-open: startTime is included and endTime excluded. The results
        // come from a Realm instance opened here.
        return Realm.getDefaultInstance()
                .where(FishPhotoEntity.class)
                .equalTo("deleted", false)
                .greaterThanOrEqualTo("time", startTime)
                .lessThan("time", endTime)
                .findAll();
    }

    /**
     * フォト 削除処理
     *
     * @param deleteDateList 削除日付リスト
     * @return Delete result
     */
    public static boolean deleteByDate(List<Date> deleteDateList) {
        if (deleteDateList.size() == 0) {
            return false;
        }

        Realm realm = null;
        try {
            // 削除は単純なフラグ更新のみ
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // 指定日付のレコード状態をdeletedにする
            for (Date date : deleteDateList) {
                // Each date is turned into its own range by FishDateFormat.getStartTime and
                // getEndTime, again including the start and excluding the end. All dates share one
                // transaction, so one failure leaves every date unflagged.
                RealmResults<FishPhotoEntity> rslPhotoList = realm.where(FishPhotoEntity.class)
                        .greaterThanOrEqualTo("time", FishDateFormat.getStartTime(date))
                        .lessThan("time", FishDateFormat.getEndTime(date))
                        .findAll();
                for (FishPhotoEntity photo : rslPhotoList) {
                    photo.setDeleted(true);
                }
                realm.copyToRealmOrUpdate(rslPhotoList);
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
     * 保存
     * 同じ時間のレコードが存在しない場合のみ保存
     *
     * @param entity 保存するフォト
     */
    public static void save(FishPhotoEntity entity) {
        // The duplicate check ignores records flagged deleted. A photo whose only match by time is
        // deleted is saved again as a new record.
        List<FishPhotoEntity> rst = FishPhotoSource.findByTime(entity.getTime());

        // データが存在場合レコード保存しない
        if (rst != null && rst.size() > 0) {
            return;
        }

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealm(entity);
            realm.commitTransaction();
        } catch (Exception e) {
            // A failed insert is rolled back and dropped silently, since this method returns
            // nothing.
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * 取得
     * 指定時間でフィルタ
     *
     * @param time 時間
     * @return テーブルリスト
     */
    public static List<FishPhotoEntity> findByTime(long time) {
        // Matches the time exactly and leaves out deleted records. An empty result is what lets
        // save insert.
        return Realm.getDefaultInstance()
                .where(FishPhotoEntity.class)
                .equalTo("deleted", false)
                .equalTo("time", time)
                .findAll();
    }
}
