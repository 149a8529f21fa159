/*
 * Draws a horizontal scroll bar as a filled handle rectangle on a solid background, reading the
 * handle width, handle colour and background colour from resources when the view is built.
 * onSizeChanged caches the view's size, and scroll stores a 0 to 1 position and asks for a redraw.
 * onDraw then uses the cached size and the stored position to place the handle along the free
 * track.
 */
package com.dradania.casiostopwatchgraph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * シンプルな水平スクロールバー.
 */
public class CasioHorizontalScrollBarView extends View {

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     */
    public CasioHorizontalScrollBarView(final Context context) {
        super(context);
        initView();
    }

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param attrs 属性セット
     */
    public CasioHorizontalScrollBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param attrs 属性セット
     * @param defStyleAttr 属性スタイル
     */
    public CasioHorizontalScrollBarView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /*****************************************************************************************
     * View
     *****************************************************************************************/
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The handle moves over the track width minus its own width, so 0 puts it flush left and 1
        // flush right. For example, width 300, handle 60 and scroll 0.5 give left 120 and right
        // 180. Values outside 0 to 1 are not clamped, so the handle is drawn partly off the view.
        float left = (mWidth - mHandleWidth) * mScroll;
        canvas.drawRect(left, 0.0f, left + mHandleWidth, mHeight, mPaint);
    }

    /**
     * Caches the new size for onDraw, which reads mWidth and mHeight instead of asking the view
     * for its size. Until the first call, both stay 0.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        mWidth = w;
        mHeight = h;
    }

    /*****************************************************************************************
     * Public Method
     *****************************************************************************************/
    /**
     * ハンドルを移動します.
     *
     * @param scroll スクロール位置（0〜1）
     */
    public void scroll(final float scroll) {
        mScroll = scroll;
        // postInvalidate queues the redraw through the view's message queue, so scroll can be
        // called from threads other than the UI thread.
        postInvalidate();
    }

    /*****************************************************************************************
     * Private Method
     *****************************************************************************************/
    private void initView() {
        mHandleWidth = getResources().getDimensionPixelSize(R.dimen.sw_graph_scrollbar_handle_length);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.sw_graph_scrollbar_handle));

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sw_graph_scrollbar_background));
    }

    /*****************************************************************************************
     * Member
     *****************************************************************************************/
    private float mWidth = 0.0f;
    private float mHeight = 0.0f;
    private float mHandleWidth = 0.0f;
    private float mScroll = 0.0f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
}
