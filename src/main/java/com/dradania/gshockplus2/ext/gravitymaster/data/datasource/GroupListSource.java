/*
 * Lists groups for the device currently selected in HomeSettingSource, either all of them or
 * narrowed by keywords and a date range. The queries read from the default Realm instance and pass
 * live results to setGroupList. setGroupList slices out a fixed page of three for the output
 * callback and reports the total size. Static helpers delete groups by id, look up groups by stamp
 * id and count the device's groups.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

public class GroupListSource {

    private GroupListSourceOutput callback;
    /**
     * Page size used by setGroupList.
     */
    private static final int MAX = 3;
    // コンストラクタ
    public GroupListSource(GroupListSourceOutput _callback) { callback = _callback; }

    //***** callback *****//
    //全件取得
    public void loadData(int pageNum){
        RealmResults<GmGroupStampEntity> groupList = findAll();
        setGroupList(groupList, pageNum);
    }

    /**
     * Keywords narrow the results first, then the start time, then the end time. Each stage runs
     * findAll().where(), so the next condition is ANDed with the previous result instead of
     * joining its or() chain.
     */
    public void loadData(String searchStr, Date strtTime, Date endTime, int pageNum){
        RealmQuery<GmGroupStampEntity> query = findAll().where();

        if(searchStr != null){
            // Words are split on runs of whitespace; "run park" matches a group whose title or
            // memo contains "run" or "park", ignoring case.
            String[] queryArray = searchStr.trim().split("[\\s]+");
            if(queryArray.length > 0){
                for(int i=0, len=queryArray.length; i<len; i++) {
                    if(i!=0){
                        query = query.or();
                    }
                    query = query.contains("group.title", queryArray[i], Case.INSENSITIVE)
                            .or().contains("group.memo", queryArray[i], Case.INSENSITIVE);
                    Log.d("realmQuery","queryArray:"+i+":"+queryArray[i]);
                }
                query = query.findAll().where();
            }
        }

        if(strtTime !=null){
            // Matches groups with at least one stamp at or after the start time.
            query.greaterThanOrEqualTo("stamps.time", strtTime);
            Log.d("realmQuery","time:start:"+strtTime);
            query = query.findAll().where();
        }

        if(endTime !=null){
            // Moves the bound to one day after endTime. For an end date at midnight, stamps
            // anywhere in that day still pass the strict lessThan.
            long oneDayMillis = 1000L * 60 * 60 * 24;
            Date end = new Date(endTime.getTime() + oneDayMillis);
            query.lessThan("stamps.time", end);
            query = query.findAll().where();
            Log.d("realmQuery","time:end:"+end);
        }

        setGroupList(query.findAll(), pageNum);
    }

    //固定ページング
    public void setGroupList(List groups, int pageNum){
        // Pages are numbered from 1: with 7 groups, page 3 gives start 6 and last is clipped from
        // 9 to 7, so one group is returned. A pageNum below 1, or a start beyond the size, makes
        // subList throw.
        int start = (pageNum-1) * MAX;
        int last = start + MAX;

        int size = groups.size();
        if(size < last){
            last = size;
        }
        if(callback != null) {
            callback.setGroupList(groups.subList(start, last), size, pageNum);
        }
    }

    //***** DB操作 *****//
    public static boolean delete( List<Integer> deleteTarget){
        Log.d("GroupListSource","DeleteMode delete:"+deleteTarget.size());
        // An empty list returns false before any Realm is opened.
        if(deleteTarget.size() == 0){
            return false;
        }

        Realm realm = null;
        try{
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            RealmQuery<GmGroupStampEntity> query = realm.where(GmGroupStampEntity.class);
            for(int id : deleteTarget){
                Log.d("GroupListSource","DeleteMode delete:query:groupId"+id);

                // Ids are ORed as in GroupDetailSource.create. Each matching row loses its group
                // row first, then its link row, all in one transaction.
                query.equalTo("group.groupId", id);
                int lastIndex = deleteTarget.size()-1;
                if(deleteTarget.indexOf(id) != lastIndex){
                    query.or();
                }
            }

            RealmResults<GmGroupStampEntity> results = query.findAll();

            if(results == null) {
                Log.d("GroupListSource","DeleteMode delete:results:null");
                return false;
            }
            Log.d("GroupListSource","DeleteMode delete:results:size"+results.size());

            for (GmGroupStampEntity target : results) {
                Log.d("GroupListSource","DeleteMode delete:results:groupId"+target.getGroup().getGroupId());
                target.getGroup().deleteFromRealm();
                target.deleteFromRealm();
            }
            realm.commitTransaction();
        }catch(Exception e){
            Log.e("Error DeleteMode", e.getMessage());
            if(realm != null) {
                realm.cancelTransaction();
            }
            return false;
        } finally {
            if(realm != null) {
                realm.close();
            }
        }
        return true;
    }


    public static RealmResults<GmGroupStampEntity> findAll(){
        int selectedDeviceid = HomeSettingSource.getInstance().getDeviceIdFromEntity();
        // Keeps link rows where any stamp carries the selected device id; when no device id is
        // stored, that id is 0.
        RealmResults<GmGroupStampEntity> results = Realm.getDefaultInstance().where(GmGroupStampEntity.class).equalTo("stamps.deviceid", selectedDeviceid).findAll();
        Log.d("loadData","___no network size:"+results.size());
        return results;
    }

    public static List findList( List<Integer> ids ){
        RealmQuery<GmGroupStampEntity> query = Realm.getDefaultInstance().where(GmGroupStampEntity.class);
        // With an empty ids list no condition is added, so every link row is returned regardless
        // of device.
        if(ids.size() > 0){
            for(int i=0, len=ids.size(); i<len; i++){
                if(i!=0){
                    query = query.or();
                }
                query = query.equalTo("stamps.stampId", ids.get(i));
            }
        }
        return  query.findAll();
    }

   public static int count(){

        // Counts only the selected device's groups, using findAll.
        List list = findAll();

       Log.d("listAll","size:"+list.size());

        return list.size();
   }
}
