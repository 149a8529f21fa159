/*
 * Wraps the remote TX power GATT service. readTxPowerLevel starts a characteristic read, and the
 * resulting status reaches every registered listener, either through onCharacteristicRead or at
 * once when the read cannot be started. TxPowerReader registers itself as one of these listeners
 * and posts a delayed read after each result, which forms a polling loop on the service handler.
 * The loop stops at a count limit, which also runs the timeout task.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGatt;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class RemoteTxPowerService extends RemoteGattServiceBase{
	
	public static interface IRemoteTxPowerServiceListener {
		public void onReadTxPowerLevel(int status);
	}
	
	public RemoteTxPowerService(BluetoothGattWrapper i_gatt, CasioLibUtil.DeviceType DeviceType) {
		super(i_gatt, DeviceType, BleConstants.GattUuid.TX_POWER_SERVICE);
	}
	
	private final List<IRemoteTxPowerServiceListener> m_list_listeners = new CopyOnWriteArrayList<IRemoteTxPowerServiceListener>();
	
	@Override
	protected boolean onCharacteristicRead(BleConstants.GattUuid io_service_uuid, BleConstants.GattUuid characteristic_uuid,  int status, byte[] value) {
		// Only a read of the TX power level characteristic of this service is claimed; any other
		// read returns false as not handled.
		if ((io_service_uuid == BleConstants.GattUuid.TX_POWER_SERVICE) && (characteristic_uuid == BleConstants.GattUuid.TX_POWER_LEVEL)) {		
			notifyOnReadReadTxPowerLevel(status);
			return true; // handled.
		}
		return false; // not handled.
	}
	
	private void notifyOnReadReadTxPowerLevel(final int status) {
		// Iterates a snapshot, so a listener that removes itself inside the callback, as
		// TxPowerReader does when it stops, does not disturb this pass.
		for (IRemoteTxPowerServiceListener li : new ArrayList<IRemoteTxPowerServiceListener>(m_list_listeners)) {
			li.onReadTxPowerLevel( status);
		}
	}
	
	public void readTxPowerLevel() {
		boolean success = readCharacteristic(BleConstants.GattUuid.TX_POWER_LEVEL);
		Log.d(Log.Tag.BLUETOOTH, "readTxPowerLevel() success="+success);
		// A read that fails to start still reaches TxPowerReader.onReadTxPowerLevel, so its count
		// advances and the polling loop does not stall.
		if(!success){
			notifyOnReadReadTxPowerLevel(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED); // listeners are notified even when the read could not be started
		}
	}

	public void addListener(final IRemoteTxPowerServiceListener li) {
		m_list_listeners.add(li);
	}
	
	public void removeListener(final IRemoteTxPowerServiceListener li) {
		m_list_listeners.remove(li);
	}
	
	public static class TxPowerReader implements IRemoteTxPowerServiceListener
	{
		final RemoteTxPowerService mService;
		private final long mInterval;
		private final Handler mHandler;
		private volatile Runnable mTimeoutTask = null;
		volatile boolean mReading = false;
		private final int mMaxCount;
		private final AtomicInteger mCount = new AtomicInteger(0);
		
		/**
		 * The service's TX power service may be null; start and stop check for this before using
		 * it.
		 */
		public TxPowerReader(GattClientService service, long txPowerReadInterval, int maxCount)
		{
			mService = service.getTxPowerService();
			mHandler = service.getServiceHandler();
			mInterval = txPowerReadInterval;
			mMaxCount = maxCount;
		}
		private void postReadRequest(){
			// mCount is incremented before the check. With maxCount 3, the first two results each
			// schedule a read and the third stops the loop, so at most three reads happen. A
			// maxCount of 1 or less stops after the first result.
			if(mMaxCount <= mCount.incrementAndGet()){
				if (mTimeoutTask != null){
					Log.w(Log.Tag.OTHER, "TxPowerReader postReadRequest() timeout.");
					// The timeout task runs at most once and is cleared afterwards, on whichever
					// thread delivered the last result.
					mTimeoutTask.run();
					mTimeoutTask = null;
				}
				stopReadTxPower();
				return;
			}
			else{
				mHandler.postDelayed(new Runnable(){
					@Override
					public void run() {
						// Re-checked when the delay expires, so a stop in the meantime skips the
						// read even though the posted Runnable is never removed.
						if(mReading){
							Log.d(Log.Tag.OTHER, "TxPowerReader postReadRequest()");
							mService.readTxPowerLevel();
						}
					}}, mInterval);
			}
		}
		@Override
		public void onReadTxPowerLevel(int status) {
			postReadRequest();
		}
		/**
		 * The reader registers before the first read so that it catches that read's result. If
		 * mService is null, only the flags are set and no read begins.
		 */
		public void startReadTxPower(final Runnable timeoutTask) {
			mTimeoutTask = timeoutTask;
			mReading = true;
			if(mService!=null){
				mService.addListener(this);
				Log.d(Log.Tag.OTHER, "TxPowerReader postReadRequest()");
				mService.readTxPowerLevel();
			}
		}
		public void stopReadTxPower() {
			mReading = false;
			if(mService!=null){
				mService.removeListener(this);
			}
		}
	}

    /**
     * Adapter of {@link IRemoteTxPowerServiceListener}: each callback hands its result on as success and status.
     */
    public static class RemoteTxPowerServiceListenerBase implements IRemoteTxPowerServiceListener {
        @Override
        public void onReadTxPowerLevel(int status) {
            // The status is passed as both txPower and status, and energySavingMode is always
            // false; the characteristic's value is not passed on.
            onReadTxPowerFinished(status == BluetoothGatt.GATT_SUCCESS, false, status, status);
        }

        public void onReadTxPowerFinished(boolean success, boolean energySavingMode, int txPower, int status) {
        }
    }
}
