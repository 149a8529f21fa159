/*
 * Checks a number against the limit tied to an error-message resource id, records which message
 * applies, and shows that message in an OK dialog. A caller runs valid() and, when it returns
 * true, calls the no-argument showErrorDialog() to display the recorded message through the held
 * FragmentManager.
 */
package com.dradania.gshockplus2.ext.mudmaster.util;

import android.support.v4.app.FragmentManager;

import com.dradania.gshockplus2.ext.common.presentation.view.dialog.CommonOkDialogV4Fragment;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class Validation {
    FragmentManager fragmentManager;
    /**
     * Message id recorded by valid(). It is -1 after any call that finds no violation; otherwise
     * it is the value given to the two-argument constructor.
     */
    int stringResourceId;

    public Validation(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    public Validation(FragmentManager manager, int errorMessageId) {
        this.fragmentManager = manager;
        this.stringResourceId = errorMessageId;

    }

    /**
     * Returns true when count breaks the rule for errorMessageId, so true means the error should
     * be shown. Ids not listed here return false. Example: with the 50-character id, count 51
     * returns true and records that id, while count 50 returns false.
     */
    public boolean valid(
            int errorMessageId,
            double count
    ) {
        // Resets the field first so that a passing check leaves no id behind from an earlier
        // failure.
        stringResourceId = -1;    // Initialize
        if (errorMessageId == R.string.mdw_validation_empty_title) {
            if (count == 0) {
                stringResourceId = R.string.mdw_validation_empty_title;
                return true;
            }
        } else if (errorMessageId == R.string.mdw_validation_50_characters_over) {
            if (count > 50) {
                stringResourceId = R.string.mdw_validation_50_characters_over;
                return true;
            }
        } else if (errorMessageId == R.string.mdw_validation_255_characters_over) {
            if (count > 255) {
                stringResourceId = R.string.mdw_validation_255_characters_over;
                return true;
            }
        } else if (errorMessageId == R.string.mdw_validation_blank_only_title) {
            if (count == 0) {
                stringResourceId = R.string.mdw_validation_blank_only_title;
                return true;
            }
        } else if (errorMessageId == R.string.mdw_validation_altitude_over_m) {
            if (count < -10000 || 10000 < count) {
                stringResourceId = R.string.mdw_validation_altitude_over_m;
                return true;
            }
        } else if (errorMessageId == R.string.mdw_validation_altitude_over_ft) {
            // The foot bounds are the metre bounds converted: 10000 m / 0.3048 ≈ 32808.40 ft.
            if (count < -32808.40 || 32808.40 < count) {
                stringResourceId = R.string.mdw_validation_altitude_over_ft;
                return true;
            }
        }
        return false;
    }

    public void showErrorDialog() {
        showErrorDialog(fragmentManager, stringResourceId);
    }

    public void showErrorDialog(int stringResId) {
        showErrorDialog(fragmentManager, stringResId);
    }

    public static void showErrorDialog(FragmentManager fragmentManager, int stringResId) {
        CommonOkDialogV4Fragment.show(fragmentManager, stringResId);
    }
}
