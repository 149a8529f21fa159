/*
 * Supplies the walkthrough pager with four pages, creating a new WalkThroughPageFragment for each
 * position from 0 to 3. It also records the page fragment currently shown. As a state adapter it
 * may destroy off-screen pages and rebuild them through getItem.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.walkthrough;

import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * ウォークスルー画面のPagerAdapter
 */
public class WalkThroughPagerAdapter extends FragmentStatePagerAdapter {
    private static final int PAGES = 4;

    /**
     * Holds the fragment last passed to setPrimaryItem; null until the first call.
     */
    private Fragment mCurrentFragment = null;

    public WalkThroughPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return WalkThroughPageFragment.newInstance(position);
    }

    /**
     * 表示中のフラグメントを保持する
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The cast holds because getItem only returns fragments.
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentFragment) {
            mCurrentFragment = fragment;
        }
    }

    @Override
    public int getCount() {
        return PAGES;
    }
}
