/*
 * Builds every location used for AIR data downloads: local directories and files, server URLs, and
 * Amazon S3 bucket names and object keys. It also formats UTC common time as a string. Each nested
 * category class picks its test or production URL, S3 host name and bucket from an isTestServer
 * flag. Its enums add a folder and file name built from DeviceType getters. Local paths nest as
 * root directory, then category folder, then enum folder, then file. Server URLs join the base
 * URL, folder and file with "/", and S3 keys do the same with the host name in place of the URL.
 * WatchSoft can also scan the downloaded and asset folders to list which protect versions are
 * present.
 */
package com.dradania.casiolib.airdata;

import android.content.Context;
import android.text.format.DateFormat;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.gts.UseCommonTime;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;
import android.content.res.AssetManager;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Arrays;
import java.util.Comparator;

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
     * Subfolder of the app's files directory that holds production downloads. Every category
     * folder (watchsoft, gpsfirmware, and so on) is created beneath it.
     */
    public static final String DOWNLOAD_FOLDER_NAME = "airdata";

    private static String mSavedId;

    /**
     * Pattern handed to android.text.format.DateFormat.format. The Japanese year, month and day
     * characters are not pattern letters, so they are output unchanged, and the trailing z prints
     * the zone of the calendar being formatted.
     */
    private static final CharSequence FORMAT = "yyyy年MM月dd日 HH:mm:ss z";

    /**
     * Only static members and nested types are used, so no instance is ever created.
     */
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
        // The zone comes from the TimeCorrectInfo singleton on each call, so the same time value
        // can format differently after that default zone changes.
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
        // The Calendar is built in the requested zone from the common-time millis. The fields
        // printed by FORMAT are therefore local to timeZone, not UTC.
        Calendar calendar = TimeCorrectInfo.getCommonCalendar(timeZone, time);
        CharSequence df = DateFormat.format(FORMAT, calendar);
        return df.toString();
    }

    /**
     * Root directory under which all category folders are built. Every category's getLocalDir
     * starts here, so changing it moves every local path.
     */
    public static File getLocalDir(Context context, boolean isTestServer) {
        // テスト時はコンフィグで指定されたディレクトリを使用する
        if (isTestServer) {
            CasioLib casioLib = CasioLib.getInstance();
            // In test mode the path comes from the library config's mAirDataDirPath.
            // getHasDataProtectVersions passes this path to AssetManager.list, so there it is read
            // as a path inside the app's assets.
            return new File(casioLib.getConfig().mAirDataDirPath);
        }
        // Production root is <filesDir>/airdata, using DOWNLOAD_FOLDER_NAME.
        return new File(context.getFilesDir(), DOWNLOAD_FOLDER_NAME);
    }

    /**
     * ウォッチソフトファイルを表すクラス。
     */
    public static class WatchSoftFiles {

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

        /**
         * Category folder placed directly under the root from AirDataConfig.getLocalDir.
         */
        private static final String FOLDER_NAME = "watchsoft";

        private WatchSoftFiles() {
        }

        /**
         * Chooses the test or production base URL and passes it through the library config's
         * getServerUrl. The enum URL builders append "/folder/file" to whatever string that call
         * returns.
         */
        static String getServerUrl(boolean isTestServer) {
            return CasioLib.getInstance().getConfig().getServerUrl(isTestServer ? TEST_URL : URL);
        }

        static File getLocalDir(Context context, boolean isTestServer) {
            return new File(AirDataConfig.getLocalDir(context, isTestServer), FOLDER_NAME);
        }

        /**
         * Returns the first path segment of an S3 object key, not part of the HTTP URL.
         * getAWSS3DownloadKey prefixes it to "/folder/file".
         */
        static String getS3DownloadHostName(boolean isTestServer) {
            return isTestServer ? TEST_HOST_NAME : HOST_NAME;
        }

        /**
         * Bucket selection by the test flag only. The S3 key chosen alongside it decides which
         * object inside that bucket is fetched.
         */
        static String getS3Bucket(boolean isTestServer) {
            return isTestServer ? "example-test-bucket" : "example-production-bucket";
        }

        /**
         * ウォッチソフトファイル(ARフォルダ内)を表す列挙型。
         */
        public enum WatchSoft {
            /**
             * ウォッチソフト更新設定ファイル(AR*-*-setting.txt)を表す列挙型
             */
            SETTING("AR%s-%s-setting.txt"),
            /**
             * ウォッチソフトバージョンファイル(AR*-*-version.txt)を表す列挙型
             */
            VERSION("AR%s-%s-version.txt"),
            /**
             * Ends the constant list so that static fields and methods can follow in the enum
             * body.
             */
            ;

            /**
             * Folder pattern is model number, dash, two-digit hex protect version. For example,
             * model string M with protect version 26 gives "M-1a".
             */
            private static final String FOLDER_NAME = "%s-%s";

            /**
             * Holds a String.format pattern, not a finished name. getFileName fills in the device
             * model and protect version on every call.
             */
            private final String mFileName;

            WatchSoft(String fileNameFormat) {
                mFileName = fileNameFormat;
            }

            /**
             * For example, SETTING with model M and protect version 26 formats
             * "AR%s-%s-setting.txt" into "ARM-1a-setting.txt". The version part comes from
             * getProtectVersionStr, so it is lowercase hex.
             */
            public String getFileName(CasioLibUtil.DeviceType deviceType, int protectVersion) {
                return String.format(mFileName,
                        deviceType.getWatchSoftModelNumForAirDataServer(),
                        getProtectVersionStr(protectVersion));
            }

            /**
             * Shares getProtectVersionStr with getFileName, so the folder and file names always
             * carry the same hex text for one protect version.
             */
            private static String getFolderName(CasioLibUtil.DeviceType deviceType, int protectVersion) {
                return String.format(FOLDER_NAME,
                        deviceType.getWatchSoftModelNumForAirDataServer(),
                        getProtectVersionStr(protectVersion));
            }

            /**
             * Collects the protect versions for deviceType found in both the production download
             * folder and the test asset folder. It keeps folder names that start with the model
             * prefix and reads their last two characters as hex. Values are deduplicated and
             * returned ascending. The result is an empty array when neither location lists
             * anything matching.
             */
            public static int[] getHasDataProtectVersions(Context context,
                                                          CasioLibUtil.DeviceType deviceType) {
                List<Integer> protectVersions = new ArrayList<Integer>();
                // Production is scanned first, then test, on every call. A version present in
                // either place is counted once.
                for (boolean isTestServer : new boolean[]{false, true}) {
                    String[] dirList = null;
                    File dir = WatchSoftFiles.getLocalDir(context, isTestServer);
                    if (isTestServer) {
                        // テスト時は assets 内のフォルダを参照する
                        AssetManager assetManager = context.getAssets();
                        try {
                            // In test mode the folder is listed from the APK assets rather than
                            // the file system. If an IOException occurs, it is logged and dirList
                            // stays null, so this pass adds nothing.
                            dirList = assetManager.list(dir.getPath());
                        } catch (IOException e) {
                            Log.w(Log.Tag.OTHER, "catch:", e);
                        }
                    } else {
                        // File.list returns null when the directory does not exist or cannot be
                        // read. The null check below then skips this pass.
                        dirList = dir.list();
                    }
                    if (dirList != null) {
                        // Formatting version 0 gives "00", so the length is 2. Every string from
                        // getProtectVersionStr has that length.
                        int protectVerLen = getProtectVersionStr(0).length();
                        String base = getFolderName(deviceType, 0);
                        // Removes the version digits from the folder name for version 0, leaving
                        // only the prefix. For example, "M-00" becomes "M-", which any protect
                        // version folder for model M starts with.
                        base = base.substring(0, base.length() - protectVerLen);
                        for (String dirPath : dirList) {
                            if (dirPath.startsWith(base)) {
                                // Only the last protectVerLen characters are taken. For example,
                                // "M-1a" yields "1a", and any other name that merely starts with
                                // the prefix is parsed the same way.
                                String protectVerStr = dirPath.substring(dirPath.length() - protectVerLen);
                                try {
                                    // Parses as hex, so "1a" becomes 26, matching how
                                    // getProtectVersionStr wrote it.
                                    int protectVersion = Integer.parseInt(protectVerStr, 16);
                                    if (!protectVersions.contains(protectVersion)) {
                                        // List.contains keeps the versions unique even when the
                                        // same folder exists in both production and test listings.
                                        protectVersions.add(protectVersion);
                                    }
                                } catch (RuntimeException e) {
                                    Log.d(Log.Tag.OTHER, "hasDataProtectVersions() unknown dir. deviceType="
                                            + deviceType + ", dir=" + dirPath);
                                }
                            }
                        }
                    }
                }
                // Ascending order, so the caller gets the lowest protect version first and the
                // highest last.
                Collections.sort(protectVersions);
                int[] result = new int[protectVersions.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = protectVersions.get(i);
                }
                return result;
            }

            /**
             * Full folder path: root, then watchsoft, then model-version. For example,
             * <root>/watchsoft/M-1a.
             */
            public static File getLocalDir(Context context, boolean isTestServer,
                                           CasioLibUtil.DeviceType deviceType, int protectVersion) {
                return new File(WatchSoftFiles.getLocalDir(context, isTestServer),
                        getFolderName(deviceType, protectVersion));
            }

            /**
             * Resolves to the same model-version folder as getFileName, so the file sits where
             * getServerUrl and getAWSS3DownloadKey place it remotely.
             */
            public File getLocalFile(Context context, boolean isTestServer,
                                     CasioLibUtil.DeviceType deviceType, int protectVersion) {
                return new File(getLocalDir(context, isTestServer, deviceType, protectVersion),
                        getFileName(deviceType, protectVersion));
            }

            /**
             * The byte cast keeps only the low 8 bits, and %02x prints two lowercase hex digits.
             * Negative bytes print as unsigned, so 26 gives "1a", 255 gives "ff" and 261 gives
             * "05". The output is therefore always two characters, which getHasDataProtectVersions
             * relies on.
             */
            private static String getProtectVersionStr(int protectVersion) {
                return String.format("%02x", (byte) protectVersion);
            }

            /**
             * Takes an explicit fileName so any file in the model-version folder can be addressed,
             * not only the enum's own names.
             */
            public static String getServerUrl(boolean isTestServer, CasioLibUtil.DeviceType deviceType,
                                              String fileName, int protectVersion) {
                return WatchSoftFiles.getServerUrl(isTestServer)
                        + "/" + getFolderName(deviceType, protectVersion) + "/" + fileName;
            }

            /**
             * Builds the enum's own file name for the device and version, then delegates to the
             * static overload.
             */
            public String getServerUrl(boolean isTestServer, CasioLibUtil.DeviceType deviceType,
                                       int protectVersion) {
                return getServerUrl(isTestServer, deviceType, getFileName(deviceType, protectVersion)
                        , protectVersion);
            }

            /**
             * Key layout is host name, folder, file. For example, with model M and version 26 the
             * VERSION key ends in "/M-1a/ARM-1a-version.txt".
             */
            public static String getAWSS3DownloadKey(boolean isTestServer,
                                                     CasioLibUtil.DeviceType deviceType,
                                                     String fileName, int protectVersion) {
                return WatchSoftFiles.getS3DownloadHostName(isTestServer)
                        + "/" + getFolderName(deviceType, protectVersion) + "/" + fileName;
            }

            /**
             * Same file name as getFileName, so the S3 key and the local file refer to the same
             * name.
             */
            public String getAWSS3DownloadKey(boolean isTestServer,
                                              CasioLibUtil.DeviceType deviceType, int protectVersion) {
                return getAWSS3DownloadKey(isTestServer, deviceType, getFileName(deviceType, protectVersion)
                        , protectVersion);
            }

            /**
             * Exposed on the enum so callers can get bucket, key and local file from one type.
             */
            public static String getAWSS3Bucket(boolean isTestServer) {
                return WatchSoftFiles.getS3Bucket(isTestServer);
            }
        }
    }

    /**
     * GPSファームウェアデータファイルを表すクラス。
     */
    public static class GpsFirmwareDataFiles {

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

        /**
         * Category folder shared by SonyFirm and CasioFirm. The two enums are kept apart by their
         * own folder patterns.
         */
        private static final String FOLDER_NAME = "gpsfirmware";

        private GpsFirmwareDataFiles() {
        }

        /**
         * Same URL selection as the other categories, but with the GPS firmware base URLs.
         */
        static String getServerUrl(boolean isTestServer) {
            return CasioLib.getInstance().getConfig().getServerUrl(isTestServer ? TEST_URL : URL);
        }

        static File getLocalDir(Context context, boolean isTestServer) {
            return new File(AirDataConfig.getLocalDir(context, isTestServer), FOLDER_NAME);
        }

        static String getS3DownloadHostName(boolean isTestServer) {
            return isTestServer ? TEST_HOST_NAME : HOST_NAME;
        }

        static String getS3Bucket(boolean isTestServer) {
            return isTestServer ? "example-test-bucket" : "example-production-bucket";
        }

        /**
         * GPSファームウェアファイル(sonyfirmフォルダ内)を表す列挙型。
         */
        public enum SonyFirm {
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
             * Folder is GPS LSI name, "-sonyfirm-", then the Sony firmware name, both from
             * DeviceType. The file name below uses only the second value.
             */
            private static final String FOLDER_NAME = "%s-sonyfirm-%s";

            private final String mFileName;

            SonyFirm(String fileNameFormat) {
                mFileName = fileNameFormat;
            }

            /**
             * Fills the single %s with the device's Sony firmware name. No version number is part
             * of this name, unlike WatchSoft.
             */
            public String getFileName(CasioLibUtil.DeviceType deviceType) {
                return String.format(mFileName, deviceType.getSonyFirmFileNameForAirDataServer());
            }

            /**
             * Two devices that share the LSI name and firmware name map to the same folder, so
             * they also share downloads.
             */
            private static String getFolderName(CasioLibUtil.DeviceType deviceType) {
                return String.format(FOLDER_NAME,
                        deviceType.getGpsLsiNameForAirDataServer(),
                        deviceType.getSonyFirmFileNameForAirDataServer());
            }

            /**
             * Path is root, then gpsfirmware, then the LSI-sonyfirm folder.
             */
            public static File getLocalDir(Context context, boolean isTestServer,
                                           CasioLibUtil.DeviceType deviceType) {
                return new File(GpsFirmwareDataFiles.getLocalDir(context, isTestServer),
                        getFolderName(deviceType));
            }

            public File getLocalFile(Context context, boolean isTestServer,
                                     CasioLibUtil.DeviceType deviceType) {
                return new File(getLocalDir(context, isTestServer, deviceType), getFileName(deviceType));
            }

            /**
             * URL layout is GPS base URL, then folder, then fileName, joined with "/".
             */
            public static String getServerUrl(boolean isTestServer, CasioLibUtil.DeviceType deviceType,
                                              String fileName) {
                return GpsFirmwareDataFiles.getServerUrl(isTestServer)
                        + "/" + getFolderName(deviceType) + "/" + fileName;
            }

            public String getServerUrl(boolean isTestServer, CasioLibUtil.DeviceType deviceType) {
                return getServerUrl(isTestServer, deviceType, getFileName(deviceType));
            }

            /**
             * Uses the GPS firmware S3 host name as the first key segment, matching the folder
             * layout used in the URL.
             */
            public static String getAWSS3DownloadKey(boolean isTestServer,
                                                     CasioLibUtil.DeviceType deviceType, String fileName) {
                return GpsFirmwareDataFiles.getS3DownloadHostName(isTestServer)
                        + "/" + getFolderName(deviceType) + "/" + fileName;
            }

            public String getAWSS3DownloadKey(boolean isTestServer, CasioLibUtil.DeviceType deviceType) {
                return getAWSS3DownloadKey(isTestServer, deviceType, getFileName(deviceType));
            }

            public static String getAWSS3Bucket(boolean isTestServer) {
                return GpsFirmwareDataFiles.getS3Bucket(isTestServer);
            }
        }

        /**
         * GPSファームウェアファイル(casiofirmフォルダ内)を表す列挙型。
         */
        public enum CasioFirm {
            /**
             * ファームウェア更新設定ファイル(CF*-setting2.txt)を表す列挙型
             */
            SETTING("CF%s-setting2.txt"),

            /**
             * ファームウェアバージョンファイル(CF*-version2.txt)を表す列挙型
             */
            VERSION("CF%s-version2.txt"),
            ;

            /**
             * Same layout as SonyFirm but with "-casiofirm-" and the Casio firmware name. The two
             * kinds of files never share a folder even under the same LSI name.
             */
            private static final String FOLDER_NAME = "%s-casiofirm-%s";

            private final String mFileName;

            CasioFirm(String fileNameFormat) {
                mFileName = fileNameFormat;
            }

            /**
             * Fills the single %s with the device's Casio firmware name from DeviceType.
             */
            public String getFileName(CasioLibUtil.DeviceType deviceType) {
                return String.format(mFileName, deviceType.getCasioFirmFileNameForAirDataServer());
            }

            /**
             * LSI name first, Casio firmware name second, matching the order in the pattern.
             */
            private static String getFolderName(CasioLibUtil.DeviceType deviceType) {
                return String.format(FOLDER_NAME,
                        deviceType.getGpsLsiNameForAirDataServer(),
                        deviceType.getCasioFirmFileNameForAirDataServer());
            }

            /**
             * Path is root, then gpsfirmware, then the LSI-casiofirm folder.
             */
            public static File getLocalDir(Context context, boolean isTestServer,
                                           CasioLibUtil.DeviceType deviceType) {
                return new File(GpsFirmwareDataFiles.getLocalDir(context, isTestServer),
                        getFolderName(deviceType));
            }

            public File getLocalFile(Context context, boolean isTestServer,
                                     CasioLibUtil.DeviceType deviceType) {
                return new File(getLocalDir(context, isTestServer, deviceType), getFileName(deviceType));
            }

            /**
             * Same URL joining as SonyFirm, differing only in the folder returned by this enum's
             * getFolderName.
             */
            public static String getServerUrl(boolean isTestServer, CasioLibUtil.DeviceType deviceType,
                                              String fileName) {
                return GpsFirmwareDataFiles.getServerUrl(isTestServer)
                        + "/" + getFolderName(deviceType) + "/" + fileName;
            }

            public String getServerUrl(boolean isTestServer, CasioLibUtil.DeviceType deviceType) {
                return getServerUrl(isTestServer, deviceType, getFileName(deviceType));
            }

            /**
             * S3 key uses the same gpsfirmware host name as SonyFirm. Only the folder separates
             * the two firmware kinds.
             */
            public static String getAWSS3DownloadKey(boolean isTestServer,
                                                     CasioLibUtil.DeviceType deviceType, String fileName) {
                return GpsFirmwareDataFiles.getS3DownloadHostName(isTestServer)
                        + "/" + getFolderName(deviceType) + "/" + fileName;
            }

            public String getAWSS3DownloadKey(boolean isTestServer, CasioLibUtil.DeviceType deviceType) {
                return getAWSS3DownloadKey(isTestServer, deviceType, getFileName(deviceType));
            }

            public static String getAWSS3Bucket(boolean isTestServer) {
                return GpsFirmwareDataFiles.getS3Bucket(isTestServer);
            }
        }
    }

    /**
     * ファイルチェック結果を表す列挙型。
     */
    public enum CheckFileResult {
        /** ファイルチェック成功 */
        SUCCESS,
        /** ファイルデータ存在エラー */
        NO_DATA,
        /** ファイルフォーマットエラー */
        FORMAT_ERR,
        /** ファイルサイズチェックエラー */
        SIZE_CHECK_ERR
    }

    /**
     * GPSマップデータファイルを表すクラス。
     */
    public static class GpsMapDataFiles {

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

        /**
         * Category folder for map downloads under the AIR data root.
         */
        private static final String FOLDER_NAME = "gpsmapdata";

        private GpsMapDataFiles() {
        }

        static String getServerUrl(boolean isTestServer) {
            return CasioLib.getInstance().getConfig().getServerUrl(isTestServer ? TEST_URL : URL);
        }

        static File getLocalDir(Context context, boolean isTestServer) {
            return new File(AirDataConfig.getLocalDir(context, isTestServer), FOLDER_NAME);
        }

        static String getS3DownloadHostName(boolean isTestServer) {
            return isTestServer ? TEST_HOST_NAME : HOST_NAME;
        }

        static String getS3Bucket(boolean isTestServer) {
            return isTestServer ? "example-test-bucket" : "example-production-bucket";
        }

        /**
         * Mapファイル(mapフォルダ内)を表す列挙型。
         */
        public enum Map {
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
             * Folder is "map", the map file name, a dash, then the map model number. For example,
             * map name x with model 7 gives "mapx-7".
             */
            private static final String FOLDER_NAME = "map%s-%s";

            private final String mFileName;

            Map(String fileNameFormat) {
                mFileName = fileNameFormat;
            }

            /**
             * The two values are joined with no separator. For example, map name X and model 7
             * give "MAX7-setting2.txt".
             */
            public String getFileName(CasioLibUtil.DeviceType deviceType) {
                return String.format(mFileName,
                        deviceType.getMapFileNameForAirDataServer(),
                        deviceType.getMapModelNumForAirDataServer());
            }

            /**
             * The map name goes through CasioLibUtil.toLowerCase here, while getFileName uses it
             * unconverted, so folder and file name are built from different forms of that value.
             */
            private static String getFolderName(CasioLibUtil.DeviceType deviceType) {
                return String.format(FOLDER_NAME,
                        CasioLibUtil.toLowerCase(deviceType.getMapFileNameForAirDataServer()),
                        deviceType.getMapModelNumForAirDataServer());
            }

            /**
             * Path is root, then gpsmapdata, then the map folder.
             */
            public static File getLocalDir(Context context, boolean isTestServer,
                                           CasioLibUtil.DeviceType deviceType) {
                return new File(GpsMapDataFiles.getLocalDir(context, isTestServer),
                        getFolderName(deviceType));
            }

            public File getLocalFile(Context context, boolean isTestServer,
                                     CasioLibUtil.DeviceType deviceType) {
                return new File(getLocalDir(context, isTestServer, deviceType), getFileName(deviceType));
            }

            /**
             * URL layout is map base URL, folder and fileName joined with "/". The folder text is
             * the one converted by toLowerCase.
             */
            public static String getServerUrl(boolean isTestServer, CasioLibUtil.DeviceType deviceType,
                                              String fileName) {
                return GpsMapDataFiles.getServerUrl(isTestServer)
                        + "/" + getFolderName(deviceType) + "/" + fileName;
            }

            public String getServerUrl(boolean isTestServer, CasioLibUtil.DeviceType deviceType) {
                return getServerUrl(isTestServer, deviceType, getFileName(deviceType));
            }

            /**
             * S3 key layout matches the URL, with the map host name in place of the base URL.
             */
            public static String getAWSS3DownloadKey(boolean isTestServer,
                                                     CasioLibUtil.DeviceType deviceType, String fileName) {
                return GpsMapDataFiles.getS3DownloadHostName(isTestServer)
                        + "/" + getFolderName(deviceType) + "/" + fileName;
            }

            public String getAWSS3DownloadKey(boolean isTestServer, CasioLibUtil.DeviceType deviceType) {
                return getAWSS3DownloadKey(isTestServer, deviceType, getFileName(deviceType));
            }

            public static String getAWSS3Bucket(boolean isTestServer) {
                return GpsMapDataFiles.getS3Bucket(isTestServer);
            }
        }
    }

    /**
     * DSTデータファイルを表すクラス。
     */
    public static class DstInfoFiles {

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

        /**
         * Category folder shared by DstRule, DstId and LeapSecond.
         */
        private static final String FOLDER_NAME = "dstinfo";

        private DstInfoFiles() {
        }

        /**
         * Same base URL selection as the other categories, using the DST server pair.
         */
        static String getServerUrl(boolean isTestServer) {
            return CasioLib.getInstance().getConfig().getServerUrl(isTestServer ? TEST_URL : URL);
        }

        static File getLocalDir(Context context, boolean isTestServer) {
            return new File(AirDataConfig.getLocalDir(context, isTestServer), FOLDER_NAME);
        }

        static String getS3DownloadHostName(boolean isTestServer) {
            return isTestServer ? TEST_HOST_NAME : HOST_NAME;
        }

        static String getS3Bucket(boolean isTestServer) {
            return isTestServer ? "example-test-bucket" : "example-production-bucket";
        }

        /**
         * DST種別を表す列挙型。
         */
        public enum DstRule {
            /**
             * First argument is the sync priority used by sortFiles, where a lower number comes
             * first. The second is the fixed file name.
             */
            CITY_HT(1, "dst_city_ht.txt"),
            CITY_HTADD(2, "dst_city_htadd.txt"),
            CITY_WT(3, "dst_city_wt.txt"),
            RULE(4, "dst_rule.txt"),
            RULE_2(5, "dst_rule_2.txt"),
            SELECTION(6, "dst_selection.txt"),
            RAMADAN(7, "dst_ramadan.txt"),
            HISTORY(8, "dst_history.txt"),
            /**
             * Priorities 98 and 99 place the map point file and then the version file after all
             * the rule files.
             */
            MAP_POINT(98, "dst_map_point.txt"),
            VERSION(99, "dst_version.txt"),
            ;
            private final String mFileName;
            /**
             * Package-visible so the comparator in sortFiles can read it directly.
             */
            final int mPriority;

            /**
             * Fixed folder with no device-specific part, so every device shares the same DST rule
             * files.
             */
            private static final String FOLDER_NAME = "dstrule";

            DstRule(int priority, String fileName) {
                mPriority = priority;
                mFileName = fileName;
            }

            /**
             * ファイル名を取得します。
             *
             * @return ファイル名
             */
            public String getFileName() {
                return mFileName;
            }

            public File getLocalFile(Context context, boolean isTestServer) {
                return new File(getLocalDir(context, isTestServer), getFileName());
            }

            /**
             * URL layout is DST base URL, "/dstrule/", then the file name.
             */
            public String getServerUrl(boolean isTestServer) {
                return DstInfoFiles.getServerUrl(isTestServer) + "/" + FOLDER_NAME + "/" + getFileName();
            }

            public String getAWSS3DownloadKey(boolean isTestServer) {
                return DstInfoFiles.getS3DownloadHostName(isTestServer)
                        + "/" + FOLDER_NAME + "/" + getFileName();
            }

            /**
             * Path is root, then dstinfo, then dstrule.
             */
            public static File getLocalDir(Context context, boolean isTestServer) {
                return new File(DstInfoFiles.getLocalDir(context, isTestServer), FOLDER_NAME);
            }

            public static String getAWSS3Bucket(boolean isTestServer) {
                return DstInfoFiles.getS3Bucket(isTestServer);
            }

            /**
             * DSTファイルの同期優先順位を表す列挙型配列を取得します。
             *
             * @return DSTファイルの同期優先順位を表す列挙型配列
             */
            public static DstRule[] sortFiles() {
                // values() returns a new array each call, so sorting it never changes the enum's
                // own order.
                DstRule[] dstTypes = values();
                Arrays.sort(dstTypes, new Comparator<DstRule>() {
                    @Override
                    public int compare(DstRule rule1,
                                       DstRule rule2) {
                        // Subtraction is used as the compare result, and the priorities here (1 to
                        // 99) are small enough not to overflow. Declaration order already ascends,
                        // so the result matches it unless priorities change.
                        return (rule1.mPriority - rule2.mPriority);
                    }
                });
                return dstTypes;
            }
        }

        /**
         * DST IDファイル(dstidフォルダ内)を表す列挙型。
         */
        public enum DstId {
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
             * Folder is "dstid-" followed by the device's DST ID model number.
             */
            private static final String FOLDER_NAME = "dstid-%s";

            private final String mFileName;

            DstId(String fileNameFormat) {
                mFileName = fileNameFormat;
            }

            /**
             * The same model number fills both the folder and the file name. For example, model N
             * gives "dstid-N/DSN-setting.txt".
             */
            public String getFileName(CasioLibUtil.DeviceType deviceType) {
                return String.format(mFileName, deviceType.getDstIdModelNumForAirDataServer());
            }

            private static String getFolderName(CasioLibUtil.DeviceType deviceType) {
                return String.format(FOLDER_NAME, deviceType.getDstIdModelNumForAirDataServer());
            }

            /**
             * Path is root, then dstinfo, then the dstid folder.
             */
            public static File getLocalDir(Context context, boolean isTestServer,
                                           CasioLibUtil.DeviceType deviceType) {
                return new File(DstInfoFiles.getLocalDir(context, isTestServer),
                        getFolderName(deviceType));
            }

            public File getLocalFile(Context context, boolean isTestServer,
                                     CasioLibUtil.DeviceType deviceType) {
                return new File(getLocalDir(context, isTestServer, deviceType), getFileName(deviceType));
            }

            /**
             * Uses the DST base URL, so these files are served from the same server as DstRule.
             */
            public static String getServerUrl(boolean isTestServer, CasioLibUtil.DeviceType deviceType,
                                              String fileName) {
                return DstInfoFiles.getServerUrl(isTestServer)
                        + "/" + getFolderName(deviceType) + "/" + fileName;
            }

            public String getServerUrl(boolean isTestServer, CasioLibUtil.DeviceType deviceType) {
                return getServerUrl(isTestServer, deviceType, getFileName(deviceType));
            }

            /**
             * S3 key uses the DST host name, then the dstid folder, then the file.
             */
            public static String getAWSS3DownloadKey(boolean isTestServer,
                                                     CasioLibUtil.DeviceType deviceType, String fileName) {
                return DstInfoFiles.getS3DownloadHostName(isTestServer)
                        + "/" + getFolderName(deviceType) + "/" + fileName;
            }

            public String getAWSS3DownloadKey(boolean isTestServer, CasioLibUtil.DeviceType deviceType) {
                return getAWSS3DownloadKey(isTestServer, deviceType, getFileName(deviceType));
            }

            public static String getAWSS3Bucket(boolean isTestServer) {
                return DstInfoFiles.getS3Bucket(isTestServer);
            }
        }

        /**
         * うるう秒ファイル(leapsecondフォルダ内)を表す列挙型。
         */

        public enum LeapSecond {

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
             * Fixed folder under dstinfo. Leap second files do not depend on the device type.
             */
            private static final String FOLDER_NAME = "leapsecond";

            private final String mFileName;

            LeapSecond(String fileName) {
                mFileName = fileName;
            }

            public String getFileName() {
                return mFileName;
            }

            public File getLocalFile(Context context, boolean isTestServer) {
                return new File(getLocalDir(context, isTestServer), getFileName());
            }

            /**
             * Shares the DST server's base URL, so only the folder separates these files from the
             * DST rule files.
             */
            public String getServerUrl(boolean isTestServer) {
                return DstInfoFiles.getServerUrl(isTestServer)
                        + "/" + FOLDER_NAME + "/" + getFileName();
            }

            /**
             * Key layout is DST host name, "/leapsecond/", then the file name.
             */
            public String getAWSS3DownloadKey(boolean isTestServer) {
                return DstInfoFiles.getS3DownloadHostName(isTestServer)
                        + "/" + FOLDER_NAME + "/" + getFileName();
            }

            public static File getLocalDir(Context context, boolean isTestServer) {
                return new File(DstInfoFiles.getLocalDir(context, isTestServer), FOLDER_NAME);
            }

            /**
             * Returns the same bucket choice as the other DST enums.
             */
            public static String getAWSS3Bucket(boolean isTestServer) {
                return DstInfoFiles.getS3Bucket(isTestServer);
            }
        }
    }

    /**
     * BLEファームウェアデータファイルを表すクラス。
     */
    public static class BleFirmwareDataFiles {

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

        /**
         * Category folder for BLE firmware downloads under the AIR data root.
         */
        private static final String FOLDER_NAME = "blefirmware";

        private BleFirmwareDataFiles() {
        }

        /**
         * Same base URL selection as the other categories, using the BLE firmware server pair.
         */
        static String getServerUrl(boolean isTestServer) {
            return CasioLib.getInstance().getConfig().getServerUrl(isTestServer ? TEST_URL : URL);
        }

        static File getLocalDir(Context context, boolean isTestServer) {
            return new File(AirDataConfig.getLocalDir(context, isTestServer), FOLDER_NAME);
        }

        static String getS3DownloadHostName(boolean isTestServer) {
            return isTestServer ? TEST_HOST_NAME : HOST_NAME;
        }

        static String getS3Bucket(boolean isTestServer) {
            return isTestServer ? "example-test-bucket" : "example-production-bucket";
        }

        /**
         * BLEファームウェアファイル(DAフォルダ内)を表す列挙型。
         */
        public enum BleFirm {
            /**
             * ファームウェア更新設定ファイル(DA*-setting2.txt)を表す列挙型
             */
            SETTING("DA%s-setting2.txt"),
            /**
             * ファームウェアバージョンファイル(DA*-version2.txt)を表す列挙型
             */
            VERSION("DA%s-version2.txt"),
            ;

            /**
             * Folder is "da" plus the device's BLE folder ID.
             */
            private static final String FOLDER_NAME = "da%s";

            private final String mFileName;

            BleFirm(String fileNameFormat) {
                mFileName = fileNameFormat;
            }

            /**
             * Uses the BLE file-name ID, a different DeviceType getter from the folder ID in
             * getFolderName. The file and folder IDs can therefore be set separately per device.
             */
            public String getFileName(CasioLibUtil.DeviceType deviceType) {
                return String.format(mFileName, deviceType.getBleFirmFileNameIdForAirDataServer());
            }

            private static String getFolderName(CasioLibUtil.DeviceType deviceType) {
                return String.format(FOLDER_NAME,
                        deviceType.getBleFirmFolderNameIdForAirDataServer());
            }

            /**
             * Path is root, then blefirmware, then the da folder.
             */
            public static File getLocalDir(Context context, boolean isTestServer,
                                           CasioLibUtil.DeviceType deviceType) {
                return new File(BleFirmwareDataFiles.getLocalDir(context, isTestServer),
                        getFolderName(deviceType));
            }

            public File getLocalFile(Context context, boolean isTestServer,
                                     CasioLibUtil.DeviceType deviceType) {
                return new File(getLocalDir(context, isTestServer, deviceType), getFileName(deviceType));
            }

            /**
             * URL layout is BLE base URL, folder and fileName joined with "/".
             */
            public static String getServerUrl(boolean isTestServer, CasioLibUtil.DeviceType deviceType,
                                              String fileName) {
                return BleFirmwareDataFiles.getServerUrl(isTestServer)
                        + "/" + getFolderName(deviceType) + "/" + fileName;
            }

            public String getServerUrl(boolean isTestServer, CasioLibUtil.DeviceType deviceType) {
                return getServerUrl(isTestServer, deviceType, getFileName(deviceType));
            }

            /**
             * S3 key uses the BLE host name, then the da folder, then the file.
             */
            public static String getAWSS3DownloadKey(boolean isTestServer,
                                                     CasioLibUtil.DeviceType deviceType, String fileName) {
                return BleFirmwareDataFiles.getS3DownloadHostName(isTestServer)
                        + "/" + getFolderName(deviceType) + "/" + fileName;
            }

            public String getAWSS3DownloadKey(boolean isTestServer, CasioLibUtil.DeviceType deviceType) {
                return getAWSS3DownloadKey(isTestServer, deviceType, getFileName(deviceType));
            }

            public static String getAWSS3Bucket(boolean isTestServer) {
                return BleFirmwareDataFiles.getS3Bucket(isTestServer);
            }
        }
    }
}
