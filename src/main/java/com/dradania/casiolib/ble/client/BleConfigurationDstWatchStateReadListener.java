/*
 * Receives the DST watch state read result for the configuration sequence. It detaches from the
 * service, clears any queued failure, and on success hands the handler a private copy of the
 * bytes. Any nonzero result posts MSG_FAILED instead.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

	// DSTのデータ受信.
	class BleConfigurationDstWatchStateReadListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {

		final BleConfiguration configuration;										// 親.
		final RemoteCasioWatchFeaturesService service;  // 処理対象のサービス.

		// コンストラクタ.
		BleConfigurationDstWatchStateReadListener( BleConfiguration parent, RemoteCasioWatchFeaturesService target ) {
			super();
			this.configuration = parent;
			this.service = target;
		}

		@Override
		public void onReadDstWatchState( int result, byte[] value ) {
			// Arrays.toString prints "null" for a null array, so the log line itself does not
			// throw.
			Log.d( Log.Tag.BLUETOOTH, "onReadDstWatchState value=" + Arrays.toString( value ) );
			// Detaching before handling keeps this a single-use listener.
			this.service.removeListener( this );

			// A failure queued earlier is dropped, so it cannot follow a success.
			this.configuration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			if ( result == 0 ) {
				// The copy decouples the message from the caller's array, which could change
				// before the handler runs. value must be non-null when result is 0, because
				// value.length is read.
				byte[] copyValue = Arrays.copyOf( value, value.length );
				Message message = this.configuration.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_DWS, copyValue );
				this.configuration.mHandler.sendMessage( message );
			} else {
				// エラーの場合.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsDstWatchState()" );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			}
		}
	}
