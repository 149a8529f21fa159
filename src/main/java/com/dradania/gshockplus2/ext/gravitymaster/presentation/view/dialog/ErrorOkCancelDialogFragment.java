/*
 * Shows an error message with OK and Cancel buttons and runs a caller-supplied callback only when
 * OK is chosen. newInstance stores the error's message resource id in the arguments and the
 * listener in a plain field, and onCreateDialog resolves the id to text. The OK label sits on the
 * negative button, so onClick acts only on BUTTON_NEGATIVE, dismissing before invoking the
 * callback. Cancel triggers no code here and closes through the AlertDialog's default button
 * behaviour, and the dialog also dismisses itself whenever the fragment pauses.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;

/**
 * エラーダイアログ(OK/Cancel)
 */
public class ErrorOkCancelDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    // 引数名
    static public final String MESSAGE_ID = "messageId";

    /**
     * OKボタンがクリックされたら実行するコールバックメソッドを定義したインタフェース
     */
    public interface PositiveOnClickListener {
        /**
         * OKボタンがクリックされたら実行するコールバックメソッド
         */
        void onClick();
    }

    /**
     * コンストラクタ
     */
    public ErrorOkCancelDialogFragment() {
        super();
    }

    /**
     * エラーダイアログの新規生成
     */
    public static ErrorOkCancelDialogFragment newInstance(GMError error, PositiveOnClickListener listener) {
        ErrorOkCancelDialogFragment errorOkCancelDialogFragment = new ErrorOkCancelDialogFragment();
        errorOkCancelDialogFragment.setPositiveOnClickListener(listener);
        // 引数を設定
        Bundle args = new Bundle();
        // Only the int id is stored, so the text is looked up against the current resources each
        // time the dialog is built.
        args.putInt(MESSAGE_ID, error.getMessageId());
        errorOkCancelDialogFragment.setArguments(args);
        return errorOkCancelDialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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

    protected void onAttachContext(Context context) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (QuickClickChecker.isQuickClick()) {
            return;
        }
        // The positive (Cancel) button and any other value fall through with no action.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                // 登録時に渡されたコールバック先を起動
                if (this.callback != null) {
                    this.callback.onClick();
                }
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int messageId = getArguments().getInt(MESSAGE_ID);
        return new AlertDialog.Builder(getActivity(), R.style.OkCancelAlertDialogStyle)
                .setMessage(getResources().getString(messageId))
                .setPositiveButton(getResources().getString(R.string.action_cancel), this)
                .setNegativeButton(getResources().getString(R.string.action_ok), this)
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    /**
     * OKボタンのコールバック先を設定する。
     */
    public void setPositiveOnClickListener(PositiveOnClickListener callback){
        // コールバック先を保持する
        this.callback = callback;
    }
    // コールバック保持用メンバ
    PositiveOnClickListener callback = null;
}
