/*
 * Stores and edits mission groups in Realm. Each group is a GmMissionGroupEntity linked by a
 * GmGroupStampEntity to a time-sorted list of GmMissionStampEntity rows. Each write method opens
 * the default Realm and does its work inside one transaction. It cancels that transaction if an
 * exception is thrown and closes the instance in finally. Group creation and stamp replacement
 * both rebuild the stamp list from an id query and derive the group's country code from those
 * stamps. The output callback is a static field, so constructing a new instance replaces the
 * callback that loadData uses on every instance.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionGroupEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

public class GroupDetailSource {

    private static GroupDetailSourceOutput callback;
    private static String prcCountryCode ="CN";
    private static String otherCountryCode ="OTH";

    /**
     * Int result codes for create, the list-based save and isSingleData: ok is 0, isSingleData is
     * 1 and error is 2.
     */
    private static int isSingleData =1;
    private static int countryError =1;
    private static int error =2;
    private static int ok =0;


    // コンストラクタ
    public GroupDetailSource(GroupDetailSourceOutput _callback) { callback = _callback; }

    //***** callback *****//
    public void loadData(int groupId){
        // Finds the first link row whose group has this id; when none exists, the callback
        // receives null.
        Realm realm = Realm.getDefaultInstance();
        GmGroupStampEntity targetEntity = realm.where(GmGroupStampEntity.class)
                .equalTo("group.groupId", groupId).findFirst();


        if(callback != null) {
            callback.setGroupRow(targetEntity);
        }
    }

    //***** DB操作 *****//
    public static int create(String title, List<Integer> stampIds){
        // Returns ok after committing a new group and its link row, or error after rolling the
        // transaction back.
        Log.d("GroupDetailSource","create");
        Realm realm = null;
        try{
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            GmMissionGroupEntity group = new GmMissionGroupEntity();
            // Both getNextId calls run before the group is copied into Realm, so they return the
            // same id; nextGroupId is kept to find the stored row later.
            final int nextGroupId = GroupDetailSource.getNextId();
            group.setGroupId(GroupDetailSource.getNextId());
            group.setTitle(title);
            group.setMemo("");
            group.setCreated(new Date());
            group.setUpdated(new Date());
            realm.copyToRealm(group);

            RealmQuery<GmMissionStampEntity> query = realm.where(GmMissionStampEntity.class);
            // No stampId can be below Integer.MIN_VALUE, so an empty id list yields no stamps
            // instead of every stamp.
            if(stampIds.isEmpty()){
                query.lessThan("stampId", Integer.MIN_VALUE);
            }
            // For distinct ids the terms are joined with or(), so [3, 7] becomes stampId == 3 OR
            // stampId == 7; no or() follows the element whose first index is the last position.
            for(int id : stampIds){
                query.equalTo("stampId", id);
                int lastIndex = stampIds.size()-1;
                if(stampIds.indexOf(id) != lastIndex){
                    query.or();
                }
            }

            //カントリーコードがあるかチェック
            RealmResults<GmMissionStampEntity> resultsTmp = query.findAllSorted("time", Sort.ASCENDING);
            // Stamps whose country code equals prcCountryCode are counted apart from all others,
            // null codes included.
            int prcCount=0;
            int otherCount=0;
            for(int i=0; i<resultsTmp.size(); i++){
                if(prcCountryCode.equals(resultsTmp.get(i).getCountryCode())){
                    prcCount++;
                }else{
                    otherCount++;
                }
            }

            RealmList<GmMissionStampEntity> list = new RealmList<GmMissionStampEntity>();
            list.addAll(resultsTmp);

            // Reads back the managed copy written by copyToRealm, because the local group object
            // stays unmanaged and the link row must point at the stored row.
            GmMissionGroupEntity groupRow = realm.where(GmMissionGroupEntity.class).equalTo("groupId", nextGroupId).findFirst();
            GmGroupStampEntity target = new GmGroupStampEntity();
            target.setGroup(groupRow);
            target.setStamps(list);

            // Any stamp with prcCountryCode decides the result: one such stamp plus one stamp with
            // another code gives prcCount 1 and otherCount 1, so the group gets prcCountryCode.
            // With no stamps the group's code is left unset.
            if(prcCount >0){
                target.getGroup().setCountryCode(prcCountryCode);
            }else if(otherCount >0){
                target.getGroup().setCountryCode(otherCountryCode);
            }

            realm.copyToRealm(target);
            realm.commitTransaction();

        }catch(Exception e) {
            Log.d("GroupListCreateGroup","create:"+e.getMessage());
            Log.e("Error", e.getMessage());
            if(realm != null) {
                realm.cancelTransaction();
            }
            return error;
        } finally {
            if(realm != null) {
                realm.close();
            }
        }
        return ok;
    }

    /**
     * Updates the title, memo and update time of an existing group. Returns false if the id is
     * unknown or an exception occurs, and the transaction is cancelled in both cases.
     */
    public static boolean save(int groupId, String title , String memo){
        Log.d("GroupDetailSource","save");
        Realm realm = null;
        try{
            // まずはrealmからデータを読み込む
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            GmMissionGroupEntity target = realm.where(GmMissionGroupEntity.class).equalTo("groupId", groupId).findFirst();
            if(target == null) { realm.cancelTransaction(); return false; }
            target.setTitle(title);
            target.setMemo(memo);
            target.setUpdated(new Date());
            realm.commitTransaction();

        }catch(Exception e){
            if(realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.e("Error", e.getMessage());
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }


    /**
     * Renames the group and replaces its stamp list with the time-sorted stamps for ids, leaving
     * the memo unchanged. Returns ok, or error when the group is unknown or any step throws.
     */
    public static int save(int groupId, String title , List<Integer> ids ){
        Log.d("GroupDetailSource","save");
        Realm realm = null;
        try{
            // まずはrealmからデータを読み込む
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            GmMissionGroupEntity target = realm.where(GmMissionGroupEntity.class).equalTo("groupId", groupId).findFirst();
            if(target == null) { realm.cancelTransaction(); return error; }
            target.setTitle(title);
            target.setUpdated(new Date());
            // If no link row exists for the group, setStamps below throws and the catch cancels
            // the transaction, so the title change is not kept either.
            GmGroupStampEntity targetRow = realm.where(GmGroupStampEntity.class).equalTo("group.groupId",groupId).findFirst();


            RealmQuery<GmMissionStampEntity> query = realm.where(GmMissionStampEntity.class);
            if(ids.isEmpty()){
                query.lessThan("stampId", Integer.MIN_VALUE);
            }
            for(int id : ids){
                query.equalTo("stampId", id);
                int lastIndex = ids.size()-1;
                if(ids.indexOf(id) != lastIndex){
                    query.or();
                }
            }
            RealmResults<GmMissionStampEntity> resultsTmp = query.findAllSorted("time", Sort.ASCENDING);

            //カントリーコードがあるかチェック
            int prcCount=0;
            int otherCount=0;
            for(int i=0; i<resultsTmp.size(); i++){
                if(prcCountryCode.equals(resultsTmp.get(i).getCountryCode())){
                    prcCount++;
                }else{
                    otherCount++;
                }
            }

            RealmList<GmMissionStampEntity> list = new RealmList<GmMissionStampEntity>();
            list.addAll(resultsTmp);
            targetRow.setStamps(list);

            targetRow.getGroup().getCountryCode();

            // With an empty ids list neither branch runs, so the group keeps its previous country
            // code.
            if(prcCount >0){
                targetRow.getGroup().setCountryCode(prcCountryCode);
            }else if(otherCount >0){
                targetRow.getGroup().setCountryCode(otherCountryCode);
            }

            realm.commitTransaction();
        }catch(Exception e){
            if(realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.e("Error", e.getMessage());
            return error;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return ok;
    }

    /**
     * Removes the group row and its link row in one transaction; the stamp rows themselves stay.
     * Returns false when the link row is missing or deletion fails.
     */
    public static boolean delete(int groupId){
        Log.d("GroupDetailSource","delete");
        Realm realm = null;
        try{
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            GmGroupStampEntity results = realm.where(GmGroupStampEntity.class)
                    .equalTo("group.groupId", groupId).findFirst();

            if(results == null) {
                Log.d("GroupDetailSource","delete:results:null");
                realm.cancelTransaction();
                return false;
            }

            Log.d("GroupDetailSource","DeleteMode delete:results:groupId"+results.getGroup().getGroupId());
            // The group is reached through the link row, so it must be deleted before the link row
            // is invalidated by its own deletion.
            results.getGroup().deleteFromRealm();
            results.deleteFromRealm();
            realm.commitTransaction();
        }catch(Exception e) {
            if(realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.e("Error DeleteMode", e.getMessage());
            return false;
        } finally {
            if(realm != null) {
                realm.close();
            }
        }
        return true;
    }


    /**
     * Uses its own Realm instance, which is closed in finally.
     */
    public static Integer getNextId() {
        Realm realm = Realm.getDefaultInstance();
        try {
            Number maxGroupId = realm.where(GmMissionGroupEntity.class).max("groupId");
            // max returns null on an empty table, which gives 1; with existing ids 1 and 4 the
            // result is 5.
            return maxGroupId != null ? (maxGroupId.intValue() + 1) : 1;
        } finally {
            realm.close();
        }
    }

    /**
     * Read-only check without a transaction. Returns isSingleData when the group's link row holds
     * fewer than two stamps (zero or one) and ok for two or more. Returns error when the row is
     * missing or the lookup throws.
     */
    public static int isSingleData(int groupId){
        Log.d("GroupDetailSource","isSingleData");
        Realm realm = null;
        try{
            realm = Realm.getDefaultInstance();
            GmGroupStampEntity results = realm.where(GmGroupStampEntity.class)
                    .equalTo("group.groupId", groupId).findFirst();

            if(results == null) {
                Log.d("GroupDetailSource","delete:results:null");
                return error;
            }

            if(results.getStamps().size() < 2){
                return isSingleData;
            }
            return ok;
        }catch(Exception e) {
           return error;
        } finally {
            if(realm != null) {
                realm.close();
            }
        }
    }


}
