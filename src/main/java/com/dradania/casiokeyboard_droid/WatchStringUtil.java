package com.dradania.casiokeyboard_droid;

import java.io.ByteArrayOutputStream;

/**
 * Converts between text and the watch's one-byte character codes: ASCII 0x20-0x7E, half-width
 * katakana 0xA1-0xDF (U+FF61-U+FF9F, as in Shift_JIS) and the watch's own characters
 * 0x80-0x93. Every code the keyboard types maps to one char and back, so lengths count codes.
 */
public final class WatchStringUtil {
    private static final int SPECIFIC_CHARS_BEGIN = 0x80;
    /** The watch's own characters 0x80-0x93; "" where the watch has no character. */
    private static final String[] SPECIFIC_CHARS = {"\uffe5", "\uff1a", "\u226a", "", "\uff0d", "", "", "\u00b1", "\uff07", "",
            "\uff0c", "\u226b", "\u25c6", "\u266a", "", "", "\u3010", "\u3011", "\u25c0", "\u25b6"};
    private static final int KATAKANA_BEGIN = 0xA1;
    private static final int KATAKANA_END = 0xDF;
    private static final char KATAKANA_BEGIN_CHAR = '\uff61';

    private WatchStringUtil() {
    }

    /** The key label of a code: its text, or "" where the watch has no character. */
    public static String getDisplayText(byte code) {
        return getText(code);
    }

    /** The text of one code, "" for a code the watch can't show. */
    public static String getText(byte code) {
        int ch = 0xFF & code;
        if (0x20 <= ch && ch < 0x7F) {
            return String.valueOf((char) ch);
        } else if (KATAKANA_BEGIN <= ch && ch <= KATAKANA_END) {
            return String.valueOf((char) (KATAKANA_BEGIN_CHAR + ch - KATAKANA_BEGIN));
        } else if (SPECIFIC_CHARS_BEGIN <= ch && ch < SPECIFIC_CHARS_BEGIN + SPECIFIC_CHARS.length) {
            return SPECIFIC_CHARS[ch - SPECIFIC_CHARS_BEGIN];
        }
        return "";
    }

    /** The text of a run of codes; codes the watch can't show are left out. */
    public static String getTexts(byte[] codes) {
        StringBuilder text = new StringBuilder(codes.length);
        for (byte code : codes) {
            text.append(getText(code));
        }
        return text.toString();
    }

    /** The codes of a text; characters the watch can't show are left out. */
    public static byte[] getCodes(String text) {
        ByteArrayOutputStream codes = new ByteArrayOutputStream(text.length());
        for (int i = 0; i < text.length(); i++) {
            int code = getCode(text.charAt(i));
            if (code >= 0) {
                codes.write(code);
            }
        }
        return codes.toByteArray();
    }

    /** The text with the characters the watch can't show left out. */
    public static String getEnableText(String text) {
        return getTexts(getCodes(text));
    }

    private static int getCode(char c) {
        if (0x20 <= c && c < 0x7F) {
            return c;
        } else if (KATAKANA_BEGIN_CHAR <= c && c <= KATAKANA_BEGIN_CHAR + KATAKANA_END - KATAKANA_BEGIN) {
            return KATAKANA_BEGIN + c - KATAKANA_BEGIN_CHAR;
        }
        for (int i = 0; i < SPECIFIC_CHARS.length; i++) {
            if (SPECIFIC_CHARS[i].length() == 1 && SPECIFIC_CHARS[i].charAt(0) == c) {
                return SPECIFIC_CHARS_BEGIN + i;
            }
        }
        return -1;
    }
}
