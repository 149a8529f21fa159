/*
 * Callback for a finished mail check, with its info and result code.
 */
package com.dradania.casiolib.email;

/**
 * メールチェックの終了を受け取るリスナー.
 */
public interface IOnFinishedMailCheckListener {
    void onFinishedMailCheck(NewMailInfo info, ResultCode code);
}
