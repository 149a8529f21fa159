/*
 * Drives the walkthrough screen. It wires the skip and back buttons to a click listener the caller
 * supplies, attaches the caller's page-change listener to the pager, and keeps four indicator
 * views and the skip label in step with the selected page. The host builds it with the root view,
 * calls initializeViews with a FragmentManager, and forwards its click, page-selected and
 * back-press callbacks to selectItem, onPageSelected and onBackPressed. Back moves one page at a
 * time and closes the activity only from the first page, guarded by LockUtil.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.walkthrough;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.dradania.gshockplus2.ext.fish.domain.usecase.util.FontUtil;
import com.dradania.gshockplus2.ext.fish.domain.usecase.util.LockUtil;
import com.dradania.gshockplus2.ext.fish.presentation.view.walkthrough.WalkThroughActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.walkthrough.WalkThroughPagerAdapter;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class WalkThroughPresenter {
    private ViewPager mViewPager;
    private TextView mSkip;
    private View[] mPreviewRadios;
    public WalkThroughPresenter(View v, View.OnClickListener onClickListener, ViewPager.OnPageChangeListener onPageChangeListener, boolean isShowSkip) {
        // Both buttons share one listener, so selectItem tells them apart by view id.
        mSkip = (TextView) getTargetView(v, R.id.fish_fragment_walk_through_skip, onClickListener);
        FontUtil.setFont(mSkip, 5);
        View backSkip = (ImageButton) getTargetView(v, R.id.back, onClickListener);
        // When isShowSkip is false, it is the back button that is hidden. The skip label stays
        // visible either way.
        if (!isShowSkip) {
            backSkip.setVisibility(View.GONE);
        }

        mViewPager = (ViewPager) v.findViewById(R.id.fish_fragment_walk_through_pager);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // This array's length sets the last page in onPageSelected, so the indicator count must
        // match the number of pages.
        mPreviewRadios = new View[]{
                v.findViewById(R.id.fish_fragment_walk_through_preview_radio_0),
                v.findViewById(R.id.fish_fragment_walk_through_preview_radio_1),
                v.findViewById(R.id.fish_fragment_walk_through_preview_radio_2),
                v.findViewById(R.id.fish_fragment_walk_through_preview_radio_3)
        };
    }

    public void initializeViews(FragmentManager manager) {
        WalkThroughPagerAdapter adapter = new WalkThroughPagerAdapter(manager);
        mViewPager.setAdapter(adapter);
        // onPageSelected is called directly so the indicators and label are set for page 0 even
        // when the pager reports no page change.
        mViewPager.setCurrentItem(0, false);
        onPageSelected(0);
    }

    public void selectItem(View v, FragmentActivity activity) {
        int id = v.getId();
        if (id == R.id.fish_fragment_walk_through_skip) {
            // Skip does something only when the host is a WalkThroughActivity. Any other host
            // ignores the click.
            if (activity instanceof WalkThroughActivity) {
                ((WalkThroughActivity) activity).skip();
            }
        } else if (id == R.id.back) {
            activity.finish();
        }
    }

    public void onPageSelected(int position) {
        // Exactly one indicator is selected: the one at position. A position outside 0 to 3 clears
        // them all.
        for (int i = 0; i < mPreviewRadios.length; ++i) {
            if (i == position) {
                mPreviewRadios[i].setSelected(true);
            } else {
                mPreviewRadios[i].setSelected(false);
            }
        }

        // On the last page, for example position 3 with four indicators, the skip label reads
        // "start" instead of "skip".
        if (position == mPreviewRadios.length - 1) {
            mSkip.setText(R.string.mdw_walk_through_start);
        } else {
            mSkip.setText(R.string.mdw_walk_through_skip);
        }
    }

    public void onBackPressed(FragmentActivity activity) {
        int currentPageNumber = mViewPager.getCurrentItem();
        int previousPageNumber = currentPageNumber - 1;

        // Example: on page 2 the previous page is 1, so the pager scrolls back with animation. On
        // page 0 the previous page is -1, so the activity is finished.
        if (0 <= previousPageNumber) {
            mViewPager.setCurrentItem(previousPageNumber, true);
        } else {
            // If the lock is already taken, a repeated back press returns without calling finish
            // again. The lock is taken before finish and is not released here.
            if (LockUtil.isLocked()) {
                return;
            }
            LockUtil.lock();
            activity.finish();
        }
    }

    //////////////////////////////////////////
    //
    //      Private Methods
    //
    //////////////////////////////////////////

    private static View getTargetView(View view, int id, View.OnClickListener listener) {
        View targetView = view.findViewById(id);
        targetView.setOnClickListener(listener);
        return targetView;
    }

}
