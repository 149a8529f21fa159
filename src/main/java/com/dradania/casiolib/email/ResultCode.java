/*
 * Outcome codes delivered with NewMailInfo to onFinishedMailCheck.
 */
package com.dradania.casiolib.email;

/**
 * メールチェックの結果.
 */
public enum ResultCode {
    SUCCESS,
    BEFORE_RUNNING,
    DISABLE_ALERT,
    INCORRECT_ACCOUNT,
    NOT_RESPONDING_SERVER,
    UNSUPPORTED_SERVER,
    UNKNOWN_ERR
}
