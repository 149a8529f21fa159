/*
 * Fragment base that captures the hosting SpotListActivity when attached, so subclasses can call
 * back into it. The other fields hold layout references and state for subclasses to fill.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.ListPager;

public class ListBaseFragment extends Fragment {

    protected static final String DEMO_MODE = "DemoMode";
    protected static final float activeAlpha = 1.0f;
    protected static final float inactiveAlpha = 0.5f;
    protected boolean isDemoMode;
    /**
     * Static, so one value is shared by every instance of this class and its subclasses.
     */
    protected static int routeCount;
    protected LinearLayout baseGroupLayout;
    protected LinearLayout createGroup;
    protected LinearLayout pager;
    protected LinearLayout dataDeleteButtonBar;
    protected ImageView createGroupPlus;
    protected TextView textDataCount;
    protected ListPager mListPager;
    protected SpotListActivity spotListActivity;
    protected View mView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("class", "ListBaseFragment");
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // Above LOLLIPOP_MR1 this override returns early and leaves the capture to
        // onAttach(Context).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        onAttachContext(activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    /**
     * If the host is not a SpotListActivity, the failed cast is ignored and spotListActivity is
     * not assigned. Subclasses that call it then need a SpotListActivity host.
     */
    private void onAttachContext(@NonNull Context context) {
        Log.d("ActivityListFragment", "onAttach");
        // Hosting Activityへの参照を取得する
        try {
            spotListActivity = (SpotListActivity) context;
        } catch (ClassCastException e) {
            // 想定したActivityで呼び出されていない場合は何もしない
        }
    }
}
