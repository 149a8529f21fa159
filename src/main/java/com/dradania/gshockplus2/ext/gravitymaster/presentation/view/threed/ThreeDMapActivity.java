/*
 * Shows a full-screen WebView that loads a local 3D map page and links it to native code through a
 * JavaScript object named "native". The page drives the exchange: loadTrack asks the presenter for
 * the track of the group taken from the launching intent. setJson, the ThreeDMapOutput method,
 * escapes the JSON and hands it to callbackLoad, which calls nativeInterface.callbackLoadGpsTrack
 * on the UI thread. isTw returns its answer directly, while isChina answers later by calling
 * nativeInterface.callbackIsChina. After onDestroy, mMapView is null, and any queued UI-thread
 * callbacks see that and do nothing.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.threed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.threed.ThreeDMapOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.threed.ThreeDMapPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.BaseMissionActivity;

public class ThreeDMapActivity extends BaseMissionActivity implements ThreeDMapOutput {

    /**
     * Intent extra keys: IS_TW overrides the country lookup in isTw, and IS_CHINA is the only
     * source for isChina.
     */
    public static final String IS_CHINA = "IS_CHINA";
    public static final String IS_TW = "IS_TW";

    ThreeDMapPresenter threeDMapPresenter;

    /**
     * Replaced in onCreate by the intent's "groupId" extra, which falls back to 1 when the extra
     * is absent.
     */
    int groupId = -1;

    static final String TAG = "Cesium";
    /**
     * Path of the map page, resolved against the obb path or the APK asset folder in loadUrl.
     */
    static final String MAP_URL = "/web/index.html";

    WebView mMapView;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // タイトルバー非表示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_threed_map);

        // Read before loadUrl, so loadTrack already sees the right group when the page calls it.
        this.groupId = getIntent().getIntExtra("groupId", 1);

        /* WebView インスタンス生成 */
        mMapView = (WebView) findViewById(R.id.map_view);

        // A plain WebViewClient keeps page navigation inside this WebView instead of handing URLs
        // to another app.
        mMapView.setWebViewClient(new WebViewClient());
        mMapView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = mMapView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The page reaches NativeObject as window.native, and it can call only the methods marked
        // @JavascriptInterface.
        mMapView.addJavascriptInterface(new NativeObject(), "native");
        // Cached resources are used even when stale, and the network is used only for what is not
        // cached.
        mMapView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mMapView.getSettings().setAllowFileAccess(true);
        mMapView.getSettings().setAllowFileAccessFromFileURLs(true);
        mMapView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        // Created before the page starts loading, so the presenter exists by the time the page
        // calls loadTrack.
        threeDMapPresenter = new ThreeDMapPresenter(this);
        loadUrl();
    }

    /* UI スレッドで WebView にローカルの URL をロードする */
    @JavascriptInterface
    public void loadUrl() {
        // The page can also call loadUrl, and bridge calls arrive off the UI thread, so the
        // WebView call is posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                // Gives the page path inside the mounted obb, or an empty value, which triggers
                // the asset fallback below.
                String url = ObbUtil.getAssetsPath(ThreeDMapActivity.this, MAP_URL);
                // Without a mounted obb the page ships in the APK assets.
                if (TextUtils.isEmpty(url)) url = "file:///android_asset/obb/assets" + MAP_URL;
                mMapView.loadUrl(url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clients are cleared before destroy so that no page callbacks reach this activity during
        // teardown.
        if (mMapView != null) {
            mMapView.stopLoading();
            mMapView.setWebChromeClient(null);
            mMapView.setWebViewClient(null);
            mMapView.destroy();
            // Later UI-thread runnables from isChina and callbackLoad check for null to find that
            // the view is gone.
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            // resumeTimers and pauseTimers apply to every WebView in the process, not only this
            // one.
            mMapView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.pauseTimers();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*--- presenter からの呼び出し ---*/

    /* GPS トラックの JSON をセット */
    @Override
    public void setJson(String json) {
        // The JSON goes inside a single-quoted JavaScript string in callbackLoad, so backslashes
        // and then single quotes are escaped. For example, it's becomes it\'s.
        json = json.replace("\\", "\\\\").replace("'", "\\'");
        // Passes the escaped string on for embedding in the JavaScript call.
        callbackLoad(json);
    }
    /*--------------------------------*/


    public class NativeObject {

        @JavascriptInterface
        public void loadTrack() {
            Log.d("chromium", "loadTrack");
            // The group was fixed in onCreate; the presenter reports back through the
            // ThreeDMapOutput methods, such as setJson here.
            threeDMapPresenter.loadData(groupId);
        }

        /**
         * 台湾かどうか
         * @return 台湾:1, それ以外:0
         */
        @JavascriptInterface
        public int isTw() {
            Boolean isTw = false;
            // An IS_TW extra wins even when false: IS_TW=false with country code "TW" returns 0.
            if (getIntent().hasExtra(IS_TW)) {
                isTw = getIntent().getBooleanExtra(IS_TW, false);
            } else {
                isTw = "TW".equals(CountryCodeDataSource.getAndRefreshCountryCode(false));
            }
            // Returned as 1 or 0 rather than as a boolean.
            return isTw ? 1:0;
        }

        @JavascriptInterface
        public void isChina() {
            // Returns nothing to the page and delivers its answer as a later JavaScript call
            // instead.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mMapView == null) { return; }
                    // Comes only from the intent and is false when the extra is absent, with no
                    // country lookup as isTw has; it is sent as the quoted string '1' or '0'.
                    int isChinaInt = getIntent().getBooleanExtra(IS_CHINA, false) ? 1:0;
                    mMapView.evaluateJavascript(
                            "javascript:nativeInterface.callbackIsChina('" + isChinaInt + "')",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) { }
                            }
                    );
                }
            });
        }

        @JavascriptInterface
        public void goBack() {
            // Ends the activity from the page; onDestroy then releases the WebView.
            finish();
        }
    }

    /** WebView(JavaScript側)に描画するJSONを渡す（コールバック）
     * @param json  json文字列
     */
    public void callbackLoad(final String json) {
        // Logs the whole JSON, which may be long for a large track.
        Log.d("chromium", "callbackLoad:" + json);
        ThreeDMapActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMapView == null) { return; }
                // The JSON sits inside single quotes, which is why setJson escapes it first; the
                // result value is ignored.
                mMapView.evaluateJavascript(
                        "javascript:nativeInterface.callbackLoadGpsTrack('" + json + "')",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        }
                );
            }
        });
    }
}
