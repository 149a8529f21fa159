/*
 * Finds a position for the fish screens and hands it to a LocationSourceOutput. loadLocation asks
 * LocationManager for a last known fix when location use is on and fine-location permission is
 * granted. It stores a fresh fix in FishLocationStoreSource and otherwise falls back to the
 * position stored there.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;

/**
 * The phone's last known position (GPS, then network), kept in FishLocationStoreSource. Without
 * a fix or the permission the cached position is given; with neither, nothing is given.
 */
public class LocationSource {
    private final LocationSourceOutput callback;

    public LocationSource(LocationSourceOutput callback) {
        this.callback = callback;
    }

    public void loadLocation() {
        Context context = CommonApplication.getInstance().getApplicationContext();
        Location location = null;
        // Both conditions must hold; with either one off, no provider is asked and only the cache
        // can answer.
        if (FishLocationDataSource.isEnableLocation()
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The network provider is tried only when GPS has no last fix.
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (location != null) {
            FishLocationStoreSource.getInstance().setCacheLocation(location);
        } else {
            location = FishLocationStoreSource.getInstance().getCacheLocation();
        }
        // The callback runs synchronously on the caller's thread, and it is skipped when there is
        // neither a fix nor a cached position.
        if (location != null) {
            callback.setLocation(location);
        }
    }
}
