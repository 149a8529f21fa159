/*
 * Sends a one-byte alert level to the remote Immediate Alert service. Both overloads build the
 * same single-byte payload and only log whether the request was posted, so callers get no result
 * or failure callback.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.AlertLevel;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

public class RemoteImmediateAlertService extends RemoteGattServiceBase
{
	//********************************************************************
	// Constructor Variations
	//********************************************************************
	public RemoteImmediateAlertService(BluetoothGattWrapper bluetoothGatt, CasioLibUtil.DeviceType deviceType)
	{
		super(bluetoothGatt, deviceType, BleConstants.GattUuid.IMMEDIATE_ALERT_SERVICE);
	}

	/**
	 * アラートレベルを設定します。<br>
	 * 
	 * @param alertLevel アラートレベル
	 */
	public void writeAlertLevel(BleConstants.AlertLevel alertLevel)
	{
		byte[] value = {alertLevel.getValue()};
		// Passing an AllFeatures class (0x01) routes the write through the AllFeatures server when
		// one is set, else through a plain GATT write without response; true means the request was
		// posted, not confirmed.
		boolean success = writeCharacteristic(BleConstants.GattUuid.ALERT_LEVEL, value, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, (byte)0x01);
		Log.d(Log.Tag.BLUETOOTH, "writeAlertLevel() success="+success);
	}

	/**
	 * アラートレベルを設定します。<br>
	 * 
	 * @param value アラートレベル
	 */
	public void writeAlertLevel(byte value)
	{
		byte[] val = {value};
		// The raw byte is sent unchecked, so any value reaches the device as given.
		boolean success = writeCharacteristic(BleConstants.GattUuid.ALERT_LEVEL, val, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, (byte)0x01);
		Log.d(Log.Tag.BLUETOOTH, "writeAlertLevel() success="+success);
	}
}
