/*
 * Reads the location indicator during configuration. It detaches from the service, cancels a
 * queued failure, and posts the read command value to the handler on success, or MSG_FAILED
 * otherwise.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

	// ロケーション・インジケータの読み込み処理.
	class BleConfigurationLocationIndicatorReadListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {

		final BleConfiguration configuration;										// 親.
		final RemoteCasioWatchFeaturesService service;  // 処理対象のサービス.

		// コンストラクタ.
		BleConfigurationLocationIndicatorReadListener( BleConfiguration parent, RemoteCasioWatchFeaturesService target ) {
			super();
			this.configuration = parent;
			this.service = target;
		}

		@Override
		public void onReadLocationIndicator( int result, int command ) {
			Log.d( Log.Tag.BLUETOOTH, "onReadDstFlag command=" + command );
			// Removed first, so later indicator reads do not reach this listener.
			this.service.removeListener( this );

			// A failure queued before this result is cancelled, so it cannot override a success.
			this.configuration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			// Only 0 is success; any other code leads to MSG_FAILED.
			if ( result == 0 ) {
				// The int command is autoboxed into an Integer for the message obj, so the handler
				// must unbox it; for example, 3 arrives as Integer 3.
				Message message = this.configuration.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_LI, command );
				this.configuration.mHandler.sendMessage( message );
			} else {
				// エラーの場合.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsLi()" );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			}
		}
	}
