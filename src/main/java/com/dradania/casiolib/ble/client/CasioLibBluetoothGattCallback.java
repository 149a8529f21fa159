/*
 * Runs the client side of a watch connection by reacting to Android GATT callbacks, working on
 * state it shares with GattClientService: mBluetoothGatt, mConnectionState and mBluetoothGattLock.
 * onConnectionStateChange first checks through tryToConnection that the callback's gatt belongs to
 * the current connection. On success, connected() uses a single background thread to wait for
 * bonding and for the app-side link before it calls discoverServices. onServicesDiscovered then
 * starts one BleConfiguration, whose result comes back through onBleConfigurationFinish. Failures
 * go to failToConnect or disconnected, which tear down the gatt, cancel pending tasks and may
 * start a new connect. Read, write, descriptor and RSSI callbacks first update the gatt wrapper
 * under the lock, then map UUIDs to GattUuid and offer the event to each remote service until one
 * claims it.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.ConditionVariable;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * BluetoothGattCallback implementation.
 * 
 */
class CasioLibBluetoothGattCallback extends BluetoothGattCallback {

    /**
     * Owning service; nearly every method reads or changes its connection fields directly.
     */
    final GattClientService gattClientService;

    /**
     * Configuration that is running now, guarded by mCurrentConfigurationLock.
     * onServicesDiscovered creates one only while this is null, and disconnected cancels it and
     * sets it back to null, so at most one runs at a time.
     */
    BleConfiguration mCurrentConfiguration = null;
    final Object mCurrentConfigurationLock = new Object();
    /**
     * Task submitted by connected(). disconnected cancels it with interrupt, which makes its
     * sleeping loops return.
     */
    volatile Future mWaitBondingFuture = null;
    /**
     * Set true just before discoverServices and then replaced by that call's result, so it stays
     * true only while a discovery request was accepted. onServicesDiscovered and disconnected set
     * it back to false.
     */
    volatile boolean mIsServiceDiscovering = false;
    /**
     * Devices that reached connected() since Bluetooth was last enabled; onBluetoothStateEnabled
     * empties it.
     */
    private final Set mConnectedAfterBtBootDevices = new HashSet();
    /**
     * Copy-on-write set of the devices that were bonded when Bluetooth was enabled. Membership is
     * passed to BleConfiguration, and a device is removed after a successful configuration.
     */
    private final Set mWaitFirstWriteDevices = new CopyOnWriteArraySet();
    /**
     * Paired devices that have not connected since boot or since airplane mode was enabled. While
     * it holds any device, isEnableUseConnectAuto returns false unless the background scan timeout
     * has fired.
     */
    private final Set mNotConnectedAfterBootCompletedDevices = new HashSet();
    /**
     * Set to true by the background scan timeout task and set back to false when that task is
     * scheduled again or on boot completion.
     */
    volatile boolean mIsBackgroundScanTimeout = false;
    volatile boolean mIsNeedCannotConnectBackgroundNotification = false;
    /**
     * Deferred Bluetooth reset requested by FORCE_BT_REBOOT_ON_DISCONNECT; disconnected reads it
     * once and clears it.
     */
    private volatile boolean mIsResetBluetoothOnDisconnect = false;
    /**
     * Cause of the last failed configuration. onConnectionStateChange reuses it when a link fails
     * without retry.
     */
    private volatile BleConfiguration.FailureCause mLastFailureCause = BleConfiguration.FailureCause.UNKNWON;
    /**
     * -1 means the bond state is unknown. Any other value that is not BOND_BONDED makes the next
     * configuration wait for bonding.
     */
    volatile int mConnectBondState = -1;
    /**
     * -1 until services are discovered. It then holds the discovered count, and connected() and
     * disconnected() reset it to -1.
     */
    private volatile int mServiceSize = -1;
    /**
     * isNeedRetry of the last scheduled connection timeout. When true, the timeout is cancelled on
     * the connection state callback; otherwise it runs until services are discovered.
     */
    private volatile boolean mConnectionTimeoutForConnected = false;
    /**
     * Starts open. onConnectionStateChange waits on it for up to 2000 ms, so closing it elsewhere
     * holds back state callbacks for that long at most.
     */
    final ConditionVariable mConnectionStateConditionVariable = new ConditionVariable(true);
    /**
     * Single thread, so connect sequences from connected() run one after another. close() shuts it
     * down.
     */
    private final ExecutorService mWaitBondingExecutor = Executors.newSingleThreadExecutor();

    /**
     * Create the instance including the specified service.
     *
     * @param service Bluetooth Gatt service(GattClientService).
     */
    public CasioLibBluetoothGattCallback(GattClientService service) {
        gattClientService = service;
    }

    private void addConnectedAfterBootDevice(BluetoothDevice device) {
        mConnectedAfterBtBootDevices.add(device);
    }

