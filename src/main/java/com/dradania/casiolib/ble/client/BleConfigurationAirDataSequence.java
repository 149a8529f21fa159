package com.dradania.casiolib.ble.client;

import android.content.Context;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.dradania.casiolib.R;
import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.AirData.Type;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles.DstRule;
import com.dradania.casiolib.airdata.blefirmware.BleFirmData;
import com.dradania.casiolib.airdata.blefirmware.BleFirmSetting;
import com.dradania.casiolib.airdata.blefirmware.BleFirmVersion;
import com.dradania.casiolib.airdata.dstinfo.DstIdData;
import com.dradania.casiolib.airdata.dstinfo.DstIdSetting;
import com.dradania.casiolib.airdata.dstinfo.DstIdVersion;
import com.dradania.casiolib.airdata.dstinfo.DstRules;
import com.dradania.casiolib.airdata.gpsfirmware.CasioFirmData;
import com.dradania.casiolib.airdata.gpsfirmware.CasioFirmSetting;
import com.dradania.casiolib.airdata.gpsfirmware.CasioFirmVersion;
import com.dradania.casiolib.airdata.gpsfirmware.SonyFirmData;
import com.dradania.casiolib.airdata.gpsfirmware.SonyFirmSetting;
import com.dradania.casiolib.airdata.gpsfirmware.SonyFirmVersion;
import com.dradania.casiolib.airdata.gpsmap.MapData;
import com.dradania.casiolib.airdata.gpsmap.MapSetting;
import com.dradania.casiolib.airdata.gpsmap.MapVersion;
import com.dradania.casiolib.airdata.watchsoft.WatchSoftData;
import com.dradania.casiolib.airdata.watchsoft.WatchSoftSetting;
import com.dradania.casiolib.airdata.watchsoft.WatchSoftVersion;
import com.dradania.casiolib.analytics.AnalyticsServer;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.application.WatchInfo.TimeDataType;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Iterator;
import jp.co.casio.crc.CalcCrcApi;
import android.bluetooth.BluetoothGatt;

/**
 * Both public entry points, updateAirData and writeWatchSetting, start their own HandlerThread.
 * All handler code below runs on that thread's looper, while listener callbacks only post messages
 * to it.
 */
public class BleConfigurationAirDataSequence {

	/*package*/ static final boolean DEBUG = false;

	/*package*/ static final long WAIT_WATCH_TIMEOUT_TIME = TimeUnit.SECONDS.toMillis(5);
	/*package*/ static final long WAIT_WATCH_TIMEOUT_TIME_FOR_CONFIRMATION_SECTOR_END = TimeUnit.SECONDS.toMillis(15);
	/**
	 * Armed after every GATT read or write request as a delayed MSG_INTERRUPT_ABNORMAL. The
	 * matching result cancels it in callHandler, so a watch that stays silent for 10 seconds sends
	 * the current handler down its failure branch.
	 */
	private static final long BLE_RESULT_TIMEOUT_TIME = TimeUnit.SECONDS.toMillis(10);

	/*package*/ static final long USER_REQUEST_TIMEOUT_TIME = TimeUnit.SECONDS.toMillis(30);

	private static final long DEBUG_CALLBACK_DELAY = 10;

	/**
	 * Codes 1 to 18 are posted when a GATT read or write ends. For DRSP, convoy and CCC writes the
	 * code is not fixed per characteristic: the request method chooses it and queues it in
	 * WatchFeatureServiceListener before the write goes out.
	 */
	private static final int MSG_FINISH_READ_VERSION_INFORMATION = 1;
	private static final int MSG_FINISH_READ_WATCH_CONDITION = 2;
	private static final int MSG_FINISH_WRITE_DRSP_CCC_ENABLE = 3;
	private static final int MSG_FINISH_WRITE_DRSP_CCC_DISABLE = 4;
	private static final int MSG_FINISH_WRITE_CONVOY_CCC_ENABLE = 5;
	private static final int MSG_FINISH_WRITE_CONVOY_CCC_DISABLE = 6;
	private static final int MSG_FINISH_WRITE_DRSP_START_TRANSACTION = 7;
	private static final int MSG_FINISH_WRITE_DRSP_ABORT_TRANSACTION = 8;
	private static final int MSG_FINISH_WRITE_DRSP_END_TRANSACTION = 9;
	private static final int MSG_FINISH_WRITE_DRSP_RESTART_SECTOR = 10;
	private static final int MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_END = 11;
	private static final int MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_FAIL = 12;
	private static final int MSG_FINISH_WRITE_DRSP_CONFIRMATION_ALL_DATA = 13;
	private static final int MSG_FINISH_WRITE_VERSION_INFORMATION = 14;
	private static final int MSG_FINISH_WRITE_CONVOY_AIR_DATA_INFORMATION = 15;
	private static final int MSG_FINISH_WRITE_CONVOY_FAIL_REASON = 16;
	private static final int MSG_FINISH_WRITE_CONVOY_CONNECTION_PARAMETER = 17;
	private static final int MSG_FINISH_WRITE_CONVOY_AIR_DATA = 18;

	/**
	 * Codes 30 to 55 pair a read and a write completion for each settings characteristic. The
	 * request methods post these codes at once, without touching the watch, for features the
	 * device type lacks.
	 */
	private static final int MSG_FINISH_READ_DST_WATCH_STATE = 30;
	private static final int MSG_FINISH_WRITE_DST_WATCH_STATE = 31;
	private static final int MSG_FINISH_READ_DST_SETTING = 32;
	private static final int MSG_FINISH_WRITE_DST_SETTING = 33;
	private static final int MSG_FINISH_READ_CITY_NAME = 34;
	private static final int MSG_FINISH_WRITE_CITY_NAME = 35;
	private static final int MSG_FINISH_READ_LOCATION_AND_RADIO_INFORMATION = 36;
	private static final int MSG_FINISH_WRITE_LOCATION_AND_RADIO_INFORMATION = 37;
	private static final int MSG_FINISH_READ_SETTING_FOR_BASIC = 38;
	private static final int MSG_FINISH_WRITE_SETTING_FOR_BASIC = 39;
	private static final int MSG_FINISH_READ_SETTING_FOR_SENSOR = 40;
	private static final int MSG_FINISH_WRITE_SETTING_FOR_SENSOR = 41;
	private static final int MSG_FINISH_READ_SETTING_FOR_ALM = 42;
	private static final int MSG_FINISH_WRITE_SETTING_FOR_ALM = 43;
	private static final int MSG_FINISH_READ_SETTING_FOR_TMR = 44;
	private static final int MSG_FINISH_WRITE_SETTING_FOR_TMR = 45;
	private static final int MSG_FINISH_READ_SETTING_FOR_STW_TARGET_TIME = 46;
	private static final int MSG_FINISH_WRITE_SETTING_FOR_STW_TARGET_TIME = 47;
	private static final int MSG_FINISH_READ_SETTING_FOR_PROGRAM_TMR = 48;
	private static final int MSG_FINISH_WRITE_SETTING_FOR_PROGRAM_TMR = 49;
	private static final int MSG_FINISH_READ_SETTING_FOR_EXERCISE = 50;
	private static final int MSG_FINISH_WRITE_SETTING_FOR_EXERCISE = 51;
	private static final int MSG_FINISH_READ_REMINDER_NAME = 52;
	private static final int MSG_FINISH_WRITE_REMINDER_NAME = 53;
	private static final int MSG_FINISH_READ_SETTING_FOR_REMINDER = 54;
	private static final int MSG_FINISH_WRITE_SETTING_FOR_REMINDER = 55;

	/**
	 * Codes 60 to 70 come from notifications the watch pushes. onChangedDataRequestSP translates
	 * DRSP commands into them and onChangedConvoy translates convoy kinds.
	 */
	private static final int MSG_CHANGED_DRSP_START_TRANSACTION = 60;
	private static final int MSG_CHANGED_DRSP_RESTART_TRANSACTION = 61;
	private static final int MSG_CHANGED_DRSP_END_TRANSACTION = 62;
	private static final int MSG_CHANGED_DRSP_REQUEST_FOR_SAME_DATA = 63;
	private static final int MSG_CHANGED_DRSP_RESTART_SECTOR = 64;
	private static final int MSG_CHANGED_DRSP_CONFIRMATION_SECTOR_END = 65;
	private static final int MSG_CHANGED_DRSP_CONFIRMATION_ALL_DATA = 66;
	private static final int MSG_CHANGED_CONVOY_START_STATE = 67;
	private static final int MSG_CHANGED_CONVOY_CURRENT_PARAMETER = 68;
	private static final int MSG_CHANGED_CONVOY_FAIL_REASON = 69;
	private static final int MSG_CHANGED_CONVOY_CONNECTION_PARAMETER = 70;

	/**
	 * Codes 91 to 93 come from the user interface callbacks in mAirDataUserInterface. Code 90 is
	 * the handler's own 30 second timeout, posted to itself.
	 */
	private static final int MSG_USER_REQUEST_TIMEOUT = 90;
	private static final int MSG_USER_AIR_DATA_UPDATE = 91;
	private static final int MSG_USER_AIR_DATA_NOT_UPDATE = 92;
	private static final int MSG_USER_AIR_DATA_CANCEL_REQUEST = 93;

	/**
	 * MSG_INTERRUPT_ABNORMAL has three roles. It is the 10 second GATT timeout, and it is the
	 * failure code for any unsuccessful status or unexpected notification. In
	 * WatchFeatureServiceListener it also marks an empty expected-message slot.
	 */
	private static final int MSG_INTERRUPT_NORMAL = 98;
	private static final int MSG_INTERRUPT_ABNORMAL = 99;

	/**
	 * Forwards the user's answers about an air data update to the handler that is current at the
	 * moment of the call. The AirData.Type rides along as msg.obj.
	 */
	private final GattClientService.AirDataUserInterfaceBase mAirDataUserInterface = new GattClientService.AirDataUserInterfaceBase() {

		@Override
		public void onAirDataUpdateAskResult(final BluetoothDevice aDevice, final AirData.Type airDataType, final boolean aIsAllowed) {
			// A null handler means no phase has started yet, and the user's answer is dropped.
			// Only WriteHandler has cases for these codes; the other phase handlers take their
			// default branch.
			final Handler sndHd = mCurrentHandler;
			if (sndHd == null) {
				return;
			}

			// An allowed and a refused answer map to two different codes, so the receiving handler
			// branches on msg.what alone.
			final Message msg = sndHd.obtainMessage(aIsAllowed ? MSG_USER_AIR_DATA_UPDATE : MSG_USER_AIR_DATA_NOT_UPDATE, airDataType);
			sndHd.sendMessage(msg);
		}

		@Override
		public void onAirDataUpdateCancelRequest(final BluetoothDevice aDevice, final AirData.Type aAirDataType) {
			final Handler sndHd = mCurrentHandler;
			if (sndHd == null) {
				return;
			}

			// The handlers of loadConditionData, readWatchSetting and the private
			// writeWatchSetting send this code to their default branch, so a cancel that arrives
			// during those steps ends the step as a failure.
			sndHd.sendMessage(sndHd.obtainMessage(MSG_USER_AIR_DATA_CANCEL_REQUEST, aAirDataType));
		}
	};

	/**
	 * Set by updateAirData or writeWatchSetting when their HandlerThread starts, and volatile
	 * because finish() may read it from any handler. Every phase builds its Handler on this
	 * looper, and after finish() quits it, messages posted to those handlers are dropped.
	 */
	private volatile Looper mHandlerThreadLooper;

	/*package*/ final GattClientService mGattClientService;
	/**
	 * Fetched once from the GATT client service. If it is null, both public entry points call
	 * mCallback.onFinish() at once and do nothing else.
	 */
	private final RemoteCasioWatchFeaturesService mWatchFeaturesService;

	/*package*/ final WatchInfo mWatchInfo;
	/*package*/ final DeviceType mDeviceType;

	/**
	 * Compared only with fixed values. 0, 1 and 5 make isManualConnection true so that updates are
	 * written; only 3 lets a reconnect notification be posted. Only 5 allows the settings write
	 * and keeps a forced WATCH_SOFT update from skipping its version check.
	 */
	private final int mKindsOfConnection;

	private final ISequenceCallback mCallback;

	/**
	 * Taken from the library singleton. checkUpdateDstData and writeDstData read the DST version
	 * held in memory here, beside the DST ID version loaded into mDstIdVersion.
	 */
	private final AirData mAirData;

	/**
	 * Each version, setting and data trio is filled only by its loader, and only when all parts
	 * load. The nextFrom method that leaves the phase clears it again, so a stale set never
	 * reaches a later check.
	 */
	private DstIdVersion mDstIdVersion;
	private DstIdSetting mDstIdSetting;
	private DstIdData mDstIdData;

	private WatchSoftVersion mWatchSoftVersion;
	private WatchSoftSetting mWatchSoftSetting;
	private WatchSoftData mWatchSoftData;

	private MapVersion mMapVersion;
	private MapSetting mMapSetting;
	private MapData mMapData;

	/**
	 * Only version and setting are kept for this type. loadSonyFirmData reads the image per area
	 * from the file names in the setting.
	 */
	private volatile SonyFirmVersion mSonyFirmVersion;
	private volatile SonyFirmSetting mSonyFirmSetting;

	private CasioFirmVersion mCasioFirmVersion;
	private CasioFirmSetting mCasioFirmSetting;
	private CasioFirmData mCasioFirmData;

	/**
	 * The BLE firmware set may be loaded twice in one run, before WATCH_SOFT and after CASIO_FIRM.
	 * nextFromWatchSoft clears it, so the second check loads it afresh.
	 */
	private BleFirmVersion mBleFirmVersion;
	private BleFirmSetting mBleFirmSetting;
	private BleFirmData mBleFirmData;

	/*package*/ final WatchDataSequenceResultInfo mResultInfo;

	/*package*/ volatile Handler mCurrentHandler;

	/*package*/ WatchFeatureServiceListener mWatchFeatureServiceListener;

	/**
	 * Only stores its collaborators and resolves the shared result record. Nothing is registered
	 * and no thread starts until updateAirData or writeWatchSetting runs.
	 */
	public BleConfigurationAirDataSequence(final GattClientService gattClientService, final WatchInfo watchInfo, final DeviceType deviceType, final int kindsOfConnection, final ISequenceCallback callback) {
		// The listener keeps a back reference so its callbacks can reach mCurrentHandler,
		// mWatchInfo and the GATT client service.
		mWatchFeatureServiceListener = new WatchFeatureServiceListener(this);

		mAirData = CasioLib.getInstance().getAirData();

		// Every file set starts empty, so each check method returns false for its type until the
		// matching loader succeeds.
		mDstIdVersion = null;
		mDstIdSetting = null;
		mDstIdData = null;

		mWatchSoftVersion = null;
		mWatchSoftSetting = null;
		mWatchSoftData = null;

		mMapVersion = null;
		mMapSetting = null;
		mMapData = null;

		mSonyFirmVersion = null;
		mSonyFirmSetting = null;

		mCasioFirmVersion = null;
		mCasioFirmSetting = null;
		mCasioFirmData = null;

		mBleFirmVersion = null;
		mBleFirmSetting = null;
		mBleFirmData = null;

		mCurrentHandler = null;

		mGattClientService = gattClientService;
		// May be null, and both public entry points test for that before doing any other work.
		mWatchFeaturesService = mGattClientService.getCasioWatchFeaturesService();
		mWatchInfo = watchInfo;
		mDeviceType = deviceType;
		mKindsOfConnection = kindsOfConnection;
		mCallback = callback;

		// The result record is kept on the AnalyticsServer. Later sequences reuse the first record
		// created there; a new one is made and stored only when none exists yet.
		final AnalyticsServer analyticsServer = mGattClientService.getAnalyticsServer();
		final WatchDataSequenceResultInfo info = analyticsServer.getAirDataSequenceResultInfo();
		if (info == null) {
			mResultInfo = new WatchDataSequenceResultInfo(gattClientService, deviceType);
			analyticsServer.setAirDataSequenceResultInfo(mResultInfo);
		} else {
			mResultInfo = info;
		}
	}

