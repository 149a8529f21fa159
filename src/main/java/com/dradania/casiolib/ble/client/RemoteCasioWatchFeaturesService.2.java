package com.dradania.casiolib.ble.client;

import android.content.Context;
import com.dradania.casiolib.ble.common.BleUtil;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * This class fans out watch-features events to registered listeners and provides static decoders
 * and encoders for the service's byte layouts.
 */
public class RemoteCasioWatchFeaturesService extends RemoteGattServiceBase {
	/**
	 * CopyOnWriteArrayList lets listeners be added or removed while notifications run on another
	 * thread.
	 */
	private final List<RemoteWatchFeatureServiceListenerBase> mListeners = new CopyOnWriteArrayList<RemoteWatchFeatureServiceListenerBase>();

	/**
	 *<h6> 状態取得</h6>
	 * フラッシュのステータスの指定ビットを確認する
	 * @param statusBytes  状態取得情報
	 * @param bitIndex  チェックするビット位置
	 * @return  指定ビットが立っている場合はtrue
	 */
	public static boolean isWatchConditionFlashStatusNotErase(byte[] statusBytes, int bitIndex) {
		final int ConditionIndexForBasic = 2;

		if ((statusBytes == null) || (statusBytes.length <= ConditionIndexForBasic)) {
			return false;
		}
		// The mask is cast to byte, so bit 7 becomes -128 and still matches through sign
		// extension, while a bitIndex of 8 or more truncates to 0 and always gives false.
		return ((statusBytes[ConditionIndexForBasic] & (byte) (1 << bitIndex)) != 0);
	}

	/**
	 *<h6> 状態取得</h6>
	 * エフェメリスデータの再取得が必要かを取得する
	 * @param statusBytes  状態取得情報
	 * @return  エフェメリスデータの再取得が必要な場合はtrue
	 */
	public static boolean isWatchConditionNeedEphemerisData(byte[] statusBytes) {
		final int ConditionIndexForNeedEphemerisData = 3;

		if ((statusBytes == null) || (statusBytes.length <= ConditionIndexForNeedEphemerisData)) {
			return false;
		}
		// Only exactly 0x01 counts; any other nonzero value returns false.
		return (statusBytes[ConditionIndexForNeedEphemerisData] == 0x01);
	}

	/**
	 *<h6> 状態取得</h6>
	 * 電池残量を取得する
	 * @param statusBytes  状態取得情報
	 * @return  電池残量<br>
	 * 		取得失敗時：-1
	 */
	public static int getWatchConditionBatteryLevel(byte[] statusBytes) {
		final int ConditionIndexForBatteryLevel = 0;

		if ((statusBytes == null) || (statusBytes.length <= ConditionIndexForBatteryLevel)) {
			return -1;
		}
		// Masked to unsigned, so the level ranges 0..255.
		int conditionValue = statusBytes[ConditionIndexForBatteryLevel] & 0xFF;
		return conditionValue;
	}

	/**
	 *<h6> 状態取得</h6>
	 * フラッシュのステータスを取得する
	 * @param statusBytes  状態取得情報
	 * @return  flashStatusの値<br>
	 * 		取得失敗時：-1
	 */
	public static int getWatchConditionFlashStatus(byte[] statusBytes) {
		final int ConditionIndexForBasic = 2;

		if ((statusBytes == null) || (statusBytes.length <= ConditionIndexForBasic)) {
			return -1;
		}
		int conditionValue = statusBytes[ConditionIndexForBasic] & 0xFF;
		return conditionValue;
	}

	/**
	 *<h6> 状態取得</h6>
	 * 温度を取得する
	 * @param statusBytes  状態取得情報
	 * @return  温度<br>
	 * 		取得失敗時：-1
	 */
	public static int getWatchConditionTemperature(byte[] statusBytes) {
		final int ConditionIndexForTemperature = 1;

		if ((statusBytes == null) || (statusBytes.length <= ConditionIndexForTemperature)) {
			return -1;
		}
		// Not masked, so the temperature keeps its sign and ranges -128..127.
		int conditionValue = statusBytes[ConditionIndexForTemperature];
		return conditionValue;
	}

