package com.dradania.casiolib.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 半角のみ入力可能にするフィルター.
 */
final class AsciiInputFilter implements InputFilter {
    //--------------------------------------------------------------------------
    // public method
    //--------------------------------------------------------------------------
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if ((source == null) || (dest == null)) {
            return "";
        }

        String text = source.toString();
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            // Allowed characters are printable ASCII, ' ' (0x20) through '~' (0x7E). The range
            // start..end of source is scanned, so one character outside that range drops the
            // entire insertion.
            if ((c < ' ') || ('~' < c)) {
                return "";
            }
        }

        return null;
    }
}
