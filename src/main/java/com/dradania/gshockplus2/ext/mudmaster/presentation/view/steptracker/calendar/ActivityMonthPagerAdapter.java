/*
 * Pages through months as ActivityMonthFragment instances. Page numbers count months from January
 * 2000, and the 456 pages run up to December 2037. getPage and getCalendar convert between a month
 * and its page number; calendars are built in a zone whose raw offset comes from the home
 * time-zone setting. The adapter tracks the primary fragment and clears the previous one when it
 * changes. It saves no fragment states, so pages are rebuilt from getItem.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.calendar;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;

import java.util.Calendar;
import java.util.TimeZone;

public class ActivityMonthPagerAdapter extends FragmentStatePagerAdapter {

    // Constants
    private static final int PAGES = 456;

    /**
     * Uses zero-based months, so March 2024 gives (2024 − 2000) × 12 + 2 = 290. Dates before 2000
     * give negative pages, and dates after 2037 give pages at or beyond the page count.
     */
    public static int getPage(Calendar calendar) {
        return (calendar.get(Calendar.YEAR) - 2000) * 12 + calendar.get(Calendar.MONTH);
    }

    /**
     * The reverse of getPage: page 290 gives 290 / 12 + 2000 = 2024 and 290 % 12 = 2, which is
     * March. The last page, 455, gives December 2037.
     */
    public static Calendar getCalendar(int page) {
        int year = page / 12 + 2000;
        int month = page % 12;
        return getMonthCalendar(year, month);
    }

    private static Calendar getMonthCalendar(int year, int month) {
        //タイムゾーン情報を正確にカレンダーの情報に適用する
        //Accurately apply time zone information to calendar information
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        // The UTC zone gets the home setting's offset as its raw offset. The offset is cast to int
        // milliseconds.
        timeZone.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds());

        // getInstance starts from the current time, and only year, month and day are set
        // afterwards. The time of day therefore stays as it is now, in the adjusted zone.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /**
     * Holds the fragment last passed to setPrimaryItem, so a change of page can be detected.
     */
    private Fragment mCurrentFragment = null;
    private String mWatchName;

    public ActivityMonthPagerAdapter(FragmentManager fm, String watchName) {
        super(fm);
        mWatchName = watchName;
    }

    // カレンダーフラグメントの作成
    // Creating a calendar fragment
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, using the month's calendar and the watch name
        // given to the constructor.
        ActivityMonthFragment fragment = ActivityMonthFragment.newInstance(getCalendar(position), mWatchName);
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // 現在選択されているフラグメントを保持
        // Hold currently selected fragment
        Fragment fragment = (Fragment) object;
        // Only a real change of primary fragment clears the previous page. Repeated calls with the
        // same fragment do nothing.
        if (fragment != mCurrentFragment) {
            // 変更したらもとのフラグメントはリフレッシュしておく
            // If you change it, refresh the original fragment.
            if (mCurrentFragment instanceof ActivityMonthFragment) {
                ((ActivityMonthFragment) mCurrentFragment).clearItem();
            }
            mCurrentFragment = fragment;
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle state = (Bundle) super.saveState();
        // The superclass may return null, so a fresh Bundle is used to keep the return value
        // non-null.
        if (state == null) {
            state = new Bundle();
        }
        // FragmentStateは保持しない。
        // Do not keep the fragment states.
        state.putParcelableArray("states", null);
        // The entry under "states" has been overwritten with null, so restoring does not bring
        // back saved month fragment states.
        return state;
    }

    /**
     * 456 pages are 38 years of 12 months each.
     */
    @Override
    public int getCount() {
        // スクロールできる個数
        // Number of scrollable objects
        return PAGES;
    }

}
