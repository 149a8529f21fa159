// Stand-in for the vendor's native time-zone library (jp.co.casio.tzlibandroid): the answer for a
// position is computed with java.time. The standard offset is the position's nautical zone (15
// degrees of longitude an hour); DST start, end and amount come from the device's time zone when
// its standard offset is that zone's, else there is no DST. No radio station or DST id is known.
package jp.co.casio.tzlibandroid;

import java.time.Instant;
import java.time.ZoneId;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.Calendar;
import java.util.TimeZone;

public class TzLibApi {
    private static final TzLibApi INSTANCE = new TzLibApi();

    public static TzLibApi getInstance() {
        return INSTANCE;
    }

    public TzInfo getTzInfo(double latitude, double longitude, Calendar calendar) {
        TzInfo info = new TzInfo();
        info.isSuccess = latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
        info.timezoneCorrectMin = (int) Math.round(longitude / 15.0) * 60;
        info.dstCorrectMin = 0;
        info.dstStart = utcCalendar(0);
        info.dstEnd = utcCalendar(0);
        Instant now = Instant.ofEpochMilli(calendar.getTimeInMillis());
        ZoneRules rules = ZoneId.of(TimeZone.getDefault().getID()).getRules();
        if (rules.getStandardOffset(now).getTotalSeconds() / 60 == info.timezoneCorrectMin) {
            ZoneOffsetTransition start = rules.nextTransition(now);
            ZoneOffsetTransition end = start == null ? null : rules.nextTransition(start.getInstant());
            if (rules.isDaylightSavings(now)) {
                end = start;
                start = rules.previousTransition(now);
            }
            if (start != null && end != null && start.isGap()) {
                info.dstCorrectMin = (int) start.getDuration().toMinutes();
                info.dstStart = utcCalendar(start.getInstant().toEpochMilli());
                info.dstEnd = utcCalendar(end.getInstant().toEpochMilli());
                info.isDstNow = rules.isDaylightSavings(now);
            }
        }
        return info;
    }

    private static Calendar utcCalendar(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static class TzInfo {
        public boolean isSuccess;
        public Integer timezoneCorrectMin;
        public Integer dstCorrectMin;
        public Calendar dstStart;
        public Calendar dstEnd;
        public boolean isDstNow;
        public int dstId;
        public Integer radioId = 0;
    }
}
