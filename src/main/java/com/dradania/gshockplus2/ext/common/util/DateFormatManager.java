/*
 * Holds one shared GDateFormat per display or parse purpose, all built together on the first
 * getInstance from patterns in string resources. Most use Locale.US, so month and day names stay
 * English whatever the device language, while threed and gpxTime use the default locale. Every
 * getter hands out the same instance, and because SimpleDateFormat is not synchronized, callers on
 * different threads share one formatter. Building needs CommonApplication's context, so
 * getInstance must come after the application instance exists.
 */
package com.dradania.gshockplus2.ext.common.util;

import android.content.Context;

import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.Locale;

public class DateFormatManager {
	private GDateFormat list;
	private GDateFormat singleDetailDate;
	private GDateFormat singleDetailDateInput;
	private GDateFormat singleDetailTime;
	private GDateFormat singleDetailEdit;

	private GDateFormat searchYear;
	private GDateFormat searchMonth;
	private GDateFormat searchMonthOutput;
	private GDateFormat searchDay;
	private GDateFormat searchDayOutput;

	private GDateFormat threed;

	/**表示用の年月日のデータを作成*/
	private GDateFormat spotDate;
	/**表示用の時分のデータを作成*/
	private GDateFormat spotTime;
	private GDateFormat kftfDateFormat14;
	private GDateFormat mActivityDetailDate;
	private GDateFormat gpxTime;

	static DateFormatManager self = null;
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized DateFormatManager getInstance(){
		if( self == null ){
			self = new DateFormatManager();
		}
		return self;
	}
	/**
	 * Patterns are read once here, so a resource or locale change after the first getInstance does
	 * not reach the cached formats.
	 */
	DateFormatManager(){

		Context context = CommonApplication.getInstance().getApplicationContext();

		list = new GDateFormat( context.getResources().getString(R.string.date_format_list), Locale.US );
		singleDetailDate = new GDateFormat( context.getResources().getString(R.string.date_format_single_detail_date), Locale.US );
		singleDetailDateInput = new GDateFormat( context.getResources().getString(R.string.date_format_single_detail_date_input), Locale.US );
		singleDetailTime = new GDateFormat( context.getResources().getString(R.string.date_format_single_detail_time), Locale.US );
		singleDetailEdit = new GDateFormat( context.getResources().getString(R.string.date_format_single_detail_edit), Locale.US );
		searchYear = new GDateFormat(context.getResources().getString(R.string.date_format_search_year), Locale.US);
		searchMonth = new GDateFormat(context.getResources().getString(R.string.date_format_search_month), Locale.US);
		searchMonthOutput = new GDateFormat(context.getResources()
				.getString(R.string.date_format_search_month_output), Locale.US);
		searchDay = new GDateFormat(context.getResources().getString(R.string.date_format_search_day), Locale.US);
		searchDayOutput = new GDateFormat( context.getResources().getString(R.string.date_format_search_day_output), Locale.US );
		// Without a locale argument, names and digits follow the device default at creation time,
		// as with gpxTime below.
		threed = new GDateFormat( context.getResources().getString(R.string.date_format_threed) );

		// Uses the same pattern as singleDetailDate but is a separate object, as spotTime is for
		// singleDetailTime, so the pairs share no parse or format state.
		spotDate = new GDateFormat( context.getResources().getString(R.string.date_format_single_detail_date), Locale.US);
		mActivityDetailDate = new GDateFormat( context.getResources().getString(R.string.mdw_activity_detail_date_format), Locale.US);
		spotTime = new GDateFormat( context.getResources().getString(R.string.date_format_single_detail_time), Locale.US);
		kftfDateFormat14 = new GDateFormat( context.getResources().getString(R.string.date_format_mdw_default_string_date), Locale.US);
		gpxTime = new GDateFormat( context.getResources().getString(R.string.date_format_gpx));
	}
	/**
	 * Getters return the shared instances directly, so any setting changed on one is seen by all
	 * its users.
	 */
	public GDateFormat getList(){
		return list;
	}
	public GDateFormat getSingleDetailDate(){
		return singleDetailDate;
	}
	public GDateFormat getSingleDetailDateInput() {
		return singleDetailDateInput;
	}
	public GDateFormat getSingleDetailTime(){
		return singleDetailTime;
	}
	public GDateFormat getSearchDay(){
		return searchDay;
	}
	public GDateFormat getSearchDayOutput(){
		return searchDayOutput;
	}
	public GDateFormat getSearchYear(){
		return searchYear;
	}
	public GDateFormat getSearchMonth(){
		return searchMonth;
	}
	public GDateFormat getSearchMonthOutput() {
		return searchMonthOutput;
	}
	public GDateFormat getThreed(){
		return threed;
	}
	public GDateFormat getSingleDetailEdit(){
		return singleDetailEdit;
	}
	public GDateFormat getSpotDate(){
		return spotDate;
	}
	/**
	 * Backed by its own activity-detail resource rather than the single-detail date pattern.
	 */
	public GDateFormat getActivityDetailDate(){return mActivityDetailDate;}
    public GDateFormat getSpotTime(){
        return spotTime;
    }
	public GDateFormat getKftfDateFormat14(){
		return kftfDateFormat14;
	}
	/**
	 * Formats in UTC shifted by the home offset like all the others, but with the default locale.
	 */
	public GDateFormat getGpxTime() {
		return gpxTime;
	}
}
