/*
 * A lazily created singleton of map helpers for an app that uses both an ArcGIS map view and an
 * AMap view. It holds ArcGIS credentials read from string resources. It converts between ArcGIS
 * points, Android Locations and AMap LatLng values, mostly through AMap's GPS CoordinateConverter.
 * It also formats degrees as degree-minute-second text, builds zoom envelopes around point sets
 * and maps zoom levels to scales and back. Instance methods rely on the application context
 * captured in the constructor, so callers go through getInstance. The static densityDpi is filled
 * only by getDensityDpi and is read by ObbUtil to pick image folders and scaling.
 */
package com.dradania.gshockplus2.ext.common.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.DisplayMetrics;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.security.UserCredential;

import java.util.List;

/**
 * MapManager. ArcGIS user credentials, coordinate conversion and
 * zoom/scale helpers.
 */
public class MapManager {

    /**
     * The shared instance, created on the first getInstance call; checkChina treats null here as
     * not yet set up and answers false.
     */
    static MapManager self;

    /**
     * The application context, used for string resources and for each AMap CoordinateConverter
     * this class creates.
     */
    Context mContext;

    /**
     * Built once in the constructor; getUserCredentials returns this same object on every call.
     */
    UserCredential creds;

    /**
     * Screen density in dpi, 0 until getDensityDpi runs; ObbUtil compares it with 320, so the
     * default 0 takes the lower-density image path.
     */
    public static int densityDpi;

    /**
     * Reads the metrics of the activity's default display and stores their density; run it before
     * ObbUtil image lookups so they see the real density.
     */
    public static void getDensityDpi(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        densityDpi = dm.densityDpi;
    }

    /**
     * Target reference of getMapPointFromLngLat, which projects points built in changeSr into this
     * one.
     */
    public static final SpatialReference originalSr = SpatialReference.create(102100);
    // WGS84
    public static final SpatialReference changeSr = SpatialReference.create(4326);

    /**
     * Synchronized so that two threads racing on the first call still create only one instance.
     */
    public synchronized static MapManager getInstance() {
        if (self == null) {
            self = new MapManager();
        }
        return self;
    }

    /**
     * Needs CommonApplication's instance to exist already; the credentials combine the user-name
     * and password string resources.
     */
    MapManager() {
        mContext = CommonApplication.getInstance().getApplicationContext();

        creds = new UserCredential(mContext.getResources().getString(
                R.string.gravitymaster_arcgis_user_name), mContext.getResources()
                .getString(R.string.gravitymaster_arcgis_user_password));
    }


