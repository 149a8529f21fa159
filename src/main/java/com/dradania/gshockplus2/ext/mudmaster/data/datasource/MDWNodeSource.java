/*
 * Counts or lists the MDWPointEntity rows in the default Realm whose deviceId equals that of the
 * given device.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;

import io.realm.Realm;

import java.util.List;

/**
 * Node data source class.
 */
public class MDWNodeSource {
    /**
     * Opens a Realm, takes the size of the full match set and closes the Realm before returning
     * the number.
     */
    public static int count(MDWDeviceEntity device){
        Realm realm = Realm.getDefaultInstance();
        int count = realm
                .where(MDWPointEntity.class)
                .equalTo("deviceId",device.getDeviceId())
                .findAll()
                .size();
        realm.close();
        return count;
    }

    /**
     * Returns the query results themselves as a raw List, not copies of them.
     */
    public static List list(MDWDeviceEntity device){
        List<MDWPointEntity> list = Realm.getDefaultInstance()
                .where(MDWPointEntity.class)
                .equalTo("deviceId",device.getDeviceId())
                .findAll();
        return list;
    }

}
