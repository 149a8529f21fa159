/*
 * Shows the profile settings screen and hands nearly all work to a ProfileSettingPresenter built
 * with the inflated view. Because the presenter is created in onCreateView, every other method
 * here expects the view to exist. Edited data lasts across pauses in the fragment's argument
 * Bundle: onPause saves it under two keys, and onResume first resumes the presenter and then loads
 * the data back. Clicks, watch status updates and values chosen in dialogs go straight to the
 * presenter.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.setting.ProfileSettingPresenter;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

import java.util.Date;

/**
 * プロフィル設定Fragment.
 */
public class ProfileSettingsFragment extends Fragment
        implements View.OnClickListener, MudMasterApplication.UpdateWatchStatusListener {

    /**
     * Keys under which the presenter stores the profile data and the unit data in the arguments
     * Bundle; save and load use the same pair.
     */
    private static final String SAVED_KEY_PROFILE_SETTING_DATA = "profile_setting_data";
    private static final String SAVED_KEY_UNIT_SETTING_DATA = "unit_setting_data";

    /**
     * This is null until onCreateView runs, and every public method below dereferences it.
     */
    private ProfileSettingPresenter mPresenter = null;

    public static ProfileSettingsFragment newInstance() {
        // An empty arguments Bundle is set here so that getArguments gives onPause and onResume a
        // Bundle to save into and load from.
        Bundle args = new Bundle();
        ProfileSettingsFragment fragment = new ProfileSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 腕時計から切断された.
     */
    public void disconnectedWatch() {
        mPresenter.disconnectedWatch(getActivity());
    }

    /**
     * ダイアログを消す
     */
    public void dismissDialog() {
        mPresenter.dismissDialog(this);
    }

    /**
     * ダイアログが表示されているか.
     * @return 表示されていたらtrue
     */
    public boolean isDialogVisible() {
        return mPresenter.isDialogVisible();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        mPresenter.selectItem(v, getActivity(), this);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mdw_fragment_profile_settings, null);
        // A new presenter is created for each inflated view, so a recreated view never keeps the
        // old presenter.
        mPresenter = new ProfileSettingPresenter(view, this);
        mPresenter.initializeViews(getActivity(), this);
        return view;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // The data is saved into the arguments before recycle is called, so a later onResume on
        // this same instance can load the edited values.
        mPresenter.save(getArguments(), SAVED_KEY_PROFILE_SETTING_DATA, SAVED_KEY_UNIT_SETTING_DATA);
        mPresenter.recycle(this);
    }

    /**
     * Watch status updates go to the presenter together with the current activity.
     */
    @Override
    public void onReceive(boolean status) {
        mPresenter.onReceive(status, getActivity());
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // The activity also calls this method directly after popping its back stack, so resume and
        // then load run again at that point.
        mPresenter.resume(this);
        mPresenter.load(getActivity(), getArguments(), SAVED_KEY_PROFILE_SETTING_DATA, SAVED_KEY_UNIT_SETTING_DATA, this);
    }

    /**
     * 誕生日選択.
     * @param date 日付.
     */
    public void selectBirthday(Date date) {
        mPresenter.selectBirthday(date);
    }

    /**
     * 身長選択.
     * @param first 指定データ.
     * @param second 単位データ.
     */
    public void selectHeight(SettingSelectData first, SettingSelectData second) {
        mPresenter.selectHeight(first, second);
    }

    /**
     * 目標歩数選択.
     * @param targetStepCount 目標歩数.
     */
    public void selectTargetStepCount(int targetStepCount) {
        mPresenter.selectTargetStepCount(targetStepCount);
    }

    /**
     * 体重選択.
     * @param first 指定データ.
     * @param second 単位データ.
     */
    public void selectWeight(SettingSelectData first, SettingSelectData second) {
        mPresenter.selectWeight(first, second);
    }

    /**
     * 送信成功.
     */
    public void successSendWatch() {
        mPresenter.successSendWatch(getActivity());
    }
}
