/*
 * Supplies the walkthrough ViewPager with a fixed set of three pages. Each page is a new
 * WalkThroughPageFragment for its position. The adapter also records whichever fragment the pager
 * reports as the primary one.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.walkthrough;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * WalkThroughFragmentに表示する画像の3枚分のFragmentを提供するためのPagerAdapterを継承したクラスです。<br/>
 * FragmentをViewPagerに提供する。<br/>
 *
 */
public class WalkThroughPagerAdapter extends FragmentStatePagerAdapter {

    /** 全ページ数。 */
    private static final int PAGES = 3;

    /** 現在表示されているFragment。 */
    private Fragment mCurrentFragment = null;

    /**
     * コンストラクタ。
     *
     * @param fragmentManager フラグメントマネージャー。
     */
	public WalkThroughPagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
	}

    @Override
    public int getCount() {
        // Fixed count, so the pager shows positions 0, 1 and 2 only.
        return PAGES;
    }

    @Override
    public Fragment getItem(final int position) {
        // Creates a new page fragment per request. FragmentStatePagerAdapter saves and restores
        // the state of pages it destroys, so this should not cache them.
        return WalkThroughPageFragment.newInstance(position);
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        super.setPrimaryItem(container, position, object);

        // カレントのFragmentを設定する。
        Fragment fragment = (Fragment) object;
        // The cast assumes every page object came from getItem. The field changes only when a
        // different fragment becomes primary.
        if (fragment != mCurrentFragment) {
            mCurrentFragment = fragment;
        }
    }

}
