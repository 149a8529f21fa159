package com.dradania.casiomap;

import android.graphics.PointF;

import java.util.Comparator;

public class CityLocation {

    /**
     * Orders by screen position, x first and then y when x is equal.
     */
    public static final Comparator<CityLocation> LOCATION_BASED_COMPARATOR = new Comparator<CityLocation>() {
        /**
         * Compare city data by displayed position
         * @return 1: greater, 0: equal, -1: less
         */
        public int compare(CityLocation lhs, CityLocation rhs) {
            float x_diff = lhs.mCoord.x - rhs.mCoord.x;
            float diff = ((x_diff != 0) ? x_diff : (lhs.mCoord.y - rhs.mCoord.y));
            return (diff > 0) ? 1 : ((diff < 0) ? -1 : 0);
        }
    };

    public static final Comparator<CityLocation> CITY_NO_BASED_COMPARATOR = new Comparator<CityLocation>() {
        /**
         * Compare city data by city no
         * @return difference of the city numbers
         */
        public int compare(CityLocation lhs, CityLocation rhs) {
            return lhs.mCity.getCityNo() - rhs.mCity.getCityNo();
        }
    };

    public static final Comparator<CityLocation> CITY_COORD_BASED_COMPARATOR = new Comparator<CityLocation>() {
        /**
         * Compare city data by city coordinates
         * @return 1: greater, 0: equal, -1: less
         */
        public int compare(CityLocation lhs, CityLocation rhs) {
            return CityInfo.compareCoordinates(lhs.mCity.getLatLng(), rhs.mCity.getLatLng());
        }
    };

    /* Start value of virtual cities. Use determined range to identify virtual cities */
    public static final int VIRTUAL_CITY_START_NO = 9000;
    /**
     * Both bounds are inclusive: 9000 and 9999 are virtual, while 8999 and 10000 are not.
     */
    public static final int VIRTUAL_CITY_END_NO = 9999;

    public final PointF mCoord;
    public final CityInfo mCity;

    public CityLocation(CityInfo city) {
        mCity = city;
        // The position starts at (-1, -1) until the caller sets it. The PointF reference is final,
        // but its values can change.
        mCoord = new PointF(-1.0f, -1.0f);
    }

    /**
     * Create a copy of the given instance
     * @param src source instance to copy from
     * @return CityLocation instance corresponded to the given src instace
     */
    public static CityLocation createInstance(CityLocation src) {
        // The copy constructor duplicates the name bytes but not the tag, so the new instance's
        // tag is null.
        final CityInfo city = new CityInfo(src.mCity);
        final CityLocation dst = new CityLocation(city);
        // Copies the values, not the reference, so moving one location does not move the other.
        dst.mCoord.set(src.mCoord);
        return dst;
    }

    /**
     * Static method to check if the specified city number is virtual city
     * @param cityNo city number to check
     * @return true if the specifid cityNo is within virtual city range. False otherwise
     */
    public static boolean isVirtualCity(int cityNo) {
        return ((VIRTUAL_CITY_START_NO <= cityNo) && (cityNo <= VIRTUAL_CITY_END_NO));
    }

    /**
     * Method to check if city is virtual city
     * @return true if the city number is within virtual city range. False otherwise
     */
    public boolean isVirtualCity() {
        return isVirtualCity(mCity.getCityNo());
    }
}
