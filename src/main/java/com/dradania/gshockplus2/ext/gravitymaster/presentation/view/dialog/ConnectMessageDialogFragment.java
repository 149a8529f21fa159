/*
 * Asks whether to keep the watch connection, using the title, detail and button labels read from
 * WatchIFReceptor.connectMessages when the dialog is created. A click is turned into a boolean and
 * passed to WatchIFReceptor.keepConnectionObserver, so that observer must be set before the user
 * answers or the choice is dropped. Attachment goes through onAttachContext as in the other
 * dialogs, and the dialog dismisses itself on pause.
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
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

/**
 * 接続確認メッセージを表示するダイアログ(OK/Cancel)
 */
public class ConnectMessageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public ConnectMessageDialogFragment() {
        super();
    }

    public static ConnectMessageDialogFragment newInstance() {
        return new ConnectMessageDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The framework's onAttach(Context) on API 23 and later also calls this overload, and
        // returning here prevents a second onAttachContext call.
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
        // A tap that QuickClickChecker judges too quick is ignored entirely, before the observer
        // is looked up.
        if (QuickClickChecker.isQuickClick()) {
            return;
        }

        // 接続維持のコールバック先を取得
        WatchIFReceptor.EXTGravityMasterWatchIFObserver observer = WatchIFReceptor.keepConnectionObserver;
        if (observer == null) {
            return;
        }

        // The negative button (labelled buttonTitleOK) gives true and the positive one
        // (buttonTitleNG) gives false; any other button value, such as neutral, returns without
        // notifying the observer.
        boolean stopConnect = true;
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                stopConnect = true;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                stopConnect = false;
                break;
            default:
                return;
        }

        // 選択結果をコールバック先に送付
        observer.onWatchConnection(stopConnect);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), R.style.OkCancelAlertDialogStyle)
                .setTitle(WatchIFReceptor.connectMessages.title)
                .setMessage(WatchIFReceptor.connectMessages.detail)
                .setPositiveButton(WatchIFReceptor.connectMessages.buttonTitleNG, this)
                .setNegativeButton(WatchIFReceptor.connectMessages.buttonTitleOK, this)
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
