package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common;

/**
 * Checks on text the user typed before it is saved.
 */
public class InputChecker {

    /**
     * True when the text holds an emoji: a character outside the basic plane, a symbol or
     * dingbat (U+2600-U+27BF), a variation selector-16 or a zero-width joiner.
     */
    public static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint)
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || codePoint == 0xFE0F || codePoint == 0x200D) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
