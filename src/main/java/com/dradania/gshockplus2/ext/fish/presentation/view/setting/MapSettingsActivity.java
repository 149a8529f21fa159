/*
 * Hosts the map settings fragment and routes the outcome of the location permission request back
 * to it. onCreate adds MapSettingsFragment only on a fresh start, because after recreation the
 * fragment manager restores it into the same container. onRequestPermissionsResult finds the
 * fragment by that container id and tells it whether both location permissions are now held. It
 * rechecks the permissions itself instead of reading grantResults.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dradania.gshockplus2.ext.fish.presentation.view.BaseFishActivity;
import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * 地図設定画面のアクティビティ
 */
public class MapSettingsActivity extends BaseFishActivity {
    /**
     * パーミッション許可要求のリクエストコード
     */
    public static final int REQUEST_PERMISSION_CODE_LOCATION = 501;

    /**
     * 画面起動用Intentを生成する
     */
    public static Intent createIntent(Context context, boolean scanned) {
        Intent intent = new Intent(context, MapSettingsActivity.class);
        // createBaseIntent from BaseFishActivity fills the shared part of the intent using the
        // scanned flag.
        createBaseIntent(intent, scanned);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fish_activity_map_setting);
        // Adding only when savedInstanceState is null avoids stacking a second fragment on the
        // restored one after rotation or process recreation.
        if (savedInstanceState == null) {
            MapSettingsFragment fragment = MapSettingsFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_map_setting, fragment)
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE_LOCATION:
                // The fragment makes its request through ActivityCompat with its activity, so the
                // result arrives here and must be handed on. The fragment is found by its
                // container id.
                MapSettingsFragment fragment = (MapSettingsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container_map_setting);
                // Grant state is read from the system, so a partial grant such as coarse allowed
                // but fine denied counts as false.
                if(fragment.isEnablePermission(this)) {
                    fragment.requestPermissionResult(true);
                } else {
                    fragment.requestPermissionResult(false);
                }
                break;
        }
    }
}
