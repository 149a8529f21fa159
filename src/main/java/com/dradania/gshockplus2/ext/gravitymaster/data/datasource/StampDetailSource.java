/*
 * Reads, updates and deletes single mission stamp rows in the default Realm by stampId. save and
 * delete are static and each runs one write transaction. That transaction is committed on success
 * and cancelled when an exception is caught. The Realm instance is closed in finally. loadData is
 * per instance and hands the found row to the StampDetailSourceOutput given to the constructor.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.BaseMissionActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

public class StampDetailSource {

    private StampDetailSourceOutput callback;

    public StampDetailSource(StampDetailSourceOutput callback) {
        this.callback = callback;
    }

    /**
     * Deletes one stamp and any group left empty by it. Returns false when no stamp has this id or
     * when an exception is caught.
     */
    public static boolean delete(int stampId){
        Log.d("StampListSource","delete");
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // Groups containing the stamp are fetched before the stamp is deleted; afterwards the
            // stamp is no longer in their stamps lists and could not be matched.
            RealmResults<GmGroupStampEntity> results = realm.where(GmGroupStampEntity.class).equalTo("stamps.stampId",stampId).findAll();
            GmMissionStampEntity row = realm.where(GmMissionStampEntity.class).equalTo("stampId",stampId).findFirst();
            if(row == null) return false;
            row.deleteFromRealm();

            for (GmGroupStampEntity result : results){
                // Only groups whose last stamp was this one are removed, together with their group
                // object. The activity flag tells the screen that a group was released.
                if(result.getStamps().size()==0){
                    Log.d("StampListSource","DeleteMode delete:results:getGroupId" + result.getGroup().getGroupId());
                    result.getGroup().deleteFromRealm();
                    result.deleteFromRealm();
                    BaseMissionActivity.setIsGroupReleased(true);
                }
            }

            realm.commitTransaction();
        } catch (Exception e) {
            Log.e("Error",e.getMessage());
            // Cancelling rolls back every deletion made so far in this transaction, so either all
            // changes apply or none do.
            if(realm!=null)realm.cancelTransaction();
            return  false;
        }finally {
            if(realm!=null)realm.close();
        }
        return true;
    }

    /**
     * Overwrites the editable fields of an existing stamp and stamps the update time. It returns
     * false when no row has this id, and it never creates a row.
     */
    public static boolean save(int stampId, String title, Date time, String memo, double lat, double lon, double ati, String countryCode, String address){
        Log.d("StampDetailSource","save");
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            GmMissionStampEntity row = realm.where(GmMissionStampEntity.class).equalTo("stampId",stampId).findFirst();
            if(row == null)return false;
            row.setTitle(title);
            row.setTime(time);
            row.setMemo(memo);
            // Position is stored as one text value "lat,lon,alt"; for example 35.1, 139.2 and 10.0
            // become "35.1,139.2,10.0".
            row.setLatlngalt(lat+","+lon+","+ati);
            row.setUpdated(new Date());
            row.setCountryCode(countryCode);
            row.setAddress(address);
            realm.commitTransaction();
        } catch (Exception e) {
            if(realm!=null)realm.cancelTransaction();
            Log.e("Error",e.getMessage());
            return  false;
        }finally {
            if(realm!=null)realm.close();
        }

        return  true;
    }

    /**
     * Returns false when the id is unknown. Otherwise the live Realm row itself, not a copy, goes
     * to the callback; a null callback is allowed.
     */
    public boolean loadData(int stampId){
        Log.d("StampListSource","loadData");
        Realm db = Realm.getDefaultInstance();
        GmMissionStampEntity row = db.where(GmMissionStampEntity.class).equalTo("stampId",stampId).findFirst();
        if(row == null) return false;
        if(callback!=null)callback.setMissionStampRow(row);
        return true;
    }

}
