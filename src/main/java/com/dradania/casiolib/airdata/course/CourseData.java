/*
 * Manages course and POI files kept flat in one output directory under external storage. A group
 * is a file name up to its last "-", and each group may have a header, a data and a length file.
 * Course groups start with "Course-", and the matching POI group swaps that first part for "POI-",
 * so the two sets of files are listed and deleted together but loaded by separate calls. File
 * access goes through DATA_LOCK, except in getGroupList. getDir is worked out again on every call
 * from the current config, so a null output directory name makes every lookup find nothing.
 */
package com.dradania.casiolib.airdata.course;

import android.os.Environment;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * COURSE機能で作成したデータに関するクラス.
 */
public class CourseData {

    /**
     * コース情報とPOI情報を返却するためのコンテナクラス.
     */
    public static class DataInfo {

        /** ヘッダ部分の長さ. */
        public int mHeaderDataLength = 0;
        /** データ部分の長さ. */
        public int mDataLength = 0;
        /** ヘッダ部分のデータ. */
        public byte[] mHeaderData = null;
        /** データ部分のデータ. */
        public byte[] mData = null;

        /**
         * Reports -1 for a null array, so a file that was never read (-1) can be told apart from
         * an empty one (0).
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("DataInfo");
            sb.append(" {HeaderLen=").append(mHeaderDataLength);
            sb.append(", DataLen=").append(mDataLength);
            sb.append(", HeaderData.Len=").append(mHeaderData == null ? -1 : mHeaderData.length);
            sb.append(", Data.Len=").append(mData == null ? -1 : mData.length);
            sb.append("}");
            return sb.toString();
        }
    }

    private static final String COURSE_FILE_PREFIX = "Course-";

    private static final String POI_FILE_PREFIX = "POI-";

    private static final String HEADER_FILE_SUFFIX = "-header.bin";

    private static final String DATA_FILE_SUFFIX = "-data.bin";

    private static final String LENGTH_FILE_SUFFIX = "-length.txt";

    /**
     * Lock visible within the package that serializes listing, reading and deleting of the stored
     * files. Java monitors are reentrant, so deleteAllData can call getCourseAndPOIFiles while it
     * already holds the lock.
     */
    static final Object DATA_LOCK = new Object();

    private CourseData() {
    }

    /**
     * 指定グループの保存データを全て削除する.
     * 
     * @param group コースデータのグループ
     */
    public static void deleteAllData(String group) {
        Log.d(Log.Tag.OTHER, "CourseData deleteAllData() group=" + group);
        synchronized (DATA_LOCK) {
            // Listing and deleting under one hold of the lock keeps other code that takes the lock
            // from running between the listing and the deletes.
            List courseFileList = getCourseAndPOIFiles(group);
            for (Iterator i = courseFileList.iterator(); i.hasNext();) {
                CasioLibUtil.deleteFile((File)i.next());
            }
        }
    }

    /**
     * 保存しているデータのうち、COURSE機能のデータを削除する.
     * 
     * @param delFile 削除対象ファイル
     */
    public static void deleteData(File delFile) {
        Log.d(Log.Tag.OTHER, "CourseData deleteData() file=" + delFile);
        synchronized (DATA_LOCK) {
            File outputDir = getDir();
            // Only files directly inside the output directory whose names start with "Course-" or
            // "POI-" are deleted, and anything else is silently ignored. File.equals compares path
            // strings, so the same directory written in another path form does not match. delFile
            // must not be null, since getParentFile is called on it.
            if (outputDir != null && outputDir.equals(delFile.getParentFile())) {
                String targetFileName = delFile.getName();
                if (targetFileName.startsWith(COURSE_FILE_PREFIX)
                        || targetFileName.startsWith(POI_FILE_PREFIX)) {
                    CasioLibUtil.deleteFile(delFile);
                }
            }
        }
    }

