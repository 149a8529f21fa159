/*
 * Renders a dot-grid world map on a SurfaceView and lets the user pan, zoom, fling, animate to a
 * place and tap cities. Public calls such as moveTo, moveToAnimate, drag, setMapScale, selectCity
 * and setCityVisible only record requests in fields. On each Choreographer frame, executeMainLoop
 * takes those requests and applies a rescale, a jump, inertia, an animation step and the
 * accumulated drag, then redraws unless frames are being skipped. The map is cached in two
 * off-screen bitmaps, each larger than the screen by a band of DOT_BUFFER_COUNT dots on every
 * side. mWindowRect selects the screen-sized slice, and once the slice leaves the band a scroll
 * method copies the bitmap shifted into the other buffer and paints only the new strip from
 * MapModel. startIfReady begins only when the surface, the resumed state, the map data and the
 * city list are all present, and it replays any city, position or scale requested before that.
 */
package com.dradania.casiomap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 世界地図表示ビュー。
 */
public class WorldMapView extends SurfaceView implements Choreographer.FrameCallback {

    /**
     * 繪製時使用的色彩資訊。
     */
    public static class ViewParams {
        /**
         * 畫面背景色
         */
        public int mBackgroundColor;

        /**
         * 點的大小（dp指定）
         */
        public float mDotSize;

        /**
         * 點的內側寬度（dp指定）。
         */
        public float mDotInnerSide;

        /**
         * 陸地點的色彩
         */
        public int mDotGroundColor;

        /**
         * 表示時區的陸地點的顏色
         */
        public int mDotTzColor;

        /**
         * 海洋點的色彩
         */
        public int mDotSeaColor;

        /**
         * 城市點的色彩
         */
        public int mDotCityColor;

        /**
         * 點選區域（dp指定）
         */
        public float mTapArea;

        /**
         * 城市名的色彩
         */
        public int mCityNameColor;

        /**
         * 城市名的尺吋（dp指定）
         */
        public float mCityNameTextSize;

        /**
         * 城市名的字型
         */
        public Typeface mCityNameTypeface;

        /**
         * 選擇時城市名的垂直位置偏移量(dp指定)
         */
        public float mCityNameMargin;

        /**
         * 城市名的底色類型
         */
        public CityNameBaseType mCityNameBaseType;

        /**
         * 城市名的底色
         */
        public int mCityNameBaseColor;

        /**
         * 城市名的框線底色色彩
         */
        public int mCityNameBaseBorderColor;

        /**
         * 未選擇城市名和標記的垂直位置偏移量(dp指定)
         */
        public float mUnfocusedCityNameMargin;

        /**
         * 任意點名字使用的圖示的右側邊界(dp指定)
         */
        public float mPointNameIconRightMargin;

        /**
         * 任意點的名字的垂直位置偏移量(dp指定)
         */
        public float mPointNameMargin;

        /**
         * 選擇城市名的尺吋（dp指定）
         */
        public float mSelectedCityNameTextSize;

        /**
         * 選擇城市名的字型
         */
        public Typeface mSelectedCityNameTypeface;

        /**
         * 選擇城市名的垂直位置偏移量(dp指定)
         */
        public float mSelectedCityNameMargin;

        /**
         * 選擇城市名的色彩
         */
        public int mSelectedCityNameColor;

        /**
         * 選擇城市名的底色(alpha value)
         */
        public int mSelectedCityNameBaseColor;

        /**
         * 點選最小間隔時間(ミリ秒)。
         * */
        public int mTapInterval;

        /**
         * 選擇城市名的框線底色色彩
         */
        public int mSelectedCityNameBaseBorderColor;

        /**
         * Leaves every field at its Java default (0, false or null); callers fill in what they
         * need, as the static preset block does.
         */
        public ViewParams(){
        }

        /**
         * Copies each value into a new instance so the view keeps its own settings object;
         * Typeface fields are copied as references, so the typefaces themselves are shared.
         */
        public ViewParams(ViewParams viewParams){
            mBackgroundColor = viewParams.mBackgroundColor;
            mDotSize = viewParams.mDotSize;
            mDotInnerSide = viewParams.mDotInnerSide;
            mDotGroundColor = viewParams.mDotGroundColor;
            mDotTzColor = viewParams.mDotTzColor;
            mDotSeaColor = viewParams.mDotSeaColor;
            mDotCityColor = viewParams.mDotCityColor;
            mTapArea = viewParams.mTapArea;
            mCityNameColor = viewParams.mCityNameColor;
            mCityNameTextSize = viewParams.mCityNameTextSize;
            mCityNameTypeface = viewParams.mCityNameTypeface;
            mCityNameMargin = viewParams.mCityNameMargin;
            mBackgroundColor = viewParams.mBackgroundColor;
            mSelectedCityNameTextSize = viewParams.mSelectedCityNameTextSize;
            mSelectedCityNameTypeface = viewParams.mSelectedCityNameTypeface;
            mSelectedCityNameMargin = viewParams.mSelectedCityNameMargin;
            mCityNameBaseType = viewParams.mCityNameBaseType;
            mCityNameBaseColor = viewParams.mCityNameBaseColor;
            mCityNameBaseBorderColor = viewParams.mCityNameBaseBorderColor;
            mUnfocusedCityNameMargin = viewParams.mUnfocusedCityNameMargin;
            mPointNameMargin = viewParams.mPointNameMargin;
            mPointNameIconRightMargin = viewParams.mPointNameIconRightMargin;
            mSelectedCityNameBaseColor = viewParams.mSelectedCityNameBaseColor;
            mSelectedCityNameBaseBorderColor = viewParams.mSelectedCityNameBaseBorderColor;
            mSelectedCityNameColor = viewParams.mSelectedCityNameColor;
            mTapInterval = viewParams.mTapInterval;
        }
    }

    /**
     * 描画性能統計。
     */
    private static class RenderingStatistics {
        /* 描画時間の平均値の平滑化に使用するフレーム数。 */
        private static final long MIN_HOLD_COUNT = 32;

        private long mProcessingTimeSum = 0;
        /**
         * Counts consecutive frames whose redraw was skipped; executeMainLoop resets it after each
         * real redraw and compares it with FRAME_SKIP_LIMIT.
         */
        private long mCyclicCountSkipDrawing = 0;
        /**
         * Smoothed redraw duration in milliseconds, updated by addDrawingTime and read by the
         * frame-skip test in executeMainLoop.
         */
        private long mMeanDrawingTime = 0;

        void addCountSkipDrawing() {
            mCyclicCountSkipDrawing += 1;
        }

        void addDrawingTime(long drawingTime) {
            // Weighted running mean in integer arithmetic: the old mean counts 32 times and the
            // new sample once, over 33. From 10 with a 43 ms sample the result is (320+43)/33 =
            // 11; with a 42 ms sample it is 362/33, truncated to 10, so small rises can be lost to
            // truncation.
            mMeanDrawingTime = ((mMeanDrawingTime * MIN_HOLD_COUNT) + drawingTime) / (MIN_HOLD_COUNT + 1);
        }

        void addProcessingTime(long processingTime) {
            mProcessingTimeSum += processingTime;
        }

        void clear() {
            // Called from startIfReady so that every start measures timing from scratch rather
            // than keeping values from an earlier session.
            mProcessingTimeSum = 0;
            mCyclicCountSkipDrawing = 0;
            mMeanDrawingTime = 0;
        }

        long getCountSkipDrawing() {
            return mCyclicCountSkipDrawing;
        }

        long getMeanDrawingTime() {
            return mMeanDrawingTime;
        }

        void resetSkipDrawing() {
            mCyclicCountSkipDrawing = 0;
        }
    }

    private static final boolean PRINT_ZOOM_RATIO = false;

    /**
     * デバッグログを出力するかどうか。
     */
    private static final boolean PRINT_DEBUG_LOG = false;

    /**
     * 平均FPSをログに出力するか。
     */
    private static final boolean PRINT_FPS = false;

    /**
     * デバッグカラーを使用するか。
     */
    private static final boolean USE_DEBUG_COLOR = false;

    /**
     *  デバッグ用のテキストサイズ(dpi)
     * */
    private static final float TEXT_SIZE_DEBUG_INFO = 30.0f;

    /**
     * デバッグログタグ
     */
    private static final String TAG = "WorldMapView";

    /**
     * 描画フレームレート
     */
    private static final int FPS = 30;

    /**
     * 最低FPS。
     */
    private static final int MIN_FPS = 10;

    /**
     * FPSを測定する周期
     */
    private static final int FPS_MEASURE_DURATION = 3000;

    /**
     * １フレーム当たりの描画時間
     */
    private static final int FRAME_DURATION_MS = 1000 / FPS;

    /**
     * １フレーム当たり単位のフレームスキップ上限。
     */
    private static final int FRAME_SKIP_LIMIT = 4;

    /**
     * 最低フレーム単位ミリ秒。
     */
    private static final int MIN_FRAME_DURATION_MS = 100;

    /**
     * スクロール用バッファの点の数
     */
    private static final int DOT_BUFFER_COUNT = 30;

    /**
     * 基準となる時差タイムゾーンの指定が存在しない状態を表す値
     */
    private static final int EMPTY_TIMEZONE = -1;

    /**
     * ドラッグとみなす移動点のしきい値（dp）。
     */
    private static final float DRAG_THRESHOLD = 5.0f;

    /**
     * ドラッグによる未処理の移動量
     */
    private volatile float mDx,mDy;
    /**
     * 慣性移動の速度
     */
    private volatile float mVelX,mVelY;

    /**
     * OCEANUS 向けの描画設定の初期値。
     */
    public static final ViewParams OCEANUS_VIEW_PARAMS;
    static {
        // Fields not set here keep their defaults: every text size stays 0 and mCityNameBaseType
        // stays null until setViewParams supplies a fuller set. mDotSize and mDotInnerSide set the
        // grid pitch and the stroke width of each dot.
        ViewParams viewParams = new ViewParams();
        viewParams.mBackgroundColor = Color.BLACK;
        viewParams.mDotSize = 1.25f;
        viewParams.mDotInnerSide = 0.75f;
        viewParams.mDotGroundColor = Color.rgb(87, 100, 118);
        viewParams.mDotTzColor = Color.rgb(0, 140, 212);
        viewParams.mDotSeaColor = Color.BLACK;
        viewParams.mDotCityColor = Color.WHITE;
        // onClick uses this value as the half-width of a square hit box around each city, so the
        // box here is 44 units wide.
        viewParams.mTapArea = 22;
        viewParams.mCityNameColor = Color.WHITE;
        viewParams.mCityNameTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        viewParams.mCityNameMargin = 2.5f;
        viewParams.mSelectedCityNameTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        viewParams.mSelectedCityNameMargin = 2.5f;
        viewParams.mUnfocusedCityNameMargin = 2.5f;
        // After a tap is recognized, onTouchEvent drops every touch event for this many
        // milliseconds.
        viewParams.mTapInterval = 400;
        viewParams.mCityNameBaseColor = Color.TRANSPARENT;
        viewParams.mSelectedCityNameBaseColor = Color.TRANSPARENT;
        viewParams.mSelectedCityNameColor = Color.WHITE;

        OCEANUS_VIEW_PARAMS = viewParams ;
    }

    /**
     * 選択解除を表す地域情報。
     */
    private static final CityInfo CANCEL_SELECTION_CITY =
            new CityInfo(CityInfo.CityType.WT_CITY, -2, null,
                    0, new CityInfo.LatLng(0.0, 0.0), 0);

    /**
     * モデル。
     */
    private MapModel mModel;

    /**
     * マップデータ。
     */
    MapData mMapData;

    /**
     * 都市リスト
     */
    List mCities;

    /**
     * スケーリング中か
     */
    boolean mIsScaling;

    /**
     * スクリーンの幅
     */
    int mScreenWidth;

    /**
     * スクリーンの高さ
     */
    int mScreenHeight;

    /**
     * サーフェイスホルダ
     */
    private SurfaceHolder mHolder;

    /**
     * 表示情報
     */
    private ViewParams mViewParams = OCEANUS_VIEW_PARAMS;

    /**
     * ハンドラ
     */
    Handler mHandler;

    /**
     * ドラッグ開始位置の保存用変数
     */
    private float mDragStartX = -1.0f , mDragStartY = -1.0f;

    /**
     * ドラッグフラグ
     */
    private boolean mIsDragging;

    /**
     * サーフェイスの準備ができているか
     */
    volatile boolean mIsSurfaceReady;

    /**
     * フレームコールバック用
     */
    private Choreographer mChoreographer;

    /**
     * 再開中か
     */
    private volatile boolean mIsResumed;

    /**
     * 点の描画用Paint
     */
    private Paint mDotPaint;

    /**
     * デバッグ情報の描画用Paint
     */
    private Paint mDebugPaint;

    /**
     * クリッピング用のPaint
     */
    private Paint  mClippingPaint;

    /**
     * ドラッグ速度の検出用
     */
    private GestureDetector mDragVelocityDetector;

    /**
     * スケールジェスチャ用のdetector
     */
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * 描画統計
     */
    private RenderingStatistics mRenderingStatistics = new RenderingStatistics();

