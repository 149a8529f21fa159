/*
 * Decodes drawable resources into downsampled Bitmaps and keeps them in a byte-limited LruCache
 * keyed by resource id, so repeated requests reuse one Bitmap. get creates the single instance on
 * first use, and remove drops one entry but does nothing before any get.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * リソースの画像データキャッシュ.
 */
public class ResourceImageCache {

    // キャッシュサイズ : 5MB.
    private static final int CACHE_SIZE = 1024 * 1024 * 5;

    /**
     * Divisor for the source width: inSampleSize is the width divided by this value.
     */
    private static final int SAMPLING_WIDTH = 180;

    /** リソース画像キャッシュインスタンス */
    private static ResourceImageCache sInstance;

    private LruCache<String, Bitmap> mLruCache;

    private ResourceImageCache(Resources resources) {
        mLruCache = new LruCache<String, Bitmap>(CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed by their pixel bytes, so the limit counts bitmap memory, 5
                // MiB in total.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * 画像リソースをキャッシュから取得する.
     *
     * @param resources リソース
     * @param resId     リソースID
     * @return リソース画像
     */
    public static synchronized Bitmap get(Resources resources,
                                          int resId) {
        if (sInstance == null) {
            sInstance = new ResourceImageCache(resources);
        }

        return sInstance.getInternal(resources, resId);
    }

    private Bitmap getInternal(Resources resources,
                               int resId) {
        String key = String.valueOf(resId);
        Bitmap bitmap = mLruCache.get(key);
        if (bitmap == null) {
            // サンプリングしたビットマップデータを生成する
            BitmapFactory.Options options = new BitmapFactory.Options();
            // データの読み込みは行わない
            options.inJustDecodeBounds = true;
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeResource(resources, resId, options);

            // サンプリングの指定を行う
            options.inSampleSize = options.outWidth / SAMPLING_WIDTH;

            // サンプリングデータの生成を行う
            options.inJustDecodeBounds = false;
            // The integer division gives inSampleSize, e.g. 720 / 180 = 4, which decodes to 180
            // pixels wide. Widths under 180 give 0, which BitmapFactory treats as no sampling, and
            // the decoder rounds other values down to a power of two, so 540 / 180 = 3 decodes at
            // half size.
            bitmap = BitmapFactory.decodeResource(resources, resId, options);

            mLruCache.put(key, bitmap);
        }

        return bitmap;
    }

    /**
     * キャッシュから画像リソースを削除する.
     *
     * @param resId リソースID
     */
    public static synchronized void remove(int resId) {
        if (sInstance != null) {
            sInstance.removeInternal(resId);
        }
    }

    private void removeInternal(int resId) {
        String key = String.valueOf(resId);
        mLruCache.remove(key);
    }
}
