/*
 * Reads a device's map setting file into one immutable record: file name, checksum, data length,
 * two acceptor values and an enable flag. The file is comma-separated text. The public load
 * overloads choose the source (assets, a local file picked by device type, or a given File) and
 * open a FileReader. They hand that reader to the private load(FileReader), which does the
 * parsing, and close it in finally. The load variants report read and format failures by logging
 * and returning null. checkFile is separate: it checks a file's second line against expected
 * values written in the file's own first line and answers only true or false.
 */
package com.dradania.casiolib.airdata.gpsmap;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
import com.dradania.casiolib.airdata.AirDataConfig.GpsMapDataFiles.Map;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;

/**
 * 地図設定ファイルクラス.
 *
 * <p>端末固有の地図設定ファイルを表します.
 */
public final class MapSetting {

    // ファイル名
    private final String mFileName;

    // チェックサム
    private final String mCheckSum;

    // バイナリサイズ
    private final long mDataLength;

    // アクセプタ1
    private final int mAcceptor1;

    // アクセプタ2
    private final int mAcceptor2;

    // フラグ
    private final boolean mEnable;

    // 各行の最小カラム数
    private static final int MIN_LENGTH = 5;

    // ファイル名要素位置
    private static final int INDEX_FILE_NAME = 0;

    // チェックサム要素位置
    private static final int INDEX_CHECK_SUM = 1;

    // バイナリサイズ要素位置
    private static final int INDEX_DATA_LENGTH = 2;

    // アクセプタ1要素位置
    private static final int INDEX_ACCEPTOR_1 = 3;

    // アクセプタ2要素位置
    private static final int INDEX_ACCEPTOR_2 = 4;

    // フラグ要素位置
    private static final int INDEX_ENABLE = 5;


    /**
     * コンストラクタ.
     *
     * @param fileName      ファイル名
     * @param checkSum      チェックサム
     * @param dataLength    バイナリサイズ
     * @param acceptor1     アクセプタ1
     * @param acceptor2     アクセプタ2
     * @param enable        フラグ
     */
    private MapSetting(String fileName, String checkSum, long dataLength, int acceptor1, int acceptor2, boolean enable) {

        mFileName = fileName;
        mCheckSum = checkSum;
        mDataLength = dataLength;
        mAcceptor1 = acceptor1;
        mAcceptor2 = acceptor2;
        mEnable = enable;
    }


    /**
     * アクセプタ1を取得.
     *
     * @return アクセプタ1
     */
    public int getAcceptor1() {

        return mAcceptor1;
    }


    /**
     * アクセプタ2を取得.
     *
     * @return アクセプタ2
     */
    public int getAcceptor2() {

        return mAcceptor2;
    }


    /**
     * チェックサムを取得.
     *
     * @return チェックサム
     */
    public String getCheckSum() {

        return mCheckSum;
    }


    /**
     * バイナリサイズを取得.
     *
     * @return バイナリサイズ
     */
    public long getDataLength() {

        return mDataLength;
    }


    /**
     * ファイル名を取得.
     *
     * @return ファイル名
     */
    public String getFileName() {

        return mFileName;
    }


    /**
     * フラグを取得.
     *
     * @return フラグ
     */
    public boolean isEnable() {

        return mEnable;
    }


    /**
     * インスタンス生成.
     *
     * <p>設定ファイルから設定項目を読み込んで生成します.<br>
     * assetsから取得した場合はアセットの設定ファイル、local filesから取得した場合はローカルファイルを読み込むので<br>
     * 用途に応じて正しく使い分けてください.
     *
     * @param context       コンテキスト
     * @param usePreset     true：プリセットデータのアセットファイルを使用する false：ローカルファイルを使用する
     * @param deviceType    デバイスタイプ
     * @return 地図設定ファイルクラスのインスタンス
     * <p>ファイルが読み込めなかった場合などnullとなる場合があります
     */
    public static MapSetting load(Context context, boolean usePreset, DeviceType deviceType) {

        MapSetting setting = null;

        // With usePreset the setting file's path is used as an asset path. Otherwise it names a
        // local file, and if that file is missing, reader stays null and the method returns null
        // without logging.
        File localFile = Map.SETTING.getLocalFile(context, usePreset, deviceType);
        FileReader reader = null;

        try {
            if (usePreset) {
                reader = FileReader.createFromAssets(context, localFile.getPath());
            } else if (localFile.exists()) {
                reader = FileReader.createFromFile(localFile);
            }

            if (reader != null) {
                setting = load(reader);
            }
        } catch (IOException e) {
            Log.w(Tag.OTHER, "catch:", e);
        } finally {
            // Closing here releases the reader whether parsing built an instance, returned null or
            // threw an IOException.
            if (reader != null) {
                reader.close();
            }
        }

        return setting;
    }


