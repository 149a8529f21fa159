/*
 * Holds one dated location, made up of an id, a date, latitude, longitude and a maxMets value, and
 * can be serialized. Each constructor and set() pass the date through CopyData.copy, while setDate
 * and getDate store and return the Date object itself. maxMets starts at 0 unless set() or
 * setMaxMets gives it a value.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import com.dradania.gshockplus2.ext.common.util.CopyData;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;

import java.io.Serializable;
import java.util.Date;

public class MDWLocationModel implements Serializable {
    private Date date;
    private int locationId;
    private double latitude;
    private double longitude;
    private int maxMets;

    public MDWLocationModel(int locationId, Date date, double lat, double lng) {
        this.locationId = locationId;
        this.date = CopyData.copy(date);
        this.latitude = lat;
        this.longitude = lng;

        this.maxMets = 0;
    }

    /**
     * set() does not touch locationId, so the id is taken here first.
     */
    public MDWLocationModel(MDWLocationModel locationModel) {
        this.locationId = locationModel.locationId;
        this.set(locationModel);
    }

    public MDWLocationModel(MDWLocationTimeEntity locationTimeEntity) {
        this.locationId = locationTimeEntity.getLocationId();
        this.date = CopyData.copy(locationTimeEntity.getDate());
        // The entity keeps coordinates as strings. Text that is not a number throws
        // NumberFormatException, and null throws NullPointerException.
        this.latitude = Double.parseDouble(locationTimeEntity.getLatitude());
        this.longitude = Double.parseDouble(locationTimeEntity.getLongitude());

        this.maxMets = 0;
}

    /**
     * Replaces the date, the coordinates and maxMets but keeps this object's locationId.
     */
    public void set(MDWLocationModel locationModel){
        this.date = CopyData.copy(locationModel.date);
        this.latitude = locationModel.latitude;
        this.longitude = locationModel.longitude;
        this.maxMets = locationModel.maxMets;
    }
    // Getter
    public Date getDate()       { return this.date; }

    public double getLatitude() { return this.latitude; }

    public double getLongitude() { return this.longitude; }

    public int getLocationId() { return this.locationId; }

    public int getMaxMets() { return this.maxMets; }
    // setter
    public void setDate(Date data)             { this.date = data; }

    public void setLatitude(double latitude)   { this.latitude = latitude; }

    public void setLocationId(int locationId)  { this.locationId = locationId; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public void setMaxMets(int mets) { this.maxMets = mets; }

}
