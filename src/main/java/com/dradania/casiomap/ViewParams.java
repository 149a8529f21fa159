/*
 * Holds the map's drawing settings: dot colors and sizes, background, tap radius, and the color,
 * size, typeface, margin and base style of normal and selected city names. The fields are public
 * and set directly. The copy constructor duplicates another instance and fills in a default for
 * the selected text size.
 */
package com.dradania.casiomap;

import android.graphics.Typeface;

public class ViewParams {
    /**
     * 各点の点の四角の色
     */
    public int mDotSeaColor;

    /**
     * 各点の点の四角の色
     */
    public int mDotGroundColor;

    /**
     * 各点の点の四角の色
     */
    public int mDotTzColor;

    /**
     * 各点の点の四角の色
     */
    public int mDotCityColor;

    /**
     * 各点の点の四角の１辺のサイズ In pixels
     */
    public float mDotSize;

    /**
     * 各点の点のスクリーン移動時の内部の四角サイズ In pixels
     */
    public float mDotInnerSide;

    /**
     * 背景色ARGB形式
     */
    public int mBackgroundColor;

    /**
     * タップ認識範囲、この半径の円内でフラグON。
     */
    public float mTapArea;

    /**
     * 都市名の文字色ARGB形式
     */
    public int mCityNameColor;

    public int mCityNameBaseColor;

    /**
     * 選択された都市名の文字色ARGB形式
     */
    public int mSelectedCityNameColor;

    public int mSelectedCityNameBaseColor;

    public int mCityNameBaseBorderColor;

    public int mSelectedCityNameBaseBorderColor;

    /**
     * 都市名の文字サイズ
     */
    public float mCityNameTextSize;

    /**
     * 選択された都市名の文字サイズ
     */
    public float mSelectedCityNameTextSize = -1;

    public Typeface mCityNameTypeface;

    public Typeface mSelectedCityNameTypeface;

    /**
     * 地図上の各点と都市名の間の垂直方向のマージン
     */
    public float mCityNameMargin;

    /**
     * アイコン横の都市名の右マージン
     */
    public float mPointNameIconRightMargin;

    public float mPointNameMargin;

    /**
     * 選択された都市名と地図上の点との間のマージン
     */
    public float mSelectedCityNameMargin;

    public CityNameBaseType mCityNameBaseType = CityNameBaseType.None;

    public float mUnfocusedCityNameMargin;

    public int mTapInterval;

    /**
     * Fields keep their declared defaults: zeros and nulls, -1 for the selected text size, and
     * None for the base type.
     */
    public ViewParams() {

    }

    /**
     * Copies each field of params, one by one.
     */
    public ViewParams(ViewParams params) {
        mBackgroundColor = params.mBackgroundColor;
        mDotSeaColor = params.mDotSeaColor;
        mDotGroundColor = params.mDotGroundColor;
        mDotTzColor = params.mDotTzColor;
        mDotCityColor = params.mDotCityColor;
        mDotSize = params.mDotSize;
        mDotInnerSide = params.mDotInnerSide;
        mTapArea = params.mTapArea;
        mCityNameColor = params.mCityNameColor;
        // Typefaces are rebuilt with Typeface.create in NORMAL style, so a bold source typeface
        // becomes the normal style of that family.
        mCityNameTypeface = Typeface.create(params.mCityNameTypeface, Typeface.NORMAL);
        mCityNameTextSize = params.mCityNameTextSize;
        mCityNameMargin = params.mCityNameMargin;
        mSelectedCityNameTypeface = Typeface.create(params.mSelectedCityNameTypeface, Typeface.NORMAL);
        mSelectedCityNameTextSize = params.mSelectedCityNameTextSize;
        // A selected size of zero or less, including the -1 default, falls back to the normal
        // size: -1 with a normal size of 14 gives 14.
        if (mSelectedCityNameTextSize <= 0) {
            mSelectedCityNameTextSize = mCityNameTextSize;
        }
        mSelectedCityNameMargin = params.mSelectedCityNameMargin;
        mUnfocusedCityNameMargin = params.mUnfocusedCityNameMargin;
        mTapInterval = params.mTapInterval;
        mCityNameBaseColor = params.mCityNameBaseColor;
        mSelectedCityNameBaseColor = params.mSelectedCityNameBaseColor;
        mSelectedCityNameColor = params.mSelectedCityNameColor;
        mPointNameIconRightMargin = params.mPointNameIconRightMargin;
        mPointNameMargin = params.mPointNameMargin;
        mCityNameBaseBorderColor = params.mCityNameBaseBorderColor;
        mSelectedCityNameBaseBorderColor = params.mSelectedCityNameBaseBorderColor;
        mCityNameBaseType = params.mCityNameBaseType;
    }
}
