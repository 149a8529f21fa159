/*
 * Integer id of the Android style used as the authentication dialog theme.
 */
package com.esri.arcgisruntime;

public final class R$style {
    public static final int arcgisruntime_theme_auth_dialog = 2131821196;
}
