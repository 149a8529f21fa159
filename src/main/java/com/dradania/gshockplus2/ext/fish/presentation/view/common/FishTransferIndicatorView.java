/*
 * Drives a looping transfer spinner inside a given layout and plays its closing animation. execute
 * starts a background task that ticks every 50 ms and, on the main thread, turns the spinner image
 * 15 degrees per step. closeAnimation fades and shrinks the spinner, fades in a fixed figure, then
 * stops the task and reports completion through the callback. The indicatorVisible flag and the
 * task reference are shared between the task and the closing animation, so execute must run before
 * cancel or before the closing animation ends.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.ArrayList;
import java.util.List;

public class FishTransferIndicatorView {
    private AsyncProgress asyncProgress;
    private ImageView newloadingIndicator;
    private ImageView figureNewloadingFix;
    private TextView transferMessage;
    private View mView;
    private List<ImageView> indicatorList;
    /**
     * Cleared by startAlphaAnimation so later progress ticks stop changing the indicator image
     * alphas after they were set to 0.
     */
    private boolean indicatorVisible = true;
    /**
     * Bound to the constructing thread's looper; the runnable posted when the closing animation
     * ends runs there.
     */
    private final Handler mHandler = new Handler();

    private TransferIndicatorCallback callback;

    public FishTransferIndicatorView(Context context, View view, TransferIndicatorCallback callback) {
        this.callback = callback;
        mView = view;
        newloadingIndicator = (ImageView) view.findViewById(R.id.newloading_indicatorbase);
        figureNewloadingFix = (ImageView) view.findViewById(R.id.figure_newloading_fix);
        // Hidden until the closing animation's onAnimationStart makes it visible.
        figureNewloadingFix.setVisibility(View.GONE);
        transferMessage = (TextView) view.findViewById(R.id.transfer_msg);
        FrameLayout layout = (FrameLayout) mView;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        indicatorList = new ArrayList<ImageView>();
    }

    public void execute() {
        asyncProgress = new AsyncProgress();
        // Runs on the shared thread pool, so this loop, which lasts until cancelled, does not hold
        // up tasks queued on the default serial executor.
        asyncProgress.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void closeAnimation() {
        startAlphaAnimation();
    }

    public void cancel() {
        // Needs a prior execute(); cancel(true) interrupts the sleeping loop, which then ends
        // through the InterruptedException path.
        asyncProgress.cancel(true);
    }

    private class AsyncProgress extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // count runs 0 to 24 and wraps, so one cycle is 25 ticks, about 1.25 s at 50 ms each;
            // the reset happens before publishing, so 25 is never sent.
            int count = 0;
            try {
                while (!isCancelled()) {
                    Thread.sleep(50);
                    if (count > 24) {
                        count = 0;
                    }
                    publishProgress(count);
                    count++;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Tick 24 resets the rotation to 0 and dims the images to 0.2; ticks 0 to 23 turn the
            // spinner by count*15 degrees, 0 to 345, one full turn per cycle, and light the image
            // at that index if it exists.
            if (values[0] > 23) {
                if (indicatorVisible) {
                    for (ImageView iv : indicatorList) {
                        iv.setAlpha((float) 0.2);
                    }
                }
                newloadingIndicator.setRotation(0);
            } else {
                if (indicatorVisible && indicatorList.size() > values[0]) {
                    indicatorList.get(values[0]).setAlpha(1);
                }
                newloadingIndicator.setRotation(values[0] * 15);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
        }

    }

    /**
     * start AlphaAnimation to change SelectedIndicator transparency
     */
    private void startAlphaAnimation() {
        // Cleared before the animations start, so the still running task no longer brightens the
        // images hidden just below.
        indicatorVisible = false;
        for (ImageView iv : indicatorList) {
            iv.setAlpha((float) 0);
        }
        // The spinner fades from 1 to 0 and shrinks to 90% about its centre over 1 s, keeping the
        // end state through setFillAfter.
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        Animation scaleAnimation = new ScaleAnimation(1, (float) 0.9, 1,
                (float) 0.9, Animation.RELATIVE_TO_SELF, (float) 0.5,
                Animation.RELATIVE_TO_SELF, (float) 0.5);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        // The figure starts fading in 500 ms after start and takes 1 s, so its end, which triggers
        // completion, comes at about 1.5 s, after the spinner animation has finished.
        Animation figureNewloadingFixAnimation = new AlphaAnimation(0, 1);
        figureNewloadingFixAnimation.setInterpolator(new DecelerateInterpolator());
        figureNewloadingFixAnimation.setStartOffset(500);
        figureNewloadingFixAnimation.setDuration(1000);
        figureNewloadingFixAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                figureNewloadingFix.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The task is stopped only here, so the spinner keeps turning while it fades.
                asyncProgress.cancel(true);
                // Without a message view the callback fires at once; otherwise the completed text
                // is shown and the callback comes about one second later from a new thread, so in
                // that case onCompleted does not run on the main thread.
                if (transferMessage == null) {
                    if (callback != null) {
                        callback.onCompleted();
                    }
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        transferMessage.setText(R.string.mdw_setting_completed);
                        Thread thread = new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (callback!=null) {
                                    callback.onCompleted();
                                }
                            }
                        };
                        thread.start();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        AnimationSet spinnerAnimation = new AnimationSet(false);
        spinnerAnimation.addAnimation(alphaAnimation);
        spinnerAnimation.addAnimation(scaleAnimation);
        spinnerAnimation.setFillAfter(true);
        newloadingIndicator.startAnimation(spinnerAnimation);
        figureNewloadingFix.startAnimation(figureNewloadingFixAnimation);

    }

    public interface TransferIndicatorCallback {
        void onCompleted();
    }
}
