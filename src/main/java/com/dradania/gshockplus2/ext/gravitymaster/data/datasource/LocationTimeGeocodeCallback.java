/*
 * Runs a two-step geocode for one location fix. The address found for the coordinates is kept and
 * looked up again, and the returned point replaces the fix's latitude and longitude. The mission
 * stamp is then saved with the country code and address. geocodeSource must be the instance this
 * callback is registered on, since onGetAddress calls back into it.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.location.Location;

import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;
import com.esri.arcgisruntime.geometry.Point;

class LocationTimeGeocodeCallback implements ArcGisGeocodeSourceOutput {
    final LocationTimeSource outer;
    final Location location;
    final String countryCode;
    final ArcGisGeocodeSource geocodeSource;
    String address;

    LocationTimeGeocodeCallback(final LocationTimeSource outer, final Location location, final String countryCode, final ArcGisGeocodeSource geocodeSource) {
        this.outer = outer;
        this.location = location;
        this.countryCode = countryCode;
        this.geocodeSource = geocodeSource;
        this.address = "";
    }

    @Override
    public void onGetAddress(final String address) {
        this.address = address;
        this.geocodeSource.getLocation(this.address);
    }

    @Override
    public void onGetLocation(final Point point) {
        // Point Y becomes the latitude and X the longitude, both passed through
        // MapHelper.modifyLocationValue.
        this.location.setLatitude(MapHelper.modifyLocationValue(point.getY()));
        this.location.setLongitude(MapHelper.modifyLocationValue(point.getX()));
        StampListSource.save(LocationTimeSource.missionStamp, this.location, this.countryCode, this.address);
    }
}
