/*
 * Editable state of one tide point; Lombok's @Data adds getters, setters, equals, hashCode and
 * toString over all fields.
 */
package com.dradania.gshockplus2.ext.fish.domain.model;

import android.location.Location;

import com.dradania.gshockplus2.ext.fish.util.MapHelper;

import java.util.Date;

import lombok.Data;

/**
 * The tide point being edited on the new-point screen.
 */
@Data
public class FishPointModel {
    private int portId;
    private int portListId;
    private String name;
    private String country;
    private String areaName;
    private double latitude;
    private double longitude;
    private int timeTiff;
    private boolean dst;
    private Date date;
    private String tideHour;
    private String tideMinute;
    private String tideDate;

    /**
     * Builds a new Location from the current latitude and longitude on every call, so edits show
     * at once.
     */
    public Location getLocation() {
        return MapHelper.getLocation(latitude, longitude);
    }
}
