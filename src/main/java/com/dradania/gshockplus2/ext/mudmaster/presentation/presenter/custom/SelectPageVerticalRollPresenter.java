/*
 * Scroll listener that snaps a vertical RecyclerView so one page sits at the top after scrolling
 * stops. On idle it picks a pending target page, or else the topmost child, and smooth-scrolls by
 * that child's Y. A topmost child that is already at Y 0 is reported to the listener instead.
 * Child tags must hold Integer page indexes.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradania.gshockplus2.ext.mudmaster.presentation.view.custom.SelectPageVerticalRollView;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.custom.SelectPageVerticalRollView.OnChangedPageListener;

public class SelectPageVerticalRollPresenter extends RecyclerView.OnScrollListener{

    private OnChangedPageListener mListener = null;
    /**
     * A value of -1 means no pending target. It is cleared only once the target child is found on
     * screen, so an off-screen target waits for a later idle.
     */
    private int mTargetIndex = -1;

    /**
     * ターゲットインデックス初期化
     */
    private void clearTargetIndex(){
        mTargetIndex = -1;
    }

    /**
     * 「止まっている状態」の場合に呼び出される
     */
    private void onStateIdle(RecyclerView recyclerView){
        int childCount = recyclerView.getChildCount();
        View focusView = null;

        if( mTargetIndex != -1 ){
            // 選択すべきViewが既に設定されている場合は、それを優先する
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                int viewIndex = (Integer)child.getTag();
                if (viewIndex == mTargetIndex) {
                    focusView = child;
                    clearTargetIndex();
                    break;
                }
            }
            // 対象のViewが表示されていない場合は何もしない
            if( null == focusView ){
                return;
            }
        }
        else{
            // 一番上にある子ビューを探す
            float minY = recyclerView.getHeight();
            for (int i = 0; i < childCount; i++) {
                //子ビューを取得
                View child = recyclerView.getChildAt(i);
                //アルファ値を変更
                child.setAlpha(((SelectPageVerticalRollView) recyclerView).getAlpha(recyclerView.isEnabled()));
                if (child.getY() < minY) {
                    minY = child.getY();
                    focusView = child;
                }
            }

            if( null == focusView || focusView.getY() == 0 ){
                if( null != mListener && null != focusView ){
                    int pageIndex = (Integer)focusView.getTag();
                    mListener.onChangedPage(pageIndex);
                }
                return;
            }
        }
        // Scrolling by the child's Y brings it to the top; for example, Y -40 scrolls up by 40 px.
        // When that scroll settles, the next idle finds Y 0 and reports the page.
        recyclerView.smoothScrollBy(0, (int)focusView.getY());
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        //スクロールが停止したかどうかを検知
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            onStateIdle(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    /**
     * 変更リスナーを設定
     */
    public void setOnChangedPageListener(OnChangedPageListener listener){
        mListener = listener;
    }

    /**
     * ターゲットインデックス設定
     */
    public void setTargetIndex(int index){
        mTargetIndex = index;
    }

}
