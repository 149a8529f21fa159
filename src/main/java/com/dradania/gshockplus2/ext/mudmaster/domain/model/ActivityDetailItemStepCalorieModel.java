/*
 * Step and calorie item for ACTIVITY DETAIL. It has three constructors. The short form carries
 * only totals and sets the average, maximum and count fields to -1 with no day list. The two
 * longer forms take averages, the maximum, the interval and stopwatch counts, and the day list.
 * itemCount is 1 unless the longest form supplies it. Every form rounds the float calorie total to
 * an int.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import java.util.List;
import java.util.Locale;

/*
ACTIVITY DETAIL 歩数・カロリー
 */
public class ActivityDetailItemStepCalorieModel extends ActivityDetailItemBaseModel {
    private final List dayList;
    private final long totalStepCount;
    private final long averageStepCount;
    private final long maxStepCount;
    private final int totalCalorieConsumed;
    private final int averageCalorieConsumed;
    private final int stopwatchCount;
    private final int intervalCount;
    private final int itemCount;

    public ActivityDetailItemStepCalorieModel(int type, long totalStepCount, float totalCalorieConsumed) {
        super(type);
        this.totalStepCount = totalStepCount;
        // -1 marks each value this short form does not supply; callers must test for it before
        // display.
        this.averageStepCount = -1;
        this.maxStepCount = -1;
        // "%.0f" rounds half up, and Locale.US keeps the digits ASCII so parseInt accepts them.
        // Example: 123.5 gives "124", which becomes 124, and 123.4 gives 123. NaN, infinity or a
        // value beyond the int range makes parseInt throw NumberFormatException.
        this.totalCalorieConsumed = Integer.parseInt(String.format(Locale.US, "%.0f", totalCalorieConsumed));
        this.averageCalorieConsumed = -1;
        this.stopwatchCount = -1;
        this.intervalCount = -1;
        this.itemCount = 1;
        // getDayList returns null for items built with this constructor.
        this.dayList = null;
    }

    /**
     * The intervalCount parameter precedes stopwatchCount, which is the reverse of the field
     * order, so callers must pass them in that order. The item list is kept as given, not copied.
     */
    public ActivityDetailItemStepCalorieModel(int type, long totalStepCount, long averageStepCount, long maxStepCount, float totalCalorieConsumed, int averageCalorieConsumed, int intervalCount, int stopwatchCount, List itemList) {
        super(type);
        this.totalStepCount = totalStepCount;
        this.averageStepCount = averageStepCount;
        this.maxStepCount = maxStepCount;
        this.totalCalorieConsumed = Integer.parseInt(String.format(Locale.US, "%.0f", totalCalorieConsumed));
        this.averageCalorieConsumed = averageCalorieConsumed;
        this.stopwatchCount = stopwatchCount;
        this.intervalCount = intervalCount;
        this.itemCount = 1;
        this.dayList = itemList;
    }

    /**
     * コンストラクタ
     * @param type タイプ
     * @param totalStepCount 歩数の合計
     * @param averageStepCount 歩数の平均値
     * @param maxStepCount 歩数の最大値
     * @param totalCalorieConsumed カロリーの合計
     * @param averageCalorieConsumed カロリーの平均値
     * @param intervalCount Interval計測回数
     * @param stopwatchCount Stopwatch計測回数
     * @param itemCount 表示対象となる要素の数
     * @param itemList 日ごとの統計情報リスト
     */
    public ActivityDetailItemStepCalorieModel(int type, long totalStepCount, long averageStepCount, long maxStepCount, float totalCalorieConsumed, int averageCalorieConsumed, int intervalCount, int stopwatchCount, int itemCount, List itemList) {
        super(type);
        this.totalStepCount = totalStepCount;
        this.averageStepCount = averageStepCount;
        this.maxStepCount = maxStepCount;
        this.totalCalorieConsumed = Integer.parseInt(String.format(Locale.US, "%.0f", totalCalorieConsumed));
        this.averageCalorieConsumed = averageCalorieConsumed;
        this.stopwatchCount = stopwatchCount;
        this.intervalCount = intervalCount;
        // Only this form lets the caller set how many elements are displayed.
        this.itemCount = itemCount;
        this.dayList = itemList;
    }

    /**
     * 平均カロリーを返します。
     */
    public int getAverageCalorieConsumed() {
        return this.averageCalorieConsumed;
    }

    /**
     * 平均歩数を返します。
     */
    public long getAverageStepCount() {
        return this.averageStepCount;
    }

    /**
     * 日ごとの統計情報リストを返します。
     */
    public List getDayList() { return this.dayList; }

    /**
     * Interval計測回数を返します。
     */
    public int getIntervalCount() {
        return this.intervalCount;
    }

    /**
     * 要素数を返します。
     */
    public int getItemCount() {
        return this.itemCount;
    }

    /**
     * 最大歩数を返します。
     */
    public long getMaxStepCount() {
        return this.maxStepCount;
    }

    /**
     * Stopwatch計測回数を返します。
     */
    public int getStopwatchCount() {
        return this.stopwatchCount;
    }

    /**
     * 累計カロリー消費量
     */
    public int getTotalCalorieConsumed() {
        // Returns the rounded whole-number total produced in the constructor.
        return this.totalCalorieConsumed;
    }

    /**
     * 累計歩数
     */
    public long getTotalStepCount() {
        return this.totalStepCount;
    }
}
