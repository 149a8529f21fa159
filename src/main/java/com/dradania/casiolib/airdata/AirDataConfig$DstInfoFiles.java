package com.dradania.casiolib.airdata;

import android.content.Context;

import java.io.File;

/**
 * DSTデータファイルを表すクラス。
 */
public class AirDataConfig$DstInfoFiles {

    /** 本番サーバのURL */
    private static final String URL =
            "https://dst.airdata.example";

    /** テストサーバのURL */
    private static final String TEST_URL =
            "https://test-dst.airdata.example";

    /** 本番サーバのホスト名 */
    private static final String HOST_NAME =
            "dstinfo";

    /** テストサーバのホスト名 */
    private static final String TEST_HOST_NAME =
            "testdstinfo";

    private static final String FOLDER_NAME = "dstinfo";

    private AirDataConfig$DstInfoFiles() {
    }

    /**
     * Base shared by the DST ID, DST rule and leap second URLs.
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
