package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;
import com.dradania.protrekconnected.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class WatchHostTest {
    @After
    public void tearDown() {
        System.clearProperty("watch.values");
        System.clearProperty("watch.requests");
        System.clearProperty("watch.address");
        WatchStandIn.at("C0:00:00:00:04:01").unregister();
    }

    @Test
    public void connectsToTheWatchAndShowsItsNameAndVersion() {
        System.setProperty("watch.values", "26eb000f=000000000000000000000000;26eb0017=0000000000000000000000000000000000;"
                + "26eb0028=00000003000000000000000007");
        System.setProperty("watch.requests", "26eb0009=020001");
        System.setProperty("watch.address", "C0:00:00:00:04:01");
        WatchPhone phone = new WatchPhone();
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Returns only after waiting up to 5 s for Bluetooth to be on and the host to hold the
        // service, which the connect entry below relies on.
        phone.create();
        HostEntries.all().stream().filter(entry -> entry.label.equals("Connect watch")).findFirst().get().action.run(host);
        TextView status = host.findViewById(R.id.host_status);
        // Keeps firing alarms and idling the main looper for up to 30 s, so the connection's
        // background work can finish.
        assertTrue(phone.waitFor(() -> status.getText().toString().contains("software"), 30000));
        // Drains anything still posted, so the status text is final before the exact comparison.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("watch CONNECTED: CASIO GB-6900B, watch software 3, BLE firmware 7", status.getText().toString());
    }
}
