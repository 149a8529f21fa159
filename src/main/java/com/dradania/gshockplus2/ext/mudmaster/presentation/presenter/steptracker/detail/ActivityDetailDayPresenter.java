/*
 * Shows one day of activity as a list. It sets the formatted date as the title, loads that day's
 * model for a watch name, and hands both to a list adapter on the RecyclerView. The static helpers
 * convert between calendar days and page positions counted from 1 January 2000: getPage counts the
 * days the same way getCalendar adds them.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDayModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activity.ActivityDataUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.CalendarUtil;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.FontUtil;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail.ActivityDetailDayListAdapter;

import java.util.Calendar;
import java.util.TimeZone;

public class ActivityDetailDayPresenter {
    public static final int PAGES = 13878;
    private final TextView mTitleView;
    private final RecyclerView mRecyclerView;

    /**
     * Both views are looked up once. initializeViews uses them without checking, so the layout
     * must contain both ids.
     */
    public ActivityDetailDayPresenter(View view) {
        mTitleView = view.findViewById(R.id.mdw_fragment_activity_detail_common_title);
        FontUtil.setFont(mTitleView, FontUtil.OSWALD_REGULAR);
        mRecyclerView = view.findViewById(R.id.mdw_fragment_activity_detail_common_list);
    }

    /**
     * Resets the list to its top and rebinds the first row. Call this only after initializeViews
     * has set an adapter, because getAdapter() is dereferenced directly.
     */
    public void clearItem() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.getAdapter().notifyItemChanged(0);
        }
    }

    /**
     * The header and the adapter get the same title text. The layout manager and adapter are set
     * before the scroll listener is added.
     */
    public void initializeViews(@NonNull final Context context, final Calendar calendar, String watchName, final Handler handler) {
        CharSequence titleDisplayDate = getTitle(context, calendar);
        mTitleView.setText(titleDisplayDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ActivityDayModel activityDayModel = getActivityModel(calendar,watchName);
        ActivityDetailDayListAdapter adapter = ActivityDetailDayListAdapter.newInstance(context, titleDisplayDate.toString(), activityDayModel, handler);

        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView,final int dx,final int dy) {
                super.onScrolled(recyclerView,dx,dy);
                recyclerView.getChildViewHolder(recyclerView.getChildAt(0));
            }
        });
    }

    public static CharSequence getTitle(@NonNull final Context context ,final  Calendar calendar) {

        return CalendarUtil.getActivityDetailTitleDisplayDate(context, calendar.getTime());
    }

    @NonNull
    private static ActivityDayModel getActivityModel(final Calendar calendar,final String watchName) {

        // Calendar.MONTH is zero-based (January is 0) and is passed on unchanged to the use case.
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDate = calendar.get(Calendar.DATE);

        return ActivityDataUseCase.getActivityDayModelWithMissionLogFlag(currentYear, currentMonth, currentDate, watchName);
    }
    /**
     * The page is the number of days since 1 January 2000: compYear*365, plus compYear/4 leap
     * days, minus one if the selected year is itself a leap year, plus the day of the year. For 1
     * January 2000 this gives 0+0-1+1 = 0, and for 1 January 2001 it gives 365+0+1 = 366.
     */
    public static int getPage(final Calendar calendar) {
        final int selectedYear = calendar.get(Calendar.YEAR);
        final int compYear = selectedYear - 2000;
        int calendarPage = compYear * 365 + compYear / 4;
            /* 渡されたCalendarがうるう年かどうかは365日換算の何日目かで判定　*/
        final TimeZone timeZone = TimeZone.getTimeZone("UTC");
        timeZone.setRawOffset((int)(MDWHomeSettingSource.getTimeZoneMilliseconds()));
        final Calendar tmp = Calendar.getInstance(timeZone);
        tmp.set(Calendar.YEAR, selectedYear);
        tmp.set(Calendar.MONTH, Calendar.DECEMBER);
        tmp.set(Calendar.DAY_OF_MONTH, 31);
        if (tmp.get(Calendar.DAY_OF_YEAR) > 365) {
            calendarPage -= 1;
        }

        calendarPage += calendar.get(Calendar.DAY_OF_YEAR);

        return calendarPage;
    }
    /**
     * Position 0 is 1 January 2000. Calendar rolls the added days over months and years, so
     * position 366 lands on 1 January 2001.
     */
    @NonNull
    public static Calendar getCalendar(final int position) {
        final Calendar calendar = getMinimumCalendar();
        calendar.add(Calendar.DAY_OF_YEAR, position);
        return calendar;
    }
    /**
     * Only the year, month and date are set, so the time of day at the moment of the call is kept.
     */
    @NonNull
    private static Calendar getMinimumCalendar() {
        final TimeZone timeZone = TimeZone.getTimeZone("UTC");
        timeZone.setRawOffset((int)(MDWHomeSettingSource.getTimeZoneMilliseconds()));
        final Calendar calendar = Calendar.getInstance(timeZone);
        calendar.set(Calendar.YEAR, 2000);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        return calendar;
    }
}
