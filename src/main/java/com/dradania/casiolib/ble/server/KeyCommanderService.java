/*
 * Publishes a primary GATT service on the phone's GATT server for the connected watch. The service
 * has a write-only key container characteristic and a readable application-name characteristic
 * with a CCC descriptor. When the watch writes a key value of at least two bytes, the button is
 * mapped through the watch's settings to a function. That function becomes a media-button
 * press-and-release broadcast or a one-step change in music volume. requestRegisterService builds
 * the service and registers a MusicReceiver, and close unregisters it, so close assumes
 * registration ran first.
 */
package com.dradania.casiolib.ble.server;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.receiver.MusicReceiver;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;

public class KeyCommanderService extends GattServiceBase {

	/**
	 * Byte index of the profile byte; its low two bits select the key category, and only category
	 * 0 is acted on.
	 */
	private static final int OFFSET_KEY_PROFILES = 0;
	private static final int OFFSET_KEY_ENUMERATION = 1;

	/**
	 * Only the low four bits of the enumeration byte identify the button; for example, 0x12 yields
	 * button value 0x02.
	 */
	private static final int KEY_BUTTON_MASK = 0x0F;
	public static final int KEY_PROFILES_CATEGORIES_MASK = 0x03;

	/**
	 * Static, so all instances share one CCC value; it is reset to the default on each
	 * registration and overwritten by descriptor writes.
	 */
	private static byte[] sNameOfApplicationCccDescVal = {0x00, 0x00};

	private final GattClientService mGattClientService;
	private final Handler mServiceHandler;
	/**
	 * Created in registerMusicReceiver; execButtonFunction uses it to re-send the last track after
	 * most functions.
	 */
	private MusicReceiver mMusicReceiver = null;
	private final String mMusicNameOfApplication;
	
	public KeyCommanderService(final BluetoothGattServer gattServer, final GattServerService gattServerService, final Handler serviceHandler) {
		super(gattServer);
		mGattClientService = gattServerService.getGattClientService();
		mServiceHandler = serviceHandler;
		// Resolved once from the library config and compared with the stored app-control name for
		// GBA-400 watches.
		mMusicNameOfApplication = mGattClientService.getString(CasioLib.getInstance().getConfig().mNameOfApplicationResId);
	}

