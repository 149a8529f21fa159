/*
 * Holds helpers for server traffic. One reads a stream into a UTF-8 string. A Downloader saves
 * either an HTTP response body or an S3 object to a file. The HTTP path opens a connection with
 * 20-second timeouts and, when a body is given, POSTs it as a form. It then requires status 200,
 * copies the body to the file, deletes the file on any I/O error and disconnects in the finally
 * block.
 */
package com.dradania.casiolib.util;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.dradania.casiolib.airdata.AWSS3Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * サーバーとのやりとりの共通処理.
 */
public final class ServerUtil {
    /**
     * Used as both the connect timeout and the read timeout, in milliseconds (20 s).
     */
    private static final int TIMEOUT_MILLIS = 20000;

    private ServerUtil() {
    }

    /**
     * ストリームの残りを UTF-8 の文字列にします. ストリームは閉じます.
     */
    public static String convertToString(InputStream inputStream) throws IOException {
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // All bytes are collected before decoding once, so a multi-byte character split across
            // two reads still decodes correctly.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * ファイルのダウンロード.
     */
    public static class Downloader {

        /**
         * URL の内容を GET でファイルに保存します.
         *
         * @return 保存できたら true
         */
        public boolean download(String url, File file) {
            return download(url, file, null);
        }

        /**
         * URL の内容をファイルに保存します. requestParam があればそれを本文にして POST します.
         *
         * @return HTTP 200 で保存できたら true
         */
        public boolean download(String url, File file, String requestParam) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                // A null requestParam keeps the default GET. An empty string still switches to
                // POST, with an empty body.
                if (requestParam != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(requestParam.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Any status other than 200, including other 2xx codes, returns false before the
                // file is opened.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.w(Log.Tag.OTHER, "Downloader download() status=" + connection.getResponseCode() + ", url=" + url);
                    return false;
                }
                // FileOutputStream truncates an existing file. Both streams are closed before true
                // is returned.
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                }
                return true;
            } catch (IOException e) {
                Log.w(Log.Tag.OTHER, "Downloader download() failed. url=" + url, e);
                // After any I/O failure the file is deleted before returning false. The result of
                // delete is not checked.
                file.delete();
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * AWS S3 のオブジェクトをファイルに保存します. 結果は listener に届きます.
         */
        public void download(Context context, String key, String bucket, File file, TransferListener listener) {
            // Returns at once after handing off to the S3 transfer utility; success or failure
            // reaches only the listener.
            AWSS3Util.getTransferUtility(context).download(bucket, key, file, listener);
        }
    }
}
