package com.dradania.casiolib.analytics;

import java.util.Calendar;

/**
 * One time-acquisition record. The GPS count is 0 to 2 and the radio count is 0 or 1.
 */
public class WatchGoogleAnalyticsInfo$GetTimeLogInfo {

	public Calendar mCalendar;

	/** GPS */
	public int mGpsTimePlaceCount;

	public int mRadioSignalCount;

}
