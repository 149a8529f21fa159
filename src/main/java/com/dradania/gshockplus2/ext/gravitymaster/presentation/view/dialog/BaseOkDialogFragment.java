/*
 * Builds a single-button message dialog whose text is kept in the fragment arguments under
 * MESSAGE_ID, so it is still there when the fragment is re-created. Both factories go through
 * initDialog, which also stores the new instance in the static mOkDialogFragment, so each call
 * replaces the previous reference. The GMError factory first turns the error's message id into
 * text using the application context held by WatchIFReceptor. The dialog has no click listener and
 * dismisses itself when the fragment pauses.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

public class BaseOkDialogFragment extends DialogFragment {
    // 引数名
    static public final String MESSAGE_ID = "messageId";

    // 最後に生成したダイアログ
    static public BaseOkDialogFragment mOkDialogFragment = null;

    /**
     * コンストラクタ
     */
    public BaseOkDialogFragment() {
        super();
    }

    /**
     * エラーダイアログの新規生成（内部処理）
     */
    private static void initDialog(String messgae) {
        mOkDialogFragment = new BaseOkDialogFragment();
        // 引数を設定
        Bundle args = new Bundle();
        args.putString(MESSAGE_ID, messgae);
        mOkDialogFragment.setArguments(args);
    }
    /**
     * エラーダイアログの新規生成
     */
    public static BaseOkDialogFragment newInstance(GMError error) {
        Context appContext = WatchIFReceptor.gravitymasterApplication.getApplicationContext();
        Resources res = appContext.getResources();
        String message = res.getString(error.getMessageId());
        initDialog(message);
        return mOkDialogFragment;
    }
    /**
     * エラーダイアログの新規生成
     */
    public static BaseOkDialogFragment newInstance(String message) {
        initDialog(message);
        return mOkDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments().getString(MESSAGE_ID);
        return new AlertDialog.Builder(getActivity(), R.style.OkCancelAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.action_ok), null)
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
