/*
 * Draws a city name centered above a point, optionally on a colored base with an icon to its left.
 * The constructor fixes the base dimensions from the drawer type and the screen density. The
 * setters store color and shape, or set text size and typeface on one shared Paint, and
 * drawCityName reads them on every call.
 */
package com.dradania.casiomap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.SizeF;

@SuppressWarnings("WeakerAccess")
class WorldMapCityNameDrawer {
	/**
	 * Sizes in dp, multiplied by display density in the constructor; LARGE differs only in height.
	 */
	private static final float LARGE_BASE_SIDE_WIDTH = 7;
	private static final float LARGE_BASE_SIDE_EDGE_WIDTH = 6;
	private static final float LARGE_BASE_SIDE_HEIGHT = 15;
	private static final float BASE_SIDE_WIDTH = 7;
	private static final float BASE_SIDE_EDGE_WIDTH = 6;
	private static final float BASE_SIDE_HEIGHT = 13;
	/**
	 * Passed unscaled to drawRoundRect, so the radius is in pixels.
	 */
	private static final float BASE_BORDER_RADIUS = 3;
	private static final float BASE_BORDER_WIDTH = 1;
	private final float mBaseSideWidth;
	private final float mBaseSideEdge;
	private final float mBaseHeight;
	private final DrawerType mDrawerType;
	private int mBaseColor = 0;
	private int mTextColor = 0xFFFFFFFF;
	private CityNameBaseType mBaseType = CityNameBaseType.None;
	private int mBorderColor = 0;

	private Paint mPaint = new Paint();

	public WorldMapCityNameDrawer(DrawerType drawerType) {
		mDrawerType = drawerType;

		// At density 2, the normal preset gives 14 per side, a 12 slant and a height of 26 pixels.
		final float density = Resources.getSystem().getDisplayMetrics().density;
		if (mDrawerType == DrawerType.LARGE) {
			mBaseSideWidth = LARGE_BASE_SIDE_WIDTH * density;
			mBaseSideEdge = LARGE_BASE_SIDE_EDGE_WIDTH * density;
			mBaseHeight = LARGE_BASE_SIDE_HEIGHT * density;
		} else {
			mBaseSideWidth = BASE_SIDE_WIDTH * density;
			mBaseSideEdge = BASE_SIDE_EDGE_WIDTH * density;
			mBaseHeight = BASE_SIDE_HEIGHT * density;
		}

		mPaint.setAntiAlias(true);
	}

	public void drawCityName(Canvas canvas, String cityName, float x, float y) {
		drawCityName(canvas, cityName, x, y, null, new SizeF(0, 0), 0);
	}

	public void drawCityName(Canvas canvas, String cityName, float x, float y, Bitmap icon, SizeF iconSize, float iconRightMargin) {
		// Without an icon, size and margin are zeroed so the base is not widened.
		if (icon == null) {
			iconSize = new SizeF(0, 0);
			iconRightMargin = 0;
		}
		float textX;

		final Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();

		// Example: x=100, y=50, text width 40, side 14, icon 20, margin 4, height 26 give left 42,
		// right 134, top 24, bottom 50.
		final float baseWidth = mPaint.measureText(cityName);
		// The icon sits on the left side, so only the left edge is extended by the icon area
		final RectF baseRect = new RectF(
				x - baseWidth / 2 - mBaseSideWidth - iconSize.getWidth() - iconRightMargin,
				y - mBaseHeight,
				x + baseWidth / 2 + mBaseSideWidth,
				y);
		textX = x;
		// Baseline for base height 26, text size 20 and descent 5: y-(26-20+5)/2, that is y-5.5.
		float textY = y - (mBaseHeight - mPaint.getTextSize() + fontMetrics.descent) / 2;
		// A base is drawn only if the color's alpha byte is nonzero. Any shape other than
		// RoundRect, None included, gets the slanted path.
		if ((mBaseColor & 0xff000000) != 0) {
			if (mBaseType == CityNameBaseType.RoundRect) {
				mPaint.setColor(mBaseColor);
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawRoundRect(baseRect, BASE_BORDER_RADIUS, BASE_BORDER_RADIUS, mPaint);

				mPaint.setColor(mBorderColor);
				mPaint.setStyle(Paint.Style.STROKE);
				canvas.drawRoundRect(baseRect, BASE_BORDER_RADIUS, BASE_BORDER_RADIUS, mPaint);
			} else {
				Path basePath = new Path();
				// The top edge starts mBaseSideEdge in from the left and the bottom edge ends
				// mBaseSideEdge short of the right, so both sides lean alike.
				basePath.moveTo(baseRect.left + mBaseSideEdge, baseRect.top);
				basePath.lineTo(baseRect.right, baseRect.top);
				basePath.lineTo(baseRect.right - mBaseSideEdge, baseRect.bottom);
				basePath.lineTo(baseRect.left, baseRect.bottom);
				basePath.close();

				mPaint.setColor(mBaseColor);
				mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				canvas.drawPath(basePath, mPaint);
			}
		} else {
			// With no base, the baseline drops by size plus the negative ascent: size 20 and
			// ascent -18 move it 2 down.
			textY += mPaint.getTextSize() + fontMetrics.ascent;
		}
		// Reset because the base drawing may have left STROKE style or the base color on the
		// shared Paint.
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setColor(mTextColor);
		// Centered on x alone, so the icon widens only the left of the base.
		canvas.drawText(cityName, textX - mPaint.measureText(cityName) / 2, textY, mPaint);

		if (icon != null) {
			// The icon starts one side width inside the base and is centered vertically; the whole
			// bitmap is scaled into iconSize.
			final float iconLeft = baseRect.left + mBaseSideWidth;
			final float iconTop = baseRect.top + (baseRect.height() - iconSize.getHeight()) / 2;
			final RectF iconRect = new RectF(iconLeft, iconTop, iconLeft + iconSize.getWidth(), iconTop + iconSize.getHeight());
			canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), iconRect, null);
		}
	}

	public int getBaseColor() {
		return mBaseColor;
	}

	public CityNameBaseType getBaseType() {
		return mBaseType;
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public float getTextSize() {
		return mPaint.getTextSize();
	}

	public Typeface getTypeface() {
		return mPaint.getTypeface();
	}

	public void setBaseColor(int baseColor) {
		mBaseColor = baseColor;
	}

	public void setBaseType(CityNameBaseType baseType) {
		mBaseType = baseType;
	}

	public void setBorderColor(int mBorderColor) {
		this.mBorderColor = mBorderColor;
	}

	public void setTextColor(int textColor) {
		mTextColor = textColor;
	}

	public void setTextSize(float textSize) {
		mPaint.setTextSize(textSize);
	}

	public void setTypeface(Typeface typeface) {
		mPaint.setTypeface(typeface);
	}
}
