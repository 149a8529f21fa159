/*
 * Issues a setting read on the watch features service at most once per two minutes, and only after
 * configuration has finished with a NORMAL connect type. A request is dropped if the
 * "private/extend_connecting" task is already queued, or if another request was accepted within
 * the last second. Otherwise the read runs at once, or the shared task is scheduled for the rest
 * of the interval and calls executeExtention back.
 */
package com.dradania.casiolib.ble.client;

import android.os.SystemClock;

import com.dradania.casiolib.ble.client.GattClientService.ConnectType;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;

public class ExtendConnectingServer implements ICasioLibServer {
	private static final long WRITE_INTERVAL = 120000;
	private static final long SERIAL_REQUEST_PROTECT_TIME = 1000;
	
	private final GattClientService mGattClientService;
	private final RemoteCasioWatchFeaturesService mWatchFeaturesService;
	private final DeviceType mDeviceType;
	private boolean mIsEnable = false;
	private long mLastRequestTime = 0;
	private long mLastWriteTime = 0;
	private final Runnable mTask = new ExtendConnectingTask(this);
	
	public ExtendConnectingServer(GattClientService parent, DeviceType deviceType){
		mGattClientService = parent;
		mWatchFeaturesService = parent.getCasioWatchFeaturesService();
		mDeviceType = deviceType;
	}
	
	/**
	 * The write time is stamped even when no features service exists, so the interval restarts
	 * either way. A null device type takes the BLE read.
	 */
	final void executeExtention() {
		mLastWriteTime = SystemClock.elapsedRealtime();
		
		if (mWatchFeaturesService != null) {
			if (mDeviceType != null && mDeviceType.isUseSTWOnExtendConnecting()) {
				mWatchFeaturesService.readCasioSettingForSTW();
			} else {
				mWatchFeaturesService.readCasioSettingForBLE();
			}
		}
	}
	
	/**
	 * cancel extendConnecting task 
	 */
	public void cancelExtentionTask(){
		// Requests in the following second are now ignored, and zeroing the write time makes the
		// next accepted request read immediately.
		mLastRequestTime = SystemClock.elapsedRealtime();
		mLastWriteTime = 0;
		mGattClientService.cancel("private/extend_connecting");
	}
	
	@Override
	public void close() {
		mGattClientService.cancel("private/extend_connecting");
		mIsEnable = false;
	}
	
	@Override
	public void onFinishedConfiguration(ConnectType connectType) {
		// Any connect type other than NORMAL disables requests until the next configuration.
		mIsEnable = (connectType == ConnectType.NORMAL);
	}
	
	/**
	 * request extendConnecting task 
	 */
	public void requestExtention() {
		if (!mIsEnable) {
			return;
		}
		
		if (mGattClientService.hasTask("private/extend_connecting")) {
			return;
		}
		
		long requestTime = SystemClock.elapsedRealtime();
		
		//avoid repeated requests during the certain period
		if (requestTime - mLastRequestTime < SERIAL_REQUEST_PROTECT_TIME) {
			return;
		}
		
		mLastRequestTime = requestTime;
		
		long timeFromLastWrite = requestTime - mLastWriteTime;
		Log.d(Log.Tag.BLUETOOTH, "requestExtention() timeFromWrite=" + timeFromLastWrite);
		// Example: a write at 100000 ms and a request at 160000 ms give 60000, so the task is
		// scheduled 60000 ms later.
		if (timeFromLastWrite >= WRITE_INTERVAL) {
			executeExtention();
		} 
		else {
			mGattClientService.schedule("private/extend_connecting", mTask, WRITE_INTERVAL - timeFromLastWrite);
		}
	}
}
