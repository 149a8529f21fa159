/*
 * Controls a paged list: prev and next buttons, a SelectPageScrollView of page numbers, and the
 * 1-based currentPage they share. setPages takes the total item count, derives totalPage and
 * lastPage, rebuilds the page labels when the count changes and updates the buttons. Any page
 * change, from a button or the scroll view, sets currentPage and asks LoadDataCallback for that
 * page; button moves also scroll the selector and notify PageChangedCallback. For Arabic the
 * buttons are mirrored and swap directions.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.common;

import android.animation.AnimatorSet;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListPager {

    /**
     * 向下翻页的按钮
     */
    private ImageButton prevBtn;
    /**
     * 向上翻页的按钮
     */
    private ImageButton nextBtn;
    /**
     * 选页+翻页 的背景
     */
    private FrameLayout pagerMain;
    /**
     * 选页的滑动组件
     */
    private SelectPageScrollView selectPageScrollView;
    /**
     * 最后页号
     */
    private int lastPage = 1;
    /**
     * 当前页号
     */
    protected int currentPage = 1;
    /**
     * 总页号
     */
    protected int totalPage = 0;
    /**
     * 透明度为0.5
     */
    private static final float BACKGROUND_ALPHA = 0.5f;
    /**
     * 透明度为1
     */
    private static final float FOREGROUND_ALPHA = 1.0f;
    protected static final String CODE_ARABIA = "ar";
    protected float reverse = -1.0f;
    /**
     * ListPager page change callback
     */
    PageChangedCallback callback;
    /**
     * 翻页动画
     */
    private AnimatorSet inAnimation;

    /**
     * 获取系统语言
     */
    private String language= Locale.getDefault().getLanguage();

    private View mView;

    public void setCallback(PageChangedCallback callback) {
        this.callback = callback;
    }

    /**
     * LoadData callback
     */
    LoadDataCallback loadDataCallback;
    /**
     * 页面显示数量
     */
    private int pageRow;

    public void setLoadDataCallback(LoadDataCallback callback) {
        this.loadDataCallback = callback;
    }


    /**
     * 构造函數
     * @param pageRow
     *            一页显示的条
     */
    public ListPager(View mView, LoadDataCallback loadDataCallback, int pageRow) {
        // initButton looks the pager views up inside mView, so mView must contain
        // pager_layout_include and fish_check_scroll_page.
        this.loadDataCallback = loadDataCallback;
        this.pageRow = pageRow;
        this.mView = mView;
        initButton();
    }

    /**
     * 读取数据
     */
    public void loadData() {
        if (loadDataCallback != null) {
            loadDataCallback.loadData(currentPage);
        }

    }

    /**
     * 初始化一歩
     */
    private void initButton() {
        prevBtn = (ImageButton) mView.findViewById(R.id.pager_layout_include)
                .findViewById(R.id.prev);
        nextBtn = (ImageButton) mView.findViewById(R.id.pager_layout_include)
                .findViewById(R.id.next);
        pagerMain = (FrameLayout) mView.findViewById(R.id.pager_layout_include)
                .findViewById(R.id.pager_main);
        // Both buttons stay disabled until setPages calls hundleButton.
        prevBtn.setEnabled(false);
        nextBtn.setEnabled(false);

        selectPageScrollView = (SelectPageScrollView) mView
                .findViewById(R.id.fish_check_scroll_page);
        selectPageScrollView
                .setOnChangedPageListener(new SelectPageScrollView.OnChangedPageListener() {

                    @Override
                    public void onChangedPage(int index) {
                        _Log.d("index:" + index);
                        // The selector reports a zero-based index and pages here are 1-based, so
                        // index 0 is page 1. This path neither moves the selector nor calls
                        // PageChangedCallback.
                        currentPage = index + 1;
                        loadData();
                        hundleButton();

                    }
                });
        if(language.equals("ar")){
            // Flips the image horizontally for Arabic, matching the swapped click directions
            // below.
            prevBtn.setScaleX(-1);
        }
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickChecker.isQuickClick()) {
                    return;
                }
                if(language.equals("ar")){
                    toNext();
                }else{
                    toPrev();
                }

            }
        });
        if(language.equals("ar")){
            nextBtn.setScaleX(-1);
        }
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickChecker.isQuickClick()) {
                    return;
                }
                if(language.equals("ar")){
                    toPrev();
                }else{
                    toNext();
                }
            }
        });
    }

    /**
     * 翻到上一页
     */
    private void toPrev() {
        // Decrements then clamps: on page 1 the page stays 1 and nothing is reloaded or notified.
        currentPage--;
        if (currentPage < 1) {
            currentPage = 1;
        } else {
            loadData();
            hundleButton();
            selectPageScrollView.setScrollPosition(currentPage - 1);
            try {
                // A null callback, or any exception it throws, is caught and only logged, so
                // paging also works without a PageChangedCallback.
                callback.onPageChanged();
            } catch (Exception e) {
                // 异常处理
                Log.d("error：", String.valueOf(e));
            }

        }
    }

    /**
     * 翻到下一页
     */
    private void toNext() {
        currentPage++;
        _Log.d("nextBtn:" + currentPage + ",lastPage:" + lastPage);
        // Clamps at lastPage, not totalPage; on the last page nothing is reloaded or notified.
        if (currentPage > lastPage) {
            currentPage = lastPage;
        } else {
            loadData();
            hundleButton();
            selectPageScrollView.setScrollPosition(currentPage - 1);
            try {
                callback.onPageChanged();
            } catch (Exception e) {
                // 异常处理
                Log.d("error：", String.valueOf(e));
            }
        }
    }

    /**
     * 设置页面内容数
     *
     * @param total
     */
    public void setPages(final int total) {
        // Rounds up: 25 items at 10 per page give 3 pages, 30 give 3, and 0 give 0.
        totalPage = (int) Math.ceil((double) total / (double) pageRow);
        _Log.d("testtest setPages:total:" + total + ",lastPage:" + lastPage
                + ",currentPage:" + currentPage + ",pageRow:" + pageRow
                + ",totalPage:" + totalPage);
        // When the count shrinks below the current page, for example from 5 pages to 3 while on
        // page 5, it jumps to page 3 and reloads it, returning before the labels and buttons are
        // updated. This call needs a non-null LoadDataCallback.
        if (totalPage > 0 && totalPage < currentPage) {
            currentPage = totalPage;
            loadDataCallback.loadData(currentPage);
            return;
        }
        final List<TextView> textViewList = selectPageScrollView.getTextViewList();

        // Labels 1 to lastPage are rebuilt only when the page count changes; the scroll to the
        // current page and the recolouring are posted 500 ms later on a Handler of the calling
        // thread.
        if (lastPage != totalPage) {
            lastPage = totalPage;
            List<String> datalist = new ArrayList<String>();
            for (int i = 1; i <= lastPage; i++) {
                datalist.add(String.valueOf(i));
            }
            selectPageScrollView.setDataList(datalist);

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    selectPageScrollView.setScrollPosition(currentPage - 1);
                    setTextViewColor(textViewList);
                }
            }, 500);
        }
        hundleButton();
        setTextViewColor(textViewList);
    }

    /**
     * 处理左右键的状态
     */
    private void hundleButton() {
        // For Arabic the prev button pages forward and the next button pages back.
        ImageButton backBtn = language.equals("ar") ? nextBtn : prevBtn;
        ImageButton forwardBtn = language.equals("ar") ? prevBtn : nextBtn;
        // Exactly one page hides the whole pager. Zero pages matches neither the hide nor the show
        // case, so visibility stays as it was while currentPage 1 gets the first-page button
        // state.
        if (totalPage == 1) {
            pagerMain.setVisibility(View.GONE);
            prevBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
        } else if (currentPage == 1) {
            backBtn.setAlpha(0.5f);
            forwardBtn.setAlpha(1.0f);
            backBtn.setEnabled(false);
            forwardBtn.setEnabled(true);
        } else if (currentPage == lastPage) {
            backBtn.setAlpha(1.0f);
            forwardBtn.setAlpha(0.5f);
            backBtn.setEnabled(true);
            forwardBtn.setEnabled(false);
        } else {
            prevBtn.setAlpha(1.0f);
            nextBtn.setAlpha(1.0f);
            prevBtn.setEnabled(true);
            nextBtn.setEnabled(true);
        }

        // Two or more pages show the pager again, undoing the hide above.
        if (totalPage > 1) {
            pagerMain.setVisibility(View.VISIBLE);
            prevBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * return total page
     */
    public int getTotalPage() {
        return totalPage;
    }

    /**
     * 设置字体颜色
     */
    private void setTextViewColor(List<TextView> textViewList) {
        // The current page's label is taken at index currentPage + 1: page 3 gives index 4 the
        // foreground colour, 3 and 5 color_879890, and 2 and 6 color_386050, skipping any
        // neighbour outside the list.
        int length = textViewList.size();
        if (length == 0) {
            return;
        }

        selectPageScrollView.setTextViewColor(
                textViewList.get(currentPage + 1),
                R.color.pager_font_foreground_color);

        if (currentPage + 1 + 1 < length) {
            selectPageScrollView.setTextViewColor(
                    textViewList.get(currentPage + 1 + 1),
                    R.color.color_879890);

        }

        if (currentPage + 1 - 1 < length && currentPage + 1 - 1 >= 0) {
            selectPageScrollView.setTextViewColor(
                    textViewList.get(currentPage + 1 - 1),
                    R.color.color_879890);

        }

        if (currentPage + 1 + 2 < length) {
            selectPageScrollView.setTextViewColor(
                    textViewList.get(currentPage + 1 + 2),
                    R.color.color_386050);
        }

        if (currentPage + 1 - 2 < length && currentPage + 1 - 2 >= 0) {
            selectPageScrollView.setTextViewColor(
                    textViewList.get(currentPage + 1 - 2),
                    R.color.color_386050);

        }

    }

    /**
     * Fired after a prev or next button move, not after a selection in the scroll view.
     */
    public interface PageChangedCallback {
        void onPageChanged();
    }

    /**
     * index is the 1-based page number taken from currentPage.
     */
    public interface LoadDataCallback {
        void loadData(int index);
    }
}
