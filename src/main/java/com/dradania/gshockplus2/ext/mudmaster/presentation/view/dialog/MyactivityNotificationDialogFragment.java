/*
 * Inflates the notification dialog layout and passes both clicks and back presses to a
 * MyactivityNotificationDialogPresenter, supplying the current activity each time. The presenter
 * is built in onCreateView with the root view and this fragment, so onClick and onBackPressed need
 * onCreateView to have run first.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.dialog.MyactivityNotificationDialogPresenter;

/**
 * My-Activity通知ダイアログ画面
 */
public class MyactivityNotificationDialogFragment extends Fragment implements View.OnClickListener {
    //--------------------------------------------------------------------------
    // フィールド
    //--------------------------------------------------------------------------
    /** プレゼンター */
    private MyactivityNotificationDialogPresenter mPresenter = null;


    //--------------------------------------------------------------------------
    // static メソッド
    //--------------------------------------------------------------------------
    public static MyactivityNotificationDialogFragment newInstance() {
        // The Bundle is empty; it only makes getArguments return a non-null value.
        Bundle args = new Bundle();

        MyactivityNotificationDialogFragment f = new MyactivityNotificationDialogFragment();
        f.setArguments(args);
        return f;
    }


    //--------------------------------------------------------------------------
    // ライフサイクルイベント
    //--------------------------------------------------------------------------
    public void onBackPressed() {
        // The host activity calls this instead of its default back handling, so whether the screen
        // closes is up to the presenter.
        mPresenter.onBackPressed(getActivity());
    }
    @Override
    public void onClick(View v) {
        // The click is dispatched to the presenter by the clicked view's ID, together with the
        // current activity.
        mPresenter.selectView(v.getId(), getActivity());
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout parameters are not resolved
        // against the container.
        View root = inflater.inflate(R.layout.mdw_fragment_my_activity_notification_dialog, null);
        // A new presenter is created, bound to this view instance, each time the view is created.
        mPresenter = new MyactivityNotificationDialogPresenter(getContext(), root, this);
        return root;
    }
}
