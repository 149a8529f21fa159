/*
 * Holds one device's settings for measure, pressure, temperature, weight and height as a Realm
 * record keyed by unitId, each setting kept as a String. The class also implements Serializable.
 * The copy constructor copies the key and then calls set(), which copies the device id and passes
 * each string through CopyData.copy.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.entity;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * MUDMASTER Unit Entity
 */
public class MDWUnitEntity extends RealmObject implements Serializable {
    //***********************************************************************************
    // fields
    //***********************************************************************************
    @PrimaryKey
    private int unitId; // M:Unit ID
    private int deviceId; // M:Device ID
    private String measure; // M:Measure
    private String pressure; // M:Pressure
    private String temperature; // M:Temperature
    private String weight; // M:Weight
    private String height; // M:Height

    /**
     * コンストラクタ
     */
    public MDWUnitEntity() {
        // Both int ids start at -1 and all five strings start as null, so a fresh entity holds
        // null for every quantity.
        setUnitId(-1);
        setDeviceId(-1);
        setMeasure(null);
        setPressure(null);
        setTemperature(null);
        setWeight(null);
        setHeight(null);
    }

    /**
     * コピーコンストラクタ
     * @param entity コピー元エンティティ
     */
    public MDWUnitEntity(MDWUnitEntity entity) {
        // The key is set here because set() does not copy unitId. That lets set() overwrite an
        // existing record's settings without changing its primary key.
        setUnitId(entity.getUnitId());
        set(entity);
    }

    //***********************************************************************************
    // Get
    //***********************************************************************************
    public int getDeviceId() {
        return deviceId;
    }
    public String getHeight() {
        return height;
    }
    public String getMeasure() {
        return measure;
    }
    public String getPressure() {
        return pressure;
    }
    public String getTemperature() {
        return temperature;
    }
    public int getUnitId() {
        return unitId;
    }
    public String getWeight() {
        return weight;
    }

    //***********************************************************************************
    // Set
    //***********************************************************************************
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
    public void setHeight(String height) {
        this.height = height;
    }
    public void setMeasure(String measure) {
        this.measure = measure;
    }
    public void setPressure(String pressure) {
        this.pressure = pressure;
    }
    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }
    public void setWeight(String weight) {
        this.weight = weight;
    }

    //***********************************************************************************
    // other method
    //***********************************************************************************
    public void set(MDWUnitEntity entity) {
        // A null argument throws NullPointerException at this first getter call, before any field
        // of this entity changes.
        setDeviceId(entity.getDeviceId());
        setMeasure(CopyData.copy(entity.getMeasure()));
        setPressure(CopyData.copy(entity.getPressure()));
        setTemperature(CopyData.copy(entity.getTemperature()));
        setWeight(CopyData.copy(entity.getWeight()));
        // Each setter assigns only its own field, so the order of these copies does not affect the
        // result.
        setHeight(CopyData.copy(entity.getHeight()));
    }
}
