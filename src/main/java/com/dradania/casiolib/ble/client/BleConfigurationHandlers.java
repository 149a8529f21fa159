/*
 * Builds and hosts the per-model state machines that configure a watch over BLE after it connects,
 * plus static helpers that fold analytics logs read from the watch into per-day status records.
 * createHandler picks one handler class from the device type and connect type. Each handler
 * answers a completion message (MSG_FINISH_..., MSG_CHANGED_...) by issuing the next request on
 * the shared BleConfiguration, whose own completion message drives the step after it. Handlers
 * built on UseAllFeaturesModelHandlerBase forward every message to a swappable IHandlerTask: a
 * first-half task chosen by whether watch info is registered, then a second-half task chosen by
 * the kind of connection the watch reports. The analytics helpers load about a week of status
 * rows, change them in memory through several passes and write them back in one call.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Looper;

import com.dradania.casiolib.R;
import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.dradania.casiolib.application.WatchInfo.StatusInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.Log.Tag;
import java.util.Arrays;
import com.dradania.casiolib.R.string;
import com.dradania.casiolib.location.LocationAndHeightServer;
import com.dradania.casiolib.location.LocationAndHeightServer.IReceiveLocationIndicatorCommandListener;
import android.annotation.SuppressLint;

/**
 * Container class for {@link BleConfiguration.ConfigurationHandlerBase}
 */
public class BleConfigurationHandlers {
	/** Wait time (in milliseconds) for first command after Bluetooth turned on */
	private static final int WAIT_TIME_FIRST_WRITE_ON_BLUETOOTH_CHANGED = 2000;
	/** Wait time (in milliseconds) for writing alert level without response */
	private static final int WAIT_TIME_WRITE_IAS_AL = 100;
	/** Timeout time (in milliseconds) for each response when write with response */
	static final long TIMEOUT_RESPONSE_TIME = TimeUnit.SECONDS.toMillis(60);
	/** Shorter timeout time (in milliseconds) for each response */
	static final long TIMEOUT_RESPONSE_TIME_AT_OLD = TimeUnit.SECONDS.toMillis(25);
	/** Timeout time for each response on Find me action */
	private static final long TIMEOUT_RESPONSE_TIME_AT_FIND_ME = TimeUnit.SECONDS.toMillis(10);
	/** Wait time (in milliseconds) after receive the last response data of notified (indicated) setting */
	private static final int WAIT_TIME_AFTER_NOTIFIED_SETTING = 500;
	/** Wait time (in milliseconds) before task finished */
	private static final int WAIT_TIME_ON_FINISHED = 1500;

	/**
	 * Create the configuration handler for device type
	 *
	 * @param deviceType    device type
	 * @param connectType   connection type.
	 * @param looper        looper
	 * @param configuration {@link BleConfiguration} instance
	 * @return must not be null
	 */
	public static BleConfiguration.ConfigurationHandlerBase createHandler(CasioLibUtil.DeviceType deviceType,
														 final GattClientService.ConnectType connectType,
														 Looper looper, BleConfiguration configuration) {
		// A null device type falls back to GSHOCK_TYPE_A_2KEY, so a null input yields a
		// GshockTypeAHandler rather than reaching the exception in the default branch.
		if (deviceType == null) {
			deviceType = CasioLibUtil.DeviceType.GSHOCK_TYPE_A_2KEY;
		}
		Log.d(Log.Tag.BLUETOOTH, "Configuration DegviceType=" + deviceType +
				", ConnectType=" + connectType);
		// Several models share one handler class. Any DeviceType constant without a case here
		// reaches the default branch and throws UnsupportedOperationException, so a new model
		// needs a case before it can connect.
		switch (deviceType) {
			case GSHOCK_TYPE_A_2KEY:
			case GSHOCK_TYPE_A_3KEY:
				return new GshockTypeAHandler(looper, configuration);
			case GSHOCK_TYPE_B_2KEY:
			case GSHOCK_TYPE_B_3KEY:
			case GMIX_GBA_400:
				return new GshockTypeBHandler(looper, configuration);
			case CASIO_ECB_500:
				// Only ConnectType.NORMAL gets the full configuration handler; every other connect
				// type gets CasioEqb500FindMeHandler, which only arms the alert characteristics
				// and finishes.
				if (connectType == GattClientService.ConnectType.NORMAL) {
					return new CasioEcb500Handler(looper, configuration);
				} else {
					return new CasioEqb500FindMeHandler(looper, configuration);
				}
			// Same NORMAL/other split as the case above, but the NORMAL branch builds
			// CasioEqb500Handler instead of CasioEcb500Handler.
			case CASIO_EQB_500:
				if (connectType == GattClientService.ConnectType.NORMAL) {
					return new CasioEqb500Handler(looper, configuration);
				} else {
					return new CasioEqb500FindMeHandler(looper, configuration);
				}
			// Takes the same handler classes as CASIO_ECB_500, not those of CASIO_EQB_500, for
			// both connect types.
			case CASIO_EQB_510:
				if (connectType == GattClientService.ConnectType.NORMAL) {
					return new CasioEcb500Handler(looper, configuration);
				} else {
					return new CasioEqb500FindMeHandler(looper, configuration);
				}
			// The boolean is QW5519Handler's readModuleId: false makes its task skip the module ID
			// read and post the module ID finish message itself, while GST_B100 below passes true
			// and reads it.
			case CASIO_EQB_501:
				return new QW5519Handler(looper, configuration, false);
			case GST_B100:
				return new QW5519Handler(looper, configuration, true);
			// Unlike the 500-series cases above, this type ignores the connect type and gets the
			// full CasioEqb500Handler for any connection.
			case CASIO_STB_1000:
				return new CasioEqb500Handler(looper, configuration);
			case SHEEN_SHB_100:
			case SHEEN_SHB_200:
			case CASIO_EQB_600:
			case CASIO_EQB_700:
				return new CasioEqb500Handler(looper, configuration);
			case GPW_2000:
			case MRG_G2000:
			case OCW_G2000:
				// These three device types share QW5501Handler, whose second half transfers
				// analytics data on every kind of connection and writes leap second information
				// after the air data.
				return new QW5501Handler(looper, configuration);
			case MODID_TEST_5501:
				return new ModidTest5501Handler(looper, configuration);
			case MRG_B1000:
			case LIW_B1000:
			case OCW_S4000:
			case MTG_B1000:
			case OCW_T3000:
				// QW5526Handler gates the RAM data write, the analytics transfer and the air data
				// write on the battery and temperature read from the watch condition.
				return new QW5526Handler(looper, configuration);
			case GBA_800:
			case BSA_B100:
			case GBD_800:
			case GMA_B800:
				return new QW5554Handler(looper, configuration);
			case GPR_B1000:
				return new QW3452Handler(looper, configuration);
			case GMW_B5000:
			case GW_B5600:
			case GR_B100:
			case ECB_800:
			case ECB_900:
			case GST_B200:
				// QW3459_5536Handler chooses a WT5 City variant of the DST state values when the
				// device type asks for it.
				return new QW3459_5536Handler(looper, configuration);
			case GMC_B100:
			case GG_B100:
			case PRT_B50:
				return new QW5594Handler(looper, configuration);
			case GWR_B1000:
			case OCW_T200:
				return new QW5588Handler(looper, configuration);
			case OCW_S5000:
			case OCW_B1200:
				// OCW_B1300 and OCW_B1400 further down also map to QW5603Handler; the two groups
				// are separate cases but build the same handler.
				return new QW5603Handler(looper, configuration);
			case EQB_1000:
				return new QW5604Handler(looper, configuration);
			case OCW_B1300:
			case OCW_B1400:
				return new QW5603Handler(looper, configuration);
			default:
				throw new UnsupportedOperationException("Unsupported device type:" + deviceType);
		}
	}

	/**
	 * Gets the DST version of a watch
	 *
	 * @return the DST version
	 */
	public static int getDstVersion() {
		// The app-side DST version, looked up through the library's air data each time this is
		// called. CasioEcb500Handler and QW5519Handler store it once at construction and compare
		// it with the DST version read from the watch.
		return CasioLib.getInstance().getAirData().getDstInfo().getDstVersion().getWatchVersion();
	}

	/**
	 * Get a control application name for music
	 *
	 * @param context Context
	 * @return a application name
	 */
	static String getMusicAppControlName(final Context context) {
		// The name is a string resource whose id comes from the library configuration;
		// GshockTypeBHandler resolves it once and writes it to the watch with
		// requestWriteCwfsCdkc.
		return context.getString(CasioLib.getInstance().getConfig().mNameOfApplicationResId);
	}

	/**
	 * Get a control application name for setting
	 *
	 * @param context Context
	 * @return a application name
	 */
	static String getSettingAppControlName(final Context context) {
		// Unlike getMusicAppControlName, this name comes from the library preferences rather than
		// from a resource id.
		return CasioLibPrefs.getAppControlName(context);
	}

	/**
	 * Gets today's watch status information
	 *
	 * @param device this watch device
	 * @return watch status information
	 */
	private static WatchInfo.StatusInfo getTodayWatchStatus(final BluetoothDevice device) {
		// Uses TimeCorrectInfo.currentTimeMillis, the same clock the analytics helpers read, so
		// the day key built here matches the keys they compute for the same moment.
		final TimeCorrectInfo timeCorrectInfo = TimeCorrectInfo.getInstance();
		final long toDayMillis = timeCorrectInfo.currentTimeMillis();
		final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
		final int todayDate = WatchInfo.StatusInfo.getDateFromTime(toDayMillis);
		// The rows returned are scanned for one whose date equals todayDate exactly; any other
		// rows in the result are ignored.
		final List<WatchInfo.StatusInfo> todayWatchStatusList = dbHelper.getWatchStatusList(
				device, todayDate, Integer.MAX_VALUE);
		WatchInfo.StatusInfo todayStatus = null;
		for (WatchInfo.StatusInfo item : todayWatchStatusList) {
			if (item.getDate() == todayDate) {
				todayStatus = item;
				break;
			}
		}
		// When no row exists yet a fresh StatusInfo for today is returned without being stored;
		// updateWatchDataOnConnected writes it with insertOrUpdateWatchStatusList after changing
		// it.
		if (todayStatus == null) {
			todayStatus = new WatchInfo.StatusInfo(todayDate);
		}
		return todayStatus;
	}

	/**
	 * Notify to the user when the watch's time zone has updated
	 *
	 * @param context    {@link Context} context
	 * @param newVersion watch internal DST version
	 */
	static void sendDstRuleUpdatedNotification(final Context context, final int newVersion) {
		// The newVersion argument is only logged; the user-visible text is the fixed time zone
		// message resource.
		Log.d(Log.Tag.BLUETOOTH, "sendDstRuleUpdatedNotification()");
		final String notifyMessage =
				context.getString(R.string.lib_the_watch_s_time_zone);
		CasioLibUtil.notifyMessage(context, notifyMessage, 3);
		Log.d(Log.Tag.OTHER, "[WDEF] new watch-ver=" + newVersion);
	}

	/**
	 * Set one-week status information
	 *
	 * @param now              the time of the current
	 * @param statusList       one-week status information
	 * @param dataList         data array for one-week
	 * @param setStatusHandler {@link SetOneWeekStatusCallback}
	 */
	private static void setOneWeekStatusInfo(final long now,
											 final List<WatchInfo.StatusInfo> statusList,
											 final int[] dataList,
											 final SetOneWeekStatusCallback setStatusHandler) {
		// Index 0 of dataList is the day of now, index 1 the day before, and so on. The calendar
		// steps back one day per entry whether or not the entry passes isEnableData, so a skipped
		// entry still uses up its day. Example with data >= 0 as the filter: now on the 10th and
		// data {5, -1, 7} puts 5 on the 10th, skips the 9th and puts 7 on the 8th.
		final Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC(now);
		// isFirst is cleared after index 0 even when that entry is filtered out, so in that case
		// no call to updateData ever sees isFirst as true.
		boolean isFirst = true;
		for (int data : dataList) {
			if (setStatusHandler.isEnableData(data)) {
				final int date = WatchInfo.StatusInfo.getDateFromTime(
						calendar.getTimeInMillis());
				WatchInfo.StatusInfo statusInfo = null;
				// Linear search by date; statusList holds about a week of rows, so the nested loop
				// stays small.
				for (WatchInfo.StatusInfo watchStatus : statusList) {
					if (watchStatus.getDate() == date) {
						statusInfo = watchStatus;
						break;
					}
				}
				// A day with no row gets a new StatusInfo that is appended to the caller's list,
				// so the caller's later insertOrUpdateWatchStatusList also creates that row.
				if (statusInfo == null) {
					statusInfo = new WatchInfo.StatusInfo(date);
					statusList.add(statusInfo);
				}
				setStatusHandler.updateData(statusInfo, data, isFirst);
			}
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			isFirst = false;
		}
	}

	/**
	 * Update Auto hand set data (watchStatusList data) by information from Google Analytics
	 *
	 * @param gaInfo          information from Google Analytics
	 * @param watchInfo       {@link WatchInfo}
	 * @param watchStatusList one-week status information
	 */
	private static void updateGoogleAnalyticsAutoHandSetData(
			final WatchGoogleAnalyticsInfo gaInfo, final WatchInfo watchInfo, final List<WatchInfo.StatusInfo> watchStatusList) {
		// The whole pass is skipped unless the watch info allows updating the digital attention
		// data.
		if (watchInfo.isEnableUpdateDigitalAttentionData()) {
			final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
			final BluetoothDevice device = watchInfo.getDevice();
			for (WatchGoogleAnalyticsInfo.AutoHandSetInfo handSetInfo : (List<WatchGoogleAnalyticsInfo.AutoHandSetInfo>) gaInfo.getAutoHandsetLog()) {
				// Entries with a zero or negative hands value carry nothing to merge and are
				// skipped.
				if (handSetInfo.mAutoHandSetHands <= 0) {
					continue;
				}
				final int date = WatchInfo.StatusInfo.getDateFromTime(
						handSetInfo.mCalendar.getTimeInMillis());
				WatchInfo.StatusInfo statusInfo = null;
				for (WatchInfo.StatusInfo watchStatus : watchStatusList) {
					if (watchStatus.getDate() == date) {
						statusInfo = watchStatus;
						break;
					}
				}
				// Lookup order is the in-memory list, then the stored row for that date, then a
				// new StatusInfo. Whatever is found is appended to the list, so dates older than
				// the loaded week are written back by the final save as well.
				if (statusInfo == null) {
					statusInfo = dbHelper.getWatchStatus(device, date);
					if (statusInfo == null) {
						statusInfo = new WatchInfo.StatusInfo(date);
					}
					watchStatusList.add(statusInfo);
				}
				// The value is merged with bitwise OR rather than added, so merging the same log
				// twice changes nothing: stored 2 OR log 5 gives 7, and merging 5 again keeps 7.
				int newValue = statusInfo.getAutoHandSetHands();
				newValue |= handSetInfo.mAutoHandSetHands;
				statusInfo.setAutoHandSetHands(newValue);
			}
		}
	}

	/**
	 * Update Auto set time (radio, GPS, ...) count data (watchStatusList data)
	 * by information from Google Analytics
	 *
	 * @param gaInfo          information from Google Analytics
	 * @param now             the time of the current
	 * @param watchStatusList one-week status information
	 */
	private static void updateGoogleAnalyticsAutoTimeLogData(
			final WatchGoogleAnalyticsInfo gaInfo, final long now, final List<WatchInfo.StatusInfo> watchStatusList) {
		final int countOtherBLE = gaInfo.getAutoTimeCountOtherBLE();
		// Zero or negative counts leave the status list untouched.
		if (countOtherBLE <= 0) {
			return;
		}

		final TimeCorrectInfo tc = TimeCorrectInfo.getInstance();
		final long toDayMillis = tc.currentTimeMillis();
		final Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC(now);
		long targetLogDateMillis = toDayMillis;
		// When the UTC hour of now is 22 or later the count is booked one day ahead. Example: now
		// at 22:30 UTC on the 5th books the count on the row for the 6th; at 21:59 it stays on the
		// 5th.
		if (calendar.get(Calendar.HOUR_OF_DAY) >= 22) {
			targetLogDateMillis += TimeUnit.DAYS.toMillis(1);
		}
		final int targetDate = WatchInfo.StatusInfo.getDateFromTime(
				targetLogDateMillis);

		WatchInfo.StatusInfo allStatusInfo = null;
		for (WatchInfo.StatusInfo watchStatus : watchStatusList) {
			if (watchStatus.getDate() == targetDate) {
				allStatusInfo = watchStatus;
				break;
			}
		}
		if (allStatusInfo == null) {
			allStatusInfo = new WatchInfo.StatusInfo(targetDate);
			watchStatusList.add(allStatusInfo);
		}
		// The count overwrites the stored value instead of adding to it, so the day's row holds
		// the latest count reported by the watch.
		allStatusInfo.setSetTimeOtherBLECount(countOtherBLE);
	}


