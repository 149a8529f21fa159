package com.dradania.casiolib.ble.server;

import static com.dradania.casiolib.ble.common.BleConstants.GattUuid.CASIO_CONVOY;
import static com.dradania.casiolib.ble.common.BleConstants.GattUuid.CASIO_DATA_REQUEST_SP;
import static com.dradania.casiolib.ble.common.BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE;
import static com.dradania.casiolib.ble.common.BleConstants.GattUuid.CCC;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;

import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GATT server side of the watch features service. It registers Data Request SP (write plus
 * indicate) and Convoy (notify only), and drives the send sequence: indicate start, notify each
 * Convoy packet, indicate end, then wait for a write on Data Request SP.
 */
public class WatchFeaturesService extends GattServiceBase {
	
	/** Command : Start transaction. */
	private static final byte WFS_DRSP_COMMANDS_START_TRANSACTION = 0x00;
	
	/** Command : End transaction. */
	private static final byte WFS_DRSP_COMMANDS_END_TRANSACTION = 0x04;
	
	/** Category : DST data. */
	public static final byte WFS_DRSP_CATEGORIES_DST_DATA = 0x02;
	
	/** Convoy data maximum length. */
	public static final int CONVOY_ONE_DATA_MAX_LENGTH = 20;
	
	/** Data Request SP offset : Commands. */
	private static final int WFS_DRSP_COMMANDS_OFFSET = 0;

	/** Data Request SP offset : Categories. */
	private static final int WFS_DRSP_CATEGORIES_OFFSET = 1;

	/** Data Request SP offset : Length first. */
	private static final int WFS_DRSP_LENGTH_FIRST_OFFSET = 2;

	/** Data Request SP offset : Length second. */
	private static final int WFS_DRSP_LENGTH_SECOND_OFFSET = 3;

	/** Data Request SP offset : Length third. */
	private static final int WFS_DRSP_LENGTH_THIRD_OFFSET = 4;

	/** Data Request SP offset : Unit first. */
	private static final int WFS_DRSP_UNIT_FIRST_OFFSET = 5;

	/** Data Request SP offset : Unit second. */
	private static final int WFS_DRSP_UNIT_SECOND_OFFSET = 6;

	/** Data Request SP bit mask : Length. */
	private static final int WFS_DRSP_LENGTH_BIT_MASK = 0xFF;

	/** Data Request SP bit shift : Length first. */
	private static final int WFS_DRSP_LENGTH_FIRST_BIT_SHIFT = 0;

	/** Data Request SP bit shift : Length second. */
	private static final int WFS_DRSP_LENGTH_SECOND_BIT_SHIFT = 8;

	/** Data Request SP bit shift : Length third. */
	private static final int WFS_DRSP_LENGTH_THIRD_BIT_SHIFT = 16;

	/** Data Request SP bit mask : Unit. */
	private static final int WFS_DRSP_UNIT_BIT_MASK = 0xFF;

	/** Data Request SP bit shift : Unit first. */
	private static final int WFS_DRSP_UNIT_FIRST_BIT_SHIFT = 0;

	/** Data Request SP bit shift : Unit second. */
	private static final int WFS_DRSP_UNIT_SECOND_BIT_SHIFT = 8;
	
	/** Wait time to write request Data Request SP(msec). */
	private static final int WAIT_TIME_WRITE_REQUEST_DATA_REQUEST_SP = 5 * 1000;
	/**
	 * Static, so every instance shares these CCC values. requestRegisterService() resets both to
	 * the default, and descriptor writes replace them.
	 */
	private static volatile byte[] sDataRequestSPCccDescVal = {0, 0};
	
	private static volatile byte[] sConvoyCccDescVal = {0, 0};

	
	/** Service handler. */
	final Handler mServiceHandler;
	
	/**
	 * Copy-on-write, so a listener can remove itself while a write request is being dispatched
	 * without disturbing the iteration.
	 */
	private final List mListeners = new CopyOnWriteArrayList();
	
	private final GattServerService mGattServerService;
	
	/**
	 * Listener for send convoy data.
	 */
	public interface ISendConvoyDataListener {
		/**
		 * on send convoy data.
		 * 
		 * @param aSuccess Whether convoy data transmission was successful or not.
		 */
		void onSendConvoyData(boolean aSuccess);
	}
	
