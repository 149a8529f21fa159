package com.dradania.casiolib.ble.client;

import java.util.Arrays;

/**
 * Wraps one Convoy message. Byte 0 is the kind and the rest depends on that kind.
 */
class RemoteCasioWatchFeaturesService$ConvoyData {

    /** 種類。(オフセット) */
    static final int KIND_OF_DATA_OFFSET = 0;
    /** 種類。東策モードの準備動作状態の通知。 */
    static final byte KIND_OF_DATA_START_STATE = 0;
    /** 種類。AIRデータの情報。 */
    static final byte KIND_OF_DATA_AIR_DATA_INFORMATION = 1;
    /** 種類。現在の通信パラメータ。 */
    static final byte KIND_OF_DATA_CURRENT_PARAMETER = 2;
    /** 種類。終了理由。 */
    static final byte KIND_OF_DATA_FAIL_REASON = 3;
    /** 種類。接続パラメータ。 */
    static final byte KIND_OF_DATA_CONNECTION_PARAMETER = 4;
    /** 種類。AIRデータ。 */
    static final byte KIND_OF_DATA_AIR_DATA = 5;

    private byte[] mData;

    /**
     * コンストラクタ。<br>
     * 引数にセットした byte配列 をコピーして内部にセットする。
     *
     * @param data データ
     */
    public RemoteCasioWatchFeaturesService$ConvoyData(byte[] data) {
        this(data, true);
    }

    /**
     * コンストラクタ。<br>
     * 引数にセットした byte配列 を内部にセットする。copyをするか否かは引数の値により決まる。
     *
     * @param data データ
     * @param copy 渡された配列をコピーするか否か。
     */
    public RemoteCasioWatchFeaturesService$ConvoyData(byte[] data, boolean copy) {
        // A null array stays null, and the getters that check mData then return -1 or false.
        mData = (data == null) ? null :
                ((copy) ? Arrays.copyOf(data, data.length) : (data));
    }

    /**
     * 引数からAIRデータ種類のConveyDataを生成する
     *
     * @param data AIRデータ
     * @return 引数からデータを設定したConveyData
     */
    public static RemoteCasioWatchFeaturesService$ConvoyData createFromAirData(byte[] data) {
        // Example: 3 bytes of AIR data become 4 bytes, kind 5 followed by the 3 bytes unchanged.
        byte[] convoyData = new byte[data.length + 1 /* KIND_OF_DATA_OFFSET */];
        convoyData[KIND_OF_DATA_OFFSET] = KIND_OF_DATA_AIR_DATA;
        System.arraycopy(data, 0, convoyData, 1, data.length);

        // The array is local, so it is kept without a copy.
        RemoteCasioWatchFeaturesService$ConvoyData conveyData = new RemoteCasioWatchFeaturesService$ConvoyData(convoyData, false);
        return conveyData;
    }

    /**
     * 引数からAIR Dataデータの情報データ種類のConveyDataを生成する
     *
     * @param size       AIRデータのサイズ
     * @param offset     AIRデータの書き込み開始位置
     * @param mtuSize    MTUサイズ
     * @param parameters AIR通信パラメータ状態
     * @param reason     エラーの情報
     * @return 引数からデータを設定したConveyData
     */
    public static RemoteCasioWatchFeaturesService$ConvoyData createFromAirDataInformation(long size, long offset, int mtuSize, int parameters, int reason) {
        // Size and offset go out as 4 bytes each, low byte first. Only their low 32 bits and the
        // low byte of the other three values are sent. Example: size 0x00012345 gives 45 23 01 00.
        // The message is 12 bytes in total.
        byte[] data = new byte[]{
                /* KaitoData */     (byte) KIND_OF_DATA_AIR_DATA_INFORMATION,
                /* sLength */       (byte) ((size >>> 0x00) & 0xFF),
                /* sLength */       (byte) ((size >>> 0x08) & 0xFF),
                /* sLength */       (byte) ((size >>> 0x10) & 0xFF),
                /* sLength */       (byte) ((size >>> 0x18) & 0xFF),
                /* sOfs */          (byte) ((offset >>> 0x00) & 0xFF),
                /* sOfs */          (byte) ((offset >>> 0x08) & 0xFF),
                /* sOfs */          (byte) ((offset >>> 0x10) & 0xFF),
                /* sOfs */          (byte) ((offset >>> 0x18) & 0xFF),
                /* dMTUSize */      (byte) (mtuSize & 0xFF),
                /* dAirParaSta */   (byte) (parameters & 0xFF),
                /* dErrorInfo */    (byte) (reason & 0xFF),
        };

        RemoteCasioWatchFeaturesService$ConvoyData conveyData = new RemoteCasioWatchFeaturesService$ConvoyData(data, false);
        return conveyData;
    }

