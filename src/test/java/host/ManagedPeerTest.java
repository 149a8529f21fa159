package host;

import static org.junit.Assert.assertTrue;

import com.dradania.casiolib.ble.client.GattClientService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A Java peer's n_* call runs the host stand-in's code for its managed type, and the library's calls take no other way. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class})
public class ManagedPeerTest {
    @Test
    public void theLibrarysTimeCorrectionReachesTheHostThroughTheServiceWrapperPeerAlone() {
        GattClientService service = new WatchPhone().start().service;

        service.notifyOnGtsUpdated(false);
        assertTrue(ServicesHost.reports.get("time"), ServicesHost.reports.get("time").startsWith("time correction not updated"));
        // taken off the library, the wrapper's peer was the report's only way
        service.removeOnExtraBleEventListener(ServicesHost.wrapper);
        service.notifyOnGtsUpdated(true);
        assertTrue(ServicesHost.reports.get("time"), ServicesHost.reports.get("time").startsWith("time correction not updated"));
    }
}
