package com.dradania.gshockplus2.ext.fish.data.datasource;

import android.location.Location;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;

/**
 * The fish screens' view of the settings: the active watch, demo mode and the country code of
 * the last known location.
 */
public class FishSettingSource {
    private static FishSettingSource sInstance;

    public static synchronized FishSettingSource getInstance() {
        if (sInstance == null) {
            sInstance = new FishSettingSource();
        }
        return sInstance;
    }

    public String getDeviceName() {
        return FishPreferenceManager.getActiveWatchName();
    }

    public void setDeviceName(String deviceName) {
        FishPreferenceManager.setActiveWatchName(deviceName);
    }

    public boolean isDemoMode() {
        return FishPreferenceManager.isDemoMode();
    }

    /**
     * The device's country code when no location is cached.
     */
    public String getLocationCountryCode() {
        Location location = FishLocationStoreSource.getInstance().getCacheLocation();
        if (location == null) {
            return CountryCodeDataSource.getCountryCodeSync();
        }
        return CountryCodeDataSource.getCountryCodeSync(location.getLatitude(), location.getLongitude());
    }
}
