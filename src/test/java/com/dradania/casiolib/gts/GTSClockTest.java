/*
 * Exercises global time sync: the clock offset from SNTP answers, the time zone from a location
 * fix, updates triggered by airplane mode and by a return to the mobile network, logging and the
 * periodic upload of the logs, the GPS fallback, and the fallback to the device clock. serveNtp
 * points each of the library's SNTP host names, through preferences, at a local server with a
 * chosen stratum and offset, or at a silent socket. The service is built with Robolectric's
 * ServiceController, and deliverCommand hands it the command the receivers queued. idleUntil moves
 * the main looper's clock along with the real one, because the answers are timed against both. The
 * tests read the results from the TimeCorrectInfo singleton.
 */
package com.dradania.casiolib.gts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import server.SntpServer;

@RunWith(RobolectricTestRunner.class)
public class GTSClockTest {
    /**
     * The zone is saved so that tearDown can restore the default zone that the first test changes.
     */
    private final TimeZone defaultTimeZone = TimeZone.getDefault();
    /**
     * The servers and silent sockets that serveNtp opens are held here so that tearDown can close
     * every one of them after each test.
     */
    private final List<SntpServer> servers = new ArrayList<>();
    private final List<DatagramSocket> silents = new ArrayList<>();

    /** The phone's time settings, which Robolectric leaves unset (a phone always has them). */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Automatic time is on and automatic zone is off, so only a test that turns the zone on
        // gets a zone update from location.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultTimeZone);
        for (SntpServer server : servers) server.close();
        for (DatagramSocket silent : silents) silent.close();
    }

    /**
     * Idles the main looper until done, moving Android's elapsed-time clock on with this machine's
     * clock (the SNTP answers are measured against both).
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop sleeps 10 ms of real time, then idles the looper by the real time passed since
        // the last step. For example, a sleep that actually took 12 ms moves the looper 12 ms.
        long start = System.currentTimeMillis();
        long moved = 0;
        // The loop gives up once 5000 ms have been moved, without failing; each caller makes its
        // own assertion afterwards.
        while (!done.getAsBoolean() && moved < 5000) {
            Thread.sleep(10);
            // The step is the real time elapsed since the start, less what has already been moved,
            // so no time is counted twice.
            long step = System.currentTimeMillis() - start - moved;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            moved += step;
        }
    }

    /** Runs the offset stage alone and waits for its result. */
    private static Result updateOffset(Context context) throws Exception {
        // The singleton is reset so that an offset left by an earlier update cannot satisfy the
        // checks.
        TimeCorrectInfo.getInstance().reset(false);
        // A one-element array lets the anonymous listener store its result, since it can only
        // capture effectively final locals.
        final Result[] loaded = new Result[1];
        TimeCorrectInfoUpdater updater = new TimeCorrectInfoUpdater(context);
        updater.updateRequestForOSTimeOffset(new TimeCorrectInfoUpdater.IOnLoadListener() {
            @Override
            public GTSClock.UpdateReason getUpdateReason() {
                return GTSClock.UpdateReason.INTERVAL_TIMER;
            }

            @Override
            public void onLoad(Result result) {
                loaded[0] = result;
            }

            @Override
            public void onSkipped() {
            }
        }, new Handler(), new Result(GTSClock.UpdateReason.INTERVAL_TIMER));
        idleUntil(() -> loaded[0] != null);
        updater.close();
        return loaded[0];
    }

    /** Points each of the library's SNTP host names at a local server answering with the given stratum and offset. */
    private void serveNtp(Context context, int[] strata, long... offsets) throws Exception {
        // There is one address per NtpServer constant, in enum order, and strata and offsets are
        // indexed the same way, so both arrays need an entry for each constant.
        NtpServer[] names = NtpServer.values();
        for (int i = 0; i < names.length; i++) {
            String address;
            // A negative stratum binds a loopback socket that never replies, so the request to it
            // can only time out.
            if (strata[i] < 0) {
                DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                silents.add(silent);
                address = "127.0.0.1:" + silent.getLocalPort();
            } else {
                SntpServer server = new SntpServer(offsets[i], strata[i]);
                servers.add(server);
                address = server.getAddress();
            }
            // The address is stored under server_address_ plus the host's URL, and commit writes
            // it at once, before any update reads it.
            CasioLibPrefs.getSharedPreferences(context).edit()
                    .putString("server_address_" + names[i].getUrl(), address).commit();
        }
    }

    /** Creates the library's service as the host has it and turns time correction on. */
    private static ServiceController<GattClientService> startGts(Application app) {
        CasioLib.getInstance().init(app, CasioLibConfig.load(app));
        ServiceController<GattClientService> controller = Robolectric.buildService(GattClientService.class).create();
        controller.get().setGlobalTimeSyncEnabled(true);
        // Idling runs the work that enabling sync posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Starts the service with the next command the receivers sent it, as Android does. */
    private static void deliverCommand(Application app, ServiceController<GattClientService> controller) {
        // Started-service intents are skipped until a GTS command turns up. If the queue runs out
        // first, getAction on the null intent throws and the test fails.
        Intent command;
        do {
            command = shadowOf(app).getNextStartedService();
        } while (!GattClientService.ACTION_GTS_COMMAND.equals(command.getAction()));
        // The command is delivered with flags 0 and start id 1.
        controller.withIntent(command).startCommand(0, 1);
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with both the wall clock and elapsed time at creation, so it is fresh
        // only at the moment it is made.
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    @Test
    public void initialUpdateTakesTimeZoneFromTheFixAndOffsetFromTheNtpServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // Automatic zone is on, so the zone is taken from the simulated fix.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The four servers answer with offsets of 4000, 4300, 4600 and 90000 ms.
        serveNtp(app, new int[] {2, 2, 2, 2}, 4000, 4300, 4600, 90000);
        // the time zone is looked up from a location once 10 minutes have passed since start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix(LocationManager.GPS_PROVIDER, 40.71, -74.01));

        ServiceController<GattClientService> controller = startGts(app);
        deliverCommand(app, controller);
        // The test first waits for the offset's realtime stamp to be set, then idles to finish any
        // work still posted.
        idleUntil(() -> TimeCorrectInfo.getInstance().getOSTimeOffsetRealtime() != 0);
        shadowOf(Looper.getMainLooper()).idle();

        TimeCorrectInfo info = TimeCorrectInfo.getInstance();
        assertFalse(info.isTzDSTUpdateFailed());
        // The zone is -300 minutes, UTC-5, with a 60-minute daylight saving difference.
        assertEquals(-300, info.getCityInfo().getTimeZone(null));
        assertEquals(60, info.getCityInfo().getDstDiff(null));
        // sorted by offset, the middle two answers (4300, 4600) are compared; the outliers are not taken
        long offset = info.getOSTimeOffset();
        // The window around the two middle answers allows for the measured round trip.
        assertTrue("offset " + offset, offset > 4200 && offset < 4700);
        assertFalse(info.isOSTimeOffsetFailed());
    }

    @Test
    public void airplaneModeOffAndReturnToTheMobileNetworkUpdateTheCorrection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serveNtp(app, new int[] {2, 2, 2, 2}, 700, 700, 700, 700);
        // the service reads as connecting for 8 s after the phone starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile network is first marked disconnected, so that the later connected state
        // counts as a return to it.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        ServiceController<GattClientService> controller = startGts(app);
        while (shadowOf(app).getNextStartedService() != null) {
            // the initial request is not run here
        }

        // The broadcast reports that airplane mode was turned off.
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
        shadowOf(Looper.getMainLooper()).idle();
        deliverCommand(app, controller);
        idleUntil(() -> TimeCorrectInfo.getInstance().getOSTimeOffsetRealtime() != 0);
        long offset = TimeCorrectInfo.getInstance().getOSTimeOffset();
        // All four servers answer 700, so the offset must fall within 100 ms of it.
        assertTrue("offset " + offset, offset > 600 && offset < 800);

        // back inside the mobile network, 30 minutes later: the offset is taken again
        servers.forEach(SntpServer::close);
        serveNtp(app, new int[] {2, 2, 2, 2}, -900, -900, -900, -900);
        // The clock is moved past 30 minutes before the network comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkType", ConnectivityManager.TYPE_MOBILE));
        shadowOf(Looper.getMainLooper()).idle();
        deliverCommand(app, controller);
        // The wait is on the offset turning negative, since the realtime stamp is already set by
        // the first update.
        idleUntil(() -> TimeCorrectInfo.getInstance().getOSTimeOffset() < 0);
        offset = TimeCorrectInfo.getInstance().getOSTimeOffset();
        assertTrue("offset " + offset, offset > -1000 && offset < -800);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachUpdateIsLoggedAndThePeriodicTaskSendsTheLogsToTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A Firebase app is initialised only if none exists yet, because initialising the default
        // app a second time throws.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("project").build());
        CasioLibPrefs.setEnablePrivacySettingMandatory(app, true);
        Field values = FirebaseDatabase.class.getDeclaredField("mValues");
        values.setAccessible(true);
        Map<String, Object> stored = (Map<String, Object>) values.get(FirebaseDatabase.getInstance());
        // The database's value map is cleared so that only this test's uploads are counted.
        stored.clear();
        serveNtp(app, new int[] {2, 2, 2, 2}, 700, 700, 700, 700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // the library with Firebase on, as the app's config may have it
        CasioLibConfig config = CasioLibConfig.load(app);
        // mUseFirebase is forced on in the loaded config before the library is initialised with
        // it.
        Field useFirebase = CasioLibConfig.class.getField("mUseFirebase");
        useFirebase.setAccessible(true);
        useFirebase.set(config, true);
        CasioLib.getInstance().init(app, config);
        CasioLibDBHelper db = CasioLib.getInstance().getDBHelper();
        // Deleting every log with an expiry below Long.MAX_VALUE clears all logs left over, so the
        // count of one below is this test's own.
        db.deleteAccurateTimeCollectLogExpired(Long.MAX_VALUE);
        ServiceController<GattClientService> controller = Robolectric.buildService(GattClientService.class).create();
        controller.get().setGlobalTimeSyncEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        // the remote config asks for logs older than 0 minutes
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("accurate_time_collect_send", 0L));
        while (shadowOf(app).getNextStartedService() != null) {
            // the initial request is not run here
        }
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
        shadowOf(Looper.getMainLooper()).idle();
        deliverCommand(app, controller);
        idleUntil(() -> !db.getAccurateTimeCollectLogList().isEmpty());
        // The single update writes exactly one log.
        assertEquals(1, db.getAccurateTimeCollectLogList().size());
        Thread.sleep(2);

        // the periodic task's alarm starts the service, which sends the logs and then deletes them
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only alarms whose saved intent has the type private/gts_log are fired.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("private/gts_log".equals(shadowOf(alarm.operation).getSavedIntent().getType())) alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Each started intent of that type is passed to the service with start id 2; other intents
        // are discarded.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if ("private/gts_log".equals(started.getType())) controller.withIntent(started).startCommand(0, 2);
        }
        idleUntil(() -> db.getAccurateTimeCollectLogList().isEmpty());
        assertTrue(db.getAccurateTimeCollectLogList().isEmpty());
        // Two entries are stored, the raw logs and the count under the matching index path.
        assertEquals(2, stored.size());
        String raw = stored.keySet().stream().filter(k -> k.startsWith("accurate_time/logs/raw/")).findFirst().get();
        assertEquals(1L, stored.get(raw.replace("/raw/", "/index/") + "/count"));
        AccurateTimeCollectLogItem item = (AccurateTimeCollectLogItem) ((AccurateTimeCollectLogValue) stored.get(raw)).logs.get(0);
        // All four servers answered, so four NTP records are logged.
        assertEquals(4, item.ntpDataListNum);
        // the phone's clock is 700 ms behind the servers
        assertTrue("offset " + item.osTimeOffset, item.osTimeOffset > -800 && item.osTimeOffset < -600);
    }

    @Test
    public void gpsClientMeasuresByGpsWhenTheNetworkGivesNoFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        final Location[] loaded = new Location[1];
        // a cached fix older than 10 minutes is not used
        Location stale = fix(LocationManager.NETWORK_PROVIDER, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        new GpsClient(app, new Handler(), GpsClient.UseType.OTHER).loadLocation(location -> loaded[0] = location, stale);
        // After 6 s no network fix has come and the stale one was refused, so nothing has been
        // delivered yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(loaded[0]);
        // A GPS fix delivered through the shadow reaches the callback once the looper idles.
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 35.68, 139.69));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(139.69, loaded[0].getLongitude(), 1e-9);
        assertEquals(LocationManager.GPS_PROVIDER, loaded[0].getProvider());
    }

    @Test
    public void silentServerIsSkippedAndFewerThanThreeAnswersLeaveTheOffsetFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // -1: a server that never answers
        serveNtp(app, new int[] {2, 2, 2, -1}, 1000, 1200, 1500, 0);
        Result result = updateOffset(app);
        // Only answers are listed; the silent server adds no entry.
        assertEquals(3, result.getDataList().size());
        long offset = TimeCorrectInfo.getInstance().getOSTimeOffset();
        assertTrue("offset " + offset, offset > 1100 && offset < 1300);
        assertFalse(TimeCorrectInfo.getInstance().isOSTimeOffsetFailed());

        // an unsynchronised server (stratum 16) is not counted either: two answers are too few
        serveNtp(app, new int[] {2, 16, -1, 2}, 1000, 1200, 0, 1500);
        result = updateOffset(app);
        assertEquals(2, result.getDataList().size());
        assertTrue(result.isOffsetUpdateFailed());
        assertEquals(0, TimeCorrectInfo.getInstance().getOSTimeOffset());
    }

    @Test
    public void correctedTimeFollowsNtpThenGpsAndFallsBackToTheDeviceClockAfterADay() {
        TimeCorrectInfo info = TimeCorrectInfo.getInstance();
        info.reset(false);
        long now = SystemClock.elapsedRealtime();
        // The NTP time of 1,000,000 is taken 500 ms ago, so the corrected time is 1,000,000 + 500
        // = 1,000,500; the 250 ms offset does not enter it.
        info.setNtpTimeAndReference(1_000_000L, now - 500);
        info.setOSTimeOffsetByNTP(250, now);
        assertEquals(1_000_500L, info.currentTimeMillis());
        assertEquals(TimeCorrectInfo.GtsTime.TimeProvider.NTP, info.currentTime().getTimeProvider());

        // The GPS time of 2,000,000 is taken 100 ms ago, so the time reads 2,000,100 and the
        // offset reads -40.
        info.setGpsTimeAndOffset(2_000_000L, -40, now - 100);
        info.setOSTimeOffsetByGps(now);
        assertEquals(2_000_100L, info.currentTimeMillis());
        assertEquals(-40, info.currentTime().getOffset());

        // a failed update keeps the last correction for a day, then the device clock is used
        info.setOSTimeOffsetFailed(true);
        // After 23 hours the failed flag still leaves GPS as the source; after 25 hours in total
        // the device clock takes over with an offset of 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23));
        assertEquals(TimeCorrectInfo.GtsTime.TimeProvider.GPS, info.currentTime().getTimeProvider());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(TimeCorrectInfo.GtsTime.TimeProvider.DEVICE, info.currentTime().getTimeProvider());
        assertEquals(0, info.currentTime().getOffset());
    }
}
