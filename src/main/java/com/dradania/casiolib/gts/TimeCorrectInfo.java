package com.dradania.casiolib.gts;

import android.location.Location;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.ble.client.DstWatchStateValuesCreator;
import com.dradania.casiolib.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Instance collecting information from time correcting.<br>
 * <br>
 * Provide common time methods at this.<br>
 * Support getting time from GTS, Device and Common.<br>
 * <br>
 * Need to know difference of Time and TimeZone.<br>
 * Time is UTC and epoch. It means milliseconds from 1970-01-01 00:00:00 in UTC.<br>
 * TimeZone adds local offset to the time.<br>
 */
public class TimeCorrectInfo {

    // Class members {{{
    // This class may be accessed by many threads.
    // Accessors are synchronized on the instance (TimeCorrectInfo#this).

    private static final TimeCorrectInfo INSTANCE = new TimeCorrectInfo();

    /** A clock time that stands for none given (the UTC epoch). */
    public static final Calendar CLOCK_TIME_NONE = getCommonCalendarUTC(0L);

    /**
     * This is the elapsed realtime at launch, or 0 after reset().
     */
    private long mLaunchRealtime;

    private long mNtpTime;
    /**
     * This is the elapsed realtime at which mNtpTime was obtained, and it is the base for
     * extrapolating NTP time.
     */
    private long mNtpReference;
    private long mNtpOffset;
    private long mNtpOffsetRealtime;

    private long mGpsTime;
    private long mGpsOffset;
    private long mGpsOffsetRealtime;
    private Location mLastLocation;

    /**
     * This is a copy of the NTP or GPS time that was last applied. It is compared by value with
     * mNtpTime and mGpsTime to choose the source.
     */
    private long mOSTime;
    private long mOSTimeOffset;
    private long mOSTimeOffsetRealtime;
    /**
     * This is the offset realtime from before the last successful update, and it is kept only for
     * the dump.
     */
    private long mOSTimeOffsetRealtimePrevious;

    /**
     * Together with mOSTimeOffsetRealtime, this decides when currentTime() gives up on the stored
     * offsets.
     */
    private boolean mOSTimeOffsetFailed;

    @Nullable
    private CityInfo mCityInfo;

    private long mCityInfoRealtime;
    /**
     * This stays true until a city is set from TzLib.
     */
    private boolean mCityInfoByOsTimezone = true;

    private String mSimOperator;

    private boolean mTzDSTUpdateFailed;

    private boolean mTimeZoneManually;

    /**
     * This is read once when the singleton is created and again on every reset().
     */
    private TimeZone mOSTimeZone = TimeZone.getDefault();
    private long mOSTimeZoneRealtime;
    private boolean mTimeZoneChangedWhileConnected;

    // City info saved while connected.
    private CityInfo mCityInfoWhileConnected;

    private final List mLogList = new ArrayList();

    private final List mFlowLogList = new ArrayList();

    private final List mUploadLogList = new ArrayList();

    // }}}

    private TimeCorrectInfo() {
    }

    /**
     * Only the offset, the DST rule and the DST difference are compared. Two different cities with
     * the same three values count as equal, so changing only the city does not report a change.
     */
    public static boolean isCityInfoEquals(@NonNull CityInfo cityInfo1, @NonNull CityInfo cityInfo2) {
        // timezone
        if (cityInfo1.getTimeZone(null) != cityInfo2.getTimeZone(null)) {
            return false;
        }
        // dst rule
        if (cityInfo1.getDstRule(null) != cityInfo2.getDstRule(null)) {
            return false;
        }
        // dst diff
        if (cityInfo1.getDstDiff(null) != cityInfo2.getDstDiff(null)) {
            return false;
        }
        return true;
    }

    @NonNull
    public static TimeCorrectInfo getInstance() {
        return INSTANCE;
    }

    @NonNull
    @UseGtsTime
    private synchronized TimeCorrectInfo.GtsTimeZone getGtsTimeZone() {
        TimeZone timeZoneRet;

        // The city saved while connected takes precedence even when the TzDST update failed or
        // mCityInfo is null. The provider only reflects where mCityInfo last came from.
        if (null != mCityInfoWhileConnected) {
            String timeZoneId = mCityInfoWhileConnected.getTimeZoneId();
            timeZoneRet = TimeZone.getTimeZone(timeZoneId);
            if (mCityInfoByOsTimezone) {
                // city info from OS
                return new GtsTimeZone(GtsTimeZone.TimeZoneProvider.DEVICE, timeZoneRet);
            } else {
                // city info from TzLib
                return new GtsTimeZone(GtsTimeZone.TimeZoneProvider.TZLIB, timeZoneRet);
            }
        } else if (mTzDSTUpdateFailed || null == mCityInfo) {
            // TzDST update failed or no city info
            timeZoneRet = TimeZone.getDefault();
            return new GtsTimeZone(GtsTimeZone.TimeZoneProvider.DEVICE, timeZoneRet);
        } else {
            String timeZoneId = mCityInfo.getTimeZoneId();
            timeZoneRet = TimeZone.getTimeZone(timeZoneId);
            if (mCityInfoByOsTimezone) {
                // city info from OS
                return new GtsTimeZone(GtsTimeZone.TimeZoneProvider.DEVICE, timeZoneRet);
            } else {
                // city info from TzLib
                return new GtsTimeZone(GtsTimeZone.TimeZoneProvider.TZLIB, timeZoneRet);
            }
        }
    }

