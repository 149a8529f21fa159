/*
 * Shows a confirmation dialog with a fixed cancel button and an action button, taking the message
 * and action text from string resource IDs stored in the fragment arguments. The static show
 * creates the fragment, attaches the listener and arguments, then shows it, and onCreateDialog
 * later reads those arguments back. Only a press on the action button runs the listener before the
 * dialog closes. Cancel closes it through the usual AlertDialog button behaviour.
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

public class FishCommonDialogFragment extends DialogFragment implements
        DialogInterface.OnClickListener {

    /** 実行ボタン文言リソースID */
    public static final String ACTION_ID = "actionId";

    /** メッセージ文言リソースID */
    public static final String MESSAGE_ID = "messageId";
    /** キャンセルボタン文言リソースID */
    protected int ACTION_CANCEL = R.string.action_cancel;

    /** 実行ボタンコールバック */
    private PositiveOnClickListener callback;

    /**
     * 実行ボタンコールバック設定
     *
     * @param callback コールバック
     */
    public void setPositiveOnClickListener(PositiveOnClickListener callback) {
        this.callback = callback;
    }

    /**
     * DialogFragment表示
     *
     * @param manager        FragmentManager
     * @param postiveBtn     実行ボタンの文言リソースID
     * @param msgId          メッセージの文言リソースID
     * @param okClickLitener 実行ボタン押下時のコールバック
     */
    public static void show(FragmentManager manager, int postiveBtn, int msgId,
                            PositiveOnClickListener okClickLitener) {
        FishCommonDialogFragment dialog = new FishCommonDialogFragment();
        dialog.setPositiveOnClickListener(okClickLitener);
        Bundle args = new Bundle();
        args.putInt(ACTION_ID, postiveBtn);
        args.putInt(MESSAGE_ID, msgId);
        dialog.setArguments(args);
        // Every dialog opened through this method uses the same fragment tag.
        dialog.show(manager, "errorComfirm");
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both IDs come from the arguments set in show, so this fragment needs those arguments to
        // build its dialog.
        int actionId = this.getArguments().getInt(ACTION_ID);
        int messageId = this.getArguments().getInt(MESSAGE_ID);
        // The positive button carries the ACTION_CANCEL label and the negative button carries the
        // action label. Because ACTION_CANCEL is a non-final instance field, a subclass can change
        // the cancel text.
        return new AlertDialog.Builder(getActivity(), R.style.OkCancelAlertDialogStyle)
                .setMessage(getResources().getString(messageId))
                .setPositiveButton(getResources().getString(ACTION_CANCEL), this)
                .setNegativeButton(getResources().getString(actionId), this).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause means the dialog does not stay open once the screen goes to the
        // background.
        dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (QuickClickChecker.isQuickClick()) {
            return;
        }

        // 実行ボタンはネガティブ側に配置されている
        if (which == AlertDialog.BUTTON_NEGATIVE) {
            // The listener runs before the dialog closes. It relies on a listener having been set,
            // as show does.
            this.callback.onClick();
            dismiss();
        }
    }

    /**
     * 実行ボタンコールバック インターフェース
     */
    public interface PositiveOnClickListener {

        void onClick();

    }
}
