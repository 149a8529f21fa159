/*
 * Shows one radio-button dot per walkthrough page and lets taps on the first three dots ask a
 * callback to move the pager. setCount builds the dots and resets the position to -1.
 * setCurrentPosition, called when a page is selected, records the raw position and checks the
 * matching dot. The tap handlers read that recorded position, so setCallback must be called before
 * any dot is tapped.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.walkthrough;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * Page indicator for the walkthrough.
 */
public class WalkThroughIndicator extends RadioGroup {

    /**
     * Number of dots built by the last setCount; it bounds the clamping in setCurrentPosition.
     */
    private int mCount;
    CurrentPositionCallback callback;
    /**
     * Last position passed to setCurrentPosition, stored before clamping, so it can be -1 after
     * setCount.
     */
    protected int currentPosition;

    /**
     * Current position callback.
     */
    public interface CurrentPositionCallback {
        /**
         * Callback for current position.
         *
         * @param position current position
         */
        void setCurrentPosition(int position);
    }

    /**
     * Constructor.
     *
     * @param context this context
     */
    public WalkThroughIndicator(Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context this context
     * @param attrs   attributes
     */
    public WalkThroughIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Set callback for current position.
     *
     * @param callback callback for current position
     */
    public void setCallback(CurrentPositionCallback callback) {
        this.callback = callback;
    }

    /**
     * Set indicator's count.
     *
     * @param count indicator's count
     */
    public void setCount(int count) {
        this.mCount = count;

        // Drops the dots from any earlier call so that repeated calls do not stack buttons.
        removeAllViews();
        for (int i = 0; i < count; ++i) {
            RadioButton view = new RadioButton(getContext());
            Drawable icon = getResources().getDrawable(R.drawable.walkthrough_indicator);
            view.setFocusable(false);
            view.setClickable(false);
            view.setButtonDrawable(icon);
            addView(view);

            switch (i) {
                case 0:
                    // Setting a listener makes the button clickable again despite
                    // setClickable(false) above. The first dot steps back one page, from 1 to 0 or
                    // from 2 to 1, rather than jumping to page 0.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentPosition == 1) {
                                callback.setCurrentPosition(0);
                            } else if (currentPosition == 2) {
                                callback.setCurrentPosition(1);
                            }
                        }
                    });
                    break;
                case 1:
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.setCurrentPosition(1);
                        }
                    });
                    break;
                case 2:
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The third dot steps forward one page: from -1 or 0 it goes to 1, and
                            // from 1 it goes to 2.
                            if (currentPosition == -1 || currentPosition == 0) {
                                callback.setCurrentPosition(1);
                            } else if (currentPosition == 1) {
                                callback.setCurrentPosition(2);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        // With at least one dot, -1 checks the first dot while recording that no page has been
        // selected yet.
        setCurrentPosition(-1);
    }

    /**
     * Set current position.
     *
     * @param position position to set
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        // Only the index used for display is clamped. For example, with 3 dots, position 5 checks
        // the third dot and -1 checks the first, while currentPosition keeps 5 or -1.
        if (position >= mCount) {
            position = mCount - 1;
        }
        if (position < 0) {
            position = ((mCount > 0) ? 0 : -1);
        }
        // Skips checking when there are no dots, because mCount 0 leaves position at -1.
        // RadioGroup unchecks the other dots when this one is checked.
        if (position >= 0 && position < mCount) {
            RadioButton view = (RadioButton) getChildAt(position);
            view.setChecked(true);
        }
    }
}
