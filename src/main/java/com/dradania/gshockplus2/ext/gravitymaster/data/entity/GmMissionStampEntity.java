/*
 * Realm object for a single mission stamp: the time it was taken, a location string, a country
 * code, text fields and the device it belongs to. The stampId field is the primary key. The time
 * and deviceid fields are indexed because the data source filters stamps by deviceid and sorts
 * them by time descending to find the newest one.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.entity;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

/**
 * ミッションスタンプエンティティ
 */
public class GmMissionStampEntity extends RealmObject {
    /**
     * The primary key; getLastStampId reads it from the newest stamp of the current device.
     */
    @PrimaryKey
    private int stampId;
    /**
     * Indexed and used as the sort key, so the first result of a descending query is the newest
     * stamp.
     */
    @Index
    private Date time;
    @Required
    private Date created;
    @Required
    private Date updated;
    /**
     * Location is held in a single String field rather than separate numeric fields.
     */
    private String latlngalt;
    private String countryCode;
    private String title;
    private String memo;
    /**
     * Indexed because every stamp query filters with equalTo("deviceid", ...).
     */
    @Index
    private int deviceid;
    private String address;

    public int getStampId() {
        return stampId;
    }

    public void setStampId(int stampId) {
        this.stampId = stampId;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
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

    public String getLatlngalt() {
        return latlngalt;
    }

    public void setLatlngalt(String latlngalt) {
        this.latlngalt = latlngalt;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
