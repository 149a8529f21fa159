/*
 * Holds a timezone raster of per-pixel marks and the cities placed on it, and answers pixel and
 * coordinate queries for a horizontally scrolling world map. Cities are projected once into map
 * pixels with a wrapping Mercator mapping and kept sorted by the location comparator. Add and
 * remove re-sort a working list by the coordinate comparator for binary search, then restore the
 * location order. getMap samples the raster into a caller's buffer, marking cells as sea, ground
 * or the selected timezone, counting each kind and placing the cities that fall in the window.
 */
package com.dradania.casiomap;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MapModel {

    /**
     * Raster and origin read by every projection and sampling method; only getWidth and getHeight
     * check it for null.
     */
    private final MapData mMapData;
    /**
     * Kept sorted by LOCATION_BASED_COMPARATOR after construction, add and remove, and replaced
     * with a new array by each change.
     */
    private CityLocation[] mCities;

    /**
     * Raster value that getMap paints as focused; compared directly against the raw bytes in the
     * raster.
     */
    private int mSelectedTZ = 6;

    private static final boolean PRINT_DEBUG_LOG = true;
    private static final String TAG = "WorldMapView";

    private static final double DEG2RAD = Math.PI / 180.0;


    public MapModel(MapData mapData, List<CityInfo> cities) {
        mMapData = mapData;
        setCityList(cities);

        // Sets up the ordering that addCities and removeCities restore after their own
        // coordinate-based sort.
        Arrays.sort(mCities, CityLocation.LOCATION_BASED_COMPARATOR);
    }

    public void setTimezone(int aTZIndex) {
        mSelectedTZ = aTZIndex;
    }

    public int getTimezone() {
        return mSelectedTZ;
    }

    /**
     * Returns the first non-zero raster mark in column cityPosX between topY and bottomY,
     * searching outward from their midpoint and checking below before above at each distance, or
     * -1 when none is found. Example: topY 10, bottomY 20 gives center 15 and half-height 5, so
     * rows 15, 15, 16, 14, 17, 13, 18, 12, 19, 11 are tried in that order.
     */
    public byte getTimezone(float cityPosX, float topY, float bottomY) {
        byte selected = -1;

        byte upperTZ;
        byte lowerTZ;

        // Clamp the band to the raster's rows before taking its midpoint.
        if (topY < 0) {
            topY = 0;
        }
        if (bottomY >= mMapData.mHeight) {
            bottomY = mMapData.mHeight - 1;
        }

        // If the band collapses, the half-height becomes 0, the loop does not run and -1 is
        // returned.
        if (topY > bottomY) {
            topY = bottomY;
        }

        int cityW = (int) ((bottomY - topY) / 2.0f);
        int cityY = (int) ((bottomY + topY) / 2.0f);
        int offset = 0;

        // scan outward from the vertical center until a non-empty timezone is found
        for (int i = 0; i < cityW; i++) {
            lowerTZ = mMapData.mMap[mMapData.mWidth * (cityY + offset) + (int) cityPosX];
            if (lowerTZ != 0) {
                selected = lowerTZ;
                break;
            }

            upperTZ = mMapData.mMap[mMapData.mWidth * (cityY - offset) + (int) cityPosX];
            if (upperTZ != 0) {
                selected = upperTZ;
                break;
            }

            ++offset;
        }

        return selected;
    }

    /**
     * Builds mCities in list order, projecting each kept city to map pixels; entries with number 0
     * or above VIRTUAL_CITY_END_NO are dropped, and the constructor sorts the result afterwards.
     */
    private void setCityList(List<CityInfo> cities) {
        final List<CityLocation> cityLocations = new ArrayList<CityLocation>();
        for (CityInfo city : cities) {
            if (city.getCityNo() == 0) {
                // skip entries without a city number
            } else if (city.getCityNo() <= CityLocation.VIRTUAL_CITY_END_NO) {
                CityLocation cityLocation = new CityLocation(city);
                convertLocationToCoord(city, cityLocation.mCoord);

                cityLocations.add(cityLocation);

                if (PRINT_DEBUG_LOG) {
                    Log.d(TAG, "[Worldtime MapModel] added city");
                    Log.d(TAG, "  name: " + cityLocation.mCity.getCityName());
                    Log.d(TAG, "  Loc: " + cityLocation.mCity.getLatLng().latitude + ", "
                            + cityLocation.mCity.getLatLng().longitude);
                    Log.d(TAG, "  Loc in model: " + cityLocation.mCoord.x + ", "
                            + cityLocation.mCoord.y);
                    Log.d(TAG, "  timezone: " + cityLocation.mCity.getTimeZone());
                    Log.d(TAG, "  timezoneStr: " + cityLocation.mCity.getTimeZoneString());
                    Log.d(TAG, "  profileNo: " + cityLocation.mCity.getCityNo());
                    Log.d(TAG, "  group: " + cityLocation.mCity.getGroup());
                }
            }
        }

        mCities = cityLocations.toArray(new CityLocation[cityLocations.size()]);
    }

    /**
     * Merges cities into a working copy of mCities and returns the size of the input list, not the
     * number inserted. Entries with a number that is not positive or at least
     * VIRTUAL_CITY_START_NO are skipped; a city equal to an existing one under
     * CITY_COORD_BASED_COMPARATOR replaces it, otherwise it is inserted at its sorted position.
     */
    int addCities(List<CityInfo> aAddCities) {
        if (aAddCities.size() > 0) {
            ArrayList<CityLocation> cityData = new ArrayList<CityLocation>();

            for (int i = 0; i < mCities.length; i++) {
                cityData.add(CityLocation.createInstance(mCities[i]));
            }

            // binarySearch below needs the list sorted by the same comparator it searches with.
            Collections.sort(cityData, CityLocation.CITY_COORD_BASED_COMPARATOR);

            for (int i = 0; i < aAddCities.size(); i++) {
                CityInfo aCity = aAddCities.get(i);

                if (aCity.getCityNo() <= 0 || aCity.getCityNo() >= CityLocation.VIRTUAL_CITY_START_NO) {
                    continue;
                }

                CityLocation newCity = new CityLocation(aCity);
                convertLocationToCoord(aCity, newCity.mCoord);

                int index = Collections.binarySearch(
                        cityData, newCity, CityLocation.CITY_COORD_BASED_COMPARATOR);

                if (index >= 0) {
                    cityData.set(index, newCity);
                } else {
                    // A negative result encodes the insertion point; e.g. -3 means insert at 2,
                    // which keeps the list sorted for the next city.
                    cityData.add(-index - 1, newCity);
                }

                if (PRINT_DEBUG_LOG) {
                    Log.d(TAG, "[Worldtime MapModel] added city");
                    Log.d(TAG, "  name: " + newCity.mCity.getCityName());
                    Log.d(TAG, "  Loc: " + newCity.mCity.getLatLng().latitude + ", "
                            + newCity.mCity.getLatLng().longitude);
                    Log.d(TAG, "  Loc in model: " + newCity.mCoord.x + ", " + newCity.mCoord.y);
                    Log.d(TAG, "  timezone: " + newCity.mCity.getTimeZone());
                    Log.d(TAG, "  timezoneStr: " + newCity.mCity.getTimeZoneString());
                    Log.d(TAG, "  profileNo: " + newCity.mCity.getCityNo());
                    Log.d(TAG, "  group: " + newCity.mCity.getGroup());
                }
            }

            // Restore the location order that mCities keeps between calls.
            Collections.sort(cityData, CityLocation.LOCATION_BASED_COMPARATOR);

            mCities = cityData.toArray(new CityLocation[cityData.size()]);
        }

        return aAddCities.size();
    }

    /**
     * Removes each given city that matches under CITY_COORD_BASED_COMPARATOR and returns how many
     * entries left mCities; cities not present are ignored.
     */
    int removeCities(List<CityInfo> aRemoveCities) {
        int numRemove = 0;
        if (aRemoveCities.size() > 0) {
            ArrayList<CityLocation> cityData = new ArrayList<CityLocation>();

            for (int i = 0; i < mCities.length; i++) {
                cityData.add(mCities[i]);
            }

            Collections.sort(cityData, CityLocation.CITY_COORD_BASED_COMPARATOR);

            for (int i = 0; i < aRemoveCities.size(); i++) {
                CityInfo city = aRemoveCities.get(i);

                CityLocation removeCity = new CityLocation(city);

                int index = Collections.binarySearch(
                        cityData, removeCity, CityLocation.CITY_COORD_BASED_COMPARATOR);

                if (index >= 0) {
                    cityData.remove(index);

                    if (PRINT_DEBUG_LOG) {
                        Log.d(TAG, "[Worldtime MapModel] removed city");
                        Log.d(TAG, "  name: " + removeCity.mCity.getCityName());
                        Log.d(TAG, "  Loc: " + removeCity.mCity.getLatLng().latitude + ", "
                                + removeCity.mCity.getLatLng().longitude);
                        Log.d(TAG, "  Loc in model: " + removeCity.mCoord.x + ", "
                                + removeCity.mCoord.y);
                        Log.d(TAG, "  timezone: " + removeCity.mCity.getTimeZoneString());
                        Log.d(TAG, "  profileNo: " + removeCity.mCity.getCityNo());
                        Log.d(TAG, "  group: " + removeCity.mCity.getGroup());
                    }
                }
            }

            int oldNum = mCities.length;

            // A size change shows a removal happened; only then is the array re-sorted and
            // replaced, otherwise mCities stays as it was and 0 is returned.
            if (cityData.size() != mCities.length) {
                Collections.sort(cityData, CityLocation.LOCATION_BASED_COMPARATOR);

                mCities = cityData.toArray(new CityLocation[cityData.size()]);

                numRemove = oldNum - mCities.length;
            }
        }

        return numRemove;
    }

    private void convertLocationToCoord(CityInfo aLocation, PointF ret) {
        convertLocationToCoord(aLocation.getLatLng().latitude, aLocation.getLatLng().longitude, ret);
    }

    /**
     * Projects degrees to map pixels: x is linear in longitude from mOriginX and wraps into [0,
     * width); y is Mercator measured up from mOriginY, at width / 2π pixels per radian so both
     * axes share one scale. Example with width 360 and origin x 180: longitude 90 gives 270,
     * longitude -200 gives -20 and wraps to 340.
     */
    public void convertLocationToCoord(double lat, double lng, PointF ret) {
        final int centerMapX = mMapData.mOriginX;
        final int centerMapY = mMapData.mOriginY;

        int x = centerMapX + (int) (mMapData.mWidth / 360.0f * lng);

        if (x >= mMapData.mWidth) {
            x = x % mMapData.mWidth;
        } else if (x < 0) {
            x += mMapData.mWidth;
        }

        // Mercator projection
        double rad = (lat / 2.0 + 45.0) * DEG2RAD;
        // Latitudes of 90 or more would push the angle past π/2, so it is capped there; latitude 0
        // gives tan(π/4) = 1 and log 0, placing the equator exactly on mOriginY.
        if (rad >= Math.PI / 2) {
            rad = Math.PI / 2;
        }

        int y = centerMapY - (int) ((mMapData.mWidth / (2.0 * Math.PI)) * Math.log(Math.tan(rad)));

        ret.set(x, y);
    }

    /**
     * Inverse of the projection for in-range pixels: latitude from the inverse Mercator,
     * 2·atan(e^t) in degrees minus 90, and longitude linear across the width with the middle
     * column at 0, which matches convertLocationToCoord when mOriginX is width / 2 as the loader
     * sets it. Out-of-range input is logged and yields 0, 0.
     */
    CityInfo.LatLng convertCoordToLocation(float x, float y) {
        if (x < 0 || x >= mMapData.mWidth || y < 0 || y >= mMapData.mHeight) {
            Log.i(TAG, "convertCoordToLocation: illegal argument(x=" + x + ", y=" + y + ")");
            return new CityInfo.LatLng(0, 0);
        }
        return new CityInfo.LatLng(
                Math.atan(Math.exp((mMapData.mOriginY - y) / (mMapData.mWidth / (2.0 * Math.PI)))) * 360.0 / Math.PI - 90.0,
                (x / mMapData.mWidth - 0.5) * 2.0 * 180.0);
    }

    /**
     * Samples a destWidth by destHeight window starting at map pixel (x, y) into a zoomCoeffX by
     * zoomCoeffY grid, row-major in destPixels, each cell reading the raster at its center;
     * completeRes gets the sea, ground and focused counts in slots 0 to 2. Example: destWidth 200
     * over 50 columns gives stepX 4, so column 3 reads map x start + 12 + 2.
     */
    public void getMap(float x, float y, float destWidth, float destHeight, byte[] destPixels,
                       float zoomCoeffX, float zoomCoeffY, Map<CityInfo, Point> cityPoints, int[] completeRes) {
        // Start and width are clamped to [0, map width], so the window spans at most one full
        // wrap.
        float start = Math.min(mMapData.mWidth, Math.max(0, x));
        destWidth = Math.min(mMapData.mWidth, Math.max(0, destWidth));

        float stepX = destWidth / zoomCoeffX;
        float stepY = destHeight / zoomCoeffY;

        // Cells left by an early return keep MARK_UNKNOWN, and the counters restart from zero on
        // each call.
        Arrays.fill(destPixels, MapData.MARK_UNKNOWN);
        Arrays.fill(completeRes, 0);

        for (int dri = 0; dri < (int) zoomCoeffY; dri++) {
            int outTZArrNo = (int) (dri * zoomCoeffX);

            for (int dri2 = 0; dri2 < (int) zoomCoeffX; dri2++) {

                int mapNo;
                // Rows past the raster's bottom read as 0, which paints as sea.
                int gridNo = (int) (y + (dri * stepY));

                byte color;
                if (gridNo < mMapData.mHeight) {
                    // Wrapping the column modulo the width makes a window that crosses the right
                    // edge continue from column 0.
                    mapNo = ((int) (start + (dri2 * stepX)) % mMapData.mWidth) + (int) (stepX / 2);
                    mapNo %= mMapData.mWidth;
                    gridNo += (int) (stepY / 2);

                    // Checking the flat index also catches rows above the raster when y is
                    // negative.
                    if (0 <= mapNo + gridNo * mMapData.mWidth
                            && mapNo + gridNo * mMapData.mWidth < mMapData.mMap.length) {

                        color = mMapData.mMap[mapNo + gridNo * mMapData.mWidth];
                    } else {
                        color = 0;
                    }
                } else {
                    color = 0;
                }

                // Stops as soon as the write index equals the array length, skipping the rest of
                // the grid and the city placement.
                if (destPixels.length == outTZArrNo + dri2) {
                    Log.w(TAG, "[Worldtime MapModel] illegal index: " + dri2 + "/" + zoomCoeffX
                            + " " + dri + "/" + zoomCoeffY);
                    return;
                }

                // The selected timezone takes precedence over ground; a raster value of 0 is sea.
                int serial = color == mSelectedTZ ? MapData.MARK_FOCUSED : (color != 0) ? MapData.MARK_GROUND : MapData.MARK_SEA;
                destPixels[outTZArrNo + dri2] = (byte) serial;

                switch (serial) {
                    case MapData.MARK_SEA:
                        completeRes[0]++;
                        break;
                    case MapData.MARK_GROUND:
                        completeRes[1]++;
                        break;
                    case MapData.MARK_FOCUSED:
                        completeRes[2]++;
                        break;
                    default:
                        break;

                }
            }
        }

        if (cityPoints != null) {
            cityPoints.clear();
            // Right edge after wrapping; e.g. width 1000, start 900 and destWidth 200 give right
            // 100, so the seam branch below accepts x from 900 to 1000 or from 0 to 100.
            float right = (start + destWidth) % mMapData.mWidth;
            for (int i = 0; i < mCities.length; i++) {
                CityLocation city = mCities[i];

                final float cmx = city.mCoord.x;

                boolean isInX;
                if (destWidth >= mMapData.mWidth) {
                    isInX = true;
                } else if (start <= right) {
                    isInX = (start <= cmx && cmx <= right);
                } else {
                    isInX = (start <= cmx && cmx <= mMapData.mWidth)
                            || (0 <= cmx && cmx <= right);
                }

                if (isInX && y <= city.mCoord.y && city.mCoord.y <= (y + destHeight)) {
                    Point cityPoint = new Point();

                    // Offset from start, unwrapped across the seam: x 50 with start 900 on a
                    // 1000-wide map gives 150, then divided by the cell size to get the grid
                    // column.
                    float offsetX = city.mCoord.x - start;
                    if (offsetX < 0) {
                        offsetX += mMapData.mWidth;
                    }
                    cityPoint.x = (int) (offsetX / stepX);
                    cityPoint.y = (int) ((city.mCoord.y - y) / stepY);

                    cityPoints.put(city.mCity, cityPoint);
                }
            }
        }

    }

    /**
     * Returns a new array in mCities' location order.
     */
    public CityInfo[] getCities() {
        CityInfo[] cities = new CityInfo[mCities.length];
        for (int i = 0; i < cities.length; i++) {
            cities[i] = mCities[i].mCity;
        }
        return cities;
    }

    /**
     * Linear scan for the first city whose coordinates compare equal to the given ones; null when
     * none does.
     */
    public CityInfo getCity(double lat, double lng) {
        CityInfo newCity = null;

        CityInfo.LatLng target = new CityInfo.LatLng(lat, lng);
        for (CityLocation city : mCities) {
            if (CityInfo.compareCoordinates(city.mCity.getLatLng(), target) == 0) {
                newCity = city.mCity;
                break;
            }
        }

        return newCity;
    }

    /**
     * Delegates matching by number, site id and timezone to CityUtils over the current city array.
     */
    public CityInfo getCity(int no, String siteid, int timeZone) {
        return CityUtils.findSameNameWTCity(mCities, no, siteid, timeZone);
    }

    public int getWidth() {
        return mMapData != null ? mMapData.mWidth : 0;
    }

    public int getHeight() {
        return mMapData != null ? mMapData.mHeight : 0;
    }

    /**
     * Wraps a dragged x back into the map; e.g. width 1000, pressed 980 and dx 50 give 1030, then
     * 30. A negative result gets one width added.
     */
    public float getX(float dx, float pressedX) {
        float x = pressedX + dx;

        if (x < 0) {
            x += mMapData.mWidth;
        } else if (x >= mMapData.mWidth) {
            x %= mMapData.mWidth;
        }
        return x;
    }

    /**
     * Vertical drag is a plain sum with no wrapping or clamping.
     */
    public float getY(float dy, float pressedY, float canvasHeight) {
        return pressedY + dy;
    }
}
