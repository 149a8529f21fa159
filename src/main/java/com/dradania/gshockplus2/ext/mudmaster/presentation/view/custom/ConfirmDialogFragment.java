/*
 * Shows a non-cancelable two-button alert whose message and OK label come from the fragment
 * arguments, and reports the user's choice to the host context if that context implements
 * ConfirmDialogListener. The factory methods pack the arguments, onCreateDialog reads them back,
 * and onClick or onPause sends one callback and then clears the listener. A click followed by
 * onPause therefore reports only once until the next onAttach. OK sits on the negative button and
 * Cancel on the positive one, so the mapping in onClick must stay in step with onCreateDialog.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * キャンセル付き確認ダイアログ
 */
public class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /** メッセージ */
    private static final String ARGS_KEY_MESSAGE = "message";
    /** OKボタンのリソースID */
    private static final String ARGS_KEY_OK_ID = "ok_id";


    //==========================================================================
    // static メソッド
    //==========================================================================
    /**
     * クリア用の確認ダイアログ
     *
     * @param context
     *     コンテキスト
     *
     * @return
     *     確認ダイアログ
     */
    public static ConfirmDialogFragment newClearConfirmDialogInstance(Context context) {
        // The message is resolved to text here because the arguments store the String itself,
        // while the OK label is stored as a resource ID and resolved later by the dialog builder.
        final String message = context.getString(R.string.mdw_data_delete_confirm);
        final int okButtonId = R.string.action_ok;
        return newInstance(message, okButtonId);
    }

    /**
     * 確認ダイアログ
     *
     * @param message
     *     メッセージ
     * @param okButtonId
     *     OKボタンのラベルリソースID
     *
     * @return
     *     確認ダイアログ
     */
    public static ConfirmDialogFragment newInstance(String message, int okButtonId) {
        // The values travel in the arguments Bundle rather than in fields, so onCreateDialog can
        // still read them after the framework recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARGS_KEY_MESSAGE, message);
        args.putInt(ARGS_KEY_OK_ID, okButtonId);

        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }


    //==========================================================================
    // フィールド
    //==========================================================================
    /** イベントリスナー */
    private ConfirmDialogListener mListener = null;


    //==========================================================================
    // ライフサイクルイベント
    //==========================================================================
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener comes only from the attaching context; if the host does not implement the
        // interface, clicks and pauses just dismiss without any callback.
        if (context instanceof ConfirmDialogListener) {
            mListener = (ConfirmDialogListener)context;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mListener != null) {
            // OKボタンはネガティブボタンに割り当てている
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                mListener.onConfirmDialogOk();
            }
            else {
                // Any other button value, here the positive Cancel button, is reported as a
                // cancel.
                mListener.onConfirmDialogCancel();
            }

            // クリア
            mListener = null;
        }
        // Dismissal happens whether or not a listener was present.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and touches outside the dialog cannot close it, so it leaves only through a
        // button or onPause, and each of those sends a callback when a listener is set.
        setCancelable(false);

        final Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OkCancelAlertDialogStyle);
        builder.setMessage(args.getString(ARGS_KEY_MESSAGE));
        // okButtonId is used as a string resource ID for the label, so callers must pass a string
        // resource and not literal text.
        builder.setNegativeButton(args.getInt(ARGS_KEY_OK_ID), this);
        builder.setPositiveButton(R.string.action_cancel, this);
        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach keeps callbacks from reaching a context the fragment is
        // no longer attached to.
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while the dialog is open counts as a cancel: the host gets
        // onConfirmDialogCancel and the dialog is dismissed.
        if (mListener != null) {
            mListener.onConfirmDialogCancel();
            mListener = null;
        }
        dismiss();
    }

    /**
     * The host activity implements this; it is picked up in onAttach by casting the context.
     */
    public interface ConfirmDialogListener {
        /** 確認ダイアログアクション */
        void onConfirmDialogOk();
        /** 確認ダイアログキャンセル */
        void onConfirmDialogCancel();
    }
}
