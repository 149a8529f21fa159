package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

/**
 * GATT Service を 処理 する ため の 基底 クラス です。<br>
 * 
 * BLE 機能 は クラス を 分けて 処理 されています。<br>
 * 通常 は 継承 先 の クラス を 使用 して 処理 します。<br>
 * 
 * @see RemoteGAPService GAP Service クラス
 * @see RemoteImmediateAlertService Immediate Alert Service クラス
 * @see RemoteLinkLossService Link Loss Service クラス
 * @see RemoteMoreAlertNotificationService MORE ALERT NOTIFICATION SERVICE Service クラス
 */
public abstract class RemoteGattServiceBase
{
	//********************************************************************
	// Constant Fields
	//********************************************************************
	/** 書き込み コマンド の マージン */
	public static final int WRITE_COMMAND_MARGIN = 100;

	//********************************************************************
	// Methods
	//********************************************************************
	/**
	 * コンストラクタ 
	 * 
	 * @param bluetoothGatt {@link BluetoothGattWrapper BluetoothGattWrapper}
	 * @param deviceType {@link CasioLibUtil.DeviceType}
	 * @param serviceUuid GATT Service UUID
	 */
	public RemoteGattServiceBase(BluetoothGattWrapper bluetoothGatt, CasioLibUtil.DeviceType deviceType,
			BleConstants.GattUuid serviceUuid)
	{
		// Every characteristic lookup by this instance is made inside this one service UUID.
		mBluetoothGatt = bluetoothGatt;
		mDeviceType = deviceType;
		mServiceUuid = serviceUuid;
	}

	/**
	 * Characteristic を 取得する。
	 * 
	 * @param charUuid Characteristic UUID
	 * @return {@link BluetoothGattCharacteristic BluetoothGattCharacteristic}
	 */
	protected final BluetoothGattCharacteristic getCharacteristic(BleConstants.GattUuid charUuid)
	{
		// The service is looked up on every call. If the service is absent, the characteristic
		// lookup yields null and the read or write methods return false.
		BluetoothGattService service = getService(mServiceUuid);
		if (service != null)
		{
			return service.getCharacteristic(charUuid.getUuid());
		}
		return null;
	}

	protected final BluetoothDevice getDevice()
	{
		return mBluetoothGatt.getDevice();
	}

	/**
	 * デバイスの種類を取得する。
	 * 
	 * @return {@link CasioLibUtil.DeviceType} デバイスの種類
	 */
	protected final CasioLibUtil.DeviceType getDeviceType()
	{
		return mDeviceType;
	}

	/**
	 * Service を 取得する。
	 * 
	 * @param serviceUuid GATT Service UUID
	 * @return {@link BluetoothGattService BluetoothGattService}
	 */
	protected final BluetoothGattService getService(BleConstants.GattUuid serviceUuid)
	{
		return mBluetoothGatt.getService(serviceUuid.getUuid());
	}

	/**
	 * True once an AllFeatures server is set. While it is set, every overload that takes an
	 * allFeaturesClass routes through that server instead of plain GATT.
	 */
	protected final boolean isUsedAllFeatures()
	{
		return mAllFeaturesServer != null;
	}

	/**
	 * リモート デバイス の Characteristic で 通知 が 変更 された 際 の 通知 受取り メソッド です。
	 * 
	 * @param serviceUuid サービス UUID
	 * @param charUuid Characteristic UUID
	 * @param value Characteristic 値
	 * @return true: 対象 の 処理 を 行った 場合 false: それ 以外 の 場合
	 */
	protected boolean onCharacteristicChanged(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid charUuid,
			byte[] value)
	{
		// The default hooks return false so the caller can offer the event to other services.
		// Subclasses override them and return true only for their own service and characteristic
		// pair.
		return false;
	}

	/**
	 * リモート デバイス の Characteristic の 読取り が 完了 した 際 の 通知 受取り メソッド です。
	 * 
	 * @param serviceUuid サービス UUID
	 * @param charUuid Characteristic UUID
	 * @param status 読取り 完了 通知 状態
	 * @param value Characteristic 値
	 * @return true: 対象 の 処理 を 行った 場合 false: それ 以外 の 場合
	 */
	protected boolean onCharacteristicRead(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid charUuid,
			int status, byte[] value)
	{
		return false;
	}

	/**
	 * リモート デバイス の Characteristic の 書き込み が 完了 した 際 の 通知 受取り メソッド です。
	 * 
	 * @param serviceUuid サービス UUID
	 * @param charUuid Characteristic UUID
	 * @param status 書き込み 完了 通知 状態
	 * @param value Characteristic 値
	 * @return true: 対象 の 処理 を 行った 場合 false: それ 以外 の 場合
	 */
	protected boolean onCharacteristicWrite(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid charUuid,
			int status, byte[] value)
	{
		return false;
	}

