/*
 * Keeps one port JSON string in the app's default SharedPreferences, reached through a singleton
 * created on first use.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource.point;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;

public class FishPointGraphStoreSource {

    private static final String TIDE_GRAPH_STORE_PORT_JSON = "FMWTideGraphStorePortJson";

    private static FishPointGraphStoreSource sInstance = null;

    private SharedPreferences sharedPreferences;

    private FishPointGraphStoreSource() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CommonApplication.getInstance().getApplicationContext());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static FishPointGraphStoreSource getInstance() {
        if (sInstance == null) {
            sInstance = new FishPointGraphStoreSource();
        }

        return sInstance;
    }

    /**
     * apply writes to disk asynchronously; a later getPortJson in the same process still sees the
     * new value.
     */
    public void setPortJson(final String json) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TIDE_GRAPH_STORE_PORT_JSON, json);
        editor.apply();
    }

    /**
     * Returns null until a value has been set.
     */
    public String getPortJson(){
        return sharedPreferences.getString(TIDE_GRAPH_STORE_PORT_JSON,null);
    }
}
