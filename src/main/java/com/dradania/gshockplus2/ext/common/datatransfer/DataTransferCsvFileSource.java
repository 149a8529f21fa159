/*
 * Loads migration test data from CSV files in the app's external files directory.
 * importDataTransferTestData reads the device list CSV through readCSVFile and turns its data rows
 * into WatchInfo objects with setDeviceInfo. It then triggers the fish memo, 5594 life log and
 * route log importers in that order. readCSVFile is a byte-level parser: it splits rows on CR LF
 * and splits fields on commas that sit outside double quotes and square brackets, keeping only
 * rows whose field count matches the first row. The stringTo* helpers turn field text into typed
 * values and fall back to null, false or zero when parsing fails.
 */
package com.dradania.gshockplus2.ext.common.datatransfer;

import android.content.Context;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DataTransferCsvFileSource {
    /** Subset of DateTime format allowed */
    private final static List<String> Pattern_List = new ArrayList<String>() {{
        add("yyyy/MM/dd HH:mm:ss");
        add("yyyy-MM-dd HH:mm:ssZ");
    }};

    // シングルトンインスタンス
    private static DataTransferCsvFileSource sInstance;

    /**
     * シングルトンインスタンスを取得.
     *
     * @return シングルトンインスタンス
     */
    public static synchronized DataTransferCsvFileSource getInstance() {
        // The instance is created lazily. Because the method is synchronized, concurrent first
        // calls still share one instance.
        if (sInstance == null) {
            sInstance = new DataTransferCsvFileSource();
        }
        return sInstance;
    }

    /**
     * Android端末のlocalにあるCSVファイルからtestdataを読み込む
     *
     * @param context コンテキスト
     * @return 読み込んだテストデータ情報
     */
    public WatchIFReceptor.DataTransferTestDataInfo importDataTransferTestData(Context context) {
        // 結果情報格納クラス
        WatchIFReceptor.DataTransferTestDataInfo testDataInfo = new WatchIFReceptor.DataTransferTestDataInfo();

        //device
        testDataInfo.mWatchInfo = setDeviceInfo(readCSVFile(context, context.getString(R.string.device_list_csv_filename)));
        //life log FishMemo
        FishMemoLogCsvFileSource.getInstance().importFishMemoLogData(context);
        //life log life log 5594
        LifeLog5594CsvFileSource.getInstance().importLifeLog5594Data(context);
        //life log route log
        RouteLogCsvFileSource.getInstance().importRouteLogData(context);

        // Only mWatchInfo is filled in the returned object; nothing from the three log importers
        // is placed in it.
        return testDataInfo;
    }

    /**
     * CSVの読み込み結果をWatchのリストに格納する
     * @param infoList CSVの読み込み結果
     * @return WatchInfoのリスト
     */
    private List<WatchIFReceptor.WatchInfo> setDeviceInfo(List<List<String>> infoList) {
        // 情報をセットするリスト
        List<WatchIFReceptor.WatchInfo> watchInfoList = new ArrayList<WatchIFReceptor.WatchInfo>();

        // 1行目は項目名を格納しているのでスキップする
        // 2行目から以下、ListにWatchInfoをセットしていく
        int i = 0;
        // readCSVFile drops rows whose field count differs from the first row, so each data row
        // has as many fields as the header. The row must have at least four fields, read by
        // position as id, Identifier, NickName and QWCode.
        for (List<String> readList : infoList) {
            if(i != 0) {
                WatchIFReceptor.WatchInfo watchInfo = new WatchIFReceptor.WatchInfo();
                // An id that is not a valid integer becomes 0 through stringToInt instead of
                // failing the row.
                watchInfo.id = stringToInt(readList.get(0));
                watchInfo.Identifier = readList.get(1);
                watchInfo.NickName = readList.get(2);
                watchInfo.QWCode = readList.get(3);
                watchInfoList.add(watchInfo);
            }
            i++;
        }
        return  watchInfoList;
    }

    /**
     * 指定されたCSVファイルを読み込み、List<List<String>>型で返す。
     * @param context コンテキスト
     * @param fileName ファイル名
     * @return 行ごとの項目リスト
     */
    public List<List<String>> readCSVFile(Context context, String fileName) {
        // CSVファイルの情報を格納するリスト
        List<List<String>> result = new ArrayList<List<String>>();

        /** CSV内の1行を保持するリスト */
        List<byte[]> csvList = new ArrayList<byte[]>();
        /** WorkFolder */
        File workFolder = new File(context.getExternalFilesDir(null), "");
        // If the external files folder can't be created, an empty list is returned without reading
        // anything.
        if (!workFolder.exists() && !workFolder.mkdirs()) {
            return result;
        }
        /** 読み込むCSVファイル */
        File file = new File(workFolder, fileName);
        if (file.exists()) {
            try {
                int length = (int) file.length();

                byte[] data = new byte[length];

                FileInputStream in = new FileInputStream(file);
                try {
                    in.read(data, 0, length);
                } finally {
                    in.close();
                }

                int i = 0;
                int startIndex = 0;
                boolean ret = false;
                // A row ends only at a CR LF pair; a lone LF or CR does not split. Each row buffer
                // keeps its trailing CR LF, which the field pass trims later. Bytes after the last
                // CR LF never form a row.
                for (byte byteVal : data) {
                    if (byteVal == 0x0A) {
                        // LF
                        if (data[i - 1] == 0x0D) {
                            // CR
                            ret = true;
                        }
                    }
                    if (ret) {
                        // 1行する
                        int size = (i - startIndex + 1);
                        byte[] buf = new byte[size];
                        System.arraycopy(data, startIndex, buf, 0, size);
                        csvList.add(buf);
                        startIndex = (i + 1);
                        ret = false;
                    }
                    i++;
                }
                if (csvList.size() > 0) {
                    // ColumCount
                    int columCount = 0;
                    for (byte[] csv : csvList) {
                        int startBufIndex = 0;
                        boolean retBuf = false;
                        boolean retDoubleQuote = false;
                        boolean retBracket = false;
                        // Valueリスト
                        List<String> list = new ArrayList<String>();
                        int j = 0;
                        for (byte bytVallue : csv) {
                            // Each [ or ] flips the bracket flag, and each double quote flips the
                            // quote flag. A comma splits only while both flags are off, so a value
                            // such as [1,2] or "x,y" stays one field.
                            if (bytVallue == 0x5b || bytVallue == 0x5d) {
                                // 「[」「]」の内側ではカンマで区切らない
                                retBracket = !retBracket;
                            }

                            // ダブルクォーテーションの内側ではカンマで区切らない
                            if (bytVallue == 0x22) {
                                retDoubleQuote = !retDoubleQuote;
                            }

                            if (bytVallue == 0x2c && retDoubleQuote == false && retBracket == false) {
                                // 括弧・ダブルクォーテーション外の「,」で区切る
                                retBuf = true;
                            }
                            if (retBuf) {
                                // 1項目を取得する
                                int size = (j - startBufIndex);
                                byte[] valByte = new byte[size];
                                System.arraycopy(csv, startBufIndex, valByte, 0, size);

                                // 前後の不要なダブルクォーテーションを除外する
                                if (valByte.length > 1 && valByte[0] == 0x22 &&
                                        valByte[valByte.length-1] == 0x22) {
                                    String wk = new String(valByte);
                                    // 先頭末尾のダブルクォーテーション除去と""->"の置換をする
                                    String sub = wk.substring(1, wk.length()-1);
                                    sub = sub.replaceAll("\"\"", "\"");
                                    list.add(sub);
                                } else {
                                    list.add(new String(valByte));
                                }

                                startBufIndex = (j + 1);
                                retBuf = false;
                            }
                            j++;
                        }
                        // After the loop j equals the row length. A row with no comma is one whole
                        // field; otherwise the last field runs from just after the last comma to
                        // the end. Subtracting 2 drops the CR LF kept by the row split. For a , b
                        // CR LF: startBufIndex is 2, size is 5 - 2 = 3, and the field is the
                        // single byte b.
                        int size = (startBufIndex == 0) ? csv.length : (j - startBufIndex);
                        // 最後の項目は「,」のない項目も存在する
                        byte[] valByte = new byte[size - 2];
                        System.arraycopy(csv, startBufIndex, valByte, 0, size - 2);
                        if(valByte.length > 1 && valByte[0] == 0x22 &&
                                valByte[valByte.length-1] == 0x22) {
                            String wk = new String(valByte);
                            // 先頭末尾のダブルクォーテーション除去と""->"の置換をする
                            String sub = wk.substring(1, wk.length()-1);
                            sub = sub.replaceAll("\"\"", "\"");
                            list.add(sub);
                        } else {
                            list.add(new String(valByte));
                        }

                        // Columのチェック
                        if (columCount == 0) {
                            // The first parsed row, normally the header, fixes the expected column
                            // count for every row after it.
                            columCount = list.size();
                        }
                        // フィールド数のチェック
                        if (columCount == list.size()) {
                            // 正常データをList<List>に入れる
                            result.add(list);
                            // Rows with a different field count are only logged and skipped; they
                            // don't count as an error.
                            Log.d("readCSVFile", "ReadSuccessData: " + new String(csv));
                        } else {
                            // フィールド数が異なるデータは取り込まないようにする
                            Log.d("readCSVFile", "ReadErrorData: " + new String(csv));
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // Any exception while reading or parsing is swallowed. The caller gets the rows collected
        // before it, or an empty list if the file is absent.
        return result;
    }

    /**
     * String -> Date
     * @param text
     * @return Date
     */
    public Date stringToDate(String text) {
        Date date = null;
        // A new SimpleDateFormat is built for each pattern on each call. The result is null when
        // no pattern parses the text.
        for (String pattern : Pattern_List) {
            DateFormat df = new SimpleDateFormat(pattern);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = df.parse(text);
            } catch (ParseException e) {
                date = null;
            }
            if (date != null) {
                break;
            }
        }
        return date;
    }

    /**
     * String -> Boolean
     * @param text
     * @return Boolean
     */
    public Boolean stringToBoolean(String text) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; anything else,
        // including null, gives false.
        boolean isChk = Boolean.valueOf(false);
        try {
            isChk = Boolean.parseBoolean(text);
        } catch (Exception e) {
            isChk = false;
        }
        return isChk;
    }

    /**
     * String -> int
     * @param text
     * @return int
     */
    public int stringToInt(String text) {
        // Unparsable text, including null, gives 0, so a missing value and a real zero look the
        // same to callers.
        int val = 0;
        try {
            val = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            val = 0;
        }
        return val;
    }

    /**
     * String -> Long
     * @param text
     * @return Long
     */
    public Long stringToLong(String text) {
        // As with stringToInt, text that can't be parsed becomes 0, returned boxed as a Long.
        long val = 0L;
        try {
            val = Long.parseLong(text);
        } catch (NumberFormatException e) {
            val = 0L;
        }
        return val;
    }

    /**
     * String -> Double
     * @param text
     * @return Double
     */
    public Double stringToDouble(String text) {
        // Text that is not a valid decimal number gives 0.0.
        double val = 0.0;
        try {
            val = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            val = 0.0;
        }
        return val;
    }
}
