package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import com.esri.arcgisruntime.geometry.Point;

/**
 * ArcGisGeocodeSource → caller: the first address found for a location, or the first location found for an address.
 */
public interface ArcGisGeocodeSourceOutput {
    void onGetAddress(String address);

    void onGetLocation(Point point);
}
