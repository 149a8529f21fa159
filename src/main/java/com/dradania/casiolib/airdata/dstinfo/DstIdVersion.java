/*
 * Validates and reads a two-column version file whose first line is a header and whose second line
 * is the data: an application version in Integer.decode form and a display version string.
 * checkFile compares the header's version and display-text length against the data row and returns
 * the version number, or -1 on any problem. load tries the local copy first and falls back to the
 * bundled asset, recording in the instance which source was used. The private load skips the
 * header and builds an instance from the first parsable row.
 */
package com.dradania.casiolib.airdata.dstinfo;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles;
import com.dradania.casiolib.airdata.IAirDataVersion;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;

public final class DstIdVersion implements IAirDataVersion {

    /** インデックス：アプリバージョン */
    private static final int INDEX_APP_VERSION = 0;
    /** インデックス：バージョン表示 */
    private static final int INDEX_DISP_VERSION = 1;

    /** 最小の長さ */
    private static final int MIN_LENGTH = 2;

    /** ファイル名 */
    private final String mFileName;
    /** 配置場所 (true: assets, false: ローカル) */
    private final boolean mUsePreset;
    /** アプリ内部バージョン */
    private final int mAppVersion;
    /** バージョン表示 */
    private final String mDispVersion;

    /**
     * ファイルをチェックする。
     *
     * @param file チェック対象のファイル
     * @return 問題が無い場合は、アプリ内バージョンを返す。
     *     それ以外の場合は、 -1 を返す。
     */
    public static int checkFile(final File file) {
        // A missing file returns -1 immediately, the same value used for every failure, so callers
        // cannot tell the causes apart from the return value alone.
        if (!file.exists()) {
            Log.w(Tag.OTHER, "DstIdVersion#checkFile() file is not found.");
            return -1;
        }

        /* 結果 */
        CheckFileResult result = CheckFileResult.NO_DATA;
        /* 戻り値 */
        int ret = -1;

        /* ファイルリーダ */
        FileReader bfr = null;
        // line is declared outside the try so the NumberFormatException handler can log the
        // offending row.
        String line = null;
        try {
            bfr = FileReader.createFromFile(file); /* ファイル読み込み */
            /* 比較用 */
            int appVersion = 0;
            // This is set from the header's second column, which is a decimal length, not the
            // version text itself.
            int dispLength = 0;
            /* 行判定用 */
            boolean isFirst = true;

            /* 行単位で処理 */
            while (null != (line = bfr.readLine())) {
                final String[] tokens = line.split(",");
                if (tokens.length < MIN_LENGTH) { /* 要素数が最小よりも少ない場合 */
                    Log.w(Tag.OTHER, "Unknown value:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }

                // Header example: 0x0A,5 sets appVersion to 10 and dispLength to 5.
                if (isFirst) { /* 先頭行 */
                    /* アプリバージョン (HexNum) */
                    appVersion = Integer.decode(tokens[INDEX_APP_VERSION]);
                    /* バージョン表示の長さ (10進数) */
                    dispLength = Integer.parseInt(tokens[INDEX_DISP_VERSION]);
                    isFirst = false;
                } else { /* 一致確認 */
                    /* アプリバージョン (HexNum) */
                    final int flag1 = Integer.decode(tokens[INDEX_APP_VERSION]);
                    /* バージョン表示 */
                    final String flag2 = tokens[INDEX_DISP_VERSION];

                    // Continuing the example, a data row of 0x0A,1.0.3 matches (10, and five
                    // characters) and returns 10. A row of 0x0B,1.0.3 or 0x0A,1.0 gives
                    // SIZE_CHECK_ERR and -1.
                    if ((appVersion == flag1) && (dispLength == flag2.length())) {
                        result = CheckFileResult.SUCCESS;
                        ret = appVersion;
                    } else {
                        result = CheckFileResult.SIZE_CHECK_ERR;
                    }
                    // Only the first data row is compared. A header-only or empty file stays
                    // NO_DATA and returns -1.
                    break; /* ループ終了 */
                }
            }
        } catch (IOException e) {
            Log.w(Tag.OTHER, "catch:", e);
        } catch (NumberFormatException e) {
            Log.w(Tag.OTHER, "Unknown value:" + line, e);
            // ret stays -1 here, because only the success branch assigns it.
            result = CheckFileResult.FORMAT_ERR;
        } finally {
            if (bfr != null) {
                bfr.close();
            }
        }

        Log.d(Tag.OTHER, "DstIdVersion#checkFile() ret=" + ret);
        Log.d(Tag.OTHER, "[VALD] " + file.getName() + ", result=" + result);
        return ret;
    }

    /**
     * データをロードし、新たに生成したorライブラリ配下に作成したデータを反映したインスタンスを返す。
     *
     * @param context コンテキスト
     * @param deviceType デバイス種別
     * @return DstIdVersionインスタンス (ロードできない場合はnull)
     */
    public static DstIdVersion load(
            final Context context, final DeviceType deviceType) {
        // ローカルからの読み込み
        {
            // ファイルが存在するかチェック
            final File localFile =
                    DstInfoFiles.DstId.VERSION.getLocalFile(context, false, deviceType);
            // An existing local file takes priority. If it cannot be read or has no valid data
            // row, control falls through to the asset copy instead of returning null.
            if (localFile.exists()) {
                FileReader bfr = null;
                try {
                    bfr = FileReader.createFromFile(localFile);
                    // false records that this instance did not come from the preset assets. The
                    // stored name is only the last path component.
                    DstIdVersion dstVersion = load(bfr, localFile.getName(), false);
                    if (dstVersion != null) {
                        return dstVersion;
                    }
                } catch (IOException e) {
                    Log.w(Tag.OTHER, "catch:", e);
                } finally {
                    if (bfr != null) {
                        bfr.close();
                    }
                }
            }
        }

        // assetsからの読み込み
        {
            // The asset path is resolved with isAssets set to true and read through
            // createFromAssets, with no existence check beforehand.
            final File assetFile =
                    DstInfoFiles.DstId.VERSION.getLocalFile(context, true, deviceType);
            FileReader bfr = null;
            try {
                bfr = FileReader.createFromAssets(context, assetFile.getPath());
                DstIdVersion dstVersion = load(bfr, assetFile.getName(), true);
                if (dstVersion != null) {
                    return dstVersion;
                }
            } catch (IOException e) {
                // Asset failures are logged at debug level, unlike local failures, and then end in
                // the null return below.
                Log.d(Tag.OTHER, "catch:" + e);
            } finally {
                if (bfr != null) {
                    bfr.close();
                }
            }
        }
        // This is reached only when neither the local file nor the asset gave a valid data row.
        return null;
    }

    /**
     * データをロードし、新たに生成したorライブラリ配下に作成したデータを反映したインスタンスを返す。
     *
     * @param bfr ファイルリーダ
     * @param fileName ファイル名
     * @param usePresetDst assets配下のデータかどうか
     * @return DstIdVersionインスタンス (ロードできない場合はnull)
     */
    private static DstIdVersion load(
            final FileReader bfr, final String fileName, final boolean usePresetDst)
        throws IOException
    {
        String line = null;
        // The header row used by checkFile is skipped, so only data rows are parsed.
        boolean skipFirst = true; /* 1行飛ばし */
        DstIdVersion dstVersion = null;

        while (null != (line = bfr.readLine())) {
            /* 先頭行を飛ばす */
            if (skipFirst) {
                skipFirst = false;
                continue;
            }
            final String[] tokens = line.split(",");
            // Rows with fewer than two columns are skipped, and the next row is tried.
            if (tokens.length < MIN_LENGTH) { /* 要素数が最小よりも少ない場合 */
                Log.w(Tag.OTHER, "Unknown value:" + line);
                continue;
            }
            String appVersion = tokens[INDEX_APP_VERSION];
            // The display version is kept verbatim, with no length check against the header here.
            String dispVersion = tokens[INDEX_DISP_VERSION];

            // A non-numeric version skips to the next row. The first row that decodes ends the
            // loop.
            try {
                /* アプリバージョン (HexNum) */
                final int ver = Integer.decode(appVersion);
                /* DstIdVersionを生成 */
                dstVersion = new DstIdVersion(fileName, usePresetDst, ver, dispVersion);
            } catch (NumberFormatException e) {
                Log.w(Tag.OTHER, "Unknown value:" + line, e);
                continue;
            }
            /* 1行のみ読む */
            break;
        }
        // This is null when no row after the header could be parsed.
        return dstVersion;
    }

    /**
     * コンストラクタ。privateとし、インスタンス生成はロード時にのみ行う。
     *
     * @param fileName ファイル名
     * @param isAssets assets配下のデータかどうか
     * @param appVersion アプリ内部バージョン
     * @param dispVersion バージョン表示
     */
    private DstIdVersion(final String fileName, final boolean isAssets,
            final int appVersion, final String dispVersion) {
        mFileName = fileName;
        mUsePreset = isAssets;
        mAppVersion = appVersion;
        mDispVersion = dispVersion;
    }

    public int getAppVersion() {
        return mAppVersion;
    }

    @Override
    public String getDisplayVersion() {
        return mDispVersion;
    }

    @Override
    public String getFileName() {
        return mFileName;
    }

    public boolean isUsePreset() {
        return mUsePreset;
    }

}
