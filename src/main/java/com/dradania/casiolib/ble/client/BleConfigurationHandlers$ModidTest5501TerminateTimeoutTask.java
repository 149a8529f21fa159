package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

/**
 * Posted with TIMEOUT of 2000 ms. run() writes one request to the all-features server.
 */
public class BleConfigurationHandlers$ModidTest5501TerminateTimeoutTask implements Runnable {

    public static final long TIMEOUT = 2000L;

    private final GattClientService mService;
    private final BluetoothDevice mDevice;

    public BleConfigurationHandlers$ModidTest5501TerminateTimeoutTask(GattClientService service, BluetoothDevice device) {
        mService = service;
        mDevice = device;
    }

    @Override
    public void run() {
        Log.d(Log$Tag.BLUETOOTH, "ModidTest5501TerminateTimeoutTask run()");

        RemoteCasioAllFeaturesServer server = mService.getCasioAllFeaturesServer();
        // Writes only if the server exists and this same device is still the connected one.
        // Otherwise a task left over from an earlier connection does nothing.
        if (server != null && mDevice.equals(mService.getConnectionDevice())
                && mService.getConnectionState() == GattClientService$ConnectionState.CONNECTED) {
            server.writeRequest((byte) -1, new byte[]{0});
        }
    }
}
