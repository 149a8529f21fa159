/*
 * Same confirmation dialog as the platform variant, built on the support-library DialogFragment
 * and FragmentManager. show() records the action and message string resource IDs in the arguments
 * and the callback in a field. onCreateDialog() turns the IDs into an AlertDialog with the cancel
 * text on the positive button and the action text on the negative one. onClick() runs the callback
 * and dismisses only for the negative button, and onPause() dismisses unconditionally.
 */
package com.dradania.gshockplus2.ext.common.presentation.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;

public class CommonOkCancelDialogV4Fragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String ACTION_ID = "actionId";
    public static final String MESSAGE_ID = "messageId";

    // Dialogを閉じるボタンのメッセージ
    protected int ACTION_CANCEL = R.string.action_cancel;
    private PositiveOnClickListener callback;

    /**
     * The callback is written only into the field, not into the arguments bundle.
     */
    public static void show(final FragmentManager fragmentManager, int actionMessage, int message, PositiveOnClickListener callback) {
        CommonOkCancelDialogV4Fragment dialogV4Fragment = new CommonOkCancelDialogV4Fragment();
        dialogV4Fragment.setPositiveOnClickListener(callback);

        Bundle arguments = new Bundle();
        arguments.putInt(ACTION_ID, actionMessage);
        arguments.putInt(MESSAGE_ID, message);
        dialogV4Fragment.setArguments(arguments);

        dialogV4Fragment.show(fragmentManager, "errorComfirm");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A press for which QuickClickChecker.isQuickClick() returns true is ignored, callback
        // included.
        if (QuickClickChecker.isQuickClick()) return;
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            callback.onClick();
            dismiss();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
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
        // Dismissing on every pause means the dialog never stays up once the host leaves the
        // foreground.
        dismiss();
    }

    public void setPositiveOnClickListener(PositiveOnClickListener callback) {
        this.callback = callback;
    }

    public interface PositiveOnClickListener {
        void onClick();

    }
}
