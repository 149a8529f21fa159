package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

/**
 * GeoDataSource → caller: the country code of a location ("99" goes to onErrorGetGeoData).
 */
public interface GeoDataSourceOutput {
    void onSuccessGetGeoData(String countryCode);

    void onErrorGetGeoData(String countryCode);
}
