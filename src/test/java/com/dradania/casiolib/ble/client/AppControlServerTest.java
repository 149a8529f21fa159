/*
 * Checks how the AppControlServer of GattClientService handles other apps asking to own the
 * watch's buttons. Each request is an explicit start-service intent, and its extras share the
 * package-name prefix. Results are read from three places: the WatchStandIn's write log, a
 * listener on the server, and the broadcasts Robolectric records for the application. The first
 * test connects a watch before registering. The second registers with no watch connected, then
 * checks each error cause and what the database keeps.
 */
package com.dradania.casiolib.ble.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class AppControlServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // The extra names in register and the action names that broadcasts filters on both use this
    // prefix, so both follow the application's package.
    private final String prefix = app.getPackageName() + ".intent.";
    private WatchStandIn watch;

    @After
    public void tearDown() {
        // Only the first test creates a WatchStandIn; in the second the field stays null.
        if (watch != null) watch.unregister();
    }

    /** Another app asks, as Android starts the service for it, to be the app the watch's buttons control. */
    private void register(String packageName, String appName, boolean changeControl) {
        // The action comes from AppControlServer and the intent names GattClientService
        // explicitly, so startService reaches the service the phone started.
        app.startService(new Intent(AppControlServer.getActionRegisterAppControl(app)).setClass(app, GattClientService.class)
                .putExtra(prefix + "extra.PACKAGE_NAME", packageName)
                .putExtra(prefix + "extra.APP_COTROL_NAME", appName)
                .putExtra(prefix + "extra.CHANGE_CONTROL", changeControl));
    }

    private List<String> broadcasts(String action) {
        // Keeps broadcasts with the given action and renders each as package:cause, adding
        // :categories when the intent has any. A missing cause extra reads as 0, as in
        // com.example.radio:0:{Radio}.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> (prefix + "action." + action).equals(i.getAction()))
                .map(i -> i.getPackage() + ":" + i.getIntExtra(prefix + "extra.CAUSE", 0)
                        + (i.getCategories() == null ? "" : ":" + i.getCategories()))
                .collect(Collectors.toList());
    }

    /** An app registered to take control is written to the watch as its buttons' destination. */
    @Test
    public void registeredAppTakesTheWatchButtons() {
        WatchPhone phone = new WatchPhone().start();
        watch = WatchHost.newWatch("C0:00:00:00:00:07", "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17]).register();
        phone.connect(watch);
        // A copy-on-write list lets the listener add while the test polls and reads it.
        List<String> registered = new CopyOnWriteArrayList<>();
        phone.service.getAppControlServer().addListener(new AppControlServer.IAppControlServerListener() {
            @Override
            public void onRegisterAppControl(String appName) {
                registered.add(appName);
            }

            @Override
            public void onChangedAppControlName(String appName) {
            }
        });

        register("com.example.player", "Player", true);
        // The expected write is the destination UUID, "=", then the name as hex: "Player" gives
        // 506c61796572.
        String destination = GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER.getUuid() + "=" + hex("Player");
        // Registration and the write happen asynchronously, so the test polls the watch's write
        // log for up to 20 seconds.
        assertTrue(phone.waitFor(() -> watch.getWritten().contains(destination), 20000));
        assertEquals("[Player]", registered.toString());

        // an app that registered without taking control is asked to switch itself
        register("com.example.radio", "Radio", false);
        assertTrue(phone.waitFor(() -> registered.contains("Radio"), 5000));
        // Switching to an app that did not take control is left to that app. The server broadcasts
        // REQUEST_CHANGE_CONTROL to its package, with its name as the category and no cause extra,
        // and writes nothing to the watch.
        phone.service.getAppControlServer().switchAppControl("Radio");
        assertEquals("[com.example.radio:0:{Radio}]", broadcasts("REQUEST_CHANGE_CONTROL").toString());
        assertFalse(watch.getWritten().contains(GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER.getUuid() + "=" + hex("Radio")));
        assertTrue(broadcasts("ERROR_REGISTER_APP_CONTROL").isEmpty());
    }

    /** Refused registrations tell the asking app why: a bad name, a name another app holds, no watch to switch. */
    @Test
    public void refusedRegistrationsTellTheCause() {
        WatchPhone phone = new WatchPhone().start();
        register("com.example.a", "Music", false);
        register("com.example.b", "Nineteen characters", false);
        register("com.example.c", "Caf\u00e9", false);
        register("com.example.d", "Trail", true);
        register("com.example.e", "Trail", false);
        // The result is not asserted; the next assertion fails anyway if fewer than five errors
        // arrive within 5 seconds.
        phone.waitFor(() -> broadcasts("ERROR_REGISTER_APP_CONTROL").size() == 5, 5000);
        // Causes by request: 1 for Music, for the 19-character name and for the name with a
        // non-ASCII letter. 3 for d, which asks to take control with no watch connected. 2 for e,
        // which asks for Trail after d already holds it.
        assertEquals("[com.example.a:1, com.example.b:1, com.example.c:1, com.example.d:3, com.example.e:2]",
                broadcasts("ERROR_REGISTER_APP_CONTROL").toString());
        // the registration without a watch is kept, as the app's own and taking control
        assertEquals("com.example.d", CasioLib.getInstance().getDBHelper().getAppControlInfo("Trail").getPackageName());
        assertEquals(1, CasioLib.getInstance().getDBHelper().getAppControlInfo("Trail").getOwner());
    }

    // Encodes with the platform default charset, two lowercase hex digits per byte, so six ASCII
    // letters give 12 digits.
    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes()) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
