/*
 * Shows a single day's detail page. It reads the day and watch name from arguments set by
 * newInstance and passes the inflated view, this fragment and a Handler to a presenter that fills
 * the views. Later calls go to that presenter: clearItem forwards to it, and onDetach recycles it.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail.ActivityDetailDaySinglePresenter;

import java.util.Calendar;

public class ActivityDetailDaySingleFragment extends ActivityDetailBaseSingleFragment implements View.OnClickListener {

    private ActivityDetailDaySinglePresenter mPresenter = null;

    public static ActivityDetailDaySingleFragment newInstance(Calendar calendar, String watchName) {
        Bundle bundle = new Bundle();
        ActivityDetailDaySingleFragment fragment = new ActivityDetailDaySingleFragment();
        bundle.putSerializable(ARGS_KEY_CALENDAR, calendar);
        // The literal key "watch_name" must match the one read back in onCreateView.
        bundle.putString("watch_name", watchName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-argument Handler binds to the Looper of the calling thread, here the main thread
        // that runs onCreateView.
        Handler handler = new Handler();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        Calendar calendar = (Calendar) bundle.getSerializable(ARGS_KEY_CALENDAR);
        String watchName = bundle.getString("watch_name");
        // The presenter is created afresh each time the view is created, replacing any earlier
        // one.
        mPresenter = new ActivityDetailDaySinglePresenter(view, this, handler);
        mPresenter.initializeViews(getContext(), calendar, watchName);
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the presenter that onCreateView assigned.
        mPresenter.recycle();
    }

    @Override
    public void clearItem() {
        mPresenter.clearItem();
    }
}
