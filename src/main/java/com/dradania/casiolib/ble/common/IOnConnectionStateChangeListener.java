package com.dradania.casiolib.ble.common;

import com.dradania.casiolib.ble.client.GattClientService;
import android.bluetooth.BluetoothDevice;

import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.GattClientService.ConnectionState;

/**
 * IOnConnectionStateChangeListener
 *
 */
public interface IOnConnectionStateChangeListener {

    /**
     * Value of event of connection state change.
     */
    class ConnectionStateChangeArgs {
        /**
         * BluetoothDevice
         */
        public BluetoothDevice mDevice = null;
        /**
         * int mStatus = STATUS_NOT_OK
         */
        public int mStatus = BleConstants.STATUS_NOT_OK;
        /**
         * ConnectionState mConnectionState = null
         */
        public ConnectionState mConnectionState = null;
        /**
         * feature setting combination flag in connection.
         */
        public int mWfsBlefKindsOfConnection = -1;
        /**
         * Whether it is a new connection.
         */
        public boolean mIsNewConnect = false;
        /**
         * connected Message
         */
        public String mConnectedMessage = null;
        /**
         * Disconnected for watch software update.
         */
        public boolean mIsDisconnectedForUpdateWatchSoft = false;
        /**
         * WaitForConnection
         */
        public boolean mWaitForConnection = false;
    }

    /**
     * Event of connection state change.
     *
     * @param aArgs ConnectionStateChangeArgs
     */
    void onConnectionStateChange(ConnectionStateChangeArgs aArgs);

    /**
     * Event of bluetooth state change.
     *
     * @param state state
     */
    void onBluetoothStateChange(final int state);

    /**
     * Event of changed advertise state.
     *
     * @param watchInfo WatchInfo
     */
    void onChangedAdvertiseState(WatchInfo watchInfo);

    /**
     * Event of finished configuration after a connection.
     *
     * @param connectType connect type
     * @param status status
     */
    default void onFinishedConfiguration(GattClientService.ConnectType connectType, int status) {
    }
}
