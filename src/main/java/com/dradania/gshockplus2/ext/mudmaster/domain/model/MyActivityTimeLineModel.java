/*
 * Holds one entry of an activity timeline: an event code plus either a detail point (location,
 * time, altitude, distance and any attached my point) or a list of photos, with a time-zone offset
 * in milliseconds and a separate timestamp. The formatted getters read the point and the current
 * unit setting on every call and fill localized resource strings through the application context.
 * Getters that do not test the point for null need the point constructor or
 * setActivityDetailPointModel first. getIcon, getLocation, getTime and getTimeString fall back to
 * defaults when there is no point. getTimeStringStEd uses dateTime plus timeZone instead.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import android.location.Location;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util.DateFormatManager;
import com.dradania.gshockplus2.ext.common.util.GDateFormat;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWUnitSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.util.MDWDateFormatManager;

import java.util.Date;
import java.util.List;

public class MyActivityTimeLineModel {
    /**
     * Event code given by the caller; this class only stores it and uses it in equals, hashCode
     * and toString.
     */
    private int event;
    public ActivityDetailPointModel activityDetailPointModel;
    private long timeZone = 0; // アクティビティログの時間帯 ミリ秒
    /**
     * Only stored and compared here; no method shown derives anything from it.
     */
    private long nowStatus = 0;
    /**
     * Epoch milliseconds; getTime returns it when there is no point, and getTimeStringStEd adds
     * timeZone to it.
     */
    private long dateTime = 0;

    /**
     * Set by the photo constructor, where the point stays null.
     */
    private List<PhotoModel> photos;

    /**
     * Defaults to false, so getAltitudeString shows the dash placeholder until
     * setValidAltitude(true) is called.
     */
    private boolean validAltitude;  // check does this model data need display

    /**
     * Point and photos stay null and the time fields stay 0, so only the null-guarded getters
     * return values.
     */
    public MyActivityTimeLineModel(int event) {
        this.event = event;
    }

    public MyActivityTimeLineModel(int event, ActivityDetailPointModel activityDetailPointModel, long timeZone, long nowStatus, long dateTime) {
        this.event = event;
        this.activityDetailPointModel = activityDetailPointModel;
        this.timeZone = timeZone;
        this.nowStatus = nowStatus;
        this.dateTime = dateTime;
    }

    /**
     * Photos
     */
    public MyActivityTimeLineModel(int event, List<PhotoModel> photos, long timeZone) {
        // dateTime stays 0 here, so getTime returns 0 for a photo entry unless setDateTime is
        // called.
        this.event = event;
        this.photos = photos;
        this.timeZone = timeZone;
    }

    public ActivityDetailPointModel getActivityDetailPointModel() {
        return activityDetailPointModel;
    }

    public void setActivityDetailPointModel(ActivityDetailPointModel activityDetailPointModel) {
        this.activityDetailPointModel = activityDetailPointModel;
    }

    /**
     * The altitude is read from the point's Location, so both the point and its Location must be
     * non-null even when the number is hidden.
     */
    public String getAltitudeString() {
        String measure = "m";
        // The int cast truncates toward zero: 123.7 becomes 123 and -5.9 becomes -5.
        int roundAlt = (int) activityDetailPointModel.getLocation().getAltitude();
        double alt = activityDetailPointModel.getLocation().getAltitude();
        // Only the exact string "Miles" switches to feet; feet are converted from the unrounded
        // double, not from roundAlt.
        if (MDWUnitSettingUseCase.getUnitData().getMeasure().equals("Miles")) {
            roundAlt = MDWDateFormatManager.meter2Feet(alt);
            measure = "ft";
        }
        String ret;
        // The unit is kept when the number is hidden, e.g. "--ft" under the "Miles" setting.
        if (!validAltitude) {
            ret = String.format("--%s", measure);
        } else {
            ret = String.format("%d%s", roundAlt, measure);
        }
        // The value fills the placeholder of the altitude resource string, so the application
        // instance must already exist.
        return CommonApplication.getInstance().getApplicationContext().getString(R.string.rmw_timeline_altitude, ret);
    }

    /**
     * Only the unit label is chosen here; getDistance already returns miles under the "Miles"
     * setting.
     */
    public String getDistanceString() {
        // The distance is printed as returned by the point; only the suffix follows the setting.
        String measure = "km";
        if (MDWUnitSettingUseCase.getUnitData().getMeasure().equals("Miles")) {
            measure = "mi";
        }
        double alt = activityDetailPointModel.getDistance();
        String ret = String.format("%.1f%s", alt, measure);
        return CommonApplication.getInstance().getApplicationContext().getString(R.string.rmw_timeline_distance, ret);
    }

    public Date getTimeZonedDate() {
        // The point is dereferenced here without a null check.
        _Log.d("MyActivityTimeLineModel:getTimeZonedDate()" + activityDetailPointModel.getTimeZonedDate());
        return activityDetailPointModel.getTimeZonedDate();
    }

    public int getIcon() {
        // Photo and event-only entries have no point, so they report icon 0.
        if (activityDetailPointModel == null) {
            return 0;
        }
        return activityDetailPointModel.getIcon();
    }


    public String getMyPointTitle() {
        // Needs a non-null point; null is returned only when no my point is attached to it.
        if (activityDetailPointModel.myPointModel == null) {
            return null;
        }
        return activityDetailPointModel.getMyPointModel().getTitleText();
    }

    public String getMyPointMemo() {
        if (activityDetailPointModel.myPointModel == null) {
            return null;
        }
        return activityDetailPointModel.getMyPointModel().getMemo();
    }

    public String getLocationText() {
        return activityDetailPointModel.getLocationText();
    }

    /**
     * The highest flag lives on the point, so setHighest changes it for every holder of that point
     * object.
     */
    public boolean isHighest() {
        return activityDetailPointModel.isHighest();
    }

    public void setHighest(boolean isHighest) {
        activityDetailPointModel.setHighest(isHighest);
    }

    public Location getLocation() {
        if (activityDetailPointModel == null) {
            return null;
        }
        return activityDetailPointModel.getLocation();
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public long getTime() {
        // Without a point the stored timestamp is returned instead.
        if (activityDetailPointModel == null) {
            return dateTime;
        }
        return activityDetailPointModel.getTime();
    }

    public String getTimeString() {
        // Entries without a point show an empty time.
        if (activityDetailPointModel == null) {
            return "";
        }
        GDateFormat sdf = DateFormatManager.getInstance().getSpotTime();
        _Log.d("TimeLineModel:getTimeString():" + activityDetailPointModel.getTimeZonedDate());
        return sdf.format(activityDetailPointModel.getTimeZonedDate(), false);
    }

    /**
     * Ignores the point: dateTime 1,000,000 with timeZone 3,600,000 formats the instant 4,600,000
     * ms.
     */
    public String getTimeStringStEd() {
        GDateFormat sdf = DateFormatManager.getInstance().getSpotTime();
        _Log.d("TimeLineModel:getTimeString():" + new Date(dateTime + timeZone));
        return sdf.format(new Date(dateTime + timeZone), false);
    }

    /**
     * Writes through to the point, which must be non-null.
     */
    public void setTime(long time) {
        activityDetailPointModel.setTime(time);
    }

    public long getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(long timeZone) {
        this.timeZone = timeZone;
    }

    public long getNowStatus() {
        return nowStatus;
    }

    public void setNowStatus(long nowStatus) {
        this.nowStatus = nowStatus;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public List<PhotoModel> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoModel> photos) {
        this.photos = photos;
    }

    public boolean isValidAltitude() {
        return validAltitude;
    }

    public void setValidAltitude(boolean validAltitude) {
        this.validAltitude = validAltitude;
    }

    /**
     * A subclass can override this to refuse equality; equals calls it on the other object so the
     * check runs both ways.
     */
    public boolean canEqual(Object o) {
        return o instanceof MyActivityTimeLineModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MyActivityTimeLineModel)) {
            return false;
        }
        MyActivityTimeLineModel other = (MyActivityTimeLineModel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // All seven fields are compared; point and photos use their own equals, and two nulls
        // count as equal.
        if (getEvent() != other.getEvent()) {
            return false;
        }
        ActivityDetailPointModel thisPoint = getActivityDetailPointModel();
        ActivityDetailPointModel otherPoint = other.getActivityDetailPointModel();
        if (thisPoint == null ? otherPoint != null : !thisPoint.equals(otherPoint)) {
            return false;
        }
        List<PhotoModel> thisPhotos = getPhotos();
        List<PhotoModel> otherPhotos = other.getPhotos();
        if (thisPhotos == null ? otherPhotos != null : !thisPhotos.equals(otherPhotos)) {
            return false;
        }
        if (isValidAltitude() != other.isValidAltitude()) {
            return false;
        }
        if (getTimeZone() != other.getTimeZone()) {
            return false;
        }
        if (getNowStatus() != other.getNowStatus()) {
            return false;
        }
        return getDateTime() == other.getDateTime();
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal entries hash equal. Longs are folded by
        // XORing their high half into the low half: 0x100000002 folds to 1 ^ 2 = 3.
        int result = 1;
        result = result * 59 + getEvent();
        ActivityDetailPointModel point = getActivityDetailPointModel();
        result = result * 59 + (point == null ? 0 : point.hashCode());
        List<PhotoModel> photoList = getPhotos();
        result = result * 59 + (photoList == null ? 0 : photoList.hashCode());
        // Booleans add 79 for true and 97 for false.
        result = result * 59 + (isValidAltitude() ? 79 : 97);
        long zone = getTimeZone();
        result = result * 59 + (int) (zone >>> 32 ^ zone);
        long status = getNowStatus();
        result = result * 59 + (int) (status >>> 32 ^ status);
        long time = getDateTime();
        result = result * 59 + (int) (time >>> 32 ^ time);
        return result;
    }

    @Override
    public String toString() {
        // The point's and photos' own toString output is embedded.
        return "MyActivityTimeLineModel(event=" + getEvent() + ", activityDetailPointModel="
                + getActivityDetailPointModel() + ", photos=" + getPhotos() + ", validAltitude=" + isValidAltitude()
                + ", timeZone=" + getTimeZone() + ", nowStatus=" + getNowStatus() + ", dateTime=" + getDateTime() + ")";
    }
}
