/*
 * Holds the step-tracker calendar screen; all building and event handling is done by an
 * ActivityCalendarPresenter. The fragment passes itself to the presenter twice, once as click
 * listener and once as page-change listener. The calendar and watch name come from the arguments
 * set in newInstance. Day clicks reach this fragment from the host activity through
 * onClickCalendarDay, and only page selection from the pager is forwarded.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDayModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.calendar.ActivityCalendarPresenter;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

import java.util.Calendar;

public class ActivityCalendarFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    // Constants
    private static final String ARGS_KEY_CALENDAR = "calendar";
    private static final String ARGS_KEY_WATCH_NAME = "watch_name";

    /**
     * Created in onCreateView. onClickCalendarDay, onPageSelected and onClick all use it, so the
     * view must exist before they are called.
     */
    private ActivityCalendarPresenter mPresenter = null;

    /**
     * Calendar is Serializable, so it goes into the arguments as it is and survives recreation
     * together with the watch name.
     */
    public static ActivityCalendarFragment newInstance(Calendar calendar, String watchName) {
        Bundle args = new Bundle();

        ActivityCalendarFragment frag = new ActivityCalendarFragment();

        args.putSerializable(ARGS_KEY_CALENDAR, calendar);
        args.putString(ARGS_KEY_WATCH_NAME, watchName);
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mdw_fragment_activity_calendar, null);

        // プレゼンター
        // Presenter
        mPresenter = new ActivityCalendarPresenter(view, this, this);

        // すべて初期化
        // About all initialize
        FragmentManager fm = getChildFragmentManager();
        // This calendar has already been moved by the offsets in
        // ActivityCalendarActivity.onCreate.
        Calendar calendar = (Calendar) getArguments().getSerializable(ARGS_KEY_CALENDAR);
        String watchName = getArguments().getString(ARGS_KEY_WATCH_NAME);
        // The child fragment manager is passed so that the month pages are nested under this
        // fragment rather than the activity.
        mPresenter.initializeViews(fm, calendar, watchName);

        // Sent on each view creation. The host activity also sends the same screen name on every
        // resume.
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWStepTrackerCalendar");
        return view;
    }

    // このフラグメントが表示されている状態で、カレンダー日選択されたことをアクティビティから通知する
    // Notify from the activity that a calendar day has been selected while this fragment is displayed
    public boolean onClickCalendarDay(ActivityDayModel activityDayModel) {
        // The presenter's answer goes back to ActivityCalendarActivity.onClickCalendarDay as its
        // return value.
        return mPresenter.onClickCalendarDay(activityDayModel);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 何もしない
        // do nothing
    }

    /**
     * Fires once a page becomes the selected one. Only the position is forwarded, and scroll
     * progress is ignored.
     */
    @Override
    public void onPageSelected(int position) {
        // 横軸用のカレンダーをスワイプしたことによりページが移動していたら
        // If the page has moved due to swiping the horizontal axis calendar
        mPresenter.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 何もしない
        // do nothing
    }

    /**
     * Forwards the whole view, not just its id, together with the host activity.
     */
    @Override
    public void onClick(View v) {
        // アイテムが選択されたことを通知する
        // Notify that item is selected
        mPresenter.selectItem(v, getActivity());
    }

}
