/*
 * Checks the receptor's calls from the watch side: importing stamp times with a location fix, the
 * home-menu callbacks, the app-date shift, and the geocoding repair of stamps whose country is
 * unknown. It also holds startModules, which the other tests share. startModules clears module
 * singletons by reflection and sets up the common and module receptors again, with a country
 * look-up based only on coordinates. Stamps saved with country "99" are the unknown ones that the
 * later look-ups fill in.
 */
package com.dradania.gshockplus2.ext.gravitymaster.xamarin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener;
import com.dradania.gshockplus2.ext.common.xamarin.EXTRequestCountryCodeObserver;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.ArcGisGeocodeSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.HomeSettingSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampListSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.util.DateFormatManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.GeocodeServer;

@RunWith(RobolectricTestRunner.class)
public class WatchIFReceptorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The host's country look-up: stamps east of 100°E and north of 20°N are in China. */
    static String country(double latitude, double longitude) {
        // Latitude above 20 with longitude strictly between 100 and 125 gives CN, anything else
        // JP; for example (39.9, 116.4) gives CN, while (35.5, 138.75) gives JP because 138.75 is
        // not below 125.
        return latitude > 20 && longitude > 100 && longitude < 125 ? "CN" : "JP";
    }

    /**
     * Nulls five static fields by reflection before setting up the receptors again; set with a
     * null target works only on static fields, and a missing class or field throws and fails the
     * test's setup.
     */
    static void startModules(Application app) throws Exception {
        for (String[] field : new String[][]{{"com.dradania.gshockplus2.ext.common.util.CommonApplication", "self"},
                {"com.dradania.gshockplus2.ext.common.xamarin.WatchIFReceptor", "self"},
                {"com.dradania.gshockplus2.ext.gravitymaster.data.datasource.HomeSettingSource", "sInstance"},
                {"com.dradania.gshockplus2.ext.gravitymaster.util.NetworkStatus", "instance"},
                {"com.dradania.gshockplus2.ext.gravitymaster.data.datasource.ArcGisGeocodeSource", "mLocator"}}) {
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        WatchIFReceptor.gravitymasterApplication = null;
        // Every form of the country look-up answers at once on the calling thread; the forms
        // without coordinates always give JP.
        com.dradania.gshockplus2.ext.common.xamarin.WatchIFReceptor.libraryInitialize(new EXTRequestCountryCodeObserver() {
            public String getCountryCodeSync() {
                return "JP";
            }

            public String getCountryCodeSync(double latitude, double longitude) {
                return country(latitude, longitude);
            }

            public void getCountryCode(EXTCountryCodeListener listener) {
                listener.setCountryCode("JP");
            }

            public void getCountryCode(double latitude, double longitude, EXTCountryCodeListener listener) {
                listener.setCountryCode(country(latitude, longitude));
            }
        });
        WatchIFReceptor.getInstance().libraryInitialize(app, null);
    }

    @Before
    public void start() throws Exception {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startModules(app);
    }

    /**
     * Hands the times to the receptor first, then sends a simulated GPS fix at the given spot and
     * runs the main looper; the stored positions checked later come from this fix, which arrives
     * only after the receptor call.
     */
    private void importStamps(double latitude, double longitude, Date... times) {
        WatchIFReceptor.MissionStampDateList list = new WatchIFReceptor.MissionStampDateList();
        list.deviceIdentifier = "W1";
        list.stampList = new ArrayList<>(Arrays.asList(times));
        WatchIFReceptor.getInstance().receptacleMissionStamp(list, app);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void importedStampsTakeTheFixAndItsCountryAndAreMergedByTime() {
        importStamps(35.5, 138.75, new Date(1000000L), new Date(2000000L));
        // The time 2000000 comes in both imports but is stored once, giving three stamps.
        importStamps(35.5, 138.75, new Date(2000000L), new Date(3000000L));

        List<GmMissionStampEntity> stamps = StampListSource.findList();
        assertEquals(3, stamps.size());
        // Newest first, so index 0 is the latest time and index 2 the earliest.
        assertEquals(new Date(3000000L), stamps.get(0).getTime());
        assertEquals("JP", stamps.get(0).getCountryCode());
        // The position is stored as "latitude,longitude,altitude", with 0.0 because the fix had no
        // altitude.
        assertEquals("35.5,138.75,0.0", stamps.get(2).getLatlngalt());
        // Each stamp carries the device id held by the home setting source.
        assertEquals("W1's device row", HomeSettingSource.getInstance().getDeviceIdFromEntity(), stamps.get(1).getDeviceid());
    }

    @Test
    public void homeMenuGetsTheNewestStampOnceUnknownCountriesAreLookedUp() throws Exception {
        importStamps(35.5, 138.75, new Date(1000000L));
        WatchIFReceptor.MissionStampDateList unknown = new WatchIFReceptor.MissionStampDateList();
        unknown.deviceIdentifier = "W1";
        unknown.stampList = Arrays.asList(new Date(2000000L));
        // A newer stamp with the unknown country "99" and an unset location, so its coordinates
        // are 0,0.
        StampListSource.save(unknown, new Location(LocationManager.GPS_PROVIDER), "99", null);

        WatchIFReceptor.MissionStamp[] newest = {null};
        Boolean[] displayed = {null};
        // One count for each callback; the callbacks can run on another thread, which is why the
        // results are kept in arrays and the test waits on the latch.
        CountDownLatch done = new CountDownLatch(2);
        WatchIFReceptor.WatchIFReceptorOutput output = new WatchIFReceptor.WatchIFReceptorOutput() {
            public void setMissionStamp(WatchIFReceptor.MissionStamp stamp) {
                newest[0] = stamp;
                done.countDown();
            }

            public void setDisplayed(boolean shown) {
                displayed[0] = shown;
                done.countDown();
            }
        };
        WatchIFReceptor.getInstance().sendHomeMenuData("W1", output);
        WatchIFReceptor.getInstance().isDisplayed(output);
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(new Date(2000000L), newest[0].date);
        // After the look-up no unknown stamps remain, and the country comes from country(0, 0),
        // which is JP.
        assertEquals(0, newest[0].unknownCount);
        assertEquals("JP", ((GmMissionStampEntity) StampListSource.findList().get(0)).getCountryCode());
        assertEquals(Boolean.TRUE, displayed[0]);
    }

    @Test
    public void appDateShiftsImportedStampsAndTheZoneShiftsTheirShownDate() {
        // The app date is one hour behind the system clock, and the zone offset is 540 minutes,
        // which is 9 h.
        WatchIFReceptor.getInstance().sendAppDate(new Date(System.currentTimeMillis() - 3600000L), 540);
        importStamps(35.5, 138.75, new Date(72000000L)); // 1 January 1970, 20:00 UTC on the watch

        Date stored = ((GmMissionStampEntity) StampListSource.findList().get(0)).getTime();
        // The stored time is the watch time moved forward by the hour the app date lags, give or
        // take one minute.
        assertEquals(72000000L + 3600000L, stored.getTime(), 60000L);
        // 20:00 UTC plus 9 h is 05:00, so the list format shows the following day.
        assertEquals("1970/01/02", DateFormatManager.getInstance().getList().format(new Date(72000000L)));
    }

    @Test
    public void unknownPlacesAreFixedThroughTheGeocodingService() throws Exception {
        String url = app.getString(R.string.gravitymaster_arcgis_onlineServiceURL_Geocode);
        // The server knows two places; the stamp near the first should take that place's name and
        // position.
        try (GeocodeServer server = new GeocodeServer(url.replaceFirst(":\\d+/", ":0/"), Arrays.asList(
                new GeocodeServer.Place("Tiananmen", 39.9087, 116.3975),
                new GeocodeServer.Place("Shinjuku", 35.69, 139.70)))) {
            // The locator asks the service at the setting's address; here it runs on a free port.
            java.lang.reflect.Field locator = ArcGisGeocodeSource.class.getDeclaredField("mLocator");
            locator.setAccessible(true);
            // Points the locator at the local server after startModules has cleared it.
            locator.set(null, new LocatorTask(server.url()));
            Location beijing = new Location(LocationManager.GPS_PROVIDER);
            beijing.setLatitude(39.9);
            beijing.setLongitude(116.4);
            WatchIFReceptor.MissionStampDateList list = new WatchIFReceptor.MissionStampDateList();
            list.deviceIdentifier = "W1";
            list.stampList = Arrays.asList(new Date(5000000L));
            // Saved with the unknown country "99", so the repair below has a stamp to look up.
            StampListSource.save(list, beijing, "99", null);

            CountDownLatch done = new CountDownLatch(1);
            int[] fixed = {-1};
            // Exactly one of the two callbacks ends the wait; only success records the kind.
            WatchIFReceptor.getInstance().unknownDatafix(new WatchIFReceptor.EXTGravityMasterGeocodingObserver() {
                public void onGeocodingSuccess(int geocodingKind) {
                    fixed[0] = geocodingKind;
                    done.countDown();
                }

                public void onGeocodingError(int geocodingKind) {
                    done.countDown();
                }
            }, "W1");
            assertTrue(done.await(10, TimeUnit.SECONDS));

            // The success callback must have run, with kind 1.
            assertEquals(1, fixed[0]);
            GmMissionStampEntity stamp = (GmMissionStampEntity) StampListSource.findList().get(0);
            assertEquals("CN", stamp.getCountryCode());
            assertEquals("Tiananmen", stamp.getAddress());
            // The place's coordinates are cut to three decimals, not rounded: 39.9087 becomes
            // 39.908 and 116.3975 becomes 116.397.
            assertTrue(stamp.getLatlngalt(), stamp.getLatlngalt().startsWith("39.908,116.397,"));
            // The country of the device's last point now reads CN.
            assertEquals("CN", WatchIFReceptor.getInstance().sendLastPointCountryCode("W1"));
        }
    }
}
