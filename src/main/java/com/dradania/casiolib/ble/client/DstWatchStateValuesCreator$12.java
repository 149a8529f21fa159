package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchanges home time with world time city aWTCityNum (1 to 5) on a watch with five world time
 * cities. The state-and-radio callback sets the after-swap cities and stores radio values. Until
 * then, the city name and DST setting callbacks clear their values without rebuilding.
 */
final class DstWatchStateValuesCreator$12 extends DstWatchStateValuesCreator$OnReadDstSettingsListenerBase {
    final int aWTCityNum;
    final DstWatchStateValuesCreator$DstWatchStateSettings aSettings;
    final GattClientService aService;
    final CasioLibUtil$DeviceType aDeviceType;

    DstWatchStateValuesCreator$12(final int aWTCityNum, final DstWatchStateValuesCreator$DstWatchStateSettings aSettings, final GattClientService aService, final CasioLibUtil$DeviceType aDeviceType) {
        super();
        this.aWTCityNum = aWTCityNum;
        this.aSettings = aSettings;
        this.aService = aService;
        this.aDeviceType = aDeviceType;
        // Stay null until replaceCityDataOnDstWatchState runs. A null here makes both rebuild
        // callbacks skip their work.
        mAfterHTCityInfo = null;
        mAfterWTCityInfo = null;
        mRadioInformationValueList = new ArrayList<>();
    }

    /**
     * swap the first city of src with a city of aDstState and keep the resulting city infos
     * @param src state value whose first city is swapped
     * @param aDstState state value holding the other city (may be src itself)
     * @param isHt true to use the first city of aDstState, false for its second city
     */
    private void replaceCityDataOnDstWatchState(final byte[] src, final byte[] aDstState, final boolean isHt) {
        // Offset 4 holds the first city of a state value and offset 6 the second. Bytes 2 and 3
        // are the matching per-city bytes that move with each city.
        final int srcCityNo = DstWatchStateValuesCreator.getDstWatchStateCityNo(src, 4);
        final int destCityNo = DstWatchStateValuesCreator.getDstWatchStateCityNo(aDstState, isHt ? 4 : 6);
        final byte srcWmSt = src[2];
        final byte destWmSt = aDstState[isHt ? 2 : 3];
        // When aDstState is src and isHt is false, this swaps bytes 2 and 3 of the same array,
        // which is the case for world time city 1.
        aDstState[isHt ? 2 : 3] = srcWmSt;
        src[2] = destWmSt;
        DstWatchStateValuesCreator.setDstWatchStateCityNo(src, 4, destCityNo);
        DstWatchStateValuesCreator.setDstWatchStateCityNo(aDstState, isHt ? 4 : 6, srcCityNo);
        // The new home time city is the one taken from aDstState. The new world time city is the
        // former home time city.
        mAfterHTCityInfo = DstWatchStateValuesCreator.getCityInfo(destCityNo);
        mAfterWTCityInfo = DstWatchStateValuesCreator.getCityInfo(srcCityNo);
    }

    /**
     * update watch no, city no and DST state (if auto on)
     * @param aDstStateDest state value to update
     * @param aWtCurrentIndex watch no of the first city
     * @param aWtNewIndex watch no of the second city
     */
    private void updateDstWatchStateValue(
            final byte[] aDstStateDest,
            final int aWtCurrentIndex,
            final int aWtNewIndex) {

        final int before01 = DstWatchStateValuesCreator.getDstWatchStateCityNo(aDstStateDest, 4);
        final int before02 = DstWatchStateValuesCreator.getDstWatchStateCityNo(aDstStateDest, 6);
        final int after01 = CityInfo.getAndroidCityNoFromIOS(before01);
        final int after02 = CityInfo.getAndroidCityNoFromIOS(before02);
        // Each state value carries two cities, so the three values cover watch numbers 0 to 5.
        DstWatchStateValuesCreator.setDstWatchStateWatchNo(aDstStateDest, 0, aWtCurrentIndex);
        DstWatchStateValuesCreator.setDstWatchStateWatchNo(aDstStateDest, 1, aWtNewIndex);
        DstWatchStateValuesCreator.setDstWatchStateCityNo(aDstStateDest, 4, after01);
        DstWatchStateValuesCreator.setDstWatchStateCityNo(aDstStateDest, 6, after02);
        // remaining city slots are cleared
        DstWatchStateValuesCreator.setDstWatchStateCityNo(aDstStateDest, 8, 65535);
        DstWatchStateValuesCreator.setDstWatchStateCityNo(aDstStateDest, 10, 65535);
        DstWatchStateValuesCreator.setDstWatchStateCityNo(aDstStateDest, 12, 65535);
        DstWatchStateValuesCreator.updateDstStateIfAutoOn5429(aDstStateDest, aSettings.mUseAutoRep);
    }

