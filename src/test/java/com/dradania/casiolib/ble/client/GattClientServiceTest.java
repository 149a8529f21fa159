package com.dradania.casiolib.ble.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import java.util.ArrayList;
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
    private final List<GattClientService.ConnectionState> states = new ArrayList<>();
    private WatchPhone phone;
    private WatchStandIn watch;

    @Before
    public void setUp() {
        phone = new WatchPhone().start();
        phone.service.addOnConnectionStateChangeListener(new IOnConnectionStateChangeListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChangeArgs args) {
                states.add(args.mConnectionState);
            }

            @Override
            public void onBluetoothStateChange(int state) {
            }

            @Override
            public void onChangedAdvertiseState(WatchInfo watchInfo) {
            }
        });
        watch = WatchHost.newWatch("C0:00:00:00:00:01", "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17])
                .register();
        // the watch asks for the current time once the phone listens to its requests
        watch.notifyValue(GattUuid.CASIO_A_NOT_W_REQ_NOT.getUuid(), (byte) 2, (byte) 0, (byte) 1);
    }

    @After
    public void tearDown() {
        watch.unregister();
    }

    @Test
    public void connectsBondsAndConfiguresTheWatch() {
        BluetoothDevice device = phone.service.mBluetoothAdapter.getRemoteDevice(watch.address);
        phone.service.connect(device);
        assertTrue(phone.waitFor(() -> states.contains(GattClientService.ConnectionState.CONNECTED), 20000));
        assertEquals(device, phone.service.getConnectionDevice());
        assertTrue(watch.isBonded());
        // the watch asked for the time and got it
        assertTrue(watch.getValue(GattUuid.CURRENT_TIME.getUuid()).length >= 10);
    }
}
