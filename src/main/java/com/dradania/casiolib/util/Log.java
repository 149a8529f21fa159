/*
 * Provides static logging that sends each message to up to three places: logcat, a time-correction
 * log when the tag is GTS in debug builds, and a text file on external storage. The level methods
 * first check isLoggable for logcat, then add GTS messages to TimeCorrectInfo, then call
 * outputSdcard, which writes only while a file writer is open. startSdcardOutput opens that writer
 * and stopSdcardOutput closes it, and both guard the shared writer and path with one lock. The
 * Xamarin variants write to logcat only.
 */
package com.dradania.casiolib.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.format.DateFormat;

import com.dradania.casiolib.BuildConfig;
import com.dradania.casiolib.R;
import com.dradania.casiolib.gts.TimeCorrectInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * ログ出力ユーティリティ
 *
 */
public final class Log {

    /**
     * ログ種別
     *
     */
    public enum Tag {

        // ユーザ操作
        USER("User"),

        // Bluetooth関係
        BLUETOOTH("Bluetooth"),

        // ファイル関係
        FILE("File"),

        // メール関係
        MAIL("Mail"),

        // GTS関係
        GTS("GTS"),

        // その他
        OTHER("Other");

        /**
         * Label used both as the logcat tag and after the level letter in each file line.
         */
        private String mTag;

        Tag(String tag) {
            mTag = tag;
        }

        public String getTag() {
            return mTag;
        }
    }

    /**
     * ログ出力可否の判定に使用するタグ
     */
    private static final String LOGGABLE_TAG = "casiolib";

    /**
     * Guards sSdcardBufferedWriter, sFilePath and SDF, which is not thread-safe and is only used
     * while this lock is held.
     */
    private static final Object SDCARD_OUTPUT_LOCK = new Object();

    /**
     * Android DateFormat fills in the date and time fields, and the result is appended after the
     * caller's prefix to form the file name.
     */
    private static final CharSequence FILE_DATE_FORMAT = "log_yyyyMMdd_HHmmss.txt";
    private static final SimpleDateFormat SDF = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

    /**
     * ログ出力ライタ
     */
    private static BufferedWriter sSdcardBufferedWriter = null;

    /**
     * ログ出力中のファイルパス
     */
    private static String sFilePath = null;

    /**
     * ログ機能のインスタンス生成を行わないコンストラクタ
     */
    private Log() {
    }

