/*
 * Collects static helpers for the map screens. It formats latitude and longitude as
 * degree-minute-second text through a string resource, and truncates coordinates to three
 * decimals. It also builds an ArcGIS UserCredential from string resources. Finally, it reports
 * whether the active device has an activity log in progress.
 */
package com.dradania.gshockplus2.ext.mudmaster.util;

import android.content.Context;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWActivitySource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.xamarin.WatchIFReceptorUseCase;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.security.UserCredential;

import java.math.BigDecimal;

public class MapHelper {

    /**
     * Latitude always comes first, then longitude, separated by " / ".
     */
    public static String getDMSString(double lat, double lon) {
        return getDegToDms(lat,true) + " / " +  getDegToDms(lon,false);
    }

    private static String getDegToDms(double degFloat, boolean isLat) {
        int minutes;
        double secondsFloat;
        double minutesFloat;

        int sign;
        // The value is made positive through sign. A value of 0 keeps sign 0 and stays 0.
        if (degFloat > 0) {
            sign = 1;
        } else if (degFloat < 0) {
            sign = -1;
        } else {
            sign = 0;
        }
        degFloat = sign * degFloat;

        // Example: 35.6895 gives 35 degrees. The fraction times 60 is 41.37, so 41 minutes, and
        // the rest times 60 gives about 22.2 seconds.
        int degrees = (int)Math.floor (degFloat);

        minutesFloat = (degFloat - degrees) * 60.0;
        minutes = (int)Math.floor (minutesFloat);

        secondsFloat = (minutesFloat - minutes) * 60.0;
        int n = 1;
        // Rounds seconds to one decimal. A value such as 59.96 becomes 60.0 and is carried into
        // minutes, and 60 minutes are then carried into degrees.
        secondsFloat = Math.round(secondsFloat * Math.pow(10, n)) / Math.pow(10, n);
        if (secondsFloat >= 60.0) {
            secondsFloat = 0.0;
            minutes++;
        }
        if (minutes >= 60) {
            minutes = 0;
            degrees++;
        }

        // Double.toString always keeps at least one decimal, so whole seconds appear as "5.0".
        String secondsStr = String.valueOf(secondsFloat);
        MudMasterApplication application = WatchIFReceptor.mudmasterApplication;
        // Resources come from the application context, so this works without an activity.
        Context c = MudMasterApplication.getApplicationContext();
        String location = "";
        if (isLat){
            // Only positive values get N or E. Zero and negatives get S or W, so the equator
            // prints as S.
            if ( sign>0 ){
                location = c.getResources().getString(R.string.location_string_format,"N", degrees, minutes, secondsStr);
            }else{
                location = c.getResources().getString(R.string.location_string_format,"S", degrees, minutes, secondsStr);
            }
        }else{
            if ( sign>0 ){
                location = c.getResources().getString(R.string.location_string_format,"E", degrees, minutes, secondsStr);
            }else{
                location = c.getResources().getString(R.string.location_string_format,"W", degrees, minutes, secondsStr);
            }
        }

        return location;
    }

    public static double modifyLocationValue(double location) {
        BigDecimal decimal = BigDecimal.valueOf(location);
        // ROUND_DOWN truncates toward zero, so 35.68979 becomes 35.689 and -139.69171 becomes
        // -139.691. BigDecimal.valueOf works from the decimal text of the double.
        BigDecimal roundedValue = decimal.setScale(3, BigDecimal.ROUND_DOWN);
        return roundedValue.doubleValue();
    }

    public static UserCredential getUserCredentials(Context c) {
        // Both values are read from string resources on each call.
        return new UserCredential(c.getResources().getString(R.string.gravitymaster_arcgis_user_name), c.getResources().getString(R.string.gravitymaster_arcgis_user_password));
    }

    public static boolean isNowLogging() {
        MDWDeviceEntity mdwEntity = MDWDeviceDataSource.getActiveDeviceEntity();
        // With no active device the method returns false without running the use case.
        if (mdwEntity == null)
            return false;
        // Each call with an active device also runs this use case before the lookup.
        WatchIFReceptorUseCase.updatePrcCountryData();
        // Logging counts as in progress whenever the data source returns a non-null activity for
        // the device id.
        return (MDWActivitySource.nowLoggingActivity(mdwEntity.getDeviceId()) != null);
    }
}
