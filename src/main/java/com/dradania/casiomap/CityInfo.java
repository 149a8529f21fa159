package com.dradania.casiomap;

import java.util.Arrays;

/**
 * A class of city information combined with one-byte data and string based information
 */
public final class CityInfo {
    /**
     * City type of save destination city
     */
    public enum CityType {
        /**
         * WT city
         */
        WT_CITY,
        /**
         * My point city
         */
        MY_POINT,
        /**
         * Current location city
         */
        CURRENT_LOCATION
    }

    /**
     * Data class of position information
     */
    public static class LatLng {
        /**
         * Double value of Latitude
         */
        public final double latitude;
        /**
         * Double value of Longitude
         */
        public final double longitude;

        /**
         * Constructor
         * @param lat Latitudinal data
         * @param lng Longitudinal data
         */
        public LatLng(double lat, double lng) {
            latitude = lat;
            longitude = lng;
        }
    }
    // These constants are obtained from QW-3459
    private static final int QW3459_SPECIFIC_CHARS_BEGIN = 0x80;
    /**
     * Bytes 0x80 through 0x93 inclusive are mapped through this table, so it must hold exactly 20
     * entries, indexed by the byte minus 0x80 (0x85 reads entry 5).
     */
    private static final int QW3459_SPECIFIC_CHARS_END = 0x93;
    private static final String[] QW3459_SPECIFIC_CHARS = {"\uffe5", ":", "\u226a", "", "-", "", "", "\u00b1", "'", "", ",", "\u226b", "\u25c6", "\u266a", "", "", "\u3010", "\u3011", "\u25c0\ufe0e", "\u25b6\ufe0e"};

    private final CityType mCityType;
    private final int mCityNo;
    private final byte[] mCityName;
    private final String mCityNameCache;
    private final LatLng mLatLng;
    private final int mTimeZone;
    private final int mGroup;
    /**
     * The tag is the only mutable field. It is left out of equals and is not carried over by the
     * copy constructor.
     */
    private String mTag;

    /**
     * Constructor
     * @param cityType City type flag
     * @param name City name
     * @param timeZone Time zone difference
     * @param latLng Latitude/Longitude
     * @param group Group for map mark
     */
    public CityInfo(CityType cityType, int cityNo, byte[] name, int timeZone, LatLng latLng, int group) {
        mCityType = cityType;
        mCityNo = cityNo;
        // An empty array is stored as null, so an empty name and a null name compare equal and
        // both yield an empty cached string.
        if ((name != null) && (name.length > 0)) {
            // The array is copied so later changes to the caller's buffer cannot alter the name or
            // make it disagree with the cached string.
            mCityName = Arrays.copyOf(name, name.length);
        } else {
            mCityName = null;
        }
        mCityNameCache = convertBytesToString(mCityName);
        mTimeZone  = timeZone;
        mLatLng = latLng;
        mGroup = group;
    }

    /**
     * Constructor using WT city type
     * @param cityNo City number
     * @param cityName City name
     * @param timeZone Time zone difference
     * @param latLng Latitude/Longitude
     * @param group Group for map mark
     */
    public CityInfo(int cityNo, byte[] cityName, int timeZone, LatLng latLng, int group) {
        this(CityType.WT_CITY, cityNo, cityName, timeZone, latLng, group);
    }

    /**
     * Copy Constructor
     * @param prev Instance of Cityinfo for copy source
     */
    public CityInfo(CityInfo prev) {
        // The LatLng is shared because its fields are final. The name bytes are copied again by
        // the main constructor.
        this(prev.mCityType, prev.mCityNo, prev.mCityName, prev.mTimeZone, prev.mLatLng, prev.mGroup);
    }

    /**
     * Method to compare latitude/longitude.
     * Regards it as the same coordinates when resolution is 1 / 1000000 degree
     */
    public static int compareCoordinates(LatLng p1, LatLng p2) {
        // Scaling by 10^7 and then dividing by 10 truncates each value to whole millionths of a
        // degree before subtracting, so 35.1234567 becomes 35123456. Both arguments must be
        // non-null.
        long lat = (long)(p1.latitude * 10000000)/10 - (long)(p2.latitude * 10000000)/10;
        if (Math.abs(lat) == 0) {
            long lng = (long)(p1.longitude * 10000000)/10 - (long)(p2.longitude * 10000000)/10;
            // Latitude decides first and longitude only breaks a tie. The result is always -1, 0
            // or 1.
            return (Math.abs(lng) != 0) ? ((lng > 0) ? 1 : -1) : 0;
        } else {
            return lat > 0 ? 1 : -1;
        }
    }