    /**
     * 指定グループのコースデータファイル, POIデータファイルのリストを取得する.
     * 
     * @param group コースデータのグループ
     * @return コースデータファイル, POIデータファイルのリスト
     */
    public static List getCourseAndPOIFiles(String group) {
        synchronized (DATA_LOCK) {
            List targetFileList = new ArrayList();

            // A null group, or one not starting with "Course-", yields an empty list rather than
            // null.
            if (group == null || !group.startsWith(COURSE_FILE_PREFIX)) {
                return targetFileList;
            }

            File outputDir = getDir();
            if (outputDir == null || !(outputDir.exists())) {
                return targetFileList;
            }
            File[] files = outputDir.listFiles();
            if (files == null) {
                return targetFileList;
            }

            String poiFile = getPOIFileNamePrefix(group);
            int fileListSize = files.length;
            for (int i = 0; i < fileListSize; i++) {
                String fileName = files[i].getName();
                // Picks up the course files and the POI files of the same group, e.g. "Course-abc"
                // also matches the "POI-abc" files.
                if (isFileOfGroup(fileName, group) || isFileOfGroup(fileName, poiFile)) {
                    targetFileList.add(files[i]);
                }
            }
            // File sorts by path, and all entries share one directory, so this is name order.
            // Every "Course-" file comes before every "POI-" file because 'C' sorts below 'P'.
            Collections.sort(targetFileList);

            return targetFileList;
        }
    }

    /**
     * コースデータ情報を取得.
     * 
     * @param group コースデータのグループ
     * @return コースデータ情報
     */
    public static DataInfo getCourseDataInfo(String group) {
        // Returns null for a bad group; otherwise returns whatever getDataInfo gives, which may
        // also be null.
        if (group == null || !group.startsWith(COURSE_FILE_PREFIX)) {
            return null;
        }
        return getDataInfo(group);
    }

