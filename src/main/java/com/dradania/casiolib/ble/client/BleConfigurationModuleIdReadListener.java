/*
 * Reads the module ID during configuration. It detaches from the service, cancels a queued
 * failure, and passes the handler a private copy of the ID bytes on success. A nonzero result
 * posts MSG_FAILED instead.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

	// モジュールIDの読み込み.
	class BleConfigurationModuleIdReadListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {

		final BleConfiguration configuration;                       // 親.
		final RemoteCasioWatchFeaturesService uartService;  // 処理対象のサービス.

		// コンストラクタ.
		BleConfigurationModuleIdReadListener( BleConfiguration parent, RemoteCasioWatchFeaturesService target ) {
			this.configuration = parent;
			this.uartService  = target;
		}

		@Override
		public void onReadModuleId( int result, byte[] value ) {
			// Logged before the result check, so failed reads are logged too; Arrays.toString
			// tolerates null.
			Log.d( Log.Tag.BLUETOOTH, "onReadModuleId value=" + Arrays.toString( value ) );

			// One-shot listener: removed before anything else is done with the result.
			this.uartService.removeListener( this );
			// Without this, an earlier-queued failure could still arrive after a successful read.
			this.configuration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			if ( result == 0 ) {
				// Copied so the handler's bytes cannot change after this callback returns. value
				// must be non-null on success, since its length is read.
				byte[] idreceived = Arrays.copyOf( value, value.length );
				Message message = this.configuration.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_MI, idreceived );
				this.configuration.mHandler.sendMessage( message );
			} else {
				// エラーの場合.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in onReadModuleId()" );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			}
		}
	}
