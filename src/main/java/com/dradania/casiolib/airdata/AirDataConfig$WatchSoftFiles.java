package com.dradania.casiolib.airdata;

import android.content.Context;

import java.io.File;

/**
 * ウォッチソフトファイルを表すクラス。
 */
public class AirDataConfig$WatchSoftFiles {

    /** 本番サーバのURL */
    private static final String URL =
            "https://watch.airdata.example";

    /** テストサーバのURL */
    private static final String TEST_URL =
            "https://test-watch.airdata.example";

    /** 本番サーバのホスト名 */
    private static final String HOST_NAME =
            "watchsoft";

    /** テストサーバのホスト名 */
    private static final String TEST_HOST_NAME =
            "testwatchsoft";

    private static final String FOLDER_NAME = "watchsoft";

    private AirDataConfig$WatchSoftFiles() {
    }

    static String getServerUrl(boolean isTestServer) {
        return isTestServer ? TEST_URL : URL;
    }

    /**
     * In the test case the enum lists this path from app assets, not from the file system.
     */
    static File getLocalDir(Context context, boolean isTestServer) {
        return new File(AirDataConfig.getLocalDir(context, isTestServer), FOLDER_NAME);
    }

    /**
     * First segment of every watch software S3 key.
     */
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
