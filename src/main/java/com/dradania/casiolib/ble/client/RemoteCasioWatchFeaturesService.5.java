package com.dradania.casiolib.ble.client;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

/**
 *  <p>
 *  Represents the CASIO Watch Features Service.
 *  </p>
 */
public class RemoteCasioWatchFeaturesService extends RemoteGattServiceBase {

    /**
     * Used here for its package name and as the context of the debug notification.
     */
    private final GattClientService mGattClientService;

    /**
     * Saved write type of the convoy characteristic, put back once a descriptor write on it
     * completes. -1 means nothing is saved, so a real write type must never be stored as -1.
     */
    private int mConvoyWriteType = -1;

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

        // GattUuid constants are compared by identity. Any other service leaves handled false,
        // which tells the caller this object did not consume the event.
        if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE) {

            if (characteristicUuid == BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER) {
                // A null value is passed on as a null string rather than converted, so listeners
                // must accept null.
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
                    // The command is decoded only for the sample application's package, where it
                    // feeds a debug notification; other host apps never see that message.
                    int command = getSTWControlCommand(value);
                    CasioLibUtil.notifyMessage(mGattClientService, "STW Control Command: " + command, 998);
                }

                // Listeners get the raw value for every package, after the optional debug message.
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

        // False for unlisted characteristics, including those this service only reads or writes.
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

        // Characteristics that are only notified or written, such as the hand-set setting, convoy
        // or all-features, have no branch here, so their reads return false.
        if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE) {

            if (characteristicUuid == BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER) {
                // The trailing flag is true on this callback path. The failed-start path in
                // readCasioDestinationOfKeyCommander passes false.
                notifyOnReadWfsDestinationOfKeyCommander(status, value == null ? null : CasioLibUtil.toString(value), true);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_DST_FLAG) {
                notifyOnReadWfsDstFlag(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_BLE_FEATURES) {
                notifyOnReadWfsBLEFeatures(status, value);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_BLE) {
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

        // Every branch forwards the status. Only the city name, all-features and correct-sensor
        // branches also forward the written value.
        if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE) {

            if (characteristicUuid == BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER) {
                notifyOnWriteWfsDestinationOfKeyCommander(status, true);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_DST_FLAG) {
                notifyOnWriteWfsDstFlag(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_BLE) {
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

        if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE) {

            if (characteristicUuid == BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER) {
                // A descriptor other than CCC leaves handled false, so the event is reported as
                // not recognised by this service.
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
                // Called and marked handled for any descriptor of this characteristic, not only
                // CCC.
                notifyOnWriteWfsDataRequestSPCcc(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_CONVOY) {
                // Restore the saved write type of the convoy characteristic, if any.
                if (mConvoyWriteType != -1) {
                    // The saved type is restored before listeners hear of the descriptor write
                    // below. Anything they then write to the convoy characteristic already uses
                    // the restored type.
                    BluetoothGattService watchFeaturesService = getService(BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE);
                    if (watchFeaturesService != null) {
                        BluetoothGattCharacteristic convoyCharacteristic =
                                watchFeaturesService.getCharacteristic(BleConstants.GattUuid.CASIO_CONVOY.getUuid());
                        // If the service or the characteristic cannot be found, the saved type is
                        // dropped and never applied.
                        if (convoyCharacteristic != null) {
                            convoyCharacteristic.setWriteType(mConvoyWriteType);
                        }
                    }
                    // Cleared on every path, including a missing service or characteristic, so a
                    // stale write type cannot be applied on a later descriptor write.
                    mConvoyWriteType = -1;
                }

                // Any descriptor write on the convoy characteristic reaches this point. Unlike the
                // CCC-guarded branches, the descriptor UUID is not checked.
                notifyOnWriteWfsConvoyCcc(status);
                handled = true;

            } else if (characteristicUuid == BleConstants.GattUuid.CASIO_ALL_FEATURES) {
                if (descriptorUuid == BleConstants.GattUuid.CCC) {
                    notifyOnWriteWfsAllFeaturesCcc(status);
                    handled = true;
                }
            }
        }

        // True only for the listed characteristic and descriptor pairs. Any other descriptor write
        // on this service returns false.
        return handled;
    }

    /**
     * Reads the app information; notifies a failure if the read could not be started.
     */
    public void readCasioAppInformation() {
        // On success the value arrives later through onCharacteristicRead. On failure the listener
        // is told here, so it hears back even when no request goes out.
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_APP_INFORMATION, (byte) 0x22);
        Log.d(Log.Tag.BLUETOOTH, "readCasioAppInformation() success=" + success);
        if (!success) {
            // Status 6 is used by every failed-start notification in this class. The callbacks
            // above pass on the status they receive instead. This overload takes a boolean and no
            // value.
            notifyOnReadWfsAppInformation(6, false);
        }
    }

    /**
     * Reads the BLE features; notifies a failure if the read could not be started.
     */
    public void readCasioBLEFeatures() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_BLE_FEATURES, (byte) 0x10);
        Log.d(Log.Tag.BLUETOOTH, "readCasioBLEFeatures() success=" + success);
        if (!success) {
            // Failure is reported with an empty array, not null.
            notifyOnReadWfsBLEFeatures(6, new byte[0]);
        }
    }

    /**
     * Reads a city name; notifies a failure if the read could not be started.
     *
     * @param unit Unit identifier for the city name to read.
     */
    public void readCasioCityName(byte unit) {
        // This overload names the characteristic by a one-byte code and sends the unit as payload,
        // rather than passing a GattUuid.
        boolean success = readCharacteristic((byte) 0x1F, new byte[] {unit});
        Log.d(Log.Tag.BLUETOOTH, "readCasioCityName() unit=" + unit + ", success=" + success);
        if (!success) {
            // The failure carries the requested unit as a one-byte array, so the listener can tell
            // which city name read did not start.
            notifyOnReadWfsCityName(6, new byte[] {unit});
        }
    }

    /**
     * Reads the correct sensor data; notifies a failure if the read could not be started.
     */
    public void readCasioCorrectSensor() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_CORRECT_SENSOR, (byte) 0x36);
        Log.d(Log.Tag.BLUETOOTH, "readCasioCorrectSensor() success=" + success);
        if (!success) {
            // Unlike the other read helpers, this failure passes null instead of an empty array,
            // so this listener must handle a null value.
            notifyOnReadWfsCorrectSensor(6, null);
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
            // As with the city name read, the requested unit is echoed back in the failure value.
            notifyOnReadWfsCountDownAlarmName(6, new byte[] {unit});
        }
    }

    /**
     * Reads the destination of the key commander; notifies a failure if the read could not be started.
     */
    public void readCasioDestinationOfKeyCommander() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER, (byte) 0x19);
        Log.d(Log.Tag.BLUETOOTH, "readCasioDestinationOfKeyCommander() success=" + success);
        if (!success) {
            // No value was read, so null is passed with the flag false, unlike the callback path
            // that passes true.
            notifyOnReadWfsDestinationOfKeyCommander(6, null, false);
        }
    }

    /**
     * Reads the DST flag; notifies a failure if the read could not be started.
     */
    public void readCasioDstFlag() {
        // The only read here issued with the UUID alone, without a byte code.
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_DST_FLAG);
        Log.d(Log.Tag.BLUETOOTH, "readCasioDstFlag() success=" + success);
        if (!success) {
            // An empty array, not null, stands for no data on failure for this read and the other
            // DST reads.
            notifyOnReadWfsDstFlag(6, new byte[0]);
        }
    }

    /**
     * Reads the DST setting; notifies a failure if the read could not be started.
     */
    public void readCasioDstSetting() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_DST_SETTING, (byte) 0x1E);
        Log.d(Log.Tag.BLUETOOTH, "readCasioDstSetting() success=" + success);
        if (!success) {
            notifyOnReadWfsDstSetting(6, new byte[0]);
        }
    }

    /**
     * Reads the DST watch state; notifies a failure if the read could not be started.
     */
    public void readCasioDstWatchState() {
        boolean success = readCharacteristic(BleConstants.GattUuid.CASIO_DST_WATCH_STATE, (byte) 0x1D);
        Log.d(Log.Tag.BLUETOOTH, "readCasioDstWatchState() success=" + success);
        if (!success) {
            notifyOnReadWfsDstWatchState(6, new byte[0]);
        }
    }

}
