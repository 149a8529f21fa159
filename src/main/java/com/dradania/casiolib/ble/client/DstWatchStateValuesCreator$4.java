package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;

import java.util.List;

/**
 * 都市 41, 42, 43 の DST 設定と都市名を作り直します。
 */
final class DstWatchStateValuesCreator$4 extends DstWatchStateValuesCreator$OnReadDstSettingsListenerBase {
	final CityInfo cityInfo41;
	final CityInfo cityInfo42;
	final CityInfo cityInfo43;

	DstWatchStateValuesCreator$4(CityInfo cityInfo41, CityInfo cityInfo42, CityInfo cityInfo43) {
		this.cityInfo41 = cityInfo41;
		this.cityInfo42 = cityInfo42;
		this.cityInfo43 = cityInfo43;
	}

	@Override
	public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValues values, byte[] settingFor41, byte[] settingFor43, List values4, Runnable finishCallback) {
		onReadDstSettings((DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue) values, settingFor41, settingFor43, values4, finishCallback);
	}

	public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue values, byte[] settingFor41, byte[] settingFor43, List<byte[]> values4, Runnable finishCallback) {
		// Cleared first, so each call rebuilds the list for cities 41 to 43 from scratch.
		values.clear();
		
		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(41, cityInfo41, settingFor41));
		values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(41, cityInfo41, false));
		
		// Only 41 and 43 come with setting bytes; 42 uses the overload that takes none.
		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(42, cityInfo42));
		values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(42, cityInfo42, false));
		
		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(43, cityInfo43, settingFor43));
		values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(43, cityInfo43, false));
		
		values.dump();
		
		// Runs last, after all six values are added.
		finishCallback.run();
	}

	
}
