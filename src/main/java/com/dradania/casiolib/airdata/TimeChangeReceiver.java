/*
 * Reacts to the platform's local time changes. Whatever broadcast arrives, it logs the action and
 * asks ServerCheckService to recheck the schedule, because a time change can leave the booked
 * alarm or the last access time wrong.
 */
package com.dradania.casiolib.airdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradania.casiolib.util.Log;

/**
 * 端末側プラットフォームのローカル時間情報に変更があった際に通知を行うレシーバ.
 *
 */
public class TimeChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// A null intent is handled only for logging; the recheck runs either way.
		String action = (intent == null ? null : intent.getAction());
		Log.d(Log.Tag.OTHER, "TimeChangeReceiver#onReceive() action=" + action);

		// サーバアクセス時間を再確認する.
		ServerCheckService.checkAccessTime(context);
	}
}
