/*
 * Stores and reads timestamped location rows in the default Realm as MDWLocationTimeEntity
 * objects. addLocationData may convert the coordinates first, builds an entity with the next
 * locationId and upserts it in its own transaction. Every read filters by the current flag from
 * MDWDemoDataSource.isDemoMode() and returns new entities built with the copy constructor before
 * its Realm is closed. Each method opens and closes its own Realm instance, and the enable flag is
 * passed straight through to MDWPreferenceManager.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import android.util.Log;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.util.MDWRealmUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MDWLocationDataSource {
    private static final String DB_KEY_DATE = "date";
    private static final String DB_KEY_DEMO = "demo";

    /**
     * Returns true only after the commit succeeds; an exception anywhere in the transaction
     * cancels it and yields false. The id is taken in createData before this transaction begins.
     */
    public static boolean addLocationData(Date date, double lat, double lng) {
        boolean isChinaArea = CoordinateConverter.isAMapDataAvailable(lat, lng);
        Log.i("onLocationChanged",
                "onLocationChangedonLocationChangedaddLocationDatalatitudebefore:" + lat + " longitude:" + lng);
        // When CoordinateConverter reports AMap data for the point, lat and lng are swapped for
        // the pair from convertGPS2China. Stored rows therefore hold converted coordinates for
        // those points and the raw values everywhere else.
        if (isChinaArea) {
            LatLng chinaLatLng = MapManager.getInstance().convertGPS2China(lat, lng);
            lat = chinaLatLng.latitude;
            lng = chinaLatLng.longitude;
        }
        Log.i("onLocationChanged",
                "onLocationChangedonLocationChangedaddLocationDatalatitude:" + lat + " longitude:" + lng);
        Log.i("onLocationChanged", "onLocationChangedonLocationChangedaddLocationDatalatitudedate:" + date);

        MDWLocationTimeEntity data = createData(date, lat, lng);
        Realm realm = null;
        boolean ret = false;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // copyToRealmOrUpdate upserts by primary key, so an entity whose locationId already
            // exists replaces that row.
            realm.copyToRealmOrUpdate(data);
            realm.commitTransaction();
            ret = true;
        }catch (Exception e){
            // realm stays null only when getDefaultInstance itself threw, and then no transaction
            // was begun that would need cancelling.
            if (realm != null)
                realm.cancelTransaction();
        }finally {
            if (realm != null)
                realm.close();
        }
        return ret;
    }

    private static MDWLocationTimeEntity createData(Date date, double lat, double lng) {
        // The next id is computed on the same "locationId" field that getLastLocation sorts on.
        int newId = MDWRealmUtils.getPrimaryNextId(MDWLocationTimeEntity.class, "locationId");
        return new MDWLocationTimeEntity(newId, date, lat, lng);
    }

    private static final String DB_KEY_LOCATION_ID = "locationId";

    /**
     * Returns null when there is no last id, no row of the current demo flag, or when the lookup
     * throws.
     */
    public static MDWLocationTimeEntity getLastLocation() {
        Integer lastId = MDWRealmUtils.getPrimaryLastId(MDWLocationTimeEntity.class, DB_KEY_LOCATION_ID);
        if (lastId == null)
            return null;

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // The newest row is taken among the rows of the current demo flag only.
            RealmResults<MDWLocationTimeEntity> results = realm.where(MDWLocationTimeEntity.class)
                    .equalTo(DB_KEY_DEMO, MDWDemoDataSource.isDemoMode())
                    .findAllSorted(DB_KEY_LOCATION_ID, Sort.DESCENDING);
            if (results.isEmpty())
                return null;
            // This is the highest locationId among rows of the current demo flag. It can differ
            // from lastId when the newest row overall belongs to the other flag.
            MDWLocationTimeEntity result = results.first();
            return new MDWLocationTimeEntity(result);
        }catch (Exception e){
            return null;
        }finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Lists every row of the current demo flag, oldest date first. On an exception it returns the
     * copies made so far, possibly empty, and never null.
     */
    public static List getLocationList() {
        Sort order = Sort.ASCENDING;
        List<MDWLocationTimeEntity> list = new ArrayList<>();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<MDWLocationTimeEntity> results = realm.where(MDWLocationTimeEntity.class)
                    .equalTo(DB_KEY_DEMO, MDWDemoDataSource.isDemoMode())
                    .findAllSorted(DB_KEY_DATE, order);
            for (MDWLocationTimeEntity entity : results) {
                MDWLocationTimeEntity copy = new MDWLocationTimeEntity(entity);
                list.add(copy);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (realm != null)
                realm.close();
        }
        return list;
    }

    /**
     * isAckorder true sorts by ascending date and false by descending date. Realm's between is
     * inclusive at both ends, so a row dated exactly endDate is included.
     */
    public static List getLocationList(Date startDate, Date endDate, boolean isAckorder) {
        Sort order = (isAckorder)?Sort.ASCENDING:Sort.DESCENDING;
        List<MDWLocationTimeEntity> s_list = new ArrayList<>();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<MDWLocationTimeEntity> results = realm.where(MDWLocationTimeEntity.class)
                    .equalTo(DB_KEY_DEMO, MDWDemoDataSource.isDemoMode())
                    .between(DB_KEY_DATE, startDate, endDate)
                    .findAllSorted(DB_KEY_DATE, order);
            for (MDWLocationTimeEntity entity : results) {
                MDWLocationTimeEntity copy = new MDWLocationTimeEntity(entity);
                s_list.add(copy);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (realm != null)
                realm.close();
        }
        return s_list;
    }

    /**
     * Both accessors are static synchronized, so they share the class lock and never run at the
     * same time as each other.
     */
    public static synchronized boolean isEnableLocation() {
        return MDWPreferenceManager.isEnableLocation();
    }

    public static synchronized void setEnableLocation(boolean isEnable) {
        MDWPreferenceManager.setEnableLocation(isEnable);
    }

    public static final String PREFS_KEY_ENABLE_LOCATION = "mtwenable_location";
}
