/*
 * Client for the watch features GATT service. It builds and parses the byte layouts of that
 * service's characteristics and starts reads, writes and descriptor writes through inherited
 * helpers. It then passes each result to every registered RemoteWatchFeatureServiceListenerBase.
 * Completed operations arrive in the four protected on… overrides, which dispatch on the
 * characteristic id to a notifyOn… method; that method snapshots the listener list and calls the
 * matching callback. When a request cannot even be started, the same notifier is called at once
 * with GATT_REQUEST_NOT_SUPPORTED, so a failed start reaches listeners through the callback a
 * completed request would use. Static helpers read and patch fields inside raw setting arrays in
 * place, and nested ConvoyData, ConvoyRamData and ConvoyWriteListener build convoy payloads and
 * drive a chunked convoy transfer. Mutable instance state is limited to the listener list and the
 * saved convoy write type.
 */
package com.dradania.casiolib.ble.client;
import android.os.Handler;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.util.CasioLibUtil;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Locale;
import java.util.Arrays;
import android.content.Context;
import com.dradania.casiolib.ble.common.BleUtil;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import com.dradania.casiolib.application.WatchInfo;
import static com.dradania.casiolib.ble.common.BleConstants.GattUuid.CASIO_MODULE_ID;
import static com.dradania.casiolib.ble.common.BleConstants.GattUuid.CASIO_VERSION_INFORMATION;
import static com.dradania.casiolib.ble.common.BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.Log;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.Log.Tag;

/**
 * Bound in the constructor to the watch features service id. The four protected on… overrides are
 * the hooks for completed reads, writes, value changes and descriptor writes. The inherited
 * getDevice, getDeviceType, getService, getCharacteristic, readCharacteristic, writeCharacteristic
 * and writeDescriptor do the actual GATT work that the public read…/write… methods start.
 */
public class RemoteCasioWatchFeaturesService extends RemoteGattServiceBase {

    public static final String DKC_NOT_FOUND = "Not Found";
    /**
     * Same text that writeCasioDestinationOfKeyCommander sends when its destination argument is
     * null.
     */
    public static final String DKC_NAP = "NAP";

    public static final byte WFS_CS_RESULT_SUCCESS = 0x00;
    public static final byte WFS_CS_RESULT_FAIL = 0x01;

    /**
     * Values of the connection-kind byte returned by getBLEFKindsOfConnection. That getter reads
     * offset 7 as an unsigned byte (0–255) and returns 0 when the array is too short, so it can
     * yield PAIRING but never UNKNOWN (-1) or LOCATION_POINT (-2); those two lie outside the byte
     * range and can only come from callers.
     */
    public static final int WFS_BLEF_KINDS_OF_CONNECTION_PAIRING = 0x00;
    public static final int WFS_BLEF_KINDS_OF_CONNECTION_RECONNECT = 0x01;
    public static final int WFS_BLEF_KINDS_OF_CONNECTION_FIND_ME = 0x02;
    public static final int WFS_BLEF_KINDS_OF_CONNECTION_AUTO_TIME_CONNECTION = 0x03;
    public static final int WFS_BLEF_KINDS_OF_CONNECTION_GET_TIME = 0x04;
    public static final int WFS_BLEF_KINDS_OF_CONNECTION_RECONNECT_RETURN_SETTING = 0x05;
    public static final int WFS_BLEF_KINDS_OF_CONNECTION_RECONNECT_STW = 0x06;
    public static final int WFS_BLEF_KINDS_OF_CONNECTION_RECONNECT_LOCATION_INDICATOR = 0x07;
    public static final int WFS_BLEF_KINDS_OF_CONNECTION_RECONNECT_MISSION_LOG = 0x08;
    public static final int WFS_BLEF_KINDS_OF_CONNECTION_RECONNECT_LOCATION_POINT = -2;
    public static final int WFS_BLEF_KINDS_OF_CONNECTION_UNKNOWN = -1;
    /**
     * Offset 7 and mask 0xFF here are the same numbers getBLEFKindsOfConnection uses as literals.
     */
    private static final int WFS_BLEF_KINDS_OF_CONNECTION_OFFSET = 0x07;
    private static final int WFS_BLEF_KINDS_OF_CONNECTION_BIT_MASK = 0x000000FF;

    // VALUE : index 0 FOR CALL ALARM
    public static final int WFS_BLE_OFFSET_CALL = 0;
    // VALUE : index 0 FOR MAIL ALARM
    public static final int WFS_BLE_OFFSET_MAIL = 0;
    // VALUE : index 0 FOR OTHERS ALARM
    public static final int WFS_BLE_OFFSET_OTHERS = 0;
    // VALUE : index 1 FOR CALENDAR ALARM
    public static final int WFS_BLE_OFFSET_CALENDAR = 1;
    // VALUE : index 2 FOR SNS ALARM
    public static final int WFS_BLE_OFFSET_SNS = 2;
    // VALUE : index 3 FOR ALARM ALARM
    public static final int WFS_BLE_OFFSET_ALARM = 3;
    // VALUE : index 3 FOR VIBRATION (BLE)
    public static final int WFS_BLE_OFFSET_VIBRATION = 3;
    // VALUE : index 4 FOR ANIMATION (BLE)
    public static final int WFS_BLE_OFFSET_ANIMATION = 4;
    // CALL ALERT : bits 7,6
    public static final int WFS_BLE_SHIFT_CALL = 6;
    // MAIL ALERT : bits 3,2
    public static final int WFS_BLE_SHIFT_MAIL = 2;
    // OTHERS ALERT : bits 1,0
    public static final int WFS_BLE_SHIFT_OTHERS = 0;
    // CALENDAR ALERT : bits 7,6
    public static final int WFS_BLE_SHIFT_CALENDAR = 6;
    // SNS ALERT : bits 5,4
    public static final int WFS_BLE_SHIFT_SNS = 4;
    // ALARM ALERT : from bit 4
    public static final int WFS_BLE_SHIFT_ALARM = 4;
    /**
     * Minimum array length (10) that every getBLEAlertFor… and setBLEAlertFor… helper checks
     * before touching the array. With a shorter array the getters return 0 (isBLEAlertForAnimation
     * returns true instead) and the setters hand the array back unchanged.
     */
    public static final int WFS_BLE_VALUE_LENGTH = 10;
    /**
     * Two-bit mask for the call, mail, others, calendar and SNS alert fields; the alarm and
     * vibration fields are four bits wide and use 0x0F instead.
     */
    public static final int WFS_BLE_VALUE_MASK = 0x03;
    public static final int WFS_BLE_VIBRATION_MASK = 0x0F;
    public static final int WFS_BLE_ALARM_MASK = 0x0F;
    /**
     * The only alarm durations checkBLEAlarmValue lets through; any other nibble read from the
     * high half of byte 3 is reported as 2.
     */
    public static final int WFS_BLE_ALARM_2_SECONDS = 0x02;
    public static final int WFS_BLE_ALARM_5_SECONDS = 0x05;
    public static final int WFS_BLE_ALARM_10_SECONDS = 0x0A;
    /**
     * Accepted vibration values; checkBLEVibrationValue maps anything outside 0–2 to 0, so a
     * stored low nibble of 3 to 15 reads back as 0.
     */
    public static final int WFS_BLE_VIBRATION_A = 0x00;
    public static final int WFS_BLE_VIBRATION_B = 0x01;
    public static final int WFS_BLE_VIBRATION_C = 0x02;
    /**
     * Two-bit alert values 0–3 that checkBLEAlertValue passes through unchanged. Because the
     * getters mask with 0x03 before calling it, the values they pass are already 0–3 and its
     * fallback to 0 is not reached from them.
     */
    public static final int WFS_BLE_VALUE_ONLY_DISPLAY = 0x00;
    public static final int WFS_BLE_VALUE_ELECTRONIC_SOUND = 0x01;
    public static final int WFS_BLE_VALUE_VIBRATION = 0x02;
    public static final int WFS_BLE_VALUE_VIBRATION_AND_ELECTRONIC_SOUND = 0x03;

    // Each Alert Command Bit 0,1 is Value and Bit 2,3 is vibration define
    public static final int WFS_BLE_BIT_ANIMATION = 0x40;

    /**
     * Writing 0 at offset 9 of the BLE setting is exactly what
     * writeCasioSettingForBLEForDisconnect does to its copy before sending it.
     */
    public static final int WFS_BLE_TERMINATE_REQUEST = 0x00;
    public static final int WFS_BLE_TERMINATE_REQUEST_OFFSET = 9;

    // WFS_BASIC_VALUE_LENGTH
    public static final int WFS_BASIC_MANDATORY_VALUE_LENGTH = 0x02;
    /**
     * Eleven bytes: the length the 2nd-city getters and setters require before touching offsets 7
     * to 10; shorter arrays make getters return 0 and setters do nothing.
     */
    public static final int WFS_BASIC_HOME_2ND_TIME_VALUE_LENGTH = 0x0B;

    // WFS_BASIC_VALUE offset constants
    public static final int WFS_BASIC_OFFSET_POWER_SAVING = 0x00;
    /**
     * Offsets inside the basic setting array: every flag shares byte 0 and only the light duration
     * sits in byte 1, so the bit constants below must be tested against the byte named here.
     */
    public static final int WFS_BASIC_OFFSET_BEEP = 0x00;
    public static final int WFS_BASIC_OFFSET_OPERATION_SOUND = 0x00;
    public static final int WFS_BASIC_OFFSET_24_HOUR_DISPLAY = 0x00;
    public static final int WFS_BASIC_OFFSET_AUTO_LIGHT = 0x00;
    public static final int WFS_BASIC_OFFSET_SECONDS_FOR_LIGHT = 0x01;
    public static final int WFS_BASIC_OFFSET_VIBRATION = 0x00;

    /**
     * Single-bit masks for byte 0 of the basic setting; each flag has its own bit, so flags can be
     * set or cleared independently with |= mask and &= ~mask.
     */
    public static final int WFS_BASIC_BIT_POWER_SAVING = 0x0010;
    public static final int WFS_BASIC_BIT_VIBRATION = 0x0040;

    public static final int WFS_BASIC_BIT_BEEP = 0x0020;
    public static final int WFS_BASIC_BIT_OPERATION_SOUND = 0x0002;
    public static final int WFS_BASIC_BIT_24_HOUR_DISPLAY = 0x0001;
    public static final int WFS_BASIC_BIT_AUTO_LIGHT = 0x0004;
    /**
     * Light-duration values stored whole in byte 1 (WFS_BASIC_OFFSET_SECONDS_FOR_LIGHT), not bit
     * masks to be ORed.
     */
    public static final int WFS_BASIC_SECONDS_FOR_LIGHT_VALUE1 = 0x0003;
    public static final int WFS_BASIC_SECONDS_FOR_LIGHT_VALUE2 = 0x0006;
    /**
     * DST-offset byte values for the second city, stored at offset 9; getBasic2ndCityDstOffset
     * returns that byte unsigned and setBasic2ndCityDstOffset writes the low 8 bits of its
     * argument there.
     */
    public static final int WFS_BASIC_2ND_CITY_DST_OFFSET_STANDARD_TIME = 0x00;
    public static final int WFS_BASIC_2ND_CITY_DST_OFFSET_DAYLIGHT_TIME = 0x04;
    private static final int WFS_BASIC_2ND_CITY_DST_OFFSET_OFFSET = 0x09;
    private static final int WFS_BASIC_2ND_CITY_DST_OFFSET_BIT_MASK = 0x000000FF;
    /**
     * The second-city time zone sits at offset 10 and is read back as a signed byte by
     * getBasic2ndCityTimeZone, so negative zones survive the round trip.
     */
    private static final int WFS_BASIC_2ND_CITY_TIME_ZONE_OFFSET = 0x0A;
    // Multi step data for city code and offset
    private static final int WFS_BASIC_2ND_CITY_CODE_FIRST_OFFSET = 0x07;
    /**
     * The city code is 16 bits little-endian: low byte at offset 7 (shift 0), high byte at offset
     * 8 (shift 8). For example code 0x0123 is stored as 0x23 then 0x01, the order
     * getBasic2ndCityCode and setBasic2ndCityCode use.
     */
    private static final int WFS_BASIC_2ND_CITY_CODE_FIRST_BIT_SHIFT = 0x00;
    private static final int WFS_BASIC_2ND_CITY_CODE_SECOND_OFFSET = 0x08;
    private static final int WFS_BASIC_2ND_CITY_CODE_SECOND_BIT_SHIFT = 0x08;
    private static final int WFS_BASIC_2ND_CITY_CODE_BIT_MASK = 0x000000FF;
    // Use shift/mask for setting bits
    private static final int BITS_PER_BYTE = 8;

    // Alarm setting
    private static final int WFS_ALM_MAX_ALARM_SIZE = 5;
    /**
     * Each alarm occupies 4 bytes, so alarm n (1–5) starts at (n-1)*4 and five alarms fill 20
     * bytes. That is the size writeCasioSettingForALM splits into a 4-byte and a 16-byte write on
     * five-alarm devices.
     */
    private static final int WFS_ALM_ONE_ALARM_BYTE_SIZE = 4;
    private static final int WFS_ALM_CONDITION_OFFSET_ALARM = 0;
    private static final int WFS_ALM_HOUR_OFFSET_ALARM = 2;
    private static final int WFS_ALM_MINUTE_OFFSET_ALARM = 3;
    /**
     * Condition byte flags: 0x40 means the alarm is on and 0x20 marks it one-time;
     * getAlmToAlarmInfo and setAlmFromAlarmInfo use the same values as literals.
     */
    private static final byte WFS_ALM_ALARM_BITMASK_ON_CONDITION = 0x40;
    private static final byte WFS_ALM_ONE_TIME_BITMASK_ON_CONDITION = 0x20;
    private static final byte WFS_ALM_SET_ALARM_ON_CONDITION = 0x40;
    private static final byte WFS_ALM_SET_ONE_TIME_ON_CONDITION = 0x20;
    /**
     * 0x9F is the complement of 0x60 within a byte: ANDing with it clears both the on and one-time
     * bits while keeping the other five bits of the condition byte.
     */
    private static final byte WFS_ALM_CLEAR_SET_ALARM_ON_CONDITION = (byte) 0x9F;

    // Hand set command
    private static final int WFS_HAND_SET_A_COMMAND_BYTE_SIZE = 4;
    /**
     * Hand-set records pack a command id into the low nibble and a motor number into the high
     * nibble of their first byte. A 24-bit little-endian counter follows, split with shifts 0, 8
     * and 16.
     */
    private static final int WFS_HAND_SET_COUNTER_BIT_MASK = 0x000000FF;
    private static final int WFS_HAND_SET_COUNTER_FIEST_BIT_SHIFT = 0x00000000;
    private static final int WFS_HAND_SET_COUNTER_SECOND_BIT_SHIFT = 0x00000008;
    private static final int WFS_HAND_SET_COUNTER_THIRD_BIT_SHIFT = 0x00000010;
    private static final int WFS_HAND_SET_MOTOR_BIT_SHIFT = 0x00000004;
    private static final int WFS_HAND_SET_MOTOR_BIT_MASK = 0x000000F0;
    private static final int WFS_HAND_SET_COMMAND_ID_BIT_MASK = 0x0000000F;

    // WFS_BLE_COMMON_COMMAND
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_OFFSET = 0x11;
    /**
     * Auto-reconnect hour byte: the low 7 bits hold the hour (0–23) and bit 7 set means auto
     * reconnect is disabled. 0xFE and 0xFF are the invalid markers that
     * replaceBLEAutoReconnectHourIfInvalid replaces.
     */
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_BIT_MASK = 0x7F;
    private static final int WFS_BLE_AUTO_RECONNECT_ENABLE_BIT_MASK = 0x80;
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_MIN = 0x00;
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_MAX = 0x17;
    private static final byte WFS_BLE_AUTO_RECONNECT_HOUR_INVALID_OFF = (byte) 0xFE;
    private static final byte WFS_BLE_AUTO_RECONNECT_HOUR_INVALID_ON = (byte) 0xFF;
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_DEFAULT = 0x00;
    /**
     * The minute byte uses all 8 bits, so unlike the hour it carries no enable flag; 0xFE and 0xFF
     * again mark an invalid stored value.
     */
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_OFFSET = 0x12;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_BIT_MASK = 0xFF;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_MIN = 0x00;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_MAX = 0x3B;
    private static final byte WFS_BLE_AUTO_RECONNECT_MINUTE_INVALID_OFF = (byte) 0xFE;
    private static final byte WFS_BLE_AUTO_RECONNECT_MINUTE_INVALID_ON = (byte) 0xFF;
    /**
     * Default minute 0x1E (30), matching getBLEAutoReconnectMinuteDefault for devices without the
     * legacy default time.
     */
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_DEFAULT = 0x1E;
    private static final int WFS_BLE_CONNECTING_PERIOD_OFFSET = 0x13;
    private static final int WFS_BLE_CONNECTING_PERIOD_BIT_MASK = 0xFF;
    /**
     * Connecting-period values in minutes (0x3C is 60, 0x78 is 120). Devices whose type counts up
     * store each value plus one, which setBLEConnectingPeriod applies and getBLEConnectingPeriod
     * undoes.
     */
    public static final int WFS_BLE_CONNECTING_PERIOD_VALUE_THREE_MINUTE = 0x03;
    public static final int WFS_BLE_CONNECTING_PERIOD_VALUE_FIVE_MINUTE = 0x05;
    public static final int WFS_BLE_CONNECTING_PERIOD_VALUE_TEN_MINUTE = 0x0A;
    public static final int WFS_BLE_CONNECTING_PERIOD_VALUE_ONE_HOUR = 0x3C;
    public static final int WFS_BLE_CONNECTING_PERIOD_VALUE_ONE_AND_HALF_HOURS = 0x5A;
    public static final int WFS_BLE_CONNECTING_PERIOD_VALUE_TWO_HOURS = 0x78;
    /**
     * With the all-features layout the hour, minute and period bytes move from 17/18/19 to
     * 11/12/13. The private get…Offset helpers pick between the two sets using
     * DeviceType.isUseAllFeatures.
     */
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_ON_ALL_FEATURES_OFFSET = 0x0B;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_ON_ALL_FEATURES_OFFSET = 0x0C;
    /**
     * Legacy default of 05:00, used by getBLEAutoReconnectHourDefault and
     * getBLEAutoReconnectMinuteDefault when the device type reports the legacy default time.
     */
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_DEFAULT_LEGACY = 0x05;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_MIN_EDIFICE = 0x05;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_DEFAULT_LEGACY = 0x00;
    private static final int WFS_BLE_CONNECTING_PERIOD_ON_ALL_FEATURES_OFFSET = 0x0D;

    /**
     * App information is 11 bytes: a 10-byte app id followed by an OS byte at offset 10. Value 2
     * there is written by writeCasioAppInformation and required by onReadWfsAppInformation.
     */
    private static final int WFS_APP_INFO_APP_ID_LENGTH = 0x0A;
    private static final int WFS_APP_INFO_OS_OFFSET = 0x0A;
    public static final int WFS_APP_INFO_OS_ANDROID = 0x02;
    private static final int WFS_APP_INFO_OS_BIT_MASK = 0x000000FF;

    // WFS_STW_DISTANCE offset constants
    private static final int WFS_STW_DISTANCE_SECOND_THIRD_DECIMAL_OFFSET = 0x00;
    /**
     * STW distance is three BCD bytes, least significant pair first: offset 0 holds the two lowest
     * digits, offset 1 the next two, offset 2 the highest two.
     */
    private static final int WFS_STW_DISTANCE_ONES_FIRST_DECIMAL_OFFSET = 0x01;
    private static final int WFS_STW_DISTANCE_HUNDREDS_TENS_OFFSET = 0x02;

    // WFS_TMR_STATE offset constants
    public static final int WFS_TMR_HOUR_OFFSET = 0x00;
    /**
     * Timer setting offsets: hour, minute and second at 0–2 and a state byte at 6.
     */
    public static final int WFS_TMR_MINUTE_OFFSET = 0x01;
    public static final int WFS_TMR_SECOND_OFFSET = 0x02;
    public static final int WFS_TMR_STATE_OFFSET = 0x06;
    public static final byte WFS_TMR_STATE_RESET_TMR1 = (byte) 0xFC;

    // WFS_BLE_DATETIME_AVAILABILITY_CONFIRMATION offset constants
    private static final int WFS_BLE_AVAILABILITY_OFFSET = 0x0A;
    /**
     * Byte 10 of the BLE setting: bit 6 (0x40) is the flag isBLEAvailabilityConfirmationEnable
     * tests and setBLEAvailabilityConfirmationEnable toggles; bit 7 (0x80) is toggled by
     * setBLEAvailabilityConfirmationData.
     */
    private static final int WFS_BLE_AVAILABILITY_CONFIRMATION_BIT_MASK = 0x00000040;
    private static final int WFS_BLE_AVAILABILITY_CONFIRMATION_DATA_BIT_MASK = 0x00000080;
    /**
     * Byte 4 flags touched by setBLESpecificateValue: it clears bit 2 (0x04) unconditionally and
     * sets or clears bit 3 (0x08) depending on the device type.
     */
    private static final int WFS_BLE_AVAILABILITY_2_OFFSET = 0x04;
    private static final int WFS_BLE_AVAILABILITY_2_ENABLE_IBEACON_ADV_BIT_MASK = 0x00000004;
    private static final int WFS_BLE_AVAILABILITY_2_DISABLE_MTU_REQ_BIT_MASK = 0x00000008;

    // WFS_BLE_CONNECTION_SETTING_COMMAND offset constants
    private static final int WFS_BLE_CONNECTION_INTERVAL_FIRST_BIT_SHIFT = 0x00;
    /**
     * The connection interval occupies bytes 5–6 and the slave latency bytes 7–8 of the BLE
     * setting, both little-endian; one interval step is 1.25 ms.
     */
    private static final int WFS_BLE_CONNECTION_INTERVAL_FIRST_OFFSET = 0x05;
    private static final int WFS_BLE_CONNECTION_INTERVAL_SECOND_OFFSET = 0x06;
    private static final int WFS_BLE_CONNECTION_INTERVAL_SECOND_BIT_SHIFT = 0x08;
    private static final int WFS_BLE_CONNECTION_INTERVAL_BIT_MASK = 0x000000FF;
    /**
     * Intervals in milliseconds; the setters divide by 1.25 to get the stored step count, so 300
     * ms becomes 240 steps and 100 ms becomes 80.
     */
    private static final int WFS_BLE_CONNECTION_INTERVAL_SHORT = 100;
    private static final int WFS_BLE_CONNECTION_INTERVAL_NORMAL = 300;
    private static final int WFS_BLE_CONNECTION_INTERVAL_HIGH_PERFORMANCE = 300;
    private static final float WFS_BLE_CONNECTION_INTERVAL_COLLECTION = 1.25F;
    private static final int WFS_BLE_SLAVE_LATENCY_FIRST_BIT_SHIFT = 0x00;
    private static final int WFS_BLE_SLAVE_LATENCY_FIRST_OFFSET = 0x07;
    private static final int WFS_BLE_SLAVE_LATENCY_SECOND_OFFSET = 0x08;
    private static final int WFS_BLE_SLAVE_LATENCY_SECOND_BIT_SHIFT = 0x08;
    private static final int WFS_BLE_SLAVE_LATENCY_BIT_MASK = 0x000000FF;
    /**
     * Latency 1 together with a 300 ms interval is what isBLEHighPerformanceMode treats as high
     * performance; setBLEHighPerformanceMode writes latency 4 otherwise.
     */
    private static final int WFS_BLE_SLAVE_LATENCY_NORMAL = 4;
    private static final int WFS_BLE_SLAVE_LATENCY_HIGH_PERFORMANCE = 1;

    // WFS_ML_COMMAND
    public static final byte WFS_ML_COMMAND_NO_FUNCTION = 0x00;
    /**
     * Mission-log command ids; getMissionLogCommandId reads this byte from offset 0 of the log and
     * returns 0 (NO_FUNCTION) when the log is null or empty.
     */
    public static final byte WFS_ML_COMMAND_START = 0x01;
    public static final byte WFS_ML_COMMAND_CONTINUE = 0x02;
    public static final byte WFS_ML_COMMAND_STOP = 0x03;

    // WFS_LI_COMMAND
    public static final byte WFS_LI_COMMAND_PRESERVATION_LOCATION = 0x00;
    public static final byte WFS_LI_COMMAND_CLEAR_LOCATION = 0x01;
    public static final byte WFS_LI_COMMAND_CALCULATES_DISTANCE_AZIMUTH = 0x02;

