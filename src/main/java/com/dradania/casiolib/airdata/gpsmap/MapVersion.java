/*
 * Reads the map version file into an immutable record: map version, time zone/DST table version
 * and a display version string, plus the file name and whether it came from assets. The file is
 * comma-separated text with a header line and a data row. load(Context, DeviceType) tries the
 * device's local copy first and falls back to the asset copy, while load(File) reads a given file.
 * Both hand an open FileReader to the private load, which parses it, and both report failure as
 * null. checkFile checks a file's data row against expected values given in its own first line.
 */
package com.dradania.casiolib.airdata.gpsmap;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
import com.dradania.casiolib.airdata.AirDataConfig.GpsMapDataFiles.Map;
import com.dradania.casiolib.airdata.IAirDataVersion;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;

/**
 * 地図バージョンファイルクラス.
 *
 * <p>地図バージョンファイルを表します.
 */
public final class MapVersion implements IAirDataVersion {

    // ファイル名
    private final String mFileName;

    // プリセットフラグ
    private final boolean mUsePreset;

    // 地図バージョン
    private final int mMapVersion;

    // Tz/Dstテーブルバージョン
    private final int mTzDstTblVersion;

    // 表示用バージョン
    private final String mDispVersion;

    // 各行の最小カラム数
    private static final int MIN_LENGTH = 3;

    // 地図バージョン要素位置
    private static final int INDEX_MAP_VERSION = 0;

    // Tz/Dstテーブルバージョン要素位置
    private static final int INDEX_TZ_DST_TBL_VERSION = 1;

    // 表示用バージョン要素位置
    private static final int INDEX_DISP_VERSION = 2;


    /**
     * コンストラクタ.
     *
     * @param fileName          ファイル名
     * @param usePreset         プリセットフラグ
     * @param mapVersion        地図バージョン
     * @param tzDstTblVersion   Tz/Dstテーブルバージョン
     * @param dispVersion       表示用バージョン
     */
    private MapVersion(String fileName, boolean usePreset, int mapVersion, int tzDstTblVersion, String dispVersion) {
        mFileName = fileName;
        mUsePreset = usePreset;
        mMapVersion = mapVersion;
        mTzDstTblVersion = tzDstTblVersion;
        mDispVersion = dispVersion;
    }


    /**
     * 地図バージョンを取得.
     *
     * @return 地図バージョン
     */
    public int getMapVersion() {
        return mMapVersion;
    }


    /**
     * Tz/Dstテーブルバージョンを取得.
     *
     * @return Tz/Dstテーブルバージョン
     */
    public int getTzDstTblVersion() {
        return mTzDstTblVersion;
    }


    @Override
    public String getDisplayVersion() {
        // This is the raw third-column text, kept as a string and not parsed.
        return mDispVersion;
    }


    /**
     * プリセットフラグを取得.
     *
     * @return プリセットフラグ
     */
    public boolean isUsePreset() {
        // True only for an instance read from assets by load(Context, DeviceType), which happens
        // when the local copy was missing or gave no usable row.
        return mUsePreset;
    }


    @Override
    public String getFileName() {
        return mFileName;
    }


    /**
     * インスタンス生成.
     *
     * <p>バージョンファイルから設定項目を読み込んで生成します.<br>
     * ローカルファイルを優先し、読み込めなかった場合はアセットのファイルを読み込みます.
     *
     * @param context       コンテキスト
     * @param deviceType    デバイスタイプ
     * @return 地図バージョンファイルクラスのインスタンス
     * <p>ファイルが読み込めなかった場合などnullとなる場合があります.
     */
    public static MapVersion load(Context context, DeviceType deviceType) {

        MapVersion mapVer = null;
        // The local file is tried first, so a local copy takes precedence over the asset copy.
        File localFile = Map.VERSION.getLocalFile(context, false, deviceType);
        if (localFile.exists()) {
            FileReader reader = null;

            try {
                reader = FileReader.createFromFile(localFile);

                // A file with no usable data row yields null instead of an exception, and that
                // also leads to the asset fallback below.
                mapVer = load(reader, localFile.getName(), false);
            } catch (IOException e) {
                Log.w(Tag.OTHER, "catch:", e);
            } finally {
                // Returning from finally hands back the local result once the reader is closed.
                // When mapVer is null, the reader is still closed and control moves on to the
                // asset file.
                if (mapVer != null) {
                    if (reader != null) {
                        reader.close();
                    }
                    return mapVer;
                } else {
                    if (reader != null) {
                        reader.close();
                    }
                }
            }
        }

        // Reached when the local file is absent, fails to open or read, or has no usable data row.
        // The asset copy is then parsed with usePreset set to true.
        File assetFile = Map.VERSION.getLocalFile(context, true, deviceType);
        FileReader reader = null;

        try {
            reader = FileReader.createFromAssets(context, assetFile.getPath());

            mapVer = load(reader, assetFile.getName(), true);
        } catch (IOException e) {
            // A failure on the asset copy is logged only at debug level, and the method ends by
            // returning null.
            Log.d(Tag.OTHER, "catch:" + e);
        } finally {
            if (mapVer != null) {
                if (reader != null) {
                    reader.close();
                }
                return mapVer;
            } else {
                if (reader != null) {
                    reader.close();
                }
            }
        }

        return null;
    }


