/*
 * Shows a horizontal strip of page labels, five cells at a time, and reports which page ends up
 * selected. setDataList wraps the strings in SelectPageAdapter, which pads them with two blank
 * cells at each end and tags every cell with an index. OnSelectPageScrollListener, held in
 * mOnSelectPageScrollListener, snaps the leftmost visible cell to the left edge whenever scrolling
 * stops, then passes that cell's tag to the OnChangedPageListener. setScrollPosition steers this
 * by setting a target index before it scrolls.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.List;
import java.util.Locale;

public class SelectPageScrollView extends RecyclerView {
    private static final int MAX_DISPLAY_ITEMS = 5;
    /**
     * Read once; for "ar" the adapter shifts tags down by four and setScrollPosition adds four
     * back.
     */
    private String language = Locale.getDefault().getLanguage();
    private SelectPageScrollView.OnChangedPageListener mListener = null;
    private SelectPageScrollView.OnSelectPageScrollListener mOnSelectPageScrollListener = null;

    public interface OnChangedPageListener {
        void onChangedPage(int idx);
    }

    public SelectPageScrollView(Context context) {
        super(context);
        initialize();
    }

    public SelectPageScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SelectPageScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Runs after field initializers, so mListener is still null here and the scroll listener
     * starts without a page listener; setOnChangedPageListener supplies one later through its else
     * branch.
     */
    private void initialize() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        this.setLayoutManager(linearLayoutManager);
        if (this.mOnSelectPageScrollListener == null) {
            this.mOnSelectPageScrollListener = new SelectPageScrollView.OnSelectPageScrollListener(this.mListener);
            this.addOnScrollListener(this.mOnSelectPageScrollListener);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        int childCount;
        childCount = this.getChildCount();
        // Only cells already laid out are resized, each cast to the TextView made in
        // onCreateViewHolder; e.g. a width of 1080 gives cells 216 wide.
        for(int idx = 0; idx < childCount; ++idx) {
            _Log.d("w:"+w+",MAX_DISPLAY_ITEMS"+MAX_DISPLAY_ITEMS+",(w / MAX_DISPLAY_ITEMS):"+(w/MAX_DISPLAY_ITEMS));
            TextView view = (TextView)this.getChildAt(idx);
            view.setWidth((w/MAX_DISPLAY_ITEMS));
        }
    }

    public void setDataList(List dataList) {
        this.setAdapter(new SelectPageScrollView.SelectPageAdapter(this, dataList));
        _Log.d("setDataList:size:"+dataList.size());
    }

    public void setOnChangedPageListener(SelectPageScrollView.OnChangedPageListener listener) {
        this.mListener = listener;
        if (this.mOnSelectPageScrollListener == null) {
            this.mOnSelectPageScrollListener = new SelectPageScrollView.OnSelectPageScrollListener(this.mListener);
            this.addOnScrollListener(this.mOnSelectPageScrollListener);
        } else {
            this.mOnSelectPageScrollListener.setOnChangedPageListener(this.mListener);
        }

    }

    public void setScrollPosition(int index) {
        int childCount = this.getChildCount();
        _Log.d("setScrollPosition:index"+index+",count:"+childCount);
        for(int i=0;i<childCount;i++){
            View childView = this.getChildAt(i);
            // onBindViewHolder sets every tag as an Integer, so this unboxing cast holds for bound
            // cells.
            int childTag = ((int)childView.getTag());

            if(childTag == index){
                this.smoothScrollBy((int) childView.getX(), 0);
            }
        }
        // Set before the scrolls settle, so the idle callback aligns the target cell instead of
        // merely snapping the nearest one.
        this.mOnSelectPageScrollListener.setTargetIndex(index);
        // Scrolls by adapter position; for "ar" the tag was position minus four, so index 3
        // scrolls to position 7.
        this.smoothScrollToPosition(this.language.equals("ar") ? index + 4 : index);
    }

    static class OnSelectPageScrollListener extends RecyclerView.OnScrollListener {
        private SelectPageScrollView.OnChangedPageListener mListener = null;

        /**
         * -1 means no pending target; any other value is the tag that the next idle callback
         * aligns and then clears.
         */
        private int mTargetIndex = -1;
        public OnSelectPageScrollListener(SelectPageScrollView.OnChangedPageListener listener) {
            this.mListener = listener;
        }

        public void clearTargetIndex() {
            mTargetIndex = -1;
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            String language = Locale.getDefault().getLanguage();
            _Log.d("onScrollStateChanged:mTargetIndex"+mTargetIndex+",newState:"+newState);
            // Only the end of a scroll is handled; each snap started here ends in another idle
            // callback, so aligning and reporting happen across successive calls.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int itemCount;
                int idx;

                itemCount = recyclerView.getChildCount();
                if (mTargetIndex == -1) {
                    // Starting at the view width makes any laid-out child smaller; a cell partly
                    // off the left edge has a negative x and wins, so the list scrolls back to
                    // show it whole.
                    float minX = recyclerView.getWidth();
                    View nearestView = null;
                    for (idx = 0; idx < itemCount; ++idx) {
                        View child = recyclerView.getChildAt(idx);
                        if(child.getX()<minX){
                            minX = child.getX();
                            nearestView = child;
                        }
                    }

                    // After this snap, the same cell sits at x 0, and the next idle callback takes
                    // the else branch and reports it.
                    if (nearestView != null && nearestView.getX() != 0) {
                        recyclerView.smoothScrollBy((int) nearestView.getX(), 0);
                    } else {
                        if (this.mListener != null && nearestView != null) {
                            // Two blank cells precede the first label, so the leftmost tag equals
                            // the data index shown in the middle slot; e.g. position 3 at the left
                            // puts positions 3 to 7 on screen, with position 5 (label index 3) in
                            // the centre.
                            idx = ((int) nearestView.getTag());
                            _Log.d("index:"+idx);

                            this.mListener.onChangedPage(idx);
                        }
                    }
                } else {
                    // If no visible cell carries the target tag, the target stays set and is tried
                    // again at the next idle state.
                    for(int i=0;i<itemCount;i++){
                        View child = recyclerView.getChildAt(i);
                        int selectviewtag = ((int)child.getTag());
                        if(selectviewtag == mTargetIndex){
                            // Cleared before scrolling, so the idle callback after this scroll
                            // falls into the snapping branch and reports the page.
                            clearTargetIndex();
                            recyclerView.smoothScrollBy((int) child.getX(), 0);
                        }
                    }
                }
            }

        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }

        public void setOnChangedPageListener(SelectPageScrollView.OnChangedPageListener listener) {
            this.mListener = listener;
        }

        public void setTargetIndex(int index) {
            this.mTargetIndex = index;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class SelectPageAdapter extends RecyclerView.Adapter<SelectPageScrollView.ItemViewHolder> {
        private final List mList;
        private final SelectPageScrollView mParentView;
        private String language = Locale.getDefault().getLanguage();

        public SelectPageAdapter(SelectPageScrollView parent, List list) {
            this.mParentView = parent;
            this.mList = list;
        }

        public int getItemCount() {
            // The four extra cells are two blanks at each end, letting the first and last labels
            // reach the middle of the five slots.
            return this.mList.size() + 4;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public void onBindViewHolder(SelectPageScrollView.ItemViewHolder holder, int position) {
            String data;
            // With 3 labels the count is 7: positions 0, 1, 5 and 6 are blank, and positions 2 to
            // 4 show labels 0 to 2.
            if(position  < 2 || position >= this.mList.size() + 2){
                ((TextView)holder.itemView).setText("");
            }else{
               data = (String) this.mList.get(position - 2);
               ((TextView)holder.itemView).setText(data);
            }

            _Log.d("position:"+position);
            // Only the tag is shifted; the text was already chosen from the unshifted position.
            if (this.language.equals("ar")) {
                position = position - 4;
                _Log.d("position idx:"+position);
            }

            holder.itemView.setTag(position);

            // The measured width is divided by five in integer arithmetic before ceil, then one
            // pixel is added; e.g. 1083 gives 216 and a cell 217 wide.
            double widthCount = (int)Math.ceil(this.mParentView.getMeasuredWidth() / 5);
            int width = (int)widthCount+1;
            ((TextView)holder.itemView).setWidth(width);

        }

        /**
         * Every cell is a plain bold 12dp TextView aligned bottom-centre, which is what the
         * TextView casts elsewhere rely on.
         */
        public SelectPageScrollView.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.pager_font_foreground_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            SelectPageScrollView.ItemViewHolder itemViewHolder = new SelectPageScrollView.ItemViewHolder(textView);
            return itemViewHolder;
        }
    }
}
