/*
 * Drives the profile settings screen: it binds height, weight, birthday, gender and target-step
 * views found under a root view, fills them from a profile entity, and rebuilds an entity from
 * them to save state or send to the watch. Every clickable area shares one click listener supplied
 * by the caller, and selectItem sorts a tapped view by its id into an action. Height and weight
 * keep their chosen SettingSelectData values as view tags, while birthday and target steps keep
 * theirs only as display text; createProfileEntity reads both kinds back. Picker dialogs are child
 * fragments added into one overlay area, and the visibility of the dialog background marks whether
 * one is open. The send button's selected state tracks the watch connection and decides what a
 * send tap does.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.cache.ActivityDataCache;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWProfileEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWProfileSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.FontUtil;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.LockUtil;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog.BirthdaySelectFragment;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog.ConnectGuideDialogActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog.HeightWeightSelectFragment;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog.TargetStepsSelectFragment;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.profile.ProfileSettingsActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.transfer.ActivityListTransferActivity;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProfileSettingPresenter {

    /**
     * Tag under which each picker fragment is added to the child fragment manager.
     */
    private static final String FRAGMENT_TAG_DIALOG = "dialog";

    private TextView mInputHeight;
    private TextView mInputHeightUnit;
    private TextView mInputWeight;
    private TextView mInputWeightUnit;
    private TextView mItemDateOfBirth;
    private View mItemGenderMale;
    private View mItemGenderFemale;
    private View mItemGenderMaleText;
    private View mItemGenderFemaleText;
    private TextView mInputTargetSteps;
    /**
     * Its selected state doubles as the watch-connected flag: onReceive and disconnectedWatch set
     * it, and sendWatch reads it back through the tapped view.
     */
    View mActionOk = null;

    /**
     * Its visibility is the one "dialog open" flag read by isDialogVisible; it also gets the
     * shared click listener, so a tap on it reaches selectItem and dismisses the picker.
     */
    private final View mDialogBackgroundView;
    /**
     * Container for the picker fragments; its id is the container id used by all three show
     * methods and the lookup id in dismissDialog.
     */
    private final View mDialogFragmentArea;

    public ProfileSettingPresenter(View root, View.OnClickListener listener) {
        getTargetView(root, R.id.mdw_fragment_profile_settings_action_back, listener);

        mInputHeight = (TextView) root.findViewById(R.id.mdw_fragment_profile_settings_edit_height);
        FontUtil.setFont(mInputHeight, FontUtil.OSWALD_REGULAR);

        mInputWeight = (TextView) root.findViewById(R.id.mdw_fragment_profile_settings_edit_weight);
        FontUtil.setFont(mInputWeight, FontUtil.OSWALD_REGULAR);

        mItemDateOfBirth =
                (TextView) root.findViewById(R.id.mdw_fragment_profile_settings_item_date_of_birth);
        FontUtil.setFont(mItemDateOfBirth, FontUtil.OSWALD_REGULAR);

        getTargetView(root, R.id.mdw_fragment_profile_settings_edit_height_area, listener);
        getTargetView(root, R.id.mdw_fragment_profile_settings_edit_weight_area, listener);
        getTargetView(root, R.id.mdw_fragment_profile_settings_item_date_of_birth_area, listener);

        mItemGenderMale =
                root.findViewById(R.id.mdw_fragment_profile_settings_action_gender_male);
        // Only the text labels get the click listener, not the icon views; selectItem passes a
        // label's id to refreshGenderViews, which selects icon and label together.
        mItemGenderMaleText =
                getTargetView(root, R.id.mdw_fragment_profile_settings_action_gender_male_text, listener);
        mItemGenderFemale =
                root.findViewById(R.id.mdw_fragment_profile_settings_action_gender_female);
        mItemGenderFemaleText =
                getTargetView(root, R.id.mdw_fragment_profile_settings_action_gender_female_text, listener);

        mInputTargetSteps =
                (TextView) root.findViewById(R.id.mdw_fragment_profile_settings_edit_target_steps);
        View input_target_steps_unit =
                root.findViewById(R.id.mdw_fragment_profile_settings_edit_target_steps_unit);
        FontUtil.setFont(mInputTargetSteps, FontUtil.OSWALD_REGULAR);
        FontUtil.setFont(input_target_steps_unit, FontUtil.OSWALD_REGULAR);
        getTargetView(root, R.id.mdw_fragment_profile_settings_edit_target_steps_area, listener);

        mActionOk =
                getTargetView(root, R.id.mdw_fragment_profile_settings_action_send_watch, listener);

        mInputHeightUnit =
                (TextView) root.findViewById(R.id.mdw_fragment_profile_settings_unit_height);
        FontUtil.setFont(mInputHeightUnit, FontUtil.OSWALD_REGULAR);

        mInputWeightUnit =
                (TextView) root.findViewById(R.id.mdw_fragment_profile_settings_unit_weight);
        FontUtil.setFont(mInputWeightUnit, FontUtil.OSWALD_REGULAR);


        mDialogBackgroundView = getTargetView(root,
                R.id.mdw_fragment_profile_settings_dialog_background, listener);
        mDialogFragmentArea =
                root.findViewById(R.id.mdw_fragment_profile_settings_dialog_fragment);
    }

    private void back(FragmentActivity activity) {
        activity.onBackPressed();
    }

    /**
     * Starts from the stored profile so fields not on this screen keep their values, then
     * overwrites the edited ones. Height with integer tag "170" and decimal tag "5" becomes
     * "170.5"; with no decimal tag it stays "170". Weight always joins both parts with a dot.
     */
    private MDWProfileEntity createProfileEntity() {

        MDWProfileEntity entity = MDWProfileSettingUseCase.getProfileData();

        SettingSelectData integer = (SettingSelectData) mInputHeight.getTag(R.id.mdw_tag_item_integer);
        SettingSelectData decimal = (SettingSelectData) mInputHeight.getTag(R.id.mdw_tag_item_decimal);
        entity.setHeight(decimal != null
                ? integer.getData() + "." + decimal.getData()
                : integer.getData());

        integer = (SettingSelectData) mInputWeight.getTag(R.id.mdw_tag_item_integer);
        decimal = (SettingSelectData) mInputWeight.getTag(R.id.mdw_tag_item_decimal);
        entity.setWeight(integer.getData() + "." + decimal.getData());

        entity.setBirthday(mItemDateOfBirth.getText().toString());
        entity.setGender(getGenderFromViews());
        // The commas come from the "%,d" formatting in selectTargetStepCount, so "12,000" becomes
        // "12000" and parses to 12000.
        entity.setTargetSteps(
                Integer.parseInt(mInputTargetSteps.getText().toString().replaceAll(",", "")));
        return entity;
    }

    /**
     * Parses the birthday text shown on screen; when that parse returns null it parses the stored
     * profile's birthday text instead. The resulting Date seeds the birthday picker.
     */
    private Date getDateOfBirth() {
        final Calendar calendar =
                MDWProfileSettingUseCase.getCalendarOfBirth(mItemDateOfBirth.getText().toString());
        return (calendar != null
                ? calendar
                : MDWProfileSettingUseCase.getCalendarOfBirth(
                        MDWProfileSettingUseCase.getDateOfBirth(MDWProfileSettingUseCase.getProfileData())))
                .getTime();
    }

    // 0: male, 1: female, null: not selected
    private Integer getGenderFromViews() {
        if (mItemGenderMale.isSelected()) {
            return MDWProfileSettingUseCase.PROFILE_GENDER_TYPE_MALE;
        } else if (mItemGenderFemale.isSelected()) {
            return MDWProfileSettingUseCase.PROFILE_GENDER_TYPE_FEMALE;
        } else {
            return null;
        }
    }


    /**
     * Maps a gender value to the id of its text label. The result 0 matches neither label, so
     * refreshGenderViews takes its clear-all branch for a null or unknown gender.
     */
    private static int getIdFromGender(Integer gender) {
        int actionId = 0;
        if (gender != null) {
            switch (gender) {
            case MDWProfileSettingUseCase.PROFILE_GENDER_TYPE_MALE:
                actionId = R.id.mdw_fragment_profile_settings_action_gender_male_text;
                break;
            case MDWProfileSettingUseCase.PROFILE_GENDER_TYPE_FEMALE:
                actionId = R.id.mdw_fragment_profile_settings_action_gender_female_text;
                break;
            default:
                break;
            }
        }
        return actionId;
    }


    /**
     * Every view wired through here shares the one listener, which is why selectItem has to tell
     * taps apart by view id.
     */
    private static View getTargetView(View root, int id, View.OnClickListener listener) {
        final View v = root.findViewById(id);
        v.setOnClickListener(listener);
        return v;
    }

    /**
     * Overload taking an explicit profile: load passes the restored, unit-adjusted profile here,
     * while the public overload uses the stored profile.
     */
    private void initializeViews(FragmentActivity activity, MDWProfileEntity profile,
            MudMasterApplication.UpdateWatchStatusListener connectListener) {
        initializeViewsInternal(activity, profile, connectListener);
    }

    private void initializeViewsInternal(FragmentActivity activity, MDWProfileEntity profile,
            MudMasterApplication.UpdateWatchStatusListener connectListener) {
        final SettingSelectData[] height = MDWProfileSettingUseCase.getHeightData(profile);
        // More than one element means the height has a decimal part, e.g. [170, 5] shows "170.5".
        // The single-element branch sets the decimal tag to null, so createProfileEntity and the
        // height picker see no decimal rather than an old value.
        if (height.length > 1) {
            mInputHeight.setText(height[0].getDisplay() + "." + height[1].getDisplay());
            mInputHeight.setTag(R.id.mdw_tag_item_integer, height[0]);
            mInputHeight.setTag(R.id.mdw_tag_item_decimal, height[1]);
        } else {
            mInputHeight.setText(height[0].getDisplay());
            mInputHeight.setTag(R.id.mdw_tag_item_integer, height[0]);
            mInputHeight.setTag(R.id.mdw_tag_item_decimal, null);
        }

        final SettingSelectData[] weight = MDWProfileSettingUseCase.getWeightData(profile);
        mInputWeight
                .setText(weight[0].getDisplay() + "." + weight[1].getDisplay());
        mInputWeight.setTag(R.id.mdw_tag_item_integer, weight[0]);
        mInputWeight.setTag(R.id.mdw_tag_item_decimal, weight[1]);
        mItemDateOfBirth.setText(MDWProfileSettingUseCase.getDateOfBirth(profile));

        refreshGenderViews(getIdFromGender(MDWProfileSettingUseCase.getGenderData(profile)));

        mInputTargetSteps.setText(MDWProfileSettingUseCase.getTargetSteps(profile));

        final MDWUnitEntity unit = MDWProfileSettingUseCase.getUnitData();
        mInputHeightUnit.setText(unit.getHeight());
        mInputWeightUnit.setText(unit.getWeight());
        // The button starts unselected; checkWatchConnected reports the real state through
        // connectListener.
        mActionOk.setSelected(false);

        MudMasterApplication.checkWatchConnected(connectListener);
    }

    /**
     * Takes a gender label id; any other id, including 0, deselects both genders.
     */
    private void refreshGenderViews(int id) {
        if (id == R.id.mdw_fragment_profile_settings_action_gender_male_text) {
            mItemGenderMale.setSelected(true);
            mItemGenderMaleText.setSelected(true);
            mItemGenderFemale.setSelected(false);
            mItemGenderFemaleText.setSelected(false);
        } else if (id == R.id.mdw_fragment_profile_settings_action_gender_female_text) {
            mItemGenderMale.setSelected(false);
            mItemGenderMaleText.setSelected(false);
            mItemGenderFemale.setSelected(true);
            mItemGenderFemaleText.setSelected(true);
        } else {
            mItemGenderMale.setSelected(false);
            mItemGenderMaleText.setSelected(false);
            mItemGenderFemale.setSelected(false);
            mItemGenderFemaleText.setSelected(false);
        }
    }

    private void sendWatch(View v, FragmentActivity activity) {
        // If the lock is already held the tap is ignored; otherwise the lock is taken before
        // either screen is launched, so repeated taps do nothing.
        if (LockUtil.isLocked()) {
            return;
        }
        LockUtil.lock();

        // Unselected means no watch connection, so the connection guide opens. Selected launches
        // the transfer screen with an entity built from the current fields, and the result comes
        // back under START_ACTIVITY_REQUEST_TYPE_SEND_WATCH.
        if (v.isSelected() == false) {
            activity.startActivity(ConnectGuideDialogActivity.createIntent(activity, true));
        } else {
            activity.startActivityForResult(
                    ActivityListTransferActivity.createIntent(activity, createProfileEntity()),
                    ProfileSettingsActivity.START_ACTIVITY_REQUEST_TYPE_SEND_WATCH);
        }
    }

    private void showSelectDateFragment(Fragment f) {
        // Keeps to one picker at a time: returns while the background is visible.
        if (isDialogVisible() != false) {
            return;
        }
        mDialogBackgroundView.setVisibility(View.VISIBLE);
        mDialogFragmentArea.setVisibility(View.VISIBLE);

        // Uses the given fragment's child fragment manager, so dismissDialog must be passed the
        // same fragment to find the picker.
        final FragmentManager manager = f.getChildFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(mDialogFragmentArea.getId(),
                BirthdaySelectFragment.newInstance(getDateOfBirth()), FRAGMENT_TAG_DIALOG);
        // The back stack entry lets a back press pop this add and remove the picker.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showSelectHeightWeightFragment(Fragment f, int type, SettingSelectData integer,
            SettingSelectData decimal) {
        if (isDialogVisible() != false) {
            return;
        }
        mDialogBackgroundView.setVisibility(View.VISIBLE);
        mDialogFragmentArea.setVisibility(View.VISIBLE);

        final FragmentManager manager = f.getChildFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction
                .add(mDialogFragmentArea.getId(),
                        HeightWeightSelectFragment.newInstance(type, integer, decimal),
                        FRAGMENT_TAG_DIALOG);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showSelectTargetStepsFragment(Fragment f) {
        if (isDialogVisible() != false) {
            return;
        }
        mDialogBackgroundView.setVisibility(View.VISIBLE);
        mDialogFragmentArea.setVisibility(View.VISIBLE);

        final FragmentManager manager = f.getChildFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        // Strips commas the same way createProfileEntity does, so the picker opens at the current
        // value, e.g. "8,000" opens at 8000.
        String s = mInputTargetSteps.getText().toString().replaceAll(",", "");
        transaction
                .add(mDialogFragmentArea.getId(),
                        TargetStepsSelectFragment.newInstance(Integer.parseInt(s)),
                        FRAGMENT_TAG_DIALOG);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * On disconnect the send button is unselected, so the next send tap shows the guide; the guide
     * is also shown right away.
     */
    public void disconnectedWatch(FragmentActivity activity) {
        mActionOk.setSelected(false);
        activity.startActivity(ConnectGuideDialogActivity.createIntent(activity, true));
    }


    /**
     * The background is hidden in every case, so isDialogVisible returns false afterwards; the
     * fragment area is hidden only when a fragment was found in it and removed.
     */
    public void dismissDialog(Fragment f) {
        mDialogBackgroundView.setVisibility(View.GONE);
        final FragmentManager manager = f.getChildFragmentManager();
        final Fragment dialog = manager.findFragmentById(mDialogFragmentArea.getId());
        if (dialog != null) {
            manager.beginTransaction().remove(dialog).commit();
            mDialogFragmentArea.setVisibility(View.GONE);
        }
    }

    public void initializeViews(FragmentActivity activity,
            MudMasterApplication.UpdateWatchStatusListener connectListener) {
        initializeViewsInternal(activity, MDWProfileSettingUseCase.getProfileData(), connectListener);
    }

    public boolean isDialogVisible() {
        return mDialogBackgroundView.getVisibility() == View.VISIBLE;
    }

    /**
     * Restores from the bundle written by save, using the same keys. If either entry is missing it
     * returns and leaves the views untouched. Height and weight are converted from the saved unit
     * to the current unit before being shown, because the unit setting may have changed since the
     * save.
     */
    public void load(FragmentActivity activity, Bundle inState, String keyProfile, String keyUnit,
            MudMasterApplication.UpdateWatchStatusListener connectListener) {
        MDWProfileEntity profile = (MDWProfileEntity) inState.getSerializable(keyProfile);
        MDWUnitEntity unit = (MDWUnitEntity) inState.getSerializable(keyUnit);
        if (profile == null || unit == null) {
            return;
        }

        final MDWUnitEntity current = MDWProfileSettingUseCase.getUnitData();
        profile.setHeight(
                MDWProfileSettingUseCase.getAdjustHeight(profile, unit.getHeight(), current.getHeight()));
        profile.setWeight(
                MDWProfileSettingUseCase.getAdjustWeight(profile, unit.getWeight(), current.getWeight()));
        initializeViews(activity, profile, connectListener);
    }

    /**
     * runOnUiThread makes the view update run on the UI thread whatever thread calls this.
     */
    public void onReceive(boolean connected, FragmentActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    mActionOk.setSelected(true);
                } else {
                    mActionOk.setSelected(false);
                }
            }
        });
    }

    /**
     * Unregisters the listener that initializeViews passed to checkWatchConnected.
     */
    public void recycle(MudMasterApplication.UpdateWatchStatusListener connectListener) {
        MudMasterApplication.removeWatchConnectedListener(connectListener);
    }

    /**
     * Closes any picker still open when the screen resumes.
     */
    public void resume(Fragment f) {
        dismissDialog(f);
    }

    /**
     * Stores a snapshot of the current fields together with the unit they are expressed in, which
     * load needs for conversion; it also clears ActivityDataCache.
     */
    public void save(Bundle outState, String keyProfile, String keyUnit) {
        final MDWProfileEntity profile = createProfileEntity();
        final MDWUnitEntity unit = MDWProfileSettingUseCase.getUnitData();
        outState.putSerializable(keyProfile, profile);
        outState.putSerializable(keyUnit, unit);
        ActivityDataCache.clearCache();
    }

    public void selectBirthday(Date birthday) {
        final String date = MDWProfileSettingUseCase.getDateOfBirth(birthday);
        mItemDateOfBirth.setText(date);
    }


    /**
     * A null decimal means a whole-number height, using the same text and tag format as
     * initializeViewsInternal.
     */
    public void selectHeight(SettingSelectData integer, SettingSelectData decimal) {
        mInputHeight.setText(decimal != null
                ? integer.getDisplay() + "." + decimal.getDisplay()
                : integer.getDisplay());
        mInputHeight.setTag(R.id.mdw_tag_item_integer, integer);
        mInputHeight.setTag(R.id.mdw_tag_item_decimal, decimal);
    }

    /**
     * Single entry point for taps from the shared listener; ids that match no branch are ignored.
     * The integer and decimal locals are assigned only in the height and weight branches.
     */
    public void selectItem(View v, FragmentActivity activity, Fragment f) {
        final int id = v.getId();
        final SettingSelectData integer;
        final SettingSelectData decimal;
        if (id == R.id.mdw_fragment_profile_settings_action_back) {
            back(activity);
        } else if (id == R.id.mdw_fragment_profile_settings_edit_height_area) {
            integer = (SettingSelectData) mInputHeight.getTag(R.id.mdw_tag_item_integer);
            decimal = (SettingSelectData) mInputHeight.getTag(R.id.mdw_tag_item_decimal);
            // type 0: height
            showSelectHeightWeightFragment(f, 0, integer, decimal);
        } else if (id == R.id.mdw_fragment_profile_settings_edit_weight_area) {
            integer = (SettingSelectData) mInputWeight.getTag(R.id.mdw_tag_item_integer);
            decimal = (SettingSelectData) mInputWeight.getTag(R.id.mdw_tag_item_decimal);
            // type 1: weight
            showSelectHeightWeightFragment(f, 1, integer, decimal);
        } else if (id == R.id.mdw_fragment_profile_settings_action_gender_male_text
                || id == R.id.mdw_fragment_profile_settings_action_gender_female_text) {
            refreshGenderViews(id);
        } else if (id == R.id.mdw_fragment_profile_settings_item_date_of_birth_area) {
            showSelectDateFragment(f);
        } else if (id == R.id.mdw_fragment_profile_settings_edit_target_steps_area) {
            showSelectTargetStepsFragment(f);
        } else if (id == R.id.mdw_fragment_profile_settings_action_send_watch) {
            sendWatch(v, activity);
        } else if (id == R.id.mdw_fragment_profile_settings_dialog_background) {
            dismissDialog(f);
        }
    }

    public void selectTargetStepCount(int count) {
        // Locale.US fixes the grouping separator as a comma, e.g. 12000 gives "12,000", which is
        // the separator the parsing code strips.
        mInputTargetSteps.setText(String.format(Locale.US, "%,d", count));
    }

    public void selectWeight(SettingSelectData integer, SettingSelectData decimal) {
        mInputWeight.setText(integer.getDisplay() + "." + decimal.getDisplay());
        mInputWeight.setTag(R.id.mdw_tag_item_integer, integer);
        mInputWeight.setTag(R.id.mdw_tag_item_decimal, decimal);
    }

    /**
     * setResult comes before finish so the calling activity receives RESULT_OK; any exception is
     * only logged.
     */
    public void successSendWatch(FragmentActivity activity) {
        try {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (Exception e) {
            _Log.e(e.getMessage());
        }
    }
}
