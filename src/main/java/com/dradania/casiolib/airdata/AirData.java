/*
 * Defines the kinds of downloadable air data, each with the name it is saved under. It also owns
 * one DstInfo that init fills with DST rule data and then leap-second data.
 * isEnableAirDataForDeviceType filters those kinds by the GPS and BLE-firmware features of a watch
 * model.
 */
package com.dradania.casiolib.airdata;

import android.content.Context;

import com.dradania.casiolib.airdata.dstinfo.DstInfo;
import com.dradania.casiolib.util.CasioLibUtil;

/**
 * Air系データを管理するクラス.
 *
 */
public class AirData {
	/**
	 * 航空データ(AirData)の種別を定義します.
	 *
	 */
	public enum Type {
		/** ＤＳＴ情報 */
		DST_INFO("dstinfo"),
		/** うるう秒情報 */
		LEAP_SECOND("leapsecond"),
		/** 時計ソフトウェア情報 */
		WATCH_SOFT("watchsoft"),
		/** 地図データ */
		MAP("map"),
		/** SONY用ファームウェアデータ */
		SONY_FIRM("sfirm"),
		/** CASIO用ファームウェアデータ */
		CASIO_FIRM("casiofirm"),
		/** Bluetooth対応機種用ファームウェアデータ */
		BLE_FIRM("blefirm");

		/**
		 * Save name for this type, for example "dstinfo" for DST_INFO.
		 */
		private final String mPrefName;

		private Type(String prefName) {
			mPrefName = prefName;
		}

		/**
		 * AirData固有の保存名称.
		 * @return 保存名称
		 */
		public String getPrefName() {
			return mPrefName;
		}
	}

	/** DstInfo. */
	private final DstInfo mDstInfo;

	public AirData() {
		super();
		mDstInfo = new DstInfo();
	}

	/**
	 * 機種ごとに使用可能な航空データかチェックします.
	 *
	 * @param dataType 航空データの種別
	 * @param deviceType 機種
	 * @return 使用可能な場合はtrue
	 */
	public static boolean isEnableAirDataForDeviceType(Type dataType, CasioLibUtil.DeviceType deviceType) {
		// Starts enabled, and the two checks below can only switch it off, so DST_INFO and
		// WATCH_SOFT are true for every model. For example, a model without GPS asking for MAP
		// gets false. BLE_FIRM is false for any model whose isUseBleFirmAirData is false, whatever
		// its GPS support.
		boolean isEnable = true;

		// GPS機能を持っていない場合対象のデータを取得しない
		if (!deviceType.hasFeaturesGps()) {
			if (dataType == Type.LEAP_SECOND || dataType == Type.MAP
					|| dataType == Type.SONY_FIRM || dataType == Type.CASIO_FIRM) {
				isEnable = false;
			}
		}

		// BLEファームのAirDataを使用する機種か判定する
		if (!deviceType.isUseBleFirmAirData()) {
			if (dataType == Type.BLE_FIRM) {
				isEnable = false;
			}
		}

		return isEnable;
	}

	/**
	 * @return the dstInfo
	 */
	public DstInfo getDstInfo() {
		return mDstInfo;
	}

	public void init(Context context) {
		// Both loads fill the same DstInfo that getDstInfo returns.
		mDstInfo.loadDstRuleData(context);
		mDstInfo.loadLeapSecondData(context);
	}
}
