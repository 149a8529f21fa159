package com.dradania.casiolib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class LocationAndHeightServerTest {
    // each test meets a watch the library has not paired yet (the library keeps its database)
    private static final AtomicInteger WATCHES = new AtomicInteger();
    private static final UUID INDICATOR = GattUuid.CASIO_LOCATION_INDICATOR.getUuid();
    private final Application app = RuntimeEnvironment.getApplication();
    private WatchPhone phone;
    private WatchStandIn watch;

    /** A connected watch with a location indicator. */
    @Before
    public void setUp() {
        phone = new WatchPhone().start();
        watch = WatchHost.newWatch(String.format("C0:00:00:00:0B:%02X", WATCHES.incrementAndGet()), "CASIO GB-6900B", false)
                .addService(GattUuid.CASIO_WATCH_FEATURES_SERVICE.getUuid(), INDICATOR)
                .setValue(GattUuid.TX_POWER_LEVEL.getUuid(), (byte) 0)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17]).register();
        phone.connect(watch);
    }

    @After
    public void tearDown() {
        watch.unregister();
    }

    /** The watch's command is read from its indicator, as a location-indicator connection reads it; returns the phone's answer. */
    private String command(int command, double latitude) {
        watch.setValue(INDICATOR, (byte) command);
        int writes = watch.getWritten().size();
        phone.service.getCasioWatchFeaturesService().readCasioLocationIndicator();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(phone.waitFor(() -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(139.69);
            fix.setAccuracy(8);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            return watch.getWritten().subList(writes, watch.getWritten().size()).stream().anyMatch(w -> w.startsWith(INDICATOR + "="));
        }, 20000));
        return watch.getWritten().stream().filter(w -> w.startsWith(INDICATOR + "=")).reduce((a, b) -> b).get().substring(37);
    }

    /** The watch keeps the phone's position, then asks how far and which way it lies from where the phone is now. */
    @Test
    public void watchKeepsThePhonesPositionAndGetsDistanceAndBearingToIt() {
        // command 0: the position is taken and the watch told it is kept
        assertEquals("0000000000000000", command(0, 35.68));
        // command 2, the phone 0.0008 degree (89 m) north: 89 m due south (180 degrees)
        assertEquals("020059000000b400", command(2, 35.6808));
    }

    /** Without a kept position the distance is refused; a cancel forgets it; an unknown command is answered as such. */
    @Test
    public void refusedCommandsAreAnsweredWithTheirCause() {
        assertEquals("0000000000000000", command(0, 35.68));
        assertEquals("0100000000000000", command(1, 35.68));
        assertEquals("0203000000000000", command(2, 35.68));
        assertEquals("0902000000000000", command(9, 35.68));
    }
}
