/*
 * Holds one lap-timer record received as raw bytes: six BCD bytes for the record's date and time
 * (year counted from 2000), followed by 7-byte lap entries. Each Lap is a lightweight view that
 * reads its own slot of the shared mData array. A lap's lap time is its split time minus the
 * previous lap's split time. When the constructor is asked to convert, it widens each received lap
 * by inserting an upper-hour byte, drops laps numbered 0xFF and rewrites hours past a 24-hour
 * wrap. Formatting methods build greyed zero-padded times and a comma-separated share text, and
 * the class sorts newest first and round-trips through a Parcel.
 */
package com.dradania.casiolib.application;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import com.dradania.casiolib.ble.common.BleUtil;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * ラップ・タイム情報を扱うクラスです。
 */
public final class LaptimeInfo implements Comparable<Object>, Parcelable {

    /** 長さのデフォルト単位 */
    private static final String DEFAULT_UNIT = "km";

    /** 時刻表示（0パディング） */
    private static final String TIME_FORMAT = "%1$02d:%2$02d:%3$02d.%4$03d";

    /** 時刻表示（ゼロ） */
    private static final String TIME_ZERO;
    static {
        // ゼロをフォーマットで表示
        TIME_ZERO = String.format(Locale.US, TIME_FORMAT, 0, 0, 0, 0);
    }

    /** 時刻表示（ゼロ）HTMLタグ */
    private static final String TIME_ZERO_HTML_PREFIX = "<font color=#333333>";

    /** 時刻表示（ゼロ）HTMLタグ */
    private static final String TIME_ZERO_HTML_SUFFIX = "</font>";

    /** ラップ・スピードの最大値 */
    private static final int LENGTH_PER_HOUR_MAX_VALUE = 999999;

    /** ラップ・データの開始位置（年） */
    private static final int OFFSET_YEAR = 0;

    /** ラップ・データの開始位置（月） */
    private static final int OFFSET_MONTH = 1;

    /** ラップ・データの開始位置（日） */
    private static final int OFFSET_DAY = 2;

    /** ラップ・データの開始位置（時） */
    private static final int OFFSET_HOUR = 3;

    /** ラップ・データの開始位置（分） */
    private static final int OFFSET_MINUTE = 4;

    /** ラップ・データの開始位置（秒） */
    private static final int OFFSET_SECOND = 5;

    /** ラップ・データの開始位置（ラップ） */
    private static final int OFFSET_FIRST_LAP = 6;

    /** ひとつのラップの間隔 */
    private static final int ONE_LAP_DATA_LENGTH = 7;

    /** ラップ内のオフセット（ラップ番号） */
    private static final int LAP_OFFSET_NUMBER = 0;

    /** ラップ内のオフセット（ラップ時の下位） */
    private static final int LAP_OFFSET_HOUR_LOWER = 1;

    /** ラップ内のオフセット（ラップ時の上位） */
    private static final int LAP_OFFSET_HOUR_UPPER = 2;
    /** ラップ内のオフセット（ラップ分） */
    private static final int LAP_OFFSET_MINUTE = 3;

    /** ラップ内のオフセット（ラップ秒） */
    private static final int LAP_OFFSET_SECOND = 4;

    /** ラップ内のオフセット（ラップ1/1000秒の上位） */
    private static final int LAP_OFFSET_T1KCRH = 5;
    /** ラップ内のオフセット（ラップ1/1000秒の下位） */
    private static final int LAP_OFFSET_T1KCRL = 6;

    /** ラップ番号（なし） */
    private static final int LAP_NUMBER_NO_DATA = 0xff;

    /** dataLapNumberを絞り込むためのビットマスク */
    private static final int LAP_NUMBER_BIT_MASK = 0xff;

    /** 改行 */
    private static final String LF = "\n";

    /** データの開始年 */
    private static final int START_YEAR = 2000;

    /** ラップ・タイムのデバイス種別 */
    private final DeviceType mDeviceType;

    /** ラップ・タイムのタイトル */
    private String mTitle = null;

    /** ラップ・タイムのデータ */
    byte[] mData;

