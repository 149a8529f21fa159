package com.esri.arcgisruntime.internal.convert;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonWriter;

import java.io.StringWriter;
import java.lang.reflect.Field;

/**
 * Helper methods to use GSON with a JsonWriter
 */
public class GsonHelper {

  /**
   * A single Gson instance is shared. Gson is thread-safe, and the naming strategy applies to both
   * serialization and deserialization.
   */
  private static Gson sGson = new GsonBuilder().setFieldNamingStrategy(new PrefixStrippingNamingStrategy()).create();

  /**
   * Create a new writable JSON writer for use in GSON serialization
   *
   * @param sw the StringWriter the JSON data is written to
   * @return A new JSONWriter instance
   */
  public static JsonWriter newJsonWriter(StringWriter sw) {
    // Output goes into sw; the writer is not closed here.
    return new JsonWriter(sw);
  }

  /**
   * Deserialize a JSON string into an Object of the given type
   *
   * @param str String of JSON characters to deserialize
   * @param cls Class of Object to parse the JSON into
   * @return An Object of the given class filled in with the JSON data from str
   */
  public static Object fromJson(String str, Class cls) {
    return sGson.fromJson(str, cls);
  }

  /**
   * Serialize an Object into its JSON representation
   *
   * @param obj Object to serialize
   * @return String representation of this object serialized into JSON
   */
  public static String toJson(Object obj) {
    return sGson.toJson(obj);
  }

  /**
   * Custom field naming strategy for field serialization. This implementation
   * converts "mProperty" to "property" during serialization and vice versa for
   * deserialization.
   */
  public static class PrefixStrippingNamingStrategy implements FieldNamingStrategy {

    @Override
    public String translateName(Field f) {
      String fieldName = f.getName();
      // The name is split before each uppercase letter, so "mProperty" becomes ["m", "Property"].
      String[] parts = fieldName.split("(?=\\p{Upper})");

      String result;

      // The prefix is stripped only when the first segment is exactly "m". "mass" stays "mass", a
      // field named "m" stays "m", and "mURL" becomes "uRL".
      if ("m".equals(parts[0]) && fieldName.length() > 1) {
        result = Character.toLowerCase(fieldName.charAt(1)) + fieldName.substring(2, fieldName.length());
      } else {
        result = fieldName;
      }

      return result;
    }
  }
}
