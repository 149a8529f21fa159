/*
 * Holds the version of the leap-second data, read from the bundled preset asset or an installed
 * copy, and validates an installed version file. load(Context) must first succeed on the preset,
 * throwing if it cannot, and then prefers the installed file when it exists and parses. Both
 * sources go through the private load(FileReader, String, boolean), which skips a header row.
 * checkFile separately compares the first two lines of a file and returns the app version on a
 * match, or -1.
 */
package com.dradania.casiolib.airdata.dstinfo;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
import com.dradania.casiolib.airdata.IAirDataVersion;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 *
 *  LEAPSECONDVERSION.txtフォーマット
 *  1)AppVersion：アプリバージョン
 *  2)Version：表示バージョン（人目に触れるもの）
 *
 *  EX)
 *  AppVersion,VersionName
 *  43,43
 */
public final class LeapSecondVersion implements IAirDataVersion {

    /**
     * Column positions in each comma-separated row; extra columns are ignored and fewer than
     * MIN_LENGTH reject the row.
     */
    private final static int INDEX_APP_VERSION = 0;
    private final static int INDEX_DISP_VERSION = 1;
    private final static int MIN_LENGTH = 2;

    /** システムバージョン */
    private final int mAppVersion;
    /** 表示バージョン */
    private final String mDispVersion;

    /** ファイル名 */
    private final String mFileName;
    /** プリセットデータを参照するかどうか：true=プリセットデータを参照する */
    private final boolean mUsePreset;

    private LeapSecondVersion(String pFileName, boolean pUsePreset, int pAppVer, String pDispVer) {
        mFileName = pFileName;
        mUsePreset = pUsePreset;
        mAppVersion = pAppVer;
        mDispVersion = pDispVer;
    }

