package com.dradania.casiolib.airdata;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * DST種別を表す列挙型。
 */
public enum AirDataConfig$DstInfoFiles$DstRule {
    /**
     * The first number is the sync priority used by sortFiles, with lower values first. VERSION
     * (99) always sorts last, and MAP_POINT (98) just before it.
     */
    CITY_HT(1, "dst_city_ht.txt"),
    CITY_HTADD(2, "dst_city_htadd.txt"),
    CITY_WT(3, "dst_city_wt.txt"),
    RULE(4, "dst_rule.txt"),
    RULE_2(5, "dst_rule_2.txt"),
    SELECTION(6, "dst_selection.txt"),
    RAMADAN(7, "dst_ramadan.txt"),
    HISTORY(8, "dst_history.txt"),
    MAP_POINT(98, "dst_map_point.txt"),
    VERSION(99, "dst_version.txt"),
    ;
    private final String mFileName;
    final int mPriority;

    /**
     * All rule files share one fixed folder, so no device type is needed. dst_rule.txt is stored
     * at <airdata dir>/dstinfo/dstrule/dst_rule.txt.
     */
    private static final String FOLDER_NAME = "dstrule";

    AirDataConfig$DstInfoFiles$DstRule(int priority, String fileName) {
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

    public String getServerUrl(boolean isTestServer) {
        return AirDataConfig$DstInfoFiles.getServerUrl(isTestServer) + "/" + FOLDER_NAME + "/" + getFileName();
    }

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

    /**
     * DSTファイルの同期優先順位を表す列挙型配列を取得します。
     *
     * @return DSTファイルの同期優先順位を表す列挙型配列
     */
    public static AirDataConfig$DstInfoFiles$DstRule[] sortFiles() {
        // values() returns a new array on each call, so sorting it leaves the declared order
        // untouched.
        AirDataConfig$DstInfoFiles$DstRule[] dstTypes = values();
        Arrays.sort(dstTypes, new Comparator<AirDataConfig$DstInfoFiles$DstRule>() {
            @Override
            public int compare(AirDataConfig$DstInfoFiles$DstRule rule1,
                               AirDataConfig$DstInfoFiles$DstRule rule2) {
                // The subtraction cannot overflow because priorities range from 1 to 99.
                return (rule1.mPriority - rule2.mPriority);
            }
        });
        return dstTypes;
    }
}
