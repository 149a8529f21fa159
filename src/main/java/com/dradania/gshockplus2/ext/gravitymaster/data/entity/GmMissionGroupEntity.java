/*
 * Realm object for a mission group, keyed by an int id, with required creation and update dates
 * and optional country code, title and memo.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

/**
 * ミッショングループエンティティ
 */
public class GmMissionGroupEntity extends RealmObject {
    /**
     * The primary key; two groups cannot share a groupId.
     */
    @PrimaryKey
    private int groupId;
    /**
     * Required by Realm, so created and updated cannot be null when saved.
     */
    @Required
    private Date created;
    @Required
    private Date updated;
    /**
     * Country code, title and memo are optional and may be null.
     */
    private String countryCode;
    private String title;
    private String memo;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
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
}
