/*
 * Decides when to contact the air-data server and runs that access, keeping its schedule in
 * CasioLibPrefs. checkAccessTime compares the stored monthly slot, the last access time and the
 * retry count with the device time. If access is not yet due, it sets an RTC_WAKEUP alarm that
 * restarts the service with ACTION_ACCESS; otherwise it calls accessServer at once. accessServer
 * calls FileUploader.uploadAsync for every AirData.Type. The callback saves the access time, picks
 * a random monthly slot after the first success, and books the next access or a retry. Both paths
 * end with stopSelf(startId).
 */
package com.dradania.casiolib.airdata;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dradania.casiolib.R;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * サーバーチェックExecutor.
 *
 */
public class ServerCheckService extends Service {
	/**
	 * Each action selects one path in onStartCommand. ACTION_ACCESS is also the action carried by
	 * the alarm's PendingIntent.
	 */
	private static final String ACTION_CHECK_ACCESS_TIME = "com.dradania.casiolib.airdata.intent.action.ACTION_CHECK_ACCESS_TIME";
	private static final String ACTION_ACCESS = "com.dradania.casiolib.airdata.intent.action.ACTION_ACCESS";

	/**
	 * Starts the service so it either books the next access or accesses the server now.
	 * TimeChangeReceiver calls this when the device time changes.
	 */
	public static void checkAccessTime(final Context context) {
		Intent intent = new Intent(context, ServerCheckService.class);
		intent.setAction(ACTION_CHECK_ACCESS_TIME);
		CasioLibUtil.startService(context, intent);
	}

	/**
	 * Starts the service to access the server immediately, skipping the schedule check.
	 */
	public static void startCheckAccess(final Context context) {
		Intent intent = new Intent(context, ServerCheckService.class);
		intent.setAction(ACTION_ACCESS);
		CasioLibUtil.startService(context, intent);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (CasioLibUtil.isNeedStartForegroundService()) {
			Log.d(Log.Tag.OTHER, "startForeground: " + ServerCheckService.class.getName());
			CasioLibUtil.startForeground(this, true);
		}
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// Without an intent there is no action to run, and the system is told not to restart for
		// it.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		Log.d(Log.Tag.OTHER, "ServerCheckService action=" + intent.getAction());

		if (ACTION_CHECK_ACCESS_TIME.equals(intent.getAction())) {
			checkAccessTime(startId);
		} else if (ACTION_ACCESS.equals(intent.getAction())) {
			accessServer(startId);
		}

		// If the system kills the service before stopSelf, the same intent is delivered again.
		return START_REDELIVER_INTENT; // システムによる強制終了時は再送信
	}

	/**
	 * サーバアクセス用のPendingIntentを生成します.
	 *
	 * @return PendingIntent
	 */
	private PendingIntent getAccessPendingIntent() {
		Intent intent = new Intent(this, ServerCheckService.class);
		intent.setAction(ACTION_ACCESS);

		// The same request code and action yield an equal PendingIntent, so the cancel in
		// setAccessSchedule removes any earlier alarm before the new one is set.
		return PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
	}

	private Calendar getAccessTimeCalendar() {
		return getAccessTimeCalendar(TimeCorrectInfo.getDeviceCurrentTimeMillis());
	}

