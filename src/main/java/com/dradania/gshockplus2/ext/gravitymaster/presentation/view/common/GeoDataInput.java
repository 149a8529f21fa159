package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common;

/**
 * GeoDataPresenter → view: the country code of a location.
 */
public interface GeoDataInput {
    void onSuccessGetGeoData(String countryCode);

    void onErrorGetGeoData(String countryCode);
}
