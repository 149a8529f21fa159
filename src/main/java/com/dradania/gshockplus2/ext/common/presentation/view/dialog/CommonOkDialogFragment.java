/*
 * Shows a single-button message dialog on the platform DialogFragment. Three show() overloads
 * store the message string resource ID in the arguments. One of them also stores a finishOfClose
 * flag there, and another sets the callback field instead. onCreateDialog() reads the ID and wires
 * the single OK button to onClick(), which runs the callback when present and then dismisses.
 * onPause() chooses between finishing the host activity and just dismissing, based on the stored
 * flag.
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

public class CommonOkDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String MESSAGE_ID = "messageId";
    private static final String FINISH_OF_CLOSE = "finishOfClose";

    /**
     * Stays null unless the callback overload of show() or the setter is used, which is why
     * onClick() checks it.
     */
    private PositiveOnClickListener callback = null;

    public static void show(final FragmentManager fragmentManager, int message) {
        DialogFragment dialogFragment = new CommonOkDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(MESSAGE_ID, message);
        dialogFragment.setArguments(arguments);
        dialogFragment.show(fragmentManager, "errorComfirm");
    }

    public static void show(final FragmentManager fragmentManager, int message, PositiveOnClickListener callback) {
        CommonOkDialogFragment dialogFragment = new CommonOkDialogFragment();
        dialogFragment.setPositiveOnClickListener(callback);

        Bundle arguments = new Bundle();
        arguments.putInt(MESSAGE_ID, message);
        dialogFragment.setArguments(arguments);
        dialogFragment.show(fragmentManager, "errorComfirm");
    }

    /**
     * @param finishOfClose true:閉じるボタン押下時に閉じる、false:閉じるボタン押下時には次の画面に遷移させない
     */
    public static void show(final FragmentManager fragmentManager, int message, boolean finishOfClose) {
        DialogFragment dialogFragment = new CommonOkDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(MESSAGE_ID, message);
        arguments.putBoolean(FINISH_OF_CLOSE, finishOfClose);
        dialogFragment.setArguments(arguments);
        dialogFragment.show(fragmentManager, "errorComfirm");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (QuickClickChecker.isQuickClick()) return;

        // The which argument is not consulted: the dialog has one button, so every press that
        // passes the quick-click check runs this path.
        if (callback != null) {
            callback.onClick();
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing key gives resource ID 0 and getString would fail, so the arguments must come
        // from show().
        int message = getArguments().getInt(MESSAGE_ID);

        return new AlertDialog.Builder(getActivity(), R.style.OkCancelAlertDialogStyle)
                .setMessage(getResources().getString(message))
                .setPositiveButton(getResources().getString(R.string.action_ok), this)
                .create();
    }

    @Override
    public void onPause() {
        super.onPause();
        final Bundle arguments = getArguments();
        // The flag is read only here, on pause. With true, the whole host activity finishes; if
        // the key was never set, getBoolean falls back to false and the dialog just dismisses.
        if (arguments != null && arguments.getBoolean(FINISH_OF_CLOSE, false)) {
            getActivity().finish();
        } else {
            dismiss();
        }
    }

    public void setPositiveOnClickListener(PositiveOnClickListener callback) {
        this.callback = callback;
    }

    public interface PositiveOnClickListener {
        void onClick();
    }
}
