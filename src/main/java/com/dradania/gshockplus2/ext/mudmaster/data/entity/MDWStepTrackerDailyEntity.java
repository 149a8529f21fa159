/*
 * Holds one daily step-count record in Realm, keyed by stepTrackerId. It keeps the measurement
 * time, device, country, step count and exercise value, plus updated and created timestamps. The
 * no-argument constructor sets starting values, the copy constructor copies the key and then calls
 * set(), and set() copies all other fields. Unlike MDWStepTrackerEntity, the count field here is
 * named steps and there is no activity-log flag.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.entity;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

/**
 * MUDMASTER Step Tracker Daily Entity
 */
public class MDWStepTrackerDailyEntity extends RealmObject {
    //***********************************************************************************
    // fields
    //***********************************************************************************
    @PrimaryKey
    private int stepTrackerId;
    private Date measureDate; // M:Measure Date + Time
    private int deviceId; // M:Device ID
    private String countryCode; // M:Country
    private long steps; // M: Step
    private long exValue; // M: Exercise
    @Required
    private Date updated;
    @Required
    private Date created;

    //***********************************************************************************
    // Constructor
    //***********************************************************************************
    public MDWStepTrackerDailyEntity() {
        setStepTrackerId(-1);
        setMeasureDate(null);
        setDeviceId(-1);
        setCountryCode(null);
        // Steps and the exercise value start at -1, like the ids, so a fresh entity never reads as
        // zero steps.
        setSteps(-1);
        setExValue(-1);
        setUpdated(null);
        setCreated(null);
    }

    /**
     * Copy constructor. A null source throws NullPointerException. The key is copied here because
     * set() skips stepTrackerId, which lets set() alone refresh a record without moving it to
     * another key.
     */
    public MDWStepTrackerDailyEntity(MDWStepTrackerDailyEntity entity) {
        setStepTrackerId(entity.getStepTrackerId());
        set(entity);
    }

    //***********************************************************************************
    // Get
    //***********************************************************************************
    public String getCountryCode() {
        return countryCode;
    }
    public Date getCreated() {
        return created;
    }
    public int getDeviceId() {
        return deviceId;
    }
    public long getExValue() {
        return exValue;
    }
    public Date getMeasureDate() {
        return measureDate;
    }
    public int getStepTrackerId() {
        return stepTrackerId;
    }
    public long getSteps() {
        return steps;
    }
    public Date getUpdated() {
        return updated;
    }

    //***********************************************************************************
    // Set
    //***********************************************************************************
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    public void setCreated(Date created) {
        this.created = created;
    }
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
    public void setExValue(long exValue) {
        this.exValue = exValue;
    }
    public void setMeasureDate(Date measureDate) {
        this.measureDate = measureDate;
    }
    public void setStepTrackerId(int stepTrackerId) {
        this.stepTrackerId = stepTrackerId;
    }
    public void setSteps(long steps) {
        this.steps = steps;
    }
    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    //***********************************************************************************
    // other method
    //***********************************************************************************
    public void set(MDWStepTrackerDailyEntity entity) {
        // measureDate and countryCode pass through CopyData.copy. The primitive counts are copied
        // by value, and updated and created below are assigned exactly as the source's getters
        // return them.
        setMeasureDate(CopyData.copy(entity.getMeasureDate()));
        setDeviceId(entity.getDeviceId());
        setCountryCode(CopyData.copy(entity.getCountryCode()));
        setSteps(entity.getSteps());
        setExValue(entity.getExValue());
        setUpdated(entity.getUpdated());
        setCreated(entity.getCreated());
    }
}
