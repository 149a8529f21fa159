/*
 * Draws a round marker bitmap with a number in white text on it. The two public methods differ
 * only in the fill colour they pass to the shared drawer, which sizes the circle in
 * density-independent units.
 */
package com.dradania.gshockplus2.ext.fish.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Numbered round markers for the memo points on the map: one colour for shown points, another
 * for the point being moved.
 */
public class BitmapUtil {
    private static final int DETAIL_COLOR = 0xFF386050;
    private static final int EDIT_COLOR = 0xFFE07020;

    public static Bitmap creatDetailBitmap(Context context, String number) {
        return createNumberBitmap(context, number, DETAIL_COLOR);
    }

    public static Bitmap creatEditBitmap(Context context, String number) {
        return createNumberBitmap(context, number, EDIT_COLOR);
    }

    private static Bitmap createNumberBitmap(Context context, String number, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        // 28 dp square, truncated to whole pixels; at density 2.0 this is 56 px, and the circle's
        // radius is half of that.
        int size = (int) (28 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is moved below the centre by minus half of (descent + ascent), and ascent
        // is negative, so the glyphs sit centred: with ascent -13 and descent 3 the baseline lands
        // 5 px below the middle.
        canvas.drawText(number, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }
}
