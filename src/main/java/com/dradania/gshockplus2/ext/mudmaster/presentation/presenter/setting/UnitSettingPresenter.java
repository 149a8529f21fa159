/*
 * Runs a unit settings screen that lets the user pick units for distance, pressure, temperature,
 * height and weight. It shows the choices through the selected state of views and sends them to a
 * watch. Each unit choice is a pair of views, an item and its clickable text, and their selected
 * flags are the only record of the user's choice until it is read back into an MDWUnitEntity. The
 * constructor must run first, then initializeViews or load fills the pairs from an entity, and the
 * host forwards clicks to selectItem. onReceive and disconnectedWatch set the send button's
 * selected state, and sendWatch reads it as the watch connection status before building the entity
 * and starting the transfer screen.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.cache.ActivityDataCache;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWProfileEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWProfileSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWUnitSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.LockUtil;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog.ConnectGuideDialogActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.profile.ProfileSettingsActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.transfer.ActivityListTransferActivity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.unit.UnitSettingsActivity;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

/**
 * Keeps no unit values of its own; every read and write of the user's choice goes through the
 * setSelected and isSelected flags of the views below.
 */
public class UnitSettingPresenter {
    /**
     * Chosen at construction and read only in successSendWatch, where true sends the user on to
     * profile settings instead of finishing the activity.
     */
    private final boolean callWalkThrough;
    /**
     * When false, the constructor hides the miles, inHg and Fahrenheit choices, and
     * initializeViewsInternal ignores the stored values and selects km, hPa and Celsius.
     */
    private final boolean canChangeSetting;
    /**
     * Each unit option has an item view, which getMeasureFromViews and its siblings read, and a
     * paired text view, which gets the click listener; the refresh methods always set both to the
     * same state.
     */
    private final View mItemMeasureKm;
    private final View mItemMeasureKmText;
    private final View mItemMeasureMi;
    private final View mItemMeasureMiText;
    private final View mItemPressureHpa;
    private final View mItemPressureHpaText;
    private final View mItemPressureInHg;
    private final View mItemPressureInHgText;
    private final View mItemTemperatureCelsius;
    private final View mItemTemperatureCelsiusText;
    private final View mItemTemperatureFahrenheit;
    private final View mItemTemperatureFahrenheitText;
    private final View mItemHeightCm;
    private final View mItemHeightCmText;
    private final View mItemHeightFeetAndInch;
    private final View mItemHeightFeetAndInchText;
    private final View mItemWeightKg;
    private final View mItemWeightKgText;
    private final View mItemWeightLb;
    private final View mItemWeightLbText;
    private final View mItemWeightSt;
    private final View mItemWeightStText;
    /**
     * Its selected flag stands for "watch connected": onReceive and disconnectedWatch write it,
     * and sendWatch receives this view as onClickView and checks it before sending.
     */
    final View mSendWatchBtn;

    /**
     * Every id looked up here must exist in rootView's layout; findViewById returns null for a
     * missing id, and calling a method on that null throws a NullPointerException.
     */
    public UnitSettingPresenter(final View rootView, final boolean callWalkThrough,
                                final boolean canChangeSetting,
                                final View.OnClickListener onClickListener) {
        this.callWalkThrough = callWalkThrough;
        this.canChangeSetting = canChangeSetting;

        /* close button */
        getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_close, onClickListener);

