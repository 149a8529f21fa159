/*
 * Gson deserializer that rebuilds a Basemap by turning the incoming JSON element back into compact
 * JSON text and passing that text to Basemap.fromJson.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.mapping.Basemap;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Custom adapter for complex objects that need specialized handling.
 */
public final class BasemapAdapter implements JsonDeserializer<Basemap> {

    @Override
    public Basemap deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return deserializeBasemap(json, type, context);
    }

    public Basemap deserializeBasemap(JsonElement json, Type type, JsonDeserializationContext context) {
        // The type and context arguments play no part here; the element's JSON text is the only
        // input.
        return Basemap.fromJson(json.toString());
    }
}
