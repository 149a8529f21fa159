/*
 * A RelativeLayout that holds a map inside a ViewPager and a ScrollView. While a finger is down on
 * it, it asks both parents not to intercept touches, so drags move the map instead of paging or
 * scrolling. It lets them intercept again when the finger lifts. Until setScrollViewAndViewPager
 * supplies those parents, touches have no such effect.
 */
package com.dradania.gshockplus2.ext.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Google Map表示画面のレイアウトクラス
 */
public class MapContainer extends RelativeLayout {

    private ViewPager mViewPager = null;
    private ScrollView mScrollView = null;

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainer(Context context){
        super(context);
    }

    public void setScrollViewAndViewPager(ViewPager vp, ScrollView sv){
        mViewPager = vp;
        mScrollView = sv;
    }

    // GooogleMapを指で動かし可能にするため、Interceptを不可にします。
    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev) {

        // Only ACTION_UP releases the parents; down, move and cancel all keep interception
        // blocked.
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            if(mViewPager != null) {
                mViewPager.requestDisallowInterceptTouchEvent(false);
            }
            if(mScrollView != null) {
                mScrollView.requestDisallowInterceptTouchEvent(false);
            }
        }else{
            if(mViewPager != null) {
                mViewPager.requestDisallowInterceptTouchEvent(true);
            }
            if(mScrollView != null) {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Never intercepts itself, so every event still reaches the map child.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches that no child handled, so they do not bubble up to the pager or scroll
        // view.
        return true;
    }
}
