/*
 * Describes a rectangular grid of one-byte map marks and the marks it can hold: unknown, sea,
 * ground, a focus mark, and one mark per time zone offset. A static table turns offset strings
 * such as "-9:30" or "+5:45" into their marks. getTimezoneString turns an offset in minutes into a
 * signed string of the form the table accepts, so the two can be chained to go from minutes to a
 * mark. The grid and its origin fields are public and have no accessors here; this class only
 * allocates the grid.
 */
package com.dradania.casiomap;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class MapData {
    /**
     * Mark for unknown map data
     */
    public static final byte MARK_UNKNOWN =  (byte)0xFF;
    /**
     * Mark for sea
     */
    public static final byte MARK_SEA =  (byte)0x00;
    /**
     * Mark for correction when it is focused
     * The real mark changes as ground (MARK_GROUND)
     */
    public static final byte MARK_FOCUSED = (byte)0x65;
    /**
     * Status color mark for ground
     */
    public static final byte MARK_GROUND = (byte)0x64;

    /**
     * Color/ID numbers for time zone (local time) and half time
     */
    public static final byte MARK_TZ_N12      = (byte)0x01;
    /**
     * Whole-hour marks rise by one per hour, from 0x01 at -12 through 0x0D at 0 to 0x1B at +14, so
     * for these the mark equals 0x0D plus the hour offset; for example, +9 gives 0x16.
     */
    public static final byte MARK_TZ_N11      = (byte)0x02;
    public static final byte MARK_TZ_N10      = (byte)0x03;
    public static final byte MARK_TZ_N9       = (byte)0x04;
    public static final byte MARK_TZ_N8       = (byte)0x05;
    public static final byte MARK_TZ_N7       = (byte)0x06;
    public static final byte MARK_TZ_N6       = (byte)0x07;
    public static final byte MARK_TZ_N5       = (byte)0x08;
    public static final byte MARK_TZ_N4       = (byte)0x09;
    public static final byte MARK_TZ_N3       = (byte)0x0A;
    public static final byte MARK_TZ_N2       = (byte)0x0B;
    public static final byte MARK_TZ_N1       = (byte)0x0C;
    public static final byte MARK_TZ_0        = (byte)0x0D;
    public static final byte MARK_TZ_1        = (byte)0x0E;
    public static final byte MARK_TZ_2        = (byte)0x0F;
    public static final byte MARK_TZ_3        = (byte)0x10;
    public static final byte MARK_TZ_4        = (byte)0x11;
    public static final byte MARK_TZ_5        = (byte)0x12;
    public static final byte MARK_TZ_6        = (byte)0x13;
    public static final byte MARK_TZ_7        = (byte)0x14;
    public static final byte MARK_TZ_8        = (byte)0x15;
    public static final byte MARK_TZ_9        = (byte)0x16;
    public static final byte MARK_TZ_10       = (byte)0x17;
    public static final byte MARK_TZ_11       = (byte)0x18;
    public static final byte MARK_TZ_12       = (byte)0x19;
    public static final byte MARK_TZ_13       = (byte)0x1A;
    public static final byte MARK_TZ_14       = (byte)0x1B;
    /**
     * Fractional offsets take marks from 0x1C upward with no arithmetic link to their offset, and
     * MARK_TZ_8_H sits at 0x2A, past MARK_TZ_12_3Q, so these marks cannot be computed and must be
     * looked up.
     */
    public static final byte MARK_TZ_N9_H     = (byte)0x1C;
    public static final byte MARK_TZ_N4_H     = (byte)0x1D;
    public static final byte MARK_TZ_N3_H     = (byte)0x1E;
    public static final byte MARK_TZ_3_H      = (byte)0x1F;
    public static final byte MARK_TZ_4_H      = (byte)0x20;
    public static final byte MARK_TZ_5_H      = (byte)0x21;
    public static final byte MARK_TZ_5_3Q     = (byte)0x22;
    public static final byte MARK_TZ_6_H      = (byte)0x23;
    public static final byte MARK_TZ_8_3Q     = (byte)0x24;
    public static final byte MARK_TZ_9_H      = (byte)0x25;
    public static final byte MARK_TZ_10_H     = (byte)0x26;
    public static final byte MARK_TZ_11_H     = (byte)0x27;
    public static final byte MARK_TZ_12_H     = (byte)0x28;
    public static final byte MARK_TZ_12_3Q    = (byte)0x29;
    public static final byte MARK_TZ_8_H      = (byte)0x2A;

    /**
     * Map table for converting time difference string into match local time
     */
    public static final Map<String, Byte> TIME_ZONE_MAP = new LinkedHashMap<>();

    static {
        // Keys are matched as exact strings, so spellings not listed here, such as "09:30" or
        // "+9:00", are unknown. Several keys share one mark, so the map only goes one way, from
        // string to mark. LinkedHashMap keeps insertion order, so iteration lists the unsigned
        // spellings first and the "+" spellings last.
        TIME_ZONE_MAP.put("-12",     MARK_TZ_N12);
        TIME_ZONE_MAP.put("-11",     MARK_TZ_N11);
        TIME_ZONE_MAP.put("-10",     MARK_TZ_N10);
        TIME_ZONE_MAP.put("-9",      MARK_TZ_N9);
        TIME_ZONE_MAP.put("-8",      MARK_TZ_N8);
        TIME_ZONE_MAP.put("-7",      MARK_TZ_N7);
        TIME_ZONE_MAP.put("-6",      MARK_TZ_N6);
        TIME_ZONE_MAP.put("-5",      MARK_TZ_N5);
        TIME_ZONE_MAP.put("-4",      MARK_TZ_N4);
        TIME_ZONE_MAP.put("-3",      MARK_TZ_N3);
        TIME_ZONE_MAP.put("-2",      MARK_TZ_N2);
        TIME_ZONE_MAP.put("-1",      MARK_TZ_N1);
        TIME_ZONE_MAP.put("0",       MARK_TZ_0);
        TIME_ZONE_MAP.put("1",       MARK_TZ_1);
        TIME_ZONE_MAP.put("2",       MARK_TZ_2);
        TIME_ZONE_MAP.put("3",       MARK_TZ_3);
        TIME_ZONE_MAP.put("4",       MARK_TZ_4);
        TIME_ZONE_MAP.put("5",       MARK_TZ_5);
        TIME_ZONE_MAP.put("6",       MARK_TZ_6);
        TIME_ZONE_MAP.put("7",       MARK_TZ_7);
        TIME_ZONE_MAP.put("8",       MARK_TZ_8);
        TIME_ZONE_MAP.put("9",       MARK_TZ_9);
        TIME_ZONE_MAP.put("10",      MARK_TZ_10);
        TIME_ZONE_MAP.put("11",      MARK_TZ_11);
        TIME_ZONE_MAP.put("12",      MARK_TZ_12);
        TIME_ZONE_MAP.put("13",      MARK_TZ_13);
        TIME_ZONE_MAP.put("14",      MARK_TZ_14);
        // Negative fractional offsets appear only here and have no second spelling, since negative
        // values already carry their sign.
        TIME_ZONE_MAP.put("-9:30",   MARK_TZ_N9_H);
        TIME_ZONE_MAP.put("-4:30",   MARK_TZ_N4_H);
        TIME_ZONE_MAP.put("-3:30",   MARK_TZ_N3_H);
        TIME_ZONE_MAP.put("3:30",    MARK_TZ_3_H);
        TIME_ZONE_MAP.put("4:30",    MARK_TZ_4_H);
        TIME_ZONE_MAP.put("5:30",    MARK_TZ_5_H);
        TIME_ZONE_MAP.put("5:45",    MARK_TZ_5_3Q);
        TIME_ZONE_MAP.put("6:30",    MARK_TZ_6_H);
        TIME_ZONE_MAP.put("8:30",    MARK_TZ_8_H);
        TIME_ZONE_MAP.put("8:45",    MARK_TZ_8_3Q);
        TIME_ZONE_MAP.put("9:30",    MARK_TZ_9_H);
        TIME_ZONE_MAP.put("10:30",   MARK_TZ_10_H);
        TIME_ZONE_MAP.put("11:30",   MARK_TZ_11_H);
        TIME_ZONE_MAP.put("12:30",   MARK_TZ_12_H);
        TIME_ZONE_MAP.put("12:45",   MARK_TZ_12_3Q);
        // same offsets written with an explicit "+" sign
        TIME_ZONE_MAP.put("+0",      MARK_TZ_0);
        TIME_ZONE_MAP.put("+1",      MARK_TZ_1);
        TIME_ZONE_MAP.put("+2",      MARK_TZ_2);
        TIME_ZONE_MAP.put("+3",      MARK_TZ_3);
        TIME_ZONE_MAP.put("+4",      MARK_TZ_4);
        TIME_ZONE_MAP.put("+5",      MARK_TZ_5);
        TIME_ZONE_MAP.put("+6",      MARK_TZ_6);
        TIME_ZONE_MAP.put("+7",      MARK_TZ_7);
        TIME_ZONE_MAP.put("+8",      MARK_TZ_8);
        TIME_ZONE_MAP.put("+9",      MARK_TZ_9);
        TIME_ZONE_MAP.put("+10",     MARK_TZ_10);
        TIME_ZONE_MAP.put("+11",     MARK_TZ_11);
        TIME_ZONE_MAP.put("+12",     MARK_TZ_12);
        TIME_ZONE_MAP.put("+13",     MARK_TZ_13);
        TIME_ZONE_MAP.put("+14",     MARK_TZ_14);
        TIME_ZONE_MAP.put("+3:30",   MARK_TZ_3_H);
        TIME_ZONE_MAP.put("+4:30",   MARK_TZ_4_H);
        TIME_ZONE_MAP.put("+5:30",   MARK_TZ_5_H);
        TIME_ZONE_MAP.put("+5:45",   MARK_TZ_5_3Q);
        TIME_ZONE_MAP.put("+6:30",   MARK_TZ_6_H);
        TIME_ZONE_MAP.put("+8:30",   MARK_TZ_8_H);
        TIME_ZONE_MAP.put("+8:45",   MARK_TZ_8_3Q);
        TIME_ZONE_MAP.put("+9:30",   MARK_TZ_9_H);
        TIME_ZONE_MAP.put("+10:30",  MARK_TZ_10_H);
        TIME_ZONE_MAP.put("+11:30",  MARK_TZ_11_H);
        TIME_ZONE_MAP.put("+12:30",  MARK_TZ_12_H);
        TIME_ZONE_MAP.put("+12:45",  MARK_TZ_12_3Q);
    }

    /**
     * Sized to width * height at construction; the reference is final, but its bytes can be
     * rewritten in place.
     */
    public final byte[] mMap;
    public final int mWidth;
    public final int mHeight;
    /**
     * Not set by the constructor, so both origin fields start at 0 until assigned.
     */
    public int mOriginX;
    public int mOriginY;

    /**
     * If width * height is negative, the array allocation throws NegativeArraySizeException.
     */
    public MapData(int width, int height) {
        mWidth = width;
        mHeight = height;
        mMap = new byte[width * height];
    }

    /**
     * Static method to get the map mark of a time zone string
     * @return Map mark of the time zone, -1 if the string is unknown
     */
    public static int getTimezone(String tz) {
        // The cast to int unboxes the stored Byte. All time zone marks are positive,
        // so -1 cannot be confused with a match. It also equals MARK_UNKNOWN after sign extension.
        return TIME_ZONE_MAP.containsKey(tz) ? (int) TIME_ZONE_MAP.get(tz) : -1;
    }

    /**
     * Get timezone string expression
     * @param val Time zone difference in minutes
     * @return Time zone string corresponded to val
     */
    public static String getTimezoneString(int val) {
        // Integer division truncates toward zero, so -570 minutes gives h = -9 rather than -10,
        // and the sign of the offset is carried by h.
        int h = val / 60;    // hour = time zone
        // Taking the absolute value keeps m in 0..59 for negative offsets: -570 gives m = 30, so
        // the result is "-9:30".
        int m = Math.abs(val) % 60;  // minutes
        // "%+d" always prints a sign, so 0 becomes "+0" and 345 becomes "+5:45", both keys of
        // TIME_ZONE_MAP. Locale.ENGLISH keeps ASCII digits whatever the device locale.
        return (m == 0) ? (String.format(Locale.ENGLISH, "%+d", h)) : (String.format(Locale.ENGLISH, "%+d:%02d", h, m));
    }
}
