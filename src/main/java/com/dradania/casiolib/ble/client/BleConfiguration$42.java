/*
 * Forwards the end of an exercise data transfer to the parent's handler with the result directory.
 * It overrides only this callback of the state listener base and detaches after the first call.
 */
package com.dradania.casiolib.ble.client;

import android.os.Message;

	// エクササイズデータ転送の完了通知.
	class BleConfiguration$42 extends ConvoyDataReceiveServer.OnStateChangedListener {

		final BleConfiguration configuration;
		final ConvoyDataReceiveServer server;

		// コンストラクタ.
		BleConfiguration$42( BleConfiguration parent, ConvoyDataReceiveServer target ) {
			super();
			this.configuration = parent;
			this.server = target;
		}

		@Override
		public void onFinishExerciseDataTrans( String resultDir ) {
			// Detaching first means a later transfer does not report through this listener.
			this.server.removeListener( this );
			// The directory string travels as the message obj and may be whatever the server
			// passed, including null.
			Message message = this.configuration.mHandler.obtainMessage(BleConfiguration.ConfigurationHandlerBase.MSG_FINISH_TRANS_EXERCISE_DATA, resultDir );
			this.configuration.mHandler.sendMessage( message );
		}
	}
