/*
 * Shared base for the mud-master screens: it sets up the library environment, plays enter and exit
 * animations chosen by an Intent extra, and routes back presses and child results. A caller builds
 * the launching Intent with createBaseIntent, which stores a transition type. onCreate plays the
 * matching slide-in on first creation, and finish plays the reverse slide. An optional callback
 * registered by a screen gets the first chance to consume a back press before the Activity
 * finishes, and child results with the two result codes here trigger a back press or a
 * transfer-failure dialog.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dradania.gshockplus2.ext.common.presentation.view.BaseCommonActivity;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.dradania.gshockplus2.ext.mudmaster.util.Validation;
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.Locale;

/**
 * MMW ベースActivity
 */
public class BaseMudMasterActivity extends BaseCommonActivity {
    public static final String MUD_FRAGMENT_TAG_MAIN = "mud_main_fragment";

    /**
     * トランジション
     */
    protected static final int TRANSITION_TYPE_NONE = 0;
    /**
     * Transition types stored under INTENT_EXTRA_KEY_TRANSITION; an Intent never passed through
     * createBaseIntent reads as TRANSITION_TYPE_NONE and gets no animation.
     */
    private static final int TRANSITION_TYPE_SLIDE_LEFT_RIGHT = 1;
    private static final int TRANSITION_TYPE_SLIDE_UP_DOWN = 2;

    /**
     * Activityリザルトコード
     */
    public static final int BACK_PRESS_ACTIVITY_RESULT_CODE = 1; // Activityを戻すリザルトコード
    public static final int TRANSFER_FAILS_ACTIVITY_RESULT_CODE = 2; // 転送失敗リザルトコード

    /**
     * PushIntent用Extra Key
     */
    protected static final String INTENT_EXTRA_KEY_TRANSITION = "transition";

    /**
     * Consulted first by onBackPressed; while null, back always finishes.
     */
    protected MudMasterActivityCallback mudmasterActivityCallback;
    private String language = Locale.getDefault().getLanguage(); // 言語設定


    /**
     * Returns the given Intent, or a new one when null, tagged with a transition: true gives slide
     * up/down (2), false gives slide left/right (1).
     */
    public static Intent createBaseIntent(Intent intent, boolean hiddenNaviGationBar) {
        if (intent == null) {
            intent = new Intent();
        }
        final int transitionType;
        if (hiddenNaviGationBar) {
            transitionType = TRANSITION_TYPE_SLIDE_UP_DOWN;
        } else {
            transitionType = TRANSITION_TYPE_SLIDE_LEFT_RIGHT;
        }
        intent.putExtra(INTENT_EXTRA_KEY_TRANSITION, transitionType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content view is set, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        initializeCommonApplication();

        // Only on first creation; a recreated Activity skips license and path setup and the enter
        // animation.
        if (savedInstanceState == null) {
            ArcGISRuntimeEnvironment.setLicense(getResources().getString(R.string.gravitymaster_arcgis_license_key));
            MapManager.getDensityDpi(this);
            ObbUtil.initializeAssetsPath(this);
            final int type = getIntent().getIntExtra(INTENT_EXTRA_KEY_TRANSITION, TRANSITION_TYPE_NONE);
            switch (type) {
                case TRANSITION_TYPE_SLIDE_LEFT_RIGHT:
                    overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                    break;
                case TRANSITION_TYPE_SLIDE_UP_DOWN:
                    overridePendingTransition(R.anim.up_slide_in, R.anim.up_slide_out);
                    break;
                default:
                    overridePendingTransition(0, 0);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the library setup again on every resume, not just at creation.
        initializeCommonApplication();
    }

    private void initializeCommonApplication() {
        MudMasterApplication.setupLibrary(this);
    }

    // 機種毎にオーバライドして独自の処理を行う
    @Override
    public void onBackPressed() {
        // A callback returning true has consumed the back press, so the Activity stays open.
        if (mudmasterActivityCallback != null && mudmasterActivityCallback.onBackPressed()) {
            return;
        }

        finish();
    }

    public void setMudMasterActivityCallback(MudMasterActivityCallback mudmasterActivityCallback) {
        this.mudmasterActivityCallback = mudmasterActivityCallback;
    }

    @Override
    public void finish() {
        // Read before finishing so the exit mirrors the entry: left_slide entry leaves with
        // right_slide, up_slide entry leaves with down_slide.
        final int type = getIntent().getIntExtra(INTENT_EXTRA_KEY_TRANSITION, TRANSITION_TYPE_NONE);
        finishAndRemoveTask();
        switch (type) {
            case TRANSITION_TYPE_SLIDE_LEFT_RIGHT: {
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            }
            break;
            case TRANSITION_TYPE_SLIDE_UP_DOWN: {
                overridePendingTransition(R.anim.down_slide_in, R.anim.down_slide_out);
            }
            break;
            default: {
                overridePendingTransition(0, 0);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        _Log.d("resultCode:" + resultCode);
        // Dispatches on resultCode alone, for any requestCode; RESULT_OK (-1) and RESULT_CANCELED
        // (0) match neither case and are ignored.
        switch (resultCode) {
            case BACK_PRESS_ACTIVITY_RESULT_CODE: {
                // 戻る動作
                onBackPressed();
                break;
            }
            case TRANSFER_FAILS_ACTIVITY_RESULT_CODE: {
                // 転送失敗ダイアログ表示
                Validation.showErrorDialog(getSupportFragmentManager(), R.string.mdw_failed_data_transfer);
                break;
            }
        }
    }

    /**
     * Implemented by a screen to intercept key handling; onBackPressed returning true stops the
     * Activity from finishing.
     */
    public interface MudMasterActivityCallback {
        boolean onBackPressed();
        boolean onHomePressed();
    }

}
