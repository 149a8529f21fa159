/*
 * Shared parent fragment for the record list screens; it implements View.OnClickListener with an
 * empty onClick, and its onCreate only calls the superclass.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

import android.os.Bundle;
import android.view.View;

import android.app.Fragment;

/**
 * 記録リスト関連のFragmentクラスの基底クラス
 */
public class StampListBaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }
}