    /** ラップ・タイムの距離 */
    private int mLength = -1;

    /** ラップ・タイムの距離の単位 */
    private String mLengthUnit = null;

    /** ラップ・タイム画像ID */
    private long mPhotoId = -1;

    /**
     * ラップ・タイムを扱うクラスです。
     */
    public static class Lap {

        /** 親を保持 */
        final LaptimeInfo info;

        /** 番号を保持 */
        private final int mIndex;

        /**
         * コンストラクタ
         *
         * @param aLaptimeInfo 親
         * @param aIndex ラップ番号
         */
        Lap(final LaptimeInfo aLaptimeInfo, final int aIndex) {
            info = aLaptimeInfo;
            mIndex = aIndex;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(final Object o) {
            // Only the index is compared, not the parent record, so laps at the same position of
            // two different records are equal; hashCode returns the same index to stay consistent
            // with this.
            if (o instanceof Lap) {
                // indexが同じなら同一とみなす
                return mIndex == ((Lap) o).mIndex;
            } else {
                return false;
            }
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            return mIndex;
        }

        /**
         * 時時
         */
        private int getLapHour() {
            // The hour spans two BCD bytes so values of 100 or more fit: lower 25 and upper 1 give
            // 25 + 1 * 100 = 125 hours.
            return BleUtil.toIntFromBCD(info.mData[mIndex * ONE_LAP_DATA_LENGTH
                    + OFFSET_FIRST_LAP + LAP_OFFSET_HOUR_LOWER])
                    + BleUtil.toIntFromBCD(info.mData[mIndex * ONE_LAP_DATA_LENGTH
                            + OFFSET_FIRST_LAP + LAP_OFFSET_HOUR_UPPER]) * 100;
        }

        /**
         * 時時を設定します。
         * @param aHour 時時
         */
        final void setLapHour(final int aHour) {
            // This is the inverse of getLapHour: 125 is stored as lower BCD 25 and upper BCD 1.
            // Only the hour bytes change; minutes and finer fields are left as they are.
            int mod100 = aHour % 100;
            int div100 = aHour / 100;
            info.mData[mIndex * ONE_LAP_DATA_LENGTH + OFFSET_FIRST_LAP + LAP_OFFSET_HOUR_LOWER] = BleUtil
                    .toBCDFromInt(mod100);
            info.mData[mIndex * ONE_LAP_DATA_LENGTH + OFFSET_FIRST_LAP + LAP_OFFSET_HOUR_UPPER] = BleUtil
                    .toBCDFromInt(div100);
        }

        /**
         * 時分
         */
        private int getLapMinute() {
            return BleUtil.toIntFromBCD(info.mData[mIndex * ONE_LAP_DATA_LENGTH
                    + OFFSET_FIRST_LAP + LAP_OFFSET_MINUTE]);
        }

        /**
         * ラップ番号
         */
        final int getLapNumber() {
            // The mask turns a signed byte such as 0xFF into 255 rather than -1, so it can match
            // LAP_NUMBER_NO_DATA.
            return info.mData[mIndex * ONE_LAP_DATA_LENGTH + OFFSET_FIRST_LAP + LAP_OFFSET_NUMBER]
                    & LAP_NUMBER_BIT_MASK;
        }

        /**
         * 時秒
         */
        private int getLapSecond() {
            return BleUtil.toIntFromBCD(info.mData[mIndex * ONE_LAP_DATA_LENGTH
                    + OFFSET_FIRST_LAP + LAP_OFFSET_SECOND]);
        }

        /**
         * 時1/1000秒上位
         */
        private int getLapT1kcrh() {
            return BleUtil.toIntFromBCD(info.mData[mIndex * ONE_LAP_DATA_LENGTH
                    + OFFSET_FIRST_LAP + LAP_OFFSET_T1KCRH]);
        }

        /**
         * 時1/1000秒下位
         */
        private int getLapT1kcrl() {
            return BleUtil.toIntFromBCD(info.mData[mIndex * ONE_LAP_DATA_LENGTH
                    + OFFSET_FIRST_LAP + LAP_OFFSET_T1KCRL]);
        }

        /**
         * ラップ・タイムを取得します。
         *
         * @return ラップ・タイム,ms
         */
        public long getLapTime() {
            final long lapTime;

            // The first lap has no predecessor, so its lap time is its whole split. Later laps
            // subtract the previous split, read through a fresh Lap view from getLap.
            if (mIndex == 0) {
                lapTime = getSplitTime();
            } else {
                lapTime = this.getSplitTime()
                        - info.getLap(mIndex - 1).getSplitTime();
            }
            return lapTime;
        }

        /**
         * ラップ・スピードを取得します。
         * @return ラップ・スピード,km/h
         */
        public int getLengthPerHour() {
            // Speed is length divided by lap time in hours. For example, a length of 1000 and a
            // lap time of 240000 ms (about 0.0667 h) give 15000, which toDisplayDistance later
            // shows as 15.000.
            final long lapTime = this.getLapTime();
            // A zero or negative lap time would divide by zero or give a meaningless speed, so -1
            // is returned; getSharedText prints any negative speed as "---".
            if (lapTime <= 0) {
                return -1;
            }

            // km/h
            int speed = (int)Math.floor(
                    info.getLength() / ((float) lapTime / 1000 / 60 / 60));

            // Very short laps can give huge speeds, so the result is clamped to 999999.
            if (speed > LENGTH_PER_HOUR_MAX_VALUE) {
                speed = LENGTH_PER_HOUR_MAX_VALUE;
            }

            return speed;
        }

        /*
         * O(1)
         */
        /**
         * ラップ番号を取得します。
         *
         * @return ラップ番号（ラップ番号表示用）
         */
        public int getNumberFromIndex() {
            return mIndex + 1;
        }

        /**
         * スプリット・タイムを取得します。
         * @return スプリット・タイム,ms
         */
        public long getSplitTime() {
            // Fields are decoded from BCD and summed in ms. For example, hour 1, minute 2, second
            // 3, T1KCRH 4 and T1KCRL 56 give 3600000 + 120000 + 3000 + 400 + 56 = 3723456 ms. The
            // last term uses long constants, so large hour values do not overflow int.
            return (long) getLapT1kcrl()
                    + getLapT1kcrh() * 100
                    + getLapSecond() * 1000
                    + getLapMinute() * 60 * 1000
                    + getLapHour() * 60L * 60L * 1000L;
        }
    }