	/**
	 * Update battery peak level data of week status information by information from Google Analytics
	 *
	 * @param gaInfo          information from Google Analytics
	 * @param watchInfo       {@link WatchInfo}
	 * @param now             the time of now
	 * @param watchStatusList week status information
	 */
	private static void updateGoogleAnalyticsBatteryData(
			final WatchGoogleAnalyticsInfo gaInfo, final WatchInfo watchInfo, final long now, final List<WatchInfo.StatusInfo> watchStatusList) {

		if (watchInfo.isEnableUpdateDigitalAttentionData()) {
			// The battery log depends on the device type; each entry is one day, index 0 being the
			// day of now, and negative entries are filtered out below.
			final int[] batteryPeakDataList = gaInfo.getBatteryPeakOnWeekLog(watchInfo.getDeviceType());
			setOneWeekStatusInfo(now, watchStatusList, batteryPeakDataList,
					new SetOneWeekStatusCallback() {
						@Override
						public boolean isEnableData(int data) {
							return data >= 0;
						}

						@Override
						public void updateData(WatchInfo.StatusInfo statusInfo, int data, boolean isFirst) {
							// Keeps the highest value seen for the day: stored 3 with data 5
							// becomes 5, while data 2 leaves 3.
							if (statusInfo.getBatteryPeak() < data) {
								statusInfo.setBatteryPeak(data);
							}
						}
					});
		}
	}

	/**
	 * Update charge power data ({@link WatchInfo.StatusInfo#getChargePowerDa()}
	 * and {@link WatchInfo.StatusInfo#getChargePower()}) of week status information
	 * by information from Google Analytics
	 *
	 * @param gaInfo          information from Google Analytics
	 * @param watchInfo       {@link WatchInfo}
	 * @param now             the time of now
	 * @param watchStatusList week status information
	 */
	private static void updateGoogleAnalyticsChargePowerData(
			final WatchGoogleAnalyticsInfo gaInfo, final WatchInfo watchInfo, final long now, final List<WatchInfo.StatusInfo> watchStatusList) {

		// Only the DA part is gated on the digital attention flag; the total charge power part
		// after this block runs for every watch.
		if (watchInfo.isEnableUpdateDigitalAttentionData()) {
			final int[] chargePowerDaDataList = gaInfo.getChargePowerOneWeekLog();
			setOneWeekStatusInfo(now, watchStatusList, chargePowerDaDataList,
					new SetOneWeekStatusCallback() {
						@Override
						public boolean isEnableData(int data) {
							return (data >= 0);
						}

						@Override
						public void updateData(final WatchInfo.StatusInfo statusInfo, final int data, final boolean isFirst) {
							// The newest day (isFirst) always takes the new DA value; older days
							// only fill a negative stored value. Example: yesterday stored -1 with
							// data 4 becomes 4, but stored 2 stays 2.
							if (isFirst || statusInfo.getChargePowerDa() < 0) {
								statusInfo.setChargePowerDa(data);
							}
						}
					});
		}

		// The total log is built for now and every enabled day overwrites its stored total, with
		// no first-day rule.
		final int[] chargePowerTotalDataList = gaInfo.getChargePowerTotalOneWeekLog(now);
		setOneWeekStatusInfo(now, watchStatusList, chargePowerTotalDataList,
				new SetOneWeekStatusCallback() {
					@Override
					public boolean isEnableData(int data) {
						return (data >= 0);
					}

					@Override
					public void updateData(WatchInfo.StatusInfo statusInfo, int data, boolean isFirst) {
						statusInfo.setChargePower(data);
					}
				});
	}

	/**
	 * Update each data (watchStatusList data) by information from Google Analytics
	 *
	 * @param handler        {@link BleConfiguration.ConfigurationHandlerBase}
	 * @param connectionType connection type of auto-connection history
	 * @param gaInfo         information from Google Analytics
	 */
	static void updateGoogleAnalyticsData(
			BleConfiguration.ConfigurationHandlerBase handler,
			int connectionType, WatchGoogleAnalyticsInfo gaInfo) {
		// Runs all the analytics passes over one shared list of status rows, then saves the watch
		// info and the rows. The passes only change objects in memory; nothing reaches the
		// database until the last call.
		final WatchInfo watchInfo = handler.getConfiguration().getWatchInfo();
		final BluetoothDevice device = watchInfo.getDevice();
		final TimeCorrectInfo tc = TimeCorrectInfo.getInstance();
		final long now = tc.currentTimeMillis();
		final long latestUpdateGaTime =
				watchInfo.getTime(WatchInfo.TimeDataType.GET_GOOGLE_ANALYTICS_DATA_LATEST);
		boolean isUpdatePastData = true;
		// isUpdatePastData stays true when the last analytics update is more than 30 days old.
		// Example: an update 31 days ago makes it true, and the sleep time pass then stores 0
		// instead of adding the new value.
		if (now - latestUpdateGaTime <= TimeUnit.DAYS.toMillis(30)) {
			isUpdatePastData = false;
		}
		final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
		final Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC(now);
		// Going back 6 days from now makes the loaded window seven days including today, matching
		// the week-long logs that setOneWeekStatusInfo walks backwards.
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		// This list is the working set for every pass below. Passes append rows they create or
		// fetch for days outside the window, and the get-time pass also moves the watch info's
		// GET_TIME_CONNECTION_LATEST_TIME, which the later saveWatchInfo persists together with
		// GET_GOOGLE_ANALYTICS_DATA_LATEST.
		List<WatchInfo.StatusInfo> updatedWatchStatusList =
				dbHelper.getWatchStatusList(
						device, WatchInfo.StatusInfo.getDateFromTime(
								calendar.getTimeInMillis()), Integer.MAX_VALUE);
		// Update battery max level
		updateGoogleAnalyticsBatteryData(gaInfo, watchInfo, now, updatedWatchStatusList);
		// Update charge power (DA and total)
		updateGoogleAnalyticsChargePowerData(gaInfo, watchInfo, now, updatedWatchStatusList);
		// Update sleep time
		updateGoogleAnalyticsSleepTimeData(gaInfo, watchInfo, now, isUpdatePastData, updatedWatchStatusList);
		// Update count of time set by other BLE device
		updateGoogleAnalyticsAutoTimeLogData(gaInfo, now, updatedWatchStatusList);
		// Update time log
		updateGoogleAnalyticsGetTimeLogData(handler, connectionType, gaInfo, watchInfo, updatedWatchStatusList);
		// Update auto hand set data
		updateGoogleAnalyticsAutoHandSetData(gaInfo, watchInfo, updatedWatchStatusList);
		// Save related latest time
		watchInfo.setTime(WatchInfo.TimeDataType.GET_GOOGLE_ANALYTICS_DATA_LATEST, now);
		// Save watch setting
		handler.getGattClientService().saveWatchInfo(watchInfo);
		// Save all date status information
		dbHelper.insertOrUpdateWatchStatusList(device, updatedWatchStatusList);
	}

	/**
	 * Update the time log case by information from Google Analytics
	 *
	 * @param handler         {@link BleConfiguration.ConfigurationHandlerBase}
	 * @param connectionType  connection type information
	 * @param gaInfo          information from Google Analytics
	 * @param watchInfo       {@link WatchInfo}
	 * @param watchStatusList one-week status information
	 */
	private static void updateGoogleAnalyticsGetTimeLogData(
			final BleConfiguration.ConfigurationHandlerBase handler,
			final int connectionType,
			final WatchGoogleAnalyticsInfo gaInfo,
			final WatchInfo watchInfo,
			final List<WatchInfo.StatusInfo> watchStatusList) {

		// The loop and the saved mark below treat the history as newest first: counting stops at
		// the first entry not newer than the stored mark, and the mark then becomes the time of
		// entry 0.
		final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
		final BluetoothDevice device = watchInfo.getDevice();
		final List<WatchGoogleAnalyticsInfo.GetTimeLogInfo> logHistory =
				gaInfo.getGetTimeLogHistory();
		final long setLatestTime =
				watchInfo.getTime(WatchInfo.TimeDataType.GET_TIME_CONNECTION_LATEST_TIME);
		for (WatchGoogleAnalyticsInfo.GetTimeLogInfo logInfo : logHistory) {
			// Entries at or before the mark were counted on an earlier connection. Example: mark
			// 10:00 with entries 12:00, 11:00, 10:00, 9:00 counts only the first two.
			if (logInfo.mCalendar.getTimeInMillis() <= setLatestTime) {
				break;
			}
			// Entries with neither a radio nor a GPS count are skipped without creating a row.
			if (logInfo.mRadioSignalCount <= 0 && logInfo.mGpsTimePlaceCount <= 0) {
				continue;
			}
			final int date = WatchInfo.StatusInfo.getDateFromTime(
					logInfo.mCalendar.getTimeInMillis());
			WatchInfo.StatusInfo statusInfo = null;
			for (WatchInfo.StatusInfo watchStatus : watchStatusList) {
				if (watchStatus.getDate() == date) {
					statusInfo = watchStatus;
					break;
				}
			}
			// Same lookup order as the auto hand set pass: working list, then the stored row, then
			// a new one, with the result appended to the list.
			if (statusInfo == null) {
				statusInfo = dbHelper.getWatchStatus(device, date);
				if (statusInfo == null) {
					statusInfo = new WatchInfo.StatusInfo(date);
				}
				watchStatusList.add(statusInfo);
			}
			// Update count of time set by GPS time/place
			if (logInfo.mGpsTimePlaceCount > 0) {
				if (watchInfo.isEnableUpdateDigitalAttentionData()) {
					int count = statusInfo.getGpsTimePlaceGetCount();
					// A negative stored count means no value yet, so it is replaced instead of
					// added to. Example: stored -1 with 2 new gives 2, stored 3 with 2 new gives
					// 5.
					if (count < 0) {
						count = logInfo.mGpsTimePlaceCount;
					} else {
						count += logInfo.mGpsTimePlaceCount;
					}
					statusInfo.setGpsTimePlaceGetCount(count);
				}
				// The total set-time count grows by the GPS count even when the digital attention
				// gate above is off.
				statusInfo.addSetTimeCount(logInfo.mGpsTimePlaceCount);
			}
			// Update count of time got by radio signal
			if (logInfo.mRadioSignalCount > 0) {
				statusInfo.addSetTimeCount(logInfo.mRadioSignalCount);
			}
		}
		// The mark moves to entry 0 even when every entry was skipped or already counted; an empty
		// history leaves it unchanged.
		if (logHistory.size() > 0) {
			// Remember the time of the first log entry
			watchInfo.setTime(WatchInfo.TimeDataType.GET_TIME_CONNECTION_LATEST_TIME,
					logHistory.get(0).mCalendar.getTimeInMillis());
		}
		// The listener gets every entry's time, including those already counted on earlier
		// connections, along with the connection type and whether this is a new connection.
		final ArrayList<Calendar> getTimeCalendar = new ArrayList<>();
		for (WatchGoogleAnalyticsInfo.GetTimeLogInfo item : logHistory) {
			getTimeCalendar.add(item.mCalendar);
		}
		handler.getGattClientService().notifyOnUpdateTimeConnectionLogHistory(
				device, getTimeCalendar, connectionType, handler.isNewConnect());
	}


	/**
	 * Update sleep time data (watchStatusList data) by information from Google Analytics
	 *
	 * @param gaInfo          information from Google Analytics
	 * @param watchInfo       {@link WatchInfo}
	 * @param now             the time of now
	 * @param isUpdatePastData whether more than 30 days passed since the last update
	 * @param watchStatusList one-week status information
	 */
	private static void updateGoogleAnalyticsSleepTimeData(
			final WatchGoogleAnalyticsInfo gaInfo, final WatchInfo watchInfo, final long now,
			final boolean isUpdatePastData, final List<WatchInfo.StatusInfo> watchStatusList) {
		if (watchInfo.isEnableUpdateDigitalAttentionData()) {
			// The sleep log is a single value, so setOneWeekStatusInfo only ever writes the row
			// for the day of now.
			int[] sleepTimeDataList = {gaInfo.getSleepTime()};
			setOneWeekStatusInfo(now, watchStatusList, sleepTimeDataList,
					new SetOneWeekStatusCallback() {
						@Override
						public boolean isEnableData(int data) {
							return (data >= 0);
						}

						@Override
						public void updateData(final WatchInfo.StatusInfo statusInfo, final int data, final boolean isFirst) {
							// With isUpdatePastData the day's value is reset to 0. Otherwise the
							// new value is added, or it replaces a negative stored value. Example:
							// stored 120 with 30 new gives 150, stored -1 with 30 new gives 30.
							int sleepTime = 0;
							if (!isUpdatePastData) {
								int statusDaySleepTime = statusInfo.getSleepTime();
								if (statusDaySleepTime < 0) {
									sleepTime = data;
								} else {
									sleepTime = statusDaySleepTime + data;
								}
							}
							statusInfo.setSleepTime(sleepTime);
						}
					});
		}
	}

	/**
	 * Update setting when connected to the watch
	 *
	 * @param handler        {@link BleConfiguration.ConfigurationHandlerBase}
	 * @param connectionType connection type
	 */
	static void updateWatchDataOnConnected(final BleConfiguration.ConfigurationHandlerBase handler, int connectionType) {
		// Records a finished connection: auto connect history and the latest set-time stamp go
		// into the watch info, then today's status row gains one set-time count.
		final WatchInfo watchInfo = handler.getConfiguration().getWatchInfo();
		// 3: auto connection
		if (connectionType == 3) {
			// Only connection type 3 adds an auto connect history entry; other types still update
			// the set-time stamp and count below.
			watchInfo.addAutoConnectHistory();
		}
		watchInfo.setTime(WatchInfo.TimeDataType.SET_TIME_LATEST,
				TimeCorrectInfo.getInstance().currentTimeMillis());
		// Watch info is saved before the status row, so the timestamp is persisted even if the
		// status update that follows fails.
		handler.getGattClientService().saveWatchInfo(watchInfo);

		WatchInfo.StatusInfo statusInfo = getTodayWatchStatus(watchInfo.getDevice());
		statusInfo.addSetTimeCount(1);

		List<WatchInfo.StatusInfo> watchStatusList = new ArrayList<>(1);
		watchStatusList.add(statusInfo);
		// Only today's row is written; the one-element list reuses the same bulk insert-or-update
		// call the analytics pass uses.
		CasioLib.getInstance().getDBHelper().insertOrUpdateWatchStatusList(
				watchInfo.getDevice(), watchStatusList);
	}

    /**
     * 7DAYSデータをセットするためのコールバック。
     */
    interface SetOneWeekStatusCallback {

        /**
         * 7DAYSデータをセットしたいかどうか。
         * @param kindsOfConnection 接続タイプ。
         * @return trueの場合セットされる。
         */
        boolean isEnableData(int kindsOfConnection);

        /**
         * データ更新コールバック。
         * @param si 更新対象の情報。
         * @param kindsOfConnection 接続タイプ。
         * @param isSuccess 成功かどうか。
         */
        void updateData(WatchInfo.StatusInfo si, int kindsOfConnection, boolean isSuccess);
    }

    /**
     * QW3452向けのつなぎ処理
     */
    final static class QW3452Handler extends BleConfigurationHandlers.UseAllFeaturesModelHandlerBase {

        /**
         * Read when the DST watch state values write finishes; while it is null, the AWS analytics
         * upload in that step is skipped.
         */
        WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo = null;

        public QW3452Handler(Looper looper, BleConfiguration configuration) {
            super(looper, configuration);
        }

        @Override
        protected BleConfigurationHandlers.IHandlerTask getSecondHalfConnectHandlerTask() {
            return new BleConfigurationHandlers.QW3452Handler.SecondHalfConnectHandlerTask(this);
        }

        /**
         * Instead of the base class's watch name write, the watch settings go to the air data with
         * a callback object bound to this handler.
         */
        @Override
        protected void onReadKindsOfConnection() {
            BleConfiguration configuration = getConfiguration();

            // 時計設定を書き込んだ後、次の処理へ進む
            configuration.requestWriteWatchSettingOnAirData(mKindsOfConnection,
                    new QW3452HandlerAirDataSequenceCallback(this));
        }

