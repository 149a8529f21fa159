/*
 * First walkthrough page: it inflates its layout and fills view fields inherited from
 * WalkThroughBaseFragment. It sets the two bottom dot images, picks a background by the stored
 * country code, then shrinks text sizes for French, German, Italian and Spanish. Other languages
 * keep the sizes from the layout.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.walkthrough;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.Locale;

public class WalkThroughFirstFragment extends WalkThroughBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view is not attached and the root's layout_
        // attributes from the XML are dropped.
        view = inflater.inflate(R.layout.walk_through_a_fragment, null);
        // ボトムのドットの画像を差替
        textDotA = (ObbImageView) view.findViewById(R.id.text_dot_a);
        textDotB = (ObbImageView) view.findViewById(R.id.text_dot_b);
        backgroundImage = (ObbImageView) view.findViewById(R.id.walk_through_figure_a);

        // Both dots get the same image.
        textDotA.setImgFile("qx_sb1_walk_dot");
        textDotB.setImgFile("qx_sb1_walk_dot");

        String countryCode = CountryCodeDataSource.getAndRefreshCountryCode(false);
        boolean isChina = false;
        // Either code counts as China: "CN" gives qx_sb1_walk_figure01_ch, while "JP" or a null
        // code gives qx_sb1_walk_figure01.
        if ("CN".equals(countryCode) || "99".equals(countryCode)) {
            isChina = true;
        }

        // 背景の画像を差替
        if(isChina){
            backgroundImage.setImgFile("qx_sb1_walk_figure01_ch");
        }
        else{
            backgroundImage.setImgFile("qx_sb1_walk_figure01");
        }

        // 言語の取得
        language = Locale.getDefault().getLanguage();

        // テキスト設定
        textTitle = (TextView) view.findViewById(R.id.walk_through_1_title);
        textContent = (TextView) view.findViewById(R.id.walk_through_1_text);
        textSub1 = (TextView) view.findViewById(R.id.sub_text_1);
        textSub2 = (TextView) view.findViewById(R.id.sub_text_2);
        
        // 言語に応じてフォントサイズを調整
        if ("fr".equals(language)) {
        	// getDimension already returns pixels, so the size is set in PX units; an SP unit
        	// would scale the value a second time.
        	textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_16));    
        }else if ("de".equals(language)) {
        	// German resizes all four text views, while French changes only the title.
        	textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_16));
        	textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_13));
        	textSub1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_12));
        	textSub2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_12));
        } else if ("it".equals(language)) {
        	// Italian leaves the title at its layout size.
        	textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_13));
        	textSub1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_12));
        	textSub2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_12));
        } else if ("es".equals(language)) {
        	// Spanish keeps the layout size for the main text.
        	textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_16));
        	textSub1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_12));
        	textSub2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_12));
        } 
        // Returns the same view stored in the inherited field.
        return view;
    }
}
