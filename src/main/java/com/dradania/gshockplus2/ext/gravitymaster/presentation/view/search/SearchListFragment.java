/*
 * Runs a search screen that offers either a free-text query or a date range chosen by year, by
 * month or by start and end day, then replaces itself with a result fragment. onCreateView
 * inflates the layout, wires the header and text field, and calls initSearchFromDate, which binds
 * the picker layouts and the startDay/endDay labels that every later date method writes to. The
 * mode methods set searchType and fill startDay/endDay, and the OK button submits those two label
 * texts with searchType through searchSubmit. Saved search data held by the hosting activity is
 * replayed through setDefaultSearchData, so the screen comes back in the mode and with the values
 * last used.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.search;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.search.SearchListActivity.SearchData;
import com.dradania.gshockplus2.ext.gravitymaster.util.DateFormatManager;
import com.dradania.gshockplus2.ext.gravitymaster.util.GDateFormat;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 検索タブFragmentクラス
 */
public class SearchListFragment extends BaseSearchListFragment {

    /** Isグループ化 */
    public static final String ARG_IS_GROUP = "isGroup";

    /**
     * インスタンス生成
     * @param isGroup グループ検索かどうか
     * @return 生成したFragment
     */
    public static SearchListFragment newInstance(boolean isGroup) {
        // The flag goes into the arguments Bundle rather than a field, because Android keeps a
        // fragment's arguments when it recreates the fragment; onCreate reads it back.
        SearchListFragment fragment = new SearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_GROUP, isGroup);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 戻るボタン */
    ImageButton backBtn;
    /** キャンセルボタン */
    private Button cancelBtn;
    /** 黒いブロック */
    ImageView blackblock;
    /** 入力エリアキャンセルボタン */
    Button inputCancelBtn;
    /** 入力エリアクリアボタン */
    Button inputClearBtn;
    /** Arabic言語コード */
    protected static final String CODE_ARABIA = "ar";


    /** 開始日ピッカー */
    private DatePicker startDatePicker;
    /** 終了日ピッカー */
    private DatePicker endDatePicker;
    /** 年選択レイアウト */
    private LinearLayout yearSearchPickers;
    /** 月選択レイアウト */
    private LinearLayout monthSearchPickers;
    /** 日選択レイアウト */
    private LinearLayout daySearchPickers;
    /** ベース選択ボタン */
    private LinearLayout baseSearchBtn;
    /** OKボタン */
    private Button okBtn;
    /** 入力エリアテキスト */
    EditText inputSearchText;
    /** 検索アイコン */
    private ImageView inputIcon;
    /** ベースView */
    View mView;
    /** 開始日 */
    TextView startDay;
    /** 終了日 */
    TextView endDay;

    /** 開始日(月日選択)がアクティブかどうか */
    boolean isStartTab = true;

    /** 検索対象 */
    int searchType = TYPE_WORDS;

    /** デフォルト言語  */
    protected String language;
    /** フォアグランドのテキストカラー */
    private int fgTextColor;
    /** バックグランドの背景色 */
    private int bgBgColor;
    /** バックグランドのテキストカラー */
    private int bgTextColor;

    /** デフォルトリバース値 */
    protected float reverse = -1f;


