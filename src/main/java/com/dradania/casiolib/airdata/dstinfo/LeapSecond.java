/*
 * Reads the leap-second table from either the bundled preset asset or an installed copy, and
 * checks an installed file before it is used. The public load(Context, boolean) picks the source,
 * opens a FileReader, hands it to the private load(FileReader) and closes it afterwards. The
 * private load skips the header line and turns the first usable row of five hex fields into an
 * immutable LeapSecond. checkFile works on its own File, parsing the first two lines as hex and
 * reporting success only when every field matches.
 */
package com.dradania.casiolib.airdata.dstinfo;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 *  LEAPSECOND.txtフォーマット
 *  1)CurrentLeapSecond(hex)
 *  2)NextLeapSecond(hex)
 *  3)NextUpdateYear(hex):次回のメーカーのうるう秒データの更新年
 *  4)NextUpdateMonth(hex):次回のメーカーのうるう秒データの更新月
 *  5)NextUpdateDay(hex):次回のメーカーのうるう秒データの更新日
 */
public final class LeapSecond {
    /**
     * Column positions within a comma-separated row; all five values are hexadecimal.
     */
    private final static int INDEX_CURRENT_LEAP_SECOND = 0;
    private final static int INDEX_NEXT_LEAP_SECOND = 1;
    private final static int INDEX_NEXT_UPDATE_YEAR = 2;
    private final static int INDEX_NEXT_UPDATE_MONTH = 3;
    private final static int INDEX_NEXT_UPDATE_DAY = 4;
    /**
     * Rows with fewer columns than this are rejected; columns past the fifth are ignored.
     */
    private final static int MIN_LENGTH = 5;

    /**
     * These hold the already decoded integers, e.g. a field of 1A is stored as 26.
     */
    private final int mCurrentLeapSecond;
    private final int mNextLeapSecond;
    private final int mNextUpdateYear;
    private final int mNextUpdateMonth;
    private final int mNextUpdateDay;

    private LeapSecond(int currentLeapSecond, int nextLeapSecond, int nextUpdateYear,
                       int nextUpdateMonth, int nextUpdateDay) {
        mCurrentLeapSecond = currentLeapSecond;
        mNextLeapSecond = nextLeapSecond;
        mNextUpdateYear = nextUpdateYear;
        mNextUpdateMonth = nextUpdateMonth;
        mNextUpdateDay = nextUpdateDay;
    }

    /**
     * LEAPSECOND.txtファイルを読み込みLeapSecondオブジェクトを作成．
     *
     * @return 作成したLeapSecond, ファイルがないまたはエラーの場合はnull
     */
    @SneakyThrows
    public static LeapSecond load(Context pContext, boolean pIsPreset) {
        // The same config entry resolves to different locations for preset and installed data; the
        // preset path is opened as an asset, so existence is checked only for the installed file.
        File file = AirDataConfig.DstInfoFiles.LeapSecond.LEAPSECOND
                .getLocalFile(pContext, pIsPreset);
        LeapSecond ret = null;
        FileReader fileReader = null;
        try {
            if (pIsPreset) {
                fileReader = FileReader.createFromAssets(pContext, file.getPath());
            } else {
                if(!file.exists()){
                    // A missing installed file yields null without logging anything.
                    return ret;
                }
                fileReader = FileReader.createFromFile(file);
            }
            if (fileReader != null) {
                ret = load(fileReader);
            }
        } catch (IOException e) {
            // Read failures are logged and give a null result, while the finally block still
            // closes the reader.
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
        }
        return ret;
    }

