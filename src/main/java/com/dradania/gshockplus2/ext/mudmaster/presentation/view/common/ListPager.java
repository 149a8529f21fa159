/*
 * Drives navigation for a paged list: prev/next image buttons plus a SelectPageScrollView page
 * picker, all found under the pager_layout_include view. setPages turns an item count into a page
 * count and refreshes the picker. The buttons and the picker change the one-based currentPage, ask
 * the LoadDataCallback for that page's data and then restyle the buttons through hundleButton.
 * Button presses also notify the PageChangedCallback. For Arabic the button images are mirrored
 * and their directions swapped.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

import android.animation.AnimatorSet;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListPager {

	protected static final String CODE_ARABIA = "ar";
	private ImageButton prevBtn, nextBtn;
	private FrameLayout pagerMain;
	private AnimatorSet inAnimation;
	/**
	 * Items per page; setPages divides the total item count by it.
	 */
	private int pageRow;

	public ListPager(View mView, LoadDataCallback loadDataCallback, int pageRow) {
		this.loadDataCallback = loadDataCallback;
		this.pageRow = pageRow;
		this.mView = mView;
		initButton();
	}

	/**
	 * Highest page the picker currently lists. It starts at 1, setPages sets it to totalPage, and
	 * toNext clamps to it.
	 */
	private int lastPage = 1;

	/**
	 * One-based page number; the picker's zero-based index is this minus one.
	 */
	protected int currentPage = 1;
	protected int totalPage = 0;
	/**
	 * Locale language read once when the object is created, so later locale changes are not seen.
	 */
	String language = Locale.getDefault().getLanguage();
	/**
	 * Horizontal scale given to the button images for Arabic, which mirrors their arrows.
	 */
	protected float reverse = -1f;

	private static final float FOREGROUND_ALPHA = 1f;

	private static final float BACKGROUND_ALPHA = .5f;
	private View mView;

	final void hundleButton() {
		// For Arabic the prev button pages forward and the next button pages back.
		ImageButton backBtn = language.equals(CODE_ARABIA) ? this.nextBtn : this.prevBtn;
		ImageButton forwardBtn = language.equals(CODE_ARABIA) ? this.prevBtn : this.nextBtn;
		// A single page needs no navigation, so the whole pager is hidden.
		if (this.totalPage == 1) {
			this.pagerMain.setVisibility(View.GONE);
			this.prevBtn.setVisibility(View.GONE);
			this.nextBtn.setVisibility(View.GONE);
		} else {
			// On the first page the back button is dimmed and disabled. For example, with 3 pages,
			// page 1 leaves only the forward button usable.
			if (this.currentPage == 1) {
				backBtn.setAlpha(BACKGROUND_ALPHA);
				forwardBtn.setAlpha(FOREGROUND_ALPHA);
				backBtn.setEnabled(false);
				forwardBtn.setEnabled(true);
			} else if (this.currentPage == lastPage) {
				backBtn.setAlpha(FOREGROUND_ALPHA);
				forwardBtn.setAlpha(BACKGROUND_ALPHA);
				backBtn.setEnabled(true);
				forwardBtn.setEnabled(false);

			} else {
				// Middle pages enable both buttons, so the language swap does not matter here.
				this.prevBtn.setAlpha(FOREGROUND_ALPHA);
				this.nextBtn.setAlpha(FOREGROUND_ALPHA);
				this.prevBtn.setEnabled(true);
				this.nextBtn.setEnabled(true);

			}
		}
		// Shows the pager again after an earlier hide once there is more than one page.
		if (this.totalPage > 1) {
			this.pagerMain.setVisibility(View.VISIBLE);
			this.prevBtn.setVisibility(View.VISIBLE);
			this.nextBtn.setVisibility(View.VISIBLE);
		}
	}

	private void initButton() {
		prevBtn = (ImageButton) mView.findViewById(R.id.pager_layout_include)
				.findViewById(R.id.prev);
		nextBtn = (ImageButton) mView.findViewById(R.id.pager_layout_include)
				.findViewById(R.id.next);
		pagerMain = (FrameLayout) mView.findViewById(R.id.pager_layout_include)
				.findViewById(R.id.pager_main);
		// Both buttons stay disabled until hundleButton first runs from setPages or a page change.
		prevBtn.setEnabled(false);
		nextBtn.setEnabled(false);
		selectPageScrollView = (SelectPageScrollView) mView
				.findViewById(R.id.stw_check_scroll_page);
		selectPageScrollView
				.setOnChangedPageListener(new SelectPageScrollView.OnChangedPageListener() {
					@Override
					public void onChangedPage(int index) {
						_Log.d("index:" + index);
						// The picker counts from zero, so index 2 selects page 3. This path
						// reloads the data and restyles the buttons but does not call the
						// PageChangedCallback.
						currentPage = index + 1;
						loadData();
						hundleButton();
					}
				});

		if (language.equals(CODE_ARABIA)) {
			prevBtn.setScaleX(reverse);
		}
		prevBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (QuickClickChecker.isQuickClick()) {
					return;
				}
				if (language.equals(CODE_ARABIA)) {
					toNext();
				} else {
					toPrev();
				}

			}
		});
		// pager right side
		if (language.equals(CODE_ARABIA)) {
			nextBtn.setScaleX(reverse);
		}
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (QuickClickChecker.isQuickClick()) {
					return;
				}
				if (language.equals(CODE_ARABIA)) {
					toPrev();
				} else {
					toNext();
				}
			}
		});
	}

	/**
	 * Moves one page forward. Past lastPage the increment is undone and nothing else happens.
	 * Otherwise it loads the page, restyles the buttons, moves the picker and then notifies the
	 * callback.
	 */
	final void toNext() {

		currentPage++;
		_Log.d("nextBtn:" + currentPage + ",lastPage:" + lastPage);
		if (currentPage > lastPage) {
			currentPage = lastPage;
		} else {
			loadData();
			hundleButton();
			selectPageScrollView.setScrollPosition(currentPage - 1);
			// Exceptions from the page-changed callback are logged and dropped, including the one
			// raised when no callback is set, so the page change already applied stands.
			try {
				callback.onPageChanged();
			} catch (Exception eee) {
				Log.d("error：", String.valueOf(eee));
			}
		}
	}

	final void toPrev() {

		currentPage--;
		if (currentPage < 1) {
			currentPage = 1;
		} else {
			loadData();
			hundleButton();
			selectPageScrollView.setScrollPosition(currentPage - 1);
			try {
				callback.onPageChanged();
			} catch (Exception eee) {
				Log.d("error：", String.valueOf(eee));
			}
		}

	}

	/**
	 * Does nothing until a LoadDataCallback is present.
	 */
	public void loadData() {
		if (loadDataCallback != null) {
			loadDataCallback.loadData(currentPage);
		}
	}

	PageChangedCallback callback;
	SelectPageScrollView selectPageScrollView;
	LoadDataCallback loadDataCallback;

	public void setCallback(PageChangedCallback cback) {
		callback = cback;
	}

	public void setLoadDataCallback(LoadDataCallback loadDataCallback) {
		this.loadDataCallback = loadDataCallback;
	}

	public void setPages(int total) {
		// Rounds up so a partial page counts: 25 items at 10 per page gives 3 pages.
		totalPage = (int) Math.ceil((double) total / (double) pageRow);
		_Log.d("setPages:total:" + total + ",lastPage:" + lastPage
				+ ",currentPage:" + currentPage + ",pageRow:" + pageRow
				+ ",totalPage:" + totalPage);
		// If the current page no longer exists, for example page 5 when there are now 3 pages, it
		// jumps to the last page, requests its data and returns early. The picker, lastPage and
		// buttons are left as they were.
		if (totalPage > 0 && totalPage < currentPage) {
			currentPage = totalPage;
			loadDataCallback.loadData(totalPage);
			return;
		}

		/**
		 * set current page in LayoutPager
		 */

		if (lastPage != totalPage) {
			lastPage = totalPage;

			List<String> list = new ArrayList<String>();
			for (int i = 1; i <= lastPage; i++) {
				list.add(String.valueOf(i));
			}

			selectPageScrollView.setDataList(list);

			// The scroll to the current page runs 500 ms later, on a Handler for this thread,
			// after the new list is set.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					selectPageScrollView.setScrollPosition(currentPage - 1);
				}
			}, 500);
		}
		hundleButton();

	}

	public interface LoadDataCallback {
		void loadData(int currentPage);
	}

	public interface PageChangedCallback {
		void onPageChanged();
	}
}
