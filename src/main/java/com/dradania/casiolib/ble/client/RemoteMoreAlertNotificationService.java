package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends short alert text and longer categorized alert text. Only the long form reports completion
 * to listeners.
 */
public class RemoteMoreAlertNotificationService extends RemoteGattServiceBase
{
	//********************************************************************
	// Constant Fields
	//********************************************************************
	private static final int BYTE_LENGTH_MORE_ALERT_OTHRE_VALUE = 4;

	/** MORE ALERT の 値 の バイト 長 */
	private static final int BYTE_LENGTH_MORE_ALERT_VALUE = 6;

	/** MORE ALERT FOR LONG の インデックス ： Alert Pattern, Time の インデックス */
	private static final int MORE_ALERT_FOR_LONG_ALERT_PATTERN_AND_TIME_INDEX = 0;

	/** MORE ALERT FOR LONG の インデックス ： Alert Category ID の インデックス */
	private static final int MORE_ALERT_FOR_LONG_ALERT_CATEGORY_ID_INDEX = 1;

	/** MORE ALERT FOR LONG の インデックス ： Alert Number の インデックス */
	private static final int MORE_ALERT_FOR_LONG_ALERT_NUMBER_INDEX = 2;

	/** MORE ALERT FOR LONG の バイト 長 ： Other information */
	private static final int BYTE_LENGTH_MORE_ALERT_FOR_LONG_OTHER_INFORMATION = 3;

	/** MORE ALERT FOR LONG の 文字列 の 最大 バイト 長 */
	public static final int MAX_BYTE_LENGTH_MORE_ALERT_FOR_LONG_STRING_INFORMATION = 17;

	/** MORE ALERT FOR LONG の Category ID : 曲 名 の Category ID */
	public static final byte MORE_ALERT_FOR_LONG_CATEGORY_ID_NAME_OF_A_SONG = 0x0a;

	/** MORE ALERT FOR LONG の Alert Pattern, Time の 値 */
	private static final byte MORE_ALERT_FOR_LONG_ALERT_PATTERN_AND_TIME = 0x00;

	//********************************************************************
	// Constructor Variations
	//********************************************************************
	public RemoteMoreAlertNotificationService(BluetoothGattWrapper bluetoothGatt, CasioLibUtil.DeviceType deviceType)
	{
		super(bluetoothGatt, deviceType, BleConstants.GattUuid.MORE_ALERT_NOTIFICATION_SERVICE);
	}

	//********************************************************************
	// Override Methods
	//********************************************************************
	@Override
	protected boolean onCharacteristicWrite(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid charUuid,
											int status, byte[] value)
	{
		if (serviceUuid == BleConstants.GattUuid.MORE_ALERT_NOTIFICATION_SERVICE
				&& charUuid == BleConstants.GattUuid.MORE_ALERT_FOR_LONG)
		{
			notifyOnWriteMoreAlertForLong(status);
			return true;
		}
		return false;
	}

	/**
	 * 各リスナーに詳細アラートの書き込み結果を通知します。
	 *
	 * @param status 書き込み 状態
	 */
	private void notifyOnWriteMoreAlertForLong(int status)
	{
		for (RemoteMoreAlertNotificationService.IRemoteMoreAlertNotificationServiceListener listener
				: new ArrayList<RemoteMoreAlertNotificationService.IRemoteMoreAlertNotificationServiceListener>(mListeners))
		{
			listener.onWriteMoreAlertForLong(status);
		}
	}

	/**
	 * {@link RemoteMoreAlertNotificationService.IRemoteMoreAlertNotificationServiceListener}を登録します。<br>
	 *
	 * @param listener {@link RemoteMoreAlertNotificationService.IRemoteMoreAlertNotificationServiceListener}
	 */
	public void addListener(RemoteMoreAlertNotificationService.IRemoteMoreAlertNotificationServiceListener listener)
	{
		mListeners.add(listener);
	}

	/**
	 * {@link RemoteMoreAlertNotificationService.IRemoteMoreAlertNotificationServiceListener}の登録を解除します。<br>
	 *
	 * @param listener {@link RemoteMoreAlertNotificationService.IRemoteMoreAlertNotificationServiceListener}
	 */
	public void removeListener(RemoteMoreAlertNotificationService.IRemoteMoreAlertNotificationServiceListener listener)
	{
		mListeners.remove(listener);
	}

