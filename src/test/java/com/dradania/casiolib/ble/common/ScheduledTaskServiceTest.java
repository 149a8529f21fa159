/*
 * Checks that the service's scheduled tasks run from AlarmManager alarms. schedule sets an
 * RTC_WAKEUP alarm whose intent carries the task name as its type, and firing it runs the task
 * while the receiver holds its wake lock. A periodic task gets its next alarm a period on, and
 * cancel removes the alarm so that a later broadcast runs nothing. The wake lock is taken from
 * private fields by reflection, and alarm(type) finds a pending alarm by its intent type.
 */
package com.dradania.casiolib.ble.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import com.dradania.casiolib.ble.client.GattClientService;
import host.WatchPhone;
import host.WatchShadows;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class ScheduledTaskServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final List<String> ran = new CopyOnWriteArrayList<>();
    private WatchPhone phone;
    private GattClientService service;
    private PowerManager.WakeLock wakeLock;

    @Before
    public void setUp() {
        phone = new WatchPhone().start();
        service = phone.service;
        // Reads mScheduledTaskReceiver, then its mWakeLock; renaming either field breaks this
        // setup.
        wakeLock = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mScheduledTaskReceiver"), "mWakeLock");
    }

    private ScheduledAlarm alarm(String type) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Matches on the saved intent's MIME type; null when no alarm carries it.
            if (alarm.operation != null && type.equals(shadowOf(alarm.operation).getSavedIntent().getType())) return alarm;
        }
        return null;
    }

    /** A task is due a minute on: its wake-up alarm fires, the phone wakes and the service runs it once. */
    @Test
    public void firedAlarmRunsTheTaskUnderAWakeLock() {
        long now = System.currentTimeMillis();
        service.schedule("private/test_once", () -> ran.add("once:" + wakeLock.isHeld()), 60000);
        ScheduledAlarm alarm = alarm("private/test_once");
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Within 5 seconds of one minute after the schedule call.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60000) < 5000);

        alarms.fireAlarm(alarm);
        assertTrue(phone.waitFor(() -> !ran.isEmpty(), 5000));
        // true shows the lock was held while the task ran.
        assertEquals("once:true", ran.get(0));
        assertFalse(service.hasTask("private/test_once"));
        service.releaseWakeLock();
        assertFalse(wakeLock.isHeld());
    }

    /** A periodic task is set again a period on; a cancelled task's alarm still on its way runs nothing. */
    @Test
    public void periodicTasksRepeatAndCancelledOnesDoNotRun() {
        service.schedule("private/test_period", () -> ran.add("period"), 60000, 120000);
        alarms.fireAlarm(alarm("private/test_period"));
        assertTrue(phone.waitFor(() -> ran.contains("period"), 5000));
        assertEquals(120000, service.getScheduledTaskPeriod("private/test_period"));
        // After firing, the next alarm is due a period, 120 seconds, from now.
        assertTrue(Math.abs(alarm("private/test_period").getTriggerAtMs() - System.currentTimeMillis() - 120000) < 5000);

        service.schedule("private/test_cancel", () -> ran.add("cancel"), 60000);
        service.cancel("private/test_cancel");
        assertEquals(null, alarm("private/test_cancel"));
        // Sends the same action and type an alarm for this task would carry, after the task was
        // cancelled.
        app.sendBroadcast(new Intent("com.dradania.casiolib.ble.common.action.SCHEDULED_TASK")
                .setType("private/test_cancel").setPackage(app.getPackageName()));
        // A condition that never holds simply waits 500 ms, long enough for a task that ran to
        // show.
        phone.waitFor(() -> false, 500);
        assertFalse(ran.contains("cancel"));
        // The lock is not held after a broadcast that ran nothing.
        assertFalse(wakeLock.isHeld());
    }
}
