/*
 * Fragment that shows the unit setting items and hands all display and input handling to a
 * UnitSettingPresenter. The presenter is built in onCreateView from two boolean arguments set by
 * newInstance. onResume loads data from the arguments bundle, and onPause saves it back there and
 * recycles the presenter. Clicks and the watch callbacks (send success, disconnect, receive
 * result) are forwarded to the presenter with the current activity. So each of these calls needs
 * onCreateView to have run first.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.unit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.setting.UnitSettingPresenter;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

/**
 * [画面設計]単位設定画面の単位項目を表示します。
 */
public class UnitSettingsFragment extends Fragment
		implements View.OnClickListener, MudMasterApplication.UpdateWatchStatusListener {
	
	private static final String ARGS_KEY_CALL_WALK_THROUGH = "call_walk_through";
	private static final String ARGS_KEY_CAN_CHANGE_SETTING = "can_change_setting";
	/**
	 * Key for the presenter's data inside the arguments bundle, not the savedInstanceState bundle.
	 */
	private static final String SAVED_KEY_UNIT_SETTING_DATA = "unit_setting_data";
	
	private UnitSettingPresenter mPresenter = null;
	
	//-----------------------------------------------------------//
	//
	// ファクトリ
	//
	//-----------------------------------------------------------//
	 
	/**
	 * 引数を設定した UnitSettingsFragment を生成して返します。
	 * 
	 * @return 生成した UnitSettingsFragment。
	 */
	public static UnitSettingsFragment newInstance(boolean isCallWalkThrough,
			boolean canChangeSetting) {
		Bundle args = new Bundle();
		UnitSettingsFragment fragment = new UnitSettingsFragment();
		// Values go into the arguments because setArguments survives fragment recreation, unlike
		// constructor parameters.
		args.putBoolean(ARGS_KEY_CALL_WALK_THROUGH, isCallWalkThrough);
		args.putBoolean(ARGS_KEY_CAN_CHANGE_SETTING, canChangeSetting);
        fragment.setArguments(args);
        return fragment;
	}
	
	public void successSendWatch() {
		// mPresenter starts null and is only set in onCreateView, so this works only after the
		// view exists.
		mPresenter.successSendWatch(getActivity());
	}
	
	public void disconnectedWatch() {
		mPresenter.disconnectedWatch(getActivity());
	}
	
	//-----------------------------------------------------------//
	//
	// Android ライフサイクル
	//
	//-----------------------------------------------------------//
	 
	@Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
    		@Nullable Bundle savedInstanceState) {
		 Bundle args = getArguments();
		 // A missing key gives false, so a fragment built without newInstance has both flags off.
		 boolean isCallWalkThrough = args.getBoolean(ARGS_KEY_CALL_WALK_THROUGH, false);
		 boolean canChangeSetting  = args.getBoolean(ARGS_KEY_CAN_CHANGE_SETTING, false);
		 // Inflated with no parent, so the view is not attached here; the fragment manager
		 // attaches the returned view.
		 View view = inflater.inflate(R.layout.mdw_fragment_unit_settings, null);
		 mPresenter = new UnitSettingPresenter(view, isCallWalkThrough, canChangeSetting, this);
		 mPresenter.initializeViews(getActivity(), this);
		 return view;
    }
	 
	@Override
	public void onPause() {
		super.onPause();
		// Saves before recycling, so the data written under this key can be read back by load in
		// onResume.
		mPresenter.save(getArguments(), SAVED_KEY_UNIT_SETTING_DATA);
		mPresenter.recycle(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reads the data that onPause stored under the same key in the same arguments bundle.
		mPresenter.load(getActivity(), getArguments(), SAVED_KEY_UNIT_SETTING_DATA, this);
	}

	//-----------------------------------------------------------//
	//
	// [状態遷移図]画面遷移実装
	//
	//-----------------------------------------------------------//

	/**
	 * ユーザ操作イベントに対応する処理を行います。
	 * 
	 * @param target [画面設計]単位設定画面にて操作イベントが発生したViewオブジェクト。
	 */
	@Override
	public void onClick(View target) {
		mPresenter.selectItem(target, getActivity());
	}

	@Override
	public void onReceive(boolean isOk) {
		// Passes the watch's result flag straight to the presenter.
		mPresenter.onReceive(isOk, getActivity());
	}
}
