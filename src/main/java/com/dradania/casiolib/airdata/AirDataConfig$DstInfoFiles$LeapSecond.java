package com.dradania.casiolib.airdata;

import android.content.Context;

import java.io.File;

/**
 * うるう秒ファイル(leapsecondフォルダ内)を表す列挙型。
 */

public enum AirDataConfig$DstInfoFiles$LeapSecond {

    /**
     * うるう秒ファイル(leapsecond.txt)を表す列挙型
     */
    LEAPSECOND("leapsecond.txt"),
    /**
     * うるう秒バージョンファイル(leapsecond-version.txt)を表す列挙型
     */
    VERSION("leapsecond-version.txt"),
    ;

    /**
     * Fixed folder under dstinfo, so no device type is needed. Locally the file is <airdata
     * dir>/dstinfo/leapsecond/leapsecond.txt.
     */
    private static final String FOLDER_NAME = "leapsecond";

    private final String mFileName;

    AirDataConfig$DstInfoFiles$LeapSecond(String fileName) {
        mFileName = fileName;
    }

    public String getFileName() {
        return mFileName;
    }

    public File getLocalFile(Context context, boolean isTestServer) {
        return new File(getLocalDir(context, isTestServer), getFileName());
    }

    public String getServerUrl(boolean isTestServer) {
        return AirDataConfig$DstInfoFiles.getServerUrl(isTestServer)
                + "/" + FOLDER_NAME + "/" + getFileName();
    }

    /**
     * The production key is dstinfo/leapsecond/leapsecond-version.txt. The test key starts with
     * testdstinfo.
     */
    public String getAWSS3DownloadKey(boolean isTestServer) {
        return AirDataConfig$DstInfoFiles.getS3DownloadHostName(isTestServer)
                + "/" + FOLDER_NAME + "/" + getFileName();
    }

    public static File getLocalDir(Context context, boolean isTestServer) {
        return new File(AirDataConfig$DstInfoFiles.getLocalDir(context, isTestServer), FOLDER_NAME);
    }

    public static String getAWSS3Bucket(boolean isTestServer) {
        return AirDataConfig$DstInfoFiles.getS3Bucket(isTestServer);
    }
}
