/*
 * Sends calendar reminders to a connected watch. After configuration finishes, it watches the
 * calendar reminders provider and finds the upcoming event instance whose reminder fires soonest.
 * It then schedules a one-shot task through GattClientService to run five seconds before that
 * reminder. When the task runs, it writes an alert carrying the event title, or "Calendar", to the
 * alert notification service, clears the stored timer info and searches again, so timers chain one
 * after another. mSetAlarmTimerInfo holds the single pending timer and, with
 * mFinishedConfiguration, is guarded by mCalenderLockObject.
 */
package com.dradania.casiolib.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.GattClientService.ConnectType;
import com.dradania.casiolib.ble.client.RemoteCasioAlertNotificationService;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class CalendarServer implements ICasioLibServer {

    private static final String NOTIFY_STRING_IN_UNKNOWN_SCHEDULE_TITLE = "Calendar";
    /**
     * Cap on how many instances, in begin-time order, are read per search; reminders of later
     * instances are never considered, even if they would fire sooner.
     */
    private static final int CHECK_EVENT_SIZE = 100;

    /**
     * Identifies a pending reminder by event id, instance begin time and reminder offset in
     * milliseconds; the title is carried along but left out of equals, hashCode and isEmpty, so
     * two infos differing only in title compare equal.
     */
    final class AlarmEventInfo {
        private static final int INTEGER_BIT_SIZE = 32;              // int 型のビット数.
        private static final int HASHCODE_DEFAULT_VALUE = 17;        // hashCode の初期値.
        private static final int HASHCODE_TIMES_NUMBER = 31;         // hashCode の乗数.

        private long mId              = 0L;
        private long mBeginMillis     = 0L;
        private long mReminderMillis  = 0L;
        private String mTitle         = null;

        final void clear() {
            this.mId            = 0L;
            this.mBeginMillis   = 0L;
            this.mReminderMillis= 0L;
            this.mTitle         = null;
        }
        final long getBeginMillis() {
            return this.mBeginMillis;
        }
        final long getReminderMillis() {
            return this.mReminderMillis;
        }
        final String getTitle() {
            return this.mTitle;
        }
        /**
         * All-zero id and times are the cleared state, as set by clear() and the field
         * initialisers.
         */
        final boolean isEmpty() {
            return ((this.mId == 0) && (this.mBeginMillis == 0L) && (this.mReminderMillis == 0L));
        }
        final void set(final AlarmEventInfo argEventInfo) {
            this.mId            = argEventInfo.mId;
            this.mBeginMillis   = argEventInfo.mBeginMillis;
            this.mReminderMillis= argEventInfo.mReminderMillis;
            this.mTitle         = argEventInfo.mTitle;
        }
        final void setId(final long argId) {
            this.mId = argId;
        }
        final void setBeginMillis(final long argBeginMillis) {
            this.mBeginMillis = argBeginMillis;
        }
        final void setReminderMillis(final long argReminderMillis) {
            this.mReminderMillis = argReminderMillis;
        }
        final void setTitle(final String argTitle) {
            this.mTitle = argTitle;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof AlarmEventInfo)) {
                return false;
            }

            final AlarmEventInfo AlarmEventInfoObject = (AlarmEventInfo) obj;

            if (this.mId != AlarmEventInfoObject.mId) {
                return false;
            }
            if (this.mBeginMillis != AlarmEventInfoObject.mBeginMillis) {
                return false;
            }
            if (this.mReminderMillis != AlarmEventInfoObject.mReminderMillis) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = HASHCODE_DEFAULT_VALUE;
            // Each long is folded into an int by XOR of its high and low 32 bits, the same scheme
            // Long.hashCode uses, then mixed into the running 17/31 hash.
            result = HASHCODE_TIMES_NUMBER * result + (int) (this.mId ^ (this.mId >>> INTEGER_BIT_SIZE));
            result = HASHCODE_TIMES_NUMBER * result + (int) (this.mBeginMillis ^ (this.mBeginMillis >>> INTEGER_BIT_SIZE));
            result = HASHCODE_TIMES_NUMBER * result + (int) (this.mReminderMillis ^ (this.mReminderMillis >>> INTEGER_BIT_SIZE));
            return result;
        }
    }



    private static final String[] INSTANCE_PROJECTION = {
        Instances.EVENT_ID,    // 0
        Instances.BEGIN,       // 1
        Instances.TITLE        // 2
    };

    private static final String[] REMINDERS_PROJECTION = {
        Reminders.MINUTES      // 0
    };

    /**
     * Lead time: timers are set to run this long before the reminder time, and searches start this
     * far ahead of now, so a reminder closer than that is not picked.
     */
    private static final long TIME_TO_SET_EARLY_A_TIMER = TimeUnit.SECONDS.toMillis(5L);

    final GattClientService mGattClientService;

    /**
     * Mirror of the timer currently scheduled under the "private/calendar" tag; cleared when it is
     * cancelled or has fired, and compared with each new search result to decide whether to
     * reschedule.
     */
    final AlarmEventInfo mSetAlarmTimerInfo = new AlarmEventInfo();

    final private ContentObserver mContentObserver;

    /**
     * Set in onFinishedConfiguration; while false, a firing task sends nothing but still clears
     * the mirror and reschedules.
     */
    boolean mFinishedConfiguration = false;

    final Object mCalenderLockObject = new Object();

    /**
     * One-shot task handed to GattClientService.schedule; it captures the title at scheduling time
     * rather than reading mSetAlarmTimerInfo when it fires.
     */
    class AlarmTimerTask implements Runnable {
        private final Handler mHandler;
        final String mTitle;

        public AlarmTimerTask(final String title) {
            // The no-argument Handler binds to the looper of the thread constructing the task,
            // which is whichever thread called setScheduleAlarm, so that thread must have a
            // looper.
            this.mHandler = new Handler();
            this.mTitle = title;
        }

        @Override
        public void run() {
            // The scheduled runnable only reposts the work, so the alert and the rescheduling run
            // on this handler's thread.
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //notification.
                    Calendar calDev = TimeCorrectInfo.getDeviceCalendar();
                    Log.d(Tag.USER, "AlarmTimerTask "
                            + calDev.get(Calendar.DAY_OF_MONTH) + "日"
                            + calDev.get(Calendar.HOUR_OF_DAY)  + "時"
                            + calDev.get(Calendar.MINUTE)       + "分"
                            + calDev.get(Calendar.SECOND)       + "秒"
                            + calDev.get(Calendar.MILLISECOND));
                    synchronized (CalendarServer.this.mCalenderLockObject) {
                        if (CalendarServer.this.mFinishedConfiguration) {
                            String notifyMessage = NOTIFY_STRING_IN_UNKNOWN_SCHEDULE_TITLE;
                            // A null or empty title keeps the generic "Calendar" text.
                            if (!TextUtils.isEmpty(AlarmTimerTask.this.mTitle)) {
                                DeviceType deviceType = CalendarServer.this.mGattClientService.getConnectionDeviceType();
                                notifyMessage = CasioLibUtil.convertToDisplayString(AlarmTimerTask.this.mTitle, deviceType);
                                // If getIndexOfSubstituteChar finds a match in the converted title
                                // (a non-negative index), the title is discarded in favour of
                                // "Calendar".
                                int sub = CasioLibUtil.getIndexOfSubstituteChar(notifyMessage, 18);
                                if (sub >= 0) { // contains sub message.
                                    notifyMessage = NOTIFY_STRING_IN_UNKNOWN_SCHEDULE_TITLE;
                                }
                            }
                            RemoteCasioAlertNotificationService service = CalendarServer.this.mGattClientService.getCasioAlertNotificationService();
                            // With no alert service available, the alert is dropped, but the clear
                            // and reschedule below still happen.
                            if (service != null) {
                                service.writeNewAlert((byte) 7,
                                                      (byte) 1, notifyMessage);
                            }
                        }
                        // Clearing here, even when nothing was sent, means the next
                        // setScheduleAlarm sees an empty mirror and schedules whatever it finds,
                        // and a later cancel logs nil instead of the fired timer.
                        CalendarServer.this.mSetAlarmTimerInfo.clear();
                    }
                    // Called outside the lock, so the provider queries of the search do not hold
                    // it; this chains to the next reminder after the one that just fired.
                    CalendarServer.this.setScheduleAlarm();
                }
            });
        }
    };

    public CalendarServer(final GattClientService service, final Handler handler) {
        this.mGattClientService = service;

        // The observer's callbacks run on the looper of the supplied handler, so onCalenderChanged
        // and its provider queries run there too.
        this.mContentObserver = new ContentObserver(new Handler(handler.getLooper())) {
            @Override
            public void onChange(final boolean selfChange, final Uri uri) {
                super.onChange(selfChange, uri);

                // カレンダーuriの処理
                String u = uri.toString();

                // Only calendar provider URIs trigger a rescan; the observer itself is registered
                // on the reminders URI in onFinishedConfiguration.
                if (u.startsWith("content://com.android.calendar")) {
                    Calendar calendar = TimeCorrectInfo.getDeviceCalendar();
                    Log.d(Tag.OTHER, "onChange " + calendar.get(Calendar.DAY_OF_MONTH) + "日"
                            + calendar.get(Calendar.HOUR_OF_DAY) + "時"
                            + calendar.get(Calendar.MINUTE) + "分"
                            + calendar.get(Calendar.SECOND) + "秒"
                            + calendar.get(Calendar.MILLISECOND));
                    CalendarServer.this.onCalenderChanged();
                }
            }
        };
    }

    /**
     * スケジュールアラーム機能のタイマーを毎回スケジューリングして稼働させる.
     */
    final void setScheduleAlarm() {
        TimeCorrectInfo.getInstance();
        long currentTimeMillis = TimeCorrectInfo.getDeviceCurrentTimeMillis();
        // Searching from now plus the lead time guarantees any result fires strictly after that
        // point, so the delay computed below is positive at this moment.
        AlarmEventInfo newEventInfo = this.getNearestAlarmEventInfo(currentTimeMillis + TIME_TO_SET_EARLY_A_TIMER);
        if (newEventInfo != null) {
            synchronized (this.mCalenderLockObject) {
                // Because equals ignores the title, a change to the event title alone leaves the
                // existing timer and its captured title in place.
                if (!newEventInfo.equals(this.mSetAlarmTimerInfo)) { //NearestEventInfoとスケジュールしたタイマーとで比較して異なっていればスケジュールしなおす
                    // Cancelling before overwriting the mirror lets the cancel log report the old
                    // timer and keeps one "private/calendar" timer at a time; the nested
                    // synchronized block is fine because Java monitors are reentrant.
                    this.cancelScheduleAlarm();
                    this.mSetAlarmTimerInfo.set(newEventInfo);
                    // delay = begin − reminder − now − lead. Example: now 1,000,000 and begin
                    // 2,000,000 with a 10-minute (600,000 ms) reminder give a fire time of
                    // 1,400,000 and a delay of 1,400,000 − 1,000,000 − 5,000 = 395,000 ms.
                    long delay = this.mSetAlarmTimerInfo.getBeginMillis()
                            - this.mSetAlarmTimerInfo.getReminderMillis()
                            - currentTimeMillis - TIME_TO_SET_EARLY_A_TIMER;
                    this.mGattClientService.schedule("private/calendar",
                            new AlarmTimerTask(this.mSetAlarmTimerInfo.getTitle()), delay);
                    Calendar setTimerCalendar = TimeCorrectInfo.getDeviceCalendar(
                            currentTimeMillis + delay);
                    Log.d(Tag.USER, "setScheduleAlarm set Timer [" +
                            setTimerCalendar.get(Calendar.DAY_OF_MONTH) + "日"
                            + setTimerCalendar.get(Calendar.HOUR_OF_DAY)  + "時"
                            + setTimerCalendar.get(Calendar.MINUTE)       + "分"
                            + setTimerCalendar.get(Calendar.SECOND)       + "秒"
                            + setTimerCalendar.get(Calendar.MILLISECOND)
                            + "]");
                }
            }
        } else {
            // No qualifying reminder, or a null instance cursor, cancels any pending timer and
            // clears the mirror.
            this.cancelScheduleAlarm();
        }
    }

    /**
     * get近いもののEventInfo
     */
    private AlarmEventInfo getNearestAlarmEventInfo(final long fromTimeMillis) {
        final AlarmEventInfo result = new AlarmEventInfo();
        final ContentResolver cr = this.mGattClientService.getContentResolver();

        final Uri.Builder builder = Instances.CONTENT_URI.buildUpon();

        long fromTime = fromTimeMillis;
        final long maxFutureTime = Long.MAX_VALUE;
        // The instances URI takes a begin and end range in milliseconds; the end is Long.MAX_VALUE
        // so every future instance is in range, and the selection repeats the lower bound on
        // BEGIN.
        ContentUris.appendId(builder, fromTime);
        ContentUris.appendId(builder, maxFutureTime);

        String selection = Instances.BEGIN + ">=" + fromTime;
        // The row limit rides on the sort clause, so the provider returns at most CHECK_EVENT_SIZE
        // instances in ascending begin order.
        String sortOrder = Instances.BEGIN + " asc limit " + String.valueOf(CHECK_EVENT_SIZE);
        Cursor cursor = cr.query(builder.build(), INSTANCE_PROJECTION, selection, null, sortOrder);
        if (cursor == null) {
            return null;
        }
        int COLUMN_EVENT_ID = cursor.getColumnIndex(Instances.EVENT_ID);
        int COLUMN_BEGIN_MS = cursor.getColumnIndex(Instances.BEGIN);
        int COLUMN_TITLE    = cursor.getColumnIndex(Instances.TITLE);
        // Long.MAX_VALUE means no qualifying reminder seen yet; it is checked after the loop to
        // return null.
        long nearTimeLong = Long.MAX_VALUE;
        while (cursor.moveToNext()) {
            long eventId      = cursor.getLong(COLUMN_EVENT_ID);
            long beginMillis  = cursor.getLong(COLUMN_BEGIN_MS);
            String title      = cursor.getString(COLUMN_TITLE);

            // Each instance gets its own reminders query by event id; reminder minutes become
            // milliseconds and are subtracted from begin to get the fire time.
            Cursor remindCur = Reminders.query(cr, eventId, REMINDERS_PROJECTION);
            int COLUMN_REMINDERS_MINUTES = remindCur.getColumnIndex(Reminders.MINUTES);
            while (remindCur.moveToNext()) {
                //アラーム設定時刻も比較して起こすべきアラーム時刻が最も近いものを選出
                long reminderMillis = remindCur.getLong(COLUMN_REMINDERS_MINUTES);
                reminderMillis = TimeUnit.MINUTES.toMillis(reminderMillis);
                long alarmFireTimeMillis = beginMillis - reminderMillis;
                // Keeps the earliest fire time strictly after fromTime; ties keep the first seen.
                // Example: with fromTime 1,005,000, instance A begins 2,000,000 with 10- and
                // 5-minute reminders (fire 1,400,000 and 1,700,000), and B begins 1,500,000 with a
                // 0-minute reminder (fire 1,500,000); A's 10-minute reminder wins.
                if (nearTimeLong > alarmFireTimeMillis
                    && alarmFireTimeMillis > fromTime) {
                    nearTimeLong = alarmFireTimeMillis;
                    result.setId(eventId);
                    result.setBeginMillis(beginMillis);
                    result.setReminderMillis(reminderMillis);
                    result.setTitle(title);
                }
            }
            remindCur.close();
        }
        cursor.close();

        if (nearTimeLong == Long.MAX_VALUE) {
            return null;
        }

        return result;
    }

    /**
     * 次にデバイスに通知すべきアラームをスケジュールにセットする
     */
    final void onCalenderChanged() {
        Log.d(Tag.OTHER, "onCalenderChanged");
        // With the preference off this only returns; it does not cancel a pending timer, which
        // onCalendarNotificationChanged does.
        if (!CasioLibPrefs.isEnabledCalendarNotification(this.mGattClientService)) {
            Log.d(Tag.USER, "no notify schedule's alarm. calendar notification setting is false.");
            return;
        }

        this.setScheduleAlarm();
    }

    /**
     * Cancels the pending timer by its tag and empties the mirror; it also runs when nothing is
     * scheduled, then logging nil. setScheduleAlarm calls it while already holding the lock.
     */
    private void cancelScheduleAlarm() {
        synchronized (this.mCalenderLockObject) {
            this.mGattClientService.cancel("private/calendar");
            if (this.mSetAlarmTimerInfo.isEmpty()) {
                Log.d(Tag.USER, "cancelScheduleAlarm cancel Timer [ nil ]");
            } else {
                long beginMillis    = this.mSetAlarmTimerInfo.getBeginMillis();
                long reminderMillis	= this.mSetAlarmTimerInfo.getReminderMillis();
                // Logs the time the timer was due, fire time minus lead, recomputed from the
                // mirror before it is cleared.
                Calendar cancelTimerCalendar = TimeCorrectInfo.getDeviceCalendar(
                        beginMillis - reminderMillis - TIME_TO_SET_EARLY_A_TIMER);
                Log.d(Tag.USER, "cancelScheduleAlarm cancel Timer [" +
                        cancelTimerCalendar.get(Calendar.DAY_OF_MONTH) + "日"
                        + cancelTimerCalendar.get(Calendar.HOUR_OF_DAY)  + "時"
                        + cancelTimerCalendar.get(Calendar.MINUTE)       + "分"
                        + cancelTimerCalendar.get(Calendar.SECOND)       + "秒"
                        + cancelTimerCalendar.get(Calendar.MILLISECOND)
                        + "]");
            }
            this.mSetAlarmTimerInfo.clear();
        }
    }

    @Override
    public void close() {
        // Cancels the pending timer and clears the mirror before unregistering the observer;
        // mFinishedConfiguration stays true.
        this.cancelScheduleAlarm();

        final ContentResolver cr = this.mGattClientService.getContentResolver();
        cr.unregisterContentObserver(this.mContentObserver);
    }

    /**
     * Entry point for preference changes: enabled rescans and schedules, disabled cancels any
     * pending timer.
     */
    public void onCalendarNotificationChanged() {
        Log.d(Tag.USER, "onCalendarNotificationChanged");

        if (CasioLibPrefs.isEnabledCalendarNotification(this.mGattClientService)) {
            this.setScheduleAlarm();
        } else {
            this.cancelScheduleAlarm();
        }
    }

    /**
     * Registers the observer here rather than in the constructor, so provider changes are observed
     * only after configuration; the flag is set under the lock before the first search, so the
     * first timer that fires sends its alert.
     */
    @Override
    public void onFinishedConfiguration(final ConnectType connectType) {
        final ContentResolver cr = this.mGattClientService.getContentResolver();
        cr.registerContentObserver(Reminders.CONTENT_URI, false, this.mContentObserver);

        synchronized (this.mCalenderLockObject) {
            this.mFinishedConfiguration = true;
        }

        this.onCalendarNotificationChanged();
    }
}