    /**
     * 初期化済インスタンスを生成します。
     *
     * @param aDeviceType デバイス種別
     * @param aData データ
     * @param aConvertRequired データ変換要否
     */
    public LaptimeInfo(final DeviceType aDeviceType, final byte[] aData,
            final boolean aConvertRequired) {
        // The data is copied so that later edits (insertion, deletion, hour rewrites) never touch
        // the caller's array. Padding to at least OFFSET_FIRST_LAP bytes keeps the header getters
        // in range even for short input.
        mDeviceType = aDeviceType;

        // データ異常時の対応のため、OFFSET_FIRST_LAP以上確保
        mData = Arrays.copyOf(aData, Math.max(aData.length, OFFSET_FIRST_LAP));

        // Conversion must run before any lap getter is used, because received data has 6-byte laps
        // while every Lap accessor assumes the 7-byte layout.
        if (aConvertRequired) {
            Log.d(Tag.OTHER, "LaptimeInfo before=" + Arrays.toString(mData));
            updateDataFromOrigin();
            Log.d(Tag.OTHER, "LaptimeInfo after =" + Arrays.toString(mData));
        }
    }

    /**
     * 現在のlocaleで小数が「1.0」または「1,0」の形式で表示されるかどうかを判定します。
     *
     * @return true: 表示される, false: それ以外
     */
    private static boolean checkCurrentLocaleEnableFloat() {
        // 現在のLocaleで1.0を表示して小数点文字を取得
        final String str = String.format("%.1f", 1.0f);
        if (str == null) {
            return false;
        }
        // A true result means the default locale writes the decimal separator as "." or ",";
        // otherwise toDisplayDistance falls back to the US format.
        return str.equals("1.0") || str.equals("1,0");
    }

