/*
 * LinearLayout that draws its children slanted: dispatchDraw shears the canvas horizontally, then
 * shifts it right by a fixed dp offset that init converts to pixels.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SkewDayGraphLayout extends LinearLayout {
	
	private static final float SKEW_X = -0.35f; // 斜めになる角度を設定。
	/**
	 * Offset in dp; init multiplies it by screen density, e.g. density 2.0 gives mMove = 20px.
	 */
	private static final float MOVE_DP = 10f;
	
	private float mMove = 0f;
	
	public SkewDayGraphLayout(Context context) {
		super(context);
		init(context);
	}
	
	public SkewDayGraphLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SkewDayGraphLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// With skew (-0.35, 0), a point at y = 100px moves 35px left. The translate then adds
		// mMove back. Both must come before super so that every child is drawn in the changed
		// coordinates.
		canvas.skew(SKEW_X, 0);
		canvas.translate(mMove, 0);
		super.dispatchDraw(canvas);
	}
	
	protected void init(Context context) {
		Resources resources = context.getResources();
		mMove = MOVE_DP * resources.getDisplayMetrics().density;
	}
}
