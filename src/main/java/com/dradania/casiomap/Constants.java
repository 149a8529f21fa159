/*
 * Shared constants: zoom ratio bounds, a deceleration factor and a scroll threshold for motion, an
 * ascending table of zoom steps, a latitude/longitude for UTC, debug switches and a log tag.
 */
package com.dradania.casiomap;

public class Constants {

    public static final float MAX_ZOOM_RATIO = 50;
    public static final float MIN_ZOOM_RATIO = 1.0f;

    /**
     * Value for deaccelerated motion ratio
     */
    public static final float MOTION_DEACCELERATE_RATIO = 0.85f;

    /**
     * Value for Constants of scroll threshold distance
     */
    public static final float MOTION_SCROLL_THRES = 5;

    /**
     * Entries ascend from -1.0 (-1.0f / MIN_ZOOM_RATIO) to Float.MAX_VALUE, so they bracket any
     * zoom ratio.
     */
    public static final float[] VISIBLE_CITY_ZOOMS = {
        -1.0f / MIN_ZOOM_RATIO,
        0,
        1.5f,
        2.0f,
        3.0f,
        5.0f,
        10.0f,
        15.0f,
        18.0f,
        25.0f,
        28.0f,
        30.0f,
        Float.MAX_VALUE
    };

    public static final CityInfo.LatLng UTC_LAT_LNG = new CityInfo.LatLng(40.000000, 0.000000);

    public static final boolean PRINT_DEBUG_LOG = false;
    public static final boolean PRINT_FPS = false;
    public static final boolean PRINT_ZOOM_RATIO = false;
    public static final boolean USE_DEBUG_COLOR = false;

    public static final String TAG = "WorldMapView";
}
