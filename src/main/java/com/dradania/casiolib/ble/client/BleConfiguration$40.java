/*
 * Turns completion of a convoy data write into a handler message. True posts
 * MSG_FINISH_WRITE_DST_DATA and false posts MSG_FAILED. Queued failures are left in place, and the
 * listener does not detach itself.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

	// データ受信の完了通知.
	class BleConfiguration$40 implements RemoteCasioWatchFeaturesService.IWriteConvoyDataListener {

		final BleConfiguration configuration;  // 親.

		// コンストラクタ.
		BleConfiguration$40( BleConfiguration parent ) {
			this.configuration = parent;
		}

		@Override
		public void onWriteConvoyData( boolean isSuccess ) {
			if ( isSuccess ) {
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_DST_DATA );
			} else {
				// 失敗時はエラーとする.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in requestWriteDstData()" );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			}
		}
	}