    /**
     * 0パディングされた時刻に変換します。
     *
     * @param aTime 時刻,ms
     * @return 0パディングされた時刻
     */
    public static Spanned getTimeString(final long aTime) {
        // Example: 3723456 ms gives hour 1, minute 2, second 3 and ms 456, which formats as
        // "01:02:03.456".
        int hour = (int) TimeUnit.MILLISECONDS.toHours(aTime);
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(aTime) % 60;
        int sec = (int) TimeUnit.MILLISECONDS.toSeconds(aTime) % 60;
        int ms = (int) (aTime % 1000);
        String result = String.format(Locale.US, TIME_FORMAT, hour, min, sec, ms);

        // 0表示を薄くする
        if (hour < 10) {
            // With hours from 1 to 9, only the first character (the leading "0") is greyed.
            int start = 1;

            // With zero hours, "00:" is greyed, or "00:0" when minutes are also below 10, so that
            // only the significant digits stay dark. The greyed text is taken from TIME_ZERO,
            // which has the same zeros as the result at these positions.
            if (hour == 0) {
                if (min < 10) {
                    start = 4;
                } else {
                    start = 3;
                }
            }

            result = TIME_ZERO_HTML_PREFIX + TIME_ZERO.substring(0, start) + TIME_ZERO_HTML_SUFFIX
                    + result.substring(start, result.length());
        }

        // The font tag becomes a colour span; callers that use toString, such as getSharedText,
        // get the plain digits without the colour.
        return Html.fromHtml(result);
    }

    /**
     * m→km変換した値を、現在のlocaleの文字列に変換します。
     *
     * @param aLength メートル
     * @return 現在のlocaleのキロメートル文字列
     */
    public static String toDisplayDistance(final int aLength) {
        // The input is divided by 1000 and shown with three decimals, so 1234 becomes "1.234", or
        // "1,234" in a comma locale.
        if (checkCurrentLocaleEnableFloat()) {
            return String.format("%.3f", ((float) aLength / (float) 1000));
        }
        return String.format(Locale.US, "%.3f", ((float) aLength / (float) 1000));
    }

