/*
 * Drives the fish module's screens under Robolectric from the entry points a host calls, starting
 * each activity the module asks for and asserting on the text shown, view visibility and stored
 * settings. Each test first runs FishEntryTest.start, which registers country-code and fish
 * observers, sets a last known location and empties the fish tables, and then creates a bare host
 * activity. The helpers next, tap, tapMap and newPoint move from screen to screen: each finds the
 * next started intent or acts on the current screen, then drains the main looper so that posted
 * work is done before anything is checked. The OfflineGeocoder shadow lets one test make location
 * lookups fail partway through.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dradania.gshockplus2.ext.fish.data.datasource.FishLocationDataSource;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.detail.FishMemoDetailPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.point.FishPointGraphPresenter;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.xamarin.WatchIFReceptorPresenter;
import com.dradania.gshockplus2.ext.fish.xamarin.FishEntryTest;
import com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.unit.UnitSettingsActivity;
import com.dradania.protrekconnected.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FishScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WatchIFReceptor receptor = WatchIFReceptor.getInstance();
    /**
     * Used only for its start setup; the observers it registers record into that instance's own
     * told list.
     */
    private final FishEntryTest entry = new FishEntryTest();
    private Activity host;

    @Before
    public void start() {
        // Runs before the host is built, so observers, permissions and the location fix are in
        // place before any screen starts.
        entry.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the screen the module asked Android for, as Android would, and runs its posted work. */
    private Activity next(Activity from) throws Exception {
        // Looks first at intents started from the given activity, or from the application when
        // from is null, then falls back to the application, because the module may start a screen
        // from either context; if both are empty, the next line throws NullPointerException.
        Intent intent = Shadows.shadowOf(from == null ? app : from).getNextStartedActivity();
        if (intent == null) intent = Shadows.shadowOf(app).getNextStartedActivity();
        // The class is loaded by name so the same helper can start any screen, and setup runs it
        // through create, start and resume with the intent it was asked with.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Work that the screen posts while starting runs here, so text set later is present before
        // the test reads it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Every text the screen shows, in tree order. */
    private static String texts(Activity activity) {
        // The bars let a test match whole texts and neighbours: "|Asia||Oceania|" means Asia
        // directly followed by Oceania, and "|Japan|" cannot match inside a longer text.
        return "|" + String.join("|", FishEntryTest.texts(activity)) + "|";
    }

    private static void tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(1100); // screens take no tap right after the last one
        // findViewById returns null for an id not on this screen, and performClick then throws
        // NullPointerException.
        screen.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tide screen with the page's port list, as its bridge hands it over. */
    /** Taps the screen's map at (width, height) / divisor, then runs the main looper for a second. */
    private static void tapMap(Activity screen, float divisor) {
        android.view.ViewGroup map = screen.findViewById(R.id.baseMaplayout);
        long now = android.os.SystemClock.uptimeMillis();
        // Divisor 2 taps the centre of the map; divisor 4 taps a quarter of the way across and
        // down, a different place.
        float x = map.getWidth() / divisor, y = map.getHeight() / divisor;
        // A DOWN and an UP at the same time and point make a tap rather than a drag.
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // idleFor also moves the looper clock on one second, so runnables delayed by up to that
        // long run too.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The new point a map tap opens; the tapped place's country is looked up off the main thread. */
    private Activity newPoint(Activity graph) throws Exception {
        // Polls up to 100 times at 50 ms, about 5 s, until the graph or the application has
        // started something; peek leaves the intent for next to take, since the country of the
        // tapped place is looked up on another thread.
        for (int i = 0; i < 100 && Shadows.shadowOf(graph).peekNextStartedActivity() == null && Shadows.shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return next(graph);
    }

    private Activity tideScreen() throws Exception {
        receptor.showTideSetting(host, "W1");
        Activity graph = next(null);
        // The port list is handed to the page's "native" bridge object directly: Tokyo in Asia and
        // Sydney in Oceania, which the choose screen's lists are built from.
        WebView page = graph.findViewById(R.id.web_view);
        ((FishPointGraphPresenter.NativeObject) Shadows.shadowOf(page).getJavascriptInterface("native"))
                .callbackPortData("[[1,1,\"Tokyo\",\"Japan\",\"Asia\",35.65,139.77],[4,1,\"Sydney\",\"Australia\",\"Oceania\",-33.85,151.23]]");
        // The screen applies the port list before any test taps a button.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return graph;
    }

    @Test
    public void chooseGoesFromAreaToCountryToPoint() throws Exception {
        Activity graph = tideScreen();
        tap(graph, R.id.search_choose_btn);
        Activity choose = next(graph);
        assertTrue(texts(choose), texts(choose).contains("|Asia||Oceania|"));
        android.widget.ListView areas = choose.findViewById(R.id.tide_area_listView);
        // Clicking the first area, Asia, fills the country list with Japan; clicking Japan then
        // lists Tokyo.
        areas.performItemClick(areas.getChildAt(0), 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(choose), texts(choose).contains("|Japan|"));
        android.widget.ListView countries = choose.findViewById(R.id.tide_country_listView);
        countries.performItemClick(countries.getChildAt(0), 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(choose), texts(choose).contains("|Tokyo|"));
    }

    @Test
    public void newPointFromAMapTapInNewPointMode() throws Exception {
        Activity graph = tideScreen();
        tap(graph, R.id.location_new);
        // Peeked before next consumes it, because receiveResult needs the same intent to route the
        // dive screen's result back to the graph.
        Intent request = Shadows.shadowOf(graph).peekNextStartedActivityForResult().intent;
        Activity dive = next(graph);
        assertTrue(texts(dive).contains("Tap the map where the new point is."));
        tap(dive, R.id.fish_new_figure_dive_ok);
        Shadows.shadowOf(graph).receiveResult(request, Shadows.shadowOf(dive).getResultCode(), null);
        // The hidden new-point button shows the graph has taken the result and is now in new-point
        // mode.
        assertEquals(View.GONE, graph.findViewById(R.id.location_new).getVisibility());
        // a tap on the map in new-point mode opens the new point there, for today
        tapMap(graph, 2);
        String point = texts(newPoint(graph));
        // Formatted with Locale.US in the default time zone, matching the date the new point
        // screen shows.
        String today = new java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.US).format(new java.util.Date());
        // The new point screen shows the zone, the summer-time label and the date as neighbouring
        // texts in this order.
        assertTrue(point, point.contains("|UTC+0:00|Summer time|" + today + "|"));
    }

    @Test
    public void photoAlbumShowsThePhotosTime() throws Exception {
        java.io.File photo = new java.io.File(app.getFilesDir(), "obb/assets/photo.png");
        photo.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // A 4×4 PNG is written so the album has a real picture to load.
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Picasso takes its context from PicassoProvider, so the provider must exist before the
        // album screen loads the photo.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The album is opened with the photo's path and a millisecond time, which the screen shows
        // as its date.
        FishMemoDetailPresenter.goPhotoAlbum(host, photo.getPath(), 1704196800000L);
        assertTrue(texts(next(null)).contains("|Jan.02.2024|"));
    }

    @Test
    public void mapSettingSwitchesLocationRecording() throws Exception {
        // Starting from disabled means one tap on the checkbox has to switch recording on.
        FishLocationDataSource.setEnableLocation(false);
        new WatchIFReceptorPresenter().showDisplayMapSetting(host);
        tap(next(null), R.id.fish_fragment_map_settings_location_on_off_checkbox);
        assertTrue(FishLocationDataSource.isEnableLocation());
    }

    @Test
    public void walkThroughShowsItsPagesThenTheUnits() throws Exception {
        receptor.showWalkThrough(host, "W1", false, true);
        Activity walk = next(null);
        assertTrue(texts(walk), texts(walk).contains("|Expand your watch|Fishing logs from the watch become memos on the phone.|"));
        tap(walk, R.id.fish_fragment_walk_through_skip);
        // The units screen is started from the walk-through activity itself, so its intent is read
        // from that activity's shadow.
        assertEquals(UnitSettingsActivity.class.getName(), Shadows.shadowOf(walk).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialsShowTheirGuides() throws Exception {
        receptor.showLocationIndicatorDialog(host, "W1");
        Activity guide = next(null);
        assertTrue(texts(guide).contains("Your watch shows the way back to your fishing spot.|Guide|Close|"));
        tap(guide, R.id.fish_show_location_indicator_guide_btn);
        // The guide button finishes the tutorial screen.
        assertTrue(guide.isFinishing());
        receptor.showFishingTimeDialog(host, "W1");
        assertTrue(texts(next(null)).contains("fishing times of the day"));
    }

    /** The phone's geocoder: it finds no address, and every lookup fails while offline is set (no network). */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class OfflineGeocoder {
        /**
         * Static, so the test can switch it while the Geocoder instances the app creates read it
         * through this shadow.
         */
        static boolean offline;

        @org.robolectric.annotation.Implementation
        protected java.util.List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) throws java.io.IOException {
            if (offline) {
                // Geocoder.getFromLocation declares IOException, which is how a failed lookup
                // reaches the app.
                throw new java.io.IOException("no network");
            }
            // An empty list, not null: lookups succeed but find no address.
            return new java.util.ArrayList<>();
        }
    }

    /** A tap on the new point's map while the country can't be looked up still shows the tapped place. */
    @Test
    @org.robolectric.annotation.Config(shadows = OfflineGeocoder.class)
    public void newPointMapTapWithoutGeocoderShowsThePlace() throws Exception {
        // Lookups work for the first tap, so the new point screen opens as usual.
        OfflineGeocoder.offline = false;
        Activity graph = tideScreen();
        tap(graph, R.id.location_new);
        Intent request = Shadows.shadowOf(graph).peekNextStartedActivityForResult().intent;
        Activity dive = next(graph);
        tap(dive, R.id.fish_new_figure_dive_ok);
        Shadows.shadowOf(graph).receiveResult(request, Shadows.shadowOf(dive).getResultCode(), null);
        tapMap(graph, 2);
        Activity point = newPoint(graph);
        android.widget.TextView latitude = point.findViewById(R.id.new_point_latitude_input);
        // The latitude shown after the first tap, compared after the second.
        String before = latitude.getText().toString();
        // the phone goes offline, then the user taps another place on the new point's map
        OfflineGeocoder.offline = true;
        tapMap(point, 4);
        OfflineGeocoder.offline = false;
        // The tap at a quarter of the map has to change the latitude field even though its country
        // lookup failed.
        assertTrue(before + " -> " + latitude.getText(), !before.equals(latitude.getText().toString()));
    }

    /** A blank title keeps the memo's location editor closed, and the memo stays in title editing. */
    @Test
    public void blankTitleKeepsTheLocationEditorClosed() throws Exception {
        WatchIFReceptor.FishLogDataList list = new WatchIFReceptor.FishLogDataList();
        list.deviceIdentifier = "W1";
        WatchIFReceptor.FishLogData log = new WatchIFReceptor.FishLogData();
        // A single log on the day the detail screen shows as 2024.06.21.
        log.setDate("202406210630");
        log.setTideGraphNumber(3);
        log.setFishGraphNumber(2);
        log.setAtmAtai0(1013);
        list.logList.add(log);
        // the import also keeps the phone's position in mudmaster, which the host sets up as well
        com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.getInstance().setupLibrary(app, null);
        // The log is imported for watch "W1", and saving "W1" in mudmaster afterwards gives the
        // detail screen that watch's settings.
        receptor.receptFishLog(list, app);
        com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource.save("W1");
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        // start emptied the memo table, so the first memo is the one just imported.
        int id = realm.where(com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity.class).findFirst().getId();
        realm.close();
        com.dradania.gshockplus2.ext.fish.presentation.presenter.list.FishMemoPresenter.goActivityDetail(host, id);
        Activity detail = next(null);
        // Waits up to about 5 s for the detail screen's data, loaded off the main thread, before
        // any tap.
        for (int i = 0; i < 100 && !texts(detail).contains("2024.06.21"); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Turns on editing so the title field can be changed.
        tap(detail, R.id.fish_detail_edit);
        ((android.widget.EditText) detail.findViewById(R.id.fish_detail_title_edit)).setText("  ");
        tap(detail, R.id.fish_log_location_edit);
        // null from findViewById means the location editor was never added to the screen.
        assertEquals(null, detail.findViewById(R.id.edit_location_ok));
        // The title field stays shown, so the memo is still in title editing.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fish_detail_title_edit).getVisibility());
    }
}
