/*
 * Answers whether the phone has a connected network. One lazily built instance keeps the
 * ConnectivityManager taken from CommonApplication's context, and isConnected asks it about the
 * active network on each call.
 */
package com.dradania.gshockplus2.ext.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports whether an active network is connected; the modules' shared twin of
 * mudmaster.util.NetworkStatus, reading the context CommonApplication holds.
 */
public class NetworkStatus {
    private static NetworkStatus instance;
    private ConnectivityManager connectivityManager;

    private NetworkStatus(){
        // Fetched once here, so CommonApplication must be set up before the first getInstance
        // call.
        connectivityManager = (ConnectivityManager) CommonApplication.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkStatus getInstance(){
        if(instance == null){
            instance = new NetworkStatus();
        }
        return instance;
    }

    public boolean isConnected(){
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // When there is no active network the manager gives null, which counts as not connected.
        if(info == null){
            return false;
        }else{
            return info.isConnected();
        }
    }
}
