/*
 * Static helpers for map and position handling. They build the ArcGIS login credential from string
 * resources and turn decimal coordinates into degree-minute-second text through a localized format
 * resource. They also parse comma-separated position strings, truncate coordinates to three
 * decimals, wrap a latitude/longitude pair in an Android Location and convert a distance into
 * kilometres or miles according to the unit setting.
 */
package com.dradania.gshockplus2.ext.fish.util;

import android.content.Context;
import android.location.Location;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWUnitSettingUseCase;
import com.esri.arcgisruntime.security.UserCredential;

import java.math.BigDecimal;

public class MapHelper {

    public static UserCredential getUserCredentials(Context context){
        // Both user name and password come from string resources, so changing the login means
        // changing those resources rather than code.
        return new UserCredential(context.getResources().getString(R.string.gravitymaster_arcgis_user_name), context.getResources().getString(R.string.gravitymaster_arcgis_user_password));
    }

    /**
     * 度分秒表記の文字列を返す
     */
    public static String getDMSString(double lat, double lon) {
        String latString = getDegToDms(lat, true);
        String lonString = getDegToDms(lon, false);
        // Latitude always comes first, then longitude, joined by " / ", e.g. "N35°… / E139°…"
        // depending on the format resource.
        return latString + " / " + lonString;
    }

    /**
     * 緯度/経度の文字列である mapPositionString を度分秒表記に変換する
     */
    public static String getDmsFromLonlatati(String mapPositionString) {
        // Index 0 is used as latitude and index 1 as longitude; the third parsed value is ignored
        // here.
        double[] lcDoublePosition = convertLocationToDoubleFromString(mapPositionString);
        return getDMSString(lcDoublePosition[0], lcDoublePosition[1]);
    }

    public static double modifyLocationValue(double value) {
        BigDecimal location = BigDecimal.valueOf(value);
        // ROUND_DOWN truncates toward zero rather than rounding, e.g. 35.6789 becomes 35.678 and
        // -35.6789 becomes -35.678.
        return location.setScale(3, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * 10進数の座標系を度分秒の座標系へ変換する
     */
    public static String getDegToDms(double deg, boolean isLatitude) {
        int sign = 0;
        if (deg > 0) {
            sign = 1;
        } else if (deg < 0) {
            sign = -1;
        } else {
            sign = 0;
        }
        // Multiplying by the sign gives the absolute value, and 0 stays 0; the hemisphere letter
        // carries the sign instead.
        double absDeg = sign * deg;
        int d = (int) Math.floor(absDeg);
        double v = (absDeg - d) * 60.0;
        int m = (int) Math.floor(v);
        // Seconds are rounded to one decimal, e.g. 35.6789: d=35, v=40.734, m=40,
        // s=round(0.734*60*10)/10=44.0.
        double s = Math.round((v - m) * 60.0 * 10) / 10.0;
        // Rounding can produce 60.0 (e.g. 59.96 s), which is carried into minutes; a resulting 60
        // minutes is then carried into degrees.
        if (s >= 60.0) {
            s = 0.0;
            m++;
        }
        if (m >= 60) {
            m = 0;
            d++;
        }
        String sStr = String.valueOf(s);

        // Text comes from the application-wide context, so the format follows the app's current
        // resource configuration and no caller context is needed.
        Context context = CommonApplication.getInstance().getApplicationContext();
        if (isLatitude) {
            // A value of exactly 0 has sign 0 and falls into the "S" or "W" branch.
            if (sign > 0) {
                return context.getResources()
                        .getString(R.string.location_string_format, "N", d, m, sStr);
            } else {
                return context.getResources()
                        .getString(R.string.location_string_format, "S", d, m, sStr);
            }
        } else {
            if (sign > 0) {
                return context.getResources()
                        .getString(R.string.location_string_format, "E", d, m, sStr);
            } else {
                return context.getResources()
                        .getString(R.string.location_string_format, "W", d, m, sStr);
            }
        }
    }

    /**
     * 緯度・経度の文字列を double の値へ変換する
     *
     * @param strPosition カンマ区切りの位置文字列
     * @return 緯度、経度、3番目の値
     */
    public static double[] convertLocationToDoubleFromString(String strPosition) {
        // The -1 limit keeps trailing empty fields. At least three fields are required, or an
        // ArrayIndexOutOfBoundsException is thrown. An empty or non-numeric field throws
        // NumberFormatException.
        String[] location = strPosition.split(",", -1);
        return new double[]{Double.parseDouble(location[0])
                , Double.parseDouble(location[1])
                , Double.parseDouble(location[2])};
    }

    /**
     * 緯度・経度から、端末ロケーション情報を作成して戻す
     */
    public static Location getLocation(double lat, double lon) {
        // The provider name is left empty; only latitude and longitude are filled in.
        Location lcLocation = new Location("");
        lcLocation.setLongitude(lon);
        lcLocation.setLatitude(lat);

        return lcLocation;
    }

    public static double getDistance(double distance) {
        // The input is divided by 1000, so it is treated as metres. Only the exact string "Miles"
        // selects miles, e.g. 5000 gives 3.106855 miles; any other unit gives 5.0 km.
        String measure = MDWUnitSettingUseCase.getUnitData().getMeasure();
        if (measure.equals("Miles")) {
            distance = distance / 1000 * 0.621371;
        } else {
            distance = distance / 1000;
        }

        return distance;
    }
}
