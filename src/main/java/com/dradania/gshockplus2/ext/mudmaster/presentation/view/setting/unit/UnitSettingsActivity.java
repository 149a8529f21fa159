/*
 * Hosts the unit settings screen. createIntent builds its start intent, passes the walk-through
 * and can-change flags as extras, and also stores the vn9 flag in a static field that
 * ConnectGuideDialogFragment reads. UnitSettingsFragment is added only on first creation, because
 * after recreation the fragment manager restores it. onActivityResult handles results for the two
 * request codes below: send-to-watch results go to the hosted fragment or to an error dialog, and
 * a successful profile result closes this activity with RESULT_OK as well.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.unit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog.ErrorDialogFragment;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class UnitSettingsActivity extends BaseMudMasterActivity {

    // Constants
    public static final int START_ACTIVITY_REQUEST_TYPE_SEND_WATCH = 102;
    /**
     * Both request codes are matched in onActivityResult. Results with any other code are ignored
     * there.
     */
    public static final int START_ACTIVITY_REQUEST_TYPE_PROFILE = 104;

    private static final String INTENT_EXTRA_KEY_CALL_WALK_THROUGH = "call_walk_through";
    private static final String INTENT_EXTRA_KEY_CAN_CHANGE_SETTING = "can_change_setting";

    /**
     * This flag is static and not part of the intent, so it is shared process-wide and overwritten
     * by every createIntent call.
     */
    public static boolean mIsFromVn9 = false;

    public static Intent createIntent(Context context, boolean isCallWalkThrough, boolean canChangeSetting, boolean isFromVn9) {

        mIsFromVn9 = isFromVn9;

        Intent intent = new Intent(context, UnitSettingsActivity.class);
        // The base intent receives the inverse of the walk-through flag.
        BaseMudMasterActivity.createBaseIntent(intent, !isCallWalkThrough);
        intent.putExtra(INTENT_EXTRA_KEY_CALL_WALK_THROUGH, isCallWalkThrough);
        intent.putExtra(INTENT_EXTRA_KEY_CAN_CHANGE_SETTING, canChangeSetting);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_unit_setting);

        //ユニットセッティングフラグメントを出しています。
        //Fragment of unit settings is posted.
        if (savedInstanceState == null) {
            // A missing extra is read as false for both flags.
            UnitSettingsFragment fragment = UnitSettingsFragment.newInstance(
                    getIntent().getBooleanExtra(INTENT_EXTRA_KEY_CALL_WALK_THROUGH, false)
                    , getIntent().getBooleanExtra(INTENT_EXTRA_KEY_CAN_CHANGE_SETTING, false));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_unit_setting, fragment)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //結果の処理
        //Result processing
        switch (requestCode) {
            case START_ACTIVITY_REQUEST_TYPE_SEND_WATCH:
                if (resultCode == RESULT_OK) {
                    //設定送信が成功したか
                    //Is setting transmission successful?
                    if (data != null && data.getBooleanExtra("send_request_result", false)) {
                        // The fragment is looked up by its container id. A failed instanceof
                        // check, which includes null, skips the notification.
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_unit_setting);
                        if (fragment instanceof UnitSettingsFragment) {
                            ((UnitSettingsFragment) fragment).successSendWatch();
                        }
                    } else {
                        //設定送信が失敗しました。
                        //Setting transmission failed.
                        ErrorDialogFragment dialogFragment = ErrorDialogFragment.newInstance(getString(R.string.mdw_faild_sending_watch), false);
                        // Allowing state loss keeps the commit from throwing if the activity's
                        // state has already been saved when the result arrives.
                        getSupportFragmentManager().beginTransaction().add(dialogFragment, "dialog").commitAllowingStateLoss();
                    }
                } else {
                    // Every result other than RESULT_OK, cancellation included, is treated as the
                    // watch having disconnected.
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_unit_setting);
                    if (fragment instanceof UnitSettingsFragment) {
                        ((UnitSettingsFragment) fragment).disconnectedWatch();
                    }
                }
                break;
            case START_ACTIVITY_REQUEST_TYPE_PROFILE:
                // A non-OK profile result leaves this screen open. An OK one is passed back to
                // this activity's own caller before finishing.
                if (resultCode == RESULT_OK) {
                    //プロフィール画面終了
                    //Profile screen exit
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics screen name is sent on every resume, not once per creation.
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWUnitSettings");
    }

}
