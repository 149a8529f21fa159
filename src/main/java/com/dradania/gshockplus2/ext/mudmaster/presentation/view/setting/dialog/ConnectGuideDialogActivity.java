/*
 * Hosts a ConnectGuideDialogFragment as a dialog-style activity, with one boolean extra choosing
 * the profile-settings or unit-settings variant. createIntent sets the extra and onCreate passes
 * it to the fragment. Back presses go to that fragment first, and onResume reports an analytics
 * screen name chosen by the same flag.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class ConnectGuideDialogActivity extends BaseMudMasterActivity {

    static final private String EXTRA_IS_PROFILE_SETTING = "profile_setting";

    static public Intent createIntent(Context context, boolean isProfileSetting) {
        Intent intent = new Intent(context, ConnectGuideDialogActivity.class);
        intent.putExtra(EXTRA_IS_PROFILE_SETTING, isProfileSetting);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Only the guide fragment gets its own back handling; any other content, or none, falls
        // back to the default activity behaviour.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_connect_dialog);
        if (fragment instanceof ConnectGuideDialogFragment) {
            ((ConnectGuideDialogFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_connect_guide_dialog);
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            ConnectGuideDialogFragment connectGuideDialogFragment = ConnectGuideDialogFragment.newInstance(this.getIntent().getBooleanExtra(EXTRA_IS_PROFILE_SETTING, false));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_connect_dialog, connectGuideDialogFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing extra reads as false, so an Intent not built by createIntent reports
        // "MMWUnitSettingsConnectInfoDialog".
        String screenName = getIntent().getBooleanExtra(EXTRA_IS_PROFILE_SETTING, false) ? "MMWProfileSettingsConnectInfoDialog" : "MMWUnitSettingsConnectInfoDialog";
        MudMasterApplication.shouldSendAnalyticsWithScreenName(screenName);
    }
}
