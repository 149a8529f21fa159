/*
 * Reports whether the device has a connected network. A lazily created single instance looks up
 * the system ConnectivityManager from the application context reached through WatchIFReceptor.
 */
package com.dradania.gshockplus2.ext.mudmaster.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

public class NetworkStatus {
    private static NetworkStatus instance;
    private ConnectivityManager connectivityManager;

    private NetworkStatus(){
        connectivityManager = (ConnectivityManager) WatchIFReceptor
                .mudmasterApplication.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkStatus getInstance(){
        if(instance == null){
            instance = new NetworkStatus();
        }
        return instance;
    }

    public boolean isConnected(){
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // With no active network, info is null and the result is false.
        if(info == null){
            return false;
        }else{
            return info.isConnected();
        }
    }
}
