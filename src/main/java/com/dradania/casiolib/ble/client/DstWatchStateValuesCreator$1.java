package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;

import java.util.List;

/**
 * Listener for world time slots 41, 42 and 43. Each slot gets a DST setting value and then a city
 * name value, built from the three city infos captured at construction.
 */
final class DstWatchStateValuesCreator$1 extends DstWatchStateValuesCreator$OnReadDstSettingsListenerBase {
    final CityInfo aCityInfo01;
    final CityInfo aCityInfo02;
    final CityInfo aCityInfo03;

    DstWatchStateValuesCreator$1(final CityInfo aCityInfo01, final CityInfo aCityInfo02, final CityInfo aCityInfo03) {
        super();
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

        // Cleared first, so a repeated read replaces earlier values instead of appending to them.
        aValueReceiver.clear();
        aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(41, aCityInfo01));
        aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(41, aCityInfo01, false));
        aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(42, aCityInfo02));
        aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(42, aCityInfo02, false));
        // Only slot 43 uses the auto-receive alarm status bytes. Slots 41 and 42 are built from
        // city info alone.
        aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(43, aCityInfo03, aAutoRepAlmStatus));
        aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(43, aCityInfo03, false));
        aValueReceiver.dump();
        // Runs only after every value is added and dumped, so the next step sees the complete set.
        aDoneAction.run();
    }
}
