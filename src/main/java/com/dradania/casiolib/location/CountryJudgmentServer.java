package com.dradania.casiolib.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

import com.dradania.casiolib.ble.client.DstWatchStateValuesCreator;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.gts.GpsClient;
import com.dradania.casiolib.gts.GpsClient.IOnGpsLoadListener;
import com.dradania.casiolib.gts.GpsClient.UseType;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.co.casio.tzlibandroid.TzLibApi;
import jp.co.casio.tzlibandroid.TzLibApi.TzInfo;

/**
 * The server class which judges a country from current location of device.
 */
public class CountryJudgmentServer {

    /** Country type(enum) */
    public enum CountryType {
        /** China */
        CN("CN"),
        /** TAIWAN */
        TW("TW"),
        /** Korea */
        KR("KR"),
        /** Others */
        OTH("OTH"),
        /** Unknown(not obtained) */
        UNKNOWN("99");

        private final String mCountryCode;

        private CountryType(String countryCode) {
            mCountryCode = countryCode;
        }

        /**
         * Returns {@link CountryType} matching the country code.
         * @param countryCode a country code
         * @param defValue a default value
         * @return {@link CountryType} when it matches, or defValue
         */
        public static CountryType getCountryTypeFromCountryCode(String countryCode,
                CountryType defValue) {
            for (CountryType type : CountryType.values()) {
                if (type.getCountryCode().equals(countryCode)) {
                    return type;
                }
            }
            return defValue;
        }

        /**
         * Returns a country code.
         *
         * @return a country code
         */
        public String getCountryCode() {
            return mCountryCode;
        }
    }

    /** The interface of listener which will return country result */
    public interface IOnCountryTypeResultListener {
        /**
         * Called when the country was got.
         *
         * @param countryType the country which was got
         */
        void onCountryTypeResult(CountryType countryType);
    }

    /**
     * The region in the north of DEEMED_CHINA_JUDGE_SOUTH is deemed as south China.
     * It is the north latitude.
     */
    private static final double DEEMED_CHINA_JUDGE_SOUTH = 18d;

    /**
     * The south of DEEMED_CHINA_JUDGE_NORTH is deemed as north China. It is the north latitude.
     */
    private static final double DEEMED_CHINA_JUDGE_NORTH = 54d;

    /**
     * The west of DEEMED_CHINA_JUDGE_WEST is deemed as China. It is the east longitude.
     */
    private static final double DEEMED_CHINA_JUDGE_WEST = 135d;

    /**
     * The east of DEEMED_CHINA_JUDGE_EAST is deemed as China. It is the east longitude.
     */
    private static final double DEEMED_CHINA_JUDGE_EAST = 72d;

    /** Update interval */
    private static final long UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(60L);

    /**
     * The threshold which determines whether last location is valid.
     * {@link Location} can get passage time since it was detected, and get unit is nano-second.
     * This value is for comparing it.
     */
    private static final long LOCATION_PASSED_TIME_NANOS = TimeUnit.MINUTES.toNanos(15L);

    /** The interval for always updating */
    private static final long ALWAYS_UPDATE_MIN_TIME = TimeUnit.HOURS.toMillis(3L);

    /**
     * The distance for always updating(unit is meter).
     * Updates if the distance moved becomes larger than this value.
     */
    private static final long ALWAYS_UPDATE_MIN_DISTANCE = 10000L;

    final GattClientService mService;
    final Handler mUiHandler;
    private final ExecutorService mExecutor;

    private final LocationManager mLocationManager;
    private AlwaysUpdateLocationListener mAlwaysUpdateLocationListener = null;

    volatile CountryType mCurrentCountryType;

    /**
     * Constructor.
     *
     * @param service {@link GattClientService} which uses current instance
     * @param uiHandler UI Handler
     */
    public CountryJudgmentServer(GattClientService service, Handler uiHandler) {
        mService = service;
        mExecutor = Executors.newSingleThreadExecutor();
        mUiHandler = uiHandler;
        mLocationManager = (LocationManager) mService.getSystemService(Context.LOCATION_SERVICE);

        // update country type by the OS time zone
        mCurrentCountryType = getCountryTypeFromOsTimeZone();
    }

    /**
     * Returns {@link CountryType} corresponding to latitude and longitude.
     *
     * @param latitude  latitude
     * @param longitude longitude
     * @return {@link CountryType}
     */
    public static CountryType getCountryType(Context context, double latitude,
            double longitude) {
        // Check the country code using TzLib.
        CountryType type = getCountryTypeFromTZLib(latitude, longitude, false);
        Log.d(Tag.OTHER, "CountryJudgmentServer getCountryType() TZ Lib=" + type);
        if (type == CountryType.UNKNOWN) {
            if (!isDeemedChina(latitude, longitude)) {
                Log.d(Tag.OTHER, "CountryJudgmentServer isDeemedChina is false.");
                return CountryType.OTH;
            }

            type = CountryType.UNKNOWN;
            if (CasioLibUtil.isEnableNetwork(context)) {
                type = GeoPluginCountryAccessor.requestCountry(context, latitude, longitude);
                Log.d(Tag.OTHER, "CountryJudgmentServer getCountryType() geoPlugin=" + type);
            } else {
                Log.d(Tag.OTHER, "CountryJudgmentServer isEnableNetwork is false.");
            }

            // Check if there is no network or "GeoPlugin" could not be accessed
            if (type == CountryType.UNKNOWN) {
                // Check the country code from the time zone name of OS(Android).
                type = getCountryTypeFromOsTimeZone();
            }
        }
        return type;
    }

