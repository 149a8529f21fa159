/*
 * Null-preserving copy helpers: each copy() returns null for null, and otherwise a value equal to
 * the argument, with new String, Date and array objects.
 */
package com.dradania.gshockplus2.ext.common.util;

import java.util.Arrays;
import java.util.Date;

public class CopyData {

    public static Integer copy(Integer data) {
        if (data == null) {
            return null;
        }
        // Integer.hashCode() is the wrapped int, so autoboxing gives back an equal Integer, e.g. 7
        // yields 7.
        return data.hashCode();
    }

    public static String copy(String data) {
        if (data == null) {
            return null;
        }
        return String.copyValueOf(data.toCharArray());
    }
    public static Date copy(Date data) {
        if (data == null) {
            return null;
        }
        return new Date(data.getTime());
    }
    public static byte[] copy(byte[] data) {
        if (data == null) {
            return null;
        }
        return Arrays.copyOf(data, data.length);
    }
}
