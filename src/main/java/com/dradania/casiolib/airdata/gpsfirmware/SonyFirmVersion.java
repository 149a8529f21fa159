/*
 * Validates and loads a two-field CSV holding a firmware version number and a display version
 * string. The first line holds expected values and the next line holds the data. checkFile
 * compares the data line with those expectations and returns the version number. load builds an
 * immutable instance from the local file when it exists and parses, and otherwise from the copy in
 * app assets. Each instance records which source it came from and its file name, exposed through
 * IAirDataVersion.
 */
package com.dradania.casiolib.airdata.gpsfirmware;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
import com.dradania.casiolib.airdata.AirDataConfig.GpsFirmwareDataFiles.SonyFirm;
import com.dradania.casiolib.airdata.IAirDataVersion;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;

/**
 * Instances are created only by the private load, which fills all four fields at once.
 */
public final class SonyFirmVersion implements IAirDataVersion {

    /** 0 バージョン情報 */
    private static final int INDEX_APP_VERSION = 0;

    /** 1 表示用バージョン情報 */
    private static final int INDEX_DISP_VERSION = 1;

    /** 最小配列数 */
    private static final int MIN_LENGTH = INDEX_DISP_VERSION + 1;

    /**
     * Returns the decoded version number of the data line when it matches the expectation line. It
     * returns -1 for a missing or empty file, a line with fewer than two fields, a mismatch, an
     * unparsable number or an I/O failure.
     */
    public static int checkFile(File csvFile) {
        if (csvFile.exists() == false) {
            Log.w(Log.Tag.OTHER, "SonyFirmVersion#checkFile() file is not found.");
            return -1;
        }

        AirDataConfig.CheckFileResult result = AirDataConfig.CheckFileResult.NO_DATA;
        int tmpCheck = -1;
        FileReader fileReader = null;
        String data = null;
        try {
            fileReader = FileReader.createFromFile(csvFile);

            int[] tmp = new int[2];
            boolean isMeasureFw = true;
            while ((data = fileReader.readLine()) != null) {
                String[] temps = data.split(",");
                if (temps.length < MIN_LENGTH) {
                    result = AirDataConfig.CheckFileResult.FORMAT_ERR;
                    Log.w(Log.Tag.OTHER, "Unknown value:" + data);
                    break;
                }
                // 1行目は2行目を検証するための期待値
                if (isMeasureFw) {
                    tmp[INDEX_APP_VERSION] = Integer.decode(temps[INDEX_APP_VERSION]);
                    tmp[INDEX_DISP_VERSION] = Integer.parseInt(temps[INDEX_DISP_VERSION]);
                    isMeasureFw = false;
                    continue;
                }
                int appVersion = Integer.decode(temps[INDEX_APP_VERSION]);
                String dispVersion = temps[INDEX_DISP_VERSION];

                boolean match = true;
                match = match & (tmp[INDEX_APP_VERSION] == appVersion);
                // Only the length of the display string is checked, never its content.
                match = match & (tmp[INDEX_DISP_VERSION] == dispVersion.length());
                if (match) {
                    tmpCheck = appVersion;
                    result = AirDataConfig.CheckFileResult.SUCCESS;
                } else {
                    result = AirDataConfig.CheckFileResult.SIZE_CHECK_ERR;
                }
                // Only the expectation line and one data line are read.
                break;
            }
        } catch (NumberFormatException ne) {
            Log.w(Log.Tag.OTHER, "Unknown value:" + data, ne);
            result = AirDataConfig.CheckFileResult.FORMAT_ERR;
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
        }

        Log.d(Log.Tag.OTHER, "SonyFirmVersion#checkFile() ret=" + tmpCheck);
        Log.d(Log.Tag.OTHER, "[VALD] " + csvFile.getName() + ", result=" + result);

        return tmpCheck;
    }

    /** データファイル名 */
    private final String mFileName;

    /** プリセットを使用しているかどうか */
    private final boolean mUsePreset;

    /** Sonyファームウェア バージョン情報 */
    private final int mAppVersion;

