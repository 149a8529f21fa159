/*
 * Sets up a connection guide dialog whose title message depends on isProfileSetting, and wires its
 * close view to the caller's click listener. selectView closes the activity only for the close id.
 * Both close and back go through back, which skips finishing when LockUtil reports a lock and
 * otherwise locks first.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.setting;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.LockUtil;

/**
 * 接続時のガイドダイアログのプレゼンター.
 */
public class ConnectGuideDialogPresenter {

    /**
     * コンストラクタ
     *
     * @param context         コンテキスト
     * @param dialogView      ダイアログビュー
     * @param clickListener   クリックリスナー
     * @param isProfileSetting プロフィール設定か単位設定かの判定
     */
    public ConnectGuideDialogPresenter(Context context, View dialogView, View.OnClickListener clickListener, final boolean isProfileSetting) {
        TextView dialogTitle = (TextView)dialogView.findViewById(R.id.mdw_connect_guide_dialog_title_text);
        // True shows the profile settings message, and false shows the unit settings message.
        dialogTitle.setText(isProfileSetting ? R.string.mdw_profile_settings_connect_guide_dialog_message : R.string.mdw_unit_settings_connect_guide_dialog_message);
        getTargetView(dialogView, R.id.mdw_fragment_guide_dialog_action_close, clickListener);
    }

    /**
     * 戻る
     *
     * @param activity アクティビティ
     */
    private void back(FragmentActivity activity) {
        if (LockUtil.isLocked()) {
            return;
        }
        // Locking before finish makes a repeated back or close return early while the lock is
        // held.
        LockUtil.lock();
        activity.finish();
    }

    private void close(FragmentActivity activity) {
        back(activity);
    }

    /**
     * 取得対象となるViewを取得する
     *
     * @param rootView         ルートView
     * @param id               取得するView
     * @param onClickListener  クリックリスナー
     * @return                 対象のView
     */
    private static View getTargetView(final View rootView, final int id, final View.OnClickListener onClickListener) {
        final View targetView = rootView.findViewById(id);
        targetView.setOnClickListener(onClickListener);
        return targetView;
    }

    public void onBackPressed(FragmentActivity activity) { back(activity); }
    public void selectView(final int id, FragmentActivity activity) {
        // Any other id is ignored.
        if (id == R.id.mdw_fragment_guide_dialog_action_close) {
            close(activity);
        }
    }
}
