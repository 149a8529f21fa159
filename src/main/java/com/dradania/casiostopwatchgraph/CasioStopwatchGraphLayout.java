/*
 * Hosts the inflated graph layout, wires its graph view to seven scale labels, fades the bottom of
 * everything it draws, and plays an intro animation. dispatchDraw draws the children into an
 * offscreen layer and then erases them through a vertical alpha-gradient bitmap. That bitmap is
 * rebuilt on each size change and, when missing, on attach, and it is released on detach.
 * startAnimation cancels any running set, then animates this layout's alpha together with the
 * graph view's display-rate and flag properties. Scale labels are refreshed from the graph view's
 * scale times whenever it reports onUpdateGraph.
 */
package com.dradania.casiostopwatchgraph;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ストップウォッチグラフレイアウト.
 */
public class CasioStopwatchGraphLayout extends CasioStopwatchGraphLayoutBase {

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     */
    public CasioStopwatchGraphLayout(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param attrs 属性
     */
    public CasioStopwatchGraphLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param attrs 属性
     * @param defStyleAttr 属性id
     */
    public CasioStopwatchGraphLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /************************************************************************************************
     * View
     ************************************************************************************************/
    /*
     * dispatchDraw()だけ上書きすることで
     * 子Viewの描画後に
     * PorterDuff.Mode.DST_OUTを設定したBitmapをcanvasに描画し
     * 子Viewに対して透明領域を形成することにより
     * アニメーションを可能にした。
     */
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Canvas をレイヤ化しておく
        final int layerId = canvas.saveLayer(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(),
                mPorterDuffPaint, Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // Children are drawn into the saved layer, so the DST_OUT pass below erases only their
        // pixels and not what lies beneath this view.
        super.dispatchDraw(canvas);

        // グラデーション用のBitmapが生成されていれば描画しておく 背景部分を抜く際に使用
        // 実際にBitmapが登録されているのはonSizeChangedなので調べておく
        if (mGradationBitmap != null) {
            // ソース画像の領域
            final Rect src = new Rect(0, 0, mGradationBitmap.getWidth(), mGradationBitmap.getHeight());
            // デスティネーションの領域
            final RectF dst = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

            // DST_OUT keeps the destination scaled by one minus the bitmap's alpha, and the
            // one-pixel-wide bitmap is stretched across the whole canvas. The transparent top
            // leaves the children intact while the opaque bottom erases them, which gives a fade
            // toward the bottom edge.
            mPorterDuffPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mGradationBitmap, src, dst, mPorterDuffPaint);
            // Clearing the xfermode keeps the paint plain for the next frame, where the same paint
            // is passed to saveLayer.
            mPorterDuffPaint.setXfermode(null);
        }

        // レイヤーを戻す
        canvas.restoreToCount(layerId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After detach the bitmap is null, and until it is rebuilt on attach or on the next size
        // change dispatchDraw skips the fade.
        releaseBitmap();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Rebuilds the gradient only when it was released and the view already has a height. A
        // view attached before layout gets its bitmap from onSizeChanged instead.
        if (mGradationBitmap == null && getHeight() > 0) {
            resetGradationBitmap(getHeight());
        }
    }
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every size change replaces the bitmap, so the gradient always spans the current height.
        resetGradationBitmap(h);
    }