    /**
     * Static method to convert from byte buffer to string
     * @param buffer City name retained in byte buffer
     * @return String data of city name. Empty string if failed
     */
    public static String convertBytesToString(byte[] buffer) {
        if ((buffer != null) && (buffer.length > 0)) {
            final StringBuilder str = new StringBuilder(buffer.length);
            int ch;
            for (int i = 0; i < buffer.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, so the range tests below
                // also work for bytes above 0x7F.
                ch = 0xFF & buffer[i];
                // Bytes that fall in none of the three ranges, including control codes, are
                // dropped without a placeholder.
                if (('\u0020' <= ch) && (ch < '\u007F')) {
                    // ASCII code character
                    str.append((char)ch);
                } else if ((0xA1 <= ch) && (ch <= 0xDF)) {
                    // single byte katakana
                    try {
                        // Each byte in 0xA1..0xDF is a complete one-byte Shift_JIS character, so
                        // it can be decoded alone. If decoding throws, the byte is skipped.
                        str.append(new String(new byte[]{ buffer[i] }, "Shift_JIS"));
                    } catch (Exception e) {
                    }
                } else if ((QW3459_SPECIFIC_CHARS_BEGIN <= ch) && (ch <= QW3459_SPECIFIC_CHARS_END)) {
                    // special characters defined by QW-3459
                    str.append(QW3459_SPECIFIC_CHARS[ch - QW3459_SPECIFIC_CHARS_BEGIN]);
                }
            }
            // build the string when string buffer has contents
            if (str.length() > 0) {
                return str.toString();
            }
        }
        // Reached for null or empty input, or when every byte was dropped.
        return "";
    }

    /**
     * Method to confirm if two instances are equal regarding CityInfo internal data
     * @param o2 instance compared against this instance
     * @return true if the all data of this instance and the comparison instance are matched, false otherwise
     */
    @Override
    public boolean equals(Object o2) {
        if (!(o2 instanceof CityInfo)) {
            return false;
        }
        CityInfo other = (CityInfo)o2;
        // Coordinates count as equal at millionth-degree resolution. The tag is not compared.
        return ((mCityType == other.mCityType)
                && (Arrays.equals(mCityName, other.mCityName))
                && (mCityNo == other.mCityNo)
                && (compareCoordinates(mLatLng, other.mLatLng)) == 0
                && (mTimeZone == other.mTimeZone)
                && (mGroup == other.mGroup));
    }

    /**
     * Hash code consistent with equals. Coordinates are truncated to millionths of a degree in the
     * same way as compareCoordinates, and the tag is not included.
     * @return hash code of this instance
     */
    @Override
    public int hashCode() {
        int result = (mCityType != null) ? mCityType.hashCode() : 0;
        result = 31 * result + Arrays.hashCode(mCityName);
        result = 31 * result + mCityNo;
        if (mLatLng != null) {
            result = 31 * result + Long.hashCode((long)(mLatLng.latitude * 10000000)/10);
            result = 31 * result + Long.hashCode((long)(mLatLng.longitude * 10000000)/10);
        }
        result = 31 * result + mTimeZone;
        result = 31 * result + mGroup;
        return result;
    }

    /**
     * Getter of city name string
     * @return City name data in string
     */
    public String getCityName() {
        return mCityNameCache;
    }

    /**
     * Getter of city name byte buffer
     * @return City name data in byte buffer
     */
    public byte[] getCityNameBytes() {
        // Returns the stored array itself. Changing it does not update getCityName, which was
        // cached at construction.
        return mCityName;
    }

    /**
     * Getter of city no
     * @return City number
     */
    public int getCityNo() {
        return mCityNo;
    }

    /**
     * Getter of city type
     * @return City type flag
     */
    public CityType getCityType() {
        return mCityType;
    }

    /**
     * Getter of group number
     * @return group number for grouping
     */
    public int getGroup() {
        return mGroup;
    }

    /**
     * Getter of latitude/longitude
     * @return Latitude/longitude
     */
    public LatLng getLatLng() {
        return mLatLng;
    }

    /**
     * Getter of tag string
     * @return Tag string data corresponded to this instance
     */
    public String getTag() {
        return mTag;
    }

    /**
     * Getter of time zone
     * @return Time zone value
     */
    public int getTimeZone() {
        return mTimeZone;
    }

    /**
     * Method to convert the time zone difference of this city to string
     * @return Time zone string corresponded to time zone difference val
     */
    public String getTimeZoneString() {
        return MapData.getTimezoneString(getTimeZone());
    }

    /**
     * Setter of tag string
     * @param tag Tag string that will be corresponded to this instance
     */
    public void setTag(String tag) {
        mTag = tag;
    }
}