    /**
     * level Debugレベルでログを出力する.
     * @param tag 出力対象のタグ
     * @param msg メッセージ
     */
    public static void d(Tag tag, String msg) {
        // The check uses the fixed LOGGABLE_TAG rather than this tag, so logcat output for every
        // Tag is enabled or disabled as one.
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(tag.getTag(), msg);
        }
        if (tag == Tag.GTS && BuildConfig.DEBUG) {
            // DebugモードでかつGTSタグの時は、TimeCorrectInfoに時刻関連のログを記録する
            TimeCorrectInfo.getInstance().addLog(msg);
        }
        // The file write does not depend on isLoggable, so a disabled logcat level still reaches
        // the file while output is active.
        outputSdcard(android.util.Log.DEBUG, tag.getTag(), msg);
    }

    /**
     * level Debugレベルでログを出力する.
     * この関数はXamarin Android層からの呼び出しを目的に作成したもの
     * @param fromClassName 呼び出し元クラス名
     * @param msg メッセージ
     */
    public static void debugForXamarin(String fromClassName, String msg) {
        // Unlike d, this does not write to TimeCorrectInfo or to the file.
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(fromClassName, msg);
        }
    }

    /**
     * level Errorレベルでログを出力する.
     * @param tag 出力対象のタグ
     * @param msg メッセージ
     */
    public static void e(Tag tag, String msg) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(tag.getTag(), msg);
        }
        if (tag == Tag.GTS && BuildConfig.DEBUG) {
            // DebugモードでかつGTSタグの時は、TimeCorrectInfoに時刻関連のログを記録する
            TimeCorrectInfo.getInstance().addLog(msg);
        }
        outputSdcard(android.util.Log.ERROR, tag.getTag(), msg);
    }

    /**
     * level Errorレベルでログを出力する.
     * @param tag 出力対象のタグ
     * @param msg メッセージ
     * @param tr Exception
     */
    public static void e(Tag tag, String msg, Throwable tr) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(tag.getTag(), msg, tr);
        }
        if (tag == Tag.GTS && BuildConfig.DEBUG) {
            // DebugモードでかつGTSタグの時は、TimeCorrectInfoに時刻関連のログを記録する
            StringBuilder sb = new StringBuilder();
            sb.append(msg);
            sb.append("\n");
            // The time-correction log gets the full stack trace on its own lines after the
            // message.
            sb.append(android.util.Log.getStackTraceString(tr));
            TimeCorrectInfo.getInstance().addLog(sb.toString());
        }
        // Only tr.toString() is appended, with no separator or stack trace; for example "catch:"
        // plus an IOException gives "catch:java.io.IOException: ...".
        outputSdcard(android.util.Log.ERROR, tag.getTag(), msg + tr);
    }

    /**
     * level Errorレベルでログを出力する.
     * この関数はXamarin Android層からの呼び出しを目的に作成したもの
     * @param fromClassName 呼び出し元クラス名
     * @param msg メッセージ
     */
    public static void errorForXamarin(String fromClassName, String msg) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(fromClassName, msg);
        }
    }

    /**
     * 指定されたログレベルが出力可能かどうか
     */
    public static boolean isLoggable(int level) {
        // Logcat's default threshold for a tag is INFO, so WARN and ERROR pass and DEBUG is
        // dropped unless the log level property for "casiolib" is lowered.
        return android.util.Log.isLoggable(LOGGABLE_TAG, level);
    }

    /**
     * ログをSDカード上のファイルに出力する
     */
    private static void outputSdcard(int level, String tag, String msg) {
        // ファイル出力中の場合のみログを書き込む
        synchronized (SDCARD_OUTPUT_LOCK) {
            // Null means no file is open, so the call is a no-op.
            BufferedWriter bw = sSdcardBufferedWriter;
            if (bw != null) {
                try {
                    // Any level other than DEBUG or WARN is written with the E prefix.
                    if (level == android.util.Log.DEBUG) {
                        bw.write(SDF.format(Calendar.getInstance().getTime()) + " D/" + tag + ": " + msg);
                    } else if (level == android.util.Log.WARN) {
                        bw.write(SDF.format(Calendar.getInstance().getTime()) + " W/" + tag + ": " + msg);
                    } else {
                        bw.write(SDF.format(Calendar.getInstance().getTime()) + " E/" + tag + ": " + msg);
                    }
                    bw.newLine();
                    // Flushing every line keeps the file current even if stopSdcardOutput is never
                    // called, at the cost of one write per log call.
                    bw.flush();
                } catch (IOException e) {
                    // 何もしない
                }
            }
        }
    }

    /**
     * 外部ストレージに log_〜.txt ファイルへログ出力を開始する.
     * ログファイル名には指定されたファイル名、日時の順でファイル名が付与される
     *
     * @param context Context
     * @param fileNamePrefix ファイル名のPrefix
     */
    public static void startSdcardOutput(Context context, String fileNamePrefix) {
        // ログを外部ストレージ上に出力
        synchronized (SDCARD_OUTPUT_LOCK) {
            // 既存のログ出力がある場合は停止する
            stopSdcardOutput(context);

            // 外部ストレージ上にcasiolibディレクトリがない場合は作成
            File outPutDir = new File(Environment.getExternalStorageDirectory(), "casiolib");
            // If the directory cannot be created, output stays off; stop has already cleared the
            // writer, so this warning reaches logcat only.
            if (!outPutDir.exists() && !outPutDir.mkdir()) {
                w(Tag.OTHER, "filed make directory. directory=" + outPutDir);
                return;
            }

            // For example, the prefix "app_" gives "app_log_" followed by the date, time and
            // ".txt".
            String filePath = fileNamePrefix + DateFormat.format(FILE_DATE_FORMAT, Calendar.getInstance()).toString();
            File saveFile = new File(outPutDir, filePath);
            try {
                // The file is opened in append mode, so a second start with the same prefix in the
                // same second adds to the existing file.
                FileOutputStream fos = new FileOutputStream(saveFile, true);
                OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
                sSdcardBufferedWriter = new BufferedWriter(osw);
                sFilePath = saveFile.getPath();
            } catch (Exception e) {
                // On failure the writer stays null, leaving file output off while logcat still
                // works.
                w(Tag.OTHER, "catch:", e);
            }
        }
        // Runs after the lock is released and becomes the first line of the new file, recording
        // the app and library versions; if opening failed, it appears only in logcat.
        d(Tag.FILE, "start output sdcard." +
                " app-version=" + CasioLibUtil.getApplicationVersionName(context) +
                ", lib-version=" + context.getString(R.string.lib_version_name));
    }

    /**
     * 外部ストレージのログファイル出力を終了する
     * @param context Context
     */
    public static void stopSdcardOutput(Context context) {
        String oldFilePath = null;
        synchronized (SDCARD_OUTPUT_LOCK) {
            BufferedWriter bw = sSdcardBufferedWriter;
            if (bw != null) {
                // The field is cleared before close, so the warning logged on a close failure is
                // not written back to the file being closed.
                sSdcardBufferedWriter = null;
                try {
                    bw.close();
                } catch (IOException e) {
                    w(Tag.OTHER, "catch:", e);
                }
            }
            // The path is taken and cleared under the lock so that the scan below handles each
            // file once.
            oldFilePath = sFilePath;
            sFilePath = null;
        }
        // The media scan runs outside the lock so it does not block other log calls, and it makes
        // the finished file visible to other apps as text/plain.
        if (oldFilePath != null) {
            MediaScannerConnection.scanFile(context.getApplicationContext(),
                    new String[] { oldFilePath }, new String[] { "text/plain" }, null);
        }
    }

    /**
     * level Warningレベルでログを出力する.
     * @param tag 出力対象のタグ
     * @param msg メッセージ
     */
    public static void w(Tag tag, String msg) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(tag.getTag(), msg);
        }
        if (tag == Tag.GTS && BuildConfig.DEBUG) {
            // DebugモードでかつGTSタグの時は、TimeCorrectInfoに時刻関連のログを記録する
            TimeCorrectInfo.getInstance().addLog(msg);
        }
        // Same three outputs as d, with the W prefix in the file.
        outputSdcard(android.util.Log.WARN, tag.getTag(), msg);
    }

    /**
     * level Warningレベルでログを出力する.
     * @param tag 出力対象のタグ
     * @param msg メッセージ
     * @param tr Exception
     */
    public static void w(Tag tag, String msg, Throwable tr) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(tag.getTag(), msg, tr);
        }
        if (tag == Tag.GTS && BuildConfig.DEBUG) {
            // DebugモードでかつGTSタグの時は、TimeCorrectInfoに時刻関連のログを記録する
            StringBuilder sb = new StringBuilder();
            sb.append(msg);
            sb.append("\n");
            sb.append(android.util.Log.getStackTraceString(tr));
            TimeCorrectInfo.getInstance().addLog(sb.toString());
        }
        // As with e, the file line gets the message and tr.toString() with no separator.
        outputSdcard(android.util.Log.WARN, tag.getTag(), msg + tr);
    }

    /**
     * level Warningレベルでログを出力する.
     * この関数はXamarin Android層からの呼び出しを目的に作成したもの
     * @param fromClassName 呼び出し元クラス名
     * @param msg メッセージ
     */
    public static void warnForXamarin(String fromClassName, String msg) {
        // Like the other Xamarin variants, this writes to logcat only.
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(fromClassName, msg);
        }
    }
}
