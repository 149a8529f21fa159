/*
 * Fragment shown by the notification dialog activity. It inflates its layout and passes clicks and
 * back presses, together with the current activity, to a presenter.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.fish.presentation.presenter.dialog.FishMemoNotificationDialogPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class MyActivityNotificationDialogFragment extends Fragment implements View.OnClickListener{

    /**
     * Created in onCreateView, so onClick and onBackPressed must not run before the view exists.
     */
    private FishMemoNotificationDialogPresenter mPresenter = null;

    /**
     * MyActivityNotificationDialogFragmentを生成します.
     *
     * @return MyActivityNotificationDialogFragment
     */
    public static MyActivityNotificationDialogFragment newInstance() {
        MyActivityNotificationDialogFragment fragment = new MyActivityNotificationDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fish_fragment_my_activity_notification_dialog,null);
        mPresenter = new FishMemoNotificationDialogPresenter(getContext(),view,this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Forwards only the clicked view's ID and the activity, so the presenter chooses the
        // action for each ID.
        mPresenter.selectView(v.getId(),getActivity());
    }

    public void onBackPressed(){
        mPresenter.onBackPressed(getActivity());
    }


}
