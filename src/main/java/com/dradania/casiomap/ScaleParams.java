/*
 * Derives from a zoom factor how much of the model's 0-1 coordinate space the screen shows, how
 * large one dot is in those units, and which city group that zoom reveals. The constructor applies
 * zoom 1, and setScale recomputes these values from the fixed screen size and dot size.
 */
package com.dradania.casiomap;

class ScaleParams {
    float mScale;
    /**
     * 画面幅に対しての地図座標系(0-1)の幅の比。画面サイズが変化したときに更新する必要がある。
     */
    float mScaledDotWidth;

    /**
     * 画面高さに対しての地図座標系(0-1)の高さの比。画面サイズが変化したときに更新する必要がある。
     */
    float mScaledDotHeight;

    /**
     * 画面に表示される地図座標系（0-1）での幅、ピッチ変換後の値。画面サイズが変化したときに更新する必要がある。
     */
    public float mVisibleScaledModelWidth;

    /**
     * 画面に表示される地図座標系（0-1）での高さ、表示時のピッチ変換を考慮しない。画面サイズが変化したときに更新する必要がある。
     */
    public float mScaledModelHeight;

    /**
     * 現在の拡大率で可視状態となるモデルの都市グループ
     */
    int mVisibleCityGroup;

    private final MapModel mModel;
    private final int mScreenWidth;
    private final int mScreenHeight;
    private final float mDotSize;

    public ScaleParams(MapModel mapModelData, int screenWidth, int screenHeight, float dotSize) {
        mModel = mapModelData;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mDotSize = dotSize;
        setScale(1);
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
        // Counts of whole dots across and down the screen, and their ratio sets the visible width.
        // Example: 1080x1920 with dot size 10 gives 108x192 and aspect 0.5625. At scale 2 with
        // model height 1, the height is 0.5 and the width 0.28125.
        final int modelCountX = (int) (mScreenWidth / mDotSize);
        final int modelCountY = (int) (mScreenHeight / mDotSize);
        float modelAspect = 1f * modelCountX / modelCountY;
        mScaledModelHeight = mModel.getHeight() / mScale;
        mVisibleScaledModelWidth = mScaledModelHeight * modelAspect;
        mScaledDotWidth = 1f * mDotSize / mScreenWidth * mVisibleScaledModelWidth;
        mScaledDotHeight = 1f * mDotSize / mScreenHeight * mScaledModelHeight;

        // Takes the group just before the first threshold above the scale, or -1 if the first
        // threshold already exceeds it. If no threshold exceeds the scale, the previous group is
        // kept.
        for (int i = 0; i < Constants.VISIBLE_CITY_ZOOMS.length; i++) {
            if (Constants.VISIBLE_CITY_ZOOMS[i] > mScale) {
                mVisibleCityGroup = i - 1;
                break;
            }
        }
    }
}