    /**
     * スケールジェスチャ
     */
    private final MapScaleGestureListener mScaleGestureListener;

    /**
     * ドラッグジェスチャ
     */
    private final GestureDetector.OnGestureListener mDragVelocityListener = new FlingListener(this);

    /**
     * 世界地図表示完了イベントリスナ。
     */
    OnMapFinishListener mOnMapFinishListener ;

    /**
     * マップ開始イベントリスナ。
     */
    OnMapStartListener mOnMapStartListener;

    /**
     * キャンセル(画面を表示しなかった場合の終了)イベントリスナ。
     */
    OnMapCancelListener mOnMapCancelListener;

    /**
     * 地図操作イベントリスナ。
     */
    OnMapGestureEventListener mOnMapGestureEventListener;

    /**
     * モデルの縮小率をもとにした縮尺
     */
    ScaleParams mScaleParams;

    /**
     * ウィンドウ座標。
     */
    private final PointF mWindowPos = new PointF();

    /**
     *拡大率の新しい値。
     */
    private float mNewWindowScale = -1;

    /**
     * ウィンドウマップイメージ（ダブルバッファ）。
     */
    private final Bitmap[] mWindowBmps = new Bitmap[2];
    /**
     * One Canvas per bitmap, so a scroll can draw the old bitmap into the other one.
     */
    private final Canvas[] mWindowCanvases = new Canvas[2];
    /**
     * Index of the bitmap currently shown; each scroll method flips it between 0 and 1 after
     * copying.
     */
    private int mCurrentWindow = 0;

    /**
     * ウィンドウ内の表示範囲。
     */
    private final RectF mWindowRect = new RectF();

    /**
     * ウィンドウの幅と高さ
     */
    private int mWindowWidth;
    /**
     * Set once in startIfReady as the screen size rounded down to whole dots plus a buffer band on
     * both sides.
     */
    private int mWindowHeight;

    /**
     * スクロール用バッファの幅
     */
    private int mDotBufferSize;

    /**
     * 選択都市のマーカのサイズ
     */
    private float mCityMarkerSize;

    /**
     * 非選択点のサイズ
     */
    private float mUnfocusedCityMarkerSize;

    /**
     * 任意点のサイズ
     */
    private float mPointMarkerSize;

    /**
     * 現在地マーカのサイズ
     */
    private float mCurrentLocationMarkerSize;

    /**
     * 他の都市の非表示時の選択都市のマーカのサイズ
     */
    private float mSelectedCityMarkerSize;

    /**
     * 描画する点の座標
     */
    private float[] mDotPoints;

    /**
     * 選択都市のマーカ
     */
    private Bitmap mCityMarker;

    /**
     * 選択されなかったマーカ
     */
    private Bitmap mUnfocusedCityMarker;

    /**
     * 任意点のマーカ
     */
    private Bitmap mPointMarker;

    /**
     * 任意点名で表示するアイコン
     */
    private Bitmap mPointNameIcon = null;

    /**
     * 他の都市の非表示時の選択都市のマーカ
     */
    private Bitmap mSelectedCityMarker;

    /**
     * 任意点名アイコンのサイズ
     */
    private SizeF mPointNameIconSize;

    /**
     * 現在地マーカ
     */
    private Bitmap mCurrentLocationMarker;

    /**
     * 選択された地域
     */
    private CityInfo mSelectedCity = null;

    /**
     * 新たに選択された地域
     */
    private CityInfo mNewSelectedCity = null;

    /**
     * 都市名の描画オブジェクト
     */
    private WorldMapCityNameDrawer mCityNameDrawer;
    /**
     * Used for every name while other cities are visible, restyled for each city in drawImpl;
     * mCityNameDrawer is used only for the selected city while the others are hidden.
     */
    private WorldMapCityNameDrawer mUnfocusedCityNameDrawer;

    /**
     * mOtherCitiesVisible is the state in use; setCityVisible writes mNewOtherCitiesVisible and
     * raises mCitiyVisibilityChanged, and executeMainLoop applies them on the next frame.
     * mWindowScaleChanged marks a pending zoom held in mNewWindowScale.
     */
    private boolean mOtherCitiesVisible = true;
    private boolean mNewOtherCitiesVisible;
    private boolean mCitiyVisibilityChanged;
    private boolean mWindowScaleChanged;

    /**
     * 基準となる時差タイムゾーン
     */
    private int mReservedTimezone = EMPTY_TIMEZONE;

    /**
     * 選択地域の表示位置
     */
    private volatile PointF mSelectedCityCoord = new PointF(-1, -1);

    /**
     * 最後に移動した位置
     */
    private volatile PointF mLastMovedCoord = new PointF(-1, -1);

    /**
     * タッチ反応有効フラグ
     */
    private boolean mIsTouchable;

    /**
     * タイムゾーンを強調表示するか
     */
    private volatile boolean mHighlightTimezone = true;

    /**
     *前回のFPS
     */
    private int mLastFps10 = -1;

    /**
     * FPS計測開始時刻
     */
    private volatile long mFpsMeasureStartTime;

    /**
     * 開始済みか
     */
    private boolean mIsStarted;

    /**
     * 画面内の都市のリスト
     */
    private final List<CityLocation> mInScreenCities = new CopyOnWriteArrayList<>();

    /**
     * 開始前に指定された拡大率
     */
    private float mInitialScale = 0f;

    /**
     * Vertical offset stored with a pending city or position, so startIfReady can pass it on when
     * it replays that request.
     */
    private float mInitialVOffset;

    ///////////////////////////////////////////////////////////////////////////////////////////
    //スクリーン保存系
    /**
     * 保存処理中を表すフラグ
     */
    private volatile boolean mIsSavingScreen = false;

    /**
     * 最後にタップされた時間
     */
    private volatile long mLastTapped = 0;

    ///////////////////////////////////////////////////////////////////////////////////////////
    //アニメーション系
    /**
     * スムーズアニメーション移動フラグ
     */
    private volatile boolean mIsAnimating;

    /**
     * The x,y coordinates of the start point of smooth animation.
     */
    private PointF mAnimStartPoint;

    /**
     * The x,y coordinates of the final point of smooth animation.
     */
    private PointF mAnimEndPoint;

    /**
     * スナップアニメーションの最後のポイント
     */
    private PointF mLastAnimatedPoint;

    /**
     * スナップアニメーション時間
     */
    private long mAnimDuration;

    /**
     * スナップアニメーションの開始時刻
     */
    private long mAnimStartTime;

    /**
     * アニメーション開始時のタイムゾーン
     */
    private int mAnimStartTimezone;

    /**
     * アニメーション終了時のタイムゾーン
     */
    private int mAnimEndTimezone;

    /**
     * 移動されたフラグ。
     */
    private volatile boolean mIsMoved;

    /**
     * Last jump target that executeMainLoop processed; startIfReady replays it through moveTo
     * while mIsInitialPosSpecified is still set.
     */
    private double mInitialPosLat;
    private double mInitialPosLon;

    /**
     * Selection stored for replay by startIfReady. A profile number of -1 marks the
     * latitude/longitude variant. Latitude and longitude of Double.MAX_VALUE mark the profile
     * variant and fail the < 90 and < 180 test.
     */
    private CityInfo mInitialCity;
    private double mInitialCityLat;
    private double mInitialCityLon;
    private int mInitialCityProfileNo;
    private String mInitialCityTag;
    private int mInitialCityTimezone;

    /**
     * cancelFrame clears both flags, so after a pause startIfReady repaints at the current
     * position rather than replaying an old target.
     */
    private boolean mIsInitialCitySpecified;
    private boolean mIsInitialPosSpecified;

    ///////////////////////////////////////////////////////////////////////////////////////////
    //移動系
    /**
     * 移動先の緯度経度。
     */
    private volatile double mNewLat;
    /**
     * Pending jump target written by moveTo or moveToAnimate; executeMainLoop reads it once and
     * resets it to 0.
     */
    private volatile double mNewLon;

    /**
     * 移動先の垂直オフセット。
     */
    private volatile float mNewVertOffset;

    public WorldMapView(Context context) {
        super(context);
        // The scale listener is final and has to exist before init, which hands it to the
        // ScaleGestureDetector; each constructor therefore creates it before calling init.
        mScaleGestureListener = new MapScaleGestureListener(this);
        init(context);
    }

    public WorldMapView(Context context, AttributeSet attrs){
        super(context, attrs);
        mScaleGestureListener = new MapScaleGestureListener(this);
        init(context);
    }

