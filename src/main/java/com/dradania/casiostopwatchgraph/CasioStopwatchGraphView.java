/*
 * Draws stopwatch lap times as a horizontally scrollable line graph. Each lap is a point on its
 * own vertical grid line, with horizontal scale lines and a lap number on every fifth line. Each
 * setter and each size change calls updateData. It rebuilds the grid paths, lets the current
 * GraphDrawer reset and set its time range, then passes every lap to that drawer from left to
 * right, and finally recomputes the scroll range. onDraw paints these cached paths shifted by
 * mDrawLeftPos. A drag scrolls the graph directly, while a fling hands a velocity to FlingTask,
 * which takes one shrinking scroll step after each draw.
 */
package com.dradania.casiostopwatchgraph;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The nested drawers read the package-private fields of this view directly, so every geometry
 * field must be set by updateData before a drawer's onDraw runs.
 */
public class CasioStopwatchGraphView extends View implements GestureDetector.OnGestureListener {
    private static final String TAG = "CasioStopwatchGraphView";

    /**
     * Default step between horizontal scale values, in the same unit as the lap times it is
     * compared with; getScaledTime and the drawers round and space their scales by this step.
     */
    private static final long VERTICAL_SCALE_DEFAULT_MIN_TIME = 500;

    /**
     * Only lines whose one-based lap number is a multiple of this get a label, so labels read 5,
     * 10, 15 and so on.
     */
    private static final int LAP_TEXT_INTERVAL = 5;

    /**
     * Turns GestureDetector fling velocity into the first scroll step in pixels. The sign is
     * negative so that a leftward fling, which has negative velocity, increases mDrawLeftPos the
     * same way a leftward drag does: velocity -3000 gives a step of 60.
     */
    private static final float FLING_INIT_RATE = -0.02f;

    /**
     * Each fling step is 90% of the previous one, so 60 becomes 54, then 48.6, and so on.
     */
    private static final float FLING_ATTENUATION_RATE = 0.9f;

    /**
     * Fling steps stop once their size is 5 pixels or less; starting at 60 with a factor of 0.9,
     * 24 steps run before the step drops under the limit.
     */
    private static final float FLING_STOP_DISTANCE = 5;

    /**
     * Number of divisions on the vertical axis; 7 horizontal lines (0 to 6) are drawn and
     * getScaleTimes returns 7 values.
     */
    private static final int VERTICAL_SCALE_COUNT = 6;


    /**
     * Read only while updateData rebuilds the scale, so a new value shows after the next rebuild;
     * it is used as a divisor, so it must be non-zero.
     */
    private long mVerticalScaleMinTime = VERTICAL_SCALE_DEFAULT_MIN_TIME;

    final long getVerticalScaleMinTime() {
        return mVerticalScaleMinTime;
    }

    /**
     * Each of the three constructors calls initView after super, so paints and the gesture
     * detector exist before the first layout or touch.
     */
    public CasioStopwatchGraphView(final Context context) {
        super(context);
        initView(context);
    }

    public CasioStopwatchGraphView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CasioStopwatchGraphView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * May stay null; every callback checks it first.
     */
    private ICasioStopwatchGraphViewListener mStopwatchGraphViewListener = null;

    /**
     * Replaced by setStopwatchData; updateData returns early while it is null.
     */
    CasioStopwatchGraphData mStopwatchData = new CasioStopwatchGraphData();

    /**
     * When true, drawers fit the scale to all lap times through setScaleForShowAll; when false,
     * they centre it on the target or fastest time.
     */
    private boolean mIsShowAll = true;

    /**
     * Target-time mode is drawn until setDisplayType picks another drawer.
     */
    private GraphDrawer mGraphDrawer = new GraphDrawerTargetTime(this);

    /**
     * Zero-based index of the selected lap, or -1 for none; setSelectLap takes a one-based number
     * and subtracts one, and onSetLapPoint compares against it to pick the blue point.
     */
    int mSelectedLapIndex = -1;

    /**
     * View width in pixels from onSizeChanged; while it or mHeight is zero, updateData does
     * nothing.
     */
    float mWidth = 0;

    float mHeight = 0;

    /**
     * Full content width: left margin plus (lineNum - 1) lap widths plus right margin; the scroll
     * range is this minus mWidth.
     */
    float mAllGraphAreaWidth = 0;

    /**
     * Holds four margin sizes (left, top, right, bottom) rather than a rectangle's corners; it is
     * built on the first updateData that sees a non-zero size.
     */
    RectF mGraphAreaMargin = null;

    /**
     * Horizontal distance between neighbouring lap lines, taken from a dimension resource.
     */
    float mOneLapWidth = 0;

    /**
     * scroll and setScroll ignore requests while false; updateData decides it from the content
     * width and the fastest-lap fix.
     */
    private boolean mIsEnableScroll = false;

    /**
     * One-way flag: once set, each rebuild scrolls to the fastest lap and leaves user scrolling
     * disabled; no shown setter clears it.
     */
    private boolean mFixScrollForShowFastestLap = false;

    /**
     * Built in content coordinates, so onDraw translates it by the scroll offset.
     */
    private final Path mVerticalScalePath = new Path();

    private final Paint mVerticalScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Built in view coordinates across the full width, so it is drawn without the scroll
     * translation.
     */
    private final Path mHorizontalScalePath = new Path();

    private final Paint mHorizontalScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Maps each label string to its anchor point in content coordinates; rebuilt on every
     * updateData, and as a HashMap it gives no fixed drawing order.
     */
    private Map mLapTextMap = new HashMap<>();

    private final Paint mLapCountTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stroke paints draw the graph line and fill paints the area below it; drawers pick the gray,
     * yellow or green pair by display mode and lap state.
     */
    final Paint mGraphGrayStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final Paint mGraphGrayFillPaint = new Paint();

    final Paint mGraphYellowStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final Paint mGraphYellowFillPaint = new Paint();

    final Paint mGraphGreenStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final Paint mGraphGreenFillPaint = new Paint();

    /**
     * Colours the vertical line through the selected lap.
     */
    final Paint mGraphSelectedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final Paint mFlagTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Its alpha is set by setFastestFlagAlpha and copied onto the fastest flag text and guide line
     * while they are drawn.
     */
    final Paint mFlagFastestTextBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final Paint mFlagKphTextBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Space between a flag's text and the edge of its background box, on every side.
     */
    float mFlagTextPadding;

    /**
     * Dashed horizontal line at the target time, drawn only by the target-time drawer.
     */
    final Paint mTargetTimeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Icon bitmaps are decoded on attach and recycled and nulled on detach; drawing code checks
     * for null, so a detached view draws no icons.
     */
    Bitmap mTargetTimeIcon = null;

    Bitmap mLapPointGrayIcon = null;

    Bitmap mLapPointBlueIcon = null;

    Bitmap mLapPointYellowIcon = null;

    Bitmap mLapPointGreenIcon = null;

    /**
     * Vertical offset applied to every fastest flag and its guide line, set through
     * setFastestFlagTranslateY.
     */
    float mFastestFlagTranslateY = 0;

    private GestureDetector mGestureDetector;

    private final FlingTask mFlingTask = new FlingTask(this);

    /**
     * Current scroll offset in pixels, kept within 0 and mAllGraphAreaWidth - mWidth by scroll; a
     * content x equals the view x plus this value.
     */
    float mDrawLeftPos = 0;

