/*
 * Realm object that stores one row per device id, with a name and creation and update dates.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

/**
 * 機種別設定エンティティ
 */
public class GmDeviceEntity extends RealmObject {
    /**
     * The primary key, so there is only one row per device id.
     */
    @PrimaryKey
    private int deviceid;
    @Required
    private Date created;
    @Required
    private Date updated;
    private String name;

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