	/**
	 * Decodes the stored slot, counted in seconds as ((day*24+hour)*60+minute)*60+second, and
	 * returns that slot in UTC within timeMillis's month, or the next month if it has passed.
	 * Example: 1314245 gives second 5, minute 4, hour 5, day 15, so the result is the 15th at
	 * 05:04:05 UTC.
	 */
	private Calendar getAccessTimeCalendar(final long timeMillis) {
		final long serverAccessTime = CasioLibPrefs.getAirDataServerAccessTime(this);
		int second = 0;
		int serverMinute = 0;
		int serverHour = 0;
		int serverDate = 0;

		int otherTime = (int) serverAccessTime;
		second = otherTime % 60;
		otherTime /= 60;
		serverMinute = otherTime % 60;
		otherTime /= 60;
		serverHour = otherTime % 24;
		otherTime /= 24;
		serverDate = otherTime;
		// Clamping the day to 1..28 keeps the slot valid in every month, February included. A
		// stored 0 decodes to day 0 and becomes the 1st at 00:00:00.
		if (serverDate < 1) {
			serverDate = 1;
		} else if (28 < serverDate) {
			serverDate = 28;
		}

		final Calendar currentCalendar = TimeCorrectInfo.getCommonCalendar(AirDataConfig.TIMEZONE_UTC, timeMillis);
		currentCalendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), serverDate, serverHour,
				serverMinute, second);
		// 時刻が1秒でもすぎていたら、来月にいく
		if (currentCalendar.getTimeInMillis() < timeMillis) {
			int targetMonth = currentCalendar.get(Calendar.MONTH);
			// December rolls over to January of the next year. Because the day is at most 28, the
			// moved date always exists.
			if (targetMonth == Calendar.DECEMBER) {
				targetMonth = Calendar.JANUARY;
				currentCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR) + 1);
			} else {
				targetMonth++;
			}
			currentCalendar.set(Calendar.MONTH, targetMonth);
		}

		return currentCalendar;
	}

	/**
	 * サーバのデータスケジューリングを確認します.
	 */
	private void checkAccessTime(final int startId) {
		final int serverAccessTime = CasioLibPrefs.getAirDataServerAccessTime(this);
		long serverLastAccessTime = CasioLibPrefs.getAirDataServerLastAccessTime(this);
		final long currentTime = TimeCorrectInfo.getDeviceCurrentTimeMillis();

		// 前回アクセス日時のログ出力
		Log.d(Log.Tag.OTHER, "ServerCheckService checkAccessTime() schedule access ="
				+ serverAccessTime);
		Log.d(Log.Tag.OTHER, "ServerCheckService checkAccessTime() last access time="
				+ AirDataConfig.toTimeString(serverLastAccessTime));
		Log.d(Log.Tag.OTHER, "ServerCheckService checkAccessTime() current time    ="
				+ AirDataConfig.toTimeString(currentTime));

		// 接続時間が端末上に存在しない場合は、最短で次の日にアクセスされる予定で登録します.
		// アクセス時間が存在しない、かつアクセス履歴が存在しなければ、すぐに一度確認アクセスします.
		if (serverAccessTime > 0 || serverLastAccessTime > 0) {
			// スケジュールアクセス時間、最終アクセス時間のどちらかが取得出来る.
			if (serverAccessTime <= 0) {
				// 接続時間が取得出来ていない場合は、前回実行から 24時間後に接続する.
				final long nextAccessTime = serverLastAccessTime + TimeUnit.DAYS.toMillis(1);
				// Waits only while now lies between the last access and one day after it. Example:
				// last access at 10:00 and now 15:00 books tomorrow 10:00. If more than a day has
				// passed, or the clock went back before the last access, it accesses now.
				if (nextAccessTime >= currentTime && currentTime >= serverLastAccessTime) {
					setAccessSchedule(nextAccessTime);
					stopSelf(startId);
					return;
				}
				// 24時間以上経過している場合は接続する.
			} else {
				// 接続時間が取得できている場合は、前回接続済みのデータに対して処理
				// 失敗数カウントが0より大きければ、リトライの場合と判断.
				int failedCount = CasioLibPrefs.getAirDataServerAccessFailedCount(this);

				// 現在時刻が最終アクセス日時より前の場合、最終アクセス日時と失敗回数をリセット
				if (currentTime < serverLastAccessTime) {
					serverLastAccessTime = currentTime;
					if (failedCount > 0) {
						failedCount = 0;
						CasioLibPrefs.setAirDataServerAccessFailedCount(this, failedCount);
					}
				}

				long checkTime;
				// With no failures, access is due at the first slot at or after the last access.
				// While retrying, it is due one day after the last access.
				if (failedCount <= 0) {
					// 通常は最後に接続したスケジュール時間チェック
					checkTime = getAccessTimeCalendar(serverLastAccessTime).getTimeInMillis();
				} else {
					// リトライ時は 24時間以内
					checkTime = serverLastAccessTime + TimeUnit.DAYS.toMillis(1);
				}
				// A due time equal to now is still booked as an alarm rather than run at once.
				if (checkTime >= currentTime) {
					setAccessSchedule(checkTime);
					this.stopSelf(startId); // サービスを終了
					return;
				}
			}
		}

		accessServer(startId);
	}

	/**
	 * サーバと接続します.
	 */
	private void accessServer(final int startId) {
		FileUploader.uploadAsync(this, EnumSet.allOf(AirData.Type.class),
				new FileUploader.IOnFileUploadedListener() {
					@Override
					public void onFileUploaded(final FileUploader.Result result, final boolean isDstInfoUpdated) {
						// サーバーに接続した日時を保存
						final long lastAccessTime = TimeCorrectInfo.getDeviceCurrentTimeMillis();
						// Saved for success and failure alike, so the next checkAccessTime
						// measures from this attempt.
						CasioLibPrefs.setAirDataServerLastAccessTime(ServerCheckService.this, lastAccessTime);
						// A stored slot of 0 or less marks this as the first access. It is read
						// before setServerAccessTime can store one.
						boolean isFirstAccess = CasioLibPrefs.getAirDataServerAccessTime(ServerCheckService.this) <= 0;
						if (result == FileUploader.Result.SUCCESS_NO_UPDATE || result == FileUploader.Result.SUCCESS_UPDATE) {

							if (isFirstAccess) {
								// The random slot is chosen only after the first successful
								// access, so later successes keep the same monthly slot.
								setServerAccessTime();
							}

							// DstInfoが更新されている場合は通知
							if (result == FileUploader.Result.SUCCESS_UPDATE && isDstInfoUpdated) {
								sendDstDataUpdatedNotification();
							}

							// アクセス成功したら、次のアクセス予定を登録する
							restoreNextAccessSchedule();
						} else {

							// ダウンロード失敗時は再アクセスを予約する.
							sedNextAccessScheduleOnFailed(isFirstAccess);
						}
						// Runs when the upload callback fires, so the service stays started until
						// the result has been handled.
						ServerCheckService.this.stopSelf(startId); // サービスを終了
					}
				});
	}

	/**
	 * アクセス失敗回数をリセットし、保存済みのサーバーアクセス時間で次のアクセスを予約します.
	 */
	final void restoreNextAccessSchedule() {
		// アクセス失敗数を0に
		CasioLibPrefs.setAirDataServerAccessFailedCount(this, 0);

		// Books the stored slot at or after the current device time.
		setAccessSchedule(getAccessTimeCalendar().getTimeInMillis());
	}

	/**
	 * ダウンロード失敗時に翌日のアクセスを予約する.
	 *
	 * 初回アクセスでない場合はリトライ回数を数えて、3回に達したら通常の予定に戻す.
	 */
	final void sedNextAccessScheduleOnFailed(final boolean isFirstAccess) {
		// アクセス失敗回数を記録しておく.
		int failedCount = CasioLibPrefs.getAirDataServerAccessFailedCount(this);
		// The count now includes this failure.
		failedCount++;

		// 試行数最大値を超えたら、次の予定をセットする
		final int RETRY_MAX_COUNT = 3;
		// Example: after a slot exists, the third consecutive failure (count 3) returns to the
		// normal monthly slot, where the count is reset. With no slot yet, daily retries continue
		// and the count keeps growing.
		if (!isFirstAccess && failedCount >= RETRY_MAX_COUNT) {
			restoreNextAccessSchedule();
			return;
		}

		// 失敗...次の日に再接続.
		Log.d(Log.Tag.OTHER, "ServerCheckService retory next day.");
		CasioLibPrefs.setAirDataServerAccessFailedCount(this, failedCount);
		// The retry is booked one day after now, not at the monthly slot.
		setAccessSchedule(TimeCorrectInfo.getDeviceCurrentTimeMillis() + TimeUnit.DAYS.toMillis(1));
	}

	/**
	 * ＤＳＴ情報が更新された場合に通知タブにメッセージを表示します.
	 */
	final void sendDstDataUpdatedNotification() {
		Log.d(Log.Tag.OTHER, "sendDstDataUpdatedNotification()");
		CasioLibUtil.notifyMessage(this,
				getString(R.string.lib_the_time_zone_data_was), 2);
	}

	/**
	 * 指定した日時にサーバアクセスのアラームをセットします.
	 *
	 * @param timeMillis アクセス日時
	 */
	private void setAccessSchedule(final long timeMillis) {
		final PendingIntent pintent = getAccessPendingIntent();
		final AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		am.cancel(pintent);
		// RTC_WAKEUP uses wall-clock time and wakes the device. With set rather than setExact,
		// newer platform levels may deliver the alarm late.
		am.set(AlarmManager.RTC_WAKEUP, timeMillis, pintent);
		Log.d(Log.Tag.OTHER, "ServerCheckService setAccessSchedule() time="
				+ AirDataConfig.toTimeString(timeMillis));
		Log.d(Log.Tag.OTHER, "[SCHD] " + AirDataConfig.toTimeString(timeMillis, AirDataConfig.TIMEZONE_UTC));

		// Records the time just booked alongside the other schedule values.
		CasioLibPrefs.setAirDataServerNextAccessTime(ServerCheckService.this, timeMillis);
	}

	final void setServerAccessTime() {
		final Random random = new Random();
		// Day 1..28 matches the clamp in getAccessTimeCalendar, so the slot decodes back
		// unchanged. The largest value, day 28 at 23:59:59, is 2505599 and fits in an int.
		final int serverDate = random.nextInt(28) + 1;
		final int serverHour = random.nextInt(24);
		final int serverMinute = random.nextInt(60);
		final int second = random.nextInt(60);

		int otherTime = 0;
		otherTime += serverDate;
		otherTime *= 24; // otherTime Hour
		otherTime += serverHour;
		otherTime *= 60; // otherTime Minute
		otherTime += serverMinute;
		otherTime *= 60; // otherTime Second
		otherTime += second;

		CasioLibPrefs.setAirDataServerAccessTime(this, otherTime);
	}

}
