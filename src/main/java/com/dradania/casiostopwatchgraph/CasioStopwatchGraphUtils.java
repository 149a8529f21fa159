/*
 * Formats millisecond times as text for the graph in three ways: plain times with the upper zero
 * fields trimmed, signed differences whose format grows from seconds to hours, and spanned HTML in
 * which the leading zero padding is coloured with a string resource. getTimeSpanned builds on
 * getTimeString and colours only the part of the full-width pattern that the trimmed string lacks.
 */
package com.dradania.casiostopwatchgraph;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * ラップタイムユーティリティ.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class CasioStopwatchGraphUtils {

    /**
     * コンストラクタ.
     */
    private CasioStopwatchGraphUtils() {
    }

    /**
     * タイムの文字列を取得します.
     *
     * @param time タイム [msec]
     *
     * @return タイムの文字列
     */
    public static String getTimeString(final long time) {
        // The hour count is not wrapped at 24, so large times keep growing the hour field.
        final int millSeconds = (int)(time % 1000);
        final int seconds = (int)TimeUnit.MILLISECONDS.toSeconds(time) % 60;
        final int minutes = (int)TimeUnit.MILLISECONDS.toMinutes(time) % 60;
        final int hours =   (int)TimeUnit.MILLISECONDS.toHours(time);

        // 上位の不要な0と区切りを省略する
        String timeText = String.format(Locale.US, TIME_FORMAT_LONG, hours, minutes, seconds, millSeconds);
        // Cuts padding from the left of the 0000:00'00.000 pattern. Hours below 1000, 100 and 10
        // each remove one more zero; zero hours also removes the last hour digit and the colon;
        // and minutes below 10 remove the minute tens digit. For 65432 ms, 0000:01'05.432 loses 6
        // characters and becomes 1'05.432. Times of 1000 hours or more are kept whole.
        if (hours < 1000) {
            int beginIndex = 1;
            if (hours < 100) {
                beginIndex++;
                if (hours < 10) {
                    beginIndex++;
                    if (hours == 0) {
                        beginIndex += 2;
                        if (minutes < 10) {
                            beginIndex++;
                        }
                    }
                }
            }

            timeText = timeText.substring(beginIndex);
        }

        return timeText;
    }

    /**
     * タイムの差分文字列を取得します.
     *
     * @param diff タイムの差分 [msec]
     *
     * @return タイムの差分文字列
     */
    public static String getDiffString(final long diff) {
        final String sign;

        final long absTime = Math.abs(diff);
        // Zero counts as positive, so 0 formats as +0.000.
        if (0 <= diff) {
            sign = "+";
        }
        else {
            sign = "-";
        }

        final long millSeconds = absTime % 1000;
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(absTime) % 60;
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(absTime) % 60;
        final long hours = TimeUnit.MILLISECONDS.toHours(absTime);

        final String targetTimeString;
        // The format is chosen by magnitude: -1234 gives -1.234 and 61234 gives +1:01.234.
        // Milliseconds are passed second because every diff format reads them as %2$.
        if (absTime < TimeUnit.MINUTES.toMillis(1)) {
            // 59秒999まで
            targetTimeString = String.format(Locale.ENGLISH, DIFF_TIME_FORMAT_SEC, sign, millSeconds, seconds);
        }
        else if (absTime < TimeUnit.HOURS.toMillis(1)) {
            // 60秒000から59分59秒999まで
            targetTimeString = String.format(Locale.ENGLISH, DIFF_TIME_FORMAT_MIN, sign, millSeconds, seconds, minutes);
        }
        else {
            // 60分0秒000から
            targetTimeString = String.format(Locale.ENGLISH, DIFF_TIME_FORMAT_HOUR, sign, millSeconds, seconds, minutes, hours);
        }

        return targetTimeString;
    }

    /**
     * コンテキストから数値の文字列を取得します.
     *
     * @param time タイム [msec]
     *
     * @return 上位の0の色が異なるタイムの文字列
     */
    public static Spanned getTimeSpanned(final Context context, final long time, final boolean showHour) {
        String timeFormat = showHour ? TIME_FORMAT_LONG : TIME_FORMAT_SHORT;
        final String base = String.format(Locale.US, timeFormat, 0, 0, 0, 0);
        final String baseColored = String.format(Locale.US, TIME_ZERO_HTML_PREFIX, context.getString(R.string.sw_graph_list_item_text_gray)) + base + TIME_ZERO_HTML_SUFFIX;

        final String str;

        // Zero is shown as the whole zero pattern in the resource colour, for example 00:00'00.000
        // when showHour is false.
        if (time == 0) {
            str = baseColored;
        }
        else {
            String timeStr = getTimeString(time);

            // Otherwise the trimmed string follows the part of the zero pattern it lacks. With
            // showHour false, 65432 ms gives 1'05.432 (8 characters) after 00:0, taken from the
            // 12-character 00:00'00.000, so the full width is kept with the padding coloured. A
            // trimmed string at least as long as the pattern is used with no colouring.
            if (base.length() <= timeStr.length()) {
                str = timeStr;
            }
            else {
                str = String.format(Locale.US, TIME_ZERO_HTML_PREFIX, context.getString(R.string.sw_graph_list_item_text_gray)) + base.substring(0, base.length() - timeStr.length()) + TIME_ZERO_HTML_SUFFIX + timeStr;
            }
        }

        // Html.fromHtml turns the font tag into colour spans.
        return Html.fromHtml(str);

    }

    private static final String TIME_ZERO_HTML_PREFIX = "<font color=%s>";
    private static final String TIME_ZERO_HTML_SUFFIX = "</font>";
    private static final String TIME_FORMAT_LONG = "%1$04d:%2$02d'%3$02d.%4$03d";
    private static final String TIME_FORMAT_SHORT = "%1$02d:%2$02d'%3$02d.%4$03d";
    private static final String DIFF_TIME_FORMAT_SEC = "%1$s%3$d.%2$03d";
    private static final String DIFF_TIME_FORMAT_MIN = "%1$s%4$d:%3$02d.%2$03d";
    private static final String DIFF_TIME_FORMAT_HOUR = "%1$s%5$d:%4$02d:%3$02d.%2$03d";
}
