/*
 * Stores one device record in Realm, keyed by deviceId, with a name and creation and update dates.
 * The accessors are plain assignments, and nothing here fills the dates, so callers must set them.
 */
package com.dradania.gshockplus2.ext.fish.data.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

/**
 * デバイスに関するデータを保持する
 */
public class FishDeviceEntity extends RealmObject{
    /**
     * デバイスID
     */
    @PrimaryKey
    private int deviceId;
    /**
     * デバイス名
     */
    private String name;
    /**
     * 作成日
     */
    @Required
    private Date created;
    /**
     * 更新日
     */
    @Required
    private Date updated;

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setCreated(Date created) {
        this.created = created;
    }
    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public int getDeviceId() {
        return deviceId;
    }
    public String getName() {
        return name;
    }
    public Date getUpdated() {
        return updated;
    }
    public Date getCreated() {
        return created;
    }

    public FishDeviceEntity(){

    }
}
