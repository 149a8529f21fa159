/*
 * Fills one onboarding page's title, message and two image views from parallel tables indexed by
 * page position. The constructor looks up the four child views once. initializeViews then writes
 * the entries for one position, so it must run after construction with a position from 0 to 3.
 * Page 2 is the only page that checks the country code: for "CN" or "99" it shows a different
 * message, hides both images and centres the text.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.walkthrough;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.fish.domain.usecase.util.FontUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class WalkThroughPagePresenter {
    /**
     * The five tables are parallel: index i holds page i's entry, and each has four entries, so
     * any position outside 0 to 3 throws ArrayIndexOutOfBoundsException in initializeViews.
     */
    private static final int[] TITLE_RESOURCES;
    /**
     * Image entries are file names handed to ObbImageView.setImgFile, not Android resource ids.
     */
    private static final String[] IMAGE_RESOURCES;
    private static final String[] IMAGE_BG_RESOURCES;
    private static final int[] MESSAGE_RESOURCES;
    private static final int[] MESSAGE_RESOURCES_CHINA;
    static {
        TITLE_RESOURCES = new int[]{
                R.string.fish_fragment_walk_through_title_expand_your_watch,
                R.string.fish_fragment_walk_through_title_fish_mode,
                R.string.fish_fragment_walk_through_title_location_indicator,
                R.string.fish_fragment_walk_through_title_fish_memo
        };
        IMAGE_RESOURCES = new String[]{
                "qx_vn9_onboad_img01",
                "qx_vn9_onboad_img02",
                "qx_vn9_onboad_img03",
                "qx_vn9_onboad_img04"
        };
        IMAGE_BG_RESOURCES = new String[]{
                "qx_vn9_onboad_bg01",
                "qx_vn9_onboad_bg02",
                "qx_vn9_onboad_bg03",
                "qx_vn9_onboad_bg04"
        };
        MESSAGE_RESOURCES = new int[]{
                R.string.fish_walk_through_message_expand_your_watch,
                R.string.fish_walk_through_message_fish_mode_01,
                R.string.fish_walk_through_message_location_indicator,
                R.string.fish_walk_through_message_fish_mode_02
        };
        // Differs from MESSAGE_RESOURCES only at index 2, and only position 2 ever reads this
        // table, so its other entries are never used.
        MESSAGE_RESOURCES_CHINA = new int[]{
                R.string.fish_walk_through_message_expand_your_watch,
                R.string.fish_walk_through_message_fish_mode_01,
                R.string.mdw_profile_settings_subtitle_location_description2,
                R.string.fish_walk_through_message_fish_mode_02
        };
    }
    private TextView mTitleView;
    private ObbImageView mImageView;
    private ObbImageView mImageBgView;
    private TextView mMessageView;

    public WalkThroughPagePresenter(View v) {
        mTitleView = ((TextView) v.findViewById(R.id.fish_fragment_walk_through_page_title));
        FontUtil.setFont(mTitleView, 4);
        mImageView = (ObbImageView)v.findViewById(R.id.fish_fragment_walk_through_page_image);
        mImageBgView = (ObbImageView)v.findViewById(R.id.fish_fragment_walk_through_page_background);
        mMessageView = (TextView) v.findViewById(R.id.fish_fragment_walk_through_page_message);
    }

    /**
     * The title comes from TITLE_RESOURCES for every page. Only the message and images depend on
     * the branch below.
     */
    public void initializeViews(int itemPosition) {
        mTitleView.setText(TITLE_RESOURCES[itemPosition]);

        // Country is checked only for page 2. Every other position takes the default layout with
        // both images shown.
        if (2 == itemPosition) {
            // Runs synchronously on the caller's thread, normally the UI thread during page setup.
            String countryCode = CountryCodeDataSource.getCountryCodeSync();
            boolean isChina = "CN".equals(countryCode)
                    || "99".equals(countryCode);
            if (isChina) {
                mMessageView.setText(MESSAGE_RESOURCES_CHINA[itemPosition]);
                // Each branch sets visibility and gravity explicitly, so the views never keep a
                // hidden or centred state from an earlier call on the same presenter.
                mImageView.setVisibility(View.GONE);
                mImageBgView.setVisibility(View.GONE);
                // With both images gone, the message is centred in the whole page instead of
                // sitting at the bottom under the artwork.
                mMessageView.setGravity(Gravity.CENTER);
            } else {
                mMessageView.setText(MESSAGE_RESOURCES[itemPosition]);
                mImageView.setImgFile(IMAGE_RESOURCES[itemPosition]);
                mImageBgView.setImgFile(IMAGE_BG_RESOURCES[itemPosition]);
                mMessageView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                mImageView.setVisibility(View.VISIBLE);
                mImageBgView.setVisibility(View.VISIBLE);
            }
        } else {
            mMessageView.setText(MESSAGE_RESOURCES[itemPosition]);
            mImageView.setImgFile(IMAGE_RESOURCES[itemPosition]);
            mImageBgView.setImgFile(IMAGE_BG_RESOURCES[itemPosition]);
            mMessageView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            mImageView.setVisibility(View.VISIBLE);
            mImageBgView.setVisibility(View.VISIBLE);
        }
    }
}
