/*
 * Turns GATT callbacks from the watch feature service into messages posted to the owner's current
 * Handler. Notifications map to fixed message ids. Write callbacks post an id the caller
 * registered before writing: one slot for descriptor writes and FIFO queues for convoy and data
 * request writes, all guarded by one lock. Message id 99 stands for an abnormal result or no
 * registration.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * WatchFeatureServiceのサービスからのコールバックリスナ。
 */
class WatchFeatureServiceListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
	final WatchDataForLogReceiver mReceiver;

	/**
	 * Single slot shared by both descriptor-write callbacks; 99 means nothing registered, and
	 * reading it resets it.
	 */
	private volatile int mOneTimeWriteCccCallbackMsg = 99;

	/**
	 * Raw lists of boxed ints, matched to write callbacks in registration order.
	 */
	private final List mOneTimeWriteDataRequestSPCallbackMsgList = new ArrayList<>();
	private final List mOneTimeWriteConvoyCallbackMsgMsgList = new ArrayList<>();
	private final Object mCallbackMsgLock = new Object();

	WatchFeatureServiceListener(WatchDataForLogReceiver owner) {
		super();
		mReceiver = owner;
	}

	private void callHandler(int status, int what) {
		callHandler(status, what, null);
	}

	/**
	 * Pending 99 messages are removed first. A zero status posts what, with obj when given, and
	 * any other status posts 99 instead; with no handler the event is dropped.
	 */
	private void callHandler(int status, int what, Object obj) {
		if (what == 99) {
			Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - callHandler interrupt abnormal.");
		}
		Handler currentHandler = mReceiver.mCurrentHandler;
		if (currentHandler != null) {
			currentHandler.removeMessages(99);
			if (status == 0) {
				if (obj == null) {
					currentHandler.sendEmptyMessage(what);
				} else {
					currentHandler.sendMessage(currentHandler.obtainMessage(what, obj));
				}
			} else {
				Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver is failed. what=" + what);
				currentHandler.sendEmptyMessage(99);
			}
		}
	}

	public int getOneTimeWriteCccCallbackMsg() {
		synchronized (mCallbackMsgLock) {
			int msg = mOneTimeWriteCccCallbackMsg;
			// One-shot: a second callback without a new registration gets 99.
			mOneTimeWriteCccCallbackMsg = 99;
			return msg;
		}
	}

	public int getOneTimeWriteConvoyCallbackMsg() {
		synchronized (mCallbackMsgLock) {
			// Oldest registration first; an empty queue yields 99.
			return (mOneTimeWriteConvoyCallbackMsgMsgList.isEmpty()) ?
					99 : (int)mOneTimeWriteConvoyCallbackMsgMsgList.remove(0);
		}
	}

	public int getOneTimeWriteDataRequestSPCallbackMsg() {
		synchronized (mCallbackMsgLock) {
			return (mOneTimeWriteDataRequestSPCallbackMsgList.isEmpty()) ?
					99 : (int)mOneTimeWriteDataRequestSPCallbackMsgList.remove(0);
		}
	}

	@Override
	public void onChangedConvoy(byte[] value) {
		Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - onChangedConvoy value=" + CasioLibUtil.toHaxString(value));

		RemoteCasioWatchFeaturesService.ConvoyData convoyData = new RemoteCasioWatchFeaturesService.ConvoyData(value);
		int what;
		// Kinds 0, 2, 5, 3 and 4 map to messages 54, 56, 57, 58 and 55, and other kinds post 99.
		// The parsed data is passed along as the message object.
		switch (convoyData.getKindOfData()) {
			case 0:
				what = 54;
				break;
			case 2:
				what = 56;
				break;
			case 5:
				what = 57;
				break;
			case 3:
				what = 58;
				break;
			case 4:
				what = 55;
				break;
			default:
				what = 99;
				break;
		}

		callHandler(BluetoothGatt.GATT_SUCCESS, what, convoyData);
	}

	@Override
	public void onChangedDataRequestSP(byte data, byte id, int length, int total_length) {
		Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - onChangedDataRequestSP commands="
				+ data + ", categories=" + id);
		int what;
		// Only categories 14 to 16 are handled; commands 0, 9, 6 and 7 map to 50, 53, 52 and 51.
		if (id == 14 || id == 15 || id == 16) {
			if (data == 0) {
				what = 50;
			} else if (data == 9) {
				what = 53;
			} else if (data == 6) {
				what = 52;
			} else if (data == 7) {
				what = 51;
			} else {
				what = 99;
			}
		} else {
			what = 99;
		}

		callHandler(BluetoothGatt.GATT_SUCCESS, what);
	}

	@Override
	public void onWriteConvoy(int status) {
		int what = getOneTimeWriteConvoyCallbackMsg();
		Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - onWriteConvoy state=" + status + ", msg=" + what);
		callHandler(status, what);
	}

	@Override
	public void onWriteConvoyCcc(int status) {
		int what = getOneTimeWriteCccCallbackMsg();
		Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - onWriteConvoyCcc state=" + status + ", msg=" + what);
		// Unlike onWriteConvoy, nothing is posted when no message was registered.
		if (what != 99) {
			callHandler(status, what);
		}
	}

	@Override
	public void onWriteDataRequestSP(int status) {
		int what = getOneTimeWriteDataRequestSPCallbackMsg();
		Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - onWriteDataRequestSP state=" + status + ", msg=" + what);
		// A registered message 6 is posted as success whatever the write status.
		if (what == 6) {
			status = BluetoothGatt.GATT_SUCCESS;
		}
		callHandler(status, what);
	}

	@Override
	public void onWriteDataRequestSPCcc(int status) {
		int what = getOneTimeWriteCccCallbackMsg();
		Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - onWriteDataRequestSPCcc state=" + status + ", msg=" + what);
		if (what != 99) {
			callHandler(status, what);
		}
	}

	/**
	 * 一時的に登録してwriteCCC(true)がコールバックされてきた時に実行するメッセージIDを登録します。
	 *
	 * @param msg メッセージID
	 */
	public void setOneTimeWriteCccCallbackMsg(int msg) {
		synchronized (mCallbackMsgLock) {
			mOneTimeWriteCccCallbackMsg = msg;
		}
	}

	/**
	 * Register before each write so its callback pops the matching id.
	 */
	public void setOneTimeWriteConvoyCallbackMsg(int msg) {
		synchronized (mCallbackMsgLock) {
			mOneTimeWriteConvoyCallbackMsgMsgList.add(msg);
		}
	}

	public void setOneTimeWriteDataRequestSPCallbackMsg(int msg) {
		synchronized (mCallbackMsgLock) {
			mOneTimeWriteDataRequestSPCallbackMsgList.add(msg);
		}
	}
}
