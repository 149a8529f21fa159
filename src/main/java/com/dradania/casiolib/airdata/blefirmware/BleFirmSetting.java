/*
 * Reads and checks the BLE firmware setting CSV: a header line, then data rows of file name,
 * checksum, data length and two acceptor values, with optional enable and write-before-watch-soft
 * flags. The public load overloads open the file from assets or storage and share the private
 * load(FileReader), which skips the header and builds an immutable object from the first usable
 * row. checkFile is separate: it treats the header as the expected values and passes only when the
 * first data row matches them. Integer.decode is used for most numbers, so "0x" hex and decimal
 * are both accepted.
 */
package com.dradania.casiolib.airdata.blefirmware;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * BLEファームウェア設定 CSV定義.
 */
public final class BleFirmSetting {
    // 最小要素数.
    private static final int MIN_LENGTH = 5;
    // ファイル名 カラム位置.
    private static final int INDEX_FILE_NAME = 0;
    // CheckSumカラム位置.
    private static final int INDEX_CHECK_SUM = 1;
    // データ長カラム位置.
    private static final int INDEX_DATA_LENGTH = 2;
    // 受け入れ可能なファーム1カラム位置.
    private static final int INDEX_ACCEPTOR_1 = 3;
    // 受け入れ可能なファーム2カラム位置.
    private static final int INDEX_ACCEPTOR_2 = 4;
    // Enableカラム位置.
    private static final int INDEX_ENABLE = 5;
    // 時計ソフトより先に書き込むかのカラム位置.
    private static final int INDEX_WRITE_BEFORE_WATCH_SOFT = 6;
    private final String mFileName;
    private final String mCheckSum;
    private final long mDataLength;
    private final int mAcceptor1;
    private final int mAcceptor2;
    private final boolean mEnable;
    private final boolean mWriteBeforeWatchSoft;

    private BleFirmSetting(final String fileName, final String checkSum, final long dataLength,
            final int acceptor1, final int acceptor2, final boolean enable, final boolean writeBeforeWatchSoft) {
        mFileName = fileName;
        mCheckSum = checkSum;
        mDataLength = dataLength;
        mAcceptor1 = acceptor1;
        mAcceptor2 = acceptor2;
        mEnable = enable;
        mWriteBeforeWatchSoft = writeBeforeWatchSoft;
    }

