/*
 * Reports the outcome of the local time information write to the parent configuration. It detaches
 * from the service, clears a queued MSG_FAILED, and then posts either MSG_FINISH_WRITE_CCTS_LTI or
 * MSG_FAILED to the parent's handler.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

	// ローカル情報設定登録処理.
	class BleConfiguration$30 implements RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener {

		final BleConfiguration configuration;				// 親.
		final RemoteCasioCurrentTimeService service;	// 処理対象のサービス.

		// コンストラクタ.
		BleConfiguration$30( BleConfiguration parent, RemoteCasioCurrentTimeService target ) {
			this.configuration = parent;
			this.service = target;
		}

		@Override
		public void onWriteLocalTimeInformation( int result ) {
			// Removed before acting, so only the first result reaches the handler.
			this.service.removeListener( this );
			// Cancels a failure still queued, so it cannot follow a success posted here.
			this.configuration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			// Result 0 is success; anything else is failure.
			if ( result == 0 ) {
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CCTS_LTI );
			} else {
				// エラーの場合.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in requestWriteCctsLti()" );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			}
		}

		// 以下未使用メソッド群.
		@Override
		public void onWriteCurrentTime( int result, boolean isSuccess ) {}
	}
