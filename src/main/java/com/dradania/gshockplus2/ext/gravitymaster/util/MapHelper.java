/*
 * Helpers for map screens. They parse a comma-separated latitude, longitude and altitude string,
 * turn degrees into hemisphere-labelled DMS text through a string resource, truncate coordinates
 * to three decimals and build ArcGIS login credentials from resources.
 */
package com.dradania.gshockplus2.ext.gravitymaster.util;

import android.content.Context;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.security.UserCredential;

import java.math.BigDecimal;

/**
 * 地図に関する共通処理
 */
public class MapHelper {

    /**
     * 緯度・経度・高度に関する文字列をdoubleに変換
     *
     * @param locationString 緯度・経度・高度に関する文字列
     * @return {緯度,経度,高度}のdoubleの配列
     * */
    public static double[] convertLocationToDoubleFromString(String locationString){
        // Limit -1 keeps trailing empty fields, so "35.5,139.25," gives an empty third field and
        // Double.parseDouble throws NumberFormatException. Fewer than three fields throws
        // ArrayIndexOutOfBoundsException, and fields past the third are ignored.
        String[] locationArray = locationString.split(",", -1);
        return new double[] {
                Double.parseDouble(locationArray[0]),  // 緯度(lat)を要素番号0に
                Double.parseDouble(locationArray[1]),  // 経度(lon)を要素番号1に
                Double.parseDouble(locationArray[2])  // 高度(alt)を要素番号2に
        };
    }

    /**
     * 緯度・経度を名称付き（東西南北）DMS形式へ変換
     *
     * @param latitude 緯度
     * @param longitude 経度
     * @return 名称付きのDMS表記文字列
     * */
    public static String getDMSString(double latitude, double longitude) {
        String latiDMS = getDegToDms(latitude, true);
        String lonaDMS = getDegToDms(longitude, false);

        return  latiDMS + " / " + lonaDMS;
    }

    /**
     * 数値度をDMS形式へ変換
     *
     * @param d 数値度（緯度または経度）
     * @param isLati 緯度フラグ（true:緯度、false:経度）
     * @return DMS表記文字列
     * */
    public static String getDegToDms(double d, boolean isLati) {
        // 正か負か(北緯・東経は正、南緯・西経は負)
        int sign = 0;
        if (d > 0) {
            sign = 1;
        } else if (d < 0) {
            sign = -1;
        }
        // 小数点以下の分離
        int degree = (int) Math.floor(sign * d);
        double mod1 = sign * d - degree;
        int minute = (int) Math.floor(mod1 * 60);
        double mod2 = mod1 * 60 - minute;
        // 秒は小数点以下1桁に丸める
        Double secondDouble = Math.round(mod2 * 60 * 10.0d) / 10.0d;
        // Rounding can reach 60 seconds, which carries into minutes and then degrees. Example:
        // 10.99999 gives minute 59 and 59.964 seconds, which rounds to 60.0, so the result becomes
        // 11 degrees, 0 minutes and 0.0 seconds.
        if (secondDouble >= 60.0d) {
            secondDouble = 0.0d;
            minute++;
        }
        if (minute >= 60) {
            minute = 0;
            degree++;
        }
        // String.valueOf on a Double prints at least one decimal here, for example 22.2 or 0.0.
        String second = String.valueOf(secondDouble);
        Context context = WatchIFReceptor.gravitymasterApplication.getApplicationContext();
        // A value of exactly 0 has sign 0, so it falls into the else branches and is labelled S or
        // W.
        if (isLati) {
            if (sign > 0) {
                return context.getResources().getString(R.string.location_string_format, "N", degree, minute, second
                );
            } else {
                return context.getResources().getString(R.string.location_string_format, "S", degree, minute, second
                );
            }
        } else {
            if (sign > 0) {
                return context.getResources().getString(R.string.location_string_format, "E", degree, minute, second
                );
            } else {
                return context.getResources().getString(R.string.location_string_format, "W", degree, minute, second
                );
            }
        }
    }

    /**
     * 緯度・経度・高度の文字列をDMS形式へ変換
     *
     * @param location 緯度経度高度の文字列
     * @return DMS表記文字列
     * */
    public static String getDmsFromLonlatati(String location){
        double[] locationDouble = convertLocationToDoubleFromString(location);

        // The altitude parsed into element 2 is not used.
        return getDMSString(locationDouble[0], locationDouble[1]);
    }

    /**
     * 値を小数点以下3桁で切り捨ててreturnする。
     *
     * @param value 値
     * @return 値
     * */
    public static double modifyLocationValue(double value){
        // 値を取得
        BigDecimal mapVal = BigDecimal.valueOf(value);
        // 小数点以下三桁で切り捨て
        mapVal = mapVal.setScale( 3, BigDecimal.ROUND_DOWN );
        // 戻り値を設定
        return mapVal.doubleValue();
    }

    /**
     * Builds a new UserCredential from the ArcGIS user name and password string resources on every
     * call.
     */
    public static UserCredential getUserCredentials(Context context){
        // ユーザーログイン情報の取得
        return new UserCredential(context.getResources().getString(R.string.gravitymaster_arcgis_user_name), context.getResources().getString(R.string.gravitymaster_arcgis_user_password));
    }
}
