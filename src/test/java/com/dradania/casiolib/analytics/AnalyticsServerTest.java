/*
 * Connects the library's GATT client to a watch registered with WatchHost, with WatchShadows
 * replacing the Bluetooth adapter, device and GATT. It checks the Google Analytics hits and the
 * connection log that the connection leaves. setUp captures the tracker's recorded hits, a list
 * that fills as hits are sent, and grants consent. Each test calls connect, which sets the watch
 * that tearDown unregisters. Results arrive over time, so the tests poll with phone.waitFor.
 */
package com.dradania.casiolib.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.google.android.gms.analytics.Tracker;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import java.util.List;
import java.util.Map;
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
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class AnalyticsServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WatchPhone phone;
    private WatchStandIn watch;
    private List<Map<String, String>> hits;

    /** The app's tracker and connection logs on, with the user's consent; the phone's battery known. */
    @Before
    public void setUp() {
        phone = new WatchPhone().start();
        ReflectionHelpers.setField(CasioLib.getInstance().getConfig(), "mUseFirebase", true);
        CasioLib.getInstance().getAnalytics().init("UA-1");
        // The tracker's sentHits list is read through, so events() sees hits sent after this line.
        hits = ((Tracker) ReflectionHelpers.getField(CasioLib.getInstance().getAnalytics(), "mTracker")).sentHits;
        CasioLibPrefs.setEnablePrivacySettingMandatory(app, true);
        CasioLibPrefs.setEnablePrivacySettingOptionGoogleAnalytics(app, true);
        // Long.MAX_VALUE as the limit clears the connection logs left by earlier tests, so
        // connectionLog finds only this test's row.
        CasioLib.getInstance().getDBHelper().deleteWatchConnectionCollectLogExpired(Long.MAX_VALUE);
        // Battery at 80 of 100, sent as a sticky broadcast so receivers registered later still get
        // it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @After
    public void tearDown() {
        watch.unregister();
    }

    private void connect(String address) {
        watch = WatchHost.newWatch(address, "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17]).register();
        WatchPhone.asksForTheTime(watch);
        // Connects through the platform adapter to the address the watch registered under.
        phone.service.connect(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(watch.address));
    }

    private List<String> events() {
        // Each hit becomes category/action/label, e.g. "watch/connect/<model>".
        return hits.stream().map(hit -> hit.get("ec") + "/" + hit.get("ea") + "/" + hit.get("el")).collect(Collectors.toList());
    }

    /** The log of the connection (type 2; Bluetooth's own state changes have theirs). */
    private WatchConnectionCollectLogInfo connectionLog() {
        for (Object log : CasioLib.getInstance().getDBHelper().getWatchConnectionCollectLogList()) {
            if ("2".equals(((WatchConnectionCollectLogInfo) log).mLogType)) return (WatchConnectionCollectLogInfo) log;
        }
        // Returns null until the log row is written; the tests poll on that.
        return null;
    }

    /** A connection's state and, once it has lasted, the connect event are sent; the user's disconnect leaves a connection log. */
    @Test
    public void connectionIsReportedAndLoggedOnDisconnect() {
        connect("C0:00:00:00:00:09");
        // 60 s covers connecting and configuring plus the time the connection must last before the
        // connect event goes out.
        assertTrue(phone.waitFor(() -> events().contains("watch/connect/CASIO GB-6900B"), 60000));
        // a watch not paired before (10) whose configuration finished (3)
        assertEquals("[connection_status/CASIO GB-6900B/13, watch/connect/CASIO GB-6900B]", events().toString());

        // Counts the writes before the disconnect, so the wait below sees the watch receive the
        // disconnect write.
        int writes = watch.getWritten().size();
        phone.service.disconnectCompatible();
        assertTrue(phone.waitFor(() -> watch.getWritten().size() > writes, 5000));
        // Ends the link from the watch's side once the write has arrived.
        watch.dropLink();
        assertTrue(phone.waitFor(() -> connectionLog() != null, 20000));
        assertEquals("CASIO GB-6900B", connectionLog().mBLEWatchModel);
        assertEquals("3", connectionLog().mBLEDisconnectedState);
        // Reason "1" marks the user's disconnect; the other test's lost link leaves it empty.
        assertEquals("1", connectionLog().mBLEDisconnectedReason);
    }

    /** A link lost as soon as it is configured cancels the pending connect event and is logged as not the user's doing. */
    @Test
    public void linkLostAtOnceSendsNoConnectEvent() {
        connect("C0:00:00:00:00:0A");
        // Waits only for CONNECTED, so the link drops before the connect event is due.
        assertTrue(phone.waitFor(() -> phone.service.getConnectionState() == GattClientService.ConnectionState.CONNECTED, 60000));
        watch.dropLink();
        assertTrue(phone.waitFor(() -> connectionLog() != null, 20000));
        // The condition is never true, so this just waits 3 s for a connect event that might still
        // arrive late.
        phone.waitFor(() -> false, 3000);
        // Only the status hit from connecting remains.
        assertEquals("[connection_status/CASIO GB-6900B/13]", events().toString());
        assertEquals("3", connectionLog().mBLEDisconnectedState);
        assertEquals("", connectionLog().mBLEDisconnectedReason);
    }
}
