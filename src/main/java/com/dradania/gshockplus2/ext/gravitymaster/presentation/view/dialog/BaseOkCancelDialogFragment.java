/*
 * Shows a two-button confirmation dialog whose message and button labels come from three protected
 * string-resource ids that subclass constructors may overwrite. onCreateDialog reads those ids,
 * puts the Cancel label on the positive button and the OK label on the negative one, and routes
 * both clicks to onClick. Both onAttach overloads feed the onAttachContext hook, which subclasses
 * use to capture their host activity. The dialog dismisses itself whenever the fragment pauses.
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

/**
 * 共通ダイアログ(OK/Cancel)
 */
public class BaseOkCancelDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Not final, so subclass constructors can replace these ids; they are read only later, when
     * the dialog is created.
     */
    protected int ACTION_OK = R.string.action_ok;
    protected int ACTION_CANCEL = R.string.action_cancel;
    protected int DIALOG_MESSAGE = R.string.msg_200_002;

    /**
     * コンストラクタ
     */
    public BaseOkCancelDialogFragment() {
        super();
    }

    public static BaseOkCancelDialogFragment newInstance() {
        return new BaseOkCancelDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and later the framework's onAttach(Context) also calls this overload, so
        // returning here keeps onAttachContext to one call per attach.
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
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), R.style.OkCancelAlertDialogStyle)
                .setMessage(getResources().getString(DIALOG_MESSAGE))
                .setPositiveButton(getResources().getString(ACTION_CANCEL), this)
                .setNegativeButton(getResources().getString(ACTION_OK), this).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
