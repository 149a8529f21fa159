/*
 * Reads Ramadan DST periods from a comma-separated file whose first line is a header of per-column
 * totals, turning each later line into an int[11] of rule number plus start and end date and time.
 * loadDstRamadan tries the downloaded copy when isUseDownloadFile reports true, and falls back to
 * the bundled asset if that yields no rows. loadDstRamadanFromFile reads one given file instead.
 * checkDstRamadanFile validates a file on its own, by value ranges and header sums, without
 * building an instance. The loaded rows are then used by isRamadan to test a time for one rule,
 * and by checkDstRamadanPeriod to hand each period to DstRules.
 */
package com.dradania.casiolib.airdata.dstinfo;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 *DSTのラマダンクラス
 *
 */
public final class DstRamadan {
    /**
     * Holds one int[11] per accepted data row, in file order, laid out by the INDEX_ constants. It
     * is filled by load and only read afterwards; being a raw List, readers cast it to
     * List<int[]>.
     */
    private final List mData;

    /** ラマダン開始年(List内でのインデックス番号) */
    private static final int INDEX_START_YEAR = 1;

    /** ラマダン開始月(List内でのインデックス番号) */
    private static final int INDEX_START_MONTH = 2;

    /** ラマダン開始日(List内でのインデックス番号) */
    private static final int INDEX_START_DAY = 3;

    /** ラマダン開始時間(List内でのインデックス番号) */
    private static final int INDEX_START_HOUR = 4;

    /** ラマダン開始分(List内でのインデックス番号) */
    private static final int INDEX_START_MINUTE = 5;

    /** ラマダン終了年(List内でのインデックス番号) */
    private static final int INDEX_END_YEAR = 6;

    /** ラマダン終了月(List内でのインデックス番号) */
    private static final int INDEX_END_MONTH = 7;

    /** ラマダン終了日(List内でのインデックス番号) */
    private static final int INDEX_END_DAY = 8;

    /** ラマダン終了時間(List内でのインデックス番号) */
    private static final int INDEX_END_HOUR = 9;

    /** ラマダン終了分(List内でのインデックス番号) */
    private static final int INDEX_END_MINUTE = 10;

    /** DSTルール番号(List内でのインデックス番号) */
    private static final int INDEX_DST_RULE = 0;

    /** LamadanFile 値の数(行) **/
    private static final int DST_RAMADAN_VALUE_LENGTH = 11;

    private static final CharSequence FORMAT = "yyyy年MM月dd日 E曜日 HH:mm z";

    /**
     * コンストラクタ.<br>
     *
     * @param data ラマダンデータ
     */
    public DstRamadan(final List data) {
        // An empty list makes isRamadan always return false and checkDstRamadanPeriod always
        // return true.
        mData = data;
    }

    /**
     * DST取得ファイル情報取得.<br>
     *
     * @param context コンテクスト
     * @return ラマダンチェック対象のDSTファイル情報
     *
     * @hide
     */
    public static DstRamadan loadDstRamadan(final Context context){
        // Shared by both read attempts, so the asset fallback below runs only if this is still
        // empty.
        final List data = new ArrayList();
        DstInfoFiles.DstRule file = null;

        // The downloaded file is consulted only when isUseDownloadFile is true; otherwise control
        // goes straight to the asset copy.
        if(CasioLib.getInstance().getAirData().getDstInfo().getDstVersion().isUseDownloadFile()) {
            file = DstInfoFiles.DstRule.RAMADAN;
            final File localFile = file.getLocalFile(context, false);

            // ダウンロードファイルを読み込む
            if(localFile.exists()) {
                FileReader fileReader = null;
                try {
                    fileReader = FileReader.createFromFile(localFile);
                    // If reading fails partway, the rows parsed before the failure stay in data,
                    // so the list is non-empty and the asset fallback is skipped.
                    load(fileReader, data);
                } catch (IOException e) {
                    Log.w(Log.Tag.OTHER, "catch:", e);
                } finally {
                    if (fileReader != null) {
                        fileReader.close();
                    }
                }
            }
        }

        // 取得ファイルからデータが読み込めなかった場合は内部ファイルから読み込む
        if(data.isEmpty()) {
            FileReader fileReader = null;
            try {
                file = DstInfoFiles.DstRule.RAMADAN;
                // 内部ファイルを読み込む
                fileReader = FileReader.createFromAssets(context, file.getLocalFile(context, true).getPath());
                load(fileReader, data);
            } catch (IOException e) {
                Log.w(Log.Tag.OTHER, "catch:", e);
            } finally {
                if (fileReader != null) {
                    fileReader.close();
                }
            }
        }

        // Never null, but it may wrap an empty list if both sources yield nothing.
        return new DstRamadan(data);
    }

