/*
 * Applies a position-dependent offset to a latitude and longitude in degrees and returns the
 * corrected pair. delta evaluates two polynomial-plus-sine series on the position shifted by 105
 * and 35 degrees. It converts their results into degree offsets using the curvature, at the input
 * latitude, of an ellipsoid with parameters a and ee, then subtracts them from the input. The
 * result is a raw HashMap with Double values under the keys "lat" and "lon".
 */
package com.dradania.gshockplus2.ext.common;

import java.util.HashMap;

public class GaodeCoordinateToGPS {
    public GaodeCoordinateToGPS() {
    }

    static double PI = 3.1415926535897932384626;
    public static HashMap delta(double lat, double lon) {
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        // The first argument, x, is the shifted longitude and the second, y, is the shifted
        // latitude.
        double lat1 = transformLat(lon - 105.0, lat - 35.0);
        double lon1 = transformLon(lon - 105.0, lat - 35.0);

        // magic is 1 − ee·sin²(lat). The next steps divide by the meridian radius
        // a(1−ee)/magic^1.5 and by the parallel radius a·cos(lat)/√magic, each multiplied by
        // π/180, turning the series values into degree offsets.
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);

        lat1 = (lat1 * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * PI);

        lon1 = (lon1 * 180.0) / (a / sqrtMagic * Math.cos(radLat) * PI);

        HashMap hashMap = new HashMap();
        // The offsets are subtracted from the input, and the Double results are autoboxed into the
        // map.
        hashMap.put("lat", (lat - lat1));
        hashMap.put("lon", (lon - lon1));

        return hashMap;
    }


    private static double transformLat(double x, double y) {
        double ret = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));

        ret += (20 * Math.sin(6 * x * PI) + 20 * Math.sin(2 * x * PI)) * 2 / 3;

        ret += (20 * Math.sin(y * PI) + 40 * Math.sin(y / 3 * PI)) * 2 / 3;

        ret += (160 * Math.sin(y / 12 * PI) + 320 * Math.sin(y * PI / 30)) * 2 / 3;

        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));

        ret += (20 * Math.sin(6 * x * PI) + 20 * Math.sin(2 * x * PI)) * 2 / 3;

        ret += (20 * Math.sin(x * PI) + 40 * Math.sin(x / 3 * PI)) * 2 / 3;

        ret += (150 *Math.sin(x / 12 * PI) + 300 * Math.sin(x / 30 * PI)) * 2 / 3;

        return ret;
    }
}
