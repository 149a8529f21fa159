package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.casio.crc.CalcCrcApi;

/**
 * Class that manages the current transmission status of data<br>
 * The data is split into sectors held in "sectorDataList"; each time<br>
 * "getWriteDataInMtu" is executed, a new byte array of at most the MTU<br>
 * payload size is created from the current chunk of the current sector.<br>
 * If "onRestartSector" occurs many times for some problem,<br>
 * the same data may be transmitted many times, so "MAX_RESTART_SECTOR_COUNT"<br>
 * limits the number of retransmissions.
 *
 */
class BleConfigurationAirDataSequence$WriteData {
    /**
     * Payload bytes per chunk before the CRC is added, so a full chunk is 256 + 2 = 258 bytes.
     */
    private static final int MAX_WRITE_DATA_SIZE = 256;
    /**
     * One resend of the same chunk is allowed, and the second request is refused.
     */
    private static final int MAX_REQUEST_FOR_SAME_DATA_COUNT = 1;
    /**
     * One restart per sector; the count resets in onSectorEnd.
     */
    private static final int MAX_RESTART_SECTOR_COUNT = 1;

    private final List mSectorDataList = new ArrayList();
    private int mCountInSector = 0;
    private byte[] mWriteData = null;
    private int mMtuSize = 1;
    private int mCountInWriteData = 0;
    private int mRequestForSameDataCount = 0;
    private byte[] mAllData;
    private int mRestartSectorCount = 0;
    private long mWriteAllDataSize = 0;

    public BleConfigurationAirDataSequence$WriteData(byte[] data) {
        // null becomes an empty array so the length arithmetic below works.
        mAllData = (data == null ? new byte[0] : data);
    }

