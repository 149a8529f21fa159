/*
 * Matches external MediaStore images to MDWPhotoEntity rows in Realm and attaches them to
 * activities. list and updateActivityPhotos both query images whose DATE_ADDED, in seconds, falls
 * within a millisecond window divided by 1000. Each cursor row is matched to an entity by id, path
 * and time: rows flagged deleted are skipped and images not yet seen get new entities. Both then
 * pick up to three selected photos, the first, middle and last. delete only sets the deleted flag,
 * which is how later scans learn to skip a photo.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPhotoEntity;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MDWPhotoSource {
    /**
     * Check to storage permission granted.
     *
     * @return True - Permission granted.
     */
    public static boolean checkStoragePermission() {
        return (ContextCompat.checkSelfPermission(
                CommonApplication.getInstance().getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * This update deleted status.
     *
     * @param photos Photo List.
     */
    public static boolean delete(List photos) {
        // An empty list returns false before any Realm is opened. Elements must be Long: any other
        // type makes toArray throw, which is caught and returns false. Ids with no matching row
        // are ignored.
        Realm realm = null;
        if(photos.size() == 0){
            return false;
        }
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            Long[] ids = new Long[photos.size()];
            ids = (Long[]) photos.toArray(ids);
            RealmResults<MDWPhotoEntity> results = realm.where(MDWPhotoEntity.class).in("id", ids).findAll();
            for (MDWPhotoEntity result : results) {
                _Log.d("entity id:" + result.getId()+",size:"+results.size());
                // Soft delete: the row stays in Realm, but list and updateActivityPhotos leave it
                // out of the photos they return.
                result.setDeleted(true);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            if (realm != null)
                realm.cancelTransaction();
            return false;
        }finally {
            if (realm != null)
                realm.close();
        }
        return true;
    }

    /**
     * Without storage permission the new activity gets no photo list and an empty selection.
     */
    public synchronized static MDWActivityEntity getPhotoActivity(Date startDate, Date endDate) {
        MDWActivityEntity entity = MDWActivitySource.create();
        long sTime = startDate.getTime();
        long eTime = endDate.getTime();
        RealmList<MDWPhotoEntity> selected = new RealmList<>();
        if (checkStoragePermission()) {
            RealmList<MDWPhotoEntity> list = list(sTime, eTime);
            entity.setPhotos(list);
            //Select up to three photos: first, middle and last.
            int cnt = list.size();
            // The list is ordered by datetaken descending, so index 0 is the newest photo. With 5
            // photos the picks are indices 0, 2 and 4; with 4 they are 0, 2 and 3; with 2 they are
            // 0 and 1; with 1 only 0 is picked.
            if (cnt > 0) {
                selected.add(list.get(0));
                if (cnt > 1) {
                    if (cnt > 2) {
                        selected.add(list.get(cnt / 2));
                        selected.add(list.get(cnt - 1));
                    } else {
                        selected.add(list.get(1));
                    }
                }
            }
        }
        entity.setSelectedPhotos(selected);
        return entity;
    }

    /**
     * Get Photos Sorted List from RealmDB.
     *
     * @param photos Realm List of photo entity.
     * @return list.
     */
    public static List getSortedPhotoList(RealmList photos) {
        // Sorts the given list by time ascending and detaches the result with copyFromRealm. On an
        // exception the list comes back empty.
        List<MDWPhotoEntity> photoEntities = new ArrayList<>();
        //Sort by time ascending
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            Sort order = Sort.ASCENDING;
            photoEntities.addAll(realm.copyFromRealm(photos.sort("time", order)));
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (realm != null)
                realm.close();
        }
        return photoEntities;
    }

    /**
     * When true, list searches from epoch 0 to the current time and gives photos synthetic times
     * instead of DATE_TAKEN.
     */
    public static boolean debugmode = false;
    public static RealmList<MDWPhotoEntity> list(long start, long end) {
        _Log.d("start : "+start+",end : "+end);
        long queryStart = start;
        long queryEnd = end;
        if(debugmode){
            queryStart = 0l;
            queryEnd = System.currentTimeMillis();
        }

        ContentResolver cr = CommonApplication.getInstance().getApplicationContext().getContentResolver();
        // DATE_ADDED is stored in seconds, so the millisecond bounds are divided by 1000; for
        // example, 1,500,999 ms becomes 1500 s.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATE_ADDED + ">=? and " + MediaStore.Images.Media.DATE_ADDED + "<=?", new String[]{""+queryStart/1000, ""+queryEnd/1000}, "datetaken DESC");

        Realm realm = Realm.getDefaultInstance();
        RealmList<MDWPhotoEntity> photos = new RealmList();
        // A null cursor returns the empty list before any write transaction is begun.
        if (cursor == null) {
            return photos;
        }

        //Cursor Info
        int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int timeColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

        Long id;
        long media_date = 0L;
        String media_path = null;
        MDWPhotoEntity entity;
        // One write transaction covers every createObject call in the loop, and createObject needs
        // an open transaction.
        realm.beginTransaction();
        int cnt = 0;
        while (cursor.moveToNext()) {
            id = cursor.getLong(idColumn);
            media_path = cursor.getString(dataColumn);
            if(debugmode){
                // In debug mode each row gets start plus one minute per row already read; for
                // example, the third row, with cnt 2, gets start + 120000. The loop stops at the
                // first time past end.
                media_date = start+1000*60*cnt;
                if(media_date>end)
                    break;
            } else {
                media_date = cursor.getLong(timeColumn);
            }

            // All three fields must match, so the same media id with a changed path or time gets a
            // second entity.
            entity = realm.where(MDWPhotoEntity.class)
                    .equalTo("id", id)
                    .equalTo("path", media_path)
                    .equalTo("time", media_date)
                    .findFirst();
            if (entity != null) {
                if (!entity.isDeleted())
                    photos.add(entity);
            } else {
                entity = realm.createObject(MDWPhotoEntity.class);
                entity.setId(id);
                entity.setPath(media_path);
                entity.setTime(media_date);
                photos.add(entity);
            }
            cnt++;
        }
        cursor.close();
        realm.commitTransaction();
        _Log.d("getMediaImages:" + photos.size());
        return photos;
    }

    /**
     * For each activity, the window ends at MDWHomeSettingSource.getGTSDate() while its status is
     * START or CONTINUE, and at end_time otherwise. One transaction covers all activities, so a
     * single exception discards every change.
     */
    public synchronized static void updateActivityPhotos(List<MDWActivityEntity> activities) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            for (MDWActivityEntity entity : activities) {
                long sTime = entity.getStart_time().getTime();
                java.util.Date eDate;
                if (entity.getNowStatus() == WatchIFReceptor.MissionLogStatus.START.getId() || entity.getNowStatus() == WatchIFReceptor.MissionLogStatus.CONTINUE.getId())
                    eDate = MDWHomeSettingSource.getGTSDate();
                else
                    eDate = entity.getEnd_time();
                long eTime = eDate.getTime();
                Context appContext = CommonApplication.getInstance().getApplicationContext();
                ContentResolver cr = appContext.getContentResolver();
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                        MediaStore.Images.Media.DATE_ADDED + ">=? and " + MediaStore.Images.Media.DATE_ADDED + "<=?", new String[]{""+sTime/1000, ""+eTime/1000}, "datetaken DESC");

                //Photo Selection
                RealmList<MDWPhotoEntity> photos = new RealmList();
                // A null cursor skips this activity and leaves its existing photos and selection
                // unchanged.
                if (cursor == null) {
                    continue;
                }
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int timeColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                Long id;
                String media_path;
                MDWPhotoEntity entity1;
                while (cursor.moveToNext()) {
                    id = cursor.getLong(idColumn);
                    media_path = cursor.getString(dataColumn);
                    entity1 = realm.where(MDWPhotoEntity.class)
                            .equalTo("id", id)
                            .equalTo("path", media_path)
                            .equalTo("time", cursor.getLong(timeColumn))
                            .findFirst();
                    if (entity1 != null) {
                        if (!entity1.isDeleted()) {
                            photos.add(entity1);
                        }
                    } else {
                        entity1 = realm.createObject(MDWPhotoEntity.class);
                        entity1.setId(id);
                        entity1.setPath(media_path);
                        entity1.setTime(cursor.getLong(timeColumn));
                        photos.add(entity1);
                    }
                }
                cursor.close();
                entity.setPhotos(photos);
                // The selection uses the same first, middle and last rule as getPhotoActivity; for
                // example, 3 photos select indices 0, 1 and 2.
                RealmList<MDWPhotoEntity> selected = new RealmList<>();
                int cnt = photos.size();
                if (cnt > 0) {
                    selected.add(photos.get(0));
                    if (cnt > 1) {
                        if (cnt > 2) {
                            selected.add(photos.get(cnt / 2));
                            selected.add(photos.get(cnt - 1));
                        } else {
                            selected.add(photos.get(1));
                        }
                    }
                }
                entity.setSelectedPhotos(selected);
            }
            // The activities are upserted in the same transaction as the photo entities created
            // above, so all of them commit together.
            realm.copyToRealmOrUpdate(activities);
            realm.commitTransaction();
        }catch (Exception e){
            if (realm != null) {
                // Cancelling drops the photo entities created in this run as well as any activity
                // updates.
                realm.cancelTransaction();
            }
            e.printStackTrace();
        }finally {
            if (realm != null)
                realm.close();
        }
    }
}
