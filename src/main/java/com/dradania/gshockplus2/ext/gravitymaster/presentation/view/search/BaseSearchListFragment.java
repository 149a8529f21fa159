/*
 * Base fragment for the search screens that holds the search type constants, whether the list is
 * grouped, and the host SearchListActivity captured at attach time. It also hides the soft
 * keyboard for subclasses.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.search;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class BaseSearchListFragment extends Fragment {

    /**
     * Search kinds passed as ARG_TYPE; TYPE_WORDS is 0, which is also what an unset int field
     * holds.
     */
    public static final int TYPE_WORDS = 0;
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 3;


    protected boolean isGroup = false;
    protected SearchListActivity searchListActivity;

    public void killKeyboard(View v) {
        //キーボードを隠す
        InputMethodManager inputMethodManager = (InputMethodManager) searchListActivity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public BaseSearchListFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and later the platform calls onAttach(Context), whose super call reaches this
        // overload, so returning here stops the host from being captured twice. Older platforms
        // call only this overload.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        onAttachContext(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    /**
     * A host that is not a SearchListActivity is ignored, and searchListActivity keeps its prior
     * value, which is null at first.
     */
    private void onAttachContext(Context context) {
        try {
            searchListActivity = (SearchListActivity) context;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
