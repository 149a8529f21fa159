/*
 * Serves as the entry point through which the host app drives the mission library. It keeps
 * library-wide static state: the application object, the connection observer and the last popup
 * messages. Each request goes to a freshly created WatchIFReceptorPresenter. libraryInitialize or
 * receptacleMissionStamp must run first, because only they create gravitymasterApplication, and
 * most other methods return early, report an error or return null while it is null. The
 * country-code, home-menu and mission-screen methods run checkDemoDeviceId first. Nested types
 * define the popup texts, stamp data and callback interfaces exchanged with the host.
 */
package com.dradania.gshockplus2.ext.gravitymaster.xamarin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.xamarin.WatchIFReceptorPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.BaseMissionActivity;
import com.dradania.gshockplus2.ext.gravitymaster.util.GravitymasterApplication;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

public class WatchIFReceptor {
    /**
     * Created lazily by the synchronized getInstance.
     */
    static WatchIFReceptor self;
    /**
     * Null means the library is not initialized, and most methods check it before doing anything.
     */
    public static GravitymasterApplication gravitymasterApplication;
    /**
     * Set by libraryInitialize, and replaced on every call to it.
     */
    public static EXTGravityMasterWatchIFObserver keepConnectionObserver;
    public static final String DEMO_DEVICE_ID = "DEMO_DEVICE_ID";
    /**
     * Holds the texts from the last connectionOperationPopup call, because the broadcast Intent
     * carries only the isClose flag.
     */
    public static ConnectMessages connectMessages;

    /**
     * Works on its own presenter, separate from the one the caller uses. Demo mode is first set
     * true. For DEMO_DEVICE_ID it stays on and demo data is initialized, and any other id ends
     * with demo mode false. Calling equals on the constant sends a null id to the non-demo branch.
     */
    private void checkDemoDeviceId(String fromDeviceIdentifier){

        WatchIFReceptorPresenter receptorPresenter = new WatchIFReceptorPresenter();
        receptorPresenter.setDemoMode(true);
        if(DEMO_DEVICE_ID.equals(fromDeviceIdentifier)){
            receptorPresenter.setDemoMode(true);
            receptorPresenter.initializeDemoData();
        } else {
            receptorPresenter.setDemoMode(false);
        }

    }

    //通知センター接続ポップアップ
    public void connectionOperationPopup(final ConnectMessages cs, final boolean flg){

        if(WatchIFReceptor.gravitymasterApplication == null) return;

        BaseMissionActivity.setIsSlideUpDown(false);

        // Stored before the broadcast goes out, so the texts are already in place when a
        // "DIALOG_ACTION" receiver runs.
        WatchIFReceptor.connectMessages = cs;
        Context applicationContext = WatchIFReceptor.gravitymasterApplication.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction("DIALOG_ACTION");
        intent.putExtra("isClose", flg);
        // Sent as an implicit broadcast from the application context, identified only by its
        // action string.
        applicationContext.sendBroadcast(intent);
    }

    //評価判定
    public void isDisplayed(final WatchIFReceptorOutput watchIFReceptorOutput){
        // Returns silently, so the output's setDisplayed is not reached before initialization.
        if(WatchIFReceptor.gravitymasterApplication==null)return;

        WatchIFReceptorPresenter receptorPresenter = new WatchIFReceptorPresenter();
        receptorPresenter.isDisplayed(watchIFReceptorOutput);

    }

    public Boolean isDemoMode() {
        // Reads demo mode through a new presenter and, unlike most methods, has no initialization
        // check.
        return new WatchIFReceptorPresenter().getDemoMode();
    }

    // 緯度給取得失敗
    public void unknownDatafix(EXTGravityMasterGeocodingObserver observer, String deviceIdentifier){

        // When uninitialized, the observer is told onGeocodingError(0) instead of getting no
        // answer, so observer must not be null here.
        if(WatchIFReceptor.gravitymasterApplication == null){
            observer.onGeocodingError(0);
            return;
        }

        WatchIFReceptorPresenter receptorPresenter = new WatchIFReceptorPresenter();
        receptorPresenter.unknownDatafix(observer, deviceIdentifier);

    }