        static class SecondHalfConnectHandlerTask
                implements BleConfigurationHandlers.IHandlerTask {
            final QW3452Handler mHandler;

            SecondHalfConnectHandlerTask(QW3452Handler handler) {
                mHandler = handler;
            }

            /**
             * The second half runs in this order for kinds 0, 1 and 5: SBLE read and write, module
             * ID, watch condition, log and point memory transfer (or skip), air data, leap second
             * information, DST watch state read and write, current time, then finish. Kind 3
             * reaches module ID without the SBLE read and then goes air data, CEP data, log and
             * point memory, leap second information. Other kinds go from module ID to air data and
             * then leap second information.
             */
            @Override
            public void onHandleMessage(int what, Object obj) {
                BleConfiguration configuration = mHandler.getConfiguration();
                switch (what) {

                    case MSG_FINISH_READ_CWFS_SBLE: {
                        // The break inside the if leaves MSG_FAILED for the case where the read
                        // result is not a byte array.
                        if ((obj instanceof byte[])) {
                            byte[] value = (byte[]) obj;
                            // The bytes read are passed to updateCwfsSBLE and then written back
                            // with requestWriteCwfsSBLE; that write's completion moves on to the
                            // module ID read.
                            configuration.updateCwfsSBLE(value);
                            configuration.requestWriteCwfsSBLE(value);
                            break;
                        }
                        mHandler.sendEmptyMessage(MSG_FAILED);
                        break;
                    }

                    case MSG_FINISH_WRITE_CWFS_SBLE: {
                        configuration.requestReadCwfsModuleId();
                        break;
                    }

                    case MSG_FINISH_READ_CWFS_DWS: {
                        // A missing or non-byte result does not fail the sequence here:
                        // getDstWatchStateValues gets null and the write still goes ahead.
                        byte[] value = null;
                        if (obj instanceof byte[]) {
                            value = (byte[]) obj;
                        }
                        CasioLibUtil.DeviceType deviceType = mHandler.getDeviceType();
                        final DstWatchStateValuesCreator.DstWatchStateValues data = DstWatchStateValuesCreator.getDstWatchStateValues(
                                mHandler.getGattClientService(), value, deviceType);
                        configuration.requestWriteCwfsDstWatchStateValues(data);
                        break;
                    }

                    case MSG_FINISH_WRITE_CWFS_DWSV: {
                        // The AWS upload needs all three conditions: analytics info present, a
                        // device type that sends analytics for AWS, and a data size that
                        // isEnableDataSize accepts.
                        if (mHandler.mWatchGoogleAnalyticsInfo != null
                                && mHandler.getDeviceType().isSendAnalyticsForAWS()
                                && mHandler.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
                            // AWSのGoogleAnalyticsデータ送信
                            mHandler.getGattClientService().getAWSWatchGoogleAnalyticsDataSender()
                                    .send(mHandler.mWatchGoogleAnalyticsInfo, configuration.getWatchInfo().getDevice());
                        }
                        // Kinds 3 and 4 write the current time without waiting for a response;
                        // every other kind waits for it.
                        if (mHandler.mKindsOfConnection == 3
                                || mHandler.mKindsOfConnection == 4) {
                            configuration.requestWriteCctsCtNoWaitResponse();
                        } else {
                            configuration.requestWriteCctsCt();
                        }
                        break;
                    }

                    case MSG_FINISH_WRITE_AIR_DATA: {
                        // Kind 3 goes to the CEP data transfer after the air data and only later
                        // to the leap second write; other kinds write leap second information at
                        // once.
                        if (mHandler.mKindsOfConnection == 3) {
                            configuration.requestTransCEPData();
                        } else {
                            configuration.requestWriteCwfsLeapSecondInformation();
                        }
                        break;
                    }

                    case MSG_FINISH_TRANS_LOG_AND_POINT_MEMORY_DATA: {
                        // Because both the watch condition path and the CEP path end here, kind 3
                        // moves on to leap second information while the others (0, 1, 5) still
                        // need the air data write.
                        if (mHandler.mKindsOfConnection == 3) {
                            configuration.requestWriteCwfsLeapSecondInformation();
                        } else {
                            configuration.requestWriteAirData(mHandler.mKindsOfConnection);
                        }
                        break;
                    }

                    case MSG_FINISH_TRANS_CEP_DATA: {
                        // false here, against true in the watch condition branch, is the only
                        // difference between the two transfer requests in this task.
                        configuration.requestTransLogAndPointMemoryData(false);
                        break;
                    }

                    case MSG_FINISH_WRITE_CWFS_LSI: {
                        configuration.requestReadCwfsDstWatchState();
                        break;
                    }

                    case MSG_FINISH_READ_CWFS_WC: {
                        if (!(obj instanceof byte[])) {
                            mHandler.sendEmptyMessage(MSG_FAILED);
                            break;
                        }

                        // The battery level is stored in the watch info as a byte and saved before
                        // deciding whether to transfer data.
                        int batteryLevel = RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel((byte[]) obj);
                        WatchInfo watchInfo = configuration.getWatchInfo();
                        watchInfo.setBatteryLogLatest((byte) batteryLevel);
                        mHandler.getGattClientService().saveWatchInfo(watchInfo);

                        boolean isEnabledDataTransmit = mHandler.getGattClientService().isEnabledDataTransmitOnConnection();
                        // With data transmit disabled the handler posts the transfer's finish
                        // message itself, so the rest of the chain runs as if the transfer had
                        // completed.
                        if (!isEnabledDataTransmit) {
                            mHandler.sendEmptyMessage(MSG_FINISH_TRANS_LOG_AND_POINT_MEMORY_DATA);
                        } else {
                            configuration.requestTransLogAndPointMemoryData(true);
                        }
                        break;
                    }

                    case MSG_FINISH_READ_CWFS_MI: {
                        byte[] value = null;
                        if (obj instanceof byte[]) {
                            value = (byte[]) obj;
                        }
                        if (null != value) {
                            // The module ID is stored as a hex string. A changed ID clears the
                            // stored serial, and the serial is requested every time module ID
                            // bytes arrive, changed or not.
                            String serial = CasioLibUtil.toHaxStringNoSpace(value);
                            WatchInfo watchInfo = configuration.getWatchInfo();
                            GattClientService service = mHandler.getGattClientService();
                            if (!TextUtils.isEmpty(serial) &&
                                    !serial.equals(watchInfo.getModuleId())) {
                                // 値が変わっていたら ModuleId を更新しておく。
                                watchInfo.setModuleId(serial);
                                watchInfo.setSerial(null); // シリアル再取得のために nullをセット
                                service.saveWatchInfo(watchInfo);
                            }
                            // シリアル取得
                            configuration.requestGetSerialAsync();
                        }
                        // Only kinds 0, 1 and 5 read the watch condition; every other kind goes
                        // straight to the air data write.
                        if (mHandler.mKindsOfConnection == 0
                                || mHandler.mKindsOfConnection == 1
                                || mHandler.mKindsOfConnection == 5) {
                            configuration.requestReadCwfsWatchCondition();
                        } else {
                            configuration.requestWriteAirData(mHandler.mKindsOfConnection);
                        }
                        break;
                    }

                    case MSG_FINISH_NOTIFIED_SETTING: {
                        // Kinds 3 and 4 finish with SUCCESS_AND_DISCONNECT; other kinds sleep the
                        // calling thread for one second before finishing.
                        if (mHandler.mKindsOfConnection == 3
                                || mHandler.mKindsOfConnection == 4) {
                            mHandler.setFailureCause(BleConfiguration.FailureCause.SUCCESS_AND_DISCONNECT);
                        } else {
                            SystemClock.sleep(1000L);
                        }

                        // Connection bookkeeping runs before finishAllSettings and
                        // notifyOnFinishIfNeeded, so the status row and timestamps are saved
                        // before completion is reported.
                        BleConfigurationHandlers.updateWatchDataOnConnected(mHandler.getBaseHandler(), mHandler.mKindsOfConnection);
                        mHandler.finishAllSettings();
                        configuration.notifyOnFinishIfNeeded();
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }

    final static class QW5603Handler extends BleConfigurationHandlers.UseAllFeaturesModelHandlerBase {

        /**
         * グーグルアナリティクス用の情報
         */
        WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo =
                null;

        /**
         * コンストラクタ
         * @param looper ルーパー
         * @param config コンフィグレーションクラス
         */
        public QW5603Handler(Looper looper, BleConfiguration config) {
            super(looper, config);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected BleConfigurationHandlers.IHandlerTask getSecondHalfConnectHandlerTask() {
            return new BleConfigurationHandlers.QW5603Handler.SecondHalfConnectHandlerTask(this);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onReadKindsOfConnection() {
            // Writes the watch settings to the air data with a callback bound to this handler
            // instead of the base class's watch name write.
            getConfiguration().requestWriteWatchSettingOnAirData(mKindsOfConnection,
                    new QW5603HandlerSequenceCallback(this));
        }

        /**
         * 接続時の第2ステップのタスク
         */
        static class SecondHalfConnectHandlerTask
                implements BleConfigurationHandlers.IHandlerTask {
            final QW5603Handler owner;

            SecondHalfConnectHandlerTask(QW5603Handler handler) {
                owner = handler;
            }

                @Override
                public void onHandleMessage(int msg, Object obj) {

                    BleConfiguration config = owner.getConfiguration();

                    switch (msg) {
                    case MSG_FINISH_WRITE_AIR_DATA:
                        config.requestReadCwfsDstWatchState();
                        break;
                    // A missing or non-byte watch state is passed on as null and the write still
                    // goes ahead.
                    case MSG_FINISH_READ_CWFS_DWS:
                        byte[] wtRes;
                        if (obj instanceof byte[]) {
                            wtRes = (byte[])obj;
                        } else {
                            wtRes = null;
                        }
                        config.requestWriteCwfsDstWatchStateValues(DstWatchStateValuesCreator
                                .getDstWatchStateValues(owner.getGattClientService(), wtRes, owner.getDeviceType()));
                        break;
                    case MSG_FINISH_WRITE_CWFS_SBLE:
                        config.requestReadCwfsModuleId();
                        break;
                    case MSG_FINISH_READ_CWFS_MI:
                        byte[] mod;
                        if (obj instanceof byte[]) {
                            mod = (byte[])obj;
                        } else {
                            mod = null;
                        }
                        // Module ID bytes update the stored ID and clear the serial only when the
                        // hex string changed; the serial is requested whenever bytes arrived.
                        if (mod != null) {
                            String newModuleId = CasioLibUtil.toHaxStringNoSpace(mod);
                            WatchInfo wi = config.getWatchInfo();
                            GattClientService s = owner.getGattClientService();
                            if (!TextUtils.isEmpty(newModuleId)
                                    && !newModuleId.equals(wi.getModuleId())) {
                                wi.setModuleId(newModuleId);
                                wi.setSerial(null);
                                s.saveWatchInfo(wi);
                            }
                            config.requestGetSerialAsync();
                        }
                        // The watch condition read follows even when no module ID bytes came back,
                        // so a missing ID does not stop the sequence.
                        config.requestReadCwfsWatchCondition();
                        break;
                    case MSG_FINISH_READ_CWFS_SBLE:
                        byte[] ss;
                        if (obj instanceof byte[]) {
                            ss = (byte[])obj;
                            config.updateCwfsSBLE(ss);
                            config.requestWriteCwfsSBLE(ss);
                        } else {
                            // A non-byte SBLE read result fails the sequence, unlike
                            // CasioEqb500Handler, which carries on with the alert level write.
                            owner.sendEmptyMessage(MSG_FAILED);
                        }
                        break;

                    case MSG_FINISH_WRITE_CWFS_DWSV:

                        if (owner.mWatchGoogleAnalyticsInfo != null
                                && owner.getDeviceType().isSendAnalyticsForAWS()) {
                            if (owner.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
                                owner.getGattClientService().getAWSWatchGoogleAnalyticsDataSender().send(
                                        owner.mWatchGoogleAnalyticsInfo,
                                        config.getWatchInfo().getDevice());
                            }
                        }

                        // 接続種別が3,4の場合は応答を待たない
                        if (owner.mKindsOfConnection == 3
                                || owner.mKindsOfConnection == 4) {
                            // Kinds 3 and 4 write the current time without waiting for a response.
                            config.requestWriteCctsCtNoWaitResponse();
                        } else {
                            config.requestWriteCctsCt();
                        }
                        break;
                    case MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA:
                        // When the finish message was posted without an object (the skip path),
                        // the previous analytics info is kept and no status rows are updated.
                        if (obj instanceof WatchGoogleAnalyticsInfo) {
                            WatchGoogleAnalyticsInfo info = (WatchGoogleAnalyticsInfo)obj;
                            owner.mWatchGoogleAnalyticsInfo = info;
                            // Status rows are updated only when the info reports watch status
                            // data; the info is still kept for the later AWS upload either way.
                            if (info.hasWatchStatusData()) {
                                BleConfigurationHandlers.updateGoogleAnalyticsData(owner.getBaseHandler(),
                                        owner.mKindsOfConnection,
                                        info);
                            }
                        }

                        // The air data write follows in every case, whether or not analytics data
                        // arrived.
                        config.requestWriteAirData(owner.mKindsOfConnection);
                        break;
                    case MSG_FINISH_READ_CWFS_WC:
                        // Only the type of the condition bytes is checked here. The reset flag set
                        // on a new connection wins and uses TimeOutType.END; kinds 0 and 1 use
                        // ABORT with true, kind 3 uses ABORT with false, and every other kind
                        // skips the transfer by posting its finish message.
                        if (obj instanceof byte[]) {
                            if (owner.mIsNeedResetGoogleAnalyticsData) {
                                config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.END, true);
                            } else if (owner.mKindsOfConnection == 0
                                    || owner.mKindsOfConnection == 1) {
                                config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, true);
                            } else if (owner.mKindsOfConnection == 3) {
                                config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, false);
                            } else {
                                owner.sendEmptyMessage(MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA);
                            }
                        } else {
                            owner.sendEmptyMessage(MSG_FAILED);
                        }
                        break;
                    case MSG_FINISH_NOTIFIED_SETTING:
                        if (owner.mKindsOfConnection == 3
                                || owner.mKindsOfConnection == 4) {
                            // Kinds 3 and 4 finish with SUCCESS_AND_DISCONNECT; others sleep one
                            // second on the calling thread first.
                            owner.setFailureCause(BleConfiguration.FailureCause.SUCCESS_AND_DISCONNECT);
                        } else {
                            SystemClock.sleep(1000);
                        }
                        BleConfigurationHandlers.updateWatchDataOnConnected(owner.getBaseHandler(), owner.mKindsOfConnection);
                        owner.finishAllSettings();
                        config.notifyOnFinishIfNeeded();
                        break;
                    default:
                        break;
                    }
                }

            }
    }

    /**
     * Its second-half task handles the same messages the same way as QW5603Handler's, case for
     * case; only the callback class passed with the air data settings differs.
     */
    final static class QW5604Handler extends BleConfigurationHandlers.UseAllFeaturesModelHandlerBase {
        WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo;

        public QW5604Handler(Looper looper, BleConfiguration config) {
            super(looper, config);
            // Starts with no analytics info, so the AWS upload is skipped until the transfer step
            // stores one.
            mWatchGoogleAnalyticsInfo = null;
        }

        @Override
        protected BleConfigurationHandlers.IHandlerTask getSecondHalfConnectHandlerTask() {
            return new BleConfigurationHandlers.QW5604Handler.SecondHalfConnectHandlerTask(this);
        }

        @Override
        protected void onReadKindsOfConnection() {
            // Writes the watch settings to the air data with a callback bound to this handler.
            getConfiguration().requestWriteWatchSettingOnAirData(mKindsOfConnection,
                    new QW5604HandlerAirDataSequenceCallback(this));
        }

        static class SecondHalfConnectHandlerTask
                implements BleConfigurationHandlers.IHandlerTask {
            final QW5604Handler owner;

            SecondHalfConnectHandlerTask(QW5604Handler handler) {
                owner = handler;
            }

                @Override
                public void onHandleMessage(int msg, Object obj) {

                    BleConfiguration config = owner.getConfiguration();

                    // Runs SBLE read and write, module ID, watch condition, analytics transfer,
                    // air data, DST watch state read and write, current time, then finish.
                    switch (msg) {
                    case MSG_FINISH_WRITE_AIR_DATA:
                        config.requestReadCwfsDstWatchState();
                        break;
                    case MSG_FINISH_READ_CWFS_DWS:
                        byte[] wtRes;
                        if (obj instanceof byte[]) {
                            wtRes = (byte[])obj;
                        } else {
                            wtRes = null;
                        }
                        config.requestWriteCwfsDstWatchStateValues(DstWatchStateValuesCreator
                                .getDstWatchStateValues(owner.getGattClientService(), wtRes, owner.getDeviceType()));
                        break;
                    case MSG_FINISH_WRITE_CWFS_SBLE:
                        config.requestReadCwfsModuleId();
                        break;
                    case MSG_FINISH_READ_CWFS_MI:
                        byte[] mod;
                        if (obj instanceof byte[]) {
                            mod = (byte[])obj;
                        } else {
                            mod = null;
                        }
                        if (mod != null) {
                            String newModuleId = CasioLibUtil.toHaxStringNoSpace(mod);
                            WatchInfo wi = config.getWatchInfo();
                            GattClientService s = owner.getGattClientService();
                            if (!TextUtils.isEmpty(newModuleId)
                                    && !newModuleId.equals(wi.getModuleId())) {
                                wi.setModuleId(newModuleId);
                                wi.setSerial(null);
                                s.saveWatchInfo(wi);
                            }
                            config.requestGetSerialAsync();
                        }
                        // The watch condition read follows whether or not module ID bytes were
                        // returned.
                        config.requestReadCwfsWatchCondition();
                        break;
                    case MSG_FINISH_READ_CWFS_SBLE:
                        byte[] ss;
                        if (obj instanceof byte[]) {
                            ss = (byte[])obj;
                            config.updateCwfsSBLE(ss);
                            config.requestWriteCwfsSBLE(ss);
                        } else {
                            owner.sendEmptyMessage(MSG_FAILED);
                        }
                        break;

                    case MSG_FINISH_WRITE_CWFS_DWSV:

                        if (owner.mWatchGoogleAnalyticsInfo != null
                                && owner.getDeviceType().isSendAnalyticsForAWS()) {
                            if (owner.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
                                owner.getGattClientService().getAWSWatchGoogleAnalyticsDataSender().send(
                                        owner.mWatchGoogleAnalyticsInfo,
                                        config.getWatchInfo().getDevice());
                            }
                        }

                        // 接続種別が3,4の場合は応答を待たない
                        if (owner.mKindsOfConnection == 3
                                || owner.mKindsOfConnection == 4) {
                            config.requestWriteCctsCtNoWaitResponse();
                        } else {
                            config.requestWriteCctsCt();
                        }
                        break;
                    case MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA:
                        if (obj instanceof WatchGoogleAnalyticsInfo) {
                            WatchGoogleAnalyticsInfo info = (WatchGoogleAnalyticsInfo)obj;
                            owner.mWatchGoogleAnalyticsInfo = info;
                            if (info.hasWatchStatusData()) {
                                BleConfigurationHandlers.updateGoogleAnalyticsData(owner.getBaseHandler(),
                                        owner.mKindsOfConnection,
                                        info);
                            }
                        }

                        config.requestWriteAirData(owner.mKindsOfConnection);
                        break;
                    case MSG_FINISH_READ_CWFS_WC:
                        // The reset flag takes precedence with TimeOutType.END; kinds 0 and 1 use
                        // ABORT with true, kind 3 ABORT with false, and every other kind posts the
                        // finish message to skip the transfer.
                        if (obj instanceof byte[]) {
                            if (owner.mIsNeedResetGoogleAnalyticsData) {
                                config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.END, true);
                            } else if (owner.mKindsOfConnection == 0
                                    || owner.mKindsOfConnection == 1) {
                                config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, true);
                            } else if (owner.mKindsOfConnection == 3) {
                                config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, false);
                            } else {
                                owner.sendEmptyMessage(MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA);
                            }
                        } else {
                            owner.sendEmptyMessage(MSG_FAILED);
                        }
                        break;
                    case MSG_FINISH_NOTIFIED_SETTING:
                        // Kinds 3 and 4 end with SUCCESS_AND_DISCONNECT; the rest pause one second
                        // before the connection bookkeeping and finish.
                        if (owner.mKindsOfConnection == 3
                                || owner.mKindsOfConnection == 4) {
                            owner.setFailureCause(BleConfiguration.FailureCause.SUCCESS_AND_DISCONNECT);
                        } else {
                            SystemClock.sleep(1000);
                        }
                        BleConfigurationHandlers.updateWatchDataOnConnected(owner.getBaseHandler(), owner.mKindsOfConnection);
                        owner.finishAllSettings();
                        config.notifyOnFinishIfNeeded();
                        break;
                    default:
                        break;
                    }
                }

            }
    }

