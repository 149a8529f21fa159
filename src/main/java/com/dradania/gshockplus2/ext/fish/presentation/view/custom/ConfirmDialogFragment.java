/*
 * Non-cancelable two-button confirmation dialog whose message and button labels travel in the
 * fragment arguments, so they are rebuilt from the bundle if the system recreates the fragment.
 * The host context gets the result through ConfirmDialogListener when it implements it. The
 * listener reference is dropped after the first callback, so each attachment yields at most one
 * result. Pausing counts as cancelling and dismisses the dialog.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.DialogFragment;

import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * 確認ダイアログ
 */
public class ConfirmDialogFragment
        extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Bundle keys shared by newInstance and onCreateDialog.
     */
    private static final String ARGS_KEY_MESSAGE = "message";
    private static final String ARGS_KEY_CANCEL_ID = "cancel_id";
    private static final String ARGS_KEY_OK_ID = "ok_id";

    public interface ConfirmDialogListener {
        /**
         * callback function
         */
        void onConfirmDialogOk();

        /**
         * callback function
         */
        void onConfirmDialogCancel();
    }

    private ConfirmDialogListener mListener = null;

    /**
     * Button labels are passed as string resource ids and resolved by AlertDialog.Builder, while
     * the message is an already resolved string.
     */
    public static ConfirmDialogFragment newInstance(@NonNull String message, @StringRes int cancelId, @StringRes int okId) {
        Bundle args = new Bundle();
        args.putString(ARGS_KEY_MESSAGE, message);
        args.putInt(ARGS_KEY_CANCEL_ID, cancelId);
        args.putInt(ARGS_KEY_OK_ID, okId);

        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press and outside touches cannot close it, so a result arrives only through a
        // button or onPause.
        setCancelable(false);

        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OkCancelAlertDialogStyle);
        builder.setMessage(args.getString(ARGS_KEY_MESSAGE));
        builder.setNegativeButton(args.getInt(ARGS_KEY_CANCEL_ID), this);
        builder.setPositiveButton(args.getInt(ARGS_KEY_OK_ID), this);
        return builder.create();
    }

    /**
     * Leaving the screen reports cancel before dismissing, so the host gets a cancel rather than
     * no answer.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(mListener != null) {
            mListener.onConfirmDialogCancel();
            mListener = null;
        }
        dismiss();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        // Only a host that implements the interface is bound; otherwise the buttons just dismiss.
        if (context instanceof ConfirmDialogListener) {
            mListener = (ConfirmDialogListener) context;
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();

        mListener = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(mListener != null) {
            // Any button other than negative counts as OK; only the negative and positive buttons
            // are set up, so that means the positive one.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                mListener.onConfirmDialogCancel();
            } else {
                mListener.onConfirmDialogOk();
            }

            // Cleared so that a later onPause does not also report cancel.
            mListener = null;
        }

        dismiss();
    }

    /**
     * 削除確認ダイアログFragmentを生成する
     *
     * @param context コンテキスト
     * @return 確認ダイアログFragment
     */
    public static ConfirmDialogFragment newDeleteConfirmDialogInstance(@NonNull Context context) {
        return ConfirmDialogFragment.newInstance(
                context.getString(R.string.msg_200_001),
                R.string.action_cancel,
                R.string.delete_dialog_action_ok
        );
    }

    /**
     * 確認ダイアログFragmentを生成する
     *
     * @param context コンテキスト
     * @return 確認ダイアログFragment
     */
    public static ConfirmDialogFragment newConfirmDialogInstance(@NonNull Context context) {
        return ConfirmDialogFragment.newInstance(
                context.getString(R.string.fish_walk_through_confirm_message),
                R.string.fish_walk_through_action_cancel,
                R.string.action_ok
        );
    }

}
