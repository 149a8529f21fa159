/*
 * Reports the outcome of writing the virtual server feature to the parent configuration. The
 * listener detaches itself, clears any failure message still queued, and posts one message to the
 * parent's handler, so the next configuration step runs on the handler's thread.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

	// CASIO仮想サーバー機能の書き込み処理.
	class BleConfiguration$29 implements RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener {

		final BleConfiguration  configuration;								// 親.
		final RemoteCasioVirtualServerService  service;	// 処理対象のサービス.

		// コンストラクタ.
		BleConfiguration$29( BleConfiguration parent, RemoteCasioVirtualServerService target ) {
			this.configuration = parent;
			this.service      = target;
		}

		@Override
		public void onWriteCasioVirtualServerFeature( int result ) {
			// Detaching first makes this a one-shot listener, so a repeated callback from the
			// service cannot post a second outcome.
			this.service.removeListener( this );
			// Drops any MSG_FAILED still queued, so a failure scheduled earlier cannot arrive
			// after this result has been handled.
			this.configuration.mHandler.removeMessages(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			// Only 0 counts as success; any other code takes the MSG_FAILED path.
			if ( result == 0 ) {
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_WRITE_CVSS_CVSF );
			} else {
				// エラーの場合.
				Log.w( Log.Tag.BLUETOOTH, "config is failed. in requestWriteCvssCvsf()" );
				this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FAILED );
			}
		}

		// 以下未使用メソッド群.
		@Override
		public void onWriteCasioANotComSetNotCcc( int result, boolean isSuccess ) {}
		@Override
		public void onChangedCasioANotWReqNot( int widgetId, byte follow ) {}
		@Override
		public void onWriteCasioANotWReqNotCcc( int result, boolean isSuccess ) {}
	}