	/**
	 * リモート デバイス の Descriptor の 書き込み が 完了 した 際 の 通知 受取り メソッド です。
	 * 
	 * @param serviceUuid サービス UUID
	 * @param charUuid Characteristic UUID
	 * @param descUuid Descriptor UUID
	 * @param status 書き込み 完了 通知 状態
	 * @return true: 対象 の 処理 を 行った 場合 false: それ 以外 の 場合
	 */
	protected boolean onDescriptorWrite(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid charUuid,
			BleConstants.GattUuid descUuid, int status)
	{
		return false;
	}

	/**
	 * AllFeatures経由で Characteristic の 取得 を 行います。
	 * 
	 * @param allFeaturesClass AllFeatures Class
	 * @param option オプション
	 * @return true: 読み取り要求に成功
	 */
	protected final boolean readCharacteristic(byte allFeaturesClass, byte[] option) 
	{
		boolean success = false;
		
		// Unlike the other overloads, this one has no plain GATT fallback. It fails when no
		// AllFeatures server is set.
		RemoteCasioAllFeaturesServer allFeaturesServer = mAllFeaturesServer;
		if (allFeaturesServer == null) 
		{
			Log.w(Log.Tag.BLUETOOTH, "post readCharacteristic() AllFeaturesServer is null. allFeaturesClass=" + allFeaturesClass + ", option=" + CasioLibUtil.toHaxString(option));
		} 
		else
		{
			// Success means the request was handed to the AllFeatures server, not that the read
			// has completed.
			success = true;
			Log.d(Log.Tag.BLUETOOTH, "post readCharacteristic() allFeaturesClass=" + allFeaturesClass + ", option=" + CasioLibUtil.toHaxString(option));
			allFeaturesServer.readRequest(allFeaturesClass, option);
		}

		return success;
	}

	/**
	 * Characteristic の 取得 を 行います。
	 * 
	 * @param charUuid Characteristic UUID
	 * @return true: 読み取り要求に成功
	 */
	protected final boolean readCharacteristic(BleConstants.GattUuid charUuid)
	{
		Log.d(Log.Tag.BLUETOOTH, "post readCharacteristic() UUID=" + charUuid);
		boolean success;
		BluetoothGattCharacteristic characteristic = getCharacteristic(charUuid);
		if (characteristic != null)
		{
			success = true;
			// True here means the request was handed to the wrapper. The value arrives later
			// through onCharacteristicRead.
			mBluetoothGatt.readCharacteristic(characteristic);
		}
		else
		{
			success = false;
			Log.w(Log.Tag.BLUETOOTH, "  characteristic is not found.");
		}
		return success;
	}

	/**
	 * AllFeaturesが接続されている場合にAllFeatures経由で <br>
	 * Characteristic の 取得 を 行います。
	 * 
	 * @param charUuid Characteristic UUID
	 * @param allFeaturesClass AllFeatures Class
	 * @return true: 読み取り要求に成功
	 */
	protected final boolean readCharacteristic(BleConstants.GattUuid charUuid, byte allFeaturesClass)
	{
		boolean success = false;
		// Without an AllFeatures server, charUuid is read directly over GATT. With a server,
		// charUuid is only logged, and the read goes out by class with a null option.
		RemoteCasioAllFeaturesServer allFeaturesServer = mAllFeaturesServer;
		if (allFeaturesServer == null)
		{
			success = readCharacteristic(charUuid);
		}
		else
		{
			success = true;
			Log.d(Log.Tag.BLUETOOTH, "post readCharacteristic() UUID=" + charUuid + ", allFeaturesClass=" + allFeaturesClass);
			allFeaturesServer.readRequest(allFeaturesClass, null);
		}
		return success;
	}

	/**
	 * AllFeaturesServer を 設定 します。
	 * 
	 * @param allFeaturesServer {@link RemoteCasioAllFeaturesServer RemoteCasioAllFeaturesServer}
	 */
	public final void setAllFeaturesServer(RemoteCasioAllFeaturesServer allFeaturesServer) 
	{
		// Passing null reverts all calls to direct GATT access. The field is volatile so the
		// change is seen by whichever thread posts the next request.
		mAllFeaturesServer = allFeaturesServer;
	}

	/**
	 * AllFeatures経由で Characteristic の 書き込み を 行います。
	 * 
	 * @param charUuid Characteristic UUID
	 * @param value 設定する値
	 * @param writeType 書き込みタイプ
	 * @param allFeaturesClass AllFeatures Class
	 * @return true: 書き込み要求に成功
	 */
	protected final boolean writeCharacteristic(BleConstants.GattUuid charUuid, byte[] value, int writeType, byte allFeaturesClass) 
	{
		boolean success = false;
		
		// When routed through the AllFeatures server, writeType is not used. Only the class and
		// the value are forwarded, and success is always true.
		RemoteCasioAllFeaturesServer allFeaturesServer = mAllFeaturesServer;
		if (allFeaturesServer == null) {
			success = writeCharacteristic(charUuid, value, writeType);
		} else {
			success = true;
			Log.d(Log.Tag.BLUETOOTH, "post writeCharacteristic() UUID=" + charUuid + ", value=" + Arrays.toString(value) + ", writeType=" + writeType + ", allFeaturesClass=" + allFeaturesClass);
			allFeaturesServer.writeRequest(allFeaturesClass, value);
		}

		return success;
	}

