/*
 * Validates and loads a small CSV describing two transfer data areas, A0 and A1. For each area it
 * holds a file name and a checksum, plus an EEPROM storage size, the accepted Acceptor values and
 * an enable flag. In both checkFile and the load methods the first line is not the setting itself
 * but a line of expected values, and the data comes from a later line. checkFile compares the
 * first data line against those expectations to decide whether the file is intact. load builds an
 * immutable instance from app assets or from a local file whose path AirDataConfig supplies.
 */
package com.dradania.casiolib.airdata.gpsfirmware;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
import com.dradania.casiolib.airdata.AirDataConfig.GpsFirmwareDataFiles.SonyFirm;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;

/**
 * Instances are created only by the private load, after every numeric field has been decoded, so
 * callers get either a fully parsed setting or null.
 */
public final class SonyFirmSetting {

    /** 0	A0転送データファイルのファイル名 */
    private static final int INDEX_FILE_NAME_AREA_0 = 0;

    /** 1	A0転送データファイルのチェックサム */
    private static final int INDEX_CHECK_SUM_AREA_0 = 1;

    /** 2	A1転送データファイルのファイル名 */
    private static final int INDEX_FILE_NAME_AREA_1 = 2;

    /** 3	A1転送データファイルのチェックサム */
    private static final int INDEX_CHECK_SUM_AREA_1 = 3;

    /** 4	転送データ格納用EEPROMのデータ格納サイズ */
    private static final int INDEX_DATA_LENGTH = 4;

    /** 5	A0への転送処理で許容するAcceptorの値 */
    private static final int INDEX_ACCEPTOR_1 = 5;

    /** 6	A1への転送処理で許容するAcceptorの値 */
    private static final int INDEX_ACCEPTOR_2 = 6;

    /** 7   転送の有効時は0以外 */
    private static final int INDEX_ENABLE = 7;

    /** 最小配列数 */
    private static final int MIN_LENGTH = INDEX_ACCEPTOR_2 + 1;

