/*
 * Sets up a guide dialog whose "do not display" checkbox and OK button are found in a given top
 * view. Ticking the box stores the first-time flag as false through
 * FishMemoNotificationDialogUseCase, and clearing it stores true. OK and back both end in back,
 * which finishes the activity only while LockUtil is unlocked and locks it first. Whether the
 * dialog is needed at all depends only on WatchConnectedUseCase.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import android.support.v4.app.FragmentActivity;

import com.dradania.gshockplus2.ext.fish.domain.usecase.dialog.FishMemoNotificationDialogUseCase;
import com.dradania.gshockplus2.ext.fish.domain.usecase.util.LockUtil;
import com.dradania.gshockplus2.ext.fish.domain.usecase.xamarin.WatchConnectedUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class FishMemoNotificationDialogPresenter {

    /**
     * 通知ダイアログを表示する必要があるかチェック
     */
    public static boolean isNeedDialog() {
        // True while the first guide dialog has not yet been passed.
        return !WatchConnectedUseCase.isFirstGuideDialogThrough();
    }


    public FishMemoNotificationDialogPresenter(Context context, View fragmentTopView, View.OnClickListener callback) {
        // ONE TIMEチェックボックス初期化
        CheckBox checkBox = fragmentTopView.findViewById(R.id.myact_donotdisplay_checkbox);
        // The checkbox state is written through to storage at each change, not when the dialog
        // closes.
        checkBox.setOnCheckedChangeListener
                (new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // チェックボックスのチェックが変更されたときに呼ばれる
                        Log.d("___", "isCheckedはどうかな？:" + isChecked);
                        if (isChecked) {
                            //ONE TIME!
                            FishMemoNotificationDialogPresenter.setFirstTime(false);
                        } else {
                            //not oneTIme
                            FishMemoNotificationDialogPresenter.setFirstTime(true);
                        }
                    }
                });

        // ボタン類の初期化
        getTargetView(fragmentTopView, R.id.fish_fragment_guide_dialog_action_ok, callback);

    }

    public void selectView(int resId, FragmentActivity activity) {
        Log.d("___", "selectView？" + resId);
        // Any other id is ignored.
        if (resId == R.id.fish_fragment_guide_dialog_action_ok) {
            close(activity);
        }
    }

    public void onBackPressed(FragmentActivity activity) {
        back(activity);
    }

    private static View getTargetView(View v, int resId, View.OnClickListener c) {
        View view = v.findViewById(resId);
        view.setOnClickListener(c);
        return view;
    }

    private void back(FragmentActivity activity) {
        // Repeat taps or back presses after the first are ignored, and nothing in this class
        // unlocks the lock again.
        if (LockUtil.isLocked()) {
            return;
        }
        LockUtil.lock();
        activity.finish();
    }

    private void close(FragmentActivity activity) {
        back(activity);
    }

    /**
     * 最初のチェックON/OFF
     */
    public static boolean isFirstTime() {
        return FishMemoNotificationDialogUseCase.isFirstTime();
    }


    public static void setFirstTime(boolean firstTime) {
        FishMemoNotificationDialogUseCase.setFirstTime(firstTime);
    }


}
