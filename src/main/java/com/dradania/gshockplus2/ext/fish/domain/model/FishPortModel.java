/*
 * Holds one tide port for display and transfer. The constructor turns latitude and longitude into
 * a Location through MapHelper and stamps the creation time. The getters format the location, the
 * tide time and the DST term as text, and identity rests on the two ids alone.
 */
package com.dradania.gshockplus2.ext.fish.domain.model;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.dradania.gshockplus2.ext.fish.util.MapHelper;
import com.esri.arcgisruntime.geometry.Point;

import java.util.Date;
import java.util.Locale;

import lombok.Getter;
import lombok.Setter;

/**
 * A tide port: one entry of the page's port list, a stored history port or a point the user set.
 * Two models are equal when portId and portListId are.
 */
@Getter
@Setter
public class FishPortModel {
    private int portId;
    private int portListId;
    private String name;
    private String countory;
    private String areaName;
    private Location location;
    private int timeZoneDiff;
    private int dstDiff;
    private int dstRule;
    private boolean dstStatus;
    private Date date;
    private String tideHour;
    private String tideMinute;
    private String tideDate;
    private Point mapPoint;
    private boolean pointByMe;

    public FishPortModel(int portId, int portListId, String name, String countory, String areaName,
                         double latitude, double longitude) {
        this.portId = portId;
        this.portListId = portListId;
        this.name = name;
        this.countory = countory;
        this.areaName = areaName;
        this.location = MapHelper.getLocation(latitude, longitude);
        this.date = new Date();
    }

    /**
     * Converts the position to the AMap point type; location must be set.
     */
    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(location.getLatitude(), location.getLongitude());
    }

    public String getLocationString() {
        return MapHelper.getDMSString(location.getLatitude(), location.getLongitude());
    }

    public String getLocationString2() {
        // Locale.US keeps the dot as the decimal mark; 35.68951, 139.69171 gives "35.6895,
        // 139.6917".
        return String.format(Locale.US, "%.4f, %.4f", location.getLatitude(), location.getLongitude());
    }

    public String getTideTimeString() {
        // Empty when either part is missing or the hour is empty; "06" and "05" give "06:05".
        if (tideHour == null || tideMinute == null || tideHour.isEmpty()) {
            return "";
        }
        return tideHour + ":" + tideMinute;
    }

    public String getDstTermString() {
        // dstStatus true with dstDiff 60 gives "+60 min"; dstStatus false gives an empty string.
        return dstStatus ? String.format(Locale.US, "+%d min", dstDiff) : "";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FishPortModel)) {
            return false;
        }
        FishPortModel other = (FishPortModel) o;
        // Name, location and tide fields are ignored, so two custom points with equal ids match
        // whatever their position.
        return portId == other.portId && portListId == other.portListId;
    }

    @Override
    public int hashCode() {
        // Built from the same two ids that equals compares; portId 12 and portListId 3 give 375.
        return portId * 31 + portListId;
    }
}
