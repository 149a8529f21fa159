package com.dradania.casiolib.util;

import com.dradania.casiolib.application.WatchInfo$ButtonFunction;
import com.dradania.casiolib.ble.client.ConvoyDataReceiveServer$DataType;

/**
 * 時計端末のタイプの定義.
 */
public enum CasioLibUtil$DeviceType {
	//--------------------------------------------------------------------------
	// Enum member
	//--------------------------------------------------------------------------
	GSHOCK_TYPE_A_2KEY(1, "GB-5600A"),
	GSHOCK_TYPE_A_3KEY(1, "GB-6900A"),
	GSHOCK_TYPE_B_2KEY(2, "GB-5600B"),
	GSHOCK_TYPE_B_3KEY(2, "GB-6900B", "GB-X6900B"),
	GMIX_GBA_400(3, new String[]{"GBA-400"}, 10),
	CASIO_STB_1000(4, "STB-1000"),
	CASIO_EQB_500(5, new String[]{"EQB-500"}, 9),
	CASIO_EQB_510(6, "EQB-510"),
	CASIO_ECB_500(6, "ECB-500"),
	SHEEN_SHB_100(7, "SHB-100"),
	SHEEN_SHB_200(8, "SHB-200"),
	CASIO_EQB_600(7, "EQB-600"),
	CASIO_EQB_700(8, "EQB-700"),
	CASIO_EQB_501(9, "EQB-501"),
	GST_B100(9, "GST-B100"),
	GPW_2000(10, "GPW-2000", "GPW-G2000"),
	MRG_G2000(10, "MRG-G2000"),
	OCW_G2000(10, "OCW-G2000"),
	MODID_TEST_5501(11, "MODID TEST 5501"),
	MRG_B1000(12, "MRG-B1000"),
	LIW_B1000(12, "LIW-B1000"),
	OCW_S4000(12, "OCW-S4000"),
	MTG_B1000(12, "MTG-B1000"),
	OCW_T3000(12, "OCW-T3000"),
	GBA_800(13, "GBA-800"),
	BSA_B100(13, "BSA-B100"),
	GBD_800(13, "GBD-800"),
	GMA_B800(13, "GMA-B800"),
	GPR_B1000(14, "GPR-B1000"),
	GMW_B5000(15, "GMW-B5000"),
	GW_B5600(15, "GW-B5600"),
	GR_B100(16, "GR-B100"),
	ECB_800(16, "ECB-800"),
	ECB_900(16, "ECB-900"),
	GST_B200(16, "GST-B200"),
	GMC_B100(17, "GMC-B100"),
	GG_B100(17, "GG-B100"),
	PRT_B50(17, "PRT-B50"),
	GWR_B1000(18, "GWR-B1000"),
	OCW_T200(18, "OCW-T200"),
	OCW_S5000(19, "OCW-S5000"),
	OCW_B1200(19, "OCW-B1200"),
	EQB_1000(20, "EQB-1000"),
	OCW_B1300(21, "OCW-B1300"),
	OCW_B1400(21, "OCW-B1400");

	//--------------------------------------------------------------------------
	// field
	//--------------------------------------------------------------------------
	private final int mModelIndex;
	/**
	 * These are the name patterns used by getDeviceType. isGshock reads element 0, so every
	 * constant needs at least one pattern.
	 */
	private final String[] mContainNames;
	/**
	 * This is -1 when the varargs constructor is used; only GMIX_GBA_400 (10) and CASIO_EQB_500
	 * (9) set it.
	 */
	private final int mServiceSize;

	//--------------------------------------------------------------------------
	// static method
	//--------------------------------------------------------------------------
	public static CasioLibUtil$DeviceType getDeviceType(String name) {
		// A null name gives null, as does a name that contains no pattern.
		if (name == null) {
			return null;
		}
		// Constants are tried in declaration order, and the first whose pattern occurs anywhere in
		// the name wins. A model whose name contains another constant's pattern must therefore be
		// declared before that constant.
		for (CasioLibUtil$DeviceType type : values()) {
			for (String str : type.mContainNames) {
				if (name.contains(str)) {
					return type;
				}
			}
		}
		return null;
	}

	/**
	 * デバイス名に応じた処理切分けでStringからDeviceType列挙型を取得
	 *
	 * @param name
	 * @return
	 */
	public static CasioLibUtil$DeviceType getDeviceTypeFromString(String name) {
		// Compares against the constant name, such as "GPR_B1000", case-sensitively. A null or
		// unknown name gives null.
		for (CasioLibUtil$DeviceType type : values()) {
			if (type.toString().equals(name)) {
				return type;
			}
		}
		return null;
	}

