/*
 * Obtains a location for a device address and event, filters and adjusts it, stores it as a
 * LocationResultInfo in the database, and reports it to the caller and to registered listeners.
 * Each request chains one-shot provider requests: first a Criteria-selected provider or the GPS
 * provider, then a retry run through the service's doze wake-up, and on some paths a fallback to
 * GPS. Every step appends a code to a shared sequence path and an elapsed time to a shared list.
 * checkLocationFilter checks each non-null fix for age, accuracy and a KalmanLatLong distance. The
 * KalmanLatLong state and the request start time live in fields shared by all requests.
 * saveLocationResultInfoAndCallback runs a country lookup on a single-thread executor, then
 * builds, saves and delivers the result on mHandler.
 */
package com.dradania.casiolib.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibApplicationApi;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.gts.GpsClient;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;
import com.dradania.casiolib.util.OneTimeRunnable;
import com.dradania.geographiclib.GeographicLib;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves every request, and the filter state and request start time in its fields are
 * shared, so requests that overlap in time affect each other's timing and filtering.
 */
public class LocationAndHeightManager {
	/**
	 * Name of the tab-separated history file that exportHistory writes to the root of external
	 * storage.
	 */
	private static final String OUTPUT_HISTORY_FILE_NAME = "location_height_log.txt";

	/**
	 * Speed in metres per second used to create each KalmanLatLong. It is also passed as the speed
	 * argument whenever mCurrentSpeed is 0, which is the case before any fix is accepted.
	 */
	private static final float DEFAULT_SPEED_METERS_PAR_SECOND = 3.0f;

	/**
	 * Largest distance in metres allowed between the filter's predicted position and a new fix. A
	 * fix 75 m away is rejected, while one exactly 60 m away passes because the test is strictly
	 * greater.
	 */
	private static final float KALMAN_FILTER_ALLOW_METERS = 60.0f;

	/**
	 * Result of one location request. Unset fields keep their NaN, null or -1 defaults, and
	 * exportHistory prints NaN numbers and a null provider or error message as "---".
	 */
	public static final class LocationResultInfo {
		/**
		 * Event codes carried unchanged through every request path into mEvent. SAVE, CALCULATES
		 * and DEBUG are stored only when a location exists, while CORRECT_ALTIMETER is stored even
		 * without one and may have its coordinates cleared before saving.
		 */
		public static final int EVENT_RECEIVE_COMMAND_SAVE = 1;
		public static final int EVENT_RECEIVE_COMMAND_CALCULATES = 2;
		public static final int EVENT_CORRECT_ALTIMETER = 3;
		public static final int EVENT_DEBUG = 4;

		/**
		 * Address of the device the result belongs to; exportHistory selects rows by it.
		 */
		public String mDeviceAddress;

		/* 計測日時 */
		public Calendar mCalendar = null;

		/* 計測イベント */
		public int mEvent = -1;

		/* 緯度 */
		public double mLatitude = Double.NaN;

		/* 経度 */
		public double mLongitude = Double.NaN;

		/* 海抜高度. 単位は m */
		public double mAltitude = Double.NaN;

		/* ジオイド高. 単位は m */
		public double mGeoidHeight = Double.NaN;

		/* 水平方向の位置情報の精度. 単位は m */
		public float mAccuracy = Float.NaN;

		/* 垂直方向の位置情報の精度. 単位は m */
		public float mVerticalAccuracy = Float.NaN;

		/* 位置情報の供給元 */
		public String mProvider = null;

		/* 位置情報の取得のために要した時間[ms] */
		public List mRequestTimeList = Collections.emptyList();

		/* 位置情報取得の完了値シーケンス */
		public String mSequencePath = null;

		/* 位置情報取得の完了時にクライアント側のエラーが発生した場合のエラーメッセージ */
		public String mErrorMessage = null;

		/*
		 * 計測結果
		 * 製品から送信された計測イベント結果をセットする.
		 * 未取得の場合は -1
		 */
		public int mWatchResult = -1;

		/**
		 * Stamps the result with the current TimeCorrectInfo time as a UTC calendar. When location
		 * is null, every position field keeps its default. Altitude is copied only if hasAltitude
		 * accepts it. When correctGeoidHeight is set and an EGM file is configured, the
		 * GeographicLib geoid height is stored and subtracted, so an altitude of 120.0 m with a
		 * geoid height of 35.0 m is stored as 85.0 m.
		 */
		public static LocationResultInfo create(String deviceAddress, int event, Location location, boolean correctGeoidHeight, String sequencePath, List requestTimeList, String errorMessage) {
			LocationResultInfo locationResultInfo = new LocationResultInfo();
			locationResultInfo.mDeviceAddress = deviceAddress;
			// 計測日時はUTCで取得する
			locationResultInfo.mCalendar = TimeCorrectInfo.getCommonCalendarUTC(TimeCorrectInfo.getInstance().currentTimeMillis());
			locationResultInfo.mEvent = event;
			if (location != null) {
				locationResultInfo.mLatitude = location.getLatitude();
				locationResultInfo.mLongitude = location.getLongitude();
				if (hasAltitude(location)) {
					locationResultInfo.mAltitude = location.getAltitude();
					// correctGeoidHeight が true の場合のみジオイド高を減算する
					if (correctGeoidHeight) {
						// Without an EGM file the altitude stays uncorrected and mGeoidHeight
						// stays NaN, so stored altitudes depend on configuration.
						final File egmFile = CasioLib.getInstance().getConfig().mEgmFile;
						if (egmFile != null) {
							locationResultInfo.mGeoidHeight = GeographicLib.getGeoidHeight(egmFile, locationResultInfo.mLatitude, locationResultInfo.mLongitude);
							locationResultInfo.mAltitude -= locationResultInfo.mGeoidHeight;
						} else {
							Log.d(Tag.OTHER, "geoid data not found");
						}
					}
				}
				locationResultInfo.mAccuracy = location.getAccuracy();
				locationResultInfo.mVerticalAccuracy = LocationAndHeightManager.getVerticalAccuracy(location);
				locationResultInfo.mProvider = location.getProvider();
			}
			locationResultInfo.mRequestTimeList = requestTimeList;
			locationResultInfo.mSequencePath = sequencePath;
			// A missing location with no caller message yields "No Location", so a stored result
			// without a position always carries error text. A present location keeps the message
			// as passed, null included.
			locationResultInfo.mErrorMessage = (location == null && errorMessage == null) ? "No Location" : errorMessage;
			return locationResultInfo;
		}

