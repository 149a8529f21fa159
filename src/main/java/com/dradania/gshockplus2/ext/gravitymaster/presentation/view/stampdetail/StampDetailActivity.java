/*
 * Hosts one stamp's detail screens in a single fragment container, swapping between detail, edit,
 * edit-location and map-deploy fragments. The stamp ID comes from the intent, and onResume loads
 * the stamp through StampDetailPresenter, which reports back through setMissionStampModel. The
 * activity caches that model and forwards it to the fragment registered through
 * loadData(callback). A fragment that registers after the load gets the cached model at once, so
 * the two can happen in either order. Mode flags set by the fragments decide what the back key
 * does. The activity also runs GPX export and sharing, the China coordinate check, and saving with
 * map cache clearing.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.app.Fragment;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.service.GeoDataPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.StampDetailFragmentOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.StampDetailOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.StampDetailPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.BaseMissionActivity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.ShowShareView;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.util.Validation;

import java.io.File;
import java.util.Date;

/**
 * スタンプ詳細画面アクティビティを表します。
 */
public class StampDetailActivity extends BaseMissionActivity implements StampDetailOutput {
    /**
     * スタンプID
     */
    public static final String STAMP_ID_NAME = "stampId";

    /**
     * 編集モード
     */
    public static final String EDIT_MODE = "modeEdit";

    /**
     * The -1 default is replaced in onCreate by the intent extra, which itself defaults to 1 when
     * absent.
     */
    int stampId = -1;
    /**
     * Holds the value returned by the presenter's checkChinaData for the last checked stamp.
     */
    public int isChina;


    private StampDetailPresenter detailPresenter;
    private GeoDataPresenter geoDataPresenter;

    //ViewHolderを保持する変数
    ViewHolder holder;
    MissionStampModel missionStampModel;
    /**
     * The most recently registered fragment; it receives every model delivered to
     * setMissionStampModel.
     */
    StampDetailFragmentOutput callback;
    /**
     * The four mode flags are set by the fragments and read by onBackPressed in the order: edit
     * location, map deploy, input, edit.
     */
    protected boolean isInputMode;
    protected boolean isEditMode;
    protected boolean isEditLocationMode;
    protected boolean isMapDeployMode;

    private StampDetailFragment stampDetailFragment;
    private StampDetailEditLocationFragment stampDetailEditLocationFragment;
    private StampDetailMapDeployFragment stampDetailMapDeployFragment;

    /**
     * Result of the most recent saveData call.
     */
    public boolean isSaveOk;