	//--------------------------------------------------------------------------
	// constructor
	//--------------------------------------------------------------------------
	private CasioLibUtil$DeviceType(int modelIndex, String... stringsContainName) {
		// Delegates with serviceSize -1, the "not specified" value that getServiceSize returns.
		this(modelIndex, stringsContainName, -1);
	}

	private CasioLibUtil$DeviceType(int modelIndex, String[] stringsContainName, int serviceSize) {
		// The index is shared by related models and does not follow declaration order:
		// SHEEN_SHB_100 and CASIO_EQB_600 are both 7, though SHEEN_SHB_200 (8) is declared between
		// them. Every range check uses this index, never ordinal().
		mModelIndex = modelIndex;
		mContainNames = stringsContainName;
		mServiceSize = serviceSize;
	}


	//--------------------------------------------------------------------------
	// public method
	//--------------------------------------------------------------------------

	/**
	 * モデルインデックスで前後を比較します
	 *
	 * @return true：自身が引数の型と同じか後方の型, false：自身が引数の型より前方の型
	 */
	private boolean isAfter(CasioLibUtil$DeviceType deviceType) {
		// Inclusive: EQB_500.isAfter(EQB_500) is true, and so is the same check for every type
		// sharing its index.
		return deviceType.mModelIndex <= mModelIndex;
	}

	/**
	 * モデルインデックスで前後を比較します
	 *
	 * @return true：自身が引数の型と同じか前方の型, false：自身が引数の型より後方の型
	 */
	private boolean isBefore(CasioLibUtil$DeviceType deviceType) {
		// Inclusive, like isAfter: a type is "before" itself and every type at its own index.
		return mModelIndex <= deviceType.mModelIndex;
	}

	/**
	 * 引数の型と同じモデルインデックスかどうかチェック
	 *
	 * @param deviceType
	 * @return
	 */
	private boolean isEqualsModel(CasioLibUtil$DeviceType deviceType) {
		// Groups by index, so isEqualsModel(GBA_800) is true for GBA_800, BSA_B100, GBD_800 and
		// GMA_B800. Checks written as this == X match one constant only.
		return deviceType.mModelIndex == mModelIndex;
	}

	private boolean isGshock() {
		// Only the first pattern is tested: GST_B100 ("GST-B100") counts as G-SHOCK, while
		// MRG_G2000 does not.
		return mContainNames[0].startsWith("G");
	}

	/**
	 * EQB-500以降は拡張接続に対応
	 *
	 * @return true：拡張接続対応, false：拡張接続非対応
	 */
	public boolean enableExtendConnectingServer() {
		// True from index 5 on; GMIX_GBA_400, at index 3, is excluded.
		return isAfter(CasioLibUtil$DeviceType.CASIO_EQB_500);
	}