    /**
     * True only for the country codes "CN" or "99" from the synchronous lookup; any other code, or
     * a null one, gives false.
     */
    public boolean checkChina(){
        if (self == null){
            return false;
        }

        String countryIso = CountryCodeDataSource.getCountryCodeSync();

        if ("CN".equals(countryIso) || "99".equals(countryIso)) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * @param location
     *            Location to be converted
     * @return Converted ChinaLocation
     */
    public LatLng convertEsri2China(Location location) {
        // Longitude becomes X and latitude becomes Y, the order convertGPS2China(Point) expects.
        Point p = new Point(location.getLongitude(), location.getLatitude(),
                SpatialReferences.getWgs84());
        return convertGPS2China(p);
    }

    public LatLng convertEsri2China(Point mapPoint) {
        // The point may be in any spatial reference; projecting it to WGS84 first makes its X and
        // Y degrees before the AMap conversion.
        Point gpsPoint = (Point) GeometryEngine.project(mapPoint, SpatialReferences.getWgs84());
        return convertGPS2China(gpsPoint);

    }

    /**
     * Converts WGS84 GPS latitude and longitude to AMap coordinates, with a fresh converter on
     * each call.
     */
    public LatLng convertGPS2China(double latitude, double longitude) {
        LatLng location = new LatLng(latitude, longitude);
        CoordinateConverter converter = new CoordinateConverter(mContext);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(location);

        return converter.convert();
    }

    /**
     * @param esriMapPoint
     *            Point to be converted
     * @return Converted ChinaLocation
     */
    public LatLng convertGPS2China(Point esriMapPoint) {
        // Precondition: the point is already in WGS84 degrees, since Y is read as latitude and X
        // as longitude without projecting.
        LatLng location = new LatLng(esriMapPoint.getY(), esriMapPoint.getX());

        CoordinateConverter converter = new CoordinateConverter(mContext);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(location);

        return converter.convert();
    }

    /**
     * The same GPS-to-AMap conversion as convertGPS2China, taking latitude and longitude from an
     * Android Location.
     */
    public LatLng convertToGaodeLocation(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        CoordinateConverter converter = new CoordinateConverter(mContext);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(latLng);
        return converter.convert();
    }

    /**
     * Unlike the Location overload, this one never calls the AMap converter; it is pure arithmetic
     * on the point's X and Y. For example, X 20037508.6387999 and Y 0 give longitude 180 and
     * latitude about 0, because 2·atan(e^0) equals the subtracted half-pi.
     */
    public LatLng convertToGaodeLocation(Point point) {
        double x = point.getX();
        double y = point.getY();
        // Dividing by 20037508.6387999 and multiplying by 180 maps ±20037508.6387999 to ±180, so
        // both axes are in degree units before the latitude step.
        x = 180.0 * (x / 20037508.6387999);
        y = 180.0 * (y / 20037508.6387999);
        // Inverse Web Mercator using an approximated PI (3.1415927)
        y = 57.29577866666166 * (2 * Math.atan(Math.exp(y * 3.1415927 / 180.0))
                - 1.57079635);
        // LatLng takes latitude first, so the converted y comes before x.
        return new LatLng(y, x);
    }

    // Point&latlng
    public LatLng convertToLongAndLat(Point point) {
        // Projecting to WGS84 makes X the longitude and Y the latitude in degrees.
        point = (Point) GeometryEngine.project(point, SpatialReferences.getWgs84());
        return new LatLng(point.getY(), point.getX());
    }

    /**
     * Returns the map location under the view's middle pixel. getWidth() / 2 is integer division,
     * so a width of 101 already gives 50 before the float cast.
     */
    public Point getCenterAt(com.esri.arcgisruntime.mapping.view.MapView mapView) {
        // The center is half the view's size in view coordinates, rounded to whole pixels because
        // android.graphics.Point holds ints.
        float xPoint = (mapView.getWidth() / 2);
        float yPoint = (mapView.getHeight() / 2);
        int x = Math.round(xPoint);
        int y = Math.round(yPoint);
        // Center point of MapView
        return mapView.screenToLocation(new android.graphics.Point(x, y));
    }

    /**
     * Latitude text, then " / ", then longitude text, each from getDegToDms; getDMSStringNoSlash
     * joins the same two parts with a space.
     */
    public String getDMSString(double latitude, double longitude) {
        return getDegToDms(latitude, true) + " / "
                + getDegToDms(longitude, false);
    }

    public String getDMSStringNoSlash(double latitude, double longitude) {
        return getDegToDms(latitude, true) + " "
                + getDegToDms(longitude, false);
    }

    /**
     * @param degrees
     *            degree value to format
     * @param isLatitude
     *            true:Latitude (N/S), false:Longitude (E/W)
     * @return degFormat
     */
    public String getDegToDms(double degrees, boolean isLatitude) {
        // Holds the sign of degrees: 1, -1, or 0 when degrees is exactly zero.
        int positiveFlg = 1;

        if (degrees > 0)
            positiveFlg = 1;
        else if (degrees < 0)
            positiveFlg = -1;
        else
            positiveFlg = 0;

        // Multiplying by the sign gives the absolute value, so the digits are formatted without a
        // minus sign and the hemisphere letter carries the direction.
        double positiveyDeegrees = positiveFlg * degrees;

        // Trace for 35.6895: the whole degrees are 35, 0.6895 × 60 = 41.37 gives 41 minutes, and
        // the leftover 0.37 × 60 = 22.2 gives the seconds.
        int deegrees2 = (int) Math.floor(positiveyDeegrees);
        double degreesOverMod = (positiveyDeegrees - deegrees2) * 60;
        int minutes = (int) Math.floor(degreesOverMod);
        double _mod = degreesOverMod % 1;

        double x = (_mod * 60); // seconds = x
        // Rounds the seconds to one decimal place: 22.24 × 10 = 222.4 rounds to 222, giving 22.2.
        int res = (int) (Math.round(x * 10));
        double seconds = ((double) res) / 10;
        // Rounding can reach 60.0. For example, 59.96 rounds to 60.0, which becomes 0.0 seconds
        // plus one extra minute.
        if (seconds >= 60.0) {
            seconds = 0.0;
            minutes++;
        }
        // Carries a minute overflow, such as 59 + 1, into the degrees, in the same way as the
        // seconds carry.
        if (minutes >= 60) {
            minutes = 0;
            deegrees2++;
        }

        String south = "S";
        String west = "W";
        String north = "N";
        String east = "E";

        // All four texts use the same numbers and differ only in the hemisphere letter. The format
        // resource receives the letter, degrees, minutes and the seconds as a String.
        String southText = mContext.getResources().getString(R.string.location_string_format,
                south, deegrees2, minutes, String.valueOf(seconds));
        String westText = mContext.getResources().getString(R.string.location_string_format,
                west, deegrees2, minutes, String.valueOf(seconds));
        String northText = mContext.getResources().getString(R.string.location_string_format,
                north, deegrees2, minutes, String.valueOf(seconds));
        String eastText = mContext.getResources().getString(R.string.location_string_format,
                east, deegrees2, minutes, String.valueOf(seconds));

        // An input of exactly 0 has a sign of 0, so it fails the > 0 tests and is labelled S or W.
        if (isLatitude) {
            if (positiveFlg > 0) {
                return northText;
            } else {
                return southText;
            }
        } else {
            if (positiveFlg > 0) {
                return eastText;
            } else {
                return westText;
            }
        }
    }

    /**
     * @param mapPointList
     *                         Map point collection
     * @param displayWidth
     *                         The width of display at current place
     * @param displayHeight
     *                         The height of display at current place
     * @return Envelope Envelope object
     */
    public Envelope getExtent(List<Point> mapPointList,
            double displayWidth, double displayHeight) {
        // Uses a margin factor of 1.5, so the extent is half as large again as the points' bounds.
        return getExtent(mapPointList, displayWidth, displayHeight, 1.5);
    }

    public Envelope getExtent(List<Point> mapPointList,
            double displayWidth, double displayHeight, double percentage) {
        Envelope envelope;

        // An empty list throws from get(0). A single point gets a display-sized envelope centred
        // on it. Two or more points use the bounding extent of a Multipoint built from them.
        if (mapPointList.size() <= 1) {
            envelope = new Envelope(mapPointList.get(0), displayWidth, displayHeight);
        } else {
            // Convert the com.esri.arcgisruntime.geometry.Point object for
            // building the Envelope.
            PointCollection resultPoints = new PointCollection(mapPointList);

            // Multipoint
            Multipoint boundaryPoint = new Multipoint(resultPoints);

            // Envelope
            envelope = boundaryPoint.getExtent();
        }

        // Zoom by percentage
        Envelope zoomExtent = new Envelope(envelope.getCenter(),
                envelope.getWidth() * percentage, envelope.getHeight()
                        * percentage);

        // Only the height is compared. For example, points spanning 40 × 20 with factor 1.5 give
        // 60 × 30. That is below a display height of 200, so the result becomes the display size,
        // such as 300 × 200, about the same centre.
        if (zoomExtent.getHeight() < displayHeight) {
            zoomExtent = new Envelope(zoomExtent.getCenter(), displayWidth, displayHeight);
        }
        return zoomExtent;
    }

    /*
     * Get point object from longtitude and latitude.
     */
    public Point getMapPointFromLngLat(double longtitude, double latitude) {
        // X is the longitude and Y the latitude in changeSr, and the point is then projected into
        // originalSr.
        Point p = new Point(longtitude, latitude, changeSr);

        return (Point) GeometryEngine.project(p, originalSr);
    }

    /*
     * Get map scale from zoom level.
     */
    public double getScaleFromZoomLevel(int zoomLevel) {
        double scale;

        // Each level's scale is about half the previous one (level 2 is 295828775.3, half of
        // 591657550.5). Level 0, negative levels and levels above 20 all fall through to the
        // level-1 scale.
        switch (zoomLevel) {
            case 1:
                scale = 591657550.5;
                break;
            case 2:
                scale = 295828775.3;
                break;
            case 3:
                scale = 147914387.6;
                break;
            case 4:
                scale = 73957193.82;
                break;
            case 5:
                scale = 36978596.91;
                break;
            case 6:
                scale = 18489298.45;
                break;
            case 7:
                scale = 9244649.227;
                break;
            case 8:
                scale = 4622324.614;
                break;
            case 9:
                scale = 2311162.307;
                break;
            case 10:
                scale = 1155581.153;
                break;
            case 11:
                scale = 577790.5767;
                break;
            case 12:
                scale = 288895.2884;
                break;
            case 13:
                scale = 144447.6442;
                break;
            case 14:
                scale = 72223.82209;
                break;
            case 15:
                scale = 36111.91104;
                break;
            case 16:
                scale = 18055.95552;
                break;
            case 17:
                scale = 9027.977761;
                break;
            case 18:
                scale = 4513.98888;
                break;
            case 19:
                scale = 2256.99444;
                break;
            case 20:
                scale = 1128.49722;
                break;
            default:
                scale = 591657550.5;
        }
        return scale;
    }

    /**
     * Returns the credentials built in the constructor; no other code shown here replaces them.
     */
    public UserCredential getUserCredentials() {
        return creds;
    }

    /**
     * Compares the scale against the top value halved once per level. For example, 100000 is not
     * above top/4096 (≈144447.6) but is above top/8192 (≈72223.8), so it gives 13. A scale above
     * the top value gives 0, and so does one at or below top/262144 (≈2257), because no branch
     * matches.
     */
    public int getZoomLevelFromScale(double scale) {
        int currentLevel = 0;

        if (scale > 591657527.591555f / 1) {
            currentLevel = 0;
        } else if (scale > 591657527.591555f / 2) {
            currentLevel = 1;
        } else if (scale > 591657527.591555f / 4) {
            currentLevel = 2;
        } else if (scale > 591657527.591555f / 8) {
            currentLevel = 3;
        } else if (scale > 591657527.591555f / 16) {
            currentLevel = 4;
        } else if (scale > 591657527.591555f / 32) {
            currentLevel = 5;
        } else if (scale > 591657527.591555f / 64) {
            currentLevel = 6;
        } else if (scale > 591657527.591555f / 128) {
            currentLevel = 7;
        } else if (scale > 591657527.591555f / 256) {
            currentLevel = 8;
        } else if (scale > 591657527.591555f / 512) {
            currentLevel = 9;
        } else if (scale > 591657527.591555f / 1024) {
            currentLevel = 10;
        } else if (scale > 591657527.591555f / 2048) {
            currentLevel = 11;
        } else if (scale > 591657527.591555f / 4096) {
            currentLevel = 12;
        } else if (scale > 591657527.591555f / 8192) {
            currentLevel = 13;
        } else if (scale > 591657527.591555f / 16384) {
            currentLevel = 14;
        } else if (scale > 591657527.591555f / 32768) {
            currentLevel = 15;
        } else if (scale > 591657527.591555f / 65536) {
            currentLevel = 16;
        } else if (scale > 591657527.591555f / 131072) {
            currentLevel = 17;
        } else if (scale > 591657527.591555f / 262144) {
            currentLevel = 18;
        }
        return currentLevel;
    }

    /**
     * Configures the AMap of the given view for pan and pinch-zoom only, with no on-screen zoom or
     * scale controls. Disabling rotation and tilt keeps the map flat and unrotated.
     */
    public AMap initAMap(com.amap.api.maps.MapView mapView) {

        AMap aMap = mapView.getMap();

        // UiSettings
        UiSettings uiSettings = aMap.getUiSettings();

        // Hide zoom control
        uiSettings.setZoomControlsEnabled(false);

        // Hide scale bar
        uiSettings.setScaleControlsEnabled(false);

        // map zoom enabled
        uiSettings.setZoomGesturesEnabled(true);

        // map move enabled
        uiSettings.setScrollGesturesEnabled(true);

        // map rotate disabled
        uiSettings.setRotateGesturesEnabled(false);

        // map tilt disabled
        uiSettings.setTiltGesturesEnabled(false);

        return aMap;
    }

    /**
     * @param gpsPoint
     *            map point to check
     * @return True if the position is in China.
     */
    public boolean isEsriInChina(Point gpsPoint) {
        // Projects the point to WGS84 first, so that Y and X are latitude and longitude degrees
        // when AMap is asked whether it has data there.
        Point wgs84Point = (Point) GeometryEngine.project(gpsPoint, SpatialReferences.getWgs84());
        return com.amap.api.location.CoordinateConverter.isAMapDataAvailable(wgs84Point.getY(), wgs84Point.getX());
    }

    /**
     * Passes latitude and longitude straight to AMap's coverage check.
     */
    public boolean isLatLonInChina(double lat, double lon){
        return com.amap.api.location.CoordinateConverter.isAMapDataAvailable(lat, lon);
    }


    /**
     * @param location
     *            location to check
     * @return True if the position is in China
     */
    public boolean isLocationInChina(Location location) {
        // Uses the Location's own latitude and longitude, with no conversion.
        return com.amap.api.location.CoordinateConverter.isAMapDataAvailable(location.getLatitude(),
                location.getLongitude());
    }

    /**
     * @param gpspoint
     *            point to check
     * @return True if the position is in China
     */
    public boolean isLocationInChina(Point gpspoint) {
        // No projection happens here, so the point's Y and X must already be latitude and
        // longitude degrees.
        return com.amap.api.location.CoordinateConverter.isAMapDataAvailable(gpspoint.getY(),
                gpspoint.getX());
    }

}
