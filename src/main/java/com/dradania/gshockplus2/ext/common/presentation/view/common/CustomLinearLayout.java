/*
 * Draws the children, then covers them with a cached bitmap filled with a menu background colour,
 * with a transparent circle cut out near the bottom centre. The bitmap is built on the first draw
 * after each layout, because onLayout discards it, so it is rebuilt at the current size.
 */
package com.dradania.gshockplus2.ext.common.presentation.view.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * Layout drawing an overlay with a transparent circular hole.
 */
public class CustomLinearLayout extends LinearLayout {
    private Bitmap windowFrame;

    //TODO: AttributeSetを使ってカスタムXMLを作成できそう

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void createWindowFrame() {
        // Width and height must be positive here, as createBitmap rejects a zero size;
        // dispatchDraw calls this only after layout.
        windowFrame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas osCanvas = new Canvas(windowFrame);

        RectF outerRectangle = new RectF(0, 0, getWidth(), getHeight());

        Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(getResources().getColor(R.color.bg_create_route_menu));
        osCanvas.drawRect(outerRectangle, outerPaint);

        Paint innerEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerEraser.setColor(0x00000000);
        // SRC_OUT keeps the source only where the destination is empty, so with a transparent
        // source the circle's pixels end fully transparent.
        innerEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // For a 1000 px wide view the centre x is 500 and the radius 200, with the centre the
        // dimension's distance above the bottom edge.
        osCanvas.drawCircle(getWidth()/2, getHeight() - getResources().getDimension(R.dimen.distance_route_list_tutorial_circle), getWidth()/5, innerEraser);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (windowFrame == null) {
            createWindowFrame();
        }

        // Drawn after super.dispatchDraw so the overlay lies over the children.
        canvas.drawBitmap(windowFrame, 0, 0, null);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Clearing the bitmap makes the next dispatchDraw rebuild it at the new size.
        windowFrame = null;
    }
}