    /**
     * Returns the first data row that has at least five columns whose fields all parse as hex,
     * e.g. 1A,1B,... gives current 26 and next 27; short rows or rows with non-hex text are logged
     * and skipped, and null comes back when no row qualifies.
     */
    private static LeapSecond load(FileReader pReader) throws IOException {
        String line;
        boolean firstFlag = true;
        while ((line = pReader.readLine()) != null) {
            // The first line is a header and is never parsed, so a file holding only one line
            // gives null.
            if (firstFlag) {
                firstFlag = false;
                continue;
            }
            String[] params = line.split(",");
            if (params.length < MIN_LENGTH) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line);
                continue;
            }
            String currentLeapSecondStr = params[INDEX_CURRENT_LEAP_SECOND];
            String nextLeapSecondStr = params[INDEX_NEXT_LEAP_SECOND];
            String nextUpdateYearStr = params[INDEX_NEXT_UPDATE_YEAR];
            String nextUpdateMonthStr = params[INDEX_NEXT_UPDATE_MONTH];
            String nextUpdateDayStr = params[INDEX_NEXT_UPDATE_DAY];
            try {
                // Radix 16 accepts an optional sign but no 0x prefix, so 0x1A makes the row count
                // as bad.
                int currentLeapSecond = Integer.parseInt(currentLeapSecondStr,16);
                int nextLeapSecond = Integer.parseInt(nextLeapSecondStr,16);
                int nextUpdateYear = Integer.parseInt(nextUpdateYearStr,16);
                int nextUpdateMonth = Integer.parseInt(nextUpdateMonthStr,16);
                int nextUpdateDay = Integer.parseInt(nextUpdateDayStr,16);
                return new LeapSecond(currentLeapSecond, nextLeapSecond, nextUpdateYear,
                        nextUpdateMonth, nextUpdateDay);
            } catch (NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
            }
        }
        return null;
    }


    /**
     * The getters return the decoded values unchanged; year, month and day get no range check.
     */
    public int getCurrentLeapSecond() {
        return mCurrentLeapSecond;
    }

    public int getNextLeapSecond() {
        return mNextLeapSecond;
    }

    public int getNextUpdateYear() {
        return mNextUpdateYear;
    }

    public int getNextUpdateMonth() {
        return mNextUpdateMonth;
    }

    public int getNextUpdateDay() {
        return mNextUpdateDay;
    }

    /**
     * ファイルの1行目と2行目の値が一致するかを検証する．
     *
     * @return 一致した場合true
     */
    @SneakyThrows
    public static boolean checkFile(File pFile) {
        // A missing file returns false at once, before any NO_DATA result is logged.
        if(!pFile.exists()){
            Log.w(Log.Tag.OTHER, "LeapSecond#checkFile() file is not found.");
            return false;
        }

        // Unlike load, this treats the first line as data: it becomes the reference values, and
        // the second line must repeat all five exactly. Fewer than two lines leave NO_DATA and
        // return false, a short row or non-hex field gives FORMAT_ERR, a mismatch gives
        // SIZE_CHECK_ERR, and only SUCCESS returns true.
        FileReader fileReader = null;
        boolean ret = false;
        String line = null;
        boolean firstFlag = true;
        //[VALD]ステータス：未チェック
        CheckFileResult result = CheckFileResult.NO_DATA;
        int[] checkConfig = new int[MIN_LENGTH];
        try {
            fileReader = FileReader.createFromFile(pFile);
            while ((line = fileReader.readLine()) != null) {
                String[] paramStr = line.split(",");
                // The column check runs before the first-line branch, so both lines need five
                // columns.
                if (paramStr.length < MIN_LENGTH) {
                    Log.w(Log.Tag.OTHER, "Unknown value:" + line);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }
                if (firstFlag) {
                    checkConfig[INDEX_CURRENT_LEAP_SECOND] = Integer.parseInt(paramStr[INDEX_CURRENT_LEAP_SECOND],16);
                    checkConfig[INDEX_NEXT_LEAP_SECOND] = Integer.parseInt(paramStr[INDEX_NEXT_LEAP_SECOND],16);
                    checkConfig[INDEX_NEXT_UPDATE_YEAR] = Integer.parseInt(paramStr[INDEX_NEXT_UPDATE_YEAR],16);
                    checkConfig[INDEX_NEXT_UPDATE_MONTH] = Integer.parseInt(paramStr[INDEX_NEXT_UPDATE_MONTH],16);
                    checkConfig[INDEX_NEXT_UPDATE_DAY] = Integer.parseInt(paramStr[INDEX_NEXT_UPDATE_DAY],16);
                    firstFlag = false;
                } else {
                    boolean records;
                    int currentLeapSecond = Integer.parseInt(paramStr[INDEX_CURRENT_LEAP_SECOND],16);
                    int nextLeapSecond = Integer.parseInt(paramStr[INDEX_NEXT_LEAP_SECOND],16);
                    int updateYear = Integer.parseInt(paramStr[INDEX_NEXT_UPDATE_YEAR],16);
                    int updateMonth = Integer.parseInt(paramStr[INDEX_NEXT_UPDATE_MONTH],16);
                    int updateDay = Integer.parseInt(paramStr[INDEX_NEXT_UPDATE_DAY],16);
                    // The non-short-circuit & evaluates every comparison; one differing field,
                    // e.g. next leap second 1B against 1C, is enough to fail.
                    records = (checkConfig[INDEX_CURRENT_LEAP_SECOND] == currentLeapSecond)
                            & (checkConfig[INDEX_NEXT_LEAP_SECOND] == nextLeapSecond )
                            & (checkConfig[INDEX_NEXT_UPDATE_YEAR] == updateYear )
                            & (checkConfig[INDEX_NEXT_UPDATE_MONTH] == updateMonth )
                            & (checkConfig[INDEX_NEXT_UPDATE_DAY] == updateDay );
                    if (records) {
                        result = CheckFileResult.SUCCESS;
                    } else {
                        result = CheckFileResult.SIZE_CHECK_ERR;
                    }
                    // Lines after the second are never read.
                    break;
                }
            }
        } catch (IOException e) {
            // An I/O error leaves the result at its last value, which cannot be SUCCESS because
            // the loop stops right after setting it.
            Log.w(Log.Tag.OTHER, "catch:", e);
        } catch (NumberFormatException e) {
            // A non-hex field on either line ends the check as FORMAT_ERR; line still holds the
            // offending text for the log.
            Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
            result = CheckFileResult.FORMAT_ERR;
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
        }
        ret = (result == CheckFileResult.SUCCESS);
        Log.d(Log.Tag.OTHER, "LeapSecond#checkFile() ret=" + ret);

        Log.d(Log.Tag.OTHER, "[VALD] " + pFile.getName() + ", result=" + result);
        return ret;
    }

}
