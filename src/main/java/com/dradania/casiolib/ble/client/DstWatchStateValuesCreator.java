/*
 * Builds and writes the DST watch state, DST setting, city name and location-and-radio-information
 * byte values exchanged with the watch over BLE. Each static factory copies a DST watch state
 * value, rewrites its watch numbers, DST state bits and little-endian city numbers for one
 * operation, and wraps the result in a DstWatchStateValues holder paired with an
 * OnReadDstSettingsListenerBase subclass for that operation. requestWriteWfs on the holder then
 * runs a callback chain on the watch features service. The chain writes state, reads DST settings,
 * lets the listener replace them, writes settings, location values and city names, and reports one
 * result code.
 */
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
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log.Tag;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import com.dradania.casiolib.gts.GpsClient.IOnGpsLoadListener;
import com.dradania.casiolib.location.LocationUtils;
import com.dradania.casiolib.gts.GpsClient.UseType;
import jp.co.casio.tzlibandroid.TzLibApi.TzInfo;

/**
 * Has only static members and nested types; the private constructor blocks instances. The byte
 * layouts are shared by all methods. A DST watch state value is 14 bytes: two watch numbers, two
 * DST state bytes, five two-byte city numbers. A DST setting value is 6 bytes. City name and
 * location values are 19 bytes, with the watch number in byte 0.
 */
public class DstWatchStateValuesCreator {
    /**
     * Length of a DST setting value: watch number, two city number bytes, time zone, DST
     * difference and DST rule, at the DS_INDEX_ offsets below.
     */
    private static final int DST_SETTING_VALUE_LENGTH = 6;
    /**
     * Full length of a DST watch state value. Copies made here are padded with Arrays.copyOf to
     * this length, so missing trailing bytes become zero before the unused city slots are set to
     * CITY_NO_NONE.
     */
    private static final int DST_WATCH_STATE_VALUE_LENGTH = 14;
    /**
     * Shorter length accepted by the 5429-style single-value factories. Eight bytes reach through
     * the second city number at offset 6, the last field those methods read from the input.
     */
    private static final int DST_WATCH_STATE_VALUE_MIN_LENGTH_5429 = 8;

    /**
     * Bits of a DST state byte. Bit 0 says DST is on; bit 1 and bit 2 are the two auto flags.
     * Which auto bit counts is picked by useAutoRep in isDstWatchStateDstStateAuto.
     */
    private static final int DST_STATE_BIT_MASK_DST_ON = 0b0000_0001;
    private static final int DST_STATE_BIT_MASK_AUTO_FULL = 0b0000_0010;
    private static final int DST_STATE_BIT_MASK_AUTO_REP = 0b0000_0100;

    /**
     * City numbers from 0xFFFB to 0xFFFF are codes rather than list entries. CITY_NO_UNSUPPORT and
     * the three CITY_NO_CLEARED values make isEnableDstRule false. 0xFFFC also forces DST off when
     * auto is set, and keeps the bit 1 auto flag clear.
     */
    public static final int CITY_NO_UNSUPPORT = 0xFFFD;
    private static final int CITY_NO_CLEARED_FFFC = 0xFFFC;
    private static final int CITY_NO_CLEARED_FFFB = 0xFFFB;
    private static final int CITY_NO_CLEARED_FFFE = 0xFFFE;
    /**
     * Written into each city slot a method does not use; isEnableDstRule still returns true for
     * it.
     */
    private static final int CITY_NO_NONE = 0xFFFF;

    /**
     * Time zone and DST difference travel in 15-minute units. A time zone of 540 minutes is stored
     * as 36 and read back as 36 * 15 = 540.
     */
    private static final int TIME_DEVISION_NUMBER = 15;
    /**
     * In the 5427 methods, a watch number up to this value selects city slot 1 for home time and
     * slot 3 for world time. Larger numbers select other slots.
     */
    private static final int WATCH_NO_PRESET_MAX = 40;

    /**
     * All four masks keep the low eight bits. They narrow ints to a byte, and they read a byte as
     * an unsigned value 0-255.
     */
    private static final int DST_DIFF_BIT_MASK = 0b1111_1111;
    private static final int DST_RULE_BIT_MASK = 0b1111_1111;
    private static final int CITY_NO_BIT_MASK = 0b1111_1111;
    private static final int WATCH_NO_BIT_MASK = 0b1111_1111;

    /**
     * City numbers are little-endian, low byte first: 0x1234 is stored as 0x34 then 0x12.
     */
    private static final int CITY_NO_FIEST_BIT_SHIFT = 0;
    private static final int CITY_NO_SECOND_BIT_SHIFT = 8;

    /**
     * Offset of the first city number byte inside a city slot. It is also passed as cache key 0 to
     * getDstWatchStateValue.
     */
    private static final int CN_INDEX_WATCH_NO = 0;

    /**
     * Offsets inside a 6-byte DST setting value: byte 0 watch number, bytes 1-2 city number, 3
     * time zone, 4 DST difference, 5 DST rule.
     */
    private static final int DS_INDEX_TIME_ZONE = 3;
    private static final int DS_INDEX_DST_DIFF = 4;
    private static final int DS_INDEX_WATCH_NO = 0;
    private static final int DS_INDEX_CITY_NO = 1;
    private static final int DS_INDEX_DST_RULE = 5;

    /**
     * Offsets inside a 14-byte DST watch state value. Bytes 0 and 1 hold two watch numbers and
     * bytes 2 and 3 their DST state bytes. Five two-byte city slots start at 4, 6, 8, 10 and 12.
     */
    private static final int DWS_INDEX_WATCH_NO_HT = 0;
    private static final int DWS_INDEX_WATCH_NO_WT = 1;
    private static final int DWS_INDEX_DST_STATE_HT = 2;
    private static final int DWS_INDEX_DST_STATE_WT = 3;
    private static final int DWS_INDEX_CITY_NO_1 = 4;
    private static final int DWS_INDEX_CITY_NO_2 = 6;
    private static final int DWS_INDEX_CITY_NO_3 = 8;
    private static final int DWS_INDEX_CITY_NO_4 = 10;
    private static final int DWS_INDEX_CITY_NO_5 = 12;

    /**
     * Reason codes that createLocationAndRadioInformationNoPositionValue shifts into the high
     * nibble of byte 1; reason 2 gives 0x20.
     */
    private static final int LOCATION_AND_RADIO_INFORMATION_NO_POSITION_REASON_CANNOT_GET_LOCATION = 1;
    private static final int LOCATION_AND_RADIO_INFORMATION_NO_POSITION_REASON_DONT_MATCH_TZLIB = 2;
    private static final int LOCATION_AND_RADIO_INFORMATION_NO_POSITION_REASON_CANNOT_ACCESS_TZLIB = 3;

    private DstWatchStateValuesCreator() {}

    /**
     * Reads bit 0 of the state byte at index. In each call in this class the index is
     * DWS_INDEX_DST_STATE_HT or DWS_INDEX_DST_STATE_WT.
     */
    static boolean isDstWatchStateDstStateDstOn(@NonNull byte[] value, int index) {
        return (value[index] & DST_STATE_BIT_MASK_DST_ON) != 0;
    }

    /**
     * Returns the auto flag: devices with useAutoRep use bit 2, others bit 1. The same byte can
     * therefore read as auto on one device type and not on another. Example: 0x04 reads true only
     * with useAutoRep.
     */
    static boolean isDstWatchStateDstStateAuto(@NonNull byte[] value, int index, boolean useAutoRep) {
        if(useAutoRep) {
            return (value[index] & DST_STATE_BIT_MASK_AUTO_REP) != 0;
        } else {
            return (value[index] & DST_STATE_BIT_MASK_AUTO_FULL) != 0;
        }
    }

    /**
     * Masks with 0xFF so a stored 0xFF reads as 255, not -1. Comparisons such as <=
     * WATCH_NO_PRESET_MAX and == 42 then work on the unsigned value.
     */
    static int getDstWatchStateWatchNo(@NonNull byte[] value, int index) {
        return value[index] & WATCH_NO_BIT_MASK;
    }

    /**
     * Keeps only the low byte of watchNo, so 256 would be written as 0.
     */
    static void setDstWatchStateWatchNo(@NonNull byte[] value, int index, int watchNo) {
        value[index] = (byte) (watchNo & WATCH_NO_BIT_MASK);
    }

    /**
     * Overwrites byte 0 of a location-and-radio-information value in place. A null or empty value
     * is left untouched, so callers may pass cache results that are missing.
     */
    static void setLocationAndRadioInformationWatchNo(byte[] value, int watchNo) {
        if((value != null) && (value.length > 0)) {
            value[0] = (byte) (watchNo & WATCH_NO_BIT_MASK);
        }
    }

    /**
     * Bit 1 is set only when auto is requested and the city is not CITY_NO_CLEARED_FFFC. Bit 2 is
     * touched only with useAutoRep, and then simply follows auto. Example: state 0x00, city
     * 0xFFFC, useAutoRep true, auto true gives 0x04, so that city reads as auto only on useAutoRep
     * devices.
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
     * True for every city number except the four codes listed, including CITY_NO_NONE and numbers
     * missing from the city list. Callers use it to decide whether DstRules can compute the DST
     * bit, and whether a read DST setting must be kept.
     */
    public static boolean isEnableDstRule(int cityNo) {
        if((cityNo != CITY_NO_CLEARED_FFFC) && (cityNo != CITY_NO_CLEARED_FFFB)
                && (cityNo != CITY_NO_CLEARED_FFFE) && (cityNo != CITY_NO_UNSUPPORT)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the value written on connection for single-value devices. The home city comes from
     * the phone through getHTCityInfo. The world city comes from the watch's second slot after
     * getAndroidCityNoFromIOS. Watch numbers are fixed to 0 and 1. Returns null for a null value
     * or one shorter than 8 bytes.
     */
    public static DstWatchStateValuesCreator.DstWatchStateValues getDstWatchStateValues(GattClientService gattClientService, @Nullable byte[] value, CasioLibUtil.DeviceType deviceType) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValues"
                + " value:" +  CasioLibUtil.toHaxString(value) + ", deviceType:" + deviceType);

        if(((value == null) || (value.length < DST_WATCH_STATE_VALUE_MIN_LENGTH_5429))) {
            Log.w(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }

        // Per-device flags. mUseAutoRep decides which auto bit is used by every read and write in
        // this method.
        DstWatchStateValuesCreator.DstWatchStateSettings dws = new DstWatchStateValuesCreator.DstWatchStateSettings(deviceType);
        CityInfo htCity = getHTCityInfo(gattClientService);

        // City numbers as stored on the watch. They pass through getAndroidCityNoFromIOS before
        // they are compared with the phone's city or looked up.
        int htCityNoIOS = getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_1);
        int wtCityNoIOS = getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_2);

        int htCityNoIOSToAndroid = CityInfo.getAndroidCityNoFromIOS(htCityNoIOS);
        int wtCityNoIOSToAndroid = CityInfo.getAndroidCityNoFromIOS(wtCityNoIOS);
        CityInfo wtCity = getCityInfo(wtCityNoIOSToAndroid);