    /**
     * 設定ファイルチェック処理.
     *
     * @param file 読み込みファイル
     * @return 判定結果
     */
    public static boolean checkFile(final File file) {
        // ファイル存在チェック.
        if (!file.exists()) {
            Log.w(Log.Tag.OTHER, "BleFirmSetting#checkFile() file is not found.");
            return false;
        }

        boolean ret = false;
        AirDataConfig.CheckFileResult cfres = AirDataConfig.CheckFileResult.NO_DATA;
        String line = null;
        FileReader reader = null;
        try {
            reader = FileReader.createFromFile(file);
            // ファイルの内容を読み取る.
            final int[] valueStore = new int[MIN_LENGTH + 1]; // 要素数:1行目の要素数+1
            @SuppressWarnings("UnusedAssignment")
            String ckSum = null;
            boolean isHeaderRecord = true;
            // The first line fills valueStore, the second is compared, and then the loop breaks,
            // so rows after the first data row are never read. An empty file or one with only a
            // header leaves ret false and cfres NO_DATA.
            while ((line = reader.readLine()) != null) {
                final String[] values = line.split(",");
                // データ行の要素数チェック.
                if (values.length < MIN_LENGTH) {
                    Log.w(Log.Tag.OTHER, "Unknown value:" + line);
                    cfres = AirDataConfig.CheckFileResult.FORMAT_ERR;
                    break;
                }
                if (isHeaderRecord) {
                    isHeaderRecord = false;
                    // ヘッダ行の値を格納.
                    valueStore[INDEX_FILE_NAME] = Integer.parseInt(values[INDEX_FILE_NAME]);
                    ckSum = values[INDEX_CHECK_SUM];
                    valueStore[INDEX_DATA_LENGTH] = Integer.decode(values[INDEX_DATA_LENGTH]);
                    valueStore[INDEX_ACCEPTOR_1] = Integer.decode(values[INDEX_ACCEPTOR_1]);
                    valueStore[INDEX_ACCEPTOR_2] = Integer.decode(values[INDEX_ACCEPTOR_2]);
                    valueStore[INDEX_ENABLE] = (INDEX_ENABLE < values.length)
                            ? Integer.decode(values[INDEX_ENABLE]) : 0;
                    continue;
                }
                // ファイルの内容が設定ファイルとマッチするかチェック.
                final String fileName = values[INDEX_FILE_NAME];
                final String checkSum = values[INDEX_CHECK_SUM];
                // A bad number here, or in the header, throws NumberFormatException, caught below
                // as FORMAT_ERR.
                final int dataLength = Integer.decode(values[INDEX_DATA_LENGTH]);
                final int acceptor1 = Integer.decode(values[INDEX_ACCEPTOR_1]);
                final int acceptor2 = Integer.decode(values[INDEX_ACCEPTOR_2]);
                // Enable値は形式チェックのみ行う.
                final int enableValue = (INDEX_ENABLE < values.length)
                        ? Integer.decode(values[INDEX_ENABLE]) : 0;
                // The single & evaluates every term; the checksum must equal the header's text
                // exactly, case included.
                final boolean bRet = ((valueStore[INDEX_FILE_NAME] == fileName.length()))
                        & ((ckSum != null) && ckSum.equals(checkSum))
                        & ((valueStore[INDEX_DATA_LENGTH] == dataLength))
                        & ((valueStore[INDEX_ACCEPTOR_1] == acceptor1))
                        & ((valueStore[INDEX_ACCEPTOR_2] == acceptor2));
                if (bRet) {
                    ret = true;
                    // 処理成功.
                    cfres = AirDataConfig.CheckFileResult.SUCCESS;
                } else {
                    // サイズのチェックエラー.
                    cfres = AirDataConfig.CheckFileResult.SIZE_CHECK_ERR;
                }
                break;
            }
        } catch (IOException e) {
            // An IOException leaves ret false and cfres at whatever it held, logged below.
            Log.w(Log.Tag.OTHER, "catch:", e);
        } catch (NumberFormatException e) {
            Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
            cfres = AirDataConfig.CheckFileResult.FORMAT_ERR;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        // cfres only goes to the log; the caller gets just the boolean.
        Log.d(Log.Tag.OTHER, "BleFirmSetting#checkFile() ret=" + ret);
        Log.d(Log.Tag.OTHER, "[VALD] " + file.getName() + ", result=" + cfres);
        return ret;
    }

    /**
     * BLEファームウェア設定読み込み処理.
     *
     * @param context Context
     * @param isAssets アセットファイル フラグ
     * @param deviceType デバイス種別
     * @return 読み込んだ情報のオブジェクト
     */
    public static BleFirmSetting load(final Context context, final boolean isAssets,
            final CasioLibUtil.DeviceType deviceType) {
        // The path comes from AirDataConfig for the chosen source and device type.
        final File file = AirDataConfig.BleFirmwareDataFiles.BleFirm.SETTING.getLocalFile(context, isAssets, deviceType);
        BleFirmSetting ret = null;
        FileReader reader = null;
        try {
            if (isAssets) {
                reader = FileReader.createFromAssets(context, file.getPath());
            } else {
                // A missing storage file gives a null reader and so a null result, with nothing
                // logged.
                reader = file.exists() ? FileReader.createFromFile(file) : null;
            }

            if (reader != null) {
                ret = load(reader);
            }
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return ret;
    }

    /**
     * BLEファームウェア設定読み込み処理.
     *
     * @param reader BLEファームウェア設定ファイル読み込みオブジェクト
     * @return 読み込んだ情報のオブジェクト
     * @throws IOException IO例外
     */
    private static BleFirmSetting load(final FileReader reader) throws IOException {
        // Returns the first row with at least five columns whose numbers all decode; short or
        // unreadable rows are logged and skipped, and null is returned when none qualify. Example:
        // "fw.bin,ab12,0x1F400,3,4" gives data length 128000, acceptors 3 and 4, and both flags
        // false.
        boolean bFirst = true;
        String line;
        while ((line = reader.readLine()) != null) {
            // ファイルの先頭行は飛ばす
            if (bFirst) {
                bFirst = false;
                continue;
            }

            final String[] values = line.split(",");
            // データ行の要素数チェック.
            if (values.length < MIN_LENGTH) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line);
                continue;
            }
            final String fileName = values[INDEX_FILE_NAME];
            final String ckSum = values[INDEX_CHECK_SUM];
            final String dataLength = values[INDEX_DATA_LENGTH];
            final String acceptor1 = values[INDEX_ACCEPTOR_1];
            final String acceptor2 = values[INDEX_ACCEPTOR_2];
            // Missing optional columns default to "0x00", so those flags read as false.
            final String enable = (INDEX_ENABLE < values.length) ? values[INDEX_ENABLE] : "0x00";
            final String writeBeforeWatchSoft = (INDEX_WRITE_BEFORE_WATCH_SOFT < values.length)
                    ? values[INDEX_WRITE_BEFORE_WATCH_SOFT] : "0x00";
            try {
                // The data length alone is decoded as a long; the other numbers must fit in an
                // int.
                final long dataLen = Long.decode(dataLength);
                final int acceptor1Val = Integer.decode(acceptor1);
                final int acceptor2Val = Integer.decode(acceptor2);
                // Any nonzero value counts as true, for example "0x01" or "2".
                final boolean enableVal = (Integer.decode(enable) != 0);
                final boolean writeBeforeWatchSoftVal = (Integer.decode(writeBeforeWatchSoft) != 0);
                return new BleFirmSetting(fileName, ckSum, dataLen, acceptor1Val, acceptor2Val, enableVal,
                        writeBeforeWatchSoftVal);
            } catch (NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
            }
        }
        // 有効なデータ行が無い場合はnullが返る。
        return null;
    }

