/*
 * Shows a fixed no-stamp-data layout: onCreateView inflates it and returns it, adding no state or
 * listeners of its own. The super call runs StampListBaseFragment's onCreateView first, and its
 * result is discarded.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * スタンプ一覧画面表示（目印データなしの場合　）用フラグメントクラス<br>
 */
public class StampListNoSingleDataFragment extends StampListBaseFragment {
    private View mView;
    public StampListNoSingleDataFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_no_single_data, container, false);
        return mView;
    }
}
