/*
 * A SwitchCompat whose thumb, not its background, is an image named by a file path. The path comes
 * from the obb imgFile attribute or from setImgFile. It is loaded with
 * ObbUtil.getBitmapFromPathForView, scaled with scaleBitmap2BitmapDrawable and set through
 * setThumbDrawable, leaving the track as styled. All constructors end in the three-argument one,
 * which loads only for a non-empty path.
 */
package com.dradania.gshockplus2.ext.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class ObbSwitchCompat extends SwitchCompat
{
    /**
     * Retained so setImgFile can load a thumb after construction.
     */
    private Context mContext;
    private String mImgFile;

    public ObbSwitchCompat(Context context) {
        this(context, null);
    }

    public ObbSwitchCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObbSwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.obb);

        mImgFile = ta.getString(R.styleable.obb_imgFile);
        // Recycles the TypedArray after the single string read.
        ta.recycle();

        Log.i("ObbSwitchCompat", "imgPath: " + mImgFile);
        // With no attribute or an empty one, the default thumb from the style is kept.
        if(mImgFile != null && !"".equals(mImgFile)) {
            Bitmap bm = ObbUtil.getBitmapFromPathForView(mContext, mImgFile);
            BitmapDrawable bmDrawable = ObbUtil.scaleBitmap2BitmapDrawable(mContext, bm);
            setThumbDrawable(bmDrawable);
        }
    }

    /**
     * Always loads and replaces the thumb, with no check for an empty path.
     */
    public void setImgFile(String imgFile)
    {
        this.mImgFile = imgFile;

        Bitmap bm = ObbUtil.getBitmapFromPathForView(mContext, this.mImgFile);
        BitmapDrawable bmDrawable = ObbUtil.scaleBitmap2BitmapDrawable(mContext, bm);
        setThumbDrawable(bmDrawable);
    }
}
