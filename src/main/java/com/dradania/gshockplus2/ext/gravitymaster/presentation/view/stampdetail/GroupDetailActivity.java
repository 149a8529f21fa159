/*
 * Hosts the group detail screens and owns the data they share. It reads the group id from the
 * launch intent, shows a GroupDetailFragment, and on each onResume asks a GroupDetailPresenter to
 * load that group. The presenter answers through setGroupDetailModel, which caches the model and
 * forwards it to the single callback registered through loadData(callback). The mode flags are set
 * through public setters, and onBackPressed unwinds them one per press before it finishes the
 * activity. GPX export follows the same route, from outputGPXfile through the presenter to
 * finishOutputGPXfile.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import android.app.Fragment;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupDetailModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.GroupDetailOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail.GroupDetailPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.BaseMissionActivity;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.ShowShareView;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.util.Validation;

import java.io.File;

public class GroupDetailActivity extends BaseMissionActivity implements GroupDetailOutput {
    public final static String GROUP_ID_NAME = "groupId";
    public static final String DEMO_MODE = "DemoMode";

    private GroupDetailFragment groupDetailFragment;
    private GroupDetailChangeCombinationFragment groupDetailChangeCombinationFragment;
    private GroupDetailMapDeployFragment groupDetailMapDeployFragment;

    /**
     * onCreate overwrites this with the intent extra, which falls back to 1 when missing, so -1 is
     * seen only before onCreate.
     */
    int groupId = -1;
    GroupDetailPresenter groupDetailPresenter;

    GroupDetailModel groupDetailModel;
    /**
     * Only one fragment receives models at a time; calling loadData(callback) again replaces the
     * previous receiver.
     */
    GroupDetailActivity.GroupDetailFragmentOutput callback;

    private LinearLayout mainLayout;
    private InputMethodManager inputMethodManager;

    protected boolean isInputMode;
    protected boolean isEditMode;
    protected boolean is3dMapMode;
    protected boolean isMapDeployMode;
    protected boolean isChangeCombinationMode;
    protected boolean isChangeCombinationInputMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_detail);
        // タイトル非表示用に初期化。
        setTitle("");

        Intent intent = getIntent();
        groupId = intent.getIntExtra(GROUP_ID_NAME, 1);

        // On recreation the framework restores the fragment already in the container, so adding
        // another here would stack a second one.
        if (savedInstanceState == null) {
            startFragment();
        }

        mainLayout = (LinearLayout) findViewById(R.id.group_detail_mainLayout);
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);

        // The fragment commit above runs later on the main thread, after onCreate returns, and by
        // then this presenter exists.
        groupDetailPresenter = new GroupDetailPresenter(this);
    }


    public void outputGPXfile(){
        // This exports the cached model, which stays null until the presenter has delivered one.
        groupDetailPresenter.outPutMissionStampModelGPXFile(groupDetailModel);
    }


    @Override
    public void finishOutputGPXfile(boolean isSuccess, File outputGPXFile) {
        // A failed export or a null file shows the ERR500_001 dialog instead of sharing.
        if(isSuccess && outputGPXFile!=null){
            ShowShareView.showShare(outputGPXFile);
        }else{
            Validation validation = new Validation(getFragmentManager());
            validation.showErrorDialog(GMError.ERR500_001);
        }
    }


    public void startFragment() {
        Fragment fragment = new GroupDetailFragment();

        Bundle fragmentArgs = new Bundle();
        fragment.setArguments(fragmentArgs);

        getFragmentManager().beginTransaction().add(R.id.fragment_container_group_detail, fragment).commit();
    }

    public void backToDetail(){
        GroupDetailFragment fragment = new GroupDetailFragment();

        // Unlike startFragment, this adds a back-stack entry. onBackPressed never calls super,
        // though, so Back does not pop it; the mode flags decide instead.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container_group_detail, fragment).addToBackStack(null).commit();
    }

    @Override
    public void setGroupDetailModel(GroupDetailModel groupDetailModel) {
        this.groupDetailModel = groupDetailModel;

        // A model that arrives before any fragment has registered is only cached, and
        // loadData(callback) delivers it later.
        if(callback!=null){
            callback.setGroupDetailModel(groupDetailModel);
        }
    }

    @Override
    public void closeInput(){
        // The type check makes this a no-op while any other fragment occupies the container.
        if (getFragmentManager().findFragmentById(R.id.fragment_container_group_detail) instanceof GroupDetailFragment){
            groupDetailFragment = (GroupDetailFragment) getFragmentManager().findFragmentById(R.id.fragment_container_group_detail);
            groupDetailFragment.closeInput();
        }
    }

    public GroupDetailModel getGroupDetailModel(){
        return groupDetailModel;
    }

    public void loadData(GroupDetailFragmentOutput callback){
        Log.d("StampDetail", "StampDetailActivity loadData");

        this.callback = callback;

        // The cached model is delivered at once when it exists, for example when a fragment
        // registers after the first load has finished; otherwise the callback waits for the
        // presenter.
        if(groupDetailModel!=null){
            callback.setGroupDetailModel(groupDetailModel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so coming back from another screen refreshes the group.
        loadData();
    }

    public GroupDetailPresenter getGroupDetailPresenter(){
        return groupDetailPresenter;
    }

    public int getGroupId(){
        return groupId;
    }

    public void loadData(){
        try{
            groupDetailPresenter.loadData(groupId);
        }catch (Exception e){
            Validation validation = new Validation(getFragmentManager());
            validation.showErrorDialog(GMError.ERR100_001);
        }
    }

    public void setInputMode(boolean inputMode){
        this.isInputMode = inputMode;
    }

    public void setEditMode(boolean editMode){
        this.isEditMode = editMode;
    }

    public void setMapDeployMode(boolean mapDeployMode){
        this.isMapDeployMode = mapDeployMode;
    }

    public void setChangeCombinationMode(boolean changeCombinationMode){
        this.isChangeCombinationMode = changeCombinationMode;
    }

    public void setChangeCombinationInputMode(boolean changeCombinationInputMode){
        this.isChangeCombinationInputMode = changeCombinationInputMode;
    }

    public void set3dMapMode(boolean mapMode) {
        this.is3dMapMode = mapMode;
    }

    @Override
    public void onBackPressed() {
        // The checks run from the most nested mode outwards, and each press clears just one flag.
        // For example, with edit and input both set, the first Back leaves input mode and the
        // second ends edit mode.
        if(is3dMapMode){
            set3dMapMode(false);
        }else if(isMapDeployMode){
            setMapDeployMode(false);
            // This assumes the container holds a GroupDetailMapDeployFragment whenever this flag
            // is set; otherwise the cast fails.
            groupDetailMapDeployFragment = (GroupDetailMapDeployFragment) getFragmentManager().findFragmentById(R.id.fragment_container_group_detail);
            groupDetailMapDeployFragment.backToDetailFromMapDeploy();
        }else if(isChangeCombinationInputMode){
            setChangeCombinationInputMode(false);
        }else if(isChangeCombinationMode){
            setChangeCombinationMode(false);
            // This assumes the container holds a GroupDetailChangeCombinationFragment whenever
            // this flag is set.
            groupDetailChangeCombinationFragment = (GroupDetailChangeCombinationFragment) getFragmentManager().findFragmentById(R.id.fragment_container_group_detail);
            groupDetailChangeCombinationFragment.closeGroupCombinationInput();
            groupDetailChangeCombinationFragment.backToDetail();
        }else if(isInputMode){
            setInputMode(false);
        }else if(isEditMode){
            setEditMode(false);
            // Leaving edit mode closes input, restores the detail actions and ends editing on the
            // fragment in the container, which must be a GroupDetailFragment.
            groupDetailFragment = (GroupDetailFragment) getFragmentManager().findFragmentById(R.id.fragment_container_group_detail);
            groupDetailFragment.closeInput();
            groupDetailFragment.setDetailAction();
            groupDetailFragment.endEditMode();
        }else{
            // Reached only when no mode flag is set; the activity calls finish directly instead of
            // super.onBackPressed.
            finish();
        }
    }

    // 呼び出し元のFragment側にGroupDetailModelを渡すためにインターフェースで定義;
    public interface GroupDetailFragmentOutput{
        /**
         * Set group detail model
         * @param groupDetailModel group detail model
         */
        void setGroupDetailModel(GroupDetailModel groupDetailModel);
    }
}