        /* user measure item */
        mItemMeasureKm = rootView.findViewById(R.id.mdw_fragment_unit_settings_action_measure_km);
        // Only the text view of each pair gets the listener, so selectItem and the refresh methods
        // compare against the text ids while the item views only carry display state.
        mItemMeasureKmText = getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_measure_km_text, onClickListener);
        mItemMeasureMi = rootView.findViewById(R.id.mdw_fragment_unit_settings_action_measure_mi);
        mItemMeasureMiText = getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_measure_mi_text, onClickListener);

        /* user pressure item */
        mItemPressureHpa = rootView.findViewById(R.id.mdw_fragment_unit_settings_action_pressure_hpa);
        mItemPressureHpaText = getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_pressure_hpa_text, onClickListener);
        mItemPressureInHg = rootView.findViewById(R.id.mdw_fragment_unit_settings_action_pressure_inhg);
        mItemPressureInHgText = getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_pressure_inhg_text, onClickListener);

        /* user temperature item */
        mItemTemperatureCelsius = rootView.findViewById(R.id.mdw_fragment_unit_settings_action_temperature_celsius);
        mItemTemperatureCelsiusText = getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_temperature_celsius_text, onClickListener);
        mItemTemperatureFahrenheit = rootView.findViewById(R.id.mdw_fragment_unit_settings_action_temperature_fahrenheit);
        mItemTemperatureFahrenheitText = getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_temperature_fahrenheit_text, onClickListener);

        /* user height item */
        mItemHeightCm = rootView.findViewById(R.id.mdw_fragment_unit_settings_action_height_cm);
        mItemHeightCmText = getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_height_cm_text, onClickListener);
        mItemHeightFeetAndInch = rootView.findViewById(R.id.mdw_fragment_unit_settings_action_height_feet_and_inch);
        mItemHeightFeetAndInchText = getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_height_feet_and_inch_text, onClickListener);

        /* user weight item */
        mItemWeightKg = rootView.findViewById(R.id.mdw_fragment_unit_settings_action_weight_kg);
        mItemWeightKgText = getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_weight_kg_text, onClickListener);
        mItemWeightLb = rootView.findViewById(R.id.mdw_fragment_unit_settings_action_weight_lb);
        mItemWeightLbText = getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_weight_lb_text, onClickListener);
        mItemWeightSt = rootView.findViewById(R.id.mdw_fragment_unit_settings_action_weight_st);
        mItemWeightStText = getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_weight_st_text, onClickListener);

        /* send watch button */
        mSendWatchBtn = getTargetView(rootView, R.id.mdw_fragment_unit_settings_action_send_watch, onClickListener);

        // Only the measure, pressure and temperature groups are reduced to their first option;
        // height and weight keep every choice either way.
        if (!canChangeSetting) {
            rootView.findViewById(R.id.mdw_fragment_unit_settings_slash_measure).setVisibility(View.GONE);
            rootView.findViewById(R.id.mdw_fragment_unit_settings_action_measure_mi_area).setVisibility(View.GONE);

            rootView.findViewById(R.id.mdw_fragment_unit_settings_slash_pressure).setVisibility(View.GONE);
            rootView.findViewById(R.id.mdw_fragment_unit_settings_action_pressure_inhg_area).setVisibility(View.GONE);

            rootView.findViewById(R.id.mdw_fragment_unit_settings_slash_temperature).setVisibility(View.GONE);
            rootView.findViewById(R.id.mdw_fragment_unit_settings_action_temperature_fahrenheit_area).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the view and attaches the shared listener in one step, so each clickable view
     * reports its id to the host's listener, which passes the click to selectItem.
     */
    private static View getTargetView(final View rootView, final int resId, final View.OnClickListener onClickListener) {
        final View targetView = rootView.findViewById(resId);
        targetView.setOnClickListener(onClickListener);
        return targetView;
    }

    /**
     * Stores the on-screen choices under key so that load can later restore them, then clears
     * ActivityDataCache after the entity has been written.
     */
    public void save(final Bundle bundle, final String key) {
        bundle.putSerializable(key, createUnitEntityFromViews());

        ActivityDataCache.clearCache();
    }

    /**
     * Starts from the entity returned by MDWUnitSettingUseCase.getUnitData, so any fields other
     * than the five units keep their stored values; a group with no selected item writes null into
     * its field.
     */
    private MDWUnitEntity createUnitEntityFromViews() {
        /* get data */
        final MDWUnitEntity mdwUnitData = MDWUnitSettingUseCase.getUnitData();
        mdwUnitData.setMeasure(getMeasureFromViews());
        mdwUnitData.setPressure(getPressureFromViews());
        mdwUnitData.setTemperature(getTemperatureFromViews());
        mdwUnitData.setHeight(getHeightFromViews());
        mdwUnitData.setWeight(getWeightFromViews());

        return mdwUnitData;
    }

    /**
     * Restores choices written by save under the same key; if the key holds nothing the views are
     * left as they are and the watch connection check is not made, and a non-MDWUnitEntity value
     * fails the cast.
     */
    public void load(final FragmentActivity activity, final Bundle bundle, final String key,
                     final MudMasterApplication.UpdateWatchStatusListener watchStatusListener) {
        final MDWUnitEntity unitEntity = (MDWUnitEntity) bundle.getSerializable(key);
        if (unitEntity != null) {
            initializeViewsInternal(activity, unitEntity, watchStatusListener);
        }
    }

    /**
     * Shows the stored settings from MDWUnitSettingUseCase rather than a saved Bundle; use load
     * instead when restoring saved instance state.
     */
    public void initializeViews(final FragmentActivity activity,
                                final MudMasterApplication.UpdateWatchStatusListener watchStatusListener) {
        /* get data */
        final MDWUnitEntity mdwUnitData = MDWUnitSettingUseCase.getUnitData();

        initializeViewsInternal(activity, mdwUnitData, watchStatusListener);
    }

    /**
     * Unit strings reach the views in two steps: a convert method turns the string into a text
     * view id, and a refresh method selects that pair and clears the rest of its group.
     */
    private void initializeViewsInternal(final FragmentActivity activity, final MDWUnitEntity mdwUnitData,
                                         final MudMasterApplication.UpdateWatchStatusListener watchStatusListener) {

        // For example, a stored measure of "Miles" becomes the miles text id, and
        // refreshMeasureViews selects both miles views and clears both km views.
        if (canChangeSetting) {
            final int measureId = convertMeasureToId(mdwUnitData.getMeasure());
            refreshMeasureViews(measureId);

            final int pressureId = convertPressureToId(mdwUnitData.getPressure());
            refreshPressureViews(pressureId);

            final int temperatureId = convertTemperatureToId(mdwUnitData.getTemperature());
            refreshTemperatureViews(temperatureId);
        } else {
            // With changes disabled, the stored measure, pressure and temperature are never read,
            // so unknown or null values in them cannot throw here.
            final int measureId = R.id.mdw_fragment_unit_settings_action_measure_km_text;
            refreshMeasureViews(measureId);

            final int pressureId = R.id.mdw_fragment_unit_settings_action_pressure_hpa_text;
            refreshPressureViews(pressureId);

            final int temperatureId = R.id.mdw_fragment_unit_settings_action_temperature_celsius_text;
            refreshTemperatureViews(temperatureId);
        }

        // Height and weight are always taken from the entity, so a null or unknown height or
        // weight string throws here whatever canChangeSetting is.
        final int heightId = convertHeightToId(mdwUnitData.getHeight());
        refreshHeightViews(heightId);

        final int weightId = convertWeightToId(mdwUnitData.getWeight());
        refreshWeightViews(weightId);

        // Runs only after every group has been refreshed, and gives MudMasterApplication the
        // listener whose result is expected to reach onReceive.
        MudMasterApplication.checkWatchConnected(watchStatusListener);
    }

    /**
     * Maps a stored measure string to the id of its text view and is the inverse of
     * getMeasureFromViews; any other string throws IllegalArgumentException, and a null string
     * throws NullPointerException from the switch.
     */
    private static int convertMeasureToId(final String measure) {
        final int id;

        switch (measure) {
            case "Km":
                id = R.id.mdw_fragment_unit_settings_action_measure_km_text;
                break;
            case "Miles":
                id = R.id.mdw_fragment_unit_settings_action_measure_mi_text;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return id;
    }

    /**
     * Accepts exactly "hPa" and "inHg", the same strings getPressureFromViews produces; anything
     * else throws.
     */
    private static int convertPressureToId(final String pressure) {
        final int id;

        switch (pressure) {
            case "hPa":
                id = R.id.mdw_fragment_unit_settings_action_pressure_hpa_text;
                break;
            case "inHg":
                id = R.id.mdw_fragment_unit_settings_action_pressure_inhg_text;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return id;
    }

    /**
     * Accepts only the single letters "C" and "F" written by getTemperatureFromViews; case
     * matters, so "c" throws IllegalArgumentException.
     */
    private static int convertTemperatureToId(final String temperature) {
        final int id;

        switch (temperature) {
            case "C":
                id = R.id.mdw_fragment_unit_settings_action_temperature_celsius_text;
                break;
            case "F":
                id = R.id.mdw_fragment_unit_settings_action_temperature_fahrenheit_text;
                break;

            default:
                throw new IllegalArgumentException();
        }

        return id;
    }

    /**
     * The feet and inch choice is stored as the literal "feet&inch", and this case label must
     * match getHeightFromViews character for character.
     */
    private static int convertHeightToId(final String height) {
        final int id;

        switch (height) {
            case "cm":
                id = R.id.mdw_fragment_unit_settings_action_height_cm_text;
                break;
            case "feet&inch":
                id = R.id.mdw_fragment_unit_settings_action_height_feet_and_inch_text;
                break;

            default:
                throw new IllegalArgumentException();
        }

        return id;
    }

    /**
     * Weight is the only group with three choices, so this switch, getWeightFromViews and
     * refreshWeightViews each carry a third branch that must stay in step.
     */
    private static int convertWeightToId(final String weight) {
        final int id;

        switch (weight) {
            case "kg":
                id = R.id.mdw_fragment_unit_settings_action_weight_kg_text;
                break;
            case "lb":
                id = R.id.mdw_fragment_unit_settings_action_weight_lb_text;
                break;
            case "st":
                id = R.id.mdw_fragment_unit_settings_action_weight_st_text;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return id;
    }

    /**
     * Runs its update through runOnUiThread, so it can be called from any thread; the result is
     * the same as setSelected(connected) on the send button.
     */
    public void onReceive(final boolean connected, final FragmentActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    mSendWatchBtn.setSelected(true);
                } else {
                    mSendWatchBtn.setSelected(false);
                }
            }
        });

    }

    /**
     * Leaves the close action to the activity's normal back handling instead of finishing it
     * directly.
     */
    private void back(final FragmentActivity activity) {
        activity.onBackPressed();
    }

    /**
     * Ignores the tap while LockUtil reports locked, and otherwise sets the lock before opening
     * either screen, so further taps are dropped while it stays locked.
     */
    private void sendWatch(final View onClickView, final FragmentActivity activity) {
        if (LockUtil.isLocked()) {
            return;
        }
        LockUtil.lock();

        // An unselected send button means no connection was reported, so the connect guide is
        // shown and nothing is sent.
        if (!onClickView.isSelected()) {
            /* センサ未接続 */
            final Intent intent = ConnectGuideDialogActivity.createIntent(activity, false);
            activity.startActivity(intent);
        } else {
            // The stored units are read before the screen's units are applied, so the profile can
            // be adjusted from the old unit to the new one.
            final MDWUnitEntity beforeMDWUnitEntity = MDWUnitSettingUseCase.getUnitData();
            final MDWUnitEntity mdwUnitEntity = createUnitEntityFromViews();

            final MDWProfileEntity mdwProfileEntity = MDWProfileSettingUseCase.getProfileData();
            // Passes the profile with the before and after unit strings, for example "cm" and
            // "feet&inch", so getAdjustHeight and getAdjustWeight can produce values in the units
            // being sent with it.
            mdwProfileEntity.setHeight(MDWProfileSettingUseCase.getAdjustHeight(mdwProfileEntity, beforeMDWUnitEntity.getHeight(), mdwUnitEntity.getHeight()));
            mdwProfileEntity.setWeight(MDWProfileSettingUseCase.getAdjustWeight(mdwProfileEntity, beforeMDWUnitEntity.getWeight(), mdwUnitEntity.getWeight()));

            final Intent intent =
                    ActivityListTransferActivity.createIntent(activity, mdwUnitEntity, mdwProfileEntity);
            // The result comes back to UnitSettingsActivity under
            // START_ACTIVITY_REQUEST_TYPE_SEND_WATCH; successSendWatch is the follow-up for a
            // successful send.
            activity.startActivityForResult(intent, UnitSettingsActivity.START_ACTIVITY_REQUEST_TYPE_SEND_WATCH);
        }
    }

    /**
     * Reads the item view, not the text view, and checks km before miles; if neither is selected
     * it returns null, which createUnitEntityFromViews stores as is.
     */
    private String getMeasureFromViews() {
        final String measure;

        if (mItemMeasureKm.isSelected()) {
            measure = "Km";
        } else if (mItemMeasureMi.isSelected()) {
            measure = "Miles";
        } else {
            measure = null;
        }

        return measure;
    }

    /**
     * Produces the pressure string that convertPressureToId accepts, or null when neither pressure
     * item is selected.
     */
    private String getPressureFromViews() {
        final String pressure;

        if (mItemPressureHpa.isSelected()) {
            pressure = "hPa";
        } else if (mItemPressureInHg.isSelected()) {
            pressure = "inHg";
        } else {
            pressure = null;
        }

        return pressure;
    }

    /**
     * Returns "C" or "F" to match convertTemperatureToId; when changes are disabled, Celsius is
     * selected and Fahrenheit is hidden.
     */
    private String getTemperatureFromViews() {
        final String temperature;

        if (mItemTemperatureCelsius.isSelected()) {
            temperature = "C";
        } else if (mItemTemperatureFahrenheit.isSelected()) {
            temperature = "F";
        } else {
            temperature = null;
        }

        return temperature;
    }

    /**
     * Checks centimetres first, so if both items were somehow selected the result would be "cm".
     */
    private String getHeightFromViews() {
        final String height;

        if (mItemHeightCm.isSelected()) {
            height = "cm";
        } else if (mItemHeightFeetAndInch.isSelected()) {
            height = "feet&inch";
        } else {
            height = null;
        }

        return height;
    }

    /**
     * Checks kg, then lb, then st, and returns the first selected; null means no weight item is
     * selected.
     */
    private String getWeightFromViews() {
        final String weight;

        if (mItemWeightKg.isSelected()) {
            weight = "kg";
        } else if (mItemWeightLb.isSelected()) {
            weight = "lb";
        } else if (mItemWeightSt.isSelected()) {
            weight = "st";
        } else {
            weight = null;
        }

        return weight;
    }

    /**
     * Keeps the group exclusive: the matching pair is selected and the other pair cleared, and any
     * id outside the group clears both pairs.
     */
    private void refreshMeasureViews(final int itemId) {
        if (itemId == R.id.mdw_fragment_unit_settings_action_measure_km_text) {
            mItemMeasureKm.setSelected(true);
            mItemMeasureKmText.setSelected(true);
            mItemMeasureMi.setSelected(false);
            mItemMeasureMiText.setSelected(false);
        } else if (itemId == R.id.mdw_fragment_unit_settings_action_measure_mi_text) {
            mItemMeasureKm.setSelected(false);
            mItemMeasureKmText.setSelected(false);
            mItemMeasureMi.setSelected(true);
            mItemMeasureMiText.setSelected(true);
        } else {
            mItemMeasureKm.setSelected(false);
            mItemMeasureKmText.setSelected(false);
            mItemMeasureMi.setSelected(false);
            mItemMeasureMiText.setSelected(false);
        }
    }

    /**
     * Same exclusive selection as refreshMeasureViews, for the hPa and inHg pairs.
     */
    private void refreshPressureViews(final int itemId) {
        if (itemId == R.id.mdw_fragment_unit_settings_action_pressure_hpa_text) {
            mItemPressureHpa.setSelected(true);
            mItemPressureHpaText.setSelected(true);
            mItemPressureInHg.setSelected(false);
            mItemPressureInHgText.setSelected(false);
        } else if (itemId == R.id.mdw_fragment_unit_settings_action_pressure_inhg_text) {
            mItemPressureHpa.setSelected(false);
            mItemPressureHpaText.setSelected(false);
            mItemPressureInHg.setSelected(true);
            mItemPressureInHgText.setSelected(true);
        } else {
            mItemPressureHpa.setSelected(false);
            mItemPressureHpaText.setSelected(false);
            mItemPressureInHg.setSelected(false);
            mItemPressureInHgText.setSelected(false);
        }
    }

    /**
     * Called with the Celsius id when changes are disabled, which keeps the hidden Fahrenheit pair
     * unselected.
     */
    private void refreshTemperatureViews(final int itemId) {
        if (itemId == R.id.mdw_fragment_unit_settings_action_temperature_celsius_text) {
            mItemTemperatureCelsius.setSelected(true);
            mItemTemperatureCelsiusText.setSelected(true);
            mItemTemperatureFahrenheit.setSelected(false);
            mItemTemperatureFahrenheitText.setSelected(false);
        } else if (itemId == R.id.mdw_fragment_unit_settings_action_temperature_fahrenheit_text) {
            mItemTemperatureCelsius.setSelected(false);
            mItemTemperatureCelsiusText.setSelected(false);
            mItemTemperatureFahrenheit.setSelected(true);
            mItemTemperatureFahrenheitText.setSelected(true);
        } else {
            mItemTemperatureCelsius.setSelected(false);
            mItemTemperatureCelsiusText.setSelected(false);
            mItemTemperatureFahrenheit.setSelected(false);
            mItemTemperatureFahrenheitText.setSelected(false);
        }
    }

    /**
     * Takes the text view ids that convertHeightToId and selectItem pass; an item view id matches
     * neither branch and clears both pairs.
     */
    private void refreshHeightViews(final int itemId) {
        if (itemId == R.id.mdw_fragment_unit_settings_action_height_cm_text) {
            mItemHeightCm.setSelected(true);
            mItemHeightCmText.setSelected(true);
            mItemHeightFeetAndInch.setSelected(false);
            mItemHeightFeetAndInchText.setSelected(false);
        } else if (itemId == R.id.mdw_fragment_unit_settings_action_height_feet_and_inch_text) {
            mItemHeightCm.setSelected(false);
            mItemHeightCmText.setSelected(false);
            mItemHeightFeetAndInch.setSelected(true);
            mItemHeightFeetAndInchText.setSelected(true);
        } else {
            mItemHeightCm.setSelected(false);
            mItemHeightCmText.setSelected(false);
            mItemHeightFeetAndInch.setSelected(false);
            mItemHeightFeetAndInchText.setSelected(false);
        }
    }

    /**
     * Each branch sets all six views so that exactly one weight pair, or none, ends up selected.
     */
    private void refreshWeightViews(final int itemId) {
        if (itemId == R.id.mdw_fragment_unit_settings_action_weight_kg_text) {
            mItemWeightKg.setSelected(true);
            mItemWeightKgText.setSelected(true);
            mItemWeightLb.setSelected(false);
            mItemWeightLbText.setSelected(false);
            mItemWeightSt.setSelected(false);
            mItemWeightStText.setSelected(false);
        } else if (itemId == R.id.mdw_fragment_unit_settings_action_weight_lb_text) {
            mItemWeightKg.setSelected(false);
            mItemWeightKgText.setSelected(false);
            mItemWeightLb.setSelected(true);
            mItemWeightLbText.setSelected(true);
            mItemWeightSt.setSelected(false);
            mItemWeightStText.setSelected(false);
        } else if (itemId == R.id.mdw_fragment_unit_settings_action_weight_st_text) {
            mItemWeightKg.setSelected(false);
            mItemWeightKgText.setSelected(false);
            mItemWeightLb.setSelected(false);
            mItemWeightLbText.setSelected(false);
            mItemWeightSt.setSelected(true);
            mItemWeightStText.setSelected(true);
        } else {
            mItemWeightKg.setSelected(false);
            mItemWeightKgText.setSelected(false);
            mItemWeightLb.setSelected(false);
            mItemWeightLbText.setSelected(false);
            mItemWeightSt.setSelected(false);
            mItemWeightStText.setSelected(false);
        }
    }

    /**
     * Uses the same LockUtil guard as sendWatch and opens profile settings for a result under
     * START_ACTIVITY_REQUEST_TYPE_PROFILE.
     */
    private void startProfile(final FragmentActivity activity) {
        if (LockUtil.isLocked()) {
            return;
        }

        LockUtil.lock();

        /* プロファイル */
        final Intent intent = ProfileSettingsActivity.createIntent(activity, false);
        activity.startActivityForResult(intent, UnitSettingsActivity.START_ACTIVITY_REQUEST_TYPE_PROFILE);
    }

    /**
     * Dispatches on the clicked view's id; unit clicks only change the selected flags, and nothing
     * is stored until save or sendWatch reads the views back.
     */
    public void selectItem(final View onClickView, final FragmentActivity activity) {
        final int itemId = onClickView.getId();

        if (itemId == R.id.mdw_fragment_unit_settings_action_close) {
            back(activity);
        } else if (itemId == R.id.mdw_fragment_unit_settings_action_send_watch) {
            sendWatch(onClickView, activity);
        } else if (itemId == R.id.mdw_fragment_unit_settings_action_measure_km_text
                || itemId == R.id.mdw_fragment_unit_settings_action_measure_mi_text) {
            refreshMeasureViews(itemId);
        } else if (itemId == R.id.mdw_fragment_unit_settings_action_pressure_hpa_text
                || itemId == R.id.mdw_fragment_unit_settings_action_pressure_inhg_text) {
            refreshPressureViews(itemId);
        } else if (itemId == R.id.mdw_fragment_unit_settings_action_temperature_celsius_text
                || itemId == R.id.mdw_fragment_unit_settings_action_temperature_fahrenheit_text) {
            refreshTemperatureViews(itemId);
        } else if (itemId == R.id.mdw_fragment_unit_settings_action_height_cm_text
                || itemId == R.id.mdw_fragment_unit_settings_action_height_feet_and_inch_text) {
            refreshHeightViews(itemId);
        } else if (itemId == R.id.mdw_fragment_unit_settings_action_weight_kg_text
                || itemId == R.id.mdw_fragment_unit_settings_action_weight_lb_text
                || itemId == R.id.mdw_fragment_unit_settings_action_weight_st_text) {
            // Ids not listed in any branch are ignored.
            refreshWeightViews(itemId);
        }
    }

    /**
     * Any exception from the transition is caught and only its message is logged, so a failure
     * here leaves the screen open without telling the user.
     */
    public void successSendWatch(final FragmentActivity activity) {
        try {
            if (callWalkThrough) {
                /* WalkThroughから呼ばれた場合に、プロファイルへ遷移 */
                startProfile(activity);
            } else {
                activity.finish();
            }
        } catch (Exception e) {
            _Log.e(e.getMessage());
        }
    }

    /**
     * Removes the watch status listener from MudMasterApplication; pass the same listener that was
     * given to initializeViews or load.
     */
    public void recycle(final MudMasterApplication.UpdateWatchStatusListener watchStatusListener) {
        MudMasterApplication.removeWatchConnectedListener(watchStatusListener);
    }

    /**
     * Clears the send button first, so a later tap on it also leads to the connect guide until
     * onReceive reports a connection again.
     */
    public void disconnectedWatch(final FragmentActivity activity) {
        mSendWatchBtn.setSelected(false);
        final Intent intent = ConnectGuideDialogActivity.createIntent(activity, false);
        activity.startActivity(intent);
    }
}
