package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.walkthrough;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.view.ObbButton;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.BaseMissionActivity;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

/**
 * WalkThrough mission activity.
 *
 */
public class WalkThroughPagerActivity extends BaseMissionActivity {
    /**
     * The number of pages (wizard steps) to show.
     */
    protected static final int NUM_PAGES = 3;

    /**
     * The number of pages (wizard steps) for china to show.
     */
    protected static final int NUM_PAGES_CN = 2;

    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous and next wizard steps.
     */
    ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private WalkThroughPagerAdapter mPagerAdapter;

    WalkThroughIndicator mIndicator;

    /**
     * Close button.
     */
    private ObbButton closeBtn;

    @Override
    public void onBackPressed() {
        // Back walks the pages in reverse; only the first page lets the activity close.
        if (mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1); // Go to previous page.
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the watch name from the intent.
        Intent intent = getIntent();
        // Null when the extra is absent; the second page handles a null name.
        final String watchName = intent.getStringExtra("WatchName");

        // Setup view.
        setContentView(R.layout.activity_walk_through);

        // Instantiate a view pager widget and a pager adapter, and connect them together.
        mPager = (ViewPager) findViewById(R.id.walkthrough_pager);
        mPagerAdapter = new WalkThroughPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setWatchName(watchName);
        mPager.setAdapter(mPagerAdapter);
        mIndicator = (WalkThroughIndicator) findViewById(R.id.walkthrough_indicator);
        // Must use the same country check as WalkThroughPagerAdapter.getCount, or the indicator
        // buttons and the pages differ in number (3 against 2).
        String countryCode = CountryCodeDataSource.getAndRefreshCountryCode(false);
        if ("CN".equals(countryCode) || "99".equals(countryCode)) {
            mIndicator.setCount(NUM_PAGES_CN);
        } else {
            mIndicator.setCount(NUM_PAGES);
        }
        // Taps on the indicator move the pager, and page changes below move the indicator, so each
        // keeps the other in step.
        mIndicator.setCallback(new WalkThroughIndicator.CurrentPositionCallback() {
            @Override
            public void setCurrentPosition(int position) {
                mPager.setCurrentItem(position);
            }
        });

        closeBtn = (ObbButton) findViewById(R.id.walkthrough_close);

        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Updates currentPosition so the indicator's step-back and step-forward taps work
                // from the page shown.
                mIndicator.setCurrentPosition(position);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    /**
     * Send the screen name "FlightLogWalkThrough" to Google Analytics.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only on first launch.
        WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogWalkThrough");
    }

}
