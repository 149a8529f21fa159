package com.dradania.casiolib.ble.client;

/**
 * Link Loss サービス の コールバック を 取得 する リスナー です。<br>
 * <br>
 * {@link RemoteLinkLossService RemoteLinkLossService} に 登録 する こと で リモート デバイス との 通信結果 を 取得 できます。<br>
 */
public interface RemoteLinkLossService$IRemoteLinkLossServiceListener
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