    /**
     * アニメーションを開始します.
     */
    public void startAnimation() {
        // Cancelling first stops two intro sets from driving the same properties at once. Android
        // delivers onAnimationEnd on cancel, so the old set's listener clears mCurrentAnimator
        // before the new set is stored.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

        List<Animator> animatorList = new ArrayList<Animator>();

        {
            // 初回表示アニメーション

            // フェードイン
            {
                ObjectAnimatorBuilder builder = new ObjectAnimatorBuilder(this);
                builder.addFadeInAnimation(0, 400, ObjectAnimatorBuilder.Easing.LINEAR);
                animatorList.add(builder.build());
            }
            // アニメーションをかけるオブジェクトを記述する
            {
                ObjectAnimatorBuilder builder = new ObjectAnimatorBuilder(mStopwatchGraphView);

                // グラフ スケール（横）アニメーション
                {
                    // The 0, 0 entry sets graphDisplayRate to 0 ahead of the 200, 1000 entry that
                    // takes it from 0 to 1, so the graph grows from empty.
                    builder.addFloatAnimation(0, 0, ObjectAnimatorBuilder.Easing.EASE_OUT,
                            "graphDisplayRate",
                            0.0f, 0.0f);

                    builder.addFloatAnimation(200, 1000, ObjectAnimatorBuilder.Easing.EASE_OUT,
                            "graphDisplayRate",
                            0.0f, 1.0f);
                }
                // 旗 フェードアニメーション
                {
                    // The flag follows the same pattern: its alpha is forced to 0, then rises to 1
                    // in the 800, 300 entry. That entry shares its numbers with the translation
                    // below, so the flag fades and slides together.
                    builder.addFloatAnimation(0, 0, ObjectAnimatorBuilder.Easing.LINEAR,
                            "fastestFlagAlpha",
                            0.0f, 0.0f);

                    builder.addFloatAnimation(800, 300, ObjectAnimatorBuilder.Easing.LINEAR,
                            "fastestFlagAlpha",
                            0.0f, 1.0f);
                }
                // 旗 移動アニメーション
                {
                    // The dimension is negated so the flag starts that many pixels above its
                    // resting place and moves down to translation 0.
                    final int diffY = -1 * getResources().getDimensionPixelSize(R.dimen.sw_graph_fastest_flag_anim_diff);
                    builder.addFloatAnimation(800, 300, ObjectAnimatorBuilder.Easing.LINEAR,
                            "fastestFlagTranslateY",
                            diffY, 0.0f);
                }
                animatorList.add(builder.build());
            }
            // アニメーションセットを生成
            final AnimatorSet animatorSet = new AnimatorSet();
            // アニメーションオブジェクトを設定（同時再生）
            animatorSet.playTogether(animatorList);
            // 再生終了時リスナー
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(final Animator animation) {
     
                }

                // mCurrentAnimator is reset only here, so it stays set while the set runs and the
                // next startAnimation call can find it.
                @Override
                public void onAnimationEnd(final Animator animation) {
                    // 再生終了
                    mCurrentAnimator = null;
                }

                @Override
                public void onAnimationRepeat(final Animator animation) {
     
                }

                // Resets the graph view's lap point animation at the moment the set starts, in
                // step with the other tracks.
                @Override
                public void onAnimationStart(final Animator animation) {
                    // 各アニメーション ポイント開始タイミング
                    mStopwatchGraphView.resetLapPointAnimation();
                }
            });

