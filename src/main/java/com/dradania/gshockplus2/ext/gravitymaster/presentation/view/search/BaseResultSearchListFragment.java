/*
 * Shows search results under a header that is either an editable word-search field or a fixed
 * title for year, month or day searches, and tracks whether that field is in editing mode.
 * Subclasses call setSearchParams to copy the fragment arguments into query, startDate, endDate
 * and type and report them to the host activity. This must happen before onCreateView, which reads
 * type and query when choosing the header. Pressing enter in the field stores the new query and
 * calls loadData, which hands off to mListPager. setResultText then turns type, totalNum and the
 * dates into the summary line.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.search;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.ListPager;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.util.DateFormatManager;
import com.dradania.gshockplus2.ext.gravitymaster.util.GDateFormat;

import java.util.Date;
import java.util.Locale;

public class BaseResultSearchListFragment extends BaseSearchListFragment {

    /**
     * The fragment argument representing the query text.
     */
    public static final String ARG_QUERY = "query";

    /**
     * The fragment argument representing the search start date.
     */
    public static final String ARG_START_DATE = "startDate";

    /**
     * The fragment argument representing the search end date.
     */
    public static final String ARG_END_DATE = "endDate";

    /**
     * The fragment argument representing the search type.
     */
    public static final String ARG_TYPE = "type";

    /**
     * Locale language code that selects the mirrored layout and flips the back button.
     */
    protected static final String CODE_ARABIA = "ar";

    /**
     * Set from the arguments by setSearchParams, and replaced by the field's text when enter is
     * released.
     */
    protected String query;
    protected Date startDate;
    protected Date endDate;
    /**
     * Hit count shown by setResultText; it stays 0 until a subclass sets it.
     */
    protected int totalNum = 0;

    protected View mView;

    protected LinearLayout baseGroupLayout;
    protected SearchView mSearchView;
    protected FrameLayout resultNoData;

    protected ImageButton barbuttonBack;
    Button inputCancelBtn;
    EditText inputSearchText;
    ImageView blackblock;
    Button inputClearBtn;
    private ImageView inputIcon;
    private TextView searchResultTitle;
    protected String language;

    /**
     * Horizontal scale applied to the back button for Arabic, mirroring it so it points the other
     * way.
     */
    protected float reverse = -1;

    private LinearLayout pager;
    protected ListPager mListPager;
    private TextView resultText;
    /**
     * Search kind from ARG_TYPE. It is 0, which equals TYPE_WORDS, until setSearchParams reads the
     * arguments.
     */
    private int type;

    /**
     * Returns the header to its resting state: back button and black block shown, cancel and clear
     * hidden. Asking the root view for focus takes focus away from the text field. Called from
     * cancel, enter, focus loss and onResume.
     */
    final void closeSearchInput() {
        barbuttonBack.setVisibility(View.VISIBLE);
        blackblock.setVisibility(View.VISIBLE);
        inputCancelBtn.setVisibility(View.GONE);
        inputClearBtn.setVisibility(View.GONE);
        mView.requestFocus();
    }

    /**
     * Packs the search into fragment arguments. Dates travel as strings, so callers must write
     * them in the pattern that setSearchParams parses with DateFormatManager's getSearchDay
     * format. A null date is stored as null and later skipped.
     */
    protected static Bundle putQueryBundle(String query, String startDate, String endDate, int type) {
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putString(ARG_START_DATE, startDate);
        args.putString(ARG_END_DATE, endDate);
        args.putInt(ARG_TYPE, type);
        return args;
    }

    /**
     * This class never assigns mListPager, so it has to be set before enter triggers this call.
     */
    protected void loadData() {
        mListPager.loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detect language
        language = Locale.getDefault().getLanguage();

        // Arabic uses its own mirrored layout; every view looked up below must exist in both
        // layouts under the same ids.
        if (CODE_ARABIA.equals(language)) {
            mView = inflater.inflate(R.layout.fragment_search_result_arabia, container, false);
        } else {
            mView = inflater.inflate(R.layout.fragment_search_result, container, false);
        }
        baseGroupLayout = (LinearLayout) mView.findViewById(R.id.base_group_layout);
        baseGroupLayout.setVisibility(View.VISIBLE);
        resultNoData = (FrameLayout) mView.findViewById(R.id.result_nodata_layout);
        resultNoData.setVisibility(View.GONE);

        searchResultTitle = (TextView) mView.findViewById(R.id.search_result_title);
        inputSearchText = (EditText) mView.findViewById(R.id.input_search_text_result);
        barbuttonBack = (ImageButton) mView.findViewById(R.id.barbutton_back);
        blackblock = (ImageView) mView.findViewById(R.id.black_block_result);
        inputCancelBtn = (Button) mView.findViewById(R.id.input_search_cancel_result);
        inputClearBtn = (Button) mView.findViewById(R.id.search_input_clear_result);
        inputIcon = (ImageView) mView.findViewById(R.id.search_input_icon_result);

        language = Locale.getDefault().getLanguage();
        if (CODE_ARABIA.equals(language)) {
            // reverse is -1, so the image is drawn flipped around its vertical axis.
            barbuttonBack.setScaleX(reverse);
        }

        // Start in the resting state, matching closeSearchInput without the focus request.
        barbuttonBack.setVisibility(View.VISIBLE);
        blackblock.setVisibility(View.VISIBLE);
        inputCancelBtn.setVisibility(View.GONE);
        inputClearBtn.setVisibility(View.GONE);

        barbuttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored. The first tap replaces this fragment with a new
                // search screen of the same group mode and adds it to the back stack.
                if (QuickClickChecker.isQuickClick()) {
                    return;
                }
                searchListActivity.startSearch(isGroup);
            }
        });

        inputCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickChecker.isQuickClick()) {
                    return;
                }
                // Hides the keyboard, leaves editing mode and empties the field; the emptied text
                // also hides the clear button through the text watcher.
                killKeyboard(v);
                closeSearchInput();
                inputSearchText.setText("");
            }
        });

        inputClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickChecker.isQuickClick()) {
                    return;
                }
                inputSearchText.setText("");
            }
        });

        inputSearchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger enters editing mode: back button and black block give way to
                // cancel, and clear appears only when the field already has text. Returning false
                // lets the EditText still handle the touch, so it can place the cursor and take
                // focus.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    barbuttonBack.setVisibility(View.GONE);
                    blackblock.setVisibility(View.GONE);
                    inputCancelBtn.setVisibility(View.VISIBLE);
                    if (inputSearchText.getText().length() > 0) {
                        inputClearBtn.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        inputSearchText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count > 0) {
                    inputClearBtn.setVisibility(View.VISIBLE);
                } else {
                    inputClearBtn.setVisibility(View.GONE);
                }
            }

            // Runs after beforeTextChanged, so this decides the button: it is shown only when the
            // field still holds text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    inputClearBtn.setVisibility(View.VISIBLE);
                } else {
                    inputClearBtn.setVisibility(View.GONE);
                }
            }
        });

        inputSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Editor actions that come without a key event, or with another key, fall through
                // and return false. On release of ENTER the input is closed first, then empty text
                // returns without changing query or reloading. Example: typing run and pressing
                // enter sets query to run and calls loadData.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // ENTER KEY PRESSED
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        killKeyboard(v);
                        closeSearchInput();
                        Log.d("onEditorAction", "check");
                        String editText = v.getText().toString();
                        if ("".equals(editText))
                            return false;
                        Log.d("onEditorAction", editText);
                        query = editText;
                        loadData();
                    }
                    // 既定の SoftKeyboard アクションを実行させず true を返す
                    return true;
                }
                return false;
            }
        });

        inputSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus, for example when closeSearchInput or a drag on the root view moves
                // it elsewhere, also hides the keyboard and leaves editing mode.
                if (!hasFocus) {
                    killKeyboard(v);
                    closeSearchInput();
                }
            }
        });

        // Word searches show the editable field prefilled with query. The date types, and any
        // unknown value, show the fixed title instead.
        switch (type) {
            case TYPE_WORDS:
                inputSearchText.setVisibility(View.VISIBLE);
                searchResultTitle.setVisibility(View.GONE);
                inputSearchText.setText(query);
                break;
            case TYPE_DAY:
            case TYPE_MONTH:
            case TYPE_YEAR:
            default:
                inputSearchText.setVisibility(View.GONE);
                searchResultTitle.setVisibility(View.VISIBLE);
                break;
        }

        resultText = (TextView) mView.findViewById(R.id.result_text);

        pager = (LinearLayout) mView.findViewById(R.id.pager_layout_include);
        pager.setVisibility(View.VISIBLE);

        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag anywhere on the root pulls focus off the field, which closes editing
                // through the focus listener. Returning true consumes every touch on the root
                // itself.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mView.requestFocus();
                }
                return true;
            }
        });

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen starts out of editing mode, even if the screen was left while
        // typing.
        closeSearchInput();
    }

    /**
     * Builds the summary line from the type's string resource. Year and month format startDate
     * with DateFormatManager's year and month patterns. Day formats both startDate and endDate, so
     * both must have been parsed. A type outside the four constants leaves menu null.
     */
    protected void setResultText() {
        String menu = null;
        switch (type) {
            case TYPE_WORDS:
                menu = searchListActivity.getResources().getString(R.string.search_list_result_format_words, totalNum);
                break;
            case TYPE_YEAR:
                GDateFormat yearOutput = DateFormatManager.getInstance().getSearchYear();
                menu = searchListActivity.getResources().getString(R.string.search_list_result_format_year, yearOutput.format(startDate), totalNum);
                break;
            case TYPE_MONTH:
                GDateFormat monthOutput = DateFormatManager.getInstance().getSearchMonthOutput();
                menu = searchListActivity.getResources().getString(R.string.search_list_result_format_year, monthOutput.format(startDate), totalNum);
                break;
            case TYPE_DAY:
                GDateFormat dayOutput = DateFormatManager.getInstance().getSearchDayOutput();
                menu = searchListActivity.getResources().getString(R.string.search_list_result_format_day, dayOutput.format(startDate), dayOutput.format(endDate), totalNum);
                break;
        }
        resultText.setText(menu);
    }

    protected void setSearchParams() {
        // Without arguments nothing changes: type keeps its current value and the activity is not
        // told about the search.
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
            query = getArguments().getString(ARG_QUERY);

            String startParam = getArguments().getString(ARG_START_DATE);
            GDateFormat input = DateFormatManager.getInstance().getSearchDay();
            // A missing date leaves the matching Date field as it was, null on first use; input
            // parses the same pattern putQueryBundle expects.
            if (startParam != null) {
                startDate = input.parse(startParam);
            }

            String endParam = getArguments().getString(ARG_END_DATE);
            if (endParam != null) {
                endDate = input.parse(endParam);
            }

            // The activity keeps the raw strings, not the parsed dates, as its current SearchData.
            searchListActivity.setSearchData(isGroup, query, startParam, endParam, type);
        }
    }
}
