package com.dradania.casiolib.airdata;

import android.content.Context;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

import java.io.File;

/**
 * Mapファイル(mapフォルダ内)を表す列挙型。
 */
public enum AirDataConfig$GpsMapDataFiles$Map {
    /**
     * マップ更新設定ファイル(MA*-setting2.txt)を表す列挙型
     */
    SETTING("MA%s%s-setting2.txt"),
    /**
     * マップバージョンファイル(MA*-version2.txt)を表す列挙型
     */
    VERSION("MA%s%s-version2.txt"),
    ;
    /**
     * The folder passes the map file id through CasioLibUtil.toLowerCase, while the file name uses
     * it unchanged.
     */
    private static final String FOLDER_NAME = "map%s-%s";

    private final String mFileName;

    AirDataConfig$GpsMapDataFiles$Map(String fileNameFormat) {
        mFileName = fileNameFormat;
    }

    /**
     * Map file id then model number with no separator between them. Id AB with model 12 gives
     * MAAB12-setting2.txt.
     */
    public String getFileName(CasioLibUtil$DeviceType deviceType) {
        return String.format(mFileName,
                deviceType.getMapFileNameForAirDataServer(),
                deviceType.getMapModelNumForAirDataServer());
    }

    private static String getFolderName(CasioLibUtil$DeviceType deviceType) {
        return String.format(FOLDER_NAME,
                CasioLibUtil.toLowerCase(deviceType.getMapFileNameForAirDataServer()),
                deviceType.getMapModelNumForAirDataServer());
    }

    /**
     * The per-device folder sits under <airdata dir>/gpsmapdata.
     */
    public static File getLocalDir(Context context, boolean isTestServer,
                                   CasioLibUtil$DeviceType deviceType) {
        return new File(AirDataConfig$GpsMapDataFiles.getLocalDir(context, isTestServer),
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
        return AirDataConfig$GpsMapDataFiles.getServerUrl(isTestServer)
                + "/" + getFolderName(deviceType) + "/" + fileName;
    }

    public String getServerUrl(boolean isTestServer, CasioLibUtil$DeviceType deviceType) {
        return getServerUrl(isTestServer, deviceType, getFileName(deviceType));
    }

    /**
     * Same layout as the URL but rooted at the S3 host name, gpsmapdata in production.
     */
    public static String getAWSS3DownloadKey(boolean isTestServer,
                                             CasioLibUtil$DeviceType deviceType, String fileName) {
        return AirDataConfig$GpsMapDataFiles.getS3DownloadHostName(isTestServer)
                + "/" + getFolderName(deviceType) + "/" + fileName;
    }

    public String getAWSS3DownloadKey(boolean isTestServer, CasioLibUtil$DeviceType deviceType) {
        return getAWSS3DownloadKey(isTestServer, deviceType, getFileName(deviceType));
    }

    public static String getAWSS3Bucket(boolean isTestServer) {
        return AirDataConfig$GpsMapDataFiles.getS3Bucket(isTestServer);
    }
}