    /**
     * Location-indicator result codes: 0 is success and 1–3 are distinct failure causes.
     */
    public static final byte WFS_LI_RESULT_SUCCESS = 0x00;
    public static final byte WFS_LI_RESULT_FAIL_CURRENT_LOCATION = 0x01;
    public static final byte WFS_LI_RESULT_FAIL_UNKNOWN = 0x02;
    public static final byte WFS_LI_RESULT_FAIL_NO_PRESERVED_LOCATION = 0x03;

    // DST transaction
    private static final int WFS_DST_TRAN_TRANSACTION_OFFSET = 0x00;
    /**
     * A DST transaction write is two bytes: transaction (start 0 / end 1) at offset 0 and command
     * at offset 1, the order writeCasioDstTransaction uses for its first and second arguments.
     */
    private static final int WFS_DST_TRAN_COMMAND_OFFSET = 0x01;
    public static final byte WFS_DST_TRAN_TRANSACTION_START = 0x00;
    public static final byte WFS_DST_TRAN_TRANSACTION_END = 0x01;
    public static final byte WFS_DST_TRAN_COMMAND_WT = 0x01;
    public static final byte WFS_DST_TRAN_COMMAND_CONNECTION = 0x00;
    public static final byte WFS_DST_TRAN_COMMAND_REPLACE = 0x02;
    public static final byte WFS_DST_TRAN_COMMAND_HT_DST = 0x03;

    // WFS_DRSP CATEGORY
    public static final byte WFS_DRSP_CATEGORIES_STOP_WATCH_DATA = 0x00;
    /**
     * Category byte of a data-request write. GPS_LOG, GPS_LOG_HEADER and GPS_LOG_DATA are 14–16,
     * exactly the range for which isUseDataRequestSPFormatForGpsLog selects the 10-byte layout.
     */
    public static final byte WFS_DRSP_CATEGORIES_DST_DATA = 0x02;
    public static final byte WFS_DRSP_CATEGORIES_RAM_DATA = 0x03;
    public static final byte WFS_DRSP_CATEGORIES_RF_CONFIG_PARAMETER = 0x04;
    public static final byte WFS_DRSP_CATEGORIES_GOOGLE_ANALYTICS = 0x05;
    public static final byte WFS_DRSP_CATEGORIES_READ_WATCH_SETTING = 0x0C;
    public static final byte WFS_DRSP_CATEGORIES_WRITE_WATCH_SETTING = 0x0D;
    public static final byte WFS_DRSP_CATEGORIES_EXERCISE_DATA = 0x11;
    public static final byte WFS_DRSP_CATEGORIES_COURSE_AND_POI = 0x12;
    public static final byte WFS_DRSP_CATEGORIES_POI_DATA = 0x14;
    public static final byte WFS_DRSP_CATEGORIES_POI_HEADER = 0x13;

    public static final byte WFS_DRSP_CATEGORIES_GPS_LOG = 0x0E;
    public static final byte WFS_DRSP_CATEGORIES_GPS_LOG_HEADER = 0x0F;
    public static final byte WFS_DRSP_CATEGORIES_GPS_LOG_DATA = 0x10;

    public static final byte WFS_DRSP_CATEGORIES_COURSE_HEADER = 0x15;
    public static final byte WFS_DRSP_CATEGORIES_COURSE_DATA = 0x16;
    public static final byte WFS_DRSP_CATEGORIES_DELETE_COURSE_AND_POI = 0x17;
    public static final byte WFS_DRSP_CATEGORIES_CEP_DATA = 0x18;
    public static final byte WFS_DRSP_CATEGORIES_ALTITUDE_DATA = 0x19;

    // DRSP command
    public static final byte WFS_DRSP_COMMANDS_START_TRANSACTION = 0x00;
    /**
     * Command byte at offset 0 of a data-request write. writeConvoyData opens a convoy transfer
     * with 0 (START_TRANSACTION) and ConvoyWriteListener closes it with 0x04 (END_TRANSACTION).
     */
    public static final byte WFS_DRSP_COMMANDS_RESTART_TRANSACTION = 0x02;
    public static final byte WFS_DRSP_COMMANDS_ABORT_TRANSACTION = 0x03;
    public static final byte WFS_DRSP_COMMANDS_END_TRANSACTION = 0x04;
    public static final byte WFS_DRSP_COMMANDS_REQUEST_FOR_SAME_DATA = 0x05;
    public static final byte WFS_DRSP_COMMANDS_RESTART_SECTOR = 0x06;
    public static final byte WFS_DRSP_COMMANDS_CONFIRMATION_SECTOR_END = 0x07;
    public static final byte WFS_DRSP_COMMANDS_CONFIRMATION_SECTOR_FAIL = 0x08;
    public static final byte WFS_DRSP_COMMANDS_CONFIRMATION_ALL_DATA = 0x09;

    // Length of response data
    private static final int WFS_DRSP_LENGTH_FIRST_OFFSET = 0x02;
    /**
     * Three-byte little-endian length at offsets 2–4 of the short data-request layout, as written
     * by the 5-byte writeCasioDataRequestSP and parsed by onCasioDataRequestSPChanged.
     */
    private static final int WFS_DRSP_LENGTH_SECOND_OFFSET = 0x03;
    private static final int WFS_DRSP_LENGTH_THIRD_OFFSET = 0x04;
    private static final int WFS_DRSP_LENGTH_FIRST_BIT_SHIFT = 0x00;
    private static final int WFS_DRSP_LENGTH_SECOND_BIT_SHIFT = 0x08;
    private static final int WFS_DRSP_LENGTH_THIRD_BIT_SHIFT = 0x10;
    private static final int WFS_DRSP_LENGTH_BIT_MASK = 0x000000FF;

    // unit of continuous command response to transfer
    private static final int WFS_DRSP_UNIT_FIRST_OFFSET = 0x05;
    /**
     * Two-byte little-endian unit at offsets 5–6, which onCasioDataRequestSPChanged reads into its
     * second value when the format is not a GPS-log one.
     */
    private static final int WFS_DRSP_UNIT_SECOND_OFFSET = 0x06;
    private static final int WFS_DRSP_UNIT_FIRST_BIT_SHIFT = 0x00;
    private static final int WFS_DRSP_UNIT_SECOND_BIT_SHIFT = 0x08;
    private static final int WFS_DRSP_UNIT_BIT_MASK = 0x000000FF;

    /**
     * Category at offset 1 and command at offset 0, so every data-request value begins with the
     * command byte and then the category byte.
     */
    private static final int WFS_DRSP_CATEGORIES_OFFSET = 0x01;
    private static final int WFS_DRSP_COMMANDS_OFFSET = 0x00;

    // define of time zone
    public static final int WFS_DF_VALUE_LENGTH = 17;
    /**
     * DST-flag layout of 17 bytes: a 3-byte city code at 0, the time zone at 3, then per-city DST
     * bits from byte 4; those 13 bytes of bits cover indices 0–103.
     */
    public static final int WFS_DF_OFFSET_CITYCODE = 0;
    public static final int WFS_DF_OFFSET_TIMEZONE = 3;
    public static final int WFS_DF_OFFSET_DST_OF_CITY = 4;
    public static final int WFS_DF_SIZE_OF_CITYCODE = 3;
    /**
     * -128 in the time-zone byte means unknown; getDstFlagTimeZone turns it into 0.
     */
    public static final int WFS_DF_TIMEZONE_UNKNOWN = -128;

    // City name units
    public static final byte WFS_CITY_NAME_UNIT_UNKNOWN = (byte) 0xff;
    /**
     * Unit bytes for city-name reads and writes: 0 is the home unit, 1–5 the world units, 0x10
     * harbor and 0xFF unknown.
     */
    public static final byte WFS_CITY_NAME_UNIT_HT = 0x00;
    public static final byte WFS_CITY_NAME_UNIT_WT1 = 0x01;
    public static final byte WFS_CITY_NAME_UNIT_WT2 = 0x02;
    public static final byte WFS_CITY_NAME_UNIT_WT3 = 0x03;
    public static final byte WFS_CITY_NAME_UNIT_WT4 = 0x04;
    public static final byte WFS_CITY_NAME_UNIT_WT5 = 0x05;
    public static final byte WFS_CITY_NAME_UNIT_HARBOR = 0x10;

    /**
     * Owning service. Besides holding the watch-info cache it is passed as the Context to
     * getAppInfoAppId, so preference access for the app id goes through it.
     */
    private final GattClientService mGattClientService;
    /**
     * Copy-on-write, so listeners can be added or removed while a notification is being delivered.
     * Each notifier also snapshots it into an ArrayList before iterating, so a listener that
     * removes itself mid-callback (ConvoyWriteListener does) still lets the rest of that round
     * run.
     */
    private final List<RemoteWatchFeatureServiceListenerBase> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Package-visible so ConvoyWriteListener can post its delayed next-chunk steps on it.
     */
    final Handler mServiceHandler;
    /**
     * Write type of the convoy characteristic saved by writeEnabledCasioConvoyNotification. -1
     * means nothing is saved; onDescriptorWrite restores the saved type and resets this to -1
     * after the convoy descriptor write completes.
     */
    private int mConvoyWriteType = -1;

    /**
     * Passes the wrapper and device type to the base and fixes the service id to the watch
     * features service. The handler is used by ConvoyWriteListener, so it must be non-null before
     * writeConvoyData is called.
     */
    public RemoteCasioWatchFeaturesService(final BluetoothGattWrapper mGattWrapper, final CasioLibUtil.DeviceType mDeviceType, final GattClientService mGattClientService, final Handler mServiceHandler) {
        super(mGattWrapper, mDeviceType, BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE);
        this.mGattClientService = mGattClientService;
        this.mServiceHandler = mServiceHandler;
    }

    /*package*/ GattClientService getGattClientService() {
        return mGattClientService;
    }

    /**
     * Normalises an alarm-duration nibble to 2, 5 or 10; for example 5 stays 5 while 3 or 15
     * becomes 2.
     */
    private static int checkBLEAlarmValue(final int n) {
        if (n == 2 || n == 5 || n == 10) {
            return n;
        }
        return 2;
    }

    /**
     * Keeps alert values 0–3 and falls back to 0 for anything else.
     */
    private static int checkBLEAlertValue(final int n) {
        if (n == 0 || n == 1 || n == 2 || n == 3) {
            return n;
        }
        return 0;
    }

    /**
     * Keeps vibration values 0–2; a nibble of 3 or more becomes 0.
     */
    private static int checkBLEVibrationValue(final int n) {
        if (n == 0 || n == 1 || n == 2) {
            return n;
        }
        return 0;
    }

    /**
     * One hand-set record: a command id and a motor that share one byte on the wire, plus a
     * counter of up to 24 bits. Callers build these for writeCasioSettingForHandSet(List), and
     * onCasioSettingForHandSetChanged builds them from notifications.
     */
    public static class HandSetCommand {

        /**
         * Command ids must fit in 4 bits because the encoder masks them with 0x0F; the motor is
         * likewise limited to 0–15 by the 0xF0 mask after shifting.
         */
        public static final int COMMAND_ID_ADD_STEP = 3;
        public static final int COMMAND_ID_SET_POSITION = 2;
        public static final int COMMAND_ID_NORMAL_POSITION = 4;
        public static final int COMMAND_ID_SEND_NORMAL_POSITION = 9;
        public static final int COMMAND_ID_SEND_SET_POSITION = 8;
        public static final int COMMAND_ID_HAND_SET_IN = 6;
        public static final int COMMAND_ID_HAND_SET_OUT = 7;

        /** コマンドID。 */
        private final int mCommandId;
        /** モーター */
        private int mMotor = 0;
        /** カウンター */
        private int mCounter = 0;

        /**
         * モーターコマンド生成用コンストラクタ
         * @param commandId コマンドID
         */
        public HandSetCommand(int commandId) {
            mCommandId = commandId;
        }

        /**
         * コマンドIDを取得
         * @return コマンドID
         */
        public int getCommandId() {
            return mCommandId;
        }

        /**
         * カウンターを取得
         * @return 設定されたカウンター
         */
        public int getCounter() {
            return mCounter;
        }

        /**
         * モータを取得
         * @return 設定されたモータ
         */
        public int getMotor() {
            return mMotor;
        }

        /**
         * カウンタを設定
         * @param counter カウンタ
         */
        public void setCounter(int counter) {
            mCounter = counter;
        }

        /**
         * モータを設定
         * @param motor モータ
         */
        public void setMotor(int motor) {
            mMotor = motor;
        }

        public String toString() {
            return  "HandSetCommand"+
                    " id=" + mCommandId +
                    ", motor=" + mMotor +
                    ", counter=" + mCounter;
        }
    }

    /**
     * Mutable value holder for one alarm slot; getAlmToAlarmInfo fills it from an ALM setting
     * array and setAlmFromAlarmInfo writes it back into one.
     */
    final public static class AlarmInfo {

        /** 時間表示のフォーマット */
        private static final String TIME_FORMAT = "%d:%02d";

        /**
         * Fixed at construction; the ALM helpers here neither read nor write a snooze bit, so the
         * value is only carried for callers.
         */
        private final boolean mSnooze;

        private int mHour = 0;
        private int mMinute = 0;
        /**
         * Starts as OFF with time 0:00, so an unfilled instance written with setAlmFromAlarmInfo
         * clears the slot's on and one-time bits and sets hour and minute to 0.
         */
        private RemoteCasioWatchFeaturesService.AlarmInfo.Condition mCondition = RemoteCasioWatchFeaturesService.AlarmInfo.Condition.OFF;

        /**
         * スヌーズの有無を指定して AlarmInfo オブジェクトを生成するコンストラクタ。
         *
         * @param snooze スヌーズの有無。
         */
        public AlarmInfo(boolean snooze) {
            mSnooze = snooze;
        }

        /**
         * アラームの状態。
         */
        public RemoteCasioWatchFeaturesService.AlarmInfo.Condition getCondition(){
            return mCondition;
        }

        /**
         * 時刻の時
         */
        public int getHour(){
            return  mHour;
        }

        /**
         * 時刻の分
         */
        public int getMinute(){
            return  mMinute;
        }

        /**
         * 時間の文字列。
         */
        public String getTimeString(){
            // Pads the minutes to two digits but not the hours; hour 7 and minute 5 give 7:05.
            return String.format(Locale.getDefault(), TIME_FORMAT, getHour(), getMinute());
        }

        /**
         * スヌーズの有無。
         */
        public boolean isSnooze(){
            return mSnooze;
        }

        /**
         * アラームの状態。
         */
        public void setCondition(RemoteCasioWatchFeaturesService.AlarmInfo.Condition condition){
            mCondition = condition;
        }

        /**
         * 時刻の時
         * @param hour
         */
        public void setHour(int hour){
            mHour = hour;
        }

        /**
         * 時刻の分
         * @param minute
         */
        public void setMinute(int minute){
            mMinute = minute;
        }

        /**
         * OFF, ONETIME and DAILY map to the 0x60 field as bits 00, 11 and 10 (bit 6 on, bit 5
         * one-time). When reading, bit 6 clear means OFF whatever bit 5 holds.
         */
        public enum  Condition {
            OFF,
            ONETIME,
            DAILY
        }
    }

    /**
     * Named positions inside the version-information array. Each constant reads or writes one
     * byte, except the single entry built with two offsets, which uses offset 7 as the low byte
     * and offset 8 as the high byte.
     */
    public enum VersionInformation
    {
    	DST_VERSION(0),
    	DST_ID(1),
    	PROTECT_WATCH_SOFT(2),
    	REWRITABLE_WATCH_SOFT(3),
    	MAP(4),
    	TZ_DST_TBL(5),
    	SONY_FIRM(7, 8),
    	CASIO_FIRM(9),
    	BLE_FIRM_VER(12);

    	//********************************************************************
    	// Public Methods
    	//********************************************************************
    	/**
    	 * バージョン 情報 を取得 し ます。
    	 *
    	 * @param values バージョン 情報
    	 * @return バージョン 情報
    	 */
    	public int getVersion(byte[] values)
    	{
    		// mOffset2 of -1 marks a single-byte entry; other entries combine two bytes.
    		if (mOffset2 == -1) { return getVersion(values, mOffset1); }
    		return getVersion(values, mOffset1, mOffset2);
    	}

    	/**
    	 * バージョン 情報 を設定 し ます。
    	 *
    	 * @param values バージョン 情報
    	 * @param version バージョン 情報
    	 */
    	public void setVersion(byte[] values, int version)
    	{
    		if (mOffset2 == -1) { setVersion(values, version, mOffset1); }
    		else { setVersion(values, version, mOffset1, mOffset2); }
    	}

    	//********************************************************************
    	// Static Methods
    	//********************************************************************
    	private static int getVersion(byte[] values, int offset)
    	{
    		// Returns -1 when the array is null or too short, otherwise the byte as 0–255.
    		int version = -1;
    		if (values != null && values.length > offset) { version = values[offset] & 0xFF; }
    		return version;
    	}

    	private static int getVersion(byte[] values, int offset1, int offset2)
    	{
    		int version = -1;
    		// Only offset2 is bounds-checked; the one two-offset entry lists its lower offset
    		// first, so that check covers both. Example: byte 7 = 0x34 and byte 8 = 0x12 give
    		// 0x1234 (4660).
    		if (values != null && values.length > offset2)
    		{
    			version =   ((values[offset2] & 0xFF) << 8)
    						|  (values[offset1] & 0xFF);
    		}
    		return version;
    	}

    	private static void setVersion(byte[] values, int version, int offset)
    	{
    		// Does nothing for a null or short array and keeps only the low 8 bits of version.
    		if (values != null && values.length > offset) { values[offset] = (byte)(version & 0xFF); }
    	}

    	private static void setVersion(byte[] values, int version, int offset1, int offset2)
    	{
    		if (values != null && values.length > offset2)
    		{
    			// The low byte goes to offset1 and bits 8–15 to offset2; higher bits are dropped,
    			// so 0x12345 stores 0x45 and 0x23.
    			values[offset1] = (byte)(version & 0xFF);
    			values[offset2] = (byte)((version >>> 8) & 0xFF);
    		}
    	}

    	//********************************************************************
    	// Constructor Variations
    	//********************************************************************
    	VersionInformation(int offset)
    	{
    		// -1 as the second offset is what getVersion and setVersion test to pick the
    		// single-byte path.
    		this(offset, -1);
    	}

    	VersionInformation(int offset1, int offset2)
    	{
    		mOffset1 = offset1;
    		mOffset2 = offset2;
    	}

    	//********************************************************************
    	// Fields
    	//********************************************************************
    	private final int mOffset1;
    	private final int mOffset2;
    }

    /**
     * BLE RCWF サービスクライアント向けリスナ。
     *
     * @see RemoteCasioWatchFeaturesService
     */
    public abstract static class RemoteWatchFeatureServiceListenerBase {
        /**
         * readAppInformation() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param isSupport  対応している場合はtrue。
         */
        public void onReadAppInformation(int statusCode, boolean isSupport) {
        }

        /**
         * readBLEFeatures() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadBLEFeatures(int statusCode, byte[] data) {
            // Default bridge to onReadCasioBLEFeaturesFinished. Success means status ==
            // GATT_SUCCESS, and the feature value is the first byte as 0–255, or 0 when data is
            // null or empty; readCasioBLEFeatures passes an empty array on a failed start.
            onReadCasioBLEFeaturesFinished(statusCode == BluetoothGatt.GATT_SUCCESS, (data != null && data.length > 0) ? data[0] & 0xFF : 0, statusCode);
        }

        public void onReadCasioBLEFeaturesFinished(boolean success, int bleFeatures, int status) {
        }

        /**
         * readCorrectSensor() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadCorrectSensor(int statusCode, byte[] data) {
        }

        /**
         * readDstFlag() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadDstFlag(int statusCode, byte[] data) {
            // Subclasses usually override the …Finished form. Overriding this raw method instead
            // suppresses the forwarding unless the override calls super, and the same holds for
            // every default below that calls an on…Finished method.
            onReadCasioDstFlagFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data, statusCode);
        }

        public void onReadCasioDstFlagFinished(boolean success, byte[] dstFlag, int status) {
        }

        /**
         * readDstSetting() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadDstSetting(int statusCode, byte[] data) {
        }

        /**
         * readDstWatchState() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadDstWatchState(int statusCode, byte[] data) {
            onReadCasioDstWatchStateFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data, statusCode);
        }

        public void onReadCasioDstWatchStateFinished(boolean success, byte[] casioDstWatchState, int status) {
        }

        /**
         * readCityName() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadCityName(int statusCode, byte[] data) {
        }

        /**
         * readWatchName() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param name       読み込んだ値。
         */
        public void onReadWatchName(int statusCode, String name) {
            onReadCasioWatchNameFinished(statusCode == BluetoothGatt.GATT_SUCCESS, name, statusCode);
        }

        public void onReadCasioWatchNameFinished(boolean success, String name, int status) {
        }

        /**
         * readSTWControl() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSTWControl(int statusCode, byte[] data) {
            onReadCasioSTWControlFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data, statusCode);
        }

        public void onReadCasioSTWControlFinished(boolean success, byte[] swtControl, int status) {
        }

        /**
         * readCountDownAlarmName() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadCountDownAlarmName(int statusCode, byte[] data) {
        }

        /**
         * readLocationAndRadioInformation() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadLocationAndRadioInformation(int statusCode, byte[] data) {
        }

        /**
         * readMissionLog() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadMissionLog(int statusCode, byte[] data) {
            onReadCasioMissionLogFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data, statusCode);
        }

        public void onReadCasioMissionLogFinished(boolean success, byte[] missionLog, int status) {
        }

        /**
         * readModuleId() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadModuleId(int statusCode, byte[] data) {
            // Converts the module id bytes with CasioLibUtil.toString and keeps null as null, so a
            // failed start (which passes null) arrives as a null id.
            onReadCasioModuleIdFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data == null ? null : CasioLibUtil.toString(data), statusCode);
        }

        public void onReadCasioModuleIdFinished(boolean success, String remoteModuleId, int status) {
        }

        /**
         * readReminderName() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadReminderName(int statusCode, byte[] data) {
        }

        /**
         * readSettingForALM() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForALM(int statusCode, byte[] data) {
            onReadCasioSettingForALMFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data, statusCode);
        }

        public void onReadCasioSettingForALMFinished(boolean success, byte[] settingForAlarm, int status) {
        }

        /**
         * readSettingForBLE() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param isSupport  対応している場合はtrue。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForBLE(int statusCode, byte[] data, boolean isSupport) {
            // The isSupport argument is dropped on the way to onReadCasioSettingForBLEFinished; it
            // is true for a completed read and false for a failed start.
            onReadCasioSettingForBLEFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data, statusCode);
        }

        public void onReadCasioSettingForBLEFinished(boolean success, byte[] settingForBLE, int status) {
        }

        /**
         * readSettingForBasic() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForBasic(int statusCode, byte[] data) {
            onReadCasioSettingForBasicFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data, statusCode);
        }

        public void onReadCasioSettingForBasicFinished(boolean success, byte[] settingForBasic, int status) {
        }

        /**
         * readSettingForExercise() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForExercise(int statusCode, byte[] data) {
        }

        /**
         * readSettingForCountDownAlarm() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForCountDownAlarm(int statusCode, byte[] data) {
        }

        /**
         * readSettingForModeCustomize() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForModeCustomize(int statusCode, byte[] data) {
            onReadCasioSettingForModeCustomizeFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data, statusCode);
        }

        public void onReadCasioSettingForModeCustomizeFinished(boolean success, byte[] settingForModeCustomize, int status) {
        }

        /**
         * readSettingForProgramTMR() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForProgramTMR(int statusCode, byte[] data) {
        }

        /**
         * readSettingForReminder() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForReminder(int statusCode, byte[] data) {
        }

        /**
         * readSettingForSTW() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForSTW(int statusCode, int data) {
        }

        /**
         * readSettingForSTWConnectionParameter() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForSTWConnectionParameter(int statusCode, byte[] data) {
            onReadCasioSettingForSTWConnectionParameterFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data, statusCode);
        }

        public void onReadCasioSettingForSTWConnectionParameterFinished(boolean success, byte[] settingForSTWConnectionParameter, int status) {
        }

        /**
         * readSettingForSTWTargetLastTime() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForSTWTargetLastTime(int statusCode, byte[] data) {
        }

        /**
         * readSettingForSTWTargetTime() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForSTWTargetTime(int statusCode, byte[] data) {
        }

        /**
         * readSettingForSensor() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForSensor(int statusCode, byte[] data) {
        }

        /**
         * readSettingForTMR() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadSettingForTMR(int statusCode, byte[] data) {
        }

        /**
         * readTideData() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadTideData(int statusCode, byte[] data) {
        }

        /**
         * readKisyuDataInformation() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadKisyuDataInformation(int statusCode, byte[] data) {
            onReadCasioKisyuDataInformationFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data, statusCode);
        }

        public void onReadCasioKisyuDataInformationFinished(boolean success, byte[] casioKisyuDataInformation, int status) {
        }

        /**
         * readDestinationOfKeyCommander() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param address    Bluetooth デバイスアドレス。
         * @param isAccessPermission アクセス許可の有無。
         */
        public void onReadDestinationOfKeyCommander(int statusCode, String address, boolean isAccessPermission) {
            // The access-permission flag is dropped here; onCharacteristicRead passes true, while
            // a failed start passes false with a null address.
            onReadCasioDestinationOfKeyCommanderFinished(statusCode == BluetoothGatt.GATT_SUCCESS, address, statusCode);
        }

