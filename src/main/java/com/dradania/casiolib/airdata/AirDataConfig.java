package com.dradania.casiolib.airdata;

import android.content.Context;
import android.text.format.DateFormat;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.gts.UseCommonTime;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * AIRデータ配信コンフィグクラス。
 */
public class AirDataConfig {

    /**
     * UTCタイムゾーン
     * <p>CASIOコモンタイムを取り扱う場合はこのタイムゾーンを使用</p>
     */
    public static final TimeZone TIMEZONE_UTC =
            TimeCorrectInfo.getCommonTimeZoneUTC();

    /** 本番ビルド時のAmazon S3(AIRデータ)のバケットネーム */
    private static final String S3_BUCKET_PRODUCTION = "example-production-bucket";

    /** テストビルド時のAmazon S3(AIRデータ)のバケットネーム */
    private static final String S3_BUCKET_TEST = "example-test-bucket";

    private static final String AWSS3_TRANSFER_CONFIGURATION_KEY =
            "AWSS3TransferConfigurationKey";

    /** AIRデータサーバ接続リトライ回数 */
    public static final int SERVER_ACCESS_RETRY_COUNT = 3;

    /**
     * Folder under the app's files directory that holds all downloaded data when the production
     * server is used.
     */
    public static final String DOWNLOAD_FOLDER_NAME = "airdata";

    private static String mSavedId;

    private static final CharSequence FORMAT = "yyyy年MM月dd日 HH:mm:ss z";

    private AirDataConfig() {
    }

    /**
     * タイムゾーン情報を含めた時刻を文字列として取得します。
     * 現在使用しているタイムゾーンを使用します。
     * フォーマットは"yyyy年MM月dd日 HH:mm:ss z"となります。
     * @param time 時刻(UTC)
     * @return タイムゾーン情報を含めた時刻を表す文字列
     */
    public static String toTimeString(long time) {
        // The zone comes from TimeCorrectInfo's default time zone.
        return toTimeString(time, TimeCorrectInfo.getInstance().getDefaultTimeZone());
    }

    /**
     * タイムゾーン情報を含めた時刻を文字列として取得します。
     * 引数に与えられたタイムゾーンを使用します。
     * フォーマットは"yyyy年MM月dd日 HH:mm:ss z"となります。
     * @param time 時刻(UTC)
     * @param timeZone タイムゾーン
     * @return タイムゾーン情報を含めた時刻を表す文字列
     */
    public static String toTimeString(@UseCommonTime long time, TimeZone timeZone) {
        // The time is read as common time (see TIMEZONE_UTC) and shown in the given zone. The z
        // pattern appends that zone's name.
        Calendar calendar = TimeCorrectInfo.getCommonCalendar(timeZone, time);
        CharSequence df = DateFormat.format(FORMAT, calendar);
        return df.toString();
    }

    /**
     * Root for every data kind, and each *Files class nests its own folder under it. With the test
     * server the path comes from the library config instead of app storage. In production it is
     * <filesDir>/airdata.
     */
    public static File getLocalDir(Context context, boolean isTestServer) {
        // テスト時はコンフィグで指定されたディレクトリを使用する
        if (isTestServer) {
            CasioLib casioLib = CasioLib.getInstance();
            return new File(casioLib.getConfig().mAirDataDirPath);
        }
        return new File(context.getFilesDir(), DOWNLOAD_FOLDER_NAME);
    }
}