	/*package*/ final boolean checkUpdateBleFirm(final ConditionDataInfo condInfo, final boolean isBeforeWatchSoft) {
		// Decides whether the app's BLE firmware should be written. Missing files, or a setting
		// whose write-before-WATCH_SOFT flag differs from isBeforeWatchSoft, give false. A forced
		// type then gives true. After that, a disabled setting or a negative version gives false,
		// and only an older watch version gives true.
		if (mBleFirmVersion == null || mBleFirmSetting == null) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateBleFirm() nothing data.");
			return false;
		}

		// The same loaded set is checked with true before WATCH_SOFT and with false after
		// CASIO_FIRM. This test lets only one of the two calls go further, and the setting decides
		// which.
		if (mBleFirmSetting.isWriteBeforeWatchSoft() != isBeforeWatchSoft) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateBleFirm() isBeforeWatchSoft setting=" + mBleFirmSetting.isWriteBeforeWatchSoft() + ", arg=" + isBeforeWatchSoft);
			return false;
		}

		// A forced type skips the enable flag and the version comparison, but the timing test
		// above still applies to it.
		if (CasioLib.getInstance().getConfig().mForceUpdateAirDataTypes.contains(Type.BLE_FIRM)) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateBleFirm() setting is force update.");
			return true;
		}

		if (!mBleFirmSetting.isEnable()) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateBleFirm() setting is disable.");
			return false;
		}

		// The watch's BLE version is taken from its field in the version information block read by
		// loadConditionData.
		final int watchVerBle = RemoteCasioWatchFeaturesService.VersionInformation.BLE_FIRM_VER.getVersion(condInfo.getVersionInformation());
		final int appVerBle = mBleFirmVersion.getAppVersion();
		Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateBleFirm() ver watch=" + watchVerBle + ", app=" + appVerBle);
		// A negative version from either side counts as unreadable and blocks the update rather
		// than forcing it.
		if (watchVerBle < 0 || appVerBle < 0) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateBleFirm() invalid version data.");
			return false;
		}

		// Only a strictly older watch version counts: watch 5 and app 5 give no update, watch 4
		// and app 5 give one.
		if (watchVerBle < appVerBle) {
			return true;
		}

		Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateBleFirm() no update.");

		return false;
	}

	/*package*/ final boolean checkUpdateCasioFirm(final ConditionDataInfo condInfo) {
		// Uses the same order of tests as the BLE check, without the timing flag: files present,
		// forced type, enabled setting, valid versions, and finally a watch version below the app
		// version.
		if (mCasioFirmVersion == null || mCasioFirmSetting == null) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateCasioFirm() nothing data.");
			return false;
		}

		if (CasioLib.getInstance().getConfig().mForceUpdateAirDataTypes.contains(Type.CASIO_FIRM)) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateCasioFirm() setting is force update.");
			return true;
		}

		// The enable flag from the setting file is consulted only after the force list, so a
		// forced type updates even when the setting is off.
		if (!mCasioFirmSetting.isEnable()) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateCasioFirm() setting is disable.");
			return false;
		}

		final int watchVerCasio = RemoteCasioWatchFeaturesService.VersionInformation.CASIO_FIRM.getVersion(condInfo.getVersionInformation());
		final int appVerCasio = mCasioFirmVersion.getAppVersion();
		Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateCasioFirm() ver watch=" + watchVerCasio + ", app=" + appVerCasio);
		if (watchVerCasio < 0 || appVerCasio < 0) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateCasioFirm() invalid version data.");
			return false;
		}

		// Equal versions give no update; for example watch 12 and app 12 fall through to the
		// no-update log.
		if (watchVerCasio < appVerCasio) {
			return true;
		}

		Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateCasioFirm() no update.");

		return false;
	}

	/*package*/ final boolean checkUpdateDstData(final ConditionDataInfo condInfo) {
		// Needs the DST ID version and setting, even when the device type skips the DST ID
		// comparison below.
		if (mDstIdVersion == null || mDstIdSetting == null) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateDstData() nothing data.");
			return false;
		}

		// A forced DST_INFO update returns before the enable flag and all version data are looked
		// at.
		if (CasioLib.getInstance().getConfig().mForceUpdateAirDataTypes.contains(Type.DST_INFO)) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateDstData() setting is force update.");
			return true;
		}

		if (!mDstIdSetting.isEnable()) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateDstData() setting is disable.");
			return false;
		}

		// For device types flagged to skip the DST ID check, only the DST version is used, both in
		// the validity test and in the comparison below.
		final boolean isEnableDstId = !mDeviceType.isNoCheckAirDataVersionDstId();

		final int watchVerDst = RemoteCasioWatchFeaturesService.VersionInformation.DST_VERSION.getVersion(condInfo.getVersionInformation());
		// The app's DST version comes from the in-memory AirData, while the DST ID version comes
		// from the file loaded into mDstIdVersion.
		final int appVerDst = mAirData.getDstInfo().getDstVersion().getWatchVersion();
		final int watchVerDstId = RemoteCasioWatchFeaturesService.VersionInformation.DST_ID.getVersion(condInfo.getVersionInformation());
		final int appVerDstId = mDstIdVersion.getAppVersion();
		Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateDstData() checkDstId=" + isEnableDstId + ", dst-ver watch=" + watchVerDst + ", app=" + appVerDst + ", dst-id watch=" + watchVerDstId + ", app=" + appVerDstId);
		// Negative DST ID versions block the update only while the ID check is on; with it off,
		// only the two DST versions must be valid.
		if (watchVerDst < 0 || appVerDst < 0 || (isEnableDstId && (watchVerDstId < 0 || appVerDstId < 0))) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateDstData() invalid version data.");
			return false;
		}

		// With the ID check on, watch DST 3 and app DST 3 but watch ID 7 and app ID 8 still give
		// an update. With it off, the same numbers give none.
		if (watchVerDst < appVerDst || (isEnableDstId && watchVerDstId < appVerDstId)) {
			return true;
		}

		Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateDstData() no update.");

		return false;
	}

	/*package*/ final boolean checkUpdateGpsMap(final ConditionDataInfo condInfo) {
		// Compares two versions together, the map and the TZ/DST table. Either side being older
		// triggers the write, and a negative value in any of the four blocks it.
		if (mMapVersion == null || mMapSetting == null) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateGpsMap() nothing data.");
			return false;
		}

		if (CasioLib.getInstance().getConfig().mForceUpdateAirDataTypes.contains(Type.MAP)) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateGpsMap() setting is force update.");
			return true;
		}

		if (!mMapSetting.isEnable()) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateGpsMap() setting is disable.");
			return false;
		}

		final int watchVerMap = RemoteCasioWatchFeaturesService.VersionInformation.MAP.getVersion(condInfo.getVersionInformation());
		final int appVerMap = mMapVersion.getMapVersion();
		final int watchVerTzDstTbl = RemoteCasioWatchFeaturesService.VersionInformation.TZ_DST_TBL.getVersion(condInfo.getVersionInformation());
		final int appVerTzDstTbl = mMapVersion.getTzDstTblVersion();
		Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateGpsMap() map-ver watch=" + watchVerMap + ", app=" + appVerMap + ", tz-dst-tbl-ver watch=" + watchVerTzDstTbl + ", app=" + appVerTzDstTbl);
		if (watchVerMap < 0 || appVerMap < 0 || watchVerTzDstTbl < 0 || appVerTzDstTbl < 0) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateGpsMap() invalid version data.");
			return false;
		}

		// Watch map 10, app map 10, watch table 4 and app table 5 still give an update, because
		// the table alone is older.
		if (watchVerMap < appVerMap || watchVerTzDstTbl < appVerTzDstTbl) {
			return true;
		}

		Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateGpsMap() no update.");

		return false;
	}

	/*package*/ final boolean checkUpdateSonyFirm(final ConditionDataInfo condInfo) {
		// Reads the volatile fields for this type, then applies the same order of tests as
		// checkUpdateCasioFirm.
		if (mSonyFirmVersion == null || mSonyFirmSetting == null) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateSonyFirm() nothing data.");
			return false;
		}

		if (CasioLib.getInstance().getConfig().mForceUpdateAirDataTypes.contains(Type.SONY_FIRM)) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateSonyFirm() setting is force update.");
			return true;
		}

		if (!mSonyFirmSetting.isEnable()) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateSonyFirm() setting is disable.");
			return false;
		}

		// The watch's version is read from its field in the version information, the app's from
		// the loaded version file.
		final int watchVerSony = RemoteCasioWatchFeaturesService.VersionInformation.SONY_FIRM.getVersion(condInfo.getVersionInformation());
		final int appVerSony = mSonyFirmVersion.getAppVersion();
		Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateSonyFirm() ver watch=" + watchVerSony + ", app=" + appVerSony);
		if (watchVerSony < 0 || appVerSony < 0) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateSonyFirm() invalid version data.");
			return false;
		}

		if (watchVerSony < appVerSony) {
			return true;
		}

		Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateSonyFirm() no update.");

		return false;
	}

	/*package*/ final boolean checkUpdateWatchSoft(final ConditionDataInfo condInfo) {
		// Runs the same tests as the other checks, except that a forced update may be ignored
		// depending on kindsOfConnection.
		if (mWatchSoftVersion == null || mWatchSoftSetting == null) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateWatchSoft() nothing data.");
			return false;
		}

		if (CasioLib.getInstance().getConfig().mForceUpdateAirDataTypes.contains(Type.WATCH_SOFT)) {
			// A forced WATCH_SOFT update takes effect only when kindsOfConnection is not 5. With 5
			// the code falls through to the enable and version tests like an ordinary check.
			if (mKindsOfConnection != 5) {
				Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateWatchSoft() setting is force update.");
				return true;
			} else {
				Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateWatchSoft() setting is force update, kind-of-connection is reconnect return setting.");
			}
		}

		if (!mWatchSoftSetting.isEnable()) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateWatchSoft() setting is disable.");
			return false;
		}

		// The protected version is only logged here; it is loadWatchSoftFiles that passes it to
		// the file loaders.
		final int protectVerWatchSoft = RemoteCasioWatchFeaturesService.VersionInformation.PROTECT_WATCH_SOFT.getVersion(condInfo.getVersionInformation());
		final int watchVerWatchSoft = RemoteCasioWatchFeaturesService.VersionInformation.REWRITABLE_WATCH_SOFT.getVersion(condInfo.getVersionInformation());
		final int appVerWatchSoft = mWatchSoftVersion.getAppVersion();
		Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateWatchSoft() protect-ver=" + protectVerWatchSoft + ", ver watch=" + watchVerWatchSoft + ", app=" + appVerWatchSoft);
		// Only the rewritable version is validated, so a negative protected version does not block
		// the update.
		if (watchVerWatchSoft < 0 || appVerWatchSoft < 0) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateWatchSoft() invalid version data.");
			return false;
		}

		if (watchVerWatchSoft < appVerWatchSoft) {
			return true;
		}

		Log.d(Tag.BLUETOOTH, "AirDataSequence - checkUpdateWatchSoft() no update.");

		return false;
	}

	/*package*/ final void finish() {
		// Ends the sequence in a fixed order: it stops the looper, removes the user interface and
		// the GATT listener, and only then tells the owner.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - finish()");
		// quit() drops pending messages, so a delayed MSG_INTERRUPT_ABNORMAL or
		// MSG_USER_REQUEST_TIMEOUT cannot fire after the sequence has ended.
		mHandlerThreadLooper.quit();
		mGattClientService.removeAirDataUserInterface(mAirDataUserInterface);
		mWatchFeaturesService.removeListener(mWatchFeatureServiceListener);
		mCallback.onFinish();
	}

	/*package*/ static boolean isEnableAirDataForDeviceType(final AirData.Type airDataType, final DeviceType deviceType) {
		// Delegates to AirData and only adds a log line when the type does not apply to this
		// device. The calling phase then skips the type and moves on with the same condition.
		if (AirData.isEnableAirDataForDeviceType(airDataType, deviceType)) {
			return true;
		}

		Log.d(Tag.BLUETOOTH, "AirDataSequence - isEnableAirDataForDeviceType() return false. airDataType=" + airDataType + ", deviceType" + deviceType);

		return false;
	}

	/*package*/ final boolean isManualConnection() {
		// True for kindsOfConnection 0, 1 and 5. In these cases a phase that finds newer data
		// writes it at once; for any other kind it only tries to post a reconnect notification and
		// then finishes.
		return mKindsOfConnection == 0
				|| mKindsOfConnection == 1
				|| mKindsOfConnection == 5;
	}

	private boolean isNoonTimeOnLocalTime() {
		// Uses the corrected time source. The window runs from 9:00 inclusive to 21:00 exclusive,
		// so 20:59 passes and 21:00 does not.
		final Calendar calendar = TimeCorrectInfo.getInstance().currentCalendar();
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		return 9 <= hour && hour < 21;	// is 9am - 9pm
	}

	/*package*/ final void loadBleFirmFiles() {
		// Loads the version, then the setting, then the data, each only if the previous one
		// loaded. The setting needs the version's preset flag, and the data needs both that flag
		// and the setting's file name.
		final BleFirmVersion version = BleFirmVersion.load(mGattClientService, mDeviceType);
		final BleFirmSetting setting = version == null ? null : BleFirmSetting.load(mGattClientService, version.isUsePreset(), mDeviceType);
		final BleFirmData data = setting == null ? null : BleFirmData.load(mGattClientService, version.isUsePreset(), mDeviceType, setting.getFileName());

		// The fields change only when all three loaded. On any failure they keep their earlier
		// value, and the check method then reports nothing data if that value is null.
		if (version != null && setting != null && data != null) {
			mBleFirmVersion = version;
			mBleFirmSetting = setting;
			mBleFirmData = data;
		}
	}

	/*package*/ final void loadCasioFirmFiles() {
		// Same chained load as loadBleFirmFiles, for the CASIO_FIRM files.
		final CasioFirmVersion version = CasioFirmVersion.load(mGattClientService, mDeviceType);
		final CasioFirmSetting setting = version == null ? null : CasioFirmSetting.load(mGattClientService, version.isUsePreset(), mDeviceType);
		final CasioFirmData data = setting == null ? null : CasioFirmData.load(mGattClientService, version.isUsePreset(), mDeviceType, setting.getFileName());

		if (version != null && setting != null && data != null) {
			mCasioFirmVersion = version;
			mCasioFirmSetting = setting;
			mCasioFirmData = data;
		}
	}

	/**
	 * Installs a handler that reads version information and then the watch condition, and hands
	 * both to the callback in one ConditionDataInfo. Any failure, timeout or unexpected message
	 * ends the whole sequence through finish().
	 */
	private void loadConditionData(final IOnLoadConditionDataCallback callback) {
		Log.d(Tag.BLUETOOTH, "AirDataSequence - loadConditionData()");

		// The new handler replaces the previous phase's handler, so from here on every listener
		// result and user answer is posted to it.
		mCurrentHandler = new Handler(mHandlerThreadLooper) {

			// A new record is created for each call, so each condition load starts empty and is
			// filled by the two reads below.
			private final ConditionDataInfo mConditionDataInfo = new ConditionDataInfo();

			@Override
			public void handleMessage(final Message msg) {
				// Any message shows that the last request was answered, so the pending 10 second
				// GATT timeout is dropped, unless this message is that timeout.
				if (msg.what != MSG_INTERRUPT_ABNORMAL) {
					removeMessages(MSG_INTERRUPT_ABNORMAL);
				}

				// Each message restarts the 30 second user timeout, so it fires only after 30
				// quiet seconds.
				if (msg.what != MSG_USER_REQUEST_TIMEOUT) {
					removeMessages(MSG_USER_REQUEST_TIMEOUT);
					sendEmptyMessageDelayed(MSG_USER_REQUEST_TIMEOUT, USER_REQUEST_TIMEOUT_TIME);
				}

				switch (msg.what) {
				// Version information comes first; the checks, the WATCH_SOFT loader and the write
				// methods all read it from this record.
				case MSG_FINISH_READ_VERSION_INFORMATION: {
					mConditionDataInfo.setVersionInformation((byte[]) msg.obj);
					// The watch condition is requested only after version information has arrived,
					// which keeps one read outstanding at a time.
					requestReadWatchCondition();
					break;
				}
				case MSG_FINISH_READ_WATCH_CONDITION: {
					// Cleared before the callback, because the callback may install a new handler
					// or call finish(). A timeout left on this old handler would still run on the
					// looper and end the sequence later.
					removeMessages(MSG_USER_REQUEST_TIMEOUT);

					final ConditionDataInfo dataInfo = mConditionDataInfo;
					dataInfo.setWatchCondition((byte[]) msg.obj);

					// The callback runs on the handler thread and may chain straight into the next
					// phase or a write.
					callback.onLoad(dataInfo);
					break;
				}
				// A normal interrupt needs no action here; the load keeps waiting for its read.
				case MSG_INTERRUPT_NORMAL: {
					// nothing to do.
					break;
				}
				// User answers with codes 91 to 93 also land here, so a reply that arrives while
				// conditions are being read ends the sequence.
				case MSG_USER_REQUEST_TIMEOUT:
				case MSG_INTERRUPT_ABNORMAL:
				default: {
					removeMessages(MSG_USER_REQUEST_TIMEOUT);
					finish();
					break;
				}
				}

			}
		};

		// The handler must already be in mCurrentHandler here, because the request reads it to arm
		// the timeout and the listener reads it to post the result.
		requestReadVersionInformation();
	}

	/*package*/ final void loadDstDataFiles() {
		// Loads the DST ID version, setting and data as a chain. The DST rule block is loaded
		// separately by writeDstData.
		final DstIdVersion version = DstIdVersion.load(mGattClientService, mDeviceType);
		final DstIdSetting setting = version == null ? null : DstIdSetting.load(mGattClientService, version.isUsePreset(), mDeviceType);
		final DstIdData data = setting == null ? null : DstIdData.load(mGattClientService, version.isUsePreset(), mDeviceType, setting.getFileName());

		if (version != null && setting != null && data != null) {
			mDstIdVersion = version;
			mDstIdSetting = setting;
			mDstIdData = data;
		}
	}

	/*package*/ final void loadGpsMapFiles() {
		// Same chained load for the map files. The map version file carries both the map version
		// and the TZ/DST table version.
		final MapVersion version = MapVersion.load(mGattClientService, mDeviceType);
		final MapSetting setting = version == null ? null : MapSetting.load(mGattClientService, version.isUsePreset(), mDeviceType);
		final MapData data = setting == null ? null : MapData.load(mGattClientService, version.isUsePreset(), mDeviceType, setting.getFileName());

		if (version != null && setting != null && data != null) {
			mMapVersion = version;
			mMapSetting = setting;
			mMapData = data;
		}
	}

	/*package*/ final byte[] loadSonyFirmData(final byte areaNo) {
		// Returns the firmware image for area 0 or 1, as named by the loaded setting. It returns
		// null when the version or setting is missing, when the area is other than 0 or 1, when
		// the setting has no name for that area, or when the file fails to load.
		final SonyFirmVersion version = mSonyFirmVersion;
		final SonyFirmSetting setting = mSonyFirmSetting;
		if (version == null || setting == null) {
			Log.w(Tag.BLUETOOTH, "AirDataSequence - loadSonyFirmData() version or setting is null.");
			return null;
		}

		final String fileName;
		// Area numbers map one to one to the setting's two file names; any other value leaves
		// fileName null and is logged as unknown below.
		if (areaNo == 0) {
			fileName = setting.getFileNameArea0();
		} else if (areaNo == 1) {
			fileName = setting.getFileNameArea1();
		} else {
			fileName = null;
		}
		if (fileName == null) {
			Log.w(Tag.BLUETOOTH, "AirDataSequence - loadSonyFirmData() unknown area number. num=" + areaNo);
			return null;
		}

		// The version's preset flag chooses where the file is loaded from, as in the other
		// loaders.
		final SonyFirmData data = SonyFirmData.load(mGattClientService, version.isUsePreset(), mDeviceType, fileName);
		if (data == null) {
			Log.w(Tag.BLUETOOTH, "AirDataSequence - loadSonyFirmData() load data failed.");
			return null;
		}

		return data.getData();
	}

	/*package*/ final void loadSonyFirmFiles() {
		// Unlike the other loaders it stops at version and setting, because the image is read per
		// area later through loadSonyFirmData.
		final SonyFirmVersion version = SonyFirmVersion.load(mGattClientService, mDeviceType);
		final SonyFirmSetting setting = version == null ? null : SonyFirmSetting.load(mGattClientService, version.isUsePreset(), mDeviceType);

		if (version != null && setting != null) {
			mSonyFirmVersion = version;
			mSonyFirmSetting = setting;
		}
	}

	/*package*/ final void loadWatchSoftFiles(final ConditionDataInfo condInfo) {
		// Reads the watch's protected WATCH_SOFT version from condInfo and passes it to all three
		// loaders, so the files chosen depend on what the watch reports. condInfo must already
		// hold version information.
		final int protectWatchSoftVerWatch = RemoteCasioWatchFeaturesService.VersionInformation.PROTECT_WATCH_SOFT.getVersion(condInfo.getVersionInformation());
		final WatchSoftVersion version = WatchSoftVersion.load(mGattClientService, mDeviceType, protectWatchSoftVerWatch);
		final WatchSoftSetting setting = version == null ? null : WatchSoftSetting.load(mGattClientService, version.isUsePreset(), mDeviceType, protectWatchSoftVerWatch);
		final WatchSoftData data = setting == null ? null : WatchSoftData.load(mGattClientService, version.isUsePreset(), mDeviceType, setting.getFileName(), protectWatchSoftVerWatch);

		// All three must load for the fields to change. Otherwise checkUpdateWatchSoft finds
		// nothing and the chain continues with MAP.
		if (version != null && setting != null && data != null) {
			mWatchSoftVersion = version;
			mWatchSoftSetting = setting;
			mWatchSoftData = data;
		}
	}

	/*package*/ final void nextFromBleFirm() {
		// Last phase of the chain: clears the BLE firmware set and ends the sequence.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - nextFromBleFirm()");

		mBleFirmVersion = null;
		mBleFirmSetting = null;
		mBleFirmData = null;

		// ending.
		finish();
	}

	/*package*/ final void nextFromCasioFirm(final ConditionDataInfo condInfo) {
		// Leaves the CASIO_FIRM phase and runs the second BLE firmware check, the one for settings
		// that write after WATCH_SOFT. A null condInfo, as passed back after a write, makes it
		// read the watch again first.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - nextFromCasioFirm()");

		mCasioFirmVersion = null;
		mCasioFirmSetting = null;
		mCasioFirmData = null;

		final IOnLoadConditionDataCallback onLoad = new IOnLoadConditionDataCallback() {

			@Override
			public void onLoad(final ConditionDataInfo condInfo) {
				if (isEnableAirDataForDeviceType(Type.BLE_FIRM, mDeviceType)) {
					loadBleFirmFiles();

					// Passing false selects settings whose BLE firmware goes after WATCH_SOFT;
					// settings flagged for before were handled in
					// updateBleFirmBeforeWriteWatchSoft.
					if (checkUpdateBleFirm(condInfo, false)) {
						if (isManualConnection()) {
							writeBleFirm(condInfo, new IOnWriteCallback() {

								@Override
								public void onWrite(final ConditionDataInfo condInfo, final boolean isWriteData) {
									// The chain ends here whether the BLE write succeeded or not.
									nextFromBleFirm();
								}
							});
						} else {
							// The notification step may post nothing, for example outside 9:00 to
							// 21:00; the sequence finishes in either case.
							sendPleaseReconnectForAirDataUpdateNotification(WriteAirDataType.BLE_FIRM, condInfo);
							finish();
						}
						// Returning here keeps nextFromBleFirm from running a second time, since
						// the write callback or finish() already ends the run.
						return;
					}
				}

				nextFromBleFirm();
			}
		};

		// After a write the callback passes null, so the condition is read fresh. A phase reached
		// by skipping the previous one reuses the values already read.
		if (condInfo == null) {
			loadConditionData(onLoad);
		} else {
			onLoad.onLoad(condInfo);
		}
	}

	/*package*/ final void nextFromDstData(final ConditionDataInfo condInfo) {
		// Leaves the DST phase and decides on WATCH_SOFT. If an update is due on a manual
		// connection, BLE firmware may be written first; otherwise the code moves on to
		// nextFromWatchSoft.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - nextFromDstData()");

		mDstIdVersion = null;
		mDstIdSetting = null;
		mDstIdData = null;

		final IOnLoadConditionDataCallback onLoad = new IOnLoadConditionDataCallback() {

			@Override
			public void onLoad(final ConditionDataInfo condInfo) {
				// Only device types allowed WATCH_SOFT load its files; for the others the phase is
				// skipped with the same condition.
				if (isEnableAirDataForDeviceType(Type.WATCH_SOFT, mDeviceType)) {
					loadWatchSoftFiles(condInfo);

					if (checkUpdateWatchSoft(condInfo)) {
						if (isManualConnection()) {
							// Does not write directly, because this step may insert a BLE firmware
							// write before the WATCH_SOFT transfer.
							updateBleFirmBeforeWriteWatchSoft(condInfo);
						} else {
							sendPleaseReconnectForAirDataUpdateNotification(WriteAirDataType.WATCH_SOFT, condInfo);
							finish();
						}
						return;
					}
				}

				nextFromWatchSoft(condInfo);
			}

		};

		if (condInfo == null) {
			loadConditionData(onLoad);
		} else {
			onLoad.onLoad(condInfo);
		}
	}

	/*package*/ final void nextFromGpsMap(final ConditionDataInfo condInfo) {
		// Leaves the MAP phase and checks SONY_FIRM next, reusing or re-reading the condition as
		// the other phases do.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - nextFromGpsMap()");

		mMapVersion = null;
		mMapSetting = null;
		mMapData = null;

		final IOnLoadConditionDataCallback onLoad = new IOnLoadConditionDataCallback() {

			@Override
			public void onLoad(final ConditionDataInfo condInfo) {
				if (isEnableAirDataForDeviceType(Type.SONY_FIRM, mDeviceType)) {
					loadSonyFirmFiles();

					if (checkUpdateSonyFirm(condInfo)) {
						if (isManualConnection()) {
							// The image is not passed here; the transfer fetches it per area
							// through loadSonyFirmData.
							writeSonyFirm(condInfo);
						} else {
							sendPleaseReconnectForAirDataUpdateNotification(WriteAirDataType.SONY_FIRM, condInfo);
							finish();
						}
						return;
					}
				}

				nextFromSonyFirm(condInfo);
			}

		};

		if (condInfo == null) {
			loadConditionData(onLoad);
		} else {
			onLoad.onLoad(condInfo);
		}
	}

	/*package*/ final void nextFromSonyFirm(final ConditionDataInfo condInfo) {
		// Leaves the SONY_FIRM phase and checks CASIO_FIRM next.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - nextFromGpsMap()");

		mSonyFirmVersion = null;
		mSonyFirmSetting = null;

		final IOnLoadConditionDataCallback onLoad = new IOnLoadConditionDataCallback() {

			@Override
			public void onLoad(final ConditionDataInfo condInfo) {
				if (isEnableAirDataForDeviceType(Type.CASIO_FIRM, mDeviceType)) {
					loadCasioFirmFiles();

					if (checkUpdateCasioFirm(condInfo)) {
						if (isManualConnection()) {
							// After the write, the callback continues the chain at
							// nextFromCasioFirm with a fresh condition read.
							writeCasioFirm(condInfo);
						} else {
							sendPleaseReconnectForAirDataUpdateNotification(WriteAirDataType.CASIO_FIRM, condInfo);
							finish();
						}
						return;
					}
				}

				nextFromCasioFirm(condInfo);
			}
		};

		if (condInfo == null) {
			loadConditionData(onLoad);
		} else {
			onLoad.onLoad(condInfo);
		}
	}

	/*package*/ final void nextFromWatchSoft(final ConditionDataInfo condInfo) {
		// Clears both the WATCH_SOFT set and the BLE firmware set loaded before it, so the later
		// BLE check after CASIO_FIRM loads its files again; then it checks MAP.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - nextFromWatchSoft()");

		mBleFirmVersion = null;
		mBleFirmSetting = null;
		mBleFirmData = null;

		mWatchSoftVersion = null;
		mWatchSoftSetting = null;
		mWatchSoftData = null;

		final IOnLoadConditionDataCallback onLoad = new IOnLoadConditionDataCallback() {

			@Override
			public void onLoad(final ConditionDataInfo condInfo) {
				if (isEnableAirDataForDeviceType(Type.MAP, mDeviceType)) {
					loadGpsMapFiles();

					if (checkUpdateGpsMap(condInfo)) {
						if (isManualConnection()) {
							writeGpsMap(condInfo);
						} else {
							sendPleaseReconnectForAirDataUpdateNotification(WriteAirDataType.MAP, condInfo);
							finish();
						}
						return;
					}
				}

				// Reached when MAP does not apply or needs no update; the same condition goes on
				// to the SONY_FIRM decision.
				nextFromGpsMap(condInfo);
			}
		};

		if (condInfo == null) {
			loadConditionData(onLoad);
		} else {
			onLoad.onLoad(condInfo);
		}

	}

	/*package*/ final void notifyAirDataProgress(final AirData.Type airDataType, final int progressRate, final boolean isCanceled) {
		// Forwards a percentage to the GATT client service for every type except DST_INFO, whose
		// progress is dropped here.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - notifyAirDataProgress() progress=" + progressRate + ", canceled=" + isCanceled);

		if (airDataType != AirData.Type.DST_INFO) {
			mGattClientService.notifyAirDataProgressUpdated(mWatchInfo.getDevice(), airDataType, progressRate, isCanceled);
		}
	}

	/*package*/ final void notifyAirDataProgress(final AirData.Type airDataType, final long currentByteSize, final long totalByteSize, final boolean isCanceled) {
		// A zero or negative total returns without a report, which also avoids dividing by zero.
		if (totalByteSize <= 0) {
			return;
		}

		// The product is computed in 64 bits, so large files do not overflow before the division.
		final long progressRate = currentByteSize * 100 / totalByteSize;
		// Shifts the rate down by 5 and caps it at 95, so byte counts alone never show completion:
		// 1 of 20 gives 5 and then 0, 19 of 20 gives 95 and then 90, and 20 of 20 gives 100 and
		// then 95.
		final int setProgressRate = Math.min(Math.max(0, (int) progressRate - 5), 95);	// between 0 to 95.
		notifyAirDataProgress(airDataType, setProgressRate, isCanceled);
	}

	/*package*/ final void readWatchSetting(final IOnWriteCallback callback) {
		// Runs a DRSP transaction for category 12. Once the watch confirms all data, it disables
		// the notification, stores the watch setting through AirDataUtil and reports success. Any
		// failure, timeout or unexpected code reports false, always with a null condition.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - readWatchSetting()");

		// The listener turns notifications for other categories into MSG_INTERRUPT_ABNORMAL, so
		// the category must be set before the transaction starts.
		mWatchFeatureServiceListener.setTargetDataRequestSPCategories((byte) 12);

		// Read once here and handed to AirDataUtil when the setting is saved.
		final boolean isUseCityCode = mDeviceType.isUseWT5City();

		// Installing this handler replaces any earlier one, so the earlier handler's pending
		// messages can no longer be reached by listener results.
		mCurrentHandler = new Handler(mHandlerThreadLooper) {

			@Override
			public void handleMessage(final Message msg) {
				if (msg.what != MSG_INTERRUPT_ABNORMAL) {
					removeMessages(MSG_INTERRUPT_ABNORMAL);
				}

				if (msg.what != MSG_USER_REQUEST_TIMEOUT) {
					removeMessages(MSG_USER_REQUEST_TIMEOUT);
					sendEmptyMessageDelayed(MSG_USER_REQUEST_TIMEOUT, USER_REQUEST_TIMEOUT_TIME);
				}

				switch (msg.what) {
				// The watch's echo of the start command and the start write's completion only move
				// the timeouts on.
				case MSG_CHANGED_DRSP_START_TRANSACTION: {
					// nothing to do
					break;
				}
				case MSG_FINISH_WRITE_DRSP_START_TRANSACTION: {
					// nothing to do.
					break;
				}
				case MSG_CHANGED_DRSP_REQUEST_FOR_SAME_DATA: {
					requestWriteDataRequestSP((byte) 4, (byte) 0);	// re-send.
					break;
				}
				case MSG_CHANGED_DRSP_CONFIRMATION_ALL_DATA: {
					// Reports 19 of 20 steps, shown as 90 percent after the shift in
					// notifyAirDataProgress, then falls through to the same completion as the
					// write confirmation.
					notifyAirDataProgress(Type.WATCH_SOFT, 19, 20, false);
					// FALL THROUGH
				}
				case MSG_FINISH_WRITE_DRSP_CONFIRMATION_ALL_DATA: {
					// The timeout is removed before the callback, so it cannot fire on this
					// handler after the next step has started.
					removeMessages(MSG_USER_REQUEST_TIMEOUT);

					// The CCC disable is sent without waiting for it; its completion arrives later
					// and the case below absorbs it.
					requestWriteDataRequestSPCcc(false);

					// The watch setting is saved before the callback, so the next step sees it
					// stored.
					AirDataUtil.saveWatchSetting(mWatchInfo, mWatchFeaturesService, isUseCityCode);

					callback.onWrite(null, true);
					break;
				}
				// The CCC-disable completion and a normal interrupt leave the state unchanged.
				case MSG_FINISH_WRITE_DRSP_CCC_DISABLE:
				case MSG_INTERRUPT_NORMAL: {
					// nothing to do
					break;
				}
				// A user timeout or any unlisted code also lands here and reports failure, without
				// disabling notifications.
				case MSG_INTERRUPT_ABNORMAL:
				default: {
					removeMessages(MSG_USER_REQUEST_TIMEOUT);

					callback.onWrite(null, false);
					break;
				}
				}
			}
		};

		// Command 0 with category 12 opens the transaction; the watch's answers then arrive as
		// DRSP notifications, filtered by the category set above.
		requestWriteDataRequestSP((byte) 0, (byte) 12);
	}

	/*package*/ final void requestReadCityName(final byte targetCityNo) {
		// Reads the city name for one slot. When the device type does not use city names, it
		// instead posts the read completion at once, so the caller's step advances without a GATT
		// read. A null device type still reads.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadCityName() watchNo=" + targetCityNo);

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isUseReadAndWriteCityName()) {
			sndHd.sendEmptyMessage(MSG_FINISH_READ_CITY_NAME);
			return;
		}

		// The read result reaches the handler only as MSG_FINISH_READ_CITY_NAME; the value itself
		// is only logged by the listener.
		mWatchFeaturesService.readCasioCityName(targetCityNo);

		// The timeout is armed only when the completion is not already queued; once it is queued,
		// the answer is in and there is nothing to wait for.
		if (!sndHd.hasMessages(MSG_FINISH_READ_CITY_NAME)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadDstSetting() {
		// Unlike most setting reads, this one has no device-type skip: the DST setting is always
		// read from the watch.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadDstSetting()");

		final Handler sndHd = mCurrentHandler;
		mWatchFeaturesService.readCasioDstSetting();

		if (!sndHd.hasMessages(MSG_FINISH_READ_DST_SETTING)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadDstWatchState() {
		// Always reads, like requestReadDstSetting; the 10 second timeout is armed after the
		// request unless the completion is already queued.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadDstWatchState()");

		final Handler sndHd = mCurrentHandler;
		mWatchFeaturesService.readCasioDstWatchState();

		if (!sndHd.hasMessages(MSG_FINISH_READ_DST_WATCH_STATE)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadLocationAndRadioInformation(final byte watchNo) {
		// Answers with an immediate completion for device types that do not use this
		// characteristic during ROM updates, as decided by
		// isUseReadAndWriteLocationAndRadioInformationOnUpdateROM.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadLocationAndRadioInformation() watchNo=" + watchNo);

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isUseReadAndWriteLocationAndRadioInformationOnUpdateROM()) {
			sndHd.sendEmptyMessage(MSG_FINISH_READ_LOCATION_AND_RADIO_INFORMATION);
			return;
		}

		mWatchFeaturesService.readLocationAndRadioInformation(watchNo);

		if (!sndHd.hasMessages(MSG_FINISH_READ_LOCATION_AND_RADIO_INFORMATION)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadReminderName(final byte targetReminderNo) {
		// Skipped with an immediate completion when the device type has no reminder setting, the
		// same flag that guards the reminder setting read and both reminder writes.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadReminderName() unit=" + targetReminderNo);

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableReminderSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_READ_REMINDER_NAME);
			return;
		}

		mWatchFeaturesService.readCasioReminderName(targetReminderNo);

		if (!sndHd.hasMessages(MSG_FINISH_READ_REMINDER_NAME)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadSettingForALM() {
		// Skipped with an immediate completion for device types without the ALM setting.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadSettingForALM()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableAlmSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_READ_SETTING_FOR_ALM);
			return;
		}

		mWatchFeaturesService.readCasioSettingForALM();

		if (!sndHd.hasMessages(MSG_FINISH_READ_SETTING_FOR_ALM)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadSettingForBasic() {
		// Skipped for device types that do not read and write the basic setting during ROM
		// updates.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadSettingForBasic()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isUseReadAndWriteSettingForBasicOnUpdateROM()) {
			sndHd.sendEmptyMessage(MSG_FINISH_READ_SETTING_FOR_BASIC);
			return;
		}

		mWatchFeaturesService.readCasioSettingForBasic();

		if (!sndHd.hasMessages(MSG_FINISH_READ_SETTING_FOR_BASIC)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadSettingForExercise() {
		// Skipped with an immediate completion for device types without the exercise setting.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadSettingForExercise()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableExerciseSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_READ_SETTING_FOR_EXERCISE);
			return;
		}

		mWatchFeaturesService.readCasioSettingForExercise();

		if (!sndHd.hasMessages(MSG_FINISH_READ_SETTING_FOR_EXERCISE)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadSettingForProgramTMR() {
		// Skipped with an immediate completion for device types without the program TMR setting.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadSettingForProgramTMR()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableProgramTmrSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_READ_SETTING_FOR_PROGRAM_TMR);
			return;
		}

		mWatchFeaturesService.readCasioSettingForProgramTMR();

		if (!sndHd.hasMessages(MSG_FINISH_READ_SETTING_FOR_PROGRAM_TMR)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadSettingForReminder(final byte targetReminderNo) {
		// The reminder number selects which reminder the watch returns; the skip flag is shared
		// with requestReadReminderName.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadSettingForReminder() unit=" + targetReminderNo);

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableReminderSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_READ_SETTING_FOR_REMINDER);
			return;
		}

		mWatchFeaturesService.readCasioSettingForReminder(targetReminderNo);

		if (!sndHd.hasMessages(MSG_FINISH_READ_SETTING_FOR_REMINDER)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadSettingForSTWTargetTime() {
		// Skipped with an immediate completion for device types without the STW target time
		// setting.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadSettingForSTWTargetTime()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableStwTargetTimeSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_READ_SETTING_FOR_STW_TARGET_TIME);
			return;
		}

		mWatchFeaturesService.readCasioSettingForSTWTargetTime();

		if (!sndHd.hasMessages(MSG_FINISH_READ_SETTING_FOR_STW_TARGET_TIME)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadSettingForSensor() {
		// Skipped for device types that do not read and write the sensor setting.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadSettingForSensor()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isUseReadAndWriteSettingForSensor()) {
			sndHd.sendEmptyMessage(MSG_FINISH_READ_SETTING_FOR_SENSOR);
			return;
		}

		mWatchFeaturesService.readCasioSettingForSensor();

		if (!sndHd.hasMessages(MSG_FINISH_READ_SETTING_FOR_SENSOR)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadSettingForTMR() {
		// Skipped with an immediate completion for device types without the TMR setting.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadSettingForTMR()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableTmrSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_READ_SETTING_FOR_TMR);
			return;
		}

		mWatchFeaturesService.readCasioSettingForTMR();

		if (!sndHd.hasMessages(MSG_FINISH_READ_SETTING_FOR_TMR)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/**
	 * First step of loadConditionData. On success the listener also copies the service's remote
	 * value cache into mWatchInfo and saves it; the write requests below read that cache.
	 */
	private void requestReadVersionInformation() {
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadVersionInformation()");

		final Handler sndHd = mCurrentHandler;
		mWatchFeaturesService.readCasioVersionInformation();

		if (!sndHd.hasMessages(MSG_FINISH_READ_VERSION_INFORMATION)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestReadWatchCondition() {
		// Second read of loadConditionData; the raw value arrives as msg.obj and is copied into
		// ConditionDataInfo.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestReadWatchCondition()");

		final Handler sndHd = mCurrentHandler;
		mWatchFeaturesService.readCasioWatchCondition();

		if (!sndHd.hasMessages(MSG_FINISH_READ_WATCH_CONDITION)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteCityName(final byte targetCityNo) {
		// Writes back the city name cached for the slot in mWatchInfo's remote value cache. A
		// missing cache entry fails the step at once with MSG_INTERRUPT_ABNORMAL instead of
		// writing.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteCityName() watchNo=" + targetCityNo);

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isUseReadAndWriteCityName()) {
			sndHd.sendEmptyMessage(MSG_FINISH_WRITE_CITY_NAME);
			return;
		}

		// The cache is the one refreshed by the last successful version information read.
		final byte[] data = mWatchInfo.getRemoteValueCache().getCityNameValue(targetCityNo);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no City Name data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeCasioCityName(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_CITY_NAME)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteConvoy(final RemoteCasioWatchFeaturesService.ConvoyData convoyData) {
		// Sends one convoy packet. Its kind byte selects the completion code the listener posts
		// when the write ends, and an unknown kind fails at once.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteConvoy() data=" + CasioLibUtil.toHaxString(convoyData.getData()));

		final Handler sndHd = mCurrentHandler;

		final byte kindOfData = convoyData.getKindOfData();
		final int successedMessage;
		// Kinds 1, 3, 4 and 5 each have their own completion code, so the handler can tell which
		// convoy write finished.
		switch (kindOfData) {
		case 1: successedMessage = MSG_FINISH_WRITE_CONVOY_AIR_DATA_INFORMATION; break;
		case 3: successedMessage = MSG_FINISH_WRITE_CONVOY_FAIL_REASON; break;
		case 4: successedMessage = MSG_FINISH_WRITE_CONVOY_CONNECTION_PARAMETER; break;
		case 5: successedMessage = MSG_FINISH_WRITE_CONVOY_AIR_DATA; break;
		default:
			Log.w(Tag.BLUETOOTH, "unknown kindOfData. kindOfData=" + kindOfData);
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		// Queued before the write, so the write's completion can take it. Several pending convoy
		// writes are matched in first-in, first-out order.
		mWatchFeatureServiceListener.setOneTimeWriteConvoyCallbackMsg(successedMessage);
		mWatchFeaturesService.writeCasioConvoy(convoyData.getData());

		if (!sndHd.hasMessages(successedMessage)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteConvoyCcc(final boolean enableCcc) {
		// Turns convoy notifications on or off. The CCC slot holds only one expected code, so a
		// second CCC write before the first completes replaces it.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteConvoyCcc() enable=" + enableCcc);

		final Handler sndHd = mCurrentHandler;

		final int successedMessage = enableCcc ? MSG_FINISH_WRITE_CONVOY_CCC_ENABLE : MSG_FINISH_WRITE_CONVOY_CCC_DISABLE;

		// Set before the write, so the CCC completion callback finds the code to post.
		mWatchFeatureServiceListener.setOneTimeWriteCccCallbackMsg(successedMessage);
		mWatchFeaturesService.writeEnabledCasioConvoyNotification(enableCcc);

		if (!sndHd.hasMessages(successedMessage)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteDataRequestSP(final byte commands, final byte categories) {
		// Maps the command byte to the completion code the listener will post: 0 start, 3 abort, 4
		// end, 6 restart sector, 7 sector end, 8 sector fail, 9 all data. Any other byte fails at
		// once without a write.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteWFSDataRequestSP() commands=" + commands);

		final Handler sndHd = mCurrentHandler;

		final int successedMessage;
		switch (commands) {
		case 0: successedMessage = MSG_FINISH_WRITE_DRSP_START_TRANSACTION; break;
		case 3: successedMessage = MSG_FINISH_WRITE_DRSP_ABORT_TRANSACTION; break;
		case 4: successedMessage = MSG_FINISH_WRITE_DRSP_END_TRANSACTION; break;
		case 6: successedMessage = MSG_FINISH_WRITE_DRSP_RESTART_SECTOR; break;
		case 7: successedMessage = MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_END; break;
		case 8: successedMessage = MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_FAIL; break;
		case 9: successedMessage = MSG_FINISH_WRITE_DRSP_CONFIRMATION_ALL_DATA; break;
		default:
			Log.w(Tag.BLUETOOTH, "unknown commands. commands=" + commands);
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		// The expected code is queued before the write; completions take codes in the order the
		// writes were requested.
		mWatchFeatureServiceListener.setOneTimeWriteDataRequestSPCallbackMsg(successedMessage);
		mWatchFeaturesService.writeCasioDataRequestSP(commands, categories, 0);

		if (!sndHd.hasMessages(successedMessage)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteDataRequestSPCcc(final boolean enableCcc) {
		// Enables or disables DRSP notifications. writeData starts with an enable, and the
		// settings handlers disable on their way out.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteDataRequestSPCcc() enable=" + enableCcc);

		final Handler sndHd = mCurrentHandler;

		final int successedMessage = enableCcc ? MSG_FINISH_WRITE_DRSP_CCC_ENABLE : MSG_FINISH_WRITE_DRSP_CCC_DISABLE;

		mWatchFeatureServiceListener.setOneTimeWriteCccCallbackMsg(successedMessage);
		mWatchFeaturesService.writeEnabledCasioDataRequestSPNotification(enableCcc);

		if (!sndHd.hasMessages(successedMessage)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteDstSetting(final byte targetDstRuleNo) {
		// Writes the cached DST setting for one rule number. There is no device-type skip, and a
		// missing cache entry fails the step at once.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteDstSetting() watchNo=" + targetDstRuleNo);

		final Handler sndHd = mCurrentHandler;

		final byte[] data = mWatchInfo.getRemoteValueCache().getDstSettingValue(targetDstRuleNo);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no DST Setting data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeCasioDstSetting(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_DST_SETTING)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteDstWatchState(final byte targetDstRuleNo) {
		// Writes either the whole cached DST watch state or one rule's part of it, then waits for
		// MSG_FINISH_WRITE_DST_WATCH_STATE.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteDstWatchState() watchNo=" + targetDstRuleNo);

		final Handler sndHd = mCurrentHandler;

		// A negative rule number writes the whole cached DST watch state characteristic; zero or
		// more writes the value for that rule.
		final byte[] data = targetDstRuleNo < 0 ? mWatchInfo.getRemoteValueCache().get(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_DST_WATCH_STATE) : mWatchInfo.getRemoteValueCache().getDstWatchStateValue(targetDstRuleNo);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no DST Watch State data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeCasioDstWatchState(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_DST_WATCH_STATE)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteLocationAndRadioInformation(final byte targetCityNo) {
		// Skipped with an immediate completion under the same ROM-update flag as the read, so a
		// skipped read is never followed by a write of stale cache.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteLocationAndRadioInformation() watchNo=" + targetCityNo);

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isUseReadAndWriteLocationAndRadioInformationOnUpdateROM()) {
			sndHd.sendEmptyMessage(MSG_FINISH_WRITE_LOCATION_AND_RADIO_INFORMATION);
			return;
		}

		// The cached value is looked up by the slot number given, the same number the read used.
		final byte[] data = mWatchInfo.getRemoteValueCache().getLocationAndRadioInformationValue(targetCityNo);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no Location & Radio Information data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeLocationAndRadioInformation(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_LOCATION_AND_RADIO_INFORMATION)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteReminderName(final byte targetReminderNo) {
		// Skipped under the reminder flag. Otherwise the cached name for this reminder number must
		// exist, or the step fails at once.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteReminderName() unit=" + targetReminderNo);

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableReminderSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_WRITE_REMINDER_NAME);
			return;
		}

		final byte[] data = mWatchInfo.getRemoteValueCache().getReminderNameValue(targetReminderNo);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no Reminder Name data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeCasioReminderName(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_REMINDER_NAME)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteSettingForALM() {
		// Skipped for device types without the ALM setting; otherwise it writes the whole cached
		// ALM characteristic.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteSettingForALM()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableAlmSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_WRITE_SETTING_FOR_ALM);
			return;
		}

		// ALM, basic, sensor, TMR, program TMR, STW and exercise values are cached per
		// characteristic, not per slot.
		final byte[] data = mWatchInfo.getRemoteValueCache().get(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_SETTING_FOR_ALM);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no Setting for ALM data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeCasioSettingForALM(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_SETTING_FOR_ALM)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteSettingForBasic() {
		// Skipped under the same ROM-update flag as requestReadSettingForBasic.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteSettingForBasic()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isUseReadAndWriteSettingForBasicOnUpdateROM()) {
			sndHd.sendEmptyMessage(MSG_FINISH_WRITE_SETTING_FOR_BASIC);
			return;
		}

		final byte[] data = mWatchInfo.getRemoteValueCache().get(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_SETTING_FOR_BASIC);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no Setting for Basic data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeCasioSettingForBasic(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_SETTING_FOR_BASIC)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteSettingForExercise() {
		// Skipped for device types without the exercise setting; a missing cache entry fails at
		// once.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteSettingForExercise()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableExerciseSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_WRITE_SETTING_FOR_EXERCISE);
			return;
		}

		final byte[] data = mWatchInfo.getRemoteValueCache().get(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_SETTING_FOR_EXERCISE);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no Exercise data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeCasioSettingForExercise(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_SETTING_FOR_EXERCISE)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteSettingForProgramTMR() {
		// Skipped for device types without the program TMR setting; a missing cache entry fails at
		// once.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteSettingForProgramTMR()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableProgramTmrSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_WRITE_SETTING_FOR_PROGRAM_TMR);
			return;
		}

		final byte[] data = mWatchInfo.getRemoteValueCache().get(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_SETTING_FOR_PROGRAM_TMR);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no Program TMR data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeCasioSettingForProgramTMR(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_SETTING_FOR_PROGRAM_TMR)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteSettingForReminder(final byte targetReminderNo) {
		// Skipped under the reminder flag; the value is cached per reminder number.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteSettingForReminder() unit=" + targetReminderNo);

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableReminderSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_WRITE_SETTING_FOR_REMINDER);
			return;
		}

		final byte[] data = mWatchInfo.getRemoteValueCache().getSettingForReminderValue(targetReminderNo);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no Setting for Reminder data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeCasioSettingForReminder(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_SETTING_FOR_REMINDER)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteSettingForSTWTargetTime() {
		// Skipped for device types without the STW target time setting; a missing cache entry
		// fails at once.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteSettingForSTWTargetTime()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableStwTargetTimeSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_WRITE_SETTING_FOR_STW_TARGET_TIME);
			return;
		}

		final byte[] data = mWatchInfo.getRemoteValueCache().get(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_SETTING_FOR_STW_TARGET_TIME);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no STW TargetTime data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeCasioSettingForSTWTargetTime(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_SETTING_FOR_STW_TARGET_TIME)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteSettingForSensor() {
		// Skipped under the sensor read/write flag; a missing cache entry fails at once.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteSettingForSensor()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isUseReadAndWriteSettingForSensor()) {
			sndHd.sendEmptyMessage(MSG_FINISH_WRITE_SETTING_FOR_SENSOR);
			return;
		}

		final byte[] data = mWatchInfo.getRemoteValueCache().get(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_SETTING_FOR_SENSOR);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no Setting for Sensor data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeCasioSettingForSensor(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_SETTING_FOR_SENSOR)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void requestWriteSettingForTMR() {
		// Skipped for device types without the TMR setting; a missing cache entry fails at once.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteSettingForTMR()");

		final Handler sndHd = mCurrentHandler;

		if (mDeviceType != null && !mDeviceType.isEnableTmrSetting()) {
			sndHd.sendEmptyMessage(MSG_FINISH_WRITE_SETTING_FOR_TMR);
			return;
		}

		final byte[] data = mWatchInfo.getRemoteValueCache().get(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_SETTING_FOR_TMR);

		if (data == null) {
			Log.w(Tag.BLUETOOTH, "no Setting for TMR data");
			sndHd.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
			return;
		}

		mWatchFeaturesService.writeCasioSettingForTMR(data);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_SETTING_FOR_TMR)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/*package*/ final void sendPleaseReconnectForAirDataUpdateNotification(final WriteAirDataType dataType, final ConditionDataInfo condInfo) {
		// Posts at most one reconnect notification per day, and only when all of these hold:
		// kindsOfConnection is 3, the local time is between 9:00 and 21:00, and the watch's flash
		// status bit for this type does not report not-erase. The text depends on the battery
		// level and temperature in condInfo.
		final int kindOfConnection = mKindsOfConnection;
		// Compares the stored time of the last notification with today's date on the corrected
		// clock.
		final boolean isToday = CasioLibUtil.isTodayOnGtsTime(mWatchInfo.getTime(TimeDataType.NOTIFY_RECONNECT_ON_AIR_DATA_FOR_NM));
		final boolean isNoonTime = isNoonTimeOnLocalTime();
		// Each type reads its own bit of the watch condition, given by its WriteAirDataType watch
		// condition bit.
		final boolean isFlashStatusNotErase = condInfo.isFlashStatusNotErase(dataType);
		Log.d(Tag.BLUETOOTH, "AirDataSequence - sendPleaseReconnectForAirDataUpdateNotification() type=" + dataType + ", kindOfConnection=" + kindOfConnection + ", isToday=" + isToday + ", isNoonTime=" + isNoonTime + ", isFlashStatusNotErase=" + isFlashStatusNotErase);

		// All values are logged before these early returns, so a skipped notice still shows why in
		// the log.
		if (kindOfConnection != 3) {
			return;
		}

		// at most once a day
		if (isToday) {
			return;
		}

		if (!isNoonTime) {
			return;
		}

		if (isFlashStatusNotErase) {
			return;
		}

		String notifyMessage = null;
		final Context context = mGattClientService;
		// WATCH_SOFT and BLE_FIRM depend only on temperature. A reading of 15 or more, or a device
		// type that skips the check, gives the plain request; 14 adds the temperature advice.
		if (dataType == WriteAirDataType.WATCH_SOFT || dataType == WriteAirDataType.BLE_FIRM) {
			if (mDeviceType.isNoCheckTemperatureOnAirDataSequence() || 15 <= condInfo.getTemperature()) {
				notifyMessage = context.getString(R.string.lib_a_new_watch_software_update) + context.getString(R.string.lib_please_connect_the_watch);
			} else {
				notifyMessage = context.getString(R.string.lib_a_new_watch_software_update) + context.getString(R.string.lib_please_connect_the_wtch_in_suitable_temperature_condition);
			}
		} else if (dataType == WriteAirDataType.MAP || dataType == WriteAirDataType.SONY_FIRM || dataType == WriteAirDataType.CASIO_FIRM) {
			// MAP, SONY_FIRM and CASIO_FIRM need a battery level of 7 or more and a temperature of
			// 15 or more; battery 6 with temperature 20 still gets the battery and temperature
			// advice.
			if (7 <= condInfo.getBatteryLevel() && 15 <= condInfo.getTemperature()) {
				notifyMessage = context.getString(R.string.lib_a_new_watch_software_update) + context.getString(R.string.lib_please_connect_the_watch);
			} else {
				notifyMessage = context.getString(R.string.lib_a_new_watch_software_update) + context.getString(R.string.lib_please_connect_the_wtch_in_suitable_battery_temperature_condition);
			}
		}

		// DST_INFO matches neither branch, so no message is built, nothing is stored and the daily
		// limit is not used up.
		if (notifyMessage != null) {
			// Storing the time and saving WatchInfo before posting is what makes the isToday test
			// above suppress further notices that day.
			mWatchInfo.setTime(TimeDataType.NOTIFY_RECONNECT_ON_AIR_DATA_FOR_NM, TimeCorrectInfo.getInstance().currentTimeMillis());
			mGattClientService.saveWatchInfo(mWatchInfo);

			CasioLibUtil.notifyMessage(mGattClientService, notifyMessage, 5);
		}
	}

	/*package*/ final void updateBleFirmBeforeWriteWatchSoft(@NonNull final ConditionDataInfo condInfo) {
		// Writes BLE firmware before WATCH_SOFT when the loaded setting asks for it and the watch
		// is older, then writes WATCH_SOFT whatever the BLE result. Without a BLE update it writes
		// WATCH_SOFT directly.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - updateBleFirmBeforeWriteWatchSoft()");

		// Device types without BLE firmware updates go straight to the WATCH_SOFT transfer.
		if (!isEnableAirDataForDeviceType(Type.BLE_FIRM, mDeviceType)) {
			writeWatchSoft(condInfo);
			return;
		}

		loadBleFirmFiles();

		// Passing true matches only settings that place the BLE write before WATCH_SOFT.
		if (checkUpdateBleFirm(condInfo, true)) {
			if (isManualConnection()) {
				writeBleFirm(condInfo, new IOnWriteCallback() {

					@Override
					public void onWrite(final ConditionDataInfo writtenCondInfo, final boolean isWriteData) {
						// Uses the condInfo captured from the outer call, not the null the write
						// passes back, because writeWatchSoft reads version information from it.
						writeWatchSoft(condInfo);
					}
				});
			} else {
				sendPleaseReconnectForAirDataUpdateNotification(WriteAirDataType.BLE_FIRM, condInfo);
				finish();
			}
		} else {
			writeWatchSoft(condInfo);
		}
	}

	/**
	 * First phase of updateAirData. It always reads the condition from the watch, then either
	 * writes DST data or moves on to nextFromDstData with that same condition.
	 */
	private void updateDstData() {
		Log.d(Tag.BLUETOOTH, "AirDataSequence - updateDstData()");

		final IOnLoadConditionDataCallback onLoad = new IOnLoadConditionDataCallback() {

			@Override
			public void onLoad(final ConditionDataInfo condInfo) {
				// Device types without DST_INFO skip straight to the WATCH_SOFT decision.
				if (isEnableAirDataForDeviceType(Type.DST_INFO, mDeviceType)) {
					loadDstDataFiles();

					if (checkUpdateDstData(condInfo)) {
						if (isManualConnection()) {
							writeDstData(condInfo);
						} else {
							sendPleaseReconnectForAirDataUpdateNotification(WriteAirDataType.DST_INFO, condInfo);
							finish();
						}
						return;
					}
				}

				nextFromDstData(condInfo);
			}
		};

		// No condition is held yet at the start, so this phase always reads it from the watch.
		loadConditionData(onLoad);
	}

	/*package*/ final void writeBleFirm(final ConditionDataInfo condInfo, final IOnWriteCallback callback) {
		// Builds the transfer description from the loaded BLE files and hands it to writeData; the
		// callback receives the write result unchanged.
		final WriteDataInfo writeInfo = new WriteDataInfo();

		writeInfo.mDataType = WriteAirDataType.BLE_FIRM;

		// The version information is copied, so only the copy carries the app's BLE version;
		// condInfo keeps the values read from the watch.
		final byte[] versionInformation = Arrays.copyOf(condInfo.getVersionInformation(), condInfo.getVersionInformation().length);
		RemoteCasioWatchFeaturesService.VersionInformation.BLE_FIRM_VER.setVersion(versionInformation, mBleFirmVersion.getAppVersion());
		writeInfo.mVersionInformation = versionInformation;

		// The length and the two acceptor values come from the setting file, not from the size of
		// the data array.
		writeInfo.mTotalDataLength = mBleFirmSetting.getDataLength();
		writeInfo.mAcceptor1 = mBleFirmSetting.getAcceptor1();
		writeInfo.mAcceptor2 = mBleFirmSetting.getAcceptor2();

		writeInfo.mData = mBleFirmData.getData();

		writeData(writeInfo, new IOnWriteCallback() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void onWrite(final ConditionDataInfo condInfo, final boolean isWriteData) {
				callback.onWrite(condInfo, isWriteData);
			}
		});
	}

	/*package*/ final void writeCasioFirm(final ConditionDataInfo condInfo) {
		// Same build as writeBleFirm for CASIO_FIRM; afterwards the chain continues at
		// nextFromCasioFirm with the condition the write passes back.
		final WriteDataInfo writeInfo = new WriteDataInfo();

		writeInfo.mDataType = WriteAirDataType.CASIO_FIRM;

		// The copy gets the app's CASIO_FIRM version; the other fields stay as the watch reported
		// them.
		final byte[] versionInformation = Arrays.copyOf(condInfo.getVersionInformation(), condInfo.getVersionInformation().length);
		RemoteCasioWatchFeaturesService.VersionInformation.CASIO_FIRM.setVersion(versionInformation, mCasioFirmVersion.getAppVersion());
		writeInfo.mVersionInformation = versionInformation;

		writeInfo.mTotalDataLength = mCasioFirmSetting.getDataLength();
		writeInfo.mAcceptor1 = mCasioFirmSetting.getAcceptor1();
		writeInfo.mAcceptor2 = mCasioFirmSetting.getAcceptor2();

		writeInfo.mData = mCasioFirmData.getData();

		writeData(writeInfo, new IOnWriteCallback() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void onWrite(final ConditionDataInfo condition, final boolean isWriteData) {
				nextFromCasioFirm(condition);
			}
		});
	}

	/**
	 * Enables data request notifications, then WriteHandler drives the transfer: convoy
	 * notifications, the start transaction with this type's category, the version information and
	 * the data in sectors, chunks and MTU pieces as the watch asks for them. The callback always
	 * receives null as condition, so the next phase reads the condition from the watch again, and
	 * true only when the whole data was written.
	 */
	private void writeData(final WriteDataInfo writeInfo, final IOnWriteCallback callback) {
		// Read from preferences for each transfer and handed to WriteHandler.
		final int writeConvoyDataInterval = CasioLibPrefs.getAirDataWriteConvoyDataInterval(mGattClientService);

		Log.d(Tag.BLUETOOTH, "AirDataSequence - writeData(). dataType=" + writeInfo.mDataType + ", writeConvoyDataInterval=" + writeConvoyDataInterval);

		// WATCH_SOFT is recorded under 12 while its DRSP category is 1; every other type records
		// its own category.
		mResultInfo.startWriteAirData(writeInfo.mDataType == WriteAirDataType.WATCH_SOFT ? (byte) 12 : writeInfo.mDataType.getDrspCategories());

		// Only DRSP notifications with this category reach the handler as commands; the others
		// become MSG_INTERRUPT_ABNORMAL.
		mWatchFeatureServiceListener.setTargetDataRequestSPCategories(writeInfo.mDataType.getDrspCategories());

		// The WriteHandler must be current before the CCC write, because the write's completion is
		// posted to mCurrentHandler.
		mCurrentHandler = new WriteHandler(this, mHandlerThreadLooper, writeInfo, writeConvoyDataInterval, callback);

		// Enabling DRSP notifications is the first request of every transfer; everything after it
		// is driven by WriteHandler.
		requestWriteDataRequestSPCcc(true);
	}

	/*package*/ final void writeDstData(final ConditionDataInfo condInfo) {
		final WriteDataInfo writeInfo = new WriteDataInfo();

		writeInfo.mDataType = WriteAirDataType.DST_INFO;

		// Both the DST version and the DST ID version are patched into one copy of the watch's
		// version information.
		final byte[] versionInformation = Arrays.copyOf(condInfo.getVersionInformation(), condInfo.getVersionInformation().length);
		// Uses the same in-memory DST version that checkUpdateDstData compared against the watch.
		RemoteCasioWatchFeaturesService.VersionInformation.DST_VERSION.setVersion(versionInformation, mAirData.getDstInfo().getDstVersion().getWatchVersion());	// get AirData's data on memory.
		RemoteCasioWatchFeaturesService.VersionInformation.DST_ID.setVersion(versionInformation, mDstIdVersion.getAppVersion());
		writeInfo.mVersionInformation = versionInformation;

		// DST-RULE(0x200) + DST-ID(rest)
		writeInfo.mTotalDataLength = 0x200 + mDstIdSetting.getDataLength();
		writeInfo.mAcceptor1 = mDstIdSetting.getAcceptor1();
		writeInfo.mAcceptor2 = mDstIdSetting.getAcceptor2();

		final byte[] dstData = mDstIdData.getData();
		// The buffer is sized from the DST ID data array, while mTotalDataLength above uses the
		// setting's length.
		final byte[] idData = new byte[0x200 + dstData.length];

		// Unused rule bytes stay 0xff: with three 16-byte rules, bytes 0 to 47 hold rules and
		// bytes 48 to 511 stay 0xff.
		Arrays.fill(idData, 0, 0x200, (byte) 0xff);

		// The rule block always comes from the RULE_2 file.
		final DstRules rules = DstRules.loadDstRules(mGattClientService, DstRule.RULE_2);
		// Without rule data no transfer starts and the whole sequence ends; the later phases do
		// not run.
		if (rules.getSize() == 0) {
			Log.w(Tag.BLUETOOTH, "failed load dst_rule_2 file.");
			finish();
			return;
		}

		final int size = rules.getSize();
		int startedPos = 0;
		// Rules are packed back to back from offset 0, in the order they were loaded.
		for (int i = 0 ; i < size ; i++) {
			final byte[] data = rules.getData(i);
			System.arraycopy(data, 0, idData, startedPos, data.length);
			startedPos += data.length;
		}

		// The DST ID data always starts at 0x200, right after the rule block.
		System.arraycopy(dstData, 0, idData, 0x200, dstData.length);

		writeInfo.mData = idData;

		writeData(writeInfo, new IOnWriteCallback() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void onWrite(final ConditionDataInfo condInfo, final boolean isWriteData) {
				// The condition the write passes back goes to nextFromDstData, which reads the
				// watch again when it is null.
				nextFromDstData(condInfo);
			}
		});
	}

	/*package*/ final void writeGpsMap(final ConditionDataInfo condInfo) {
		// Builds the MAP transfer from the loaded map files and continues at nextFromGpsMap.
		final WriteDataInfo writeInfo = new WriteDataInfo();

		writeInfo.mDataType = WriteAirDataType.MAP;

		final byte[] versionInformation = Arrays.copyOf(condInfo.getVersionInformation(), condInfo.getVersionInformation().length);
		// Both the map version and the TZ/DST table version are set in the copy, the same two
		// values checkUpdateGpsMap compared.
		RemoteCasioWatchFeaturesService.VersionInformation.MAP.setVersion(versionInformation, mMapVersion.getMapVersion());
		RemoteCasioWatchFeaturesService.VersionInformation.TZ_DST_TBL.setVersion(versionInformation, mMapVersion.getTzDstTblVersion());
		writeInfo.mVersionInformation = versionInformation;

		writeInfo.mTotalDataLength = mMapSetting.getDataLength();
		writeInfo.mAcceptor1 = mMapSetting.getAcceptor1();
		writeInfo.mAcceptor2 = mMapSetting.getAcceptor2();

		writeInfo.mData = mMapData.getData();

		writeData(writeInfo, new IOnWriteCallback() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void onWrite(final ConditionDataInfo condInfo, final boolean isWriteData) {
				nextFromGpsMap(condInfo);
			}
		});
	}

	/*package*/ final void writeSonyFirm(final ConditionDataInfo condInfo) {
		// Builds the SONY_FIRM transfer from version and setting only and continues at
		// nextFromSonyFirm.
		final WriteDataInfo writeInfo = new WriteDataInfo();

		writeInfo.mDataType = WriteAirDataType.SONY_FIRM;

		final byte[] versionInformation = Arrays.copyOf(condInfo.getVersionInformation(), condInfo.getVersionInformation().length);
		// Only the SONY_FIRM field of the copied version information is changed.
		RemoteCasioWatchFeaturesService.VersionInformation.SONY_FIRM.setVersion(versionInformation, mSonyFirmVersion.getAppVersion());
		writeInfo.mVersionInformation = versionInformation;

		writeInfo.mTotalDataLength = mSonyFirmSetting.getDataLength();
		writeInfo.mAcceptor1 = mSonyFirmSetting.getAcceptor1();
		writeInfo.mAcceptor2 = mSonyFirmSetting.getAcceptor2();

		writeInfo.mData = null;	// loaded per area via loadSonyFirmData().

		writeData(writeInfo, new IOnWriteCallback() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void onWrite(final ConditionDataInfo condInfo, final boolean isWriteData) {
				nextFromSonyFirm(condInfo);
			}
		});
	}

	/**
	 * Sends watch settings as a category 13 DRSP transaction. On MSG_INTERRUPT_NORMAL it starts
	 * AirDataUtil.readWatchSetting. When all data is confirmed, it reports progress, disables DRSP
	 * notifications and reports success; any failure reports false.
	 */
	private void writeWatchSetting(final IOnWriteCallback callback) {
		Log.d(Tag.BLUETOOTH, "AirDataSequence - writeWatchSetting()");

		// The result record, the notification filter and the transaction all use category 13.
		mResultInfo.startWriteAirData((byte) 13);

		mWatchFeatureServiceListener.setTargetDataRequestSPCategories((byte) 13);

		// Read once and handed to AirDataUtil when the normal interrupt arrives.
		final boolean isUseCityCode = mDeviceType.isUseWT5City();

		mCurrentHandler = new Handler(mHandlerThreadLooper) {

			@Override
			public void handleMessage(final Message msg) {
				if (msg.what != MSG_INTERRUPT_ABNORMAL) {
					removeMessages(MSG_INTERRUPT_ABNORMAL);
				}

				if (msg.what != MSG_USER_REQUEST_TIMEOUT) {
					removeMessages(MSG_USER_REQUEST_TIMEOUT);
					sendEmptyMessageDelayed(MSG_USER_REQUEST_TIMEOUT, USER_REQUEST_TIMEOUT_TIME);
				}

				switch (msg.what) {
				// The start echo and the start write's completion only move the timeouts on.
				case MSG_CHANGED_DRSP_START_TRANSACTION: {
					// nothing to do
					break;
				}
				case MSG_FINISH_WRITE_DRSP_START_TRANSACTION: {
					// nothing to do.
					break;
				}
				// A same-data request or a sector-end confirmation is answered with command 4 for
				// category 13.
				case MSG_CHANGED_DRSP_REQUEST_FOR_SAME_DATA:
				case MSG_CHANGED_DRSP_CONFIRMATION_SECTOR_END: {
					requestWriteDataRequestSP((byte) 4, (byte) 13);	// re-send.
					break;
				}
				// The settings exchange itself runs through AirDataUtil.readWatchSetting with this
				// step's listener still attached.
				case MSG_INTERRUPT_NORMAL: {
					AirDataUtil.readWatchSetting(mWatchInfo, mWatchFeaturesService, isUseCityCode
							, new AirDataUtil.WatchSettingSequenceCallback() {

								@Override
								public void onFailed() {
									// On failure, notifications are disabled and false is reported
									// directly, without going through the default branch.
									requestWriteDataRequestSPCcc(false);

									callback.onWrite(null, false);
								}

								@Override
								public void onInterruptAbnormal() {
									// An abnormal interrupt is posted back to this handler, so it
									// takes the default branch below with its cleanup.
									sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
								}
							});
					break;
				}
				// The user timeout is cleared first, so it cannot fire on this handler after the
				// callback has moved on.
				case MSG_CHANGED_DRSP_CONFIRMATION_ALL_DATA: {
					removeMessages(MSG_USER_REQUEST_TIMEOUT);

					// 20 of 20 steps shows 95 percent, the cap in notifyAirDataProgress.
					notifyAirDataProgress(Type.WATCH_SOFT, 20, 20, false);

					requestWriteDataRequestSPCcc(false);

					callback.onWrite(null, true);
					break;
				}
				// The disable completion that follows success or failure is absorbed here.
				case MSG_FINISH_WRITE_DRSP_CCC_DISABLE: {
					// nothing to do.
					break;
				}
				case MSG_INTERRUPT_ABNORMAL:
				default: {
					removeMessages(MSG_USER_REQUEST_TIMEOUT);

					// Notifications are disabled on failure as well as on success before the
					// result is reported.
					requestWriteDataRequestSPCcc(false);

					callback.onWrite(null, false);
					break;
				}
				}
			}
		};

		// Command 0 opens the transaction; nothing is sent before this handler is current.
		requestWriteDataRequestSP((byte) 0, (byte) 13);
	}

	/*package*/ final void writeWatchSoft(final ConditionDataInfo condInfo) {
		// Builds the WATCH_SOFT transfer from the loaded files and continues at nextFromWatchSoft.
		final WriteDataInfo writeInfo = new WriteDataInfo();

		writeInfo.mDataType = WriteAirDataType.WATCH_SOFT;

		final byte[] versionInformation = Arrays.copyOf(condInfo.getVersionInformation(), condInfo.getVersionInformation().length);
		// Only the rewritable WATCH_SOFT version is set in the copy; the protected version stays
		// as the watch reported it.
		RemoteCasioWatchFeaturesService.VersionInformation.REWRITABLE_WATCH_SOFT.setVersion(versionInformation, mWatchSoftVersion.getAppVersion());
		writeInfo.mVersionInformation = versionInformation;

		writeInfo.mTotalDataLength = mWatchSoftSetting.getDataLength();
		writeInfo.mAcceptor1 = mWatchSoftSetting.getAcceptor1();
		writeInfo.mAcceptor2 = mWatchSoftSetting.getAcceptor2();

		writeInfo.mData = mWatchSoftData.getData();

		writeData(writeInfo, new IOnWriteCallback() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void onWrite(final ConditionDataInfo condInfo, final boolean isWriteData) {
				// nextFromWatchSoft clears the WATCH_SOFT and BLE sets before checking MAP.
				nextFromWatchSoft(condInfo);
			}
		});
	}

	/**
	 * Writes the given version information block and waits for
	 * MSG_FINISH_WRITE_VERSION_INFORMATION like any other GATT write, with the same 10 second
	 * timeout.
	 */
	public void requestWriteVersionInformation(final byte[] versionInformation) {
		Log.d(Tag.BLUETOOTH, "AirDataSequence - requestWriteVersionInformation() value=" + CasioLibUtil.toHaxString(versionInformation));

		final Handler sndHd = mCurrentHandler;

		mWatchFeaturesService.writeCasioVersionInformation(versionInformation);

		if (!sndHd.hasMessages(MSG_FINISH_WRITE_VERSION_INFORMATION)) {
			sndHd.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
		}
	}

	/**
	 * update version data and the other data.
	 */
	public void updateAirData() {
		// Without the watch feature service nothing is registered or started, and the owner is
		// told at once.
		if (mWatchFeaturesService == null) {
			Log.w(Tag.BLUETOOTH, "AirDataSequence - updateAirData() not found CASIO Watch Features Service.");
			mCallback.onFinish();
			return;
		}

		// Each run creates a new HandlerThread; its looper hosts every handler installed
		// afterwards, and finish() quits it.
		final HandlerThread handlerThread = new HandlerThread("configuration-airdata-handler");
		handlerThread.start();
		mHandlerThreadLooper = handlerThread.getLooper();

		// Both listeners are registered before the first request, so its result can reach the
		// handler.
		mGattClientService.addAirDataUserInterface(mAirDataUserInterface);
		mWatchFeaturesService.addListener(mWatchFeatureServiceListener);

		// DST data is always the first phase; each later phase is reached from the one before it.
		updateDstData();
	}

	/**
	 * update setting data.
	 */
	public void writeWatchSetting() {
		// Without the watch feature service the owner is told at once and no thread is started.
		if (mWatchFeaturesService == null) {
			Log.w(Tag.BLUETOOTH, "AirDataSequence - writeWatchSetting() not found CASIO Watch Features Service.");
			mCallback.onFinish();
			return;
		}

		// Only kindsOfConnection 5 writes settings; every other kind clears the stored limit
		// before finishing.
		if (mKindsOfConnection != 5) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - writeWatchSetting() no update. kinds of connection is not target.");
			mWatchInfo.setTime(TimeDataType.WRITE_WATCH_SETTING_LIMIT_ON_AIR_DATA, 0L);	// clear.
			mCallback.onFinish();
			return;
		}

		// The stored limit is the latest time at which a settings write is still allowed.
		final long writeLimitTime = mWatchInfo.getTime(TimeDataType.WRITE_WATCH_SETTING_LIMIT_ON_AIR_DATA);
		final long currentTime = TimeCorrectInfo.getInstance().currentTimeMillis();
		// The limit is cleared before the test, so it is used up whether or not a write follows.
		mWatchInfo.setTime(TimeDataType.WRITE_WATCH_SETTING_LIMIT_ON_AIR_DATA, 0L);	// clear.
		Log.d(Tag.BLUETOOTH, "AirDataSequence - writeWatchSetting() writeLimitTime=" + writeLimitTime + ", current=" + currentTime);

		// The write happens only if the limit has not passed; a limit of 0, as this method leaves
		// it, is before any current time.
		if (writeLimitTime < currentTime) {
			Log.d(Tag.BLUETOOTH, "AirDataSequence - writeWatchSetting() no update.");
			mCallback.onFinish();
			return;
		}

		// The thread starts only after the limit test, so the early exits above leave no looper
		// running.
		final HandlerThread handlerThread = new HandlerThread("configuration-airdata-handler");
		handlerThread.start();
		mHandlerThreadLooper = handlerThread.getLooper();

		mGattClientService.addAirDataUserInterface(mAirDataUserInterface);
		mWatchFeaturesService.addListener(mWatchFeatureServiceListener);

		// The write result is ignored; the sequence finishes either way.
		writeWatchSetting(new IOnWriteCallback() {

			@Override
			public void onWrite(final ConditionDataInfo condInfo, final boolean isWriteData) {
				finish();
			}
		});
	}

    /**
     * Class that manages the current transmission status of data<br>
     * The data is split into sectors held in "sectorDataList"; each time<br>
     * "getWriteDataInMtu" is executed, a new byte array of at most the MTU<br>
     * payload size is created from the current chunk of the current sector.<br>
     * If "onRestartSector" occurs many times for some problem,<br>
     * the same data may be transmitted many times, so "MAX_RESTART_SECTOR_COUNT"<br>
     * limits the number of retransmissions.
     *
     */
    static class WriteData {
        /**
         * Chunk size in bytes before the 2-byte CRC; a 600-byte sector yields chunks of 256, 256
         * and 88 bytes.
         */
        private static final int MAX_WRITE_DATA_SIZE = 256;
        /**
         * One resend per chunk: the counter resets in setWriteData whenever a new chunk is built.
         */
        private static final int MAX_REQUEST_FOR_SAME_DATA_COUNT = 1;
        /**
         * One restart per sector: the counter resets only when onSectorEnd completes a sector.
         */
        private static final int MAX_RESTART_SECTOR_COUNT = 1;

        /**
         * Untyped list of byte[] sectors still to send; index 0 is the sector in progress and is
         * removed when it ends.
         */
        private final List mSectorDataList = new ArrayList();
        /**
         * Chunk index within the current sector; it is -1 after a sector end or restart, so the
         * next onRestartTransaction moves to chunk 0.
         */
        private int mCountInSector = 0;
        private byte[] mWriteData = null;
        /**
         * Payload bytes per MTU write, set by setCurrentParameter; it stays 1 until then.
         */
        private int mMtuSize = 1;
        /**
         * Number of MTU pieces of the current chunk already handed out.
         */
        private int mCountInWriteData = 0;
        private int mRequestForSameDataCount = 0;
        private byte[] mAllData;
        private int mRestartSectorCount = 0;
        /**
         * Bytes from the first sector of this run to the end of the data; this is the base for
         * progress.
         */
        private long mWriteAllDataSize = 0;

        public WriteData(byte[] data) {
            // A null payload becomes an empty array, so sector splitting yields no sectors instead
            // of failing.
            mAllData = (data == null ? new byte[0] : data);
        }

        /**
         * Debugログ出力(内部処理)
         * @param method
         * @param isIn
         */
        private void log(String method, boolean isIn) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - WriteData#" + method + (isIn ? "() [in]" : "() [out]") + " sectorDataList.size=" + mSectorDataList.size() + ", countInSector=" + mCountInSector + ", writeData.length=" + (mWriteData == null ? -1 : mWriteData.length) + ", countInWriteData=" + mCountInWriteData);
        }

        /**
         * Memo)
         *  Builds the next chunk (up to MAX_WRITE_DATA_SIZE bytes) of the<br>
         *  current sector with every byte inverted, followed by a 2-byte CRC<br>
         *  (low byte first), so "writeData" is at most MAX_WRITE_DATA_SIZE + 2 bytes.
         */
        private void setWriteData() {
            // Resetting both counters here gives each new chunk a fresh piece index and a fresh
            // same-data allowance.
            mWriteData = null;
            mCountInWriteData = 0;
            mRequestForSameDataCount = 0;
            if (mSectorDataList.isEmpty()) {
                return;
            }
            byte[] sectorData = (byte[])mSectorDataList.get(0);
            // Bytes left from this chunk's offset. With a 400-byte sector, chunk 0 has 400, chunk
            // 1 has 144 and chunk 2 has -112, which leaves mWriteData null.
            int dataSize = sectorData.length - (MAX_WRITE_DATA_SIZE * mCountInSector);
            if (dataSize <= 0) {
                return;
            }
            dataSize = Math.min(MAX_WRITE_DATA_SIZE, dataSize);
            // Two extra bytes hold the CRC after the payload.
            byte[] tmp = new byte[dataSize + 2];
            System.arraycopy(sectorData, MAX_WRITE_DATA_SIZE * mCountInSector, tmp, 0, dataSize);

            for (int i = 0; i < dataSize; i++) {
                // Each payload byte is bitwise inverted, and the CRC below is taken over the
                // inverted bytes.
                tmp[i] = (byte)(~tmp[i] & 0xFF);
            }
            // Computed over the first dataSize bytes only, before the index moves past them.
            int crc = CalcCrcApi.crc(dataSize, tmp);
            // The post-increments put the CRC's low byte at dataSize and its high byte at dataSize
            // + 1, which fills the array exactly.
            tmp[dataSize++] = (byte)(crc & 0xFF);
            tmp[dataSize++] = (byte)((crc >>> 8) & 0xFF);
            mWriteData = tmp;
        }

        public long getWriteAllDataSize() {
            return mWriteAllDataSize;
        }

        /**
         * Get データ set in the next MTU from transmitted data<br>
         * @return byte array(データ set in the next MTU)
         */
        public byte[] getWriteDataInMtu() {
            log("getWriteDataInMtu", true);
            byte[] result = null;
            // Null when no chunk is built, for example before onStartTransaction or after a sector
            // end.
            if (mWriteData != null) {
                // Pieces are cut in order: a 258-byte chunk with an MTU payload of 181 gives 181
                // bytes, then 77, then null.
                int dataSize = mWriteData.length - (mMtuSize * mCountInWriteData);
                if (dataSize > 0) {
                    dataSize = Math.min(mMtuSize, dataSize);
                    result = new byte[dataSize];
                    System.arraycopy(mWriteData, mMtuSize * mCountInWriteData, result, 0, result.length);
                    mCountInWriteData++;
                    log("getWriteDataInMtu", false);
                }
            }
            return result;
        }

        /**
         * Size of the data whose sectors have been finished
         * @return progress
         */
        public long getWriteFinishedDataSize() {
            // Only whole sectors count as finished; the bytes of the sector in progress stay in
            // the list and are subtracted until onSectorEnd removes it.
            long unfinished = 0;
            for (Iterator it = mSectorDataList.iterator(); it.hasNext(); ) {
                byte[] data = (byte[])it.next();
                unfinished += data.length;
            }
            // For example, 600 bytes in sectors of 400 and 200, with the first sector done, gives
            // 600 - 200 = 400.
            return (mWriteAllDataSize - unfinished);
        }

        public boolean hasSectorData() {
            return !mSectorDataList.isEmpty();
        }

        /**
         * 全データ転送処理が終わったことを成功判定<br>
         * 転送し終わった"sectorDataList"が空になったとき、true
         * @return result(success - true)
         */
        public boolean onConfirmationAllData() {
            log("onConfirmationAllData", true);
            // 転送しているデータのセクターが終わらないなら、全データ転送完了ではない
            if (mWriteData != null && !onSectorEnd()) {
                return false;
            }
            // まだ未転送データが残っているなら、全データ転送完了ではない
            if (!mSectorDataList.isEmpty()) {
                return false;
            }
            log("onConfirmationAllData", false);
            return true;
        }

        /**
         * 同一の場所に対して指示があった場合、同一データを転送し続けるのを抑制する<br>
         * @return result(success - true), Resend is not permitted - false
         */
        public boolean onRequestForSameData() {
            log("onRequestForSameData", true);
            boolean result = false;
            // The counter grows on every call; only the first call per chunk rewinds to piece 0,
            // and the second returns false.
            mRequestForSameDataCount++;
            if (mRequestForSameDataCount <= MAX_REQUEST_FOR_SAME_DATA_COUNT) {
                // Rewinds to the first MTU piece of the same chunk; the chunk bytes and CRC are
                // reused.
                mCountInWriteData = 0;
                result = true;
                log("onRequestForSameData", false);
            }
            return result;
        }

        /**
         * Restart the transfer of the current sector<br>
         * Once the restart count exceeds MAX_RESTART_SECTOR_COUNT, the restart is refused<br>
         * @return result(success - true), Resend is not permitted - false
         */
        public boolean onRestartSector() {
            log("onRestartSector", true);
            boolean result = false;
            // The first restart of a sector returns true; the next returns false until onSectorEnd
            // resets the count.
            mRestartSectorCount++;
            if (mRestartSectorCount <= MAX_RESTART_SECTOR_COUNT) {
                // Setting -1 makes the following onRestartTransaction build chunk 0 again.
                mCountInSector = -1;
                mWriteData = null;
                result = true;
                log("onRestartSector", false);
            }
            return result;
        }

        public void onRestartTransaction() {
            log("onRestartTransaction", true);
            // Advances to the next chunk; after a sector end or restart the index is -1, so this
            // yields chunk 0.
            mCountInSector++;
            setWriteData();
            log("onRestartTransaction", false);
        }

        public boolean onSectorEnd() {
            log("onSectorEnd", true);
            // With no sectors left there is nothing to end, so it returns false.
            if (mSectorDataList.isEmpty()) {
                return false;
            }
            byte[] sectorData = (byte[])mSectorDataList.get(0);
            // Bytes from the current chunk's offset to the sector end; zero or less means the
            // chunk index has already passed the end.
            int dataSize = sectorData.length - (MAX_WRITE_DATA_SIZE * mCountInSector);
            if (dataSize > 0) {
                // Later chunks are still due if more bytes remain than this chunk carries, or if
                // no chunk is built. For example, a 400-byte sector on chunk 0 has 400 bytes left
                // against 256 in the chunk.
                if (mWriteData == null || mWriteData.length - 2 < dataSize) {
                    return false;
                }
                // Every MTU piece of the last chunk must also have been handed out. A 146-byte
                // chunk with a payload of 181 needs one piece, after which 181 covers all 146
                // bytes.
                dataSize = mMtuSize * mCountInWriteData;
                if (mWriteData.length - dataSize > 0) {
                    return false;
                }
            }
            // The finished sector leaves the list, and the chunk index, chunk and restart
            // allowance are reset for the next sector.
            mSectorDataList.remove(0);
            mCountInSector = -1;
            mWriteData = null;
            mRestartSectorCount = 0;
            log("onSectorEnd", false);
            return true;
        }

        public void onStartTransaction() {
            log("onStartTransaction", true);
            // Starts the first remaining sector at chunk 0 whatever the previous index was.
            mCountInSector = 0;
            setWriteData();
            log("onStartTransaction", false);
        }

        /**
         * Set parameters for the next processing after this time<br>
         * Set<br>
         * ① Data from sector "initStartIndex" on, split in sector size units, to the member variable "sectorDataList".<br>
         * ② The size written at once: min(mtuSize, max MTU size for AirData) - 4 bytes, at least 1 byte.<br>
         * *If sectorDataList has already contained a list here, all of them will be deleted.<br>
         * @param mtuSize
         * @param sectorSize
         * @param initStartIndex
         */
        public void setCurrentParameter(int mtuSize, long sectorSize, long initStartIndex) {
            // Takes four bytes off the MTU, which is first capped at
            // CasioLibUtil.getMaxMtuSizeForAirData(), with a floor of 1. An MTU of 185 gives 181
            // when the cap is at least 185; an MTU of 3 gives 1.
            mMtuSize = Math.max(Math.min(mtuSize, CasioLibUtil.getMaxMtuSizeForAirData()) - 4, 1);
            // Any sectors from an earlier parameter set are dropped, so the new split starts from
            // initStartIndex only.
            mSectorDataList.clear();
            long i = initStartIndex;
            while (true) {
                long startIndex = sectorSize * i;
                long dataSize = mAllData.length - startIndex;
                // A sector size of 0 or less produces no sectors; otherwise the loop stops when
                // the start offset reaches the end of the data.
                if (dataSize > 0 && sectorSize > 0) {
                    dataSize = Math.min(sectorSize, dataSize);
                    byte[] tmp = new byte[(int)dataSize];
                    // For example, 1000 bytes with sector size 400 and start index 1 give sectors
                    // at offsets 400 and 800, of 400 and 200 bytes.
                    System.arraycopy(mAllData, (int)startIndex, tmp, 0, tmp.length);
                    mSectorDataList.add(tmp);
                    i++;
                    continue;
                }
                // With the same numbers this is 1000 - 400 = 600, the part of the data this run
                // covers.
                mWriteAllDataSize = (mAllData.length - (sectorSize * initStartIndex));
                return;
            }
        }

        public void setData(byte[] data) {
            // Replaces the payload without re-splitting it, so the sectors change only at the next
            // setCurrentParameter. Unlike the constructor, it keeps null as given.
            mAllData = data;
        }
    }

    /**
     * Told when a run ends, either directly on an early exit from a public entry point or through
     * finish().
     */
    public interface ISequenceCallback {

        public void onFinish();

    }

    /**
     * Receives the ConditionDataInfo read by loadConditionData, or the one a phase already holds.
     */
    interface IOnLoadConditionDataCallback {

        public void onLoad(BleConfigurationAirDataSequence.ConditionDataInfo conditionInfo);

    }

    /**
     * Plain carrier that the write methods fill and writeData hands to WriteHandler; mData is null
     * for SONY_FIRM.
     */
    static class WriteDataInfo {
        public BleConfigurationAirDataSequence.WriteAirDataType mDataType;
        public byte[] mVersionInformation;
        public byte[] mData;
        /**
         * Taken from the setting file; for DST_INFO it also counts the 0x200-byte rule block.
         */
        public long mTotalDataLength;
        public int mAcceptor1;
        public int mAcceptor2;
    }

    /**
     * Immutable pair of a DRSP command and category, posted as msg.obj with each DRSP
     * notification.
     */
    static class DataRequestSPData {

    	private final byte mCommands;
    	private final byte mCategories;

    	public DataRequestSPData(byte aCommands, byte aCategories) {
    		super();
    		this.mCommands = aCommands;
    		this.mCategories = aCategories;
    	}

    	public byte getCommands() {
    		return this.mCommands;
    	}

    	public byte getCategories() {
    		return this.mCategories;
    	}
    }

    /**
     * Holds copies of the two raw values read by loadConditionData; the getters parse the watch
     * condition through static helpers of RemoteCasioWatchFeaturesService.
     */
    static class ConditionDataInfo {

    	private byte[] mWatchConditionValue;
    	private byte[] mVersionInformationValue;

    	public int getBatteryLevel() {
    		// Compared with 7 in sendPleaseReconnectForAirDataUpdateNotification.
    		return RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel(mWatchConditionValue);
    	}

    	public int getFlashStatus() {
    		return RemoteCasioWatchFeaturesService.getWatchConditionFlashStatus(mWatchConditionValue);
    	}

    	/**
    	 * Picks the flash status bit by the type's watch condition bit, from 0 for DST_INFO to 5
    	 * for BLE_FIRM.
    	 */
    	public boolean isFlashStatusNotErase(BleConfigurationAirDataSequence.WriteAirDataType aType) {
    		return RemoteCasioWatchFeaturesService.isWatchConditionFlashStatusNotErase(mWatchConditionValue, aType.getWatchConditionBit());
    	}

    	public int getTemperature() {
    		// Compared with 15 in sendPleaseReconnectForAirDataUpdateNotification.
    		return RemoteCasioWatchFeaturesService.getWatchConditionTemperature(mWatchConditionValue);
    	}

    	public byte[] getVersionInformation() {
    		// Returns the stored array itself; the write methods copy it before patching versions.
    		return mVersionInformationValue;
    	}

    	public void setVersionInformation(byte[] value) {
    		// Copies the array, so later changes by the caller do not reach the stored value; a
    		// null value throws.
    		this.mVersionInformationValue = Arrays.copyOf(value, value.length);
    	}

    	public void setWatchCondition(byte[] value) {
    		this.mWatchConditionValue = Arrays.copyOf(value, value.length);
    	}
    }

    /**
     * 書き込みAirDataタイプ
     */
    enum WriteAirDataType {
        /**
         * Each constant pairs an AirData type with the DRSP category the listener filters on
         * during its transfer, and with its bit in the watch condition flash status.
         */
        DST_INFO         (AirData.Type.DST_INFO,         (byte) 11, 0, 0),
        WATCH_SOFT       (AirData.Type.WATCH_SOFT,       (byte) 1,  1, 0),
        MAP              (AirData.Type.MAP,              (byte) 7,  2, 0),
        SONY_FIRM        (AirData.Type.SONY_FIRM,        (byte) 9,  3, 0),
        CASIO_FIRM       (AirData.Type.CASIO_FIRM,       (byte) 10, 4, 0),
        BLE_FIRM         (AirData.Type.BLE_FIRM,         (byte) 26, 5, 0);

        private final AirData.Type mType;
        private final int mWatchConditionBit;
        private final int mTimeoutMinute;
        final byte mDrspCategories;

        private WriteAirDataType(AirData.Type type, byte categories, int wcBit, int timeout) {
            mType = type;
            mDrspCategories = categories;
            mWatchConditionBit = wcBit;
            mTimeoutMinute = timeout;
        }

        /**
         * writeData uses this for the notification filter and, except for WATCH_SOFT, for the
         * result record.
         */
        public byte getDrspCategories() {
            return mDrspCategories;
        }
        public AirData.Type getGlobalType() {
            return mType;
        }
        public int getTimeoutMinute() {
            return mTimeoutMinute;
        }
        public int getWatchConditionBit() {
            return mWatchConditionBit;
        }
    }

    interface IOnWriteCallback {

        public void onWrite(ConditionDataInfo condInfo, boolean isWriteData);

    }

    enum WriteState {WRITING, COMPLETED, CANCEL_NORMAL, CANCEL_ABNORMAL;
    }

    /**
     * Casio Watch Feature サービスのコールバックをイベント毎に処理するクラス
     */
    static class WatchFeatureServiceListener
            extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
        /**
         * Back reference used to reach the current handler, mWatchInfo and the GATT client
         * service.
         */
        final BleConfigurationAirDataSequence mSequence;
        // 99 means "no message"
        private volatile int mOneTimeWriteCccCallbackMsg = MSG_INTERRUPT_ABNORMAL;
        /**
         * Expected completion codes for convoy writes, in the order the writes were sent; each
         * completion takes the oldest.
         */
        private final List mOneTimeWriteConvoyCallbackMsgMsgList = new ArrayList();
        /**
         * Expected completion codes for DRSP writes, kept first-in, first-out like the convoy
         * list.
         */
        private final List mOneTimeWriteDataRequestSPCallbackMsgList = new ArrayList();
        /**
         * Stays -1 until a step sets a category; each DRSP notification is compared with it.
         */
        private volatile byte mTargetDataRequestSPCategories = -1;
        /**
         * Guards the three expected-message stores between the setters and the getters.
         */
        private final Object mCallbackMsgLock = new Object();

        WatchFeatureServiceListener(BleConfigurationAirDataSequence sequence) {
            mSequence = sequence;
        }

        private void callHandler(int status, int msg) {
            callHandler(status, msg, null);
        }

        /**
         * 後続処理に必要な情報を生成
         * @param status
         * @param msg
         * @param data
         */
        private void callHandler(int status, int msg, Object data) {
            // This only logs; the failure itself is posted like any other code below.
            if (msg == MSG_INTERRUPT_ABNORMAL) {
                Log.w(Log.Tag.BLUETOOTH, "AirDataSequence - callHandler interrupt abnormal.");
            }

            // Read once, so a handler swapped in meanwhile cannot receive only part of this call.
            Handler handler = mSequence.mCurrentHandler;
            if (handler != null) {
                // Any answer from the watch cancels the pending 10 second timeout on the current
                // handler.
                handler.removeMessages(MSG_INTERRUPT_ABNORMAL);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Null data posts an empty message; otherwise the value is sent as msg.obj.
                    if (data == null) {
                        handler.sendEmptyMessage(msg);
                    } else {
                        handler.sendMessage(handler.obtainMessage(msg, data));
                    }
                } else {
                    Log.w(Log.Tag.BLUETOOTH, "AirDataSequence is failed. what=" + msg);
                    handler.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                }
            }
        }

        /**
         * Get Oneタイム Write Ccc Callback Msg<br>
         * ※Remove Oneタイム Write Ccc Callback Msg
         * @return Oneタイム Write Ccc Callback
         */
        public int getOneTimeWriteCccCallbackMsg() {
            synchronized (mCallbackMsgLock) {
                // The slot is reset to 99 when read, so a second CCC completion without a new
                // request is ignored by the CCC callbacks.
                int msg = mOneTimeWriteCccCallbackMsg;
                mOneTimeWriteCccCallbackMsg = MSG_INTERRUPT_ABNORMAL;
                return msg;
            }
        }
        /**
         * Get Oneタイム Write Convoy Callback Msg<br>
         * ※Remove Oneタイム Write Convoy Callback Msg
         * @return Oneタイム Write Convoy Callback
         */
        public int getOneTimeWriteConvoyCallbackMsg() {
            synchronized (mCallbackMsgLock) {
                // An empty queue yields 99, which callHandler posts as a failure.
                return mOneTimeWriteConvoyCallbackMsgMsgList.isEmpty() ? MSG_INTERRUPT_ABNORMAL : (Integer)mOneTimeWriteConvoyCallbackMsgMsgList.remove(0);
            }
        }
        /**
         * Get Oneタイム Write Data Request SP Callback Msg<br>
         * ※Remove Oneタイム Write Data Request SP Callback Msg
         * @return Oneタイム Write Data Request SP Callback Msg
         */
        public int getOneTimeWriteDataRequestSPCallbackMsg() {
            synchronized (mCallbackMsgLock) {
                return mOneTimeWriteDataRequestSPCallbackMsgList.isEmpty() ? MSG_INTERRUPT_ABNORMAL : (Integer)mOneTimeWriteDataRequestSPCallbackMsgList.remove(0);
            }
        }

        /**
         * [Listener] 通知（indication）をGATTクライアントが受信
         * @param value
         */
        @Override
        public void onChangedConvoy(byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onChangedConvoy value=" + CasioLibUtil.toHaxString(value));
            // The kind byte picks the notification code. Kinds 0, 2, 3 and 4 are accepted; any
            // other kind, including 1 and 5, becomes MSG_INTERRUPT_ABNORMAL.
            RemoteCasioWatchFeaturesService.ConvoyData data = new RemoteCasioWatchFeaturesService.ConvoyData(value);
            byte kindOfData = data.getKindOfData();

            int msg;
            switch (kindOfData) {
                case 0:
                    msg = MSG_CHANGED_CONVOY_START_STATE;
                    break;
                case 2:
                    msg = MSG_CHANGED_CONVOY_CURRENT_PARAMETER;
                    break;
                case 3:
                    msg = MSG_CHANGED_CONVOY_FAIL_REASON;
                    break;
                case 4:
                    msg = MSG_CHANGED_CONVOY_CONNECTION_PARAMETER;
                    break;
                default:
                    msg = MSG_INTERRUPT_ABNORMAL;
                    break;
            }
            // Posted with GATT_SUCCESS because notifications carry no status; the ConvoyData
            // object travels as msg.obj.
            callHandler(BluetoothGatt.GATT_SUCCESS, msg, data);
        }
        /**
         * [Listener] 通知（indication）をGATTクライアントが受信
         * @param commands
         * @param categories
         */
        @Override
        public void onChangedDataRequestSP(byte commands, byte categories, int got, int vco) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onChangedDataRequestSP commands=" + commands + ", categories=" + categories + ", target-categories=" + mTargetDataRequestSPCategories);
            BleConfigurationAirDataSequence.DataRequestSPData data = new BleConfigurationAirDataSequence.DataRequestSPData(commands, categories);

            int msg;
            // Commands for any category other than the current target are treated as abnormal, so
            // notifications from another transaction cannot steer this one.
            if (data.getCategories() == mTargetDataRequestSPCategories) {
                // Commands 0, 2, 4, 5, 6, 7 and 9 are accepted; 3, 8 and unknown values become
                // abnormal.
                switch (data.getCommands()) {
                    case 0:
                        msg = MSG_CHANGED_DRSP_START_TRANSACTION;
                        break;
                    case 2:
                        msg = MSG_CHANGED_DRSP_RESTART_TRANSACTION;
                        break;
                    case 9:
                        msg = MSG_CHANGED_DRSP_CONFIRMATION_ALL_DATA;
                        break;
                    case 4:
                        msg = MSG_CHANGED_DRSP_END_TRANSACTION;
                        break;
                    case 5:
                        msg = MSG_CHANGED_DRSP_REQUEST_FOR_SAME_DATA;
                        break;
                    case 6:
                        msg = MSG_CHANGED_DRSP_RESTART_SECTOR;
                        break;
                    case 7:
                        msg = MSG_CHANGED_DRSP_CONFIRMATION_SECTOR_END;
                        break;
                    default:
                        msg = MSG_INTERRUPT_ABNORMAL;
                        break;
                }
            } else {
                msg = MSG_INTERRUPT_ABNORMAL;
            }
            callHandler(BluetoothGatt.GATT_SUCCESS, msg, data);
        }
        /**
         * [Listener] Read characteristic for City Name on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadCityName(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadCityName state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            // The value is only logged; the handler receives just the completion code.
            callHandler(status, MSG_FINISH_READ_CITY_NAME);

        }
        /**
         * [Listener] Read characteristic for  DST Set Info on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadDstSetting(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadDstSetting state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            callHandler(status, MSG_FINISH_READ_DST_SETTING);

        }
        /**
         * [Listener] Read characteristic for DST Info on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadDstWatchState(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadDstWatchState state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            callHandler(status, MSG_FINISH_READ_DST_WATCH_STATE);

        }
        /**
         * [Listener] Read characteristic for  Location Area and Radio Information on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadLocationAndRadioInformation(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadLocationAndRadioInformation state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            callHandler(status, MSG_FINISH_READ_LOCATION_AND_RADIO_INFORMATION);

        }
        /**
         * [Listener] Read characteristic for Reminder Name on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadReminderName(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadReminderName state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            callHandler(status, MSG_FINISH_READ_REMINDER_NAME);

        }
        /**
         * [Listener] Read characteristic for Setting for ALM on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadSettingForALM(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadSettingForALM state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            callHandler(status, MSG_FINISH_READ_SETTING_FOR_ALM);

        }
        /**
         * [Listener] Read characteristic for Setting for Basic on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadSettingForBasic(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadSettingForBasic state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            callHandler(status, MSG_FINISH_READ_SETTING_FOR_BASIC);

        }
        /**
         * [Listener] Read characteristic for Setting for Exercise on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadSettingForExercise(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadSettingForExercise state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            callHandler(status, MSG_FINISH_READ_SETTING_FOR_EXERCISE);

        }
        /**
         * [Listener] Read characteristic for Setting for Program TMR on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadSettingForProgramTMR(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadSettingForProgramTMR state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            callHandler(status, MSG_FINISH_READ_SETTING_FOR_PROGRAM_TMR);

        }
        /**
         * [Listener] Read characteristic for Setting for Reminder on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadSettingForReminder(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadSettingForReminder state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            callHandler(status, MSG_FINISH_READ_SETTING_FOR_REMINDER);

        }
        /**
         * [Listener] Read characteristic for Setting for STW Target Time on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadSettingForSTWTargetTime(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadSettingForSTWTargetTime state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            callHandler(status, MSG_FINISH_READ_SETTING_FOR_STW_TARGET_TIME);

        }
        /**
         * [Listener] Read characteristic for Setting for Sensor on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadSettingForSensor(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadSettingForSensor state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            callHandler(status, MSG_FINISH_READ_SETTING_FOR_SENSOR);

        }
        /**
         * [Listener] Read characteristic for Setting for TMR on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadSettingForTMR(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadSettingForTMR state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            callHandler(status, MSG_FINISH_READ_SETTING_FOR_TMR);

        }
        /**
         * [Listener] Read characteristic for Version Information on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadVersionInformation(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadVersionInformation state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Refreshes mWatchInfo's remote value cache from the service and saves it; the
                // requestWrite methods read their values from that cache.
                mSequence.mWatchInfo.setRemoteValueCache(mSequence.mGattClientService.getRemoteValueCache());
                mSequence.mGattClientService.saveWatchInfo(mSequence.mWatchInfo);
            }
            // The raw block is passed on, so loadConditionData can copy it into ConditionDataInfo.
            callHandler(status, MSG_FINISH_READ_VERSION_INFORMATION, value);

        }
        /**
         * [Listener] Read characteristic for Watch Condition on remote device complete
         * @param status
         * @param value
         */
        @Override
        public void onReadWatchCondition(int status, byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onReadWatchCondition state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
            // The raw condition bytes are passed on and copied by
            // ConditionDataInfo.setWatchCondition.
            callHandler(status, MSG_FINISH_READ_WATCH_CONDITION, value);

        }
        /**
         * [Listener] Write characteristic for City Name on remote device complete
         * @param status
         */
        @Override
        public void onWriteCityName(int status, byte senderTag) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteCityName state=" + status);
            callHandler(status, MSG_FINISH_WRITE_CITY_NAME);

        }
        /**
         * [Listener] Write characteristic for Convoy on remote device complete
         * @param status
         */
        @Override
        public void onWriteConvoy(int status) {
            // Takes the oldest expected convoy code, which is then posted on success.
            int msg = getOneTimeWriteConvoyCallbackMsg();
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteConvoy state=" + status + ", msg=" + msg);
            callHandler(status, msg);

        }
        /**
         * [Listener] CCC数値更新
         * @param status
         */
        @Override
        public void onWriteConvoyCcc(int status) {
            int msg = getOneTimeWriteCccCallbackMsg();
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteConvoyCcc state=" + status + ", msg=" + msg);
            // When no CCC write was requested, the completion is dropped instead of failing the
            // sequence.
            if (msg != MSG_INTERRUPT_ABNORMAL) {
                callHandler(status, msg);
            }

        }
        /**
         * [Listener] Write characteristic for Data Request SP on remote device complete
         * @param status
         */
        @Override
        public void onWriteDataRequestSP(int status) {
            // Takes the oldest expected DRSP code, or 99 if none is queued, which is then posted
            // as a failure.
            int msg = getOneTimeWriteDataRequestSPCallbackMsg();
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteDataRequestSP state=" + status + ", msg=" + msg);
            // message 8 is handled as a success whatever the write status was
            if (msg == MSG_FINISH_WRITE_DRSP_ABORT_TRANSACTION) {
                status = BluetoothGatt.GATT_SUCCESS;
            }
            callHandler(status, msg);

        }
        /**
         * [Listener] CCC数値更新
         * @param status
         */
        @Override
        public void onWriteDataRequestSPCcc(int status) {
            // Shares the single CCC slot with the convoy CCC callback; whichever completion comes
            // first takes the code.
            int msg = getOneTimeWriteCccCallbackMsg();
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteDataRequestSPCcc state=" + status + ", msg=" + msg);
            if (msg != MSG_INTERRUPT_ABNORMAL) {
                callHandler(status, msg);
            }

        }
        /**
         * [Listener] Write characteristic for DST Setting on remote device complete
         * @param status
         */
        @Override
        public void onWriteDstSetting(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteDstSetting state=" + status);
            callHandler(status, MSG_FINISH_WRITE_DST_SETTING);

        }
        /**
         * [Listener] Write characteristic for DST Info on remote device complete
         * @param status
         */
        @Override
        public void onWriteDstWatchState(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteDstWatchState state=" + status);
            callHandler(status, MSG_FINISH_WRITE_DST_WATCH_STATE);

        }
        /**
         * [Listener] Write characteristic for Location Area and Radio Information on remote device complete
         * @param status
         */
        @Override
        public void onWriteLocationAndRadioInformation(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteLocationAndRadioInformation state=" + status);
            callHandler(status, MSG_FINISH_WRITE_LOCATION_AND_RADIO_INFORMATION);

        }
        /**
         * [Listener] Write characteristic for Reminder Name on remote device complete
         * @param status
         */
        @Override
        public void onWriteReminderName(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteReminderName state=" + status);
            callHandler(status, MSG_FINISH_WRITE_REMINDER_NAME);

        }
        /**
         * [Listener] Write characteristic for Setting for ALM on remote device complete
         * @param status
         */
        @Override
        public void onWriteSettingForALM(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForALM state=" + status);
            callHandler(status, MSG_FINISH_WRITE_SETTING_FOR_ALM);
        }
        /**
         * [Listener] Write characteristic for Setting for Basic on remote device complete
         * @param status
         */
        @Override
        public void onWriteSettingForBasic(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForBasic state=" + status);
            callHandler(status, MSG_FINISH_WRITE_SETTING_FOR_BASIC);
        }
        /**
         * [Listener] Write characteristic for Setting for Exercise on remote device complete
         * @param status
         */
        @Override
        public void onWriteSettingForExercise(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForExercise state=" + status);
            callHandler(status, MSG_FINISH_WRITE_SETTING_FOR_EXERCISE);
        }
        /**
         * [Listener] Write characteristic for Setting for Program TMR on remote device complete
         * @param status
         */
        @Override
        public void onWriteSettingForProgramTMR(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForProgramTMR state=" + status);
            callHandler(status, MSG_FINISH_WRITE_SETTING_FOR_PROGRAM_TMR);

        }
        /**
         * [Listener] Write characteristic for Setting for Reminder on remote device complete
         * @param status
         */
        @Override
        public void onWriteSettingForReminder(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForReminder state=" + status);
            callHandler(status, MSG_FINISH_WRITE_SETTING_FOR_REMINDER);

        }
        /**
         * [Listener] Write characteristic for Setting for STW Target Time on remote device complete
         * @param status
         */
        @Override
        public void onWriteSettingForSTWTargetTime(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForSTWTargetTime state=" + status);
            callHandler(status, MSG_FINISH_WRITE_SETTING_FOR_STW_TARGET_TIME);

        }
        /**
         * [Listener] Write characteristic for Setting for Sensor on remote device complete
         * @param status
         */
        @Override
        public void onWriteSettingForSensor(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForSensor state=" + status);
            callHandler(status, MSG_FINISH_WRITE_SETTING_FOR_SENSOR);

        }
        /**
         * [Listener] Write characteristic for Setting for TMR on remote device complete
         * @param status
         */
        @Override
        public void onWriteSettingForTMR(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForTMR state=" + status);
            callHandler(status, MSG_FINISH_WRITE_SETTING_FOR_TMR);

        }
        /**
         * [Listener] Write characteristic for Version Information on remote device complete
         * @param status
         */
        @Override
        public void onWriteVersionInformation(int status) {
            Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - onWriteVersionInformation state=" + status);
            callHandler(status, MSG_FINISH_WRITE_VERSION_INFORMATION);

        }

        /**
         * Set Oneタイム Write Ccc Callback<br>
         * @param msg
         */
        public void setOneTimeWriteCccCallbackMsg(int msg) {
            synchronized (mCallbackMsgLock) {
                // Only one slot: a newer request overwrites a code that has not been taken yet.
                mOneTimeWriteCccCallbackMsg = msg;
            }
        }
        /**
         * Set Oneタイム Write Convoy Callback Msg<br>
         * @param msg
         */
        public void setOneTimeWriteConvoyCallbackMsg(int msg) {
            synchronized (mCallbackMsgLock) {
                // Appended under the lock; completions take codes from the head.
                mOneTimeWriteConvoyCallbackMsgMsgList.add(msg);
            }
        }

        /**
         * Set Oneタイム Write Data Request SP Callback Msg<br>
         * @param msg
         */
        public void setOneTimeWriteDataRequestSPCallbackMsg(int msg) {
            synchronized (mCallbackMsgLock) {
                mOneTimeWriteDataRequestSPCallbackMsgList.add(msg);
            }
        }

        /**
         * Set Target データ Request SP Categories
         * @param categories
         */
        public void setTargetDataRequestSPCategories(byte categories) {
            // Set without the lock because it is a single volatile field; each DRSP notification
            // reads it.
            mTargetDataRequestSPCategories = categories;
        }
    }
}
