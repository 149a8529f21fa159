/*
 * Runs a walkthrough hosted in WalkThroughFragment and decides what follows it. createIntent
 * stores two flags: next_finish and can_change_setting. next_finish is also handed to the fragment
 * as its fromSettings argument. skip closes the screen when next_finish is true; otherwise it
 * opens UnitSettingsActivity for a result, and this screen finishes only if that returns
 * RESULT_OK. skip returns at once while LockUtil reports locked, and otherwise takes the lock
 * before navigating. Back presses are forwarded to the fragment.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.walkthrough;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.fish.domain.usecase.util.LockUtil;
import com.dradania.gshockplus2.ext.fish.presentation.view.BaseFishActivity;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.unit.UnitSettingsActivity;

/**
 * ウォークスルー画面のアクティビティ
 */
public class WalkThroughActivity extends BaseFishActivity {
    /**
     * Intent パラメータキー（ウォークスルー終了後にこの画面を閉じるかどうか）
     */
    private static final String INTENT_EXTRA_KEY_NEXT_FINISH = "next_finish";

    /**
     * Intent key for the flag forwarded to UnitSettingsActivity.createIntent; reads as false when
     * absent.
     */
    private static final String INTENT_EXTRA_KEY_CAN_CHANGE_SETTING = "can_change_setting";

    /**
     * 表示するときのリクエストコード
     */
    public static final int START_ACTIVITY_REQUEST_TYPE_UNIT = 105;

    /**
     * @param context          IntentのContext
     * @param nextFinish       スキップ時にこの画面を閉じる場合：true
     * @param canChangeSetting 設定変更できない場合はfalse
     * @return ウォークスルー起動用Intent
     */
    public static Intent createIntent(Context context, boolean nextFinish, boolean canChangeSetting) {
        Intent intent = new Intent(context, WalkThroughActivity.class);
        // The walkthrough always builds its base intent with scanned set to false.
        createBaseIntent(intent, false);
        intent.putExtra(INTENT_EXTRA_KEY_NEXT_FINISH, nextFinish);
        intent.putExtra(INTENT_EXTRA_KEY_CAN_CHANGE_SETTING, canChangeSetting);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fish_memo_walk_through);

        if (savedInstanceState == null) {
            // The next_finish flag becomes the fragment's fromSettings argument, so one value both
            // controls skip and is handed to the presenter.
            WalkThroughFragment fragment = WalkThroughFragment.newInstance(getIntent().getBooleanExtra(INTENT_EXTRA_KEY_NEXT_FINISH, false));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_walk_through, fragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_walk_through);
        // instanceof is also false for a null lookup, which falls back to the default back
        // handling.
        if (fragment instanceof WalkThroughFragment) {
            ((WalkThroughFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public void skip() {
        // A second skip, for example from a quick double tap, returns here once the first has
        // taken the lock.
        if (LockUtil.isLocked()) {
            return;
        }
        LockUtil.lock();
        // With next_finish true, the screen simply closes; with false, it goes on to unit
        // settings.
        if (getIntent().getBooleanExtra(INTENT_EXTRA_KEY_NEXT_FINISH, false)) {
            finish();
        } else {
            // The result returns to onActivityResult under request code 105.
            startActivityForResult(UnitSettingsActivity.createIntent(this, true, getIntent().getBooleanExtra(INTENT_EXTRA_KEY_CAN_CHANGE_SETTING, false), true), START_ACTIVITY_REQUEST_TYPE_UNIT);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_ACTIVITY_REQUEST_TYPE_UNIT:
                // Any other result, such as backing out of unit settings, leaves the walkthrough
                // open.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FishApplication.shouldSendAnalyticsWithScreenName("FMWRouteCreateFirstDialog");
    }

}
