/*
 * Lets the user pick kilometres or miles. Each choice row writes 0 or 1 through
 * UnitSettingPresenter, and loadData then redraws the check marks from the stored value, so the
 * screen shows what the presenter returns rather than what was tapped. onResume redraws the same
 * way whenever the screen returns, and the back bar button finishes the hosting activity. The
 * setter and getter are called statically, with no presenter instance.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.setting;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import android.support.v4.app.Fragment;

import com.dradania.gshockplus2.ext.common.view.ObbImageButton;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.setting.UnitSettingPresenter;

public class UnitSettingFragment extends Fragment {
    private View mView;

    private ObbImageButton backBtn;
    private RelativeLayout mKmbtn;
    private RelativeLayout mMibtn;
    private ObbImageButton mKmImg;
    private ObbImageButton mMiImg;

    public UnitSettingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_unit_setting, container, false);

        backBtn = (ObbImageButton) mView.findViewById(R.id.barbutton_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whatever screen started it; no fragment is
                // popped first.
                getActivity().finish();
            }
        });

        mKmImg = (ObbImageButton) mView.findViewById(R.id.kmImg);
        mKmbtn = (RelativeLayout) mView.findViewById(R.id.kmBtn);
        mKmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Log.d("___", "UNIT_SETTING_TYPE_KM");
                // 0: km
                UnitSettingPresenter.setUnitSettingType(0);
                // Redrawing right after the write shows the stored value. For example, a tap on
                // kilometres makes getUnitSettingType return 0, which shows the km mark and hides
                // the mile mark.
                loadData();
            }
        });

        mMiImg = (ObbImageButton) mView.findViewById(R.id.mileImg);
        mMibtn = (RelativeLayout) mView.findViewById(R.id.mileBtn);
        mMibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Log.d("___", "UNIT_SETTING_TYPE_KM");
                // 1: mile
                UnitSettingPresenter.setUnitSettingType(1);
                loadData();
            }
        });

        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadData();
    }

    private void loadData(){
        Log.d("___", "getUnitSettingType:"+UnitSettingPresenter.getUnitSettingType());
        // Only 0 selects kilometres; 1 and any other stored value show the mile mark. INVISIBLE
        // keeps the hidden mark's space, so the rows do not shift.
        if(UnitSettingPresenter.getUnitSettingType()==0){
            mKmImg.setVisibility(View.VISIBLE);
            mMiImg.setVisibility(View.INVISIBLE);
        }else{
            mKmImg.setVisibility(View.INVISIBLE);
            mMiImg.setVisibility(View.VISIBLE);
        }
    }
}
