/*
 * Posts MSG_FINISH_WRITE_WATCH_RAM_DATA when the RAM data writer finishes.
 */
package com.dradania.casiolib.ble.client;

	// RAMデータ書き込みの完了通知.
	class BleConfiguration$49 implements WatchRamDataWriter.IOnFinishListener {

		final BleConfiguration configuration;  // 親.

		// コンストラクタ.
		BleConfiguration$49( BleConfiguration parent ) {
			this.configuration = parent;
		}

		@Override
		public void onFinish( boolean isMarge ) {
			// isMarge is not read, so both cases post the same message.
			this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_WATCH_RAM_DATA );
		}
	}
