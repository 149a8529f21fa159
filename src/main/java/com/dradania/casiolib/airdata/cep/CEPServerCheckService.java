/*
 * Keeps a daily download of CEP data at a stored random time of day. A check request generates
 * that time when none is usable or the clock has moved back, downloads at once when the last
 * access is more than a day old, and otherwise just schedules. Each path ends with one
 * AlarmManager alarm that restarts this service with the access action. After every access,
 * successful or not, the last access time is saved and the next alarm set before the service stops
 * for that start id.
 */
package com.dradania.casiolib.airdata.cep;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * CEP information acquisition server access confirmation service class.
 */
public class CEPServerCheckService extends Service {

    private static final String ACTION_CHECK_ACCESS_TIME_CEP = "com.dradania.casiolib.airdata.intent.action.ACTION_CHECK_ACCESS_TIME_CEP";

    private static final String ACTION_ACCESS_CEP = "com.dradania.casiolib.airdata.intent.action.ACTION_ACCESS_CEP";

    /**
     * Goes through uploadAsync, so the preference and paired-watch gating still applies. The
     * callback runs on the main thread, since onStartCommand creates the Handler there. A failure
     * also counts as an access, so the next try waits for the scheduled time.
     */
    private void accessServer(final int startId) {
        CEPFileUploader.uploadAsync(this, new CEPFileUploader.IOnFileUploadedListener() {

            @Override
            public void onFileUploaded(boolean isSuccess) {
                CasioLibPrefs.setCEPDataServerLastAccessTime(CEPServerCheckService.this,
                        TimeCorrectInfo.getDeviceCurrentTimeMillis());
                setNextAccessSchedule();
                // stopSelf(startId) stops the service only if no newer start has arrived since.
                stopSelf(startId);
            }
        });
    }

    private void checkAccessTime(int startId) {
        int accessTime = CasioLibPrefs.getCEPDataServerAccessTime(this);
        long lastAccessTime = CasioLibPrefs.getCEPDataServerLastAccessTime(this);
        long currentTime = TimeCorrectInfo.getDeviceCurrentTimeMillis();
        Log.d(Log.Tag.OTHER, "CEPServerCheckService checkAccessTime() schedule access =" + accessTime);
        Log.d(Log.Tag.OTHER, "CEPServerCheckService checkAccessTime() last access time="
                + AirDataConfig.toTimeString(lastAccessTime));
        Log.d(Log.Tag.OTHER, "CEPServerCheckService checkAccessTime() current time    ="
                + AirDataConfig.toTimeString(currentTime));
        // Last access at 10:00 on day 1 and now 10:30 on day 2 is 24.5 h, so the server is
        // accessed now. At 09:00 on day 2 only the alarm is set.
        if (lastAccessTime <= 0
                || currentTime < lastAccessTime) {
            // Picks a new random time and then falls through to scheduling, without accessing the
            // server now.
            setServerAccessTime();
        } else if (lastAccessTime + TimeUnit.DAYS.toMillis(1) < currentTime) {
            accessServer(startId);
            // Returns without stopping; accessServer's callback schedules and stops instead.
            return;
        }
        setNextAccessSchedule();
        stopSelf(startId);
    }

    /**
     * CEP information download schedule checks.
     */
    public static void checkAccessTime(Context context) {
        Log.d(Log.Tag.OTHER, "CEPServerCheckService checkAccessTime()");
        Intent service = new Intent(context, CEPServerCheckService.class);
        service.setAction(ACTION_CHECK_ACCESS_TIME_CEP);
        CasioLibUtil.startService(context, service);
    }

    private PendingIntent getAccessPendingIntent() {
        Intent service = new Intent(this, CEPServerCheckService.class);
        service.setAction(ACTION_ACCESS_CEP);
        // The same action and request code each time yield a matching intent, so the cancel in
        // setNextAccessSchedule drops the earlier alarm.
        return PendingIntent.getService(this, 0, service, PendingIntent.FLAG_ONE_SHOT);
    }

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (CasioLibUtil.isNeedStartForegroundService()) {
            Log.d(Log.Tag.OTHER, "startForeground: " + CEPServerCheckService.class.getName());
            CasioLibUtil.startForeground(this, true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent comes from a system restart with nothing to redeliver, so the service
            // asks not to be restarted again.
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        Log.d(Log.Tag.OTHER, "CEPServerCheckService action=" + action);
        if (ACTION_CHECK_ACCESS_TIME_CEP.equals(action)) {
            checkAccessTime(startId);
        } else if (ACTION_ACCESS_CEP.equals(action)) {
            accessServer(startId);
        }
        // If the process is killed mid-work, the same action is delivered again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Set the next time to access the server.
     */
    final void setNextAccessSchedule() {
        // A stored 8,130,000 ms gives 2:15:30; at 05:00 that time has passed today, so the alarm
        // is set for 02:15:30 tomorrow.
        Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC();
        long currentTime = calendar.getTimeInMillis();
        long scheduleTime = CasioLibPrefs.getCEPDataServerAccessTime(this);
        calendar.set(Calendar.HOUR_OF_DAY, (int) TimeUnit.MILLISECONDS.toHours(scheduleTime) % 24);
        calendar.set(Calendar.MINUTE, (int) TimeUnit.MILLISECONDS.toMinutes(scheduleTime) % 60);
        calendar.set(Calendar.SECOND, (int) TimeUnit.MILLISECONDS.toSeconds(scheduleTime) % 60);

        if (calendar.getTimeInMillis() < currentTime) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        PendingIntent pendingIntent = getAccessPendingIntent();
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Cancelling first leaves at most one pending alarm for this intent.
        am.cancel(pendingIntent);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        Log.d(Log.Tag.OTHER, "CEPServerCheckService setAccessSchedule()"
                + " time=" + AirDataConfig.toTimeString(calendar.getTimeInMillis()));
    }

    /**
     * Generate a random time to access the server.
     */
    private void setServerAccessTime() {
        Random random = new Random();
        // The generated access time falls between 1:00 and 3:59:59 (UTC).
        int hour = (1 + random.nextInt(3)) * 60;
        int min = random.nextInt(60);
        int sec = random.nextInt(60);
        // nextInt(3)=1, min 15 and sec 30 give ((120+15)*60+30)*1000 = 8,130,000 ms, that is
        // 2:15:30.
        CasioLibPrefs.setCEPDataServerAccessTime(this, ((hour + min) * 60 + sec) * 1000);
    }

}
