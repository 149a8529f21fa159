/*
 * Holds a table of daylight-saving rules read from a comma-separated file and answers, for a rule
 * number, time zone, summer offset and instant, whether that instant falls in summer time.
 * loadDstRules or loadDstRulesFromFile read the rows into a byte-array list that is only read
 * afterwards. A header line precedes the rows, and checkDstRuleFile uses it as per-column
 * checksums. Rule numbers 41 to 45 are computed in code instead of read from the table. The
 * per-instant test drives a weekly scan that bisection then narrows to the minute, which finds
 * switch times. Those switch times let the class map a platform TimeZone or a start/end pair back
 * to a rule number and report a city's current or next period.
 */
package com.dradania.casiolib.airdata.dstinfo;

import android.content.Context;
import android.text.format.DateFormat;

import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles.DstRule;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.common.BleUtil;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * DST rule data.
 * <pre>
 * 0  : No
 * 1  : Start Month
 * 2  : Start Day
 * 3  : Start Week
 * 4  : Start Hour
 * 5  : Start Minute
 * 6  : End Month
 * 7  : End Day
 * 8  : End Week
 * 9  : End Hour
 * 10 : End Minute
 * 11 : Flag
 * </pre>
 */
public final class DstRules {

    /**
     * A week byte packs two nibbles: the high one is the occurrence in the month and the low one
     * the weekday, so 0x21 reads as occurrence 2, weekday 1.
     */
    private static final int BCD_BIT_SHIFT = 4;
    private static final int BCD_BIT_MASK = 0x0F;
    private static final int NO_MASK = 0xFF;
    /** Number of the last DST rule. */
    private static final int DST_DEFINE_SIZE = 45;
    /** Number of values in one DST rule line. */
    private static final int DST_RULE_VALUE_LENGTH = 12;
    // Dst ON.
    public static final int DST_RULE_DST_ON = -1;
    /**
     * Column positions in one rule row, matching the layout in the class comment; both the checker
     * and the loader index rows by this order.
     */
    private static final int INDEX_NO = 0;
    private static final int INDEX_START_MONTH = 1;
    private static final int INDEX_START_DAY = 2;
    private static final int INDEX_START_WEEK = 3;
    private static final int INDEX_START_HOUR = 4;
    private static final int INDEX_START_MINUTE = 5;
    private static final int INDEX_END_MONTH = 6;
    private static final int INDEX_END_DAY = 7;
    private static final int INDEX_END_WEEK = 8;
    private static final int INDEX_END_HOUR = 9;
    private static final int INDEX_END_MINUTE = 10;
    private static final int INDEX_FLAG = 11;
    /**
     * High nibble meaning the last occurrence in the month; the setters turn it into -1 for
     * DAY_OF_WEEK_IN_MONTH, so 0xE0 is the last weekday 0.
     */
    private static final int LAST_WEEK_VALUE = 0x0E;

    /**
     * The loader narrows each value to a byte, so a file value of 0xFF becomes -1 and matches this
     * marker; any such byte makes the whole row undefined.
     */
    private static final byte UNDEFINE_DATA = -1;

    /** Flag (bit 0x01) : utc only. */
    private static final int FLAG_USE_UTC_MASK = 0x01;
    /** Flag (bit 0x02) : end date is next year. */
    private static final int FLAG_OVER_YEAR_MASK = 0x02;

    /** Unused day data. */
    private static final byte UNUSE_DAY_DATA = (byte) 0xFE;

    /**
     * Date pattern used only for the debug logs in checkDstRamadanPeriod.
     */
    private static final CharSequence FORMAT = "yyyy年MM月dd日 E曜日 HH:mm z";

    /**
     * Zone used in place of the city's zone when a row's flag has the UTC bit set.
     */
    private static final TimeZone TIME_ZONE_UTC = TimeCorrectInfo.getCommonTimeZoneUTC();

    /** 1時間のミリ秒 */
    private static final long DST_OFFSET_ONE_HOUR = TimeUnit.HOURS.toMillis(1);

    public static final boolean ENABLE_LOG = false;

    /**
     * Raw list of rule rows, each a 12-entry byte array in file order; it is set once in the
     * constructor and only read afterwards.
     */
    private final List mData;

    /**
     * Instantiates a new Dst rules.
     *
     * @param data the data
     */
    private DstRules(List data) {
        mData = data;
    }

    /**
     * サマータイムのチェックインターフェース
     */
    interface IDstCheckable {
        /**
         * サマータイムかどうかを調べます.
         *
         * @param time 調べる時刻
         * @return true:サマータイムである false:サマータイムではない
         */
        boolean isSummerTime(long time);
    }

