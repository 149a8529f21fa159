package com.esri.arcgisruntime.internal.convert;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.internal.jni.CoreImage;

import java.io.ByteArrayOutputStream;

/**
 * Functions to convert between byte arrays and their different representations.
 */
public class BitmapDrawableUtils {

  /**
   * Convert a Core Image to an Android Bitmap Drawable.
   *
   * @param ci Core version of Image.
   * @return A Android drawable image, or null if a valid image cannot be determined.
   */
  public static BitmapDrawable toBitmapDrawable(CoreImage ci, Resources resources) {
    BitmapDrawable result = null;

    // A null image gives null. A non-null image is disposed by this method, so callers must not
    // use it afterwards.
    if ((ci != null)) {
      //retrieve the bitmap directly
      Bitmap bitmap = EnumConverter.toBitmap(ci, EnumConverter.ImageFormat.BGRA);

      // Passing resources lets the drawable take the resources' display density; the Bitmap-only
      // constructor is deprecated on Android.
      if (resources != null) {
        result = new BitmapDrawable(resources, bitmap);
      } else {
        result = new BitmapDrawable(bitmap);
      }

      //dispose of the native code
      ci.dispose();
    }

    return result;
  }

  /**
   * Convert an Android drawable to an array of bytes, in PNG (lossless) format.
   *
   * @param bd Android drawable version.
   * @return A PNG (lossless), byte[] representation of the drawable.
   */
  public static byte[] toPngBytes(BitmapDrawable bd) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 has no effect. A null drawable throws
    // NullPointerException.
    bd.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);

    return stream.toByteArray();
  }
}
