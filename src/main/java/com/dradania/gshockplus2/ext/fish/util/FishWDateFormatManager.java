/*
 * Builds two GDateFormat objects, created on first use and shared, using the US locale. Their date
 * and time patterns are read once from string resources through CommonApplication's context, so
 * CommonApplication must hold a context before getInstance is first called. A resource change made
 * later does not reach the cached formats.
 */
package com.dradania.gshockplus2.ext.fish.util;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util.GDateFormat;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.Locale;

public class FishWDateFormatManager {
    static FishWDateFormatManager self;

    private GDateFormat FMWDate;
    private GDateFormat FMWTime;

    public GDateFormat getFMWDate() {
        return FMWDate;
    }

    public GDateFormat getFMWTime() {
        return FMWTime;
    }

    public static synchronized FishWDateFormatManager getInstance() {
        if (self == null) {
            self = new FishWDateFormatManager();
        }
        return self;
    }

    FishWDateFormatManager() {
        Context context = CommonApplication.getInstance().getApplicationContext();
        FMWDate = new GDateFormat(context.getResources().getString(R.string.date_format_single_detail_date), Locale.US);
        FMWTime = new GDateFormat(context.getResources().getString(R.string.date_format_single_detail_time), Locale.US);
    }
}
