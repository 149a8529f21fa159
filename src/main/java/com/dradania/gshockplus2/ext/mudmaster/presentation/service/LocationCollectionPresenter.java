/*
 * Records the phone's position while a watch is connected and logging is enabled, filtering each
 * fix by accuracy, speed and distance before storing it through LocationCollectionUseCase. One
 * shared instance, sInstance, is replaced by startLocationCollection or created lazily by
 * onWatchCountResults. start registers that instance with LocationManager, remove unregisters it,
 * and onLocationChanged then receives the fixes. mTime, mLatitude and mLongitude hold the previous
 * fix, which is the baseline for speed. addNowLocation is a separate one-shot path that stores a
 * last-known location directly, without the speed and distance filters.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.service.LocationCollectionUseCase;
import com.dradania.gshockplus2.ext.mudmaster.util.MapHelper;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * One object serves as location listener and preference listener, so the same reference is passed
 * to requestLocationUpdates, removeUpdates and the preference register and unregister calls.
 */
public class LocationCollectionPresenter implements
		LocationListener,
		GpsStatus.Listener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * The static synchronized entry points read and replace this field, and the runnables posted
	 * to mHandler dereference it when they run.
	 */
	static LocationCollectionPresenter sInstance;

	/**
	 * Speeds are compared in km/h, because getSpeed converts m/s through getSpeedKmPerHour; a fix
	 * whose speed lies between 0 and 50 inclusive counts as plausible.
	 */
	private final static float MINIMUM_SPEED = 0.0f;

	private final static float MAXIMUM_SPEED = 50.0f;

	/**
	 * Fixes whose reported accuracy radius is 21 m or more are dropped before they touch the speed
	 * baseline.
	 */
	private final static float MINIMUM_PLOT_ACCURACY_M = 21.0f;

	/**
	 * addLocationData stores a point only when it lies at least this far from the last stored
	 * point.
	 */
	private final static float MINIMUM_PLOT_DISTANCE_M = 15.0f;

	/**
	 * A negative speed arises when a fix's time is earlier than mTime; such a fix is kept only
	 * when it lies more than 300 m from the last stored point.
	 */
	private final static float PLOT_DISTANCE_IF_MINIMUM_SPEED = 300.0f;

	/**
	 * These two values are passed to requestLocationUpdates as the minimum time and distance
	 * between updates.
	 */
	private static final long MINIMUM_TIME_MS = 1000; // 1 sec
	private static final float MINIMUM_DISTANCE_M = 10; // 10 m
	/**
	 * remove sets this to null, and start obtains it again from the context.
	 */
	private LocationManager mManager;

	private final Context mContext;
	private final Handler mHandler;
	private final WatchIFReceptor.EXTMudMasterWatchCountObserver mObserver;

	private final SharedPreferences mPreferences;

	/**
	 * The constructor registers the new object as a preference listener, so
	 * startLocationCollection unregisters any previous instance before it builds a replacement.
	 */
	private LocationCollectionPresenter(final Context context,
										final WatchIFReceptor.EXTMudMasterWatchCountObserver observer) {
		mTime = null;
		mLatitude = null;
		mLongitude = null;
		mDistance = 0.0f;
		mStarted = false;
		mContext = context;
		mObserver = observer;
		mHandler = new Handler(Looper.getMainLooper());
		mManager = (LocationManager) mContext.getSystemService(Service.LOCATION_SERVICE);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * mTime stays null until the first fix that passes the accuracy check, and remove never resets
	 * it.
	 */
	private Long mTime;

	private Double mLatitude;

	private Double mLongitude;

	private float mDistance;

	private boolean mStarted;


	/**
	 * A point is stored when there is no previous entry or when the previous entry is at least 15
	 * m away; for example, 12 m is skipped and 15 m is stored. The stored coordinates are strings
	 * parsed with Double.parseDouble, so an unparsable value throws NumberFormatException.
	 */
	private static void addLocationData(Date date, double latitude, double longitude, MDWLocationTimeEntity mdwLocationTimeEntity) {
		// 距離制限チェック
		boolean isAdd = true;
		if (mdwLocationTimeEntity != null) {
			double movingDistance = LocationCollectionUseCase.getMovingDistance(Double.parseDouble(mdwLocationTimeEntity.getLatitude()), Double.parseDouble(mdwLocationTimeEntity.getLongitude()), latitude, longitude);
			if (movingDistance < MINIMUM_PLOT_DISTANCE_M) {
				isAdd = false;
			}
		}
		if (isAdd) {
			LocationCollectionUseCase.addLocationData(date, latitude, longitude);
		}
	}

	/**
	 * Both location permissions are required; without them the location-enabled flag is switched
	 * off. The GPS fix is preferred, and the network fix takes its place when GPS has none.
	 * Whichever location is stored is also returned.
	 */
	public static synchronized Location addNowLocation(Context context) {
		if (context == null) {
			_Log.saveLog("LocationCollectionPresenter# not start");
			return null;
		}
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&&
				ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
		) {
			// get the location
			_Log.saveLog("addNowLocation#start");

			// Get the last known GPS and network locations
			LocationManager locationManager = (LocationManager) context.getSystemService(Service.LOCATION_SERVICE);
			locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Location locationGPS = locationManager.getLastKnownLocation("gps");
			Location locationNETWORK = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (locationGPS == null && locationNETWORK != null) {
				Log.d("###Location", "GPS not found, but network Can get last location.");
				locationGPS = locationNETWORK;
			}
			if (locationGPS != null) {
				long gtsTime = locationGPS.getTime();

				// Both the fix time and the current time have getDiffTime subtracted, so the two
				// are compared on the same shifted clock. The calendar's zone does not change the
				// instant that getTime returns.
				TimeZone utc = TimeZone.getTimeZone("UTC");
				utc.setRawOffset(0);
				Calendar calendar = Calendar.getInstance(utc);
				calendar.setTimeInMillis(gtsTime - MDWHomeSettingSource.getDiffTime());
				Date locationGPSDate = calendar.getTime();

				TimeZone utc3 = TimeZone.getTimeZone("UTC");
				utc3.setRawOffset(0);
				Calendar calendar3 = Calendar.getInstance(utc3);
				calendar3.setTimeInMillis(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime());
				// The window runs from two minutes before to two minutes after the shifted current
				// time, with both ends exclusive. For example, if the shifted time is 12:00:00,
				// the window is 11:58:00 to 12:02:00; a fix at 11:59 is stored, and a fix at 11:57
				// falls through to the else branch.
				calendar3.add(Calendar.MINUTE, -2);
				Date startDate = new Date(calendar3.getTimeInMillis());
				calendar3.add(Calendar.MINUTE, 4); // 4min later
				Date EndDate = new Date(calendar3.getTimeInMillis());

				//計測時間を比較(2分前より前の時刻でない場合測位)
				if (locationGPSDate.after(startDate) && locationGPSDate.before(EndDate)) {
					Log.d("###Location", "locationNETWORK111:" + locationGPSDate + " startDate:" + startDate + " EndDate:" + EndDate);
					LocationCollectionUseCase.addLocationData(locationGPSDate, locationGPS.getLatitude(), locationGPS.getLongitude());
					return locationGPS;
				} else {
					// When the preferred fix is outside the window, the network fix is stored
					// without any check on its time; only when it is absent is the stale fix
					// stored anyway.
					if (locationNETWORK != null) {
						long gts = locationNETWORK.getTime();
						TimeZone utc2 = TimeZone.getTimeZone("UTC");
						utc2.setRawOffset(0);
						Calendar c = Calendar.getInstance(utc2);
						c.setTimeInMillis(gts - MDWHomeSettingSource.getDiffTime());
						Date locationNETWORKDate = c.getTime();
						Log.d("###Location", "locationNETWORK222:" + locationNETWORKDate + " startDate:" + startDate + " EndDate:" + EndDate);
						LocationCollectionUseCase.addLocationData(locationNETWORKDate, locationNETWORK.getLatitude(), locationNETWORK.getLongitude());
						return locationNETWORK;
					} else {
						Log.d("###Location", "locationNETWORK333:" + locationGPSDate + " startDate:" + startDate + " EndDate:" + EndDate);
						LocationCollectionUseCase.addLocationData(locationGPSDate, locationGPS.getLatitude(), locationGPS.getLongitude());
						return locationGPS;
					}
				}
			} else {
				Log.d("###GPS and NETWORK", "Can't get last location.");
				return null;
			}
		} else {
			MDWLocationDataSource.setEnableLocation(false);
			_Log.saveLog("LocationCollectionPresenter# not start");
			return null;
		}
	}


	/**
	 * mTime must be non-null here. The seconds are truncated by integer division, so 100 m over
	 * 7.5 s gives 7 s, then about 14.3 m/s, then about 51.4 km/h, which is over the limit. A
	 * difference under one second returns 0, which passes the speed check, and an earlier
	 * timestamp gives a negative speed.
	 */
	private float getSpeed(float distanceM, long locationTimeMs, double latitude, double longitude) {
		// 移動にかかった時間[s]
		long movingTime = (locationTimeMs - mTime) / 1000;

		if (movingTime == 0) {
			return 0.0f;
		} else {
			// 移動速度[m/s]
			float speed = distanceM / movingTime;
			return getSpeedKmPerHour(speed);
		}
	}

	/**
	 * Example: 10 m/s times 3600 is 36000 m/h, which divided by 1000 is 36 km/h.
	 */
	private float getSpeedKmPerHour(float speedMS) {
		// 秒速[m/s]を時速にして
		float speedKM = speedMS * 60 * 60;
		// 単位をｋｍにして返す
		return speedKM / 1000;
	}

	/**
	 * A lazily created instance has no observer, so requestWatchCountCheck and stop return early
	 * for it. A positive count posts start to the main looper unless collection is already
	 * running; a count of zero or less calls remove directly on the caller's thread.
	 */
	public static synchronized void onWatchCountResults(final int watchCount, final Context
			context) {
		if (sInstance == null) {
			if (context == null) return;
			sInstance = new LocationCollectionPresenter(context, null);
		}
		if (0 < watchCount) {
			// 接続している状態
			if (!sInstance.mStarted && (sInstance.mHandler != null)) {
				sInstance.mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							sInstance.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} else {
			// 接続ゼロの状態
			// 処理を終了する
			if (sInstance.mStarted) {
				sInstance.remove();
			}
		}
	}

	/**
	 * A second call finds mManager null; the NullPointerException from removeUpdates is caught and
	 * printed, and mStarted is still cleared.
	 */
	final void remove() {
		_Log.saveLog("LocationCollectionPresenter#remove");
		try {
			mManager.removeUpdates(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mManager != null) {
			mManager = null;
		}
		mStarted = false;
	}

	/**
	 * The request is forwarded only when the current instance was built with an observer.
	 */
	public static synchronized void requestWatchCountCheck() {
		if (sInstance == null || sInstance.mObserver == null) {
			return;
		}
		sInstance.mObserver.shouldUpdateRegisteredWatchCountInLibrary();
	}

	/**
	 * The guards run in order: missing permission stops collection, then a missing active device,
	 * an earlier start, or logging or location being disabled each return without registering.
	 */
	final void start() {
		_Log.saveLog("LocationCollectionPresenter#start");

		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&&
				ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
		) {

		} else {
			remove();
			return;
		}

		if(MDWDeviceDataSource.getActiveDeviceId() == null){
			return;
		}
		if (mStarted) {
			// 既に開始しているので処理を行わない
			return;
		}
		if (!MapHelper.isNowLogging() || !MDWLocationDataSource.isEnableLocation()) {
			// ロギングを行っていない
			return;
		}
		// 新なインスタンスを生成
		if (mManager == null) {
			mManager = (LocationManager) mContext.
					getSystemService(Service.LOCATION_SERVICE);
		}

		// Fine accuracy, high power, altitude and speed with no cost allowed steer the provider
		// that the manager picks for these Criteria.
		Criteria criteria = new Criteria();

		// Request the accuracy of the location
		criteria.setAccuracy(Criteria.ACCURACY_FINE);

		// You want to allow the power consumption request
		criteria.setPowerRequirement(Criteria.POWER_HIGH);

		criteria.setAltitudeRequired(true);
		criteria.setSpeedRequired(true);
		criteria.setCostAllowed(false);
		criteria.setBearingRequired(false);

		mManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		mManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		//noinspection MissingPermission
		mManager.requestLocationUpdates(MINIMUM_TIME_MS, MINIMUM_DISTANCE_M, criteria, this, null);
		mStarted = true;
	}

	/**
	 * Any previous instance stops receiving both location and preference callbacks. If the new
	 * context is not a Service, the old context and observer are reused and the passed observer is
	 * ignored. With no previous instance and a null context, this returns null.
	 */
	public static synchronized LocationCollectionPresenter startLocationCollection(
			final Context context,
			final WatchIFReceptor.EXTMudMasterWatchCountObserver observer) {
		Context store_context = context;
		WatchIFReceptor.EXTMudMasterWatchCountObserver store_observer = observer;
		if (sInstance != null) {
			sInstance.remove();
			sInstance.mPreferences.unregisterOnSharedPreferenceChangeListener(sInstance);
			if (!(store_context instanceof Service)) {
				store_context = sInstance.mContext;
				store_observer = sInstance.mObserver;
			}
		}
		if (store_context != null) {
			sInstance = new LocationCollectionPresenter(store_context, store_observer);
			// start runs synchronously on the caller's thread here, unlike the posted calls
			// elsewhere.
			sInstance.start();
			// ライブラリ内のカウント管理を更新
			if (store_observer != null) {
				store_observer.shouldUpdateRegisteredWatchCountInLibrary();
			}
		}
		return sInstance;
	}

	/**
	 * Collection is stopped only when logging has ended or location is disabled; otherwise the
	 * posted check leaves updates running.
	 */
	public static synchronized void stop() {
		if (sInstance == null || sInstance.mObserver == null) {

			_Log.saveLog("LocationCollectionPresenter# not start");
			return;
		}
		if (sInstance.mStarted && (sInstance.mHandler != null)) {
			sInstance.mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						_Log.saveLog("LocationCollectionPresenter# stop");
						if (!MapHelper.isNowLogging() || !MDWLocationDataSource.isEnableLocation()) {
							sInstance.remove();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public void onGpsStatusChanged(int event) {
	}

	/**
	 * Location disabled or permission lost ends collection. Then come the accuracy filter, speed
	 * against the previous fix, and a store decided by the speed range. The baseline moves to
	 * every fix that passes the accuracy check, whether or not that fix is stored.
	 */
	@Override
	public void onLocationChanged(final Location location) {
		_Log.saveLog("LocationCollectionPresenter#onLocationChanged<" + location);
		Log.i("onLocationChanged", "onLocationChangedonLocationChanged1111");
		if (!MDWLocationDataSource.isEnableLocation()) {
			remove();
			return;
		}
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&&
				ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
		) {

		} else {
			MDWLocationDataSource.setEnableLocation(false);
			remove();
			return;
		}

		Long locationTime = location.getTime();
		Double locationLatitude = location.getLatitude();
		Double locationLongitude = location.getLongitude();
		Double locationAltitude = location.getAltitude();
		Double locationAccuracy = (double) location.getAccuracy();
		_Log.d(
				"GPS_LOCATION " +
						locationTime + "," +
						locationAccuracy + "," +
						"desc," +
						locationLatitude + "," +
						locationLongitude + "," +
						location.getSpeed());

		// Drop fixes whose accuracy is too coarse
		if (MINIMUM_PLOT_ACCURACY_M <= locationAccuracy) {

			// 書き込み
			_Log.saveLog("LocationCollectionPresenter#" +
					"onLocationChanged_accuracy=" +
					locationAccuracy + "[" +
					locationLatitude + "," +
					locationLongitude + "," +
					locationAltitude + "]" +
					"_DROP");
			// Returning before the baseline is updated keeps inaccurate fixes out of later speed
			// calculations.
			return;
		}
		Float speed = null;
		if (mTime == null) {
			// 初期値の設定
			mTime = locationTime;
			mLatitude = locationLatitude;
			mLongitude = locationLongitude;
			mDistance = 0;
		} else {
			float distance = LocationCollectionUseCase.getMovingDistance(mLatitude, mLongitude, locationLatitude, locationLongitude);
			speed = getSpeed(distance + mDistance, locationTime, locationLatitude, locationLongitude);
			mTime = locationTime;
			mLatitude = locationLatitude;
			mLongitude = locationLongitude;
			mDistance = 0;
		}

		// The stored date comes from MDWHomeSettingSource, not from the fix's own timestamp.
		Date date = MDWHomeSettingSource.getGTSDate();
		// Example: 100 m in 10 s gives 36 km/h, which is in range, so the point goes through the
		// 15 m check. The observer is notified even when that check skips the store.
		if ((speed == null) || (MINIMUM_SPEED <= speed && speed <= MAXIMUM_SPEED)) {
			// 初回記録 or 位置情報からの速度が制約内
			_Log.saveLog("LocationCollectionPresenter#onLocationChanged_speed1=" + speed + "[" + locationLatitude + "," + locationLongitude + "," + locationAltitude + "](" + date + ")");

			addLocationData(date, locationLatitude, locationLongitude, LocationCollectionUseCase.getLastLocation());
			// ライブラリ内のカウント管理を更新
			if (mObserver != null) {
				mObserver.shouldUpdateRegisteredWatchCountInLibrary();
			}
		} else {
			// 負の値かどうかチェック
			if (speed < MINIMUM_SPEED) {
				// 許容値内なら拾って一時保管する
				final MDWLocationTimeEntity mdwLocationTimeEntity = LocationCollectionUseCase.getLastLocation();
				// Past the 300 m test, the 15 m check in addLocationData always passes.
				if (mdwLocationTimeEntity != null) {
					double movingDistance = LocationCollectionUseCase.getMovingDistance(Double.parseDouble(mdwLocationTimeEntity.getLatitude()), Double.parseDouble(mdwLocationTimeEntity.getLongitude()), locationLatitude, locationLongitude);
					if (movingDistance > PLOT_DISTANCE_IF_MINIMUM_SPEED) {
						addLocationData(date, locationLatitude, locationLongitude, mdwLocationTimeEntity);
						// ライブラリ内のカウント管理を更新
						if (mObserver != null) {
							mObserver.shouldUpdateRegisteredWatchCountInLibrary();
						}
						// 書き込み
						_Log.saveLog("LocationCollectionPresenter#" +
								"onLocationChanged_speed2=" +
								speed +
								"[" + locationLatitude + "," +
								locationLongitude + "," +
								locationAltitude + "]" +
								"(" +
								date +
								")");
					} else {
						// 許容値の範囲で無い場合はデータを破棄する
						// 書き込み
						_Log.saveLog("LocationCollectionPresenter#" +
								"onLocationChanged_speed3=" +
								speed + "[" +
								locationLatitude + "," +
								locationLongitude + "]" +
								"(" +
								date +
								")" +
								"_DROP");
					}
				} else {
					// With no stored point to compare against, a negative-speed fix is stored
					// directly.
					LocationCollectionUseCase.addLocationData(date, locationLatitude, locationLongitude);
					// ライブラリ内のカウント管理を更新
					if (mObserver != null) {
						mObserver.shouldUpdateRegisteredWatchCountInLibrary();
					}
					// 書き込み
					_Log.saveLog("LocationCollectionPresenter#" +
							"onLocationChanged_speed4=" +
							speed +
							"[" + locationLatitude + "," +
							locationLongitude + "," +
							locationAltitude + "]" +
							"(" +
							date +
							")");
				}
			} else {
				// 許容値外（最高速度を超えている場合）データを破棄する
				// 書き込み
				_Log.saveLog("LocationCollectionPresenter#" +
						"onLocationChanged_speed5=" +
						speed +
						"(" +
						date +
						")" +
						"_DROP");
			}
		}

		_Log.saveLog("LocationCollectionPresenter#onLocationChanged>");
	}

	/**
	 * Provider changes are only logged and do not start or stop collection.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		_Log.saveLog("LocationCollectionPresenter#onProviderDisabled[" + provider + "]");
	}

	@Override
	public void onProviderEnabled(String provider) {
		_Log.saveLog("LocationCollectionPresenter#onProviderEnabled[" + provider + "]");
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only this key matters: disabled location, no handler or logging stopped runs remove
		// immediately, while otherwise start is posted to the main looper.
		if ("mtwenable_location".equals(key)) {
			if (!MDWLocationDataSource.isEnableLocation() || mHandler == null || !MapHelper.isNowLogging()) {
				remove();
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						start();
					}
				});
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
