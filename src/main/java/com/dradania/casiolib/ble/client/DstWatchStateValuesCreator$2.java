package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.location.LocationUtils;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.List;

    /**
     * Listener for a watch with one home time (index 0) and one world time (index 1). Each read
     * callback rebuilds the matching values in v from the stored city info.
     */
    final class DstWatchStateValuesCreator$2 extends DstWatchStateValuesCreator$OnReadDstSettingsListenerBase {
        final CityInfo htCityInfo;
        final CityInfo wtCityInfo;
        final DstWatchStateValuesCreator$DstWatchStateSettings settings;
        final GattClientService aService;
        final CasioLibUtil$DeviceType aDeviceType;

        DstWatchStateValuesCreator$2(CityInfo htCityInfo, CityInfo wtCityInfo, DstWatchStateValuesCreator$DstWatchStateSettings settings, GattClientService aService, CasioLibUtil$DeviceType aType) {
            this.htCityInfo = htCityInfo;
            this.wtCityInfo = wtCityInfo;
            this.settings = settings;
            this.aService = aService;
            aDeviceType = aType;
        }

        public void onReadCityName(DstWatchStateValuesCreator$DstWatchStateValues values, byte[] readValue1, byte[] readValue2) {
            DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue v = (DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue)values;
            if (settings.mReadAndWriteCityName) {
                // The home name is built with no read value (null), so it comes only from
                // htCityInfo. The world time name below also gets the bytes read from the watch.
                byte[] bytes = DstWatchStateValuesCreator.createCityNameValue(0, htCityInfo, null, v.isDstStateHTDstOn(), aDeviceType);
                v.addCityNameValue(bytes);
                // The world time city is refreshed from the remote value cache before its name is
                // built.
                final CityInfo cityInfo = DstWatchStateValuesCreator.updateCityInfoOnExtraData(
                        aService.getRemoteValueCache(), wtCityInfo, 1, wtCityInfo.getCityNo());
                bytes = DstWatchStateValuesCreator.createCityNameValue(1, cityInfo, readValue2, v.isDstStateWTDstOn(), aDeviceType);
                v.addCityNameValue(bytes);
            }
            v.dump();
        }

        public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValues values, byte[] readValue1, byte[] readValue2, final List radioInformationValueList, final Runnable finishCallback) {
            DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue v = (DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue)values;
            // Cleared first, so repeated reads replace the values instead of adding to them.
            v.clear();
            v.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, htCityInfo));
            v.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(1, wtCityInfo, readValue2));
            if (settings.mSetLocationAndRadioInformation) {
                final CityInfo updatedWtCityInfo = DstWatchStateValuesCreator.updateCityInfoOnExtraData(
                        aService.getRemoteValueCache(), wtCityInfo, 1, wtCityInfo.getCityNo());
                // finishCallback runs only inside onCreate, after both location values are added.
                // The else branch runs it directly, so it runs once either way.
                DstWatchStateValuesCreator.createLocationAndRadioInformationHomeTimeValue(
                        aService, 0, htCityInfo, settings.mSetLocationAndRadioInformationOnHighAccuracy,
                        aDeviceType, new DstWatchStateValuesCreator$IOnCreateLocationAndRadioInformationHomeTimeValue() {
                    public void onCreate(byte[] htValue) {
                        byte[] wtValue = null;
                        // With fewer than two read radio values, the world time value is built
                        // from the city. Otherwise the value read for index 1 is sent back
                        // unchanged.
                        if (radioInformationValueList.size() < 2) {
                            wtValue = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(
                                    1, updatedWtCityInfo, aDeviceType);
                        } else {
                            wtValue = (byte[])radioInformationValueList.get(1);
                        }
                        // Order matters: home time first, then world time.
                        v.addLocationAndRadioInformationValue(htValue);
                        v.addLocationAndRadioInformationValue(wtValue);
                        v.dump();
                        finishCallback.run();
                    }
                });
            } else {
                v.dump();
                finishCallback.run();
            }
        }

        public void onReadSettingForSensor(DstWatchStateValuesCreator$DstWatchStateValues values, byte[] readValue) {
            Log.d(Log$Tag.BLUETOOTH, "Setting for Sensor before : " + CasioLibUtil.toHaxString(readValue));
            if (settings.mReadAndWriteSettingForSensor) {
                // readValue is changed in place. The before and after logs show the edit.
                RemoteCasioWatchFeaturesService.updateSettingForSensorValueForHomeTime(
                        readValue, LocationUtils.isJapanForHomeTimeOnSensorSettings(aService, aService.getServiceHandler()));
            }
            Log.d(Log$Tag.BLUETOOTH, "Setting for Sensor after  : " + CasioLibUtil.toHaxString(readValue));
        }

    }