    /**
     * @param gatt    Gatt
     * @param device  Bluetooth device
     */
    private void connected(final BluetoothGatt gatt, final BluetoothDevice device) {
        // Drops characteristic values cached from an earlier connection.
        gattClientService.mRemoteValueCache.clear();
        mServiceSize = -1;
        gattClientService.mAnalyticsServer.onConnected(device);
        addConnectedAfterBootDevice(device);
        removeNotConnectedAfterBootCompletedDevice(device);

        // A sequence still running from earlier is only logged here. The reference is replaced, so
        // a later cancel in disconnected reaches only the new task.
        if (mWaitBondingFuture != null && !mWaitBondingFuture.isDone()) {
            Log.d(Log.Tag.BLUETOOTH, "before fueture is running");
        }
        final CasioLibUtil.DeviceType type = gattClientService.getWatchInfo(device).getDeviceType();
        // Computed on the callback thread, before submit, from the device type of the watch.
        final boolean isNeedWaitBonding = CasioLibUtil.isPairingOnConnect(gattClientService, type);
        mWaitBondingFuture = null;
        mWaitBondingFuture = mWaitBondingExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Phase one: poll every 500 ms until the device is paired. Each round stops the
                // sequence if the state has left CONNECTING, or disconnects and closes the gatt if
                // connectGattServer(true) fails.
                if (isNeedWaitBonding) {
                    while (!gattClientService.isPaired(device)) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            Log.d(Log.Tag.BLUETOOTH, "abort connect sequence because service is stopped [1]");
                            return;
                        }
                        if (gattClientService.mConnectionState != GattClientService.ConnectionState.CONNECTING) {
                            Log.d(Log.Tag.BLUETOOTH, "abort connect sequence because connection state is disconnect on waitBonding [2]");
                            return;
                        }
                        if (!gattClientService.connectGattServer(true)) {
                            Log.d(Log.Tag.BLUETOOTH, "abort connect sequence because cannot connect server on waitBonding [3]");
                            gattClientService.disconnectInternal(true);
                            gattClientService.closeBluetoothGatt();
                            return;
                        }
                    }
                }
                // Phase two runs only while the service is connected and still CONNECTING. It
                // polls in the same way until isDisconnectedWithApp holds, then waits another 500
                // ms.
                if (gattClientService.mIsServiceConnected && gattClientService.mConnectionState == GattClientService.ConnectionState.CONNECTING) {
                    boolean appDisconnected = false;
                    try {
                        while (!gattClientService.isDisconnectedWithApp(device)) {
                            Thread.sleep(500);
                            if (gattClientService.mConnectionState != GattClientService.ConnectionState.CONNECTING) {
                                Log.d(Log.Tag.BLUETOOTH, "abort connect sequence because connection state is disconnect on waitConnection [4]");
                                return;
                            }
                            if (!gattClientService.connectGattServer(true)) {
                                Log.d(Log.Tag.BLUETOOTH, "abort connect sequence because cannot connect server on waitConnection [5]");
                                gattClientService.disconnectInternal(true);
                                gattClientService.closeBluetoothGatt();
                                return;
                            }
                        }
                        appDisconnected = true;
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Log.d(Log.Tag.BLUETOOTH, "abort connect sequence because service is stopped [3]");
                        return;
                    }
                    // Checked again because the state can change during the sleeps above. If it is
                    // no longer CONNECTING, discovery is not started and the sequence simply ends.
                    if (gattClientService.mIsServiceConnected && gattClientService.mConnectionState == GattClientService.ConnectionState.CONNECTING) {
                        Log.d(Log.Tag.BLUETOOTH, "start service discovery.");
                        mIsServiceDiscovering = true;
                        mIsServiceDiscovering = gatt.discoverServices();
                    }
                }

            }
        });
    }

    /**
     * Disconnects and closes the connection after a failed attempt.
     *
     * @param device connect device
     * @param isFoundServices passed on to the disconnect handling.
     */
    final void failToConnect(BluetoothDevice device, boolean isFoundServices) {
        // Failure with an unknown cause, which takes the plain disconnectInternal path.
        failToConnect(device, isFoundServices, BleConfiguration.FailureCause.UNKNWON);
    }

    /**
     * Disconnects and closes the connection after a failed attempt.
     *
     * @param device connect device
     * @param isFoundServices passed on to the disconnect handling.
     * @param cause the failure cause
     */
    final void failToConnect(BluetoothDevice device, boolean isFoundServices, BleConfiguration.FailureCause cause) {
        Log.d(Log.Tag.BLUETOOTH, "failToConnect FailureCause=" + cause);
        // Cleared first so that no path below reconnects after this failure.
        gattClientService.resetAllowedConnectFailed();
        // NOT_FOUND_SERVICE goes through the full disconnected() reset, which notifies
        // DISCONNECTED, cancels the configuration and clears the remote services. Other causes
        // call only disconnectInternal.
        if (cause == BleConfiguration.FailureCause.NOT_FOUND_SERVICE) {
            disconnected(device, isFoundServices);
        } else {
            gattClientService.disconnectInternal(isFoundServices);
        }
        gattClientService.closeBluetoothGatt();

        if (cause == BleConfiguration.FailureCause.NOT_FOUND_SERVICE) {
            // Unpair so that the device can be paired again.
            Log.w(Log.Tag.BLUETOOTH, "Service is not found. need re-pairing.");
            // After a missing service, the pairing is removed and a Bluetooth reset is requested.
            gattClientService.unpairDevice(device);
            gattClientService.requestResetBluetooth();
        }
    }

    private boolean isWaitFirstWriteDevice(BluetoothDevice device) {
        return mWaitFirstWriteDevices.contains(device);
    }

    /**
     * Called when {@link BleConfiguration} is finished
     *
     * @param isSuccess <code>true</code> if the configuration process is success
     * @param cause result cause
     * @param connectedTime connected time
     * @param sensorData sensor data
     * @param bluetoothDevice bluetooth device
     * @param isConnectingFromDisconnectedState <code>true</code> if the device was not paired when the configuration started
     */
    final void onBleConfigurationFinish(boolean isSuccess, BleConfiguration.FailureCause cause, int connectedTime, String sensorData, BluetoothDevice bluetoothDevice, boolean isConnectingFromDisconnectedState) {
        // Read once at entry. The success branch resets it, and the failure branch decides between
        // reconnecting and failing on this value.
        final boolean isAllowedConnectFailed = gattClientService.isAllowedConnectFailed();
        Log.d(Log.Tag.BLUETOOTH, "configuration state successConfiguration=" + isSuccess + ", cause=" + cause + ", isAllowedConnectionFailed=" + isAllowedConnectFailed);
        WatchInfo info = gattClientService.getWatchInfo(bluetoothDevice);
        if (isSuccess) {
            // On success the device no longer waits for a first write. The connect allowance is
            // cleared, and the connected time is saved to the watch info and its history.
            removeWaitFirstWriteDevice(bluetoothDevice);
            gattClientService.resetAllowedConnectFailed();
            gattClientService.updateWatchInfoConnectedTime(info, connectedTime);
            gattClientService.saveWatchInfo(info);
            info.saveConnectionHistory(connectedTime);

            // CONNECTED is notified only if the state is still CONNECTING. If the link dropped
            // during configuration, the result is only logged.
            if (gattClientService.mConnectionState == GattClientService.ConnectionState.CONNECTING) {
                // The FINDME type is set before both notifications, so listeners receive it.
                if (cause == BleConfiguration.FailureCause.SUCCESS_FINDME) {
                    gattClientService.mConnectType = GattClientService.ConnectType.FINDME;
                }
                gattClientService.notifyOnFinishedConfiguration(bluetoothDevice, gattClientService.mConnectType, connectedTime);
                gattClientService.setAndNotifyOnConnectionStateChange(bluetoothDevice, BluetoothGatt.GATT_SUCCESS, GattClientService.ConnectionState.CONNECTED, true, connectedTime, isConnectingFromDisconnectedState, sensorData);

                // ModID-Test 5501: schedule a forced termination.
                if (info.getDeviceType() == CasioLibUtil.DeviceType.MODID_TEST_5501) {
                    // Forced end after 2000 ms, scheduled under the key that disconnected cancels.
                    gattClientService.schedule("private/terminate_timeout", new BleConfigurationHandlers.ModidTest5501TerminateTimeoutTask(gattClientService, bluetoothDevice), 2000);
                }
            } else {
                Log.d(Log.Tag.BLUETOOTH, "configuration is success. bat device is disconnected.");
            }
        } else {
            // Stored so that a later failed state change can report this cause.
            setLastFailureCause(cause);
            // When a failed connect is allowed and the cause is not MISMATCH_AI, the connection is
            // reset and a new connect to mConnectRequestDevice starts. Otherwise the attempt fails
            // for good with isFoundServices true.
            if (isAllowedConnectFailed && cause != BleConfiguration.FailureCause.MISMATCH_AI) {
                disconnected(bluetoothDevice, false);
                gattClientService.connectInternal(gattClientService.mConnectRequestDevice, gattClientService.mConnectType, false);
            } else {
                failToConnect(bluetoothDevice, true, cause);
            }
        }

        // Runs on both success and failure when the configuration started from an unpaired device
        // that is paired now.
        if (isConnectingFromDisconnectedState && info.isPaired()) {
            gattClientService.setUpdateAirDataOnDisconnect();
        }

        // FORCE_BT_REBOOT resets now. FORCE_BT_REBOOT_ON_DISCONNECT is deferred to disconnected(),
        // and does nothing if the state is already DISCONNECTED. SUCCESS_AND_DISCONNECT
        // disconnects unless the settings use auto connect, in which case the link is left to time
        // out.
        if (cause == BleConfiguration.FailureCause.FORCE_BT_REBOOT) {
            gattClientService.requestResetBluetooth();
        } else if (cause == BleConfiguration.FailureCause.FORCE_BT_REBOOT_ON_DISCONNECT && gattClientService.getConnectionState() != GattClientService.ConnectionState.DISCONNECTED) {
            mIsResetBluetoothOnDisconnect = true;
        } else if (cause == BleConfiguration.FailureCause.SUCCESS_AND_DISCONNECT) {
            if (CasioLibUtil.isUseSettingForBleForDisconnect() && CasioLibPrefs.isUseAutoConnect(gattClientService.getBaseContext())) {
                Log.d(Log.Tag.BLUETOOTH, "wait for supervision timeout. this app cannot disconnect.");
            } else {
                gattClientService.disconnect();
            }
        }
    }

    /**
     * Sets up the wait for devices that have not connected since boot or airplane mode. The
     * timeout flag is cleared, the notification is armed or cancelled by setting, and the timeout
     * task is scheduled if none is pending.
     */
    private void scheduleStopServiceOnBackgroundScanTask() {
        mIsBackgroundScanTimeout = false;
        // check whether background notification is need or not on the settings
        boolean isNeedNotification = CasioLibUtil.isNeedCannotConnectBackgroundNotificationImmediately();
        if (isNeedNotification) {
            mIsNeedCannotConnectBackgroundNotification = true;
            gattClientService.isBluetoothAdapterEnabled();
        } else {
            mIsNeedCannotConnectBackgroundNotification = false;
            CasioLibUtil.cancelNotifyMessage(gattClientService, 6);
        }

        // A timeout that is already pending is not restarted, so repeated boot or airplane events
        // do not extend it.
        if (!gattClientService.hasTask("private/background_scan_timeout")) {
            gattClientService.schedule("private/background_scan_timeout", new Runnable() {
                @Override
                public void run() {
                    // After the timeout, isEnableUseConnectAuto returns true. Notification 6 is
                    // posted only if the flag is still set, which means the waiting list never
                    // emptied, and the user-kill and base-activity checks both pass.
                    mIsBackgroundScanTimeout = true;
                    gattClientService.reloadScanConnector();
                    if (mIsNeedCannotConnectBackgroundNotification && gattClientService.isUserKillBLETask()
                            && CasioLibUtil.isBaseActivityRegistered()) {
                        CasioLibUtil.sendMessageForNotify(gattClientService, 6);
                    }
                }
            }, GattClientService.BACKGROUND_SCAN_TIMEOUT);
        }
    }

    /**
     * Schedules the connection timeout: 10 seconds with retry, 20 seconds without retry.
     *
     * If BluetoothGatt instance is connected or already disconnected, method will do nothing.
     *
     * @param device timeout device
     * @param isNeedRetry isNeedRetry
     */
    final void setConnectionTimeoutTask(final BluetoothDevice device, final boolean isNeedRetry) {
        // Saves the retry mode so onConnectionStateChange and onServicesDiscovered know which one
        // cancels this timeout.
        mConnectionTimeoutForConnected = isNeedRetry;
        gattClientService.schedule("private/connection_timeout", new Runnable() {

            @Override
            public void run() {
                // Under the gatt lock, the timeout acts only while the state is neither
                // DISCONNECTED nor CONNECTED, which means the attempt is still under way.
                synchronized (gattClientService.mBluetoothGattLock) {
                    if (gattClientService.mConnectionState != GattClientService.ConnectionState.DISCONNECTED
                            && gattClientService.mConnectionState != GattClientService.ConnectionState.CONNECTED) {
                        // With retry, the gatt is closed and connectInternal is called again with
                        // retry on. Without retry, the attempt fails with TIMEOUT, which clears
                        // the connect allowance, so no reconnect follows.
                        if (isNeedRetry) {
                            Log.d(Log.Tag.BLUETOOTH, "set connection timeout[10sec]. disconnect, close and retry connection.");
                            gattClientService.closeBluetoothGatt();
                            gattClientService.connectInternal(device, gattClientService.mConnectType, true);
                        } else {
                            Log.d(Log.Tag.BLUETOOTH, "set connection timeout[20sec]. disconnect and close.");
                            failToConnect(device, false, BleConfiguration.FailureCause.TIMEOUT);
                        }
                    }
                }
            }
        }, isNeedRetry ? 10000L : 20000L);
    }

    /**
     * Checks whether the callback gatt belongs to the current connection.
     * When not connecting or connected and a connection is needed, the callback gatt
     * becomes the current BluetoothGatt instance.
     *
     * @param gatt Bluetooth GATT
     * @param isNeedConnect  <code>true</code> if need to be connecting state. otherwise <code>false</code>.
     * @return <code>true</code> if connect. otherwise <code>false</code>.
     */
    private boolean tryToConnection(BluetoothGatt gatt, boolean isNeedConnect) {
        // Decides under the gatt lock whether this callback belongs to the current connection.
        // While CONNECTING or CONNECTED, it matches only if mBluetoothGatt exists and has the same
        // device. Otherwise, when a connection is needed, the callback's gatt is adopted.
        BluetoothDevice device = gatt.getDevice();
        boolean result = true;
        synchronized (gattClientService.mBluetoothGattLock) {
            if (gattClientService.mConnectionState == GattClientService.ConnectionState.CONNECTING || gattClientService.mConnectionState == GattClientService.ConnectionState.CONNECTED) {
                if (gattClientService.mBluetoothGatt == null) {
                    Log.w(Log.Tag.BLUETOOTH, "not connect. connectionState is connecting, but bluetoothGatt is null.");
                    result = false;
                } else {
                    BluetoothDevice gattDevice = gattClientService.mBluetoothGatt.getDevice();
                    if (device.equals(gattDevice)) {
                        result = true;
                    } else {
                        Log.w(Log.Tag.BLUETOOTH, "not connect. mismatch device. gattDevice=" + gattDevice);
                        result = false;
                    }
                }
            } else {
                if (isNeedConnect) {
                    // A gatt held for another device is closed before the callback's gatt is
                    // adopted.
                    if (gattClientService.mBluetoothGatt != null && !device.equals(gattClientService.mBluetoothGatt.getDevice())) {
                        gattClientService.closeBluetoothGatt();
                    }

                    // Example: the callback comes on gatt A for watch W, and the scan connector
                    // returns B for W. B is closed, and a wrapper around A becomes mBluetoothGatt.
                    // If null is returned, mBluetoothGatt keeps whatever it held, and the device
                    // check below decides.
                    BluetoothGatt newInstance = gattClientService.mScanConnector.getNewConnection(device);
                    if (newInstance != null) {
                        if (newInstance != gatt) {
                            Log.w(Log.Tag.BLUETOOTH, "close newConnectGatt and use callback Gatt instance.");
                            newInstance.close();
                        }
                        gattClientService.mBluetoothGatt = BluetoothGattWrapper.newInstance(gatt);
                    }

                    if (gattClientService.mBluetoothGatt == null) {
                        Log.w(Log.Tag.BLUETOOTH, "not connect. failed to try new connect.");
                        result = false;
                    } else {
                        BluetoothDevice gattDevice = gattClientService.mBluetoothGatt.getDevice();
                        if (device.equals(gattDevice)) {
                            Log.d(Log.Tag.BLUETOOTH, "set to new connect gatt.");
                            // Adopting the gatt moves the state to CONNECTING as a normal connect.
                            // The last argument asks for pairing when the watch is not paired yet.
                            gattClientService.mConnectType = GattClientService.ConnectType.NORMAL;
                            WatchInfo info = gattClientService.getWatchInfo(device);
                            // Pairing after connect if the device is not paired.
                            gattClientService.setAndNotifyOnConnectionStateChange(device, GattClientService.ConnectionState.CONNECTING, true, !info.isPaired());
                            result = true;
                        } else {
                            Log.w(Log.Tag.BLUETOOTH, "not connect. mismatch device. try close gatt. gattDevice=" + gattDevice);
                            gattClientService.closeBluetoothGatt();
                            result = false;
                        }
                    }
                } else {
                    // A failed or disconnect callback that arrives while nothing is connecting is
                    // ignored.
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Shuts down the wait bonding executor.
     */
    public void close() {
        // shutdownNow interrupts a running connect sequence, which then returns from its sleep.
        mWaitBondingExecutor.shutdownNow();
    }

    /**
     * This method is reset all variables for casio device connection.
     *
     * @param device bluetooth device
     * @param isFoundServices passed on to the connection state notification.
     */
    public void disconnected(BluetoothDevice device, boolean isFoundServices) {
        // Clears all per-connection state in order. An optional cache refresh comes first, then
        // the gatt is closed and DISCONNECTED is notified, then pending work is cancelled.
        // Foreground handling is posted last.
        gattClientService.restartScanIfNeeded();

        mIsServiceDiscovering = false;
        // A null device gives a null type, which hides find-me below and makes
        // isDiscoveredAllServices true.
        CasioLibUtil.DeviceType type = device == null ? null : gattClientService.getWatchInfo(device).getDeviceType();
        // Runs only if a discovery happened. Example: the type expects 5 services and 3 were
        // found, so the gatt cache is refreshed before close, when the setting allows it.
        if (mServiceSize != -1) {
            if (!isDiscoveredAllServices(type) ){
                if (CasioLibUtil.isCallRefreshOnDisconnect(gattClientService.getBaseContext())) {
                    synchronized (gattClientService.mBluetoothGattLock) {
                        if (gattClientService.mBluetoothGatt != null) {
                            gattClientService.mBluetoothGatt.refresh();
                        }
                    }
                }
            }
            mServiceSize = -1;
        }
        gattClientService.closeBluetoothGatt();
        gattClientService.setAndNotifyOnConnectionStateChange(device, GattClientService.ConnectionState.DISCONNECTED, isFoundServices, false);
        // Cancels with interrupt, so a connect sequence stuck in its polling loops ends.
        if (mWaitBondingFuture != null) {
            mWaitBondingFuture.cancel(true);
        }
        gattClientService.cancelReadRemoteRssi();
        gattClientService.cancelReadTxPower();
        gattClientService.cancel("private/terminate_timeout");
        // Cancelled under the lock so onServicesDiscovered cannot start a configuration at the
        // same moment. The null value lets the next discovery create a fresh one.
        synchronized (mCurrentConfigurationLock) {
            if (mCurrentConfiguration != null) {
                mCurrentConfiguration.cancel();
                mCurrentConfiguration = null;
            }
        }
        // After this, characteristic callbacks find no remote service to forward to.
        gattClientService.mRemoteGattServicesMap.clear();

        // The foreground handling runs later on the service handler, not on the calling callback
        // thread.
        gattClientService.mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                // Leaves foreground and reloads the scan connector only outside the Bluetooth
                // module build and while the app is in the background.
                if (!CasioLibUtil.isBluetoothModule() && !gattClientService.isAppForeground()) {
                    gattClientService.stopForeground(true);
                    gattClientService.reloadScanConnector();
                }
            }
        });
        // Read and cleared together, so one deferred reset request causes exactly one reset.
        final boolean isResetBluetooth = mIsResetBluetoothOnDisconnect;
        mIsResetBluetoothOnDisconnect = false;

        // Find-me is hidden when the type is unknown or is a part-time link.
        boolean needHideFindMe = type == null || type.isPartTimeLink();
        if (needHideFindMe) {
            CasioLib.getInstance().hideFindMe();
        }

        if (isResetBluetooth) {
            gattClientService.requestResetBluetooth();
        }
    }

    public BleConfiguration.FailureCause getLastFailureCause() {
        return mLastFailureCause;
    }

    public boolean isConnectedAfterBootDevice(BluetoothDevice device) {
        return mConnectedAfterBtBootDevices.contains(device);
    }

    /**
     * True when the discovered count is at least the count the type expects. Example: an expected
     * 4 with 4 found gives true, and 3 found gives false. With a null type the expected value is
     * -1, so the result is true even before discovery.
     */
    public boolean isDiscoveredAllServices(CasioLibUtil.DeviceType deviceType) {
        final int typeServiceSize = deviceType == null ? -1 : deviceType.getServiceSize();
        Log.d(Log.Tag.BLUETOOTH, "service size connect=" + mServiceSize + ", device=" + typeServiceSize);
        return typeServiceSize <= mServiceSize;
    }

    /**
     * Check whether auto connect may be used.
     *
     * Returns <code>true</code> if the background scan timed out or no paired device is still
     * waiting for its first connection. Unpaired devices are dropped from the waiting list;
     * when it becomes empty, the notification and the background scan timeout task are cancelled.
     *
     * @return <code>true</code> if auto connect may be used
     */
    public boolean isEnableUseConnectAuto() {
        Log.d(Log.Tag.BLUETOOTH, "CasioLibBluetoothGattCallback isEnableUseConnectAuto()" +
                " isBackgroundScanTimeout=" + mIsBackgroundScanTimeout + ", not connected devices=" + mNotConnectedAfterBootCompletedDevices);
        // After the background scan timeout, auto connect is allowed however many devices are
        // still waiting.
        if (mIsBackgroundScanTimeout) {
            return true;
        }

        if (mNotConnectedAfterBootCompletedDevices.isEmpty()) {
            return true;
        }

        // Iterator removal prunes devices that are no longer paired without breaking the loop.
        // Example: {W1 paired, W2 unpaired} leaves {W1}, so the method returns false.
        for (Iterator i = mNotConnectedAfterBootCompletedDevices.iterator(); i.hasNext();) {
            BluetoothDevice device = (BluetoothDevice) i.next();
            WatchInfo info = gattClientService.getWatchInfo(device);
            if (!info.isPaired()) {
                i.remove();
            }
        }

        // If pruning emptied the list, the same clean-up as in
        // removeNotConnectedAfterBootCompletedDevice runs here, without reloading the scan
        // connector.
        if (mNotConnectedAfterBootCompletedDevices.isEmpty()) {
            mIsNeedCannotConnectBackgroundNotification = false;
            CasioLibUtil.cancelNotifyMessage(gattClientService, 6);
            gattClientService.cancel("private/background_scan_timeout");
            return true;
        } else {
            Log.d(Log.Tag.BLUETOOTH, "CasioLibBluetoothGattCallback isEnableUseConnectAuto() return false. not connected devices=" + mNotConnectedAfterBootCompletedDevices);
        }

        return false;
    }

    /**
     * Return whether if during services discovery
     *
     * @return Status of services discovery procedure
     */
    public boolean isServiceDiscovering() {
        return mIsServiceDiscovering;
    }

    /**
     * Called when airplane mode is enabled.
     */
    public void onAirPlaneModeEnabled() {
        // When the setting applies, all paired watches are treated as not yet connected, so auto
        // connect waits for them or for the background scan timeout.
        if (CasioLibUtil.isNeedInvalidForConnectAutoAfterAirPlaneModeChanged(gattClientService)) {
            List<WatchInfo> infos = gattClientService.getAndUpdateWatchInfoList();
            for (WatchInfo info : infos) {
                if(info.isPaired()) {
                    mNotConnectedAfterBootCompletedDevices.add(info.getDevice());
                }
            }

            Log.d(Log.Tag.BLUETOOTH, "CasioLibBluetoothGattCallback onAirPlaneModeEnabled() set not connected devices=" + mNotConnectedAfterBootCompletedDevices);

            // Scheduling also clears the timeout flag. With no paired watch, the flag keeps its
            // current value.
            if (!mNotConnectedAfterBootCompletedDevices.isEmpty()) {
                scheduleStopServiceOnBackgroundScanTask();
            }

            gattClientService.reloadScanConnector();
        }
    }

    public void onBluetoothStateDisabled() {
        // Cancels notification 6 while Bluetooth is off.
        CasioLibUtil.cancelNotifyMessage(gattClientService, 6);
    }

    public void onBluetoothStateEnabled() {
        final boolean isNeedNotification = mIsNeedCannotConnectBackgroundNotification;
        // Every device must connect again before it counts as connected after this Bluetooth
        // start.
        mConnectedAfterBtBootDevices.clear();

        // When the setting applies, the list is replaced by the devices bonded now. A null bonded
        // set leaves it empty.
        if (CasioLibUtil.isWaitFirstWriteOnBluetoothChanged()) {
            mWaitFirstWriteDevices.clear();
            Set devices = gattClientService.mBluetoothAdapter.getBondedDevices();
            Log.d(Log.Tag.BLUETOOTH, "add wait first write devices=" + devices);
            if(devices != null) {
                mWaitFirstWriteDevices.addAll(devices);
            }
        }
    }

    /**
     * Called when the boot has completed.
     */
    public void onBootCompleted() {
        // Same as the airplane-mode case, except that the timeout flag is cleared even when no
        // paired watch exists.
        if (CasioLibUtil.isNeedInvalidForConnectAutoAfterBootCompleted()) {
            List<WatchInfo> infos = gattClientService.getAndUpdateWatchInfoList();
            for (WatchInfo info : infos) {
                if(info.isPaired()) {
                    mNotConnectedAfterBootCompletedDevices.add(info.getDevice());
                }
            }

            Log.d(Log.Tag.BLUETOOTH, "CasioLibBluetoothGattCallback onBootCompleted() set not connected devices=" + mNotConnectedAfterBootCompletedDevices);

            mIsBackgroundScanTimeout = false;
            if (!mNotConnectedAfterBootCompletedDevices.isEmpty()) {
                scheduleStopServiceOnBackgroundScanTask();
            }

            gattClientService.reloadScanConnector();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Log.d(Log.Tag.BLUETOOTH, "onCharacteristicChanged() UUID=" + characteristic.getUuid());

        // Only services and characteristics known to GattUuid are forwarded; others are logged and
        // dropped.
        BluetoothGattService btService = characteristic.getService();
        GattUuid service = GattUuid.getGattUuidFromUuid(btService.getUuid());
        if (service == null) {
            Log.w(Log.Tag.BLUETOOTH, "unknown service UUID. UUID=" + btService.getUuid());
            return;
        }

        GattUuid cha = GattUuid.getGattUuidFromUuid(characteristic.getUuid());
        if (cha == null) {
            Log.w(Log.Tag.BLUETOOTH, "unknown characteristic UUID. UUID=" + characteristic.getUuid());
            return;
        }

        byte[] value = characteristic.getValue();
        // Offers the value to the remote services in map order until one returns true.
        // Notifications are not written to the value cache.
        Iterator<? extends Map.Entry<?, ? extends RemoteGattServiceBase>> iterator = gattClientService.mRemoteGattServicesMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<?, ? extends RemoteGattServiceBase> entry = iterator.next();
            if (entry.getValue().onCharacteristicChanged(service, cha, value)) {
                break;
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.d(Log.Tag.BLUETOOTH, "onCharacteristicRead() UUID=" + characteristic.getUuid()
                + ", status=" + status);
        Log.d(Log.Tag.BLUETOOTH, "  value=" + Arrays.toString(characteristic.getValue()));

        // The wrapper is told the read has finished before any UUID check, so it sees completions
        // for unknown UUIDs and failed statuses too.
        synchronized(gattClientService.mBluetoothGattLock) {
            if (gattClientService.mBluetoothGatt != null) {
                gattClientService.mBluetoothGatt.onCharacteristicRead(characteristic);
            }
        }

        BluetoothGattService btService = characteristic.getService();
        GattUuid service = GattUuid.getGattUuidFromUuid(btService.getUuid());
        if (service == null) {
            Log.w(Log.Tag.BLUETOOTH, "unknown service UUID. UUID=" + btService.getUuid());
            return;
        }

        GattUuid cha = GattUuid.getGattUuidFromUuid(characteristic.getUuid());
        if (cha == null) {
            Log.w(Log.Tag.BLUETOOTH, "unknown characteristic UUID. UUID=" + characteristic.getUuid());
            return;
        }

        byte[] value = characteristic.getValue();

        // Only successful reads are cached, but every read is forwarded with its status.
        if (status == BluetoothGatt.GATT_SUCCESS) {
			gattClientService.mRemoteValueCache.put(service, cha, value);
        }

        Iterator<? extends Map.Entry<?, ? extends RemoteGattServiceBase>> iterator = gattClientService.mRemoteGattServicesMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<?, ? extends RemoteGattServiceBase> entry = iterator.next();
            if (entry.getValue().onCharacteristicRead(service, cha, status, value)) {
                break;
            }
        }

        // Status 240 is handled like success for TxPower bookkeeping. Any such response cancels
        // the TxPower fail timer, and one that is not a TxPower reply resets the TxPower read if
        // needed. A failed TxPower reply marks the read as failed.
        boolean isSuccessAuth = status == BluetoothGatt.GATT_SUCCESS || status == 240;
        boolean isTxPowerResponse = gattClientService.isReadTxPowerResponse(service, cha);
        if (isSuccessAuth) {
            gattClientService.cancelReadTxPowerFailTimer();
            if (!isTxPowerResponse) {
                gattClientService.resetReadTxPowerIfNeeded();
            }
        } else {
            if (isTxPowerResponse) {
                gattClientService.failReadTxPower();
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.d(Log.Tag.BLUETOOTH, "onCharacteristicWrite() UUID=" + characteristic.getUuid()
                + ", status=" + status);

        // A value exists only on success. Arrays.copyOf gives a separate array, so the cache and
        // listeners do not share the characteristic's buffer.
        byte[] value = status == BluetoothGatt.GATT_SUCCESS ? characteristic.getValue() : null;
        if (value != null) {
            value = Arrays.copyOf(value, value.length);
        }

        // The wrapper is told the write has finished before UUID mapping, whatever the status.
        synchronized(gattClientService.mBluetoothGattLock) {
            if (gattClientService.mBluetoothGatt != null) {
                gattClientService.mBluetoothGatt.onCharacteristicWrite(characteristic);
            }
        }

        BluetoothGattService btService = characteristic.getService();
        GattUuid service = GattUuid.getGattUuidFromUuid(btService.getUuid());
        if (service == null) {
            Log.w(Log.Tag.BLUETOOTH, "unknown service UUID. UUID=" + btService.getUuid());
            return;
        }

        GattUuid cha = GattUuid.getGattUuidFromUuid(characteristic.getUuid());
        if (cha == null) {
            Log.w(Log.Tag.BLUETOOTH, "unknown characteristic UUID. UUID=" + characteristic.getUuid());
            return;
        }

        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A successful write is cached. It also cancels the ExtendConnectingServer extension
            // task, unless it is the read-all-features request on the features service.
            gattClientService.mRemoteValueCache.put(service, cha, value);
            // Not cancel pairing timeout timer for specially written characteristic.
            if (service != GattUuid.CASIO_WATCH_FEATURES_SERVICE || cha != GattUuid.CASIO_READ_REQUEST_FOR_ALL_FEATURES) {
                ExtendConnectingServer extendServer = gattClientService.getExtendConnectingServer();
                if (extendServer != null) {
                    extendServer.cancelExtentionTask();
                }
            }
        }

        Iterator<? extends Map.Entry<?, ? extends RemoteGattServiceBase>> iterator = gattClientService.mRemoteGattServicesMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<?, ? extends RemoteGattServiceBase> entry = iterator.next();
            if (entry.getValue().onCharacteristicWrite(service, cha, status, value)) {
                break;
            }
        }

        // Same TxPower bookkeeping as a read, but a failed write does not mark the TxPower read as
        // failed.
        boolean isSuccessAuth = status == BluetoothGatt.GATT_SUCCESS || status == 240;
        if (isSuccessAuth) {
            gattClientService.cancelReadTxPowerFailTimer();
            if (!gattClientService.isReadTxPowerResponse(service, cha)) {
                gattClientService.resetReadTxPowerIfNeeded();
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        BluetoothDevice device = gatt.getDevice();
        Log.d(Log.Tag.BLUETOOTH, "onConnectionStateChange - client device=" + device + ", status=" + status + ", newState=" + newState);

        // Waits up to 2000 ms for the condition variable, then continues whether or not it was
        // opened.
        mConnectionStateConditionVariable.block(2000);
        Log.d(Log.Tag.BLUETOOTH, "  onConnectionStateChange opened condition variable.");

        boolean successConnection = newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS;

        // Callbacks for a stale gatt or another device stop here. A successful connect may adopt
        // the callback's gatt and set the state to CONNECTING.
        if (!tryToConnection(gatt, successConnection)) {
            return;
        }
        // With retry, the connection timeout is cancelled as soon as the link reports any state
        // change.
        if (mConnectionTimeoutForConnected) {
            gattClientService.cancel("private/connection_timeout");
        }

        final boolean isAllowedConnectFailed = gattClientService.isAllowedConnectFailed();
        Log.d(Log.Tag.BLUETOOTH, "connection state successConnection=" + successConnection + ", isAllowedConnectionFailed=" + isAllowedConnectFailed);

        // Example: newState is disconnected, the status is GATT_SUCCESS and no failure is allowed,
        // so disconnected(device, true) runs with no reconnect. When a failure is allowed, every
        // non-success path resets and then reconnects to mConnectRequestDevice.
        if (gattClientService.mConnectionState == GattClientService.ConnectionState.CONNECTING
                || gattClientService.mConnectionState == GattClientService.ConnectionState.CONNECTED) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected(gatt, device);
                } else if (!isAllowedConnectFailed){
                    failToConnect(device, true, getLastFailureCause());
                } else {
                    disconnected(device, false);
                    gattClientService.connectInternal(gattClientService.mConnectRequestDevice, gattClientService.mConnectType, false);
                }
            } else {
                if (status == BluetoothGatt.GATT_SUCCESS || isAllowedConnectFailed) {
                    disconnected(device, !isAllowedConnectFailed);
                } else {
                    failToConnect(device, true, getLastFailureCause());
                }
                if (isAllowedConnectFailed) {
                    gattClientService.connectInternal(gattClientService.mConnectRequestDevice, gattClientService.mConnectType, false);
                }
            }
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            // A connected callback that arrives while the state is neither connecting nor
            // connected is failed and closed.
            failToConnect(device, true);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        BluetoothGattCharacteristic btCha = descriptor.getCharacteristic();
        Log.d(Log.Tag.BLUETOOTH, "onDescriptorWrite() Cha-UUID=" + btCha.getUuid()
                + ", Des-UUID=" + descriptor.getUuid()
                + ", status=" + status);

        // The wrapper is told the descriptor write has finished before UUID mapping, whatever the
        // status.
        synchronized(gattClientService.mBluetoothGattLock) {
            if (gattClientService.mBluetoothGatt != null) {
                gattClientService.mBluetoothGatt.onDescriptorWrite(descriptor);
            }
        }

        BluetoothGattService btService = btCha.getService();

        GattUuid service = GattUuid.getGattUuidFromUuid(btService.getUuid());
        if (service == null) {
            Log.w(Log.Tag.BLUETOOTH, "unknown service UUID. UUID=" + btService.getUuid());
            return;
        }

        GattUuid cha = GattUuid.getGattUuidFromUuid(btCha.getUuid());
        if (cha == null) {
            Log.w(Log.Tag.BLUETOOTH, "unknown characteristic UUID. UUID=" + btCha.getUuid());
            return;
        }

        // The descriptor UUID must also map to GattUuid, or the event is dropped.
        GattUuid descUuid = GattUuid.getGattUuidFromUuid(descriptor.getUuid());
        if (descUuid == null) {
            Log.w(Log.Tag.BLUETOOTH, "unknown descriptor UUID. UUID=" + descriptor.getUuid());
            return;
        }

        // Unlike characteristic writes, every successful descriptor write cancels the extension
        // task.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            ExtendConnectingServer extendServer = gattClientService.getExtendConnectingServer();
            if (extendServer != null) {
                extendServer.cancelExtentionTask();
            }
        }

        Iterator<? extends Map.Entry<?, ? extends RemoteGattServiceBase>> iterator = gattClientService.mRemoteGattServicesMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<?, ? extends RemoteGattServiceBase> entry = iterator.next();
            if (entry.getValue().onDescriptorWrite(service, cha, descUuid, status)) {
                break;
            }
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        Log.d(Log.Tag.BLUETOOTH, "onReadRemoteRssi rssi = " + rssi + ", satus ="+status);
        // The wrapper is told the RSSI read has finished before the value is recorded.
        synchronized (gattClientService.mBluetoothGattLock) {
            if (gattClientService.mBluetoothGatt != null) {
                gattClientService.mBluetoothGatt.onReadRemoteRssi();
            }
        }

        // report -100 when the read failed
        final int result = (status == BluetoothGatt.GATT_SUCCESS) ? rssi : -100;

        // The sample is stored before listeners are notified, so they can read it.
        gattClientService.addRemoteRssi(result);
        gattClientService.notifyOnChangedRemoteRssi();
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Without retry, the 20-second timeout stays active until this point, so it also covers
        // service discovery. The status argument is not checked here.
        if (!mConnectionTimeoutForConnected) {
            gattClientService.cancel("private/connection_timeout");
        }

        BluetoothDevice device = gatt.getDevice();
        // Recorded for isDiscoveredAllServices when the link later drops.
        mServiceSize = gatt.getServices().size();
        Log.d(Log.Tag.BLUETOOTH, "onServicesDiscovered() service size=" + mServiceSize);
        mIsServiceDiscovering = false;
        // Zero services while isConnectedOnFW holds makes the code refresh the cache and discover
        // again. It returns without configuring, so the next discovery callback continues the
        // sequence.
        if (mServiceSize == 0 && gattClientService.isConnectedOnFW(device)) {
            // try refresh and discoverServices again.
            synchronized (gattClientService.mBluetoothGattLock) {
                gattClientService.mBluetoothGatt.refresh();
                gattClientService.mBluetoothGatt.discoverServices();
            }
            return;
        }

        for (BluetoothGattService btService : gatt.getServices()) {
            Log.d(Log.Tag.BLUETOOTH, "onDiscovered service=" + btService.getUuid().toString());
            for (BluetoothGattCharacteristic chars : btService.getCharacteristics()) {
                Log.d(Log.Tag.BLUETOOTH, "   characteristic=" + chars.getUuid().toString() + ", prop=" + chars.getProperties() + ", perm=" + chars.getPermissions());
            }
        }
        // Remote services are prepared before the configuration below starts using them.
        gattClientService.readyRemoteGattServices();

        // pair strategy
        synchronized(mCurrentConfigurationLock) {
            // A discovery that arrives while a configuration is still running does not start a
            // second one.
            if (mCurrentConfiguration == null) {
                // need pairing if device is not paired.
                boolean isNeedPairing = !gattClientService.getWatchInfo(device).isPaired();
                // Bonding is awaited only when the bond state is known and is not BOND_BONDED.
                boolean isNeedWaitingForBonding = mConnectBondState != -1 && mConnectBondState != BluetoothDevice.BOND_BONDED;
                mCurrentConfiguration = new BleConfiguration(
                        gattClientService, isNeedPairing, isNeedWaitingForBonding, isWaitFirstWriteDevice(device), gattClientService.mConnectType, gattClientService.getWatchInfo(device), new BleConfiguration.IOnBleConfigurationListener() {
                    @Override
                    public void onFinish(boolean isSuccess,
                            BleConfiguration.FailureCause cause,
                            int connectedTime,
                            String sensorData) {
                        // isNeedPairing is passed on as isConnectingFromDisconnectedState for the
                        // saved watch info and the connection notification.
                        CasioLibBluetoothGattCallback.this.onBleConfigurationFinish(isSuccess, cause, connectedTime, sensorData, device, isNeedPairing);
                    }
                });

                // Runs in the background, and its result comes back through onFinish to
                // onBleConfigurationFinish.
                mCurrentConfiguration.runAsync();
            } else {
                Log.w(Log.Tag.BLUETOOTH, "before configuration is running. cancel this configuration.");
            }
        }
    }

    public void removeNotConnectedAfterBootCompletedDevice(BluetoothDevice device) {
        // Clean-up runs only when this call removed the last waiting device. The notification and
        // the background timeout are dropped, and the scan connector reloads.
        if(mNotConnectedAfterBootCompletedDevices.remove(device)) {
            if(mNotConnectedAfterBootCompletedDevices.isEmpty()) {
                mIsNeedCannotConnectBackgroundNotification = false;
                CasioLibUtil.cancelNotifyMessage(gattClientService, 6);
                gattClientService.cancel("private/background_scan_timeout");
                gattClientService.reloadScanConnector();
            }
        }
    }

    public void removeWaitFirstWriteDevice(BluetoothDevice device) {
        // Called after a successful configuration, so the next one does not wait for a first
        // write.
        mWaitFirstWriteDevices.remove(device);
    }

    public void setLastFailureCause(BleConfiguration.FailureCause cause) {
        // Kept for onConnectionStateChange, which passes it to failToConnect on a later link
        // failure.
        mLastFailureCause = cause;
    }
}
