/*
 * Wraps a country-code lookup as a Callable so it can run on an executor thread. The observer
 * passed to a constructor does the actual lookup. The two-argument constructor stores coordinates
 * and sets latlangFlag; call() then waits one second before asking the observer for the code at
 * those coordinates. The one-argument constructor leaves the flag false, so call() asks without
 * coordinates. The observer's result string is returned as call()'s Object.
 */
package com.dradania.gshockplus2.ext.common.util;

import com.dradania.gshockplus2.ext.common.xamarin.EXTRequestCountryCodeObserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * Implements the raw Callable type, so call() returns Object, and a Future built from it also
 * yields Object.
 */
public class CallbleGetCountryCodeSync implements Callable {

    private EXTRequestCountryCodeObserver mEXTRequestCountryCodeObserver = null;
    // 位置情報
    double latitude = 0;
    double longitude = 0;
    /**
     * Coordinates stay 0 unless the second constructor ran. Only the flag, not their values, picks
     * the branch in call(), so 0,0 passed explicitly still counts as a coordinate request.
     */
    boolean latlangFlag = false;

    public CallbleGetCountryCodeSync(EXTRequestCountryCodeObserver extRequestCountryCodeObserver) {
        mEXTRequestCountryCodeObserver = extRequestCountryCodeObserver;
    }

    public CallbleGetCountryCodeSync(EXTRequestCountryCodeObserver extRequestCountryCodeObserver, double latitude, double longitude) {
        mEXTRequestCountryCodeObserver = extRequestCountryCodeObserver;
        this.latitude = latitude;
        this.longitude = longitude;
        latlangFlag = true;
    }

    /* test
    * https接続のテスト
    * 3秒無応答ならIOExceptionが発生する。
    */
    private String testHttps() {
        HttpsURLConnection con = null;
        InputStream is = null;
        StringBuilder result = new StringBuilder();

        try {
            URL url = new URL("https://www.yahoo.co.jp");
            con = (HttpsURLConnection) url.openConnection();
            con.setConnectTimeout(3000);
            con.setReadTimeout(3000);
            con.setRequestMethod("GET");
            con.connect();
            final int responseCode = con.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP responseCode: " + responseCode);
            }
            is = con.getInputStream();
            if (is != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();

        } finally {
            if (is != null) {
                try {
                    is.close();

                } catch (IOException ex) {
                    ex.printStackTrace();

                }
            }

            if (con != null) {
                con.disconnect();
            }

        }

        _Log.d("###mCallbleGetCountryCodeSync:" + result.toString());

        return result.toString();
    }


    @Override
    public Object call() {
        String result = null;

        try {
            if (latlangFlag) {
                // 緯度、経度あり
                _Log.d("###mCallbleGetCountryCodeSync:" + Thread.currentThread().getId() + "：sleep前");
                // Interrupting the thread during this one-second wait skips the observer call and
                // goes to the catch.
                Thread.sleep(1000);
                result = mEXTRequestCountryCodeObserver.getCountryCodeSync(latitude, longitude);
                _Log.d("###mCallbleGetCountryCodeSync:" + Thread.currentThread().getId() + "：sleep後");
            } else {
                // 緯度、経度なし
                result = mEXTRequestCountryCodeObserver.getCountryCodeSync();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            // The fixed string "99" comes back in place of an observer result, so the caller
            // receives a value instead of an exception.
            return "99";
        }

        _Log.d("###mCallbleGetCountryCodeSync:" + result + " currentThreadID:" + Thread.currentThread().getId());

        return result;
    }


}
