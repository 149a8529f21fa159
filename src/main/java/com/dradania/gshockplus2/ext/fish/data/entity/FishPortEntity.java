/*
 * Realm-persisted record of a tide port stored for a watch, which FishHistoryPortModel reads back
 * into a FishPortModel. Apart from a no-argument constructor it holds only fields with plain
 * getters and setters; Realm needs that public constructor to create objects when reading.
 */
package com.dradania.gshockplus2.ext.fish.data.entity;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A tide port kept for a device: a port of a port list (portId, portListId) or a custom point
 * (portId 0, found by latitude and longitude), with its time zone, DST and high-tide time. st
 * orders the ports and transferred marks the one sent to the watch. The fields are those that
 * CMMigration creates for the class; portId is not a primary key.
 */
public class FishPortEntity extends RealmObject {
    /**
     * Together with portListId, it is what FishPortModel.equals compares once the entity becomes a
     * model.
     */
    private int portId;
    private int portListId;
    /**
     * FishHistoryPortModel copies this into FishPortModel.date; the presenter sets that date when
     * a tide answer arrives.
     */
    private Date datetime;
    /**
     * Links the port to its watch record; the presenter looks ports up per device.
     */
    private FishDeviceEntity device;
    /**
     * Read as FishHistoryPortModel.status.
     */
    private int st;
    private boolean transferred;
    private String areaName;
    private String countryName;
    private String cityName;
    /**
     * Same unit as FishPortModel.timeZoneDiff, into which FishHistoryPortModel copies it; the
     * presenter fills that value from the page's timeDiff divided by 60.
     */
    private int timeDiff;
    /**
     * Shown by FishPortModel.getDstTermString as "+N min" when dstStatus is true.
     */
    private int dstDiff;
    private int dstRule;
    /**
     * Whether the DST offset is in effect; it decides whether getDstTermString gives any text.
     */
    private boolean dstStatus;
    private double latitude;
    private double longitude;
    /**
     * High tide hour and minute as text, for example "06" and "05". An empty tideHour means there
     * is no tide time, and FishPortModel then shows an empty string.
     */
    private String tideHour;
    private String tideMinute;
    /**
     * Date text in the form yyyy/MM/dd, as the page sends it.
     */
    private String tideDate;
    /**
     * FishHistoryPortModel does not copy this into the port model.
     */
    private Date updateDatetime;

    public FishPortEntity() {
    }

    public int getPortId() {
        return portId;
    }

    public void setPortId(int portId) {
        this.portId = portId;
    }

    public int getPortListId() {
        return portListId;
    }

    public void setPortListId(int portListId) {
        this.portListId = portListId;
    }

    public Date getDatetime() {
        return datetime;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public FishDeviceEntity getDevice() {
        return device;
    }

    public void setDevice(FishDeviceEntity device) {
        this.device = device;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public boolean isTransferred() {
        return transferred;
    }

    public void setTransferred(boolean transferred) {
        this.transferred = transferred;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(int timeDiff) {
        this.timeDiff = timeDiff;
    }

    public int getDstDiff() {
        return dstDiff;
    }

    public void setDstDiff(int dstDiff) {
        this.dstDiff = dstDiff;
    }

    public int getDstRule() {
        return dstRule;
    }

    public void setDstRule(int dstRule) {
        this.dstRule = dstRule;
    }

    public boolean isDstStatus() {
        return dstStatus;
    }

    public void setDstStatus(boolean dstStatus) {
        this.dstStatus = dstStatus;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTideHour() {
        return tideHour;
    }

    public void setTideHour(String tideHour) {
        this.tideHour = tideHour;
    }

    public String getTideMinute() {
        return tideMinute;
    }

    public void setTideMinute(String tideMinute) {
        this.tideMinute = tideMinute;
    }

    public String getTideDate() {
        return tideDate;
    }

    public void setTideDate(String tideDate) {
        this.tideDate = tideDate;
    }

    public Date getUpdateDatetime() {
        return updateDatetime;
    }

    public void setUpdateDatetime(Date updateDatetime) {
        this.updateDatetime = updateDatetime;
    }
}
