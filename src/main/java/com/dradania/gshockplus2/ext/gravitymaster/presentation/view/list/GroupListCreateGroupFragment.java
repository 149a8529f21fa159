/*
 * Shows a screen where the user names a new group and picks stamps for it, then creates the group
 * or returns to the stamp list. Layout setup happens in onCreateView, which builds a ListPager
 * backed by a StampListPresenter that reports back through setMissionStampListModel. It also
 * builds an adapter that holds the stamp selection and creates the group. The title is a label
 * that swaps with an edit field; closing the field copies the typed text back to the label. Data
 * loads half a second after each onResume, and the commit button runs validation in a fixed order
 * before creating the group.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampListSource;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampListModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.StampListOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.StampListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.CustomEditText;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.InputChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.ListPager;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail.GroupDetailChangeCombinationAdapter;
import com.dradania.gshockplus2.ext.gravitymaster.util.GMError;
import com.dradania.gshockplus2.ext.gravitymaster.util.Validation;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.util.List;
import java.util.Locale;

public class GroupListCreateGroupFragment extends Fragment implements StampListOutput, TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Set from the host context when attached; it stays null if the host is not of this type.
     */
    private GroupListCreateGroupActivity groupListCreateGroupActivity;
    private View createGroupView;

    protected Button btnStampEditCommit;
    protected Button btnStampEditCancel;
    protected TextView createGroupTitleOutput;
    protected CustomEditText createGroupTitleInput;
    protected InputMethodManager inputMethodManager;

    private int stampCount;
    protected LinearLayout baseGroupLayout;
    protected LinearLayout baseNoSingleLayout;
    protected static final String CODE_ARABIA = "ar";
    protected String language;

    /**
     * Kept so the adapter can be given the saved state later, when list data arrives in
     * setMissionStampListModel.
     */
    protected Bundle savedInstanceStateAMap;


    ListPager mListPager;
    GroupDetailChangeCombinationAdapter groupDetailChangeCombinationAdapter;

    private void loadData() {
        mListPager.loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // API 23 以降はこの処理は使わない。API 22 以前向け。
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        onAttachContext(activity);
    }

    // API 23 以降で呼ばれる
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    private void onAttachContext(Context context) {
        Log.d("StampDetailFragment", "onAttach");
        try {
            // A cast failure is ignored and leaves the field null.
            groupListCreateGroupActivity = (GroupListCreateGroupActivity) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedInstanceStateAMap = savedInstanceState;
        language = Locale.getDefault().getLanguage();
        // Only the Arabic language code picks the alternate layout; every other locale uses the
        // default one.
        int fragmentLayoutId = CODE_ARABIA.equals(language) ? R.layout.fragment_group_select_stamp_arabia : R.layout.fragment_group_select_stamp;
        createGroupView = inflater.inflate(fragmentLayoutId, container, false);
        // Must follow inflation, since it looks up the toolbar, buttons and title views inside
        // createGroupView.
        setCreateGroupAction();

        baseGroupLayout = (LinearLayout) createGroupView.findViewById(R.id.base_group_layout);
        baseNoSingleLayout = (LinearLayout) createGroupView.findViewById(R.id.base_no_single_layout);
        stampCount = StampListSource.count();

        // With no stamps at all, the selection area is hidden and the empty-state layout is shown
        // instead.
        if (stampCount == 0) {
            baseGroupLayout.setVisibility(View.GONE);
            baseNoSingleLayout.setVisibility(View.VISIBLE);
        } else {
            baseGroupLayout.setVisibility(View.VISIBLE);
            baseNoSingleLayout.setVisibility(View.GONE);
        }

        // The presenter is given this fragment as its output, so loaded pages come back through
        // setMissionStampListModel.
        mListPager = new ListPager(createGroupView, new StampListPresenter(this, getActivity()));
        // Relies on onAttach having already set the activity, which the fragment lifecycle runs
        // before onCreateView.
        groupDetailChangeCombinationAdapter = new GroupDetailChangeCombinationAdapter(groupListCreateGroupActivity, baseGroupLayout);

        createGroupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch anywhere on the background closes title editing. Returning true consumes
                // the whole gesture, so later events of that touch are not passed on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeCreateGroupInput();
                }
                return true;
            }
        });

        groupDetailChangeCombinationAdapter.setCallback(new GroupDetailChangeCombinationAdapter.OverloadCallback() {
            @Override
            public void onOverload() {
                Validation validation = new Validation(getFragmentManager());
                // Shown when the adapter reports an overload through its callback.
                validation.showErrorDialog(GMError.ERR400_008);
            }
        });
        return createGroupView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            closeCreateGroupInput();
        }
        // Returning false leaves the editor's own handling of the action in place.
        return false;
    }

    public void backToList(){
        groupListCreateGroupActivity.backToStampListActivity();
    }

    public void closeCreateGroupInput(){
        // Leaves input mode, hides the keyboard and then shows the label again with the typed
        // text.
        groupListCreateGroupActivity.setInputMode(false);
        killKeyboard();
        switchCreateGroupTitleToTextView();
    }

    public void killKeyboard() {
        inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // If nothing has focus, getCurrentFocus returns null; the resulting exception is
            // caught and logged, and nothing is hidden.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.d("error：", String.valueOf(e));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that QuickClickChecker flags as too quick are dropped before any branch runs.
        if (QuickClickChecker.isQuickClick()) {
            return;
        }
        String trimmedTitle;
        int id = v.getId();
        if (id == R.id.group_select_stamp_commit) {
            trimmedTitle = createGroupTitleInput.getText().toString().trim();
            // Removes both ASCII spaces and full-width spaces anywhere in the text. For example, a
            // title of two spaces gives raw length 2, trimmed length 0 and length 0 here.
            String titleWithoutSpaces = createGroupTitleInput.getText().toString().replaceAll("[ 　]","");
            Validation validation = new Validation(getFragmentManager());
            // The checks run in this order: raw length, trimmed length, length without spaces,
            // then the selected stamp count. The || stops at the first call that returns true, and
            // the error dialog is shown.
            if (validation.valid(GMError.ERR400_002, createGroupTitleInput.getText().toString().length()) ||
                    validation.valid(GMError.ERR400_001_1, trimmedTitle.length()) ||
                    validation.valid(GMError.ERR400_003, titleWithoutSpaces.length()) ||
                    validation.valid(GMError.ERR400_005, groupDetailChangeCombinationAdapter.getSelectedCount())) {
                validation.showErrorDialog();
                return;
            }

            Log.d("GroupListCreateGroup", "group_select_stamp_commit");

            String title = "" + createGroupTitleInput.getText();
            // The emoji check runs only after the length and selection checks have passed.
            if (InputChecker.containsEmoji(title)) {
                validation.showErrorDialog(GMError.ERR400_004);
                return;
            }

            // 0: created, 1: unknown error, 2: group already exists
            switch (groupDetailChangeCombinationAdapter.createGroupStamps(title)) {
                case 0:
                    backToList();
                    return;

                case 1:
                    validation.showErrorDialog(GMError.ERR999_997);
                    return;
                case 2:
                    validation.showErrorDialog(GMError.ERR100_006);
                    return;

                // Any other result code returns without showing a message.
                default:
                    return;
            }
        } else if (id == R.id.group_select_stamp_cancel) {
            backToList();
        } else if (id == R.id.select_stamp_title_output) {
            // Tapping the title label switches to the edit field. The edit field is registered for
            // clicks too, but no branch handles its id.
            groupListCreateGroupActivity.setInputMode(true);
            switchCreateGroupTitleToEditText();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name each time the fragment resumes.
        WatchIFReceptor.sendGoogleAnalyticsScreenName("FlightLogGroupCreate");

        Handler handler = new Handler(Looper.getMainLooper());
        // Loading is posted to the main looper 500 ms later, so the pager request runs after
        // resume has finished. The pager exists because onCreateView has already run.
        handler.postDelayed(() -> loadData(), 500);
    }

    //btnStampEditCommit, btnStampEditCancelボタンにリスナー登録
    protected void setCreateGroupAction() {
        Toolbar toolbar = (Toolbar)createGroupView.findViewById(R.id.toolbar_group_combinaton);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);

        btnStampEditCommit = (Button) createGroupView.findViewById(R.id.group_select_stamp_commit);
        btnStampEditCancel = (Button) createGroupView.findViewById(R.id.group_select_stamp_cancel);

        createGroupTitleOutput = (TextView) createGroupView.findViewById(R.id.select_stamp_title_output);
        createGroupTitleInput = (CustomEditText) createGroupView.findViewById(R.id.select_stamp_title_input);

        btnStampEditCommit.setOnClickListener(this);
        btnStampEditCancel.setOnClickListener(this);
        createGroupTitleOutput.setOnClickListener(this);
        createGroupTitleInput.setOnClickListener(this);
        createGroupTitleInput.setOnEditorActionListener(this);
    }

    @Override
    public void setMissionStampListModel(final MissionStampListModel model) {

        // The presenter may call this from another thread, so adapter and pager updates are posted
        // to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final List stampDetails = model.get();

                // The adapter receives the raw list together with the saved state captured in
                // onCreateView.
                groupDetailChangeCombinationAdapter.setMissionStampListModel(stampDetails, savedInstanceStateAMap);
                // The page count comes from the model's total.
                mListPager.setPages(model.getTotal());
            }
        });
    }

    public void switchCreateGroupTitleToEditText() {
        // The views are looked up again from createGroupView rather than relying on the fields set
        // earlier.
        createGroupTitleOutput = (TextView) createGroupView.findViewById(R.id.select_stamp_title_output);
        createGroupTitleInput = (CustomEditText) createGroupView.findViewById(R.id.select_stamp_title_input);

        createGroupTitleOutput.setVisibility(View.GONE);
        createGroupTitleInput.setVisibility(View.VISIBLE);

        createGroupTitleInput.requestFocus();
        inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard only as an implicit request, after the field has
        // taken focus.
        inputMethodManager.showSoftInput(createGroupTitleInput, InputMethodManager.SHOW_IMPLICIT);
        createGroupTitleInput.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                // The back key while typing hides the keyboard and returns to the label, through
                // the same steps used by closeCreateGroupInput apart from the input-mode call.
                if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    killKeyboard();
                    switchCreateGroupTitleToTextView();
                }
            }
        });
    }

    public void switchCreateGroupTitleToTextView() {
        createGroupTitleOutput = (TextView) createGroupView.findViewById(R.id.select_stamp_title_output);
        createGroupTitleInput = (CustomEditText) createGroupView.findViewById(R.id.select_stamp_title_input);

        createGroupTitleInput.setVisibility(View.GONE);
        createGroupTitleOutput.setVisibility(View.VISIBLE);

        // Clears any pending composition from the input method before the text is copied, so the
        // label gets the text without composing state.
        createGroupTitleInput.clearComposingText();
        createGroupTitleOutput.setText(createGroupTitleInput.getText());
    }
}
