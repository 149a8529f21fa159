/*
 * Runs the map settings screen, whose single switch turns location use on or off; the value is
 * stored through MDWLocationDataSource. When the view is built, a stored ON is reset to OFF if
 * either fine or coarse location permission is missing, and the switch then shows the stored
 * value. Switching on without both permissions asks for them with request code 501 and leaves the
 * stored value as it was. requestPermissionResult then applies the outcome to the switch and the
 * store together.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.profile;

import android.Manifest;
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
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;

public class MapSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener{

    /**
     * Kept as a field so requestPermissionResult can change the switch after the view has been
     * built.
     */
    private ObbSwitchCompat mLocationOnOffView;

    public static MapSettingsFragment newInstance() {

        Bundle args = new Bundle();
        MapSettingsFragment fragment = new MapSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view=inflater.inflate(R.layout.mdw_fragment_map_settings,null);

        mLocationOnOffView = (ObbSwitchCompat) view.findViewById(R.id.mdw_fragment_map_settings_location_on_off_checkbox);

        // The listener is set before the setChecked call at the end of this method. Restoring a
        // stored ON therefore runs onCheckedChanged, which only writes true again because
        // permission was checked just before.
        mLocationOnOffView.setOnCheckedChangeListener(this);

        //戻るボタン
        //Back button
        view.findViewById(R.id.mdw_fragment_map_settings_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        //権限がないのにONになっている場合は強制的にOFFにする
        //If you do not have permission but it is ON, forcibly turn it off.
        if (MDWLocationDataSource.isEnableLocation() && !isEnablePermission(getActivity())) {
            MDWLocationDataSource.setEnableLocation(false);
        }

        mLocationOnOffView.setChecked(MDWLocationDataSource.isEnableLocation());
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.mdw_fragment_map_settings_location_on_off_checkbox) {
            // Switching off never asks for permission. Switching on asks if either permission is
            // missing, even when the other has been granted.
            if (isChecked
                    && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // Because of the early return, the store is not written and the switch stays
                // checked until requestPermissionResult sets both from the real outcome.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 501);
                return;
            }
            MDWLocationDataSource.setEnableLocation(isChecked);
        }
    }

    /**
     * Returns true only when both fine and coarse location are granted. If either is denied, it
     * returns false.
     */
    public boolean isEnablePermission(FragmentActivity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    public void requestPermissionResult(boolean isPermission) {
        // The listener is taken off so that the setChecked call below does not re-enter
        // onCheckedChanged and ask again. The store is written directly on the next lines instead,
        // so switch and store agree.
        mLocationOnOffView.setOnCheckedChangeListener(null);
        mLocationOnOffView.setChecked(isPermission);
        MDWLocationDataSource.setEnableLocation(isPermission);
        mLocationOnOffView.setOnCheckedChangeListener(this);
    }
}
