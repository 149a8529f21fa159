/*
 * Manages stored port entities for the device whose name the settings hold, resolving that name
 * through FishDeviceDataSource on every call. loadData sends the device's port list to the
 * FishPointGraphSourceOutput given at construction. The static methods change single ports: they
 * move the transferred flag, refresh update times, set the st value, create ports and delete them.
 * Each write opens the default Realm and works inside one transaction. On any exception it cancels
 * the transaction and returns false, and it closes the Realm in finally. Ports are looked up by
 * port id and port list id, with latitude and longitude added in several of the methods.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource.point;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishDeviceDataSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishPortSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishSettingSource;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDeviceEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPortEntity;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

public class FishPointGraphSource {

    /**
     * Receiver of loadData's list; when it is null, the list is loaded but not delivered.
     */
    FishPointGraphSourceOutput callback;

    public FishPointGraphSource(FishPointGraphSourceOutput callback) {
        this.callback = callback;
    }

    /**
     * Reads the device name from settings on each call, so the list follows whichever device is
     * currently selected there.
     */
    public void loadData() {
        String deviceName = FishSettingSource.getInstance().getDeviceName();
        _Log.d("deviceName:" + deviceName);

        FishDeviceDataSource deviceDataSource = new FishDeviceDataSource();
        FishDeviceEntity device = deviceDataSource.getDevice(deviceName);
        List<FishPortEntity> portList = FishPortSource.list(device);
        _Log.d("loadData:" + portList.size());

        if (this.callback != null) {
            this.callback.setFMWPortEntityList(portList);
        }
    }

    /**
     * Moves the transferred flag to the port described by new_model and copies new_model's place,
     * time zone, DST and tide fields onto it. The target is found by new_model's ids and
     * coordinates, falling back to old_model's when nothing matches and old_model is given. If
     * neither matches, a new port with st 1 is created.
     */
    public static boolean updateTransfer(final FishPortModel new_model ,FishPortModel old_model) {
        String deviceName = FishSettingSource.getInstance().getDeviceName();

        FishDeviceDataSource deviceDataSource = new FishDeviceDataSource();
        FishDeviceEntity device = deviceDataSource.getDevice(deviceName);

        // The port returned by FishPortSource.find(device, true) is the one whose flag is cleared
        // below.
        FishPortEntity oldEntity = FishPortSource.find(device, true);
        FishPortEntity newEntity = FishPortSource.find(device, new_model.getPortId() , new_model.getPortListId(),
                new_model.getLocation().getLatitude(), new_model.getLocation().getLongitude());
        //前回のモデルがnullではなく、登録済みのポイントにない場合
        if(newEntity == null && old_model != null) {
            //古いモデルのポイントを使う
            newEntity = FishPortSource.find(device, old_model.getPortId() , old_model.getPortListId(),
                    old_model.getLocation().getLatitude(), old_model.getLocation().getLongitude());
        }

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // Clearing happens before setting, so when the old and new lookups return the same
            // port, it ends up flagged true.
            if (oldEntity != null) {
                oldEntity.setTransferred(false);
            }

            // Overwrites the matched port's fields in place; Realm saves changes to managed
            // objects made inside the transaction on commit.
            if (newEntity != null) {
                newEntity.setTransferred(true);
                newEntity.setDatetime(new_model.getDate());
                newEntity.setAreaName(new_model.getAreaName());
                newEntity.setCountryName(new_model.getCountory());
                newEntity.setCityName(new_model.getName());
                newEntity.setTimeDiff(new_model.getTimeZoneDiff());
                newEntity.setDstDiff(new_model.getDstDiff());
                newEntity.setDstRule(new_model.getDstRule());
                newEntity.setDstStatus(new_model.isDstStatus());
                newEntity.setLatitude(new_model.getLocation().getLatitude());
                newEntity.setLongitude(new_model.getLocation().getLongitude());
                newEntity.setTideHour(new_model.getTideHour());
                newEntity.setTideMinute(new_model.getTideMinute());
                newEntity.setTideDate(new_model.getTideDate());
                newEntity.setUpdateDatetime(new Date());
            } else {
                // Created inside the transaction, so the new port exists only if the commit
                // succeeds.
                FishPortEntity entity = realm.createObject(FishPortEntity.class);
                entity.setDevice(device);
                entity.setPortId(new_model.getPortId());
                entity.setPortListId(new_model.getPortListId());
                entity.setSt(1);
                entity.setDatetime(new_model.getDate());
                entity.setTransferred(true);

                entity.setAreaName(new_model.getAreaName());
                entity.setCountryName(new_model.getCountory());
                entity.setCityName(new_model.getName());
                entity.setTimeDiff(new_model.getTimeZoneDiff());
                entity.setDstDiff(new_model.getDstDiff());
                entity.setDstRule(new_model.getDstRule());
                entity.setDstStatus(new_model.isDstStatus());
                entity.setLatitude(new_model.getLocation().getLatitude());
                entity.setLongitude(new_model.getLocation().getLongitude());
                entity.setTideHour(new_model.getTideHour());
                entity.setTideMinute(new_model.getTideMinute());
                entity.setTideDate(new_model.getTideDate());
                entity.setUpdateDatetime(new Date());
                realm.copyToRealm(entity);
            }

            realm.commitTransaction();
            return true;

        } catch (Exception e) {
            _Log.d("e:" + e.getMessage());
            if (realm != null) realm.cancelTransaction();
            return false;
        } finally {
            if (realm != null) realm.close();
        }
    }

    /**
     * Only refreshes the update time of the matching port; returns false, without opening a
     * transaction, when the device or the port is not found.
     */
    public static boolean updateHistoryTideData(int portId,int lastPortId,double latitude, double longitude) {

        String deviceName = FishSettingSource.getInstance().getDeviceName();
        FishDeviceDataSource deviceDataSource = new FishDeviceDataSource();
        FishDeviceEntity device = deviceDataSource.getDevice(deviceName);
        if(device == null) return false;
        FishPortEntity fishPortEntity = FishPortSource.find(device ,portId ,lastPortId ,latitude ,longitude);
        if (fishPortEntity == null) return false;
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            fishPortEntity.setUpdateDatetime(new Date());
            realm.commitTransaction();
            return true;

        } catch (Exception e) {
            _Log.d("e:" + e.getMessage());
            if (realm != null) realm.cancelTransaction();
            return false;
        } finally {
            if (realm != null) realm.close();
        }
    }


    /**
     * Sets st to 2 when isSet is true and to 1 otherwise, and stamps datetime with the current
     * time. If no port matches, the first setter call throws inside try, so the transaction is
     * cancelled and false is returned.
     */
    public static boolean updateFavoriteTideData(int portId,int lastPortId,double latitude, double longitude, boolean isSet) {

        String deviceName = FishSettingSource.getInstance().getDeviceName();
        FishDeviceDataSource deviceDataSource = new FishDeviceDataSource();
        FishDeviceEntity device = deviceDataSource.getDevice(deviceName);

        if(device == null) return false;
        FishPortEntity fishPortEntity = FishPortSource.find(device ,portId ,lastPortId,latitude ,longitude);

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            if(isSet){
                fishPortEntity.setSt(2);
            } else {
                fishPortEntity.setSt(1);
            }
            fishPortEntity.setDatetime(new Date());

            realm.commitTransaction();
            return true;

        } catch (Exception e) {
            _Log.d("e:" + e.getMessage());
            if (realm != null) realm.cancelTransaction();
            return false;
        } finally {
            if (realm != null) realm.close();
        }
    }

    /**
     * Upserts by port id and port list id only. An existing port keeps its other fields and gets
     * the new st and datetime; a missing one is created with just the device and the ids.
     */
    public static boolean save(int portId,int portListId, int st) {

        String deviceName = FishSettingSource.getInstance().getDeviceName();

        FishDeviceDataSource deviceDataSource = new FishDeviceDataSource();
        FishDeviceEntity device = deviceDataSource.getDevice(deviceName);
        if(device == null) return false;

        _Log.d("save:" + portId + ",st:" + st);
        FishPortEntity entity = FishPortSource.find(device ,portId ,portListId);

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            if (entity == null) {
                entity = realm.createObject(FishPortEntity.class);
                entity.setDevice(device);
                entity.setPortId(portId);
                entity.setPortListId(portListId);
            }

            entity.setSt(st);
            entity.setDatetime(new Date());

            realm.copyToRealm(entity);
            realm.commitTransaction();
            return true;

        } catch (Exception e) {
            _Log.d("e:" + e.getMessage());
            if (realm != null) realm.cancelTransaction();
            return false;
        } finally {
            if (realm != null) realm.close();
        }
    }

    /**
     * Removes only the first port that matches the device, the port id and the exact coordinates,
     * ignoring the port list id. Returns true even when nothing matched, and false only when the
     * device is missing or an exception occurs.
     */
    public static boolean deleteNewTideData(int portId,double latitude, double  longitude) {

        String deviceName = FishSettingSource.getInstance().getDeviceName();

        FishDeviceDataSource deviceDataSource = new FishDeviceDataSource();
        FishDeviceEntity device = deviceDataSource.getDevice(deviceName);
        if(device == null) return false;

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // The doubles are compared for equality, so the coordinates must equal the stored
            // values exactly.
            RealmResults<FishPortEntity> list = realm.where(FishPortEntity.class)
                    .equalTo("device.deviceId", device.getDeviceId())
                    .equalTo("portId", portId)
                    .equalTo("latitude",latitude)
                    .equalTo("longitude",longitude)
                    .findAll();

            if(list.size() > 0){
                FishPortEntity entity = list.get(0);
                entity.deleteFromRealm();
            }
            realm.commitTransaction();
            return true;

        } catch (Exception e) {
            _Log.d("e:" + e.getMessage());
            if (realm != null) realm.cancelTransaction();
            return false;
        } finally {
            if (realm != null) realm.close();
        }
    }
}
