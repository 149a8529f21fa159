/*
 * Robolectric tests of the service's LocationAndHeightManager and its foreground notification. A
 * GPS request made for a watch address is answered by a simulated fix, and the result comes back
 * through a callback as a LocationResultInfo that holds the position, any error message and a
 * sequence path of the steps taken. A second test shows the notification shown while waiting for a
 * watch following the location switch.
 */
package com.dradania.casiolib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import com.dradania.casiolib.R;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.ble.client.GattClientService;
import host.WatchPhone;
import host.WatchShadows;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocationAndHeightManagerTest {
    /**
     * A GPS fix at altitude 120 m with the caller's accuracy, stamped now on both the wall clock
     * and elapsed realtime.
     */
    private static Location fix(double latitude, double longitude, float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAltitude(120);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /** The result is saved off the main thread and handed back on it. */
    private static void idleUntil(List<?> results, int size) throws InterruptedException {
        // Up to 300 passes of 10 ms, about 3 s, idling the main looper each time so that results
        // posted to it reach the list.
        for (int i = 0; i < 300 && results.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gpsFixForTheWatchIsFilteredSavedAndReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CasioLib.getInstance().init(app, CasioLibConfig.load(app));
        LocationAndHeightManager manager = Robolectric.buildService(GattClientService.class).create().get().getLocationAndHeightManager();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        List<LocationAndHeightManager.LocationResultInfo> results = new ArrayList<>();

        // The address, 1 and the callback are passed as given; the fix is simulated afterwards, so
        // it reaches the listener the request registered.
        manager.requestGetLocationFromGps("00:11:22:33:44:55", 1, results::add);
        shadowOf(locationManager).simulateLocation(fix(35.68, 139.69, 8));
        idleUntil(results, 1);
        // The second request is made only after the first result has arrived, so each simulated
        // fix answers exactly one request.
        manager.requestGetLocationFromGps("00:11:22:33:44:55", 1, results::add);
        // Same position, but 5000 m accuracy.
        shadowOf(locationManager).simulateLocation(fix(35.68, 139.69, 5000));
        idleUntil(results, 2);

        assertEquals(2, results.size());
        // A delta of 1e-9 compares the longitude exactly, apart from floating-point noise.
        assertEquals(139.69, results.get(0).mLongitude, 1e-9);
        assertNull(results.get(0).mErrorMessage);
        // The two results share step 1A and part at the second step, 2A for the accepted fix and
        // 2B for the rejected one.
        assertEquals("1A,2A,7A", results.get(0).mSequencePath);
        // 5 km accuracy fails the filters: saved with its error
        assertNotNull(results.get(1).mErrorMessage);
        assertEquals("1A,2B,6A", results.get(1).mSequencePath);
    }

    /** The service's notification while it waits for the watch, after the location switch is set. */
    private static String waitingNotification(GattClientService service, boolean locationOn) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the shadow switch, then idles the main looper so the service can react before its
        // last notification is read.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(locationOn);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    @Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
    public void locationSwitchedOffAsksForItInTheServicesNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // the host's start, Bluetooth on; the service reads as connecting for 8 s after the phone starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The service comes from WatchPhone's start rather than from buildService.
        GattClientService service = new WatchPhone().start().service;
        // Off first, then on: the text changes back, so it is worked out again on each change of
        // the switch.
        assertEquals(app.getString(R.string.lib_please_activate_location), waitingNotification(service, false));
        assertEquals(app.getString(R.string.lib_waiting_for_connection), waitingNotification(service, true));
    }
}
