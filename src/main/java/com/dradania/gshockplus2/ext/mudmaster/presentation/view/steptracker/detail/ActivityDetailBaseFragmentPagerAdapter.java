/*
 * Abstract pager adapter for activity detail pages. Subclasses supply the fragments, the page
 * count and a two-way mapping between page positions and Calendar values. The adapter remembers
 * which fragment is primary. When the pager promotes a different fragment, it calls clearItem on
 * the outgoing one if it is one of the two known detail fragment types.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.Calendar;

public abstract class ActivityDetailBaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts null, so the first setPrimaryItem call has nothing to clear.
     */
    private Fragment mCurrentFragment = null;

    ActivityDetailBaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public abstract Fragment getItem(int position);

    @Override
    public abstract int getCount();

    public abstract Calendar getCalendar(int position);

    public abstract int getPage(Calendar calendar);

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;
        // ViewPager calls setPrimaryItem again for the same page on each update, so this identity
        // check limits clearing to real page changes.
        if (fragment != mCurrentFragment) {
            // instanceof is false for null, which skips the initial state.
            if (mCurrentFragment instanceof ActivityDetailBaseFragment) {
                ((ActivityDetailBaseFragment) mCurrentFragment).clearItem();
            } else if (mCurrentFragment instanceof ActivityDetailDaySingleFragment) {
                ((ActivityDetailDaySingleFragment) mCurrentFragment).clearItem();
            }
            mCurrentFragment = fragment;
        }
    }

}
