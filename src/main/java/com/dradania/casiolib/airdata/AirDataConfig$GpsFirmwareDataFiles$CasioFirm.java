package com.dradania.casiolib.airdata;

import android.content.Context;

import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

import java.io.File;

/**
 * GPSファームウェアファイル(casiofirmフォルダ内)を表す列挙型。
 */
public enum AirDataConfig$GpsFirmwareDataFiles$CasioFirm {
    /**
     * ファームウェア更新設定ファイル(CF*-setting2.txt)を表す列挙型
     */
    SETTING("CF%s-setting2.txt"),

    /**
     * ファームウェアバージョンファイル(CF*-version2.txt)を表す列挙型
     */
    VERSION("CF%s-version2.txt"),
    ;

    /**
     * The first slot takes the GPS LSI name and the second the CasioFirm file-name id. LSI name L
     * with id 5 gives folder L-casiofirm-5.
     */
    private static final String FOLDER_NAME = "%s-casiofirm-%s";

    private final String mFileName;

    AirDataConfig$GpsFirmwareDataFiles$CasioFirm(String fileNameFormat) {
        mFileName = fileNameFormat;
    }

    /**
     * The same id fills the file name, so id 5 gives CF5-setting2.txt.
     */
    public String getFileName(CasioLibUtil$DeviceType deviceType) {
        return String.format(mFileName, deviceType.getCasioFirmFileNameForAirDataServer());
    }

    private static String getFolderName(CasioLibUtil$DeviceType deviceType) {
        return String.format(FOLDER_NAME,
                deviceType.getGpsLsiNameForAirDataServer(),
                deviceType.getCasioFirmFileNameForAirDataServer());
    }

    /**
     * The per-device folder is <airdata dir>/gpsfirmware/<LSI name>-casiofirm-<id>.
     */
    public static File getLocalDir(Context context, boolean isTestServer,
                                   CasioLibUtil$DeviceType deviceType) {
        return new File(AirDataConfig$GpsFirmwareDataFiles.getLocalDir(context, isTestServer),
                getFolderName(deviceType));
    }

    public File getLocalFile(Context context, boolean isTestServer,
                             CasioLibUtil$DeviceType deviceType) {
        return new File(getLocalDir(context, isTestServer, deviceType), getFileName(deviceType));
    }

    /**
     * Accepts any file name, so other files in the same per-device folder can be fetched.
     */
    public static String getServerUrl(boolean isTestServer, CasioLibUtil$DeviceType deviceType,
                                      String fileName) {
        return AirDataConfig$GpsFirmwareDataFiles.getServerUrl(isTestServer)
                + "/" + getFolderName(deviceType) + "/" + fileName;
    }

    public String getServerUrl(boolean isTestServer, CasioLibUtil$DeviceType deviceType) {
        return getServerUrl(isTestServer, deviceType, getFileName(deviceType));
    }

    /**
     * Same layout as the URL but rooted at the S3 host name. In production this gives
     * gpsfirmware/<LSI name>-casiofirm-<id>/CF<id>-version2.txt.
     */
    public static String getAWSS3DownloadKey(boolean isTestServer,
                                             CasioLibUtil$DeviceType deviceType, String fileName) {
        return AirDataConfig$GpsFirmwareDataFiles.getS3DownloadHostName(isTestServer)
                + "/" + getFolderName(deviceType) + "/" + fileName;
    }

    public String getAWSS3DownloadKey(boolean isTestServer, CasioLibUtil$DeviceType deviceType) {
        return getAWSS3DownloadKey(isTestServer, deviceType, getFileName(deviceType));
    }

    public static String getAWSS3Bucket(boolean isTestServer) {
        return AirDataConfig$GpsFirmwareDataFiles.getS3Bucket(isTestServer);
    }
}
