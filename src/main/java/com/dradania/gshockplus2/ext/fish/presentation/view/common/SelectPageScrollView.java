/*
 * Horizontal RecyclerView that shows a list of strings as fixed-width labels, five across, with
 * blank slots at both ends so any entry can be brought to the middle. setDataList installs an
 * inner adapter that builds bold centred TextViews, collects them for recolouring, tags each with
 * its adapter position and sizes it to the shared tvWidth. A scroll listener, created in every
 * constructor, snaps the leftmost label to the left edge when scrolling stops and then reports
 * that label's tag as the page. setScrollPosition first gives the listener a target index, so the
 * snap lands on that label instead. Under Arabic locale the tags and scroll positions are shifted
 * by four.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectPageScrollView extends RecyclerView {

    @SuppressWarnings("unused")
    public interface OnChangedPageListener {
        void onChangedPage(int page);
    }

    //同時に表示する枚数
    private final static int MAX_DISPLAY_ITEMS = 5;
    /**
     * Static, so the first instance to be laid out fixes the label width for every instance after
     * it; e.g. a 1000px-wide view gives 200px labels. Zero means not yet measured.
     */
    private static int tvWidth = 0;
    /**
     * Read once at construction; when it is "ar", scroll targets are shifted by four to match the
     * adapter's shifted tags.
     */
    private String language = Locale.getDefault().getLanguage();

    /**
     * Every TextView the current adapter has created, in creation order; it is filled only by
     * onCreateViewHolder, so its length follows the number of holders created, not the list size.
     */
    private List<TextView> textViewList = new ArrayList<>();

    //Stateが変化した時に呼ばれるListener
    private OnChangedPageListener mListener = null;
    //スクロールするときに呼ばれるListener
    private OnSelectPageScrollListener mOnSelectPageScrollListener = null;

    public SelectPageScrollView(Context context) {
        super(context);
        initialize();
    }

    public SelectPageScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();

    }

    public SelectPageScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();

    }

    /**
     * Each constructor has already created the scroll listener through initialize, so this
     * normally just forwards the new listener to it; the field copy is what initialize passes when
     * it creates the scroll listener.
     */
    public void setOnChangedPageListener(OnChangedPageListener listener) {
        mListener = listener;
       if(mOnSelectPageScrollListener == null) {
           mOnSelectPageScrollListener = new OnSelectPageScrollListener(listener);
           addOnScrollListener(mOnSelectPageScrollListener);
       } else {
           mOnSelectPageScrollListener.setOnChangedPageListener(listener);
       }
    }

    /**
     * Clears the collected TextViews before swapping adapters because the new adapter creates
     * fresh views; the adapter keeps the given list itself, not a copy.
     */
    public void setDataList(List<String> list) {
        textViewList.clear();
        setAdapter(new SelectPageAdapter(this, list));
        _Log.d("setDataList:size:" + list.size());
    }

    /**
     * Two-step scroll: if the label tagged with index is already on screen, it is scrolled
     * straight to the left edge. Then the target is stored in the scroll listener, so when the
     * smooth scroll stops the idle handler aligns exactly that label rather than whichever one is
     * leftmost.
     */
    public void setScrollPosition(int index) {
        final int count = getChildCount();
        _Log.d("setScrollPosition:index" + index + ",count:" + count);
        for(int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if((Integer)view.getTag() == index) {
                smoothScrollBy((int)view.getX(), 0);
            }
        }
        mOnSelectPageScrollListener.setTargetIndex(index);
        // In Arabic the adapter stores position - 4 as the tag, so adapter position index + 4 is
        // the item tagged index; e.g. index 3 scrolls to position 7.
        smoothScrollToPosition(language.equals("ar") ? index + 4 : index);
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // Only the first size change sets the width; later resizes of this or any other instance
        // keep the old value.
        if(tvWidth == 0) {
            tvWidth = w / MAX_DISPLAY_ITEMS;
        }

        // Resizes labels already attached; labels bound later get the same width in
        // onBindViewHolder.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setWidth(tvWidth);
        }
    }

    /**
     * 初期化
     */
    private void initialize() {
        // Horizontal and not reversed, so adapter position 0 is the leftmost slot and the
        // listener's left-edge snapping can work on x offsets.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        setLayoutManager(manager);

        if(mOnSelectPageScrollListener == null) {
            mOnSelectPageScrollListener = new OnSelectPageScrollListener(mListener);
            addOnScrollListener(mOnSelectPageScrollListener);
        }
    }

    public List<TextView> getTextViewList() {
        return textViewList;
    }

    /**
     * Resolves a colour resource and applies it; a null view is ignored.
     */
    public void setTextViewColor(TextView tv, @ColorRes int res) {
        if(tv == null) {
            return;
        }
        tv.setTextColor(getContext().getResources().getColor(res));
    }

    /**
     * RecyclerView.ViewHolder
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ItemViewHolder(View view){super(view);}
    }

    /**
     * RecyclerView.Adapter
     */
    private class SelectPageAdapter extends RecyclerView.Adapter<SelectPageScrollView.ItemViewHolder> {

        /**
         * The adapter's own copy of the locale language, read when the adapter is created.
         */
        private String language = Locale.getDefault().getLanguage();
        private final SelectPageScrollView mParentView;
        private final List<String> mList;

        public SelectPageAdapter(SelectPageScrollView parentView, @NonNull List<String> list) {
            mParentView = parentView;
            mList = list;
        }

        @Override
        public SelectPageScrollView.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            TextView tv = new TextView(context);
            tv.setTextColor(context.getResources().getColor(R.color.pager_font_background_color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            SelectPageScrollView.ItemViewHolder holder = new SelectPageScrollView.ItemViewHolder(tv);

            // Registers every new label in the parent's list so callers can recolour it later.
            textViewList.add(tv);

            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(SelectPageScrollView.ItemViewHolder holder, int position) {
            // Positions 0 and 1 and the last three are blank padding; any other position p shows
            // mList.get(p - 2). E.g. with 10 strings, positions 2 to 11 show entries 0 to 9.
            if((position >= 2) && (position < (mList.size() + 2))) {
                ((TextView)holder.itemView).setText(mList.get(position - 2));
            } else {
                ((TextView)holder.itemView).setText("");
            }
            _Log.d("position:" + position);
            // The scroll listener compares and reports the tag, not the text, so shifting it here
            // changes which page number a position yields.
            if(language.equals("ar") == true) {
                //アラビア語のときは位置をずらす
                position -= 4;
                _Log.d("position idx:" + position);
            }
            holder.itemView.setTag(Integer.valueOf(position));
            ((TextView)holder.itemView).setWidth(tvWidth);
        }

        @Override
        public int getItemCount() {
            // List size plus five: two leading and three trailing blanks. A left label at position
            // p puts position p + 2 in the middle slot, which shows entry p, so the reported tag p
            // matches the centred text when five labels fit.
            return mList.size() + (MAX_DISPLAY_ITEMS - 1) + 1;
        }


    }

    /**
     * RecyclerView.OnScrollListener
     */
    private static class OnSelectPageScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Page that the next idle state must align to the left edge; -1 means none, and the
         * snap-and-report path runs instead.
         */
        private int mTargetIndex= -1;
        private OnChangedPageListener mListener;

        public OnSelectPageScrollListener(@Nullable OnChangedPageListener listener) {
            super();
            mListener = listener;
        }

        public void setOnChangedPageListener(@Nullable OnChangedPageListener listener) {
            mListener = listener;
        }

        public void setTargetIndex(int index) {
            mTargetIndex = index;
        }

        public void clearTargetIndex() {
            mTargetIndex = -1;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            String language = Locale.getDefault().getLanguage();
            _Log.d("onScrollStateChanged:mTargetIndex" + mTargetIndex + ",newState:" + newState);
            // Only a stop matters here; each smoothScrollBy issued below ends in another idle
            // state, which reruns this method to confirm alignment.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                float x = recyclerView.getWidth();
                int count = recyclerView.getChildCount();

                // The target is cleared before scrolling, so the idle state that follows this
                // correction takes the snap path and reports the page.
                if(mTargetIndex != -1) {
                    int i=0;
                    for(i=0;i<count;i++) {
                        View view = recyclerView.getChildAt(i);
                        if((Integer)view.getTag() == mTargetIndex) {
                            clearTargetIndex();
                            recyclerView.smoothScrollBy((int)view.getX(), 0);
                            break;
                        }
                    }
                    // Target label not on screen: falls back to aligning the first attached child.
                    if(i == count) {
                        View view = recyclerView.getChildAt(0);
                        clearTargetIndex();
                        recyclerView.smoothScrollBy((int) view.getX(), 0);
                    }
                    return;
                } else {

                    // Finds the attached child with the smallest x below the view width, i.e. the
                    // leftmost one, which may be partly off screen with a negative x.
                    View minView = null;
                    for (int i = 0; i < count; i++) {
                        View view = recyclerView.getChildAt(i);
                        if (view.getX() < x) {
                            minView = view;
                            x = view.getX();
                        }
                    }

                    // A non-zero offset is corrected first, e.g. x = -30 scrolls back by 30 so the
                    // label sits at 0; only once it already sits at 0 is its tag reported as the
                    // page.
                    if (minView != null && minView.getX() != 0) {
                        //一番左端がPagerの左端にくるように調整
                        recyclerView.smoothScrollBy((int) minView.getX(), 0);
                    } else if (mListener != null) {
                        int index = (Integer)minView.getTag();
                        _Log.d("index:" + index);
                        mListener.onChangedPage(index);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

}