    /**
     * BLEファームウェア設定読み込み処理.
     *
     * @param file 読み込みファイル
     * @return 読み込んだ情報のオブジェクト
     */
    public static BleFirmSetting load(final File file) {
        BleFirmSetting ret = null;
        FileReader reader = null;
        try {
            // Unlike the Context overload this does not check that the file exists first; an
            // IOException is logged and null returned.
            reader = FileReader.createFromFile(file);
            ret = load(reader);
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return ret;
    }

    /**
     * 受け入れファイル情報(ファーム1)取得.
     *
     * @return 受け入れファイル情報(ファーム1)
     */
    public int getAcceptor1() {
        return mAcceptor1;
    }

    /**
     * 受け入れファイル情報(ファーム2)取得.
     *
     * @return 受け入れファイル情報(ファーム2)
     */
    public int getAcceptor2() {
        return mAcceptor2;
    }

    /**
     * チェックサム取得.
     *
     * @return チェックサム
     */
    public String getCheckSum() {
        return mCheckSum;
    }

    /**
     * データ長取得.
     *
     * @return データ長
     */
    public long getDataLength() {
        // Taken from the row's third column, decoded as decimal or "0x" hex.
        return mDataLength;
    }

    /**
     * ファイル名取得.
     *
     * @return ファイル名
     */
    public String getFileName() {
        return mFileName;
    }

    /**
     * 有効フラグ取得.
     *
     * @return 有効無効状態
     */
    public boolean isEnable() {
        // False when the row had no enable column.
        return mEnable;
    }

    /**
     * 時計ソフトより先に書き込むか.
     *
     * @return 先に書き込むなら true
     */
    public boolean isWriteBeforeWatchSoft() {
        // False when the row had no seventh column or it decoded to 0.
        return mWriteBeforeWatchSoft;
    }
}
