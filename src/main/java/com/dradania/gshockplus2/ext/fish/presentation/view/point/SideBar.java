/*
 * Draws the entries of the static letters list evenly down its height and maps a touch's vertical
 * position to one entry. While a finger is down, it highlights the entry under it and tells the
 * listener each time the finger moves into a different one. Lifting or cancelling clears the
 * highlight without a report.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of the index letters beside a list (the list's adapter fills letters with the initials it
 * holds); touching or dragging over it reports the letter under the finger.
 */
public class SideBar extends View {
    /**
     * Static, so every SideBar draws and reports the same list.
     */
    public static List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private int chosen = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().density);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice, e.g. a height of 270 with 27 letters gives 10-pixel
        // cells; the baseline is raised by the descent to keep text inside its cell.
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == chosen ? Color.BLUE : Color.DKGRAY);
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * (i + 1) - paint.descent(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // E.g. y 135 on a height of 270 with 27 letters gives index 13; touches above or below the
        // view give out-of-range indexes, which are ignored below.
        int index = (int) (event.getY() / getHeight() * letters.size());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
        } else if (index != chosen && index >= 0 && index < letters.size()) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(index));
            }
        }
        invalidate();
        return true;
    }
}
