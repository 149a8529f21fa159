/*
 * Decides whether the sensor-setting screens should treat the home time city or the world time
 * city as Japan. Both checks first require the default locale to be exactly Japanese or
 * Japanese-Japan. The home time check then looks at the city taken from the device time zone. When
 * that city number is the sentinel value, it instead resolves the cached GPS fix through TzLibApi.
 * The world time check looks only at the country of the CityInfo it is given. Each negative path
 * logs its reason and returns false.
 */
package com.dradania.casiolib.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.ble.client.DstWatchStateValuesCreator;
import com.dradania.casiolib.gts.GpsClient;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.Log;

import java.util.Locale;

import jp.co.casio.tzlibandroid.TzLibApi;

/**
 * 位置情報に関するユーティリティクラス
 */
public class LocationUtils {

    private LocationUtils() {
    }

    /**
     * センサー設定の国設定が日本かどうかを確認する。
     *
     * 【判定順】
     * 1.端末のロケール設定が日本でない場合は日本判定しない。
     * 2.端末のタイムゾーンの都市がOS都市以外を示す場合、キャッシュされた位置情報をTZLibで確認して
     *   日本であれば日本判定する。キャッシュが無い場合は位置情報取得を開始して日本判定しない。
     * 3.それ以外の都市であれば端末のOS都市を確認して日本の場合は日本判定する。
     *
     * @return 日本の場合true
     */
    public static boolean isJapanForHomeTimeOnSensorSettings(
            final Context context,
            final Handler handler) {

        // 端末の言語が日本でない場合は日本判定しない
        if (!isJapanOnSystemLocale()) {
            Log.d(Log.Tag.OTHER, "isJapanForHomeTimeOnSensorSettings() locale is not japan. locale=" + Locale.getDefault());
            return false;
        }

        // 端末の言語が日本の場合は、OSの都市設定確認
        final CityInfo cityInfo = DstWatchStateValuesCreator.getHTCityInfo(TimeCorrectInfo.getDeviceTimeZone());
        // 65533: OS都市設定では判定できない都市番号
        if (cityInfo.getCityNo() == 65533) {
            // キャッシュのGPS情報から位置情報をそのままTZLibに投げて国確認

            Location location = GpsClient.getLastKnownLocation(context, GpsClient.UseType.OTHER);
            // Without a cached fix the answer is false for now, but a location load is started
            // with an empty callback so that a later call may find a cached fix; the handler is
            // passed to GpsClient for that load.
            if (location == null) {
                Log.d(Log.Tag.OTHER, "isJapanForHomeTimeOnSensorSettings() location cache is null.");
                // 次の為に取得しておく(結果は不要)
                GpsClient gpsClient = new GpsClient(context, handler, GpsClient.UseType.OTHER);
                gpsClient.loadLocation(new GpsClient.IOnGpsLoadListener() {
                    @Override
                    public void onLoad(Location before) {
                    }
                }, null);
                return false;
            }

            // The cached fix is used without refreshing it, and the calendar from TimeCorrectInfo
            // is passed along with the coordinates.
            TzLibApi.TzInfo info = TzLibApi.getInstance().getTzInfo(location.getLatitude(), location.getLongitude(), TimeCorrectInfo.getInstance().currentCalendar());
            if (!info.isSuccess) {
                Log.d(Log.Tag.OTHER, "isJapanForHomeTimeOnSensorSettings() failed access tz_lib.");
                return false;
            }

            // Only dstId 38 is accepted, so any other id gives false even when the lookup itself
            // succeeded.
            if (info.dstId != 38) {
                Log.d(Log.Tag.OTHER, "isJapanForHomeTimeOnSensorSettings() tz_lib dstId=" + info.dstId);
                return false;
            }

            // 日本
            Log.d(Log.Tag.OTHER, "isJapanForHomeTimeOnSensorSettings() setting is japan on tz_lib.");
            return true;

        } else {

            // The display-city comparison is exact and case-sensitive against the two upper-case
            // names, so "Tokyo" would not match.
            if (!"TOKYO".equals(cityInfo.getDisplayCity()) &&
                !"JAPAN".equals(cityInfo.getDisplayCity())) {
                Log.d(Log.Tag.OTHER, "isJapanForHomeTimeOnSensorSettings() os city is not japan. city=" + cityInfo.getDisplayCity());
                return false;
            }

            Log.d(Log.Tag.OTHER, "isJapanForHomeTimeOnSensorSettings() setting is japan on system.");
            return true;
        }
    }

    /**
     * センサー設定の都市国が日本かどうかを確認する。
     * @return 日本の場合true
     */
    public static boolean isJapanForWorldTimeOnSensorSettings(final CityInfo cityInfo) {

        // 端末の言語が日本でない場合は日本判定しない
        if (!isJapanOnSystemLocale()) {
            Log.d(Log.Tag.OTHER, "isJapanForWorldTimeOnSensorSettings() locale is not japan. locale=" + Locale.getDefault());
            return false;
        }

        // 国確認
        if (!"Japan".equals(cityInfo.getCountry())) {
            // Unlike the home time check, no time zone or location lookup happens here; only the
            // given city's country string counts, compared exactly with "Japan".
            Log.d(Log.Tag.OTHER, "isJapanForWorldTimeOnSensorSettings() wt city is not japan. country=" + cityInfo.getCountry());
            return false;
        }

        Log.d(Log.Tag.OTHER, "isJapanForWorldTimeOnSensorSettings() wt city is japan.");
        return true;
    }

    /**
     * Uses exact Locale equality: ja_JP and ja match, but en_JP, or ja_JP with a variant, does
     * not.
     */
    public static boolean isJapanOnSystemLocale() {
        Locale locale = Locale.getDefault();
        return Locale.JAPAN.equals(locale) || Locale.JAPANESE.equals(locale);
    }
}
