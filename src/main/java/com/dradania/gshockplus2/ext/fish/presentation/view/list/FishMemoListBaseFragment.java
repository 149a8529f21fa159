/*
 * Shared base for the memo list screens: it keeps a reference to the host when the host is a
 * FishMemoListActivity, and holds the view, pager and layout fields that subclasses fill in.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.list;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.fish.presentation.view.common.ListPager;

public class FishMemoListBaseFragment extends Fragment {

    protected static final float inactiveAlpha = 0.5f;//非アクティブな文字の透明度
    protected boolean isDemoMode;

    protected View mView;
    /**
     * Static, so the last total a list fragment wrote here is seen by every instance.
     */
    protected static int routeCount = 0;
    protected LinearLayout baseGroupLayout;


    protected LinearLayout pager;
    protected ListPager mListPager;
    protected FishMemoListActivity fishMemoListActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("class", "ListBaseFragment");
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // On API levels above 22 this overload returns early and leaves the host to
        // onAttach(Context).
        if (Build.VERSION.SDK_INT > 22) {
            return;
        }
        onAttachContext(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        onAttachContext(context);
    }

    private void onAttachContext(Context context) {
        Log.d("ActivityListFragment", "onAttach");
        try {
            // If the host is not a FishMemoListActivity, the cast fails, the exception is
            // swallowed and the field keeps its previous value, which is null on a fresh fragment.
            fishMemoListActivity = (FishMemoListActivity) context;
        } catch (ClassCastException e) {
        }
    }

}
