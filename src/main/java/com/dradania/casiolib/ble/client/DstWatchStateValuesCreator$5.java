package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.List;

/**
 * Listener for the HT (index 0) and WT (index 1) pair, using cities and settings captured at
 * construction.
 */
final class DstWatchStateValuesCreator$5 extends DstWatchStateValuesCreator$OnReadDstSettingsListenerBase {
	final CityInfo htCityInfo;
	final CityInfo wtCityInfo;
	final DstWatchStateValuesCreator$DstWatchStateSettings settings;
	
	final GattClientService service;
	final CasioLibUtil$DeviceType deviceType;

	DstWatchStateValuesCreator$5(CityInfo htCityInfo, CityInfo wtCityInfo,
			DstWatchStateValuesCreator$DstWatchStateSettings settings, GattClientService service,
			CasioLibUtil$DeviceType deviceType) {
		this.htCityInfo = htCityInfo;
		this.wtCityInfo = wtCityInfo;
		this.settings = settings;
		this.service = service;
		this.deviceType = deviceType;
	}
	
	@Override
	public void onReadCityName(DstWatchStateValuesCreator$DstWatchStateValues values, byte[] cityNameFor0, byte[] cityNameFor1) {
		onReadCityName((DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue) values, cityNameFor0, cityNameFor1);
	}

	public void onReadCityName(DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue values, byte[] cityNameFor0, byte[] cityNameFor1) {
		// Names are added only when mReadAndWriteCityName is set; otherwise this only dumps.
		if(this.settings.mReadAndWriteCityName) {
			final RemoteValueCache remoteValueCache = service.getRemoteValueCache();

			// Index 0 is HT and 1 is WT, matching the first argument of createCityNameValue below.
			final CityInfo htCityName = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, htCityInfo, 0);
			final CityInfo wtCityName = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, wtCityInfo, 1);

			// City Name for HT
			{
				// The DST flag is read from values as it stands when this callback runs.
				values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(0, htCityName, cityNameFor0, values.isDstStateHTDstOn(), deviceType));
			}
			
			// City Name for WT
			{
				values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(1, wtCityName, cityNameFor1, values.isDstStateWTDstOn(), deviceType));
			}
		}
		values.dump(); // デバッグ用の表示
	}

	@Override
	public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValues values, byte[] settingHT, byte[] settingWT, List values4, Runnable finishCallback) {
		onReadDstSettings((DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue) values, settingHT, settingWT, values4, finishCallback);
	}

	/**
	 * Order of entries: HT setting, WT setting, then optionally location entries 0 and 1;
	 * finishCallback last.
	 */
	public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue values, byte[] settingHT, byte[] settingWT, List<byte[]> values4, Runnable finishCallback) {
		// Clear
		values.clear();
		
		// Add Setting
		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, htCityInfo, settingHT));
		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(1, wtCityInfo, settingWT));
		
		// 位置情報と自動時刻補正ＯＮ／ＯＦＦを追加
		if(settings.mSetLocationAndRadioInformation) {
			// Location And Radio Information を取得して設定
			final RemoteValueCache remoteValueCache = service.getRemoteValueCache();
			
			// Both location entries come from the cache here; neither is built from the city info.
			final byte[] v0 = DstWatchStateValuesCreator.getLocationAndRadioInformationCache(remoteValueCache, 0);
			final byte[] v1 = DstWatchStateValuesCreator.getLocationAndRadioInformationCache(remoteValueCache, 1);
			
			values.addLocationAndRadioInformationValue(v0);
			values.addLocationAndRadioInformationValue(v1);
		}
		values.dump(); // デバッグ用の表示
		
		finishCallback.run();
	}

	@Override
	public void onReadSettingForSensor(DstWatchStateValuesCreator$DstWatchStateValues values, byte[] value) {
		onReadSettingForSensor((DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue) values, value);
	}

	public void onReadSettingForSensor(DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue values, byte[] value) {
		// Nothing changes value between the two logs, so both lines print the same bytes.
		Log.d(Log$Tag.BLUETOOTH, "Setting for Sensor before : " + CasioLibUtil.toHaxString(value));
		Log.d(Log$Tag.BLUETOOTH, "Setting for Sensor after  : " + CasioLibUtil.toHaxString(value));
	}
}
