/*
 * Validates and parses a comma-separated setting file whose first line is a header describing the
 * second line. The header holds a decimal name length, a checksum, a data length, two acceptor
 * values and an optional enable flag. checkFile reads both lines and passes only when every header
 * field matches the data line. The load methods skip the header and build an immutable instance
 * from the first data row that parses. The context-based load resolves the path through
 * DstInfoFiles and reads from assets or local storage, while the File-based load reads the given
 * file directly; each closes its FileReader in a finally block.
 */
package com.dradania.casiolib.airdata.dstinfo;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;

/**
 * The column indexes below are shared by the header line checked in checkFile and the data line
 * read by load. MIN_LENGTH is 5 because the enable column at index 5 is optional and counts as 0
 * when absent.
 */
public final class DstIdSetting {

    /** インデックス：ファイル名 */
    private static final int INDEX_FILE_NAME = 0;
    /** インデックス：チェックサム */
    private static final int INDEX_CHECK_SUM = 1;
    /** インデックス：データ長 */
    private static final int INDEX_DATA_LENGTH = 2;
    /** インデックス：Acceptor1 */
    private static final int INDEX_ACCEPTOR_1 = 3;
    /** インデックス：Acceptor2 */
    private static final int INDEX_ACCEPTOR_2 = 4;
    /** インデックス：有効無効 */
    private static final int INDEX_ENABLE = 5;

    /** 最小の長さ */
    private static final int MIN_LENGTH = 5;

    /** ファイル名 */
    private final String mFileName;
    /** チェックサム */
    private final String mCheckSum;
    /** データ長 */
    private final long mDataLength;
    /** Acceptor1 */
    private final int mAcceptor1;
    /** Acceptor2 */
    private final int mAcceptor2;
    /** 有効無効 (false: invalid, true: valid) */
    private final boolean mEnable;

