/*
 * Records one point of a course: a timestamp, coordinates and a demo flag, stored by Realm under
 * locationId. Coordinates arrive as doubles in the constructors but are kept as strings, so
 * readers must parse them back into numbers. The copy constructor assigns locationId and then
 * calls set for everything else.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.entity;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class MDWLocationTimeEntity extends RealmObject {
    public Date getDate() {
        return date;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getLocationId() {
        return locationId;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isDemo() {
        return demo;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @PrimaryKey
    private int locationId;
    private Date date;
    /**
     * Latitude and longitude are the text of String.valueOf(double); for example 35.6 is stored as
     * "35.6".
     */
    private String latitude;
    private String longitude;
    private boolean demo;

    /**
     * demo is not assigned here and so keeps Java's default of false, matching the four-argument
     * constructor.
     */
    public MDWLocationTimeEntity() {
        this.locationId = -1;
        this.date = null;
        this.latitude = null;
        this.longitude = null;
    }

    /**
     * Equivalent to the five-argument constructor with demo passed as false.
     */
    public MDWLocationTimeEntity(int locationId, Date date, double latitude, double longitude) {
        this.locationId = locationId;
        this.date = date;
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        this.demo = false;
    }

    public MDWLocationTimeEntity(int locationId, Date date, double latitude, double longitude, boolean demo) {
        this.locationId = locationId;
        this.date = date;
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        this.demo = demo;
    }

    /**
     * locationId is taken here because set leaves it untouched.
     */
    public MDWLocationTimeEntity(MDWLocationTimeEntity locationTimeEntity) {
        this.locationId = locationTimeEntity.getLocationId();
        this.set(locationTimeEntity);
    }

    /**
     * Copies date, latitude, longitude and demo. locationId keeps its current value.
     */
    public void set(MDWLocationTimeEntity locationTimeEntity) {
        this.date = CopyData.copy(locationTimeEntity.getDate());
        this.latitude = CopyData.copy(locationTimeEntity.getLatitude());
        this.longitude = CopyData.copy(locationTimeEntity.getLongitude());
        this.demo = locationTimeEntity.isDemo();
    }

}
