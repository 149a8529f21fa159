/*
 * Turns an alert level change from the watch into MSG_CHANGED_IAS_AL on the parent's handler.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.AlertLevel;

	// アラートの変更があった場合.
	class BleConfigurationImmediateAlertListener implements RemoteCasioImmediateAlertService.IRemoteCasioImmediateAlertServiceListener {

		final BleConfiguration configuration;  // 親.

		// コンストラクタ.
		BleConfigurationImmediateAlertListener( BleConfiguration parent ) {
			this.configuration = parent;
		}

		// アラートの変更.
		@Override
		public void onChangedAlertLevel( BleConstants.AlertLevel alert ) {
			// The new alert level is not put in the message, so the handler must find the level
			// elsewhere if it needs it.
			this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_CHANGED_IAS_AL );
		}

		// 以下、未使用のダミーメソッド.
		@Override
		public void onWriteAlertLevelCcc( int result, boolean isSuccess ) {}
	}
