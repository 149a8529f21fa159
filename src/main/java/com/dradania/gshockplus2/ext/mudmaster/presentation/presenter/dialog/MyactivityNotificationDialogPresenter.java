/*
 * Wires up a notification dialog whose checkbox sets a stored "first time" flag through
 * MysctivityNotificationDialogUseCase, and whose OK view gets the caller's click listener. The
 * caller is expected to route clicks back into selectView, which closes the activity only for the
 * OK id. Both the back path and the close path go through back, which returns early when LockUtil
 * reports a lock and otherwise locks before finishing the activity. isFirstTime reads the same
 * stored flag.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.dialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.dialog.MysctivityNotificationDialogUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.LockUtil;

public class MyactivityNotificationDialogPresenter {
  public MyactivityNotificationDialogPresenter(Context context, View dialogView, View.OnClickListener clickListener) {
    CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.myact_donotdisplay_checkbox);
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Log.d("___","isCheckedはどうかな？:" + isChecked);
        // The flag is the inverse of the box: ticking it stores false, and unticking it stores
        // true again.
        setFirstTime(!isChecked);
      }
    });
    // The returned view is not kept; the call only attaches the listener to the OK view.
    getTargetView(dialogView, R.id.mdw_fragment_guide_dialog_action_ok, clickListener);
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
    // The lock is set before finish, so a second back or close while it is held returns at the
    // check above.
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

  public static boolean isFirstTime() {
      return MysctivityNotificationDialogUseCase.isFirstTime();
  }

  public static void setFirstTime(boolean bool) {
    MysctivityNotificationDialogUseCase.setFirstTime(bool);
  }

  public void onBackPressed(FragmentActivity activity) { back(activity); }
  public void selectView(final int id, FragmentActivity activity) {
    Log.d("___","selectView？" + id);
    // Any other id is ignored.
    if (id == R.id.mdw_fragment_guide_dialog_action_ok) {
      close(activity);
    }
  }
}
