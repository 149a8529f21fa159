package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.ArrayList;
import java.util.List;

import jp.co.casio.crc.CalcCrcApi;

/**
 * Splits the payload into sectors, each sector into blocks of up to 256 bytes plus a 2-byte CRC,
 * and each block into MTU-sized chunks. mSectorDataList.get(0) is always the sector being sent.
 */
class WatchDataWriter$WriteData
{
    public void setData( byte[] data ) {
        this.mAllData = data;
    }

    public void setCurrentParameter( int mtuSize, long sectorSize, long startSector ) {
        // Chunk payload is the MTU capped by the air-data maximum, minus 4, and never below 1. For
        // example, MTU 247 gives 243-byte chunks when the cap is at least 247.
        this.mMtuSize = Math.max(
                Math.min( mtuSize, CasioLibUtil.getMaxMtuSizeForAirData() ) - 4, 1 );
        this.mSectorDataList.clear();


        // Sectors before startSector are skipped. For example, 10,000 bytes with sectorSize 4,096
        // and startSector 1 give sectors of 4,096 and 1,808 bytes, 5,904 in total.
        long sector = startSector;
        for ( ; ; sector++ ) {
            long start = sectorSize * sector;
            long size = this.mAllData.length - start;
            if ( size <= 0 ) {
                break;
            }

            byte[] sectorData = new byte[(int) Math.min( sectorSize, size )];
            System.arraycopy( this.mAllData, (int) start, sectorData, 0, sectorData.length );
            this.mSectorDataList.add( sectorData );
        }
        this.mWriteAllDataSize = this.mAllData.length - (sectorSize * startSector);
    }

    /** 
     * 現在のセクタを最後まで送信済みであれば、そのセクタを取り除く。
     * @return trueの場合、セクタの終わりになっている。
     */
    public boolean onSectorEnd() {
        log( "onSectorEnd", true );
        if ( this.mSectorDataList.isEmpty() ) {
            return false;
        }

        byte[] sectorData = this.mSectorDataList.get( 0 );
        int start = this.mCountInSector * MAX_WRITE_DATA_SIZE;
        int length = sectorData.length - start;
        // Bytes remaining in the sector from the current block onward. If any remain, the sector
        // ends only when the current block covers them all and every chunk of it has been taken.
        if ( 0 < length ) {
            // 全部書き込んだかを確認する。CRC2バイト含む。
            if ( ( this.mWriteData == null ) || ( (this.mWriteData.length - 2) < length ) ) {
                return false;
            }

            start = this.mMtuSize * this.mCountInWriteData;
            length = this.mWriteData.length - start;
            // 残りのデータがまだある。
            if ( length > 0 ) return false;
        }

        // 1セクター分の書き込みが完了した。
        this.mSectorDataList.remove( 0 );
        this.mCountInSector = -1; // onRestartTransaction()で加算されて0から始まる。
        this.mWriteData = null;
        this.mRestartSectorCount = 0;

        log( "onSectorEnd", false );
        return true;
    }

    // セクターの送信を始めから再開する。最大回数を超えた場合、falseを返す。
    public boolean onRestartSector() {
        log( "onRestartSector", true );
        // With the limit at 1, the first restart of a sector is allowed and the second returns
        // false. onSectorEnd resets the count.
        if ( MAX_RESTART_SECTOR_COUNT < ++this.mRestartSectorCount ) {
            // これ以上リスタートしない。
            return false;
        }
        this.mCountInSector = -1;

        // onRestartTransaction()でsectorCount++され反映される。
        this.mWriteData = null;

        log( "onRestartSector", false );
        return true;
    }

    public boolean onConfirmationAllData() {
        log( "onConfirmationAllData", true );
        // Returns true only if no sector remains after closing at most two finished sectors.
        if ( ( this.mWriteData != null ) && !onSectorEnd() ) {
            return false;
        }
        if ( (this.mSectorDataList.size() == 1) && !onSectorEnd() ) {
            return false;
        }
        if ( !this.mSectorDataList.isEmpty() ) {
            return false;
        }


        log( "onConfirmationAllData", false );
        return true;
    }

    // 現在の転送記録をリセットし、有効な場合trueを返す。
    public boolean onRequestForSameData() {
        log( "onRequestForSameData", true );
        // The count resets only in setWriteData, so each block allows one resend from its first
        // chunk; a second request returns false.
        ++this.mRequestForSameDataCount;
        if ( MAX_REQUEST_FOR_SAME_DATA_COUNT <
                this.mRequestForSameDataCount ) {
            // リクエストがこれ以上有効でない。
            return false;
        }

        this.mCountInWriteData = 0;

        log( "onRequestForSameData", false );
        return true;
    }

    public void onRestartTransaction() {
        log( "onRestartTransaction", true );
        // Moves to the next block of the current sector. After onSectorEnd or onRestartSector have
        // set the count to -1, this selects block 0.
        ++this.mCountInSector;
        setWriteData();

        log( "onRestartTransaction", false );
    }

    public void onStartTransaction() {
        log( "onStartTransaction", true );
        // Always starts at block 0 of the first sector.
        this.mCountInSector = 0;
        setWriteData();

        log( "onStartTransaction", false );
    }

