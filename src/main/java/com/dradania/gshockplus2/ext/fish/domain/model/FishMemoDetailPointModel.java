/*
 * Holds one detail point of a fishing memo: time label, title, memo, photos, position, graph
 * numbers, pressure readings, date and running distance. The constructors build a copy either from
 * one point, or from one point's data with another point's location. getLocationText hides
 * coordinates through allowLocationText, which also logs the country code.
 */
package com.dradania.gshockplus2.ext.fish.domain.model;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel;
import android.location.Location;

import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class FishMemoDetailPointModel {
    private int id = 0;
    private String hhmm;
    private String pointTitle;
    private String pointMemo;
    private List<PhotoModel> photos;
    private Location location;

    private int tideGraphNumber;
    private int fishGraphNumber;
    /**
     * This empty default survives only the no-argument constructor; the other constructors
     * overwrite it with whatever they receive, including null.
     */
    private List<Integer> atmValueList = new ArrayList<>();
    private int atmMeasureInterval;

    private String countryCode;

    private Date date;

    private double distance = 0;

    // A location at latitude 0 and longitude 0 counts as a disabled point.
    public boolean isDisablePoint(){
        return location.getLatitude() == 0 &&
                location.getLongitude() == 0;
    }

    public FishMemoDetailPointModel(){}

    /**
     * Field-by-field copy; photos, location, pressure list and date stay shared with the source.
     */
    public FishMemoDetailPointModel(FishMemoDetailPointModel fishMemoDetailPointModel){
        id = fishMemoDetailPointModel.getId();
        hhmm = fishMemoDetailPointModel.getHhmm();
        pointTitle = fishMemoDetailPointModel.getPointTitle();
        pointMemo = fishMemoDetailPointModel.getPointMemo();
        photos = fishMemoDetailPointModel.getPhotos();
        location = fishMemoDetailPointModel.getLocation();
        tideGraphNumber = fishMemoDetailPointModel.getTideGraphNumber();
        fishGraphNumber = fishMemoDetailPointModel.getFishGraphNumber();
        atmValueList = fishMemoDetailPointModel.getAtmValueList();
        atmMeasureInterval = fishMemoDetailPointModel.getAtmMeasureInterval();
        countryCode = fishMemoDetailPointModel.getCountryCode();
        date = fishMemoDetailPointModel.getDate();
        distance = fishMemoDetailPointModel.getDistance();
    }

    /**
     * Takes every field from the first point except the location, which comes from locationModel.
     */
    public FishMemoDetailPointModel(FishMemoDetailPointModel fishMemoDetailPointModel, FishMemoDetailPointModel locationModel){
        id = fishMemoDetailPointModel.getId();
        hhmm = fishMemoDetailPointModel.getHhmm();
        pointTitle = fishMemoDetailPointModel.getPointTitle();
        pointMemo = fishMemoDetailPointModel.getPointMemo();
        photos = fishMemoDetailPointModel.getPhotos();
        location = locationModel.getLocation();
        tideGraphNumber = fishMemoDetailPointModel.getTideGraphNumber();
        fishGraphNumber = fishMemoDetailPointModel.getFishGraphNumber();
        atmValueList = fishMemoDetailPointModel.getAtmValueList();
        atmMeasureInterval = fishMemoDetailPointModel.getAtmMeasureInterval();
        countryCode = fishMemoDetailPointModel.getCountryCode();
        date = fishMemoDetailPointModel.getDate();
        distance = fishMemoDetailPointModel.getDistance();
    }

    /**
     * Returns an empty string rather than null when the location is hidden or sits at the origin.
     */
    public String getLocationText() {
        if (!allowLocationText()) {
            return "";
        }
        // Double.compare treats -0.0 as different from 0, so a coordinate of -0.0 passes this
        // check even though isDisablePoint's == counts it as zero.
        if (Double.compare(getLocation().getLatitude(), 0) == 0 && Double.compare(getLocation().getLongitude(), 0) == 0) {
            return "";
        }
        return MapManager.getInstance().getDMSString(getLocation().getLatitude(), getLocation().getLongitude());
    }

    /**
     * Hides coordinates only when FishApplication.isChina() is true and the code is exactly "CN";
     * a null code allows them.
     */
    public boolean allowLocationText() {
        _Log.d("countryCode:" + countryCode);
        if (FishApplication.isChina() && "CN".equals(countryCode)) {
            return false;
        }
        return true;
    }
}
