/*
 * Runs two kinds of queued requests on the IntentService worker thread: upload stored watch
 * connection log records to Firebase, and delete records older than a remotely configured
 * retention. The static starters build an explicit Intent with one of two action strings, and
 * onHandleIntent dispatches on that action. Sending asks the database whether anything is due,
 * packs every returned record into one value keyed by a UTC date, and deletes exactly those rows
 * once the put callback runs. Both paths stop early when CasioLib has no Firebase instance.
 */
package com.dradania.casiolib.analytics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.firebase.Firebase;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * アナリティクス用時計接続ログを送信
 *
 * IntentService：キューにあるインテントを順番に実行します。
 */
public class WatchConnectionCollectLogSenderService extends IntentService {

    /**
     * Only these two actions are recognised in onHandleIntent; a null intent or any other action
     * does nothing.
     */
    private static final String ACTION_SEND = "com.dradania.gshockplus.analytics.action.FOO";
    private static final String ACTION_CLEANUP = "com.dradania.gshockplus.analytics.action.CLEANUP";

    private static final String FORMAT_YYYYMMDD = "yyyyMMdd";

    public WatchConnectionCollectLogSenderService() {
        super("WatchConnectionCollectLogSenderService");
    }

    public static void startActionSend(Context context) {
        Intent intent = new Intent(context, WatchConnectionCollectLogSenderService.class);
        intent.setAction(ACTION_SEND);
        CasioLibUtil.startService(context, intent);
    }

    public static void startActionCleanup(Context context) {
        Intent intent = new Intent(context, WatchConnectionCollectLogSenderService.class);
        intent.setAction(ACTION_CLEANUP);
        CasioLibUtil.startService(context, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 必要な場合はフォアグランドサービスとして実行される。
        if (CasioLibUtil.isNeedStartForegroundService()) {
            Log.d(Log.Tag.OTHER, "startForeground: " + WatchConnectionCollectLogSenderService.class.getName());
            CasioLibUtil.startForeground(this, true);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SEND.equals(action)) {
                handleActionSend();
            } else if (ACTION_CLEANUP.equals(action)) {
                handleActionCleanup();
            }
        }
    }

    private void handleActionSend() {
        Firebase firebase = CasioLib.getInstance().getFirebase();
        if (firebase == null)
            return;

        // Remote switch; CasioLib.init registers a default of true for this key.
        if (!firebase.getBoolean("watch_connection_collect_enabled"))
            return;

        final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();

        // 現在時刻
        long nowMillis = TimeCorrectInfo.getInstance().currentTimeMillis();

        // 時計接続ログに送信対象のメッセージがあるかチェック
        long holdMillis = TimeUnit.MINUTES.toMillis(firebase.getLong("watch_connection_collect_send"));
        // The remote value is in minutes, so with the 1440 default the database check receives
        // nowMillis minus 86,400,000 ms.
        boolean hasMsg = dbHelper.hasWatchConnectionCollectLogToSend(nowMillis - holdMillis);
        if (!hasMsg)
            return;

        // 時計接続ログのメッセージを取得
        final List<WatchConnectionCollectLogInfo> watchConnectionCollectLogList =
                dbHelper.getWatchConnectionCollectLogList();
        // The list call takes no cutoff argument; whatever it returns is sent as one batch, and an
        // empty result stops here even after the due check passed.
        if (watchConnectionCollectLogList.isEmpty())
            return;

        // Each record is wrapped through AddLog so the value's count stays equal to its log size.
        WatchConnectionCollectLogValue value = new WatchConnectionCollectLogValue();
        for (WatchConnectionCollectLogInfo info : watchConnectionCollectLogList) {
            WatchConnectionCollectLogItem item = new WatchConnectionCollectLogItem(info);
            value.AddLog(item);
        }

        // The date key is an eight-digit year-month-day string computed in UTC from
        // TimeCorrectInfo's time, so it does not follow the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YYYYMMDD, Locale.ENGLISH);
        sdf.setTimeZone(TimeCorrectInfo.getCommonTimeZoneUTC());
        final String date = sdf.format(TimeCorrectInfo.getCommonDate(nowMillis));

        final String logKey = firebase.getWatchConnectionCollectLogKey(date);
        final String logMessage =
                date + "/" + logKey + ". Num=" + watchConnectionCollectLogList.size();

        Log.d(Log.Tag.FILE, "FB:WC:Request:" + logMessage);

        // Rows are deleted only inside this callback and only by the mId values captured in the
        // list, so records stored after the fetch stay for a later send.
        firebase.putWatchConnectionCollectLog(date, logKey, value, watchConnectionCollectLogList.size(), new Runnable() {
            @Override
            public void run() {
                // 成功
                TimeCorrectInfo.getInstance().addFlowLog("FB:WC:Complete:" + logMessage);
                Log.d(Log.Tag.FILE, "FB:WC:Complete:" + logMessage);
                for (WatchConnectionCollectLogInfo info : watchConnectionCollectLogList) {
                    dbHelper.deleteWatchConnectionCollectLog(info.mId);
                }
            }
        });
    }

    /**
     * Deletes records older than the "hold" setting; with the 2880-minute default, limitMillis is
     * nowMillis minus 172,800,000 ms, two days back.
     */
    private void handleActionCleanup() {
        final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();

        Firebase firebase = CasioLib.getInstance().getFirebase();
        if (firebase == null)
            return;

        // 現在時刻
        long nowMillis = TimeCorrectInfo.getInstance().currentTimeMillis();

        // 有効期限切れのデータを削除
        long durationMinutes = firebase.getLong("watch_connection_collect_hold");
        long limitMillis = nowMillis - TimeUnit.MINUTES.toMillis(durationMinutes);
        dbHelper.deleteWatchConnectionCollectLogExpired(limitMillis);
    }
}
