/*
 * Shows one day's activity on a single scrolling page rather than a list. initializeViews loads
 * the day's model for a watch name, sets the date title, and draws the hourly chart through the
 * inherited setCombinedChartItem. It then fills in the step total, that total as a percentage of
 * the target, and the calorie total. clearItem only scrolls back to the top. getPage, getCalendar
 * and getMinimumCalendar repeat the day-to-page mapping used by ActivityDetailDayPresenter,
 * counting from 1 January 2000.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDayModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDetailItemHourGraphModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDetailItemStepCalorieModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activity.ActivityDataUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activity.detail.ActivityDetailUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.CalendarUtil;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.FontUtil;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.ActivityCombinedChart;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityDetailDaySinglePresenter extends ActivityDetailItemDayPresenter {
    private final TextView mTitleView;
    private final ActivityCombinedChart mChart;
    private final ScrollView mScrollView;
    private final TextView mStepCountTotalView;
    private final TextView mStepCountTotalPercentView;
    private final TextView mCalorieConsumedTotalView;
    /**
     * Holds the watch name from the latest initializeViews call. It is assigned before the model
     * lookup and the chart call that read it.
     */
    private String mWatchName;
    public static final int PAGES = 13880;
    /**
     * Passes the root view to the base class, then looks up each widget by id. The step and
     * calorie totals get the Oswald font.
     */
    public ActivityDetailDaySinglePresenter(@NonNull final View view,final View.OnClickListener listener, @Nullable final Handler handler) {
        super(view);
        mTitleView = view.findViewById(R.id.mdw_fragment_activity_detail_common_title);
        mScrollView = view.findViewById(R.id.mdw_fragment_activity_detail_common_scroll);
        mChart = view.findViewById(R.id.mdw_view_activity_detail_graph);
        mStepCountTotalView = view.findViewById(R.id.mdw_activity_detail_step_count_column_total);
        FontUtil.setFont(mStepCountTotalView, FontUtil.OSWALD_REGULAR);
        mStepCountTotalPercentView = view.findViewById(R.id.mdw_activity_detail_step_count_column_total_percent);
        mCalorieConsumedTotalView = view.findViewById(R.id.mdw_activity_detail_calorie_consumed_column_total);
        FontUtil.setFont(mCalorieConsumedTotalView, FontUtil.OSWALD_REGULAR);
    }
    /**
     * Keeps the horizontal scroll position and resets only the vertical one to the top.
     */
    public void clearItem() {
        if (mScrollView != null) {
            mScrollView.scrollTo(mScrollView.getScrollX(), 0);
        }
    }
    /**
     * The title, chart and total views found in the constructor are used here without null checks.
     */
    public void initializeViews(@NonNull final Context context, final Calendar calendar, String watchName) {
        final CharSequence title = CalendarUtil.getActivityDetailTitleDisplayDate(context, calendar.getTime());
        // 1.
        // 日付
        mTitleView.setText(title);
        // 1ページ分のデータ
        mWatchName = watchName;
        final ActivityDayModel activityDayModel = ActivityDataUseCase.getActivityDayModelWithMissionLogFlag(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), mWatchName);
        // The target is fetched once and is read only for the percentage below.
        long targetStepCount = ActivityDetailUseCase.getTargetSteps(1, 1.0f);
        // Only this model's hour list feeds the chart. The model is built with the graph view type
        // and the title text.
        final ActivityDetailItemHourGraphModel graphData = new ActivityDetailItemHourGraphModel(ActivityDetailItemBasePresenter.VIEW_TYPE_GRAPH, activityDayModel.getDay(), activityDayModel.getHourDataList(), title.toString(), activityDayModel.getStepCount());

        // 2.
        // グラフ
        setCombinedChartItem(context, mChart, graphData.getHourDataList(), mWatchName);
        // 3.
        // step-count, calorie
        final ActivityDetailItemStepCalorieModel stepCalorieData = new ActivityDetailItemStepCalorieModel(ActivityDetailItemBasePresenter.VIEW_TYPE_DETAIL_STEP_CALORIE, activityDayModel.getStepCount(), activityDayModel.getCalorieConsumed());
        // 3-1.
        // step-count
        long totalStepCount = stepCalorieData.getTotalStepCount();
        // Locale.US keeps number formatting fixed whatever the device locale is. The pattern
        // itself comes from string resources.
        String stepText = String.format(Locale.US, context.getString(R.string.mdw_step_count), totalStepCount);
        mStepCountTotalView.setText(stepText);
        // step-count percent
        if (targetStepCount == 0L) {
            // 目標歩数が0なら割合ではなく単位文字列を表示（0除算回避）
            stepText = context.getString(R.string.mdw_unit_step);
        } else {
            // Uses long arithmetic with truncating division. 7,500 steps against a 10,000 target
            // gives 750000/10000 = 75, and 9,999 steps gives 99 rather than 100.
            long percent = stepCalorieData.getTotalStepCount() * 100L / targetStepCount;
            stepText = String.format(Locale.US, context.getString(R.string.mdw_step_count_percent), percent);
        }
        mStepCountTotalPercentView.setText(stepText);
        // 3-2.
        // calorie Consumed
        String calorieText = String.format(Locale.US, context.getString(R.string.mdw_calorie_consumed), stepCalorieData.getTotalCalorieConsumed());
        // The calorie total is formatted with the same fixed locale as the step texts.
        mCalorieConsumedTotalView.setText(calorieText);
    }

    /**
     * Counts the same way as ActivityDetailDayPresenter.getPage. For 1 March 2004: 4*365+1 = 1461,
     * minus 1 because 2004 is a leap year, plus day 61 gives 1521.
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
        // Only a leap year reaches day 366 on 31 December, and that case takes one day off the
        // compYear/4 count.
        if (tmp.get(Calendar.DAY_OF_YEAR) > 365) {
            calendarPage -= 1;
        }

        calendarPage += calendar.get(Calendar.DAY_OF_YEAR);

        return calendarPage;
    }
    @NonNull
    public static Calendar getCalendar(final int position) {
        final Calendar calendar = getMinimumCalendar();
        calendar.add(Calendar.DAY_OF_YEAR, position);
        return calendar;
    }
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
