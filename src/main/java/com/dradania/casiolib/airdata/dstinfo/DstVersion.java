/*
 * Reads the DST data version file, a comma-separated file whose first line is a header and whose
 * next line holds an app version, a watch version and a display version string.
 * checkDstVersionFile checks a candidate file by comparing that line with the header, and returns
 * the converted app version or -1. loadDstVersion reads the bundled asset first and then lets a
 * downloaded file replace it when that file exists and yields a version. It records which source
 * was used, and DstSelections reads this flag to choose between downloaded and asset data.
 */
package com.dradania.casiolib.airdata.dstinfo;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles.DstRule;
import com.dradania.casiolib.airdata.IAirDataVersion;
import com.dradania.casiolib.ble.common.BleUtil;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Dstバージョン情報
 */
public final class DstVersion implements IAirDataVersion {

    private static final int INDEX_APP_VERSION = 0;
    private static final int INDEX_WATCH_VERSION = 1;
    private static final int INDEX_DISP_VERSION = 2;

    /**
     * Minimum number of fields in a line; fields beyond the third are ignored.
     */
    private static final int MIN_LENGTH = 3;

    private final String mFileName;
    /**
     * True only when the version was taken from the downloaded file.
     */
    private final boolean mUseDownloadFile;
    /**
     * Holds the value returned by BleUtil.toBCDFromInt for the file's app version, not the number
     * as written; the watch version is stored the same way.
     */
    private final int mAppVersion;
    private final int mWatchVersion;
    private final String mDispVersion;

    /**
     * コンストラクタ
     *
     * @param fileName        ファイル名
     * @param useDownloadFile ダウンロードファイルを使用しているか
     * @param appVersion      スマートフォン用バージョン
     * @param watchVersion    腕時計用現地設定用バージョン
     * @param dispVersion     表示用バージョン
     */
    private DstVersion(final String fileName, final boolean useDownloadFile, final int appVersion, final int watchVersion, final String dispVersion) {
        mFileName = fileName;
        mUseDownloadFile = useDownloadFile;
        mAppVersion = appVersion;
        mWatchVersion = watchVersion;
        mDispVersion = dispVersion;
    }

