/*
 * Checks which configuration handler BleConfigurationHandlers.createHandler picks for a watch. The
 * choice depends on the device type that a BleConfiguration derives from the advertised name, and
 * on the connect type. A second test drives BleConfigurationVirtualServerListener directly, with
 * no watch attached. It shows which of the watch's time requests clears the armed no-response
 * failure.
 */
package com.dradania.casiolib.ble.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import com.dradania.casiolib.ble.client.BleConfiguration.ConfigurationHandlerBase;
import com.dradania.casiolib.ble.client.GattClientService.ConnectType;
import host.WatchPhone;
import host.WatchShadows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class BleConfigurationHandlersTest {
    private GattClientService service;
    // JUnit builds a new instance for each test, so this counter, and the addresses built from it,
    // restart at C0:00:00:00:01:01.
    private int watches;

    /** The handler the configuration of a watch with this advertised name runs. */
    private Class<?> handlerFor(String name, ConnectType connectType) {
        // Pre-increment gives each call its own address (01, 02 and so on), so no two model names
        // share a device or its WatchInfo.
        BluetoothDevice device = service.mBluetoothAdapter.getRemoteDevice(String.format("C0:00:00:00:01:%02X", ++watches));
        BleConfiguration configuration = new BleConfiguration(service, true, true, false, connectType,
                service.getWatchInfo(device, name), null);
        // Only the handler's class is returned; the handler itself is built on the main looper and
        // then left unused.
        return BleConfigurationHandlers.createHandler(configuration.mDeviceType, connectType, Looper.getMainLooper(),
                configuration).getClass();
    }

    @Test
    public void eachModelGetsItsConfigurationSequence() {
        service = new WatchPhone().start().service;
        // An advertised name the library does not recognise falls back to the type A handler.
        assertEquals(BleConfigurationHandlers.GshockTypeAHandler.class, handlerFor("UNKNOWN", ConnectType.NORMAL));
        assertEquals(BleConfigurationHandlers.GshockTypeAHandler.class, handlerFor("CASIO GB-5600A", ConnectType.NORMAL));
        assertEquals(BleConfigurationHandlers.GshockTypeBHandler.class, handlerFor("CASIO GB-6900B", ConnectType.NORMAL));
        assertEquals(BleConfigurationHandlers.GshockTypeBHandler.class, handlerFor("CASIO GBA-400", ConnectType.NORMAL));
        assertEquals(BleConfigurationHandlers.CasioEqb500Handler.class, handlerFor("CASIO EQB-500", ConnectType.NORMAL));
        // The same model gets a different handler when the connection is of the FINDME type.
        assertEquals(BleConfigurationHandlers.CasioEqb500FindMeHandler.class, handlerFor("CASIO EQB-500", ConnectType.FINDME));
        assertEquals(BleConfigurationHandlers.CasioEcb500Handler.class, handlerFor("CASIO EQB-510", ConnectType.NORMAL));
        assertEquals(BleConfigurationHandlers.QW5519Handler.class, handlerFor("CASIO GST-B100", ConnectType.NORMAL));
        assertEquals(BleConfigurationHandlers.QW3459_5536Handler.class, handlerFor("CASIO GW-B5600", ConnectType.NORMAL));
        // QW5554Handler is a class of its own in this package, not one nested in
        // BleConfigurationHandlers.
        assertEquals(QW5554Handler.class, handlerFor("CASIO GBA-800", ConnectType.NORMAL));
        assertEquals(BleConfigurationHandlers.QW5603Handler.class, handlerFor("CASIO OCW-B1400", ConnectType.NORMAL));
    }

    @Test
    public void onlyTheWatchsTimeRequestEndsTheWaitForItsNotification() {
        service = new WatchPhone().start().service;
        BluetoothDevice device = service.mBluetoothAdapter.getRemoteDevice("C0:00:00:00:01:F0");
        BleConfiguration configuration = new BleConfiguration(service, true, true, false, ConnectType.NORMAL,
                service.getWatchInfo(device, "CASIO GB-5600B"), null);
        // The listener reaches the handler through the configuration, so mHandler must be set
        // before the listener is built and notified.
        configuration.mHandler = BleConfigurationHandlers.createHandler(configuration.mDeviceType, ConnectType.NORMAL,
                Looper.getMainLooper(), configuration);
        BleConfigurationVirtualServerListener listener = new BleConfigurationVirtualServerListener(configuration);
        // the settings are written and the no-response timeout waits for the watch's request
        configuration.mHandler.setNoResponseFailedMessage(BleConfigurationHandlers.TIMEOUT_RESPONSE_TIME);
        // the watch asks for the local time information (request 2): the timeout stays armed
        listener.onChangedCasioANotWReqNot(2, (byte) 2);
        assertTrue(configuration.mHandler.hasMessages(ConfigurationHandlerBase.MSG_FAILED));
        // Request 2 leaves the failure cause at NO_RESPONSE as well as leaving the timeout queued.
        assertEquals(BleConfiguration.FailureCause.NO_RESPONSE, configuration.mFailureCause);
        // the watch asks for the current time (request 1): the wait ends
        listener.onChangedCasioANotWReqNot(2, (byte) 1);
        // Only request 1 removes the pending MSG_FAILED.
        assertFalse(configuration.mHandler.hasMessages(ConfigurationHandlerBase.MSG_FAILED));
        // Clears whatever is still queued for this handler on the main looper, so nothing from
        // this configuration runs after the test.
        configuration.mHandler.removeCallbacksAndMessages(null);
    }
}
