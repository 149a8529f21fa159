/*
 * Drives the module's screens end to end under Robolectric, the way a host app would. Each test
 * calls a WatchIFReceptor entry point from a bare host activity, starts the activity the module
 * asked for with next(), reads what it shows with texts(), and presses views with tap(). The
 * anonymous observer group plays the host's side of the watch link: it records each request in
 * asked, and for profile, unit and status requests it posts the watch's reply back into the
 * receptor on the main looper. Those replies follow the accepts and connected flags, which a test
 * sets before it acts. start() re-registers the module and empties its Realm tables before every
 * test, and stored data comes from helpers in MudmasterEntryTest.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.mudmaster.xamarin.MudmasterEntryTest;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list.MyActivityListPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail.MyActivityDetailPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.dialog.MyactivityNotificationDialogActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.unit.UnitSettingsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric's runner supplies the Application, the shadows and a main looper that the helpers
 * here idle by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class MudmasterScreensTest {
    /**
     * The application Robolectric creates for the test; the observers' replies and the
     * started-activity queue read in next() both go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The observers below answer through this same reference, so replies reach the receptor the
     * module was set up on.
     */
    private final WatchIFReceptor receptor = WatchIFReceptor.getInstance();
    /**
     * Requests the module made to the host, in arrival order, as strings like "units 0" or "guide
     * true"; tests check its contents and print it as the failure message.
     */
    private final List<String> asked = new ArrayList<>();
    /** The host's own screen, from which it calls the entry points. */
    private Activity host;

    /** The watch as the host reports it: connected, accepting what is sent (or not). */
    private boolean accepts = true;
    /**
     * Read when a status request arrives, not when it is set: true answers status 2, false answers
     * 1.
     */
    private boolean connected = true;


    /** The watch answers over the air, so after the module's call has returned. */
    private static void later(Runnable answer) {
        // Posting rather than calling directly means the reply runs only when the main looper is
        // next idled, as in next() or tap(), and never inside the observer call that caused it.
        new android.os.Handler(Looper.getMainLooper()).post(answer);
    }

    /** The host's observers: they note what the module asks and answer as the watch would. */
    private final WatchIFReceptor.EXTMudMasterObserverGroup observers = new WatchIFReceptor.EXTMudMasterObserverGroup() {
        public WatchIFReceptor.EXTMudMasterClearLocationPointObserver getClearLocationPointObserver() {
            // Only recorded; no reply is posted for this request.
            return watchID -> asked.add("clear point");
        }

        public WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver getLocationIndicatorGuideObserver() {
            // Records the flag the module passed, which the location-point test looks for as
            // "guide true".
            return (watchID, enabled) -> asked.add("guide " + enabled);
        }

        public WatchIFReceptor.EXTMudMasterProfileSettingObserver getProfileSettingObserver() {
            return (profile, watchID) -> {
                // Records the goal step of the profile the module sent, as a plain number without
                // a separator.
                asked.add("profile " + profile.goalStep);
                // The reply echoes the watchID the module passed and reports success or failure as
                // accepts says at reply time.
                later(() -> receptor.didSendProfileSettingToWatchWithSuccess(accepts, watchID, app));
            };
        }

        public WatchIFReceptor.EXTMudMasterUnitSettingObserver getUnitSettingObserver() {
            return (unit, watchID) -> {
                // The unit test with default settings expects this distance value to be 0.
                asked.add("units " + unit.distance);
                later(() -> receptor.didSendUnitSettingToWatchWithSuccess(accepts, watchID, app));
            };
        }

        public WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver getUpdateWatchStatusObserver() {
            // Nothing is recorded; the status is answered on the next idle of the main looper,
            // with 2 when connected and 1 otherwise.
            return watchID -> later(() -> receptor.updateWatchStatus(connected ? 2 : 1, watchID, app));
        }

        public WatchIFReceptor.EXTMudMasterWatchConnectionObserver getWatchConnectionObserver() {
            return () -> asked.add("keep connection");
        }

        public WatchIFReceptor.EXTMudMasterWatchIFObserver getWatchIFObserver() {
            // Records which screen the module asked the host to show.
            return screen -> asked.add("screen " + screen);
        }
    };

    @Before
    public void start() throws Exception {
        // Must run before any screen is built: it registers these observers, fixes the country
        // code and empties the module's tables.
        MudmasterEntryTest.startModule(app, observers);
        // setup() drives the host through create, start and resume, so it starts the module's
        // activities from a resumed screen.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the screen the module asked Android for, as Android would, and runs its posted work. */
    private Activity next() {
        // Pops the oldest queued start request, so each call consumes one; a second screen the
        // test does not check must still be skipped with next(). If nothing was started this
        // returns null and classOf throws NullPointerException.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        // The screen is built with the intent itself, so its extras reach it as Android would
        // deliver them, and it is run to resumed.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup().get();
        // Runs work posted while the screen started, such as the observers' delayed replies.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // The intent carries only the component's class name, so the class is loaded by that
            // name.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns an unknown class into a test failure instead of a checked exception every
            // caller would have to declare.
            throw new AssertionError(e);
        }
    }

    /** Every text the screen shows, in tree order. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only shown TextViews count, so hidden labels are skipped, and buttons count since they
        // are TextViews. Each text is followed by '|', which lets tests match a whole label such
        // as "|1234m|" rather than part of a longer one.
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            // Depth first, children in index order, so the result follows the order of the view
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static String texts(Activity activity) {
        // Starts from the decor view, so anything in the window outside the content, such as a
        // title bar, is included too.
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps the view the user would, on the given screen, a second after any earlier tap. */
    private static void tap(Activity screen, int id) throws InterruptedException {
        // Real sleep on the test thread, before the click, so every tap adds 1.1 s to the test,
        // the first one included.
        Thread.sleep(1100);
        // A null from findViewById, an id not in the screen's current layout, fails the test here
        // with NullPointerException.
        screen.findViewById(id).performClick();
        // Runs what the click posted, such as fragment changes or activity starts, before the test
        // looks again.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 100 ms; it returns quietly when time runs out, so callers assert
        // the condition again or rely on a later assertion to fail.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            // Idling after each sleep lets results the screens posted from their background
            // threads reach the views before the condition is checked again.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void importSpot() {
        // A log with no hourly altitudes and one memorised point at altitude 1234, which the spot
        // tests later find as "1234m" and "1234".
        WatchIFReceptor.AltPointHeadData head = new WatchIFReceptor.AltPointHeadData();
        // Times use utcNow()'s yyyyMMddHHmmss layout, the form the receptor is given throughout
        // these tests.
        head.startDate = MudmasterEntryTest.utcNow();
        head.altitudeHourList = new ArrayList<>();
        WatchIFReceptor.PointMemory spot = new WatchIFReceptor.PointMemory();
        spot.memoDate = MudmasterEntryTest.utcNow();
        spot.memoAlt = 1234;
        head.pointMemoryList = new ArrayList<>(Collections.singletonList(spot));
        // Stored for watch "W1", the id used throughout; the write may finish after this call,
        // which is why showImportedSpots polls the point count.
        WatchIFReceptor.getInstance().appendAltitudeLog(head, "W1", RuntimeEnvironment.getApplication());
    }

    @Test
    public void activityLogListsTheRouteAndOpensItsDetail() throws Exception {
        // A two-fix route is logged first, so the list has exactly one group.
        MudmasterEntryTest.logRoute(app);
        receptor.showActivityList(host, "W1");
        Activity list = next();
        // The second screen started is the notice about new activities; it is consumed here before
        // the list's own text is checked.
        assertTrue(texts(next()).contains("New activities arrived from the watch."));
        assertTrue(texts(list), texts(list).contains("|Activities|Group (1)|"));

        // The list and the detail load on their own threads and post what they show to the main looper.
        waitFor(() -> list.findViewById(R.id.touch_layer).hasOnClickListeners());
        // Tapping before the listener is set would start nothing, and next() would then fail on a
        // null intent.
        tap(list, R.id.touch_layer);
        Activity shown = next();
        // Waits until the text shown for a route without points is gone, that is, until the loaded
        // route is displayed.
        waitFor(() -> !texts(shown).contains("No route points"));
        String detail = texts(shown);
        // The two fixes from logRoute are shown as a distance of 0.1km, and the first fix, 35.0
        // and 139.0, is shown in degrees, minutes and seconds.
        assertTrue(detail, detail.contains("|0.1km|") && detail.contains("|N 35°0'0.0\" / E 139°0'0.0\"|"));
    }

    @Test
    public void emptyLogShowsTheNoDataPage() throws Exception {
        // start() emptied the tables, so there is no activity for the list to show.
        receptor.showActivityList(host, "W1");
        assertTrue(texts(next()).contains("|No activities yet."));
    }

    /** The activity list on its spots tab, once the imported spot is stored. */
    private Activity showImportedSpots() throws Exception {
        importSpot();
        // Polls at most 5 s for the background write of the spot; if it never lands, the test goes
        // on and fails on the list text.
        for (int i = 0; i < 50 && MudmasterEntryTest.count(MDWPointEntity.class) < 1; i++) Thread.sleep(100);
        receptor.showActivityList(host, "W1");
        Activity list = next();
        // Consumes the second screen the list start queues, so the tab tap below acts on the list
        // itself.
        next();
        // tap() idles the looper afterwards, so the spots are bound when the caller reads them.
        tap(list, R.id.my_spot_tab_text);
        return list;
    }

    /** The detail of a route the watch logged, opened as the activity list opens it. */
    private Activity openLoggedRouteDetail() throws Exception {
        MudmasterEntryTest.logRoute(app);
        Realm realm = Realm.getDefaultInstance();
        // findFirst is enough because start() emptied the table and logRoute stores one activity.
        int id = realm.where(MDWActivityEntity.class).findFirst().getId();
        // The Realm is closed before the screen opens; only the plain id is carried over.
        realm.close();
        MyActivityListPresenter.goActivityDetail(host, id);
        return next();
    }

    @Test
    public void spotsTabListsTheImportedSpotAndOpensItsDetail() throws Exception {
        Activity list = showImportedSpots();
        // 1234 is the altitude importSpot stored, shown in metres.
        assertTrue(texts(list), texts(list).contains("|1234m|"));
        // getWidth is in pixels; 24 matches 24dp at Robolectric's default density, where 1dp is
        // 1px.
        assertEquals(24, list.findViewById(R.id.mdw_point_list_item_next_btn).getWidth()); // the row's "next" indicator, 24dp
        ((ViewGroup) list.findViewById(R.id.mdw_point_list_recycler_view)).getChildAt(0).performClick();
        // The first row opens the spot's detail, which shows the altitude without the unit.
        assertTrue(texts(next()).contains("|1234|"));
    }

    @Test
    public void photoAlbumShowsThePhotoAndItsTime() throws Exception {
        // A photo of the demo data, which the album loads from the asset folder's path.
        java.io.File photo = new java.io.File(app.getFilesDir(), "obb/assets/photos/photo.png");
        // The folders must exist before the stream is opened, or FileOutputStream throws.
        photo.getParentFile().mkdirs();
        // A blank 4×4 PNG is enough for the album to load; try-with-resources closes the file
        // before the album reads it.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo loader's provider, which Android starts with the app.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The album gets the photo's path and a time in milliseconds; the assertion checks the
        // date shown for that time.
        MyActivityDetailPresenter.goPhotoAlbum(host, photo.getPath(), 1704196800000L);
        assertTrue(texts(next()).contains("|Jan.02.2024|"));
    }

    @Test
    public void logTransferWaitsForTheWatchLogs() throws Exception {
        // Built directly, without a receptor call, to check the screen's state before any watch
        // log arrives.
        Activity transfer = Robolectric.buildActivity(com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list.ActivityListTransferActivity.class).setup().get();
        // The ellipsis is the single character …, so the match must use that character, not three
        // dots.
        assertTrue(texts(transfer).contains("Sending…|Cancel|"));
        tap(transfer, R.id.cancel);
        // isFinishing is true once the activity has called finish(), which Cancel must do.
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void locationPointShowsThePointFromTheWatchAndTheGuideIsAsked() throws Exception {
        WatchIFReceptor.LocationPointData point = new WatchIFReceptor.LocationPointData();
        // The watch's date uses the yyyyMMddHHmmss layout; the screen shows its date and its hour
        // and minute.
        point.date = "20240102030405";
        // Worked values: 0.5 of a degree is 30 minutes and 0.75 is 45, so the assertion expects
        // 35°30' and 138°45'.
        point.latitude = 35.5;
        point.longitude = 138.75;
        receptor.showLocationPoint(host, point, "W1", "Point");
        assertTrue(texts(next()).contains("JAN 02, 2024|03:04|N 35°30'0.0\" / E 138°45'0.0\"|"));

        // The dialog opens as a started screen, consumed by next() on the following line.
        receptor.showLocationIndicatorDialog(host);
        tap(next(), R.id.mdw_show_location_indicator_guide_btn);
        // Pressing the guide button sends enabled=true to the host's observer.
        assertTrue(asked.toString(), asked.contains("guide true"));
    }

    @Test
    public void locationPointRecreatedShowsOneDetail() throws Exception {
        WatchIFReceptor.LocationPointData point = new WatchIFReceptor.LocationPointData();
        point.date = "20240102030405";
        receptor.showLocationPoint(host, point, "W1", "Point");
        // The intent is taken by hand because recreate() must come between setup() and get(),
        // which next() does not do.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        // recreate() destroys the activity and builds it again from saved state; the container
        // must then hold one fragment view, not a restored one plus a new one.
        Activity shown = Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup().recreate().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) shown.findViewById(R.id.fragment_container_location_point)).getChildCount());
    }

    @Test
    public void locationPointMapClosedReturnsToTheDetailWithItsMap() throws Exception {
        WatchIFReceptor.LocationPointData point = new WatchIFReceptor.LocationPointData();
        point.date = "20240102030405";
        point.latitude = 35.5;
        receptor.showLocationPoint(host, point, "W1", "Point");
        Activity screen = next();
        // Opens the full-size map; the tap after it closes the map again.
        tap(screen, R.id.action_mapdeploy);
        tap(screen, R.id.map_expand_return);
        // An empty back stack shows that closing the map left no map entry behind.
        assertEquals(0, ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getBackStackEntryCount());
        // Only the latitude was set, so the match stops before the longitude part.
        assertTrue(texts(screen), texts(screen).contains("|N 35°30'0.0\""));
        // The detail's map holder must again have an ArcGIS MapView as its first child.
        assertTrue(((ViewGroup) screen.findViewById(R.id.baseMaplayout)).getChildAt(0) instanceof com.esri.arcgisruntime.mapping.view.MapView);
    }

    @Test
    public void profileSettingShowsTheProfileAndSendsItToTheWatch() throws Exception {
        receptor.showProfileSetting(host, "W1");
        Activity profile = next();
        // A new profile shows the default step goal, formatted with a thousands separator.
        assertTrue(texts(profile), texts(profile).contains("Target steps|10,000|steps|"));
        tap(profile, R.id.mdw_fragment_profile_settings_action_send_watch);
        // Sending starts the transfer screen; next() idles the looper, so the posted success reply
        // has arrived before the text is read.
        Activity transfer = next();
        // The observer logged the same goal as a plain number.
        assertTrue(asked.toString(), asked.contains("profile 10000"));
        assertTrue(texts(transfer).contains("Settings sent."));
    }

    @Test
    public void unitSettingRefusedByTheWatchShowsTheError() throws Exception {
        // Set before the send, since the observer reads it when it posts the reply.
        accepts = false;
        receptor.showUnitSetting(host, "W1", true, true);
        Activity units = next();
        tap(units, R.id.mdw_fragment_unit_settings_action_send_watch);
        // peek leaves the intent queued for next(), and keeps the request needed to feed the
        // result back into the units screen.
        Intent request = Shadows.shadowOf(app).peekNextStartedActivity();
        Activity transfer = next();
        assertTrue(asked.toString(), asked.contains("units 0"));
        // The refused reply makes the transfer screen finish straight away.
        assertTrue(transfer.isFinishing());
        // Robolectric does not pass results between activities by itself, so the transfer's result
        // code and data are delivered to the units screen by hand.
        Shadows.shadowOf(units).receiveResult(request, Shadows.shadowOf(transfer).getResultCode(), Shadows.shadowOf(transfer).getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The error is a dialog over the units screen, so it is found through ShadowDialog, not
        // the screen's own views.
        android.app.Dialog error = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(error.getWindow().getDecorView()).contains("The settings could not be sent to the watch."));
    }

    @Test
    public void logTransferIndicatorTurnsAfterASendTheWatchRefused() throws Exception {
        accepts = false;
        receptor.showUnitSetting(host, "W1", true, true);
        tap(next(), R.id.mdw_fragment_unit_settings_action_send_watch);
        assertTrue(next().isFinishing()); // its indicator is left running
        // A new transfer screen, built after the refused send, must still run its own indicator.
        Activity transfer = Robolectric.buildActivity(com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list.ActivityListTransferActivity.class).setup().get();
        View indicator = transfer.findViewById(R.id.newloading_indicatorbase);
        // Rotation stays 0 until the animation moves; waitFor idles the looper for up to 10 s.
        waitFor(() -> indicator.getRotation() != 0);
        // waitFor does not fail on timeout, so the condition is asserted again.
        assertTrue(indicator.getRotation() != 0);
    }

    @Test
    public void unconnectedWatchOpensTheConnectGuide() throws Exception {
        // With the status answered as 1, the send leads to the connect guide instead of the
        // transfer screen.
        connected = false;
        receptor.showProfileSetting(host, "W1");
        tap(next(), R.id.mdw_fragment_profile_settings_action_send_watch);
        assertTrue(texts(next()).contains("Connect the watch to send your profile."));
    }

    @Test
    public void mapSettingSwitchesLocationRecording() throws Exception {
        // logRoute switches this static setting on, so it is set off here and one tap must turn it
        // on.
        MDWLocationDataSource.setEnableLocation(false);
        receptor.showDisplayMapSetting(host, "W1");
        Activity map = next();
        tap(map, R.id.mdw_fragment_map_settings_location_on_off_checkbox);
        assertTrue(MDWLocationDataSource.isEnableLocation());
    }

    @Test
    public void walkThroughShowsItsPagesThenTheUnits() throws Exception {
        receptor.showWalkThrough(host, "W1", false, true);
        Activity walk = next();
        assertTrue(texts(walk), texts(walk).contains("Activity log|Your routes and spots from the watch, on a map.|"));
        // Skip leaves the pages, and the next screen started is the unit settings.
        tap(walk, R.id.mdw_fragment_walk_through_skip);
        assertEquals(UnitSettingsActivity.class, next().getClass());
    }

    @Test
    public void unitSettingTurnedKeepsOneSettingsPage() throws Exception {
        receptor.showUnitSetting(host, "W1", true, true);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        // Built from the receptor's intent and recreated once, so the container must hold a single
        // fragment view.
        Activity units = Robolectric.buildActivity(UnitSettingsActivity.class, intent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) units.findViewById(R.id.fragment_container_unit_setting)).getChildCount());
    }

    @Test
    public void stepScreensShowTheImportedSteps() throws Exception {
        List<WatchIFReceptor.ExerciseHourLog> hours = new ArrayList<>();
        // Two hourly entries of 500 and 1200 steps, 1700 in all.
        for (long step : new long[]{500, 1200}) {
            WatchIFReceptor.ExerciseHourLog hour = new WatchIFReceptor.ExerciseHourLog();
            hour.step = step;
            hours.add(hour);
        }
        receptor.appendStepTrackerHourDataLog(hours, new ArrayList<WatchIFReceptor.ExerciseDailyLog>(), "W1", app);
        receptor.showStepTrackerTodayDetail(host, "W1", "PRT-B50");
        // Worked number: 1700 steps against the default goal of 10,000 shown on the profile screen
        // is 17%.
        assertTrue(texts(next()).contains("|1700 steps|17%|"));
        receptor.showStepTrackerCalendarAtDate(host, "W1", MudmasterEntryTest.utcNow(), "PRT-B50");
        Activity calendar = next();
        // The expected heading is the current month in US English, an abbreviated month and a
        // four-digit year.
        String month = new java.text.SimpleDateFormat("MMM yyyy", java.util.Locale.US).format(new java.util.Date());
        assertTrue(texts(calendar).contains("|" + month + "|"));
        android.support.v4.view.ViewPager pager = calendar.findViewById(R.id.mdw_activity_calendar_pager);
        int shown = pager.getCurrentItem();
        tap(calendar, R.id.mdw_calendar_month_back);
        // Going back one month moves the pager one page left, so the current item drops by exactly
        // one.
        assertEquals(shown - 1, pager.getCurrentItem());
    }

    @Test
    public void unitsChosenAndSentConvertTheProfile() throws Exception {
        receptor.showUnitSetting(host, "W1", true, true);
        Activity units = next();
        // Pounds and feet-and-inches are chosen before sending, so the profile opened afterwards
        // shows its values converted.
        tap(units, R.id.mdw_fragment_unit_settings_action_weight_lb_text);
        tap(units, R.id.mdw_fragment_unit_settings_action_height_feet_and_inch_text);
        tap(units, R.id.mdw_fragment_unit_settings_action_send_watch);
        // Consumes the transfer screen the send started.
        next();
        receptor.showProfileSetting(host, "W1");
        assertTrue(texts(next()).contains("|Height|5'7\"|feet&inch|Weight|132.3|lb|"));
    }

    @Test
    public void gpxExportWritesTheRouteToTheChosenDocument() throws Exception {
        Activity detail = openLoggedRouteDetail();
        // The GPX button asks Android for a document to create; the request is caught here, and no
        // picker is shown.
        tap(detail, R.id.mdw_output_gpx_btn);
        Intent save = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());

        java.io.File gpx = new java.io.File(app.getFilesDir(), "route.gpx");
        // Answering RESULT_OK with a file Uri makes the screen write the GPX file there, as it
        // would into the chosen document.
        Shadows.shadowOf(detail).receiveResult(save, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(gpx)));
        String written = new String(java.nio.file.Files.readAllBytes(gpx.toPath()), "UTF-8");
        // Both fixes of logRoute must appear as lat and lon attributes.
        assertTrue(written, written.contains("lat=\"35.0\" lon=\"139.0\"") && written.contains("lat=\"35.001\" lon=\"139.001\""));
        // After writing, the screen offers the file through a chooser, the next activity started
        // on the application.
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void activityTitleRefusedOnLeavingEditingShowsTheStoredTitle() throws Exception {
        Activity detail = openLoggedRouteDetail();
        TextView output = detail.findViewById(R.id.group_title_output);
        // The title arrives from the store after the screen opens, so it is awaited before being
        // read.
        waitFor(() -> output.getText().length() > 0);
        String shown = output.getText().toString();
        // Tapping the title switches it into its edit field.
        tap(detail, R.id.group_title_output);
        TextView input = detail.findViewById(R.id.group_title_input);
        // A title of spaces only, submitted with the Done action as the keyboard would send it.
        input.setText("   ");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The blank title is refused, so the output still shows the title read before editing.
        assertEquals(shown, output.getText().toString());
    }

    @Test
    public void spotTitleOverFiftyCharactersIsRefusedAndStaysInEditing() throws Exception {
        Activity list = showImportedSpots();
        ((ViewGroup) list.findViewById(R.id.mdw_point_list_recycler_view)).getChildAt(0).performClick();
        Activity spot = next();
        tap(spot, R.id.title_output);
        // 45 letters and 10 spaces: 55 characters, over the 50 a title may have.
        TextView title = spot.findViewById(R.id.title_input);
        // 45 letters and 10 spaces, 55 characters.
        title.setText("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa          ");
        title.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Realm realm = Realm.getDefaultInstance();
        String stored = realm.where(MDWPointEntity.class).findFirst().getTitle();
        realm.close();
        // Either no title is stored or one within the 50-character limit; the 55-character input
        // must not have been saved as typed.
        assertTrue(stored, stored == null || stored.length() <= 50);
        // The edit field and its buttons stay on screen, so the user can correct the title.
        assertTrue(title.isShown() && spot.findViewById(R.id.layout_view_button).isShown());
    }

    @Test
    public void photoTappedAfterDeletingAnotherOpensTheAlbum() throws Exception {
        // The row loads thumbnails through Picasso, which its provider sets up; Robolectric does
        // not start providers by itself.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The row opens the album from the module's context: this test's application.
        java.lang.reflect.Field self = com.dradania.gshockplus2.ext.common.util.CommonApplication.class.getDeclaredField("self");
        // The field is private, so reflection opens it and clears it, and initialize(app) on the
        // next lines sets it for this test's application.
        self.setAccessible(true);
        self.set(null, null);
        com.dradania.gshockplus2.ext.common.util.CommonApplication.initialize(app);
        // Inflated without a parent and driven through its view holder directly, with no list
        // around it.
        View row = android.view.LayoutInflater.from(host).inflate(R.layout.mdw_activity_detail_time_line_list_row, null);
        com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.timeline.PhotoItemViewHolder photos =
                new com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.timeline.PhotoItemViewHolder(row);
        List<com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel> list = new ArrayList<>();
        // Two photos; once the first is deleted, the first thumbnail must open b.png.
        list.add(new com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel(1, 0, "/photos/a.png"));
        list.add(new com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel(2, 0, "/photos/b.png"));
        // init() runs before binding; the bound model holds the two photos.
        photos.init();
        photos.onBindViewHolder(new com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityTimeLineModel(4, list, 0));
        // Enters photo selection, picks the first thumbnail, and confirms the delete through
        // onDeleteOk, the handler of the dialog's OK.
        photos.pSelectPhoto.performClick();
        ((ViewGroup) photos.mBaseLayout.getChildAt(0)).getChildAt(0).performClick();
        photos.onDeleteOk(); // the confirmation dialog's OK
        ((ViewGroup) photos.mBaseLayout.getChildAt(0)).getChildAt(0).performClick();
        // Null when the click started nothing; the assertion then fails with a null value instead
        // of a NullPointerException.
        Intent album = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("/photos/b.png", album == null ? null : album.getStringExtra("file_path"));
    }
}
