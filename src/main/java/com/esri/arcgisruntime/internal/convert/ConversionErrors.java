package com.esri.arcgisruntime.internal.convert;

/**
 * Helpers for generate errors that occur when trying to do type conversion.
 */
public final class ConversionErrors {
  /**
   * %1$s is the simple class name and appears twice; %2$s is the value. For String and 5 the
   * message reads "Conversion from CoreString 5 to String is not supported."
   */
  private static final String MSG_UNSUPPORTED_CONVERSION_TO_PUBLIC = "Conversion from Core%1$s %2$s to %1$s is not supported.";
  private static final String MSG_UNSUPPORTED_CONVERSION_TO_INTERNAL = "Conversion from %1$s %2$s to Core%1$s is not supported.";
  private static final String MSG_UNSUPPORTED_CONVERSION = "Conversion from %1$s %2$s to %3$s is not supported.";

  /**
   * Throws an exception preventing a conversion from internal to public types.
   *
   * @param cls  The public type that would have been requested.
   * @param from The result from a core call that could not be converted.
   */
  public static void throwCoreToPublic(Class cls, Object from) {
    // A null class returns without throwing, so the caller carries on.
    if (cls != null) {
      throw new UnsupportedOperationException(String.format(MSG_UNSUPPORTED_CONVERSION_TO_PUBLIC, cls.getSimpleName(), from));
    }
  }

  /**
   * Throws an exception preventing a conversion from public to internal types.
   *
   * @param cls  The public type whose internal counterpart would have been requested.
   * @param from The object being used that could not be converted.
   */
  public static void throwPublicToCore(Class cls, Object from) {
    if (cls != null) {
      throw new UnsupportedOperationException(String.format(MSG_UNSUPPORTED_CONVERSION_TO_INTERNAL, cls.getSimpleName(), from));
    }
  }

  //
  // Generic type conversion throw methods

  /**
   * Throws an exception preventing a conversion between types.
   *
   * @param target      String naming the type of the object that could not be converted.
   * @param from        The object being used that could not be converted.
   * @param targetVerbS String naming the type the object would have been converted to.
   */
  public static void throwUnsupportedConversion(String target, Object from, String targetVerbS) {
    // This always throws, but it is declared void, so callers still need their own return or throw
    // after it.
    throw new UnsupportedOperationException(String.format(MSG_UNSUPPORTED_CONVERSION, target, from, targetVerbS));
  }
}
