/*
 * Shows a single OK-button message dialog on the support-library DialogFragment, with no callback.
 * show() stores the message string resource ID in the arguments, and optionally a finishOfClose
 * flag. onCreateDialog() reads the ID back. onPause() either finishes the host activity or
 * dismisses, depending on that flag.
 */
package com.dradania.gshockplus2.ext.common.presentation.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.dradania.gshockplus2.ext.gravitymaster.R;

public class CommonOkDialogV4Fragment extends DialogFragment {

    private static final String MESSAGE_ID = "messageId";
    private static final String FINISH_OF_CLOSE = "finishOfClose";

    public static void show(final FragmentManager fragmentManager, int message) {
        CommonOkDialogV4Fragment dialogV4Fragment = new CommonOkDialogV4Fragment();
        Bundle arguments = new Bundle();
        arguments.putInt(MESSAGE_ID, message);
        dialogV4Fragment.setArguments(arguments);
        dialogV4Fragment.show(fragmentManager, "errorComfirm");
    }

    /**
     * @param finishOfClose true:閉じるボタン押下時に閉じる、false:閉じるボタン押下時には次の画面に遷移させない
     */
    public static void show(final FragmentManager fragmentManager, int message, boolean finishOfClose) {
        CommonOkDialogV4Fragment dialogV4Fragment = new CommonOkDialogV4Fragment();
        Bundle arguments = new Bundle();
        arguments.putInt(MESSAGE_ID, message);
        arguments.putBoolean(FINISH_OF_CLOSE, finishOfClose);
        dialogV4Fragment.setArguments(arguments);
        dialogV4Fragment.show(fragmentManager, "errorComfirm");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int message = getArguments().getInt(MESSAGE_ID);

        // The OK button gets a null listener, so a press only closes the dialog through
        // AlertDialog's default dismissal.
        return new AlertDialog.Builder(getActivity(), R.style.OkCancelAlertDialogStyle)
                .setMessage(getResources().getString(message))
                .setPositiveButton(getResources().getString(R.string.action_ok), null)
                .create();
    }

    @Override
    public void onPause() {
        super.onPause();
        final Bundle arguments = getArguments();
        // A missing flag reads as false, so the one-argument show() always leads to a plain
        // dismiss on pause.
        if (arguments != null && arguments.getBoolean(FINISH_OF_CLOSE, false)) {
            getActivity().finish();
        } else {
            dismiss();
        }
    }
}
