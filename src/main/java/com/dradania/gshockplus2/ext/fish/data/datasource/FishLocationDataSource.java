package com.dradania.gshockplus2.ext.fish.data.datasource;

/**
 * Both accessors lock on the class, so a set and a get never run at the same time.
 */
public class FishLocationDataSource {

    public static final String PREFS_KEY_ENABLE_LOCATION = "mtwenable_location";
    private static final String DB_KEY_LOCATION_ID = "locationId";
    private static final String DB_KEY_DATE = "date";

    /**
     * set enable location
     *
     * @param isEnableLocation True for enabled.
     */
    public static synchronized void setEnableLocation(boolean isEnableLocation) {
        FishPreferenceManager.setEnableLocation(isEnableLocation);
    }

    /**
     * get enable location
     *
     * @return isEnableLocation state.
     */
    public static synchronized boolean isEnableLocation() {
        return FishPreferenceManager.isEnableLocation();
    }
}
