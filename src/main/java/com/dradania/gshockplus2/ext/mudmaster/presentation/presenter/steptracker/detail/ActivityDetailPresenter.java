/*
 * Drives the activity detail screen, a ViewPager of single-day pages with a close button and
 * previous and next page buttons. The constructor attaches the caller's click listener to all
 * three buttons, installs the day adapter and jumps to the page for the given date without
 * animation. After that, the caller must forward page changes to onPageSelected and clicks to
 * selectItem. Both keep the previous button hidden on the first page and the next button hidden on
 * the last page. onPageSelected also returns the date of the newly selected page.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail.ActivityDetailDaySingleFragmentPagerAdapter;

import java.util.Calendar;

/**
 * The presenter for the activity detail screen
 */
public class ActivityDetailPresenter {

    /*
    * ========================================================
    * member
    * ========================================================
    */

    private final View mBackPageButton;

    private final View mNextPageButton;

    /**
     * The only mutable state. The page step methods and onPageSelected all read the current
     * position and adapter from it.
     */
    private ViewPager mViewPager;

    public ActivityDetailPresenter(final View view, final Calendar calendar, final String watchName,
                                   final FragmentManager fragmentManager,
                                   final View.OnClickListener listener,
                                   final ViewPager.OnPageChangeListener pageChangeListener) {

        getTargetView(view, R.id.mdw_fragment_activity_detail_back, listener);

        mViewPager = (ViewPager) view.findViewById(R.id.mdw_fragment_activity_detail_pager);
        mViewPager.addOnPageChangeListener(pageChangeListener);

        mBackPageButton = getTargetView(view, R.id.mdw_fragment_activity_detail_page_back,
            listener);
        mNextPageButton = getTargetView(view, R.id.mdw_fragment_activity_detail_page_next,
            listener);

        ActivityDetailDaySingleFragmentPagerAdapter pagerAdapter =
            new ActivityDetailDaySingleFragmentPagerAdapter(fragmentManager, watchName);

        // 表示対象のページ
        int targetPage = pagerAdapter.getPage(calendar);
        boolean enableAnimation = false;

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(targetPage, enableAnimation);

        // The position is read back from the pager rather than using targetPage, because ViewPager
        // clamps setCurrentItem to the adapter's range.
        int page = mViewPager.getCurrentItem();
        if (page <= 0) {
            mBackPageButton.setVisibility(View.INVISIBLE);
        } else {
            mBackPageButton.setVisibility(View.VISIBLE);
        }

        if (page >= mViewPager.getAdapter().getCount() - 1) {
            mNextPageButton.setVisibility(View.INVISIBLE);
        } else {
            mNextPageButton.setVisibility(View.VISIBLE);
        }
    }

    private void back(final FragmentActivity activity) {
        activity.onBackPressed();
    }

    /**
     * Finds a child view and attaches the shared listener in one step. The id must exist in the
     * fragment view, or setOnClickListener is called on null.
     */
    private static View getTargetView(final View fragmentView, final int viewId,
                                      final View.OnClickListener listener) {
        View targetView = fragmentView.findViewById(viewId);
        targetView.setOnClickListener(listener);
        return targetView;
    }

    /**
     * Animated step to the previous page. At page 0 the target is -1, which ViewPager clamps, so
     * nothing moves.
     */
    private void pageBack() {
        int page = (mViewPager.getCurrentItem() - 1);

        mViewPager.setCurrentItem(page, true);
    }

    private void pageNext() {
        int page = (mViewPager.getCurrentItem() + 1);

        mViewPager.setCurrentItem(page, true);
    }

    /**
     * Repeats the constructor's button visibility rule for the new page. It returns null only when
     * the pager holds some other adapter type.
     */
    public Calendar onPageSelected(final int page) {
        if (page <= 0) {
            mBackPageButton.setVisibility(View.INVISIBLE);
        } else {
            mBackPageButton.setVisibility(View.VISIBLE);
        }

        if (page >= mViewPager.getAdapter().getCount() - 1) {
            mNextPageButton.setVisibility(View.INVISIBLE);
        } else {
            mNextPageButton.setVisibility(View.VISIBLE);
        }

        PagerAdapter pagerAdapter = mViewPager.getAdapter();
        if (pagerAdapter instanceof ActivityDetailDaySingleFragmentPagerAdapter) {
            Calendar calendar = ((ActivityDetailDaySingleFragmentPagerAdapter) pagerAdapter)
                .getCalendar(page);
            return calendar;
        }

        return null;
    }

    /**
     * Dispatches by the clicked view's id and ignores any other id. It returns -1 in every case.
     */
    public int selectItem(final View view, final FragmentActivity activity,
                          final FragmentManager fragmentManager, final Calendar calendar) {

        int id = view.getId();
        if (id == R.id.mdw_fragment_activity_detail_back) {
            back(activity);
        } else if (id == R.id.mdw_fragment_activity_detail_page_back) {
            pageBack();
        } else if (id == R.id.mdw_fragment_activity_detail_page_next) {
            pageNext();
        }
        return -1;
    }
}
