/*
 * Holds one saved point record as a Realm object: the source device id and name, a title and memo,
 * a longitude and latitude pair, date, time and time-zone values, two graph numbers, twelve
 * numbered atmValue readings with their atmMeasureInterval, a country code and a delete flag. The
 * no-argument constructor fills default values. The copy constructor takes the id and then hands
 * every other field to set. getLocation turns the stored coordinates into an Android Location, and
 * plain getters and setters expose each field to the rest of the program.
 */
package com.dradania.gshockplus2.ext.fish.data.entity;

import android.location.Location;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class FishDetailPointEntity extends RealmObject{

    /**
     * Realm keeps this key unique among stored objects, and every default-constructed entity
     * starts at -1, so two entities left unassigned would claim the same key.
     */
    @PrimaryKey
    private int id;

    private int deviceId;

    private String deviceName;

    private String title;

    private String memo;

    private double lng;

    private double lat;

    /**
     * The Date, the long time and the long timeZone are three independent values: nothing here
     * derives one from another, and set copies each on its own.
     */
    private Date date;
    private long time;
    private long timeZone;

    private int tideGraphNumber;
    private int fishGraphNumber;

    /**
     * These are twelve separately named int slots rather than a collection. Adding or removing one
     * means editing the field, both accessors, the constructor and set, because set copies each
     * slot by name.
     */
    private int atmValue0;
    private int atmValue1;
    private int atmValue2;
    private int atmValue3;
    private int atmValue4;
    private int atmValue5;
    private int atmValue6;
    private int atmValue7;
    private int atmValue8;
    private int atmValue9;
    private int atmValue10;
    private int atmValue11;

    private String countryCode;

    private int atmMeasureInterval;

    /**
     * The constructor never assigns this field, so it starts false from the Java default. Neither
     * set nor the copy constructor copies it from the source.
     */
    private boolean isDelete;


    public void setId(int id) {
        this.id = id;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeZone(long timeZone) {
        this.timeZone = timeZone;
    }

    public void setTideGraphNumber(int tideGraphNumber) {
        this.tideGraphNumber = tideGraphNumber;
    }

    public void setFishGraphNumber(int fishGraphNumber) {
        this.fishGraphNumber = fishGraphNumber;
    }

    public void setAtmValue0(int atmValue0) {
        this.atmValue0 = atmValue0;
    }

    public void setAtmValue1(int atmValue1) {
        this.atmValue1 = atmValue1;
    }

    public void setAtmValue2(int atmValue2) {
        this.atmValue2 = atmValue2;
    }

    public void setAtmValue3(int atmValue3) {
        this.atmValue3 = atmValue3;
    }

    public void setAtmValue4(int atmValue4) {
        this.atmValue4 = atmValue4;
    }

    public void setAtmValue5(int atmValue5) {
        this.atmValue5 = atmValue5;
    }

    public void setAtmValue6(int atmValue6) {
        this.atmValue6 = atmValue6;
    }

    public void setAtmValue7(int atmValue7) {
        this.atmValue7 = atmValue7;
    }

    public void setAtmValue8(int atmValue8) {
        this.atmValue8 = atmValue8;
    }

    public void setAtmValue9(int atmValue9) {
        this.atmValue9 = atmValue9;
    }

    public void setAtmValue10(int atmValue10) {
        this.atmValue10 = atmValue10;
    }

    public void setAtmValue11(int atmValue11) {
        this.atmValue11 = atmValue11;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAtmMeasureInterval(int atmMeasureInterval) {
        this.atmMeasureInterval = atmMeasureInterval;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getId() {
        return id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getTitle() {
        return title;
    }

    public String getMemo() {
        return memo;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public Date getDate() {
        return date;
    }

    public long getTime() {
        return time;
    }

    public long getTimeZone() {
        return timeZone;
    }

    public int getTideGraphNumber() {
        return tideGraphNumber;
    }

    public int getFishGraphNumber() {
        return fishGraphNumber;
    }

    public int getAtmValue0() {
        return atmValue0;
    }

    public int getAtmValue1() {
        return atmValue1;
    }

    public int getAtmValue2() {
        return atmValue2;
    }

    public int getAtmValue3() {
        return atmValue3;
    }

    public int getAtmValue4() {
        return atmValue4;
    }

    public int getAtmValue5() {
        return atmValue5;
    }

    public int getAtmValue6() {
        return atmValue6;
    }

    public int getAtmValue7() {
        return atmValue7;
    }

    public int getAtmValue8() {
        return atmValue8;
    }

    public int getAtmValue9() {
        return atmValue9;
    }

    public int getAtmValue10() {
        return atmValue10;
    }

    public int getAtmValue11() {
        return atmValue11;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getAtmMeasureInterval() {
        return atmMeasureInterval;
    }

    public boolean isDelete() {
        return isDelete;
    }

    /**
     * Realm needs this public no-argument constructor to build instances. id, deviceId and
     * timeZone start at -1 rather than 0, the strings and date start at null, and every other
     * number starts at zero.
     */
    public FishDetailPointEntity(){
        id = -1;
        deviceId = -1;
        deviceName = null;
        title = null;
        memo = null;
        lng = 0.0;
        lat = 0.0;
        date = null;
        time = 0;
        timeZone = -1;
        tideGraphNumber = 0;
        fishGraphNumber = 0;
        atmValue0 = 0;
        atmValue1 = 0;
        atmValue2 = 0;
        atmValue3 = 0;
        atmValue4 = 0;
        atmValue5 = 0;
        atmValue6 = 0;
        atmValue7 = 0;
        atmValue8 = 0;
        atmValue9 = 0;
        atmValue10 = 0;
        atmValue11 = 0;
        countryCode = null;
        atmMeasureInterval = 0;
    }
    /**
     * The id is assigned here first because set leaves id alone. The new object is unmanaged, and
     * its isDelete stays false whatever the source holds.
     */
    public FishDetailPointEntity(FishDetailPointEntity entity){
        this.id = entity.id;
        set(entity);
    }

    /**
     * Overwrites every field except id and isDelete with the source's values, so an existing
     * entity can be refreshed while it keeps its own key. title, memo and countryCode pass through
     * CopyData.copy, while deviceName and date are assigned directly. Both entities therefore hold
     * the same Date instance, and changing that Date through one of them shows in the other.
     */
    public void set(FishDetailPointEntity entity){
        deviceId = entity.deviceId;
        deviceName = entity.deviceName;
        title = CopyData.copy(entity.title);
        memo = CopyData.copy(entity.memo);
        date = entity.date;
        time = entity.time;
        lng = entity.lng;
        lat = entity.lat;
        timeZone = entity.timeZone;
        tideGraphNumber = entity.tideGraphNumber;
        fishGraphNumber = entity.fishGraphNumber;
        atmValue0 = entity.atmValue0;
        atmValue1 = entity.atmValue1;
        atmValue2 = entity.atmValue2;
        atmValue3 = entity.atmValue3;
        atmValue4 = entity.atmValue4;
        atmValue5 = entity.atmValue5;
        atmValue6 = entity.atmValue6;
        atmValue7 = entity.atmValue7;
        atmValue8 = entity.atmValue8;
        atmValue9 = entity.atmValue9;
        atmValue10 = entity.atmValue10;
        atmValue11 = entity.atmValue11;
        atmMeasureInterval = entity.atmMeasureInterval;
        countryCode = CopyData.copy(entity.countryCode);
    }

    /**
     * Builds a new Location on every call and sets only longitude and latitude; every other
     * Location field keeps its default. Changing the returned object does not alter lng or lat.
     */
    public Location getLocation(){
        Location location = new Location("");
        location.setLongitude(lng);
        location.setLatitude(lat);
        return location;
    }
}
