/*
 * Represents one point on an activity track for the detail screen. It wraps an ActivityPointModel
 * for location, time, altitude and country, and adds an event code, a highest-point flag, distance
 * from the previous point, temperature, an icon model, photos, an ArcGIS map Point, a status value
 * and the owning MyActivityDetailModel. Distance is stored in metres by calcDistance and converted
 * on read to kilometres or miles from the unit setting. The owning detail model supplies the time
 * zone offset and whether location text may be shown. equals and hashCode cover the same fields
 * through the getters.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import android.location.Location;

import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWUnitSettingUseCase;
import com.esri.arcgisruntime.geometry.Point;

import java.util.Date;
import java.util.List;

/**
 * ACTIVITY DETAIL の地点情報
 */
public class ActivityDetailPointModel implements Cloneable {
    private int event = 0;
    private boolean isHighest = false;//最高地点
    public ActivityPointModel activityPointModel;//位置などの情報
    /**
     * Stored in metres; getDistance converts the value on every read.
     */
    private double distance = 0.0;//直前の地点との距離
    private double temperature = 0.0;
    public MyPointModel myPointModel;//アイコン
    private List<PhotoModel> photos;//photos
    private Point mapPoint;//マップ用のpoint
    private long nowStatus;
    private MyActivityDetailModel myActivityDetailModel;

    public ActivityDetailPointModel() {
    }

    public ActivityDetailPointModel(int event, ActivityPointModel activityPointModel) {
        this.event = event;
        this.activityPointModel = activityPointModel;
    }

    public ActivityDetailPointModel(int event, ActivityPointModel activityPointModel, double temperature) {
        this.event = event;
        this.activityPointModel = activityPointModel;
        this.temperature = temperature;
    }

    /**
     * A node entity is turned into an ActivityPointModel and the two-argument constructor is
     * reused.
     */
    public ActivityDetailPointModel(MDWNodeEntity nodeEntity, int event) {
        this(event, new ActivityPointModel(nodeEntity));
    }

    public ActivityDetailPointModel(ActivityPointModel activityPointModel) {
        this.activityPointModel = activityPointModel;
    }

    public ActivityDetailPointModel(ActivityPointModel activityPointModel,
                                    MyPointModel myPointModel, double distance, double temperature) {
        this.activityPointModel = activityPointModel;
        this.myPointModel = myPointModel;
        this.distance = distance;
        this.temperature = temperature;
    }

    /**
     * 地点間の距離を計算
     *
     * @param lastNode 直前のポイント
     */
    public void calcDistance(Location lastNode) {
        // Location.distanceTo returns metres. lastNode and activityPointModel must both be
        // non-null.
        this.distance = lastNode.distanceTo(this.activityPointModel.getLoc());
    }

    /**
     * equals calls other.canEqual(this), so a subclass that narrows canEqual to its own type keeps
     * equality symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof ActivityDetailPointModel;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field references, so the clone shares activityPointModel,
        // myPointModel, the photos list and the map Point with this object.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ActivityDetailPointModel)) {
            return false;
        }
        ActivityDetailPointModel other = (ActivityDetailPointModel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (getEvent() != other.getEvent()) {
            return false;
        }
        if (isHighest() != other.isHighest()) {
            return false;
        }
        ActivityPointModel thisActivityPointModel = getActivityPointModel();
        ActivityPointModel otherActivityPointModel = other.getActivityPointModel();
        if (thisActivityPointModel == null ? otherActivityPointModel != null : !thisActivityPointModel.equals(otherActivityPointModel)) {
            return false;
        }
        // This compares the converted distance from getDistance, which depends on the current unit
        // setting. Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
        if (Double.compare(getDistance(), other.getDistance()) != 0) {
            return false;
        }
        if (Double.compare(getTemperature(), other.getTemperature()) != 0) {
            return false;
        }
        MyPointModel thisMyPointModel = getMyPointModel();
        MyPointModel otherMyPointModel = other.getMyPointModel();
        if (thisMyPointModel == null ? otherMyPointModel != null : !thisMyPointModel.equals(otherMyPointModel)) {
            return false;
        }
        List thisPhotos = getPhotos();
        List otherPhotos = other.getPhotos();
        if (thisPhotos == null ? otherPhotos != null : !thisPhotos.equals(otherPhotos)) {
            return false;
        }
        Point thisMapPoint = getMapPoint();
        Point otherMapPoint = other.getMapPoint();
        if (thisMapPoint == null ? otherMapPoint != null : !thisMapPoint.equals(otherMapPoint)) {
            return false;
        }
        if (getNowStatus() != other.getNowStatus()) {
            return false;
        }
        MyActivityDetailModel thisDetailModel = getMyActivityDetailModel();
        MyActivityDetailModel otherDetailModel = other.getMyActivityDetailModel();
        if (thisDetailModel == null ? otherDetailModel != null : !thisDetailModel.equals(otherDetailModel)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field that equals compares is folded in through the same getter, so equal objects
        // hash equally. Booleans map to 79 or 97, and long and double bits are folded high into
        // low.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + getEvent();
        result = result * PRIME + (isHighest() ? 79 : 97);
        ActivityPointModel thisActivityPointModel = getActivityPointModel();
        result = result * PRIME + (thisActivityPointModel == null ? 0 : thisActivityPointModel.hashCode());
        long distanceBits = Double.doubleToLongBits(getDistance());
        result = result * PRIME + (int) (distanceBits ^ (distanceBits >>> 32));
        long temperatureBits = Double.doubleToLongBits(getTemperature());
        result = result * PRIME + (int) (temperatureBits ^ (temperatureBits >>> 32));
        MyPointModel thisMyPointModel = getMyPointModel();
        result = result * PRIME + (thisMyPointModel == null ? 0 : thisMyPointModel.hashCode());
        List thisPhotos = getPhotos();
        result = result * PRIME + (thisPhotos == null ? 0 : thisPhotos.hashCode());
        Point thisMapPoint = getMapPoint();
        result = result * PRIME + (thisMapPoint == null ? 0 : thisMapPoint.hashCode());
        long thisNowStatus = getNowStatus();
        result = result * PRIME + (int) (thisNowStatus ^ (thisNowStatus >>> 32));
        MyActivityDetailModel thisDetailModel = getMyActivityDetailModel();
        result = result * PRIME + (thisDetailModel == null ? 0 : thisDetailModel.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ActivityDetailPointModel(event=" + getEvent() + ", isHighest=" + isHighest() + ", activityPointModel="
                + getActivityPointModel() + ", distance=" + getDistance() + ", temperature=" + getTemperature()
                + ", myPointModel=" + getMyPointModel() + ", photos=" + getPhotos() + ", mapPoint=" + getMapPoint()
                + ", nowStatus=" + getNowStatus() + ", myActivityDetailModel=" + getMyActivityDetailModel() + ")";
    }

    /**
     * 日付を取得
     */
    public Date getDate() {
        _Log.d("getDate()" + new Date(activityPointModel.getLoc().getTime()));
        return new Date(activityPointModel.getLoc().getTime());
    }

