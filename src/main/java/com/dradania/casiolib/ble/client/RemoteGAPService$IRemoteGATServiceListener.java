package com.dradania.casiolib.ble.client;

/**
 * GAP サービス の コールバック を 取得 する リスナー です。<br>
 * <br>
 * {@link RemoteGAPService RemoteGAPService} に 登録 する こと で リモート デバイス との 通信結果 を 取得 できます。<br>
 */
public interface RemoteGAPService$IRemoteGATServiceListener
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
