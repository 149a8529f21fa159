/*
 * Reads the version information during configuration. On success it refreshes the watch info's
 * remote value cache from the GATT client service, then posts a copy of the version bytes to the
 * handler. A failure posts MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

	// バージョン情報読み込み登録処理.
	class BleConfigurationVersionInformationReadListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {

		final BleConfiguration configuration;										// 親.
		final RemoteCasioWatchFeaturesService service;  // 処理対象のサービス.

		// コンストラクタ.
		BleConfigurationVersionInformationReadListener( BleConfiguration parent, RemoteCasioWatchFeaturesService target ) {
			super();
			this.configuration = parent;
			this.service = target;
		}

		@Override
		public void onReadVersionInformation( int result, byte[] value ) {
			// Logged before the result check, so failed reads appear in the log as well.
			Log.d( Log.Tag.BLUETOOTH, "onReadVersionInformation value=" + Arrays.toString( value ) );
			// Detached first so only one version read is handled.
			this.service.removeListener( this );

			// Cancels a failure still queued, so it cannot arrive after this result.
			this.configuration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			if ( result == 0 ) {
				// The cache is refreshed before the message is posted, so it is current when the
				// handler acts on the version.
				this.configuration.getWatchInfo().setRemoteValueCache( this.configuration.mGattClientService.getRemoteValueCache() );
				// A private copy protects the message from later changes to the caller's array.
				// value must not be null when result is 0.
				byte[] copyValue = Arrays.copyOf( value, value.length );
				Message message = this.configuration.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_READ_CWFS_VI, copyValue );
				this.configuration.mHandler.sendMessage( message );
			} else {
				// エラーの場合.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in requestReadCwfsVersionInformation()" );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			}
		}
	}
