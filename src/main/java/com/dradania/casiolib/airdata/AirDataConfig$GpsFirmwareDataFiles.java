package com.dradania.casiolib.airdata;

import android.content.Context;

import java.io.File;

/**
 * GPSファームウェアデータファイルを表すクラス。
 */
public class AirDataConfig$GpsFirmwareDataFiles {

    /** 本番サーバのURL */
    private static final String URL =
            "https://gps.airdata.example";

    /** テストサーバのURL */
    private static final String TEST_URL =
            "https://test-gps.airdata.example";

    /** 本番サーバのホスト名 */
    private static final String HOST_NAME =
            "gpsfirmware";

    /** テストサーバのホスト名 */
    private static final String TEST_HOST_NAME =
            "testgpsfirmware";

    private static final String FOLDER_NAME = "gpsfirmware";

    private AirDataConfig$GpsFirmwareDataFiles() {
    }

    /**
     * Base for both the CasioFirm and SonyFirm URLs.
     */
    static String getServerUrl(boolean isTestServer) {
        return isTestServer ? TEST_URL : URL;
    }

    static File getLocalDir(Context context, boolean isTestServer) {
        return new File(AirDataConfig.getLocalDir(context, isTestServer), FOLDER_NAME);
    }

    static String getS3DownloadHostName(boolean isTestServer) {
        return isTestServer ? TEST_HOST_NAME : HOST_NAME;
    }

    /**
     * The bucket is picked by the same flag as the key prefix.
     */
    static String getS3Bucket(boolean isTestServer) {
        return isTestServer ? "example-test-bucket" : "example-production-bucket";
    }
}
