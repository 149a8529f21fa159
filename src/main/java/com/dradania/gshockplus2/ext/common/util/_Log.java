/*
 * Wraps android.util.Log so each message is tagged with the caller's simple class name, method and
 * line number, read from the current thread's stack. Debug output and the file copy written by
 * saveLog happen only while the static DEBUG flag is true. Error output is sent regardless of the
 * flag. saveLog also appends the message to a per-day text file in a folder under the public
 * Downloads directory.
 */
package com.dradania.gshockplus2.ext.common.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 独自Logクラス
 */
public class _Log {

	/** デバッグ出力するかしないか。出力しない場合はfalse */
	public static boolean DEBUG = false;


	/**
	 * デバッグログを出力
	 */
	public static void d(String message) {
		if (!DEBUG) return;
		Log.d(getTag(), message);
	}

	/**
	 * エラーログを出力
	 */
	public static void e(String message) {
		// Error logs ignore DEBUG and are emitted in every build.
		Log.e(getTag(), message);
	}

	public static void e(String message, Throwable tr) {
		Log.e(getTag(), message, tr);
	}

	/**
	 * TAGを生成
	 */
	private static String getTag() {
		// The fixed index assumes getTag is reached from one of this class's logging methods,
		// called directly by the code being logged. Adding another call layer in between would
		// make the tag name the wrong frame.
		StackTraceElement element = Thread.currentThread().getStackTrace()[4];
		//クラス名
		String className = element.getClassName();
		String[] values = Pattern.compile("[\\.]+").split(className);
		String classSimpleName = values[values.length - 1];

		String methodName;
		//メソッド名
		methodName = element.getMethodName() + ":" + element.getLineNumber();

		// Produces tags such as MainActivity#onCreate:42___.
		return classSimpleName + "#" + methodName + "___";
	}


	/**
	 * @param message ログ
	 */
	public static void saveLog(String message) {
        if (!DEBUG) return;
        Log.d(getTag(), message);

        try {
			// One file per day, named from the year, English month abbreviation and day. Each
			// message is appended on its own line.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MMM_d", Locale.US);
			File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "gshock_log");
			path.mkdirs();
			String logFileName = sdf.format(new Date()) + "_log.txt";
			File logFile = new File(path, logFileName);
			FileWriter fw = null;
			try {
				fw = new FileWriter(logFile, true);
				fw.write(message);
				fw.write("\n");
				fw.close();
			} catch (IOException e) {
				// Closes the writer if a write failed after it was opened. Errors from that close,
				// and any other exception such as storage being unavailable, are swallowed, so
				// saveLog never throws to its caller.
				if(fw != null) {
					try {
						fw.close();
					} catch (IOException e1) {
						//Do nothing
					}
				}
			}
		} catch (Exception e) {
			//Do nothing
		}
	}
}
