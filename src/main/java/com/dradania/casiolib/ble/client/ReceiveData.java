/*
 * Collects one incoming transfer into a fixed-size buffer. Fragments arrive through onReceive and
 * are joined until 256 payload bytes plus a 2-byte CRC are present. Each frame is then checked and
 * appended to the current sector buffer. onSectorEnd moves a finished sector into the
 * whole-transfer buffer: the caller invokes it in sector mode, and registerReceivingData invokes
 * it when sectors are off and the single sector fills. After each frame, progress is reported to
 * the owning receiver, whose transferred and total lengths it reads, and onRestartSector discards
 * a partial sector.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.Arrays;

import jp.co.casio.crc.CalcCrcApi;

/**
 * 受信データ管理クラス。
 *
 */
class ReceiveData {
	/**
	 * Payload bytes per frame, not counting the 2 CRC bytes; a frame is processed once the joined
	 * data reaches this length.
	 */
	private static final int ONE_DATA_SIZE = 256;
	final WatchDataForLogReceiver mReceiver;
	/**
	 * Holds every byte of committed sectors; its length is the expected transfer size, which
	 * isReceivedAllData compares against.
	 */
	private final byte[] mAllReceiveData;
	private int mAllReceiveDataIndex;
	/**
	 * Sector being filled; null means no sector is in progress, which isSectorEnd reports as
	 * ended, including before any data.
	 */
	private byte[] mSectorData;
	private int mSectorDataIndex;
	/**
	 * Fragments of a frame not yet complete, appended until 256 + 2 bytes are present.
	 */
	private byte[] mReceivingData;
	private final int mSectorSize;
	private boolean mUseSector;

	/**
	 * セクターを使用しない送受信時のインスタンスを生成します。
	 *
	 * @param owner  親
	 * @param length 受信データのサイズ
	 */
	public ReceiveData(WatchDataForLogReceiver owner, int length) {
		// Without sectors the single sector spans the whole area, so filling it completes the
		// transfer.
		this(owner, length, length, false);
	}

	/**
	 * セクター送受信時のインスタンスを生成します。
	 *
	 * @param owner 親
	 * @param areaSize 送受信可能データ領域サイズ
	 * @param dataSize セクター単位の送受信データサイズ
	 */
	public ReceiveData(WatchDataForLogReceiver owner, int areaSize, int dataSize) {
		this(owner, areaSize, dataSize, true);
	}

	/**
	 * インスタンスを生成します。
	 *
	 * @param owner  親
	 * @param areaSize 送受信可能データ領域サイズ
	 * @param dataSize セクター単位の送受信データサイズ
	 * @param useSector セクター送受信か否か
	 */
	private ReceiveData(WatchDataForLogReceiver owner, int areaSize, int dataSize, boolean useSector) {
		mReceiver = owner;
		mSectorData = null;
		mReceivingData = null;
		mAllReceiveData = new byte[areaSize];
		mAllReceiveDataIndex = 0;
		mSectorSize = dataSize;
		mUseSector = useSector;
	}

