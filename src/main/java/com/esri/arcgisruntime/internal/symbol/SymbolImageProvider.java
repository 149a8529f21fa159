/*
 * Builds image-swatch tasks for a native symbol after checking sizes and scale, and converts the
 * symbol to JSON. The unknown and unsupported JSON parts are exposed as read-only maps. Each map
 * is wrapped once on first request and that same view is returned afterwards. The native symbol is
 * fixed at construction and returned as is by getCoreSymbol.
 */
package com.esri.arcgisruntime.internal.symbol;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.convert.CoreDictionaryMap;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.convert.TypeConverter;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.internal.jni.CoreTask;

import java.util.Collections;
import java.util.Map;

public final class SymbolImageProvider {

  private final CoreSymbol mCoreSymbol;
  private Map mUnknownJson;
  private Map mUnsupportedJson;

  public SymbolImageProvider(CoreSymbol coreSymbol) {
    super();
    mCoreSymbol = coreSymbol;
  }

  public static CoreSymbol createCoreSymbol(String json) {
    return CoreSymbol.fromJson(json);
  }

  /**
   * Values below 1 fail: for example width 0 throws IllegalArgumentException with "Parameter width
   * can't be less than 1."
   */
  private static void checkPositive(int value, String name) {
    if (value < 1) {
      throw new IllegalArgumentException(String.format("Parameter %s can't be less than 1.", name));
    }
  }

  /**
   * Only the scale is checked; the swatch size is left to the native side. The color comes first
   * here but last in the other two overloads.
   */
  public CoreTask createImageTaskByScale(int backgroundColor, float scale) {
    Preconditions.checkPositive(scale, "screenScale");
    return mCoreSymbol.createSwatch(TypeConverter.toCoreColor(backgroundColor), scale);
  }

  /**
   * Width and height must each be at least 1, and scale is checked under the name "screenScale",
   * all before the native swatch call.
   */
  public CoreTask createImageTask(int width, int height, float scale, int backgroundColor) {
    checkPositive(width, "width");
    checkPositive(height, "height");
    Preconditions.checkPositive(scale, "screenScale");
    return mCoreSymbol.createSwatch(width, height, scale, TypeConverter.toCoreColor(backgroundColor));
  }

  /**
   * Same checks as createImageTask, plus a non-null geometry whose internal form is passed to the
   * native swatch.
   */
  public CoreTask createImageTaskForGeometry(int width, int height, float scale, int backgroundColor, Geometry geometry) {
    checkPositive(width, "width");
    checkPositive(height, "height");
    Preconditions.checkPositive(scale, "screenScale");
    Preconditions.checkNotNull(geometry, "geometry");
    return mCoreSymbol.createSwatch(width, height, scale, TypeConverter.toCoreColor(backgroundColor),
            geometry.getInternal());
  }

  public String getJson() {
    return mCoreSymbol.toJson();
  }

  /**
   * The first call wraps the native dictionary in an unmodifiable view, so put or remove on the
   * returned map throws UnsupportedOperationException.
   */
  public Map getUnknownJson() {
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(new CoreDictionaryMap(mCoreSymbol.getUnknownJson()));
    }
    return mUnknownJson;
  }

  /**
   * Cached and read-only in the same way as getUnknownJson, but built from the native
   * unsupported-JSON dictionary.
   */
  public Map getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new CoreDictionaryMap(mCoreSymbol.getUnsupportedJson()));
    }
    return mUnsupportedJson;
  }

  public CoreSymbol getCoreSymbol() {
    return mCoreSymbol;
  }
}
