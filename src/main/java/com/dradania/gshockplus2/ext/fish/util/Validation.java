/*
 * Validates input lengths and numeric values against a rule chosen either by a FishError value or
 * by a string resource id. It remembers which rule failed and shows an OK dialog through
 * FishOKDialogFragment. Both valid methods return true when the value breaks the rule. The typical
 * order is a valid call followed by showErrorDialog, which reads the stored error.
 */
package com.dradania.gshockplus2.ext.fish.util;

import android.support.v4.app.FragmentManager;

import com.dradania.gshockplus2.ext.fish.presentation.view.dialog.FishOKDialogFragment;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class Validation {
    FragmentManager fragmentManager;
    /**
     * Reset to null by every valid(FishError, int) call and set to the failing error;
     * showErrorDialog() reads it.
     */
    FishError checkError;
    /**
     * Set to -1 at the start of valid(int, double) and to the failing resource id on failure.
     */
    int stringResourceId;

    public Validation(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public Validation(FragmentManager fragmentManager, FishError checkError) {
        this.fragmentManager = fragmentManager;
        this.checkError = checkError;
    }

    public Validation(FragmentManager fragmentManager, int stringResourceId) {
        this.fragmentManager = fragmentManager;
        this.stringResourceId = stringResourceId;
    }

    /**
     * ERR300_002 and ERR300_003 both fail on length 0; ERR300_001_1 fails above 50 (51 fails, 50
     * passes); ERR300_001_2 fails above 255. Any other error value returns false.
     */
    public boolean valid(FishError fishError, int valueLength) {
        // Cleared first so an error from a previous call is never shown after a passing check.
        checkError = null;
        switch (fishError) {
            case ERR300_002:
                if (valueLength == 0) {
                    checkError = fishError;
                    return true;
                }
                break;
            case ERR300_001_1: // 50 字超えは入力不可
                if (valueLength > 50) {
                    checkError = fishError;
                    return true;
                }
                break;
            case ERR300_001_2: // 255 字超え
                if (valueLength > 255) {
                    checkError = fishError;
                    return true;
                }
                break;
            case ERR300_003:
                // 空欄
                if (valueLength == 0) {
                    checkError = fishError;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * checkKind is a string resource id that picks the rule and is also the message id stored on
     * failure; value is a length or an altitude.
     */
    public boolean valid(int checkKind, double value) {
        stringResourceId = -1;

        if (checkKind == R.string.mdw_validation_empty_title) {
            // タイトル空欄チェック
            if (value == 0) {
                stringResourceId = R.string.mdw_validation_empty_title;
                return true;
            }
        } else if (checkKind == R.string.mdw_validation_50_characters_over) {
            // 50 字超えは入力不可
            if (value > 50) {
                stringResourceId = R.string.mdw_validation_50_characters_over;
                return true;
            }
        } else if (checkKind == R.string.mdw_validation_255_characters_over) {
            // 255 字超え
            if (value > 255) {
                stringResourceId = R.string.mdw_validation_255_characters_over;
                return true;
            }
        } else if (checkKind == R.string.mdw_validation_blank_only_title) {
            // 登録対象の文字列がすべてスペースの場合のチェック
            if (value == 0) {
                stringResourceId = R.string.mdw_validation_blank_only_title;
                return true;
            }
        } else if (checkKind == R.string.mdw_validation_altitude_over_m) {
            // 高度の範囲チェック（m）
            if (value < -10000 || 10000 < value) {
                stringResourceId = R.string.mdw_validation_altitude_over_m;
                return true;
            }
        } else if (checkKind == R.string.mdw_validation_altitude_over_ft) {
            // 高度の範囲チェック（ft）
            if (value < -32808.4 || 32808.4 < value) {
                stringResourceId = R.string.mdw_validation_altitude_over_ft;
                return true;
            }
        }

        return false;
    }

    public void showErrorDialog() {
        // Requires a stored error; if checkError is null, getMessageId() throws
        // NullPointerException.
        showErrorDialog(fragmentManager, checkError);
    }

    public void showErrorDialog(FishError checkError) {
        showErrorDialog(fragmentManager, checkError);
    }

    public void showErrorDialog(int id) {
        showErrorDialog(fragmentManager, id);
    }

    public static void showErrorDialog(FragmentManager fragmentManager, int id) {
        // id is a string resource id passed directly to the dialog as its message.
        FishOKDialogFragment.show(fragmentManager, id);
    }

    public static void showErrorDialog(FragmentManager fragmentManager, FishError checkError) {
        FishOKDialogFragment.show(fragmentManager, checkError.getMessageId());
    }

    public void showErrorDialog2(FishError err1, FishError err2) {
        showErrorDialog2(fragmentManager, err1, err2);
    }

    public static void showErrorDialog2(FragmentManager fragmentManager, FishError err1, FishError err2) {
        // Both messages are passed to a single dialog.
        FishOKDialogFragment.show(fragmentManager, err1.getMessageId(), err2.getMessageId());
    }

}
