package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.List;

final class DstWatchStateValuesCreator$9 extends DstWatchStateValuesCreator$OnReadDstSettingsListenerBase
{
    final DstWatchStateValuesCreator$DstWatchStateSettings val$settings;
    final CityInfo val$aWTCityInfo1;
    final boolean val$aDstOn1;
    final boolean val$aAuto1;
    final GattClientService val$aService;
    final CityInfo val$aWTCityInfo2;
    final boolean val$aDstOn2;
    final boolean val$aAuto2;
    final CityInfo val$aWTCityInfo3;
    final boolean val$aDstOn3;
    final boolean val$aAuto3;
    final CityInfo val$aWTCityInfo4;
    final boolean val$aDstOn4;
    final boolean val$aAuto4;
    final CityInfo val$aWTCityInfo5;
    final boolean val$aDstOn5;
    final boolean val$aAuto5;
    final CasioLibUtil$DeviceType val$aDeviceType;
    /**
     * The home time city and the five world time cities are kept apart. The home time city comes
     * from the watch in onReadDstWatchStateAndRadioInformation. The world time cities are the ones
     * passed to the constructor.
     */
    private CityInfo mHtCityInfo = null; // home time city, taken from the DST watch state read from the watch

    DstWatchStateValuesCreator$9(DstWatchStateValuesCreator$DstWatchStateSettings settings, CityInfo wtCityInfo1, boolean dstOn1, boolean auto1, GattClientService service, CityInfo wtCityInfo2, boolean dstOn2, boolean auto2, CityInfo wtCityInfo3, boolean dstOn3, boolean auto3, CityInfo wtCityInfo4, boolean dstOn4, boolean auto4, CityInfo wtCityInfo5, boolean dstOn5, boolean auto5, CasioLibUtil$DeviceType deviceType) {
        super();
        this.val$settings = settings;
        this.val$aWTCityInfo1 = wtCityInfo1;
        this.val$aDstOn1 = dstOn1;
        this.val$aAuto1 = auto1;
        this.val$aService = service;
        this.val$aWTCityInfo2 = wtCityInfo2;
        this.val$aDstOn2 = dstOn2;
        this.val$aAuto2 = auto2;
        this.val$aWTCityInfo3 = wtCityInfo3;
        this.val$aDstOn3 = dstOn3;
        this.val$aAuto3 = auto3;
        this.val$aWTCityInfo4 = wtCityInfo4;
        this.val$aDstOn4 = dstOn4;
        this.val$aAuto4 = auto4;
        this.val$aWTCityInfo5 = wtCityInfo5;
        this.val$aDstOn5 = dstOn5;
        this.val$aAuto5 = auto5;
        this.val$aDeviceType = deviceType;
    }

    /**
     * Rewrites one DST watch state packet in place, so the array taken from the read list is the
     * one stored. Bytes 0 and 1 hold the two watch numbers and bytes 2 and 3 their DST states. The
     * city numbers sit at offsets 4 and 6, with 8, 10 and 12 always set to 65535.
     */
    private void updateDstWatchStateValue(byte [] value, int index1, int icityNo1, boolean aDstOn1, boolean aAuto1, int index2, int icityNo2, boolean aDstOn2, boolean aAuto2)
    {
        // Both city numbers go through getAndroidCityNoFromIOS, including a home time number read
        // back from the watch.
        int cityNo1 = CityInfo.getAndroidCityNoFromIOS(icityNo1);
        int cityNo2 = CityInfo.getAndroidCityNoFromIOS(icityNo2);
        DstWatchStateValuesCreator.setDstWatchStateWatchNo(value, 0, index1);
        DstWatchStateValuesCreator.setDstWatchStateWatchNo(value, 1, index2);
        DstWatchStateValuesCreator.setDstWatchStateDstState(value, 2, cityNo1, val$settings.mUseAutoRep, aDstOn1, aAuto1);
        DstWatchStateValuesCreator.setDstWatchStateDstState(value, 3 ,cityNo2 ,val$settings.mUseAutoRep ,aDstOn2 ,aAuto2);
        DstWatchStateValuesCreator.setDstWatchStateCityNo(value, 4, cityNo1);
        DstWatchStateValuesCreator.setDstWatchStateCityNo(value, 6, cityNo2);
        DstWatchStateValuesCreator.setDstWatchStateCityNo(value, 8, 65535);
        DstWatchStateValuesCreator.setDstWatchStateCityNo(value, 10, 65535);
        DstWatchStateValuesCreator.setDstWatchStateCityNo(value, 12, 65535);
        // This runs after every field is written, so it works on the finished packet.
        DstWatchStateValuesCreator.updateDstStateIfAutoOn5429(value, val$settings.mUseAutoRep);
    }

    @Override
    public void onReadCityName(DstWatchStateValuesCreator$DstWatchStateValues values, List list) {
        onReadCityName((DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City) values, list);
    }