    /**
     * Copies the group flag from the arguments into isGroup, which searchSubmit later uses to
     * choose between group and stamp results. With no arguments, isGroup keeps whatever value it
     * already had.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.isGroup = getArguments().getBoolean(ARG_IS_GROUP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // デバイスのデフォルト言語を取得
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();

        // Inflate the layout for this fragment
        int layout;
        // A device language of "ar" selects a separate Arabic layout; every other language shares
        // the default layout.
        if (CODE_ARABIA.equals(language)) {
            layout = R.layout.fragment_search_list_arabia;
        } else {
            layout = R.layout.fragment_search_list;
        }
        // Every view lookup below and in the other methods goes through mView, so no other method
        // may run before this assignment.
        mView = inflater.inflate(layout, container, false);

        backBtn = (ImageButton)mView.findViewById(R.id.barbutton_back);
        cancelBtn = (Button)mView.findViewById(R.id.cancel_btn);
        inputCancelBtn = (Button)mView.findViewById(R.id.input_search_cancel);
        okBtn = (Button)mView.findViewById(R.id.ok_btn);
        inputSearchText = (EditText)mView.findViewById(R.id.input_search_text);
        inputClearBtn = (Button)mView.findViewById(R.id.search_input_clear);
        blackblock = (ImageView)mView.findViewById(R.id.black_block);
        inputIcon = (ImageView)mView.findViewById(R.id.search_input_icon);

        // デバイスのデフォルト言語を取得
        locale = Locale.getDefault();
        language = locale.getLanguage();
        // Arabic言語の場合、ルールが異なるため
        if (CODE_ARABIA.equals(language)) {
            // reverse is -1, so scaleX becomes -1 and the back arrow is mirrored horizontally for
            // a right-to-left reading order.
            backBtn.setScaleX(reverse);
        }

        // Starts in the idle header state (back button and black block shown, input buttons
        // hidden), the same state closeSearchInput restores.
        backBtn.setVisibility(View.VISIBLE);
        blackblock.setVisibility(View.VISIBLE);
        inputCancelBtn.setVisibility(View.GONE);
        inputClearBtn.setVisibility(View.GONE);

        // 戻るボタンタップ
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap handler here first asks QuickClickChecker and returns without acting
                // when it reports a quick repeated click, so a double tap does not run the action
                // twice.
                if (QuickClickChecker.isQuickClick()) {
                    return;
                }

                searchListActivity.finish();
            }
        });

        // 検索入力エリアのキャンセルボタンタップ
        inputCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (QuickClickChecker.isQuickClick()) {
                    return;
                }

                // Hides the keyboard and restores the idle header, then empties the field so a
                // cancelled query is not kept for the next time the field is opened.
                killKeyboard(v);
                closeSearchInput();
                inputSearchText.setText("");
            }
        });

        // Clearボタンタップでテキストフィールドの入力内容をクリア
        inputClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (QuickClickChecker.isQuickClick()) {
                    return;
                }

                inputSearchText.setText("");
            }
        });

        // 検索内容入力エリアタッチ
        inputSearchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts: the header switches to input mode, and the
                // clear button appears only if the field already holds text.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    backBtn.setVisibility(View.GONE);
                    blackblock.setVisibility(View.GONE);
                    inputCancelBtn.setVisibility(View.VISIBLE);
                    if (inputSearchText.getText().length() > 0) {
                        inputClearBtn.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still handles the
                // touch itself (focus, cursor placement, keyboard).
                return false;
            }
        });
        //入力テキスト変更に伴う処理
        inputSearchText.addTextChangedListener(new TextWatcher(){
            //入力前
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // count is how many existing characters are about to be replaced, for example 1
                // when a single character is deleted.
                if(count > 0){
                    inputClearBtn.setVisibility(View.VISIBLE);
                } else {
                    inputClearBtn.setVisibility(View.GONE);
                }
            }
            //入力中
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // This runs after beforeTextChanged, so its result decides the visibility. Here
                // the field's total length is checked, not the number of characters just inserted.
                if(charSequence.length() > 0){
                    inputClearBtn.setVisibility(View.VISIBLE);
                } else {
                    inputClearBtn.setVisibility(View.GONE);
                }
            }
            //入力後
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // キーを押したイベント
        inputSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Reacts only to a real hardware or IME key event for Enter; editor actions
                // delivered without a KeyEvent fall through to return false.
                if (event != null                 // キーイベントがある
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER  // Enter Key
                        ) {
                    // Both the down and the up Enter event are consumed by the return true below,
                    // but the search runs only on the up event, so one press submits once.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogSearchWord");
                        String word = v.getText().toString();
                        // An empty field is not submitted; returning false here lets the Enter
                        // press be handled elsewhere.
                        if ("".equals(word)) {
                            return false;
                        }
                        Log.d("onEditorAction", word);
                        killKeyboard(v);
                        closeSearchInput();
                        Log.d("onEditorAction", "check");
                        // Word searches always pass null dates and TYPE_WORDS, whatever date mode
                        // is currently selected.
                        searchSubmit(word, null, null, TYPE_WORDS);
                    }
                    return true;
                }
                return false;
            }
        });

        // 検索入力エリアのフォーカス変更
        inputSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard and restores the idle header. Gaining focus
                // clears the activity's saved search data first, so the initSearchFromDate call
                // falls through to the no-time tab rather than replaying the last search.
                if (!hasFocus) {
                    killKeyboard(v);
                    closeSearchInput();
                } else {
                    searchListActivity.setSearchData(null);
                    initSearchFromDate();
                }
            }
        });

        // 初期表示
        initSearchFromDate();

        // 画面の操作不能化
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The root consumes every touch, so touches do not pass through to views beneath
                // it. A drag moves focus to the root, which takes focus away from the text field
                // and triggers the focus-loss branch above.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mView.requestFocus();
                }
                return true;
            }
        });

        // OKボタンタップ
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (QuickClickChecker.isQuickClick()) {
                    return;
                }

                // Date searches submit the label texts exactly as the pickers last formatted them,
                // for example the 1st of a month and the 1st of the next month in month mode.
                WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogSearchDate");

                // The cast to String assumes the labels were set with plain Strings, which is how
                // every setText call in this fragment fills them.
                String start = (String)startDay.getText();
                String end = (String)endDay.getText();

                searchSubmit(null, start, end, searchType);
            }
        });

        // Cancelボタンタップ
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (QuickClickChecker.isQuickClick()) {
                    return;
                }

                // Cancel does no work of its own; it replays a tap on the no-time tab, which hides
                // the pickers and resets the tab styling.
                mView.findViewById(R.id.base_notime_tab).callOnClick();
            }
        });

        return mView;
    }

    /**
     * Reached again when the user comes back from a result fragment on the back stack, so the
     * header always returns to the idle state.
     */
    @Override
    public void onResume() {
        super.onResume();
        closeSearchInput();
    }

