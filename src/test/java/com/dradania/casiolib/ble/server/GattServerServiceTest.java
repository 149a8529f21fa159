package com.dradania.casiolib.ble.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattServer;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class, WatchShadows.GattServer.class})
public class GattServerServiceTest {
    // each test meets a watch the library has not paired yet (the library keeps its database)
    private static final AtomicInteger WATCHES = new AtomicInteger();
    private static final UUID KEY_COMMANDER = GattUuid.KEY_COMMANDER_SERVICE.getUuid();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private WatchPhone phone;
    private WatchStandIn watch;

    /** The library configured, as an app using both server services is, then the service created and a watch connected. */
    @Before
    public void setUp() {
        phone = new WatchPhone().initialise();
        phone.create();
        watch = WatchHost.newWatch(String.format("C0:00:00:00:08:%02X", WATCHES.incrementAndGet()), "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17]).register();
        phone.connect(watch);
    }

    @After
    public void tearDown() {
        watch.unregister();
    }

    private List<String> mediaKeys() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // a synchronized list, added to from the server callback's thread
        synchronized (sent) {
            return sent.stream().filter(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction()))
                    .map(i -> {
                        KeyEvent key = i.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                        return key.getAction() + ":" + key.getKeyCode();
                    }).collect(Collectors.toList());
        }
    }

    /** The watch's buttons, written to the phone's key commander, step the volume and press media keys; the playing track goes back to the watch. */
    @Test
    public void watchButtonsBecomeMediaKeysAndTheTrackReachesTheWatch() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // a G-SHOCK's 4th button is volume up
        watch.writeToPhone(KEY_COMMANDER, GattUuid.KEY_CONTAINER.getUuid(), (byte) 0, (byte) 4);
        assertTrue(phone.waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 4, 5000));
        // its 2nd, play/pause: pressed and released
        watch.writeToPhone(KEY_COMMANDER, GattUuid.KEY_CONTAINER.getUuid(), (byte) 0, (byte) 2);
        assertTrue(phone.waitFor(() -> mediaKeys().size() == 2, 5000));
        assertEquals(Arrays.asList(KeyEvent.ACTION_DOWN + ":" + KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.ACTION_UP + ":" + KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE), mediaKeys());
        assertTrue(phone.waitFor(() -> watch.getToldByPhone().size() == 2, 5000));
        assertEquals(Arrays.asList("response 0=0004", "response 0=0002"), watch.getToldByPhone());

        // a music player tells its track: the watch shows it as a more-alert message
        app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "SONG"));
        String track = GattUuid.MORE_ALERT_FOR_LONG.getUuid() + "=000a01" + "534f4e47";
        assertTrue(phone.waitFor(() -> watch.getWritten().contains(track), 10000));

        // the watch reads the app's name
        watch.readFromPhone(KEY_COMMANDER, GattUuid.NAME_OF_APPLICATION.getUuid());
        StringBuilder name = new StringBuilder("response 0=");
        for (byte b : app.getString(CasioLib.getInstance().getConfig().mNameOfApplicationResId).getBytes()) name.append(String.format("%02x", b));
        assertTrue(phone.waitFor(() -> watch.getToldByPhone().contains(name.toString()), 5000));
    }

    /** Convoy data sent by the phone's watch features server: start indication, packets, end indication, then the watch's reply. */
    @Test
    public void convoyDataIsSentToTheWatchAndItsReplyEndsTheSend() {
        WatchFeaturesService features = phone.service.getGattServerService().getWatchFeaturesService();
        List<Boolean> sent = new CopyOnWriteArrayList<>();
        features.sendConvoyData((byte) 2, Arrays.asList(new byte[] {1, 2, 3}, new byte[] {4, 5}), sent::add);
        String request = GattUuid.CASIO_DATA_REQUEST_SP.getUuid() + "=";
        String convoy = GattUuid.CASIO_CONVOY.getUuid() + "=";
        List<String> expected = Arrays.asList(request + "00020500000000", convoy + "010203", convoy + "0405", request + "04020500000000");
        assertTrue(phone.waitFor(() -> watch.getToldByPhone().equals(expected), 10000));
        watch.writeToPhone(GattUuid.CASIO_WATCH_FEATURES_SERVICE.getUuid(), GattUuid.CASIO_DATA_REQUEST_SP.getUuid(), (byte) 4, (byte) 2);
        assertTrue(phone.waitFor(() -> sent.equals(Arrays.asList(true)), 5000));
        assertTrue(watch.getToldByPhone().contains("response 0=0402"));

        // without the watch's reply the send fails after its wait
        features.sendConvoyData((byte) 2, Arrays.asList(new byte[] {6}), sent::add);
        assertTrue(phone.waitFor(() -> sent.size() == 2, 10000));
        assertEquals(Arrays.asList(true, false), sent);
    }

    /** Writes the key commander does not act on are still answered, one nobody serves is refused; a lost watch's server link is let go. */
    @Test
    public void unusedWritesAreAnsweredAndALostWatchIsLetGo() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // not a button's category; too short; the app name is only read
        watch.writeToPhone(KEY_COMMANDER, GattUuid.KEY_CONTAINER.getUuid(), (byte) 1, (byte) 4);
        watch.writeToPhone(KEY_COMMANDER, GattUuid.KEY_CONTAINER.getUuid(), (byte) 0);
        watch.writeToPhone(KEY_COMMANDER, GattUuid.NAME_OF_APPLICATION.getUuid(), (byte) 7);
        assertTrue(phone.waitFor(() -> watch.getToldByPhone().size() == 3, 5000));
        assertEquals(Arrays.asList("response 0=0104", "response 0=00", "response " + BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED + "=07"),
                watch.getToldByPhone());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        BluetoothGattServer server = ReflectionHelpers.getField(phone.service.getGattServerService(), "mBluetoothGattServer");
        BluetoothDevice device = phone.service.getConnectionDevice();
        watch.dropLink();
        assertTrue(phone.waitFor(() -> shadowOf(server).isConnectionCancelled(device), 10000));
    }
}