    public boolean hasSectorData() {
        return !this.mSectorDataList.isEmpty();
    }

    public byte[] getWriteDataInMtu() {
        log( "getWriteDataInMtu", true );
        if ( this.mWriteData == null ) {
            return null;
        }
        int start = this.mMtuSize * this.mCountInWriteData;
        int length = this.mWriteData.length - start;
        // null means the current block is fully handed out or no block is set.
        if ( length <= 0 ) {
            // これ以上書き込むデータはない。
            return null;
        }

        length = Math.min( this.mMtuSize, length );
        byte[] dataInMtu = new byte[length];
        System.arraycopy( this.mWriteData, start, dataInMtu, 0, length );
        this.mCountInWriteData++;

        log( "getWriteDataInMtu", false );
        return dataInMtu;
    }

    public long getWriteFinishedDataSize() {
        long finishedDataSize = 0;
        for ( byte[] sectorData : this.mSectorDataList ) {
            finishedDataSize += sectorData.length;

        }
        // Bytes in sectors already closed. For example, a 5,904-byte total with 1,808 bytes still
        // listed gives 4,096.
        return mWriteAllDataSize - finishedDataSize;
    }

    public long getWriteAllDataSize() {
        return this.mWriteAllDataSize;
    }

    /**
     * Builds the current block from up to 256 sector bytes, each inverted bitwise, followed by the
     * CRC low byte and then the high byte. For example, a 300-byte sector gives blocks of 256 and
     * 44 data bytes, in arrays of 258 and 46.
     */
    private void setWriteData() {
        // 書き込むRomデータをセットする。
        this.mWriteData = null;
        this.mCountInWriteData = 0;
        this.mRequestForSameDataCount = 0;

        if ( this.mSectorDataList.isEmpty() ) {
            return;
        }


        byte[] sectorData = this.mSectorDataList.get( 0 );
        int start = this.mCountInSector * MAX_WRITE_DATA_SIZE;
        int length = sectorData.length - start;
        if ( length <= 0 ) {
            return;
        }
        length = Math.min( MAX_WRITE_DATA_SIZE, length );
        byte[] writeData = new byte[length + 2];

        System.arraycopy( sectorData, start, writeData, 0, length );
        for ( int i = 0; i < writeData.length - 2; ++i ) {
            writeData[i] = (byte) (writeData[i] ^ -1);
        }

        // CRCを設定する。
        int crc = CalcCrcApi.crc( length, writeData );
        writeData[length] = (byte) (crc & 0xFF);
        ++length;
        writeData[length] = (byte) ((crc >>> 8) & 0xFF);
        this.mWriteData = writeData;
    }

    public WatchDataWriter$WriteData( byte[] writeData ) {
        // null becomes an empty array, so splitting it produces no sectors.
        if ( writeData == null ) {
            writeData = new byte[0];
        }
        this.mAllData = writeData;
    }

    private void log( String method, boolean in ) {
        StringBuilder message = new StringBuilder();
        message.append( "WatchDataWriter - " ).append( "WriteData" ).append( "#" ).append( method );

        if ( in ) {
            message.append( "() [in]" );
        }
        else {
            message.append( "() [out]" );

        }

        message.append( " sectorDataList.size=" ).append( this.mSectorDataList.size() );

        if ( !this.mSectorDataList.isEmpty() ) {
            byte[] data = this.mSectorDataList.get( 0 );
            message.append( ", sectorData.length=" ).append( data.length );

        }

        message.append( ", countInSector=" ).append( this.mCountInSector );

        message.append( ", writeData.length=" );
        if ( this.mWriteData == null ) {
            message.append( -1 );
        }
        else {
            message.append( this.mWriteData.length );

        }

        message.append( ", countInWriteData=" ).append( this.mCountInWriteData );

        Log.d( Log$Tag.BLUETOOTH,
                message.toString() );
    }

    /** 1書き込みデータの最大サイズ(CRC2Byte含まない)。 */
    private static final int MAX_WRITE_DATA_SIZE = 256;

    /** セクタの途中から再起動を行う場合の最大回数。*/
    private static final int MAX_RESTART_SECTOR_COUNT = 1;

    /** 同じデータのリクエストを再度受け付ける最大回数。 */
    private static final int MAX_REQUEST_FOR_SAME_DATA_COUNT = 1;

    /** MTUのデータサイズ. */
    private int mMtuSize = 1;

    /** すべてのセクタライトデータの合計サイズ。
     * セクタの途中から再起動を行う場合は、再起動セクタからのサイズとなる。
     */
    private long mWriteAllDataSize;


    /** セクタの途中から再起動を行った回数 */
    private int mRestartSectorCount = 0;
    /** リクエストを受け付けた回数。 */
    private int mRequestForSameDataCount = 0;

    /** mWriteDataのうち送信済みのMTU単位の数。 */
    private int mCountInWriteData = 0;

    /**
     * Index of the current block within the sector. It is -1 after a sector ends or restarts.
     */
    private int mCountInSector = 0;
    private byte[] mWriteData = null;

    /** 未送信のセクタデータ */
    private final List<byte[]> mSectorDataList = new ArrayList<>();
    /** 書き込む全データ。 */
    private byte[] mAllData = null;
}
