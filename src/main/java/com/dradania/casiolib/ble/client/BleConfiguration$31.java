/*
 * Handles the result of a current time write by detaching from the service and clearing a queued
 * MSG_FAILED. Unlike the sibling listeners, it posts no message to the handler in either case; a
 * nonzero result only logs a warning.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

	// 現在時刻の書き込み結果の処理.
	class BleConfiguration$31 implements RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener {

		final BleConfiguration configuration;				// 親.
		final RemoteCasioCurrentTimeService service;	// 処理対象のサービス.

		// コンストラクタ.
		BleConfiguration$31( BleConfiguration parent, RemoteCasioCurrentTimeService target ) {
			this.configuration = parent;
			this.service = target;
		}

		@Override
		public void onWriteCurrentTime( int result, boolean isSuccess ) {
			this.service.removeListener( this );
			// With the queued failure removed, a nonzero result here leads to a log entry only.
			this.configuration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			// isSuccess is not read; only the result code picks the warning branch.
			if ( result != 0 ) {
				// エラーの場合.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in requestWriteCwfsSBasic()" );
			}
		}

		// 以下未使用メソッド群.
		@Override
		public void onWriteLocalTimeInformation( int result ) {}
	}