	/**
	 * Listener for Watch Features Service.
	 */
	public interface IWatchFeatureServiceListener {
		
		/**
		 * on write request Data Request SP.
		 * 
		 * @param aCommands Command.
		 * @param aCategories Category.
		 * @param aLength Data length.
		 * @param aAUnit Unit
		 */
		void onWriteRequestDataRequestSP(byte aCommands, byte aCategories, int aLength, int aAUnit);
	}
	
	/**
	 * Callback for write request Data Request SP, also run as timeout.
	 */
	interface IDataRequestSPCallback extends IWatchFeatureServiceListener, Runnable {
	}
	
	/**
	 * Constructor.
	 * 
	 * @param aGettGattServer GATT server.
	 * @param aGattServerService GATT server service.
	 * @param aServiceHandler Service handler.
	 */
	public WatchFeaturesService(BluetoothGattServer aGettGattServer, final GattServerService aGattServerService, final Handler aServiceHandler) {
		super(aGettGattServer);
		mGattServerService = aGattServerService;
		mServiceHandler = aServiceHandler;
	}
	
	/**
	 * Whether indicate Data Request SP or not.
	 * 
	 * @param aCommands Value for commands.
	 * @param aCategories Value for categories.
	 * @param aLength Value for length.
	 * @param aUnit Value for unit.
	 * @return Whether indicate Data Request SP or not.
	 */
	final boolean indicateDataRequestSP(final byte aCommands, final byte aCategories, final int aLength, final int aUnit) {
		Log.d(Tag.BLUETOOTH, "indicateDataRequestSP() commands=" + aCommands + ", categories=" + aCategories + ", length=" + aLength + ", unit=" + aUnit);
		final BluetoothDevice device = mGattServerService.getGattClientService().getConnectionDevice();
		if (device == null) {
			Log.w(Tag.BLUETOOTH, "Connected device is not found.");
			return false;
		}
		final BluetoothGattService service = getService(CASIO_WATCH_FEATURES_SERVICE);
		if (service == null) {
			Log.w(Tag.BLUETOOTH, "Watch Feature Service is not found.");
			return false;
		}
		final BluetoothGattCharacteristic characteristic = service.getCharacteristic(CASIO_DATA_REQUEST_SP.getUuid());
		if (characteristic == null) {
			Log.w(Tag.BLUETOOTH, "WFS/Data Request SP is not found.");
			return false;
		}
		// Seven bytes: commands, categories, then length in 3 bytes and unit in 2 bytes, low byte
		// first. Only the low 24 bits of length and the low 16 bits of unit are sent. For example,
		// length 70000 (0x011170) goes out as 0x70, 0x11, 0x01.
		characteristic.setValue(new byte[]{
				aCommands,
				aCategories,
				(byte) (((aLength >>> WFS_DRSP_LENGTH_FIRST_BIT_SHIFT) & WFS_DRSP_LENGTH_BIT_MASK)),
				(byte) (((aLength >>> WFS_DRSP_LENGTH_SECOND_BIT_SHIFT) & WFS_DRSP_LENGTH_BIT_MASK)),
				(byte) (((aLength >>> WFS_DRSP_LENGTH_THIRD_BIT_SHIFT) & WFS_DRSP_LENGTH_BIT_MASK)),
				(byte) (((aUnit >>> WFS_DRSP_UNIT_FIRST_BIT_SHIFT) & WFS_DRSP_UNIT_BIT_MASK)),
				(byte) (((aUnit >>> WFS_DRSP_UNIT_SECOND_BIT_SHIFT) & WFS_DRSP_UNIT_BIT_MASK)) });
		// Data Request SP is registered with PROPERTY_INDICATE, so this passes true. Convoy is
		// notify-only and passes false below.
		final boolean ret = notifyCharacteristicChanged(device, characteristic, true);
		Log.d(Tag.BLUETOOTH, "indicateDataRequestSP() ret=" + ret);
		return ret;
	}
	