    /**
     * 受信データの各ラップに時（上位）の領域を挿入し、ラップ無しの削除と24時間超えの補正を行います。
     */
    private void updateDataFromOrigin() {
        // 各ラップの時（上位）の位置に1バイト挿入
        for (int i = OFFSET_FIRST_LAP + LAP_OFFSET_HOUR_UPPER; i < mData.length; i += ONE_LAP_DATA_LENGTH) {
            // 領域確保
            final int BYTE_LENGTH = 1;
            // The loop starts at the first lap's upper-hour offset and steps by the new 7-byte lap
            // length while mData grows by one byte each pass. For two received 6-byte laps (length
            // 18), bytes are inserted at 8 and then at 15, ending at 20 = 6 + 2 * 7. Each inserted
            // byte is zero.
            byte[] newData = new byte[mData.length + BYTE_LENGTH];

            // target以前のデータをコピー
            System.arraycopy(mData, 0, newData, 0, i);

            // target以後のデータをコピー
            System.arraycopy(mData, i, newData, i + BYTE_LENGTH, mData.length - i);

            // 処理面を更新
            mData = newData;
        }

        // ラップ無し（番号がFF）のデータを削除
        {
            // Indices are collected first, because deleting while scanning would shift the laps
            // that have not been checked yet.
            LinkedList<Integer> list = new LinkedList<Integer>();
            for (int i = 0; i < getLapSize(); i++) {
                Lap lap = getLap(i);
                if (lap.getLapNumber() == LAP_NUMBER_NO_DATA) {
                    list.add(i);
                }
            }
            // Deleting from the highest index down keeps the lower indices that are still pending
            // valid.
            Iterator<Integer> it = list.descendingIterator();
            while (it.hasNext()) {
                int idx = it.next();
                deleteLap(idx);
            }
        }

        // 24時間以上か否か確認
        long offset = 0;
        long past = 0;
        long lapTime = 0;
        // offset holds the whole days added so far, and past holds the previous corrected split,
        // used to detect the clock wrapping around.
        long a24h = TimeUnit.HOURS.toMillis(24);

        for (int i = 0; i < getLapSize(); i++) {
            Lap work = getLap(i);
            lapTime = offset + work.getSplitTime();

            // A split that is not greater than the previous one is taken as a wrap past 24 hours.
            // For example, 23:59:00 followed by 00:01:00 becomes 24:01:00. Equal splits, and a
            // first split of zero (past starts at 0), also trigger this.
            if (lapTime <= past) {
                lapTime += a24h;
                offset += a24h;
            }
            past = lapTime;

            // 24時間を超えていたら、時成分が繰り上がっているはずのため、オフセット時間を足して時成分を補正する
            if (0 < offset) {
                // Once any wrap has happened, every later lap's hour is rewritten from the
                // corrected total, so later splits and lap times use the carried-over hours.
                work.setLapHour((int) TimeUnit.MILLISECONDS.toHours(past));
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(final Object o) {
        // The result is negative when o is not a LaptimeInfo. Otherwise fields are compared from
        // year to second and the first difference is returned. It is reversed (other minus this),
        // so a newer record sorts first: other 2021 against this 2020 gives 1.
        int result = -1; // 左側がデフォルトで新しい（降順）

        if (o instanceof LaptimeInfo) {
            LaptimeInfo other = (LaptimeInfo) o;
            // 左側がデフォルトで新しい（降順）
            result = other.getYear() - getYear();
            if (result == 0) {
                result = other.getMonth() - getMonth();
            } else {
                return result;
            }
            if (result == 0) {
                result = other.getDay() - getDay();
            } else {
                return result;
            }
            if (result == 0) {
                result = other.getHour() - getHour();
            } else {
                return result;
            }
            if (result == 0) {
                result = other.getMinute() - getMinute();
            } else {
                return result;
            }
            if (result == 0) {
                result = other.getSecond() - getSecond();
            } else {
                return result;
            }
        }
        return result;
    }

    /**
     * ラップを削除します。
     * @param aIndex 削除したいインデックス
     * @exception IndexOutOfBoundsException ラップ数の範囲外が指定された場合
     */
    public void deleteLap(final int aIndex) {
        // The index must lie within 0 to getLapSize() - 1; other values throw before any bytes are
        // copied.
        if (aIndex < 0 || getLapSize() <= aIndex) {
            throw new IndexOutOfBoundsException("aIndex=" + aIndex + ", max=" + getLapSize());
        }

        final int lapLen = ONE_LAP_DATA_LENGTH;

        // 新しくコピー
        final byte[] newData = new byte[mData.length - lapLen];

        // 削除するラップの開始位置
        final int ONE_LAP = OFFSET_FIRST_LAP + aIndex * lapLen;
        // Deleting index 1 removes bytes 13 up to 19 (exclusive of 20); the header and the other
        // laps keep their order.
        final int pre = ONE_LAP;
        final int pst = ONE_LAP + (1 * lapLen);

        // 前半データコピー
        System.arraycopy(mData, 0, newData, 0, pre);
        // 後半データコピー
        System.arraycopy(mData, pst, newData, pre, mData.length - pst);

        mData = newData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * データ取得
     *
     * @return データ
     */
    public byte[] getData() {
        // A copy is returned, so callers cannot change the laps through the returned array.
        return Arrays.copyOf(mData, mData.length);
    }

    /**
     * Day
     */
    public int getDay() {
        return BleUtil.toIntFromBCD(mData[OFFSET_DAY]);
    }

    /**
     * デバイス種別を取得します。
     *
     * @return デバイス種別
     */
    public DeviceType getDeviceType() {
        return mDeviceType;
    }

    /**
     * Hour
     */
    public int getHour() {
        return BleUtil.toIntFromBCD(mData[OFFSET_HOUR]);
    }

    /**
     * ラップを取得します。
     * @param aIndex ラップ番号
     * @return ラップ
     * @exception IndexOutOfBoundsException ラップ数の範囲外が指定された場合
     */
    public Lap getLap(final int aIndex) {
        if (aIndex < 0 || getLapSize() <= aIndex) {
            throw new IndexOutOfBoundsException("aIndex=" + aIndex + ", max=" + getLapSize());
        }
        return new Lap(this, aIndex);
    }

    /**
     * ラップ数を取得します。
     * @return ラップ数
     */
    public int getLapSize() {
        // Integer division ignores trailing bytes that do not make a full lap; a header-only array
        // of 6 bytes gives 0 laps.
        return (mData.length - OFFSET_FIRST_LAP) / ONE_LAP_DATA_LENGTH;
    }

    /**
     * 距離取得（ユーザ側の設定値）
     */
    public int getLength() {
        return mLength;
    }

    /**
     * 距離単位取得（ユーザ側の設定値）
     */
    public String getLengthUnit() {
        return mLengthUnit;
    }

    /**
     * Minute
     */
    public int getMinute() {
        return BleUtil.toIntFromBCD(mData[OFFSET_MINUTE]);
    }

    /**
     * Month
     */
    public int getMonth() {
        return BleUtil.toIntFromBCD(mData[OFFSET_MONTH]);
    }

    /**
     * 画像IDを取得します。
     *
     * @return 画像ID
     */
    public long getPhotoId() {
        return mPhotoId;
    }

    /**
     * Second
     */
    public int getSecond() {
        return BleUtil.toIntFromBCD(mData[OFFSET_SECOND]);
    }

    /**
     * 共有文字列を取得します。
     *
     * @return 共有文字列
     */
    public String getSharedText() {
        // 共有文字列
        // タイトル
        // 日付
        // 合計時間
        // 合計距離
        // ラップ見出し
        // ラップ番号・ラップタイム・スプリットタイム・平均スピード

        // 距離（ユーザ側の設定値）
        String unit = getLengthUnit();
        // If no unit was set, "km" is used both after the distance and in the speed heading.
        if (unit == null) {
            unit = DEFAULT_UNIT;
        }
        // ラップ取得
        int lapSize = getLapSize();

        // 共有文字列
        StringBuilder text = new StringBuilder();
        // タイトル
        text.append("Title,").append(getTitle()).append(LF);

        // 日付
        text.append("Date,").append(String.format(Locale.US, "%1$d/%2$02d/%3$02d,", getYear(),
                getMonth(), getDay()));
        text.append(String.format(Locale.US, "%1$02d:%2$02d:%3$02d", getHour(), getMinute(),
                getSecond())).append(LF);

        // 合計時間
        text.append("Total time,").append(getTimeString(getTotalTime()).toString()).append(LF);
        // 合計距離
        text.append("Distance,").append(CasioLibUtil.toFloatString(toDisplayDistance(getLength())))
                .append(unit).append(LF);

        // ラップ見出し
        if (0 < lapSize) {
            // The heading is written only when at least one lap exists; after it, each lap adds
            // one line: number, lap time, split time and speed, separated by commas.
            text.append("Lap No.,Lap time,Split time,Average speed(").append(unit).append("/h)")
                    .append(LF);
        }

        for (int i = 0; i < lapSize; i++) {
            Lap lap = getLap(i);
            // ラップ番号・ラップタイム・スプリットタイム・平均スピード
            text.append(lap.getNumberFromIndex()).append(",");
            text.append(getTimeString(lap.getLapTime()).toString()).append(",");
            text.append(getTimeString(lap.getSplitTime()).toString()).append(",");
            // The speed passes through toDisplayDistance, so it is shown divided by 1000, in the
            // same form as the distance line.
            int speed = lap.getLengthPerHour();
            text.append(speed < 0 ?
                    "---" :
                        CasioLibUtil.toFloatString(toDisplayDistance(speed))).append(LF);
        }
        return text.toString();
    }

    /**
     * 時間(文字列)取得
     */
    public String getTime() {
        return String.format(Locale.US, "%1$d/%2$02d/%3$02d %4$02d:%5$02d:%6$02d", getYear(),
                getMonth(), getDay(), getHour(), getMinute(), getSecond());
    }

    /**
     * タイトルを取得します。<br>
     * 未設定の場合は年-月-日 時:分:秒を返します。
     *
     * @return タイトル
     */
    public String getTitle() {
        // Without a title set, a date-time text with dashes is built from the header, unlike
        // getTime, which uses slashes.
        if (mTitle == null) {
            return String.format(Locale.US, "%1$d-%2$02d-%3$02d %4$02d:%5$02d:%6$02d", getYear(),
                    getMonth(), getDay(), getHour(), getMinute(), getSecond());
        }
        return mTitle;
    }

    /**
     * 合計タイム
     *
     * @return mSec
     */
    public long getTotalTime() {
        long totalTime = 0;

        int lapSize = getLapSize();
        // Splits are cumulative, so the last lap's split is the total; a record with no laps
        // reports 0.
        if (0 < lapSize) {
            // 最後のラップの経過が今までの合計タイムのため、ラップ取得
            Lap maxLap = getLap(lapSize - 1);
            totalTime = maxLap.getSplitTime();
        }

        return totalTime;
    }

    /**
     * 年（年）
     */
    public int getYear() {
        // The year byte holds only two BCD digits, so 21 decodes to 2021.
        return START_YEAR + BleUtil.toIntFromBCD(mData[OFFSET_YEAR]);
    }

    /**
     * データが無効か否かを判定します。<br>
     * 2000-00-00 00:00:00 の初期値を持っているかどうかの判定のために使用します。
     *
     * @return true:無効 false:有効
     */
    public boolean isInvalid() {
        // An all-zero header decodes to year 2000 with every other field 0, which marks an empty
        // record.
        return getYear() == START_YEAR && getMonth() == 0 && getDay() == 0 && getHour() == 0
                && getMinute() == 0 && getSecond() == 0;
    }

    /**
     * 距離を設定します。
     * @param aLength 距離
     */
    public void setLength(final int aLength) {
        mLength = aLength;
    }

    /**
     * 距離単位を設定します。
     * @param aLengthUnit 距離単位
     */
    public void setLengthUnit(final String aLengthUnit) {
        mLengthUnit = aLengthUnit;
    }

    /**
     * 画像IDを設定します。
     *
     * @param aPhotoId 画像ID
     */
    public void setPhotoId(final long aPhotoId) {
        mPhotoId = aPhotoId;
    }

    /**
     * タイトルを設定します。
     * @param aTitle タイトル
     */
    public void setTitle(final String aTitle) {
        mTitle = aTitle;
    }

    /*
     * Parcelable
     */
    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order written here must match the Parcel constructor field for field. The length
        // goes before the array so that the reader can allocate it.
        dest.writeSerializable(mDeviceType);
        dest.writeString(mTitle);
        dest.writeInt(mData.length);
        dest.writeByteArray(mData);
        dest.writeInt(mLength);
        dest.writeString(mLengthUnit);
        dest.writeLong(mPhotoId);
    }

    /**
     * コンストラクタ
     * @param in パーセル
     */
    LaptimeInfo(final Parcel in) {
        mDeviceType = (DeviceType) in.readSerializable();
        mTitle = in.readString();
        // The array is sized from the stored length before reading the bytes; unlike the public
        // constructor, no padding or conversion is applied here.
        mData = new byte[in.readInt()];
        in.readByteArray(mData);
        setLength(in.readInt());
        setLengthUnit(in.readString());
        mPhotoId = in.readLong();
    }

    /** パーセル */
    public static final Parcelable.Creator<LaptimeInfo> CREATOR = new Parcelable.Creator<LaptimeInfo>() {
        @Override
        public LaptimeInfo createFromParcel(final Parcel in) {
            // Parcels are read back through the package-private Parcel constructor.
            return new LaptimeInfo(in);
        }

        @Override
        public LaptimeInfo[] newArray(final int size) {
            return new LaptimeInfo[size];
        }
    };
}
