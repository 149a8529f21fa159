/*
 * Drives the air-data and CEP check services under Robolectric against an AirDataServer that
 * serves the files put writes into the temporary folder, under paths that begin with a host name.
 * Each test writes the server's files and points the library's configured server URL at the
 * server. It then runs a service by taking the start the library queued and handing it to
 * Robolectric. Results arrive over time, so waitFor polls the library's prefs while idling the
 * main looper. The CasioLib singleton, initialised before each test, and its prefs carry state
 * from a service run to the assertions.
 */
package com.dradania.casiolib.airdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.dradania.casiolib.airdata.cep.CEPData;
import com.dradania.casiolib.airdata.cep.CEPServerCheckService;
import com.dradania.casiolib.airdata.dstinfo.DstIdVersion;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.AirDataServer;

@RunWith(RobolectricTestRunner.class)
public class ServerCheckServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void initialise() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts from a library initialised against the Robolectric application; the
        // services' results are read back through its prefs and accessors.
        CasioLib.getInstance().init(app, CasioLibConfig.load(app));
    }

    @Test
    public void downloadsNewerDataAndKeepsItWhenAChecksumIsWrong() throws Exception {
        // The check fetches DST ID files for the paired watch's device type, which the asserts
        // below tie to the DS5501 files that putDstId writes.
        pair("CASIO MRG-B1000", "11:22:33:44:55:66");
        CasioLibPrefs.setAirDataAutoDownloadEnabled(app, true);
        // The DST rules stay at the preset's version; the leap second and the watch's DST IDs are newer.
        put("dst.airdata.example/dstrule/dst_version.txt", "1,1,1\n1,1,1\n");
        // Both lines of a version file start with the app version, 2 here; DstRulesTest shows that
        // the checker refuses a file whose lines disagree.
        put("dst.airdata.example/leapsecond/leapsecond-version.txt", "2,3\n2,1.1\n");
        // The two lines are identical, which LeapSecond.checkFile requires, and the fields are
        // read as hex, so the 25 becomes the 0x25 asserted below.
        put("dst.airdata.example/leapsecond/leapsecond.txt", "25,25,2026,6,30\n25,25,2026,6,30\n");
        // Setting and data are both "DST-1", so the MD5 named in the setting matches the served
        // data and version 2 is installed.
        putDstId(2, "DST-1", "DST-1");
        try (AirDataServer server = new AirDataServer(folder.getRoot())) {
            // Replaces the configured server URL; the last part of the test overwrites it again.
            CasioLib.getInstance().getConfig().mServerUrl = server.getUrl();
            // CasioLib.init asked for the schedule check: the first one goes to the server at once.
            start(ServerCheckService.class);
            // The last access time is 0 in a fresh run; a positive value shows the first check has
            // finished.
            waitFor(() -> CasioLibPrefs.getAirDataServerLastAccessTime(app) > 0);

            assertEquals(2, CasioLib.getInstance().getAirData().getDstInfo().getLeapSecondVersion().getAppVersion());
            assertEquals(0x25, CasioLib.getInstance().getAirData().getDstInfo().getLeapSecond().getCurrentLeapSecond());
            assertEquals(2, DstIdVersion.load(app, DeviceType.MRG_B1000).getAppVersion());
            File dstId = AirDataConfig.DstInfoFiles.DstId.getLocalDir(app, false, DeviceType.MRG_B1000);
            assertArrayEquals("DST-1".getBytes(), Files.readAllBytes(new File(dstId, "DS5501-dst.bin").toPath()));
            assertTrue(CasioLibPrefs.getAirDataServerAccessTime(app) > 0);
            // The check schedules its next run with AlarmManager and stores the same trigger time
            // in prefs.
            long next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
            assertEquals(next, CasioLibPrefs.getAirDataServerNextAccessTime(app));

            // A newer version whose data does not match the setting's MD5: the installed files stay.
            putDstId(3, "DST-1", "DST-2");
            // Queues a new start of the check service; each run needs its own start, which start
            // below takes from the queue.
            ServerCheckService.startCheckAccess(app);
            start(ServerCheckService.class);
            waitFor(() -> CasioLibPrefs.getAirDataServerAccessFailedCount(app) == 1);
            assertEquals(2, DstIdVersion.load(app, DeviceType.MRG_B1000).getAppVersion());
            assertArrayEquals("DST-1".getBytes(), Files.readAllBytes(new File(dstId, "DS5501-dst.bin").toPath()));

            // A server that is gone fails the same way and leaves the files too.
            CasioLib.getInstance().getConfig().mServerUrl = "http://127.0.0.1:1";
            ServerCheckService.startCheckAccess(app);
            start(ServerCheckService.class);
            waitFor(() -> CasioLibPrefs.getAirDataServerAccessFailedCount(app) == 2);
            // The leap second downloaded by the first run is kept as well.
            assertEquals(2, CasioLib.getInstance().getAirData().getDstInfo().getLeapSecondVersion().getAppVersion());
            assertEquals(2, DstIdVersion.load(app, DeviceType.MRG_B1000).getAppVersion());
        }
    }

    @Test
    public void cepDataIsFetchedWithAnAccessTicketWhenItsAlarmFires() throws Exception {
        pair("CASIO GPR-B1000", "11:22:33:44:55:77");
        put("assist-server.example/sngs/sv/api.getAssistTextWatch", "{\"text\":\"assist\"}");
        try (AirDataServer server = new AirDataServer(folder.getRoot())) {
            CasioLib.getInstance().getConfig().mServerUrl = server.getUrl();
            // The first check only schedules the access; the alarm starts it.
            start(CEPServerCheckService.class);
            // The PendingIntent of the alarm that CEPServerCheckService scheduled carries the
            // start intent for the access run; the saved intent is started directly instead of
            // letting the alarm fire.
            Intent access = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                    .getNextScheduledAlarm().operation).getSavedIntent();
            start(CEPServerCheckService.class, access);
            waitFor(() -> CasioLibPrefs.getCEPDataServerLastAccessTime(app) > 0);
            // The CEP JSON file holds the server's response body exactly.
            assertEquals("{\"text\":\"assist\"}",
                    new String(Files.readAllBytes(CEPData.getCEPJsonFile(app).toPath()), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aTimeChangeReschedulesTheCheckFromTheLastAccess() {
        // One hour ago, so the expected trigger is 23 hours from now; counting from the present
        // would give 24.
        long lastAccess = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1);
        CasioLibPrefs.setAirDataServerLastAccessTime(app, lastAccess);
        // Drops the starts queued by initialisation, so the next ServerCheckService start found is
        // the one the broadcast asks for.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // Runs the broadcast's receivers on the main looper; they queue the check start taken
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        start(ServerCheckService.class);
        long next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
        // The next check falls one day after the last access: lastAccess + 86,400,000 ms.
        assertEquals(lastAccess + TimeUnit.DAYS.toMillis(1), next);
    }

    private void pair(String name, String address) {
        WatchInfo watch = new WatchInfo(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), name);
        CasioLib.getInstance().getDBHelper().insertOrUpdatePairedWatchInfo(watch);
    }

    /** The watch's DST ID files: version, setting naming the data with the MD5 of dataInSetting, data. */
    private void putDstId(int version, String dataInSetting, String data) throws Exception {
        // Formats the 16-byte digest as 32 hex digits; signum 1 keeps the BigInteger positive and
        // %032x restores leading zeros, so a digest starting with 0x0A still yields "0a…".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(dataInSetting.getBytes())));
        // The data line names DS5501-dst.bin with the MD5 of dataInSetting, which the check
        // compares against the bytes served as data.
        String line = "DS5501-dst.bin," + md5 + ",0x5,0x0,0x0,0x1\n";
        put("dst.airdata.example/dstid-5501/DS5501-version.txt", version + ",3\n" + version + ",1.1\n");
        put("dst.airdata.example/dstid-5501/DS5501-setting.txt", "14," + md5 + ",0x5,0x0,0x0,0x1\n" + line);
        put("dst.airdata.example/dstid-5501/DS5501-dst.bin", data);
    }

    private void put(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        // Creates the host and directory levels of the server path.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the service as Android does for the next start asked for it. */
    private void start(Class<? extends Service> service) {
        Intent intent;
        // Starts of other services queued ahead of this one are discarded, not run.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        start(service, intent);
    }

    private static <T extends Service> void start(Class<T> service, Intent intent) {
        // Follows Android's lifecycle: onCreate, then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten-second deadline; each round idles the main looper so work posted there runs, then
        // sleeps 10 ms to let other work advance.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