	/**
	 * BLEファームのエアデータサーバーURLに使用する、BLEファームのFileNameIDを取得する。
	 *
	 * @return BleFileNameID(2文字の数字)
	 */
	public String getBleFirmFileNameIdForAirDataServer() {
		// OCW-S5000,EQB-1000のみ対応
		if (isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000)) {
			return "01";
		} else {
			Log.w(Log$Tag.OTHER, "getBleFirmFileNameIdForAirDataServer() invalid model. this=" + this);
			// Unsupported models get a string of the same shape filled with zeros rather than
			// null, after a warning is logged.
			return "00";
		}
	}

	/**
	 * BLEファームのエアデータサーバーURLに使用する、BLEファームのFolderNameIDを取得する。
	 *
	 * @return BleFolderNameID(5文字の数字+2文字の数字)
	 */
	public String getBleFirmFolderNameIdForAirDataServer() {
		// OCW-S5000,EQB-1000のみ対応
		if (isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000)) {
			return "14585-01";
		} else {
			Log.w(Log$Tag.OTHER, "getBleFirmFolderNameIdForAirDataServer() invalid model. this=" + this);
			return "00-00";
		}
	}

	/**
	 * GPS搭載機種用Casioファームのエアデータサーバーリストに含まれる、Casioファームの名前を取得する。
	 *
	 * @return CasioFileNameID(2文字の数字)
	 */
	public String getCasioFirmFileNameForAirDataServer() {
		if (isEqualsModel(GPW_2000)) {
			return "01";
		} else if (this == GPR_B1000) {
			return "02";
		} else {
			Log.w(Log$Tag.OTHER, "getMapFileNameForAirDataServer() invalid model. this=" + this);
			return "00";
		}
	}

	/**
	 * @return 都市リストの履歴件数
	 */
	public int getCityListHistorySize() {
		// Returns 6 for index 5 and above, otherwise 5.
		return isAfter(CASIO_EQB_500) ? 6 : 5;
	}

	/**
	 * G-SHOCKか否かによってデフォルトのボタンファンクションが異なるため情報を提供する
	 *
	 * @return 機種に設定されたデフォルトの時計ボタンファンクション
	 */
	public WatchInfo$ButtonFunction[] getDefaultWatchButtonFunctions() {
		return isGshock() ? CasioLibUtil.DEFAULT_GSHOCK_WATCH_BUTTON_FUNCTIONS : CasioLibUtil.DEFAULT_CASIO_WATCH_BUTTON_FUNCTIONS;
	}

	/**
	 * エアデータサーバーURLに使用する都市ID(DST ID)のmodel_Num部分を取得する。
	 *
	 * @return DST ID の model_num(4byte)
	 */
	public String getDstIdModelNumForAirDataServer() {
		if (isEqualsModel(CasioLibUtil$DeviceType.GPW_2000) || isEqualsModel(CasioLibUtil$DeviceType.MRG_B1000) || isEqualsModel(CasioLibUtil$DeviceType.GBA_800) ||
				this == CasioLibUtil$DeviceType.GPR_B1000 || isEqualsModel(CasioLibUtil$DeviceType.GMW_B5000) || isEqualsModel(CasioLibUtil$DeviceType.GR_B100) ||
				isEqualsModel(CasioLibUtil$DeviceType.GMC_B100) || isEqualsModel(CasioLibUtil$DeviceType.GWR_B1000) || isEqualsModel(CasioLibUtil$DeviceType.OCW_S5000) ||
				isEqualsModel(CasioLibUtil$DeviceType.EQB_1000) || isEqualsModel(CasioLibUtil$DeviceType.OCW_B1300)) {
			return "5501";
		} else {
			// 機種未対応
			Log.w(Log$Tag.OTHER, "getDstIdModelNumForAirDataServer() invalid model. this=" + this);
			return "0000";
		}
	}

	/**
	 *  GoogleAnalytics情報のデータタイプの種類を返します
	 *
	 * @see #isEnabledBatteryDataOnGoogleAnalytics(byte)
	 * @return GoogleAnalyticsのデータ構成を代表する種類
	 */
	public ConvoyDataReceiveServer$DataType getGoogleAnalyticsDataType() {
		// Branch order matters because the first two are range checks. Index up to 9 gives VER_1,
		// and 10 to 11 (including MODID_TEST_5501) gives VER_2. The later model checks only ever
		// see index 12 and above. ECB_800 and the other index 16 types get VER_5 through the
		// GR_B100 group, and GG_B100 and PRT_B50 get VER_4 through GMC_B100. Indexes 12, 14, 18,
		// 19 and 21 fall through to VER_3.
		if(isBefore(CasioLibUtil$DeviceType.CASIO_EQB_501)){
			// EQB-501/GST-B100以前
			return ConvoyDataReceiveServer$DataType.GOOGLE_ANALYTICS_VER_1;
		}else if(isBefore(CasioLibUtil$DeviceType.MODID_TEST_5501)) {
			// MRG-2000/OCW-G2000
			return ConvoyDataReceiveServer$DataType.GOOGLE_ANALYTICS_VER_2;
		} else if(isEqualsModel(CasioLibUtil$DeviceType.GBA_800) || isEqualsModel(CasioLibUtil$DeviceType.GMC_B100)) {
			// GBA-800/GMC-B100
			return ConvoyDataReceiveServer$DataType.GOOGLE_ANALYTICS_VER_4;
		} else if(isEqualsModel(CasioLibUtil$DeviceType.GMW_B5000) || isEqualsModel(CasioLibUtil$DeviceType.GR_B100)) {
			// GMW-B5000/GR-B100
			return ConvoyDataReceiveServer$DataType.GOOGLE_ANALYTICS_VER_5;
		} else  if (isEqualsModel(CasioLibUtil$DeviceType.EQB_1000)) {
			// EQB-1000
			return ConvoyDataReceiveServer$DataType.GOOGLE_ANALYTICS_VER_6;
		}else {
			// 上記以外
			return ConvoyDataReceiveServer$DataType.GOOGLE_ANALYTICS_VER_3;
		}
	}

	/**
	 * GPS搭載機種用エアデータサーバーURLに使用するGPSのLSI名部分を取得する。
	 *
	 * @return GPSLSI名(4文字の数字+1文字の英字)
	 */
	public String getGpsLsiNameForAirDataServer() {
		if (isEqualsModel(GPW_2000) || this == GPR_B1000) {
			return "5603f";
		} else {
			Log.w(Log$Tag.OTHER, "getGpsLsiNameForAirDataServer() invalid model. this=" + this);
			return "0000a";
		}
	}

	/**
	 * GPS搭載機種用エアデータサーバーURLに使用する、MAPファイルのFileName部分を取得する。
	 * 地図ファイル名部分（2byte）
	 *
	 * @return MAPのファイル ID(2文字の英数字)
	 */
	public String getMapFileNameForAirDataServer() {

		if (isEqualsModel(GPW_2000) || this == GPR_B1000) {
			return "2X";
		} else {
			Log.w(Log$Tag.OTHER, "getMapFileNameForAirDataServer() invalid model. this=" + this);
			return "00";
		}
	}

	/**
	 * GPS搭載機種用エアデータサーバーURLに使用する、MAPファイルのmodel_Num部分を取得する。
	 *
	 * @return MAPのmodel_Num(4文字の数字)
	 */
	public String getMapModelNumForAirDataServer() {
		if (isEqualsModel(GPW_2000)) {
			return "5501";
		} else if (this == GPR_B1000) {
			return "3452";
		} else {
			Log.w(Log$Tag.OTHER, "getMapModelNumForAirDataServer() invalid model. this=" + this);
			return "0000";
		}
	}

	/**
	 * サービスのサイズを返す
	 *
	 * @return サービスのサイズ。未指定の場合は-1
	 */
	public int getServiceSize() {
		// Returns -1 unless the constant passed an explicit size.
		return mServiceSize;
	}

	/**
	 * GPS搭載機種用Sonyファームのエアデータサーバーリストに含まれる、Sonyファームの名前を取得する。
	 *
	 * @return SonyFileNameID(2文字の数字)
	 */
	public String getSonyFirmFileNameForAirDataServer() {
		if (isEqualsModel(GPW_2000)) {
			return "01";
		} else if (this == GPR_B1000) {
			return "02";
		} else {
			Log.w(Log$Tag.OTHER, "getMapFileNameForAirDataServer() invalid model. this=" + this);
			return "00";
		}
	}

	/**
	 * 時刻合わせ時の送信回数を返す
	 *
	 * @return 送信回数
	 */
	public int getTimeAdjustmentCount() {
		// Index 7 and above, which includes CASIO_EQB_600, sends 4 times; earlier types send once.
		return isAfter(CasioLibUtil$DeviceType.SHEEN_SHB_100) ? 4 : 1;
	}

	/**
	 * エアデータサーバーURLに使用する機種モデル（時計ソフトモデルナンバー）部分を取得する。
	 *
	 * @return SoftwareModelNo(4byte数字)
	 */
	public String getWatchSoftModelNumForAirDataServer() {
		if (isEqualsModel(GPW_2000)) {
			return "5501";
		} else if (isEqualsModel(MRG_B1000)) {
			return "5526";
		} else if (isEqualsModel(GBA_800) && this != GBD_800) {
			return "5554";
		} else if (this == GBD_800) {
			return "3464";
		} else if (this == GPR_B1000) {
			return "3452";
		} else if (isEqualsModel(GMW_B5000)) {
			return "3459";
		} else if (this == ECB_800) {
			// ECB_800, ECB_900 and GST_B200 share index 16 with GR_B100. They must be tested
			// before the GR_B100 group check, which would otherwise give them 5536.
			return "5537";
		} else if (this == ECB_900 || this == GST_B200) {
			return "5582";
		} else if (isEqualsModel(GR_B100)) {
			return "5536";
		} else if (isEqualsModel(GMC_B100)) {
			return "5594";
		} else if (isEqualsModel(GWR_B1000)) {
			return "5588";
		} else if (isEqualsModel(OCW_S5000)) {
			return "5603";
		} else if (isEqualsModel(EQB_1000)) {
			return "5604";
		} else if (isEqualsModel(CasioLibUtil$DeviceType.OCW_B1300)) {
			return "5597";
		} else {
			Log.w(Log$Tag.OTHER, "getWatchSoftModelNumForAirDataServer() invalid model. this=" + this);
			return "0000";
		}
	}

	/**
	 * GPS機能が備わるかどうかを返す
	 *
	 * @return true：GPS機能を持つ端末, false：GPS機能を持たない端末
	 */
	public boolean hasFeaturesGps() {
		return isEqualsModel(GPW_2000) || this == GPR_B1000;
	}

	/**
	 * 定期通信の更新周期がカウントアップかどうかを返す
	 *
	 * @return true：カウントアップ, false：カウントアップ以外
	 */
	public boolean isCountUpConnectingPeriodValue() {
		return this == CASIO_EQB_500 || this == CASIO_EQB_510 || this == CASIO_ECB_500;
	}

	/**
	 * アラーム設定のON/OFFに対応しているかを返す
	 *
	 * @return true：対応端末, False：未対応端末
	 */
	public boolean isEnableAlmSetting() {
		// Identity and group checks are mixed here. GPW_2000 matches only itself, so OCW_G2000 at
		// the same index returns false, while every index 12 model passes through the MRG_B1000
		// group.
		return this == CASIO_EQB_500 || this == CASIO_EQB_510 || this == CASIO_ECB_500 || this == CASIO_EQB_501 ||
				this == GST_B100 || this == GPW_2000 || this == MRG_G2000 || isEqualsModel(CasioLibUtil$DeviceType.MRG_B1000) ||
				isEqualsModel(CasioLibUtil$DeviceType.GBA_800) || this == GPR_B1000 || isEqualsModel(CasioLibUtil$DeviceType.GMW_B5000) ||
				isEqualsModel(GMC_B100) || this == GWR_B1000 || isEqualsModel(EQB_1000);
	}

	/**
	 * アプリ制御対応かを返す
	 *
	 * @return true・・・対応, false・・・未対応
	 */
	public boolean isEnableAppControl() {
		return this == GSHOCK_TYPE_B_2KEY || this == GSHOCK_TYPE_B_3KEY || this == GMIX_GBA_400 || this == CASIO_STB_1000;
	}

	/**
	 * エクササイズ設定対応かを返す
	 *
	 * @return true：対応, false：未対応
	 */
	public boolean isEnableExerciseSetting() {
		// Covers all four index 13 models, including GBD_800 and GMA_B800.
		return isEqualsModel(GBA_800);
	}

	/**
	 * 高速モードに対応しているかを返す
	 *
	 * @return true：対応端末, False：未対応端末
	 */
	public boolean isEnableHighPerformanceMode() {
		return this == GMIX_GBA_400;
	}

	/**
	 * プログラムタイマー設定対応かを返す
	 *
	 * @return true：対応, false：未対応
	 */
	public boolean isEnableProgramTmrSetting() {
		return isEqualsModel(GBA_800);
	}

	/**
	 * リマインダー設定対応かを返す
	 *
	 * @return true：対応, false：未対応
	 */
	public boolean isEnableReminderSetting() {
		return isEqualsModel(GMW_B5000);
	}

	/**
	 * STW機能のターゲットタイム設定に対応しているかを返す
	 *
	 * @return true：対応端末, False：未対応端末
	 */
	public boolean isEnableStwTargetTimeSetting() {
		return isEqualsModel(GBA_800);
	}

	/**
	 * タイマー設定のON/OFFに対応しているかを返す
	 *
	 * @return true：対応端末, False：未対応端末
	 */
	public boolean isEnableTmrSetting() {
		// Same mix: MRG_B1000 and GMW_B5000 match their whole groups, but GWR_B1000 matches only
		// itself, so OCW_T200 returns false.
		return this == CASIO_ECB_500 || this == GST_B100 || this == GPW_2000 || this == MRG_G2000 ||
				isEqualsModel(CasioLibUtil$DeviceType.MRG_B1000) || this == GPR_B1000 || isEqualsModel(GMW_B5000) ||
				isEqualsModel(GR_B100) || isEqualsModel(GMC_B100) || this == GWR_B1000;
	}

	/**
	 * GoogleAnalyticsの一部データであるバッテリー情報を有効とすべきか否かを返します
	 *
	 * @param value バッテリーデータとして読み込んだ1byte分の値
	 * @return バッテリーデータが有効なら{@code true}
	 */
	public boolean isEnabledBatteryDataOnGoogleAnalytics(byte value) {
		// 対象機種では74〜174の範囲の値のみを有効とします
		if(isEqualsModel(CasioLibUtil$DeviceType.MRG_B1000) || isEqualsModel(CasioLibUtil$DeviceType.GWR_B1000) || isEqualsModel(CasioLibUtil$DeviceType.OCW_S5000) || isEqualsModel(OCW_B1300)){
			// The byte is read as unsigned 0 to 255: raw -82 is 174 and accepted, while -81 is 175
			// and rejected. Models outside these four index groups always pass.
			return 74 <= (value & 0xFF) && (value & 0xFF) <= 174;
		}
		return true;
	}

	/**
	 * 自動再接続時間の既定値に旧来の値を用いる型か否かを返します。
	 *
	 * @return 旧来の既定値を用いるなら{@code true}
	 */
	public boolean isLegacyDefaultAutoReconnectTime(){
		// Inclusive up to index 8, so SHEEN_SHB_200 and CASIO_EQB_700 themselves count as legacy.
		return isBefore(CASIO_EQB_700);
	}

	/**
	 * 時計名の文字数を制限すべき型かを返す
	 *
	 * @return true：制限する, false：制限しない
	 */
	public boolean isLimitedWatchName() {
		return isAfter(CasioLibUtil$DeviceType.SHEEN_SHB_100);
	}

	/**
	 * 日付替わりの針の動きを考慮する型かを返す
	 *
	 * @return true：考慮する, false：考慮しない
	 */
	public boolean isMoveHandOnChangeDay() {
		return this == CASIO_EQB_500 || this == CASIO_EQB_510;
	}

	/**
	 * 国・地域を香港・マカオとした場合に、位置・電波情報の電波IDを変換しなければならない機種か否かを返します。
	 *
	 * @return 変換が必要な型は{@code true}
	 */
	public boolean isNeedConvertLocationAndRadioInformationRadioIdForHongKongMacau() {
		return isEqualsModel(GPW_2000) || isEqualsModel(CasioLibUtil$DeviceType.MRG_B1000) || isEqualsModel(CasioLibUtil$DeviceType.GMW_B5000);
	}

	/**
	 * 現在時刻設定時に時差情報を必要とする型か否かを返します。
	 *
	 * @return 時差情報が必要な型なら{@code true}
	 */
	public boolean isNeedCurrentTimeDiff() {
		return this == GPR_B1000;
	}

	/**
	 * 時計のシリアル情報を取得する必要がある型か否かを返します。
	 *
	 * @return シリアル情報の取得が必要な型の端末なら{@code true}
	 */
	public boolean isNeedGetSerial() {
		return this == MRG_G2000 || this == OCW_G2000 || this == MRG_B1000 || this == OCW_S4000 || this == OCW_T3000 || this == OCW_T200 || this == OCW_S5000;
	}

	/**
	 * AWS(AmazonWebservice)へ送信するアナリティクスデータを送信する機種か否か
	 *
	 * @return AWSへ送信する機種ならtrue
	 */
	public boolean isSendAnalyticsForAWS() {
		return this == MRG_G2000 || this == OCW_G2000 || this == MRG_B1000 || this == OCW_S4000 ||
				this == OCW_T3000 || this == MTG_B1000 || this == OCW_T200 || this == OCW_S5000;
	}

	/**
	 * ランダムアドレスへの特別な対応が必要な型か否かを返します。
	 *
	 * @return 特別な対応が必要ならtrue
	 */
	public boolean isSpecialSupportForRandomAddress() {
		return this == CASIO_EQB_500;
	}

	/**
	 * 時計からのトリガーでメールチェックを行う型か否かを返します。
	 *
	 * @return 時計からのトリガーでメールチェックを行うならtrue
	 */
	public boolean isTriggerEmailCheckFromWatch() {
		return this == CASIO_EQB_500 || this == CASIO_EQB_501;
	}

	/**
	 * エアデータのバージョンチェックにおいてDST IDをチェックしない型か否かを返します。
	 *
	 * @return DST IDをチェックしない型ならtrue
	 */
	public boolean isNoCheckAirDataVersionDstId() {
		return isEqualsModel(GBA_800);
	}

	/**
	 * エアデータのSequenceにおいて温度をチェックしない型か否かを返します。
	 *
	 * @return 温度をチェックしない型ならtrue
	 */
	public boolean isNoCheckTemperatureOnAirDataSequence() {
		return isEqualsModel(GBA_800);
	}

	/**
	 * 接続時にペアリングが不要とすべきかを返す
	 *
	 * @return true：ペアリング不要, false：ペアリングが必要
	 */
	public boolean isNoPairing() {
		return isAfter(CasioLibUtil$DeviceType.SHEEN_SHB_100);
	}

	/**
	 * GBA-400, EQB-500以降はパートタイムリンクに対応しているかを返す
	 *
	 * @return true：パートタイムリンク対応, false：パートタイムリンク未対応
	 */
	public boolean isPartTimeLink() {
		// GMIX_GBA_400 is named explicitly because its index 3 lies below the EQB_500 range.
		return this == GMIX_GBA_400 || isAfter(CasioLibUtil$DeviceType.CASIO_EQB_500);
	}

	/**
	 * DST時計状態の書き込み前に位置・電波情報を読み込む型か否かを返します。
	 *
	 * @return true:読み込む, false:読み込まない
	 */
	public boolean isReadLocationAndRadioInformationBeforeWriteDstWatchState() {
		// Both conditions must hold; every model group on the right is also accepted by
		// isUseLocationAndRadioInformation.
		return isUseLocationAndRadioInformation() && (isEqualsModel(GWR_B1000) || isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000) || isEqualsModel(CasioLibUtil$DeviceType.OCW_B1300));
	}

	/**
	 * ROM更新時に位置・電波情報の読み込みと書き込みを行う型か否かを返します。
	 *
	 * @return 読み込みと書き込みを行うならtrue
	 */
	public boolean isUseReadAndWriteLocationAndRadioInformationOnUpdateROM() {
		return isEqualsModel(GMW_B5000) || isEqualsModel(GWR_B1000) || isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000) || isEqualsModel(CasioLibUtil$DeviceType.OCW_B1300);
	}

	/**
	 * ROM更新時に基本設定の読み込みと書き込みを行う型か否かを返します。
	 *
	 * @return 読み込みと書き込みを行うならtrue
	 */
	public boolean isUseReadAndWriteSettingForBasicOnUpdateROM() {
		return isEqualsModel(GBA_800) || this == GPR_B1000 || isEqualsModel(GMW_B5000) || isEqualsModel(GR_B100) || isEqualsModel(GMC_B100) || isEqualsModel(GWR_B1000) || isEqualsModel(OCW_S5000)
				|| isEqualsModel(EQB_1000) || isEqualsModel(CasioLibUtil$DeviceType.OCW_B1300);
	}

	/**
	 * センサー系の設定の読み込みと書き込みを行う機種かを返す。
	 *
	 * @return true：行う, false：行わない
	 */
	public boolean isUseReadAndWriteSettingForSensor() {
		return this == GPR_B1000 || isEqualsModel(GMC_B100);
	}

	/**
	 * 都市名の読み込みと書き込みを行う機種かを返す。
	 *
	 * @return true：行う, false：行わない
	 */
	public boolean isUseReadAndWriteCityName() {
		return this == GPR_B1000 || isEqualsModel(GMW_B5000) || isEqualsModel(GR_B100) || isEqualsModel(GMC_B100);
	}

	/**
	 * 接続時に接続優先度の要求を行う型か否かを返します。
	 *
	 * @return 接続優先度の要求を行うならば {@code true}
	 */
	public boolean isRequestConnectionPriorityOnConnect(){
		return this == GSHOCK_TYPE_B_2KEY || this == GSHOCK_TYPE_B_3KEY || this == GMIX_GBA_400 || this == CASIO_EQB_500 || this == CASIO_EQB_510 || this == CASIO_ECB_500;
	}

	/**
	 * 拡張接続時にSTWを使用する型か否か
	 *
	 * @return true:使用する, false:使用しない
	 */
	public boolean isUseSTWOnExtendConnecting() {
		return this == CASIO_EQB_500 || this == CASIO_EQB_510 || this == CASIO_ECB_500;
	}

	/**
	 * 短い接続間隔を使用するかを表す。
	 *
	 * @return true：短い, false：長い
	 */
	public boolean isUseShortConnectionInterval() {
		return this == CASIO_EQB_510 || this == CASIO_ECB_500;
	}

	/**
	 * TxPowerの読み込みを短縮する機種か否かを返します。
	 *
	 * @return 短縮する型の端末ならtrue
	 */
	public boolean isUseShortReadTxPower() {
		return this == SHEEN_SHB_100 || this == SHEEN_SHB_200 || this == CASIO_EQB_600 || this == CASIO_EQB_700;
	}

	/**
	 * CasioANotWReqNotの変更時に現在時刻を書き込む型か否かを返却。
	 *
	 * @return 書き込む型ならtrue
	 */
	public boolean isWriteCurrentTimeOnChangedCasioANotWReqNot() {
		// True for index 4 and below: the 2-key and 3-key G-SHOCK types, GMIX_GBA_400 and
		// CASIO_STB_1000.
		return isBefore(CASIO_STB_1000);
	}

	/**
	 * SHB-100以降は機種独自のBLE設定値を使用する
	 *
	 * @return true：機種独自の設定値を使用, false：使用しない
	 */
	public boolean isUseSpecificateSettingForBLEValue() {
		return isAfter(CasioLibUtil$DeviceType.SHEEN_SHB_100);
	}

	/**
	 * EQB-700以前はMTUリクエストビットを無効にする
	 *
	 * @return true：MTUリクエストビットを無効に, false：MTUリクエストビットを無効にしない
	 */
	public boolean isUseDisableMtuReqBitForBLEValue() {
		return isBefore(CasioLibUtil$DeviceType.CASIO_EQB_700);
	}

	/**
	 * EQB-501以降はtrueとなる
	 *
	 * @return true：対応機種, false：未対応機種
	 */
	public boolean isUseAllFeatures() {
		// True for index 9 and above, so GST_B100 is included along with EQB_501.
		return isAfter(CasioLibUtil$DeviceType.CASIO_EQB_501);
	}

	/**
	 * 5件のアラーム設定を使用する型か否か
	 *
	 * @return true:使用, false:未使用
	 */
	public boolean isUse5AlmSetting() {
		return this == CASIO_ECB_500 || isEqualsModel(GBA_800) || this == GPR_B1000 || isEqualsModel(GMW_B5000) || isEqualsModel(GMC_B100);
	}

	/**
	 * エアデータのAllファイルを使用する型か否か
	 *
	 * @return true:使用, false:未使用
	 */
	public boolean isUseAirDataAllFile() {
		// True for index 10 and above, which includes MODID_TEST_5501.
		return isAfter(GPW_2000);
	}

	/**
	 * BLEのファームアップデート対象の端末か否か
	 *
	 * @return true：対象, false：対象外
	 */
	public boolean isUseBleFirmAirData() {
		return isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000);
	}

	/**
	 * CityChoiceにCEP用Dataを使用するか否か
	 *
	 * @return true:使用, false:未使用
	 */
	public boolean isUseCEPData() {
		return this == GPR_B1000;
	}

	/**
	 * DST設定でCityを利用する端末か否か
	 *
	 * @return true:利用, false:未利用
	 */
	public boolean isUseCityNameOnDstSettings() {
		return this == CASIO_ECB_500;
	}

	/**
	 * DST時計状態のAutoDstRepを使用する型か否か
	 *
	 * @return true:使用, false:未使用
	 */
	public boolean isUseDstWatchStateAutoDstRep() {
		return isEqualsModel(MRG_B1000) || isEqualsModel(GWR_B1000) || isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000) || isEqualsModel(OCW_B1300);
	}

	/**
	 * GoogleAnalyticsの各Dataが構築されているModel判別
	 */
	public boolean isUseGoogleAnalyticsData() {
		return isAfter(CasioLibUtil$DeviceType.SHEEN_SHB_100);
	}

	/**
	 * 位置・電波情報を使用する型か否か
	 *
	 * @return true:使用, false:未使用
	 */
	public boolean isUseLocationAndRadioInformation() {
		return isEqualsModel(GPW_2000) || this == MODID_TEST_5501 || isEqualsModel(MRG_B1000) || this == GPR_B1000
				|| isEqualsModel(GMW_B5000) || isEqualsModel(GMC_B100) || isEqualsModel(GWR_B1000)
				|| isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000) || isEqualsModel(OCW_B1300);
	}

	/**
	 * 位置・電波情報を高精度で使用する型か否か
	 *
	 * @return true:使用, false:未使用
	 */
	public boolean isUseLocationAndRadioInformationOnHighAccuracy() {
		return this == GPR_B1000 || isEqualsModel(GMC_B100);
	}

	/**
	 * 接続間隔を読み込む型か否か
	 *
	 * @return true:読み込む, false:読み込まない
	 */
	public boolean isUseReadConnectionInterval() {
		return isAfter(SHEEN_SHB_100);
	}

	/**
	 * WT5Cityを使用する型か否か
	 *
	 * @return true:使用, false:未使用
	 */
	public boolean isUseWT5City() {
		return isEqualsModel(GMW_B5000);
	}

	/**
	 * スピードサーバーが動作する型か否か
	 *
	 * @return true:動作する, false:動作しない
	 */
	public boolean isWorkSpeedServer() {
		return this == GSHOCK_TYPE_B_2KEY || this == GSHOCK_TYPE_B_3KEY;
	}
}
