package com.dradania.casiolib.application;

import android.text.format.DateFormat;

import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo$GtsTime;
import com.dradania.casiolib.util.CasioLibUtil;

import java.util.Calendar;

/**
 * This class is the Set time history.
 */
public class WatchInfo$ConnectionHistory {

    /**
     * Same pattern as the auto-connect history in WatchInfo.
     */
    private static final CharSequence FORMAT = "yyyy/MM/dd/HH:mm";

    private final TimeCorrectInfo$GtsTime mGtsTime;
    private final int mKinds;
    private final int mTimeZoneInMinute;
    private final int mDstOffsetInMinute;
    private final WatchInfo$TzProvider mTzProvider;

    /**
     * This constructor.
     * @param gtsTime Current time
     * @param kinds One of kinds
     * @param timeZoneInMinute time zone in minutes
     * @param dstOffsetInMinute DST offset in minutes
     * @param provider time zone provider
     */
    public WatchInfo$ConnectionHistory(TimeCorrectInfo$GtsTime gtsTime, int kinds, int timeZoneInMinute, int dstOffsetInMinute, WatchInfo$TzProvider provider) {
        mGtsTime = gtsTime;
        mKinds = kinds;
        mTimeZoneInMinute = timeZoneInMinute;
        mDstOffsetInMinute = dstOffsetInMinute;
        mTzProvider = provider;
    }

    /**
     * Dst Offset in minutes
     * @return DST offset in minutes
     */
    public int getDstOffsetInMinute() {
        return mDstOffsetInMinute;
    }

    /**
     * Time of the connection
     * @return GTS time
     */
    public TimeCorrectInfo$GtsTime getGtsTime() {
        return mGtsTime;
    }

    /**
     * Kind of the connection
     *
     * @return kinds (0: pairing, 1/5: reconnect, 2: find me, 3: auto time connection, 4: get time)
     */
    public int getKinds() {
        return mKinds;
    }

    /**
     * Current difference from UTC in minutes
     * if value not set, it is 0.
     *
     * @return Time zone (ex. +09:00 = 540.)
     */
    public int getTimeZoneInMinute() {
        return mTimeZoneInMinute;
    }

    /**
     * Kind of providing time zone from "watch app"
     * @return time zone provider
     */
    public WatchInfo$TzProvider getTzProvider() {
        return mTzProvider;
    }

    @Override
    public String toString() {
        // The date is shown in TimeCorrectInfo's default time zone, not in the time zone stored in
        // this record.
        final Calendar calendar = TimeCorrectInfo.getCommonCalendar(TimeCorrectInfo.getInstance().getDefaultTimeZone(), mGtsTime.getTime());
        final TimeCorrectInfo$GtsTime time = getGtsTime();
        final String type;
        switch (getKinds()) {
            case 0:
                type = "Pairing";
                break;
            case 1:
            // Kinds 1 and 5 both print as "Reconnect"; any kind not listed prints "-".
            case 5:
                type = "Reconnect";
                break;
            case 3:
                type = "AutoTimeConnection";
                break;
            case 2:
                type = "FindMe";
                break;
            case 4:
                type = "GetTime";
                break;
            default:
                type = "-";
                break;
        }
        final StringBuilder sb = new StringBuilder(256);
        sb.append(DateFormat.format(FORMAT, calendar).toString());
        sb.append(" ");
        sb.append(type);
        // Only NTP and GPS times carry an offset; device time prints none.
        switch (time.getTimeProvider()) {
            case NTP:
                sb.append(" NTP Offset:");
                sb.append(time.getOffset());
                break;
            case GPS:
                sb.append(" GPS Offset:");
                sb.append(time.getOffset());
                break;
            case DEVICE:
                sb.append(" No Offset (Device Time)");
                break;
        }

        // The time zone line is added only when a provider is known, giving for example "TimeZone
        // (Device) GMT" followed by the formatted zone and "DST Offset:60min".
        if (getTzProvider() != WatchInfo$TzProvider.UNKNOWN) {
            sb.append("\n");
            switch (getTzProvider()) {
                case DEVICE:
                    sb.append("TimeZone (Device)");
                    break;
                case TZ_LIB:
                    sb.append("TimeZone (Lib)");
                    break;
            }
            sb.append(" GMT");
            sb.append(CasioLibUtil.getTimeZone(getTimeZoneInMinute()));
            sb.append(" DST Offset:");
            sb.append(getDstOffsetInMinute());
            sb.append("min");
        }

        return sb.toString();
    }
}
