/*
 * Fragment shown in place of the group list when there are no groups. It offers a create-group
 * button that asks the hosting StampListActivity to start group creation. A true boolean under
 * SEARCH_MODE in the fragment arguments disables and dims that button.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;

/**
 * グループ画面表示（グループデータなしの場合　）用フラグメントクラス<br>
 */
public class StampListNoGroupDataFragment extends Fragment {

    StampListActivity stampListActivity;
    private static final String SEARCH_MODE = "SearchMode";

    /**
     * Alpha applied to the button and its plus icon in search mode, half opaque.
     */
    private static final float inactiveAlpha = 0.5F;
    private View mView;
    private boolean isSearchMode;
    private LinearLayout createGroup;
    private ImageView createGroupPlus;

    /**
     * コンストラクタ
     */
    public StampListNoGroupDataFragment() {
    }

    /**
     * If the host is not a StampListActivity, the cast failure is ignored and stampListActivity
     * stays null.
     */
    private void onAttachContext(Context context) {
        Log.d("GroupListFragment", "onAttach");
        try {
            stampListActivity = (StampListActivity) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the Context overload does the work, and the platform's
        // Fragment.onAttach(Context) calls this overload too, so returning here avoids a second
        // run.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_no_group_data, container, false);
        createGroup = (LinearLayout) mView.findViewById(R.id.create_group_nodata);
        createGroup.setVisibility(View.VISIBLE);
        createGroupPlus = (ImageView) mView.findViewById(R.id.create_group_plus_nodata);
        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps too soon after the last one are dropped.
                if (QuickClickChecker.isQuickClick()) {
                    return;
                }
                stampListActivity.startCreateGroupActivity();
            }
        });
        // 検索モードの場合はグループ作成を無効にする
        final Bundle bundle = this.getArguments();
        // With no arguments, or with SearchMode absent or false, the button stays enabled and
        // fully opaque.
        if (bundle != null) {
            isSearchMode = bundle.getBoolean(SEARCH_MODE, false);
            if (isSearchMode) {
                // A disabled view does not fire its click listener; the alpha makes that state
                // visible.
                createGroup.setEnabled(false);
                createGroupPlus.setEnabled(false);
                createGroup.setAlpha(inactiveAlpha);
                createGroupPlus.setAlpha(inactiveAlpha);
            }
        }
        return mView;
    }
}
