/*
 * Base activity for the fish screens that picks its open and close slide animations and routes
 * back and home presses through an optional callback. The direction comes from the launching
 * intent's extra, or from a static default when the extra is absent. It is read in onCreate and
 * again in finish, so the enter and exit slides match. Home first asks the callback's
 * onHomePressed, then falls through to onBackPressed, which asks the callback's onBackPressed
 * before finishing.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dradania.gshockplus2.ext.common.presentation.view.BaseCommonActivity;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * Base of the fish screens. The open and close animations slide up/down when the intent was made
 * by createBaseIntent with a hidden navigation bar or setIsSlideUpDown(true) was called before,
 * and left/right otherwise.
 */
public class BaseFishActivity extends BaseCommonActivity {
    /**
     * The value stored under this key always wins over the static default when present.
     */
    protected static final String INTENT_EXTRA_KEY_SLIDE_UP_DOWN = "slide_up_down";

    /**
     * A process-wide default shared by every instance; it stays as last set until changed again.
     */
    private static boolean isSlideUpDown = false;

    protected FishActivityCallback fishActivityCallback;

    public static void setIsSlideUpDown(boolean isSlideUpDownParam) {
        isSlideUpDown = isSlideUpDownParam;
    }

    /**
     * A null intent is replaced by a new empty one; otherwise the same object is returned with the
     * extra added, so callers can chain it.
     */
    public static Intent createBaseIntent(Intent intent, boolean hiddenNavigationBar) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra(INTENT_EXTRA_KEY_SLIDE_UP_DOWN, hiddenNavigationBar);
        return intent;
    }

    private boolean isSlideUpDown() {
        // For example, with no extra on the intent and setIsSlideUpDown(true) called earlier, this
        // returns true.
        return getIntent().getBooleanExtra(INTENT_EXTRA_KEY_SLIDE_UP_DOWN, isSlideUpDown);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring saved state, so recreation does not replay the enter animation or
        // redo the asset path setup.
        if (savedInstanceState == null) {
            ObbUtil.initializeAssetsPath(this);
            if (isSlideUpDown()) {
                overridePendingTransition(R.anim.up_slide_in, R.anim.up_slide_out);
            } else {
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A callback returning true consumes the back press and the screen stays open.
        if (fishActivityCallback != null && fishActivityCallback.onBackPressed()) {
            return;
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A callback returning true consumes home; otherwise it acts as back, which consults
            // the callback a second time.
            if (fishActivityCallback == null || !fishActivityCallback.onHomePressed()) {
                onBackPressed();
            }
            // True in both branches so the superclass never also handles home.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        boolean slideUpDown = isSlideUpDown();
        // overridePendingTransition must follow finish immediately to replace the default exit
        // animation.
        super.finish();
        if (slideUpDown) {
            overridePendingTransition(R.anim.down_slide_in, R.anim.down_slide_out);
        } else {
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }

    public void setFishActivityCallback(FishActivityCallback fishActivityCallback) {
        this.fishActivityCallback = fishActivityCallback;
    }

    /**
     * Each method returns true to consume the press.
     */
    public interface FishActivityCallback {
        boolean onBackPressed();

        boolean onHomePressed();
    }
}