    /**
     * Returns {@link CountryType} from the time zone name of OS(Android).
     *
     * @return {@link CountryType}
     */
    static CountryType getCountryTypeFromOsTimeZone() {
        final String osTimeZoneId =
                DstWatchStateValuesCreator.getHTCityInfo(
                        TimeCorrectInfo.getDeviceTimeZone()).getTimeZoneId();
        CountryType ret = CountryType.OTH;
        if ("Asia/Chongqing".equals(osTimeZoneId)
                || "Asia/Chungking".equals(osTimeZoneId)
                || "Asia/Harbin".equals(osTimeZoneId)
                || "Asia/Kashgar".equals(osTimeZoneId)
                || "Asia/Shanghai".equals(osTimeZoneId)
                || "Asia/Urumqi".equals(osTimeZoneId)
                || "PRC".equals(osTimeZoneId)) {
            ret = CountryType.CN;
        } else if ("Asia/Taipei".equals(osTimeZoneId)
                || "ROC".equals(osTimeZoneId)) {
            ret = CountryType.TW;
        } else if ("Asia/Seoul".equals(osTimeZoneId)
                || "ROK".equals(osTimeZoneId)) {
            ret = CountryType.KR;
        }
        Log.d(Tag.BLUETOOTH, "CountryJudgmentServer getCountryTypeFromOsTimeZone() osTimeZoneId="
                + osTimeZoneId + ", countryType=" + ret);
        return ret;
    }

    /**
     * Get country code from TZLib.
     *
     * @param lat     The latitude
     * @param lon     The longitude
     * @param checkTz Check consistency of time zone differences
     *
     * @return CountryType
     */
    private static CountryType getCountryTypeFromTZLib(double lat, double lon, boolean checkTz) {
        // Get the current date
        Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC();
        calendar.setTime(TimeCorrectInfo.getInstance().currentDate());
        final TzInfo info = TzLibApi.getInstance().getTzInfo(lat, lon, calendar);

        // Error check
        if (!info.isSuccess) {
            Log.d(Tag.OTHER, "CountryJudgmentServer checkAvailableLocation() "
                    + "cannot access tzlib.");
            return CountryType.UNKNOWN;
        }

        final int tzlibMin = info.timezoneCorrectMin;
        if (checkTz) {
            final TimeZone timeZone = TimeCorrectInfo.getDeviceTimeZone();
            final int osMin = (int)
                    TimeUnit.MILLISECONDS.toMinutes(timeZone.getRawOffset());

            Log.d(Tag.BLUETOOTH, "CountryJudgmentServer getCountryTypeFromTZLib() timezone"
                    + " os=" + osMin
                    + ", tzlib=" + tzlibMin
                    + ", radioId=" + info.radioId);

            if (osMin != tzlibMin) {
                return CountryType.UNKNOWN;
            }
        } else {
            Log.d(Tag.BLUETOOTH, "CountryJudgmentServer getCountryTypeFromTZLib() timezone "
                    + " tzlib=" + tzlibMin
                    + ", radioId=" + info.radioId);
        }

        // Check the country code by radio station ID.
        if (info.radioId.intValue() == 3) {
            // CN
            return CountryType.CN;
        } else if (tzlibMin == TimeUnit.HOURS.toMinutes(8)
                && info.radioId.intValue() == 2) {
            // TW
            return CountryType.TW;
        } else if (tzlibMin == TimeUnit.HOURS.toMinutes(9)
                && info.radioId.intValue() == 2) {
            // KR
            // If the radio station ID is 2, there is a possibility of either
            // Taiwan or Korea
            return CountryType.UNKNOWN;
        }

        return CountryType.OTH;
    }

    /**
     * Get the country code from TZLib by the location.
     * This method can be used when determining whether or not use radio wave time.
     *
     * @param location location to check
     * @return CountryType.UNKNOWN when the location is not usable
     */
    static CountryType getCountryTypeFromTZLib(Location location) {
        if (location == null) {
            return CountryType.UNKNOWN;
        }

        // Confirm that the location information is not an old acquisition time
        long locPassedTime = SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos();
        Log.d(Tag.OTHER, "CountryJudgmentServer checkAvailableLocation()"
                + " locPassedTime=" + TimeUnit.NANOSECONDS.toSeconds(locPassedTime));
        if (LOCATION_PASSED_TIME_NANOS < locPassedTime) {
            return CountryType.UNKNOWN;
        }

        // Get the country
        return getCountryTypeFromTZLib(location.getLatitude(), location.getLongitude(), true);
    }

