/*
 * Realm object that links one mission group to a list of mission stamps.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.entity;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * グループエンティティ
 */
public class GmGroupStampEntity extends RealmObject {
    /**
     * A to-one link to the group; it may be null.
     */
    private GmMissionGroupEntity group;
    /**
     * Queries can filter across this list, as existsGroup does with "stamps.deviceid".
     */
    private RealmList<GmMissionStampEntity> stamps;

    public GmMissionGroupEntity getGroup() {
        return group;
    }

    public void setGroup(GmMissionGroupEntity group) {
        this.group = group;
    }

    public RealmList<GmMissionStampEntity> getStamps() {
        return stamps;
    }

    public void setStamps(RealmList<GmMissionStampEntity> stamps) {
        this.stamps = stamps;
    }
}
