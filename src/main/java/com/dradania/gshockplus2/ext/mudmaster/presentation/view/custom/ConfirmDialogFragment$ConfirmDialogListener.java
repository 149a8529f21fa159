package com.dradania.gshockplus2.ext.mudmaster.presentation.view.custom;

/**
 * The host implements this; ConfirmDialogFragment calls one method, then drops its reference.
 */
public interface ConfirmDialogFragment$ConfirmDialogListener {
    /** 確認ダイアログアクション */
    void onConfirmDialogOk();
    /** 確認ダイアログキャンセル */
    void onConfirmDialogCancel();
}
