/*
 * Builds SplashActivity from an explicit intent naming its class, then checks that the runtime's
 * registration lookup returns, for the activity's class, exactly the class's own method table
 * string.
 */
package com.dradania.protrekconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityPeerTest {
    @Test
    public void loadsFromTheManifestAndRegistersItsMethodTable() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.dradania.protrekconnected.SplashActivity");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).get();

        String table = mono.android.Runtime.registered.get(activity.getClass());
        assertEquals(SplashActivity.__md_methods, table);
        // The table's first entry must pair n_onCreate with the JVM descriptor of onCreate(Bundle)
        // returning void.
        assertTrue(table.startsWith("n_onCreate:(Landroid/os/Bundle;)V:"));
    }
}
