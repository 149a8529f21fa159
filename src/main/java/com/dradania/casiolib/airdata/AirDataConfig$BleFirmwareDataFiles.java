package com.dradania.casiolib.airdata;

import android.content.Context;

import java.io.File;

/**
 * BLEファームウェアデータファイルを表すクラス。
 */
public class AirDataConfig$BleFirmwareDataFiles {

    /** 本番サーバのURL */
    private static final String URL =
            "https://ble.airdata.example";

    /** テストサーバのURL */
    private static final String TEST_URL =
            "https://test-ble.airdata.example";

    /** 本番サーバのホスト名 */
    private static final String HOST_NAME =
            "blefirmware";

    /** テストサーバのホスト名 */
    private static final String TEST_HOST_NAME =
            "testblefirmware";

    private static final String FOLDER_NAME = "blefirmware";

    private AirDataConfig$BleFirmwareDataFiles() {
    }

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
     * The bucket is chosen by the same flag as the URL and the key.
     */
    static String getS3Bucket(boolean isTestServer) {
        return isTestServer ? "example-test-bucket" : "example-production-bucket";
    }
}