    /**
     * DST更新ファイル情報取得.<br>
     *
     * @param downloadFile ダウンロードファイル
     * @return ラマダンDSTファイル情報 data
     */
    public static DstRamadan loadDstRamadanFromFile(final File downloadFile) {
        final List data = new ArrayList();
        // A missing file is not treated as an error; the result simply holds no rows.
        if(downloadFile.exists()) {
            FileReader fileReader = null;
            try {
                fileReader = FileReader.createFromFile(downloadFile);
                load(fileReader, data);
            } catch (IOException e) {
                Log.w(Log.Tag.OTHER, "catch:", e);
            } finally {
                if (fileReader != null) {
                    fileReader.close();
                }
            }
        }

        return new DstRamadan(data);
    }

    /**
     * 使用ファイル読み込み.<br>
     *
     * @param downloadFile ダウンロード更新ファイル
     * @param data 読み込みファイルデータ
     * @throws IOException
     */
    private static void load(FileReader downloadFile, final List data) throws IOException {
        String str;
        String[] part;
        // The first line is the checksum header that checkDstRamadanFile validates, not a period,
        // so it is dropped unconditionally, even if it is blank or short.
        boolean isFirst = true;

        // 先頭行を読み飛ばす
        while ((str = downloadFile.readLine()) != null) {
            if (isFirst) {
                isFirst = false;
                continue;
            }
            part = str.split(",");
            // Rows with more than eleven fields are accepted and the extras ignored. Shorter rows
            // are logged and skipped, so one bad row does not abort the load.
            if (part.length < DST_RAMADAN_VALUE_LENGTH) {
                Log.w(Log.Tag.OTHER, "Unknown DST Ramadan data:" + str);
                continue;
            }

            // All eleven fields are parsed before add, so a row with any non-numeric field is
            // skipped whole and never stored in part.
            try {
                data.add(
                        new int[] {
                                Integer.parseInt(part[INDEX_DST_RULE]),
                                Integer.parseInt(part[INDEX_START_YEAR]),
                                Integer.parseInt(part[INDEX_START_MONTH]),
                                Integer.parseInt(part[INDEX_START_DAY]),
                                Integer.parseInt(part[INDEX_START_HOUR]),
                                Integer.parseInt(part[INDEX_START_MINUTE]),
                                Integer.parseInt(part[INDEX_END_YEAR]),
                                Integer.parseInt(part[INDEX_END_MONTH]),
                                Integer.parseInt(part[INDEX_END_DAY]),
                                Integer.parseInt(part[INDEX_END_HOUR]),
                                Integer.parseInt(part[INDEX_END_MINUTE])
                        }
                );
            } catch (NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + str, e);
            }
        }
    }

    /**
     * ファイルチェック.<br>
     *
     * @param checkedFile 使用ファイル
     * @return true:正常 / false:異常
     *
     * @hide
     */
    public static boolean checkDstRamadanFile(final File checkedFile){
        if(!checkedFile.exists()){
            Log.w(Log.Tag.OTHER, "checkDstRamadanFile() file is not found.");
            return false;
        }
        FileReader localFile = null;
        String str = null;
        String[] part;
        // size holds the header's expected per-column sums, with -1 meaning no header has been
        // read, which is what the test after the loop relies on. totalCount collects the actual
        // sums of the data rows.
        final int[] size = new int[DST_RAMADAN_VALUE_LENGTH];
        final int[] totalCount = new int[DST_RAMADAN_VALUE_LENGTH];
        // NO_DATA stays the result for an empty file or an IOException, and both lead to false.
        AirDataConfig.CheckFileResult result = CheckFileResult.NO_DATA;
        Arrays.fill(size, -1);
        Arrays.fill(totalCount, 0);

        try {
            localFile = FileReader.createFromFile(checkedFile);
            boolean isFirst = true;
            while ((str = localFile.readLine()) != null) {
                part = str.split(",");
                //項目数不正
                if (part.length < DST_RAMADAN_VALUE_LENGTH) {
                    Log.w(Log.Tag.OTHER, "Unknown value:" + str);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }
                // 先頭の場合
                if (isFirst) {
                    isFirst = false;
                    // サイズ取得
                    for (int i = 0; i < DST_RAMADAN_VALUE_LENGTH; i++) {
                        // A non-numeric header value throws out of the loop into the outer
                        // NumberFormatException handler, which sets FORMAT_ERR.
                        size[i] = Integer.parseInt(part[i]);
                    }
                    continue;
                }
                // 項目ごとに数値チェック
                try {
                    final int rule = Integer.parseInt(part[INDEX_DST_RULE]); //DSTルール番号
                    final int startYear = Integer.parseInt(part[INDEX_START_YEAR]); //開始年
                    final int startMonth = Integer.parseInt(part[INDEX_START_MONTH]); //開始月
                    final int startDay = Integer.parseInt(part[INDEX_START_DAY]); //開始日
                    final int startHour = Integer.parseInt(part[INDEX_START_HOUR]); //開始時間
                    final int startMinute = Integer.parseInt(part[INDEX_START_MINUTE]); //開始分
                    final int endYear = Integer.parseInt(part[INDEX_END_YEAR]); //終了年
                    final int endMonth = Integer.parseInt(part[INDEX_END_MONTH]); //終了月
                    final int endDay = Integer.parseInt(part[INDEX_END_DAY]); //終了日
                    final int endHour = Integer.parseInt(part[INDEX_END_HOUR]); //終了時間
                    final int endMinute = Integer.parseInt(part[INDEX_END_MINUTE]); //終了分
                    //レコードカウント
                    totalCount[INDEX_DST_RULE]   += rule;
                    totalCount[INDEX_START_YEAR] += startYear;
                    totalCount[INDEX_START_MONTH] += startMonth;
                    totalCount[INDEX_START_DAY]  += startDay;
                    totalCount[INDEX_START_HOUR]  += startHour;
                    totalCount[INDEX_START_MINUTE] += startMinute;
                    totalCount[INDEX_END_YEAR] += endYear;
                    totalCount[INDEX_END_MONTH] += endMonth;
                    totalCount[INDEX_END_DAY]   += endDay;
                    totalCount[INDEX_END_HOUR]  += endHour;
                    totalCount[INDEX_END_MINUTE] += endMinute;
                    // データごとに数値チェック(最初の異常のみ出力)
                    boolean flag = true;
                    if (!(1 <= rule && 40 >= rule)) {
                        Log.w(Log.Tag.OTHER, "invalid dst-rule:" + str);
                        flag = false;
                    } else if (!(2000 <= startYear && 2099 >= startYear)) {
                        Log.w(Log.Tag.OTHER, "invalid end-year:" + str);
                        flag = false;
                    } else if (!(1 <= startMonth && 12 >= startMonth)) {
                        Log.w(Log.Tag.OTHER, "invalid end-month:" + str);
                        flag = false;
                    } else if (!(1 <= startDay && 31 >= startDay)) {
                        Log.w(Log.Tag.OTHER, "invalid end-day:" + str);
                        flag = false;
                    } else if (!(0 <= startHour && 23 >= startHour)) {
                        Log.w(Log.Tag.OTHER, "invalid end-hour:" + str);
                        flag = false;
                    } else if (!(0 <= startMinute && 59 >= startMinute)) {
                        Log.w(Log.Tag.OTHER, "invalid end-minute:" + str);
                        flag = false;
                    } else if (!(2000 <= endYear && 2099 >= endYear)) {
                        Log.w(Log.Tag.OTHER, "invalid start-year:" + str);
                        flag = false;
                    } else if (!(1 <= endMonth && 12 >= endMonth)) {
                        Log.w(Log.Tag.OTHER, "invalid start-month:" + str);
                        flag = false;
                    } else if (!(1 <= endDay && 31 >= endDay)) {
                        Log.w(Log.Tag.OTHER, "invalid start-day:" + str);
                        flag = false;
                    } else if (!(0 <= endHour && 23 >= endHour)) {
                        Log.w(Log.Tag.OTHER, "invalid start-hour:" + str);
                        flag = false;
                    } else if (!(0 <= endMinute && 59 >= endMinute)) {
                        Log.w(Log.Tag.OTHER, "invalid start-minute:" + str);
                        flag = false;
                    }
                    // 異常があれば読み込みを終了
                    if (!flag) {
                        result = CheckFileResult.FORMAT_ERR;
                        break;
                    }
                } catch (final NumberFormatException e) {
                    Log.w(Log.Tag.OTHER, "Unknown value:" + str, e);
                    result = CheckFileResult.FORMAT_ERR;
                    break;
                }
            }

            // Reached with a header and no row error. A file with only a header succeeds only if
            // all eleven header values are zero.
            if (size[INDEX_DST_RULE] != -1 && result != CheckFileResult.FORMAT_ERR) {
                boolean flag = true;
                // 項目ごとのトータルがヘッダ行と一致しているか
                for (int i = 0; i < DST_RAMADAN_VALUE_LENGTH; i++) {
                    // The &= keeps comparing every column, so the log below can show both arrays
                    // in full.
                    flag &= (size[i] == totalCount[i]);
                }
                result = flag ? CheckFileResult.SUCCESS : CheckFileResult.SIZE_CHECK_ERR;
                if (!flag) {
                    Log.w(Log.Tag.OTHER, "checkDstRamadanFile size="
                            + Arrays.toString(size) + ", count="
                            + Arrays.toString(totalCount));
                }
            }
        } catch (final NumberFormatException e) {
            Log.w(Log.Tag.OTHER, "Unknown value:" + str, e);
            result = CheckFileResult.FORMAT_ERR;
        } catch (final IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (localFile != null) {
                localFile.close();
            }
        }
        // Only SUCCESS counts as valid; NO_DATA, FORMAT_ERR and SIZE_CHECK_ERR all give false.
        boolean ret = (result == CheckFileResult.SUCCESS);
        Log.d(Log.Tag.OTHER, "checkDstRamadanFile() ret=" + ret);
        Log.d(Log.Tag.OTHER, "[VALD] " + checkedFile.getName()
                +", result=" + result);
        return ret;
    }

    /**
     * DSTラマダン チェック処理.<br>
     *
     * @param now イベント発生時の日時
     * @param start ラマダン開始時刻
     * @param end ラマダン終了時刻
     * @return true:ラマダン期間内
     */
    private static boolean isRamadan(final Calendar now, final Calendar start, final Calendar end) {
        // Both bounds are exclusive, so a time equal to start or end is outside the period.
        return now.after(start) && now.before(end);
    }

    /**
     * DSTラマダン チェック処理.<br>
     *
     * @param rule DSTルール番号
     * @param tz タイムゾーン
     * @param time 基準時間
     * @param threshold ラマダンチェックの閾値
     * @return true:ラマダン期間内
     *
     * @hide
     */
    public boolean isRamadan(final int rule, final TimeZone tz, final long time, final int threshold) {

        // now carries the caller's instant, and the bounds are built in the same zone, so each
        // row's wall-clock fields are read in tz.
        final Calendar now = TimeCorrectInfo.getCommonCalendar(tz, time);
        final Calendar startCalendar = TimeCorrectInfo.getCommonCalendar(tz);
        // Seconds and milliseconds are cleared once. The loop sets only year through minute, so
        // the bounds fall on whole minutes.
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        final Calendar endCalendar = TimeCorrectInfo.getCommonCalendar(tz);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);

        // Rows of other rules are skipped. Several rows may share a rule, and the first one that
        // matches returns true.
        for (int[] daylight : ((List<int[]>) mData)) {
            if (rule == daylight[INDEX_DST_RULE]) {
                startCalendar.set(Calendar.YEAR, daylight[INDEX_START_YEAR]);
                // File months are 1-based while Calendar months are 0-based, so 9 in the file
                // becomes Calendar value 8.
                startCalendar.set(Calendar.MONTH, daylight[INDEX_START_MONTH]-1+Calendar.JANUARY);
                startCalendar.set(Calendar.DAY_OF_MONTH, daylight[INDEX_START_DAY]);
                startCalendar.set(Calendar.HOUR_OF_DAY, daylight[INDEX_START_HOUR]);
                startCalendar.set(Calendar.MINUTE, daylight[INDEX_START_MINUTE]);

                endCalendar.set(Calendar.YEAR, daylight[INDEX_END_YEAR]);
                endCalendar.set(Calendar.MONTH, daylight[INDEX_END_MONTH]-1+Calendar.JANUARY);
                endCalendar.set(Calendar.DAY_OF_MONTH, daylight[INDEX_END_DAY]);
                endCalendar.set(Calendar.HOUR_OF_DAY, daylight[INDEX_END_HOUR]);
                endCalendar.set(Calendar.MINUTE, daylight[INDEX_END_MINUTE]);

                // Only the start moves, earlier by threshold minutes: a start of 03:00 with
                // threshold 30 opens the window at 02:30, and the end stays put. The next matching
                // row sets every field from year to minute again, so the shift does not build up.
                // A negative threshold moves the start later.
                startCalendar.setTimeInMillis(
                        startCalendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(threshold));
                if (isRamadan(now, startCalendar, endCalendar)) {
                    return true;
                }
            }
        }

        // Also returned when mData is empty or no row has this rule.
        return false;
    }

    /**
     * DSTラマダン期間 チェック処理.<br>
     *
     * @param rules DST Rules
     * @return true:正常 / false:異常
     *
     * @hide
     */
    public boolean checkDstRamadanPeriod(final DstRules rules){
        boolean ret = true;

        // The bounds here are in UTC, unlike isRamadan, and no threshold is applied.
        final Calendar startCalendar = TimeCorrectInfo.getCommonCalendarUTC();
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        final Calendar endCalendar = TimeCorrectInfo.getCommonCalendarUTC();
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);

        for (final int[] daylight : (List<int[]>) mData) {
            final int rule = daylight[INDEX_DST_RULE];

            startCalendar.set(Calendar.YEAR,         daylight[INDEX_START_YEAR]);
            startCalendar.set(Calendar.MONTH,        daylight[INDEX_START_MONTH] -1 + Calendar.JANUARY);
            startCalendar.set(Calendar.DAY_OF_MONTH, daylight[INDEX_START_DAY]);
            startCalendar.set(Calendar.HOUR_OF_DAY,  daylight[INDEX_START_HOUR]);
            startCalendar.set(Calendar.MINUTE,       daylight[INDEX_START_MINUTE]);
            endCalendar.set(Calendar.YEAR,         daylight[INDEX_END_YEAR]);
            endCalendar.set(Calendar.MONTH,        daylight[INDEX_END_MONTH] -1 + Calendar.JANUARY);
            endCalendar.set(Calendar.DAY_OF_MONTH, daylight[INDEX_END_DAY]);
            endCalendar.set(Calendar.HOUR_OF_DAY,  daylight[INDEX_END_HOUR]);
            endCalendar.set(Calendar.MINUTE,       daylight[INDEX_END_MINUTE]);

            // The same two Calendar objects are overwritten for every row. The row's values as
            // text are passed as the last argument.
            ret = rules.checkDstRamadanPeriod(rule, startCalendar, endCalendar, Arrays.toString(daylight));

            // The loop stops at the first row that rules rejects, and an empty list leaves ret
            // true.
            if(!ret){
                break;
            }
        }

        Log.d(Log.Tag.OTHER, "checkDstRamadanPeriod() ret=" + ret);
        // A failed check is reported as FORMAT_ERR in this log line.
        Log.d(Log.Tag.OTHER, "[VALD] " + AirDataConfig.DstInfoFiles.DstRule.RAMADAN.getFileName()
                +", result=" + (ret ? CheckFileResult.SUCCESS : CheckFileResult.FORMAT_ERR));
        return ret;
    }
}