    /**
     * AIR Dataの準備動作状態の通知データ種類のConveyDataを生成する
     *
     * @return データを設定したConveyData
     */
    public static RemoteCasioWatchFeaturesService$ConvoyData createFromStartState() {
        // A 3-byte message: the kind, then two zero bytes.
        byte[] conveyData = new byte[3];
        conveyData[0] = (byte) KIND_OF_DATA_START_STATE;

        RemoteCasioWatchFeaturesService$ConvoyData conveyDataResult = new RemoteCasioWatchFeaturesService$ConvoyData(conveyData, false);
        return conveyDataResult;
    }

    /**
     * 引数からAIR Dataの終了理由通知データ種類のConveyDataを生成する
     *
     * @param data 終了理由
     * @return 引数からデータを設定したConveyData
     */
    public static RemoteCasioWatchFeaturesService$ConvoyData createFromFailReason(boolean data) {
        byte[] conveyData = new byte[2];
        conveyData[0] = (byte) KIND_OF_DATA_FAIL_REASON;
        // true becomes 0, which isFailReasonNoIssue reads as no issue.
        conveyData[1] = (byte) (data ? 0 : 1);

        RemoteCasioWatchFeaturesService$ConvoyData conveyDataResult = new RemoteCasioWatchFeaturesService$ConvoyData(conveyData, false);
        return conveyDataResult;
    }

    /**
     * AIR Dataの現在の通信パラメータ取得データ種類のConveyDataを生成する
     *
     * @return データを設定したConveyData
     */
    public static RemoteCasioWatchFeaturesService$ConvoyData createFromCurrentParameter() {
        // Eleven bytes, the kind plus ten zeros, which is the length the current-parameter getters
        // read up to index 10.
        byte[] conveyData = new byte[11];
        conveyData[0] = (byte) KIND_OF_DATA_CURRENT_PARAMETER;

        RemoteCasioWatchFeaturesService$ConvoyData conveyDataResult = new RemoteCasioWatchFeaturesService$ConvoyData(conveyData, false);
        return conveyDataResult;
    }

    /**
     * AIR Dataの接続パラメータ種類のConveyData(データ転送終了時)を生成する
     *
     * @return データを設定したConveyData
     */
    public static RemoteCasioWatchFeaturesService$ConvoyData createFromConnectionParameterForFinishTransData() {
        // Two-byte fields are low byte first, e.g. the timeout bytes 58h, 02h make 0x0258 = 600.
        byte[] conveyData = new byte[]{
                /* KIND_OF_DATA_CONNECTION_PARAMETER */ (byte) KIND_OF_DATA_CONNECTION_PARAMETER,
                /* dInstruction */       (byte) 0x01,           // : 01h (連結間隔とスレーブレイテンシーを変更する指示)
                /* dIntervalMin[0] */    (byte) 0x48,           // : 48h (連結間隔最小値)
                /* dIntervalMin[1] */    (byte) 0x00,           // :
                /* dIntervalMax[0] */    (byte) 0x50,           // : 50h (連結間隔最大値)
                /* dIntervalMax[1] */    (byte) 0x00,           // :
                /* dLatency[0] */        (byte) 0x04,           // : 04h (スレーブレイテンシー値)
                /* dLatency[1] */        (byte) 0x00,           // :
                /* dTimeoutMultiple[0] */(byte) 0x58,           // : 58h (スーパービジョンタイムアウト値)
                /* dTimeoutMultiple[1] */(byte) 0x02,           // : 02h
        };

        RemoteCasioWatchFeaturesService$ConvoyData conveyDataResult = new RemoteCasioWatchFeaturesService$ConvoyData(conveyData, false);
        return conveyDataResult;
    }

    /**
     * AIR Dataの接続パラメータ種類のConveyData(変更しない指示)を生成する
     *
     * @return データを設定したConveyData
     */
    public static RemoteCasioWatchFeaturesService$ConvoyData createFromConnectionParameterForNotChange() {
        // Ten bytes: the kind, instruction 0, and eight zero parameter bytes.
        byte[] conveyData = new byte[10];
        conveyData[0] = (byte) KIND_OF_DATA_CONNECTION_PARAMETER;
        conveyData[1] = (byte) 0x00; // 変更しない指示

        RemoteCasioWatchFeaturesService$ConvoyData conveyDataResult = new RemoteCasioWatchFeaturesService$ConvoyData(conveyData, false);
        return conveyDataResult;
    }

