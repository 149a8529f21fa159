/*
 * Fills one walkthrough page from a zero-based position. The constructor looks up the title, image
 * and message views once. initializeViews then picks the title, image asset name and message for
 * that position from parallel three-entry arrays. When MapManager.checkChina() is true, positions
 * 0 and 1 hide the image and show a centered message from MESSAGE_RESOURCES_CHINA; otherwise the
 * image and a bottom-aligned message are shown. Positions outside 0 to 2 throw
 * ArrayIndexOutOfBoundsException at the title lookup.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.walkthrough;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.GFont;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * ウォークスルーページプレゼンター
 */
public class WalkThroughPagePresenter {

    /** タイトルリソース */
    private static final int[] TITLE_RESOURCES = {
            R.string.mdw_fragment_walk_through_title_mission_log,
            R.string.mdw_fragment_walk_through_title_location_indicator,
            R.string.mdw_fragment_walk_through_title_step_tracker
    };

    /** イメージリソース */
    private static final String[] IMAGE_RESOURCES = {
            "qx_vn8_onboad_img01",
            "qx_vn8_onboad_img02",
            "qx_vn8_onboad_img03"
    };

    /** メッセージリソース */
    private static final int[] MESSAGE_RESOURCES = {
            R.string.mdw_walk_through_message_mission_log,
            R.string.mdw_walk_through_message_location_indicator,
            R.string.mdw_walk_through_message_step_tracker
    };

    /**
     * Read only for positions 0 and 1, in the branch where the image is hidden; the same string is
     * used for both of those pages.
     */
    private static final int[] MESSAGE_RESOURCES_CHINA = {
            R.string.mdw_profile_settings_subtitle_location_description2,
            R.string.mdw_profile_settings_subtitle_location_description2,
            R.string.mdw_walk_through_message_step_tracker
    };

    /** タイトルTextView */
    private TextView mTitleView;
    /** イメージImageView */
    private ObbImageView mImageView;
    /** メッセージTextView */
    private TextView mMessageView;
    
    /**
     * コンストラクタ
     * @param view ビュー
     */
    public WalkThroughPagePresenter(View view) {
        // タイトル
        mTitleView = (TextView) view.findViewById(R.id.mdw_fragment_walk_through_page_title);
        // Only the title is passed to the GFont singleton; the message view keeps its layout
        // styling.
        GFont.getInstance().set(mTitleView);
        // イメージ
        mImageView = (ObbImageView) view.findViewById(R.id.mdw_fragment_walk_through_page_image);
        // メッセージ
        mMessageView = (TextView) view.findViewById(R.id.mdw_fragment_walk_through_page_message);
    }
    
    /**
     * 画面初期化<br>
     * <ul>
     * <li>タイトル</li>
     * <li>イメージ</li>
     * <li>メッセージ</li>
     * </ul>
     * @param position ポジション
     */
    public void initializeViews(int position) {
        // タイトル
        mTitleView.setText(TITLE_RESOURCES[position]);
        
        // Each branch sets the message view's visibility, text and gravity explicitly, so the
        // result depends only on position and this check, not on an earlier call.
        if(MapManager.getInstance().checkChina()) {
            // Example: position 2 takes this path and shows the image with MESSAGE_RESOURCES[2];
            // positions 0 and 1 go to the else branch.
            if (position > 1) {
                // イメージ
                mImageView.setImgFile(IMAGE_RESOURCES[position]);
                mMessageView.setVisibility(View.GONE);
                // イメージ
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImgFile(IMAGE_RESOURCES[position]);
                
                // メッセージ
                mMessageView.setVisibility(View.VISIBLE);
                mMessageView.setText(MESSAGE_RESOURCES[position]);
                mMessageView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            } else {
                // イメージ
                mImageView.setVisibility(View.GONE);

                // メッセージ
                mMessageView.setVisibility(View.VISIBLE);
                mMessageView.setText(MESSAGE_RESOURCES_CHINA[position]);
                // Centered because the image is gone and the message fills the page.
                mMessageView.setGravity(Gravity.CENTER);
            }
        } else {
            // メッセージ
            mMessageView.setVisibility(View.GONE);

            // メッセージ
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(MESSAGE_RESOURCES[position]);

            // イメージ
            mImageView.setVisibility(View.VISIBLE);
            // The image is set by an asset name string, not by a resource id as the title and
            // message are.
            mImageView.setImgFile(IMAGE_RESOURCES[position]);
            mMessageView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        }
    }
}