            // アニメーション開始
            animatorSet.start();
            mCurrentAnimator = animatorSet;
        }
    }

    @Override
    public CasioStopwatchGraphView getStopwatchGraphView() {
        return mStopwatchGraphView;
    }

    /************************************************************************************************
     * Private Method
     ************************************************************************************************/
    private void releaseBitmap() {
        // recycle frees the pixel memory now, and nulling the field tells dispatchDraw and
        // onAttachedToWindow that no gradient exists.
        if (mGradationBitmap != null) {
            mGradationBitmap.recycle();
            mGradationBitmap = null;
        }
    }

    private void resetGradationBitmap(final int h) {

        releaseBitmap();
        // A zero or negative height leaves the field null, because Bitmap.createBitmap rejects
        // sizes that are not positive.
        if (h <= 0) {
            return;
        }
        // 縦方向のグラデーションなので
        // 横方向は１ピクセルあれば充分。
        mGradationBitmap = Bitmap.createBitmap(1, h, Bitmap.Config.ARGB_8888);

        final Paint paint = new Paint();
        // The gradient runs from fully transparent at the top to opaque white at the bottom, and
        // CLAMP holds the end colours. With height 200, row 100 has about half alpha, so the
        // children there stay about half visible.
        final Shader grad = new LinearGradient(0, 0,
                0, mGradationBitmap.getHeight(),
                0x00000000, 0xffffffff, Shader.TileMode.CLAMP);
        paint.setShader(grad);

        final Canvas canvas = new Canvas(mGradationBitmap);

        canvas.drawRect(0, 0,
                mGradationBitmap.getWidth(),
                mGradationBitmap.getHeight(), paint);
    }

    private void initView(final Context context) {
        // 子のViewにMotionEventを分けないようにする
        setMotionEventSplittingEnabled(false);

        // Inflated without a parent and then added with MATCH_PARENT params, so the inflated
        // content fills this layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.casio_stopwatch_graph, null);
        addView(rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mStopwatchGraphView = (CasioStopwatchGraphView)rootView.findViewById(R.id.graph_view);
        mStopwatchGraphView.setVerticalScaleMinTime(VERTICAL_SCALE_MIN_TIME);

        final TextView[] scaleTextViews = {
                (TextView)rootView.findViewById(R.id.text_scale_1),
                (TextView)rootView.findViewById(R.id.text_scale_2),
                (TextView)rootView.findViewById(R.id.text_scale_3),
                (TextView)rootView.findViewById(R.id.text_scale_4),
                (TextView)rootView.findViewById(R.id.text_scale_5),
                (TextView)rootView.findViewById(R.id.text_scale_6),
                (TextView)rootView.findViewById(R.id.text_scale_7)
        };

        // スケールの表示を更新する
        mStopwatchGraphView.setStopwatchGraphViewListener(new CasioStopwatchGraphView.ICasioStopwatchGraphViewListener() {
            // Scrolling needs no handling here; only graph updates refresh the labels.
            @Override
            public void onScroll(final float scrollPosition, final boolean frompUser, final boolean isTouchEnd) {
                // nop
            }

            @Override
            public void onUpdateGraph() {
                long[] scaleTimes = mStopwatchGraphView.getScaleTimes();
                for (int i = 0; i < scaleTextViews.length; i++) {
                    // The seven labels are matched by index to getScaleTimes. Labels past the end
                    // of that array keep their old text and visibility.
                    if (i < scaleTimes.length) {
                        long time = scaleTimes[i];
                        final String text;
                        // A negative scale time hides its label, but the label still gets the text
                        // for 0, which getTimeString renders as 0'00.000.
                        if (time < 0) {
                            scaleTextViews[i].setVisibility(View.INVISIBLE);
                            text = CasioStopwatchGraphUtils.getTimeString(0);
                        }
                        else {
                            scaleTextViews[i].setVisibility(View.VISIBLE);
                            text = CasioStopwatchGraphUtils.getTimeString(time);
                        }
                        scaleTextViews[i].setText(text);
                    }
                }

                // 少し遅らせて同じテキストを再設定する
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 10 ms after the update and sets each of the seven labels, hidden
                        // ones included, to the text it already holds.
                        for (int i = 0; i < scaleTextViews.length; i++) {
                            if (i < scaleTextViews.length) {
                                final TextView textView = scaleTextViews[i];
                                CharSequence text = textView.getText();
                                textView.setText(text);
                            }
                        }
                    }
                }, 10);
            }
        });
    }

    /************************************************************************************************
     * Member
     ************************************************************************************************/
    /** 縦スケールの最小時間[msec] */
    private static final long VERTICAL_SCALE_MIN_TIME = 1500;

    /**
     * Gradient mask used by dispatchDraw. It is null when the view is detached or has no height,
     * and then no fade is drawn.
     */
    private Bitmap mGradationBitmap = null;
    /**
     * Shared by saveLayer and by the bitmap draw; its xfermode is set to DST_OUT only during that
     * draw.
     */
    private Paint mPorterDuffPaint = new Paint();
    @SuppressWarnings("unused")
    private static final String TAG = "CasioStopwatchGraphLayout";

    /**
     * Looked up once in initView from the inflated layout and returned by getStopwatchGraphView.
     * It is null until initView has run.
     */
    CasioStopwatchGraphView mStopwatchGraphView;
    // 現在動作しているアニメーション
    Animator mCurrentAnimator = null;

}
