/*
 * Keeps rolling means of the last 30 processing times and the last 30 drawing times, plus a
 * counter of skipped draws. Each series has its own ring buffer and a running sum, so adding a
 * sample takes constant time. A mean is the sum divided by the number of samples held.
 */
package com.dradania.casiomap;

class RenderingStatistics {

    /**
     * Window size: once full, each new sample replaces the oldest.
     */
    private static final int NUM_DATA = 30;
    private long mProcessingTimes[] = new long[NUM_DATA];
    private long mDrawingTimes[] = new long[NUM_DATA];

    private int mProcessingTimeHead = 0;
    private int mCountProcessingTime = 0;
    private int mDrawingTimeHead = 0;
    private int mCountDrawingTime = 0;
    private long mSumProcessingTime = 0;
    private long mSumDrawingTime = 0;

    // 直前のパネルの書き込みからスキップされた回数
    private int mCountSkipDrawing = 0;

    public void addCountSkipDrawing() {
        mCountSkipDrawing++;
    }

    public void addDrawingTime(long time) {

        // Until the window fills, only the count grows. After that, the slot about to be
        // overwritten holds the oldest sample, so its value leaves the sum first.
        if (mCountDrawingTime < NUM_DATA) {
            mCountDrawingTime++;
        } else {
            mSumDrawingTime -= mDrawingTimes[mDrawingTimeHead];
        }
        mSumDrawingTime += time;
        mDrawingTimes[mDrawingTimeHead] = time;
        // Head wraps, so after slot 29 the next write goes to slot 0.
        mDrawingTimeHead = (mDrawingTimeHead + 1) % NUM_DATA;
    }

    public void addProcessingTime(long time) {

        if (mCountProcessingTime < NUM_DATA) {
            mCountProcessingTime++;
        } else {
            mSumProcessingTime -= mProcessingTimes[mProcessingTimeHead];
        }
        mSumProcessingTime += time;
        mProcessingTimes[mProcessingTimeHead] = time;
        mProcessingTimeHead = (mProcessingTimeHead + 1) % NUM_DATA;
    }

    /**
     * Old array values stay but are ignored: the count restarts at zero, and every slot is
     * rewritten before it can be subtracted again.
     */
    public void clear() {
        mProcessingTimeHead = 0;
        mCountProcessingTime = 0;
        mDrawingTimeHead = 0;
        mCountDrawingTime = 0;
        mSumProcessingTime = 0;
        mSumDrawingTime = 0;
        mCountSkipDrawing = 0;
    }

    public int getCountSkipDrawing() {
        return mCountSkipDrawing;
    }

    public void resetSkipDrawing() {
        mCountSkipDrawing = 0;
    }

    public long getMeanDrawingTime() {
        // Integer division truncates, so samples 10 and 15 give 12; an empty window gives 0.
        if (mCountDrawingTime > 0) {
            return mSumDrawingTime / mCountDrawingTime;
        } else {
            return 0;
        }
    }

    public long getMeanProcessingTime() {
        if (mCountProcessingTime > 0) {
            return mSumProcessingTime / mCountProcessingTime;
        } else {
            return 0;
        }
    }
}