	/**
	 * Whether notification Convoy or not.
	 * 
	 * @param aValue Value.
	 * @return Whether notification Convoy or not.
	 */
	final boolean notificationConvoy(final byte[] aValue) {
		Log.d(Tag.BLUETOOTH, "notificationConvoy() value=" + Arrays.toString(aValue));
		final BluetoothDevice device = mGattServerService.getGattClientService().getConnectionDevice();
		if (device == null) {
			Log.w(Tag.BLUETOOTH, "Connected device is not found.");
			return false;
		}
		final BluetoothGattService service = getService(CASIO_WATCH_FEATURES_SERVICE);
		if (service == null) {
			Log.w(Tag.BLUETOOTH, "Watch Feature Service is not found.");
			return false;
		}
		final BluetoothGattCharacteristic characteristic = service.getCharacteristic(CASIO_CONVOY.getUuid());
		if (characteristic == null) {
			Log.w(Tag.BLUETOOTH, "WFS/Convoy is not found.");
			return false;
		}
		characteristic.setValue(aValue);
		final boolean ret = notifyCharacteristicChanged(device, characteristic, false);
		Log.d(Tag.BLUETOOTH, "notificationConvoy() ret=" + ret);
		return ret;
	}
	
	/**
	 * Notify on write request Data Request SP.
	 * 
	 * @param aCommands Commands.
	 * @param aCategories Categories.
	 * @param aLength Length.
	 * @param aAUnit Unit.
	 */
	private void notifyOnWriteRequestDataRequestSP(final byte aCommands, final byte aCategories, final int aLength, final int aAUnit) {
		// Listeners may call removeListener() from inside the callback, so dispatch runs over a
		// snapshot.
		final List tmp = new ArrayList(mListeners);
		final Iterator ite = tmp.iterator();
		while (ite.hasNext()) {
			final IWatchFeatureServiceListener listener = (IWatchFeatureServiceListener) ite.next();
			listener.onWriteRequestDataRequestSP(aCommands, aCategories, aLength, aAUnit);
		}
	}

	/**
	 * A null or empty value notifies nobody. Fields the value is too short for keep their
	 * defaults: -1 for commands and categories, 0 for length and unit. Any non-empty write reaches
	 * the listeners, whatever command it carries.
	 */
	private void onWriteRequestDataRequestSP(final byte[] aValue) {
		if (aValue != null && aValue.length != 0) {
			byte commands = -1;
			byte categories = -1;
			int length = 0;
			int aUnit = 0;
			if (aValue.length >= WFS_DRSP_COMMANDS_OFFSET + 1) {
				commands = aValue[WFS_DRSP_COMMANDS_OFFSET];
			}
			if (aValue.length >= WFS_DRSP_CATEGORIES_OFFSET + 1) {
				categories = aValue[WFS_DRSP_CATEGORIES_OFFSET];
			}
			// Length is read only when all three of its bytes are present (at least 5 bytes). A 3-
			// or 4-byte value leaves it at 0.
			if (aValue.length >= WFS_DRSP_LENGTH_THIRD_OFFSET + 1) { // Length
				length = (aValue[WFS_DRSP_LENGTH_FIRST_OFFSET] & 0xFF) << WFS_DRSP_LENGTH_FIRST_BIT_SHIFT
						| (aValue[WFS_DRSP_LENGTH_SECOND_OFFSET] & 0xFF) << WFS_DRSP_LENGTH_SECOND_BIT_SHIFT
						| (aValue[WFS_DRSP_LENGTH_THIRD_OFFSET] & 0xFF) << WFS_DRSP_LENGTH_THIRD_BIT_SHIFT;
			}
			// Unit needs at least 7 bytes. It is decoded low byte first, matching
			// indicateDataRequestSP().
			if (aValue.length >= WFS_DRSP_UNIT_SECOND_OFFSET + 1) { // Unit
				aUnit = (aValue[WFS_DRSP_UNIT_FIRST_OFFSET] & 0xFF) << WFS_DRSP_UNIT_FIRST_BIT_SHIFT
						| (aValue[WFS_DRSP_UNIT_SECOND_OFFSET] & 0xFF) << WFS_DRSP_UNIT_SECOND_BIT_SHIFT;
			}

			notifyOnWriteRequestDataRequestSP(commands, categories, length, aUnit);
		}
	}
	
	/**
	 * Add listener.
	 * 
	 * @param aListener Listener.
	 */
	public void addListener(final IWatchFeatureServiceListener aListener) {
		mListeners.add(aListener);
	}
	
	@Override
	protected void close() {
	}
	