    /**
     * Find-me configuration that only touches the custom immediate alert service: it arms the
     * alert level notification, and then either arms one virtual server notification or, for a
     * limited random address, requests connection priority, before finishing.
     */
    final static class CasioEqb500FindMeHandler
            extends BleConfiguration.ConfigurationHandlerBase
    {
        private static final BleConstants.GattUuid[] PRIMARY_SERVICE_UUIDS;
        static
        {
            PRIMARY_SERVICE_UUIDS = new BleConstants.GattUuid[] { BleConstants.GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE };
        }
        private boolean mIsRandomAddress = false;

        public CasioEqb500FindMeHandler(Looper looper, BleConfiguration configuration)
        {
            super(looper, configuration);
        }

        @Override
        protected BleConstants.GattUuid[] getPrimaryServiceUuids()
        {
            return PRIMARY_SERVICE_UUIDS;
        }

        @Override
        protected void onHandleMessage(int what, Object obj)
        {
            BleConfiguration configuration = getConfiguration();
            switch (what)
            {
                // The switch order does not matter; any message without a case is ignored.
                default:
                    return;

                case MSG_FINISH_READ_CWFS_BLEF:
                    InhibitServiceDiscoveryServer inhibitServer = getGattClientService().getInhibitServiceDiscoveryServer();
                    // The flag depends only on the inhibit service discovery server, not on the
                    // bytes read or on the earlier random address check, and it decides the branch
                    // taken once the alert CCC write finishes.
                    mIsRandomAddress = (inhibitServer != null && inhibitServer.isLimitedRandomAddress());
                    configuration.requestWriteCiasAlCcc(true);
                    return ;

                case MSG_START_CONFIGURATION:
                    // isWaitOnFirstWrite triggers a two-second sleep before the first request.
                    if (isWaitOnFirstWrite()) {
                        SystemClock.sleep(WAIT_TIME_FIRST_WRITE_ON_BLUETOOTH_CHANGED);
                    }
                    // Without a random address the BLEF read is skipped by posting its finish
                    // message, so the same branch still sets the flag and writes the alert CCC.
                    if (CasioLibUtil.isRandomAddress(getGattClientService())){
                        configuration.requestReadCwfsBLEF();
                    }
                    else {
                        sendEmptyMessage(MSG_FINISH_READ_CWFS_BLEF);
                    }
                    return ;

                case MSG_FINISH_WRITE_CIAS_AL_CCC:
                    // The public-address path waits for one more CCC write, whose completion
                    // finishes the sequence.
                    if (!mIsRandomAddress){
                        configuration.requestWriteCvssANotComSetNotCcc(true);
                        return;
                    }
                    else {
                        // The random-address path requests connection priority and falls through
                        // to finish without waiting for another completion message.
                        configuration.requestConnectionPriority();
                    }
                    // fall through
                case MSG_FINISH_WRITE_CVSS_A_NOT_COM_SET_NOT_CCC:
                    finishAllSettings();
                    configuration.notifyOnFinishIfNeeded();
                    return ;

            }
        }

    }

    /**
     * A linear configuration chain for the test module: watch features CCC, GAP device name,
     * version information, model data information and module ID, then finish. The cases below are
     * not in execution order; each one issues the request that produces the next case's message.
     */
    final static class ModidTest5501Handler extends BleConfiguration.ConfigurationHandlerBase {

        private static final BleConstants.GattUuid[] PRIMARY_SERVICE_UUIDS = {
                BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE
        };

        public ModidTest5501Handler(Looper looper, BleConfiguration configuration) {
            super(looper, configuration);
        }

        @Override
        protected BleConstants.GattUuid[] getPrimaryServiceUuids() {
            return PRIMARY_SERVICE_UUIDS;
        }

        @Override
        protected void onHandleMessage(int what, Object obj) {
            BleConfiguration configuration = getConfiguration();
            switch (what) {
                case MSG_START_CONFIGURATION:
                    // The same two-second wait the other handlers use before the first request
                    // when isWaitOnFirstWrite is true.
                    if (isWaitOnFirstWrite()) {
                        SystemClock.sleep(WAIT_TIME_FIRST_WRITE_ON_BLUETOOTH_CHANGED);
                    }
                    configuration.requestWriteCwfsAfCcc(true);
                    break;

                case MSG_FINISH_READ_GAPS_DN:
                    configuration.requestReadCwfsVersionInformation();
                    break;

                case MSG_FINISH_READ_CWFS_VI:
                    configuration.requestReadCwfsKisyuDataInformation();
                    break;

                case MSG_FINISH_WRITE_CWFS_AF_CCC:
                    configuration.requestReadGapsDn();
                    break;

                case MSG_FINISH_READ_CWFS_KDI:
                    configuration.requestReadCwfsModuleId();
                    break;

                case MSG_FINISH_READ_CWFS_MI:
                    // Copies the cached remote values into the connecting watch info before
                    // finishing, so the values read in this chain reach the stored watch record.
                    getGattClientService().updateRemoteValueCacheToConnectingWatchInfo();

                    finishAllSettings();
                    configuration.notifyOnFinishIfNeeded();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Runnable that sends a one-byte write with id -1 through the all-features server, but only
     * while the service is still connected to the same device. TIMEOUT is public for callers to
     * schedule it with; run itself does not read it.
     */
    public static class ModidTest5501TerminateTimeoutTask implements Runnable {

        public static final long TIMEOUT = 2000L;

        private final GattClientService mService;
        private final BluetoothDevice mDevice;

        public ModidTest5501TerminateTimeoutTask(GattClientService service, BluetoothDevice device) {
            mService = service;
            mDevice = device;
        }

        @Override
        public void run() {
            Log.d(Log.Tag.BLUETOOTH, "ModidTest5501TerminateTimeoutTask run()");

            RemoteCasioAllFeaturesServer server = mService.getCasioAllFeaturesServer();
            // Any failed check (no server, a different connected device, or a state other than
            // CONNECTED) turns the run into a no-op apart from the log line.
            if (server != null && mDevice.equals(mService.getConnectionDevice())
                    && mService.getConnectionState() == GattClientService.ConnectionState.CONNECTED) {
                server.writeRequest((byte) -1, new byte[]{0});
            }
        }
    }

    /**
     * QW-5526 用の Handler
     */
    final static class QW5526Handler extends BleConfigurationHandlers.UseAllFeaturesModelHandlerBase {

    	/**
    	 * ウォッチのコンディション情報
    	 */
    	private byte[] mWatchConditionValue = null;
    	/**
    	 * Set when the analytics transfer finishes; the DST watch state step uploads it for AWS
    	 * when non-null and accepted by isEnableDataSize.
    	 */
    	WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo = null;

    	/**
    	 * コンストラクタ
    	 *
    	 * @param looper 呼び出し先の Looper
    	 * @param configuration BLE の設定処理を担当しているクラス
    	 */
    	public QW5526Handler(final Looper looper, final BleConfiguration configuration) {
    		super(looper, configuration);
    	}

    	/**
    	 * 電池残量、温度から時計の機能を使用できる状態かどうか
    	 *
    	 * @return コンディション情報があり、電池残量が18以上または温度が0以上ならtrue
    	 */
    	final boolean isEnableWatchCondition() {
    		// Without stored condition bytes the watch counts as not usable, which skips the
    		// analytics transfer and the air data write.
    		if (mWatchConditionValue == null) {
    			return false;
    		}
    		final int batteryLevel = RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel(mWatchConditionValue);
    		final int temperature = RemoteCasioWatchFeaturesService.getWatchConditionTemperature(mWatchConditionValue);
    		// True when battery is at least 18 or temperature is at least 0. Example: battery 10
    		// at -3 gives false, battery 10 at 2 gives true, battery 20 at -5 gives true.
    		return 18 <= batteryLevel || 0 <= temperature;
    	}

    	/**
    	 * ウォッチにRAMのデータを書き込む状態かどうか
    	 *
    	 * @return コンディション情報があり、温度が5未満、または電池残量が18未満かつ温度が15未満ならtrue
    	 */
    	final boolean isEnableWatchConditionForWriteRamData() {
    		// With no condition stored yet, the RAM data write is skipped.
    		if (mWatchConditionValue == null) {
    			return false;
    		}
    		final int batteryLevel = RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel(mWatchConditionValue);
    		final int temperature = RemoteCasioWatchFeaturesService.getWatchConditionTemperature(mWatchConditionValue);
    		// && binds tighter than ||, so this reads temperature < 5 or (battery < 18 and
    		// temperature < 15). Example: battery 30 at 3 gives true, battery 10 at 10 gives true,
    		// battery 20 at 10 gives false.
    		return temperature < 5 || batteryLevel < 18 && temperature < 15;
    	}

    	final void setWatchConditionResult(final byte[] value) {
    		// A copy is stored so the condition checks keep their own bytes; the caller passes it
    		// only after checking the object is a byte array.
    		mWatchConditionValue = Arrays.copyOf(value, value.length);
    	}

    	@Override
    	protected BleConfigurationHandlers.IHandlerTask getSecondHalfConnectHandlerTask() {
    		return new BleConfigurationHandlers.QW5526Handler.SecondHalfConnectHandlerTask(this);
    	}

    	@Override
    	protected void onReadKindsOfConnection() {
    		// Writes the watch settings to the air data with a callback bound to this handler.
    		getConfiguration().requestWriteWatchSettingOnAirData(mKindsOfConnection, new QW5526HandlerAirDataSequenceCallback(this));
    	}

        static class SecondHalfConnectHandlerTask implements BleConfigurationHandlers.IHandlerTask {

        	final QW5526Handler owner;

        	SecondHalfConnectHandlerTask(final QW5526Handler owner) {
        		super();
        		this.owner = owner;
        	}

        	@Override
        	public void onHandleMessage(int messageId, Object object) {
        		// Runs SBLE, module ID, watch condition, RAM data write (when the condition calls
        		// for it), analytics transfer (when the watch is usable), air data (likewise), DST
        		// watch state read and write, current time, then finish. Messages without a case
        		// fall out of the switch unhandled.
        		final BleConfiguration configuration = owner.getConfiguration();
        		switch (messageId) {
        			case MSG_FINISH_READ_CWFS_SBLE: {
        				// A non-byte SBLE result fails the sequence and returns before anything is
        				// written.
        				if (!(object instanceof byte[])) {
        					owner.sendEmptyMessage(MSG_FAILED);
        					return;
        				}
        				final byte[] readData = (byte[]) object;
        				configuration.updateCwfsSBLE(readData);
        				configuration.requestWriteCwfsSBLE(readData);
        			}
        			break;
        			case MSG_FINISH_WRITE_CWFS_SBLE: {
        				configuration.requestReadCwfsModuleId();
        			}
        			break;
        			case MSG_FINISH_READ_CWFS_MI: {
        				byte[] array = null;
        				if (object instanceof byte[]) {
        					array = (byte[]) object;
        				}
        				if (array != null) {
        					final String moduleId = CasioLibUtil.toHaxStringNoSpace(array);
        					final WatchInfo watchInfo = configuration.getWatchInfo();
        					final GattClientService gattClientService = owner.getGattClientService();
        					if (!TextUtils.isEmpty(moduleId) && !moduleId.equals(watchInfo.getModuleId())) {
        						watchInfo.setModuleId(moduleId);
        						watchInfo.setSerial(null);
        						gattClientService.saveWatchInfo(watchInfo);
        					}
        					configuration.requestGetSerialAsync();
        				}
        				// The watch condition read follows whether or not module ID bytes came
        				// back.
        				configuration.requestReadCwfsWatchCondition();
        			}
        			break;
        			case MSG_FINISH_READ_CWFS_WC: {
        				if (!(object instanceof byte[])) {
        					owner.sendEmptyMessage(MSG_FAILED);
        					return;
        				}
        				final byte[] value = (byte[]) object;
        				// The stored condition decides this RAM data step and, later, the
        				// analytics transfer and air data steps, all from the same bytes.
        				owner.setWatchConditionResult(value);
        				if (owner.isEnableWatchConditionForWriteRamData()) {
        					configuration.requestWriteWatchRamData(WatchRamDataWriter.RamDataType.MTU_SIZE);
        				} else {
        					// When no RAM data write is needed, its finish message is posted so
        					// the chain continues at the usability check.
        					owner.sendEmptyMessage(MSG_FINISH_WRITE_WATCH_RAM_DATA);
        				}
        			}
        			break;
        			case MSG_FINISH_WRITE_AIR_DATA: {
        				// The DST watch state read follows the air data step, whether the air data
        				// was written or skipped.
        				configuration.requestReadCwfsDstWatchState();
        			}
        			break;
        			case MSG_FINISH_READ_CWFS_DWS: {
        				byte[] array = null;
        				if (object instanceof byte[]) {
        					array = (byte[]) object;
        				}
        				// A missing watch state result is passed on as null rather than failing
        				// the sequence.
        				configuration.requestWriteCwfsDstWatchStateValues(DstWatchStateValuesCreator.getDstWatchStateValues(owner.getGattClientService(), array, owner.getDeviceType()));
        			}
        			break;
        			case MSG_FINISH_WRITE_CWFS_DWSV: {
        				if (owner.mWatchGoogleAnalyticsInfo != null && owner.getDeviceType().isSendAnalyticsForAWS() && owner.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
        					owner.getGattClientService().getAWSWatchGoogleAnalyticsDataSender().send(owner.mWatchGoogleAnalyticsInfo, configuration.getWatchInfo().getDevice());
        				}
        				// Kinds 3 and 4 write the current time without waiting for a response.
        				if (owner.mKindsOfConnection != 3 && owner.mKindsOfConnection != 4) {
        					configuration.requestWriteCctsCt();
        				} else {
        					configuration.requestWriteCctsCtNoWaitResponse();
        				}
        			}
        			break;
        			case MSG_FINISH_WRITE_WATCH_RAM_DATA: {
        				// An unusable watch skips the analytics transfer entirely by posting its
        				// finish message without an object.
        				if (owner.isEnableWatchCondition()) {
        					// Among usable watches the reset flag wins with TimeOutType.END; kinds
        					// 0 and 1 use ABORT with true, kind 3 ABORT with false, and other
        					// kinds skip the transfer.
        					if (owner.mIsNeedResetGoogleAnalyticsData) {
        						configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.END, true);
        					} else {
        						if (owner.mKindsOfConnection == 0 || owner.mKindsOfConnection == 1) {
        							configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, true);
        						} else if (owner.mKindsOfConnection == 3) {
        							configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, false);
        						} else {
        							owner.sendEmptyMessage(MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA);
        						}
        					}
        				}
        				else {
        					owner.sendEmptyMessage(MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA);
        				}
        			}
        			break;
        			case MSG_FINISH_NOTIFIED_SETTING: {
        				// Kinds 3 and 4 finish with SUCCESS_AND_DISCONNECT; others sleep one
        				// second first.
        				if (owner.mKindsOfConnection != 3 && owner.mKindsOfConnection != 4) {
        					SystemClock.sleep(1000);
        				} else {
        					owner.setFailureCause(BleConfiguration.FailureCause.SUCCESS_AND_DISCONNECT);
        				}
        				BleConfigurationHandlers.updateWatchDataOnConnected(owner.getBaseHandler(), owner.mKindsOfConnection);
        				owner.finishAllSettings();
        				configuration.notifyOnFinishIfNeeded();
        			}
        			break;
        			case MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA: {
        				if (object instanceof WatchGoogleAnalyticsInfo) {
        					final WatchGoogleAnalyticsInfo watchGoogleAnalyticsInfo = (WatchGoogleAnalyticsInfo) object;
        					owner.mWatchGoogleAnalyticsInfo = watchGoogleAnalyticsInfo;
        					if (watchGoogleAnalyticsInfo.hasWatchStatusData()) {
        						BleConfigurationHandlers.updateGoogleAnalyticsData(owner.getBaseHandler(), owner.mKindsOfConnection, watchGoogleAnalyticsInfo);
        					}
        				}
        				// The usability check is repeated here, so a watch below the thresholds
        				// skips the air data write by posting its finish message.
        				if (owner.isEnableWatchCondition()) {
        					configuration.requestWriteAirData(owner.mKindsOfConnection);
        				} else {
        					owner.sendEmptyMessage(MSG_FINISH_WRITE_AIR_DATA);
        				}
        			}
        			break;
        		}
        	}
        }
    }