	@Override
	public void requestRegisterService() {
		final BluetoothGattService keyCommanderService = new BluetoothGattService(BleConstants.GattUuid.KEY_COMMANDER_SERVICE.getUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);

		final BluetoothGattCharacteristic keyContainerCharacteristic = new BluetoothGattCharacteristic(
				BleConstants.GattUuid.KEY_CONTAINER.getUuid(), BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		// The key container holds no value of its own; writes are handled in
		// onCharacteristicWriteRequest and never stored here.
		keyContainerCharacteristic.setValue(new byte[0]);

		final BluetoothGattCharacteristic nameOfApplicationCharacteristic = new BluetoothGattCharacteristic(
				BleConstants.GattUuid.NAME_OF_APPLICATION.getUuid(), BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_READ);
		nameOfApplicationCharacteristic.setValue(createNameOfApplicationValue());
		final BluetoothGattDescriptor nameOfApplicationCccDesc = new BluetoothGattDescriptor(
				BleConstants.GattUuid.CCC.getUuid(), BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
		// Resetting here keeps a value written during an earlier registration from carrying into
		// the new service.
		sNameOfApplicationCccDescVal = BleConstants.DEFAULT_CCC_VALUE;
		nameOfApplicationCccDesc.setValue(sNameOfApplicationCccDescVal);
		nameOfApplicationCharacteristic.addDescriptor(nameOfApplicationCccDesc);

		keyCommanderService.addCharacteristic(keyContainerCharacteristic);
		keyCommanderService.addCharacteristic(nameOfApplicationCharacteristic);

		addService(keyCommanderService);
		// The music receiver lives as long as the service; close() is its counterpart.
		registerMusicReceiver();
	}

	@Override
	protected void close() {
		unregisterMusicReceiver();
	}
	
	/**
	 * キャラクタリスティックの Read 処理
	 */
	@Override
	public boolean onCharacteristicReadRequest(GattUuid serviceUuid, GattUuid characteristicUuid, BluetoothDevice device, int requestId) {

		byte[] value = null;

		// The name is rebuilt from preferences on every read, so it reflects changes made after
		// registration.
		if (serviceUuid == BleConstants.GattUuid.KEY_COMMANDER_SERVICE) {
			if (characteristicUuid == BleConstants.GattUuid.NAME_OF_APPLICATION) {
				value = createNameOfApplicationValue();
				// Tells the client service that the watch has read the name.
				mGattClientService.onReadNameOfApplication();
			}
		}

		// A false return means the request was not for this service; no response is sent from
		// here.
		if (value == null) {
			return false;
		}

		sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, value);

		return true;
	}
	
	/**
	 * キャラクタリスティックの Write 処理
	 */
	@Override
	public boolean onCharacteristicWriteRequest(GattUuid serviceUuid, GattUuid characteristicUuid, BluetoothDevice device,
			   						   int requestId, boolean responseNeeded, int offset, byte[] value) {
		if (serviceUuid == BleConstants.GattUuid.KEY_COMMANDER_SERVICE) {
			if (characteristicUuid == BleConstants.GattUuid.KEY_CONTAINER) {
				// Writes shorter than two bytes carry no button and are acknowledged without any
				// action.
				if (value == null || value.length <= OFFSET_KEY_ENUMERATION) {
					if (responseNeeded) {
						// レスポンスが必要な場合
						sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
					}
					return true;
				}
				Log.d(Log.Tag.BLUETOOTH, "receive onCharacteristicWriteRequest - " + "value[" + OFFSET_KEY_PROFILES + "] =" + value[OFFSET_KEY_PROFILES] + ", " + "value[" + OFFSET_KEY_ENUMERATION + "] =" + value[OFFSET_KEY_ENUMERATION]);
				
				// For example, profile byte 0x04 has category 0 and is handled, while 0x05 has
				// category 1 and only gets its response.
				if ((value[OFFSET_KEY_PROFILES] & KEY_PROFILES_CATEGORIES_MASK) == 0x0) {

					final WatchInfo.Button button =
							WatchInfo.Button.getButtonFromKeyCommanderServiceButtonValue(value[OFFSET_KEY_ENUMERATION] & KEY_BUTTON_MASK);
					if (button != null) {
						// キー操作を行う
						final BluetoothDevice bluetoothDevice = mGattClientService.getConnectionDevice();
						final DeviceType deviceType;
						// With no connected device there is no watch info, so the button is
						// ignored.
						if (bluetoothDevice == null) {
							deviceType = null;
						} else {
							deviceType = mGattClientService.getWatchInfo(bluetoothDevice).getDeviceType();
						}
						if (deviceType != null) {
							String nameOfApplication = CasioLibPrefs.getAppControlName(mGattClientService);
							// GBA-400 watches act only when the app-control preference equals this
							// library's music app name; other device types always act.
							if (deviceType != DeviceType.GMIX_GBA_400 || mMusicNameOfApplication.equals(nameOfApplication)) {
								execButtonFunction(mGattClientService.getWatchInfo(bluetoothDevice).getButtonFunction(button));
							}
						}
					}
				}
				
				// The response is sent whether or not a button function ran, so the watch is not
				// left waiting.
				if (responseNeeded) {
					// レスポンスが必要な場合
					sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
				}

				return true;
			}
		}

		return false;
	}

	@Override
	public boolean onDescriptorReadRequest(GattUuid serviceUuid, GattUuid characteristicUuid, GattUuid descriptorUuid, BluetoothDevice device, int requestId) {

		byte[] value = null;

		if (serviceUuid == BleConstants.GattUuid.KEY_COMMANDER_SERVICE) {
			if (characteristicUuid == BleConstants.GattUuid.NAME_OF_APPLICATION) {
				if (descriptorUuid == BleConstants.GattUuid.CCC) {
					// Returns the last value stored by onDescriptorWriteRequest, or the default
					// set at registration.
					value = sNameOfApplicationCccDescVal;
				}
			}
		}

		if (value == null) {
			return false;
		}

		sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, value);

		return true;
	}

