package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.location.LocationUtils;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.List;

/**
 * Like the two-city listener, but only HT uses bytes read from the watch; WT is built from
 * wtCityInfo.
 */
final class DstWatchStateValuesCreator$8 extends DstWatchStateValuesCreator$OnReadDstSettingsListenerBase {
	final CityInfo htCityInfo;
	final CityInfo wtCityInfo;
	final DstWatchStateValuesCreator$DstWatchStateSettings settings;
	
	final GattClientService service;
	final CasioLibUtil$DeviceType deviceType;

	DstWatchStateValuesCreator$8(CityInfo htCityInfo, CityInfo wtCityInfo,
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

	/**
	 * Names are added only when mReadAndWriteCityName is set; otherwise this only dumps.
	 */
	public void onReadCityName(DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue values, byte[] cityNameFor0, byte[] cityNameFor1) {
		if(this.settings.mReadAndWriteCityName) {
			// City Name
			{
				final RemoteValueCache remoteValueCache = service.getRemoteValueCache();

				final CityInfo htCityName = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, htCityInfo, 0);
				
				values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(0, htCityName, cityNameFor0, values.isDstStateHTDstOn(), deviceType));
			}
			
			// City Name for WT
			{
				// WT gets null instead of read bytes, so cityNameFor1 is ignored and wtCityInfo is
				// used without the cache update.
				values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(1, wtCityInfo, null, values.isDstStateWTDstOn(), deviceType));
			}
		}
		values.dump(); // デバッグ用の表示
	}

	@Override
	public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValues values, byte[] settingHT, byte[] settingWT, List values4, Runnable finishCallback) {
		onReadDstSettings((DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue) values, settingHT, settingWT, values4, finishCallback);
	}

	public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue values, byte[] settingHT, byte[] settingWT, List<byte[]> values4, Runnable finishCallback) {
		// Clear
		values.clear();
		
		// Add Setting
		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, htCityInfo, settingHT));
		// The WT setting is built without settingWT, which is not used.
		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(1, wtCityInfo));
		
		// 位置情報と自動時刻補正ＯＮ／ＯＦＦを追加
		if(settings.mSetLocationAndRadioInformation) {
			// Location And Radio Information を取得して設定
			final RemoteValueCache remoteValueCache = service.getRemoteValueCache();
			
			final byte[] v0 = DstWatchStateValuesCreator.getLocationAndRadioInformationCache(remoteValueCache, 0);
			// The HT location comes from the cache, but WT is built fresh from wtCityInfo.
			final byte[] v1 = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(1, wtCityInfo, deviceType); // WorldTime
			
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
		Log.d(Log$Tag.BLUETOOTH, "Setting for Sensor before : " + CasioLibUtil.toHaxString(value));
		// value is passed itself, so any change the call makes shows in the after log and in the
		// caller's array. With the flag off, both logs match.
		if(settings.mReadAndWriteSettingForSensor) {
			RemoteCasioWatchFeaturesService.updateSettingForSensorValueForWorldTime(value, LocationUtils.isJapanForWorldTimeOnSensorSettings(wtCityInfo));
		}
		Log.d(Log$Tag.BLUETOOTH, "Setting for Sensor after  : " + CasioLibUtil.toHaxString(value));
	}
}
