/*
 * Shows a single-button error message that can also close its host activity. newInstance stores
 * the message and a pauseFinish flag. onCreateDialog builds a non-cancelable alert whose OK button
 * dismisses it, and onPause uses the flag to either finish the activity or just dismiss the
 * dialog.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dradania.gshockplus2.ext.gravitymaster.R;

public class ErrorDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    static final private String ARGS_KEY_MESSAGE = "message";
    static final private String ARGS_KEY_PAUSE_FINISH = "pause_finish";

    public static ErrorDialogFragment newInstance(String message, boolean pauseFinish) {
        Bundle args = new Bundle();
        args.putString(ARGS_KEY_MESSAGE, message);
        args.putBoolean(ARGS_KEY_PAUSE_FINISH, pauseFinish);

        ErrorDialogFragment fragment = new ErrorDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches are ignored, so the dialog closes only through OK or
        // the onPause path.
        setCancelable(false);
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OkCancelAlertDialogStyle);
        builder.setMessage(args.getString(ARGS_KEY_MESSAGE));
        builder.setPositiveButton(R.string.action_ok, this);

        return builder.create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With pauseFinish true, leaving the screen ends the whole activity; otherwise only this
        // dialog goes. The checks avoid finishing an activity that is already finishing or
        // destroyed.
        if (getArguments().getBoolean(ARGS_KEY_PAUSE_FINISH, false)) {
            Activity activity = getActivity();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        } else {
            dismiss();
        }
    }
}
