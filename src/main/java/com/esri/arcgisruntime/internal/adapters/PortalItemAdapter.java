/*
 * Gson deserializer that builds each PortalItem from JSON text and ties it to the Portal given at
 * construction.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Custom adapter for complex objects that need specialized handling.
 */
public final class PortalItemAdapter implements JsonDeserializer<PortalItem> {

    /**
     * Fixed for the adapter's life; every item this instance reads is passed this same portal.
     */
    private final Portal mPortal;

    public PortalItemAdapter(Portal portal) {
        mPortal = portal;
    }

    @Override
    public PortalItem deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return deserializePortalItem(json, type, context);
    }

    public PortalItem deserializePortalItem(JsonElement json, Type type, JsonDeserializationContext context) {
        // The element is turned back into JSON text because PortalItem.fromJson takes a string.
        return PortalItem.fromJson(json.toString(), mPortal);
    }
}
