package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.airdata.dstinfo.DstIdData;
import com.dradania.casiolib.airdata.dstinfo.DstRules;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.DSTCityInfo;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.gts.GpsClient;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.casio.tzlibandroid.TzLibApi;

/**
 * Builds and reads the 14-byte DST watch state value. Byte 0 is the HT watch number, byte 1 the WT
 * watch number, byte 2 the HT DST state, byte 3 the WT DST state, and bytes 4 to 13 hold five
 * 2-byte city numbers. In the DST state byte, bit 0 is DST on, bit 1 is full auto and bit 2 is the
 * auto-rep flag. The 5429 layout keeps the HT city in slot 1 and the WT city in slot 2. The 5427
 * layout picks the slot from the watch number.
 */
public class DstWatchStateValuesCreator {
    private static final int DST_SETTING_VALUE_LENGTH = 6;
    private static final int DST_WATCH_STATE_VALUE_LENGTH = 14;
    private static final int DST_WATCH_STATE_VALUE_MIN_LENGTH_5429 = 8;

    private static final int DST_STATE_BIT_MASK_DST_ON = 0b0000_0001;
    private static final int DST_STATE_BIT_MASK_AUTO_FULL = 0b0000_0010;
    private static final int DST_STATE_BIT_MASK_AUTO_REP = 0b0000_0100;

    public static final int CITY_NO_UNSUPPORT = 0xFFFD;
    private static final int CITY_NO_CLEARED_FFFC = 0xFFFC;
    private static final int CITY_NO_CLEARED_FFFB = 0xFFFB;
    private static final int CITY_NO_CLEARED_FFFE = 0xFFFE;
    private static final int CITY_NO_NONE = 0xFFFF;

    private static final int TIME_DEVISION_NUMBER = 15;
    private static final int WATCH_NO_PRESET_MAX = 40;

    private static final int DST_DIFF_BIT_MASK = 0b1111_1111;
    private static final int DST_RULE_BIT_MASK = 0b1111_1111;
    private static final int CITY_NO_BIT_MASK = 0b1111_1111;
    private static final int WATCH_NO_BIT_MASK = 0b1111_1111;

    private static final int CITY_NO_FIEST_BIT_SHIFT = 0;
    private static final int CITY_NO_SECOND_BIT_SHIFT = 8;

    private static final int CN_INDEX_WATCH_NO = 0;

    private static final int DS_INDEX_TIME_ZONE = 3;
    private static final int DS_INDEX_DST_DIFF = 4;
    private static final int DS_INDEX_WATCH_NO = 0;
    private static final int DS_INDEX_CITY_NO = 1;
    private static final int DS_INDEX_DST_RULE = 5;

    private static final int DWS_INDEX_WATCH_NO_HT = 0;
    private static final int DWS_INDEX_WATCH_NO_WT = 1;
    private static final int DWS_INDEX_DST_STATE_HT = 2;
    private static final int DWS_INDEX_DST_STATE_WT = 3;
    private static final int DWS_INDEX_CITY_NO_1 = 4;
    private static final int DWS_INDEX_CITY_NO_2 = 6;
    private static final int DWS_INDEX_CITY_NO_3 = 8;
    private static final int DWS_INDEX_CITY_NO_4 = 10;
    private static final int DWS_INDEX_CITY_NO_5 = 12;

    private static final int LOCATION_AND_RADIO_INFORMATION_NO_POSITION_REASON_CANNOT_GET_LOCATION = 1;
    private static final int LOCATION_AND_RADIO_INFORMATION_NO_POSITION_REASON_DONT_MATCH_TZLIB = 2;
    private static final int LOCATION_AND_RADIO_INFORMATION_NO_POSITION_REASON_CANNOT_ACCESS_TZLIB = 3;

    private DstWatchStateValuesCreator() {}

    static boolean isDstWatchStateDstStateDstOn(@NonNull byte[] value, int index) {
        return (value[index] & DST_STATE_BIT_MASK_DST_ON) != 0;
    }

    static boolean isDstWatchStateDstStateAuto(@NonNull byte[] value, int index, boolean useAutoRep) {
        if(useAutoRep) {
            return (value[index] & DST_STATE_BIT_MASK_AUTO_REP) != 0;
        } else {
            return (value[index] & DST_STATE_BIT_MASK_AUTO_FULL) != 0;
        }
    }

    static int getDstWatchStateWatchNo(@NonNull byte[] value, int index) {
        return value[index] & WATCH_NO_BIT_MASK;
    }

    static void setDstWatchStateWatchNo(@NonNull byte[] value, int index, int watchNo) {
        value[index] = (byte) (watchNo & WATCH_NO_BIT_MASK);
    }

    /**
     * A null or empty value is left untouched.
     */
    static void setLocationAndRadioInformationWatchNo(byte[] value, int watchNo) {
        if((value != null) && (value.length > 0)) {
            value[0] = (byte) (watchNo & WATCH_NO_BIT_MASK);
        }
    }

    /**
     * The full-auto bit is never set for a 0xFFFC city. The auto-rep bit is only touched when
     * useAutoRep is true, and it follows auto for every city number.
     */
    static void setDstWatchStateDstStateAuto(@NonNull byte[] value, int index, int cityNo, boolean useAutoRep, boolean auto) {
        if(auto && (cityNo != CITY_NO_CLEARED_FFFC)) {
            value[index] |= DST_STATE_BIT_MASK_AUTO_FULL;
        } else {
            value[index] &= (~DST_STATE_BIT_MASK_AUTO_FULL);
        }
        if(useAutoRep) {
            if(auto) {
                value[index] |= DST_STATE_BIT_MASK_AUTO_REP;
            } else {
                value[index] &= (~DST_STATE_BIT_MASK_AUTO_REP);
            }
        }
    }

    /**
     * Returns false only for 0xFFFB, 0xFFFC, 0xFFFD and 0xFFFE. CITY_NO_NONE (0xFFFF) and every
     * other number count as having a rule.
     */
    public static boolean isEnableDstRule(int cityNo) {
        if((cityNo != CITY_NO_CLEARED_FFFC) && (cityNo != CITY_NO_CLEARED_FFFB)
                && (cityNo != CITY_NO_CLEARED_FFFE) && (cityNo != CITY_NO_UNSUPPORT)) {
            return true;
        } else {
            return false;
        }
    }

