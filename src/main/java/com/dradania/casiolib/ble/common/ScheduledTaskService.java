/*
 * Runs named tasks at set times using alarms. schedule stores a Runnable under a MIME-type key and
 * sets an exact RTC_WAKEUP alarm whose broadcast carries that type. The receiver registered in
 * onCreate catches the broadcast, takes a wake lock, and restarts this service with the same type.
 * onStartCommand looks the type up, either reschedules it (periodic) or drops it (one-shot), and
 * posts the Runnable to a private background thread. cancel removes the key and its alarm.
 * wakeupDozeMode runs a Runnable through the same path while the device idles.
 */
package com.dradania.casiolib.ble.common;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;

import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ScheduledTaskService
 *
 */
public abstract class ScheduledTaskService extends Service {
    /**
     * Pairs a type key with its Runnable. mPeriod is positive for repeating tasks; zero or less
     * means the task runs once.
     */
    static final class ScheduledTask {
        public final String mType;
        public final Runnable mTask;

        public final long mPeriod;

        public ScheduledTask(final String aType, final Runnable aTask) {
            // The default period of -1 marks a one-shot task, which onStartCommand removes from
            // the map after its single run.
            this(aType, aTask, -1);
        }

        public ScheduledTask(final String aType, final Runnable aTask, final long aPeriod) {
            mType = aType;
            mTask = aTask;

            mPeriod = aPeriod;
        }
    }

    /**
     * TYPE wakeup doze mode.
     */
    private static final String TYPE_WAKEUP_DOZE_MODE = "private/wakeup_doze_mode";

    /**
     * At 10,000 ms, each alarm keeps the CPU awake for at most 10 seconds unless releaseWakeLock
     * frees it sooner.
     */
    private static final long WAKE_LOCK_TIMEOUT = 10000;

    private Handler mTaskHandler;

    /**
     * Maps each type to its task. put replaces any earlier task of the same type, so there is at
     * most one task per type.
     */
    private final Map<String, ScheduledTask> mTaskMap = new ConcurrentHashMap<String, ScheduledTaskService.ScheduledTask>();

    private ScheduledTaskReceiver mScheduledTaskReceiver;

    private static final String ACTION_SCHEDULED_TASK = "com.dradania.casiolib.ble.common.action.SCHEDULED_TASK";

    /**
     * Constructor
     */
    public ScheduledTaskService() {
    }

    /**
     * Every call uses request code -1. The intents still stay apart because intent matching
     * includes the MIME type. Two calls with the same type therefore match, which lets cancel find
     * the alarm that schedule set. FLAG_UPDATE_CURRENT keeps a single PendingIntent per type, and
     * setPackage keeps the broadcast inside this app.
     */
    private PendingIntent createPendingIntent(final String aType) {
        Intent intent = new Intent(ACTION_SCHEDULED_TASK);
        intent.setType(aType);
        intent.setPackage(getPackageName());

        return PendingIntent.getBroadcast(this, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressLint({ "NewApi", "ObsoleteSdkInt" })
    private void schedule(final ScheduledTask aTask, final long aDelay) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // For example, a delay of 5000 at device time T sets the alarm for T + 5000 on the wall
        // clock that RTC_WAKEUP uses.
        long triggerAtMillis = TimeCorrectInfo.getDeviceCurrentTimeMillis() + aDelay;
        PendingIntent pendingIntent = createPendingIntent(aTask.mType);

        // Below API 19, set is used; from API 19, setExact requests the exact trigger time.
        if (android.os.Build.VERSION.SDK_INT < 19)
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        else
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);

    }

    /**
     * Whether there is task.
     *
     * @param aType Type
     */
    public final boolean hasTask(final String aType) {
        return mTaskMap.containsKey(aType);
    }

    /**
     * Get schedule task period.
     *
     * @param aType TYPE
     * @return time(ms)
     */
    public final long getScheduledTaskPeriod(final String aType) {
        ScheduledTask scheduleTask = mTaskMap.get(aType);
        // Returns -1 both for an unknown type and for a one-shot task, since the one-shot
        // constructor stores -1.
        return scheduleTask == null ? -1 : scheduleTask.mPeriod;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The subclass name goes into the thread and wake-lock tags, so each subclass's instance
        // shows up under its own name.
        String tag = getClass().getSimpleName() + "-" + ScheduledTaskService.class.getSimpleName();
        HandlerThread thread = new HandlerThread(tag);
        thread.start();

        // All tasks run one after another on this single background thread, never on the main
        // thread.
        mTaskHandler = new Handler(thread.getLooper());

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // Passing getClass() makes the receiver restart the concrete subclass that is actually
        // running.
        mScheduledTaskReceiver = new ScheduledTaskReceiver(getClass(), wakeLock, WAKE_LOCK_TIMEOUT);

        try {
            IntentFilter intentFilter = new IntentFilter(ACTION_SCHEDULED_TASK, "private/*");
            registerReceiver(mScheduledTaskReceiver, intentFilter);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            Log.e(Tag.OTHER, "catch:", e);
        }
    }

