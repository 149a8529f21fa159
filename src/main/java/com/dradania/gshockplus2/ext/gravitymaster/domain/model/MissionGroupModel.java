/*
 * Copies one mission group's fields out of a Realm entity into a plain Lombok data object. getRow
 * looks a group up by id in the default Realm, wraps the first match, and closes the Realm on
 * every path before returning.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.model;

import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionGroupEntity;

import io.realm.Realm;

import java.util.Date;

import lombok.Data;

@Data
public class MissionGroupModel {
    private int groupId;
    private String title;
    private String memo;
    private Date updated;
    private Date created;
    private String countryCode;

    public MissionGroupModel(GmMissionGroupEntity entity) {
        this.groupId = entity.getGroupId();
        this.title = entity.getTitle();
        this.memo = entity.getMemo();
        this.updated = entity.getUpdated();
        this.created = entity.getCreated();
        this.countryCode = entity.getCountryCode();
    }

    public static MissionGroupModel getRow(int groupId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            GmMissionGroupEntity entity = realm.where(GmMissionGroupEntity.class).equalTo("groupId", groupId).findFirst();
            // An unknown groupId returns null instead of throwing, so callers must check for null.
            if (entity == null) return null;
            return new MissionGroupModel(entity);
        } finally {
            // This runs on both return paths, so each getDefaultInstance call is matched by a
            // close.
            realm.close();
        }
    }

    public boolean canEqual(Object o) {
        return o instanceof MissionGroupModel;
    }
}
