/*
 * A scroll view that forwards each scroll position change to one optional listener after the base
 * class has handled it. setOnScrollViewListener replaces any earlier listener, and null stops
 * forwarding.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.CustomScrollView;

public class ActivityDetailScrollView extends CustomScrollView {

	private ScrollViewListener scrollViewListener = null;

	public ActivityDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);

		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(x, y, oldx, oldy);
		}
	}

	public interface ScrollViewListener {

		/**
		 * x and y are the new scroll offsets; oldx and oldy are the previous ones.
		 */
		void onScrollChanged(int x, int y, int oldx, int oldy);

	}

	public void setOnScrollViewListener(ScrollViewListener l) {
		this.scrollViewListener = l;
	}

}
