/*
 * Maps UnitSystem to and from the JSON strings english and metric, reading without regard to case
 * and writing the lower-case form.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.UnitSystem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Custom adapter for complex objects that need specialized handling.
 */
public final class UnitSystemAdapter implements JsonDeserializer<UnitSystem>, JsonSerializer<UnitSystem> {
  /**
   * IMPERIAL is written and read as english, not as the constant's own name.
   */
  private static final String SERIALIZED_NAME_IMPERIAL = "english";
  private static final String SERIALIZED_NAME_METRIC = "metric";

  @Override
  public UnitSystem deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    return deserializeUnitSystem(json, type, context);
  }

  @Override
  public JsonElement serialize(UnitSystem src, Type type, JsonSerializationContext context) {
    return serializeUnitSystem(src, type, context);
  }

  public UnitSystem deserializeUnitSystem(JsonElement json, Type type, JsonDeserializationContext context) {
    UnitSystem result = null;
    String jsonString = json.toString();
    // Strips the quotes that json.toString() keeps, then compares ignoring case: Metric yields
    // METRIC and ENGLISH yields IMPERIAL. Empty strings and unrecognised text return null rather
    // than a fallback constant.
    if (jsonString != null && jsonString.length() > 2) {
      jsonString = jsonString.substring(1, jsonString.length() - 1);
      if ( SERIALIZED_NAME_IMPERIAL.equalsIgnoreCase(jsonString)) {
        result = UnitSystem.IMPERIAL;
      }
      else if (SERIALIZED_NAME_METRIC.equalsIgnoreCase(jsonString)) {
        result = UnitSystem.METRIC;
      }
    }
    return result;
  }

  public JsonElement serializeUnitSystem(UnitSystem src, Type type, JsonSerializationContext context) {
    String output = null;
    // Only IMPERIAL and METRIC have cases; each writes the same name the reader accepts, so a
    // written value reads back as the same constant.
    switch (src) {
      case IMPERIAL:
        output = SERIALIZED_NAME_IMPERIAL;
        break;
      case METRIC:
        output = SERIALIZED_NAME_METRIC;
        break;
    }
    return new JsonPrimitive(output);
  }
}