    // 3Dデータ送信
    public void sendAppDate(Date day, double azimuthDegree){
        if(WatchIFReceptor.gravitymasterApplication == null)return;

        BaseMissionActivity.setIsSlideUpDown(false);

        WatchIFReceptorPresenter receptorPresenter = new WatchIFReceptorPresenter();
        receptorPresenter.sendAppDate(day, azimuthDegree);

    }

    // 国名情報取得
    public String sendLastPointCountryCode(String fromDeviceIdentifier){

        // Returns null before initialization, so callers must handle a null country code.
        if(WatchIFReceptor.gravitymasterApplication == null)return null;

        WatchIFReceptorPresenter receptorPresenter = new WatchIFReceptorPresenter();

        // The demo check runs before the lookup, so the lookup sees demo mode for this identifier.
        checkDemoDeviceId(fromDeviceIdentifier);

        return receptorPresenter.sendLastPointCountryCode(fromDeviceIdentifier);

    }

    //ライブラリ初期化
    public void libraryInitialize(Context context, EXTGravityMasterWatchIFObserver observer){
        // Only the first call creates the application object, so later calls keep the first
        // context's application.
        if(WatchIFReceptor.gravitymasterApplication == null){
            WatchIFReceptor.gravitymasterApplication = new GravitymasterApplication(context);
        }

            WatchIFReceptor.keepConnectionObserver = observer;

            //デモモードとデバイスIDの状態をチェックする
            WatchIFReceptorPresenter receptorPresenter = new WatchIFReceptorPresenter();
            // Demo data is initialized before demo mode is switched off, so the library starts in
            // normal mode.
            receptorPresenter.initializeDemoData();
            receptorPresenter.setDemoMode(false);

    }

    //対象デバイス指定
    public void receptacleMissionStamp(final MissionStampDateList missionStampDateList, Context context){

        // A second way to initialize, but it leaves keepConnectionObserver untouched.
        if(WatchIFReceptor.gravitymasterApplication == null){
            WatchIFReceptor.gravitymasterApplication = new GravitymasterApplication(context);
        }

        WatchIFReceptorPresenter receptorPresenter = new WatchIFReceptorPresenter();

        receptorPresenter.receptacleMissionStamp(missionStampDateList);

    }

    public void sendHomeMenuData(String fromDeviceIdentifier, WatchIFReceptorOutput watchIFReceptorOutput) {

        if(WatchIFReceptor.gravitymasterApplication == null) return;
        WatchIFReceptorPresenter receptorPresenter = new WatchIFReceptorPresenter();
        // The demo check runs before the home menu data is sent.
        checkDemoDeviceId(fromDeviceIdentifier);
        receptorPresenter.sendHomeMenuData(fromDeviceIdentifier, watchIFReceptorOutput);

    }

    //singleton
    public static synchronized WatchIFReceptor getInstance(){
        // Because the method is synchronized, concurrent first calls create only one instance.
        if(WatchIFReceptor.self == null){
            WatchIFReceptor.self = new WatchIFReceptor();
        }

        return WatchIFReceptor.self;
    }
    //ミッションスタンプ Activity
    public void showMissionAllData(Context context,String fromDeviceIdentifier, String deviceName){
        Log.d("___","showMissionAllData:");
        if(WatchIFReceptor.gravitymasterApplication == null) return;

        BaseMissionActivity.setIsSlideUpDown(false);

        WatchIFReceptorPresenter receptorPresenter = new WatchIFReceptorPresenter();

        // Receives the device identifier, not deviceName, which is used only for the walkthrough.
        receptorPresenter.setDeviceName(fromDeviceIdentifier);
        checkDemoDeviceId(fromDeviceIdentifier);
        Log.d("___","firsttime:"+receptorPresenter.isFirstTime() );
        // On a first visit the walkthrough opens in place of the stamp list. showWalkThrough
        // clears the first-time flag, so a later call shows the list.
        if(receptorPresenter.isFirstTime()){
            showWalkThrough(context,true,deviceName);
        }else{
            receptorPresenter.showMissionAllData(context);
        }
    }

