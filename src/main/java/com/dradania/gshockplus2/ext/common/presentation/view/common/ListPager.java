/*
 * Drives a three-slot page navigator for a list. It finds first/prev/next/last buttons and three
 * page-number labels with cursors inside an included pager layout, and tracks a 1-based current
 * page. The owner calls setPages with a row total to derive the page count, which hides the pager
 * for a single page or redraws it. Each click that moves the page follows the same order: change
 * currentPage, call loadData so one data source loads that page, call hundleButton to redraw slots
 * and button states, then notify the PageChangedCallback.
 */
package com.dradania.gshockplus2.ext.common.presentation.view.common;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.GroupListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.StampListPresenter;

import java.util.Locale;

public class ListPager {

    /** 左右反転用のスケール */
    protected float reverse = -1;
    /** 言語 */
    protected String language;
    /** アラビア語 */
    protected static final String CODE_ARABIA = "ar";
    /** ページャーのボタンの無効時の透明度 */
    private static final float BACKGROUND_ALPHA = 0.5f;
    /** ページャーのボタンの有効時の透明度 */
    private static final float FOREGROUND_ALPHA = 1.0f;
    /**
     * Stays null until setCallback is called; each handler wraps the call in try/catch, so the
     * resulting exception is only logged.
     */
    PageChangedCallback callback;
    /**
     * Page count derived by setPages and the upper bound that the next, last and right-slot
     * handlers respect; it is 0 until setPages runs.
     */
    int lastPage;
    protected int currentPage;
    /**
     * Rows per page: 6 from the stamp-list constructor, 3 from the group-list one, or the caller's
     * value. setPages divides the row total by it.
     */
    private int pageRow;
    private View mView;
    private ImageButton firstBtn, prevBtn, nextBtn, lastBtn;
    private TextView leftPageNumber, centerPageNumber, rightPageNumber;
    private ImageView leftPageCursor, centerPageCursor, rightPageCursor;
    private AnimatorSet inAnimation;
    /**
     * Color for the slot holding the current page; bgTextColor colors the other visible slots.
     */
    private int fgTextColor;
    private int bgTextColor;

    private LinearLayout pagerMain;

    /** グループリスト */
    private GroupListPresenter groupListPresenter;
    /** スタンプサウンドリスト */
    private StampListPresenter stampListPresenter;
    /** グループリスト：1ページ行数 */
    private static final int GROUP_PAGE_ROW = 3;
    /** スタンプ・サウンドリスト：1ページ行数 */
    private static final int STAMPLIST_PAGE_ROW = 6;
    /**
     * Consulted by loadData only when neither presenter is set.
     */
    LoadDataCallback loadDataCallback;

    /**
     * mView must contain the pager_layout_include layout with all pager child views, because
     * initButton looks them up immediately.
     */
    public ListPager(View mView, StampListPresenter stampListPresenter){
        this.stampListPresenter = stampListPresenter;
        this.pageRow = STAMPLIST_PAGE_ROW ;
        this.mView =mView;
        this.initButton();
    }

    public ListPager(View mView, GroupListPresenter groupListPresenter){
        this.groupListPresenter = groupListPresenter;
        this.pageRow = GROUP_PAGE_ROW ;
        this.mView =mView;
        this.initButton();
    }

    public void setCallback(final PageChangedCallback callback){
        this.callback = callback;
    }

    /**
     * If this instance was built with a presenter, loadData still asks the presenter first and
     * never reaches this callback.
     */
    public void setLoadDataCallback(LoadDataCallback loadDataCallback){
        this.loadDataCallback = loadDataCallback;
    }

    /**
     * Generic form for lists served by neither presenter; pageRow sets the rows per page.
     */
    public ListPager(View mView, LoadDataCallback loadDataCallback, int pageRow){
        this.loadDataCallback = loadDataCallback;
        this.pageRow = pageRow;
        this.mView =mView;
        this.initButton();
    }

