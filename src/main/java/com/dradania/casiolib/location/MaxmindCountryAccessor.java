/*
 * Looks up the user's country by loading a bundled HTML page in an off-screen WebView and running
 * its getCountry() script, which reports back through a JavaScript interface. One task object
 * serves both as the five-second timeout scheduled on GattClientService and as the result sink.
 * The listener is therefore reached either with the country mapped from the page's answer or,
 * after the timeout, with the task's UNKNOWN default. The script is started only from
 * onPageFinished, after the page has loaded.
 */
package com.dradania.casiolib.location;

import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.location.CountryJudgmentServer.CountryType;
import com.dradania.casiolib.location.CountryJudgmentServer.IOnCountryTypeResultListener;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.OneTimeRunnable;

import java.util.concurrent.TimeUnit;

public class MaxmindCountryAccessor {

    private static final String HTML_URL = "file:///android_asset/html/maxmind.html";
    /**
     * Five seconds converted to milliseconds (5000), the unit passed to service.schedule.
     */
    private static final int TIMEOUT = (int) TimeUnit.SECONDS.toMillis(5);

    private MaxmindCountryAccessor() {
    }

    public static void requestCountry(
            final GattClientService service,
            final IOnCountryTypeResultListener listener) {

        Log.d(Log.Tag.OTHER, "MaxmindCountryAccessor requestCountry");

        final WebView webView = new WebView(service);
        // getCountry() exists only after the page has loaded, so the script is started from
        // onPageFinished rather than right after loadUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                startScript(webView);
            }
        });

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        // JavaScript must be on for getCountry() to run, and because the page is a file URL, this
        // flag lets its script reach other origins.
        settings.setAllowUniversalAccessFromFileURLs(true);

        // タイムアウトタスク登録
        TimeoutAndJsCallbackTask task = new TimeoutAndJsCallbackTask(service, listener);
        // Scheduling the timeout before loading means a page that never answers still ends in a
        // listener call; the same key is used later to cancel it. The interface is exposed to the
        // page under the name androidInstance.
        service.schedule("private/country_maxmind_timeout", task, TIMEOUT);

        // インタフェースを追加
        webView.addJavascriptInterface(
                new JsInterface(task),
                "androidInstance");

        // URL読み込み開始
        webView.loadUrl(HTML_URL);
    }

    static void startScript(final WebView webView) {
        Log.d(Log.Tag.OTHER, "MaxmindCountryAccessor startScript");

        // Runs the page's function through a javascript: URL in the page that is already loaded.
        webView.loadUrl("javascript:getCountry();");
    }

    static final class TimeoutAndJsCallbackTask extends OneTimeRunnable {

        private final GattClientService mService;
        private final IOnCountryTypeResultListener mListener;

        /**
         * Stays UNKNOWN unless onResultWithCountry sets a value, so a timeout that fires first
         * reports UNKNOWN.
         */
        private CountryType mCountryType = CountryType.UNKNOWN;

        public TimeoutAndJsCallbackTask(
                final GattClientService service,
                final IOnCountryTypeResultListener listener) {

            mService = service;
            mListener = listener;
        }

        /**
         * Cancels the pending timeout by the key used in requestCountry, stores the page's result,
         * then runs the task directly.
         */
        public void onResultWithCountry(final CountryType type) {

            // タイムアウトタスクキャンセル
            mService.cancel("private/country_maxmind_timeout");

            mCountryType = type;
            run();
        }

        @Override
        public void runTask() {
            Log.d(Log.Tag.OTHER, "MaxmindCountryAccessor TimeoutAndJsCallbackTask runTask countryType=" + mCountryType);
            mListener.onCountryTypeResult(mCountryType);
        }
    }

    static final class JsInterface {

        private final TimeoutAndJsCallbackTask mCallback;

        public JsInterface(final TimeoutAndJsCallbackTask callback) {
            mCallback = callback;
        }

        /**
         * The page's script calls this through androidInstance; WebView runs such calls on a
         * background thread, not the main thread.
         */
        @JavascriptInterface
        public void onLoadCountry(final String result) {

            // OTH is the fallback for codes that do not map, which keeps it apart from the UNKNOWN
            // default reported on a timeout.
            CountryType countryType = CountryType.getCountryTypeFromCountryCode(
                    result,
                    CountryType.OTH); // 該当しない場合は「その他」を使用

            Log.d(Log.Tag.OTHER, "MaxmindCountryAccessor onLoadCountry result=" + result + ", countryType=" + countryType);
            mCallback.onResultWithCountry(countryType);
        }
    }
}
