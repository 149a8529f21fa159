/*
 * Integer ids of Android views: the sketch editor callout text view, the authentication dialog
 * fields (host name, message, user name, password, remember option, separator, title) and the
 * parts of the map view banner.
 */
package com.esri.arcgisruntime;

public final class R$id {
    public static final int arcgisruntime_sketcheditor_callout_textview = 2131361847;
    public static final int auth_hostname = 2131361849;
    public static final int auth_message = 2131361850;
    public static final int auth_password = 2131361851;
    public static final int auth_remember = 2131361852;
    public static final int auth_separator = 2131361853;
    public static final int auth_title = 2131361854;
    public static final int auth_username = 2131361855;
    public static final int mapview_esribanner_attribution_text = 2131362477;
    public static final int mapview_esribanner_container = 2131362478;
    public static final int mapview_esribanner_layout = 2131362479;
    public static final int mapview_esribanner_logotext = 2131362480;
}
