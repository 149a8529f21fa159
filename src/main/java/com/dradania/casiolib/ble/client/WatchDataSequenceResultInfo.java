/*
 * Holds the state of one watch data sequence as volatile public fields read by other threads,
 * while package-private methods record progress. startWriteAirData opens a write sequence and sets
 * the result to UNKNOWN. After that, setSequenceResult stores only the first other result reported
 * until finishWriteAirData. notifyWatchData, finishSector and startAirData track bytes and sectors
 * of the current transfer. updateConditionData stores the watch's status values and, the first
 * time version bytes arrive, builds a copy in which each enabled air-data type's field is replaced
 * by the version the app holds.
 */
package com.dradania.casiolib.ble.client;

import android.content.Context;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.dstinfo.DstIdSetting;
import com.dradania.casiolib.airdata.dstinfo.DstIdVersion;
import com.dradania.casiolib.airdata.gpsfirmware.CasioFirmSetting;
import com.dradania.casiolib.airdata.gpsfirmware.CasioFirmVersion;
import com.dradania.casiolib.airdata.gpsfirmware.SonyFirmSetting;
import com.dradania.casiolib.airdata.gpsfirmware.SonyFirmVersion;
import com.dradania.casiolib.airdata.gpsmap.MapSetting;
import com.dradania.casiolib.airdata.gpsmap.MapVersion;
import com.dradania.casiolib.airdata.watchsoft.WatchSoftSetting;
import com.dradania.casiolib.airdata.watchsoft.WatchSoftVersion;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.Arrays;

/**
 * 時計・エアデータのシーケンス結果情報。
 *
 */
public class WatchDataSequenceResultInfo {
	/**
	 * Sentinel for a value not yet reported; it lies outside the 0–255 range stored by
	 * setStartStateReason and startWriteAirData.
	 */
	public static final int INIT_VALUE = Integer.MIN_VALUE;

	/**
	 * Version bytes as reported by the watch, set once by updateConditionData and stored as given.
	 */
	public volatile byte[] mWatchVersionInformation = null;
	/**
	 * Copy of the watch version bytes with some fields replaced by the versions the app holds.
	 */
	public volatile byte[] mAppVersionInformation = null;

	public volatile SequenceResult mResult;
	public volatile int mDrspCategories;

	public volatile int mBatteryLevel;
	public volatile int mTemperature;
	public volatile int mFlashStatus;
	public volatile int mStartStateReason;

	public volatile int mMtuSize;

	// WatchData関連の状態
	public volatile int mRestartSectorCount;
	/**
	 * Sector index reached; finishSector moves it past a sector only when that sector succeeded.
	 */
	public volatile int mSectorCount;
	public volatile int mDataSize;
	/**
	 * Count of completed whole transfers; startAirData does not clear it, so it accumulates over
	 * the object's life.
	 */
	public volatile int mAllDataCount;
	public volatile byte[] mCurrentParameter = null;
	public volatile byte[] mReceiveFailReason = null;
	/**
	 * Gate for setSequenceResult; true between startWriteAirData and finishWriteAirData.
	 */
	private volatile boolean mWritingAirData = false;

	private final CasioLibUtil.DeviceType mDeviceType;
	private final Context mContext;

	/**
	 * インスタンスを生成します。
	 */
	WatchDataSequenceResultInfo(Context context, CasioLibUtil.DeviceType deviceType) {
		mContext = context;
		mDeviceType = deviceType;
		reset();
	}

	/**
	 * Sets the values used before any write sequence; sector, size and all-data counts and the
	 * version bytes are not touched here.
	 */
	private void reset() {
		mResult = SequenceResult.UNEXE;
		mDrspCategories = INIT_VALUE;
		mBatteryLevel = INIT_VALUE;
		mTemperature = INIT_VALUE;
		mFlashStatus = INIT_VALUE;
		mStartStateReason = INIT_VALUE;
		mMtuSize = INIT_VALUE;
		mRestartSectorCount = 0;
	}

	/**
	 * 保持しているデータをログに表示します。
	 */
	public void dumpStatus() {
		Log.d(Log.Tag.OTHER, "dump SequenceResultInfo status. Result=" + mResult + ", writing=" + mWritingAirData);
		Log.d(Log.Tag.OTHER, "    WatchVersionInformation=" + CasioLibUtil.toHaxString(mWatchVersionInformation) +
				", AppVersionInformation=" + CasioLibUtil.toHaxString(mAppVersionInformation));
		Log.d(Log.Tag.OTHER, "    DrspCategories=" + mDrspCategories +
				", BatteryLevel=" + mBatteryLevel + ", Temperature=" + mTemperature + ", FlashStatus=" + mFlashStatus);
		Log.d(Log.Tag.OTHER, "    StartStateReason=" + mStartStateReason + ", MtuSize=" + mMtuSize +
		", RestartSectorCount=" + mRestartSectorCount);
		Log.d(Log.Tag.OTHER, "    SectorCount=" + mSectorCount + ", DataSize=" + mDataSize + ", AllDataCount=" + mAllDataCount +
				", CurrentParameter=" + CasioLibUtil.toHaxString(mCurrentParameter) +
				", ReceiveFailReason=" + CasioLibUtil.toHaxString(mReceiveFailReason));
	}

