package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.location.LocationUtils;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.List;

/**
 * Listener for exchanging home time (watch 0) and world time (watch 1). It rebuilds city names,
 * DST settings, location and radio information, and the sensor setting for that exchange.
 */
final class DstWatchStateValuesCreator$11 extends DstWatchStateValuesCreator$OnReadDstSettingsListenerBase {
    final CityInfo aHtCityInfo;
    final CityInfo aWtCityInfo;
    final DstWatchStateValuesCreator$DstWatchStateSettings aSettings;
    final GattClientService aService;
    final CasioLibUtil$DeviceType aDeviceType;

    DstWatchStateValuesCreator$11(final CityInfo aHtCityInfo, final CityInfo aWtCityInfo, final DstWatchStateValuesCreator$DstWatchStateSettings aSettings, final GattClientService aService, final CasioLibUtil$DeviceType aDeviceType) {
        super();
        this.aHtCityInfo = aHtCityInfo;
        this.aWtCityInfo = aWtCityInfo;
        this.aSettings = aSettings;
        this.aService = aService;
        this.aDeviceType = aDeviceType;
    }

    @Override
    public void onReadCityName(
            final DstWatchStateValuesCreator$DstWatchStateValues aValues,
            final byte[] aWt01CityNameValue,
            final byte[] aHtCityNameValue) {
        onReadCityName((DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue) aValues, aWt01CityNameValue, aHtCityNameValue);
    }

    public void onReadCityName(
            final DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue aValueReceiver,
            final byte[] aWt01CityNameValue,
            final byte[] aHtCityNameValue) {

        // Names are added only when the settings allow it. The dump runs either way.
        if (aSettings.mReadAndWriteCityName) {
            final RemoteValueCache cache = aService.getRemoteValueCache();
            final CityInfo htCity = DstWatchStateValuesCreator.updateCityInfoOnExtraData(cache, aHtCityInfo, 0);
            final CityInfo wtCity = DstWatchStateValuesCreator.updateCityInfoOnExtraData(cache, aWtCityInfo, 1);
            // The DST flag is read from the receiver's current state, so the result depends on
            // what the receiver already holds when names are read.
            aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(0, htCity, aHtCityNameValue, aValueReceiver.isDstStateHTDstOn(), aDeviceType));
            aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(1, wtCity, aWt01CityNameValue, aValueReceiver.isDstStateWTDstOn(), aDeviceType));
        }
        aValueReceiver.dump();
    }

    @Override
    public void onReadDstSettings(
            final DstWatchStateValuesCreator$DstWatchStateValues aValues,
            final byte[] aWt01DstCtrl,
            final byte[] aAutoRepAlmStatus,
            final List aCityInfoValueListOnDstCtrl,
            final Runnable aDoneAction) {
        onReadDstSettings((DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue) aValues, aWt01DstCtrl, aAutoRepAlmStatus, aCityInfoValueListOnDstCtrl, aDoneAction);
    }

    public void onReadDstSettings(
            final DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue aValueReceiver,
            final byte[] aWt01DstCtrl,
            final byte[] aAutoRepAlmStatus,
            final List<byte[]> aCityInfoValueListOnDstCtrl,
            final Runnable aDoneAction) {

        // Unlike the city name callback, this one clears the receiver before adding.
        aValueReceiver.clear();
        aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, aHtCityInfo, aAutoRepAlmStatus));
        aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(1, aWtCityInfo, aWt01DstCtrl));
        // Without this setting, no location and radio information is added at all.
        if (aSettings.mSetLocationAndRadioInformation) {
            final RemoteValueCache cache = aService.getRemoteValueCache();
            final byte[] wt01Lari = DstWatchStateValuesCreator.getLocationAndRadioInformationCache(cache, 1);
            final byte[] htLari = DstWatchStateValuesCreator.getLocationAndRadioInformationCache(cache, 0);
            // swap the watch numbers of home time and world time
            DstWatchStateValuesCreator.setLocationAndRadioInformationWatchNo(wt01Lari, 0);
            DstWatchStateValuesCreator.setLocationAndRadioInformationWatchNo(htLari, 1);
            // The world time value, now watch 0, is added before the home time value, now watch 1.
            aValueReceiver.addLocationAndRadioInformationValue(wt01Lari);
            aValueReceiver.addLocationAndRadioInformationValue(htLari);
        }
        aValueReceiver.dump();
        aDoneAction.run();
    }

    @Override
    public void onReadSettingForSensor(
            final DstWatchStateValuesCreator$DstWatchStateValues aValues,
            final byte[] aSettingForSensor) {
        onReadSettingForSensor((DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue) aValues, aSettingForSensor);
    }

    public void onReadSettingForSensor(
            final DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue aValueReceiver,
            final byte[] aSettingForSensor) {

        Log.d(Log$Tag.BLUETOOTH, "Setting for Sensor before : " + CasioLibUtil.toHaxString(aSettingForSensor));
        if (aSettings.mReadAndWriteSettingForSensor) {
            // Changes aSettingForSensor in place, so the "after" log shows the rewritten bytes.
            // The Japan system-locale flag is passed in.
            RemoteCasioWatchFeaturesService.updateSettingForSensorValueForSwapHomeTimeAndWorldTime(aSettingForSensor, LocationUtils.isJapanOnSystemLocale());
        }
        Log.d(Log$Tag.BLUETOOTH, "Setting for Sensor after  : " + CasioLibUtil.toHaxString(aSettingForSensor));
    }
}
