package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmDeviceEntity;

import io.realm.Realm;

import java.util.Date;

public class DeviceSource {

    /**
     * Default realm opened in the constructor and used by getNextId and save.
     */
    Realm realm;

    public DeviceSource() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * DB get deviceId to use the next.
     */
    private Integer getNextId() {
        // IDs start at 1 on an empty table, otherwise max plus one, e.g. max 4 gives 5.
        Integer deviceid = 1;
        Number maxValue = realm.where(GmDeviceEntity.class).max("deviceid");

        if (maxValue != null) {
            deviceid = maxValue.intValue() + 1;
        }
        return deviceid;
    }

    /**
     * DB device from the database to get the deviceId.
     */
    public int getDeviceId(String deviceName) {
        // 0 means no device has that name; getNextId never assigns 0.
        int deviceId = 0;
        GmDeviceEntity deviceEntity = realm.where(GmDeviceEntity.class)
                .equalTo("name", deviceName)
                .findFirst();
        if (deviceEntity != null) {
            deviceId = deviceEntity.getDeviceid();
        }
        return deviceId;
    }

    /**
     * DB deviceName to save as an ID (GmDevice table)
     */
    public void save(int deviceId, String deviceName) {
        // deviceId becomes the primary key; this needs an open transaction on realm.
        GmDeviceEntity gmDeviceEntity = realm.createObject(GmDeviceEntity.class, deviceId);
        gmDeviceEntity.setName(deviceName);
        gmDeviceEntity.setUpdated(new Date());
        gmDeviceEntity.setCreated(new Date());
    }

    /**
     * Returns the existing ID for a known name, otherwise registers the name under the next ID.
     */
    public int saveAndGetDeviceid(String deviceName) {
        int deviceid = getDeviceId(deviceName);
        if (deviceid != 0) {
            // already register deviceName
            return deviceid;
        } else {
            // add new deviceName table saved and get deviceid
            deviceid = getNextId();
            save(deviceid, deviceName);
        }
        return deviceid;
    }
}
