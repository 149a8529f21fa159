package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.common.BleConstants$GattUuid;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is the client for the watch-features GATT service. Each read or write here only issues the
 * request. When issuing fails, the matching listener callback is fired at once with status 6.
 * Results for requests that were issued arrive through the listener notifications.
 */
public class RemoteCasioWatchFeaturesService extends RemoteGattServiceBase {

    /**
     * Copy-on-write lets listeners be added or removed while a notification is iterating over the
     * list, without a ConcurrentModificationException.
     */
    private final List mListeners = new CopyOnWriteArrayList();
    private final GattClientService mGattClientService;

    public void readCasioKisyuDataInformation() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_KISYU_DATA_INFORMATION, (byte) 39);
        Log.d(Log$Tag.BLUETOOTH, "readCasioKisyuDataInformation() success=" + success);
        // A false return means the read was never issued and no response will arrive. Status 6 is
        // passed to the listener so it still gets a result for this request.
        if (!success) {
            notifyOnReadWfsKisyuDataInformation(6, null);
        }
    }

    public void readCasioLocationIndicator() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_LOCATION_INDICATOR, (byte) 53);
        Log.d(Log$Tag.BLUETOOTH, "readCasioLocationIndicator() success=" + success);
        if (!success) {
            notifyOnReadWfsLocationIndicator(6, null);
        }
    }

    public void readCasioMissionLog() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_MISSION_LOG, (byte) 55);
        Log.d(Log$Tag.BLUETOOTH, "readCasioMissionLog() success=" + success);
        if (!success) {
            notifyOnReadWfsMissionLog(6, null);
        }
    }

    public void readCasioModuleId() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_MODULE_ID, (byte) 38);
        Log.d(Log$Tag.BLUETOOTH, "readCasioModuleId() success=" + success);
        if (!success) {
            notifyOnReadWfsModuleId(6, null);
        }
    }

    /**
     * The index is sent as the one-byte read parameter. On failure the same index is handed back
     * so the listener can tell which entry failed.
     */
    public void readCasioReminderName(byte index) {
        boolean success = readCharacteristic((byte) 48, new byte[]{index});
        Log.d(Log$Tag.BLUETOOTH, "readCasioReminderName() unit=" + ((int) index) + ", success=" + success);
        if (!success) {
            notifyOnReadWfsReminderName(6, new byte[]{index});
        }
    }

    public void readCasioSTWControl() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_STW_CONTROL, (byte) 44);
        Log.d(Log$Tag.BLUETOOTH, "readCasioSTWControl() success=" + success);
        if (!success) {
            notifyOnReadWfsSTWControl(6, null);
        }
    }

    /**
     * When the second alarm setting is in use, two reads are issued with different waiting codes,
     * 21 and then 22. The second read is tried only if the first was issued, so listeners get at
     * most one failure notification.
     */
    public void readCasioSettingForALM() {
        if (isUseSettingForALM2()) {
            boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_ALM, (byte) 21);
            Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForALM1() success=" + success);
            if (!success) {
                notifyOnReadWfsSettingForALM(6, new byte[0]);
            }
            if (success) {
                success = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_ALM, (byte) 22);
                Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForALM2() success=" + success);
                if (!success) {
                    notifyOnReadWfsSettingForALM(6, new byte[0]);
                    return;
                }
                return;
            }
            return;
        }
        boolean success2 = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_ALM, (byte) 21);
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForALM() success=" + success2);
        if (!success2) {
            notifyOnReadWfsSettingForALM(6, new byte[0]);
        }
    }

    public void readCasioSettingForBLE() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_BLE, (byte) 17);
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForBLE() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForBLE(6, new byte[0], false);
        }
    }

    public void readCasioSettingForBasic() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_BASIC, (byte) 19);
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForBasic() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForBasic(6, new byte[0]);
        }
    }

    public void readCasioSettingForCountDownAlarm(byte index) {
        boolean success = readCharacteristic((byte) 51, new byte[]{index});
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForCountDownAlarm() unit=" + ((int) index) + ", success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForCountDownAlarm(6, new byte[]{index});
        }
    }

    public void readCasioSettingForExercise() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_EXERCISE, (byte) 45);
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForExercise() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForExercise(6, null);
        }
    }

    public void readCasioSettingForModeCustomize() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_MODE_CUSTOMIZE, (byte) 56);
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForModeCustomize() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForModeCustomize(6, null);
        }
    }

    public void readCasioSettingForProgramTMR() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_PROGRAM_TMR, (byte) 42);
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForProgramTMR() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForProgramTMR(6, null);
        }
    }

    public void readCasioSettingForReminder(byte index) {
        boolean success = readCharacteristic((byte) 49, new byte[]{index});
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForReminder() unit=" + ((int) index) + ", success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForReminder(6, new byte[]{index});
        }
    }

    /**
     * On failure this notifies with -1 where other reads pass null or an empty array, so listeners
     * must treat -1 as "no value".
     */
    public void readCasioSettingForSTW() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_STW, (byte) 28);
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForSTW() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForSTW(6, -1);
        }
    }

    public void readCasioSettingForSTWConnectionParameter() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_STW_CONNECTION_PARAMETER, (byte) 43);
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForSTWConnectionParameter() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForSTWConnectionParameter(6, null);
        }
    }

    public void readCasioSettingForSTWTargetLastTime() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_STW_TARGET_LAST_TIME, (byte) 52);
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForSTWTargetLastTime() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForSTWTargetLastTime(6, null);
        }
    }

    /**
     * Both units are read in order, 0 and then 1. Unit 1 is requested only after unit 0 was
     * issued, so a failure reports once and never queues a lone unit-1 read.
     */
    public void readCasioSettingForSTWTargetTime() {
        boolean success = readCharacteristic((byte) 41, new byte[]{(byte) 0});
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForSTWTargetTime() unit=0 success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForSTWTargetTime(6, null);
        }
        if (success) {
            success = readCharacteristic((byte) 41, new byte[]{(byte) 1});
            Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForSTWTargetTime() unit=1 success=" + success);
            if (!success) {
                notifyOnReadWfsSettingForSTWTargetTime(6, null);
            }
        }
    }

    public void readCasioSettingForSensor() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_SENSOR, (byte) 47);
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForSensor() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForSensor(6, null);
        }
    }

    public void readCasioSettingForTMR() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_SETTING_FOR_TMR, (byte) 24);
        Log.d(Log$Tag.BLUETOOTH, "readCasioSettingForTMR() success=" + success);
        if (!success) {
            notifyOnReadWfsSettingForTMR(6, new byte[0]);
        }
    }

    /**
     * Like the target-time read, unit 1 is requested only when the unit 0 read was issued, and
     * each failure gives one notification.
     */
    public void readCasioTideData() {
        boolean success = readCharacteristic((byte) 46, new byte[]{(byte) 0});
        Log.d(Log$Tag.BLUETOOTH, "readCasioTideData() unit=0 success=" + success);
        if (!success) {
            notifyOnReadWfsTideData(6, null);
        }
        if (success) {
            success = readCharacteristic((byte) 46, new byte[]{(byte) 1});
            Log.d(Log$Tag.BLUETOOTH, "readCasioTideData() unit=1 success=" + success);
            if (!success) {
                notifyOnReadWfsTideData(6, null);
            }
        }
    }

    public void readCasioVersionInformation() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_VERSION_INFORMATION, (byte) 32);
        Log.d(Log$Tag.BLUETOOTH, "readCasioDstVersion() success=" + success);
        if (!success) {
            notifyOnReadWfsVersionInformation(6, new byte[0]);
        }
    }

    public void readCasioWatchCondition() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_WATCH_CONDITION, (byte) 40);
        Log.d(Log$Tag.BLUETOOTH, "readCasioWatchCondition() success=" + success);
        if (!success) {
            notifyOnReadWfsWatchCondition(6, null);
        }
    }

    public void readCasioWatchName() {
        boolean success = readCharacteristic(BleConstants$GattUuid.CASIO_WATCH_NAME, (byte) 35);
        Log.d(Log$Tag.BLUETOOTH, "readCasioWatchName() success=" + success);
        if (!success) {
            notifyOnReadWfsWatchName(6, null);
        }
    }

    /**
     * The option byte is the only read parameter and is echoed back on failure so the listener can
     * match the request.
     */
    public void readLocationAndRadioInformation(byte option) {
        boolean success = readCharacteristic((byte) 36, new byte[]{option});
        Log.d(Log$Tag.BLUETOOTH, "readLocationAndRadioInformation() unit=" + ((int) option) + ", success=" + success);
        if (!success) {
            notifyOnReadWfsLocationAndRadioInformation(6, new byte[]{option});
        }
    }

    public void removeListener(RemoteCasioWatchFeaturesService$RemoteWatchFeatureServiceListenerBase listener) {
        this.mListeners.remove(listener);
    }

    public void writeAllFeatures(byte dataType, byte[] data) {
        // The value is the type byte followed by at most 19 data bytes, so longer data is cut off
        // silently. For example, 30 data bytes give a 20-byte value holding only the first 19 of
        // them, and empty data gives a 1-byte value holding just dataType. A null data throws
        // before anything is written.
        byte[] value = new byte[Math.min(data.length + 1, 20)];
        value[0] = dataType;
        System.arraycopy(data, 0, value, 1, value.length - 1);
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_ALL_FEATURES, value, 2);
        Log.d(Log$Tag.BLUETOOTH, "writeAllFeatures() success=" + success);
        if (!success) {
            notifyOnWriteWfsAllFeatures(6, null);
        }
    }

    /**
     * The app id must hold at least 20 hex characters. Each pair becomes one byte, for example
     * "0A" gives 0x0A. A shorter string throws StringIndexOutOfBoundsException, non-hex pairs
     * throw NumberFormatException, and characters past the 20th are ignored.
     */
    public void writeCasioAppInformation() {
        String appId = getAppInfoAppId(this.mGattClientService);
        byte[] value = new byte[11];
        Arrays.fill(value, (byte) 0);
        for (int i = 0; i < 10; i++) {
            int startIndex = i * 2;
            value[i] = (byte) Integer.parseInt(appId.substring(startIndex, startIndex + 2), 16);
        }
        // The 11th byte is fixed at 2 after the ten id bytes.
        value[10] = 2;
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_APP_INFORMATION, value, 2, (byte) 34);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioAppInformation() success=" + success);
        if (!success) {
            notifyOnWriteWfsAppInformation(6);
        }
    }

    public void writeCasioCityName(byte[] data) {
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_CITY_NAME, data, 2, (byte) 31);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioCityName() success=" + success);
        if (!success) {
            notifyOnWriteWfsCityName(6, data);
        }
    }

    public void writeCasioConvoy(byte[] data) {
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_CONVOY, data, 1);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioConvoy() success=" + success);
        if (!success) {
            notifyOnWriteWfsConvoy(6);
        }
    }

    public void writeCasioCorrectSensor(byte[] data) {
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_CORRECT_SENSOR, data, 2, (byte) 54);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioCorrectSensor() success=" + success);
        if (!success) {
            notifyOnWriteWfsCorrectSensor(6, null);
        }
    }

    public void writeCasioCountDownAlarmName(byte[] data) {
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_COUNT_DOWN_ALARM_NAME, data, 2, (byte) 50);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioCountDownAlarmName() success=" + success);
        if (!success) {
            notifyOnWriteWfsCountDownAlarmName(6);
        }
    }

    /**
     * Only the low 24 bits of segmentIndex are sent, in little-endian order. For example, 0x012345
     * is sent as 45 23 01, and anything above 0xFFFFFF loses its top byte.
     */
    public void writeCasioDataRequestSP(byte command, byte dataType, int segmentIndex) {
        // For GPS-log data types the longer 10-byte request is used instead, with value1 set to 0
        // and segmentIndex carried as value2.
        if (isUseDataRequestSPFormatForGpsLog(dataType)) {
            writeCasioDataRequestSP(command, dataType, 0, segmentIndex);
            return;
        }
        byte[] value = new byte[5];
        Arrays.fill(value, (byte) 0);
        value[0] = command;
        value[1] = dataType;
        value[2] = (byte) ((segmentIndex >>> 0) & 0xff);
        value[3] = (byte) ((segmentIndex >>> 8) & 0xff);
        value[4] = (byte) ((segmentIndex >>> 16) & 0xff);
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_DATA_REQUEST_SP, value, 2);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioDataRequestSP() success=" + success);
        if (!success) {
            notifyOnWriteWfsDataRequestSP(6);
        }
    }

    /**
     * This builds a 10-byte request: command, data type, then value1 and value2 as full 32-bit
     * little-endian integers. For example, value2 = 0x01020304 becomes 04 03 02 01.
     */
    public void writeCasioDataRequestSP(byte command, byte dataType, int value1, int value2) {
        byte[] value = new byte[10];
        Arrays.fill(value, (byte) 0);
        value[0] = command;
        value[1] = dataType;
        value[2] = (byte) ((value1 >>> 0) & 0xff);
        value[3] = (byte) ((value1 >>> 8) & 0xff);
        value[4] = (byte) ((value1 >>> 16) & 0xff);
        value[5] = (byte) ((value1 >>> 24) & 0xff);
        value[6] = (byte) ((value2 >>> 0) & 0xff);
        value[7] = (byte) ((value2 >>> 8) & 0xff);
        value[8] = (byte) ((value2 >>> 16) & 0xff);
        value[9] = (byte) ((value2 >>> 24) & 0xff);
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_DATA_REQUEST_SP, value, 2);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioDataRequestSP() success=" + success);
        if (!success) {
            notifyOnWriteWfsDataRequestSP(6);
        }
    }

    /**
     * A null destination is replaced with "NAP" before encoding, so something is always written.
     * An app-control write waits with WRITE_APP_CONTROL instead of code 25. A failure is reported
     * with false.
     */
    public void writeCasioDestinationOfKeyCommander(String destination, boolean isAppControl) {
        if (destination == null) {
            destination = "NAP";
        }
        byte[] value = CasioLibUtil.getBytes(destination);
        boolean success;
        if (isAppControl) {
            success = writeCharacteristic(BleConstants$GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER, value, 2, BluetoothGattWrapper$WaitingType.WRITE_APP_CONTROL);
        } else {
            success = writeCharacteristic(BleConstants$GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER, value, 2, (byte) 25);
        }
        Log.d(Log$Tag.BLUETOOTH, "writeWfsDestinationOfKeyCommander() success=" + success + ", value=" + destination);
        if (!success) {
            notifyOnWriteWfsDestinationOfKeyCommander(6, false);
        }
    }

    public void writeCasioDstFlag(byte[] data) {
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_DST_FLAG, data, 2);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioDstFlag() success=" + success);
        if (!success) {
            notifyOnWriteWfsDstFlag(6);
        }
    }

    public void writeCasioDstSetting(byte[] data) {
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_DST_SETTING, data, 2, (byte) 30);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioDstSetting() success=" + success);
        if (!success) {
            notifyOnWriteWfsDstSetting(6);
        }
    }

    /**
     * This sends a fixed two-byte value: first and then second.
     */
    public void writeCasioDstTransaction(byte first, byte second) {
        byte[] value = new byte[2];
        Arrays.fill(value, (byte) 0);
        value[0] = first;
        value[1] = second;
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_DST_TRANSACTION, value, 2, (byte) 33);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioDstTransaction() success=" + success);
        if (!success) {
            notifyOnWriteWfsDstTransaction(6);
        }
    }

    public void writeCasioDstWatchState(byte[] data) {
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_DST_WATCH_STATE, data, 2, (byte) 29);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioDstWatchState() success=" + success);
        if (!success) {
            notifyOnWriteWfsDstWatchState(6);
        }
    }

    public void writeCasioLocationIndicator(int firstByte, int secondByte, long fourBytes, int twoBytes) {
        // Little-endian layout: two single bytes, then the low 4 bytes of the long, then the low 2 bytes of the int
        byte[] value = new byte[]{(byte) firstByte, (byte) secondByte, (byte) ((fourBytes >>> 0) & 255), (byte) ((fourBytes >>> 8) & 255), (byte) ((fourBytes >>> 16) & 255), (byte) ((fourBytes >>> 24) & 255), (byte) (twoBytes & 255), (byte) ((twoBytes >>> 8) & 255)};
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_LOCATION_INDICATOR, value, 2, (byte) 53);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioLocationIndicator() success=" + success);
        if (!success) {
            notifyOnWriteWfsLocationIndicator(6);
        }
    }

    public void writeCasioMissionLog(byte[] data) {
        boolean success = writeCharacteristic(BleConstants$GattUuid.CASIO_MISSION_LOG, data, 2, (byte) 55);
        Log.d(Log$Tag.BLUETOOTH, "writeCasioMissionLog() success=" + success);
        if (!success) {
            notifyOnWriteWfsMissionLog(6);
        }
    }

}
