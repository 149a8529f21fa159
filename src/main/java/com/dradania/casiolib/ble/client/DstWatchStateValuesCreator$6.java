package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

import java.util.List;

/**
 * Listener for six cities, HT plus WT to WT-5, with dstOn and auto captured at construction.
 */
final class DstWatchStateValuesCreator$6 extends DstWatchStateValuesCreator$OnReadDstSettingsListenerBase {
	final DstWatchStateValuesCreator$DstWatchStateSettings settings;
	final boolean dstOn;
	final boolean auto;
	
	final GattClientService service;
	final CasioLibUtil$DeviceType deviceType;

	DstWatchStateValuesCreator$6(DstWatchStateValuesCreator$DstWatchStateSettings settings,
			boolean dstOn, boolean auto,
			GattClientService service,
			CasioLibUtil$DeviceType deviceType) {
		this.settings = settings;
		this.dstOn = dstOn;
		this.auto = auto;
		this.service = service;
		this.deviceType = deviceType;
	}
	
	/**
	 * 時計番号を設定し、都市番号を iOS 用から Android 用に変換して書き戻します。
	 * オフセット 8, 10, 12 の都市番号は 0xFFFF にします。
	 */
	private void updateDstWatchStateValue(byte[] mData, int watchNoFor0, int watchNoFor1) {
		// City numbers at offsets 4 and 6 are read before any write, so the conversion uses them
		// as received.
		final int htCityNo = DstWatchStateValuesCreator.getDstWatchStateCityNo(mData, 4);
		final int wtCityNo = DstWatchStateValuesCreator.getDstWatchStateCityNo(mData, 6);
		
		final int htCityNoForAndroid = CityInfo.getAndroidCityNoFromIOS(htCityNo);
		final int wtCityNoForAndroid = CityInfo.getAndroidCityNoFromIOS(wtCityNo);
		
		DstWatchStateValuesCreator.setDstWatchStateWatchNo(mData, 0, watchNoFor0);
		DstWatchStateValuesCreator.setDstWatchStateWatchNo(mData, 1, watchNoFor1);
		DstWatchStateValuesCreator.setDstWatchStateCityNo(mData, 4, htCityNoForAndroid);
		DstWatchStateValuesCreator.setDstWatchStateCityNo(mData, 6, wtCityNoForAndroid);
		
		// Offsets 8, 10 and 12 are always set to 0xFFFF, whatever they held.
		DstWatchStateValuesCreator.setDstWatchStateCityNo(mData, 8, 0xFFFF);
		DstWatchStateValuesCreator.setDstWatchStateCityNo(mData, 10, 0xFFFF);
		DstWatchStateValuesCreator.setDstWatchStateCityNo(mData, 12, 0xFFFF);
		
		// Last step, so it works on a record whose watch and city numbers are already rewritten;
		// mData is changed in place.
		DstWatchStateValuesCreator.updateDstStateIfAutoOn5429(mData, settings.mUseAutoRep);
	}

	
	@Override
	public void onReadCityName(DstWatchStateValuesCreator$DstWatchStateValues values, List cityNameData) {
		onReadCityName((DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City) values, cityNameData);
	}

	/**
	 * Names are added only if at least six were read; with fewer, the names stay cleared. Slots 0
	 * to 5 map to HT, WT and WT-2 to WT-5.
	 */
	public void onReadCityName(DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City values, List<byte[]> cityNameData) {
		// Clear
		values.clearCityNameValue();
		
		if(6 <= cityNameData.size()) {
			final RemoteValueCache remoteValueCache = service.getRemoteValueCache();

			// City Name for HT
			{
				final int cityNo = values.getCityNo(0);
				// A negative city number skips this slot, so values may end up with fewer than six
				// names.
				if(0 <= cityNo){
					final CityInfo cityInfo = DstWatchStateValuesCreator.getCityInfo(cityNo);
					final CityInfo cityInfoUpdated = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, cityInfo, 0);
					// HT takes its flag from isDstStateHTDstOn; the other slots use
					// isDstStateDstOn with their index.
					values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(0, cityInfoUpdated, cityNameData.get(0), values.isDstStateHTDstOn(), deviceType));
				}
			}