    public Date getTimeZonedDate() {
        _Log.d("getTimeZonedDate()" + new Date(activityPointModel.getLoc().getTime()));
        // Adds the owner's offset in milliseconds. Example: time 0 with an offset of 3,600,000
        // gives a Date one hour later. Without an owner, the offset is 0 and the result matches
        // getDate.
        return new Date(activityPointModel.getLoc().getTime() + getTimeZone());
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public boolean isHighest() {
        return isHighest;
    }

    public void setHighest(boolean isHighest) {
        this.isHighest = isHighest;
    }

    public ActivityPointModel getActivityPointModel() {
        return activityPointModel;
    }

    public void setActivityPointModel(ActivityPointModel activityPointModel) {
        this.activityPointModel = activityPointModel;
    }

    public double getAltitude() {
        // With no point model the altitude reads as 0.0, but setAltitude requires the model to be
        // set.
        if (activityPointModel != null) {
            return activityPointModel.getAltitude();
        } else {
            return 0.0;
        }
    }

    public void setAltitude(double altitude) {
        this.activityPointModel.setAltitude(altitude);
    }

    public void setCountryCode(String countryCode) {
        if (activityPointModel != null) {
            this.activityPointModel.setCountryCode(countryCode);
        }
    }

    public String getCountryCode() {
        return this.activityPointModel.getCountryCode();
    }

    public double getDistance() {
        double dis = distance;
        // Only the exact string "Miles" selects miles; any other value gives kilometres. Example:
        // 1,609.344 m gives 1.609344 km, or about 1.0 mile.
        if (MDWUnitSettingUseCase.getUnitData().getMeasure().equals("Miles")) {
            dis = (dis / 1000.0) * 0.621371;
        } else {
            dis = (dis / 1000.0);
        }
        return dis;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public MyPointModel getMyPointModel() {
        return myPointModel;
    }

    public void setMyPointModel(MyPointModel myPointModel) {
        this.myPointModel = myPointModel;
    }

    public List<PhotoModel> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoModel> photos) {
        this.photos = photos;
    }

    public Point getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(Point mapPoint) {
        this.mapPoint = mapPoint;
    }

    public int getIcon() {
        // 0 stands for no icon when no icon model is attached.
        if (myPointModel == null) {
            return 0;
        } else {
            return myPointModel.getIcon();
        }
    }

    public Location getLocation() {
        return activityPointModel.getLoc();
    }

    public void setLocation(Location loc) {
        this.activityPointModel.setLoc(loc);
    }

    public String getLocationText() {
        // Text is empty when the owning model disallows location text, or when latitude and
        // longitude are both exactly 0.0. Otherwise MapManager formats the coordinates as a DMS
        // string.
        if (this.myActivityDetailModel != null && !this.myActivityDetailModel.allowLocationText()) {
            return "";
        } else if (Double.compare(getLocation().getLatitude(), 0.0) == 0
                && Double.compare(getLocation().getLongitude(), 0.0) == 0) {
            return "";
        } else {
            return MapManager.getInstance().getDMSString(getLocation().getLatitude(), getLocation().getLongitude());
        }
    }

    public long getTime() {
        return activityPointModel.getLoc().getTime();
    }

    public void setTime(long time) {
        this.activityPointModel.setTime(time);
    }

    public boolean isDisablePoint() {
        // With no point model, the point is never reported as disabled.
        if (this.activityPointModel != null) {
            return this.activityPointModel.isDisablePoint();
        } else {
            return false;
        }
    }

    public MyActivityDetailModel getMyActivityDetailModel() {
        return myActivityDetailModel;
    }

    public void setMyActivityDetailModel(MyActivityDetailModel myActivityDetailModel) {
        this.myActivityDetailModel = myActivityDetailModel;
    }

    public long getTimeZone() {
        // The offset comes from the owning detail model, and is 0, with a log line, when no owner
        // is attached.
        if (myActivityDetailModel != null) {
            return myActivityDetailModel.getTimeZone();
        } else {
            _Log.d("timeZone is null event:" + event);
            return 0;
        }
    }

    public long getNowStatus() {
        return nowStatus;
    }

    public void setNowStatus(long nowStatus) {
        this.nowStatus = nowStatus;
    }
}
