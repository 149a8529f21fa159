package com.dradania.casiomap;

public final class CityUtils {
    private CityUtils() {
        // in this class, there should be only static methods.
    }

    /**
     * Static method to find destination city from the array of CityInfo
     * @param cities Array of CityInfo as search target
     * @param cityNo City number
     * @param cityName City name
     * @param timeZone Time zone
     * @return Found desination city. null if not found
     */
    public static CityInfo findSameNameWTCity(CityInfo[] cities, int cityNo, String cityName, int timeZone) {
        // Integer division selects the range. 1..9999 are matched by number and 10000..39999 by
        // tag or time zone, while 40000 and above return null. Negative numbers also divide to 0.
        final int cityNoFirstDigit = cityNo / 10000;
        if (cityNoFirstDigit == 0) {
            // city numbers below 10000 are matched by number, 0 is never matched
            if (cityNo == 0) {
                return null;
            }
            for (CityInfo cityInfo : cities) {
                if (cityInfo.getCityNo() == cityNo) {
                    return cityInfo;
                }
            }
        } else if ((cityNoFirstDigit == 1) || (cityNoFirstDigit == 2) || (cityNoFirstDigit == 3)) {
            // match by tag first, then fall back to a virtual city with the same time zone
            for (CityInfo cityInfo : cities) {
                String tag = cityInfo.getTag();
                // This loop finishes before the fallback, so any tag match outranks a virtual
                // city. cityName is compared against the tag, not against the decoded name.
                if ((!CityLocation.isVirtualCity(cityInfo.getCityNo()))
                        && (tag != null) && tag.equals(cityName)) {
                    return cityInfo;
                }
            }
            // Returns the first virtual city, in array order, whose time zone equals the argument.
            for (CityInfo cityInfo : cities) {
                if (CityLocation.isVirtualCity(cityInfo.getCityNo())
                        && (cityInfo.getTimeZone() == timeZone)) {
                    return cityInfo;
                }
            }
        }
        return null;
    }

    /**
     * Static method to find destination city from the array of CityLocation
     * @param cities Array of CityLocation as search target
     * @param cityNo City number
     * @param cityName City name
     * @param timeZone Time zone
     * @return Found desination city. null if not found
     */
    static CityInfo findSameNameWTCity(CityLocation[] cities, int cityNo, String cityName, int timeZone) {
        // Same search as the CityInfo[] version, reading the city out of each location.
        final int cityNoFirstDigit = cityNo / 10000;
        if (cityNoFirstDigit == 0) {
            // city numbers below 10000 are matched by number, 0 is never matched
            if (cityNo == 0) {
                return null;
            }
            for (CityLocation location : cities) {
                CityInfo cityInfo = location.mCity;
                if (cityInfo.getCityNo() == cityNo) {
                    return cityInfo;
                }
            }
        } else if ((cityNoFirstDigit == 1) || (cityNoFirstDigit == 2) || (cityNoFirstDigit == 3)) {
            // match by tag first, then fall back to a virtual city with the same time zone
            for (CityLocation location : cities) {
                CityInfo cityInfo = location.mCity;
                String tag = cityInfo.getTag();
                if ((!CityLocation.isVirtualCity(cityInfo.getCityNo()))
                        && (tag != null) && tag.equals(cityName)) {
                    return cityInfo;
                }
            }
            for (CityLocation location : cities) {
                CityInfo cityInfo = location.mCity;
                if (CityLocation.isVirtualCity(cityInfo.getCityNo())
                        && (cityInfo.getTimeZone() == timeZone)) {
                    return cityInfo;
                }
            }
        }
        return null;
    }

    /**
     * Static method to get initial map scale from specified city
     * @param city Source city for map scale determination
     * @return initial scale value
     */
    private static float getMapScale(CityInfo city) {
        // Only numbers below 10000 get a distinct scale: 0 gives 2x, 9000..9999 give 1x and the
        // rest give 5x. Null and higher numbers give 1x.
        if ((city != null) && (city.getCityNo() / 10000 == 0)) {
            if (city.getCityNo() == 0) {
                // city number 0 is scaled 2x
                return 2.0f;
            } else if (CityLocation.isVirtualCity(city.getCityNo())) {
                // in case of virtual city, scale is 1x always
                return 1.0f;
            } else {
                return 5.0f;
            }
        }
        return 1.0f;
    }

    /**
     * Method to determine initial map scale
     * @param cities array of cities to be displayed on map
     * @param latitude latitude
     * @param longitude longitude
     * @return initial scale value
     */
    public static float getMapScale(CityInfo[] cities,
                                    double latitude, double longitude) {
        CityInfo city = null;
        CityInfo.LatLng latlng = new CityInfo.LatLng(latitude, longitude);
        for (int i = 0; i < cities.length; i++) {
            // The first city matching to a millionth of a degree decides. The array must hold no
            // null entries or null coordinates.
            if (CityInfo.compareCoordinates(latlng, cities[i].getLatLng()) == 0) {
                city = cities[i];
                break;
            }
        }
        return (city != null) ? getMapScale(city) : 1.0f;
    }

    /**
     * Method to determine initial map scale
     * @param cities array of cities to be displayed on map
     * @param cityNo City number
     * @param cityName cityName
     * @param timeZone timeZone
     * @return initial scale value
     */
    public static float getMapScale(CityInfo[] cities,
                                    int cityNo, String cityName, int timeZone) {
        CityInfo city = null;

        // Answered before the search because findSameNameWTCity never matches number 0.
        if ((cityNo == 0)) {
            // city number 0 is initially displayed at 2x scale
            return 2.0f;
        }
        // search the city coordinates that has the same attribute
        city = findSameNameWTCity(cities, cityNo, cityName, timeZone);
        return (city != null) ? getMapScale(city) : 1.0f;
    }
}