	/**
	 * Characteristic の 書き込み を 行います。
	 * 
	 * @param charUuid Characteristic UUID
	 * @param value 設定する値
	 * @param writeType 書き込みタイプ
	 * @return true: 書き込み要求に成功
	 */
	protected final boolean writeCharacteristic(BleConstants.GattUuid charUuid, byte[] value, int writeType)
	{
		Log.d(Log.Tag.BLUETOOTH, "post writeCharacteristic() UUID=" + charUuid + ", value=" + Arrays.toString(value) + ", writeType=" + writeType);
		boolean success;
		BluetoothGattCharacteristic characteristic = getCharacteristic(charUuid);
		if (characteristic != null)
		{
			success = true;
			// The value and write type must be set on the characteristic before the write call,
			// because the characteristic object carries the payload to BluetoothGatt.
			characteristic.setValue(value);
			characteristic.setWriteType(writeType);
			mBluetoothGatt.writeCharacteristic(characteristic);
		}
		else
		{
			success = false;
			Log.w(Log.Tag.BLUETOOTH, "  characteristic is not found.");
		}
		return success;
	}

	/**
	 * Characteristic の 書き込み を 行います。
	 * 
	 * @param charUuid Characteristic UUID
	 * @param value 設定する値
	 * @param writeType 書き込みタイプ
	 * @param waitingType {@link BluetoothGattWrapper.WaitingType WaitingType}
	 * @return true: 書き込み要求に成功
	 */
	protected final boolean writeCharacteristic(
					BleConstants.GattUuid charUuid, byte[] value, int writeType, BluetoothGattWrapper.WaitingType waitingType)
	{
		// This overload never routes through the AllFeatures server. It always uses plain GATT and
		// passes waitingType to the wrapper.
		Log.d(Log.Tag.BLUETOOTH, "post writeCharacteristic() UUID="+charUuid+", value="+Arrays.toString(value)+", writeType="+writeType+", waitingType="+waitingType);
		boolean success;
		BluetoothGattCharacteristic characteristic = getCharacteristic(charUuid);
		if (characteristic != null)
		{
			success = true;
			characteristic.setValue(value);
			characteristic.setWriteType(writeType);
			mBluetoothGatt.writeCharacteristic(characteristic, waitingType);
		}
		else
		{
			success = false;
			Log.w(Log.Tag.BLUETOOTH, "  characteristic is not found.");
		}
		return success;
	}

	/**
	 * Descriptor の 書き込み を 行います。
	 * 
	 * @param charUuid Characteristic UUID
	 * @param descUuid Descriptor UUID
	 * @param value 設定する値
	 * @return true: 書き込み要求に成功
	 */
	protected final boolean writeDescriptor(BleConstants.GattUuid charUuid, BleConstants.GattUuid descUuid, byte[] value)
	{
		Log.d(Log.Tag.BLUETOOTH, "post writeDescriptor() CharUUID="+charUuid+", DescUUID="+descUuid+", value="+Arrays.toString(value));
		// Returns false if either the characteristic or its descriptor is missing. The descriptor
		// is looked up under the given characteristic only.
		boolean success = false;
		BluetoothGattCharacteristic characteristic = getCharacteristic(charUuid);
		if (characteristic != null)
		{
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descUuid.getUuid());
			if (descriptor != null)
			{
				success = true;
				descriptor.setValue(value);
				mBluetoothGatt.writeDescriptor(descriptor);
			}
			else
			{
				Log.w(Log.Tag.BLUETOOTH, "  descriptor is not found.");
			}
		}
		else
		{
			Log.w(Log.Tag.BLUETOOTH, "  characteristic is not found.");
		}
		return success;
	}

	//********************************************************************
	// Fields
	//********************************************************************
	/** {@link BluetoothGattWrapper BluetoothGattWrapper} */
	private final BluetoothGattWrapper mBluetoothGatt;

	/** デバイスの種類 */
	private final CasioLibUtil.DeviceType mDeviceType;

	/** サービスUUID */
	private final BleConstants.GattUuid mServiceUuid;

	/** {@link RemoteCasioAllFeaturesServer RemoteCasioAllFeaturesServer} */
	private volatile RemoteCasioAllFeaturesServer mAllFeaturesServer = null;
}
