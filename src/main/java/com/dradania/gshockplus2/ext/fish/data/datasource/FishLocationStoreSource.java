/*
 * Caches one last-known position in the default SharedPreferences as a "latitude,longitude" text
 * value. setCacheLocation converts the coordinates with MapManager when the AMap library reports
 * data for them, then writes the pair. getCacheLocation parses that pair back into a new Location
 * with altitude 0. The shared instance reads the application context from CommonApplication, so
 * the application must exist before first use.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util.MapManager;

/**
 * 位置情報キャッシュ
 */
public class FishLocationStoreSource {

    /**
     * Preference key under which the latest coordinates are kept. Each save overwrites the
     * previous value.
     */
    private static final String CURRENT_LOCATION_CACHE = "FMWCurrentLocationCache";

    private static FishLocationStoreSource sInstance;

    private SharedPreferences sharedPreferences;
    private Context mContext;

    public static synchronized FishLocationStoreSource getInstance() {
        if (null == sInstance) {
            sInstance = new FishLocationStoreSource();
        }
        return sInstance;
    }

    public FishLocationStoreSource() {
        mContext = CommonApplication.getInstance().getApplicationContext();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * 位置情報登録
     *
     * @param location 位置オブジェクト
     */
    public void setCacheLocation(android.location.Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        //CNの変換
        if (CoordinateConverter.isAMapDataAvailable(latitude, longitude)) {
            LatLng bdLatLng = MapManager.getInstance().convertToGaodeLocation(location);
            latitude = bdLatLng.latitude;
            longitude = bdLatLng.longitude;
        }
        // For latitude 35.5 and longitude 139.25 this builds "35.5,139.25", the form that
        // getCacheLocation splits on the comma.
        StringBuilder sb = new StringBuilder()
                .append(latitude)
                .append(",")
                .append(longitude);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CURRENT_LOCATION_CACHE, sb.toString());
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // following getCacheLocation therefore already sees the new value.
        editor.apply();
    }

    /**
     * 位置情報取得
     *
     * @return キャッシュされた位置オブジェクト
     */
    public android.location.Location getCacheLocation() {
        // Null means no location has been cached yet, and then null is returned instead of a
        // Location.
        String cacheLocation = sharedPreferences.getString(CURRENT_LOCATION_CACHE, null);
        if (null != cacheLocation) {
            String[] split = cacheLocation.split(",", -1);
            final double latitude = Double.parseDouble(split[0]);
            final double longitude = Double.parseDouble(split[1]);
            android.location.Location location = new android.location.Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAltitude(0);
            return location;
        } else {
            return null;
        }
    }
}