    @NonNull
    @UseGtsTime
    private synchronized TimeCorrectInfo.GtsTime currentTime(final long elapsedRealtime) {
        // Sources are tried in a fixed order. The device clock wins when the last offset attempt
        // failed and more than OffsetTimer_LIMIT ms of elapsed realtime have passed since the last
        // successful offset. While still inside that limit, a failed attempt falls through and
        // keeps using the last NTP or GPS values. After reset() the offset realtime is 0, so the
        // limit is measured from boot.
        if (mOSTimeOffsetFailed && elapsedRealtime - mOSTimeOffsetRealtime > TimeCorrectInfoUpdater.OffsetTimer_LIMIT) {
            return new GtsTime(GtsTime.TimeProvider.DEVICE, System.currentTimeMillis(), 0L);
        } else if (0 != mNtpTime && mOSTime == mNtpTime) {
            // NTP
            return new GtsTime(GtsTime.TimeProvider.NTP, mNtpTime + elapsedRealtime - mNtpReference, mNtpOffset);
        } else if (0 != mGpsTime && mOSTime == mGpsTime) {
            // GPS
            return new GtsTime(GtsTime.TimeProvider.GPS, mGpsTime + elapsedRealtime - mGpsOffsetRealtime, mGpsOffset);
        } else {
            return new GtsTime(GtsTime.TimeProvider.DEVICE, System.currentTimeMillis(), 0L);
        }
    }

    // Making time method {{{

    /**
     * Format milliseconds as a signed duration string.<br>
     *
     * @param value milliseconds
     * @return string value
     */
    @NonNull
    private String convertMillisString(final long value) {
        // Values under one second print as bare milliseconds with no unit. For example, -250 gives
        // "-250", and 90,061,001 gives "+1 days and 01:01:01.001".
        long absValue = Math.abs(value);
        StringBuilder builder = new StringBuilder(32).append(value < 0 ? "-" : "+");
        if (absValue < TimeUnit.SECONDS.toMillis(1)) {
            builder.append(String.valueOf(absValue));
        } else {
            long day = TimeUnit.MILLISECONDS.toDays(absValue);
            // The hour, minute and second parts are taken modulo so that the larger units are not
            // counted twice.
            long hour = TimeUnit.MILLISECONDS.toHours(absValue) % 24;
            long minute = TimeUnit.MILLISECONDS.toMinutes(absValue) % 60;
            long second = TimeUnit.MILLISECONDS.toSeconds(absValue) % 60;
            long ms = absValue % 1000;
            if (day > 0) {
                builder.append(String.format("%d days and %02d:%02d:%02d.%03d", day, hour, minute, second, ms));
            } else {
                builder.append(String.format("%d:%02d:%02d.%03d", hour, minute, second, ms));
            }
        }
        return builder.toString();
    }

    /**
     * Get TimeZone of OS.
     */
    @UseDeviceTime
    public static TimeZone getDeviceTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * Get TimeZone by ID.
     */
    @UseCommonTime
    public static TimeZone getCommonTimeZone(String id) {
        return TimeZone.getTimeZone(id);
    }

    /**
     * Get UTC TimeZone.
     */
    @UseCommonTime
    public static TimeZone getCommonTimeZoneUTC() {
        return TimeZone.getTimeZone("UTC");
    }

    /**
     * Get GMT TimeZone with the given offset.
     */
    @UseCommonTime
    public static TimeZone getCommonTimeZoneGMT(@NonNull String offset) {
        // The offset is appended directly after "GMT", for example "+09:00". An ID that TimeZone
        // cannot parse yields the GMT zone.
        return TimeZone.getTimeZone("GMT" + offset);
    }

    /**
     * Get Calendar by OS time and TimeZone.
     */
    @UseDeviceTime
    public static Calendar getDeviceCalendar() {
        return Calendar.getInstance();
    }

