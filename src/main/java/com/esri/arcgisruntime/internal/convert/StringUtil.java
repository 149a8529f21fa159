/*
 * Static string helpers: numeric comparison of dotted versions, null-aware emptiness checks,
 * trailing-slash removal and an HTTP scheme test.
 */
package com.esri.arcgisruntime.internal.convert;

public class StringUtil {

    /**
     * Compares the versions part by part as integers, padding the shorter one with zeros: "1.10"
     * against "1.9" is positive and "1.2" against "1.2.0" is 0. A non-numeric part throws
     * NumberFormatException.
     */
    public static int compareVersions(String str1, String str2) {
        Preconditions.checkNotNull(str1, "version1");
        Preconditions.checkNotNull(str2, "version2");

        String[] str1parts = str1.split("\\.");
        String[] str2parts = str2.split("\\.");

        final int maxSize = Math.max(str1parts.length, str2parts.length);
        for (int i = 0; i < maxSize; i++) {
          Integer v1part = i < str1parts.length ? Integer.parseInt(str1parts[i]) : 0;
          Integer v2part = i < str2parts.length ? Integer.parseInt(str2parts[i]) : 0;
          int cmp = v1part.compareTo(v2part);
          if (cmp != 0) {
            return cmp;
          }
        }
        return 0;
    }

    public static boolean isEmpty(String str) {
        return str == null ? true : str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String stripTrailingSlash(String str) {
        Preconditions.checkNotNull(str, "str");
        if (str.endsWith("/")) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static boolean isHttpUrl(String uri) {
        Preconditions.checkNotNull(uri, "uri");
        return uri.toLowerCase().startsWith("http");
    }
}
