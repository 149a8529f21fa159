/*
 * Gson deserializer that rebuilds a Geometry by writing the incoming JSON element back out as JSON
 * text and handing that text to Geometry.fromJson.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.geometry.Geometry;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Custom adapter for complex objects that need specialized handling.
 */
public final class GeometryAdapter implements JsonDeserializer<Geometry> {

  @Override
  public Geometry deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    return deserializeGeometry(json, type, context);
  }

  public Geometry deserializeGeometry(JsonElement json, Type type, JsonDeserializationContext context) {
    // Only the element's JSON text is used; the type and context arguments are ignored.
    return Geometry.fromJson(json.toString());
  }
}
