/*
 * Passes a country-code lookup result back to LocationTimeSource for one location. Success and
 * error do the same thing: log the code and register the mission stamp with it, so an error code
 * such as "99" is stored like any other.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.location.Location;

import com.dradania.gshockplus2.ext.common.util._Log;

/**
 * Geo lookup callback for LocationTimeSource.
 */
class LocationTimeGeoDataCallback implements GeoDataSourceOutput {
    /**
     * Fixed at construction, so the answer always goes with the location that started the lookup.
     */
    final LocationTimeSource outer;
    final Location location;

    LocationTimeGeoDataCallback(final LocationTimeSource outer, final Location location) {
        this.outer = outer;
        this.location = location;
    }

    @Override
    public void onSuccessGetGeoData(final String countryCode) {
        _Log.d("###countryCode = " + countryCode);
        this.outer.registMissionStamp(this.location, countryCode);
    }

    @Override
    public void onErrorGetGeoData(final String countryCode) {
        _Log.d("###countryCode = " + countryCode);
        this.outer.registMissionStamp(this.location, countryCode);
    }
}
