package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

/**
 * Feature flags fixed at construction. mUseAutoRep is handed to every DST state read and write
 * helper.
 */
class DstWatchStateValuesCreator$DstWatchStateSettings {
    public final boolean mUseAutoRep;
    public final boolean mIsReadLocationAndRadioInformationBeforeWriteDstWatchState;
    public final boolean mReadAndWriteCityName;
    public final boolean mReadAndWriteSettingForSensor;
    public final boolean mSetLocationAndRadioInformation;
    public final boolean mSetLocationAndRadioInformationOnHighAccuracy;

    /**
     * Default settings turn every feature off. DST state is then used without the auto
     * representation, and no location, city name or sensor steps run.
     */
    public DstWatchStateValuesCreator$DstWatchStateSettings() {
        super();
        this.mUseAutoRep = false;
        this.mSetLocationAndRadioInformation = false;
        this.mSetLocationAndRadioInformationOnHighAccuracy = false;
        this.mIsReadLocationAndRadioInformationBeforeWriteDstWatchState = false;
        this.mReadAndWriteCityName = false;
        this.mReadAndWriteSettingForSensor = false;
    }

    /**
     * Copies each flag from the device type once; later changes to the device type are not seen.
     */
    public DstWatchStateValuesCreator$DstWatchStateSettings(CasioLibUtil$DeviceType deviceType) {
        super();
        this.mUseAutoRep = deviceType.isUseDstWatchStateAutoDstRep();
        this.mSetLocationAndRadioInformation = deviceType.isUseLocationAndRadioInformation();
        this.mSetLocationAndRadioInformationOnHighAccuracy = deviceType.isUseLocationAndRadioInformationOnHighAccuracy();
        this.mIsReadLocationAndRadioInformationBeforeWriteDstWatchState = deviceType.isReadLocationAndRadioInformationBeforeWriteDstWatchState();
        this.mReadAndWriteCityName = deviceType.isUseReadAndWriteCityName();
        this.mReadAndWriteSettingForSensor = deviceType.isUseReadAndWriteSettingForSensor();
    }
}
