/*
 * Reads the device name for the configuration sequence. It detaches from the service, cancels a
 * queued failure, and posts the name to the handler, or posts MSG_FAILED when the read fails.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

	// デバイス名の読み込み.
	class BleConfiguration$5 implements RemoteGAPService.IRemoteGATServiceListener {

		final BleConfiguration configuration; // 親.
		final RemoteGAPService platformService;

		// コンストラクタ.
		BleConfiguration$5( BleConfiguration parent, RemoteGAPService target ) {
			this.configuration   = parent;
			this.platformService = target;
		}

		@Override
		public void onReadDeviceName( int result, String name ) {
			Log.d( Log.Tag.BLUETOOTH, "onReadDeviceName value=" + name );
			// Detached first so only this read result is acted on.
			this.platformService.removeListener( this );

			// Stops an earlier-queued failure from firing after this result.
			this.configuration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			if ( result == 0 ) {
				// The name goes in the message obj, so the handler receives the read string
				// unchanged.
				Message message = this.configuration.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_GAPS_DN, name );
				this.configuration.mHandler.sendMessage( message );
			} else {
				// エラーの場合.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in requestReadGapsDn()" );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			}
		}
	}
