/*
 * Obtains a device location for callers, either from a recent cached fix or by asking
 * LocationManager for the network provider and then the GPS provider. Each live request pairs a
 * LocationListener with a LocationTimeoutTask posted on the shared Handler: a fix unposts the
 * task, and a timeout unregisters the listener, so normally only one side reports. Results reach
 * callers through IOnGpsLoadListener.onLoad, where null means no location.
 * loadLocationForLocationAndRadioInformation adds a 30-minute cache window, stores older fixes in
 * CasioLibPrefs, and after a network timeout reads remote TX power and wakes the service from Doze
 * before retrying. UseType picks the log tag and whether flow-log messages reach TimeCorrectInfo.
 */
package com.dradania.casiolib.gts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.RemoteTxPowerService;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.OneTimeRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Not tied to one request: each call builds its own listener and timeout task, so several requests
 * can be active at once on the same Handler.
 */
public class GpsClient {

    private final Context mContext;
    /**
     * Can be null if the system service lookup fails; loadLocation and
     * loadLocationForLocationAndRadioInformation check for that and report null. Package-private
     * so LocationTimeoutTask can unregister listeners through it.
     */
    final LocationManager mLocationManager;
    /**
     * Location callbacks are delivered on this handler's looper and timeouts are posted to it, so
     * fixes and timeouts run on the same thread.
     */
    final Handler mHandler;
    final UseType mUseType;

    private static final long TZ_PASS_TIME_LIMIT = TimeUnit.SECONDS.toNanos(60 * 10);

    /**
     * GPS測位前のnetwork測位のタイムアウト(5秒)
     */
    private static final long Network_MES_TimeOUT = TimeUnit.SECONDS.toMillis(5);
    /**
     * GPS測位のタイムアウト(3分)
     */
    private static final long GPS_MES_TimeOUT = TimeUnit.SECONDS.toMillis(3 * 60);

    /**
     * キャッシュされたLocationをそのまま使用できる経過時間の上限(10分)
     */
    private static final long LOC_PASS_TIME_LIMIT = TimeUnit.SECONDS.toNanos(60 * 10);

    /**
     * The LocationManager is looked up once here and reused by every request made through this
     * instance.
     */
    public GpsClient(@NonNull Context context, @NonNull Handler handler, @NonNull UseType type) {
        mContext = context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mHandler = handler;
        mUseType = type;
    }

    /**
     * Either fine or coarse permission is enough to go on; callers return null right away when
     * neither is granted.
     */
    private static boolean checkSelfPermission(@NonNull Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED;
    }

    /**
     * Gets the last available location from the Android framework.
     *
     * @return a {@link Location} object or null if no location is available.
     */
    @SuppressWarnings({"ResourceType"})
    private static Location getLastKnownLocation(@NonNull Context context,
                                                 @NonNull LocationManager locationManager,
                                                 @NonNull UseType useType) {

        useType.log("getLastKnownLocation()");
        useType.addFlowLog("Start to get Location from Cache.");

        // Without location permission the cache is not read at all, and callers see the same null
        // as "no cached fix".
        if (!checkSelfPermission(context)) {
            useType.log("getLastKnownLocation permission is denied.");
            return null;
        }

        Location location = null;
        // Only currently enabled providers are asked for their last fix.
        List<String> providers = locationManager.getProviders(true);
        List<Location> locations = new ArrayList<>();

        for (String provider : providers) {
            final Location l = locationManager.getLastKnownLocation(provider);
            useType.log("getLastKnownLocation(" + provider + ")=" + l);

            // Providers that have never produced a fix return null and are skipped.
            if (l == null) {
                continue;
            }

            locations.add(l);
        }

        if (!locations.isEmpty()) {
            // 新しい順に並べる
            Collections.sort(locations, new Comparator<Location>() {
                @Override
                public int compare(Location lhs, Location rhs) {
                    long lhsElapsedRealtimeNanos = lhs.getElapsedRealtimeNanos();
                    long rhsElapsedRealtimeNanos = rhs.getElapsedRealtimeNanos();

                    return lhsElapsedRealtimeNanos < rhsElapsedRealtimeNanos ? 1 :
                            (lhsElapsedRealtimeNanos == rhsElapsedRealtimeNanos ? 0 : -1);
                }
            });
            // This loop only logs each fix's age and filters nothing; any age limit is applied by
            // the caller. Example: now 700 s, fix at 100 s gives locPassedTime 600.
            final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            for (final Location l : locations) {
                final long lastLocTime = l.getElapsedRealtimeNanos();
                final long locPassedTime = elapsedRealtimeNanos - lastLocTime;

                useType.log("provider=" + l.getProvider()
                        + ", locPassedTime=" + TimeUnit.NANOSECONDS.toSeconds(locPassedTime));
            }

            // The newest fix wins whatever its provider or accuracy.
            location = locations.get(0);
        }

        final String flowLog = (location == null) ? "Cached location not found."
                : "Cached location found from " + location.getProvider();
        useType.addFlowLog(flowLog);
        return location;
    }

