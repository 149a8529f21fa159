/*
 * Integer ids of Android layouts for the map view banner, the sketch editor callout and the
 * certificate, credential and self-signed dialogs.
 */
package com.esri.arcgisruntime;

public final class R$layout {
    public static final int arcgisruntime_mapview_esribanner_layout = 2131558439;
    public static final int arcgisruntime_sketcheditor_callout_layout = 2131558440;
    public static final int cert_dialog = 2131558455;
    public static final int cred_dialog = 2131558456;
    public static final int selfsigned_dialog = 2131558648;
}
