/*
 * Shows a birthday date picker inside a settings dialog and relays the chosen date to the host
 * activity. newInstance stores the starting Date in the arguments. onCreateView reads that date
 * back, builds a BirthdaySelectPresenter over the inflated view and hands it the fragment. The
 * fragment also receives the picker's date changes and forwards them to the presenter. Selections
 * reported back through the SettingsItemSelectListener methods go to the host captured in
 * onAttach, and are dropped while no such host is attached.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.setting.BirthdaySelectPresenter;

import java.util.Date;

public class BirthdaySelectFragment extends Fragment implements SettingsItemSelectListener, DatePicker.OnDateChangedListener {

    /**
     * Bundle key under which newInstance stores the initial date and onCreateView reads it back.
     */
    static final private String ARGS_KEY_TIME = "time";

    private BirthdaySelectPresenter mPresenter = null;
    /**
     * Host activity, set only if it implements SettingsItemSelectListener and cleared in onDetach;
     * while it is null every select call is ignored.
     */
    private SettingsItemSelectListener mListener = null;

    public static BirthdaySelectFragment newInstance(Date date) {
        Bundle args = new Bundle();
        BirthdaySelectFragment fragment = new BirthdaySelectFragment();
        args.putSerializable(ARGS_KEY_TIME, date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SettingsItemSelectListener) {
            mListener = (SettingsItemSelectListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mdw_fragment_birthday_select, null);
        // Arguments exist only when the fragment was built with newInstance; a null Date stored
        // there is passed on to the presenter unchanged.
        Date time = (Date) getArguments().getSerializable(ARGS_KEY_TIME);
        mPresenter = new BirthdaySelectPresenter(view, this);
        mPresenter.initializeViews(time, this);
        return view;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // mPresenter is assigned in onCreateView, so picker callbacks reach it only after the view
        // has been created.
        mPresenter.onDateChanged(year, month, dayOfMonth);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from calling into an activity it is no longer
        // attached to.
        mListener = null;
    }

    @Override
    public void selectBirthday(Date date) {
        if (mListener != null) {
            mListener.selectBirthday(date);
        }
    }

    @Override
    public void selectHeight(SettingSelectData init, SettingSelectData initDecimal) {
        if (mListener != null) {
            mListener.selectHeight(init, initDecimal);
        }
    }

    @Override
    public void selectTargetStepCount(int targetStepCount) {
        if (mListener != null) {
            mListener.selectTargetStepCount(targetStepCount);
        }
    }

    @Override
    public void selectWeight(SettingSelectData init, SettingSelectData initDecimal) {
        if (mListener != null) {
            mListener.selectWeight(init, initDecimal);
        }
    }
}
