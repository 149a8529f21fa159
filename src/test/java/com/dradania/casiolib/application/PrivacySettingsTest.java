/*
 * Checks that withdrawing the mandatory privacy consent deletes the watch's record on the serial
 * server first, and only then deletes local data. On success the paired-watch tables, their
 * history and the downloaded air-data files are cleared. When the server cannot be reached, the
 * call reports failure and the consent and local data stay as they were. A local WatchSerialServer
 * stands in for the server, keyed by module ID.
 */
package com.dradania.casiolib.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.util.CasioLibPrefs;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.WatchSerialServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {
    @Test
    public void turningTheMandatoryChoiceOffDeletesServerDataThenLocalData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // init() must run before the database and config below can be used.
        CasioLib.getInstance().init(app, CasioLibConfig.load(app));
        // The library keeps its database from an earlier start in this process.
        CasioLib.getInstance().deleteDBData();
        // The settings calls need a service instance, and Robolectric creates one without binding.
        GattClientService service = Robolectric.buildService(GattClientService.class).create().get();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:99");
        shadowOf(device).setName("CASIO MRG-B1000");
        WatchInfo watch = service.getWatchInfo(device);
        // This module ID is the key the server entry below is stored under, so the deletion can
        // find it.
        watch.setModuleId("M-2");
        service.saveWatchInfo(watch);
        // The leapsecond file sits under the app's airdata folder, and its removal later shows
        // that local air data was wiped.
        File airData = new File(app.getFilesDir(), "airdata/dstinfo/leapsecond/leapsecond.txt");
        airData.getParentFile().mkdirs();
        assertTrue(airData.createNewFile());
        PrivacySettings.Settings settings = PrivacySettings.getSettings(app);
        settings.mMandatory = true;
        settings.mOptionGoogleAnalytics = true;
        // Consent must first be given and stored so that turning it off has something to withdraw.
        assertTrue(set(service, settings));
        assertTrue(PrivacySettings.isEnableSendAWSAnalytics(app));

        try (WatchSerialServer server = new WatchSerialServer()) {
            server.watches.put("M-2", new WatchSerialServer.Watch("SN-2", "MRG-B1000", "2024-05-01", "24"));
            settings.mMandatory = false;

            // The service cannot be reached: nothing is deleted and the choice stays.
            CasioLib.getInstance().getConfig().mServerUrl = "http://127.0.0.1:1";
            assertFalse(set(service, settings));
            assertTrue(PrivacySettings.getSettings(app).mMandatory);
            // The paired watch saved above is still there, which shows the local delete did not
            // run before the server step.
            assertEquals(1, CasioLib.getInstance().getDBHelper().getPairedWatchInfoList().size());

            CasioLib.getInstance().getConfig().mServerUrl = server.getUrl();
            assertTrue(set(service, settings));
            // The server entry is gone, so the server delete ran and succeeded before the local
            // data was cleared.
            assertFalse(server.watches.containsKey("M-2"));
            assertTrue(CasioLib.getInstance().getDBHelper().getPairedWatchInfoList().isEmpty());
            assertTrue(CasioLib.getInstance().getDBHelper().getPairedWatchHistoryInfoList().isEmpty());
            assertFalse(airData.exists());
            assertFalse(PrivacySettings.getSettings(app).mMandatory);
        }
    }

    /**
     * Blocks until setSettings reports its result through the callback and returns that result.
     */
    private static boolean set(GattClientService service, PrivacySettings.Settings settings) throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        PrivacySettings.setSettings(service, settings, result::set);
        long end = System.currentTimeMillis() + 10000;
        // A null value means the callback has not run yet, so the loop keeps waiting.
        while (result.get() == null) {
            // The wait fails after about 10 seconds instead of hanging the test.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks posted to the main looper, since under Robolectric they run only when
            // the test idles it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }
}
