/*
 * Manages the list of mission stamps in the default Realm for the device id given by
 * HomeSettingSource. It covers counting, filtered and sorted queries, batch delete and importing
 * watch stamp times with one shared position. It also later fills in country data for rows stored
 * with country code "99". The static query methods return live Realm results. Instance loadData
 * methods run one of those queries and pass a single page of at most six rows, along with the
 * total count, to the StampListSourceOutput.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.location.Location;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;
import com.dradania.gshockplus2.ext.gravitymaster.util.NetworkStatus;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.geometry.Point;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

public class StampListSource {

    /**
     * Page size used by setMissionStampList.
     */
    private final static int MAX = 6;

    private StampListSourceOutput callback;

    public StampListSource(StampListSourceOutput callback){
        this.callback = callback;
    }

    /**
     * Counts only rows that belong to the current device id.
     */
    public static int count(){
        Realm db = Realm.getDefaultInstance();
        int deviceid = HomeSettingSource.getInstance().getDeviceIdFromEntity();
        return db.where(GmMissionStampEntity.class).equalTo("deviceid",deviceid).findAll().size();
    }

    /**
     * Deletes the given stamp ids and any group whose stamps list becomes empty, all in one
     * transaction. An empty list returns false without opening Realm. A list element that is not
     * an Integer makes toArray throw, which rolls back and returns false.
     */
    public static boolean delete(List idList){
        if(idList.size() == 0){
            return false;
        }
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            Integer[] ids = (Integer[]) idList.toArray(new Integer[idList.size()]);
            // Groups are selected before the stamps are removed, because afterwards the link query
            // could no longer find them.
            RealmResults<GmGroupStampEntity> results = realm.where(GmGroupStampEntity.class).in("stamps.stampId",ids).findAll();
            realm.where(GmMissionStampEntity.class).in("stampId",ids).findAll().deleteAllFromRealm();
            Log.d("StampListSource","DeleteMode delete:results:size" + results.size());
            for (GmGroupStampEntity result : results){
                if(result.getStamps().size()==0){
                    Log.d("StampListSource","DeleteMode delete:results:getGroupId" + result.getGroup().getGroupId());
                    result.getGroup().deleteFromRealm();
                    result.deleteFromRealm();
                }
            }
            realm.commitTransaction();
        } catch (Exception e) {
            if(realm!=null)realm.cancelTransaction();
            Log.e("Error DeleteMode",e.getMessage());
            return  false;
        }finally {
            if(realm!=null)realm.close();
        }

        return true;
    }

    /**
     * True when the current device already has a stamp at exactly this time. The caller must pass
     * the time already shifted by diffTime.
     */
    public static boolean existsTimeStamp(Date dateStamp){
        Realm db = Realm.getDefaultInstance();
        long diffTime = HomeSettingSource.getInstance().getDiffTime();
        int deviceid = HomeSettingSource.getInstance().getDeviceIdFromEntity();
        return db.where(GmMissionStampEntity.class).equalTo("deviceid",deviceid).equalTo("time",dateStamp).findAll().size() != 0;
    }

    public static List findList(){
        Realm db = Realm.getDefaultInstance();
        int deviceid = HomeSettingSource.getInstance().getDeviceIdFromEntity();
        // Newest first; each country code is logged before the live results are returned.
        List<GmMissionStampEntity> results= db.where(GmMissionStampEntity.class).equalTo("deviceid",deviceid).findAllSorted("time", Sort.DESCENDING);
        for(GmMissionStampEntity entity:results){
            _Log.d("###List_countryCode = " + entity.getCountryCode());
        }
        return results;
    }

    public static List findList(String searchWords,Date start,Date end){
        Realm db = Realm.getDefaultInstance();
        int deviceid = HomeSettingSource.getInstance().getDeviceIdFromEntity();
        // Each filter re-queries the previous results with findAll().where(). That keeps the OR
        // group of search words separate from the time bounds, so the combined condition is
        // (words) AND start AND end.
        RealmQuery query = db.where(GmMissionStampEntity.class).equalTo("deviceid",deviceid).findAllSorted("time", Sort.DESCENDING).where();
        if(searchWords!=null){
            // Splits on runs of whitespace. "  red  cap " becomes "red" and "cap", and a row
            // matches when any word appears in its title or memo, ignoring case.
            String queryArray[] = searchWords.trim().split("[\\s]+");
            if(queryArray.length > 0 ){
                for( int i=0 ; i<queryArray.length ; i++ ){
                    // An or() goes between words, so each word widens the match instead of
                    // narrowing it.
                    if(i != 0) query = query.or();
                    query = query.contains("title",queryArray[i],Case.INSENSITIVE).or().contains("memo",queryArray[i],Case.INSENSITIVE);
                    Log.d("realmQuery", "queryArray:" + i + ":" + queryArray[i]);
                }
                query = query.findAll().where();
            }
        }
        if(start!=null){
            query.greaterThanOrEqualTo("time",start);
            Log.d("realmQuery", "time:start:" + start);
            query = query.findAll().where();
        }
        // The end bound is exclusive and moved forward by 86400000 ms, which is one day. An end at
        // midnight of a day therefore keeps stamps from anywhere in that day.
        if(end!=null){
            // include the whole end day
            end = new Date(end.getTime()+ 86400000L);
            query.lessThan("time",end);
            query = query.findAll().where();
            Log.d("realmQuery", "time:end:" + end);
        }
        return query.findAll();
    }

    /**
     * Next primary key is the largest stampId plus one, or 1 when the table is empty. For example,
     * max 41 gives 42.
     */
    public static Integer getNextId(){
        Realm db = Realm.getDefaultInstance();
        Integer newid = 1;
        Number max = db.where(GmMissionStampEntity.class).max("stampId");
        if(max != null ) newid = max.intValue()+1;
        return newid;
    }

    public static int getUnknownCount(){
        Realm db = Realm.getDefaultInstance();
        int deviceid = HomeSettingSource.getInstance().getDeviceIdFromEntity();
        // Rows stored with country code "99" for the current device; updatePrcCountryData later
        // revisits rows with this code.
        return db.where(GmMissionStampEntity.class).equalTo("deviceid",deviceid).equalTo("countryCode","99").findAll().size();
    }


    /**
     * Stores each stamp time from the watch as a new row for the current device. Every row gets
     * the same position, country code and address, and an empty title. A null listData stores
     * nothing. Exceptions roll back the whole batch and are only logged.
     */
    public static void save(WatchIFReceptor.MissionStampDateList listData, Location location, String countryCode, String address){
        _Log.d("###countryCode = " + countryCode);
        Log.d("StampListSource","save");
        if(listData == null) return;
        Realm realm = null;
        String name = listData.deviceIdentifier;
        List<Date> dateList = listData.stampList;
        double lng = location.getLongitude();
        double lat = location.getLatitude();
        double ati = location.getAltitude();

        // Inside China the GPS position is first converted with MapManager's China conversion
        // before it is stored.
        if (MapManager.getInstance().isLatLonInChina(lat, lng)) {
            LatLng latLng = MapManager.getInstance().convertGPS2China(lat, lng);
            lng = latLng.longitude;
            lat = latLng.latitude;
        }
        String latlngalt = lat+","+ lng+","+ati;
        Log.d("StampListSource","latlngalt:"+latlngalt);
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // The device name is set before the device id is read, so the id belongs to the watch
            // that sent this list.
            HomeSettingSource.getInstance().setDeviceName(name);
            int deviceid = HomeSettingSource.getInstance().getDeviceIdFromEntity();
            long diffTime = HomeSettingSource.getInstance().getDiffTime();

            for(Date stampTime : dateList){
                // Each watch time is shifted by diffTime, and the shifted time is both checked for
                // duplicates and stored. A time already present for this device is skipped, so
                // importing the same list twice adds no rows.
                if(existsTimeStamp(new Date(stampTime.getTime()+diffTime))) continue;
                // getNextId reads the current maximum inside the open transaction, so each new row
                // in the loop gets the next number.
                GmMissionStampEntity row = realm.createObject(GmMissionStampEntity.class, getNextId());
                row.setDeviceid(deviceid);
                row.setTime(new Date(stampTime.getTime()+diffTime));
                row.setLatlngalt(latlngalt);
                row.setTitle("");
                row.setUpdated(new Date());
                row.setCreated(new Date());
                row.setCountryCode(countryCode);
                row.setAddress(address);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            Log.d("StampListSource","Exception:");
            Log.e("Error DeleteMode",e.getMessage());
            if(realm!=null)realm.cancelTransaction();
        } finally {
            Log.d("StampListSource","finally:");
            if (realm != null) realm.close();
        }
    }

    /**
     * Does nothing when offline. For every row with country code "99", it asks GeoDataSource for a
     * country code and skips the row if the answer is null.
     */
    public static void updatePrcCountryData() {
        if(!NetworkStatus.getInstance().isConnected()) return;
        Realm db = Realm.getDefaultInstance();
        RealmResults<GmMissionStampEntity> results = db.where(GmMissionStampEntity.class).equalTo("countryCode","99").findAll();
        for(GmMissionStampEntity entity : results){
            MissionStampModel model = new MissionStampModel(entity);
            Log.d("updatePrcCountryData","__lat:"+model.getLat()+",lon:"+model.getLon());
            String countryCode = GeoDataSource.syncHttpRequestLatLng(model.getLat(),model.getLon());
            if(countryCode == null) continue;
            Log.d("updatePrcCountryData","__countryCode:"+countryCode);
            // For "CN" rows, the address is looked up from the stored position, then geocoded
            // again to a point. When that arrives, the point replaces the stored position as
            // "y,x,altitude" together with the address.
            if("CN".equals(countryCode)){
                final ArcGisGeocodeSource source = new ArcGisGeocodeSource();
                source.setCallback(new ArcGisGeocodeSourceOutput() {
                    String address ="";
                    // The address is kept in the anonymous class's field so onGetLocation can
                    // store it once the second lookup returns.
                    @Override
                    public void onGetAddress(String address) {
                        this.address = address;
                        source.getLocation(this.address);
                    }
                    @Override
                    public void onGetLocation(Point point) {
                        entity.setLatlngalt(MapHelper.modifyLocationValue(point.getY())
                                +","+MapHelper.modifyLocationValue(point.getX())
                                + "," + model.getAti());
                        entity.setAddress(address);
                    }
                });
                source.getAddress(model.getLat(), model.getLon());
            }
            // The new country code is set right away; the address and position for "CN" rows only
            // change later, when the async callbacks run.
            entity.setCountryCode(countryCode);
        }
    }

    public void loadData(int page){
        List results = findList();
        setMissionStampList(results,page);
    }

    public void loadData(String searchWords,Date start,Date end,int page){
        List results = findList(searchWords, start, end);
        setMissionStampList(results,page);
    }

    /**
     * Pages start at 1. For page 2, start is 6 and end 12; with 9 rows, end is clipped to 9 and
     * rows 6 to 8 are sent. start must not pass the row count, or subList throws.
     */
    public void setMissionStampList(List results,int page){
        int start = (page-1) * MAX;
        int end = start + MAX;
        int listCount = results.size();
        if(listCount < end){
            end = listCount;
        }

        // listCount is the full result size, not the page size, so the view can work out how many
        // pages there are.
        if(callback != null) callback.setMissionStampList(results.subList(start,end),listCount);
    }
}
