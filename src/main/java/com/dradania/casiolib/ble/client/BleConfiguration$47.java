/*
 * Posts MSG_FINISH_WRITE_CONFIG_PARAMETER when the config parameter data has been written.
 */
package com.dradania.casiolib.ble.client;

	// データ受信完了通知.
	class BleConfiguration$47 implements RemoteCasioWatchFeaturesService.IWriteConvoyDataListener {

		final BleConfiguration configuration;  // 親.

		// コンストラクタ.
		BleConfiguration$47( BleConfiguration parent ) {
			this.configuration = parent;
		}

		@Override
		public void onWriteConvoyData( boolean isSuccess ) {
			// isSuccess is ignored, so the finish message is posted even when the write failed.
			this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CONFIG_PARAMETER );
		}
	}
