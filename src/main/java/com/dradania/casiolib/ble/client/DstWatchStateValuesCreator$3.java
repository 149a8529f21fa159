package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

import java.util.ArrayList;
import java.util.List;

    /**
     * Listener for a watch with six cities: index 0 is home time and 1 to 5 are world times. Three
     * watch state records each hold two city numbers, at offsets 4 and 6. mCityList and
     * mRadioInformationValueList are filled by onReadDstWatchStateAndRadioInformation, which must
     * run before the other two callbacks.
     */
    final class DstWatchStateValuesCreator$3 extends DstWatchStateValuesCreator$OnReadDstSettingsListenerBase {
        private final List mCityList = new ArrayList();
        final GattClientService aService;
        final DstWatchStateValuesCreator$DstWatchStateSettings settings;
        final CasioLibUtil$DeviceType aDeviceType;
        private final List mRadioInformationValueList = new ArrayList();

        DstWatchStateValuesCreator$3(GattClientService mService, DstWatchStateValuesCreator$DstWatchStateSettings settings, CasioLibUtil$DeviceType aType) {
            aService = mService;
            this.settings = settings;
            aDeviceType = aType;
        }

        /**
         * Set when the home city written into record 0 differs from the one read. onReadCityName
         * then drops the read home name.
         */
        private boolean mIsReplaceHTCity = false;

        /**
         * Edits srcValue in place. City numbers at offsets 4 and 6 are converted with
         * getAndroidCityNoFromIOS and written back. Watch numbers go into slots 0 and 1. Offsets
         * 8, 10 and 12 are filled with 0xFFFF. A null city keeps the read city at offset 4.
         */
        private void updateDstWatchStateValue(byte[] srcValue, int srcCityNo1, int srcCityNo2, CityInfo city) {
            int cityNo0 = DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, 4);
            int cityNo1 = DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, 6);
            cityNo0 = CityInfo.getAndroidCityNoFromIOS(cityNo0);
            cityNo1 = CityInfo.getAndroidCityNoFromIOS(cityNo1);
            DstWatchStateValuesCreator.setDstWatchStateWatchNo(srcValue, 0, srcCityNo1);
            DstWatchStateValuesCreator.setDstWatchStateWatchNo(srcValue, 1, srcCityNo2);
            // The comparison uses the converted number, so the same city in the other numbering
            // does not count as a replacement.
            if (city != null && cityNo0 != city.getCityNo()) {
                mIsReplaceHTCity = true;
                DstWatchStateValuesCreator.setDstWatchStateDstStateAuto(srcValue, 2, city.getCityNo(), settings.mUseAutoRep, true);
            }

            // city
            if (city != null) {
                DstWatchStateValuesCreator.setDstWatchStateCityNo(srcValue, 4, city.getCityNo());
            } else {
                DstWatchStateValuesCreator.setDstWatchStateCityNo(srcValue, 4, cityNo0);
            }
            DstWatchStateValuesCreator.setDstWatchStateCityNo(srcValue, 6, cityNo1);
            DstWatchStateValuesCreator.setDstWatchStateCityNo(srcValue, 8, 0xFFFF);
            DstWatchStateValuesCreator.setDstWatchStateCityNo(srcValue, 10, 0xFFFF);
            DstWatchStateValuesCreator.setDstWatchStateCityNo(srcValue, 12, 0xFFFF);
            // Only for city number 65533 with auto DST on, the DST-on bit is recomputed from the
            // current time.
            if (city != null && city.getCityNo() == 65533) {
                if (DstWatchStateValuesCreator.isDstWatchStateDstStateAuto(srcValue, 2, settings.mUseAutoRep)) {
                    final TimeCorrectInfo info = TimeCorrectInfo.getInstance();
                    boolean forTestLocation = CasioLibPrefs.isUseTestLocationForHTCity(aService);
                    // Uses the OS time zone unless the test-location preference for the home city
                    // is set.
                    final boolean isDstTime = (info.isCityInfoByOsTimezone() && !forTestLocation)
                            ? city.isSummerTimeOnAndroidTimeZone(info.currentTimeMillis())
                            : city.isSummerTime(info.currentTimeMillis(), null);
                    DstWatchStateValuesCreator.setDstWatchStateDstStateDstOn(srcValue, 2, isDstTime);
                }
            }
            // Runs after all other edits, so it sees the final city numbers and DST bits.
            DstWatchStateValuesCreator.updateDstStateIfAutoOn5429(srcValue, settings.mUseAutoRep);
        }

        public void onReadCityName(DstWatchStateValuesCreator$DstWatchStateValues values, List readValues) {
            DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City v = (DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City)values;
            v.clearCityNameValue();
            // Needs six cities and six read names, or get(5) below would fail. Otherwise name
            // values stay cleared.
            if (6 > mCityList.size() || 6 > readValues.size()) {
                v.dump();
                return;
            }
            RemoteValueCache remoteValueCache = aService.getRemoteValueCache();
            final CityInfo update1 = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, (CityInfo)mCityList.get(1), 1);
            final CityInfo update2 = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, (CityInfo)mCityList.get(2), 2);
            final CityInfo update3 = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, (CityInfo)mCityList.get(3), 3);
            final CityInfo update4 = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, (CityInfo)mCityList.get(4), 4);
            final CityInfo update5 = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, (CityInfo)mCityList.get(5), 5);
            // A null read value makes the home name come only from the city, used when the home
            // city was replaced. Only world cities 1 to 5 are refreshed from the cache.
            byte[] bytes0 = DstWatchStateValuesCreator.createCityNameValue(0, (CityInfo)mCityList.get(0), mIsReplaceHTCity ? null : (byte[])readValues.get(0), v.isDstStateHTDstOn(), aDeviceType);
            v.addCityNameValue(bytes0);

            byte[] bytes1 = DstWatchStateValuesCreator.createCityNameValue(1, update1, (byte[])readValues.get(1), v.isDstStateDstOn(1), aDeviceType);
            v.addCityNameValue(bytes1);

            byte[] bytes2 = DstWatchStateValuesCreator.createCityNameValue(2, update2, (byte[])readValues.get(2), v.isDstStateDstOn(2), aDeviceType);
            v.addCityNameValue(bytes2);

            byte[] bytes3 = DstWatchStateValuesCreator.createCityNameValue(3, update3, (byte[])readValues.get(3), v.isDstStateDstOn(3), aDeviceType);
            v.addCityNameValue(bytes3);

            byte[] bytes4 = DstWatchStateValuesCreator.createCityNameValue(4, update4, (byte[])readValues.get(4), v.isDstStateDstOn(4), aDeviceType);
            v.addCityNameValue(bytes4);

            byte[] bytes5 = DstWatchStateValuesCreator.createCityNameValue(5, update5, (byte[])readValues.get(5), v.isDstStateDstOn(5), aDeviceType);
            v.addCityNameValue(bytes5);
            v.dump();
        }

        public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValues values, List readValues, Runnable finishCallback) {
            DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City v = (DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City)values;
            // Only DST setting values are cleared here. Location values are cleared only when they
            // are rebuilt below, so otherwise earlier ones stay.
            v.clearDstSettingValue();
            if (6 > mCityList.size() || 6 > readValues.size()) {
                v.dump();
            } else {
                final CityInfo wt0 = (CityInfo)mCityList.get(0);
                final CityInfo wt1 = (CityInfo)mCityList.get(1);
                final CityInfo wt2 = (CityInfo)mCityList.get(2);
                final CityInfo wt3 = (CityInfo)mCityList.get(3);
                final CityInfo wt4 = (CityInfo)mCityList.get(4);
                final CityInfo wt5 = (CityInfo)mCityList.get(5);
                v.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, wt0));
                v.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(1, wt1, (byte[])readValues.get(1)));
                v.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(2, wt2, (byte[])readValues.get(2)));
                v.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(3, wt3, (byte[])readValues.get(3)));
                v.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(4, wt4, (byte[])readValues.get(4)));
                v.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(5, wt5, (byte[])readValues.get(5)));

                if (settings.mSetLocationAndRadioInformation) {
                    // Needs six read radio values, because world time latitude and longitude come
                    // from them.
                    if (6 <= mRadioInformationValueList.size()) {
                        v.clearLocationAndRadioInformationValue();
                        final byte[] wt1Value = (byte[])mRadioInformationValueList.get(1);
                        final byte[] wt2Value = (byte[])mRadioInformationValueList.get(2);
                        final byte[] wt3Value = (byte[])mRadioInformationValueList.get(3);
                        final byte[] wt4Value = (byte[])mRadioInformationValueList.get(4);
                        final byte[] wt5Value = (byte[])mRadioInformationValueList.get(5);
                        final CityInfo	updateWT1CityInfo = DstWatchStateValuesCreator.updateCityInfoOnExtraData(aService.getRemoteValueCache(), wt1, 1, wt1.getCityNo());
                        final CityInfo	updateWT2CityInfo = DstWatchStateValuesCreator.updateCityInfoOnExtraData(aService.getRemoteValueCache(), wt2, 2, wt2.getCityNo());
                        final CityInfo	updateWT3CityInfo = DstWatchStateValuesCreator.updateCityInfoOnExtraData(aService.getRemoteValueCache(), wt3, 3, wt3.getCityNo());
                        final CityInfo	updateWT4CityInfo = DstWatchStateValuesCreator.updateCityInfoOnExtraData(aService.getRemoteValueCache(), wt4, 4, wt4.getCityNo());
                        final CityInfo	updateWT5CityInfo = DstWatchStateValuesCreator.updateCityInfoOnExtraData(aService.getRemoteValueCache(), wt5, 5, wt5.getCityNo());
                        // finishCallback runs once: inside onCreate on this path, followed by the
                        // return below, or at the end of the method on every other path.
                        DstWatchStateValuesCreator.createLocationAndRadioInformationHomeTimeValue(
                                aService, 0, wt0, settings.mSetLocationAndRadioInformationOnHighAccuracy,
                                aDeviceType, new DstWatchStateValuesCreator$IOnCreateLocationAndRadioInformationHomeTimeValue(){
                            public void onCreate(byte[] htValue) {
                                // Keeps the coordinates already on the watch and takes only the
                                // city from the refreshed info.
                                byte[] worldTimeSettingValue1 = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(
                                        1, updateWT1CityInfo, DstWatchStateValuesCreator.getLocationAndRadioInformationLatitude(wt1Value), DstWatchStateValuesCreator.getLocationAndRadioInformationLongitude(wt1Value), aDeviceType);
                                byte[] worldTimeSettingValue2 = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(
                                        2, updateWT2CityInfo, DstWatchStateValuesCreator.getLocationAndRadioInformationLatitude(wt2Value), DstWatchStateValuesCreator.getLocationAndRadioInformationLongitude(wt2Value), aDeviceType);
                                byte[] worldTimeSettingValue3 = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(
                                        3, updateWT3CityInfo, DstWatchStateValuesCreator.getLocationAndRadioInformationLatitude(wt3Value), DstWatchStateValuesCreator.getLocationAndRadioInformationLongitude(wt3Value), aDeviceType);
                                byte[] worldTimeSettingValue4 = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(
                                        4, updateWT4CityInfo, DstWatchStateValuesCreator.getLocationAndRadioInformationLatitude(wt4Value), DstWatchStateValuesCreator.getLocationAndRadioInformationLongitude(wt4Value), aDeviceType);
                                byte[] worldTimeSettingValue5 = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(
                                        5, updateWT5CityInfo, DstWatchStateValuesCreator.getLocationAndRadioInformationLatitude(wt5Value), DstWatchStateValuesCreator.getLocationAndRadioInformationLongitude(wt5Value), aDeviceType);
                                v.addLocationAndRadioInformationValue(htValue);
                                v.addLocationAndRadioInformationValue(worldTimeSettingValue1);
                                v.addLocationAndRadioInformationValue(worldTimeSettingValue2);
                                v.addLocationAndRadioInformationValue(worldTimeSettingValue3);
                                v.addLocationAndRadioInformationValue(worldTimeSettingValue4);
                                v.addLocationAndRadioInformationValue(worldTimeSettingValue5);
                                v.dump();
                                finishCallback.run();
                            }
                        });
                        // the callback above dumps the values and finishes
                        return;
                    }
                }
                v.dump();
            }
            finishCallback.run();
        }


        /**
         * readValues needs three records: 0 holds home and world 1, 1 holds worlds 2 and 3, 2
         * holds worlds 4 and 5. Watch numbers 0 to 5 are assigned in that order, so mCityList
         * indices match them.
         */
        public void onReadDstWatchStateAndRadioInformation(DstWatchStateValuesCreator$DstWatchStateValues values, List readValues, List radioInformationValues) {
            DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City v = (DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City)values;
            v.clearDstWatchStateValue();
            // Reset so a previous read does not leave extra cities or a stale replace flag.
            mCityList.clear();
            mIsReplaceHTCity = false;
            {
                byte[] srcValue = (byte[])readValues.get(0);
                final CityInfo city = DstWatchStateValuesCreator.getHTCityInfo(aService);
                updateDstWatchStateValue(srcValue, 0, 1, city);
                // city must be non-null here, since it is dereferenced. The DST bit is read after
                // updateDstWatchStateValue has edited the record.
                DstWatchStateValuesCreator.setCtsLtiDataOnConnectForWatchInfo(aService, city.getTimeZone(null), city.getDstDiff(null), DstWatchStateValuesCreator.isDstWatchStateDstStateDstOn(srcValue, 2));
                v.addDstWatchStateValue(srcValue);
                mCityList.add(city);
                // Read back after the update, so this is the converted city number.
                mCityList.add(DstWatchStateValuesCreator.getCityInfo(DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, 6)));
            }
            {
                byte[] srcValue = (byte[])readValues.get(1);
                updateDstWatchStateValue(srcValue, 2, 3, null);
                v.addDstWatchStateValue(srcValue);
                mCityList.add(DstWatchStateValuesCreator.getCityInfo(DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, 4)));
                mCityList.add(DstWatchStateValuesCreator.getCityInfo(DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, 6)));
            }
            {
                byte[] srcValue = (byte[])readValues.get(2);
                updateDstWatchStateValue(srcValue, 4, 5, null);
                v.addDstWatchStateValue(srcValue);
                mCityList.add(DstWatchStateValuesCreator.getCityInfo(DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, 4)));
                mCityList.add(DstWatchStateValuesCreator.getCityInfo(DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, 6)));
            }
            v.dump();

            // Copied for onReadDstSettings, which reads indices 1 to 5.
            mRadioInformationValueList.clear();
            mRadioInformationValueList.addAll(radioInformationValues);
        }

    }
