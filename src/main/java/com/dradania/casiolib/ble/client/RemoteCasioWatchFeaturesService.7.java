package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleUtil;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import java.util.Arrays;
import java.util.List;

/**
 * Writes settings and data to the watch's feature characteristics and CCC descriptors. When a
 * write cannot be started, each method reports that through its matching notify method, usually
 * with status 6; no method returns a result.
 */
public class RemoteCasioWatchFeaturesService extends RemoteGattServiceBase {
	private final GattClientService mGattClientService;
	/**
	 * Stays -1 until writeEnabledCasioConvoyNotification finds the convoy characteristic.
	 */
	private int mConvoyWriteType = -1;

	public void writeCasioReminderName(byte[] bytes) {
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_REMINDER_NAME,
				bytes,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 48);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioReminderName() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsReminderName(6);
		}
	}

	/**
	 * Uses the ALM2 two-write split only when it is enabled and at least 20 bytes are given.
	 */
	public void writeCasioSettingForALM(final byte[] bytes) {
		boolean isSuccess;

		// With ALM2 the data is sent in two writes: bytes 0-3, then bytes 4-19.
		if (isUseSettingForALM2()
				&& bytes.length >= 20) {
			byte[] deliveryData = Arrays.copyOfRange(bytes, 0, 4);

			isSuccess = writeCharacteristic(
					BleConstants.GattUuid.CASIO_SETTING_FOR_ALM,
					deliveryData,
					BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
					(byte) 21);

			Log.d(Log.Tag.BLUETOOTH, "writeWfsSettingForALM1() success=" + isSuccess);

			if (!isSuccess) {
				notifyOnWriteWfsSettingForALM(6);
			}

			// A failed first write was reported just above, so return here instead of reaching the
			// shared report at the end.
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

		// Reached only when the single write or the second ALM2 write failed.
		notifyOnWriteWfsSettingForALM(6);
	}

	/**
	 * Rewrites the reconnect time for the connected device type before sending.
	 */
	public void writeCasioSettingForBLE(byte[] bytes) {
		// Do not use parameter value directly.
		byte[] deliveryData = Arrays.copyOf(bytes, bytes.length);

		// This edits the copy, so the caller's array is left unchanged.
		setEnableAutoReconnectTime(deliveryData, mGattClientService.getConnectionDeviceType());

		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_BLE,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 17);

		Log.d(Log.Tag.BLUETOOTH, "writeWfsSettingForBLE() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForBLE(6, false);
		}
	}

	public void writeCasioSettingForBLEForDisconnect(byte[] bytes) {
		// Do not use parameter value directly.
		byte[] deliveryData = Arrays.copyOf(bytes, bytes.length);
		// Requires at least 10 bytes, or this throws. Only the copy has byte 9 cleared.
		deliveryData[9] = 0;

		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_SETTING_FOR_BLE,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 17);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioSettingForBLEForDisconnect() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForBLE(6, false);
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
			notifyOnWriteWfsSettingForBasic(6);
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
			notifyOnWriteWfsSettingForCountDownAlarm(6);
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
			notifyOnWriteWfsSettingForExercise(6);
		}
	}

	/**
	 * Accepts 1 to 4 commands; a null, empty or longer list is reported as failure status 6 and
	 * nothing is written.
	 */
	public void writeCasioSettingForHandSet(List commands) {
		if (commands == null
				|| commands.size() == 0
				|| commands.size() > 4) {
			Log.w(Log.Tag.BLUETOOTH, "Invalid Hand Set commands. " + commands);

			notifyOnWriteWfsSettingForHandSet(6);
			return;
		}

		int capacity = commands.size() * 4;

		byte[] deliveryData = new byte[capacity + 1];
		int pos = 0;

		// The first byte is the payload length without itself: 2 commands give 8, in a 9-byte
		// array.
		deliveryData[pos++] = (byte) capacity;

		// Each command: command id (low nibble) and motor (high nibble), then a 24-bit little-endian counter.
		for (HandSetCommand command : (List<HandSetCommand>) commands) {
			int commandId = command.getCommandId();
			int motor = command.getMotor();
			int counter = command.getCounter();

			// Only the low 4 bits of commandId and motor are kept, and only the low 24 bits of
			// counter are sent below, so larger values are silently cut.
			deliveryData[pos++] = (byte) (commandId & 0x0F | ((motor << 4) & 0xF0));
			deliveryData[pos++] = (byte) ((counter >>> 0) & 0xFF);
			deliveryData[pos++] = (byte) ((counter >>> 8) & 0xFF);
			deliveryData[pos++] = (byte) ((counter >>> 16) & 0xFF);
		}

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
			notifyOnWriteWfsSettingForHandSet(6);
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
			notifyOnWriteWfsSettingForModeCustomize(6);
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
			notifyOnWriteWfsSettingForProgramTMR(6);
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
			notifyOnWriteWfsSettingForReminder(6);
		}
	}

	public void writeCasioSettingForSTW(int intValue) {
		// Splits the value into two-digit groups, lowest first: 123456 gives 56, 34, 12. Digits
		// above the sixth are dropped.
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
			notifyOnWriteWfsSettingForSTW(6);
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
			notifyOnWriteWfsSettingForSTWConnectionParameter(6);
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
			notifyOnWriteWfsSettingForSTWTargetLastTime(6);
		}
	}

	public void writeCasioSettingForSTWTargetTime(byte[] bytes) {
		// More than 16 bytes are required so that the second unit carries at least one byte.
		if (bytes == null
				|| bytes.length <= 16) {
			Log.w(Log.Tag.BLUETOOTH, "writeCasioSettingForSTWTargetTime() invalid value=" + CasioLibUtil.toHaxString(bytes));

			notifyOnWriteWfsSettingForSTWTargetTime(6);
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
			notifyOnWriteWfsSettingForSTWTargetTime(6);
		}

		// The second unit goes only after the first write was accepted; a failed first write has
		// already been reported once above.
		if (!isSuccess) {
			return;
		}

		// A 20-byte input gives a 17-byte first unit and a 5-byte second unit.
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
			notifyOnWriteWfsSettingForSTWTargetTime(6);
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
			notifyOnWriteWfsSettingForSensor(6);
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
			notifyOnWriteWfsSettingForTMR(6);
		}
	}

	public void writeCasioTideData(byte[] bytes) {
		if (bytes == null
				|| bytes.length <= 16) {
			Log.w(Log.Tag.BLUETOOTH, "writeCasioTideData() invalid value=" + CasioLibUtil.toHaxString(bytes));

			notifyOnWriteWfsTideData(6);
			return;
		}

		// Sent in two units, each prefixed with its unit number: the first 16 bytes, then the rest.
		byte[] deliveryData = new byte[16 + 1];
		deliveryData[0] = 0;

		System.arraycopy(bytes, 0, deliveryData, 1, 16);

		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_TIDE_DATA,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 46);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioTideData() unit=0 success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsTideData(6);
		}

		// The second unit goes only after the first write was accepted; a failed first write has
		// already been reported once above.
		if (!isSuccess) {
			return;
		}

		// A 20-byte input gives a 17-byte first unit and a 5-byte second unit.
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
			notifyOnWriteWfsTideData(6);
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
			notifyOnWriteWfsVersionInformation(6);
		}
	}

	public void writeCasioWatchName(String watchName) {
		// The encoded name is cut or zero-padded to exactly the length limit for this device type.
		byte[] deliveryData = Arrays.copyOf(CasioLibUtil.getBytes(watchName), CasioLibUtil.getLimitedWatchNameLength(getDeviceType()));

		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_WATCH_NAME,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				(byte) 35);

		Log.d(Log.Tag.BLUETOOTH, "writeCasioWatchName() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsWatchName(6);
		}
	}

	/**
	 * Sends the data lists in stages: the data request SP write, then the convoy data once its CCC
	 * write succeeds, then a completion step. Every failure is reported to convoyDataListener as
	 * FAIL_TO_RECEIVE. convoyDataListener may be null, but the list and its entries must not be.
	 */
	public void writeConvoyData(byte wfsId, List byteArrayDataList, final IWriteConvoyDataListener convoyDataListener) {
		int currentSolidDataSize = 0;
		// The total byte count of all entries is announced in the initial request.
		for (byte[] data : (List<byte[]>) byteArrayDataList) {
			currentSolidDataSize += data.length;
		}
		final int sendSolidDataSize = currentSolidDataSize;

		// The listener is added before the request is written so that no callback is missed.
		addListener(new RemoteWatchFeatureServiceListenerBase() {
			@Override
			protected void onReceiveDataRequestSPIndication(int status, DataRequestSP dataRequestSp) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					setFinishStatus(true);

					if (convoyDataListener != null) {
						convoyDataListener.onReceiveCasioDataRequestSPIndication(status, CasioConvoyServiceClient.DataRequestResultCode.SUCCESS, dataRequestSp.getReceiveableSolidDataSize());
					}
				} else {
					setFinishStatus(false);

					if (convoyDataListener != null) {
						convoyDataListener.onReceiveCasioDataRequestSPIndication(status, CasioConvoyServiceClient.DataRequestResultCode.FAIL_TO_RECEIVE, 50);
					}
				}
			}

			@Override
			protected void onWriteDataRequestSPCcc(int status) {
				super.onWriteDataRequestSPCcc(status);

				if (status == BluetoothGatt.GATT_SUCCESS) {
					writeCasioConvoyData(byteArrayDataList);
				} else {
					setFinishStatus(false);

					if (convoyDataListener != null) {
						convoyDataListener.onReceiveCasioDataRequestSPIndication(status, CasioConvoyServiceClient.DataRequestResultCode.FAIL_TO_RECEIVE, 50);
					}
				}
			}

			@Override
			protected void onWriteConvoy(int status) {
				super.onWriteConvoy(status);
				// The convoy write result is turned into a separate completion callback, which is
				// handled below.
				notifyOnWriteConvoyCompleted();
			}

			@Override
			protected void onWriteConvoyCompleted(int status) {
				super.onWriteConvoyCompleted(status);

				if (status == BluetoothGatt.GATT_SUCCESS) {
					if (convoyDataListener != null) {
						convoyDataListener.onCompletedSendingCasioConvoyData();
					}
					// The listener is removed only on success; the failure paths leave it
					// registered.
					removeCurrentListener();
				} else {
					setFinishStatus(false);

					if (convoyDataListener != null) {
						convoyDataListener.onReceiveCasioDataRequestSPIndication(status, CasioConvoyServiceClient.DataRequestResultCode.FAIL_TO_RECEIVE, 50);
					}
				}
			}
		});

		// Starts the sequence; all later steps are driven by the listener above.
		writeCasioDataRequestSP((byte) 0, wfsId, sendSolidDataSize);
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
			notifyOnWriteWfsAllFeaturesCcc(6);
		}
	}

	public void writeEnabledCasioConvoyNotification(boolean isEnabled) {
		BluetoothGattCharacteristic characteristic = getCharacteristic(BleConstants.GattUuid.CASIO_CONVOY);
		if (characteristic != null) {
			// Keep the previous write type before switching the convoy characteristic to default writes.
			mConvoyWriteType = characteristic.getWriteType();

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
			notifyOnWriteWfsConvoyCcc(6);
		}
	}

	public void writeEnabledCasioDataRequestSPIndication(boolean isEnabled) {
		byte[] value;
		if (isEnabled) {
			value = BleConstants.ENABLE_INDICATION_VALUE;
		} else {
			// The CCC disable value is the same for indications and notifications, so the
			// notification constant is used here.
			value = BleConstants.DISABLE_NOTIFICATION_VALUE;
		}

		boolean isSuccess = writeDescriptor(
				BleConstants.GattUuid.CASIO_DATA_REQUEST_SP,
				BleConstants.GattUuid.CCC,
				value);

		Log.d(Log.Tag.BLUETOOTH, "writeEnabledCasioDataRequestSPIndication() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsDataRequestSPCcc(6);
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
			notifyOnWriteWfsDataRequestSPCcc(6);
		}
	}

	public void writeEnabledCasioDestinationOfKeyCommanderIndication(boolean isEnabled) {
		byte[] value;
		if (isEnabled) {
			value = BleConstants.ENABLE_INDICATION_VALUE;
		} else {
			// The CCC disable value is the same for indications and notifications, so the
			// notification constant is used here.
			value = BleConstants.DISABLE_NOTIFICATION_VALUE;
		}

		boolean isSuccess = writeDescriptor(
				BleConstants.GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER,
				BleConstants.GattUuid.CCC,
				value);

		Log.d(Log.Tag.BLUETOOTH, "writeEnabledCasioDestinationOfKeyCommanderIndication() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteDestinationOfKeyCommanderCcc(6, false);
		}
	}

	public void writeEnabledCasioSettingForBLEIndication(boolean isEnabled) {
		byte[] value;
		if (isEnabled) {
			value = BleConstants.ENABLE_INDICATION_VALUE;
		} else {
			// The CCC disable value is the same for indications and notifications, so the
			// notification constant is used here.
			value = BleConstants.DISABLE_NOTIFICATION_VALUE;
		}

		boolean isSuccess = writeDescriptor(
				BleConstants.GattUuid.CASIO_SETTING_FOR_BLE,
				BleConstants.GattUuid.CCC,
				value);

		Log.d(Log.Tag.BLUETOOTH, "writeEnabledCasioSettingForBLEIndication() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsSettingForBLECcc(6, false);
		}
	}

	public void writeEnabledCasioSettingForHandSetIndication(boolean isEnabled) {
		byte[] value;
		if (isEnabled) {
			value = BleConstants.ENABLE_INDICATION_VALUE;
		} else {
			// The CCC disable value is the same for indications and notifications, so the
			// notification constant is used here.
			value = BleConstants.DISABLE_NOTIFICATION_VALUE;
		}

		boolean isSuccess = writeDescriptor(
				BleConstants.GattUuid.CASIO_SETTING_FOR_HAND_SET,
				BleConstants.GattUuid.CCC,
				value);

		Log.d(Log.Tag.BLUETOOTH, "writeEnabledCasioSettingForHandSetIndication() success=" + isSuccess);

		if (!isSuccess) {
			// On devices that use all features, a failed CCC write is reported with status 0
			// rather than 6.
			notifyOnWriteWfsSettingForHandSetCcc(getDeviceType().isUseAllFeatures() ? 0 : 6, false);
		}
	}

	public void writeLeapSecondInformation(int timeSystem, int leapSecond, int utcOffset, int dstOffset, int tideDataType) {
		// utcOffset is sent as 16-bit little-endian: 540 gives 0x1C, 0x02, and -60 gives 0xC4,
		// 0xFF. The other fields keep only their low byte.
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
			notifyOnWriteWfsLeapSecondInformation(6);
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
			notifyOnWriteWfsLocationAndRadioInformation(6);
		}
	}

	public void writeReadRequestForAllFeatures(byte requestId, byte[] wfsIds) {
		int wfsIdsLength;

		// A null ID array is treated as empty, so only the request ID is sent.
		if (wfsIds == null) {
			wfsIdsLength = 0;
		} else {
			wfsIdsLength = wfsIds.length;
		}

		byte[] deliveryData = new byte[1 + wfsIdsLength];
		deliveryData[0] = requestId;

		if (wfsIdsLength > 0) {
			System.arraycopy(wfsIds, 0, deliveryData, 1, wfsIdsLength);
		}

		// Unlike the other writes, this uses WRITE_TYPE_NO_RESPONSE and passes no trailing byte
		// argument.
		boolean isSuccess = writeCharacteristic(
				BleConstants.GattUuid.CASIO_READ_REQUEST_FOR_ALL_FEATURES,
				deliveryData,
				BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

		Log.d(Log.Tag.BLUETOOTH, "writeReadRequestForAllFeatures() success=" + isSuccess);

		if (!isSuccess) {
			notifyOnWriteWfsReadRequestForAllFeatures(6);
		}
	}
}
