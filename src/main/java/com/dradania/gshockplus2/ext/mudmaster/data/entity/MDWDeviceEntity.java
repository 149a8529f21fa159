/*
 * Describes a device as a Realm object keyed by deviceId, with a name and required update and
 * creation times; activities refer to it through their device field.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class MDWDeviceEntity extends RealmObject {
    @PrimaryKey
    private int deviceId;
    private String name;
    @Required
    private Date updated;
    @Required
    private Date created;

    public MDWDeviceEntity() {
    }

    public Date getCreated() {
        return created;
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

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
