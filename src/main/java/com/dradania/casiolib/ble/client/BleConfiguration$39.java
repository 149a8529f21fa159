/*
 * Turns the server-side completion of a convoy data send into a handler message. Success posts
 * MSG_FINISH_SEND_DST_DATA and failure posts MSG_FAILED. It neither clears queued failures nor
 * removes itself as a listener.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.server.WatchFeaturesService;
import com.dradania.casiolib.ble.server.WatchFeaturesService.ISendConvoyDataListener;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

	// データ送信の完了通知.
	class BleConfiguration$39 implements WatchFeaturesService.ISendConvoyDataListener {

		final BleConfiguration configuration;  // 親.

		// コンストラクタ.
		BleConfiguration$39( BleConfiguration parent ) {
			this.configuration = parent;
		}

		@Override
		public void onSendConvoyData( boolean isSuccess ) {
			// The boolean alone decides the branch; there is no result code here.
			if ( isSuccess ) {
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_SEND_DST_DATA );
			} else {
				// 送信失敗時はエラーとする.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in requestSendDstData()" );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			}
		}
	}
