/*
 * Keeps one smoothed position and one variance in square metres. The first Process call seeds both
 * from the fix. Each later call first widens the variance by the elapsed time times the squared
 * speed, then moves the position toward the fix by a gain of variance / (variance + accuracy²).
 */
package com.dradania.casiolib.location;

/**
 * 緯度経度の簡易カルマンフィルタ. 位置の分散を1つの値(メートルの2乗)で持ち, 経過時間と速度で広げ,
 * 測位の精度で絞ります.
 */
public class KalmanLatLong {
    /**
     * Accuracy floor in metres, so accuracy² is at least 1 and the gain's denominator can never be
     * zero.
     */
    private static final float MIN_ACCURACY = 1;

    private float mQMetresPerSecond;
    private long mTimeStampMilliseconds;
    private double mLat;
    private double mLng;
    /** 分散. 負の値は未初期化. */
    private float mVariance = -1;

    /** 続けて外れ値とされた回数(呼び出し側が数えます). */
    public int consecutiveRejectCount;

    public KalmanLatLong(float qMetresPerSecond) {
        mQMetresPerSecond = qMetresPerSecond;
    }

    public double get_lat() {
        return mLat;
    }

    public double get_lng() {
        return mLng;
    }

    /**
     * 測位を1つ取り込みます.
     *
     * @param latMeasurement 緯度
     * @param lngMeasurement 経度
     * @param accuracy       精度(m)
     * @param timeStampMilliseconds 時刻(ms)
     * @param qMetresPerSecond 想定する速度(m/s)
     */
    public void Process(double latMeasurement, double lngMeasurement, float accuracy,
            long timeStampMilliseconds, float qMetresPerSecond) {
        // The speed passed here replaces the constructor's value for this call and for later
        // calls.
        mQMetresPerSecond = qMetresPerSecond;
        if (accuracy < MIN_ACCURACY) {
            accuracy = MIN_ACCURACY;
        }
        // First fix: the position is taken as given. Example: an accuracy of 10 m gives a variance
        // of 100.
        if (mVariance < 0) {
            mTimeStampMilliseconds = timeStampMilliseconds;
            mLat = latMeasurement;
            mLng = lngMeasurement;
            mVariance = accuracy * accuracy;
            return;
        }
        long duration = timeStampMilliseconds - mTimeStampMilliseconds;
        // If the timestamp goes backwards or stays the same, no variance is added and the old
        // timestamp is kept.
        if (duration > 0) {
            // Example: 2000 ms at 3 m/s adds 2000 * 9 / 1000 = 18.
            mVariance += duration * mQMetresPerSecond * mQMetresPerSecond / 1000;
            mTimeStampMilliseconds = timeStampMilliseconds;
        }
        // Example: a variance of 100 and an accuracy of 10 give a gain of 0.5, so the estimate
        // moves halfway to the fix and the variance drops to 50.
        float gain = mVariance / (mVariance + accuracy * accuracy);
        mLat += gain * (latMeasurement - mLat);
        mLng += gain * (lngMeasurement - mLng);
        mVariance = (1 - gain) * mVariance;
    }
}
