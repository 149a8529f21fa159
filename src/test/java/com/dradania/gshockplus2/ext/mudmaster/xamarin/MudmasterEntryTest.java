/*
 * Feeds watch data into the module through WatchIFReceptor and checks what lands in its Realm
 * store, and provides the setup the screen tests reuse. startModule grants location permissions,
 * answers every country-code query with "JP", registers the module and empties its tables; each
 * test here runs it first with no observers. mission() sends one mission status, importAltitudes
 * an altitude log, and logRoute a whole mission with simulated GPS fixes between its start and
 * stop. Some imports are written after the receptor call returns, so helpers poll count() or wait
 * on a latch before asserting.
 */
package com.dradania.gshockplus2.ext.mudmaster.xamarin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener;
import com.dradania.gshockplus2.ext.common.xamarin.EXTRequestCountryCodeObserver;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWActivitySource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDemoDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWAltitudeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.service.LocationCollectionPresenter;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MudmasterEntryTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final WatchIFReceptor receptor = WatchIFReceptor.getInstance();

    /** The module's tables start empty in each test (the store outlives a test). */
    public static void startModule(Application app, WatchIFReceptor.EXTMudMasterObserverGroup observers) {
        // Both location permissions are granted up front for the location collector that logRoute
        // starts.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The host's country look-up answers Japan (China would switch the maps and hide places).
        com.dradania.gshockplus2.ext.common.xamarin.WatchIFReceptor.libraryInitialize(new EXTRequestCountryCodeObserver() {
            public String getCountryCodeSync() {
                // Every overload answers "JP", synchronously or straight through the listener.
                return "JP";
            }

            public String getCountryCodeSync(double latitude, double longitude) {
                return "JP";
            }

            public void getCountryCode(EXTCountryCodeListener listener) {
                listener.setCountryCode("JP");
            }

            public void getCountryCode(double latitude, double longitude, EXTCountryCodeListener listener) {
                listener.setCountryCode("JP");
            }
        });
        // This class passes null for observers; the screen tests pass their recording group.
        WatchIFReceptor.getInstance().setupLibrary(app, observers);
        Realm realm = Realm.getDefaultInstance();
        // One transaction deletes every row of the nine entity classes.
        realm.executeTransaction(r -> {
            for (String name : Arrays.asList("Activity", "Altitude", "Device", "LocationTime", "Point", "Profile",
                    "StepTracker", "StepTrackerDaily", "Unit")) {
                try {
                    // Class names are built from a shared prefix and suffix, so a missing entity
                    // fails the test with AssertionError; the raw cast is needed because the type
                    // is known only at run time.
                    r.delete((Class) Class.forName("com.dradania.gshockplus2.ext.mudmaster.data.entity.MDW" + name + "Entity"));
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        });
        realm.close();
    }

    public static <T> long count(Class<T> type) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Opens and closes its own Realm on every call, so it can be polled from the test
            // thread while imports write elsewhere; the raw cast lets any entity class be passed.
            return realm.where((Class) type).count();
        } finally {
            realm.close();
        }
    }

    public static String utcNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // yyyyMMddHHmmss in UTC, the layout the receptor's inputs use.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static void mission(int status, String date) {
        WatchIFReceptor.MissionLogData data = new WatchIFReceptor.MissionLogData();
        data.status = status;
        data.date = date;
        // Sends one status for watch W1; the tests pass an empty date with START and a timestamp
        // with STOP.
        WatchIFReceptor.getInstance().updateMissionLogStatus(data, "W1", RuntimeEnvironment.getApplication());
    }

    /** The watch's altitude log from 2024-01-02 03:00 UTC, once two of its entries are stored. */
    private void importAltitudes(long... alts) throws InterruptedException {
        WatchIFReceptor.AltPointHeadData head = new WatchIFReceptor.AltPointHeadData();
        head.startDate = "20240102030000";
        head.altitudeHourList = new ArrayList<>();
        for (long alt : alts) {
            WatchIFReceptor.AltitudeHourLog log = new WatchIFReceptor.AltitudeHourLog();
            log.alt = alt;
            head.altitudeHourList.add(log);
        }
        head.pointMemoryList = new ArrayList<>();
        receptor.appendAltitudeLog(head, "W1", context);
        // Waits up to 5 s for two rows; importsAltitudeAndMissionLogs passes three values and
        // expects exactly two stored, so one of them is not kept.
        for (int i = 0; i < 50 && count(MDWAltitudeEntity.class) < 2; i++) {
            Thread.sleep(100);
        }
    }

    @Before
    public void start() {
        // Null observers: these tests check the store and the receptor's return values, not
        // requests to the host.
        startModule(context, null);
    }

    @Test
    public void importsAltitudeAndMissionLogs() throws Exception {
        importAltitudes(120, 99999, -5);
        assertEquals(2, count(MDWAltitudeEntity.class));

        // No mission has started, so none is reported as running.
        assertFalse(receptor.sendNowMissionLogStatus("W1", context));
        mission(WatchIFReceptor.MissionLogStatus.START.getId(), "");
        // After START the receptor reports a running mission; after STOP it does not, and the
        // stopped mission is stored as one activity.
        assertTrue(receptor.sendNowMissionLogStatus("W1", context));
        mission(WatchIFReceptor.MissionLogStatus.STOP.getId(), "20240102050000");
        assertFalse(receptor.sendNowMissionLogStatus("W1", context));
        assertEquals(1, count(MDWActivityEntity.class));
    }

    @Test
    public void altitudesAreTimedFromTheStartDateTheWatchGave() throws Exception {
        importAltitudes(120, 130);
        Realm realm = Realm.getDefaultInstance();
        List<MDWAltitudeEntity> altitudes = realm.where(MDWAltitudeEntity.class).findAllSorted("measureDate");
        assertEquals(2, altitudes.size());
        assertEquals(1704164400000L, altitudes.get(0).getMeasureDate().getTime()); // 2024-01-02 03:00 UTC
        // Worked number: 1704164520000 − 1704164400000 = 120000 ms, so the entries are stored two
        // minutes apart from the start date.
        assertEquals(1704164520000L, altitudes.get(1).getMeasureDate().getTime()); // 03:02
        realm.close();
    }

    @Test
    public void aDemoPointReadBackStaysADemoPoint() {
        // Demo mode is a static setting, switched off again at the end of the test.
        MDWDemoDataSource.setDemoMode(true);
        Realm realm = Realm.getDefaultInstance();
        // The point is stored with its demo flag set, which the reads below must carry back.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(new MDWLocationTimeEntity(1, new Date(), 35.0, 139.0, true)));
        realm.close();
        // Both the latest point and the list read must keep the flag.
        assertTrue(MDWLocationDataSource.getLastLocation().isDemo());
        assertTrue(((MDWLocationTimeEntity) MDWLocationDataSource.getLocationList().get(0)).isDemo());
        MDWDemoDataSource.setDemoMode(false);
    }

    @Test
    public void aTitleForAMissingActivityLeavesTheNextSaveWorking() {
        mission(WatchIFReceptor.MissionLogStatus.START.getId(), "");
        mission(WatchIFReceptor.MissionLogStatus.STOP.getId(), "20240102050000");
        Realm realm = Realm.getDefaultInstance();
        int id = realm.where(MDWActivityEntity.class).findFirst().getId();
        realm.close();
        // A title for an id that does not exist is refused with false, and the next save must
        // still succeed.
        assertFalse(MDWActivitySource.save(id + 1, "Gone"));
        assertTrue(MDWActivitySource.save(id, "Summit"));
        // lastData reads the latest activity of the active device, the one just titled.
        assertEquals("Summit", MDWActivitySource.lastData(MDWDeviceDataSource.getActiveDeviceId()).getTitle());
    }

    @Test
    public void missionStopWithoutStartStoresNoLog() {
        // STOP without an earlier START stores nothing and leaves no mission running.
        mission(WatchIFReceptor.MissionLogStatus.STOP.getId(), "20240102050000");
        assertEquals(0, count(MDWActivityEntity.class));
        assertFalse(receptor.sendNowMissionLogStatus("W1", context));
    }

    @Test
    public void stepLogOfTheDayIsAnsweredThroughTheObserver() throws Exception {
        List<WatchIFReceptor.ExerciseHourLog> hours = new ArrayList<>();
        for (long step : new long[]{500, 1200}) {
            WatchIFReceptor.ExerciseHourLog hour = new WatchIFReceptor.ExerciseHourLog();
            hour.step = step;
            hours.add(hour);
        }
        receptor.appendStepTrackerHourDataLog(hours, new ArrayList<WatchIFReceptor.ExerciseDailyLog>(), "W1", context);

        // The result arrives through a callback, so a latch holds the test for up to 10 s until it
        // comes.
        CountDownLatch found = new CountDownLatch(1);
        WatchIFReceptor.StepTrackerDailyData[] day = new WatchIFReceptor.StepTrackerDailyData[1];
        // One-element arrays let the lambda hand its results back to the test.
        List[] week = new List[1];
        receptor.findStepTrackerLogAtDate(context, "W1", (dayData, weekData, watchID, flag) -> {
            day[0] = dayData;
            week[0] = weekData;
            found.countDown();
        }, utcNow());
        assertTrue(found.await(10, TimeUnit.SECONDS));
        // The week holds seven days, and the day's total is 500 + 1200 = 1700.
        assertEquals(7, week[0].size());
        assertEquals(1700, day[0].stepCount);
    }

    /** A mission logged on the watch while the phone's GPS moves 140 m a minute, twice. */
    public static void logRoute(Application app) throws Exception {
        logRoute(app, new double[][]{{35.0, 139.0}, {35.001, 139.001}});
    }

    public static void logRoute(Application app, double[][] fixes) throws Exception {
        // The collector is a process-wide single instance: this test's application gets a new one.
        java.lang.reflect.Field instance = LocationCollectionPresenter.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Recording is switched on and a mission started before any fix is simulated; the check
        // after the loop requires every fix to be stored.
        MDWLocationDataSource.setEnableLocation(true);
        mission(WatchIFReceptor.MissionLogStatus.START.getId(), "");
        // The callback reports one registered watch to the receptor.
        WatchIFReceptor.getInstance().initService(app, () -> WatchIFReceptor.getInstance().updateRegisterdWatchCount(1, app));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Each fix is stamped one minute after the one before, the first one minute after now; the
        // elapsed-time nanos are derived from the same value.
        long time = System.currentTimeMillis();
        for (double[] fix : fixes) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(fix[0]);
            location.setLongitude(fix[1]);
            location.setAccuracy(5);
            location.setTime(time += 60000);
            location.setElapsedRealtimeNanos(time * 1000000L);
            // Delivered through the shadow LocationManager; idling after each fix lets listeners
            // run before the next one.
            Shadows.shadowOf(manager).simulateLocation(location);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // One stored point per fix is required before the mission stops.
        assertEquals(fixes.length, count(MDWLocationTimeEntity.class));
        Thread.sleep(1000);
        // The STOP date is taken from utcNow() after the pause, in the same layout the other
        // inputs use.
        mission(WatchIFReceptor.MissionLogStatus.STOP.getId(), utcNow());
    }

    @Test
    public void aRouteOfShortStepsShowsItsWholeDistance() throws Exception {
        // 17 fixes 16 m apart: 256 m in all, "0.2km" if each step's fraction of a metre is dropped
        double[][] fixes = new double[17][];
        // Latitude steps of 0.000144 degrees; worked: 16 steps of 16 m are 256 m, 0.256 km, shown
        // with one decimal as 0.3km.
        for (int i = 0; i < fixes.length; i++) fixes[i] = new double[]{35.0 + i * 0.000144, 139.0};
        logRoute(context, fixes);
        Realm realm = Realm.getDefaultInstance();
        MDWActivityEntity activity = realm.where(MDWActivityEntity.class).findFirst();
        // Built while the Realm is still open, since the activity and its points are read through
        // it.
        MyActivityDetailModel detail = new MyActivityDetailModel(activity, MDWActivitySource.getPointEntityList(activity), new ArrayList(), true);
        realm.close();
        assertEquals("0.3km", detail.getDetailInfoDistance());
    }

    @Test
    public void locationsAreLoggedWhileAMissionRunsAndBecomeItsRoute() throws Exception {
        logRoute(context);
        Realm realm = Realm.getDefaultInstance();
        MDWActivityEntity activity = realm.where(MDWActivityEntity.class).findFirst();
        // The two simulated fixes become the activity's course.
        assertEquals(2, activity.getCourse().size());
        realm.close();
    }
}
