/*
 * Formats and parses dates in UTC shifted by the home time-zone offset from HomeSettingSource, so
 * text shows home wall-clock time whatever the device zone. format(long) adds the offset and parse
 * subtracts it, while photoFormat and format(Date, false) skip it.
 */
package com.dradania.gshockplus2.ext.common.util;

import com.dradania.gshockplus2.ext.common.data.datasource.HomeSettingSource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GDateFormat {

	DateFormat df;

	public GDateFormat( String format ){
		df = new SimpleDateFormat( format );
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public GDateFormat( String format, Locale locale ){
		df = new SimpleDateFormat( format, locale );
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public String format( long date ){
		//ホーム設定のタイムゾーン分を加算して表示する
		date += HomeSettingSource.getInstance().getTimeZoneMilliseconds();
		return df.format(date);
	}

	public String format( Date date ){
		return format(date.getTime());
	}

	/**
	 * isTzInvalid true applies the home offset; false formats the raw UTC value.
	 */
	public String format( Date date, boolean isTzInvalid){
		if(isTzInvalid)
			return format( date.getTime());
		return df.format(date);
	}

	public Date parse( String str ){

		Date date = null;

		try {
			// On ParseException, null is returned; a successful parse undoes the shift, so
			// format(parse(s)) yields s again.
			date = df.parse(str);

			//ホーム設定のタイムゾーン分を差し引く
			date = new Date( date.getTime() - HomeSettingSource.getInstance().getTimeZoneMilliseconds());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	public String photoFormat(long dataTime){
		return df.format(dataTime);
	}
}
