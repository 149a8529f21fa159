package com.dradania.casiolib.ble.server;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;

import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.Log;

import java.util.Arrays;

/**
 * GATT Server に実装するサービス実装基底クラスです.
 */
public abstract class GattServiceBase {

    /** 通知送信時の待ち時間. */
    protected final int NOTIFICATION_MARGIN = 100;

    /** コンファメーション送信時の待ち時間. */
    protected final int INDICATION_MARGIN = 300;

    /** GATT Server . */
    private final BluetoothGattServer mBluetoothGattServer;
    
	/**
	 * コンストラクタ.
	 * @param paramBluetoothGattServer {@link BluetoothGattServer}を指定します.
	 */
	public GattServiceBase(final BluetoothGattServer paramBluetoothGattServer) {
		// This server is shared with the other services. GattServerService closes it, and
		// subclasses only use it.
		mBluetoothGattServer = paramBluetoothGattServer;
	}

	/**
	 * サービスの登録します.
	 * @param paramService {@link android.bluetooth.BluetoothGattService BluetoothGattService}を指定します.
	 */
	protected final void addService(final BluetoothGattService paramService) {
		// Registration on Android completes asynchronously. A service is not usable just because
		// this call has returned.
		mBluetoothGattServer.addService(paramService);
	}

    /** 対応サービスをクローズします.
     ***/
    protected void close() {
    }

	/**
	 * UUIDよりGattServerに登録済みの{@link android.bluetooth.BluetoothGattService BluetoothGattService}を返却します.
	 * @param paramUuid {@link GattUuid}を指定します.
	 * @return {@link android.bluetooth.BluetoothGattService BluetoothGattService}を返却します.
	 */
	protected final BluetoothGattService getService(final GattUuid paramUuid) {
		// Returns null when the UUID has not been registered on this server.
		return mBluetoothGattServer.getService(paramUuid.getUuid());
	}
    
    /**
     * Characteristicの変更をクライアント側に通知します.
	 * @param paramDevice 通知先デバイス.
	 * @param paramCharacteristic 変更されたCharacteristic.
	 * @param paramConfirm true:インディケーション. false:ノーティフィケーション.
	 * @return 通知の開始に成功した場合はtrue.
	 */
	protected final boolean notifyCharacteristicChanged(final BluetoothDevice paramDevice, 
														final BluetoothGattCharacteristic paramCharacteristic,
														final boolean paramConfirm) {
		// The value is logged as it is now. The bytes must be set on the characteristic before
		// calling, because that is what is sent.
		Log.d(Log.Tag.BLUETOOTH, "notifyCharacteristicChanged()" + " UUID=" + paramCharacteristic.getUuid() + ", indication=" + paramConfirm + 
									", value=" + Arrays.toString(paramCharacteristic.getValue()) );
		// With paramConfirm true an indication is sent, which the client must confirm, and
		// otherwise a notification. True means only that the send was started, not that it was
		// delivered.
		boolean isSuccess = mBluetoothGattServer.notifyCharacteristicChanged(paramDevice, paramCharacteristic, paramConfirm);
		return isSuccess;
	}

	/**
	 * サービスを登録をします.どのタイミングで登録するかはサービスで決定して下さい.
	 */
	public abstract void requestRegisterService();
    
	
    
    // Public
    /** Characteristicの読み込みをリクエストがあった.
     * @param serviceUuid サービスUUID.
     * @param charUuid キャラクタリスティックUUID.
     * @param device デバイス.
     * @param requestId リクエストID.
     * @return true:リクエストが処理済み. false：その他の処理が行う必要がある.
     ***/
    public boolean onCharacteristicReadRequest(GattUuid serviceUuid, GattUuid charUuid,
                                               BluetoothDevice device, int requestId) {
        // These defaults return false, which makes the dispatcher try the next service. If no
        // service returns true, the client gets GATT_REQUEST_NOT_SUPPORTED.
        return false;
    }
    /** Characteristicの書き込みをリクエストがあった.
     * @param serviceUuid サービスUUID.
     * @param charUuid キャラクタリスティックUUID.
     * @param device デバイス.
     * @param requestId リクエストID.
     * @param isResponseNeeded レスポンスを返却する必要があるか.
     * @param offset オフセット.
     * @param value 設定値.
     * @return true:リクエストが処理済み. false：その他の処理が行う必要がある.
     ***/
    public boolean onCharacteristicWriteRequest(GattUuid serviceUuid, GattUuid charUuid,
                                                BluetoothDevice device, int requestId,
			        		                    boolean isResponseNeeded, int offset, byte[] value) {
        // An override that returns true must itself call sendResponse when isResponseNeeded is
        // true. Otherwise the client is left without an answer.
        return false;
    }

    /** Descripterの読み込みをリクエストがあった.
     * @param serviceUuid サービスUUID.
     * @param charUuid キャラクタリスティックUUID.
     * @param descUuid ディスクリプタUUID.
     * @param device デバイス.
     * @param requestId リクエストID.
     * @return true:リクエストが処理済み. false：その他の処理が行う必要がある.
     ***/
    public boolean onDescriptorReadRequest(GattUuid serviceUuid, GattUuid charUuid, GattUuid descUuid,
                                           BluetoothDevice device, int requestId) {
        return false;
    }

    /** Descripterの書き込みをリクエストがあった.
     * @param serviceUuid サービスUUID.
     * @param charUuid キャラクタリスティックUUID.
     * @param descUuid ディスクリプタUUID.
     * @param device デバイス.
     * @param requestId リクエストID.
     * @param isResponseNeeded レスポンスを返却する必要があるか.
     * @param offset オフセット.
     * @param value 設定値.
     * @return true:リクエストが処理済み. false：その他の処理が行う必要がある.
     ***/
    public boolean onDescriptorWriteRequest(GattUuid serviceUuid, GattUuid charUuid, GattUuid descUuid,
                                            BluetoothDevice device, int requestId,
			        		                boolean isResponseNeeded, int offset, byte[] value) {
        return false;
    }

	/**
	 * レスポンスをクライアント側に返します.
	 * @param device {@link BluetoothDevice}を指定します.
	 * @param paramRequestId リクエストIDを指定します.
	 * @param paramStatus ステータスを指定します. 0=GATT_SUCCESS.
	 * @param paramOffset オフセットを指定します.
	 * @param value レスポンス値を指定します.
	 */
	protected final void sendResponse(final BluetoothDevice device, final int paramRequestId, final int paramStatus, final int paramOffset, final byte[] value) {
		Log.d(Log.Tag.BLUETOOTH, "sendResponse() requestId=" + paramRequestId + ", status=" + paramStatus + ", offset=" + paramOffset + ", responseValue=" + Arrays.toString(value));
		// paramRequestId must be the id passed to the matching request callback, so the reply
		// pairs with that request.
		mBluetoothGattServer.sendResponse(device, paramRequestId, paramStatus, paramOffset, value);
	}

}
