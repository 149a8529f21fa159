/*
 * Drives a birthday date picker. The constructor looks up the picker, blocks focus on its inner
 * fields, limits its range to the bounds below, and consumes touches on the root view.
 * initializeViews sets the shown date and attaches the change listener. The owner is expected to
 * pass changes to onDateChanged, which rebuilds a Date and hands it to selectBirthday.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.setting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog.SettingsItemSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * 誕生日選択画面のプレゼンター.
 */
public class BirthdaySelectPresenter {

    private final DatePicker mDatePicker;

    private final SettingsItemSelectListener mListener;

    /**
     * Month constants are zero-based Calendar months, so the range runs from January 1 of the
     * minimum year to January 1 of the maximum year.
     */
    private static final int BIRTHDAY_MINIMUM_YEAR = 1900;

    private static final int BIRTHDAY_MINIMUM_MONTH = 0;

    private static final int BIRTHDAY_MINIMUM_DAY = 1;

    private static final int BIRTHDAY_MAXIMUM_YEAR = 2100;

    private static final int BIRTHDAY_MAXIMUM_MONTH = 0;

    private static final int BIRTHDAY_MAXIMUM_DAY = 1;

    /**
     * コンストラクタ
     *
     * @param view     ビュー
     * @param listener リスナ
     */
    public BirthdaySelectPresenter(final View view, final SettingsItemSelectListener listener) {
        mDatePicker = (DatePicker)view.findViewById(R.id.mdw_fragment_select_date_picker);
        // FOCUS_BLOCK_DESCENDANTS stops the picker's child fields from taking focus, so the date
        // is changed by scrolling rather than typing.
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        // Calendar.getInstance starts at the current moment, and only year, month and date are
        // replaced, so each bound keeps today's time of day.
        Calendar minCal = Calendar.getInstance();
        minCal.set(Calendar.YEAR, BIRTHDAY_MINIMUM_YEAR);
        minCal.set(Calendar.MONTH, BIRTHDAY_MINIMUM_MONTH);
        minCal.set(Calendar.DATE, BIRTHDAY_MINIMUM_DAY);
        mDatePicker.setMinDate(minCal.getTimeInMillis());

        Calendar maxCal = Calendar.getInstance();
        maxCal.set(Calendar.YEAR, BIRTHDAY_MAXIMUM_YEAR);
        maxCal.set(Calendar.MONTH, BIRTHDAY_MAXIMUM_MONTH);
        maxCal.set(Calendar.DATE, BIRTHDAY_MAXIMUM_DAY);
        mDatePicker.setMaxDate(maxCal.getTimeInMillis());

        mListener = listener;

        // 日付選択部をタッチしたときに背景をタッチしたものと思われる誤タッチを防ぐ
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Returning true consumes every touch on the root view.
                return true;
            }
        });
    }

    /**
     * 表示を設定する
     *
     * @param date               日付
     * @param onDateChangeListener 日付変更時のリスナ
     */
    public void initializeViews(final Date date, final DatePicker.OnDateChangedListener onDateChangeListener) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // The month from Calendar is already zero-based, which matches what DatePicker.init
        // expects.
        mDatePicker.init(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH),
            onDateChangeListener);
    }

    /**
     * 日付変化時の処理
     *
     * @param year       年
     * @param monthOfYear 月
     * @param dayOfMonth 日
     */
    public void onDateChanged(final int year, final int monthOfYear, final int dayOfMonth) {
        // Only the date fields are set, so the returned Date carries the current time of day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        mListener.selectBirthday(cal.getTime());
    }
}