        public void onReadCasioDestinationOfKeyCommanderFinished(boolean success, String destinationOfKeyCommander, int status) {
        }

        /**
         * readLocationIndicator() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadLocationIndicator(int statusCode, int data) {
            // Narrows the int back to one byte, so -1 (nothing read) is forwarded as 0xFF and a
            // real value 0–255 as its own byte.
            onReadCasioLocationIndicatorFinished(statusCode == BluetoothGatt.GATT_SUCCESS, new byte[] {(byte) data}, statusCode);
        }

        public void onReadCasioLocationIndicatorFinished(boolean success, byte[] locationIndicator, int status) {
        }

        /**
         * readVersionInformation() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadVersionInformation(int statusCode, byte[] data) {
            onReadCasioVersionInformationFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data, statusCode);
        }

        public void onReadCasioVersionInformationFinished(boolean success, byte[] versionInformation, int status) {
        }

        /**
         * readWatchCondition() へのコールバック
         *
         * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
         * @param data       読み込んだ値。
         */
        public void onReadWatchCondition(int statusCode, byte[] data) {
            onReadCasioWatchConditionFinished(statusCode == BluetoothGatt.GATT_SUCCESS, data, statusCode);
        }

        public void onReadCasioWatchConditionFinished(boolean success, byte[] watchCondition, int status) {
        }

        /**
         * writeWatchName() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteWatchName(int status) {
            // Write callbacks carry no data; success again means status == GATT_SUCCESS.
            onWriteCasioWatchNameFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteCasioWatchNameFinished(boolean success, int status) {
        }

        /**
         * writeVersionInformation() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteVersionInformation(int status) {
            onWriteCasioVersionInformationFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteCasioVersionInformationFinished(boolean success, int status) {
        }

        /**
         * writeLocationIndicator() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteLocationIndicator(int status) {
        }

        /**
         * writeDestinationOfKeyCommander() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         * @param value  boolean
         */
        public void onWriteDestinationOfKeyCommander(int status, boolean value) {
            onWriteCasioDestinationOfKeyCommanderFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteCasioDestinationOfKeyCommanderFinished(boolean success, int status) {
        }

        /**
         * writeSettingForSTWTargetTime() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForSTWTargetTime(int status) {
        }

        /**
         * writeSettingForSTWTargetLastTime() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForSTWTargetLastTime(int status) {
        }

        /**
         * writeSettingForSTWConnectionParameter() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForSTWConnectionParameter(int status) {
            onWriteCasioSettingForSTWConnectionParameterFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteCasioSettingForSTWConnectionParameterFinished(boolean success, int status) {
        }

        /**
         * writeSettingForSTW() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForSTW(int status) {
        }

        /**
         * writeDstWatchState() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteDstWatchState(int status) {
        }

        /**
         * writeDstTransaction() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteDstTransaction(int status) {
        }

        /**
         * writeDstSetting() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteDstSetting(int status) {
        }

        /**
         * writeDstFlag() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteDstFlag(int status) {
            onWriteCasioDstFlagFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteCasioDstFlagFinished(boolean success, int status) {
        }

        /**
         * writeCityName() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         * @param value  都市設定用インデックス
         */
        public void onWriteCityName(int status, byte value) {
        }

        /**
         * writeCountDownAlarmName() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteCountDownAlarmName(int status) {
        }

        /**
         * writeLocationAndRadioInformation() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteLocationAndRadioInformation(int status) {
        }

        /**
         * writeMissionLog() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteMissionLog(int status) {
        }

        /**
         * writeReminderName() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteReminderName(int status) {
        }

        /**
         * writeSettingForALM() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForALM(int status) {
        }

        /**
         * writeSettingForBasic() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForBasic(int status) {
            onWriteCasioSettingForBasicFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteCasioSettingForBasicFinished(boolean success, int status) {
        }

        /**
         * writeSettingForCountDownAlarm() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForCountDownAlarm(int status) {
        }

        /**
         * writeSettingForExercise() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForExercise(int status) {
        }

        /**
         * writeSettingForModeCustomize() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForModeCustomize(int status) {
        }

        /**
         * writeSettingForProgramTMR() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForProgramTMR(int status) {
        }

        /**
         * writeSettingForReminder() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForReminder(int status) {
        }

        /**
         * writeSettingForSensor() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForSensor(int status) {
        }

        /**
         * writeSettingForTMR() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForTMR(int status) {
        }

        /**
         * writeTideData() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteTideData(int status) {
        }

        /**
         * writeAppInformation() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteAppInformation(int status) {
            onWriteCasioAppInformationFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteCasioAppInformationFinished(boolean success, int status) {
        }

        /**
         * writeCorrectSensor() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         * @param data   データ
         */
        public void onWriteCorrectSensor(int status, byte[] data) {
            // The data is dropped; onCharacteristicWrite passes the written value and a failed
            // start passes null.
            onWriteCasioCorrectSensorFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteCasioCorrectSensorFinished(boolean success, int status) {
        }

        /**
         * writeLeapSecondInformation() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteLeapSecondInformation(int status) {
            onWriteLeapSecondInformationFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteLeapSecondInformationFinished(boolean success, int status) {
        }

        /**
         * writeSettingForHandSet() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteSettingForHandSet(int status) {
        }

        /**
         * writeAllFeatures() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         * @param data   データ
         */
        public void onWriteAllFeatures(int status, byte[] data) {
        }

        /**
         * writeReadRequestForAllFeatures() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteReadRequestForAllFeatures(int status) {
        }

        /**
         * writeSettingForBLE() へのコールバック
         *
         * @param status     int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         * @param isNotRequestedReal boolean
         */
        public void onWriteSettingForBLE(int status, boolean isNotRequestedReal) {
        }

        /**
         * writeAllFeaturesCcc() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteAllFeaturesCcc(int status) {
            onWriteEnabledAllFeaturesNotificationFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteEnabledAllFeaturesNotificationFinished(boolean success, int status) {
        }

        /**
         * writeWfsSettingForBLECcc() へのコールバック
         *
         * @param status        int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         * @param iNotification 通知を有効にした場合は true
         */
        public void onWriteWfsSettingForBLECcc(int status, boolean iNotification) {
            // Drops iNotification. The completion path passes true and a failed start passes
            // false, so the forwarded call can tell them apart only by status.
            onWriteEnabledCasioSettingForBLEIndicationFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteEnabledCasioSettingForBLEIndicationFinished(boolean success, int status) {
        }

        /**
         * writeDestinationOfKeyCommanderCcc() へのコールバック
         *
         * @param status        int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         * @param iNotification 通知を有効にした場合は true
         */
        public void onWriteDestinationOfKeyCommanderCcc(int status, boolean iNotification) {
            onWriteEnabledCasioDestinationOfKeyCommanderIndicationFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteEnabledCasioDestinationOfKeyCommanderIndicationFinished(boolean success, int status) {
        }

        /**
         * writeWfsSettingForHandSetCcc() へのコールバック
         *
         * @param status        int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         * @param iNotification 通知を有効にした場合は true
         */
        public void onWriteWfsSettingForHandSetCcc(int status, boolean iNotification) {
            onWriteEnabledCasioSettingForHandSetIndicationFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteEnabledCasioSettingForHandSetIndicationFinished(boolean success, int status) {
        }

        /**
         * writeConvoyCcc() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteConvoyCcc(int status) {
        }

        /**
         * writeCasioConvoy() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteConvoy(int status) {
        }

        /**
         * writeCasioDataRequestSP() へのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteDataRequestSP(int status) {
        }

        /**
         * DataRequestSP の Ccc 書き込みへのコールバック
         *
         * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
         */
        public void onWriteDataRequestSPCcc(int status) {
        }

        /**
         * AllFeatures の notification による変化通知コールバック
         *
         * @param categories byte 値のカテゴリ値
         * @param data       データ
         */
        public void onChangedAllFeatures(byte categories, byte[] data) {
        }

        /**
         * Convoy の notification による変化通知コールバック
         *
         * @param data データ
         */
        public void onChangedConvoy(byte[] data) {
        }

        /**
         * CorrectSensor の notification による変化通知コールバック
         *
         * @param data データ
         */
        public void onChangedCorrectSensor(byte[] data) {
        }

        /**
         * DataRequestSP の notification による変化通知コールバック
         *
         * @param category byte カテゴリ値
         * @param kind     byte 種類
         * @param offset   int オフセット値
         * @param size     int サイズ値
         */
        public void onChangedDataRequestSP(byte category, byte kind, int offset, int size) {
        }

        /**
         * DestinationOfKeyCommander の notification による変化通知コールバック
         *
         * @param address Bluetooth デバイスアドレス。
         */
        public void onChangedDestinationOfKeyCommander(String address) {
        }

        /**
         * LocationIndicator の notification による変化通知コールバック
         *
         * @param value int
         */
        public void onChangedLocationIndicator(int value) {
        }

        /**
         * STWControl の notification による変化通知コールバック
         *
         * @param stwSw データ
         */
        public void onChangedSTWControl(byte[] stwSw) {
        }

        /**
         * SettingForBLE の notification による変化通知コールバック
         *
         * @param data データ
         */
        public void onChangedSettingForBLE(byte[] data) {
        }

        /**
         * WfsSettingForHandSet の notification による変化通知コールバック
         *
         * @param data データ
         */
        public void onChangedWfsSettingForHandSet(byte[] data) {
        }

        /**
         * WfsSettingForHandSet の notification による変化通知コールバック（リスト形式）
         *
         * @param hand HandSetCommand のリスト
         */
        public void onChangedWfsSettingForHandSet(List<HandSetCommand> hand) {
        }
    }

    /**
     * Convoy payload wrapper: byte 0 is the kind of data and the rest depends on that kind.
     * Factory methods build outgoing payloads and getters decode incoming ones; getters that read
     * a fixed index return -1 when the array is too short.
     */
    static class ConvoyData {

        /** 種類。(オフセット) */
        static final int KIND_OF_DATA_OFFSET = 0;
        /** 種類。東策モードの準備動作状態の通知。 */
        static final byte KIND_OF_DATA_START_STATE = 0;
        /** 種類。AIRデータの情報。 */
        static final byte KIND_OF_DATA_AIR_DATA_INFORMATION = 1;
        /** 種類。現在の通信パラメータ。 */
        static final byte KIND_OF_DATA_CURRENT_PARAMETER = 2;
        /** 種類。終了理由。 */
        static final byte KIND_OF_DATA_FAIL_REASON = 3;
        /** 種類。接続パラメータ。 */
        static final byte KIND_OF_DATA_CONNECTION_PARAMETER = 4;
        /** 種類。AIRデータ。 */
        static final byte KIND_OF_DATA_AIR_DATA = 5;
        /** 種類。ログ・ポイントメモリの削除。 */
        static final byte KIND_OF_DATA_LOG_AND_POINT_MEMORY_REMOVE = 6;
        /** 種類。時刻の更新。 */
        static final byte KIND_OF_DATA_UPDATE_TIME = 7;

        /** Error code of a transfer the user rejected. */
        static final int AL_USER_CANCEL = -2;
        /** Error code of a transfer the user cancelled. */
        static final int FAILRE_REASON_USER_CANCEL = -3;

        /**
         * Held array. The factories build a fresh array and pass it without copying, so this
         * object is its only holder.
         */
        private byte[] mData;

        /**
         * コンストラクタ。<br>
         * 引数にセットした byte配列 をコピーして内部にセットする。
         *
         * @param data データ
         */
        public ConvoyData(byte[] data) {
            // The public one-argument constructor copies the caller's array; the factories use the
            // non-copying form on arrays they just created.
            this(data, true);
        }

        /**
         * コンストラクタ。<br>
         * 引数にセットした byte配列 を内部にセットする。copyをするか否かは引数の値により決まる。
         *
         * @param data データ
         * @param copy 渡された配列をコピーするか否か。
         */
        public ConvoyData(byte[] data, boolean copy) {
            // Null stays null; otherwise the array is either copied or stored as is, in which case
            // later changes by the caller show through.
            mData = (data == null) ? null :
                    ((copy) ? Arrays.copyOf(data, data.length) : (data));
        }

        /**
         * 引数からAIRデータ種類のConveyDataを生成する
         *
         * @param data AIRデータ
         * @return 引数からデータを設定したConveyData
         */
        public static ConvoyData createFromAirData(byte[] data) {
            // Prepends the kind byte 5, so data {0xAA, 0xBB} becomes {5, 0xAA, 0xBB}. data must be
            // non-null because its length is read first.
            byte[] convoyData = new byte[data.length + 1 /* KIND_OF_DATA_OFFSET */];
            convoyData[KIND_OF_DATA_OFFSET] = KIND_OF_DATA_AIR_DATA;
            System.arraycopy(data, 0, convoyData, 1, data.length);

            ConvoyData conveyData = new ConvoyData(convoyData, false);
            return conveyData;
        }

        /**
         * 引数からAIR Dataデータの情報データ種類のConveyDataを生成する
         *
         * @param size       AIRデータのサイズ
         * @param offset     AIRデータの書き込み開始位置
         * @param mtuSize    MTUサイズ
         * @param parameters AIR通信パラメータ状態
         * @param reason     エラーの情報
         * @return 引数からデータを設定したConveyData
         */
        public static ConvoyData createFromAirDataInformation(long size, long offset, int mtuSize, int parameters, int reason) {
            // Twelve bytes: kind, size as 4 bytes little-endian, offset as 4 bytes little-endian,
            // then one byte each for MTU, parameter state and reason. Size 0x12345 is stored as 45
            // 23 01 00; only the low 32 bits of each long survive.
            byte[] data = new byte[]{
                    /* KaitoData */     KIND_OF_DATA_AIR_DATA_INFORMATION,
                    /* sLength */       (byte) ((size >>> 0x00) & 0xFF),
                    /* sLength */       (byte) ((size >>> 0x08) & 0xFF),
                    /* sLength */       (byte) ((size >>> 0x10) & 0xFF),
                    /* sLength */       (byte) ((size >>> 0x18) & 0xFF),
                    /* sOfs */          (byte) ((offset >>> 0x00) & 0xFF),
                    /* sOfs */          (byte) ((offset >>> 0x08) & 0xFF),
                    /* sOfs */          (byte) ((offset >>> 0x10) & 0xFF),
                    /* sOfs */          (byte) ((offset >>> 0x18) & 0xFF),
                    /* dMTUSize */      (byte) (mtuSize & 0xFF),
                    /* dAirParaSta */   (byte) (parameters & 0xFF),
                    /* dErrorInfo */    (byte) (reason & 0xFF),
            };

            ConvoyData conveyData = new ConvoyData(data, false);
            return conveyData;
        }

        /**
         * AIR Dataの準備動作状態の通知データ種類のConveyDataを生成する
         *
         * @return データを設定したConveyData
         */
        public static ConvoyData createFromStartState() {
            // Three bytes: kind 0 followed by two zero bytes.
            byte[] conveyData = new byte[3];
            conveyData[KIND_OF_DATA_OFFSET] = KIND_OF_DATA_START_STATE;

            ConvoyData conveyDataResult = new ConvoyData(conveyData, false);
            return conveyDataResult;
        }

        /**
         * 引数からAIR Dataの終了理由通知データ種類のConveyDataを生成する
         *
         * @param data 終了理由
         * @return 引数からデータを設定したConveyData
         */
        public static ConvoyData createFromFailReason(boolean data) {
            byte[] conveyData = new byte[2];
            conveyData[KIND_OF_DATA_OFFSET] = KIND_OF_DATA_FAIL_REASON;
            // true (no issue) is sent as 0 and false as 1; isFailReasonNoIssue reads byte 1 back
            // with the same meaning.
            conveyData[1] = (byte) (data ? 0 : 1);

            ConvoyData conveyDataResult = new ConvoyData(conveyData, false);
            return conveyDataResult;
        }

        /**
         * ログ・ポイントメモリ削除のConveyDataを生成する
         *
         * @param removeLog ログを削除するか否か
         * @param removePointMemory ポイントメモリを削除するか否か
         * @return データを設定したConveyData
         */
        public static ConvoyData createForWatchLogAndPointMemoryRemove(boolean removeLog, boolean removePointMemory) {
            // Three bytes: kind 6, then 1 or 0 for removing the log and 1 or 0 for removing the
            // point memory.
            byte[] conveyData = new byte[]{KIND_OF_DATA_LOG_AND_POINT_MEMORY_REMOVE, (byte) (removeLog ? 1 : 0), (byte) (removePointMemory ? 1 : 0)};
            return new ConvoyData(conveyData, false);
        }

        /**
         * 時刻更新のConveyDataを生成する（年は下位バイトから、月は1始まり、ログヘッダーと同じ並び）
         *
         * @param dateTime 時刻
         * @param activateWatch 時計の起動指示
         * @return データを設定したConveyData
         */
        public static ConvoyData createFromUpdateTime(Calendar dateTime, byte activateWatch) {
            int year = dateTime.get(Calendar.YEAR);
            // Nine bytes: kind 7, the year low byte then high byte, the month shifted to 1–12
            // because Calendar.MONTH counts from 0, day, 24-hour hour, minute, second, and the
            // caller's activate byte. A year field of 0x0123 would be sent as 23 01.
            byte[] conveyData = new byte[]{KIND_OF_DATA_UPDATE_TIME, (byte) year, (byte) (year >> 8),
                    (byte) (dateTime.get(Calendar.MONTH) + 1), (byte) dateTime.get(Calendar.DATE),
                    (byte) dateTime.get(Calendar.HOUR_OF_DAY), (byte) dateTime.get(Calendar.MINUTE),
                    (byte) dateTime.get(Calendar.SECOND), activateWatch};
            return new ConvoyData(conveyData, false);
        }

        /**
         * AIR Dataの現在の通信パラメータ取得データ種類のConveyDataを生成する
         *
         * @return データを設定したConveyData
         */
        public static ConvoyData createFromCurrentParameter() {
            // Eleven bytes: kind 2 followed by ten zeros. The reply is decoded with the
            // getCurrentParameter… getters.
            byte[] conveyData = new byte[11];
            conveyData[KIND_OF_DATA_OFFSET] = KIND_OF_DATA_CURRENT_PARAMETER;

            ConvoyData conveyDataResult = new ConvoyData(conveyData, false);
            return conveyDataResult;
        }

        /**
         * AIR Dataの接続パラメータ種類のConveyData(データ転送終了時)を生成する
         *
         * @return データを設定したConveyData
         */
        public static ConvoyData createFromConnectionParameterForFinishTransData() {
            // Ten bytes: kind 4, an instruction byte, then four 16-bit little-endian fields in the
            // order minimum interval, maximum interval, latency and timeout, with values as the
            // inline comments describe.
            byte[] conveyData = new byte[]{
                    /* KIND_OF_DATA_CONNECTION_PARAMETER */ KIND_OF_DATA_CONNECTION_PARAMETER,
                    /* dInstruction */       (byte) 0x01,           // : 01h (連結間隔とスレーブレイテンシーを変更する指示)
                    /* dIntervalMin[0] */    (byte) 0x48,           // : 48h (連結間隔最小値)
                    /* dIntervalMin[1] */    (byte) 0x00,           // :
                    /* dIntervalMax[0] */    (byte) 0x50,           // : 50h (連結間隔最大値)
                    /* dIntervalMax[1] */    (byte) 0x00,           // :
                    /* dLatency[0] */        (byte) 0x04,           // : 04h (スレーブレイテンシー値)
                    /* dLatency[1] */        (byte) 0x00,           // :
                    /* dTimeoutMultiple[0] */(byte) 0x58,           // : 58h (スーパービジョンタイムアウト値)
                    /* dTimeoutMultiple[1] */(byte) 0x02,           // : 02h
            };

            ConvoyData conveyDataResult = new ConvoyData(conveyData, false);
            return conveyDataResult;
        }

        /**
         * AIR Dataの接続パラメータ種類のConveyData(変更しない指示)を生成する
         *
         * @return データを設定したConveyData
         */
        public static ConvoyData createFromConnectionParameterForNotChange() {
            // Kind 4 with instruction 0 and every parameter field left at zero.
            byte[] conveyData = new byte[10];
            conveyData[KIND_OF_DATA_OFFSET] = KIND_OF_DATA_CONNECTION_PARAMETER;
            conveyData[1] = (byte) 0x00; // 変更しない指示

            ConvoyData conveyDataResult = new ConvoyData(conveyData, false);
            return conveyDataResult;
        }

        /**
         * AIR Dataの接続パラメータ種類のConveyData(Android用)を生成する
         *
         * @return データを設定したConveyData
         */
        public static ConvoyData createFromConnectionParameterForAndroid() {
            // Same ten-byte layout as the finish variant, with equal minimum and maximum interval
            // and zero latency.
            byte[] conveyData = new byte[10];
            conveyData[KIND_OF_DATA_OFFSET] = KIND_OF_DATA_CONNECTION_PARAMETER;
            conveyData[1] = (byte) 0x01; // 連結パラメータ変更をリクエストする

            conveyData[2] = (byte) 0x18; // 連結間隔最小値
            conveyData[3] = (byte) 0x00; //
            conveyData[4] = (byte) 0x18; // 連結間隔最大値
            conveyData[5] = (byte) 0x00; //
            conveyData[6] = (byte) 0x00; // スレーブレイテンシー値
            conveyData[7] = (byte) 0x00; //
            conveyData[8] = (byte) 0x58; // スーパービジョンタイムアウト値
            conveyData[9] = (byte) 0x02; //

            ConvoyData conveyDataResult = new ConvoyData(conveyData, false);
            return conveyDataResult;
        }

        /**
         * AIR Dataデータを取り出す。
         *
         * @return AIR Dataデータ。
         */
        public byte[] getAirData() {
            // Returns everything after the kind byte as a new array; mData must not be null here,
            // since no check is made.
            byte[] newData = Arrays.copyOfRange(mData, KIND_OF_DATA_OFFSET + 1, mData.length);
            return newData;
        }

        /**
         * DataAirParaNo：エリア番号
         *
         * @return エリア番号。エラーは、-1
         */
        public byte getCurrentParameterAreaNumber() {
            // The area number is byte 10, so at least 11 bytes are needed.
            if ((mData != null) && (mData.length > 10)) {
                return mData[10];
            }
            return (byte) -1;
        }

        /**
         * DataAirLengthMax：1セクタのデータサイズ
         *
         * @return 1セクタのデータサイズ（リトルエンディアン）。エラーは、-1
         */
        public long getCurrentParameterDataSizeOf1Sector() {
            if ((mData != null) && (mData.length > 5)) {
                // Bytes 2–5 read little-endian; for example 00 10 00 00 at indices 2–5 gives
                // 0x1000 (4096).
                return    ((long) ((mData[5] & 0xFF) << 24))
                        | ((mData[4] & 0xFF) << 16)
                        | ((mData[3] & 0xFF) << 8)
                        | (mData[2] & 0xFF);
            }
            return -1;
        }

        /**
         * DataAirMTUSize：MTUサイズ
         *
         * @return MTUサイズ。エラーは、-1
         */
        public int getCurrentParameterMtuSize() {
            if ((mData != null) && (mData.length > 1)) {
                // The MTU size is byte 1 read as 0–255.
                return ((int) mData[1 /* KIND_OF_DATA_OFFSET */]) & 0xFF;
            }
            return -1;
        }

        /**
         * ROMバージョン：現在の通信パラメータのエリア番号より後ろ
         *
         * @return ROMバージョン（16進）。ない場合は空文字
         */
        public String getRomVersion() {
            if ((mData != null) && (mData.length > 11)) {
                // Any bytes from index 11 on are rendered as a hex string; a payload of 11 bytes
                // or fewer gives an empty string.
                return CasioLibUtil.toHaxString(Arrays.copyOfRange(mData, 11, mData.length));
            }
            return "";
        }

        /**
         * DataAirOfsSec：オフセットセクタ
         *
         * @return オフセットセクタ（リトルエンディアン）。エラーは、-1
         */
        public long getCurrentParameterOffsetSector() {
            if ((mData != null) && (mData.length > 9)) {
                // Bytes 6–9 read little-endian, assembled like the sector size at 2–5; at least 10
                // bytes are needed.
                return    ((long) ((mData[9] & 0xFF) << 24))
                        | ((mData[8] & 0xFF) << 16)
                        | ((mData[7] & 0xFF) << 8)
                        | (mData[6] & 0xFF);
            }
            return -1;
        }

        /**
         * ConveyDataのデータを取り出す。
         *
         * @return ConveyData
         */
        public byte[] getData() {
            // Returns the held array itself, not a copy, so writes into it change this object.
            return mData;
        }

        /**
         * ConveyDataの種類を取り出す。
         *
         * @return 種類。
         */
        public byte getKindOfData() {
            // Returns -1 for a null or empty payload; as a byte, -1 is the same bit pattern as
            // 0xFF.
            if ((mData != null) && (mData.length > 0)) {
                return mData[KIND_OF_DATA_OFFSET];
            }
            return (byte) -1;
        }

        /**
         * KaitoState：何の理由で東策モードを起動したかの理由
         *
         * @return 何の理由で東策モードを起動したかの理由。　エラーは、-1
         */
        public byte getStartReason() {
            if ((mData != null) && (mData.length > 2)) {
                // Byte 2 of a start-state payload, one past the state byte.
                return mData[1 /* KIND_OF_DATA_OFFSET */ + 1];
            }
            return (byte) -1;
        }

        /**
         * KaitoState：東策モードの準備動作状態の通知。
         *
         * @return 東策モードの準備動作状態の通知。　エラーは、-1
         */
        public byte getStartState() {
            if ((mData != null) && (mData.length > 1)) {
                // Byte 1 of a start-state payload, right after the kind.
                return mData[1 /* KIND_OF_DATA_OFFSET */];
            }
            return (byte) -1;
        }

        /**
         * 無問題確認
         *
         * @return 無問題確認。　trueの場合は無問題。
         */
        public boolean isFailReasonNoIssue() {
            if ((mData != null) && (mData.length > 1)) {
                // true only when byte 1 is 0; a null payload or one of a single byte counts as
                // having an issue.
                return mData[1 /* KIND_OF_DATA_OFFSET */] == 0;
            }
            return false;
        }
    }

    /**
     * RAM-data payload: command at byte 0, a 16-bit little-endian address at bytes 1–2, a one-byte
     * length at byte 3, then data bytes little-endian from byte 4.
     */
    static class ConvoyRamData {

        /** コマンドオフセット */
        static final int COMMAND_OFFSET = 0;
        /** RamData(書き込み)のコマンド */
        static final byte COMMAND_WRITE = 0x00;
        /** RamDataの notification のコマンド */
        static final byte COMMAND_RAMDATA_NOTIFICATION = 0x01;
        /** RamVerの notification のコマンド */
        static final byte COMMAND_RAMVER_NOTIFICATION = 0x02;


        private byte[] mData;

        /**
         * コンストラクタ。<br>
         * 引数にセットした byte配列 をコピーして内部にセットする。
         *
         * @param data データ
         */
        public ConvoyRamData(byte[] data) {
            // The public constructor copies; the factories use the private non-copying form on
            // arrays they just built.
            this(data, true);
        }


        /**
         * コンストラクタ。<br>
         * 引数にセットした byte配列 を内部にセットする。copyをするか否かは引数の値により決まる。
         *
         * @param data データ
         * @param copy 渡された配列をコピーするか否か。
         */
        private ConvoyRamData(byte[] data, boolean copy) {
            mData = (data == null) ? null :
                    ((copy) ? Arrays.copyOf(data, data.length) : (data));
        }

        /**
         * 引数からRamData Notificationデータを生成する。
         */
        public static ConvoyRamData createFromRamDataNotification(int address, int length) {
            // Four bytes: command 1, address low and high byte, and the low 8 bits of length;
            // address bits above 15 are dropped.
            byte[] data = new byte[]{
                    /* command */ COMMAND_RAMDATA_NOTIFICATION,
                    /* address */ (byte) (0xFF & (address >>> 0x00)),
                    /* address */ (byte) (0xFF & (address >>> 0x08)),
                    /* length */  (byte) (0xFF & (length >>> 0x00)),
            };

            ConvoyRamData conveyData = new ConvoyRamData(data, false);
            return conveyData;
        }


        /**
         * 引数からRamData 書き込み(write)データを生成する。
         */
        public static ConvoyRamData createFromWrite(int address, int length, long ramData) {
            // Sized for length data bytes plus the 4-byte header, all zero to start.
            byte[] data = new byte[length + 4 /* command 1byte, address 2byte, length 1byte */];
            data[COMMAND_OFFSET] = COMMAND_WRITE;

            // address
            data[1] = (byte) (0xFF & (address >>> 0x00));
            data[2] = (byte) (0xFF & (address >>> 0x08));
            // length
            data[3] = (byte) (0xFF & (length >>> 0x00));

            long calcData = ramData;
            // Writes ramData little-endian from index 4 until the remaining value is zero, growing
            // the array when ramData needs more bytes than length. With length 1 and ramData
            // 0x1234, 0x34 goes to index 4, the array grows to 6 and 0x12 goes to index 5, while
            // the length byte still says 1. ramData 0 leaves every data byte zero.
            for (int i = 0; calcData != 0; i++, calcData = calcData >>> 8) {
                if (data.length < (i + 4 + 1)) {
                    byte[] tmp = Arrays.copyOf(data, i + 4 + 1);
                    data = tmp;
                }
                data[i + 4] = (byte) (calcData & 0xFF);
            }

            ConvoyRamData conveyData = new ConvoyRamData(data, false);
            return conveyData;
        }



        /**
         * Commandを取り出す。
         *
         * @return Command。
         */
        public byte getCommand() {
            // Command byte, or -1 for a null or empty payload.
            if ((mData != null) && (mData.length > 0)) {
                return mData[COMMAND_OFFSET];
            }
            return (byte) -1;
        }

        /**
         * Dataを取り出す。
         *
         * @return Data。
         */
        public byte[] getData() {
            return mData;
        }

        /**
         * RamDataのアドレスを取り出す。
         *
         * @return RamDataのアドレス。エラーは、-1。
         */
        public int getRamDataAddress() {
            // RAM-data notifications keep address and length where a write keeps them, so these
            // two delegate to the write getters.
            return getWriteAddress();
        }

        /**
         * RamDataのLengthを取り出す。
         *
         * @return RamDataのLength。エラーは、-1。
         */
        public int getRamDataLength() {
            return getWriteLength();
        }



        /**
         * RamVerを取り出す。
         *
         * @return RamVer。エラーは、-1。
         */
        public int getRamVer() {
            // Same two bytes as the write address, read as a little-endian version number.
            if ((mData != null) && (mData.length > 2)) {
                return (((int) mData[2]) & 0xFF) << 8
                        | (((int) mData[1]) & 0xFF) << 0;
            }
            return -1;
        }


        /**
         * WriteのAddressを取り出す。
         *
         * @return WriteのAddress。エラーは、-1。
         */
        public int getWriteAddress() {
            if ((mData != null) && (mData.length > 2)) {
                return (((int) mData[2]) & 0xFF) << 8
                        | (((int) mData[1]) & 0xFF) << 0;
            }
            return -1;
        }



        /**
         * WriteのDataを取り出す。
         *
         * @return WriteのData。
         */
        public long getWriteData() {
            long data = 0;
            // Assembles every byte from index 4 to the end, little-endian. Unlike the other
            // getters it has no null check, so mData must be non-null.
            for (int i = 0; 4 + i < mData.length; i++) {
                data |= ((long) (mData[4 + i] & 0xFF)) << (i * 8);
            }
            return data;
        }

        /**
         * WriteのLengthを取り出す。
         *
         * @return WriteのLength。エラーは、-1。
         */
        public int getWriteLength() {
            if ((mData != null) && (mData.length > 3)) {
                // Length byte at index 3 read as 0–255.
                return ((int) mData[3]) & 0xFF;
            }
            return -1;
        }
    }

    /**
     * Conveyデータ送信用のインターフェース。
     */
    public interface IWriteConvoyDataListener {

        /**
         * Conveyデータ送信完了時のコールバック
         *
         * @param result true:送信成功。false:送信失敗。
         */
        void onWriteConvoyData(boolean result);
    }

	/**
	 *<h6> 状態取得</h6>
	 * フラッシュのステータスの指定ビットを確認する
	 * @param statusBytes  状態取得情報
	 * @param bitIndex  チェックするビット位置
	 * @return  指定ビットが立っている場合はtrue
	 */
	public static boolean isWatchConditionFlashStatusNotErase(byte[] statusBytes, int bitIndex) {
		// Index 2 of the watch-condition bytes holds the flash status bits; bitIndex 0–7 selects
		// one of them.
		final int ConditionIndexForBasic = 2;

		if ((statusBytes == null) || (statusBytes.length <= ConditionIndexForBasic)) {
			return false;
		}
		// Casting 1 << bitIndex to a byte keeps the test working for bit 7: both operands
		// sign-extend, so the AND is non-zero exactly when bit 7 is set.
		return ((statusBytes[ConditionIndexForBasic] & (byte) (1 << bitIndex)) != 0);
	}

	/**
	 *<h6> 状態取得</h6>
	 * エフェメリスデータの再取得が必要かを取得する
	 * @param statusBytes  状態取得情報
	 * @return  エフェメリスデータの再取得が必要な場合はtrue
	 */
	public static boolean isWatchConditionNeedEphemerisData(byte[] statusBytes) {
		final int ConditionIndexForNeedEphemerisData = 3;

		if ((statusBytes == null) || (statusBytes.length <= ConditionIndexForNeedEphemerisData)) {
			return false;
		}
		// true only for exactly 1; any other value at index 3 means no re-fetch is needed.
		return (statusBytes[ConditionIndexForNeedEphemerisData] == 0x01);
	}

	/**
	 *<h6> 状態取得</h6>
	 * 電池残量を取得する
	 * @param statusBytes  状態取得情報
	 * @return  電池残量<br>
	 * 		取得失敗時：-1
	 */
	public static int getWatchConditionBatteryLevel(byte[] statusBytes) {
		final int ConditionIndexForBatteryLevel = 0;

		if ((statusBytes == null) || (statusBytes.length <= ConditionIndexForBatteryLevel)) {
			return -1;
		}
		// The battery level is index 0 read as 0–255, so -1 can only mean the bytes were missing.
		int conditionValue = statusBytes[ConditionIndexForBatteryLevel] & 0xFF;
		return conditionValue;
	}

	/**
	 *<h6> 状態取得</h6>
	 * フラッシュのステータスを取得する
	 * @param statusBytes  状態取得情報
	 * @return  flashStatusの値<br>
	 * 		取得失敗時：-1
	 */
	public static int getWatchConditionFlashStatus(byte[] statusBytes) {
		final int ConditionIndexForBasic = 2;

		if ((statusBytes == null) || (statusBytes.length <= ConditionIndexForBasic)) {
			return -1;
		}
		// The flash status byte as 0–255; isWatchConditionFlashStatusNotErase tests single bits of
		// the same byte.
		int conditionValue = statusBytes[ConditionIndexForBasic] & 0xFF;
		return conditionValue;
	}

	/**
	 *<h6> 状態取得</h6>
	 * 温度を取得する
	 * @param statusBytes  状態取得情報
	 * @return  温度<br>
	 * 		取得失敗時：-1
	 */
	/**
	 * 機種データ情報からモジュールがリセットされているかを返す。リセットされたモジュールの機種データ情報は全て0になる。
	 */
	public static boolean isModuleReset(byte[] kisyuDataInformation) {
		// A null or empty array is not treated as a reset module; only a non-empty array of
		// all-zero bytes is.
		if (kisyuDataInformation == null || kisyuDataInformation.length == 0) {
			return false;
		}
		for (byte b : kisyuDataInformation) {
			if (b != 0) {
				return false;
			}
		}
		return true;
	}

	public static int getWatchConditionTemperature(byte[] statusBytes) {
		final int ConditionIndexForTemperature = 1;

		if ((statusBytes == null) || (statusBytes.length <= ConditionIndexForTemperature)) {
			return -1;
		}
		// Index 1 is kept signed (-128 to 127), so temperatures below zero come back negative.
		int conditionValue = statusBytes[ConditionIndexForTemperature];
		return conditionValue;
	}

	private void notifyOnReadWfsAppInformation(int status, boolean isUseGCM) {
		// Iterates a snapshot so listeners added or removed during the callbacks do not change
		// this round; every notifier below follows the same snapshot pattern.
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadAppInformation(status, isUseGCM);
		}
	}

	/**
	 *<h6> BLE設定項目取得イベント</h6>
	 * @param status  ステータス
	 * @param setting  取得したBLEの設定
	 */
	private void notifyOnReadWfsBLEFeatures(int status, byte[] setting) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadBLEFeatures(status, setting);
		}
	}

	private void notifyOnReadWfsCityName(int status, byte[] cityName) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadCityName(status, cityName);
		}
	}