	/**
	 * 受信したデータでセクター単位のデータを生成します。
	 * @param dataLength データ長
	 */
	private void registerReceivingData(int dataLength) {
		if (mSectorData == null) {
			mSectorData = new byte[mSectorSize];
			mSectorDataIndex = 0;
		}

		// Payload beyond the sector's free space is dropped: a 512-byte sector at index 256 given
		// a 260-byte payload copies only 256.
		if (mSectorDataIndex + dataLength > mSectorData.length) {
			Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver.ReceiveData over data length. "
					+ "sectorIndex=" + mSectorDataIndex + ", dataLength=" + dataLength);
			dataLength = mSectorData.length - mSectorDataIndex;
		}
		System.arraycopy(mReceivingData, 0, mSectorData, mSectorDataIndex, dataLength);
		mSectorDataIndex += dataLength;

		Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver.ReceiveData inserted new sector data."
				+ " index=" + mSectorDataIndex);

		// Progress is the owner's bytes from earlier transfers plus committed sectors plus the
		// partial sector.
		mReceiver.onUpdateDataSize(
				mReceiver.mTransDataLength + mAllReceiveDataIndex + mSectorDataIndex,
				mReceiver.mTotalDataLength);

		// In sector mode the caller decides when a sector ends; otherwise a full sector is
		// committed here.
		if (!mUseSector && mSectorData.length <= mSectorDataIndex) {
			onSectorEnd();
		}
	}

	/**
	 * 受信完了している全データを取得します。
	 *
	 * @return 全データ
	 */
	public byte[] getAllData() {
		// Returns only the filled prefix, so a partial transfer yields fewer bytes than the area
		// size.
		return Arrays.copyOf(mAllReceiveData, mAllReceiveDataIndex);
	}

	/**
	 * 全てのデータを受信済みか否かの状態を取得します。
	 *
	 * @return 受信済み→true / まだ受信中→false
	 */
	public boolean isReceivedAllData() {
		return mAllReceiveData.length <= mAllReceiveDataIndex;
	}

	/**
	 * セクター単位データのセットが完了しているか否かの状態を取得します。
	 *
	 * @return 完了済み→true / 未完了→false
	 */
	public boolean isSectorEnd() {
		return (mSectorData == null);
	}

	/**
	 * データを受信します。データの内、一定サイズ毎(256バイト)のまとまりとなるまで溜めこみます。
	 *
	 * @param data 受信したデータ
	 * @return 受信処理完了時はtrue、CRCが一致しない場合はfalse
	 */
	public boolean onReceive(byte[] data) {
		Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver.ReceiveData onReceive() data length: " + data.length);
		if (mReceivingData == null) {
			mReceivingData = Arrays.copyOf(data, data.length);
		} else {
			int dataIndex = mReceivingData.length;
			mReceivingData = Arrays.copyOf(mReceivingData, dataIndex + data.length);
			System.arraycopy(data, 0, mReceivingData, dataIndex, data.length);
		}

		// 末尾2バイトはCRC
		int length = mReceivingData.length - 2;
		// Shorter joined data waits for more fragments, and the call still returns true.
		if (length >= ONE_DATA_SIZE) {
			if (length > ONE_DATA_SIZE) {
				Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver.ReceiveData invalid data length: " + length);
			}

			// Every payload byte is bit-inverted in place before the CRC is computed; the two CRC
			// bytes stay as received and are compared low byte first.
			for (int i = 0; i < length; ++i) {
				mReceivingData[i] = (byte)((mReceivingData[i] ^ 0xFFFFFFFF) & 0xFF);
			}
			int calcCrcResult = CalcCrcApi.crc(length, mReceivingData);
			byte crcLeast = (byte)((calcCrcResult) & 0xFF);
			byte crcMost  = (byte)((calcCrcResult >>> 8) & 0xFF);
			if (crcLeast != mReceivingData[length] || crcMost != mReceivingData[length + 1]) {
				Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver.ReceiveData mismatch CRC."
						+ " crc=" + calcCrcResult + ", receive=" + CasioLibUtil.toHaxString(mReceivingData));
				// On mismatch the buffered bytes are left in place; onRestartSector clears them.
				return false;
			}
			registerReceivingData(length);
			// Cleared so the next fragment starts a new frame.
			mReceivingData = null;
		}

		return true;
	}

	/**
	 * セクター処理をリスタートする時の処理です。
	 */
	public void onRestartSector() {
		mSectorData = null;
		mSectorDataIndex = 0;
		mReceivingData = null;
	}

	/**
	 * セクター単位のデータセットが完了しているか否か判定します。
	 *
	 * @return セクター単位の完了→true / 完了していない→false
	 */
	public boolean onSectorEnd() {
		if (mSectorData == null) {
			Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver.ReceiveData onSectorEnd() sector data is null.");
			return false;
		}

		// A short sector is accepted only when it reaches the end of the area. For example, area
		// 1000 with 512 committed and 256 in the sector gives 768 < 1000, so it is rejected.
		if (mSectorData.length > mSectorDataIndex &&
				mAllReceiveData.length > mAllReceiveDataIndex + mSectorDataIndex) {
			Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver.ReceiveData invalid sector size."
					+ " sectorData.Len=" + mSectorData.length
					+ ", sectorDataIndex=" + mSectorDataIndex
					+ ", allData.Len=" + mAllReceiveData.length
					+ ", allDataIndex=" + mAllReceiveDataIndex);
			return false;
		}

		// The copy is capped by the space left, so a full 512-byte final sector with 488 bytes
		// left adds only 488.
		int length = Math.min(mSectorData.length, mAllReceiveData.length - mAllReceiveDataIndex);
		System.arraycopy(mSectorData, 0, mAllReceiveData, mAllReceiveDataIndex, length);
		mAllReceiveDataIndex += length;

		mSectorData = null;
		mSectorDataIndex = 0;

		return true;
	}
}
