/*
 * Builds launch intents for a step-tracker detail screen that carry a year, month and day plus a
 * watch name, then on creation rebuilds a Calendar from those fields and hosts an
 * ActivityDetailFragment for that day. One factory copies the fields from a caller's Calendar. The
 * other works out "now" from a stored time-zone offset and a stored time difference. The fragment
 * is added only on first creation, and each resume reports a screen name to analytics.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

import java.util.Calendar;
import java.util.TimeZone;

public class ActivityDetailActivity extends BaseMudMasterActivity {
    private static final String INTENT_EXTRA_KEY_CALENDAR_DAY = "calendar_day";
    private static final String INTENT_EXTRA_KEY_CALENDAR_MONTH = "calendar_month";
    private static final String INTENT_EXTRA_KEY_CALENDAR_YEAR = "calendar_year";
    public static final String INTENT_EXTRA_WATCH_NAME = "watch_name";
    public static final String DEVICE_NAME_VN8 = "PRT-B50";
    public static final String DEVICE_NAME_VN9 = "PRT-B70";

    public static Intent createIntent(Context context, Calendar calendar, boolean isGooglefitEnable, String watchName) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        BaseMudMasterActivity.createBaseIntent(intent, isGooglefitEnable);
        intent.putExtra(INTENT_EXTRA_KEY_CALENDAR_YEAR, calendar.get(Calendar.YEAR));
        intent.putExtra(INTENT_EXTRA_KEY_CALENDAR_MONTH, calendar.get(Calendar.MONTH));
        intent.putExtra(INTENT_EXTRA_KEY_CALENDAR_DAY, calendar.get(Calendar.DAY_OF_MONTH));
        intent.putExtra(INTENT_EXTRA_WATCH_NAME, watchName);
        return intent;
    }

    public static Intent createIntent(Context context, boolean isGooglefitEnable, String watchName) {
        long timeZoneMilliseconds = MDWHomeSettingSource.getTimeZoneMilliseconds();
        // Starts from UTC and overrides its raw offset with the stored offset, so the date fields
        // are read in that offset. For example, with an offset of 3600000 ms, 23:30 UTC reads as
        // 00:30 on the next day.
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        timeZone.setRawOffset((int) timeZoneMilliseconds);
        Calendar calendar = Calendar.getInstance(timeZone);
        // Shifts the system clock back by the stored difference before the year, month and day are
        // read.
        calendar.setTimeInMillis(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime());
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        BaseMudMasterActivity.createBaseIntent(intent, isGooglefitEnable);
        // Month is stored as Calendar.MONTH (January is 0), which matches what calendar.set
        // expects in onCreate.
        intent.putExtra(INTENT_EXTRA_KEY_CALENDAR_YEAR, calendar.get(Calendar.YEAR));
        intent.putExtra(INTENT_EXTRA_KEY_CALENDAR_MONTH, calendar.get(Calendar.MONTH));
        intent.putExtra(INTENT_EXTRA_KEY_CALENDAR_DAY, calendar.get(Calendar.DAY_OF_MONTH));
        intent.putExtra(INTENT_EXTRA_WATCH_NAME, watchName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_step_tracker_detail);

        Intent intent = getIntent();
        int calendarYear = intent.getIntExtra(INTENT_EXTRA_KEY_CALENDAR_YEAR, 0);
        int calendarMonth = intent.getIntExtra(INTENT_EXTRA_KEY_CALENDAR_MONTH, 0);
        int calendarDay = intent.getIntExtra(INTENT_EXTRA_KEY_CALENDAR_DAY, 0);
        // Uses the default zone and the current time, so set() replaces only the date and keeps
        // today's hour, minute and second. Missing extras give 0 for every field, which the
        // lenient Calendar normalizes rather than rejects.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendarYear, calendarMonth, calendarDay);

        ActivityDetailFragment fragment = ActivityDetailFragment.newInstance(calendar, getIntent().getStringExtra(INTENT_EXTRA_WATCH_NAME));
        // A fragment is built on every call, but it is added only on first creation. After
        // recreation the fragment manager restores the earlier one, and this new instance is
        // discarded.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_step_tracker_detail, fragment)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWStepTrackerDetail");
    }

}