    /**
     * Starts from an empty city name list. Entries are added only once mHtCityInfo is set and the
     * list has at least 6 items.
     */
    public void onReadCityName(DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City values, List list) {
        Log.d(Log$Tag.BLUETOOTH, "onReadCityName() before dump");
        values.dump();
        values.clearCityNameValue();

        if (this.mHtCityInfo != null && list.size() >= 6)
        {
            // Only list entry 0 is used, for the home time city. The world time cities (indexes 1
            // to 5) get null in its place.
            values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(0, this.mHtCityInfo, (byte [])list.get(0), values.isDstStateHTDstOn(), val$aDeviceType));
            values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(1, val$aWTCityInfo1, null, values.isDstStateDstOn(1), val$aDeviceType));
            values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(2, val$aWTCityInfo2, null, values.isDstStateDstOn(2), val$aDeviceType));
            values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(3, val$aWTCityInfo3, null, values.isDstStateDstOn(3), val$aDeviceType));
            values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(4, val$aWTCityInfo4, null, values.isDstStateDstOn(4), val$aDeviceType));
            values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(5, val$aWTCityInfo5, null, values.isDstStateDstOn(5), val$aDeviceType));
        }

        Log.d(Log$Tag.BLUETOOTH, "onReadCityName() after dump");
        values.dump();
    }

    @Override
    public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValues values, List list, Runnable next) {
        onReadDstSettings((DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City) values, list, next);
    }

    /**
     * Every path must end by running next exactly once. In the location branch that duty passes to
     * the $9$1 callback.
     */
    public void onReadDstSettings(DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City values, List list, Runnable next) {
        Log.d(Log$Tag.BLUETOOTH, "onReadDstSettings() before dump");
        values.dump();
        values.clearDstSettingValue();

        // mHtCityInfo is null until onReadDstWatchStateAndRadioInformation has run. Without it
        // only the clear happens and the list stays empty.
        if (this.mHtCityInfo != null && list.size() >= 6)
        {
            values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, this.mHtCityInfo, (byte [])list.get(0)));
            values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(1, val$aWTCityInfo1));
            values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(2, val$aWTCityInfo2));
            values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(3, val$aWTCityInfo3));
            values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(4, val$aWTCityInfo4));
            values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(5, val$aWTCityInfo5));

            if (val$settings.mSetLocationAndRadioInformation)
            {
                // The list is cleared before the request is made, so the callback fills it from
                // empty.
                values.clearLocationAndRadioInformationValue();
                DstWatchStateValuesCreator.createLocationAndRadioInformationHomeTimeValue(val$aService, 0, this.mHtCityInfo, val$settings.mSetLocationAndRadioInformationOnHighAccuracy, val$aDeviceType,
                        new DstWatchStateValuesCreator$9$1(this, values, next));
            }
            else
            {
                Log.d(Log$Tag.BLUETOOTH, "onReadDstSettings() after dump");
                values.dump();

                next.run();
            }
        }
        else
        {
            Log.d(Log$Tag.BLUETOOTH, "onReadDstSettings() after dump");
            values.dump();

            next.run();
        }
    }

    @Override
    public void onReadDstWatchStateAndRadioInformation(DstWatchStateValuesCreator$DstWatchStateValues values, List list, List list2) {
        onReadDstWatchStateAndRadioInformation((DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City) values, list, list2);
    }

    /**
     * Needs at least three packets in list, with two watch slots each: slots 0 and 1, then 2 and
     * 3, then 4 and 5. This covers home time plus five world times. list2 is not read. Each world
     * city must be non-null here.
     */
    public void onReadDstWatchStateAndRadioInformation(DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City values, List list, List list2) {
        Log.d(Log$Tag.BLUETOOTH, "onReadDstWatchStateAndRadioInformation() before dump");
        values.dump();

        values.clearDstWatchStateValue();

        byte [] dstWatchState1 = (byte [])list.get(0);
        // Slot 0 keeps the home time city, DST-on and auto values the watch reported and writes
        // them back. Slot 1 takes world city 1.
        updateDstWatchStateValue(dstWatchState1, 0, DstWatchStateValuesCreator.getDstWatchStateCityNo(dstWatchState1, 4), DstWatchStateValuesCreator.isDstWatchStateDstStateDstOn(dstWatchState1, 2), DstWatchStateValuesCreator.isDstWatchStateDstStateAuto(dstWatchState1, 2, val$settings.mUseAutoRep), 1, val$aWTCityInfo1.getCityNo(), val$aDstOn1, val$aAuto1);
        values.addDstWatchStateValue(dstWatchState1);

        // Read after packet 0 was rewritten, so this uses the converted city number now at offset
        // 4.
        this.mHtCityInfo = DstWatchStateValuesCreator.getCityInfo(DstWatchStateValuesCreator.getDstWatchStateCityNo(dstWatchState1, 4));
        this.mHtCityInfo = DstWatchStateValuesCreator.updateCityInfoOnExtraData(val$aService.getRemoteValueCache(), this.mHtCityInfo, 0, this.mHtCityInfo.getCityNo());

        byte [] dstWatchState2 = (byte [])list.get(1);
        updateDstWatchStateValue(dstWatchState2, 2, val$aWTCityInfo2.getCityNo(), val$aDstOn2, val$aAuto2, 3, val$aWTCityInfo3.getCityNo(), val$aDstOn3, val$aAuto3);
        values.addDstWatchStateValue(dstWatchState2);

        byte [] dstWatchState3 = (byte [])list.get(2);
        updateDstWatchStateValue(dstWatchState3, 4, val$aWTCityInfo4.getCityNo(), val$aDstOn4, val$aAuto4, 5, val$aWTCityInfo5.getCityNo(), val$aDstOn5, val$aAuto5);
        values.addDstWatchStateValue(dstWatchState3);

        Log.d(Log$Tag.BLUETOOTH, "onReadDstWatchStateAndRadioInformation() after dump");
        values.dump();
    }
}
