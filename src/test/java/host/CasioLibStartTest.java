/*
 * Runs the host's start against Robolectric's application and checks what it leaves behind. A bind
 * to GattClientService is first answered with that service's own binder. The host then
 * initialises, Android's side creates the service, and the main looper is drained so the
 * connection callback can run. Afterwards the host must hold that same service instance. The
 * library's config must carry the "airdata" directory and a nonzero notification icon, and the
 * application API must be the host's implementation.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibApplicationApi;
import com.dradania.casiolib.ble.client.GattClientService;
import md5d0a04015aae7ff2abf80a42134126ca6.CasioLibApplicationApiImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CasioLibStartTest {
    @Test
    public void initialisesFromTheShippedConfigAndBindsTheService() {
        Application app = RuntimeEnvironment.getApplication();

        // Android creates the bound service; the host's connection gets its binder.
        ServiceController<GattClientService> controller = Robolectric.buildService(GattClientService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GattClientService.class), controller.get().onBind(null));

        HostEntries.initialise(app);
        controller.create();
        // Robolectric delivers bind results through the main looper, so without idle() the host's
        // service field would still be unset at the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(controller.get(), HostEntries.gattClientService);
        assertEquals("airdata", CasioLib.getInstance().getConfig().mAirDataDirPath);
        assertTrue(CasioLib.getInstance().getConfig().mNotificationSmallIconResId != 0);
        assertTrue(CasioLibApplicationApi.getInstance() instanceof CasioLibApplicationApiImpl);
    }
}
