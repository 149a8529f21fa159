/*
 * Entry points that start fish-feature screens, forward watch data to WatchIFReceptorUseCase, and
 * load a hidden WebView page that returns port data through a JavaScript bridge. Screen launches
 * turn off BaseFishActivity's slide flag and set the device name first. getWatchStatus and
 * isDisplayed work on new background threads and report through WatchIFReceptor callbacks. The
 * WebView sits in a field shared by loadUrl and the bridge callback. That callback stores the port
 * JSON and then destroys the WebView on the WebView's own thread. Once port JSON is stored,
 * loadUrl does nothing.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.xamarin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishSettingSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GeoDataSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GeoDataSourceOutput;
import com.dradania.gshockplus2.ext.fish.data.datasource.point.FishPointGraphStoreSource;
import com.dradania.gshockplus2.ext.fish.domain.usecase.xamarin.WatchIFReceptorUseCase;
import com.dradania.gshockplus2.ext.fish.presentation.view.BaseFishActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.list.FishMemoListActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.locationpoint.LocationIndicatorTutorialActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.point.FishPointGraphActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.setting.FishingTimeTutorialActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.setting.MapSettingsActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.walkthrough.WalkThroughActivity;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;
import com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor;

import java.util.Date;

public class WatchIFReceptorPresenter {
    /**
     * Shared by the fish-log, time-sync and home-menu calls. setDeviceName builds its own separate
     * instance.
     */
    private final WatchIFReceptorUseCase mUseCase;
    /**
     * Volatile because JavascriptInterface methods run on a WebView background thread, while
     * loadUrl and the destroy step run on the UI thread.
     */
    private volatile WebView mWebView;

    private void setDeviceName(String watchFileIdentity) {
        WatchIFReceptorUseCase useCase = new WatchIFReceptorUseCase();
        useCase.setDeviceName(watchFileIdentity);
    }

    public WatchIFReceptorPresenter() {
        mUseCase = new WatchIFReceptorUseCase();
    }

    public void showTideSetting(Context context, String watchFileIdentity) {
        // With the demo identity, a watch status request is sent right after the graph screen is
        // started.
        String FISH_ANGLER_DEMO = "DEMO_DEVICE_ID";
        BaseFishActivity.setIsSlideUpDown(false);
        setDeviceName(watchFileIdentity);
        Intent intent = new Intent(context, FishPointGraphActivity.class);
        context.startActivity(intent);

        if (FISH_ANGLER_DEMO.equals(watchFileIdentity)) {
            getWatchStatus();
        }
    }

    public void showFishMemoList(Context context, String watchFileIdentity) {
        BaseFishActivity.setIsSlideUpDown(false);
        setDeviceName(watchFileIdentity);
        Intent intent = new Intent(context, FishMemoListActivity.class);
        context.startActivity(intent);
    }

    public static void getWatchStatus() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The static observer is read once into a local, so the null check and the call
                // use the same reference. When no observer is registered, nothing is requested.
                WatchIFReceptor.EXTFishWatchStatusObserver eXTFishWatchStatusObserver = WatchIFReceptor.eXTFishWatchStatusObserver;
                if (eXTFishWatchStatusObserver != null) {
                    eXTFishWatchStatusObserver.getWatchStatus(FishSettingSource.getInstance().getDeviceName());
                }
            }
        });
        thread.start();
    }

    public static void isDisplayed(final WatchIFReceptor.IsDisplayedOutput output) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                GeoDataSource.getGeoData(new GeoDataSourceOutput() {
                    @Override
                    public void onSuccessGetGeoData(String geo) {
                        // Only the exact string "CN" hides the item. Any other geo value is
                        // treated as displayable.
                        boolean isDisplayed  = !geo.equals("CN");
                        output.setIsDisplayed(isDisplayed);
                    }

                    @Override
                    public void onErrorGetGeoData(String geo) {
                        //エラーは一旦無視して表示
                        output.setIsDisplayed(true);
                    }
                });
            }
        });
        thread.start();
    }

    public void receptFishLogInternal(WatchIFReceptor.FishLogDataList fishLogDataList, Context context) {
        // Every log entry is passed to the use case, even after one reports true. The flag
        // latches: results false, true, false give true, and the notification is requested once
        // after the loop.
        boolean isTenNewDataOrOver = false;
        for (WatchIFReceptor.FishLogData fishLogData : fishLogDataList.logList) {
            boolean isTenNewDataOrOverTmp;
            isTenNewDataOrOverTmp = mUseCase.updateFishLogData(fishLogData, context);
            if (!isTenNewDataOrOver) {
                isTenNewDataOrOver = isTenNewDataOrOverTmp;
            }
        }

        if (isTenNewDataOrOver) {
            FishApplication.shouldShowFishMemoNotification(true);
        }
    }

    public void showDisplayMapSetting(Context context) {
        context.startActivity(MapSettingsActivity.createIntent(context, true));
    }

    public void changeGlobalTimeSyncDiffInternal(Date date, double globalTimeSyncDiff) {
        mUseCase.sendAppDate(date, globalTimeSyncDiff);
    }

    /**
     * Sends the home menu data, then starts the hidden WebView, which fetches port data only if
     * none is stored yet.
     */
    public void sendHomeMenuDataInternal(String macAddress, Context context) {
        mUseCase.sendHomeMenuDataInternal(macAddress);
        loadUrl(context);
    }

    public class NativeObject {
        @JavascriptInterface
        public void callbackPortData(String json) {
            _Log.d("callbackPortData:" + json);
            FishPointGraphStoreSource.getInstance().setPortJson(json);
            // The field is copied to a local because it may be replaced before the posted task
            // runs. The task clears the field only if it still points at this WebView, so a newer
            // one created by loadUrl is kept, while this one is destroyed either way.
            final WebView webView = mWebView;
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView == webView) {
                            mWebView = null;
                        }
                        webView.destroy();
                    }
                });
            }
        }

        /**
         * Tide data arriving from the page is ignored.
         */
        @JavascriptInterface
        public void callbackTideData(String json) {
        }
    }

    @JavascriptInterface
    public void loadUrl(Context context) {
        // A WebView is created only while no port JSON is stored. After callbackPortData saves it,
        // later calls do nothing.
        if (FishPointGraphStoreSource.getInstance().getPortJson() == null) {
            // Destroys any previous WebView so that only one hidden page loads port data at a
            // time.
            if (mWebView != null) {
                mWebView.destroy();
            }
            WebView webView = new WebView(context);
            mWebView = webView;
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            // The page script reaches callbackPortData and callbackTideData through the global
            // object named "native".
            webView.addJavascriptInterface(new NativeObject(), "native");
            webView.getSettings().setAllowFileAccess(true);
            // Uses cached page resources when they exist and goes to the network only on a cache
            // miss.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            // When no OBB assets root path is set, the copy bundled in the APK assets is loaded.
            // Otherwise ObbUtil builds the path to the same page inside the OBB assets.
            if (TextUtils.isEmpty(ObbUtil.getAssetsRootPath())) {
                webView.loadUrl("file:///android_asset/obb/assets/web/index_fish_point.html");

            } else {
                webView.loadUrl(ObbUtil.getAssetsPath(context, "/web/index_fish_point.html"));
            }
        }
    }

    public static void showWalkThrough(Context context, boolean isShowSkip, boolean isShowBack) {
        context.startActivity(WalkThroughActivity.createIntent(context, isShowSkip, isShowBack));
    }
    public static void showLocationIndicatorDialog(Context context) {
        Intent intent = new Intent(context, LocationIndicatorTutorialActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and clears the activities
        // above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    public static void showFishingTimeDialog(Context context) {
        Intent intent = new Intent(context, FishingTimeTutorialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