    /**
     * Check dst rule file boolean.
     *
     * @param from   the from
     * @param target the target
     * @return the boolean
     */
    public static boolean checkDstRuleFile(File from, DstRule target) {
        // Only the two rule-file kinds are accepted; any other target throws instead of returning
        // false.
        if (target != DstRule.RULE && target != DstRule.RULE_2) {
            throw new IllegalArgumentException("target=" + target);
        }

        if (!from.exists()) {
            Log.w(Tag.OTHER, "checkDstRuleFile() file is not found.");
            return false;
        }

        // The method returns true only for SUCCESS, so NO_DATA from an empty file or from an
        // IOException ends in false, just as a format or checksum error does.
        CheckFileResult result = CheckFileResult.NO_DATA;
        FileReader reader = null;
        String line = null;
        try {
            reader = FileReader.createFromFile(from);
            // size holds the header's expected column sums and count holds the running sums of the
            // data rows; size starts at -1 so an empty file is seen as having no header.
            int[] size = new int[DST_RULE_VALUE_LENGTH];
            int[] count = new int[DST_RULE_VALUE_LENGTH];
            int index = 0;
            boolean first = true;
            Arrays.fill(size, -1);
            Arrays.fill(count, 0);

            while ((line = reader.readLine()) != null) {
                String[] value = line.split(",");
                // Rows with fewer than 12 fields fail the check, while extra fields are ignored
                // here even though the loader skips any row whose field count is not exactly 12.
                if (value.length < DST_RULE_VALUE_LENGTH) {
                    Log.w(Tag.OTHER, "Unknown value:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }
                // The header goes through parseInt, so it must be plain decimal, while data rows
                // go through decode and may use a 0x prefix; data rows numbered 0x01 and 0x02 need
                // a header value of 3 in the first column.
                if (first) {
                    // The first line holds the column sums.
                    size[INDEX_NO] = Integer.parseInt(value[INDEX_NO]);
                    size[INDEX_START_MONTH] = Integer.parseInt(value[INDEX_START_MONTH]);
                    size[INDEX_START_DAY] = Integer.parseInt(value[INDEX_START_DAY]);
                    size[INDEX_START_WEEK] = Integer.parseInt(value[INDEX_START_WEEK]);
                    size[INDEX_START_HOUR] = Integer.parseInt(value[INDEX_START_HOUR]);
                    size[INDEX_START_MINUTE] = Integer.parseInt(value[INDEX_START_MINUTE]);
                    size[INDEX_END_MONTH] = Integer.parseInt(value[INDEX_END_MONTH]);
                    size[INDEX_END_DAY] = Integer.parseInt(value[INDEX_END_DAY]);
                    size[INDEX_END_WEEK] = Integer.parseInt(value[INDEX_END_WEEK]);
                    size[INDEX_END_HOUR] = Integer.parseInt(value[INDEX_END_HOUR]);
                    size[INDEX_END_MINUTE] = Integer.parseInt(value[INDEX_END_MINUTE]);
                    size[INDEX_FLAG] = Integer.parseInt(value[INDEX_FLAG]);
                    first = false;
                    continue;
                }

                int no = Integer.decode(value[INDEX_NO]);
                int start_month = Integer.decode(value[INDEX_START_MONTH]);
                int start_day = Integer.decode(value[INDEX_START_DAY]);
                int start_week = Integer.decode(value[INDEX_START_WEEK]);
                int start_hour = Integer.decode(value[INDEX_START_HOUR]);
                int start_min = Integer.decode(value[INDEX_START_MINUTE]);
                int end_month = Integer.decode(value[INDEX_END_MONTH]);
                int end_day = Integer.decode(value[INDEX_END_DAY]);
                int end_week = Integer.decode(value[INDEX_END_WEEK]);
                int end_hour = Integer.decode(value[INDEX_END_HOUR]);
                int end_min = Integer.decode(value[INDEX_END_MINUTE]);
                int flag = Integer.decode(value[INDEX_FLAG]);

                // Sums are added before the row is validated, but a failing row breaks out of the
                // loop, so only a file whose rows all pass reaches the sum comparison.
                count[INDEX_NO] += no;
                count[INDEX_START_MONTH] += start_month;
                count[INDEX_START_DAY] += start_day;
                count[INDEX_START_WEEK] += start_week;
                count[INDEX_START_HOUR] += start_hour;
                count[INDEX_START_MINUTE] += start_min;
                count[INDEX_END_MONTH] += end_month;
                count[INDEX_END_DAY] += end_day;
                count[INDEX_END_WEEK] += end_week;
                count[INDEX_END_HOUR] += end_hour;
                count[INDEX_END_MINUTE] += end_min;
                count[INDEX_FLAG] += flag;

                index++;
                // Rule numbers must run 1, 2, 3 and so on, with no gap or repeat, and stay within
                // 1 to 40; a second row numbered 3 fails here, so numbers 41 to 45, which the
                // class computes in code, cannot appear in a file that passes.
                if (index != no || no < 1 || 40 < no) {
                    Log.w(Tag.OTHER, "invalid no:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }

                // Start
                if (start_month < 1 || 9 < start_month) {
                    // The accepted ranges are the binary-coded-decimal forms of 1 to 12: 1..9 plus
                    // 16..18, which equal 0x10..0x12; 0xFF is the undefined marker.
                    if (!(16 <= start_month && start_month <= 18)) {
                        if (start_month != 0xFF) {
                            Log.w(Tag.OTHER, "invalid start month:" + line);
                            result = CheckFileResult.FORMAT_ERR;
                            break;
                        }
                    }
                }
                if (start_day < 1 || 9 < start_day) {
                    // Day accepts the coded forms of 1 to 31, written here in decimal as 1..9,
                    // 16..25, 32..41 and 48..49 (that is 0x10..0x19, 0x20..0x29 and 0x30..0x31).
                    // It also accepts 0xFE for a weekday-based day and 0xFF for undefined.
                    if (!(16 <= start_day && start_day <= 25) &&
                            !(32 <= start_day && start_day <= 41) &&
                            !(48 <= start_day && start_day <= 49)) {
                        if (!(start_day == 0xFE || start_day == 0xFF)) {
                            Log.w(Tag.OTHER, "invalid start day:" + line);
                            result = CheckFileResult.FORMAT_ERR;
                            break;
                        }
                    }
                }
                // Week accepts weekday 0 to 6 in the low nibble with occurrence 0 to 5 or 0xE
                // (last) in the high nibble, plus 0xFE and 0xFF; 0x36 is occurrence 3, weekday 6.
                if ((0 <= start_week && start_week <= 6) ||
                        (0x10 <= start_week && start_week <= 0x16) ||
                        (0x20 <= start_week && start_week <= 0x26) ||
                        (0x30 <= start_week && start_week <= 0x36) ||
                        (0x40 <= start_week && start_week <= 0x46) ||
                        (0x50 <= start_week && start_week <= 0x56) ||
                        (0xE0 <= start_week && start_week <= 0xE6) ||
                        (start_week == 0xFE) ||
                        (start_week == 0xFF)) {
                    ;// OK
                } else {
                    Log.w(Tag.OTHER, "invalid start week:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }

                // Hours 0 to 24 in coded form, so 0x24 passes and 0x1A does not; 0xFF marks
                // undefined.
                if ((0 <= start_hour && start_hour <= 9) ||
                        (0x10 <= start_hour && start_hour <= 0x19) ||
                        (0x20 <= start_hour && start_hour <= 0x24) ||
                        (start_hour == 0xFF)) {
                    ;// OK
                } else {
                    Log.w(Tag.OTHER, "invalid start hour:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }

                // Only quarter-hour minutes pass: 0, 0x15, 0x30 and 0x45 in coded form, or 0xFF.
                if (start_min == 0 ||
                        start_min == 0x15 ||
                        start_min == 0x30 ||
                        start_min == 0x45 || start_min == 0xFF) {
                    ;// OK
                } else {
                    Log.w(Tag.OTHER, "invalid start minute:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }

                // End
                if (end_month < 1 || 9 < end_month) {
                    // End month accepts the same coded 1 to 12 range as the start month, written
                    // here in hexadecimal.
                    if (!(0x10 <= end_month && end_month <= 0x12)) {
                        if (end_month != 0xFF) {
                            Log.w(Tag.OTHER, "invalid end month:" + line);
                            result = CheckFileResult.FORMAT_ERR;
                            break;
                        }
                    }
                }

                // Same coded 1 to 31 range as the start day, written in hexadecimal, with the same
                // 0xFE and 0xFF markers.
                if ((1 <= end_day && end_day <= 9) ||
                        (0x10 <= end_day && end_day <= 0x19) ||
                        (0x20 <= end_day && end_day <= 0x29) ||
                        (0x30 <= end_day && end_day <= 0x31) ||
                        (end_day == 0xFE) ||
                        (end_day == 0xFF)) {
                    ;// OK
                } else {
                    Log.w(Tag.OTHER, "invalid end day:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }

                // End week uses the same occurrence and weekday encoding as the start week.
                if ((0 <= end_week && end_week <= 6) ||
                        (0x10 <= end_week && end_week <= 0x16) ||
                        (0x20 <= end_week && end_week <= 0x26) ||
                        (0x30 <= end_week && end_week <= 0x36) ||
                        (0x40 <= end_week && end_week <= 0x46) ||
                        (0x50 <= end_week && end_week <= 0x56) ||
                        (0xE0 <= end_week && end_week <= 0xE6) ||
                        (end_week == 0xFE) ||
                        (end_week == 0xFF)) {
                    ;// OK
                } else {
                    Log.w(Tag.OTHER, "invalid end week:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }

                if ((0 <= end_hour && end_hour <= 9) ||
                        (0x10 <= end_hour && end_hour <= 0x19) ||
                        (0x20 <= end_hour && end_hour <= 0x24) ||
                        (end_hour == 0xFF)) {
                    ;// OK
                } else {
                    Log.w(Tag.OTHER, "invalid end hour:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }

                if (end_min == 0 ||
                        end_min == 0x15 ||
                        end_min == 0x30 ||
                        end_min == 0x45 || end_min == 0xFF) {
                    ;// OK
                } else {
                    Log.w(Tag.OTHER, "invalid end minute:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }

                // Allowed flag values depend on the file kind: RULE permits only bits 0x01 and
                // 0x02 (0 to 3), RULE_2 any of the low four bits (0 to 0x0F); both accept 0xFF.
                if (target == DstRule.RULE) {
                    if ((0 <= flag && flag <= 3) ||
                            (flag == 0xFF)) {
                        ;// OK
                    } else {
                        Log.w(Tag.OTHER, "invalid flag:" + line);
                        result = CheckFileResult.FORMAT_ERR;
                        break;
                    }
                } else if (target == DstRule.RULE_2) {
                    if ((0 <= flag && flag <= 0x0F) ||
                            (flag == 0xFF)) {
                        ;// OK
                    } else {
                        Log.w(Tag.OTHER, "invalid flag:" + line);
                        result = CheckFileResult.FORMAT_ERR;
                        break;
                    }
                }
            }

            // Sums are compared only when a header was read and no row failed; all 12 columns must
            // match, otherwise the result is SIZE_CHECK_ERR.
            if (size[INDEX_NO] != UNDEFINE_DATA && result != CheckFileResult.FORMAT_ERR) {
                boolean data_ret = true;
                for (int i = 0; i < DST_RULE_VALUE_LENGTH; i++) {
                    data_ret &= size[i] == count[i];
                }
                if(data_ret){
                    result = CheckFileResult.SUCCESS;
                }else{
                    result = CheckFileResult.SIZE_CHECK_ERR;
                }
                if (!data_ret) {
                    Log.w(Tag.OTHER, "checkDstRuleFile size=" + Arrays.toString(size) + ", count=" + Arrays.toString(count));
                }
            }

        } catch (NumberFormatException e) {
            // A bad number in the header or in any row ends as FORMAT_ERR; line still holds the
            // text that failed.
            Log.w(Tag.OTHER, "Unknown value:" + line, e);
            result = CheckFileResult.FORMAT_ERR;
        } catch (IOException e) {
            Log.w(Tag.OTHER, "catch:", e);
        } finally {
            // The reader is closed on every path, including after a break or an exception.
            if (reader != null) {
                reader.close();
            }
        }

        boolean ret = result == CheckFileResult.SUCCESS;
        Log.d(Tag.OTHER, "checkDstRuleFile() ret=" + ret);
        Log.d(Tag.OTHER, "[VALD] " + from.getName() + ", result=" + result);
        return ret;
    }

    /**
     * Create calendar calendar.
     *
     * @param timeZone the time zone
     * @param time     the time
     * @return the calendar
     */
    static private Calendar createCalendar(TimeZone timeZone, long time) {
        // The two truncating helpers below build on this one.
        return TimeCorrectInfo.getCommonCalendar(timeZone, time);
    }

    /**
     * Create hour calendar calendar.
     *
     * @param timeZone the time zone
     * @param time     the time
     * @return the calendar
     */
    static private Calendar createHourCalendar(TimeZone timeZone, long time) {
        // Also zeroes the minutes, giving the start of the hour; the coded rules then set their
        // own transition hour on it.
        Calendar calendar = createMinuteCalendar(timeZone, time);
        calendar.set(Calendar.MINUTE, 0);

        return calendar;
    }

    /**
     * Create minute calendar calendar.
     *
     * @param timeZone the time zone
     * @param time     the time
     * @return the calendar
     */
    static private Calendar createMinuteCalendar(TimeZone timeZone, long time) {
        // Clearing seconds and milliseconds puts rule boundaries exactly on a minute, so start and
        // end calendars built from the same row and zone compare equal when their fields match.
        Calendar calendar = createCalendar(timeZone, time);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    /**
     * 次にサマータイムが変更される時刻を求めます.
     *
     * @param dc    サマータイムチェックインターフェース
     * @param start 開始時刻
     * @param end   終了時刻
     * @return 変更時刻
     */
    private static long getChangeDstTime(IDstCheckable dc, long start, long end) {
        // Bisection over a range whose two ends differ in summer-time state, which continues until
        // both ends fall in the same or adjacent minutes; each step keeps the half whose ends
        // differ.
        final long unit = TimeUnit.MINUTES.toMillis(1);

        // Each bound is truncated to its whole minute and moved 1 ms past it, where the strict
        // after/before test already shows the state that begins on that minute. A start of
        // 10:00:40 and an end of 10:01:05 become 10:00:00.001 and 10:01:00.001, one unit apart, so
        // the search stops.
        long startMinute = start - (start % unit) + 1;
        long endMinute = end - (end % unit) + 1;

        if (startMinute != endMinute && startMinute + unit != endMinute) {// 判定できない誤差以上の誤差
            long middle = (start + end) / 2;

            // If start and middle agree, the change lies after middle; otherwise it lies between
            // start and middle.
            if (dc.isSummerTime(start) == dc.isSummerTime(middle)) {
                return getChangeDstTime(dc, middle, end);
            }
            return getChangeDstTime(dc, start, middle);
        }
        // With the bounds one minute apart, the earlier mark is returned when both marks share a
        // state and the later mark when they differ.
        if (dc.isSummerTime(startMinute) == dc.isSummerTime(startMinute + unit)) {
            return startMinute;
        }
        return startMinute + unit;
    }

    /**
     * 次にサマータイムが変更される時刻を求めます.
     * isPast が true のときは過去に向かって検索します.
     *
     * @param dc     サマータイムチェックインターフェース
     * @param time   開始時刻
     * @param isPast true:過去に向かって検索 false:未来に向かって検索
     * @return 変更時刻 (0: ずっとサマータイム -1: ずっと非サマータイム)
     */
    private static long getChangeDstTime(IDstCheckable dc, long time, boolean isPast) {
        // Steps whole weeks from time, backward when isPast, until the state differs from the
        // state at time, then bisects that last week. At most 60 weeks (420 days) are tried. If no
        // change turns up, the result is 0 when time is in summer time and -1 when it is not.
        boolean dst = dc.isSummerTime(time);
        final long offset = TimeUnit.DAYS.toMillis(7) * (isPast ? -1 : 1);
        long end = time;

        for (int i = 0; i <= 60; i++) {
            if (i == 60) {
                Log.w(Tag.OTHER, "not found change Dst Time. dst=" + dst);
                return dst ? 0 : -1;
            }
            end += offset;
            if (dst != dc.isSummerTime(end)) {
                break;
            }
        }
        // The bisection needs its lower bound first, so a backward search passes the week found as
        // start and the original time as end.
        if (isPast) {
            return getChangeDstTime(dc, end, time);
        }
        return getChangeDstTime(dc, time, end);
    }

    /**
     * Dst Rule no int.
     *
     * @param index the index
     * @return the int
     */
    private int getNo(int index) {
        // Masks to 0..255 because the loader stored the rule number as a signed byte.
        return ((byte[]) mData.get(index))[INDEX_NO] & 0xFF;
    }

    /**
     * サマータイムを持っているかどうかを調べる.
     *
     * @param dstRule Rule
     * @return true:サマータイムあり false:なし
     */
    private boolean hasSummerTime(int dstRule) {
        // ルール41～45はコードで判定するルール
        if (dstRule == 41) {
            return true;
        }
        if (dstRule == 42) {
            return true;
        }
        if (dstRule == 43) {
            return true;
        }
        if (dstRule == 44) {
            return true;
        }
        if (dstRule == 45) {
            return true;
        }
        // For table rules the first row with the number decides; a row with any undefined field
        // counts as no summer time, and a number absent from the table also gives false.
        for (int i = 0, size = getSize(); i < size; i++) {
            if (getNo(i) == dstRule) {
                return !isUndefine(i);
            }
        }
        return false;
    }

    /**
     * 常にサマータイムかどうかを調べる.
     *
     * @param dstRule Rule
     * @return true:常にサマータイム false:季節によってサマータイムが変更
     */
    private boolean isAlwaysSummerTime(int dstRule) {
        // Uses only the first row with the number; a missing or undefined row is not treated as
        // all-year summer time.
        byte[] data = null;
        for (int i = 0, size = getSize(); i < size; i++) {
            if (getNo(i) == dstRule) {
                if (isUndefine(i)) {
                    return false;
                }
                data = getData(i);
                break;
            }
        }

        if (data == null) {
            return false;
        }

        // All-year summer time when the start and end fields are identical, which gives equal
        // calendars in the row-based isSummerTime; the flag column is not compared.
        boolean ret = true;
        ret &= data[INDEX_START_MONTH] == data[INDEX_END_MONTH];
        ret &= data[INDEX_START_DAY] == data[INDEX_END_DAY];
        ret &= data[INDEX_START_WEEK] == data[INDEX_END_WEEK];
        ret &= data[INDEX_START_HOUR] == data[INDEX_END_HOUR];
        ret &= data[INDEX_START_MINUTE] == data[INDEX_END_MINUTE];

        return ret;
    }

    /**
     * Is leap year boolean.
     *
     * @param year the year
     * @return the boolean
     */
    private static boolean isLeapYear(int year) {
        // Gregorian rule: 2000 and 2024 are leap years, 2100 is not.
        return (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0));
    }

    /**
     * サマータイムかどうかを調べます.<br>
     * Dstルールが未定義の場合は常にfalseを返します.
     *
     * @param dstRule   ルール
     * @param timeZone  修正したい対象のタイムゾーン
     * @param diff      サマータイム時間（分）
     * @param gmt       修正したい対象の時刻
     * @param doRamadan true:ラマダン期間を加味する
     * @return true:サマータイム false:サマータイムではない
     */
    private boolean isSummerTime(int dstRule, TimeZone timeZone, int diff, long gmt, boolean doRamadan) {
        // DST_RULE_DST_ON (-1) returns summer time before any lookup; rules 41 to 45 use the coded
        // checks and bypass both the table and the Ramadan check.
        if (dstRule == DST_RULE_DST_ON) {
            return true;
        } else if (dstRule == 41) {
            return isSummerTimeOnDstRule41(timeZone, gmt);
        } else if (dstRule == 42) {
            return isSummerTimeOnDstRule42(timeZone, gmt);
        } else if (dstRule == 43) {
            return isSummerTimeOnDstRule43(timeZone, gmt);
        } else if (dstRule == 44) {
            return isSummerTimeOnDstRule44(timeZone, gmt);
        } else if (dstRule == 45) {
            return isSummerTimeOnDstRule45(timeZone, gmt);
        }

        for (int i = 0, size = getSize(); i < size; i++) {
            if (getNo(i) == dstRule) {
                if (isUndefine(i)) {
                    return false;
                }

                // For a defined table rule, a Ramadan period reported by the shared DST info
                // suspends summer time; getDstRule's searches pass doRamadan false and so see the
                // plain schedule.
                if (doRamadan && CasioLib.getInstance().getAirData().getDstInfo().getDstRamadan()
                        .isRamadan(dstRule, timeZone, gmt, diff)) {
                    // ラマダン期間中
                    return false;
                }

                return isSummerTime(timeZone, gmt, diff, getData(i));
            }
        }
        return false;
    }

    /**
     * サマータイムかどうかを調べる.
     *
     * @param info a City info
     * @param dev  機種情報
     * @return true:サマータイム false:なし
     */
    private boolean isSummerTime(CityInfo info, DeviceType dev, long time, boolean doRamadan) {
        // Rule number, zone and summer offset in minutes are each read for the given device type
        // before the rule test.
        int dstRule = info.getDstRule(dev);
        TimeZone tz = TimeCorrectInfo.getCommonTimeZoneGMT(info.getTimeZoneString(dev));
        int diff = info.getDstDiff(dev);
        return isSummerTime(dstRule, tz, diff, time, doRamadan);
    }

    /**
     *
     * @param target 判定したい時刻
     * @param obj1 時刻
     * @param obj2 時刻
     * @return true:サマータイム false:サマータイムではない
     */
    private static boolean isSummerTime(Calendar target, Calendar obj1, Calendar obj2) {
        // Both ends are excluded, so an instant exactly at a boundary counts as outside the
        // period.
        return (target.after(obj1) && target.before(obj2));
    }

    /**
     * 端末の時刻からサマータイムかどうかを調べます
     * @param timeZone 調べるタイムゾーン
     * @param time 調べる時刻
     * @return true：サマータイム false：サマータイムではない
     */
    private static boolean isSummerTime(TimeZone timeZone, long time) {
        // Asks the platform zone itself: any non-zero DST offset at that instant counts as summer
        // time; getDstRuleFromTimeZone matches table rules against this.
        Calendar calendar = TimeCorrectInfo.getCommonCalendar(timeZone, time);
        return calendar.get(Calendar.DST_OFFSET) != 0;
    }

    /**
     * Is summer time boolean.
     *
     * @param timeZone the time zone
     * @param time     the time
     * @param diff     the diff
     * @param data     the data
     * @return the boolean
     */
    private static boolean isSummerTime(TimeZone timeZone, long time, int diff, byte[] data) {
        // With the UTC flag the row's times are read in UTC and the summer offset is not taken off
        // the end.
        boolean use_utc = (data[INDEX_FLAG] & FLAG_USE_UTC_MASK) != 0;
        if (use_utc) {
            timeZone = TIME_ZONE_UTC;
        }
        // start and end are built from the instant's own calendar, so the rule applies in that
        // instant's year; month, day, hour and minute come from the row.
        Calendar now = createCalendar(timeZone, time);
        Calendar start = createMinuteCalendar(timeZone, time);
        Calendar end = createMinuteCalendar(timeZone, time);
        setDstStartData(data, start);
        setDstEndData(data, end);

        // Identical start and end fields produce equal calendars and mean summer time all year.
        if (start.equals(end)) {
            // 開始と終了が同一の場合は常にサマータイム.
            return true;
        }

        // Moves the end back by diff minutes, so with diff 60 an end of 02:00 is compared as
        // 01:00.
        if (!use_utc) {
            // Daylight Savings Diff
            end.setTimeInMillis(end.getTimeInMillis() - TimeUnit.MINUTES.toMillis(diff));
        }

        // With the over-year flag the period wraps the new year, so summer time is any instant not
        // strictly between end and start. For a November start and a March end, a January instant
        // lies outside the March-to-November span and counts as summer time.
        if ((data[INDEX_FLAG] & FLAG_OVER_YEAR_MASK) != 0) {
            // Inverted start and end.
            boolean summerTime = isSummerTime(now, end, start);
            return !summerTime;
        }

        return isSummerTime(now, start, end);
    }

    /**
     * ルール41の場合にサマータイムか調べる.
     *
     * @param time 調べる時刻
     * @return true:サマータイム false:なし
     */
    private static boolean isSummerTimeOnDstRule41(TimeZone timeZone, long time) {
        // Rule 41 is computed: summer time is everything outside the window from one hour before
        // the chosen February Sunday to 00:00 on the third Sunday of October.
        Calendar now = createCalendar(timeZone, time);
        int year = now.get(Calendar.YEAR);
        // The flag is true for years not in this list; listed years take the fourth Sunday of
        // February and all other years the third.
        boolean changedYearTable =
                (!(year == 2012 || year == 2015 || year == 2023 || year == 2026 ||
                year == 2034 || year == 2037 || year == 2039 || year == 2042 ||
                year == 2045 || year == 2048 || year == 2050 || year == 2053 ||
                year == 2061 || year == 2064 || year == 2066 || year == 2072 ||
                year == 2075 || year == 2077 || year == 2080 || year == 2091));

        // 10月/第3日曜/0:00
        Calendar endDST = createHourCalendar(timeZone, time);
        // Calendar months are zero-based, so 9 is October and 1 is February.
        endDST.set(Calendar.MONTH, 9);
        endDST.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        endDST.set(Calendar.DAY_OF_WEEK_IN_MONTH, 3);
        endDST.set(Calendar.HOUR_OF_DAY, 0);

        // 2月/第3または第4日曜/0:00
        Calendar startDST = createHourCalendar(timeZone, time);
        startDST.set(Calendar.MONTH, 1);
        startDST.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        startDST.set(Calendar.DAY_OF_WEEK_IN_MONTH, (!changedYearTable ? 4 : 3));
        startDST.set(Calendar.HOUR_OF_DAY, 0);
        // Moves the February boundary one hour earlier, to 23:00 on the Saturday before.
        startDST.setTimeInMillis(startDST.getTimeInMillis() - DST_OFFSET_ONE_HOUR);

        // The window is the non-summer part, so the result is inverted; because the window test
        // excludes its ends, both boundary instants count as summer time.
        boolean summerTime = isSummerTime(now, startDST, endDST);
        return !summerTime;
    }

    /**
     * ルール42の場合にサマータイムか調べる.
     *
     * @param time 調べる時刻
     * @return true:サマータイム false:なし
     */
    private static boolean isSummerTimeOnDstRule42(TimeZone timeZone, long time) {
        Calendar now = createCalendar(timeZone, time);

        // 3月/最終日曜の2日前/2:00
        Calendar startDST = createHourCalendar(timeZone, time);
        // Starts from the last Sunday of March at 02:00; -1 in DAY_OF_WEEK_IN_MONTH means the last
        // occurrence.
        startDST.set(Calendar.MONTH, 2);
        startDST.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        startDST.set(Calendar.DAY_OF_WEEK_IN_MONTH, -1);
        startDST.set(Calendar.HOUR_OF_DAY, 2);
        // get() resolves the last-Sunday fields to a day number, and setting DAY_OF_MONTH two
        // lower gives the Friday before, still at 02:00.
        startDST.set(Calendar.DAY_OF_MONTH, startDST.get(Calendar.DAY_OF_MONTH) - 2);

        // 10月/最終日曜/2:00
        Calendar endDST = createHourCalendar(timeZone, time);
        endDST.set(Calendar.MONTH, 9);
        endDST.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        endDST.set(Calendar.DAY_OF_WEEK_IN_MONTH, -1);
        endDST.set(Calendar.HOUR_OF_DAY, 2);
        // The end, 02:00 on October's last Sunday, is pulled back one hour to 01:00.
        endDST.setTimeInMillis(endDST.getTimeInMillis() - DST_OFFSET_ONE_HOUR);

        return isSummerTime(now, startDST, endDST);
    }

    /**
     * ルール43の場合にサマータイムか調べる.
     *
     * @param time 調べる時刻
     * @return true:サマータイム false:なし
     */
    private static boolean isSummerTimeOnDstRule43(TimeZone timeZone, long time) {
        Calendar now = createCalendar(timeZone, time);

        // 年によって開始日と終了日が22日か21日かを決める.
        int year = now.get(Calendar.YEAR);
        // Worked cases: 2001 is not leap, so it uses the 22nd, while 2000 and 2004 use the 21st.
        // From 2024 both the year and the one before must be non-leap (2026 gives 22, 2025 gives
        // 21). From 2056 the two prior years must also be non-leap (2059 gives 22, 2058 gives 21).
        // 2088 to 2099 use the 21st, and years outside 2000 to 2099 use the 22nd.
        boolean useDay22;
        if (2000 <= year && year <= 2023) {
            useDay22 = (year != 2000 && !isLeapYear(year));
        } else if (2024 <= year && year <= 2055) {
            useDay22 = !isLeapYear(year) && !isLeapYear(year - 1);
        } else if (2056 <= year && year <= 2087) {
            useDay22 = !isLeapYear(year) && !isLeapYear(year - 1) && !isLeapYear(year - 2);
        } else if (2088 <= year && year <= 2099) {
            useDay22 = false;
        } else {
            useDay22 = true;
        }

        // 3月/21日または22日/0:00

        Calendar startDST = createHourCalendar(timeZone, time);
        // The same day number serves both boundaries: March at 00:00 starts the period and
        // September at 00:00 ends it.
        startDST.set(Calendar.MONTH, 2);
        startDST.set(Calendar.DAY_OF_MONTH, useDay22 ? 22 : 21);
        startDST.set(Calendar.HOUR_OF_DAY, 0);

        // 9月/21日または22日/0:00

        Calendar endDST = createHourCalendar(timeZone, time);
        endDST.set(Calendar.MONTH, 8);
        endDST.set(Calendar.DAY_OF_MONTH, useDay22 ? 22 : 21);
        endDST.set(Calendar.HOUR_OF_DAY, 0);
        // The September end is moved back an hour, to 23:00 on the day before.
        endDST.setTimeInMillis(endDST.getTimeInMillis() - DST_OFFSET_ONE_HOUR);

        return isSummerTime(now, startDST, endDST);
    }

    /**
     * Is summer time on dst rule 44 boolean.
     *
     * @param timeZone the time zone
     * @param time     the time
     * @return the boolean
     */
    private static boolean isSummerTimeOnDstRule44(TimeZone timeZone, long time) {
        Calendar now = createCalendar(timeZone, time);
        // 3月/最終木曜/24:00
        // 9月/最終金曜/0:00
        Calendar startDST = createHourCalendar(timeZone, time);
        startDST.set(Calendar.MONTH, 2);
        startDST.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        startDST.set(Calendar.DAY_OF_WEEK_IN_MONTH, -1);
        // If the calendar is lenient, as Calendar is by default, hour 24 on the last Thursday of
        // March is carried into 00:00 of the next day.
        startDST.set(Calendar.HOUR_OF_DAY, 24);

        Calendar endDST = createHourCalendar(timeZone, time);
        endDST.set(Calendar.MONTH, 8);
        endDST.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        endDST.set(Calendar.DAY_OF_WEEK_IN_MONTH, -1);
        endDST.set(Calendar.HOUR_OF_DAY, 0);

        // When the last Friday of September falls on the 28th or later, the Friday a week earlier
        // is used; a last Friday on the 29th moves the end to the 22nd.
        if (endDST.get(Calendar.DAY_OF_MONTH) >= 28) {
            endDST.set(Calendar.DAY_OF_WEEK_IN_MONTH, -2);
        }
        // The chosen Friday 00:00 is moved back an hour, to 23:00 on Thursday.
        endDST.setTimeInMillis(endDST.getTimeInMillis() - DST_OFFSET_ONE_HOUR);

        return isSummerTime(now, startDST, endDST);
    }

    /**
     * Is summer time on dst rule 45 boolean.
     *
     * @param timeZone the time zone
     * @param time     the time
     * @return the boolean
     */
    private static boolean isSummerTimeOnDstRule45(TimeZone timeZone, long time) {
        Calendar now = createCalendar(timeZone, time);

        // 3月/最終日曜の前日/22:00 - 10月/最終日曜の前日/23:00(-1時間)
        Calendar startDST = createHourCalendar(timeZone, time);
        startDST.set(Calendar.MONTH, 2);
        startDST.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        startDST.set(Calendar.DAY_OF_WEEK_IN_MONTH, -1);
        startDST.set(Calendar.HOUR_OF_DAY, 22);
        // Resolves the last Sunday of March, then steps back one day to the Saturday at 22:00.
        startDST.set(Calendar.DAY_OF_MONTH, startDST.get(Calendar.DAY_OF_MONTH) - 1);

        Calendar endDST = createHourCalendar(timeZone, time);
        endDST.set(Calendar.MONTH, 9);
        endDST.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        endDST.set(Calendar.DAY_OF_WEEK_IN_MONTH, -1);
        endDST.set(Calendar.HOUR_OF_DAY, 23);
        // Same for October: the Saturday before the last Sunday at 23:00, which the next line
        // moves back to 22:00.
        endDST.set(Calendar.DAY_OF_MONTH, endDST.get(Calendar.DAY_OF_MONTH) - 1);

        endDST.setTimeInMillis(endDST.getTimeInMillis() - DST_OFFSET_ONE_HOUR);

        return isSummerTime(now, startDST, endDST);
    }

    /**
     * Is undefine boolean.
     *
     * @param index the index
     * @return the boolean
     */
    private boolean isUndefine(int index) {
        // A row is undefined when any of its 12 bytes is -1, the byte form of 0xFF in the file;
        // the rule-number column counts too.
        byte[] value = (byte[]) mData.get(index);
        for (int i = 0; i < value.length; i++) {
            if (value[i] == UNDEFINE_DATA) {
                return true;
            }
        }
        return false;
    }

    /**
     * Load.
     *
     * @param reader the reader
     * @param list   the list
     * @throws IOException the io exception
     */
    private static void load(FileReader reader, List list) throws IOException {
        // The first line is the checksum header that checkDstRuleFile reads; it is skipped here
        // without validation.
        boolean first = true;

        String line = null;
        while ((line = reader.readLine()) != null) {
            if (first) {
                first = false;
                continue;
            }

            String[] value = line.split(",");
            // Rows without exactly 12 fields are skipped with a warning, and loading goes on.
            if (value.length != DST_RULE_VALUE_LENGTH) {
                Log.w(Tag.OTHER, "Unknown DST Rule data:" + line);
                continue;
            }

            try {
                byte[] date = new byte[DST_RULE_VALUE_LENGTH];
                for (int i = 0; i < DST_RULE_VALUE_LENGTH; i++) {
                    // decode accepts decimal or 0x-prefixed text, and byteValue keeps the low 8
                    // bits, so 0xFE becomes -2 and 0xFF becomes -1, matching UNUSE_DAY_DATA and
                    // UNDEFINE_DATA.
                    date[i] = Integer.decode(value[i]).byteValue();
                }
                // A row is added only after all 12 values parse; a bad value drops just that row.
                list.add(date);

            } catch (NumberFormatException e) {
                Log.w(Tag.OTHER, "Unknown value:" + line, e);
            }
        }
    }

    /**
     * サマータイム情報を読み込みます.
     * <pre>
     * 1. ダウンロードファイルを使用する設定なら、ダウンロードしたファイルから読み込む.
     * 2. 読み込めなかった場合は、Assetsのファイルから読み込む.
     * </pre>
     * @param context the context
     * @param target  the target
     * @return 読み込み結果
     */
    public static DstRules loadDstRules(Context context, DstRule target) {
        if (target != DstRule.RULE && target != DstRule.RULE_2) {
            throw new IllegalArgumentException("target=" + target);
        }

        List list = new ArrayList();

        // The downloaded file is read only when the DST version info says to use it; otherwise the
        // list stays empty and the asset copy is read.
        boolean forceUsinginCode = !CasioLib.getInstance().getAirData().getDstInfo().getDstVersion().isUseDownloadFile();
        if (!forceUsinginCode) {
            File downloaded = target.getLocalFile(context, false);
            if (downloaded.exists()) {
                FileReader reader = null;
                try {
                    reader = FileReader.createFromFile(downloaded);
                    load(reader, list);
                } catch (IOException e) {
                    Log.w(Tag.OTHER, "catch:", e);
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                }
            }
        }

        // Falls back to the asset copy whenever no row was loaded: download disabled, file
        // missing, read error, or every row rejected.
        if (list.isEmpty()) {
            // ファイルから読み込めなかった場合はAssetsのファイルを使用します.
            FileReader reader = null;
            try {
                reader = FileReader.createFromAssets(context, target.getLocalFile(context, true).getPath());
                load(reader, list);
            } catch (IOException e) {
                Log.w(Tag.OTHER, "catch:", e);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }

        // The result is never null; if neither source could be read it holds an empty table, where
        // table rules read as no summer time while rules 41 to 45 still work.
        return new DstRules(list);
    }

    /**
     * ファイルからサマータイム情報を読み込みます.
     *
     * @param file サマータイムファイル
     * @return サマータイムルール
     */
    public static DstRules loadDstRulesFromFile(File file){
        // Reads only the given file, with no asset fallback; a missing file yields an empty table.
        List list = new ArrayList();
        if (file.exists()) {
            FileReader reader = null;
            try {
                reader = FileReader.createFromFile(file);
                load(reader, list);
            } catch (IOException e) {
                Log.w(Tag.OTHER, "catch:", e);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }

        return new DstRules(list);
    }

    /**
     * Sets dst end data.
     *
     * @param data     the data
     * @param calendar the calendar
     */
    static private void setDstEndData(byte[] data, Calendar calendar) {
        // Adding Calendar.JANUARY - 1 subtracts one, turning a month of 1 to 12 into Calendar's
        // zero-based month; a value that BleUtil.toIntFromBCD reads as 10 becomes 9, October.
        calendar.set(Calendar.MONTH, BleUtil.toIntFromBCD(data[INDEX_END_MONTH]) + (Calendar.JANUARY - 1));
        // A day of 0xFE means the week byte gives the day instead of a date.
        if (data[INDEX_END_DAY] == UNUSE_DAY_DATA) {
            // Splits the week byte: for 0xE0 the occurrence 0xE becomes -1 (last) and weekday 0
            // becomes DAY_OF_WEEK 1, Sunday; 0x21 gives the second Monday.
            int index = (data[INDEX_END_WEEK] >> BCD_BIT_SHIFT) & BCD_BIT_MASK;
            int week = data[INDEX_END_WEEK] & BCD_BIT_MASK;
            if (index == LAST_WEEK_VALUE) {
                index = -1;
            }
            calendar.set(Calendar.DAY_OF_WEEK, week + 1);
            calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, index);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, BleUtil.toIntFromBCD(data[INDEX_END_DAY]));
        }

        // Seconds and milliseconds are left as the caller's calendar had them.
        calendar.set(Calendar.HOUR_OF_DAY, BleUtil.toIntFromBCD(data[INDEX_END_HOUR]));

        calendar.set(Calendar.MINUTE, BleUtil.toIntFromBCD(data[INDEX_END_MINUTE]));
    }

    /**
     * Sets dst start data.
     *
     * @param data     the data
     * @param calendar the calendar
     */
    static private void setDstStartData(byte[] data, Calendar calendar) {
        // Mirror of setDstEndData for the start columns; both must decode alike so a row's start
        // and end line up.
        calendar.set(Calendar.MONTH, BleUtil.toIntFromBCD(data[INDEX_START_MONTH]) + (Calendar.JANUARY - 1));
        if (data[INDEX_START_DAY] == UNUSE_DAY_DATA) {
            int index = (data[INDEX_START_WEEK] >> BCD_BIT_SHIFT) & BCD_BIT_MASK;
            int week = data[INDEX_START_WEEK] & BCD_BIT_MASK;
            if (index == LAST_WEEK_VALUE) {
                index = -1;
            }
            calendar.set(Calendar.DAY_OF_WEEK, week + 1);
            calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, index);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, BleUtil.toIntFromBCD(data[INDEX_START_DAY]));
        }

        calendar.set(Calendar.HOUR_OF_DAY, BleUtil.toIntFromBCD(data[INDEX_START_HOUR]));

        calendar.set(Calendar.MINUTE, BleUtil.toIntFromBCD(data[INDEX_START_MINUTE]));
    }

    /**
     * ルール22の都市で、現地時刻が2014年9月25日24:00～2015年12月31日24:00の間にあるときは
     * 2016年1月1日1:00の時刻に置き換えます.
     *
     * @param currentTime  現在時刻
     * @param info         都市データ
     * @param dev          機種情報
     * @return 判定に使用する時刻
     */
    private long updateDstRuleStartTime(long currentTime, CityInfo info, DeviceType dev) {
        // Only rule 22 is affected. A time inside the fixed window set below is replaced by 01:00
        // on the first day of the year after the window, and it keeps its original minutes and
        // seconds because now was built without truncation.
        final int RULE_WORSEN = 22;
        if (info.getDstRule(dev) == RULE_WORSEN) {
            String timezone = info.getTimeZoneString(dev);
            TimeZone timeZone = TimeCorrectInfo.getCommonTimeZoneGMT(timezone);
            Calendar now = createCalendar(timeZone, currentTime);

            Calendar startDST = createHourCalendar(timeZone, currentTime);
            Calendar endDST = createHourCalendar(timeZone, currentTime);
            startDST.set(Calendar.YEAR, 2014);
            startDST.set(Calendar.MONTH, 8);
            startDST.set(Calendar.DATE, 25);
            startDST.set(Calendar.HOUR_OF_DAY, 24);

            endDST.set(Calendar.YEAR, 2015);
            endDST.set(Calendar.MONTH, 11);
            endDST.set(Calendar.DATE, 31);
            endDST.set(Calendar.HOUR_OF_DAY, 24);

            // 期間内ならば2016年1月1日1:00に設定
            if (isSummerTime(now, startDST, endDST)) {
                now.set(Calendar.YEAR, 2016);
                now.set(Calendar.MONTH, 0);
                now.set(Calendar.DATE, 1);
                now.set(Calendar.HOUR_OF_DAY, 1);
                // The replacement is in the city's zone; getDstRule then searches for transitions
                // from this instant instead of the real one.
                currentTime = now.getTimeInMillis();
            }
        }
        return currentTime;
    }

    /**
     * ラマダン期間が、サマータイム期間内に含まれているかをチェックします.
     * 
     * @param dstRule DSTルール番号
     * @param start ラマダン開始日時間情報
     * @param end ラマダン終了日時間情報
     * @param tag ログに入れるタグ情報
     * @return true: ラマダン期間が、サマータイム期間内に含まれている　false: ラマダン期間がサマータイム期間内に含まれていない
     */
    public boolean checkDstRamadanPeriod(int dstRule, Calendar start, Calendar end, String tag) {
        // True only when start is before end, the rule is defined, the years fit the rule's
        // over-year flag, and the rule is not all-year. Both start and end must also lie strictly
        // inside the DST period computed around start.
        boolean ret = true;
        if (start.before(end)) {
            byte[] data = null;
            // Only the first row with the number is used; an undefined row leaves data null, the
            // same as a missing rule.
            for (int i = 0, size = getSize(); i < size; i++) {
                if (getNo(i) == dstRule) {
                    if (isUndefine(i)) {
                        break;
                    }
                    data = getData(i);
                    break;
                }
            }

            if (data == null) {// 無効な条件：1.ルールが未定義　2.ルールテーブルに存在しないルール
                ret = false;
                Log.w(Tag.OTHER, "invalid ramadan (undefine dst rule):" + tag);

            } else {// 有効な条件：
                // 1.ルールが定義済み
                // 2.ラマダン期間が一年以内
                boolean is_over_year = (data[INDEX_FLAG] & FLAG_OVER_YEAR_MASK) != 0;
                if (is_over_year) {
                    // 終端年が、同一年、もしくは、同一年に1年足した次の年
                    int start_y = start.get(Calendar.YEAR);
                    int end_y = end.get(Calendar.YEAR);
                    // With the over-year flag the period may end in the next year, so end may be
                    // one year after start.
                    ret = (start_y == end_y) || (start_y + 1 == end_y);
                    if (!ret) {
                        Log.w(Tag.OTHER, "invalid ramadan (yaer flag 1):" + tag);
                    }
                } else {
                    // 始点年が、終端年と同一年であること
                    ret = start.get(Calendar.YEAR) == end.get(Calendar.YEAR);
                    if (!ret) {
                        Log.w(Tag.OTHER, "invalid ramadan (yaer flag 0):" + tag);
                    }
                }

                if (ret) {
                    // Both DST bounds are cloned from start, so they take start's zone, year and
                    // any time fields the row does not set.
                    Calendar dst_start = (Calendar) start.clone();
                    Calendar dst_end = (Calendar) start.clone();
                    setDstStartData(data, dst_start);
                    if (is_over_year) {
                        // For a wrapping rule, a start before this year's DST start belongs to the
                        // period that began the year before, so the start is rebuilt one year
                        // back; otherwise the end moves to next year. setDstStartData runs again
                        // after the year change so a weekday-based day is recomputed for that
                        // year.
                        if (start.before(dst_start)) {
                            // 2016/11/1 ～ 2017/5/1などの年跨ぎの時は、年にマイナス1する（2015/11月～2016/5/1）
                            dst_start.set(Calendar.YEAR, dst_start.get(Calendar.YEAR) - 1);
                            setDstStartData(data, dst_start);
                        } else {
                            dst_end.set(Calendar.YEAR, dst_end.get(Calendar.YEAR) + 1);
                        }
                    }
                    setDstEndData(data, dst_end);

                    Log.d(Tag.OTHER, "DST    :" + DateFormat.format(FORMAT, dst_start) + ", " + DateFormat.format(FORMAT, dst_end));
                    Log.d(Tag.OTHER, "Ramadan:" + DateFormat.format(FORMAT, start) + ", " + DateFormat.format(FORMAT, end));

                    // Equal bounds mean summer time all year, and the Ramadan check is then
                    // rejected.
                    if (dst_start.equals(dst_end)) {
                        // 常にサマータイムのため、ラマダンチェック無効.
                        ret = false;
                        Log.w(Tag.OTHER, "invalid ramadan (dst on):" + tag);

                    } else if (dst_start.before(start) && start.before(dst_end)) {
                        // Both Ramadan ends must lie strictly inside the DST period; an end on or
                        // after the DST end fails.
                        if (dst_start.before(end) && end.before(dst_end)) {
                            // ラマダン期間がサマータイム期間内
                        } else {
                            // ここで、条件外のため、ラマダンチェック無効
                            ret = false;
                            Log.w(Tag.OTHER, "invalid ramadan (end year period):" + tag);  
                        }
                    } else {
                        // ここで、条件外のため、ラマダンチェック無効
                        ret = false;
                        Log.w(Tag.OTHER, "invalid ramadan (start year period):" + tag);
                    }
                }
            }
        } else {
            // A start equal to or after end is rejected.
            ret = false;
            Log.w(Tag.OTHER, "invalid ramadan (start < end):" + tag);
        }

        return ret;
    }

    /**
     * ルールリストの数を取得します.
     * @return ルールリストの数
     */
    public int getSize() {
        return mData.size();
    }

    /**
     * ルールのデータを取得します.
     * @param index 位置 0～getSize()-1
     * @return ルールデータ
     */
    public byte[] getData(int index) {
        // Returns the stored array itself, so writing to it changes the loaded table.
        return (byte[]) mData.get(index);
    }

    /**
     * シティデータからサマータイムか調べる.
     * @param info 都市情報
     * @param dev  機種情報
     * @return true:サマータイム false:なし
     */
    @Deprecated
    public boolean isSummerTime(CityInfo info, DeviceType dev) {
        // Takes TimeCorrectInfo's current time and applies the Ramadan check through the public
        // three-argument overload.
        TimeCorrectInfo correctInfo = TimeCorrectInfo.getInstance();
        return isSummerTime(info, dev, correctInfo.currentTimeMillis());
    }

    public boolean isSummerTime(CityInfo info, DeviceType dev, long time) {
        // The public entry always applies Ramadan periods; getDstRule's internal searches call the
        // private overload with false instead.
        return isSummerTime(info, dev, time, true);
    }

    /**
     * ルールを特定できるか、チェックする.
     *
     * @param start 開始日
     * @param end   終了日
     * @param minutes サマータイムの時間差
     * @param diff_for_std_time 標準時との時差
     * @return 設定しているルール　0：ルールを特定できない
     */
    public int getDstRuleFromStartEnd(Calendar start, Calendar end, int minutes, int diff_for_std_time) {
        // A zero summer offset cannot identify a rule, so 0 is returned at once.
        if (minutes == 0) {
            return 0;
        }

        long start_time = start.getTimeInMillis();
        long end_time = end.getTimeInMillis();
        // Both times at the epoch are treated as no data.
        if (start_time == 0 && end_time == 0) {
            return 0;
        }

        // diff_for_std_time builds the zone here and is compared below with millisecond values
        // from TimeUnit.
        TimeZone tz = TimeCorrectInfo.getCommonTimeZoneGMT(CasioLibUtil.getTimeZone(diff_for_std_time));

        List<Integer> list = new ArrayList<Integer>();
        // Rules 0 to 45, 46 numbers, are tried. A rule matches only if it is off one minute before
        // start, on one minute after start, on one minute before end and off one minute after end.
        for (int i = 0; i <= DST_DEFINE_SIZE; i++) {
            // 境目のパターン
            // 1.start-1分  夏時間開始以前   夏時間ではない
            // 2.start+1分  夏時間開始以降   夏時間
            // 3.end-1分    夏時間終了以前   夏時間
            // 4.end+1分    夏時間終了以降   夏時間ではない
            boolean matched = hasSummerTime(i) &&
                    !isSummerTime(i, tz, minutes, start_time - 60000L, true) &&
                    isSummerTime(i, tz, minutes, start_time + 60000L, true) &&
                    isSummerTime(i, tz, minutes, end_time - 60000L, true) &&
                    !isSummerTime(i, tz, minutes, end_time + 60000L, true);
            if (matched) {
                list.add(i);
            }
        }
        int ret = 0;
        if (!list.isEmpty()) {
            ret = list.get(0);
        }
        if (list.size() > 1) {
            // 特定できるルールが複数あったら、時差に基づいて選択
            long raw_offset = diff_for_std_time;
            // When several rules match, a candidate is picked from the raw offset: 45 at exactly
            // -3 h, else 2 when the offset is from -1 h to +2 h, else the first match if none of
            // 2, 3, 14 and 45 matched; otherwise it stays 0.
            int candidate = 0;
            if (list.contains(45) && TimeUnit.HOURS.toMillis(-3) == raw_offset) {
                candidate = 45;
            } else if (list.contains(2) &&
                    TimeUnit.HOURS.toMillis(-1) <= raw_offset &&
                    raw_offset <= TimeUnit.HOURS.toMillis(2)) {
                candidate = 2;
            } else if (!list.contains(2) && !list.contains(3) &&
                    !list.contains(14) && !list.contains(45)) {
                candidate = ret;
            }

            // Then 23 wins at +12 h 45 m and 20 at +13 h. The candidate is used only if none of 5,
            // 23 and 20 matched, and otherwise the result is 5. For example, matches {2, 5} at +1
            // h give candidate 2 but result 5.
            if (list.contains(23) && TimeUnit.MINUTES.toMillis(765) == raw_offset) {
                ret = 23;
            } else if (list.contains(20) && TimeUnit.HOURS.toMillis(13) == raw_offset) {
                ret = 20;
            } else if (!list.contains(5) && !list.contains(23) && !list.contains(20)) {
                ret = candidate;
            } else {
                ret = 5;
            }

            // Last override: 24 at exactly -6 h when it matched, otherwise 17 whenever 17 or 24 is
            // among the matches, whatever was chosen above.
            if (list.contains(24) && TimeUnit.HOURS.toMillis(-6) == raw_offset) {
                ret = 24;
            } else if (list.contains(17) || list.contains(24)) {
                ret = 17;
            }
        }
        return ret;
    }

    /**
     * ルールを特定できるか、チェックする.
     *
     * @param tz TimeZone
     * @return 設定しているルール　0：ルールを特定できない
     */
    public int getDstRuleFromTimeZone(final TimeZone tz) {
        // The zone's DST savings give the summer offset in minutes; a zone without savings returns
        // 0 at once.
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings());
        if (minutes == 0) {
            return 0;
        }

        // Adapts the platform zone to the search helpers, so transitions come from the zone's own
        // data.
        IDstCheckable dc = new IDstCheckable() {

            @Override
            public boolean isSummerTime(long time) {
                return DstRules.isSummerTime(tz, time);
            }
        };

        TimeCorrectInfo correctInfo = TimeCorrectInfo.getInstance();
        long now = correctInfo.currentTimeMillis();
        // Next change after now: -1 means no change within 420 days while not in summer time, and
        // 0 means summer time throughout that span.
        long start = getChangeDstTime(dc, now, false);
        if (start < 0) {
            return 0;
        }
        // For summer time throughout, the first rule 0 to 45 whose table row has identical start
        // and end fields is returned.
        if (start == 0) {
            for (int i = 0; i <= DST_DEFINE_SIZE; i++) {
                if (isAlwaysSummerTime(i)) {
                    return i;
                }
            }
            return 0;

        }
        // The following change marks the other end of one full period; 0 or -1 means no second
        // change was found.
        long end = getChangeDstTime(dc, start, false);
        if (end <= 0) {
            return 0;
        }

        // Rules are matched against the current state, so one test serves whether now is in summer
        // or winter. Each rule must share that state one minute before start, flip after start,
        // stay flipped before end and flip back after end.
        boolean is_now_summer_time = isSummerTime(tz, now);
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i <= DST_DEFINE_SIZE; i++) {
            // 各変更時刻の前後1分で、現在と同じ状態から切り替わるルールを探す
            boolean matched = hasSummerTime(i) &&
                    isSummerTime(i, tz, minutes, start - 60 * (long) 1000, true) == is_now_summer_time &&
                    isSummerTime(i, tz, minutes, start + 60 * (long) 1000, true) != is_now_summer_time &&
                    isSummerTime(i, tz, minutes, end - 60 * (long) 1000, true) != is_now_summer_time &&
                    isSummerTime(i, tz, minutes, end + 60 * (long) 1000, true) == is_now_summer_time;
            if (matched) {
                list.add(i);
            }
        }
        int ret = 0;
        if (!list.isEmpty()) {
            ret = list.get(0);
        }
        if (list.size() > 1) {
            // 特定できるルールが複数あったら、時差に基づいて選択
            long raw_offset = tz.getRawOffset();
            // Same tie-break as getDstRuleFromStartEnd, here using the zone's raw offset in
            // milliseconds.
            int candidate = 0;
            if (list.contains(45) && TimeUnit.HOURS.toMillis(-3) == raw_offset) {
                candidate = 45;
            } else if (list.contains(2) &&
                    TimeUnit.HOURS.toMillis(-1) <= raw_offset &&
                    raw_offset <= TimeUnit.HOURS.toMillis(2)) {
                candidate = 2;
            } else if (!list.contains(2) && !list.contains(3) &&
                    !list.contains(14) && !list.contains(45)) {
                candidate = ret;
            }

            if (list.contains(23) && TimeUnit.MINUTES.toMillis(765) == raw_offset) {
                ret = 23;
            } else if (list.contains(20) && TimeUnit.HOURS.toMillis(13) == raw_offset) {
                ret = 20;
            } else if (!list.contains(5) && !list.contains(23) && !list.contains(20)) {
                ret = candidate;
            } else {
                ret = 5;
            }

            if (list.contains(24) && TimeUnit.HOURS.toMillis(-6) == raw_offset) {
                ret = 24;
            } else if (list.contains(17) || list.contains(24)) {
                ret = 17;
            }
        }
        return ret;
    }

    /**
     * サマータイムルールテーブルから、該当期間のルールを取得します.
     * @param data データ
     * @param dev デバイスタイプ
     * @return 開始時刻と、終了時刻
     */
    public long[] getDstRule(CityInfo data, DeviceType dev) {
        if (data == null) {
            return null;
        }

        int dstRule = data.getDstRule(dev);

        // No summer time gives null, all-year summer time gives {0, 0}, and otherwise the array
        // holds the start and end of the current or next period in epoch milliseconds.
        if (!hasSummerTime(dstRule)) {                    // サマータイムなし(常に非サマータイム)
            return null;
        }

        if (isAlwaysSummerTime(dstRule)) {                // 常にサマータイム
            return new long[]{0, 0};
        }

        // The searches use the plain schedule with doRamadan false, so a Ramadan pause does not
        // show up as a transition.
        IDstCheckable dc = new IDstCheckable() {

            @Override
            public boolean isSummerTime(long time) {
                return DstRules.this.isSummerTime(data, dev, time, false);
            }
        };

        TimeCorrectInfo correctInfo = TimeCorrectInfo.getInstance();
        // For rule 22 cities, updateDstRuleStartTime may move now forward before the search.
        long now = updateDstRuleStartTime(correctInfo.currentTimeMillis(), data, dev);
        long start;
        // In summer time the start is the change before now, so the period found contains now;
        // otherwise the next change ahead starts it.
        if (isSummerTime(data, dev, now, false)) {
            // 現在サマータイムの場合、過去に向かって検索
            start = getChangeDstTime(dc, now, true);

        } else {
            // 非サマータイムの場合、未来に向かって検索
            start = getChangeDstTime(dc, now, false);
        }

        // The end is the first change after start; the search's 0 and -1 failure codes both fail
        // the positive test and lead to null.
        long end = getChangeDstTime(dc, start, false);
        if (start > 0 && end > 0) {
            return new long[]{start, end};
        }

        return null;
    }
}