		@Override
		public String toString() {
			// Prints only address, time, event, position, altitude and watch result; accuracy,
			// provider, timings and sequence path are left out.
			String ret = "LocationResultInfo {";
			ret += "address=" + mDeviceAddress;
			ret += ", calendar=" + CasioLibUtil.toString(mCalendar);
			ret += ", event=" + mEvent;
			ret += ", lat=" + mLatitude;
			ret += ", lon=" + mLongitude;
			ret += ", alt=" + mAltitude;
			ret += ", watchResult=" + mWatchResult;
			ret += "}";
			return ret;
		}
	}

	/**
	 * Receives the outcome of a request on mHandler. It gets null when an event that needs a
	 * position ends without one.
	 */
	public interface IRequestFinishListener {
		public void onRequestGetLocationFinish(LocationResultInfo locationResultInfo);
	}

	/**
	 * One-shot callback between the provider requests and each path's step logic. requestTime is
	 * milliseconds since mRunStartTimeInMillis, except on timeout, where it is the configured
	 * timeout, and on denied permission, where it is 0.
	 */
	public interface ILocationCallbackListener {
		/**
		 * @param location 取得した位置情報. 取得できなかった場合は null
		 * @param requestTime 要求開始からの経過時間[ms]
		 * @param timeout タイムアウトの場合 true
		 */
		void onLocationCallback(Location location, long requestTime, boolean timeout);
	}

	/**
	 * Used as Context for preferences, permissions and the system LocationManager. It also
	 * supplies the looper on which updates arrive and the doze wake-up used for retries.
	 */
	final GattClientService mService;

	/**
	 * Handler on which timeouts are posted and on which results are built, saved and delivered.
	 */
	final Handler mHandler;
	/**
	 * Worker that keeps the country lookup off mHandler. After close shuts it down, the executor
	 * rejects further save tasks.
	 */
	private final ExecutorService mExecutor;

	final LocationManager mLocationManager;

	/**
	 * Created lazily on the first check and shared by all requests, so every fix that reaches the
	 * Kalman step updates it, whether or not the Kalman preference is on.
	 */
	private KalmanLatLong mKalmanLatLong = null;

	/**
	 * Speed of the last fix the filter accepted. It is 0 both before any acceptance and when that
	 * fix reported no speed, and in either case the default speed is used instead.
	 */
	private float mCurrentSpeed = 0;
	/**
	 * Start of the latest provider request in elapsed-realtime milliseconds. Each request method
	 * overwrites it, and both request times and the filter's elapsed time are measured from it.
	 */
	private long mRunStartTimeInMillis = 0;

	/**
	 * Extra listeners notified of every saved result. The copy-on-write list lets notification
	 * iterate a snapshot while listeners are added or removed.
	 */
	private final CopyOnWriteArrayList mLocationResultListeners = new CopyOnWriteArrayList();

	public LocationAndHeightManager(GattClientService service, Handler handler) {
		mService = service;

		mHandler = handler;

		// One thread runs save tasks one after another in submission order.
		mExecutor = Executors.newSingleThreadExecutor();

		mLocationManager = (LocationManager) mService.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Feeds the fix into KalmanLatLong with the time since the current request started and a
	 * speed, then measures the distance from the filter's position to the fix. The fix passes if
	 * that distance is at most KALMAN_FILTER_ALLOW_METERS. Otherwise the reject count rises, and
	 * once it exceeds 3 the fourth rejection in a row replaces the filter with a fresh one. Only a
	 * passing fix updates mCurrentSpeed.
	 */
	private boolean checkKalmanFilter(Location location) {
		if (mKalmanLatLong == null) {
			mKalmanLatLong = new KalmanLatLong(DEFAULT_SPEED_METERS_PAR_SECOND);
		}

		// Fix timestamps use the elapsed-realtime clock, as mRunStartTimeInMillis does. For a
		// cached fix checked before a new request starts, mRunStartTimeInMillis still holds the
		// previous request's start, or 0 before any request.
		long locationTimeInMillis = TimeUnit.NANOSECONDS.toMillis(location.getElapsedRealtimeNanos());
		long elapsedTimeInMillis = locationTimeInMillis - mRunStartTimeInMillis;

		float speedMetersParSecond = (mCurrentSpeed != 0) ? mCurrentSpeed : DEFAULT_SPEED_METERS_PAR_SECOND;

		mKalmanLatLong.Process(location.getLatitude(), location.getLongitude(), location.getAccuracy(), elapsedTimeInMillis, speedMetersParSecond);

		double kalmanLatitude = mKalmanLatLong.get_lat();
		double kalmanLongitude = mKalmanLatLong.get_lng();

		// A bare Location is enough here because it is only used for distanceTo, which returns
		// metres between the two points.
		Location predictedLocation = new Location("");//provider name is unecessary
		predictedLocation.setLatitude(kalmanLatitude);
		predictedLocation.setLongitude(kalmanLongitude);
		float distance = predictedLocation.distanceTo(location);//in meters

		Log.d(Tag.OTHER, "LocationAndHeightManager#checkKalmanFilter() predictedLocation=" + predictedLocation);
		Log.d(Tag.OTHER, "LocationAndHeightManager#checkKalmanFilter() locationTime=" + (locationTimeInMillis / 1000.0f) + ", elapsedTime=" + (elapsedTimeInMillis / 1000.0f) + ", Qvalue=" + speedMetersParSecond + ", delta=" + distance);

		// Example: a prediction 75 m from the fix increments the reject count and returns false,
		// while one 40 m away resets the count to 0 and accepts.
		if (distance > KALMAN_FILTER_ALLOW_METERS) {
			Log.d(Tag.OTHER, "Kalman Filter detects mal GPS, we should probably remove this from track");
			mKalmanLatLong.consecutiveRejectCount += 1;

			if (mKalmanLatLong.consecutiveRejectCount > 3) {
				mKalmanLatLong = new KalmanLatLong(DEFAULT_SPEED_METERS_PAR_SECOND);	//reset Kalman Filter if it rejects more than 3 times in a row.
			}
			return false;

		} else {
			mKalmanLatLong.consecutiveRejectCount = 0;
		}

		Log.d(Tag.OTHER, "Location quality is good enough.");
		// Set only after acceptance, so a rejected fix's speed never feeds the next check.
		mCurrentSpeed = location.getSpeed();

		return true;
	}

	/**
	 * 受信した位置情報が受け入れられるか確認する.
	 */
	final String checkLocationFilter(Location location) {
		// Applies the preference-driven rules in order: age, horizontal accuracy, vertical
		// accuracy, then the Kalman check. It returns the code of the first rule that fails, or
		// null if all pass. A MIN_VALUE preference turns its rule off. The Kalman check runs
		// whenever the first three pass, even with its preference off; the preference only decides
		// whether a failure rejects the fix.
		final long timeFilter = CasioLibPrefs.getLocationAndHeightTimeFilter(mService);
		final int horizontalAccuracyFilter = CasioLibPrefs.getLocationAndHeightHorizontalAccuracyFilter(mService);
		final int verticalAccuracyFilter = CasioLibPrefs.getLocationAndHeightVerticalAccuracyFilter(mService);
		final boolean kalmanFilter = CasioLibPrefs.getLocationAndHeightKalmanFilter(mService);

		// Age is the gap between now and the fix timestamp on the elapsed-realtime clock. With a
		// time filter of 60000 ms, a fix 90000 ms old is rejected, and so is one exactly 60000 ms
		// old, since the test uses <=.
		long locationAge = TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos());

		Log.d(Tag.OTHER, "LocationAndHeightManager#checkLocationFilter() timeFilter=" + (timeFilter / 1000.0f) + ", locationAge=" + (locationAge / 1000.0f));

		if (timeFilter != Long.MIN_VALUE && timeFilter <= locationAge) {
			return "(filter14)";
		}

		final float accuracy = location.getAccuracy();

		Log.d(Tag.OTHER, "LocationAndHeightManager#checkLocationFilter() horizontalAccuracyFilter=" + horizontalAccuracyFilter + ", accuracy=" + accuracy);

		// Larger accuracy values are worse. With a filter of 50, a fix reporting 50.0 m or more is
		// rejected.
		if (horizontalAccuracyFilter != Integer.MIN_VALUE && horizontalAccuracyFilter <= accuracy) {
			return "(filter15)";
		}

		final float verticalAccuracy = getVerticalAccuracy(location);

		Log.d(Tag.OTHER, "LocationAndHeightManager#checkLocationFilter() verticalAccuracyFilter=" + verticalAccuracyFilter + ", verticalAccuracy=" + verticalAccuracy);

		// A NaN vertical accuracy, returned below Android O or when the fix has none, never fails
		// this rule.
		if (verticalAccuracyFilter != Integer.MIN_VALUE && !Float.isNaN(verticalAccuracy) && verticalAccuracyFilter <= verticalAccuracy) {
			return "(filter16)";
		}

		final boolean passKalmanFilter = checkKalmanFilter(location);
		Log.d(Tag.OTHER, "LocationAndHeightManager#checkLocationFilter() kalmanFilter=" + kalmanFilter + ", passKalmanFilter=" + passKalmanFilter);
		if (kalmanFilter && !passKalmanFilter) {
			return "(filter17)";
		}

		return null;
	}

