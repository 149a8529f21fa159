/*
 * Shows a two-button confirmation dialog on the platform DialogFragment. show() puts the action
 * and message string resource IDs into the arguments bundle and keeps the callback in a field.
 * onCreateDialog() reads the IDs back and builds an AlertDialog whose two buttons both report to
 * onClick(). The action label sits on the negative button and the cancel label on the positive
 * one, so only a negative press runs the callback. Any pause of the fragment dismisses it.
 */
package com.dradania.gshockplus2.ext.common.presentation.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;

public class CommonOkCancelDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String ACTION_ID = "actionId";
    public static final String MESSAGE_ID = "messageId";

    private PositiveOnClickListener callback;
    // Dialogを閉じるボタンのメッセージ
    protected int ACTION_CANCEL = R.string.action_cancel;


    public static void show(final FragmentManager fragmentManager, int actionMessage, int message, PositiveOnClickListener callback) {
        CommonOkCancelDialogFragment dialogFragment = new CommonOkCancelDialogFragment();
        dialogFragment.setPositiveOnClickListener(callback);

        Bundle arguments = new Bundle();
        arguments.putInt(ACTION_ID, actionMessage);
        arguments.putInt(MESSAGE_ID, message);
        dialogFragment.setArguments(arguments);

        dialogFragment.show(fragmentManager, "errorComfirm");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any press is dropped outright whenever QuickClickChecker.isQuickClick() returns true.
        if (QuickClickChecker.isQuickClick()) return;
        // A positive (cancel) press falls through here and is closed only by AlertDialog's own
        // dismissal.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            callback.onClick();
            dismiss();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getInt yields 0 for a missing key, and getString(0) would then fail, so the dialog must
        // be built through show().
        int action = getArguments().getInt(ACTION_ID);
        int message = getArguments().getInt(MESSAGE_ID);
        return new AlertDialog.Builder(getActivity(), R.style.OkCancelAlertDialogStyle)
                .setMessage(getResources().getString(message))
                .setPositiveButton(getResources().getString(ACTION_CANCEL), this)
                .setNegativeButton(getResources().getString(action), this)
                .create();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    public void setPositiveOnClickListener(PositiveOnClickListener callback) {
        this.callback = callback;
    }

    public interface PositiveOnClickListener {
        void onClick();
    }

}
