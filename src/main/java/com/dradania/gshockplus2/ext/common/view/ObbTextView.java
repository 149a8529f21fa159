/*
 * A text view that can show an image file as its background behind the text. The path is read from
 * the obb imgFile attribute, or set later through setImgFile. It is loaded by
 * ObbUtil.getBitmapFromPathForView and scaled by scaleBitmap2BitmapDrawable. The result is applied
 * with setBackground. The one- and two-argument constructors chain to the three-argument one with
 * null attrs and a zero style, so text views built in code get no image until setImgFile is
 * called.
 */
package com.dradania.gshockplus2.ext.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class ObbTextView extends AppCompatTextView
{
    /**
     * Held for setImgFile, which loads after construction.
     */
    private Context mContext;
    private String mImgFile;

    public ObbTextView(Context context) {
        this(context, null);
    }

    public ObbTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObbTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.obb);

        mImgFile = ta.getString(R.styleable.obb_imgFile);
        // Returns the TypedArray to the pool once the path is copied out.
        ta.recycle();

        Log.i("ObbTextView", "imgPath: " + mImgFile);
        // Loads only when the path is non-empty, otherwise keeping the styled background.
        if(mImgFile != null && !"".equals(mImgFile)) {
            Bitmap bm = ObbUtil.getBitmapFromPathForView(mContext, mImgFile);
            BitmapDrawable bmDrawable = ObbUtil.scaleBitmap2BitmapDrawable(mContext, bm);
            setBackground(bmDrawable);
        }
    }

    /**
     * Reloads and replaces the background on every call, without the constructor's empty-path
     * check.
     */
    public void setImgFile(String imgFile)
    {
        this.mImgFile = imgFile;

        Bitmap bm = ObbUtil.getBitmapFromPathForView(mContext, this.mImgFile);
        BitmapDrawable bmDrawable = ObbUtil.scaleBitmap2BitmapDrawable(mContext, bm);
        setBackground(bmDrawable);
    }
}
