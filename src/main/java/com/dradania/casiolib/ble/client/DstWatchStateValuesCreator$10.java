package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;

import java.util.List;

/**
 * Same slots as the three-city listener, but the pattern value decides which raw read bytes go
 * into slots 41 and 43.
 */
final class DstWatchStateValuesCreator$10 extends DstWatchStateValuesCreator$OnReadDstSettingsListenerBase {
    final int aWt02Pattern;
    final CityInfo aCityInfo01;
    final CityInfo aCityInfo02;
    final CityInfo aCityInfo03;

    DstWatchStateValuesCreator$10(final int aWt02Pattern, final CityInfo aCityInfo01, final CityInfo aCityInfo02, final CityInfo aCityInfo03) {
        super();
        this.aWt02Pattern = aWt02Pattern;
        this.aCityInfo01 = aCityInfo01;
        this.aCityInfo02 = aCityInfo02;
        this.aCityInfo03 = aCityInfo03;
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

        aValueReceiver.clear();
        // Patterns 0x03 and 0x06 build slot 41 with the auto-receive alarm status. Every other
        // pattern uses city info alone.
        if (aWt02Pattern == 0x03 || aWt02Pattern == 0x06) {
            aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(41, aCityInfo01, aAutoRepAlmStatus));
        } else {
            aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(41, aCityInfo01));
        }
        aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(41, aCityInfo01, false));
        aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(42, aCityInfo02));
        aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(42, aCityInfo02, false));
        // Patterns below 0x04 build slot 43 from city info alone, while 0x04 and above add the
        // world time 01 DST control bytes. So pattern 0x06 uses both raw inputs and 0x03 uses only
        // the alarm status.
        if (aWt02Pattern < 0x04) {
            aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(43, aCityInfo03));
        } else {
            aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(43, aCityInfo03, aWt01DstCtrl));
        }
        aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(43, aCityInfo03, false));
        aValueReceiver.dump();
        aDoneAction.run();
    }
}