			// City Name for WT
			{
				final int cityNo = values.getCityNo(1);
				if(0 <= cityNo) {
					final CityInfo cityInfo = DstWatchStateValuesCreator.getCityInfo(cityNo);
					final CityInfo cityInfoUpdated = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, cityInfo, 1);
					values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(1, cityInfoUpdated, cityNameData.get(1), values.isDstStateDstOn(1), deviceType));
				}
			}

			// City Name for WT-2
			{
				final int cityNo = values.getCityNo(2);
				if(0 <= cityNo) {
					final CityInfo cityInfo = DstWatchStateValuesCreator.getCityInfo(cityNo);
					final CityInfo cityInfoUpdated = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, cityInfo, 2);
					values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(2, cityInfoUpdated, cityNameData.get(2), values.isDstStateDstOn(2), deviceType));
				}
			}

			// City Name for WT-3
			{
				final int cityNo = values.getCityNo(3);
				if(0 <= cityNo) {
					final CityInfo cityInfo = DstWatchStateValuesCreator.getCityInfo(cityNo);
					final CityInfo cityInfoUpdated = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, cityInfo, 3);
					values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(3, cityInfoUpdated, cityNameData.get(3), values.isDstStateDstOn(3), deviceType));
				}
			}

			// City Name for WT-4
			{
				final int cityNo = values.getCityNo(4);
				if(0 <= cityNo) {
					final CityInfo cityInfo = DstWatchStateValuesCreator.getCityInfo(cityNo);
					final CityInfo cityInfoUpdated = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, cityInfo, 4);
					values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(4, cityInfoUpdated, cityNameData.get(4), values.isDstStateDstOn(4), deviceType));
				}
			}

			// City Name for WT-5
			{
				final int cityNo = values.getCityNo(5);
				if(0 <= cityNo) {
					final CityInfo cityInfo = DstWatchStateValuesCreator.getCityInfo(cityNo);
					final CityInfo cityInfoUpdated = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, cityInfo, 5);
					values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(5, cityInfoUpdated, cityNameData.get(5), values.isDstStateDstOn(5), deviceType));
				}
			}

		}
		
		values.dump();
	}

	@Override
	public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValues values, List values4, Runnable finishCallback) {
		onReadDstSettings((DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City) values, values4, finishCallback);
	}

	/**
	 * Nothing is rebuilt here; the values are only dumped before finishing.
	 */
	public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City values, List<byte[]> values4, Runnable finishCallback) {
		values.dump();
		finishCallback.run();
	}

	@Override
	public void onReadDstWatchStateAndRadioInformation(DstWatchStateValuesCreator$DstWatchStateValues values, List data, List radioInformationData) {
		onReadDstWatchStateAndRadioInformation((DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City) values, data, radioInformationData);
	}

	/**
	 * data must hold at least three records, or get throws IndexOutOfBoundsException. Records 0, 1
	 * and 2 carry watch numbers 0-1, 2-3 and 4-5.
	 */
	public void onReadDstWatchStateAndRadioInformation(DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City values, List<byte[]> data, List<byte[]> radioInformationData) {
		values.clearDstWatchStateValue();

		// item1 -> updateDstWatchStateValue 0, 1
		{
			final byte[] mData = data.get(0);

			// Only the first record gets its DST state set. It must run before
			// updateDstWatchStateValue, which rewrites offset 4 with the Android city number.
			DstWatchStateValuesCreator.setDstWatchStateDstState(mData, 2, DstWatchStateValuesCreator.getDstWatchStateCityNo(mData, 4), settings.mUseAutoRep, dstOn, auto);
			updateDstWatchStateValue(mData, 0, 1);

			// mData is the list's own array, so the caller's data also sees these edits.
			values.addDstWatchStateValue(mData);
		}

		// item2 -> updateDstWatchStateValue 2, 3
		{
			final byte[] mData = data.get(1);

			updateDstWatchStateValue(mData, 2, 3);

			values.addDstWatchStateValue(mData);
		}

		// item3 -> updateDstWatchStateValue 4, 5
		{
			final byte[] mData = data.get(2);

			updateDstWatchStateValue(mData, 4, 5);

			values.addDstWatchStateValue(mData);
		}
		
		values.dump();
	}
}
