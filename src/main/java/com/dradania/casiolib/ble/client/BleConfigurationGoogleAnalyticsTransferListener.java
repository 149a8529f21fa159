/*
 * Finishes the analytics data transfer. When data arrives, it stores the data in the watch info.
 * For automatic transfers only, it also stamps the once-a-day transfer time, then saves. The
 * handler gets the finish message with the data, or with null, in every case.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo;

	// GoogleAnalytics 情報の転送完了通知.
	class BleConfigurationGoogleAnalyticsTransferListener extends ConvoyDataReceiveServer.OnStateChangedListener {

		final BleConfiguration configuration;
		final ConvoyDataReceiveServer server;
		/**
		 * True for a forced transfer, which keeps the stored once-a-day transfer time unchanged.
		 */
		final boolean force;  // 強制転送フラグ.

		// コンストラクタ.
		BleConfigurationGoogleAnalyticsTransferListener( BleConfiguration parent, ConvoyDataReceiveServer target, boolean isForce ) {
			super();
			this.configuration = parent;
			this.server = target;
			this.force = isForce;
		}

		@Override
		public void onFinishGoogleAnalyticsDataTrans( WatchGoogleAnalyticsInfo ganalytics ) {
			// One-shot: removed before any state is updated.
			this.server.removeListener( this );

			// 更新した値を保持.
			if ( ganalytics != null ) {
				// Null data skips storing and saving, but the message below is still sent.
				WatchInfo watchinfo = this.configuration.getWatchInfo();
				watchinfo.setTransGoogleAnalyticsData( ganalytics );
				if ( !this.force ) {
					// 自動転送の場合のみ、転送日時を更新.
					watchinfo.setTransGoogleAnalyticsTimeForOnceADay( TimeCorrectInfo.getInstance().currentTimeMillis() );
				}

				// 変更後のパラメータを保存.
				this.configuration.mGattClientService.saveWatchInfo( watchinfo );
			}

			// ganalytics goes as the message obj and may be null, so the handler must allow for a
			// transfer with no data.
			Message message = this.configuration.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA, ganalytics );
			this.configuration.mHandler.sendMessage( message );
		}
	}
