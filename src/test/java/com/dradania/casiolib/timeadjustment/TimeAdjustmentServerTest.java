/*
 * A Robolectric test of how the library reacts when the phone's time zone changes while a watch is
 * connected. It counts writes to the watch's current-time characteristic, then broadcasts
 * ACTION_TIMEZONE_CHANGED three times: first with the zone unchanged, then with a different zone,
 * then back to the first zone. Only the real change may add a write, and exactly one.
 */
package com.dradania.casiolib.timeadjustment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class TimeAdjustmentServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // The starting zone, restored in tearDown because the test changes the JVM-wide default.
    private final TimeZone zone = TimeZone.getDefault();
    private WatchStandIn watch;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        if (watch != null) watch.unregister();
    }

    // Counts written entries that start with the current-time UUID followed by "=", since the
    // watch was registered.
    private long timeWrites() {
        return watch.getWritten().stream().filter(w -> w.startsWith(GattUuid.CURRENT_TIME.getUuid() + "=")).count();
    }

    /** The phone's time zone changes: the time is sent to the watch again, once. */
    @Test
    public void timeZoneChangeResendsTheTimeOnce() {
        WatchPhone phone = new WatchPhone().start();
        watch = WatchHost.newWatch("C0:00:00:00:00:06", "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17]).register();
        phone.connect(watch);
        // The baseline is taken after connecting, so it already includes any time written when the
        // watch connected.
        long before = timeWrites();

        // a change to the same zone sends nothing
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // A condition that is always false just lets one second pass while the service runs; the
        // result is ignored.
        phone.waitFor(() -> false, 1000);
        assertEquals(before, timeWrites());
        // Tokyo, unless the zone already is Tokyo, in which case Paris, so the new zone always
        // differs from the current one.
        TimeZone.setDefault(TimeZone.getTimeZone(zone.getID().equals("Asia/Tokyo") ? "Europe/Paris" : "Asia/Tokyo"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        assertTrue(phone.waitFor(() -> timeWrites() == before + 1, 20000));
        // the server then stops listening until the next connection
        TimeZone.setDefault(zone);
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        phone.waitFor(() -> false, 1000);
        assertEquals(before + 1, timeWrites());
    }
}
