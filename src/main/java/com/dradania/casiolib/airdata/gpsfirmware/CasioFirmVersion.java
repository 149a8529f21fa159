/*
 * Reads a two-column, comma-separated version file whose first row is a header and whose next row
 * holds an application version number and a display version string. checkFile validates a stored
 * file against its header and returns the version or -1. load prefers the copy in device storage
 * and falls back to the bundled asset, recording which one supplied the values. The private load
 * skips the header and builds an immutable instance from the first data row that decodes.
 */
package com.dradania.casiolib.airdata.gpsfirmware;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.airdata.IAirDataVersion;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Casioバージョン定義ファイル.
 */
public final class CasioFirmVersion implements IAirDataVersion{
    // 最小要素数.
    private static final int MIN_LENGTH = 2;
    // アプリバージョンカラム位置.
    private static final int INDEX_APP_VERSION = 0;
    // 表示用バージョンカラム位置.
    private static final int INDEX_DISP_VERSION = 1;
    /**
     * Name of the file the values came from, without its directory, as given by File.getName.
     */
    private final String mFileName;
    // プリセット状態
    private final boolean mUsePreset;
    // アプリバージョン
    private final int mAppVersion;
    // 表示用バージョン
    private final String mDispVersion;

    private CasioFirmVersion(final String fileName, final boolean usePreset, final int appVersion, final String dispVersion) {
        mFileName = fileName;
        mUsePreset = usePreset;
        mAppVersion = appVersion;
        mDispVersion = dispVersion;
    }

