/*
 * Models a user-saved map point. It wraps an ActivityDetailPointModel for location, time, altitude
 * and country code, and adds an icon, title, memo, id, time-zone offset in minutes and a
 * mission-log flag. Each constructor registers this object on its point through setMyPointModel,
 * so the point can reach the title and memo. Date and time strings shift the point's time by the
 * offset. Location text and the title fallback are withheld when MudMasterApplication.isChina() is
 * true and the stored country code is "CN".
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import android.location.Location;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.util.MDWDateFormatManager;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.esri.arcgisruntime.geometry.Point;

import java.util.Date;

public class MyPointModel {
    /**
     * 60,000 ms per minute: an offset of 540 minutes adds 32,400,000 ms.
     */
    private static long MINUTES_TO_MILLISECOND = 60 * 1000;

    /**
     * Feet per metre; setAltitudeMfromFT divides by it.
     */
    private static double M_TO_FT = 3.2808399;

    private ActivityDetailPointModel activityDetailPointModel;
    private int id = 0;
    private int icon = 0;
    private String title;
    private String memo;
    private String countryCode;
    private long timeZoneMinutes;
    private boolean isMissionLog;

    /**
     * The point must be non-null because this object registers itself on it. The country code
     * stays null here, so allowLocationText returns true.
     */
    public MyPointModel(ActivityDetailPointModel activityDetailPointModel, int icon, String title, String memo) {
        this.activityDetailPointModel = activityDetailPointModel;
        this.activityDetailPointModel.setMyPointModel(this);
        this.icon = icon;
        this.title = title;
        this.memo = memo;
    }

    /**
     * Without this constructor the id stays 0.
     */
    public MyPointModel(int id, ActivityDetailPointModel activityDetailPointModel, int icon, String title, String memo) {
        this(activityDetailPointModel, icon, title, memo);
        this.id = id;
    }

    public MyPointModel(MDWPointEntity point) {
        // The entity's point is wrapped in a new detail point, which gets a back link to this
        // object on the next line.
        this.activityDetailPointModel = new ActivityDetailPointModel(point.getPoint(), 3);
        this.activityDetailPointModel.setMyPointModel(this);
        this.icon = point.getIcon();
        this.title = point.getTitle();
        this.memo = point.getMemo();
        this.id = point.getId();
        this.countryCode = point.getCountryCode();
        // Two copies of the country code: allowLocationText reads this field, while
        // getCountryCode, equals and hashCode read the point's copy; setCountryCode updates both.
        this.activityDetailPointModel.setCountryCode(countryCode);
        // Stored as minutes; the date getters scale it by MINUTES_TO_MILLISECOND.
        this.timeZoneMinutes = point.getTimeZone();
        this.isMissionLog = point.isMissionLog();
    }

    public ActivityDetailPointModel getActivityDetailPointModel() {
        return activityDetailPointModel;
    }

    public void setActivityDetailPointModel(ActivityDetailPointModel activityDetailPointModel) {
        this.activityDetailPointModel = activityDetailPointModel;
    }

    /**
     * All three formatters take the point's time plus the offset: time T with 540 minutes is
     * formatted as T + 32,400,000 ms.
     */
    public String getDate() {
        return MDWDateFormatManager.getInstance().getMDWDate().format(new Date(activityDetailPointModel.getTime() + (timeZoneMinutes * MINUTES_TO_MILLISECOND)), false);
    }

    public String getDateTime() {
        return MDWDateFormatManager.getInstance().getMDWDateTime().format(new Date(activityDetailPointModel.getTime() + (timeZoneMinutes * MINUTES_TO_MILLISECOND)), false);
    }

    public String getTime() {
        return MDWDateFormatManager.getInstance().getMDWTime().format(new Date(activityDetailPointModel.getTime() + (timeZoneMinutes * MINUTES_TO_MILLISECOND)), false);
    }

    public double getAltitude() {
        return activityDetailPointModel.getAltitude();
    }

    public void setAltitude(double altitude) {
        activityDetailPointModel.setAltitude(altitude);
    }

    /**
     * The argument is divided by feet per metre, so it is read as feet and stored as metres:
     * 328.08399 becomes 100.0.
     */
    public void setAltitudeMfromFT(double altitudeM) {
        setAltitude(altitudeM / M_TO_FT);
    }

    /**
     * Altitude comes from the point's Location, not from getAltitude. It is converted with
     * meter2Feet when isFT is set and then truncated by the int cast, so 123.9 gives "123" and no
     * fraction digit is output.
     */
    public String getAltitudeTextPointOneDigit(boolean isFT) {
        double alt = activityDetailPointModel.getLocation().getAltitude();
        if (isFT) {
            alt = MDWDateFormatManager.meter2Feet(alt);
        }
        return String.valueOf((int) alt);
    }

    public Location getLocation() {
        return activityDetailPointModel.getLocation();
    }

    public String getLocationText() {
        // When withheld, an empty string is returned rather than null.
        if (allowLocationText()) {
            return activityDetailPointModel.getLocationText();
        }
        return "";
    }

    public Point getMapPoint() {
        return activityDetailPointModel.getMapPoint();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMapPoint(Point mapPoint) {
        activityDetailPointModel.setMapPoint(mapPoint);
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Reads this object's copy of the country code; a null code never blocks.
     */
    public boolean allowLocationText() {
        _Log.d("countryCode:" + countryCode);
        return !(MudMasterApplication.isChina() && "CN".equals(countryCode));
    }

    public String getTitle() {
        return title;
    }

    public String getTitleText() {
        // The location text replaces only a null or empty title, and only when allowed. Otherwise
        // the title is returned as is, including null.
        if (allowLocationText() && (this.title == null || this.title.length() == 0)) {
            return getLocationText();
        }
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns the point's copy, not the field that allowLocationText reads.
     */
    public String getCountryCode() {
        return activityDetailPointModel.getCountryCode();
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        this.activityDetailPointModel.setCountryCode(countryCode);
    }

    public long getTimeZoneMinutes() {
        return timeZoneMinutes;
    }

    public void setTimeZoneMinutes(long timeZoneMinutes) {
        this.timeZoneMinutes = timeZoneMinutes;
    }

    public boolean isMissionLog() {
        return isMissionLog;
    }

    public void setMissionLog(boolean isMissionLog) {
        this.isMissionLog = isMissionLog;
    }

    public boolean isDisablePoint() {
        // Without a point the model never counts as disabled.
        if (activityDetailPointModel != null) {
            return activityDetailPointModel.isDisablePoint();
        }
        return false;
    }

    public boolean canEqual(Object o) {
        return o instanceof MyPointModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MyPointModel)) {
            return false;
        }
        MyPointModel other = (MyPointModel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Eight fields are compared, with the country code taken from the point's copy through
        // getCountryCode; nulls compare equal.
        ActivityDetailPointModel thisPoint = getActivityDetailPointModel();
        ActivityDetailPointModel otherPoint = other.getActivityDetailPointModel();
        if (thisPoint == null ? otherPoint != null : !thisPoint.equals(otherPoint)) {
            return false;
        }
        if (getId() != other.getId()) {
            return false;
        }
        if (getIcon() != other.getIcon()) {
            return false;
        }
        String thisTitle = getTitle();
        String otherTitle = other.getTitle();
        if (thisTitle == null ? otherTitle != null : !thisTitle.equals(otherTitle)) {
            return false;
        }
        String thisMemo = getMemo();
        String otherMemo = other.getMemo();
        if (thisMemo == null ? otherMemo != null : !thisMemo.equals(otherMemo)) {
            return false;
        }
        String thisCountryCode = getCountryCode();
        String otherCountryCode = other.getCountryCode();
        if (thisCountryCode == null ? otherCountryCode != null : !thisCountryCode.equals(otherCountryCode)) {
            return false;
        }
        if (getTimeZoneMinutes() != other.getTimeZoneMinutes()) {
            return false;
        }
        return isMissionLog() == other.isMissionLog();
    }

    @Override
    public int hashCode() {
        // Uses the same fields and folding as equals, so equal points hash equal; the mission flag
        // adds 79 or 97.
        int result = 1;
        ActivityDetailPointModel point = getActivityDetailPointModel();
        result = result * 59 + (point == null ? 0 : point.hashCode());
        result = result * 59 + getId();
        result = result * 59 + getIcon();
        String titleValue = getTitle();
        result = result * 59 + (titleValue == null ? 0 : titleValue.hashCode());
        String memoValue = getMemo();
        result = result * 59 + (memoValue == null ? 0 : memoValue.hashCode());
        String countryCodeValue = getCountryCode();
        result = result * 59 + (countryCodeValue == null ? 0 : countryCodeValue.hashCode());
        long minutes = getTimeZoneMinutes();
        result = result * 59 + (int) (minutes >>> 32 ^ minutes);
        result = result * 59 + (isMissionLog() ? 79 : 97);
        return result;
    }

    @Override
    public String toString() {
        // Embeds the point's own toString output.
        return "MyPointModel(activityDetailPointModel=" + getActivityDetailPointModel() + ", id=" + getId() + ", icon="
                + getIcon() + ", title=" + getTitle() + ", memo=" + getMemo() + ", countryCode=" + getCountryCode()
                + ", timeZoneMinutes=" + getTimeZoneMinutes() + ", isMissionLog=" + isMissionLog() + ")";
    }
}