    /**
     * Public entry for callers without a GpsClient; a missing LocationManager yields null instead
     * of an exception.
     */
    public static Location getLastKnownLocation(@NonNull Context context, @NonNull UseType useType) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        return getLastKnownLocation(context, locationManager, useType);
    }

    /**
     * Listener to receive callback from {@link GpsClient}
     */
    public interface IOnGpsLoadListener {

        /**
         * A callback function.
         *
         * @param location The loaded location, or null if none could be obtained.
         */
        void onLoad(Location location);
    }

    /**
     * Reports exactly once through the listener: null on missing permission (synchronously), null
     * on provider disabled or timeout, otherwise the first GPS fix.
     */
    @SuppressLint("MissingPermission")
    final void startGPSLocation(final IOnGpsLoadListener listener) {

        mUseType.log("startGPSLocation()");
        mUseType.addFlowLog("Start to get location by GPS.");

        if (!checkSelfPermission(mContext)) {
            mUseType.log("startGPSLocation permission is denied.");
            listener.onLoad(null);
            return;
        }

        // Only logged; the request below is made even when the provider is disabled.
        final boolean providerEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        mUseType.log("providerEnabled=" + providerEnabled);

        // タイムアウトを設定
        final LocationTimeoutTask task = new LocationTimeoutTask(this) {
            @Override
            protected void onTimeout() {
                listener.onLoad(null);
            }
        };

        // Stops after the first fix, so the 1000 ms update interval below never gives a second
        // callback.
        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

                mUseType.log("LocationListener[GPS]|onLocationChanged");

                // Unposting the timeout before reporting keeps the timeout from also calling
                // onLoad with null.
                mHandler.removeCallbacks(task);
                mLocationManager.removeUpdates(this);

                listener.onLoad(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                mUseType.log("LocationListener[GPS]|onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String provider) {
                mUseType.log("LocationListener[GPS]|onProviderEnabled");
            }

            @Override
            public void onProviderDisabled(String provider) {

                mUseType.log("LocationListener[GPS]|onProviderDisabled");
                mUseType.addFlowLog("Disabled");

                // A provider switched off mid-request ends the request as a failure.
                mHandler.removeCallbacks(task);
                mLocationManager.removeUpdates(this);

                listener.onLoad(null);
            }
        };

        // The task must know the listener before it is posted, or its run() cannot unregister it.
        task.setLocationListenerAndCallback(locationListener, listener);
        // Minimum interval 1000 ms and minimum distance 0, so any fix qualifies; callbacks arrive
        // on the handler's looper.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener, mHandler.getLooper());
        // Timeout of three minutes counted from the request.
        mHandler.postDelayed(task, GPS_MES_TimeOUT);
    }

    /**
     * Chains the two providers: a network null result and a network timeout both lead to GPS.
     * Worst case is 5 s of network plus 180 s of GPS, about 185 s before null reaches the
     * listener.
     */
    private void startNetworkLocation(final IOnGpsLoadListener listener) {

        // タイムアウト秒数でそのままGPS測位に遷移
        final LocationTimeoutTask locationTimeoutTask = new LocationTimeoutTask(this) {
            @Override
            protected void onTimeout() {
                // start GPS location
                startGPSLocation(listener);
            }
        };

        // The wrapper only forwards a real fix; null from a disabled provider or denied permission
        // falls through to GPS.
        startNetworkLocation(new IOnGpsLoadListener() {

            @Override
            public void onLoad(Location location) {

                if (location == null) {
                    // start GPS location
                    startGPSLocation(listener);
                } else {
                    listener.onLoad(location);
                }
            }
        }, locationTimeoutTask, Network_MES_TimeOUT);

    }

    /**
     * Shared by every network request: the caller picks the timeout length and what happens on
     * timeout. The task's onTimeout, not this method, decides whether the listener hears anything
     * after a timeout.
     */
    @SuppressLint("MissingPermission")
    final void startNetworkLocation(final IOnGpsLoadListener listener, final LocationTimeoutTask task,
                                       long timeout) {

        mUseType.log("startNetworkLocation()");
        mUseType.addFlowLog("Start to get location by Network.");

        if (!checkSelfPermission(mContext)) {
            mUseType.log("startNetworkLocation permission is denied.");
            listener.onLoad(null);
            return;
        }

        // Only logged; updates are requested even if the provider is off.
        final boolean providerEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        mUseType.log("providerEnabled=" + providerEnabled);

        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

                mUseType.log("LocationListener[NW]|onLocationChanged");

                // Same ordering as the GPS listener: unpost the timeout, unregister, then report.
                mHandler.removeCallbacks(task);
                mLocationManager.removeUpdates(this);

                listener.onLoad(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                mUseType.log("LocationListener[NW]|onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String provider) {
                mUseType.log("LocationListener[NW]|onProviderEnabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                mUseType.log("LocationListener[NW]|onProviderDisabled");
                mUseType.addFlowLog("Disabled");

                mHandler.removeCallbacks(task);
                mLocationManager.removeUpdates(this);

                listener.onLoad(null);
            }
        };

        // Binds the listener to the task so the timeout can unregister it.
        task.setLocationListenerAndCallback(locationListener, listener);
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener, mHandler.getLooper());
        mHandler.postDelayed(task, timeout);
    }

    /**
     * 渡されたlocationが10分以内のものであればそれを返す
     * それ以外はNetwork、GPSの順に測位して結果を返す
     */
    public void loadLocation(@NonNull final IOnGpsLoadListener listener, @Nullable Location location) {

        // With no LocationManager there is no way to measure, so null is reported at once.
        if (mLocationManager == null) {
            listener.onLoad(null);
            return;
        }

        mUseType.addFlowLog("Location from Cache=" + (location != null));

        if (location != null) {
            // Age is measured on the elapsed-realtime clock, which is unaffected by wall-clock
            // changes.
            final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            final long locPassedTime = elapsedRealtimeNanos - location.getElapsedRealtimeNanos();

            mUseType.addFlowLog("check locPassedTime=" + TimeUnit.NANOSECONDS.toSeconds(locPassedTime));

            // Inclusive limit: a fix exactly 600 s old is reused, one 601 s old triggers a new
            // measurement.
            if (locPassedTime <= LOC_PASS_TIME_LIMIT) {
                listener.onLoad(location);
                return;
            }
        }

        // Network first, GPS as fallback.
        startNetworkLocation(listener);
    }

    /**
     * 30分以内のLocationがキャッシュにあればそれを返す
     * 無ければ3秒間Networkで測位して取得した位置情報を返す
     * 取得できなければGPS測位を開始する
     */
    public void loadLocationForLocationAndRadioInformation(@NonNull final GattClientService service, @NonNull final IOnGpsLoadListener listener) {

        // Same guard as loadLocation: no LocationManager means an immediate null.
        if (mLocationManager == null) {
            listener.onLoad(null);
            return;
        }

        // HTの位置情報及びRadio情報取得は取得時点から30分以内の位置情報でよい
        mUseType.log("loadLocationForLocationAndRadioInformation()");

        // The service is used as the Context for the permission check and provider lookup.
        final Location lastKnownLocation = getLastKnownLocation(service, mLocationManager, mUseType);
        if (lastKnownLocation != null) {
            final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            final long locPassedTime = elapsedRealtimeNanos - lastKnownLocation.getElapsedRealtimeNanos();

            mUseType.log("check locPassedTime=" + TimeUnit.NANOSECONDS.toSeconds(locPassedTime));

            // Strict bound, unlike loadLocation's inclusive one: a fix exactly 30 minutes old is
            // refreshed.
            if (locPassedTime < TimeUnit.MINUTES.toNanos(30)) {

                mUseType.log("return lastKnownLocation");
                listener.onLoad(lastKnownLocation);
                return;
            }

            // The fix's wall time is rebuilt from the corrected clock minus its age, e.g. now
            // 1,000,000,000 ms and age 45 min (2,700,000 ms) give 997,300,000 ms.
            final long nowMillis = TimeCorrectInfo.getInstance().currentTimeMillis();
            // Locationを取得した時刻
            final long locTimeMillis = nowMillis - TimeUnit.NANOSECONDS.toMillis(locPassedTime);
            final long cachedTimeMillis = CasioLibPrefs.getTimestampForHTLocationAndRadioInformation(service);
            // Seconds between the fix and the stored timestamp, used only for logging.
            final float diffCacheTime = (locTimeMillis - cachedTimeMillis) / 1000f;

            mUseType.log("last known and cache location time diff=" + diffCacheTime);

            // キャッシュの時刻が未来、またはLocationより古い場合はキャッシュを更新
            if (nowMillis < cachedTimeMillis || cachedTimeMillis < locTimeMillis) {
                mUseType.log("Update location cache. time diff=" + diffCacheTime);
                CasioLibPrefs.setLocationForHTLocationAndRadioInformation(service, lastKnownLocation);
                CasioLibPrefs.setTimestampForHTLocationAndRadioInformation(service, locTimeMillis);
            }
        }

        // 第一測位実行
        final IOnGpsLoadListener firstNetworkListener =  new IOnGpsLoadListener() {
            @Override
            public void onLoad(final Location location) {

                listener.onLoad(location);

                if (location == null) {

                    mUseType.log("loadLocationForLocationAndRadioInformation() cannnot get Location from Network.");

                    // 第2測位実行
                    startGPSLocation(new IOnGpsLoadListener() {
                        @Override
                        public void onLoad(Location location) {
                            // 結果は使用しない
                        }
                    });
                }
            }
        };

        mUseType.log("Start to get Location from Network on first.");
        // A three-second network attempt; on timeout the caller's listener is not called yet and a
        // second stage begins.
        startNetworkLocation(firstNetworkListener, new LocationTimeoutTask(this) {
            @Override
            protected void onTimeout() {

                mUseType.log("loadLocationForLocationAndRadioInformation() timeout on first get Location from Network.");

                // 第2測位実行
                // TxPowerを読み出しながらDoze解除後にNetworkで再測位する
                final RemoteTxPowerService.TxPowerReader reader = new RemoteTxPowerService.TxPowerReader(service, 1000, 10);
                final IOnGpsLoadListener readTxPowerListener = new IOnGpsLoadListener() {

                    // Three paths can arrive here: the second network fix or provider-disabled,
                    // its 15 s timeout, and the reader's failure runnable. getAndSet lets only the
                    // first stop the reader, report, and start GPS.
                    private final AtomicBoolean finished = new AtomicBoolean(false);

                    @Override
                    public void onLoad(Location location) {

                        if (finished.getAndSet(true)) {
                            return;
                        }

                        // Stopping the reader before reporting keeps its failure runnable from
                        // later reporting null as well.
                        reader.stopReadTxPower();
                        listener.onLoad(location);

                        // 第3測位を常に実行する
                        startGPSLocation(new IOnGpsLoadListener() {
                            @Override
                            public void onLoad(Location location) {
                                // 結果は使用しない
                            }
                        });
                    }
                };


                // Handed to wakeupDozeMode; the reader's failure path calls cancel on it before
                // reporting null.
                final OneTimeRunnable startNetworkLocationTask = new OneTimeRunnable() {
                    @Override
                    public void runTask() {
                        mUseType.log("Start to get Location from Network on second.");
                        // The second network attempt allows 15 seconds.
                        startNetworkLocation(readTxPowerListener, new LocationTimeoutTask(GpsClient.this) {

                            @Override
                            protected void onTimeout() {
                                mUseType.log("loadLocationForLocationAndRadioInformation() timeout to get Location from Network from location manager.");
                                readTxPowerListener.onLoad(null);
                            }
                        }, TimeUnit.SECONDS.toMillis(15));
                    }
                };

                // The runnable logs a TX-power timeout, cancels the pending network retry, and
                // reports null through the guarded listener.
                reader.startReadTxPower(new Runnable() {
                    @Override
                    public void run() {
                        mUseType.log("loadLocationForLocationAndRadioInformation() timeout to get Location from Network from read tx power.");
                        startNetworkLocationTask.cancel();
                        readTxPowerListener.onLoad(null);
                    }
                });

                // The reader is started before the wake-up request, so TX-power reads run while
                // the second network attempt waits on wakeupDozeMode.
                service.wakeupDozeMode(startNetworkLocationTask);
            }
        }, TimeUnit.SECONDS.toMillis(3));
    }

    /**
     * Each constant routes this class's diagnostics: GTS logs under its tag and records flow
     * messages in TimeCorrectInfo, while OTHER logs under its own tag and drops flow messages.
     */
    public enum UseType {

        GTS {
            @Override
            void log(@NonNull String log) {
                Log.d(Log.Tag.GTS, log);
            }

            @Override
            void addFlowLog(@NonNull String message) {
                TimeCorrectInfo.getInstance().addFlowLog(message);
            }
        },
        OTHER {
            @Override
            void log(@NonNull String log) {
                Log.d(Log.Tag.OTHER, log);
            }

            @Override
            void addFlowLog(@NonNull String message) {
            }
        };

        abstract void log(@NonNull String log);

        abstract void addFlowLog(@NonNull String message);
    }

    /**
     * Posted with postDelayed and unposted by the matching listener when a fix or
     * provider-disabled event arrives first.
     */
    abstract static class LocationTimeoutTask implements Runnable {

        private final GpsClient gpsClient;
        protected IOnGpsLoadListener mGpsLoadListener;
        private LocationListener mLocationListener;

        LocationTimeoutTask(GpsClient gpsClient) {
            this.gpsClient = gpsClient;
        }

        protected abstract void onTimeout();

        @SuppressLint("MissingPermission")
        @Override
        public final void run() {

            // Logs the concrete anonymous subclass name, so each timeout can be told apart in the
            // log.
            gpsClient.mUseType.log(getClass().getSimpleName() + "#run()");
            gpsClient.mUseType.addFlowLog("Timeout.");

            // Unregisters first, so no late fix can reach the listener after onTimeout has run.
            gpsClient.mLocationManager.removeUpdates(mLocationListener);
            onTimeout();
        }

        /**
         * Must be called before the task is posted; otherwise run() has no listener to unregister.
         */
        public final void setLocationListenerAndCallback(LocationListener listener, IOnGpsLoadListener gpsLoadListener) {
            mLocationListener = listener;
            mGpsLoadListener = gpsLoadListener;
        }
    }
}