    /**
     * AIR Dataの接続パラメータ種類のConveyData(Android用)を生成する
     *
     * @return データを設定したConveyData
     */
    public static RemoteCasioWatchFeaturesService$ConvoyData createFromConnectionParameterForAndroid() {
        byte[] conveyData = new byte[10];
        conveyData[0] = (byte) KIND_OF_DATA_CONNECTION_PARAMETER;
        conveyData[1] = (byte) 0x01; // 連結パラメータ変更をリクエストする

        // Same layout as the finish-transfer message. Here the minimum and maximum interval are
        // both 0x0018 = 24 and the latency is 0.
        conveyData[2] = (byte) 0x18; // 連結間隔最小値
        conveyData[3] = (byte) 0x00; //
        conveyData[4] = (byte) 0x18; // 連結間隔最大値
        conveyData[5] = (byte) 0x00; //
        conveyData[6] = (byte) 0x00; // スレーブレイテンシー値
        conveyData[7] = (byte) 0x00; //
        conveyData[8] = (byte) 0x58; // スーパービジョンタイムアウト値
        conveyData[9] = (byte) 0x02; //

        RemoteCasioWatchFeaturesService$ConvoyData conveyDataResult = new RemoteCasioWatchFeaturesService$ConvoyData(conveyData, false);
        return conveyDataResult;
    }

    /**
     * AIR Dataデータを取り出す。
     *
     * @return AIR Dataデータ。
     */
    public byte[] getAirData() {
        // Drops the kind byte, so a 1-byte message yields an empty array.
        byte[] newData = Arrays.copyOfRange(mData, KIND_OF_DATA_OFFSET + 1, mData.length);
        return newData;
    }

    /**
     * DataAirParaNo：エリア番号
     *
     * @return エリア番号。エラーは、-1
     */
    public byte getCurrentParameterAreaNumber() {
        // Index 10 needs the full 11-byte current-parameter layout.
        if ((mData != null) && (mData.length > 10)) {
            return mData[10];
        }
        return (byte) -1;
    }

    /**
     * DataAirLengthMax：1セクタのデータサイズ
     *
     * @return 1セクタのデータサイズ（リトルエンディアン）。エラーは、-1
     */
    public long getCurrentParameterDataSizeOf1Sector() {
        if ((mData != null) && (mData.length > 5)) {
            // Bytes 2 to 5 are read low byte first, e.g. 00 10 00 00 gives 4096.
            return    ((long) ((mData[5] & 0xFF) << 24))
                    | ((mData[4] & 0xFF) << 16)
                    | ((mData[3] & 0xFF) << 8)
                    | (mData[2] & 0xFF);
        }
        return -1;
    }

    /**
     * DataAirMTUSize：MTUサイズ
     *
     * @return MTUサイズ。エラーは、-1
     */
    public int getCurrentParameterMtuSize() {
        if ((mData != null) && (mData.length > 1)) {
            // Masked so the MTU reads as 0 to 255 rather than negative.
            return ((int) mData[1 /* KIND_OF_DATA_OFFSET */]) & 0xFF;
        }
        return -1;
    }

    /**
     * DataAirOfsSec：オフセットセクタ
     *
     * @return オフセットセクタ（リトルエンディアン）。エラーは、-1
     */
    public long getCurrentParameterOffsetSector() {
        if ((mData != null) && (mData.length > 9)) {
            // Bytes 6 to 9 are read low byte first, like the sector size.
            return    ((long) ((mData[9] & 0xFF) << 24))
                    | ((mData[8] & 0xFF) << 16)
                    | ((mData[7] & 0xFF) << 8)
                    | (mData[6] & 0xFF);
        }
        return -1;
    }

    /**
     * ConveyDataのデータを取り出す。
     *
     * @return ConveyData
     */
    public byte[] getData() {
        // Returns the internal array, so changes made by the caller alter this object.
        return mData;
    }

    /**
     * ConveyDataの種類を取り出す。
     *
     * @return 種類。
     */
    public byte getKindOfData() {
        // -1 means null or empty; no kind constant uses -1.
        if ((mData != null) && (mData.length > 0)) {
            return mData[0];
        }
        return (byte) -1;
    }

    /**
     * KaitoState：何の理由で東策モードを起動したかの理由
     *
     * @return 何の理由で東策モードを起動したかの理由。　エラーは、-1
     */
    public byte getStartReason() {
        if ((mData != null) && (mData.length > 2)) {
            // Reads byte 2, the one after the start state.
            return mData[1 /* KIND_OF_DATA_OFFSET */ + 1];
        }
        return (byte) -1;
    }

    /**
     * KaitoState：東策モードの準備動作状態の通知。
     *
     * @return 東策モードの準備動作状態の通知。　エラーは、-1
     */
    public byte getStartState() {
        if ((mData != null) && (mData.length > 1)) {
            return mData[1 /* KIND_OF_DATA_OFFSET */];
        }
        return (byte) -1;
    }

    /**
     * 無問題確認
     *
     * @return 無問題確認。　trueの場合は無問題。
     */
    public boolean isFailReasonNoIssue() {
        if ((mData != null) && (mData.length > 1)) {
            // Only byte 1 equal to 0 counts; a null or 1-byte message reports false.
            return mData[1 /* KIND_OF_DATA_OFFSET */] == 0;
        }
        return false;
    }
}