	@Override
	public boolean onCharacteristicWriteRequest(final GattUuid aServiceUuid, final GattUuid aCharacteristicUuid, final BluetoothDevice aDevice, final int aRequestId, final boolean aResponseNeeded, final int aOffset, final byte[] aValue) {
		// Write requests for any other characteristic return false and are not answered here. A
		// successful write is answered by echoing the written value back.
		if (aServiceUuid == CASIO_WATCH_FEATURES_SERVICE && aCharacteristicUuid == CASIO_DATA_REQUEST_SP) {
			onWriteRequestDataRequestSP(aValue);
			if (aResponseNeeded) {
				sendResponse(aDevice, aRequestId, BluetoothGatt.GATT_SUCCESS, aOffset, aValue);
			}
		} else {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onDescriptorReadRequest(final GattUuid aServiceUuid, final GattUuid aCharacteristicUuid, final GattUuid aDescriptorUuid, final BluetoothDevice aDevice, final int aRequestId) {
		byte[] readData = null;
		// Reads answer with the stored CCC bytes starting at offset 0, whatever offset was
		// requested.
		if (aServiceUuid == CASIO_WATCH_FEATURES_SERVICE && aCharacteristicUuid == CASIO_DATA_REQUEST_SP && aDescriptorUuid == CCC) {
			readData = sDataRequestSPCccDescVal;
		} else if (aServiceUuid == CASIO_WATCH_FEATURES_SERVICE && aCharacteristicUuid == CASIO_CONVOY && aDescriptorUuid == CCC) {
			readData = sConvoyCccDescVal;
		}
		if (readData == null) {
			return false;
		}
		
		sendResponse(aDevice, aRequestId, BluetoothGatt.GATT_SUCCESS, 0, readData);
		
		return true;
	}
	
	@Override
	public boolean onDescriptorWriteRequest(final GattUuid aServiceUuid, final GattUuid aCharacteristicUuid, final GattUuid aDescriptorUuid, final BluetoothDevice aDevice, final int aRequestId, final boolean aResponseNeeded, final int aOffset, final byte[] aValue) {

		if (aServiceUuid == CASIO_WATCH_FEATURES_SERVICE && aCharacteristicUuid == CASIO_DATA_REQUEST_SP && aDescriptorUuid == CCC) {
			// Stores the value from aOffset onward, replacing the whole stored value rather than
			// merging it at the offset.
			sDataRequestSPCccDescVal = CasioLibUtil.getSubByteArray(aOffset, aValue);
		} else if (aServiceUuid == CASIO_WATCH_FEATURES_SERVICE && aCharacteristicUuid == CASIO_CONVOY && aDescriptorUuid == CCC) {
			sConvoyCccDescVal = CasioLibUtil.getSubByteArray(aOffset, aValue);
		}else {
			return false;
		}
		
		if (aResponseNeeded) {
			sendResponse(aDevice, aRequestId, BluetoothGatt.GATT_SUCCESS, aOffset, aValue);
		}
		return true;
	}
	
	/**
	 * Remove listener.
	 * 
	 * @param aListener Listener.
	 */
	public void removeListener(final IWatchFeatureServiceListener aListener) {
		mListeners.remove(aListener);
	}
	
	@Override
	public void requestRegisterService() {
		final BluetoothGattService service = new BluetoothGattService(CASIO_WATCH_FEATURES_SERVICE.getUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);

		// Data Request SP starts with an empty value. It is the channel for the start and end
		// indications and for the watch's reply write.
		final BluetoothGattCharacteristic charDataRequestSP = new BluetoothGattCharacteristic(CASIO_DATA_REQUEST_SP.getUuid(),
				BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		final BluetoothGattDescriptor dscDataRequestSPCcc = new BluetoothGattDescriptor(CCC.getUuid(),
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
		charDataRequestSP.setValue(new byte[]{});
		sDataRequestSPCccDescVal = BleConstants.DEFAULT_CCC_VALUE;
		dscDataRequestSPCcc.setValue(sDataRequestSPCccDescVal);
		charDataRequestSP.addDescriptor(dscDataRequestSPCcc);
		

		// Permission 0: Convoy's value cannot be read or written by the client. It only carries
		// notifications.
		final BluetoothGattCharacteristic charConvoy = new  BluetoothGattCharacteristic(CASIO_CONVOY.getUuid(),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				0);
		final BluetoothGattDescriptor dscConvoyCcc = new BluetoothGattDescriptor(CCC.getUuid(),
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
		sConvoyCccDescVal = BleConstants.DEFAULT_CCC_VALUE;
		dscConvoyCcc.setValue(sConvoyCccDescVal);
		charConvoy.addDescriptor(dscConvoyCcc);
		
		
		service.addCharacteristic(charDataRequestSP);
		service.addCharacteristic(charConvoy);
		addService(service);
	}
	
	/**
	 * Send convoy data.
	 * 
	 * @param aCategories Categories.
	 * @param aData Data.
	 * @param aListener Listener.
	 */
	public void sendConvoyData(final byte aCategories, final List aData, final ISendConvoyDataListener aListener) {
		
		// The total byte count of all packets is announced in the start indication and again in
		// the end indication. A null packet in aData throws here.
		int length = 0;
		final Iterator iterator = aData.iterator();
		while (iterator.hasNext()) {
			final byte[] d = (byte[]) iterator.next();
			length += d.length;
		}
		// aListener must not be null. It receives exactly one false on any failure below, or one
		// true when the watch replies.
		if (!indicateDataRequestSP(WFS_DRSP_COMMANDS_START_TRANSACTION, aCategories, length, 0)) {
			Log.w(Tag.BLUETOOTH, "Failed to indicate Data Request SP.");
			aListener.onSendConvoyData(false);
			return;
		}
		final int fLength = length;

		// Wait for prepare to notification Convoy (msec)
		final long WAIT_TIME_NOTIFICATION_CONVOY = 300L;

		// Wait time to send Convoy data (msec)
		final long WAIT_TIME_SEND_CONVOY_DATA = 100L;

		// Each run sends one packet and reschedules itself 100 ms later. A failed notification
		// stops the chain without sending the end indication. With an empty list, the first run
		// goes straight to the end indication.
		final class SendRunnable implements Runnable {
			private int mDataIndex = 0;

			@Override
			public void run() {
				if (mDataIndex < aData.size()) {
					// Send Convoy data
					if (!notificationConvoy((byte[]) aData.get(mDataIndex))) {
						Log.w(Tag.BLUETOOTH, "Failed to notification Convoy.");
						aListener.onSendConvoyData(false);
					} else {
						mDataIndex++;
						// Send the next data after a short interval
						mServiceHandler.postDelayed(this, WAIT_TIME_SEND_CONVOY_DATA);
					}
				} else { // Send all packet
					// Indicate end of transaction and wait for the write request in reply.
					final IDataRequestSPCallback callback = new IDataRequestSPCallback() {
						// Timeout path. Removing the listener means a late write request cannot
						// report success after this false.
						@Override
						public void run() {
							Log.w(Tag.BLUETOOTH, "Timeout from write request Data Request SP.");
							mServiceHandler.removeCallbacks(this);
							removeListener(this);
							aListener.onSendConvoyData(false);
						}

						@Override
						public void onWriteRequestDataRequestSP(final byte aCommands, final byte aCategories, final int aLength, final int aAUnit) {
							// Reply path. Cancelling the timeout means aListener is not also told
							// false. Whichever path runs first removes the other.
							mServiceHandler.removeCallbacks(this);
							removeListener(this);
							Log.d(Tag.BLUETOOTH, "onWriteRequestDataRequestSP. commands=" + aCommands + ", categories=" + aCategories
									+ ", length=" + aLength + ", aUnit=" + aAUnit);
							aListener.onSendConvoyData(true);
						}
					};
					// Registered before the end indication, so a reply arriving right after the
					// indication is not missed.
					addListener(callback);
					// If the indication fails, no timeout is posted, so the callback must be
					// removed here to keep a later write from reporting success.
					if (!indicateDataRequestSP(WFS_DRSP_COMMANDS_END_TRANSACTION, aCategories, fLength, 0)) {
						Log.w(Tag.BLUETOOTH, "Failed to indicate Data Request SP.");
						removeListener(callback);
						aListener.onSendConvoyData(false);
					} else {
						// Time out if no write request arrives in time
						mServiceHandler.postDelayed(callback, WAIT_TIME_WRITE_REQUEST_DATA_REQUEST_SP);
					}
				}
			}
		};

		// Wait for prepare to notification Convoy.
		mServiceHandler.postDelayed(new SendRunnable(), WAIT_TIME_NOTIFICATION_CONVOY);
	}

}