    /**
     * 画面生成処理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp_detail);
        setTitle("");

        // インテントからスタンプIDを取得する
        Intent intent = getIntent();
        // When the intent carries no stamp ID, stamp 1 is loaded.
        stampId = intent.getIntExtra(STAMP_ID_NAME, 1);

        Log.d("StampDetail", "StampDetailActivity onCreate");

        // プレゼンターを生成する
        detailPresenter = new StampDetailPresenter(this);
        geoDataPresenter = new GeoDataPresenter(this);
        // The activity finishes when touched outside its window bounds.
        setFinishOnTouchOutside(true);
        // The fragment is added only on a fresh start; on recreation the FragmentManager restores
        // the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            startFragment();
        }
    }

    public void startFragment() {
        Fragment fragment = new StampDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // Uses add without a back stack entry, so this first detail fragment is the container's
        // base.
        getFragmentManager().beginTransaction().add(R.id.fragment_container_single_detail, fragment).commit();
    }

    public void setInputMode(boolean isInputMode){
        this.isInputMode = isInputMode;
    }
    public void setEditMode(boolean isEditMode){
        this.isEditMode = isEditMode;
    }
    public void setEditLocationMode(boolean isEditLocationMode) {this.isEditLocationMode = isEditLocationMode;}
    public void setMapDeployMode(boolean isMapDeployMode) {this.isMapDeployMode = isMapDeployMode;}

    @Override
    public void closeInput(){
        // Dispatches on the fragment currently in the container; fragments of any other type are
        // left alone.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_container_single_detail);
        if (fragment instanceof StampDetailFragment){
            stampDetailFragment = (StampDetailFragment) getFragmentManager().findFragmentById(R.id.fragment_container_single_detail);
            stampDetailFragment.closeInput();
        }else if(fragment instanceof StampDetailEditLocationFragment){
            stampDetailEditLocationFragment = (StampDetailEditLocationFragment) getFragmentManager().findFragmentById(R.id.fragment_container_single_detail);
            stampDetailEditLocationFragment.killKeyboard();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the first true flag is handled and cleared. For example, if both edit-location and
        // edit are true, a back press returns to edit and the edit flag stays set for the next
        // press.
        if(isEditLocationMode) {
            setEditLocationMode(false);
            // ロケーション編集画面から詳細編集画面へ戻すための処理
            // 詳細編集画面
            Fragment detailFragment = new StampDetailFragment();
            Bundle args = new Bundle();
            args.putBoolean(EDIT_MODE, true);
            detailFragment.setArguments(args);
            // Returns from location editing to a new detail fragment opened in edit mode
            // (EDIT_MODE true), with the replacement added to the back stack.
            getFragmentManager().beginTransaction().replace(R.id.fragment_container_single_detail, detailFragment).addToBackStack(null).commit();
        }else if(isMapDeployMode) {
            setMapDeployMode(false);
            // Requires the container to hold a StampDetailMapDeployFragment whenever the
            // map-deploy flag is set.
            stampDetailMapDeployFragment = (StampDetailMapDeployFragment) getFragmentManager().findFragmentById(R.id.fragment_container_single_detail);
            stampDetailMapDeployFragment.backToDetail();
        }else if(isInputMode) {
            setInputMode(false);
            stampDetailFragment = (StampDetailFragment) getFragmentManager().findFragmentById(R.id.fragment_container_single_detail);
            stampDetailFragment.closePickerForBackKey();
        }else if(isEditMode){
            setEditMode(false);
            //キーボードを閉じる
            stampDetailFragment = (StampDetailFragment) getFragmentManager().findFragmentById(R.id.fragment_container_single_detail);
            // The keyboard is closed and the detail actions are reset on the old fragment before
            // edit mode ends and the fragment is replaced.
            stampDetailFragment.closeInput();
            //入力ビューを閉じる前に設定する
            stampDetailFragment.setDetailAction();
            stampDetailFragment.endEditMode();
            //通常の詳細画面を生成する
            Fragment fragment = new StampDetailFragment();
            // Replaced without a back stack entry, so back from the plain detail screen reaches
            // finish().
            getFragmentManager().beginTransaction().replace(R.id.fragment_container_single_detail, fragment).commit();
        }else{
            // With no mode flag set, back closes the activity.
            finish();
        }
    }

    /** スタンプの詳細を読み込んで画面にセットするメソッド*/
    public void loadData(){
        Validation validation = new Validation(getFragmentManager());
        try {
            // A false result shows ERR100_003; any exception from the load shows ERR100_001
            // instead.
            boolean hasData = detailPresenter.loadData(stampId);
            if(!hasData) {
                validation.showErrorDialog(GMError.ERR100_003);
            }
        } catch (Exception e) {
            validation.showErrorDialog(GMError.ERR100_001);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    public GeoDataPresenter getGeoDataPresenter(){return geoDataPresenter;}
    public StampDetailPresenter getStampDetailPresenter(){ return detailPresenter;}
    public void loadData(StampDetailFragmentOutput callback){
        Log.d("StampDetail", "StampDetailActivity loadData");
        this.callback = callback;
        // Replays an already loaded model to the new callback immediately.
        if(missionStampModel != null){
            callback.setMissionStampModel(missionStampModel);
        }
    }
    /**View が必要な情報をセットするメソッド*/
    @Override
    public void setMissionStampModel(MissionStampModel missionStampModel){
        Log.d("StampDetail", "StampDetailActivity setMissionStampModel");
        this.missionStampModel = missionStampModel;
        // If no fragment has registered yet, the model is only cached until loadData(callback) is
        // called.
        if(this.callback != null) {
            this.callback.setMissionStampModel(missionStampModel);
        }
    }
    public MissionStampModel getMissionStampModel(){
        return missionStampModel;
    }
    public void setViewHolder(ViewHolder viewHolder){
        this.holder = viewHolder;
    }
    public ViewHolder getViewHolder(){
        return  holder;
    }
    public int getStampId(){
        return stampId;
    }
    /**GPXファイルを出力するメソッド*/
    public void outputGPXfile(){
        // The export outcome is handled by finishOutputGPXfile, the StampDetailOutput callback
        // below.
        detailPresenter.outPutMissionStampModelGPXFile(missionStampModel);
    }
    @Override
    public void finishOutputGPXfile(boolean isComplete, File file){
        //GPXの出力完了を受け取って、シェアインテントを発動
        if(!isComplete || file == null) {
            Validation validation = new Validation(getFragmentManager());
            validation.showErrorDialog(GMError.ERR500_001);
        }else{
            ShowShareView.showShare(file);
        }
    }

    /**中国の座標データかどうかを判定して保持するメソッド*/
    public void checkChinaData(int stampId, String countryCode){
        isChina = detailPresenter.checkChinaData(stampId, countryCode);
    }
    public void saveData(int stampId, String stampTitle, Date actionDate, String stampWorkMemo, double latitude, double longitude, double altitude, String countryCode) {
        Log.d("StampDetailActivity", "____saveData:start");
        isSaveOk = detailPresenter.saveData(stampId, stampTitle, actionDate, stampWorkMemo,
                latitude, longitude, altitude, countryCode);
        Log.d("StampDetailActivity", "____saveData:" + String.valueOf(isSaveOk));

        // 保存後に詳細とグループのマップキャッシュをクリア
        detailPresenter.deleteMapCache(stampId);
        StampDetailPresenter.deleteGroupMapCache(stampId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * スタンプ詳細表示用ViewHolderです。
     */
    public static class ViewHolder {
        // タイトル（出力）
        public TextView titleOutput;
        // タイトル（入力）
        public EditText titleInput;
        // 実施日
        public TextView dateInput;
        //実施時間
        public TextView timeInput;
        //場所(boulderName)
        public TextView locationInput;
        // メモ（出力）
        public TextView memoOutput;
        //メモ(入力)
        public EditText memoInput;

        /**
         * Looks up each field by ID in the given view; the view must contain these IDs for the
         * fields to be set.
         */
        public ViewHolder(final View view) {
            titleOutput = (TextView) view.findViewById(R.id.missionstamp_title_output);
            titleInput = (EditText) view.findViewById(R.id.missionstamp_title_input);
            dateInput = (TextView) view.findViewById(R.id.missionstamp_date_input);
            timeInput = (TextView) view.findViewById(R.id.missionstamp_time_input);
            locationInput = (TextView) view.findViewById(R.id.missionstamp_location_input);
            memoOutput = (TextView) view.findViewById(R.id.missionstamp_memo_output);
            memoInput = (EditText) view.findViewById(R.id.missionstamp_memo_input);
        }
    }
}