    public static DstWatchStateValuesCreator.DstWatchStateValues getDstWatchStateValues(GattClientService gattClientService, @Nullable byte[] value, CasioLibUtil.DeviceType deviceType) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValues"
                + " value:" +  CasioLibUtil.toHaxString(value) + ", deviceType:" + deviceType);

        // An 8-byte value is accepted. The copy below zero-pads it to 14 bytes, and slots 3 to 5
        // are then overwritten with CITY_NO_NONE.
        if(((value == null) || (value.length < DST_WATCH_STATE_VALUE_MIN_LENGTH_5429))) {
            Log.w(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }

        DstWatchStateValuesCreator.DstWatchStateSettings dws = new DstWatchStateValuesCreator.DstWatchStateSettings(deviceType);
        CityInfo htCity = getHTCityInfo(gattClientService);

        // City numbers on the watch are in the iOS numbering and are converted before any
        // comparison with the phone's city list.
        int htCityNoIOS = getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_1);
        int wtCityNoIOS = getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_2);

        int htCityNoIOSToAndroid = CityInfo.getAndroidCityNoFromIOS(htCityNoIOS);
        int wtCityNoIOSToAndroid = CityInfo.getAndroidCityNoFromIOS(wtCityNoIOS);
        CityInfo wtCity = getCityInfo(wtCityNoIOSToAndroid);

        byte[] retValue = Arrays.copyOf(value, DST_WATCH_STATE_VALUE_LENGTH);

        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT, 0);
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_WT, 1);

        // Auto is forced on only when the watch's HT city differs from the phone's HT city.
        // Passing the phone city's number means a 0xFFFC city gets only the auto-rep bit.
        if(htCityNoIOSToAndroid != htCity.getCityNo()) {
            setDstWatchStateDstStateAuto(retValue, DWS_INDEX_DST_STATE_HT, htCity.getCityNo(), dws.mUseAutoRep, true);
        }
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1, htCity.getCityNo());
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, wtCityNoIOSToAndroid);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);

        // HT都市で自動サマータイム設定の場合
        if (htCity.getCityNo() == CITY_NO_UNSUPPORT && isDstWatchStateDstStateAuto(retValue, DWS_INDEX_DST_STATE_HT, dws.mUseAutoRep)) {
            TimeCorrectInfo timeInfo = TimeCorrectInfo.getInstance();
            boolean isUseTestLocation = CasioLibPrefs.isUseTestLocationForHTCity(gattClientService);
            // The OS time zone decides DST only when city info comes from it and no test location
            // is set. Otherwise the city's own rule is used at the same instant.
            boolean isNowDst = (timeInfo.isCityInfoByOsTimezone() && !isUseTestLocation) ?
                    htCity.isSummerTimeOnAndroidTimeZone(timeInfo.currentTimeMillis()) :
                    htCity.isSummerTime(timeInfo.currentTimeMillis(), null);
            setDstWatchStateDstStateDstOn(retValue, DWS_INDEX_DST_STATE_HT, isNowDst);
        }

        // Runs after the unsupported-city step. It only rewrites 0xFFFC cities and cities with a
        // DST rule, so the DST-on bit computed above for 0xFFFD survives.
        updateDstStateIfAutoOn5429(retValue, dws.mUseAutoRep);
        // Called after the auto update so the connection data sees the final HT DST-on bit. The
        // DST difference is sent only when that bit is set.
        setCtsLtiDataOnConnectForWatchInfo(gattClientService,
                htCity.getTimeZone(null),
                htCity.getDstDiff(null),
                isDstWatchStateDstStateDstOn(retValue, DWS_INDEX_DST_STATE_HT));

        DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateSetValues(htCity, wtCity, dws, gattClientService, deviceType));

        return values;
    }

    public static DstWatchStateValuesCreator.DstWatchStateValues getDstWatchStateValuesOn5427(GattClientService gattClientService, @Nullable byte[] value) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesOn5427"
                + "  value:" +  CasioLibUtil.toHaxString(value));
        if(((value == null) || (value.length < DST_WATCH_STATE_VALUE_LENGTH))) {
            Log.d(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }
        DstWatchStateValuesCreator.DstWatchStateSettings dws = new DstWatchStateValuesCreator.DstWatchStateSettings();
        CityInfo htCity = getHTCityInfo(gattClientService);

        int index0No = getDstWatchStateWatchNo(value, DWS_INDEX_WATCH_NO_HT);
        int index1No = getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_2);
        int index2No = getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_4);
        int index3No = getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_5);

        int index1NoIOSToAndroid = CityInfo.getAndroidCityNoFromIOS(index1No);
        int index2NoIOSToAndroid = CityInfo.getAndroidCityNoFromIOS(index2No);
        int index3NoIOSToAndroid = CityInfo.getAndroidCityNoFromIOS(index3No);

        byte[] retValue = Arrays.copyOf(value, DST_WATCH_STATE_VALUE_LENGTH);

        // The HT is always written as 41, so the HT city goes into slot 2 and slot 1 is cleared
        // below. Auto is turned on only when the watch already used 41 and its slot 2 city differs
        // from the phone's.
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT, 41);

        if(index0No == 41) {
            if(index1NoIOSToAndroid != htCity.getCityNo()) {
                setDstWatchStateDstStateAuto(retValue, DWS_INDEX_DST_STATE_HT, htCity.getCityNo(), dws.mUseAutoRep, true);
            }
        }

        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, htCity.getCityNo());
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4, index2NoIOSToAndroid);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, index3NoIOSToAndroid);

        CityInfo index2City = getCityInfo(index2NoIOSToAndroid);
        CityInfo index3City = getCityInfo(index3NoIOSToAndroid);

        // HT都市で自動サマータイム設定の場合
        if ((htCity.getCityNo() == CITY_NO_UNSUPPORT)
                && (isDstWatchStateDstStateAuto(retValue, DWS_INDEX_DST_STATE_HT, dws.mUseAutoRep))) {
            TimeCorrectInfo timeInfo = TimeCorrectInfo.getInstance();
            boolean isUseTestLocation = CasioLibPrefs.isUseTestLocationForHTCity(gattClientService);
            boolean isNowDst = (timeInfo.isCityInfoByOsTimezone() && !isUseTestLocation) ?
                    htCity.isSummerTimeOnAndroidTimeZone(timeInfo.currentTimeMillis()) :
                    htCity.isSummerTime(timeInfo.currentTimeMillis(), null);
            setDstWatchStateDstStateDstOn(retValue, DWS_INDEX_DST_STATE_HT, isNowDst);
        }

        updateDstStateIfAutoOn5427(retValue, dws.mUseAutoRep);
        setCtsLtiDataOnConnectForWatchInfo(gattClientService,
                htCity.getTimeZone(null),
                htCity.getDstDiff(null),
                isDstWatchStateDstStateDstOn(retValue, DWS_INDEX_DST_STATE_HT));

        DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateSetValuesOn5427(htCity, index2City,index3City));
        return values;
    }

    /**
     * The value is handed over without a copy. At least 14 bytes are required here, while the
     * 5-city WT setter below accepts 8.
     */
    public static DstWatchStateValuesCreator.DstWatchStateValues getDstWatchStateValuesOnWT5City(GattClientService gattClientService, @Nullable byte[] value, CasioLibUtil.DeviceType deviceType) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesOnWT5City"
                + " value:" +  CasioLibUtil.toHaxString(value) + ", deviceType:" + deviceType);
        if (value == null || value.length < DST_WATCH_STATE_VALUE_LENGTH) {
            Log.w(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }
        DstWatchStateSettings dws = new DstWatchStateSettings(deviceType);
        DstWatchStateValuesCreator.DstWatchStateValues values = new DstWatchStateValuesOnWT5City(
                value,
                dws,
                new WTSetValues(gattClientService, dws, deviceType));
        return values;
    }

    public static DstWatchStateValuesCreator.DstWatchStateValues getDstWatchStateValuesSetHTDst(GattClientService gattClientService, @Nullable byte[] value, boolean dstOn, boolean auto, CasioLibUtil.DeviceType deviceType) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesSetHTDst"
                + " value:" +  CasioLibUtil.toHaxString(value) + ", DstOn=" + dstOn + ", auto=" + auto + ", deviceType=" + deviceType);

        if ((value == null) || (value.length < DST_WATCH_STATE_VALUE_MIN_LENGTH_5429)) {
            Log.d(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }

        DstWatchStateValuesCreator.DstWatchStateSettings dws = new DstWatchStateValuesCreator.DstWatchStateSettings(deviceType);
        // Copied before the HT city is read, so the caller's array is never changed. An 8-byte
        // input is zero-padded to 14.
        byte[] retValue = Arrays.copyOf(value, DST_WATCH_STATE_VALUE_LENGTH);

        int htCityNo = getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1);
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT, 0);
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_WT, 1);
        setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_HT, htCityNo, dws.mUseAutoRep, dstOn, auto);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);

        CityInfo htCity = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1));
        CityInfo wtCity = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2));

        updateDstStateIfAutoOn5429(retValue, dws.mUseAutoRep);
        DstWatchStateValuesCreator.DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateValuesCreator.DstWatchStateSetValuesForDst(htCity, wtCity, dws, gattClientService, deviceType));
        return values;
    }

    public static DstWatchStateValuesCreator.DstWatchStateValues getDstWatchStateValuesSetHTDstOn5427(@Nullable byte[] value, boolean dstOn, boolean auto) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesSetHTDstOn5427"
                + "  value:" +  CasioLibUtil.toHaxString(value) + ", DstOn=" + dstOn + ", auto=" + auto);
        if(((value == null) || (value.length < DST_WATCH_STATE_VALUE_LENGTH))) {
            Log.d(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }
        DstWatchStateSettings dws = new DstWatchStateSettings();
        byte[] retValue = Arrays.copyOf(value, DST_WATCH_STATE_VALUE_LENGTH);

        int cityIndex = 0;
        // 40 equals WATCH_NO_PRESET_MAX. HT watch numbers up to 40 use slot 1, and larger ones use
        // slot 2.
        if(getDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT) <= 40) {
            cityIndex = DWS_INDEX_CITY_NO_1;
        } else {
            cityIndex = DWS_INDEX_CITY_NO_2;
        }
        int htCityNo = getDstWatchStateCityNo(retValue, cityIndex);
        setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_HT, htCityNo, dws.mUseAutoRep, dstOn, auto);

        CityInfo index1City = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2));
        CityInfo index2City = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4));
        CityInfo index3City = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5));
        updateDstStateIfAutoOn5427(retValue, dws.mUseAutoRep);

        DstWatchStateValuesCreator.DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateValuesCreator.DstWatchStateSetValuesForDstOn5427(index1City, index2City, index3City));
        return values;
    }

    public static DstWatchStateValuesCreator.DstWatchStateValues getDstWatchStateValuesSetHTDstOnWT5City(GattClientService gattClientService, @Nullable byte[] value, boolean dstOn, boolean auto, CasioLibUtil.DeviceType deviceType) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesSetHTDstOnWT5City"
                + " value:" +  CasioLibUtil.toHaxString(value) + ", DstOn=" + dstOn + ", auto=" + auto + ", deviceType:" + deviceType);
        if(((value == null) || (value.length < DST_WATCH_STATE_VALUE_LENGTH))) {
            Log.w(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }
        DstWatchStateSettings dws = new DstWatchStateSettings(deviceType);
        DstWatchStateValues values = new DstWatchStateValuesOnWT5City(
                value,
                dws,
                new HTDstSetValues(dws, dstOn, auto, gattClientService, deviceType));
        return values;
    }

    public static DstWatchStateValuesCreator.DstWatchStateValues getDstWatchStateValuesSetWT(GattClientService gattClientService, @Nullable byte[] value, CityInfo newCity, boolean dstOn, boolean auto, CasioLibUtil.DeviceType deviceType) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesSet value:" + CasioLibUtil.toHaxString(value)
                + ", cityInfo=" + newCity + ", DstOn=" + dstOn + ", auto=" + auto + ", deviceType=" + deviceType);

        if ((value == null) || (value.length < DST_WATCH_STATE_VALUE_MIN_LENGTH_5429)) {
            Log.d(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }

        DstWatchStateValuesCreator.DstWatchStateSettings dws = new DstWatchStateValuesCreator.DstWatchStateSettings(deviceType);
        byte[] retValue = Arrays.copyOf(value, DST_WATCH_STATE_VALUE_LENGTH);
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT, 0);
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_WT, 1);
        setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_WT, newCity.getCityNo(), dws.mUseAutoRep, dstOn, auto);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, newCity.getCityNo());
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);

        CityInfo htCity = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1));

        updateDstStateIfAutoOn5429(retValue, dws.mUseAutoRep);
        DstWatchStateValuesCreator.DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateValuesCreator.DstWatchStateSetValuesForWT(htCity, newCity, dws, gattClientService, deviceType));

        return values;
    }

    public static DstWatchStateValuesCreator.DstWatchStateValues getDstWatchStateValuesReplaceHTWT(GattClientService gattClientService, @Nullable byte[] value, CasioLibUtil.DeviceType deviceType) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesReplaceHTWT"
                + " value:" +  CasioLibUtil.toHaxString(value) + ", deviceType=" + deviceType);
        if((value == null) || (value.length < DST_WATCH_STATE_VALUE_MIN_LENGTH_5429)) {
            Log.d(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }
        DstWatchStateValuesCreator.DstWatchStateSettings dws = new DstWatchStateValuesCreator.DstWatchStateSettings(deviceType);
        byte[] retValue = Arrays.copyOf(value, DST_WATCH_STATE_VALUE_LENGTH);

        int htCityNo = getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_1);
        int wtCityNo = getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_2);

        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT, 0);
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_WT, 1);
        // The two state bytes are copied whole from the input, so the DST-on and both auto bits
        // move with their city.
        retValue[DWS_INDEX_DST_STATE_HT] = value[DWS_INDEX_DST_STATE_WT];
        retValue[DWS_INDEX_DST_STATE_WT] = value[DWS_INDEX_DST_STATE_HT];

        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1, wtCityNo);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, htCityNo);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);

        CityInfo newHTCity = getCityInfo(wtCityNo);
        CityInfo newWTCity = getCityInfo(htCityNo);

        updateDstStateIfAutoOn5429(retValue, dws.mUseAutoRep);
        DstWatchStateValuesCreator.DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateValuesCreator.DstWatchStateSetValuesForReplaceHTWT(newHTCity, newWTCity, dws, gattClientService, deviceType));
        return values;
    }

    public static DstWatchStateValues getDstWatchStateValuesReplaceHTWTOnWT5City(GattClientService gattClientService, @Nullable byte[] value, CasioLibUtil.DeviceType deviceType, int wtCityNum) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesReplaceHTWTOnWT5City"
                + " value:" +  CasioLibUtil.toHaxString(value) + ", deviceType=" + deviceType + ", WTCityNum=" + wtCityNum);
        if((value == null) || (value.length < DST_WATCH_STATE_VALUE_LENGTH)) {
            Log.w(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }
        DstWatchStateSettings dws = new DstWatchStateSettings(deviceType);
        DstWatchStateValues values = new DstWatchStateValuesOnWT5City(
                value,
                dws,
                new ReplaceHTWTSetValuesOnWT5City(wtCityNum, dws, gattClientService, deviceType));
        return values;
    }

    public static DstWatchStateValues getDstWatchStateValuesSetWTOn5427(@Nullable byte[] value, CityInfo newCity, boolean dstOn, boolean auto) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesSetWTOn5427 "
                + " value:" + CasioLibUtil.toHaxString(value)
                + ", cityInfo=" + newCity
                + ", DstOn=" + dstOn + ", auto=" + auto);
        if ((value == null) || (value.length < DST_WATCH_STATE_VALUE_LENGTH)) {
            Log.d(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }
        DstWatchStateSettings dws = new DstWatchStateSettings();
        byte[] retValue = Arrays.copyOf(value, DST_WATCH_STATE_VALUE_LENGTH);
        // Watch number 42 places the new WT city in slot 4, so slot 5 is cleared.
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_WT, 42);

        setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_WT, newCity.getCityNo(), dws.mUseAutoRep, dstOn, auto);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4, newCity.getCityNo());
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);

        CityInfo htCity = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2));
        // CITY_NO_NONE normally has no entry in the list, so this gives a dummy city with zero
        // offsets.
        CityInfo index2City = getCityInfo(CITY_NO_NONE);

        updateDstStateIfAutoOn5427(retValue, dws.mUseAutoRep);
        DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateValuesCreator.DstWatchStateSetValuesForWTOn5427(htCity, newCity, index2City));
        return values;
    }

    public static DstWatchStateValues getDstWatchStateValuesSetWTOnWT5City(GattClientService gattClientService, @Nullable byte[] value,
                                                                    @Nullable CityInfo city1, boolean city1DSTOn, boolean city1Auto,
                                                                    @Nullable CityInfo city2, boolean city2DSTOn, boolean city2Auto,
                                                                    @Nullable CityInfo city3, boolean city3DSTOn, boolean city3Auto,
                                                                    @Nullable CityInfo city4, boolean city4DSTOn, boolean city4Auto,
                                                                    @Nullable CityInfo city5, boolean city5DSTOn, boolean city5Auto,
                                                                    CasioLibUtil.DeviceType deviceType) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesSetWTOnWT5City"
                + " value:" +  CasioLibUtil.toHaxString(value) + ", deviceType=" + deviceType);
        Log.d(Log.Tag.BLUETOOTH, "    cityInfo1=" + city1 + ", DstOn1=" + city1DSTOn + ", auto1=" + city1Auto
                + ", cityInfo2=" + city2 + ", DstOn2=" + city2DSTOn + ", auto2=" + city2Auto);
        Log.d(Log.Tag.BLUETOOTH, "    cityInfo3=" + city3 + ", DstOn3=" + city3DSTOn + ", auto3=" + city3Auto
                + ", cityInfo4=" + city4 + ", DstOn4=" + city4DSTOn + ", auto4=" + city4Auto);
        Log.d(Log.Tag.BLUETOOTH, "    cityInfo5=" + city5 + ", DstOn5=" + city5DSTOn + ", auto5=" + city5Auto);
        if((value == null) || (value.length < DST_WATCH_STATE_VALUE_MIN_LENGTH_5429)) {
            Log.d(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }
        DstWatchStateSettings dws = new DstWatchStateSettings(deviceType);
        DstWatchStateValues values = new DstWatchStateValuesOnWT5City(
                value,
                dws,
                new WTSetValuesOnWT5City(dws,
                        city1, city1DSTOn, city1Auto, gattClientService,
                        city2, city2DSTOn, city2Auto,
                        city3, city3DSTOn, city3Auto,
                        city4, city4DSTOn, city4Auto,
                        city5, city5DSTOn, city5Auto, deviceType));
        return values;
    }

    /**
     * Little-endian read. Bytes 0x34 and 0x12 at index and index+1 give 0x1234.
     */
    static int getDstWatchStateCityNo(@NonNull byte[] value, int index) {
        return (((value[index + CN_INDEX_WATCH_NO] & CITY_NO_BIT_MASK) << CITY_NO_FIEST_BIT_SHIFT)
                | ((value[index + CN_INDEX_WATCH_NO + 1] & CITY_NO_BIT_MASK) << CITY_NO_SECOND_BIT_SHIFT));
    }

    static void setDstWatchStateDstStateDstOn(@NonNull byte[] value, int index, boolean isDstOn) {
        if(isDstOn) {
            value[index] |= DST_STATE_BIT_MASK_DST_ON;
        } else {
            value[index] &= (~DST_STATE_BIT_MASK_DST_ON);
        }
    }

    /**
     * Only the low 16 bits are stored, so 0x12345 is written as 0x2345.
     */
    static void setDstWatchStateCityNo(@NonNull byte[] value, int index, int cityNo) {
        value[index + 0] = (byte) (((cityNo) >>> CITY_NO_FIEST_BIT_SHIFT) & CITY_NO_BIT_MASK);
        value[index + 1] = (byte) (((cityNo) >>> CITY_NO_SECOND_BIT_SHIFT) & CITY_NO_BIT_MASK);
    }

    /**
     * A 0xFFFC city with auto on always gets DST off, whatever isDstOn says. The DST bit is
     * written before the auto bits, and both sets of bits live in the same byte.
     */
    static void setDstWatchStateDstState(@NonNull byte[] value, int index, int cityNo, boolean useAutoRep, boolean isDstOn, boolean auto) {
        boolean tempDstOn = isDstOn;
        if((cityNo == CITY_NO_CLEARED_FFFC) && auto) {
            tempDstOn = false;
        }
        setDstWatchStateDstStateDstOn(value, index, tempDstOn);
        setDstWatchStateDstStateAuto(value, index, cityNo, useAutoRep, auto);
    }

    /**
     * Swaps HT and WT on the 5427 layout. Every source field is read from the untouched input, so
     * slots overwritten earlier in the copy cannot feed later moves. Watch number 41 means the HT
     * city is in slot 2. Watch number 42 means the WT city is in slot 4, and 43 means it is in
     * slot 5.
     */
    public static DstWatchStateValuesCreator.DstWatchStateValues getDstWatchStateValuesReplaceHTWTOn5427(
            @Nullable byte[] value) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesReplaceHTWTOn5427 "
                + " value:" +  CasioLibUtil.toHaxString(value));
        if((value == null) || (value.length < DST_WATCH_STATE_VALUE_LENGTH)) {
            Log.d(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }
        DstWatchStateSettings dws = new DstWatchStateSettings();
        int htWatchNo = getDstWatchStateWatchNo(value, DWS_INDEX_WATCH_NO_HT);
        int wtWatchNo = getDstWatchStateWatchNo(value, DWS_INDEX_WATCH_NO_WT);
        // 1-3: HTがプリセット都市, 4-6: それ以外 (WTの番号で細分)
        int tempToOrig;
        if(htWatchNo <= WATCH_NO_PRESET_MAX) {
            if(wtWatchNo <= WATCH_NO_PRESET_MAX) {
                tempToOrig = 1;
            } else if(wtWatchNo == 42) {
                tempToOrig = 2;
            } else {
                tempToOrig = 3;
            }
        } else if(wtWatchNo <= WATCH_NO_PRESET_MAX) {
            tempToOrig = 4;
        } else if(wtWatchNo == 42) {
            tempToOrig = 5;
        } else {
            tempToOrig = 6;
        }
        byte[] retValue = Arrays.copyOf(value, DST_WATCH_STATE_VALUE_LENGTH);

        // A preset WT (cases 1 and 4) keeps its own watch number as the new HT number, with the
        // city moved into slot 1. Any other WT becomes HT number 41 with the city in slot 2.
        if((tempToOrig == 1) || (tempToOrig == 4)) {
            retValue[DWS_INDEX_WATCH_NO_HT] = value[DWS_INDEX_WATCH_NO_WT];
        } else {
            setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT, 41);
        }
        // A preset HT (cases 1 to 3) keeps its watch number as the new WT number, with the city in
        // slot 3. A non-preset HT becomes WT number 43 with the city in slot 5.
        if(tempToOrig < 4) {
            retValue[DWS_INDEX_WATCH_NO_WT] = value[DWS_INDEX_WATCH_NO_HT];
        } else {
            setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_WT, 43);
        }

        retValue[DWS_INDEX_DST_STATE_HT] = value[DWS_INDEX_DST_STATE_WT];
        retValue[DWS_INDEX_DST_STATE_WT] = value[DWS_INDEX_DST_STATE_HT];


        if((tempToOrig == 1) || (tempToOrig == 4)) {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1, getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_3));
        } else {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1, CITY_NO_NONE);
        }
        // Slot 4 is only written here, in cases 2 and 5, and only as a source. The copy keeps its
        // old contents otherwise.
        if((tempToOrig == 1) || (tempToOrig == 4)) {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, CITY_NO_NONE);
        } else if((tempToOrig == 2) || (tempToOrig == 5)) {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_4));
         } else {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_5));
         }

        if (tempToOrig < 4) {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_3, getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_1));
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);
        } else {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_2));
        }


        CityInfo newHTCity = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2));
        CityInfo index2City = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4));
        CityInfo index3City = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5));
        updateDstStateIfAutoOn5427(retValue, dws.mUseAutoRep);

        DstWatchStateValuesCreator.DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateSetValuesForReplaceHTWTOn5427(tempToOrig, newHTCity, index2City, index3City));
        return values;
    }

    /**
     * radioId is unboxed, so a null value throws NullPointerException.
     */
    static int convertLocationAndRadioInformationRadioId(Integer radioId, CasioLibUtil.DeviceType deviceType) {
        if(deviceType.isNeedConvertLocationAndRadioInformationRadioIdForHongKongMacau()) {
            if((radioId == 5) || (radioId == 6)) {
                // 香港・マカオの電波IDは3に変換する
                return 3;
            } else {
                return radioId;
            }
        } else {
            return radioId;
        }
    }

    /**
     * Does nothing without a connected device. The provider is DEVICE only when the OS time zone
     * is in use and no test location is set.
     */
    static void setCtsLtiDataOnConnectForWatchInfo(GattClientService gattClientService, int timeZone, int dstDiff, boolean isDstOn) {
        BluetoothDevice connectionDevice = gattClientService.getConnectionDevice();
        if(connectionDevice == null) {
            return;
        }
        boolean isUseTestLocation = CasioLibPrefs.isUseTestLocationForHTCity(gattClientService);
        WatchInfo watchInfo = gattClientService.getWatchInfo(connectionDevice);
        watchInfo.setCtsLtiDataOnConnect(timeZone,
                (isDstOn ? dstDiff : 0),
                (TimeCorrectInfo.getInstance().isCityInfoByOsTimezone() && !isUseTestLocation) ? WatchInfo.TzProvider.DEVICE : WatchInfo.TzProvider.TZ_LIB);
    }

    /**
     * Reads the big-endian double at bytes 2 to 9. A null value or one of 10 bytes or fewer gives
     * 0.0, which cannot be told apart from a real 0.0.
     */
    static double getLocationAndRadioInformationLatitude(byte[] values) {
        double retDouble = 0.0;
        // データを取得
        if((values != null) && (10 < values.length)) {
            ByteBuffer bbuf = ByteBuffer.wrap(values, 2, Double.BYTES);
            bbuf.order(ByteOrder.BIG_ENDIAN);
            retDouble = bbuf.getDouble();
        }
        return retDouble;
    }

    /**
     * Reads bytes 10 to 17. The value must be at least 19 bytes long, or 0.0 is returned.
     */
    static double getLocationAndRadioInformationLongitude(byte[] values) {
        double retDouble = 0.0;
        // データを取得
        if((values != null) && (18 < values.length)) {
            ByteBuffer bbuf = ByteBuffer.wrap(values, 10, Double.BYTES);
            bbuf.order(ByteOrder.BIG_ENDIAN);
            retDouble = bbuf.getDouble();
        }
        return retDouble;
    }

    /**
     * Linear search by city number. When nothing matches and useDummy is true, the result is a
     * dummy with time zone, DST difference and rule all 0, so it is never null.
     */
    private static CityInfo getCityInfo(int cityNo, boolean useDummy) {
        CityInfo ret = null;
        List<CityInfo> infoList = getCityInfoList();
        for(CityInfo info : infoList) {
            if(info.getCityNo() == cityNo) {
                ret = info;
                break;
            }
        }
        if(useDummy && (ret == null)) {
            // ダミー
            ret = CityInfo.createDummyCityInfoFrom(cityNo, 0, 0, 0);
        }
        return ret;
    }

    static CityInfo getCityInfo(int cityNo) {
        return getCityInfo(cityNo, true);
    }

    private static List<CityInfo> getCityInfoList() {
        return CasioLib.getInstance().getAirData().getDstInfo().getCityInfoList();
    }

    /**
     * The watch number is masked to one byte before lookup, so 41 and 297 hit the same entry.
     */
    static byte[] getLocationAndRadioInformationCache(RemoteValueCache remoteValueCache, int watchNo) {
        if (remoteValueCache == null) {
            return null;
        } else {
            return remoteValueCache.getLocationAndRadioInformationValue((byte) (watchNo & WATCH_NO_BIT_MASK));
        }
    }

    private static byte[] getDstWatchStateValue(RemoteValueCache remoteValueCache, int index) {
        if (remoteValueCache == null) {
            return null;
        }
        return remoteValueCache.getDstWatchStateValue((byte) index);
    }

    private static byte[] getDstWatchStateValue(RemoteValueCache remoteValueCache) {
        if (remoteValueCache == null) {
            return null;
        }
        return remoteValueCache.get(
                BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE,
                BleConstants.GattUuid.CASIO_DST_WATCH_STATE);
    }

    /**
     * Reads the unkeyed cached value. A watch number up to 40 takes the HT city from slot 1, and a
     * larger one takes it from slot 2.
     */
    public static DSTCityInfo getHTDSTCityInfoOn5427(RemoteValueCache remoteValueCache, boolean isUseAutoRep){
        byte[] htDSTValue = getDstWatchStateValue(remoteValueCache);
        if(htDSTValue == null) {
            // 合致するものがなければnull
            return null;
        }
        Log.d(Log.Tag.OTHER, "getHTDSTCityInfoOn5427()"
                + " value=" + CasioLibUtil.toHaxString(htDSTValue));
        int no = getDstWatchStateWatchNo(htDSTValue, DWS_INDEX_WATCH_NO_HT);
        boolean isDstSelAuto = isDstWatchStateDstStateAuto(htDSTValue, DWS_INDEX_DST_STATE_HT, isUseAutoRep);
        boolean isDstOn = isDstWatchStateDstStateDstOn(htDSTValue, DWS_INDEX_DST_STATE_HT);
        int cityNo;
        if(no <= WATCH_NO_PRESET_MAX) {
            cityNo = getDstWatchStateCityNo(htDSTValue, DWS_INDEX_CITY_NO_1);
        } else {
            cityNo = getDstWatchStateCityNo(htDSTValue, DWS_INDEX_CITY_NO_2);
        }
        CityInfo tempCity = updateCityInfoOnExtraData(remoteValueCache, getCityInfo(cityNo, true), no, cityNo);
        DSTCityInfo retCity = new DSTCityInfo(tempCity, isDstSelAuto, isDstOn);
        return retCity;
    }

    /**
     * Reads the cached value stored under key 0. The HT city is always in slot 1 here.
     */
    public static DSTCityInfo getHTDSTCityInfoOn5429(RemoteValueCache remoteValueCache, boolean isUseAutoRep){
        byte[] htDSTValue = getDstWatchStateValue(remoteValueCache, CN_INDEX_WATCH_NO);
        if(htDSTValue == null) {
            // 合致するものがなければnull
            return null;
        }
        Log.d(Log.Tag.OTHER, "getHTDSTCityInfoOn5429()"
                + " value=" + CasioLibUtil.toHaxString(htDSTValue));
        int no = getDstWatchStateWatchNo(htDSTValue, DWS_INDEX_WATCH_NO_HT);
        boolean isDstSelAuto = isDstWatchStateDstStateAuto(htDSTValue, DWS_INDEX_DST_STATE_HT, isUseAutoRep);
        boolean isDstOn = isDstWatchStateDstStateDstOn(htDSTValue, DWS_INDEX_DST_STATE_HT);
        int cityNo =  getDstWatchStateCityNo(htDSTValue, DWS_INDEX_CITY_NO_1);
        CityInfo tempCity = updateCityInfoOnExtraData(remoteValueCache, getCityInfo(cityNo, true), no, cityNo);
        DSTCityInfo retCity = new DSTCityInfo(tempCity, isDstSelAuto, isDstOn);
        return retCity;
    }

    public static DSTCityInfo getWTDSTCityInfoOn5427(RemoteValueCache remoteValueCache, boolean isUseAutoRep){
        byte[] wtDSTValue = getDstWatchStateValue(remoteValueCache);
        if(wtDSTValue == null) {
            // 合致するものがなければnull
            return null;
        }
        Log.d(Log.Tag.OTHER, "getWTDSTCityInfoOn5427()"
                + " value=" + CasioLibUtil.toHaxString(wtDSTValue));
        int no = getDstWatchStateWatchNo(wtDSTValue, DWS_INDEX_WATCH_NO_WT);
        boolean isDstSelAuto = isDstWatchStateDstStateAuto(wtDSTValue, DWS_INDEX_DST_STATE_WT, isUseAutoRep);
        boolean isDstOn = isDstWatchStateDstStateDstOn(wtDSTValue, DWS_INDEX_DST_STATE_WT);
        int cityNo = 0;
        if(no <= WATCH_NO_PRESET_MAX) {
            cityNo = getDstWatchStateCityNo(wtDSTValue, DWS_INDEX_CITY_NO_3);
        } else if(no == 42) {
            cityNo = getDstWatchStateCityNo(wtDSTValue, DWS_INDEX_CITY_NO_4);
        } else {
            cityNo = getDstWatchStateCityNo(wtDSTValue, DWS_INDEX_CITY_NO_5);
        }

        CityInfo tempCity = updateCityInfoOnExtraData(remoteValueCache, getCityInfo(cityNo, true), no, cityNo);
        DSTCityInfo wtDSTInfo = new DSTCityInfo(tempCity, isDstSelAuto, isDstOn);
        return wtDSTInfo;
    }

    public static DSTCityInfo getWTDSTCityInfoOn5429(RemoteValueCache remoteValueCache, boolean isUseAutoRep){
        byte[] wtDSTValue = getDstWatchStateValue(remoteValueCache);
        if(wtDSTValue == null) {
            // 合致するものがなければnull
            return null;
        }
        Log.d(Log.Tag.OTHER, "getWTDSTCityInfoOn5429()"
                + " value=" + CasioLibUtil.toHaxString(wtDSTValue));
        int no = getDstWatchStateWatchNo(wtDSTValue, DWS_INDEX_WATCH_NO_WT);
        boolean isDstSelAuto = isDstWatchStateDstStateAuto(wtDSTValue, DWS_INDEX_DST_STATE_WT, isUseAutoRep);
        boolean isDstOn = isDstWatchStateDstStateDstOn(wtDSTValue, DWS_INDEX_DST_STATE_WT);
        int cityNo = getDstWatchStateCityNo(wtDSTValue, DWS_INDEX_CITY_NO_2);
        CityInfo tempCity = updateCityInfoOnExtraData(remoteValueCache, getCityInfo(cityNo, true), no, cityNo);
        DSTCityInfo wtDSTInfo = new DSTCityInfo(tempCity, isDstSelAuto, isDstOn);
        return wtDSTInfo;
    }

    /**
     * Indexes 0 and 1 read record 0, 2 and 3 read record 2, and 4 and 5 read record 4. Even
     * indexes take the HT half of the record and odd indexes the WT half. Any other index returns
     * null.
     */
    public static DSTCityInfo getWTDSTCityInfo5City(int index, RemoteValueCache remoteValueCache, boolean isUseAutoRep) {
        byte[] dstWatchStathByte = null;
        int indexOffsize = 1;
        int stateOffset = DWS_INDEX_DST_STATE_WT;
        int cityOffset = DWS_INDEX_CITY_NO_2;
        switch (index) {
            case 0:
            case 1:
                dstWatchStathByte = getDstWatchStateValue(remoteValueCache, CN_INDEX_WATCH_NO);
                break;
            case 2:
            case 3:
                dstWatchStathByte = getDstWatchStateValue(remoteValueCache, indexOffsize*2);
                break;
            case 4:
            case 5:
                dstWatchStathByte = getDstWatchStateValue(remoteValueCache, indexOffsize*4);
                break;
        }
        if(dstWatchStathByte == null) {
            // 合致するものがなければnull
            return null;
        }
        if((index == 0) || (index == 2) || (index == 4)) {
            stateOffset = DWS_INDEX_DST_STATE_HT;
            cityOffset = DWS_INDEX_CITY_NO_1;
        }
        Log.d(Log.Tag.OTHER, "getWTDSTCityInfo5City()"
                + " cityNum=" + index
                + ", value=" + CasioLibUtil.toHaxString(dstWatchStathByte));
        // The watch number byte is picked to match the half whose state and city are read.
        int no = getDstWatchStateWatchNo(
                dstWatchStathByte,
                (((stateOffset == DWS_INDEX_DST_STATE_HT) && (cityOffset == DWS_INDEX_CITY_NO_1)) ? DWS_INDEX_WATCH_NO_HT : DWS_INDEX_WATCH_NO_WT));
        boolean isDstSelAuto = isDstWatchStateDstStateAuto(dstWatchStathByte, stateOffset, isUseAutoRep);
        boolean isDstOn = isDstWatchStateDstStateDstOn(dstWatchStathByte, stateOffset);

        int cityNo = getDstWatchStateCityNo(dstWatchStathByte, cityOffset);
        CityInfo tempCity = updateCityInfoOnExtraData(remoteValueCache, getCityInfo(cityNo, true), no, cityNo);

        DSTCityInfo wtDSTInfo = new DSTCityInfo(tempCity, isDstSelAuto, isDstOn);
        return wtDSTInfo;
    }

    static CityInfo updateCityInfoOnExtraData(RemoteValueCache remoteValueCache, CityInfo tempCity, int no) {
        return updateCityInfoOnExtraData(remoteValueCache, tempCity, no, tempCity.getCityNo());
    }

    /**
     * Rebuilds the city from the cached DST setting value for this watch number. The cached value
     * is used only when its city number matches cityNo, and tempCity is returned unchanged
     * otherwise. A null cache or a missing entry also returns tempCity.
     */
    static  CityInfo updateCityInfoOnExtraData(RemoteValueCache remoteValueCache, CityInfo tempCity, int no, int cityNo) {
        if(remoteValueCache == null) {
            return tempCity;
        }
        byte[] unknownDSTValue = remoteValueCache.getDstSettingValue((byte)no);
        if(unknownDSTValue == null) {
            return tempCity;
        }
        int extraDSTCityNO = (((unknownDSTValue[DS_INDEX_CITY_NO] & CITY_NO_BIT_MASK) << CITY_NO_FIEST_BIT_SHIFT)
                | ((unknownDSTValue[DS_INDEX_CITY_NO + 1] & CITY_NO_BIT_MASK) << CITY_NO_SECOND_BIT_SHIFT));
        // DST設定値の都市Noが指定と異なる場合はそのまま
        if(cityNo != extraDSTCityNO) {
            return tempCity;
        }
        // The time zone byte is read signed and the DST difference byte unsigned, both in
        // 15-minute steps. Example: 0x24 gives 540 minutes and 0xEC gives -300. A DST byte of 4
        // gives 60 minutes.
        int timezone = (unknownDSTValue[DS_INDEX_TIME_ZONE] * TIME_DEVISION_NUMBER);
        int dstDiff = (((unknownDSTValue[DS_INDEX_DST_DIFF] & DST_DIFF_BIT_MASK) * TIME_DEVISION_NUMBER));
        int dstRule = (unknownDSTValue[DS_INDEX_DST_RULE] & DST_RULE_BIT_MASK);
        byte[] cityNameBinary = null;
        if (tempCity != null) {
            cityNameBinary = tempCity.getCityNameBinary();
        }
        double latitude = (tempCity == null ? 0.0 : tempCity.getLatitude());
        double longitude = (tempCity == null ? 0.0 : tempCity.getLongitude());
        // Only an unsupported city takes its name and position from the watch caches. For every
        // other city, the name and coordinates come from tempCity, or are null and 0.0 when
        // tempCity is null.
        if(extraDSTCityNO == CITY_NO_UNSUPPORT) {
            byte[] wtCityNameValue = remoteValueCache.getCityNameValue((byte) no);
            if((wtCityNameValue != null) && (1 < wtCityNameValue.length)) {
                // Byte 0 of the cached name is the watch number, so the name starts at byte 1. A
                // value of one byte or less keeps the previous name.
                cityNameBinary = Arrays.copyOfRange(wtCityNameValue, 1, wtCityNameValue.length);
            }
            byte[] locationAndRadioInformationValue = getLocationAndRadioInformationCache(remoteValueCache, (byte) no);
            if(locationAndRadioInformationValue != null) {
                latitude = getLocationAndRadioInformationLatitude(locationAndRadioInformationValue);
                longitude = getLocationAndRadioInformationLongitude(locationAndRadioInformationValue);
            }
        }
        CityInfo retCity = null;
        if(tempCity == null) {
            retCity = CityInfo.createDummyCityInfoFrom(cityNo, timezone, dstDiff, dstRule, cityNameBinary, latitude, longitude);
        } else {
            retCity = CityInfo.createDummyCityInfoFrom(cityNo, timezone, dstDiff, dstRule, cityNameBinary, latitude, longitude, tempCity);
        }
        return retCity;
    }

    /**
     * Returns null when the test location preference is off. The location has an empty provider
     * name.
     */
    public static Location getTestLocationForHTCity(Context ctx) {
        Location testLocation = null;
        if(CasioLibPrefs.isUseTestLocationForHTCity(ctx)) {
            // HT都市設定のテスト用緯度経度を有効化している場合
            double latitudeForTest = CasioLibPrefs.getTestLatitudeForHTCity(ctx);
            double longitudeForTest = CasioLibPrefs.getTestLongitudeForHTCity(ctx);
            testLocation = new Location("");
            testLocation.setLatitude(latitudeForTest);
            testLocation.setLongitude(longitudeForTest);
            Log.d(Log.Tag.BLUETOOTH, "getTestLocationForHTCity()"
                    + " use location for test. latitude=" + latitudeForTest + ", longitude=" + longitudeForTest);
        } else {
            Log.d(Log.Tag.BLUETOOTH, "getTestLocationForHTCity() don't use location for test.");
        }
        return testLocation;
    }

    /**
     * A test location resolves the HT city through the time zone library with GPW_2000 DST IDs.
     * Otherwise the city comes from the GTS city info.
     */
    public static CityInfo getHTCityInfo(Context context) {
        CityInfo htCity;
        Location testLocation = getTestLocationForHTCity(context);
        if(testLocation == null) {
            htCity = TimeCorrectInfo.getInstance().getGtsCityInfo().getCityInfo();
        } else {
            DstIdData data = DstIdData.load(context, CasioLibUtil.DeviceType.GPW_2000);
            htCity = CityInfo.createCityInfoFromTzLib(null, testLocation.getLatitude(), testLocation.getLongitude(), data);
        }
        return htCity;
    }

    /**
     * Matches only Android-type cities by time zone ID. If none matches, it returns an unsupported
     * dummy with the rule derived from the time zone, so the result is never null.
     */
    @NonNull
    public static CityInfo getHTCityInfo(TimeZone timeZone) {
        String timeZoneId = timeZone.getID();
        CityInfo info = null;
        List<CityInfo> cityInfoList = getCityInfoList();
        for (CityInfo cityInfo : cityInfoList) {
            if (cityInfo.getCityType() == CityInfo.CityType.ANDROID
                    && timeZoneId.equals(cityInfo.getTimeZoneId())) {
                info = cityInfo;
                break;
            }
        }
        if (info == null) {
            DstRules rules = getDstRules();
            info = CityInfo.createDummyCityInfoFromTimeZone(CITY_NO_UNSUPPORT, timeZone, rules.getDstRuleFromTimeZone(timeZone));
        }
        Log.d(Log.Tag.OTHER, "getHTCityInfo id=" + timeZoneId + ", city-no=" + info.getCityNo());
        return info;
    }

    private static DstRules getDstRules() {
        return CasioLib.getInstance().getAirData().getDstInfo().getDstRules();
    }

    /**
     * Writes the watch number into byte 0 of the given array and returns that same array. An empty
     * array is returned unchanged.
     */
    private static byte[] setWatchNoOnCityNameValue(int watchNo, byte[] cityNameValue) {
        if(cityNameValue.length > 0) {
            cityNameValue[0] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        }
        return cityNameValue;
    }

    /**
     * Returns a 19-byte value with the watch number in byte 0 and up to 18 name bytes. Preset
     * cities use their own name. An unsupported city keeps the given or stored name unless that
     * name is empty or starts with "UTC+" or "UTC-", in which case a time zone name is built.
     */
    static byte[] createCityNameValue(int watchNo, CityInfo cityInfo, byte[] originalValue, boolean isNowDST, CasioLibUtil.DeviceType deviceType) {
        if(cityInfo.getCityNo() != CITY_NO_UNSUPPORT) {
            Log.d(Log.Tag.BLUETOOTH, "createCityNameValue() use preset city name.");
            return createCityNameValue(watchNo, cityInfo, true);
        }
        boolean isUseOriginalValue = false;
        if((originalValue == null) && (cityInfo.getCityNameBinary() != null)) {
            // まずはCityInfoの中身を確認
            originalValue = new byte[19];
            byte[] tempValue = cityInfo.getCityNameBinary();
            originalValue[0] = (byte)(watchNo & WATCH_NO_BIT_MASK);
            System.arraycopy(tempValue, 0, originalValue, 1, Math.min(originalValue.length - 1, tempValue.length));
            isUseOriginalValue = true;
        }
        if((originalValue != null) && (0 < originalValue.length)) {
            // "UTC+"/"UTC-"で始まる名前と空の名前は作り直す
            boolean isNeedCreate = false;
            byte[] utc = CasioLibUtil.getBytes("UTC+");
            // The prefix is checked only when the value is longer than 5 bytes, so a shorter name
            // is never treated as a UTC name.
            if(utc.length + 1 < originalValue.length) {
                isNeedCreate = true;
                for(int i = 0; i < utc.length; i++) {
                    // 1バイト目はインデックスなので、１を加える
                    if(utc[i] != originalValue[i + 1]) {
                        isNeedCreate = false;
                        break;
                    }
                }
            }
            if(!isNeedCreate) {
                utc = CasioLibUtil.getBytes("UTC-");
                if(utc.length + 1 < originalValue.length) {
                    isNeedCreate = true;
                    for(int i = 0; i < utc.length; i++) {
                        // 1バイト目はインデックスなので、１を加える
                        if(utc[i] != originalValue[i + 1]) {
                            isNeedCreate = false;
                            break;
                        }
                    }
                }
            }
            // Only bytes after the watch number are checked. A value of one byte counts as empty
            // and is rebuilt.
            if(!isNeedCreate) {
                isNeedCreate = true;
                // 1バイト目はインデックスなので、飛ばす
                for(int i = 1; i < originalValue.length; i++) {
                    if(originalValue[i] != 0x00) {
                        isNeedCreate = false;
                        break;
                    }
                }
            }
            if(!isNeedCreate) {
                if (isUseOriginalValue) {
                    Log.d(Log.Tag.BLUETOOTH, "createCityNameValue() use original city name value.");
                } else {
                    Log.d(Log.Tag.BLUETOOTH, "createCityNameValue() use read city name value.");
                }
                return createCityNameValue(watchNo, cityInfo, originalValue);
            }
        }
        // タイムゾーン表記の都市名を新規作成
        byte[] retValue = new byte[19];
        retValue[0] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        // Example: a 540-minute offset gives "UTC+ 9:00", or "UTC+10:00" with a 60-minute DST
        // difference. An offset of -330 gives "UTC- 5:30". The hour is padded with a space, not a
        // zero.
        int time = cityInfo.getTimeZone(deviceType);
        if(isNowDST) {
            time += cityInfo.getDstDiff(deviceType);
        }
        // 数字の左側に位を埋める
        String timeString =
                String.format(
                        Locale.ENGLISH,
                        "UTC%s%2d:%02d",
                        (time < 0 ? "-" : "+"),
                        Math.abs(time) / 60,
                        Math.abs(time) % 60);

        byte[] utc = CasioLibUtil.getBytes(timeString);
        if (deviceType == CasioLibUtil.DeviceType.GPR_B1000) {
            // GPR-B1000のみ ':' を 0x81 に置き換える
            for (int idx = 0; idx < utc.length; ++idx) {
                if(utc[idx] == 0x3A) {
                    utc[idx] = (byte) 0x81;
                }
            }
        }
        // The formatted name is at most 9 bytes, which fits the 18 bytes after the watch number.
        // The rest stays zero.
        System.arraycopy(utc, 0, retValue, 1, Math.min(retValue.length - 1, utc.length));
        Log.d(Log.Tag.BLUETOOTH, "createCityNameValue() create timezone city name."
                + " isDstOn=" + isNowDST + ", name=" + timeString
                + ", ret=" +  CasioLibUtil.toHaxString(retValue));
        return retValue;
   }

    private static byte[] createCityNameValue(int watchNo, CityInfo cityInfo, boolean isValueInitialize) {
        byte[] cityNameBinary = cityInfo.getCityNameBinary();
        if (cityNameBinary == null) {
            // CityInfoにデータがなければDisplayCityを使う
            cityNameBinary = CasioLibUtil.getBytes(cityInfo.getDisplayCity());
        }
        // With isValueInitialize the value is a fixed 19 bytes, truncated or zero-padded. Without
        // it the value is sized to the name plus the watch number byte.
        byte[] cityNameValue = new byte[isValueInitialize ? 19 : cityNameBinary.length + 1];
        cityNameValue[0] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        System.arraycopy(cityNameBinary, 0, cityNameValue, 1, Math.min(cityNameValue.length - 1 , cityNameBinary.length));
        return cityNameValue;
    }

    private static byte[] createCityNameValue(int watchNo, CityInfo cityInfo, byte[] originalValue) {
        byte[] cityNameValue = new byte[19];
        cityNameValue[0] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        if(cityInfo.getCityNo() == CITY_NO_UNSUPPORT) {
            // Copies min(19, length) - 1 bytes from byte 1. A 19-byte original gives 18 bytes, and
            // a 1-byte original copies nothing.
            System.arraycopy(originalValue, 1, cityNameValue, 1, Math.min(cityNameValue.length, originalValue.length) - 1);
        } else {
            byte[] tempValue = CasioLibUtil.getBytes(cityInfo.getDisplayCity());
            System.arraycopy(tempValue, 0, cityNameValue, 1, Math.min(cityNameValue.length - 1, tempValue.length));
        }
        return cityNameValue;
    }

    static byte[] createDstSettingValue(int watchNo, CityInfo cityInfo) {
        byte[] dstSettingValue = new byte[DST_SETTING_VALUE_LENGTH];
        dstSettingValue[DS_INDEX_WATCH_NO] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        int cityNo = cityInfo.getCityNo();
        dstSettingValue[DS_INDEX_CITY_NO] = (byte)((cityNo >>> CITY_NO_FIEST_BIT_SHIFT) & CITY_NO_BIT_MASK);
        dstSettingValue[DS_INDEX_CITY_NO + 1] = (byte)((cityNo >>> CITY_NO_SECOND_BIT_SHIFT) & CITY_NO_BIT_MASK);
        // Inverse of the decoding in updateCityInfoOnExtraData. Integer division truncates toward
        // zero, so 540 gives 36 (0x24), -210 gives -14 (0xF2) and 350 gives 23. The cast wraps
        // anything beyond a signed byte.
        dstSettingValue[DS_INDEX_TIME_ZONE] = (byte)(cityInfo.getTimeZone(null) / TIME_DEVISION_NUMBER);
        dstSettingValue[DS_INDEX_DST_DIFF] = (byte)((cityInfo.getDstDiff(null) / TIME_DEVISION_NUMBER) & DST_DIFF_BIT_MASK);
        dstSettingValue[DS_INDEX_DST_RULE] = (byte)(cityInfo.getDstRule(null) & DST_RULE_BIT_MASK);
        return dstSettingValue;
    }

    static byte[] createDstSettingValue(int watchNo, CityInfo cityInfo, byte[] copiedValue) {
        if((copiedValue == null) || (copiedValue.length < DST_SETTING_VALUE_LENGTH)) {
            Log.w(Log.Tag.BLUETOOTH, "createDstSettingValue() invalid copied value. value=" + CasioLibUtil.toHaxString(copiedValue));
            return createDstSettingValue(watchNo, cityInfo);
        }
        int cityNo = cityInfo.getCityNo();
        // Cities with a DST rule, including CITY_NO_NONE, are always encoded fresh. Only the
        // cleared and unsupported numbers reuse the copied time zone, difference and rule bytes.
        if(isEnableDstRule(cityNo)) {
            return createDstSettingValue(watchNo, cityInfo);
        }
        // DSTルールを持たない都市はコピー元の値を使い、番号だけ差し替える
        byte[] dstSettingValue = Arrays.copyOf(copiedValue, DST_SETTING_VALUE_LENGTH);
        dstSettingValue[DS_INDEX_WATCH_NO] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        dstSettingValue[DS_INDEX_CITY_NO] = (byte)((cityNo >>> CITY_NO_FIEST_BIT_SHIFT) & CITY_NO_BIT_MASK);
        dstSettingValue[DS_INDEX_CITY_NO + 1] = (byte)((cityNo >>> CITY_NO_SECOND_BIT_SHIFT) & CITY_NO_BIT_MASK);
        return dstSettingValue;
    }

    /**
     * Layout: byte 0 is the watch number, byte 1 is 1 to mark a position, bytes 2 to 9 and 10 to
     * 17 are the big-endian latitude and longitude, and byte 18 is the radio ID.
     */
    static byte[] createLocationAndRadioInformationHasPositionValue(int watchNo, double latitude, double longitude, int radioId) {
        byte[] retValue = new byte[19];
        retValue[0] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        retValue[1] = 1;
        System.arraycopy(ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putDouble(latitude).array(), 0, retValue, 2, 8);
        System.arraycopy(ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putDouble(longitude).array(), 0, retValue, 10, 8);
        retValue[18] = (byte)(radioId & 0xff);
        return retValue;
    }

    static void createLocationAndRadioInformationHomeTimeValue(GattClientService gattClientService, int watchNo, CityInfo htCity,
            boolean isLoadLocation, CasioLibUtil.DeviceType deviceType,
            IOnCreateLocationAndRadioInformationHomeTimeValue listener) {
        // A 0xFFFC HT city needs no location. It gets position 0.0, 0.0 with the radio ID from its
        // time zone, and the listener is called at once.
        if(htCity.getCityNo() == CITY_NO_CLEARED_FFFC) {
            int timeZone = htCity.getTimeZone(null);
            int radioId = CasioLib.getInstance().getDstAutoRepEnable().getRadioId(timeZone);
            Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationHomeTimeValue() htCity is 0xFFFC."
                    + " timeZone=" + timeZone + ", radioId=" + radioId);
            listener.onCreate(createLocationAndRadioInformationHasPositionValue(watchNo, 0.0, 0.0, radioId));
            return;
        }
        HomeTimeLocationLoadListener loadListener = new HomeTimeLocationLoadListener(
                gattClientService, isLoadLocation, listener, watchNo, htCity, deviceType);
        // A test location always takes priority over GPS. Without one, isLoadLocation chooses
        // between a fresh location request and the last known location.
        Location testLocation = getTestLocationForHTCity(gattClientService);
        if(testLocation != null) {
            loadListener.onLoad(testLocation, true);
        } else if(isLoadLocation) {
            new GpsClient(gattClientService, gattClientService.getServiceHandler(), GpsClient.UseType.OTHER)
                    .loadLocationForLocationAndRadioInformation(gattClientService, loadListener);
        } else {
            loadListener.onLoad(GpsClient.getLastKnownLocation(gattClientService, GpsClient.UseType.OTHER));
        }
    }

    static byte[] createLocationAndRadioInformationNoPositionValue(int watchNo, int reason) {
        byte[] retValue = new byte[19];
        Arrays.fill(retValue, (byte) 0);
        retValue[0] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        // The reason goes in the high nibble of byte 1, so reason 3 gives 0x30. Reason 0 leaves
        // byte 1 at zero, and all position bytes stay zero.
        retValue[1] = (byte)((reason << 4) & 0xff);
        return retValue;
    }

    static byte[] createLocationAndRadioInformationWorldTimeValue(int watchNo, CityInfo wtCity, double latitude, double longitude,
            CasioLibUtil.DeviceType deviceType) {
        // Only app-made WT cities and unsupported cities carry a position. Others get a
        // no-position value with reason 0.
        if((wtCity.getCityType() != CityInfo.CityType.WT_APP) && (wtCity.getCityNo() != CITY_NO_UNSUPPORT)) {
            Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationWorldTimeValue() wtCity is not wt app."
                    + " cityNo=" + wtCity.getCityNo());
            return createLocationAndRadioInformationNoPositionValue(watchNo, 0);
        }
        // UTC cities always get the fixed position 51.5, 0.0 and radio ID 0, whatever their stored
        // coordinates.
        if(wtCity.isUtc()) {
            Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationWorldTimeValue() wtCity is UTC");
            return createLocationAndRadioInformationHasPositionValue(watchNo, 51.5, 0.0, 0);
        }
        Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC();
        calendar.setTime(TimeCorrectInfo.getInstance().currentDate());
        // Unsupported cities use the coordinates passed in, because their own CityInfo may hold
        // none. Other cities use their stored coordinates.
        double wtLatitude = (wtCity.getCityNo() != CITY_NO_UNSUPPORT) ? wtCity.getLatitude() : latitude;
        double wtLongitude = (wtCity.getCityNo() != CITY_NO_UNSUPPORT) ? wtCity.getLongitude() : longitude;
        TzLibApi.TzInfo tzInfo = TzLibApi.getInstance().getTzInfo(wtLatitude, wtLongitude, calendar);
        int radioId = convertLocationAndRadioInformationRadioId(tzInfo.radioId, deviceType);
        Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationWorldTimeValue() set has position value."
                + " before-radioId=" + tzInfo.radioId + ", after-radioId=" + radioId);
        return createLocationAndRadioInformationHasPositionValue(watchNo, wtLatitude, wtLongitude, radioId);
    }

    static byte[] createLocationAndRadioInformationWorldTimeValue(int watchNo, CityInfo wtCity, CasioLibUtil.DeviceType deviceType) {
        // The 0xFFFC check comes before the WT_APP check, so a cleared city always gets a radio ID
        // from its time zone.
        if(wtCity.getCityNo() == CITY_NO_CLEARED_FFFC) {
            int timeZone = wtCity.getTimeZone(null);
            int radioId = CasioLib.getInstance().getDstAutoRepEnable().getRadioId(timeZone);
            Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationWorldTimeValue() wtCity is 0xFFFC."
                    + " timeZone=" + timeZone + ", radioId=" + radioId);
            return createLocationAndRadioInformationHasPositionValue(watchNo, 0.0, 0.0, radioId);
        }
        if(wtCity.getCityType() != CityInfo.CityType.WT_APP) {
            Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationWorldTimeValue() wtCity is not wt app."
                    + " cityNo=" + wtCity.getCityNo());
            return createLocationAndRadioInformationNoPositionValue(watchNo, 0);
        }
        if(wtCity.isUtc()) {
            Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationWorldTimeValue() wtCity is UTC");
            return createLocationAndRadioInformationHasPositionValue(watchNo, 51.5, 0.0, 0);
        }
        Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC();
        calendar.setTime(TimeCorrectInfo.getInstance().currentDate());
        double latitude = wtCity.getLatitude();
        double longitude = wtCity.getLongitude();
        TzLibApi.TzInfo tzInfo = TzLibApi.getInstance().getTzInfo(latitude, longitude, calendar);
        int radioId = convertLocationAndRadioInformationRadioId(tzInfo.radioId, deviceType);
        Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationWorldTimeValue() set has position value."
                + " before-radioId=" + tzInfo.radioId + ", after-radioId=" + radioId);
        return createLocationAndRadioInformationHasPositionValue(watchNo, latitude, longitude, radioId);
    }

    /**
     * For a side in auto mode, a 0xFFFC city gets DST off and a city with a rule gets DST set from
     * the rules at the current time. Other cleared numbers keep their bits. The slot is chosen
     * from the watch number in the same way as the readers.
     */
    private static void updateDstStateIfAutoOn5427(byte[] retValue, boolean useAutoRep) {
        if(isDstWatchStateDstStateAuto(retValue, DWS_INDEX_DST_STATE_HT, useAutoRep)) {
            int index1No = getDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT);
            int cityIndex2 = 0;
            if(index1No <= WATCH_NO_PRESET_MAX) {
                cityIndex2 = DWS_INDEX_CITY_NO_1;
            } else {
                cityIndex2 = DWS_INDEX_CITY_NO_2;
            }
            int cityNo = getDstWatchStateCityNo(retValue, cityIndex2);
            if(cityNo == DstWatchStateValuesCreator.CITY_NO_CLEARED_FFFC) {
                setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_HT, cityNo, useAutoRep, false, true);
            } else if(DstWatchStateValuesCreator.isEnableDstRule(cityNo)) {
                CityInfo tempCity = getCityInfo(cityNo);
                setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_HT, cityNo, useAutoRep
                        , getDstRules().isSummerTime(tempCity, null), true);
            }
        }
        if(isDstWatchStateDstStateAuto(retValue, DWS_INDEX_DST_STATE_WT, useAutoRep)) {
            int index1No = getDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_WT);
            int cityIndex2 = 0;
            if(index1No <= WATCH_NO_PRESET_MAX) {
                // WT watch numbers up to 40 use slot 3, 42 uses slot 4, and any other number uses
                // slot 5.
                cityIndex2 = DWS_INDEX_CITY_NO_3;
            } else if(index1No == 42) {
                cityIndex2 = DWS_INDEX_CITY_NO_4;
            } else {
                cityIndex2 = DWS_INDEX_CITY_NO_5;
            }
            int cityNo = getDstWatchStateCityNo(retValue, cityIndex2);
            if(cityNo == DstWatchStateValuesCreator.CITY_NO_CLEARED_FFFC) {
                setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_WT, cityNo, useAutoRep, false, true);
            } else if(DstWatchStateValuesCreator.isEnableDstRule(cityNo)) {
                CityInfo tempCity = getCityInfo(cityNo);
                setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_WT, cityNo, useAutoRep
                        , getDstRules().isSummerTime(tempCity, null), true);
            }
        }
    }

    /**
     * Same rules as the 5427 update, but the HT city is always in slot 1 and the WT city in slot
     * 2.
     */
    static void updateDstStateIfAutoOn5429(@NonNull byte[] retValue, boolean useAutoRep) {
        if(isDstWatchStateDstStateAuto(retValue, DWS_INDEX_DST_STATE_HT, useAutoRep)) {
            int cityNo = getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1);
            if(cityNo == CITY_NO_CLEARED_FFFC) {
                setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_HT, cityNo, useAutoRep, false, true);
            } else if(isEnableDstRule(cityNo)) {
                CityInfo tempCity = getCityInfo(cityNo);
                setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_HT, cityNo, useAutoRep
                        , getDstRules().isSummerTime(tempCity, null), true);
            }
        }
        if(isDstWatchStateDstStateAuto(retValue, DWS_INDEX_DST_STATE_WT, useAutoRep)) {
            int cityNo = getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2);
            if(cityNo == CITY_NO_CLEARED_FFFC) {
                setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_WT, cityNo, useAutoRep, false, true);
            } else if(isEnableDstRule(cityNo)) {
                CityInfo tempCity = getCityInfo(cityNo);
                setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_WT, cityNo, useAutoRep
                        , getDstRules().isSummerTime(tempCity, null), true);
            }
        }
    }
}