    //ミッションスタンプ詳細Activity
    public void showMissionDetail(Context context, String fromDeviceIdentifier){

        // Unlike showMissionAllData, this has no initialization check.
        BaseMissionActivity.setIsSlideUpDown(false);

        WatchIFReceptorPresenter receptorPresenter = new WatchIFReceptorPresenter();

        receptorPresenter.setDeviceName(fromDeviceIdentifier);
        checkDemoDeviceId(fromDeviceIdentifier);
        receptorPresenter.showMissionDetail(context);
    }

    //ユニット設定 Activity
    public void showUnitSetting(Context context){
        BaseMissionActivity.setIsSlideUpDown(false);
        WatchIFReceptorPresenter receptorPresenter = new WatchIFReceptorPresenter();
        receptorPresenter.showUnitSetting(context);
    }

    //WalkThrough Activity
    public void showWalkThrough(Context context, boolean flg, String device_name){
        if(WatchIFReceptor.gravitymasterApplication == null) return;

        // The slide flag follows flg, and both calls in this code pass true.
        BaseMissionActivity.setIsSlideUpDown(flg?true:false);

        WatchIFReceptorPresenter receptorPresenter = new WatchIFReceptorPresenter();

        // Marked as seen before the walkthrough is shown.
        receptorPresenter.setFirstTime(false);

        receptorPresenter.showWalkThrough(context, device_name);
    }
    public static void sendGoogleAnalyticsScreenName(String screenName){
        // The null check lets screens report names before libraryInitialize without failing.
        if(WatchIFReceptor.keepConnectionObserver!=null){
            WatchIFReceptor.keepConnectionObserver.sendGoogleAnalyticsScreenName(screenName);

        }

    }

    /**
     * Plain text holder for the connection popup's title, detail and two button labels.
     */
    public static class ConnectMessages {
        public String title;
        public String detail;
        public String buttonTitleOK;
        public String buttonTitleNG;
    }

    /**
     * unknownDatafix calls onGeocodingError with 0 when the library is uninitialized.
     */
    public interface EXTGravityMasterGeocodingObserver {

        //国名情報取得成功
        void onGeocodingSuccess(int geocodingKind);

        //国名情報取得失敗
        void onGeocodingError(int geocodingKind);

    }

    /**
     * Host callbacks kept in keepConnectionObserver. Only sendGoogleAnalyticsScreenName is called
     * in this file.
     */
    public interface EXTGravityMasterWatchIFObserver {

        //接続状態監視
        void onWatchConnection(Boolean onWatchConnection);

        //GA Analytics
         void sendGoogleAnalyticsScreenName(String screenName);
    }

    /**
     * Xamarin - Mission Stamp情報
     **/
    @NoArgsConstructor
    @Data
    public static class MissionStamp {
        //経度
        public double longitude;
        //緯度
        public double latitude;
        //スタンプ日時
        public Date date;
        //何度目の未知の地形か
        public int unknownCount;
    }

    /**
     * stampList is a raw List, so the compiler does not check its element type.
     */
    public static class MissionStampDateList {

        //ミッションスタンプリスト
        public List stampList;

        public String deviceIdentifier;
        public int connectionType;
    }

    /**
     * [Library → Xamarin]
     **/
    public interface WatchIFReceptorOutput {

        //3Dデータ
        void setMissionStamp(MissionStamp missionStamp);

        //評価レビュー　アラート表示有無
        void setDisplayed(boolean displayed);

    }
}
