/*
 * Third walkthrough page: it inflates its layout, sets one fixed background image and scales the
 * title and body text for five languages.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.walkthrough;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.Locale;

public class WalkThroughThirdFragment  extends WalkThroughBaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.walk_through_c_fragment, null);

        backgroundImage = (ObbImageView) view.findViewById(R.id.walk_through_figure_c);

        // 画像の切替
        backgroundImage.setImgFile("qx_sb1_walk_figure03");

        // 言語の取得
        language = Locale.getDefault().getLanguage();

        // テキスト設定
        textTitle = (TextView) view.findViewById(R.id.walk_through_3_title);
        textContent = (TextView) view.findViewById(R.id.walk_through_3_text);
        
        // 言語に応じてフォントサイズを調整
        if ("fr".equals(language)) {
        	// French, Spanish and Russian resize the title and the body, while German and Italian
        	// resize only the body.
        	textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_16));
        	textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_13));
        } else if ("de".equals(language)) {
            textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_13));
        } else if ("it".equals(language)) {
        	textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_13));
        } else if ("es".equals(language)) {
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_16));
            textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_13));
        }
        else if ("ru".equals(language)) {
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_16));
            textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_13));
        }

        // Any language not listed keeps the layout's text sizes.
        return view;
    }
}
