package com.dradania.casiolib.ble.client;

import java.util.Arrays;

/**
 * Layout: byte 0 is the command, bytes 1 and 2 the address low byte first, byte 3 the length, then
 * the data.
 */
class RemoteCasioWatchFeaturesService$ConvoyRamData {

    /** コマンドオフセット */
    static final int COMMAND_OFFSET = 0;
    /** RamData(書き込み)のコマンド */
    static final byte COMMAND_WRITE = 0x00;
    /** RamDataの notification のコマンド */
    static final byte COMMAND_RAMDATA_NOTIFICATION = 0x01;
    /** RamVerの notification のコマンド */
    static final byte COMMAND_RAMVER_NOTIFICATION = 0x02;


    private byte[] mData;

    /**
     * コンストラクタ。<br>
     * 引数にセットした byte配列 をコピーして内部にセットする。
     *
     * @param data データ
     */
    public RemoteCasioWatchFeaturesService$ConvoyRamData(byte[] data) {
        this(data, true);
    }


    /**
     * コンストラクタ。<br>
     * 引数にセットした byte配列 を内部にセットする。copyをするか否かは引数の値により決まる。
     *
     * @param data データ
     * @param copy 渡された配列をコピーするか否か。
     */
    private RemoteCasioWatchFeaturesService$ConvoyRamData(byte[] data, boolean copy) {
        mData = (data == null) ? null :
                ((copy) ? Arrays.copyOf(data, data.length) : (data));
    }

    /**
     * 引数からRamData Notificationデータを生成する。
     */
    public static RemoteCasioWatchFeaturesService$ConvoyRamData createFromRamDataNotification(int address, int length) {
        // Only the low 16 bits of the address and the low 8 bits of the length are sent.
        byte[] data = new byte[]{
                /* command */ (byte) COMMAND_RAMDATA_NOTIFICATION,
                /* address */ (byte) (0xFF & (address >>> 0x00)),
                /* address */ (byte) (0xFF & (address >>> 0x08)),
                /* length */  (byte) (0xFF & (length >>> 0x00)),
        };

        RemoteCasioWatchFeaturesService$ConvoyRamData conveyData = new RemoteCasioWatchFeaturesService$ConvoyRamData(data, false);
        return conveyData;
    }


    /**
     * 引数からRamData 書き込み(write)データを生成する。
     */
    public static RemoteCasioWatchFeaturesService$ConvoyRamData createFromWrite(int address, int length, long ramData) {
        // The payload starts zeroed, so length sets its minimum size.
        byte[] data = new byte[length + 4 /* command 1byte, address 2byte, length 1byte */];
        data[0] = COMMAND_WRITE;

        // address
        data[1] = (byte) (0xFF & (address >>> 0x00));
        data[2] = (byte) (0xFF & (address >>> 0x08));
        // length
        data[3] = (byte) (0xFF & (length >>> 0x00));

        long calcData = ramData;
        // Writes ramData low byte first and stops after its highest non-zero byte. Unused bytes
        // stay 0, and the array grows if ramData needs more than length bytes. Example: length 1
        // and ramData 0x1234 give 00, address low, address high, 01, 34, 12.
        for (int i = 0; calcData != 0; i++, calcData = calcData >>> 8) {
            if (data.length < (i + 4 + 1)) {
                byte[] tmp = Arrays.copyOf(data, i + 4 + 1);
                data = tmp;
            }
            data[i + 4] = (byte) (calcData & 0xFF);
        }

        RemoteCasioWatchFeaturesService$ConvoyRamData conveyData = new RemoteCasioWatchFeaturesService$ConvoyRamData(data, false);
        return conveyData;
    }



    /**
     * Commandを取り出す。
     *
     * @return Command。
     */
    public byte getCommand() {
        if ((mData != null) && (mData.length > 0)) {
            return mData[0];
        }
        return (byte) -1;
    }

    /**
     * Dataを取り出す。
     *
     * @return Data。
     */
    public byte[] getData() {
        return mData;
    }

    /**
     * RamDataのアドレスを取り出す。
     *
     * @return RamDataのアドレス。エラーは、-1。
     */
    public int getRamDataAddress() {
        // Notifications share the write layout, so this reads the same bytes 1 and 2.
        return getWriteAddress();
    }

    /**
     * RamDataのLengthを取り出す。
     *
     * @return RamDataのLength。エラーは、-1。
     */
    public int getRamDataLength() {
        return getWriteLength();
    }



    /**
     * RamVerを取り出す。
     *
     * @return RamVer。エラーは、-1。
     */
    public int getRamVer() {
        if ((mData != null) && (mData.length > 2)) {
            // RamVer reads the same bytes 1 and 2 as the address.
            return (((int) mData[2]) & 0xFF) << 8
                    | (((int) mData[1]) & 0xFF) << 0;
        }
        return -1;
    }


    /**
     * WriteのAddressを取り出す。
     *
     * @return WriteのAddress。エラーは、-1。
     */
    public int getWriteAddress() {
        if ((mData != null) && (mData.length > 2)) {
            return (((int) mData[2]) & 0xFF) << 8
                    | (((int) mData[1]) & 0xFF) << 0;
        }
        return -1;
    }



    /**
     * WriteのDataを取り出す。
     *
     * @return WriteのData。
     */
    public long getWriteData() {
        long data = 0;
        // Gathers every byte from index 4 on, low byte first.
        for (int i = 0; 4 + i < mData.length; i++) {
            data |= (long) ((mData[4 + i] & 0xFF) << (i * 8));
        }
        return data;
    }

    /**
     * WriteのLengthを取り出す。
     *
     * @return WriteのLength。エラーは、-1。
     */
    public int getWriteLength() {
        if ((mData != null) && (mData.length > 3)) {
            // Masked so the length reads as 0 to 255.
            return ((int) mData[3]) & 0xFF;
        }
        return -1;
    }
}
