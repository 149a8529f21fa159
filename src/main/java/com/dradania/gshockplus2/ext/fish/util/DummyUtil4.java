/*
 * Parses a yyyyMMddHHmm string into milliseconds and walks the six asset CSV files in order,
 * logging a simulated timestamp for each data row. The constructor and reader share lasttime: each
 * data row adds 80 seconds and each finished file adds one hour, so the file order determines
 * every logged time. A parse failure skips all files.
 */
package com.dradania.gshockplus2.ext.fish.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.dradania.gshockplus2.ext.common.util._Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DummyUtil4 {

	// csvファイル群
	public final static String[] csv = {
			"rm_dummy_1.csv", 
			"rm_dummy_2.csv", 
			"rm_dummy_3.csv", 
			"rm_dummy_4.csv", 
			"rm_dummy_5.csv", 
			"rm_dummy_6.csv" };

	// コンテキスト
	Context context;

	long basetime = 0;
	long lasttime = 0;

	/**
	 * コンストラクタ
	 * 
	 * @param ctx
	 * @param _dattim
	 */
	public DummyUtil4(Context ctx, String _dattim) {
		_Log.d("DummyUtil4");

		// コンテキストを記憶
		this.context = ctx;

		final int fn = csv.length;
		final DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		try {
			// SimpleDateFormat parses in the device's default time zone.
			lasttime = dateFormat.parse(_dattim).getTime();

			// スプレッド・シート・ファイルを読み込む
			for (int i=0; i < fn; i++) {
				reader(csv[i]);

				lasttime += 1000*60*60;	// +1時間
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * csvファイルを読み込む
	 * 
	 * @param csv_name
	 */
	public void reader(String csv_name) {
		_Log.d("csv:"+csv_name);

		AssetManager as = context.getResources().getAssets();

		try {
			// 入力ストリームを生成
			final InputStream inputStream = as.open(csv_name);
			// No charset is given, so the platform default decoding applies.
			final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			final BufferedReader bufferReader = new BufferedReader(inputStreamReader);

			// スプレッドシートの各行を順に処理
			int idx = 0;
			long startTime = 0;
			for (String line = bufferReader.readLine(); line != null; line = bufferReader
					.readLine()) {
				_Log.d("while:"+idx);

				// 1行目はタイトルなので無視する
				if (0!=idx) {
					// 1000·(60 + 20) = 80,000 ms per data row; startTime keeps the value for this
					// file's first data row.
					lasttime += 1000 * (60 * 1 + 20);	// 1分20秒

					// 最初のデータ行の時刻を開始時刻とする
					if (1 == idx) {
						startTime = lasttime;
					}

					_Log.d("idx:"+idx+",start:"+startTime+",lasttime:"+lasttime);

					// セルをカンマで分割する
					final String str_cell = line.split(",")[0];
				}
				idx++;
			}

			bufferReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
