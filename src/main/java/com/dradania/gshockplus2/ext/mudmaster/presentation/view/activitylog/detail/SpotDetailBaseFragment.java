/*
 * Serves as a base fragment for the spot detail screen, tying itself to the host
 * SpotDetailActivity. onAttach stores the host, onCreate registers this fragment as the host's
 * callback, and each onResume asks the host to loadData, which in turn calls setMyPointModel here.
 * This order matters: the host reference must be set in onAttach before onCreate uses it, and the
 * callback must be registered before loadData runs. onDestroy drops the view and host references.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyPointModel;

import java.util.Arrays;

public  class SpotDetailBaseFragment extends Fragment implements SpotDetailActivity.SpotDetailCallback{

    protected View mView;
    protected SpotDetailActivity spotDetailActivity;
    protected InputMethodManager inputMethodManager;
    /**
     * Protected alpha value of 0.5, available to subclasses.
     */
    protected float inactiveAlpha = .5f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("class", "SpotDetailBaseFragment");
        spotDetailActivity.setSpotDetailCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        spotDetailActivity.loadData();
    }

    /**
     * Hides the soft keyboard only when the activity has a focused view; with no focus it does
     * nothing.
     */
    public void killKeyboard() {
        inputMethodManager = (InputMethodManager) this.getActivity().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // On API levels above 22 this returns early and leaves binding the host to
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
        Log.d("SpotDetailFragment", "onAttach");
        try {

            // If the host is not a SpotDetailActivity, the cast fails and is only logged, so
            // spotDetailActivity stays null for the calls in onCreate and onResume.
            spotDetailActivity = (SpotDetailActivity) context;
        } catch (ClassCastException cause) {
            _Log.e(Arrays.toString(cause.getStackTrace()));
            _Log.e(cause.getMessage());
        }
    }

    /**
     * Empty default; subclasses override it to show the model the host delivers.
     */
    @Override
    public void setMyPointModel(MyPointModel myPointModel) {

    }

    @Override
    public boolean onBackPressed() {
        spotDetailActivity.finish();
        return false;
    }


    @Override
    public boolean onHomePressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
        spotDetailActivity = null;
    }


}
