/*
 * Opens an Android GATT server and sends each incoming characteristic or descriptor read or write
 * request to the service handlers that the library config enables. onCreate gets the adapter,
 * makes a Handler, registers a listener on the client service, and opens the server if Bluetooth
 * is already on. The listener reopens the server after a configured delay when Bluetooth turns on,
 * and cancels that timer when it turns off. readyGattServer first tears everything down, then
 * builds KeyCommanderService and/or WatchFeaturesService and asks each to register. All shared
 * state (the server and the handler map) is guarded by mGattServerServiceLock.
 */
package com.dradania.casiolib.ble.server;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.GattClientService.ConnectionState;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener.ConnectionStateChangeArgs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * GATT Serverのサービスフレームワーククラスです.
 */
public class GattServerService {

	/** 準拠GATTサービスタイプ. */
	public enum GattService {

		/** KeyCommander Service タイプ. */
		KEY_COMMANDER_SERVICE,
		/** Watch Features Service タイプ. */
		WATCH_FEATURES_SERVICE,
	}

	/** GATT Server の操作を行う Handler */
	private Handler mServiceHandler;

	/** Bluetooth のアダプタです. */
    BluetoothAdapter mBluetoothAdapter = null;
    
    /** GATT Server として動作します. */
	BluetoothGattServer mBluetoothGattServer = null;

    /** GATT Client リスナー. */
    private final IOnConnectionStateChangeListener mOnConnectionStateChangeListener = new IOnConnectionStateChangeListener() {

		@Override
		public void onConnectionStateChange(final ConnectionStateChangeArgs paramArgs) {
			// When the client side reports a device as disconnected, the server-side link to that
			// same device is cancelled too. Nothing happens while no server is open.
			if (mBluetoothGattServer != null && paramArgs.mConnectionState == ConnectionState.DISCONNECTED) {
                Log.d(Log.Tag.BLUETOOTH, "disconnect from server.");
				mBluetoothGattServer.cancelConnection(paramArgs.mDevice);
			}
		}
        
		@Override
		public void onChangedAdvertiseState(final WatchInfo paramWatchInfo) {
            // サービスで処理する事がないので何もしない
		}
        
		@Override
        public void onBluetoothStateChange(final int paramNewState) {
            // Only STATE_ON and STATE_OFF act here; any other adapter state passes through without
            // effect. The same task key is used both to schedule and to cancel, so the two must
            // stay identical.
            if (paramNewState == BluetoothAdapter.STATE_ON) {
            	// 遅延後、Bluetooth が有効なままなら GATT Server をオープンします.
            	mGattClientService.schedule("private/open_gatt_server", new Runnable() {
            		@Override
            		public void run() {
            		    // Checked again when the delayed task runs, because Bluetooth may have
            		    // turned off during the delay. The adapter cannot be null here, since the
            		    // listener is only registered after onCreate finds an adapter.
            		    if (mBluetoothAdapter.isEnabled()) {
            		        readyGattServer();
            		    }
            		}
            	}, CasioLib.getInstance().getConfig().mOpenGattServerDelay);
            } else if (paramNewState == BluetoothAdapter.STATE_OFF) {
            	// Bluetooth 有効化遅延タイマーキャンセル.
           		mGattClientService.cancel("private/open_gatt_server");
            }
        }
    };    

	/** Gatt Server 排他制御用ロック. */
	final Object mGattServerServiceLock = new Object();

	/** GATT サーバコールバック. */
	private final BluetoothGattServerCallback mGattServerCallbacks = new BluetoothGattServerCallback() {

		@Override
		public void onConnectionStateChange(BluetoothDevice paramDevice, int status, int newState) {
			// Server-side connection changes are only logged; disconnects are handled by the
			// client listener above.
			Log.d(Log.Tag.BLUETOOTH, "onConnectionStateChange - server device=" + paramDevice + ", status=" + status + ", newState=" + newState);
		}

		@Override
		public void onCharacteristicReadRequest(final BluetoothDevice device, final int requestId,
					final int offset, final BluetoothGattCharacteristic characteristic) {
			Log.d(Log.Tag.BLUETOOTH, "onCharacteristicReadRequest" + " UUID=" + characteristic.getUuid());
			boolean handled = false;
			// Service and characteristic UUIDs are turned into GattUuid values so that each
			// handler can match on them directly.
			BleConstants.GattUuid serviceUuid = BleConstants.GattUuid.getGattUuidFromUuid(characteristic.getService().getUuid());
			BleConstants.GattUuid charUuid = BleConstants.GattUuid.getGattUuidFromUuid(characteristic.getUuid());
			Map<GattService, GattServiceBase> gattServicesMap;
			synchronized (mGattServerServiceLock) {
				// The map is copied under the lock so handlers run without holding it, and a
				// concurrent readyGattServer or closeServices cannot change the map during the
				// loop. HashMap order is unspecified, so handlers must not claim the same request.
				gattServicesMap = new HashMap<GattService, GattServiceBase>(mGattServicesMap);
			}
			for (final Entry<GattService, GattServiceBase> value : gattServicesMap.entrySet()) {
				handled = value.getValue().onCharacteristicReadRequest(serviceUuid, charUuid,
															device, requestId);
				// The first handler that returns true takes the request; the others are not asked.
				if (handled) {
					break;
				}
			}
			// Check.
			if (!handled) {
				Log.w(Log.Tag.BLUETOOTH, "unknown characteristic read request." + " UUID=" + characteristic.getUuid());
				// 未対応. READリクエストに対し、データが空のエラーレスポンスを返す.
				BluetoothGattServer gattServer;
				// The server reference is read under the lock because closeServices may null it at
				// the same time. If it is null, the server is closed and no response is sent.
				synchronized (mGattServerServiceLock) {
					gattServer = mBluetoothGattServer;
				}
				if (gattServer != null) {
					// The error reply always uses offset 0 and an empty payload, whatever offset
					// was requested.
					gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, 0, new byte[0]);
				}
			}
		};

