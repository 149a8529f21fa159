/*
 * Shows a target step count picker and relays the chosen count to the host activity. newInstance
 * stores the starting count as an int argument. onCreateView inflates the picker layout and
 * creates a TargetStepsSelectPresenter with that count and the fragment as listener.
 * selectTargetStepCount forwards the result to the host captured in onAttach, and calls made while
 * no listening host is attached are dropped.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.setting.TargetStepsSelectPresenter;

import java.util.Date;

public class TargetStepsSelectFragment extends Fragment implements SettingsItemSelectListener {

    static final private String ARGS_KEY_INIT = "init";
    /**
     * Host activity, assigned only if it implements SettingsItemSelectListener and reset to null
     * in onDetach.
     */
    private SettingsItemSelectListener mListener = null;

    public static TargetStepsSelectFragment newInstance(int init) {
        Bundle args = new Bundle();
        TargetStepsSelectFragment fragment = new TargetStepsSelectFragment();
        args.putInt(ARGS_KEY_INIT, init);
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
        View view = inflater.inflate(R.layout.mdw_fragment_five_vertical_roll_select, null);
        // If the arguments lack the key the starting count is 0; with no arguments at all, as when
        // newInstance was bypassed, this line throws.
        int init = getArguments().getInt(ARGS_KEY_INIT);
        // The presenter is not stored; its results come back only through the listener methods
        // below.
        new TargetStepsSelectPresenter(view, init, this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void selectBirthday(Date date) {
        // Birthday, height and weight calls are forwarded the same way, although this picker is
        // built for step counts.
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
