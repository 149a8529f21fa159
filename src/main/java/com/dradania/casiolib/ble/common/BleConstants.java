/*
 * Holds the Bluetooth constants shared by the BLE code. AlertLevel maps each alert level to the
 * single byte that represents it. GattUuid turns a 32-bit prefix into a full 128-bit UUID and can
 * look a constant up again from a UUID. Status codes and the byte values for the client
 * characteristic configuration descriptor sit alongside these.
 */
package com.dradania.casiolib.ble.common;

import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

/**
 * BleConstants where it is const.
 *
 */
public final class BleConstants {

    /**
     * NO_ALERT : 0x00
     * MILD_ALERT : 0x01
     * HIGH_ALERT : 0x02
     */
    public static enum AlertLevel {
        /**
         * The constructor narrows each level's number to one byte, and getValue returns that byte;
         * for example, HIGH_ALERT gives (byte) 2.
         */
        NO_ALERT(0),
        MILD_ALERT(1),
        HIGH_ALERT(2);

        private final byte mValue;

        private AlertLevel(final int value) {
            mValue = (byte) value;
        }

        public byte getValue() {
            return mValue;
        }
    }

    /**
     * Each constant stores a 32-bit prefix, and the constructor expands it into a full UUID.
     * Services, characteristics and the CCC descriptor all share this one enum, so a lookup by
     * UUID searches all of them together.
     */
    public static enum GattUuid {

        // Basic.
        GAP_SERVICE(0x1800),
        ALERT_NOTIFICATION_SERVICE(0x1811),
        IMMEDIATE_ALERT_SERVICE(0x1802),
        LINK_LOSS_SERVICE(0x1803),
        TX_POWER_SERVICE(0x1804),
        DEVICE_INFORMATION_SERVICE(0x180A),
        CURRENT_TIME_SERVICE(0x1805),
        PHONE_ALERT_STATUS_SERVICE(0x180E),

        // Service.
        KEY_COMMANDER_SERVICE(0x26eb0018),
        MORE_ALERT_NOTIFICATION_SERVICE(0x26eb001a),
        CASIO_ALERT_NOTIFICATION_SERVICE(0x26eb0000),
        CASIO_PHONE_ALERT_STATUS_SERVICE(0x26eb0001),
        CASIO_CURRENT_TIME_SERVICE(0x26eb0002),
        CASIO_IMMEDIATE_ALERT_SERVICE(0x26eb0005),
        CASIO_VIRTUAL_SERVER_SERVICE(0x26eb0007),
        CASIO_WATCH_FEATURES_SERVICE(0x26eb000d),

        // Characteristic.
        DEVICE_NAME(0x2A00),
        SUPPORTED_NEW_ALERT_CATEGORY(0x2A47),
        NEW_ALERT(0x2A46),
        SUPPORTED_UNREAD_ALERT_CATEGORY(0x2A48),
        UNREAD_ALERT_STATUS(0x2A45),
        ALERT_NOTIFICATION_CONTROL_POINT(0x2A44),
        ALERT_LEVEL(0x2A06),
        TX_POWER_LEVEL(0x2A07),
        FIRMWARE_REVISION_STRING(0x2A26),
        CURRENT_TIME(0x2A2B),
        LOCAL_TIME_INFORMATION(0x2A0F),
        ALERT_STATUS(0x2A3F),
        RINGER_SETTING(0x2A41),
        RINGER_CONTROL_POINT(0x2A40),

        KEY_CONTAINER(0X26eb0019),
        NAME_OF_APPLICATION(0X26eb001d),
        MORE_ALERT(0X26eb001b),
        MORE_ALERT_FOR_LONG(0X26eb001c),

