/*
 * Reads and writes fishing memo entities in the default Realm, either for the current device from
 * FishDeviceDataSource or for a device passed in. A memo is listed only when it has at least one
 * detail point in the window from its date to FishDateFormat.getEndTime of that date. loadData and
 * count both apply that filter, so their totals agree. loadData splits the filtered list into
 * pages and sends one page, plus the filtered total, to the FishMemoSourceOutput given at
 * construction. The transactional write methods each open their own Realm and run one transaction.
 * They cancel it on any exception, close the Realm in finally, and report success as a boolean.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource.list;

import android.location.Location;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishDeviceDataSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishPhotoSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.detail.FishMemoDetailSource;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDetailPointEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDeviceEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPhotoEntity;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormat;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FishMemoSource {
    /**
     * Number of memos per page in loadData: page n covers filtered indices from (n-1)*3 up to, but
     * not including, n*3.
     */
    private static final int PAGE_SIZE = 3;

    /**
     * Receiver of loadData's page; when it is null, loadData computes the page but delivers
     * nothing.
     */
    FishMemoSourceOutput callback;

    public FishMemoSource(FishMemoSourceOutput callback) {
        this.callback = callback;
    }

    /**
     * Returns every memo whose device has the given deviceId, newest date first, as Realm query
     * results; the Realm obtained here is not closed, so the results stay readable by callers.
     */
    public static List<FishMemoEntity> list(FishDeviceEntity device) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(FishMemoEntity.class)
                .equalTo("device.deviceId", device.getDeviceId())
                .findAllSorted("date", Sort.DESCENDING);
    }

    /**
     * Pages start at 1. Returns without calling back when no current device is stored.
     */
    public void loadData(int page) {
        _Log.d("loadData:page:" + page);
        FishDeviceEntity deviceEntity = FishDeviceDataSource.getFishDeviceEntity();
        if (deviceEntity == null) return;

        List<FishMemoEntity> list = FishMemoSource.list(deviceEntity);
        List<FishMemoEntity> resultlist = new ArrayList<>();
        int count = 0;
        // Keeps only memos with at least one detail point in their time window, in newest-first
        // order; afterwards count equals resultlist.size().
        for (FishMemoEntity memoEntity : list) {
            if (getDetailPointEntityCount(memoEntity) > 0) {
                count += 1;
                resultlist.add(memoEntity);
            }
        }

        // Example: page 2 with 5 filtered memos gives from 3 and until 6, clamped to 5, so the
        // page holds indices 3 and 4. subList needs from not above count, so page must be at least
        // 1 and at most the last non-empty page, or page 1 when the list is empty.
        int from = (page - 1) * PAGE_SIZE;
        int until = from + PAGE_SIZE;
        if (count < until) until = count;

        _Log.d("page:" + page + ",from:" + from + ",until:" + until);

        if (this.callback != null) {
            // The total passed is the filtered count, not the size of the page.
            this.callback.setMemoEntityList(resultlist.subList(from, until), count);
        }
    }

    /**
     * Filtered memo count for the current device, or 0 when no device is stored.
     */
    public static int count() {
        FishDeviceEntity deviceEntity = FishDeviceDataSource.getFishDeviceEntity();
        if (deviceEntity == null){
            _Log.d("device:null");
            return 0;
        }
        _Log.d("device:" + deviceEntity.getName());
        return count(deviceEntity);
    }

    /**
     * Returns true when no memo of the device has the same FishDateFormat.getDateStr string as the
     * given date, including when the device has no memos; dates are compared by that string, not
     * by exact time.
     */
    public static boolean checkCurrentDate(Date date, FishDeviceEntity device) {
        List<FishMemoEntity> memoList = list(device);
        int count = memoList.size();
        if (count == 0) {
            return true;
        }

        List<String> idList = new ArrayList<>();
        for (FishMemoEntity mm : memoList) {
            idList.add(FishDateFormat.getDateStr(mm.getDate()));
        }

        String checkStr = FishDateFormat.getDateStr(date);
        return !idList.contains(checkStr);
    }

    /**
     * Counts the device's memos that pass the same detail-point filter as loadData; counting
     * finishes before the Realm is closed.
     */
    public static int count(FishDeviceEntity deviceEntity) {
        int count = 0;
        Realm realm = Realm.getDefaultInstance();

        List<FishMemoEntity> list = realm.where(FishMemoEntity.class).equalTo("device.deviceId", deviceEntity.getDeviceId()).findAll();
        for (FishMemoEntity model : list) {
            if (getDetailPointEntityCount(model) > 0) {
                count += 1;
            }
        }
        realm.close();
        return count;
    }

    /**
     * Returns the first memo with this id, or null; the Realm is left open for the returned
     * object.
     */
    public static FishMemoEntity find(int id) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(FishMemoEntity.class).equalTo("id", id).findFirst();
    }

    /**
     * Returns false, after cancelling the transaction, when no memo has this id or an exception
     * occurs, and true otherwise.
     */
    public static boolean saveLoggingGPS(int id ,boolean isLoggingGPS){
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            FishMemoEntity memoEntity = find(id);
            if(memoEntity == null){
                realm.cancelTransaction();
                return false;
            }
            realm.commitTransaction();
            return true;
        } catch (Exception e) {
            if (realm != null) realm.cancelTransaction();
            return false;
        }finally {
            if (realm != null) realm.close();
        }
    }

    /**
     * Builds an unmanaged memo with the next free id; it is stored only once it is passed to
     * setFishMemoData.
     */
    public static FishMemoEntity create() {
        FishMemoEntity entity = new FishMemoEntity();
        Integer id = getNextId();
        entity.setId(id);
        return entity;
    }

    /**
     * The next id is the highest stored memo id plus one, so 7 becomes 8; it is 1 when no memo
     * exists and max returns null.
     */
    private static Integer getNextId() {
        Realm realm = Realm.getDefaultInstance();
        Number maxId = realm.where(FishMemoEntity.class).max("id");
        realm.close();
        Integer newId = 1;
        if (maxId != null) {
            newId = maxId.intValue() + 1;
        }
        return newId;
    }

    /**
     * Photos from the memo's date up to FishDateFormat.getEndTime of that date; a null result
     * becomes an empty list, so callers can iterate without a check.
     */
    public static List<FishPhotoEntity> getPhotoEntityList(FishMemoEntity memoEntity) {
        long st_time = memoEntity.getDate().getTime();
        long en_time = FishDateFormat.getEndTime(memoEntity.getDate());

        List<FishPhotoEntity> list = FishPhotoSource.listBetweenTime(st_time, en_time);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Uses the same time window as the photo list, but returns the detail points of the memo's own
     * device that FishMemoDetailSource treats as not deleted.
     */
    public static List<FishDetailPointEntity> getDetailPointEntityList(FishMemoEntity memoEntity) {
        long st_time = memoEntity.getDate().getTime();
        long en_time = FishDateFormat.getEndTime(memoEntity.getDate());
        _Log.d("setMemoEntityList getDetailPointEntityList st_time:" + st_time + " en_time:" + en_time);

        List<FishDetailPointEntity> list = FishMemoDetailSource.listBetweenTimeAndNotDelete(memoEntity.getDevice(), st_time, en_time);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * True when at least one detail point with the device's deviceId is stored with exactly this
     * time.
     */
    public static boolean getDetailPointIsSaved(long time, FishDeviceEntity deviceEntity) {
        Realm realm = Realm.getDefaultInstance();

        long count = realm.where(FishDetailPointEntity.class)
                .equalTo("deviceId", deviceEntity.getDeviceId())
                .equalTo("time", time)
                .count();
        realm.close();
        if (count > 0) {
            return true;
        }
        return false;
    }
    /**
     * Count-only form of getDetailPointEntityList over the same window and device; loadData and
     * count use it as the listing filter.
     */
    public static long getDetailPointEntityCount(FishMemoEntity memoEntity) {
        long st_time = memoEntity.getDate().getTime();
        long en_time = FishDateFormat.getEndTime(memoEntity.getDate());
        _Log.d("setMemoEntityList getDetailPointEntityList st_time:" + st_time + " en_time:" + en_time);

        return  FishMemoDetailSource.listBetweenTimeAndNotDeleteCount(memoEntity.getDevice(), st_time, en_time);
    }

    /**
     * Inserts the memo, or through Realm's copyToRealmOrUpdate overwrites the stored object with
     * the same primary key.
     */
    public static boolean setFishMemoData(FishMemoEntity deviceEntity) {
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(deviceEntity);
            realm.commitTransaction();
            return true;
        } catch (Exception e) {
            if (realm != null) realm.cancelTransaction();
            return false;
        } finally {
            if (realm != null) realm.close();
        }
    }

    /**
     * Passes the location's latitude and longitude to CountryCodeDataSource.getCountryCodeSync and
     * returns its result.
     */
    public static String getCountryCode(Location location) {
        return CountryCodeDataSource.getCountryCodeSync(location.getLatitude(), location.getLongitude());
    }

    public static boolean delete(List<Integer> idList) {
        // An empty list returns false without opening a Realm.
        if (idList.size() == 0) return false;
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // The query's in clause takes an array, so the ids are copied into one; ids with no
            // stored memo simply match nothing.
            Integer[] ids = idList.toArray(new Integer[idList.size()]);
            RealmResults<FishMemoEntity> deviceModels = realm.where(FishMemoEntity.class).in("id", ids).findAll();
            for (FishMemoEntity model : deviceModels) {
                model.deleteFromRealm();
            }
            realm.commitTransaction();
            return true;

        } catch (Exception e) {
            if (realm != null) realm.cancelTransaction();
            return false;
        } finally {
            if (realm != null) realm.close();
        }
    }

    public static boolean deleteData(List<Integer> idList) {
        return true;
    }

    /**
     * Deletes every memo whose linked device has this name, in one transaction; returns true even
     * when none matched.
     */
    public static boolean delete(String deviceName) {
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            realm.where(FishMemoEntity.class).equalTo("device.name",deviceName).findAll().deleteAllFromRealm();

            realm.commitTransaction();
            return true;

        } catch (Exception e) {
            if (realm != null) realm.cancelTransaction();
            return false;
        } finally {
            if (realm != null) realm.close();
        }
    }
}
