/*
 * Provides a replaceable hook for converting a GPS location to China coordinates; the default
 * returns the same Location unchanged, and getInstance logs a warning on every call while the
 * default is in use. setApplicationApi replaces it process-wide, and the volatile field lets other
 * threads see the replacement.
 */
package com.dradania.casiolib.application;

import android.location.Location;

import com.dradania.casiolib.util.Log;

public abstract class CasioLibApplicationApi {

    private static final CasioLibApplicationApi DEFAULT_API = new CasioLibApplicationApi() {
        @Override
        public Location convertGPSLatLngToChinaLatLng(Location location) {
            return location;
        }
    };

    private static volatile CasioLibApplicationApi sInstance = DEFAULT_API;

    public static CasioLibApplicationApi getInstance() {
        if (sInstance == DEFAULT_API) {
            Log.w(Log.Tag.OTHER, "CasioLibApplicationApi using default api.");
        }
        return sInstance;
    }

    public static void setApplicationApi(CasioLibApplicationApi sInstance) {
        CasioLibApplicationApi.sInstance = sInstance;
    }

    public abstract Location convertGPSLatLngToChinaLatLng(Location location);
}
