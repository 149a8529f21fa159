/*
 * Shows a message dialog with a single OK button, taking its text from string resource IDs stored
 * in the fragment arguments. The four static show overloads differ only in what they add: a flag
 * that finishes the activity on close, a second message, or an OK listener. Each overload builds
 * the fragment, sets the arguments and shows it. onCreateDialog joins the messages, onClick runs
 * the optional listener and then closes, and onPause either finishes the host activity or only
 * dismisses, depending on the stored flag.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.dradania.gshockplus2.ext.common.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * [共通処理] OKボタンのみのダイアログ
 */
public class FishOKDialogFragment extends DialogFragment implements
        DialogInterface.OnClickListener {

    /**
     * Argument key for the flag read in onPause. When the flag is true, pausing finishes the host
     * activity instead of only closing the dialog.
     */
    private static final String FINISH_OF_CLOSE = "finishOfClose";

    /**
     * メッセージ文言リソースID
     */
    public static final String MESSAGE_ID = "messageId";
    /**
     * Argument key whose presence alone makes onCreateDialog append a second message line.
     */
    private static final String MESSAGE_ID2 = "messageId2";

    /**
     * OKボタンコールバック
     */
    private PositiveOnClickListener callback = null;

    /**
     * OKボタンコールバック設定
     *
     * @param callback コールバック
     */
    public void setPositiveOnClickListener(PositiveOnClickListener callback) {
        this.callback = callback;
    }

    /**
     * DialogFragment表示
     *
     * @param manager FragmentManager
     * @param msgId   メッセージの文言リソースID
     */
    public static void show(FragmentManager manager, int msgId) {
        FishOKDialogFragment dialog = new FishOKDialogFragment();
        Bundle args = new Bundle();
        args.putInt(MESSAGE_ID, msgId);
        dialog.setArguments(args);
        // No flag is stored here, so onPause reads it as false and only dismisses.
        dialog.show(manager, "errorComfirm");
    }

    /**
     * DialogFragment表示
     *
     * @param manager       FragmentManager
     * @param msgId         メッセージの文言リソースID
     * @param finishOfClose Activity終了指示
     */
    public static void show(FragmentManager manager, int msgId, boolean finishOfClose) {
        FishOKDialogFragment dialog = new FishOKDialogFragment();
        Bundle args = new Bundle();
        args.putInt(MESSAGE_ID, msgId);
        args.putBoolean(FINISH_OF_CLOSE, finishOfClose);
        dialog.setArguments(args);
        dialog.show(manager, "errorComfirm");
    }

    /**
     * Shows the two messages one below the other.
     */
    public static void show(FragmentManager manager, int msgId, int msgId2) {
        FishOKDialogFragment dialog = new FishOKDialogFragment();
        Bundle args = new Bundle();
        args.putInt(MESSAGE_ID, msgId);
        args.putInt(MESSAGE_ID2, msgId2);
        dialog.setArguments(args);
        dialog.show(manager, "errorComfirm");
    }

    /**
     * DialogFragment表示
     *
     * @param manager        FragmentManager
     * @param msgId          メッセージの文言リソースID
     * @param okClickLitener OKボタン押下時のコールバック（null可）
     */
    public static void show(FragmentManager manager, int msgId,
                            PositiveOnClickListener okClickLitener) {
        FishOKDialogFragment dialog = new FishOKDialogFragment();
        dialog.setPositiveOnClickListener(okClickLitener);
        Bundle args = new Bundle();
        args.putInt(MESSAGE_ID, msgId);
        dialog.setArguments(args);
        dialog.show(manager, "errorComfirm");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int messageId = this.getArguments().getInt(MESSAGE_ID);
        String message = getResources().getString(messageId);
        // The check uses containsKey, so only the overload taking msgId2 adds a line. With
        // messages A and B, the text becomes A, then a line break, then B.
        if (getArguments().containsKey(MESSAGE_ID2)) {
            message += "\n" + getResources().getString(getArguments().getInt(MESSAGE_ID2));
        }
        return new AlertDialog.Builder(getActivity(), R.style.OkCancelAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.action_ok), this)
                .show();
    }


    @Override
    public void onPause() {
        super.onPause();
        Bundle arguments = getArguments();
        // The arguments are checked for null and the flag defaults to false, so a fragment without
        // the key only dismisses.
        if (arguments != null && arguments.getBoolean(FINISH_OF_CLOSE, false)) {
            // Finishing the activity also removes this dialog fragment, so no dismiss call is made
            // on this branch.
            getActivity().finish();
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (QuickClickChecker.isQuickClick()) {
            return;
        }

        // The listener stays null unless one was set, as in the overloads without one. In that
        // case OK only closes the dialog.
        if (this.callback != null) {
            this.callback.onClick();
        }
        dismiss();
    }

    /**
     * OKボタンコールバック インターフェース
     */
    public interface PositiveOnClickListener {
        void onClick();

    }
}
