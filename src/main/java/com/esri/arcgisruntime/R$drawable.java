/*
 * Integer ids of Android drawable resources for the location display symbols and for the map
 * view's banner background color and its magnifier image and mask.
 */
package com.esri.arcgisruntime;

public final class R$drawable {
    public static final int arcgisruntime_location_display_acquiring_symbol = 2131230813;
    public static final int arcgisruntime_location_display_compass_symbol = 2131230814;
    public static final int arcgisruntime_location_display_course_symbol = 2131230815;
    public static final int arcgisruntime_location_display_default_symbol = 2131230816;
    public static final int arcgisruntime_mapview_esribanner_bgcolor = 2131230817;
    public static final int arcgisruntime_mapview_magnifier = 2131230818;
    public static final int arcgisruntime_mapview_magnifier_mask = 2131230819;
}
