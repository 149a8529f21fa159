/*
 * Second walkthrough page: it picks a background image and sometimes a body text from the stored
 * country code and the "watchName" argument. A default image is set first; a matching watch name
 * then overrides it, and an unknown or missing name keeps the default. Text sizes are then
 * adjusted for French, Spanish and Russian, and for Arabic the sub-message is repositioned.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.walkthrough;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.util.Locale;

public class WalkThroughSecondFragment extends WalkThroughBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.walk_through_b_fragment, null);

        backgroundImage = (ObbImageView) view.findViewById(R.id.walk_through_figure_b);

        // テキスト設定
        textTitle = (TextView) view.findViewById(R.id.walk_through_2_title);
        textContent = (TextView) view.findViewById(R.id.walk_through_2_text);
        textSub3 = (TextView) view.findViewById(R.id.sub_message);

        // getArguments() must not be null here or this line throws; a missing "watchName" key
        // gives null and the default image.
        String watchName = getArguments().getString("watchName");

        // Same China test as the first page: "CN" or "99".
        String countryCode = CountryCodeDataSource.getAndRefreshCountryCode(false);
        boolean isChina = false;
        if ("CN".equals(countryCode) || "99".equals(countryCode)) {
            isChina = true;
        }

        // 画像の切替
        if(isChina) {
            backgroundImage.setImgFile("qx_sb1_walk_figure02_ch");
        } else {
            backgroundImage.setImgFile("qx_sb1_walk_figure02");
        }

        if(watchName != null) {
            // Compares against localized string resources, so the caller must pass the name text
            // from the same resources.
            if (watchName.equals(getResources().getString(R.string.gmw_gr_b100))) {
                // 画像の切替
                if(isChina) {
                    backgroundImage.setImgFile("qx_sh5_walk_figure02_ch");
                    // Only this model changes the body text outside China too; the other models
                    // keep the layout text there.
                    textContent.setText(R.string.page2_text_gr_b100_china);
                } else {
                    backgroundImage.setImgFile("qx_sh5_walk_figure02");
                    textContent.setText(R.string.page2_text_gr_b100);
                }
            } else if (watchName.equals(getResources().getString(R.string.gmw_gwr_b1000))) {
                // 画像の切替
                if(isChina){
                    // China gets both a model image and the shared page2_text1_china text.
                    backgroundImage.setImgFile("qx_sq9_walk_figure02_ch");
                    textContent.setText(R.string.page2_text1_china);
                }else{
                    backgroundImage.setImgFile("qx_sq9_walk_figure02");
                }
            } else if (watchName.equals(getResources().getString(R.string.gmw_gpw_2000))) {
                // 画像の切替
                if(isChina){
                    // The images equal the defaults set above, so for this model only the China
                    // text actually changes.
                    backgroundImage.setImgFile("qx_sb1_walk_figure02_ch");
                    textContent.setText(R.string.page2_text1_china);
                }else{
                    backgroundImage.setImgFile("qx_sb1_walk_figure02");
                }
            }
        }

        // 言語の取得
        language = Locale.getDefault().getLanguage();
        
        // 言語に応じてフォントサイズ・配置を調整
        if ("fr".equals(language)) {
        	// Sizes come from dimens in pixels, hence the PX unit.
        	textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_16));
        	textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_13));
        }
        else if ("es".equals(language)) {
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_16));
            textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_13));
        }
        else if("ru".equals(language)) {
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_16));
            // Russian shrinks the sub-message to the 10 size and leaves the body text as in the
            // layout.
            textSub3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.walkthrough_font_size_10));
        }
        else if("ar".equals(language)) {
            // New params replace every rule and margin from the XML, leaving only wrap_content,
            // start-alignment with the figure and vertical centring.
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
            relativeParams.addRule(RelativeLayout.ALIGN_START,R.id.walk_through_figure_b);   
            relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);   
         
            textSub3.setLayoutParams(relativeParams);
        }
        
        // this.view is the inherited field set at the top.
        return this.view;
    }

}
