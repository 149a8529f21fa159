/*
 * Shows the current UTC time from TimeCorrectInfo in a single TextView and closes itself after
 * CLOSE_TIME, ten seconds. The close task runs on a main-looper Handler. updateCloseTime cancels
 * any pending close before posting a new one, so each call pushes the deadline back, and onDestroy
 * removes the task so finish() doesn't run after destruction.
 */
package com.dradania.casiolib.gts;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/**
 * GTSテストモードの時刻補正情報を重ねて表示する画面。一定時間で閉じる。
 */
public class GTSTestModeToolActivity extends Activity {
    /** 表示してから閉じるまでの時間 */
    private static final long CLOSE_TIME = TimeUnit.SECONDS.toMillis(10);

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCloseTask = this::finishActivity;
    private TextView mInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfoView = new TextView(this);
        setContentView(mInfoView);
        notifyUpdateInfo();
        updateCloseTime();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mCloseTask);
        super.onDestroy();
    }

    /** 画面を閉じる */
    public void finishActivity() {
        finish();
    }

    /** 表示している時刻補正情報を更新する */
    public void notifyUpdateInfo() {
        // Refreshes only when called; the text doesn't tick on its own.
        mInfoView.setText(String.valueOf(TimeCorrectInfo.getInstance().currentCalendarUTC().getTime()));
    }

    /** 閉じるまでの時間を延長する */
    public void updateCloseTime() {
        mHandler.removeCallbacks(mCloseTask);
        mHandler.postDelayed(mCloseTask, CLOSE_TIME);
    }
}
