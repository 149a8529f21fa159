/*
 * Drives a numbered pager strip for either a group list or a stamp list, made of
 * first/prev/next/last buttons and three page-number slots. setPages derives lastPage from an item
 * count. Each navigation click then changes currentPage, asks the bound presenter to load that
 * page through loadData, redraws the strip with hundleButton, and notifies the
 * PageChangedCallback. The slots form a three-page window: the current page sits in the left slot
 * on the first page, in the right slot on the last page, and in the center slot otherwise. With
 * exactly two pages the left slot is hidden. Clicks that QuickClickChecker reports as too soon are
 * dropped.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.view.ObbImageButton;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.GroupListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.StampListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.util.Locale;

public class ListPager {
    private static final float FOREGROUND_ALPHA = 1.0f;
    private static final float BACKGROUND_ALPHA = 0.5f;
    PageChangedCallback callback;
    /**
     * A scale factor of -1 mirrors a view horizontally; it is used to flip the arrow buttons for
     * Arabic.
     */
    protected float reverse = -1.0F;
    protected String language;
    protected static final String CODE_ARABIA = "ar";
    /**
     * The 1-based page being shown; initButton starts it at 1.
     */
    protected int currentPage;
    /**
     * The total page count, which stays 0 until setPages runs; the click handlers compare against
     * it, so setPages must be called before navigation behaves sensibly.
     */
    int lastPage;
    private LinearLayout pagerMain;
    private ObbImageButton firstBtn, prevBtn, nextBtn, lastBtn;
    private TextView leftPageNumber, centerPageNumber, rightPageNumber;
    private ImageView leftPageCursor, centerPageCursor, rightPageCursor;

    private GroupListPresenter groupListPresenter;//グループ・スタンプリストのProsenter
    private StampListPresenter stampListPresenter;

    private AnimatorSet inAnimation;
    private View mView;
    /**
     * The number of items per page that setPages uses: 3 for the group list and 6 for the stamp
     * list.
     */
    private int pageRow;
    private static final int GROUP_PAGE_ROW = 3;
    private static final int STAMPLIST_PAGE_ROW = 6;

    private int fgTextColor;
    private int bgTextColor;

    /**
     * Only one of the two presenters is ever set, and that choice decides which one loadData
     * calls.
     */
    public ListPager(View v, GroupListPresenter presenter) {
        groupListPresenter = presenter;
        pageRow = GROUP_PAGE_ROW;
        mView = v;
        initButton();
    }

    public ListPager(View v, StampListPresenter presenter) {
        stampListPresenter = presenter;
        pageRow = STAMPLIST_PAGE_ROW;
        mView = v;
        initButton();
    }

    /**
     * Restyles the strip for currentPage. Arrows pointing past an edge are dimmed to half alpha
     * and disabled, and the current slot gets bold type, the foreground color and its cursor.
     * Example with 5 pages: page 1 shows 1 2 3 with the left slot current, page 3 shows 2 3 4 with
     * the center current, and page 5 shows 3 4 5 with the right slot current.
     */
    final void hundleButton() {

        if (currentPage == 1) {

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
            // 2ページしかない場合
            if (lastPage == 2) {
                centerPageNumber.setTypeface(Typeface.DEFAULT_BOLD);
                centerPageCursor.setVisibility(View.VISIBLE);
                rightPageCursor.setVisibility(View.INVISIBLE);
                centerPageNumber.setText(String.valueOf(currentPage));
                centerPageNumber.setTextColor(fgTextColor);
                rightPageNumber.setText(String.valueOf(String.valueOf(lastPage)));
            } else {
                // 3ページ以上ある場合
                leftPageCursor.setVisibility(View.VISIBLE);
                centerPageCursor.setVisibility(View.INVISIBLE);
                rightPageCursor.setVisibility(View.INVISIBLE);
                leftPageNumber.setText(String.valueOf(currentPage));
                leftPageNumber.setTextColor(fgTextColor);
                centerPageNumber.setText(String.valueOf(currentPage + 1));
                centerPageNumber.setTextColor(bgTextColor);
                rightPageNumber.setText(String.valueOf(currentPage + 2));
            }
            // This applies to both sub-cases, because on page 1 the right slot is never the
            // current page when there are two or more pages.
            rightPageNumber.setTextColor(bgTextColor);
        } else if (currentPage == lastPage) {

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

            // 2ページしかない場合
            if(lastPage == 2) {
                centerPageCursor.setVisibility(View.INVISIBLE);
                rightPageCursor.setVisibility(View.VISIBLE);
            } else {
                // 3ページ以上ある場合
                leftPageCursor.setVisibility(View.INVISIBLE);
                centerPageCursor.setVisibility(View.INVISIBLE);
                rightPageCursor.setVisibility(View.VISIBLE);
                leftPageNumber.setText(String.valueOf(lastPage - 2));
                leftPageNumber.setTextColor(bgTextColor);
            }
            // This applies to both sub-cases: the center holds lastPage-1 and the right holds
            // lastPage, e.g. 4 and 5 with 5 pages.
            centerPageNumber.setText(String.valueOf(lastPage - 1));
            centerPageNumber.setTextColor(bgTextColor);
            rightPageNumber.setText(String.valueOf(lastPage));
            rightPageNumber.setTextColor(fgTextColor);
        } else {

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

            leftPageCursor.setVisibility(View.INVISIBLE);
            centerPageCursor.setVisibility(View.VISIBLE);
            rightPageCursor.setVisibility(View.INVISIBLE);
            // On a middle page both neighbors are shown, e.g. page 3 of 5 shows 2 3 4.
            leftPageNumber.setText(String.valueOf(currentPage-1));

            leftPageNumber.setTextColor(bgTextColor);
            centerPageNumber.setText(String.valueOf(currentPage));
            centerPageNumber.setTextColor(fgTextColor);
            rightPageNumber.setText(String.valueOf(currentPage+1));
            rightPageNumber.setTextColor(bgTextColor);
        }
    }

    /**
     * Both constructors call this after setting mView, because every view lookup goes through
     * mView; it also wires every click listener.
     */
    private void initButton() {
        //currentPage値の設定
        currentPage = 1;

        // Colors are read through the application context held by WatchIFReceptor, so that context
        // must exist before a ListPager is built.
        this.fgTextColor = ContextCompat.getColor(WatchIFReceptor.gravitymasterApplication.getApplicationContext(), R.color.pager_font_foreground_color);
        this.bgTextColor = ContextCompat.getColor(WatchIFReceptor.gravitymasterApplication.getApplicationContext(), R.color.pager_font_background_color);

        // ページャーUI
        firstBtn = (ObbImageButton) mView.findViewById(R.id.pager_layout_include).findViewById(R.id.first);
        prevBtn = (ObbImageButton) mView.findViewById(R.id.pager_layout_include).findViewById(R.id.prev);
        nextBtn = (ObbImageButton) mView.findViewById(R.id.pager_layout_include).findViewById(R.id.next);
        lastBtn = (ObbImageButton) mView.findViewById(R.id.pager_layout_include).findViewById(R.id.last);
        leftPageNumber = (TextView) mView.findViewById(R.id.pager_layout_include).findViewById(R.id.leftPageNumber);
        centerPageNumber = (TextView) mView.findViewById(R.id.pager_layout_include).findViewById(R.id.centerPageNumber);
        rightPageNumber = (TextView) mView.findViewById(R.id.pager_layout_include).findViewById(R.id.rightPageNumber);
        leftPageCursor = (ImageView) mView.findViewById(R.id.pager_layout_include).findViewById(R.id.leftPageCursor);
        centerPageCursor = (ImageView) mView.findViewById(R.id.pager_layout_include).findViewById(R.id.centerPageCursor);
        rightPageCursor = (ImageView) mView.findViewById(R.id.pager_layout_include).findViewById(R.id.rightPageCursor);
        pagerMain = (LinearLayout) mView.findViewById(R.id.pager_layout_include).findViewById(R.id.pager_main);

        // The buttons start disabled and are only enabled by hundleButton, which setPages calls
        // once there are at least two pages.
        firstBtn.setEnabled(false);
        prevBtn.setEnabled(false);
        nextBtn.setEnabled(false);
        lastBtn.setEnabled(false);

        inAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(
                WatchIFReceptor.gravitymasterApplication.getApplicationContext(), R.animator.fade_in);
                /*
                 * ArabicCheck
                 */
        language = Locale.getDefault().getLanguage();
        // For Arabic the four arrow buttons are mirrored so that their direction follows
        // right-to-left reading order.
        if (CODE_ARABIA.equals(language)) {
            firstBtn.setScaleX(reverse);
            prevBtn.setScaleX(reverse);
            nextBtn.setScaleX(reverse);
            lastBtn.setScaleX(reverse);
        }

        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler first drops clicks that isQuickClick reports as arriving too soon.
                if (QuickClickChecker.isQuickClick()) return;

                // Jumping to page 1 reloads and notifies only when the pager is not already there.
                if (currentPage != 1) {
                    currentPage = 1;
                    loadData();
                    hundleButton();

                    // If no callback has been set, the NullPointerException from this call is
                    // caught and only logged; the page change itself has already been applied.
                    try {
                        callback.onPageChanged();
                    } catch (Exception e) {
                        Log.d("error：", String.valueOf(e));
                    }
                }
            }
        });

        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickChecker.isQuickClick()) return;

                // The counter is decremented first and reset if it falls below 1; in that case
                // nothing is reloaded and no callback fires.
                currentPage--;
                if (currentPage < 1) {
                    currentPage = 1;
                } else {
                    loadData();
                    hundleButton();
                    try {
                        callback.onPageChanged();
                    } catch (Exception e) {
                        Log.d("error：", String.valueOf(e));
                    }
                }
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickChecker.isQuickClick()) return;

                currentPage++;
                // The same guard applies at the upper end: stepping past lastPage is undone
                // without a reload.
                if (currentPage > lastPage) {
                    currentPage = lastPage;
                } else {
                    loadData();
                    hundleButton();
                    try {
                        callback.onPageChanged();
                    } catch (Exception e) {
                        Log.d("error：", String.valueOf(e));
                    }
                }
            }
        });

        // The page-number TextViews are made clickable so that each acts as a direct jump to the
        // page it displays.
        leftPageNumber.setClickable(true);
        leftPageNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("pageNumber：", "___leftPageNumber");
                if (QuickClickChecker.isQuickClick()) return;

                // 先頭ページでは左の番号が現在ページ
                if (currentPage == 1) {
                    return;
                }

                // 3ページ以上で、lastPageのとき
                if (currentPage == lastPage) {
                    // With more than two pages, the left slot on the last page holds lastPage-2,
                    // so the page drops by two in total, e.g. from 5 to 3; with two pages it drops
                    // by one, from 2 to 1.
                    if (lastPage > 2) {
                        currentPage--;
                    }
                }

                // In the remaining cases the left slot holds currentPage-1, so this is a single
                // step back.
                currentPage--;
                loadData();
                hundleButton();
                try {
                    callback.onPageChanged();
                } catch (Exception e) {
                    Log.d("error：", String.valueOf(e));
                }
            }
        });

        centerPageNumber.setClickable(true);
        centerPageNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("pageNumber：", "___centerPageNumber");
                if (QuickClickChecker.isQuickClick()) return;

                // The center slot holds page 2 on page 1 when there are three or more pages, and
                // lastPage-1 on the last page. In every other case it shows the current page, so
                // the click is ignored.
                if (currentPage == 1) {
                    // With two pages the center slot holds page 1, the current page.
                    if (lastPage == 2) {
                        return;
                    }
                    currentPage++;
                } else if (currentPage == lastPage) {
                    currentPage--;
                } else {
                    return;
                }
                loadData();
                hundleButton();
                try {
                    callback.onPageChanged();
                } catch (Exception e) {
                    Log.d("error：", String.valueOf(e));
                }
            }
        });

        rightPageNumber.setClickable(true);
        rightPageNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("pageNumber：", "___rightPageNumber");
                if (QuickClickChecker.isQuickClick()) return;

                // Here the right slot is the current page, so the click is ignored.
                if (currentPage == lastPage) {
                    return;
                } else if (currentPage == 1) {
                    // On page 1 with more than two pages the right slot holds page 3, so the page
                    // rises by two in total; with two pages it holds page 2 and the page rises by
                    // one.
                    if (lastPage > 2) {
                        currentPage++;
                    }
                }

                currentPage++;
                loadData();
                hundleButton();
                try {
                    callback.onPageChanged();
                } catch (Exception e) {
                    Log.d("error：", String.valueOf(e));
                }
            }
        });

        lastBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickChecker.isQuickClick()) return;

                // The jump is skipped when already on the last page, so no redundant reload or
                // callback happens.
                if (currentPage != lastPage) {
                    currentPage = lastPage;
                    loadData();
                    hundleButton();
                    try {
                        callback.onPageChanged();
                    } catch (Exception e) {
                        Log.d("error：", String.valueOf(e));
                    }
                }
            }
        });
    }

    /**
     * Asks whichever presenter the constructor received to load currentPage; if neither is set,
     * nothing happens.
     */
    public void loadData() {
        if (groupListPresenter != null) {
            groupListPresenter.loadData(currentPage);
        } else if (stampListPresenter != null) {
            stampListPresenter.loadData(currentPage);
        }
    }

    public void setCallback(PageChangedCallback callback) {
        this.callback = callback;
    }


    /**
     * Example: 7 items give 3 pages at 3 per page, or 2 pages at 6 per page. An itemCount of 1 or
     * less, including 0 and negatives, gives one page.
     */
    public void setPages(int itemCount) {
        if (1 < itemCount) {
            // Dividing as a double before ceil keeps the remainder that integer division would
            // drop, so a partial last page still counts.
            lastPage = (int) Math.ceil((double) itemCount / pageRow);
        } else {
            lastPage = 1;
        }

        // When the count shrinks below the current page, clamp and reload, then refresh
        // visibility and button states below.
        if (lastPage < currentPage) {
            // The clamp reloads data but does not call the PageChangedCallback, so the owner is
            // not notified of this change.
            currentPage = lastPage;
            loadData();
        }
        // With a single page the whole strip and its arrows are hidden, and hundleButton is not
        // run.
        if (lastPage <= 1) {
            pagerMain.setVisibility(View.GONE);
            firstBtn.setVisibility(View.GONE);
            lastBtn.setVisibility(View.GONE);
            prevBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
        } else {
            // With two pages the left slot is removed from the layout, leaving the center and
            // right slots for pages 1 and 2 as hundleButton expects.
            if(lastPage == 2) {
                leftPageCursor.setVisibility(View.GONE);
                leftPageNumber.setVisibility(View.GONE);
            } else {
                // The left slot is restored for three or more pages, in case an earlier call with
                // two pages removed it.
                leftPageCursor.setVisibility(View.VISIBLE);
                leftPageNumber.setVisibility(View.VISIBLE);
            }
            pagerMain.setVisibility(View.VISIBLE);
            firstBtn.setVisibility(View.VISIBLE);
            lastBtn.setVisibility(View.VISIBLE);
            prevBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
            // The strip is restyled after the count changes so it matches the possibly clamped
            // currentPage.
            hundleButton();
        }
    }

    /**
     * Called after each page change triggered by one of the pager's own clicks; the clamping in
     * setPages does not call it.
     */
    public interface PageChangedCallback {
        void onPageChanged();
    }
}
