/*
 * Tests the fish module's entry points as a host calls them: log import, the memo list and detail,
 * GPX export, sending a tide point, and the guide screens. start plays the host: it registers a
 * country-code observer that always answers "JP", grants location permission with a last known GPS
 * fix at 35.3, 139.5, registers fish observers that record what they are told in told and call the
 * receptor straight back, and empties the fish tables. A test calls an entry point, then start
 * with the activity class it expects, which takes the queued intent, builds that activity and
 * drains the main looper. FishScreensTest reuses start, waitFor and texts.
 */
package com.dradania.gshockplus2.ext.fish.xamarin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener;
import com.dradania.gshockplus2.ext.common.xamarin.EXTRequestCountryCodeObserver;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDetailPointEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.commom.MakeGPXfile;
import com.dradania.gshockplus2.ext.fish.domain.usecase.detail.FishMemoDetailUseCase;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.list.FishMemoPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.point.FishPointGraphPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.view.detail.FishMemoDetailActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.list.FishMemoListActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.locationpoint.LocationIndicatorTutorialActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.point.FishPointGraphActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.point.FishPointTransferActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.setting.FishingTimeTutorialActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.walkthrough.WalkThroughActivity;
import com.dradania.protrekconnected.R;

import host.HostActivity;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FishEntryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The module's shared receptor; the observers registered in start stay on it for the test.
     */
    private final WatchIFReceptor receptor = WatchIFReceptor.getInstance();
    /** The host's page, from which it calls the entry points. */
    private final Activity host = Robolectric.setupActivity(Activity.class);
    /** What the host's observers were told. */
    final List<String> told = new ArrayList<>();

    /**
     * Opens its own Realm instance and closes it in finally even if the query throws; the raw
     * Class cast lets any entity type be passed.
     */
    static <T> long count(Class<T> type) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where((Class) type).count();
        } finally {
            realm.close();
        }
    }

    /** The host's start: its observers answer the watch status and the tide point transfer. */
    @Before
    public void start() {
        // Every variant answers "JP" at once, so no country request is ever left waiting.
        com.dradania.gshockplus2.ext.common.xamarin.WatchIFReceptor.libraryInitialize(new EXTRequestCountryCodeObserver() {
            public String getCountryCodeSync() {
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
        // The permissions and the fix give imports the phone's position; the points' latitude of
        // 35.3 checked later comes from this fix.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.3);
        fix.setLongitude(139.5);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        receptor.libraryInitialize(app, new WatchIFReceptor.EXTFishObserverGroup() {
            public WatchIFReceptor.EXTFishMemoObserver getMemoObserver() {
                // importsFishingLogsOnce looks for "memo true" here.
                return results -> told.add("memo " + results);
            }

            public WatchIFReceptor.EXTFishWatchStatusObserver getWatchStatusObserver() {
                // Answers each watch-status request at once by calling onWatchStatus with the same
                // id.
                return id -> receptor.onWatchStatus(1, id, app);
            }

            public WatchIFReceptor.EXTFishTideAppDateObserver getTideAppDateObserver() {
                // Answers each request at once with the current date and fixed values, whatever
                // the coordinates.
                return (latitude, longitude) -> receptor.onTideAppDateResults(new java.util.Date(), 540, 0, 0, false, null, null);
            }

            public WatchIFReceptor.EXTFishTideObserver getTideObserver() {
                // The tide test expects "tide Pier 5:40": the hour given to the page as "05"
                // arrives here without its leading zero.
                return tideData -> {
                    told.add("tide " + tideData.cityName + " " + tideData.highTideHour + ":" + tideData.highTideMinute);
                    // Reporting success for "W1" is what lets the transfer screen finish.
                    receptor.onTideDataResults(true, "W1", app);
                };
            }
        });
        // the database stand-in lives as long as the test run: each test starts without fish data
        Realm realm = Realm.getDefaultInstance();
        // Realm allows deletes only inside a transaction; all three tables are emptied in one.
        realm.beginTransaction();
        realm.delete(FishMemoEntity.class);
        realm.delete(FishDetailPointEntity.class);
        realm.delete(com.dradania.gshockplus2.ext.fish.data.entity.FishPortEntity.class);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * One watch log; "202406210630" appears on the screens as 2024.06.21.
     */
    static WatchIFReceptor.FishLogData log(String date, int tide, int fish) {
        WatchIFReceptor.FishLogData log = new WatchIFReceptor.FishLogData();
        log.setDate(date);
        log.setTideGraphNumber(tide);
        log.setFishGraphNumber(fish);
        log.setAtmAtai0(1013);
        return log;
    }

    /** Imports two logs of one day, each once, as points at the phone's position. */
    static void importLogs(WatchIFReceptor receptor, Context context) {
        WatchIFReceptor.FishLogDataList list = new WatchIFReceptor.FishLogDataList();
        list.deviceIdentifier = "W1";
        // Two logs on the same day with different tide and fish graph numbers, so each point can
        // be found by its numbers.
        list.logList.add(log("202406210630", 3, 2));
        list.logList.add(log("202406210715", 4, 5));
        receptor.receptFishLog(list, context);
    }

    @Test
    public void importsFishingLogsOnce() {
        importLogs(receptor, app);
        // A second import of the same logs adds nothing: still one memo for the day and two
        // points.
        importLogs(receptor, app);
        assertEquals(1, count(FishMemoEntity.class));
        assertEquals(2, count(FishDetailPointEntity.class));
        Realm realm = Realm.getDefaultInstance();
        // The point with fish graph 5 is the second log; its latitude is the fix from start and
        // its tide number 4 comes from the log.
        FishDetailPointEntity point = realm.where(FishDetailPointEntity.class).equalTo("fishGraphNumber", 5).findFirst();
        assertEquals(35.3, point.getLat(), 1e-9);
        assertEquals(4, point.getTideGraphNumber());
        realm.close();
        assertTrue(told.contains("memo true"));
    }

    @Test
    public void memoListShowsImportedMemo() {
        importLogs(receptor, app);
        receptor.showActivityList(host, "W1");
        Activity list = start(FishMemoListActivity.class);
        // Rows load off the main thread, so the test waits for the date; on failure the message
        // lists every text on the screen.
        waitFor(() -> texts(list).contains("2024.06.21"));
        assertTrue(texts(list).toString(), texts(list).contains("2024.06.21"));
    }

    /** A memo opened from the list shows its points' sun times; its GPX holds one waypoint a point. */
    @Test
    public void memoDetailAndGpx() throws Exception {
        importLogs(receptor, app);
        // the memo's distances are shown in the unit set for the watch in mudmaster
        com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource.save("W1");
        Realm realm = Realm.getDefaultInstance();
        int id = realm.where(FishMemoEntity.class).findFirst().getId();
        realm.close();
        FishMemoPresenter.goActivityDetail(host, id);
        Activity detail = start(FishMemoDetailActivity.class);
        waitFor(() -> texts(detail).contains("2024.06.21"));
        assertTrue(texts(detail).toString(), texts(detail).contains("2024.06.21"));

        FishMemoDetailModel[] model = new FishMemoDetailModel[1];
        // The use case hands its model to a callback; the one-element array lets the lambda store
        // it for waitFor to see.
        new FishMemoDetailUseCase(loaded -> model[0] = loaded).loadData(id);
        waitFor(() -> model[0] != null);
        java.io.File file = new java.io.File(app.getFilesDir(), "memo.gpx");
        boolean[] written = new boolean[1];
        // written[0] is checked right after this call, so the callback has to run before
        // createGPXfile returns.
        new MakeGPXfile((result, uri) -> written[0] = result).createGPXfile(model[0], app, android.net.Uri.fromFile(file));
        assertTrue(written[0]);
        String gpx = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        // Splitting on "<wpt " gives one piece more than there are matches: two points give three
        // pieces, so 2.
        assertEquals(2, gpx.split("<wpt ").length - 1);
        assertTrue(gpx, gpx.contains("lat=\"35.3\""));
    }

    /** A point chosen on the tide screen goes to the watch once the watch is connected, and is kept. */
    @Test
    public void tideSettingSendsPointToWatch() {
        receptor.showTideSetting(host, "W1");
        FishPointGraphActivity graph = (FishPointGraphActivity) start(FishPointGraphActivity.class);
        // Asks for the port's high tide time; the page's answer through its bridge below gives
        // 05:40.
        FishPointGraphPresenter.loadHighTideTime(new FishPortModel(7, 1, "Pier", "Japan", "Kanto", 35.2, 139.6));
        // the tide page's answer through its bridge
        WebView page = graph.findViewById(R.id.web_view);
        ((FishPointGraphPresenter.NativeObject) Shadows.shadowOf(page).getJavascriptInterface("native"))
                .callbackTideData("{\"timeDiff\": 32400, \"tideDate\": \"2024/06/21\", \"tideHour\": \"05\", \"tideMinute\": \"40\"}");
        ShadowLooper.idleMainLooper();
        // The transfer screen is started after work off the main thread, so the test polls for its
        // intent.
        graph.findViewById(R.id.transfer_btn).performClick();
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        // Peeked so it can be handed back to receiveResult; start then takes it from the queue.
        android.content.Intent sent = Shadows.shadowOf(app).peekNextStartedActivity();
        Activity transfer = start(FishPointTransferActivity.class);
        // The transfer screen finishes itself once the tide observer reports success through
        // onTideDataResults.
        waitFor(transfer::isFinishing);
        assertTrue(told.contains("tide Pier 5:40"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(transfer).getResultCode());
        // After the graph gets RESULT_OK, sendHomeMenuData reports "Pier" as the port for watch
        // "W1".
        Shadows.shadowOf(graph).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals("Pier", receptor.sendHomeMenuData(app, "W1").getPortName());
    }

    /** The point on the watch, west of Greenwich, shows its zone with the minus sign alone. */
    @Test
    public void tideSettingShowsWesternZone() {
        com.dradania.gshockplus2.ext.fish.data.datasource.FishDeviceDataSource.save("W1");
        // The device name is set first, so the transfer is stored for "W1" before the screen
        // opens.
        com.dradania.gshockplus2.ext.fish.data.datasource.FishSettingSource.getInstance().setDeviceName("W1");
        FishPortModel port = new FishPortModel(5, 1, "San Francisco", "United States", "North America", 37.81, -122.47);
        port.setTimeZoneDiff(-8);
        com.dradania.gshockplus2.ext.fish.data.datasource.point.FishPointGraphSource.updateTransfer(port, null);
        receptor.showTideSetting(host, "W1");
        Activity graph = start(FishPointGraphActivity.class);
        waitFor(() -> texts(graph).contains("San Francisco"));
        // A zone difference of -8 shows as "UTC-0800": the sign, then hours and minutes in two
        // digits each.
        assertEquals("UTC-0800", ((TextView) graph.findViewById(R.id.main_timezone)).getText().toString());
    }

    @Test
    public void guidesOpen() {
        // Each entry point queues one intent, and next takes them in order from the application.
        receptor.showWalkThrough(host, "W1", true, true);
        assertEquals(WalkThroughActivity.class.getName(), next());
        receptor.showLocationIndicatorDialog(host, "W1");
        assertEquals(LocationIndicatorTutorialActivity.class.getName(), next());
        receptor.showFishingTimeDialog(host, "W1");
        assertEquals(FishingTimeTutorialActivity.class.getName(), next());
    }

    @Test
    public void launcherShowsTheGuideFlagWhenAFishDialogIsTappedFirst() {
        HostActivity launcher = Robolectric.setupActivity(HostActivity.class);
        ArrayList<android.view.View> entries = new ArrayList<>();
        // findViewsWithText matches any text containing the words, ignoring case, so the filter
        // keeps only the exact entry.
        launcher.getWindow().getDecorView().findViewsWithText(entries, "Location indicator", android.view.View.FIND_VIEWS_WITH_TEXT);
        entries.stream().filter(entry -> ((TextView) entry).getText().toString().equals("Location indicator")).findFirst().get().performClick();
        start(LocationIndicatorTutorialActivity.class).findViewById(R.id.fish_show_location_indicator_guide_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the guide button in the tutorial is reported back to the launcher, which shows
        // the flag as true after the looper runs.
        assertEquals("location indicator guide: true", ((TextView) launcher.findViewById(R.id.host_status)).getText().toString());
    }

    private String next() {
        // Takes the intent rather than peeking, so each call moves on to the next queued one.
        return Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** Starts the activity the last entry call asked for, with its intent. */
    Activity start(Class<? extends Activity> type) {
        android.content.Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        // Fails at once when the module started some other screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Lets the screens' worker threads and the main looper run until the condition holds (5 s at most). */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        // Up to 100 rounds of 50 ms, about 5 s; if the condition never holds it returns anyway and
        // the caller's assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            ShadowLooper.idleMainLooper();
        }
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Walks the view tree depth-first, parents before children, so the texts come in the
        // screen's tree order.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(android.view.View view, List<String> texts) {
        // Buttons and EditTexts are TextViews, so their labels and typed text are collected too.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
