package com.dradania.casiolib.airdata;

import android.content.Context;

import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

import java.io.File;

/**
 * DST IDファイル(dstidフォルダ内)を表す列挙型。
 */
public enum AirDataConfig$DstInfoFiles$DstId {
    /**
     * 更新設定ファイル(DS*-setting.txt)を表す列挙型
     */
    SETTING("DS%s-setting.txt"),
    /**
     * バージョンファイル(DS*-version.txt)を表す列挙型
     */
    VERSION("DS%s-version.txt"),
    ;

    /**
     * Folder and file names both use the DST ID model number. A number of 34 gives folder dstid-34
     * and file DS34-setting.txt.
     */
    private static final String FOLDER_NAME = "dstid-%s";

    private final String mFileName;

    AirDataConfig$DstInfoFiles$DstId(String fileNameFormat) {
        mFileName = fileNameFormat;
    }

    public String getFileName(CasioLibUtil$DeviceType deviceType) {
        return String.format(mFileName, deviceType.getDstIdModelNumForAirDataServer());
    }

    private static String getFolderName(CasioLibUtil$DeviceType deviceType) {
        return String.format(FOLDER_NAME, deviceType.getDstIdModelNumForAirDataServer());
    }

    /**
     * The local folder is <airdata dir>/dstinfo/dstid-<num>. It sits beside the dstrule and
     * leapsecond folders under dstinfo.
     */
    public static File getLocalDir(Context context, boolean isTestServer,
                                   CasioLibUtil$DeviceType deviceType) {
        return new File(AirDataConfig$DstInfoFiles.getLocalDir(context, isTestServer),
                getFolderName(deviceType));
    }

    public File getLocalFile(Context context, boolean isTestServer,
                             CasioLibUtil$DeviceType deviceType) {
        return new File(getLocalDir(context, isTestServer, deviceType), getFileName(deviceType));
    }

    /**
     * Accepts any file name. Only the folder depends on the device.
     */
    public static String getServerUrl(boolean isTestServer, CasioLibUtil$DeviceType deviceType,
                                      String fileName) {
        return AirDataConfig$DstInfoFiles.getServerUrl(isTestServer)
                + "/" + getFolderName(deviceType) + "/" + fileName;
    }

    public String getServerUrl(boolean isTestServer, CasioLibUtil$DeviceType deviceType) {
        return getServerUrl(isTestServer, deviceType, getFileName(deviceType));
    }

    /**
     * In production, model number 34 gives the key dstinfo/dstid-34/DS34-version.txt. For the test
     * server the key starts with testdstinfo.
     */
    public static String getAWSS3DownloadKey(boolean isTestServer,
                                             CasioLibUtil$DeviceType deviceType, String fileName) {
        return AirDataConfig$DstInfoFiles.getS3DownloadHostName(isTestServer)
                + "/" + getFolderName(deviceType) + "/" + fileName;
    }

    public String getAWSS3DownloadKey(boolean isTestServer, CasioLibUtil$DeviceType deviceType) {
        return getAWSS3DownloadKey(isTestServer, deviceType, getFileName(deviceType));
    }

    public static String getAWSS3Bucket(boolean isTestServer) {
        return AirDataConfig$DstInfoFiles.getS3Bucket(isTestServer);
    }
}
