/*
 * Base pager adapter for the activity detail pages. Subclasses supply the fragment for each
 * position, the page count, and the mapping between a position and a Calendar date. On top of the
 * usual fragment paging, it remembers which page is currently primary. Whenever a different page
 * becomes primary, it asks the page being left to clear its item, so that page drops its shown
 * content.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail.ActivityDetailBaseFragment;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail.ActivityDetailBaseSingleFragment;

import java.util.Calendar;

public abstract class ActivityDetailBaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page last seen as primary in setPrimaryItem. It is null until the first call, so on that
     * call nothing is cleared.
     */
    private Fragment mCurrentFragment = null;

    //==============================================================================================
    // Abstract public method
    //==============================================================================================
    public abstract int getPage(final Calendar calendar);
    public abstract Calendar getCalendar(final int position);

    //==============================================================================================
    // Public method
    //==============================================================================================
    ActivityDetailBaseFragmentPagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    //==============================================================================================
    // Abstract override method
    //==============================================================================================

    /**
     * select Fragment
     * @param position position or fragment
     * @return Fragment
     */
    @Override
    public abstract Fragment getItem(final int position);

    /**
     * get page count
     * @return page count
     */
    @Override
    public abstract int getCount();

    //==============================================================================================
    // override method
    //==============================================================================================
    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        super.setPrimaryItem(container, position, object);

        final Fragment fragment = (Fragment) object;

        // The pager can report the same page as primary many times, so clearing happens only when
        // the primary page actually changes. A previous page that is neither detail fragment type
        // is replaced without being cleared.
        if (fragment != mCurrentFragment) {
            // 切り替わったFragment内のViewをクリアする
            if (mCurrentFragment instanceof ActivityDetailBaseFragment) {
                ((ActivityDetailBaseFragment) mCurrentFragment).clearItem();
            } else if (mCurrentFragment instanceof ActivityDetailBaseSingleFragment) {
                ((ActivityDetailBaseSingleFragment) mCurrentFragment).clearItem();
            }
            // This is updated only after clearing, so each switch clears the old page once and
            // never clears the page now shown.
            mCurrentFragment = fragment;
        }
    }
}
