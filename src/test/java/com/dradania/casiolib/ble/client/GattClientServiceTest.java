/*
 * Runs GattClientService against simulated watches on Robolectric's Bluetooth shadows, through
 * whole connections. These cover pairing, configuration, RSSI polling, disconnection and
 * reconnection by scanning. They also cover refusing watches that lack services, are not pairing,
 * fail a read or hold another app. setUp starts the phone and records every connection state, and
 * each disconnected address, from the service's listener. It also registers a fresh GB-6900B
 * WatchStandIn that is set to ask for the time once connected. Tests wait on these records with
 * phone.waitFor and check the watches' values and write logs, whose entries are a characteristic
 * UUID, "=", then hex.
 */
package com.dradania.casiolib.ble.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class GattClientServiceTest {
    // Being static, the counter outlives the per-test instances: the first test gets
    // C0:00:00:00:02:01, the next :02, and no test meets an address an earlier test paired.
    private static final java.util.concurrent.atomic.AtomicInteger WATCHES = new java.util.concurrent.atomic.AtomicInteger();
    // Copy-on-write lists, because the listener adds to them while the tests poll and read them.
    private final List<GattClientService.ConnectionState> states = new CopyOnWriteArrayList<>();
    private final List<String> disconnected = new CopyOnWriteArrayList<>();
    private WatchPhone phone;
    private WatchStandIn watch;

    @Before
    public void setUp() {
        phone = new WatchPhone().start();
        phone.service.addOnConnectionStateChangeListener(new IOnConnectionStateChangeListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChangeArgs args) {
                states.add(args.mConnectionState);
                // Only disconnections that name a device are recorded, so a test can wait for one
                // given watch to be dropped.
                if (args.mConnectionState == GattClientService.ConnectionState.DISCONNECTED && args.mDevice != null) {
                    disconnected.add(args.mDevice.getAddress());
                }
            }

            @Override
            public void onBluetoothStateChange(int state) {
            }

            @Override
            public void onChangedAdvertiseState(WatchInfo watchInfo) {
            }
        });
        // each test meets a watch the library has not paired yet (the library keeps its database)
        watch = WatchHost.newWatch(String.format("C0:00:00:00:02:%02X", WATCHES.incrementAndGet()), "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17])
                .register();
        // Sets up the watch's side of the time request; the reconnection test sets it again before
        // the watch comes back.
        WatchPhone.asksForTheTime(watch);
    }

    @After
    public void tearDown() {
        watch.unregister();
    }

    @Test
    public void connectsBondsConfiguresPollsRssiDisconnectsAndRefusesAnIncompleteWatch() {
        int[] rssi = new int[1];
        // The listener receives a history array and keeps its first element.
        phone.service.addOnRemoteRssiChangedListener(history -> rssi[0] = history[0]);
        // The watch reports -47, which the polled RSSI must reach within 5 seconds below.
        watch.setRssi(-47);
        BluetoothDevice device = phone.service.mBluetoothAdapter.getRemoteDevice(watch.address);
        phone.service.connect(device);
        assertTrue(phone.waitFor(() -> states.contains(GattClientService.ConnectionState.CONNECTED), 20000));
        assertEquals(device, phone.service.getConnectionDevice());
        assertTrue(watch.isBonded());
        // the watch asked for the time and got it
        assertTrue(watch.getValue(GattUuid.CURRENT_TIME.getUuid()).length >= 10);
        assertTrue(phone.waitFor(() -> rssi[0] == -47, 5000));

        // the user disconnects: the watch is told to end the link, and ends it
        int writes = watch.getWritten().size();
        phone.service.disconnectCompatible();
        // Counting writes before disconnectCompatible lets this wait and the next check look only
        // at what it sends.
        assertTrue(phone.waitFor(() -> watch.getWritten().size() > writes, 5000));
        assertTrue(watch.getWritten().get(writes).startsWith(GattUuid.CASIO_SETTING_FOR_BLE.getUuid() + "="));
        // dropLink ends the link from the watch's side.
        watch.dropLink();
        // Waits for the latest recorded state, not an earlier one, to be DISCONNECTED.
        assertTrue(phone.waitFor(() -> states.get(states.size() - 1) == GattClientService.ConnectionState.DISCONNECTED, 5000));
        assertNull(phone.service.getConnectionDevice());

        // a watch without its model's services is not connected
        states.clear();
        // Built without WatchHost, this watch offers only the GAP service with the device name,
        // although it advertises a model name that needs more services.
        WatchStandIn partial = new WatchStandIn("C0:00:00:00:03:01", "CASIO GB-6900B")
                .addService(GattUuid.GAP_SERVICE.getUuid(), GattUuid.DEVICE_NAME.getUuid()).register();
        phone.service.connect(phone.service.mBluetoothAdapter.getRemoteDevice(partial.address));
        // The attempt must end in DISCONNECTED without passing through CONNECTED, and must leave
        // no connection device.
        assertTrue(phone.waitFor(() -> states.contains(GattClientService.ConnectionState.DISCONNECTED), 10000));
        assertFalse(states.contains(GattClientService.ConnectionState.CONNECTED));
        assertNull(phone.service.getConnectionDevice());
        partial.unregister();
    }

    @Test
    public void reconnectsAPairedWatchThatComesBackInRangeThroughItsScan() {
        // phone.connect brings the setUp watch to a connection before the link is dropped.
        phone.connect(watch);
        watch.dropLink();
        assertTrue(phone.waitFor(() -> phone.service.getConnectionState() == GattClientService.ConnectionState.DISCONNECTED, 10000));
        // Clearing the states makes the CONNECTED check below see only the reconnection.
        states.clear();
        // back in range, the watch advertises and asks for the time again once connected
        WatchPhone.asksForTheTime(watch);
        // Nothing calls connect again, so the service's own scan must find the advertising watch
        // and reconnect within 30 seconds.
        watch.setInRange(true);
        assertTrue(phone.waitFor(() -> states.contains(GattClientService.ConnectionState.CONNECTED), 30000));
        assertEquals(watch.address, phone.service.getConnectionDevice().getAddress());
    }

    @Test
    public void handsTheWatchsHandSetNotificationToListenersAsItsCommands() {
        phone.connect(watch);
        RemoteCasioWatchFeaturesService features = phone.service.getCasioWatchFeaturesService();
        List<RemoteCasioWatchFeaturesService.HandSetCommand> told = new CopyOnWriteArrayList<>();
        features.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onChangedWfsSettingForHandSet(List<RemoteCasioWatchFeaturesService.HandSetCommand> hand) {
                told.addAll(hand);
            }
        });
        // one command: add step (3) on motor 1, counter 0x0110
        features.onCharacteristicChanged(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_SETTING_FOR_HAND_SET,
                new byte[] {4, 0x13, 0x10, 0x01, 0x00});
        // The notification goes straight to onCharacteristicChanged, so the listener has already
        // run when the call returns and the list is checked without waiting.
        assertEquals(1, told.size());
        assertEquals(RemoteCasioWatchFeaturesService.HandSetCommand.COMMAND_ID_ADD_STEP, told.get(0).getCommandId());
        assertEquals(1, told.get(0).getMotor());
        // The counter is built from bytes 0x10 and 0x01, low byte first: 0x0110, which is 272.
        assertEquals(0x0110, told.get(0).getCounter());
    }

    @Test
    public void configuresAnAllFeaturesWatchWithTheNameItHoldsAndTakesItsAnalytics() {
        // the watch's analytics record (272 bytes for this model), sent once the phone asks for it
        byte[] analytics = new byte[272];
        // Each byte holds its own index cast to byte, wrapping after 255 (index 256 holds 0), so a
        // misplaced or dropped chunk changes the array.
        for (int i = 0; i < analytics.length; i++) analytics[i] = (byte) i;
        // what the watch holds, by all-features class: name, BLE features (a pairing connection),
        // settings for BLE, module id, condition (battery 20, 20 degrees), DST state, DST settings,
        // versions
        WatchStandIn allFeatures = WatchHost.newWatch("C0:00:00:00:05:01", "CASIO MRG-B1000", true)
                .setKeyedValue(35, "MY MRG".getBytes())
                .setKeyedValue(16, new byte[8])
                .setKeyedValue(17, new byte[12])
                .setKeyedValue(38, (byte) 0x56, (byte) 0x01)
                .setKeyedValue(40, (byte) 20, (byte) 20)
                .setKeyedValue(29, new byte[12])
                .setKeyedValue(30, new byte[6])
                .setKeyedValue(32, new byte[13]);
        boolean[] asked = new boolean[1];
        // Only the first write to CASIO_DATA_REQUEST_SP is answered, with two CONVOY notifications
        // of 200 and 72 bytes, so the phone must join both to rebuild the 272 bytes. Later
        // requests add no second copy.
        allFeatures.onWrite(GattUuid.CASIO_DATA_REQUEST_SP.getUuid(), request -> {
            if (asked[0]) return;
            asked[0] = true;
            allFeatures.notifyValue(GattUuid.CASIO_CONVOY.getUuid(), Arrays.copyOfRange(analytics, 0, 200));
            allFeatures.notifyValue(GattUuid.CASIO_CONVOY.getUuid(), Arrays.copyOfRange(analytics, 200, 272));
        }).register();
        BluetoothDevice device = phone.service.mBluetoothAdapter.getRemoteDevice(allFeatures.address);
        phone.service.connect(device);
        // The all-features configuration takes many exchanges, so this wait allows up to 60
        // seconds.
        assertTrue(phone.waitFor(() -> states.contains(GattClientService.ConnectionState.CONNECTED), 60000));
        // the name and module the watch holds replace the advertised ones
        assertEquals("MY MRG", phone.service.getWatchInfo(device).getName());
        assertEquals("5601", phone.service.getWatchInfo(device).getModuleId());
        assertArrayEquals(analytics, phone.service.getWatchInfo(device).getTransGoogleAnalyticsData());
        // the DST settings of home and world time are written
        for (String watchNo : new String[] {"=1e00", "=1e01"}) {
            // Class 30, the DST settings, is 0x1e in hex; each write starts with it, followed by
            // 00 for home time or 01 for world time.
            assertTrue(allFeatures.getWritten().stream().anyMatch(write -> write.startsWith(GattUuid.CASIO_ALL_FEATURES.getUuid() + watchNo)));
        }
        allFeatures.unregister();
    }

    @Test
    public void refusesAnAllFeaturesWatchThatIsNotPairingWhoseReadFailsOrThatHoldsAnotherApp() {
        // a new watch must announce a pairing connection (kinds 0 or 1 in its BLE features)
        byte[] findMe = new byte[8];
        // Byte 7 of the BLE features holds the connection kind; 2 is neither of the pairing kinds
        // 0 and 1.
        findMe[7] = 2;
        WatchStandIn notPairing = WatchHost.newWatch("C0:00:00:00:05:02", "CASIO MRG-B1000", true)
                .setKeyedValue(35, "MY MRG".getBytes()).setKeyedValue(16, findMe).register();
        phone.service.connect(phone.service.mBluetoothAdapter.getRemoteDevice(notPairing.address));
        // The watch must be dropped without ever reaching CONNECTED, and class 34, logged as =22
        // after the all-features UUID, must not have been written to it.
        assertTrue(phone.waitFor(() -> disconnected.contains(notPairing.address), 20000));
        assertFalse(states.contains(GattClientService.ConnectionState.CONNECTED));
        // the app's information (class 34) is not written to it
        assertTrue(notPairing.getWritten().stream().noneMatch(write -> write.startsWith(GattUuid.CASIO_ALL_FEATURES.getUuid() + "=22")));
        notPairing.unregister();

        // a watch that does not answer the read of its name: the read fails and the configuration ends
        states.clear();
        // With no class 35 value, the read of the watch's name gets no answer.
        WatchStandIn nameless = WatchHost.newWatch("C0:00:00:00:05:03", "CASIO MRG-B1000", true)
                .setKeyedValue(16, new byte[8]).register();
        phone.service.connect(phone.service.mBluetoothAdapter.getRemoteDevice(nameless.address));
        assertTrue(phone.waitFor(() -> disconnected.contains(nameless.address), 30000));
        // Besides never connecting, the phone must not have asked for class 16, which would appear
        // as =10 after the read-request UUID.
        assertFalse(states.contains(GattClientService.ConnectionState.CONNECTED));
        // its BLE features (class 16) are not asked for
        assertFalse(nameless.getWritten().contains(GattUuid.CASIO_READ_REQUEST_FOR_ALL_FEATURES.getUuid() + "=10"));
        nameless.unregister();

        // a paired watch that now holds another app's information is refused and forgotten
        states.clear();
        // The watch holds 11 bytes under class 34, which the test treats as another app's
        // information.
        WatchStandIn taken = WatchHost.newWatch("C0:00:00:00:05:04", "CASIO MRG-B1000", true)
                .setKeyedValue(34, new byte[11]).register();
        BluetoothDevice device = phone.service.mBluetoothAdapter.getRemoteDevice(taken.address);
        // Saving the WatchInfo first marks the watch as already paired, which the next line
        // checks.
        phone.service.saveWatchInfo(phone.service.getWatchInfo(device, "CASIO MRG-B1000"));
        assertTrue(phone.service.getWatchInfo(device).isPaired());
        phone.service.connect(device);
        assertTrue(phone.waitFor(() -> disconnected.contains(taken.address), 20000));
        assertFalse(states.contains(GattClientService.ConnectionState.CONNECTED));
        // Refusing the watch also clears its paired flag.
        assertFalse(phone.service.getWatchInfo(device).isPaired());
        taken.unregister();
    }
}