    private void initView(final Context context) {
        // Draws this view in a software layer, so the clipPath and Region.Op.DIFFERENCE clips used
        // by the drawers are applied by the software renderer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Resources resources = getResources();

        mVerticalScalePaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_scale_vertical_stroke));
        mVerticalScalePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.sw_graph_scale_vertical_stroke_width));
        mVerticalScalePaint.setStyle(Paint.Style.STROKE);

        mHorizontalScalePaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_scale_horizontal_stroke));
        mHorizontalScalePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.sw_graph_scale_horizontal_stroke_width));
        mHorizontalScalePaint.setStyle(Paint.Style.STROKE);

        mLapCountTextPaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_text_num));
        mLapCountTextPaint.setTextAlign(Paint.Align.CENTER);
        mLapCountTextPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.sw_graph_lap_text_size));
        mLapCountTextPaint.setTypeface(Typeface.create(resources.getString(R.string.sw_graph_font_medium), Typeface.NORMAL));

        mGraphGrayStrokePaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_line_gray_stroke));
        mGraphGrayStrokePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.sw_graph_line_stroke_width));
        mGraphGrayStrokePaint.setStyle(Paint.Style.STROKE);

        mGraphGrayFillPaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_line_gray_fill));
        mGraphGrayFillPaint.setStyle(Paint.Style.FILL);

        mGraphYellowStrokePaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_line_yellow_stroke));
        mGraphYellowStrokePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.sw_graph_line_stroke_width));
        mGraphYellowStrokePaint.setStyle(Paint.Style.STROKE);

        mGraphYellowFillPaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_line_yellow_fill));
        mGraphYellowFillPaint.setStyle(Paint.Style.FILL);

        mGraphGreenStrokePaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_line_green_stroke));
        mGraphGreenStrokePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.sw_graph_line_stroke_width));
        mGraphGreenStrokePaint.setStyle(Paint.Style.STROKE);

        mGraphGreenFillPaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_line_green_fill));
        mGraphGreenFillPaint.setStyle(Paint.Style.FILL);

        mGraphSelectedStrokePaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_scale_selected_vertical_stroke));
        mGraphSelectedStrokePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.sw_graph_scale_selected_vertical_stroke_width));
        mGraphSelectedStrokePaint.setStyle(Paint.Style.STROKE);

        mFlagTextPaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_flag_text));
        mFlagTextPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.sw_graph_flag_text_size));
        mFlagTextPaint.setTypeface(Typeface.create(resources.getString(R.string.sw_graph_font_medium), Typeface.NORMAL));

        mFlagFastestTextBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_flag_fastest_text_bg));
        mFlagFastestTextBackgroundPaint.setStyle(Paint.Style.FILL);

        mFlagKphTextBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_flag_kph_text_bg));
        mFlagKphTextBackgroundPaint.setStyle(Paint.Style.FILL);

        mFlagTextPadding = resources.getDimensionPixelSize(R.dimen.sw_graph_flag_text_padding);

        mTargetTimeLinePaint.setColor(ContextCompat.getColor(context, R.color.sw_graph_line_yellow_stroke));
        mTargetTimeLinePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.sw_graph_target_time_stroke_width));
        mTargetTimeLinePaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of one filled run and one gap from dimension resources; the phase is the
        // negated gap length, which shifts the pattern along the line by one gap.
        mTargetTimeLinePaint.setPathEffect(new DashPathEffect(new float[]{resources.getDimensionPixelSize(R.dimen.sw_graph_target_time_effect_fill), resources.getDimensionPixelSize(R.dimen.sw_graph_target_time_effect_space)}, resources.getDimensionPixelSize(R.dimen.sw_graph_target_time_effect_space) * -1));

        // The detector reports parsed gestures back to the onScroll and onFling methods below.
        mGestureDetector = new GestureDetector(context, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Bitmaps are decoded each time the view is attached, pairing with the release on detach.
        loadBitmap();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Frees the icon memory while the view is off screen; a later attach decodes the icons
        // again.
        releaseBitmap();
    }

    private void loadBitmap() {
        // Recycles any earlier set first, so repeated attaches do not keep old bitmaps alive.
        releaseBitmap();

        Resources resources = getResources();

        mTargetTimeIcon = BitmapFactory.decodeResource(resources, R.drawable.qx_md1_sw_icon_target);
        mLapPointGrayIcon = BitmapFactory.decodeResource(resources, R.drawable.qx_md1_sw_icon_graypoint);
        mLapPointBlueIcon = BitmapFactory.decodeResource(resources, R.drawable.qx_md1_sw_icon_bluepoint);
        mLapPointYellowIcon = BitmapFactory.decodeResource(resources, R.drawable.qx_md1_sw_icon_yellowpoint);
        mLapPointGreenIcon = BitmapFactory.decodeResource(resources, R.drawable.qx_md1_sw_icon_greenpoint);
    }

    private void releaseBitmap() {
        if (mTargetTimeIcon != null) {
            mTargetTimeIcon.recycle();
            mTargetTimeIcon = null;
        }

        if (mLapPointGrayIcon != null) {
            mLapPointGrayIcon.recycle();
            mLapPointGrayIcon = null;
        }

        if (mLapPointBlueIcon != null) {
            mLapPointBlueIcon.recycle();
            mLapPointBlueIcon = null;
        }

        if (mLapPointYellowIcon != null) {
            mLapPointYellowIcon.recycle();
            mLapPointYellowIcon = null;
        }

        if (mLapPointGreenIcon != null) {
            mLapPointGreenIcon.recycle();
            mLapPointGreenIcon = null;
        }
    }

    /**
     * Moves the scroll offset by distX pixels (positive shows later laps), clamps it to the
     * content range, requests a redraw and reports the new ratio. It returns true when a limit was
     * hit, which FlingTask uses to stop. Example: content 1000, view 400, offset 550, distX 100
     * gives 650, clamped to 600, result true.
     */
    final boolean scroll(final float distX, final boolean fromUser) {
        if (!mIsEnableScroll) {
            return false;
        }

        boolean isMovedEnd = false;

        mDrawLeftPos += distX;

        // The upper clamp runs before the lower one, so content narrower than the view, whose
        // upper limit is negative, ends at offset 0 and counts as reaching an end.
        if (mAllGraphAreaWidth - mWidth < mDrawLeftPos) {
            mDrawLeftPos = mAllGraphAreaWidth - mWidth;
            isMovedEnd = true;
        }

        if (mDrawLeftPos < 0) {
            mDrawLeftPos = 0;
            isMovedEnd = true;
        }

        postInvalidate();

        // Position as a fraction of the scroll range: offset 300 of a 600 range gives 0.5.
        float scrollRatio = mDrawLeftPos / (mAllGraphAreaWidth - mWidth);
        if (mStopwatchGraphViewListener != null) {
            // The second argument is true when moving toward later laps; the third tells drags and
            // flings apart from programmatic scrolls.
            mStopwatchGraphViewListener.onScroll(scrollRatio, distX > 0, fromUser);
        }
        return isMovedEnd;
    }

    /**
     * Rebuilds all cached geometry in a fixed order: margins and widths, drawer reset and time
     * scale, one pass over the vertical lines that hands each lap to the drawer, horizontal lines,
     * then the scroll clamp and range. The drawer must set its time range in onPreUpdateData
     * before any onSetLapPoint, because getPointY uses it.
     */
    private void updateData() {
        if (mStopwatchData == null) {
            return;
        }

        if (mWidth == 0 || mHeight == 0) {
            return;
        }

        // horizontalCount is zero, so lineNum begins equal to the lap count.
        int horizontalCount = 0;

        int lapCount = mStopwatchData.getLapSize();

        int lineNum = horizontalCount + lapCount;

        // extra vertical lines beyond the recorded laps
        lineNum += 3;

        Resources resources = getResources();

        // The top margin is pulled up and the bottom margin set to half the horizontal stroke
        // width, so the bottom scale line's stroke ends exactly at the view's bottom edge and the
        // top line's stroke ends at the top margin dimension.
        mGraphAreaMargin = new RectF(
                resources.getDimensionPixelSize(R.dimen.sw_graph_margin_left),
                resources.getDimensionPixelSize(R.dimen.sw_graph_margin_top) - mHorizontalScalePaint.getStrokeWidth() / 2f,
                resources.getDimensionPixelSize(R.dimen.sw_graph_margin_right),
                mHorizontalScalePaint.getStrokeWidth() / 2f
        );

        mOneLapWidth = resources.getDimensionPixelSize(R.dimen.sw_graph_lap_width);

        float lapTextMarginBottom = resources.getDimensionPixelSize(R.dimen.sw_graph_lap_text_margin_bottom);

        // Example: left and right margins 40, lap width 60 and 10 laps give lineNum 13 and a width
        // of 40 + 60 * 12 + 40 = 800.
        mAllGraphAreaWidth = mGraphAreaMargin.left + mOneLapWidth * (lineNum - 1) + mGraphAreaMargin.right;

        mVerticalScalePath.reset();
        mLapTextMap.clear();

        // Resets the drawer's paths and lists and lets it compute mGraphTopTime and
        // mGraphBottomTime for this data.
        mGraphDrawer.onPreUpdateData();

        // lines continue until both all laps are placed and the view width is filled
        for (int w = 0; ; w++) {
            float xPos = mGraphAreaMargin.left + mOneLapWidth * w;

            // Example: left margin 40, lap width 60, view 400, right margin 40 and 2 laps (lineNum
            // 5): lines at 40 through 280 cover lineNum, the line at 340 still fits before 360,
            // and 400 ends the loop, so 6 lines are drawn.
            if (lineNum <= w && mWidth - mGraphAreaMargin.right < xPos) {
                break;
            }

            mVerticalScalePath.moveTo(xPos, mGraphAreaMargin.top);
            mVerticalScalePath.lineTo(xPos, mHeight - mGraphAreaMargin.bottom);

            // Line w stands for lap w + 1; only the first lapCount lines get a data point, while
            // labels keep falling on every fifth line past the last lap.
            int lapNum = w + 1;
            if (0 < lapNum) {
                if (lapNum <= lapCount) {
                    mGraphDrawer.onSetLapPoint(xPos, lapNum - 1, lapCount);
                }

                if (lapNum % LAP_TEXT_INTERVAL == 0) {
                    // Locale.ENGLISH keeps the label in ASCII digits on any device locale; the
                    // label sits lapTextMarginBottom above the top margin.
                    mLapTextMap.put(String.format(Locale.ENGLISH, "%d", lapNum), new PointF(xPos, mGraphAreaMargin.top - lapTextMarginBottom));
                }
            }
        }

        mHorizontalScalePath.reset();
        for (int h = 0; h <= VERTICAL_SCALE_COUNT; h++) {
            // Splits the plot height into 6 equal bands: top margin 20, height 320 and bottom
            // margin 2 give a band of about 49.7 pixels.
            float yPos = mGraphAreaMargin.top + (mHeight - mGraphAreaMargin.top - mGraphAreaMargin.bottom) / (float) VERTICAL_SCALE_COUNT * h;
            mHorizontalScalePath.moveTo(0, yPos);
            mHorizontalScalePath.lineTo(mWidth, yPos);
        }


        // Enables scrolling just long enough for scroll(0, false) to clamp an old offset into the
        // new range and notify the listener; the final value is set below.
        mIsEnableScroll = true;
        scroll(0, false);

        if (mFixScrollForShowFastestLap) {
            long fastestTime = mStopwatchData.getFastestLapTime();
            int fastestIndex = -1;
            // Searches from the last lap backward, so when several laps tie for fastest the latest
            // one is chosen.
            for (int index = mStopwatchData.getLapSize() - 1; index >= 0; index--) {
                if (mStopwatchData.getLapTime(index) == fastestTime) {
                    fastestIndex = index;
                    break;
                }
            }

            if (0 <= fastestIndex) {
                float fastestLapPos = mGraphAreaMargin.left + (float) fastestIndex * mOneLapWidth;
                // Puts the fastest lap's line (whole laps that fit in the view - 5) lap widths
                // from the left edge: a 400 view with 60-pixel laps fits 6, so the view starts one
                // lap width before the fastest line. setScroll turns this into an offset and
                // scroll clamps it.
                float showStartPos = fastestLapPos - mOneLapWidth * (((int) (mWidth / mOneLapWidth) - 5));
                float ratio = showStartPos / (mAllGraphAreaWidth - mWidth);
                setScroll(ratio);
            }
        }

        // Runs after the fastest-lap scroll, which needs scrolling still enabled; with the fix
        // flag set, scrolling stays off afterward.
        mIsEnableScroll = (mAllGraphAreaWidth > mWidth) && (!mFixScrollForShowFastestLap);

        if (mStopwatchGraphViewListener != null) {
            mStopwatchGraphViewListener.onUpdateGraph();
        }
    }

    /**
     * Takes effect on the next updateData, which any of the data setters triggers.
     */
    public void fixScrollForShowFastestLap() {
        mFixScrollForShowFastestLap = true;
    }

    /**
     * Returns the 7 time values for the horizontal lines from top to bottom, as computed by the
     * current drawer.
     */
    public long[] getScaleTimes() {
        return mGraphDrawer.getScaleTimes();
    }

    public boolean isEnableScroll() {
        return mIsEnableScroll;
    }

    public boolean isShowAll() {
        return mIsShowAll;
    }

    /**
     * Paints in layers: vertical grid (scrolled), horizontal grid (unscrolled, clipped on the
     * right), lap labels (scrolled), the drawer's graph, and then one fling step.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        canvas.translate(mDrawLeftPos * -1, 0);

        canvas.drawPath(mVerticalScalePath, mVerticalScalePaint);

        canvas.restore();


        canvas.save();

        // The horizontal lines reach the view's right margin, or further to the content's right
        // margin when that lies beyond it: content 800, right margin 40 and offset 100 give 660,
        // which covers the whole 400 view.
        float width = Math.max(mWidth - mGraphAreaMargin.right, mAllGraphAreaWidth - mGraphAreaMargin.right - mDrawLeftPos);
        canvas.clipRect(0, 0, width, mHeight);
        canvas.drawPath(mHorizontalScalePath, mHorizontalScalePaint);

        canvas.restore();

        canvas.save();

        canvas.translate(mDrawLeftPos * -1, 0);

        for (Object o : mLapTextMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            PointF point = (PointF) entry.getValue();

            canvas.drawText((String) entry.getKey(), point.x, point.y, mLapCountTextPaint);
        }

        canvas.restore();

        canvas.save();
        mGraphDrawer.onDraw(canvas);
        canvas.restore();

        // Taking a fling step after each draw chains the animation, since scroll posts an
        // invalidate that leads to the next onDraw and the next step.
        mFlingTask.run();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // setFling also runs the first step at once.
        mFlingTask.setFling(velocityX);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector gives distanceX as the previous x minus the current x, so dragging left
        // is positive and shows later laps.
        scroll(distanceX, true);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        Log.d(TAG, "CasioStopwatchGraphView#onSizeChanged() w=" + w + ", h=" + h);
        // Compares rounded values because the stored size is float; an unchanged size skips the
        // rebuild.
        if (w != Math.round(mWidth) || h != Math.round(mHeight)) {
            mWidth = w;
            mHeight = h;
            updateData();
            postInvalidate();
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch stops a running fling, so putting a finger down halts the graph.
        mFlingTask.cancel();

        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, whatever the detector
        // returns.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Gives the current drawer an empty animation map, so each lap point starts its pop-in
     * animation when next drawn; a drawer made by setDisplayType starts with no map, so call this
     * after switching modes.
     */
    public void resetLapPointAnimation() {
        mGraphDrawer.resetLapPointAnimationObjectMap();
    }

    public void setDisplayType(final CasioStopwatchGraphData.DisplayType type) {
        // A new drawer object replaces the old one, so its clip position starts at NaN and its
        // animation map at null.
        switch (type) {
            case OFF:
                mGraphDrawer = new GraphDrawerOff(this);
                break;

            case FASTEST_LAP:
                mGraphDrawer = new GraphDrawerFastestLap(this);
                break;

            case TARGET_TIME:
                mGraphDrawer = new GraphDrawerTargetTime(this);
                break;
        }

        updateData();
        postInvalidate();
    }

    public void setFastestFlagAlpha(final float anim) {
        // Maps 0 to 1 onto alpha 0 to 255: 0.5 gives 128.
        int fastestFlagAlpha = Math.round(anim * 255.0f);
        mFlagFastestTextBackgroundPaint.setAlpha(fastestFlagAlpha);

        postInvalidate();
    }

    public void setFastestFlagTranslateY(final float anim) {
        mFastestFlagTranslateY = anim;

        postInvalidate();
    }

    public void setGraphDisplayRate(final float rate) {
        // rate is the revealed fraction of the graph from the left; 1 or more removes the clip.
        mGraphDrawer.setClipGraphPosition(rate);
        postInvalidate();
    }

    public void setScroll(final float ratio) {
        if (!mIsEnableScroll) {
            return;
        }

        // Converts a 0 to 1 ratio to an absolute offset (range 600, ratio 0.25 gives 150), cancels
        // any fling so it cannot carry on from the new place, and scrolls by the difference.
        float offset = (mAllGraphAreaWidth - mWidth) * ratio;

        mFlingTask.cancel();

        scroll(offset - mDrawLeftPos, false);
    }

    public void setSelectLap(final int index) {
        // index is one-based; 0 gives -1 and clears the selection.
        mSelectedLapIndex = index - 1;
        updateData();
        postInvalidate();
    }

    public void setShowAll(final boolean isShowAll) {
        mIsShowAll = isShowAll;

        updateData();
        postInvalidate();
    }

    public void setStopwatchData(final CasioStopwatchGraphData data) {
        mStopwatchData = data;
        // New data clears the selection, because the old index may not exist in it.
        mSelectedLapIndex = -1;

        updateData();
        postInvalidate();
    }

    public void setStopwatchGraphViewListener(final ICasioStopwatchGraphViewListener listener) {
        mStopwatchGraphViewListener = listener;
    }

    /**
     * Does not rebuild the graph; call it before a setter that runs updateData.
     */
    public void setVerticalScaleMinTime(final long time) {
        mVerticalScaleMinTime = time;
    }

    /**
     * Runs one shrinking scroll step per call from View.onDraw rather than on its own thread; mVx
     * is the current step in pixels and 0 means idle.
     */
    static class FlingTask implements Runnable {
        final CasioStopwatchGraphView view;

        private float mVx;

        FlingTask(CasioStopwatchGraphView view) {
            this.view = view;
            mVx = 0;
        }

        void cancel() {
            mVx = 0;
        }

        @Override
        public void run() {
            if (Math.abs(mVx) > FLING_STOP_DISTANCE) {
                boolean isMovedEnd = view.scroll(mVx, true);

                // Hitting either end stops the fling at once; otherwise the step shrinks by the
                // attenuation rate.
                mVx = isMovedEnd ? 0 : mVx * FLING_ATTENUATION_RATE;
            }
        }

        void setFling(final float velocityX) {
            mVx = velocityX * FLING_INIT_RATE;
            run();
        }
    }

    /**
     * Base of the three display modes. onPreUpdateData clears the paths and lists and sets the
     * time range, onSetLapPoint is called once per lap from left to right to extend the stroke and
     * fill paths and sort the point by colour, and onDraw paints the result. The top time maps to
     * the top margin, so shorter times are drawn higher when the top time is the smaller one.
     */
    abstract static class GraphDrawer {
        final CasioStopwatchGraphView view;


        protected final Path mGraphStrokePath;

        protected final Path mGraphFillPath;

        /**
         * Point lists are matched by reference: the selected point is the same object as one entry
         * here, which lets the list loops skip it.
         */
        protected final List mLapPointGrayList;

        protected final List mLapPointYellowList;

        protected final List mLapPointGreenList;

        protected PointF mLapPointBluePoint = null;

        private final Matrix mDrawLapPointMatrix = new Matrix();

        private final Paint mDrawLapPointPaint = new Paint();

        /**
         * -1 marks an unset range; when top and bottom are equal, getPointY returns 0.
         */
        protected long mGraphTopTime = -1;

        protected long mGraphBottomTime = -1;

        private final long NO_DATA_SCALE = 1000;

        /**
         * Multiplying by zero makes this 0, so the fallback scale labels are 0, 1000, 2000 up to
         * 6000.
         */
        private final long NO_DATA_TOP_TIME = NO_DATA_SCALE * 0;

        /**
         * NaN means no reveal clip; otherwise an x in content coordinates beyond which the graph
         * is hidden.
         */
        protected float mClipGraphPosition = Float.NaN;

        GraphDrawer(CasioStopwatchGraphView view) {
            this.view = view;
            mGraphStrokePath = new Path();
            mGraphFillPath = new Path();
            mLapPointGrayList = new ArrayList<>();
            mLapPointYellowList = new ArrayList<>();
            mLapPointGreenList = new ArrayList<>();
        }

        /**
         * Keyed by lap point; null means points are drawn at full size and alpha with no
         * animation.
         */
        Map mLapPointAnimationObjectMap = null;

        /**
         * Starts a pop-in animation for one point in two stages: alpha from 1.0 to 0.9 then back
         * to 1.0, and scale from 0.12 to 1.3 then down to 1.0. The property names match the
         * setAlpha and setScale setters of LapPointAnimationObject, which post a redraw.
         */
        private void addLapPointAnimation(final PointF pos) {
            final LapPointAnimationObject pathAniObj = new LapPointAnimationObject(this, 1.0f, 0.12f);
            mLapPointAnimationObjectMap.put(pos, pathAniObj);

            ObjectAnimatorBuilder builder = new ObjectAnimatorBuilder(pathAniObj);
            builder.addFloatAnimation(0, 200, ObjectAnimatorBuilder.Easing.EASE_OUT, "alpha", pathAniObj.getAlpha(), 0.9f);
            builder.addFloatAnimation(0, 200, ObjectAnimatorBuilder.Easing.EASE_OUT, "scale", pathAniObj.getScale(), 1.3f);
            builder.addFloatAnimation(200, 200, ObjectAnimatorBuilder.Easing.EASE_OUT, "alpha", 0.9f, 1.0f);
            builder.addFloatAnimation(200, 200, ObjectAnimatorBuilder.Easing.EASE_OUT, "scale", 1.3f, 1.0f);
            Animator anim = builder.build();

            anim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    pathAniObj.setFinish(true);

                    // Drops the map only when every animation has finished and no reveal clip is
                    // active, so later draws skip animation; during a reveal, hidden points still
                    // need animations when they appear.
                    if (mLapPointAnimationObjectMap != null && Float.isNaN(mClipGraphPosition)) {
                        boolean isAllFinish = true;
                        for (Object o : mLapPointAnimationObjectMap.values()) {
                            if (!((LapPointAnimationObject) o).isFinish()) {
                                isAllFinish = false;
                            }
                        }
                        if (isAllFinish) {
                            mLapPointAnimationObjectMap = null;
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });

            anim.start();
        }

        /**
         * Centres the bitmap on pos by translation; with an animation map it also scales about pos
         * and applies the animated alpha, and a null paint draws the icon opaque.
         */
        private void onDrawLapPoint(final Canvas canvas, final Bitmap bitmap, final PointF pos) {
            if (bitmap == null || pos == null) {
                return;
            }

            final float iconCenterX = bitmap.getWidth() / 2f;
            final float iconCenterY = bitmap.getHeight() / 2f;
            mDrawLapPointMatrix.reset();
            mDrawLapPointMatrix.postTranslate(pos.x - iconCenterX, pos.y - iconCenterY);

            Paint paint = null;
            if (mLapPointAnimationObjectMap != null) {

                // points beyond the current clip position are not shown yet
                boolean isFlip = !Float.isNaN(mClipGraphPosition) && !(pos.x < mClipGraphPosition);
                if (isFlip) {
                    mLapPointAnimationObjectMap.remove(pos);
                    return;
                }

                // A point's first draw starts its animation; later draws read the current values.
                if (!mLapPointAnimationObjectMap.containsKey(pos)) {
                    addLapPointAnimation(pos);
                }
                LapPointAnimationObject pathAniObj = (LapPointAnimationObject) mLapPointAnimationObjectMap.get(pos);

                // Scaling about pos keeps the icon centred while it grows: a 20-pixel icon at 1.3
                // becomes 26 pixels around the same centre.
                mDrawLapPointMatrix.postScale(pathAniObj.getScale(), pathAniObj.getScale(), pos.x, pos.y);

                paint = mDrawLapPointPaint;
                paint.setAlpha(Math.round(pathAniObj.getAlpha() * 255));
            }

            canvas.drawBitmap(bitmap, mDrawLapPointMatrix, paint);
        }

        /**
         * mClipGraphPosition is a content x, so call this after the canvas has been translated by
         * the scroll offset.
         */
        protected void clipOnGraphPosition(final Canvas canvas) {
            if (!Float.isNaN(mClipGraphPosition)) {
                canvas.clipRect(0, 0, mClipGraphPosition, view.mHeight);
            }
        }

        /**
         * Linear map from time to y: top time to the top margin, bottom time to the bottom of the
         * plot. Example: times 28000 to 40000, top margin 20, height 320, bottom margin 2; 34000
         * gives 0.0248 * (34000 - 40000) + 318 = 169, the middle of the plot.
         */
        protected float getPointY(final long time) {
            if (mGraphTopTime == mGraphBottomTime) {
                return 0;
            }

            float yPos1 = view.mGraphAreaMargin.top;
            float yPos2 = view.mHeight - view.mGraphAreaMargin.bottom;
            float rate = (yPos1 - yPos2) / (float) (mGraphTopTime - mGraphBottomTime);

            return rate * (time - mGraphBottomTime) + yPos2;
        }


        /**
         * Splits the range into 6 equal steps by integer division: 28000 to 40000 gives 28000,
         * 30000 up to 40000. A range under 6, including the unset -1 and -1, gives a step of 0 and
         * falls back to the fixed scale.
         */
        public long[] getScaleTimes() {
            long diff = mGraphBottomTime - mGraphTopTime;

            long offsetTime = diff / VERTICAL_SCALE_COUNT;
            long top = mGraphTopTime;

            if (offsetTime == 0) {
                offsetTime = NO_DATA_SCALE;
                top = NO_DATA_TOP_TIME;
            }

            long[] times = new long[VERTICAL_SCALE_COUNT + 1];
            for (int h = 0; h <= VERTICAL_SCALE_COUNT; h++) {
                times[h] = top + offsetTime * h;
            }

            return times;
        }

        // rounds the time to the nearest multiple of the minimum scale time
        protected long getScaledTime(long lapTime) {
            long minScale = view.getVerticalScaleMinTime();
            long mod = lapTime % minScale;

            // With 500: 1234 has remainder 234, under 250, so it becomes 1000; 1250 has remainder
            // 250, so it rounds up to 1500.
            return mod < minScale / 2 ? lapTime - mod : lapTime + minScale - mod;
        }

        public abstract void onDraw(final Canvas canvas);

        /**
         * Draws in layers so later items sit on top: gray, yellow and green points (each skipping
         * the selected one), green guide lines, the selection line and blue icon, fastest flags,
         * and the speed flag.
         */
        protected void onDrawLapPointAndFlags(final Canvas canvas) {

            for (Object lapPoint : mLapPointGrayList) {
                PointF point = (PointF) lapPoint;
                if (point != mLapPointBluePoint) {
                    onDrawLapPoint(canvas, view.mLapPointGrayIcon, point);
                }
            }

            for (Object lapPoint : mLapPointYellowList) {
                PointF point = (PointF) lapPoint;
                if (point != mLapPointBluePoint) {
                    onDrawLapPoint(canvas, view.mLapPointYellowIcon, point);
                }
            }

            for (Object lapPoint : mLapPointGreenList) {
                PointF point = (PointF) lapPoint;
                if (point != mLapPointBluePoint) {
                    onDrawLapPoint(canvas, view.mLapPointGreenIcon, point);
                }
            }

            for (Object lapPoint : mLapPointGreenList) {
                PointF point = (PointF) lapPoint;
                // Only a fastest point whose y lies between the top margin and the view bottom
                // gets a guide line and a flag.
                if (view.mGraphAreaMargin.top <= point.y && point.y <= view.mHeight) {
                    int a = view.mGraphGreenStrokePaint.getAlpha();
                    // Borrows the green stroke paint with the flag's alpha and restores it
                    // afterward, so the graph strokes keep their own alpha.
                    view.mGraphGreenStrokePaint.setAlpha(view.mFlagFastestTextBackgroundPaint.getAlpha());

                    canvas.drawLine(point.x, point.y + view.mFastestFlagTranslateY, point.x, view.mGraphAreaMargin.top + view.mFastestFlagTranslateY, view.mGraphGreenStrokePaint);

                    view.mGraphGreenStrokePaint.setAlpha(a);
                }
            }

            if (mLapPointBluePoint != null && view.mLapPointBlueIcon != null) {
                canvas.save();

                // Keeps the selection line below the top margin, clear of the lap labels.
                canvas.clipRect(0, view.mGraphAreaMargin.top, view.mAllGraphAreaWidth, view.mHeight);

                canvas.drawLine(mLapPointBluePoint.x, view.mGraphAreaMargin.top, mLapPointBluePoint.x, view.mHeight, view.mGraphSelectedStrokePaint);

                onDrawLapPoint(canvas, view.mLapPointBlueIcon, mLapPointBluePoint);

                canvas.restore();
            }

            String fastest = view.getContext().getString(R.string.sw_graph_flag_fastest);

            Rect bounds = new Rect();
            // The text is measured once and the bounds reused for every fastest flag.
            view.mFlagTextPaint.getTextBounds(fastest, 0, fastest.length(), bounds);

            for (Object lapPoint : mLapPointGreenList) {
                PointF point = (PointF) lapPoint;

                if (view.mGraphAreaMargin.top <= point.y && point.y <= view.mHeight) {
                    // The box starts at the point's x and extends right by the text width plus
                    // padding on both sides, shifted down by mFastestFlagTranslateY.
                    canvas.drawRect(point.x, view.mGraphAreaMargin.top + view.mFastestFlagTranslateY, point.x + bounds.width() + view.mFlagTextPadding * 2, view.mGraphAreaMargin.top + bounds.height() + view.mFlagTextPadding * 2.0f + view.mFastestFlagTranslateY, view.mFlagFastestTextBackgroundPaint);

                    int a = view.mFlagTextPaint.getAlpha();
                    view.mFlagTextPaint.setAlpha(view.mFlagFastestTextBackgroundPaint.getAlpha());

                    canvas.drawText(fastest, point.x + view.mFlagTextPadding, view.mGraphAreaMargin.top + view.mFlagTextPaint.getTextSize() + view.mFastestFlagTranslateY, view.mFlagTextPaint);

                    view.mFlagTextPaint.setAlpha(a);
                }
            }

            // speed flag of the selected lap, only when a speed is available
            if (mLapPointBluePoint != null) {
                int kph = view.mStopwatchData.getKilloParHour(view.mSelectedLapIndex);
                // Only a non-negative value is shown.
                if (0 <= kph) {
                    String kphStr = String.valueOf(kph) + view.getContext().getString(R.string.sw_graph_flag_kph);

                    bounds = new Rect();
                    view.mFlagTextPaint.getTextBounds(kphStr, 0, kphStr.length(), bounds);

                    // baseY is the first horizontal scale line below the top (one sixth of the
                    // plot height), and the speed flag sits just above it.
                    float baseY = view.mGraphAreaMargin.top + (view.mHeight - view.mGraphAreaMargin.top - view.mGraphAreaMargin.bottom) / 6.0f;

                    canvas.drawRect(mLapPointBluePoint.x, baseY - bounds.height() - view.mFlagTextPadding * 2.0f, mLapPointBluePoint.x + bounds.width() + view.mFlagTextPadding * 2, baseY, view.mFlagKphTextBackgroundPaint);

                    canvas.drawText(kphStr, mLapPointBluePoint.x + view.mFlagTextPadding, baseY - view.mFlagTextPadding * 1.5f, view.mFlagTextPaint);
                }
            }
        }

        /**
         * Subclasses call this first and then set their own time range.
         */
        public void onPreUpdateData() {
            mGraphStrokePath.reset();
            mGraphFillPath.reset();
            mLapPointGrayList.clear();
            mLapPointYellowList.clear();
            mLapPointGreenList.clear();
            mLapPointBluePoint = null;
            mGraphTopTime = -1;
            mGraphBottomTime = -1;
        }

        public abstract void onSetLapPoint(final float xPos, final int lapIndex, final int lapSize);

        public void resetLapPointAnimationObjectMap() {
            mLapPointAnimationObjectMap = new HashMap<>();
        }

        /**
         * Maps rate to an x between the first visible lap line and the last lap line, or the
         * view's right edge if that comes first. Example: left margin 40, offset 0, 10 laps of 60
         * put the last line at 580, capped at 400; rate 0.5 gives 40 + 360 * 0.5 = 220.
         */
        protected void setClipGraphPosition(final float rate) {
            if (rate < 1.0f) {
                float firstPos = (view.mGraphAreaMargin.left < view.mDrawLeftPos) ? view.mDrawLeftPos : view.mGraphAreaMargin.left;

                float lastLineXPos = view.mGraphAreaMargin.left + view.mOneLapWidth * (view.mStopwatchData.getLapSize() - 1);
                if (view.mDrawLeftPos + view.mWidth < lastLineXPos) {
                    lastLineXPos = view.mDrawLeftPos + view.mWidth;
                }

                float width = lastLineXPos - firstPos;
                mClipGraphPosition = firstPos + (width * rate);
            } else {
                mClipGraphPosition = Float.NaN;
            }
        }

        /**
         * Centres the scale on the rounded midpoint of the fastest and slowest laps and widens the
         * step until both fit. Example with 500: laps 61000 to 64200, centre 62500, 1500 below and
         * 1700 above each need 2 units of 1000, so the step is 1000 and the range is 59500 to
         * 65500.
         */
        protected void setScaleForShowAll() {
            final int lapSize = view.mStopwatchData.getLapSize();
            // With no laps the range stays at -1, as set by onPreUpdateData.
            if (lapSize == 0) {
                return;
            }

            long min = Long.MAX_VALUE;
            long max = Long.MIN_VALUE;
            for (int i = 0; i < lapSize; i++) {
                long lt = view.mStopwatchData.getLapTime(i);

                if (lt < min) {
                    min = lt;
                }
                if (max < lt) {
                    max = lt;
                }
            }

            long center = getScaledTime((min + max) / 2);
            long scaleMinTime = view.getVerticalScaleMinTime();
            long mod;

            mod = (center - min) % (scaleMinTime * 2);
            int bottomScaleCount = (int) ((center - min) / (scaleMinTime * 2)) + (mod == 0 ? 0 : 1);

            mod = (max - center) % (scaleMinTime * 2);
            int topScaleCount = (int) ((max - center) / (scaleMinTime * 2)) + (mod == 0 ? 0 : 1);

            // At least 1, so the step is never zero even when every lap has the same time.
            int scaleCount = Math.max(1, bottomScaleCount);
            scaleCount = Math.max(scaleCount, topScaleCount);
            long scaleInterval = scaleMinTime * scaleCount;

            mGraphTopTime = center - (scaleInterval * (VERTICAL_SCALE_COUNT / 2));
            mGraphBottomTime = mGraphTopTime + (scaleInterval * VERTICAL_SCALE_COUNT);
        }

        /**
         * Holds one point's animated alpha and scale; each setter posts a redraw, so every
         * animator frame repaints the view.
         */
        static class LapPointAnimationObject {
            final GraphDrawer graphDrawer;

            private float mAlpha;
            private float mScale;
            private boolean mIsFinish = false;

            LapPointAnimationObject(GraphDrawer graphDrawer, final float alpha, final float scale) {
                this.graphDrawer = graphDrawer;
                mIsFinish = false;
                mAlpha = alpha;
                mScale = scale;
            }

            public float getAlpha() {
                return mAlpha;
            }

            public float getScale() {
                return mScale;
            }

            public boolean isFinish() {
                return mIsFinish;
            }

            public void setAlpha(float alpha) {
                this.mAlpha = alpha;
                graphDrawer.view.postInvalidate();
            }

            public void setFinish(boolean isFinish) {
                this.mIsFinish = isFinish;
            }

            public void setScale(float scale) {
                this.mScale = scale;
                graphDrawer.view.postInvalidate();
            }
        }
    }

    /**
     * Fills the whole area under the line in gray and splits the line into gray, yellow and green
     * strokes by the lap each segment ends on. It also tints the column before each yellow or
     * green point, clipped to the area under the curve.
     */
    static class GraphDrawerFastestLap extends GraphDrawer {
        private final Path mGraphStrokeYellowPath = new Path();

        private final Path mGraphStrokeGreenPath = new Path();


        private final RectF mHighlightDrawRect = new RectF();

        private PointF mFirstLapPoint = null;

        private long mFastestLapTime = 0;

        GraphDrawerFastestLap(final CasioStopwatchGraphView view) {
            super(view);
        }

        @Override
        public void onDraw(final Canvas canvas) {
            // Translates before the save, so the translation also applies to the points and flags
            // drawn after the restore.
            canvas.translate(view.mDrawLeftPos * -1, 0);
            canvas.save();
            {
                clipOnGraphPosition(canvas);

                canvas.clipRect(0, view.mGraphAreaMargin.top, view.mAllGraphAreaWidth, view.mHeight);

                canvas.drawPath(mGraphFillPath, view.mGraphGrayFillPaint);

                canvas.drawPath(mGraphStrokePath, view.mGraphGrayStrokePaint);

                canvas.drawPath(mGraphStrokeYellowPath, view.mGraphYellowStrokePaint);

                canvas.drawPath(mGraphStrokeGreenPath, view.mGraphGreenStrokePaint);

                canvas.save();
                {
                    // Clipping to the fill path keeps each column tint under the curve.
                    canvas.clipPath(mGraphFillPath);
                    for (Object lapPoint : mLapPointYellowList) {
                        PointF point = (PointF) lapPoint;
                        if (point != mFirstLapPoint) {
                            // Each tinted column runs from the previous lap line to this point,
                            // covering the segment that ends here; the first lap has no segment
                            // before it.
                            float left = point.x - view.mOneLapWidth;
                            mHighlightDrawRect.set(left, 0, point.x, view.mHeight);
                            canvas.drawRect(mHighlightDrawRect, view.mGraphYellowFillPaint);
                        }
                    }

                    for (Object lapPoint : mLapPointGreenList) {
                        PointF point = (PointF) lapPoint;
                        if (point != mFirstLapPoint) {
                            float left = point.x - view.mOneLapWidth;
                            mHighlightDrawRect.set(left, 0, point.x, view.mHeight);
                            canvas.drawRect(mHighlightDrawRect, view.mGraphGreenFillPaint);
                        }
                    }
                }
                canvas.restore();
            }
            canvas.restore();

            // The reveal clip was undone by the restore, so points and flags are hidden beyond it
            // only by the checks in onDrawLapPoint.
            canvas.clipRect(0, view.mGraphAreaMargin.top, view.mAllGraphAreaWidth, view.mHeight);

            onDrawLapPointAndFlags(canvas);
        }

        @Override
        public void onPreUpdateData() {
            super.onPreUpdateData();
            mGraphStrokeYellowPath.reset();
            mGraphStrokeGreenPath.reset();
            mFirstLapPoint = null;

            int lapSize = view.mStopwatchData.getLapSize();
            if (lapSize == 0) {
                return;
            }

            // Cached so onSetLapPoint can compare each lap without asking again.
            mFastestLapTime = view.mStopwatchData.getFastestLapTime();

            if (view.isShowAll()) {
                setScaleForShowAll();
            } else {
                // Starts the range one step above the fastest time rounded down: step 500 and
                // fastest 61234 give a top of 60500 and a bottom of 63500, so laps slower than
                // 63500 fall below the plot.
                long scale = view.getVerticalScaleMinTime();
                long mod = mFastestLapTime % scale;

                mGraphTopTime = (mFastestLapTime - mod) - (scale);
                mGraphBottomTime = mGraphTopTime + (scale * VERTICAL_SCALE_COUNT);
            }
        }

        @Override
        public void onSetLapPoint(final float xPos, final int lapIndex, final int lapSize) {
            final int lapNum = lapIndex + 1;
            final boolean isHighlightYellowArea = view.mStopwatchData.isHighlight(lapIndex, CasioStopwatchGraphData.DisplayType.FASTEST_LAP);
            final boolean isSelected = lapIndex == view.mSelectedLapIndex;
            final boolean isFastestPoint = view.mStopwatchData.getLapTime(lapIndex) == mFastestLapTime;

            float yPos = getPointY(view.mStopwatchData.getLapTime(lapIndex));

            // Each of the three stroke paths draws a segment (lineTo) only when the segment's
            // colour is its own and otherwise just moves (moveTo). A gray lap followed by the
            // fastest one leaves the gray and yellow paths moving and the green path drawing.
            if (lapNum == 1) {
                mGraphStrokePath.moveTo(xPos, yPos);
                mGraphStrokeYellowPath.moveTo(xPos, yPos);
                mGraphStrokeGreenPath.moveTo(xPos, yPos);
                // The fill starts at the view bottom under the first point and drops back to the
                // bottom after the last, so it closes into the area under the curve.
                mGraphFillPath.moveTo(xPos, view.mHeight);
            } else {
                if (isFastestPoint) {
                    mGraphStrokePath.moveTo(xPos, yPos);
                    mGraphStrokeYellowPath.moveTo(xPos, yPos);
                    mGraphStrokeGreenPath.lineTo(xPos, yPos);
                } else {
                    if (isHighlightYellowArea == true) {
                        mGraphStrokePath.moveTo(xPos, yPos);
                        mGraphStrokeYellowPath.lineTo(xPos, yPos);
                    } else {
                        mGraphStrokePath.lineTo(xPos, yPos);
                        mGraphStrokeYellowPath.moveTo(xPos, yPos);
                    }
                    mGraphStrokeGreenPath.moveTo(xPos, yPos);
                }
            }
            mGraphFillPath.lineTo(xPos, yPos);

            if (lapNum == lapSize) {
                mGraphFillPath.lineTo(xPos, view.mHeight);
                mGraphFillPath.close();
            }

            PointF point = new PointF(xPos, yPos);
            if (isSelected) {
                mLapPointBluePoint = point;
            }
            // The fastest state wins over the highlight when a lap has both.
            List list = isFastestPoint ? mLapPointGreenList : isHighlightYellowArea ? mLapPointYellowList : mLapPointGrayList;
            list.add(point);

            // Remembered so no column tint is drawn left of the first lap.
            if (lapNum == 1) {
                mFirstLapPoint = point;
            }
        }
    }

    /**
     * Mode without highlights: a gray line and gray fill, except green columns for segments ending
     * at a fastest lap; it always uses the show-all scale.
     */
    static class GraphDrawerOff extends GraphDrawer {
        private PointF mFirstLapPoint = null;

        GraphDrawerOff(final CasioStopwatchGraphView view) {
            super(view);
        }

        @Override
        public void onDraw(final Canvas canvas) {
            canvas.translate(view.mDrawLeftPos * -1, 0);

            canvas.save();
            {
                clipOnGraphPosition(canvas);

                {
                    canvas.save();
                    {
                        canvas.clipRect(0, view.mGraphAreaMargin.top, view.mAllGraphAreaWidth, view.mHeight);

                        for (Object lapPoint : mLapPointGreenList) {
                            PointF point = (PointF) lapPoint;
                            if (point != mFirstLapPoint) {
                                final float left = point.x - view.mOneLapWidth;

                                {
                                    canvas.save();
                                    {
                                        // The green column is painted inside its own clip, then
                                        // cut out of the outer clip with DIFFERENCE, so the gray
                                        // fill drawn next leaves it untouched.
                                        canvas.clipRect(left, 0, point.x, view.mHeight);

                                        canvas.drawPath(mGraphFillPath, view.mGraphGreenFillPaint);
                                    }
                                    canvas.restore();
                                    canvas.clipRect(left, 0, point.x, view.mHeight, Region.Op.DIFFERENCE);
                                }
                            }
                        }

                        canvas.drawPath(mGraphFillPath, view.mGraphGrayFillPaint);
                    }
                    canvas.restore();

                    canvas.drawPath(mGraphStrokePath, view.mGraphGrayStrokePaint);
                }
            }
            canvas.restore();

            canvas.clipRect(0, view.mGraphAreaMargin.top, view.mAllGraphAreaWidth, view.mHeight);

            onDrawLapPointAndFlags(canvas);
        }

        @Override
        public void onPreUpdateData() {
            super.onPreUpdateData();
            // Always uses the show-all scale, whatever mIsShowAll says.
            setScaleForShowAll();
        }

        @Override
        public void onSetLapPoint(final float xPos, final int lapIndex, final int lapSize) {
            final int lapNum = lapIndex + 1;
            final boolean isSelected = lapIndex == view.mSelectedLapIndex;
            final boolean isFastest = view.mStopwatchData.getLapTime(lapIndex) == view.mStopwatchData.getFastestLapTime();

            final long lapTime = view.mStopwatchData.getLapTime(lapIndex);
            float yPos = getPointY(lapTime);

            if (lapNum == 1) {
                mGraphStrokePath.moveTo(xPos, yPos);
                mGraphFillPath.moveTo(xPos, view.mHeight);
            } else {
                mGraphStrokePath.lineTo(xPos, yPos);
            }
            mGraphFillPath.lineTo(xPos, yPos);

            if (lapNum == lapSize) {
                mGraphFillPath.lineTo(xPos, view.mHeight);
                mGraphFillPath.close();
            }
            PointF point = new PointF(xPos, yPos);
            if (isSelected) {
                mLapPointBluePoint = point;
            }
            List list = isFastest ? mLapPointGreenList : mLapPointGrayList;
            list.add(point);

            if (lapNum == 1) {
                mFirstLapPoint = point;
            }
        }
    }

    /**
     * Fills the area between the curve and a dashed target line. The part below the target line is
     * drawn in yellow and the part above it in gray, each with green columns for segments ending
     * at a fastest lap; the target icon is drawn last in view coordinates.
     */
    static class GraphDrawerTargetTime extends GraphDrawer {
        private float mTargetTimeHeight = -1;

        private PointF mFirstLapPoint = null;

        GraphDrawerTargetTime(CasioStopwatchGraphView view) {
            super(view);
        }

        @Override
        public void onDraw(final Canvas canvas) {
            canvas.save();

            canvas.translate(view.mDrawLeftPos * -1, 0);

            canvas.save();
            {
                clipOnGraphPosition(canvas);

                {
                    canvas.save();
                    {
                        // The split never rises above the top margin, even when the target line
                        // lies above the plot.
                        canvas.clipRect(0, Math.max(mTargetTimeHeight, view.mGraphAreaMargin.top), view.mAllGraphAreaWidth, view.mHeight);
                        canvas.save();
                        {
                            for (Object lapPoint : mLapPointGreenList) {
                                PointF point = (PointF) lapPoint;
                                if (point != mFirstLapPoint) {
                                    float left = point.x - view.mOneLapWidth;
                                    {
                                        canvas.save();
                                        {
                                            canvas.clipRect(left, 0, point.x, view.mHeight);

                                            canvas.drawPath(mGraphFillPath, view.mGraphGreenFillPaint);
                                        }
                                        canvas.restore();
                                        canvas.clipRect(left, 0, point.x, view.mHeight, Region.Op.DIFFERENCE);
                                    }
                                }
                            }

                            // Yellow fills the part of the area below the target line that the
                            // green columns left uncut.
                            canvas.drawPath(mGraphFillPath, view.mGraphYellowFillPaint);
                        }
                        canvas.restore();

                        canvas.drawPath(mGraphStrokePath, view.mGraphYellowStrokePaint);

                    }
                    canvas.restore();

                    canvas.save();
                    {
                        // The second pass covers from the top margin down to the target line and
                        // draws the same shapes in gray.
                        canvas.clipRect(0, view.mGraphAreaMargin.top, view.mAllGraphAreaWidth, Math.max(mTargetTimeHeight, view.mGraphAreaMargin.top));
                        canvas.save();
                        {
                            for (Object lapPoint : mLapPointGreenList) {
                                PointF point = (PointF) lapPoint;
                                if (point != mFirstLapPoint) {
                                    float left = point.x - view.mOneLapWidth;
                                    {
                                        canvas.save();
                                        {
                                            canvas.clipRect(left, 0, point.x, view.mHeight);

                                            canvas.drawPath(mGraphFillPath, view.mGraphGreenFillPaint);
                                        }
                                        canvas.restore();
                                        canvas.clipRect(left, 0, point.x, view.mHeight, Region.Op.DIFFERENCE);
                                    }
                                }
                            }
                            canvas.drawPath(mGraphFillPath, view.mGraphGrayFillPaint);
                        }
                        canvas.restore();

                        canvas.drawPath(mGraphStrokePath, view.mGraphGrayStrokePaint);
                    }
                    canvas.restore();
                }
            }
            canvas.restore();

            canvas.clipRect(0, view.mGraphAreaMargin.top, view.mAllGraphAreaWidth, view.mHeight);

            onDrawLapPointAndFlags(canvas);

            // This restore removes the outer translation and clip, so the target icon below is
            // placed in view coordinates.
            canvas.restore();

            // mTargetTimeHeight is -1 when there are no laps and may be negative when the target
            // lies above the plot; either way no icon is drawn.
            if (view.mTargetTimeIcon != null && mTargetTimeHeight >= 0) {
                // Translates into content coordinates only to apply the reveal clip, then back, so
                // the target line is cut at the same x as the graph while staying fixed on screen
                // as the graph scrolls.
                canvas.translate(view.mDrawLeftPos * -1, 0);

                clipOnGraphPosition(canvas);

                canvas.translate(view.mDrawLeftPos, 0);

                // Uses the same right limit as the horizontal scale lines.
                canvas.clipRect(0, view.mGraphAreaMargin.top, Math.max((view.mWidth - view.mGraphAreaMargin.right), view.mAllGraphAreaWidth - view.mGraphAreaMargin.right - view.mDrawLeftPos), view.mHeight);

                float cy = view.mTargetTimeIcon.getHeight() / 2f;
                // The icon sits at the left edge, centred on the target line, and the dashed line
                // runs from its right edge to the view width.
                canvas.drawBitmap(view.mTargetTimeIcon, 0, mTargetTimeHeight - cy, null);
                canvas.drawLine(view.mTargetTimeIcon.getWidth(), mTargetTimeHeight, view.mWidth, mTargetTimeHeight, view.mTargetTimeLinePaint);
            }
        }

        @Override
        public void onPreUpdateData() {
            super.onPreUpdateData();
            mTargetTimeHeight = -1;
            mFirstLapPoint = null;

            int lapSize = view.mStopwatchData.getLapSize();
            if (lapSize == 0) {
                return;
            }

            long targetTime = view.mStopwatchData.getTargetTime();

            if (view.isShowAll()) {
                setScaleForShowAll();
            } else {
                // Example with step 500: target 62300 rounds to 62500; with 4 highlighted laps and
                // 2 others the balance is +2, the centre moves to 62000, and the range runs from
                // 60500 to 63500.
                long topBottomTime = getScaledTime(targetTime);

                // shift the scale toward the side where most laps lie
                int lBalance = 0;
                for (int lapIndex = 0; lapIndex < lapSize; lapIndex++) {
                    if (view.mStopwatchData.isHighlight(lapIndex, CasioStopwatchGraphData.DisplayType.TARGET_TIME)) {
                        lBalance++;
                    } else {
                        lBalance--;
                    }
                }

                long scaleTime = view.getVerticalScaleMinTime();

                if (0 < lBalance) {
                    topBottomTime -= scaleTime;
                } else if (lBalance < 0) {
                    topBottomTime += scaleTime;
                }

                mGraphTopTime = topBottomTime - ((scaleTime * VERTICAL_SCALE_COUNT) / 2);
                mGraphBottomTime = mGraphTopTime + (scaleTime * VERTICAL_SCALE_COUNT);
            }

            // Computed after the range is set; onSetLapPoint uses it as the baseline of the fill.
            mTargetTimeHeight = getPointY(targetTime);
        }

        @Override
        public void onSetLapPoint(final float xPos, final int lapIndex, final int lapSize) {
            final int lapNum = lapIndex + 1;
            final boolean isSelected = lapIndex == view.mSelectedLapIndex;
            final boolean isFastest = view.mStopwatchData.getLapTime(lapIndex) == view.mStopwatchData.getFastestLapTime();
            final boolean isHighlight = view.mStopwatchData.isHighlight(lapIndex, CasioStopwatchGraphData.DisplayType.TARGET_TIME);

            final long lapTime = view.mStopwatchData.getLapTime(lapIndex);
            float yPos = getPointY(lapTime);

            if (lapNum == 1) {
                mGraphStrokePath.moveTo(xPos, yPos);
                // The fill starts and ends on the target line instead of the view bottom, so it
                // spans between the curve and the target.
                mGraphFillPath.moveTo(xPos, mTargetTimeHeight);
            } else {
                mGraphStrokePath.lineTo(xPos, yPos);
            }
            mGraphFillPath.lineTo(xPos, yPos);

            if (lapNum == lapSize) {
                mGraphFillPath.lineTo(xPos, mTargetTimeHeight);
                mGraphFillPath.close();
            }

            PointF point = new PointF(xPos, yPos);
            if (isSelected) {
                mLapPointBluePoint = point;
            }

            // The fastest state wins over the target highlight when a lap has both.
            List list = isFastest ? mLapPointGreenList : (isHighlight) ? mLapPointYellowList : mLapPointGrayList;
            list.add(point);

            if (lapNum == 1) {
                mFirstLapPoint = point;
            }
        }

        /**
         * Reveals across the visible view width from the current scroll offset rather than up to
         * the last lap: offset 100, width 400 and rate 0.25 give 200 in content coordinates.
         */
        @Override
        protected void setClipGraphPosition(final float rate) {
            if (rate < 1.0f) {
                mClipGraphPosition = view.mDrawLeftPos + (view.mWidth * rate);
            } else {
                mClipGraphPosition = Float.NaN;
            }
        }
    }

    /**
     * onScroll gets the scroll ratio, whether the move went toward later laps, and the fromUser
     * flag from scroll; onUpdateGraph follows each completed rebuild in updateData.
     */
    public interface ICasioStopwatchGraphViewListener {
        public void onScroll(final float rate, final boolean goForward, final boolean livedUserTouch);

        public void onUpdateGraph();
    }
}