    public WorldMapView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mScaleGestureListener = new MapScaleGestureListener(this);
        init(context);
    }

    /**
     * @param c 進捗率(0～1)
     * @return 3次エルミート補間(smoothstep)による補正後の進捗率
     */
    private static float calcAnimateValue(float c){
        // Clamps progress to 0..1, then applies smoothstep c²(3−2c), which starts and ends slowly:
        // 0.25 gives 0.15625, 0.5 gives 0.5 and 0.75 gives 0.84375.
        if(c < 0){
            return 0;
        }

        if(1 <= c){
            return 1;
        }

        return c*c*(3-c*2);
    }

    /**
     * フレーム処理を中断する。
     */
    final void cancelFrame() {
        // Removing the callback stops doFrame from rescheduling itself. With mIsStarted false, the
        // public setters go back to storing requests for the next start.
        mChoreographer.removeFrameCallback(this);
        mIsStarted = false;
        mIsInitialCitySpecified = false;
        mIsInitialPosSpecified = false;
        // Saves the current zoom so that the next startIfReady restores it through mInitialScale.
        if(mScaleParams != null) {
            mInitialScale = mScaleParams.mScale;
        }
    }

    /**
     * フレームごとの処理。
     * @param frameTimeNanos フレーム時刻(ナノ秒)
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        // One iteration per vsync, posted again only while resumed, the surface is ready and the
        // view is visible. Otherwise cancelFrame ends the loop, and only startIfReady can restart
        // it.
        if(mIsResumed && mIsSurfaceReady && this.getVisibility() == VISIBLE){
            executeMainLoop();
            mChoreographer.postFrameCallback(this);
        } else {
            cancelFrame();
        }
    }

    /**
     * ドラッグ量に応じてウィンドウを移動する。
     * @param dx スクロールドラッグX軸移動量
     * @param dy スクロールドラッグY軸移動量
     * @param timezone 再マップ時に使用するタイムゾーン(EMPTY_TIMEZONE の場合は自動判定)
     */
    private void dragWindows(float dx, float dy, int timezone){
        // A finger moving right should move the map content right, which moves the slice left
        // inside the bitmap, so both deltas are negated.
        dx *= -1;
        dy *= -1;

        // Each axis is clamped to one buffer band because remapWindow paints at most one band-wide
        // strip per side per call. With mDotSize 1.25 the band is (int)(1.25×30) = 37, so a drag
        // of 80 moves the slice 37.
        if(dx > (mDotBufferSize)) {
            dx = mDotBufferSize;
        } else if (dx < -(mDotBufferSize)) {
            dx = -mDotBufferSize;
        }

        if (dy > (mDotBufferSize)) {
            dy = mDotBufferSize;
        } else if (dy < -(mDotBufferSize)) {
            dy = -mDotBufferSize;
        }

        // Edges the slice would have after the move, used only by the top and bottom tests below.
        float top = mWindowRect.top + dy;
        float bottom = mWindowRect.bottom + dy;
        float dotAreaHeight = mScaleParams.mScaledDotHeight * DOT_BUFFER_COUNT;

        // ウィンドウが上下端を表示している場合、上下方向にスクロールできないようにする。
        if (dy < 0) { // scroll to upper side
            // Upward movement stops when the window already starts at or above the model's top and
            // the slice is within one band of the bitmap's top edge.
            if (mWindowPos.y <= 0) {
                if (top <= mDotBufferSize) {
                    dy = 0;
                }
            }
        } else { // scroll to lower side
            // Downward movement stops when the window's model span (visible height plus two bands)
            // reaches the model height and the slice is within one band of the bitmap's bottom.
            if (mWindowPos.y + mScaleParams.mScaledModelHeight + (dotAreaHeight*2)
                    >= mModel.getHeight()) {
                if (bottom >= mWindowHeight - mDotBufferSize) {
                    dy = 0;
                }
            }
        }

        mWindowRect.offset(dx, dy);

        // City coordinates are relative to the slice, so moving the slice by dx shifts them by
        // -dx. Cities more than two bands outside the screen are dropped; the CopyOnWriteArrayList
        // iterator works on a snapshot, so removing during the loop is allowed.
        RectF visibleRect = new RectF(-mDotBufferSize * 2, -mDotBufferSize * 2, mScreenWidth + mDotBufferSize * 2, mScreenHeight + mDotBufferSize * 2);
        for (CityLocation cityLocation : mInScreenCities) {
            cityLocation.mCoord.offset(-dx, -dy);
            if (!visibleRect.contains(cityLocation.mCoord.x, cityLocation.mCoord.y)) {
                mInScreenCities.remove(cityLocation);
            }
        }

        // 表示中心のタイムゾーンが変わった場合はウィンドウ全体を再マップする
        synchronized (this) {
            // Runs under the view's lock, which redraw also holds, so a frame is never drawn while
            // the two bitmaps are being swapped and repainted.
            remapWindow();

            // Works out the model column under the screen's horizontal centre and the model rows
            // at the top and bottom of the visible area, then asks the model for the timezone
            // there.
            float dotCountX = mScaleParams.mScaledDotWidth * DOT_BUFFER_COUNT;
            float dotCountY = mScaleParams.mScaledDotHeight * DOT_BUFFER_COUNT;
            float centerX = mWindowPos.x + dotCountX + (mScaleParams.mVisibleScaledModelWidth / 2.0f);
            float x = centerX + mWindowRect.left / mWindowRect.width() * mScaleParams.mVisibleScaledModelWidth - dotCountX;
            x = mModel.getX(x, 0);
            float y = mModel.getY(mWindowPos.y, dotCountY, 0);
            float height = mScaleParams.mScaledModelHeight + dotCountY;
            float yBottom = mModel.getY(mWindowPos.y, height, 0);
            int timezoneV = mModel.getTimezone(x, y, yBottom);
            // If the timezone at the centre differs from the one the model is painting, the whole
            // window is repainted. The caller's timezone is used when it gives one, otherwise the
            // detected one.
            if (timezoneV != mModel.getTimezone()) {
                if (timezone == EMPTY_TIMEZONE) {
                    timezone = timezoneV;
                }
                remapWholeWindow(timezone);
            }
        }
    }

    /**
     * デバッグ情報の描画。
     * @param canvas キャンバス。
     */
    private void drawDebugInfo(Canvas canvas){
    }

    /**
     * 実際の描画処理。ウィンドウのビットマップと、画面内の都市のマーカ及び都市名を描画する。
     * @param canvas キャンバス。
     */
    private void drawImpl(Canvas canvas){
        // Copies a screen-sized rectangle of the current bitmap, starting at the rounded slice
        // origin, one to one onto the canvas. Markers and names are then drawn over it in screen
        // coordinates.
        int left = Math.round(mWindowRect.left);
        int top = Math.round(mWindowRect.top);
        Rect src = new Rect(left, top, left + mScreenWidth, top + mScreenHeight);
        Rect dst = new Rect(0, 0, mScreenWidth, mScreenHeight);
        canvas.drawBitmap(mWindowBmps[mCurrentWindow], src, dst, null);

        //Draw city area names
        for (CityLocation cityLocation : mInScreenCities) {
            // Virtual cities can sit in the list but never get a marker or a name.
            if (cityLocation.isVirtualCity()) {
                continue;
            }
            String cityName = cityLocation.mCity.getCityName();
            WorldMapCityNameDrawer nameDrawer = null;
            float markerSize = 0;
            Bitmap marker = null;
            float margin = 0;

            // One drawer object serves every city here, so each branch sets all four style
            // properties; leaving one out would carry over the previous city's style.
            if (mOtherCitiesVisible) {
                nameDrawer = mUnfocusedCityNameDrawer;
                CityInfo city = cityLocation.mCity;
                if (city == mSelectedCity) {
                    marker = mCityMarker;
                    markerSize = mCityMarkerSize;
                    margin = mViewParams.mCityNameMargin;
                    nameDrawer.setBaseColor(mViewParams.mSelectedCityNameBaseColor);
                    nameDrawer.setTypeface(mViewParams.mSelectedCityNameTypeface);
                    nameDrawer.setTextColor(mViewParams.mSelectedCityNameColor);
                    nameDrawer.setTextSize(mViewParams.mSelectedCityNameTextSize);
                } else {
                    // CURRENT_LOCATION leaves margin at 0, so its name is drawn at the marker's
                    // centre line. Any other type keeps a null marker and draws only the name.
                    switch (city.getCityType()) {
                        case WT_CITY:
                            markerSize = mUnfocusedCityMarkerSize;
                            margin = mViewParams.mUnfocusedCityNameMargin;
                            marker = mUnfocusedCityMarker;
                            break;
                        case MY_POINT:
                            markerSize = mPointMarkerSize;
                            margin = mViewParams.mPointNameMargin;
                            marker = mPointMarker;
                            break;
                        case CURRENT_LOCATION:
                            markerSize = mCurrentLocationMarkerSize;
                            marker = mCurrentLocationMarker;
                            break;
                    }
                    nameDrawer.setBaseColor(mViewParams.mCityNameBaseColor);
                    nameDrawer.setTypeface(mViewParams.mCityNameTypeface);
                    nameDrawer.setTextColor(mViewParams.mCityNameColor);
                    nameDrawer.setTextSize(mViewParams.mCityNameTextSize);
                }
            } else {
                // With other cities hidden, only the selected city gets a marker and a name, using
                // the large drawer; every other city gets neither.
                CityInfo city = cityLocation.mCity;
                if (city == mSelectedCity) {
                    nameDrawer = mCityNameDrawer;
                    marker = mSelectedCityMarker;
                    markerSize = mSelectedCityMarkerSize;
                    margin = mViewParams.mSelectedCityNameMargin;
                }
            }

            // city markerの描画
            if (marker != null) {
                // The marker bitmap is scaled into a square markerSize wide, centred on the city's
                // dot.
                canvas.drawBitmap(marker, null, new RectF(cityLocation.mCoord.x - markerSize/2.0f,
                        cityLocation.mCoord.y - markerSize/2.0f,
                        cityLocation.mCoord.x + markerSize/2.0f, cityLocation.mCoord.y + markerSize/2.0f),
                        null);
            }

            // city 名の描画
            if (nameDrawer != null && !TextUtils.isEmpty(cityName)) {
                // Names of MY_POINT entries are drawn with the point-name icon and its right
                // margin; all other names are drawn as text only.
                if(cityLocation.mCity.getCityType() == CityInfo.CityType.MY_POINT){
                    nameDrawer.drawCityName(canvas, cityName,
                            cityLocation.mCoord.x, cityLocation.mCoord.y - margin,
                            mPointNameIcon, mPointNameIconSize, mViewParams.mPointNameIconRightMargin);
                } else {
                    nameDrawer.drawCityName(canvas, cityName,
                            cityLocation.mCoord.x, cityLocation.mCoord.y - margin);
                }
            }
        }
    }

    /**
     * メインループの実行。
     */
    private void executeMainLoop(){
        // Start time for the processing-time measurement used by the frame-skip decision below.
        long startTime = SystemClock.elapsedRealtime();

        int timezone;
        boolean moved;
        boolean scaleChanged;
        float scale;
        // Requests are read and reset together under the lock that moveTo and setMapScale also
        // take, so a request made during a frame is kept for the next frame instead of being lost.
        synchronized (WorldMapView.this) {
            timezone = mReservedTimezone;
            mReservedTimezone = EMPTY_TIMEZONE;
            moved = mIsMoved;
            mIsMoved = false;
            scaleChanged = mWindowScaleChanged;
            mWindowScaleChanged = false;
            scale = mNewWindowScale;
            mNewWindowScale = -1;
        }

        // A pending selection comes from a tap (onClick) or from cancelCitySelection, which uses
        // the CANCEL_SELECTION_CITY sentinel.
        CityInfo newSelectedCity = mNewSelectedCity;
        if(newSelectedCity != null) {
            CityInfo old = mSelectedCity;
            mSelectedCity = newSelectedCity;
            mIsInitialCitySpecified =true;
            mInitialCity= mSelectedCity;
            // The sentinel is matched by identity and turns into "no selection".
            if(mInitialCity ==CANCEL_SELECTION_CITY){
                //選択解除用の地域の場合は選択を解除
                mIsInitialCitySpecified =false;
                mSelectedCity=null;
            }
            mNewSelectedCity = null;
            // A city whose group is above mVisibleCityGroup is painted only while it is selected.
            // When such a city loses the selection, a rescale at the current zoom is forced so the
            // full repaint removes it, unless a scale change is already pending.
            if (old != null && old != mSelectedCity && old.getGroup() > mScaleParams.mVisibleCityGroup && !scaleChanged) {
                scale = mScaleParams.mScale;
                scaleChanged = true;
            }
            // Listeners hear about real cities only, never about a cancelled selection.
            if(mSelectedCity!=null){
                notifyMapTouched(mSelectedCity);
            }

        }

        if (mCitiyVisibilityChanged) {
            mCitiyVisibilityChanged = false;
            // Toggling visibility changes which city dots get painted, so a full repaint is forced
            // through the rescale path at the current zoom. The model's current timezone is kept
            // so the repaint doesn't pick a different one.
            if (mOtherCitiesVisible != mNewOtherCitiesVisible) {
                mOtherCitiesVisible = mNewOtherCitiesVisible;
                if (!scaleChanged) {
                    scale = mScaleParams.mScale;
                    scaleChanged = true;
                }
                if (timezone == EMPTY_TIMEZONE) {
                    timezone = mModel.getTimezone();
                }
            }
        }

        if (scaleChanged) {
            synchronized (WorldMapView.this) {
                // Any pending drag is dropped, because its pixel amounts were measured at the old
                // zoom.
                mDx = 0;
                mDy = 0;
                float oldModelWidth = mScaleParams.mVisibleScaledModelWidth;
                float oldModelHeight = mScaleParams.mScaledModelHeight;
                mScaleParams.setScale(scale);
                mNewWindowScale = -1;
                // Saving the applied zoom lets a restart after cancelFrame return to it.
                mInitialScale = mScaleParams.mScale;
                // Moves the window position by the change in visible model width and height,
                // through MapModel.getX/getY, before the full repaint at the new zoom.
                setWindowPos(mModel.getX(mWindowPos.x, oldModelWidth - mScaleParams.mVisibleScaledModelWidth), mModel.getY(mWindowPos.y, oldModelHeight - mScaleParams.mScaledModelHeight, mScaleParams.mScaledModelHeight));
                remapWholeWindow(timezone);
            }
        }

        if (moved) {
            // ムーブによって位置が変わったため、ドラッグによるスクロールの値をリセットする。
            mVelX = 0;
            mVelY = 0;
            mDx = 0;
            mDy = 0;

            // Only the copies used for positioning are clamped; the raw values are stored below
            // for a later replay.
            double newLat = Math.min(Math.max(mNewLat, -90.0), 90.0);
            double newLng = Math.min(Math.max(mNewLon, -180.0), 180.0);
            float newVertOffset = mNewVertOffset;
            mInitialVOffset =mNewVertOffset;

            mInitialPosLat=mNewLat;
            mInitialPosLon=mNewLon;
            mIsInitialPosSpecified=true;
            mNewLat = 0;
            mNewLon = 0;
            mNewVertOffset = 0;

            PointF coord = new PointF();
            mModel.convertLocationToCoord(newLat, newLng, coord);

            float dotAreaWidth = mScaleParams.mScaledDotWidth * DOT_BUFFER_COUNT;
            float dotAreaHeight = mScaleParams.mScaledDotHeight * DOT_BUFFER_COUNT;
            // vOffset is a pixel offset turned into a share of the screen height. The window is
            // raised by that share of the visible model height, so the target appears vOffset
            // pixels below the centre. With an 800-pixel screen and vOffset 200, the share is
            // 0.25.
            float screenVertOffsetRatio = newVertOffset/mScreenHeight;
            float x = coord.x - (mScaleParams.mVisibleScaledModelWidth/2.0f + dotAreaWidth);
            float y = coord.y - (mScaleParams.mScaledModelHeight/2.0f + dotAreaHeight) - mScaleParams.mScaledModelHeight*screenVertOffsetRatio;
            PointF newPos = new PointF(x, y);
            setWindowPos(newPos.x, newPos.y);
            // The bitmaps are repainted from scratch, so the slice returns to its rest position
            // one band in from the top-left corner.
            mWindowRect.offsetTo(mDotBufferSize, mDotBufferSize);
            remapWholeWindow(timezone);

            // Near the top or bottom, setWindowPos may have clamped the window, so the real map
            // centre differs from the intended one. That gap, scaled into a share of the screen,
            // corrects the y that getLastMovedCoord reports for the target.
            float vertOffset = (getMapCenterCoords().y - (newPos.y + (mScaleParams.mScaledModelHeight/2.0f + dotAreaHeight)))/mModel.getHeight()*mScaleParams.getScale();
            mLastMovedCoord.set(mScreenWidth/2.0f, mScreenHeight/2.0f + newVertOffset - vertOffset*mScreenHeight);
        }

        //ドラッグ後に慣性移動を設ける
        if(mDx == 0 && mDy == 0 && (mVelX != 0 || mVelY != 0 )){
            mDx = mVelX/(1000.0f/FRAME_DURATION_MS);
            mDy = mVelY/(1000.0f/FRAME_DURATION_MS);
            mVelX*= Constants.MOTION_DEACCELERATE_RATIO;
            mVelY*= Constants.MOTION_DEACCELERATE_RATIO;
            if(Math.abs(mVelX)<Constants.MOTION_SCROLL_THRES)
                mVelX = 0;
            if(Math.abs(mVelY)<Constants.MOTION_SCROLL_THRES)
                mVelY= 0;
        }

        if(mIsAnimating) {
            long currentTime = SystemClock.elapsedRealtime();

            // アニメーション開始時の初期化
            if(mAnimStartTime < 0){
                mAnimStartTime = currentTime;
                mLastAnimatedPoint = new PointF(mAnimStartPoint.x, mAnimStartPoint.y);

                // 移動後の中心座標を求めるため、一時的にウィンドウ位置を移動先に設定して元に戻す。
                float dotAreaWidth = mScaleParams.mScaledDotWidth * DOT_BUFFER_COUNT;
                float dotAreaHeight = mScaleParams.mScaledDotHeight * DOT_BUFFER_COUNT;
                float wx = (mScaleParams.mVisibleScaledModelWidth / 2.0f) + dotAreaWidth;
                float wy = (mScaleParams.mScaledModelHeight / 2.0f) + dotAreaHeight;
                float x = mAnimEndPoint.x - wx;
                float y = mAnimEndPoint.y - wy;
                PointF newPos = new PointF(x, y);
                PointF oldPos = new PointF(mWindowPos.x, mWindowPos.y);
                setWindowPos(newPos.x, newPos.y);
                float vertOffset = (getMapCenterCoords().y - (newPos.y + wy)) / mModel.getHeight() * mScaleParams.getScale();
                mLastMovedCoord.set(mScreenWidth / 2.0f, mScreenHeight / 2.0f + mNewVertOffset - vertOffset * mScreenHeight);
                mWindowPos.set(oldPos.x, oldPos.y);
            }
            // Linear progress from 0 to 1. A duration of 0 or less gives 1 at once and goes
            // straight to the final snap. For example, 125 ms into a 500 ms animation gives 0.25,
            // which smoothstep turns into 0.15625.
            float r = 0 < mAnimDuration?Math.min(1, (currentTime -mAnimStartTime)*1.0f/ mAnimDuration):1;

            if(r < 1){
                float diffX = mAnimEndPoint.x - mAnimStartPoint.x;

                float direction = 1.0f;
                // When the horizontal distance is more than half the map width, the animation goes
                // the other way around. With width 1000, start 100 and end 900, diffX 800 becomes
                // 200 westward instead of 800 eastward.
                if(Math.abs(diffX) > (mModel.getWidth()/2)){
                    // 反対回りの方が近い場合はスクロール方向を反転する。
                    if(diffX > 0) {
                        direction = -1.0f;
                        diffX = (mAnimStartPoint.x + (mModel.getWidth() - mAnimEndPoint.x));
                    } else {
                        diffX = (mModel.getWidth() - mAnimStartPoint.x + mAnimEndPoint.x);
                    }
                }

                // Model distances are turned into screen pixels using the ratio of screen size to
                // visible model size.
                float diffXForScreen = diffX * ((mScreenWidth/ mScaleParams.mVisibleScaledModelWidth));
                float diffY = mAnimEndPoint.y - mAnimStartPoint.y;
                float diffYForScreen = diffY * ((mScreenHeight/ mScaleParams.mScaledModelHeight));

                r = calcAnimateValue(r);
                // mLastAnimatedPoint holds the start plus the pixel displacement already applied,
                // so dx is only this frame's step along the eased path.
                float dx = mAnimStartPoint.x + direction*(diffXForScreen*r) - mLastAnimatedPoint.x;
                // Clamped to one band for the same reason as in dragWindows; a step cut short here
                // is made up on later frames, or by the final snap.
                if(dx > mDotBufferSize){
                    dx = mDotBufferSize;
                } else if(dx < -mDotBufferSize){
                    dx = -mDotBufferSize;
                }

                float dy = mAnimStartPoint.y + diffYForScreen*r - mLastAnimatedPoint.y;
                if(dy > mDotBufferSize){
                    dy = mDotBufferSize;
                } else if(dy < -mDotBufferSize){
                    dy = -mDotBufferSize;
                }

                // The signs are flipped because dragWindows negates its input again.
                mDx = -dx;
                mDy = -dy;

                mVelX = 0;
                mVelY = 0;

                mLastAnimatedPoint.offset(dx, dy);
            } else {
                // At the end, the view is placed exactly on the target and repainted in full,
                // because clamped incremental steps may not have reached it exactly.
                PointF dist = new PointF(mAnimStartPoint.x - mAnimEndPoint.x, mAnimStartPoint.y - mAnimEndPoint.y);

                if(dist.x*dist.x + dist.y*dist.y > Float.MIN_NORMAL){
                    // 開始点と終了点が異なる場合は、終了点へ位置を合わせて再マップする。
                    float dotAreaWidth = mScaleParams.mScaledDotWidth * DOT_BUFFER_COUNT;
                    float dotAreaHeight = mScaleParams.mScaledDotHeight * DOT_BUFFER_COUNT;
                    float wx = (mScaleParams.mVisibleScaledModelWidth / 2.0f) + dotAreaWidth;
                    float wy = (mScaleParams.mScaledModelHeight / 2.0f) + dotAreaHeight;
                    float x = mAnimEndPoint.x - wx;
                    float y = mAnimEndPoint.y - wy;

                    PointF newPos = new PointF(x, y);
                    setWindowPos(newPos.x, newPos.y);
                    mWindowRect.offsetTo(mDotBufferSize, mDotBufferSize);
                    remapWholeWindow(mAnimEndTimezone);
                } else if (mAnimEndTimezone != mModel.getTimezone()) {
                    // 位置が同じでもタイムゾーンが異なる場合は再マップする。
                    remapWholeWindow(mAnimEndTimezone);
                }

                // Leftover motion is cleared so nothing carries on after the animation ends.
                mDx = 0;
                mDy = 0;
                mVelX = 0;
                mVelY = 0;
                mNewVertOffset = 0;
                mIsAnimating = false;
                mAnimStartTime = -1;
            }
        }

        // All drag input gathered since the last frame is applied in one call.
        if (mDx != 0 || mDy != 0) {
            float dx = mDx;
            float dy = mDy;
            mDx = 0;
            mDy = 0;
            dragWindows(dx, dy, timezone);
        }

        long processEndTime = SystemClock.elapsedRealtime();
        long lapse = processEndTime - startTime;
        mRenderingStatistics.addProcessingTime(lapse);


        // Redraw is skipped while the remaining 100 ms budget after processing is no more than the
        // mean draw time, for at most five consecutive frames (counter values 0 to 4). With 80 ms
        // of processing and a 25 ms mean, 20 ≤ 25, so the redraw is skipped. No redraw happens
        // while saveScreen is drawing.
        if (!mIsSavingScreen) {
            if (MIN_FRAME_DURATION_MS - lapse <= mRenderingStatistics.getMeanDrawingTime()
                    && mRenderingStatistics.getCountSkipDrawing() <= FRAME_SKIP_LIMIT) {
                mRenderingStatistics.addCountSkipDrawing();
            } else {
                redraw(true);
                mRenderingStatistics.resetSkipDrawing();
                mRenderingStatistics.addDrawingTime(SystemClock.elapsedRealtime() - processEndTime);
            }
        }
    }

    /**
     * 画面座標に対応する緯度経度を返す。
     * @param x 画面座標X
     * @param y 画面座標Y
     * @return 緯度経度
     */
    private CityInfo.LatLng getLocationImpl(float x, float y) {
        // Model span of the whole bitmap: the visible size plus one band on each side.
        float dotAreaWidth = mScaleParams.mScaledDotWidth * DOT_BUFFER_COUNT;
        float dotAreaHeight = mScaleParams.mScaledDotHeight * DOT_BUFFER_COUNT;
        float modelWidth = dotAreaWidth*2 + mScaleParams.mVisibleScaledModelWidth;
        float modelHeight = mScaleParams.mScaledModelHeight + dotAreaHeight*2;
        // Model coordinate is the window origin, plus the slice offset as a share of the bitmap
        // times that span, plus the screen position as a share of the screen times the visible
        // width.
        x = mWindowPos.x + (mWindowRect.left/mWindowWidth)*modelWidth + (x/mScreenWidth)*mScaleParams.mVisibleScaledModelWidth;
        y = mWindowPos.y + (mWindowRect.top/mWindowHeight)*modelHeight + (y/mScreenHeight)*mScaleParams.mScaledModelHeight;

        // Java's % keeps the sign, so negative results are moved back into range: with width 1000,
        // -30 becomes 970.
        x = x%mModel.getWidth();
        if(x < 0){
            x = x + mModel.getWidth();
        }

        return mModel.convertCoordToLocation(x, y);
    }

    /**
     * 画面中心のモデル座標を返す。
     * @return 画面中心の座標。開始前は(-1, -1)。
     */
    private PointF getMapCenterCoords(){
        // Returns (-1, -1) before start, and callers receive that value as is.
        PointF mptMapCenter = new PointF(-1, -1);

        if(mIsStarted){
            float dotAreaWidth = mScaleParams.mScaledDotWidth * DOT_BUFFER_COUNT;
            float dotAreaHeight = mScaleParams.mScaledDotHeight * DOT_BUFFER_COUNT;
            // The slice's offset from its rest position (one band in) is added, so the result
            // follows a partial scroll.
            float x = mWindowPos.x + dotAreaWidth + (mWindowRect.left - mDotBufferSize);
            float y = mWindowPos.y + dotAreaHeight + (mWindowRect.top -  mDotBufferSize);

            float setterX = mScaleParams.mVisibleScaledModelWidth;
            float setterY = mScaleParams.mScaledModelHeight;

            x = mModel.getX(x, setterX/2.0f);
            y = mModel.getY(y, setterY / 2.0f, 0);

            mptMapCenter.set(x, y);
        }

        return mptMapCenter;
    }

    /**
     * 初期化。
     * @param context コンテキスト。
     */
    private void init(Context context){
        // Choreographer.getInstance and new Handler() both bind to the constructing thread's
        // looper, so frames and listener notifications run on that thread.
        mChoreographer = Choreographer.getInstance();
        setClickable(true);
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), mScaleGestureListener);
        mDragVelocityDetector = new GestureDetector(getContext(), mDragVelocityListener);

        mHandler = new Handler();
        mHolder = getHolder();
        mHolder.addCallback(mSrufaceCallback);

        mDotPaint = new Paint();
        // This colour is only a starting value; remapWindow sets the paint colour before every
        // drawPoints call.
        mDotPaint.setColor(Color.RED);
        mDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mClippingPaint = new Paint();
        mClippingPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Both drawers start from the preset styles; setViewParams restyles them later.
        mUnfocusedCityNameDrawer = new WorldMapCityNameDrawer(DrawerType.NORMAL);
        mUnfocusedCityNameDrawer.setTextColor(mViewParams.mCityNameColor);
        mUnfocusedCityNameDrawer.setTypeface(mViewParams.mCityNameTypeface);
        mUnfocusedCityNameDrawer.setTextSize(mViewParams.mCityNameTextSize);
        mUnfocusedCityNameDrawer.setBaseColor(mViewParams.mCityNameBaseColor);

        mCityNameDrawer = new WorldMapCityNameDrawer(DrawerType.LARGE);
        mCityNameDrawer.setTextColor(mViewParams.mSelectedCityNameColor);
        mCityNameDrawer.setTypeface(mViewParams.mSelectedCityNameTypeface);
        mCityNameDrawer.setTextSize(mViewParams.mSelectedCityNameTextSize);
        mCityNameDrawer.setBaseColor(mViewParams.mSelectedCityNameBaseColor);

        mDebugPaint = new Paint();
        mDebugPaint.setColor(android.graphics.Color.YELLOW);
        mDebugPaint.setAntiAlias(true);
        mDebugPaint.setTextSize(TEXT_SIZE_DEBUG_INFO);

        // Touch input is on by default; setTouchable can turn it off.
        mIsTouchable = true;
    }

    /**
     * 世界地図表示完了イベントを通知する。
     */
    private void notifyMapFinish(){
        // Posted through mHandler, so the listener runs on the Handler's thread rather than on the
        // caller's.
        mHandler.post(new FinishNotifier(this));
    }

    /**
     * マップ開始イベントを通知する。
     * @param started 開始したか。
     */
    private void notifyMapStart(final boolean started){
        // Also posted through mHandler; the flag passed is the started state at the moment of
        // posting.
        mHandler.post(new StartCancelNotifier(this, started));
    }

    /**
     * 地図のタッチイベントを通知する。
     * @param info 地域。
     */
    private void notifyMapTouched(final CityInfo info){
        // Posted through mHandler, so a tap reported during a frame reaches the listener after
        // that frame's work.
        mHandler.post(new TapNotifier(this, info));
    }

    /**
     * 再描画。
     * @param drawContent 地図の内容を描画するか。
     */
    private synchronized void redraw(boolean drawContent){
        if(mHolder != null){
            // lockCanvas can return null when the surface isn't usable; the frame is then dropped
            // without an error.
            Canvas canvas = mHolder.lockCanvas();
            if(canvas != null) {
                // The background always fills the canvas first. With drawContent false, as in
                // startIfReady, only the background colour is shown.
                canvas.drawColor(mViewParams.mBackgroundColor);
                if(drawContent){
                    drawImpl(canvas);
                    drawDebugInfo(canvas);
                }

                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * ウィンドウ全体を再マップする。
     * @param timezone 使用するタイムゾーン(EMPTY_TIMEZONE の場合は自動判定)
     */
    private void remapWholeWindow(int timezone){
        // The city list is rebuilt from scratch because the whole bitmap is about to be repainted.
        mInScreenCities.clear();
        Canvas canvas;
        canvas = mWindowCanvases[mCurrentWindow];

        RectF windowRect = new RectF(0 , 0 , mWindowWidth , mWindowHeight);
        float dotWindowWidth = mScaleParams.mScaledDotWidth * DOT_BUFFER_COUNT;
        float dotWindowHeight = mScaleParams.mScaledDotHeight * DOT_BUFFER_COUNT;

        // Passing the current position through setWindowPos applies the y limits and x wrap again,
        // since a zoom change may have moved them.
        setWindowPos(mWindowPos.x, mWindowPos.y);
        float remapStartX = mWindowPos.x;
        float remapStartY = mWindowPos.y;
        float remapWidth = dotWindowWidth*2 + mScaleParams.mVisibleScaledModelWidth;
        float remapHeight = mScaleParams.mScaledModelHeight + dotWindowHeight*2;

        // タイムゾーン未指定の場合はウィンドウ中央のタイムゾーンを用いる。
        if(timezone == EMPTY_TIMEZONE) {
            float dotCenterX = mModel.getX(remapStartX, remapWidth / 2.0f);
            float dotCenterY = mModel.getY(remapStartY, remapHeight, 0);
            timezone = mModel.getTimezone(dotCenterX, remapStartY, dotCenterY);
        } else {
            // The cast keeps only the low 8 bits, so values from -128 to 127 pass unchanged and
            // larger ones wrap.
            timezone = (byte) timezone;
        }

        if(timezone != mModel.getTimezone()) {
            // アニメーション中に開始時と異なるタイムゾーンが指定された場合は終了時のタイムゾーンを使う。
            if(mIsAnimating && timezone != mAnimStartTimezone) {
                mModel.setTimezone(mAnimEndTimezone);
            } else {
                mModel.setTimezone(timezone);
            }
        }

        List<CityLocation> cityLocations = new ArrayList<>();
        // Paints into the current bitmap only, with no scroll swap, so the slice offset stays as
        // it was and the city coordinates are then moved into slice space.
        remapWindow(canvas, windowRect, remapStartX, remapStartY, remapWidth, remapHeight, Color.RED, cityLocations);
        for (CityLocation loc : cityLocations) {
            loc.mCoord.offset(-mWindowRect.left, -mWindowRect.top);
            // The list is kept sorted by city number. binarySearch returns -(insertion point)-1
            // when the city is missing, so -index-1 gives back the slot (an index of -3 inserts at
            // 2). A city already present only gets new coordinates, so no duplicates appear.
            int index = Collections.binarySearch(mInScreenCities, loc, CityLocation.CITY_NO_BASED_COMPARATOR);
            if (index >= 0) {
                mInScreenCities.get(index).mCoord.set(loc.mCoord.x, loc.mCoord.y);
            } else {
                mInScreenCities.add(-index - 1, loc);
            }
        }
    }

    /**
     * 表示範囲がバッファを越えた方向へスクロールし、新たに表示される部分を再マップする。
     */
    private void remapWindow() {
        List<CityLocation> cityLocations = new ArrayList<>();
        float left = mWindowRect.left;
        // Once the slice crosses the band edge on one side, that side is scrolled. For a diagonal
        // crossing, the horizontal scroll runs first.
        if (left < 0) {
            if (mWindowRect.top < 0) {
                List<CityLocation> sideLocations = new ArrayList<>();
                scrollLeft(sideLocations);
                scrollUp(cityLocations);
                // The vertical scroll that follows moves the bitmap content by one band, so cities
                // found in the side strip are moved the same way: down after scrollUp, up after
                // scrollDown.
                for (CityLocation loc : sideLocations) {
                    loc.mCoord.offset(0, mDotBufferSize);
                    cityLocations.add(loc);
                }
            } else if (mWindowRect.bottom > mWindowHeight) {
                List<CityLocation> sideLocations = new ArrayList<>();
                scrollLeft(sideLocations);
                scrollDown(cityLocations);
                for (CityLocation loc : sideLocations) {
                    loc.mCoord.offset(0, -mDotBufferSize);
                    cityLocations.add(loc);
                }
            } else {
                scrollLeft(cityLocations);
            }
        } else if (mWindowRect.right > mWindowWidth) {
            if (mWindowRect.top < 0) {
                List<CityLocation> sideLocations = new ArrayList<>();
                scrollRight(sideLocations);
                scrollUp(cityLocations);
                for (CityLocation loc : sideLocations) {
                    loc.mCoord.offset(0, mDotBufferSize);
                    cityLocations.add(loc);
                }
            } else if (mWindowRect.bottom > mWindowHeight) {
                List<CityLocation> sideLocations = new ArrayList<>();
                scrollRight(sideLocations);
                scrollDown(cityLocations);
                for (CityLocation loc : sideLocations) {
                    loc.mCoord.offset(0, -mDotBufferSize);
                    cityLocations.add(loc);
                }
            } else {
                scrollRight(cityLocations);
            }
        } else if (mWindowRect.top < 0) {
            // At the model's top edge there is nothing to load, so the slice is pinned to the
            // bitmap's top instead.
            if (mWindowPos.y > 0) {
                scrollUp(cityLocations);
            } else {
                // 地図の上端ではそれ以上スクロールしない
                mWindowRect.offsetTo(left, 0);
            }
        } else if (mWindowRect.bottom >= mWindowHeight) {
            float dotAreaHeight = mScaleParams.mScaledDotHeight * DOT_BUFFER_COUNT;
            // Scrolls down only while the window's model span, visible height plus two bands,
            // still ends above the model's bottom. Otherwise the slice is pinned so it ends at the
            // bitmap's bottom.
            if (mWindowPos.y + mScaleParams.mScaledModelHeight + dotAreaHeight*2 < mModel.getHeight()) {
                scrollDown(cityLocations);
            } else {
                // 地図の下端ではそれ以上スクロールしない
                mWindowRect.offsetTo(mWindowRect.left, mWindowHeight - mScreenHeight);
            }
        }

        // Cities from the new strips are moved into slice coordinates and merged into the sorted
        // list as in remapWholeWindow.
        if (cityLocations.size() > 0) {
            for (CityLocation loc : cityLocations) {
                loc.mCoord.offset(-mWindowRect.left, -mWindowRect.top);
                int index = Collections.binarySearch(mInScreenCities, loc, CityLocation.CITY_NO_BASED_COMPARATOR);
                if (index >= 0) {
                    mInScreenCities.get(index).mCoord.set(loc.mCoord.x, loc.mCoord.y);
                } else {
                    mInScreenCities.add(-index - 1, loc);
                }
            }
        }
    }

    /**
     * 指定範囲のモデルの点をキャンバスに描画する。
     * @param canvas ウィンドウのバッファ。
     * @param windowRect 描画先の範囲
     * @param remapStartX モデルの開始地点のX座標
     * @param remapStartY モデルの開始地点のY座標
     * @param remapWidth モデル上の幅
     * @param remapHeight モデル上の高さ
     * @param cityColor 未使用
     * @param cityLocations 範囲内の表示対象の都市の位置の格納先（null可）
     */
    private void remapWindow(final Canvas canvas, RectF windowRect, float remapStartX, float remapStartY, float remapWidth, float remapHeight, int cityColor, List<CityLocation> cityLocations) {
        // Each dot takes a square cell of mDotSize pixels, so the strip holds width/size columns
        // and height/size rows. A 37-pixel strip at 1.25 gives 29.6 columns: 29 are painted, while
        // the fractional value is used as the row stride into pixels.
        float diameter = mViewParams.mDotSize;

        float colLen = windowRect.width()/diameter;
        float rowLen = windowRect.height()/diameter;
        int dataLen = (int)(colLen*rowLen);
        // One byte per dot, filled by the model with a sea, ground or focused-timezone mark.
        byte pixels[] = new byte[dataLen];

        LinkedHashMap<CityInfo, Point> cityPoints = null;
        // City positions are collected only when the caller passes a list, which is cleared first.
        if (cityLocations != null) {
            cityPoints =new LinkedHashMap<>();
            cityLocations.clear();
        }

        // 種別ごとの点の数を受け取り、点の座標の格納開始位置を決める。
        int[] lastIndexs = new int[3];
        // getMap also returns the sea and ground dot counts. mDotPoints is split into three runs:
        // sea from 0, ground from 2×sea, and timezone after the ground run. With 10 sea and 50
        // ground dots, ground starts at 20 and timezone at 120.
        mModel.getMap(remapStartX, remapStartY, remapWidth, remapHeight, pixels, colLen, rowLen,
                cityPoints, lastIndexs);
        int seaIndex = 0;
        int groundIndex = lastIndexs[0] * 2;
        int timezoneIndex = lastIndexs[1] * 2 + groundIndex;

        canvas.save();
        mClippingPaint.setColor(mViewParams.mBackgroundColor);
        // The strip is filled with the background colour first, so dots left over from the copied
        // bitmap don't show through.
        canvas.drawRect(windowRect, mClippingPaint);
        for(int y=0; y < (int)rowLen; y++){
            int row = (int)(y*colLen);
            for(int x=0; x < (int)colLen; x++){
                // 0:海、100:陸、101:タイムゾーン
                byte col = pixels[row+x];
                if (col == MapData.MARK_SEA) {
                    // Each dot is placed at the centre of its cell, which is left + x×size +
                    // size/2.
                    mDotPoints[seaIndex++] = windowRect.left + x*diameter + diameter/2;
                    mDotPoints[seaIndex++] = windowRect.top + y*diameter + diameter/2;
                } else if (col == MapData.MARK_GROUND) {
                    mDotPoints[groundIndex++] = windowRect.left + x*diameter + diameter/2;
                    mDotPoints[groundIndex++] = windowRect.top + y*diameter + diameter/2;
                } else if (col == MapData.MARK_FOCUSED) {
                    mDotPoints[timezoneIndex++] = windowRect.left + x*diameter + diameter/2;
                    mDotPoints[timezoneIndex++] = windowRect.top + y*diameter + diameter/2;
                }
            }
        }

        // 海の点は描画しない
        if(seaIndex > 0){
            mDotPaint.setColor(mViewParams.mDotSeaColor);
        }

        // After the loop, seaIndex has reached the start of the ground run and groundIndex its
        // end. drawPoints takes an offset and a count of floats, two per point.
        if(groundIndex - seaIndex > 0){
            mDotPaint.setColor(mViewParams.mDotGroundColor);
            canvas.drawPoints(mDotPoints, seaIndex, groundIndex - seaIndex, mDotPaint);
        }

        if(timezoneIndex - groundIndex > 0){
            // When highlighting is off, timezone dots are drawn in the ground colour.
            if(mHighlightTimezone)
                mDotPaint.setColor(mViewParams.mDotTzColor);
            else
                mDotPaint.setColor(mViewParams.mDotGroundColor);
            canvas.drawPoints(mDotPoints, groundIndex, timezoneIndex - groundIndex, mDotPaint);
        }

        PointF selectedCityCoord = new PointF(-1 , -1);
        if (cityPoints != null && cityPoints.size() > 0) {
            // 表示対象の都市の位置を求める。
            float[] cityDotPoints = new float[cityPoints.size() * 2];
            int cityDotIndex = 0;
            for (Map.Entry<CityInfo, Point> entry : cityPoints.entrySet()) {
                boolean visible = false;
                CityInfo city = entry.getKey();
                // Only non-virtual cities can appear. The selected city always shows; any other
                // city needs a group within mVisibleCityGroup and other cities set visible.
                if (city.getCityNo() < CityLocation.VIRTUAL_CITY_START_NO) {
                    if (city == mSelectedCity) {
                        visible = true;
                    } else if (city.getGroup() <= mScaleParams.mVisibleCityGroup) {
                        visible = mOtherCitiesVisible;
                    }
                }

                if (visible) {
                    Point point = entry.getValue();
                    float x = windowRect.left + point.x*diameter + diameter/2;
                    float y = windowRect.top + point.y*diameter + diameter/2;
                    cityDotPoints[cityDotIndex++] = x;
                    cityDotPoints[cityDotIndex++] = y;
                    if (cityLocations != null) {
                        CityLocation cityLoc = new CityLocation(city);
                        cityLoc.mCoord.set(x, y);
                        cityLocations.add(cityLoc);
                    }
                    if (city == mSelectedCity) {
                        // The selected city's position is stored relative to the slice's rest
                        // position, one band in.
                        selectedCityCoord.set(x - mDotBufferSize, y - mDotBufferSize);
                    }
                }
            }
        }

        // Every call overwrites this shared point, with (-1, -1) when the selected city isn't in
        // the painted area.
        mSelectedCityCoord.set(selectedCityCoord);

        canvas.restore();
    }

    /**
     * 下方向（南）にスクロールする。
     */
    private void scrollDown(List<CityLocation> cityLocations) {
        Bitmap BmpContainer = mWindowBmps[mCurrentWindow];
        // The old bitmap is copied one band higher into the other buffer, and that buffer becomes
        // current; the empty bottom strip is painted next.
        mCurrentWindow = (mCurrentWindow + 1) % 2;
        Canvas canvas = mWindowCanvases[mCurrentWindow];
        canvas.drawBitmap(BmpContainer,
                new Rect(0, mDotBufferSize, mWindowWidth, mWindowHeight),
                new Rect(0, 0, mWindowWidth, mWindowHeight - mDotBufferSize), null);

        float dotWindowWidth = mScaleParams.mScaledDotWidth * DOT_BUFFER_COUNT;
        float dotWindowHeight = mScaleParams.mScaledDotHeight * DOT_BUFFER_COUNT;
        RectF windowRect = new RectF(0, mWindowHeight - mDotBufferSize, mWindowWidth, mWindowHeight);

        // The window moves one band of model height south before the strip's model rows are worked
        // out from the new position.
        setWindowPos(mWindowPos.x, mWindowPos.y + dotWindowHeight);
        float remapStartX = mWindowPos.x;
        // The new strip is the lowest band of the enlarged span: new top plus visible height plus
        // one band.
        float remapStartY = mWindowPos.y + mScaleParams.mScaledModelHeight+dotWindowHeight;
        float remapWidth = mScaleParams.mVisibleScaledModelWidth + dotWindowWidth*2;
        float remapHeight = dotWindowHeight;
        remapWindow(canvas, windowRect, remapStartX, remapStartY, remapWidth, remapHeight,
                Color.YELLOW, cityLocations);

        // The slice moves up by one band so it keeps showing the same content in the shifted
        // bitmap.
        mWindowRect.offset(0, -mDotBufferSize);
    }

    /**
     * 左方向（西）にスクロールする。
     */
    private void scrollLeft(List<CityLocation> cityLocations) {
        Bitmap BmpContainer = mWindowBmps[mCurrentWindow];
        // The content is copied one band to the right, leaving an empty strip on the left to
        // paint.
        mCurrentWindow = (mCurrentWindow + 1) % 2;
        Canvas canvas = mWindowCanvases[mCurrentWindow];
        canvas.drawBitmap(BmpContainer, new Rect(0, 0, mWindowWidth - mDotBufferSize, mWindowHeight),
                new Rect(mDotBufferSize, 0, mWindowWidth, mWindowHeight), null);

        float dotWindowWidth = mScaleParams.mScaledDotWidth * DOT_BUFFER_COUNT;
        RectF windowRect = new RectF(0, 0, mDotBufferSize, mWindowHeight);
        // The window moves one band west; setWindowPos wraps x, so going west of 0 continues from
        // the map's east side.
        setWindowPos(mWindowPos.x-dotWindowWidth, mWindowPos.y);
        float remapStartX = mWindowPos.x;
        float remapStartY = mWindowPos.y;
        float remapWidth = dotWindowWidth;
        float remapHeight = mScaleParams.mScaledModelHeight + mScaleParams.mScaledDotHeight*DOT_BUFFER_COUNT*2;
        remapWindow(canvas, windowRect, remapStartX, remapStartY, remapWidth, remapHeight, Color.BLUE,
                cityLocations);

        // The slice moves right by one band so it keeps showing the same content.
        mWindowRect.offset(mDotBufferSize, 0);
    }

    /**
     * 右方向（東）にスクロールする。
     */
    private void scrollRight(List<CityLocation> cityLocations) {
        Bitmap BmpContainer = mWindowBmps[mCurrentWindow];
        // The content is copied one band to the left, leaving an empty strip on the right to
        // paint.
        mCurrentWindow = (mCurrentWindow + 1) % 2;
        Canvas canvas = mWindowCanvases[mCurrentWindow];
        canvas.drawBitmap(BmpContainer, new Rect(mDotBufferSize, 0, mWindowWidth, mWindowHeight),
                new Rect(0, 0, mWindowWidth - mDotBufferSize, mWindowHeight), null);

        float dotScaledWidth = mScaleParams.mScaledDotWidth * DOT_BUFFER_COUNT;
        RectF windowRect = new RectF(mWindowWidth - mDotBufferSize, 0, mWindowWidth, mWindowHeight);
        setWindowPos(mWindowPos.x + dotScaledWidth, mWindowPos.y);
        // The new strip is the rightmost band: the new origin plus visible width plus one band.
        float remapStartX = mWindowPos.x + mScaleParams.mVisibleScaledModelWidth + dotScaledWidth;
        float remapStartY = mWindowPos.y;
        float remapWidth = dotScaledWidth;
        float remapHeight = mScaleParams.mScaledModelHeight + mScaleParams.mScaledDotHeight*DOT_BUFFER_COUNT*2;
        remapWindow(canvas, windowRect, remapStartX, remapStartY, remapWidth, remapHeight, Color.BLUE,
                cityLocations);

        // The slice moves left by one band to follow the content.
        mWindowRect.offset(-mDotBufferSize, 0);
    }

    /**
     * 上方向（北）にスクロールする。
     */
    private void scrollUp(List<CityLocation> cityLocations) {
        Bitmap BmpContainer = mWindowBmps[mCurrentWindow];
        // The content is copied one band lower, leaving an empty strip at the top to paint.
        mCurrentWindow = (mCurrentWindow + 1) % 2;
        Canvas canvas = mWindowCanvases[mCurrentWindow];
        canvas.drawBitmap(BmpContainer, new Rect(0, 0, mWindowWidth, mWindowHeight - mDotBufferSize),
                new Rect(0, mDotBufferSize, mWindowWidth, mWindowHeight), null);

        float dotScaledWidth = mScaleParams.mScaledDotWidth * DOT_BUFFER_COUNT;
        float dotScaledHeight = mScaleParams.mScaledDotHeight * DOT_BUFFER_COUNT;
        RectF windowRect = new RectF(0, 0, mWindowWidth, mDotBufferSize);
        setWindowPos(mWindowPos.x, mWindowPos.y-dotScaledHeight);
        float remapStartX = mWindowPos.x;
        float remapStartY = mWindowPos.y;
        float remapWidth = mScaleParams.mVisibleScaledModelWidth + dotScaledWidth*2;
        float remapHeight = dotScaledHeight;
        remapWindow(canvas, windowRect, remapStartX, remapStartY, remapWidth, remapHeight,
                Color.YELLOW, cityLocations);

        // The slice moves down by one band to follow the content.
        mWindowRect.offset(0, mDotBufferSize);
    }

    /**
     * マップ上の選択地域を設定し、その地域へ移動する。
     */
    private void selectCityImpl(CityInfo city, float vOffset) {
        String timezoneText;
        double latitude, longitude;
        // A null city is placed at the UTC reference location with the timezone text "0".
        if(city != null) {
            timezoneText = city.getTimeZoneString();
            latitude = city.getLatLng().latitude;
            longitude = city.getLatLng().longitude;
        } else {
            city = null;
            latitude = Constants.UTC_LAT_LNG.latitude;
            longitude = Constants.UTC_LAT_LNG.longitude;
            timezoneText = "0";
        }
        // Holds the view's lock so the timezone, the selection and the jump are all seen by the
        // same frame; moveTo takes the same reentrant lock.
        synchronized (WorldMapView.this) {
            // 地域のタイムゾーンを基準のタイムゾーンとする
            // タイムゾーンが未知の場合は変更しない
            if(MapData.TIME_ZONE_MAP.containsKey(timezoneText)) {
                mReservedTimezone = MapData.TIME_ZONE_MAP.get(timezoneText);
            }
            // The selection is set directly rather than through mNewSelectedCity, so no tap
            // notification is posted.
            mSelectedCity = city;

            mIsInitialCitySpecified=true;
            mInitialCity=mSelectedCity;
            mInitialVOffset = vOffset;

            //選択地域にフォーカスを合わせる。
            moveTo(latitude, longitude, vOffset);
        }
    }

    /**
     * 拡大率を設定する（1～50に制限する）。
     * @param scale 拡大率。
     */
    final void setScaleImpl(float scale){
        // After start, the clamped zoom is queued for the next frame and any fling stops; before
        // start, it is stored for startIfReady. Either way, values outside
        // MIN_ZOOM_RATIO..MAX_ZOOM_RATIO are clamped to the nearest limit.
        if(mIsStarted) {
            mVelX = 0f;
            mVelY = 0f;
            mWindowScaleChanged = true;
            mNewWindowScale = scale;
            mNewWindowScale = Math.max(mNewWindowScale, Constants.MIN_ZOOM_RATIO);
            mNewWindowScale = Math.min(mNewWindowScale, Constants.MAX_ZOOM_RATIO);
        } else {
            mInitialScale=scale;
            mInitialScale = Math.max(mInitialScale, Constants.MIN_ZOOM_RATIO);
            mInitialScale = Math.min(mInitialScale, Constants.MAX_ZOOM_RATIO);
        }
    }

    /**
     * ウィンドウ位置を設定する（Y軸は範囲内に制限し、X軸は折り返す）。
     *
     * @param x x値
     * @param y y値
     */
    private void setWindowPos(float x, float y){
        //Y軸の突出部の補正処理
        float dotScreenHeightSize = mScaleParams.mScaledDotHeight*DOT_BUFFER_COUNT;
        // y is kept between minus one band and the model height less the visible height and one
        // band, so the buffered span never passes the bottom.
        if (y < -dotScreenHeightSize) {
            y = -dotScreenHeightSize;
        } else if (y > mModel.getHeight() - (mScaleParams.mScaledModelHeight + dotScreenHeightSize)) {
            y = mModel.getHeight() - (mScaleParams.mScaledModelHeight + dotScreenHeightSize);
        }

        mWindowPos.y = y;

        //X軸の折り返し処理
        if (x < 0){
            x += mMapData.mWidth;
        } else if (x >= mMapData.mWidth) {
            x %= mMapData.mWidth;
        }

        mWindowPos.x = x;
    }

    /**
     * モデルの準備とSurfaceの両方が完了した場合に、処理を開始する。
     */
    synchronized final void startIfReady(){
        // All five conditions must hold together; each entry point (resume, surface, data loading)
        // can call this, and it starts only on the last call.
        if(mIsSurfaceReady && mIsResumed && mMapData != null && mCities != null && !mIsStarted){
            if(mModel == null){
                // Geometry comes from the view params in force at the first start. Later
                // setViewParams calls don't rebuild the buffers.
                mDotBufferSize = (int)(mViewParams.mDotSize * DOT_BUFFER_COUNT);
                mDotPaint.setStrokeWidth((int) mViewParams.mDotInnerSide);

                setBackgroundColor(Color.TRANSPARENT);
                redraw(false);

                //メイン処理開始
                mModel = new MapModel(mMapData, mCities);

                // The screen is rounded down to whole dots, then one band is added on each side.
                // For a 1080×1920 screen at 1.25: 864 and 1536 dots, giving a 1154×1994 window
                // with a 37-pixel band.
                int blockWidth = (int)(mScreenWidth / mViewParams.mDotSize);
                int blockHeight = (int)(mScreenHeight / mViewParams.mDotSize);
                int bufferSize = mDotBufferSize*2;
                mWindowWidth = (int)(mViewParams.mDotSize * blockWidth) + bufferSize;
                mWindowHeight = (int)(mViewParams.mDotSize * blockHeight) + bufferSize;
                // Sized at two floats per pixel of the window, which is more than enough for all
                // dot centres of any strip.
                mDotPoints = new float[mWindowWidth*mWindowHeight*2];

                for(int i = 0; i < mWindowBmps.length; i++){
                    // RGB_565 has no alpha and uses half the memory of ARGB_8888.
                    mWindowBmps[i] = Bitmap.createBitmap(mWindowWidth, mWindowHeight, Bitmap.Config.RGB_565);
                    mWindowCanvases[i] = new Canvas(mWindowBmps[i]);
                }

                mWindowPos.x = 0;
                mWindowPos.y = 0;
                // The slice starts one band in from the bitmap's top-left, leaving room to scroll
                // in every direction.
                mWindowRect.set(mDotBufferSize, mDotBufferSize,  mDotBufferSize+mScreenWidth, mDotBufferSize+mScreenHeight);

                mScaleParams = new ScaleParams(mModel,mScreenWidth, mScreenHeight, mViewParams.mDotSize);
                // mIsStarted is set before the replays below, so selectCity and moveTo take their
                // started paths instead of storing the request again.
                mIsStarted = true;
                // A scale of 0 means none was requested. setScale is then skipped, and the scale
                // stays at 1, where ScaleParams starts.
                if(mInitialScale > 0) {
                    mScaleParams.setScale(mInitialScale);
                }
                if (mIsInitialCitySpecified) {
                    mIsInitialCitySpecified=false;
                    // The profile variant is used when a profile number was stored. Otherwise the
                    // latitude/longitude variant is used, but only with real coordinates;
                    // Double.MAX_VALUE fails the test.
                    if(mInitialCityProfileNo!=-1) {
                        selectCity(mInitialCityProfileNo, mInitialCityTag, mInitialCityTimezone, mInitialVOffset);
                    } else if (mInitialCityLat < 90 && mInitialCityLon < 180) {
                        selectCity(mInitialCityLat, mInitialCityLon, mInitialVOffset);
                    }
                } else if(mIsInitialPosSpecified) {
                    mIsInitialPosSpecified=false;
                    moveTo(mInitialPosLat, mInitialPosLon, mInitialVOffset);
                } else {
                    // With no target, the map is painted at the current position using any
                    // reserved timezone.
                    remapWholeWindow(mReservedTimezone);
                }
                notifyMapStart(mIsStarted);
            } else {
                // Restart after a pause: the model, buffers and position are reused, and only the
                // zoom and any pending target are applied.
                mIsStarted = true;
                if(mInitialScale > 0) {
                    mScaleParams.setScale(mInitialScale);
                }
                if (mIsInitialCitySpecified) {
                    mIsInitialCitySpecified=false;
                    if(mInitialCityProfileNo!=-1) {
                        selectCity(mInitialCityProfileNo, mInitialCityTag, mInitialCityTimezone, mInitialVOffset);
                    } else if (mInitialCityLat < 90 && mInitialCityLon < 180) {
                        selectCity(mInitialCityLat, mInitialCityLon, mInitialVOffset);
                    }
                } else if(mIsInitialPosSpecified) {
                    mIsInitialPosSpecified=false;
                    moveTo(mInitialPosLat, mInitialPosLon, mInitialVOffset);
                } else {
                    remapWholeWindow(mReservedTimezone);
                }
            }

            // The frame loop starts with fresh skip statistics.
            mRenderingStatistics.clear();
            mChoreographer.postFrameCallback(this);
        } else {
            System.gc();
        }
    }

    /**
     * 一時停止時の処理。開始前であればキャンセルを通知する。
     */
    public void onPause() {
        mIsResumed = false;
        // Cancellation is reported only when the view pauses before it has ever started.
        if(!mIsStarted && mOnMapCancelListener != null){
            mOnMapCancelListener.onMapCancel();
        }
        cancelFrame();
    }

    /**
     * 再開時の処理。
     */
    public void onResume() {
        mIsResumed = true;
        startIfReady();
    }

    /**
     * タップイベントリスナ
     * @param event モーションイベント。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before start, false lets the event go to other handlers. When touch is turned off, the
        // event is consumed but ignored.
        if(!mIsStarted) {
            return false;
        }

        if(!mIsTouchable) {
            return true;
        }

        long currentTimeMillis = SystemClock.elapsedRealtime();
        // Debounce: for mTapInterval ms after a recognized tap, every event is dropped,
        // ACTION_DOWN included.
        if (currentTimeMillis - mLastTapped < mViewParams.mTapInterval) {
            // 直前のタップから一定時間内の入力はすべて無視
            return true;
        }
        // Only the flag is set; no repaint happens here because remap is false.
        setHighlightTimezone(true, false);

        // Both detectors see every event; while mIsScaling is true, drag tracking is reset and a
        // drag in progress is reported as ended.
        mScaleGestureDetector.onTouchEvent(event);
        mDragVelocityDetector.onTouchEvent(event);
        if (mIsScaling) {
            mDragStartX = -1;
            mDragStartY = -1;
            if (mIsDragging) {
                mIsDragging = false;
                if (mOnMapGestureEventListener != null) {
                    mOnMapGestureEventListener.onDragged(GestureEventStatus.End);
                }
            }
            return true;
        } else {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mDragStartX = event.getX();
                mDragStartY = event.getY();
                mIsDragging = false;
                // A new touch starts with no drag and no zoom recorded, so ACTION_UP can tell a
                // tap from a gesture.
                mScaleGestureListener.mIsScaleChanged = false;
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                // A tap needs a touch that neither dragged nor changed the zoom; it also starts
                // the debounce window.
                if (!mIsDragging && !mScaleGestureListener.mIsScaleChanged) {
                    mLastTapped = currentTimeMillis;
                    onClick(event.getX(), event.getY());
                }

                if (mIsDragging) {
                    if (mOnMapGestureEventListener != null) {
                        mOnMapGestureEventListener.onDragged(GestureEventStatus.End);
                    }
                }
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // -1 is the "no anchor" value set after scaling; the first move then becomes the
                // new anchor.
                if (mDragStartX == -1) {
                    mDragStartX = event.getX();
                    mDragStartY = event.getY();
                }
                float dx = event.getX() - mDragStartX;
                float dy = event.getY() - mDragStartY;
                // During a drag, each move passes the delta since the previous event. The first
                // drag starts only after more than DRAG_THRESHOLD on either axis, and it includes
                // the whole movement so far.
                if (mIsDragging) {
                    drag(dx, dy, 0, 0);
                    mDragStartX = event.getX();
                    mDragStartY = event.getY();
                    if (mOnMapGestureEventListener != null) {
                        mOnMapGestureEventListener.onDragged(GestureEventStatus.Update);
                    }
                } else {
                    if (Math.abs(dx) > DRAG_THRESHOLD || Math.abs(dy) > DRAG_THRESHOLD) {
                        drag(dx, dy, 0, 0);
                        mDragStartX = event.getX();
                        mDragStartY = event.getY();
                        mIsDragging = true;
                        if (mOnMapGestureEventListener != null) {
                            mOnMapGestureEventListener.onDragged(GestureEventStatus.Start);
                        }
                    }
                }
                return true;
            }
        }

        return true;
    }

    /**
     * 現在の描画内容をPNG画像として保存する。
     * @param path 保存先のパス。
     * @return 保存できたか。
     */
    public boolean saveScreen(String path){

        // Any existing file is deleted first, so a failed save leaves no old image behind.
        File file = new File(path);
        file.delete();

        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        boolean saved = false;
        if(bmp != null) {
            Canvas canvas = new Canvas(bmp);
            // Drawn under the view's lock, with mIsSavingScreen set so executeMainLoop skips its
            // redraw meanwhile.
            synchronized (this) {
                mIsSavingScreen=true;
                canvas.drawColor(mViewParams.mBackgroundColor);
                drawImpl(canvas);
                drawDebugInfo(canvas);
                mIsSavingScreen=false;
            }

            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                // Returns true only when compress succeeds. For PNG the quality value has no
                // effect, since PNG is lossless. Any exception leaves the result false.
                saved = bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if(outputStream != null){
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                    }
                }
            }

            bmp.recycle();
        }
        return saved;
    }

    /**
     * 選択都市のマーカを設定する。
     */
    public void setMarker(Bitmap marker, float size){
        // The size is the side of the square the marker is scaled into for the selected city.
        mCityMarker = marker;
        mCityMarkerSize = size;
    }

    public void setUnfocusedCityMarker(Bitmap marker, float size){
        mUnfocusedCityMarker = marker;
        mUnfocusedCityMarkerSize = size;
    }

    public void setCurrentLocationMarker(Bitmap marker, float size){
        mCurrentLocationMarker = marker;
        mCurrentLocationMarkerSize = size;
    }

    /**
     * タッチ操作の有効・無効を設定する。
     * @param touchable タッチ操作を有効にするか。
     */
    public void setTouchable(boolean touchable){
        mIsTouchable = touchable;
    }

    /**
     * デザインの設定。
     * @param viewParams デザイン色設定。
     */
    public void setViewParams(ViewParams viewParams){
        // The settings are copied, so later changes to the caller's object don't affect the view;
        // both name drawers are restyled at once.
        mViewParams = new ViewParams(viewParams);
        mCityNameDrawer.setTextColor(mViewParams.mSelectedCityNameColor);
        mCityNameDrawer.setTypeface(mViewParams.mSelectedCityNameTypeface);
        mCityNameDrawer.setTextSize(mViewParams.mSelectedCityNameTextSize);
        mCityNameDrawer.setBaseColor(mViewParams.mSelectedCityNameBaseColor);
        // An explicit base type is used with its border colour. With type None, a base colour
        // whose alpha is non-zero selects Rhombus, with the base colour as border: 0x80000000
        // qualifies, Color.TRANSPARENT does not, and then the drawer's base type is left
        // unchanged.
        if(mViewParams.mCityNameBaseType != CityNameBaseType.None){
            mCityNameDrawer.setBaseType(mViewParams.mCityNameBaseType);
            mCityNameDrawer.setBorderColor(mViewParams.mSelectedCityNameBaseBorderColor);
        } else if((mViewParams.mSelectedCityNameBaseColor & 0xFF000000) != 0x0){
            mCityNameDrawer.setBaseType(CityNameBaseType.Rhombus);
            mCityNameDrawer.setBorderColor(mViewParams.mSelectedCityNameBaseColor);
        }

        mUnfocusedCityNameDrawer.setTextColor(mViewParams.mCityNameColor);
        mUnfocusedCityNameDrawer.setTypeface(mViewParams.mCityNameTypeface);
        mUnfocusedCityNameDrawer.setTextSize(mViewParams.mCityNameTextSize);
        mUnfocusedCityNameDrawer.setBaseColor(mViewParams.mCityNameBaseColor);
        if(mViewParams.mCityNameBaseType != CityNameBaseType.None){
            mUnfocusedCityNameDrawer.setBaseType(mViewParams.mCityNameBaseType);
            mUnfocusedCityNameDrawer.setBorderColor(mViewParams.mCityNameBaseBorderColor);
        } else if((mViewParams.mCityNameBaseColor & 0xFF000000) != 0x0){
            mUnfocusedCityNameDrawer.setBaseType(CityNameBaseType.Rhombus);
            mUnfocusedCityNameDrawer.setBorderColor(mViewParams.mCityNameBaseColor);
        }
    }

    /**
     * 描画設定を返す。
     * @return 描画設定。
     */
    public ViewParams getViewParams(){
        // Returns the view's own instance; changing its fields affects drawing but doesn't restyle
        // the name drawers.
        return mViewParams;
    }

    /**
     * サーフェイスホルダのコールバック。
     */
    private final SurfaceHolder.Callback mSrufaceCallback = new SurfaceCallback(this);

    /**
     * 当該緯度経度へ移動する（当該点を表示中心とする）。
     *
     * @param latitude 緯度
     * @param longitude 経度
     * @param vOffset 垂直オフセット。
     */
    public synchronized void moveTo(double latitude, double longitude, float vOffset){
        // Only records the request; the jump happens on the next frame, or after start if the view
        // hasn't started yet.
        mNewLat = latitude;
        mNewLon = longitude;
        mNewVertOffset = vOffset;
        mIsMoved = true;
    }

    /**
     * 当該緯度経度へアニメーション付きで移動する（当該点を表示中心とする）。
     *
     * @param latitude 緯度
     * @param longitude 経度
     * @param vOffset 垂直オフセット。
     * @param duration スムーズアニメーション継続時間
     * @param tz 表示後タイムゾーンの指定
     */
    public synchronized void moveToAnimate(double latitude, double longitude, float vOffset, long duration, int tz){
        if(mIsStarted) {
            // A request made while an animation runs is dropped, not queued.
            if(mIsAnimating) {
                // アニメーション中は新たなアニメーションを開始しない。
                return;
            }

            // The animation starts at the current screen centre in model coordinates.
            mAnimStartPoint = getMapCenterCoords();

            mAnimEndPoint = new PointF();
            latitude = Math.max(-90, Math.min(90, latitude));
            longitude = Math.max(-180, Math.min(180, longitude));

            mModel.convertLocationToCoord(latitude, longitude, mAnimEndPoint);
            // The target is raised by the same share of the visible model height that vOffset is
            // of the screen; with 200 of 800 pixels that is a quarter.
            float ratio = vOffset/mScreenHeight;
            mAnimEndPoint.offset(0, -(mScaleParams.mScaledModelHeight*ratio));

            mAnimStartTimezone = mModel.getTimezone();
            // tz goes through MapData's string form to get the value the model uses.
            mAnimEndTimezone = MapData.getTimezone(MapData.getTimezoneString(tz));

            mNewVertOffset = vOffset;
            mAnimDuration = duration;
            mAnimStartTime = -1;
            mIsAnimating = true;
        } else {
            mIsMoved = true;
            mNewLat = latitude;
            mNewLon = longitude;
            mNewVertOffset = vOffset;
            mReservedTimezone = MapData.getTimezone(MapData.getTimezoneString(tz));
        }
    }

    /**
     * タップ位置に最も近い都市を選択する。該当する都市がなければタップ位置を通知する。
     * @param x 画面座標x位置
     * @param y 画面座標y位置
     */
    public synchronized void onClick(float x, float y){
        if(!mIsStarted){
            return;
        }

        // Picks the closest non-virtual city whose square hit box of ±mTapArea contains the tap.
        // For a tap at (100,100), cities at (110,100) and (95,96) are 10 and √41 ≈ 6.4 away, so
        // the second one wins.
        setHighlightTimezone(true, false);
        CityInfo nearestCity = null;
        double minimumDistance = Double.MAX_VALUE;
        for (CityLocation cityLocation : mInScreenCities) {
            if (cityLocation.isVirtualCity()) {
                continue;
            }
            float hittingBox = mViewParams.mTapArea;
            RectF tapArea = new RectF(cityLocation.mCoord.x - hittingBox, cityLocation.mCoord.y - hittingBox, cityLocation.mCoord.x + hittingBox, cityLocation.mCoord.y + hittingBox);
            if (tapArea.contains(x, y)) {
                double distance = Math.sqrt(Math.pow(x - cityLocation.mCoord.x, 2) + Math.pow(y - cityLocation.mCoord.y, 2));
                if (distance < minimumDistance) {
                    minimumDistance = distance;
                    nearestCity = cityLocation.mCity;
                }
            }
        }
        // A hit queues the selection for the next frame and stops any fling.
        if (nearestCity != null) {
            mVelX = 0f;
            mVelY = 0f;
            mNewSelectedCity = nearestCity;
        } else if(mNewSelectedCity == null){
            notifyMapTouched(new CityInfo(CityInfo.CityType.CURRENT_LOCATION, -1, null, 0, getLocationImpl(x, y), -1));
        }
    }

    /**
     * 移動量と慣性移動の速度を指定して地図をドラッグする。
     * @param x X方向の移動量。
     * @param y Y方向の移動量。
     * @param velX X方向の速度
     * @param velY Y方向の速度
     */
    public void drag(float x, float y, float velX, float velY){
        if(!mIsStarted) {
            return;
        }
        // Deltas add up until the next frame uses them, while the velocity is replaced rather than
        // added.
        mDx += x;
        mDy += y;
        mVelX = velX;
        mVelY = velY;
    }

    /**
     * プロフィールNoから地域を指定して表示する。
     *
     * @param profileNo 指定地域プロフィールNo
     * @param vOffset 垂直オフセット。
     */
    public void selectCity(int profileNo, float vOffset){
        // No tag and no timezone: the lookup uses the profile number alone.
        selectCity(profileNo, null, EMPTY_TIMEZONE, vOffset);
    }

    /**
     * プロフィールNo、タグ、タイムゾーンから地域を指定して表示する。
     *
     * @param profileNo 指定地域プロフィールNo
     * @param tag タグ
     * @param timezone TZ
     * @param vOffset 垂直オフセット。
     */
    public void selectCity(int profileNo, String tag, int timezone, float vOffset){
        // After start, the city is looked up and selected at once; before start, the request is
        // stored and Double.MAX_VALUE marks the coordinates as unused.
        if(mIsStarted) {
            selectCityImpl(mModel.getCity(profileNo, tag, timezone), vOffset);
        } else {
            mInitialCityProfileNo=profileNo;
            mInitialCityTag=tag;
            mInitialCityTimezone=timezone;
            mInitialCityLat=Double.MAX_VALUE;
            mInitialCityLon=Double.MAX_VALUE;
            mInitialVOffset=vOffset;
            mIsInitialCitySpecified=true;
        }
    }

    /**
     * 緯度経度から地域を指定して表示する。
     *
     * @param latitude 緯度
     * @param longitude 経度
     * @param vOffset 垂直オフセット。
     */
    public void selectCity(double latitude, double longitude, float vOffset){
        if(mIsStarted) {
            // A location with no matching city is ignored; before start, -1 marks this as the
            // coordinate variant.
            CityInfo city = mModel.getCity(latitude, longitude);
            if (city != null) {
                selectCityImpl(city, vOffset);
            }
        } else {
            mInitialCityProfileNo=-1;
            mInitialCityLat=latitude;
            mInitialCityLon=longitude;
            mInitialVOffset=vOffset;
            mIsInitialCitySpecified=true;
        }
    }

    /**
     * 他の都市を表示するかを設定する。
     * @param visible 表示するか。
     */
    public void setCityVisible(boolean visible){
        // Takes effect on the next frame, which repaints only when the value actually changes.
        mNewOtherCitiesVisible = visible;
        mCitiyVisibilityChanged = true;
    }

    /**
     * タイムゾーンを強調表示するかを設定する。
     *
     * @param enabled タイムゾーンを強調表示するか。
     * @param remap 再マップするか。
     */
    public void setHighlightTimezone(boolean enabled, boolean remap){
        mHighlightTimezone = enabled;
        // With remap set after start, the whole window is repainted right away on the calling
        // thread, keeping the model's timezone when none is reserved.
        if(mIsStarted && remap) {
            if (mReservedTimezone == EMPTY_TIMEZONE) {
                mReservedTimezone = mModel.getTimezone();
            }
            remapWholeWindow(mReservedTimezone);
        }
    }

    /**
     * 指定したタイムゾーンを強調表示する。
     * @param timezone タイムゾーン。
     */
    public void highlightTimezone(int timezone){
        mHighlightTimezone = true;
        // Repaints right away with the given timezone; before start, only the flag is set.
        if(mIsStarted) {
            remapWholeWindow(timezone);
        }
    }

    /**
     * 地図の拡大率を設定する。
     * @param scale 拡大率。
     */
    public synchronized void setMapScale(float scale) {
        // Synchronized so the queued zoom can't be half-written while executeMainLoop reads and
        // clears it.
        setScaleImpl(scale);
    }

    /**
     * 地図の表示を開始する。
     *
     * @param mapDataList 都市のリスト。
     */
    public void startMapView(final List mapDataList){
        // The thread name gets the current time so each start has a distinct name.
        String name = WorldMapView.class.getCanonicalName() + "_renderThread_" + System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the map has already started, onMapStart is called directly on this worker
                // thread, not through mHandler. Otherwise the city list is loaded on this thread
                // by CityLoadTask.
                if(mIsStarted){
                    if(mOnMapStartListener != null) {
                        mOnMapStartListener.onMapStart();
                    }
                } else {
                    new CityLoadTask(WorldMapView.this, mapDataList).run();
                }
            }
        }, name).start();
    }

    /**
     * 選択都市のマーカを返す。
     * @return マーカ。
     */
    public Bitmap getMarker(){
        return mCityMarker;
    }

    /**
     * モデルを取得する。
     * @return モデルデータ。
     */
    MapModel getModel(){
        return mModel;
    }

    /**
     * 都市の選択を解除する。
     */
    public void cancelCitySelection(){
        if(mIsStarted) {
            // The sentinel is queued only after start; before start the call does nothing.
            mNewSelectedCity = CANCEL_SELECTION_CITY;
        }
    }

    /**
     * 世界地図の表示を終了し、ビットマップを解放する。
     */
    public void destroyMapView(){
        // Once the model is null, the next startIfReady rebuilds the model, bitmaps and geometry
        // from scratch.
        mChoreographer.removeFrameCallback(this);
        mModel = null;
        for(int i = 0; i < mWindowBmps.length; i++) {
            if(mWindowBmps[i] != null) {
                mWindowBmps[i].recycle();
                mWindowBmps[i] = null;
            }
        }
        mIsStarted = false;
        mIsSavingScreen = false;
        mNewSelectedCity = null;
        // Marker bitmaps are released only when the view is paused, so a destroy while resumed
        // keeps them for the next start.
        if(!mIsResumed){
            mCityMarker = null;
            mSelectedCityMarker = null;
            mUnfocusedCityMarker = null;
            mPointNameIcon = null;
        }
        notifyMapFinish();
    }

    /**
     * 都市を追加する。
     *
     * @param mapDataList 追加する都市のリスト。
     */
    public void addCities(List mapDataList){
        synchronized (this) {
            if (mModel != null) { //モデル作成済みの場合
                // Repaints only after start, and only when the model reports a positive index;
                // before the model exists the list is ignored.
                int loadIndex = mModel.addCities(mapDataList);
                if (mIsStarted) { //開始済みの場合
                    if(loadIndex > 0) {
                        remapWholeWindow(mModel.getTimezone());
                    }
                }
            }
        }
    }

    /**
     * You can remove a city from the current model. @param mapDataList Cities to be removed from the model.
     */
    public void removeCities(List mapDataList){
        synchronized (this) {
            if (mModel != null) { //モデル作成済みの場合
                // Same rules as addCities: repaint only after start and for a positive index, and
                // the list is ignored before the model exists.
                int deleteIndex = mModel.removeCities(mapDataList);
                if (mIsStarted) { //開始済みの場合
                    if(deleteIndex > 0) {
                        remapWholeWindow(mModel.getTimezone());
                    }
                }
            }
        }
    }

    /**
     * City[]を返します。
     *
     * @return モデルにセットされる都市の列挙子。開始前はnull。
     */
    public CityInfo[] getCities(){
        // Returns null before start, even when a model already exists.
        return (mIsStarted? mModel.getCities(): null);
    }

    /**
     * @return 常にnull。
     */
    public CityInfo getCity(int TZ){
        return null;
    }

    /**
     * 選択地域の表示位置を返す。
     * @return 選択地域の表示位置。
     */
    public PointF getSelectedCityCoord(){
        // Returns the live object that remapWindow overwrites, so a caller holding it sees later
        // updates and (-1, -1) when the selected city wasn't in the last painted area.
        return mSelectedCityCoord;
    }

    /**
     * 直前に移動したCoordを返す。
     * @return 座標。
     */
    public PointF getLastMovedCoord(){
        // Also a live object; it is updated by jumps and at the start of each animation.
        return mLastMovedCoord;
    }

    /**
     * 画面座標に対応する緯度経度を返す。
     * @param x x座標。
     * @param y y座標。
     * @return 緯度経度。
     */
    public CityInfo.LatLng getLocation(float x, float y){
        // The point is clamped to the view's bounds before conversion, so a touch outside the view
        // maps to the nearest edge.
        x = Math.min(getWidth(), Math.max(0, x));
        y = Math.min(getHeight(), Math.max(0, y));

        return getLocationImpl(x, y);
    }

    /**
     * 縮尺を取得する。
     * @return 縮尺。未開始の場合は0。
     */
    public float getMapScale(){
        // Returns 0 until the first start has created mScaleParams.
        return (mScaleParams != null? mScaleParams.getScale(): 0);
    }

    /**
     * 任意点のマーカを返す。
     * @return マーカ。
     */
    public Bitmap getPointMarker(){
        return mPointMarker;
    }

    /**
     * タイムゾーンを強調表示しているか。
     * @return 強調表示しているか。
     */
    public boolean isHighlightTimezone() {
        return mHighlightTimezone;
    }

    /**
     * 他の都市を表示しているか。
     * @return 他の都市を表示しているか。
     */
    public boolean isOtherCitiesVisible() {
        return mOtherCitiesVisible;
    }

    /**
     * 現在地マーカを返す。
     * @return マーカ。
     */
    public Bitmap getCurrentLocationMarker(){
        return mCurrentLocationMarker;
    }

    /**
     * 都市名の横のアイコンを取得する。
     * @return アイコン。
     */
    public Bitmap getPointCityNameIcon(){
        return mPointNameIcon;
    }

    /**
     * マップ開始時のリスナーの設定。
     * @param listener リスナー。
     */
    public void setOnMapStartListener(OnMapStartListener listener) {
        mOnMapStartListener = listener;
    }

    /**
     * マップ終了時のリスナーの設定。
     * @param listener リスナー。
     */
    public void setOnMapFinishListener(OnMapFinishListener listener) {
        mOnMapFinishListener = listener;
    }

    /**
     * キャンセル時のリスナーの設定（開始前に一時停止した場合に呼ばれる）。
     * @param listener リスナー。
     */
    public void setOnMapCancelListener(OnMapCancelListener listener){
        mOnMapCancelListener = listener;
    }

    /**
     * マップジェスチャイベントリスナー。
     * @param listener リスナー。
     */
    public void setOnMapGestureEventListener(OnMapGestureEventListener listener) {
        mOnMapGestureEventListener = listener;
    }

    /**
     * 任意点のマーカを設定する。
     * @param pointMarker マーカ。
     * @param size マーカのサイズ。
     */
    public void setPointMarker(Bitmap pointMarker, float size){
        mPointMarker = pointMarker;
        mPointMarkerSize = size;
    }

    /**
     * 任意点の名前表示に使用するアイコンを設定する。
     *
     * @param icon アイコン。
     * @param width　アイコン幅（dp指定）。
     * @param height　アイコン高さ（dp指定）。
     */
    public void setPointNameIcon(Bitmap icon, float width, float height){
        mPointNameIcon = icon;
        // Without an icon the size is set to 0×0, so mPointNameIconSize is never null after this
        // call.
        mPointNameIconSize = (mPointNameIcon != null? new SizeF(width, height): new SizeF(0, 0));
    }

    /**
     * 他の都市の非表示時の選択都市のマーカを設定する。
     * @param selected マーカ。
     * @param size マーカのサイズ。
     */
    public void setSelectedMarker(Bitmap selected, float size){
        mSelectedCityMarker = selected;
        mSelectedCityMarkerSize = size;
    }

    /**
     * マップスタートリスナーインターフェース。
     */
    public interface OnMapStartListener {
        void onMapStart();
    }

    /**
     * マップ終了イベントリスナーインターフェース。
     */
    public interface OnMapFinishListener {
        void onMapFinish();
    }

    /**
     * マップキャンセルイベントリスナーインターフェース。
     */
    public interface OnMapCancelListener {
        void onMapCancel();
    }

    /**
     * マップジェスチャイベントリスナーインターフェース。
     */
    public interface OnMapGestureEventListener {
        /**
         * Reports drag progress as Start, Update or End, as tracked in onTouchEvent.
         */
        void onDragged(GestureEventStatus status);
        void onTapped(CityInfo city);
        void onScaled(GestureEventStatus status, float scale);
    }

    /**
     * Phases passed to onDragged and onScaled.
     */
    public enum GestureEventStatus {
        Start,
        Update,
        End,
    }
}
