package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.AlertLevel;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Writes the Link Loss alert level and reports each write result to the registered listeners.
 */
public class RemoteLinkLossService extends RemoteGattServiceBase
{
	//********************************************************************
	// Constructor Variations
	//********************************************************************
	public RemoteLinkLossService(BluetoothGattWrapper bluetoothGatt, CasioLibUtil.DeviceType deviceType)
	{
		super(bluetoothGatt, deviceType, BleConstants.GattUuid.LINK_LOSS_SERVICE);
	}

	//********************************************************************
	// Implement Methods
	//********************************************************************
	@Override
	protected boolean onCharacteristicWrite(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid charUuid,
											int status, byte[] value)
	{
		// The service check matters because ALERT_LEVEL also exists under the Immediate Alert
		// service. Without it, those writes would reach these listeners.
		if (serviceUuid == BleConstants.GattUuid.LINK_LOSS_SERVICE && charUuid == BleConstants.GattUuid.ALERT_LEVEL)
		{
			// success=true means a write completion was received. status carries the GATT result,
			// which may still be a failure.
			notifyOnWriteAlertLevel(status, true);
			return true;
		}
		return false;
	}

	//********************************************************************
	// Private Methods
	//********************************************************************
	/**
	 * 各リスナーにアラートレベルの書き込み結果を通知します。
	 *
	 * @param status 書き込み 状態
	 * @param success true: 書き込み 完了 通知 を 受信 false: 書き込み 要求 に 失敗
	 */
	private void notifyOnWriteAlertLevel(int status, boolean success)
	{
		// Iterates over a snapshot, so listeners may add or remove listeners inside the callback.
		for (RemoteLinkLossService.IRemoteLinkLossServiceListener listener
				: new ArrayList<RemoteLinkLossService.IRemoteLinkLossServiceListener>(mListeners))
		{
			listener.onWriteAlertLevel(status, success);
		}
	}

	//********************************************************************
	// Public Methods
	//********************************************************************
	/**
	 * {@link RemoteLinkLossService.IRemoteLinkLossServiceListener}を登録します。<br>
	 *
	 * @param listener {@link RemoteLinkLossService.IRemoteLinkLossServiceListener}
	 */
	public void addListener(RemoteLinkLossService.IRemoteLinkLossServiceListener listener)
	{
		mListeners.add(listener);
	}

	/**
	 * {@link RemoteLinkLossService.IRemoteLinkLossServiceListener}の登録を解除します。<br>
	 *
	 * @param listener {@link RemoteLinkLossService.IRemoteLinkLossServiceListener}
	 */
	public void removeListener(RemoteLinkLossService.IRemoteLinkLossServiceListener listener)
	{
		mListeners.remove(listener);
	}

	/**
	 * アラートレベルを設定します。<br>
	 * 
	 * @param alertLevel アラートレベル
	 */
	public void writeAlertLevel(BleConstants.AlertLevel alertLevel)
	{
		// For the GMIX_GBA_400 device type, MILD_ALERT is sent as NO_ALERT. All other types and
		// levels are sent unchanged.
		if (getDeviceType() == CasioLibUtil.DeviceType.GMIX_GBA_400
				&& alertLevel == BleConstants.AlertLevel.MILD_ALERT)
		{
			// GBA-400の場合、MILD ALERTはNO ALERTに変更する。
			alertLevel = BleConstants.AlertLevel.NO_ALERT;
		}

		byte[] value = {alertLevel.getValue()};
		// The default write type requests a response, so completion comes back through
		// onCharacteristicWrite. AllFeatures class 0x00 applies when a server is set.
		boolean success = writeCharacteristic(BleConstants.GattUuid.ALERT_LEVEL, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, (byte)0x00);
		Log.d(Log.Tag.BLUETOOTH, "writeAlertLevel() success="+success);
		if (!success)
		{
			// This is reached only when the plain GATT write could not be posted. The AllFeatures
			// path always reports success.
			notifyOnWriteAlertLevel(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
		}
	}

	//********************************************************************
	// Fields
	//********************************************************************
	/** 登録 された リスナー */
	private final List<RemoteLinkLossService.IRemoteLinkLossServiceListener> mListeners
			= new CopyOnWriteArrayList<RemoteLinkLossService.IRemoteLinkLossServiceListener>();

    /**
     * Link Loss サービス の コールバック を 取得 する リスナー です。<br>
     * <br>
     * {@link RemoteLinkLossService RemoteLinkLossService} に 登録 する こと で リモート デバイス との 通信結果 を 取得 できます。<br>
     */
    public interface IRemoteLinkLossServiceListener
    {
    	//********************************************************************
    	// Public Methods
    	//********************************************************************
    	/**
    	 * アラート の 設定 完了 を 通知 します。<br>
    	 * <br>
    	 * {@link RemoteLinkLossService#writeAlertLevel writeAlertLevel()} 後 の 通知 取得 を 行います。<br>
    	 * 
    	 * @param status 書き込み 結果 の 状態 ({@link android.bluetooth.BluetoothGatt#GATT_SUCCESS GATT_SUCCESS} の 場合 成功)
    	 * @param success true: 書き込み 完了 通知 を 受信 false: 書き込み 要求 に 失敗
    	 */
    	public void onWriteAlertLevel(int status, boolean success);
    }

    /**
     * Adapter of {@link IRemoteLinkLossServiceListener}: each callback hands its result on as success and status.
     */
    public static class RemoteLinkLossServiceListenerBase implements IRemoteLinkLossServiceListener {
        @Override
        public void onWriteAlertLevel(int status, boolean success) {
            onWriteAlertLevelFinished(success, status);
        }

        public void onWriteAlertLevelFinished(boolean success, int status) {
        }
    }
}
