/*
 * Checks the incoming-call alert on a simulated watch. With the preference on and the watch
 * connected, a ringing state set through the TelephonyManager shadow must lead to a new-alert
 * write carrying the caller's number. The watch's ringer-control write of 2 must then silence the
 * ringer until the call goes idle, and the normal mode must come back. A second mute, sent while
 * no call rings, must leave the ringer as it is.
 */
package com.dradania.casiolib.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibPrefs;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class IncomingCallServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WatchStandIn watch;

    @After
    public void tearDown() {
        // The guard covers a test that fails before the watch is registered.
        if (watch != null) watch.unregister();
    }

    /** A call rings: its number reaches the watch; the watch's mute-once silences it until it ends. */
    @Test
    public void ringingCallReachesTheWatchAndTheWatchMutesItOnce() {
        WatchPhone phone = new WatchPhone().start();
        CasioLibPrefs.setEnabledIncomingCallAlertNotification(app, true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A known normal ringer mode is set first, so that the silent state and the later restored
        // state can each be told apart from it.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        watch = WatchHost.newWatch("C0:00:00:00:00:04", "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17]).register();
        phone.connect(watch);

        // Robolectric's telephony shadow reports the call as ringing with this number, and the
        // library is expected to turn it into an alert.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "0312345678");
        // category 3 (incoming call), one call, the caller's number (no contact for it)
        String alert = GattUuid.NEW_ALERT.getUuid() + "=0301" + hex("0312345678");
        // The alert is matched by its exact hex, category and count first, and the wait allows 20
        // s for the connect and the alert to finish.
        assertTrue(phone.waitFor(() -> watch.getWritten().contains(alert), 20000));

        // The watch notifies its ringer control point; the mute must take effect only while the
        // call is still ringing.
        watch.notifyValue(GattUuid.RINGER_CONTROL_POINT.getUuid(), (byte) 2);
        assertTrue(phone.waitFor(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT, 20000));
        // Setting the state to idle ends the call, after which the library must restore the ringer
        // mode it had before the mute.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(phone.waitFor(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL, 20000));

        // the watch's mute-once does nothing while no call rings
        watch.notifyValue(GattUuid.RINGER_CONTROL_POINT.getUuid(), (byte) 2);
        // A condition that is never true makes waitFor simply let one second pass, giving a
        // wrongly handled mute time to act; its result is ignored.
        phone.waitFor(() -> false, 1000);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    // Renders each byte of the text, in the default charset, as two lowercase hex digits; the
    // 10-digit number gives 20.
    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes()) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
