/*
 * Checks that an enabled calendar notification turns the phone calendar's next event into a
 * new-alert write on a simulated watch. A stub content provider, registered under the calendar
 * authority, answers both the library's instances search and its reminders query. The test then
 * starts the phone, turns the preference on, registers a watch, answers its time request and
 * connects. It waits for the alert bytes and checks that they did not come before the reminder
 * time less the send margin.
 */
package com.dradania.casiolib.calendar;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibPrefs;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class CalendarServerTest {
    /** The phone's calendar: event 1 begins 70 s from the first search (the configuration's end, however long the connect takes), with a 1-minute reminder. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * The event's start in epoch milliseconds. It is zero until the first instances search
         * fixes it, and it is static so the test can read the same value the library was served.
         */
        static long begin;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor needs exactly one value per projected column, so the rows below only
            // fit a three-column instances projection and a one-column reminders projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Instances URIs have the path instances/when/<begin>/<end>. Any other URI, the
            // reminders query, goes to the else branch, whose first selection argument is the
            // event id.
            if (uri.getPathSegments().get(0).equals("instances")) {
                // The start is fixed on the first search, so later searches see the same time. For
                // example, a first search at T gives a begin of T+70000, which puts the one-minute
                // reminder at T+10000.
                if (begin == 0) begin = System.currentTimeMillis() + 70000;
                // Segment 2 is the search window's start. The event is returned only while that
                // start is not after begin, so a search beginning after the event finds nothing.
                if (begin >= Long.parseLong(uri.getPathSegments().get(2))) cursor.addRow(new Object[] {1L, begin, "Dentist"});
            } else if ("1".equals(args[0])) {
                // Event 1 has a reminder of one minute before it begins; any other event id gets
                // an empty cursor.
                cursor.addRow(new Object[] {1});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The write methods change nothing and report no rows, so the calendar stays at its single
         * fixed event.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private WatchStandIn watch;

    @After
    public void tearDown() {
        // The guard covers a test that fails before the watch is registered.
        if (watch != null) watch.unregister();
    }

    /** The watch is configured: the next event's reminder time comes and its title reaches the watch. */
    @Test
    public void eventReminderReachesTheWatch() {
        // The stub is registered before the phone starts, so every calendar query the library
        // makes goes to it.
        Robolectric.setupContentProvider(CalendarProvider.class, Instances.CONTENT_URI.getAuthority());
        WatchPhone phone = new WatchPhone().start();
        CasioLibPrefs.setEnabledCalendarNotification(app, true);
        watch = WatchHost.newWatch("C0:00:00:00:00:05", "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17]).register();
        WatchPhone.asksForTheTime(watch);
        // The connect is asked of the service directly, with the device the adapter gives for the
        // watch's address.
        phone.service.connect(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(watch.address));
        // category 7 (schedule), one event, its title; sent 5 s before the reminder time
        String alert = GattUuid.NEW_ALERT.getUuid() + "=0701" + hex("Dentist");
        // Worked example: begin is 70 s after the search, the reminder is 60 s before begin and
        // the alert goes 5 s earlier still, so the alert is due about 5 s after the search, well
        // inside the 60 s wait.
        assertTrue(phone.waitFor(() -> watch.getWritten().contains(alert), 60000));
        // With begin at T+70000, the bound is T+4000: the intended send time less one second of
        // timing slack.
        assertTrue(System.currentTimeMillis() >= CalendarProvider.begin - 60000 - 5000 - 1000);
    }

    // Renders each byte of the text, in the platform's default charset, as two lowercase hex
    // digits to match the watch's written values; for example, "Dentist" gives 14 digits.
    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes()) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
