/*
 * Confirms releasing a group from the group detail screen, reusing the base OK/Cancel dialog with
 * its own OK label. onAttachContext keeps the host if it is a GroupDetailActivity. On OK (the
 * negative button) the group id is read from that activity and passed to
 * GroupDetailPresenter.deleteData, and a failure shows ERR100_008 through Validation.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.GroupDetailPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail.GroupDetailActivity;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.util.Validation;

/**
 * グループ詳細画面用削除ダイアログ
 */
public class GroupDetailReleaseDialogFragment extends BaseOkCancelDialogFragment {

    private GroupDetailActivity groupDetailActivity;

    /**
     * コンストラクタ
     */
    public GroupDetailReleaseDialogFragment() {
        super();
        ACTION_OK = R.string.release_group_dialog_action_ok;
        DIALOG_MESSAGE = R.string.msg_200_002;
    }

    public static GroupDetailReleaseDialogFragment newInstance() {
        return new GroupDetailReleaseDialogFragment();
    }

    @Override
    protected void onAttachContext(Context context) {
        try {
            // The cast failure is swallowed, leaving the field null, and onClick uses it without a
            // check, so this dialog needs a GroupDetailActivity host.
            groupDetailActivity = (GroupDetailActivity) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the base onClick, no quick-click check runs here, and Cancel clicks are not
        // handled.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            int groupId = groupDetailActivity.getGroupId();
            Log.d("DeleteDialog", "onClick:groupId:" + groupId);
            boolean result = GroupDetailPresenter.deleteData(groupId);
            if (!result) {
                Validation validation = new Validation(getFragmentManager());
                validation.showErrorDialog(GMError.ERR100_008);
            }
            // The screen finishes only when the delete succeeded, so any error dialog stays visible.
            dismiss();
            if (result) {
                groupDetailActivity.finish();
            }
        }
    }
}