    /**
     * インスタンス生成.
     *
     * <p>設定ファイルから設定項目を読み込んで生成します.
     *
     * @param reader リーダ
     * @return 地図設定ファイルクラスのインスタンス
     * @throws IOException IOException
     * <p>ファイルが読み込めなかった場合などnullとなる場合があります
     */
    private static MapSetting load(FileReader reader) throws IOException {

        MapSetting setting = null;
        String[] values;
        String line;
        boolean firstLine = true;

        // 各行にカンマを挟んで羅列
        // 先頭行 (項目説明行)読み飛ばし
        while ((line = reader.readLine()) != null) {
            // The first line is a header of column names and is skipped without being split or
            // checked.
            if (firstLine) {
                firstLine = false;
                continue;
            }

            values = line.split(",");
            // A row with fewer than five columns is logged and skipped without ending the read, so
            // a later valid row can still be used.
            if (values.length < MIN_LENGTH) {
                Log.w(Tag.OTHER, "Unknown value:" + line);
                continue;
            }

            String fileName = values[INDEX_FILE_NAME];
            String checkSum = values[INDEX_CHECK_SUM];
            String dataLengthStr = values[INDEX_DATA_LENGTH];
            String acceptor1Str = values[INDEX_ACCEPTOR_1];
            String acceptor2Str = values[INDEX_ACCEPTOR_2];
            // The sixth column is optional. When it is absent the flag text defaults to zero,
            // which makes enable false.
            String enableStr = "0x00";
            if (INDEX_ENABLE < values.length) {
                enableStr = values[INDEX_ENABLE];
            }

            try {
                // decode accepts decimal, 0x or # hexadecimal, and leading-zero octal, so a length
                // of "0x1F" gives 31 and "010" gives 8. Text that does not decode, or an acceptor
                // outside int range, goes to the catch below.
                long dataLength = Long.decode(dataLengthStr);
                int acceptor1 = Integer.decode(acceptor1Str);
                int acceptor2 = Integer.decode(acceptor2Str);
                // Any nonzero value means enabled: "0x01" or "2" give true, and "0x00" gives
                // false.
                boolean enable = Integer.decode(enableStr) != 0;
                setting = new MapSetting(fileName, checkSum, dataLength, acceptor1, acceptor2, enable);
            } catch (NumberFormatException e) {
                // 値の形式不正をcatchする
                Log.w(Tag.OTHER, "Unknown value:" + line, e);
                // A bad number skips only this row, and reading goes on with the next.
                continue;
            }

            // Reached only after a row built an instance, so the first parseable row wins and
            // later rows are never read.
            break;
        }

        // Null when the reader held no lines, only the header, or no row that passed both the
        // column check and the number check.
        return setting;
    }