    /**
     * インスタンス生成.
     *
     * <p>バージョンファイルから設定項目を読み込んで生成します.
     *
     * @param reader    リーダ
     * @param fileName  ファイル名
     * @param usePreset プリセットフラグ
     * @return 地図バージョンファイルクラスのインスタンス
     * @throws IOException IOException
     * <p>ファイルが読み込めなかった場合などnullとなる場合があります.
     */
    private static MapVersion load(FileReader reader, String fileName, boolean usePreset) throws IOException {
        MapVersion mapVer = null;
        String[] values;
        String line;
        boolean firstLine = true;

        // 各行にカンマを挟んで羅列
        // 先頭行 (項目説明行)読み飛ばし
        while ((line = reader.readLine()) != null) {
            // The first line is a header of column names and is skipped unchecked.
            if (firstLine) {
                firstLine = false;
                continue;
            }

            values = line.split(",");
            // A row with fewer than three columns is logged and skipped, and the read goes on with
            // the next line.
            if (values.length < MIN_LENGTH) {
                Log.w(Tag.OTHER, "Unknown value:" + line);
                continue;
            }

            // Any column after the third is ignored.
            final String mapVerStr = values[INDEX_MAP_VERSION];
            final String tzDstTblVerStr = values[INDEX_TZ_DST_TBL_VERSION];
            final String dispVer = values[INDEX_DISP_VERSION];

            try {
                // Both versions go through decode, so "0x10" and "16" both give 16. A value that
                // does not decode skips this row through the catch.
                int mapVersion = Integer.decode(mapVerStr);
                int tzDstTblVersion = Integer.decode(tzDstTblVerStr);
                mapVer = new MapVersion(fileName, usePreset, mapVersion, tzDstTblVersion, dispVer);
            } catch (NumberFormatException e) {
                // 値の形式不正をcatchする
                Log.w(Tag.OTHER, "Unknown value:" + line, e);
                continue;
            }

            // Reached only after a row built an instance, so the first parseable row wins.
            break;
        }

        return mapVer;
    }


    /**
     * インスタンス生成.
     *
     * <p>指定のバージョンファイルから設定項目を読み込んで生成します.
     *
     * @param file    バージョンファイル
     * @return 地図バージョンファイルクラスのインスタンス
     * <p>ファイルが読み込めなかった場合などnullとなる場合があります.
     */
    public static MapVersion load(File file) {

        MapVersion mapVer = null;

        FileReader reader = null;

        try {
            reader = FileReader.createFromFile(file);

            // An instance from this overload is always marked as not preset, wherever the given
            // file lies.
            mapVer = load(reader, file.getName(), false);
        } catch (IOException e) {
            Log.w(Tag.OTHER, "catch:", e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        return mapVer;
    }


    /**
     * 地図バージョンファイルチェック.
     *
     * <p>地図バージョンファイルが正しい書式であることを確認します.
     *
     * @param file 地図バージョンファイル
     * @return true：正しい書式、false：異常
     */
    public static boolean checkFile(File file) {

        if (!file.exists()) {
            Log.w(Tag.OTHER, "MapVersion#checkFile() file is not found.");
            return false;
        }

        String[] values;
        String line = null;
        boolean firstLine = true;
        // Turns true only when a data row matches. Every other path, including an IOException,
        // leaves it false.
        boolean ret = false;
        CheckFileResult result = CheckFileResult.NO_DATA;
        FileReader reader = null;

        try {
            reader = FileReader.createFromFile(file);
            // Holds the three expected values from the header, one slot per column index.
            int[] tmpValues = new int[INDEX_DISP_VERSION + 1];

            // 各行にカンマを挟んで羅列
            // 先頭行は2行目の各要素の期待値（表示用バージョンは文字数）
            while ((line = reader.readLine()) != null) {
                values = line.split(",");
                // The header line is also held to the three-column minimum. A short line ends the
                // check as FORMAT_ERR.
                if (values.length < MIN_LENGTH) {
                    Log.w(Tag.OTHER, "Unknown value:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }

                if (firstLine) {
                    firstLine = false;
                    tmpValues[INDEX_MAP_VERSION] = Integer.decode(values[INDEX_MAP_VERSION]);
                    tmpValues[INDEX_TZ_DST_TBL_VERSION] = Integer.decode(values[INDEX_TZ_DST_TBL_VERSION]);
                    // The header's third column is the expected character count of the display
                    // version. It is read with parseInt, so it must be plain decimal.
                    tmpValues[INDEX_DISP_VERSION] = Integer.parseInt(values[INDEX_DISP_VERSION]);
                    continue;
                }

                final String mapVerStr = values[INDEX_MAP_VERSION];
                final String tzDstTblVerStr = values[INDEX_TZ_DST_TBL_VERSION];
                final String dispVer = values[INDEX_DISP_VERSION];

                boolean check = true;

                // The non-short-circuit &= runs every comparison, so a malformed number in the
                // data row gives FORMAT_ERR even when an earlier value has already failed to
                // match.
                check &= tmpValues[INDEX_MAP_VERSION] == Integer.decode(mapVerStr);
                check &= tmpValues[INDEX_TZ_DST_TBL_VERSION] == Integer.decode(tzDstTblVerStr);
                check &= tmpValues[INDEX_DISP_VERSION] == dispVer.length();

                // For example, a header of 0x10,3,5 and a row of 16,3,1.2.3 pass: 0x10 decodes to
                // 16, both table versions are 3, and "1.2.3" has 5 characters.
                if (check) {
                    ret = true;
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
        Log.d(Tag.OTHER, "MapVersion#checkFile() ret=" + ret);
        // The detailed result appears only in this debug log. Callers see just the boolean.
        Log.d(Tag.OTHER, "[VALD] " + file.getName() + ", result=" + result);

        return ret;
    }

}
