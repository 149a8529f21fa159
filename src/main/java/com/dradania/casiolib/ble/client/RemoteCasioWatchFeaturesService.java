package com.dradania.casiolib.ble.client;
import android.os.Handler;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.util.CasioLibUtil;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteCasioWatchFeaturesService extends RemoteGattServiceBase {

    public static final String DKC_NOT_FOUND = "Not Found";
    public static final String DKC_NAP = "NAP";

    public static final byte WFS_CS_RESULT_SUCCESS = 0x00;
    public static final byte WFS_CS_RESULT_FAIL = 0x01;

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
     * The kind is read from byte 7 masked to 0-255, so the negative kinds -1 and -2 can never come
     * from that byte directly.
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
    public static final int WFS_BLE_VALUE_LENGTH = 10;
    public static final int WFS_BLE_VALUE_MASK = 0x03;
    public static final int WFS_BLE_VIBRATION_MASK = 0x0F;
    public static final int WFS_BLE_ALARM_MASK = 0x0F;
    /**
     * Alarm durations fit the 4-bit field starting at bit 4 of byte 3; e.g. 10 is stored as 0xA0.
     */
    public static final int WFS_BLE_ALARM_2_SECONDS = 0x02;
    public static final int WFS_BLE_ALARM_5_SECONDS = 0x05;
    public static final int WFS_BLE_ALARM_10_SECONDS = 0x0A;
    public static final int WFS_BLE_VIBRATION_A = 0x00;
    public static final int WFS_BLE_VIBRATION_B = 0x01;
    public static final int WFS_BLE_VIBRATION_C = 0x02;
    public static final int WFS_BLE_VALUE_ONLY_DISPLAY = 0x00;
    public static final int WFS_BLE_VALUE_ELECTRONIC_SOUND = 0x01;
    public static final int WFS_BLE_VALUE_VIBRATION = 0x02;
    public static final int WFS_BLE_VALUE_VIBRATION_AND_ELECTRONIC_SOUND = 0x03;

    // Each Alert Command Bit 0,1 is Value and Bit 2,3 is vibration define
    public static final int WFS_BLE_BIT_ANIMATION = 0x40;

    public static final int WFS_BLE_TERMINATE_REQUEST = 0x00;
    /**
     * Byte 9 is the last of the WFS_BLE_VALUE_LENGTH ten bytes.
     */
    public static final int WFS_BLE_TERMINATE_REQUEST_OFFSET = 9;

    // WFS_BASIC_VALUE_LENGTH
    public static final int WFS_BASIC_MANDATORY_VALUE_LENGTH = 0x02;
    /**
     * These eleven bytes hold the two mandatory bytes, then the second city code at 7-8, its DST
     * byte at 9 and its time zone at 10.
     */
    public static final int WFS_BASIC_HOME_2ND_TIME_VALUE_LENGTH = 0x0B;

    // WFS_BASIC_VALUE offset constants
    public static final int WFS_BASIC_OFFSET_POWER_SAVING = 0x00;
    public static final int WFS_BASIC_OFFSET_BEEP = 0x00;
    public static final int WFS_BASIC_OFFSET_OPERATION_SOUND = 0x00;
    public static final int WFS_BASIC_OFFSET_24_HOUR_DISPLAY = 0x00;
    public static final int WFS_BASIC_OFFSET_AUTO_LIGHT = 0x00;
    public static final int WFS_BASIC_OFFSET_SECONDS_FOR_LIGHT = 0x01;
    public static final int WFS_BASIC_OFFSET_VIBRATION = 0x00;

    /**
     * Each basic flag has its own bit in byte 0 (0x01, 0x02, 0x04, 0x10, 0x20, 0x40), so the flags
     * can be set and cleared independently.
     */
    public static final int WFS_BASIC_BIT_POWER_SAVING = 0x0010;
    public static final int WFS_BASIC_BIT_VIBRATION = 0x0040;

    public static final int WFS_BASIC_BIT_BEEP = 0x0020;
    public static final int WFS_BASIC_BIT_OPERATION_SOUND = 0x0002;
    public static final int WFS_BASIC_BIT_24_HOUR_DISPLAY = 0x0001;
    public static final int WFS_BASIC_BIT_AUTO_LIGHT = 0x0004;
    public static final int WFS_BASIC_SECONDS_FOR_LIGHT_VALUE1 = 0x0003;
    public static final int WFS_BASIC_SECONDS_FOR_LIGHT_VALUE2 = 0x0006;
    public static final int WFS_BASIC_2ND_CITY_DST_OFFSET_STANDARD_TIME = 0x00;
    public static final int WFS_BASIC_2ND_CITY_DST_OFFSET_DAYLIGHT_TIME = 0x04;
    private static final int WFS_BASIC_2ND_CITY_DST_OFFSET_OFFSET = 0x09;
    private static final int WFS_BASIC_2ND_CITY_DST_OFFSET_BIT_MASK = 0x000000FF;
    private static final int WFS_BASIC_2ND_CITY_TIME_ZONE_OFFSET = 0x0A;
    // Multi step data for city code and offset
    private static final int WFS_BASIC_2ND_CITY_CODE_FIRST_OFFSET = 0x07;
    /**
     * The city code is two bytes, low byte first; e.g. 0x34 at offset 7 and 0x12 at offset 8 give
     * 0x1234.
     */
    private static final int WFS_BASIC_2ND_CITY_CODE_FIRST_BIT_SHIFT = 0x00;
    private static final int WFS_BASIC_2ND_CITY_CODE_SECOND_OFFSET = 0x08;
    private static final int WFS_BASIC_2ND_CITY_CODE_SECOND_BIT_SHIFT = 0x08;
    private static final int WFS_BASIC_2ND_CITY_CODE_BIT_MASK = 0x000000FF;
    // Use shift/mask for setting bits
    private static final int BITS_PER_BYTE = 8;

    // Alarm setting
    private static final int WFS_ALM_MAX_ALARM_SIZE = 5;
    private static final int WFS_ALM_ONE_ALARM_BYTE_SIZE = 4;
    private static final int WFS_ALM_CONDITION_OFFSET_ALARM = 0;
    private static final int WFS_ALM_HOUR_OFFSET_ALARM = 2;
    private static final int WFS_ALM_MINUTE_OFFSET_ALARM = 3;
    private static final byte WFS_ALM_ALARM_BITMASK_ON_CONDITION = 0x40;
    private static final byte WFS_ALM_ONE_TIME_BITMASK_ON_CONDITION = 0x20;
    private static final byte WFS_ALM_SET_ALARM_ON_CONDITION = 0x40;
    private static final byte WFS_ALM_SET_ONE_TIME_ON_CONDITION = 0x20;
    /**
     * This equals ~0x60, so ANDing the condition byte with it clears both the alarm-on bit 0x40
     * and the one-time bit 0x20 and keeps the rest; e.g. 0xE5 & 0x9F = 0x85.
     */
    private static final byte WFS_ALM_CLEAR_SET_ALARM_ON_CONDITION = (byte) 0x9F;

    // Hand set command
    private static final int WFS_HAND_SET_A_COMMAND_BYTE_SIZE = 4;
    /**
     * The counter is three bytes, least significant first. Shifts 0, 8 and 16 give a 24-bit value;
     * e.g. bytes 0x01, 0x02, 0x03 read as 0x030201.
     */
    private static final int WFS_HAND_SET_COUNTER_BIT_MASK = 0x000000FF;
    private static final int WFS_HAND_SET_COUNTER_FIEST_BIT_SHIFT = 0x00000000;
    private static final int WFS_HAND_SET_COUNTER_SECOND_BIT_SHIFT = 0x00000008;
    private static final int WFS_HAND_SET_COUNTER_THIRD_BIT_SHIFT = 0x00000010;
    private static final int WFS_HAND_SET_MOTOR_BIT_SHIFT = 0x00000004;
    /**
     * One byte carries the motor in its high nibble and the command id in its low nibble; e.g.
     * 0x35 gives motor 3 and command id 5.
     */
    private static final int WFS_HAND_SET_MOTOR_BIT_MASK = 0x000000F0;
    private static final int WFS_HAND_SET_COMMAND_ID_BIT_MASK = 0x0000000F;

    // WFS_BLE_COMMON_COMMAND
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_OFFSET = 0x11;
    /**
     * Bit 7 is the enable flag and bits 0-6 hold the hour. Masking with 0x7F leaves 0-127, of
     * which only 0 to 23 are valid hours.
     */
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_BIT_MASK = 0x7F;
    private static final int WFS_BLE_AUTO_RECONNECT_ENABLE_BIT_MASK = 0x80;
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_MIN = 0x00;
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_MAX = 0x17;
    /**
     * 0xFE and 0xFF lie outside 0-23 even after the 0x7F mask (126 and 127), so they can't be
     * mistaken for a real hour.
     */
    private static final byte WFS_BLE_AUTO_RECONNECT_HOUR_INVALID_OFF = (byte) 0xFE;
    private static final byte WFS_BLE_AUTO_RECONNECT_HOUR_INVALID_ON = (byte) 0xFF;
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_DEFAULT = 0x00;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_OFFSET = 0x12;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_BIT_MASK = 0xFF;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_MIN = 0x00;
    /**
     * Valid minutes are 0 to 59, and the default 0x1E is 30.
     */
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_MAX = 0x3B;
    private static final byte WFS_BLE_AUTO_RECONNECT_MINUTE_INVALID_OFF = (byte) 0xFE;
    private static final byte WFS_BLE_AUTO_RECONNECT_MINUTE_INVALID_ON = (byte) 0xFF;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_DEFAULT = 0x1E;
    private static final int WFS_BLE_CONNECTING_PERIOD_OFFSET = 0x13;
    private static final int WFS_BLE_CONNECTING_PERIOD_BIT_MASK = 0xFF;
    /**
     * By the names these count minutes: 0x3C = 60, 0x5A = 90 and 0x78 = 120.
     */
    public static final int WFS_BLE_CONNECTING_PERIOD_VALUE_THREE_MINUTE = 0x03;
    public static final int WFS_BLE_CONNECTING_PERIOD_VALUE_FIVE_MINUTE = 0x05;
    public static final int WFS_BLE_CONNECTING_PERIOD_VALUE_TEN_MINUTE = 0x0A;
    public static final int WFS_BLE_CONNECTING_PERIOD_VALUE_ONE_HOUR = 0x3C;
    public static final int WFS_BLE_CONNECTING_PERIOD_VALUE_ONE_AND_HALF_HOURS = 0x5A;
    public static final int WFS_BLE_CONNECTING_PERIOD_VALUE_TWO_HOURS = 0x78;
    /**
     * In this layout the same hour, minute and period fields sit at bytes 11-13 instead of 17-19.
     */
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_ON_ALL_FEATURES_OFFSET = 0x0B;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_ON_ALL_FEATURES_OFFSET = 0x0C;
    private static final int WFS_BLE_AUTO_RECONNECT_HOUR_DEFAULT_LEGACY = 0x05;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_MIN_EDIFICE = 0x05;
    private static final int WFS_BLE_AUTO_RECONNECT_MINUTE_DEFAULT_LEGACY = 0x00;
    private static final int WFS_BLE_CONNECTING_PERIOD_ON_ALL_FEATURES_OFFSET = 0x0D;

    /**
     * The app id takes bytes 0-9, so the OS byte at offset 10 follows it directly.
     */
    private static final int WFS_APP_INFO_APP_ID_LENGTH = 0x0A;
    private static final int WFS_APP_INFO_OS_OFFSET = 0x0A;
    public static final int WFS_APP_INFO_OS_ANDROID = 0x02;
    private static final int WFS_APP_INFO_OS_BIT_MASK = 0x000000FF;

    // WFS_STW_DISTANCE offset constants
    private static final int WFS_STW_DISTANCE_SECOND_THIRD_DECIMAL_OFFSET = 0x00;
    private static final int WFS_STW_DISTANCE_ONES_FIRST_DECIMAL_OFFSET = 0x01;
    private static final int WFS_STW_DISTANCE_HUNDREDS_TENS_OFFSET = 0x02;

    // WFS_TMR_STATE offset constants
    public static final int WFS_TMR_HOUR_OFFSET = 0x00;
    public static final int WFS_TMR_MINUTE_OFFSET = 0x01;
    public static final int WFS_TMR_SECOND_OFFSET = 0x02;
    public static final int WFS_TMR_STATE_OFFSET = 0x06;
    public static final byte WFS_TMR_STATE_RESET_TMR1 = (byte) 0xFC;

    // WFS_BLE_DATETIME_AVAILABILITY_CONFIRMATION offset constants
    private static final int WFS_BLE_AVAILABILITY_OFFSET = 0x0A;
    private static final int WFS_BLE_AVAILABILITY_CONFIRMATION_BIT_MASK = 0x00000040;
    private static final int WFS_BLE_AVAILABILITY_CONFIRMATION_DATA_BIT_MASK = 0x00000080;
    private static final int WFS_BLE_AVAILABILITY_2_OFFSET = 0x04;
    private static final int WFS_BLE_AVAILABILITY_2_ENABLE_IBEACON_ADV_BIT_MASK = 0x00000004;
    private static final int WFS_BLE_AVAILABILITY_2_DISABLE_MTU_REQ_BIT_MASK = 0x00000008;

    // WFS_BLE_CONNECTION_SETTING_COMMAND offset constants
    private static final int WFS_BLE_CONNECTION_INTERVAL_FIRST_BIT_SHIFT = 0x00;
    /**
     * Interval and latency are each stored low byte first, the interval in bytes 5-6 and the
     * latency in bytes 7-8.
     */
    private static final int WFS_BLE_CONNECTION_INTERVAL_FIRST_OFFSET = 0x05;
    private static final int WFS_BLE_CONNECTION_INTERVAL_SECOND_OFFSET = 0x06;
    private static final int WFS_BLE_CONNECTION_INTERVAL_SECOND_BIT_SHIFT = 0x08;
    private static final int WFS_BLE_CONNECTION_INTERVAL_BIT_MASK = 0x000000FF;
    private static final int WFS_BLE_CONNECTION_INTERVAL_SHORT = 100;
    private static final int WFS_BLE_CONNECTION_INTERVAL_NORMAL = 300;
    private static final int WFS_BLE_CONNECTION_INTERVAL_HIGH_PERFORMANCE = 300;
    /**
     * BLE counts the connection interval in 1.25 ms steps.
     */
    private static final float WFS_BLE_CONNECTION_INTERVAL_COLLECTION = 1.25F;
    private static final int WFS_BLE_SLAVE_LATENCY_FIRST_BIT_SHIFT = 0x00;
    private static final int WFS_BLE_SLAVE_LATENCY_FIRST_OFFSET = 0x07;
    private static final int WFS_BLE_SLAVE_LATENCY_SECOND_OFFSET = 0x08;
    private static final int WFS_BLE_SLAVE_LATENCY_SECOND_BIT_SHIFT = 0x08;
    private static final int WFS_BLE_SLAVE_LATENCY_BIT_MASK = 0x000000FF;
    private static final int WFS_BLE_SLAVE_LATENCY_NORMAL = 4;
    private static final int WFS_BLE_SLAVE_LATENCY_HIGH_PERFORMANCE = 1;

    // WFS_ML_COMMAND
    public static final byte WFS_ML_COMMAND_NO_FUNCTION = 0x00;
    public static final byte WFS_ML_COMMAND_START = 0x01;
    public static final byte WFS_ML_COMMAND_CONTINUE = 0x02;
    public static final byte WFS_ML_COMMAND_STOP = 0x03;

    // WFS_LI_COMMAND
    public static final byte WFS_LI_COMMAND_PRESERVATION_LOCATION = 0x00;
    public static final byte WFS_LI_COMMAND_CLEAR_LOCATION = 0x01;
    public static final byte WFS_LI_COMMAND_CALCULATES_DISTANCE_AZIMUTH = 0x02;

    public static final byte WFS_LI_RESULT_SUCCESS = 0x00;
    public static final byte WFS_LI_RESULT_FAIL_CURRENT_LOCATION = 0x01;
    public static final byte WFS_LI_RESULT_FAIL_UNKNOWN = 0x02;
    public static final byte WFS_LI_RESULT_FAIL_NO_PRESERVED_LOCATION = 0x03;

    // DST transaction
    private static final int WFS_DST_TRAN_TRANSACTION_OFFSET = 0x00;
    private static final int WFS_DST_TRAN_COMMAND_OFFSET = 0x01;
    public static final byte WFS_DST_TRAN_TRANSACTION_START = 0x00;
    public static final byte WFS_DST_TRAN_TRANSACTION_END = 0x01;
    public static final byte WFS_DST_TRAN_COMMAND_WT = 0x01;
    public static final byte WFS_DST_TRAN_COMMAND_CONNECTION = 0x00;
    public static final byte WFS_DST_TRAN_COMMAND_REPLACE = 0x02;
    public static final byte WFS_DST_TRAN_COMMAND_HT_DST = 0x03;

    // WFS_DRSP CATEGORY
    public static final byte WFS_DRSP_CATEGORIES_STOP_WATCH_DATA = 0x00;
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
    private static final int WFS_DRSP_LENGTH_SECOND_OFFSET = 0x03;
    private static final int WFS_DRSP_LENGTH_THIRD_OFFSET = 0x04;
    private static final int WFS_DRSP_LENGTH_FIRST_BIT_SHIFT = 0x00;
    private static final int WFS_DRSP_LENGTH_SECOND_BIT_SHIFT = 0x08;
    private static final int WFS_DRSP_LENGTH_THIRD_BIT_SHIFT = 0x10;
    private static final int WFS_DRSP_LENGTH_BIT_MASK = 0x000000FF;

    // unit of continuous command response to transfer
    private static final int WFS_DRSP_UNIT_FIRST_OFFSET = 0x05;
    private static final int WFS_DRSP_UNIT_SECOND_OFFSET = 0x06;
    private static final int WFS_DRSP_UNIT_FIRST_BIT_SHIFT = 0x00;
    private static final int WFS_DRSP_UNIT_SECOND_BIT_SHIFT = 0x08;
    private static final int WFS_DRSP_UNIT_BIT_MASK = 0x000000FF;

    /**
     * Byte 0 of a DRSP packet is the command and byte 1 is the category.
     */
    private static final int WFS_DRSP_CATEGORIES_OFFSET = 0x01;
    private static final int WFS_DRSP_COMMANDS_OFFSET = 0x00;

    // define of time zone
    public static final int WFS_DF_VALUE_LENGTH = 17;
    public static final int WFS_DF_OFFSET_CITYCODE = 0;
    public static final int WFS_DF_OFFSET_TIMEZONE = 3;
    public static final int WFS_DF_OFFSET_DST_OF_CITY = 4;
    public static final int WFS_DF_SIZE_OF_CITYCODE = 3;
    /**
     * -128 is Byte.MIN_VALUE, the lowest value a signed time-zone byte can take.
     */
    public static final int WFS_DF_TIMEZONE_UNKNOWN = -128;

    // City name units
    public static final byte WFS_CITY_NAME_UNIT_UNKNOWN = (byte) 0xff;
    public static final byte WFS_CITY_NAME_UNIT_HT = 0x00;
    public static final byte WFS_CITY_NAME_UNIT_WT1 = 0x01;
    public static final byte WFS_CITY_NAME_UNIT_WT2 = 0x02;
    public static final byte WFS_CITY_NAME_UNIT_WT3 = 0x03;
    public static final byte WFS_CITY_NAME_UNIT_WT4 = 0x04;
    public static final byte WFS_CITY_NAME_UNIT_WT5 = 0x05;
    public static final byte WFS_CITY_NAME_UNIT_HARBOR = 0x10;

    private final GattClientService mGattClientService;
    /**
     * Copy-on-write lets callbacks iterate a snapshot while listeners are added or removed on
     * other threads, with no locking and no ConcurrentModificationException.
     */
    private final List mListeners = new CopyOnWriteArrayList();
    final Handler mServiceHandler;
    private int mConvoyWriteType = -1;

    public RemoteCasioWatchFeaturesService(final BluetoothGattWrapper mGattWrapper, final CasioLibUtil.DeviceType mDeviceType, final GattClientService mGattClientService, final Handler mServiceHandler) {
        // This binds the wrapper to the watch-features service UUID.
        super(mGattWrapper, mDeviceType, BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE);
        this.mGattClientService = mGattClientService;
        this.mServiceHandler = mServiceHandler;
    }

    /**
     * Only the three durations the watch defines (2, 5 and 10, matching WFS_BLE_ALARM_*_SECONDS)
     * pass through. Anything else, including 0 or negatives, falls back to 2, so an out-of-range
     * value never reaches the 4-bit alarm field.
     */
    private static int checkBLEAlarmValue(final int n) {
        if (n == 2 || n == 5 || n == 10) {
            return n;
        }
        return 2;
    }

    /**
     * The alert value goes into a 2-bit field (WFS_BLE_VALUE_MASK), so only 0 to 3 are kept.
     * Anything else becomes 0, WFS_BLE_VALUE_ONLY_DISPLAY.
     */
    private static int checkBLEAlertValue(final int n) {
        if (n == 0 || n == 1 || n == 2 || n == 3) {
            return n;
        }
        return 0;
    }

    /**
     * Only the three patterns A, B and C (0 to 2) are kept. Any other value becomes 0, pattern A.
     */
    private static int checkBLEVibrationValue(final int n) {
        if (n == 0 || n == 1 || n == 2) {
            return n;
        }
        return 0;
    }

}
