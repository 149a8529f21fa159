package com.dradania.casiolib.gts;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.support.v4.content.WakefulBroadcastReceiver;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.util.Log;

/**
 * A {@code BroadcastReceiver} that is called when a connectivity-change is
 * received.
 */
public class ConnectivityChangedReceiver extends WakefulBroadcastReceiver {

    /**
     * Constructs the receiver.
     */
    public ConnectivityChangedReceiver() {
    }

    /**
     * Returns true if the current location is the area of the mobile network.
     *
     * @param context The {@code Context}.
     * @return True if the current location is the area of the mobile network.
     */
    public static boolean isMobileNetworkAreaInside(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

        // Searches for the first network of NetworkInfo.TYPE_MOBILE.
        NetworkInfo mobileNetworkInfo = null;
        // Only the first mobile entry is used; any later mobile entries are ignored.
        for (NetworkInfo info : networkInfos) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                mobileNetworkInfo = info;
                break;
            }
        }

        // With no mobile network at all, the device counts as outside the area.
        if (mobileNetworkInfo == null) {
            return false;
        }

        // A network that is available but not connected, or the reverse, counts as outside.
        return mobileNetworkInfo.isAvailable() && mobileNetworkInfo.isConnected();
    }

    /**
     * Returns true if the current state is roaming.
     *
     * @param context The {@code Context}.
     * @return True if the current state is roaming.
     */
    public static boolean isMobileNetworkRoaming(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

        // Searches for the first network of NetworkInfo.TYPE_MOBILE.
        NetworkInfo mobileNetworkInfo = null;
        for (NetworkInfo info : networkInfos) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                mobileNetworkInfo = info;
                break;
            }
        }

        // With no mobile network, roaming is reported as false.
        if (mobileNetworkInfo == null) {
            return false;
        }

        return mobileNetworkInfo.isRoaming();
    }

    /**
     * Receives the connectivity-change broadcast intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(Log.Tag.GTS, "ConnectivityChangedReceiver#onReceive() action=" + intent.getAction());

        // Broadcasts naming a network type other than 0 (TYPE_MOBILE) end here and send no
        // command. Broadcasts without the extra pass through, and the default is never read.
        if (intent.hasExtra("networkType") && intent.getIntExtra("networkType", 8) != 0) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }

        Intent commandIntent = new Intent("com.dradania.casiolib.intent.action.GTS_COMMAND");
        commandIntent.setClass(context, GattClientService.class);
        commandIntent.putExtra("action", intent.getAction());

        // Sends whether it is in the area and roaming for sim.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

        // Searches for the first network of NetworkInfo.TYPE_MOBILE.
        NetworkInfo mobileNetworkInfo = null;
        // This is the same first-match search as the two static methods, so all three agree on
        // which entry is used.
        for (NetworkInfo info : networkInfos) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                mobileNetworkInfo = info;
                break;
            }
        }

        // Both extras are always sent, and are false when no mobile network exists.
        boolean isInside = false;
        boolean isRoaming = false;
        if (mobileNetworkInfo != null) {
            isInside = mobileNetworkInfo.isAvailable() && mobileNetworkInfo.isConnected();
            isRoaming = mobileNetworkInfo.isRoaming();
        }
        commandIntent.putExtra("isInside", isInside);
        commandIntent.putExtra("isRoaming", isRoaming);

        startWakefulService(context, commandIntent);
    }
}
