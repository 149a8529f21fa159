/*
 * Completes the step that writes notification permission for all feature parameters and the
 * control point. It detaches from the service, cancels a queued failure, and posts the finish
 * message for result 0 or MSG_FAILED for anything else.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

	// 全機能パラメータ＆コントロールポイントの通知許可の登録処理.
	class BleConfiguration$37 extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {

		final BleConfiguration configuration;										// 親.
		final RemoteCasioWatchFeaturesService service;  // 処理対象のサービス.

		// コンストラクタ.
		BleConfiguration$37( BleConfiguration parent, RemoteCasioWatchFeaturesService target ) {
			super();
			this.configuration = parent;
			this.service = target;
		}

		@Override
		public void onWriteAllFeaturesCcc( int result ) {
			// Removed first, so a later callback from the service does not reach this listener.
			this.service.removeListener( this );

			// Without this, a failure queued earlier could still fire after a success.
			this.configuration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			if ( result == 0 ) {
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CWFS_AF_CCC );
			} else {
				// エラーの場合.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsAfCcc()" );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			}
		}
	}
