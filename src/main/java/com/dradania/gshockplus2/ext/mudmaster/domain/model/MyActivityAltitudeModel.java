/*
 * Holds one altitude sample with the time it was measured and a type tag drawn from the TYPE_
 * constants 0 to 5. getProgressTimeHour converts the sample time into hours elapsed since a given
 * start time.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import java.util.Date;

import lombok.Data;

@Data
public class MyActivityAltitudeModel {
    public static final int TYPE_NORMAL        = 0;
    public static final int TYPE_START         = 1;
    public static final int TYPE_GOAL          = 2;
    public static final int TYPE_POINT_MEMORY  = 3;
    public static final int TYPE_HIGHEST       = 4;
    public static final int TYPE_INVALID       = 5;

    private int    type;
    private Date   measuredDateTime;
    private double altitude;

    /**
     * コンストラクタ
     *
     * @param date 記録された時間
     * @param altitude 高度情報
     */
    public MyActivityAltitudeModel(Date date, double altitude) {
        // Samples made without an explicit type count as TYPE_NORMAL.
        this.type = TYPE_NORMAL;
        this.measuredDateTime = date;
        this.altitude = altitude;
    }

    /**
     * コンストラクタ
     *
     * @param type 種別
     * @param date 記録された時間
     * @param altitude 高度情報
     */
    public MyActivityAltitudeModel(int type, Date date, double altitude) {
        this.type = type;
        this.measuredDateTime = date;
        this.altitude = altitude;
    }

    /**
     * 記録された時間とスタート時間を比較して時間差を時で返却
     *
     * @param startTimeMillis スタート時間
     *
     * @return 時間
     */
    public float getProgressTimeHour(long startTimeMillis){
        // A sample taken 90 minutes after the start gives 5,400,000 ms, which divided by 1000, 60
        // and 60 is 1.5 hours. Samples taken before the start give negative values.
        float time = (measuredDateTime.getTime() - startTimeMillis) / 1000.0f / 60.0f / 60.0f;
        return time;
    }
}