    @Override
    public void onReadCityName(
            final DstWatchStateValuesCreator$DstWatchStateValues aValues,
            final List aCityNameValueList) {
        onReadCityName((DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City) aValues, aCityNameValueList);
    }

    public void onReadCityName(
            final DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City aValueReceiver,
            final List<byte[]> aCityNameValueList) {

        Log.d(Log$Tag.BLUETOOTH, "onReadCityName() before dump");
        aValueReceiver.dump();
        aValueReceiver.clearCityNameValue();
        // Both fields stay null if aWTCityNum is outside 1 to 5. In that case the city names stay
        // cleared.
        if (mAfterHTCityInfo != null && mAfterWTCityInfo != null) {
            // Needs entries 0 to 5 (home time plus five world times). A shorter list leaves the
            // names cleared.
            if (6 <= aCityNameValueList.size()) {
                final RemoteValueCache cache = aService.getRemoteValueCache();
                // Home time takes the name bytes read for the selected world time city, because
                // that city becomes the new home time.
                aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(0, DstWatchStateValuesCreator.updateCityInfoOnExtraData(cache, mAfterHTCityInfo, 0), aCityNameValueList.get(aWTCityNum), aValueReceiver.isDstStateHTDstOn(), aDeviceType));
                for (int di = 1; di <= 5; di++) {
                    final CityInfo wtCityInfo;
                    final byte [] cityNameValue;
                    // The selected slot gets the former home time city and its name. Other slots
                    // look up their city from the number the receiver now holds.
                    if (aWTCityNum == di) {
                        wtCityInfo = mAfterWTCityInfo;
                        cityNameValue = aCityNameValueList.get(0);
                    } else {
                        final int beforeIosWtCityInfo = aValueReceiver.getCityNo(di);
                        wtCityInfo = DstWatchStateValuesCreator.getCityInfo(beforeIosWtCityInfo);
                        cityNameValue = aCityNameValueList.get(di);
                    }
                    aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(di, DstWatchStateValuesCreator.updateCityInfoOnExtraData(cache, wtCityInfo, di), cityNameValue, aValueReceiver.isDstStateDstOn(di), aDeviceType));
                }
            }
        }
        Log.d(Log$Tag.BLUETOOTH, "onReadCityName() after dump");
        aValueReceiver.dump();
    }

    @Override
    public void onReadDstSettings(
            final DstWatchStateValuesCreator$DstWatchStateValues aValues,
            final List aDstSettingValueList,
            final Runnable aDoneAction) {
        onReadDstSettings((DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City) aValues, aDstSettingValueList, aDoneAction);
    }

    public void onReadDstSettings(
            final DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City aValueReceiver,
            final List<byte[]> aDstSettingValueList,
            final Runnable aDoneAction) {

        Log.d(Log$Tag.BLUETOOTH, "onReadDstSettings() before dump");
        aValueReceiver.dump();
        aValueReceiver.clearDstSettingValue();
        if (mAfterHTCityInfo != null && mAfterWTCityInfo != null) {
            if (6 <= aDstSettingValueList.size()) {
                // Same exchange as the names: slot 0 takes the selected city's raw setting, and
                // the selected slot takes entry 0.
                aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, mAfterHTCityInfo, aDstSettingValueList.get(aWTCityNum)));
                for (int di = 1; di <= 5; ++di) {
                    if (aWTCityNum == di) {
                        aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(aWTCityNum, mAfterWTCityInfo, aDstSettingValueList.get(0)));
                    } else {
                        // Unselected slots pass through unchanged.
                        aValueReceiver.addDstSettingValue(aDstSettingValueList.get(di));
                    }
                }

                if (aSettings.mSetLocationAndRadioInformation) {
                    // With fewer than 6 stored entries, the receiver's existing location and radio
                    // values are left in place, not cleared.
                    if (6 <= mRadioInformationValueList.size()) {
                        aValueReceiver.clearLocationAndRadioInformationValue();
                        final byte[] htLari = mRadioInformationValueList.get(aWTCityNum);
                        // Rewrites the watch number inside the stored arrays themselves.
                        DstWatchStateValuesCreator.setLocationAndRadioInformationWatchNo(htLari, 0);
                        aValueReceiver.addLocationAndRadioInformationValue(htLari);
                        for (int di = 1; di <= 5; ++di) {
                            if (aWTCityNum == di) {
                                final byte[] wt01Lari = mRadioInformationValueList.get(0);
                                DstWatchStateValuesCreator.setLocationAndRadioInformationWatchNo(wt01Lari, aWTCityNum);
                                aValueReceiver.addLocationAndRadioInformationValue(wt01Lari);
                            } else {
                                final byte[] wtLari = mRadioInformationValueList.get(di);
                                DstWatchStateValuesCreator.setLocationAndRadioInformationWatchNo(wtLari, di);
                                aValueReceiver.addLocationAndRadioInformationValue(wtLari);
                            }
                        }
                    }
                }
            }
        }
        Log.d(Log$Tag.BLUETOOTH, "onReadDstSettings() after dump");
        aValueReceiver.dump();
        aDoneAction.run();
    }

    @Override
    public void onReadDstWatchStateAndRadioInformation(
            final DstWatchStateValuesCreator$DstWatchStateValues aValues,
            final List aDstWatchStateValueList,
            final List aRadioInformationValueList) {
        onReadDstWatchStateAndRadioInformation((DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City) aValues, aDstWatchStateValueList, aRadioInformationValueList);
    }

    public void onReadDstWatchStateAndRadioInformation(
            final DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City aValueReceiver,
            final List<byte[]> aDstWatchStateValueList,
            final List<byte[]> aRadioInformationValueList) {

        Log.d(Log$Tag.BLUETOOTH, "onReadDstWatchStateAndRadioInformation() before dump");
        aValueReceiver.dump();
        aValueReceiver.clearDstWatchStateValue();

        // Needs at least three values: index 0 holds watches 0 and 1, index 1 holds watches 2 and
        // 3, index 2 holds watches 4 and 5. A shorter list throws IndexOutOfBoundsException.
        final byte[] aNewDstHT = aDstWatchStateValueList.get(0);
        final byte[] aNewDstWt1 = aDstWatchStateValueList.get(1);
        final byte[] aNewDstWt2 = aDstWatchStateValueList.get(2);
        // swap the home time city with the selected world time city
        if (aWTCityNum == 1) {
            // City 1 is the second city of the home time value, so source and destination are the
            // same array. Cities 2 and 4 are the first city of their value, and 3 and 5 the
            // second.
            replaceCityDataOnDstWatchState(aNewDstHT, aNewDstHT, false);
        } else if (aWTCityNum == 2 || aWTCityNum == 3) {
            replaceCityDataOnDstWatchState(aNewDstHT, aNewDstWt1, aWTCityNum == 2);
        } else if (aWTCityNum == 4 || aWTCityNum == 5) {
            replaceCityDataOnDstWatchState(aNewDstHT, aNewDstWt2, aWTCityNum == 4);
        }

        // Runs after the swap, so the number conversion and watch numbers apply to the swapped
        // data.
        updateDstWatchStateValue(aNewDstHT, 0, 1);
        aValueReceiver.addDstWatchStateValue(aNewDstHT);
        updateDstWatchStateValue(aNewDstWt1, 2, 3);
        aValueReceiver.addDstWatchStateValue(aNewDstWt1);
        updateDstWatchStateValue(aNewDstWt2, 4, 5);
        aValueReceiver.addDstWatchStateValue(aNewDstWt2);
        // Replaced rather than appended, so a repeated read does not grow the list that
        // onReadDstSettings reorders.
        mRadioInformationValueList.clear();
        mRadioInformationValueList.addAll(aRadioInformationValueList);
        Log.d(Log$Tag.BLUETOOTH, "onReadDstWatchStateAndRadioInformation() after dump");
        aValueReceiver.dump();
    }

    //Instance of cityInfo after each city swap
    private CityInfo mAfterHTCityInfo;
    private CityInfo mAfterWTCityInfo;
    // radio information values read from the watch
    private final List<byte[]> mRadioInformationValueList;
}
