/*
 * A button whose background is an image named by a file path, given in XML through the obb imgFile
 * attribute or later through setImgFile. The path goes to ObbUtil.getBitmapFromPathForView, and
 * the bitmap then goes through scaleBitmap2BitmapDrawable before being set as the background. The
 * one- and two-argument constructors chain into the three-argument one. That constructor loads an
 * image only when the attribute holds a non-empty path.
 */
package com.dradania.gshockplus2.ext.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;

public class ObbButton extends AppCompatButton {

    private String imgFile;
    /**
     * Kept so setImgFile can load images after construction.
     */
    private Context context;

    public ObbButton(Context context){
        this(context, null);
    }

    public ObbButton(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ObbButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        this.context = context;
        // The code-only constructors pass null attrs, so no attribute is set, imgFile stays null
        // and nothing is loaded.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.obb);

        imgFile = ta.getString(R.styleable.obb_imgFile);
        // Returns the TypedArray to the system pool once the string is read; it must not be used
        // after this.
        ta.recycle();

        Log.i("ObbButton", "imgPath: " + imgFile);
        getBitmapFromPath(context);
    }

    private void getBitmapFromPath(Context context){
        if(imgFile != null && !"".equals(imgFile)) {
            Bitmap bm = ObbUtil.getBitmapFromPathForView(context, imgFile);
            BitmapDrawable bmDrawable = ObbUtil.scaleBitmap2BitmapDrawable(context, bm);
            setBackgroundDrawable(bmDrawable);
        }
    }

    /**
     * Unlike the constructor, this does not check for a null or empty path; it always loads the
     * image and replaces the background.
     */
    public void setImgFile(String imgFile){
        this.imgFile = imgFile;

        Bitmap bm = ObbUtil.getBitmapFromPathForView(context, this.imgFile);
        BitmapDrawable bmDrawable = ObbUtil.scaleBitmap2BitmapDrawable(context, bm);
        setBackgroundDrawable(bmDrawable);
    }
}
