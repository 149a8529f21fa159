/*
 * Holds one step-tracker record in Realm keyed by stepTrackerId. It keeps the measurement time,
 * device, country, step count, exercise value and an activity-log flag, plus updated and created
 * timestamps. It follows the same pattern as the daily record: the constructor sets starting
 * values, the copy constructor copies the key and calls set(), and set() copies every other field.
 * The step count lives in a field named step and is read with getStep().
 */
package com.dradania.gshockplus2.ext.mudmaster.data.entity;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

/**
 * MUDMASTER Step Tracker Entity
 */
public class MDWStepTrackerEntity extends RealmObject {
    //***********************************************************************************
    // fields
    //***********************************************************************************
    @PrimaryKey
    private int stepTrackerId;
    private Date measureDate; // M:Measure Date + Time
    private int deviceId; // M:Device ID
    private String countryCode; // M:Country
    private long step; // M: Step
    private long exValue; // M: Exercise
    private boolean activityLog; // M: Activity Log
    @Required
    private Date updated;
    @Required
    private Date created;

    //***********************************************************************************
    // Constructor
    //***********************************************************************************
    public MDWStepTrackerEntity() {
        setStepTrackerId(-1);
        setMeasureDate(null);
        setDeviceId(-1);
        setCountryCode(null);
        // The step count and exercise value start at -1, like the ids, so a fresh entity never
        // reads as zero steps. The activity-log flag starts false.
        setStep(-1);
        setExValue(-1);
        setActivityLog(false);
        setUpdated(null);
        setCreated(null);
    }

    /**
     * Copy constructor. The key is copied first because set() does not touch stepTrackerId, so
     * set() alone can refresh an existing record's contents under its current key. A null source
     * throws NullPointerException here.
     */
    public MDWStepTrackerEntity(MDWStepTrackerEntity entity) {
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
    public long getStep() {
        return step;
    }
    public int getStepTrackerId() {
        return stepTrackerId;
    }
    public Date getUpdated() {
        return updated;
    }
    public boolean isActivityLog() {
        return activityLog;
    }

    //***********************************************************************************
    // Set
    //***********************************************************************************
    public void setActivityLog(boolean activityLog) {
        this.activityLog = activityLog;
    }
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
    public void setStep(long step) {
        this.step = step;
    }
    public void setStepTrackerId(int stepTrackerId) {
        this.stepTrackerId = stepTrackerId;
    }
    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    //***********************************************************************************
    // other method
    //***********************************************************************************
    public void set(MDWStepTrackerEntity entity) {
        // measureDate and countryCode pass through CopyData.copy, while step, exercise value and
        // the activity flag are primitives copied by value. updated and created are assigned
        // exactly as the source returns them.
        setMeasureDate(CopyData.copy(entity.getMeasureDate()));
        setDeviceId(entity.getDeviceId());
        setCountryCode(CopyData.copy(entity.getCountryCode()));
        setStep(entity.getStep());
        setExValue(entity.getExValue());
        setActivityLog(entity.isActivityLog());
        setUpdated(entity.getUpdated());
        setCreated(entity.getCreated());
    }
}