        CASIO_DESTINATION_OF_KEY_COMMANDER(0x26eb001e),
        CASIO_A_NOT_W_REQ_NOT(0x26eb0009),
        CASIO_A_NOT_COM_SET_NOT(0x26eb000a),
        CASIO_VIRTUAL_SERVER_FEATURE(0x26eb0008),
        CASIO_BLE_FEATURES(0x26eb000e),
        CASIO_SETTING_FOR_BLE(0x26eb000f),
        CASIO_SETTING_FOR_ALM(0x26eb0013),
        CASIO_SETTING_FOR_TMR(0x26eb0015),
        CASIO_DST_FLAG(0x26eb0017),
        CASIO_SETTING_FOR_BASIC(0x26eb0011),
        CASIO_SETTING_FOR_HAND_SET(0x26eb0020),
        CASIO_SETTING_FOR_STW(0x26eb0022),
        CASIO_DATA_REQUEST_SP(0x26eb0023),
        CASIO_CONVOY(0x26eb0024),
        CASIO_DST_WATCH_STATE(0x26eb0025),
        CASIO_DST_SETTING(0x26eb0026),
        CASIO_CITY_NAME(0x26eb0027),
        CASIO_VERSION_INFORMATION(0x26eb0028),
        CASIO_DST_TRANSACTION(0x26eb0029),
        CASIO_APP_INFORMATION(0x26eb002a),
        CASIO_WATCH_NAME(0x26eb002b),
        CASIO_READ_REQUEST_FOR_ALL_FEATURES(0x26eb002c),
        CASIO_ALL_FEATURES(0x26eb002d),
        /**
         * From here on the prefixes do not fit in a positive int, so they are negative values.
         * Their top 16 bits are 0xffff, not 0x26EB, so they take the SIG base. "%08x" prints the
         * two's-complement bits, so 0xffffff24 becomes "ffffff24-0000-1000-8000-00805f9b34fb".
         */
        CASIO_LOCATION_AND_RADIO_INFORMATION(0xffffff24),
        CASIO_LEAP_SECOND_INFORMATION(0xffffff25),
        CASIO_MODULE_ID(0xffffff26),
        CASIO_KISYU_DATA_INFORMATION(0xffffff27),
        CASIO_WATCH_CONDITION(0xffffff28),
        CASIO_SETTING_FOR_STW_TARGET_TIME(0xffffff29),
        CASIO_SETTING_FOR_PROGRAM_TMR(0xffffff2a),
        CASIO_SETTING_FOR_STW_CONNECTION_PARAMETER(0xffffff2b),
        CASIO_STW_CONTROL(0xffffff2c),
        CASIO_SETTING_FOR_EXERCISE(0xffffff2d),
        CASIO_TIDE_DATA(0xffffff2e),
        CASIO_SETTING_FOR_SENSOR(0xffffff2f),
        CASIO_REMINDER_NAME(0xffffff30),
        CASIO_SETTING_FOR_REMINDER(0xffffff31),
        CASIO_COUNT_DOWN_ALARM_NAME(0xffffff32),
        CASIO_SETTING_FOR_COUNT_DOWN_ALARM(0xffffff33),
        CASIO_SETTING_FOR_STW_TARGET_LAST_TIME(0xffffff34),
        CASIO_LOCATION_INDICATOR(0xffffff35),
        CASIO_CORRECT_SENSOR(0xffffff36),
        CASIO_MISSION_LOG(0xffffff37),
        CASIO_SETTING_FOR_MODE_CUSTOMIZE(0xffffff38),

        /**
         * 0x2902 is the standard descriptor into which the ENABLE_ and DISABLE_ byte values below
         * are written to switch notifications or indications.
         */
        CCC(0x2902),
        /**
         * A lone semicolon ends the constant list; enum fields and methods may only follow it.
         */
        ;


        /**
         * Does a linear scan over values() and returns the first constant whose expanded UUID
         * equals the argument. It returns null when nothing matches, and also for a null argument,
         * because UUID.equals(null) is false.
         */
        public static GattUuid getGattUuidFromUuid(UUID aUuid) {
            for (GattUuid uuid: GattUuid.values()) {
                if (uuid.getUuid().equals(aUuid)) {
                    return uuid;
                }
            }
            return null;
        }

        private final UUID mUuid;
        /**
         * Keeps the short form so callers can read it back without parsing the UUID.
         */
        private int mUuidPrefix;

        private GattUuid(final int uuidPrefix) {

            mUuidPrefix = uuidPrefix;
            String uuidString;

            // CASIO Base UUID for 0x26EBxxxx prefixes, Bluetooth SIG Base UUID otherwise.
            if (uuidPrefix >>> 16 == 0x26EB) {
                uuidString = String.format("%08x-b012-49a8-b1f8-394fb2032b0f", uuidPrefix);
            } else {
                uuidString = String.format("%08x-0000-1000-8000-00805f9b34fb", uuidPrefix);
            }

            // The formatted string always has the 8-4-4-4-12 layout, so fromString gets a
            // well-formed value here.
            mUuid = UUID.fromString(uuidString);
        }

        public UUID getUuid() {
            return mUuid;
        }

        public int getUuidPrefix() {
            return mUuidPrefix;
        }
    }

    /**
     * STATUS_OK
     */
    public static final int STATUS_OK = 0;
    /**
     * STATUS_ERR_PAIRING
     */
    public static final int STATUS_ERR_PAIRING = 5;
    /**
     * STATUS_NOT_OK
     */
    public static final int STATUS_NOT_OK = 6;
    /**
     * Prompting hand movement for BLE setting.
     */
    public static final int STATUS_ERR_MOVE_HAND = 0x82;
    /**
     * Prompting hand movement for BLE setting.
     */
    public static final int STATUS_ERR_MOVE_HAND_LEGACY = 0xF1;
    /**
     * STATUS_ERR_CORRECT_STATE
     */
    public static final int STATUS_ERR_CORRECT_STATE = 0xF0;

    /**
     * ENABLE_NOTIFICATION_VALUE
     */
    public static final byte[] ENABLE_NOTIFICATION_VALUE = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
    /**
     * ENABLE_INDICATION_VALUE
     */
    public static final byte[] ENABLE_INDICATION_VALUE = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
    /**
     * DISABLE_NOTIFICATION_VALUE
     */
    public static final byte[] DISABLE_NOTIFICATION_VALUE = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
    /**
     * DEFAULT_CCC_VALUE
     */
    public static final byte[] DEFAULT_CCC_VALUE = new byte[] {3, 0};


    /**
     * A private constructor means the class exists only for its static members and enums.
     */
    private BleConstants() {
    }
}