		@Override
		public void onCharacteristicWriteRequest(final BluetoothDevice device, final int requestId, 
								final BluetoothGattCharacteristic characteristic, 
								final boolean isPrepareWrite, final boolean responseNeeded,
			 					final int offset, final byte[] value) {
			Log.d(Log.Tag.BLUETOOTH, "onCharacteristicWriteRequest" + " UUID=" + characteristic.getUuid() + ", responseNeeded=" + responseNeeded + ", value=" + Arrays.toString(value));
			boolean handled = false;
			BleConstants.GattUuid serviceUuid = BleConstants.GattUuid.getGattUuidFromUuid(characteristic.getService().getUuid());
			BleConstants.GattUuid charUuid = BleConstants.GattUuid.getGattUuidFromUuid(characteristic.getUuid());
			Map<GattService, GattServiceBase> gattServicesMap;
			synchronized (mGattServerServiceLock) {
				gattServicesMap = new HashMap<GattService, GattServiceBase>(mGattServicesMap);
			}
			for (final Entry<GattService, GattServiceBase> values : gattServicesMap.entrySet()) {
				// Same dispatch as for reads, but the write flags, offset and data are passed on
				// so the handler can build its own response.
				handled = values.getValue().onCharacteristicWriteRequest(serviceUuid, charUuid,
																		 device, requestId, responseNeeded,
																		 offset, value);
				if (handled) {
					break;
				}
			}
			// Check.
			if (!handled) {
				Log.w(Log.Tag.BLUETOOTH, "unknown characteristic write request." + " UUID=" + characteristic.getUuid());
				// 未対応. WRITEリクエストに対し、受信データのままエラーレスポンスを返す.
				if (responseNeeded) {
					BluetoothGattServer gattServer;
					synchronized (mGattServerServiceLock) {
						gattServer = mBluetoothGattServer;
					}
					if (gattServer != null) {
						// The error reply echoes the received offset and bytes, carrying
						// GATT_REQUEST_NOT_SUPPORTED as its status.
						gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, offset, value);
					}
				}
			}
		}

		@Override
		public void onDescriptorReadRequest(final BluetoothDevice device, final int requestId,
					final int offset, final BluetoothGattDescriptor descriptor) {
			Log.d(Log.Tag.BLUETOOTH, "onDescriptorReadRequest" + " UUID=" + descriptor.getUuid());
			boolean handled = false;
			// The descriptor's parent characteristic supplies both the service UUID and the
			// characteristic UUID, so handlers receive the full service, characteristic and
			// descriptor path.
			final BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
			BleConstants.GattUuid serviceUuid = BleConstants.GattUuid.getGattUuidFromUuid(characteristic.getService().getUuid());
			BleConstants.GattUuid charUuid = BleConstants.GattUuid.getGattUuidFromUuid(characteristic.getUuid());
			BleConstants.GattUuid descUuid = BleConstants.GattUuid.getGattUuidFromUuid(descriptor.getUuid());
			Map<GattService, GattServiceBase> gattServicesMap;
			synchronized (mGattServerServiceLock) {
				gattServicesMap = new HashMap<GattService, GattServiceBase>(mGattServicesMap);
			}
			for (final Entry<GattService, GattServiceBase> value : gattServicesMap.entrySet()) {
				// Descriptor reads use the same first-claim-wins loop over a copy of the map, with
				// the descriptor UUID added.
				handled = value.getValue().onDescriptorReadRequest(serviceUuid, charUuid, descUuid, 
																	device, requestId);
				if (handled) {
					break;
				}
			}
			// Check.
			if (!handled) {
				Log.w(Log.Tag.BLUETOOTH, "unknown descriptor read request." + " UUID=" + descriptor.getUuid());
				// 未対応. READリクエストに対し、データが空のエラーレスポンスを返す.
				BluetoothGattServer gattServer;
				synchronized (mGattServerServiceLock) {
					gattServer = mBluetoothGattServer;
				}
				if (gattServer != null) {
					// As with characteristic reads, an unhandled read gets an empty error reply at
					// offset 0.
					gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, 0, new byte[0]);
				}
			}
		};

		@Override
		public void onDescriptorWriteRequest(final BluetoothDevice device, final int requestId, 
							final BluetoothGattDescriptor descriptor, 
							final boolean isPrepareWrite, final boolean responseNeeded, 
							final int offset, final byte[] value) {
			Log.d(Log.Tag.BLUETOOTH, "onDescriptorWriteRequest" + " UUID=" + descriptor.getUuid() + ", responseNeeded=" + responseNeeded + ", value=" + Arrays.toString(value));
			boolean handled = false;
			final BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
			BleConstants.GattUuid serviceUuid = BleConstants.GattUuid.getGattUuidFromUuid(characteristic.getService().getUuid());
			BleConstants.GattUuid charUuid = BleConstants.GattUuid.getGattUuidFromUuid(characteristic.getUuid());
			BleConstants.GattUuid descUuid = BleConstants.GattUuid.getGattUuidFromUuid(descriptor.getUuid());
			Map<GattService, GattServiceBase> gattServicesMap;
			synchronized (mGattServerServiceLock) {
				gattServicesMap = new HashMap<GattService, GattServiceBase>(mGattServicesMap);
			}
			for (final Entry<GattService, GattServiceBase> values : gattServicesMap.entrySet()) {
				// Descriptor writes, such as a client enabling notifications, are offered to each
				// handler until one claims the write.
				handled = values.getValue().onDescriptorWriteRequest(serviceUuid, charUuid, descUuid,
																	device, requestId, responseNeeded,
																	offset, value);
				if (handled) {
					break;
				}
			}
			// Check.
			if (!handled) {
				Log.w(Log.Tag.BLUETOOTH, "unknown descriptor write request." + " UUID=" + descriptor.getUuid());
				// 未対応. WRITEリクエストに対し、受信データのままエラーレスポンスを返す.
				if (responseNeeded) {
					BluetoothGattServer gattServer;
					synchronized (mGattServerServiceLock) {
						gattServer = mBluetoothGattServer;
					}
					if (gattServer != null) {
						gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, offset, value);
					}
				}
			}
		}
	};

	/** GATT Client サービスです. */
	final GattClientService mGattClientService;

	/** GATT Serverサービス 実装管理用.  */
	final Map mGattServicesMap;
    
	/**
	 * コンストラクタ.
	 * @param paramGattClientSrv {@link GattClientService}
	 */
	public GattServerService(final GattClientService paramGattClientSrv) {
		mGattClientService = paramGattClientSrv;
		// Raw map keyed by GattService with GattServiceBase values. The casts in closeServices,
		// readyGattServer and the getters rely on only those types being put in it.
		mGattServicesMap = new HashMap();
	}

	/** GATT Server サービスの解放. */
	private void closeServices() {
		synchronized (mGattServerServiceLock) {
			Log.d(Log.Tag.BLUETOOTH, "closeServices()");
			// Gattサービス処理の解放.
			for (final Entry<GattService, GattServiceBase> value : (Set<Entry<GattService, GattServiceBase>>) mGattServicesMap.entrySet()) {
				// Each handler is closed while the server is still open. The map is cleared and
				// the server is closed only afterwards.
				value.getValue().close();
			}
			mGattServicesMap.clear();
		    if (null != mBluetoothGattServer) {
		        // Bluetooth Gatt Serverの解放.
		    	mBluetoothGattServer.clearServices();
		    	// Services are cleared before close. Setting the field to null next makes connect
		    	// and the request callbacks treat the server as gone.
		    	mBluetoothGattServer.close();
		    	mBluetoothGattServer = null;
		    }
		}
	}

	/** GattServerをオープンして利用可能な状態にします. */
	final void readyGattServer() {
		synchronized (mGattServerServiceLock) {
			// Teardown always comes first, so repeated opens (several STATE_ON events, or connect)
			// never leave two servers or stale handlers. The lock is reentrant, so the nested
			// synchronized block in closeServices does not block.
			closeServices();
			List<GattService> useGattService = Arrays.asList(CasioLib.getInstance().getConfig().mUseGattService);
			// With no services configured, the server stays closed; connect still reports the
			// server as usable in that case.
			if (useGattService.isEmpty()) {
				return;
			}
			Log.d(Log.Tag.BLUETOOTH, "readyGattServer()");
	
			BluetoothManager manager = (BluetoothManager) mGattClientService.getSystemService(Context.BLUETOOTH_SERVICE);
			// The client service acts as the Context for the server, and the shared callback
			// object receives every request.
			mBluetoothGattServer = manager.openGattServer(mGattClientService, mGattServerCallbacks);
			// If the open fails, the method returns with an empty map, so the getters return null.
			if (null == mBluetoothGattServer) {
				Log.w(Log.Tag.BLUETOOTH, "BluetoothGattServer is null.");
				return;
			}
			Log.d(Log.Tag.BLUETOOTH, "open Gatt Server.");
	
			// 設定で利用するサービスのみ実装.
			if (useGattService.contains(GattService.KEY_COMMANDER_SERVICE)) {
				// Each handler gets the open server, this dispatcher and the Handler created in
				// onCreate.
				mGattServicesMap.put(GattService.KEY_COMMANDER_SERVICE, new KeyCommanderService(mBluetoothGattServer, this, mServiceHandler));
			}
			if (useGattService.contains(GattService.WATCH_FEATURES_SERVICE)) {
				mGattServicesMap.put(GattService.WATCH_FEATURES_SERVICE, new WatchFeaturesService(mBluetoothGattServer, this, mServiceHandler));
			}

			// Registration is requested only after every configured handler is in the map.
			for (final Entry<GattService, GattServiceBase> value : (Set<Entry<GattService, GattServiceBase>>) mGattServicesMap.entrySet()) {
				// サービス登録を要求します.
				value.getValue().requestRegisterService();
			}
		}
	}
    
	/**
	 * GATT Server が使える状態か返します. 設定で使うサービスが無い場合は使える扱いです.
	 * @param isNeedOpen 閉じている場合に開くならtrue
	 * @return 使える場合はtrue
	 */
	public boolean connect(final boolean isNeedOpen) {
		synchronized (mGattServerServiceLock) {
			// The server is opened only if it is closed, the caller asked for it, and an adapter
			// exists and is enabled.
			if (mBluetoothGattServer == null && isNeedOpen && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
				readyGattServer();
			}
			// Example: with one configured service and a closed server, connect(false) returns
			// false, while connect(true) with Bluetooth on opens the server and returns true. With
			// an empty config list, the result is always true.
			return mBluetoothGattServer != null || CasioLib.getInstance().getConfig().mUseGattService.length == 0;
		}
	}

	/**
	 * @return {@link GattClientService} のインスタンスを返却します.
	 */
	public GattClientService getGattClientService() {
		return mGattClientService;
	}
	
	/**
	 * KeyCommander Serviceを返却します.
	 * @return {@link KeyCommanderService} のインスタンスを返却します.
	 */
	public KeyCommanderService getKeyCommanderService() {
		synchronized (mGattServerServiceLock) {
			// Returns null when this service is not configured, the server failed to open, or the
			// services were closed.
			return (KeyCommanderService) mGattServicesMap.get(GattService.KEY_COMMANDER_SERVICE);
		}
	}
	
	/**
	 * Watch Features Serviceを返却します.
	 * @return {@link WatchFeaturesService} のインスタンスを返却します.
	 */
	public WatchFeaturesService getWatchFeaturesService() {
		synchronized (mGattServerServiceLock) {
			// The same null cases apply to WatchFeaturesService.
			return (WatchFeaturesService) mGattServicesMap.get(GattService.WATCH_FEATURES_SERVICE);
		}
	}
	
	/** 生成.
	 */
	public void onCreate() {
		Log.d(Log.Tag.BLUETOOTH, "onCreate() GattServerService");
    	// Without an adapter the method returns early: no listener is registered, no server is
    	// opened, and mServiceHandler stays null.
    	mBluetoothAdapter = CasioLibUtil.getBluetoothAdapter(mGattClientService);
    	if (null == mBluetoothAdapter) {
    		return;
    	}

    	// Gatt Serverの処理用 Handler を生成します.
    	mServiceHandler = new Handler();

    	// The listener is registered before the first open so that later Bluetooth state changes
    	// are not missed.
    	mGattClientService.addOnConnectionStateChangeListener(mOnConnectionStateChangeListener);
    	if (mBluetoothAdapter.isEnabled()) {
	        readyGattServer();
    	}
	}

	/** 廃棄.
	 */
	public void onDestroy() {
		Log.d(Log.Tag.BLUETOOTH, "onDestroy() GattServerService");
		// The listener is removed first; then every handler and the server are closed.
		mGattClientService.removeOnConnectionStateChangeListener(mOnConnectionStateChangeListener);
		closeServices();
	}

}
