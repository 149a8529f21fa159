package com.dradania.gshockplus2.ext.fish.presentation.presenter.point;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishDeviceDataSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishPortSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishSettingSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.point.FishPointGraphSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.point.FishPointGraphStoreSource;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPortEntity;
import com.dradania.gshockplus2.ext.fish.domain.model.FishHistoryPortModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.point.FishPointGraphUseCase;
import com.dradania.gshockplus2.ext.fish.presentation.view.custom.ConfirmDialogFragment;
import com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;

/**
 * The tide point screen's presenter. The port list and each port's high tide come from the local
 * page (index_fish_point.html) through its "native" bridge; the stored ports (history and
 * favourites) from the database; a custom point's time zone from the host's tide app date
 * observer. selectedModel is the port shown for transfer, preSelectedModel the one it replaces.
 */
public class FishPointGraphPresenter {
    public static FishPortModel selectedModel;
    public static FishPortModel preSelectedModel;

    private static FishPointGraphPresenter current;
    private static TimeZoneCallback timeZoneCallback;

    private final Activity activity;
    private final WebView webView;
    private final FishPointGraphOutput output;
    private final FishPointGraphUseCase useCase;
    private FishPortModel tideRequestModel;

    public interface TimeZoneCallback {
        void getTimeZone(int timeZoneMinute, boolean dstStatus);
    }

