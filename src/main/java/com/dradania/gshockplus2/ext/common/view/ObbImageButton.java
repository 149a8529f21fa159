/*
 * An image button that can take both its foreground image and its background from file paths.
 * These come from the obb imgFile and backgroundFile attributes or from the two setters. Each path
 * is loaded with ObbUtil.getBitmapFromPathForView and scaled with scaleBitmap2BitmapDrawable. The
 * imgFile result goes to setImageDrawable and the backgroundFile result to setBackgroundDrawable.
 * Constructors chain to the three-argument one, which reads both attributes and loads each one
 * independently, only when its path is non-empty.
 */
package com.dradania.gshockplus2.ext.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class ObbImageButton extends AppCompatImageButton {

    private String imgFile;
    private String backgroundFile;
    /**
     * Held so the setters can load images after construction.
     */
    private Context mContext;

    public ObbImageButton(Context context){
        this(context, null);
    }

    public ObbImageButton(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ObbImageButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        mContext = context;
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.obb);

        imgFile = ta.getString(R.styleable.obb_imgFile);
        backgroundFile = ta.getString(R.styleable.obb_backgroundFile);
        // Recycles the TypedArray after both strings are read, as its values are not valid
        // afterwards.
        ta.recycle();

        // Only the foreground path is logged; backgroundFile is not.
        Log.i("ObbImageButton", "imgPath: " + imgFile);
        getBitmapFromPath(context);
    }

    private void getBitmapFromPath(Context context){
        // Each path is checked on its own, so a button can have only a foreground, only a
        // background, both or neither.
        if(imgFile != null && !"".equals(imgFile)) {
            Bitmap bm = ObbUtil.getBitmapFromPathForView(context, imgFile);
            BitmapDrawable bmDrawable = ObbUtil.scaleBitmap2BitmapDrawable(context, bm);
            setImageDrawable(bmDrawable);
        }

        if(backgroundFile != null && !"".equals(backgroundFile)) {
            Bitmap bm = ObbUtil.getBitmapFromPathForView(context, backgroundFile);
            BitmapDrawable bmDrawable = ObbUtil.scaleBitmap2BitmapDrawable(context, bm);
            setBackgroundDrawable(bmDrawable);
        }
    }

    /**
     * Replaces only the background and leaves the foreground image as it is. There is no null or
     * empty check here.
     */
    public void setBackgroundFile(String backgroundFile){
        this.backgroundFile = backgroundFile;

        Bitmap bm = ObbUtil.getBitmapFromPathForView(mContext, this.backgroundFile);
        BitmapDrawable bmDrawable = ObbUtil.scaleBitmap2BitmapDrawable(mContext, bm);
        setBackgroundDrawable(bmDrawable);
    }

    /**
     * Replaces only the foreground image and leaves the background alone. It loads even an empty
     * path.
     */
    public void setImgFile(String imgFile){
        this.imgFile = imgFile;

        Bitmap bm = ObbUtil.getBitmapFromPathForView(mContext, this.imgFile);
        BitmapDrawable bmDrawable = ObbUtil.scaleBitmap2BitmapDrawable(mContext, bm);
        setImageDrawable(bmDrawable);
    }
}
