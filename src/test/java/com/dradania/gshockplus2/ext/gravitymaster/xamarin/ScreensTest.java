/*
 * Opens each screen the way the module opens it, through the receptor, the activity controller or
 * the presenters, and checks what it shows for two stamps and one group saved before each test.
 * Setup grants location, resets the modules, builds a plain host activity, and saves both stamps
 * with one fix; only the newest gets its own title, memo and position. Screens are started from
 * the host, and open builds the activity named by the last intent it recorded. Shown text is read
 * as a "|"-joined walk of the visible TextViews in view order, so each expected string follows the
 * layout's order. Some tests also check the GPX file, WebView calls, a dialog and the launcher.
 */
package com.dradania.gshockplus2.ext.gravitymaster.xamarin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupDetailSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampDetailSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampListSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.GroupListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.threed.ThreeDMapPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list.StampListActivity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail.GroupDetailActivity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.threed.ThreeDMapActivity;

import host.HostActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Each screen started as the module starts it, showing its data from the database. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WatchIFReceptor receptor = WatchIFReceptor.getInstance();
    /**
     * The empty activity handed to each screen call; the intents it records are what open reads.
     */
    private Activity host;
    /**
     * Id of the group made in setup, read from getNextId just before create.
     */
    private int groupId;

    @Before
    public void start() throws Exception {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WatchIFReceptorTest.startModules(app);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        WatchIFReceptor.MissionStampDateList list = new WatchIFReceptor.MissionStampDateList();
        list.deviceIdentifier = "W1";
        // The first time is 10:00 and the second 11:30 UTC, the times the GPX and detail checks
        // expect.
        list.stampList = Arrays.asList(new Date(1714557600000L), new Date(1714649400000L)); // 1 and 2 May 2024
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.36);
        fix.setLongitude(138.73);
        // Both stamps get this one fix and place name; only the newest is later given its own
        // position, altitude, title and memo, so the group's two track points differ.
        StampListSource.save(list, fix, "JP", "Fujinomiya");
        List<GmMissionStampEntity> stamps = StampListSource.findList();
        // findList lists newest first, so index 0 is the second-day stamp and index 1 the
        // first-day one.
        int newest = stamps.get(0).getStampId();
        StampDetailSource.save(newest, "Summit", stamps.get(0).getTime(), "windy", 35.37, 138.74, 3776, "JP", "Fujinomiya");
        groupId = GroupDetailSource.getNextId();
        // The group holds both stamps, older first.
        GroupDetailSource.create("Fuji climb", Arrays.asList(stamps.get(1).getStampId(), newest));
    }

    /** Starts the screen the last call asked for (past system screens) and lets it load a moment. */
    private Activity open(Activity from) throws Exception {
        Intent intent;
        // Skips recorded intents with no component, such as those for system screens, until one
        // names an activity class; the do form reads at least one intent.
        do intent = Shadows.shadowOf(from).getNextStartedActivity(); while (intent.getComponent() == null);
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Runs three seconds of the main looper's clock so loading and posted work finish before
        // any text is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return screen;
    }

    /**
     * Visible TextViews give their text plus "|" in child order, and a hidden view drops its whole
     * subtree; for example, a layout holding an empty TextView and then one reading "A" gives
     * "||A|" when both are visible, which is why the expected strings contain "||".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /**
     * Calls showWalkThrough with true and throws away the intent it starts, so that
     * showMissionAllData then opens the stamp list rather than the walkthrough the first test
     * sees.
     */
    private Activity stampList() throws Exception {
        receptor.showWalkThrough(host, true, "W1");
        Shadows.shadowOf(host).getNextStartedActivity();
        receptor.showMissionAllData(host, "W1", "W1");
        return open(host);
    }

    @Test
    public void walkThroughComesFirstAndNamesTheWatch() throws Exception {
        // Without the earlier walkthrough call, asking for all mission data opens the walkthrough
        // first.
        receptor.showMissionAllData(host, "W1", "GR-B100");
        assertTrue(texts(open(host)).contains("Each time the watch records a mission stamp"));
    }

    @Test
    public void stampListShowsEachStampAndTheGroupCount() throws Exception {
        String texts = texts(stampList());
        // "Single (2)" counts the two stamps and "Group (1)" counts the one group.
        assertTrue(texts, texts.contains("Single (2)|Group|Group (1)|"));
        // Only the newest stamp has a title; the older one shows just its date.
        assertTrue(texts, texts.contains("Summit|2024/05/02|"));
        assertTrue(texts, texts.contains("2024/05/01|"));
    }

    @Test
    public void createGroupScreenOffersTheStamps() throws Exception {
        ((StampListActivity) stampList()).startCreateGroupActivity();
        String texts = texts(open(host));
        // The coordinate line is the older stamp's fix: 35.36° is 35°21'36.0" and 138.73° is
        // 138°43'48.0".
        assertTrue(texts, texts.contains("Select stamps|OK||Summit|2024/05/02||N 35°21'36.0\" / E 138°43'48.0\"|2024/05/01|"));
    }

    @Test
    public void searchFindsTheStampByAWordOfItsMemo() throws Exception {
        Activity list = stampList();
        Thread.sleep(2000); // taps right after the list loads are ignored as repeats
        // Switches the list into search mode, which starts a separate screen that open then
        // builds.
        list.findViewById(R.id.stamp_list_search_mode).performClick();
        Activity search = open(list);
        TextView input = search.findViewById(R.id.input_search_text);
        input.setText("WINDY");
        // An Enter key press, both down and up, submits the typed text as the search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String texts = texts(search);
        // Only the newest stamp's memo holds the word, and the search is case-blind, so the older
        // date must not appear.
        assertTrue(texts, texts.contains("2024/05/02"));
        assertFalse(texts, texts.contains("2024/05/01"));
    }

    @Test
    public void stampDetailShowsTheNewestStamp() throws Exception {
        // For a device, the detail screen opens on its newest stamp.
        receptor.showMissionDetail(host, "W1");
        String texts = texts(open(host));
        // The detail screen writes the date in words, while the list uses the slash form.
        assertTrue(texts, texts.contains("Summit|May 02, 2024|11:30|windy|"));
    }

    @Test
    public void groupDetailShowsItsStampsAndExportsThemAsGpx() throws Exception {
        // Opens the group detail screen for the group made in setup.
        GroupListPresenter.goDetail(host, groupId);
        GroupDetailActivity screen = (GroupDetailActivity) open(host);
        assertTrue(texts(screen), texts(screen).contains("Fuji climb||1|N 35°21'36.0\" / E 138°43'48.0\"|2024/05/01|"));
        // Writes gpx/mission_stamp_group.gpx under external storage and then starts a share
        // chooser, both checked below.
        screen.outputGPXfile();
        String gpx = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "gpx/mission_stamp_group.gpx").toPath()))
                .replaceAll(">\\s+<", "><");
        // The titled stamp becomes a waypoint at its own position with its memo as description,
        // and the track lists both stamps in time order; the times are the setup's 10:00 and 11:30
        // UTC.
        assertTrue(gpx, gpx.contains("<wpt lat=\"35.37\" lon=\"138.74\"><time>2024-05-02T11:30:00Z</time><name>Summit</name><desc>windy</desc></wpt>"
                + "<trk><name>Fuji climb</name><cmt/><trkseg><trkpt lat=\"35.36\" lon=\"138.73\"><time>2024-05-01T10:00:00Z</time></trkpt>"
                + "<trkpt lat=\"35.37\" lon=\"138.74\">"));
        // The chooser is started from the application, not from the host, so it is read from the
        // application's shadow.
        Intent share = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void threeDMapPageGetsTheGroupTrackInTheChosenUnit() throws Exception {
        // Picking miles on the unit screen is what makes the map's track below carry "mi".
        receptor.showUnitSetting(host);
        Activity setting = open(host);
        assertTrue(texts(setting).contains("km|mile|"));
        setting.findViewById(R.id.mileBtn).performClick();
        ThreeDMapPresenter.goThreeDMap(host, groupId, false, false);
        Activity screen = open(host);
        ShadowWebView page = Shadows.shadowOf((WebView) screen.findViewById(R.id.map_view));
        // The map page is loaded from the app's bundled assets.
        assertEquals("file:///android_asset/obb/assets/web/index.html", page.getLastLoadedUrl());
        ((ThreeDMapActivity.NativeObject) page.getJavascriptInterface("native")).loadTrack();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String track = page.getLastEvaluatedJavascript();
        // The track reaches the page as one JSON argument to its callback, with the chosen unit
        // first.
        assertTrue(track, track.startsWith("javascript:nativeInterface.callbackLoadGpsTrack('{\"unit_setting\":\"mi\","));
        // The slashes in the time are escaped once in the JSON and again inside the JavaScript
        // string, hence the doubled backslashes; the newest point ends the list, followed by the
        // group title.
        assertTrue(track, track.contains("{\"lat\":35.37,\"lon\":138.74,\"ele\":3776,\"time\":\"2024\\\\/05\\\\/02 11:30\",\"title\":\"Summit\"}],\"groupTitle\":\"Fuji climb\"}"));
    }

    @Test
    public void connectionPopupShowsOverTheOpenScreenUntilClosed() throws Exception {
        // A screen is opened first so that the popup has an activity to show over.
        receptor.showUnitSetting(host);
        open(host);
        WatchIFReceptor.ConnectMessages messages = new WatchIFReceptor.ConnectMessages();
        messages.title = "Watch";
        messages.detail = "Press the watch's button to connect.";
        messages.buttonTitleOK = "OK";
        messages.buttonTitleNG = "Cancel";
        // With false the popup is shown; the call with true below closes it.
        receptor.connectionOperationPopup(messages, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Watch|Press the watch's button to connect.|"));
        receptor.connectionOperationPopup(messages, true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void activityControllerStartsTheScreensInDemoOrDebugMode() throws Exception {
        // The controller's start calls are recorded on the host and are read back in one pass at
        // the end.
        ActivityController controller = ActivityController.getInstance();
        controller.startDebugLocationActivity(host, "W1");
        // Starting the debug location screen turns demo mode on; after the walkthrough and stamp
        // list starts it is off again.
        assertTrue(receptor.isDemoMode());
        controller.startWalkThroughPagerActivity(host, "W1");
        controller.startMissionStampList(host, "W1");
        assertFalse(receptor.isDemoMode());
        controller.startMissionStampDetail(host); // the debug device has no stamps: nothing opens
        controller.startGroupDetailActivity(host);
        controller.startThreeDMapActivity(host);
        StringBuilder started = new StringBuilder();
        // Drains the host's recorded intents and keeps each activity's simple class name.
        for (Intent intent; (intent = Shadows.shadowOf(host).getNextStartedActivity()) != null; ) {
            started.append(intent.getComponent().getClassName().replaceAll(".*\\.", "")).append(' ');
        }
        // Six start calls give five intents: the debug location start and the walkthrough start
        // both open the walkthrough pager, and the stamp detail start opens nothing.
        assertEquals("ThreeDMapActivity GroupDetailActivity StampListActivity WalkThroughPagerActivity WalkThroughPagerActivity ", // newest first
                started.toString());
    }

    @Test
    public void launcherShowsTheScreenNameWhenAMissionEntryIsTappedFirst() throws Exception {
        // The launcher lists the module's entries as views with text, which are found by the
        // entry's label.
        HostActivity launcher = Robolectric.buildActivity(HostActivity.class).setup().get();
        ArrayList<View> entry = new ArrayList<>();
        launcher.getWindow().getDecorView().findViewsWithText(entry, "Mission unit setting", View.FIND_VIEWS_WITH_TEXT);
        entry.get(0).performClick();
        open(launcher);
        // Once the requested screen is built, the launcher's status line names it.
        assertEquals("screen: UnitSetting|", texts(launcher.findViewById(R.id.host_status)));
    }

    @Test
    public void tutorialShowsItsText() throws Exception {
        ActivityController.getInstance().startTutorialActivity(host);
        // The tutorial's only visible text is this one line.
        assertEquals("Tap a mission stamp to see where it was recorded.|", texts(open(host)));
    }
}
