package com.dradania.casiolib.airdata;

import android.content.Context;

import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

import java.io.File;

/**
 * BLEファームウェアファイル(DAフォルダ内)を表す列挙型。
 */
public enum AirDataConfig$BleFirmwareDataFiles$BleFirm {
    /**
     * ファームウェア更新設定ファイル(DA*-setting2.txt)を表す列挙型
     */
    SETTING("DA%s-setting2.txt"),
    /**
     * ファームウェアバージョンファイル(DA*-version2.txt)を表す列挙型
     */
    VERSION("DA%s-version2.txt"),
    ;

    /**
     * Filled with the device's BLE firm folder id. The file name uses a separate id, so the two
     * may differ.
     */
    private static final String FOLDER_NAME = "da%s";

    private final String mFileName;

    AirDataConfig$BleFirmwareDataFiles$BleFirm(String fileNameFormat) {
        mFileName = fileNameFormat;
    }

    /**
     * Inserts the device's file-name id into the format. An id of 12 gives DA12-setting2.txt.
     */
    public String getFileName(CasioLibUtil$DeviceType deviceType) {
        return String.format(mFileName, deviceType.getBleFirmFileNameIdForAirDataServer());
    }

    private static String getFolderName(CasioLibUtil$DeviceType deviceType) {
        return String.format(FOLDER_NAME,
                deviceType.getBleFirmFolderNameIdForAirDataServer());
    }

    /**
     * The per-device folder is <airdata dir>/blefirmware/da<folder id>.
     */
    public static File getLocalDir(Context context, boolean isTestServer,
                                   CasioLibUtil$DeviceType deviceType) {
        return new File(AirDataConfig$BleFirmwareDataFiles.getLocalDir(context, isTestServer),
                getFolderName(deviceType));
    }

    public File getLocalFile(Context context, boolean isTestServer,
                             CasioLibUtil$DeviceType deviceType) {
        return new File(getLocalDir(context, isTestServer, deviceType), getFileName(deviceType));
    }

    /**
     * Accepts any file name, so other files in the same per-device folder can be fetched. Only the
     * folder depends on the device.
     */
    public static String getServerUrl(boolean isTestServer, CasioLibUtil$DeviceType deviceType,
                                      String fileName) {
        return AirDataConfig$BleFirmwareDataFiles.getServerUrl(isTestServer)
                + "/" + getFolderName(deviceType) + "/" + fileName;
    }

    public String getServerUrl(boolean isTestServer, CasioLibUtil$DeviceType deviceType) {
        return getServerUrl(isTestServer, deviceType, getFileName(deviceType));
    }

    public static String getAWSS3DownloadKey(boolean isTestServer,
                                             CasioLibUtil$DeviceType deviceType, String fileName) {
        return AirDataConfig$BleFirmwareDataFiles.getS3DownloadHostName(isTestServer)
                + "/" + getFolderName(deviceType) + "/" + fileName;
    }

    public String getAWSS3DownloadKey(boolean isTestServer, CasioLibUtil$DeviceType deviceType) {
        return getAWSS3DownloadKey(isTestServer, deviceType, getFileName(deviceType));
    }

    public static String getAWSS3Bucket(boolean isTestServer) {
        return AirDataConfig$BleFirmwareDataFiles.getS3Bucket(isTestServer);
    }
}
