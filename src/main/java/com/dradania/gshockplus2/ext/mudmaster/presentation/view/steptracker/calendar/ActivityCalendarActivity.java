/*
 * Turns a target-date string from the intent into a Calendar and opens ActivityCalendarFragment
 * with it and the watch name. The string's length decides how it is parsed: a full date-time, a
 * year-month, or the year-month prefix of some other longer string. Anything shorter falls back to
 * the current time. The parsed date is then moved by the home time-zone offset and by
 * MDWHomeSettingSource.getDiffTime before being loaded into a Calendar. The activity also
 * implements ActivityMonthObserver, so month pages report day clicks here, and they are forwarded
 * to the hosted calendar fragment.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDayModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.util.MDWDateFormatManager;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

import java.util.Calendar;
import java.util.Date;

//カレンダーアクティビティ
//Calendar activity
public class ActivityCalendarActivity extends BaseMudMasterActivity implements ActivityMonthObserver{
    public static final String DEVICE_NAME_VN8 ="PRT-B50";
    public static final String DEVICE_NAME_VN9 ="PRT-B70";
    public static final String INTENT_EXTRA_KEY_CALENDAR_TARGET_DATE = "target_date";
    public static final String INTENT_EXTRA_WATCH_NAME = "watch_name";

    /**
     * isGotoTop is handed straight to createBaseIntent, while the date and watch name travel as
     * string extras.
     */
    public static Intent createIntent(Context context, boolean isGotoTop, String targetDate, String watchName) {
        Intent intent = new Intent(context, ActivityCalendarActivity.class);
        intent.putExtra(INTENT_EXTRA_KEY_CALENDAR_TARGET_DATE, targetDate);
        intent.putExtra(INTENT_EXTRA_WATCH_NAME, watchName);
        BaseMudMasterActivity.createBaseIntent(intent, isGotoTop);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_step_tracker_calendar);

        // タイムゾーンの【GMT】の相殺
        // Offset of [GMT] in time zone
        Date date;
        // The target-date extra must be present, because its length is read immediately.
        String strTargetDate = getIntent().getStringExtra(INTENT_EXTRA_KEY_CALENDAR_TARGET_DATE);
        // Only exact lengths pick the two named formats. Every other length falls through to the
        // trimming branch or to the current-time fallback.
        if (strTargetDate.length() == MDWDateFormatManager.yyyyMMddHHmmss_LENGTH) {
            //If the date string is passed
            date = MDWDateFormatManager.utc0StringToDate(strTargetDate);
        } else if (strTargetDate.length() == MDWDateFormatManager.yyyyMM_LENGTH) {
            //if only year and month are passed。
            date = MDWDateFormatManager.stringToDateFromYearMonth(strTargetDate);
        } else {
            // A string longer than the year-month length that is not the full date-time length
            // keeps only its first yyyyMM_LENGTH characters. Each string of that length or shorter
            // that matched neither format uses the current time.
            if (strTargetDate.length() > MDWDateFormatManager.yyyyMM_LENGTH) {
                _Log.d("stringToDateFromYearMonth: origin dateStr " + strTargetDate);

                strTargetDate = strTargetDate.substring(0, MDWDateFormatManager.yyyyMM_LENGTH);
                _Log.d("stringToDateFromYearMonth: trimmed dateStr " + strTargetDate);

                //Use only the leading year and month part of the longer string
                date = MDWDateFormatManager.stringToDateFromYearMonth(strTargetDate);
            } else {
                //If the date string is invalid, use the current time
                date = new Date(System.currentTimeMillis());
            }
        }
        // The home time-zone offset is added to the instant. For example, an offset of nine hours
        // adds 32,400,000 ms.
        date.setTime(date.getTime() + MDWHomeSettingSource.getTimeZoneMilliseconds());

        Calendar calendar = Calendar.getInstance();
        // After the offset, getDiffTime is subtracted, and the result is loaded into a Calendar in
        // the device's default zone.
        calendar.setTimeInMillis(date.getTime() - MDWHomeSettingSource.getDiffTime());

        // カレンダーフラグメント
        // Calendar fragment
        if (savedInstanceState == null) {
            // Only on first creation. After recreation the restored fragment keeps the calendar it
            // was first given.
            ActivityCalendarFragment fragment = ActivityCalendarFragment.newInstance(calendar,getIntent().getStringExtra(INTENT_EXTRA_WATCH_NAME));

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_step_tracker_calendar, fragment)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWStepTrackerCalendar");
    }

    /**
     * The result is whatever the calendar fragment returns, or false when the container holds some
     * other fragment or none at all.
     */
    @Override
    public boolean onClickCalendarDay(ActivityDayModel activityDayModel) {
        // ステップトラッカーカレンダーフラグメントが選択されいているならフラグメントに通知
        // If step tracker calendar fragment is selected, notify fragment
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_step_tracker_calendar);
        if (fragment instanceof ActivityCalendarFragment) {
            return ((ActivityCalendarFragment) fragment).onClickCalendarDay(activityDayModel);
        }
        return false;
    }
}
