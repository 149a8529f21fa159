package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;

import java.util.List;

/**
 * 都市 41, 42, 43 の DST 設定と都市名を作り直します。
 */
final class DstWatchStateValuesCreator$7 extends DstWatchStateValuesCreator$OnReadDstSettingsListenerBase {
	final CityInfo cityInfo41;
	final CityInfo cityInfo42;
	final CityInfo cityInfo43;

	DstWatchStateValuesCreator$7(CityInfo cityInfo41, CityInfo cityInfo42, CityInfo cityInfo43) {
		this.cityInfo41 = cityInfo41;
		this.cityInfo42 = cityInfo42;
		this.cityInfo43 = cityInfo43;
	}

	@Override
	public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValues values, byte[] settingFor41, byte[] settingFor43, List values4, Runnable finishCallback) {
		onReadDstSettings((DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue) values, settingFor41, settingFor43, values4, finishCallback);
	}

	public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue values, byte[] settingFor41, byte[] settingFor43, List<byte[]> values4, Runnable finishCallback) {
		values.clear();
		
		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(41, cityInfo41, settingFor41));
		values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(41, cityInfo41, false));
		
		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(42, cityInfo42));
		values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(42, cityInfo42, false));
		
		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(43, cityInfo43));
		values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(43, cityInfo43, false));
		
		values.dump();
		
		finishCallback.run();
	}

	
}