    /**
     * Older-style configuration that arms several notification CCCs and then writes the app name
     * twice. The flag mFirstWriteCwfsCdkc tells the two name writes apart: the first continues
     * into the alert and CCC writes that finish the write setting, the second, started once the
     * notified setting finishes, waits four seconds and then reads and, when needed, writes the DF
     * value.
     */
    final static class GshockTypeBHandler extends BleConfiguration.ConfigurationHandlerBase {

        private static final BleConstants.GattUuid[] PRIMARY_SERVICE_UUIDS = {
                BleConstants.GattUuid.CASIO_ALERT_NOTIFICATION_SERVICE,
                BleConstants.GattUuid.CASIO_CURRENT_TIME_SERVICE,
                BleConstants.GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE,
                BleConstants.GattUuid.CASIO_PHONE_ALERT_STATUS_SERVICE,
                BleConstants.GattUuid.CASIO_VIRTUAL_SERVER_SERVICE,
                BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE,
                BleConstants.GattUuid.IMMEDIATE_ALERT_SERVICE,
                BleConstants.GattUuid.LINK_LOSS_SERVICE,
                BleConstants.GattUuid.MORE_ALERT_NOTIFICATION_SERVICE,
        };

        private final String mAppName;

        /**
         * Set true before the first app name write and false before the second; the name write
         * completion checks it to choose its branch.
         */
        private boolean mFirstWriteCwfsCdkc;

        public GshockTypeBHandler(Looper looper, BleConfiguration configuration) {
            super(looper, configuration);
            GattClientService service = getGattClientService();
            // The name is resolved once at construction, with the GATT client service as the
            // Context, and reused for both app name writes.
            mAppName = BleConfigurationHandlers.getMusicAppControlName(service);
        }

        @Override
        protected BleConstants.GattUuid[] getPrimaryServiceUuids() {
            return PRIMARY_SERVICE_UUIDS;
        }