	/**
	 * Either fine or coarse permission is enough. If neither is granted, the request methods
	 * report an immediate null result instead of registering.
	 */
	private boolean checkSelfPermission() {
		return ContextCompat.checkSelfPermission(mService, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(mService, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns GpsClient's cached fix for the OTHER use type. It may be null, which
	 * requestGetLocation treats as having no cached fix.
	 */
	private Location getLastKnownLocation() {
		Location ret = GpsClient.getLastKnownLocation(mService, GpsClient.UseType.OTHER);
		Log.d(Tag.OTHER, "LocationAndHeightManager#getLastKnownLocation() ret=" + ret);
		return ret;
	}

	/**
	 * Milliseconds since the latest provider request began. It is reported as the request time
	 * when a fix arrives or the provider is disabled.
	 */
	final long getTimeFromLastRunStartTime() {
		return TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos()) - mRunStartTimeInMillis;
	}

	/**
	 * Error text saved when a retry ends by timeout instead of with a fix.
	 */
	static String getTimeoutErrorMessage() {
		return "(filter18)";
	}

	/**
	 * 生成後にタスクを設定できるRunnable.
	 * タスク内から参照するため、Handler#removeCallbacks(Runnable)用に先に生成しておく.
	 */
	static final class SetTaskRunnable implements Runnable {
		/**
		 * Set after construction because the task refers to the LocationListener, which must
		 * already hold this runnable to cancel it. setTask must therefore run before the runnable
		 * is posted.
		 */
		private Runnable mTask;

		@Override
		public void run() {
			mTask.run();
		}

		public void setTask(Runnable task) {
			mTask = task;
		}
	}

	/**
	 * サポートされていない場合は NaN を返す
	 * @see Location#getVerticalAccuracyMeters()
	 */
	static float getVerticalAccuracy(Location location) {
		// Returns the vertical accuracy in metres only from Android O on, and only when the fix
		// has one. A value of exactly 0.0 is also treated as missing and returned as NaN.
		if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT && location.hasVerticalAccuracy() && location.getVerticalAccuracyMeters() != 0.0f) {
			return location.getVerticalAccuracyMeters();

		} else {
			return Float.NaN;
		}
	}

	/**
	 * @see Location#hasAltitude()
	 * @see Location#getAltitude()
	 */
	static boolean hasAltitude(Location location) {
		// An altitude of exactly 0.0 m counts as absent even if the fix claims one. Such a fix is
		// stored without altitude and triggers the GPS fallback in the Criteria-and-GPS paths.
		return location.hasAltitude() && location.getAltitude() != 0.0d;
	}

	/**
	 * Runs on mHandler before the request's own listener, so registered listeners see each saved
	 * result first.
	 */
	final void notifyLocationResultListeners(LocationResultInfo locationResultInfo) {
		for (Object obj : mLocationResultListeners) {
			IRequestFinishListener listener = (IRequestFinishListener)obj;
			listener.onRequestGetLocationFinish(locationResultInfo);
		}
	}

	/**
	 * 位置情報の更新要求.
	 * KalmanFilterに対応する.
	 */
	private void requestGetLocation(String deviceAddress, int event, final IRequestFinishListener listener) {
		// A cached fix that passes the filters is saved at once as "1A,2A,9A". Otherwise an update
		// is requested. A passing update gives "1B,3A,4A,9A", or "1A,2B,3A,4A,9A" after a rejected
		// cached fix. A missing or rejected update goes to the doze retry.
		final String deviceAddress2 = deviceAddress;
		final int event2 = event;
		final IRequestFinishListener listener2 = listener;

		// These same objects are handed to every later callback and retry, so each step appends to
		// one path and one time list, which end up in the stored result.
		final StringBuilder sequencePath = new StringBuilder();
		final ArrayList requestTimes = new ArrayList();

		String waitGetLocation;

		Location lastKnownLocation = getLastKnownLocation();
		if (lastKnownLocation != null) {
			sequencePath.append("1A");

			String errorMessage = checkLocationFilter(lastKnownLocation);
			Log.d(Tag.OTHER, "LocationAndHeightManager#requestGetLocation() checkLocationFilter on lastKnown errorMessage=" + errorMessage);

			if (errorMessage == null) {
				waitGetLocation = ",2A";

			} else {
				// A rejected cached fix is dropped rather than saved with its code, so only a live
				// update or the retry decides the result.
				lastKnownLocation = null;

				waitGetLocation = ",2B";
			}

		} else {
			waitGetLocation = "1B";
		}

		sequencePath.append(waitGetLocation);

		if (lastKnownLocation != null) {
			sequencePath.append(",9A");
			// 有効な位置情報を取得できたので保存
			saveLocationResultInfoAndCallback(deviceAddress2, event2, lastKnownLocation, sequencePath.toString(), requestTimes, null, listener2);

		} else {
			// 位置情報更新をリクエストして完了を待つ
			ILocationCallbackListener locationCallbackListener = new ILocationCallbackListener() {
				@Override
				public void onLocationCallback(Location location, long requestTime, boolean timeout) {
					requestTimes.add(requestTime);

					// A fix that fails a filter becomes null here and takes the same doze retry as
					// a missing fix; its rejection code is not kept.
					Location validLocation = location;

					if (location != null) {
						sequencePath.append(",3A");

						String errorMessage = checkLocationFilter(location);
						Log.d(Tag.OTHER, "LocationAndHeightManager#requestGetLocation() checkLocationFilter on updated errorMessage=" + errorMessage);

						if (errorMessage == null) {
							sequencePath.append(",4A");

						} else {
							validLocation = null;

							sequencePath.append(",4B");
						}

					} else {
						sequencePath.append(",3B");
					}

					if (validLocation == null) {
						// Doze対策の時間差再リクエスト
						requestGetLocationOnDoze(deviceAddress2, event2, listener2, sequencePath, requestTimes);

					} else {
						sequencePath.append(",9A");
						// 有効な位置情報を取得できたので保存
						saveLocationResultInfoAndCallback(deviceAddress2, event2, validLocation, sequencePath.toString(), requestTimes, null, listener2);
					}
				}
			};
			requestLocationUpdates(locationCallbackListener);
		}
	}

	/**
	 * 位置情報を取得し、フィルタNGまたは高度なしの場合はGPSからの取得を試みる.
	 */
	private void requestGetLocationFromCriteriaAndGps(String deviceAddress, int event, final IRequestFinishListener listener) {
		// Here a fix also needs an altitude. A fix that passes the filters and has altitude is
		// saved as "1A,2A,9A". A filtered or altitude-less fix falls back to GPS, appending ",2B"
		// or ",2Bh" before the GPS steps. A missing fix goes to this path's doze retry.
		final String deviceAddress2 = deviceAddress;
		final int event2 = event;
		final IRequestFinishListener listener2 = listener;

		final StringBuilder sequencePath = new StringBuilder();
		final ArrayList requestTimes = new ArrayList();
		// 位置情報更新をリクエストして完了を待つ
		ILocationCallbackListener locationCallbackListener = new ILocationCallbackListener() {
			@Override
			public void onLocationCallback(Location location, long requestTime, boolean timeout) {
				requestTimes.add(requestTime);

				if (location == null) {
					sequencePath.append("1B");
					// Doze対策の時間差再リクエスト
					requestGetLocationOnDozeFromCriteriaAndGps(deviceAddress2, event2, listener2, sequencePath, requestTimes);

				} else {
					sequencePath.append("1A");

					String errorMessage = checkLocationFilter(location);
					Log.d(Tag.OTHER, "LocationAndHeightManager#requestGetLocationFromCriteriaAndGps() checkLocationFilter on updated errorMessage=" + errorMessage);

					if (errorMessage == null && hasAltitude(location)) {
						sequencePath.append(",2A");
						sequencePath.append(",9A");
						// 有効な位置情報を取得できたので保存
						saveLocationResultInfoAndCallback(deviceAddress2, event2, location, sequencePath.toString(), requestTimes, null, listener2);

					} else {
						sequencePath.append(hasAltitude(location) ? ",2B" : ",2Bh");

						// GPSからの位置情報を取得
						requestGetLocationOnGpsFromCriteriaAndGps(deviceAddress2, event2, listener2, sequencePath, requestTimes);
					}
				}
			}
		};
		requestLocationUpdates(locationCallbackListener);
	}

	/**
	 * 再リクエスト.
	 */
	final void requestGetLocationOnDoze(String deviceAddress, int event, final IRequestFinishListener listener, final StringBuilder sequencePath, final List requestTimes) {
		// Retries with a new Criteria request inside the service's doze wake-up. Unlike the first
		// attempt, it always passes its outcome to the save step, fix or not, with any filter code
		// or the timeout code as error text. After a missing first fix the path becomes
		// "1B,3B,6A,7A,9A" on success or "1B,3B,6B,8A" on timeout.
		final String deviceAddress2 = deviceAddress;
		final int event2 = event;
		final IRequestFinishListener listener2 = listener;
		final StringBuilder sequencePath2 = sequencePath;
		final List requestTimes2 = requestTimes;

		// The new request starts only when the service runs this OneTimeRunnable.
		mService.wakeupDozeMode(new OneTimeRunnable() {
			@Override
			public void runTask() {
				ILocationCallbackListener locationCallbackListener = new ILocationCallbackListener() {
					@Override
					public void onLocationCallback(Location location2, long requestTime2, boolean timeout2) {
						requestTimes2.add(requestTime2);

						String errorMessage2 = null;

						if (location2 != null) {
							sequencePath2.append(",6A");

							// アクセス可能になった時点でフィルタチェック可能
							errorMessage2 = checkLocationFilter(location2);
							Log.d(Tag.OTHER, "LocationAndHeightManager#requestGetLocationOnDoze() checkLocationFilter on updated errorMessage=" + errorMessage2);
							// A fix that fails a filter is still saved with its position, tagged
							// with the filter code and ",8A".
							sequencePath2.append((errorMessage2 == null) ? ",7A" : ",7B");

						} else {
							// A null fix without timeout, such as after denied permission or a
							// disabled provider, gets no error text here. If the event allows
							// saving without a position, LocationResultInfo.create then fills in
							// "No Location".
							sequencePath2.append(",6B");

							// タイムアウト時はここに来る
							if (timeout2) {
								errorMessage2 = getTimeoutErrorMessage();
							}
						}

						// 位置情報をDBに保存.
						sequencePath2.append((location2 != null && errorMessage2 == null) ? ",9A" : ",8A");
						saveLocationResultInfoAndCallback(deviceAddress2, event2, location2, sequencePath2.toString(), requestTimes2, errorMessage2, listener2);
					}
				};
				requestLocationUpdates(locationCallbackListener);
			}
		});
	}

	/**
	 * Doze対策でアクセス可能時までリクエストを待つ.
	 * アクセス可能になり、位置情報が返ってきた場合は、フィルタチェックを行い、OKであれば
	 * そのまま位置情報を採用する。
	 * フィルタチェックで位置情報がNGの場合は、GPSからの取得を試みる。
	 */
	final void requestGetLocationOnDozeFromCriteriaAndGps(String deviceAddress, int event, final IRequestFinishListener listener, final StringBuilder sequencePath, final List requestTimes) {
		// Doze retry of the Criteria-and-GPS path. A missing fix ends as ",4B,8A", carrying the
		// timeout code if it timed out. A passing fix with altitude ends as ",4A,5A,9A". Anything
		// else appends ",5B" or ",5Bh" and tries GPS.
		final String deviceAddress2 = deviceAddress;
		final int event2 = event;
		final IRequestFinishListener listener2 = listener;
		final StringBuilder sequencePath2 = sequencePath;
		final List requestTimes2 = requestTimes;

		mService.wakeupDozeMode(new OneTimeRunnable() {
			@Override
			public void runTask() {
				ILocationCallbackListener locationCallbackListener = new ILocationCallbackListener() {
					@Override
					public void onLocationCallback(Location location2, long requestTime2, boolean timeout2) {
						requestTimes2.add(requestTime2);

						if (location2 == null) {
							sequencePath2.append(",4B");

							sequencePath2.append(",8A");
							String errorMessage2 = null;
							if (timeout2) {
								errorMessage2 = getTimeoutErrorMessage();
							}
							// タイムアウト時はここに来る
							saveLocationResultInfoAndCallback(deviceAddress2, event2, null, sequencePath2.toString(), requestTimes2, errorMessage2, listener2);

						} else {
							sequencePath2.append(",4A");
							// アクセス可能になった時点でフィルタチェック可能
							String errorMessage2 = checkLocationFilter(location2);
							Log.d(Tag.OTHER, "LocationAndHeightManager#requestGetLocationOnDozeFromCriteriaAndGps() checkLocationFilter on updated errorMessage=" + errorMessage2);

							if (errorMessage2 == null && hasAltitude(location2)) {
								sequencePath2.append(",5A");
								sequencePath2.append(",9A");
								saveLocationResultInfoAndCallback(deviceAddress2, event2, location2, sequencePath2.toString(), requestTimes2, null, listener2);

							} else {
								sequencePath2.append(hasAltitude(location2) ? ",5B" : ",5Bh");

								// GPSからの位置情報を取得
								requestGetLocationOnGpsFromCriteriaAndGps(deviceAddress2, event2, listener2, sequencePath2, requestTimes2);
							}
						}
					}
				};
				requestLocationUpdates(locationCallbackListener);
			}
		});
	}

	/**
	 * Doze対策でアクセス可能時までリクエストを待つ.
	 */
	final void requestGetLocationOnDozeFromGps(String deviceAddress, int event, final IRequestFinishListener listener, final StringBuilder sequencePath, final List requestTimes) {
		// Doze retry of the GPS-only path. It saves whatever it gets, rejected or altitude-less
		// fixes included, and ends the path with ",7A" for a passing fix or ",6A" otherwise.
		final String deviceAddress2 = deviceAddress;
		final int event2 = event;
		final IRequestFinishListener listener2 = listener;
		final StringBuilder sequencePath2 = sequencePath;
		final List requestTimes2 = requestTimes;

		mService.wakeupDozeMode(new OneTimeRunnable() {
			@Override
			public void runTask() {
				ILocationCallbackListener locationCallbackListener = new ILocationCallbackListener() {
					@Override
					public void onLocationCallback(Location location2, long requestTime2, boolean timeout2) {
						requestTimes2.add(requestTime2);

						String errorMessage2 = null;

						if (location2 != null) {
							sequencePath2.append(",4A");

							// アクセス可能になった時点でフィルタチェック可能
							errorMessage2 = checkLocationFilter(location2);
							Log.d(Tag.OTHER, "LocationAndHeightManager#requestGetLocationOnDozeFromGps() checkLocationFilter on updated errorMessage=" + errorMessage2);
							sequencePath2.append((errorMessage2 == null) ? ",5A" : ",5B");
							// check and save
							if (!hasAltitude(location2)) {
								sequencePath2.append("h"); // altitude is unavailable
							}

						} else {
							sequencePath2.append(",4B");

							// タイムアウト時はここに来る
							if (timeout2) {
								errorMessage2 = getTimeoutErrorMessage();
							}
						}

						// 位置情報をDBに保存.
						sequencePath2.append((location2 != null && errorMessage2 == null) ? ",7A" : ",6A");
						saveLocationResultInfoAndCallback(deviceAddress2, event2, location2, sequencePath2.toString(), requestTimes2, errorMessage2, listener2);
					}
				};
				requestLocationUpdatesOnGPS(locationCallbackListener);
			}
		});
	}

	/**
	 * GPSから位置情報を取得して保存する.
	 */
	final void requestGetLocationOnGpsFromCriteriaAndGps(String deviceAddress, int event, final IRequestFinishListener listener, final StringBuilder sequencePath, final List requestTimes) {
		// Final GPS attempt shared by both Criteria-and-GPS paths, and it always ends them with a
		// save. After a Criteria fix without altitude, the path becomes "1A,2Bh,6A,7A,9A" if GPS
		// passes with altitude, or "1A,2Bh,6A,7Ah,9A" if it passes without; altitude does not
		// block ",9A".
		final String deviceAddress2 = deviceAddress;
		final int event2 = event;
		final IRequestFinishListener listener2 = listener;
		final StringBuilder sequencePath2 = sequencePath;
		final List requestTimes2 = requestTimes;

		// GPSからの位置情報を取得
		ILocationCallbackListener locationCallbackListener = new ILocationCallbackListener() {
			@Override
			public void onLocationCallback(Location location2, long requestTime2, boolean timeout2) {
				requestTimes2.add(requestTime2);

				String errorMessage2 = null;

				if (location2 != null) {
					sequencePath2.append(",6A");

					// アクセス可能になった時点でフィルタチェック可能
					errorMessage2 = checkLocationFilter(location2);
					Log.d(Tag.OTHER, "LocationAndHeightManager#requestGetLocationOnGpsFromCriteriaAndGps() checkLocationFilter on updated errorMessage=" + errorMessage2);

					sequencePath2.append((errorMessage2 == null) ? ",7A" : ",7B");
					// check and save
					if (!hasAltitude(location2)) {
						sequencePath2.append("h"); // altitude is unavailable
					}

				} else {
					sequencePath2.append(",6B");

					// タイムアウト時はここに来る
					if (timeout2) {
						errorMessage2 = getTimeoutErrorMessage();
					}
				}

				// 位置情報をDBに保存.
				sequencePath2.append((location2 != null && errorMessage2 == null) ? ",9A" : ",8A");
				saveLocationResultInfoAndCallback(deviceAddress2, event2, location2, sequencePath2.toString(), requestTimes2, errorMessage2, listener2);
			}
		};
		requestLocationUpdatesOnGPS(locationCallbackListener);
	}

	/**
	 * Criteriaで選ばれたプロバイダに位置情報の更新を要求し、最初の結果またはタイムアウトで通知する.
	 */
	final void requestLocationUpdates(final ILocationCallbackListener locationCallbackListener) {
		// Reset before the permission check, so even a denied request moves the timing base used
		// by getTimeFromLastRunStartTime and the Kalman check.
		mRunStartTimeInMillis = TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos());

		if (!checkSelfPermission()) {
			Log.d(Tag.OTHER, "LocationAndHeightManager#requestLocationUpdates() permission is denied.");
			// Denied permission is reported synchronously as a null fix with time 0 and no
			// timeout. Callers treat it like any missing fix, usually by moving to a doze retry.
			locationCallbackListener.onLocationCallback(null, 0, false);
			return;
		}

		// Created empty so the listener below can cancel it; its task is filled in afterwards
		// because that task must unregister the same listener.
		final SetTaskRunnable timeoutCallbackRunnable = new SetTaskRunnable();
		final LocationListener locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				Log.d(Tag.OTHER, "LocationAndHeightManager#onLocationChanged() provider=" + location.getProvider());

				Log.d(Tag.OTHER, "LocationAndHeightManager#onLocationChanged() hasAltitude=" + location.hasAltitude() + ", altitude=" + location.getAltitude());
				if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
					Log.d(Tag.OTHER, "LocationAndHeightManager#onLocationChanged() hasVerticalAccuracy=" + location.hasVerticalAccuracy());
					Log.d(Tag.OTHER, "LocationAndHeightManager#onLocationChanged() VerticalAccuracy=" + location.getVerticalAccuracyMeters());
				}

