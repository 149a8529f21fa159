/*
 * Pager adapter for per-day detail pages. The conversion between page positions and days is left
 * to ActivityDetailDaySinglePresenter's static getPage and getCalendar. Each page gets a new day
 * fragment for its date, with the watch name given at construction.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail;

import android.os.Bundle;
import android.os.Parcelable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail.ActivityDetailDaySinglePresenter;

import java.util.Calendar;

public class ActivityDetailDaySingleFragmentPagerAdapter extends ActivityDetailBaseFragmentPagerAdapter {

    private String mWatchName;

    public ActivityDetailDaySingleFragmentPagerAdapter(FragmentManager fm, String watchName) {
        super(fm);
        mWatchName = watchName;
    }

    @Override
    public Fragment getItem(int position) {
        return ActivityDetailDaySingleFragment.newInstance(getCalendar(position), mWatchName);
    }

    @Override
    public int getCount() {
        // Fixed page count. Positions run from 0 to 13879, and getCalendar and getPage must map
        // days inside that range.
        return 13880;
    }

    @Override
    public int getPage(Calendar calendar) {
        return ActivityDetailDaySinglePresenter.getPage(calendar);
    }

    @Override
    public Calendar getCalendar(int page) {
        return ActivityDetailDaySinglePresenter.getCalendar(page);
    }

    @Override
    public Parcelable saveState() {
        // super.saveState may return null, in which case a fresh Bundle is used so a bundle is
        // always returned.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Overwrites any "states" entry with null, so the returned bundle carries no per-page
        // state array.
        bundle.putParcelableArray("states", null);
        return bundle;
    }
}
