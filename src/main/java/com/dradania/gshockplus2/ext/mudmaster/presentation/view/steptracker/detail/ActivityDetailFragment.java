/*
 * Detail screen that hosts day pages. It reads the day and watch name from its arguments, inflates
 * the layout and gives the view, the fragment manager and itself, as click and page-change
 * listener, to ActivityDetailPresenter. When a page is selected, it asks the presenter for that
 * page's day and writes it back into the arguments. Later clicks then act on the day being shown,
 * not the one the screen opened with.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail.ActivityDetailPresenter;

import java.util.Calendar;

public class ActivityDetailFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String ARGS_KEY_CALENDAR = "calendar";
    private static final String ARGS_KEY_WATCH_NAME = "watch_name";

    private ActivityDetailPresenter mPresenter = null;

    public static ActivityDetailFragment newInstance(Calendar calendar, String watchName) {
        Bundle args = new Bundle();
        ActivityDetailFragment fragment = new ActivityDetailFragment();
        args.putSerializable(ARGS_KEY_CALENDAR, calendar);
        args.putString(ARGS_KEY_WATCH_NAME, watchName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        Calendar calendar = (Calendar) bundle.getSerializable(ARGS_KEY_CALENDAR);
        String watchName = bundle.getString(ARGS_KEY_WATCH_NAME);
        // Passes the manager this fragment belongs to, while onClick uses the child fragment
        // manager instead.
        FragmentManager fragmentManager = getFragmentManager();
        // Inflates with a null parent, so the layout's root layout params are not applied here;
        // the returned view is attached by the framework.
        View view = inflater.inflate(R.layout.mdw_fragment_activity_detail, null);
        mPresenter = new ActivityDetailPresenter(view, calendar, watchName, fragmentManager, this, this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The day is read again on each click because onPageSelected may have replaced it in the
        // arguments.
        Bundle bundle = getArguments();
        Calendar calendar = (Calendar) bundle.getSerializable(ARGS_KEY_CALENDAR);
        FragmentManager fragmentManager = getChildFragmentManager();
        mPresenter.selectItem(v, getActivity(), fragmentManager, calendar);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Skips page events that arrive before onCreateView has created the presenter.
        if (mPresenter != null) {
            Bundle bundle = getArguments();
            Calendar calendar = mPresenter.onPageSelected(position);
            // A null result leaves the stored day unchanged.
            if (calendar != null) {
                // Writes into the fragment's own arguments bundle, which is kept with the
                // fragment's state, so the updated day is also what onCreateView reads after
                // recreation.
                bundle.putSerializable(ARGS_KEY_CALENDAR, calendar);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