    public FishPointGraphPresenter(Activity activity, WebView webView, FishPointGraphOutput output) {
        this.activity = activity;
        this.webView = webView;
        this.output = output;
        this.useCase = new FishPointGraphUseCase(activity, output);
        current = this;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new NativeObject(), "native");
        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                current = FishPointGraphPresenter.this;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (current == FishPointGraphPresenter.this) {
                    current = null;
                }
            }
        });
        // a port list the page gave before goes to the screen once it has made its map
        String portJson = FishPointGraphStoreSource.getInstance().getPortJson();
        if (portJson != null) {
            webView.post(() -> useCase.setPortDataJson(portJson));
        }
        // the stored ports show once the screen has made its map (no history: the map moves to the phone)
        webView.post(useCase::loadPortHistory);
    }

    /**
     * Called by the page: the port list once it is loaded, and the high tide of the port asked
     * for by loadHighTideTime.
     */
    public class NativeObject {
        @JavascriptInterface
        public void callbackPortData(String json) {
            FishPointGraphStoreSource.getInstance().setPortJson(json);
            useCase.setPortDataJson(json);
        }

        @JavascriptInterface
        public void callbackTideData(String json) {
            setTideData(json);
        }
    }

    /**
     * json: {"timeDiff": minutes, "tideDate": "yyyy/MM/dd", "tideHour": "HH", "tideMinute": "mm"}.
     */
    void setTideData(String json) {
        FishPortModel model = tideRequestModel;
        if (model == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            model.setTimeZoneDiff(object.getInt("timeDiff") / 60);
            model.setTideDate(object.getString("tideDate"));
            model.setTideHour(object.getString("tideHour"));
            model.setTideMinute(object.getString("tideMinute"));
            model.setDate(new Date());
        } catch (JSONException e) {
            _Log.d(e.getMessage());
            return;
        }
        selectedModel = model;
        output.callbackTideDataModel(model);
    }

    public void loadPortHistory() {
        useCase.loadPortHistory();
    }

    /** The phone's position comes after the caller's next step, as a fix does (the screen then may move the map to it). */
    public void loadLocation() {
        webView.post(useCase::loadLocation);
    }

    public void findLocation(String query) {
        useCase.findLocation(query);
    }

    public void findSearchLocation(SuggestResult suggestion) {
        useCase.findSearchLocation(suggestion);
    }

    public void getSuggestions(String query) {
        useCase.getSuggestions(query);
    }

    /**
     * A custom point (portId 0) has no tide table: it goes back at once. A port asks the page.
     */
    public static void loadHighTideTime(final FishPortModel model) {
        if (current == null) {
            return;
        }
        if (model.getPortId() == 0) {
            selectedModel = model;
            current.output.callbackTideDataModel(model);
            return;
        }
        current.tideRequestModel = model;
        Calendar calendar = Calendar.getInstance();
        final String script = "javascript:getTideData(" + model.getPortId() + "," + model.getPortListId() + ","
                + calendar.get(Calendar.YEAR) + "," + (calendar.get(Calendar.MONTH) + 1) + "," + calendar.get(Calendar.DAY_OF_MONTH) + ")";
        current.activity.runOnUiThread(() -> current.webView.loadUrl(script));
    }

    public static void getSelectedModelFromDB(FishPortModel model) {
        FishPortEntity entity = FishPortSource.find(FishDeviceDataSource.getDevice(FishSettingSource.getInstance().getDeviceName()),
                model.getPortId(), model.getPortListId(), model.getLocation().getLatitude(), model.getLocation().getLongitude());
        if (entity != null) {
            selectedModel = new FishHistoryPortModel(entity).getPortModel();
        }
    }

    /**
     * Asks the host for the time zone at the place; the answer goes to the callback set by
     * setMapViewCallback.
     */
    public static void getHightTideTimezone(double latitude, double longitude) {
        WatchIFReceptor.getInstance().setFMWTideAppDateCallback(
                (utcDate, timeZoneMinute, dstDiff, dstRule, dstStatus, dstStartDate, dstEndDate) -> {
                    if (timeZoneCallback != null) {
                        timeZoneCallback.getTimeZone(timeZoneMinute, dstStatus);
                    }
                });
        if (WatchIFReceptor.eXTFishTideAppDateObserver != null) {
            WatchIFReceptor.eXTFishTideAppDateObserver.getTideAppDate(latitude, longitude);
        }
    }

    public static void setMapViewCallback(TimeZoneCallback callback) {
        timeZoneCallback = callback;
    }

    public static boolean updateFavoriteTideData(int portId, int portListId, double latitude, double longitude, boolean isSet) {
        return FishPointGraphSource.updateFavoriteTideData(portId, portListId, latitude, longitude, isSet);
    }

    public static boolean updateHistoryTideData(int portId, int portListId, double latitude, double longitude) {
        return FishPointGraphSource.updateHistoryTideData(portId, portListId, latitude, longitude);
    }

    public static boolean deleteNewTideData(int portId, double latitude, double longitude) {
        return FishPointGraphSource.deleteNewTideData(portId, latitude, longitude);
    }

    public static void deleteNewTideDataConfirm(Activity activity) {
        ConfirmDialogFragment.newDeleteConfirmDialogInstance(activity)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "delete");
    }

    /**
     * Marks the selected port as the one on the watch.
     */
    public static boolean updateTransfer() {
        if (selectedModel == null) {
            return false;
        }
        return FishPointGraphSource.updateTransfer(selectedModel, preSelectedModel);
    }

    /**
     * Sends the selected port to the watch through the host's tide observer; the host answers
     * with WatchIFReceptor.onTideDataResults.
     */
    public static void transferTideData() {
        if (selectedModel == null || WatchIFReceptor.eXTFishTideObserver == null) {
            return;
        }
        WatchIFReceptor.TideData tideData = new WatchIFReceptor.TideData();
        tideData.portListId = selectedModel.getPortListId();
        tideData.portId = selectedModel.getPortId();
        tideData.date = selectedModel.getDate();
        tideData.cityName = selectedModel.getName();
        tideData.timeDiff = selectedModel.getTimeZoneDiff();
        tideData.dstDiff = selectedModel.getDstDiff();
        tideData.dstRule = selectedModel.getDstRule();
        tideData.dstStatus = selectedModel.isDstStatus();
        tideData.latitude = selectedModel.getLocation().getLatitude();
        tideData.longitude = selectedModel.getLocation().getLongitude();
        if (!TextUtils.isEmpty(selectedModel.getTideHour())) {
            tideData.highTideHour = Integer.parseInt(selectedModel.getTideHour());
            tideData.highTideMinute = Integer.parseInt(selectedModel.getTideMinute());
        }
        WatchIFReceptor.eXTFishTideObserver.sendTideData(tideData);
    }
}
