/*
 * Relays changes that the watch announces to the parent's handler. A key commander destination
 * change carries the destination string, while a BLE setting change and a location indicator write
 * completion post bare messages.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

	// 時計側からの変更通知を受ける.
	class BleConfigurationWatchFeatureListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {

		final BleConfiguration configuration;  // 親.

		// コンストラクタ.
		BleConfigurationWatchFeatureListener( BleConfiguration parent ) {
			super();
			this.configuration = parent;
		}

		// キーコマンダ割当て先の変更.
		@Override
		public void onChangedDestinationOfKeyCommander( String destination ) {
			// The destination string is passed unchanged as the message obj.
			Message message = this.configuration.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_CHANGED_CWFS_CDKC, destination );
			this.configuration.mHandler.sendMessage( message );
		}

		// BLE設定の変更.
		@Override
		public void onChangedSettingForBLE( byte[] settings ) {
			// The settings bytes are not forwarded, so the handler gets only the fact of a change.
			this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_CHANGED_CWFS_SBLE );
		}

		// ロケーションインジケータの書き込み完了.
		@Override
		public void onWriteLocationIndicator( int result ) {
			// result is not checked, so even a failed location indicator write posts the finish
			// message.
			this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_LI );
		}
	}
