// Stand-in for the vendor's native time-zone library (jp.co.casio.tzlibandroid): the answer for a
// position is computed with java.time. The radio station area is looked up in a coarse table of
// the areas the library's callers tell apart (China 3, Taiwan and Korea 2, Hong Kong 5, Macau 6;
// elsewhere 0), each with its standard offset; outside them the standard offset is the position's
// nautical zone (15 degrees of longitude an hour). DST start, end and amount come from the
// device's time zone when its standard offset is that zone's, else there is no DST. No DST id is
// known.
package jp.co.casio.tzlibandroid;

import java.time.Instant;
import java.time.ZoneId;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.Calendar;
import java.util.TimeZone;

public class TzLibApi {
    private static final TzLibApi INSTANCE = new TzLibApi();

    /** Radio id, standard offset (minutes), then south, north, west and east bounds; the first match counts. */
    private static final double[][] RADIO_AREAS = {
            {5, 480, 22.15, 22.57, 113.83, 114.43}, // Hong Kong
            {6, 480, 22.10, 22.22, 113.52, 113.60}, // Macau
            {2, 480, 21.8, 25.4, 119.3, 122.1}, // Taiwan
            {2, 540, 33.0, 34.0, 124.5, 127.0}, // Korea: Jeju
            {2, 540, 34.0, 38.6, 124.5, 129.6}, // Korea
            {3, 480, 18.0, 23.5, 108.0, 118.0}, // China: south coast, Hainan
            {3, 480, 23.5, 41.0, 97.5, 122.5}, // China: east and centre
            {3, 480, 41.0, 48.0, 119.0, 131.0}, // China: north-east
            {3, 480, 48.0, 53.5, 119.0, 135.0},
            {3, 480, 30.5, 40.5, 73.5, 97.5}, // China: west
            {3, 480, 27.5, 30.5, 88.2, 97.5},
            {3, 480, 40.5, 45.0, 80.0, 96.0},
    };

    public static TzLibApi getInstance() {
        return INSTANCE;
    }

    public TzInfo getTzInfo(double latitude, double longitude, Calendar calendar) {
        TzInfo info = new TzInfo();
        info.isSuccess = latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
        info.timezoneCorrectMin = (int) Math.round(longitude / 15.0) * 60;
        for (double[] area : RADIO_AREAS) {
            if (latitude >= area[2] && latitude <= area[3] && longitude >= area[4] && longitude <= area[5]) {
                info.radioId = (int) area[0];
                info.timezoneCorrectMin = (int) area[1];
                break;
            }
        }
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
