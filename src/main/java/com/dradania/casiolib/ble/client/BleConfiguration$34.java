/*
 * Reports the end of the DST watch state values write to the parent's handler. A result of 0 posts
 * MSG_FINISH_WRITE_CWFS_DWSV and anything else posts MSG_FAILED. It removes no listener, since its
 * constructor takes no service to detach from.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

	// DST情報の送信完了、次の処理へ.
	class BleConfiguration$34 implements DstWatchStateValuesCreator.IOnWriteDstWatchStateValuesListener {

		final BleConfiguration configuration;  // 親.

		// コンストラクタ.
		BleConfiguration$34( BleConfiguration parent ) {
			this.configuration = parent;
		}

		@Override
		public void onWriteDstWatchStateValues( int result ) {
			// Clears a pending failure first, so only this result decides the outcome.
			this.configuration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			if ( result == 0 ) {
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_DWSV );
			} else {
				// エラーの場合.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsDstWatchStateValues()" );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			}
		}
	}
