/*
 * Posts MSG_FINISH_WRITE_AIR_DATA when the air data sequence reports that it has finished.
 */
package com.dradania.casiolib.ble.client;

	// データ受信完了(気圧).
	class BleConfiguration$48 implements BleConfigurationAirDataSequence.ISequenceCallback {

		final BleConfiguration configuration;  // 親.

		BleConfiguration$48( BleConfiguration parent  ) {
			this.configuration = parent;
		}

		@Override
		public void onFinish() {
			// onFinish has no status argument, so this always reports completion.
			this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_AIR_DATA );
		}
	}
