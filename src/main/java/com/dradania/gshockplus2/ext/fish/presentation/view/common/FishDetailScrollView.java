/*
 * Scroll view built on CustomScrollView that reports each scroll change, new and old offsets, to
 * one optional ScrollViewListener; a new listener replaces the old one and null turns reporting
 * off.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.common;

import android.content.Context;
import android.util.AttributeSet;

import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.CustomScrollView;

public class FishDetailScrollView extends CustomScrollView {

    public FishDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ScrollViewListener scrollViewListener;

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass handles the change first, so its own scroll work is done before the
        // listener hears of it.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(x,y,oldx,oldy);
        }
    }
    public void setOnScrollViewListener(ScrollViewListener listener){
        scrollViewListener=listener;
    }

    public interface ScrollViewListener{
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }


}