    /**
     * Debugログ出力(内部処理)
     * @param method
     * @param isIn
     */
    private void log(String method, boolean isIn) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - WriteData#" + method + (isIn ? "() [in]" : "() [out]") + " sectorDataList.size=" + mSectorDataList.size() + ", countInSector=" + mCountInSector + ", writeData.length=" + (mWriteData == null ? -1 : mWriteData.length) + ", countInWriteData=" + mCountInWriteData);
    }

    /**
     * Memo)
     *  Builds the next chunk (up to MAX_WRITE_DATA_SIZE bytes) of the<br>
     *  current sector with every byte inverted, followed by a 2-byte CRC<br>
     *  (low byte first), so "writeData" is at most MAX_WRITE_DATA_SIZE + 2 bytes.
     */
    private void setWriteData() {
        mWriteData = null;
        mCountInWriteData = 0;
        mRequestForSameDataCount = 0;
        if (mSectorDataList.isEmpty()) {
            return;
        }
        byte[] sectorData = (byte[])mSectorDataList.get(0);
        // The chunk offset is 256 * countInSector; a 600-byte sector gives chunks of 256, 256 and
        // 88 bytes.
        int dataSize = sectorData.length - (MAX_WRITE_DATA_SIZE * mCountInSector);
        // Past the end of the sector, writeData stays null.
        if (dataSize <= 0) {
            return;
        }
        dataSize = Math.min(MAX_WRITE_DATA_SIZE, dataSize);
        byte[] tmp = new byte[dataSize + 2];
        System.arraycopy(sectorData, MAX_WRITE_DATA_SIZE * mCountInSector, tmp, 0, dataSize);

        for (int i = 0; i < dataSize; i++) {
            // Every payload byte is inverted before the CRC is taken, so 0x0F is sent as 0xF0.
            tmp[i] = (byte)(~tmp[i] & 0xFF);
        }
        // The CRC covers only the inverted payload and is appended low byte first.
        int crc = CalcCrcApi.crc(dataSize, tmp);
        tmp[dataSize++] = (byte)(crc & 0xFF);
        tmp[dataSize++] = (byte)((crc >>> 8) & 0xFF);
        mWriteData = tmp;
    }

    public long getWriteAllDataSize() {
        return mWriteAllDataSize;
    }

    /**
     * Get データ set in the next MTU from transmitted data<br>
     * @return byte array(データ set in the next MTU)
     */
    public byte[] getWriteDataInMtu() {
        log("getWriteDataInMtu", true);
        byte[] result = null;
        if (mWriteData != null) {
            // A 258-byte chunk with an MTU payload of 20 yields 13 pieces: 12 of 20 bytes and a
            // last one of 18.
            int dataSize = mWriteData.length - (mMtuSize * mCountInWriteData);
            if (dataSize > 0) {
                dataSize = Math.min(mMtuSize, dataSize);
                result = new byte[dataSize];
                System.arraycopy(mWriteData, mMtuSize * mCountInWriteData, result, 0, result.length);
                mCountInWriteData++;
                log("getWriteDataInMtu", false);
            }
        }
        // null when no chunk is built or every piece has been handed out.
        return result;
    }

    /**
     * Size of the data whose sectors have been finished
     * @return progress
     */
    public long getWriteFinishedDataSize() {
        // Every sector still listed counts as unfinished, including the one being sent, so
        // progress jumps a whole sector when onSectorEnd removes it.
        long unfinished = 0;
        for (Iterator it = mSectorDataList.iterator(); it.hasNext(); ) {
            byte[] data = (byte[])it.next();
            unfinished += data.length;
        }
        return (mWriteAllDataSize - unfinished);
    }

    public boolean hasSectorData() {
        return !mSectorDataList.isEmpty();
    }

    /**
     * 全データ転送処理が終わったことを成功判定<br>
     * 転送し終わった"sectorDataList"が空になったとき、true
     * @return result(success - true)
     */
    public boolean onConfirmationAllData() {
        log("onConfirmationAllData", true);
        // 転送しているデータのセクターが終わらないなら、全データ転送完了ではない
        if (mWriteData != null && !onSectorEnd()) {
            return false;
        }
        // まだ未転送データが残っているなら、全データ転送完了ではない
        if (!mSectorDataList.isEmpty()) {
            return false;
        }
        log("onConfirmationAllData", false);
        return true;
    }

    /**
     * 同一の場所に対して指示があった場合、同一データを転送し続けるのを抑制する<br>
     * @return result(success - true), Resend is not permitted - false
     */
    public boolean onRequestForSameData() {
        log("onRequestForSameData", true);
        boolean result = false;
        mRequestForSameDataCount++;
        // The count resets only when setWriteData builds a new chunk.
        if (mRequestForSameDataCount <= MAX_REQUEST_FOR_SAME_DATA_COUNT) {
            mCountInWriteData = 0;
            result = true;
            log("onRequestForSameData", false);
        }
        return result;
    }

    /**
     * Restart the transfer of the current sector<br>
     * Once the restart count exceeds MAX_RESTART_SECTOR_COUNT, the restart is refused<br>
     * @return result(success - true), Resend is not permitted - false
     */
    public boolean onRestartSector() {
        log("onRestartSector", true);
        boolean result = false;
        mRestartSectorCount++;
        if (mRestartSectorCount <= MAX_RESTART_SECTOR_COUNT) {
            // Set to -1 so the next onRestartTransaction increments it to 0 and rebuilds the
            // sector's first chunk.
            mCountInSector = -1;
            mWriteData = null;
            result = true;
            log("onRestartSector", false);
        }
        return result;
    }

    public void onRestartTransaction() {
        log("onRestartTransaction", true);
        // Moves to the next chunk; after onSectorEnd or onRestartSector (-1) this is chunk 0.
        mCountInSector++;
        setWriteData();
        log("onRestartTransaction", false);
    }

    public boolean onSectorEnd() {
        log("onSectorEnd", true);
        if (mSectorDataList.isEmpty()) {
            return false;
        }
        byte[] sectorData = (byte[])mSectorDataList.get(0);
        int dataSize = sectorData.length - (MAX_WRITE_DATA_SIZE * mCountInSector);
        if (dataSize > 0) {
            // The chunk is not built, or is shorter than the sector data left, so more chunks
            // remain; "- 2" strips the CRC.
            if (mWriteData == null || mWriteData.length - 2 < dataSize) {
                return false;
            }
            dataSize = mMtuSize * mCountInWriteData;
            // Not every MTU piece of the chunk has been handed out yet.
            if (mWriteData.length - dataSize > 0) {
                return false;
            }
        }
        // Reached when the chunk is fully sent, or when countInSector is already past the sector's
        // end.
        mSectorDataList.remove(0);
        mCountInSector = -1;
        mWriteData = null;
        mRestartSectorCount = 0;
        log("onSectorEnd", false);
        return true;
    }

    public void onStartTransaction() {
        log("onStartTransaction", true);
        mCountInSector = 0;
        setWriteData();
        log("onStartTransaction", false);
    }

    /**
     * Set parameters for the next processing after this time<br>
     * Set<br>
     * ① Data from sector "initStartIndex" on, split in sector size units, to the member variable "sectorDataList".<br>
     * ② The size written at once: min(mtuSize, max MTU size for AirData) - 4 bytes, at least 1 byte.<br>
     * *If sectorDataList has already contained a list here, all of them will be deleted.<br>
     * @param mtuSize
     * @param sectorSize
     * @param initStartIndex
     */
    public void setCurrentParameter(int mtuSize, long sectorSize, long initStartIndex) {
        // If the cap allows it, an mtuSize of 185 gives 181 bytes per write. Any result of 4 or
        // less becomes 1, so slicing always advances.
        mMtuSize = Math.max(Math.min(mtuSize, CasioLibUtil.getMaxMtuSizeForAirData()) - 4, 1);
        mSectorDataList.clear();
        long i = initStartIndex;
        while (true) {
            // For 1000 bytes with sectorSize 400 and initStartIndex 1, this builds sectors of 400
            // and 200 bytes, and the total is 600.
            long startIndex = sectorSize * i;
            long dataSize = mAllData.length - startIndex;
            if (dataSize > 0) {
                dataSize = Math.min(sectorSize, dataSize);
                byte[] tmp = new byte[(int)dataSize];
                System.arraycopy(mAllData, (int)startIndex, tmp, 0, tmp.length);
                mSectorDataList.add(tmp);
                i++;
                continue;
            }
            mWriteAllDataSize = (mAllData.length - (sectorSize * initStartIndex));
            return;
        }
    }

    public void setData(byte[] data) {
        // Takes effect only at the next setCurrentParameter, which copies the sectors.
        mAllData = data;
    }
}