	/**
	 * アラートメッセージを設定します。<br>
	 * 6文字を超える場合は送信しません。<br>
	 * 
	 * @param string 不要な場合はnull
	 */
	public void writeMoreAlert(String string)
	{
		byte[] value;

		if (string == null)
		{
			// A null string sends 4 zero bytes.
			value = new byte[BYTE_LENGTH_MORE_ALERT_OTHRE_VALUE];
			Arrays.fill(value, (byte) 0);
		}
		else
		{
			int lengthString = string.length();
			// The limit counts UTF-16 chars, not bytes. Longer text is dropped with only a
			// warning: no write is made and no listener is told.
			if (lengthString > BYTE_LENGTH_MORE_ALERT_VALUE)
			{
				Log.w(Log.Tag.BLUETOOTH, "invalid value = " + string);
				return;
			}

			// Builds "." plus left padding that right-aligns the text in 6 columns. For example,
			// "AB" becomes ".    AB", which is 7 chars.
			StringBuilder builder = new StringBuilder(1 + BYTE_LENGTH_MORE_ALERT_VALUE);
			builder.append(".");
			for (int index = 0; index < BYTE_LENGTH_MORE_ALERT_VALUE - lengthString; index++)
			{
				builder.append(" ");
			}
			builder.append(string);

			byte[] buffer = CasioLibUtil.getBytes(builder.toString());

			// 先頭 3 バイト は 0 の まま、 その 後 に 文字列 を 格納 する
			value = new byte[buffer.length + 3];
			Arrays.fill(value, (byte) 0);
			for (int index = 0; index < buffer.length; index++)
			{
				value[index + 3] = buffer[index];
			}
		}

		// No-response write with AllFeatures class 0x0e. onCharacteristicWrite matches only
		// MORE_ALERT_FOR_LONG, so this write never notifies listeners.
		boolean success
				= writeCharacteristic(BleConstants.GattUuid.MORE_ALERT, value,
						BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, (byte)0x0e);
		Log.d(Log.Tag.BLUETOOTH, "writeMoreAlert() success="+success);
	}

	/**
	 * 詳細 なアラートメッセージを設定します。<br>
	 * 
	 * @param categoryId アラートカテゴリーID
	 * @param number アラート番号
	 * @param string アラートメッセージ
	 */
	public void writeMoreAlertForLong(byte categoryId, byte number, String string)
	{
		// 17 is passed as the byte limit for the text. A buffer at that limit gives a 3 + 17 = 20
		// byte payload.
		byte[] buffer = CasioLibUtil.getBytes(string, MAX_BYTE_LENGTH_MORE_ALERT_FOR_LONG_STRING_INFORMATION);
		// Layout: [0] alert pattern and time (always 0x00), [1] category ID, [2] alert number,
		// then the text from index 3.
		byte[] value = new byte[BYTE_LENGTH_MORE_ALERT_FOR_LONG_OTHER_INFORMATION + buffer.length];
		value[MORE_ALERT_FOR_LONG_ALERT_PATTERN_AND_TIME_INDEX] = MORE_ALERT_FOR_LONG_ALERT_PATTERN_AND_TIME;
		value[MORE_ALERT_FOR_LONG_ALERT_CATEGORY_ID_INDEX] = categoryId;
		value[MORE_ALERT_FOR_LONG_ALERT_NUMBER_INDEX] = number;
		for (int index = 0; index < buffer.length; index++)
		{
			value[index + BYTE_LENGTH_MORE_ALERT_FOR_LONG_OTHER_INFORMATION] = buffer[index];
		}

		// The default write type means completion returns through onCharacteristicWrite to the
		// listeners. AllFeatures class 0x0f applies when a server is set.
		boolean success
				= writeCharacteristic(BleConstants.GattUuid.MORE_ALERT_FOR_LONG, value,
									BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, (byte)0x0f);

		Log.d(Log.Tag.BLUETOOTH, "writeMoreAlertForLong() success="+success);
		if (!success)
		{
			// A write that could not be posted over plain GATT is reported immediately with
			// GATT_REQUEST_NOT_SUPPORTED.
			notifyOnWriteMoreAlertForLong(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
		}
	}

	//********************************************************************
	// Fields
	//********************************************************************
	/** 登録 された リスナー */
	private final List<RemoteMoreAlertNotificationService.IRemoteMoreAlertNotificationServiceListener> mListeners
			= new CopyOnWriteArrayList<RemoteMoreAlertNotificationService.IRemoteMoreAlertNotificationServiceListener>();

    /**
     * アラート設定 の コールバック を 取得 する リスナー です。<br>
     * <br>
     * {@link RemoteMoreAlertNotificationService RemoteMoreAlertNotificationService} に 登録 する <br>
     * こと で 通信結果 を 取得 できます。<br>
     */
    public interface IRemoteMoreAlertNotificationServiceListener
    {
    	//********************************************************************
    	// Public Methods
    	//********************************************************************
    	/**
    	 * 詳細アラート設定 の 完了 を 通知 します。
    	 * 
    	 * @param status 書き込み 結果 の 状態 ({@link android.bluetooth.BluetoothGatt#GATT_SUCCESS GATT_SUCCESS} の 場合 成功)
    	 */
    	public void onWriteMoreAlertForLong(int status);
    }
}
