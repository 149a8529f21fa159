/*
 * Robolectric tests of the library's storage, run against the CasioLib singleton's database
 * helper. They cover paired watches with their connection and pairing history, photos, lap times,
 * and mail accounts whose passwords are encrypted. They also cover preferences that the config
 * limits, watch data files saved under fresh names, and a wipe followed by a reopen. Before each
 * test, initialise sets up the singleton with the test application and its loaded config, and then
 * fetches the helper that the tests share through db.
 */
package com.dradania.casiolib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.database.Cursor;
import android.os.Environment;
import android.provider.Settings;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.application.LaptimeInfo;
import com.dradania.casiolib.application.MailAccountInfo;
import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo.GtsTime;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CasioLibStorageTest {
    /**
     * The test application; initialise assigns it before each test.
     */
    private Application app;
    /**
     * The helper taken from the singleton after init, so it belongs to this run's application.
     */
    private CasioLibDBHelper db;

    @Before
    public void initialise() {
        app = RuntimeEnvironment.getApplication();
        // init runs before getDBHelper and gets the config loaded from the same application.
        CasioLib.getInstance().init(app, CasioLibConfig.load(app));
        db = CasioLib.getInstance().getDBHelper();
    }

    @Test
    public void keepsWatchesTheirHistoryLapTimesPhotosAndMailAccounts() {
        // The watch wraps a Bluetooth device built from a fixed address, and find matches watches
        // by that device.
        WatchInfo watch = new WatchInfo(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("22:33:44:55:66:77"), "CASIO GBA-800");
        watch.setModuleId("M-3");
        // The helper reports success with true, and the next assert shows that saving also marks
        // the watch as paired.
        assertTrue(db.insertOrUpdatePairedWatchInfo(watch));
        assertTrue(watch.isPaired());
        assertEquals("M-3", find(db.getPairedWatchInfoList(), watch).getModuleId());
        // The record carries a GPS time of 1000 and a DST offset of 60 minutes, and the asserts
        // below read both back.
        db.insertConnectionHistory(watch, new WatchInfo.ConnectionHistory(
                new GtsTime(GtsTime.TimeProvider.GPS, 1000L, 5L), 1, 540, 60, WatchInfo.TzProvider.TZ_LIB));
        // The helper returns a raw list, so its element is cast.
        WatchInfo.ConnectionHistory history = (WatchInfo.ConnectionHistory) db.getConnectionHistoryList(watch).get(0);
        assertEquals(1000L, history.getGtsTime().getTime());
        assertEquals(60, history.getDstOffsetInMinute());
        // Unpairing drops the watch and its connection history; the pairing history stays.
        db.deletePairedWatch(watch);
        // find gives null when no paired watch has this device, which shows the row was removed.
        assertEquals(null, find(db.getPairedWatchInfoList(), watch));
        assertTrue(db.getConnectionHistoryList(watch).isEmpty());
        // The pairing history still holds the module id set before the watch was unpaired.
        assertEquals("M-3", find(db.getPairedWatchHistoryInfoList(), watch).getModuleId());

        // insertPhoto returns the id that getPhoto takes to return the same bytes.
        long photo = db.insertPhoto(new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, db.getPhoto(photo));
        // Time bytes for a GBA_800 lap; the list entry read back at the end must format them as
        // the date and time asserted.
        LaptimeInfo lap = new LaptimeInfo(DeviceType.GBA_800, new byte[] {0x24, 0x05, 0x01, 0x10, 0x20, 0x30}, false);
        lap.setPhotoId(photo);
        assertTrue(db.insertLaptimeInfo(lap));
        // A second insert of the same lap returns false, so it is not stored twice.
        assertFalse("the same device type and time are stored once", db.insertLaptimeInfo(lap));
        List laps = db.getLaptimeInfoList(DeviceType.GBA_800);
        // The test takes the list's last entry as the lap it just inserted.
        assertEquals("2024/05/01 10:20:30", ((LaptimeInfo) laps.get(laps.size() - 1)).getTime());

        // Mail passwords are stored encrypted with the device's id as key and read back in the clear.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d4e8b706");
        MailAccountInfo mail = new MailAccountInfo();
        mail.setAddress("user@mail.test");
        mail.setAccountName("user");
        mail.setAccountPassword("secret");
        mail.setServerName("127.0.0.1");
        db.insertOrUpdateMailAccountInfo(mail);
        // The helper decrypts on read, so the clear password comes back.
        assertEquals("secret", db.getMailAccountInfo("user@mail.test").getAccountPassword());
        // A raw query skips the helper to see the stored column, and try-with-resources closes the
        // cursor.
        try (Cursor stored = db.getReadableDatabase().rawQuery(
                "SELECT account_password FROM mail_account WHERE address=?", new String[] {"user@mail.test"})) {
            assertTrue(stored.moveToFirst());
            // The stored blob, read as text, differs from the password, so it was not kept in the
            // clear.
            assertNotEquals("secret", new String(stored.getBlob(0)));
        }
    }

    @Test
    public void preferencesFollowTheConfigAndWatchDataIsSavedUnderNewNames() {
        // Defaults come from the config; the test server needs the config's permission.
        assertFalse(CasioLibPrefs.isAirDataAutoDownloadEnabled(app));
        // The setter and getter round-trip when the config allows it.
        CasioLibPrefs.setAirDataAutoDownloadEnabled(app, true);
        assertTrue(CasioLibPrefs.isAirDataAutoDownloadEnabled(app));
        CasioLibPrefs.setUseAirDataTestServer(app, true);
        // The flag reads false even after being set to true, because the loaded config does not
        // grant the test server.
        assertFalse(CasioLibPrefs.isUseAirDataTestServer(app));

        // The library's folder on the external storage, as its SD-card log makes it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), CasioLib.FOLDER_NAME).mkdirs());
        // Each save returns a generated name; two ALTITUDE saves for the same device give
        // different names that start with "altitude_".
        String first = WatchDataManager.saveNewTextData(app, new byte[] {1, (byte) 0xFF}, DeviceType.GPR_B1000,
                WatchDataManager.WatchDataType.ALTITUDE);
        String second = WatchDataManager.saveNewTextData(app, new byte[] {2}, DeviceType.GPR_B1000,
                WatchDataManager.WatchDataType.ALTITUDE);
        assertTrue(first.startsWith("altitude_"));
        assertNotEquals(first, second);
        // The record found by name and type carries the device type and a file path whose bytes
        // equal those first saved.
        WatchDataManager.WatchDataInfo info = db.getWatchDataInfo(first, WatchDataManager.WatchDataType.ALTITUDE);
        assertEquals(DeviceType.GPR_B1000, info.getDeviceType());
        assertArrayEquals(new byte[] {1, (byte) 0xFF}, WatchDataManager.loadFromFilePath(info.getFilePath()));
    }

    @Test
    public void whatIsSavedAfterTheWipeIsKept() {
        // A separate helper on the same application, not the singleton's, so the wipe and the
        // reopen act on it alone.
        CasioLibDBHelper helper = new CasioLibDBHelper(app);
        helper.insertPhoto(new byte[] {1});
        helper.deleteAllData();
        long photo = helper.insertPhoto(new byte[] {4, 5});
        // The next start opens the database file afresh.
        assertArrayEquals(new byte[] {4, 5}, new CasioLibDBHelper(app).getPhoto(photo));
    }

    /**
     * Scans in order and returns the first watch whose device equals the given one, or null. Every
     * element is cast to WatchInfo, so the list must hold nothing else.
     */
    private static WatchInfo find(List<?> watches, WatchInfo watch) {
        for (Object each : watches) {
            if (((WatchInfo) each).getDevice().equals(watch.getDevice())) return (WatchInfo) each;
        }
        return null;
    }
}
