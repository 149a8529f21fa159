/*
 * Reads the DST selection table, a comma-separated file whose first line is a header and whose
 * later rows each hold a number, a time zone offset in hours, a DST difference in hours and a DST
 * rule number. checkDstSlectionFile validates a candidate file by range-checking each row and
 * comparing the header with the column sums of the rows. loadDstSelections turns the rows into
 * four-byte records. It reads the downloaded file when the DstVersion held by CasioLib says
 * downloads are in use, and falls back to the bundled asset when that gives no rows. getData and
 * getSize then read the records by position.
 */
package com.dradania.casiolib.airdata.dstinfo;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles.DstRule;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dst Selectionデータ
 */
public final class DstSelections {

    /**
     * Number of columns a row must have and the length of each stored byte record; the INDEX_
     * constants give the same positions in both.
     */
    private static final int DST_SELECTION_VALUE_LENGTH = 4;

    private static final int INDEX_NO = 0;
    private static final int INDEX_TIMEZONE = 1;
    private static final int INDEX_DST_DIFF = 2;
    private static final int INDEX_DST_RULE = 3;

    /**
     * One byte[4] per accepted row in file order; because load drops bad rows, a record's list
     * position need not equal its number column.
     */
    private final List mData;

    /**
     * コンストラクタ
     *
     * @param data Dst Selectionsデータ
     */
    public DstSelections(final List data) {
        mData = data;
    }