    /**
     * バージョン定義ファイルチェック処理.
     *
     * @param file 読み込みファイル
     * @return ファイルのバージョン 有効ではない場合は-1が返る
     */
    public static int checkFile(final File file) {
        // ファイル存在チェック
        if (!file.exists()) {
            Log.w(Log.Tag.OTHER, "CasioFirmVersion#checkFile() file is not found.");
            return -1;
        }

        // ret stays -1 for a missing, empty, header-only, malformed or mismatching file and
        // becomes the decoded app version only on a match.
        int ret = -1;
        AirDataConfig.CheckFileResult cfres = AirDataConfig.CheckFileResult.NO_DATA;
        String line = null;
        FileReader reader = null;
        try {
            reader = FileReader.createFromFile(file);

            final int[] valueStore = new int[MIN_LENGTH]; // 要素数:2
            String[] values = null;
            boolean isHeaderRecord = true;
            while ((line = reader.readLine()) != null) {
                values = line.split(",");

                // データ行の要素数チェック
                if (values.length < MIN_LENGTH) {
                    Log.w(Log.Tag.OTHER, "Unknown value:" + line);
                    cfres = AirDataConfig.CheckFileResult.FORMAT_ERR;
                    break;
                }
                // In the header, column 0 is the expected app version and column 1 the expected
                // character count of the display version, parsed as plain decimal.
                if (isHeaderRecord) {
                    isHeaderRecord = false;
                    // ヘッダ行を格納
                    valueStore[INDEX_APP_VERSION] = Integer.decode(values[INDEX_APP_VERSION]);
                    valueStore[INDEX_DISP_VERSION] = Integer.parseInt(values[INDEX_DISP_VERSION]);
                    continue;
                }
                // ファイルの内容が設定ファイルとマッチするかチェック
                final int appVersion = Integer.decode(values[INDEX_APP_VERSION]);
                final String dispVersion = values[INDEX_DISP_VERSION];
                // Example: header 0x10,5 matches data row 16,1.0.3, since 0x10 decodes to 16 and
                // 1.0.3 has five characters; the method then returns 16.
                final boolean bRet = ((valueStore[INDEX_APP_VERSION] == appVersion))
                        & ((valueStore[INDEX_DISP_VERSION] == dispVersion.length()));
                if (bRet) {
                    // 処理成功.
                    ret = appVersion;
                    cfres = AirDataConfig.CheckFileResult.SUCCESS;
                } else {
                    // サイズのチェックエラー.
                    cfres = AirDataConfig.CheckFileResult.SIZE_CHECK_ERR;
                    // 有効ではない場合は-1が返る
                    ret = -1;
                }
                // Only the first data row is compared; rows after it are never read.
                break;
            }
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } catch (NumberFormatException e) {
            // A header or app version that fails to decode lands here, leaving ret at -1.
            Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
            cfres = AirDataConfig.CheckFileResult.FORMAT_ERR;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        Log.d(Log.Tag.OTHER, "CasioFirmVersion#checkFile() ret=" + ret);
        Log.d(Log.Tag.OTHER, "[VALD] " + file.getName() + ", result=" + cfres);
        return ret;
    }

    /**
     * バージョン定義ファイル読み込み処理.
     *
     * @param context Context
     * @param deviceType デバイス種別
     * @return 読み込んだ情報のオブジェクト
     */
    public static CasioFirmVersion load(final Context context, final CasioLibUtil.DeviceType deviceType) {
        // Passes both the stored-file and asset paths for the device type so the stored copy is
        // tried first.
        return load(context, AirDataConfig.GpsFirmwareDataFiles.CasioFirm.VERSION.getLocalFile(context, false, deviceType),
                AirDataConfig.GpsFirmwareDataFiles.CasioFirm.VERSION.getLocalFile(context, true, deviceType));
    }

    /**
     * バージョン定義ファイル読み込み処理 (a version file of this format: the BLE firmware's too).
     *
     * @param context Context
     * @param storedFile 端末内ストレージのファイル
     * @param assetFile 同梱のファイル
     * @return 読み込んだ情報のオブジェクト
     */
    public static CasioFirmVersion load(final Context context, final File storedFile, final File assetFile) {
        // 取得したファイル
        File file;
        // 以降ハンドリング用
        // 端末内ストレージからまず読み込むのでフラグfalseからスタート
        boolean isAssets = false;

        // 最初に端末内のストレージからファームウェアのバージョンを取得
        file = storedFile;
        // A stored file that exists but fails to open or has no usable data row falls through to
        // the asset copy instead of returning null.
        if (file.exists()) {
            FileReader reader = null;
            try {
                reader = FileReader.createFromFile(file);

                // isAssets is still false here, so the result reports that the preset was not
                // used.
                CasioFirmVersion load = load(reader, file.getName(), isAssets);
                if (null != load) {
                    return load;
                }
            } catch (IOException e) {
                Log.w(Log.Tag.OTHER, "catch:", e);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }
        // 取得できない場合、同梱のファームウェアのバージョンを取得
        // フラグをtrueに
        isAssets = true;
        file = assetFile;
        FileReader reader = null;
        try {
            // The asset is tried whenever the stored file is absent or unusable; its IOException
            // is logged at debug level only, and null comes back when both sources fail.
            reader = FileReader.createFromAssets(context, file.getPath());
            CasioFirmVersion load = load(reader, file.getName(), isAssets);
            if (null != load) {
                return load;
            }
        } catch (IOException e) {
            Log.d(Log.Tag.OTHER, "catch:" + e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return null;
    }

    /**
     * バージョン定義ファイル読み込み処理.
     *
     * @param reader Casioバージョン設定ファイル読み込みオブジェクト
     * @param fileName 読込ファイル名
     * @param assets アセットファイルフラグ
     * @return 読み込んだ情報のオブジェクト
     * @throws IOException IO例外
     */
    private static CasioFirmVersion load(final FileReader reader, final String fileName, final boolean assets) throws IOException {
        // Returns on the first data row whose app version decodes; short and undecodable rows are
        // logged and skipped, and the display version is kept verbatim.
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
            final String appVersion = values[INDEX_APP_VERSION];
            final String dispVersion = values[INDEX_DISP_VERSION];
            try {
                // Integer.decode accepts decimal, 0x-prefixed hex and 0-prefixed octal, so 12 and
                // 0x0C give the same version.
                final int appVersionInt = Integer.decode(appVersion);
                // assets becomes mUsePreset, so isUsePreset tells callers whether the bundled file
                // supplied the values.
                return new CasioFirmVersion(fileName, assets, appVersionInt, dispVersion);
            } catch (NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
            }
        }
        // 有効なデータ行が無い場合はnullが返る
        return null;
    }

    /**
     * バージョン取得.
     *
     * @return バージョン
     */
    public int getAppVersion() {
        return mAppVersion;
    }

    /**
     * 表示用バージョン取得.
     *
     * @return 表示用バージョン
     */
    @Override
    public String getDisplayVersion() {
        return mDispVersion;
    }

    /**
     * ファイル名取得.
     *
     * @return ファイル名
     */
    @Override
    public String getFileName() {
        return mFileName;
    }

    /**
     * プリセットフラグ取得.
     *
     * @return プリセットフラグ
     */
    public boolean isUsePreset() {
        return mUsePreset;
    }
}
