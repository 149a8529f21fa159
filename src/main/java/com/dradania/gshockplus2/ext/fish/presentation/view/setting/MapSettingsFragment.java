/*
 * Keeps a location on/off switch consistent with the stored setting in FishLocationDataSource and
 * with the app's location permissions. When the view is built, a stored ON is forced to OFF if
 * permission has been lost, and the switch then shows the stored value. Turning the switch ON
 * without both permissions starts a permission request and leaves the stored value unchanged.
 * MapSettingsActivity later calls requestPermissionResult, which sets the switch and the stored
 * value together while the listener is detached.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dradania.gshockplus2.ext.common.view.ObbSwitchCompat;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishLocationDataSource;
import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * 地図設定のフラグメント
 */
public class MapSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * 位置情報を利用するかどうかの ON/OFF チェックボックス
     */
    private ObbSwitchCompat mLocationOnOffView;

    /**
     * インスタンス生成
     */
    public static MapSettingsFragment newInstance() {
        Bundle args = new Bundle();
        MapSettingsFragment fragment = new MapSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fish_fragment_map_settings, null);
        // チェックボックスの初期化
        mLocationOnOffView = (ObbSwitchCompat) v.findViewById(R.id.fish_fragment_map_settings_location_on_off_checkbox);
        // The listener is attached before the setChecked call below, so restoring a stored ON
        // fires onCheckedChanged with true. Permission was already confirmed at that point, so
        // that call only writes the same value back.
        mLocationOnOffView.setOnCheckedChangeListener(this);

        v.findViewById(R.id.fish_fragment_map_settings_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-layout back button uses the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });

        // 位置情報の利用設定が ON の時に許可がなくなっていたら OFF に
        if (FishLocationDataSource.isEnableLocation() && !isEnablePermission(getActivity())) {
            // OFF にする（ダイアログは出さない）
            FishLocationDataSource.setEnableLocation(false);
        }
        mLocationOnOffView.setChecked(FishLocationDataSource.isEnableLocation());
        return v;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.fish_fragment_map_settings_location_on_off_checkbox) {
            // ユーザ操作で ON にする場合のみ許可がなくなってたら要求する
            if (isChecked) {
                // If either permission is missing, both are requested under code 501. Returning
                // here skips the write, so the stored value stays OFF while the switch shows ON
                // until requestPermissionResult sets both.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // 許可をリクエストする
                    ActivityCompat.requestPermissions(getActivity(), new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, MapSettingsActivity.REQUEST_PERMISSION_CODE_LOCATION);
                    return;
                }
            }
            // Reached for every OFF change, but for ON only when both permissions are already
            // held.
            FishLocationDataSource.setEnableLocation(isChecked);
        }
    }

    /**
     * 現在位置情報許可あるかないか
     */
    public boolean isEnablePermission(FragmentActivity activity) {
        // True only when fine and coarse location are both granted; this is the exact inverse of
        // the request condition in onCheckedChanged.
        return ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 許可を求めるダイアログで選択されたものが帰ってくる
     * @param result 許可された場合はtrue
     */
    public void requestPermissionResult(boolean result) {
        // 一時的にリスナを OFF に
        mLocationOnOffView.setOnCheckedChangeListener(null);
        // With no listener attached, this setChecked cannot re-enter onCheckedChanged, so the
        // value is written once below and no new permission request starts.
        mLocationOnOffView.setChecked(result);
        FishLocationDataSource.setEnableLocation(result);
        // Reattaching restores handling of later user taps.
        mLocationOnOffView.setOnCheckedChangeListener(this);
    }
}