    @Override
    public void onDestroy() {
        // Quitting the looper stops the thread; task messages not yet handled are dropped.
        mTaskHandler.getLooper().quit();
        unregisterReceiver(mScheduledTaskReceiver);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        if (intent != null) {
            String type = intent.getType();

            if (type != null) {
                ScheduledTask scheduleTask = mTaskMap.get(type);

                Log.d(Tag.OTHER, "ScheduledTaskService#onStartCommand() type=" + type);

                if (scheduleTask == null) {
                    // No task is registered for this type, so nothing will run. The alarm is
                    // cancelled and the wake lock taken by the receiver is released at once.
                    cancel(type);
                    releaseWakeLock();
                } else {
                    // A periodic task is rescheduled from the moment the alarm is handled, not
                    // from its first trigger time. For example, with a period of 60000, an alarm
                    // handled at H fires next at H + 60000, so any handling delay accumulates.
                    if (scheduleTask.mPeriod <= 0)
                        mTaskMap.remove(type);
                    else
                        schedule(scheduleTask, scheduleTask.mPeriod);

                    // The Runnable runs on the handler thread. The wake lock stays held until the
                    // task or its caller calls releaseWakeLock, or until the 10 s timeout.
                    mTaskHandler.post(scheduleTask.mTask);
                }
            }
        }

        /*
         *  If START_STICKY, intent is null, do not release WakeLock.
         */
        return START_STICKY;
    }

    /**
     * Release lock.
     */
    public void releaseWakeLock() {
        // Delegates to the receiver, which owns the wake lock. It does nothing if the lock is not
        // held.
        mScheduledTaskReceiver.releaseWakeLock();
    }

    /**
     * Schedule run task at the fixed time after task creation.
     *
     * @param aType TYPE
     * @param aTask Task
     * @param aDelay Delay time (ms)
     */
    public final void schedule(final String aType, final java.lang.Runnable aTask, final long aDelay) {

        Log.d(Tag.OTHER, "ScheduledTaskService#schedule() type=" + aType + ", delay=" + aDelay);

        // Creates a one-shot task. Calling this again for the same type replaces both the map
        // entry and its alarm.
        ScheduledTask scheduleTask = new ScheduledTask(aType, aTask);

        mTaskMap.put(aType, scheduleTask);
        schedule(scheduleTask, aDelay);
    }

    /**
     * Schedule run task at fixed time.
     *
     * @param aType TYPE
     * @param aTask Task
     * @param aDelay Delay time (ms)
     * @param aPeriod Run time (ms)
     */
    public final void schedule(final String aType, final java.lang.Runnable aTask, final long aDelay, final long aPeriod) {

        Log.d(Tag.OTHER, "ScheduledTaskService#schedule() type=" + aType + ", delay=" + aDelay + ", period=" + aPeriod);

        // Creates a repeating task. aDelay sets the first run, and every later run follows the
        // previous one by aPeriod.
        ScheduledTask scheduleTask = new ScheduledTask(aType, aTask, aPeriod);

        mTaskMap.put(aType, scheduleTask);
        schedule(scheduleTask, aDelay);
    }

    /**
     * Wake up Android M Doze mode.
     *
     * @param aTask Runnable aTask
     */
    @SuppressLint("NewApi")
    public final void wakeupDozeMode(final java.lang.Runnable aTask) {
        // Below API 23 there is no Doze mode, so the task runs at once on the caller's thread.
        if (Build.VERSION.SDK_INT < 23) {
            aTask.run();
            return;
        }

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        // With the screen on, the device is not idle, so the task also runs inline.
        if (powerManager.isInteractive()) {
            Log.d(Tag.OTHER, "ScheduledTaskService#wakeupDozeMode() screen is on.");
            aTask.run();
            return;
        }

        Log.d(Tag.OTHER, "ScheduledTaskService#wakeupDozeMode()");

        // The task is registered as a one-shot under a fixed type. A second call before it fires
        // replaces the pending Runnable.
        ScheduledTask scheduleTask = new ScheduledTask(TYPE_WAKEUP_DOZE_MODE, aTask);
        mTaskMap.put(TYPE_WAKEUP_DOZE_MODE, scheduleTask);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The alarm is set only 10 ms ahead, so the task runs almost immediately once it is
        // delivered.
        long triggerAtMillis = TimeCorrectInfo.getDeviceCurrentTimeMillis() + 10;
        PendingIntent pendingIntent = createPendingIntent(TYPE_WAKEUP_DOZE_MODE);

        // Both calls use the same PendingIntent. Whichever alarm fires, the task is delivered
        // through onStartCommand and then removed as a one-shot.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, null), pendingIntent);
    }