    /**
     * 既存のDSTバージョンファイルを確認する
     *
     * @param file 確認するDSTバージョンファイル
     * @return 可能なDSTバージョン or -1 エラー
     */
    public static int checkDstVersionFile(final File file) {
        // Stays -1 for a missing file, any format or value mismatch, a read failure, or a file
        // with only a header.
        int ret = -1;
        if (file.exists()) {
            AirDataConfig.CheckFileResult result = AirDataConfig.CheckFileResult.NO_DATA;
            FileReader reader = null;
            String line = null;
            try {
                reader = FileReader.createFromFile(file);
                // The header's three numbers: expected app version, expected watch version and
                // expected length of the display version string.
                final int[] TXT = new int[MIN_LENGTH];
                boolean isFirst = true;
                for (; (line = reader.readLine()) != null;) {
                    // [Applli Ver.] [Watch Ver.] [Disp Ver.]
                    String[] str = line.split(",");
                    if (str.length < MIN_LENGTH) {
                        Log.w(Log.Tag.OTHER, "Unknown value:" + line);
                        result = AirDataConfig.CheckFileResult.FORMAT_ERR;
                        break;
                    }
                    if (isFirst) {
                        TXT[INDEX_APP_VERSION] = Integer.parseInt(str[INDEX_APP_VERSION]);
                        TXT[INDEX_WATCH_VERSION] = Integer.parseInt(str[INDEX_WATCH_VERSION]);
                        TXT[INDEX_DISP_VERSION] = Integer.parseInt(str[INDEX_DISP_VERSION]);
                        isFirst = false;
                        continue;
                    }
                    //データ取得
                    final int appVersion = Integer.parseInt(str[INDEX_APP_VERSION]);
                    final int watchVersion = Integer.parseInt(str[INDEX_WATCH_VERSION]);
                    final String dispVersion = str[INDEX_DISP_VERSION];
                    //チェック
                    boolean isChecked = TXT[INDEX_APP_VERSION] == appVersion;
                    isChecked &= TXT[INDEX_WATCH_VERSION] == watchVersion;
                    // The display version is checked only by its length; e.g. header "12,5,3"
                    // accepts the line "12,5,1.2" because "1.2" has three characters.
                    isChecked &= TXT[INDEX_DISP_VERSION] == dispVersion.length();
                    result = isChecked ? AirDataConfig.CheckFileResult.SUCCESS : AirDataConfig.CheckFileResult.SIZE_CHECK_ERR;
                    if(isChecked){
                        // Returns the same conversion that load applies to the app version.
                        ret = BleUtil.toBCDFromInt(appVersion);
                    }
                    break;
                }
            } catch (final NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
                result = AirDataConfig.CheckFileResult.FORMAT_ERR;
            } catch (final IOException e) {
                Log.w(Log.Tag.OTHER, "catch:", e);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            Log.d(Log.Tag.OTHER, "checkDstVersionFile() ret=" + ret);
            Log.d(Log.Tag.OTHER, "[VALD] " + file.getName() + ", result=" + result);
        } else {
            Log.w(Log.Tag.OTHER, "checkDstVersionFile() file is not found.");
        }
        return ret;
    }

    /**
     * ファイルのロード処理
     *
     * @param reader 読み込み対象
     * @return 読み込んだ夏時間バージョン
     * @throws IOException
     */
    private static DstVersion load(final FileReader reader, final String fileName, final boolean useDownloadFile) throws IOException {
        // Returns the first line after the header that has three fields and numeric versions;
        // shorter or non-numeric lines are skipped, and null means no such line was found.
        DstVersion dstVersion = null;

        boolean isFirst = true;
        for (String line; (line = reader.readLine()) != null;) {
            if (isFirst) {
                isFirst = false;
                continue;
            }

            String[] str = line.split(",");
            if (str.length < MIN_LENGTH) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line);
                continue;
            }

            final String appVersion = str[INDEX_APP_VERSION];
            final String watchVersion = str[INDEX_WATCH_VERSION];
            final String displayVersion = str[INDEX_DISP_VERSION];
            try {
                dstVersion = new DstVersion(
                        fileName
                        , useDownloadFile
                        ,BleUtil.toBCDFromInt(Integer.parseInt(appVersion))
                        ,BleUtil.toBCDFromInt(Integer.parseInt(watchVersion))
                        ,displayVersion);
                break;
            } catch (final NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
            }
        }
        return dstVersion;
    }

    /**
     * ファイルからDstVersionを読み込む
     *
     * @param context Context
     * @return 読み込んだDstVersion
     */
    public static DstVersion loadDstVersion(final Context context) {
        FileReader reader;

        //assetファイルを読み込み
        DstVersion dstVersion = null;
        // The asset file is read first and serves as the fallback whenever the downloaded file is
        // absent or unusable.
        File assetFile = DstRule.VERSION.getLocalFile(context, true);
        reader = null;
        try {
            reader = FileReader.createFromAssets(context, assetFile.getPath());
            dstVersion = load(reader, assetFile.getName(), false);
        } catch (final IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        // Without a usable asset version there is nothing to fall back on, so loading stops with a
        // RuntimeException.
        if (dstVersion == null) {
            throw new RuntimeException("Dst Version file is broken.");
        }

        //ダウンロードファイルを読み込み
        File downloadedFile = DstRule.VERSION.getLocalFile(context, false);
        // The downloaded file replaces the asset version only when it exists and yields a version;
        // after a read failure or with no usable line, the asset version stays with its flag
        // false.
        if (downloadedFile.exists()) {
            reader = null;
            try {
                reader = FileReader.createFromFile(downloadedFile);
                DstVersion version = load(reader, downloadedFile.getName(), true);
                if (version != null) {
                    dstVersion = version;
                }
            } catch (final IOException e) {
                Log.w(Log.Tag.OTHER, "catch:", e);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }
        return dstVersion;
    }

    /**
     * スマートフォン用バージョン情報を取得する
     *
     * @return スマートフォン用バージョン情報
     */
    public int getAppVersion() {
        return mAppVersion;
    }

    /**
     * 表示用バージョン情報を取得する
     *
     * @return 表示用バージョン情報
     */
    @Override
    public String getDisplayVersion() {
        return mDispVersion;
    }

    /**
     * ファイル名を取得する
     *
     * @return ファイル名
     */
    @Override
    public String getFileName() {
        return mFileName;
    }

    /**
     * 腕時計用バージョン情報を取得する
     *
     * @return 腕時計用バージョン情報
     */
    public int getWatchVersion() {
        return mWatchVersion;
    }

    /**
     * ダウンロードファイルを使用しているか
     *
     * @return ダウンロードファイル使用時：true。assets使用時：false
     */
    public boolean isUseDownloadFile() {
        return mUseDownloadFile;
    }
}