        // Works on a 14-byte copy so the caller's array is not changed; a short input gets zero
        // padding here.
        byte[] retValue = Arrays.copyOf(value, DST_WATCH_STATE_VALUE_LENGTH);

        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT, 0);
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_WT, 1);

        // When the watch's home city differs from the phone's, the HT state is switched to auto.
        // updateDstStateIfAutoOn5429 then recomputes DST for the new city instead of keeping the
        // old on/off bit.
        if(htCityNoIOSToAndroid != htCity.getCityNo()) {
            setDstWatchStateDstStateAuto(retValue, DWS_INDEX_DST_STATE_HT, htCity.getCityNo(), dws.mUseAutoRep, true);
        }
        // Slot 1 gets the phone's city and slot 2 the converted world city; the three remaining
        // slots are blanked with 0xFFFF.
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1, htCity.getCityNo());
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, wtCityNoIOSToAndroid);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);

        // HT都市で自動サマータイム設定の場合
        if (htCity.getCityNo() == CITY_NO_UNSUPPORT && isDstWatchStateDstStateAuto(retValue, DWS_INDEX_DST_STATE_HT, dws.mUseAutoRep)) {
            // A CITY_NO_UNSUPPORT city fails isEnableDstRule, so updateDstStateIfAutoOn5429 will
            // not touch it. Its DST bit is therefore computed here from the current time. The
            // Android time zone is used when city info comes from the OS time zone and no test
            // location is set; otherwise the city's own data is used.
            TimeCorrectInfo timeInfo = TimeCorrectInfo.getInstance();
            boolean isUseTestLocation = CasioLibPrefs.isUseTestLocationForHTCity(gattClientService);
            boolean isNowDst = (timeInfo.isCityInfoByOsTimezone() && !isUseTestLocation) ?
                    htCity.isSummerTimeOnAndroidTimeZone(timeInfo.currentTimeMillis()) :
                    htCity.isSummerTime(timeInfo.currentTimeMillis(), null);
            setDstWatchStateDstStateDstOn(retValue, DWS_INDEX_DST_STATE_HT, isNowDst);
        }

        // Recomputes the DST bit for each side that is auto and has a rule. It must run after the
        // city numbers are set, because it reads them back from retValue.
        updateDstStateIfAutoOn5429(retValue, dws.mUseAutoRep);
        // Passes the home city's offset to setCtsLtiDataOnConnect, with its DST difference only if
        // the final HT bit is on. It follows the DST update so the bit it reads is final.
        setCtsLtiDataOnConnectForWatchInfo(gattClientService,
                htCity.getTimeZone(null),
                htCity.getDstDiff(null),
                isDstWatchStateDstStateDstOn(retValue, DWS_INDEX_DST_STATE_HT));

        // The listener gets the same CityInfo objects, so the DST settings and city names it
        // builds later describe the cities written into retValue.
        DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateSetValues(htCity, wtCity, dws, gattClientService, deviceType));

        return values;
    }

    /**
     * 5427 variant. It needs the full 14 bytes and uses the no-argument DstWatchStateSettings, so
     * mUseAutoRep is false and bit 1 is the auto flag. The phone's home city goes to slot 2 with
     * HT watch number 41. Slots 4 and 5 keep the watch's cities after conversion, and slot 1 is
     * blanked.
     */
    public static DstWatchStateValuesCreator.DstWatchStateValues getDstWatchStateValuesOn5427(GattClientService gattClientService, @Nullable byte[] value) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesOn5427"
                + "  value:" +  CasioLibUtil.toHaxString(value));
        if(((value == null) || (value.length < DST_WATCH_STATE_VALUE_LENGTH))) {
            Log.d(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }
        DstWatchStateValuesCreator.DstWatchStateSettings dws = new DstWatchStateValuesCreator.DstWatchStateSettings();
        CityInfo htCity = getHTCityInfo(gattClientService);

        // Watch number and city numbers are read from the original value before any rewrite. Slot
        // 3 is not read, so it stays as copied.
        int index0No = getDstWatchStateWatchNo(value, DWS_INDEX_WATCH_NO_HT);
        int index1No = getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_2);
        int index2No = getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_4);
        int index3No = getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_5);

        int index1NoIOSToAndroid = CityInfo.getAndroidCityNoFromIOS(index1No);
        int index2NoIOSToAndroid = CityInfo.getAndroidCityNoFromIOS(index2No);
        int index3NoIOSToAndroid = CityInfo.getAndroidCityNoFromIOS(index3No);

        byte[] retValue = Arrays.copyOf(value, DST_WATCH_STATE_VALUE_LENGTH);

        // Written before the test below, which still checks the original watch number held in
        // index0No.
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT, 41);

        // Auto is forced only when the watch already used watch number 41 and its slot-2 city
        // differs from the phone's city. Otherwise the state byte read from the watch is kept.
        if(index0No == 41) {
            if(index1NoIOSToAndroid != htCity.getCityNo()) {
                setDstWatchStateDstStateAuto(retValue, DWS_INDEX_DST_STATE_HT, htCity.getCityNo(), dws.mUseAutoRep, true);
            }
        }

        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, htCity.getCityNo());
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4, index2NoIOSToAndroid);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, index3NoIOSToAndroid);

        // Looked up after conversion. DstWatchStateSetValuesOn5427 uses them as the cities for
        // watch numbers 42 and 43.
        CityInfo index2City = getCityInfo(index2NoIOSToAndroid);
        CityInfo index3City = getCityInfo(index3NoIOSToAndroid);

        // HT都市で自動サマータイム設定の場合
        if ((htCity.getCityNo() == CITY_NO_UNSUPPORT)
                && (isDstWatchStateDstStateAuto(retValue, DWS_INDEX_DST_STATE_HT, dws.mUseAutoRep))) {
            // Same explicit DST computation for a CITY_NO_UNSUPPORT home city as in
            // getDstWatchStateValues. With mUseAutoRep false, the auto test reads bit 1.
            TimeCorrectInfo timeInfo = TimeCorrectInfo.getInstance();
            boolean isUseTestLocation = CasioLibPrefs.isUseTestLocationForHTCity(gattClientService);
            boolean isNowDst = (timeInfo.isCityInfoByOsTimezone() && !isUseTestLocation) ?
                    htCity.isSummerTimeOnAndroidTimeZone(timeInfo.currentTimeMillis()) :
                    htCity.isSummerTime(timeInfo.currentTimeMillis(), null);
            setDstWatchStateDstStateDstOn(retValue, DWS_INDEX_DST_STATE_HT, isNowDst);
        }

        // Chooses the city slot from each watch number (HT: slot 1 or 2; WT: slot 3, 4 or 5)
        // before recomputing. With HT watch number 41, the HT city is read from slot 2.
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
     * For three-packet devices the given value is passed on uncopied as the first entry of the
     * holder's list. requestWriteWfs reads two more packets, and WTSetValues rewrites all three in
     * onReadDstWatchStateAndRadioInformation.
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

    /**
     * Applies the user's home time DST on/auto flags while keeping the cities as the watch stores
     * them. City numbers are read back from the copy without conversion, and slots 3-5 are
     * blanked.
     */
    public static DstWatchStateValuesCreator.DstWatchStateValues getDstWatchStateValuesSetHTDst(GattClientService gattClientService, @Nullable byte[] value, boolean dstOn, boolean auto, CasioLibUtil.DeviceType deviceType) {
        Log.d(Log.Tag.BLUETOOTH, "getDstWatchStateValuesSetHTDst"
                + " value:" +  CasioLibUtil.toHaxString(value) + ", DstOn=" + dstOn + ", auto=" + auto + ", deviceType=" + deviceType);

        if ((value == null) || (value.length < DST_WATCH_STATE_VALUE_MIN_LENGTH_5429)) {
            Log.d(Log.Tag.BLUETOOTH, "  invalid value.");
            return null;
        }

        DstWatchStateValuesCreator.DstWatchStateSettings dws = new DstWatchStateValuesCreator.DstWatchStateSettings(deviceType);
        byte[] retValue = Arrays.copyOf(value, DST_WATCH_STATE_VALUE_LENGTH);

        // Read before the state is written, because setDstWatchStateDstState needs the city number
        // to apply the 0xFFFC rule.
        int htCityNo = getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1);
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT, 0);
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_WT, 1);
        setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_HT, htCityNo, dws.mUseAutoRep, dstOn, auto);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);

        // Both lookups use the unconverted numbers from the copy. getCityInfo falls back to a
        // dummy city when a number is not in the list.
        CityInfo htCity = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1));
        CityInfo wtCity = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2));

        // An auto HT state is recomputed here. The dstOn argument therefore stays in effect only
        // when auto is false or the city has no DST rule.
        updateDstStateIfAutoOn5429(retValue, dws.mUseAutoRep);
        DstWatchStateValuesCreator.DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateValuesCreator.DstWatchStateSetValuesForDst(htCity, wtCity, dws, gattClientService, deviceType));
        return values;
    }

    /**
     * 5427 variant of the home DST change. No service is needed, because neither the phone's city
     * nor the cache is consulted.
     */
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
        // The HT city slot depends on the HT watch number: 0-40 uses slot 1, anything larger uses
        // slot 2. Example: watch number 41 reads the city at offset 6.
        if(getDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT) <= WATCH_NO_PRESET_MAX) {
            cityIndex = DWS_INDEX_CITY_NO_1;
        } else {
            cityIndex = DWS_INDEX_CITY_NO_2;
        }
        int htCityNo = getDstWatchStateCityNo(retValue, cityIndex);
        setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_HT, htCityNo, dws.mUseAutoRep, dstOn, auto);

        // Cities for the three DST settings that DstWatchStateSetValuesForDstOn5427 rebuilds for
        // watch numbers 41, 42 and 43: slots 2, 4 and 5.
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

    /**
     * The user's flags are stored in HTDstSetValues. They are applied to the first packet only
     * after all three packets are read.
     */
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

    /**
     * Puts newCity in world slot 2 with the user's DST flags and keeps the home city in slot 1.
     * setDstWatchStateDstState takes the city number as an argument, so it may run before the slot
     * is written.
     */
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

        // The home city is taken as the watch stores it, without conversion.
        CityInfo htCity = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1));

        updateDstStateIfAutoOn5429(retValue, dws.mUseAutoRep);
        DstWatchStateValuesCreator.DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateValuesCreator.DstWatchStateSetValuesForWT(htCity, newCity, dws, gattClientService, deviceType));

        return values;
    }

    /**
     * Swaps home and world time. State bytes 2 and 3 and city slots 1 and 2 trade places, and
     * watch numbers are reset to 0 and 1. Reads come from the original value and writes go to the
     * copy, so no temporary is needed. Example: HT city A with state 0x01 and WT city B with 0x02
     * become HT B with 0x02 and WT A with 0x01.
     */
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
        retValue[DWS_INDEX_DST_STATE_HT] = value[DWS_INDEX_DST_STATE_WT];
        retValue[DWS_INDEX_DST_STATE_WT] = value[DWS_INDEX_DST_STATE_HT];

        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1, wtCityNo);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, htCityNo);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4, CITY_NO_NONE);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);

        // The new home city is the old world city and the reverse.
        // DstWatchStateSetValuesForReplaceHTWT uses them for the settings and names.
        CityInfo newHTCity = getCityInfo(wtCityNo);
        CityInfo newWTCity = getCityInfo(htCityNo);

        updateDstStateIfAutoOn5429(retValue, dws.mUseAutoRep);
        DstWatchStateValuesCreator.DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateValuesCreator.DstWatchStateSetValuesForReplaceHTWT(newHTCity, newWTCity, dws, gattClientService, deviceType));
        return values;
    }

    /**
     * wtCityNum selects which world time watch number, 1-5, trades places with home time.
     * ReplaceHTWTSetValuesOnWT5City performs the swap once all three packets are read.
     */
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

    /**
     * 5427 world time change. Watch number 42 is written for WT, newCity goes to slot 4 and slot 5
     * is blanked, so updateDstStateIfAutoOn5427 reads the WT city from slot 4.
     */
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
        setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_WT, 42);

        setDstWatchStateDstState(retValue, DWS_INDEX_DST_STATE_WT, newCity.getCityNo(), dws.mUseAutoRep, dstOn, auto);
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_4, newCity.getCityNo());
        setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);

        // The city for watch number 41 comes from slot 2; the third DST setting is built from a
        // CITY_NO_NONE lookup.
        CityInfo htCity = getCityInfo(getDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2));
        CityInfo index2City = getCityInfo(CITY_NO_NONE);

        updateDstStateIfAutoOn5427(retValue, dws.mUseAutoRep);
        DstWatchStateValues values = new DstWatchStateValuesOnSingleValue(
                retValue,
                dws,
                new DstWatchStateValuesCreator.DstWatchStateSetValuesForWTOn5427(htCity, newCity, index2City));
        return values;
    }

    /**
     * Sets all five world cities in one operation. The copy keeps the input length when it is
     * longer than 14 bytes and pads it otherwise. Each city's flags are applied packet by packet
     * in WTSetValuesOnWT5City.
     */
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
                Arrays.copyOf(value, Math.max(value.length, DST_WATCH_STATE_VALUE_LENGTH)),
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
     * Combines two bytes, low first, into 0-65535; bytes 0xFC, 0xFF give 0xFFFC. Each byte is
     * masked so a low byte above 0x7F is not sign-extended into the high bits.
     */
    static int getDstWatchStateCityNo(@NonNull byte[] value, int index) {
        return (((value[index + CN_INDEX_WATCH_NO] & CITY_NO_BIT_MASK) << CITY_NO_FIEST_BIT_SHIFT)
                | ((value[index + CN_INDEX_WATCH_NO + 1] & CITY_NO_BIT_MASK) << CITY_NO_SECOND_BIT_SHIFT));
    }

    /**
     * Sets or clears bit 0 only, leaving both auto bits as they are.
     */
    static void setDstWatchStateDstStateDstOn(@NonNull byte[] value, int index, boolean isDstOn) {
        if(isDstOn) {
            value[index] |= DST_STATE_BIT_MASK_DST_ON;
        } else {
            value[index] &= (~DST_STATE_BIT_MASK_DST_ON);
        }
    }

    /**
     * Writes the low byte, then the high byte. Only the low 16 bits of cityNo survive, so -1 is
     * stored as 0xFF 0xFF.
     */
    static void setDstWatchStateCityNo(@NonNull byte[] value, int index, int cityNo) {
        value[index + 0] = (byte) (((cityNo) >>> CITY_NO_FIEST_BIT_SHIFT) & CITY_NO_BIT_MASK);
        value[index + 1] = (byte) (((cityNo) >>> CITY_NO_SECOND_BIT_SHIFT) & CITY_NO_BIT_MASK);
    }

    /**
     * Applies both flags to one state byte. A CITY_NO_CLEARED_FFFC city with auto requested is
     * written with DST off, whatever isDstOn says.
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
     * 5427 home/world swap. The two watch numbers pick one of six patterns, and the pattern
     * decides where each watch number and city moves. Slot 4 is left as copied in every pattern.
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
        // Example: HT watch number 41 and WT 42 give pattern 5; HT 3 and WT 43 give pattern 3.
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

        // Patterns 1 and 4 (world watch number 40 or below) move the WT watch number to HT; every
        // other pattern writes 41 to HT.
        if((tempToOrig == 1) || (tempToOrig == 4)) {
            retValue[DWS_INDEX_WATCH_NO_HT] = value[DWS_INDEX_WATCH_NO_WT];
        } else {
            setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_HT, 41);
        }
        // Patterns 1-3 (home watch number 40 or below) move the HT watch number to WT; patterns
        // 4-6 write 43 to WT.
        if(tempToOrig < 4) {
            retValue[DWS_INDEX_WATCH_NO_WT] = value[DWS_INDEX_WATCH_NO_HT];
        } else {
            setDstWatchStateWatchNo(retValue, DWS_INDEX_WATCH_NO_WT, 43);
        }

        // The state bytes swap in every pattern, so each DST state moves with its city.
        retValue[DWS_INDEX_DST_STATE_HT] = value[DWS_INDEX_DST_STATE_WT];
        retValue[DWS_INDEX_DST_STATE_WT] = value[DWS_INDEX_DST_STATE_HT];


        // Tracing pattern 5: slot 1 is blank, slot 2 gets old slot 4, slot 3 is blank and slot 5
        // gets old slot 2. With HT 41 and WT 43, updateDstStateIfAutoOn5427 then finds the swapped
        // cities in slots 2 and 5.
        if((tempToOrig == 1) || (tempToOrig == 4)) {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1, getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_3));
        } else {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_1, CITY_NO_NONE);
        }
        if((tempToOrig == 1) || (tempToOrig == 4)) {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, CITY_NO_NONE);
        } else if((tempToOrig == 2) || (tempToOrig == 5)) {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_4));
         } else {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_2, getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_5));
         }

        // Old slot 1 goes to slot 3 when home was 40 or below; otherwise old slot 2 goes to slot
        // 5.
        if (tempToOrig < 4) {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_3, getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_1));
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);
        } else {
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
            setDstWatchStateCityNo(retValue, DWS_INDEX_CITY_NO_5, getDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_2));
        }


        // These cities are read from the rewritten copy and feed the three DST settings. The
        // pattern number is passed along so DstWatchStateSetValuesForReplaceHTWTOn5427 knows which
        // read setting each slot may copy.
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
     * When the device type asks for it, radio IDs 5 and 6 become 3; all other IDs pass through
     * unchanged. radioId is unboxed in each comparison.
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
     * Does nothing without a connected device. The DST difference is passed only when isDstOn, so
     * a +60 city with DST off reports 60 and 0. The provider is DEVICE when city info comes from
     * the OS time zone and no test location is set; otherwise it is TZ_LIB.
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
     * Latitude is a big-endian double in bytes 2-9. The value must be at least 11 bytes long here;
     * null or shorter input gives 0.0.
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
     * Longitude is a big-endian double in bytes 10-17; it needs 19 bytes, otherwise 0.0 is
     * returned.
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
     * Linear search of the city list by number, where the first match wins. With useDummy, a
     * missing number yields a dummy city with zero time zone, difference and rule instead of null.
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

    /**
     * Form used by most callers; it always asks for the dummy fallback.
     */
    static CityInfo getCityInfo(int cityNo) {
        return getCityInfo(cityNo, true);
    }

    private static List<CityInfo> getCityInfoList() {
        return CasioLib.getInstance().getAirData().getDstInfo().getCityInfoList();
    }

    /**
     * Cache lookup by watch number; the number is masked and narrowed to a byte. Returns null
     * without a cache.
     */
    static byte[] getLocationAndRadioInformationCache(RemoteValueCache remoteValueCache, int watchNo) {
        if (remoteValueCache == null) {
            return null;
        } else {
            return remoteValueCache.getLocationAndRadioInformationValue((byte) (watchNo & WATCH_NO_BIT_MASK));
        }
    }

    /**
     * Cache lookup of a DST watch state value by index, used for the three-packet layout with keys
     * 0, 2 and 4.
     */
    private static byte[] getDstWatchStateValue(RemoteValueCache remoteValueCache, int index) {
        if (remoteValueCache == null) {
            return null;
        }
        return remoteValueCache.getDstWatchStateValue((byte) index);
    }

    /**
     * Reads the single cached DST watch state characteristic, with no index.
     */
    private static byte[] getDstWatchStateValue(RemoteValueCache remoteValueCache) {
        if (remoteValueCache == null) {
            return null;
        }
        return remoteValueCache.get(
                BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE,
                BleConstants.GattUuid.CASIO_DST_WATCH_STATE);
    }

    /**
     * Decodes the home city of a 5427 watch from the cached state: watch number 0-40 reads slot 1,
     * larger numbers read slot 2. The city is then replaced by one built from the cached DST
     * setting of that watch number, when the city numbers match.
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
        return new DSTCityInfo(tempCity, isDstSelAuto, isDstOn);
    }

    /**
     * 5429 form. The home city is always in slot 1, read from the packet cached under key 0.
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
        return new DSTCityInfo(tempCity, isDstSelAuto, isDstOn);
    }

    /**
     * World city of a 5427 watch: watch number 0-40 uses slot 3, 42 uses slot 4, any other number
     * slot 5. This is the same choice updateDstStateIfAutoOn5427 makes.
     */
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
        return new DSTCityInfo(tempCity, isDstSelAuto, isDstOn);
    }

    /**
     * The world city is in slot 2, with its state byte at offset 3.
     */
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
        return new DSTCityInfo(tempCity, isDstSelAuto, isDstOn);
    }

    /**
     * Maps a city index 0-5 of the three-packet layout to its packet and slot. Indexes 0-1 use
     * packet key 0, 2-3 key 2, 4-5 key 4. Even indexes read the first watch number, state byte 2
     * and slot 1; odd ones read the second watch number, state byte 3 and slot 2. Example: index 3
     * reads key 2, state byte 3, city at offset 6. Other indexes return null.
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
        // The watch number comes from the same half as the state and city. It is the key for the
        // cached DST setting, city name and location values used below.
        int no = getDstWatchStateWatchNo(
                dstWatchStathByte,
                (((stateOffset == DWS_INDEX_DST_STATE_HT) && (cityOffset == DWS_INDEX_CITY_NO_1)) ? DWS_INDEX_WATCH_NO_HT : DWS_INDEX_WATCH_NO_WT));
        boolean isDstSelAuto = isDstWatchStateDstStateAuto(dstWatchStathByte, stateOffset, isUseAutoRep);
        boolean isDstOn = isDstWatchStateDstStateDstOn(dstWatchStathByte, stateOffset);

        int cityNo = getDstWatchStateCityNo(dstWatchStathByte, cityOffset);
        CityInfo tempCity = updateCityInfoOnExtraData(remoteValueCache, getCityInfo(cityNo, true), no, cityNo);

        return new DSTCityInfo(tempCity, isDstSelAuto, isDstOn);
    }

    /**
     * Shortcut that takes the city number from tempCity, so tempCity must not be null here.
     */
    static CityInfo updateCityInfoOnExtraData(RemoteValueCache remoteValueCache, CityInfo tempCity, int no) {
        return updateCityInfoOnExtraData(remoteValueCache, tempCity, no, tempCity.getCityNo());
    }

    /**
     * Replaces tempCity with a dummy built from the cached DST setting of watch number no, but
     * only if that setting names the same city. The input is returned unchanged when there is no
     * cache, no setting, or a different number. The time zone reads as a signed byte and the
     * difference as unsigned: bytes 0xEC and 0x04 give -20*15 = -300 and 4*15 = 60 minutes.
     */
    static  CityInfo updateCityInfoOnExtraData(RemoteValueCache remoteValueCache, CityInfo tempCity, int no, int cityNo) {
        if(remoteValueCache == null) {
            return tempCity;
        }
        byte[] unknownDSTValue = remoteValueCache.getDstSettingValue((byte)no);
        if(unknownDSTValue == null) {
            return tempCity;
        }
        // Same little-endian decoding as getDstWatchStateCityNo, starting at offset 1 of the
        // setting.
        int extraDSTCityNO = (((unknownDSTValue[DS_INDEX_CITY_NO] & CITY_NO_BIT_MASK) << CITY_NO_FIEST_BIT_SHIFT)
                | ((unknownDSTValue[DS_INDEX_CITY_NO + 1] & CITY_NO_BIT_MASK) << CITY_NO_SECOND_BIT_SHIFT));
        // DST設定値の都市Noが指定と異なる場合はそのまま
        if(cityNo != extraDSTCityNO) {
            return tempCity;
        }
        int timezone = (unknownDSTValue[DS_INDEX_TIME_ZONE] * TIME_DEVISION_NUMBER);
        int dstDiff = (((unknownDSTValue[DS_INDEX_DST_DIFF] & DST_DIFF_BIT_MASK) * TIME_DEVISION_NUMBER));
        int dstRule = (unknownDSTValue[DS_INDEX_DST_RULE] & DST_RULE_BIT_MASK);
        // Name and position start from tempCity when it exists; a null tempCity gives no name and
        // 0.0, 0.0.
        byte[] cityNameBinary = null;
        if (tempCity != null) {
            cityNameBinary = tempCity.getCityNameBinary();
        }
        double latitude = (tempCity == null ? 0.0 : tempCity.getLatitude());
        double longitude = (tempCity == null ? 0.0 : tempCity.getLongitude());
        // Only a CITY_NO_UNSUPPORT city takes its name from the cached city name value, dropping
        // byte 0; a cached value of one byte or less is ignored. Its position comes from the
        // cached location value.
        if(extraDSTCityNO == CITY_NO_UNSUPPORT) {
            byte[] wtCityNameValue = remoteValueCache.getCityNameValue((byte) no);
            if((wtCityNameValue != null) && (1 < wtCityNameValue.length)) {
                cityNameBinary = Arrays.copyOfRange(wtCityNameValue, 1, wtCityNameValue.length);
            }
            byte[] locationAndRadioInformationValue = getLocationAndRadioInformationCache(remoteValueCache, (byte) no);
            if(locationAndRadioInformationValue != null) {
                latitude = getLocationAndRadioInformationLatitude(locationAndRadioInformationValue);
                longitude = getLocationAndRadioInformationLongitude(locationAndRadioInformationValue);
            }
        }
        // When tempCity exists it is passed to createDummyCityInfoFrom as well.
        CityInfo retCity = null;
        if(tempCity == null) {
            retCity = CityInfo.createDummyCityInfoFrom(cityNo, timezone, dstDiff, dstRule, cityNameBinary, latitude, longitude);
        } else {
            retCity = CityInfo.createDummyCityInfoFrom(cityNo, timezone, dstDiff, dstRule, cityNameBinary, latitude, longitude, tempCity);
        }
        return retCity;
    }

    /**
     * Returns a Location built from the stored test latitude and longitude when the test switch is
     * on, else null. Callers treat null as "use the normal source".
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
     * With a test location, the home city is built by TzLib from DstIdData loaded for
     * DeviceType.GPW_2000. Without one, it is the city from TimeCorrectInfo's GTS city info.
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
     * Finds the first ANDROID-type city whose time zone ID equals timeZone's. Otherwise it builds
     * a CITY_NO_UNSUPPORT dummy whose DST rule DstRules derives from the time zone.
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
     * Writes the watch number into byte 0 in place; an empty array is returned unchanged.
     */
    private static byte[] setWatchNoOnCityNameValue(int watchNo, byte[] cityNameValue) {
        if(cityNameValue.length > 0) {
            cityNameValue[0] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        }
        return cityNameValue;
    }

    /**
     * Builds a 19-byte city name value. A listed city uses its stored name. A CITY_NO_UNSUPPORT
     * city reuses originalValue, or its own name binary when originalValue is null. The exception
     * is a name that starts with UTC+ or UTC- or is all zero: it is replaced by a UTC offset name
     * from the time zone, plus the DST difference when isNowDST.
     */
    static byte[] createCityNameValue(int watchNo, CityInfo cityInfo, byte[] originalValue, boolean isNowDST, CasioLibUtil.DeviceType deviceType) {
        if(cityInfo.getCityNo() != CITY_NO_UNSUPPORT) {
            Log.d(Log.Tag.BLUETOOTH, "createCityNameValue() use preset city name.");
            return createCityNameValue(watchNo, cityInfo, true);
        }
        boolean isUseOriginalValue = false;
        // With no value read from the watch, a 19-byte candidate is made from the city's name
        // binary, cut to 18 bytes after the watch number.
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
            // Each prefix test needs at least six bytes (watch number, four prefix bytes and one
            // more) and compares starting at byte 1.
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
            // A name made only of zero bytes after byte 0 is rebuilt as well; a one-byte value
            // leaves this loop with isNeedCreate true.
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
            // A kept name is copied into a fresh 19-byte value, so byte 0 holds the given watch
            // number, not the one that was read.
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
        // Example: time zone -300 with a 60-minute DST difference and isNowDST gives -240,
        // formatted as "UTC- 4:00"; 540 without DST gives "UTC+ 9:00". %2d pads the hour with a
        // space, and the sign comes from time itself, so -30 becomes "UTC- 0:30".
        retValue[0] = (byte)(watchNo & WATCH_NO_BIT_MASK);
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
        // The replacement works on the encoded bytes, so only separator bytes change and the
        // length stays the same.
        if (deviceType == CasioLibUtil.DeviceType.GPR_B1000) {
            // GPR-B1000のみ ':' を 0x81 に置き換える
            for (int idx = 0; idx < utc.length; ++idx) {
                if(utc[idx] == 0x3A) {
                    utc[idx] = (byte) 0x81;
                }
            }
        }
        // At most 18 bytes follow the watch number; the rest stay zero.
        System.arraycopy(utc, 0, retValue, 1, Math.min(retValue.length - 1, utc.length));
        Log.d(Log.Tag.BLUETOOTH, "createCityNameValue() create timezone city name."
                + " isDstOn=" + isNowDST + ", name=" + timeString
                + ", ret=" +  CasioLibUtil.toHaxString(retValue));
        return retValue;
   }

    /**
     * With isValueInitialize the result is 19 bytes and the name is cut to 18. Without it the
     * array is exactly the name length plus one: a 5-byte name gives 6 bytes. The 5427 listeners
     * pass false.
     */
    private static byte[] createCityNameValue(int watchNo, CityInfo cityInfo, boolean isValueInitialize) {
        byte[] cityNameBinary = cityInfo.getCityNameBinary();
        if (cityNameBinary == null) {
            // CityInfoにデータがなければDisplayCityを使う
            cityNameBinary = CasioLibUtil.getBytes(cityInfo.getDisplayCity());
        }
        byte[] cityNameValue = new byte[isValueInitialize ? 19 : cityNameBinary.length + 1];
        cityNameValue[0] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        System.arraycopy(cityNameBinary, 0, cityNameValue, 1, Math.min(cityNameValue.length - 1 , cityNameBinary.length));
        return cityNameValue;
    }

    /**
     * A CITY_NO_UNSUPPORT city copies bytes 1 onward of originalValue, at most 18 of them. Any
     * other city uses its display name. Byte 0 is always the new watch number.
     */
    private static byte[] createCityNameValue(int watchNo, CityInfo cityInfo, byte[] originalValue) {
        byte[] cityNameValue = new byte[19];
        cityNameValue[0] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        if(cityInfo.getCityNo() == CITY_NO_UNSUPPORT) {
            System.arraycopy(originalValue, 1, cityNameValue, 1, Math.min(cityNameValue.length, originalValue.length) - 1);
        } else {
            byte[] tempValue = CasioLibUtil.getBytes(cityInfo.getDisplayCity());
            System.arraycopy(tempValue, 0, cityNameValue, 1, Math.min(cityNameValue.length - 1, tempValue.length));
        }
        return cityNameValue;
    }

    /**
     * Builds a fresh 6-byte setting from cityInfo. Time zone and difference are divided by 15 with
     * integer division, so 330 becomes 22. The time zone keeps its sign in the byte: -300 becomes
     * -20, stored as 0xEC.
     */
    static byte[] createDstSettingValue(int watchNo, CityInfo cityInfo) {
        byte[] dstSettingValue = new byte[DST_SETTING_VALUE_LENGTH];
        dstSettingValue[DS_INDEX_WATCH_NO] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        int cityNo = cityInfo.getCityNo();
        dstSettingValue[DS_INDEX_CITY_NO] = (byte)((cityNo >>> CITY_NO_FIEST_BIT_SHIFT) & CITY_NO_BIT_MASK);
        dstSettingValue[DS_INDEX_CITY_NO + 1] = (byte)((cityNo >>> CITY_NO_SECOND_BIT_SHIFT) & CITY_NO_BIT_MASK);
        dstSettingValue[DS_INDEX_TIME_ZONE] = (byte)(cityInfo.getTimeZone(null) / TIME_DEVISION_NUMBER);
        dstSettingValue[DS_INDEX_DST_DIFF] = (byte)((cityInfo.getDstDiff(null) / TIME_DEVISION_NUMBER) & DST_DIFF_BIT_MASK);
        dstSettingValue[DS_INDEX_DST_RULE] = (byte)(cityInfo.getDstRule(null) & DST_RULE_BIT_MASK);
        return dstSettingValue;
    }

    /**
     * Uses the copy only for cities without a DST rule, the four codes isEnableDstRule rejects.
     * For them the time zone, difference and rule bytes are kept from copiedValue, and only the
     * watch and city numbers change. A missing or short copy, or a city with a rule, gives a fresh
     * value.
     */
    static byte[] createDstSettingValue(int watchNo, CityInfo cityInfo, byte[] copiedValue) {
        if((copiedValue == null) || (copiedValue.length < DST_SETTING_VALUE_LENGTH)) {
            Log.w(Log.Tag.BLUETOOTH, "createDstSettingValue() invalid copied value. value=" + CasioLibUtil.toHaxString(copiedValue));
            return createDstSettingValue(watchNo, cityInfo);
        }
        int cityNo = cityInfo.getCityNo();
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
     * Layout: byte 0 watch number, byte 1 set to 1, latitude and longitude as big-endian doubles
     * at 2 and 10, and the radio ID's low byte at 18. The two readers above decode the same
     * offsets.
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

    /**
     * Produces the home time location value and hands it to listener, possibly after this method
     * returns. A CITY_NO_CLEARED_FFFC city skips location: zero coordinates and the radio ID
     * getDstAutoRepEnable gives for its time zone. Otherwise a test location is used first, then a
     * fresh GPS load when isLoadLocation, else the last known location.
     */
    static void createLocationAndRadioInformationHomeTimeValue(GattClientService gattClientService, int watchNo, CityInfo htCity,
            boolean isLoadLocation, CasioLibUtil.DeviceType deviceType,
            IOnCreateLocationAndRadioInformationHomeTimeValue listener) {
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
        Location testLocation = getTestLocationForHTCity(gattClientService);
        if(testLocation != null) {
            // The test location is passed as cached, so HomeTimeLocationLoadListener does not save
            // it as the home location.
            loadListener.onLoad(testLocation, true);
        } else if(isLoadLocation) {
            new GpsClient(gattClientService, gattClientService.getServiceHandler(), GpsClient.UseType.OTHER)
                    .loadLocationForLocationAndRadioInformation(gattClientService, loadListener);
        } else {
            // The one-argument onLoad of ExOnGpsLoadListener passes isCachedParams false. A
            // non-null last known location is therefore saved when its time zone matches the home
            // city.
            loadListener.onLoad(GpsClient.getLastKnownLocation(gattClientService, GpsClient.UseType.OTHER));
        }
    }

    /**
     * Zero-filled 19 bytes with the watch number in byte 0 and the reason in the high nibble of
     * byte 1; reason 3 gives 0x30.
     */
    static byte[] createLocationAndRadioInformationNoPositionValue(int watchNo, int reason) {
        byte[] retValue = new byte[19];
        Arrays.fill(retValue, (byte) 0);
        retValue[0] = (byte)(watchNo & WATCH_NO_BIT_MASK);
        retValue[1] = (byte)((reason << 4) & 0xff);
        return retValue;
    }

    /**
     * World time value for three-packet devices. A city that is neither of type WT_APP nor
     * CITY_NO_UNSUPPORT gets a no-position value with reason 0. A CITY_NO_UNSUPPORT city uses the
     * given latitude and longitude, which callers take from the watch's earlier value; other
     * cities use their own. The radio ID comes from TzLib.
     */
    static byte[] createLocationAndRadioInformationWorldTimeValue(int watchNo, CityInfo wtCity, double latitude, double longitude,
            CasioLibUtil.DeviceType deviceType) {
        if((wtCity.getCityType() != CityInfo.CityType.WT_APP) && (wtCity.getCityNo() != CITY_NO_UNSUPPORT)) {
            Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationWorldTimeValue() wtCity is not wt app."
                    + " cityNo=" + wtCity.getCityNo());
            return createLocationAndRadioInformationNoPositionValue(watchNo, 0);
        }
        if(wtCity.isUtc()) {
            Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationWorldTimeValue() wtCity is UTC");
            // A UTC city gets the fixed coordinates 51.5, 0.0 and radio ID 0, without a TzLib
            // query.
            return createLocationAndRadioInformationHasPositionValue(watchNo, 51.5, 0.0, 0);
        }
        // TzLib is queried at the current instant from TimeCorrectInfo, set on a UTC calendar.
        Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC();
        calendar.setTime(TimeCorrectInfo.getInstance().currentDate());
        double wtLatitude = (wtCity.getCityNo() != CITY_NO_UNSUPPORT) ? wtCity.getLatitude() : latitude;
        double wtLongitude = (wtCity.getCityNo() != CITY_NO_UNSUPPORT) ? wtCity.getLongitude() : longitude;
        TzLibApi.TzInfo tzInfo = TzLibApi.getInstance().getTzInfo(wtLatitude, wtLongitude, calendar);
        int radioId = convertLocationAndRadioInformationRadioId(tzInfo.radioId, deviceType);
        Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationWorldTimeValue() set has position value."
                + " before-radioId=" + tzInfo.radioId + ", after-radioId=" + radioId);
        return createLocationAndRadioInformationHasPositionValue(watchNo, wtLatitude, wtLongitude, radioId);
    }

    /**
     * Single-value form with the same steps, except that a CITY_NO_CLEARED_FFFC city gets zero
     * coordinates and a radio ID by time zone, and every other non-WT_APP city gets reason 0 with
     * no position.
     */
    static byte[] createLocationAndRadioInformationWorldTimeValue(int watchNo, CityInfo wtCity, CasioLibUtil.DeviceType deviceType) {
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
     * For each side whose state is auto, picks the city slot from the watch number and recomputes
     * the DST bit. 0xFFFC gives DST off with auto kept; a city with a rule gets
     * DstRules.isSummerTime for now; the other codes stay unchanged. Example: WT watch number 42
     * reads the city in slot 4.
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
     * 5429 form: the HT city is always in slot 1 and the WT city in slot 2; otherwise it matches
     * the 5427 form. Callers run it after the cities are set, so an auto state does not keep a
     * stale DST bit.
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

    /**
     * Device flags read once per operation. The no-argument form, used by the 5427 factories, sets
     * all to false. Bit 1 is then the auto flag, and no location values, city names or sensor
     * settings are read or written.
     */
    static class DstWatchStateSettings {
        /**
         * Picks bit 2 instead of bit 1 as the auto flag wherever a DST state byte is read or
         * written with these settings.
         */
        public final boolean mUseAutoRep;
        /**
         * When true and the holder has no location value yet,
         * DstWatchStateValuesOnSingleValue.requestWriteWfs reads the location for watch 0 before
         * writing the state.
         */
        public final boolean mIsReadLocationAndRadioInformationBeforeWriteDstWatchState;
        /**
         * Gates the city name read and write phase at the end of both write chains, and the name
         * rebuilding in several listeners.
         */
        public final boolean mReadAndWriteCityName;
        /**
         * Gates the in-place sensor value adjustment in the listeners' onReadSettingForSensor.
         */
        public final boolean mReadAndWriteSettingForSensor;
        /**
         * Enables building and writing location values. In the three-packet holder it also adds a
         * location read phase for watch numbers 0-5.
         */
        public final boolean mSetLocationAndRadioInformation;
        /**
         * Passed as isLoadLocation: true requests a fresh GPS load for the home location, false
         * uses the last known one.
         */
        public final boolean mSetLocationAndRadioInformationOnHighAccuracy;

        public DstWatchStateSettings() {
            super();
            this.mUseAutoRep = false;
            this.mSetLocationAndRadioInformation = false;
            this.mSetLocationAndRadioInformationOnHighAccuracy = false;
            this.mIsReadLocationAndRadioInformationBeforeWriteDstWatchState = false;
            this.mReadAndWriteCityName = false;
            this.mReadAndWriteSettingForSensor = false;
        }

        /**
         * Each flag is copied from one query on the device type.
         */
        public DstWatchStateSettings(CasioLibUtil.DeviceType deviceType) {
            super();
            this.mUseAutoRep = deviceType.isUseDstWatchStateAutoDstRep();
            this.mSetLocationAndRadioInformation = deviceType.isUseLocationAndRadioInformation();
            this.mSetLocationAndRadioInformationOnHighAccuracy = deviceType.isUseLocationAndRadioInformationOnHighAccuracy();
            this.mIsReadLocationAndRadioInformationBeforeWriteDstWatchState = deviceType.isReadLocationAndRadioInformationBeforeWriteDstWatchState();
            this.mReadAndWriteCityName = deviceType.isUseReadAndWriteCityName();
            this.mReadAndWriteSettingForSensor = deviceType.isUseReadAndWriteSettingForSensor();
        }
    }

    /**
     * Common holder returned by the factories. Callers can check the resulting home DST flags and
     * then start the write chain with requestWriteWfs.
     */
    public abstract static class DstWatchStateValues {
        public abstract boolean isDstStateHTAuto();
        public abstract boolean isDstStateHTDstOn();
        public abstract void requestWriteWfs(GattClientService service, DstWatchStateValuesCreator.IOnWriteDstWatchStateValuesListener listener);
    }

    /**
     * Result 0 means every step succeeded and the connected watch cache was refreshed. Any other
     * value is the result of the failing step, or 6 when the service or GATT client is missing.
     */
    public interface IOnWriteDstWatchStateValuesListener {
    		/**
    		 * DstSetting, LocationAndRadioInformation HT, CityName の書き込み終了時に通知します。
    		 * 
    		 * @param result 書き込み結果
    		 */
    		void onWriteDstWatchStateValues(int result);
    	}

    /**
     * Holder for devices with one DST watch state value. The three data lists are copy-on-write
     * and are filled either by the read callbacks or by the listener. The listeners call clear()
     * before adding their own values.
     */
    final static class DstWatchStateValuesOnSingleValue extends DstWatchStateValuesCreator.DstWatchStateValues {
    		DstWatchStateValuesOnSingleValue(final byte[] dstWatchStateValue,
    				final DstWatchStateValuesCreator.DstWatchStateSettings settings,
    				final DstWatchStateValuesCreator.OnReadDstSettingsListenerBase readDstSettingsListener) {
    			super();

    			// The state array is kept by reference, so requestWriteWfs writes the bytes the
    			// factory prepared.
    			mDstWatchStateValue = dstWatchStateValue;
    			mDstSettingValueList = new CopyOnWriteArrayList<byte[]>();
    			mCityNameValueList = new CopyOnWriteArrayList<byte[]>();
    			mLocationAndRadioInformationValueList = new CopyOnWriteArrayList<byte[]>();

    			mSettings = settings;
    			mReadDstSettingsListener = readDstSettingsListener;
    		}

    		final byte[] mDstWatchStateValue;
    		final List<byte[]> mDstSettingValueList;
    		final List<byte[]> mCityNameValueList;
    		final List<byte[]> mLocationAndRadioInformationValueList;

    		final DstWatchStateValuesCreator.DstWatchStateSettings mSettings;
    		final DstWatchStateValuesCreator.OnReadDstSettingsListenerBase mReadDstSettingsListener;

    		final void addDstSettingValue(byte[] dstSettingValue) {
    			mDstSettingValueList.add(dstSettingValue);
    		}

    		final void addCityNameValue(byte[] cityNameValue) {
    			mCityNameValueList.add(cityNameValue);
    		}

    		final void addLocationAndRadioInformationValue(
    				byte[] locationAndRadioInformationValue) {
    			mLocationAndRadioInformationValueList
    					.add(locationAndRadioInformationValue);
    		}

    		/**
    		 * City names are logged next to the DST settings only when both lists have the same
    		 * size.
    		 */
    		final void dump() {
    			Log.d(Log.Tag.BLUETOOTH, "DstWatchStateValues ---");
    			Log.d(Log.Tag.BLUETOOTH, "   DST Watch State: " + CasioLibUtil.toHaxString(mDstWatchStateValue));
    			final int size = mDstSettingValueList.size();
    			for (int i = 0; i < size; i++) {
    				Log.d(Log.Tag.BLUETOOTH, "   DST Setting: " + CasioLibUtil.toHaxString(mDstSettingValueList.get(i)));
    				if (mCityNameValueList.size() == size) {
    					Log.d(Log.Tag.BLUETOOTH, "   City Name  : " + CasioLibUtil.toHaxString(mCityNameValueList.get(i)));
    				}
    			}
    			for (byte[] value : mLocationAndRadioInformationValueList) {
    				Log.d(Log.Tag.BLUETOOTH, "   Location & Radio Info: " + CasioLibUtil.toHaxString(value));
    			}
    		}

    		@Override
    		public boolean isDstStateHTDstOn() {
    			return DstWatchStateValuesCreator.isDstWatchStateDstStateDstOn(mDstWatchStateValue, DWS_INDEX_DST_STATE_HT);
    		}

    		final boolean isDstStateWTDstOn() {
    			return DstWatchStateValuesCreator.isDstWatchStateDstStateDstOn(mDstWatchStateValue, DWS_INDEX_DST_STATE_WT);
    		}

    		@Override
    		public boolean isDstStateHTAuto() {
    			return DstWatchStateValuesCreator.isDstWatchStateDstStateAuto(mDstWatchStateValue, DWS_INDEX_DST_STATE_HT,
    					mSettings.mUseAutoRep);
    		}

    		/**
    		 * Clears settings, names and location values, but not the state value.
    		 */
    		final void clear() {
    			mDstSettingValueList.clear();
    			mCityNameValueList.clear();
    			mLocationAndRadioInformationValueList.clear();
    		}

    		/**
    		 * Chain: an optional location read for watch 0, then the state write, then two DST
    		 * setting reads. The listener rebuilds the settings and runs the Runnable, which
    		 * writes each setting. Next comes the first location value, if any. Then, if names are
    		 * enabled, names are read until their count matches the settings, the listener adds
    		 * names, and every held name is written. A non-zero result at any step ends the chain
    		 * through finish.
    		 */
    		@Override
    		public void requestWriteWfs(final GattClientService gatt, final DstWatchStateValuesCreator.IOnWriteDstWatchStateValuesListener listener) {
    			Log.d(Log.Tag.BLUETOOTH, "requestWriteWfs()");
    			if (gatt == null) {
    				Log.w(Log.Tag.BLUETOOTH, "GattClientService is null.");
    				// Reported without touching the service; no service listener is registered on
    				// this path.
    				listener.onWriteDstWatchStateValues(6);
    				return;
    			}

    			final RemoteCasioWatchFeaturesService service = gatt.getCasioWatchFeaturesService();
    			if (service == null) {
    				Log.d(Log.Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
    				listener.onWriteDstWatchStateValues(6);
    				return;
    			}

    			service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
    				// Unregisters this anonymous listener before reporting, so later service
    				// events do not reach a finished chain. On success the connected watch cache
    				// is refreshed before the caller hears the result.
    				private void finish(final int result) {
    					if (result != 0) {
    						Log.w(Log.Tag.BLUETOOTH, "failed to requestWriteWfs()");
    					}

    					service.removeListener(this);

    					if (result == 0) {
    						// 接続中ウォッチ情報のキャッシュを更新する
    						gatt.updateRemoteValueCacheToConnectingWatchInfo();
    					}

    					listener.onWriteDstWatchStateValues(result);
    				}

    				// Write cursors: each write callback advances its cursor and issues the next
    				// write.
    				private int mWriteDstSettingIndex = 0;
    				private int mWriteCityNameIndex = 0;

    				@Override
    				public void onReadDstSetting(final int result, final byte[] value) {
    					if (result != 0) {
    						finish(result);
    						return;
    					}

    					// Read values are appended to the holder's own list, and the listener gets
    					// a copy. The Runnable writes whatever the list holds after the listener
    					// ran, which is the rebuilt values once the listener has called clear().
    					mDstSettingValueList.add(value);
    					if (mDstSettingValueList.size() < 2) {
    						service.readCasioDstSetting();// 2つの DstSetting の読み込みまで繰り返す
    					} else {
    						mReadDstSettingsListener.onReadDstSettings(
    								DstWatchStateValuesOnSingleValue.this,
    								new ArrayList<byte[]>(mDstSettingValueList), new Runnable() {
    									@Override
    									public void run() {
    										mWriteDstSettingIndex = 0;
    										service.writeCasioDstSetting(mDstSettingValueList.get(mWriteDstSettingIndex));
    									}
    								});
    					}
    				}

    				@Override
    				public void onReadLocationAndRadioInformation(final int result, final byte[] value) {
    					if (result != 0) {
    						finish(result);
    						return;
    					}

    					// After this read the chain joins the normal path at the state write.
    					mLocationAndRadioInformationValueList.add(value);
    					service.writeCasioDstWatchState(mDstWatchStateValue);
    				}

    				@Override
    				public void onWriteDstWatchState(int result) {
    					if (result != 0) {
    						finish(result);
    						return;
    					} else {
    						service.readCasioDstSetting();
    					}
    				}

    				@Override
    				public void onWriteDstSetting(int result) {
    					if (result != 0) {
    						finish(result);
    						return;
    					} else {
    						mWriteDstSettingIndex++;
    						// Settings are written one per callback in list order. After the last
    						// one, the chain goes to the location value at index 0, the city
    						// names, or finish, whichever is enabled first.
    						if (mWriteDstSettingIndex < mDstSettingValueList.size()) {
    							service.writeCasioDstSetting(mDstSettingValueList.get(mWriteDstSettingIndex));
    						} else if (!mLocationAndRadioInformationValueList.isEmpty()) {
    							service.writeLocationAndRadioInformation(
    									mLocationAndRadioInformationValueList.get(0));
    						} else if (mSettings.mReadAndWriteCityName) {
    							service.readCasioCityName((byte) 0);
    						} else {
    							finish(result);
    						}
    					}
    				}

    				@Override
    				public void onWriteLocationAndRadioInformation(int result) {
    					if (result != 0) {
    						finish(result);
    						return;
    					} else if (mSettings.mReadAndWriteCityName) {
    						service.readCasioCityName((byte) 0);
    					} else {
    						finish(result);
    					}
    				}

    				@Override
    				public void onReadCityName(final int result, final byte[] value) {
    					if (result != 0) {
    						finish(result);
    						return;
    					}

    					mCityNameValueList.add(value);
    					// Names are read for watch numbers 0, 1 and so on until their count equals
    					// the setting count; two settings mean two reads. Names the listener adds
    					// are appended after the read ones, and the loop then writes every entry
    					// from index 0.
    					if (mCityNameValueList.size() < mDstSettingValueList.size()) {
    						service.readCasioCityName((byte) mCityNameValueList.size());
    					} else {
    						mReadDstSettingsListener.onReadCityName(DstWatchStateValuesOnSingleValue.this,
    								new ArrayList<byte[]>(mCityNameValueList));
    						mWriteCityNameIndex = 0;
    						service.writeCasioCityName(mCityNameValueList.get(mWriteCityNameIndex));
    					}
    				}

    				@Override
    				public void onWriteCityName(int result, byte cityNo) {
    					if (result != 0) {
    						finish(result);
    						return;
    					}

    					mWriteCityNameIndex++;
    					if (mWriteCityNameIndex < mCityNameValueList.size()) {
    						service.writeCasioCityName(mCityNameValueList.get(mWriteCityNameIndex));
    					} else {
    						finish(result);
    					}
    				}
    			});

    			// A device that needs location before the state write reads watch 0's value first;
    			// onReadLocationAndRadioInformation then writes the state.
    			if (mSettings.mIsReadLocationAndRadioInformationBeforeWriteDstWatchState &&
    					mLocationAndRadioInformationValueList.isEmpty()) {
    				service.readLocationAndRadioInformation((byte) 0);
    			}

    			else {
    				service.writeCasioDstWatchState(mDstWatchStateValue);
    			}

    		}
    	}

    /**
     * Holder for devices with three DST watch state values that cover watch numbers 0-5, two per
     * value. The value given to the constructor is the first list entry, so requestWriteWfs reads
     * only two more to reach three.
     */
    final static class DstWatchStateValuesOnWT5City extends DstWatchStateValuesCreator.DstWatchStateValues {
    		DstWatchStateValuesOnWT5City(final byte[] dstWatchStateValue,
    									 final DstWatchStateValuesCreator.DstWatchStateSettings settings,
    									 final DstWatchStateValuesCreator.OnReadDstSettingsListenerBase readDstSettingsListener) {
    			super();

    			mDstWatchStateValueList.add(dstWatchStateValue);
    			mDstSettingValueList = new CopyOnWriteArrayList<byte[]>();
    			mCityNameValueList = new CopyOnWriteArrayList<byte[]>();
    			mLocationAndRadioInformationValueList = new CopyOnWriteArrayList<byte[]>();

    			mSettings = settings;
    			mReadDstSettingsListener = readDstSettingsListener;
    		}

    		/**
    		 * Watch numbers of home time and the five world times; getNextWatchNoFromListSize
    		 * returns only this range.
    		 */
    		protected static final int WATCH_NO_HT = 0;
    		protected static final int WATCH_NO_WT1 = 1;
    		protected static final int WATCH_NO_WT2 = 2;
    		protected static final int WATCH_NO_WT3 = 3;
    		protected static final int WATCH_NO_WT4 = 4;
    		protected static final int WATCH_NO_WT5 = 5;

    		/**
    		 * Starts with the constructor's value. The listeners clear it and refill it with the
    		 * rewritten packets that are later written.
    		 */
    		final List<byte[]> mDstWatchStateValueList = new CopyOnWriteArrayList<byte[]>();
    		final List<byte[]> mDstSettingValueList;
    		final List<byte[]> mCityNameValueList;
    		final List<byte[]> mLocationAndRadioInformationValueList;

    		final DstWatchStateValuesCreator.DstWatchStateSettings mSettings;
    		final DstWatchStateValuesCreator.OnReadDstSettingsListenerBase mReadDstSettingsListener;

    		final void addDstWatchStateValue(byte[] dstWatchStateValue) {
    			mDstWatchStateValueList.add(dstWatchStateValue);
    		}

    		final void addDstSettingValue(byte[] dstSettingValue) {
    			mDstSettingValueList.add(dstSettingValue);
    		}

    		final void addCityNameValue(byte[] cityNameValue) {
    			mCityNameValueList.add(cityNameValue);
    		}

    		final void addLocationAndRadioInformationValue(
    				byte[] locationAndRadioInformationValue) {
    			mLocationAndRadioInformationValueList
    					.add(locationAndRadioInformationValue);
    		}

    		final void clearDstWatchStateValue() {
    			mDstWatchStateValueList.clear();
    		}

    		final void clearDstSettingValue() {
    			mDstSettingValueList.clear();
    		}

    		final void clearCityNameValue() {
    			mCityNameValueList.clear();
    		}

    		final void clearLocationAndRadioInformationValue() {
    			mLocationAndRadioInformationValueList.clear();
    		}

    		final void dump() {
    			Log.d(Log.Tag.BLUETOOTH, "DstWatchStateValues for 5 wt city ---");
    			for (byte[] value : mDstWatchStateValueList) {
    				Log.d(Log.Tag.BLUETOOTH, "   DST Watch State: " + CasioLibUtil.toHaxString(value));
    			}
    			final int size = mDstSettingValueList.size();
    			for (int i = 0; i < size; i++) {
    				Log.d(Log.Tag.BLUETOOTH, "   DST Setting: " + CasioLibUtil.toHaxString(mDstSettingValueList.get(i)));
    				if (mCityNameValueList.size() == size) {
    					Log.d(Log.Tag.BLUETOOTH, "   City Name  : " + CasioLibUtil.toHaxString(mCityNameValueList.get(i)));
    				}
    			}
    			for (byte[] value : mLocationAndRadioInformationValueList) {
    				Log.d(Log.Tag.BLUETOOTH, "   Location & Radio Info: " + CasioLibUtil.toHaxString(value));
    			}
    		}

    		/**
    		 * Maps a list size to the next watch number to read. Sizes 0-5 come back unchanged;
    		 * anything else gives -1, which the read loops treat as done. Example: after the sixth
    		 * DST setting, size 6 gives -1.
    		 */
    		final byte getNextWatchNoFromListSize(final int listSize) {
    			return (listSize >= WATCH_NO_HT && listSize <= WATCH_NO_WT5) ? (byte) listSize : -1;
    		}

    		/**
    		 * Searches the state values for the first one whose byte 0 or byte 1 equals watchNo,
    		 * and returns the city in slot 1 or slot 2 respectively. Returns -1 when none holds
    		 * it. Example: watchNo 3 in a value with watch numbers 2 and 3 returns the city at
    		 * offset 6.
    		 */
    		public int getCityNo(final int watchNo) {
    			for (byte[] value : mDstWatchStateValueList) {
    				int index = watchNo == DstWatchStateValuesCreator.getDstWatchStateWatchNo(value, DWS_INDEX_WATCH_NO_HT) ? DWS_INDEX_CITY_NO_1
    						: watchNo == DstWatchStateValuesCreator.getDstWatchStateWatchNo(value, DWS_INDEX_WATCH_NO_WT) ? DWS_INDEX_CITY_NO_2 : -1;
    				if (index != -1) return DstWatchStateValuesCreator.getDstWatchStateCityNo(value, index);
    			}
    			return -1;
    		}

    		/**
    		 * Same search, returning the DST bit at state byte 2 or 3; false when the watch number
    		 * is not found.
    		 */
    		public boolean isDstStateDstOn(final int watchNo) {
    			for (byte[] value : mDstWatchStateValueList) {
    				int index = watchNo == DstWatchStateValuesCreator.getDstWatchStateWatchNo(value, DWS_INDEX_WATCH_NO_HT) ? DWS_INDEX_DST_STATE_HT
    						: watchNo == DstWatchStateValuesCreator.getDstWatchStateWatchNo(value, DWS_INDEX_WATCH_NO_WT) ? DWS_INDEX_DST_STATE_WT : -1;
    				if (index != -1) return DstWatchStateValuesCreator.isDstWatchStateDstStateDstOn(value, index);
    			}
    			return false;
    		}

    		// 表示都市変更は対応せず、HT を表示しているとする
    		@Override
    		public boolean isDstStateHTDstOn() {
    			return isDstStateDstOn(WATCH_NO_HT);
    		}

    		// 表示都市変更は対応せず、HT を表示しているとする
    		@Override
    		public boolean isDstStateHTAuto() {
    			// Returns true when no value carries watch number 0 in byte 0.
    			for (byte[] value : mDstWatchStateValueList) {
    				if (WATCH_NO_HT == DstWatchStateValuesCreator.getDstWatchStateWatchNo(value, DWS_INDEX_WATCH_NO_HT)) {
    					return DstWatchStateValuesCreator.isDstWatchStateDstStateAuto(value, DWS_INDEX_DST_STATE_HT, mSettings.mUseAutoRep);
    				}
    			}
    			return true;
    		}

    		/**
    		 * Chain: two more state reads; then, if location is enabled, location reads for watch
    		 * 0-5. States and locations go to the listener, and each state is written. Six DST
    		 * settings are read, rebuilt by the listener and written by the Runnable, then each
    		 * location value is written. If names are enabled, names 0-5 are read, rebuilt and
    		 * written. A non-zero result at any step ends the chain through finish.
    		 */
    		@Override
    		public void requestWriteWfs(final GattClientService gatt, final DstWatchStateValuesCreator.IOnWriteDstWatchStateValuesListener listener) {
    			Log.d(Log.Tag.BLUETOOTH, "requestWriteWfs()");
    			if (gatt == null) {
    				Log.w(Log.Tag.BLUETOOTH, "GattClientService is null.");
    				listener.onWriteDstWatchStateValues(6);
    				return;
    			}

    			final RemoteCasioWatchFeaturesService service = gatt.getCasioWatchFeaturesService();
    			if (service == null) {
    				Log.d(Log.Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
    				listener.onWriteDstWatchStateValues(6);
    				return;
    			}

    			service.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
    				private void finish(final int result) {
    					if (result != 0) {
    						Log.w(Log.Tag.BLUETOOTH, "failed to requestWriteWfs()");
    					}

    					service.removeListener(this);

    					if (result == 0) {
    						// 接続中ウォッチ情報のキャッシュを更新する
    						gatt.updateRemoteValueCacheToConnectingWatchInfo();
    					}

    					listener.onWriteDstWatchStateValues(result);
    				}

    				// Cursors for the four write loops; each callback advances its own cursor and
    				// writes the next entry.
    				private int mWriteDstWatchStateIndex = 0;
    				int mWriteDstSettingIndex = 0;
    				private int mWriteLocationAndRadioInformationIndex = 0;
    				private int mWriteCityNameIndex = 0;

    				@Override
    				public void onReadDstWatchState(final int result, final byte[] value) {
    					if (result != 0) {
    						finish(result);
    						return;
    					}

    					// The third entry starts the next phase. With location disabled, the
    					// listener runs with an empty location list.
    					mDstWatchStateValueList.add(value);
    					// TODO: 表示都市変更を正しく行う
    					if (mDstWatchStateValueList.size() < 3) {
    						service.readCasioDstWatchState();// 3つの DstWatchState の読み込みまで繰り返す
    					} else if (mSettings.mSetLocationAndRadioInformation) {
    						// For a fresh holder the location list is still empty here, so the
    						// first read asks for watch number 0.
    						service.readLocationAndRadioInformation(getNextWatchNoFromListSize(mLocationAndRadioInformationValueList.size()));
    					} else {
    						mReadDstSettingsListener.onReadDstWatchStateAndRadioInformation(
    								DstWatchStateValuesOnWT5City.this,
    								new ArrayList<byte[]>(mDstWatchStateValueList),
    								new ArrayList<byte[]>(mLocationAndRadioInformationValueList));
    						mWriteDstWatchStateIndex = 0;
    						service.writeCasioDstWatchState(mDstWatchStateValueList.get(mWriteDstWatchStateIndex));
    					}
    				}

    				@Override
    				public void onReadDstSetting(final int result, final byte[] value) {
    					if (result != 0) {
    						finish(result);
    						return;
    					}

    					mDstSettingValueList.add(value);
    					// Reads continue while the list size maps to a watch number: sizes 1-5
    					// request another, size 6 stops. The list then holds six settings.
    					if (getNextWatchNoFromListSize(mDstSettingValueList.size()) >= 0) {
    						service.readCasioDstSetting();// HT と WT1～WT5 の DstSetting の読み込みまで繰り返す
    					} else {
    						mReadDstSettingsListener.onReadDstSettings(
    								DstWatchStateValuesOnWT5City.this,
    								new ArrayList<byte[]>(mDstSettingValueList), new Runnable() {
    									@Override
    									public void run() {
    										mWriteDstSettingIndex = 0;
    										service.writeCasioDstSetting(mDstSettingValueList.get(mWriteDstSettingIndex));
    									}
    								});
    					}
    				}

    				@Override
    				public void onReadLocationAndRadioInformation(final int result, final byte[] value) {
    					if (result != 0) {
    						finish(result);
    						return;
    					}

    					mLocationAndRadioInformationValueList.add(value);
    					// Same loop as the settings: six values, one for each watch number 0-5.
    					final byte nextWoatchNo = getNextWatchNoFromListSize(mLocationAndRadioInformationValueList.size());
    					if (nextWoatchNo >= 0) {
    						service.readLocationAndRadioInformation(nextWoatchNo);// HT と WT1～WT5 の LocationAndRadioInformation の読み込みまで繰り返す
    					} else {
    						mReadDstSettingsListener.onReadDstWatchStateAndRadioInformation(
    								DstWatchStateValuesOnWT5City.this,
    								new ArrayList<byte[]>(mDstWatchStateValueList),
    								new ArrayList<byte[]>(mLocationAndRadioInformationValueList));
    						// States are written from the holder's list, which the listener has
    						// just replaced; index 0 goes first.
    						mWriteDstWatchStateIndex = 0;
    						service.writeCasioDstWatchState(mDstWatchStateValueList.get(mWriteDstWatchStateIndex));
    					}
    				}

    				@Override
    				public void onWriteDstWatchState(int result) {
    					if (result != 0) {
    						finish(result);
    						return;
    					}

    					// After the last state write, the DST setting reads begin.
    					mWriteDstWatchStateIndex++;
    					if (mWriteDstWatchStateIndex < mDstWatchStateValueList.size()) {
    						service.writeCasioDstWatchState(mDstWatchStateValueList.get(mWriteDstWatchStateIndex));
    					} else {
    						service.readCasioDstSetting();
    					}
    				}

    				@Override
    				public void onWriteDstSetting(int result) {
    					if (result != 0) {
    						finish(result);
    						return;
    					}

    					mWriteDstSettingIndex++;
    					if (mWriteDstSettingIndex < mDstSettingValueList.size()) {
    						service.writeCasioDstSetting(mDstSettingValueList.get(mWriteDstSettingIndex));
    					} else if (!mLocationAndRadioInformationValueList.isEmpty()) {
    						mWriteLocationAndRadioInformationIndex = 0;
    						service.writeLocationAndRadioInformation(
    								mLocationAndRadioInformationValueList.get(mWriteLocationAndRadioInformationIndex));
    					} else if (mSettings.mReadAndWriteCityName) {
    						service.readCasioCityName((byte) 0);
    					} else {
    						finish(result);
    					}
    				}

    				@Override
    				public void onWriteLocationAndRadioInformation(int result) {
    					if (result != 0) {
    						finish(result);
    						return;
    					}

    					// Every location value is written, in list order, before the name phase or
    					// finish.
    					mWriteLocationAndRadioInformationIndex++;
    					if (mWriteLocationAndRadioInformationIndex < mLocationAndRadioInformationValueList.size()) {
    						service.writeLocationAndRadioInformation(
    								mLocationAndRadioInformationValueList.get(mWriteLocationAndRadioInformationIndex));
    					} else if (mSettings.mReadAndWriteCityName) {
    						service.readCasioCityName((byte) 0);
    					} else {
    						finish(result);
    					}
    				}

    				@Override
    				public void onReadCityName(final int result, final byte[] value) {
    					if (result != 0) {
    						finish(result);
    						return;
    					}

    					mCityNameValueList.add(value);
    					// After the name for watch 0, the argument equals the current count: with
    					// two names held, watch 2 is requested. At six names the listener runs.
    					if (mCityNameValueList.size() < 6) {
    						service.readCasioCityName(getNextWatchNoFromListSize(mCityNameValueList.size() + 1 - 1));
    					} else {
    						// The listeners in this file clear the name list before adding rebuilt
    						// names. Every entry held afterwards is written in order.
    						mReadDstSettingsListener.onReadCityName(DstWatchStateValuesOnWT5City.this,
    								new ArrayList<byte[]>(mCityNameValueList));
    						mWriteCityNameIndex = 0;
    						service.writeCasioCityName(mCityNameValueList.get(mWriteCityNameIndex));
    					}
    				}

    				@Override
    				public void onWriteCityName(int result, byte cityNo) {
    					if (result != 0) {
    						finish(result);
    						return;
    					}

    					mWriteCityNameIndex++;
    					if (mWriteCityNameIndex < mCityNameValueList.size()) {
    						service.writeCasioCityName(mCityNameValueList.get(mWriteCityNameIndex));
    					} else {
    						finish(result);
    					}
    				}
    			});

    			// This chain starts with a state read rather than a write.
    			service.readCasioDstWatchState();
    		}
    	}

    /**
     * Base for the per-operation callbacks; every method has a default. The two onReadDstSettings
     * forms forward to each other, so a subclass must override one of them, or the call recurses
     * until the stack overflows. The list forms need at least two entries, since they read indexes
     * 0 and 1.
     */
    abstract static class OnReadDstSettingsListenerBase {
    		/**
    		 * 2つの DstSetting をリストにまとめて通知します。
    		 */
    		public void onReadDstSettings(
    				DstWatchStateValuesCreator.DstWatchStateValues dstWatchStateValues,
    				byte[] dst1SettingValue, byte[] dst2SettingValue,
    				List<byte[]> additionalDstSettingValues,
    				Runnable startWritingDstSettingValues) {
    			// Wraps the two values back into a list; the additional values are dropped on this
    			// path.
    			List<byte[]> dstSettingValueList = new ArrayList<byte[]>();
    			dstSettingValueList.add(dst1SettingValue);
    			dstSettingValueList.add(dst2SettingValue);
    			onReadDstSettings(dstWatchStateValues, dstSettingValueList, startWritingDstSettingValues);
    		}

    		/**
    		 * The list form requestWriteWfs calls: by default handed on to the form with the two
    		 * values.
    		 */
    		public void onReadDstSettings(
    				DstWatchStateValuesCreator.DstWatchStateValues dstWatchStateValues,
    				List<byte[]> dstSettingValueList,
    				Runnable startWritingDstSettingValues) {
    			// Entries after the first two become the additional list; with exactly two read
    			// values it is empty.
    			onReadDstSettings(dstWatchStateValues, dstSettingValueList.get(0), dstSettingValueList.get(1),
    					new ArrayList<byte[]>(dstSettingValueList.subList(2, dstSettingValueList.size())), startWritingDstSettingValues);
    		}

    		/**
    		 * City Name を読み込んだ時に呼ばれます
    		 * 
    		 * @param dstWatchStateValues
    		 * @param cityNameValueList
    		 */
    		public void onReadCityName(
    				DstWatchStateValuesCreator.DstWatchStateValues dstWatchStateValues,
    				List<byte[]> cityNameValueList) {
    			// Passes only the first two names on; any further entries are ignored by this
    			// form.
    			onReadCityName(dstWatchStateValues, cityNameValueList.get(0), cityNameValueList.get(1));
    		}

    		/**
    		 * requestWriteWfs calls the list form, which hands the two names on to this one.
    		 */
    		public void onReadCityName(
    				DstWatchStateValuesCreator.DstWatchStateValues dstWatchStateValues,
    				byte[] cityNameHome, byte[] cityNameDual) {
    		}

    		/**
    		 * センサーに対する設定値を読み込んだ時に呼ばれます。
    		 *
    		 * @param dstWatchStateValues
    		 * @param lastSetSensorSettingValue
    		 */
    		public void onReadSettingForSensor(
    				DstWatchStateValuesCreator.DstWatchStateValues dstWatchStateValues,
    				byte[] lastSetSensorSettingValue) {

    		}

    		/*
    		 * DstWatchState と Location & Radio Information を読み込んだときに呼ばれます。
    		 * 
    		 * @param dstWatchStateValues
    		 * @param homeTimeRadioInformationValueList
    		 * @param extraTimeRadioInformationValueList
    		 */
    		public void onReadDstWatchStateAndRadioInformation(
    				DstWatchStateValuesCreator.DstWatchStateValues dstWatchStateValues,
    				List<byte[]> homeTimeRadioInformationValueList,
    				List<byte[]> extraTimeRadioInformationValueList) {
    		}

    	}

    /**
     * Adapter whose one-argument GpsClient callback always counts as a fresh location, with
     * isCachedParams false.
     */
    abstract static class ExOnGpsLoadListener implements
    			GpsClient.IOnGpsLoadListener {
    		@Override
    		public final void onLoad(Location location) {
    			onLoad(location, false);
    		}

    		abstract public void onLoad(Location location, boolean isCachedParams);
    	}

    /**
     * Receives the finished home time location value. It may run after
     * createLocationAndRadioInformationHomeTimeValue has returned when a GPS load is involved.
     */
    interface IOnCreateLocationAndRadioInformationHomeTimeValue {
    		void onCreate(final byte[] locationAndRadioInformationHomeTimeValue);
    	}

    /**
     * Rebuilds the three 5427 DST settings and city names after getDstWatchStateValuesOn5427.
     * Watch numbers 41 and 42 get fresh settings. 43 copies the second read setting when its city
     * has no DST rule. City names use the exact-length form.
     */
    final static class DstWatchStateSetValuesOn5427 extends DstWatchStateValuesCreator.OnReadDstSettingsListenerBase {
        final CityInfo aCityInfo01;
        final CityInfo aCityInfo02;
        final CityInfo aCityInfo03;

        DstWatchStateSetValuesOn5427(final CityInfo aCityInfo01, final CityInfo aCityInfo02, final CityInfo aCityInfo03) {
            super();
            this.aCityInfo01 = aCityInfo01;
            this.aCityInfo02 = aCityInfo02;
            this.aCityInfo03 = aCityInfo03;
        }

        @Override
        public void onReadDstSettings(
                final DstWatchStateValuesCreator.DstWatchStateValues aValues,
                final byte[] aWt01DstCtrl,
                final byte[] aAutoRepAlmStatus,
                final List aCityInfoValueListOnDstCtrl,
                final Runnable aDoneAction) {
            // Casts to the single-value holder to reach clear and the add methods; any other
            // holder type throws ClassCastException.
            onReadDstSettings((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) aValues, aWt01DstCtrl, aAutoRepAlmStatus, aCityInfoValueListOnDstCtrl, aDoneAction);
        }

        public void onReadDstSettings(
                final DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue aValueReceiver,
                final byte[] aWt01DstCtrl,
                final byte[] aAutoRepAlmStatus,
                final List<byte[]> aCityInfoValueListOnDstCtrl,
                final Runnable aDoneAction) {

            // Clearing first drops the two read settings, so only the three values added here are
            // written.
            aValueReceiver.clear();
            aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(41, aCityInfo01));
            aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(41, aCityInfo01, false));
            aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(42, aCityInfo02));
            aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(42, aCityInfo02, false));
            aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(43, aCityInfo03, aAutoRepAlmStatus));
            aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(43, aCityInfo03, false));
            aValueReceiver.dump();
            // Starts the setting writes, so it must run after all values are added.
            aDoneAction.run();
        }
    }

        /**
         * Listener of getDstWatchStateValues. It writes a fresh home setting from the phone's city
         * and keeps the world setting's data when that city has no DST rule. It builds both
         * location values, and rebuilds both city names when the device reads and writes names.
         */
        final static class DstWatchStateSetValues extends DstWatchStateValuesCreator.OnReadDstSettingsListenerBase {
            final CityInfo htCityInfo;
            final CityInfo wtCityInfo;
            final DstWatchStateValuesCreator.DstWatchStateSettings settings;
            final GattClientService aService;
            final CasioLibUtil.DeviceType aDeviceType;

            DstWatchStateSetValues(CityInfo htCityInfo, CityInfo wtCityInfo, DstWatchStateValuesCreator.DstWatchStateSettings settings, GattClientService aService, CasioLibUtil.DeviceType aType) {
                this.htCityInfo = htCityInfo;
                this.wtCityInfo = wtCityInfo;
                this.settings = settings;
                this.aService = aService;
                aDeviceType = aType;
            }

            /**
             * The home name is built without a read value, so a listed city gets its stored name
             * and an unsupported one its name binary or a UTC offset. The world name may reuse the
             * read name. Before that, the world city is refreshed from the cached DST setting of
             * watch 1.
             */
            public void onReadCityName(DstWatchStateValuesCreator.DstWatchStateValues values, byte[] readValue1, byte[] readValue2) {
                DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue v = (DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue)values;
                if (settings.mReadAndWriteCityName) {
                    byte[] bytes = DstWatchStateValuesCreator.createCityNameValue(0, htCityInfo, null, v.isDstStateHTDstOn(), aDeviceType);
                    v.addCityNameValue(bytes);
                    final CityInfo cityInfo = DstWatchStateValuesCreator.updateCityInfoOnExtraData(
                            aService.getRemoteValueCache(), wtCityInfo, 1, wtCityInfo.getCityNo());
                    bytes = DstWatchStateValuesCreator.createCityNameValue(1, cityInfo, readValue2, v.isDstStateWTDstOn(), aDeviceType);
                    v.addCityNameValue(bytes);
                }
                v.dump();
            }

            /**
             * The fourth argument holds DST settings read beyond the first two.
             * DstWatchStateValuesOnSingleValue reads exactly two, so from there it is empty and
             * the world location value is built from the refreshed world city. With location
             * enabled, values are added and finishCallback runs inside onCreate, so the setting
             * writes wait for the home location.
             */
            public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValues values, byte[] readValue1, byte[] readValue2, final List radioInformationValueList, final Runnable finishCallback) {
                DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue v = (DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue)values;
                v.clear();
                v.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, htCityInfo));
                v.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(1, wtCityInfo, readValue2));
                if (settings.mSetLocationAndRadioInformation) {
                    final CityInfo updatedWtCityInfo = DstWatchStateValuesCreator.updateCityInfoOnExtraData(
                            aService.getRemoteValueCache(), wtCityInfo, 1, wtCityInfo.getCityNo());
                    DstWatchStateValuesCreator.createLocationAndRadioInformationHomeTimeValue(
                            aService, 0, htCityInfo, settings.mSetLocationAndRadioInformationOnHighAccuracy,
                            aDeviceType, new DstWatchStateValuesCreator.IOnCreateLocationAndRadioInformationHomeTimeValue() {
                        public void onCreate(byte[] htValue) {
                            byte[] wtValue = null;
                            if (radioInformationValueList.size() < 2) {
                                wtValue = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(
                                        1, updatedWtCityInfo, aDeviceType);
                            } else {
                                wtValue = (byte[])radioInformationValueList.get(1);
                            }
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

            /**
             * Adjusts the sensor value in place for home time only when the device reads and
             * writes sensor settings; both log lines show the same array.
             */
            public void onReadSettingForSensor(DstWatchStateValuesCreator.DstWatchStateValues values, byte[] readValue) {
                Log.d(Log.Tag.BLUETOOTH, "Setting for Sensor before : " + CasioLibUtil.toHaxString(readValue));
                if (settings.mReadAndWriteSettingForSensor) {
                    RemoteCasioWatchFeaturesService.updateSettingForSensorValueForHomeTime(
                            readValue, LocationUtils.isJapanForHomeTimeOnSensorSettings(aService, aService.getServiceHandler()));
                }
                Log.d(Log.Tag.BLUETOOTH, "Setting for Sensor after  : " + CasioLibUtil.toHaxString(readValue));
            }

        }

        /**
         * Listener of getDstWatchStateValuesOnWT5City. onReadDstWatchStateAndRadioInformation must
         * run first. It rewrites the three packets, fills mCityList with six cities in
         * watch-number order, and keeps the read location values that the settings and name
         * callbacks use.
         */
        final static class WTSetValues extends DstWatchStateValuesCreator.OnReadDstSettingsListenerBase {
            /**
             * Six cities for watch numbers 0-5, stored in a raw list and cast back to CityInfo
             * when read.
             */
            private final List mCityList = new ArrayList();
            final GattClientService aService;
            final DstWatchStateValuesCreator.DstWatchStateSettings settings;
            final CasioLibUtil.DeviceType aDeviceType;
            private final List mRadioInformationValueList = new ArrayList();

            WTSetValues(GattClientService mService, DstWatchStateValuesCreator.DstWatchStateSettings settings, CasioLibUtil.DeviceType aType) {
                aService = mService;
                this.settings = settings;
                aDeviceType = aType;
            }

            /**
             * Set when the phone's home city differs from the watch's; the home name is then
             * rebuilt without the name read from the watch.
             */
            private boolean mIsReplaceHTCity = false;

            /**
             * Sets both watch numbers, converts both cities with getAndroidCityNoFromIOS, and puts
             * a non-null city in slot 1, forcing auto when it differs from the stored one. A
             * CITY_NO_UNSUPPORT home city with auto gets its DST bit from the current time here,
             * because updateDstStateIfAutoOn5429 skips cities without a rule.
             */
            private void updateDstWatchStateValue(byte[] srcValue, int srcCityNo1, int srcCityNo2, CityInfo city) {
                int cityNo0 = DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_1);
                int cityNo1 = DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_2);
                cityNo0 = CityInfo.getAndroidCityNoFromIOS(cityNo0);
                cityNo1 = CityInfo.getAndroidCityNoFromIOS(cityNo1);
                DstWatchStateValuesCreator.setDstWatchStateWatchNo(srcValue, DWS_INDEX_WATCH_NO_HT, srcCityNo1);
                DstWatchStateValuesCreator.setDstWatchStateWatchNo(srcValue, DWS_INDEX_WATCH_NO_WT, srcCityNo2);
                if (city != null && cityNo0 != city.getCityNo()) {
                    mIsReplaceHTCity = true;
                    DstWatchStateValuesCreator.setDstWatchStateDstStateAuto(srcValue, DWS_INDEX_DST_STATE_HT, city.getCityNo(), settings.mUseAutoRep, true);
                }

                // city
                if (city != null) {
                    DstWatchStateValuesCreator.setDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_1, city.getCityNo());
                } else {
                    DstWatchStateValuesCreator.setDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_1, cityNo0);
                }
                DstWatchStateValuesCreator.setDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_2, cityNo1);
                DstWatchStateValuesCreator.setDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
                DstWatchStateValuesCreator.setDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_4, CITY_NO_NONE);
                DstWatchStateValuesCreator.setDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);
                if (city != null && city.getCityNo() == CITY_NO_UNSUPPORT) {
                    if (DstWatchStateValuesCreator.isDstWatchStateDstStateAuto(srcValue, DWS_INDEX_DST_STATE_HT, settings.mUseAutoRep)) {
                        final TimeCorrectInfo info = TimeCorrectInfo.getInstance();
                        boolean forTestLocation = CasioLibPrefs.isUseTestLocationForHTCity(aService);
                        final boolean isDstTime = (info.isCityInfoByOsTimezone() && !forTestLocation)
                                ? city.isSummerTimeOnAndroidTimeZone(info.currentTimeMillis())
                                : city.isSummerTime(info.currentTimeMillis(), null);
                        DstWatchStateValuesCreator.setDstWatchStateDstStateDstOn(srcValue, DWS_INDEX_DST_STATE_HT, isDstTime);
                    }
                }
                DstWatchStateValuesCreator.updateDstStateIfAutoOn5429(srcValue, settings.mUseAutoRep);
            }

            public void onReadCityName(DstWatchStateValuesCreator.DstWatchStateValues values, List readValues) {
                DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City v = (DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City)values;
                v.clearCityNameValue();
                // Both lists need six entries; otherwise the method returns with the name list
                // empty.
                if (6 > mCityList.size() || 6 > readValues.size()) {
                    v.dump();
                    return;
                }
                RemoteValueCache remoteValueCache = aService.getRemoteValueCache();
                // World cities are refreshed from their cached DST settings; the home city is used
                // as set from the phone.
                final CityInfo update1 = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, (CityInfo)mCityList.get(1), 1);
                final CityInfo update2 = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, (CityInfo)mCityList.get(2), 2);
                final CityInfo update3 = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, (CityInfo)mCityList.get(3), 3);
                final CityInfo update4 = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, (CityInfo)mCityList.get(4), 4);
                final CityInfo update5 = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, (CityInfo)mCityList.get(5), 5);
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

            /**
             * The home setting is fresh, and world settings 1-5 copy the read setting where a city
             * has no DST rule. Location values are rebuilt only when six read location values are
             * held. The world values then use each watch's earlier coordinates for unsupported
             * cities.
             */
            public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValues values, List readValues, Runnable finishCallback) {
                DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City v = (DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City)values;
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
                            // finishCallback runs inside onCreate, and the method returns right
                            // after this call, so on this path it runs there only.
                            DstWatchStateValuesCreator.createLocationAndRadioInformationHomeTimeValue(
                                    aService, 0, wt0, settings.mSetLocationAndRadioInformationOnHighAccuracy,
                                    aDeviceType, new DstWatchStateValuesCreator.IOnCreateLocationAndRadioInformationHomeTimeValue(){
                                public void onCreate(byte[] htValue) {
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
                // Reached when a list was short, when location is disabled, or when fewer than six
                // location values are held.
                finishCallback.run();
            }


            /**
             * Resets the per-run state. It then rewrites packet 0 with the phone's home city, and
             * packets 1 and 2 with converted cities only. setCtsLtiDataOnConnect follows the home
             * DST bit as rewritten. The arrays in readValues are changed in place and added to the
             * holder.
             */
            public void onReadDstWatchStateAndRadioInformation(DstWatchStateValuesCreator.DstWatchStateValues values, List readValues, List radioInformationValues) {
                DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City v = (DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City)values;
                v.clearDstWatchStateValue();
                mCityList.clear();
                mIsReplaceHTCity = false;
                {
                    byte[] srcValue = (byte[])readValues.get(0);
                    final CityInfo city = DstWatchStateValuesCreator.getHTCityInfo(aService);
                    updateDstWatchStateValue(srcValue, 0, 1, city);
                    DstWatchStateValuesCreator.setCtsLtiDataOnConnectForWatchInfo(aService, city.getTimeZone(null), city.getDstDiff(null), DstWatchStateValuesCreator.isDstWatchStateDstStateDstOn(srcValue, DWS_INDEX_DST_STATE_HT));
                    v.addDstWatchStateValue(srcValue);
                    mCityList.add(city);
                    mCityList.add(DstWatchStateValuesCreator.getCityInfo(DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_2)));
                }
                {
                    byte[] srcValue = (byte[])readValues.get(1);
                    updateDstWatchStateValue(srcValue, 2, 3, null);
                    v.addDstWatchStateValue(srcValue);
                    mCityList.add(DstWatchStateValuesCreator.getCityInfo(DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_1)));
                    mCityList.add(DstWatchStateValuesCreator.getCityInfo(DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_2)));
                }
                {
                    byte[] srcValue = (byte[])readValues.get(2);
                    updateDstWatchStateValue(srcValue, 4, 5, null);
                    v.addDstWatchStateValue(srcValue);
                    mCityList.add(DstWatchStateValuesCreator.getCityInfo(DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_1)));
                    mCityList.add(DstWatchStateValuesCreator.getCityInfo(DstWatchStateValuesCreator.getDstWatchStateCityNo(srcValue, DWS_INDEX_CITY_NO_2)));
                }
                v.dump();

                mRadioInformationValueList.clear();
                // Kept for onReadDstSettings, which needs six entries to rebuild the location
                // values.
                mRadioInformationValueList.addAll(radioInformationValues);
            }

        }

    /**
     * 都市 41, 42, 43 の DST 設定と都市名を作り直します。
     */
    final static class DstWatchStateSetValuesForDstOn5427 extends DstWatchStateValuesCreator.OnReadDstSettingsListenerBase {
    	final CityInfo cityInfo41;
    	final CityInfo cityInfo42;
    	final CityInfo cityInfo43;

    	DstWatchStateSetValuesForDstOn5427(CityInfo cityInfo41, CityInfo cityInfo42, CityInfo cityInfo43) {
    		this.cityInfo41 = cityInfo41;
    		this.cityInfo42 = cityInfo42;
    		this.cityInfo43 = cityInfo43;
    	}

    	@Override
    	public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValues values, byte[] settingFor41, byte[] settingFor43, List additionalDstSettingValues, Runnable finishCallback) {
    		onReadDstSettings((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) values, settingFor41, settingFor43, additionalDstSettingValues, finishCallback);
    	}

    	/**
    	 * Settings for 41 and 43 copy the first and second read settings when their city has no
    	 * rule; 42 always gets a fresh one. Each setting is followed by the name for the same
    	 * watch number.
    	 */
    	public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue values, byte[] settingFor41, byte[] settingFor43, List<byte[]> additionalDstSettingValues, Runnable finishCallback) {
    		values.clear();
		
    		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(41, cityInfo41, settingFor41));
    		values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(41, cityInfo41, false));
		
    		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(42, cityInfo42));
    		values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(42, cityInfo42, false));
		
    		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(43, cityInfo43, settingFor43));
    		values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(43, cityInfo43, false));
		
    		values.dump();
		
    		finishCallback.run();
    	}

	
    }

    /**
     * Listener of getDstWatchStateValuesSetHTDst. Both settings may copy read data for cities
     * without a rule, location values come straight from the cache, and names are built after both
     * cities are refreshed from the cached settings.
     */
    final static class DstWatchStateSetValuesForDst extends DstWatchStateValuesCreator.OnReadDstSettingsListenerBase {
    	final CityInfo htCityInfo;
    	final CityInfo wtCityInfo;
    	final DstWatchStateValuesCreator.DstWatchStateSettings settings;
	
    	final GattClientService service;
    	final CasioLibUtil.DeviceType deviceType;

    	DstWatchStateSetValuesForDst(CityInfo htCityInfo, CityInfo wtCityInfo,
    			DstWatchStateValuesCreator.DstWatchStateSettings settings, GattClientService service,
    			CasioLibUtil.DeviceType deviceType) {
    		this.htCityInfo = htCityInfo;
    		this.wtCityInfo = wtCityInfo;
    		this.settings = settings;
    		this.service = service;
    		this.deviceType = deviceType;
    	}
	
    	@Override
    	public void onReadCityName(DstWatchStateValuesCreator.DstWatchStateValues values, byte[] cityNameFor0, byte[] cityNameFor1) {
    		onReadCityName((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) values, cityNameFor0, cityNameFor1);
    	}

    	public void onReadCityName(DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue values, byte[] cityNameFor0, byte[] cityNameFor1) {
    		if(this.settings.mReadAndWriteCityName) {
    			final RemoteValueCache remoteValueCache = service.getRemoteValueCache();

    			// The three-argument updateCityInfoOnExtraData takes the city number from the
    			// CityInfo, so both infos must be non-null.
    			final CityInfo htCityName = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, htCityInfo, 0);
    			final CityInfo wtCityName = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, wtCityInfo, 1);

    			// City Name for HT
    			{
    				values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(0, htCityName, cityNameFor0, values.isDstStateHTDstOn(), deviceType));
    			}
			
    			// City Name for WT
    			{
    				values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(1, wtCityName, cityNameFor1, values.isDstStateWTDstOn(), deviceType));
    			}
    		}
    		values.dump(); // デバッグ用の表示
    	}

    	@Override
    	public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValues values, byte[] settingHT, byte[] settingWT, List additionalDstSettingValues, Runnable finishCallback) {
    		onReadDstSettings((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) values, settingHT, settingWT, additionalDstSettingValues, finishCallback);
    	}

    	public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue values, byte[] settingHT, byte[] settingWT, List<byte[]> additionalDstSettingValues, Runnable finishCallback) {
    		// Clear
    		values.clear();
		
    		// Add Setting
    		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, htCityInfo, settingHT));
    		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(1, wtCityInfo, settingWT));
		
    		// 位置情報と自動時刻補正ＯＮ／ＯＦＦを追加
    		if(settings.mSetLocationAndRadioInformation) {
    			// Location And Radio Information を取得して設定
    			final RemoteValueCache remoteValueCache = service.getRemoteValueCache();
			
    			// Cached values are added as returned, without rebuilding or changing their watch
    			// numbers.
    			final byte[] v0 = DstWatchStateValuesCreator.getLocationAndRadioInformationCache(remoteValueCache, 0);
    			final byte[] v1 = DstWatchStateValuesCreator.getLocationAndRadioInformationCache(remoteValueCache, 1);
			
    			values.addLocationAndRadioInformationValue(v0);
    			values.addLocationAndRadioInformationValue(v1);
    		}
    		values.dump(); // デバッグ用の表示
		
    		finishCallback.run();
    	}

    	@Override
    	public void onReadSettingForSensor(DstWatchStateValuesCreator.DstWatchStateValues values, byte[] value) {
    		onReadSettingForSensor((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) values, value);
    	}

    	/**
    	 * Only logs; this listener does not change the sensor value.
    	 */
    	public void onReadSettingForSensor(DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue values, byte[] value) {
    		Log.d(Log.Tag.BLUETOOTH, "Setting for Sensor before : " + CasioLibUtil.toHaxString(value));
    		Log.d(Log.Tag.BLUETOOTH, "Setting for Sensor after  : " + CasioLibUtil.toHaxString(value));
    	}
    }

    /**
     * Listener of getDstWatchStateValuesSetHTDstOnWT5City. It applies the user's home DST flags to
     * packet 0, and writes the read DST settings and location values back unchanged. It rebuilds
     * names for the watch numbers it finds in the packets.
     */
    final static class HTDstSetValues extends DstWatchStateValuesCreator.OnReadDstSettingsListenerBase {
    	final DstWatchStateValuesCreator.DstWatchStateSettings settings;
    	final boolean dstOn;
    	final boolean auto;
	
    	final GattClientService service;
    	final CasioLibUtil.DeviceType deviceType;

    	HTDstSetValues(DstWatchStateValuesCreator.DstWatchStateSettings settings,
    			boolean dstOn, boolean auto,
    			GattClientService service,
    			CasioLibUtil.DeviceType deviceType) {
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
    		// Both cities are read before the watch numbers change. State bytes are left as they
    		// are, apart from the auto recomputation at the end.
    		final int htCityNo = DstWatchStateValuesCreator.getDstWatchStateCityNo(mData, DWS_INDEX_CITY_NO_1);
    		final int wtCityNo = DstWatchStateValuesCreator.getDstWatchStateCityNo(mData, DWS_INDEX_CITY_NO_2);
		
    		final int htCityNoForAndroid = CityInfo.getAndroidCityNoFromIOS(htCityNo);
    		final int wtCityNoForAndroid = CityInfo.getAndroidCityNoFromIOS(wtCityNo);
		
    		DstWatchStateValuesCreator.setDstWatchStateWatchNo(mData, DWS_INDEX_WATCH_NO_HT, watchNoFor0);
    		DstWatchStateValuesCreator.setDstWatchStateWatchNo(mData, DWS_INDEX_WATCH_NO_WT, watchNoFor1);
    		DstWatchStateValuesCreator.setDstWatchStateCityNo(mData, DWS_INDEX_CITY_NO_1, htCityNoForAndroid);
    		DstWatchStateValuesCreator.setDstWatchStateCityNo(mData, DWS_INDEX_CITY_NO_2, wtCityNoForAndroid);
		
    		DstWatchStateValuesCreator.setDstWatchStateCityNo(mData, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
    		DstWatchStateValuesCreator.setDstWatchStateCityNo(mData, DWS_INDEX_CITY_NO_4, CITY_NO_NONE);
    		DstWatchStateValuesCreator.setDstWatchStateCityNo(mData, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);
		
    		DstWatchStateValuesCreator.updateDstStateIfAutoOn5429(mData, settings.mUseAutoRep);
    	}

	
    	@Override
    	public void onReadCityName(DstWatchStateValuesCreator.DstWatchStateValues values, List cityNameData) {
    		onReadCityName((DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City) values, cityNameData);
    	}

    	public void onReadCityName(DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City values, List<byte[]> cityNameData) {
    		// Clear
    		values.clearCityNameValue();
		
    		// Without six read names the list stays empty. A watch number that getCityNo cannot
    		// find (-1) gets no name, so fewer than six may be written.
    		if(6 <= cityNameData.size()) {
    			final RemoteValueCache remoteValueCache = service.getRemoteValueCache();

    			// City Name for HT
    			{
    				final int cityNo = values.getCityNo(0);
    				if(0 <= cityNo){
    					final CityInfo cityInfo = DstWatchStateValuesCreator.getCityInfo(cityNo);
    					final CityInfo cityInfoUpdated = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, cityInfo, 0);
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
    	public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValues values, List dstSettingValueList, Runnable finishCallback) {
    		onReadDstSettings((DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City) values, dstSettingValueList, finishCallback);
    	}

    	/**
    	 * The holder's settings list still holds the six values read from the watch, so the
    	 * Runnable writes them back as read.
    	 */
    	public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City values, List<byte[]> dstSettingValueList, Runnable finishCallback) {
    		values.dump();
    		finishCallback.run();
    	}

    	@Override
    	public void onReadDstWatchStateAndRadioInformation(DstWatchStateValuesCreator.DstWatchStateValues values, List data, List radioInformationData) {
    		onReadDstWatchStateAndRadioInformation((DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City) values, data, radioInformationData);
    	}

    	/**
    	 * The flags go on packet 0 before updateDstWatchStateValue converts the city, so the
    	 * 0xFFFC rule is checked against the number as read. When auto is set, the recomputation
    	 * inside updateDstWatchStateValue then replaces dstOn for cities with a rule.
    	 */
    	public void onReadDstWatchStateAndRadioInformation(DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City values, List<byte[]> data, List<byte[]> radioInformationData) {
    		values.clearDstWatchStateValue();

    		// item1 -> updateDstWatchStateValue 0, 1
    		{
    			final byte[] mData = data.get(0);

    			DstWatchStateValuesCreator.setDstWatchStateDstState(mData, DWS_INDEX_DST_STATE_HT, DstWatchStateValuesCreator.getDstWatchStateCityNo(mData, DWS_INDEX_CITY_NO_1), settings.mUseAutoRep, dstOn, auto);
    			updateDstWatchStateValue(mData, 0, 1);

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

    /**
     * 都市 41, 42, 43 の DST 設定と都市名を作り直します。
     */
    final static class DstWatchStateSetValuesForWTOn5427 extends DstWatchStateValuesCreator.OnReadDstSettingsListenerBase {
    	final CityInfo cityInfo41;
    	final CityInfo cityInfo42;
    	final CityInfo cityInfo43;

    	DstWatchStateSetValuesForWTOn5427(CityInfo cityInfo41, CityInfo cityInfo42, CityInfo cityInfo43) {
    		this.cityInfo41 = cityInfo41;
    		this.cityInfo42 = cityInfo42;
    		this.cityInfo43 = cityInfo43;
    	}

    	@Override
    	public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValues values, byte[] settingFor41, byte[] settingFor43, List additionalDstSettingValues, Runnable finishCallback) {
    		onReadDstSettings((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) values, settingFor41, settingFor43, additionalDstSettingValues, finishCallback);
    	}

    	/**
    	 * Only 41 copies the first read setting; 42 and 43 get fresh settings from their cities.
    	 */
    	public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue values, byte[] settingFor41, byte[] settingFor43, List<byte[]> additionalDstSettingValues, Runnable finishCallback) {
    		values.clear();
		
    		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(41, cityInfo41, settingFor41));
    		values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(41, cityInfo41, false));
		
    		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(42, cityInfo42));
    		values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(42, cityInfo42, false));
		
    		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(43, cityInfo43));
    		values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(43, cityInfo43, false));
		
    		values.dump();
		
    		finishCallback.run();
    	}

	
    }

    /**
     * Listener of getDstWatchStateValuesSetWT. The home setting may copy the read value. The new
     * world city always gets a fresh setting, a new world location value, and a name built without
     * the read name.
     */
    final static class DstWatchStateSetValuesForWT extends DstWatchStateValuesCreator.OnReadDstSettingsListenerBase {
    	final CityInfo htCityInfo;
    	final CityInfo wtCityInfo;
    	final DstWatchStateValuesCreator.DstWatchStateSettings settings;
	
    	final GattClientService service;
    	final CasioLibUtil.DeviceType deviceType;

    	DstWatchStateSetValuesForWT(CityInfo htCityInfo, CityInfo wtCityInfo,
    			DstWatchStateValuesCreator.DstWatchStateSettings settings, GattClientService service,
    			CasioLibUtil.DeviceType deviceType) {
    		this.htCityInfo = htCityInfo;
    		this.wtCityInfo = wtCityInfo;
    		this.settings = settings;
    		this.service = service;
    		this.deviceType = deviceType;
    	}
	
    	@Override
    	public void onReadCityName(DstWatchStateValuesCreator.DstWatchStateValues values, byte[] cityNameFor0, byte[] cityNameFor1) {
    		onReadCityName((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) values, cityNameFor0, cityNameFor1);
    	}

    	public void onReadCityName(DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue values, byte[] cityNameFor0, byte[] cityNameFor1) {
    		if(this.settings.mReadAndWriteCityName) {
    			// City Name
    			{
    				final RemoteValueCache remoteValueCache = service.getRemoteValueCache();

    				final CityInfo htCityName = DstWatchStateValuesCreator.updateCityInfoOnExtraData(remoteValueCache, htCityInfo, 0);
				
    				values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(0, htCityName, cityNameFor0, values.isDstStateHTDstOn(), deviceType));
    			}
			
    			// City Name for WT
    			{
    				// Passing null makes createCityNameValue ignore the watch's old world name, so
    				// the new city's own name or a UTC offset name is used.
    				values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(1, wtCityInfo, null, values.isDstStateWTDstOn(), deviceType));
    			}
    		}
    		values.dump(); // デバッグ用の表示
    	}

    	@Override
    	public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValues values, byte[] settingHT, byte[] settingWT, List additionalDstSettingValues, Runnable finishCallback) {
    		onReadDstSettings((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) values, settingHT, settingWT, additionalDstSettingValues, finishCallback);
    	}

    	public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue values, byte[] settingHT, byte[] settingWT, List<byte[]> additionalDstSettingValues, Runnable finishCallback) {
    		// Clear
    		values.clear();
		
    		// Add Setting
    		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, htCityInfo, settingHT));
    		values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(1, wtCityInfo));
		
    		// 位置情報と自動時刻補正ＯＮ／ＯＦＦを追加
    		if(settings.mSetLocationAndRadioInformation) {
    			// Location And Radio Information を取得して設定
    			final RemoteValueCache remoteValueCache = service.getRemoteValueCache();
			
    			final byte[] v0 = DstWatchStateValuesCreator.getLocationAndRadioInformationCache(remoteValueCache, 0);
    			// The home location is the cached value as is; the world location is computed from
    			// the new city.
    			final byte[] v1 = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(1, wtCityInfo, deviceType); // WorldTime
			
    			values.addLocationAndRadioInformationValue(v0);
    			values.addLocationAndRadioInformationValue(v1);
    		}
		
    		values.dump(); // デバッグ用の表示
		
    		finishCallback.run();
    	}


    	@Override
    	public void onReadSettingForSensor(DstWatchStateValuesCreator.DstWatchStateValues values, byte[] value) {
    		onReadSettingForSensor((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) values, value);
    	}

    	/**
    	 * The world-time sensor adjustment depends on LocationUtils' answer for the new world
    	 * city.
    	 */
    	public void onReadSettingForSensor(DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue values, byte[] value) {
    		Log.d(Log.Tag.BLUETOOTH, "Setting for Sensor before : " + CasioLibUtil.toHaxString(value));
    		if(settings.mReadAndWriteSettingForSensor) {
    			RemoteCasioWatchFeaturesService.updateSettingForSensorValueForWorldTime(value, LocationUtils.isJapanForWorldTimeOnSensorSettings(wtCityInfo));
    		}
    		Log.d(Log.Tag.BLUETOOTH, "Setting for Sensor after  : " + CasioLibUtil.toHaxString(value));
    	}
    }

    /**
     * Listener of getDstWatchStateValuesSetWTOnWT5City, holding the five new world cities and
     * their flags. onReadDstWatchStateAndRadioInformation must run first because it sets
     * mHtCityInfo; without that, the settings and name callbacks add nothing.
     */
    final static class WTSetValuesOnWT5City extends DstWatchStateValuesCreator.OnReadDstSettingsListenerBase
    {
        final DstWatchStateValuesCreator.DstWatchStateSettings val$settings;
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
        final CasioLibUtil.DeviceType val$aDeviceType;
        private CityInfo mHtCityInfo = null; // home time city, taken from the DST watch state read from the watch

        WTSetValuesOnWT5City(DstWatchStateValuesCreator.DstWatchStateSettings settings, CityInfo wtCityInfo1, boolean dstOn1, boolean auto1, GattClientService service, CityInfo wtCityInfo2, boolean dstOn2, boolean auto2, CityInfo wtCityInfo3, boolean dstOn3, boolean auto3, CityInfo wtCityInfo4, boolean dstOn4, boolean auto4, CityInfo wtCityInfo5, boolean dstOn5, boolean auto5, CasioLibUtil.DeviceType deviceType) {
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
         * Applies both watch numbers, the DST flags of both halves and both converted city numbers
         * to one packet, blanks slots 3-5 and recomputes auto states. The flags are applied with
         * the converted numbers, so the 0xFFFC rule sees the numbering getAndroidCityNoFromIOS
         * returns.
         */
        private void updateDstWatchStateValue(byte [] value, int index1, int icityNo1, boolean aDstOn1, boolean aAuto1, int index2, int icityNo2, boolean aDstOn2, boolean aAuto2)
        {
            int cityNo1 = CityInfo.getAndroidCityNoFromIOS(icityNo1);
            int cityNo2 = CityInfo.getAndroidCityNoFromIOS(icityNo2);
            DstWatchStateValuesCreator.setDstWatchStateWatchNo(value, DWS_INDEX_WATCH_NO_HT, index1);
            DstWatchStateValuesCreator.setDstWatchStateWatchNo(value, DWS_INDEX_WATCH_NO_WT, index2);
            DstWatchStateValuesCreator.setDstWatchStateDstState(value, DWS_INDEX_DST_STATE_HT, cityNo1, val$settings.mUseAutoRep, aDstOn1, aAuto1);
            DstWatchStateValuesCreator.setDstWatchStateDstState(value, DWS_INDEX_DST_STATE_WT ,cityNo2 ,val$settings.mUseAutoRep ,aDstOn2 ,aAuto2);
            DstWatchStateValuesCreator.setDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_1, cityNo1);
            DstWatchStateValuesCreator.setDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_2, cityNo2);
            DstWatchStateValuesCreator.setDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
            DstWatchStateValuesCreator.setDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_4, CITY_NO_NONE);
            DstWatchStateValuesCreator.setDstWatchStateCityNo(value, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);
            DstWatchStateValuesCreator.updateDstStateIfAutoOn5429(value, val$settings.mUseAutoRep);
        }

        @Override
        public void onReadCityName(DstWatchStateValuesCreator.DstWatchStateValues values, List list) {
            onReadCityName((DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City) values, list);
        }

        public void onReadCityName(DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City values, List list) {
            Log.d(Log.Tag.BLUETOOTH, "onReadCityName() before dump");
            values.dump();
            values.clearCityNameValue();

            // The home name may reuse the name read for watch 0; the five world names are rebuilt
            // without read names.
            if (this.mHtCityInfo != null && list.size() >= 6)
            {
                values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(0, this.mHtCityInfo, (byte [])list.get(0), values.isDstStateHTDstOn(), val$aDeviceType));
                values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(1, val$aWTCityInfo1, null, values.isDstStateDstOn(1), val$aDeviceType));
                values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(2, val$aWTCityInfo2, null, values.isDstStateDstOn(2), val$aDeviceType));
                values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(3, val$aWTCityInfo3, null, values.isDstStateDstOn(3), val$aDeviceType));
                values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(4, val$aWTCityInfo4, null, values.isDstStateDstOn(4), val$aDeviceType));
                values.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(5, val$aWTCityInfo5, null, values.isDstStateDstOn(5), val$aDeviceType));
            }

            Log.d(Log.Tag.BLUETOOTH, "onReadCityName() after dump");
            values.dump();
        }

        @Override
        public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValues values, List list, Runnable next) {
            onReadDstSettings((DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City) values, list, next);
        }

        /**
         * Every path must end by running next exactly once. In the location branch that duty passes to
         * WTSetValuesOnWT5CityHomeTimeLocationCallback.
         */
        public void onReadDstSettings(DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City values, List list, Runnable next) {
            Log.d(Log.Tag.BLUETOOTH, "onReadDstSettings() before dump");
            values.dump();
            values.clearDstSettingValue();

            if (this.mHtCityInfo != null && list.size() >= 6)
            {
                // The home setting may copy the read setting for watch 0; the world settings are
                // fresh from the new cities.
                values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, this.mHtCityInfo, (byte [])list.get(0)));
                values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(1, val$aWTCityInfo1));
                values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(2, val$aWTCityInfo2));
                values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(3, val$aWTCityInfo3));
                values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(4, val$aWTCityInfo4));
                values.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(5, val$aWTCityInfo5));

                if (val$settings.mSetLocationAndRadioInformation)
                {
                    values.clearLocationAndRadioInformationValue();
                    DstWatchStateValuesCreator.createLocationAndRadioInformationHomeTimeValue(val$aService, 0, this.mHtCityInfo, val$settings.mSetLocationAndRadioInformationOnHighAccuracy, val$aDeviceType,
                            new WTSetValuesOnWT5CityHomeTimeLocationCallback(this, values, next));
                }
                else
                {
                    Log.d(Log.Tag.BLUETOOTH, "onReadDstSettings() after dump");
                    values.dump();

                    next.run();
                }
            }
            else
            {
                Log.d(Log.Tag.BLUETOOTH, "onReadDstSettings() after dump");
                values.dump();

                next.run();
            }
        }

        @Override
        public void onReadDstWatchStateAndRadioInformation(DstWatchStateValuesCreator.DstWatchStateValues values, List readValues, List radioInformationValues) {
            onReadDstWatchStateAndRadioInformation((DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City) values, readValues, radioInformationValues);
        }

        /**
         * Needs at least three packets in readValues, with two watch slots each: slots 0 and 1, then 2 and
         * 3, then 4 and 5. This covers home time plus five world times. radioInformationValues is not read. Each world
         * city must be non-null here.
         */
        public void onReadDstWatchStateAndRadioInformation(DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City values, List readValues, List radioInformationValues) {
            Log.d(Log.Tag.BLUETOOTH, "onReadDstWatchStateAndRadioInformation() before dump");
            values.dump();

            values.clearDstWatchStateValue();

            // Packet 0 is rewritten in place. It keeps its own home city and flags and gains the
            // new first world city with its flags.
            byte [] dstWatchState1 = (byte [])readValues.get(0);
            updateDstWatchStateValue(dstWatchState1, 0, DstWatchStateValuesCreator.getDstWatchStateCityNo(dstWatchState1, DWS_INDEX_CITY_NO_1), DstWatchStateValuesCreator.isDstWatchStateDstStateDstOn(dstWatchState1, DWS_INDEX_DST_STATE_HT), DstWatchStateValuesCreator.isDstWatchStateDstStateAuto(dstWatchState1, DWS_INDEX_DST_STATE_HT, val$settings.mUseAutoRep), 1, val$aWTCityInfo1.getCityNo(), val$aDstOn1, val$aAuto1);
            values.addDstWatchStateValue(dstWatchState1);

            // The home city is looked up after conversion and refreshed from watch 0's cached DST
            // setting; the settings and name callbacks use it.
            this.mHtCityInfo = DstWatchStateValuesCreator.getCityInfo(DstWatchStateValuesCreator.getDstWatchStateCityNo(dstWatchState1, DWS_INDEX_CITY_NO_1));
            this.mHtCityInfo = DstWatchStateValuesCreator.updateCityInfoOnExtraData(val$aService.getRemoteValueCache(), this.mHtCityInfo, 0, this.mHtCityInfo.getCityNo());

            // Packets 1 and 2 are copied and padded to at least 14 bytes before editing, so those
            // read arrays stay unchanged.
            byte [] dstWatchState2 = Arrays.copyOf((byte [])readValues.get(1), Math.max(((byte [])readValues.get(1)).length, DST_WATCH_STATE_VALUE_LENGTH));
            updateDstWatchStateValue(dstWatchState2, 2, val$aWTCityInfo2.getCityNo(), val$aDstOn2, val$aAuto2, 3, val$aWTCityInfo3.getCityNo(), val$aDstOn3, val$aAuto3);
            values.addDstWatchStateValue(dstWatchState2);

            byte [] dstWatchState3 = Arrays.copyOf((byte [])readValues.get(2), Math.max(((byte [])readValues.get(2)).length, DST_WATCH_STATE_VALUE_LENGTH));
            updateDstWatchStateValue(dstWatchState3, 4, val$aWTCityInfo4.getCityNo(), val$aDstOn4, val$aAuto4, 5, val$aWTCityInfo5.getCityNo(), val$aDstOn5, val$aAuto5);
            values.addDstWatchStateValue(dstWatchState3);

            Log.d(Log.Tag.BLUETOOTH, "onReadDstWatchStateAndRadioInformation() after dump");
            values.dump();
        }
    }

    /**
     * Listener of getDstWatchStateValuesReplaceHTWTOn5427. aWt02Pattern is the pattern number 1-6
     * computed there; it decides which read setting each of 41 and 43 may copy.
     */
    final static class DstWatchStateSetValuesForReplaceHTWTOn5427 extends DstWatchStateValuesCreator.OnReadDstSettingsListenerBase {
        final int aWt02Pattern;
        final CityInfo aCityInfo01;
        final CityInfo aCityInfo02;
        final CityInfo aCityInfo03;

        DstWatchStateSetValuesForReplaceHTWTOn5427(final int aWt02Pattern, final CityInfo aCityInfo01, final CityInfo aCityInfo02, final CityInfo aCityInfo03) {
            super();
            this.aWt02Pattern = aWt02Pattern;
            this.aCityInfo01 = aCityInfo01;
            this.aCityInfo02 = aCityInfo02;
            this.aCityInfo03 = aCityInfo03;
        }

        @Override
        public void onReadDstSettings(
                final DstWatchStateValuesCreator.DstWatchStateValues aValues,
                final byte[] aWt01DstCtrl,
                final byte[] aAutoRepAlmStatus,
                final List aCityInfoValueListOnDstCtrl,
                final Runnable aDoneAction) {
            onReadDstSettings((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) aValues, aWt01DstCtrl, aAutoRepAlmStatus, aCityInfoValueListOnDstCtrl, aDoneAction);
        }

        public void onReadDstSettings(
                final DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue aValueReceiver,
                final byte[] aWt01DstCtrl,
                final byte[] aAutoRepAlmStatus,
                final List<byte[]> aCityInfoValueListOnDstCtrl,
                final Runnable aDoneAction) {

            aValueReceiver.clear();
            // Patterns 3 and 6 let 41 copy the second read setting; the others build 41 fresh.
            if (aWt02Pattern == 0x03 || aWt02Pattern == 0x06) {
                aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(41, aCityInfo01, aAutoRepAlmStatus));
            } else {
                aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(41, aCityInfo01));
            }
            aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(41, aCityInfo01, false));
            aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(42, aCityInfo02));
            aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(42, aCityInfo02, false));
            // Patterns 1-3 build 43 fresh; patterns 4-6 let it copy the first read setting when
            // its city has no rule.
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

    /**
     * Listener of getDstWatchStateValuesReplaceHTWT. The new home setting copies from the second
     * read setting and the new world setting from the first, matching the swap. The cached
     * location values trade watch numbers.
     */
    final static class DstWatchStateSetValuesForReplaceHTWT extends DstWatchStateValuesCreator.OnReadDstSettingsListenerBase {
        final CityInfo aHtCityInfo;
        final CityInfo aWtCityInfo;
        final DstWatchStateValuesCreator.DstWatchStateSettings aSettings;
        final GattClientService aService;
        final CasioLibUtil.DeviceType aDeviceType;

        DstWatchStateSetValuesForReplaceHTWT(final CityInfo aHtCityInfo, final CityInfo aWtCityInfo, final DstWatchStateValuesCreator.DstWatchStateSettings aSettings, final GattClientService aService, final CasioLibUtil.DeviceType aDeviceType) {
            super();
            this.aHtCityInfo = aHtCityInfo;
            this.aWtCityInfo = aWtCityInfo;
            this.aSettings = aSettings;
            this.aService = aService;
            this.aDeviceType = aDeviceType;
        }

        @Override
        public void onReadCityName(
                final DstWatchStateValuesCreator.DstWatchStateValues aValues,
                final byte[] aWt01CityNameValue,
                final byte[] aHtCityNameValue) {
            onReadCityName((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) aValues, aWt01CityNameValue, aHtCityNameValue);
        }

        public void onReadCityName(
                final DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue aValueReceiver,
                final byte[] aWt01CityNameValue,
                final byte[] aHtCityNameValue) {

            if (aSettings.mReadAndWriteCityName) {
                final RemoteValueCache cache = aService.getRemoteValueCache();
                final CityInfo htCity = DstWatchStateValuesCreator.updateCityInfoOnExtraData(cache, aHtCityInfo, 0);
                final CityInfo wtCity = DstWatchStateValuesCreator.updateCityInfoOnExtraData(cache, aWtCityInfo, 1);
                // The first name parameter is the name read for watch 0 and the second the one for
                // watch 1. The new home city therefore reuses the old world name, and the new
                // world city the old home name.
                aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(0, htCity, aHtCityNameValue, aValueReceiver.isDstStateHTDstOn(), aDeviceType));
                aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(1, wtCity, aWt01CityNameValue, aValueReceiver.isDstStateWTDstOn(), aDeviceType));
            }
            aValueReceiver.dump();
        }

        @Override
        public void onReadDstSettings(
                final DstWatchStateValuesCreator.DstWatchStateValues aValues,
                final byte[] aWt01DstCtrl,
                final byte[] aAutoRepAlmStatus,
                final List aCityInfoValueListOnDstCtrl,
                final Runnable aDoneAction) {
            onReadDstSettings((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) aValues, aWt01DstCtrl, aAutoRepAlmStatus, aCityInfoValueListOnDstCtrl, aDoneAction);
        }

        public void onReadDstSettings(
                final DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue aValueReceiver,
                final byte[] aWt01DstCtrl,
                final byte[] aAutoRepAlmStatus,
                final List<byte[]> aCityInfoValueListOnDstCtrl,
                final Runnable aDoneAction) {

            aValueReceiver.clear();
            // The settings cross over the same way: aAutoRepAlmStatus is the one read for watch 1,
            // and aWt01DstCtrl the one for watch 0.
            aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, aHtCityInfo, aAutoRepAlmStatus));
            aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(1, aWtCityInfo, aWt01DstCtrl));
            if (aSettings.mSetLocationAndRadioInformation) {
                final RemoteValueCache cache = aService.getRemoteValueCache();
                // The cached arrays are changed in place by setLocationAndRadioInformationWatchNo.
                // A null entry is skipped by that call but still added.
                final byte[] wt01Lari = DstWatchStateValuesCreator.getLocationAndRadioInformationCache(cache, 1);
                final byte[] htLari = DstWatchStateValuesCreator.getLocationAndRadioInformationCache(cache, 0);
                // swap the watch numbers of home time and world time
                DstWatchStateValuesCreator.setLocationAndRadioInformationWatchNo(wt01Lari, 0);
                DstWatchStateValuesCreator.setLocationAndRadioInformationWatchNo(htLari, 1);
                aValueReceiver.addLocationAndRadioInformationValue(wt01Lari);
                aValueReceiver.addLocationAndRadioInformationValue(htLari);
            }
            aValueReceiver.dump();
            aDoneAction.run();
        }

        @Override
        public void onReadSettingForSensor(
                final DstWatchStateValuesCreator.DstWatchStateValues aValues,
                final byte[] aSettingForSensor) {
            onReadSettingForSensor((DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue) aValues, aSettingForSensor);
        }

        public void onReadSettingForSensor(
                final DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue aValueReceiver,
                final byte[] aSettingForSensor) {

            Log.d(Log.Tag.BLUETOOTH, "Setting for Sensor before : " + CasioLibUtil.toHaxString(aSettingForSensor));
            if (aSettings.mReadAndWriteSettingForSensor) {
                // The swap adjustment is based on the system locale.
                RemoteCasioWatchFeaturesService.updateSettingForSensorValueForSwapHomeTimeAndWorldTime(aSettingForSensor, LocationUtils.isJapanOnSystemLocale());
            }
            Log.d(Log.Tag.BLUETOOTH, "Setting for Sensor after  : " + CasioLibUtil.toHaxString(aSettingForSensor));
        }
    }

    /**
     * Listener of getDstWatchStateValuesReplaceHTWTOnWT5City.
     * onReadDstWatchStateAndRadioInformation performs the swap and keeps the cities after it, plus
     * the read location values. The later callbacks add nothing while those cities are null, which
     * for a fresh listener is also the case when aWTCityNum is outside 1-5.
     */
    final static class ReplaceHTWTSetValuesOnWT5City extends DstWatchStateValuesCreator.OnReadDstSettingsListenerBase {
        final int aWTCityNum;
        final DstWatchStateValuesCreator.DstWatchStateSettings aSettings;
        final GattClientService aService;
        final CasioLibUtil.DeviceType aDeviceType;

        ReplaceHTWTSetValuesOnWT5City(final int aWTCityNum, final DstWatchStateValuesCreator.DstWatchStateSettings aSettings, final GattClientService aService, final CasioLibUtil.DeviceType aDeviceType) {
            super();
            this.aWTCityNum = aWTCityNum;
            this.aSettings = aSettings;
            this.aService = aService;
            this.aDeviceType = aDeviceType;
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
            // Both numbers and both state bytes are read before any write, so src and aDstState
            // may be the same array. Example with aWTCityNum 1: state bytes 2 and 3 trade places
            // and slots 1 and 2 swap. The after-swap infos use the numbers as read, before
            // conversion.
            final int srcCityNo = DstWatchStateValuesCreator.getDstWatchStateCityNo(src, DWS_INDEX_CITY_NO_1);
            final int destCityNo = DstWatchStateValuesCreator.getDstWatchStateCityNo(aDstState, isHt ? DWS_INDEX_CITY_NO_1 : DWS_INDEX_CITY_NO_2);
            final byte srcWmSt = src[2];
            final byte destWmSt = aDstState[isHt ? 2 : 3];
            aDstState[isHt ? 2 : 3] = srcWmSt;
            src[2] = destWmSt;
            DstWatchStateValuesCreator.setDstWatchStateCityNo(src, DWS_INDEX_CITY_NO_1, destCityNo);
            // Offset 4 is slot 1 and offset 6 is slot 2 of aDstState.
            DstWatchStateValuesCreator.setDstWatchStateCityNo(aDstState, isHt ? 4 : 6, srcCityNo);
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

            // Converts both cities and blanks slots 3-5. State bytes keep the swapped values,
            // apart from the auto recomputation.
            final int before01 = DstWatchStateValuesCreator.getDstWatchStateCityNo(aDstStateDest, DWS_INDEX_CITY_NO_1);
            final int before02 = DstWatchStateValuesCreator.getDstWatchStateCityNo(aDstStateDest, DWS_INDEX_CITY_NO_2);
            final int after01 = CityInfo.getAndroidCityNoFromIOS(before01);
            final int after02 = CityInfo.getAndroidCityNoFromIOS(before02);
            DstWatchStateValuesCreator.setDstWatchStateWatchNo(aDstStateDest, DWS_INDEX_WATCH_NO_HT, aWtCurrentIndex);
            DstWatchStateValuesCreator.setDstWatchStateWatchNo(aDstStateDest, DWS_INDEX_WATCH_NO_WT, aWtNewIndex);
            DstWatchStateValuesCreator.setDstWatchStateCityNo(aDstStateDest, DWS_INDEX_CITY_NO_1, after01);
            DstWatchStateValuesCreator.setDstWatchStateCityNo(aDstStateDest, DWS_INDEX_CITY_NO_2, after02);
            // remaining city slots are cleared
            DstWatchStateValuesCreator.setDstWatchStateCityNo(aDstStateDest, DWS_INDEX_CITY_NO_3, CITY_NO_NONE);
            DstWatchStateValuesCreator.setDstWatchStateCityNo(aDstStateDest, DWS_INDEX_CITY_NO_4, CITY_NO_NONE);
            DstWatchStateValuesCreator.setDstWatchStateCityNo(aDstStateDest, DWS_INDEX_CITY_NO_5, CITY_NO_NONE);
            DstWatchStateValuesCreator.updateDstStateIfAutoOn5429(aDstStateDest, aSettings.mUseAutoRep);
        }

        @Override
        public void onReadCityName(
                final DstWatchStateValuesCreator.DstWatchStateValues aValues,
                final List aCityNameValueList) {
            onReadCityName((DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City) aValues, aCityNameValueList);
        }

        public void onReadCityName(
                final DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City aValueReceiver,
                final List<byte[]> aCityNameValueList) {

            Log.d(Log.Tag.BLUETOOTH, "onReadCityName() before dump");
            aValueReceiver.dump();
            aValueReceiver.clearCityNameValue();
            if (mAfterHTCityInfo != null && mAfterWTCityInfo != null) {
                if (6 <= aCityNameValueList.size()) {
                    final RemoteValueCache cache = aService.getRemoteValueCache();
                    // The home name may reuse the name read for the selected world watch number,
                    // which in turn may reuse the old home name. Other watch numbers keep their
                    // read name with their current city.
                    aValueReceiver.addCityNameValue(DstWatchStateValuesCreator.createCityNameValue(0, DstWatchStateValuesCreator.updateCityInfoOnExtraData(cache, mAfterHTCityInfo, 0), aCityNameValueList.get(aWTCityNum), aValueReceiver.isDstStateHTDstOn(), aDeviceType));
                    for (int di = 1; di <= 5; di++) {
                        final CityInfo wtCityInfo;
                        final byte [] cityNameValue;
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
            Log.d(Log.Tag.BLUETOOTH, "onReadCityName() after dump");
            aValueReceiver.dump();
        }

        @Override
        public void onReadDstSettings(
                final DstWatchStateValuesCreator.DstWatchStateValues aValues,
                final List aDstSettingValueList,
                final Runnable aDoneAction) {
            onReadDstSettings((DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City) aValues, aDstSettingValueList, aDoneAction);
        }

        public void onReadDstSettings(
                final DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City aValueReceiver,
                final List<byte[]> aDstSettingValueList,
                final Runnable aDoneAction) {

            Log.d(Log.Tag.BLUETOOTH, "onReadDstSettings() before dump");
            aValueReceiver.dump();
            aValueReceiver.clearDstSettingValue();
            if (mAfterHTCityInfo != null && mAfterWTCityInfo != null) {
                if (6 <= aDstSettingValueList.size()) {
                    // Settings cross over the same way. Unselected world settings are passed
                    // through exactly as read, without rebuilding.
                    aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(0, mAfterHTCityInfo, aDstSettingValueList.get(aWTCityNum)));
                    for (int di = 1; di <= 5; ++di) {
                        if (aWTCityNum == di) {
                            aValueReceiver.addDstSettingValue(DstWatchStateValuesCreator.createDstSettingValue(aWTCityNum, mAfterWTCityInfo, aDstSettingValueList.get(0)));
                        } else {
                            aValueReceiver.addDstSettingValue(aDstSettingValueList.get(di));
                        }
                    }

                    if (aSettings.mSetLocationAndRadioInformation) {
                        if (6 <= mRadioInformationValueList.size()) {
                            aValueReceiver.clearLocationAndRadioInformationValue();
                            // Location values are moved rather than rebuilt. The selected world
                            // value becomes watch 0's, and the old home value the selected
                            // world's, with byte 0 rewritten in place on the stored arrays.
                            final byte[] htLari = mRadioInformationValueList.get(aWTCityNum);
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
            Log.d(Log.Tag.BLUETOOTH, "onReadDstSettings() after dump");
            aValueReceiver.dump();
            aDoneAction.run();
        }

        @Override
        public void onReadDstWatchStateAndRadioInformation(
                final DstWatchStateValuesCreator.DstWatchStateValues aValues,
                final List aDstWatchStateValueList,
                final List aRadioInformationValueList) {
            onReadDstWatchStateAndRadioInformation((DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City) aValues, aDstWatchStateValueList, aRadioInformationValueList);
        }

        public void onReadDstWatchStateAndRadioInformation(
                final DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City aValueReceiver,
                final List<byte[]> aDstWatchStateValueList,
                final List<byte[]> aRadioInformationValueList) {

            Log.d(Log.Tag.BLUETOOTH, "onReadDstWatchStateAndRadioInformation() before dump");
            aValueReceiver.dump();
            aValueReceiver.clearDstWatchStateValue();

            final byte[] aNewDstHT = aDstWatchStateValueList.get(0);
            final byte[] aNewDstWt1 = aDstWatchStateValueList.get(1);
            final byte[] aNewDstWt2 = aDstWatchStateValueList.get(2);
            // swap the home time city with the selected world time city
            if (aWTCityNum == 1) {
                replaceCityDataOnDstWatchState(aNewDstHT, aNewDstHT, false);
            } else if (aWTCityNum == 2 || aWTCityNum == 3) {
                replaceCityDataOnDstWatchState(aNewDstHT, aNewDstWt1, aWTCityNum == 2);
            } else if (aWTCityNum == 4 || aWTCityNum == 5) {
                replaceCityDataOnDstWatchState(aNewDstHT, aNewDstWt2, aWTCityNum == 4);
            }

            // Watch numbers and conversion run after the swap so that they apply to the final
            // layout.
            updateDstWatchStateValue(aNewDstHT, 0, 1);
            aValueReceiver.addDstWatchStateValue(aNewDstHT);
            updateDstWatchStateValue(aNewDstWt1, 2, 3);
            aValueReceiver.addDstWatchStateValue(aNewDstWt1);
            updateDstWatchStateValue(aNewDstWt2, 4, 5);
            aValueReceiver.addDstWatchStateValue(aNewDstWt2);
            mRadioInformationValueList.clear();
            mRadioInformationValueList.addAll(aRadioInformationValueList);
            Log.d(Log.Tag.BLUETOOTH, "onReadDstWatchStateAndRadioInformation() after dump");
            aValueReceiver.dump();
        }

        //Instance of cityInfo after each city swap
        private CityInfo mAfterHTCityInfo;
        private CityInfo mAfterWTCityInfo;
        // radio information values read from the watch
        private final List<byte[]> mRadioInformationValueList;
    }

    /**
     * Turns a loaded location into the home time location value. It sends the callback one of
     * three no-position reasons or a has-position value. The location is saved only when it is
     * fresh and its time zone agrees with the home city.
     */
    final static class HomeTimeLocationLoadListener extends DstWatchStateValuesCreator.ExOnGpsLoadListener {
        final GattClientService aService;
        final boolean aHighAccuracy;
        final DstWatchStateValuesCreator.IOnCreateLocationAndRadioInformationHomeTimeValue aCallback;
        final int aWatchNo;
        final CityInfo aHtCityInfo;
        final CasioLibUtil.DeviceType aDeviceType;

        HomeTimeLocationLoadListener(final GattClientService aService, final boolean aHighAccuracy, final DstWatchStateValuesCreator.IOnCreateLocationAndRadioInformationHomeTimeValue aCallback, final int aWatchNo, final CityInfo aHtCityInfo, final CasioLibUtil.DeviceType aDeviceType) {
            super();
            this.aService = aService;
            this.aHighAccuracy = aHighAccuracy;
            this.aCallback = aCallback;
            this.aWatchNo = aWatchNo;
            this.aHtCityInfo = aHtCityInfo;
            this.aDeviceType = aDeviceType;
        }

        @Override
        public void onLoad(final Location location, final boolean isCache) {

            final boolean isNewValueFromGts = location != null && !isCache;// a freshly loaded location
            // A null location falls back to the location stored in preferences. isNewValueFromGts
            // is computed before that, so the stored location is not written back.
            final Location loc = location != null ? location : CasioLibPrefs.getLocationForHTLocationAndRadioInformation(aService);// fall back to the stored location
            if (loc == null) {
                Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationHomeTimeValue() location is null. high accuracy=" + aHighAccuracy);
                // Without high accuracy, a GPS load is started whose callback does nothing, and
                // the no-position value is sent at once.
                if (!aHighAccuracy) {
                    new GpsClient(aService, aService.getServiceHandler(), GpsClient.UseType.OTHER).loadLocation(new GpsClient.IOnGpsLoadListener() {

                        @Override
                        public void onLoad(final Location loadedLocation) {
                        }
                    }, null);
                }
                aCallback.onCreate(DstWatchStateValuesCreator.createLocationAndRadioInformationNoPositionValue(aWatchNo, LOCATION_AND_RADIO_INFORMATION_NO_POSITION_REASON_CANNOT_GET_LOCATION));
            } else {
                final Calendar calUTC = TimeCorrectInfo.getCommonCalendarUTC();
                calUTC.setTime(TimeCorrectInfo.getInstance().currentDate());
                final double latitude = loc.getLatitude();
                final double longitude = loc.getLongitude();
                final TzLibApi.TzInfo tzInfo = TzLibApi.getInstance().getTzInfo(latitude, longitude, calUTC);

                // the offset of the home time city must match the timezone at the location
                if (!tzInfo.isSuccess) {
                    Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationHomeTimeValue() cannot access tzlib.");
                    aCallback.onCreate(DstWatchStateValuesCreator.createLocationAndRadioInformationNoPositionValue(aWatchNo, LOCATION_AND_RADIO_INFORMATION_NO_POSITION_REASON_CANNOT_ACCESS_TZLIB));
                } else {
                    // Example: a city at +60 minutes in summer with a 60-minute difference gives
                    // 120. TzLib's 60, plus 60 while isDstNow, also gives 120, so the position is
                    // used. 60 against 120 sends the DONT_MATCH_TZLIB reason.
                    int cityTime = aHtCityInfo.getTimeZone(null);
                    if (aHtCityInfo.isSummerTime(calUTC.getTimeInMillis(), null)) {
                        cityTime += aHtCityInfo.getDstDiff(null);
                    }
                    int tzLibTime = tzInfo.timezoneCorrectMin;
                    if (tzInfo.isDstNow) {
                        tzLibTime += tzInfo.dstCorrectMin;
                    }

                    if (cityTime != tzLibTime) {
                        Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationHomeTimeValue() not match timezone. app=" + cityTime + ", tzlib=" + tzLibTime);
                        aCallback.onCreate(DstWatchStateValuesCreator.createLocationAndRadioInformationNoPositionValue(aWatchNo, LOCATION_AND_RADIO_INFORMATION_NO_POSITION_REASON_DONT_MATCH_TZLIB));
                    } else {
                        // Only a fresh location that matched is stored, together with the current
                        // time from TimeCorrectInfo.
                        if (isNewValueFromGts) {// update cache
                            CasioLibPrefs.setLocationForHTLocationAndRadioInformation(aService, loc);
                            CasioLibPrefs.setTimestampForHTLocationAndRadioInformation(aService, TimeCorrectInfo.getInstance().currentTimeMillis());
                        }

                        final int radioId = DstWatchStateValuesCreator.convertLocationAndRadioInformationRadioId(tzInfo.radioId, aDeviceType);
                        Log.d(Log.Tag.BLUETOOTH, "createLocationAndRadioInformationHomeTimeValue() set has position value. before-radioId=" + tzInfo.radioId + ", after-radioId=" + radioId);
                        aCallback.onCreate(DstWatchStateValuesCreator.createLocationAndRadioInformationHasPositionValue(aWatchNo, latitude, longitude, radioId));
                    }
                }
            }
        }
    }
}