    /**
     * Cancel schedule task.
     *
     * @param aType Type
     */
    public final void cancel(final String aType) {

        Log.d(Tag.OTHER, "ScheduledTaskService#cancel() type=" + aType);

        // The map entry goes before the alarm is cancelled. If a broadcast is already on its way,
        // onStartCommand finds no task, cancels again and releases the wake lock.
        mTaskMap.remove(aType);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(createPendingIntent(aType));
    }

    /**
     * TYPE connection update.
     */
    public static final String TYPE_CONNECTION_UPDATE = "private/connection_update";

    /**
     * TYPE scan
     */
    public static final String TYPE_SCAN = "private/scan";

    /**
     * TYPE back ground scan timeout.
     */
    public static final String TYPE_BACKGROUND_SCAN_TIMEOUT = "private/background_scan_timeout";

    /**
     * TYPE read tx power fail.
     */
    public static final String TYPE_READ_TX_POWER_FAIL = "private/read_tx_power_fail";

    /**
     * TYPE read remote rssi.
     */
    public static final String TYPE_READ_REMOTE_RSSI = "private/read_remote_rssi";

    /**
     * TYPE connection timeout.
     */
    public static final String TYPE_CONNECTION_TIMEOUT = "private/connection_timeout";

    /**
     * TYPE calendar.
     */
    public static final String TYPE_CALENDAR = "private/calendar";

    /**
     * TYPE GTS log.
     */
    public static final String TYPE_GTS_LOG = "private/gts_log";

    /**
     * TYPE mail polling.
     */
    public static final String TYPE_MAIL_POLLING = "private/mail_polling";

    /**
     * TYPE mail polling sent from manual.
     */
    public static final String TYPE_MAIL_MANUAL = "private/mail_manual";

    /**
     * TYPE cleanup collection log history.
     */
    public static final String TYPE_CLEANUP_COLLECTION_LOG = "private/cleanup_collection_log";

    /**
     * TYPE terminate timeout.
     */
    public static final String TYPE_TERMINATE_TIMEOUT = "private/terminate_timeout";


    /**
     * TYPE open gatt server.
     */
    public static final String TYPE_OPEN_GATT_SERVER = "private/open_gatt_server";

    /**
     * TYPE inhibit service discovery.
     */
    public static final String TYPE_INHIBIT_SERVICE_DISCOVERY = "private/inhibit_service_discovery";

    /**
     * TYPE extend conection.
     */
    public static final String TYPE_EXTEND_CONNECTING = "private/extend_connecting";

    /**
     * Type for read TX Power polling.
     */
    public static final String TYPE_READ_TX_POWER_POLLING = "private/read_tx_power_polling";

    /**
     * TYPE connect event tracker.
     */
    public static final String TYPE_CONNECT_EVENT_TRACKER = "private/connect_event_tracker";

    /**
     * TYPE convoy data receive.
     */
    public static final String TYPE_CONVOY_DATA_RECEIVE = "private/convoy_data_receive";

    /**
     * Reboot BT Casiolib internal.
     */
    public static final String TYPE_REBOOT_BT = "private/reboot_bt";

    /**
     * Reset autoconnect for auto autoconnect time.
     */
    public static final String TYPE_RESET_CONNECT_AUTO_FOR_AUTO_CONNECT_TIME =
                                     "private/reset_connect_auto_for_auto_connect_time";

    /**
     * TYPE config parameter writer.
     */
    public static final String TYPE_CONFIG_PARAMETER_WRITER = "private/config_parameter_writer";

    /**
     * TYPE country judgment.
     */
    public static final String TYPE_COUNTRY_JUDGMENT = "private/country_judgment";

    /**
     * TYPE country MaxMind timeout.
     */
    public static final String TYPE_COUNTRY_MAXMIND_TIMEOUT = "private/country_maxmind_timeout";

}