    /**
     * インスタンス生成.
     *
     * <p>指定の設定ファイルから設定項目を読み込んで生成します.
     *
     * @param file    設定ファイル
     * @return 地図設定ファイルクラスのインスタンス
     * <p>ファイルが読み込めなかった場合などnullとなる場合があります
     */
    public static MapSetting load(File file) {

        MapSetting setting = null;

        FileReader reader = null;

        try {
            reader = FileReader.createFromFile(file);

            // No exists check is made here. An IOException from opening or reading is logged and
            // null is returned.
            setting = load(reader);

        } catch (IOException e) {
            Log.w(Tag.OTHER, "catch:", e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        return setting;
    }


    /**
     * 設定ファイルチェック.
     *
     * <p>設定ファイルが正しい書式であることを確認します.
     *
     * @param file 設定ファイル
     * @return true：正しい書式、false：異常
     */
    public static boolean checkFile(File file) {

        if (!file.exists()) {
            Log.w(Tag.OTHER, "MapSetting#checkFile() file is not found.");
            return false;
        }

        String[] values;
        String line = null;
        boolean firstLine = true;

        // Stays NO_DATA when the file is empty, holds only the header line, or reading throws an
        // IOException. All of these give false.
        CheckFileResult result = CheckFileResult.NO_DATA;
        FileReader reader = null;
        try {
            reader = FileReader.createFromFile(file);

            // Sized for indexes 0 to 5. Slot 1 stays unused because the expected checksum is kept
            // as a string in checkSum.
            int[] tmpValues = new int[INDEX_ENABLE + 1];
            String checkSum = null;

            // 各行にカンマを挟んで羅列
            // 先頭行は2行目の各要素の期待値（ファイル名は文字数）
            while ((line = reader.readLine()) != null) {
                values = line.split(",");
                // Unlike load, this also holds the header line to the five-column minimum. A short
                // line ends the check as FORMAT_ERR instead of being skipped.
                if (values.length < MIN_LENGTH) {
                    Log.w(Tag.OTHER, "Unknown value:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }

                if (firstLine) {
                    firstLine = false;
                    // The header's first column is the expected length of the file name. It is
                    // read with parseInt, so it must be plain decimal, while the other numbers use
                    // decode and may be hex.
                    tmpValues[INDEX_FILE_NAME] = Integer.parseInt(values[INDEX_FILE_NAME]);
                    checkSum = values[INDEX_CHECK_SUM];
                    // The data length is decoded as an int here, so an expected or actual length
                    // above Integer.MAX_VALUE throws NumberFormatException and is reported as
                    // FORMAT_ERR.
                    tmpValues[INDEX_DATA_LENGTH] = Integer.decode(values[INDEX_DATA_LENGTH]);
                    tmpValues[INDEX_ACCEPTOR_1] = Integer.decode(values[INDEX_ACCEPTOR_1]);
                    tmpValues[INDEX_ACCEPTOR_2] = Integer.decode(values[INDEX_ACCEPTOR_2]);
                    // The test MIN_LENGTH < values.length is the same as asking whether the sixth
                    // column is present. When it is absent, the expected enable value is zero.
                    tmpValues[INDEX_ENABLE] = MIN_LENGTH < values.length ? Integer.decode(values[INDEX_ENABLE]) : 0;
                    continue;
                }

                boolean check = true;

                // The non-short-circuit &= runs every comparison. So a malformed number in any
                // later column still throws and gives FORMAT_ERR, even when an earlier field has
                // already failed to match.
                check &= tmpValues[INDEX_FILE_NAME] == values[INDEX_FILE_NAME].length();
                check &= checkSum != null && checkSum.equals(values[INDEX_CHECK_SUM]);
                check &= tmpValues[INDEX_DATA_LENGTH] == Integer.decode(values[INDEX_DATA_LENGTH]);
                check &= tmpValues[INDEX_ACCEPTOR_1] == Integer.decode(values[INDEX_ACCEPTOR_1]);
                check &= tmpValues[INDEX_ACCEPTOR_2] == Integer.decode(values[INDEX_ACCEPTOR_2]);
                check &= tmpValues[INDEX_ENABLE] == (MIN_LENGTH < values.length ? Integer.decode(values[INDEX_ENABLE])
                        : 0);
                // For example, a header of 8,abc,0x100,1,2 and a row of map1.bin,abc,256,1,2 pass:
                // map1.bin has 8 characters, the checksum text matches exactly, and 0x100 decodes
                // to 256.
                if (check) {
                    result = CheckFileResult.SUCCESS;
                } else {
                    result = CheckFileResult.SIZE_CHECK_ERR;
                }

                // Only the first row after the header is compared, and nothing after it is read.
                break;
            }
        } catch (NumberFormatException e) {
            // 値の形式不正をcatchする
            Log.w(Tag.OTHER, "Unknown value:" + line, e);
            result = CheckFileResult.FORMAT_ERR;
        } catch (IOException e) {
            Log.w(Tag.OTHER, "catch:", e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        // Only SUCCESS gives true. The detailed result is written only to the debug log.
        boolean ret = result == CheckFileResult.SUCCESS;
        Log.d(Tag.OTHER, "MapSetting#checkFile() ret=" + ret);
        Log.d(Tag.OTHER, "[VALD] " + file.getName() + ", result=" + result);

        return ret;
    }
}
