/*
 * Races a current time write against its response. As a task on the parent's handler, run ends the
 * wait for the write response and reports success itself. If the real onWriteCurrentTime arrives
 * first, it removes the queued task, so the synthetic report never happens.
 */
package com.dradania.casiolib.ble.client;

	// 端末時間設定処理.
	class BleConfiguration$32 implements BleConfiguration.WriteCctsCtNoWaitResponseCallbackTask {

		final BleConfiguration  configuration;									// 親.
		final RemoteCasioCurrentTimeService service;  // 処理対象のサービス.

		// コンストラクタ.
		BleConfiguration$32( BleConfiguration parent, RemoteCasioCurrentTimeService target ) {
			this.configuration = parent;
			this.service = target;
		}

		@Override
		public void run() {
			this.service.removeListener( this );

			// レスポンスの待ち状態を抜ける.
			BluetoothGattWrapper gatt = this.configuration.mGattClientService.getBluetoothGatt();
			// The GATT wrapper can be null, so the wait is opened only when one exists; the
			// success report below runs either way.
			if ( gatt != null ) gatt.openWaitingOfType( BluetoothGattWrapper.WaitingType.WRITE_CHARACTERISTIC );
			// Passes result 0 and isSuccess true to the parent's own current time listener, as if
			// the watch had answered.
			this.configuration.mCasioCurrentTimeServiceListener.onWriteCurrentTime( 0, true );
		}

		@Override
		public void onWriteCurrentTime( int result, boolean isSuccess ) {
			this.service.removeListener( this );
			// Removes this task from the handler's queue, so run cannot also report the same
			// write.
			this.configuration.mHandler.removeCallbacks( this );
		}

		// このコールバックは未使用.
		@Override
		public void onWriteLocalTimeInformation( int result ) {
		}
	}
