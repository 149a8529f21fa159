/*
 * Lists the supported thumbnail image kinds, each with its file extension and MIME type. A kind is
 * identified either from a file name's extension or from the leading bytes of the image data.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.internal.convert.Arguments;
import com.esri.arcgisruntime.internal.convert.ByteArrays;

public enum ThumbnailType {

  GIF("gif", "image/gif"),
  JPEG("jpg", "image/jpeg"),
  PNG("png", "image/png");

  private final String mFilenameExtension;
  private final String mMimeType;
  /**
   * Leading byte sequences that fromData compares against the data to choose PNG or GIF.
   */
  private final static byte[] PNG_PREFIX = new byte[] { (byte) 0x89, (byte) 0x50, (byte) 0x4E, (byte) 0x47, (byte) 0x0D, (byte) 0x0A, (byte) 0x1A, (byte) 0x0A };
  private final static byte[] GIF_PREFIX = new byte[] { (byte) 0x47, (byte) 0x49, (byte) 0x46 };

  ThumbnailType(String filenameExtension, String mimeType) {
    mFilenameExtension = filenameExtension;
    mMimeType = mimeType;
  }

  /**
   * Takes the text after the last dot and compares it case-sensitively with each extension. For
   * example, "thumbnail.png" gives PNG, while "a.JPG", "a.jpeg" and a name with no dot give null.
   */
  public static ThumbnailType fromFilename(String filename) {
    Arguments.checkNotNull((Object) filename, "filename");
    int index = filename.lastIndexOf('.');
    if (index >= 0) {
      String extension = filename.substring(index + 1);
      for (ThumbnailType thumbnailType : values()) {
        if (thumbnailType.getFilenameExtension().equals(extension)) {
          return thumbnailType;
        }
      }
    }
    return null;
  }

  /**
   * PNG is tested first. Data matching neither prefix, including empty or non-image bytes, is
   * treated as JPEG.
   */
  public static ThumbnailType fromData(byte[] thumbnailData) {
    Arguments.checkNotNull((Object) thumbnailData, "thumbnailData");
    if (ByteArrays.startsWith(thumbnailData, PNG_PREFIX)) {
      return PNG;
    } else if (ByteArrays.startsWith(thumbnailData, GIF_PREFIX)) {
      return GIF;
    }
    // JPEG is the default / fall-back file type
    return JPEG;
  }

  public String getFilenameExtension() {
    return mFilenameExtension;
  }

  public String getMimeType() {
    return mMimeType;
  }

}
