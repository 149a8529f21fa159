/*
 * Holds one user profile as a Realm record keyed by profileId and tied to a device. Height, weight
 * and birthday are kept as strings, and gender and the target step count as nullable Integers. The
 * class also implements Serializable. The copy constructor copies the key and then calls set(),
 * which copies every other field through CopyData.copy.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.entity;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * MUDMASTER Profile Entity
 */
public class MDWProfileEntity extends RealmObject implements Serializable {
    //***********************************************************************************
    // fields
    //***********************************************************************************
    @PrimaryKey
    private int profileId; // M:Profile ID
    private int deviceId; // M:Device ID
    private String height; // M:Height
    private String weight; // M:Weight
    private String birthday; // M:Birthday
    /**
     * Gender and the step target are boxed Integers, so they can be null, as the constructor
     * leaves them. Code that unboxes either to int throws NullPointerException when the value is
     * null.
     */
    private Integer gender; // M:Gender
    private Integer targetSteps; // M:Target Number of Steps

    /**
     * コンストラクタ
     */
    public MDWProfileEntity() {
        // Only the two int ids start at -1; every other field starts as null.
        setProfileId(-1);
        setDeviceId(-1);
        setHeight(null);
        setWeight(null);
        setBirthday(null);
        setGender(null);
        setTargetSteps(null);
    }

    /**
     * コピーコンストラクタ
     * @param entity コピー元エンティティ
     */
    public MDWProfileEntity(MDWProfileEntity entity) {
        // The key is copied here because set() leaves profileId untouched. That way set() on its
        // own can refresh an existing profile without changing its key.
        setProfileId(entity.getProfileId());
        set(entity);
    }

    //***********************************************************************************
    // Get
    //***********************************************************************************
    public String getBirthday() {
        return birthday;
    }
    public int getDeviceId() {
        return deviceId;
    }
    public Integer getGender() {
        return gender;
    }
    public String getHeight() {
        return height;
    }
    public int getProfileId() {
        return profileId;
    }
    public Integer getTargetSteps() {
        return targetSteps;
    }
    public String getWeight() {
        return weight;
    }

    //***********************************************************************************
    // Set
    //***********************************************************************************
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
    public void setGender(Integer gender) {
        this.gender = gender;
    }
    public void setHeight(String height) {
        this.height = height;
    }
    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }
    public void setTargetSteps(Integer targetSteps) {
        this.targetSteps = targetSteps;
    }
    public void setWeight(String weight) {
        this.weight = weight;
    }

    //***********************************************************************************
    // other method
    //***********************************************************************************
    public void set(MDWProfileEntity entity) {
        // A null argument throws NullPointerException here, before any field of this entity
        // changes.
        setDeviceId(entity.getDeviceId());
        setHeight(CopyData.copy(entity.getHeight()));
        setWeight(CopyData.copy(entity.getWeight()));
        setBirthday(CopyData.copy(entity.getBirthday()));
        setGender(CopyData.copy(entity.getGender()));
        setTargetSteps(CopyData.copy(entity.getTargetSteps()));
    }
}
