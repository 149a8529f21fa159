/*
 * Confirms deleting a single stamp from the stamp detail screen. onAttachContext keeps the host
 * when it is a StampDetailActivity. On OK (the negative button) the stamp id is read from it and
 * passed to StampDetailPresenter.deleteData. Success finishes the activity, failure shows
 * ERR100_004 through Validation, and either way the dialog is then dismissed.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.StampDetailPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail.StampDetailActivity;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.util.Validation;

/**
 * スタンプ詳細用削除ダイアログ
 */
public class StampDetailDeleteDialogFragment extends BaseOkCancelDialogFragment {

    private StampDetailActivity stampDetailActivity;

    /**
     * コンストラクタ
     */
    public StampDetailDeleteDialogFragment() {
        super();
        ACTION_OK = R.string.delete_dialog_action_ok;
        DIALOG_MESSAGE = R.string.msg_200_001;
    }

    public static StampDetailDeleteDialogFragment newInstance() {
        return new StampDetailDeleteDialogFragment();
    }

    @Override
    protected void onAttachContext(Context context) {
        Log.d("DeleteDialog", "onAttach");
        try {
            // A host of another type leaves the field null, and onClick reads it unchecked, so the
            // host must be a StampDetailActivity.
            stampDetailActivity = (StampDetailActivity) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            int stampId = stampDetailActivity.getStampId();
            Log.d("DeleteDialog", "onClick:stampId:" + stampId);
            boolean deleteResult = StampDetailPresenter.deleteData(stampId);
            // Only a failed delete keeps the screen open, so the error dialog is shown over it.
            if (deleteResult) {
                stampDetailActivity.finish();
            } else {
                Validation validation = new Validation(getFragmentManager());
                validation.showErrorDialog(GMError.ERR100_004);
            }
            dismiss();
        }
    }
}