	@Override
	public boolean onDescriptorWriteRequest(GattUuid serviceUuid, GattUuid characteristicUuid, GattUuid descriptorUuid, BluetoothDevice device, int requestId, boolean responseNeeded, int offset, byte[] value) {

		if (serviceUuid == BleConstants.GattUuid.KEY_COMMANDER_SERVICE) {
			if (characteristicUuid == BleConstants.GattUuid.NAME_OF_APPLICATION) {
				if (descriptorUuid == BleConstants.GattUuid.CCC) {
					// The stored value is whatever CasioLibUtil.getSubByteArray returns for this
					// offset and payload, and later descriptor reads return it.
					sNameOfApplicationCccDescVal = CasioLibUtil.getSubByteArray(offset, value);
					if (responseNeeded) {
						sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
					}
					return true;
				}

			}
		}

		return false;
	}

	/**
	 * Reads the name from preferences and converts it with CasioLibUtil.getBytes for the
	 * characteristic value.
	 */
	private byte[] createNameOfApplicationValue() {
		final String nameOfApp = CasioLibPrefs.getNameOfApplication(mGattClientService);
		Log.d(Log.Tag.BLUETOOTH, "createNameOfApplicationValue() value=" + nameOfApp);
		return CasioLibUtil.getBytes(nameOfApp);
	}
	
	private void registerMusicReceiver() {
		final IntentFilter filter = new IntentFilter();

		// Standard music-player broadcast actions for play-state and metadata changes.
		filter.addAction("com.android.music.playstatechanged");
		filter.addAction("com.android.music.metachanged");

		mMusicReceiver = new MusicReceiver(mGattClientService);
		mGattClientService.registerReceiver(mMusicReceiver, filter);
	}

	private void unregisterMusicReceiver() {
		mGattClientService.unregisterReceiver(mMusicReceiver);
	}

	private void execButtonFunction(final WatchInfo.ButtonFunction function) {
		Log.d(Log.Tag.OTHER, "execButtonFunction =" + function);
		// Only the three media-key cases fall through with key set; every other case returns
		// before any broadcast.
		int key = 0;
		switch (function) {
		case PLAY_PAUSE:
			key = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
			break;
			
		case NEXT:
			key = KeyEvent.KEYCODE_MEDIA_NEXT;
			break;
			
		case BACK:
			key = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
			break;
			
		// Volume is changed directly on the music stream instead of by key event, and then the
		// last track is re-sent.
		case VOLUME_PLUS:
			changeVolume(VolumeEvent.PLUS);
			mMusicReceiver.notifyLastReceivedTrack();
			return;
		
		case VOLUME_MINUS:
			changeVolume(VolumeEvent.MINUS);
			mMusicReceiver.notifyLastReceivedTrack();
			return;
			
		// OPTIONS_DISPLAY does nothing here: no key event and no track notification.
		case OPTIONS_DISPLAY:
			return;
			
		// Any other function only re-sends the last received track.
		default:
			mMusicReceiver.notifyLastReceivedTrack();
			return;
		}

		// キーの押下と解放を順に通知する
		sendMusicIntent(KeyEvent.ACTION_DOWN, key);
		sendMusicIntent(KeyEvent.ACTION_UP, key);
	}

	private void sendMusicIntent(final int action, final int keyCode) {
		final KeyEvent event = new KeyEvent(action, keyCode);
		final Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
		// As an ordered broadcast with no required permission, receivers get the media button
		// event one at a time in priority order.
		mGattClientService.sendOrderedBroadcast(intent, null);
	}

	private void changeVolume(final VolumeEvent volumeEvent) {
		final AudioManager audioManager = (AudioManager) mGattClientService.getSystemService(Context.AUDIO_SERVICE);
		final int nowLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// One step per press; for example, level 15 with PLUS becomes 16 and is clamped to a
		// maximum of 15, while 0 with MINUS becomes -1 and is clamped to 0.
		int level = nowLevel + (VolumeEvent.PLUS == volumeEvent ? 1 : -1);
		if (level < 0) {
			level = 0;
		} else {
			final int maxLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if (level > maxLevel) {
				level = maxLevel;
			}
		}
		// Flags of 0 set the volume without showing the system volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
	}
}
