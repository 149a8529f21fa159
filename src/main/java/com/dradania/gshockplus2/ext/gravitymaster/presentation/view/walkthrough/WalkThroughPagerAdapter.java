/*
 * Supplies the walkthrough pages to the pager: two pages when the country code is "CN" or "99",
 * three otherwise, with the watch name passed only to the second page.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.walkthrough;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;

/**
 * WalkThrough pager adapter.
 */
public class WalkThroughPagerAdapter extends FragmentStatePagerAdapter {
    /** Name of watch. */
    public String watchName = "";

    /**
     * Constructor.
     *
     * @param fm fragment manager
     */
    public WalkThroughPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Reads the country code again on every call, so the page count follows the code's current
     * value.
     */
    @Override
    public int getCount() {
        // Set value of guide page.
        String countryCode = CountryCodeDataSource.getAndRefreshCountryCode(false);
        if ("CN".equals(countryCode) || "99".equals(countryCode)) {
            return WalkThroughPagerActivity.NUM_PAGES_CN;
        } else {
            return WalkThroughPagerActivity.NUM_PAGES;
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new WalkThroughFirstFragment();
            case 1:
                // The name is copied into the arguments when the page is created, so setWatchName
                // must be called before page 1 is first requested.
                Bundle bundle = new Bundle();
                bundle.putString("watchName", watchName);
                Fragment fragment =  new WalkThroughSecondFragment();
                fragment.setArguments(bundle);
                return fragment;
            // Repeats the country check; for "CN" or "99" this position returns the first page
            // again.
            case 2:
                String countryCode = CountryCodeDataSource.getAndRefreshCountryCode(false);
                if ("CN".equals(countryCode) || "99".equals(countryCode)) {
                    return new WalkThroughFirstFragment();
                } else {
                    return new WalkThroughThirdFragment();
                }
            default:
                return new WalkThroughFirstFragment();
        }
    }

    /**
     * Set name of watch.
     *
     * @param watchName name of watch
     */
    public void setWatchName(String watchName) {
        this.watchName = watchName;
    }
}
