/*
 * A LinearLayout that can draw an image file as its background. The path comes from the obb
 * imgFile attribute or from setImgFile. Loading goes through ObbUtil.getBitmapFromPathForView,
 * then scaleBitmap2BitmapDrawable, and the drawable is applied with setBackground. The one- and
 * two-argument constructors forward to the three-argument one with null attrs and a zero style.
 * With null attrs there is no attribute to read, so no image is applied.
 */
package com.dradania.gshockplus2.ext.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class ObbLinearLayout extends LinearLayout
{
    /**
     * Saved for setImgFile, which loads outside the constructor.
     */
    private Context mContext;
    private String mImgFile;

    public ObbLinearLayout(Context context) {
        this(context, null);
    }

    public ObbLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObbLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.obb);

        mImgFile = ta.getString(R.styleable.obb_imgFile);
        // Returns the TypedArray to the pool; read everything needed before this call.
        ta.recycle();

        Log.i("ObbLinearLayout", "imgPath: " + mImgFile);
        // Loads only for a non-empty path, keeping the style's background otherwise.
        if(mImgFile != null && !"".equals(mImgFile)) {
            Bitmap bm = ObbUtil.getBitmapFromPathForView(mContext, mImgFile);
            BitmapDrawable bmDrawable = ObbUtil.scaleBitmap2BitmapDrawable(mContext, bm);
            setBackground(bmDrawable);
        }
    }

    /**
     * Loads and sets the background every time, with no empty-path guard.
     */
    public void setImgFile(String imgFile)
    {
        this.mImgFile = imgFile;

        Bitmap bm = ObbUtil.getBitmapFromPathForView(mContext, this.mImgFile);
        BitmapDrawable bmDrawable = ObbUtil.scaleBitmap2BitmapDrawable(mContext, bm);
        setBackground(bmDrawable);
    }
}
