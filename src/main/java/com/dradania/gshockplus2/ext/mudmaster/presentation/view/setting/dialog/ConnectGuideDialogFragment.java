/*
 * Shows the connect-guide image and passes clicks and back presses to a
 * ConnectGuideDialogPresenter. The image file is chosen from the static flag
 * UnitSettingsActivity.mIsFromVn9, so the value that UnitSettingsActivity.createIntent last stored
 * decides which image appears. The profile-setting flag goes from newInstance through the
 * arguments bundle to the presenter when the view is built.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.setting.ConnectGuideDialogPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.unit.UnitSettingsActivity;

//ユーザーガイドを再表示のためのダイアログです。
//Dialog of the '再表示' to show user guide.
public class ConnectGuideDialogFragment extends Fragment implements View.OnClickListener {

    // Constants
    private static final String ARGS_IS_PROFILE_SETTING = "profile_setting";

    private ConnectGuideDialogPresenter mPresenter = null;

    /**
     * The flag is kept in the arguments rather than a field, so it is still there when the system
     * recreates the fragment.
     */
    public static ConnectGuideDialogFragment newInstance(boolean isProfileSetting) {
        ConnectGuideDialogFragment fragment = new ConnectGuideDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARGS_IS_PROFILE_SETTING, isProfileSetting);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mdw_fragment_connect_guide_dialog, null);

        ObbImageView imageView = (ObbImageView) view.findViewById(R.id.mdw_qx_sa8_dialogimage_profile_image);

        // This static field holds whatever the most recent UnitSettingsActivity.createIntent call
        // set, and it starts as false, so the vn8 image is the default.
        if (UnitSettingsActivity.mIsFromVn9) {
            imageView.setImgFile("qx_vn9_dialogimage");
        } else {
            imageView.setImgFile("qx_vn8_dialogimage");
        }

        // The presenter is only created here, so onClick and onBackPressed need onCreateView to
        // have run before they are called.
        mPresenter = new ConnectGuideDialogPresenter(getContext(), view, this, getArguments().getBoolean(ARGS_IS_PROFILE_SETTING));

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the clicked view's id and the host activity are passed on, and the presenter
        // decides what the click does.
        mPresenter.selectView(v.getId(), getActivity());
    }

    public void onBackPressed() {
        mPresenter.onBackPressed(getActivity());
    }
}