    /**
     * total is a row count: with pageRow 6, a total of 13 gives ceil(13 / 6) = 3 pages. Call it
     * again whenever the total changes so lastPage and the slots follow.
     */
    public void setPages(int total){
        // Totals of 0 and 1 both map to one page, so an empty list still has page 1.
        if(1 < total){
            this.lastPage = (int)Math.ceil((double)total / (double)pageRow);
        }else{
            this.lastPage = 1;
        }

        /** 現在ページが最終ページより大きい場合、現在のページを最後のページに設置 */
        if (lastPage < currentPage) {
            // Happens when rows were removed while the last page was shown. The clamped page is
            // reloaded here, and the pager views are updated below.
            currentPage = lastPage;
            loadData();
        }
        /** ページ数1のときは、ページャー非表示 */
        if(lastPage <= 1){
            // With one page the whole pager is hidden and hundleButton is skipped, so the slot
            // texts keep whatever they showed before.
            pagerMain.setVisibility(View.GONE);
            firstBtn.setVisibility(View.GONE);
            lastBtn.setVisibility(View.GONE);
            prevBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
        }else {
            /** ページ数2のときは、左のページ番号表示枠を非表示 */
            if(lastPage == 2) {
                // Two pages need only the center and right slots, which hundleButton fills with 1
                // and 2.
                this.leftPageCursor.setVisibility(View.GONE);
                this.leftPageNumber.setVisibility(View.GONE);
            }else{
                this.leftPageCursor.setVisibility(View.VISIBLE);
                this.leftPageNumber.setVisibility(View.VISIBLE);
            }
            pagerMain.setVisibility(View.VISIBLE);
            firstBtn.setVisibility(View.VISIBLE);
            lastBtn.setVisibility(View.VISIBLE);
            prevBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
            // Redraws after the visibility changes so the slot numbers match the new lastPage,
            // including a currentPage clamped above.
            hundleButton();
        }
    }

