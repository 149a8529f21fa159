/*
 * Covers the library's telemetry outputs: the connection-log sender writing logs to the Firebase
 * database and then deleting them, the Firehose record built from watch analytics data, consent
 * gating and expiry cleanup of logs, Google Analytics hits, and CSV test-data loaders merged into
 * stored watch status. Firebase and Google Analytics state is read back by reflection: the map
 * behind FirebaseDatabase.getInstance() through stored(), and the tracker's sentHits list. A
 * sender is run by taking the start it queued, either through Robolectric's lifecycle
 * (startSender) or by calling onHandleIntent on the test thread (handle).
 */
package com.dradania.casiolib.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.amazonaws.auth.AWSCognitoIdentityProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.application.WatchInfo.StatusInfo;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    private Application app;

    /** The library started as the app starts it, its config naming a tracker and turning Firebase on. */
    @Before
    public void initialise() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A FirebaseApp can be set up only once per process, so later tests reuse the first one.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("project").build());
        CasioLibConfig config = CasioLibConfig.load(app);
        set(config, "mUseFirebase", true);
        set(config, "mGoogleAnalyticsTrackingId", "UA-1");
        // The config is changed before init, so the library starts with Firebase and the tracker
        // id in place.
        CasioLib.getInstance().init(app, config);
        // Mandatory consent is on; Google Analytics consent stays off until a test turns it on.
        CasioLibPrefs.setEnablePrivacySettingMandatory(app, true);
        // The library and the database stand-in keep their data from an earlier test in this process.
        CasioLib.getInstance().getDBHelper().deleteWatchConnectionCollectLogExpired(Long.MAX_VALUE);
        // Empties the database's value map so each test counts only its own writes.
        stored().clear();
    }

    @Test
    public void aConnectionLogIsSentToTheDatabaseWhenDueAndThenDeleted() throws Exception {
        // The remote config asks for logs older than 0 minutes.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("watch_connection_collect_send", 0L));
        WatchConnectionCollectLogInfo log = new WatchConnectionCollectLogInfo();
        log.mWatchId = "W-1";
        // Fills the log's fixed fields and saves it as LOG_TYPE_BT_ON, which is sent as log type
        // "1".
        log.setFixedValueAndSave(app, WatchConnectionCollectLogInfo.LOG_TYPE_BT_ON);
        // Puts at least 2 ms between the log's collect time and the send that follows.
        Thread.sleep(2);
        // Level 150 of scale 200 is sent as "75" percent, and the charging status as "1"; this
        // broadcast comes after the log was saved, yet its values appear in the item.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 150)
                .putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Delivers the battery broadcast to its receivers.
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the sender start the library queued.
        startSender();
        // The sender deletes the logs it uploaded, so an empty list means the upload finished.
        waitFor(() -> CasioLib.getInstance().getDBHelper().getWatchConnectionCollectLogList().isEmpty());

        Map<String, Object> stored = stored();
        // One raw entry holding the logs and one index count.
        assertEquals(2, stored.size());
        String raw = stored.keySet().stream().filter(k -> k.startsWith("watch_connection/logs/raw/")).findFirst().get();
        // The index key is the raw key with /raw/ replaced by /index/ and /count appended, e.g.
        // watch_connection/logs/raw/K gives watch_connection/logs/index/K/count.
        assertEquals(1L, stored.get(raw.replace("/raw/", "/index/") + "/count"));
        WatchConnectionCollectLogValue value = (WatchConnectionCollectLogValue) stored.get(raw);
        assertEquals(1, value.count);
        WatchConnectionCollectLogItem item = value.logs.get(0);
        assertEquals("W-1", item.watchId);
        assertEquals("75", item.batteryLevel);
        assertEquals("1", item.isBatteryCharging);
        assertEquals("1", item.logType);
        assertEquals(app.getPackageName(), item.appName);
    }

    @Test
    public void watchAnalyticsBecomeAFirehoseRecordOnlyWhenTheWatchGaveAllItsValues() throws Exception {
        set(CasioLib.getInstance().getConfig(), "mEnableAWSFirehose", true);
        // the identity Cognito gave an earlier run, kept in the SDK's store
        CognitoCachingCredentialsProvider cognito = new CognitoCachingCredentialsProvider(app,
                "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.AP_NORTHEAST_1);
        ((AWSCognitoIdentityProvider) cognito.getIdentityProvider()).identityChanged("ap-northeast-1:id");
        // SIM operator code, which the record carries as PLMN_country_smartphone.
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setSimOperator("44010");
        // Created but not started; only its WatchInfo lookup and its data sender are used.
        GattClientService service = Robolectric.buildService(GattClientService.class).create().get();
        WatchInfo watch = watch(service, "11:22:33:44:55:01");
        watch.setModuleId("5601");
        // home town: watch 0, DST on by hand, city 500; the watch's setting of city 500: -300 min, DST 60 min
        watch.getRemoteValueCache().put(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_DST_WATCH_STATE,
                new byte[] {0, 1, 1, 0, (byte) 0xF4, 1, 0, 0, 0, 0, 0, 0});
        // With the home town city from the state above, this setting gives ht_city_num 500 and
        // timezone_minute -300 + 60 = -240, since DST is on.
        watch.getRemoteValueCache().put(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_DST_SETTING,
                new byte[] {0, (byte) 0xF4, 1, (byte) 0xEC, 4, 0});
        // 241 bytes of 0xFF, of which only the first five are then set.
        byte[] data = new byte[241];
        Arrays.fill(data, (byte) 0xFF);
        // The hex digits of the first five bytes become last_connection_date: 24 12 17 10 30 gives
        // "2412171030".
        System.arraycopy(new byte[] {0x24, 0x12, 0x17, 0x10, 0x30}, 0, data, 0, 5);
        WatchGoogleAnalyticsInfo info = new WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer6(data);

        // a watch whose home town was not read is left out
        AWSWatchGoogleAnalyticsDataSender sender = service.getAWSWatchGoogleAnalyticsDataSender();
        // This second watch has no DST state cached, so its send writes no record; the single line
        // found below belongs to the first watch.
        sender.send(info, watch(service, "11:22:33:44:55:02").getDevice());
        sender.send(info, watch.getDevice());
        // no stream answers here: the record stays saved for the next submit
        File records = new File(service.getCacheDir(), "kinesis_records");
        // A trailing newline shows that a whole record was written.
        waitFor(() -> read(records).endsWith("\n"));
        String[] lines = read(records).split("\n");
        assertEquals(1, lines.length);
        assertTrue(lines[0].startsWith("app-to-log\t"));
        JSONObject record = new JSONObject(lines[0].substring(lines[0].indexOf('\t') + 1));
        assertEquals("2412171030", record.getString("last_connection_date"));
        assertEquals("5601", record.getString("module_id"));
        assertEquals("11:22:33:44:55:01", record.getString("identifier"));
        assertEquals("CASIO MRG-B1000", record.getString("model_name"));
        assertEquals("500", record.getString("ht_city_num"));
        assertEquals("-240", record.getString("timezone_minute"));
        assertEquals("44010", record.getString("PLMN_country_smartphone"));
        assertEquals(CasioLibPrefs.getFirstTimeBootDate(app), record.getString("first_time_boot_date"));
        // sent_date is the send time, so only its length of 14 is fixed.
        assertEquals(14, record.getString("sent_date").length());
    }

    @Test
    public void withoutConsentNothingIsSentAndCleanupDropsOnlyExpiredLogs() throws Exception {
        CasioLibPrefs.setEnablePrivacySettingMandatory(app, false);
        CasioLibDBHelper db = CasioLib.getInstance().getDBHelper();
        // Log ages are measured against TimeCorrectInfo's clock.
        long now = TimeCorrectInfo.getInstance().currentTimeMillis();
        insert(db, "W-OLD", now - TimeUnit.HOURS.toMillis(49));
        // One log is 49 hours old and one 47 hours old; the cleanup below drops the first and
        // keeps the second.
        insert(db, "W-NEW", now - TimeUnit.HOURS.toMillis(47));
        WatchConnectionCollectLogSenderService.startActionSend(app);
        // Runs the send on this thread, so the checks below see its whole effect.
        handle();
        assertTrue(stored().isEmpty());
        // Without consent the send uploads nothing and deletes nothing.
        assertEquals(2, db.getWatchConnectionCollectLogList().size());

        WatchConnectionCollectLogSenderService.startActionCleanup(app);
        handle();
        List<WatchConnectionCollectLogInfo> left = db.getWatchConnectionCollectLogList();
        assertEquals(1, left.size());
        // Only the 47-hour log survives cleanup.
        assertEquals("W-NEW", left.get(0).mWatchId);
    }

    @Test
    public void analyticsHitsFollowTheGoogleAnalyticsChoice() throws Exception {
        Analytics analytics = CasioLib.getInstance().getAnalytics();
        Field field = Analytics.class.getDeclaredField("mTracker");
        field.setAccessible(true);
        List<Map<String, String>> hits = ((Tracker) field.get(analytics)).sentHits;
        // Google Analytics consent is still off, so no hit is recorded.
        analytics.sendEventTracker(Analytics.Category.WATCH, Analytics.Action.CONNECT, "GPR-B1000");
        assertTrue(hits.isEmpty());

        CasioLibPrefs.setEnablePrivacySettingOptionGoogleAnalytics(app, true);
        // A null screen name records nothing: three calls leave two hits.
        analytics.sendScreenTracker((String) null);
        analytics.sendScreenTracker("top");
        analytics.sendEventTracker(Analytics.Category.CONNECTION_STATUS, "GPR-B1000", "21");
        assertEquals(2, hits.size());
        assertEquals("screenview", hits.get(0).get("t"));
        assertEquals("top", hits.get(0).get("cd"));
        assertEquals("connection_status", hits.get(1).get("ec"));
        assertEquals("GPR-B1000", hits.get(1).get("ea"));
        assertEquals("21", hits.get(1).get("el"));
        // The event carries the screen name from the previous call as cd, and the tracker id from
        // the config as tid.
        assertEquals("top", hits.get(1).get("cd"));
        assertEquals("UA-1", hits.get(1).get("tid"));
    }

    @Test
    public void testDataFilesAreLaidOverTheStoredWatchStatus() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:88");
        CasioLibDBHelper db = CasioLib.getInstance().getDBHelper();
        long now = TimeCorrectInfo.getInstance().currentTimeMillis();
        // Dates are StatusInfo day values; the list comes back newest first, with today at index
        // 0.
        int today = StatusInfo.getDateFromTime(now);
        int fiveDaysAgo = StatusInfo.getDateFromTime(now - TimeUnit.DAYS.toMillis(5));
        // A stored entry five days old, with charge power 3 and DA charge power 7.
        StatusInfo stored = new StatusInfo(fiveDaysAgo, 4);
        stored.setChargePower(3);
        stored.setChargePowerDa(7);
        db.insertOrUpdateWatchStatusList(device, Collections.singletonList(stored));
        // There is no test file yet, so load returns false.
        assertFalse(WatchStatusTestDataLoader.load(app, device));

        // Same days merge; a negative or unreadable day offset is skipped.
        write("watch_status_test.csv", "days,count,power\n0,2,50\n0,1,60\n-1,9,9\nx,1,1\n");
        assertTrue(WatchStatusTestDataLoader.load(app, device));
        List<StatusInfo> list = db.getWatchStatusList(device, 0, Integer.MAX_VALUE);
        // Today's entry from the file plus the stored five-day-old entry.
        assertEquals(2, list.size());
        assertEquals(today, list.get(0).getDate());
        // Same-day counts add up, 2 + 1 = 3; power takes the later row's 60.
        assertEquals(3, list.get(0).getSetTimeCount());
        assertEquals(60, list.get(0).getChargePower());
        // The stored day missing from the file gets count 0 and power -1, while its DA power of 7
        // is kept.
        assertEquals(0, list.get(1).getSetTimeCount());
        assertEquals(-1, list.get(1).getChargePower());
        assertEquals(7, list.get(1).getChargePowerDa());

        // Columns are days back, charge, peak, sleep, GPS count and hour/minute/second hand flags;
        // the empty minute field leaves that flag unset.
        write("digital_attention_test.csv", "days,charge,peak,sleep,gps,h,m,s\n5,80,90,300,4,1,,1\n");
        assertTrue(DigitalAttentionTestDataLoader.load(app, device));
        list = db.getWatchStatusList(device, 0, Integer.MAX_VALUE);
        // Index 1 is the day five days back.
        StatusInfo day = list.get(1);
        assertEquals(80, day.getChargePowerDa());
        assertEquals(90, day.getBatteryPeak());
        assertEquals(300, day.getSleepTime());
        assertEquals(4, day.getGpsTimePlaceGetCount());
        // h and s are 1 and m is empty, so only the hour and second flags are set.
        assertEquals(StatusInfo.HAND_HT_HOUR_FLAG | StatusInfo.HAND_HT_SECOND_FLAG, day.getAutoHandSetHands());
        // Today's charge power from the first file is untouched.
        assertEquals(60, list.get(0).getChargePower());
    }

    private static void set(CasioLibConfig config, String name, Object value) throws Exception {
        Field field = CasioLibConfig.class.getField(name);
        field.setAccessible(true);
        field.set(config, value);
    }

    private static void insert(CasioLibDBHelper db, String watchId, long collectTime) {
        WatchConnectionCollectLogInfo log = new WatchConnectionCollectLogInfo();
        log.mWatchId = watchId;
        log.setCollectTime(collectTime);
        // Fills the text fields with "1" before inserting.
        log.mCityNo = log.mOSVersion = log.mAppName = log.mAppVersion = "1";
        // The insert returns the new row id, which is positive on success.
        assertTrue(db.insertWatchConnectionCollectLog(log) > 0);
    }

    private static WatchInfo watch(GattClientService service, String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // The device name set here is the one the record carries as model_name.
        shadowOf(device).setName("CASIO MRG-B1000");
        return service.getWatchInfo(device);
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Returns "" while the file does not exist yet, so waitFor keeps polling.
            return "";
        }
    }

    private static void write(String name, String text) throws Exception {
        // The test-data loaders read these files from external storage.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> stored() throws Exception {
        // The values FirebaseDatabase holds, keyed by path.
        Field values = FirebaseDatabase.class.getDeclaredField("mValues");
        values.setAccessible(true);
        return (Map<String, Object>) values.get(FirebaseDatabase.getInstance());
    }

    private Intent nextSenderStart() {
        Intent intent;
        do {
            // Starts of other services queued ahead of the sender's are discarded, not run.
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(WatchConnectionCollectLogSenderService.class.getName()));
        return intent;
    }

    /** Starts the sender as Android does for the next start asked for it. */
    private void startSender() {
        // Creates the sender and calls onStartCommand, as Android does.
        Robolectric.buildService(WatchConnectionCollectLogSenderService.class, nextSenderStart()).create().startCommand(0, 1);
    }

    /** Hands the next start asked for to a created sender on this thread, to see what it left undone. */
    private void handle() {
        Intent intent = nextSenderStart();
        // onHandleIntent runs on the test thread and returns once the work is done.
        Robolectric.buildService(WatchConnectionCollectLogSenderService.class, intent).create().get().onHandleIntent(intent);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Ten-second deadline; each round lets main-looper work run, then sleeps 10 ms.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
