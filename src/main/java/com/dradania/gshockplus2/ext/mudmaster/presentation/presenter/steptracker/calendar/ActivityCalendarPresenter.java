/*
 * Controls the activity calendar screen, which shows one month per ViewPager page. The constructor
 * sets the title font, attaches the click listener to the back button and both month buttons, and
 * attaches the page listener to the pager. initializeViews must run before onPageSelected or
 * onClickCalendarDay, because it sets the adapter they read. The month buttons are dimmed on the
 * first and last pages, and selectItem routes clicks by view id.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.calendar;

import android.view.View;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDayModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.FontUtil;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.calendar.ActivityMonthPagerAdapter;

import java.util.Calendar;

/**
 * Presenter class for the activity calendar screen.
 */
public class ActivityCalendarPresenter {


    /** Transparency of the page advance button */
    private static final float ENABLE_PAGE_BUTTON_ALPHA = 1.0f;
    /**
     * Dimming only changes alpha, so a dimmed button still receives clicks.
     */
    private static final float DISABLE_PAGE_BUTTON_ALPHA = 0.45f;

    private ViewPager mViewPager;
    private View mMonthBackButton;
    private View mMonthNextButton;

    /**
     * Each looked-up id must exist under rootView, because the results are used without null
     * checks.
     */
    public ActivityCalendarPresenter(View rootView, View.OnClickListener listener, ViewPager.OnPageChangeListener pageChangeListener) {

        FontUtil.setFont(rootView.findViewById(R.id.mdw_activity_calendar_title), FontUtil.OSWALD_DEMI_BOLD);

        // The screen back button is not stored, since selectItem recognizes it by id.
        getTargetView(rootView, R.id.mdw_activity_calendar_back, listener);

        mViewPager = (ViewPager) rootView.findViewById(R.id.mdw_activity_calendar_pager);
        mViewPager.addOnPageChangeListener(pageChangeListener);

        mMonthBackButton = getTargetView(rootView, R.id.mdw_calendar_month_back, listener);
        mMonthNextButton = getTargetView(rootView, R.id.mdw_calendar_month_next, listener);
    }

    /**
     * Finds the page for targetCalendar and jumps there without animation. It then applies the
     * same dimming rule as onPageSelected to that starting page. For example, page 0 dims the back
     * button, and if the adapter has only one page, both buttons are dimmed.
     */
    public void initializeViews(FragmentManager fm, Calendar targetCalendar, String moduleId) {

        // Calendar
        ActivityMonthPagerAdapter adapter = new ActivityMonthPagerAdapter(fm, moduleId);
        int page = ActivityMonthPagerAdapter.getPage(targetCalendar);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(page, false);

        if (page <= 0) {
            mMonthBackButton.setAlpha(DISABLE_PAGE_BUTTON_ALPHA);
        } else {
            mMonthBackButton.setAlpha(ENABLE_PAGE_BUTTON_ALPHA);
        }
        if (page >= adapter.getCount()-1) {
            mMonthNextButton.setAlpha(DISABLE_PAGE_BUTTON_ALPHA);
        } else {
            mMonthNextButton.setAlpha(ENABLE_PAGE_BUTTON_ALPHA);
        }
    }

    /**
     * Handles a click on one of the calendar views.
     *
     * @param view A view
     */
    public void selectItem(View view, FragmentActivity activity) {
        final int id = view.getId();
        if (id == R.id.mdw_activity_calendar_back) {
            back(activity);
        } else if (id == R.id.mdw_calendar_month_back) {
            pageBack();
        } else if (id == R.id.mdw_calendar_month_next) {
            pageNext();
        }
    }

    /**
     * Check if the calendar day clicked is for current displaying month.
     * @param model A calendar day clicked.
     * @return true if the day clicked is for current displaying month, or false otherwise.
     */
    public boolean onClickCalendarDay(ActivityDayModel model) {
        // Compares only the month field, not the year. Grid days that belong to the neighboring
        // months therefore return false.
        int displayingMonth = ActivityMonthPagerAdapter.getCalendar(mViewPager.getCurrentItem()).get(Calendar.MONTH);

        int selectedMonth = model.getDay().get(Calendar.MONTH);

        return displayingMonth == selectedMonth;
    }

    /**
     * Listener for the moving of view page.
     * @param position Position
     */
    public void onPageSelected(int position) {

        if (position <= 0) {
            mMonthBackButton.setAlpha(DISABLE_PAGE_BUTTON_ALPHA);
        } else {
            mMonthBackButton.setAlpha(ENABLE_PAGE_BUTTON_ALPHA);
        }
        // Reads the adapter count, so this fails with a null pointer if initializeViews has not
        // set the adapter.
        if (position >= mViewPager.getAdapter().getCount()-1) {
            mMonthNextButton.setAlpha(DISABLE_PAGE_BUTTON_ALPHA);
        } else {
            mMonthNextButton.setAlpha(ENABLE_PAGE_BUTTON_ALPHA);
        }
    }

    /**
     * Sets OnClickListener to the target View and returns it.
     *
     * @param targetId ID of the target view
     */
    private static View getTargetView(View root, int targetId, View.OnClickListener listener) {
        View target = root.findViewById(targetId);
        target.setOnClickListener(listener);

        return target;
    }

    private void back(FragmentActivity activity) {
        // Leaves leaving the screen to the activity's own back handling.
        activity.onBackPressed();
    }

    private void pageBack() {
        // Moves one page with animation, and the selected-page callback then updates the button
        // alpha. ViewPager clamps an index that is out of range, so pressing back on page 0 stays
        // on page 0.
        int back = mViewPager.getCurrentItem() - 1;
        mViewPager.setCurrentItem(back, true);
    }

    private void pageNext() {
        int next = mViewPager.getCurrentItem() + 1;
        mViewPager.setCurrentItem(next, true);
    }
}