    /*
    *********************************************************
    ボタンとページナンバーのセットアップ
    *********************************************************
    */
    private void initButton(){
        // Pages are 1-based, and a new pager always starts on the first page.
        currentPage = 1;

        fgTextColor = ContextCompat.getColor(CommonApplication.getInstance().getApplicationContext(), R.color.pager_font_foreground_color);
        bgTextColor = ContextCompat.getColor(CommonApplication.getInstance().getApplicationContext(), R.color.pager_font_background_color);

        // Each lookup is scoped to the included pager layout, so the ids are resolved inside it
        // rather than anywhere in mView.
        firstBtn = (ImageButton)mView.findViewById(R.id.pager_layout_include).findViewById(R.id.first);
        prevBtn = (ImageButton)mView.findViewById(R.id.pager_layout_include).findViewById(R.id.prev);
        nextBtn = (ImageButton)mView.findViewById(R.id.pager_layout_include).findViewById(R.id.next);
        lastBtn = (ImageButton)mView.findViewById(R.id.pager_layout_include).findViewById(R.id.last);
        leftPageNumber = (TextView)mView.findViewById(R.id.pager_layout_include).findViewById(R.id.leftPageNumber);
        centerPageNumber = (TextView)mView.findViewById(R.id.pager_layout_include).findViewById(R.id.centerPageNumber);
        rightPageNumber = (TextView)mView.findViewById(R.id.pager_layout_include).findViewById(R.id.rightPageNumber);
        leftPageCursor = (ImageView)mView.findViewById(R.id.pager_layout_include).findViewById(R.id.leftPageCursor);
        centerPageCursor = (ImageView)mView.findViewById(R.id.pager_layout_include).findViewById(R.id.centerPageCursor);
        rightPageCursor = (ImageView)mView.findViewById(R.id.pager_layout_include).findViewById(R.id.rightPageCursor);

        pagerMain = (LinearLayout)mView.findViewById(R.id.pager_layout_include).findViewById(R.id.pager_main);

        // The buttons stay disabled until setPages calls hundleButton, which enables the ones that
        // are valid for the current page.
        firstBtn.setEnabled(false);
        prevBtn.setEnabled(false);
        nextBtn.setEnabled(false);
        lastBtn.setEnabled(false);

        inAnimation =
                (AnimatorSet)AnimatorInflater.loadAnimator(CommonApplication.getInstance().getApplicationContext(), R.animator.fade_in);

        // Only the language code is compared, so every Arabic region variant mirrors the arrows.
        language = Locale.getDefault().getLanguage();
        if (Locale.getDefault().getLanguage().equals(CODE_ARABIA)) {
            firstBtn.setScaleX(reverse);
            prevBtn.setScaleX(reverse);
            nextBtn.setScaleX(reverse);
            lastBtn.setScaleX(reverse);
        }

        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quick-click check runs before any state change, so a rejected click leaves
                // currentPage untouched and fires nothing.
                if (com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker.isQuickClick())
                    return;
                // Already on page 1: nothing reloads and the callback is not fired.
                if (currentPage != 1) {
                    currentPage = 1;
                    loadData();
                    hundleButton();
                    try {
                        // Any exception from the callback, including one from a null callback, is
                        // caught and logged; the page change already applied stays in place.
                        callback.onPageChanged();
                    }catch(Exception e){
                        Log.d("error：", String.valueOf(e));
                    }
                }
            }
        });
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker.isQuickClick())
                    return;
                // Decrement first, then undo it if it went below 1. Only a real move reloads,
                // redraws and notifies.
                currentPage--;
                if (currentPage < 1) {
                    currentPage = 1;
                } else {
                    loadData();
                    hundleButton();
                    try {
                        callback.onPageChanged();
                    }catch(Exception e){
                        Log.d("error：", String.valueOf(e));
                    }
                }
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker.isQuickClick())
                    return;
                // Mirror of prev: step forward, and clamp at lastPage without reloading.
                currentPage++;
                if (currentPage > lastPage) {
                    currentPage = lastPage;
                } else {
                    loadData();
                    hundleButton();
                    try {
                        callback.onPageChanged();
                    }catch(Exception e){
                        Log.d("error：", String.valueOf(e));
                    }
                }
            }
        });
        leftPageNumber.setClickable(true);
        leftPageNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("pageNumber：", "___leftPageNumber" );
                if (com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker.isQuickClick())
                    return;
                // On page 1 the left slot shows the current page, so the click does nothing.
                if (currentPage==1) {
                    return;
                }
                // On the last page of three or more, the left slot shows lastPage - 2, so step
                // back twice: with 5 pages, page 5 goes to 3. Elsewhere the left slot shows
                // currentPage - 1, and one step is enough.
                if (currentPage==lastPage && lastPage>2) {
                    currentPage--;
                }
                currentPage--;
                loadData();
                hundleButton();
                try {
                    callback.onPageChanged();
                }catch(Exception e){
                    Log.d("error：", String.valueOf(e));
                }
            }
        });
        centerPageNumber.setClickable(true);
        centerPageNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("pageNumber：", "___centerPageNumber" );
                if (com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker.isQuickClick())
                    return;
                // The center slot shows page 2 on the first page when there are more than two
                // pages, and lastPage - 1 on the last page. Otherwise it shows the current page,
                // so the click is a no-op there.
                if (currentPage==1 && lastPage>2) {
                    // With lastPage 4, page 1 goes to 2 here, page 4 goes to 3 below, and pages 2
                    // and 3 return.
                    currentPage++;
                } else if (currentPage==lastPage) {
                    currentPage--;
                }else{
                    return;
                }
                loadData();
                hundleButton();
                try {
                    callback.onPageChanged();
                }catch(Exception e){
                    Log.d("error：", String.valueOf(e));
                }
            }
        });
        rightPageNumber.setClickable(true);
        rightPageNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("pageNumber：", "___rightPageNumber" );
                if (com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker.isQuickClick())
                    return;
                // On the last page the right slot holds the current page, so the click does
                // nothing.
                if (currentPage==lastPage) {
                    return;
                } else if (currentPage==1 && lastPage>2){
                    // On page 1 of three or more, the right slot shows page 3, so step twice and
                    // page 1 becomes 3. With two pages it shows 2, so the single increment below
                    // is enough.
                    currentPage++;
                }
                currentPage++;
                loadData();
                hundleButton();
                try {
                    callback.onPageChanged();
                }catch(Exception e){
                    Log.d("error：", String.valueOf(e));
                }
            }
        });

        lastBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker.isQuickClick())
                    return;
                // Jump straight to lastPage; there is no reload when already there.
                if (currentPage != lastPage) {
                    currentPage = lastPage;
                    loadData();
                    hundleButton();
                    try {
                        callback.onPageChanged();
                    }catch(Exception e){
                        Log.d("error：", String.valueOf(e));
                    }
                }
            }
        });

    }

    /**
     * Asks only the first non-null source to load currentPage, checking the group presenter, then
     * the stamp presenter, then the callback; with none set, nothing loads. setPages also calls it
     * when it clamps the page.
     */
    public void loadData() {
        if (this.groupListPresenter != null) {
            this.groupListPresenter.loadData(currentPage);
        } else if (this.stampListPresenter != null) {
            this.stampListPresenter.loadData(currentPage);
        } else if (this.loadDataCallback != null) {
            this.loadDataCallback.loadData(currentPage);
        }
    }

    /*
    *********************************************************
    ページャーUIトランジション
    *********************************************************
    */
    final void hundleButton() {
        // Chooses one of three layouts: first page, last page or middle. The first-page test comes
        // first, so a single page (currentPage and lastPage both 1) gets the first-page layout
        // with next and last enabled.
        if ( this.currentPage == 1) {
            firstBtn.setAlpha(BACKGROUND_ALPHA);
            prevBtn.setAlpha(BACKGROUND_ALPHA);
            nextBtn.setAlpha(FOREGROUND_ALPHA);
            lastBtn.setAlpha(FOREGROUND_ALPHA);
            firstBtn.setEnabled(false);
            prevBtn.setEnabled(false);
            nextBtn.setEnabled(true);
            lastBtn.setEnabled(true);
            leftPageNumber.setTypeface(Typeface.DEFAULT_BOLD);
            centerPageNumber.setTypeface(Typeface.DEFAULT);
            rightPageNumber.setTypeface(Typeface.DEFAULT);

            /** ページ数2のときは、ページャーの次ページ番号と最終ページ窓 */
            if(lastPage == 2) {
                // With two pages the left slot is hidden, so the center slot shows the current
                // page 1, bold and with its cursor, and the right slot shows 2.
                centerPageNumber.setTypeface(Typeface.DEFAULT_BOLD);
                this.centerPageCursor.setVisibility(View.VISIBLE);
                this.rightPageCursor.setVisibility(View.INVISIBLE);
                centerPageNumber.setText(String.valueOf(this.currentPage));
                centerPageNumber.setTextColor(fgTextColor);
                rightPageNumber.setText(String.valueOf(lastPage));
                rightPageNumber.setTextColor(bgTextColor);
            }else{
                // With three or more pages, the left slot holds the current page and the next two
                // follow, e.g. 1, 2, 3.
                this.leftPageCursor.setVisibility(View.VISIBLE);
                this.centerPageCursor.setVisibility(View.INVISIBLE);
                this.rightPageCursor.setVisibility(View.INVISIBLE);
                leftPageNumber.setText(String.valueOf(currentPage));
                leftPageNumber.setTextColor(fgTextColor);
                centerPageNumber.setText(String.valueOf(currentPage + 1));
                centerPageNumber.setTextColor(bgTextColor);
                rightPageNumber.setText(String.valueOf(currentPage + 2));
                rightPageNumber.setTextColor(bgTextColor);
            }

        } else if ( this.currentPage == this.lastPage ) {
            // Last page: next and last are dimmed to 0.5 alpha and disabled, and the right slot
            // always holds lastPage in the foreground color.
            firstBtn.setAlpha(FOREGROUND_ALPHA);
            prevBtn.setAlpha(FOREGROUND_ALPHA);
            nextBtn.setAlpha(BACKGROUND_ALPHA);
            lastBtn.setAlpha(BACKGROUND_ALPHA);
            firstBtn.setEnabled(true);
            prevBtn.setEnabled(true);
            nextBtn.setEnabled(false);
            lastBtn.setEnabled(false);
            leftPageNumber.setTypeface(Typeface.DEFAULT);
            centerPageNumber.setTypeface(Typeface.DEFAULT);
            rightPageNumber.setTypeface(Typeface.DEFAULT_BOLD);
            /** ページ数2のときは、ページャーの次ページ番号と最終ページ窓 */
            if(lastPage == 2) {
                // With two pages the slots read 1 and 2, with the cursor on the right.
                this.centerPageCursor.setVisibility(View.INVISIBLE);
                this.rightPageCursor.setVisibility(View.VISIBLE);
            }else{
                this.leftPageCursor.setVisibility(View.INVISIBLE);
                this.centerPageCursor.setVisibility(View.INVISIBLE);
                this.rightPageCursor.setVisibility(View.VISIBLE);
                // With three or more pages the slots read lastPage - 2, lastPage - 1 and lastPage,
                // e.g. 3, 4, 5 for five pages.
                leftPageNumber.setText(String.valueOf(this.lastPage - 2));
                leftPageNumber.setTextColor(bgTextColor);
            }
            centerPageNumber.setText(String.valueOf(this.lastPage - 1));
            centerPageNumber.setTextColor(bgTextColor);
            rightPageNumber.setText(String.valueOf(this.lastPage));
            rightPageNumber.setTextColor(fgTextColor);

        } else {
            // Middle page: every button is enabled and the current page sits in the center slot
            // between its neighbours, e.g. page 3 shows 2, 3, 4.
            firstBtn.setAlpha(FOREGROUND_ALPHA);
            prevBtn.setAlpha(FOREGROUND_ALPHA);
            nextBtn.setAlpha(FOREGROUND_ALPHA);
            lastBtn.setAlpha(FOREGROUND_ALPHA);
            firstBtn.setEnabled(true);
            prevBtn.setEnabled(true);
            nextBtn.setEnabled(true);
            lastBtn.setEnabled(true);
            leftPageNumber.setTypeface(Typeface.DEFAULT);
            centerPageNumber.setTypeface(Typeface.DEFAULT_BOLD);
            rightPageNumber.setTypeface(Typeface.DEFAULT);
            this.leftPageCursor.setVisibility(View.INVISIBLE);
            this.centerPageCursor.setVisibility(View.VISIBLE);
            this.rightPageCursor.setVisibility(View.INVISIBLE);
            leftPageNumber.setText(String.valueOf(currentPage - 1));
            leftPageNumber.setTextColor(bgTextColor);
            centerPageNumber.setText(String.valueOf(currentPage));
            centerPageNumber.setTextColor(fgTextColor);
            rightPageNumber.setText(String.valueOf(currentPage + 1));
            rightPageNumber.setTextColor(bgTextColor);
        }
    }

    /**
     * Fired after any click that changed currentPage, once the new page has been requested and the
     * slots redrawn.
     */
    public interface PageChangedCallback{
        void onPageChanged();
    }
    /**
     * Receives the 1-based page to load; used when the pager was built without a presenter.
     */
    public interface LoadDataCallback{
        void loadData(int currentPage);
    }
}
