package com.dradania.casiolib.airdata;

import android.content.Context;

import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

import java.io.File;

/**
 * GPSファームウェアファイル(sonyfirmフォルダ内)を表す列挙型。
 */
public enum AirDataConfig$GpsFirmwareDataFiles$SonyFirm {
    /**
     * ファームウェア更新設定ファイル(SF*-setting2.txt)を表す列挙型
     */
    SETTING("SF%s-setting2.txt"),
    /**
     * ファームウェアバージョンファイル(SF*-version2.txt)を表す列挙型
     */
    VERSION("SF%s-version2.txt"),
    ;

    /**
     * The first slot takes the GPS LSI name and the second the SonyFirm file-name id. LSI name L
     * with id 7 gives folder L-sonyfirm-7.
     */
    private static final String FOLDER_NAME = "%s-sonyfirm-%s";

    private final String mFileName;

    AirDataConfig$GpsFirmwareDataFiles$SonyFirm(String fileNameFormat) {
        mFileName = fileNameFormat;
    }

    /**
     * The same id fills the file name, so id 7 gives SF7-setting2.txt.
     */
    public String getFileName(CasioLibUtil$DeviceType deviceType) {
        return String.format(mFileName, deviceType.getSonyFirmFileNameForAirDataServer());
    }

    private static String getFolderName(CasioLibUtil$DeviceType deviceType) {
        return String.format(FOLDER_NAME,
                deviceType.getGpsLsiNameForAirDataServer(),
                deviceType.getSonyFirmFileNameForAirDataServer());
    }

    /**
     * Shares the gpsfirmware parent with the CasioFirm folders; only the middle word differs.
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
     * gpsfirmware/<LSI name>-sonyfirm-<id>/SF7-version2.txt.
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