    /**
	 * 検索データセット
	 * @param query Query
	 * @param start 開始日
	 * @param end 終了日
	 * @param type 対象
	 */
    public void searchSubmit(String query, String start, String end, int type) {
        // Builds the result fragment from the same four values for either kind of result; only the
        // isGroup flag decides which kind.
        BaseResultSearchListFragment mResultSearchListFragment;

        if (isGroup) {
            mResultSearchListFragment = SearchResultGroupFragment.newInstance(query, start, end, type);
        } else {
            mResultSearchListFragment = SearchResultStampFragment.newInstance(query, start, end, type);
        }

        // replace swaps the fragment inside the search container, and addToBackStack(null) lets
        // the back key return to this search screen instead of leaving the activity.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container_search_list, mResultSearchListFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * 入力エリアを閉じる
     */
    final void closeSearchInput() {
        // Restores the idle header: back button and black block shown, input cancel and clear
        // buttons hidden.
        backBtn.setVisibility(View.VISIBLE);
        blackblock.setVisibility(View.VISIBLE);
        inputCancelBtn.setVisibility(View.GONE);
        inputClearBtn.setVisibility(View.GONE);
        // Moving focus to the root takes it off the text field, so the field's focus-loss handler
        // also runs when the field was focused.
        mView.requestFocus();
    }

    /**
     * 検索ピッカー削除
     */
    final void hideSearchPickers() {
        // Hides all three picker panels and shows the base search button area. Each tab handler
        // calls this first so only the newly chosen mode's panel ends up visible.
        yearSearchPickers.setVisibility(View.GONE);
        monthSearchPickers.setVisibility(View.GONE);
        daySearchPickers.setVisibility(View.GONE);
        baseSearchBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 子ノードTabStyleを設定させる
     * @param group 子の親グループ
     * @param tabName 対象タブ名
     */
    private void setChildTabStyle(ViewGroup group, String tabName) {
        // Walks the tree depth first. Only RelativeLayout children are styled and they are not
        // searched further, while any other ViewGroup is searched for deeper RelativeLayouts.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RelativeLayout) {
                int id = child.getId();
                String idName = searchListActivity.getResources().getResourceEntryName(id);
                // A child stays visible when its resource id name both starts with tabName and
                // ends with "active", or when it does neither. With tabName "year", an id named
                // year_tab_active is shown and year_tab is hidden, while month_tab_active is
                // hidden and month_tab is shown, so only the chosen tab appears in its active
                // form.
                if ((idName.startsWith(tabName) && !idName.endsWith("active")) || (!idName.startsWith(tabName) && idName.endsWith("active"))) {
                    child.setVisibility(View.GONE);
                } else {
                    child.setVisibility(View.VISIBLE);
                }
            } else {
                if (child instanceof ViewGroup) {
                    setChildTabStyle((ViewGroup)child, tabName);
                }
            }
        }
    }

