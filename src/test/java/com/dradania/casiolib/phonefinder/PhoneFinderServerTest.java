package com.dradania.casiolib.phonefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.media.AudioManager;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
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
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class PhoneFinderServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WatchStandIn watch;

    @After
    public void tearDown() {
        if (watch != null) watch.unregister();
    }

    /** The watch asks for the phone: the find-me sound plays loud until the watch says stop. */
    @Test
    public void watchAlertPlaysTheFindMeSoundUntilItStops() {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        WatchPhone phone = new WatchPhone().start();
        List<Boolean> findMe = new ArrayList<>();
        CasioLib.getInstance().getFindMeHandler().addListener(findMe::add);
        watch = WatchHost.newWatch("C0:00:00:00:00:03", "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17]).register();
        WatchPhone.asksForTheTime(watch);
        phone.service.connect(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(watch.address));
        // the watch's find-phone button: a high alert on its immediate-alert characteristic
        watch.notifyValue(GattUuid.ALERT_LEVEL.getUuid(), (byte) 2);
        assertTrue(phone.waitFor(() -> findMe.contains(true), 60000));
        assertTrue(CasioLib.getInstance().getFindMeHandler().isPlaying());
        assertEquals(1, played.size());
        // the volume is raised to at least half of the maximum while it plays
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) >= audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2);
        watch.notifyValue(GattUuid.ALERT_LEVEL.getUuid(), (byte) 0);
        assertTrue(phone.waitFor(() -> findMe.contains(false), 20000));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
