/*
 * Validates and loads a DST history table kept as comma-separated text with six columns per row,
 * whose first line holds per-column sizes instead of data. checkDstHistoryFile compares the first
 * data rows of a file with those sizes. loadDstHistory reads rows from the downloaded file when
 * the DST version says to use it, and falls back to the asset when that yields no rows. getData
 * and getSize then expose the loaded rows by index.
 */
package com.dradania.casiolib.airdata.dstinfo;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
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
 * DST HISTORY管理.
 */
public final class DstHistory {

    /**
     * One String[] of exactly six columns per accepted row, in file order; may be empty.
     */
    private final List mData;

    private DstHistory(List data) {
        mData = data;
    }

    public static boolean checkDstHistoryFile(File historyFile) {
        if (!historyFile.exists()) {
            Log.w(Log.Tag.OTHER, "checkDstHistoryFile() file is not found.");
            return false;
        }

        // Stays NO_DATA for an empty file or an I/O failure during reading, and either of these
        // makes the method return false.
        CheckFileResult result = CheckFileResult.NO_DATA;

        FileReader reader = null;
        int count = 0;
        String data = null;
        try {
            reader = FileReader.createFromFile(historyFile);
            int[] size = new int[DST_HISTORY_VALUE_LENGTH];
            int[] fill = new int[DST_HISTORY_VALUE_LENGTH];
            Arrays.fill(size, -1);
            Arrays.fill(fill, 0);
            do {
                data = reader.readLine();
                if (data == null) {
                    break;
                }

                // String.split drops trailing empty strings, so "a,b,,,," has two columns and
                // counts as a format error; columns after the sixth are ignored.
                String[] cols = data.split(",");
                if (cols.length < DST_HISTORY_VALUE_LENGTH) {
                    Log.w(Log.Tag.OTHER, "Unknown value:" + data);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }
                // A non-number on the sizes line goes to the NumberFormatException handler as a
                // format error.
                if (count == 0) {
                    // sizeデータを利用
                    for (int i = 0; i < DST_HISTORY_VALUE_LENGTH; i++) {
                        size[i] = Integer.parseInt(cols[i]);
                    }
                } else {
                    for (int i = 0; i < DST_HISTORY_VALUE_LENGTH; i++) {
                        // 文字の長さを加算
                        fill[i] += cols[i] == null ? 0 : cols[i].length();
                    }
                }
                count++;
            } while (count <= 2);
            // Sizes "3,2,2,2,2,2" with rows "ab,c,d,e,f,g" and "h,i,j,k,l,m" sum to 3,2,2,2,2,2,
            // which gives SUCCESS. A file with only the sizes line passes only if every size is 0.
            if (size[0] != -1 && result != CheckFileResult.FORMAT_ERR) {
                // ファイルにsizeの記載があった場合、sizeとデータのデータ量で一致を見る
                boolean checkSumOk = true;
                for (int i = 0; i < DST_HISTORY_VALUE_LENGTH; i++) {
                    checkSumOk &= size[i] == fill[i];
                }
                if (checkSumOk) {
                    result = CheckFileResult.SUCCESS;
                } else {
                    result = CheckFileResult.SIZE_CHECK_ERR;
                }
                if (!checkSumOk) {
                    Log.w(Log.Tag.OTHER, "checkDstRuleFile size=" + Arrays.toString(size)
                            + ", count=" + Arrays.toString(fill));
                }
            }
        } catch (NumberFormatException e) {
            Log.w(Log.Tag.OTHER, "Unknown value:" + data, e);
            result = CheckFileResult.FORMAT_ERR;
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        boolean ret = result == CheckFileResult.SUCCESS;
        Log.d(Log.Tag.OTHER, "checkDstHistoryFile() ret=" + ret);
        Log.d(Log.Tag.OTHER, "[VALD] " + historyFile.getName() + ", result=" + result);
        return ret;
    }

    private static final int DST_HISTORY_VALUE_LENGTH = 6;

    /**
     * Skips the sizes line and keeps every later line that splits into exactly six columns. Other
     * lines are logged and dropped without stopping the read, and an IOException propagates with
     * the rows added so far left in data.
     */
    private static void load(FileReader reader, List data) throws IOException {
        String line = null;
        boolean isFirst = true;
        do {
            line = reader.readLine();
            if (line == null) {
                break;
            }
            if (isFirst) {
                isFirst = false;
                continue;
            }
            String[] splitData = line.split(",");
            if (splitData.length != DST_HISTORY_VALUE_LENGTH) {
                Log.w(Log.Tag.OTHER, "Unknown DST History data:" + line);
                continue;
            }
            data.add(splitData);
        } while (true);
    }

    public static DstHistory loadDstHistory(Context context) {
        List data = new ArrayList();
        // The downloaded file is read only if the version allows it and the file exists; its sizes
        // are not checked here.
        if (CasioLib.getInstance().getAirData().getDstInfo().getDstVersion().isUseDownloadFile()) {
            File historyFile = DstRule.HISTORY.getLocalFile(context, false);
            if (historyFile.exists()) {
                FileReader reader = null;
                try {
                    reader = FileReader.createFromFile(historyFile);
                    load(reader, data);
                } catch (IOException e) {
                    Log.w(Log.Tag.OTHER, "catch:", e);
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                }
            }
        }

        // Runs when the first source was skipped or gave no valid rows. If an IOException came
        // after some rows were added, those rows are kept and the asset is not read.
        if (data.isEmpty()) {
            FileReader reader = null;
            try {
                String assets = DstRule.HISTORY.getLocalFile(context, true).getPath();
                reader = FileReader.createFromAssets(context, assets);
                load(reader, data);
            } catch (IOException e) {
                Log.w(Log.Tag.OTHER, "catch:", e);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }
        return new DstHistory(data);
    }

    /**
     * Returns the stored array itself. An index outside 0..getSize()-1 throws
     * IndexOutOfBoundsException.
     */
    public String[] getData(int index) {
        return (String[])mData.get(index);
    }

    public int getSize() {
        return mData.size();
    }
}
