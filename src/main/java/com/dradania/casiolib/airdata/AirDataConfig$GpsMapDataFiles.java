package com.dradania.casiolib.airdata;

import android.content.Context;

import java.io.File;

/**
 * GPSマップデータファイルを表すクラス。
 */
public class AirDataConfig$GpsMapDataFiles {

    /** 本番サーバのURL */
    private static final String URL =
            "https://map.airdata.example";

    /** テストサーバのURL */
    private static final String TEST_URL =
            "https://test-map.airdata.example";

    /** 本番サーバのホスト名 */
    private static final String HOST_NAME =
            "gpsmapdata";

    /** テストサーバのホスト名 */
    private static final String TEST_HOST_NAME =
            "testgpsmapdata";

    private static final String FOLDER_NAME = "gpsmapdata";

    private AirDataConfig$GpsMapDataFiles() {
    }

    static String getServerUrl(boolean isTestServer) {
        return isTestServer ? TEST_URL : URL;
    }

    static File getLocalDir(Context context, boolean isTestServer) {
        return new File(AirDataConfig.getLocalDir(context, isTestServer), FOLDER_NAME);
    }

    /**
     * First segment of every map S3 key.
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