				// The first fix cancels the pending timeout and unregisters the listener, so the
				// request reports this one fix and stops.
				mHandler.removeCallbacks(timeoutCallbackRunnable);
				mLocationManager.removeUpdates(this);

				locationCallbackListener.onLocationCallback(location, getTimeFromLastRunStartTime(), false);
			}

			@Override
			public void onProviderDisabled(String provider) {
				Log.d(Tag.OTHER, "LocationAndHeightManager#onProviderDisabled()");

				// A disabled provider ends the request like a fix does, but with a null location
				// and timeout false.
				mHandler.removeCallbacks(timeoutCallbackRunnable);
				mLocationManager.removeUpdates(this);

				locationCallbackListener.onLocationCallback(null, getTimeFromLastRunStartTime(), false);
			}

			@Override
			public void onProviderEnabled(String provider) {
				Log.d(Tag.OTHER, "LocationAndHeightManager#onProviderEnabled()");
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				Log.d(Tag.OTHER, "LocationAndHeightManager#onStatusChanged()");
			}
		};

		// Delay in milliseconds. When it elapses, updates are removed and the callback gets a null
		// fix, this value as its request time, and timeout true.
		final long timeout = CasioLibPrefs.getLocationAndHeightTimeout(mService);

		timeoutCallbackRunnable.setTask(new Runnable() {
			@Override
			public void run() {
				Log.d(Tag.OTHER, "LocationAndHeightManager#requestLocationUpdates() timeout.");

				mLocationManager.removeUpdates(locationListener);

				locationCallbackListener.onLocationCallback(null, timeout, true);
			}
		});

		long minimumTime = CasioLibPrefs.getLocationAndHeightMinimumTime(mService);
		int minimumDistance = CasioLibPrefs.getLocationAndHeightMinimumDistance(mService);
		boolean altitudeRequired = CasioLibPrefs.getLocationAndHeightAltitudeRequired(mService);
		boolean costAllowed = CasioLibPrefs.getLocationAndHeightCostAllowed(mService);
		int horizontalAccuracy = CasioLibPrefs.getLocationAndHeightHorizontalAccuracy(mService);
		int powerRequirement = CasioLibPrefs.getLocationAndHeightPowerRequirement(mService);

		Log.d(Tag.OTHER, "LocationAndHeightManager#requestLocationUpdates() minimumTime=" + minimumTime + ", minimumDistance=" + minimumDistance + ", altitudeRequired=" + altitudeRequired + ", costAllowed=" + costAllowed + ", horizontalAccuracy=" + horizontalAccuracy + ", powerRequirement=" + powerRequirement + ", timeout=" + timeout);

		// Criteria lets LocationManager choose the provider from the accuracy, power, cost and
		// altitude preferences; bearing and speed are never required.
		Criteria criteria = new Criteria();
		criteria.setAltitudeRequired(altitudeRequired);
		criteria.setBearingAccuracy(Criteria.NO_REQUIREMENT);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(costAllowed);
		criteria.setHorizontalAccuracy(horizontalAccuracy);
		criteria.setPowerRequirement(powerRequirement);
		criteria.setSpeedAccuracy(Criteria.NO_REQUIREMENT);
		criteria.setSpeedRequired(false);

		// The timeout runs on mHandler while fixes arrive on the service handler's looper. Posting
		// it before registering lets even an immediate fix cancel it.
		mHandler.postDelayed(timeoutCallbackRunnable, timeout);
		mLocationManager.requestLocationUpdates(minimumTime, minimumDistance, criteria, locationListener, mService.getServiceHandler().getLooper());
	}

	/**
	 * GPSプロバイダに位置情報の更新を要求し、最初の結果またはタイムアウトで通知する.
	 */
	final void requestLocationUpdatesOnGPS(final ILocationCallbackListener locationCallbackListener) {
		// Same one-shot pattern as requestLocationUpdates, bound to the GPS provider and using
		// only the minimum time and distance preferences. providerEnabled is only logged, and the
		// request is made either way.
		mRunStartTimeInMillis = TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos());

		if (!checkSelfPermission()) {
			Log.d(Tag.OTHER, "LocationAndHeightManager#requestLocationUpdates() permission is denied.");
			locationCallbackListener.onLocationCallback(null, 0, false);
			return;
		}

		boolean providerEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		final SetTaskRunnable timeoutCallbackRunnable = new SetTaskRunnable();
		final LocationListener locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				Log.d(Tag.OTHER, "LocationAndHeightManager#onLocationChanged() provider=" + location.getProvider());
				Log.d(Tag.OTHER, "LocationAndHeightManager#onLocationChanged() altitude=" + location.getAltitude());
				if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
					Log.d(Tag.OTHER, "LocationAndHeightManager#onLocationChanged() hasVerticalAccuracy=" + location.hasVerticalAccuracy());
					Log.d(Tag.OTHER, "LocationAndHeightManager#onLocationChanged() VerticalAccuracy=" + location.getVerticalAccuracyMeters());
				}

				mHandler.removeCallbacks(timeoutCallbackRunnable);
				mLocationManager.removeUpdates(this);

				locationCallbackListener.onLocationCallback(location, getTimeFromLastRunStartTime(), false);
			}

			@Override
			public void onProviderDisabled(String provider) {
				Log.d(Tag.OTHER, "LocationAndHeightManager#onProviderDisabled()");

				mHandler.removeCallbacks(timeoutCallbackRunnable);
				mLocationManager.removeUpdates(this);

				locationCallbackListener.onLocationCallback(null, getTimeFromLastRunStartTime(), false);
			}

			@Override
			public void onProviderEnabled(String provider) {
				Log.d(Tag.OTHER, "LocationAndHeightManager#onProviderEnabled()");
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				Log.d(Tag.OTHER, "LocationAndHeightManager#onStatusChanged()");
			}
		};

		final long timeout = CasioLibPrefs.getLocationAndHeightTimeout(mService);

		timeoutCallbackRunnable.setTask(new Runnable() {
			@Override
			public void run() {
				Log.d(Tag.OTHER, "LocationAndHeightManager#requestLocationUpdatesOnGPS() timeout.");

				mLocationManager.removeUpdates(locationListener);

				locationCallbackListener.onLocationCallback(null, timeout, true);
			}
		});

		long minimumTime = CasioLibPrefs.getLocationAndHeightMinimumTime(mService);
		int minimumDistance = CasioLibPrefs.getLocationAndHeightMinimumDistance(mService);

		Log.d(Tag.OTHER, "LocationAndHeightManager#requestLocationUpdatesOnGPS() minimumTime=" + minimumTime + ", minimumDistance=" + minimumDistance + ", providerEnabled=" + providerEnabled + ", timeout=" + timeout);

		mHandler.postDelayed(timeoutCallbackRunnable, timeout);
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, locationListener, mService.getServiceHandler().getLooper());
	}

	/**
	 * 位置情報を変換してDBに保存し、結果を通知する.
	 */
	final void saveLocationResultInfoAndCallback(
			final String deviceAddress, final int event, final Location location,
			final String sequencePath, final List requestTimes, final String errorMessage,
			final IRequestFinishListener listener) {
		// 緯度経度の補正
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// For these events a missing position ends the save here. The listener gets null
				// on mHandler, nothing is stored, and registered listeners are not called.
				// CORRECT_ALTIMETER and any other event value continue and are stored even without
				// a fix.
				if (event == LocationResultInfo.EVENT_RECEIVE_COMMAND_SAVE || event == LocationResultInfo.EVENT_RECEIVE_COMMAND_CALCULATES || event == LocationResultInfo.EVENT_DEBUG) {
					if (location == null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Log.d(Tag.OTHER, "LocationAndHeightManager#getAndSaveLocationResultInfo() cannot save");
								listener.onRequestGetLocationFinish(null);
							}
						});
						return;
					}
				}

				// 中国国内または判定不能の場合は中国向けの緯度経度に変換する
				CountryJudgmentServer.CountryType countryType = null;
				// With no location, countryType stays null, which differs from both CN and
				// UNKNOWN, so the null location passes through unconverted.
				if (location != null) {
					countryType = CountryJudgmentServer.getCountryType(mService, location.getLatitude(), location.getLongitude());
				}

				// Coordinates classified as CN or UNKNOWN go through convertGPSLatLngToChinaLatLng
				// before storage; any other country keeps the fix as received.
				final Location adjustedLocation = (countryType != CountryJudgmentServer.CountryType.CN && countryType != CountryJudgmentServer.CountryType.UNKNOWN)
						? location : CasioLibApplicationApi.getInstance().convertGPSLatLngToChinaLatLng(location);
				// Building, storing and notifying return to mHandler, so the insert and all
				// callbacks run on that thread in the order saves were submitted.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Geoid correction is always requested here, so stored altitudes are
						// reduced whenever an EGM file is configured.
						LocationResultInfo locationResultInfo = LocationResultInfo.create(deviceAddress, event, adjustedLocation, true, sequencePath, requestTimes, errorMessage);

						// 高度補正時は設定により緯度経度を保存しない
						if (event == LocationResultInfo.EVENT_CORRECT_ALTIMETER && !CasioLib.getInstance().getConfig().mEnableSaveLatLngOnCorrectAltimeter) {
							// Only the coordinates are cleared; altitude, accuracies, provider and
							// timings are still stored.
							locationResultInfo.mLatitude = Double.NaN;
							locationResultInfo.mLongitude = Double.NaN;
						}

						// 位置情報をDBに保存.
						CasioLib.getInstance().getDBHelper().insertLocationResultInfo(locationResultInfo);

						// コールバック
						notifyLocationResultListeners(locationResultInfo);
						// The request's own listener runs last, after the insert and the
						// registered listeners.
						listener.onRequestGetLocationFinish(locationResultInfo);
					}
				});
			}
		});
	}

	/**
	 * Joins each attempt's time in seconds with "+", so [1500, 30000] becomes "1.5s+30.0s" and an
	 * empty list becomes "-". Elements must be Long, as the request paths add them.
	 */
	private static final String toStringFromRequestTime(List requestTimeList) {
        if (requestTimeList.isEmpty()) {
            return "-";
        }
        StringBuilder sb = new StringBuilder();
        for (Object obj : requestTimeList) {
        	Long requestTimeInMillis = (Long) obj;
        	if (sb.length() != 0) {
                sb.append("+");
        	}
            sb.append(requestTimeInMillis / 1000f);
            sb.append("s");
        }
        return sb.toString();
	}

	/**
	 * The listener receives every result that reaches the database from any request, on mHandler.
	 */
	public void addLocationResultListener(IRequestFinishListener listener) {
		mLocationResultListeners.add(listener);
	}

	/**
	 * Queued saves still run, but a request reaching the save step after shutdown is rejected by
	 * the executor.
	 */
	public void close() {
		mExecutor.shutdown();
	}

	/**
	 * Reverses the order returned by the database and writes one tab-separated row of eleven
	 * columns per stored result for the device. The success flag is only logged.
	 */
	public void exportHistory(String deviceAddress) {
		final List<LocationResultInfo> locationResultInfoList = CasioLib.getInstance().getDBHelper().getLocationResultInfoList(deviceAddress);
		Collections.reverse(locationResultInfoList);

		final List<List<String>> listOfRowList = new ArrayList();
		for (LocationResultInfo locationResultInfo : locationResultInfoList) {
			final List<String> rowList = new ArrayList();
			rowList.add(CasioLibUtil.toString(locationResultInfo.mCalendar));
			rowList.add(String.valueOf(locationResultInfo.mEvent));
			rowList.add(Double.isNaN(locationResultInfo.mLatitude) ? "---" : String.valueOf(locationResultInfo.mLatitude));
			rowList.add(Double.isNaN(locationResultInfo.mLongitude) ? "---" : String.valueOf(locationResultInfo.mLongitude));
			rowList.add(Double.isNaN(locationResultInfo.mAltitude) ? "---" : String.valueOf(locationResultInfo.mAltitude));
			rowList.add(Float.isNaN(locationResultInfo.mAccuracy) ? "---" : String.valueOf(locationResultInfo.mAccuracy));
			rowList.add(Float.isNaN(locationResultInfo.mVerticalAccuracy) ? "---" : String.valueOf(locationResultInfo.mVerticalAccuracy));
			rowList.add(locationResultInfo.mProvider != null ? locationResultInfo.mProvider : "---");
			rowList.add(toStringFromRequestTime(locationResultInfo.mRequestTimeList));
			rowList.add(locationResultInfo.mSequencePath);
			rowList.add(locationResultInfo.mErrorMessage != null ? locationResultInfo.mErrorMessage : "---");

			listOfRowList.add(rowList);
		}

		File outputFile = new File(Environment.getExternalStorageDirectory(), OUTPUT_HISTORY_FILE_NAME);
		boolean success = CasioLibUtil.outputCsvFile(mService, outputFile, listOfRowList, "\t");
		Log.d(Tag.FILE, "LocationAndHeightManager#exportHistory() file=" + outputFile + ", success=" + success);
	}

	/**
	 * Removal matches by equals, so the same listener given to addLocationResultListener must be
	 * passed.
	 */
	public void removeLocationResultListener(IRequestFinishListener listener) {
		mLocationResultListeners.remove(listener);
	}

	/**
	 * GPS-only request that saves its first fix even if it fails a filter, keeping the filter code
	 * as error text. A passing fix with altitude gives "1A,2A,7A", and a rejected fix without
	 * altitude gives "1A,2Bh,6A". A missing fix goes to the GPS doze retry.
	 */
	public void requestGetLocationFromGps(String deviceAddress, int event, final IRequestFinishListener listener) {
		final String deviceAddress2 = deviceAddress;
		final int event2 = event;
		final IRequestFinishListener listener2 = listener;

		final StringBuilder sequencePath = new StringBuilder();
		final ArrayList requestTimes = new ArrayList();

		// 位置情報更新をリクエストして完了を待つ
		ILocationCallbackListener locationCallbackListener = new ILocationCallbackListener() {
			@Override
			public void onLocationCallback(Location location2, long requestTime2, boolean timeout2) {
				requestTimes.add(requestTime2);

				if (location2 == null) {
					sequencePath.append("1B");
					// Doze対策の時間差再リクエスト
					requestGetLocationOnDozeFromGps(deviceAddress2, event2, listener2, sequencePath, requestTimes);

				} else {
					sequencePath.append("1A");

					String errorMessage = checkLocationFilter(location2);
					Log.d(Tag.OTHER, "LocationAndHeightManager#requestGetLocationFromGps() checkLocationFilter on updated errorMessage=" + errorMessage);

					sequencePath.append((errorMessage == null) ? ",2A" : ",2B");
					// check and save
					if (!hasAltitude(location2)) {
						sequencePath.append("h"); // altitude is unavailable
					}

					// ",6A" marks a filter failure and ",7A" a pass; altitude does not affect the
					// choice.
					sequencePath.append((errorMessage != null) ? ",6A" : ",7A");
					// 位置情報をDBに保存.
					saveLocationResultInfoAndCallback(deviceAddress2, event2, location2, sequencePath.toString(), requestTimes, errorMessage, listener2);
				}
			}
		};
		requestLocationUpdatesOnGPS(locationCallbackListener);
	}
}