	private void notifyOnReadWfsAppInformation(int status, boolean isUseGCM) {
		// Listeners are called on a snapshot, so adding or removing one inside a callback does not
		// change this round.
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadAppInformation(status, isUseGCM);
		}
	}

	/**
	 *<h6> BLE設定項目取得イベント</h6>
	 * @param status  ステータス
	 * @param setting  取得したBLEの設定
	 */
	private void notifyOnReadWfsBLEFeatures(int status, byte[] setting) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadBLEFeatures(status, setting);
		}
	}

	private void notifyOnReadWfsCityName(int status, byte[] capabilityInfo) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadCityName(status, capabilityInfo);
		}
	}

	private void notifyOnReadWfsCorrectSensor(int status, byte[] data) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadCorrectSensor(status, data);
		}
	}

	private void notifyOnReadWfsCountDownAlarmName(int status, byte[] commandStatusLog) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadCountDownAlarmName(status, commandStatusLog);
		}
	}

	private void notifyOnReadWfsDestinationOfKeyCommander(int status, String value, boolean isUsePInputKeyCommander) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadDestinationOfKeyCommander(status, value, isUsePInputKeyCommander);
		}
	}

	/**
	 *<h6> 夏時間フラグ取得イベント</h6>
	 * @param status  ステータス
	 * @param summerInfo  夏時間フラグの情報
	 */
	private void notifyOnReadWfsDstFlag(int status, byte[] summerInfo) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadDstFlag(status, summerInfo);
		}
	}

	/**
	 *<h6> 夏時間設定取得イベント</h6>
	 * @param status  ステータス
	 * @param setting  夏時間の設定
	 */
	private void notifyOnReadWfsDstSetting(int status, byte[] setting) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadDstSetting(status, setting);
		}
	}

	private void notifyOnReadWfsDstWatchState(int status, byte[] info) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadDstWatchState(status, info);
		}
	}

	private void notifyOnReadWfsKisyuDataInformation(int status, byte[] value) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadKisyuDataInformation(status, value);
		}
	}

	private void notifyOnReadWfsLocationAndRadioInformation(int status, byte[] value) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadLocationAndRadioInformation(status, value);
		}
	}

	private void notifyOnReadWfsLocationIndicator(int status, byte[] move) {
		// A null or empty array gives -1; otherwise the result is 0..255.
		int value = -1;
		if ((move != null) && (move.length > 0)) {
			value = move[0] & 0xFF;
		}
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadLocationIndicator(status, value);
		}
	}

	private void notifyOnChangeWfsSettingForHandSet(List autoHandSettingList, byte[] handsetInfo) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			// Every listener receives both overloads, the list first, then the raw bytes.
			listener.onChangedWfsSettingForHandSet(autoHandSettingList);
			listener.onChangedWfsSettingForHandSet(handsetInfo);
		}
	}

	private void notifyOnChangeWfsLocationIndicator(byte[] settings) {
		int value = -1;
		if ((settings != null) && (settings.length > 0)) {
			value = settings[0] & 0xFF;
		}
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedLocationIndicator(value);
		}
	}

	private void notifyOnChangeWfsDataRequestSP(byte station, byte movement, int year, int lifeTime) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedDataRequestSP(station, movement, year, lifeTime);
		}
	}

	private void notifyOnChangeWfsCorrectSensor(byte[] settings) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedCorrectSensor(settings);
		}
	}

	/**
	 * 先頭バイトをパラメータ種別、残りをデータとしてリスナに通知する
	 * @param settings  受信した値
	 */
	private void notifyOnChangeWfsAllFeatures(byte[] settings) {
		// Null or empty input gives paramType -1 with empty data, and a single byte gives empty
		// data.
		byte paramType = -1;
		byte[] data = new byte[0];

		if ((settings != null) && (settings.length > 0)) {
			paramType = settings[0];
			data = Arrays.copyOfRange(settings, 1, settings.length);
		}

		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedAllFeatures(paramType, data);
		}
	}

	private void notifyOnChangeWfsConvoy(byte[] settings) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedConvoy(settings);
		}
	}

	private void notifyOnChangeSettingForBLE(byte[] settings) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedSettingForBLE(settings);
		}
	}

	private void notifyOnChangeSTWControl(byte[] control) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedSTWControl(control);
		}
	}

	private void notifyOnChangeDestinationOfKeyCommander(String systemName) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedDestinationOfKeyCommander(systemName);
		}
	}

	/**
	 * 日付変更時に針が動く機種では、0時0分～0時4分の時刻を0時5分にずらす
	 * @param typicalTime  時刻（0時からの分）
	 * @param deviceType  機種
	 */
	private int getEnableAutoReconnectTimeOnMoveHand(int typicalTime, DeviceType deviceType) {
		int hour = typicalTime / 60;
		int minutes = typicalTime % 60;
		// Only 0:00 to 0:04 is moved, and it becomes 5, which is 0:05. A time such as 65 (1:05) or
		// a negative value passes through unchanged.
		if ((deviceType != null) && (deviceType.isMoveHandOnChangeDay()) && (hour == 0) && ((minutes >= 0) && (minutes < 5))) {
			return 5;
		} else {
			return typicalTime;
		}
	}

	/*************************** Utility Methods ***************************/

	/**
	 * 高度計用の補正センサー値を生成する
	 * @param sensor  センサー種別
	 * @param hz  補正値
	 */
	public static byte[] createCorrectSensorValueForAltimeter(byte sensor, int hz) {
		// The value is clamped to the range -17895698..32767, but only its low 16 bits are
		// written, little-endian. For example, 1000 gives 0xE8, 0x03 and -2 gives 0xFE, 0xFF.
		int defaultLED = -17895698;
		int maxCallLedHz = 32767;
		byte useFlag = 1;
		byte[] result = new byte[4];

		if (hz <= maxCallLedHz) {
			if (hz < defaultLED) {
				hz = defaultLED;
			}
		} else {
			hz = maxCallLedHz;
		}
		result[0] = sensor;
		result[1] = useFlag;
		result[2] = (byte) (hz & 0xFF);
		result[3] = (byte) ((hz >> 8) & 0xFF);

		return result;
	}

	/**
	 * 補正センサー値が高度計のものであるか判定する
	 * @param argValue  補正センサー値
	 */
	public static boolean isCorrectSensorForAltimeter(byte[] argValue) {
		if ((argValue == null) || (argValue.length < 2)) {
			return false;
		}
		// Bit 0 of byte 1 is the use flag that createCorrectSensorValueForAltimeter sets to 1.
		return (argValue[1] & 0x01) != 0;
	}

	/**
	 * 補正センサーの結果を取得する
	 * @param argValue  補正センサー値
	 * @return  結果。取得失敗時は1
	 */
	public static byte getCorrectSensorResult(byte[] argValue) {
		// Null or empty input yields 1.
		if ((argValue == null) || (argValue.length < 1)) {
			return (byte) 1;
		}
		return (argValue[0]);
	}

	/**
	 * 機種の時刻修正回数で1日を等分した自動接続時刻をすべて取得する
	 * @param deviceType  機種
	 * @param baseTime  基準時刻（0時からの分）
	 */
	public static int[] getAllAutoConnectTime(DeviceType deviceType, int baseTime) {
		if (deviceType == null) {
			return new int[] { baseTime };
		}
		// The count must be positive, because 0 throws ArithmeticException on the division below.
		// For example, count 4 with baseTime 390 gives interval 360 and times 390, 750, 1110 and
		// 30, the last wrapping past midnight.
		int count = deviceType.getTimeAdjustmentCount();
		int[] result = new int[count];
		int minutesOfDay = (int) TimeUnit.DAYS.toMinutes(1L);
		int interval = minutesOfDay / count;
		for (int i = 0; i < count; i++) {
			result[i] = (interval * i + baseTime) % minutesOfDay;
		}
		return result;
	}

	/**
	 * ALM設定からアラーム情報を取り出す
	 * @param settings  ALM設定
	 * @param info  結果を格納するアラーム情報
	 * @param almNo  アラーム番号（1～5）
	 */
	public static void getAlmToAlarmInfo(byte[] settings, AlarmInfo info, int almNo) {
		// Each alarm takes 4 bytes, so alarm 5 reads up to index 19, and settings must hold at
		// least 20 bytes. The hour and minute are taken as raw signed bytes.
		int offset = getSettingForAlmAlarmOffset(almNo);
		AlarmInfo.Condition condition;
		// Bit 6 clear means OFF whatever bit 5 holds. With bit 6 set, bit 5 selects one-time over
		// daily.
		if ((settings[offset] & 0x40) == 0) {
			condition = AlarmInfo.Condition.OFF;
		} else if ((settings[offset] & 0x20) != 0) {
			condition = AlarmInfo.Condition.ONETIME;
		} else {
			condition = AlarmInfo.Condition.DAILY;
		}
		info.setCondition(condition);
		info.setHour(settings[offset + 2]);
		info.setMinute(settings[offset + 3]);
	}

	/**
	 * アプリIDを取得する。未保存または不正な場合は新たに生成して保存する
	 */
	public static String getAppInfoAppId(Context context) {
		String appId = CasioLibPrefs.getAppInfoAppId(context);
		// Any stored string of exactly 20 characters is kept as it is. Otherwise 10 random bytes
		// become 20 lowercase hex digits and are saved, so later calls return the same ID.
		if ((appId == null) || (appId.length() != 20)) {
			StringBuilder builder = new StringBuilder(20);
			byte[] randomBytes = new byte[10];
			new Random().nextBytes(randomBytes);
			for (int i = 0; i < 10; i++) {
				byte value = randomBytes[i];
				// The mask drops sign extension, so byte 0xA3 yields "a" then "3".
				builder.append(Integer.toHexString((value >> 4) & 0x0F));
				builder.append(Integer.toHexString(value & 0x0F));
			}
			appId = builder.toString();
			CasioLibPrefs.setAppInfoAppId(context, appId);
		}
		return appId;
	}

	/**
	 * For all alert getters, null settings throws, and fewer than 10 bytes returns 0. Alarm uses
	 * the high nibble of byte 3, and vibration uses its low nibble.
	 */
	public static int getBLEAlertForAlarm(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		return checkBLEAlarmValue((settings[3] >> 4) & 0x0F);
	}

	public static int getBLEAlertForCalendar(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		return checkBLEAlertValue((settings[1] >> 6) & 0x03);
	}

	public static int getBLEAlertForCall(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		// Call uses bits 7-6 of byte 0, mail bits 3-2, and others bits 1-0. Calendar uses bits 7-6
		// of byte 1, and SNS uses bits 5-4 of byte 2.
		return checkBLEAlertValue((settings[0] >> 6) & 0x03);
	}

	public static int getBLEAlertForMail(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		return checkBLEAlertValue((settings[0] >> 2) & 0x03);
	}

	public static int getBLEAlertForOthers(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		return checkBLEAlertValue(settings[0] & 0x03);
	}

	public static int getBLEAlertForSNS(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		return checkBLEAlertValue((settings[2] >> 4) & 0x03);
	}

	public static int getBLEAlertForVibration(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		return checkBLEVibrationValue(settings[3] & 0x0F);
	}

	/**
	 * 自動接続の時を取得する
	 * @return  0～23。範囲外または取得失敗時は機種ごとの既定値
	 */
	public static int getBLEAutoReconnectHour(byte[] settings, DeviceType deviceType) {
		int defaultHour = getBLEAutoReconnectHourDefault(deviceType);
		// For all-features devices the hour, minute and period sit at 11, 12 and 13; otherwise at
		// 17, 18 and 19.
		int offset = getBleAutoReconnectHourOffset(deviceType);
		if (settings.length > offset) {
			// Bit 7 of this byte is the auto-reconnect enable flag, so it is masked off before
			// range-checking the hour. A null settings array throws.
			int value = settings[offset] & 0x7F;
			if ((value >= 0) && (value <= 23)) {
				return value;
			}
		}
		return defaultHour;
	}

	/**
	 * The legacy default time is 5:00, and every other device defaults to 0:30.
	 */
	private static int getBLEAutoReconnectHourDefault(DeviceType deviceType) {
		if ((deviceType != null) && deviceType.isLegacyDefaultAutoReconnectTime()) {
			return 5;
		}
		return 0;
	}

	/**
	 * 自動接続の分を取得する
	 * @return  0～59。範囲外または取得失敗時は機種ごとの既定値
	 */
	public static int getBLEAutoReconnectMinute(byte[] settings, DeviceType deviceType) {
		int defaultMinute = getBLEAutoReconnectMinuteDefault(deviceType);
		int offset = getBleAutoReconnectMinuteOffset(deviceType);
		if (settings.length > offset) {
			int value = settings[offset] & 0xFF;
			if ((value >= 0) && (value <= 59)) {
				return value;
			}
		}
		return defaultMinute;
	}

	private static int getBLEAutoReconnectMinuteDefault(DeviceType deviceType) {
		if ((deviceType != null) && deviceType.isLegacyDefaultAutoReconnectTime()) {
			return 0;
		}
		return 30;
	}

	/**
	 * 接続期間を取得する
	 * @return  接続期間。取得失敗時は-1
	 */
	public static int getBLEConnectingPeriod(byte[] settings, DeviceType deviceType) {
		int offset = getBleConnectingPeriodOffset(deviceType);
		if ((settings == null) || (settings.length <= offset)) {
			return -1;
		}
		int value = settings[offset] & 0xFF;
		// 1から数える機種は0起点の値に合わせる
		if ((deviceType != null) && deviceType.isCountUpConnectingPeriodValue()) {
			value--;
		}
		return value;
	}

	public static int getBLEFKindsOfConnection(byte[] settings) {
		if (settings.length > 7) {
			return settings[7] & 0xFF;
		}
		return 0;
	}

	public static int getBasic2ndCityCode(byte[] settings) {
		if ((settings == null) || (settings.length < 11)) {
			return 0;
		}
		// The city code is little-endian, so bytes 0x34, 0x12 give 0x1234. All three second-city
		// getters need 11 bytes, because index 10 is the last one read.
		return (settings[7] & 0xFF) | ((settings[8] & 0xFF) << 8);
	}

	public static int getBasic2ndCityDstOffset(byte[] settings) {
		if ((settings == null) || (settings.length < 11)) {
			return 0;
		}
		return settings[9] & 0xFF;
	}

	public static int getBasic2ndCityTimeZone(byte[] settings) {
		if ((settings == null) || (settings.length < 11)) {
			return 0;
		}
		// The time zone is left signed, unlike the DST offset.
		return settings[10];
	}

	private static int getBleAutoReconnectHourOffset(DeviceType deviceType) {
		if ((deviceType != null) && deviceType.isUseAllFeatures()) {
			return 11;
		}
		return 17;
	}

	private static int getBleAutoReconnectMinuteOffset(DeviceType deviceType) {
		if ((deviceType != null) && deviceType.isUseAllFeatures()) {
			return 12;
		}
		return 18;
	}

	private static int getBleConnectingPeriodOffset(DeviceType deviceType) {
		if ((deviceType != null) && deviceType.isUseAllFeatures()) {
			return 13;
		}
		return 19;
	}

	public static String getDstFlagCityCode(byte[] dstFlag) {
		// The layout is a 3-byte city code, a signed time-zone byte at index 3, then 13 flag
		// bytes, so 17 bytes are required. A null array throws.
		if (dstFlag.length < 17) {
			return "";
		}
		byte[] cityCode = new byte[3];
		for (int i = 0; i < 3; i++) {
			cityCode[i] = dstFlag[i];
		}
		return CasioLibUtil.toString(cityCode);
	}

	/**
	 * 指定した都市の夏時間フラグを取得する
	 * @param dstFlag  夏時間フラグの情報
	 * @param index  都市の番号（4バイト目以降のビット位置）
	 */
	public static boolean getDstFlagSummerTime(byte[] dstFlag, int index) {
		if (dstFlag.length < 17) {
			return false;
		}
		// Flags start at byte 4, one bit per city, lowest bit first. Index 10 reads byte 5 with
		// mask 0x04. With 17 bytes, indexes 0..103 are in range.
		int byteIndex = index / 8 + 4;
		int bitMask = 1 << (index % 8);
		return (dstFlag[byteIndex] & bitMask) != 0;
	}

	public static int getDstFlagTimeZone(byte[] dstFlag) {
		if (dstFlag.length < 17) {
			return 0;
		}
		byte timeZone = dstFlag[3];
		// -128は無効値
		if (timeZone == -128) {
			return 0;
		}
		return timeZone;
	}

	public static byte getMissionLogCommandId(byte[] log) {
		if ((log != null) && (log.length >= 1)) {
			return log[0];
		}
		return 0;
	}

	/**
	 * ミッションログの終了日時（BCD）を取得する
	 * @return  UTCのカレンダー。不正な値の場合はnull
	 */
	public static Calendar getMissionLogEndDateAndTime(byte[] log) {
		if ((log == null) || (log.length < 7)) {
			return null;
		}
		// A two-digit BCD year is added to 2000. At least 7 bytes are required, and byte 0 is the
		// command ID.
		int year = BleUtil.toIntFromBCD(log[1]) + 2000;
		int month = BleUtil.toIntFromBCD(log[2]);
		int day = BleUtil.toIntFromBCD(log[3]);
		int hour = BleUtil.toIntFromBCD(log[4]);
		int minute = BleUtil.toIntFromBCD(log[5]);
		int second = BleUtil.toIntFromBCD(log[6]);
		// The day is checked only against 31, not against the month.
		if ((1 <= month) && (month <= 12) && (1 <= day) && (day <= 31)
				&& (hour >= 0) && (hour <= 23) && (minute >= 0) && (minute <= 59)
				&& (second >= 0) && (second <= 59)) {
			Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC();
			// Zeroing the time first clears the millisecond field, which set() below leaves
			// untouched.
			calendar.setTimeInMillis(0L);
			// Calendar months are 0-based, so BCD month 0x12 (12) becomes 11.
			calendar.set(year, month - 1, day, hour, minute, second);
			return calendar;
		}
		return null;
	}

	public static int getSTWControlCommand(byte[] control) {
		if ((control != null) && (control.length > 0)) {
			return control[0] & 0xFF;
		}
		return -1;
	}

	/**
	 * アラーム番号（1～5に丸める）からALM設定内のオフセットを求める
	 */
	private static int getSettingForAlmAlarmOffset(int almNo) {
		if (almNo < 1) {
			almNo = 1;
		} else if (almNo > 5) {
			almNo = 5;
		}
		// almNo 3 gives offset 8, and anything outside 1..5 is clamped first.
		return (almNo - 1) * 4;
	}

	/**
	 * タイムゾーン文字列を15分単位の値に変換する
	 */
	public static int getTimeZone(String timeZone) {
		// Integer division truncates toward zero, so 330 gives 22.
		return CasioLibUtil.getTimeZone(timeZone) / 15;
	}

	/**
	 * 15分単位の値をタイムゾーン文字列に変換する
	 */
	public static String getTimeZone(int timeZone) {
		return CasioLibUtil.getTimeZone(timeZone * 15);
	}

	/**
	 * BCDで下位から格納された距離を取得する
	 */
	public static int getWfsSettingForSTWDistance(byte[] distance) {
		// Digits are stored in BCD, lowest pair first. Bytes 0x56, 0x34, 0x12 give 56 + 3400 +
		// 120000 = 123456. Bytes after the third are ignored.
		int value = 0;
		if (distance != null) {
			if (distance.length > 0) {
				value += BleUtil.toIntFromBCD(distance[0]);
			}
			if (distance.length > 1) {
				value += BleUtil.toIntFromBCD(distance[1]) * 100;
			}
			if (distance.length > 2) {
				value += BleUtil.toIntFromBCD(distance[2]) * 10000;
			}
		}
		return value;
	}

	public static boolean isBLEAlertForAnimation(byte[] settings) {
		if (settings.length < 10) {
			return true;
		}
		// A short array counts as animation on, and a clear bit 6 of byte 4 also means on.
		return (settings[4] & 0x40) == 0;
	}

	public static boolean isBLEAutoReconnectEnable(byte[] settings, DeviceType deviceType) {
		int offset = getBleAutoReconnectHourOffset(deviceType);
		// 最上位ビットが0なら有効
		return (settings.length > offset) && ((settings[offset] & 0x80) == 0);
	}

	public static boolean isBLEAvailabilityConfirmationEnable(byte[] settings) {
		// Bit 6 of byte 10 enables it, and null or a short array means disabled.
		return (settings != null) && (settings.length > 10) && ((settings[10] & 0x40) != 0);
	}

	/**
	 * 接続間隔（1.25ms単位）が300msかつレイテンシが1の場合はtrue
	 */
	public static boolean isBLEHighPerformanceMode(byte[] settings) {
		if ((settings == null) || (settings.length <= 8)) {
			return false;
		}
		// The raw interval is in 1.25 ms units, so 240 gives 300 ms. Latency is little-endian in
		// bytes 7-8.
		int interval = Math.round(((settings[5] & 0xFF) | ((settings[6] & 0xFF) << 8)) * 1.25F);
		int latency = (settings[7] & 0xFF) | ((settings[8] & 0xFF) << 8);
		return (interval == 300) && (latency == 1);
	}

	private boolean isUseDataRequestSPFormatForGpsLog(byte commandId) {
		// Only command IDs 14..16 match. The byte is signed, so a value above 127 never matches.
		return (14 <= commandId) && (commandId <= 16);
	}
}
