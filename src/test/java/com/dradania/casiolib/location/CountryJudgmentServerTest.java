/*
 * Robolectric tests of how the library's service judges which country a location fix lies in. Each
 * test calls start, which sets the JVM's default zone, grants fine location, stores the geoPlugin
 * server address in the library's preferences, simulates a network fix, initialises the library
 * and creates the service. The test then idles the main looper until the service's
 * CountryJudgmentServer reports the expected CountryType. The three paths covered are a geoPlugin
 * answer, an answer from the MaxMind page through the WebView's JavaScript interface, and the
 * fallback to the phone's zone when the MaxMind timeout alarm fires.
 */
package com.dradania.casiolib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.location.CountryJudgmentServer.CountryType;
import com.dradania.casiolib.util.CasioLibPrefs;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWebView;
import server.GeoPluginServer;

@RunWith(RobolectricTestRunner.class)
public class CountryJudgmentServerTest {
    /**
     * Captured when the test instance is built, so tearDown can restore the JVM-wide default zone
     * that start changes; otherwise the change would carry into later tests run in the same JVM.
     */
    private final TimeZone defaultTimeZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultTimeZone);
    }

    /** The phone's zone, a fresh fix, then the library's service as the host starts it. */
    private static ServiceController<GattClientService> start(String timeZone, String geoPluginAddress, double latitude, double longitude) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must come before the service is created: the third test expects KR straight after start
        // with Asia/Seoul, before any idling.
        TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // commit rather than apply writes synchronously, so the address is stored before the
        // library is initialised and the service created.
        CasioLibPrefs.getSharedPreferences(app).edit().putString("server_address_www.geoplugin.net", geoPluginAddress).commit();
        // The fix is simulated before the service exists, so it is already the network provider's
        // last known location when the service starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix(LocationManager.NETWORK_PROVIDER, latitude, longitude));
        CasioLib.getInstance().init(app, CasioLibConfig.load(app));
        // create runs onCreate only; no start command is delivered here, which is why fireAlarm
        // passes start intents on by hand.
        return Robolectric.buildService(GattClientService.class).create();
    }

    /**
     * Accuracy is 20 m, and both the wall-clock time and the elapsed-realtime stamp are now, so
     * the fix reads as fresh by either clock.
     */
    private static Location fix(String provider, double latitude, double longitude) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /** Fires the service's alarm for the task: its receiver starts the service, as Android does. */
    private static void fireAlarm(ServiceController<GattClientService> controller, String task) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Alarms are matched by the type of the intent saved in their PendingIntent, which holds
        // the task name; alarms for other tasks are left scheduled.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (task.equals(shadowOf(alarm.operation).getSavedIntent().getType())) alarms.fireAlarm(alarm);
        }
        // Idling runs the receiver the fired alarm targets, which queues its service start on the
        // shadow application.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every queued start. Intents of other types are consumed and dropped; a matching
        // one reaches onStartCommand with flags 0 and start id 2.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (task.equals(started.getType())) controller.withIntent(started).startCommand(0, 2);
        }
    }

    /**
     * Polls at most 300 times at 10 ms, about 3 s, idling the main looper on each pass because the
     * answer is handed back on it. On timeout it returns quietly and leaves the assertion that
     * follows to fail.
     */
    private static void idleUntil(CountryJudgmentServer server, CountryType expected) throws InterruptedException {
        for (int i = 0; i < 300 && server.getCountryType() != expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fixInAnotherZoneThanThePhoneIsJudgedByGeoPlugin() throws Exception {
        try (GeoPluginServer geoPlugin = new GeoPluginServer(Collections.singletonMap("127.0.0.1", "TW"))) {
            // +8 h at the fix, UTC on the phone: the time-zone library can't tell, GeoPlugin answers
            CountryJudgmentServer server = start("UTC", geoPlugin.getAddress(), 25.03, 121.56).get().getCountryJudgmentServer();
            idleUntil(server, CountryType.TW);
            assertEquals(CountryType.TW, server.getCountryType());
        }
    }

    /**
     * Binding port 0 lets the system choose a free port; the socket is closed before the address
     * is returned, so connections to it are refused.
     */
    private static String closedAddress() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "127.0.0.1:" + socket.getLocalPort();
        }
    }

    /**
     * A WebView whose pages load (a script URL loads none), keeping the last one given a URL and
     * the URLs, so a test can play the page's script (Robolectric runs none).
     */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static so the test can read them without holding the shadow instance; each test that
         * uses them clears them first.
         */
        static WebView last;
        static final List<String> urls = new ArrayList<>();
        @RealObject
        private WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // A javascript: URL gets the no-page-load callbacks, and any other URL gets the
            // successful page-load ones. The app's page finishing therefore leads to its script
            // call, as the two URLs expected below show.
            if (url.startsWith("javascript:")) {
                performNoPageLoadClientCallbacks();
            } else {
                performSuccessfulPageLoadClientCallbacks();
            }
            urls.add(url);
            // The real WebView is kept so that shadowOf returns this shadow, which has the
            // JavaScript interfaces the app registered.
            last = real;
            super.loadUrl(url);
        }
    }

    @Test
    @Config(shadows = PageWebView.class)
    public void maxmindPageAnswersThroughTheAppsInterfaceWhenGeoPluginIsUnreachable() throws Exception {
        // Resets the static state a previous test may have left behind.
        PageWebView.last = null;
        PageWebView.urls.clear();
        // Asia/Seoul is +9 h and the Taipei fix is +8 h, so the zones disagree. The closed address
        // makes the geoPlugin request fail, which leads to the MaxMind page.
        ServiceController<GattClientService> controller = start("Asia/Seoul", closedAddress(), 25.03, 121.56);
        CountryJudgmentServer server = controller.get().getCountryJudgmentServer();
        // Waits up to about 3 s for the app to load its first URL into a WebView.
        for (int i = 0; i < 300 && PageWebView.last == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // once the page has loaded, the app runs its getCountry
        ShadowWebView page = shadowOf(PageWebView.last);
        // Exactly two loads, in this order: the page asset, then the script call once the page has
        // finished.
        assertEquals(Arrays.asList("file:///android_asset/html/maxmind.html", "javascript:getCountry();"), PageWebView.urls);
        // the page's getCountry hands MaxMind's answer to the interface the app registered
        try (InputStream html = RuntimeEnvironment.getApplication().getAssets().open("html/maxmind.html")) {
            // Checks that the asset really calls the interface under this name, so calling
            // onLoadCountry directly plays what the page's script would do.
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("androidInstance.onLoadCountry("));
        }
        ((MaxmindCountryAccessor.JsInterface) page.getJavascriptInterface("androidInstance")).onLoadCountry("TW");
        idleUntil(server, CountryType.TW);
        assertEquals(CountryType.TW, server.getCountryType());
        // the answer cancelled the timeout, which would have taken the phone's zone
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // No alarm of the timeout type may remain scheduled.
        assertTrue(alarms.getScheduledAlarms().stream()
                .noneMatch(alarm -> "private/country_maxmind_timeout".equals(shadowOf(alarm.operation).getSavedIntent().getType())));
    }

    @Test
    public void unreachableGeoPluginAndSilentMaxmindFallBackToThePhoneZoneThenLaterFixesAreJudged() throws Exception {
        ServiceController<GattClientService> controller = start("Asia/Seoul", closedAddress(), 25.03, 121.56);
        CountryJudgmentServer server = controller.get().getCountryJudgmentServer();
        // Before any idling, the phone's zone, Asia/Seoul, gives the first judgement, KR.
        assertEquals(CountryType.KR, server.getCountryType());
        // The idle, 200 ms sleep and second idle give the failed geoPlugin request time to finish
        // and the MaxMind step time to schedule its timeout alarm.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // MaxMind's page gives no answer within 5 s: the phone's zone at that time decides
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
        fireAlarm(controller, "private/country_maxmind_timeout");
        idleUntil(server, CountryType.TW);
        assertEquals(CountryType.TW, server.getCountryType());

        // a later fix where the phone's zone agrees (Manila, +8 h) is judged by the time-zone library
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 14.6, 121.0));
        // A fix in Manila, +8 h like the new phone zone, is expected to be judged CountryType.OTH.
        idleUntil(server, CountryType.OTH);
        assertEquals(CountryType.OTH, server.getCountryType());
    }
}
