/*
 * Records a photo entry in Realm as an id, a long time value, a path string and a deleted flag,
 * with plain accessors.
 */
package com.dradania.gshockplus2.ext.fish.data.entity;

import io.realm.RealmObject;

public class FishPhotoEntity extends RealmObject {

    private long id;

    private long time;

    private String path;

    private boolean deleted;

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    /**
     * Left empty, so id and time start at 0, path at null and deleted at false.
     */
    public FishPhotoEntity() {

    }
}