    /**
     * Returns true only when the first line parses as expectations and the second line matches
     * them. A missing file, empty file, short line, unparsable number or IOException gives false,
     * and no line after the second is ever read.
     */
    public static boolean checkFile(File csvFile) {
        if (csvFile.exists() == false) {
            Log.w(Log.Tag.OTHER, "SonyFirmSetting#checkFile() file is not found.");
            return false;
        }

        AirDataConfig.CheckFileResult result = AirDataConfig.CheckFileResult.NO_DATA;
        FileReader fileReader = null;
        String data = null;
        try {
            fileReader = FileReader.createFromFile(csvFile);

            // Slots follow the INDEX_ constants, but the two checksum slots stay unused because
            // checksums are compared as strings held in their own variables.
            int[] tmp = new int[8];
            String tmpCheckSumArea0 = null;
            String tmpCheckSumArea1 = null;
            boolean isMeasureFw = true;
            while ((data = fileReader.readLine()) != null) {
                String[] temps = data.split(",");
                // A line with fewer than seven fields ends the check with FORMAT_ERR, whether it
                // is the expectation line or the data line; only the eighth field, enable, is
                // optional.
                if (temps.length >= MIN_LENGTH) {
                    // 1行目は2行目を検証するための期待値
                    if (isMeasureFw) {
                        // The file name fields of the expectation line hold lengths, not names:
                        // with 12 here, the data line's A0 file name must be exactly 12
                        // characters. parseInt accepts only decimal, so 0x0C here would end in
                        // FORMAT_ERR.
                        tmp[INDEX_FILE_NAME_AREA_0] = Integer.parseInt(temps[INDEX_FILE_NAME_AREA_0]);
                        tmpCheckSumArea0 = temps[INDEX_CHECK_SUM_AREA_0];
                        tmp[INDEX_FILE_NAME_AREA_1] = Integer.parseInt(temps[INDEX_FILE_NAME_AREA_1]);
                        tmpCheckSumArea1 = temps[INDEX_CHECK_SUM_AREA_1];
                        // decode accepts decimal or 0x-prefixed hex, so 0x1000 in one line and
                        // 4096 in the other still match.
                        tmp[INDEX_DATA_LENGTH] = Integer.decode(temps[INDEX_DATA_LENGTH]);
                        tmp[INDEX_ACCEPTOR_1] = Integer.decode(temps[INDEX_ACCEPTOR_1]);
                        tmp[INDEX_ACCEPTOR_2] = Integer.decode(temps[INDEX_ACCEPTOR_2]);
                        if (INDEX_ENABLE < temps.length) {
                            tmp[INDEX_ENABLE] = Integer.decode(temps[INDEX_ENABLE]);
                        } else {
                            // A missing enable field counts as 0, so this expectation only matches
                            // a data line whose enable is absent or decodes to 0.
                            tmp[INDEX_ENABLE] = 0x00;   // 無効
                        }
                        isMeasureFw = false;
                        continue;
                    }

                    String fileNameArea0 = temps[INDEX_FILE_NAME_AREA_0];
                    String checkSumArea0 = temps[INDEX_CHECK_SUM_AREA_0];
                    String fileNameArea1 = temps[INDEX_FILE_NAME_AREA_1];
                    String checkSumArea1 = temps[INDEX_CHECK_SUM_AREA_1];
                    int dataLength = Integer.decode(temps[INDEX_DATA_LENGTH]);
                    int acceptor1 = Integer.decode(temps[INDEX_ACCEPTOR_1]);
                    int acceptor2 = Integer.decode(temps[INDEX_ACCEPTOR_2]);
                    int enable = 0x00;
                    if (INDEX_ENABLE < temps.length) {
                        enable = Integer.decode(temps[INDEX_ENABLE]);
                    }

                    boolean match = true;
                    // Checksums are compared as exact text, so 0x1F against 0x1f fails even though
                    // both denote the same number.
                    match = match & (tmp[INDEX_FILE_NAME_AREA_0] == fileNameArea0.length());
                    match = match & (tmpCheckSumArea0 != null && tmpCheckSumArea0.equals(checkSumArea0));
                    match = match & (tmp[INDEX_FILE_NAME_AREA_1] == fileNameArea1.length());
                    match = match & (tmpCheckSumArea1 != null && tmpCheckSumArea1.equals(checkSumArea1));
                    match = match & (tmp[INDEX_DATA_LENGTH] == dataLength);
                    match = match & (tmp[INDEX_ACCEPTOR_1] == acceptor1);
                    match = match & (tmp[INDEX_ACCEPTOR_2] == acceptor2);
                    match = match & (tmp[INDEX_ENABLE] == enable);

                    if (match) {
                        result = AirDataConfig.CheckFileResult.SUCCESS;
                    } else {
                        result = AirDataConfig.CheckFileResult.SIZE_CHECK_ERR;
                    }
                    // The check stops after the first data line whether it matched or not.
                    break;
                } else {
                    result = AirDataConfig.CheckFileResult.FORMAT_ERR;
                    Log.w(Log.Tag.OTHER, "Unknown value:" + data);
                    break;
                }
            }
        } catch (NumberFormatException ne) {
            // Logs the line that failed to parse; the result is FORMAT_ERR whichever of the two
            // lines it was.
            Log.w(Log.Tag.OTHER, "Unknown value:" + data, ne);
            result = AirDataConfig.CheckFileResult.FORMAT_ERR;
        } catch (IOException e) {
            // An I/O failure leaves the result at NO_DATA, so the method returns false.
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
        }

        boolean rtn = (result == AirDataConfig.CheckFileResult.SUCCESS);

        Log.d(Log.Tag.OTHER, "SonyFirmSetting#checkFile() ret=" + rtn);
        Log.d(Log.Tag.OTHER, "[VALD] " + csvFile.getName() + ", result=" + result);

        return rtn;
    }

    /** A0転送データファイルのファイル名 */
    private final String mFileNameArea0;

    /** A0転送データファイルのチェックサム */
    private final String mCheckSumArea0;

    /** A1転送データファイルのファイル名 */
    private final String mFileNameArea1;

    /** A1転送データファイルのチェックサム */
    private final String mCheckSumArea1;

    /** 転送データ格納用EEPROMのデータ格納サイズ */
    private final long mDataLength;

    /** A0への転送処理で許容するAcceptorの値 */
    private final int mAcceptor1;

    /** A1への転送処理で許容するAcceptorの値 */
    private final int mAcceptor2;

    /** 転送の有効時は0以外 */
    private final boolean mEnable;

    private SonyFirmSetting(String fileNameArea0, String checkSumArea0,
                            String fileNameArea1, String checkSumArea1, long dataLength,
                            int acceptor1, int acceptor2, boolean enable) {
        mFileNameArea0 = fileNameArea0;
        mCheckSumArea0 = checkSumArea0;
        mFileNameArea1 = fileNameArea1;
        mCheckSumArea1 = checkSumArea1;
        mDataLength = dataLength;
        mAcceptor1 = acceptor1;
        mAcceptor2 = acceptor2;
        mEnable = enable;
    }