	private void notifyOnReadWfsCorrectSensor(int status, byte[] data) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadCorrectSensor(status, data);
		}
	}

	private void notifyOnReadWfsCountDownAlarmName(int status, byte[] countDownAlarmName) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadCountDownAlarmName(status, countDownAlarmName);
		}
	}

	private void notifyOnReadWfsDestinationOfKeyCommander(int status, String value, boolean isUsePInputKeyCommander) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadDestinationOfKeyCommander(status, value, isUsePInputKeyCommander);
		}
	}

	/**
	 *<h6> 夏時間フラグ取得イベント</h6>
	 * @param status  ステータス
	 * @param summerInfo  夏時間フラグの情報
	 */
	private void notifyOnReadWfsDstFlag(int status, byte[] summerInfo) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadDstFlag(status, summerInfo);
		}
	}

	/**
	 *<h6> 夏時間設定取得イベント</h6>
	 * @param status  ステータス
	 * @param setting  夏時間の設定
	 */
	private void notifyOnReadWfsDstSetting(int status, byte[] setting) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadDstSetting(status, setting);
		}
	}

	private void notifyOnReadWfsDstWatchState(int status, byte[] info) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadDstWatchState(status, info);
		}
	}

	private void notifyOnReadWfsKisyuDataInformation(int status, byte[] value) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadKisyuDataInformation(status, value);
		}
	}

	private void notifyOnReadWfsLocationAndRadioInformation(int status, byte[] value) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadLocationAndRadioInformation(status, value);
		}
	}

	private void notifyOnReadWfsLocationIndicator(int status, byte[] move) {
		int value = -1;
		// First byte read as 0–255, or -1 when nothing was read; the listener default narrows it
		// back to a byte.
		if ((move != null) && (move.length > 0)) {
			value = move[0] & 0xFF;
		}
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onReadLocationIndicator(status, value);
		}
	}

	private void notifyOnChangeWfsSettingForHandSet(List autoHandSettingList, byte[] handsetInfo) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			// Each listener gets the parsed list first and then the raw bytes through the byte[]
			// overload.
			listener.onChangedWfsSettingForHandSet(autoHandSettingList);
			listener.onChangedWfsSettingForHandSet(handsetInfo);
		}
	}

	private void notifyOnChangeWfsLocationIndicator(byte[] settings) {
		int value = -1;
		if ((settings != null) && (settings.length > 0)) {
			value = settings[0] & 0xFF;
		}
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedLocationIndicator(value);
		}
	}

	private void notifyOnChangeWfsDataRequestSP(byte station, byte movement, int year, int lifeTime) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			// Values pass through unchanged; onCasioDataRequestSPChanged decides what goes into
			// each slot.
			listener.onChangedDataRequestSP(station, movement, year, lifeTime);
		}
	}

	private void notifyOnChangeWfsCorrectSensor(byte[] settings) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedCorrectSensor(settings);
		}
	}

	/**
	 * 先頭バイトをパラメータ種別、残りをデータとしてリスナに通知する
	 * @param settings  受信した値
	 */
	private void notifyOnChangeWfsAllFeatures(byte[] settings) {
		byte paramType = -1;
		byte[] data = new byte[0];

		// The first byte becomes the category and the rest the data; a null or empty value yields
		// category -1 and an empty array, so listeners never receive null data here.
		if ((settings != null) && (settings.length > 0)) {
			paramType = settings[0];
			data = Arrays.copyOfRange(settings, 1, settings.length);
		}

		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedAllFeatures(paramType, data);
		}
	}

	private void notifyOnChangeWfsConvoy(byte[] settings) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedConvoy(settings);
		}
	}

	private void notifyOnChangeSettingForBLE(byte[] settings) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedSettingForBLE(settings);
		}
	}

	private void notifyOnChangeSTWControl(byte[] control) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedSTWControl(control);
		}
	}

	private void notifyOnChangeDestinationOfKeyCommander(String systemName) {
		List<RemoteWatchFeatureServiceListenerBase> listeners = new ArrayList<RemoteWatchFeatureServiceListenerBase>(mListeners);
		for (RemoteWatchFeatureServiceListenerBase listener : listeners) {
			listener.onChangedDestinationOfKeyCommander(systemName);
		}
	}

	/**
	 * 日付変更時に針が動く機種では、0時0分～0時4分の時刻を0時5分にずらす
	 * @param typicalTime  時刻（0時からの分）
	 * @param deviceType  機種
	 */
	private int getEnableAutoReconnectTimeOnMoveHand(int typicalTime, DeviceType deviceType) {
		// Input and output are minutes since midnight. On a device that moves its hands at the day
		// change, 3 (00:03) becomes 5, while 10 or any time after hour 0 is returned unchanged. A
		// null device type never shifts.
		int hour = typicalTime / 60;
		int minutes = typicalTime % 60;
		if ((deviceType != null) && (deviceType.isMoveHandOnChangeDay()) && (hour == 0) && ((minutes >= 0) && (minutes < 5))) {
			return 5;
		} else {
			return typicalTime;
		}
	}

	/*************************** Utility Methods ***************************/

	/**
	 * 高度計用の補正センサー値を生成する
	 * @param sensor  センサー種別
	 * @param hz  補正値
	 */
	public static byte[] createCorrectSensorValueForAltimeter(byte sensor, int hz) {
		// Clamps hz to the range from the lower bound here up to 32767, then stores only its low
		// 16 bits little-endian after the sensor byte and a use flag of 1. For example hz 40000 is
		// clamped to 32767 and stored FF 7F, and hz -1 is stored FF FF.
		int defaultLED = -17895698;
		int maxCallLedHz = 32767;
		byte useFlag = 1;
		byte[] result = new byte[4];

		if (hz <= maxCallLedHz) {
			if (hz < defaultLED) {
				hz = defaultLED;
			}
		} else {
			hz = maxCallLedHz;
		}
		result[0] = sensor;
		result[1] = useFlag;
		result[2] = (byte) (hz & 0xFF);
		result[3] = (byte) ((hz >> 8) & 0xFF);

		return result;
	}

	/**
	 * 補正センサー値が高度計のものであるか判定する
	 * @param argValue  補正センサー値
	 */
	public static boolean isCorrectSensorForAltimeter(byte[] argValue) {
		if ((argValue == null) || (argValue.length < 2)) {
			return false;
		}
		// Tests bit 0 of byte 1, the use flag that createCorrectSensorValueForAltimeter sets to 1.
		return (argValue[1] & 0x01) != 0;
	}

	/**
	 * 補正センサーの結果を取得する
	 * @param argValue  補正センサー値
	 * @return  結果。取得失敗時は1
	 */
	public static byte getCorrectSensorResult(byte[] argValue) {
		if ((argValue == null) || (argValue.length < 1)) {
			return (byte) 1;
		}
		// Byte 0 as a signed byte; 1 doubles as the result for a null or empty array.
		return (argValue[0]);
	}

	/**
	 * 機種の時刻修正回数で1日を等分した自動接続時刻をすべて取得する
	 * @param deviceType  機種
	 * @param baseTime  基準時刻（0時からの分）
	 */
	public static int[] getAllAutoConnectTime(DeviceType deviceType, int baseTime) {
		if (deviceType == null) {
			return new int[] { baseTime };
		}
		// Splits the day into count equal intervals starting from baseTime and wraps past
		// midnight. Count 4 and baseTime 90 give 90, 450, 810 and 1170; count 2 and baseTime 1400
		// give 1400 and 680. A null device type returns only baseTime.
		int count = deviceType.getTimeAdjustmentCount();
		int[] result = new int[count];
		int minutesOfDay = (int) TimeUnit.DAYS.toMinutes(1L);
		int interval = minutesOfDay / count;
		for (int i = 0; i < count; i++) {
			result[i] = (interval * i + baseTime) % minutesOfDay;
		}
		return result;
	}

	/**
	 * ALM設定からアラーム情報を取り出す
	 * @param settings  ALM設定
	 * @param info  結果を格納するアラーム情報
	 * @param almNo  アラーム番号（1～5）
	 */
	public static void getAlmToAlarmInfo(byte[] settings, AlarmInfo info, int almNo) {
		// The alarm number is clamped to 1–5, so settings must hold at least offset+4 bytes; 20
		// bytes cover all five slots.
		int offset = getSettingForAlmAlarmOffset(almNo);
		AlarmInfo.Condition condition;
		// Bit 6 clear means OFF whatever bit 5 says; with bit 6 set, bit 5 picks one-time over
		// daily.
		if ((settings[offset] & 0x40) == 0) {
			condition = AlarmInfo.Condition.OFF;
		} else if ((settings[offset] & 0x20) != 0) {
			condition = AlarmInfo.Condition.ONETIME;
		} else {
			condition = AlarmInfo.Condition.DAILY;
		}
		info.setCondition(condition);
		// Hour and minute are copied as signed bytes, so stored values 0–127 come through
		// unchanged.
		info.setHour(settings[offset + 2]);
		info.setMinute(settings[offset + 3]);
	}

	/**
	 * アプリIDを取得する。未保存または不正な場合は新たに生成して保存する
	 */
	public static String getAppInfoAppId(Context context) {
		String appId = CasioLibPrefs.getAppInfoAppId(context);
		// A stored id is reused only if it is exactly 20 characters. Otherwise a new one is built
		// from 10 random bytes, two lowercase hex digits each (byte 0xA3 gives a3), and saved
		// before returning, so later calls return the same id.
		if ((appId == null) || (appId.length() != 20)) {
			StringBuilder builder = new StringBuilder(20);
			byte[] randomBytes = new byte[10];
			new Random().nextBytes(randomBytes);
			for (int i = 0; i < 10; i++) {
				byte value = randomBytes[i];
				builder.append(Integer.toHexString((value >> 4) & 0x0F));
				builder.append(Integer.toHexString(value & 0x0F));
			}
			appId = builder.toString();
			CasioLibPrefs.setAppInfoAppId(context, appId);
		}
		return appId;
	}

	public static int getBLEAlertForAlarm(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		// High nibble of byte 3; masking after the shift stops a negative byte from leaking sign
		// bits. 0xA0 gives 10, while 0x30 gives 3, which checkBLEAlarmValue turns into 2.
		return checkBLEAlarmValue((settings[3] >> 4) & 0x0F);
	}

	public static int getBLEAlertForCalendar(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		// The calendar alert lives in bits 7–6 of byte 1, the same position the call alert uses in
		// byte 0.
		return checkBLEAlertValue((settings[1] >> 6) & 0x03);
	}

	public static int getBLEAlertForCall(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		return checkBLEAlertValue((settings[0] >> 6) & 0x03);
	}

	public static int getBLEAlertForMail(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		// The mail alert is bits 3–2 of byte 0; a byte of 0x0C gives 3.
		return checkBLEAlertValue((settings[0] >> 2) & 0x03);
	}

	public static int getBLEAlertForOthers(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		return checkBLEAlertValue(settings[0] & 0x03);
	}

	public static int getBLEAlertForSNS(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		// The SNS alert is bits 5–4 of byte 2.
		return checkBLEAlertValue((settings[2] >> 4) & 0x03);
	}

	public static int getBLEAlertForVibration(byte[] settings) {
		if (settings.length < 10) {
			return 0;
		}
		// Vibration is the low nibble of byte 3, which it shares with the alarm duration in the
		// high nibble.
		return checkBLEVibrationValue(settings[3] & 0x0F);
	}

	/**
	 * 自動接続の時を取得する
	 * @return  0～23。範囲外または取得失敗時は機種ごとの既定値
	 */
	public static int getBLEAutoReconnectHour(byte[] settings, DeviceType deviceType) {
		int defaultHour = getBLEAutoReconnectHourDefault(deviceType);
		int offset = getBleAutoReconnectHourOffset(deviceType);
		// Bit 7 is the disable flag, so it is masked off before the range check: 0x8A yields hour
		// 10 even when disabled, while 0x7F (127) falls back to the default.
		if (settings.length > offset) {
			int value = settings[offset] & 0x7F;
			if ((value >= 0) && (value <= 23)) {
				return value;
			}
		}
		return defaultHour;
	}

	private static int getBLEAutoReconnectHourDefault(DeviceType deviceType) {
		// Legacy devices default to hour 5 and others to hour 0; together with the minute defaults
		// this gives 05:00 or 00:30.
		if ((deviceType != null) && deviceType.isLegacyDefaultAutoReconnectTime()) {
			return 5;
		}
		return 0;
	}

	/**
	 * 自動接続の分を取得する
	 * @return  0～59。範囲外または取得失敗時は機種ごとの既定値
	 */
	public static int getBLEAutoReconnectMinute(byte[] settings, DeviceType deviceType) {
		int defaultMinute = getBLEAutoReconnectMinuteDefault(deviceType);
		int offset = getBleAutoReconnectMinuteOffset(deviceType);
		if (settings.length > offset) {
			int value = settings[offset] & 0xFF;
			// The whole byte 0–255 is checked against 0–59, so the invalid markers 0xFE and 0xFF
			// fall back to the default.
			if ((value >= 0) && (value <= 59)) {
				return value;
			}
		}
		return defaultMinute;
	}

	private static int getBLEAutoReconnectMinuteDefault(DeviceType deviceType) {
		if ((deviceType != null) && deviceType.isLegacyDefaultAutoReconnectTime()) {
			return 0;
		}
		return 30;
	}

	/**
	 * 接続期間を取得する
	 * @return  接続期間。取得失敗時は-1
	 */
	public static int getBLEConnectingPeriod(byte[] settings, DeviceType deviceType) {
		int offset = getBleConnectingPeriodOffset(deviceType);
		if ((settings == null) || (settings.length <= offset)) {
			return -1;
		}
		// Stored byte read as 0–255; count-up devices store one more than the value, so a stored 4
		// is returned as 3.
		int value = settings[offset] & 0xFF;
		// 1から数える機種は0起点の値に合わせる
		if ((deviceType != null) && deviceType.isCountUpConnectingPeriodValue()) {
			value--;
		}
		return value;
	}

	public static int getBLEFKindsOfConnection(byte[] settings) {
		if (settings.length > 7) {
			// Byte 7 as 0–255; arrays of 7 bytes or fewer give 0.
			return settings[7] & 0xFF;
		}
		return 0;
	}

	public static int getBasic2ndCityCode(byte[] settings) {
		if ((settings == null) || (settings.length < 11)) {
			return 0;
		}
		// Little-endian from bytes 7 and 8, so 0x23 and 0x01 give 0x0123 (291).
		return (settings[7] & 0xFF) | ((settings[8] & 0xFF) << 8);
	}

	public static int getBasic2ndCityDstOffset(byte[] settings) {
		if ((settings == null) || (settings.length < 11)) {
			return 0;
		}
		// Unsigned byte 9; 0 is also what a short or null array yields.
		return settings[9] & 0xFF;
	}

	public static int getBasic2ndCityTimeZone(byte[] settings) {
		if ((settings == null) || (settings.length < 11)) {
			return 0;
		}
		// Signed byte 10, so a zone stored as 0xF8 reads as -8.
		return settings[10];
	}

	private static int getBleAutoReconnectHourOffset(DeviceType deviceType) {
		// The all-features layout puts these fields 6 lower (11 instead of 17); a null device type
		// uses the non-all-features offsets.
		if ((deviceType != null) && deviceType.isUseAllFeatures()) {
			return 11;
		}
		return 17;
	}

	private static int getBleAutoReconnectMinuteOffset(DeviceType deviceType) {
		if ((deviceType != null) && deviceType.isUseAllFeatures()) {
			return 12;
		}
		return 18;
	}

	private static int getBleConnectingPeriodOffset(DeviceType deviceType) {
		if ((deviceType != null) && deviceType.isUseAllFeatures()) {
			return 13;
		}
		return 19;
	}

	public static String getDstFlagCityCode(byte[] dstFlag) {
		// Needs the full 17-byte layout; the city code is the first three bytes turned into text
		// by CasioLibUtil.toString.
		if (dstFlag.length < 17) {
			return "";
		}
		byte[] cityCode = new byte[3];
		for (int i = 0; i < 3; i++) {
			cityCode[i] = dstFlag[i];
		}
		return CasioLibUtil.toString(cityCode);
	}

	/**
	 * 指定した都市の夏時間フラグを取得する
	 * @param dstFlag  夏時間フラグの情報
	 * @param index  都市の番号（4バイト目以降のビット位置）
	 */
	public static boolean getDstFlagSummerTime(byte[] dstFlag, int index) {
		if (dstFlag.length < 17) {
			return false;
		}
		// The bit index maps to byte 4 + index/8, bit index%8, so index 10 is bit 2 of byte 5.
		// Indices must stay within 0–103 to land inside the 17-byte array.
		int byteIndex = index / 8 + 4;
		int bitMask = 1 << (index % 8);
		return (dstFlag[byteIndex] & bitMask) != 0;
	}

	public static int getDstFlagTimeZone(byte[] dstFlag) {
		if (dstFlag.length < 17) {
			return 0;
		}
		// Time-zone byte at index 3, kept signed.
		byte timeZone = dstFlag[3];
		// -128は無効値
		if (timeZone == -128) {
			return 0;
		}
		return timeZone;
	}

	public static byte getMissionLogCommandId(byte[] log) {
		if ((log != null) && (log.length >= 1)) {
			return log[0];
		}
		return 0;
	}

	/**
	 * ミッションログの終了日時（BCD）を取得する
	 * @return  UTCのカレンダー。不正な値の場合はnull
	 */
	public static Calendar getMissionLogEndDateAndTime(byte[] log) {
		if ((log == null) || (log.length < 7)) {
			return null;
		}
		// Each field is one BCD byte decoded with BleUtil.toIntFromBCD (0x12 gives 12); the year
		// byte counts from 2000.
		int year = BleUtil.toIntFromBCD(log[1]) + 2000;
		int month = BleUtil.toIntFromBCD(log[2]);
		int day = BleUtil.toIntFromBCD(log[3]);
		int hour = BleUtil.toIntFromBCD(log[4]);
		int minute = BleUtil.toIntFromBCD(log[5]);
		int second = BleUtil.toIntFromBCD(log[6]);
		// Out-of-range fields give null; the day is only checked against 1–31, not against the
		// length of the month.
		if ((1 <= month) && (month <= 12) && (1 <= day) && (day <= 31)
				&& (hour >= 0) && (hour <= 23) && (minute >= 0) && (minute <= 59)
				&& (second >= 0) && (second <= 59)) {
			Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC();
			// Setting the time to zero first clears the milliseconds, which set(...) does not
			// touch.
			calendar.setTimeInMillis(0L);
			calendar.set(year, month - 1, day, hour, minute, second);
			return calendar;
		}
		return null;
	}

	public static int getSTWControlCommand(byte[] control) {
		if ((control != null) && (control.length > 0)) {
			return control[0] & 0xFF;
		}
		return -1;
	}

	/**
	 * アラーム番号（1～5に丸める）からALM設定内のオフセットを求める
	 */
	private static int getSettingForAlmAlarmOffset(int almNo) {
		// Clamps to 1–5 and multiplies by the 4-byte slot size: 0 or 1 give 0, 3 gives 8, 9 gives
		// 16.
		if (almNo < 1) {
			almNo = 1;
		} else if (almNo > 5) {
			almNo = 5;
		}
		return (almNo - 1) * 4;
	}

	/**
	 * タイムゾーン文字列を15分単位の値に変換する
	 */
	public static int getTimeZone(String timeZone) {
		// Integer division truncates toward zero, so 330 from CasioLibUtil.getTimeZone becomes 22
		// and -330 becomes -22.
		return CasioLibUtil.getTimeZone(timeZone) / 15;
	}

	/**
	 * 15分単位の値をタイムゾーン文字列に変換する
	 */
	public static String getTimeZone(int timeZone) {
		// Inverse of the String overload: the count of 15-unit steps is multiplied back before
		// formatting.
		return CasioLibUtil.getTimeZone(timeZone * 15);
	}

	/**
	 * BCDで下位から格納された距離を取得する
	 */
	public static int getWfsSettingForSTWDistance(byte[] distance) {
		// Each byte is BCD holding two digits, least significant first: {0x56, 0x34, 0x12} gives
		// 56 + 34*100 + 12*10000 = 123456. Missing bytes count as zero, so null gives 0.
		int value = 0;
		if (distance != null) {
			if (distance.length > 0) {
				value += BleUtil.toIntFromBCD(distance[0]);
			}
			if (distance.length > 1) {
				value += BleUtil.toIntFromBCD(distance[1]) * 100;
			}
			if (distance.length > 2) {
				value += BleUtil.toIntFromBCD(distance[2]) * 10000;
			}
		}
		return value;
	}

	public static boolean isBLEAlertForAnimation(byte[] settings) {
		if (settings.length < 10) {
			return true;
		}
		// Bit 6 of byte 4 set means animation off, so a clear bit reports true.
		return (settings[4] & 0x40) == 0;
	}

	public static boolean isBLEAutoReconnectEnable(byte[] settings, DeviceType deviceType) {
		// Bit 7 of the hour byte is the disable flag, so a clear bit means enabled; an array too
		// short to hold the hour byte reports disabled.
		int offset = getBleAutoReconnectHourOffset(deviceType);
		// 最上位ビットが0なら有効
		return (settings.length > offset) && ((settings[offset] & 0x80) == 0);
	}

	public static boolean isBLEAvailabilityConfirmationEnable(byte[] settings) {
		// Tests bit 6 of byte 10; a null array or one of 10 bytes or fewer reports false.
		return (settings != null) && (settings.length > 10) && ((settings[10] & 0x40) != 0);
	}

	/**
	 * 接続間隔（1.25ms単位）が300msかつレイテンシが1の場合はtrue
	 */
	public static boolean isBLEHighPerformanceMode(byte[] settings) {
		if ((settings == null) || (settings.length <= 8)) {
			return false;
		}
		// The interval is stored in 1.25 ms steps, so 240 steps (F0 00) times 1.25 rounds to 300.
		// Latency is bytes 7–8 little-endian, and at least 9 bytes are needed.
		int interval = Math.round(((settings[5] & 0xFF) | ((settings[6] & 0xFF) << 8)) * 1.25F);
		int latency = (settings[7] & 0xFF) | ((settings[8] & 0xFF) << 8);
		return (interval == 300) && (latency == 1);
	}

	private boolean isUseDataRequestSPFormatForGpsLog(byte commandId) {
		// 14–16 are the GPS-log categories; for them data-request values use the 10-byte layout
		// with two 32-bit fields.
		return (14 <= commandId) && (commandId <= 16);
	}

    /* *************************************************************
     *  Notify Methods
     * ************************************************************* */
    private void notifyOnReadWfsModuleId(int errorCode, byte[] moduleId) {
        // Only status 0 with data updates the cached display value. The watch info is written back
        // with updateWatchInfo before listeners run, so they can already read the new value from
        // it.
        if(errorCode == 0 && moduleId != null) {
            WatchInfo watchInfo = mGattClientService.getWatchInfo(getDevice());
            watchInfo.getRemoteValueCacheForDisplay().put(CASIO_WATCH_FEATURES_SERVICE, CASIO_MODULE_ID, moduleId);
            mGattClientService.updateWatchInfo(watchInfo);
        }
        List<RemoteWatchFeatureServiceListenerBase> listenerBases = new ArrayList<>(mListeners);
        for (RemoteWatchFeatureServiceListenerBase listenerBase : listenerBases) {
            listenerBase.onReadModuleId(errorCode, moduleId);
        }
    }

    private void notifyOnReadWfsReminderName(int errorCode, byte[] reminderName) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadReminderName(errorCode, reminderName);
        }
    }

    private void notifyOnReadWfsSTWControl(int errorCode, byte[] controlType) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSTWControl(errorCode, controlType);
        }
    }

    private void notifyOnReadWfsSettingForALM(int errorCode, byte[] settingForALM) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForALM(errorCode, settingForALM);
        }
    }

    /**
     * doNotify is true for completed reads and false for a failed start.
     */
    private void notifyOnReadWfsSettingForBLE(int errorCode, byte[] settingForBLE, boolean doNotify) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForBLE(errorCode, settingForBLE, doNotify);
        }
    }

    private void notifyOnReadWfsSettingForBasic(int errorCode, byte[] settingForBasic) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForBasic(errorCode, settingForBasic);
        }
    }

    private void notifyOnReadWfsSettingForCountDownAlarm(int errorCode,
                                                         byte[] countDownAlarmIndex) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForCountDownAlarm(errorCode, countDownAlarmIndex);
        }
    }

    private void notifyOnReadWfsSettingForExercise(int errorCode,
                                                   byte[] settingForExercise) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForExercise(errorCode, settingForExercise);
        }
    }

    private void notifyOnReadWfsSettingForModeCustomize(int errorCode,
                                                        byte[] settingForModeCustomize) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForModeCustomize(errorCode, settingForModeCustomize);
        }
    }

    private void notifyOnReadWfsSettingForProgramTMR(int errorCode,
                                                     byte[] settingForProgramTMR) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForProgramTMR(errorCode, settingForProgramTMR);
        }
    }

    private void notifyOnReadWfsSettingForReminder(int errorCode, byte[] reminderIndex) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForReminder(errorCode, reminderIndex);
        }
    }

    private void notifyOnReadWfsSettingForSensor(int errorCode, byte[] sensor) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForSensor(errorCode, sensor);
        }
    }

    /**
     * The distance was already decoded from BCD by onReadWfsSettingForSTW.
     */
    private void notifyOnReadWfsSettingForSTW(int errorCode, int settingForSTW) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForSTW(errorCode, settingForSTW);
        }
    }

    private void notifyOnReadWfsSettingForSTWConnectionParameter(int errorCode,
                                                                 byte[] settingForSTWConnectionParameter) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForSTWConnectionParameter(errorCode,
                    settingForSTWConnectionParameter);
        }
    }

    private void notifyOnReadWfsSettingForSTWTargetLastTime(int errorCode,
                                                            byte[] targetDate) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForSTWTargetLastTime(errorCode, targetDate);
        }
    }

    private void notifyOnReadWfsSettingForSTWTargetTime(int errorCode, byte[] settingForSTWTargetTime) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForSTWTargetTime(errorCode, settingForSTWTargetTime);
        }
    }

    private void notifyOnReadWfsSettingForTMR(int errorCode, byte[] timerIndex) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForTMR(errorCode, timerIndex);
        }
    }

    private void notifyOnReadWfsTideData(int errorCode, byte[] setNumber) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadTideData(errorCode, setNumber);
        }
    }

    private void notifyOnReadWfsVersionInformation(int errorCode, byte[] versionInfo) {
        // Same caching as the module id, keyed by the version-information characteristic.
        if(errorCode == 0 && versionInfo != null) {
            WatchInfo watchInfo = mGattClientService.getWatchInfo(getDevice());
            watchInfo.getRemoteValueCacheForDisplay().put(CASIO_WATCH_FEATURES_SERVICE, CASIO_VERSION_INFORMATION, versionInfo);
            mGattClientService.updateWatchInfo(watchInfo);
        }
        List<RemoteWatchFeatureServiceListenerBase> listenerBases = new ArrayList<>(mListeners);
        for (RemoteWatchFeatureServiceListenerBase listenerBase : listenerBases) {
            listenerBase.onReadVersionInformation(errorCode, versionInfo);
        }
    }

    private void notifyOnReadWfsMissionLog(int errorCode, byte[] missionLog) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadMissionLog(errorCode, missionLog);
        }
    }

    private void notifyOnReadWfsWatchCondition(int errorCode, byte[] watchCondition) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadWatchCondition(errorCode, watchCondition);
        }
    }

    private void notifyOnReadWfsWatchName(int errorCode, String watchName) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadWatchName(errorCode, watchName);
        }
    }

    private void notifyOnWriteDestinationOfKeyCommanderCcc(int errorCode,
                                                           boolean enable) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDestinationOfKeyCommanderCcc(errorCode, enable);
        }
    }

    private void notifyOnWriteWfsAllFeatures(int errorCode, byte[] request) {
        // Drops the first byte of the written value, which writeAllFeatures filled with the data
        // type, so listeners get only the payload; null or empty gives an empty array.
        byte[] data = request != null && request.length > 0 ? Arrays.copyOfRange(request, 1, request.length) : new byte[]{};

        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteAllFeatures(errorCode, data);
        }
    }

    private void notifyOnWriteWfsAllFeaturesCcc(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteAllFeaturesCcc(errorCode);
        }
    }

    private void notifyOnWriteWfsAppInformation(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteAppInformation(errorCode);
        }
    }

    private void notifyOnWriteWfsCityName(int errorCode, byte[] request) {
        final byte defCityIndex = -1;

        byte cityIndex = defCityIndex;
        // Reports the unit byte the write started with, or -1 when there is none.
        // writeCasioCityName passes its data on a failed start, so listeners still learn which
        // unit failed.
        if(request != null && request.length >= 1) {
            cityIndex = request[0];
        }

        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteCityName(errorCode, cityIndex);
        }
    }

    private void notifyOnWriteWfsConvoy(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteConvoy(errorCode);
        }
    }

    private void notifyOnWriteWfsConvoyCcc(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteConvoyCcc(errorCode);
        }
    }

    private void notifyOnWriteWfsCorrectSensor(int errorCode,  byte[] request) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteCorrectSensor(errorCode, request);
        }
    }

    private void notifyOnWriteWfsCountDownAlarmName(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteCountDownAlarmName(errorCode);
        }
    }

    private void notifyOnWriteWfsDataRequestSP(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDataRequestSP(errorCode);
        }
    }

    private void notifyOnWriteWfsDataRequestSPCcc(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDataRequestSPCcc(errorCode);
        }
    }

    private void notifyOnWriteWfsDestinationOfKeyCommander(int errorCode,
                                                           boolean ccc) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDestinationOfKeyCommander(errorCode, ccc);
        }
    }

    private void notifyOnWriteWfsDstFlag(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDstFlag(errorCode);
        }
    }

    private void notifyOnWriteWfsDstSetting(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDstSetting(errorCode);
        }
    }

    private void notifyOnWriteWfsDstTransaction(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDstTransaction(errorCode);
        }
    }

    private void notifyOnWriteWfsDstWatchState(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDstWatchState(errorCode);
        }
    }

    private void notifyOnWriteWfsLeapSecondInformation(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteLeapSecondInformation(errorCode);
        }
    }

    private void notifyOnWriteWfsLocationAndRadioInformation(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteLocationAndRadioInformation(errorCode);
        }
    }

    private void notifyOnWriteWfsLocationIndicator(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteLocationIndicator(errorCode);
        }
    }

    private void notifyOnWriteWfsMissionLog(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteMissionLog(errorCode);
        }
    }

    private void notifyOnWriteWfsReadRequestForAllFeatures(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteReadRequestForAllFeatures(errorCode);
        }
    }

    private void notifyOnWriteWfsReminderName(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteReminderName(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForALM(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForALM(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForBLE(int errorCode, boolean convoyControl) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForBLE(errorCode, convoyControl);
        }
    }

    private void notifyOnWriteWfsSettingForBLECcc(int errorCode,
                                                  boolean enable) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteWfsSettingForBLECcc(errorCode, enable);
        }
    }

    private void notifyOnWriteWfsSettingForBasic(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForBasic(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForCountDownAlarm(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForCountDownAlarm(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForExercise(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForExercise(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForHandSet(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForHandSet(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForHandSetCcc(int errorCode,
                                                      boolean enable) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteWfsSettingForHandSetCcc(errorCode, enable);
        }
    }

    private void notifyOnWriteWfsSettingForModeCustomize(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForModeCustomize(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForProgramTMR(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForProgramTMR(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForReminder(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForReminder(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForSTW(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForSTW(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForSTWConnectionParameter(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForSTWConnectionParameter(errorCode);
        }
    }

    private void notifyOnWriteWfsWatchName(final int result) {
        for (final RemoteWatchFeatureServiceListenerBase listener : new
                ArrayList<>(mListeners)) {
            listener.onWriteWatchName(result);
        }
    }

    private void notifyOnWriteWfsVersionInformation(final int result) {
        for (final RemoteWatchFeatureServiceListenerBase listener : new
                ArrayList<>(mListeners)) {
            listener.onWriteVersionInformation(result);
        }
    }

    private void notifyOnWriteWfsSettingForTMR (final int result){
        for(final RemoteWatchFeatureServiceListenerBase listener: new
                ArrayList<>(mListeners)){
            listener.onWriteSettingForTMR(result);
        }
    }

    private void notifyOnWriteWfsSettingForSTWTargetTime(final int result) {
        for (final RemoteWatchFeatureServiceListenerBase listener : new
                ArrayList<>(mListeners)) {
            listener.onWriteSettingForSTWTargetTime(result);
        }
    }

    private void notifyOnWriteWfsSettingForSTWTargetLastTime(final int result) {
        for (final RemoteWatchFeatureServiceListenerBase listener : new
                ArrayList<>(mListeners)) {
            listener.onWriteSettingForSTWTargetLastTime(result);
        }
    }

    private void notifyOnWriteWfsTideData(final int result) {
        for (final RemoteWatchFeatureServiceListenerBase listener : new
                ArrayList<>(mListeners)) {
            listener.onWriteTideData(result);
        }
    }

    private void notifyOnWriteWfsSettingForSensor(final int result) {
        for (final RemoteWatchFeatureServiceListenerBase listener : new
                ArrayList<>(mListeners)) {
            listener.onWriteSettingForSensor(result);
        }
    }

    /**
     * Turns the raw name bytes into text for listeners; a null value gives a null name.
     */
    private void onReadWfsWatchName(final int result, final byte[] value) {
        String watchName = null;
        if (value != null) {
            // Remove null character, and create new array.
            int removeCount = 0;
            // Removes every zero byte, not only trailing padding: the first pass counts them to
            // size the new array and the second copies the rest, so 41 42 00 00 becomes 41 42.
            // writeCasioWatchName pads with zeros, so this undoes that padding.
            for (final byte b : value) {
                if (b == 0x00) {
                    ++removeCount;
                }
            }
            final byte[] removedValue = new byte[value.length - removeCount];
            int i = 0;
            for (final byte b : value) {
                if (b != 0x00) {
                    removedValue[i++] = b;
                }
            }

            watchName = CasioLibUtil.toString(removedValue);
        }

        notifyOnReadWfsWatchName(result, watchName);
    }

    /**
     * Decides whether the watch already holds this app's id and reports that as the support flag.
     */
    private void onReadWfsAppInformation(final int result, final byte[] value) {
        boolean bAvailable = false;
        // More than 10 bytes are needed so that the OS byte at index 10 exists.
        if ((result == BluetoothGatt.GATT_SUCCESS) && (value != null) && (10 < value
                .length)) {
            // Create String of Android App ID.
            final StringBuilder appId = new StringBuilder(10 * 2);
            // Rebuilds the 20-character lowercase hex id in the same format getAppInfoAppId
            // stores, so a plain string comparison works.
            for (int i = 0; i < 10; ++i) {
                final byte b = value[i];
                appId.append(Integer.toHexString((b >> 4) & 0x0F));
                appId.append(Integer.toHexString((b >> 0) & 0x0F));
            }

            final int terminal = value[10] & 0xFF;
            // Available only if the OS byte is 2 and the id matches this app's stored id. If no id
            // is stored yet, getAppInfoAppId creates and saves a new random one, which will not
            // match.
            if (terminal == 2 && getAppInfoAppId
                    (mGattClientService).equals(appId.toString())) {
                bAvailable = true;
            }
        }

        notifyOnReadWfsAppInformation(result, bAvailable);
    }

    private void onReadWfsSettingForSTW(final int result, final byte[] value) {
        // Converts the three BCD bytes to an integer before notifying; a null value gives 0.
        final int distance = getWfsSettingForSTWDistance(value);
        notifyOnReadWfsSettingForSTW(result, distance);
    }

    /**
     * Decodes a data-request notification into a category, a format and two numeric fields; a null
     * or empty value is ignored without notifying anyone.
     */
    private void onCasioDataRequestSPChanged(final byte[] value) {
        if ((value == null) || (value.length == 0)) {
            return;
        }

        // The value is known to be non-empty here, so spCode is always value[0]; spFormat falls
        // back to 0xFF for a one-byte value.
        final byte spCode = (value.length >= 1) ? value[0] : (byte) 0xFF;
        final byte spFormat = (value.length >= 2) ? value[1] : (byte) 0xFF;

        final int gpsLogNumber;
        final int muteTime;
        // GPS-log formats carry a 32-bit value at bytes 6–9 and no second field; others carry a
        // 24-bit value at bytes 2–4 and a 16-bit value at bytes 5–6. A 7-byte value c f 10 00 00
        // 05 00 gives 16 and 5. Missing bytes make the field 0.
        if (isUseDataRequestSPFormatForGpsLog(spFormat)) {
            gpsLogNumber = (value.length >= 10) ?
                    (0
                            | ((value[6] & 0xFF) << 0)
                            | ((value[7] & 0xFF) << 8)
                            | ((value[8] & 0xFF) << 16)
                            | ((value[9] & 0xFF) << 24)
                    ) : 0;
            muteTime = 0;
        } else {
            gpsLogNumber = (value.length >= 5) ?
                    (0
                            | ((value[2] & 0xFF) << 0)
                            | ((value[3] & 0xFF) << 8)
                            | ((value[4] & 0xFF) << 16)
                    ) : 0;
            muteTime = (value.length >= 7) ?
                    (0
                            | ((value[5] & 0xFF) << 0)
                            | ((value[6] & 0xFF) << 8)
                    ) : 0;
        }

        notifyOnChangeWfsDataRequestSP(spCode, spFormat, gpsLogNumber, muteTime);
    }

    /**
     * Logs the raw value and forwards it unchanged to listeners.
     */
    private void onCasioSettingForBLEChanged(final byte[] value) {
        Log.d(Log.Tag.BLUETOOTH, "onCasioSettingForBLEChanged " + Arrays.toString(value));
        if (isBLEAvailabilityConfirmationEnable(value)) {
            mGattClientService.getConnectionDeviceType();
        }

        notifyOnChangeSettingForBLE(value);
    }

    /**
     * Decodes a hand-set notification into HandSetCommand records; a bad length is logged and
     * dropped without notifying.
     */
    private void onCasioSettingForHandSetChanged(final byte[] value) {
        if ((value == null) || (value.length == 0)) {
            return;
        }

        Log.d(Log.Tag.BLUETOOTH,
                "onCasioSettingForHandSetChanged() value=" + Arrays.toString(value));
        // Byte 0 is the byte count of the records that follow; it must be a multiple of 4 and fit
        // in the value, so 8 needs at least 9 bytes.
        final int len = value[0];
        if ((len % 4) != 0) {
            Log.w(Log.Tag.BLUETOOTH, "WFS/Setting for Hand Set/Invalid len. len=" +
                    len);
            return;
        } else if ((len + 1) > value.length) {
            Log.w(Log.Tag.BLUETOOTH, "WFS/Setting for Hand Set/Invalid value size." +
                    " len=" + len + ", size=" + value.length);
            return;
        }

        final List<HandSetCommand> commands = new ArrayList<HandSetCommand>();
        int pos = 0 + 1;
        // Each 4-byte record is a command byte (id in the low nibble, motor in the high nibble)
        // followed by a 24-bit little-endian counter; 23 10 00 00 gives id 3, motor 2, counter 16.
        while (pos < (len + 1)) {
            // Lower 4 bits: single, upper 4 bits: motor
            final byte single = value[pos++];
            int val = 0;
            val |= (value[pos++] & 0xFF) << 0;
            val |= (value[pos++] & 0xFF) << 8;
            val |= value[pos++] << 16;

            final HandSetCommand command = new HandSetCommand(single & 0x0F);
            command.setMotor((single & 0xF0) >>> 4);
            command.setCounter(val);

            commands.add(command);
        }

        // Both the decoded list and the original bytes go to listeners.
        notifyOnChangeWfsSettingForHandSet(commands, value);
    }

    public static void setAlmFromAlarmInfo(final byte[] value, final AlarmInfo info, final int index) {
        final int offset = getSettingForAlmAlarmOffset(index);
        // Clears bits 6 and 5 first so a previous one-time or daily state never leaks into the new
        // one; OFF leaves both clear.
        value[offset + 0] &= ~0x60;   // 0110 0000
        switch (info.getCondition()) {
            case ONETIME:
                value[offset + 0] |= 0x60;
                break;
            case DAILY:
                value[offset + 0] |= 0x40;
                break;
            default:
                break;
        }
        // Hour and minute are stored as their low 8 bits; the array must hold the whole slot.
        value[offset + 2] = (byte) info.getHour();
        value[offset + 3] = (byte) info.getMinute();
    }

    public static void setBLESpecificateValue(
            final byte[] value, final CasioLibUtil.DeviceType type
    ) {
        // At least 5 bytes are needed because byte 4 is modified.
        if ((value == null) || (value.length <= 4)) {
            return;
        }

        // Bytes 0–2 get 0x0F or 0x0A depending on a platform check in CasioLibUtil, and byte 3 is
        // set to 6 in both cases.
        if (CasioLibUtil.isNeedCorrectQualcommBT5_0()) {
            value[0] = (byte) 0x0F;
            value[1] = (byte) 0x0F;
            value[2] = (byte) 0x0F;
        } else {
            value[0] = (byte) 0x0A;
            value[1] = (byte) 0x0A;
            value[2] = (byte) 0x0A;
        }
        value[3] = (byte) 0x06;
        // Clears bit 2 of byte 4 unconditionally. Bit 3 is then set for device types that use the
        // disable-MTU-request bit, cleared for those using all-file air data, and left as it was
        // otherwise, including for a null type.
        value[4] &= ~(1 << 2);
        // WFS/Setting for Specification/Disable MTU request(bit3)
        if ((type != null) && type.isUseDisableMtuReqBitForBLEValue()) {
            value[4] |= 1 << 3;
        } else if ((type != null) && type.isUseAirDataAllFile()) {
            value[4] &= ~(1 << 3);
        }
    }

    public static void setBLEConnectingPeriod(final byte[] value, final CasioLibUtil.DeviceType type, final int period) {
        final int offset = getBleConnectingPeriodOffset(type);
        if ((value != null) && (value.length > offset)) {
            // Count-up devices store period+1, mirroring the -1 in getBLEConnectingPeriod, so 3 is
            // stored as 4.
            final int periodValue = ((type != null) && type.isCountUpConnectingPeriodValue()) ? period + 1 : period;
            value[offset] = (byte) (periodValue & 0xFF);
        }
    }

    public static void setBLEHighPerformanceMode(final byte[] value, final boolean bEnable) {
        if ((value != null) && (value.length > 8)) {
            // Interval in units of 1.25 ms
            final int interval = Math.round(300 / 1.25F);
            final int latency = bEnable ? 1 : 4;
            value[5] = (byte) ((interval >>> 0) & 0xFF);
            value[6] = (byte) ((interval >>> 8) & 0xFF);
            value[7] = (byte) ((latency >>> 0) & 0xFF);
            value[8] = (byte) ((latency >>> 8) & 0xFF);
        }
    }

    public static void setBLEShortConnectionInterval(final byte[] value) {
        if ((value != null) && (value.length > 8)) {
            // Interval in units of 1.25 ms
            final int interval = Math.round(100 / 1.25F);
            value[5] = (byte) ((interval >>> 0) & 0xFF);
            value[6] = (byte) ((interval >>> 8) & 0xFF);
            value[7] = (byte) 4;
            value[8] = (byte) 0;
        }
    }

    public static void setBLEAvailabilityConfirmationData(final byte[] value, final boolean bEnable) {
        if (value != null && value.length > 10) {
            if (bEnable) {
                // Bit 7 of byte 10; the enable flag at bit 6 is set by the next method.
                value[10] |= (1 << 7);
            } else {
                value[10] &= ~(1 << 7);
            }
        }
    }

    public static void setBLEAvailabilityConfirmationEnable(final byte[] value, final boolean bEnable) {
        if (value != null && value.length > 10) {
            if (bEnable) {
                value[10] |= (1 << 6);
            } else {
                value[10] &= ~(1 << 6);
            }
        }
    }

    public static byte[] setBLEAlertForCall(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            // Clears the two-bit field, then ORs in the masked value, so byte 0 = 0x0F with value
            // 2 becomes 0x8F. Values above 3 lose their upper bits.
            value[0] &= ~(0x03 << 6);   // 1100 0000
            value[0] |= (valueForIAM & 0x03) << 6;
        }

        return value;
    }

    public static byte[] setBLEAlertForMail(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            value[0] &= ~(0x03 << 2);   // 0000 1100
            value[0] |= (valueForIAM & 0x03) << 2;
        }

        return value;
    }

    public static byte[] setBLEAlertForSNS(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            value[2] &= ~(0x03 << 4);   // 0011 0000
            value[2] |= (valueForIAM & 0x03) << 4;
        }

        return value;
    }

    public static byte[] setBLEAlertForCalendar(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            value[1] &= ~(0x03 << 6);   // 1100 0000
            value[1] |= (valueForIAM & 0x03) << 6;
        }

        return value;
    }

    public static byte[] setBLEAlertForAlarm(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            // The alarm duration takes the high nibble of byte 3; the low nibble (vibration) is
            // kept.
            value[3] &= ~(0x0F << 4);   // 1111 0000
            value[3] |= (valueForIAM & 0x0F) << 4;
        }

        return value;
    }

    public static byte[] setBLEAlertForOthers(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            value[0] &= ~0x03;   // 0000 0011
            value[0] |= (valueForIAM & 0x03) << 0;
        }

        return value;
    }

    public static byte[] setBLEAlertForVibration(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            value[3] &= ~0x0F;   // 0000 1111
            value[3] |= (valueForIAM & 0x0F) << 0;
        }

        return value;
    }

    public static byte[] setBLEAlertForAnimation(final byte[] value, final boolean bEnable) {
        if (value.length >= 10) {
            // Inverted flag: enabling clears bit 6 and disabling sets it.
            if (bEnable) {
                value[4] &= ~(1 << 6);
            } else {
                value[4] |= 1 << 6;
            }
        }

        return value;
    }

    public static byte[] setBLEAutoReconnectHour(final byte[] settings, final int hour, final CasioLibUtil.DeviceType type) {
        final int offset = getBleAutoReconnectHourOffset(type);
        if (settings.length > offset) {
            // Keeps bit 7 (the disable flag) and replaces the low 7 bits, so 0x80 with hour 6
            // becomes 0x86.
            settings[offset] = (byte) ((settings[offset] & ~0x7F) | (hour & 0x7F) << 0);
        }

        return settings;
    }

    public static byte[] setBLEAutoReconnectMinute(final byte[] settings, final int minute, final CasioLibUtil.DeviceType type) {
        final int offset = getBleAutoReconnectMinuteOffset(type);
        if (settings.length > offset) {
            // Replaces the whole byte with the minute's low 8 bits.
            settings[offset] = (byte) ((0xFF) & (minute & 0xFF) << 0);
        }

        return settings;
    }

    public static void setBLEAutoReconnectEnable(final byte[] value, final boolean bEnable, final CasioLibUtil.DeviceType type) {
        final int offset = getBleAutoReconnectHourOffset(type);
        if (value != null && value.length > offset) {
            if (bEnable) {
                value[offset] &= ~(1 << 7);   // Bit 7 set means disabled
            } else {
                value[offset] |= 1 << 7;
            }
        }
    }

    public static void setBLEAutoReconnectValue(final byte[] srcValue, final byte[] destValue, final CasioLibUtil.DeviceType type) {
        final int hourOffset = getBleAutoReconnectHourOffset(type);
        final int minuteOffset = getBleAutoReconnectMinuteOffset(type);
        // Both offsets must fit in both arrays, otherwise nothing is copied. The hour byte is
        // copied whole, so the enable bit travels with it.
        final int maxOffset = Math.max(hourOffset, minuteOffset);
        if (srcValue != null && (srcValue.length > maxOffset && destValue != null && destValue
                .length > maxOffset)) {
            destValue[hourOffset] = srcValue[hourOffset];
            destValue[minuteOffset] = srcValue[minuteOffset];
        }
    }

    public static void replaceBLEAutoReconnectHourIfInvalid(final byte[] value, CasioLibUtil.DeviceType type) {
        final int offset = getBleAutoReconnectHourOffset(type);
        if (value.length <= offset) {
            return;
        }

        boolean bEnabled;
        // 0xFF becomes the default hour, enabled; 0xFE the default hour, disabled.
        // setBLEAutoReconnectHour keeps bit 7, which is still set from the marker, so
        // setBLEAutoReconnectEnable must run afterwards to store the right flag. For 0xFF on a
        // non-legacy device: 0x80, then enabling gives 0x00.
        if (value[offset] == (byte) 0xFF) {
            // Enable, and set value to default.
            setBLEAutoReconnectHour(value, getBLEAutoReconnectHourDefault(type), type);
            bEnabled = true;
        } else if (value[offset] == (byte) 0xFE) {
            // Disable, and set value to default.
            setBLEAutoReconnectHour(value, getBLEAutoReconnectHourDefault(type), type);
            bEnabled = false;
        } else {
            return;
        }

        setBLEAutoReconnectEnable(value, bEnabled, type);
    }

    public static void replaceBLEAutoReconnectMinuteIfInvalid(final byte[] value, CasioLibUtil.DeviceType type) {
        final int offset = getBleAutoReconnectMinuteOffset(type);
        // Minutes have no enable flag, so both markers simply become the default minute.
        if ((value.length > offset) && ((value[offset] == (byte) 0xFF) || (value[offset] == (byte) 0xFE))) {
            setBLEAutoReconnectMinute(value, getBLEAutoReconnectMinuteDefault(type), type);
        }
    }

    public static void updateSettingForSensorValueForWorldTime(final byte[] value, final boolean bEnable) {
        if ((value != null) && (value.length >= 5)) {
            if (bEnable) {
                // The world time flag is bit 1 of byte 4.
                value[4] |= 1 << 1;
            } else {
                value[4] &= ~(1 << 1);
            }
        }
    }

    public static void updateSettingForSensorValueForHomeTime(final byte[] value, final boolean bEnable) {
        if ((value != null) && (value.length >= 5)) {
            if (bEnable) {
                // Enabling home time clears bit 1 of bytes 0–3 and sets bit 0 of byte 4; disabling
                // only clears bit 0 of byte 4.
                value[0] &= ~(1 << 1);
                value[1] &= ~(1 << 1);
                value[2] &= ~(1 << 1);
                value[3] &= ~(1 << 1);
                value[4] |= 1 << 0;
            } else {
                value[4] &= ~(1 << 0);
            }
        }
    }

    public static void updateSettingForSensorValueForSwapHomeTimeAndWorldTime(final byte[] value, final boolean bEnable) {
        if ((value != null) && (value.length >= 5)) {
            // Swap the home time bit (bit0) and the world time bit (bit1).
            final boolean bEnableWorldTime = ((value[4] & 0x01) != 0);
            final boolean bEnableHomeTime = ((value[4] & 0x02) != 0) && bEnable;

            updateSettingForSensorValueForHomeTime(value, bEnableHomeTime);
            updateSettingForSensorValueForWorldTime(value, bEnableWorldTime);
        }
    }

    /**
     * Writes the low 8 bits at byte 9 and requires 11 bytes.
     */
    public static void setBasic2ndCityDstOffset(final byte[] value, final int offset) {
        if ((value != null) && (value.length >= 11)) {
            // DST OFFSET
            value[9] = (byte) ((0xFF) & (offset & 0xFF) << 0);
        }
    }

    /**
     * Stores the low 8 bits at byte 10; getBasic2ndCityTimeZone reads it back signed.
     */
    public static void setBasic2ndCityTimeZone(final byte[] value, final int tz) {
        if ((value != null) && (value.length >= 11)) {
            // TIME ZONE
            value[10] = (byte) tz;
        }
    }

    /**
     * Little-endian at bytes 7 and 8, mirroring getBasic2ndCityCode; bits above 15 are dropped.
     */
    public static void setBasic2ndCityCode(final byte[] value, final int cityCode) {
        if ((value != null) && (value.length >= 11)) {
            // CITY CODE
            value[7] = (byte) ((0xFF) & (cityCode >>> 0) & 0xFF);
            value[8] = (byte) ((0xFF) & (cityCode >>> 8) & 0xFF);
        }
    }

    public static void setDstFlagTimeZone(final byte[] value, final int tz) {
        // Byte 3 of the 17-byte DST flag; nothing is written to a shorter array.
        if ((value.length >= 17)) {
            // TIME ZONE
            value[3] = (byte) tz;
        }
    }

    public static void setDstFlagCityCode(final byte[] value, final String cityCode) {
        // Only a 3-character code is accepted, and its converted bytes overwrite indices 0–2.
        if ((value.length >= 17) && (cityCode.length() == 3)) {
            // CITY CODE (from index 0)
            final byte[] bCityCode = CasioLibUtil.getBytes(cityCode);
            for (int i = 0, offset = 0 + 0; i < 3; ++i) {
                value[offset + i] = bCityCode[i];
            }
        }
    }

    public static void setDstFlagSummerTime(
            final byte[] value,
            final int index, final boolean bIsEnable
    ) {
        if ((value.length >= 17)) {
            // SUMMER TIME DAY DATA (from index 4)
            final int byteIndex = 4 + (index / 8);

            // Sets or clears bit index%8 of byte 4 + index/8, the same bit getDstFlagSummerTime
            // reads.
            if (bIsEnable) {
                value[byteIndex] |= (1 << (index % 8));
            } else {
                value[byteIndex] &= ~(1 << (index % 8));
            }
        }
    }

    /**
     * Picks an auto-reconnect time whose daily times avoid every daily time of other paired
     * watches, then writes it into value and the watch info, and into storage for a paired watch.
     */
    private void setEnableAutoReconnectTime(final byte[] value, final CasioLibUtil.DeviceType type) {
        final CasioLibDBHelper casioLibDBHelper = CasioLib.getInstance().getDBHelper();
        final BluetoothDevice targetDevice = getDevice();
        final CasioLibUtil.DeviceType targetDeviceType = mGattClientService.getWatchInfo(targetDevice).getDeviceType();
        // Starting point in minutes since midnight, taken from the hour and minute already in
        // value, or their defaults when out of range.
        int autoConnectTime = getBLEAutoReconnectHour(value, type) * 60 + getBLEAutoReconnectMinute(value, type);

        /* Get All period of paired watches */
        final List<Integer> pairedAutoConnectTimes = new ArrayList<>();
        // Collects every daily connect time of the other paired watches, expanding each stored
        // base time with that watch's own device type through getAllAutoConnectTime.
        for (WatchInfo info : casioLibDBHelper.getPairedWatchInfoList()) {
            if (!targetDevice.equals(info.getDevice())) {
                int[] times = getAllAutoConnectTime(info.getDeviceType(), info.getAutoConnectTime());
                for (int time : times) {
                    pairedAutoConnectTimes.add(time);
                }
            }
        }

        // Avoid the time of all watches overlapping
        final int startTime = getEnableAutoReconnectTimeOnMoveHand(autoConnectTime, type);
        // temp is the candidate start time; allTimes holds all of its daily times for the target
        // device type.
        int temp = startTime;
        int[] allTimes = getAllAutoConnectTime(targetDeviceType, temp);
        // A collision with any collected time moves the candidate 2 minutes later and restarts the
        // scan from the first collected time (i = -1, then i++ gives 0), so the final candidate
        // has been checked against all of them.
        for (int i = 0; i < pairedAutoConnectTimes.size(); i++) {
            int checkTime = pairedAutoConnectTimes.get(i);
            boolean isJanto = false;
            for (int item : allTimes) {
                if (item == checkTime) {
                    isJanto = true;
                    break;
                }
            }
            if (isJanto) {
                // Wraps at 1440 minutes, then re-applies the hand-movement shift, so a candidate
                // of 0:01 jumps to 0:05. With count 4, start 5 collides with another watch's 365,
                // so 7 is tried and its times 7, 367, 727 and 1087 are checked again.
                temp = (temp + 2) % (int) TimeUnit.DAYS.toMinutes(1);
                temp = getEnableAutoReconnectTimeOnMoveHand(temp, type);
                allTimes = getAllAutoConnectTime(targetDeviceType, temp);
                // Ends the search when the candidate comes back to the starting time, keeping the
                // last candidate.
                if (startTime == temp) {
                    break;
                }
                i = -1;
            }
        }
        autoConnectTime = temp;

        // Writes the hour, then the minute; setBLEAutoReconnectHour keeps the enable bit already
        // in value.
        setBLEAutoReconnectHour(value, autoConnectTime / 60, type);
        setBLEAutoReconnectMinute(value, autoConnectTime % 60, type);

        final WatchInfo watchInfo = mGattClientService.getWatchInfo(targetDevice);
        watchInfo.setAutoConnectTime(autoConnectTime);
        // The new time is set on the watch info in every case but only saved for a paired watch.
        if (watchInfo.isPaired()) {
            mGattClientService.saveWatchInfo(watchInfo);
        }
    }

    /**
     * Requires both the all-features layout and a device type that uses the 5-alarm setting; a
     * null device type means no.
     */
    public boolean isUseSettingForALM2() {
        final CasioLibUtil.DeviceType deviceType = getDeviceType();

        // ALM2 setting is supported only when all features are used
        return isUsedAllFeatures() && (deviceType != null) && deviceType
                .isUse5AlmSetting();
    }

    public void addListener(final RemoteWatchFeatureServiceListenerBase listener) {
        // No duplicate check: adding the same listener twice delivers every event to it twice.
        mListeners.add(listener);
    }

    /**
     * <p>
     * Called when the characteristic value has changed. We may know what this characteristic value implies.
     * </p>
     *
     * @param serviceUuid        UUID of the service this characteristic belongs to.
     * @param characteristicUuid UUID of the characteristic the value of which has changed.
     * @param value              Value of the characteristic.
     * @return true if we know what this characteristic value is; false otherwise.
     */
    @Override
    protected boolean onCharacteristicChanged(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid, byte[] value) {

        // To return false by default for sanity
        boolean handled = false;

        // Service and characteristic ids are compared by reference; any id not listed leaves
        // handled false.
        if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE) {

            if (characteristicUuid == BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER) {
                notifyOnChangeDestinationOfKeyCommander(value == null ? null : CasioLibUtil.toString(value));
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_BLE) {
                onCasioSettingForBLEChanged(value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_HAND_SET) {
                onCasioSettingForHandSetChanged(value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_DATA_REQUEST_SP) {
                onCasioDataRequestSPChanged(value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_CONVOY) {
                notifyOnChangeWfsConvoy(value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_ALL_FEATURES) {
                notifyOnChangeWfsAllFeatures(value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_STW_CONTROL) {
                // [for debugging]
                if ("com.dradania.casiolib.SampleApp".equals(mGattClientService.getPackageName())) {
                    // Only for one specific package name is the command byte also shown as a
                    // message; listeners are notified either way.
                    int command = getSTWControlCommand(value);
                    CasioLibUtil.notifyMessage(mGattClientService, "STW Control Command: " + command, 998);
                }

                notifyOnChangeSTWControl(value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_LOCATION_INDICATOR) {
                notifyOnChangeWfsLocationIndicator(value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_CORRECT_SENSOR) {
                notifyOnChangeWfsCorrectSensor(value);
                handled = true;
            }

        }

        return handled;
    }

    /**
     * <p>
     * Called when the characteristic value has been read from the server. We may know what this characteristic value implies.
     * </p>
     *
     * @param serviceUuid        UUID of the service this characteristic belongs to.
     * @param characteristicUuid UUID of the characteristic the value of which has been read.
     * @param status             Represents the completion status.
     * @param value              Value of the characteristic.
     * @return true if we know what this characteristic value is; false otherwise.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected boolean onCharacteristicRead(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid, int status, byte[] value) {

        // To return false by default for sanity
        boolean handled = false;

        // Each branch hands status and value to the matching notifier; the STW setting, app
        // information and watch name branches convert the value first.
        if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE) {

            if (characteristicUuid == BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER) {
                notifyOnReadWfsDestinationOfKeyCommander(status, value == null ? null : CasioLibUtil.toString(value), true);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_DST_FLAG) {
                notifyOnReadWfsDstFlag(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_BLE_FEATURES) {
                notifyOnReadWfsBLEFeatures(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_BLE) {
                // Completed reads pass true as the support flag; the failed start in
                // readCasioSettingForBLE passes false.
                notifyOnReadWfsSettingForBLE(status, value, true);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_ALM) {
                notifyOnReadWfsSettingForALM(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_TMR) {
                notifyOnReadWfsSettingForTMR(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_BASIC) {
                notifyOnReadWfsSettingForBasic(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_STW) {
                onReadWfsSettingForSTW(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_DST_WATCH_STATE) {
                notifyOnReadWfsDstWatchState(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_DST_SETTING) {
                notifyOnReadWfsDstSetting(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_CITY_NAME) {
                notifyOnReadWfsCityName(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_VERSION_INFORMATION) {
                notifyOnReadWfsVersionInformation(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_APP_INFORMATION) {
                onReadWfsAppInformation(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_WATCH_NAME) {
                onReadWfsWatchName(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_MODULE_ID) {
                notifyOnReadWfsModuleId(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_KISYU_DATA_INFORMATION) {
                notifyOnReadWfsKisyuDataInformation(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_WATCH_CONDITION) {
                notifyOnReadWfsWatchCondition(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_LOCATION_AND_RADIO_INFORMATION) {
                notifyOnReadWfsLocationAndRadioInformation(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_STW_TARGET_TIME) {
                notifyOnReadWfsSettingForSTWTargetTime(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_PROGRAM_TMR) {
                notifyOnReadWfsSettingForProgramTMR(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_STW_CONNECTION_PARAMETER) {
                notifyOnReadWfsSettingForSTWConnectionParameter(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_STW_CONTROL) {
                notifyOnReadWfsSTWControl(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_EXERCISE) {
                notifyOnReadWfsSettingForExercise(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_TIDE_DATA) {
                notifyOnReadWfsTideData(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_SENSOR) {
                notifyOnReadWfsSettingForSensor(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_REMINDER_NAME) {
                notifyOnReadWfsReminderName(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_REMINDER) {
                notifyOnReadWfsSettingForReminder(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_COUNT_DOWN_ALARM_NAME) {
                notifyOnReadWfsCountDownAlarmName(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_COUNT_DOWN_ALARM) {
                notifyOnReadWfsSettingForCountDownAlarm(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_STW_TARGET_LAST_TIME) {
                notifyOnReadWfsSettingForSTWTargetLastTime(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_LOCATION_INDICATOR) {
                notifyOnReadWfsLocationIndicator(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_CORRECT_SENSOR) {
                notifyOnReadWfsCorrectSensor(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_MISSION_LOG) {
                notifyOnReadWfsMissionLog(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_MODE_CUSTOMIZE) {
                notifyOnReadWfsSettingForModeCustomize(status, value);
                handled = true;
            }
        }

        return handled;
    }

    /**
     * <p>
     * Called when the characteristic value has been written completely. We may know what this characteristic value implies.
     * </p>
     *
     * @param serviceUuid        UUID of the service this characteristic belongs to.
     * @param characteristicUuid UUID of the characteristic the value of which has written.
     * @param status             Represents the completion status.
     * @param value              Value of the characteristic.
     * @return true if we know what this characteristic value is; false otherwise.
     */
    @SuppressWarnings("deprecation")
	@Override
    protected boolean onCharacteristicWrite(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid, int status, byte[] value) {
        // To return false by default for sanity
        boolean handled = false;

        // Write completions mostly drop the value; only the city name, all-features and
        // correct-sensor branches pass it on.
        if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE) {

            if (characteristicUuid == BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER) {
                notifyOnWriteWfsDestinationOfKeyCommander(status, true);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_DST_FLAG) {
                notifyOnWriteWfsDstFlag(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_BLE) {
                // true marks a completed write; a failed start in the writeCasioSettingForBLE…
                // methods passes false.
                notifyOnWriteWfsSettingForBLE(status, true);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_ALM) {
                notifyOnWriteWfsSettingForALM(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_TMR) {
                notifyOnWriteWfsSettingForTMR(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_BASIC) {
                notifyOnWriteWfsSettingForBasic(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_HAND_SET) {
                notifyOnWriteWfsSettingForHandSet(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_STW) {
                notifyOnWriteWfsSettingForSTW(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_DATA_REQUEST_SP) {
                notifyOnWriteWfsDataRequestSP(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_CONVOY) {
                notifyOnWriteWfsConvoy(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_DST_WATCH_STATE) {
                notifyOnWriteWfsDstWatchState(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_DST_SETTING) {
                notifyOnWriteWfsDstSetting(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_CITY_NAME) {
                notifyOnWriteWfsCityName(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_VERSION_INFORMATION) {
                notifyOnWriteWfsVersionInformation(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_DST_TRANSACTION) {
                notifyOnWriteWfsDstTransaction(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_APP_INFORMATION) {
                notifyOnWriteWfsAppInformation(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_WATCH_NAME) {
                notifyOnWriteWfsWatchName(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_READ_REQUEST_FOR_ALL_FEATURES) {
                notifyOnWriteWfsReadRequestForAllFeatures(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_ALL_FEATURES) {
                notifyOnWriteWfsAllFeatures(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_LOCATION_AND_RADIO_INFORMATION) {
                notifyOnWriteWfsLocationAndRadioInformation(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_LEAP_SECOND_INFORMATION) {
                notifyOnWriteWfsLeapSecondInformation(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_STW_TARGET_TIME) {
                notifyOnWriteWfsSettingForSTWTargetTime(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_PROGRAM_TMR) {
                notifyOnWriteWfsSettingForProgramTMR(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_STW_CONNECTION_PARAMETER) {
                notifyOnWriteWfsSettingForSTWConnectionParameter(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_EXERCISE) {
                notifyOnWriteWfsSettingForExercise(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_TIDE_DATA) {
                notifyOnWriteWfsTideData(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_SENSOR) {
                notifyOnWriteWfsSettingForSensor(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_REMINDER_NAME) {
                notifyOnWriteWfsReminderName(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_REMINDER) {
                notifyOnWriteWfsSettingForReminder(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_COUNT_DOWN_ALARM_NAME) {
                notifyOnWriteWfsCountDownAlarmName(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_COUNT_DOWN_ALARM) {
                notifyOnWriteWfsSettingForCountDownAlarm(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_STW_TARGET_LAST_TIME) {
                notifyOnWriteWfsSettingForSTWTargetLastTime(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_LOCATION_INDICATOR) {
                notifyOnWriteWfsLocationIndicator(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_CORRECT_SENSOR) {
                notifyOnWriteWfsCorrectSensor(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_MISSION_LOG) {
                notifyOnWriteWfsMissionLog(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_MODE_CUSTOMIZE) {
                notifyOnWriteWfsSettingForModeCustomize(status);
                handled = true;
            }
        }

        return handled;
    }

    /**
     * <p>
     * Called when the descriptor value has been written completely.
     * </p>
     *
     * @param serviceUuid        UUID of the service this descriptor belongs to.
     * @param characteristicUuid UUID of the characteristic this descriptor belongs to.
     * @param descriptorUuid     UUID of the descriptor which written.
     * @param status             Represents the completion status.
     * @return true if we know what this descriptor value is; false otherwise.
     */
    @SuppressWarnings("deprecation")
	@Override
    protected boolean onDescriptorWrite(
            BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid, BleConstants.GattUuid descriptorUuid, int status) {
        // To return false by default for sanity
        boolean handled = false;

        // Most branches require the CCC descriptor; the data-request-SP and convoy branches accept
        // any descriptor of their characteristic.
        if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE) {

            if (characteristicUuid == BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER) {
                if (descriptorUuid == BleConstants.GattUuid.CCC) {
                    notifyOnWriteDestinationOfKeyCommanderCcc(status, true);
                    handled = true;
                }

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_BLE) {
                if (descriptorUuid == BleConstants.GattUuid.CCC) {
                    notifyOnWriteWfsSettingForBLECcc(status, true);
                    handled = true;
                }

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_HAND_SET) {
                if (descriptorUuid == BleConstants.GattUuid.CCC) {
                    notifyOnWriteWfsSettingForHandSetCcc(status, true);
                    handled = true;
                }

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_DATA_REQUEST_SP) {
                notifyOnWriteWfsDataRequestSPCcc(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_CONVOY) {
                // Restore the saved write type of the convoy characteristic, if any.
                if (mConvoyWriteType != -1) {
                    // Restores the write type saved before the descriptor write, whatever the
                    // write status, then resets the saved value so a later descriptor write does
                    // not restore it again.
                    BluetoothGattService watchFeaturesService = getService(BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE);
                    if (watchFeaturesService != null) {
                        BluetoothGattCharacteristic convoyCharacteristic =
                                watchFeaturesService.getCharacteristic(BleConstants.GattUuid.CASIO_CONVOY.getUuid());
                        if (convoyCharacteristic != null) {
                            convoyCharacteristic.setWriteType(mConvoyWriteType);
                        }
                    }
                    mConvoyWriteType = -1;
                }

                notifyOnWriteWfsConvoyCcc(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_ALL_FEATURES) {
                if (descriptorUuid == BleConstants.GattUuid.CCC) {
                    notifyOnWriteWfsAllFeaturesCcc(status);
                    handled = true;
                }
            }
        }

        return handled;
    }

    /**
     * Reads the app information; notifies a failure if the read could not be started.
     */
    public void readCasioAppInformation() {
        // The second argument is a one-byte code passed through to the inherited helper. Writes to
        // the same characteristic use the same number, here 0x22 and the decimal 34 in
        // writeCasioAppInformation.
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_APP_INFORMATION, (byte) 0x22);
        Log.d(Log.Tag.BLUETOOTH, "readCasioAppInformation() success=" + success);
        if (!success) {
            // A failed start reports not supported with isSupport false through the callback a
            // completed read uses.
            notifyOnReadWfsAppInformation(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
        }
    }

    /**
     * Reads the BLE features; notifies a failure if the read could not be started.
     */
    public void readCasioBLEFeatures() {
        // A failed start passes an empty array, which the listener default turns into a feature
        // value of 0.
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_BLE_FEATURES, (byte) 0x10);
        Log.d(Log.Tag.BLUETOOTH, "readCasioBLEFeatures() success=" + success);
        if (!success) {
            notifyOnReadWfsBLEFeatures(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[0]);
        }
    }

    /**
     * Reads a city name; notifies a failure if the read could not be started.
     *
     * @param unit Unit identifier for the city name to read.
     */
    public void readCasioCityName(byte unit) {
        // Indexed read: this overload takes the code and a parameter array instead of a
        // characteristic id, here the unit byte. On failure the unit is echoed back as the data.
        boolean success = readCharacteristic((byte) 0x1F, new byte[] {unit});
        Log.d(Log.Tag.BLUETOOTH, "readCasioCityName() unit=" + unit + ", success=" + success);
        if (!success) {
            notifyOnReadWfsCityName(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[] {unit});
        }
    }

    /**
     * Reads the correct sensor data; notifies a failure if the read could not be started.
     */
    public void readCasioCorrectSensor() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_CORRECT_SENSOR, (byte) 0x36);
        Log.d(Log.Tag.BLUETOOTH, "readCasioCorrectSensor() success=" + success);
        if (!success) {
            // A failed start passes null data.
            notifyOnReadWfsCorrectSensor(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    /**
     * Reads a Countdown Alarm name; notifies a failure if the read could not be started.
     *
     * @param unit Unit identifier for the Countdown Alarm name to read.
     */
    public void readCasioCountDownAlarmName(byte unit) {
        boolean success = readCharacteristic((byte) 0x32, new byte[] {unit});
        Log.d(Log.Tag.BLUETOOTH, "readCasioCountDownAlarmName() unit=" + unit + ", success=" + success);
        if (!success) {
            notifyOnReadWfsCountDownAlarmName(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[] {unit});
        }
    }

    /**
     * Reads the destination of the key commander; notifies a failure if the read could not be started.
     */
    public void readCasioDestinationOfKeyCommander() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER, (byte) 0x19);
        Log.d(Log.Tag.BLUETOOTH, "readCasioDestinationOfKeyCommander() success=" + success);
        if (!success) {
            // A failed start passes a null address and false for the permission flag; a completed
            // read passes true.
            notifyOnReadWfsDestinationOfKeyCommander(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null, false);
        }
    }

    /**
     * Reads the DST flag; notifies a failure if the read could not be started.
     */
    public void readCasioDstFlag() {
        // Read without a code byte; writeCasioDstFlag likewise writes without one.
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_DST_FLAG);
        Log.d(Log.Tag.BLUETOOTH, "readCasioDstFlag() success=" + success);
        if (!success) {
            notifyOnReadWfsDstFlag(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[0]);
        }
    }

    /**
     * Reads the DST setting; notifies a failure if the read could not be started.
     */
    public void readCasioDstSetting() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_DST_SETTING, (byte) 0x1E);
        Log.d(Log.Tag.BLUETOOTH, "readCasioDstSetting() success=" + success);
        if (!success) {
            notifyOnReadWfsDstSetting(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[0]);
        }
    }

    /**
     * Reads the DST watch state; notifies a failure if the read could not be started.
     */
    public void readCasioDstWatchState() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_DST_WATCH_STATE, (byte) 0x1D);
        Log.d(Log.Tag.BLUETOOTH, "readCasioDstWatchState() success=" + success);
        if (!success) {
            notifyOnReadWfsDstWatchState(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[0]);
        }
    }


    public void readCasioKisyuDataInformation() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_KISYU_DATA_INFORMATION, (byte) 39);
        Log.d(Log.Tag.BLUETOOTH, "readCasioKisyuDataInformation() success=" + success);
        if (!success) {
            // A failed start passes null; isModuleReset returns false for null, so a failed read
            // is not taken for a reset module.
            notifyOnReadWfsKisyuDataInformation(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readCasioLocationIndicator() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_LOCATION_INDICATOR, (byte) 53);
        Log.d(Log.Tag.BLUETOOTH, "readCasioLocationIndicator() success=" + success);
        if (!success) {
            // null makes notifyOnReadWfsLocationIndicator report -1.
            notifyOnReadWfsLocationIndicator(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readCasioMissionLog() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_MISSION_LOG, (byte) 55);
        Log.d(Log.Tag.BLUETOOTH, "readCasioMissionLog() success=" + success);
        if (!success) {
            notifyOnReadWfsMissionLog(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readCasioModuleId() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_MODULE_ID, (byte) 38);
        Log.d(Log.Tag.BLUETOOTH, "readCasioModuleId() success=" + success);
        if (!success) {
            // null skips the display cache and reaches listeners as a null id.
            notifyOnReadWfsModuleId(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readCasioReminderName(byte index) {
        boolean success = readCharacteristic((byte) 48, new byte[]{index});
        Log.d(Log.Tag.BLUETOOTH, "readCasioReminderName() unit=" + ((int) index) + ", success=" + success);
        if (!success) {
            // Echoes the index as the data on failure, as the other indexed reads do.
            notifyOnReadWfsReminderName(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[]{index});
        }
    }

    public void readCasioSTWControl() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_STW_CONTROL, (byte) 44);
        Log.d(Log.Tag.BLUETOOTH, "readCasioSTWControl() success=" + success);
        if (!success) {
            notifyOnReadWfsSTWControl(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readCasioSettingForALM() {
        // Five-alarm devices need two reads, codes 21 and 22; the second is started only if the
        // first was, and each failure notifies once. Both answers arrive through
        // onReadSettingForALM, so listeners receive two results.
        if (isUseSettingForALM2()) {
            boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_ALM, (byte) 21);
            Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForALM1() success=" + success);
            if (!success) {
                notifyOnReadWfsSettingForALM(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[0]);
            }
            if (success) {
                success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_ALM, (byte) 22);
                Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForALM2() success=" + success);
                if (!success) {
                    notifyOnReadWfsSettingForALM(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[0]);
                    return;
                }
                return;
            }
            return;
        }
        // Single read for devices without the five-alarm setting.
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_ALM, (byte) 21);
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForALM() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForALM(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[0]);
        }
    }

    public void readCasioSettingForBLE() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_BLE, (byte) 17);
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForBLE() success=" + success);
        if (!success) {
            // false marks this as a failed start rather than a completed read.
            notifyOnReadWfsSettingForBLE(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[0], false);
        }
    }

    public void readCasioSettingForBasic() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_BASIC, (byte) 19);
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForBasic() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForBasic(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[0]);
        }
    }

    public void readCasioSettingForCountDownAlarm(byte index) {
        boolean success = readCharacteristic((byte) 51, new byte[]{index});
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForCountDownAlarm() unit=" + ((int) index) + ", success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForCountDownAlarm(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[]{index});
        }
    }

    public void readCasioSettingForExercise() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_EXERCISE, (byte) 45);
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForExercise() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForExercise(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readCasioSettingForModeCustomize() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_MODE_CUSTOMIZE, (byte) 56);
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForModeCustomize() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForModeCustomize(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readCasioSettingForProgramTMR() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_PROGRAM_TMR, (byte) 42);
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForProgramTMR() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForProgramTMR(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readCasioSettingForReminder(byte index) {
        boolean success = readCharacteristic((byte) 49, new byte[]{index});
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForReminder() unit=" + ((int) index) + ", success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForReminder(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[]{index});
        }
    }

    public void readCasioSettingForSTW() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_STW, (byte) 28);
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForSTW() success=" + success);
        if (!success) {
            // A failed start passes -1 as the distance.
            notifyOnReadWfsSettingForSTW(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, -1);
        }
    }

    public void readCasioSettingForSTWConnectionParameter() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_STW_CONNECTION_PARAMETER, (byte) 43);
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForSTWConnectionParameter() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForSTWConnectionParameter(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readCasioSettingForSTWTargetLastTime() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_STW_TARGET_LAST_TIME, (byte) 52);
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForSTWTargetLastTime() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForSTWTargetLastTime(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readCasioSettingForSTWTargetTime() {
        // Two units, 0 and 1, are read with code 41, unit 1 only if unit 0's read started. Each
        // completed unit arrives as its own onReadSettingForSTWTargetTime call.
        boolean success = readCharacteristic((byte) 41, new byte[]{(byte) 0});
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForSTWTargetTime() unit=0 success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForSTWTargetTime(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
        if (success) {
            success = readCharacteristic((byte) 41, new byte[]{(byte) 1});
            Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForSTWTargetTime() unit=1 success=" + success);
            if (!success) {
                notifyOnReadWfsSettingForSTWTargetTime(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
            }
        }
    }

    public void readCasioSettingForSensor() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_SENSOR, (byte) 47);
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForSensor() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForSensor(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readCasioSettingForTMR() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_SETTING_FOR_TMR, (byte) 24);
        Log.d(Log.Tag.BLUETOOTH, "readCasioSettingForTMR() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForTMR(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[0]);
        }
    }

    public void readCasioTideData() {
        // Same two-unit pattern as the STW target time, with code 46.
        boolean success = readCharacteristic((byte) 46, new byte[]{(byte) 0});
        Log.d(Log.Tag.BLUETOOTH, "readCasioTideData() unit=0 success=" + success);
        if (!success) {
            notifyOnReadWfsTideData(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
        if (success) {
            success = readCharacteristic((byte) 46, new byte[]{(byte) 1});
            Log.d(Log.Tag.BLUETOOTH, "readCasioTideData() unit=1 success=" + success);
            if (!success) {
                notifyOnReadWfsTideData(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
            }
        }
    }

    public void readCasioVersionInformation() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_VERSION_INFORMATION, (byte) 32);
        Log.d(Log.Tag.BLUETOOTH, "readCasioDstVersion() success=" + success);
        if (!success) {
            // A failed start passes an empty array, which is not cached because
            // notifyOnReadWfsVersionInformation caches only on status 0.
            notifyOnReadWfsVersionInformation(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[0]);
        }
    }

    public void readCasioWatchCondition() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_WATCH_CONDITION, (byte) 40);
        Log.d(Log.Tag.BLUETOOTH, "readCasioWatchCondition() success=" + success);
        if (!success) {
            notifyOnReadWfsWatchCondition(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readCasioWatchName() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_WATCH_NAME, (byte) 35);
        Log.d(Log.Tag.BLUETOOTH, "readCasioWatchName() success=" + success);
        if (!success) {
            // A failed start passes a null name, the same value onReadWfsWatchName produces for a
            // null read value.
            notifyOnReadWfsWatchName(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void readLocationAndRadioInformation(byte option) {
        // Indexed read with code 36 and the option byte as its parameter.
        boolean success = readCharacteristic((byte) 36, new byte[]{option});
        Log.d(Log.Tag.BLUETOOTH, "readLocationAndRadioInformation() unit=" + ((int) option) + ", success=" + success);
        if (!success) {
            notifyOnReadWfsLocationAndRadioInformation(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, new byte[]{option});
        }
    }

    public void removeListener(RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase listener) {
        // Removes one occurrence. It can be called from inside a callback; the current round still
        // reaches every listener in its snapshot.
        this.mListeners.remove(listener);
    }

    public void writeAllFeatures(byte dataType, byte[] data) {
        // The value is capped at 20 bytes, so at most 19 data bytes follow the type byte: 25 data
        // bytes send only the first 19, while 3 data bytes make a 4-byte value.
        byte[] value = new byte[Math.min(data.length + 1, 20)];
        value[0] = dataType;
        System.arraycopy(data, 0, value, 1, value.length - 1);
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_ALL_FEATURES, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        Log.d(Log.Tag.BLUETOOTH, "writeAllFeatures() success=" + success);
        if (!success) {
            // null here reaches notifyOnWriteWfsAllFeatures, which turns it into an empty array.
            notifyOnWriteWfsAllFeatures(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void writeCasioAppInformation() {
        String appId = getAppInfoAppId(this.mGattClientService);
        byte[] value = new byte[11];
        Arrays.fill(value, (byte) 0);
        // Parses the stored 20-character id back into 10 bytes, two hex digits each, so a3 becomes
        // 0xA3.
        for (int i = 0; i < 10; i++) {
            int startIndex = i * 2;
            value[i] = (byte) Integer.parseInt(appId.substring(startIndex, startIndex + 2), 16);
        }
        // OS byte 2, the value onReadWfsAppInformation checks for.
        value[10] = 2;
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_APP_INFORMATION, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, (byte) 34);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioAppInformation() success=" + success);
        if (!success) {
            notifyOnWriteWfsAppInformation(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

    public void writeCasioCityName(byte[] data) {
        // Code 31 equals the 0x1F the city-name read uses; the same decimal/hex pairs appear for
        // correct sensor (54/0x36), countdown alarm name (50/0x32), DST setting (30/0x1E) and DST
        // watch state (29/0x1D).
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_CITY_NAME, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, (byte) 31);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioCityName() success=" + success);
        if (!success) {
            notifyOnWriteWfsCityName(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, data);
        }
    }

    public void writeCasioConvoy(byte[] data) {
        // Convoy chunks are written without response; ConvoyWriteListener paces the next chunk
        // from the completion callback plus a 100 ms delay.
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_CONVOY, data, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioConvoy() success=" + success);
        if (!success) {
            notifyOnWriteWfsConvoy(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

    public void writeCasioCorrectSensor(byte[] data) {
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_CORRECT_SENSOR, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, (byte) 54);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioCorrectSensor() success=" + success);
        if (!success) {
            notifyOnWriteWfsCorrectSensor(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
        }
    }

    public void writeCasioCountDownAlarmName(byte[] data) {
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_COUNT_DOWN_ALARM_NAME, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, (byte) 50);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioCountDownAlarmName() success=" + success);
        if (!success) {
            notifyOnWriteWfsCountDownAlarmName(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

    public void writeCasioDataRequestSP(byte command, byte dataType, int segmentIndex) {
        // GPS-log categories (14–16) use the 10-byte layout with 0 in the first field and the
        // segment index in the second.
        if (isUseDataRequestSPFormatForGpsLog(dataType)) {
            writeCasioDataRequestSP(command, dataType, 0, segmentIndex);
            return;
        }
        byte[] value = new byte[5];
        Arrays.fill(value, (byte) 0);
        value[0] = command;
        value[1] = dataType;
        // The segment index as 3 bytes little-endian, so 0x012345 gives 45 23 01; bits above 23
        // are dropped.
        value[2] = (byte) ((segmentIndex >>> 0) & 0xff);
        value[3] = (byte) ((segmentIndex >>> 8) & 0xff);
        value[4] = (byte) ((segmentIndex >>> 16) & 0xff);
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_DATA_REQUEST_SP, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioDataRequestSP() success=" + success);
        if (!success) {
            notifyOnWriteWfsDataRequestSP(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

    public void writeCasioDataRequestSP(byte command, byte dataType, int value1, int value2) {
        byte[] value = new byte[10];
        Arrays.fill(value, (byte) 0);
        value[0] = command;
        value[1] = dataType;
        // Two 32-bit little-endian fields at bytes 2–5 and 6–9, the layout
        // onCasioDataRequestSPChanged parses for GPS-log formats.
        value[2] = (byte) ((value1 >>> 0) & 0xff);
        value[3] = (byte) ((value1 >>> 8) & 0xff);
        value[4] = (byte) ((value1 >>> 16) & 0xff);
        value[5] = (byte) ((value1 >>> 24) & 0xff);
        value[6] = (byte) ((value2 >>> 0) & 0xff);
        value[7] = (byte) ((value2 >>> 8) & 0xff);
        value[8] = (byte) ((value2 >>> 16) & 0xff);
        value[9] = (byte) ((value2 >>> 24) & 0xff);
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_DATA_REQUEST_SP, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioDataRequestSP() success=" + success);
        if (!success) {
            notifyOnWriteWfsDataRequestSP(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

    public void writeCasioDestinationOfKeyCommander(String destination, boolean isAppControl) {
        if (destination == null) {
            // A null destination is sent as NAP, the DKC_NAP text.
            destination = "NAP";
        }
        byte[] value = CasioLibUtil.getBytes(destination);
        boolean success;
        // App-controlled writes use a dedicated waiting type instead of code 25 (0x19, the read's
        // code).
        if (isAppControl) {
            success = writeCharacteristic(BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, BluetoothGattWrapper.WaitingType.WRITE_APP_CONTROL);
        } else {
            success = writeCharacteristic(BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, (byte) 25);
        }
        Log.d(Log.Tag.BLUETOOTH, "writeWfsDestinationOfKeyCommander() success=" + success + ", value=" + destination);
        if (!success) {
            // false marks a failed start; completed writes report true from onCharacteristicWrite.
            notifyOnWriteWfsDestinationOfKeyCommander(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
        }
    }

    public void writeCasioDstFlag(byte[] data) {
        // DST flag writes carry no code, matching readCasioDstFlag.
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_DST_FLAG, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioDstFlag() success=" + success);
        if (!success) {
            notifyOnWriteWfsDstFlag(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

    public void writeCasioDstSetting(byte[] data) {
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_DST_SETTING, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, (byte) 30);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioDstSetting() success=" + success);
        if (!success) {
            notifyOnWriteWfsDstSetting(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

    public void writeCasioDstTransaction(byte first, byte second) {
        // Two bytes: transaction, then command, matching the WFS_DST_TRAN offsets.
        byte[] value = new byte[2];
        Arrays.fill(value, (byte) 0);
        value[0] = first;
        value[1] = second;
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_DST_TRANSACTION, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, (byte) 33);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioDstTransaction() success=" + success);
        if (!success) {
            notifyOnWriteWfsDstTransaction(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

    public void writeCasioDstWatchState(byte[] data) {
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_DST_WATCH_STATE, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, (byte) 29);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioDstWatchState() success=" + success);
        if (!success) {
            notifyOnWriteWfsDstWatchState(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

    public void writeCasioLocationIndicator(int firstByte, int secondByte, long fourBytes, int twoBytes) {
        // Little-endian layout: two single bytes, then the low 4 bytes of the long, then the low 2 bytes of the int
        byte[] value = new byte[]{(byte) firstByte, (byte) secondByte, (byte) ((fourBytes >>> 0) & 255), (byte) ((fourBytes >>> 8) & 255), (byte) ((fourBytes >>> 16) & 255), (byte) ((fourBytes >>> 24) & 255), (byte) (twoBytes & 255), (byte) ((twoBytes >>> 8) & 255)};
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_LOCATION_INDICATOR, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, (byte) 53);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioLocationIndicator() success=" + success);
        if (!success) {
            notifyOnWriteWfsLocationIndicator(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

    public void writeCasioMissionLog(byte[] data) {
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_MISSION_LOG, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, (byte) 55);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioMissionLog() success=" + success);
        if (!success) {
            notifyOnWriteWfsMissionLog(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

	public void writeCasioReminderName(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_REMINDER_NAME,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 48);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioReminderName() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsReminderName(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForALM(final byte[] bytes) {
		boolean isSuccess;

		// With ALM2 the data is sent in two writes: bytes 0-3, then bytes 4-19.
		if (isUseSettingForALM2()
				&& bytes.length >= 20) {
			// The first write carries alarm slot 1 (4 bytes) with code 21 and the second slots 2–5
			// (16 bytes) with code 22. Bytes beyond 20 are not sent, and arrays shorter than 20
			// take the single-write path.
			byte[] deliveryData = Arrays.copyOfRange(bytes, 0, 4);

			isSuccess = writeCharacteristic(
					BleConstants.GattUuid.CASIO_SETTING_FOR_ALM,
					deliveryData,
					BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
					(byte) 21);

			Log.d(Log.Tag.BLUETOOTH, "writeWfsSettingForALM1() success=" + isSuccess);

			if (!isSuccess) {
				notifyOnWriteWfsSettingForALM(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
			}

			// A failed first write was just reported, so the method stops without trying the
			// second.
			if (!isSuccess) {
				return;
			}

			deliveryData = Arrays.copyOfRange(bytes, 4, 20);

			isSuccess = writeCharacteristic(
					BleConstants.GattUuid.CASIO_SETTING_FOR_ALM,
					deliveryData,
					BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
					(byte) 22);

			Log.d(Log.Tag.BLUETOOTH, "writeWfsSettingForALM2() success=" + isSuccess);

			// A failed second write falls through to the notification at the end.
			if (isSuccess) {
				return;
			}

		} else {
			isSuccess = writeCharacteristic(
					BleConstants.GattUuid.CASIO_SETTING_FOR_ALM,
					bytes,
					BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
					(byte) 21);

			Log.d(Log.Tag.BLUETOOTH, "writeWfsSettingForALM() success=" + isSuccess);

			if (isSuccess) {
				return;
			}
		}

		notifyOnWriteWfsSettingForALM(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
	}

	public void writeCasioSettingForBLE(byte[] bytes) {
		// Do not use parameter value directly.
		byte[] deliveryData = Arrays.copyOf(bytes, bytes.length);

		// Works on a copy so the caller's array keeps its original time; the copy may get a
		// different auto-reconnect time that avoids other paired watches.
		setEnableAutoReconnectTime(deliveryData, mGattClientService.getConnectionDeviceType());

		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_BLE,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 17);

		Log.d(Log.Tag.BLUETOOTH, "writeWfsSettingForBLE() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForBLE(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
		}
	}

	public void writeCasioSettingForBLEForDisconnect(byte[] bytes) {
		// Do not use parameter value directly.
		byte[] deliveryData = Arrays.copyOf(bytes, bytes.length);
		// Writes 0 at offset 9, the terminate-request position; the array needs at least 10 bytes.
		deliveryData[9] = 0;

		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_BLE,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 17);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForBLEForDisconnect() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForBLE(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
		}
	}

	public void writeCasioSettingForBasic(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_BASIC,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 19);

		Log.d(Log.Tag.BLUETOOTH, "writeWfsSettingForBasic() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForBasic(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForCountDownAlarm(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_COUNT_DOWN_ALARM,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 51);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForCountDownAlarm() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForCountDownAlarm(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForExercise(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_EXERCISE,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 45);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForExercise() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForExercise(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForHandSet(List commands) {
		// Accepts 1–4 commands; anything else is reported as not supported without writing.
		if (commands == null
				|| commands.size() == 0
				|| commands.size() > 4) {
			Log.w(Log.Tag.BLUETOOTH, "Invalid Hand Set commands. " + commands);

			notifyOnWriteWfsSettingForHandSet(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
			return;
		}

		int capacity = commands.size() * 4;

		byte[] deliveryData = new byte[capacity + 1];
		int pos = 0;

		// The first byte is the record byte count, 4 per command, so 2 commands give 9 bytes
		// starting with 8.
		deliveryData[pos++] = (byte) capacity;

		// Each command: command id (low nibble) and motor (high nibble), then a 24-bit little-endian counter.
		for (HandSetCommand command : (List<HandSetCommand>) commands) {
			int commandId = command.getCommandId();
			int motor = command.getMotor();
			int counter = command.getCounter();

			// & binds tighter than |, so this is (commandId & 0x0F) | ((motor << 4) & 0xF0); id 3
			// and motor 2 give 0x23.
			deliveryData[pos++] = (byte) (commandId & 0x0F | ((motor << 4) & 0xF0));
			deliveryData[pos++] = (byte) ((counter >>> 0) & 0xFF);
			deliveryData[pos++] = (byte) ((counter >>> 8) & 0xFF);
			deliveryData[pos++] = (byte) ((counter >>> 16) & 0xFF);
		}

		// Delegates to the byte[] overload, which performs the write and the failure notification.
		writeCasioSettingForHandSet(deliveryData);
	}

	public void writeCasioSettingForHandSet(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_HAND_SET,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 26);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForHandSet() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForHandSet(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForModeCustomize(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_MODE_CUSTOMIZE,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 56);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForModeCustomize() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForModeCustomize(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForProgramTMR(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_PROGRAM_TMR,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 42);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForProgramTMR() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForProgramTMR(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForReminder(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_REMINDER,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 49);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForReminder() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForReminder(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForSTW(int intValue) {
		// Packs the value as three BCD bytes, lowest two digits first, so 123456 gives 0x56, 0x34,
		// 0x12. Digits beyond six are lost through the % 100.
		byte[] deliveryData = {
				BleUtil.toBCDFromInt(intValue % 100),
				BleUtil.toBCDFromInt((intValue / 100) % 100),
				BleUtil.toBCDFromInt((intValue / 10000) % 100)
		};

		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_STW,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 28);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForSTW() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForSTW(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForSTWConnectionParameter(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_STW_CONNECTION_PARAMETER,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 43);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForSTWConnectionParameter() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForSTWConnectionParameter(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForSTWTargetLastTime(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_STW_TARGET_LAST_TIME,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 52);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForSTWTargetLastTime() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForSTWTargetLastTime(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForSTWTargetTime(byte[] bytes) {
		// More than 16 bytes are needed because the payload is split into a 16-byte first unit and
		// a non-empty second unit.
		if (bytes == null
				|| bytes.length <= 16) {
			Log.w(Log.Tag.BLUETOOTH, "writeCasioSettingForSTWTargetTime() invalid value=" + CasioLibUtil.toHaxString(bytes));

			notifyOnWriteWfsSettingForSTWTargetTime(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
			return;
		}

		// Sent in two units, each prefixed with its unit number: the first 16 bytes, then the rest.
		byte[] deliveryData = new byte[16 + 1];
		deliveryData[0] = 0;

		System.arraycopy(bytes, 0, deliveryData, 1, 16);

		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_STW_TARGET_TIME,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 41);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForSTWTargetTime() unit=0 success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForSTWTargetTime(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}

		if (!isSuccess) {
			return;
		}

		// The second unit gets the remaining bytes, so a 20-byte input goes out as 17 bytes (unit
		// 0 plus 16) and then 5 bytes (unit 1 plus 4).
		deliveryData = new byte[bytes.length - 16 + 1];
		deliveryData[0] = 1;

		System.arraycopy(bytes, 16, deliveryData, 1, deliveryData.length - 1);

		isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_STW_TARGET_TIME,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 41);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForSTWTargetTime() unit=1 success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForSTWTargetTime(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForSensor(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_SENSOR,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 47);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForSensor() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForSensor(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioSettingForTMR(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_TMR,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 24);

		Log.d(Log.Tag.BLUETOOTH, "writeWfsSettingForTMR() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForTMR(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioTideData(byte[] bytes) {
		if (bytes == null
				|| bytes.length <= 16) {
			Log.w(Log.Tag.BLUETOOTH, "writeCasioTideData() invalid value=" + CasioLibUtil.toHaxString(bytes));

			notifyOnWriteWfsTideData(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
			return;
		}

		// Sent in two units, each prefixed with its unit number: the first 16 bytes, then the rest.
		byte[] deliveryData = new byte[16 + 1];
		// Same split as writeCasioSettingForSTWTargetTime, using code 46.
		deliveryData[0] = 0;

		System.arraycopy(bytes, 0, deliveryData, 1, 16);

		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_TIDE_DATA,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 46);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioTideData() unit=0 success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsTideData(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}

		if (!isSuccess) {
			return;
		}

		deliveryData = new byte[bytes.length - 16 + 1];
		deliveryData[0] = 1;

		System.arraycopy(bytes, 16, deliveryData, 1, deliveryData.length - 1);

		isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_TIDE_DATA,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 46);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioTideData() unit=1 success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsTideData(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioVersionInformation(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_VERSION_INFORMATION,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 32);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioVersionInformation() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsVersionInformation(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeCasioWatchName(String watchName) {
		// Arrays.copyOf truncates the encoded name to the device's limit or pads it with zero
		// bytes, which onReadWfsWatchName strips again.
		byte[] deliveryData = Arrays.copyOf(CasioLibUtil.getBytes(watchName), CasioLibUtil.getLimitedWatchNameLength(getDeviceType()));

		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_WATCH_NAME,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 35);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioWatchName() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsWatchName(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeConvoyData(byte wfsId, List byteArrayDataList, final IWriteConvoyDataListener convoyDataListener) {
		// Total size of all chunks, announced in the opening data-request write and repeated in
		// the closing one.
		int currentSolidDataSize = 0;
		for (byte[] data : (List<byte[]>) byteArrayDataList) {
			currentSolidDataSize += data.length;
		}

		// The listener is registered before the opening write so it sees that write's result; it
		// then drives the chunk writes and unregisters itself when done or on failure.
		addListener(new ConvoyWriteListener(this, convoyDataListener, (List<byte[]>) byteArrayDataList, wfsId, currentSolidDataSize));

		// Command 0 opens the transfer, with the total size in the 24-bit length field, or in the
		// second 32-bit field for GPS-log categories.
		writeCasioDataRequestSP((byte) 0, wfsId, currentSolidDataSize);
	}

	public void writeEnabledAllFeaturesNotification(boolean isEnabled) {
		byte[] value;
		if (isEnabled) {
			value = BleConstants.ENABLE_NOTIFICATION_VALUE;
		} else {
			value = BleConstants.DISABLE_NOTIFICATION_VALUE;
		}

		boolean isSuccess = writeDescriptor(
				BleConstants.GattUuid.CASIO_ALL_FEATURES,
				BleConstants.GattUuid.CCC,
				value);

		Log.d(Log.Tag.BLUETOOTH, "writeEnabledAllFeaturesNotification() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsAllFeaturesCcc(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeEnabledCasioConvoyNotification(boolean isEnabled) {
		BluetoothGattCharacteristic characteristic = getCharacteristic(BleConstants.GattUuid.CASIO_CONVOY);
		if (characteristic != null) {
			// Keep the previous write type before switching the convoy characteristic to default writes.
			mConvoyWriteType = characteristic.getWriteType();

			// The descriptor write goes out with default writes; onDescriptorWrite puts the saved
			// write type back.
			characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		}

		byte[] value;
		if (isEnabled) {
			value = BleConstants.ENABLE_NOTIFICATION_VALUE;
		} else {
			value = BleConstants.DISABLE_NOTIFICATION_VALUE;
		}

		boolean isSuccess = writeDescriptor(
				BleConstants.GattUuid.CASIO_CONVOY,
				BleConstants.GattUuid.CCC,
				value);

		Log.d(Log.Tag.BLUETOOTH, "writeEnabledCasioConvoyNotification() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsConvoyCcc(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeEnabledCasioDataRequestSPIndication(boolean isEnabled) {
		byte[] value;
		if (isEnabled) {
			value = BleConstants.ENABLE_INDICATION_VALUE;
		} else {
			// Disabling an indication uses the same value as disabling a notification.
			value = BleConstants.DISABLE_NOTIFICATION_VALUE;
		}

		boolean isSuccess = writeDescriptor(
				BleConstants.GattUuid.CASIO_DATA_REQUEST_SP,
				BleConstants.GattUuid.CCC,
				value);

		Log.d(Log.Tag.BLUETOOTH, "writeEnabledCasioDataRequestSPIndication() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsDataRequestSPCcc(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeEnabledCasioDataRequestSPNotification(boolean isEnabled) {
		byte[] value;
		if (isEnabled) {
			value = BleConstants.ENABLE_NOTIFICATION_VALUE;
		} else {
			value = BleConstants.DISABLE_NOTIFICATION_VALUE;
		}

		boolean isSuccess = writeDescriptor(
				BleConstants.GattUuid.CASIO_DATA_REQUEST_SP,
				BleConstants.GattUuid.CCC,
				value);

		Log.d(Log.Tag.BLUETOOTH, "writeEnabledCasioDataRequestSPNotification() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsDataRequestSPCcc(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeEnabledCasioDestinationOfKeyCommanderIndication(boolean isEnabled) {
		byte[] value;
		if (isEnabled) {
			value = BleConstants.ENABLE_INDICATION_VALUE;
		} else {
			value = BleConstants.DISABLE_NOTIFICATION_VALUE;
		}

		boolean isSuccess = writeDescriptor(
				BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER,
				BleConstants.GattUuid.CCC,
				value);

		Log.d(Log.Tag.BLUETOOTH, "writeEnabledCasioDestinationOfKeyCommanderIndication() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteDestinationOfKeyCommanderCcc(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
		}
	}

	public void writeEnabledCasioSettingForBLEIndication(boolean isEnabled) {
		byte[] value;
		if (isEnabled) {
			value = BleConstants.ENABLE_INDICATION_VALUE;
		} else {
			value = BleConstants.DISABLE_NOTIFICATION_VALUE;
		}

		boolean isSuccess = writeDescriptor(
				BleConstants.GattUuid.CASIO_SETTING_FOR_BLE,
				BleConstants.GattUuid.CCC,
				value);

		Log.d(Log.Tag.BLUETOOTH, "writeEnabledCasioSettingForBLEIndication() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForBLECcc(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
		}
	}

	public void writeEnabledCasioSettingForHandSetIndication(boolean isEnabled) {
		byte[] value;
		if (isEnabled) {
			value = BleConstants.ENABLE_INDICATION_VALUE;
		} else {
			value = BleConstants.DISABLE_NOTIFICATION_VALUE;
		}

		boolean isSuccess = writeDescriptor(
				BleConstants.GattUuid.CASIO_SETTING_FOR_HAND_SET,
				BleConstants.GattUuid.CCC,
				value);

		Log.d(Log.Tag.BLUETOOTH, "writeEnabledCasioSettingForHandSetIndication() success=" + isSuccess);

		if (!isSuccess) {
			// On a failed start the status is 0 (GATT_SUCCESS's value) for all-features devices
			// and 6 (GATT_REQUEST_NOT_SUPPORTED's value) otherwise, so all-features listeners see
			// it as success.
			notifyOnWriteWfsSettingForHandSetCcc(getDeviceType().isUseAllFeatures() ? 0 : 6, false);
		}
	}

	public void writeLeapSecondInformation(int timeSystem, int leapSecond, int utcOffset, int dstOffset, int tideDataType) {
		// Six bytes: time system, leap second, UTC offset as 16 bits little-endian, DST offset and
		// tide data type; each single-byte field keeps only its low 8 bits.
		byte[] data = {
				(byte) timeSystem,
				(byte) leapSecond,
				(byte) ((utcOffset >>> 0) & 0xFF),
				(byte) ((utcOffset >>> 8) & 0xFF),
				(byte) dstOffset,
				(byte) tideDataType
		};

		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_LEAP_SECOND_INFORMATION,
				data,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 37);

		Log.d(Log.Tag.BLUETOOTH, "writeLeapSecondInformation() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsLeapSecondInformation(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeLocationAndRadioInformation(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_LOCATION_AND_RADIO_INFORMATION,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 36);

		Log.d(Log.Tag.BLUETOOTH, "writeLocationAndRadioInformation() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsLocationAndRadioInformation(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	public void writeReadRequestForAllFeatures(byte requestId, byte[] wfsIds) {
		int wfsIdsLength;

		if (wfsIds == null) {
			wfsIdsLength = 0;
		} else {
			wfsIdsLength = wfsIds.length;
		}

		// The request id followed by the ids, if any; a null array sends just the request id.
		byte[] deliveryData = new byte[1 + wfsIdsLength];
		deliveryData[0] = requestId;

		if (wfsIdsLength > 0) {
			System.arraycopy(wfsIds, 0, deliveryData, 1, wfsIdsLength);
		}

		// Sent without response, like the convoy chunks.
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_READ_REQUEST_FOR_ALL_FEATURES,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

		Log.d(Log.Tag.BLUETOOTH, "writeReadRequestForAllFeatures() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsReadRequestForAllFeatures(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

    /**
     * Conveyデータ送信用リスナークラス
     */
    static class ConvoyWriteListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {

        /**
         * Service to write through and unregister from; its handler paces the chunks.
         */
        final RemoteCasioWatchFeaturesService mService;
        final RemoteCasioWatchFeaturesService.IWriteConvoyDataListener mListener;

        /**
         * Chunks in send order; their total was computed by writeConvoyData.
         */
        final List<byte[]> mData;
        final byte mCategories;
        final int mLength;

        /**
         * true until the opening data-request write succeeds; it tells the opening write's
         * callback apart from the closing one's.
         */
        boolean mBeforeWriteConvoy = true;
        /**
         * Index of the chunk most recently written.
         */
        int mDataIndex = 0;

        /**
         * コンストラクタ
         */
        ConvoyWriteListener(RemoteCasioWatchFeaturesService service,
                            RemoteCasioWatchFeaturesService.IWriteConvoyDataListener listener,
                            List<byte[]> data,
                            byte categories,
                            int length) {
            mService = service;
            mListener = listener;
            mData = data;
            mCategories = categories;
            mLength = length;
        }

        @Override
        public void onWriteConvoy(int statusCode) {
            // Any failed chunk ends the transfer: the listener unregisters and reports false.
            if(statusCode != BluetoothGatt.GATT_SUCCESS){
                Log.w(Log.Tag.BLUETOOTH, "Failed to write Convoy.");
                mService.removeListener(this);
                if (mListener != null) {
                    mListener.onWriteConvoyData(false);
                }
                return;
            }

            // The next step runs 100 ms after each acknowledged chunk, on the service handler, so
            // mDataIndex is only changed there.
            mService.mServiceHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDataIndex++;
                    if(mDataIndex < mData.size()){
                        // More chunks remain, so the next one is written; its completion brings
                        // control back to onWriteConvoy.
                        mService.writeCasioConvoy(mData.get(mDataIndex));
                    }else{
                        /* Conveyデータを全て送信したのでCasioDataRequestSPを送信する。 */
                        mService.writeCasioDataRequestSP(
                                (byte) 0x04, mCategories, mLength);
                    }
                }
            }, 100);
        }

        @Override
        public void onWriteDataRequestSP(int statusCode) {
            // A failure of either data-request write aborts the transfer and reports false.
            if(statusCode != BluetoothGatt.GATT_SUCCESS){
                Log.w(Log.Tag.BLUETOOTH, "Failed to write Data Request SP.");
                mService.removeListener(this);
                if (mListener != null) {
                    mListener.onWriteConvoyData(false);
                }
                return;
            }

            // The first success starts chunk 0; any later success (the closing write) finishes
            // with true. An empty chunk list finishes on the first success without sending the
            // closing write.
            if(mBeforeWriteConvoy && mData.size() > 0){
                /* 最初のConveyを送信 */
                mBeforeWriteConvoy = false;
                mDataIndex = 0;
                mService.writeCasioConvoy(mData.get(mDataIndex));
            }else{
                /* Conveyを送信完了、もしくは何もすることが無い場合 */
                mService.removeListener(this);
                if (mListener != null) {
                    mListener.onWriteConvoyData(true);
                }
            }
        }
    }
}
