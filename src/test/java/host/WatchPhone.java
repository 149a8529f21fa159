package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import com.dradania.casiolib.analytics.WatchConnectionCollectLogSenderService;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener;
import com.dradania.casiolib.util.CasioLibPrefs;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import watch.WatchStandIn;

/**
 * The phone for tests with the watch stand-in: Bluetooth on, automatic date and time, the host's start
 * ({@link HostEntries#initialise}) binding GattClientService as Android does, and a loop that
 * plays Android while background threads work (main looper, alarms, the starts of the library's
 * service and of its connection-log sender).
 */
public final class WatchPhone {
    private final ServiceController<GattClientService> controller;
    public final GattClientService service;

    /** Registers GattClientService for binding: HostEntries.initialise then binds it. */
    public WatchPhone() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        // date, time and time zone set automatically, as a phone has them (Robolectric leaves them unset)
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        controller = Robolectric.buildService(GattClientService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GattClientService.class), controller.get().onBind(null));
        service = controller.get();
    }

    /** The host's start: initialises the library and binds the service. */
    public WatchPhone start() {
        return initialise().create();
    }

    /** The host's initialisation of the library, before the service is created. */
    public WatchPhone initialise() {
        // the country judgement's GeoPlugin service is pointed at this machine (nothing listens there)
        CasioLibPrefs.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_address_www.geoplugin.net", "127.0.0.1:9").commit();
        HostEntries.initialise(RuntimeEnvironment.getApplication());
        return this;
    }

    /** Android creates the bound service; a first start restarts Bluetooth, which is waited for. */
    public WatchPhone create() {
        boolean[] on = new boolean[1];
        controller.create();
        service.addOnConnectionStateChangeListener(new IOnConnectionStateChangeListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChangeArgs args) {
            }

            @Override
            public void onBluetoothStateChange(int state) {
                on[0] = state == BluetoothAdapter.STATE_ON;
            }

            @Override
            public void onChangedAdvertiseState(WatchInfo watchInfo) {
            }
        });
        waitFor(() -> on[0] && HostEntries.gattClientService != null, 5000);
        return this;
    }

    /**
     * The watch asks for the current time once the phone has first named its key commander (asked
     * before, the configuration's 0.5 s wait before its second naming takes no time under the
     * test's clock and the two namings may cross).
     */
    public static WatchStandIn asksForTheTime(WatchStandIn watch) {
        boolean[] asked = new boolean[1];
        return watch.onWrite(GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER.getUuid(), value -> {
            if (!asked[0]) watch.notifyValue(GattUuid.CASIO_A_NOT_W_REQ_NOT.getUuid(), (byte) 2, (byte) 0, (byte) 1);
            asked[0] = true;
        });
    }

    /** Connects the watch (which asks for the time as above) and waits until it is configured. */
    public void connect(WatchStandIn watch) {
        asksForTheTime(watch);
        service.connect(((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getRemoteDevice(watch.address));
        Assert.assertTrue(waitFor(() -> service.getConnectionState() == GattClientService.ConnectionState.CONNECTED, 60000));
        waitFor(() -> false, 500);
    }

    /** Runs the phone until the condition holds (or the time is up); returns the condition. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // the library sets alarms in wall-clock time
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) alarms.fireAlarm(alarm);
            }
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (GattClientService.class.getName().equals(started.getComponent().getClassName())) {
                    controller.withIntent(started).startCommand(0, 0);
                } else if (WatchConnectionCollectLogSenderService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(WatchConnectionCollectLogSenderService.class, started).create().startCommand(0, 0);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }
}
