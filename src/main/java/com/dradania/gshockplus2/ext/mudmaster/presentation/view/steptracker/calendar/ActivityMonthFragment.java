/*
 * Shows one month of the step-tracker calendar through an ActivityMonthPresenter, using the
 * calendar and watch name in its arguments. The host context is kept as an ActivityMonthObserver
 * if it implements that interface. onAttach normally runs before onCreateView, so the observer is
 * stored first and handed to the presenter once it exists. onDetach clears it again. The month is
 * drawn again on every onResume, not just once.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.calendar.ActivityMonthPresenter;

import java.util.Calendar;

public class ActivityMonthFragment extends Fragment implements View.OnClickListener {

    // Constants
    private static final String ARGS_KEY_CALENDAR = "calendar";
    private static final String ARGS_KEY_WATCH_NAME = "watch_name";

    /**
     * Exists only from onCreateView onward. clearItem and onDetach call it without a null check,
     * so they need the view to have been created.
     */
    private ActivityMonthPresenter mPresenter = null;
    private ActivityMonthObserver mObserver = null;

    /**
     * Each page gets its own month Calendar. Nothing in this class changes it after it is stored.
     */
    public static ActivityMonthFragment newInstance(Calendar calendar, String watchName) {
        Bundle args = new Bundle();
        ActivityMonthFragment frag = new ActivityMonthFragment();
        args.putSerializable(ARGS_KEY_CALENDAR, calendar);
        args.putString(ARGS_KEY_WATCH_NAME, watchName);
        frag.setArguments(args);
        return frag;
    }

    /**
     * ActivityMonthPagerAdapter calls this on the page that stops being the primary one.
     */
    public void clearItem() {
        // アイテムをクリアする
        // Clear item
        mPresenter.clearItem();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the observer leaves mObserver null, so the presenter
        // gets no observer.
        if(context instanceof ActivityMonthObserver) {
            // 　カレンダークリック通知用オブザーバー
            // Calendar click notification observer
            mObserver = (ActivityMonthObserver) context;
            // The presenter is usually still null at this point. This branch covers attaching
            // again after a view already exists.
            if(mPresenter != null) {
                mPresenter.setObserver(mObserver);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mObserver = null;
        // Passing null stops clicks from reaching the activity after detach.
        mPresenter.setObserver(mObserver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mdw_fragment_calendar_month, null);

        // プレゼンター
        // Presenter
        mPresenter = new ActivityMonthPresenter(view, this);
        // This hands over the observer that onAttach stored before the presenter existed.
        if(mObserver != null) {
            // カレンダーのクリックを検満す機能を設定する
            // Set the ability to detect calendar clicks
            mPresenter.setObserver(mObserver);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 画面が表示されたらカレンダーの表示をする
        // Display the calendar when the screen is displayed
        Bundle args = getArguments();
        Calendar calendar = (Calendar) args.getSerializable(ARGS_KEY_CALENDAR);
        String watchName =  args.getString(ARGS_KEY_WATCH_NAME);
        // The host activity is read at resume time, so each resume draws with the current
        // activity.
        mPresenter.initializeViews(getActivity(), calendar, watchName);
    }

    @Override
    public void onClick(View v) {
        mPresenter.selectItem(v, getActivity());
    }

}
