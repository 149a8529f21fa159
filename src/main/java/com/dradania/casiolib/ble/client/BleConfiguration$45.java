/*
 * Ends the log and point memory transfer. For an automatic transfer that succeeds, it first stamps
 * and saves the automatic fetch time. It then posts the finish message in every case.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.application.WatchInfo.TimeDataType;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

	// 設定パラメータ書き込みの完了通知.
	class BleConfiguration$45 implements WatchDataForLogReceiver.IOnFinishListener {

		final BleConfiguration configuration;  // 親.
		/**
		 * True for a forced transfer, which leaves the stored automatic fetch time unchanged.
		 */
		final boolean force;  // 強制転送フラグ.

		// コンストラクタ.
		BleConfiguration$45( BleConfiguration parent, boolean isForce ) {
			this.configuration = parent;
			this.force = isForce;
		}

		@Override
		public void onFinish( boolean isSuccess ) {
			Log.d( Log.Tag.BLUETOOTH, "configuration - requestWriteConfigParameter() finish. success=" + isSuccess );

			// 設定完了. 自動転送の場合だけ、自動取得日時をここで変更.
			if ( isSuccess && !this.force ) {
				WatchInfo watchinfo = this.configuration.getWatchInfo();
				// The time comes from the corrected clock singleton rather than the system clock.
				watchinfo.setTime( WatchInfo.TimeDataType.GET_LOG_AND_POINT_MEMORY_DATA_LATEST_ON_AUTO, TimeCorrectInfo.getInstance().currentTimeMillis() );
				// 変更後のパラメータを保存.
				this.configuration.mGattClientService.saveWatchInfo( watchinfo );
			}
			// Posted whether or not the transfer succeeded, so the handler continues the sequence
			// even after a failure.
			this.configuration.mHandler.sendEmptyMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_TRANS_LOG_AND_POINT_MEMORY_DATA );
		}
	}
