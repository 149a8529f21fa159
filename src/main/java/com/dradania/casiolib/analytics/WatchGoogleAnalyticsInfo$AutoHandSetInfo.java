package com.dradania.casiolib.analytics;

import java.util.Calendar;

/**
 * One hand-set record with an hour-level timestamp and a bit set for the hands value.
 */
public class WatchGoogleAnalyticsInfo$AutoHandSetInfo {

	public Calendar mCalendar;

	/** Bit flags of the hands that were set */
	public int mAutoHandSetHands;
}
