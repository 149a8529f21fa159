/*
 * Shows a transfer spinner inside the given layout and plays its completion animation. execute
 * starts a TransferProgressTask on the thread pool, and that task turns the spinner step by step
 * by reading this object's package-private fields. closeAnimation fades and shrinks the spinner
 * while fading in the completion figure. When that fade ends, the task is cancelled, the completed
 * message is shown and callback.onCompleted is called. execute must run before cancel or
 * closeAnimation, because both use asyncProgress.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.transfer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.ArrayList;
import java.util.List;

public class MDWTransferIndicatorView {

    final Handler mHandler = new Handler(); // 画面起動時に呼び出し元のスレッド上で初期化する必要がある

    private View mView;

    ImageView  newloadingIndicator;
    ImageView  figureNewloadingFix;
	TextView   transferMessage;

    List indicatorList;

    /**
     * True while the spinner loops; startAlphaAnimation clears it so the task stops setting list
     * items to full or dim alpha.
     */
    boolean indicatorVisible = true;

    /**
     * Assigned only by execute; stays null until then.
     */
    TransferProgressTask asyncProgress;

    TransferIndicatorCallback callback;

    public MDWTransferIndicatorView(Context context, View mdw_transfer_indicator_include, TransferIndicatorCallback handler) {

        this.callback = handler;
        mView = mdw_transfer_indicator_include;

        // ロード中インジケータ
        newloadingIndicator = (ImageView)mdw_transfer_indicator_include.findViewById(R.id.newloading_indicatorbase);
        // ロード完了時インジケータ
        figureNewloadingFix = (ImageView)mdw_transfer_indicator_include.findViewById(R.id.figure_newloading_fix);
        figureNewloadingFix.setVisibility(View.GONE);
        // メッセージ(設定完了)
        transferMessage = (TextView)mdw_transfer_indicator_include.findViewById(R.id.transfer_msg);
		
        FrameLayout mdw_transfer_indicator_include_fremaLayout = (FrameLayout) mdw_transfer_indicator_include;
        FrameLayout.LayoutParams newloadingIndicatorParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        newloadingIndicatorParams.gravity = Gravity.CENTER;

        indicatorList = new ArrayList(); // ロード中のインジケータの表示/非表示リスト
    }

    private void startAlphaAnimation() {
        // 完了なので、アニメーションを１回のみ再生する
        indicatorVisible = false;

        // Every listed item goes fully transparent at once, since the task no longer sets their
        // alpha.
        for( ImageView item: (List<ImageView>)indicatorList ){
            item.setAlpha(0F);
        }

        //ロード中のアニメーション（AlphaAnimation）
        AlphaAnimation animation = new AlphaAnimation(1F, 0F);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(1000);
        animation.setFillAfter(true);

        //ロード中のアニメーション（に動きを追加）
        ScaleAnimation animation1 = new ScaleAnimation(1F, 0.9F, 1F, 0.9F,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);                    // 縮小アニメーション
        animation1.setInterpolator(new DecelerateInterpolator());
        animation1.setDuration(1000);
        animation1.setFillAfter(true);

        //ロード完了のアニメーション（AlphaAnimation）
        AlphaAnimation animation2 = new AlphaAnimation(0, 1F);                    // 透明度
        animation2.setInterpolator(new DecelerateInterpolator());
        // The figure waits 500 ms, then fades in over 1000 ms, so it appears while the spinner's
        // 1000 ms fade is still running.
        animation2.setStartOffset(500);
        animation2.setDuration(1000);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Stops the task's rotation loop once the figure is fully shown; asyncProgress
                // must already be set by execute.
                asyncProgress.cancel(true);
                // Without a message view, onCompleted runs right away on the thread that runs the
                // animation.
                if( transferMessage == null ) {
                    if (callback != null) {
                        callback.onCompleted();
                    }
                }else {
                    mHandler.post(new Runnable() {
                        public void run() {
                            transferMessage.setText(R.string.mdw_setting_completed);

                            // The one-second pause runs on a new thread so the completed text
                            // stays on screen without blocking the UI; onCompleted is then called
                            // on that worker thread, not the UI thread.
                            new Thread() {

                                public void run() {
                                    //１秒程停止させる
                                    try {
                                        sleep(1000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (callback != null) {
                                        callback.onCompleted();
                                    }
                                }
                            }.start();
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The figure was hidden in the constructor and is shown only when its own fade-in
                // starts.
                figureNewloadingFix.setVisibility(View.VISIBLE);
            }
        });

        // Passing false lets each child keep its own DecelerateInterpolator.
        AnimationSet spinnerAnimation = new AnimationSet(false);
        spinnerAnimation.addAnimation(animation);
        spinnerAnimation.addAnimation(animation1);
        spinnerAnimation.setFillAfter(true);
        newloadingIndicator.startAnimation(spinnerAnimation);
        figureNewloadingFix.startAnimation(animation2);
    }

    public void execute(){

        asyncProgress = new TransferProgressTask(this);
        asyncProgress.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancel(){
        // cancel(true) also interrupts the worker, so its sleep throws and doInBackground returns.
        asyncProgress.cancel(true);
    }

    public void closeAnimation() {

        startAlphaAnimation();
    }

    public interface TransferIndicatorCallback {
        void onCompleted();
    }
}