	/**
	 * 書き込み完了設定。
	 */
	void finishWriteAirData() {
		mWritingAirData = false;
	}

	/**
	 * データ転送の開始(再開)を設定します。転送済みのサイズとセクターを戻します。
	 */
	void startAirData() {
		// Transfer counters restart at zero, while the whole-transfer count and the restart count
		// are kept.
		mDataSize = 0;
		mSectorCount = 0;
	}

	/**
	 * 転送中のデータを記録します。
	 *
	 * @param isReceive 受信か否か
	 * @param dataSize 転送済みのサイズ
	 * @param sectorIndex 転送中のセクター
	 */
	void notifyWatchData(boolean isReceive, int dataSize, int sectorIndex) {
		Log.d(Log.Tag.BLUETOOTH, "SequenceResultInfo - notifyWatchData() receive=" + isReceive + ", size=" + dataSize + ", sector=" + sectorIndex);
		mDataSize = dataSize;
		mSectorCount = sectorIndex;
	}

	/**
	 * セクターの終了を記録します。成功したセクターを転送済みに数えます。
	 *
	 * @param sectorIndex 終了したセクター
	 * @param success 成功か否か
	 * @param dataSize 転送済みのサイズ
	 */
	void finishSector(int sectorIndex, boolean success, int dataSize) {
		// A successful sector counts as done: ending sector 3 gives 4 on success and 3 on failure.
		mSectorCount = success ? sectorIndex + 1 : sectorIndex;
		mDataSize = dataSize;
	}

	/**
	 * 全データの転送完了を数えます。
	 */
	void addWatchAllData() {
		mAllDataCount += 1;
	}

	/**
	 * 時計の現在の通信パラメータを設定します。
	 *
	 * @param currentParameter 現在の通信パラメータ
	 */
	void setCurrentParameter(RemoteCasioWatchFeaturesService.ConvoyData currentParameter) {
		// Stores the raw bytes of the convoy data rather than the object.
		mCurrentParameter = currentParameter.getData();
	}

	/**
	 * 受信の終了理由を設定します。
	 *
	 * @param failReason 終了理由
	 */
	void setReceiveFailReason(byte[] failReason) {
		mReceiveFailReason = failReason;
	}

	/**
	 * セクター再送回数をインクリメントします。
	 */
	void incrementRestartSectorCount() {
		mRestartSectorCount += 1;
	}

	/**
	 * MTU Sizeを設定します。
	 *
	 * @param mtuSize MTU Size
	 */
	void setMtuSize(int mtuSize) {
		mMtuSize = mtuSize;
	}

	/**
	 * シーケンス処理終了要因を設定します。<br>
	 * 書き込み中で、かつシーケンス結果が UNKNOWN の場合のみ設定されます。<br>
	 *
	 * @param result シーケンス処理終了要因
	 */
	public void setSequenceResult(SequenceResult result) {
		Log.d(Log.Tag.BLUETOOTH, "AirDataSequence - setSequenceResult() before-result=" + mResult +
				", new-result=" + result);
		// Only the first non-UNKNOWN result of a write sequence is kept: after startWriteAirData,
		// DISCONNECT then SUCCESS leaves DISCONNECT. Outside a write sequence nothing changes.
		if (mWritingAirData && mResult == SequenceResult.UNKNOWN) {
			mResult = result;
		}
	}

	/**
	 * スタート状態要因を設定します。
	 *
	 * @param startStateReason スタート状態要因
	 */
	void setStartStateReason(byte startStateReason) {
		// Masks to the unsigned value, so byte -1 is stored as 255.
		mStartStateReason = startStateReason & 0xFF;
	}

	/**
	 * 書き込み開始設定。
	 *
	 * @param categories 受信コマンドのカテゴリ
	 */
	void startWriteAirData(byte categories) {
		// Starts a new write sequence: the result becomes UNKNOWN so the next setSequenceResult
		// can record one, and per-sequence values return to their initial state.
		mWritingAirData = true;
		mResult = SequenceResult.UNKNOWN;
		mDrspCategories = categories & 0xFF;
		mStartStateReason = INIT_VALUE;
		mMtuSize = INIT_VALUE;
		mRestartSectorCount = 0;
	}