        @Override
        protected void onHandleMessage(int what, Object obj) {
            BleConfiguration configuration = getConfiguration();
            switch (what) {
                case MSG_START_CONFIGURATION:
                    if (isWaitOnFirstWrite()) {
                        SystemClock.sleep(WAIT_TIME_FIRST_WRITE_ON_BLUETOOTH_CHANGED);
                    }
                    // The chain starts with the SBLE read after the optional two-second wait.
                    configuration.requestReadCwfsSBLE();
                    break;

                case MSG_FINISH_WRITE_LLS_AL:
                    configuration.requestWriteCiasAlCcc(true);
                    break;

                case MSG_FINISH_WRITE_CIAS_AL_CCC:
                    configuration.requestWriteCansAncpCcc(true);
                    break;

                case MSG_FINISH_WRITE_CANS_ANCP_CCC:
                    configuration.requestWriteCpassRcpCcc(true);
                    break;

                case MSG_FINISH_WRITE_CPASS_RCP_CCC:
                    configuration.requestWriteCvssANotWReqNotCcc(true);
                    break;

                case MSG_FINISH_WRITE_IAS_AL:
                    // The alert level write gets no response to wait for, so a fixed 100 ms pause
                    // comes before the next CCC write.
                    SystemClock.sleep(WAIT_TIME_WRITE_IAS_AL); //0.1秒待つ
                    configuration.requestWriteCvssANotComSetNotCcc(true);
                    break;

                case MSG_FINISH_WRITE_CWFS_CDKC:
                    // After the first app name write the chain continues to the alert level; after
                    // the second it waits four seconds and reads the DF value.
                    if (mFirstWriteCwfsCdkc) {
                        SystemClock.sleep(100); //0.1秒待つ
                        configuration.requestWriteIasAl();
                    } else {
                        SystemClock.sleep(4000); //4秒待つ
                        configuration.requestReadCwfsDf();
                    }
                    break;

                case MSG_FINISH_WRITE_CWFS_SBLE:
                    configuration.requestWriteLlsAlertLevel();
                    break;

                case MSG_FINISH_READ_CWFS_SBLE:
                    if (obj instanceof byte[]) {
                        byte[] value = (byte[]) obj;
                        configuration.updateCwfsSBLE(value);
                        configuration.requestWriteCwfsSBLE(value);
                        break;
                    }
                    // Unlike the all-features handlers, a missing SBLE result is not a failure
                    // here; the chain skips the SBLE write and continues with the alert level.
                    configuration.requestWriteLlsAlertLevel();
                    break;

                case MSG_FINISH_READ_CWFS_DF:
                    boolean needWriteCwfsDf = false;
                    byte[] value = null;
                    if (obj instanceof byte[]) {
                        value = (byte[]) obj;
                    }
                    // The DF value is written only when checkAndUpdateCwfsDf reports a change;
                    // either way finishWriteNotifiedSetting runs once, here or after the write
                    // completes.
                    if (configuration.checkAndUpdateCwfsDf(value)) {
                        configuration.requestWriteCwfsDf(value);
                        needWriteCwfsDf = true;
                    }
                    if (!needWriteCwfsDf) {
                        finishWriteNotifiedSetting();
                        configuration.notifyOnFinishIfNeeded();
                    }
                    break;

                case MSG_FINISH_WRITE_CWFS_DF:
                    finishWriteNotifiedSetting();
                    configuration.notifyOnFinishIfNeeded();
                    break;

                case MSG_FINISH_WRITE_CVSS_A_NOT_W_REQ_NOT_CCC:
                    // No break: this case falls into the next one with the flag set, so the first
                    // app name write starts without the 500 ms wait.
                    mFirstWriteCwfsCdkc = true;
                    //---- break なし ----
                case MSG_FINISH_NOTIFIED_SETTING:
                    // Only a real notified-setting message waits 500 ms and clears the flag; the
                    // fall-through case keeps the flag true.
                    if (what == MSG_FINISH_NOTIFIED_SETTING) {
                        SystemClock.sleep(WAIT_TIME_AFTER_NOTIFIED_SETTING);
                        mFirstWriteCwfsCdkc = false;
                    }
                    configuration.requestWriteCwfsCdkc(mAppName);
                    break;

                case MSG_FINISH_WRITE_CVSS_A_NOT_COM_SET_NOT_CCC:
                    finishWriteSetting();
                    configuration.notifyOnFinishIfNeeded();
                    if (!isFinishedNotifiedSetting()) {
                        // When the notified setting has not finished yet, a no-response failure is
                        // armed with TIMEOUT_RESPONSE_TIME, 60 seconds.
                        setNoResponseFailedMessage(BleConfigurationHandlers.TIMEOUT_RESPONSE_TIME);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * QW3459_5536 用の Handler
     */
    final static class QW3459_5536Handler extends BleConfigurationHandlers.UseAllFeaturesModelHandlerBase {

    	/**
    	 * Set by the analytics transfer step; the DST watch state step uploads it for AWS when
    	 * present and accepted by isEnableDataSize.
    	 */
    	WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo = null;

    	/**
    	 * コンストラクタ
    	 *
    	 * @param looper 呼び出し先の Looper
    	 * @param configuration BLE の設定処理を担当しているクラス
    	 */
    	public QW3459_5536Handler(final Looper looper, final BleConfiguration configuration) {
    		super(looper, configuration);
    	}

    	@Override
    	protected BleConfigurationHandlers.IHandlerTask getSecondHalfConnectHandlerTask() {
    		return new BleConfigurationHandlers.QW3459_5536Handler.SecondHalfConnectHandlerTask(this);
    	}

    	@Override
    	protected void onReadKindsOfConnection() {
    		// Writes the watch settings to the air data with a callback bound to this handler.
    		getConfiguration().requestWriteWatchSettingOnAirData(mKindsOfConnection, new QW3459_5536HandlerAirDataSequenceCallback(this));
    	}

        static class SecondHalfConnectHandlerTask
                implements BleConfigurationHandlers.IHandlerTask {
            final QW3459_5536Handler mHandler;

            SecondHalfConnectHandlerTask(QW3459_5536Handler handler) {
                mHandler = handler;
            }

            @Override
            public void onHandleMessage(int what, Object obj) {
                // Runs SBLE read and write, module ID, analytics transfer (or skip), air data, DST
                // watch state read and write, current time, then finish. There is no watch
                // condition step, and the transferred info is kept for the upload without updating
                // status rows.
                BleConfiguration configuration = mHandler.getConfiguration();
                switch (what) {

                    case MSG_FINISH_WRITE_CWFS_SBLE: {
                        configuration.requestReadCwfsModuleId();
                        break;
                    }

                    case MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA: {
                        if (obj instanceof WatchGoogleAnalyticsInfo) {
                            // Only the info is stored; unlike the QW5501, QW5526, QW5603 and
                            // QW5604 tasks, updateGoogleAnalyticsData is not called here.
                            mHandler.mWatchGoogleAnalyticsInfo = (WatchGoogleAnalyticsInfo) obj;
                        }
                        configuration.requestWriteAirData(mHandler.mKindsOfConnection);
                        break;
                    }

                    case MSG_FINISH_READ_CWFS_DWS: {
                        byte[] value = null;
                        if (obj instanceof byte[]) {
                            value = (byte[]) obj;
                        }
                        CasioLibUtil.DeviceType deviceType = mHandler.getDeviceType();
                        // Device types that use WT5 City get the values from
                        // getDstWatchStateValuesOnWT5City; the others use the common builder. A
                        // missing result passes null to either one.
                        final DstWatchStateValuesCreator.DstWatchStateValues data = deviceType.isUseWT5City() ?
                                DstWatchStateValuesCreator.getDstWatchStateValuesOnWT5City(
                                        mHandler.getGattClientService(), value, deviceType) :
                                DstWatchStateValuesCreator.getDstWatchStateValues(
                                        mHandler.getGattClientService(), value, deviceType);
                        configuration.requestWriteCwfsDstWatchStateValues(data);
                        break;
                    }

                    case MSG_FINISH_WRITE_CWFS_DWSV: {
                        if (mHandler.mWatchGoogleAnalyticsInfo != null
                                && mHandler.getDeviceType().isSendAnalyticsForAWS()
                                && mHandler.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
                            // AWSのGoogleAnalyticsデータ送信
                            mHandler.getGattClientService().getAWSWatchGoogleAnalyticsDataSender()
                                    .send(mHandler.mWatchGoogleAnalyticsInfo, configuration.getWatchInfo().getDevice());
                        }
                        // Kinds 3 and 4 write the current time without waiting for a response.
                        if (mHandler.mKindsOfConnection == 3
                                || mHandler.mKindsOfConnection == 4) {
                            configuration.requestWriteCctsCtNoWaitResponse();
                        } else {
                            configuration.requestWriteCctsCt();
                        }
                        break;
                    }

                    case MSG_FINISH_WRITE_AIR_DATA: {
                        configuration.requestReadCwfsDstWatchState();
                        break;
                    }

                    case MSG_FINISH_READ_CWFS_MI: {
                        byte[] value = null;
                        if (obj instanceof byte[]) {
                            value = (byte[]) obj;
                        }
                        if (null != value) {
                            String serial = CasioLibUtil.toHaxStringNoSpace(value);
                            WatchInfo watchInfo = configuration.getWatchInfo();
                            GattClientService service = mHandler.getGattClientService();
                            // A changed module ID clears the stored serial before saving; the
                            // serial is requested whenever module ID bytes arrived.
                            if (!TextUtils.isEmpty(serial) &&
                                    !serial.equals(watchInfo.getModuleId())) {
                                // 値が変わっていたら ModuleId を更新しておく。
                                watchInfo.setModuleId(serial);
                                watchInfo.setSerial(null); // シリアル再取得のために nullをセット
                                service.saveWatchInfo(watchInfo);
                            }
                            // シリアル取得
                            configuration.requestGetSerialAsync();
                        }

                        // The reset flag set on a new connection wins and requests the transfer
                        // with TimeOutType.END; each branch breaks as soon as it has issued its
                        // request.
                        if (mHandler.mIsNeedResetGoogleAnalyticsData) {
                            configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.END, true);
                            break;
                        }

                        if (mHandler.mKindsOfConnection == 0 ||
                                mHandler.mKindsOfConnection == 1) {
                            configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, true);
                            break;
                        }

                        if (mHandler.mKindsOfConnection == 3) {
                            configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, false);
                            break;
                        }

                        // Every kind other than 0, 1 and 3 skips the transfer by posting its
                        // finish message, which then moves on to the air data write.
                        mHandler.sendEmptyMessage(MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA);
                        break;
                    }

                    case MSG_FINISH_READ_CWFS_SBLE: {
                        // A non-byte SBLE result fails the sequence.
                        if (!(obj instanceof byte[])) {
                            mHandler.sendEmptyMessage(MSG_FAILED);
                            break;
                        }

                        byte[] value = (byte[]) obj;
                        configuration.updateCwfsSBLE(value);
                        configuration.requestWriteCwfsSBLE(value);
                        break;
                    }

                    case MSG_FINISH_NOTIFIED_SETTING: {
                        // Kinds 3 and 4 finish with SUCCESS_AND_DISCONNECT; others sleep one
                        // second before the connection bookkeeping.
                        if (mHandler.mKindsOfConnection == 3
                                || mHandler.mKindsOfConnection == 4) {
                            mHandler.setFailureCause(BleConfiguration.FailureCause.SUCCESS_AND_DISCONNECT);
                        } else {
                            SystemClock.sleep(1000L);
                        }

                        BleConfigurationHandlers.updateWatchDataOnConnected(mHandler.getBaseHandler(), mHandler.mKindsOfConnection);
                        mHandler.finishAllSettings();
                        configuration.notifyOnFinishIfNeeded();
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }

    /**
     * The single callback the task-based handlers forward messages to; a task receives every
     * message its owner does not handle itself, with the same id and object.
     */
    interface IHandlerTask {
        public void onHandleMessage(int msg, Object obj);
    }

    /**
     * Runs the configuration sequence of watches on the current time and virtual server services
     * that read their SBasic setting. The steps after the setting read run in a task: the random
     * address task when a model that needs special support for a random address connects with one, the
     * default task otherwise.
     */
    final static class CasioEqb500Handler extends BleConfiguration.ConfigurationHandlerBase {
        /**
         * Only these two services are listed, unlike the G-SHOCK handlers' longer lists.
         */
        private static final BleConstants.GattUuid[] PRIMARY_SERVICE_UUIDS = {
                BleConstants.GattUuid.CASIO_CURRENT_TIME_SERVICE,
                BleConstants.GattUuid.CASIO_VIRTUAL_SERVER_SERVICE
        };
        private final BleConfigurationHandlers.IHandlerTask mHandlerTask;
        private final boolean mIsRandomAddress;

        public CasioEqb500Handler(Looper looper, BleConfiguration configuration) {
            super(looper, configuration);
            // Both conditions must hold: the model needs special random address support, and the
            // connection really uses a random address. The result is fixed at construction, so the
            // task choice cannot change during this configuration.
            mIsRandomAddress = getDeviceType().isSpecialSupportForRandomAddress() && CasioLibUtil.isRandomAddress(getGattClientService());
            mHandlerTask = mIsRandomAddress ? new RandomAddressHandlerTask(this) : new DefaultHandlerTask(this);
        }

        @Override
        protected BleConstants.GattUuid[] getPrimaryServiceUuids() {
            return PRIMARY_SERVICE_UUIDS;
        }

        @Override
        protected void onHandleMessage(int what, Object obj) {
            BleConfiguration configuration = getConfiguration();
            switch (what) {
                case MSG_START_CONFIGURATION:
                    if (mIsRandomAddress) {
                        // A random-address connection skips the SBLE, link loss alert and alert
                        // CCC steps and starts with the SBasic read.
                        configuration.requestReadCwfsSBasic(true);
                    } else {
                        configuration.requestReadCwfsSBLE();
                    }
                    return;
                case MSG_FINISH_READ_CWFS_SBLE:
                    // SBLE bytes are updated and written back; without them the chain moves
                    // straight to the link loss alert level.
                    if (obj instanceof byte[]) {
                        configuration.updateCwfsSBLE((byte[]) obj);
                        configuration.requestWriteCwfsSBLE((byte[]) obj);
                    } else {
                        configuration.requestWriteLlsAlertLevel();
                    }
                    return;
                case MSG_FINISH_WRITE_CWFS_SBLE:
                    configuration.requestWriteLlsAlertLevel();
                    return;
                case MSG_FINISH_WRITE_LLS_AL:
                    configuration.requestWriteCiasAlCcc(true);
                    return;
                case MSG_FINISH_WRITE_CIAS_AL_CCC:
                    configuration.requestReadCwfsSBasic(true);
                    return;
                default:
                    // Messages handled above never reach the task, so the two tasks only see the
                    // steps from the SBasic read onwards.
                    mHandlerTask.onHandleMessage(what, obj);
            }
        }

        static class DefaultHandlerTask
                implements BleConfigurationHandlers.IHandlerTask
        {
            final BleConfigurationHandlers.CasioEqb500Handler handler;
            /**
             * Starts true. MSG_FINISH_NOTIFIED_SETTING_UN_CCTS_CT clears it, and from then on the
             * two virtual server CCC completions follow the disabling path that ends in a current
             * time write.
             */
            private boolean mWriteEnableCccInConfig;

            DefaultHandlerTask(BleConfigurationHandlers.CasioEqb500Handler parentObj)
            {
                this.handler = parentObj;
                mWriteEnableCccInConfig = true;
            }

            @Override
            public void onHandleMessage(int what, Object obj)
            {
                BleConfiguration configuration = handler.getConfiguration();
                switch (what)
                {
                    default:
                        return;
                    case MSG_FINISH_WRITE_IAS_AL:
                        // The alert level write gets a fixed 100 ms pause before the next CCC
                        // write, as in the other handlers.
                        SystemClock.sleep(WAIT_TIME_WRITE_IAS_AL);
                        configuration.requestWriteCvssANotComSetNotCcc(true);
                        return;
                    case MSG_FINISH_READ_CWFS_SBASIC:
                        byte[] basicData = null;

                        if ((obj instanceof byte[]))
                        {
                            basicData = (byte[])obj;
                        }

                        // When checkAndUpdateCwfsSBasic returns false the SBasic write is skipped
                        // and the chain moves on to the virtual server CCC.
                        if (!configuration.checkAndUpdateCwfsSBasic(basicData))
                        {
                            configuration.requestWriteCvssANotWReqNotCcc(true);
                            return;
                        }

                        configuration.requestWriteCwfsSBasic(basicData);
                        return;
                    case MSG_FINISH_WRITE_CWFS_SBASIC:
                        configuration.requestWriteCvssANotWReqNotCcc(true);
                        return;
                    // Both this message and MSG_CHANGED_CWFS_SBLE close the notified part with
                    // finishWriteNotifiedSetting.
                    case MSG_FINISH_NOTIFIED_SETTING:
                        handler.finishWriteNotifiedSetting();
                        configuration.notifyOnFinishIfNeeded();
                        return;
                    case MSG_FINISH_WRITE_CWFS_SBLE_CCC:
                        // A 100 ms pause after the SBLE CCC write, before the alert level write.
                        SystemClock.sleep(100L);
                        configuration.requestWriteIasAl();
                        return;
                    case MSG_FINISH_WRITE_CVSS_A_NOT_W_REQ_NOT_CCC:
                        // While enabling, the SBLE CCC is armed next; after the flag is cleared
                        // the completion instead disables the companion CCC with false.
                        if (mWriteEnableCccInConfig)
                        {
                            configuration.requestWriteCwfsSBleCcc(true);
                            return;
                        }

                        configuration.requestWriteCvssANotComSetNotCcc(false);
                        return;
                    case MSG_FINISH_NOTIFIED_SETTING_UN_CCTS_CT:
                        // Clearing the flag first makes the completion of the following write take
                        // the disabling path.
                        mWriteEnableCccInConfig = false;
                        configuration.requestWriteCvssANotWReqNotCcc(false);
                        return;
                    case MSG_FINISH_WRITE_CVSS_A_NOT_COM_SET_NOT_CCC:
                        // While enabling, this completion finishes the write setting and arms the
                        // 60-second no-response failure if the notified setting is not yet done;
                        // after the flag is cleared it writes the current time instead.
                        if (mWriteEnableCccInConfig)
                        {
                            handler.finishWriteSetting();
                            configuration.notifyOnFinishIfNeeded();
                            if (!handler.isFinishedNotifiedSetting())
                            {
                                handler.setNoResponseFailedMessage(BleConfigurationHandlers.TIMEOUT_RESPONSE_TIME);
                            }
                            return;
                        }

                        configuration.requestWriteCctsCt();
                        return;
                    case MSG_CHANGED_CWFS_SBLE:
                        handler.finishWriteNotifiedSetting();
                        configuration.notifyOnFinishIfNeeded();
                        return;
                }
            }
        }

        static class RandomAddressHandlerTask
                implements BleConfigurationHandlers.IHandlerTask
        {
            /**
             * Random-address order: SBasic read and optional write, SBLE CCC, CVSF write, local
             * time information, current time, then after the notified setting a connection
             * priority request and finishAllSettings.
             */
            final BleConfigurationHandlers.CasioEqb500Handler handler;

            RandomAddressHandlerTask(BleConfigurationHandlers.CasioEqb500Handler parentObj)
            {
                this.handler = parentObj;
            }

            @Override
            public void onHandleMessage(int what, Object obj)
            {
                BleConfiguration configuration = handler.getConfiguration();
                switch (what)
                {
                    default:
                        return;

                    case MSG_FINISH_NOTIFIED_SETTING:
                        // Requests connection priority and falls through to finish without waiting
                        // for another completion message.
                        configuration.requestConnectionPriority();
                        // fall through
                    case MSG_CHANGED_CWFS_SBLE:
                        handler.finishAllSettings();
                        configuration.notifyOnFinishIfNeeded();
                        return;
                    case MSG_FINISH_WRITE_CVSS_CVSF:
                        configuration.requestWriteCctsLti();
                        return;
                    case MSG_FINISH_WRITE_CCTS_LTI:
                        configuration.requestWriteCctsCt();
                        return;
                    case MSG_FINISH_READ_CWFS_SBASIC:
                        byte[] basicData = null;
                        if ((obj instanceof byte[])) {
                            basicData = (byte[])obj;
                        }

                        // When checkAndUpdateCwfsSBasic reports a change the SBasic bytes are
                        // written and the chain waits for that write; otherwise it falls through
                        // and arms the SBLE CCC at once.
                        if (configuration.checkAndUpdateCwfsSBasic(basicData)) {
                            configuration.requestWriteCwfsSBasic(basicData);
                            return;
                        }
                        // fall through
                    case MSG_FINISH_WRITE_CWFS_SBASIC:
                        configuration.requestWriteCwfsSBleCcc(true);
                        return;

                    case MSG_FINISH_WRITE_CWFS_SBLE_CCC:
                        configuration.requestWriteCvssCvsf();
                        return;

                }
            }
        }
    }

    /**
     * Configuration for the ECB-500 family: an SBLE, alert level and CCC chain that ends with the
     * DST watch state and alert writes, plus a version check that sends DST data when the watch's
     * DST version differs from the app's. Pairing connections send the DST data only when updates
     * on pairing are enabled; otherwise the user is asked to reconnect once the notified setting
     * finishes.
     */
    final static class CasioEcb500Handler
      extends BleConfiguration.ConfigurationHandlerBase
    {
      private static final BleConstants.GattUuid[] PRIMARY_SERVICE_UUIDS = {
              BleConstants.GattUuid.CASIO_CURRENT_TIME_SERVICE,
              BleConstants.GattUuid.CASIO_VIRTUAL_SERVER_SERVICE
      };
      /**
       * Set when the DST data was sent on this connection; the version write completion then shows
       * the DST rule updated notification.
       */
      private boolean mIsUpdatedDstVersion = false;
      /**
       * Cleared by MSG_FINISH_NOTIFIED_SETTING_UN_CCTS_CT, which turns the two virtual server CCC
       * completions onto the disabling path that ends in a current time write.
       */
      private boolean mWriteEnableCccInConfig = true;
      /**
       * Read once at construction, so a DST version change in the app during this connection is
       * not seen by this handler.
       */
      private final int mAppWatchVersion = BleConfigurationHandlers.getDstVersion();
      /**
       * Set when a pairing connection found a version mismatch but did not send DST data; the
       * notified-setting step then shows the reconnect message.
       */
      private boolean mSendReconnectToUpdateDstRuleNotification = false;

      public CasioEcb500Handler(Looper looper, BleConfiguration configuration)
      {
        super(looper, configuration);
      }

      @Override
      protected BleConstants.GattUuid[] getPrimaryServiceUuids()
      {
        return PRIMARY_SERVICE_UUIDS;

      }

      @Override
      protected void onHandleMessage(int what, Object obj)
      {
        BleConfiguration configuration = getConfiguration();
        switch (what)
        {
          default:
            return;

          case MSG_START_CONFIGURATION:
            if (isWaitOnFirstWrite())
              SystemClock.sleep(WAIT_TIME_FIRST_WRITE_ON_BLUETOOTH_CHANGED);
            configuration.requestReadCwfsSBLE();
            return;

          case MSG_FINISH_WRITE_IAS_AL:
            // A 100 ms pause after the alert level write before arming the next CCC.
            SystemClock.sleep(WAIT_TIME_WRITE_IAS_AL);
            configuration.requestWriteCvssANotComSetNotCcc(true);
            return;

          case MSG_FINISH_READ_CWFS_SBLE:
            byte[] sbleData = null;
            if ((obj instanceof byte[]))
              sbleData = (byte[])obj;
            // Missing SBLE bytes skip the SBLE write and continue with the link loss alert level
            // instead of failing.
            if (sbleData == null) {
              configuration.requestWriteLlsAlertLevel();
              return;
            }
            configuration.updateCwfsSBLE(sbleData);
            configuration.requestWriteCwfsSBLE(sbleData);
            return;

          case MSG_FINISH_WRITE_CWFS_SBLE:
            configuration.requestWriteLlsAlertLevel();
            return;

          case MSG_FINISH_WRITE_LLS_AL:
            configuration.requestWriteCiasAlCcc(true);
            return;

          case MSG_FINISH_WRITE_CIAS_AL_CCC:
            configuration.requestWriteCvssANotWReqNotCcc(true);
            return;

          case MSG_FINISH_WRITE_CVSS_A_NOT_W_REQ_NOT_CCC:
            // While enabling, the chain reads SALM and then the DST watch state; after the flag is
            // cleared the completion disables the companion CCC instead.
            if (mWriteEnableCccInConfig) {
              configuration.requestReadCwfsSALM();
              return;
            }
            configuration.requestWriteCvssANotComSetNotCcc(false);
            return;

          case MSG_FINISH_WRITE_CVSS_A_NOT_COM_SET_NOT_CCC:
            // While enabling, this completion finishes the write setting and arms the 60-second
            // no-response failure unless the notified setting already finished; after the flag is
            // cleared it writes the current time.
            if (mWriteEnableCccInConfig)
            {
              finishWriteSetting();
              configuration.notifyOnFinishIfNeeded();
              if (!isFinishedNotifiedSetting())
                setNoResponseFailedMessage(BleConfigurationHandlers.TIMEOUT_RESPONSE_TIME);
            }
            else {
              configuration.requestWriteCctsCt();
            }


            return;

          case MSG_FINISH_READ_CWFS_SALM:
            // The SALM result itself is not used; its completion only moves the chain to the DST
            // watch state read.
            configuration.requestReadCwfsDstWatchState();
            return;

          case MSG_FINISH_READ_CWFS_DWS:
            byte[] watchStateData = null;
            if ((obj instanceof byte[])) {
              watchStateData = (byte[])obj;
            }
            // This model uses the 5427-specific builder, which takes no device type; a missing
            // result is passed as null.
            configuration.requestWriteCwfsDstWatchStateValues(DstWatchStateValuesCreator.getDstWatchStateValuesOn5427(getGattClientService(), watchStateData));
            return;

          case MSG_FINISH_WRITE_CWFS_DWSV:
            // A 100 ms pause after the DST values write, before the alert level write.
            SystemClock.sleep(100L);
            configuration.requestWriteIasAl();
            return;

          case MSG_FINISH_READ_CWFS_VI:
            byte[] versionData = null;
            if ((obj instanceof byte[]))
              versionData = (byte[])obj;
            // Unlike most reads in this handler, a missing version result fails the sequence.
            if (versionData == null) {
              sendEmptyMessage(MSG_FAILED);
              return;
            }
            int version = RemoteCasioWatchFeaturesService.VersionInformation.DST_VERSION.getVersion(versionData);
            // Version mismatch: a non-pairing connection sends DST data; a pairing connection
            // sends it only when updating on pairing is enabled, and otherwise only sets the
            // reconnect-message flag. Example: app version 5 and watch version 4 on a pairing
            // connection with updates disabled writes 4 back and asks the user to reconnect later.
            if (version != mAppWatchVersion) {
              if (!isPairingConnect())
              {
                configuration.requestSendDstData(true);
                return;
              }
              if (CasioLibUtil.isEnableUpdateDstOnPairing(getGattClientService()))
              {
                configuration.requestSendDstData(true);
                return;
              }

              mSendReconnectToUpdateDstRuleNotification = true;
            }
            // DST data is not sent now; write back the version the watch reported
            configuration.requestWriteCwfsVersionInformation(version);
            return;

          case MSG_FINISH_WRITE_CWFS_VI:

            // Only a version write after a DST send shows the updated notification; a plain
            // write-back of the watch's own version shows nothing.
            if (mIsUpdatedDstVersion) {
              BleConfigurationHandlers.sendDstRuleUpdatedNotification(getGattClientService(), mAppWatchVersion);
            }

            return;

          case MSG_FINISH_WRITE_CWFS_VSF:
          {
            // A finished VSF write starts the DST version check.
            configuration.requestReadCwfsVersionInformation();
            return ;
          }
          case MSG_FINISH_NOTIFIED_SETTING_UN_CCTS_CT:
          {
            // Clearing the flag before the write makes its completion take the disabling path.
            mWriteEnableCccInConfig = false;
            configuration.requestWriteCvssANotWReqNotCcc(false);
            return ;
          }
          case MSG_FINISH_NOTIFIED_SETTING:
          {
            finishWriteNotifiedSetting();
            // The reconnect message is set only when notifyOnFinishIfNeeded returns true and a
            // pairing mismatch was recorded earlier.
            if(configuration.notifyOnFinishIfNeeded() && mSendReconnectToUpdateDstRuleNotification){
              setConnectedMessage(this.getGattClientService().getString(R.string.lib_please_reconnect_the_watch_to_update));
            }
            return ;
          }
          case MSG_FINISH_SEND_DST_DATA:
          {
            // The flag is set before writing the app version, so the version write completion
            // knows to show the updated notification.
            mIsUpdatedDstVersion = true;
            configuration.requestWriteCwfsVersionInformation(mAppWatchVersion);
            return ;
          }
          case MSG_CHANGED_IAS_AL:
          {
            // A changed immediate alert level ends the configuration as a find-me success.
            setFailureCause(BleConfiguration.FailureCause.SUCCESS_FINDME);
            finishWriteNotifiedSetting();
            configuration.notifyOnFinishIfNeeded();
            return ;
          }
        }
      }

    }

    /**
     * Shared base for models on the watch features service. It keeps the kind of connection read
     * from the watch and forwards every message to mHandlerTask, which is swapped as the
     * connection moves from its first half to a second half chosen by startSecondHalfTask.
     * Subclasses provide the second-half task and may replace the step that runs once the kind of
     * connection is known.
     */
    abstract static class UseAllFeaturesModelHandlerBase extends BleConfiguration.ConfigurationHandlerBase {
        /**
         * Held in mKindsOfConnection until the BLEF read sets the real kind, so a kind-based check
         * that runs before that read matches none of the listed values.
         */
        private static final int KINDS_OF_CONNECTION_UNKNOWN = -1;
        private static final BleConstants.GattUuid[] PRIMARY_SERVICE_UUIDS = {BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE};
        /**
         * volatile because startSecondHalfTask replaces the task during configuration and
         * onHandleMessage reads it for every message.
         */
        private volatile BleConfigurationHandlers.IHandlerTask mHandlerTask;
        protected int mKindsOfConnection;
        /**
         * Set only by the new-connection first half for kinds 0 and 1; later tasks then request
         * the analytics transfer with TimeOutType.END.
         */
        protected boolean mIsNeedResetGoogleAnalyticsData;
        /**
         * Run at configuration start and posted again three seconds after each TPS TPL read
         * finishes.
         */
        Runnable mCheckWaitForConnectionTask;

        protected abstract BleConfigurationHandlers.IHandlerTask getSecondHalfConnectHandlerTask();

        public UseAllFeaturesModelHandlerBase(Looper looper, BleConfiguration configuration) {
            super(looper, configuration);
            mKindsOfConnection = KINDS_OF_CONNECTION_UNKNOWN;
            mIsNeedResetGoogleAnalyticsData = false;
            mCheckWaitForConnectionTask = new UseAllFeaturesModelHandlerBaseCheckWaitForConnectionTask(this);
            // Registered watch info selects the reconnect first half, which checks the AI;
            // otherwise the new-connection first half reads the name and writes the AI.
            boolean isRegisteredWatchInfo = isRegisteredWatchInfo();
            BleConfigurationHandlers.IHandlerTask handlerTask;
            if (isRegisteredWatchInfo) {
                handlerTask = new BleConfigurationHandlers.UseAllFeaturesModelHandlerBase.FirstHalfReconnectHandlerTask(this);
            } else {
                handlerTask = new BleConfigurationHandlers.UseAllFeaturesModelHandlerBase.FirstHalfNewConnectHandlerTask(this);
            }
            mHandlerTask = handlerTask;
        }

        /**
         * Chooses the second half from the kind of connection: 2 ends at once as a find-me
         * success, 6 reads the STW connection parameter, 7 reads the location indicator, and 8
         * uses the mission log task. Kinds 0, 1, 5 and 8 start with the SBLE read; every other
         * kind posts the SBLE write finish so the task skips straight to its module ID step.
         * Example: kind 3 installs the second-half task and posts MSG_FINISH_WRITE_CWFS_SBLE.
         */
        final void startSecondHalfTask() {
            if (mKindsOfConnection == 2) {
                // Any pending failure message is removed before reporting the find-me success.
                removeMessages(MSG_FAILED);
                setFailureCause(BleConfiguration.FailureCause.SUCCESS_FINDME);
                finishAllSettings();
                getConfiguration().notifyOnFinishIfNeeded();
                return;
            }
            if (mKindsOfConnection == 6) {
                // The task is installed before the request is issued, so the response reaches the
                // new task rather than the first-half one.
                mHandlerTask = new BleConfigurationHandlers.UseAllFeaturesModelHandlerBase.SecondHalfReconnectSTWHandlerTask(this);
                getConfiguration().requestReadCwfsSSTWConnectionParameter();
            } else if (mKindsOfConnection == 7) {
                mHandlerTask = new BleConfigurationHandlers.UseAllFeaturesModelHandlerBase.SecondHalfReconnectLocationIndicatorHandlerTask(this);
                getConfiguration().requestReadCwfsLi();
            } else {
                if (mKindsOfConnection == 8) {
                    mHandlerTask = getSecondHalfConnectMissionLogHandlerTask();
                } else {
                    mHandlerTask = getSecondHalfConnectHandlerTask();
                    if (!(mKindsOfConnection == 0 || mKindsOfConnection == 1 || mKindsOfConnection == 5)) {
                        sendEmptyMessage(MSG_FINISH_WRITE_CWFS_SBLE);
                        return;
                    }
                }
                getConfiguration().requestReadCwfsSBLE();
            }
        }

        @Override
        protected BleConstants.GattUuid[] getPrimaryServiceUuids() {
            return PRIMARY_SERVICE_UUIDS;
        }

        @Override
        protected final void onHandleMessage(int msgId, Object msgObj) {
            // final, so subclasses change behaviour only through the tasks they supply, never by
            // intercepting messages here.
            mHandlerTask.onHandleMessage(msgId, msgObj);
        }

        protected void onReadKindsOfConnection() {
            // The default continues by writing the watch name; its completion,
            // MSG_FINISH_WRITE_CWFS_WN, makes the reconnect first half call startSecondHalfTask.
            nextReadKindsOfConnection();
        }

        protected BleConfigurationHandlers.IHandlerTask getSecondHalfConnectMissionLogHandlerTask() {
            // By default the mission log kind reuses the ordinary second-half task.
            return getSecondHalfConnectHandlerTask();
        }

        protected final void nextReadKindsOfConnection() {
            BleConfiguration config = getConfiguration();
            // Writes the name stored in the watch info back to the watch.
            config.requestWriteCwfsWn(config.getWatchInfo().getName());
        }

        /**
         * 再接続時に行うデータ送信の第2ステップを実行するクラス。
         */
        static class SecondHalfReconnectLocationIndicatorHandlerTask
                implements BleConfigurationHandlers.IHandlerTask,
                LocationAndHeightServer.IReceiveLocationIndicatorCommandListener {

                final UseAllFeaturesModelHandlerBase owner;

                private final LocationAndHeightServer mLocationAndHeightServer;

                public SecondHalfReconnectLocationIndicatorHandlerTask(UseAllFeaturesModelHandlerBase base) {
                    owner = base;

                    // The listener is registered at construction and removed once the location
                    // indicator write finishes.
                    mLocationAndHeightServer =
                            base.getGattClientService().getLocationAndHeightServer();

                    mLocationAndHeightServer.
                        addReceiveLocationIndicatorCommandListener(this);
                }

                @Override
                public void onHandleMessage(int msg, Object obj) {

                    switch (msg) {
                    case MSG_FINISH_READ_CWFS_LI:
                        // A non-Integer read result fails the sequence; a valid one only waits,
                        // since the next step is driven by the location indicator write
                        // completion.
                        if (!(obj instanceof Integer)) {
                            owner.sendEmptyMessage(MSG_FAILED);
                        }
                        break;
                    case MSG_FINISH_WRITE_CWFS_LI:
                        if (mLocationAndHeightServer != null) {
                            mLocationAndHeightServer.removeReceiveLocationIndicatorCommandListener(this);
                        }

                        // Removing any pending failure message before finishing keeps a queued
                        // failure from arriving after success.
                        owner.removeMessages(MSG_FAILED);
                        owner.finishAllSettings();
                        owner.getConfiguration().notifyOnFinishIfNeeded();
                        break;
                    }
                }

                @Override
                public void onReceiveLocationIndicatorCommand(int command) {

                    // Command 0 sets the BLEF kinds of connection in the configuration to -2;
                    // other commands are ignored.
                    if (command == 0) {

                        owner.getConfiguration().setWfsBlefKindsOfConnection(-2);
                    }
                }

            }

        /**
         * 新規接続時に行うデータ送信の第一ステップを実行するクラス。
         */
        static class FirstHalfNewConnectHandlerTask
                implements BleConfigurationHandlers.IHandlerTask {
                final UseAllFeaturesModelHandlerBase owner;
                /**
                 * The name read from the watch, kept until the AI write finishes and then copied
                 * into the watch info; it stays null when no name was read.
                 */
                private String mReadWatchName;

                FirstHalfNewConnectHandlerTask(UseAllFeaturesModelHandlerBase base) {
                    owner = base;
                    mReadWatchName = null;
                }

                @Override
                public void onHandleMessage(int msg, Object obj) {

                    BleConfiguration config = owner.getConfiguration();

                    switch (msg) {
                    case MSG_START_CONFIGURATION:

                        if (owner.isWaitOnFirstWrite()) {
                            SystemClock.sleep(WAIT_TIME_FIRST_WRITE_ON_BLUETOOTH_CHANGED);
                        }

                        // The configuration starts by running the wait-for-connection check
                        // directly, after the optional two-second wait.
                        owner.mCheckWaitForConnectionTask.run();
                        break;
                    case MSG_FINISH_WRITE_CWFS_AF_CCC:
                        config.requestReadCwfsWn();
                        break;
                    case MSG_FINISH_READ_CWFS_WN:
                        // A non-String name result fails the new connection before the BLEF read.
                        if (obj instanceof String) {
                            mReadWatchName = (String)obj;
                            config.requestReadCwfsBLEF();
                        } else {
                            owner.sendEmptyMessage(MSG_FAILED);
                        }
                        break;
                    case MSG_FINISH_READ_CWFS_BLEF:
                        if (obj instanceof byte[]) {
                            owner.mKindsOfConnection = RemoteCasioWatchFeaturesService
                                    .getBLEFKindsOfConnection((byte[])obj);
                            config.setWfsBlefKindsOfConnection(owner.mKindsOfConnection);
                            // A new connection accepts only kinds 0 and 1; these set the analytics
                            // reset flag and write the AI, while any other kind fails the
                            // sequence.
                            switch (owner.mKindsOfConnection) {
                            case 0:
                            case 1:
                                owner.mIsNeedResetGoogleAnalyticsData = true;
                                config.requestWriteCwfsAi();
                                break;
                            default:
                                Log.d(Log.Tag.BLUETOOTH, "New connection, bat kinds-of-connection is not connection.");
                                owner.sendEmptyMessage(MSG_FAILED);
                                break;
                            }
                        } else {
                            owner.sendEmptyMessage(MSG_FAILED);
                        }
                        break;
                    case MSG_FINISH_WRITE_CWFS_AI:
                        WatchInfo watchInfo = config.getWatchInfo();
                        // The name read earlier replaces the stored name only when one was read;
                        // the watch info is saved either way before the second half starts.
                        if (mReadWatchName != null) {
                            watchInfo.setName(mReadWatchName);
                        }
                        owner.getGattClientService().saveWatchInfo(watchInfo);
                        owner.startSecondHalfTask();
                        break;

                    case MSG_FINISH_READ_TPS_TPL:
                        // Re-posts the wait-for-connection check after three seconds instead of
                        // running it at once.
                        owner.postDelayed(owner.mCheckWaitForConnectionTask, 3000L);
                        break;
                    }
                }

            }

        /**
         * 再接続時に行うデータ送信の第一ステップを実行するクラス。
         */
        static class FirstHalfReconnectHandlerTask
                implements BleConfigurationHandlers.IHandlerTask {
                final UseAllFeaturesModelHandlerBase owner;

                FirstHalfReconnectHandlerTask(UseAllFeaturesModelHandlerBase base) {
                    owner = base;
                }

                @Override
                public void onHandleMessage(int msg, Object obj) {

                    BleConfiguration config = owner.getConfiguration();

                    switch (msg) {
                    case MSG_START_CONFIGURATION:

                        if (owner.isWaitOnFirstWrite()) {
                            SystemClock.sleep(WAIT_TIME_FIRST_WRITE_ON_BLUETOOTH_CHANGED);
                        }

                        owner.mCheckWaitForConnectionTask.run();
                        break;
                    case MSG_FINISH_WRITE_CWFS_AF_CCC:
                        config.requestReadCwfsAi();
                        break;
                    case MSG_FINISH_READ_CWFS_AI:
                        // True means the AI matched and the BLEF read follows. False disables
                        // analytics for this connection, deletes the stored watch info and fails
                        // with MISMATCH_AI; a non-Boolean result fails without deleting anything.
                        if (obj instanceof Boolean) {
                            if ((Boolean)obj) {
                                owner.getConfiguration().requestReadCwfsBLEF();
                            } else { // AIが一致しなければ例外扱い
                                owner.getGattClientService().getAnalyticsServer()
                                        .setDisableAnalyticsOnCurrentConnection();
                                config.deleteWatchInfo();
                                owner.setFailureCause(BleConfiguration.FailureCause.MISMATCH_AI);
                                owner.sendEmptyMessage(MSG_FAILED);
                            }
                        } else {
                            owner.sendEmptyMessage(MSG_FAILED);
                        }
                        break;
                    case MSG_FINISH_READ_CWFS_BLEF:
                        if (obj instanceof byte[]) {
                            owner.mKindsOfConnection = RemoteCasioWatchFeaturesService
                                    .getBLEFKindsOfConnection((byte[])obj);
                            config.setWfsBlefKindsOfConnection(owner.mKindsOfConnection);
                            // onReadKindsOfConnection is where subclasses plug in: the base writes
                            // the watch name, while most subclasses write the watch settings to
                            // the air data.
                            owner.onReadKindsOfConnection();
                        } else {
                            owner.sendEmptyMessage(MSG_FAILED);
                        }
                        break;
                    case MSG_FINISH_READ_TPS_TPL:
                        owner.postDelayed(owner.mCheckWaitForConnectionTask, 3000L);
                        break;
                    case MSG_FINISH_WRITE_CWFS_WN:
                        // The watch name write completion is the base class's route into the
                        // second half.
                        owner.startSecondHalfTask();
                        break;
                    default:
                        break;
                    }
                }

            }

        /**
         * 再接続時に行うデータ送信の第2ステップを実行するクラス。<br>
         */
        static class SecondHalfReconnectSTWHandlerTask
                implements BleConfigurationHandlers.IHandlerTask {
                final UseAllFeaturesModelHandlerBase owner;

                SecondHalfReconnectSTWHandlerTask(UseAllFeaturesModelHandlerBase base) {
                    owner = base;
                }

                @Override
                public void onHandleMessage(int msg, Object obj) {

                    BleConfiguration config = owner.getConfiguration();

                    switch (msg) {
                    case MSG_FINISH_WRITE_CWFS_SSTWCP:
                        // Order for kind 6: read the STW connection parameter, write it back, read
                        // the STW control, then finish.
                        config.requestReadCwfsSTWControl();
                        break;
                    case MSG_FINISH_READ_CWFS_SSTWCP:
                        if (obj instanceof byte[]) {
                            byte[] ss = (byte[])obj;
                            // The bytes read are passed to updateCwfsSTWConnectionParameter and
                            // then written back; a non-byte result fails the sequence.
                            config.updateCwfsSTWConnectionParameter(ss);
                            config.requestWriteCwfsSSTWConnectionParameter(ss);
                        } else {
                            owner.sendEmptyMessage(MSG_FAILED);
                        }
                        break;
                    case MSG_FINISH_READ_CWFS_STWC:
                        // Pending failure messages are removed before finishing, as in the
                        // location indicator task.
                        owner.removeMessages(MSG_FAILED);
                        owner.finishAllSettings();
                        owner.getConfiguration().notifyOnFinishIfNeeded();
                        break;
                    }
                }

            }
    }

    /**
     * QW-5501 用の Handler
     */
    final static class QW5501Handler extends BleConfigurationHandlers.UseAllFeaturesModelHandlerBase {

    	/**
    	 * Set by the analytics transfer step; the DST watch state step uploads it for AWS when
    	 * present and accepted by isEnableDataSize.
    	 */
    	WatchGoogleAnalyticsInfo mWatchGoogleAnalyticsInfo = null;

    	/**
    	 * コンストラクタ
    	 *
    	 * @param looper 呼び出し先の Looper
    	 * @param configuration BLE の設定処理を担当しているクラス
    	 */
    	public QW5501Handler(final Looper looper, final BleConfiguration configuration) {
    		super(looper, configuration);
    	}

    	@Override
    	protected BleConfigurationHandlers.IHandlerTask getSecondHalfConnectHandlerTask() {
    		return new BleConfigurationHandlers.QW5501Handler.SecondHalfConnectHandlerTask(this);
    	}

    	@Override
    	protected void onReadKindsOfConnection() {
    		// Writes the watch settings to the air data with a callback bound to this handler.
    		getConfiguration().requestWriteWatchSettingOnAirData(mKindsOfConnection, new QW5501HandlerAirDataSequenceCallback(this));
    	}

        static class SecondHalfConnectHandlerTask implements BleConfigurationHandlers.IHandlerTask {

        	final QW5501Handler owner;

        	SecondHalfConnectHandlerTask(final QW5501Handler owner) {
        		super();
        		this.owner = owner;
        	}

        	@Override
        	public void onHandleMessage(int messageId, Object object) {
        		// Runs SBLE read and write, module ID, analytics transfer, air data, leap second
        		// information, DST watch state read and write, current time, then finish. The
        		// transfer is requested for every kind of connection, unlike the other
        		// all-features handlers.
        		final BleConfiguration configuration = owner.getConfiguration();
        		switch (messageId) {
        			case MSG_FINISH_READ_CWFS_SBLE: {
        				// A non-byte SBLE result fails the sequence and returns before anything is
        				// written.
        				if (!(object instanceof byte[])) {
        					owner.sendEmptyMessage(MSG_FAILED);
        					return;
        				}
        				final byte[] readData = (byte[]) object;
        				configuration.updateCwfsSBLE(readData);
        				configuration.requestWriteCwfsSBLE(readData);
        			}
        			break;
        			case MSG_FINISH_WRITE_CWFS_SBLE: {
        				configuration.requestReadCwfsModuleId();
        			}
        			break;
        			case MSG_FINISH_WRITE_CWFS_LSI: {
        				configuration.requestReadCwfsDstWatchState();
        			}
        			break;
        			case MSG_FINISH_READ_CWFS_DWS: {
        				byte[] array = null;
        				if (object instanceof byte[]) {
        					array = (byte[]) object;
        				}
        				configuration.requestWriteCwfsDstWatchStateValues(DstWatchStateValuesCreator.getDstWatchStateValues(owner.getGattClientService(), array, owner.getDeviceType()));
        			}
        			break;
        			case MSG_FINISH_WRITE_AIR_DATA: {
        				// Leap second information is written after the air data; its completion
        				// starts the DST watch state read.
        				configuration.requestWriteCwfsLeapSecondInformation();
        			}
        			break;
        			case MSG_FINISH_READ_CWFS_MI: {
        				byte[] array = null;
        				if (object instanceof byte[]) {
        					array = (byte[]) object;
        				}
        				if (array != null) {
        					final String moduleId = CasioLibUtil.toHaxStringNoSpace(array);
        					final WatchInfo watchInfo = configuration.getWatchInfo();
        					final GattClientService gattClientService = owner.getGattClientService();
        					if (!TextUtils.isEmpty(moduleId) && !moduleId.equals(watchInfo.getModuleId())) {
        						watchInfo.setModuleId(moduleId);
        						watchInfo.setSerial(null);
        						gattClientService.saveWatchInfo(watchInfo);
        					}
        					configuration.requestGetSerialAsync();
        				}
        				// The reset flag chooses TimeOutType.END, otherwise ABORT, and the second
        				// argument is true for every kind.
        				configuration.requestTransGoogleAnalyticsData(owner.mIsNeedResetGoogleAnalyticsData ? ConvoyDataReceiveServer.TimeOutType.END : ConvoyDataReceiveServer.TimeOutType.ABORT, true);
        			}
        			break;
        			case MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA: {
        				if (object instanceof WatchGoogleAnalyticsInfo) {
        					final WatchGoogleAnalyticsInfo watchGoogleAnalyticsInfo = (WatchGoogleAnalyticsInfo) object;
        					owner.mWatchGoogleAnalyticsInfo = watchGoogleAnalyticsInfo;
        					// Status rows are updated only when the info reports watch status
        					// data; the info is kept for the AWS upload either way.
        					if (watchGoogleAnalyticsInfo.hasWatchStatusData()) {
        						BleConfigurationHandlers.updateGoogleAnalyticsData(owner.getBaseHandler(), owner.mKindsOfConnection, watchGoogleAnalyticsInfo);
        					}
        				}
        				configuration.requestWriteAirData(owner.mKindsOfConnection);
        			}
        			break;
        			case MSG_FINISH_WRITE_CWFS_DWSV: {
        				if (owner.mWatchGoogleAnalyticsInfo != null && owner.getDeviceType().isSendAnalyticsForAWS() && owner.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
        					owner.getGattClientService().getAWSWatchGoogleAnalyticsDataSender().send(owner.mWatchGoogleAnalyticsInfo, configuration.getWatchInfo().getDevice());
        				}
        				// Kinds 3 and 4 write the current time without waiting for a response.
        				if (owner.mKindsOfConnection != 3 && owner.mKindsOfConnection != 4) {
        					configuration.requestWriteCctsCt();
        				} else {
        					configuration.requestWriteCctsCtNoWaitResponse();
        				}
        			}
        			break;
        			case MSG_FINISH_NOTIFIED_SETTING: {
        				// Kinds 3 and 4 end with SUCCESS_AND_DISCONNECT; others sleep one second
        				// before the bookkeeping and finish.
        				if (owner.mKindsOfConnection != 3 && owner.mKindsOfConnection != 4) {
        					SystemClock.sleep(1000);
        				} else {
        					owner.setFailureCause(BleConfiguration.FailureCause.SUCCESS_AND_DISCONNECT);
        				}
        				BleConfigurationHandlers.updateWatchDataOnConnected(owner.getBaseHandler(), owner.mKindsOfConnection);
        				owner.finishAllSettings();
        				configuration.notifyOnFinishIfNeeded();
        			}
        			break;
        		}
        	}
        }
    }

    /**
     * QW-5519 用の Handler
     */
    final static class QW5519Handler extends BleConfigurationHandlers.UseAllFeaturesModelHandlerBase {

    	/**
    	 * モジュールＩＤを読み取るか
    	 */
    	final boolean mReadModuleId;
    	/**
    	 * DST 更新したか
    	 */
    	boolean mIsUpdatedDstVersion = false;
    	/**
    	 * アプリ側の DST バージョン
    	 */
    	final int mAppWatchVersion = BleConfigurationHandlers.getDstVersion();

    	/**
    	 * コンストラクタ
    	 *
    	 * @param looper 呼び出し先の Looper
    	 * @param configuration BLE の設定処理を担当しているクラス
    	 * @param readModuleId モジュールＩＤを読み取るか？
    	 */
    	public QW5519Handler(final Looper looper, final BleConfiguration configuration, final boolean readModuleId) {
    		super(looper, configuration);
    		// False makes the SBLE write completion post the module ID finish message itself, with
    		// no object, instead of reading the module ID.
    		mReadModuleId = readModuleId;
    	}

    	@Override
    	protected BleConfigurationHandlers.IHandlerTask getSecondHalfConnectHandlerTask() {
    		return new BleConfigurationHandlers.QW5519Handler.SecondHalfConnectHandlerTask(this);
    	}

        static class SecondHalfConnectHandlerTask implements BleConfigurationHandlers.IHandlerTask {

        	final QW5519Handler owner;

        	SecondHalfConnectHandlerTask(final QW5519Handler owner) {
        		super();
        		this.owner = owner;
        	}

        	@Override
        	public void onHandleMessage(int messageId, Object object) {
        		// Runs SBLE read and write, module ID (or skip), analytics transfer (or skip), DST
        		// version check with a DST data write when the versions differ, DST watch state
        		// read and write, current time, then finish. This class keeps the base watch name
        		// write as its step after the BLEF read.
        		final BleConfiguration configuration = owner.getConfiguration();
        		switch (messageId) {
        			case MSG_FINISH_READ_CWFS_SBLE: {
        				if (!(object instanceof byte[])) {
        					owner.sendEmptyMessage(MSG_FAILED);
        					return;
        				}
        				final byte[] readData = (byte[]) object;
        				configuration.updateCwfsSBLE(readData);
        				configuration.requestWriteCwfsSBLE(readData);
        			}
        			break;
        			case MSG_FINISH_WRITE_CWFS_SBLE: {
        				if (owner.mReadModuleId) {
        					configuration.requestReadCwfsModuleId();
        				} else {
        					// The posted message carries no object, so the module ID case below
        					// skips the ID update and serial request and goes on to the transfer
        					// choice.
        					owner.sendEmptyMessage(MSG_FINISH_READ_CWFS_MI);
        				}
        			}
        			break;
        			case MSG_FINISH_READ_CWFS_MI: {
        				byte[] array = null;
        				if (object instanceof byte[]) {
        					array = (byte[]) object;
        				}
        				if (array != null) {
        					final String moduleId = CasioLibUtil.toHaxStringNoSpace(array);
        					final WatchInfo watchInfo = configuration.getWatchInfo();
        					final GattClientService gattClientService = owner.getGattClientService();
        					if (!TextUtils.isEmpty(moduleId) && !moduleId.equals(watchInfo.getModuleId())) {
        						watchInfo.setModuleId(moduleId);
        						watchInfo.setSerial(null);
        						gattClientService.saveWatchInfo(watchInfo);
        					}
        					configuration.requestGetSerialAsync();
        				}
        				// The reset flag wins with TimeOutType.END; kinds 0 and 1 use ABORT with
        				// true, kind 3 ABORT with false, and other kinds skip the transfer and go
        				// straight to the version read.
        				if (owner.mIsNeedResetGoogleAnalyticsData) {
        					configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.END, true);
        				} else {
        					if (owner.mKindsOfConnection == 0 || owner.mKindsOfConnection == 1) {
        						configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, true);
        					} else if (owner.mKindsOfConnection == 3) {
        						configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, false);
        					} else {
        						configuration.requestReadCwfsVersionInformation();
        					}
        				}
        			}
        			break;
        			case MSG_FINISH_READ_CWFS_VI: {
        				byte[] array = null;
        				if (object instanceof byte[]) {
        					array = (byte[]) object;
        				}
        				if (array != null) {
        					// A matching DST version goes straight to the DST watch state read; a
        					// different one writes the DST data first.
        					if (RemoteCasioWatchFeaturesService.VersionInformation.DST_VERSION.getVersion(array) == owner.mAppWatchVersion) {
        						configuration.requestReadCwfsDstWatchState();
        					} else {
        						configuration.requestWriteDstData(false);
        					}
        				}
        			}
        			break;
        			case MSG_FINISH_WRITE_DST_DATA: {
        				// The flag is set before the version write so its completion shows the
        				// updated notification.
        				owner.mIsUpdatedDstVersion = true;
        				configuration.requestWriteCwfsVersionInformation(owner.mAppWatchVersion);
        			}
        			break;
        			case MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA: {
        				configuration.requestReadCwfsVersionInformation();
        			}
        			break;
        			case MSG_FINISH_WRITE_CWFS_VI: {
        				if (owner.mIsUpdatedDstVersion) {
        					BleConfigurationHandlers.sendDstRuleUpdatedNotification(owner.getGattClientService(), owner.mAppWatchVersion);
        				}
        				// The DST watch state read follows every version write, whether or not DST
        				// data was sent.
        				configuration.requestReadCwfsDstWatchState();
        			}
        			break;
        			case MSG_FINISH_READ_CWFS_DWS: {
        				byte[] array = null;
        				if (object instanceof byte[]) {
        					array = (byte[]) object;
        				}
        				configuration.requestWriteCwfsDstWatchStateValues(DstWatchStateValuesCreator.getDstWatchStateValues(owner.getGattClientService(), array, owner.getDeviceType()));
        			}
        			break;
        			case MSG_FINISH_WRITE_CWFS_DWSV: {
        				// Kinds 3 and 4 write the current time without waiting for a response.
        				if (owner.mKindsOfConnection == 3 || owner.mKindsOfConnection == 4) {
        					configuration.requestWriteCctsCtNoWaitResponse();
        				} else {
        					configuration.requestWriteCctsCt();
        				}
        			}
        			break;
        			case MSG_FINISH_NOTIFIED_SETTING: {
        				if (owner.mKindsOfConnection != 3 && owner.mKindsOfConnection != 4) {
        					SystemClock.sleep(1000);
        				} else {
        					owner.setFailureCause(BleConfiguration.FailureCause.SUCCESS_AND_DISCONNECT);
        				}
        				// Instead of updateWatchDataOnConnected, only kind 3 records an auto
        				// connect history entry here; no set-time count or timestamp is written
        				// for any kind.
        				if (owner.mKindsOfConnection == 3) {
        					final WatchInfo watchInfo = configuration.getWatchInfo();
        					watchInfo.addAutoConnectHistory();
        					owner.getGattClientService().saveWatchInfo(watchInfo);
        				}
        				owner.finishAllSettings();
        				configuration.notifyOnFinishIfNeeded();
        			}
        			break;
        		}
        	}
        }
    }

    @SuppressLint("HandlerLeak")
    final static class GshockTypeAHandler extends BleConfiguration.ConfigurationHandlerBase {

        /**
         * Same list as GshockTypeBHandler minus the watch features and more-alert-notification
         * services.
         */
        private static final BleConstants.GattUuid[] PRIMARY_SERVICE_UUIDS = {
                BleConstants.GattUuid.CASIO_ALERT_NOTIFICATION_SERVICE,
                BleConstants.GattUuid.CASIO_CURRENT_TIME_SERVICE,
                BleConstants.GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE,
                BleConstants.GattUuid.CASIO_PHONE_ALERT_STATUS_SERVICE,
                BleConstants.GattUuid.CASIO_VIRTUAL_SERVER_SERVICE,
                BleConstants.GattUuid.IMMEDIATE_ALERT_SERVICE,
                BleConstants.GattUuid.LINK_LOSS_SERVICE
        };

        public GshockTypeAHandler(Looper looper, BleConfiguration configuration) {
            super(looper, configuration);
        }

        @Override
        protected BleConstants.GattUuid[] getPrimaryServiceUuids() {
            return PRIMARY_SERVICE_UUIDS;
        }

        @Override
        protected void onHandleMessage(int what, Object obj) {
            BleConfiguration configuration = getConfiguration();
            // Order: link loss alert level, then alert, alert notification, phone alert status and
            // the two virtual server CCCs, then finishWriteSetting. The case order below differs
            // from that execution order, and this handler has no two-second first-write wait.
            switch (what) {
                case MSG_FINISH_WRITE_LLS_AL:
                    configuration.requestWriteCiasAlCcc(true);
                    break;

                case MSG_FINISH_WRITE_CIAS_AL_CCC:
                    configuration.requestWriteCansAncpCcc(true);
                    break;

                case MSG_FINISH_WRITE_CANS_ANCP_CCC:
                    configuration.requestWriteCpassRcpCcc(true);
                    break;

                case MSG_FINISH_WRITE_CPASS_RCP_CCC:
                    configuration.requestWriteCvssANotWReqNotCcc(true);
                    break;

                case MSG_START_CONFIGURATION:
                    // The configuration starts directly with the link loss alert level write.
                    configuration.requestWriteLlsAlertLevel();
                    break;

                case MSG_FINISH_NOTIFIED_SETTING:
                    // Waits WAIT_TIME_ON_FINISHED, 1.5 seconds, before reporting the notified
                    // setting as finished.
                    SystemClock.sleep(WAIT_TIME_ON_FINISHED);

                    finishWriteNotifiedSetting();
                    configuration.notifyOnFinishIfNeeded();
                    break;

                case MSG_FINISH_WRITE_CVSS_A_NOT_COM_SET_NOT_CCC:
                    finishWriteSetting();
                    configuration.notifyOnFinishIfNeeded();
                    if (!isFinishedNotifiedSetting()) {
                        // This handler arms the no-response failure with the shorter
                        // TIMEOUT_RESPONSE_TIME_AT_OLD, 25 seconds, where the other handlers use
                        // 60 seconds.
                        setNoResponseFailedMessage(BleConfigurationHandlers.TIMEOUT_RESPONSE_TIME_AT_OLD);
                    }
                    break;

                case MSG_FINISH_WRITE_CVSS_A_NOT_W_REQ_NOT_CCC:
                    configuration.requestWriteCvssANotComSetNotCcc(true);
                    break;

                default:
                    break;
            }
        }
    }
}