    /**
     * 既存のDst Selectionファイルを確認します。
     *
     * @param file 確認するDst Selectionファイル
     * @return 確認結果
     */
    public static boolean checkDstSlectionFile(final File file) {
        boolean ret = false;
        if (file.exists()) {
            // Stays NO_DATA when the file has no lines or reading fails before any check, and only
            // SUCCESS makes the method return true.
            AirDataConfig.CheckFileResult result = AirDataConfig.CheckFileResult.NO_DATA;
            FileReader reader = null;
            String line = null;
            try {
                reader = FileReader.createFromFile(file);
                // TXT keeps the header's expected totals and starts at -1 so an unread header can
                // be detected; DATA accumulates the column sums of the data rows.
                final int[] TXT = new int[DST_SELECTION_VALUE_LENGTH];
                final int[] DATA = new int[DST_SELECTION_VALUE_LENGTH];
                Arrays.fill(TXT, -1);
                Arrays.fill(DATA, 0);
                boolean isFirst = true;
                // Counts data rows from 0, so each row's number column must equal its position;
                // e.g. the third data row must carry 2.
                int index = -1; //連番。０開始
                for (; (line = reader.readLine()) != null; ) {
                    //[no][TZ(h)][DST Diff(h)][DST rule]
                    String[] str = line.split(",");
                    if (str.length < DST_SELECTION_VALUE_LENGTH) {
                        Log.w(Log.Tag.OTHER, "Unknown value:" + line);
                        result = AirDataConfig.CheckFileResult.FORMAT_ERR;
                        break;
                    }
                    // The header holds the expected column sums, with hour columns converted to
                    // minutes like the rows; e.g. rows 0, 1, 2 with zones 1, 5.5 and 4.5 need
                    // header number 3 and zone 11 (660 = 60 + 330 + 270 minutes).
                    if (isFirst) {
                        TXT[INDEX_NO] = Integer.parseInt(str[INDEX_NO]);
                        TXT[INDEX_TIMEZONE] = parseHourToMinite(str[INDEX_TIMEZONE]);
                        TXT[INDEX_DST_DIFF] = parseHourToMinite(str[INDEX_DST_DIFF]);
                        TXT[INDEX_DST_RULE] = Integer.parseInt(str[INDEX_DST_RULE]);
                        isFirst = false;
                        continue;
                    }
                    //データ取得
                    final int no = Integer.parseInt(str[INDEX_NO]);
                    final int tz = parseHourToMinite(str[INDEX_TIMEZONE]);
                    final int dstDiff = parseHourToMinite(str[INDEX_DST_DIFF]);
                    final int dstRule = Integer.parseInt(str[INDEX_DST_RULE]);
                    //合計値加算
                    DATA[INDEX_NO] += no;
                    DATA[INDEX_TIMEZONE] += tz;
                    DATA[INDEX_DST_DIFF] += dstDiff;
                    DATA[INDEX_DST_RULE] += dstRule;
                    index++;
                    //チェック
                    if (index != no || no < 0 || 40 < no) {
                        Log.w(Log.Tag.OTHER, "invalid no:" + line);
                        result = AirDataConfig.CheckFileResult.FORMAT_ERR;
                        break;
                    } else if (tz < -840 || 840 < tz) {
                        Log.w(Log.Tag.OTHER, "invalid timezone:" + line);
                        result = AirDataConfig.CheckFileResult.FORMAT_ERR;
                        break;
                    } else if (dstDiff != 0
                            && dstDiff != 30
                            && dstDiff != 60
                            && dstDiff != 120) {
                        Log.w(Log.Tag.OTHER, "invalid dst-diff:" + line);
                        result = AirDataConfig.CheckFileResult.FORMAT_ERR;
                        break;
                    } else if (dstRule < 0 || 45 < dstRule) {
                        Log.w(Log.Tag.OTHER, "invalid dst-rule:" + line);
                        result = AirDataConfig.CheckFileResult.FORMAT_ERR;
                        break;
                    }
                }
                // Totals are compared only when a header was read and no row failed; a header-only
                // file is compared against sums of 0.
                if (TXT[0] != -1) {
                    if (result != AirDataConfig.CheckFileResult.FORMAT_ERR) {
                        boolean isChecked = true;
                        for (int i = 0; i < DST_SELECTION_VALUE_LENGTH; i++) {
                            isChecked &= TXT[i] == DATA[i];
                        }

                        result = isChecked ? AirDataConfig.CheckFileResult.SUCCESS : AirDataConfig.CheckFileResult.SIZE_CHECK_ERR;
                        if (!isChecked) {
                            Log.w(Log.Tag.OTHER, "checkDstSlectionFile size=" + Arrays.toString(TXT) + ", count=" + Arrays.toString(DATA));
                        }
                    }
                }
            } catch (final NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
                result = AirDataConfig.CheckFileResult.FORMAT_ERR;
            } catch (final IOException e) {
                Log.w(Log.Tag.OTHER, "catch:", e);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            ret = (result == AirDataConfig.CheckFileResult.SUCCESS);
            Log.d(Log.Tag.OTHER, "checkDstSlectionFile() ret=" + ret);

            Log.d(Log.Tag.OTHER, "[VALD] " + file.getName() + ", result=" + result);
        } else {
            Log.w(Log.Tag.OTHER, "checkDstSlectionFile() file is not found.");
        }
        return ret;
    }

    /**
     * ファイルの読み込み
     *
     * @param reader 読み込み対象
     * @param data   ロード結果の格納領域
     * @throws IOException
     */
    private static void load(final FileReader reader, final List data) throws IOException {
        // Skips the header; rows with fewer than four fields or non-numeric values are logged and
        // dropped without stopping the load.
        boolean isFirst = true;
        for (String line; (line = reader.readLine()) != null; ) {
            if (isFirst) {
                isFirst = false;
                continue;
            }

            String[] str = line.split(",");
            if (str.length < DST_SELECTION_VALUE_LENGTH) {
                Log.w(Log.Tag.OTHER, "Unknown DST Selection data:" + line);
                continue;
            }

            try {
                byte[] value = new byte[DST_SELECTION_VALUE_LENGTH];
                value[INDEX_NO] = (byte) Integer.parseInt(str[INDEX_NO]);
                // Stores hours as quarter hours: "5.5" gives 330 minutes and 330 / 15 = 22, "-3.5"
                // gives -14, and the DST difference "1" gives 4; integer division drops any
                // remainder toward zero.
                value[INDEX_TIMEZONE] = (byte) (Math.round(Float.parseFloat(str[INDEX_TIMEZONE]) * 60f) / 15);
                value[INDEX_DST_DIFF] = (byte) (Math.round(Float.parseFloat(str[INDEX_DST_DIFF]) * 60f) / 15);
                value[INDEX_DST_RULE] = (byte) Integer.parseInt(str[INDEX_DST_RULE]);

                data.add(value);
            } catch (final NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
            }
        }
    }


    /**
     * ファイルからDstSelectionsを読み込む
     *
     * @param context Context
     * @return 読み込んだDstSelections
     */
    public static DstSelections loadDstSelections(final Context context) {
        //読み込み結果
        List data = new ArrayList();

        //ファイルから取得
        if (CasioLib.getInstance().getAirData().getDstInfo().getDstVersion().isUseDownloadFile()) {
            File selectionFile = DstRule.SELECTION.getLocalFile(context, false);
            if (selectionFile.exists()) {
                FileReader reader = null;
                try {
                    reader = FileReader.createFromFile(selectionFile);
                    load(reader, data);
                } catch (final IOException e) {
                    //読み込み失敗時はassetsのファイルを使用する
                    Log.w(Log.Tag.OTHER, "catch:", e);
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                }
            }
        }

        // Assets are read when downloads are not in use, the downloaded file is missing, or it
        // gave no rows; rows read before an IOException stay in data and keep the assets from
        // being read.
        if (data.isEmpty()) {
            //選択式夏時間情報ファイルからDSTルールデータ読み込み
            FileReader reader = null;
            try {
                reader = FileReader.createFromAssets(context, DstRule.SELECTION.getLocalFile(context, true).getPath());
                load(reader, data);
            } catch (final IOException e) {
                Log.w(Log.Tag.OTHER, "catch:", e);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }

        return new DstSelections(data);
    }

    /**
     * Rounds hours times 60 to whole minutes, e.g. "1.5" gives 90 and "-9.5" gives -570;
     * non-numeric text throws NumberFormatException to the caller.
     */
    private static int parseHourToMinite(final String value) {
        //hour to minite
        return Math.round(Float.parseFloat(value) * 60f);
    }

    /**
     * 指定インデックスのDST Selectionデータを返す
     *
     * @param index 取得したいデータのインデックス
     * @return 指定したインデックスのデータ
     */
    public byte[] getData(final int index) {
        // Returns the stored array itself, not a copy; List.get throws IndexOutOfBoundsException
        // for an index outside 0 to getSize() - 1.
        return (byte[]) mData.get(index);
    }

    /**
     * DST Selectionデータ数を返す
     *
     * @return DST Selectionデータ数
     */
    public int getSize() {
        return mData.size();
    }
}
