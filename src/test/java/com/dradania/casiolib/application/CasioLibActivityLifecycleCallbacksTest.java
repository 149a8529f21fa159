/*
 * Checks how the library's lifecycle callbacks track the foreground. The app counts as in front
 * while any activity is started, and it goes to the background only when the last one stops. When
 * both auto-update preferences are on, the callbacks also switch the connection preferences: in
 * front, auto connect is off and scanning uses low latency; in the background, auto connect is on
 * and scanning uses low power.
 */
package com.dradania.casiolib.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.le.ScanSettings;
import com.dradania.casiolib.util.CasioLibPrefs;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CasioLibActivityLifecycleCallbacksTest {
    @Test
    public void theAppGoesToTheBackgroundOnlyWhenItsLastActivityStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The library registers its callbacks once, on the first Application of this process; an
        // earlier test's Application is not this one, so the library starts afresh here.
        Field registered = CasioLib.class.getDeclaredField("mActivityLifecycleCallbacks");
        registered.setAccessible(true);
        // Clearing the field makes init() register the callbacks again on this test's Application.
        registered.set(CasioLib.getInstance(), null);
        CasioLib.getInstance().init(app, CasioLibConfig.load(app));
        CasioLibActivityLifecycleCallbacks callbacks = CasioLib.getInstance().getActivityLifecycleCallbacks();
        // The connect mode and scan mode preferences follow the foreground state only while these
        // two flags are on.
        CasioLibPrefs.setEnableAutoUpdateConnectMode(app, true);
        CasioLibPrefs.setEnableAutoUpdateScanMode(app, true);
        assertFalse(callbacks.isApplicationInForeground());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(callbacks.isApplicationInForeground());
        // The started activity becomes the current one that the callbacks report.
        assertSame(first.get(), callbacks.getCurrentActivity());
        assertFalse(CasioLibPrefs.isUseAutoConnect(app));
        assertEquals(ScanSettings.SCAN_MODE_LOW_LATENCY, CasioLibPrefs.getScanMode(app));

        // Switching screens: the next one starts before the first stops, so the app stays in front.
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        assertTrue(callbacks.isApplicationInForeground());
        // The current activity follows the newest started screen even though the first stopped
        // later.
        assertSame(second.get(), callbacks.getCurrentActivity());
        assertFalse(CasioLibPrefs.isUseAutoConnect(app));

        // Stopping the last started activity is what moves the app to the background.
        second.pause().stop();
        assertFalse(callbacks.isApplicationInForeground());
        // With no activity started, no current activity is reported.
        assertNull(callbacks.getCurrentActivity());
        assertTrue(CasioLibPrefs.isUseAutoConnect(app));
        assertEquals(ScanSettings.SCAN_MODE_LOW_POWER, CasioLibPrefs.getScanMode(app));
    }
}
