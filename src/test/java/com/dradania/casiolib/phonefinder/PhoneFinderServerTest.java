/*
 * Robolectric tests of the find-phone path. In ring, a watch registered through WatchHost connects
 * and sends alert level 2 on the alert-level characteristic, and the library's FindMeHandler plays
 * a sound, reporting true to its listeners when the sound starts and false when it stops. ring
 * also installs a media-info provider that records each data source the player asks about. The
 * tests check that the volume is raised and then restored, that a ring ends at one minute, and
 * that the default sound is used when the chosen one can't be read.
 */
package com.dradania.casiolib.phonefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibPrefs;
import host.LoopingMediaPlayer;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class, LoopingMediaPlayer.class})
public class PhoneFinderServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Start and stop events from the FindMeHandler, in the order they arrive.
    private final List<Boolean> findMe = new ArrayList<>();
    private WatchStandIn watch;

    @After
    public void tearDown() {
        // watch stays null if a test fails before ring registers one.
        if (watch != null) watch.unregister();
    }

    /** The watch asks for the phone: the find-me sound plays loud until the watch says stop. */
    @Test
    public void watchAlertPlaysTheFindMeSoundUntilItStops() {
        List<DataSource> played = new ArrayList<>();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 1 is set first so that both the raise and the later restore can be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        WatchPhone phone = ring(played);
        assertTrue(CasioLib.getInstance().getFindMeHandler().isPlaying());
        // Exactly one data source was asked about while the ring plays.
        assertEquals(1, played.size());
        // the volume is raised to at least half of the maximum while it plays
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) >= audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2);
        // Alert level 0 from the watch ends the ring.
        watch.notifyValue(GattUuid.ALERT_LEVEL.getUuid(), (byte) 0);
        assertTrue(phone.waitFor(() -> findMe.contains(false), 20000));
        // The volume goes back to the 1 it had before the ring.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** A ring the watch does not stop ends after a minute (the sound loops till then). */
    @Test
    public void aRingTheWatchDoesNotStopEndsAfterAMinute() {
        ring(new ArrayList<>());
        // idleFor moves the main looper's clock on; at 59 s the sound is still playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(CasioLib.getInstance().getFindMeHandler().isPlaying());
        // One more second reaches 60 s: exactly one start and one stop, with no second start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(true, false), findMe);
    }

    /** The sound the user chose can no longer be read (its permission revoked): the default sound plays. */
    @Test
    public void anUnreadableChosenSoundGivesWayToTheDefault() {
        Uri chosen = Uri.parse("content://media/external/audio/media/7");
        CasioLibPrefs.setPhoneFinderSoundName(app, chosen.toString());
        // The shadow player throws this SecurityException when it is given the chosen URI as its
        // data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, chosen), new SecurityException("permission revoked"));
        List<DataSource> played = new ArrayList<>();
        ring(played);
        assertTrue(CasioLib.getInstance().getFindMeHandler().isPlaying());
        // Playing with a single recorded source shows the default sound took over instead of the
        // ring failing.
        assertEquals(1, played.size());
    }

    /** A watch connects and presses its find-phone button (a high alert on its immediate-alert characteristic). */
    private WatchPhone ring(List<DataSource> played) {
        // Each source gets a 1000 ms duration and no preparation delay; the recording list is
        // shared with the calling test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        WatchPhone phone = new WatchPhone().start();
        // The listener is added before the watch connects, so the first start event is not missed.
        CasioLib.getInstance().getFindMeHandler().addListener(findMe::add);
        watch = WatchHost.newWatch("C0:00:00:00:00:03", "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17]).register();
        WatchPhone.asksForTheTime(watch);
        // Connects by address through the Bluetooth adapter's remote device.
        phone.service.connect(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(watch.address));
        // Alert level 2, the high level, starts the ring.
        watch.notifyValue(GattUuid.ALERT_LEVEL.getUuid(), (byte) 2);
        // Waits up to 60 s for the start event; the test fails if it never comes.
        assertTrue(phone.waitFor(() -> findMe.contains(true), 60000));
        return phone;
    }
}
