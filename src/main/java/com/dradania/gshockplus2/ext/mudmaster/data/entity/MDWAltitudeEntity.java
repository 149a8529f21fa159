/*
 * Stores one altitude reading for a device as a Realm object keyed by altitudeId, with its
 * measurement date and update and creation times. The copy constructor assigns the key and then
 * calls set for the remaining fields, so set alone never changes altitudeId.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.entity;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class MDWAltitudeEntity extends RealmObject {

    public long getAltitude() {
        return altitude;
    }

    public int getAltitudeId() {
        return altitudeId;
    }

    public Date getCreated() {
        return created;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public Date getMeasureDate() {
        return measureDate;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setAltitude(long altitude) {
        this.altitude = altitude;
    }

    public void setAltitudeId(int altitudeId) {
        this.altitudeId = altitudeId;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setMeasureDate(Date measureDate) {
        this.measureDate = measureDate;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    @PrimaryKey
    private int altitudeId;
    private Date measureDate;
    private int deviceId;
    private long altitude;
    @Required
    private Date updated;
    @Required
    private Date created;

    public MDWAltitudeEntity() {
        // altitudeId, deviceId and altitude all start at -1 until set.
        this.altitudeId =-1;
        this.measureDate = null;
        this.deviceId = -1;
        this.altitude = -1;
        this.updated = null;
        this.created = null;
    }

    public MDWAltitudeEntity(MDWAltitudeEntity altitudeEntity) {
        this.altitudeId = altitudeEntity.getAltitudeId();
        this.set(altitudeEntity);
    }

    /**
     * Only measureDate passes through CopyData.copy; updated and created are assigned the source's
     * Date references directly, and deviceId and altitude are copied as plain numbers.
     */
    public void set(MDWAltitudeEntity altitudeEntity) {

        this.measureDate = CopyData.copy(altitudeEntity.getMeasureDate());

        this.deviceId = altitudeEntity.getDeviceId();
        this.altitude = altitudeEntity.getAltitude();
        this.updated = altitudeEntity.getUpdated();
        this.created = altitudeEntity.getCreated();
    }

}
