/*
 * Converts portal group JSON to and from PortalGroup with Gson. Reading walks the object's keys
 * once, copies each known key into a local, and keeps every other key in a leftover map. That map
 * goes with a fixed name list and two empty maps to PortalJsonUtil.splitUnsupportedProperties, and
 * those two maps reach the PortalGroup constructor with the known values. Writing builds a
 * reflective tree with a private Gson that renames fields through PrefixStrippingNamingStrategy,
 * then lets PortalJsonUtil.addUnsupportedJson add to it.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.internal.convert.PrefixStrippingNamingStrategy;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Custom adapter for complex objects that need specialized handling.
 */
public final class PortalGroupAdapter implements JsonDeserializer<PortalGroup>, JsonSerializer<PortalGroup> {

    /**
     * Passed to splitUnsupportedProperties; neither name has a branch in the read loop, so when
     * present both always arrive there among the leftovers.
     */
    private static final String[] UNSUPPORTED_PROPERTY_NAMES = {
            "isFav",
            "userMembership"
    };

    /**
     * Used only by serializePortalGroup; deserialization goes through the caller's context
     * instead, so this Gson does not affect reading.
     */
    private final Gson mGson = new GsonBuilder()
            .setFieldNamingStrategy(new PrefixStrippingNamingStrategy())
            .create();

    @Override
    public PortalGroup deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return deserializePortalGroup(json, type, context);
    }

    @Override
    public JsonElement serialize(PortalGroup src, Type type, JsonSerializationContext context) {
        return serializePortalGroup(src, type, context);
    }

    /**
     * Every key is optional and keys may come in any order; a missing key leaves its local at the
     * default set below.
     */
    public PortalGroup deserializePortalGroup(JsonElement json, Type type, JsonDeserializationContext context) {
        String id = null;
        String title = null;
        boolean isInvitationOnly = false;
        String owner = null;
        String description = null;
        String snippet = null;
        // With no tags key the group gets an empty list rather than null.
        List<String> tags = new ArrayList<>(); // using default value
        String phone = null;
        String thumbnail = null;
        // Long.MIN_VALUE marks an absent created or modified value, since a primitive long cannot
        // be null.
        long created = Long.MIN_VALUE;
        long modified = Long.MIN_VALUE;
        PortalGroup.Access access = null;
        PortalGroup.SortField sortField = null;
        PortalGroup.SortOrder sortOrder = null;
        boolean isViewOnly = false;

        // getAsJsonObject throws IllegalStateException when the element is not a JSON object, so
        // only object input gets past this point.
        final Set<Map.Entry<String, JsonElement>> unhandledEntrySet = json.getAsJsonObject().entrySet();
        // Sized to the full key count as an upper bound; only keys that none of the branches below
        // match are stored in it.
        final Map<String, JsonElement> unsupportedProperties = new Hashtable<>(unhandledEntrySet.size());
        for (Map.Entry<String, JsonElement> obj : unhandledEntrySet) {
            if (obj.getKey().equals("id")) {
                id = PortalJsonUtil.getEntryString(obj);
            }
            else if (obj.getKey().equals("title")) {
                title = PortalJsonUtil.getEntryString(obj);
            }
            else if (obj.getKey().equals("isInvitationOnly")) {
                // Booleans and numbers are read straight from the element, so a JSON null or a
                // non-primitive value for these keys makes the getter throw instead of keeping the
                // default.
                isInvitationOnly = obj.getValue().getAsBoolean();
            }
            else if (obj.getKey().equals("owner")) {
                owner = PortalJsonUtil.getEntryString(obj);
            }
            else if (obj.getKey().equals("description")) {
                description = PortalJsonUtil.getEntryString(obj);
            }
            else if (obj.getKey().equals("snippet")) {
                snippet = PortalJsonUtil.getEntryString(obj);
            }
            else if (obj.getKey().equals("tags")) {
                // Raw List.class lets the context build a list of whatever the array holds; a JSON
                // array of strings gives a list of String.
                tags = context.deserialize(obj.getValue(), List.class);
            }
            else if (obj.getKey().equals("phone")) {
                phone = PortalJsonUtil.getEntryString(obj);
            }
            else if (obj.getKey().equals("thumbnail")) {
                thumbnail = PortalJsonUtil.getEntryString(obj);
            }
            else if (obj.getKey().equals("created")) {
                // Same direct read as the boolean keys; a string primitive such as "5" is parsed
                // to 5.
                created = obj.getValue().getAsLong();
            }
            else if (obj.getKey().equals("modified")) {
                modified = obj.getValue().getAsLong();
            }
            else if (obj.getKey().equals("access")) {
                // Enum values go through the caller's context, so the result depends on which
                // adapter, if any, the caller's Gson has for the enum type.
                access = context.deserialize(obj.getValue(), PortalGroup.Access.class);
            }
            else if (obj.getKey().equals("sortField")) {
                sortField = context.deserialize(obj.getValue(), PortalGroup.SortField.class);
            }
            else if (obj.getKey().equals("sortOrder")) {
                sortOrder = context.deserialize(obj.getValue(), PortalGroup.SortOrder.class);
            }
            else if (obj.getKey().equals("isViewOnly")) {
                isViewOnly = obj.getValue().getAsBoolean();
            }
            else {
                // Any key not matched above, including isFav and userMembership, is kept with its
                // raw JsonElement value.
                unsupportedProperties.put(obj.getKey(), obj.getValue());
            }
        }

        // Both maps start empty, go to splitUnsupportedProperties with the leftover entries, and
        // are then handed to the constructor without further change.
        final Map<String, JsonElement> unsupportedPropertiesOut = new HashMap<>(unsupportedProperties.size());
        final Map<String, JsonElement> unsupportedJson = new HashMap<>(unsupportedProperties.size());
        PortalJsonUtil.splitUnsupportedProperties(
                UNSUPPORTED_PROPERTY_NAMES,
                unsupportedProperties,
                unsupportedPropertiesOut,
                unsupportedJson);

        // The constructor's argument order differs from the order of the locals above, so each
        // value must be placed by position.
        return new PortalGroup(id, title, owner, description, phone,
                snippet, thumbnail, sortField, sortOrder, tags, created,
                modified, access, isInvitationOnly, isViewOnly,
                unsupportedPropertiesOut, unsupportedJson);
    }

    public JsonElement serializePortalGroup(PortalGroup src, Type type, JsonSerializationContext context) {
        // toJsonTree walks PortalGroup's fields by reflection and names keys through
        // PrefixStrippingNamingStrategy; the cast assumes the tree is a JSON object.
        final JsonObject obj = (JsonObject) mGson.toJsonTree(src);
        // addUnsupportedJson receives both the source group and the tree, and whatever it adds is
        // part of the returned element.
        PortalJsonUtil.addUnsupportedJson(src, obj);
        return obj;
    }
}
