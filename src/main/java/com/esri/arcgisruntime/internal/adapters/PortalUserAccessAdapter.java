/*
 * Gson deserializer that turns a JSON string into the PortalUser.Access constant with the same
 * toString text, defaulting to UNKNOWN.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.portal.PortalUser;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Custom adapter for complex objects that need specialized handling.
 */
public final class PortalUserAccessAdapter implements JsonDeserializer<PortalUser.Access> {
    @Override
    public PortalUser.Access deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return deserializePortalUserAccess(json, type, context);
    }

    public PortalUser.Access deserializePortalUserAccess(JsonElement json, Type type, JsonDeserializationContext context) {
        PortalUser.Access access = null;
        String jsonString = json.toString();
        String accessString = null;
        // Strips the quotes that json.toString() keeps around a string: abc prints as five
        // characters and yields abc, while an empty string prints as two and leaves accessString
        // null.
        if (jsonString != null && jsonString.length() > 2) {
            accessString = jsonString.substring(1, jsonString.length() - 1);
        }
        for (PortalUser.Access accessTypes : PortalUser.Access.values()) {
            if (accessTypes.toString().equals(accessString)) {
                access = accessTypes;
                break;
            }
        }
        // Covers both a null accessString and text that matches no constant, so this method never
        // returns null.
        if (access == null) {
            access = PortalUser.Access.UNKNOWN;
        }
        return access;
    }
}
