/*
 * Keeps one MediaStore image cursor, newest first, and uses it to turn a list index into a file
 * path and to load that file into an ImageView with Picasso. load must run first: until it
 * succeeds, the index-based calls return null. All public methods are synchronized static calls on
 * one lazily created instance. Picasso's callbacks run later, after the lock is released, and
 * check the view's tag before showing the image, so a late result does not overwrite a view that
 * has moved on to another item.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.cache;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.LockUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * メディア画像のデータキャッシュ.
 */
public class MediaImageDataCache {

    private static MediaImageDataCache sInstance;

    /**
     * Replaced on each load; null before the first load, or when the query failed.
     */
    private Cursor mDataCursor = null;

    /**
     * Index of the file path column in the current cursor, set by load.
     */
    private int mMediaDataIndex = 0;

    private MediaImageDataCache() {
    }

    /**
     * 画像パスを取得する.
     * @param index インデックス
     * @return 画像パス
     */
    public static synchronized String getImagePath(int index) {
        return getInstance().getImagePathInternal(index);
    }

    private String getImagePathInternal(int index) {

        // Indexes at or past the row count return null here; a negative index is rejected by
        // moveToPosition below.
        if (mDataCursor == null || index >= mDataCursor.getCount()) {
            return null;
        }

        if (!mDataCursor.moveToPosition(index)) {
            return null;
        }

        String filePath = mDataCursor.getString(mMediaDataIndex);

        return filePath;
    }

    private static MediaImageDataCache getInstance() {
        if (sInstance == null) {
            sInstance = new MediaImageDataCache();
        }
        return sInstance;
    }

    /**
     * 画像データを取得する.
     * @param context Context
     * @return 画像枚数
     */
    public static synchronized int load(Context context) {
        return getInstance().loadInternal(context);
    }

    /**
     * Closes any earlier cursor before querying, so only one stays open; any exception, including
     * one from a null cursor returned by the query, is caught and reported as zero images.
     */
    private int loadInternal(Context context) {
        // 画像データを取得する
        int imageCount = 0;
        try {
            if (mDataCursor != null) {
                mDataCursor.close();
                mDataCursor = null;
            }
            // 日付が新しい順に画像を取得
            mDataCursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            mDataCursor.moveToFirst();
            imageCount = mDataCursor.getCount();
            mMediaDataIndex = mDataCursor.getColumnIndex(MediaStore.Images.Media.DATA);
        } catch (Exception e) {
            imageCount = 0;
        }

        return imageCount;
    }

    /**
     * 画像を設定する.
     * @param context Context
     * @param imageView ImageView
     * @param index インデックス
     * @return ファイルパス
     */
    public static synchronized String setImage(Context context, ImageView imageView, int index) {

        return getInstance().setImageInternal(context, imageView, index);
    }

    /**
     * 画像を設定する.
     * @param context Context
     * @param imageView ImageView
     * @param path ファイルパス
     */
    public static synchronized void setImage(Context context, ImageView imageView,
            String path) {

        getInstance().setImageInternal(context, imageView, path);
    }

    /**
     * Returns the path as soon as the load is queued, before Picasso finishes or fails.
     */
    private String setImageInternal(Context context, final ImageView imageView, final int index) {
        if (imageView == null) {
            return null;
        }
        if (mDataCursor == null || index >= mDataCursor.getCount()) {
            // インデックスオーバーかデータなし
            return null;
        }

        if (!mDataCursor.moveToPosition(index)) {
            return null;
        }

        final String path = mDataCursor.getString(mMediaDataIndex);
        Picasso.get().load(new File(path))
                .fit().centerCrop().into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                Object object = imageView.getTag();
                // Applies the result only if the view's tag is still a Float equal to index, e.g.
                // tag 5.0f for index 5; a view since rebound to another index is left alone. The
                // tag is then replaced by the path, so a repeated callback no longer matches.
                if (object instanceof Float
                        && (int) ((Float) object).floatValue() == index) {
                    LockUtil.lock();
                    imageView.setTag(path);
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                // Any load failure hides the view, without checking its tag.
                imageView.setVisibility(View.INVISIBLE);
            }

        });

        return path;
    }

    private void setImageInternal(Context context, final ImageView imageView, final String path) {
        if (imageView == null || TextUtils.isEmpty(path)) {
            return;
        }
        Picasso.get().load(new File(path))
                .fit().centerCrop().into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                // The image is kept visible only when the item-index tag under this key is set;
                // otherwise the loaded view is hidden.
                if (imageView.getTag(R.id.stw_share_item_tag_image_select_item_index) == null) {
                    // 画像を表示しない.
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    // 画像を表示する.
                    imageView.setTag(path);
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                imageView.setVisibility(View.INVISIBLE);
            }
        });
    }
}