    @UseDeviceTime
    public static Calendar getDeviceCalendar(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    /**
     * Get Calendar by OS time and default TimeZone.
     */
    @UseCommonTime
    public static Calendar getCommonCalendar() {
        // This gives the same result as getDeviceCalendar(); the two differ only in annotation.
        return Calendar.getInstance();
    }

    @UseCommonTime
    public static Calendar getCommonCalendar(TimeZone timezone) {
        return Calendar.getInstance(timezone);
    }

    @UseCommonTime
    public static Calendar getCommonCalendar(@NonNull TimeZone timezone, long timeMillis) {
        Calendar calendar = Calendar.getInstance(timezone);
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    /**
     * Get UTC Calendar by OS time and UTC TimeZone.
     */
    @UseCommonTime
    public static Calendar getCommonCalendarUTC() {
        return Calendar.getInstance(TimeCorrectInfo.getCommonTimeZoneUTC());
    }

    @UseCommonTime
    public static Calendar getCommonCalendarUTC(long timeMillis) {
        Calendar calendar = getCommonCalendarUTC();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    @UseCommonTime
    public static Date getCommonDate(long timeMillis) {
        return new Date(timeMillis);
    }

    @UseDeviceTime
    public static long getDeviceCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Get GTS time for the given elapsed realtime.<br>
     *
     * @param elapsedRealtime Elapsed time from the system startup.
     * @return UTC unix time
     */
    @UseGtsTime
    private synchronized long currentTimeMillis(final long elapsedRealtime) {
        return currentTime(elapsedRealtime).getTime();
    }

    /**
     * @return Currently used CityInfo.
     */
    @NonNull
    @UseGtsTime
    public synchronized GtsCityInfo getGtsCityInfo() {

        Log.d(Log.Tag.GTS, "getGtsCityInfo()");

        // log for mTzDSTUpdateFailed
        Log.d(Log.Tag.GTS, "mTzDSTUpdateFailed=" + mTzDSTUpdateFailed);

        // log for mCityInfo
        Log.d(Log.Tag.GTS, "mCityInfo=" + mCityInfo);

        // log for mCityInfoByOsTimezone
        Log.d(Log.Tag.GTS, "mCityInfoByOsTimezone=" + mCityInfoByOsTimezone);

        // Same precedence as getGtsTimeZone(): the connected city first, then the device zone on
        // failure or absence, then mCityInfo.
        if (null != mCityInfoWhileConnected) {
            if (mCityInfoByOsTimezone) {
                // city info from OS
                return new GtsCityInfo(GtsCityInfo.CityInfoProvider.APP_OS, mCityInfoWhileConnected);
            } else {
                // city info from TzLib
                return new GtsCityInfo(GtsCityInfo.CityInfoProvider.APP_TZ_LIB, mCityInfoWhileConnected);
            }
        } else if (mTzDSTUpdateFailed || null == mCityInfo) {
            // TzDST update failed or no city info
            CityInfo cityInfo = DstWatchStateValuesCreator.getHTCityInfo(TimeZone.getDefault());
            return new GtsCityInfo(GtsCityInfo.CityInfoProvider.DEVICE, cityInfo);
        } else {
            if (mCityInfoByOsTimezone) {
                // city info from OS
                return new GtsCityInfo(GtsCityInfo.CityInfoProvider.APP_OS, mCityInfo);
            } else {
                // city info from TzLib
                return new GtsCityInfo(GtsCityInfo.CityInfoProvider.APP_TZ_LIB, mCityInfo);
            }
        }
    }

    // }}}

    /**
     * Add current time and current timezone log to {@link #mFlowLogList}.<br>
     *
     * @param description Description of log.
     */
    public synchronized void addFlowLog(@NonNull String description) {
        // The entry format is a time-source marker, the time formatted in the GTS zone, then a
        // zone-source marker and the description. An unknown provider adds no marker.
        final GtsTime currentTime = currentTime();
        final TimeCorrectInfo.GtsTimeZone gtsTimeZone = getGtsTimeZone();
        final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd HH:mm:ssZ", Locale.ENGLISH);
        dateTimeFormat.setTimeZone(gtsTimeZone.getTimeZone());
        StringBuilder builder = new StringBuilder(256);

        // - Log time value {{{
        switch (currentTime.getTimeProvider()) {
            case DEVICE:
                builder.append("[D]");
                break;
            case NTP:
                builder.append("[N]");
                break;
            case GPS:
                builder.append("[G]");
                break;
            default:
                break;
        }
        builder.append(dateTimeFormat.format(currentTime.getTime()));
        // - }}}

        // - Log time zone {{{
        switch (gtsTimeZone.getTimeZoneProvider()) {
            case DEVICE:
                builder.append("[D]");
                break;
            case TZLIB:
                builder.append("[L]");
                break;
            default:
                break;
        }
        // - }}}

        builder.append(" ").append(description);
        final String formattedDescription = builder.toString();
        mFlowLogList.add(formattedDescription);
        // The list is capped at 100 entries by dropping the oldest, so after this method returns
        // it never holds more than 100.
        if (100 < mFlowLogList.size()) {
            mFlowLogList.remove(0);
        }

        Log.d(Log.Tag.GTS, formattedDescription);
    }

    /**
     * Add log to {@link #mLogList}.
     *
     * @param description Description of log.
     */
    public synchronized void addLog(@NonNull String description) {
        mLogList.add(description);
        // The list is capped at 100 entries by dropping the oldest.
        if (100 < mLogList.size()) {
            mLogList.remove(0);
        }
    }

    /**
     * Add upload log to list {@link #mUploadLogList}.
     *
     * @param description Description of log.
     */
    public synchronized void addUploadLogList(@NonNull String description) {
        mUploadLogList.add(description);
        // The upload list is capped at 50 entries by dropping the oldest.
        if (50 < mUploadLogList.size()) {
            mUploadLogList.remove(0);
        }
    }

    /**
     * Clear GPS time, offset and offset realtime.<br>
     */
    public synchronized void clearGpsTimeAndOffset() {
        // All three values are zeroed, so hasGpsTime() turns false and currentTime() skips GPS. If
        // mOSTime still holds the old GPS time, neither source matches and the device clock is
        // used.
        setGpsTimeAndOffset(0L, 0L, 0L);
    }

    /**
     * Wrapper of {@link #currentTimeMillis()}.<br>
     *
     * @return The Calendar value that is set currentTimeMillis().
     */
    @UseGtsTime
    public synchronized Calendar currentCalendar() {
        // The calendar uses the default zone and locale, but it holds the GTS-corrected time, not
        // the device time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis());
        return calendar;
    }

    /**
     * Wrapper of {@link #currentTimeMillis()}.<br>
     *
     * @return The Calendar in UTC value that is set currentTimeMillis().
     */
    @UseGtsTime
    public synchronized Calendar currentCalendarUTC() {
        // This is the GTS-corrected time expressed in UTC.
        Calendar calendar = getCommonCalendarUTC();
        calendar.setTimeInMillis(currentTimeMillis());
        return calendar;
    }

    /**
     * Wrapper of {@link #currentTimeMillis()}.<br>
     *
     * @return The Date value that is set currentTimeMillis().
     */
    @UseGtsTime
    public synchronized Date currentDate() {
        return new Date(currentTimeMillis());
    }

    /**
     * Get current GTS time.<br>
     * <br>
     * Call {@link #currentTime(long)} with {@link SystemClock#elapsedRealtime()}.
     *
     * @return GTS time.
     */
    public synchronized GtsTime currentTime() {
        // Elapsed realtime is read inside the lock, so the clock sample and the fields it is
        // combined with come from one consistent state.
        return currentTime(SystemClock.elapsedRealtime());
    }

    /**
     * Wrapper of currentTime(elapsedRealtime).getTime().<br>
     *
     * @return unix time
     */
    @UseGtsTime
    public synchronized long currentTimeMillis() {
        return currentTimeMillis(SystemClock.elapsedRealtime());
    }

    /**
     * Getter {@link #mCityInfo}.<br>
     *
     * @return City information.
     */
    @Nullable
    public synchronized CityInfo getCityInfo() {
        return mCityInfo;
    }

    /**
     * Getter {@link #mCityInfoRealtime}.<br>
     *
     * @return elapsed realtime when city info was set.
     * @see SystemClock#elapsedRealtime()
     */
    public synchronized long getCityInfoRealtime() {
        return mCityInfoRealtime;
    }

    public synchronized CityInfo getCityInfoWhileConnected() {
        return mCityInfoWhileConnected;
    }

    /**
     * Getter {@link #mCityInfo} for {@link java.util.TimeZone}.<br>
     *
     * @return New instance of {@link TimeZone} by {@link #mCityInfo}.
     */
    @UseGtsTime
    public synchronized TimeZone getDefaultTimeZone() {
        String tzName = null;
        // Unlike getGtsTimeZone(), this ignores mTzDSTUpdateFailed and the connected city. It
        // falls back to the device zone only when there is no city or it has no zone ID.
        if (null != mCityInfo) {
            tzName = mCityInfo.getTimeZoneId();
            if (null != tzName) {
                return TimeZone.getTimeZone(tzName);
            }
        }
        return TimeZone.getDefault();
    }

    /**
     * Generate a character string.<br>
     * <br>
     * Characters are for dumping information of this class.<br>
     * Add indent and new line.<br>
     *
     * @return String value that shows contents about {@link TimeCorrectInfo}.<br>
     */
    @NonNull
    public synchronized String getDumpText() {
        final SimpleDateFormat deviceDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSZ", Locale.ENGLISH);
        deviceDateFormat.setTimeZone(getDeviceTimeZone());
        final SimpleDateFormat commonDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSZ", Locale.ENGLISH);
        commonDateFormat.setTimeZone(TimeCorrectInfo.getCommonTimeZoneUTC());

        // - Store values before generate string {{{
        final long deviceTime = getDeviceCurrentTimeMillis();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();

        final GtsTime correctedTime = currentTime(elapsedRealtime);
        final GtsCityInfo gtsCityInfo = getGtsCityInfo();
        final SimpleDateFormat correctedDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSZ", Locale.ENGLISH);
        // "App" formats the GTS time in the zone of the city chosen by getGtsCityInfo(). "Dev"
        // formats it in the OS default zone.
        correctedDateFormat.setTimeZone(getCommonTimeZone(gtsCityInfo.getCityInfo().getTimeZoneId()));

        final long launchRealtime = getLaunchRealtime();
        final long ntpTime = getNtpTime();
        final long ntpReference = getNtpReference();
        final long ntpOffset = getNtpOffset();
        final long ntpOffsetRealtime = getNtpOffsetRealtime();
        final long gpsTime = getGpsTime();
        final long gpsOffset = getGpsOffset();
        final long gpsOffsetRealtime = getGpsOffsetRealtime();
        final Location lastLocation = getLastLocation();
        final long osTime = getOSTime();
        final long osTimeOffset = getOSTimeOffset();
        final long osTimeOffsetRealtime = getOSTimeOffsetRealtime();
        final long osTimeOffsetRealtimePrevious = getOSTimeOffsetRealtimePrevious();
        final boolean osTimeOffsetFailed = isOSTimeOffsetFailed();
        final CityInfo cityInfo = getCityInfo();
        final long cityInfoRealtime = getCityInfoRealtime();
        final boolean cityInfoByOsTimezone = isCityInfoByOsTimezone();
        final String simOperator = getSimOperator();
        // - }}}

        StringBuilder builder = new StringBuilder(256);

        // - Time of Global Time Sync {{{
        builder.append("Time of Global Time Sync:\n");
        builder.append("Time Provider=").append(correctedTime.getTimeProvider()).append("\n");
        builder.append("TzDST Provider=").append(gtsCityInfo.getCityInfoProvider()).append("\n");
        builder.append("UTC=").append(commonDateFormat.format(getCommonDate(correctedTime.getTime()))).append("\n");
        builder.append("Dev=").append(deviceDateFormat.format(getCommonDate(correctedTime.getTime()))).append("\n");
        builder.append("App=").append(correctedDateFormat.format(getCommonDate(correctedTime.getTime()))).append("\n");
        // - }}}

        builder.append("\n");

        // - Time of Device {{{
        builder.append("Time of Device:\n");
        //   OS time-methods {{{
        builder.append("UTC=").append(commonDateFormat.format(getCommonDate(deviceTime))).append("\n");
        builder.append("Dev=").append(deviceDateFormat.format(getCommonDate(deviceTime))).append("\n");
        //   }}}
        // - }}}

        builder.append("\n");

        // - TimeCorrectInfo {{{
        builder.append("TimeCorrectInfo:\n");

        //   Launch time {{{
        builder.append("LaunchRealtime=")
                .append(convertMillisString(launchRealtime - elapsedRealtime)).append(" (").append(launchRealtime).append(")\n");
        //   }}}

        builder.append("\n");

        //   NTP {{{
        builder.append("NtpTime=")
                .append(commonDateFormat.format(getCommonDate(ntpTime))).append(" (").append(ntpTime).append(")\n");
        builder.append("NtpReference=")
                .append(convertMillisString(ntpReference - elapsedRealtime)).append(" (").append(ntpReference).append(")\n");
        builder.append("NtpOffset=")
                .append(convertMillisString(ntpOffset)).append(" (").append(ntpOffset).append(")\n");
        builder.append("NtpOffsetRealtime=")
                .append(convertMillisString(ntpOffsetRealtime - elapsedRealtime)).append(" (").append(ntpOffsetRealtime).append(")\n");
        //   }}}

        builder.append("\n");

        //   Corrected Time by NtpOffset {{{
        builder.append("Corrected Time by NtpOffset=\n");
        // This is the device clock plus the stored offset. It is independent of the source
        // currentTime() actually picks.
        long nowNtpOffset = deviceTime + ntpOffset;
        builder.append(commonDateFormat.format(getCommonDate(nowNtpOffset))).append(" (").append(nowNtpOffset).append(")\n");
        //   }}}

        builder.append("---\n");

        //   GPS {{{
        builder.append("GpsTime=")
                .append(commonDateFormat.format(getCommonDate(gpsTime))).append(" (").append(gpsTime).append(")\n");
        builder.append("GpsOffset=")
                .append(convertMillisString(gpsOffset)).append(" (").append(gpsOffset).append(")\n");
        builder.append("GpsOffsetRealtime=")
                .append(convertMillisString(gpsOffsetRealtime - elapsedRealtime)).append(" (").append(gpsOffsetRealtime).append(")\n");
        //   }}}

        builder.append("\n");

        //   Corrected Time by GpsOffset {{{
        builder.append("Corrected Time by GpsOffset=\n");
        long nowGpsOffset = deviceTime + gpsOffset;
        builder.append(commonDateFormat.format(getCommonDate(nowGpsOffset))).append(" (").append(nowGpsOffset).append(")\n");
        //   }}}

        builder.append("---\n");

        //   Last location {{{
        if (null == lastLocation) {
            builder.append("LastLocation=").append("(NA)\n");
        } else {
            builder.append("LastLocation=\n");
            builder.append("    Provider=").append(lastLocation.getProvider());
            if (lastLocation.isFromMockProvider()) {
                builder.append("(Mock)");
            }
            builder.append("\n");
            builder.append("    Latitude=").append(lastLocation.getLatitude()).append("\n");
            builder.append("    Longitude=").append(lastLocation.getLongitude()).append("\n");
            builder.append("    Accuracy=");
            if (lastLocation.hasAccuracy()) {
                builder.append(lastLocation.getAccuracy());
            } else {
                builder.append("(NA)");
            }
            builder.append("\n");
            builder.append("    Time=").
                    append(commonDateFormat.format(getCommonDate(lastLocation.getTime()))).append("\n");
            // ERT is the location fix's realtime minus now, converted from nanoseconds to
            // milliseconds, so an older fix shows as negative.
            long locationRealtimeNanos = lastLocation.getElapsedRealtimeNanos();
            long nanosStop = locationRealtimeNanos;
            long nanosStart = elapsedRealtimeNanos;
            builder.append("    ERT=")
                    .append(convertMillisString(TimeUnit.NANOSECONDS.toMillis(nanosStop - nanosStart)))
                    .append(" (").append(locationRealtimeNanos).append("ns)\n");
        }
        //   }}}

        builder.append("---\n");

        //   OS time {{{
        builder.append("OSTime=")
                .append(commonDateFormat.format(getCommonDate(osTime))).append(" (").append(osTime).append(")\n");
        builder.append("OSTimeOffset=")
                .append(convertMillisString(osTimeOffset)).append(" (").append(osTimeOffset).append(")\n");
        builder.append("OSTimeOffsetRealtime=")
                .append(convertMillisString(osTimeOffsetRealtime - elapsedRealtime)).append(" (").append(osTimeOffsetRealtime).append(")\n");
        builder.append("OSTimeOffsetRealtimePrevious=")
                .append(convertMillisString(osTimeOffsetRealtimePrevious - elapsedRealtime)).append(" (").append(osTimeOffsetRealtimePrevious).append(")\n");
        builder.append("OSTimeOffsetFailed=").append(osTimeOffsetFailed).append("\n");
        //   }}}

        builder.append("---\n");

        //   TimeZone {{{
        builder.append("TimeZoneManually=").append(mTimeZoneManually).append("\n");

        if (null == mOSTimeZone) {
            builder.append("OSTimeZone=null\n");
        } else {
            builder.append("OSTimeZone=").append(mOSTimeZone.getID()).append("\n");
        }

        builder.append("TzDSTUpdateFailed=").append(mTzDSTUpdateFailed).append("\n");
        //   }}}

        builder.append("---\n");

        //   City {{{
        if (null == cityInfo) {
            builder.append("CityInfo=null\n");
        } else {
            builder.append("CityInfo=").append("\n");
            if (cityInfoByOsTimezone) {
                builder.append("    By OS Timezone\n");
            } else {
                builder.append("    By TzLib\n");
            }
            builder.append("    CityNo=").append(String.format("0x%04x", cityInfo.getCityNo())).append("\n");
            builder.append("    DisplayCity=").append(cityInfo.getDisplayCityForApp()).append("\n");
            builder.append("    CityType=").append(cityInfo.getCityType()).append("\n");
            builder.append("    TimeZoneId=").append(cityInfo.getTimeZoneId()).append("\n");
            builder.append("    TimeZone=").append(cityInfo.getTimeZone(null)).append("min\n");
            builder.append("    DstRule=").append(cityInfo.getDstRule(null)).append("\n");
            builder.append("    DstDiff=").append(cityInfo.getDstDiff(null)).append("min\n");
        }
        builder.append("CityInfoRealtime=").append(convertMillisString(cityInfoRealtime - elapsedRealtime)).
                append(" (").append(cityInfoRealtime).append(")\n");
        //   }}}

        builder.append("SimOperator=").append(simOperator).append("\n");

        builder.append("TimeZoneChangedWhileConnected=").append(mTimeZoneChangedWhileConnected).append("\n");

        //   City {{{
        if (null == mCityInfoWhileConnected) {
            builder.append("CityInfoWhileConected=").append(mCityInfoWhileConnected).append("\n");
        } else {
            builder.append("CityInfoWhileConected=").append("\n");
            builder.append("    CityNo=").append(String.format("0x%04x", mCityInfoWhileConnected.getCityNo())).append("\n");
            builder.append("    DisplayCity=").append(mCityInfoWhileConnected.getDisplayCityForApp()).append("\n");
            builder.append("    TimeZoneId=").append(mCityInfoWhileConnected.getTimeZoneId()).append("\n");
            builder.append("    TimeZone=").append(mCityInfoWhileConnected.getTimeZone(null)).append("min\n");
        }
        //   }}}

        builder.append("\n--- Logs ---\n");
        // The iteration runs under this instance's lock, which addFlowLog also holds, so the list
        // cannot change mid-loop.
        for (String str : (List<String>) getFlowLogList()) {
            builder.append(str).append("\n");
        }

        // - Making dump text will end.  }}}

        return builder.toString();
    }

    /**
     * Getter {@link #mFlowLogList}.<br>
     */
    @NonNull
    public synchronized List getFlowLogList() {
        // The internal list itself is returned. Iterate it while synchronized on this instance,
        // because the add methods modify it under that lock.
        return mFlowLogList;
    }

    public synchronized long getGpsOffset() {
        return mGpsOffset;
    }

    public synchronized long getGpsOffsetRealtime() {
        return mGpsOffsetRealtime;
    }

    /**
     * Getter {@link #mGpsTime}.<br>
     *
     * @return GPS time.
     */
    public synchronized long getGpsTime() {
        return mGpsTime;
    }

    /**
     * Getter {@link #mLastLocation}.<br>
     *
     * @return Last location.<br>
     */
    @Nullable
    public synchronized Location getLastLocation() {
        return mLastLocation;
    }

    /**
     * Getter {@link #mLaunchRealtime}.<br>
     *
     * @return elapsed realtime at launching.
     * @see SystemClock#elapsedRealtime()
     */
    public synchronized long getLaunchRealtime() {
        return mLaunchRealtime;
    }

    /**
     * Getter {@link #mLogList}.<br>
     */
    @NonNull
    public synchronized List getLogList() {
        // The internal list itself is returned. Iterate it while synchronized on this instance.
        return mLogList;
    }

    public synchronized long getNtpOffset() {
        return mNtpOffset;
    }

    public synchronized long getNtpOffsetRealtime() {
        return mNtpOffsetRealtime;
    }

    public synchronized long getNtpReference() {
        return mNtpReference;
    }

    /**
     * Getter {@link #mNtpTime}.<br>
     *
     * @return Time from the NTP server.
     */
    public synchronized long getNtpTime() {
        return mNtpTime;
    }

    public synchronized long getOSTime() {
        return mOSTime;
    }

    public synchronized long getOSTimeOffset() {
        return mOSTimeOffset;
    }

    public synchronized long getOSTimeOffsetRealtime() {
        return mOSTimeOffsetRealtime;
    }

    public synchronized long getOSTimeOffsetRealtimePrevious() {
        return mOSTimeOffsetRealtimePrevious;
    }

    @NonNull
    public synchronized TimeZone getOSTimeZone() {
        return mOSTimeZone;
    }

    public synchronized long getOSTimeZoneRealtime() {
        return mOSTimeZoneRealtime;
    }

    /**
     * Getter {@link #mSimOperator}.<br>
     *
     * @return SIM operator.
     */
    public synchronized String getSimOperator() {
        return mSimOperator;
    }

    /**
     * Same as {@link #getCityInfoRealtime()}.<br>
     *
     * @return elapsed realtime when city info was set.
     * @see SystemClock#elapsedRealtime()
     */
    public synchronized long getTzDSTUpdateRealtime() {
        // This is the same field as getCityInfoRealtime(), since both setters record it when a
        // city is set.
        return getCityInfoRealtime();
    }

    /**
     * Get list {@link #mUploadLogList}
     *
     * @return List of upload logs.
     */
    @NonNull
    public synchronized List getUploadLogList() {
        // The internal list itself is returned. Iterate it while synchronized on this instance.
        return mUploadLogList;
    }

    /**
     * Getter {@link #mGpsTime}.<br>
     *
     * @return GPS time has or not.
     */
    public synchronized boolean hasGpsTime() {
        // Zero is the "not set" value for every stored time.
        return mGpsTime != 0;
    }

    /**
     * Getter {@link #mCityInfoByOsTimezone}.<br>
     * <br>
     * CityInfo is get by OS / TzLib.
     *
     * @return If true, CityInfo is obtained from OS, else CityInfo is obtained from TzLib
     */
    public synchronized boolean isCityInfoByOsTimezone() {
        return mCityInfoByOsTimezone;
    }

    /**
     * Check elapsed time from launching is past limitation.<br>
     *
     * @param limit boundary value of milliseconds.
     * @return Is elapsed time from launching is past limitation.
     */
    public synchronized boolean isLaunchRealtimePast(long limit) {
        // After reset() the launch realtime is 0, so this measures from boot until
        // setLaunchRealtimeNow() is called.
        return SystemClock.elapsedRealtime() - mLaunchRealtime > limit;
    }

    /**
     * Request {@link TimeCorrectInfo#mOSTimeOffsetFailed}.<br>
     *
     * @return True if getting OS time offset failed.<br>
     */
    public synchronized boolean isOSTimeOffsetFailed() {
        return mOSTimeOffsetFailed;
    }

    /**
     * Getter {@link #mTimeZoneChangedWhileConnected}.<br>
     *
     * @return True if time zone has changed while connected.
     */
    public synchronized boolean isTimeZoneChangedWhileConnected() {
        return mTimeZoneChangedWhileConnected;
    }

    /**
     * Request {@link TimeCorrectInfo#mTimeZoneManually}.<br>
     *
     * @return If true, time zone is changed manually.
     */
    public synchronized boolean isTimeZoneManually() {
        return mTimeZoneManually;
    }

    /**
     * Request {@link TimeCorrectInfo#mTzDSTUpdateFailed}.<br>
     *
     * @return True if TzDST update failed.<br>
     */
    public synchronized boolean isTzDSTUpdateFailed() {
        return mTzDSTUpdateFailed;
    }

    /**
     * Reset members.<br>
     *
     * @param timeZoneManually value for {@link #mTimeZoneManually}.
     */
    public synchronized void reset(boolean timeZoneManually) {
        mLogList.clear();
        mFlowLogList.clear();
        mUploadLogList.clear();

        mLaunchRealtime = 0L;
        mNtpTime = 0L;
        mNtpReference = 0L;
        mNtpOffset = 0L;
        mNtpOffsetRealtime = 0L;
        mGpsTime = 0L;
        mGpsOffset = 0L;
        mGpsOffsetRealtime = 0L;
        mLastLocation = null;
        mOSTime = 0L;
        mOSTimeOffset = 0L;
        mOSTimeOffsetRealtime = 0L;
        mOSTimeOffsetRealtimePrevious = 0L;
        // Both failure flags start true, so after a reset the zone and city fall back to the
        // device. The time source also falls back to the device once the offset limit has passed.
        mOSTimeOffsetFailed = true;

        mCityInfo = null;
        mCityInfoRealtime = 0L;
        // true matches the field's initial value, so a reset leaves the provider reported as OS.
        mCityInfoByOsTimezone = true;
        mSimOperator = null;
        mTzDSTUpdateFailed = true;
        mTimeZoneManually = timeZoneManually;
        // The zone is re-read here, so a reset picks up any OS zone change made since
        // construction.
        mOSTimeZone = TimeZone.getDefault();
        mOSTimeZoneRealtime = 0;
        mTimeZoneChangedWhileConnected = false;
        mCityInfoWhileConnected = null;
    }

    /**
     * Set city info from OS time zone to {@link #mCityInfo}.<br>
     *
     * @return True if the previous city info differs.
     */
    public synchronized boolean setCityInfoByOsTimezone(@NonNull CityInfo cityInfo) {
        // Changed if previous city info exists and differs.
        boolean ret = false;
        // This returns true only when a previous city exists and differs. The first city ever set
        // returns false.
        if (mCityInfo != null && !isCityInfoEquals(mCityInfo, cityInfo)) {
            ret = true;
        }

        // Setting a city does not clear mTzDSTUpdateFailed. While that flag is true,
        // getGtsTimeZone() and getGtsCityInfo() still ignore mCityInfo.
        mCityInfo = cityInfo;
        mCityInfoRealtime = SystemClock.elapsedRealtime();
        mCityInfoByOsTimezone = true;

        return ret;
    }

    /**
     * Set city info from OS time zone to {@link #mCityInfo} at initializing.<br>
     */
    public synchronized void setCityInfoByOsTimezoneAtInitialize(@NonNull CityInfo cityInfo) {
        // Unlike setCityInfoByOsTimezone(), no comparison is made and nothing is returned.
        mCityInfo = cityInfo;
        mCityInfoRealtime = SystemClock.elapsedRealtime();
        mCityInfoByOsTimezone = true;
    }

    /**
     * Set city info from TzLib to {@link #mCityInfo}.<br>
     *
     * @return True if the previous city info differs.
     */
    public synchronized boolean setCityInfoByTzLib(@NonNull CityInfo cityInfo) {
        // Changed if previous city info exists and differs.
        boolean ret = false;
        // This returns true only when a previous city exists and differs. The first city ever set
        // returns false.
        if (mCityInfo != null && !isCityInfoEquals(mCityInfo, cityInfo)) {
            ret = true;
        }

        mCityInfo = cityInfo;
        mCityInfoRealtime = SystemClock.elapsedRealtime();
        mCityInfoByOsTimezone = false;

        return ret;
    }

    /**
     * Setter {@link #mCityInfoWhileConnected}.<br>
     *
     * @param cityInfo parameter.
     */
    public synchronized void setCityInfoWhileConnected(CityInfo cityInfo) {
        mCityInfoWhileConnected = cityInfo;
    }

    /**
     * Set input value to GPS member.<br>
     *
     * @param gpsTime           Result of from the GPS location.
     * @param gpsOffset         GPS offset.
     * @param gpsOffsetRealtime RealTime of GPS offset.
     */
    public synchronized void setGpsTimeAndOffset(long gpsTime, long gpsOffset, long gpsOffsetRealtime) {
        mGpsTime = gpsTime;
        mGpsOffset = gpsOffset;
        mGpsOffsetRealtime = gpsOffsetRealtime;
    }

    /**
     * Setter {@link #mLastLocation}.<br>
     *
     * @param location Location information.
     */
    public synchronized void setLastLocation(Location location) {
        mLastLocation = location;
    }

    /**
     * Setter {@link #mLaunchRealtime}.<br>
     * <br>
     * Saves the current elapsed realtime as launching time.
     *
     * @see SystemClock#elapsedRealtime()
     */
    public synchronized void setLaunchRealtimeNow() {
        mLaunchRealtime = SystemClock.elapsedRealtime();
    }

    /**
     * Set input value to NTP member.<br>
     *
     * @param ntpTime      Result from the NTP server.
     * @param ntpReference elapsedRealtime() When that time has been obtained, in millisecond.
     */
    public synchronized void setNtpTimeAndReference(long ntpTime, long ntpReference) {
        mNtpTime = ntpTime;
        mNtpReference = ntpReference;
    }

    /**
     * Copy member to OS time from GPS time.<br>
     *
     * @param realtime Elapsed real time of GPS.
     */
    public synchronized void setOSTimeOffsetByGps(long realtime) {
        // This copies whatever GPS values are stored now, so setGpsTimeAndOffset must be called
        // first. Making mOSTime equal mGpsTime is what makes currentTime() pick the GPS branch.
        mOSTime = mGpsTime;
        mOSTimeOffset = mGpsOffset;
        // This must run before mOSTimeOffsetRealtime is overwritten, or the previous value is
        // lost.
        mOSTimeOffsetRealtimePrevious = mOSTimeOffsetRealtime;
        mOSTimeOffsetRealtime = realtime;
        mOSTimeOffsetFailed = false;
    }

    /**
     * Set NTP offset and copy member to OS time from NTP time.<br>
     *
     * @param offset   Offset of NTP.
     * @param realtime Elapsed real time of NTP.
     */
    public synchronized void setOSTimeOffsetByNTP(long offset, long realtime) {
        mNtpOffset = offset;
        mNtpOffsetRealtime = realtime;
        // This copies the stored NTP time, so setNtpTimeAndReference must be called first. Storing
        // a new NTP time later without calling this breaks the mOSTime == mNtpTime match, and
        // currentTime() then stops choosing NTP.
        mOSTime = mNtpTime;
        mOSTimeOffset = offset;
        // This must run before mOSTimeOffsetRealtime is overwritten, or the previous value is
        // lost.
        mOSTimeOffsetRealtimePrevious = mOSTimeOffsetRealtime;
        mOSTimeOffsetRealtime = realtime;
        mOSTimeOffsetFailed = false;
    }

    /**
     * Set input value to {@link #mOSTimeOffsetFailed}.<br>
     *
     * @param failed If failed to get offsets from the GPS or NTP.
     * @see TimeCorrectInfo#mOSTimeOffsetFailed
     */
    public synchronized void setOSTimeOffsetFailed(boolean failed) {
        mOSTimeOffsetFailed = failed;
    }

    /**
     * Setter {@link #mOSTimeZone}<br>
     *
     * @param timeZone TimeZone of OS.
     */
    public synchronized void setOSTimeZone(@NonNull TimeZone timeZone) {
        mOSTimeZone = timeZone;
    }

    /**
     * Setter {@link #mOSTimeZone} and update time.<br>
     *
     * @param timeZone TimeZone of OS.
     */
    public synchronized void setOSTimeZoneWithUpdateTime(@NonNull TimeZone timeZone) {
        mOSTimeZone = timeZone;
        mOSTimeZoneRealtime = SystemClock.elapsedRealtime();
    }

    /**
     * SIM operator.
     *
     * @param simOperator SIM operator.
     */
    public synchronized void setSimOperator(String simOperator) {
        mSimOperator = simOperator;
    }

    /**
     * Setter {@link #mTimeZoneChangedWhileConnected}.<br>
     *
     * @param changed True if time zone has changed while connected.
     */
    public synchronized void setTimeZoneChangedWhileConnected(boolean changed) {
        mTimeZoneChangedWhileConnected = changed;
    }

    /**
     * Setter {@link #mTimeZoneManually}.<br>
     *
     * @param manually if set true, time zone is changed manually.
     */
    public synchronized void setTimeZoneManually(boolean manually) {
        mTimeZoneManually = manually;
    }

    /**
     * Setter {@link #mTzDSTUpdateFailed}.<br>
     *
     * @param failed If failed to get TzDST, value is true.
     * @see TimeCorrectInfo#mTzDSTUpdateFailed
     */
    public synchronized void setTzDSTUpdateFailed(boolean failed) {
        mTzDSTUpdateFailed = failed;
    }

    /**
     * Wrap {@link CityInfo} class with {@link CityInfoProvider enum}.<br>
     */
    public static class GtsCityInfo {
        @NonNull
        private final CityInfoProvider mCityInfoProvider;

        @NonNull
        private final CityInfo mCityInfo;

        public GtsCityInfo(@NonNull CityInfoProvider cityInfoProvider, @NonNull CityInfo cityInfo) {
            mCityInfoProvider = cityInfoProvider;
            mCityInfo = cityInfo;
        }

        @NonNull
        public CityInfo getCityInfo() {
            return mCityInfo;
        }

        @NonNull
        public CityInfoProvider getCityInfoProvider() {
            return mCityInfoProvider;
        }

        /**
         * Provider of CityInfo.<br>
         */
        public enum CityInfoProvider {
            /**
             * Calculate by device time zone.
             */
            DEVICE(0),

            /**
             * Calculate by application time zone by OS.
             */
            APP_OS(1),

            /**
             * Calculate by application time zone by TzLib.
             */
            APP_TZ_LIB(2),
            /**
             * The integer values are fixed codes, and getCityInfoProvider(int) returns null for
             * any code not listed.
             */
            ;

            private final int mValue;

            CityInfoProvider(int value) {
                this.mValue = value;
            }

            /**
             * Convert integer to {@link CityInfoProvider ENum}.<br>
             *
             * @param value integer value
             * @return matching provider, or null
             */
            @Nullable
            public static CityInfoProvider getCityInfoProvider(int value) {
                for (CityInfoProvider e : CityInfoProvider.values()) {
                    if (e.getValue() == value) {
                        return e;
                    }
                }
                // This is reached for any code not listed.
                return null;
            }

            /**
             * Getter {@link #mValue}.<br>
             *
             * @return integer value
             */
            public int getValue() {
                return mValue;
            }
        }
    }

    /**
     * Wrap {@link Long} value class with {@link TimeProvider enum}.<br>
     */
    public static class GtsTime {
        @NonNull
        private final TimeProvider mTimeProvider;

        /**
         * This is UTC epoch milliseconds. Offset is 0 whenever the device clock was used.
         */
        private final long mTime;

        private final long mOffset;

        public GtsTime(@NonNull TimeProvider timeProvider, long time, long offset) {
            mTimeProvider = timeProvider;
            mTime = time;
            mOffset = offset;
        }

        public long getOffset() {
            return mOffset;
        }

        public long getTime() {
            return mTime;
        }

        @NonNull
        public TimeProvider getTimeProvider() {
            return mTimeProvider;
        }

        /**
         * The codes follow the declaration order, starting at 0 for NTP.
         */
        public enum TimeProvider {
            NTP(0),
            GPS(1),
            DEVICE(2);

            private final int mValue;

            TimeProvider(int value) {
                this.mValue = value;
            }

            @Nullable
            public static TimeProvider getTimeProvider(int value) {
                for (TimeProvider e : TimeProvider.values()) {
                    if (e.getValue() == value) {
                        return e;
                    }
                }
                // This is reached for any code not listed.
                return null;
            }

            public int getValue() {
                return mValue;
            }
        }
    }

    /**
     * Wrap {@link TimeZone} class with {@link TimeZoneProvider enum}.<br>
     */
    public static class GtsTimeZone {
        @NonNull
        private final TimeZoneProvider mTimeZoneProvider;

        @NonNull
        private final TimeZone mTimeZone;

        public GtsTimeZone(@NonNull TimeZoneProvider timeZoneProvider,
                           @NonNull TimeZone timeZone) {
            mTimeZoneProvider = timeZoneProvider;
            mTimeZone = timeZone;
        }

        @NonNull
        public TimeZone getTimeZone() {
            return mTimeZone;
        }

        @NonNull
        public TimeZoneProvider getTimeZoneProvider() {
            return mTimeZoneProvider;
        }

        public enum TimeZoneProvider {
            DEVICE(0),
            TZLIB(1),
            ;

            private final int mValue;

            TimeZoneProvider(int value) {
                this.mValue = value;
            }

            @Nullable
            public static TimeZoneProvider getTimeZoneProvider(int value) {
                for (TimeZoneProvider e : TimeZoneProvider.values()) {
                    if (e.getValue() == value) {
                        return e;
                    }
                }
                // This is reached for any code not listed.
                return null;
            }

            public int getValue() {
                return mValue;
            }
        }
    }
}
