/*
 * Hosts ProfileSettingsFragment in one container and routes events into it: results from the
 * send-to-watch screen, back presses, and values picked in setting dialogs through
 * SettingsItemSelectListener. Each route looks up the fragment by container id when it is called,
 * and does nothing if another fragment is there, so no reference survives recreation. onCreate
 * adds the fragment only on a fresh start. onResume reports the screen name for analytics.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog.ErrorDialogFragment;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog.SettingsItemSelectListener;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

import java.util.Date;

/**
 * 設定画面Activity.
 */
public class ProfileSettingsActivity extends
        BaseMudMasterActivity implements SettingsItemSelectListener {

    /**
     * Request code for the screen that sends settings to the watch; onActivityResult ignores
     * results that carry any other code.
     */
    public static final int START_ACTIVITY_REQUEST_TYPE_SEND_WATCH = 0X69;

    public static Intent createIntent(Context context, boolean baseFlag) {
        Intent intent = new Intent(context, ProfileSettingsActivity.class);
        createBaseIntent(intent, baseFlag);
        return intent;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // There are three outcomes. RESULT_OK with the "send_request_result" extra set to true
        // tells the fragment the send succeeded. RESULT_OK with a null intent, or with the extra
        // false or missing, shows the sending error dialog. Any other result code is passed to the
        // fragment as a disconnected watch.
        if (requestCode == START_ACTIVITY_REQUEST_TYPE_SEND_WATCH) {
            if (resultCode == RESULT_OK) {
                if (intent != null && intent.getBooleanExtra("send_request_result", false)) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_profile_setting);
                    if (fragment instanceof ProfileSettingsFragment) {
                        ((ProfileSettingsFragment) fragment).successSendWatch();
                    }
                } else {
                    ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(getString(R.string.mdw_faild_sending_watch), false);
                    // commitAllowingStateLoss lets the dialog be added even when the result
                    // arrives after the activity state has been saved, where commit would throw an
                    // exception.
                    getSupportFragmentManager().beginTransaction().add(dialog, "dialog").commitAllowingStateLoss();
                }
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_profile_setting);
                if (fragment instanceof ProfileSettingsFragment) {
                    ((ProfileSettingsFragment) fragment).disconnectedWatch();
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        int backStackCount = manager.getBackStackEntryCount();
        Fragment fragment = manager.findFragmentById(R.id.fragment_container_profile_setting);
        // If the back stack has entries, back pops one and calls onResume directly on whatever
        // fragment is now in the container, so the profile fragment runs its resume and load steps
        // again. With an empty stack, back only closes a visible dialog of the profile fragment.
        // Only when neither case applies does it fall through to the default handling.
        if (backStackCount > 0) {
            manager.popBackStackImmediate();
            Fragment settingsFragment = manager.findFragmentById(R.id.fragment_container_profile_setting);
            settingsFragment.onResume();
            return;
        } else if (fragment instanceof ProfileSettingsFragment){
            final ProfileSettingsFragment profileSettingsFragment = (ProfileSettingsFragment)fragment;
            if (profileSettingsFragment.isDialogVisible()) {
                profileSettingsFragment.dismissDialog();
                return;
            }
        }
        super.onBackPressed();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_profile_setting);
        // This step is skipped on recreation, because the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            ProfileSettingsFragment fragment = ProfileSettingsFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container_profile_setting, fragment)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is reported on every resume, including a return from the send screen.
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWProfileSettings");
    }

    @Override
    public void selectBirthday(Date date) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_profile_setting);
        if (fragment instanceof ProfileSettingsFragment) {
            ((ProfileSettingsFragment) fragment).selectBirthday(date);
        }
    }

    @Override
    public void selectHeight(SettingSelectData first, SettingSelectData second) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_profile_setting);
        if (fragment instanceof ProfileSettingsFragment) {
            ((ProfileSettingsFragment) fragment).selectHeight(first, second);
        }
    }

    @Override
    public void selectTargetStepCount(int targetStepCount) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_profile_setting);
        if (fragment instanceof ProfileSettingsFragment) {
            ((ProfileSettingsFragment) fragment).selectTargetStepCount(targetStepCount);
        }
    }

    @Override
    public void selectWeight(SettingSelectData first, SettingSelectData second) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_profile_setting);
        if (fragment instanceof ProfileSettingsFragment) {
            ((ProfileSettingsFragment) fragment).selectWeight(first, second);
        }
    }
}