    /**
     * Returns null when isAssets is false and the local file does not exist, when no data line
     * parses, or when opening or reading throws IOException, which is only logged.
     */
    public static SonyFirmSetting load(Context context, boolean isAssets, CasioLibUtil.DeviceType deviceType) {

        // isAssetsの値に応じて、ローカルのファイルから読むか、assetsに格納しているファイルから読むかを決定する。

        File localFile = AirDataConfig.GpsFirmwareDataFiles.SonyFirm.SETTING.getLocalFile(context, isAssets, deviceType);
        FileReader fileReader = null;
        SonyFirmSetting data = null;
        try {
            if (isAssets) {
                // Unlike the local branch, there is no existence check before opening the asset
                // path.
                fileReader = FileReader.createFromAssets(context, localFile.getPath());
            } else {
                if (localFile.exists()) {
                    fileReader = FileReader.createFromFile(localFile);
                }
            }
            if (fileReader != null) {
                data = load(fileReader);
            }
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
        }
        return data;
    }

    /**
     * Unlike checkFile, this skips the first line without parsing it and never compares the data
     * against it. Data lines that are too short or hold an unparsable number are logged and
     * skipped, and the first line that parses becomes the result. For example, an expectation
     * line, then a six-field line, then a valid line yields an instance from the third line; null
     * means no line parsed.
     */
    private static SonyFirmSetting load(FileReader fileReader) throws IOException {
        SonyFirmSetting data = null;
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
            String fileNameArea0 = temps[INDEX_FILE_NAME_AREA_0];
            String checkSumArea0 = temps[INDEX_CHECK_SUM_AREA_0];
            String fileNameArea1 = temps[INDEX_FILE_NAME_AREA_1];
            String checkSumArea1 = temps[INDEX_CHECK_SUM_AREA_1];
            String dataLength = temps[INDEX_DATA_LENGTH];
            String acceptor1 = temps[INDEX_ACCEPTOR_1];
            String acceptor2 = temps[INDEX_ACCEPTOR_2];
            String enable = "0x00";    // 無効
            if (INDEX_ENABLE < temps.length) {
                enable = temps[INDEX_ENABLE];
            }
            try {
                // Any non-zero enable value, such as 0x01 or 5, makes isEnable true; 0x00 or an
                // absent field makes it false.
                data = new SonyFirmSetting(
                        fileNameArea0,
                        checkSumArea0,
                        fileNameArea1,
                        checkSumArea1,
                        Long.decode(dataLength),
                        Integer.decode(acceptor1),
                        Integer.decode(acceptor2),
                        Integer.decode(enable) != 0);
            } catch (NumberFormatException ne) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line, ne);
                continue;
            }
            break;
        }
        return data;
    }

    /**
     * Opens the given file directly with no existence check; as in the other overload, an
     * IOException is logged and null is returned.
     */
    public static SonyFirmSetting load(File localFile) {
        FileReader fileReader = null;
        SonyFirmSetting data = null;
        try {
            fileReader = FileReader.createFromFile(localFile);
            data = load(fileReader);
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
        }
        return data;
    }

    /**
     * A0転送データファイルのファイル名を取得する。
     *
     * @return A0転送データファイル名
     */
    public String getFileNameArea0() {
        return mFileNameArea0;
    }

    /**
     * A0転送データファイルのチェックサムを取得する。
     *
     * @return A0転送データのファイルのチェックサム
     */
    public String getCheckSumArea0() {
        return mCheckSumArea0;
    }

    /**
     * A1転送データのファイル名を取得する。
     *
     * @return A1転送データファイル名
     */
    public String getFileNameArea1() {
        return mFileNameArea1;
    }

    /**
     * A1転送データのファイルのチェックサムを取得する。
     *
     * @return A1転送データのファイルのチェックサム
     */
    public String getCheckSumArea1() {
        return mCheckSumArea1;
    }

    /**
     * A0への転送処理で許容するAcceptorの値を取得する。
     *
     * @return Acceptorの値
     */
    public int getAcceptor1() {
        return mAcceptor1;
    }

    /**
     * A1への転送処理で許容するAcceptorの値を取得する。
     *
     * @return Acceptorの値
     */
    public int getAcceptor2() {
        return mAcceptor2;
    }

    /**
     * 転送データ格納用EEPROMのデータ格納サイズを取得する。
     *
     * @return 転送データ格納用EEPROMのデータ格納サイズ
     */
    public long getDataLength() {
        return mDataLength;
    }

    /**
     * True when the enable field decoded to a non-zero value; false when it was 0 or absent from
     * the data line.
     */
    public boolean isEnable() {
        return mEnable;
    }
}