    private static boolean isDeemedChina(double latitude, double longitude) {
        return (DEEMED_CHINA_JUDGE_SOUTH <= latitude
                && latitude <= DEEMED_CHINA_JUDGE_NORTH
                && DEEMED_CHINA_JUDGE_EAST <= longitude
                && longitude <= DEEMED_CHINA_JUDGE_WEST);
    }

    /**
     * Get country by location query.
     */
    private void loadFromLocation() {
        Log.d(Tag.OTHER, "CountryJudgmentServer loadFromLocation()");

        final Location oldLocation = GpsClient.getLastKnownLocation(
                mService, UseType.OTHER);

        // Detect current location and judge a country from the latitude and longitude from it.
        GpsClient loader
                = new GpsClient(mService, mService.getServiceHandler(), UseType.OTHER);
        loader.loadLocation(new IOnGpsLoadListener() {
            @Override
            public void onLoad(Location location) {
                Log.d(Tag.OTHER, "CountryJudgmentServer loadFromLocation() onLoad location=" + location);
                final CountryType type = getCountryTypeFromTZLib(location);
                if (type == CountryType.UNKNOWN) {
                    loadFromWebAPI();
                } else {
                    setCountryType(type);
                }
            }
        }, oldLocation);
    }

    /**
     * Get country by web API access.
     */
    final void loadFromWebAPI() {
        if (mExecutor.isShutdown()) {
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final CountryType type = GeoPluginCountryAccessor.requestCountry(mService);
                if (type == CountryType.UNKNOWN) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MaxmindCountryAccessor.requestCountry(mService, new IOnCountryTypeResultListener() {
                                @Override
                                public void onCountryTypeResult(CountryType countryType) {
                                    if (countryType == CountryType.UNKNOWN) {
                                        countryType = getCountryTypeFromOsTimeZone();
                                    }
                                    setCountryType(countryType);
                                }
                            });
                        }
                    });
                } else {
                    setCountryType(type);
                }
            }
        });
    }

    final void setCountryType(final CountryType type) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(Tag.OTHER, "CountryJudgmentServer setCountryType() type="
                        + type);
                mCurrentCountryType = type;
            }
        });
    }

    /**
     * Removes location updates of {@link AlwaysUpdateLocationListener}.
     */
    private void stopAlwaysUpdate() {
        if (mLocationManager != null && mAlwaysUpdateLocationListener != null) {
            mLocationManager.removeUpdates(mAlwaysUpdateLocationListener);
        }
    }

    final void update() {
        loadFromLocation();
    }

    /**
     * Disposal processing
     */
    public void close() {
        mService.cancel("private/country_judgment");
        mExecutor.shutdown();
        stopAlwaysUpdate();
    }

    /**
     * Returns current {@link CountryType}.
     *
     * @return current {@link CountryType}
     */
    public CountryType getCountryType() {
        return mCurrentCountryType;
    }

    /**
     * Starts country maintenance.
     */
    public void start() {
        update();
        mService.schedule("private/country_judgment", new Runnable() {
            @Override
            public void run() {
                update();
            }
        }, UPDATE_INTERVAL, UPDATE_INTERVAL);

        startAlwaysUpdateIfNeeded();
    }

    /**
     * Checks the location permission for "always update"
     * when there is no instance of {@link AlwaysUpdateLocationListener}.
     */
    public void startAlwaysUpdateIfNeeded() {
        if (mLocationManager == null) {
            return;
        }
        if (mAlwaysUpdateLocationListener != null) {
            return;
        }

        // Whether location information can be acquired
        if (ContextCompat.checkSelfPermission(mService, ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mService, ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Log.d(Tag.OTHER, "CountryJudgmentServer startAlwaysUpdateIfNeeded()");
        mAlwaysUpdateLocationListener = new AlwaysUpdateLocationListener(this);
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, ALWAYS_UPDATE_MIN_TIME,
                ALWAYS_UPDATE_MIN_DISTANCE, mAlwaysUpdateLocationListener, mUiHandler.getLooper());
    }

    /**
     * {@link LocationListener} used in "always update" processing.
     */
    class AlwaysUpdateLocationListener implements LocationListener {
        final CountryJudgmentServer server;

        private AlwaysUpdateLocationListener(CountryJudgmentServer server) {
            this.server = server;
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.d(Tag.OTHER, "CountryJudgmentServer.LocationListener onLocationChanged location="
                    + location);

            final CountryType type = getCountryTypeFromTZLib(location);
            if (type == CountryType.UNKNOWN) {
                server.loadFromWebAPI();
            } else {
                server.setCountryType(type);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(Tag.OTHER, "CountryJudgmentServer.LocationListener onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(Tag.OTHER, "CountryJudgmentServer.LocationListener onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(Tag.OTHER, "CountryJudgmentServer.LocationListener onProviderDisabled");
        }
    }

}// end of CountryJudgmentServer class
