/*
 * Summarises a fishing memo for list display: title, date, locations, photos and country code.
 * getTitleText falls back to the first location's coordinate string when there is no title and
 * showing locations is allowed. clone gives a shallow copy through Object.clone.
 */
package com.dradania.gshockplus2.ext.fish.domain.model;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel;
import android.location.Location;

import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class FishMemoModel implements Cloneable {
    private int id;
    private String title;
    private Date date;
    private List<Location> locations;
    private List<PhotoModel> photos;
    private String countryCode;

    public boolean allowLocationText() {
        if (FishApplication.isChina() && "CN".equals(countryCode)) {
            return false;
        }
        return true;
    }

    // A location at latitude 0 and longitude 0 counts as a disabled point.
    public boolean isDisablePoint(Location location){
        return location.getLatitude() == 0 &&
                location.getLongitude() == 0;
    }

    /**
     * Returns true at the first location not at (0, 0); an empty list gives false.
     */
    public boolean isValidPointExists(){
        for(Location location : locations){
            if(!isDisablePoint(location)){
                return true;
            }
        }
        return false;
    }

    /**
     * May return null, either from a null title when locations are hidden or from getLocationText
     * when there are no locations.
     */
    public String getTitleText() {
        if (allowLocationText() && (title == null || title.length() == 0)) {
            return getLocationText();
        }

        return title;
    }

    /**
     * Uses the first location only, with no origin check and no allowLocationText check of its
     * own.
     */
    public String getLocationText() {
        if (locations == null || locations.size() == 0) {
            return null;
        }
        Location location = locations.get(0);
        return MapManager.getInstance().getDMSString(location.getLatitude(), location.getLongitude());
    }

    /**
     * Shallow copy: the lists and Date are shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * A new formatter on each call, using the default locale and time zone; for example, the date
     * gives "2023.04.05"-style text.
     */
    public String getDateTimeStr(){
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        return sf.format(date);
    }
}
