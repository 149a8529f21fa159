/*
 * One ConnectivityManager, fetched once from the host application's context, answers each
 * connectivity query against the network that is active at that moment.
 */
package com.dradania.gshockplus2.ext.gravitymaster.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

/**
 * Lazily created singleton that reports whether an active network is connected.
 * WatchIFReceptor.gravitymasterApplication must be set before the first getInstance call.
 */
public class NetworkStatus {
    private static NetworkStatus instance;
    /**
     * Read only in the constructor, so replacing WatchIFReceptor.gravitymasterApplication later
     * does not change it.
     */
    private ConnectivityManager connectivityManager;

    private NetworkStatus() {
        connectivityManager = (ConnectivityManager) WatchIFReceptor
                .gravitymasterApplication.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkStatus getInstance() {
        if (instance == null) {
            instance = new NetworkStatus();
        }
        return instance;
    }

    public boolean isConnected() {
        // Null when no network is active, and that case returns false instead of throwing.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
