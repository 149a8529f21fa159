/*
 * Stores location fixes, reads them back for a date range as models, and totals the straight-line
 * distance along that route. Adding a fix first clears the activity data cache, then writes
 * through the data source. The distance path runs from a date range through getLocationList to the
 * private list overload, which sums the metres between consecutive fixes and formats the total in
 * kilometres or miles according to the unit setting.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.service;

import android.location.Location;

import com.dradania.gshockplus2.ext.common.util.UnitConverter;
import com.dradania.gshockplus2.ext.mudmaster.data.cache.ActivityDataCache;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MDWLocationModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWUnitSettingUseCase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LocationCollectionUseCase {

    public static boolean addLocationData(Date date, double latitude, double longitude) {
        ActivityDataCache.clearCache();
        return MDWLocationDataSource.addLocationData(date, latitude, longitude);
    }

    public static MDWLocationTimeEntity getLastLocation() {
        return MDWLocationDataSource.getLastLocation();
    }

    public static List<MDWLocationModel> getLocationList(Date fromDate, Date toDate) {
        List<MDWLocationTimeEntity> locationTimeEntities = MDWLocationDataSource.getLocationList(fromDate, toDate, true);
        List<MDWLocationModel> locationList = new ArrayList<>();
        for (MDWLocationTimeEntity entity : locationTimeEntities) {
            locationList.add(new MDWLocationModel(entity));
        }

        return locationList;
    }

    public static List<MDWLocationModel> getLocationList(Date fromDate, Date toDate, List<?> stepList) {

        // Starts from UTC and replaces its raw offset with the home setting's offset, so calendar
        // fields such as HOUR_OF_DAY are read in the home time zone rather than the device's.
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        timeZone.setRawOffset((int)MDWHomeSettingSource.getTimeZoneMilliseconds());

        Calendar startCalendar = Calendar.getInstance(timeZone);
        startCalendar.setTime(fromDate);
        int indexOfStepList = (startCalendar.get(Calendar.HOUR_OF_DAY) * 2) + (startCalendar.get(Calendar.MINUTE) >= 30 ? 1 : 0);
        startCalendar.set(Calendar.MINUTE, startCalendar.get(Calendar.MINUTE) >= 30 ? 30 : 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        startCalendar.add(Calendar.MINUTE, 30);

        Calendar calendarCompare = Calendar.getInstance(timeZone);

        List<MDWLocationTimeEntity> locationTimeEntities = MDWLocationDataSource.getLocationList(fromDate, toDate, true);
        List<MDWLocationModel> locationList = new ArrayList<>();
        for (MDWLocationTimeEntity entity : locationTimeEntities) {

            MDWLocationModel locationModel = new MDWLocationModel(entity);

            calendarCompare.setTime(entity.getDate());

            if (stepList != null) {
                while (startCalendar.before(calendarCompare)) {
                    if (++indexOfStepList < stepList.size()) {
                        startCalendar.add(Calendar.MINUTE, 30);
                    } else {
                        break;
                    }
                }
            }
            // Every returned model has its max METs set to 0, whatever stepList holds.
            locationModel.setMaxMets(0);

            locationList.add(locationModel);
        }

        return locationList;
    }

    public static float getMovingDistance(double point1Latitude, double point1Longitude, double point2Latitude, double point2Longitude) {
        // distanceBetween writes the distance in metres to index 0 and, given a three-element
        // array, the initial and final bearings to indexes 1 and 2; only the distance is returned.
        float[] resultArray = new float[3];
        Location.distanceBetween(point1Latitude, point1Longitude, point2Latitude, point2Longitude, resultArray);
        return resultArray[0];
    }

    public static String getMovingDistance(Date fromDate, Date toDate) {
        List<MDWLocationModel> locationList = getLocationList(fromDate, toDate);

        return getMovingDistance(locationList);
    }

    private static String getMovingDistance(List<MDWLocationModel> locationList) {
        float distanceKm = 0;
        if (locationList != null && locationList.size() > 0) {
            MDWLocationModel previousLocation = locationList.get(0);
            // Sums each leg between neighbouring fixes in list order, so n fixes give n - 1 legs
            // and a single fix yields "0.00".
            for (int i = 1; i < locationList.size(); i++) {
                MDWLocationModel locationModel = locationList.get(i);
                distanceKm += getMovingDistance(previousLocation.getLatitude(), previousLocation.getLongitude(), locationModel.getLatitude(), locationModel.getLongitude());
                previousLocation = locationModel;
            }

            // The running sum holds metres; e.g. legs of 800 m and 700 m give 1500 / 1000 = 1.5
            // km, formatted below as "1.50".
            float distance = distanceKm / 1000;
            if ("Miles".equals(MDWUnitSettingUseCase.getUnitData().getMeasure())) {
                distance = Float.parseFloat(UnitConverter.getMiFromKm(distance));
            }

            // Locale.US keeps '.' as the decimal separator on any device; two decimals round the
            // value, e.g. 0.934 miles becomes "0.93".
            return String.format(Locale.US, "%.2f", distance);
        } else
            return "0.00";
    }
}
