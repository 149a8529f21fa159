/*
 * Hosts the map settings fragment and passes the location permission result on to it. onCreate
 * adds a MapSettingsFragment to the container only on a fresh start. When the system answers a
 * request made with REQUEST_PERMISSION_CODE_LOCATION, the activity finds that fragment in the same
 * container and gives it the current permission state.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;

/**
 * 地図設定Activity.
 */
public class MapSettingsActivity extends BaseMudMasterActivity {

    /**
     * onRequestPermissionsResult matches this request code, so a location request must use it for
     * the result to reach the fragment.
     */
    public static final int REQUEST_PERMISSION_CODE_LOCATION = 501;

    /**
     * baseFlag is handed to the base activity's createBaseIntent along with the new intent.
     */
    public static Intent createIntent(Context context, boolean baseFlag) {
        Intent intent = new Intent(context, MapSettingsActivity.class);
        createBaseIntent(intent, baseFlag);
        return intent;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_map_setting);
        // When state is non-null, the fragment manager restores the earlier fragment itself, and
        // adding another would put a second one in the container.
        if (savedInstanceState == null) {
            MapSettingsFragment fragment = MapSettingsFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container_map_setting, fragment)
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE_LOCATION:
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_map_setting);
                if (fragment instanceof MapSettingsFragment) {
                    MapSettingsFragment mapSettingsFragment = (MapSettingsFragment)fragment;
                    // The value passed is checked again through isEnablePermission instead of
                    // being read from grantResults.
                    mapSettingsFragment.requestPermissionResult(mapSettingsFragment.isEnablePermission(this));
                }
                break;
            default:
                break;
        }
    }
}
