/*
 * Static Android display helpers: pixel scaling with rounding, loading a bitmap drawable from a
 * resource under the app theme, and reading display metrics to get the screen's smallest width in
 * dp.
 */
package com.esri.arcgisruntime.internal.sketch;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayUtils {

    /**
     * Multiply a value by a scale factor and round the result half away from zero.
     */
    public static int scaleAndRound(float scale, double value) {
        double scaledValue = value * scale;
        // For example, scale 1.5 and value 2.4 give 3.6, and 3.6 + 0.5 = 4.1, which the cast
        // truncates to 4. For -2.4 the result is -3.6 - 0.5 = -4.1, which truncates to -4.
        scaledValue += (Math.signum(scaledValue) * 0.5);
        return (int) (scaledValue);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static BitmapDrawable loadBitmapDrawable(Context context, int resId) {
        Drawable drawable;
        // The getDrawable overload that takes a Theme exists only from API 21, so older devices
        // use the overload without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getResources().getDrawable(resId, context.getTheme());
        } else {
            drawable = context.getResources().getDrawable(resId);
        }
        // Resources that are not bitmaps, such as vector or shape drawables, give null instead of
        // a ClassCastException.
        if (drawable instanceof BitmapDrawable) {
            return (BitmapDrawable) drawable;
        } else {
            return null;
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static float getSmallestWidthDp(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        float smallestWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Pixels divided by density give dp. For example, a 1080x1920 screen at density 3.0 has a
        // smallest width of 360 dp.
        return smallestWidth / metrics.density;
    }
}
