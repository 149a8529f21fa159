package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGatt;

import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the GAP Device Name characteristic and passes the result to every registered listener.
 */
public class RemoteGAPService extends RemoteGattServiceBase
{
	//********************************************************************
	// Constructor Variations
	//********************************************************************
	public RemoteGAPService(BluetoothGattWrapper bluetoothGatt, CasioLibUtil.DeviceType deviceType)
	{
		super(bluetoothGatt, deviceType, BleConstants.GattUuid.GAP_SERVICE);
	}

	//********************************************************************
	// Implement Methods
	//********************************************************************
	@Override
	protected boolean onCharacteristicRead(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid,
											int status, byte[] value)
	{
		// Returning true marks this read callback as handled. Reads from any other service or
		// characteristic return false so another handler can take them.
		if (serviceUuid == BleConstants.GattUuid.GAP_SERVICE && characteristicUuid == BleConstants.GattUuid.DEVICE_NAME)
		{
			notifyOnReadDeviceName(status, value);
			return true;
		}
		return false;
	}

	//********************************************************************
	// Private Methods
	//********************************************************************
	/**
	 * 各リスナーにデバイス名の読み取り結果を通知します。
	 *
	 * @param status 読み取り 状態
	 * @param value 読み取った 値 (null の 場合 デバイス名 も null)
	 */
	private void notifyOnReadDeviceName(int status, byte[] value)
	{
		String deviceName = null;
		// A null value gives listeners a null device name.
		if (value != null)
		{
			deviceName = CasioLibUtil.toString(value);
		}
		// Iterates over a snapshot, so a listener that adds or removes listeners during the
		// callback does not change this round.
		for (RemoteGAPService.IRemoteGATServiceListener listener
				: new ArrayList<RemoteGAPService.IRemoteGATServiceListener>(mListeners))
		{
			listener.onReadDeviceName(status, deviceName);
		}
	}

	//********************************************************************
	// Public Methods
	//********************************************************************
	/**
	 * {@link RemoteGAPService.IRemoteGATServiceListener}を登録します。<br>
	 *
	 * @param listener {@link RemoteGAPService.IRemoteGATServiceListener}
	 */
	public void addListener(RemoteGAPService.IRemoteGATServiceListener listener)
	{
		mListeners.add(listener);
	}

	/**
	 * デバイス名の読み取り要求を行います。
	 */
	public void readDeviceName()
	{
		// The returned flag only says whether the read request was posted. The name itself arrives
		// later through onCharacteristicRead.
		boolean success = readCharacteristic(BleConstants.GattUuid.DEVICE_NAME);
		Log.d(Log.Tag.BLUETOOTH, "readDeviceName() success="+success);
		if (!success)
		{
			// When the request could not be posted, listeners still hear back immediately with
			// GATT_REQUEST_NOT_SUPPORTED and a null name. Callers waiting for the callback
			// therefore always get one.
			notifyOnReadDeviceName(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, null);
		}
	}

	/**
	 * {@link RemoteGAPService.IRemoteGATServiceListener}の登録を解除します。<br>
	 *
	 * @param listener {@link RemoteGAPService.IRemoteGATServiceListener}
	 */
	public void removeListener(RemoteGAPService.IRemoteGATServiceListener listener)
	{
		mListeners.remove(listener);
	}

	//********************************************************************
	// Fields
	//********************************************************************
	/** 登録 された リスナー */
	private final List<RemoteGAPService.IRemoteGATServiceListener> mListeners
			= new CopyOnWriteArrayList<RemoteGAPService.IRemoteGATServiceListener>();

    /**
     * GAP サービス の コールバック を 取得 する リスナー です。<br>
     * <br>
     * {@link RemoteGAPService RemoteGAPService} に 登録 する こと で リモート デバイス との 通信結果 を 取得 できます。<br>
     */
    public interface IRemoteGATServiceListener
    {
    	//********************************************************************
    	// Public Methods
    	//********************************************************************
    	/**
    	 * GAP Service's "Device Name" の 読み取り完了 を 通知 します。<br>
    	 *
    	 * @param status 読み取り 結果 の 状態 ({@link android.bluetooth.BluetoothGatt#GATT_SUCCESS GATT_SUCCESS} の 場合 成功)
    	 * @param deviceName デバイス名 {@link android.bluetooth.BluetoothGatt#GATT_SUCCESS GATT_SUCCESS} の 場合 のみ 有効
    	 */
    	public void onReadDeviceName(int status, String deviceName);
    }

    /**
     * Adapter of {@link IRemoteGATServiceListener}: each callback hands its result on as success and status.
     */
    public static class RemoteGAPServiceListenerBase implements IRemoteGATServiceListener {
        @Override
        public void onReadDeviceName(int status, String deviceName) {
            onDeviceNameFinished(status == BluetoothGatt.GATT_SUCCESS);
        }

        public void onDeviceNameFinished(boolean success) {
        }
    }
}
