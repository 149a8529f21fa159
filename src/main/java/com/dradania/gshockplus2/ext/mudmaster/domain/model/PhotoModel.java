/*
 * Represents one photo: id, taking time, file path, an optional ImageView and a time-zone offset;
 * Lombok @Data generates accessors, equals, hashCode and toString over all of them.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import android.widget.ImageView;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPhotoEntity;

import java.io.File;

import lombok.Data;

@Data
public class PhotoModel {
    private long id = 0;
    private long takenTime;
    private String path;
    private ImageView imageView;

    private long timeZone = 0;

    public PhotoModel(long id, long takenTime, String path) {
        this.id = id;
        this.takenTime = takenTime;
        this.path = path;
    }

    /**
     * The entity's time-zone is not copied, so timeZone stays 0.
     */
    public PhotoModel(MDWPhotoEntity photo) {
        this.id = photo.getId();
        this.takenTime = photo.getTime();
        this.path = photo.getPath();
    }

    /**
     * Builds a new File on every call; a null path throws.
     */
    public File getFile() {
        return new File(path);
    }
}
