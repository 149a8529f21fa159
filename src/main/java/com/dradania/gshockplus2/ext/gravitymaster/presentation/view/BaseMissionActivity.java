/*
 * Common base for the mission screens. onCreate requests location and storage permissions, makes
 * sure the shared GravitymasterApplication on WatchIFReceptor exists, sets the ArcGIS license,
 * reads density and OBB data, and then asks GeoDataPresenter for the current country code. The
 * lookup result goes into the static countryCode and isPrc, which all subclasses share. Open and
 * close transitions are set in onCreate and finish, and the static isSlideUpDown chooses vertical
 * or horizontal slides. While the screen is resumed, a DialogReceiver listens for "DIALOG_ACTION"
 * broadcasts that show or close the connection message dialog.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view;

import android.Manifest;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.service.GeoDataPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.GeoDataInput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.dialog.ConnectMessageDialogFragment;
import com.dradania.gshockplus2.ext.gravitymaster.util.GravitymasterApplication;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

public class BaseMissionActivity extends AppCompatActivity implements GeoDataInput, View.OnClickListener {

    public static final String PRC_COUNTRY_CODE = "CN";
    public static final int REQUEST_CODE_PLEASE_GRANT_PERMISSION = 1;
    public static final String DEMO_MODE = "DemoMode";
    /**
     * Holds this starting value until onSuccessGetGeoData replaces it with the looked-up code;
     * onErrorGetGeoData does not change it.
     */
    public static String countryCode = "99";
    /**
     * True only when the lookup returns exactly "CN"; a lookup error sets it back to false.
     */
    public static boolean isPrc = false; // 現在地の国コードが中国（CN）かどうか
    public static boolean isGroupReleased = false; // グループが公開されているか
    public static boolean isSlideUpDown = false; // アクティビティ遷移時のアニメーションを制御
    protected Button btnActionCancel;
    protected Menu menu;
    /**
     * Built during field initialization with this activity as its GeoDataInput, so its results
     * come back through onSuccessGetGeoData or onErrorGetGeoData.
     */
    final GeoDataPresenter geoDataPresenter = new GeoDataPresenter(this);
    DialogReceiver receiver;
    IntentFilter intentFilter;

    /**
     * The Boolean argument is unboxed, so passing null throws a NullPointerException.
     */
    public static void setIsGroupReleased(Boolean isGroupReleasedParam) {
        isGroupReleased = isGroupReleasedParam;
    }

    /**
     * Example: after setIsSlideUpDown(true), the next screen's onCreate slides up, and its finish
     * slides down and resets the flag, so the screen after that uses horizontal slides again.
     */
    public static void setIsSlideUpDown(Boolean isSlideUpDownParam) {
        isSlideUpDown = isSlideUpDownParam;
    }

    public void checkGravitymasterApplication() {
        // Built from the application context so it does not hold this activity. onResume calls
        // this again, so a null static is recreated before the screen shows again.
        if(WatchIFReceptor.gravitymasterApplication==null){
            WatchIFReceptor.gravitymasterApplication = new GravitymasterApplication(getApplicationContext());
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition is called right after super.finish(), so it sets the closing
        // animation for this screen.
        super.finish();

        // アクティビティの表示アニメーションに対応する閉じるアニメーションを設定
        if (isSlideUpDown) {
            overridePendingTransition(R.anim.down_slide_in, R.anim.down_slide_out);
            // Reset so that only the screen opened with the vertical flag also closes vertically.
            isSlideUpDown = false;
        } else {
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so it gets the same closing animation.
        finish();
    }

    @Override
    public void onClick(View view) {

        // Taps that come too soon after the previous one, as judged by QuickClickChecker, are
        // ignored.
        if (QuickClickChecker.isQuickClick()) {
            return;
        }

        int viewId = view.getId();
        // Subclasses that register this activity as a listener get cancel handling here; other
        // view ids do nothing.
        if (viewId == R.id.stamp_list_cancel) {
            // 画面を閉じる
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before any content is added, so it comes before
        // super.onCreate and any setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // 位置情報・ストレージ書き込みの権限をリクエストする
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request does not block; onCreate goes on at once and the user's answer comes
            // back later under REQUEST_CODE_PLEASE_GRANT_PERMISSION.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PLEASE_GRANT_PERMISSION);
        }

        checkGravitymasterApplication();

        // ArcGISのライセンスを設定
        ArcGISRuntimeEnvironment.setLicense(getResources().getString(R.string.gravitymaster_arcgis_license_key));

        // Density
        MapManager.getDensityDpi(this);

        ObbUtil.getObbVersionCd(this);

        // The receiver and filter are only created here; onResume registers the receiver and
        // onPause unregisters it, so the two calls stay paired.
        receiver = new DialogReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("DIALOG_ACTION");

        // アクティビティの表示アニメーションを設定
        if (isSlideUpDown) {
            // The flag is not reset here; finish does that when this screen closes.
            overridePendingTransition(R.anim.up_slide_in, R.anim.up_slide_out);
        } else {
            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
        }

        // The country lookup starts last; its result sets countryCode and isPrc through the
        // GeoDataInput callbacks.
        geoDataPresenter.getGeoData();
    }

    @Override
    public void onErrorGetGeoData(String errorMessage) {
        // Only isPrc is reset here; countryCode keeps its previous value.
        isPrc = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the toolbar home button is handled, but any other item also returns true, so it is
        // reported as consumed.
        if (id == android.R.id.home) {
            // 戻るが二重タップされないようにする
            if (QuickClickChecker.isQuickBackButtonClick()) {
                // Returning false lets a second quick tap pass without calling finish twice.
                return false;
            }
            finish();
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with registerReceiver in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        checkGravitymasterApplication();

        // dialogをどこで読んでも大丈夫なようにブロードキャスタレシーバーを登録
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onSuccessGetGeoData(String result) {
        Log.d("onSuccessGetGeoData", "___countryCode:" + result);
        countryCode = result;
        // Calling equals on the constant handles a null result, which gives false instead of
        // throwing; "CN" sets isPrc true and "JP" sets it false.
        isPrc = PRC_COUNTRY_CODE.equals(countryCode);
    }

    public class DialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any dialog already shown under this tag is dismissed first, so at most one
            // connection dialog is open at a time.
            DialogFragment connectMessageDialog = (DialogFragment) getFragmentManager().findFragmentByTag("comfirmConnect");
            if (null != connectMessageDialog) {
                connectMessageDialog.dismiss();
            }
            // An extra isClose=true only closes the dialog and skips showing a new one.
            if (intent != null && intent.getBooleanExtra("isClose", false)) {
                return;
            }
            // A new dialog is shown only while WatchIFReceptor.connectMessages is non-null, so
            // broadcasting with it null just dismisses any open dialog.
            if (intent != null && WatchIFReceptor.connectMessages != null) {
                ConnectMessageDialogFragment.newInstance().show(getFragmentManager(), "comfirmConnect");
            }
        }
    }
}
