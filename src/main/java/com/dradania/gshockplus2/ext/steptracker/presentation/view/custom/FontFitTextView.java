package com.dradania.gshockplus2.ext.steptracker.presentation.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 最大行数に収まるようにフォントサイズを調整する拡張TextView.
 */
public class FontFitTextView extends AppCompatTextView {

    // 最大表示行数
    private Integer mMaxLines = null;
    // 設定サイズ
    private Float mSetDp = null;

    public FontFitTextView(Context context) {
        super(context);
    }

    public FontFitTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FontFitTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextViewの表示内容が最大表示行数内に収まっているかチェックする．
     *
     * @return true : 最大表示行数内に収まっている. , false : 収まっていない
     */
    private boolean fontFit() {
        // 表示行数が最大表示行数を越えていれば再設定する．
        if (mMaxLines != null && mSetDp != null && mSetDp > 1 && getLineCount() > mMaxLines) {
            // Shrinks by 1 dp and skips this draw. setTextSize triggers a new layout and redraw,
            // so this repeats until the lines fit or the size reaches 1 dp. The smaller size stays
            // until setMaxLine is called again.
            --mSetDp;
            this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mSetDp);
            return false;
        }

        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // While the text overflows, nothing is drawn, so the oversized text never appears on
        // screen.
        if (fontFit()) {
            super.onDraw(canvas);
        }
    }

    /**
     * 最大表示行数と設定サイズを設定する．
     *
     * @param maxLines 最大行数
     * @param setDp    設定サイズ
     */
    public void setMaxLine(int maxLines, float setDp) {
        // Until this is called, both fields are null and no fitting happens.
        this.mMaxLines = maxLines;
        this.mSetDp = setDp;
    }
}
