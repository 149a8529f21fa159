/*
 * Downloads a comma-separated text file over HTTP with OkHttp and returns one List of strings per
 * line. The call blocks, so it belongs off the Android main thread. A non-success status returns
 * an empty list, and an IOException returns the lines read so far.
 */
package com.dradania.gshockplus2.ext.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CsvUtil {
    /**
     * Webサーバーのcsvファイルを読み込みStringのリストにして返す。
     * @param uri uri
     * @return String list
     */
    public static List getCsvList(String uri) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(uri).build();

        List resultsList = new ArrayList<String>();
        // try-with-resources closes the response and its body stream on every exit.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return resultsList;
            }
            InputStream stream = response.body().byteStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

            String line = "";
            while ((line = reader.readLine()) != null) {
                // A plain split with no quote handling that drops trailing empty fields: "a,b,,"
                // gives [a, b] while ",a" gives ["", a].
                String[] lines = line.split(",");
                List list = new ArrayList<String>();

                for ( int i = 0; i < lines.length; i++){
                    list.add(lines[i]);
                }
                resultsList.add(list);

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultsList;
    }
}
