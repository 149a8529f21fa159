/*
 * Holds one stopwatch run as a list of cumulative split times in milliseconds, plus a target time
 * and a distance, and derives lap times from consecutive splits. Fastest lap, speed and highlight
 * decisions all go through getLapTime, so they all read the same split list, which only grows
 * through addSplitTime.
 */
package com.dradania.casiostopwatchgraph;

import java.util.ArrayList;
import java.util.List;

/**
 * ストップウォッチグラフデータ.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class CasioStopwatchGraphData {

    /**
     * 表示モード.
     */
    public enum DisplayType {
        /** オフ. */
        OFF,
        /** 目標タイム. */
        TARGET_TIME,
        /** ベストラップ. */
        FASTEST_LAP,
    }

    public CasioStopwatchGraphData() {
    }

    /**
     * 集計データを追加.
     *
     * @param time タイム[msec]
     */
    public void addSplitTime(final long time) {
        // Splits are expected in increasing order, because each lap is the difference from the
        // previous split. The list is never sorted or checked.
        mSplitTimeList.add(time);
    }

    /**
     * ベストラップタイムを取得します.
     *
     * @return ベストラップタイム
     */
    public long getFastestLapTime() {
        long fastestLapTime = Long.MAX_VALUE;

        final int size = getLapSize();
        // With no laps the result is 0 rather than Long.MAX_VALUE. Otherwise, for splits 30000,
        // 62000 and 91000 the laps are 30000, 32000 and 29000, and 29000 is returned.
        if (0 == size)  {
            fastestLapTime = 0;
        }
        else {

            for (int i = 0; i < size; i++) {

                final long lapTime = getLapTime(i);
                if (lapTime < fastestLapTime) {
                    fastestLapTime = lapTime;
                }
            }
        }

        return fastestLapTime;
    }

    /**
     * 時速のkm/hを取得します
     */
    public int getKilloParHour(final int index) {
        if (0 >= mDistance) {
            return -1;
        }
        else {
            final long time = getLapTime(index);
            // Computed in long arithmetic and then truncated to int. A distance of 400 over a
            // 60000 ms lap gives 3600 * 400 / 60000 = 24.
            return (int)(60 * 60 * mDistance / time);
        }
    }

    /**
     * ラップの数を取得.
     *
     * @return ラップの数
     */
    public int getLapSize() {
        return mSplitTimeList.size();
    }

    /**
     * ラップタイムを取得.
     *
     * @param index ラップ番号
     * @return ラップタイム[msec]
     */
    public long getLapTime(final int index) {
        final long time;

        // The first lap runs from zero, so it equals the first split. An index outside the list
        // makes the list throw IndexOutOfBoundsException.
        if (index == 0) {
            time = mSplitTimeList.get(index);
        }
        else {
            time = mSplitTimeList.get(index) - mSplitTimeList.get(index - 1);
        }

        return time;
    }

    /**
     * タイム.
     *
     * @return タイム[msec]
     */
    public long getSplitTime(final int index) {
        return mSplitTimeList.get(index);
    }

    /**
     * 目標タイムを取得します.
     *
     * @return 目標タイム[msec]
     */
    public long getTargetTime() {
        return mTargetTime;
    }

    /**
     * 指定位置のハイライト表示が必要か否かを取得する.
     * ベストラップ(ラップの比較)の場合、比較先が無い場合は常にfalseが返される。
     *
     * @param index 指定したい位置
     * @param displayType 表示モード
     * @return 指定位置のハイライト表示が必要か否か
     */
    public boolean isHighlight(final int index, final DisplayType displayType) {
        final boolean isHighlight;

        if (displayType == DisplayType.TARGET_TIME) {
            // A lap is highlighted when it is strictly longer than the target, so with the default
            // target of 0 every positive lap is highlighted.
            isHighlight = getTargetTime() < getLapTime(index);
        }
        else if (displayType == DisplayType.FASTEST_LAP) {
            if (index == 0) {
                isHighlight = false;
            }
            else {
                // Compares only against the previous lap, not against the fastest lap. Laps 30000
                // then 32000 highlight index 1, while two equal laps do not.
                isHighlight = getLapTime(index - 1) < getLapTime(index);
            }
        }
        else {
            isHighlight = false;
        }

        return isHighlight;
    }

    //タイム[msec]リスト
    private final List<Long> mSplitTimeList = new ArrayList<Long>();
    //目標タイム[msec]
    private long mTargetTime = 0;
    //距離
    private long mDistance = 0;

    /**
     * 距離をセットします
     *
     * @param distance 距離
     */
    public void setDistance(final long distance) {
        mDistance = distance;
    }

    /**
     * 目標タイムをセットします.
     *
     * @param targetTime 目標タイム[msec]
     */
    public void setTargetTime(final long targetTime) {
        mTargetTime = targetTime;
    }
}
