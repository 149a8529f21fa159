/*
 * Holds one shared set of date formatters for list rows, detail screens, day/month/year searches,
 * 3D data and GPX times, each built once from a pattern string in the app's string resources.
 * getInstance creates the single instance on its first call, so the resource lookup happens then,
 * and the application held by WatchIFReceptor must already be set. Every formatter is a
 * GDateFormat, which works in UTC and shifts values by the home time-zone offset, so every getter
 * renders the same wall-clock time.
 */
package com.dradania.gshockplus2.ext.gravitymaster.util;

import android.content.Context;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.util.Locale;

/**
 * 日付フォーマットクラス管理
 */
public class DateFormatManager {

    // リスト表示などで使用するフォーマット
    private GDateFormat list;
    // 詳細画面で日付だけ利用するフォーマット(入力・出力兼用)
    private GDateFormat singleDetailDateInput;
    // 詳細画面で日付だけ利用するフォーマット
    private GDateFormat singleDetailDate;
    // 詳細画面で時刻だけ利用するフォーマット
    private GDateFormat singleDetailTime;
    // 編集用の詳細画面の日付表示に使用するフォーマット
    private GDateFormat singleDetailEdit;
    // 日毎検索時に指定して使用するフォーマット
    private GDateFormat searchDay;
    // ヘッダ日付表示用に検索日時を再フォーマットするときに使用するフォーマット
    private GDateFormat searchDayOutput;
    // 月毎検索時に指定して使用するフォーマット
    private GDateFormat searchMonth;
    // ヘッダ日付表示用に検索日時を再フォーマットするときに使用するフォーマット
    private GDateFormat searchMonthOutput;
    // 年毎検索時に指定して使用するフォーマット
    private GDateFormat searchYear;
    // 3D表示の必要な情報に変換するために使用する(利用するクラスはSimpleDateFormat)
    private GDateFormat threed;
    // GPXファイルの時間フォーマット
    private GDateFormat gpxTime;

    /*
     *  シングルトンパターン
     */
    static DateFormatManager self = null;
    /**
     * Synchronized so that two threads calling at once still build only one instance; later calls
     * return the same object, so the formats read from resources stay fixed for the life of the
     * process.
     */
    public synchronized static DateFormatManager getInstance(){
        if (self == null) {
            self = new DateFormatManager();
        }
        return self ;
    }

    /**
     * コンストラクタ 各種フォーマットの生成
     */
    DateFormatManager(){

        // Taken from WatchIFReceptor rather than a passed-in Context; if that application field is
        // still null, this line throws NullPointerException.
        Context context = WatchIFReceptor.gravitymasterApplication.getApplicationContext();

        // Locale.US keeps month names, day names and digits in English whatever the device
        // language is, so parsed and displayed strings match the resource patterns.
        list = new GDateFormat(context.getResources().getString(R.string.date_format_list), Locale.US);
        singleDetailDateInput = new GDateFormat(context.getResources().getString(R.string.date_format_single_detail_date_input), Locale.US);
        singleDetailDate = new GDateFormat(context.getResources().getString(R.string.date_format_single_detail_date), Locale.US);
        singleDetailTime = new GDateFormat(context.getResources().getString(R.string.date_format_single_detail_time), Locale.US);
        singleDetailEdit = new GDateFormat(context.getResources().getString(R.string.date_format_single_detail_edit), Locale.US);
        searchDay = new GDateFormat(context.getResources().getString(R.string.date_format_search_day), Locale.US);
        searchDayOutput = new GDateFormat(context.getResources().getString(R.string.date_format_search_day_output), Locale.US);
        searchMonth = new GDateFormat(context.getResources().getString(R.string.date_format_search_month), Locale.US);
        searchMonthOutput = new GDateFormat(context.getResources().getString(R.string.date_format_search_month_output), Locale.US);
        searchYear = new GDateFormat(context.getResources().getString(R.string.date_format_search_year), Locale.US);
        // These last two use the default locale as it is at construction time, so any text fields
        // in their patterns follow the device language.
        threed = new GDateFormat(context.getResources().getString(R.string.date_format_threed));
        gpxTime = new GDateFormat(context.getResources().getString(R.string.date_format_gpx));
    }

    public GDateFormat getGpxTime() {
        return gpxTime;
    }

    public GDateFormat getList() {
        return list;
    }

    public GDateFormat getSearchDay() { return searchDay; }

    public GDateFormat getSearchDayOutput() { return searchDayOutput; }

    public GDateFormat getSearchMonth() { return searchMonth; }

    public GDateFormat getSearchMonthOutput() { return searchMonthOutput; }

    public GDateFormat getSearchYear() { return searchYear; }

    public GDateFormat getSingleDetailDate() {
        return singleDetailDate;
    }

    public GDateFormat getSingleDetailDateInput() {
        return singleDetailDateInput;
    }

    public GDateFormat getSingleDetailEdit() {
        return singleDetailEdit;
    }

    public GDateFormat getSingleDetailTime() {
        return singleDetailTime;
    }

    public GDateFormat getThreed() {
        return threed;
    }
}