	/**
	 * 時計関連の情報を更新します。
	 *
	 * @param batteryLevel 電池残量
	 * @param temperature 時計の気温
	 * @param flashStatus フラッシュチェックサムステータス・フラッシュステータス
	 * @param watchVersionInformation 時計のバージョン情報
	 */
	void updateConditionData(int batteryLevel, int temperature, int flashStatus,
	             byte[] watchVersionInformation) {
		mBatteryLevel = batteryLevel;
		mTemperature = temperature;
		mFlashStatus = flashStatus;
		// Version bytes are captured only on the first non-null value; later calls update just the
		// three status values.
		if (mWatchVersionInformation == null && watchVersionInformation != null) {
			Context context = mContext;
			CasioLibUtil.DeviceType deviceType = mDeviceType;
			mWatchVersionInformation = watchVersionInformation;
			// The app copy starts equal to the watch bytes, so any type skipped below keeps the
			// watch's own version.
			mAppVersionInformation = Arrays.copyOf(
					watchVersionInformation, watchVersionInformation.length);

			// DST情報
			if (AirData.isEnableAirDataForDeviceType(AirData.Type.DST_INFO, mDeviceType)) {
				DstIdVersion dstVersion = DstIdVersion.load(context, deviceType);
				DstIdSetting dstSetting = (dstVersion == null) ? null :
						DstIdSetting.load(context, dstVersion.isUsePreset(), deviceType);

				if (dstSetting != null && dstSetting.isEnable()) {
					// The DST version field comes from the library-wide DST info's watch version,
					// while the DST ID field uses the loaded version's app version.
					RemoteCasioWatchFeaturesService.VersionInformation.DST_VERSION.setVersion(mAppVersionInformation,
							CasioLib.getInstance().getAirData().getDstInfo().getDstVersion().getWatchVersion());
					RemoteCasioWatchFeaturesService.VersionInformation.DST_ID.setVersion(
							mAppVersionInformation, dstVersion.getAppVersion());
				}
			}

			// 時計ソフト
			if (AirData.isEnableAirDataForDeviceType(AirData.Type.WATCH_SOFT, mDeviceType)) {
				// The watch's protected watch-soft value selects which stored watch-soft version
				// and setting are loaded.
				int watchSoftInApp = RemoteCasioWatchFeaturesService.VersionInformation.PROTECT_WATCH_SOFT.getVersion(
						watchVersionInformation);
				WatchSoftVersion watchSoftVersion = WatchSoftVersion.load(context,
						deviceType, watchSoftInApp);
				WatchSoftSetting watchSoftSetting = (watchSoftVersion == null) ? null :
						WatchSoftSetting.load(context, watchSoftVersion.isUsePreset(),
								deviceType, watchSoftInApp);

				if (watchSoftSetting != null && watchSoftSetting.isEnable()) {
					RemoteCasioWatchFeaturesService.VersionInformation.REWRITABLE_WATCH_SOFT.setVersion(
							mAppVersionInformation, watchSoftVersion.getAppVersion());
				}
			}

			if (AirData.isEnableAirDataForDeviceType(AirData.Type.MAP, mDeviceType)) {
				MapVersion mapVersion = MapVersion.load(context, deviceType);
				MapSetting mapSetting = (mapVersion == null) ? null :
						MapSetting.load(context, mapVersion.isUsePreset(), deviceType);

				if (mapSetting != null && mapSetting.isEnable()) {
					// Map data updates two fields: the map version and the time zone and DST table
					// version.
					RemoteCasioWatchFeaturesService.VersionInformation.MAP.setVersion(mAppVersionInformation,
							mapVersion.getMapVersion());
					RemoteCasioWatchFeaturesService.VersionInformation.TZ_DST_TBL.setVersion(mAppVersionInformation,
							mapVersion.getTzDstTblVersion());
				}
			}

			if (AirData.isEnableAirDataForDeviceType(AirData.Type.SONY_FIRM, mDeviceType)) {
				SonyFirmVersion sonyFirmVersion = SonyFirmVersion.load(
						context, deviceType);
				SonyFirmSetting sonyFirmSetting = (sonyFirmVersion == null) ? null :
						SonyFirmSetting.load(
								context, sonyFirmVersion.isUsePreset(), deviceType);

				if (sonyFirmSetting != null && sonyFirmSetting.isEnable()) {
					RemoteCasioWatchFeaturesService.VersionInformation.SONY_FIRM.setVersion(
							mAppVersionInformation, sonyFirmVersion.getAppVersion());
				}
			}

			if (AirData.isEnableAirDataForDeviceType(AirData.Type.CASIO_FIRM, mDeviceType)) {
				CasioFirmVersion casioFirmVersion = CasioFirmVersion.load(context, deviceType);
				CasioFirmSetting casioFirmSetting = (casioFirmVersion == null) ? null :
						CasioFirmSetting.load(context, casioFirmVersion.isUsePreset(), deviceType);

				if (casioFirmSetting != null && casioFirmSetting.isEnable()) {
					RemoteCasioWatchFeaturesService.VersionInformation.CASIO_FIRM.setVersion(mAppVersionInformation,
							casioFirmVersion.getAppVersion());
				}
			}
		}
	}

	/**
	 * シーケンス処理終了要因。
	 *
	 */
	public enum SequenceResult {
		/**
		 * Each result carries a string code; UNEXE means no write sequence has started, and
		 * UNKNOWN marks one still running.
		 */
		UNEXE("0"),
		SUCCESS("1"),
		USER_CANCEL("2"),
		USER_STOP("3"),
		ABORT("4"),
		DISCONNECT("5"),
		UNKNOWN("99");

		private final String mFirebaseValue;

		SequenceResult(String firebaseValue) {
			mFirebaseValue = firebaseValue;
		}

		/**
		 * Firebase 送信用の値を取得。
		 *
		 * @return 送信用の値
		 */
		public String getFirebaseValue() {
			return mFirebaseValue;
		}
	}
}
