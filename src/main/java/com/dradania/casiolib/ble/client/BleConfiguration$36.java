/*
 * Completes the version information write step. On success it copies the GATT client's remote
 * value cache into the watch info before posting the finish message. On failure it posts
 * MSG_FAILED.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

	// バージョン情報登録処理.
	class BleConfiguration$36 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {

		final BleConfiguration configuration;										// 親.
		final RemoteCasioWatchFeaturesService service;  // 処理対象のサービス.

		// コンストラクタ.
		BleConfiguration$36( BleConfiguration parent, RemoteCasioWatchFeaturesService target ) {
			super();
			this.configuration = parent;
			this.service = target;
		}

		@Override
		public void onWriteVersionInformation( int result ) {
			// One-shot: detached before the result is handled.
			this.service.removeListener( this );

			// Any queued failure is cancelled, so it cannot override this result.
			this.configuration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			if ( result == 0 ) {
				// Runs before the finish message is sent, so the handler already sees the updated
				// cache when it moves on.
				this.configuration.getWatchInfo().setRemoteValueCache( this.configuration.mGattClientService.getRemoteValueCache() );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_VI );
			} else {
				// エラーの場合.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsVersionInformation()" );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			}
		}
	}
