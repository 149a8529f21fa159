/*
 * Robolectric test of serial and warranty lookup for a paired watch through the GATT client
 * service. It saves a watch with a module id, points the singleton config's server URL at a local
 * WatchSerialServer, and requests the serial three times: once for a known watch, once after the
 * server forgets it, and once with no server answering. Each request is asynchronous, and the
 * request helper waits for the callback while it drives the main looper.
 */
package com.dradania.casiolib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.util.WatchSerialGetter.GetSerialResponse;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.WatchSerialServer;

@RunWith(RobolectricTestRunner.class)
public class WatchSerialGetterTest {
    @Test
    public void getsTheSerialAndWarrantyOfAPairedWatchAndSavesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The singleton must be initialised before the service is built, because the service works
        // through it.
        CasioLib.getInstance().init(app, CasioLibConfig.load(app));
        // Robolectric builds the service and runs create, as the system would.
        GattClientService service = Robolectric.buildService(GattClientService.class).create().get();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:88");
        // The shadow device gets its name before the service builds a WatchInfo from it.
        shadowOf(device).setName("CASIO MRG-B1000");
        WatchInfo watch = service.getWatchInfo(device);
        // The fake server keys its watches by this module id, and saveWatchInfo stores it so the
        // lookup can send it.
        watch.setModuleId("M-1");
        service.saveWatchInfo(watch);
        // try-with-resources stops the local server when the test ends, even on failure.
        try (WatchSerialServer server = new WatchSerialServer()) {
            server.watches.put("M-1", new WatchSerialServer.Watch("SN-123", "MRG-B1000D-1A", "2024-05-01", "24"));
            // Requests go to whatever URL the shared config holds at the moment of the request.
            CasioLib.getInstance().getConfig().mServerUrl = server.getUrl();

            GetSerialResponse response = request(service, device);
            // mGetSerial is what the server answered, and mSavedSerial is what was stored
            // afterwards.
            assertEquals("SN-123", response.mGetSerial);
            assertEquals("SN-123", response.mSavedSerial);
            assertEquals("MRG-B1000D-1A", response.mModelNameGlobal);
            assertEquals("2024-05-01", response.mWarrantyStartDate);
            assertEquals("24", response.mWarrantyPeriod);
            // The service's list of watches is read back from the database after each save.
            WatchInfo saved = service.getWatchInfo(device);
            assertEquals("SN-123", saved.getSerial());
            assertEquals("24", saved.getWarrantyPeriod());

            // A watch the service does not know: "NG" is kept as its serial, the rest cleared.
            server.watches.clear();
            response = request(service, device);
            // Model name and warranty come back null for the unknown watch.
            assertEquals("NG", response.mSavedSerial);
            assertNull(response.mModelNameGlobal);

            // No answer: the stored values come back.
            CasioLib.getInstance().getConfig().mServerUrl = "http://127.0.0.1:1";
            // mGetSerial is null because nothing was received, while mSavedSerial is still the
            // "NG" stored in the round before.
            response = request(service, device);
            assertNull(response.mGetSerial);
            assertEquals("NG", response.mSavedSerial);
        }
    }

    /**
     * Starts a request and waits up to 10 s for its callback. The AtomicReference makes a result
     * set on another thread visible here. Each pass runs the tasks posted to the main looper,
     * which may hold the callback, then sleeps 10 ms, and the test fails with "timed out" once the
     * deadline passes.
     */
    private static GetSerialResponse request(GattClientService service, BluetoothDevice device) throws Exception {
        AtomicReference<GetSerialResponse> result = new AtomicReference<>();
        service.getWatchSerialGetter().request(device, result::set);
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }
}
