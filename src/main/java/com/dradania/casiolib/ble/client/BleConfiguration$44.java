/*
 * Signals that the CEP data write has finished by posting MSG_FINISH_TRANS_CEP_DATA to the
 * parent's handler. onFinish carries no status, so no failure path exists here.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

	// CEPデータ送信の完了通知.
	class BleConfiguration$44 implements WatchDataWriter.IWriteCallback {

		final BleConfiguration configuration;  // 親.

		// コンストラクタ.
		BleConfiguration$44( BleConfiguration parent ) {
			this.configuration = parent;
		}

		@Override
		public void onFinish() {
			Log.d( Log.Tag.BLUETOOTH, "configuration - requestTransCEPData() finish." );
			// Always posts the finish message; failures are not reported through this callback.
			this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_TRANS_CEP_DATA );
		}
	}