    /** Sonyファームウェア 表示用バージョン情報 */
    private final String mDispVersion;

    private SonyFirmVersion(String fileName, boolean usePreset, int appVersion, String dispVersion) {
        mFileName = fileName;
        mUsePreset = usePreset;
        mAppVersion = appVersion;
        mDispVersion = dispVersion;
    }

    /**
     * Tries the local file first and marks its result usePreset false. If that file is missing,
     * unreadable or has no parsable data line, it tries the asset copy and marks that result
     * usePreset true. Null comes back only when both sources fail.
     */
    public static SonyFirmVersion load(Context context, CasioLibUtil.DeviceType deviceType) {
        // まず、ローカルのファイルから取得する
        File localSdCardFile = AirDataConfig.GpsFirmwareDataFiles.SonyFirm.VERSION.getLocalFile(context, false, deviceType);
        if (localSdCardFile.exists()) {
            FileReader fileReader = null;
            try {
                fileReader = FileReader.createFromFile(localSdCardFile);
                SonyFirmVersion data = load(fileReader, localSdCardFile.getName(), false);
                if (data != null) {
                    return data;
                }
            } catch (IOException e) {
                Log.w(Log.Tag.OTHER, "catch:", e);
            } finally {
                if (fileReader != null) {
                    fileReader.close();
                }
            }
        }

        // 次に、assetsに格納しているファイルから取得する
        File localAssetsFile = AirDataConfig.GpsFirmwareDataFiles.SonyFirm.VERSION.getLocalFile(context, true, deviceType);
        FileReader fileReader = null;
        try {
            fileReader = FileReader.createFromAssets(context, localAssetsFile.getPath());
            SonyFirmVersion data = SonyFirmVersion.load(fileReader, localAssetsFile.getName(), true);
            if (data != null) {
                return data;
            }
        } catch (IOException e) {
            // An asset failure is logged at debug level only, unlike the local branch, and leads
            // to the null return below.
            Log.d(Log.Tag.OTHER, "catch:" + e);
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
        }
        return null;
    }

    /**
     * Skips the first line without parsing it, then returns the first data line with at least two
     * fields and a decodable version number. Shorter or unparsable lines are logged and skipped,
     * and null means no line qualified. The display version is kept as the raw field text.
     */
    private static SonyFirmVersion load(FileReader fileReader, String fileName, boolean usePreset) throws IOException {
        SonyFirmVersion data = null;
        String line = null;
        boolean isMeasureFw = true;
        while ((line = fileReader.readLine()) != null) {
            if (isMeasureFw) {
                isMeasureFw = false;
                continue;
            }
            String[] temps = line.split(",");
            if (temps.length < MIN_LENGTH) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line);
                continue;
            }
            String appVersion = temps[INDEX_APP_VERSION];
            String dispVersion = temps[INDEX_DISP_VERSION];
            try {
                data = new SonyFirmVersion(
                        fileName,
                        usePreset,
                        Integer.decode(appVersion),
                        dispVersion);
            } catch (NumberFormatException ne) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line, ne);
                continue;
            }
            break;
        }
        return data;
    }

    /**
     * データファイル名を取得する。
     *
     * @return データファイル名
     */
    @Override
    public String getFileName() {
        return mFileName;
    }

    /**
     * プリセットを使用しているかどうか
     *
     * @return プリセットを使用しているかどうか。trueの場合はAssetsにあるデータを。falseの場合はローカルにあるファイルを使用する
     */
    public boolean isUsePreset() {
        return mUsePreset;
    }

    /**
     * Sonyファームウェアのバージョン番号を返す。
     *
     * @return Sonyファームウェアのバージョン番号
     */
    public int getAppVersion() {
        return mAppVersion;
    }

    /**
     * Sonyファームウェアの表示用バージョン番号を返す。
     *
     * @return Sonyファームウェアの表示用バージョン番号
     */
    @Override
    public String getDisplayVersion() {
        return mDispVersion;
    }
}
