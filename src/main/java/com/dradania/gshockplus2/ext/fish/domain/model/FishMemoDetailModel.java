/*
 * Holds one fishing memo with its saved locations and per-point details, and derives display text
 * from the detail points. Total time comes from the dates of the first and last detail points, and
 * distance from the last point's running distance. The copy constructor gives the copy its own
 * list of point models. Lombok's @Data supplies the accessors used here, such as isGPSSaved in the
 * copy constructor.
 */
package com.dradania.gshockplus2.ext.fish.domain.model;

import android.content.res.Resources;
import android.location.Location;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormat;
import com.dradania.gshockplus2.ext.fish.util.MapHelper;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWUnitSettingUseCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class FishMemoDetailModel {

    private int id = 0;
    private String title;
    private String countryCode;
    public boolean gPSSaved;
    /**
     * Raw saved positions; isValidPointExists scans these, not the detail points.
     */
    private List<Location> locations;
    private Date date;

    /**
     * Ordered detail points; the first and last entries drive time and distance.
     */
    private List<FishMemoDetailPointModel> detailPointModels;

    // A location at latitude 0 and longitude 0 counts as a disabled point.
    public boolean isDisablePoint(Location location){
        return location.getLatitude() == 0 &&
                location.getLongitude() == 0;
    }

    /**
     * Returns true at the first location not at exactly (0, 0), so an empty list gives false and a
     * null list throws.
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
     * Elapsed time is whole hours plus leftover minutes. For example, 09:15 to 11:40 is 8,700,000
     * ms: 8,700,000 / 3,600,000 gives 2 hours, and the remainder 1,500,000 / 60,000 gives 25
     * minutes.
     */
    public String getDetailTotalTime(){
        Resources r = CommonApplication.getInstance().getApplicationContext().getResources();
        int lastIndex = detailPointModels.size()-1;
        long minutes = 0;
        long hour = 0;

        if(lastIndex >= 0){
            Date startDateTimeObj = detailPointModels.get(0).getDate();
            Date endDateTimeObj = detailPointModels.get(lastIndex).getDate();

            // Integer division truncates; if the last date is earlier than the first, both parts
            // come out negative or zero.
            hour = (endDateTimeObj.getTime() - startDateTimeObj.getTime()) / (1000*60*60);
            minutes = ((endDateTimeObj.getTime() - startDateTimeObj.getTime()) % (1000*60*60))/(1000*60);

            String startTime = detailPointModels.get(0).getHhmm();
            String endTime = detailPointModels.get(lastIndex).getHhmm();

            // Arguments go to the format string in this order: start, end, hours, minutes.
            return r.getString(R.string.rmw_activity_detail_info_time,
                    startTime, endTime, hour, minutes);
        }else{
            // With no points, start and end both show the current time and the duration stays 0 h
            // 0 min.
            Date nowDate = new Date();
            long nowTime = nowDate.getTime();
            nowDate.setTime(nowTime);

            String startTime = FishDateFormat.getHHmmStr(nowDate);
            String endTime = FishDateFormat.getHHmmStr(nowDate);

            return r.getString(R.string.rmw_activity_detail_info_time,
                    startTime, endTime, hour, minutes);
        }
    }

    public String getDetailInfoDistance(){
        String unitTxt;
        // Only an exact "Miles" measure selects "mi"; any other value falls back to "km".
        if(MDWUnitSettingUseCase.getUnitData().getMeasure().equals("Miles")){
            unitTxt = "mi";
        }else{
            unitTxt = "km";
        }

        int lastIndex = detailPointModels.size()-1;
        if(lastIndex >= 0) {
            // The last point's distance is taken as the memo total.
            double distance = detailPointModels.get(lastIndex).getDistance();

            // String.format uses the default locale, so the decimal separator may be a comma.
            return String.format("%.1f%s", MapHelper.getDistance(distance), unitTxt);
        }else{
            return String.format("%.1f%s", (double)0, unitTxt);
        }
    }

    /**
     * One minute in milliseconds, 60,000.
     */
    private static long MINUTES_TO_MILLISECOND = 1000 * 60;
    /**
     * Feet per metre.
     */
    private static double M_TO_FT = 3.2808399;

    public FishMemoDetailModel(){}

    public FishMemoDetailModel(FishMemoDetailModel fishMemoDetailModel){
        id = fishMemoDetailModel.getId();
        title = fishMemoDetailModel.getTitle();
        countryCode = fishMemoDetailModel.getCountryCode();
        gPSSaved = fishMemoDetailModel.isGPSSaved();
        locations = fishMemoDetailModel.getLocations();
        date = fishMemoDetailModel.getDate();

        {
            List<FishMemoDetailPointModel> list = new ArrayList<>();

            for(FishMemoDetailPointModel rm : fishMemoDetailModel.getDetailPointModels()){
                FishMemoDetailPointModel m = new FishMemoDetailPointModel(rm.getId(), rm.getHhmm(),
                        rm.getPointTitle(), rm.getPointMemo(), rm.getPhotos(), rm.getLocation(),
                        rm.getTideGraphNumber(), rm.getFishGraphNumber(),
                        rm.getAtmValueList(), rm.getAtmMeasureInterval(), rm.getCountryCode(),
                        rm.getDate(), rm.getDistance());
                list.add(m);
            }

            detailPointModels = list;
        }
    }
}
