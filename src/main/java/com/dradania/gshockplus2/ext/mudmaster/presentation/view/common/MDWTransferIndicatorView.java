/*
 * Shows a circular transfer-progress indicator. A base image is spun by a background task and
 * ringed by 24 segment images that light up in proportion to the reported progress. It ends with a
 * fade-out that reveals a completion figure. execute must run before cancel or closeAnimation,
 * because it creates the AsyncProgress task that both of them use. setProgress can be called at
 * any time in between. closeAnimation hides the ring, fades the spinner and fades in the figure;
 * when that ends, it stops the task and reports onCompleted through the TransferIndicatorCallback.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * New loading indicator
 *
 * Usage.
 *   MDWTransferIndicatorView.execute();
 *   MDWTransferIndicatorView.setProgress(float);
 *   MDWTransferIndicatorView.cancel();
 */
public class MDWTransferIndicatorView {

    private View mView;
    /**
     * Base image that AsyncProgress rotates and that fades out on close.
     */
    ImageView newloadingIndicator;
    /**
     * Completion figure; hidden until its fade-in starts.
     */
    ImageView figureNewloadingFix;
    AsyncProgress asyncProgress;
    TransferIndicatorCallback callback;
    /**
     * Ring segments in rotation order; a segment's position in the list decides whether a given
     * progress lights it.
     */
    private List indicatorList;
    /**
     * The closing animation clears this so that a later zero progress no longer dims the hidden
     * ring back to 0.2.
     */
    boolean indicatorVisible = true;

    public MDWTransferIndicatorView(Context context, View view, TransferIndicatorCallback listenerCallback) {
        callback = listenerCallback;
        mView = view;
        newloadingIndicator = (ImageView) mView.findViewById(R.id.newloading_indicatorbase);
        figureNewloadingFix = (ImageView) mView.findViewById(R.id.figure_newloading_fix);
        figureNewloadingFix.setVisibility(View.GONE);
        // The passed view must be a FrameLayout, because the ring images are added to it directly.
        FrameLayout parent = (FrameLayout) mView;
        FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lparam.gravity = Gravity.CENTER;
        indicatorList = new ArrayList();
        // 24 segments at 15 degrees each cover the full circle. Each starts dim at 0.2 alpha and
        // is centred over the base image.
        for (int i = 0; i < 24; i++) {
            ObbImageView img = new ObbImageView(context);
            img.setImgFile("cmn_figure_newloading_indicator");
            img.setRotation(i * 15);
            img.setAlpha(0.2f);
            img.setLayoutParams(lparam);
            indicatorList.add(img);
            parent.addView(img);
        }
    }

    /**
     * Set Progress 0..1.
     */
    public void setProgress(float progress) {
        // Zero dims every segment, but only while the indicator has not been closed.
        if (progress == 0.0f) {
            if (indicatorVisible) {
                for (ImageView o : (List<ImageView>) indicatorList) {
                    o.setAlpha(0.2f);
                }
            }
        } else {
            // Segments up to and including idx are lit. A progress of 0.5 gives idx 12, so
            // segments 0 to 12 light up; 1.0 gives 24 and lights all 24.
            int idx = (int) (24 * progress);
            _Log.d("progress:" + progress + ",idx:" + idx);
            for (ImageView o : (List<ImageView>) indicatorList) {

                if (idx >= indicatorList.indexOf(o)) {
                    o.setAlpha(1f);
                } else {
                    o.setAlpha(0.2f);
                }
            }
        }
    }


    private void startAlphaAnimation() {
        indicatorVisible = false;
        for (ImageView o : (List<ImageView>) indicatorList) {
            o.setAlpha(0.0f);
        }
        // The spinner fades from full to none and shrinks to 90% about its centre over one second;
        // fill-after keeps that end state.
        AlphaAnimation animAlpha = new AlphaAnimation(1.0f, 0.0f);
        animAlpha.setInterpolator(new DecelerateInterpolator());
        animAlpha.setDuration(1000);
        animAlpha.setFillAfter(true);
        ScaleAnimation animScale = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animScale.setInterpolator(new DecelerateInterpolator());
        animScale.setDuration(1000);
        animScale.setFillAfter(true);
        // The figure's fade-in begins 500 ms in, overlapping the spinner fade, and ends 1.5 s
        // after the start.
        AlphaAnimation animFigureAlpha = new AlphaAnimation(0.0f, 1.0f);
        animFigureAlpha.setInterpolator(new DecelerateInterpolator());
        animFigureAlpha.setStartOffset(500);
        animFigureAlpha.setDuration(1000);
        animFigureAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                figureNewloadingFix.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                asyncProgress.cancel(true);
                if (callback != null) {
                    callback.onCompleted();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // false lets each animation keep its own decelerate interpolator.
        AnimationSet spinnerAnimation = new AnimationSet(false);
        spinnerAnimation.addAnimation(animAlpha);
        spinnerAnimation.addAnimation(animScale);
        spinnerAnimation.setFillAfter(true);
        newloadingIndicator.startAnimation(spinnerAnimation);
        figureNewloadingFix.startAnimation(animFigureAlpha);
    }

    /**
     * Cancel
     */
    public void cancel() {
        asyncProgress.cancel(true);
    }

    /**
     * Close Animation
     */
    public void closeAnimation() {
        startAlphaAnimation();
    }

    /**
     * Execute AsyncProgress.
     */
    public void execute() {
        // Each call creates a new task and replaces the reference. The thread pool executor keeps
        // it from waiting behind other AsyncTasks on the default serial executor.
        asyncProgress = new AsyncProgress();
        asyncProgress.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class AsyncProgress extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // Every 50 ms it publishes a counter cycling from 0 to 24 until cancelled.
            // cancel(true) interrupts the sleep, which ends the loop through the catch.
            int cnt = 0;
            try {
                while (true) {
                    if (isCancelled()) {
                        break;
                    }
                    Thread.sleep(50);
                    if (cnt > 24) {
                        cnt = 0;
                    }
                    publishProgress(new Integer(cnt));
                    cnt++;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Each step turns the base image 15 degrees. Step 24 maps to 0 just like step 0, so
            // one full turn takes 25 ticks, about 1.25 s.
            if (progress[0] > 23) {
                newloadingIndicator.setRotation(0);
            } else {
                newloadingIndicator.setRotation(progress[0] * 15);
            }
        }
    }

    /**
     * Implemented by the caller to learn when the closing animation has finished.
     */
    public interface TransferIndicatorCallback {
        void onCompleted();
    }

}