    /**
     * Collects the header, data and length files of the given group (their names up to the last
     * "-") into one DataInfo.
     */
    private static DataInfo getDataInfo(String startWith) {
        synchronized (DATA_LOCK) {

            File outputDir = getDir();
            if (outputDir == null || !(outputDir.exists())) {
                return null;
            }
            File[] files = outputDir.listFiles();
            if (files == null) {
                return null;
            }

            // Each matching file fills one part of ret. If several files share a suffix, the one
            // listed last wins, and listFiles does not guarantee any order.
            DataInfo ret = new DataInfo();

            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (!isFileOfGroup(fileName, startWith)) {
                    continue;
                }

                try {
                    if (fileName.endsWith(HEADER_FILE_SUFFIX)) {
                        ret.mHeaderData = FileReader.readAllDataFromFile(files[i]);
                    } else if (fileName.endsWith(DATA_FILE_SUFFIX)) {
                        ret.mData = FileReader.readAllDataFromFile(files[i]);
                    } else if (fileName.endsWith(LENGTH_FILE_SUFFIX)) {
                        FileReader fr = null;
                        try {
                            // ファイルより各要素の長さ(byte)を取得
                            fr = FileReader.createFromFile(files[i]);
                            String lengthString = fr.readLine();
                            if (lengthString == null) {
                                // This break leaves the whole directory loop, not just this file,
                                // after finally has closed the reader. Files not yet visited are
                                // skipped, and whatever was filled so far goes to the final check.
                                break;
                            }
                            // Lengths are hexadecimal text, one per line, header first and then
                            // data: "1A" and "200" give 26 and 512. They are never compared with
                            // the sizes of the byte arrays read.
                            ret.mHeaderDataLength = Integer.parseInt(lengthString, 16);
                            lengthString = fr.readLine();
                            if (lengthString == null) {
                                break;
                            }
                            ret.mDataLength = Integer.parseInt(lengthString, 16);
                        } finally {
                            if (fr != null) {
                                fr.close();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as an unreadable file or a length line that is not
                    // hexadecimal, discards everything read so far and returns null.
                    Log.w(Log.Tag.FILE, "catch:", e);
                    return null;
                }
            }
            Log.d(Log.Tag.OTHER, "CourseData getCourseDataInfo() startWith=" + startWith
                    + ", ret=" + ret);
            // ファイルの要素が不足していた場合はnullを返却
            return (ret.mData != null && ret.mDataLength > 0 && ret.mHeaderData != null && ret.mHeaderDataLength > 0) ? ret
                    : null;
        }
    }

    /**
     * データ保存ディレクトリを取得
     * 
     * @return ファイル
     */
    public static File getDir() {
        // Reads the config on each call and does not check that the directory exists.
        CasioLib casiolib = CasioLib.getInstance();
        CasioLibConfig config = casiolib.getConfig();

        if (config.mWatchDataOutputDirName == null) {
            return null;
        }
        // The resulting path is <external storage>/casiolib/<configured name>.
        File baseDir = new File(Environment.getExternalStorageDirectory(), "casiolib");
        return new File(baseDir, config.mWatchDataOutputDirName);
    }

    /**
     * コースデータのグループのリストを取得.
     * 
     * @return グループのリスト
     */
    public static List getGroupList() {
        // Unlike the other listings, this one runs without DATA_LOCK.
        List resultGroupList = new ArrayList();

        File outputDir = getDir();
        if (outputDir == null || !(outputDir.exists())) {
            return resultGroupList;
        }
        File[] files = outputDir.listFiles();
        if (files == null) {
            return resultGroupList;
        }

        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            // Only course files name groups, so POI files never appear in this list.
            if (fileName.startsWith(COURSE_FILE_PREFIX)) {
                // 最後の"-"の位置を取得
                int targetIdx = fileName.lastIndexOf("-");
                // 該当ファイルがあった時
                if (targetIdx > 0) {
                    // "Course-abc-header.bin" gives "Course-abc". The data and length files of
                    // that group give the same name, and contains() keeps it from being added
                    // twice.
                    String group = fileName.substring(0, targetIdx);
                    // コースデータのグループをListに追加
                    if (!resultGroupList.contains(group)) {
                        resultGroupList.add(group);
                    }
                }
            }
        }

        // Natural String order, which is case-sensitive.
        Collections.sort(resultGroupList);
        return resultGroupList;
    }

    /**
     * POIデータ情報を取得.
     * 
     * @param courseGroup コースデータのグループ
     * @return POIデータ情報
     */
    public static DataInfo getPOIDataInfo(String courseGroup) {
        if (courseGroup == null || !courseGroup.startsWith(COURSE_FILE_PREFIX)) {
            return null;
        }
        // "Course-abc" reads the "POI-abc-..." files.
        return getDataInfo(getPOIFileNamePrefix(courseGroup));
    }

    /**
     * Prefix "Course-abc" (10 characters) matches "Course-abc-data.bin", whose last "-" is at
     * index 10. It does not match "Course-abc-x-data.bin", whose last "-" is at 12, so a longer
     * group never leaks into a shorter one.
     */
    private static boolean isFileOfGroup(String fileName, String prefix) {
        // The group of a file is its name up to the last "-", as in getGroupList().
        return fileName.startsWith(prefix) && fileName.lastIndexOf("-") == prefix.length();
    }

    /**
     * 指定されたコースデータのグループからPOIデータのファイル名の接頭辞を取得する.
     * 
     * @param group コースデータのグループ
     * @return POIデータのファイル名の接頭辞
     */
    private static String getPOIFileNamePrefix(String group) {
        // Keeps everything after the first "-" and puts "POI-" in front, so "Course-abc-def" gives
        // "POI-abc-def". Both callers first check for the "Course-" prefix, so that first "-" is
        // the one at index 6.
        int dateStartIndex = group.indexOf("-") + 1;
        String postfix = group.substring(dateStartIndex);

        StringBuilder sb = new StringBuilder();
        sb.append(POI_FILE_PREFIX);
        sb.append(postfix);
        return sb.toString();
    }
}
