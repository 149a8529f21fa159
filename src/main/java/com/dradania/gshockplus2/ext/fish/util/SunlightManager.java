/*
 * Finds sunrise, sunset and astronomical, nautical and civil twilight for one date by scanning
 * every minute of the day. Each minute it computes the sun's altitude and azimuth with the base
 * class, compares the altitude with the previous minute's, and records the minute when it crosses
 * each threshold upward or downward. Results go into a Sunlight; a field that never crosses its
 * threshold stays null.
 */
package com.dradania.gshockplus2.ext.fish.util;

import java.util.Calendar;

public class SunlightManager extends CalculationManagerBase {

    /**
     * Only the date of the calendar is used; its time is reset to midnight on a clone, so the
     * caller's object is unchanged.
     */
    public static Sunlight getSunlightInternal(double lat, double lng, float alt, Calendar calendar) {
        // 第一引数：緯度
        // 第二引数：経度
        // 第三引数：高度
        // 第四引数：日付（0:00 ～ 23:59）

        // 高度が負の場合、0とする
        if (alt < 0)
            alt = 0;

        // 時刻を一日の始まり(0:00:00)とする
        int year;
        int month;
        int day;
        Calendar other_calendar = (Calendar) calendar.clone();
        other_calendar.set(Calendar.HOUR_OF_DAY, 0);
        other_calendar.set(Calendar.MINUTE, 0);
        other_calendar.set(Calendar.SECOND, 0);

        // 返り値格納先
        Sunlight result = new Sunlight();

        double time = 0; // 恒星時
        double distance = 0; // 日地間距離
        double longitude = 0; // 太陽黄経
        double hourAngle = 0; // 太陽赤経[deg]
        double declination = 0; // 太陽赤緯[deg]
        double solarAltitude = 0; // 太陽高度[deg]
        double jd; // ユリウス年

        // 時刻データを取得
        year = other_calendar.get(Calendar.YEAR);
        month = other_calendar.get(Calendar.MONTH) + 1;
        day = other_calendar.get(Calendar.DATE);
        double timezone = getTimeOffset(other_calendar);// タイムゾーンをセットする

        // ユリウス年を取得
        jd = getJulianYear(year, month, day - 1, 23, 59, 59, timezone);

        // 恒星時を取得
        time = getSiderealTime(jd, 23, 59, 59, lng, timezone);

        // 太陽の情報を計算
        distance = getSolarDistance(jd);// 日地距離を計算
        longitude = getSolarLongitude(jd);// 黄経を計算

        // 太陽の赤道座標系変換
        hourAngle = getRightAscension(jd, longitude);
        // Together with the altitude computed next, these seed solarAltitude with the sun at
        // 23:59:59 of the previous day, so a crossing in the first minute is detected.
        declination = getDeclination(jd, longitude);

        // 時刻より太陽高度を取得
        solarAltitude = getSolarAltitude(lat, time, hourAngle, declination);

        // １分ごとに計算
        for (byte i = 0; i < 24; i++) {
            // 1440 steps, each evaluated at second 59 of minute j; a recorded {i, j} means the
            // crossing happened within the minute ending at i:j:59.
            for (byte j = 0; j < 60; j++) {

                // ユリウス年を取得
                jd = getJulianYear(year, month, day, i, j, 59, timezone);

                // 恒星時を取得
                time = getSiderealTime(jd, i, j, 59, lng, timezone);

                // 距離を取得
                distance = getSolarDistance(jd);

                // 太陽黄経を取得
                longitude = getSolarLongitude(jd);

                // 太陽の赤道座標系変換
                hourAngle = getRightAscension(jd, longitude);
                declination = getDeclination(jd, longitude);

                // 時刻より太陽高度を取得
                double currentAltitude = getSolarAltitude(lat, time, hourAngle, declination);

                // 太陽方位角
                float sc = (float) getSolarAzimuth(lat, time, hourAngle, declination);

                // 視差から高度による補正を差し引いた基準高度
                double sun_hiei = getParallax(distance) - getInclination(alt);
                // Twilight thresholds sit 18, 12 and 6 degrees below this reference altitude,
                // while rise and set use the separate appearance altitude.
                double sun_hiei_ast = sun_hiei - 18; // 天文薄明
                double sun_hiei_nau = sun_hiei - 12; // 航海薄明
                double sun_hiei_civ = sun_hiei - 6; // 市民薄明

                // 日の出・日の入り（目に見える）の判定高度
                double sun_hiei_appear = getAppearanceAltitude(alt, distance);

                {
                    //日の出（目に見える）
                    if (solarAltitude < sun_hiei_appear && currentAltitude > sun_hiei_appear)
                    {
                        // A later upward crossing on the same day overwrites an earlier one, so
                        // the last one is kept.
                        result.rise = new byte[]{i, j};
                        // Direction is the azimuth at the minute the crossing was detected.
                        result.riseDir = sc;
                    }
                }
                {
                    //日の入り（目に見える）
                    if (solarAltitude > sun_hiei_appear && currentAltitude < sun_hiei_appear)
                    {
                        result.set = new byte[]{i, j};
                        result.setDir = sc;
                    }
                }
                {
                    //日の出（天文薄明）
                    if (solarAltitude < sun_hiei_ast && currentAltitude > sun_hiei_ast)
                    {
                        result.riseTwilAst = new byte[]{i, j};
                    }
                }
                {
                    //日の出（航海薄明）
                    if (solarAltitude < sun_hiei_nau && currentAltitude > sun_hiei_nau)
                    {
                        result.riseTwilNau = new byte[]{i, j};
                    }
                }
                {
                    //日の出（市民薄明）
                    if (solarAltitude < sun_hiei_civ && currentAltitude > sun_hiei_civ)
                    {
                        result.riseTwilCiv = new byte[]{i, j};
                    }
                }
                {
                    //日の入（市民薄明）
                    if (solarAltitude > sun_hiei_civ && currentAltitude < sun_hiei_civ)
                    {
                        result.setTwilCiv = new byte[]{i, j};
                    }
                }
                {
                    //日の入（航海薄明）
                    if (solarAltitude > sun_hiei_nau && currentAltitude < sun_hiei_nau)
                    {
                        result.setTwilNau = new byte[]{i, j};
                    }
                }
                {
                    //日の入り（天文薄明）
                    if (solarAltitude > sun_hiei_ast && currentAltitude < sun_hiei_ast)
                    {
                        result.setTwilAst = new byte[]{i, j};
                    }
                }

                // The current minute's altitude becomes the previous value for the next
                // comparison.
                solarAltitude = currentAltitude;

            }
        }
        // Null fields mean the sun never crossed that threshold during the day.
        return result;
    }
}
