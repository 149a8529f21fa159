/*
 * Forwards each received broadcast to GattClientService as a GTS_COMMAND intent that carries the
 * broadcast's action and boolean state, and starts the service under a wake lock.
 */
package com.dradania.casiolib.gts;

import android.content.Context;
import android.content.Intent;

import android.support.v4.content.WakefulBroadcastReceiver;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.util.Log;

/**
 * A {@code BroadcastReceiver} that is called when an airplane-mode-change is
 * received.
 */
public class AirplaneModeChangedReceiver extends WakefulBroadcastReceiver {

    /**
     * Constructs the receiver.
     */
    public AirplaneModeChangedReceiver() {
    }

    /**
     * Receives the airplane-mode-change broadcast intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(Log.Tag.GTS, "AirplaneModeChangedReceiver#onReceive() action=" + intent.getAction());

        Intent commandIntent = new Intent("com.dradania.casiolib.intent.action.GTS_COMMAND");
        // An explicit class keeps the command from going to any other component that handles this
        // action.
        commandIntent.setClass(context, GattClientService.class);
        commandIntent.putExtra("action", intent.getAction());
        // A missing state extra is sent as false.
        commandIntent.putExtra("state", intent.getBooleanExtra("state", false));
        // The wake lock stays held until completeWakefulIntent is called with this intent.
        startWakefulService(context, commandIntent);
    }
}
