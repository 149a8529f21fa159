package com.dradania.casiolib.ble.client;

/**
 * アラート設定 の コールバック を 取得 する リスナー です。<br>
 * <br>
 * {@link RemoteMoreAlertNotificationService RemoteMoreAlertNotificationService} に 登録 する <br>
 * こと で 通信結果 を 取得 できます。<br>
 */
public interface RemoteMoreAlertNotificationService$IRemoteMoreAlertNotificationServiceListener
{
	//********************************************************************
	// Public Methods
	//********************************************************************
	/**
	 * 詳細アラート設定 の 完了 を 通知 します。
	 * 
	 * @param status 書き込み 結果 の 状態 ({@link android.bluetooth.BluetoothGatt#GATT_SUCCESS GATT_SUCCESS} の 場合 成功)
	 */
	public void onWriteMoreAlertForLong(int status);
}
