/*
 * Describes one photo entry with a numeric id, a time, a path and a deleted flag, all stored by
 * Realm.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.entity;

import io.realm.RealmObject;

public class MDWPhotoEntity extends RealmObject {

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private long id;
    private long time;
    private String path;
    private boolean deleted;

    public MDWPhotoEntity() {}

}