    /**
     * ファイルをチェックする。
     *
     * @param file チェック対象のファイル
     * @return 問題が無い場合はtrue、それ以外のときはfalseを返す
     */
    public static boolean checkFile(final File file) {
        // A missing file returns false at once, without logging the [VALD] result line.
        if (!file.exists()) {
            Log.w(Tag.OTHER, "DstIdSetting#checkFile() file is not found.");
            return false;
        }

        /* 結果 */
        CheckFileResult result = CheckFileResult.NO_DATA;

        /* ファイルリーダ */
        FileReader bfr = null;
        // line is declared outside the try so the NumberFormatException handler can log the row
        // that failed to parse.
        String line = null;
        try {
            bfr = FileReader.createFromFile(file); /* ファイル読み込み */
            /* 比較用 */
            int fileNameLength = 0;
            String checkSum = null;
            int dataLength = 0;
            int acceptor1 = 0;
            int acceptor2 = 0;
            int enable = 0;
            /* 行単位で処理 */
            boolean isFirst = true;
            while (null != (line = bfr.readLine())) {
                // split drops trailing empty strings, so a row ending in commas can fall below
                // MIN_LENGTH and be reported as FORMAT_ERR.
                final String[] tokens = line.split(",");
                if (tokens.length < MIN_LENGTH) { /* 要素数が最小よりも少ない場合 */
                    Log.w(Tag.OTHER, "Unknown value:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }

                // In the header row the first column is the expected name length in decimal, while
                // the data row holds the name itself. Integer.decode accepts 0x1F (31), plain
                // decimal, and a leading 0 as octal.
                if (isFirst) { /* 先頭行 */
                    /* ファイル名の長さ (10進数) */
                    fileNameLength = Integer.parseInt(tokens[INDEX_FILE_NAME]);
                    /* チェックサム */
                    checkSum = tokens[INDEX_CHECK_SUM];
                    /* データ長 (HexNum) */
                    dataLength = Integer.decode(tokens[INDEX_DATA_LENGTH]);
                    /* Acceptor1 (HexNum) */
                    acceptor1 = Integer.decode(tokens[INDEX_ACCEPTOR_1]);
                    /* Acceptor2 (HexNum) */
                    acceptor2 = Integer.decode(tokens[INDEX_ACCEPTOR_2]);
                    /* 有効無効 (HexNum) */
                    enable = (INDEX_ENABLE < tokens.length) ?
                            Integer.decode(tokens[INDEX_ENABLE]) : 0;
                    isFirst = false;
                } else { /* 一致確認 */
                    boolean ok = true;

                    // Example: a header of 12,ab,0x100,0x1,0x2 matches a data row whose name has
                    // 12 characters, whose checksum text is ab, and whose next values decode to
                    // 256, 1 and 2, giving SUCCESS. An enable column absent on both sides counts
                    // as 0 on both, so it still matches.
                    ok &= (fileNameLength == tokens[INDEX_FILE_NAME].length());
                    // The checksum is compared as exact text, so case and spacing must match.
                    ok &= ((checkSum != null) && checkSum.equals(tokens[INDEX_CHECK_SUM]));
                    // The data length is decoded as an int here, so a value beyond int range
                    // throws and the file ends as FORMAT_ERR.
                    ok &= (dataLength == Integer.decode(tokens[INDEX_DATA_LENGTH]));
                    ok &= (acceptor1 == Integer.decode(tokens[INDEX_ACCEPTOR_1]));
                    ok &= (acceptor2 == Integer.decode(tokens[INDEX_ACCEPTOR_2]));
                    final int flag = (INDEX_ENABLE < tokens.length) ?
                            Integer.decode(tokens[INDEX_ENABLE]) : 0;
                    ok &= (enable == flag);

                    /* 一致しない場合 */
                    if (!ok) {
                        /* 不一致 */
                        result = CheckFileResult.SIZE_CHECK_ERR;
                    } else {
                        /* チェック成功 */
                        result = CheckFileResult.SUCCESS;
                    }
                    // Only the header and the first data row are examined, and later rows are
                    // ignored. A file with just a header, or an empty one, leaves the result
                    // NO_DATA and returns false.
                    break; /* ループ終了 */
                }
            }
        } catch (IOException e) {
            // Every other assignment to result is followed by break, so an I/O failure can only
            // leave it at NO_DATA.
            Log.w(Tag.OTHER, "catch:", e);
        } catch (NumberFormatException e) {
            Log.w(Tag.OTHER, "Unknown value:" + line, e);
            result = CheckFileResult.FORMAT_ERR;
        } finally {
            if (bfr != null) {
                bfr.close();
            }
        }

        // Only SUCCESS yields true; NO_DATA, FORMAT_ERR and SIZE_CHECK_ERR are told apart only in
        // the debug log.
        final boolean ret = (result == CheckFileResult.SUCCESS);
        Log.d(Tag.OTHER, "DstIdSetting#checkFile() ret=" + ret);
        Log.d(Tag.OTHER, "[VALD] " + file.getName() + ", result=" + result);
        return ret;
    }

    /**
     * データをロードし、新たに生成したorライブラリ配下に作成したデータを反映したインスタンスを返す。
     *
     * @param context コンテキスト
     * @param isAssets アセット配下にあるかどうか
     * @param deviceType デバイス種別
     * @return DstIdSettingインスタンス (ロードできない場合はnull)
     */
    public static DstIdSetting load(
            final Context context, final boolean isAssets, final DeviceType deviceType) {
        // The same isAssets flag selects both the path form from DstInfoFiles and the reader
        // created below, so an asset path is opened through createFromAssets rather than as a
        // file.
        final File file = DstInfoFiles.DstId.SETTING.getLocalFile(context, isAssets, deviceType);
        DstIdSetting dstIdSetting = null;

        FileReader bfr = null;
        try {
            if (isAssets) { /* アセットデータ */
                bfr = FileReader.createFromAssets(context, file.getPath());
            } else { /* ローカルデータ */
                // A missing local file leaves bfr null, so null is returned without any log entry.
                if (file.exists()) {
                    bfr = FileReader.createFromFile(file);
                }
            }
            if (bfr != null) {
                dstIdSetting = load(bfr);
            }
        } catch (IOException e) {
            // An I/O failure, including one thrown inside the private load, is logged and yields
            // null, because dstIdSetting is assigned only after load returns.
            Log.w(Tag.OTHER, "catch:", e);
        } finally {
            if (bfr != null) {
                bfr.close();
            }
        }
        return dstIdSetting;
    }

    /**
     * データをロードし、新たに生成したorライブラリ配下に作成したデータを反映したインスタンスを返す。
     *
     * @param bfr ファイルリーダ
     * @return DstIdSettingインスタンス (ロードできない場合はnull)
     */
    private static DstIdSetting load(final FileReader bfr) throws IOException {
        DstIdSetting dstIdSetting = null;

        String line = null;
        // The header row that checkFile compares against is skipped here, and the values come from
        // the data row alone.
        boolean skipFirst = true; /* 1行飛ばし */
        while (null != (line = bfr.readLine())) {
            /* 先頭行を飛ばす */
            if (skipFirst) {
                skipFirst = false;
                continue;
            }

            String fileName;
            String checkSum;
            String dataTime;
            String acceptor1;
            String acceptor2;
            // This is reset for each row. It stays 0x00, which decodes to false, when the row has
            // only five columns.
            String enable = "0x00"; /* デフォルトでは、無効 */

            final String[] tokens = line.split(",");
            // Short rows are skipped rather than failing the load, so the next row is tried.
            if (tokens.length < MIN_LENGTH) { /* 要素数が最小よりも少ない場合 */
                Log.w(Tag.OTHER, "Unknown value:" + line);
                continue;
            }
            fileName = tokens[INDEX_FILE_NAME];
            checkSum = tokens[INDEX_CHECK_SUM];
            // This holds the data length column and is decoded as a long below, unlike the int
            // decode in checkFile.
            dataTime = tokens[INDEX_DATA_LENGTH];
            acceptor1 = tokens[INDEX_ACCEPTOR_1];
            acceptor2 = tokens[INDEX_ACCEPTOR_2];
            if (INDEX_ENABLE < tokens.length) {
                enable = tokens[INDEX_ENABLE];
            }

            // A non-numeric value in any of the four decoded columns discards the row and moves
            // on, while fileName and checkSum are kept as raw text. Example: 0x20,0x1,0x0,0x01
            // gives length 32, acceptors 1 and 0, and enabled true.
            try {
                /* データ長 (HexNum) */
                final long dataLength = Long.decode(dataTime);
                /* Acceptor1 (HexNum) */
                final int add1 = Integer.decode(acceptor1);
                /* Acceptor2 (HexNum) */
                final int add2 = Integer.decode(acceptor2);
                /* 有効無効 (HexNum) */
                final boolean isEnable = (Integer.decode(enable) != 0);
                /* DstIdSettingを生成 */
                dstIdSetting = new DstIdSetting(
                        fileName, checkSum,
                        dataLength, add1, add2, isEnable);
            } catch (NumberFormatException e) {
                Log.w(Tag.OTHER, "Unknown value:" + line, e);
                continue;
            }
            /* 1行のみ読む */
            break;
        }
        // This is null when no row after the header both has five columns and decodes cleanly.
        return dstIdSetting;
    }

    /**
     * データをロードし、新たに生成したorライブラリ配下に作成したデータを反映したインスタンスを返す。
     *
     * @param file 読み込むファイル
     * @return DstIdSettingインスタンス (ロードできない場合はnull)
     */
    public static DstIdSetting load(final File file) {
        DstIdSetting dstIdSetting = null;

        FileReader bfr = null;
        try {
            // Unlike the context-based load, this makes no existence check; an IOException from
            // createFromFile is logged and null is returned.
            bfr = FileReader.createFromFile(file);
            dstIdSetting = load(bfr);
        } catch (IOException e) {
            Log.w(Tag.OTHER, "catch:", e);
        } finally {
            if (bfr != null) {
                bfr.close();
            }
        }
        return dstIdSetting;
    }

    /**
     * コンストラクタ。privateとし、インスタンス生成はロード時にのみ行う。
     *
     * @param fileName ファイル名
     * @param checkSum チェックサム
     * @param dataLength データ長
     * @param acceptor1 Acceptor1
     * @param acceptor2 Acceptor2
     * @param enable 有効無効 (false: invalid, true: valid)
     */
    private DstIdSetting(final String fileName, final String checkSum,
            final long dataLength, final int acceptor1, final int acceptor2, final boolean enable) {
        mFileName = fileName;
        mCheckSum = checkSum;
        mDataLength = dataLength;
        mAcceptor1 = acceptor1;
        mAcceptor2 = acceptor2;
        mEnable = enable;
    }

    public int getAcceptor1() {
        return mAcceptor1;
    }

    public int getAcceptor2() {
        return mAcceptor2;
    }

    public String getCheckSum() {
        return mCheckSum;
    }

    public long getDataLength() {
        return mDataLength;
    }

    public String getFileName() {
        return mFileName;
    }

    public boolean isEnable() {
        return mEnable;
    }

}
