/*
 * Checks input lengths against GMError codes and shows error dialogs through the FragmentManager
 * it is given. valid records the failing code in checkError, and the no-argument showErrorDialog
 * and showOkCancelErrorDialog then display that code. Call them only after valid returned true, or
 * after the two-argument constructor set the code.
 */
package com.dradania.gshockplus2.ext.gravitymaster.util;

import android.app.FragmentManager;

import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog.BaseOkDialogFragment;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog.ErrorOkCancelDialogFragment;

/**
 * 入力情報の検証クラス
 */
public class Validation{

    FragmentManager fragmentManager;
    /**
     * Null until the constructor or a failing valid call sets it, and reset to null at the start
     * of every valid call.
     */
    GMError checkError;

    /**
     * Constructor
     * @param fragmentManager
     */
    public Validation(FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
    }

    /**
     * Constructor
     * @param fragmentManager
     * @param errorMessage
     */
    public Validation(FragmentManager fragmentManager, GMError errorMessage){
        this.fragmentManager = fragmentManager;
        checkError = errorMessage;
    }

    /**
     * エラーダイアログ表示
     * @param fragmentManager
     * @param errorMessage
     */
    static public void showErrorDialog(FragmentManager fragmentManager, GMError errorMessage){
        // All dialogs here share the tag "errorComfirm".
        BaseOkDialogFragment.newInstance(errorMessage).show(fragmentManager, "errorComfirm");
    }

    /**
     * エラーダイアログ表示
     */
    public void showErrorDialog(){
        BaseOkDialogFragment.newInstance(checkError).show(fragmentManager, "errorComfirm");
    }

    /**
     * エラーダイアログ表示
     */
    public void showErrorDialog(GMError errorMessage){
        BaseOkDialogFragment.newInstance(errorMessage).show(fragmentManager, "errorComfirm");
    }

    /**
     * エラーOkCancelダイアログ表示
     */
    public void showOkCancelErrorDialog(ErrorOkCancelDialogFragment.PositiveOnClickListener listener){
        ErrorOkCancelDialogFragment.newInstance(checkError, listener).show(fragmentManager, "errorComfirm");
    }

    /**
     * 入力管理判定メソッド
     * @param checkError
     * エラーコード
     * @param inputLength
     * 入力データ
     * @return エラー条件に該当する場合true
     */
    public boolean valid(GMError checkError, int inputLength){
        // Clears the previous result first, so a passing check leaves checkError null; the
        // parameter has the same name as the field, hence this.checkError.
        this.checkError = null;
        // Switching on a null code throws NullPointerException; codes without a case, such as
        // ERR400_004, fall through to false.
        switch (checkError){
            //[error_400_001_1]50文字以内 文字数入力
            case ERR400_001_1:
                // Example: 51 characters fail and 50 pass.
                if(inputLength > 50){
                    this.checkError = checkError;
                    return true;
                }
                break;
            //[error_400_001_2]255文字以内 文字数入力
            case ERR400_001_2:
                if(inputLength > 255){
                    this.checkError = checkError;
                    return true;
                }
                break;
            //[error_400_002]空白入力
            case ERR400_002:
                if(inputLength == 0){
                    this.checkError = checkError;
                    return true;
                }
                break;
            //[error_400_003]選択状態化 表記の無いもの
            case ERR400_003:
                if(inputLength == 0){
                    this.checkError = checkError;
                    return true;
                }
                break;
            //[error_400_005]選択状態化　表記の無いもの　リスト選択の場合(１以上選択入力文字)
            case ERR400_005:
                // Any value below 1, negatives included, fails this check.
                if(inputLength < 1){
                    this.checkError = checkError;
                    return true;
                }
                break;
            //[error_600_003]140未満
            case ERR600_003:
                // Here a length under 140 fails: 139 returns true and 140 returns false.
                if(inputLength < 140){
                    this.checkError = checkError;
                    return true;
                }
                break;
        }
        return false;
    }


}