    /**
     * タブスタイルを設定させる
     * @param dateName 対象タブ名
     */
    final void switchDateTab(String dateName) {
        // dateName has to match the prefix of the tab ids under date_tab_parent; the callers pass
        // "notime", "year", "month" or "day".
        ViewGroup dateTab = (ViewGroup)mView.findViewById(R.id.date_tab_parent);
        setChildTabStyle(dateTab, dateName);
    }

    /**
     * 日時指定なし検索を初期化
     */
    final void initSearchNoTime() {
        // Undoes the base button shown by hideSearchPickers, so in no-time mode no picker panel
        // and no base button is visible.
        baseSearchBtn.setVisibility(View.GONE);
    }

    /**
     * 開始日月を初期化
     * @param calendar 初期値
     */
    final void initSearchMonth(Calendar calendar) {
        // Sets searchType itself, so setDefaultSearchData can reach month mode without going
        // through the tab handler.
        searchType = TYPE_MONTH;
        monthSearchPickers.setVisibility(View.VISIBLE);
        // Looks up the platform's own id for the DatePicker's day field and hides that field,
        // leaving only year and month to choose.
        int dayResId = Resources.getSystem().getIdentifier("day", "id", "android");
        DatePicker monthPickers = (DatePicker)mView.findViewById(R.id.search_list_month_picker);
        monthPickers.findViewById(dayResId).setVisibility(View.GONE);
        monthPickers.setVisibility(View.VISIBLE);
        int year;
        int month;
        // A given calendar restores a saved search; null keeps whatever year and month the picker
        // already shows.
        if (calendar != null) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
        } else {
            year = monthPickers.getYear();
            month = monthPickers.getMonth();
        }
        // The day passed to init is only carried along; the labels below always use day 1.
        monthPickers.init(year,
                month,
                monthPickers.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int y, int monthOfYear, int dayOfMonth) {
                        // The start is the 1st of the chosen month; monthOfYear is zero based,
                        // hence the +1.
                        String dateText = getString(R.string.search_input_date, y, monthOfYear + 1, 1);
                        startDay.setText(dateText);
                        Log.d("initSearch", dateText + ":" + startDay.getText());
                        // The end is the 1st of the following month. For monthOfYear 2 (March)
                        // this gives year y, month 3 % 12 + 1 = 4, April 1st; for monthOfYear 11
                        // (December) it gives year y + 12 / 12 = y + 1 and month 12 % 12 + 1 = 1,
                        // January 1st of the next year.
                        dateText = getString(R.string.search_input_date, y + (monthOfYear + 1) / 12, (monthOfYear + 1) % 12 + 1, 1);
                        endDay.setText(dateText);
                        Log.d("initSearch", dateText + ":" + endDay.getText());
                    }
                });
        // init does not fire the change listener, so the labels are filled once here with the same
        // start and end rule the listener uses.
        String dateText = getString(R.string.search_input_date,
                monthPickers.getYear(),
                monthPickers.getMonth() + 1,
                1);
        startDay.setText(dateText);
        dateText = getString(R.string.search_input_date,
                monthPickers.getYear() + (monthPickers.getMonth() + 1) / 12,
                (monthPickers.getMonth() + 1) % 12 + 1,
                1);
        endDay.setText(dateText);
    }

    /**
     * 開始日年を初期化
     * @param calendar 初期値
     */
    final void initSearchYear(Calendar calendar) {
        // Sets searchType for the same reason initSearchMonth does, so restoring a saved year
        // search does not depend on the tab handler.
        searchType = TYPE_YEAR;
        yearSearchPickers.setVisibility(View.VISIBLE);
        // Hides both the day and the month fields of the platform DatePicker through their
        // framework ids, leaving a year-only picker.
        int dayResId = Resources.getSystem().getIdentifier("day", "id", "android");
        int monthResId = Resources.getSystem().getIdentifier("month", "id", "android");
        DatePicker yearPickers = (DatePicker)mView.findViewById(R.id.search_list_year_picker);
        yearPickers.findViewById(dayResId).setVisibility(View.GONE);
        yearPickers.findViewById(monthResId).setVisibility(View.GONE);
        yearPickers.setVisibility(View.VISIBLE);
        int year;
        if (calendar != null) {
            year = calendar.get(Calendar.YEAR);
        } else {
            year = yearPickers.getYear();
        }
        yearPickers.init(year,
                yearPickers.getMonth(),
                yearPickers.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int y, int monthOfYear, int dayOfMonth) {
                        // The start is January 1st of the chosen year and the end is January 1st
                        // of the next year, for example 2020-1-1 and 2021-1-1 before the
                        // search_input_date format is applied.
                        String dateText = getString(R.string.search_input_date, y, 1, 1);
                        startDay.setText(dateText);
                        Log.d("initSearch", dateText + ":" + startDay.getText());
                        dateText = getString(R.string.search_input_date, y+1, 1, 1);
                        endDay.setText(dateText);
                        Log.d("initSearch", dateText + ":" + endDay.getText());
                    }
                });
        // Fills the labels once for the initial year, since init does not call the listener.
        String dateText = getString(R.string.search_input_date,
                yearPickers.getYear(),
                1,
                1);
        startDay.setText(dateText);
        dateText = getString(R.string.search_input_date,
                yearPickers.getYear()+1,
                1,
                1);
        endDay.setText(dateText);
    }

    /**
     * 検索結果再表示時の入力状態設定
     * @param searchData 検索データ
     */
    private void setDefaultSearchData(SearchData searchData) {
        // Both dates are parsed with the same search-day format, so saved date strings must be in
        // the form this format accepts.
        GDateFormat df = DateFormatManager.getInstance().getSearchDay();

        // A null date stays a null Calendar, and the init methods then keep the pickers' current
        // values.
        Calendar start = null;
        if (searchData.startDate != null) {
            Date date = df.parse(searchData.startDate);
            start = Calendar.getInstance();
            start.setTime(date);
        }
        Calendar end = null;
        if (searchData.endDate != null) {
            Date date = df.parse(searchData.endDate);
            end = Calendar.getInstance();
            end.setTime(date);
        }
        // The saved type picks both the tab styling and the mode setup. The end date is used only
        // for day searches, and a type outside these four cases changes nothing.
        switch (searchData.type) {
            case TYPE_YEAR:
                switchDateTab("year");
                initSearchYear(start);
                break;
            case TYPE_MONTH:
                switchDateTab("month");
                initSearchMonth(start);
                break;
            case TYPE_DAY:
                switchDateTab("day");
                initSearchDays(start, end);
                break;
            case TYPE_WORDS:
                switchDateTab("notime");
                initSearchNoTime();
                // A word search also puts the saved query back in the text field.
                inputSearchText.setText(searchData.query);
                break;
        }
    }

    /**
     * 月日選択ページ切り替えタブ比較設定メソッド
     */
    final void switchDatePickerTab() {

        // 開始日タブのView
        ViewGroup startParentView = (ViewGroup)startDay.getParent().getParent();
        // 終了日タブのView
        ViewGroup endParentView = (ViewGroup)endDay.getParent().getParent();
		// 混在する子Viewスタイルは直接的にビューを設定する
        if (isStartTab) {
            // The active tab gets the foreground text colour and loses its background, the
            // inactive one gets the background colours, and only the active side's picker is
            // shown. The three colours are read in initSearchDays, which has to run before this
            // method.
            setChildTextViewColor(startParentView, fgTextColor);
            startParentView.setBackground(null);
            setChildTextViewColor(endParentView, bgTextColor);
            endParentView.setBackgroundColor(bgBgColor);
            startDatePicker.setVisibility(View.VISIBLE);
            endDatePicker.setVisibility(View.GONE);
        } else {
            setChildTextViewColor(endParentView, fgTextColor);
            endParentView.setBackground(null);
            setChildTextViewColor(startParentView, bgTextColor);
            startParentView.setBackgroundColor(bgBgColor);
            startDatePicker.setVisibility(View.GONE);
            endDatePicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * テキストスタイルを設定させる
     * @param view 親View
     * @param color 文字色
     */
    private void setChildTextViewColor(ViewGroup view, int color) {
        // Recolours every TextView at any depth under the given view; other views are only
        // searched through.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            } else {
                if (child instanceof ViewGroup) {
                    setChildTextViewColor((ViewGroup)child, color);
                }
            }
        }
    }

    /**
     * 月日選択画面初期化するメソッド
     * @param start 開始日
     * @param end 終了日
     */
    public void initSearchDays(Calendar start, Calendar end) {
        // Sets searchType, shows the day panel, then loads the three tab colours before
        // switchDatePickerTab at the end of this method needs them.
        searchType = TYPE_DAY;
        daySearchPickers.setVisibility(View.VISIBLE);

        fgTextColor = ContextCompat.getColor(searchListActivity, R.color.pager_font_foreground_color);
        bgBgColor = ContextCompat.getColor(searchListActivity, R.color.contentsbackground);
        bgTextColor = ContextCompat.getColor(searchListActivity, R.color.pager_font_background_color);

        // 開始日タブのView
        ViewGroup startParentView = (ViewGroup)startDay.getParent().getParent();
        // Both tab handlers ignore taps on the tab that is already active and otherwise flip
        // isStartTab and restyle. isStartTab is kept between calls, so reopening day mode returns
        // to the last active side.
        startParentView.setClickable(true);
        startParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (QuickClickChecker.isQuickClick()) {
                    return;
                }

                Log.d("SearchListFragment", "startParent");
                if (isStartTab) {
                    return;
                }
                isStartTab = true;
                switchDatePickerTab();
            }
        });

        // 終了日タブのView
        ViewGroup endParentView = (ViewGroup)endDay.getParent().getParent();
        endParentView.setClickable(true);
        endParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (QuickClickChecker.isQuickClick()) {
                    return;
                }

                Log.d("SearchListFragment", "endParent");
                if (!isStartTab) {
                    return;
                }
                isStartTab = false;
                switchDatePickerTab();
            }
        });

        startDatePicker = (DatePicker)mView.findViewById(R.id.search_list_start_datepicker);
        int year;
        int month;
        int day;
        // A restored start date wins; otherwise the picker keeps the date it already shows.
        if (start != null) {
            year = start.get(Calendar.YEAR);
            month = start.get(Calendar.MONTH);
            day = start.get(Calendar.DAY_OF_MONTH);
        } else {
            year = startDatePicker.getYear();
            month = startDatePicker.getMonth();
            day = startDatePicker.getDayOfMonth();
        }
        Log.d("SearchData", "year:" + year);
        startDatePicker.init(year,
                month,
                day,
                new DatePicker.OnDateChangedListener() {
                    public void onDateChanged(DatePicker datePicker, int y, int monthOfYear, int dayOfMonth) {
                        // Day mode keeps the exact chosen day; monthOfYear is zero based, hence
                        // the +1.
                        String dateText = getString(R.string.search_input_date, y, monthOfYear + 1, dayOfMonth);
                        startDay.setText(dateText);
                    }
                });
        // Fills the start label once, because init does not fire the listener.
        String dateText = getString(R.string.search_input_date,
                startDatePicker.getYear(),
                startDatePicker.getMonth() + 1,
                startDatePicker.getDayOfMonth());
        startDay.setText(dateText);

        endDatePicker = (DatePicker)mView.findViewById(R.id.search_list_end_datepicker);
        // With no saved end date, the end picker starts on the same date as the start picker,
        // giving a one-day range until the user changes it.
        if (end != null) {
            year = end.get(Calendar.YEAR);
            month = end.get(Calendar.MONTH);
            day = end.get(Calendar.DAY_OF_MONTH);
        } else {
            year = startDatePicker.getYear();
            month = startDatePicker.getMonth();
            day = startDatePicker.getDayOfMonth();
        }
        endDatePicker.init(year,
                month,
                day,
                new DatePicker.OnDateChangedListener() {
                    public void onDateChanged(DatePicker datePicker, int y, int monthOfYear, int dayOfMonth) {
                        String dateText = getString(R.string.search_input_date, y, monthOfYear + 1, dayOfMonth);
                        endDay.setText(dateText);
                    }
                });
        dateText = getString(R.string.search_input_date,
                endDatePicker.getYear(),
                endDatePicker.getMonth() + 1,
                endDatePicker.getDayOfMonth());
        endDay.setText(dateText);

        // Applies the tab colours and picker visibility for the current isStartTab, so the right
        // picker is showing as soon as day mode opens.
        switchDatePickerTab();
    }

    /**
     * 日付検索エリアを初期化するメソッド
     */
    public void initSearchFromDate() {
        // Binds the panels and the startDay/endDay labels that the mode methods and the OK button
        // rely on, so this has to run before any of them.
        yearSearchPickers = (LinearLayout)mView.findViewById(R.id.year_search_pickers);
        monthSearchPickers = (LinearLayout)mView.findViewById(R.id.month_search_pickers);
        daySearchPickers = (LinearLayout)mView.findViewById(R.id.day_search_pickers);
        baseSearchBtn = (LinearLayout)mView.findViewById(R.id.base_search_btn);
        startDay = (TextView)mView.findViewById(R.id.startDay);
        endDay = (TextView)mView.findViewById(R.id.endDay);
        // Starts from a blank state with all picker panels hidden, before the saved or default
        // mode is applied.
        hideSearchPickers();

        mView.findViewById(R.id.base_notime_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (QuickClickChecker.isQuickClick()) {
                    return;
                }

                // The no-time tab only resets the panels and styling; it leaves searchType
                // unchanged.
                hideSearchPickers();
                switchDateTab("notime");
                initSearchNoTime();
            }
        });
        mView.findViewById(R.id.base_year_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (QuickClickChecker.isQuickClick()) {
                    return;
                }

                // Year, month and day tabs set searchType and then pass null, so their pickers
                // keep the dates they already show instead of a saved search's dates.
                searchType = TYPE_YEAR;
                hideSearchPickers();
                switchDateTab("year");
                initSearchYear(null);
            }
        });
        mView.findViewById(R.id.base_month_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (QuickClickChecker.isQuickClick()) {
                    return;
                }

                searchType = TYPE_MONTH;
                hideSearchPickers();
                switchDateTab("month");
                initSearchMonth(null);
            }
        });
        mView.findViewById(R.id.base_day_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (QuickClickChecker.isQuickClick()) {
                    return;
                }

                searchType = TYPE_DAY;
                hideSearchPickers();
                switchDateTab("day");
                initSearchDays(null, null);
            }
        });

        // Replays the activity's saved search when one exists; otherwise the screen opens on the
        // no-time tab.
        SearchData searchData = searchListActivity.getSearchData();
        if (searchData != null) {
            setDefaultSearchData(searchData);
        } else {
            switchDateTab("notime");
            initSearchNoTime();
        }
    }
}
