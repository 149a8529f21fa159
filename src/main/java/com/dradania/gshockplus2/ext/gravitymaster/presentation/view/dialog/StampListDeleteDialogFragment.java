/*
 * Confirms deleting the selected stamps on the list screen: it sets the stamp delete message and
 * OK label for the base dialog and, on OK (the negative button), calls the host
 * StampListActivity's deleteSelectedData before dismissing.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list.StampListActivity;

/**
 * リスト画面用削除ダイアログ
 */
public class StampListDeleteDialogFragment extends BaseOkCancelDialogFragment {

    private StampListActivity stampListActivity;

    /**
     * コンストラクタ
     */
    public StampListDeleteDialogFragment() {
        super();
        ACTION_OK = R.string.delete_dialog_action_ok;
        DIALOG_MESSAGE = R.string.msg_200_001;
    }

    public static StampListDeleteDialogFragment newInstance() {
        return new StampListDeleteDialogFragment();
    }

    @Override
    protected void onAttachContext(Context context) {
        Log.d("DeleteDialog", "onAttach");
        try {
            // Any other host type leaves the field null, and onClick uses it unchecked.
            stampListActivity = (StampListActivity) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel sits on the positive button and closes through the dialog's default behaviour.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // StampListActivity削除処理呼び出し
            stampListActivity.deleteSelectedData();
            dismiss();
        }
    }
}
