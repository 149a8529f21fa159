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
		// A null device type falls back to GSHOCK_TYPE_A_2KEY, so a missing type gets the Type A
		// handler and never reaches the exception below.
		if (deviceType == null) {
			deviceType = CasioLibUtil.DeviceType.GSHOCK_TYPE_A_2KEY;
		}
		Log.d(Log.Tag.BLUETOOTH, "Configuration DegviceType=" + deviceType +
				", ConnectType=" + connectType);
		// Any device type without a case here throws UnsupportedOperationException, so each new
		// type needs an entry before it can connect.
		switch (deviceType) {
			case GSHOCK_TYPE_A_2KEY:
			case GSHOCK_TYPE_A_3KEY:
				return new GshockTypeAHandler(looper, configuration);
			case GSHOCK_TYPE_B_2KEY:
			case GSHOCK_TYPE_B_3KEY:
				return new GshockTypeBHandler(looper, configuration);
			case CASIO_ECB_500:
				// Any connect type other than NORMAL gets the find-me handler; the ECB-500,
				// EQB-500 and EQB-510 all share CasioEqb500FindMeHandler for that path.
				if (connectType == GattClientService.ConnectType.NORMAL) {
					return new CasioEcb500Handler(looper, configuration);
				} else {
					return new CasioEqb500FindMeHandler(looper, configuration);
				}
			case CASIO_EQB_500:
				if (connectType == GattClientService.ConnectType.NORMAL) {
					return new CasioEqb500Handler(looper, configuration);
				} else {
					return new CasioEqb500FindMeHandler(looper, configuration);
				}
			case CASIO_EQB_510:
				if (connectType == GattClientService.ConnectType.NORMAL) {
					return new CasioEqb510Handler(looper, configuration);
				} else {
					return new CasioEqb500FindMeHandler(looper, configuration);
				}
			case CASIO_EQB_501:
				// EQB-501 and GST-B100 share QW5519Handler and differ only by this boolean, false
				// here and true for GST-B100.
				return new QW5519Handler(looper, configuration, false);
			case GST_B100:
				return new QW5519Handler(looper, configuration, true);
			case CASIO_STB_1000:
				return new CasioStb1000Handler(looper, configuration);
			case SHEEN_SHB_100:
			case SHEEN_SHB_200:
			case CASIO_EQB_600:
			case CASIO_EQB_700:
				return new CasioShb100Handler(looper, configuration);
			case GPW_2000:
			case MRG_G2000:
			case OCW_G2000:
				return new QW5501Handler(looper, configuration);
			case MODID_TEST_5501:
				return new ModidTest5501Handler(looper, configuration);
			case MRG_B1000:
			case LIW_B1000:
			case OCW_S4000:
			case MTG_B1000:
			case OCW_T3000:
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
				return new QW5603Handler(looper, configuration);
			case EQB_1000:
				return new QW5604Handler(looper, configuration);
			// These models get the same handler class as OCW_S5000 and OCW_B1200.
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
		return CasioLib.getInstance().getAirData().getDstInfo().getDstVersion().getWatchVersion();
	}

	/**
	 * Get a control application name for music
	 *
	 * @param context Context
	 * @return a application name
	 */
	static String getMusicAppControlName(final Context context) {
		return context.getString(CasioLib.getInstance().getConfig().mNameOfApplicationResId);
	}

	/**
	 * Get a control application name for setting
	 *
	 * @param context Context
	 * @return a application name
	 */
	static String getSettingAppControlName(final Context context) {
		return CasioLibPrefs.getAppControlName(context);
	}

	/**
	 * Gets today's watch status information
	 *
	 * @param device this watch device
	 * @return watch status information
	 */
	private static WatchInfo.StatusInfo getTodayWatchStatus(final BluetoothDevice device) {
		final TimeCorrectInfo timeCorrectInfo = TimeCorrectInfo.getInstance();
		final long toDayMillis = timeCorrectInfo.currentTimeMillis();
		final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
		final int todayDate = WatchInfo.StatusInfo.getDateFromTime(toDayMillis);
		// The query starts at today and has no row limit, so it may return later dates too; the
		// loop keeps only the exact match.
		final List<WatchInfo.StatusInfo> todayWatchStatusList = dbHelper.getWatchStatusList(
				device, todayDate, Integer.MAX_VALUE);
		WatchInfo.StatusInfo todayStatus = null;
		for (WatchInfo.StatusInfo item : todayWatchStatusList) {
			if (item.getDate() == todayDate) {
				todayStatus = item;
				break;
			}
		}
		// A new entry is not stored here; the caller must save it.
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
		// Index 0 of dataList is the day of now and index i is i days earlier. For example, with
		// now on a Wednesday and three values, they go to Wednesday, Tuesday and Monday.
		final Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC(now);
		boolean isFirst = true;
		for (int data : dataList) {
			if (setStatusHandler.isEnableData(data)) {
				final int date = WatchInfo.StatusInfo.getDateFromTime(
						calendar.getTimeInMillis());
				WatchInfo.StatusInfo statusInfo = null;
				// statusList holds at most one entry per date. A missing date is appended so that
				// later updates and the final save see it.
				for (WatchInfo.StatusInfo watchStatus : statusList) {
					if (watchStatus.getDate() == date) {
						statusInfo = watchStatus;
						break;
					}
				}
				if (statusInfo == null) {
					statusInfo = new WatchInfo.StatusInfo(date);
					statusList.add(statusInfo);
				}
				setStatusHandler.updateData(statusInfo, data, isFirst);
			}
			// The day moves back even when a value is skipped, so later values stay on their own
			// days.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			// isFirst is true only for index 0. If that value is disabled, no call gets isFirst.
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
		// Hand-set data is merged only for watches that allow digital attention updates.
		if (watchInfo.isEnableUpdateDigitalAttentionData()) {
			final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
			final BluetoothDevice device = watchInfo.getDevice();
			for (WatchGoogleAnalyticsInfo.AutoHandSetInfo handSetInfo : gaInfo.getAutoHandsetLog()) {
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
				if (statusInfo == null) {
					// The in-memory list covers only the last seven days. For older dates the
					// stored row is loaded, so the merge adds to it instead of replacing it.
					statusInfo = dbHelper.getWatchStatus(device, date);
					if (statusInfo == null) {
						statusInfo = new WatchInfo.StatusInfo(date);
					}
					watchStatusList.add(statusInfo);
				}
				int newValue = statusInfo.getAutoHandSetHands();
				// Hand values are OR-merged as bits. Bits already set are never cleared.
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
		// A zero or negative count leaves the list unchanged.
		if (countOtherBLE <= 0) {
			return;
		}

		final TimeCorrectInfo tc = TimeCorrectInfo.getInstance();
		final long toDayMillis = tc.currentTimeMillis();
		final Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC(now);
		long targetLogDateMillis = toDayMillis;
		// From 22:00 UTC on, the count goes to the next day's entry. For example, at 22:30 UTC on
		// the 5th it is stored under the 6th.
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
		// This replaces the stored count rather than adding to it.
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
			final int[] batteryPeakDataList = gaInfo.getBatteryPeakOnWeekLog(watchInfo.getDeviceType());
			setOneWeekStatusInfo(now, watchStatusList, batteryPeakDataList,
					new SetOneWeekStatusCallback() {
						@Override
						public boolean isEnableData(int data) {
							// Negative values mean no data for that day. The day is skipped, but
							// the calendar still moves back.
							return data >= 0;
						}

						@Override
						public void updateData(WatchInfo.StatusInfo statusInfo, int data, boolean isFirst) {
							// Only a higher peak is kept, so the stored value is the daily
							// maximum.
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
							// Today's DA value is always replaced. Older days are filled only when
							// their stored value is negative (unset).
							if (isFirst || statusInfo.getChargePowerDa() < 0) {
								statusInfo.setChargePowerDa(data);
							}
						}
					});
		}

		// Total charge power is written whatever the digital attention setting is, and it replaces
		// the stored value.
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
		final WatchInfo watchInfo = handler.getConfiguration().getWatchInfo();
		final BluetoothDevice device = watchInfo.getDevice();
		final TimeCorrectInfo tc = TimeCorrectInfo.getInstance();
		final long now = tc.currentTimeMillis();
		final long latestUpdateGaTime =
				watchInfo.getTime(WatchInfo.TimeDataType.GET_GOOGLE_ANALYTICS_DATA_LATEST);
		boolean isUpdatePastData = true;
		// Past data counts as stale when the last Google Analytics update was more than 30 days
		// before now.
		if (now - latestUpdateGaTime <= TimeUnit.DAYS.toMillis(30)) {
			isUpdatePastData = false;
		}
		final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
		final Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC(now);
		// Six days back plus today gives the seven days that setOneWeekStatusInfo can touch.
		// Helpers that reach older dates append entries themselves.
		calendar.add(Calendar.DAY_OF_MONTH, -6);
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

		final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
		final BluetoothDevice device = watchInfo.getDevice();
		final List<WatchGoogleAnalyticsInfo.GetTimeLogInfo> logHistory =
				gaInfo.getGetTimeLogHistory();
		final long setLatestTime =
				watchInfo.getTime(WatchInfo.TimeDataType.GET_TIME_CONNECTION_LATEST_TIME);
		for (WatchGoogleAnalyticsInfo.GetTimeLogInfo logInfo : logHistory) {
			// The history is expected newest first. Scanning stops at the first entry not newer
			// than the stored time, so entries counted on an earlier run are not counted again.
			if (logInfo.mCalendar.getTimeInMillis() <= setLatestTime) {
				break;
			}
			// Entries with neither a radio nor a GPS count change no status, but they still appear
			// in the notification below.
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
			if (statusInfo == null) {
				// Dates outside the loaded week are merged with their stored row, if one exists,
				// before being added to the list.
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
					// A negative stored count means unset, so the log count starts it instead of
					// being added to it.
					if (count < 0) {
						count = logInfo.mGpsTimePlaceCount;
					} else {
						count += logInfo.mGpsTimePlaceCount;
					}
					statusInfo.setGpsTimePlaceGetCount(count);
				}
				// The total set-time count is increased whatever the digital attention setting is.
				statusInfo.addSetTimeCount(logInfo.mGpsTimePlaceCount);
			}
			// Update count of time got by radio signal
			if (logInfo.mRadioSignalCount > 0) {
				statusInfo.addSetTimeCount(logInfo.mRadioSignalCount);
			}
		}
		// Entry 0, the newest, becomes the cutoff for the next run. It is persisted by
		// saveWatchInfo in the caller.
		if (logHistory.size() > 0) {
			// Remember the time of the first log entry
			watchInfo.setTime(WatchInfo.TimeDataType.GET_TIME_CONNECTION_LATEST_TIME,
					logHistory.get(0).mCalendar.getTimeInMillis());
		}
		// Every history entry is passed on, including those skipped by the loop above.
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
			// A single value means only today's entry is updated.
			int[] sleepTimeDataList = {gaInfo.getSleepTime()};
			setOneWeekStatusInfo(now, watchStatusList, sleepTimeDataList,
					new SetOneWeekStatusCallback() {
						@Override
						public boolean isEnableData(int data) {
							return (data >= 0);
						}

						@Override
						public void updateData(final WatchInfo.StatusInfo statusInfo, final int data, final boolean isFirst) {
							// If the data is stale (isUpdatePastData), today's sleep time is reset
							// to 0 rather than added to.
							int sleepTime = 0;
							if (!isUpdatePastData) {
								int statusDaySleepTime = statusInfo.getSleepTime();
								// A negative stored value means unset, so the new value replaces
								// it instead of being added.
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
		final WatchInfo watchInfo = handler.getConfiguration().getWatchInfo();
		// 3: auto connection
		if (connectionType == 3) {
			watchInfo.addAutoConnectHistory();
		}
		watchInfo.setTime(WatchInfo.TimeDataType.SET_TIME_LATEST,
				TimeCorrectInfo.getInstance().currentTimeMillis());
		handler.getGattClientService().saveWatchInfo(watchInfo);

		// Only today's entry is loaded and saved; each connection adds one set-time to it.
		WatchInfo.StatusInfo statusInfo = getTodayWatchStatus(watchInfo.getDevice());
		statusInfo.addSetTimeCount(1);

		List<WatchInfo.StatusInfo> watchStatusList = new ArrayList<>(1);
		watchStatusList.add(statusInfo);
		CasioLib.getInstance().getDBHelper().insertOrUpdateWatchStatusList(
				watchInfo.getDevice(), watchStatusList);
	}
}
