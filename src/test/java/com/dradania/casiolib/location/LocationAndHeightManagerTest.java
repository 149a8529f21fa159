package com.dradania.casiolib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.ble.client.GattClientService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationAndHeightManagerTest {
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

        manager.requestGetLocationFromGps("00:11:22:33:44:55", 1, results::add);
        shadowOf(locationManager).simulateLocation(fix(35.68, 139.69, 8));
        idleUntil(results, 1);
        manager.requestGetLocationFromGps("00:11:22:33:44:55", 1, results::add);
        shadowOf(locationManager).simulateLocation(fix(35.68, 139.69, 5000));
        idleUntil(results, 2);

        assertEquals(2, results.size());
        assertEquals(139.69, results.get(0).mLongitude, 1e-9);
        assertNull(results.get(0).mErrorMessage);
        assertEquals("1A,2A,7A", results.get(0).mSequencePath);
        // 5 km accuracy fails the filters: saved with its error
        assertNotNull(results.get(1).mErrorMessage);
        assertEquals("1A,2B,6A", results.get(1).mSequencePath);
    }
}
