/*
 * Shows a height or weight picker inside a settings dialog and relays the picked values to the
 * host activity. newInstance stores an int type plus whole and decimal SettingSelectData values.
 * onCreateView reads them back and passes them, with the fragment, to a new
 * HeightWeightSelectPresenter. The presenter reports back through the SettingsItemSelectListener
 * methods, which forward to the host captured in onAttach, or do nothing while no such host is
 * attached.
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
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.setting.HeightWeightSelectPresenter;

import java.util.Date;

public class HeightWeightSelectFragment extends Fragment implements SettingsItemSelectListener {

    /**
     * Bundle keys shared by newInstance and onCreateView; both sides must use the same names or
     * the values read back are defaults or null.
     */
    static final private String ARGS_KEY_TYPE = "type";
    static final private String ARGS_KEY_INIT = "init";
    static final private String ARGS_KEY_INIT_DECIMAL = "init_decimal";

    /**
     * Set only when the host activity implements SettingsItemSelectListener, and cleared in
     * onDetach so no call reaches a detached activity.
     */
    private SettingsItemSelectListener mListener = null;

    public static HeightWeightSelectFragment newInstance(int type, SettingSelectData init, SettingSelectData initDecimal) {
        Bundle args = new Bundle();
        HeightWeightSelectFragment fragment = new HeightWeightSelectFragment();
        args.putInt(ARGS_KEY_TYPE, type);
        args.putSerializable(ARGS_KEY_INIT, init);
        args.putSerializable(ARGS_KEY_INIT_DECIMAL, initDecimal);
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
        View view = inflater.inflate(R.layout.mdw_fragment_height_weight_select, null);
        Bundle args = getArguments();
        // getInt yields 0 if the key is missing; this class never reads the type itself and only
        // passes it to the presenter.
        int type = args.getInt(ARGS_KEY_TYPE);
        SettingSelectData init = (SettingSelectData) args.getSerializable(ARGS_KEY_INIT);
        SettingSelectData initDecimal = (SettingSelectData) args.getSerializable(ARGS_KEY_INIT_DECIMAL);
        // No reference to the presenter is kept; the fragment hears from it only through the
        // listener passed as the last argument.
        new HeightWeightSelectPresenter(type, view, init, initDecimal, this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