    /**
     * LeapSecond Versionファイルを検証します.
     *
     * 1行目と2行目が一致する場合はアプリバージョンを返却し、それ以外は-1を返却します。
     *
     * @param pFile LeapSecond Versionファイル
     * @return 検証に成功した場合はアプリバージョン、失敗した場合は-1
     */
    @SneakyThrows
    public static int checkFile(File pFile) {
        // A missing file returns -1 straight away, without the NO_DATA log.
        if(!pFile.exists()){
            Log.w(Log.Tag.OTHER, "LeapsecondVersion#checkFile() file is not found.");
            return -1;
        }

        FileReader fileReader = null;
        int ret = -1;
        String line = null;
        boolean firstFlag = true;
        //[VALD]ステータス：未チェック
        CheckFileResult result = CheckFileResult.NO_DATA;
        // Unlike the loader, the first line is reference data: its app version is read with
        // Integer.decode and its display field as a decimal character count. The second line must
        // carry the same app version and a display string of exactly that many characters, e.g. a
        // first line of 43,2 and a second of 43,43 return 43 because the string 43 has two
        // characters. Every other outcome returns -1, including a one-line file (NO_DATA).
        int[] checkData = new int[MIN_LENGTH];
        try {
            fileReader = FileReader.createFromFile(pFile);
            while ((line = fileReader.readLine()) != null) {
                String[] paramStr = line.split(",");
                if (paramStr.length < MIN_LENGTH) {
                    Log.w(Log.Tag.OTHER, "Unknown value:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }
                boolean records = false;
                if (firstFlag) {
                    // Integer.decode accepts 0x, # and leading-zero octal forms, so 0x2B and 43
                    // both give 43; the display field here must be plain decimal or the check
                    // fails as FORMAT_ERR.
                    checkData[INDEX_APP_VERSION] = Integer.decode(paramStr[INDEX_APP_VERSION]);
                    checkData[INDEX_DISP_VERSION] = Integer.parseInt(paramStr[INDEX_DISP_VERSION]);
                    firstFlag = false;
                } else {
                    int appVersion = Integer.decode(paramStr[INDEX_APP_VERSION]);
                    String dispVersion = paramStr[INDEX_DISP_VERSION];
                    //表示バージョンは文字数で比較する。
                    records = (checkData[INDEX_APP_VERSION] == appVersion)
                            & (checkData[INDEX_DISP_VERSION] == dispVersion.length() );
                    if (records) {
                        //トータルバージョンのみ返却
                        ret = appVersion;
                        result = CheckFileResult.SUCCESS;
                    } else {
                        result = CheckFileResult.SIZE_CHECK_ERR;
                        ret = -1;
                    }
                    // Lines after the second are never read.
                    break;
                }
            }
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
            ret = -1;
        } catch (NumberFormatException e) {
            // A non-numeric app version on either line, or a non-decimal count on the first,
            // yields FORMAT_ERR and -1.
            Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
            ret = -1;
            result = CheckFileResult.FORMAT_ERR;
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
        }

        Log.d(Log.Tag.OTHER, "LeapsecondVersion#checkFile() ret=" + ret);

        Log.d(Log.Tag.OTHER, "[VALD] " + pFile.getName() + ", result=" + result);
        return ret;
    }

    /**
     * The preset version is mandatory: if its asset cannot be read or holds no usable row, a
     * RuntimeException is thrown. An installed file that is missing, unreadable or has no usable
     * row is passed over, and the preset is returned instead.
     */
    @SneakyThrows
    public static LeapSecondVersion load(Context pContext) {
        //プリセットデータVersionファイルを読み込み
        LeapSecondVersion preset = null;
        File prefileVersion = AirDataConfig.DstInfoFiles.LeapSecond.VERSION.getLocalFile(pContext, true);
        FileReader fileReader2 = null;
        try {
            fileReader2 = FileReader.createFromAssets(pContext, prefileVersion.getPath());
            preset = load(fileReader2, prefileVersion.getName(), true);
            if (preset == null) {
                preset = null;
            }
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
            preset = null;
        } finally {
            if (fileReader2 != null) {
                fileReader2.close();
            }
        }
        if (preset == null) {
            //プリセットデータのVersionファイルが読み込めない場合はエラーとする
            throw new RuntimeException("LeapSecond Version file is broken.");
        }



        //インストールデータVersionファイルを読み込み
        File fileVersion = AirDataConfig.DstInfoFiles.LeapSecond.VERSION.getLocalFile(pContext, false);
        // The installed file is opened only when it exists, and it wins over the preset only if
        // parsing produced an object.
        if (fileVersion.exists()) {
            FileReader fileReader = null;
            try {
                fileReader = FileReader.createFromFile(fileVersion);
                LeapSecondVersion installer = load(fileReader, fileVersion.getName(), false);
                if (installer != null) {
                    return installer;
                }
            } catch (IOException e) {
                Log.w(Log.Tag.OTHER, "catch:", e);
            } finally {
                if (fileReader != null) {
                    fileReader.close();
                }
            }
        }
        return preset;
    }

    /**
     * Skips the header line, then returns the first row with at least two columns whose app
     * version decodes; the display version is kept as raw text. Null comes back when no row
     * qualifies.
     */
    private static LeapSecondVersion load(FileReader pReader, String pFileName, boolean pIsPreset) throws IOException {
        String line;
        boolean firstFlag = true;
        while ((line = pReader.readLine()) != null) {
            if (firstFlag) {
                firstFlag = false;
                continue;
            }
            String[] params = line.split(",");
            if (params.length < MIN_LENGTH) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line);
                continue;
            }
            String appVersionStr = params[INDEX_APP_VERSION];
            String dispVersionStr = params[INDEX_DISP_VERSION];
            try {
                // Only the app version can make a row invalid here; a display field such as 4.3 is
                // accepted as it stands.
                int appVersion = Integer.decode(appVersionStr);
                return new LeapSecondVersion(pFileName, pIsPreset, appVersion, dispVersionStr);
            } catch (NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
            }
        }
        return null;
    }

    /**
     * getFileName gives the file name without its directory, and isUsePreset tells whether the
     * data came from the bundled asset.
     */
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
